/*
 * Edits Short values via Short.decode, emitting source like new java.lang.Short((short)5); a null
 * value prints null.
 */
package com.ibm.uvm.abt.edit;

public class JavaLangShortEditor extends java.beans.PropertyEditorSupport {
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	if (getValue() == null)
		return "null";
	// The cast makes the int literal match the Short(short) constructor.
	return new StringBuffer("new java.lang.Short((short)").append(getValue()).append(")").toString();
}
public void setAsText(String text) throws IllegalArgumentException {
	setValue(text == null ? null : Short.decode(text));
}
}
