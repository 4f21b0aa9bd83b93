package com.ibm.mask.idate;

import java.awt.Font;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.text.DateFormatSymbols;
import java.util.Locale;

import javax.swing.JTextField;

public class IDate extends JTextField implements FocusListener,KeyListener, MouseListener
{								
	/**
	 * These three are static, so every IDate instance shares them; setMask resets and refills
	 * them, then copies them into tempSTART, tempMIDDLE and tempEND, which the setters read. The
	 * block ids are 1=m, 2=mm, 3=M, 4=MM, 5=d, 6=dd, 7=yy, 8=yyyy.
	 */
	static private int START = -1;
	static private int MIDDLE = -1;
	static private int END = -1;				   			   													
    private boolean separatorCountZero = false; // variable for checking mask with no separator
	private boolean dateEditorCreated = false; // check if dateeditor is created
	private int tempEND = -1;   // ids of the START, MIDDLE and END mask blocks
	private int tempMIDDLE = -1;
	private int tempSTART = -1;
	private char displayEditableChar = '_';
	private String separator = "/";
	private String[] shortMonths = new String[12]; 
	private String displayCharacter = "_";
	private Locale locale = Locale.getDefault(); 
	private boolean mdFormat;
	private int maskLength; 
	private int caretPos;
    private int first;
    private int last;
	private String reverseMonth;		
	private String jan;
	private String feb;
	private String mar;
	private String apr;
	private String may;
	private String jun;
	private String jul;
	private String aug;
	private String sep;
	private String oct;
	private String nov;
	private String dec;
	private String start;
	private String middle;
	private String end;
	private String century;
	private String day;	
	private String defaultCentury;
	private String defaultYear;
	private String displayMask;
	private String dummyMask;
	private String mask;
	private String month;
	private String newMaskText;
	private StringBuffer sb;
	private String year;
	boolean insertStringValid = false; // check if internal API has been called
    /**
     *Sets the Date Field IDate to get a particular day when given an index
     *@param day int
     */ 
	public void setDay(int day) throws IllegalArgumentException
	{
		// Only the range 1 to 31 is checked here; whether the day fits the month is left to
		// dateValidation2, whose true result rejects it.
		if (day > 0 && day <= 31) 
		{
			int index = dummyMask.indexOf('d');
			String sday = String.valueOf(day);
			if (sday.length() ==1)
            {
                char[] charArray = {'0', sday.charAt(0)};
                sday = new String(charArray); //Set Day
            }
			
			if (dateValidation2(sday))
                throw new IllegalArgumentException("Invalid Day Exception");
			else
			 	this.day = sday;
		
			// if the mask holds a single digit day block (d)
			if ((tempSTART == 5) || (tempMIDDLE == 5) || (tempEND == 5)) 
			{
				// A single-digit day block shows a leading zero as the editable character, for
				// example 7 becomes "_7", so it still takes two positions.
				if (sday.charAt(0) == '0')
					sb.setCharAt(index,displayEditableChar);
				else
					sb.setCharAt(index,sday.charAt(0));
				sb.setCharAt(index+1,sday.charAt(1));			
			}
			else
			{
				sb.setCharAt(index+0,sday.charAt(0));
				sb.setCharAt(index+1,sday.charAt(1));
			}
			
			// Save and restore the flag instead of clearing it, so that a caller that had already
			// set it keeps it after this internal setText.
			boolean oldInsertStringValid = insertStringValid;
			insertStringValid = true;
			super.setText(sb.toString());
			insertStringValid = oldInsertStringValid;
			fireDateEvent();
		}
		else
            throw new IllegalArgumentException("Invalid Day Exception");
	}

