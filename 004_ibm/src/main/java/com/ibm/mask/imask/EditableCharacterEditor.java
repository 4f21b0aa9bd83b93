package com.ibm.mask.imask;

import java.beans.PropertyEditorSupport;

/**
 * Simple Editable Character editor
 */
public class EditableCharacterEditor extends PropertyEditorSupport
{
    EditableCharacter o = EditableCharacter.UNDERSCORE;

	/**
	 * Change a value into something more readable.
	 */
	public String getAsText()
	{
		String name = null;
		EditableCharacter character = (EditableCharacter)getValue();

		// The value must be non-null; anything other than underscore reads as BLANK.
		if (character.equals(EditableCharacter.UNDERSCORE))
			name = "UNDERSCORE";
		else
			name = "BLANK";

		return name;
	}

	/**
	 * Gets the Java Initialization String for Code Generation.
	 */
	public String getJavaInitializationString()
	{
		String temp = null;
		EditableCharacter character = (EditableCharacter)getValue();

		// Emits a reference to the shared constant rather than a constructor call.
		if (character.equals(EditableCharacter.BLANK))
			temp = ("com.ibm.mask.imask.EditableCharacter.BLANK");
		else
			temp = ("com.ibm.mask.imask.EditableCharacter.UNDERSCORE");

		return temp;
	}

	/**
	 * Gets the Strings of the enums.
	 */
	public String[] getTags()
	{
		return new String[] { "BLANK", "UNDERSCORE" };
	}

	/**
	 * Set the value of the enum with one of the Strings
	 */
	public void setAsText(String text) throws java.lang.IllegalArgumentException
	{
		EditableCharacter value = null;

		// Unrecognised text, including lower case, sets a null value instead of throwing.
		if (text.equals("BLANK"))
			value = EditableCharacter.BLANK;
		else if (text.equals("UNDERSCORE"))
			value = EditableCharacter.UNDERSCORE;

		setValue(value);
	}
}
