package com.ibm.uvm.abt.edit;

public class JavaLangIntegerEditor extends java.beans.PropertyEditorSupport {
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	// Emits the value as an int literal, so 42 gives new java.lang.Integer(42).
	return new StringBuffer("new java.lang.Integer(").append(getValue()).append(")").toString();
}
public void setAsText(String text) throws IllegalArgumentException {
	setValue(text == null ? null : Integer.decode(text));
}
}
