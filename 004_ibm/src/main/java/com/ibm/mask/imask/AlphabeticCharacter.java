package com.ibm.mask.imask;

import java.io.Serializable;

/**
 * Mask character class for constructing iMasks
 */
class AlphabeticCharacter extends MaskCharacter implements Serializable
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
		// Accepts any Unicode letter, including non-Latin ones; digits and spaces are rejected.
		return Character.isLetter(inputChar);
	}

	/**
	 * Provides the character to be associated with this mask character
	 */
	public char maskChar()
	{
		return '?';
	}
}
