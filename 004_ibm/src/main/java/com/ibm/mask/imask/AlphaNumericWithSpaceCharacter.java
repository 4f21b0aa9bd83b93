package com.ibm.mask.imask;

import java.io.Serializable;

/**
 * Mask character class for constructing iMasks
 */
class AlphaNumericWithSpaceCharacter extends MaskCharacter implements Serializable
{
	/**
	 * Denotes whether this mask character is editable
	 */
	public boolean isEditable()
	{
		return true;
	}
	/**
	 * Denotes whether this mask character corresponds to valid input
	 */
	public boolean isMatch(char inputChar)
	{
		// Like the alphanumeric mask, but also accepts a plain space; other whitespace such as a
		// tab is rejected.
		return (Character.isLetterOrDigit(inputChar) || inputChar == ' ');
	}
	/**
	 * Provides the character to be associated with this mask character
	 */
	public char maskChar()
	{
		return '@';
	}
}
