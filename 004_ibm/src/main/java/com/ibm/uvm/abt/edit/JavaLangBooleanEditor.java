package com.ibm.uvm.abt.edit;

/**
 * This is the property editor meant for use by componentes 
 * representing their properties as java.lang.Boolean.
 * 
 */
public class JavaLangBooleanEditor extends sun.beans.editors.BoolEditor
{
	public String getAsText ()
	 {
	 	// A null value shows as "False", matching getJavaInitializationString, which also yields
	 	// false for null.
	 	if (getValue() == null) return "False";
	 	return super.getAsText();
	 }	 

	public String getJavaInitializationString () {
		if (Boolean.TRUE.equals(getValue())) {
			return "new java.lang.Boolean(true)";
		}
		return "new java.lang.Boolean(false)";
	}
}
