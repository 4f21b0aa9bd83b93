package com.ibm.uvm.abt.edit;

import com.ibm.uvm.abt.edit.codeGeneration.CgClassDescription;
import com.ibm.uvm.abt.edit.codeGeneration.CgGenerationException;
import com.ibm.uvm.abt.edit.codeGeneration.CgMethodDescription;

import java.io.FileNotFoundException;
import java.io.IOException;
import java.lang.reflect.Modifier;
import java.util.Vector;

public class ResourceBundleManager {
	/**
	 * Cached Class objects, filled on first use by createNewListBundle.
	 */
	static Class listResourceBundleClass;
	static Class objectArray2dClass;
/**
 * ResourceBundleManager constructor comment.
 */
public ResourceBundleManager() {
	super();
}

public static native void clearResourceBundleCache (String fullpath);
/**
 * Create a new ListResourceBundle subclass with the specified
 * package and name.  Then create its getContents method
 * with an empty array.
 */
public static void createNewListBundle (String name, String packageName) throws CgGenerationException {
	
	Class listBundleClass = listResourceBundleClass;

	if (listBundleClass == null) {
		try {
			listBundleClass = Class.forName("java.util.ListResourceBundle");
		} catch (ClassNotFoundException e) {
			// Both names are core library classes, so a failed lookup is raised as an error rather
			// than a checked exception.
			throw new NoClassDefFoundError(e.getMessage());
		}
		listResourceBundleClass = listBundleClass;
	}

	CgClassDescription newClass = new CgClassDescription(name, packageName, listBundleClass);

	/*
	 * Make the getContents method.
	 */	
	Class obj2dClass = objectArray2dClass;

	if (obj2dClass == null) {
		try {
			// This is the binary name of Object[][], the return type of
			// ListResourceBundle.getContents.
			obj2dClass = Class.forName("[[Ljava.lang.Object;");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		objectArray2dClass = obj2dClass;
	}
	CgMethodDescription newMethod = new CgMethodDescription("getContents", obj2dClass);
	newMethod.setModifiers(Modifier.PROTECTED);
	// The body returns the contents field declared below.
	newMethod.setMethodBody("	return contents;\n");
	newClass.addMethod(newMethod);

	/*
	 * Declare 'contents' the variable to be assigned in the static initializer.
	 */
	if (obj2dClass == null) {
		try {
			obj2dClass = Class.forName("[[Ljava.lang.Object;");
		} catch (ClassNotFoundException e) {
			throw new NoClassDefFoundError(e.getMessage());
		}
		objectArray2dClass = obj2dClass;
	}
	// The initializer "{ }" makes the new bundle start with no entries.
	newClass.addField("contents", obj2dClass, Modifier.PRIVATE + Modifier.STATIC, "{ }");

	/*
	 * Now physically create the java source file.
	 */
	newClass.generate();
	// For example, package "com.x" and name "Msgs" give "com.x.Msgs".
	clearResourceBundleCache(packageName + "." + name);
}
/**
 * Create a new file in the resources folder with the given name.
 * @param filename The filename is the last part of the fully 
 * qualified file path.
 */
public static native boolean createNewPropertyFile(String filename);
/**
 * Answer a String that is the fully qualified path of the file
 * that has the name passed in.  This filename is expected to be
 * the "file part" of a fully qualified filename.  So, no directory
 * information is expected in the filename passed in.
 */
public static String fullyQualifiedFilename (String filename) {
	// This is plain concatenation with no separator added, so the directory string must end in
	// one.
	return getProjectResourcesDirectory() + filename;
}
/**
 * The resource_key, value pairs will be set as the entire content of the list bundle source.
 */
public static native void generateListBundleKeysAndValues (String packageAndName, Vector keysAndValues) throws CgGenerationException, ClassNotFoundException;
/**
 * Write the resource_key, value pairs to the property file with this name.
 */
public static native void generatePropertyBundleKeysAndValues (String filename, Vector keysAndValues) throws IOException;
/**
 * Answer all of the keys and values present in the ListResourceBundle class
 * with this name.  Return a Vector of objects that alternate as key, value,
 * key, value, etc.
 */
public static native Vector getListBundleKeysAndValues(String packageAndName) throws ClassNotFoundException;
/**
 * Answer the Project's NL resources directory.
 */
public static native String getProjectResourcesDirectory ();
/**
 * Answer all of the keys and values present in the properties file with this name.
 */
public static native Vector getPropertyBundleKeysAndValues(String filename) throws FileNotFoundException;
/**
 * Answer whether the given String may be used as a resource key.
 */
public static native boolean isValidResourceKey(String aString);
/**
 * Answer the filename component (only the "file part") of the given
 * fully qualified filename relative to the project's resources directory.
 * @param fullyqualifiedFilename fully qualified filename
 */
public static native String projectResourcesRelativeFilename (String fullyqualifiedFilename);
/**
 * Given the fully qualified filename of a property file,
 * answer the name of PropertyResourceBundle subclass's class name.
 */
public static native String propertyBundleNameFromFilename (String filename);
/**
 * Replace the escape sequences of java source code by the characters they stand for.
 */
public static String translateCodeStringToDisplayString (String aString) {

	// Null is returned as null.
	if (aString == null)
		return aString;
	StringBuffer sb = new StringBuffer(aString.length());
	for (int i = 0; i < aString.length(); i++){
		// A backslash at the very end has no following char and is copied as is.
		if ((aString.charAt(i) == '\\') && ((i+1) < aString.length())) {
			switch(aString.charAt(i+1)) {
				case 'r':  sb.append("\r");
						   i++;
						   break;
				case 'n':  sb.append("\n");
						   i++;
						   break;
				case 't':  sb.append("\t");
						   i++;
						   break;
				case '"':  sb.append("\"");
						   i++;
						   break;
				case '\'': sb.append("'");
						   i++;
						   break;
				case '\\': sb.append("\\");
						   i++;
						   break;
				// Any other escape keeps its backslash, and the next char is handled on its own in
				// the following pass.
				default: sb.append("\\");
			}
		} else {
			sb.append(aString.charAt(i));
		}	
	}	  
	return sb.toString();   
}
/**
 * Escape line breaks, tabs, quotes and backslashes for use in java source code.
 */
public static String translateDisplayStringToCodeString (String aString) {
	// Null is not accepted here; length() throws NullPointerException.
	StringBuffer sb = new StringBuffer(aString.length());
	for (int i = 0; i < aString.length(); i++){
		if (aString.charAt(i) == '\r') {
			// CR LF becomes a single escaped n, so "a" CR LF "b" decodes back as "a" LF "b".
			if ((i+1) < aString.length() && (aString.charAt(i+1) == '\n')) {
				sb.append("\\n");
				i++;
			} else  {
				sb.append("\\r");
			}	
		} else if (aString.charAt(i) == '\n') {
			sb.append("\\n");
		} else {
			switch(aString.charAt(i)) {
				case '\t': sb.append("\\t");;
						   break;
				case '"':  sb.append("\\\"");
						   break;
   				case '\\': sb.append("\\\\");
	   					   break;
				// Single quotes need no escape inside a string literal and are copied as is.
				default: sb.append(aString.charAt(i));
			}
		}
	}	  
	return sb.toString();   
}


static {
	// The native methods above need the abtedit library. If it cannot be loaded, initializing this
	// class fails with UnsatisfiedLinkError.
	System.loadLibrary("abtedit");
}
}
