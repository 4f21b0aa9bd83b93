package com.ibm.uvm.abt.edit;

public class JavaLangIntegerEditor extends sun.beans.editors.IntEditor {
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	// Emits the value as an int literal, so 42 gives new java.lang.Integer(42).
	return new StringBuffer("new java.lang.Integer(").append(getValue()).append(")").toString();
}
}
