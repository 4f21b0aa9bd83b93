package com.ibm.mask.idate;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;

import javax.swing.JTextField;

/**
 * A text field that edits a date through a mask. This part validates the mask and handles digits
 * and up/down steps in the month field.
 */
public class IDate extends JTextField implements FocusListener, KeyListener,MouseListener {

	/**
	 * Set when a mask has no separator characters at all. maskValidation still rejects such a mask
	 * after setting this.
	 */
	private boolean separatorCountZero = false;

	/**
	 * Cleared when a month wrap is refused because the year could not change.
	 */
	private boolean monthIncDec = true;

	private boolean yearIncDec = true;

	/**
	 * Placeholder shown in empty positions. A mask may not use it as its separator.
	 */
	private char displayEditableChar = '_';

	/**
	 * <p>
	 * Separator between the Day Month and Year <br>
	 * DD<em><b>$<em></b>MM<em><b>$</b></em>YY(YY)<br>
	 * For example in case of MM/DD/YY - / is the separator
	 * </p>
	 */
	private String separator = "/";

	/**
	 * <p>
	 * This variable holds if the mask is month and date mask or not.
	 * </p>
	 */
	private boolean mdFormat;

	private int maskLength;

	/**
	 * <p>
	 * First separater index value in the mask.
	 * </p>
	 */
	private int first;

	/**
	 * <p>
	 * Last separator index value in the mask.
	 * </p>
	 */
	private int last;

	private String reverseMonth;

	private String start;

	private String middle;

	private String end;

	private String dummyMask;

	private String mask;

	private StringBuffer sb;

	boolean insertStringValid = false;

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

}
