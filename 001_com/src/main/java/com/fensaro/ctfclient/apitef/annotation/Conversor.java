/*
 * Runtime-retained field annotation whose single required member, tipo, names a Class that
 * reflection code can read.
 */
package com.fensaro.ctfclient.apitef.annotation;

import java.lang.annotation.Documented;
import java.lang.annotation.ElementType;
import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;
import java.lang.annotation.Target;

@Documented
@Retention(RetentionPolicy.RUNTIME)
@Target(ElementType.FIELD)
public @interface Conversor {
    Class<?> tipo();
}
