package com.ibm.mask.idate;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JTextField;

/** Implementation of Date Picker Bean (IDate). This class creates IDate bean which is the implementation of a 
  * Date Picker. The implementation can also be class-derived from a basic MaskFormattedTextfield control.
  * The bean should support: 
  *
  * 1. Constructors to create instances of the mask component
  * 2. Basic mask content:
  *    a. year-full
  *    b. year-2
  *    c. year-1-2
  *    d. century
  *    e. month-2
  *    f. month-high
  *    g. month-3
  *    h. day-2
  *    i. date-high
  *    j. mon-fullname
  * 3. Special separators for various IDate:
  *    a. forward slash (/)
  *    c. hyphen (-)
  *    e. round brackets ()
  * 4. Locale mapping
  * 5. Set default date
  * 6. Set default locale
  */

public class IDate extends JTextField implements FocusListener, KeyListener, MouseListener
{
    /** Flag to set beep on error */
    private boolean beep = false;

    /** Flag to enable the inc/dec calling with respect to month changes */
    private boolean monthIncDec = true;

    /** Flag to enable the inc/dec calling with respect to year changes */
    private boolean yearIncDec = true; 

    /** Character used to display editable positions within mask */
    private char displayEditableChar = (char) 95;

    /** Separator specified for the IDate */
    private String separator = "/";

    /** Locale of the IDate object */
    private Locale locale = Locale.getDefault();                                      

    /** Invalid Input listener registered to the IDate object */ 
    private InvalidInputListener invalidInputListener;             

    /** Variable to decide the date is MM/DD or not */
    private boolean mdFormat;                         

    /** Variable to decide the date is validated for resolved value or not */
    private boolean resolved;                                   

    /** Variable for the length of mask */
    private int maskLength;

    /** Variable for caret position */
    private int caretPos;                                           

    /** Variable for storing the location of first separator */
    private int first;                                

    /** Variable for storing the location of last separator */
    private int last;    

    /** Variable to store the selected date object */
    private GregorianCalendar date;

    /** Variable to contain the reverse of the month text according to locale */
    private String reverseMonth;

    /** Variable to contain century */
    private String century;

    /** Variable to contian the default century when the date is not set */
    private String defaultCentury;

    /** Variable to contian the default year when the date is not set */
    private String defaultYear;

    /** Mask to store the position of editable characters and literals */
    private String dummyMask;

    /** Default mask of the date */
    private String mask;

    /** Variable to store the text along with the mask */
    private String newMaskText;

    /** Variable to resolve month */
    private String resolvedMonth;

    /** Variable to resolve month */
    private String resolvedShortMonth;

    /** String buffer created as an instance for the actual text value */
    private StringBuffer sb;

    /** Variable for storing year */
    private String year;                     

    /** Flag for setText method, whether the String passed is validated or not */
    boolean insertStringValid = false;

