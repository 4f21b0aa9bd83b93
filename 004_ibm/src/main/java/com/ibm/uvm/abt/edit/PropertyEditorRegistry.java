package com.ibm.uvm.abt.edit;

import java.beans.PropertyEditor;
import java.beans.PropertyEditorManager;
import java.io.BufferedInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.Properties;

/**
 * Registers the property editors listed in a properties resource.
 *
 */
public class PropertyEditorRegistry {
	static java.lang.Class registryClass;
/**
 * Loads the registry properties resource, or returns null if it
 * is missing or cannot be read.
 *
 */
protected static Properties loadPropertiesFile() {
	Properties result = null;
	String fileName = "/ivj-property-editor-registry.properties";
	// The class is looked up once and then cached in registryClass.
	java.lang.Class c = registryClass;
	if (c == null) {
		try {
			c = Class.forName("com.ibm.uvm.abt.edit.PropertyEditorRegistry");
		} catch (ClassNotFoundException x) {
			throw new NoClassDefFoundError(x.getMessage());
		}
		registryClass = c;
	}
	// The leading slash makes the name resolve from the classpath root.
	InputStream stream = c.getResourceAsStream(fileName);
	if (stream != null) {
		stream = new BufferedInputStream(stream);
		// A read failure is treated like a missing file and yields null.
		try {
			result = new Properties();
			result.load(stream);
		} catch (Exception e) {
			result = null;
		} finally {
			try {
				stream.close();
			} catch (IOException x) {
			}
		}
	}
	return result;
}
/**
 * Design note: this uses the static map of property editors which is global to
 * an application.
 *
 */
public static void registerPropertyEditors() {
	Properties registryFile = loadPropertiesFile();
	if (registryFile == null) return;
	// read all of the entries in the file
	java.util.Enumeration types = registryFile.propertyNames();
	while (types.hasMoreElements()) {
		// A failure on one entry is ignored, and the remaining entries are still registered.
		try {
			// do one entry
			String propertyTypeName = (String) types.nextElement();
			// Each entry maps a type class name to an editor class name. An empty editor name
			// registers null, which removes any editor for that type.
			if (propertyTypeName != null && !propertyTypeName.equals("")) {
				Class propertyType = Class.forName(propertyTypeName);
				String propertyEditorClassName = registryFile.getProperty(propertyTypeName);
				Class propertyEditorClass =
					(propertyEditorClassName == null || propertyEditorClassName.equals(""))
						? null
						: Class.forName(propertyEditorClassName);
				// The editor is instantiated once only to check its type, so it needs a public
				// no-argument constructor.
				if (propertyEditorClass == null || (propertyEditorClass.newInstance() instanceof PropertyEditor)) {
					// register it by type with the manager
					PropertyEditorManager.registerEditor(propertyType, propertyEditorClass);
				}
			}
		} catch (Exception e) {
		}
	}
}
}
