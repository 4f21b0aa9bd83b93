package com.ibm.mask.imask;

import java.io.Serializable;

/**
 * Parses a mask into one MaskCharacter per position and a display string with the mask character
 * in editable slots and the literal elsewhere. For example, mask (###) with '_' gives "(___)" and
 * five positions.
 */
class MaskString implements Serializable {

	/**
	* This class is a string wrapper that can store an immutable..
	* series of mask characters to handle different types of masks.
	*/
	// run time array of all different types of character variables
	private MaskCharacter[] maskCharacter;
	private String actualMask;
	// enum for different type of mask characters
	private static final int NUMERIC_CHAR = 0;
	/**
	 * Each constant indexes maskCharacterUsed, which holds one -1 per constant; a new type needs
	 * another entry there.
	 */
	private static final int ALL_CHAR = 1;
	private static final int ALPHA_NUM_CHAR = 2;
	private static final int ALPHA_BETA_CHAR = 3;
	private static final int UPPER_CHAR = 4;
	private static final int LOWER_CHAR = 5;
	private static final int STATIC_CHAR = 6;
	private static final int ALPHA_NUM_WITH_SPACE_CHAR = 7;
	private static final int NUMERIC_WITH_SPACE_CHAR = 8;

	// array to keep track of which character has been used
	// to save the memory, only one character of particular type is allocated
	// and if any character comes subsequently, an appropriate slot is
	// returned and stored in maskCharacter array
	private int[] maskCharacterUsed =
		{ -1, -1, -1, -1, -1, -1, -1, -1, -1 };

	private String maskString;
	private char mCharacter = '_';

	/**
	* Contrusctor for MaskString Object
	* @params String, which is a mask we want to apply to the Mask String
	* @params char, which is a mask character
	*/
	public MaskString(String mask, char maskCharacter) {
		// Must be set before setMask, which copies it into the display string.
		mCharacter = maskCharacter;
		setMask(mask);
	}

	/**
	* To get the mask character type at a particular position
	* @params int , which is index in to the Mask String
	* @return char, mask character type at particular position in string
	*/
	public char charAt(int index) {
		// Returns the type letter, not the displayed character; every literal position gives '\\'.
		// index must be below the parsed length.
		return maskCharacter[index].maskChar();
	}

	/**
	* To determine if the character at particular string is editable or not
	* @params int , which is index in to the Mask String
	* @return boolean, which is true if the character is editable
	*/
	public boolean isEditable(int index) {
		return maskCharacter[index].isEditable();
	}

	/**
	* Find the length of the new Mask string
	* @params String, which is the mask we want to apply to the field
	* @return int, no of characters in the Mask string
	*/
	private int length(String maskToBeChecked) {
	// An escape pair counts as one position: mask \#-## gives 4.
	int maskLength = 0;
	try {
		for (int i = 0; i < maskToBeChecked.length(); i++) {
			if(maskToBeChecked.charAt(i) == '\\')
				i++;
			maskLength++;
		}
		return maskLength;
	} catch (StringIndexOutOfBoundsException exp) {
	return maskLength;
	}
	}

	/**
	* To determine checks whether a character matches or not
	* @params char, which is input in the field
	* @params int, which is the index in to the masking String
	* @return boolean, true if the coming character is matching according to the mask Character
	*/
	public boolean matches(char compareChar, int index) {

		return maskCharacter[index].isMatch(compareChar);
	}

	/**
	* To determine if the character is matching according to the mask Character
	* @params char, which is the mask character
	* @params int, which is the index in to the masking String
	* @return boolean, true if the coming Mask Character is same as previous Mask Character
	*/
	public boolean matchType(char compareChar, int index) {

		// Compares type letters, so '\\' matches every literal position.
		if (maskCharacter[index].maskChar() == compareChar)
			return true;
		else
			return false;
	}

