package com.ibm.mask.idate;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

/**
 * IDate is a swing text field designed for the input and display of a date through a mask.
 * <P>
 * While typing into the IDate component, the component intercepts and validates the typed inputs.
 * An invalid input does not change the data in the component; it beeps and is reported as an
 * InvalidInputEvent to the registered invalid input listeners.
 */

public class IDate extends JTextField implements FocusListener, KeyListener, MouseListener
{
	
	private boolean monthIncDec = true;
	private int tempEND = -1;
	private int tempMIDDLE = -1;
	private int tempSTART = -1;
	
	/**
	 * Marks the length of the current month (1: 30 days, 2: 31 days, 3: 29 days, 4: 28 days).
	 */
	private int monthMarker;
	
	/** Char used to indicate editable portion in the displayed text */
	private char displayEditableChar = '_';
	
	/**
	 * the length of the input data.
	 */
	private int maskLength;
	
	private int first;
	private int last;
	private String dummyMask;
	private StringBuffer sb;
	 // Set while the component itself updates the text.
	boolean insertStringValid = false;  
	
	/**
	 * Steps the day up by one, e.g. 09 to 10. Past the month's end, as judged by dateValidation2,
	 * the month is stepped forward and the day restarts at 01. Beyond 31 the day wraps to 01
	 * without touching the month. A day that fails isDayValidated is rejected like an invalid key.
	 */
	private void day_1Increment(int dUpdate, KeyEvent dKEvt, int lengthD)
	{
		
		if(!isDayValidated())
		{
			invalidKeyBeep();
			fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
			dKEvt.consume();
			return;
		
		}
		char ch1 = '0';
		// A blank leading digit counts as '0', so "_5" reads as 5.
		if(sb.charAt(dUpdate) != displayEditableChar)
		{
			ch1 = sb.charAt(dUpdate);
		}
		String s = new String(new char[] { ch1, sb.charAt(dUpdate+1) });
		int z = Integer.parseInt(s);
		z++;
		
		// f3 is true here and false in day_Decrement. The month routine used depends on which of
		// tempSTART, tempMIDDLE or tempEND holds 3, 4 or 2.
		boolean f3 = true;
		// day past the end of the month: step the month forward and restart at day 1
		if(dateValidation2(String.valueOf(z)) == true)
		{	if((tempSTART == 3) || (tempEND == 3) || (tempMIDDLE == 3))
			{
				month_2Increment(dummyMask.indexOf('M'), dKEvt, f3);
			}

			else if((tempSTART == 4) || (tempEND == 4) || (tempMIDDLE == 4))
			{
				int j = dummyMask.indexOf('M');
				// The caret is set to 0, first + 1 or last + 1 before the call, paired with index
				// 0, 1 or 2, depending on which of tempSTART, tempMIDDLE or tempEND is 4.
				if(tempSTART == 4)
				{
					setCaretPosition(0);
					month_3Increment(j, dKEvt, 0, f3);
				}
				else if(tempMIDDLE == 4)
				{
					setCaretPosition(first + 1);
					month_3Increment(j, dKEvt, 1, f3);
				}
				else
				{
					setCaretPosition(last + 1);
					month_3Increment(j, dKEvt, 2, f3);
				}
			}
			else if((tempSTART == 2) || (tempEND == 2) || (tempMIDDLE == 2))
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 2, f3);
				
			}
			else
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 1, f3);
			}
			
			// When monthIncDec is false the month was not stepped, so the caret goes back and the
			// day is left as it was.
			if(!monthIncDec)
			{
				setCaretPosition(dUpdate);
				return;
			}
			else
			{
				z=1;
				// With lengthD 5 the leading digit is blanked, so the day shows as "_1".
				if(lengthD == 5)
				{
					int j1 = dummyMask.indexOf('d');
					sb.setCharAt(j1, displayEditableChar);
				}
			}
			
		}
		else if(z>31)
		{
			z=1;
			if(lengthD == 5)
			{
				int j1 = dummyMask.indexOf('d');
				sb.setCharAt(j1, displayEditableChar);
			}
			
		}
		// Pads to two digits: 7 becomes "07".
		String s7 = String.valueOf(z).trim();
		if(s7.length() == 1){
			s7 = new String(new char[] {'0', s7.charAt(0)});
		}	
		
		int j = dummyMask.indexOf('d');
		// A blank leading digit stays blank when the new day is below 10, so "_9" stepped down
		// shows "_8", not "08".
		if(sb.charAt(j) == displayEditableChar && s7.charAt(0) == '0'){	
			sb.setCharAt(j + 1, s7.charAt(1));
		}
		else{	
			sb.setCharAt(j, s7.charAt(0));
			sb.setCharAt(j + 1, s7.charAt(1));
		}
		
		// The flag is raised only around the component's own setText and then restored, so a
		// caller that had already set it keeps its value.
		boolean sHolder = insertStringValid;
		insertStringValid = true;
		super.setText(sb.toString());		
		insertStringValid = sHolder;		
		dKEvt.consume();
		fireDateEvent();
		setCaretPosition(j);			

	}	
	
	/**
	 * Validates a typed day digit. A caret x at h or h+1 edits the leading digit at h+1, and x at
	 * h+2 edits the second digit. Rejected keys beep, fire an InvalidInputEvent and are consumed.
	 * Accepted keys rewrite the text, fire a date event and move the caret.
	 */
	private void day_2Validation(char cKecChar, int x, KeyEvent dKEvt, int h, int loc)
	{
	
		if(!Character.isDigit(cKecChar))
		{
			fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
			invalidKeyBeep();
			dKEvt.consume();
			return;
		}				
		else if(x == h|| x == h + 1)
		{
			if(sb.charAt(h + 2) == displayEditableChar)
			{
				// With the second digit blank, a key above '3' cannot start a two-digit day, so it
				// becomes the whole day. For example '5' gives "05", and the caret moves past the
				// field, capped at maskLength.
				if(cKecChar > '3')
				{
					sb.setCharAt(h + 1, '0');
					sb.setCharAt(h + 2, cKecChar);		
					boolean sHolder = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());					
					insertStringValid = sHolder;						
					fireDateEvent();
					dKEvt.consume();
					if(loc + 1 > maskLength){
						setCaretPosition(maskLength);
					}
					else{
						setCaretPosition(loc + 1);
					}													
					return;
				}	
		
				char ch1 = (new String(new char[]{cKecChar, '0'})).toCharArray()[0];
				String s = new String(new char[] { ch1, '0' });
				
				// Only a nonzero leading digit is checked, using its smallest day ("20" for '2').
				// A true result from dateValidation2 means the value is rejected.
				if(ch1 != '0')
				{
					if(dateValidation2(s) == true)
					{
						invalidKeyBeep();
						fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
						dKEvt.consume();
						return;
					}
				}
				sb.setCharAt(h + 1, cKecChar);
				boolean sHolder = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());					
				insertStringValid = sHolder;						
				fireDateEvent();
				dKEvt.consume();
				setCaretPosition(h + 2);	
				return;
			}
			else if((sb.charAt(h + 2) == '0') && cKecChar == '0')
			{
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
				dKEvt.consume();
				return;
			}
			else if(cKecChar > '3')
			{
				sb.setCharAt(h + 1, '0');
				sb.setCharAt(h + 2, cKecChar);	
				boolean sHolder = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());				
				insertStringValid = sHolder;									
				fireDateEvent();
				dKEvt.consume();
				setCaretPosition(h + 2);
				return;
			}
			// a '3' before a second digit above '1' becomes 30, except in February
			else if((sb.charAt(h + 2) > '1') && cKecChar == '3' && getMonth() != 2){
				sb.setCharAt(h + 1, cKecChar);
				sb.setCharAt(h + 2, '0');	
				super.setText(sb.toString());					
				fireDateEvent();
				dKEvt.consume();
				setCaretPosition(h + 2);
				return;
			}	
			char ch = (new String(new char[]{cKecChar, sb.charAt(h + 2)})).toCharArray()[0];
			
			String s = new String(new char[] { ch, sb.charAt(h + 2) });
			boolean f1 = false;
			f1 = dateValidation2(s); 
			if(f1 == false)
			{
				sb.setCharAt(h + 1, cKecChar);
				boolean sHolder = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());					
				insertStringValid = sHolder;																		
				fireDateEvent();
				dKEvt.consume();
				setCaretPosition(h + 2);
			}
			else
			{
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
				dKEvt.consume();
				return;
			}

		}
		else if(x == h + 2)
		{
			boolean checkPair = true;

			// A leading digit above '2' accepts only '0' or '1' after it, so 32 is refused.
			if(sb.charAt(h + 1) != displayEditableChar && sb.charAt(h + 1) > '2' && cKecChar > '1')
			{
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
				dKEvt.consume();
				return;
			}
			// After a blank or '0' leading digit, a '0' is refused (no day 00). Otherwise the
			// leading digit becomes '0', so "_5" turns into "05" with no pair check.
			if(sb.charAt(h + 1) == '0' || sb.charAt(h + 1) == displayEditableChar)
			{
				if(cKecChar == '0')
				{
					invalidKeyBeep();
					fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
					dKEvt.consume();
					return;
				}
				sb.setCharAt(h + 1, '0');
				checkPair = false;
			}
			if(checkPair)
			{
				String s = new String(new char[] { sb.charAt(h + 1), cKecChar });
				if(dateValidation2(s) == true)
				{
					invalidKeyBeep();
					fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
					dKEvt.consume();
					return;
				}
			}
			
			sb.setCharAt(h + 2, cKecChar);
			boolean sHolder = insertStringValid;
			insertStringValid = true;
			super.setText(sb.toString());					
			insertStringValid = sHolder;																	
			fireDateEvent();
			dKEvt.consume();
			if(loc + 1 > maskLength){
				setCaretPosition(maskLength);
			}
			else{
				setCaretPosition(loc + 1);
			}
		}
	}

	/**
	 * Works like day_2Validation, with two differences. A leading '0' is never accepted. A key
	 * above '3' typed on the leading digit of a filled day blanks the leading digit, giving "_5"
	 * instead of "05".
	 */
	private void day_1Validation(char cKecChar, int x, KeyEvent dKEvt, int h, int loc)
	{
		if(!Character.isDigit(cKecChar))
		{
			fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
			invalidKeyBeep();
			dKEvt.consume();
			return;
		}		
		else if(x == h || x == h+1)
		{
			char ch;
			
			if( cKecChar == '0')
			{
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
				dKEvt.consume();
				return;
			}
	
			else if(sb.charAt(h + 2) == displayEditableChar)
			{
				
				if(cKecChar > '3')
				{
					sb.setCharAt(h + 1, '0');
					sb.setCharAt(h + 2, cKecChar);
					boolean sHolder = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());					
					insertStringValid = sHolder;																							
					fireDateEvent();
					dKEvt.consume();
					if(loc + 1 > maskLength){
						setCaretPosition(maskLength);
					}
					else{
						setCaretPosition(loc + 1);
					}	
					return;	
				}
				else
				{
					ch = (new String(new char[]{cKecChar, '0'})).toCharArray()[0];	
					String s = new String(new char[] { ch, '0' });
					
					if(ch != '0')
					{
						if(dateValidation2(s) == true)
						{
							invalidKeyBeep();
							fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
							dKEvt.consume();
							return;
						}
					}
					sb.setCharAt(h + 1, cKecChar);
					boolean sHolder = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());				
					insertStringValid = sHolder;								
					fireDateEvent();
					dKEvt.consume();							
					setCaretPosition(h + 2);
					return;
				}

			}

			else if(sb.charAt(h + 2) == '0' && cKecChar == '0')
			{
				sb.setCharAt(h + 1, cKecChar);
				sb.setCharAt(h + 2, '1');
				super.setText(sb.toString());				
				fireDateEvent();
				dKEvt.consume();							
				if((x == h || x == h + 1))				
	   				setCaretPosition(h + 2);									
				return;	
			}
			else if(cKecChar > '3')
			{
				// Leaves the leading digit blank, so '5' shows as "_5".
				sb.setCharAt(h+1, displayEditableChar);
				sb.setCharAt(h+2, cKecChar);
				boolean sHolder = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());					
				insertStringValid = sHolder;
				fireDateEvent();
				dKEvt.consume();                            
				setCaretPosition(h + 2);
				return;
			}
			// a '3' before a second digit above '1' becomes 30, except in February
			else if((sb.charAt(h + 2) > '1') && cKecChar == '3' && getMonth() != 2)
			{
				sb.setCharAt(h + 1, cKecChar);
				sb.setCharAt(h + 2, '0');
				super.setText(sb.toString());					
				fireDateEvent();
				dKEvt.consume();
				setCaretPosition(h + 2);
				return;
			}	

			char ch1 = (new String(new char[]{cKecChar, sb.charAt(h + 2)})).toCharArray()[0];
			String s = new String(new char[] { ch1, sb.charAt(h + 2) });
			if(dateValidation2(s) == true)
			{
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
				dKEvt.consume();
				return;
			}

			else{
				sb.setCharAt(h + 1, cKecChar);
				boolean sHolder = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());				
				insertStringValid = sHolder;								
				fireDateEvent();
				dKEvt.consume();			
				setCaretPosition(h + 2);
			}												
		}
		
		else if(x == h + 2)
		{
			boolean checkPair = true;
			
			if(sb.charAt(h + 1) != displayEditableChar && sb.charAt(h + 1) > '2' && cKecChar > '1')
			{
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
				dKEvt.consume();
				return;
			}
			if(sb.charAt(h + 1) == '0' || sb.charAt(h + 1) == displayEditableChar)
			{
				if(cKecChar == '0')
				{
					invalidKeyBeep();
					fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
					dKEvt.consume();
					return;
				}
				sb.setCharAt(h + 1, '0');
				checkPair = false;
			}
			if(checkPair)
			{
				String s = new String(new char[] { sb.charAt(h + 1), cKecChar });
				if(dateValidation2(s) == true)
				{
					invalidKeyBeep();
					fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
					dKEvt.consume();
					return;
				}
			}
			
			sb.setCharAt(h + 2, cKecChar);
			boolean sHolder = insertStringValid;
			insertStringValid = true;
			super.setText(sb.toString());				
			insertStringValid = sHolder;								
			fireDateEvent();
			dKEvt.consume();	
			if(loc + 1 > maskLength){
				setCaretPosition(maskLength);
			}
			else{
				setCaretPosition(loc + 1);
			}
		}
	}

	/**
	 * Steps the day down by one. Below 01 with a validated month, the month is stepped back and
	 * the day becomes that month's last day, taken from monthMarker. With no validated month it
	 * wraps to 31.
	 */
	private void day_Decrement(int dUpdate, KeyEvent dKEvt, int lengthD)
	{
		
		if(!isDayValidated())
		{
			invalidKeyBeep();
			fireInvalidInputPressed(new InvalidInputEvent(this, dKEvt.getKeyChar()));
			dKEvt.consume();
			return;
		}
				
		char ch1 = '0';
		if(sb.charAt(dUpdate) != displayEditableChar)
		{
			ch1 = sb.charAt(dUpdate);
		}
		String s1 = new String(new char[] { ch1, sb.charAt(dUpdate + 1) });
		int z = Integer.parseInt(s1);
		
		z--;

		String s=String.valueOf(z);
		
		// With lengthD 5 any day under 10 loses its leading digit, e.g. 10 stepped down shows
		// "_9".
		if(z<=9) {			
			if(lengthD == 5) {			
				sb.setCharAt(dUpdate,displayEditableChar);			
			}
		}
		
		
		
		boolean f = false;
		// day went below 1: step the month back and take its last day
		if(z == 0 && isMonthValidated())
		{	
			if((tempSTART == 3) || (tempEND == 3) || (tempMIDDLE == 3))
			{
				month_2Increment(dummyMask.indexOf('M'), dKEvt, f);
			}
			else if((tempSTART == 4) || (tempEND == 4) || (tempMIDDLE == 4))
			{
				int j = dummyMask.indexOf('M');
				if(tempSTART == 4)
				{
					setCaretPosition(0);
					month_3Increment(j, dKEvt, 0, f);
				}
				else if(tempMIDDLE == 4)
				{
					setCaretPosition(first + 1);
					month_3Increment(j, dKEvt, 1, f);
				}
				else
				{
					setCaretPosition(last + 1);
					month_3Increment(j, dKEvt, 2, f);
				}
			}
			else if((tempSTART == 2) || (tempEND == 2) || (tempMIDDLE == 2))
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 2, f);
				
			}
			else
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 1, f);
			}
			
			if(!monthIncDec)
			{
				// Reset so the flag reads true for the next step.
				monthIncDec = true;
				setCaretPosition(dUpdate);
				return;
			}
			else
			{
				boolean f0 = false;
				f0 = dateValidation2(s);
				// s is "0" here. When dateValidation2 rejects it, the day becomes the month length
				// from monthMarker: 4 gives 28, 3 gives 29, 1 gives 30 and 2 gives 31.
				if(f0 == true)
				{
					if(monthMarker == 4)
					{
						z = 28;
					}
					else if(monthMarker == 3)
					{
						z = 29;
					}
					else if(monthMarker == 1)
					{
						z = 30;
					}
					else if(monthMarker == 2)
					{
						z = 31;
					}					
				}
			}

		}
		else if(z == 0 && !isMonthValidated())
		{
			z = 31;
		}
		
		
		String s7 = String.valueOf(z).trim();
		if(s7.length() == 1){
			s7 = new String(new char[] {'0', s7.charAt(0)});
		}		
		

		
		int j = dummyMask.indexOf('d');
		
		if(sb.charAt(j) == displayEditableChar && s7.charAt(0) == '0'){	
			sb.setCharAt(j + 1, s7.charAt(1));
		}
		else{	
			sb.setCharAt(j, s7.charAt(0));
			sb.setCharAt(j + 1, s7.charAt(1));
		}
		

		boolean sHolder = insertStringValid;
		insertStringValid = true;
		super.setText(sb.toString());		
		insertStringValid = sHolder;		
		fireDateEvent();
		dKEvt.consume();
		setCaretPosition(j);
	}
}
