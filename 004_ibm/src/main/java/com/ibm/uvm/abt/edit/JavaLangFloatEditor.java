/*
 * Edits Float values: text is parsed by Float.valueOf, null text clears the value, and source is
 * emitted as new java.lang.Float(1.5F).
 */
package com.ibm.uvm.abt.edit;

public class JavaLangFloatEditor extends java.beans.PropertyEditorSupport {
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	// A null value yields the text null.
	if (getValue() == null)
		return "null";
	return new StringBuffer("new java.lang.Float(").append(getValue()).append("F").append(")").toString();
}
public void setAsText(String text) throws IllegalArgumentException {
	setValue(text == null ? null : Float.valueOf(text));
}
}
