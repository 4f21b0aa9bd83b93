package com.ibm.mask.idate;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.beans.Beans;
import java.text.DateFormatSymbols;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field holding a date mask, registered as its own focus, key and mouse listener.
 * <P>
 * IDate is a swing text field designed for the input and display of a date through a mask.
 * <P>
 * While typing into the IDate component, the component intercepts and validates the typed inputs.
 * An invalid input does not change the data in the component; it beeps and is reported as an
 * InvalidInputEvent to the registered invalid input listeners.
 * <P>
 * A masked date field whose text always holds the whole mask. Unfilled positions show
 * displayEditableChar, and separators sit at first and last. Editing keys are handled in
 * keyPressed.
 * <P>
 * A text field that edits a date through a mask. This part validates the mask and handles digits
 * and up/down steps in the month field.
 * <P>
 * Implementation of Date Picker Bean (IDate). This class creates IDate bean which is the implementation of a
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
 * <P>
 * A text field that holds a date laid out by a mask. Its text is never changed through setText;
 * the date setters and key handlers edit the buffer sb, copy it into the field, then fire property
 * change events and DateEvents.
 */
public class IDate extends JTextField implements FocusListener, KeyListener, MouseListener {


	/**
	 * Codes compared with tempSTART, tempMIDDLE and tempEND. MONTH_1 or MONTH_2 there means the
	 * month is typed as digits.
	 */
	private static final int YEAR_1 = 7;
	private static final int YEAR_2 = 8;
	private static final int DAY_1 = 5;
	private static final int DAY_2 = 6;
	private static final int MONTH_1 = 1;
	private static final int MONTH_2 = 2;
	private static final int MONTH_3 = 3;
	private static final int MONTH_4 = 4;

	/**
	 * caret positions corresponding to masks
	 * These three are static, so every IDate instance shares them; setMask resets and refills
	 * them, then copies them into tempSTART, tempMIDDLE and tempEND, which the setters read. The
	 * block ids are 1=m, 2=mm, 3=M, 4=MM, 5=d, 6=dd, 7=yy, 8=yyyy.
	 */
	private static int START = -1;
	/**
	 * These are static, so every IDate instance shares them. Each key press reloads them from this
	 * instance's temp values before the switches read them.
	 */
	private static int MIDDLE = -1;
	private static int END = -1;
	/**
	 * Flag to set beep on error
	 */
	private boolean beep = false;
	/**
	 * Set when a mask has no separator characters at all. maskValidation still rejects such a mask
	 * after setting this.
	 * variable for checking mask with no separator
	 */
	private boolean separatorCountZero = false;
	private boolean selectedText = true;
	/**
	 * Cleared when a month wrap is refused because the year could not change.
	 * Flag to enable the inc/dec calling with respect to month changes
	 */
	private boolean monthIncDec = true;
	/**
	 * Flag to enable the inc/dec calling with respect to year changes
	 * Set to false when the last year increment/decrement was rejected.
	 */
	private boolean yearIncDec = true;
	/**
	 * check if dateeditor is created
	 */
	private boolean dateEditorCreated = false;

	/**
	 * Codes telling what lies before the first separator, between the separators, and after the
	 * last. The switches read 1 and 2 as month digits, 3 as full month, 4 as month before comma, 5
	 * and 6 as day digits, 7 and 8 as year digits.
	 * ids of the START, MIDDLE and END mask blocks
	 */
	private int tempEND = -1;
	private int tempMIDDLE = -1;
	/**
	 * The initial -1 matches none of the field codes 1 to 5 tested below.
	 */
	private int tempSTART = -1;
	/**
	 * Marks the length of the current month (1: 30 days, 2: 31 days, 3: 29 days, 4: 28 days).
	 */
	private int monthMarker;

	/**
	 * display editable charcter
	 * Char used to indicate editable portion in the displayed text
	 * user editable character in the IDate text field
	 * Placeholder shown in empty positions. A mask may not use it as its separator.
	 * Character used to display editable positions within mask
	 */
	private char displayEditableChar = '_';
	/**
	 * Display separator.
	 * <p>
	 * Separator between the Day Month and Year <br>
	 * DD<em><b>$<em></b>MM<em><b>$</b></em>YY(YY)<br>
	 * For example in case of MM/DD/YY - / is the separator
	 * </p>
	 * Separator specified for the IDate
	 */
	private String separator = "/";
	/**
	 * Month short names.
	 */
	private String[] shortMonths = new String[12];
	/**
	 * display character.
	 */
	private String displayCharacter = "_";
	/**
	 * locale
	 * Locale of the IDate object
	 */
	private Locale locale = Locale.getDefault();
	/**
	 * Invalid input listener.
	 * Invalid Input listener registered to the IDate object
	 */
	private InvalidInputListener invalidInputListener;
	/**
	 * true if format entered by user is mm/dd else false
	 * <p>
	 * This variable holds if the mask is month and date mask or not.
	 * </p>
	 * Variable to decide the date is MM/DD or not
	 * True when the mask holds no year digits.
	 */
	private boolean mdFormat;
	/**
	 * state variables ...
	 * Variable to decide the date is validated for resolved value or not
	 */
	private boolean resolved;
	/**
	 * the length of the input data.
	 * Variable for the length of mask
	 */
	private int maskLength;
	/**
	 * Variable for caret position
	 */
	private int caretPos;
	/**
	 * index where the first separator appears
	 * <p>
	 * First separater index value in the mask.
	 * </p>
	 * Variable for storing the location of first separator
	 */
	private int first;
	/**
	 * index where the last separator appears
	 * <p>
	 * Last separator index value in the mask.
	 * </p>
	 * Variable for storing the location of last separator
	 */
	private int last;
	/**
	 * Variable to store the selected date object
	 */
	private GregorianCalendar date;
	/**
	 * Variable to contain the reverse of the month text according to locale
	 */
	private String reverseMonth;
	private String jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec;
	// used to determine day/month/year components
	// from start/middle/end mask ref.
	private String start;
	private String middle;
	private String end;
	/**
	 * Variable to contain century
	 * Current century
	 */
	private String century;
	private String day;
	/**
	 * Variable to contian the default century when the date is not set
	 */
	private String defaultCentury;
	/**
	 * Variable to contian the default year when the date is not set
	 */
	private String defaultYear;
	private String displayMask;
	/**
	 * Mask to store the position of editable characters and literals
	 * Mask used to find the positions of the date fields.
	 */
	private String dummyMask;
	/**
	 * Default mask of the date
	 * Resolved mask
	 */
	private String mask;
	private String month;
	/**
	 * Variable to store the text along with the mask
	 */
	private String newMaskText;
	/**
	 * Variable to resolve month
	 */
	private String resolvedMonth;
	/**
	 * Variable to resolve month
	 */
	private String resolvedShortMonth;
	/**
	 * String buffer created as an instance for the actual text value
	 */
	private StringBuffer sb;
	/**
	 * holds the setting of the year
	 * Variable for storing year
	 * Current year
	 */
	private String year;
	/**
	 * Listeners notified of date changes.
	 */
	private Vector dateListeners = new Vector();
	/**
	 * Set while the component itself updates the text.
	 * keyPressed raises this on entry and lowers it on every exit, so it is true only while a key
	 * is handled. Each super.setText call holds it true and then puts the previous value back.
	 * Flag for setText method, whether the String passed is validated or not
	 * check if internal API has been called
	 * Raised around every internal super.setText call, then restored to its previous value rather
	 * than cleared, so nested updates keep the outer setting.
	 */
	boolean insertStringValid = false;

	/**
	 * the default model is used if the subclass doesn't
	 * explicity set the model via a call to setDocument
	 */
	private Document defaultModel;
	private int oldDayValue;
	private int oldMonthValue;
	private int oldYearValue;
	private int oldCenturyValue;
	private Date oldDate;

	/* Default style: MM/DD/YYYY */
	public IDate() throws IllegalArgumentException {
		this("mmddyyyy", Locale.getDefault());
	}

	/* Constructor with mask */
	public IDate(String patternName) throws IllegalArgumentException {
		this(patternName, Locale.getDefault());
	}

	/* Constructor with mask and locale */
	public IDate(String patternName, Locale l) throws IllegalArgumentException {
		super();
		setSize(200, 30);
		setBackground(Color.white);
		addFocusListener(this);
		addKeyListener(this);
		addMouseListener(this);
		GregorianCalendar date = new GregorianCalendar();
		this.oldDayValue = date.get(Calendar.DATE);
		this.oldMonthValue = date.get(Calendar.MONTH) + 1;
		// A four-digit year splits in two: 1999 gives 99 here and 19 below.
		this.oldYearValue = date.get(Calendar.YEAR) % 100;
		this.oldCenturyValue = date.get(Calendar.YEAR) / 100;
		year = String.valueOf(date.get(Calendar.YEAR));
		day = String.valueOf(date.get(Calendar.DATE));
		// Calendar.MONTH counts from 0, hence the increment before padding to two digits.
		month = String.valueOf(date.get(Calendar.MONTH));
		month = String.valueOf(Integer.parseInt(month) + 1);
		if (month.length() == 1)
			month = new StringBuffer("0").append(month).toString();
		if (day.length() == 1)
			day = new StringBuffer("0").append(day).toString();
		// Assumes a four-digit year. The century is its first two characters and defaultYear its
		// last two.
		century = year.substring(0, 2);
		this.date = date;
		this.oldDate = this.date.getTime();
		defaultCentury = century;
		defaultYear = year.substring(2, 4);
		beep = true;
		// Set up the locale month names
		setLocaleMonthNames();

		// Apply the mask
		setMask(patternName);

		setDateLocale(l);
		// Set only after the mask and locale have been applied.
		dateEditorCreated = true;
	}

	/**
	 * Add a new invalid input listener.
	 */
	public void addInvalidInputListener(InvalidInputListener listener) {
		invalidInputListener = InvalidInputListenerEventMulticaster.add(invalidInputListener, listener);
	}

