package com.ibm.mask.idate;

import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

/**
 * A masked date field whose text always holds the whole mask. Unfilled positions show
 * displayEditableChar, and separators sit at first and last. Editing keys are handled in
 * keyPressed.
 */
public class IDate extends JTextField implements FocusListener, KeyListener, MouseListener {

	//caret positions corresponding to masks
	private static int START  = -1;
	/**
	 * These are static, so every IDate instance shares them. Each key press reloads them from this
	 * instance's temp values before the switches read them.
	 */
	private static int MIDDLE = -1;
	private static int END    = -1;

	/**
	 * Codes telling what lies before the first separator, between the separators, and after the
	 * last. The switches read 1 and 2 as month digits, 3 as full month, 4 as month before comma, 5
	 * and 6 as day digits, 7 and 8 as year digits.
	 */
	private int tempEND    = -1;
	private int tempMIDDLE = -1;
	private int tempSTART  = -1;
	private char displayEditableChar = '_'; // user editable character in the IDate text field
	private String separator = "/";
	private boolean mdFormat = false; // true if format entered by user is mm/dd else false
	private int maskLength, caretPos, first, last;
	private String mask,dummyMask, newMaskText;
	private StringBuffer sb;
	private String year; //holds the setting of the year
	private String defaultCentury;
	private String defaultYear;
	/**
	 * keyPressed raises this on entry and lowers it on every exit, so it is true only while a key
	 * is handled. Each super.setText call holds it true and then puts the previous value back.
	 */
	boolean insertStringValid = false;

	// In mm/dd format there is no year, so the year is always deemed valid.
	// Otherwise the year is valid only when none of its positions holds the
	// editable character.
	private boolean isYearValidated() {
		if (!mdFormat) {
		   // dummyMask positions line up with sb, so the 'y' span marks the year characters in the
		   // text.
		   int year_1 = dummyMask.indexOf('y'),year_4 = dummyMask.lastIndexOf('y');
		   for (int i = year_1;i<=year_4;i++)
			   if (sb.charAt(i) == displayEditableChar)
				   return false;
		   return true;
		}
	  return true; //mm/dd format
	}

