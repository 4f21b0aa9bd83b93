package com.ibm.uvm.abt.edit;

import java.beans.IntrospectionException;
import java.beans.PropertyDescriptor;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.text.MessageFormat;
import java.util.ResourceBundle;

/**
 * A descriptor for bean properties.
 * <p>
 * This version carries a discriminator object and its own read and
 * write methods, which take the discriminator as an extra argument.
 */
public class DiscriminatedPropertyDescriptor
extends PropertyDescriptor
{

	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
	Object discriminator;
	Class visiblePropertyType;
	Method visibleReadMethod;
	Method visibleWriteMethod;
/**
 * @param propertyName java.lang.String
 * @param beanClass java.lang.Class 
 * @param getterName java.lang.String 
 * @param setterName java.lang.String
 * @param theDiscriminator java.lang.Object
 */
public DiscriminatedPropertyDescriptor(
		String propertyName,	Class beanClass, String getterName, String setterName,
		Object theDiscriminator)
		throws IntrospectionException 
{
	// The getter is looked up with one argument (the discriminator) and the setter with two (the
	// discriminator, then the value).
	this (propertyName, 
			findMethod(beanClass, getterName, 1), 
			findMethod(beanClass, setterName, 2));
	this.discriminator = theDiscriminator;
}
/**
 * @param propertyName java.lang.String
 * @param getter Method
 * @param setter Method
 */
public DiscriminatedPropertyDescriptor(
		String propertyName,	Method getter, Method setter)
		throws IntrospectionException 
{
	// No accessor names go to the superclass. This class keeps its own methods and overrides
	// getReadMethod, getWriteMethod and getPropertyType to return them.
	super (propertyName, null,null);
	this.visibleReadMethod = getter;
	this.visibleWriteMethod = setter;
	// Must run after both fields are set, because it reads them through the overridden getters.
	findPropertyType();
}
static Method findMethod(Class cls, String methodName, int argCount)
		throws IntrospectionException 
{

	// A null name means the property has no such accessor, and the descriptor holds null for it.
	if (methodName == null) return null;

	// We need to search the methods of the immediate class and its
	// superclasses for the get/set method.
	while (cls != null) {
		Method [] methods = cls.getDeclaredMethods();
		for (int i = 0; i < methods.length; i++) {
			Method method = methods[i];
			int mods = method.getModifiers();
			// The first public, non-static method with the name and argument count wins. The
			// subclass is searched before its superclasses, and overloads with the same count are
			// not told apart.
			if (!Modifier.isStatic(mods) && Modifier.isPublic(mods)
					&& method.getName().equals(methodName)
					&& method.getParameterTypes().length == argCount) {
				return method;
			}
		}
		cls = cls.getSuperclass();
	}
	// Reached only when no class up the chain has a match.
	throw new IntrospectionException(
			java.text.MessageFormat.format(resabtedit.getString("No_method"),methodName,String.valueOf(argCount)));
}
/**
 * Method to deduce the type of a property.
 */

private void findPropertyType()
throws IntrospectionException
{
	try {
		visiblePropertyType = null;
		if (getReadMethod() != null) {
			// Check visible get method
			if (getReadMethod().getParameterTypes().length != 1) {
				throw new IntrospectionException(resabtedit.getString("bad_read_method_arg"));
			}
			visiblePropertyType = getReadMethod().getReturnType();
			if (visiblePropertyType == java.lang.Void.TYPE) {
				throw new IntrospectionException(java.text.MessageFormat.format(resabtedit.getString("read_method_ret")
				,new String[] {getReadMethod().getName()}));
			}
		}
		if (getWriteMethod() != null) {
			// Check visible set method
			Class [] params = getWriteMethod().getParameterTypes();
			if (params.length != 2) {
				throw new IntrospectionException(resabtedit.getString("bad_write_method_arg"));
			}
			// The setter's second parameter is the value type. It must be exactly the getter's
			// return type; subtypes and widening are refused.
			if (visiblePropertyType != null && visiblePropertyType != params[1]) {
				throw new IntrospectionException(resabtedit.getString("type_mismatch"));
			}
			visiblePropertyType = params[1];
		}
	} catch (IntrospectionException ex) {
		throw ex;
	}
}
public Object getDiscriminator() 
{
	return discriminator;
}

/** public method that returns the type of the property.
 */
public Class getPropertyType() 
{
	return visiblePropertyType;
}
public Method getReadMethod() 
{
	return visibleReadMethod;
}
public Method getWriteMethod() 
{
	return visibleWriteMethod;
}
public void setDiscriminator(Object theDiscriminator)
{
	this.discriminator = theDiscriminator;
}
}
