/*
 * Reflection helpers that find methods and fields up the class hierarchy, write field values past
 * access checks, copy same-named fields from one object to another, and call a void method chosen
 * by name fragment and argument type.
 */
package com.fensaro.ctfclient.tools.util;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.util.Arrays;
import java.util.Collection;
import java.util.HashMap;
import java.util.Map;
import java.util.stream.Collectors;

public class ReflectHelp {

	public static Method getMethod(Class<?> clazz, String methodName) {
		Method match = null;
		Method[] methods = clazz.getDeclaredMethods();
		for (Method method : methods) {
			// Matches the first declared one-parameter method named methodName; with several such
			// overloads the pick depends on getDeclaredMethods order, which is unspecified.
			if (method.getName().equals(methodName) && method.getParameterTypes().length == 1) {
				match = method;
				break;
			}
		}
		// With no match in this class the search repeats on the superclass, stopping once the
		// superclass is Object, so Object's own methods are never searched.
		if (match == null && !clazz.getSuperclass().getName().equals(Object.class.getName())) {
			match = getMethod(clazz.getSuperclass(), methodName);
		}
		return match;
	}

	public static void setField(Object obj, String attributeName, Object value)
			throws SecurityException, NoSuchFieldException, IllegalArgumentException, IllegalAccessException {
		// The field may be declared on obj's class or on any of its superclasses.
		Field f = findUnderlying(obj.getClass(), attributeName);

		// Lets private and protected fields be written; without it set throws
		// IllegalAccessException for them.
		f.setAccessible(true);
		f.set(obj, value);
	}

	private static Field findUnderlying(Class<?> clazz, String fieldName) throws NoSuchFieldException {
		Class<?> clazzTmp = clazz;
		Field f = null;
		// Climbs one superclass at a time until getDeclaredField succeeds; past Object
		// getSuperclass yields null and NoSuchFieldException is thrown with the starting class
		// name.
		while (true) {
			try {
				f = clazzTmp.getDeclaredField(fieldName);
				return f;
			} catch (Exception e) {
				clazzTmp = clazzTmp.getSuperclass();
				if (clazzTmp == null)
					throw new NoSuchFieldException("Referencia class não encontrada " + clazz.getSimpleName());
			}
		}
	}

	/**
	 * Copies every same-named field declared directly on value's class into obj; inherited fields
	 * and static final fields are skipped, and an unassignable type throws IllegalArgumentException.
	 */
	public static void populate(final Object obj, final Object value) throws IllegalAccessException {
		final Map<String, Field> mapaObject = new HashMap<>();
		final Map<String, Field> mapaValue = new HashMap<>();
		
		final Field[] fieldsObj = obj.getClass().getDeclaredFields();
		final Field[] fieldsValue = value.getClass().getDeclaredFields();

		for (final Field field : fieldsValue) {
			field.setAccessible(true);
			mapaValue.put(field.getName(), field);
		}
		
		for (final Field field : fieldsObj) {
			field.setAccessible(true);
			mapaObject.put(field.getName(), field);
		}				
		final Collection<Field> values =  mapaValue.values(); 
		
		// A field on value with no same-named field on obj is ignored, and a field on obj with no
		// counterpart on value keeps its current value.
		for (final Field fieldValue : values) {
			if (mapaObject.containsKey(fieldValue.getName())) {				
				final Field fieldObj = mapaObject.get(fieldValue.getName());				
				if (Modifier.isStatic(fieldObj.getModifiers()) && Modifier.isFinal(fieldObj.getModifiers()))
					continue;
				fieldObj.set(obj, fieldValue.get(value));
				
			}
		}
	}
	
	public static void invokeMethod(final Object object, final String attributeName, final Object value) throws InvocationTargetException, IllegalAccessException {
		

		// Keeps the declared methods that return void, whose name contains attributeName ignoring
		// case, and that have a parameter accepting value, where a null value matches any
		// non-primitive parameter. For example "nome" matches both setNome and setNomeCliente, and
		// the first in the unspecified declared order is used.
		final Method method = Arrays.stream(object.getClass().getDeclaredMethods())
		.filter(m -> (m.getReturnType().equals(void.class)))
		.filter(m -> m.getName().toLowerCase().contains(attributeName.toLowerCase()))
		.filter(m -> Arrays.stream(m.getParameterTypes()).anyMatch(p -> value == null ? !p.isPrimitive() : p.isInstance(value))).collect(Collectors.toList()).listIterator().next();
		
		method.invoke(object, value); 
		
	}
}