    /** This method provides monthincrement for 3 letter month
      * @param     pos	The caret position
      * @param	event	The KeyEvent on initiating the validation
      * @param     i 	Index of the selected part within mask
      * @param     isIncrement	<code>true</code> to increment the month, <code>false</code> to decrement it
      * @return 	void	 
      */
    private void month_3Increment(int pos, KeyEvent event, int i, boolean isIncrement){

        // Reset on every call. It is cleared only when the year refuses to roll over.
        monthIncDec = true;		
        caretPos = getCaretPosition();

        if(isMonthValidated()) 
        {		            
            String month;
	    String reverseGenMonth;
	    int monthLength;

	    // Month retrieving

	    monthLength = dummyMask.indexOf('M');
	    int monthLen = dummyMask.lastIndexOf('M');
            month = convertMonth(sb.toString().substring(monthLength,monthLen+1));

	    // Increment of Month
	    int increment = Integer.parseInt(month);
	    if(isIncrement)
	    {
	        if(increment == 12)
	        {
	            // Going past December moves on to the next year first. If yearUpdation refuses the
	            // change (yearIncDec false), the month stays as it was and the caret goes back.
	            yearUpdation(true,event);
		    if(!yearIncDec){
		        monthIncDec = false;
			setCaretPosition(pos);
		        return;
	            }	
		    increment = 1;
	        }
	        else 
		{
		    increment++;
		}	
	    }
	    else 
	    {
		if(increment == 1)
	        {
		    // Going back from January moves to the previous year first. It is rejected the same
		    // way when the year cannot change.
		    yearUpdation(false,event);
		    if(!yearIncDec) {
		        monthIncDec = false;
		        setCaretPosition(pos);
		        return;
	            }
		    increment = 12;
	        }
	        else 
		   increment--;
	    }
	
	    // Validation of the increment month

	    month = String.valueOf(increment).trim();
	    // Pad to two digits, so month 7 becomes "07" before it is converted to month text.
	    if(month.length() == 1){
	        char[] monthArray = new char[2];
		monthArray[0] = '0';
		monthArray[1] = month.charAt(0);
		month = new String(monthArray);
	    }
	    reverseGenMonth = convertReverseMonth(month);

	    // Validation of the increment month
	    // tempMonth taken is only for the validation
	    String tempMonth = reverseMonth.substring(0,3);
	    dateValidation1(tempMonth);    
	
            // Resetting the caret position if the cursor hits either the end of 	
	    // text or separator
	    if(caretPos == first || caretPos == last || caretPos == maskLength)
	        setCaretPosition(pos);

            // Refresh the mask state if the month text was deleted
	    caretPos = getCaretPosition();
	    // Same rebuild as in month_4Validation: buffer, length and separator positions must agree
	    // with newMaskText before the new month is inserted.
	    boolean isMonthDeleted = deleteMonthText((char)127);
	    if(isMonthDeleted){
		maskLength = newMaskText.length();
		sb = new StringBuffer(newMaskText);
		first = newMaskText.indexOf(separator.charAt(0));
		if(mdFormat)
		    last = maskLength;
		else		
		    last = newMaskText.lastIndexOf(separator.charAt(0));
	    	dummyMask = mask;
            }           

            // Replace the month cells from pos up to the last character of the new month text.
            insertText(reverseGenMonth,pos,pos+reverseGenMonth.length() - 1);
	

	    // To consume the KeyEvent and no further action not to be 
	    // performed by the system
            boolean isThisValid = insertStringValid;
	    // Mark this text as already validated for setText, then restore the previous flag, so only
	    // this one call is covered and a caller that had the flag set keeps it.
	    insertStringValid = true;
            super.setText(sb.toString());
            insertStringValid = isThisValid;
	    event.consume();

	    // Update separator positions and the mask for the new month length
	    resetPosition(i,reverseGenMonth.length() - 3,pos);

	    setCaretPosition(pos);	
	    fireDateEvent();
        }

        else 
        {
            // The month part is not valid, so the key is rejected: beep if enabled, notify
            // listeners, and consume the event so the field does not insert it.
            invalidKeyBeep();
            fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
            event.consume();
        }

    }


