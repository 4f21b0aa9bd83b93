/*
 * Edits Boolean values as the text True or False, offers those two strings as tags, and writes the
 * value as a Boolean constructor call.
 */
package com.ibm.uvm.abt.edit;

/**
 * This is the property editor meant for use by componentes 
 * representing their properties as java.lang.Boolean.
 * 
 */
public class JavaLangBooleanEditor extends java.beans.PropertyEditorSupport
{
	public String getAsText ()
	 {
	 	// A null value displays as False, matching getJavaInitializationString, which also treats
	 	// null as false.
	 	if (getValue() == null) return "False";
	 	return Boolean.TRUE.equals(getValue()) ? "True" : "False";
	 }	 

	public void setAsText(String text) throws IllegalArgumentException {
		// Matching ignores case; any other text, including null, raises IllegalArgumentException.
		if ("true".equalsIgnoreCase(text))
			setValue(Boolean.TRUE);
		else if ("false".equalsIgnoreCase(text))
			setValue(Boolean.FALSE);
		else
			throw new IllegalArgumentException(text);
	}

	public String[] getTags() {
		return new String[] { "True", "False" };
	}

	public String getJavaInitializationString () {
		if (Boolean.TRUE.equals(getValue())) {
			return "new java.lang.Boolean(true)";
		}
		return "new java.lang.Boolean(false)";
	}
}
