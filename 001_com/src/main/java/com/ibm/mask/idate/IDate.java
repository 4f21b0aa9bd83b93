package com.ibm.mask.idate;

import java.awt.Color;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field holding a date mask, registered as its own focus, key and mouse listener.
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

	private static int START = -1;
	private static int MIDDLE = -1;
	private static int END = -1;
	private boolean beep = false;
	private boolean separatorCountZero = false;
	private boolean selectedText = true;
	private boolean monthIncDec = true;
	private boolean yearIncDec = true;
	private boolean dateEditorCreated = false;

	private int tempEND = -1;
	private int tempMIDDLE = -1;
	private int tempSTART = -1;
	private int monthMarker;

	/**
	 * display editable charcter
	 */
	private char displayEditableChar = '_';
	/**
	 * Display separator.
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
	 */
	private Locale locale = Locale.getDefault();
	/**
	 * Invalid input listener.
	 */
	private InvalidInputListener invalidInputListener;
	private boolean mdFormat;
	// state variables ...
	private boolean resolved;
	private int maskLength;
	private int caretPos;
	private int first;
	private int last;
	private GregorianCalendar date;
	private String reverseMonth;
	private String jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec;
	// used to determine day/month/year components
	// from start/middle/end mask ref.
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
	private String resolvedMonth;
	private String resolvedShortMonth;
	private StringBuffer sb;
	private String year;
	private Vector dateListeners = new Vector();
	boolean insertStringValid = false;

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
				boolean flag3 = insertStringValid;
				// The flag is raised only for this setText and then put back, so the caller's
				// value survives.
				insertStringValid = true;
				super.setText((String) sb.toString());
				insertStringValid = flag3;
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
				boolean flag4 = insertStringValid;
				insertStringValid = true;
				super.setText((String) sb.toString());
				insertStringValid = flag4;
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

}
