/*
 * Property editor for the mask text. Text input is stored unchanged, and generated code gets a
 * quoted Java literal with backslashes and double quotes escaped.
 */
package com.ibm.mask.imask;

import java.beans.PropertyEditorSupport;

public class MaskStringEditor extends PropertyEditorSupport {

	// Java string literal for the mask, with backslashes doubled
	
	public String getJavaInitializationString() {
		// The value must be a String, because the loop calls length on it.
		String mask = (String) getValue();
		StringBuffer escaped = new StringBuffer();

		char backSlash = '\\';
		for (int j = 0; j < mask.length(); j++) {
			if (mask.charAt(j) == backSlash || mask.charAt(j) == '"') {
				escaped.append(backSlash);
			}
			escaped.append(mask.charAt(j));
		}

		mask = escaped.toString();

		return "\"" + mask + "\"";
	}
		public void setAsText(String s) {
		setValue(s);
	}
}