	/**
	 * Edits are applied to sb, written to the text directly and the event consumed, so the default
	 * text handling never sees them. Keys not returned here go on to handleKeyPress.
	 */
	public void keyPressed(KeyEvent keyevent) {
		insertStringValid = true;
		if(!isEditable()){
			insertStringValid = false;
			return;
		}
		caretPos = getCaretPosition();
		boolean dateReplaced = false;
		char keyChar = keyevent.getKeyChar();

		if (keyChar == '\n') {		// on Enter, validate
			dateValidation();
			insertStringValid = false;
			return; 
		}
		// When deleteMonthText reports the month was replaced, the plain delete branches are
		// skipped and the mask is rebuilt from newMaskText below.
		if ((keyChar == '\b' || keyChar == '\177'|| keyChar == ' ')) {		//on backspace, delete or space
				dateReplaced = deleteMonthText(keyChar); //checks for the month string
		}
		if (keyChar == '\b' && !dateReplaced) {
			if (getSelectionStart() == getSelectionEnd()) {
				// make the previous character the editable character
				// and move the caret back
				if (caretPos == (first + 1) || caretPos == (last + 1)) {
					fieldValidation();
					sb.setCharAt(caretPos - 2, displayEditableChar);
					boolean tempSetFlag = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = tempSetFlag;
					fireDateEvent();
					keyevent.consume();
					setCaretPosition(caretPos - 2);
					insertStringValid = false;
					return;
				} else if (caretPos == 0) {
					invalidKeyBeep();
					keyevent.consume();
					insertStringValid = false;
					return;
				} else {
					sb.setCharAt(caretPos - 1, displayEditableChar);
					boolean tempSetFlag = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = tempSetFlag;
					fireDateEvent();
					keyevent.consume();
					setCaretPosition(caretPos - 1);
					insertStringValid = false;
					return;
				}
			} else {
				// Positions first and last are skipped so a selection delete keeps the separators.
				for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
					if (i != first && i != last) {
						sb.setCharAt(i, displayEditableChar);
					}
				}
				boolean tempSetFlag = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = tempSetFlag;
				fireDateEvent();
				keyevent.consume();
				setCaretPosition(caretPos);
				insertStringValid = false;
				return;
			}
		}
		
		 
		if (((keyChar == '\177') || (keyChar == ' ')) && !dateReplaced) {
			if (getSelectionStart() == getSelectionEnd()) {
				if (keyChar == ' ') {
					clearField(caretPos);
					boolean tempSetFlag = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = tempSetFlag;
					fireDateEvent();
					keyevent.consume();
					setCaretPosition(caretPos);
					insertStringValid = false;
					return;
				} else {
					// Delete on a separator, or at the end where no character follows, only beeps.
					if (caretPos == first || caretPos == last || caretPos == maskLength) {
						invalidKeyBeep();
						keyevent.consume();
						insertStringValid = false;
						return;
					}
					sb.setCharAt(caretPos,displayEditableChar);
					boolean tempSetFlag = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = tempSetFlag;
					fireDateEvent();
					keyevent.consume();
					setCaretPosition(caretPos);
					insertStringValid = false;
					return;
				}
			} else {
				for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
					if (i != first && i != last) {
						sb.setCharAt(i, displayEditableChar);
					}
				}
				if (keyChar == ' ') {		//space on '/' should not clear the field
					if (sb.charAt(getSelectionStart()) != separator.charAt(0)
							|| sb.charAt(getSelectionEnd() - 1) != separator.charAt(0)) {
						clearField(getSelectionEnd() - 1);
						clearField(getSelectionStart() + 1);
					}
				}
				boolean tempSetFlag = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = tempSetFlag;
				fireDateEvent();
				keyevent.consume();
				setCaretPosition(caretPos);
				insertStringValid = false;
				return;
			}

		}
		// The rebuilt mask may differ in length, so sb, first and last are recomputed and the
		// caret is clamped to it. In mm/dd format there is no second separator, so last becomes
		// maskLength and END is reached only with the caret at the end. This branch does not
		// return.
		if ((keyChar == '\b' || keyChar == '\177' || keyChar == ' ') && dateReplaced) {	//if date gets replaced
			maskLength = newMaskText.length();
			sb = new StringBuffer(newMaskText);  //creating new string buffer for new format
			first = newMaskText.indexOf(separator.charAt(0));
			if(mdFormat)
				last = maskLength;
			else
			last = newMaskText.lastIndexOf(separator.charAt(0));
			dummyMask = mask;
			if ((keyChar == '\b') && (getSelectionStart() == getSelectionEnd()))
				fieldValidation();
			boolean tempSetFlag = insertStringValid;
			insertStringValid = true;
			super.setText(sb.toString());
			insertStringValid = tempSetFlag;
			fireDateEvent();
			keyevent.consume();
			if (caretPos > maskLength)
				setCaretPosition(maskLength);
			else
				setCaretPosition(caretPos);
		}
		// getModifiers must differ from SHIFT_MASK exactly. Shift alone leaves the arrow to extend
		// the selection. No modifier, or any other combination, takes the jump over the separator.
		if (keyevent.getKeyCode() == KeyEvent.VK_LEFT
				&& keyevent.getModifiers() != keyevent.SHIFT_MASK) {
			if (caretPos == (first + 1) || caretPos == (last + 1)) {
				// first is saved before fieldValidation. The saved value decides which separator
				// the caret was after; the current first or last sets the target. First 2 and
				// caret 3 move the caret to 1.
				int pos = first;
				fieldValidation();
				boolean tempSetFlag = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = tempSetFlag;
				keyevent.consume();
				if (caretPos == pos + 1)
					setCaretPosition(first - 1);
				else
					setCaretPosition(last - 1);
				insertStringValid = false;
				return;
			}
		}
		else {
			if (keyevent.getKeyCode() == KeyEvent.VK_RIGHT
					&& keyevent.getModifiers() != keyevent.SHIFT_MASK) {
				// Mirror of the left jump: first 2 and caret 1 move the caret to 3.
				if (caretPos == (first - 1) || caretPos == (last - 1)) {
					int pos = first;
					fieldValidation();
					boolean tempSetFlag = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = tempSetFlag;
					keyevent.consume();
					if (caretPos == pos - 1)
						setCaretPosition(first + 1);
					else
						setCaretPosition(last + 1);
					insertStringValid = false;
					return;
				}
			} else {
				if (keyevent.getKeyCode() == KeyEvent.VK_UP
						|| keyevent.getKeyCode() == KeyEvent.VK_DOWN) {
					if (keyevent.getModifiers() != keyevent.SHIFT_MASK) {
						boolean upArrow;
						if (keyevent.getKeyCode() == KeyEvent.VK_UP)
							upArrow = true;
						else
							upArrow = false;
						// With first <= last exactly one of START, MIDDLE and END is set: before
						// the first separator, from it up to the last, or from the last on.
						if (caretPos < first)
							START = tempSTART;
						else
							START = -1;
						if (caretPos < last && caretPos >= first)
							MIDDLE = tempMIDDLE;
						else
							MIDDLE = -1;
						if (caretPos < last)
							END = -1;
						else
							END = tempEND;
						switch (START) {
							case 1 : {	//1st month digit
								if (upArrow)
									month_1Increment(0, keyevent, 1,true);
								else
									month_1Increment(0, keyevent, 1,false);
								break;
							}
							case 2 : {	//2nd month digit
								if (upArrow)
									month_1Increment(0, keyevent, 2,true);
								else
									month_1Increment(0, keyevent, 2,false);
								break;
							}
							case 3 : {	//full month
								if (upArrow)
									month_2Increment(0,keyevent,true);
								else
									month_2Increment(0,keyevent,false);
								break;
							}
							case 4 : {	//month before comma
								// Any selection is collapsed to the part start before the month
								// text is stepped. The fourth argument, 0, 1 or 2, names which
								// part holds the month.
								select(0,0);
								if (upArrow)
								  month_3Increment(0,keyevent,0,true);
								else
								  month_3Increment(0,keyevent,0,false);
								break;
							}
							case 5 : {	//1st day digit
								if (upArrow)
									day_1Increment(0,keyevent,5);
								else
									day_Decrement(0,keyevent,5);
						        break;
							}
						    case 6 : {	//2nd day digit
								if (upArrow)
									day_1Increment(0,keyevent,6);
								else
									day_Decrement(0,keyevent,6);
								break;
							}
							case 7: case 8 : {
								if (upArrow)
									year_Increment(keyevent, true);
								else
									year_Increment(keyevent, false);
								break;
							}
						}
						switch (MIDDLE) {
							case 1 : {
								if (upArrow)
									month_1Increment((first + 1),keyevent,1,true);
								else
									month_1Increment((first + 1),keyevent,1,false);
								break;
							}
						    case 2 : {
						    	if (upArrow)
						    		month_1Increment((first + 1),keyevent,2,true);
						    	else
						    	month_1Increment((first + 1),keyevent,2,false);
							   break;
							}
							case 3 : {
								if (upArrow)
									month_2Increment((first + 1),keyevent,true);
								else
									month_2Increment((first + 1),keyevent,false);
						        break;
							}
							case 4 : {
								select((first + 1),(first + 1));
								if (upArrow)
								  month_3Increment((first + 1),keyevent,1,true);
								else
								  month_3Increment((first + 1),keyevent,1,false);
								break;
							}
						    case 5 : {
						    if (upArrow)
								  day_1Increment((first + 1),keyevent,5);
								else
									day_Decrement((first + 1),keyevent,5);
							   break;
							}
							case 6 : {
								if (upArrow)
									day_1Increment((first + 1),keyevent,6);
								else
									day_Decrement((first + 1),keyevent,6);
								break;
							}
							case 7: case 8 : {
								if (upArrow)
									year_Increment(keyevent, true);
								else
									year_Increment(keyevent, false);
								break;
							}
						}
						switch (END) {
							case 1 : {
								if (upArrow)
									month_1Increment((last + 1),keyevent,1,true);
								else
									month_1Increment((last + 1),keyevent,1,false);
								break;
							}
							case 2 : {
								if (upArrow)
									month_1Increment((last + 1),keyevent,2,true);
								else
									month_1Increment((last + 1),keyevent,2,false);
								break;
							}
							case 3 : {
								if (upArrow)
									month_2Increment((last + 1),keyevent,true);
								else
									month_2Increment((last + 1),keyevent,false);
								break;
							}
							case 4 : {
								select((last + 1),(last + 1));
								if (upArrow)
								  month_3Increment((last + 1),keyevent,2,true);
								else
								  month_3Increment((last + 1),keyevent,2,false);
								break;
							}
							case 5 : {
								if (upArrow)
									day_1Increment((last + 1),keyevent,5);
								else
									day_Decrement((last + 1),keyevent,5);
								break;
							}
							case 6 : {
								if (upArrow)
									day_1Increment((last + 1),keyevent,6);
								else
									day_Decrement((last + 1),keyevent,6);
								break;
							}
							case 7: case 8 : {
								if (upArrow)
									year_Increment(keyevent, true);
								else
									year_Increment(keyevent, false);
								break;
							}
						}
					}

				}
			}
		}
		
		// Reached by every key not returned above, including after a month text replacement.
		handleKeyPress(keyevent);
		insertStringValid = false;
	}
	
	/**
	 * Rejects keys outside the text or not a letter, digit or separator. Treats the separator as a
	 * jump, clears any selection, then validates the key against the part under the caret.
	 */
	private void handleKeyPress(KeyEvent keyevent) {		
		insertStringValid = true;
		if(!isEditable()){
			insertStringValid = false;
			return;
		}
		char keyChar = keyevent.getKeyChar();   
		caretPos = getCaretPosition();
		int code = keyevent.getKeyCode();
		// Navigation keys return without lowering insertStringValid; keyPressed lowers it after
		// this call.
		if (code == KeyEvent.VK_LEFT  || code == KeyEvent.VK_RIGHT ||
			code == KeyEvent.VK_DOWN  || code == KeyEvent.VK_UP    ||
			code == KeyEvent.VK_SHIFT || code == KeyEvent.VK_END   ||
			code == KeyEvent.VK_HOME)
			return;
		//if beyond the text or not a letter, digit or separator, the input is invalid
		if(caretPos >= sb.toString().length() || (!Character.isLetterOrDigit(keyChar) && keyChar != separator.charAt(0))){
			// Backspace and space reach here after being handled in keyPressed, so they are
			// consumed without a beep.
			if (keyChar != '\b' && keyChar != ' ')
				invalidKeyBeep();
			keyevent.consume();
			insertStringValid = false;
			return;
		}
		
		
		if (keyChar == separator.charAt(0)) {	 //if caret is on separator then move to next month/day
			// Typing the separator completes a partly entered day, month or year with defaults and
			// jumps to the next part. It beeps when nothing was filled, and nothing is filled once
			// the caret is past last.
			int pos = first, lt = last;
			boolean isFilled = false;
			if(isDayData() && !isDayValidated() && caretPos <= last) {
				setDayData();
				isFilled = true;
			}
			if(isMonthData() && !isMonthValidated() && caretPos <= last) {
				setMonthData();
				isFilled = true;
			}
			if(isYearNotValidated() && caretPos <= last) {
				int year_1 = dummyMask.indexOf('y');
				int year_4 = dummyMask.lastIndexOf('y');
				int t = 3;
				// This local hides the field of the same name. The literal "00-1" in year selects
				// defaultCentury followed by the field defaultYear.
				String defaultYear = this.year;
				if (defaultYear.equals("00-1"))
					defaultYear = defaultCentury + this.defaultYear;
				// Characters are copied right to left from index 3, so the 'y' span takes the last
				// characters of the four. A two-'y' mask gets indexes 2 and 3.
				for (int i = year_4; i >= year_1;i--) {
					sb.setCharAt(i,defaultYear.charAt(t));
					t--;
				}
				isFilled = true;				
			}
			if(isFilled){
				// pos and lt hold first and last from before the fills and choose the target. The
				// caret goes just after the current separator.
				if(caretPos <= pos){
					boolean tempSetFlag = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = tempSetFlag;
					fireDateEvent();
					keyevent.consume();
					setCaretPosition(first + 1);
					insertStringValid = false;
					return;
				}
				else if(caretPos > pos && caretPos <= lt) {
					boolean tempSetFlag = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = tempSetFlag;
					fireDateEvent();
					keyevent.consume();
					setCaretPosition(last + 1);
					insertStringValid = false;
					return;
				}
			}
			invalidKeyBeep();
			keyevent.consume();
			insertStringValid = false;
			return;
		}
		
		//If Selection is not empty
		if (getSelectionStart() != getSelectionEnd()) {
			int start = getSelectionStart(), end = getSelectionEnd();
			boolean monthSelected = false; //if any entered data is part of the selection
			int month_1,month_4;
			month_1 = dummyMask.indexOf('M');
			month_4 = dummyMask.lastIndexOf('M');
			for (int i = start;i<end;i++) {
			if (sb.charAt(i) != displayEditableChar &&
					  sb.charAt(i) != separator.charAt(0)) {
					monthSelected = true;
					break;
				}
			}
			if ((start - end) == 1 && sb.charAt(start) == separator.charAt(0))
					monthSelected = false;
			
			// The key counts as in the month if the selection starts inside the 'M' span or one
			// position before it.
			boolean inMonth = (start >= month_1 && start <= month_4)
					|| (start + 1 >= month_1 && (start + 1) <= month_4);
			// over selected data, letters are only accepted in the month and digits only outside it
			if (monthSelected && !((inMonth && Character.isLetter(keyChar))
					|| (!inMonth && Character.isDigit(keyChar)))) {
				invalidKeyBeep();
				keyevent.consume();
				insertStringValid = false;
				return;
			}
			if(deleteMonthText(keyChar)) {  //checks for the month string
				maskLength = newMaskText.length();
				sb = new StringBuffer(newMaskText);
				first = newMaskText.indexOf(separator.charAt(0));
				if(mdFormat)
					last = maskLength;
				else
				last = newMaskText.lastIndexOf(separator.charAt(0));
				dummyMask = mask;
				boolean tempSetFlag = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = tempSetFlag;
				fireDateEvent();
				keyevent.consume();
				if (caretPos > maskLength)
					setCaretPosition(maskLength);
				else 
					setCaretPosition(caretPos);
			}
			else {
				// No return here: after the selection is cleared, the key is still validated below
				// against the part under the old caret.
				for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
					if (i != first && i != last) {
						sb.setCharAt(i, displayEditableChar);
					}
				}
				boolean tempSetFlag = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = tempSetFlag;
				fireDateEvent();
				keyevent.consume();
				setCaretPosition(caretPos);
			}
		}
		
		//determine which month/day the pointer is over
		if (caretPos >= first)
			START = -1;
		else
			START = tempSTART;
		if (caretPos < last && caretPos >= first)
			MIDDLE = tempMIDDLE;
		else
			MIDDLE = -1;
		if (caretPos < last)
			END = -1;
		else
			END = tempEND;
		
				

		// The last two arguments bound the part: -1 and first before the first separator, first
		// and last between, last and the text end after.
		switch (START) {
			case 1 : {	//1st month digit
				month_1Validation(keyChar,caretPos,keyevent,0);
				break;
			}
			case 2 : {	//2nd month digit
				month_2Validation(keyChar,caretPos,keyevent,0);
				break;
			}
			case 3 : {	//full month
				// 1+first-2 is first-1, the last index before the separator; first 3 gives 2.
				month_3Validation(keyChar,caretPos,keyevent,0,1+first-2); //0 is month digit position
				break;
			}
			case 4 : {	//month before comma
				month_4Validation(keyChar,caretPos,keyevent,0,1+first-2, 0);
				break;
			}
			case 5 : {	//1st day digit
				day_1Validation(keyChar,caretPos,keyevent, -1, first);
				break;
			}
			case 6 : {	//2nd day digit
				day_2Validation(keyChar,caretPos,keyevent, -1, first);
				break;
			}
			case 7: {	//1st year digit
				year_1Validation(keyChar,caretPos,keyevent, -1, first);
				break;
			}
			case 8 : {	//2nd year digit
				year_2Validation(keyChar,caretPos,keyevent, -1, first);
				break;
			}
		}
		switch (MIDDLE) {
			case 1 : {
				month_1Validation(keyChar,caretPos,keyevent,first + 1);
				break;
			}
			case 2 : {	
				month_2Validation(keyChar,caretPos,keyevent,first + 1);
				break;
			}
			case 3 : {
				month_3Validation(keyChar,caretPos,keyevent,first + 1,last - 1);
				break;
			}
			case 4 : {
				month_4Validation(keyChar,caretPos,keyevent,first + 1,last - 1,1);
				break;
			}
			case 5 : {
				day_1Validation(keyChar,caretPos,keyevent,first, last);
				break;
			}
			case 6 : {
				day_2Validation(keyChar,caretPos,keyevent,first, last);
				break;
			}
			case 7: {
				year_1Validation(keyChar,caretPos,keyevent,first, last);
				break;
			}
			case 8 : {
				year_2Validation(keyChar,caretPos,keyevent,first, last);
				break;
			}
		}
		switch (END) {
			case 1 : {
				month_1Validation(keyChar,caretPos,keyevent,last + 1);
				break;
			}
			case 2 : {
				month_2Validation(keyChar,caretPos,keyevent,last + 1);
				break;
			}
			case 3 : {
				month_3Validation(keyChar,caretPos,keyevent,last + 1,maskLength - 1);
				break;
			}
			case 4 : {
				month_4Validation(keyChar,caretPos,keyevent,last + 1,maskLength - 1, 2);
				break;
			}
			case 5 : {
				// Day parts in END are bounded by the current text length, year parts by
				// maskLength.
				day_1Validation(keyChar,caretPos,keyevent,last, sb.toString().length());
				break;
			}
			case 6 : {
				day_2Validation(keyChar,caretPos,keyevent,last, sb.toString().length());
				break;
			}
			case 7: {
				year_1Validation(keyChar,caretPos,keyevent,last, maskLength);
				break;
			}
			case 8 : {
				year_2Validation(keyChar,caretPos,keyevent,last, maskLength);
				break;
			}
		}
		insertStringValid = false;
		return;
	}

	/**
	 * All key handling is done in keyPressed; released and typed events need no work.
	 */
	public void keyReleased(KeyEvent keyevent){
	}

	public void keyTyped(KeyEvent keyevent){
	}

}
