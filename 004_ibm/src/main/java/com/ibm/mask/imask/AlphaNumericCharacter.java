package com.ibm.mask.imask;

import java.io.Serializable;

/**
 * Mask character class for constructing iMasks
 */
class AlphaNumericCharacter extends MaskCharacter implements Serializable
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
		// Accepts any Unicode letter or digit, not only ASCII; a space is rejected.
		return Character.isLetterOrDigit(inputChar);
	}

	/**
	 * Provides the character to be associated with this mask character
	 */
	public char maskChar()
	{
		return 'A';
	}
}
