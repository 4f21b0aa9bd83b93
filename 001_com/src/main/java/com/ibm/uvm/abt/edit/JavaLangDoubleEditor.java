package com.ibm.uvm.abt.edit;

/**
 * Property editor for java.lang.Double properties that also
 * produces their Java initialization string.
 */
public class JavaLangDoubleEditor extends sun.beans.editors.DoubleEditor
{

	public String getJavaInitializationString () {
		// The value's own text is used as the literal. For example, 2.5 gives "new
		// java.lang.Double(2.5)".
		return new StringBuffer("new java.lang.Double(").append(getValue()).append(")").toString();
	}
}