	/*
	set day on keypress or paste 
	*/	
	private void setDayData()
	{
		int index = dummyMask.indexOf('d');
			 
		// the mask holds a single digit day block (d)
		if ((tempSTART == 5) || (tempMIDDLE == 5) || (tempEND == 5)) 
		{	
			// only the first day digit has been entered
			if (sb.charAt(index) != displayEditableChar && sb.charAt(index+1) == displayEditableChar) 
				{ 
				
				// With a d mask, "3_" becomes "_3", and "0_" becomes "01" because day 00 does not
				// exist.
				if (sb.charAt(index) != '0')
				{
					//To retain older day No.
					sb.setCharAt(index+1,sb.charAt(index)); 
					//Single digit day, the first position stays empty
					sb.setCharAt(index,displayEditableChar); 			
				}
				else
				// If day value is 0 to 9 ie first digit is 0
				{
					sb.setCharAt(index+1,'1'); 
				}
				return;
				}
		}
		else
		{
				// only the first day digit has been entered
				if (sb.charAt(index) != displayEditableChar && sb.charAt(index+1) == displayEditableChar) 
				{
				 	// With a dd mask, "3_" becomes "03", and "0_" becomes "01".
				 	if (sb.charAt(index) != '0')
					{
						//To retain older day No.
						sb.setCharAt(index+1,sb.charAt(index)); 
						//As 01.... 09, first digit is 0 & second digit is the day
						sb.setCharAt(index,'0');		
					}			
					else
					//If day value is 0 to 9 ie first digit is 0.
						{
							sb.setCharAt(index+1,'1'); 
						}
					return;
					}
				// only the second day digit has been entered
				else if (sb.charAt(index+1) != displayEditableChar && sb.charAt(index) == displayEditableChar) 
					{					
					 	// Only the second digit was typed: "_5" becomes "05", and "_0" becomes
					 	// "10" because day 00 does not exist.
					 	if (sb.charAt(index+1) != '0')
							sb.setCharAt(index,'0');
						else
							{
								sb.setCharAt(index,'1'); 
							}
						return;
					}				
		}
	}


    /**
     *Sets the default century that the date field IDate will displays. 
     *Decade format is used.< p>	
     *ex: 19 for the 20th century 
     *@param defaultCentury int (decade)
     */  
	public void setDefaultCentury(int defaultCentury) throws IllegalArgumentException
	{		
		if ((defaultCentury >= 15) && (defaultCentury <= 99))
		{
			String oldCentury = this.defaultCentury;
			String sCentury = String.valueOf(defaultCentury).trim();			
			// combine with the default year so the check will work
			int date = Integer.parseInt(sCentury+defaultYear);
			// Years before 1582 are rejected, for example century 15 with default year "81" gives
			// 1581. defaultYear must already hold a two-digit string for this concatenation to
			// parse.
			if (date < 1582) //Don't enter dates before Gregorian Calendar intro
                throw new IllegalArgumentException("Invalid Century Exception");
			else 
			{
				this.defaultCentury = String.valueOf(defaultCentury); //Set Century
				firePropertyChange("defaultCentury", oldCentury, this.defaultCentury);
			}
		}
		else 
            throw new IllegalArgumentException("Invalid Century Exception");
	}
	
	/**
     *Sets the default year that the date field IDate will display.
     *User given year will be a valid one only if the calendar date 
     *created from combination with the default century is an valid one.< p>	 					
     *@param defaultYear int
     */  
	public void setDefaultYear(int defaultYear) throws IllegalArgumentException
	{
		if ((defaultYear < 0) || (defaultYear > 99))
		{
            throw new IllegalArgumentException("Invalid Year Exception");
        }
		else
		{
			String oldYear = this.defaultYear;

			String syear = String.valueOf(defaultYear).trim();
			// Pad to two digits so that century plus year forms four digits: 5 becomes "05", and
			// with century "20" gives 2005 instead of 205.
			if (defaultYear < 10)
				syear = "0" + syear;

			// combine with the default century so the check will work
			int date = Integer.parseInt(defaultCentury+syear);

			if (date < 1582) //Don't enter dates before Gregorian Calendar intro
                throw new IllegalArgumentException("Invalid Year Exception");
			else
			{
				this.defaultYear = syear; //Set Year
				// The int form of firePropertyChange fires nothing when the old and new years are
				// equal; oldYear must parse as a number.
				firePropertyChange("defaultYear", Integer.valueOf(oldYear).intValue(), Integer.valueOf(this.defaultYear).intValue());
			}
		}
	}
	
