package com.ibm.mask.idate;

import java.awt.Color;
import java.awt.event.FocusListener;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseListener;
import java.util.Date;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field that holds a date laid out by a mask. Its text is never changed through setText;
 * the date setters and key handlers edit the buffer sb, copy it into the field, then fire property
 * change events and DateEvents.
 */
public class IDate extends JTextField implements FocusListener, KeyListener, MouseListener {

    /**
     * Listeners notified of date changes.
     */
    private Vector dateListeners = new Vector<>();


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
     * Raised around every internal super.setText call, then restored to its previous value rather
     * than cleared, so nested updates keep the outer setting.
     */
    boolean insertStringValid = false;

    /**
     * Current year
     */
    private String year;
    /**
     * Current century
     */
    private String century;

    /**
     * Set to false when the last year increment/decrement was rejected.
     */
    private boolean yearIncDec = true;

    // the default model is used if the subclass doesn't 
    // explicity set the model via a call to setDocument
    private Document defaultModel;

    private int maskLength;

    private Date oldDate;

    private int oldDayValue;

    private int oldMonthValue;

    private int oldYearValue;

    private int oldCenturyValue;

    private String separator = "/";

    private String displayMask;

    private char displayEditableChar = '_';

    /**
     * Resolved mask
     */
    private String mask;

    /**
     * Mask used to find the positions of the date fields.
     */
    private String dummyMask;

    private String defaultCentury;
    private String resolvedMonth;
    private String resolvedShortMonth;
    private String defaultYear;
    private int tempSTART = -1;
    private int tempMIDDLE = -1;
    private int tempEND = -1;
    /** 
     * True when the mask holds no year digits.
     */
    private boolean mdFormat;

    private StringBuffer sb;

    private boolean selectedText = true;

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
