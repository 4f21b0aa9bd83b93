package com.ibm.uvm.abt.edit;

import java.util.ResourceBundle;

/**
 * Property editor for java.lang.Long properties that also
 * produces their Java initialization string.
 */
public class JavaLangLongEditor extends sun.beans.editors.LongEditor
{

	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");

public JavaLangLongEditor() {
	super();
}

public String getJavaInitializationString () {
	// The L suffix keeps values outside the int range a valid literal. For example, 5000000000
	// gives "new java.lang.Long(5000000000L)".
	return new StringBuffer("new java.lang.Long(").append(getValue()).append("L")
		.append(")").toString();
}
}