	/**
     *Overrides JTextComponent.setFont() method
     *@param f java.awt.Font - font to set IDate text
     *@exception IllegalArgumentException if argument is null
     */
    public void setFont (Font f)
    {
		// A null font is refused instead of being passed to JTextField.
		if (f == null)
			throw new IllegalArgumentException("Null Font!");
		else
			super.setFont(f);	
    }
    
	/**
	get month names corresponding to a locale
	*/
	private void setLocaleMonthNames()
	{
		DateFormatSymbols dateFormatSymbols = new DateFormatSymbols(locale);
		String monthNames[] = new String[12];

		// getMonths may return more than twelve entries, so only indices 0 to 11 are read.
		monthNames = dateFormatSymbols.getMonths();
		shortMonths = dateFormatSymbols.getShortMonths();

		jan = monthNames[0];
		feb = monthNames[1];
		mar = monthNames[2];
		apr = monthNames[3];
		may = monthNames[4];
		jun = monthNames[5];
		jul = monthNames[6];
		aug = monthNames[7];
		sep = monthNames[8];
		oct = monthNames[9];
		nov = monthNames[10];
		dec = monthNames[11];

	}

    /**
     *Sets the date format using user-defined series of masks.
     *Examples
     *<TABLE BORDER="8" > 
     *<TR><TD>mm/dd/yy </TD><TD>01/31/97</TD></TR>
     *<TR><TD>m-dd-yy</TD><TD>1-31-98 </TD></TR>
     *<TR><TD>mm-d-yy</TD><TD>11-1-99</TD></TR>
     *<TR><TD>m-d-yy</TD><TD>1-1-00</TD></TR>
     *<TR><TD>mm/yy</TD><TD>01/78</TD></TR>
     *<TR><TD>yy/mm/dd</TD><TD>99/11/07</TD></TR>
     *<TR><TD>yyyy dd/mm</TD><TD>2000 07/11</TD></TR>
     *</TABLE>
     *@param s String - a series of masks.
     *Accepted masks case sensitive and are listed below:<<pre>
     *</pre>
     *  mm --> two digits represent a month.<p>
     *   m --> one digit represents a month.<p>
     *   M --> three letters represent a month.<p>
     *   MM --> month characters are represented in terms of `M'.<p>
     *   dd --> two digits represent a date in a month.<p> 
     *   d --> one digit represents a date in a month.<p>
     *   yyyy --> four digits represent a year.<p>
     *   yy --> two digits represent a year.<p>
     *&quot; / &quot; --> separator character (by default).<p>
     *@exception IllegalArgumentException if mask is not in correct format
     */
	public void setMask(String s) throws IllegalArgumentException
	{
		if (s == null)  
		{						
			throw new IllegalArgumentException("Invalid Mask Exception");
		}

		// A non-editable field keeps its current mask and clears the internal-call flag.
		if (!isEditable()) 
		{
			insertStringValid = false;
			return;
		}
				
		String caption;
		String textCaption;
		String rightSide = "";
		String middleText = "";
		String tempDay;
		String tempMonth;
		String tempYear;		
		START = -1;
		MIDDLE = -1;
		END = -1;
		caption = textCaption = "";
		String oldMask = displayMask;

			
		// A mask without separators gets a second check through maskValidation2; any other failing
		// mask is rejected.
		if (!maskValidation(s)) 
			{
			if (separatorCountZero)
			{
				if (!maskValidation2(s))
					throw new IllegalArgumentException("Invalid Mask Exception");
			}			
			else if (!separatorCountZero)
				throw new IllegalArgumentException("Invalid Mask Exception");
			}
			
		displayMask = s;
		
		StringBuffer s2 = new StringBuffer(mask);
		StringBuffer s3 = new StringBuffer();
		char[] charArray = {displayEditableChar};
		String cc = new String(charArray);
		String mm = cc + cc;
		String yy = mm + mm;
		  
		/* use placeholders for values that are not set yet */
		tempDay = day;
		tempMonth = month;
		tempYear = year;
		if (day == "00")
			tempDay = mm;
		if (month == "00")
			tempMonth = mm;
		if((century == "00")|| (year == "00-1"))
			tempYear = yy;

		
		/*
		* start, middle and end mask blocks set START, MIDDLE and END,
		* the caption and the displayed text of each block
		*/

		if (start.equals("m"))					// START
			{				
			START = 1;
			s2.insert(1,'m');				
			// first and last move by the number of letters inserted into s2, so that the MIDDLE
			// and END insertions below land after the shifted START block.
			first++;
			last++;								
			if (tempMonth.charAt(0) == '0')   //No zero before single digit month
				textCaption = cc + tempMonth.substring(1);
			else
				textCaption = tempMonth;
			// The caption uses "mm" even for a single-digit month because the text is always two
			// characters wide. This keeps dummyMask the same length as the shown text, with each
			// block at the same positions, so indexOf on dummyMask gives the offset to edit in sb.
			caption = caption + "mm" + separator.charAt(0);				
			}
		else if (start.equals("mm"))
					{
					START = 2;			
					textCaption = tempMonth;
					caption = caption + "mm" + separator.charAt(0);
					}
		else if (start.equals("M"))
					{
						START = 3;
						s2.insert(1,'M');
						s2.insert(2,'M');
						first = first + 2;
						last = last + 2;					
						// The placeholder month is three editable characters, matching the width
						// of an abbreviation.
						if (tempMonth == mm)
							textCaption = mm + cc;
						else
							{
							convertReverseMonth(tempMonth);
							// This relies on convertReverseMonth having filled reverseMonth with
							// the full name; only its first three letters are shown.
							textCaption = reverseMonth.substring(0,3);
							}
						caption = caption + "MMM" + separator.charAt(0);				
					}
		else if (start.equals("MM"))
			{
			START = 4;
			s2.insert(2,'M');
			first++;
			last++;		
			if (tempMonth == mm)
				textCaption = mm + cc;
			else
				textCaption = convertReverseMonth(tempMonth);																		

			// One 'M' per letter of the full name, so the caption stays as wide as the text (for
			// example "September" gives nine Ms).
			for ( int i = 0; i < textCaption.length(); i++)
			{
				s3.append('M');
			}
			caption = caption + s3.toString() + separator.charAt(0);
			}
		else if (start.equals("d"))
			{
			START = 5;
			s2.insert(1,'d');
			first++;
			last++;			
			if (tempDay.charAt(0) == '0') //No zero before single digit day
				textCaption = cc + tempDay.substring(1);
			else
				textCaption = tempDay;
			caption = caption + "dd" + separator.charAt(0);				
			}
		else if (start.equals("dd"))
					{
					START = 6;
					textCaption = tempDay;
					caption = caption + "dd" + separator.charAt(0);				
					}			
		else if (start.equals("yy"))
					{
						START = 7;
						// tempYear holds four characters, so yy shows the last two, for example
						// "1997" becomes "97".
						textCaption = tempYear.substring(2);
						caption = caption + "yy" + separator.charAt(0);				
					}
		else if (start.equals("yyyy"))
					{
						START = 8;
						textCaption = tempYear;
						caption = caption + "yyyy" + separator.charAt(0);				
					}		

		if (middle.equals("m"))					// MIDDLE
			{				
			MIDDLE = 1;
			s2.insert(first+1,'m');
			last++;						
			if (tempMonth.charAt(0) == '0') //No zero before single digit month
				middleText = cc + tempMonth.substring(1);
			else
				middleText = tempMonth;
			caption = caption + "mm";
			}
		else if (middle.equals("mm"))
					{
					MIDDLE = 2;
					middleText = tempMonth;
					caption = caption + "mm";
					}
		else if (middle.equals("M"))
					{
					MIDDLE = 3;
					s2.insert(first+2,'M');
					s2.insert(first+3,'M');
					last = last + 2;					
					if (tempMonth == mm)
						middleText = mm + cc;
					else
						{						
						convertReverseMonth(tempMonth);
						middleText = reverseMonth.substring(0,3);
						}
					caption = caption + "MMM";
					}
		else if (middle.equals("MM"))
					{
					MIDDLE = 4;
					s2.insert(first+3,'M');
					last++;
					if (tempMonth == mm)
						middleText = mm + cc;
					else
						middleText = convertReverseMonth(tempMonth);

					for ( int i = 0; i < middleText.length(); i++)
					{
						s3.append('M');
					}
					caption = caption + s3.toString();
					}
		else if (middle.equals("d"))
					{
					MIDDLE = 5;
					s2.insert(first+1,'d');
					last++;			
					if (tempDay.charAt(0) == '0') //No zero before single digit day
						middleText = cc + tempDay.substring(1);
					else
						middleText = tempDay;
					caption = caption + "dd";
					}	
		else if (middle.equals("dd"))
					{
					MIDDLE = 6;
					middleText = tempDay;
					caption = caption + "dd";
					}	
		else if (middle.equals("yy"))
					{
					MIDDLE = 7;
					middleText = tempYear.substring(2);
					caption = caption + "yy";
					}		
		else if (middle.equals("yyyy"))
					{
					MIDDLE = 8;
					middleText = tempYear;
					caption = caption + "yyyy";
					}			
		if (end.equals("m"))				    // END
			{				
			END = 1;
			s2.insert(last+1,'m');								
			if (tempMonth.charAt(0) == '0') //No zero before single digit month
				rightSide = cc + tempMonth.substring(1);
			else
				rightSide = tempMonth;
			caption = caption + separator.charAt(0) + "mm";
			}
		else if (end.equals("mm"))
					{
					END= 2;
					rightSide = tempMonth;
					caption = caption + separator.charAt(0) + "mm";
					}
		else if (end.equals("M"))
					{
					END = 3;
					s2.insert(last+2,'M');
					s2.insert(last+3,'M');
					if (tempMonth == mm)
						rightSide = mm + cc;
					else
						{
						convertReverseMonth(tempMonth);
						rightSide = reverseMonth.substring(0,3);
						}
					caption = caption + separator.charAt(0) + "MMM";
					}
		else if (end.equals("MM"))
					{
					END = 4;
					s2.insert(last+3,'M');
					if (tempMonth == mm)
						rightSide = mm + cc;
					else
						rightSide = convertReverseMonth(tempMonth);

					for (int i = 0; i < rightSide.length(); i++)
					{
						s3.append('M');
					}
					caption = caption + separator.charAt(0) + s3.toString();
					}
		else if (end.equals("d"))
					{
					END = 5;
					s2.insert(last+1,'d');								
					if (tempDay.charAt(0) == '0') //No zero before single digit day
						rightSide = cc + tempDay.substring(1);
					else
						rightSide = tempDay;
					caption = caption + separator.charAt(0) + "dd";
					}				
		else if (end.equals("dd"))
					{
					END = 6;
					rightSide = tempDay;
					caption = caption + separator.charAt(0) + "dd";
					}		
		else if (end.equals("yy"))
					{
					END = 7;
					rightSide = tempYear.substring(2);
					caption = caption + separator.charAt(0) + "yy";
					}		
		else if (end.equals("yyyy"))
					{
					END = 8;
					rightSide = tempYear;
					caption = caption + separator.charAt(0) + "yyyy";
					}		
		
		// set assigned variables to temps
		tempSTART = START;
		tempMIDDLE = MIDDLE;
		tempEND = END;
		
		// In md format only the start and middle blocks are shown, and any END block is left out
		// of the text.
		if (mdFormat) 
		{
			textCaption = textCaption + separator.charAt(0) + middleText;
		} 
		else 
		{
			textCaption = textCaption + separator.charAt(0) + middleText + separator.charAt(0) + rightSide;
		}

		// sb is the working copy of the field text; every setter edits sb and then pushes it to
		// the field with super.setText.
		sb = new StringBuffer(textCaption);
		
		boolean oldInsertStringValid = insertStringValid;
		insertStringValid = true;                         
		super.setText(sb.toString());
		insertStringValid = oldInsertStringValid;
		first = textCaption.indexOf(separator.charAt(0));
		
		// With no second separator in md format, last marks the end of the text.
		if (mdFormat) 
		{
			// use length instead of lastIndexOf separator.charAt(0) since that does not exist
			last = textCaption.length();
		} 
		else 
		{
			last = textCaption.lastIndexOf(separator.charAt(0));
		}
				
		dummyMask = caption;
		mask = s2.toString();  
		// maskLength equals the length of sb, which setMaskCharacter relies on when it walks the
		// buffer.
		maskLength = dummyMask.length();

		firePropertyChange("mask", oldMask, s);	

	} 

