package com.ibm.uvm.abt.edit;

/**
 * Property editor for java.lang.Short properties that also
 * produces their Java initialization string.
 */
public class JavaLangShortEditor extends sun.beans.editors.ShortEditor
{
public JavaLangShortEditor() {
	super();
}

public String getJavaInitializationString () {
	// The cast is needed because an int literal does not narrow to short. The value 7 gives "new
	// java.lang.Short((short)7)".
	return new StringBuffer("new java.lang.Short((short)")
		.append(getValue()).append(")").toString();
}
}
