/*
 * Edits Long values: Long.decode accepts decimal, hex such as 0x1F or #1F, and leading-zero octal,
 * so 0x1F becomes new java.lang.Long(31L); a null value prints as null.
 */
package com.ibm.uvm.abt.edit;

public class JavaLangLongEditor extends java.beans.PropertyEditorSupport {
	private static java.util.ResourceBundle resabtedit = java.util.ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	if (getValue() == null)
		return "null";
	return new StringBuffer("new java.lang.Long(").append(getValue()).append("L").append(")").toString();
}
public void setAsText(String text) throws IllegalArgumentException {
	setValue(text == null ? null : Long.decode(text));
}
}
