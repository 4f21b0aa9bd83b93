package com.ibm.mask.idate;

import java.beans.PropertyEditorSupport;

/**
 * Simple Mask character editor - allows users to set maskCharacter
 */

public class MaskCharacterEditor extends PropertyEditorSupport
{
    /**
     * Gets the Mask Character value.
     *
     * @return One of two valid masks (BLANK or UNDERSCORE)
     */
    public String getAsText()
    {
		String maskChar = null;

		String value = (String)getValue();

		// Only "_" and " " have names; any other value gives null.
		if(value.equals("_"))
			maskChar = "UNDERSCORE";
		else if(value.equals(" "))
			maskChar = "BLANK";

		return maskChar;
    }

    /**
     * Gets the values of the mask character as Strings
     *
     * @return Array of Strings of possible mask values
     */
    public String[] getTags()
    {
		return new String[] { "BLANK", "UNDERSCORE" };
    }

    /**
     * Sets the value of the Mask
     *
     * @param maskChar String that specifies the values "BLANK" or "UNDERSCORE"
     */
    public void setAsText(String maskChar)
    {
		// Any text other than "BLANK" sets an underscore.
		String character = "_";

		if(maskChar.equals("UNDERSCORE"))
			character = "_";
		else if(maskChar.equals("BLANK"))
			character = " ";

		setValue(character);
    }

    /**
     * Gets the Java Initialization String for Code Generation
     *
     * @return The Code Generation String
     */
 	public String getJavaInitializationString()
    {
		String maskChar = null;

		String value = (String)getValue();

		// Produces a quoted string literal for generated code; any other value gives null.
		if(value.equals("_"))
			maskChar = "\"_\"";
		else if(value.equals(" "))
			maskChar = "\" \"";

		return maskChar;
    }
}
