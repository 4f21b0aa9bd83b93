package com.ibm.mask.imask;

import java.io.Serializable;

/**
 * Class for handling Editable Character property in iMask.  Editable Character
 * has one of two valid settings ("UNDERSCORE" or "BLANK") and this class provides
 * a means for accessing the mask properly.
 */
public class EditableCharacter implements Serializable
{
	public static final EditableCharacter BLANK = new EditableCharacter(' ');
	public static final EditableCharacter UNDERSCORE = new EditableCharacter('_');

	/**
	 * Default constructor, uses the underscore mask character
	 */
	public EditableCharacter()
	{
		this('_');
	}

	/**
	 * Constructor used for determining the "enum" value of the current value of the mask
	 * character
	 */
	private EditableCharacter(char maskChar)
	{
		maskCharacter = maskChar;
	}

	/**
	 * Constructor taking the string form of the mask character; null or "UNDERSCORE"
	 * gives an underscore, any other string a blank
	 */
	public EditableCharacter(String maskChar)
	{
		this(toChar(maskChar));
	}

	/**
	 * Simple comparison test for equality
	 */
	public boolean equals(Object object)
	{
		// Equality depends only on the mask character, so a new instance equals the matching
		// constant.
		if ( (object == null) || !(object instanceof EditableCharacter) )
			return false;

		EditableCharacter temp = (EditableCharacter)object;

		if(this.maskCharacter != temp.charValue())
			return false;
		else
			return true;
	}

	/**
	 * Default hashCode(), always the simplest hash is returned of "0"
	 */
	public int hashCode()
	{
		// A constant hash keeps equal instances hashing alike, though every instance then shares
		// one bucket.
		return 0;
	}

	/**
	 * Convenience routine for looking at value passed in as a string and translating it
	 * into the proper mask
	 */
	private static char toChar(String s)
	{
		// null and "UNDERSCORE" give an underscore; every other string, including "BLANK" and "_",
		// gives a blank.
		char result = '_';

		if(s == null)
			result = '_';
		else if(s.equals("UNDERSCORE"))
			result = '_';
		else
			result = ' ';

		return result;
	}

	/**
	 * Provides the mask value in string form
	 */
	public String toString()
	{
		String result = "BLANK";
		// Any character other than a blank reads as "UNDERSCORE", so valueOf(toString()) returns
		// an equal instance.
		if(maskCharacter == ' ')
			result = "BLANK";
		else
			result = "UNDERSCORE";

		return result;
	}

	/**
	 * Creates an EditableCharacter from its string form
	 */
	public static EditableCharacter valueOf(String s)
	{
		return new EditableCharacter(toChar(s));
	}

	/**
	 * Allows access to the character representing the current mask value
	 */
	public char charValue()
	{
		return maskCharacter;
	}

	// internal variables
	private char maskCharacter;
}