	/**
     *Sets the mask character.
     *By default, mask character is displayed as "_".
     *Only "_" and " " characters are allowed.< p>															
     *@param value String - mask character
     *@exception IllegalArgumentException if character is not allowed or
     *character is same as mask separator
     */
  public void setMaskCharacter(String value) throws IllegalArgumentException
	{
		if (value == null)
			throw new IllegalArgumentException("Invalid Mask Character Exception");
		
		String oldValue = displayCharacter;
		char oldEditableChar = displayEditableChar;
		
		if (value.equals(" ") || value.equals("_")) 
			{
				// The mask character must differ from the separator, or the placeholders and the
				// separators could not be told apart.
				if (value.equals(separator))
				{
					throw new IllegalArgumentException("Mask Character cannot be the same as Separator");
				}
				else
				{
					displayEditableChar = value.charAt(0);
					displayCharacter = value;
				}
			}
		else
			throw new IllegalArgumentException("Invalid Mask Character Exception");	

			
		
		// character might have been set after setMask called
		if (sb != null)
		{
			for (int charCount = 0; charCount < maskLength; charCount++)
			{
				// Only old placeholder positions are replaced, so typed digits and separators stay
				// as they are.
				if ((sb.charAt(charCount) == oldEditableChar) && (sb.charAt(charCount) != separator.charAt(0))) // see that separator is not changed
					sb.setCharAt(charCount,displayEditableChar);
			}
			boolean oldInsertStringValid = insertStringValid;
			insertStringValid = true;
			super.setText(sb.toString());		
			insertStringValid = oldInsertStringValid;
		}
		 		
		firePropertyChange("maskCharacter", oldValue, displayCharacter);
		
	}

