/*
 * Edits a single-character property as text, wrapping it in a Character, and emits a Java char
 * literal for generated code.
 */
package com.ibm.uvm.abt.edit;

import java.beans.PropertyEditorSupport;
import java.util.ResourceBundle;

/**
 * CharEditor is a PropertyEditor for single character.<p>
 *
 */
public class CharEditor extends PropertyEditorSupport {
	private static ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");

	/**
	 * @return java.lang.String
	 */
	public String getAsText() {
		if (getValue() == null) {
			return "";
		}

		Character v = (Character)getValue();
		return v.toString();
	}

	/**
	 * @return java.lang.String
	 */
	public String getJavaInitializationString() {
		Character c = (Character)getValue();
		// Backslash and single quote get a leading backslash so the literal compiles; a quote
		// value becomes '\''.
		if ((c.charValue() == '\\') || (c.charValue() == '\''))
			return new StringBuffer("'\\").append(c).append("'").toString();
		else
			return new StringBuffer("'").append(c).append("'").toString();
	}

	/**
	 * @param text java.lang.String
	 */
	public void setAsText(String text) throws IllegalArgumentException {
		// Empty or longer text is rejected with a localized message wrapped around the entered
		// text.
		if (text.length() == 1)
			setValue(new Character(text.charAt(0)));
		else
			throw new IllegalArgumentException(new StringBuffer().append(resabtedit.getString("Invalid_property_value")).append(text).append(resabtedit.getString("entered_for_a_char")).toString());
	}
}
