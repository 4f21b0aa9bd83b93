package com.ibm.mask.inumeric;

import java.beans.PropertyEditorSupport;

public class CharacterPropertyEditor extends PropertyEditorSupport {

  /**
  * Sets the property value by parsing a given String.
  * The text is trimmed. Text whose second character is not a blank,
  * or a lone '+' or '-', is replaced by "1". The first character
  * becomes the value; empty text gives a blank.
  * Parameters:
  *   String   the String describing the property value.
  */
  public void setAsText(String newValue) throws IllegalArgumentException {
    // A null argument throws NullPointerException here, since the text is trimmed before any
    // check.
    newValue=newValue.trim();

    // Only the second character is checked: "ab" becomes "1", while "a b" keeps 'a' as the value.
    if ( (newValue.length() > 1) && 
         (newValue.charAt(1) != ' ') ) {
      newValue = new String("1");
    }

    if ( newValue.length() == 1 ) {
      if ( (newValue.charAt(0) == '+') ||
           (newValue.charAt(0) == '-') ) {
        newValue = new String("1");
      }
    }
    // Text that is empty after trimming stores a blank character.
    setValue(new Character(newValue.length()>0 ? newValue.charAt(0) : ' '));
  }


  public String getJavaInitializationString() {
    System.out.println("in getJava:'" + this.getValue() + "'");
    String text = String.valueOf(this.getValue());
    if ( text.equals("'") || text.equals("\\") ) {
      text = "\\" + text;
    }
    return "'"+text+"'";
  }

}
