package com.ibm.mask.imask;

import java.io.Serializable;

/**
 * The rule for one mask position. MaskString shares a single instance of each type across all
 * positions of that type, so subclasses must keep no per-position state. maskChar gives the type
 * letter, isMatch tests a typed character, and isEditable tells whether typing is allowed.
 */
abstract class MaskCharacter implements Serializable {

	public MaskCharacter() {
	}

	/**
	 * Method to return the maskChar value
	 * @See AllCharacter#maskChar
	 * @See AlphabeticCharacter#maskChar
	 * @See AlphaNumericCharacter#maskChar
	 * @See AlphaNumericWithSpaceCharacter#maskChar
	 * @See LowerCaseCharacter#maskChar
	 * @See NonEditable#maskChar
	 * @See NumericCharacter#maskChar
	 * @See NumericWithSpaceCharacter#maskChar
	 * @See UpperCaseCharacter#maskChar
	 */
	public abstract char maskChar();

	/**
	 * Method to determine if it is a match or not
	 * @See AllCharacter#isMatch
	 * @See AlphabeticCharacter#isMatch
	 * @See AlphaNumericCharacter#isMatch
	 * @See AlphaNumericWithSpaceCharacter#isMatch
	 * @See LowerCaseCharacter#isMatch
	 * @See NonEditable#isMatch
	 * @See NumericCharacter#isMatch
	 * @See NumericWithSpaceCharacter#isMatch
	 * @See UpperCaseCharacter#isMatch
	 */
	public abstract boolean isMatch(char compareChar);

	/**
	 * Method to determine if it is editable or not
	 * @See AllCharacter#isEditable
	 * @See AlphabeticCharacter#isEditable
	 * @See AlphaNumericCharacter#isEditable
	 * @See AlphaNumericWithSpaceCharacter#isEditable
	 * @See LowerCaseCharacter#isEditable
	 * @See NonEditable#isEditable
	 * @See NumericCharacter#isEditable
	 * @See NumericWithSpaceCharacter#isEditable
	 * @See UpperCaseCharacter#isEditable
	 */
	public abstract boolean isEditable();
}
