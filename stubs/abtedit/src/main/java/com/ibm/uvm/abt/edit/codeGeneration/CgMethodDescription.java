/*
 * Stand-in for the VisualAge for Java IDE's code generator (see README): a method without
 * parameters, described by name, return type, modifiers and body, for CgClassDescription.
 */
package com.ibm.uvm.abt.edit.codeGeneration;

import java.lang.reflect.Modifier;

public class CgMethodDescription {

	private final String name;
	private final Class<?> returnType;
	private int modifiers = Modifier.PUBLIC;
	private String methodBody = "";

	public CgMethodDescription(String name, Class<?> returnType) {
		this.name = name;
		this.returnType = returnType;
	}

	public void setModifiers(int modifiers) {
		this.modifiers = modifiers;
	}

	public void setMethodBody(String methodBody) {
		this.methodBody = methodBody;
	}

	/** The method's source: "protected java.lang.Object[][] getContents() {...}". */
	String source() {
		return "\t" + Modifier.toString(modifiers) + " " + returnType.getCanonicalName() + " " + name + "() {\n"
				+ methodBody + "\t}\n";
	}
}
