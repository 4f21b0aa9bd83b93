package com.ibm.mask.itime;

import java.io.Serializable;

/**
 * EditableCharacter is a Java Bean wrapper for a char, representing the
 * character to display as the editable character for an ITime bean.
 */

public class EditableCharacter implements Serializable
{
	public static final EditableCharacter BLANK				= new EditableCharacter( ' ' );
	public static final EditableCharacter UNDERSCORE		= new EditableCharacter( '_' );

    /**
     * EditableCharacter.  Defaults to the underscore character.
     */
    public EditableCharacter()
    {
    	this('_');
    }
    
    /**
     * EditableCharacter.
     *
     * @param maskCharacter char
     */
    public EditableCharacter(char maskCharacter)
    {
    	this.maskCharacter = maskCharacter;
    }

    /**
     * EditableCharacter.  Built from the name "BLANK" or "UNDERSCORE".
     *
     * @param maskCharacterName java.lang.String
     */
    public EditableCharacter(String maskCharacterName)
    {
    	this(toChar(maskCharacterName));
    }

    /**
     * @return boolean
     * @param obj java.lang.Object
     */
    public boolean equals( Object obj )
    {
        if ( ( obj == null ) || !( obj instanceof EditableCharacter ) )
            return false;

        if ( maskCharacter != ( (EditableCharacter)obj ).charValue() )
            return false;

        return true;
    }

    /**
     * @return int
     */
    public int hashCode()
    {
        // A constant hash agrees with equals, since equal objects always share a bucket, but every
        // instance collides.
        return 0;
    }

    /**
     * @param maskCharacterName java.lang.String
     */
    private static char toChar(String maskCharacterName)
    {
    	// Null maps to underscore, the same as the no-argument constructor. Any other name,
    	// including an unknown or misspelled one, maps to a blank.
    	if ( maskCharacterName == null || maskCharacterName.equals( "UNDERSCORE" ) )
    		return '_';
    	else
    		return ' ';
    }

    /**
     * @return java.lang.String
     */
    public String toString()
    {
    	// Every character except a space prints as "UNDERSCORE". So only space and '_' round-trip
    	// through toString and valueOf.
    	if (maskCharacter == ' ')
    		return "BLANK";
    	else
    		return "UNDERSCORE";
    }

    /**
     * @return EditableCharacter
     * @param maskCharacterName java.lang.String
     */
    public static EditableCharacter valueOf( String maskCharacterName )
    {
    	return new EditableCharacter( toChar( maskCharacterName ) );
    }
    
    public char charValue()
    {
    	return maskCharacter;
    }
    
    private char maskCharacter;
}
