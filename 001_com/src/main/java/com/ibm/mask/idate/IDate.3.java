package com.ibm.mask.idate;

import java.awt.Color;
import java.awt.Font;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Calendar;
import java.util.Date;
import java.util.GregorianCalendar;
import java.util.Locale;

import javax.swing.JTextField;

public class IDate
    extends JTextField
    implements FocusListener, KeyListener, MouseListener {

  private boolean beep = false;
  private int caretPos;
  private int maskLength;
  private int first; // index where the first separator appears
  private int last; // index where the last separator appears
  private char displayEditableChar = '_';
  private boolean selectedText = true;
  private boolean dateEditorCreated = false;
  private String separator = "/";
  private String[] shortMonths = new String[12];
  private String displayCharacter = "_";
  private Locale locale = Locale.getDefault();
  private InvalidInputListener invalidInputListener;

  private String day;
  private String month;
  private String century;
  private String year;
  private GregorianCalendar date;

  /**
   * The initial -1 matches none of the field codes 1 to 5 tested below.
   */
  private int tempSTART = -1, tempMIDDLE = -1, tempEND = -1;
  private String newMaskText;

  private boolean resolved;
  private String resolvedMonth, resolvedShortMonth;
  private String jan, feb, mar, apr, may, jun, jul, aug, sep, oct, nov, dec;
  private boolean mdFormat;
  private String dummyMask;
  private StringBuffer sb;
  private String displayMask;
  private String defaultCentury;
  private String defaultYear;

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

      boolean flag1 = false, flag2 = false;
      // A text month is partial when it holds both blank and entered characters.
      for (int i = minIndexOfM; i <= indexOfLastM; i++) {
        if (sb.charAt(i) == displayEditableChar)
          flag1 = true;
        if (sb.charAt(i) != displayEditableChar)
          flag2 = true;
      }
      if (flag1 && flag2) {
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

    boolean flag1 = false, flag2 = false;
    if (!mdFormat) {
      for (int i = minIndexOfY; i <= indexOfLastY; i++) {
        if (sb.charAt(i) == displayEditableChar)
          flag1 = true;
        if (sb.charAt(i) != displayEditableChar)
          flag2 = true;
      }
      if (flag1 && flag2) {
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
}
