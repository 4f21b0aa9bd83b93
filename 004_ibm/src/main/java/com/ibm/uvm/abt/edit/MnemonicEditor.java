/*
 * Edits a mnemonic stored as an Integer character code: it shows as one character, accepts only
 * one-character text, and emits a Java char literal.
 */
package com.ibm.uvm.abt.edit;

import java.util.ResourceBundle;

public class MnemonicEditor extends CharEditor {
	static private ResourceBundle resabtedit = ResourceBundle.getBundle("com/ibm/uvm/abt/edit/abtedit");

/*
 * Gets the mnemonic character as text
 */
public String getAsText() {

	if(getValue() == null)
		return "";

	Integer i = (Integer) getValue();

	// The cast keeps the low 16 bits; a value of 65 shows as A.
	char c = (char) i.intValue();
	return (new Character(c)).toString();
}
/*
 * Provide a Java initialization string for the object
 */
public String getJavaInitializationString() {
	Integer i = (Integer) getValue();

	char c = (char) i.intValue();
	Character v = new Character(c);
	if ("\\".equals(v.toString()))
		return "'\\\\'";
	else
		return new StringBuffer("'").append(v).append("'").toString();
}
public void setAsText(String text) throws IllegalArgumentException {
	// Any other length throws, with the entered text placed between two bundle messages.
	if(text.length() == 1)
		setValue(new Integer(text.charAt(0)));
	else
		throw
			new IllegalArgumentException(
				new StringBuffer(resabtedit.getString("Invalid_property_value")).append(text).append(resabtedit.getString("entered_for_a_char")).toString()
				);
}
}
