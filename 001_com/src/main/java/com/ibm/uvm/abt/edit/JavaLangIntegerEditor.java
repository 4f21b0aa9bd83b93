package com.ibm.uvm.abt.edit;

/**
 * Property editor for java.lang.Integer properties that also
 * produces their Java initialization string.
 */
public class JavaLangIntegerEditor extends sun.beans.editors.IntEditor
{

	public String getJavaInitializationString () {
		// The value's text is the literal. For example, 42 gives "new java.lang.Integer(42)".
		return new StringBuffer("new java.lang.Integer(").append(getValue()).append(")").toString();
	}
}
