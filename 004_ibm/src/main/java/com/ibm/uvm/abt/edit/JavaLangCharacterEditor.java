/*
 * Emits Java source that constructs the edited Character, such as new java.lang.Character('a').
 */
package com.ibm.uvm.abt.edit;

public class JavaLangCharacterEditor extends CharEditor {
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	Character c = (Character)getValue();
	// Backslash or single quote gets an escaping backslash so the literal compiles.
	if ("\\".equals(c.toString()) || "'".equals(c.toString()))
		return new StringBuffer("new java.lang.Character('\\").append(c).append("')").toString();
	else
		return new StringBuffer("new java.lang.Character('").append(c).append("')").toString();
}
}
