package com.ibm.uvm.abt.edit;

/**
 * Property editor for java.lang.Float properties that also
 * produces their Java initialization string.
 */
public class JavaLangFloatEditor extends sun.beans.editors.FloatEditor
{

	public String getJavaInitializationString () {
		// The F suffix makes the literal a float. For example, 1.5 gives "new
		// java.lang.Float(1.5F)".
		return new StringBuffer("new java.lang.Float(").append(getValue()).append("F")
			.append(")").toString();
	}
}
