package com.ibm.uvm.abt.edit;

public class JavaLangDoubleEditor extends java.beans.PropertyEditorSupport {
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	// Uses the value's own text, so 1.5 gives new java.lang.Double(1.5).
	return new StringBuffer("new java.lang.Double(").append(getValue()).append(")").toString();
}
public void setAsText(String text) throws IllegalArgumentException {
	setValue(text == null ? null : Double.valueOf(text));
}
}
