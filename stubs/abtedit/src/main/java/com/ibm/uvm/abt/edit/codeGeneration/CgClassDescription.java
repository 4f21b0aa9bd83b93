/*
 * Stand-in for the VisualAge for Java IDE's code generator (see README). The IDE created the
 * class in its workspace; this writes the class's Java source to <package path>/<name>.java under
 * the working directory.
 */
package com.ibm.uvm.abt.edit.codeGeneration;

import java.io.IOException;
import java.lang.reflect.Modifier;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;

public class CgClassDescription {

	private final String name;
	private final String packageName;
	private final Class<?> superclass;
	private final StringBuilder members = new StringBuilder();

	public CgClassDescription(String name, String packageName, Class<?> superclass) {
		this.name = name;
		this.packageName = packageName;
		this.superclass = superclass;
	}

	public void addMethod(CgMethodDescription method) {
		members.append(method.source());
	}

	public void addField(String fieldName, Class<?> type, int modifiers, String initializer) {
		members.append('\t').append(Modifier.toString(modifiers)).append(' ').append(type.getCanonicalName())
				.append(' ').append(fieldName).append(" = ").append(initializer).append(";\n");
	}

	public void generate() throws CgGenerationException {
		String source = "package " + packageName + ";\n\npublic class " + name + " extends "
				+ superclass.getCanonicalName() + " {\n" + members + "}\n";
		Path file = Paths.get("", packageName.split("\\."))
				.resolve(name + ".java");
		try {
			Files.createDirectories(file.getParent());
			Files.write(file, source.getBytes(StandardCharsets.UTF_8));
		} catch (IOException e) {
			throw new CgGenerationException("cannot write " + file, e);
		}
	}
}