    /** This method provides methods depending on the range of letters entered, month is validated for 3 letters 
      * @param     ch        The key character pressed
      * @param     pos	  The caret position
      * @param	   event	  The KeyEvent on initiating the validation
      * @param     start      The start position of the key pressed
      * @param     caretPos	      The caret position
      * @return 	  void	 
      */                                 
    private void month_3Validation(char ch, int pos, KeyEvent event, int start, int caretPos){

	// To find if the inputed character is entered at the position of literals
        int count = 0;
        // Only letters can form a month name. Anything else is rejected before the buffer is
        // touched.
        if(!Character.isLetter(ch)){
	    invalidKeyBeep();
	    fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
	    event.consume();
	    return;
        }

	// Checking for the occurence within first month position
	for(int i=start; i<=start+2; i++)
	{
	    if(sb.charAt(i) == displayEditableChar) 
	        count=count+1;
	}		             
		      
	// If the key pressed within the range and within month context
	if(count == 0)
	{
	    char[] monthArray = new char[1];
	    monthArray[0] = ch;
            String month = new String(monthArray);

	    if(!isMonthCharValid(month)){
	        invalidKeyBeep();
	        fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
	        event.consume();
                return;
            }

            count = 3;
	    sb.setCharAt(start,displayEditableChar);
	    sb.setCharAt(start+1,displayEditableChar);
	    sb.setCharAt(start+2,displayEditableChar);
	}  

	// Every case returns, so none falls through. count is the number of month cells still showing
	// the placeholder: 3 means the first letter is being typed, 2 the second, 1 the third.
	switch(count){

	    case 1 :   { 
                           char[] dupStr = new char[3];
                           dupStr[0] = sb.charAt(start);
			   dupStr[1] = sb.charAt(start+1);
			   dupStr[2] = ch;
                           String str = new String(dupStr);                           

			   if(isMonthCharValid(str)) 
                           {
			       
	
			       // Once the typed prefix is enough for isMonthCharValid to resolve a single
			       // month, the whole short month is written at once. The caret moves one past it
			       // on the last mask cell, otherwise two, to get past the separator.
			       if(resolved){

                                   String monthTemp = resolvedShortMonth;
				   sb.setCharAt(start,monthTemp.charAt(0));
				   sb.setCharAt(start+1,monthTemp.charAt(1));
				   sb.setCharAt(start+2,monthTemp.charAt(2));
			           dateValidation1(monthTemp.substring(0,3));
		                   boolean isThisValid = insertStringValid;
	                           insertStringValid = true;
				   super.setText(sb.toString());
		                   insertStringValid = isThisValid;
				   fireDateEvent();
				   // To consume the KeyEvent and no further action not to be 
			           // performed by the system
				   event.consume();
				   if(caretPos == (maskLength -1))   
			               setCaretPosition((caretPos) + 1);
			           else 
				       setCaretPosition((caretPos) + 2);
				   return;	
                               }
		
			       // The third letter is stored upper case, the second lower case and the first
			       // upper case, as the cases below do.
			       sb.setCharAt(start+2,Character.toUpperCase(ch));
		               boolean isThisValid = insertStringValid;
	                       insertStringValid = true;
			       super.setText(sb.toString());
		               insertStringValid = isThisValid;
			       fireDateEvent();
			       // To consume the KeyEvent and no further action not to be 
			       // performed by the system
			       event.consume();
			       setCaretPosition(start + 3);
		               return;

                           }
			   else{
			       invalidKeyBeep();
			       fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
			       event.consume();
			       return;
			   }
                  }              

	    case 2 :   { 
			  char[] monthArray = new char[2];

                          monthArray[0] = sb.charAt(start);
			  monthArray[1] = ch;
			  String monthTemp = new String(monthArray);

			  if(isMonthCharValid(monthTemp)) 
                          {

			      if(resolved){

				  String monthtemp = resolvedShortMonth;
				  sb.setCharAt(start,monthtemp.charAt(0));
				  sb.setCharAt(start+1,monthtemp.charAt(1));
				  sb.setCharAt(start+2,monthtemp.charAt(2));
			          dateValidation1(monthtemp.substring(0,3));
		                  boolean isThisValid = insertStringValid;
	                          insertStringValid = true;
				  super.setText(sb.toString());
		                  insertStringValid = isThisValid;
				  fireDateEvent();
				  // To consume the KeyEvent and no further action not to be 
			          // performed by the system
				  event.consume();
				  if(caretPos == (maskLength -1))   
			              setCaretPosition((caretPos) + 1);
			          else 
				      setCaretPosition((caretPos) + 2);
				  return;	
                              }
                    
			      sb.setCharAt(start+1,Character.toLowerCase(ch));
		              boolean isThisValid = insertStringValid;
	                      insertStringValid = true;
			      super.setText(sb.toString());
		              insertStringValid = isThisValid;
			      fireDateEvent();
			      // To consume the KeyEvent and no further action not to be 
			      // performed by the system
			      event.consume();
			      setCaretPosition(start + 2);
		              return;
                          }
			  else{
			       invalidKeyBeep();
			       fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
			       event.consume();
			       return;
			  } 
                    }  
	    case 3 :   {       
                      
			   char[] dateArray = new char[1];
                           dateArray[0] = ch;
                           String date = new String(dateArray);

			   if(isMonthCharValid(date))  
                            {

			        if(resolved){

				    String monthTemp = resolvedShortMonth;
				    sb.setCharAt(start,monthTemp.charAt(0));
				    sb.setCharAt(start+1,monthTemp.charAt(1));
				    sb.setCharAt(start+2,monthTemp.charAt(2));
			            dateValidation1(monthTemp.substring(0,3));
		                    boolean isThisValid = insertStringValid;
	                            insertStringValid = true;
				    super.setText(sb.toString());
		                    insertStringValid = isThisValid;
				    fireDateEvent();
				    // To consume the KeyEvent and no further action not to be 
			            // performed by the system
				    event.consume();
				   if(caretPos == (maskLength -1))   
			               setCaretPosition((caretPos) + 1);
			           else 
				       setCaretPosition((caretPos) + 2);
				   return;	
                               }

			        sb.setCharAt(start,Character.toUpperCase(ch));
		                boolean isThisValid = insertStringValid;
	                        insertStringValid = true;
			        super.setText(sb.toString());
		                insertStringValid = isThisValid;
			        fireDateEvent();
			        // To consume the KeyEvent and no further action not to be 
			        // performed by the system
			        event.consume();
			        setCaretPosition(start+1);
		                return;
                            }
			   else {
			        invalidKeyBeep();
			        fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
			        event.consume();
			        return;
			   }		
                   }
    }            
}
            	
 		