	/**
	 * Blanks the date field that holds position and moves the caret to its start. Up to and
	 * including first clears the leading field. Past last clears the trailing field. Anything else
	 * clears the middle field between first and last. At maskLength nothing changes, caret
	 * included.
	 */
	private void clearField(int position) {
		if (position <= first) {
			for (int i = 0; i < first; i++)
				sb.setCharAt(i, displayEditableChar);
			caretPos = 0;
		} else if (position > last && position < maskLength) {
			for (int i = last + 1; i < maskLength; i++)
				sb.setCharAt(i, displayEditableChar);
			caretPos = last + 1;
		} else if (position == maskLength) {
			// nothing to clear at the end of the mask
		} else {
			for (int i = first + 1; i < last; i++)
				sb.setCharAt(i, displayEditableChar);
			caretPos = first + 1;
		}
	}
	/**
	 * Given a three character month name this method
	 * returns its ordinal month number value.
	 */
	private String convertMonth(String monthCharValue) {
		String monthNumberValue = "";
		// Matches either the jan..dec field or the first three letters of the locale short name,
		// and returns "" when nothing matches. Each shortMonths entry must have at least three
		// characters, or substring throws.
		if (monthCharValue.equals(jan) || monthCharValue.equals(shortMonths[0].substring(0, 3))) {
			monthNumberValue = "01";
		} else if (monthCharValue.equals(feb) || monthCharValue.equals(shortMonths[1].substring(0, 3))) {
			monthNumberValue = "02";
		} else if (monthCharValue.equals(mar) || monthCharValue.equals(shortMonths[2].substring(0, 3))) {
			monthNumberValue = "03";
		} else if (monthCharValue.equals(apr) || monthCharValue.equals(shortMonths[3].substring(0, 3))) {
			monthNumberValue = "04";
		} else if (monthCharValue.equals(may) || monthCharValue.equals(shortMonths[4].substring(0, 3))) {
			monthNumberValue = "05";
		} else if (monthCharValue.equals(jun) || monthCharValue.equals(shortMonths[5].substring(0, 3))) {
			monthNumberValue = "06";
		} else if (monthCharValue.equals(jul) || monthCharValue.equals(shortMonths[6].substring(0, 3))) {
			monthNumberValue = "07";
		} else if (monthCharValue.equals(aug) || monthCharValue.equals(shortMonths[7].substring(0, 3))) {
			monthNumberValue = "08";
		} else if (monthCharValue.equals(sep) || monthCharValue.equals(shortMonths[8].substring(0, 3))) {
			monthNumberValue = "09";
		} else if (monthCharValue.equals(oct) || monthCharValue.equals(shortMonths[9].substring(0, 3))) {
			monthNumberValue = "10";
		} else if (monthCharValue.equals(nov) || monthCharValue.equals(shortMonths[10].substring(0, 3))) {
			monthNumberValue = "11";
		} else if (monthCharValue.equals(dec) || monthCharValue.equals(shortMonths[11].substring(0, 3))) {
			monthNumberValue = "12";
		}

		return monthNumberValue;
	}
	/**
	 * Given a two character month number this method
	 * returns its ordinal month character value.
	 */
	private String convertReverseMonth(String monthNumberValue) {
		String monthNo = "";

		// "_1" to "_9" accept a single month digit with the placeholder still in front; 10 to 12
		// need both digits. These forms match only while the placeholder is '_'. With no match the
		// result is "" and reverseMonth keeps its previous value.
		if (monthNumberValue.equals("01") || monthNumberValue.equals("_1")) {
			this.reverseMonth = shortMonths[0];
			monthNo = jan;
		} else if (monthNumberValue.equals("02") || monthNumberValue.equals("_2")) {
			monthNo = feb;
			this.reverseMonth = (shortMonths[1]);
		} else if (monthNumberValue.equals("03") || monthNumberValue.equals("_3")) {
			monthNo = mar;
			this.reverseMonth = shortMonths[2];
		} else if (monthNumberValue.equals("04") || monthNumberValue.equals("_4")) {
			monthNo = apr;
			this.reverseMonth = shortMonths[3];
		} else if (monthNumberValue.equals("05") || monthNumberValue.equals("_5")) {
			monthNo = may;
			this.reverseMonth = shortMonths[4];
		} else if (monthNumberValue.equals("06") || monthNumberValue.equals("_6")) {
			monthNo = jun;
			this.reverseMonth = shortMonths[5];
		} else if (monthNumberValue.equals("07") || monthNumberValue.equals("_7")) {
			monthNo = jul;
			this.reverseMonth = shortMonths[6];
		} else if (monthNumberValue.equals("08") || monthNumberValue.equals("_8")) {
			monthNo = aug;
			this.reverseMonth = shortMonths[7];
		} else if (monthNumberValue.equals("09") || monthNumberValue.equals("_9")) {
			monthNo = sep;
			this.reverseMonth = shortMonths[8];
		} else if (monthNumberValue.equals("10")) {
			monthNo = oct;
			this.reverseMonth = shortMonths[9];
		} else if (monthNumberValue.equals("11")) {
			monthNo = nov;
			this.reverseMonth = shortMonths[10];
		} else if (monthNumberValue.equals("12")) {
			monthNo = dec;
			this.reverseMonth = shortMonths[11];
		}

		return monthNo;
	}
	/**
	 * This method performs post date validations/resolution
	 * on date components by capturing month, day and year values.
	 * The mask is inspected for date component start/end
	 * character positions which are utilized to extract component
	 * values.  The component values are then stored in the calendar.
	 */
	private void dateValidation() {

		int key = 0;

		// The order matters: a complete date wins over a partial one. Key 3 needs only day and
		// month data, not validated values.
		if (isMonthValidated() && isDayValidated() && isYearValidated()) {
			key = 1;
		} else if (isMonthValidated() && isDayValidated() && !isYearValidated()) {
			key = 2;
		} else if (isDayData() && isMonthData()) {
			key = 3;
		} else {
			key = 4;
		}

		switch (key) {

			case 1 : /*
						    MM/DD/YYYY complete date */
				break;

			case 2 : /*
						    MM/DD/__ partial date */

				int startYear3 = dummyMask.indexOf('y');
				int endYear3 = dummyMask.lastIndexOf('y');
				String defaultDate3 = new StringBuffer(String.valueOf(defaultCentury)).append(defaultYear).toString();

				int index3 = 3;
				// Digits are copied right to left from the four-character default, so a "yy" mask
				// gets only the last two. With defaultCentury "19" and defaultYear "99", a four-y
				// mask gets 1999 and a two-y mask gets 99. More than four 'y' positions would
				// drive index3 below zero.
				for (int x = endYear3; x >= startYear3; x--) {
					sb.setCharAt(x, defaultDate3.charAt(index3));
					index3--;
				}

				dateValidation3(true);
				boolean savedInsertStringValid3 = insertStringValid;
				// The flag is raised only for this setText and then put back, so the caller's
				// value survives.
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = savedInsertStringValid3;
				break;

			case 3 : /*
						    day and month data present */

				setDayData();
				setMonthData();

				if (!isYearValidated()) {

					int sy = dummyMask.indexOf('y');
					int ey = dummyMask.lastIndexOf('y');
					String dd = new StringBuffer(String.valueOf(defaultCentury)).append(defaultYear).toString();

					int index4 = 3;
					for (int x = ey; x >= sy; x--) {
						sb.setCharAt(x, dd.charAt(index4));
						index4--;
					}

					dateValidation3(true);
				}
				boolean savedInsertStringValid4 = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = savedInsertStringValid4;
				break;
			case 4 :
			default :
				// Neither a full date nor day plus month data could be read. The mask is reapplied
				// and the method returns before the calendar is touched.
				setMask(displayMask);
				return;
		}

		// Day processing
		int _day = get_Day();

		if (_day < 10) {
			day = new StringBuffer("0").append(String.valueOf(_day)).toString();
		} else {
			day = String.valueOf(_day);
		}

		// Century processing
		if (get_Century() == 0) {
			century = defaultCentury;
		} else {
			century = String.valueOf(get_Century());
		}
		// Month processing
		int _month = get_Month();

		if (_month < 10) {
			month = new StringBuffer("0").append(String.valueOf(_month)).toString();
		} else {
			month = String.valueOf(_month);
		}

		// Year processing
		int _year = get_Year();

		// A get_Year result of -1 means no year. The year falls back to century plus defaultYear,
		// and the calendar keeps its previous value.
		if (_year == -1) {
			year = new StringBuffer(String.valueOf(century)).append(defaultYear).toString();
			return;
		} else {
			if (_year < 10) {
				// Keeps four digits: century "19" and year 5 give "1905".
				year = new StringBuffer(String.valueOf(century)).append("0").append(String.valueOf(_year)).toString();
			} else {
				year = new StringBuffer(String.valueOf(century)).append(String.valueOf(_year)).toString();
			}
		}
		int y = Integer.parseInt(year);
		// Calendar months are zero-based, so month "03" is stored as 2.
		int m = Integer.parseInt(month) - 1;
		int d = Integer.parseInt(day);

		date.set(y, m, d);

		// Drops any selection left by the rewrite.
		this.select(0, 0);

	}
	/**
	 * Correct day 31 of a 30 day month and days beyond February 28/29
	 * based on the year value.
	 *
	 * @param  monthText  the month text or number value
	 */
	private void dateValidation1(String monthText) {

		// Clamps the day in place. In April, June, September and November, 31 becomes 30. In
		// February any day starting with 3, or 29, becomes 28, then 29 again if the year is known
		// and leap. A day with a placeholder digit is left alone.
		boolean scan = true;
		GregorianCalendar calendar = new GregorianCalendar();
		String yearVal = "";
		int t = 0;
		String month1 = "";
		int startDay1 = dummyMask.indexOf('d');

		// MONTH_1 or MONTH_2 in any position means the month is held as digits. Otherwise
		// monthText is compared as a short name.
		if (tempSTART == MONTH_1 || tempSTART == MONTH_2 || tempMIDDLE == MONTH_1 || tempMIDDLE == MONTH_2 || tempEND == MONTH_1 || tempEND == MONTH_2) {

			t = Integer.parseInt(monthText.trim());
		} else {
			month1 = monthText.trim();
		}

		int startYear1 = dummyMask.indexOf('y');
		int endYear1 = dummyMask.lastIndexOf('y');

		if (!mdFormat) {
			if (isYearValidated()) {
				yearVal = (sb.toString()).substring(startYear1, endYear1 + 1);
			} else {
				// Without a complete year no leap check is made, so a clamped February day stays
				// at 28.
				scan = false;
			}
		} else {
			// Denotes no default year present.
			if (this.year.equals("00-1"))
				scan = false;
		}

		/* 02-30, 02-31, 04-31, 06-31, 09-31, 11-31 */
		if (sb.charAt(startDay1) == displayEditableChar || sb.charAt(startDay1 + 1) == displayEditableChar) {
			return;
		}
		if (t == 04 || t == 06 || t == 9 || t == 11 || month1.equals(shortMonths[3].substring(0, 3)) || month1.equals(shortMonths[5].substring(0, 3)) || month1.equals(shortMonths[8].substring(0, 3)) || month1.equals(shortMonths[10].substring(0, 3))) {

			if (sb.charAt(startDay1) == '3' && sb.charAt(startDay1 + 1) == '1') {
				sb.setCharAt(startDay1 + 1, '0');
				return;
			}
		} else {
			/* February */
			if ((t == 02 || month1.equals(shortMonths[1].substring(0, 3)))) {
				// 04 and 06 are octal literals equal to 4 and 6. September must stay as 9, because
				// 09 is not a valid octal literal.
				if (sb.charAt(startDay1) == '3' || (sb.charAt(startDay1) == '2' && sb.charAt(startDay1 + 1) == '9')) {

					sb.setCharAt(startDay1, '2');
					if (sb.charAt(startDay1 + 1) != '9')
						sb.setCharAt(startDay1 + 1, '8');

					if (scan) {
						String leap = "";
						if (mdFormat) {
							leap = this.year;
						} else {
							leap = yearVal.trim();
						}

						// A two-digit year is prefixed with the current century: "96" with century
						// "19" checks 1996, a leap year.
						if (leap.length() == 2) {
							leap = century.concat(leap);
						}

						if (calendar.isLeapYear(Integer.parseInt(leap))) {
							sb.setCharAt(startDay1 + 1, '9');
							return;
						} else {
							sb.setCharAt(startDay1 + 1, '8');
						}
					}
				}
			}
		}
	}

	/**
	 * Validate the day against the month.
	 *
	 * @param  dayText    the day character value
	 * @return            true if the day is not valid for the month
	 */

	private boolean dateValidation2(String dayText) {

		// Returns true when the day cannot occur in the month. A day of 0 also sets monthMarker: 1
		// for a 30-day month, 2 for a 31-day month, 3 for February in a leap or unknown year, 4
		// for February in a common year. Returns false while the month is incomplete.
		boolean scan = true;
		int startMonth1;
		int endMonth1;
		String month1 = "";
		char[] month1a = new char[2];
		int t = 0;

		int d = Integer.parseInt(dayText.trim());

		GregorianCalendar calendar = new GregorianCalendar();
		String yearVal = "";

		if (tempSTART == MONTH_1 || tempSTART == MONTH_2 || tempMIDDLE == MONTH_1 || tempMIDDLE == MONTH_2 || tempEND == MONTH_1 || tempEND == MONTH_2) {

			startMonth1 = dummyMask.indexOf('m');

			if (!isMonthValidated()) {
				return false;
			}
			// A placeholder first digit reads as 0, so "_4" is April.
			if (sb.charAt(startMonth1) == displayEditableChar)
				month1a[0] = '0';
			else
				month1a[0] = sb.charAt(startMonth1);
			month1a[1] = sb.charAt(startMonth1 + 1);
			t = Integer.parseInt(new String(month1a).trim());
		} else {
			startMonth1 = dummyMask.indexOf('M');
			endMonth1 = dummyMask.lastIndexOf('M');

			if (!isMonthValidated()) {
				return false;
			}
			// The round trip through the month number turns a typed name into the locale short
			// name.
			convertReverseMonth(convertMonth((sb.toString()).substring(startMonth1, endMonth1 + 1)));
			month1 = reverseMonth.substring(0, 3);
		}
		int startYear1 = dummyMask.indexOf('y');
		int endYear1 = dummyMask.lastIndexOf('y');

		if (!mdFormat) {
			if (isYearValidated()) {
				yearVal = (sb.toString()).substring(startYear1, endYear1 + 1);
			} else {
				scan = false;
			}
		} else {
			// Denotes no default year present.
			if (this.year.equals("00-1"))
				scan = false;
		}

		/* 02-30, 02-31, 04-31, 06-31, 09-31, 11-31 */
		if (t == 04 || t == 06 || t == 9 || t == 11 || month1.equals(shortMonths[3].substring(0, 3)) || month1.equals(shortMonths[5].substring(0, 3)) || month1.equals(shortMonths[8].substring(0, 3)) || month1.equals(shortMonths[10].substring(0, 3))) {
			if (d == 31) {
				return true;
			}
			if (d == 0) {
				monthMarker = 1;
				return true;
			}
		} else {
			/* February */
			if (t == 02 || month1.equals(shortMonths[1].substring(0, 3))) {
				if (d >= 30) {
					return true;
				}
				if (scan) {
					String leap = "";
					if (mdFormat) {
						leap = this.year;
					} else {
						leap = yearVal.trim();
					}

					if (leap.length() == 2) {
						leap = century.concat(leap);
					}

					if (calendar.isLeapYear(Integer.parseInt(leap))) {
						if (d >= 30) {
							return true;
						}
						if (d == 0) {
							monthMarker = 3;
							return true;
						}
					} else {
						if (d >= 29) {
							return true;
						}
						if (d == 0) {
							monthMarker = 4;
							return true;
						}
					}
				}
				if (d == 0) {
					monthMarker = 3;
					return true;
				}
			} else {
				if (d > 31) {
					return true;
				}
				if (d == 0) {
					monthMarker = 2;
					return true;
				}
			}
		}
		return false;
	}
	/**
	 * Correct February 29 in a non-leap year.
	 *
	 * @param  add  whether the year is read from the mask text
	 */
	private void dateValidation3(boolean add) {

		// Only February 29 in a known common year changes, to 28. Every other state returns
		// untouched.
		GregorianCalendar calendar = new GregorianCalendar();
		boolean scan = true;
		String yearVal = "";
		char[] day1 = new char[2];
		int startDay1 = dummyMask.indexOf('d');
		int t = 0;
		String month1 = "";
		char[] month1a = new char[2];
		int startMonth1;
		int endMonth1;

		int startYear1 = dummyMask.indexOf('y');
		int endYear1 = dummyMask.lastIndexOf('y');

		if (tempSTART == MONTH_1 || tempSTART == MONTH_2 || tempMIDDLE == MONTH_1 || tempMIDDLE == MONTH_2 || tempEND == MONTH_1 || tempEND == MONTH_2) {

			startMonth1 = dummyMask.indexOf('m');

			if (isMonthValidated()) {
				if (sb.charAt(startMonth1) == displayEditableChar)
					month1a[0] = '0';
				else
					month1a[0] = sb.charAt(startMonth1);
				month1a[1] = sb.charAt(startMonth1 + 1);
				t = Integer.parseInt(new String(month1a).trim());
			} else
				return;
		} else {
			startMonth1 = dummyMask.indexOf('M');
			endMonth1 = dummyMask.lastIndexOf('M');

			if (!isMonthValidated()) {
				return;
			}
			convertReverseMonth(convertMonth((sb.toString()).substring(startMonth1, endMonth1 + 1)));
			month1 = reverseMonth.substring(0, 3);
		}

		if (!mdFormat) {
			// When add is true the year is read from the mask text; when false, the year field is
			// used.
			if (add) {
				if (isYearValidated()) {
					yearVal = (sb.toString()).substring(startYear1, endYear1 + 1);
				} else {
					scan = false;
				}
			} else {
				yearVal = this.year;
			}
		} else {
			// Denotes no default year present.
			if (this.year.equals("00-1"))
				scan = false;
		}
		if (isDayValidated()) {

			if (sb.charAt(startDay1) == displayEditableChar) {
				return;
			} else {
				day1[0] = sb.charAt(startDay1);
				day1[1] = sb.charAt(startDay1 + 1);

				int d = Integer.parseInt(new String(day1).trim());

				/* February 29 in a non-leap year */
				if (t == 02 || month1.equals(shortMonths[1].substring(0, 3))) {
					if (scan) {

						String leap = "";
						if (mdFormat) {
							leap = this.year;
						} else {
							leap = yearVal.trim();
						}

						if (leap.length() == 2) {
							leap = century.concat(leap);
						}
						if (!calendar.isLeapYear(Integer.parseInt(leap))) {
							if (d == 29) {
								sb.setCharAt(startDay1 + 1, '8');
								return;
							}
						}
					} else {
						return;
					}
				} else {
					return;
				}
			}
		} else {
			return;
		}
	}
	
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
		