	/**
	*To set a new Mask String
	* @params String, mask we want to set for the masking
	* Note : No two characters of the same type have to be entered in the array.
	* maskCharacter[] is in order of all mask characters to be used.
	* After finding the new mask string, judge over which kind of mask character
	* will be used and initialise it, and to save the memory only one character
	* of particular type should be used, and to know that which character is
	* already used, all the slots available are initialised with -1 value.
	* After using a particular type of character, its corresponding slot is
	* poined by the corresponding charcter instance value.If a character is again
	* used, its slot will get checked at this slot is pointed at, and then all
	* the subsequent characters of the same type can be sent to the old
	* MaskCharacter object without allocating a new one. So, memory is saved.
	*/
	public void setMask(String newMask) {
		// clear the slots left from a previous mask, they point into the old array
		for (int k = 0; k < maskCharacterUsed.length; k++)
			maskCharacterUsed[k] = -1;

		StringBuffer newMaskStringBuffer = new StringBuffer();
		actualMask = newMask;
		// Sized by length() so each escape pair takes one slot.
		maskCharacter = new MaskCharacter[length(newMask)];
		int j = 0;
		char mCharacterString;

		// i walks the mask text and j the positions; they drift apart after each escape.
		for (int i = 0; i < newMask.length(); i++) {

			// initialize mCharacter with Mask character passed
			mCharacterString = mCharacter;
			switch (newMask.charAt(i)) {
				case '#' : //Numeric character
					if (maskCharacterUsed[NUMERIC_CHAR] == -1) {
						maskCharacter[j] = new NumericCharacter();
						maskCharacterUsed[NUMERIC_CHAR] = j;
					} else {
						// Reuse the first instance of this type instead of allocating another.
						maskCharacter[j] =
							maskCharacter[maskCharacterUsed[NUMERIC_CHAR]];
					}
					break;
				case '*' : //NumericWithSpaceCharacter
					if (maskCharacterUsed[NUMERIC_WITH_SPACE_CHAR] == -1) {
						maskCharacter[j] = new NumericWithSpaceCharacter();
						maskCharacterUsed[NUMERIC_WITH_SPACE_CHAR] = j;
					} else {
						maskCharacter[j] =
							maskCharacter
								[maskCharacterUsed[NUMERIC_WITH_SPACE_CHAR]];
					}
					break;
				case '&' : //All Character
					if (maskCharacterUsed[ALL_CHAR] == -1) {
						maskCharacter[j] = new AllCharacter();
						maskCharacterUsed[ALL_CHAR] = j;
					} else {
						maskCharacter[j] = maskCharacter[maskCharacterUsed[ALL_CHAR]];
					}
					break;
				case 'A' : //Alphanumeric
					if (maskCharacterUsed[ALPHA_NUM_CHAR] == -1) {
						maskCharacter[j] = new AlphaNumericCharacter();
						maskCharacterUsed[ALPHA_NUM_CHAR] = j;
					} else {
						maskCharacter[j] = maskCharacter[maskCharacterUsed[ALPHA_NUM_CHAR]];
					}
					break;
				case 'L' : // Lower case
					if (maskCharacterUsed[LOWER_CHAR] == -1) {
						maskCharacter[j] = new LowerCaseCharacter();
						maskCharacterUsed[LOWER_CHAR] = j;
					} else {
						maskCharacter[j] = maskCharacter[maskCharacterUsed[LOWER_CHAR]];
					}
					break;
				case 'U' : //Upper Case Character
					if (maskCharacterUsed[UPPER_CHAR] == -1) {
						maskCharacter[j] = new UpperCaseCharacter();
						maskCharacterUsed[UPPER_CHAR] = j;
					} else {
						maskCharacter[j] = maskCharacter[maskCharacterUsed[UPPER_CHAR]];
					}
					break;
				case '?' : //Alphabetic character
					if (maskCharacterUsed[ALPHA_BETA_CHAR] == -1) {
						maskCharacter[j] = new AlphabeticCharacter();
						maskCharacterUsed[ALPHA_BETA_CHAR] = j;
					} else {
						maskCharacter[j] = maskCharacter[maskCharacterUsed[ALPHA_BETA_CHAR]];
					}
					break;
				case '@' : //Alphanumeric with space
					if (maskCharacterUsed[ALPHA_NUM_WITH_SPACE_CHAR] == -1) {
						maskCharacter[j] = new AlphaNumericWithSpaceCharacter();
						maskCharacterUsed[ALPHA_NUM_WITH_SPACE_CHAR] = j;
					} else {
						maskCharacter[j] =
							maskCharacter
								[maskCharacterUsed[ALPHA_NUM_WITH_SPACE_CHAR]];
					}
					break;
				case '\\' : // escape: the next character is taken literally
					// Skip the backslash and fall through, so the next character becomes a
					// literal.
					i++;
				default :	//NonEditable
					try {
					// Literal positions display the mask text itself instead of the mask
					// character.
					mCharacterString = newMask.charAt(i);
					} catch(StringIndexOutOfBoundsException exp) {
					//This will happen when the last character of the new Mask String is "\".
					maskString = new String(newMaskStringBuffer.toString());
					// Reached when the mask ends with a backslash; the display string keeps what
					// was built so far.
					return;
					} catch(Exception exp)
					{
						return;
					}
					if (maskCharacterUsed[STATIC_CHAR] == -1) {
						maskCharacter[j] = new NonEditable();
						maskCharacterUsed[STATIC_CHAR] = j;
					} else {
						maskCharacter[j] =
							maskCharacter[maskCharacterUsed[STATIC_CHAR]];
					}
					break;
			} // end of switch

			// Advances once per position, whether editable or literal.
			j++;
			newMaskStringBuffer.append(mCharacterString);
		} // end of For Loop

		maskString = new String(newMaskStringBuffer.toString());
	} // end of method

	/**
	* Returns the display string built for the mask
	* @return String
	*/
	public String toString() {
		return maskString;
	}
} // end class declaration