	/**
     *Sets the IDate to get a particular month when given an index.
     *Standard monthly index starts from 1, ie.January=1;<p> 
     *@param month int
     */  
	public void setMonth(int month) throws IllegalArgumentException
	{
		// Months run from 1 (January) to 12; a single digit is stored zero-padded, for example 3
		// becomes "03".
		if (month > 0 && month <= 12) {
		
		String text = String.valueOf(month);	
		int index= dummyMask.indexOf('m');  // month index in mask
		int monthCount;
		int correction = 0;
		String smonth;
		
		// correction is 0, 1 or 2 for a text month block at the start, middle or end, judged
		// against the separator positions first and last.
		int startIndex = dummyMask.indexOf('M');  // text month index in mask
				// text block (M) is at the start						
		if (startIndex == 0)
		{
			correction=0;   
		}
		// text block is in the middle
		else if (startIndex > first && startIndex < last)
		{
			correction=1;  
		}
		else     // text block is at the end
		{
			correction=2;   
		}

		
		monthCount = startIndex;
				
		// convert and set month
		
		if (text.length() ==1)
		{
			char[] charArray = {'0', text.charAt(0)};
			smonth = new String(charArray);			
		}
		else
		{
			char[] charArray = {text.charAt(0), text.charAt(1)};
			smonth = new String(charArray);			
		}
		
		this.month = smonth; //Set month		
		
		// check if a numeral month is used in the mask

		if ((tempSTART == 1) || (tempSTART == 2) || (tempMIDDLE == 1) || (tempMIDDLE == 2) || (tempEND == 1) || (tempEND == 2))
		{
			dateValidation1(text);
			if ((tempSTART == 1) || (tempMIDDLE == 1) || (tempEND == 1))
			{
				// single digit month block (m)
				if (smonth.charAt(0) == '0')
					sb.setCharAt(index,displayEditableChar);
				else
					sb.setCharAt(index,smonth.charAt(0));
				sb.setCharAt(index+1,smonth.charAt(1));			
			}
			else
			{
				// two digit month block (mm)
				sb.setCharAt(index,smonth.charAt(0));
				sb.setCharAt(index+1,smonth.charAt(1));			
			}											
						
			boolean oldInsertStringValid = insertStringValid;
			insertStringValid = true;
			super.setText(sb.toString());	
			insertStringValid = oldInsertStringValid;

			fireDateEvent();
			return;			
		}

		String convertedMonth = convertReverseMonth(smonth);
		String s1 = reverseMonth.substring(0,3);		
		dateValidation1(s1);

		
		// A three-letter block has a fixed width, so the abbreviation overwrites it in place and
		// no deletion is needed.
		if ((tempSTART == 3) || (tempMIDDLE == 3) || (tempEND == 3))
		{
			// set new month data in the char array buffer sb
			sb.setCharAt(monthCount,s1.charAt(0));
			sb.setCharAt(monthCount+1,s1.charAt(1));
			sb.setCharAt(monthCount+2,s1.charAt(2));
			
			boolean oldInsertStringValid = insertStringValid;
			insertStringValid = true;
			super.setText(sb.toString());	
			insertStringValid = oldInsertStringValid;

			fireDateEvent();
			return;			
		}


		// A full month name changes width with each month, so the old name is deleted from the
		// block start and the new one is inserted. Before the editor exists, the caret position is
		// only recorded in caretPos.
		if (dateEditorCreated)
			setCaretPosition(startIndex);
		else
			caretPos = startIndex; 
		// delete old month text and reset StringBuffer	
		if (deleteMonthText((char)127))
		{
			maskLength = newMaskText.length();
			sb = new StringBuffer(newMaskText);						
			first = newMaskText.indexOf(separator.charAt(0));
			
			if (mdFormat) 
			{
				last = maskLength;
			} 
			else 
			{
				last = newMaskText.lastIndexOf(separator.charAt(0));
			}
						
			dummyMask = mask;
		} 

		// insert the full month name

		insertText(convertedMonth,startIndex,startIndex+convertedMonth.length()-1);
		// Push sb to the field, then shift positions by how far the name is longer than three
		// letters (for example "September" gives 9 - 3 = 6).
		boolean oldInsertStringValid = insertStringValid;
		insertStringValid = true;
		super.setText(sb.toString());												
		insertStringValid = oldInsertStringValid;
		// reset position				
		resetPosition(correction,convertedMonth.length()-3,startIndex);
		fireDateEvent();						
		}
		else
			// term "month" invalid. 
            throw new IllegalArgumentException("Invalid Month Exception");
	}
			
}
