/*
 * Strips the package prefix from a class name.
 */
package com.fensaro.ctfclient.tools.util;

public class ClassUtil {

    public static String getSimpleClassName(Class<?> c) {
        String fullName = c.getName();
        int i = fullName.lastIndexOf('.');
        // "a.b.Foo" gives "Foo"; a name with no dot is returned unchanged.
        return (0 <= i && i + 1 < fullName.length())
                ? fullName.substring(i + 1)
                : fullName;
    }
    
    public static String getSimpleClassName(Object o) {
        return getSimpleClassName(o.getClass());
    }
}