    /** This method validates the month character entered for a month shown by its full name
        * @param     ch        The key character pressed
        * @param	   caretPos	  The caret position
        * @param	   event	  The KeyEvent on initiating the validation
        * @param     i          Integer values to contain the start of the text    
        * @param     caretPos2  The caret position used for the resolved month
        * @param	   beforePos	Index of the selected part passed on to resetPosition
        * @return 	  void	 
        */
    private void month_4Validation(char ch, int caretPos, KeyEvent event, int i, int caretPos2, int beforePos){

	// To find if the inputed character is entered at the position of literals
        int count = 0;
        if(!Character.isLetter(ch)){
	    invalidKeyBeep();
	    fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
	    event.consume();
	    return;
        }		       

        // Checking for the occurence within first month position
	for(int j=i; j<=i+2; j++)
	{
	     if(sb.charAt(j) == displayEditableChar) 
	         count=count+1;
	}

	// If the key pressed within the range and within month context
	if(count == 0)
	{
	    char[] monthArray = new char[1];
	    monthArray[0] = ch;
            String month = new String(monthArray);

	    if(!isMonthCharValid(month)){
	        invalidKeyBeep();
	        fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
	        event.consume();
                return;
            }

	    // A first letter typed on a separator is moved to the start of the month.
	    if(caretPos == first || caretPos == last)
	        setCaretPosition(i);

	    caretPos = getCaretPosition();
	    // (char)127 is the delete character. If month text was removed, every cached position is
	    // rebuilt from newMaskText. In MM/DD format there is no second separator, so last is the
	    // mask length.
	    boolean isMonthDeleted = deleteMonthText((char)127);
	    if(isMonthDeleted){
		maskLength = newMaskText.length();
		sb = new StringBuffer(newMaskText);
		first = newMaskText.indexOf(separator.charAt(0));
		if(mdFormat)
		    last = maskLength;
		else		
		    last = newMaskText.lastIndexOf(separator.charAt(0));
       	     	dummyMask = mask;
		// After the month text is cleared, caretPos2 is reset to the third cell of the month,
		// which is the base that diff is computed from below.
		caretPos2 = i + 2;
	    }           
	    count = 3;
	}

        switch(count)
        {
            case 1 :
                    {
			  char[] dupStr = new char[3];
                          dupStr[0] = sb.charAt(i);
			  dupStr[1] = sb.charAt(i+1);
			  dupStr[2] = ch;
                          String str = new String(dupStr);                           
			  
			  if(isMonthCharValid(str))
                          {
			      if(resolved){
                                  String monthTemp = resolvedShortMonth;
			          dateValidation1(monthTemp.substring(0,3));
			          String reverseGenMonth = resolvedMonth;
			          // diff is the last index of the full name. With i 0, caretPos2 2 and
			          // "September" (9 letters), diff is 2 + 9 - 3 = 8, so insertText covers
			          // positions 0 through 8.
			          int diff = caretPos2 + reverseGenMonth.length() - 3;
			          insertText(reverseGenMonth,i,diff);
		                  boolean isThisValid = insertStringValid;
	                          insertStringValid = true;
			          super.setText(sb.toString());
		                  insertStringValid = isThisValid;
				  // To consume the KeyEvent and no further action not to be 
			          // performed by the system
				  event.consume();
				  resetPosition(beforePos,reverseGenMonth.length() - 3,i);
	    	    		  fireDateEvent();
			          if(diff == (maskLength -1))   
			              setCaretPosition((diff) + 1);
		                  else 
				      setCaretPosition((diff) + 2);
			          return;	
                              }

			      sb.setCharAt(i+2,Character.toUpperCase(ch));
		              boolean isThisValid = insertStringValid;
	                      insertStringValid = true;
			      super.setText(sb.toString());
		              insertStringValid = isThisValid;
			      fireDateEvent();
			
			      // To consume the KeyEvent and no further action not to be 
			      // performed by the system
			      event.consume();
			      setCaretPosition(i+3);
		              return;
                          }
			  invalidKeyBeep();
			  fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
			  event.consume();
		          return;
	   } 
            case 2 :   {
                          char[] dupStr = new char[2];
                          dupStr[0] = sb.charAt(i);
			  dupStr[1] = ch;
                          String str = new String(dupStr);                           
			  
			  if(isMonthCharValid(str))
                          {
			      if(resolved){
                                  String monthTemp = resolvedShortMonth;
			          dateValidation1(monthTemp.substring(0,3));
			          String reverseGenMonth = resolvedMonth;
			          int diff = caretPos2 + reverseGenMonth.length() - 3;
			          insertText(reverseGenMonth,i,diff);

		                  boolean isThisValid = insertStringValid;
	                          insertStringValid = true;
			          super.setText(sb.toString());
		                  insertStringValid = isThisValid;
				  // To consume the KeyEvent and no further action not to be 
			          // performed by the system
				  event.consume();
			 	  resetPosition(beforePos,reverseGenMonth.length() - 3,i);
	    	    		  fireDateEvent();
			          if(diff == (maskLength -1))   
			              setCaretPosition((diff) + 1);
		                  else 
				      setCaretPosition((diff) + 2);
			          return;	
                              }

			      sb.setCharAt(i+1,Character.toLowerCase(ch));
		              boolean isThisValid = insertStringValid;
	                      insertStringValid = true;
			      super.setText(sb.toString());
		              insertStringValid = isThisValid;
			      fireDateEvent();
					
			      // To consume the KeyEvent and no further action not to be 
			      // performed by the system
			      event.consume();
			      setCaretPosition(i+2);
		              return;
		          }

			  invalidKeyBeep();
			  fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
			  event.consume();
		          return;
	   } 

	    case 3 :   {       
                           char[] dateArray = new char[1];
                           dateArray[0] = ch;
                           String date = new String(dateArray);

			   if(isMonthCharValid(date))  
                            {

			        if(resolved){

                                    String monthTemp = resolvedShortMonth;
			            dateValidation1(monthTemp.substring(0,3));
			            String reverseGenMonth = resolvedMonth;
			            int diff = caretPos2 + reverseGenMonth.length() - 3;
			            insertText(reverseGenMonth,i,diff);
		                    boolean isThisValid = insertStringValid;
	                            insertStringValid = true;
			            super.setText(sb.toString());
		                    insertStringValid = isThisValid;
				    // To consume the KeyEvent and no further action not to be 
			            // performed by the system
				    event.consume();
				    resetPosition(beforePos,reverseGenMonth.length() - 3,i);
	    	    		    fireDateEvent();
			            if(diff == (maskLength -1))   
			                setCaretPosition((diff) + 1);
		                    else 
				        setCaretPosition((diff) + 2);
			            return;	
                                }		 

				sb.setCharAt(i,Character.toUpperCase(ch));
		                boolean isThisValid = insertStringValid;
	                        insertStringValid = true;
			        super.setText(sb.toString());
		                insertStringValid = isThisValid;
			        fireDateEvent();

			        // To consume the KeyEvent and no further action not to be 
			        // performed by the system
				event.consume();
				setCaretPosition(i+1);
		                return;
			   }
			   invalidKeyBeep();
			   fireInvalidInputPressed(new InvalidInputEvent(this,event.getKeyChar()));
			   event.consume();
			   return;
                   }
        }
    }