		// isUp is true here and false in day_Decrement. The month routine used depends on which of
		// tempSTART, tempMIDDLE or tempEND holds 3, 4 or 2.
		boolean isUp = true;
		// day past the end of the month: step the month forward and restart at day 1
		if(dateValidation2(String.valueOf(z)) == true)
		{	if((tempSTART == 3) || (tempEND == 3) || (tempMIDDLE == 3))
			{
				month_2Increment(dummyMask.indexOf('M'), dKEvt, isUp);
			}

			else if((tempSTART == 4) || (tempEND == 4) || (tempMIDDLE == 4))
			{
				int j = dummyMask.indexOf('M');
				// The caret is set to 0, first + 1 or last + 1 before the call, paired with index
				// 0, 1 or 2, depending on which of tempSTART, tempMIDDLE or tempEND is 4.
				if(tempSTART == 4)
				{
					setCaretPosition(0);
					month_3Increment(j, dKEvt, 0, isUp);
				}
				else if(tempMIDDLE == 4)
				{
					setCaretPosition(first + 1);
					month_3Increment(j, dKEvt, 1, isUp);
				}
				else
				{
					setCaretPosition(last + 1);
					month_3Increment(j, dKEvt, 2, isUp);
				}
			}
			else if((tempSTART == 2) || (tempEND == 2) || (tempMIDDLE == 2))
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 2, isUp);
				
			}
			else
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 1, isUp);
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
		String dayText = String.valueOf(z).trim();
		if(dayText.length() == 1){
			dayText = new String(new char[] {'0', dayText.charAt(0)});
		}	
		
		int j = dummyMask.indexOf('d');
		// A blank leading digit stays blank when the new day is below 10, so "_9" stepped down
		// shows "_8", not "08".
		if(sb.charAt(j) == displayEditableChar && dayText.charAt(0) == '0'){	
			sb.setCharAt(j + 1, dayText.charAt(1));
		}
		else{	
			sb.setCharAt(j, dayText.charAt(0));
			sb.setCharAt(j + 1, dayText.charAt(1));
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
			boolean dayInvalid = false;
			dayInvalid = dateValidation2(s); 
			if(dayInvalid == false)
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
		
		
		
		boolean isUp = false;
		// day went below 1: step the month back and take its last day
		if(z == 0 && isMonthValidated())
		{	
			if((tempSTART == 3) || (tempEND == 3) || (tempMIDDLE == 3))
			{
				month_2Increment(dummyMask.indexOf('M'), dKEvt, isUp);
			}
			else if((tempSTART == 4) || (tempEND == 4) || (tempMIDDLE == 4))
			{
				int j = dummyMask.indexOf('M');
				if(tempSTART == 4)
				{
					setCaretPosition(0);
					month_3Increment(j, dKEvt, 0, isUp);
				}
				else if(tempMIDDLE == 4)
				{
					setCaretPosition(first + 1);
					month_3Increment(j, dKEvt, 1, isUp);
				}
				else
				{
					setCaretPosition(last + 1);
					month_3Increment(j, dKEvt, 2, isUp);
				}
			}
			else if((tempSTART == 2) || (tempEND == 2) || (tempMIDDLE == 2))
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 2, isUp);
				
			}
			else
			{
				month_1Increment(dummyMask.indexOf('m'), dKEvt, 1, isUp);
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
				boolean dayInvalid = false;
				dayInvalid = dateValidation2(s);
				// s is "0" here. When dateValidation2 rejects it, the day becomes the month length
				// from monthMarker: 4 gives 28, 3 gives 29, 1 gives 30 and 2 gives 31.
				if(dayInvalid == true)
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
		
		
		String dayText = String.valueOf(z).trim();
		if(dayText.length() == 1){
			dayText = new String(new char[] {'0', dayText.charAt(0)});
		}		
		

		
		int j = dummyMask.indexOf('d');
		
		if(sb.charAt(j) == displayEditableChar && dayText.charAt(0) == '0'){	
			sb.setCharAt(j + 1, dayText.charAt(1));
		}
		else{	
			sb.setCharAt(j, dayText.charAt(0));
			sb.setCharAt(j + 1, dayText.charAt(1));
		}
		

		boolean sHolder = insertStringValid;
		insertStringValid = true;
		super.setText(sb.toString());		
		insertStringValid = sHolder;		
		fireDateEvent();
		dKEvt.consume();
		setCaretPosition(j);
	}

  /**
   * True when the day is complete or only one of its two digits is entered.
   */
  private boolean isDayData() {
    if (isDayValidated()) {
      return true;
    }
    // With code 5 a lone leading digit counts as partial data. Otherwise a single filled digit in
    // either position counts.
    int indexOfD = dummyMask.indexOf('d');
    if ( (tempSTART == 5) ||
        (tempMIDDLE == 5) ||
        (tempEND == 5)) {
      if ( (sb.charAt(indexOfD) != displayEditableChar) &&
          (sb.charAt(indexOfD + 1) == displayEditableChar)) {
        return true;
      }
    }
    else if ( (sb.charAt(indexOfD) != displayEditableChar) &&
        (sb.charAt(indexOfD + 1) == displayEditableChar)
        ||
        (sb.charAt(indexOfD + 1) != displayEditableChar) &&
        (sb.charAt(indexOfD) == displayEditableChar)
        ) {
      return true;
    }
    return false;
  }

  /**
   * With code 5 the day is complete once its second digit is entered, because a blank first digit
   * is read as '0'. Otherwise both digits must be entered.
   */
  private boolean isDayValidated() {
    int indexOfD = dummyMask.indexOf('d');
    if ( (tempSTART == 5) ||
        (tempMIDDLE == 5) ||
        (tempEND == 5)) {
      if (sb.charAt(indexOfD + 1) == displayEditableChar) {
        return false; //Invalid date

      }
    }
    else if ( (sb.charAt(indexOfD) == displayEditableChar) ||
             (sb.charAt(indexOfD + 1) == displayEditableChar)) {
      return false; //Invalid date

    }
    return true;
  }

  /**
   * True when the month is complete or only partly entered. An all-blank month gives false.
   */
  private boolean isMonthData() {
    if (isMonthValidated()) {
      return true;
    }
    int indexOfM;
    int indexOfLastM;
    if ( (tempSTART == 1) || (tempSTART == 2) ||
        (tempMIDDLE == 1) || (tempMIDDLE == 2) ||
        (tempEND == 1) || (tempEND == 2)) {

      // numeric month
      indexOfM = dummyMask.indexOf('m');

      // With code 1 a lone tens digit is partial data. With code 2 one filled digit in either
      // position is.
      if (tempSTART == 1 || tempMIDDLE == 1 || tempEND == 1) {
        if (sb.charAt(indexOfM) != displayEditableChar &&
            sb.charAt(indexOfM + 1) == displayEditableChar) {
          return true;
        }
      }
      else if ( (sb.charAt(indexOfM) != displayEditableChar) &&
               (sb.charAt(indexOfM + 1) == displayEditableChar)
               ||
               (sb.charAt(indexOfM + 1) != displayEditableChar) &&
               (sb.charAt(indexOfM) == displayEditableChar)) {
        return true;
      }
      return false;
    }
    else {
      int minIndexOfM;

      // month as text
      indexOfM = dummyMask.indexOf('M');

      minIndexOfM = indexOfM;

      indexOfLastM = dummyMask.lastIndexOf('M');

      boolean hasBlank = false, hasEntered = false;
      // A text month is partial when it holds both blank and entered characters.
      for (int i = minIndexOfM; i <= indexOfLastM; i++) {
        if (sb.charAt(i) == displayEditableChar)
          hasBlank = true;
        if (sb.charAt(i) != displayEditableChar)
          hasEntered = true;
      }
      if (hasBlank && hasEntered) {
        return true;
      }
      else {
        return false;
      }
    }
  }

  /**
   * Codes 1 and 2 of tempSTART, tempMIDDLE or tempEND select a numeric 'm' month; any other value
   * selects a text 'M' month.
   */
  private boolean isMonthValidated() {
    int indexOfM;
    int indexOfLastM;
    if ( (tempSTART == 1) || (tempSTART == 2) ||
        (tempMIDDLE == 1) || (tempMIDDLE == 2) ||
        (tempEND == 1) || (tempEND == 2)) {
      // numeric month
      indexOfM = dummyMask.indexOf('m');
      // With code 1 only the second digit is required; a blank first digit is read as '0' by
      // get_Month.
      if (tempSTART == 1 || tempMIDDLE == 1 || tempEND == 1) {
        if ( (sb.charAt(indexOfM + 1) == displayEditableChar)) {
          return false; //Invalid date
        }
      }
      else if ( (sb.charAt(indexOfM) == displayEditableChar) ||
               (sb.charAt(indexOfM + 1) == displayEditableChar)) {
        return false; //Invalid date
      }

      return true;
    }
    else {
      int minIndexOfM;

      // month as text
      indexOfM = dummyMask.indexOf('M');
      minIndexOfM = indexOfM;

      indexOfLastM = dummyMask.lastIndexOf('M');

      // A text month is complete only when no character in the 'M' span is blank.
      for (int i = minIndexOfM; i <= indexOfLastM; i++) {
        if ( (sb.charAt(i) == displayEditableChar)) {
          return false; //Invalid date
        }
      }
      return true;
    }
  }

  private boolean isYearNotValidated() {
    //returns true when the year is only partly entered, i.e. some of
    //its characters are still the editable character and some are not;
    //always false in md format
    int indexOfY;
    int indexOfLastY;
    int minIndexOfY;
    indexOfY = dummyMask.indexOf('y');
    minIndexOfY = indexOfY;
    indexOfLastY = dummyMask.lastIndexOf('y');

    boolean hasBlank = false, hasEntered = false;
    if (!mdFormat) {
      for (int i = minIndexOfY; i <= indexOfLastY; i++) {
        if (sb.charAt(i) == displayEditableChar)
          hasBlank = true;
        if (sb.charAt(i) != displayEditableChar)
          hasEntered = true;
      }
      if (hasBlank && hasEntered) {
        return true;
      }
      else {
        return false;
      }
    }
    else
      return false;
  }

  /*
   Clears a fully entered text month when it is hit by backspace, delete
   or space, or covered by the selection. Returns true if newMaskText
   was rebuilt.
   */
  private boolean deleteMonthText(char eventChar) {
    boolean filled = false;
    if (dateEditorCreated) {
      caretPos = getCaretPosition();
    }
    if (tempSTART == 3 || tempSTART == 4) {
      for (int i = 0; i < first; i++) {
        filled = true;
        if (sb.charAt(i) == displayEditableChar) {
          filled = false;
          break;
        }
      }
      if (filled) {
        if (getSelectionStart() == getSelectionEnd()) {
          // Backspace with the caret just after the month or just after the first separator clears
          // the whole filled month, not one character.
          if (caretPos <= first + 1 && caretPos != 0 && eventChar == '\b') {
            String rest = sb.toString().substring(first);
            char[] blank = {displayEditableChar, displayEditableChar,
                displayEditableChar};
            // The rebuilt text keeps everything from the first separator on, so the three blanks
            // replace exactly the three month positions before it.
            newMaskText = new String(blank).concat(rest);
            caretPos = 0;
            return true;
          }
          if (caretPos < first && eventChar == '\u007f' ||
              caretPos <= first && eventChar == ' ') {
            String rest = sb.toString().substring(first);
            char[] blank = {displayEditableChar, displayEditableChar,
                displayEditableChar};
            newMaskText = new String(blank).concat(rest);
            caretPos = 0;
            return true;
          }
          return false;
        }
        if (getSelectionStart() < first) {
          for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
            // Separator positions are never overwritten, so the field layout survives clearing a
            // selection.
            if (i != first && i != last) {
              sb.setCharAt(i, displayEditableChar);
            }
          }
          // Space also clears the later field that the selection reaches into. An end in the
          // middle field clears the middle field; an end at least two past last clears the
          // trailing field.
          if (eventChar == ' ') {
            if (getSelectionEnd() >= first + 2 && getSelectionEnd() <= last + 1) {
              for (int i = first + 1; i < last; i++) {
                sb.setCharAt(i, displayEditableChar);
              }
            }
            else if (getSelectionEnd() >= last + 2) {
              for (int i = last + 1; i < maskLength; i++) {
                sb.setCharAt(i, displayEditableChar);
              }
            }
          }
          String rest = sb.toString().substring(first);
          char[] blank = {displayEditableChar, displayEditableChar,
              displayEditableChar};
          newMaskText = new String(blank).concat(rest);
          caretPos = 0;
          return true;
        }
      }
      return false;
    }
    if (tempMIDDLE == 3 || tempMIDDLE == 4) {
      for (int i = first + 1; i < last; i++) {
        filled = true;
        if (sb.charAt(i) == displayEditableChar) {
          filled = false;
          break;
        }
      }
      if (filled) {
        if (getSelectionStart() == getSelectionEnd()) {
          if (caretPos > first + 1 && caretPos <= last + 1 && eventChar == '\b') {
            String head = sb.toString().substring(0, first + 1);
            String tail = sb.toString().substring(last, maskLength);
            char[] blank = {displayEditableChar, displayEditableChar,
                displayEditableChar};
            newMaskText = head.concat(new String(blank)).concat(tail);
            // first is re-read from the rebuilt text, and the caret goes to the start of the
            // cleared month.
            first = newMaskText.indexOf(separator.charAt(0));
            caretPos = first + 1;
            return true;
          }
          if (caretPos > first && caretPos < last && eventChar == '\u007f' ||
              caretPos > first && caretPos <= last && eventChar == ' ') {
            String head = sb.toString().substring(0, first + 1);
            String tail = sb.toString().substring(last, maskLength);
            char[] blank = {displayEditableChar, displayEditableChar,
                displayEditableChar};
            newMaskText = head.concat(new String(blank)).concat(tail);
            first = newMaskText.indexOf(separator.charAt(0));
            caretPos = first + 1;
            return true;
          }
          return false;
        }
        if (getSelectionStart() > first && getSelectionStart() < last ||
            getSelectionEnd() > first + 1 && getSelectionEnd() < last + 1 ||
            getSelectionStart() <= first && getSelectionEnd() >= last + 1) {
          for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
            if (i != first && i != last) {
              sb.setCharAt(i, displayEditableChar);
            }
          }
          if (eventChar == ' ') {
            if (getSelectionStart() < first) {
              for (int i = 0; i < first; i++) {
                sb.setCharAt(i, displayEditableChar);
              }
            }
            if (getSelectionEnd() >= last + 2) {
              for (int i = last + 1; i < maskLength; i++) {
                sb.setCharAt(i, displayEditableChar);
              }
            }
          }
          String head = sb.toString().substring(0, first + 1);
          String tail = sb.toString().substring(last, maskLength);
          char[] blank = {displayEditableChar, displayEditableChar,
              displayEditableChar};
          newMaskText = head.concat(new String(blank)).concat(tail);
          // The caret is moved only when the selection began inside the month; otherwise caretPos
          // keeps its earlier value.
          if (getSelectionStart() > first && getSelectionStart() < last) {
            first = newMaskText.indexOf(separator.charAt(0));
            caretPos = first + 1;
          }
          return true;
        }
      }
      return false;
    }
    if (tempEND == 3 || tempEND == 4) {
      for (int i = last + 1; i < maskLength; i++) {
        filled = true;
        if (sb.charAt(i) == displayEditableChar) {
          filled = false;
          break;
        }
      }
      if (filled) {
        if (getSelectionStart() == getSelectionEnd()) {
          if (caretPos > last + 1 && caretPos <= maskLength && eventChar == '\b') {
            String head = sb.toString().substring(0, last + 1);
            char[] blank = {displayEditableChar, displayEditableChar,
                displayEditableChar};
            // The rebuilt text ends with the three blanks, so its length is last + 4.
            newMaskText = head.concat(new String(blank));
            last = newMaskText.lastIndexOf(separator.charAt(0));
            caretPos = last + 1;
            return true;
          }
          if (caretPos > last && caretPos < maskLength && eventChar == '\u007f' ||
              caretPos > last && caretPos < maskLength && eventChar == ' ') {
            String head = sb.toString().substring(0, last + 1);
            char[] blank = {displayEditableChar, displayEditableChar,
                displayEditableChar};
            newMaskText = head.concat(new String(blank));
            last = newMaskText.lastIndexOf(separator.charAt(0));
            caretPos = last + 1;
            return true;
          }
          return false;
        }
        if (getSelectionEnd() > last + 1) {
          for (int i = getSelectionStart(); i < getSelectionEnd(); i++) {
            if (i != first && i != last) {
              sb.setCharAt(i, displayEditableChar);
            }
          }
          if (eventChar == ' ') {
            if (getSelectionStart() >= first && getSelectionStart() < last) {
              for (int i = first + 1; i < last; i++) {
                sb.setCharAt(i, displayEditableChar);
              }
            }
            else if (getSelectionStart() < first) {
              for (int i = 0; i < first; i++) {
                sb.setCharAt(i, displayEditableChar);
              }
            }
          }
          String head = sb.toString().substring(0, last + 1);
          char[] blank = {displayEditableChar, displayEditableChar,
              displayEditableChar};
          newMaskText = head.concat(new String(blank));
          if (getSelectionStart() > last) {
            last = newMaskText.lastIndexOf(separator.charAt(0));
            caretPos = last + 1;
          }
          return true;
        }
      }
      return false;
    }
    return false;
  }

  private void fieldValidation() {
    // Any day or month input, complete or partial, triggers both setDayData and setMonthData.
    if (isDayData() || isMonthData()) {
      setDayData();
      setMonthData();
    }
    if (isYearNotValidated()) { //if the year is only partly entered
      int indexOfY = dummyMask.indexOf('y');
      int indexOfLastY = dummyMask.lastIndexOf('y');
      int minIndexOfY = indexOfY;
      String strYear = new StringBuffer(String.valueOf(defaultCentury)).append(defaultYear).
          toString();
      // Overwrites the year field from its right end using the last chars of
      // defaultCentury+defaultYear. For example, century "12" and year "34" give "1234": a
      // two-char field gets "34" and a four-char field gets "1234". Both defaults must be two
      // characters each, since j starts at index 3.
      for (int i = indexOfLastY, j = 3; i >= minIndexOfY; i--, j--) {
        sb.setCharAt(i, strYear.charAt(j));
      }
    }
  }

  private void fireInvalidInputPressed(InvalidInputEvent iie) {
    // Does nothing when no listener is registered; only one listener is kept.
    if (invalidInputListener != null)
      invalidInputListener.invalidCharacterEntered(iie);
  }

  /**
   * Focus is given to the Date Field.
   */
  public void focusGained(FocusEvent fe) {
    // With select-on-focus off, any selection collapses at the caret.
    if (selectedText) {
      selectAll();
    }
    else {
      int caretPosition = super.getCaretPosition();
      select(caretPosition, caretPosition);
    }
  }

  /**
   * Focus leaves from the Date Field.
   */
  public void focusLost(FocusEvent fe) {
    dateValidation();
    // Clears the selection and moves the caret to the start after validating.
    select(0, 0);
  }

  private int get_Century() {
    int century1, yearInt = 0;
    if (!isYearValidated()) { //means validation failed along the way
      return 0;
    }
    if (!mdFormat) {
      int i = dummyMask.indexOf('y');
      int lastIndex = dummyMask.lastIndexOf('y');
      int lengthofy = lastIndex - i;
      //two-digit year mask: the century is taken from year
      if (lengthofy == 1) {
        yearInt = Integer.parseInt(year.substring(0, 2));
      }
      else {
        century1 = Integer.parseInt(sb.toString().substring(i, i + 2));
        return century1;
      }

    }
    else {

      // Two display characters in a row mean that part of the year was never entered. Here the
      // blank is tested with displayCharacter, elsewhere with displayEditableChar.
      String dummy = new StringBuffer(String.valueOf(displayCharacter)).append(
          displayCharacter).toString();
      if (year.substring(0, 2).equals(dummy)) {
        century1 = 0;
      }
      else {
        century1 = Integer.parseInt(year.substring(0, 2));
      }
      return century1;
    }
    return yearInt;
  }

  private int get_Day() {
    if (!isDayValidated()) { //day not fully entered
      return 0;
    }
    int day1;
    char[] day = new char[2];
    int indexOfD = dummyMask.indexOf('d');

    // A blank tens digit is read as '0', so "_7" yields 7.
    if (sb.charAt(indexOfD) == displayEditableChar) {
      day[0] = '0';
    }
    else {
      day[0] = sb.charAt(indexOfD);
    }
    day[1] = sb.charAt(indexOfD + 1);
    day1 = Integer.parseInt(new String(day));
    return day1;
  }

  /**
   * This method returns the value of the month entered.
   * @return int month, value of the month entered.
   */
  public int getMonth() {
    // Validates first, so the value reflects the current text. A month of 0 means none entered and
    // is reported as -1.
    dateValidation();

    int temp = Integer.parseInt(month);
    if (temp == 0) {
      temp = -1;
    }
    return temp;
  }

  private int get_Month() {
    String monthValue;
    int indexOfText;
    int month;
    char[] monthChar = new char[2];

    if ( (tempSTART == 1) || (tempSTART == 2) ||
        (tempMIDDLE == 1) || (tempMIDDLE == 2) ||
        (tempEND == 1) || (tempEND == 2)) {
      if (!isMonthValidated()) {
        return 0;
      }

      else {

        int indexOfM = dummyMask.indexOf('m');

        // A blank tens digit is read as '0', so "_3" yields 3.
        if (sb.charAt(indexOfM) == displayEditableChar) {
          monthChar[0] = '0';
        }
        else {
          monthChar[0] = sb.charAt(indexOfM);
        }
        monthChar[1] = sb.charAt(indexOfM + 1);
        month = Integer.parseInt(new String(monthChar));
        return month;
      }
    }
    else {
      //check whether the month is valid or not
      if (!isMonthValidated()) {
        return 0;
      }

      else {
        indexOfText = dummyMask.indexOf('M');
        int lastIndexOfM = dummyMask.lastIndexOf('M');
        // The whole 'M' span is passed to convertMonth, and its result must parse as an int.
        monthValue = sb.toString().substring(indexOfText, lastIndexOfM + 1);
        return Integer.parseInt(convertMonth(monthValue));
      }
    }
  }

  private int get_Year() {
    int year1, indexOfY, lastIndexofY;
    String strYear, dummy;
    if (!isYearValidated()) {
      // Returns -1 rather than 0 because 00 is a valid two-digit year.
      return -1;
    }
    if (!mdFormat) {

      indexOfY = dummyMask.indexOf('y');
      lastIndexofY = dummyMask.lastIndexOf('y');
      // Only the last two year characters are read, so a four-char field "1234" yields 34.
      indexOfY = lastIndexofY;
      strYear = sb.toString().substring(indexOfY - 1, indexOfY + 1);
      year1 = Integer.parseInt(strYear);
      return year1;
    }
    else {
      dummy = new StringBuffer(String.valueOf(displayCharacter)).append(displayCharacter).
          toString();
      if (year.substring(2).equals(dummy)) {
        year1 = -1;
      }
      else {
        year1 = Integer.parseInt(year.substring(2));
      }
      return year1;
    }
  }

  /**
   * Matches the input as a case-insensitive prefix of each short month name. All twelve are
   * tested, so resolvedMonth ends up as the last match. An empty input matches all twelve and is
   * valid but unresolved. Every entry of shortMonths must be set first.
   */
  private boolean isMonthCharValid(String monthVal) {
    int count = 0;
    if (shortMonths[0].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = jan;
      resolvedShortMonth = shortMonths[0];
    }
    if (shortMonths[1].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = feb;
      resolvedShortMonth = shortMonths[1];
    }
    if (shortMonths[2].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = mar;
      resolvedShortMonth = shortMonths[2];
    }
    if (shortMonths[3].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = apr;
      resolvedShortMonth = shortMonths[3];
    }
    if (shortMonths[4].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = may;
      resolvedShortMonth = shortMonths[4];
    }
    if (shortMonths[5].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = jun;
      resolvedShortMonth = shortMonths[5];
    }
    if (shortMonths[6].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = jul;
      resolvedShortMonth = shortMonths[6];
    }
    if (shortMonths[7].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = aug;
      resolvedShortMonth = shortMonths[7];
    }
    if (shortMonths[8].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = sep;
      resolvedShortMonth = shortMonths[8];
    }
    if (shortMonths[9].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = oct;
      resolvedShortMonth = shortMonths[9];
    }
    if (shortMonths[10].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = nov;
      resolvedShortMonth = shortMonths[10];
    }
    if (shortMonths[11].toLowerCase().startsWith(monthVal.toLowerCase())) {
      count++;
      resolvedMonth = dec;
      resolvedShortMonth = shortMonths[11];
    }

    /*
     count == 0: no month starts with the input, so it is invalid.
     count == 1: exactly one month matches, so the month is resolved.
     count > 1: the input matches several months; it is valid but
     not yet resolved.
     */

    if (count == 0) return false; // false means invalid

    else if (count == 1) {
      resolved = true;
      return true; // true means valid
    }
    else {
      resolved = false;
      return true;
    }
  }

  /**
   * This method returns the century of the date entered.
   * @return int,the century value.
   */
  public int getCentury() {
    // A century of 0 is reported as -1.
    dateValidation();
    int temp = Integer.parseInt(century);
    if (temp == 0) {
      temp = -1;
    }
    return temp;
  }

  public Color getBackground() {
    return super.getBackground();
  }

  public Font getFont() {
    return super.getFont();
  }

  public Color getForeground() {
    return super.getForeground();
  }

  /**
   * This method returns the date value the user entered.
   * @return Date,date corresponding to the date entered by the user.
   */
  public Date getDate() {
    // Validates first, then returns the time held in date; date must have been set by then.
    dateValidation();
    return date.getTime();
  }

  /**
   * This method returns the localized date-locale
   * @return Locale, the date-locale
   */
  public Locale getDateLocale() {
    return locale;
  }

  /**
   * This method returns the value of the day entered.
   * @return int,day value entered.
   */
  public int getDay() {
    dateValidation();
    // A day of 0 means none entered and is reported as -1.
    int temp = Integer.parseInt(day);
    if (temp == 0) {
      temp = -1;
    }
    return temp;
  }

  /**
   * This method gets the default century that is displayed in the Date Field.
   * @return int defaultCentury ,the default century.
   */
  public int getDefaultCentury() {
    // An empty value is filled once from the first two digits of the current year and kept; a
    // current year of 1234 gives "12". This assumes a four-digit year.
    if (defaultCentury.equals("")) {
      GregorianCalendar Gcalendar = new GregorianCalendar();
      int currYear = Gcalendar.get(Calendar.YEAR);
      String stringCurrentYear = String.valueOf(currYear);
      defaultCentury = stringCurrentYear.substring(0, 2);
    }
    return Integer.parseInt(defaultCentury);
  }

  /**
   * This method gets the default year that is displayed in the Date Field.
   * @return int defaultYear,the default year.
   */
  public int getDefaultYear() {
    // An empty value is filled once from the last two digits of the current year, so 1234 gives
    // "34".
    if (defaultYear.equals("")) {
      GregorianCalendar Gcalendar = new GregorianCalendar();
      int currYear = Gcalendar.get(Calendar.YEAR);
      String stringCurrentYear = String.valueOf(currYear);
      defaultYear = stringCurrentYear.substring(2, 4);
    }
    return Integer.parseInt(defaultYear);
  }

  /**
   * This method returns the displaying-mask of the Date Field.
   * @return String ,the displaying-mask.
   */
  public String getMask() {
    return displayMask;
  }

  /**
   * This method gets the character which the user has set as the mask-character.
   * @return String displayCharacter, the character displayed in the Date Field.
   */
  public String getMaskCharacter() {
    return displayCharacter;
  }

  public String getSeparator() {
    return separator;
  }

  /**
   * This method returns the Year value the user has entered.
   * @return int,the year value entered by the user.
   */
  public int getYear() {
    dateValidation();
    // Only the two-digit year is returned; year holds the century in its first two chars.
    return Integer.parseInt(year.substring(2, 4));
  }

  /**
   * This method returns true if the beep flag is set and false if not.
   * @return boolean beep, flag to check whether beep is set or not.
   */
  public boolean isBeepOnError() {
    return beep;
  }

  private void invalidKeyBeep() {
    // Beeps only when beep-on-error is set.
    if (beep)
      Toolkit.getDefaultToolkit().beep();
  }

  public boolean isSelectOnFocus() {
    return selectedText;
  }

  private void insertText(String v, int start, int end) {
    /*
     Overwrites up to the first three characters from start on with the
     chars of v and inserts the remaining chars of v behind them.
     */
    int i, j;
    j = 0;
    // v must have end - start + 1 chars. For example, start 0, end 4 and "ABCDE" overwrite
    // positions 0 to 2 with "ABC" and insert "D" and "E", so sb grows by two.
    for (i = start; i <= end; i++) {
      if (i <= (start + 2)) {
        sb.setCharAt(i, v.charAt(j));
      }
      else
        sb.insert(i, v.charAt(j));
      j++;
    }
  }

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
				if (caretPos == (first - 1) || (caretPos == (last - 1) && !mdFormat)) {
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

	/**
	 * <p>
	 * This method validates an input mask that contains separators, with one
	 * month digit or two month digits.
	 * </p>
	 * 
	 * @param input1
	 *            Mask input string
	 * @return True if the mask is valid otherwise false
	 */
	private boolean maskValidation(String input1) {
		// Checks a mask that has separators. On success it stores start, middle, end, first, last,
		// separator and mask.
		int count = 0;
		mdFormat = false;
		String separatorone = "";
		input1 = input1.trim();
		if (input1.length() > 10) {
			return false;
		} else {
			// The first character that is neither letter nor digit becomes the separator for the
			// whole mask.
			for (int i = 0; i < input1.length(); i++) {
				char c = input1.charAt(i);
				if (!Character.isLetterOrDigit(c)) {
					char[] pchar = { c };
					separatorone = new String(pchar);
					break;
				}
			}

			for (int h = 0; h < input1.length(); h++) {
				char c1 = input1.charAt(h);
				if (Character.isLetter(c1) || separatorone.equals(String.valueOf(c1))) {
					// Only the month letter may be upper case; 'd' and 'y' must be lower case. A
					// digit or a second kind of symbol rejects the mask.
					if (!(Character.toLowerCase(c1) == 'm' || c1 == 'd' || c1 == 'y')
							&& !(separatorone.equals(String.valueOf(c1)))) {
						return false;
					}
				} else {
					return false;
				}
			}
			int k;
			for (k = 0; k < input1.length(); k++)
				if (!Character.isLetter(input1.charAt(k)))
					count++;

			// One separator means a month/day mask with no year. Three or more separators are
			// rejected.
			switch (count) {
			case 1:
				mdFormat = true;
				break;
			case 2:
				break;
			case 0:
				separatorCountZero = true;
				return false;
			default:
				return false;
			}
			k = input1.indexOf(separatorone);
			int temp = input1.lastIndexOf(separatorone);
			// For a month/day mask the end index moves past the text, so the second segment runs
			// to the end. For example, "MM/dd" gives first 2 and last 5.
			if (mdFormat)
				temp = input1.length();
			if (k == temp) {
				return false;
			}
			// Rejects a mask that starts or ends with the separator, or has two separators side by
			// side.
			if (k != 0 && temp != input1.length() - 1 && temp != k + 1) {
				String x = input1.substring(0, k);
				String y = input1.substring(k + 1, temp);
				String z;
				char a;
				if (mdFormat) {
					z = " ";
					a = ' ';
				} else {
					z = input1.substring(temp + 1);
					a = Character.toLowerCase(input1.charAt(temp + 1));
				}
				char b = Character.toLowerCase(input1.charAt(0));
				char c = Character.toLowerCase(input1.charAt(k + 1));
				// b, c and a are the first letters of the three segments and must all differ, so
				// m, d and y each appear once. For month/day masks a is a space.
				if (b == a || b == c || c == a) {
					return false;
				}
				// Month and day segments take one or two letters. Year segments take exactly two
				// or four.
				if ((b == 'm' || b == 'd') && x.length() > 2) {
					return false;
				}
				if ((a == 'm' || a == 'd') && z.length() > 2) {
					return false;
				}
				if ((c == 'm' || c == 'd') && y.length() > 2) {
					return false;
				}
				if (b == 'y')
					if (x.length() != 2 && x.length() != 4) {
						return false;
					}
				if (a == 'y')
					if (z.length() != 2 && z.length() != 4) {
						return false;
					}
				if (c == 'y') {
					if (y.length() != 2 && y.length() != 4) {
						return false;
					}
				}
				// Each segment must repeat a single letter with the same case, so "Mm" is
				// rejected.
				char mtemp = x.charAt(0);
				for (int i = 1; i < x.length(); i++) {
					if (x.charAt(i) != mtemp) {
						return false;
					}
				}

				char dtemp = z.charAt(0);
				for (int j = 1; j < z.length(); j++) {
					if (z.charAt(j) != dtemp) {
						return false;
					}
				}

				char ytemp = y.charAt(0);
				for (int j = 1; j < y.length(); j++) {
					if (y.charAt(j) != ytemp) {
						return false;
					}
				}
				if (mdFormat) {
					if (b == 'y' || c == 'y')
						return false;
				}
				if (separatorone.equals(String.valueOf(displayEditableChar))) {
					return false;
				}
				// Example: "MM/dd/yyyy" stores start "MM", middle "dd", end "yyyy", first 2 and
				// last 5.
				start = x;
				middle = y;
				end = z;
				first = k;
				last = temp;
				separator = separatorone;
				mask = input1;
				return true;
			} else {
				return false;
			}
		}
	}

	/**
	 * <p>
	 * This method validates an input mask without separators like mmddyy or
	 * mmddyyyy, also mmdd. The separator is inserted into the resulting mask.
	 * </p>
	 * 
	 * @param inputStr
	 *            Mask input string
	 * @return True if the mask is valid otherwise false
	 */
	private boolean maskValidation2(String inputStr) {
		// Checks a mask made only of letters and rebuilds it with the current separator field
		// inserted.
		int[] month = null, day = null, year = null;
		mdFormat = false;
		inputStr = inputStr.trim();
		String stemp1 = "", stemp2 = "", stemp3 = "";
		if (inputStr.length() > 8) {
			return false;
		} else {
			month = new int[inputStr.length()];
			day = new int[inputStr.length()];
			year = new int[inputStr.length()];
			for (int j = 0; j < inputStr.length(); j++) {
				char c1 = inputStr.charAt(j);
				month[j] = day[j] = year[j] = 0;
				if (Character.isLetter(c1)) {
					if (!(Character.toLowerCase(c1) == 'm' || c1 == 'd' || c1 == 'y')) {
						return false;
					}
				} else {
					return false;
				}
			}
			int mi, di, yi, k = 0, temp = 0;
			mi = di = yi = 0;
			for (int h = 0; h < inputStr.length(); h++) {
				switch (inputStr.charAt(h)) {
				case 'm':
				case 'M':
					month[mi] = h;
					mi++;
					break;
				case 'd':
					day[di] = h;
					di++;
					break;
				case 'y':
					year[yi] = h;
					yi++;
					break;
				}
			}
			// One or two month letters and one or two day letters are required. A mask with no
			// year letters becomes a month/day mask.
			if (mi == 0 || di == 0 || (mi > 2) || (di > 2)) {
				return false;
			}
			if (yi == 0) {
				mdFormat = true;
			} else if (!(yi == 2 || yi == 4)) {
				return false;
			}
			if ((mi == 2) || (mi == 1)) {
				if (mi == 2) {
					if (month[1] - month[0] != 1) {
						return false;
					}
					if (inputStr.charAt(month[0]) != inputStr.charAt(month[1])) {
						return false;
					}
				}
				// A segment starting at index 0 goes first, one ending at the last index goes
				// last, and any other goes in the middle. For a single letter, month[1] is still
				// 0.
				if (month[0] == 0) {
					if (mi == 2) {
						stemp1 = inputStr.substring(0, 2);
					} else {
						stemp1 = inputStr.substring(0, 1);
					}
				} else if (month[0] != inputStr.length() - 1
						&& month[1] != inputStr.length() - 1) {
					if (mi == 2) {
						stemp2 = inputStr.substring(month[0], month[1] + 1);
					} else {
						stemp2 = inputStr.substring(month[0], month[0] + 1);
					}
				} else { // 'm' is at the end of the inputStr.
					temp = inputStr.length();
					if (mi == 2) {
						stemp3 = inputStr.substring(temp - 2);
					} else {
						stemp3 = inputStr.substring(temp - 1);
					}
				}
			}
			if ((di == 2) || (di == 1)) {
				if (di == 2) {
					if (day[1] - day[0] != 1) {
						return false;
					}
				}
				if (day[0] == 0) {
					if (di == 2) {
						stemp1 = inputStr.substring(0, 2);
					} else {
						stemp1 = inputStr.substring(0, 1);
					}
				} else if (day[0] != inputStr.length() - 1 && day[1] != inputStr.length() - 1) {
					if (di == 2) {
						stemp2 = inputStr.substring(day[0], day[1] + 1);
					} else {
						stemp2 = inputStr.substring(day[0], day[0] + 1);
					}
				} else { // 'd' is at the end of the inputStr.
					temp = inputStr.length();
					if (di == 2) {
						stemp3 = inputStr.substring(temp - 2);
					} else {
						stemp3 = inputStr.substring(temp - 1);
					}
				}
			}
			if (((yi == 2) || (yi == 4))) {
				if (yi == 2) {
					if (year[1] - year[0] != 1) {
						return false;
					}
				} else if (yi == 4) {

					int y1 = year[1] - year[0];
					int y2 = year[2] - year[1];
					int y3 = year[3] - year[2];
					if (y1 != 1 || y2 != 1 || y3 != 1) {
						return false;
					}
				}
				if (year[0] == 0) {
					if (yi == 2) {
						stemp1 = inputStr.substring(0, 2);
					} else {

						stemp1 = inputStr.substring(0, 4);
					}
				} else if (year[1] != inputStr.length() - 1
						&& year[3] != inputStr.length() - 1) {
					if (yi == 2) {
						stemp2 = inputStr.substring(year[0], year[1] + 1);
					} else {
						stemp2 = inputStr.substring(year[0], year[3] + 1);
					}
				} else { // 'y' is at the end of the inputStr.
					temp = inputStr.length();
					if (yi == 2) {
						stemp3 = inputStr.substring(temp - 2);
					} else {
						stemp3 = inputStr.substring(temp - 4);

					}
				}
			}
			// Example: "mmddyyyy" with separator "/" becomes "mm/dd/yyyy", with first 2 and last
			// 5.
			if (!mdFormat) {
				inputStr = stemp1 + separator + stemp2 + separator + stemp3;
				temp = inputStr.lastIndexOf(separator.charAt(0));
			} else {
				inputStr = stemp1 + separator + stemp3;
				stemp2 = stemp3;
				stemp3 = " ";
				temp = inputStr.length();
			}
			k = inputStr.indexOf(separator.charAt(0));
			start = stemp1;
			middle = stemp2;
			end = stemp3;
			first = k;
			last = temp;
			mask = inputStr;
			return true;
		}
	}

	/**
	 * Steps a numeric month up or down. Going past 12 or below 1 wraps through the year. i is the
	 * tens position.
	 */
	private void month_1Increment(int i, KeyEvent e, int bak, boolean isUp) {
		monthIncDec = true;
		if (!isMonthValidated()) {
			invalidKeyBeep();
			fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
			e.consume();
			return;
		}
		char[] ch = { '0', '0' };
		// An empty tens slot counts as '0', so "_7" parses as 7.
		if (sb.charAt(i) == displayEditableChar) {
			ch[0] = '0';
		} else {
			ch[0] = sb.charAt(i);
		}
		ch[1] = sb.charAt(i + 1);
		int a = Integer.parseInt(new String(ch));
		String s;
		if (isUp) {
			if (a != 12) {
				a = a + 1;
			} else {
				// Wrapping from 12 to 1 carries into the year first. If yearUpdation leaves
				// yearIncDec false, the month is left unchanged and monthIncDec reports the
				// refusal.
				yearUpdation(true, e);
				if (!yearIncDec) {
					monthIncDec = false;
					setCaretPosition(i);
					return;
				}
				a = 1;
				// bak 1 means the month shows no leading digit, so the tens slot goes back to the
				// placeholder. For example, stepping down from 10 gives "_9".
				if (bak == 1) {
					sb.setCharAt(i, displayEditableChar);
				}
			}
		} else if (a != 1) {
			a = a - 1;
			if (a <= 9) {
				if (bak == 1) {
					sb.setCharAt(i, displayEditableChar);
				}
			}
		} else {
			yearUpdation(false, e);
			if (!yearIncDec) {
				monthIncDec = false;
				setCaretPosition(i);
				return;
			}
			a = 12;
		}
		s = String.valueOf(a);
		s = s.trim();
		if (s.length() == 1) {
			char ch2[] = { '0', s.charAt(0) };
			s = new String(ch2);
		}
		dateValidation1(s);
		// With the tens slot empty, a one-digit result writes only the units digit.
		if (sb.charAt(i) == displayEditableChar) {
			if (s.charAt(0) == '0') {
				//Yes it is of one a digit
				sb.setCharAt(i + 1, s.charAt(1));
			} else {
				//No it is of two digit.
				sb.setCharAt(i, s.charAt(0));
				sb.setCharAt(i + 1, s.charAt(1));
			}
		} else {
			sb.setCharAt(i, s.charAt(0));
			sb.setCharAt(i + 1, s.charAt(1));
		}
		// Marks this super.setText as an internal rewrite. The earlier value is restored
		// afterwards rather than forced to false.
		boolean temp = insertStringValid;
		insertStringValid = true;
		super.setText(sb.toString());
		insertStringValid = temp;
		fireDateEvent();
		e.consume();
		setCaretPosition(i);
	}

	/**
	 * Handles a digit typed into a numeric month whose tens slot may show the placeholder. p is
	 * the caret and i is the tens position.
	 */
	private void month_1Validation(char ch, int p, KeyEvent e, int i) {
		char ch1;
		if (!Character.isDigit(ch)) {
			invalidKeyBeep();
			fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
			e.consume();
			return;
		}

		// A caret just before the month field is treated as being on the tens digit.
		if (p < i) {
			p++;
		}
		if (p == i) {
			// A tens digit of 0 is refused here. One-digit months are entered through the units
			// slot.
			if (ch == '0') {
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
				e.consume();
				return;
			}
			if (sb.charAt(i + 1) == displayEditableChar) {
				// A digit from 2 to 9 cannot start a two-digit month, so it becomes a one-digit
				// month, for example "_5".
				if (ch > '1') {
					char arr[] = { '0', ch };
					String s = new String(arr);
					dateValidation1(s);
					sb.setCharAt(i, displayEditableChar);
					sb.setCharAt(i + 1, ch);
					boolean temp = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp;
					fireDateEvent();
					e.consume();
					// i + 3 is just past both month digits and the following separator. At the end
					// of the mask the caret goes to the end of the text.
					if (i + 3 > this.maskLength) {
						setCaretPosition(sb.toString().length());
					} else {
						setCaretPosition(i + 3);
					}
				} else {
					sb.setCharAt(i, ch);
					boolean temp = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp;
					fireDateEvent();
					e.consume();
					setCaretPosition(p + 1);
				}
			} else {
				//When it is 2 digit.To Determine Lenient.
				if (ch > '1') {
					sb.setCharAt(i, displayEditableChar);
					sb.setCharAt(i + 1, ch);
					boolean temp = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp;
					fireDateEvent();
					e.consume();
					if (i + 3 > this.maskLength) {
						setCaretPosition(sb.toString().length());
					} else {
						setCaretPosition(i + 3);
					}
				} else if (ch == '1' && sb.charAt(i + 1) > '2') {
					sb.setCharAt(i, ch);
					sb.setCharAt(i + 1, '0');
					super.setText(sb.toString());
					fireDateEvent();
					e.consume();
					setCaretPosition(i + 1);
				} else {
					sb.setCharAt(i, ch);
					boolean temp = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp;
					fireDateEvent();
					e.consume();
					setCaretPosition(i + 1);
				}
			}
			return;
		}

		if (p == i + 1) {
			// A units digit is accepted when the tens slot is empty or the digit is 0 to 2. With
			// tens 1 this limits the month to 10 to 12.
			if (sb.charAt(i) == displayEditableChar || ch <= '2') {
				// Without a leading 1 the month is one digit, so the tens slot is cleared. A units
				// digit of 0 is refused because it would give month 0.
				if (sb.charAt(i) != '1') {
					if (ch != '0') {
						ch1 = displayEditableChar;
						sb.setCharAt(i, ch1);
						ch1 = '0';
					} else {
						invalidKeyBeep();
						fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
						e.consume();
						return;
					}
				} else {
					ch1 = sb.charAt(i);
				}

				char arr1[] = { ch1, ch };
				String s = new String(arr1);
				dateValidation1(s);

				sb.setCharAt(i + 1, ch);
				boolean temp = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = temp;
				fireDateEvent();
				e.consume();
				if (i + 3 > sb.toString().length()) {
					setCaretPosition(sb.toString().length());
				} else {
					setCaretPosition(i + 3);
				}

			} else {
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
				e.consume();
			}
			return;
		}
	}

	/**
	 * Steps a month shown as text up or down, wrapping through the year as in month_1Increment.
	 */
	private void month_2Increment(int i, KeyEvent e, boolean isUp) {
		monthIncDec = true;
		if (!isMonthValidated()) {
			invalidKeyBeep();
			fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
			e.consume();
			return;
		}
		//This is for month without number.For Example 'January'.
		int stI = dummyMask.indexOf('M');
		int eI = dummyMask.lastIndexOf('M');
		String dummyS = sb.toString().substring(stI, eI + 1);
		dummyS = convertMonth(dummyS);
		int a = Integer.parseInt(dummyS);
		String s;
		if (isUp) {
			if (a != 12) {
				a = a + 1;
			} else {
				yearUpdation(true, e);
				if (!yearIncDec) {
					monthIncDec = false;
					setCaretPosition(i);
					return;
				}
				a = 1;
			}
		} else if (a != 1) {
			a = a - 1;
		} else {
			yearUpdation(false, e);
			if (!yearIncDec) {
				monthIncDec = false;
				setCaretPosition(i);
				return;
			}
			a = 12;
		}
		s = String.valueOf(a).trim();
		if (s.length() == 1) {
			char arr[] = { '0', s.charAt(0) };
			s = new String(arr);
		}

		convertReverseMonth(s);
		s = reverseMonth;
		String tempS = s.substring(0, 3);
		dateValidation1(tempS);
		sb.setCharAt(i, s.charAt(0));
		sb.setCharAt(i + 1, s.charAt(1));
		sb.setCharAt(i + 2, s.charAt(2));

		boolean temp = insertStringValid;
		insertStringValid = true;
		super.setText(sb.toString());
		insertStringValid = temp;
		fireDateEvent();
		e.consume();
		setCaretPosition(i);
	}

	/**
	 * Like month_1Validation, but one-digit months keep a leading '0' instead of the placeholder,
	 * so typing 5 gives "05".
	 */
	private void month_2Validation(char ch, int p, KeyEvent e, int i) {
		char ch1;
		if (!Character.isDigit(ch)) {
			invalidKeyBeep();
			fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
			e.consume();
			return;
		}
		if (p < i) {
			p++;
		}
		if (p == i) {
			if (sb.charAt(i + 1) == displayEditableChar) {
				if (ch > '1') {
					char arr[] = { '0', ch };
					String s = new String(arr);
					dateValidation1(s);
					sb.setCharAt(i, '0');
					sb.setCharAt(i + 1, ch);
					boolean temp = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp;
					fireDateEvent();
					e.consume();
					if (i + 3 > sb.toString().length()) {
						setCaretPosition(sb.toString().length());
					} else {
						setCaretPosition(i + 3);
					}
				} else {
					sb.setCharAt(i, ch);
					boolean temp = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp;
					fireDateEvent();
					e.consume();
					setCaretPosition(p + 1);
				}
			} else {
				char arr[] = { ch, sb.charAt(i + 1) };
				String s = new String(arr);
				int temp = Integer.parseInt(s);
				// If the digit and the existing units digit form a number above 12, such as 15,
				// the pair is checked as "0" plus the digit instead.
				if (temp > 12) {
					char arr1[] = { '0', ch };
					s = new String(arr1);
				}
				dateValidation1(s);
				// "00" is refused because month 0 does not exist.
				if (sb.charAt(i + 1) == '0' && ch == '0') {
					invalidKeyBeep();
					fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
					e.consume();
					return;
				}

				//When it is 2 digit.To Determine Lenient.
				if (ch > '1') {
					sb.setCharAt(i, '0');
					sb.setCharAt(i + 1, ch);
					boolean temp1 = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp1;
					fireDateEvent();
					e.consume();
					if (i + 3 > this.maskLength) {
						setCaretPosition(sb.toString().length());
					} else {
						setCaretPosition(i + 3);
					}
				} else if (ch == '1' && sb.charAt(i + 1) > '2') {
					sb.setCharAt(i, ch);
					sb.setCharAt(i + 1, '0');
					super.setText(sb.toString());
					fireDateEvent();
					e.consume();
					setCaretPosition(i + 1);
				} else {
					sb.setCharAt(i, ch);
					boolean temp1 = insertStringValid;
					insertStringValid = true;
					super.setText(sb.toString());
					insertStringValid = temp1;
					fireDateEvent();
					e.consume();
					setCaretPosition(i + 1);
				}
			}
			return;
		}

		if (p == i + 1) {
			// Here a tens '0' also admits any units digit. Unless the tens digit is 1 it is forced
			// to '0', so 1 then 0 gives "10" while 0 then 0 is refused.
			if (sb.charAt(i) == displayEditableChar || sb.charAt(i) == '0'
					|| ch <= '2') {
				if (sb.charAt(i) != '1') {
					if (ch != '0') {
						ch1 = '0';
						sb.setCharAt(i, ch1);
					} else {
						invalidKeyBeep();
						fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
						e.consume();
						return;
					}
				}

				char arr1[] = { sb.charAt(i), ch };
				String s = new String(arr1);
				dateValidation1(s);
				sb.setCharAt(i + 1, ch);
				boolean temp = insertStringValid;
				insertStringValid = true;
				super.setText(sb.toString());
				insertStringValid = temp;
				fireDateEvent();
				e.consume();
				if (i + 3 > sb.toString().length()) {
					setCaretPosition(sb.toString().length());
				} else {
					setCaretPosition(i + 3);
				}

			} else {
				invalidKeyBeep();
				fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
				e.consume();
			}
			return;
		}
	}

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
		
		StringBuffer maskBuffer = new StringBuffer(mask);
		StringBuffer monthLetters = new StringBuffer();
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
			maskBuffer.insert(1,'m');				
			// first and last move by the number of letters inserted into maskBuffer, so that the
			// MIDDLE and END insertions below land after the shifted START block.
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
						maskBuffer.insert(1,'M');
						maskBuffer.insert(2,'M');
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
			maskBuffer.insert(2,'M');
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
				monthLetters.append('M');
			}
			caption = caption + monthLetters.toString() + separator.charAt(0);
			}
		else if (start.equals("d"))
			{
			START = 5;
			maskBuffer.insert(1,'d');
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
			maskBuffer.insert(first+1,'m');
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
					maskBuffer.insert(first+2,'M');
					maskBuffer.insert(first+3,'M');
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
					maskBuffer.insert(first+3,'M');
					last++;
					if (tempMonth == mm)
						middleText = mm + cc;
					else
						middleText = convertReverseMonth(tempMonth);

					for ( int i = 0; i < middleText.length(); i++)
					{
						monthLetters.append('M');
					}
					caption = caption + monthLetters.toString();
					}
		else if (middle.equals("d"))
					{
					MIDDLE = 5;
					maskBuffer.insert(first+1,'d');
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
			maskBuffer.insert(last+1,'m');								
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
					maskBuffer.insert(last+2,'M');
					maskBuffer.insert(last+3,'M');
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
					maskBuffer.insert(last+3,'M');
					if (tempMonth == mm)
						rightSide = mm + cc;
					else
						rightSide = convertReverseMonth(tempMonth);

					for (int i = 0; i < rightSide.length(); i++)
					{
						monthLetters.append('M');
					}
					caption = caption + separator.charAt(0) + monthLetters.toString();
					}
		else if (end.equals("d"))
					{
					END = 5;
					maskBuffer.insert(last+1,'d');								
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
		mask = maskBuffer.toString();  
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
		String monthAbbreviation = reverseMonth.substring(0,3);		
		dateValidation1(monthAbbreviation);

		
		// A three-letter block has a fixed width, so the abbreviation overwrites it in place and
		// no deletion is needed.
		if ((tempSTART == 3) || (tempMIDDLE == 3) || (tempEND == 3))
		{
			// set new month data in the char array buffer sb
			sb.setCharAt(monthCount,monthAbbreviation.charAt(0));
			sb.setCharAt(monthCount+1,monthAbbreviation.charAt(1));
			sb.setCharAt(monthCount+2,monthAbbreviation.charAt(2));
			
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


    /*
     * Add / remove listeners
     */

    /**
     * Add a listener that is notified of date changes.
     * @param listener The listener to add.
     */

    public synchronized void addDateListener(DateListener listener) {
        if (listener == null)
            throw new IllegalArgumentException();

        if (dateListeners == null)
            dateListeners = new Vector<>();

        // A listener already present is not added again, so each one is notified once per change.
        if (!dateListeners.contains(listener))
            dateListeners.addElement(listener);
    }

    /**
     * Remove a listener that is notified of date changes.
     * @param listener The listener to be removed.
     */
    public synchronized void removeDateListener(DateListener listener) {
        if (listener == null)
            throw new IllegalArgumentException();

        // Removing from a null list or removing an absent listener does nothing.
        if (dateListeners == null) return;

        if (dateListeners.contains(listener))
            dateListeners.removeElement(listener);
    }

    /**
     * Property change events for date, day, month, year and century fire first. Then each
     * DateListener gets the same DateEvent built from the current values.
     */
    private void fireDateEvent() {

        firePropertyChangeEvents();

        if (dateListeners == null) {
            return;
        }

        // notify a copy so that listeners may change the list meanwhile
        Vector listeners = (Vector) dateListeners.clone();
        int listenersSize = listeners.size();
        DateEvent dateEvent = new DateEvent(this, getDay(), getMonth(), getYear(), getCentury());

        for (int i = 0; i < listenersSize; i++) {
            ((DateListener) listeners.elementAt(i)).updateDate(dateEvent);
        }
    }

    /**
     * Completes a partly typed month field.
     */
    private void setMonthData() {
        // In this method the codes 1 and 2 in tempSTART, tempMIDDLE or tempEND mark a numeric
        // month, 3 a three-letter name and 4 a full name.
        if (tempSTART != 1 && tempSTART != 2 && tempMIDDLE != 1 && tempMIDDLE != 2 && tempEND != 1 && tempEND != 2) {
            // month given by name
            int monthS = dummyMask.indexOf('M');
            int monthE = dummyMask.lastIndexOf('M');
            boolean hasEmpty = false;
            boolean hasTyped = false;
            for (int i = monthS; i <= monthE; i++) {
                if (sb.charAt(i) == displayEditableChar)
                    hasEmpty = true;
                if (sb.charAt(i) != displayEditableChar)
                    hasTyped = true;
            }
            // Acts only on a partly typed field; an empty or complete field is left as is.
            if (!(hasEmpty && hasTyped))
                return;
            if (tempSTART != 3 && tempMIDDLE != 3 && tempEND != 3) {
                // full month name
                int position;
                if (tempSTART == 4)
                    position = 0;
                else if (tempMIDDLE == 4)
                    position = 1;
                else
                    position = 2;
                // hasEmpty guarantees a placeholder inside the field, so the substring is the
                // typed text before the first placeholder.
                int firstEmpty = sb.toString().indexOf(displayEditableChar, monthS);
                if (isMonthCharValid(sb.toString().substring(monthS, firstEmpty))) {
                    String month = resolvedMonth;
                    // The field grows by the name length minus three; for example, a seven-letter
                    // name adds four positions. resetPosition receives the same growth and the
                    // field's place (0 start, 1 middle, 2 end).
                    insertText(month, monthS, monthE + month.length() - 3);
                    resetPosition(position, month.length() - 3, monthS);
                }
                return;
            }
            // short month name
            int firstEmpty = sb.toString().indexOf(displayEditableChar, monthS);
            if (isMonthCharValid(sb.toString().substring(monthS, firstEmpty))) {
                String shortMonth = resolvedShortMonth;
                // The short name overwrites exactly three positions in place, so the layout does
                // not shift.
                sb.setCharAt(monthS, shortMonth.charAt(0));
                sb.setCharAt(monthS + 1, shortMonth.charAt(1));
                sb.setCharAt(monthS + 2, shortMonth.charAt(2));
            }
            return;
        }
        // month given by digits
        int monthS = dummyMask.indexOf('m');
        // With no field coded 1, a lone first digit gets a leading zero: 5_ becomes 05, and 0_
        // becomes 01.
        if (tempSTART != 1 && tempMIDDLE != 1 && tempEND != 1) {
            if (sb.charAt(monthS) != displayEditableChar && sb.charAt(monthS + 1) == displayEditableChar) {
                if (sb.charAt(monthS) != '0') {
                    sb.setCharAt(monthS + 1, sb.charAt(monthS));
                    sb.setCharAt(monthS, '0');
                    return;
                }
                sb.setCharAt(monthS + 1, '1');
                return;
            }
            // With only the second digit typed, _5 becomes 05 and _0 becomes 10; the pair is then
            // passed to dateValidation1.
            if (sb.charAt(monthS + 1) != displayEditableChar && sb.charAt(monthS) == displayEditableChar) {
                if (sb.charAt(monthS + 1) != '0')
                    sb.setCharAt(monthS, '0');
                else
                    sb.setCharAt(monthS, '1');
                char[] monthDigits = {sb.charAt(monthS), sb.charAt(monthS + 1)};
                dateValidation1(new String(monthDigits));
                return;
            }
        } else if (sb.charAt(monthS) != displayEditableChar && sb.charAt(monthS + 1) == displayEditableChar) {
            if (sb.charAt(monthS) != '0') {
                sb.setCharAt(monthS + 1, sb.charAt(monthS));
                sb.setCharAt(monthS, displayEditableChar);
                return;
            }
            sb.setCharAt(monthS + 1, '1');
        }
    }

    // PROPERTIES

    /**
     * Setter for the selectOnFocus property.
     * <br>If set to true upon focus gained, currently set
     * component will be selected.  True is the default value.
     * @param selectionFlag whether to select the text on focus
     */
    public void setSelectOnFocus(final boolean selectionFlag) {
        final boolean oldSelectedText = selectedText;
        selectedText = selectionFlag;
        firePropertyChange("selectOnFocus", oldSelectedText, selectedText);
    }

    /**
     * Set the separator.
     * @param separator Separator for date.
     */
    public void setSeparator(String separator) throws IllegalArgumentException {

        if (separator == null) {
            throw new IllegalArgumentException("Invalid Separator Exception");
        }

        // The checks below only choose the message; any failure of separatorValidation throws.
        if (!separatorValidation(separator)) {
            if (separator.length() == 0) {
                throw new IllegalArgumentException("Invalid Separator Exception");
            } 
            else if (separator.charAt(0) == displayEditableChar) {
                throw new IllegalArgumentException("Separator cannot be the same as Mask Character");
            } else
                throw new IllegalArgumentException("Invalid Separator Exception");
        }
        // If SEPARATOR is set then replace old separator with new one.
        String oldSeparator = this.separator;
        this.separator = separator;
        if (displayMask != null) {
            StringBuffer temp = new StringBuffer(displayMask);
            StringBuffer temp1 = new StringBuffer(mask);
            // Only the first character of the old and new separators is used, both in the masks
            // and in the text.
            for (int i = 0; i < displayMask.length(); i++) {
                if (temp.charAt(i) == oldSeparator.charAt(0)) {
                    temp.setCharAt(i, separator.charAt(0));
                }
            }
            for (int i = 0; i < mask.length(); i++) {
                if (temp1.charAt(i) == oldSeparator.charAt(0)) {
                    temp1.setCharAt(i, separator.charAt(0));
                }
            }

            displayMask = temp.toString();
            mask = temp1.toString();
        }
        // Before any text exists, only the masks change and no events fire.
        if (sb == null) {
            return;
        }
        for (int i = 0; i < maskLength; i++) {
            // Placeholder positions are never rewritten, even when they match the old separator.
            if ((sb.charAt(i) == oldSeparator.charAt(0)) && (sb.charAt(i) != displayEditableChar))
                sb.setCharAt(i, separator.charAt(0));
        }

        boolean oldINSValid = insertStringValid;
        insertStringValid = true;
        super.setText(sb.toString());
        insertStringValid = oldINSValid;
        // The separator property event fires before the date event.
        firePropertyChange("separator", oldSeparator, separator);
        fireDateEvent();
    }

    /**
     * Ignores the given text; the content is set through the date setters.
     * 
     * @param   t   the text, which is not used.
     */
    public void setText(String t) {
    }

    /**
     * Set the year part.
     * @param year1 Year of date within the century, 0 to 99.
     * @exception IllegalArgumentException Invalid Year Exception.
     */
    public void setYear(int year1) throws IllegalArgumentException {
        if (!(year1 >= 0 && year1 <= 99))
            throw new IllegalArgumentException("Invalid Year Exception");
        String stringyear1 = String.valueOf(year1).trim();
        // Pads to two digits; for example, 7 becomes 07.
        if (year1 < 10)
            stringyear1 = "0" + stringyear1;
        // While year holds "00-1", year and century are first taken from the defaults. This stays
        // in effect even if the check below throws.
        if (year.equals("00-1")) {
            year = defaultCentury + defaultYear;
            // set Century part
            century = defaultCentury;
        }

        // Setting year part
        if (Integer.parseInt(century + stringyear1) < 1582) {
            System.out.println("Year less than 1582");
            throw new IllegalArgumentException("Invalid Year Exception");
        }

        year = century + stringyear1;
        String yearIS = year;
        dateValidation3(false);
        int yearS = dummyMask.indexOf('y');
        int yearE = dummyMask.lastIndexOf('y');
        // the year digits are shown only when the mask holds them
        if (!mdFormat) {
            // A two-character field shows the last two digits and a four-character field shows all
            // four, so 1907 appears as 07 or as 1907. When mdFormat is set, yearS is -1, and
            // skipping this block avoids writing outside the buffer.
            if (yearE - yearS == 1) {
                sb.setCharAt(yearS, yearIS.charAt(2));
                sb.setCharAt(yearS + 1, yearIS.charAt(3));
            } else {
                sb.setCharAt(yearS, yearIS.charAt(0));
                sb.setCharAt(yearS + 1, yearIS.charAt(1));
                sb.setCharAt(yearS + 2, yearIS.charAt(2));
                sb.setCharAt(yearS + 3, yearIS.charAt(3));
            }
        }
        boolean oldINSValid = insertStringValid;
        insertStringValid = true;
        super.setText(sb.toString());
        insertStringValid = oldINSValid;
        fireDateEvent();
    }

    /**
     * Validates a key typed in a two-digit year field.
     */
    private void year_1Validation(char c, int topOfYear, KeyEvent e, int yearS, int yearE) {
        if (!Character.isDigit(c)) {
            invalidKeyBeep();
            fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
            e.consume();
            return;
        }
        // A position of yearS is moved to yearS + 1 before the digit is written.
        if (topOfYear == yearS)
            topOfYear++;
        sb.setCharAt(topOfYear, c);
        dateValidation3(true);
        boolean oldINSValid = insertStringValid;
        insertStringValid = true;
        super.setText(sb.toString());
        insertStringValid = oldINSValid;
        fireDateEvent();
        e.consume();
        // After the digit at yearE - 1, the caret skips past the field to yearE + 1, or to
        // maskLength when the field ends the text.
        if (topOfYear == yearE - 1) {
            if (yearE == maskLength)
                setCaretPosition(maskLength);
            else
                setCaretPosition(yearE + 1);
        } else
            setCaretPosition(topOfYear + 1);
    }

    /**
     * Validates a key typed in a four-digit year field, keeping the year at or above 1582.
     */
    private void year_2Validation(char c, int topOfYear, KeyEvent e, int yearS, int yearE) {
        if (!Character.isDigit(c)) {
            invalidKeyBeep();
            fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
            e.consume();
            return;
        }

        // Year digits occupy yearS + 1 to yearS + 4 in this method, so a position of yearS is
        // moved onto the first digit.
        if (topOfYear == yearS)
            topOfYear++;

        // sbReal collects the year digits at their own positions, with spaces elsewhere, so that
        // trim and parse give the value of the run typed so far. A two-digit run must reach 15,
        // three digits 158 and four digits 1582. For example, typing 1 as the first digit before
        // an existing 4 gives 14, which is refused. A check runs only when the known digits form
        // an unbroken run from the first digit; other patterns are accepted unchecked.
        StringBuffer sbReal = new StringBuffer("    ");
        int i;

        // if first digit of year is attempted to type
        if (((topOfYear == (yearS + 1)))) {
            sbReal.setCharAt(0, c);
            // If first digit = 0, then it is invalid
            if ((c == '0')) {
                invalidKeyBeep();
                fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                e.consume();
                return;
            }
            if (sb.charAt(yearS + 2) != displayEditableChar) {
                if ((sb.charAt(yearS + 3) == displayEditableChar) && (sb.charAt(yearS + 2) != displayEditableChar)) {
                    sbReal.setCharAt(1, sb.charAt(yearS + 2));
                    i = Integer.parseInt(sbReal.toString().trim());
                    if (i < 15) {
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        e.consume();
                        return;
                    }

                } else if ((sb.charAt(yearS + 4) == displayEditableChar) && (sb.charAt(yearS + 2) != displayEditableChar) && (sb.charAt(yearS + 3) != displayEditableChar)) {
                    sbReal.setCharAt(1, sb.charAt(yearS + 2));
                    sbReal.setCharAt(2, sb.charAt(yearS + 3));
                    i = Integer.parseInt(sbReal.toString().trim());
                    if (i < 158) {
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        e.consume();
                        return;
                    }
                } else {
                    // check for the validity of the range 1582-9999
                    if ((sb.charAt(yearS + 2) != displayEditableChar) && (sb.charAt(yearS + 3) != displayEditableChar) && (sb.charAt(yearS + 4) != displayEditableChar)) {
                        sbReal.setCharAt(1, sb.charAt(yearS + 2));
                        sbReal.setCharAt(2, sb.charAt(yearS + 3));
                        sbReal.setCharAt(3, sb.charAt(yearS + 4));
                        i = Integer.parseInt(sbReal.toString().trim());
                        if (i < 1582) {
                            invalidKeyBeep();
                            fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                            e.consume();
                            return;
                        }
                    }
                }
            }
        }

        // if second digit of year is attempted to type
        if (((topOfYear == (yearS + 2)))) {
            sbReal.setCharAt(1, c);
            if (sb.charAt(yearS + 1) != displayEditableChar) {
                // third digit not typed yet
                if ((sb.charAt(yearS + 3) == displayEditableChar) && (sb.charAt(yearS + 1) != displayEditableChar)) {
                    sbReal.setCharAt(0, sb.charAt(yearS + 1));
                    // check for the validity of the range 1582-9999
                    if (sb.charAt(yearS + 1) != displayEditableChar) {
                        i = Integer.parseInt(sbReal.toString().trim());
                        if (i < 15) {
                            invalidKeyBeep();
                            fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                            e.consume();
                            return;
                        }
                    }
                } // fourth digit not typed yet
                else if ((sb.charAt(yearS + 4) == displayEditableChar) && (sb.charAt(yearS + 1) != displayEditableChar)) {
                    sbReal.setCharAt(0, sb.charAt(yearS + 1));
                    sbReal.setCharAt(2, sb.charAt(yearS + 3));
                    // check for the validity of the range 1582-9999
                    if ((sb.charAt(yearS + 1) != displayEditableChar) && (sb.charAt(yearS + 3) != displayEditableChar)) {
                        i = Integer.parseInt(sbReal.toString().trim());
                        if (i < 158) {
                            invalidKeyBeep();
                            fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                            e.consume();
                            return;
                        }
                    }
                } else {
                    // check for the validity of the range 1582-9999
                    sbReal.setCharAt(0, sb.charAt(yearS + 1));
                    sbReal.setCharAt(2, sb.charAt(yearS + 3));
                    sbReal.setCharAt(3, sb.charAt(yearS + 4));
                    if ((sb.charAt(yearS + 1) != displayEditableChar) && (sb.charAt(yearS + 3) != displayEditableChar) && (sb.charAt(yearS + 4) != displayEditableChar)) {
                        i = Integer.parseInt(sbReal.toString().trim());
                        if (i < 1582) {
                            invalidKeyBeep();
                            fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                            e.consume();
                            return;
                        }
                    }
                }
            }
        }
        // if the third digit of year is attempted to type
        if (((topOfYear == (yearS + 3)))) {
            sbReal.setCharAt(2, c);
            // check for the validity of the range 1582-9999
            if ((sb.charAt(yearS + 1) != displayEditableChar) && (sb.charAt(yearS + 2) != displayEditableChar)) {
                // check for whether last year digit is space
                if (sb.charAt(yearS + 4) == displayEditableChar) {
                    sbReal.setCharAt(0, sb.charAt(yearS + 1));
                    sbReal.setCharAt(1, sb.charAt(yearS + 2));
                    i = Integer.parseInt(sbReal.toString().trim());
                    if (i < 158) {
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        e.consume();
                        return;
                    }
                } else {
                    sbReal.setCharAt(0, sb.charAt(yearS + 1));
                    sbReal.setCharAt(1, sb.charAt(yearS + 2));
                    sbReal.setCharAt(3, sb.charAt(yearS + 4));
                    i = Integer.parseInt(sbReal.toString().trim());
                    if (i < 1582) {
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        e.consume();
                        return;
                    }
                }
            }
        }
        // if the fourth digit of year is attempted to type
        if (((topOfYear == (yearS + 4)))) {
            sbReal.setCharAt(3, c);
            // check for the validity of the range 1582-9999
            // Here entire year typed so perform the check
            if ((sb.charAt(yearS + 1) != displayEditableChar) && (sb.charAt(yearS + 2) != displayEditableChar) && (sb.charAt(yearS + 3) != displayEditableChar)) {
                sbReal.setCharAt(0, sb.charAt(yearS + 1));
                sbReal.setCharAt(1, sb.charAt(yearS + 2));
                sbReal.setCharAt(2, sb.charAt(yearS + 3));
                i = Integer.parseInt(sbReal.toString().trim());
                if (i < 1582) {
                    invalidKeyBeep();
                    fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                    e.consume();
                    return;
                }

            }
        }
        // Only reached when every check above passed; the digit is then written and the text
        // refreshed as for a two-digit field.
        sb.setCharAt(topOfYear, c);
        dateValidation3(true);
        boolean oldINSValid = insertStringValid;
        insertStringValid = true;
        super.setText(sb.toString());
        insertStringValid = oldINSValid;
        fireDateEvent();
        e.consume();
        if (topOfYear == yearE - 1) {
            if (yearE == maskLength)
                setCaretPosition(maskLength);
            else
                setCaretPosition(yearE + 1);
        } else
            setCaretPosition(topOfYear + 1);
    }

    /**
     * Increments the Year by one if '+' key pressed, decrements it if '-' key pressed
     * 
     * @param   e   the KeyEvent.
     */
    private void year_Increment(KeyEvent e, boolean isPlusPressed) {
        // An increment or decrement is refused outright while the year is not validated.
        if (!(isYearValidated())) {
            invalidKeyBeep();
            fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
            e.consume();
            return;
        }
        // if '+' key pressed
        // move to next Year
        if (isPlusPressed) {
            yearUpdation(true, e);
        } else
            // if '-' key pressed
            // move to previous Year

            yearUpdation(false, e);
        // The text is refreshed and a date event fired even when the step was refused at a bound.
        // The caret then returns to the first year position.
        int yearS = dummyMask.indexOf('y');
        boolean oldINSValid = insertStringValid;
        insertStringValid = true;
        super.setText(sb.toString());
        insertStringValid = oldINSValid;
        fireDateEvent();
        e.consume();
        setCaretPosition(yearS);
    }

    /**
     * Updates year
     * @param up true to increment the year by one, false to decrement it
     */
    private void yearUpdation(boolean up, KeyEvent e) {
        // Reset on every call, so yearIncDec reflects only the latest step.
        yearIncDec = true;

        int i = 0;
        if (isYearValidated()) {
            String stringyear1;
            int index;
            int yearS = dummyMask.indexOf('y');
            int yearE = dummyMask.lastIndexOf('y');
            // if two-digit year format
            if ((yearE - yearS) == 1) {
                // A century of 00 is replaced by defaultCentury before the digits are combined.
                if (year.substring(0, 2).equals("00"))
                    year = defaultCentury + year.substring(2, 4);
                // stringyear is yyyy value from year and yyyy value from mask string
                stringyear1 = year.substring(0, 2) + sb.toString().substring(yearS, yearE + 1);
                // The century comes from year and the last two digits from the field. For example,
                // year 1999 with field 99 gives 1999; stepping up gives 2000, so the field shows
                // 00 and the century follows.
                i = Integer.parseInt(stringyear1);
                // Steps stop at 9999 and 1582. A refused step clears yearIncDec, beeps, and leaves
                // both year and the field unchanged.
                if (up) {
                    if (i == 9999) {
                        yearIncDec = false;
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        return;
                    }
                    i = i + 1;
                } else {
                    if (i == 1582) {
                        yearIncDec = false;
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        return;
                    }
                    i = i - 1;
                }
                stringyear1 = String.valueOf(i).trim();
                year = stringyear1;
                index = yearS;
                sb.setCharAt(index++, stringyear1.charAt(2));
                sb.setCharAt(index++, stringyear1.charAt(3));
            }
              // if four-digit year format or no year in the mask
            else {
                // When the mask holds no year, the value comes from year, or from the defaults
                // while year still holds "00-1".
                if (!mdFormat)
                    stringyear1 = sb.toString().substring(yearS, yearE + 1);
                else { // year is not part of the mask
                    if (year.equals("00-1"))
                        stringyear1 = defaultCentury + defaultYear;
                    else
                        stringyear1 = year;
                }
                i = Integer.parseInt(stringyear1);
                if (up) {
                    if (i == 9999) {
                        yearIncDec = false;
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        return;
                    }
                    i = i + 1;
                } else {
                    if (i == 1582) {
                        yearIncDec = false;
                        invalidKeyBeep();
                        fireInvalidInputPressed(new InvalidInputEvent(this, e.getKeyChar()));
                        return;
                    }
                    i = i - 1;
                }
                stringyear1 = String.valueOf(i).trim();
                year = stringyear1;
                if (!mdFormat) {
                    index = yearS;
                    sb.setCharAt(index++, stringyear1.charAt(0));
                    sb.setCharAt(index++, stringyear1.charAt(1));
                    sb.setCharAt(index++, stringyear1.charAt(2));
                    sb.setCharAt(index++, stringyear1.charAt(3));
                }
            }
            dateValidation3(true);
        }
    }

    /**
     * Sets the foreground color; null is not allowed.
     */
    public void setForeground(Color color) {
        // Unlike the base class, null is refused instead of reverting to the inherited color.
        if (color == null) {
            throw new IllegalArgumentException("Null Color!");
        }
        super.setForeground(color);
    }

    /**
     * Sets the background color; null is not allowed.
     */
    public void setBackground(Color color) {
        if (color == null) {
            throw new IllegalArgumentException("Null Color!");
        }
        super.setBackground(color);
    }

    public void setSelectedTextColor(Color color) {
        super.setSelectedTextColor(color);
    }

    public void setSelectionStart(int selectionStart) {
        super.setSelectionStart(selectionStart);
    }

    public void setSelectionEnd(int selectionEnd) {
        super.setSelectionEnd(selectionEnd);
    }

    /**
     * Creates the default implementation of the model
     * to be used at construction if one isn't explicitly
     * given.
     *
     * @return the default model implementation
     */
    protected Document createDefaultModel() {
        return new InternalDocument(this);
    }

    /**
     * Returns the model associated with the editor.  This
     * can be used to prepare a document for bulk
     * loading from a stream.
     *
     * @return the model
     */
    public Document getDocument() {
        // Falls back to a model created on first demand and kept in defaultModel, so repeated
        // calls return the same instance while no document is set.
        Document doc = super.getDocument();
        if (doc != null) {
            return doc;
        }
        if (defaultModel == null) {
            defaultModel = createDefaultModel();
        }
        return defaultModel;
    }

    /**
     * Associates the editor with a text document.
     * The currently registered factory is used to
     * build a view for the document, which gets
     * displayed by the editor after revalidation.
     * A PropertyChange event ("document") is propagated to each listener.
     *
     * @exception IllegalArgumentException if <code>doc</code>
     *   is null or not an <code>InternalDocument</code>
     *
     * @param doc  the document to display/edit
     *
     * @see getDocument
     *
     */
    public void setDocument(Document doc) {
        // JTextField's constructor passes the result of createDefaultModel here. That result is an
        // InternalDocument, so construction passes this check.
        if (doc == null || !(doc instanceof InternalDocument)) {
            throw new IllegalArgumentException("Only InternalDocument can be set!");
        }
        super.setDocument(doc);
    }

    /**
     * oldDate must be non-null, since equals is called on it. Each property fires only when it
     * changed, and its old value is replaced after the event, so listeners receive both the
     * previous and the new value.
     */
    private void firePropertyChangeEvents() {
        int day = getDay();
        int month = getMonth();
        // This local shadows the year field.
        int year = getYear();
        int century = getCentury();
        Date date = getDate();

        if (!(oldDate.equals(date))) {
            firePropertyChange("date", oldDate, date);
            oldDate = date;
        }

        if (oldDayValue != day) {
            firePropertyChange("day", new Integer(oldDayValue), new Integer(day));
            oldDayValue = day;
        }
        if (oldMonthValue != month) {
            firePropertyChange("month", new Integer(oldMonthValue), new Integer(month));
            oldMonthValue = month;
        }
        if (oldYearValue != year) {
            firePropertyChange("year", new Integer(oldYearValue), new Integer(year));
            oldYearValue = year;
        }
        if (oldCenturyValue != century) {
            firePropertyChange("century", new Integer(oldCenturyValue), new Integer(century));
            oldCenturyValue = century;
        }
    }
}
