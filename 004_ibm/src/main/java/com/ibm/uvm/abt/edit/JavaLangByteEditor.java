package com.ibm.uvm.abt.edit;

/**
 * Property editor for java.lang.Byte properties that also
 * produces their Java initialization string.
 */
public class JavaLangByteEditor extends java.beans.PropertyEditorSupport
{

	public String getJavaInitializationString () {

		// The cast is needed because an int literal does not narrow to byte. The value 5 gives
		// "new java.lang.Byte((byte) 5)".
		if (getValue() == null)
			return "null";
		return new StringBuffer("new java.lang.Byte((byte) ")
			.append(getValue()).append(")").toString();
	}
	public void setAsText(String text) throws IllegalArgumentException {
		setValue(text == null ? null : Byte.decode(text));
	}
}