    /** This method is inherited from MouseListener interface and it handles mouse events on the IDate object 
      * @param     me        Object of MouseEvent
      * @return 	  void	 
      */    
    public void mouseClicked(MouseEvent me){

    }

    /** This method is inherited from MouseListener interface and it handles mouse events on the IDate object 
      * @param     me        Object of MouseEvent
      * @return 	  void	 
      */    
    public void mouseEntered(MouseEvent me){

    }

    /** This method is inherited from MouseListener interface and it handles mouse events on the IDate object 
      * @param     me        Object of MouseEvent
      * @return 	  void	 
      */    
    public void mouseExited(MouseEvent me){

    }

    /** This method is inherited from MouseListener interface and it handles mouse events on the IDate object 
      * @param     me        Object of MouseEvent
      * @return 	  void	 
      */    
    public void mousePressed(MouseEvent me){

    }

    /** This method is inherited from MouseListener interface and it handles mouse events on the IDate object 
      * @param     me        Object of MouseEvent
      * @return 	  void	 
      */    
    public void mouseReleased(MouseEvent me){

        // A popup-trigger release is consumed, so later handlers see it as consumed.
        if (me.isPopupTrigger()) {
	    me.consume();
	    return;
	} 
    }

    /** Remove the InvalidInputListener from the IDate object
      * @param    listener  The InvalidInputListener to be removed from the IDate object
      * @return   void
      */    
    public void removeInvalidInputListener(InvalidInputListener listener)
    {
        // The multicaster returns the new chain, which may be null once the last listener is
        // removed.
        invalidInputListener = InvalidInputListenerEventMulticaster.remove(invalidInputListener,listener);
    }

