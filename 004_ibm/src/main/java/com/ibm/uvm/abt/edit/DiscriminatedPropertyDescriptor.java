/*
 * Describes a bean property whose getter takes a key, the discriminator, and whose setter takes
 * the key followed by the value, so one accessor pair can serve many keyed properties. The base
 * PropertyDescriptor is built with no accessors. This class overrides getReadMethod,
 * getWriteMethod and getPropertyType to return its own fields instead. The name-based constructor
 * finds the methods through findMethod and then stores the discriminator. Both constructors check
 * the methods' shapes in findPropertyType and throw IntrospectionException when they do not fit.
 */
package com.ibm.uvm.abt.edit;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ResourceBundle;

public class DiscriminatedPropertyDescriptor extends PropertyDescriptor {
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	/**
	 * The key meant as the accessors' first argument; this class only stores and returns it.
	 */
	Object discriminator;
	Class visiblePropertyType;
	Method visibleReadMethod;
	Method visibleWriteMethod;
	/*  The getter takes the discriminator as its one argument and the setter takes it plus the value.
	    Throws IntrospectionException if the named methods cannot be found or do not match.
	*/
public DiscriminatedPropertyDescriptor(
	String propertyName,
	Class beanClass,
	String getterName,
	String setterName,
	Object theDiscriminator)
	throws IntrospectionException {

	// The getter is sought with one parameter and the setter with two, and a null name leaves that
	// accessor null.
	this(propertyName,findMethod(beanClass, getterName, 1), findMethod(beanClass, setterName, 2));

	discriminator=theDiscriminator;
	}
public DiscriminatedPropertyDescriptor(
	String propertyName,
	Method getter,
	Method setter)
	throws IntrospectionException {
	super(propertyName, null, null);
	visibleReadMethod=getter;
	visibleWriteMethod=setter;
	findPropertyType();
	}
    /*
     * look for a public non-static method with the given name and right number
     *  of arguments
     */
    static Method findMethod(Class cls, String methodName, int argCount)
                                       throws IntrospectionException {
		if (methodName == null) {
			return null;
	}
		// Walks from the bean class up through its superclasses, so a match declared in a subclass
		// is found before one in a parent.
		while (cls != null) {
			Method methods[] = cls.getDeclaredMethods();
			for (int i = 0; i < methods.length; i++) {
				Method method = methods[i];
				int mods = method.getModifiers();
				if (Modifier.isStatic(mods)) {
					continue;
	}
				if (!Modifier.isPublic(mods)) {
					continue;
	}
				if (method.getName().equals(methodName)
						&& method.getParameterTypes().length == argCount)
					return method;
	}
			cls = cls.getSuperclass();
	}
		// The message is filled with the method name and the required argument count.
		throw new IntrospectionException(
				MessageFormat.format(
					resabtedit.getString("No_method"),
					methodName, String.valueOf(argCount)));
	}

/*
     * The type comes from the read method's return type and the write method's
     * value argument.  If both methods exist, those 2 must match.
     */
    private void findPropertyType() throws IntrospectionException {
		try {
			visiblePropertyType = null;
			if (getReadMethod() != null) {
				if (getReadMethod().getParameterTypes().length != 1) {
					throw new IntrospectionException(
							resabtedit.getString("bad_read_method_arg"));
	}
				visiblePropertyType = getReadMethod().getReturnType();
				if (visiblePropertyType == Void.TYPE) {
					throw new IntrospectionException(
							MessageFormat.format(
								resabtedit.getString("read_method_ret"),
								new String[] { getReadMethod().getName() }));
	}
	}
			if (getWriteMethod() != null) {
				Class params[] = getWriteMethod().getParameterTypes();
				if (params.length != 2) {
					throw new IntrospectionException(
							resabtedit.getString("bad_write_method_arg"));
	}
				// When a getter exists, the setter's second parameter must be exactly the getter's
				// return type, or the type_mismatch error is thrown.
				if (visiblePropertyType != null) {
					if (visiblePropertyType != params[1]) {
						throw new IntrospectionException(
								resabtedit.getString("type_mismatch"));
	}
	}
				// With no getter, the setter's second parameter alone sets the type, and with
				// neither accessor the type stays null.
				visiblePropertyType = params[1];
	}
	}
		catch (IntrospectionException ex) {
			throw ex;
	}
}

public Object getDiscriminator() {
	return discriminator;
	}
public Class getPropertyType() {
	return visiblePropertyType;
	}
public Method getReadMethod() {
	return visibleReadMethod;
	}
public Method getWriteMethod() {
	return visibleWriteMethod;
	}
public void setDiscriminator(Object theDiscriminator) {
	discriminator = theDiscriminator;
	}
}
