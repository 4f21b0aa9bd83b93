/*
 * Wraps one mask character and converts it to and from the names "BLANK" and "UNDERSCORE",
 * comparing instances only by their character.
 */
package com.ibm.mask.itime;

import java.io.Serializable;

/**
 * Character shown at the editable positions of an ITime mask:
 * either a blank or an underscore.
 */

public class EditableCharacter
    implements Serializable {

  public static final EditableCharacter BLANK       = new EditableCharacter(' ');
  public static final EditableCharacter UNDERSCORE  = new EditableCharacter('_');

  private char maskCharacter;

  public EditableCharacter() {
    this('_');
  }

  public EditableCharacter(char c) {
    maskCharacter = c;
  }

  public EditableCharacter(String s) {
    this(toChar(s));
  }

  public boolean equals(Object o) {
     if (o == null) return false;
     if ( !(o instanceof EditableCharacter) ) return false;
     if (this.maskCharacter != ((EditableCharacter)o).charValue())
       return false;
     return true;
  }

  /**
   * A constant hash keeps any two equal instances hashing alike, since equals looks only at the
   * character.
   */
  public int hashCode() {
    return 0;
  }

  /**
   * Only null or exactly "UNDERSCORE" gives '_'; any other text, including "underscore" in lower
   * case, gives a blank.
   */
  private static char toChar(String s) {
    if (s == null || s.equals("UNDERSCORE"))
      return '_';
    else
      return ' ';
  }

  /**
   * Any character other than a blank prints as "UNDERSCORE", so valueOf of this text gives back
   * the same character only for the two constants.
   */
  public String toString() {
    if (maskCharacter == ' ')
      return "BLANK";
    else
      return "UNDERSCORE";
  }

  public static EditableCharacter valueOf(String s) {
    return new EditableCharacter(toChar(s));
  }

  public char charValue() {
    return maskCharacter;
  }

}