    /** This method resets caret position based on the selected part of IDate
      * @param     num	index number
      * @return 	  void	 
      */
    private void resetPosition(int num, int diff, int caretPos){

	// Start from a fresh copy of mask rather than dummyMask, so repeated calls do not pile up
	// extra 'M' cells.
	StringBuffer duplicate = new StringBuffer(mask);
	
	// num is the index of the selected part. At 0 both separators follow the month and shift, at 1
	// only the last one does, and at 2 neither moves. When diff is zero or less the insert loops
	// do not run.
	switch(num){

	    case 0 :    first = first + diff;
			last = last + diff;
	     	        // Extra cells go in after the three base month cells. With caretPos 0 and diff
	     	        // 6, 'M' is inserted at positions 3 through 8.
	     	        for(int k=3; k<diff+3; k++){
	                    char ch1 = 'M';
                            duplicate.insert(caretPos+k,ch1);
			}
		        break;

            case 1 :    last = last + diff;
	     	        for(int k=3; k<diff+3; k++){
	                    char ch1 = 'M';
                            duplicate.insert(caretPos+k,ch1);
			}
		        break;

	    case 2 :    for(int k=3; k<diff+3; k++){
	                    char ch1 = 'M';
			    duplicate.insert(caretPos+k,ch1);
			}
		        break;

	}

	// dummyMask and maskLength must always describe the same layout, because later indexOf('M')
	// and bounds checks read them together.
	dummyMask = duplicate.toString();
	maskLength = dummyMask.length();
	
    }

