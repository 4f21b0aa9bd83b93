package com.ibm.mask.inumeric;

import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.PlainDocument;

/* Class: InternalDocument
 *
 * Description:
 *    This defines the document for containing INumeric data.
 *    Changes are accepted only while the owning INumeric allows them.
 */

class InternalDocument extends PlainDocument
{  
   /**
    * There is no null check, so a null owner makes every insert and remove throw
    * NullPointerException.
    */
   INumeric                  tempINumeric = null;
      
   /**
    * Constructor.
    */

   InternalDocument ( INumeric  tempINumeric)
   {
      this.tempINumeric = tempINumeric;
   }
   
    
   /**
    * Inserts a string into the current document at offset offs.
    * The insert is passed to the super class only if the owning
    * INumeric's insertStringValid flag is true; otherwise it is ignored.
    *
    * @param offs the starting offset >= 0.
    * @param str the string to insert.
    * @param a the attributes for the inserted content.
    * @exception BadLocationException the given insert position 
    *  is not a valid position within the document.
    */

   public void insertString (int offs, String str, AttributeSet a)
      throws BadLocationException
   {
      // The flag is read on each call. While it is false the insert is dropped silently, and no
      // document event fires, so listeners such as TextEventFirer see nothing.
      if ( tempINumeric.insertStringValid) {
          super.insertString(offs, str, a);
      }
   }

    
   /**
    * Removes a portion of the content of a document.
    * The removal is passed to the super class only if the owning
    * INumeric's insertStringValid flag is true; otherwise it is ignored.
    *
    * @param offs The offset >= 0.
    * @param len The length >= 0.
    * @exception BadLocationException the given remove position 
    *  is not a valid position within the document.
    */
   
   public void remove ( int offs, int len ) 
     throws BadLocationException
   {
     // This uses the same gate as insertString. While the flag is false the text stays unchanged
     // and nothing is thrown.
     if ( tempINumeric.insertStringValid) {
          super.remove(offs, len);
     }
   }

}