    /** This method validates the separator inputed by the user for the private variable used in IDate
      * @param     str	The String to be validated as separator
      * @return 	  boolean	 
      */
    private boolean separatorValidation(String str){

        // A separator must be exactly one character and can be neither a letter or digit nor the
        // editable-position character. Otherwise it could not be told apart from date content.
        if(str.length() != 1)
	    return false;
	else{
	    if(Character.isLetterOrDigit(str.charAt(0)) || (str.charAt(0) == displayEditableChar)) 
	        return false;
	    else 
		return true;
	}
    }

    /** Sets whether a beep should emitted on an invalid key press. 
      * @param        beepOnError      <code>true</code> to cause a beep on invalid input;<br><code>false</code> to not cause a beep.
      */
    public void setBeepOnError(boolean beepOnError) 
    {
        // The old value is kept so the property change event carries both values.
        boolean beepValue = beep;
        beep = beepOnError;
        firePropertyChange("beep", beepValue, beep);
    }

    /** Sets the century part of the default date for the IDate object
      * @param    cent      The century value to be set
      * @return   void
      * @exception IllegalArgumentException   Invalid Century Exception
      */
    public void setCentury(int cent) throws IllegalArgumentException
    {  
        // Centuries outside 15..99 are rejected before any state changes.
        if(cent < 15 || cent > 99){
	    throw new IllegalArgumentException("Invalid Century Exception");
        }    

       	 
        // "00-1" in year means no year has been set, so the default century and year are used as
        // the base.
        if(year.equals("00-1")){
	    year = defaultCentury + defaultYear;
	    century = defaultCentury;
	}
        String myCent = String.valueOf(cent).trim();
	// The new century is joined to the last two digits of the current year. For example century 19
	// with year "2024" gives 1924.
	int centuryYear = Integer.parseInt(myCent+year.substring(2,4));
	
	// Years before 1582, the start of the Gregorian calendar, are rejected. Century 15 with year
	// "..81" gives 1581 and throws.
	if(centuryYear < 1582)
	    throw new IllegalArgumentException("Invalid Century Exception");

	century = myCent;
	year= String.valueOf(centuryYear);
	
        // Taken before dateValidation3 runs, so the four digits written below are the ones
        // computed here.
        String dummyYear = year;
	     
	// Validating the year if a day is also set
	dateValidation3(false);
        int yearLen = dummyMask.indexOf('y');
        int yearMax = dummyMask.lastIndexOf('y');
        yearMax = yearMax - yearLen;
        // Only a four-cell year outside MM/DD format is written back. yearMax is last index minus
        // first index of 'y', so a two-digit year gives 1 and is skipped.
        if(yearMax != 1 && !mdFormat){
            sb.setCharAt(yearLen,dummyYear.charAt(0));
	    sb.setCharAt(yearLen+1,dummyYear.charAt(1));
            sb.setCharAt(yearLen+2,dummyYear.charAt(2));
	    sb.setCharAt(yearLen+3,dummyYear.charAt(3));
         }
        boolean isThisValid = insertStringValid;
        insertStringValid = true;
        super.setText(sb.toString());
        insertStringValid = isThisValid;
	    
	fireDateEvent();

    }

    /** Sets the current date of the IDate object. Assumes that the <code>parameter date</code> is not 
      * <code>null</code>. All fields of the current pointer object should be set accordingly for the particular date. 
      * This method affects the IDate value, and IDate methods that return information about the value, such as 
      * <code>getText()</code>. If the date is set to <code>null</code>, an <code>IllegalArgumentException</code> 
      * is thrown; the current value remains unchanged.
      * @param	date  Object of the Date class stored for default date
      * @return 	void                          
      * @exception IllegalArgumentException  Invalid Date Exception
      */
    public void setDate(Date date) throws IllegalArgumentException
    {  
        // At design time the call is ignored and no exception is thrown, even for null.
        if(Beans.isDesignTime())
	    return;
	if(date == null)
	    throw new IllegalArgumentException("Invalid Date Exception");

        GregorianCalendar cal = new GregorianCalendar();
	cal.setTime(date);
	int day = cal.get(Calendar.DAY_OF_MONTH);
	int month = cal.get(Calendar.MONTH);
	// The year is split as text: 2024 gives century 20 and year 24. A year with fewer than four
	// digits makes substring(2,4) throw.
	String year = String.valueOf(cal.get(Calendar.YEAR));
	int century = Integer.parseInt(year.substring(0,2));
	int yearInt = Integer.parseInt(year.substring(2,4));
	
	// Calendar.MONTH counts from 0, so one is added. The day is set after the month, year and
	// century it belongs to.
	this.setMonth(month+1);
	this.setYear(yearInt);
	this.setCentury(century);
	this.setDay(day);
	
	// The old value is read before this.date is replaced, so the property change carries both
	// values.
	Date oldDate = this.date.getTime();
	
	this.date = cal;
	firePropertyChange("date",oldDate, this.date.getTime());
    }

    /** Sets the locale of the IDate object
      * @param    loc      The value of the locale to be stored as the default locale for IDate object
      * @return   void
      * @exception IllegalArgumentException  Locale not supported exception
      */
    public void setDateLocale(Locale loc) throws IllegalArgumentException
    {
        if(loc == null){
	    throw new IllegalArgumentException("Locale not supported exception");
	}
       	 
        Locale oldLocale = locale;
        int month;
        // The current month number is read before the locale changes, so it can be set again using
        // the new locale's month names.
        month = dummyMask.indexOf('M');
        String monthInt = "";
        if(month != -1){
            int monthEnd = dummyMask.lastIndexOf('M');
            if(isMonthValidated())
                monthInt = convertMonth(sb.toString().substring(month,monthEnd+1));
        }
        // The names are compared as display text in the JVM's default locale, so the rejected set
        // depends on that locale.
        if(loc.equals(null) || loc.getDisplayCountry().equals("China") || loc.getDisplayCountry().equals("Ukraine") ||
           loc.getDisplayCountry().equals("Serbia") || loc.getDisplayCountry().equals("Russia") || 
           loc.getDisplayCountry().equals("Macedonia") || loc.getDisplayCountry().equals("Korea") || 
           loc.getDisplayCountry().equals("Japan") || loc.getDisplayCountry().equals("Israel") ||
	   loc.getDisplayCountry().equals("Greece") || loc.getDisplayCountry().equals("Belarus") || 
           loc.getDisplayCountry().equals("Egypt") || loc.getDisplayCountry().equals("Latvia") || 
           loc.getDisplayCountry().equals("Croatia") || loc.getDisplayCountry().equals("Bulgaria") || 
           loc.getDisplayCountry().equals("Turkey") || loc.getDisplayCountry().equals("Iceland") || 
           loc.getDisplayCountry().equals("Czech Republic") || loc.getDisplayLanguage().equals("Catalan") ||
           loc.getDisplayName().equals("French (Canada)") || loc.getDisplayName().equals("Chinese (ROC)") ||
           loc.getDisplayCountry().equals("Estonia"))
	    throw new IllegalArgumentException("Locale not supported exception");
        else {
        
               // The locale is stored before setLocaleMonthNames runs, so the names are built for
               // the new locale.
               this.locale = loc;
	       setLocaleMonthNames();
	
               // Assign the month in current locale
	       if(month != -1){
		   if(isMonthValidated()){
                       // A month number that setMonth rejects is ignored, and the locale change
                       // still completes and fires its event.
                       try{
			   setMonth(Integer.parseInt(monthInt));
		       }
		       catch(IllegalArgumentException e){
		       }
		   }
                } 
	
            
            firePropertyChange("defaultLocale", oldLocale, locale);
        }
    }

}
