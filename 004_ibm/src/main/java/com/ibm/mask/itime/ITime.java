package com.ibm.mask.itime;

import java.awt.AWTEvent;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.io.Serializable;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.AttributeSet;
import javax.swing.text.BadLocationException;
import javax.swing.text.Document;
import javax.swing.text.PlainDocument;

/**
 * This subclass of javax.swing.JTextField makes it a time data input
 * component. It supports both 12 hour format as well as 24 hour format and a
 * non-alphanumeric separator character. The default time format is
 * "HH:mm:ss". Internally, the time format is described by its mask field.
 * This contains the symbols for hour, minute and second and the separator.
 * For valid setting of mask field property see the setMask() method. Another
 * property is the masking character (underscore or blank) used for empty
 * positions of the field. The up and down arrow keys increase and decrease
 * the field under the caret.
 */
public class ITime extends JTextField implements KeyListener, FocusListener, Serializable {

    /**
     * @exclude inner class to make/control the access to default document
     *          model.
     */
    static class InternalDocument extends PlainDocument {

        /* Inserts the string only while the owner allows it */
        public void insertString(int offset, String str, AttributeSet a) throws BadLocationException {
            // Every programmatic text change sets insertStringValid to true around super.setText
            // and then back to false. An insert that arrives while the flag is false is dropped
            // silently, so a new write path that omits the flag leaves the display unchanged while
            // time has already moved on.
            if (owner.insertStringValid) {
                super.insertString(offset, str, a);
            }
        }

        /* Removes text only while the owner allows it */
        public void remove(int offset, int len) throws BadLocationException {
            // Replacing the text reaches the document as a remove followed by an insert. Removal
            // therefore follows the same flag, or the old text would be deleted without the new
            // text being inserted.
            if (owner.insertStringValid) {
                super.remove(offset, len);
            }
        }

        /* Make sure that ITime is the owner of this object */
        InternalDocument(ITime itime) {
            owner = itime;
        }

        /* To keep a reference owner, i.e. ITime */
        private ITime owner;
    }

    /**
     * A <code>public static</code> constants defining underscore character as
     * maskCharacter.
     * 
     * @see ITime#setMaskCharacter(EditableCharacter)
     * @see ITime#setEditable(boolean)
     */
    public static final EditableCharacter UNDERSCORE = EditableCharacter.UNDERSCORE;

    /**
     * A <code>public static</code> constants defining BLANK as maskCharacter.
     * 
     * @see ITime#setMaskCharacter(EditableCharacter)
     * @see ITime#setEditable(boolean)
     */
    public static final EditableCharacter BLANK = EditableCharacter.BLANK;

    /**
     * @exclude the mask used.
     */
    private StringBuffer mask;

    /**
     * @exclude the time.
     */
    private StringBuffer time = new StringBuffer("00:00:00");

    /**
     * @exclude old time.
     */
    private StringBuffer timeold;

    /**
     * @exclude forenoon symbol.
     */
    private String forenoon = "A.M.";

    /**
     * @exclude afternoon symbol.
     */
    private String afternoon = "P.M.";

    /**
     * @exclude time format currently used.
     */
    private String timeformat = "HHmmss";

    /**
     * @exclude time format used all together.
     */
    private String oldtimeformat = "HHmmss";

    /**
     * @exclude separator.
     */
    private String separator = ":";

    /**
     * @exclude validation array.
     */
    private int[] validation = {23, 60, 60};

    /**
     * @exclude size array.
     */
    private int[] size = {2, 2, 2};

    /**
     * @exclude index of the current field.
     */
    private int counter;

    /**
     * @exclude countOfDelim.
     */
    private int countOfDelim = 2;

    /**
     * @exclude start index.
     */
    private int startIndex;

    /**
     * @exclude caret position caret position.
     */
    private int caretposition;

    /**
     * @exclude hourmax hour max.
     */
    private int hourmax = 23;

    /**
     * @exclude length of the current am/pm symbol.
     */
    private int markdif = 4;

    /**
     * @exclude am/pm symbol to append.
     */
    private String conc = "A.M.";

    /**
     * @exclude hourpos.
     */
    private int hourpos;

    /**
     * @exclude minpos .
     */
    private int minpos = 1;

    /**
     * @exclude secpos.
     */
    private int secpos = 2;

    /**
     * @exclude hour .
     */
    private int hour;

    /**
     * @exclude minutes.
     */
    private int min;

    /**
     * @exclude second.
     */
    private int sec;

    /**
     * @exclude SerialVersionUID .
     */
    private static final long serialVersionUID = 4901905597561139695L;

    /*
     * @exclude data members for encapsulation. fore represents forenoon
     */
    private boolean fore = true;

    /**
     * beepOnError
     * 
     * @exclude .
     */
    private boolean beepOnError = true;

    /**
     * selectOnFocus.
     */
    private boolean selectOnFocus = true;

    /**
     * @exclude data members for encapsulation.
     */
    private EditableCharacter oType = ITime.UNDERSCORE;

    /**
     * @exclude underscore represents an undercore for editing purpose.
     */
    private char editable = '_';

    /**
     * @exclude listeners for invalid input.
     */
    private Vector invalidListeners = new Vector();

    /**
     * @exclude listeners for time changes.
     */
    private Vector timeListeners = new Vector();

    /**
     * @exclude boolean to control string insertion
     */
    boolean insertStringValid = false;

    /**
     * @exclude default model defaultModel.
     */
    private Document defaultModel;

    /**
     * @exclude string for old time.
     */
    private String oldTime;

    /**
     * Constructs a new <code>ITime</code> with default time format
     * HH:mm:ss .
     */
    public ITime() {
        this("HH:mm:ss");
    }

    /**
     * The <code>ITime</code> will be initialized to the current time in the
     * given format. For example, if the following code is used:
     * <code><PRE>
     *     ITime itime = ITime("HH:mm:ss");
     * </PRE></code> the mask used is "HH:mm:ss".
     * 
     * @param timeFormat
     *            a String containing the timeformat.
     * @exception IllegalArgumentException
     *                if timeFormat has incorrect value.
     */
    public ITime(String timeFormat) throws IllegalArgumentException {
        super.addKeyListener(this);
        enableEvents(AWTEvent.MOUSE_EVENT_MASK);
        setBackground(Color.white);
        try {
            // setMask must run first, because it builds mask, the field positions and the
            // separator that constructTime and the getters depend on. A rejected format surfaces
            // here with the same message.
            setMask(timeFormat);
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException(e.getMessage());
        }
        requestFocus();
        // The field starts at the current wall-clock time. A 12-hour mask shows the hour as 1 to
        // 12.
        hour = (new GregorianCalendar()).get(Calendar.HOUR_OF_DAY);
        min = (new GregorianCalendar()).get(Calendar.MINUTE);
        sec = (new GregorianCalendar()).get(Calendar.SECOND);
        if (mask.toString().indexOf('H') == -1) {
            fore = hour < 12;
        }
        constructTime(hour, min, sec);
        // setText is a no-op in this class, so the initial text goes through super.setText with
        // the gate opened.
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        addFocusListener(this);
    }

    /**
     * Focus gained event.
     * 
     * @param e
     *            a component.
     */
    public void focusGained(FocusEvent e) {
        if (isSelectOnFocus()) {
            // Placing the caret at the end and then moving it to 0 selects the whole text, so the
            // next digit first clears the selection and then lands in the first field.
            super.setCaretPosition(getText().length());
            super.moveCaretPosition(0);
        } else {
            super.setCaretPosition(0);
        }
    }

    /**
     * Focus lost event.
     * 
     * @param e
     *            a component.
     */
    public void focusLost(FocusEvent e) {
        // Only indexes 0..countOfDelim are fields. counter is -1 when the caret was last in the
        // session symbol.
        if (counter <= countOfDelim && counter >= 0) {
            zeroAdjust(counter);
        }
        this.select(0, 0);
    }

    /**
     * This method is called by AWT when a mouse event occur on this
     * component.
     * 
     * @param e
     *            a component.
     * @exclude InternalFrameEvent ignored.
     */
    public void processMouseEvent(MouseEvent e) {
        // Popup-trigger presses are consumed and never reach JTextField. All other mouse events
        // pass through unchanged.
        if (e.isPopupTrigger()) {
            e.consume();
            return;
        }
        super.processMouseEvent(e);
    }

    /**
     * Inherited from superclass. Does nothing because changing text
     * directly is not allowed here.
     * 
     * @param t
     *            as argument of setText.
     */
    public void setText(String t) {
    }

    /**
     * Display the time and separator items according to the parameter
     * specified.
     * 
     * @exclude parameter part of time string in fixed formetting
     * @param hour
     *            part of time string in fixed formetting
     * @param minute
     *            part of time string in fixed formetting
     * @param second
     *            part of time string in fixed formetting
     */
    private void constructTime(int hour, int minute, int second) {
        timeold = new StringBuffer(time.toString());
        // hmax records whether the previous layout was already 12-hour. Only a switch into 12-hour
        // derives the session from the hour; otherwise the current fore is kept.
        int hmax = hourmax;
        if (mask.toString().indexOf('H') == -1) {
            if (hourmax != 12) {
                hourmax = 12;
            }
        } else {
            hourmax = 23;
        }
        // Resetting the positions to -1 means a field missing from the mask matches no index in
        // modifyTime. setValidation then assigns 0, 1 or 2 to the fields that are present.
        hourpos = minpos = secpos = -1;
        setValidation();
        int i = 0;
        time = new StringBuffer();
        // Fields and separators alternate: a separator follows each of the first countOfDelim
        // fields, and the last field has none, e.g. "09:05:30".
        for (; i < countOfDelim; i++) {
            modifyTime(i, hour, minute, second);
            time.append(separator);
        }
        modifyTime(i++, hour, minute, second);
        // A 12-hour mask (no 'H') gets a space and the session symbol appended, e.g. "09:05:30
        // A.M.". The width of this tail is what markdif and the "length - symbol length - 1"
        // offsets elsewhere assume.
        if (mask.toString().indexOf('H') == -1) {
            if (hmax != 12) {
                // On a switch into 12-hour, hours 0–11 become forenoon and 12–23 afternoon.
                if (hour < 12) {
                    fore = true;
                    time.append(" " + forenoon);
                } else {
                    fore = false;
                    time.append(" " + afternoon);
                }
            } else {
                if (fore) {
                    time.append(" " + forenoon);
                } else {
                    time.append(" " + afternoon);
                }
            }
        } else {
            hourmax = 23;
        }
    }

    /**
     * @exclude Modify the time according to the time changed.
     * @param index
     *            place of end time string in fixed formetting
     * @param hour
     *            part of time string in fixed formetting
     * @param minute
     *            part of time string in fixed formetting
     * @param second
     *            part of time string in fixed formetting
     * 
     */
    private void modifyTime(int index, int hour, int minute, int second) {
        if (hour != -1 && hourpos == index) {
            int h = hour;
            if (mask.toString().indexOf('H') == -1) {
                // This is the 24-hour to 12-hour display rule: 13–23 become 1–11, 0 becomes 12,
                // and 12 stays 12.
                if (hour >= 13) {
                    h = hour - 12;
                } else if (hour == 0) {
                    h = hour + 12;
                }
            } else {
                // When moving from 12-hour to 24-hour, the hour read from the old text is shifted
                // by the symbol that text carried. For example, 3 with afternoon gives 15, 12 with
                // forenoon gives 0, and 12 with afternoon stays 12.
                if (timeold.toString().indexOf(afternoon) != -1) {
                    if (h != 12) {
                        h = hour + 12;
                    }
                } else {
                    if (timeold.toString().indexOf(forenoon) != -1) {
                        if (h == 12) {
                            h = 0;
                        }
                    }
                }
            }
            StringBuffer hs = new StringBuffer(new Integer(h).toString());
            // A single-letter field pads a one-digit value with the masking character ("_7"), a
            // double-letter field with '0' ("07"). Either way the field stays two characters wide,
            // which the getters and zeroAdjust rely on.
            if (countOf('h', mask.toString().toLowerCase()) == 1 && h < 10) {
                hs.insert(0, editable);
            } else if (h < 10) {
                hs.insert(0, '0');
            }
            time.append(hs);
        }
        if (minute != -1 && minpos == index) {
            StringBuffer ms = new StringBuffer(new Integer(minute).toString());
            if (countOf('m', mask.toString().toLowerCase()) == 1 && minute < 10) {
                ms.insert(0, editable);
            } else if (minute < 10) {
                ms.insert(0, '0');
            }
            time.append(ms);
        }
        if (second != -1 && secpos == index) {
            StringBuffer ss = new StringBuffer(new Integer(second).toString());
            if (countOf('s', mask.toString().toLowerCase()) == 1 && second < 10) {
                ss.insert(0, editable);
            } else if (second < 10) {
                ss.insert(0, '0');
            }
            time.append(ss);
        }
    }

    /**
     * Counts the number of occurencies of a given character
     * 
     * @param ch
     *            the character to count
     * @param str
     *            the string in which the character occurencies are to be
     *            counted
     * @return the number of occurencies
     */
    private int countOf(char ch, String str) {
        int count = 0;
        int start = 0;
        while (str.indexOf(ch, start) != -1) {
            start += str.indexOf(ch, start) + 1;
            ++count;
        }
        return count;
    }

    /**
     * Returns the preferred size of the FormatField.
     * 
     * @return the preferred size of the FormatField.
     */
    public Dimension getPreferredSize() {
        // The size is fixed regardless of font, mask, or values passed to setPreferredSize or
        // setMinimumSize.
        return new Dimension(75, 25);

    }

    /**
     * Returns the minimum size of the <code>ITime</code>.
     * 
     * @return the minimum size of the <code>ITime</code>.
     */
    public Dimension getMinimumSize() {
        return new Dimension(75, 25);
    }

    /**
     * Sets the preferredSize property (a Dimension object) of the ITime
     * object.
     * 
     * @param preferredSize
     *            the new prefered size
     */
    public void setPreferredSize(Dimension preferredSize) {
        // This only resizes the component; getPreferredSize keeps returning 75 by 25.
        this.setSize(preferredSize);
    }

    /**
     * Sets the minimumSize property (a Dimension object) of the ITime
     * object.
     * 
     * @param minimumsize
     *            the size to set
     */
    public void setMinimumSize(Dimension minimumsize) {
        this.setSize(minimumsize);

    }

    /**
     * Returns the selectOnFocus property.
     * 
     * @return returns true if selectble on focus set.
     */
    public boolean isSelectOnFocus() {
        if (selectOnFocus == true) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Set the selectOnFocus property.
     * 
     * @param selectOnFocus
     *            the new value.
     */
    public void setSelectOnFocus(boolean selectOnFocus) {
        boolean oldValue = this.selectOnFocus;
        this.selectOnFocus = selectOnFocus;
        firePropertyChange("selectOnFocus", oldValue, this.selectOnFocus);
    }

    /**
     * Returns the beepOnError property.
     * 
     * @return returns true if beepOnError true.
     */
    public boolean isBeepOnError() {
        if (beepOnError == true) {
            return true;
        } else {
            return false;
        }

    }

    /**
     * Set the beepOnError property.
     * 
     * @param beepOnError
     *            the new value.
     */
    public void setBeepOnError(boolean beepOnError) {
        boolean oldValue = this.beepOnError;
        this.beepOnError = beepOnError;
        firePropertyChange("beepOnError", oldValue, this.beepOnError);
    }

    /**
     * Sets the session: true for forenoon (AM) and false for afternoon (PM).
     * 
     * @param fore
     *            a forenoon symbol.
     */
    public void setSession(boolean fore) {
        // In a 12-hour mask the hour digits stay and only the symbol changes, since constructTime
        // keeps fore when the layout is already 12-hour. A 24-hour mask shows no symbol, so only
        // the flag changes.
        this.fore = fore;
        constructTime(getHour(), getMinute(), getSecond());
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        fireTimeEvent();
    }

    /**
     * Returns the session, true for forenoon and false for afternoon.
     * 
     * @return a boolean value for fore session.
     */
    public boolean getSession() {
        return fore;
    }

    /**
     * Returns the masking character of the <code>Itime</code> component.
     * 
     * @return the masking character of the <code>Itime</code> component.
     * 
     */
    public EditableCharacter getMaskCharacter() {
        return oType;
    }

    /**
     * Set the maskCharacter property.
     * 
     * @param mC
     *            is EditableCharacter.
     * @throws IllegalArgumentException
     *             if mC is null or is equal to the separator character.
     */
    public void setMaskCharacter(EditableCharacter mC) throws IllegalArgumentException {

        if (mC == null) {
            throw new IllegalArgumentException("Null MaskCharacter passed!");
        }

        EditableCharacter oldValue = this.oType;

        if (this.oType != mC) {

            if (mC == BLANK) {
                // The separator may not equal the masking character, otherwise empty digits and
                // separators could not be told apart in the text.
                if (separator.charAt(0) == ' ') {
                    throw new IllegalArgumentException("masking character same as separator character");
                }
                this.oType = mC;
                this.editable = ' ';
                // In a 24-hour layout the text is rewritten through setTime, which also validates
                // it and fires a time event.
                if (mask.toString().indexOf('h') == -1) {
                    setTime((time.toString()).replace('_', ' '));
                } else {
                    int symLen = fore ? forenoon.length() : afternoon.length();
                    // In a 12-hour layout only the part before the space and symbol is
                    // rewritten. Its length is taken from the symbol currently shown.
                    for (int i = 0; i < time.length() - symLen - 1; i++) {
                        if (time.charAt(i) != '_') {
                            for (i = 0; i < time.length() - symLen - 1; i++) {
                                if (time.charAt(i) == '_') {
                                    time.setCharAt(i, ' ');
                                }
                            }
                        } else {
                            time.setCharAt(i, ' ');
                        }
                    }
                    insertStringValid = true;
                    super.setText(time.toString());
                    insertStringValid = false;
                }
            } else {
                if (separator.charAt(0) == '_') {
                    throw new IllegalArgumentException("masking character same as separator character");
                }
                this.oType = mC;
                this.editable = '_';
                if (mask.toString().indexOf('h') == -1) {
                    setTime(time.toString().replace(' ', '_'));
                } else {
                    int symLen = fore ? forenoon.length() : afternoon.length();
                    for (int i = 0; i < time.length() - symLen - 1; i++) {
                        if (time.charAt(i) != ' ') {
                            for (i = 0; i < time.length() - symLen - 1; i++) {
                                if (time.charAt(i) == ' ') {
                                    time.setCharAt(i, '_');
                                }
                            }
                        } else {
                            time.setCharAt(i, '_');
                        }
                    }
                    insertStringValid = true;
                    super.setText(time.toString());
                    insertStringValid = false;
                }

            }
        }
        firePropertyChange("maskCharacter", oldValue, this.oType);
    }

    /**
     * get time format function.
     * 
     * @return A String containing the timeformat.
     */
    private String getTimeformat() {
        return timeformat;
    }

    /**
     * The Method is to set the time format.
     * 
     * @param timeF
     *            is a string which sets the value for the default time
     *            format.
     * @exception IllegalArgumentException
     *                if timeF has incorrect value.
     */
    private void setTimeformat(String timeF) throws IllegalArgumentException {

        // The rules are: only h, m and s, never both cases of one letter; hour and minute
        // required; each letter at most twice and adjacent. "HHmmss" and "hmm" pass, "hmh" fails.
        if (timeF == null || timeF.length() == 0) {
            throw new IllegalArgumentException("null or empty timeformat encountered");
        }
        if ((timeF.indexOf('H') != -1 && timeF.indexOf('h') != -1) || (timeF.indexOf('M') != -1 && timeF.indexOf('m') != -1)
                || (timeF.indexOf('S') != -1 && timeF.indexOf('s') != -1)) {
            throw new IllegalArgumentException("capital and small of same letter encountered in timeformat");
        }
        String tF = timeF.toLowerCase();

        if (tF.indexOf('h') == -1 || tF.indexOf('m') == -1) {
            throw new IllegalArgumentException("no hour or minute field");
        }
        for (int i = 0; i < tF.length(); i++) {
            if (tF.charAt(i) != 'h' && tF.charAt(i) != 'm' && tF.charAt(i) != 's') {
                throw new IllegalArgumentException("invalid Character encountered in timeformat");
            }
        }
        if (countOf('h', tF) > 2 || countOf('m', tF) > 2 || countOf('s', tF) > 2) {
            throw new IllegalArgumentException("more than required no of valid character in timeformat");
        }
        if ((tF.lastIndexOf('h') - tF.indexOf('h') > 1) || (tF.lastIndexOf('m') - tF.indexOf('m') > 1)
                || (tF.lastIndexOf('s') - tF.indexOf('s') > 1)) {
            throw new IllegalArgumentException("unexpected position of valid character in timeformat");
        }
        // oldtimeformat keeps the previous format until the text is rebuilt. getHour, getMinute
        // and getSecond decide from it whether their field exists in the layout that time still
        // holds.
        oldtimeformat = timeformat;
        timeformat = timeF;
        makeMask(timeF, separator);
        constructTime(getHour(), getMinute(), getSecond());
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        oldtimeformat = timeformat;
        fireTimeEvent();
        // setSize recounts the separators in the new mask and resets countOfDelim.
        setSize();
    }

    /**
     * Returns the separator.
     * 
     * @return the separator string.
     */
    public String getSeparator() {
        return separator;
    }

    /**
     * Sets the separator.
     * 
     * @param newSeparator
     *            is as separator.
     * @exception IllegalArgumentException
     *                if newSeparator has incorrect value.
     */
    public void setSeparator(String newSeparator) throws IllegalArgumentException {
        // The separator must be one non-alphanumeric character different from the masking
        // character. Its single length is what the index*3 field offsets throughout the class
        // assume.
        if (newSeparator == null) {
            throw new IllegalArgumentException("Null separator");
        }
        if (newSeparator.length() != 1) {
            throw new IllegalArgumentException("invalid length of the Separator");
        }
        if (Character.isLetterOrDigit(newSeparator.charAt(0))) {
            throw new IllegalArgumentException("invalid value of the Separator");
        }
        if (newSeparator.charAt(0) == editable) {
            throw new IllegalArgumentException("separator same as masking character not allowed");
        }
        String oldValue = this.separator;
        this.separator = newSeparator;
        makeMask(timeformat, newSeparator);
        constructTime(getHour(), getMinute(), getSecond());
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        firePropertyChange("separator", oldValue, newSeparator);
        fireTimeEvent();
    }

    /**
     * Get the forenoon part part of time string in fixed formatting
     * 
     * @return String
     */
    public String getForenoon() {
        return forenoon;
    }

    /**
     * Sets the forenoon symbol.
     * 
     * @param foreNoon
     *            is a string.
     * @exception IllegalArgumentException
     *                if foreNoon has incorrect value.
     */
    public void setForenoon(String foreNoon) throws IllegalArgumentException {
        if (foreNoon == null || foreNoon.length() == 0) {
            throw new IllegalArgumentException("null or empty forenoon symbol");
        }
        if (foreNoon.length() >= 1) {
            // The first character alone identifies a symbol: keyPressed switches the session on
            // it, and the caret logic detects the symbol by it. It must therefore be a Java
            // identifier start other than '$', and differ from the other symbol, the separator and
            // the masking character.
            if (!Character.isJavaIdentifierStart(foreNoon.charAt(0)) || foreNoon.charAt(0) == afternoon.charAt(0)
                    || foreNoon.charAt(0) == separator.charAt(0) || foreNoon.charAt(0) == '$' || foreNoon.charAt(0) == editable) {
                throw new IllegalArgumentException("invalid am symbol");
            }
        }
        String oldValue = this.forenoon;
        this.forenoon = foreNoon;
        makeMask(timeformat, separator);
        constructTime(getHour(), getMinute(), getSecond());
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        firePropertyChange("forenoon", oldValue, foreNoon);
        fireTimeEvent();
    }

    /**
     * Get the afternoon part of time string in fixed formatting.
     * 
     * @return String
     */
    public String getAfternoon() {
        return afternoon;
    }

    /**
     * Sets the afternoon symbol.
     * 
     * @param aF
     *            is a string.
     * @exception IllegalArgumentException
     *                if aF has incorrect value.
     */
    public void setAfternoon(String aF) throws IllegalArgumentException {
        if (aF == null || aF.length() == 0) {
            throw new IllegalArgumentException("null or empty afternoon symbol");
        }
        if (aF.length() > 0) {
            // These are the same rules as setForenoon, mirrored.
            if (!Character.isJavaIdentifierStart(aF.charAt(0)) || aF.charAt(0) == forenoon.charAt(0) || aF.charAt(0) == separator.charAt(0)
                    || aF.charAt(0) == '$' || aF.charAt(0) == editable) {
                throw new IllegalArgumentException("invalid pm symbol");
            }
        }
        String oldValue = this.afternoon;
        this.afternoon = aF;
        makeMask(timeformat, separator);
        constructTime(getHour(), getMinute(), getSecond());
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        firePropertyChange("afternoon", oldValue, aF);
        fireTimeEvent();

    }

    /**
     * Builds the mask from the time format and the separator.
     * 
     * @exclude timeF parameter
     * @param timeF
     *            is a string.
     * @param sep
     *            is a string.
     */
    private void makeMask(String timeF, String sep) {
        // A separator is inserted after the run of the first letter and after the run of the
        // second. For example, "HHmmss" with ":" gives "HH:mm:ss" (countOfDelim 2), and "hmm"
        // gives "h:mm" (countOfDelim 1).
        countOfDelim = 0;
        mask = new StringBuffer(timeF);
        char firstLetter = timeF.charAt(0);
        int firstFieldEnd = mask.toString().lastIndexOf(firstLetter);
        if (firstFieldEnd == mask.length() - 1) {
            return;
        }
        countOfDelim++;
        mask.insert(firstFieldEnd + 1, sep);
        // secondLetter is read from timeF, where firstFieldEnd + 1 is still the first character of
        // the second run, because the separator was inserted only into mask.
        char secondLetter = timeF.charAt(firstFieldEnd + 1);
        int secondFieldEnd = mask.toString().lastIndexOf(secondLetter);
        if (secondFieldEnd == mask.length() - 1) {
            return;
        }
        countOfDelim++;
        mask.insert(secondFieldEnd + 1, sep);
    }

    /**
     * Specifies the mask field.
     * 
     * @return a mask string.
     */
    public String getMask() {
        return mask.toString();
    }

    /**
     * Specifies the mask field.
     * 
     * @param Mask
     *            is a string containing the mask.
     * @exception IllegalArgumentException
     *                if mask has incorrect value.
     */
    public void setMask(String Mask) throws IllegalArgumentException {
        // A non-editable field ignores a new mask silently, without throwing.
        if (isEditable() == false) {
            insertStringValid = false;
            return;
        }
        if (Mask == null || Mask.length() == 0) {
            throw new IllegalArgumentException("null or empty mask encountered");
        }
        // Only 'H' may be upper case. It selects the 24-hour clock, while 'h' selects 12-hour with
        // a session symbol.
        if (Mask.indexOf('M') != -1 || Mask.indexOf('S') != -1) {

            throw new IllegalArgumentException("Capital M and S characters should not be used");
        }
        if ((Mask.indexOf('H') != -1 && Mask.indexOf('h') != -1) || (Mask.indexOf('M') != -1 && Mask.indexOf('m') != -1)
                || (Mask.indexOf('S') != -1 && Mask.indexOf('s') != -1)) {
            throw new IllegalArgumentException("capital and small of same letter encountered in mask");
        }
        // returnmask keeps the previous mask (null on the first call) for the property change at
        // the end.
        StringBuffer returnmask = mask;
        String tF = Mask.toLowerCase();
        if (tF.indexOf('h') == -1 || tF.indexOf('m') == -1) {
            throw new IllegalArgumentException("no hour or minute field");
        }
        // The mask must start and end with a field letter. This also means the separator is never
        // the last character, so charAt(firstFieldEnd + 2) and charAt(secondFieldEnd + 2) below
        // stay in range.
        if ((tF.charAt(0) == 'h' || tF.charAt(0) == 'm' || tF.charAt(0) == 's')
                && (tF.charAt(tF.length() - 1) == 'h' || tF.charAt(tF.length() - 1) == 'm' || tF.charAt(tF.length() - 1) == 's')) {
            if (countOf('h', tF) > 2 || countOf('m', tF) > 2 || countOf('s', tF) > 2) {
                throw new IllegalArgumentException("more than required no of valid character in mask");
            }
            if ((tF.lastIndexOf('h') - tF.indexOf('h') > 1) || (tF.lastIndexOf('m') - tF.indexOf('m') > 1)
                    || (tF.lastIndexOf('s') - tF.indexOf('s') > 1)) {
                throw new IllegalArgumentException("unexpected position of valid character in mask");
            }
        } else {
            throw new IllegalArgumentException("invalid first or last character in mask");
        }

        int firstFieldEnd = Mask.lastIndexOf(Mask.charAt(0));
        if (firstFieldEnd == Mask.length() - 1) {

            mask = new StringBuffer(Mask);
            setTimeformat(Mask);
            countOfDelim = 0;
            constructTime(getHour(), getMinute(), getSecond());
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            setSize();
            if (returnmask == null) {
                firePropertyChange("mask", returnmask, mask);
            } else {
                String originalTimeF = new String(returnmask);
                String modifiedTimeF = new String(mask);
                if (!originalTimeF.equals(modifiedTimeF)) {
                    firePropertyChange("mask", originalTimeF, modifiedTimeF);
                }
            }
            return;
        }

        // The character right after the first field is taken as the separator, e.g. ':' in
        // "HH:mm:ss".
        String maskSeparator = new Character(Mask.charAt(firstFieldEnd + 1)).toString();
        if (Character.isLetterOrDigit(maskSeparator.charAt(0))) {
            throw new IllegalArgumentException("invalid value of the Separator");
        }
        if (maskSeparator.charAt(0) == editable) {
            throw new IllegalArgumentException("masking character as separator not allowed");
        }
        // At most two separators are allowed, which means at most three fields.
        if (countOf(maskSeparator.charAt(0), tF) > 2) {
            throw new IllegalArgumentException("unexpected no of separators in mask");
        }
        for (int i = 0; i < tF.length(); i++) {
            if (tF.charAt(i) != 'h' && tF.charAt(i) != 'm' && tF.charAt(i) != 's' && tF.charAt(i) != maskSeparator.charAt(0)) {
                throw new IllegalArgumentException("invalid Character encountered in mask");
            }
        }
        if (Mask.charAt(firstFieldEnd + 2) == maskSeparator.charAt(0)) {
            throw new IllegalArgumentException("unexpected position of valid character in mask");
        }
        // secondFieldEnd is the end of the second field. If it ends the mask there are two fields,
        // e.g. "hh:mm".
        int secondFieldEnd = Mask.lastIndexOf(Mask.charAt(firstFieldEnd + 2));
        if (secondFieldEnd == Mask.length() - 1) {
            mask = new StringBuffer(Mask);
            StringBuffer sb = new StringBuffer(Mask);
            // This shifts everything after the first separator one place left, and setLength drops
            // the last character, which removes that separator: "hh:mm" becomes "hhmm".
            for (int i = sb.toString().indexOf(maskSeparator.charAt(0), 0) + 1; i < sb.length(); i++) {
                sb.setCharAt(i - 1, sb.charAt(i));
            }
            sb.setLength(sb.length() - 1);
            // setTimeformat builds the mask with the old separator, and setSeparator then rebuilds
            // it with maskSeparator. countOfDelim is set again below and recomputed by setSize.
            setTimeformat(sb.toString());
            setSeparator(maskSeparator);
            countOfDelim = 1;
            constructTime(getHour(), getMinute(), getSecond());
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            setSize();
            if (returnmask == null) {
                firePropertyChange("mask", returnmask, mask);
            } else {
                String originalTimeF = new String(returnmask);
                String modifiedTimeF = new String(mask);
                if (!originalTimeF.equals(modifiedTimeF)) {
                    firePropertyChange("mask", originalTimeF, modifiedTimeF);
                }
            }
            return;
        }
        // With three fields, the second must also be followed by the same separator and then a
        // letter.
        if (maskSeparator.charAt(0) != Mask.charAt(secondFieldEnd + 1)) {
            throw new IllegalArgumentException("unexpected position of valid character in mask");
        }
        if (Mask.charAt(secondFieldEnd + 2) == maskSeparator.charAt(0)) {
            throw new IllegalArgumentException("unexpected position of valid character in mask");
        }
        // "HH:mm:ss" loses both separators this way: first "HHmm:ss", then "HHmmss".
        if (Mask.lastIndexOf(Mask.charAt(secondFieldEnd + 2)) == Mask.length() - 1) {
            mask = new StringBuffer(Mask);
            StringBuffer sb = new StringBuffer(Mask);
            for (int i = sb.toString().indexOf(maskSeparator.charAt(0), 0) + 1; i < sb.length(); i++) {
                sb.setCharAt(i - 1, sb.charAt(i));
            }
            sb.setLength(sb.length() - 1);
            for (int i = sb.toString().indexOf(maskSeparator.charAt(0), 0) + 1; i < sb.length(); i++) {
                sb.setCharAt(i - 1, sb.charAt(i));
            }
            sb.setLength(sb.length() - 1);
            setTimeformat(sb.toString());
            setSeparator(maskSeparator);
            countOfDelim = 2;
            constructTime(getHour(), getMinute(), getSecond());
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            setSize();
            // The first call fires with a null old value. Later calls fire only when the mask text
            // changed.
            if (returnmask == null) {
                firePropertyChange("mask", returnmask, mask);
            } else {
                String originalTimeF = new String(returnmask);
                String modifiedTimeF = new String(mask);
                if (!originalTimeF.equals(modifiedTimeF)) {
                    firePropertyChange("mask", originalTimeF, modifiedTimeF);
                }
            }
            return;
        }
        // Anything left over, such as a third field that does not end the mask, is rejected here.
        throw new IllegalArgumentException("unexpected mask");

    }

    /**
     * Get the hour value.
     * 
     * @return an int value for the hour.
     */
    public int getHour() {
        try {

            // This reads oldtimeformat, not timeformat, because during a format change time still
            // holds the previous layout when constructTime calls the getters. The hour occupies
            // offsets hourpos*3 and hourpos*3+1, which relies on the one-character separator that
            // setSeparator enforces.
            if (oldtimeformat.toString().toLowerCase().indexOf('h') == -1 || time.length() <= hourpos * 3) {
                return 0;
            }

            // The masking character marks an empty digit. With none, both digits are parsed; with
            // one, only the other digit is parsed ("_7" or "7_" gives 7); with two, the result is
            // 0.
            switch (countOf(editable, time.toString().substring(hourpos * 3, hourpos * 3 + 2))) {
            case 0:
                return (Integer.parseInt(time.toString().substring(hourpos * 3, hourpos * 3 + 2)));
            case 1:
                return ((time.toString().substring(hourpos * 3, hourpos * 3 + 2).indexOf(editable)) == 0) ? (Integer.parseInt(time.toString().substring(
                        hourpos * 3 + 1, hourpos * 3 + 2))) : (Integer.parseInt(time.toString().substring(hourpos * 3, hourpos * 3 + 1)));
            case 2:
                return 0;
            }
        } catch (NumberFormatException e) {
            // A field that still fails to parse falls back to its second character alone. If that
            // is not a digit either, the exception propagates.
            return Integer.parseInt(time.toString().substring(hourpos * 3 + 1, hourpos * 3 + 2));
        }
        return 0;
    }

    /**
     * Set a hour by the specified hour value..
     * 
     * @param hr
     *            as the hour value among 24 hour.
     * @exception IllegalArgumentException
     *                if hr has incorrect value.
     */
    public void setHour(int hr) throws IllegalArgumentException {
        // If the current format has no hour, the call is ignored without error or event.
        if (timeformat.toString().toLowerCase().indexOf('h') == -1) {
            return;
        }
        // 0 always proceeds past the equality shortcut, because getHour also reports 0 for an
        // empty field. Any other value equal to the current one returns without an event.
        if (hr == 0) {
        } else {
            if (hr == getHour()) {
                return;
            }
        }
        try {
            // A double-letter field pads with '0' and a single-letter field with the masking
            // character, e.g. setHour(7) gives "07" or "_7".
            if (countOf('h', timeformat.toLowerCase()) == 2) {
                setField(hr, hourpos, true);
            } else {
                setField(hr, hourpos, false);
            }
        } catch (IllegalArgumentException e) {
            // time is untouched on failure, because setField commits only after validation.
            throw new IllegalArgumentException("invalid value of hour");
        }
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        fireTimeEvent();

    }

    /**
     * Get minute part in range 0-59.
     * 
     * @return an int value for the minute.
     */
    public int getMinute() {
        try {
            // This uses the same layout and rules as getHour, applied at minpos.
            if (oldtimeformat.toString().toLowerCase().indexOf('m') == -1 || time.length() <= minpos * 3) {
                return 0;
            }

            switch (countOf(editable, time.toString().substring(minpos * 3, minpos * 3 + 2))) {
            case 0:
                return (Integer.parseInt(time.toString().substring(minpos * 3, minpos * 3 + 2)));
            case 1:
                return ((time.toString().substring(minpos * 3, minpos * 3 + 2).indexOf(editable)) == 0) ? (Integer.parseInt(time.toString().substring(
                        minpos * 3 + 1, minpos * 3 + 2))) : (Integer.parseInt(time.toString().substring(minpos * 3, minpos * 3 + 1)));
            case 2:
                return 0;
            }
        } catch (NumberFormatException e) {
            return Integer.parseInt(time.toString().substring(minpos * 3 + 1, minpos * 3 + 2));
        }
        return 0;
    }

    /**
     * Set a minute by the specified minute value.
     * 
     * @param min
     *            is an int containing minute value in range 0-59.
     * @exception IllegalArgumentException
     *                if min has incorrect value.
     */
    public void setMinute(int min) throws IllegalArgumentException {
        if (timeformat.toString().toLowerCase().indexOf('m') == -1) {
            return;
        }
        if (min == 0) {
        } else {
            if (min == getMinute()) {
                return;
            }
        }
        try {
            if (countOf('m', timeformat.toLowerCase()) == 2) {
                setField(min, minpos, true);
            } else {
                setField(min, minpos, false);
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("invalid value of minute");
        }
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        fireTimeEvent();

    }

    /**
     * Get second part in range 0-59.
     * 
     * @return an int value for the second.
     */
    public int getSecond() {
        try {
            if (oldtimeformat.toString().toLowerCase().indexOf('s') == -1 || time.length() <= secpos * 3) {
                return 0;
            }
            switch (countOf(editable, time.toString().substring(secpos * 3, secpos * 3 + 2))) {
            case 0:
                return (Integer.parseInt(time.toString().substring(secpos * 3, secpos * 3 + 2)));
            case 1:
                return ((time.toString().substring(secpos * 3, secpos * 3 + 2).indexOf(editable)) == 0) ? (Integer.parseInt(time.toString().substring(
                        secpos * 3 + 1, secpos * 3 + 2))) : (Integer.parseInt(time.toString().substring(secpos * 3, secpos * 3 + 1)));
            case 2:
                return 0;
            }
        } catch (NumberFormatException e) {
            // Unlike the hour and minute getters, an unparsable second field is only logged and
            // reads as 0.
            System.err.println(e);
        }
        return 0;
    }

    /**
     * Set a second by the specified second value.
     * 
     * @param sec
     *            the second as a value in range 0-59.
     * @exception IllegalArgumentException
     *                if sec has incorrect value.
     */
    public void setSecond(int sec) throws IllegalArgumentException {
        if (timeformat.toString().toLowerCase().indexOf('s') == -1) {
            return;
        }
        if (sec == 0) {
        } else {
            if (sec == getSecond()) {
                return;
            }
        }
        try {
            if (countOf('s', timeformat.toLowerCase()) == 2) {
                setField(sec, secpos, true);
            } else {
                setField(sec, secpos, false);
            }
        } catch (IllegalArgumentException e) {
            throw new IllegalArgumentException("invalid value of second");
        }
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        fireTimeEvent();

    }

    /**
     * Display the time string.
     * 
     * @return a time string.
     */
    public String getTime() {
        return time.toString();
    }

    /**
     * Time should be displayed according to the mask.
     * 
     * @param s
     *            set the time as mentioned as a string S.
     * @exception IllegalArgumentException
     *                if s has incorrect value.
     */
    public void setTime(String s) throws IllegalArgumentException {
        if (s == null) {
            throw new IllegalArgumentException("Null Time passed!");
        }
        String forenoonBkup = forenoon;
        String forenoonBkup2;
        if (fore) {
            forenoonBkup2 = forenoon;
        } else {
            forenoonBkup2 = afternoon;
        }

        if (s == null) {
            throw new IllegalArgumentException("null time string encountered");
        }

        // pad a single-character first field with the masking character

        if (getMask().indexOf(separator.charAt(0), 0) == 1 && s.indexOf(separator.charAt(0), 0) == 1) {
            Character maskedCharacter = new Character(getMaskCharacter().charValue());
            StringBuffer a = new StringBuffer(maskedCharacter.toString());
            a.append(s);
            s = a.toString();
        }

        String thisMask = getMask();
        int firstSeparatorInMask = thisMask.indexOf(separator.charAt(0), 0);
        // This does the same for a one-letter middle field, e.g. "hh:m:ss" with "10:5:30" gives
        // "10:_5:30".
        if (thisMask.indexOf(separator.charAt(0), firstSeparatorInMask + 1) - firstSeparatorInMask == 2) {
            int firstSeparatorInTime = s.indexOf(separator.charAt(0), 0);
            if (s.indexOf(separator.charAt(0), firstSeparatorInTime + 1) - firstSeparatorInTime == 2) {
                Character maskedCharacter = new Character(getMaskCharacter().charValue());
                StringBuffer a = new StringBuffer(s.substring(0, firstSeparatorInTime + 1));
                a.append(maskedCharacter.toString());
                a.append(s.substring(firstSeparatorInTime + 1, s.length()));
                s = a.toString();
            }
        }

        thisMask = getMask();
        firstSeparatorInMask = thisMask.indexOf(separator.charAt(0), 0);
        int secondSeparatorInMask = thisMask.indexOf(separator.charAt(0), firstSeparatorInMask + 1);

        // if the last field of the mask has a single character
        if ((thisMask.length() > secondSeparatorInMask + 1) && ((thisMask.length() - secondSeparatorInMask == 2))) {
            int firstSeparatorInTime = s.indexOf(separator.charAt(0), 0);
            int secondSeparatorInTime = s.indexOf(separator.charAt(0), firstSeparatorInTime + 1);

            if ((s.length() > secondSeparatorInTime + 2)) {
                if (!Character.isDigit(s.charAt(secondSeparatorInTime + 2))) {
                    Character maskedCharacter = new Character(getMaskCharacter().charValue());
                    StringBuffer a = new StringBuffer(s.substring(0, secondSeparatorInTime + 1));
                    a.append(maskedCharacter.toString());
                    a.append(s.substring(secondSeparatorInTime + 1, s.length()));
                    s = a.toString();
                }
            } else {
                Character maskedCharacter = new Character(getMaskCharacter().charValue());
                StringBuffer a = new StringBuffer(s.substring(0, secondSeparatorInTime + 1));
                a.append(maskedCharacter.toString());
                a.append(s.substring(secondSeparatorInTime + 1, s.length()));
                s = a.toString();
            }

        }

        // In a 12-hour layout the symbol in s is searched for from the offset it has in the
        // current text, and everything from the space onward is cut off, so s must have the width
        // of the current text. For example, with current "09:30 A.M." (10 chars) and s "10:45
        // P.M.", the search starts at 5 and s is cut to "10:45". fore then follows the symbol
        // found.
        if (thisMask.toString().indexOf('h') != -1) {
            if (s.indexOf(forenoon, time.length() - forenoonBkup2.length() - 1) == -1) {
                if (s.indexOf(afternoon, time.length() - forenoonBkup2.length() - 1) == -1) {
                    throw new IllegalArgumentException("invalid AM or PM symbol");
                }

                forenoonBkup = afternoon;
                fore = false;
                s = s.substring(0, time.length() - forenoonBkup2.length() - 1);
            } else {
                forenoonBkup = forenoon;
                fore = true;
                s = s.substring(0, time.length() - forenoonBkup2.length() - 1);
            }
        } else {
            // In a 24-hour layout s must have the current text's exact length, e.g. 8 for
            // "HH:mm:ss".
            if (s.length() != time.length()) {
                throw new IllegalArgumentException("improper time string");
            }
        }
        // An unchanged value returns without any event.
        if (time.toString().equals(s)) {
            return;
        }
        if (s.charAt(0) == separator.charAt(0)) {
            throw new IllegalArgumentException("separator at the first position in time");
        }
        // Only digits, the separator and the masking character are accepted, with at most two
        // separators.
        for (int i = 0; i < s.length(); i++) {
            countOf(separator.charAt(0), s);
            if ((s.charAt(i) != separator.charAt(0)) && (!Character.isDigit(s.charAt(i))) && (s.charAt(i) != editable)
                    || countOf(separator.charAt(0), s) > 2) {
                throw new IllegalArgumentException("invalid char or invalid no of separators in time");
            }
        }

        // checking the strucuture of time string according to the mask

        int firstSeparator = s.indexOf(separator.charAt(0), 0);
        // After padding, every field is two characters: the first separator is at 2, the second at
        // 5, and exactly two characters follow it.
        if (firstSeparator != -1) {
            if (firstSeparator != 2) {
                throw new IllegalArgumentException("first field doesn't have req no of char in time");
            }
            int secondSeparator = s.indexOf(separator.charAt(0), firstSeparator + 1);
            if ((secondSeparator != -1) && (secondSeparator - firstSeparator != 3)) {
                throw new IllegalArgumentException("second field doesn't have req no fo char in time");
            }
            if ((secondSeparator != -1) && (secondSeparator + 2) != (s.length() - 1)) {
                throw new IllegalArgumentException("last field doesn't have two char in time");
            }
        } else {
            if (s.length() != 2) {
                throw new IllegalArgumentException("first field doesn't have req no of char in time");
            }
        }

        // The symbol is reattached so that timeold has the full display form that validateInput
        // and the getters expect.
        if (thisMask.toString().indexOf('h') != -1) {
            s = s + " " + forenoonBkup;
        }
        timeold = new StringBuffer(s);

        // validateInput commits time field by field. A field that still holds the masking
        // character makes Integer.parseInt throw NumberFormatException, and that is taken as a
        // partly entered field, not as an invalid time.
        try {
            int next = 0;
            counter = 0;
            while (counter <= countOfDelim) {
                if (!validateInput()) {
                    throw new IllegalArgumentException("Invalid time");
                }
                counter = ++next;
            }
            time = timeold;
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            fireTimeEvent();
        } catch (NumberFormatException e) {
            // Up to two such fields are skipped by rerunning the validation without them. A
            // NumberFormatException in the third pass is swallowed, and the text is committed.
            int counterold = counter;
            try {
                int next2 = 0;
                counter = 0;
                while (counter <= countOfDelim) {
                    if (counter != counterold) {
                        if (!validateInput()) {
                            throw new IllegalArgumentException("invalid time");
                        }
                    }
                    counter = ++next2;
                }
            } catch (NumberFormatException ne) {
                int counterold2 = counter;

                try {
                    int next3 = 0;
                    counter = 0;
                    while (counter <= countOfDelim) {
                        if ((counter != counterold) && (counter != counterold2)) {
                            if (!validateInput()) {
                                throw new IllegalArgumentException("invalid time");
                            }
                        }
                        counter = ++next3;
                    }
                } catch (NumberFormatException nf) {
                }
            }
            time = timeold;
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            fireTimeEvent();
        }
    }

    /**
     * set the field (hour || minute || second) by the speicifed.
     * 
     * @exception IllegalArgumentException
     *                if value doesn't have the required length, or
     *                validateInput returns false.
     */
    private void setField(int a, int position, boolean zeroEnable) throws IllegalArgumentException {
        // timeold is the working copy. One-digit values are committed without validateInput;
        // among them only hour 0 on a 12-hour clock is rejected. For example, 75 for a minute is
        // rejected, while -5 fails on its leading '-' and 100 on its length.
        timeold = new StringBuffer(time.toString());
        String tempStr = new Integer(a).toString();

        if (tempStr.length() == 1) {
            if (position == hourpos && hourmax == 12 && a == 0) {
                throw new IllegalArgumentException("invalid value of field");
            }
            timeold.setCharAt(position * 3 + 1, tempStr.charAt(0));
            if (zeroEnable) {
                timeold.setCharAt(position * 3, '0');
            } else {
                timeold.setCharAt(position * 3, editable);
            }
            time = timeold;

        } else if (tempStr.length() == 2) {
            timeold.setCharAt(position * 3 + 1, tempStr.charAt(1));
            timeold.setCharAt(position * 3, tempStr.charAt(0));
            // validateInput checks the field at counter, so counter is pointed at this field
            // first.
            counter = position;
            if (validateInput()) {
                time = timeold;
            } else {
                throw new IllegalArgumentException("invalid value of field");
            }
        } else {
            throw new IllegalArgumentException("invalid value of field");
        }

    }

    /**
     * Update time according to the TimeEvent.
     * 
     * @param e
     *            the selected time.
     */
    public void updateTime(TimeEvent e) {
        try {
            setTime(e.getTime());
        } catch (IllegalArgumentException ex) {
            System.err.println(ex);
        }
    }

    /**
     * Update hour according to the time event.
     * 
     * @param e
     *            the selected time.
     */
    public void updateHour(TimeEvent e) {
        try {
            setHour(e.getHour());
        } catch (IllegalArgumentException iae) {
            System.err.println(iae);
        }
    }

    /**
     * Update minute according to the time event.
     * 
     * @param e
     *            the selected time.
     */
    public void updateMinute(TimeEvent e) {
        try {
            setMinute(e.getMinute());
        } catch (IllegalArgumentException iae) {
            System.err.println(iae);
        }
    }

    /**
     * Update second according to the time event.
     * 
     * @param e
     *            the selected time.
     */
    public void updateSecond(TimeEvent e) {
        try {
            setSecond(e.getSecond());
        } catch (IllegalArgumentException iae) {
            System.err.println(iae);
        }
    }

    /**
     * Preform how the key action should take place.
     * 
     * @param e
     *            the selected event.
     */
    public void keyPressed(KeyEvent e) {
        // The gate stays open for the whole handler, and every return path below closes it again.
        insertStringValid = true;
        StringBuffer bkUp = null;
        boolean backUpRequired = false;
        if (!isEditable()) {
            insertStringValid = false;
            return;
        }
        // A key with exactly one modifier held is not handled here unless it is the separator.
        // These equality tests do not match combined modifiers.
        if (e.getModifiers() == InputEvent.CTRL_MASK || e.getModifiers() == InputEvent.ALT_MASK || e.getModifiers() == InputEvent.SHIFT_MASK
                || e.getModifiers() == InputEvent.META_MASK) {
            if (getSeparator().charAt(0) != e.getKeyChar()) {
                insertStringValid = false;
                return;
            }
        }
        if (e.getKeyCode() == KeyEvent.VK_SHIFT) {
            insertStringValid = false;
            return;
        }
        int tempCounter = 0;

        // Moving the caret into another field first normalizes the field just left, e.g. "5_"
        // becomes "05" in a double-letter field.
        tempCounter = counter;
        counter = getCounter(super.getCaretPosition());
        if ((tempCounter != counter)) {
            if (tempCounter != -1) {
                zeroAdjust(tempCounter);
            }
        }
        char ch = e.getKeyChar();
        timeold = new StringBuffer(time.toString());
        caretposition = super.getCaretPosition();
        // The separator key jumps to the next field instead of being typed. It does nothing at the
        // very start or right after a separator.
        if (ch == separator.charAt(0)) {
            if (caretposition == 0 || (time.charAt(caretposition - 1) == separator.charAt(separator.length() - 1))) {
            } else {
                changeField();
            }
            e.consume();
            insertStringValid = false;
            return;
        }

        // A digit typed on the first character of a symbol is rejected with a beep (if enabled)
        // and an InvalidInputEvent.
        if (lengthCheck()) {
            if ((timeold.charAt(caretposition) == forenoon.charAt(0)) || (timeold.charAt(caretposition) == afternoon.charAt(0))) {
                if (Character.isDigit(ch)) {
                    if (isBeepOnError()) {
                        Toolkit.getDefaultToolkit().beep();
                    }
                    fireInvalidInputEvent(e);
                    e.consume();
                    insertStringValid = false;
                    return;
                }
            }
        }
        // markdif holds the length of the symbol currently shown, and the caret tests below treat
        // that many trailing characters as the symbol area.
        if (fore) {
            markdif = forenoon.length();
        } else {
            markdif = afternoon.length();
        }
        // In a 12-hour layout with the caret inside the symbol, only navigation and editing keys
        // apply.
        if (mask.toString().indexOf('h') != -1) {
            if (caretposition > timeold.length() - markdif) {
                if (handleSpecificKeys(e)) {
                    e.consume();
                }
                insertStringValid = false;
                return;
            }
        }

        if (!Character.isDigit(ch)) {
            if (mask.toString().indexOf('h') != -1) {
                boolean forenoonBkup = fore;
                // Typing the first letter of a symbol switches the session. The displayed symbol
                // is cut by its own length (markdif) before the new one is appended, e.g. "10:30
                // A.M." with 'P' becomes "10:30 P.M.".
                if (ch == forenoon.charAt(0)) {
                    fore = true;
                    conc = forenoon;
                }
                if (ch == afternoon.charAt(0)) {
                    fore = false;
                    conc = afternoon;
                }
                if ((ch == forenoon.charAt(0)) || (ch == afternoon.charAt(0))) {
                    if (ch == forenoon.charAt(0)) {
                        if (forenoonBkup) {
                            markdif = forenoon.length();
                        } else {
                            markdif = afternoon.length();
                        }
                    } else if (ch == afternoon.charAt(0)) {
                        if (!forenoonBkup) {
                            markdif = afternoon.length();
                        } else {
                            markdif = forenoon.length();
                        }
                    }
                    timeold = new StringBuffer((timeold.toString()).substring(0, timeold.length() - markdif).concat(conc));
                    time = timeold;
                    insertStringValid = true;
                    super.setText(time.toString());
                    insertStringValid = false;
                    fireTimeEvent();
                    if (caretposition != getDocument().getLength()) {
                        super.setCaretPosition(caretposition);
                    }
                    e.consume();
                    insertStringValid = false;
                    return;
                } else {
                    if (handleSpecificKeys(e)) {
                        e.consume();
                    }
                    insertStringValid = false;
                    return;
                }
            } else {
                if (handleSpecificKeys(e)) {
                    e.consume();
                }
                insertStringValid = false;
                return;
            }
        }

        try {
            caretposition = super.getCaretPosition();
            // Any selection is cleared first, turning its digits into the masking character,
            // before the typed digit is placed.
            if ((getSelectionStart() - getSelectionEnd()) != 0) {
                handleSelection();
            }
            if (lengthCheck()) {
                if (caretposition != 0) {
                    // With the caret on a separator or on the space before the symbol, the digit
                    // enters the field just ended from the right, so "_1" followed by 2 becomes
                    // "12".
                    if ((timeold.charAt(caretposition) == separator.charAt(0))
                            || ((timeold.charAt(caretposition) == ' ') && ((timeold.charAt(caretposition + 1) == forenoon.charAt(0)) || (timeold
                                    .charAt(caretposition + 1) == afternoon.charAt(0))))) {
                        timeold.setCharAt(caretposition - 2, timeold.charAt(caretposition - 1));
                        timeold.setCharAt(caretposition - 1, ch);
                    } else {
                        // A plain overwrite keeps a backup so that a rejected digit can be undone.
                        bkUp = new StringBuffer(timeold.toString());
                        backUpRequired = true;
                        timeold.setCharAt(caretposition, ch);
                    }
                } else {
                    bkUp = new StringBuffer(timeold.toString());
                    backUpRequired = true;
                    timeold.setCharAt(caretposition, ch);
                }
            } else {
                // At the end of the text the same right-entry rule applies to the last field.
                if ((caretposition == timeold.length())
                        || ((mask.toString().indexOf('h') != -1) && (caretposition == timeold.length() - (markdif + 2)))) {
                    timeold.setCharAt(caretposition - 2, timeold.charAt(caretposition - 1));
                    timeold.setCharAt(caretposition - 1, ch);
                } else {
                    timeold.setCharAt(caretposition, ch);
                }
            }
            if (validateInput()) {
                insertStringValid = true;
                super.setText(time.toString());
                insertStringValid = false;
                fireTimeEvent();
                // If the digit before the caret is still the masking character, the caret stays in
                // the field. Otherwise the field is full, so it is normalized and the caret skips
                // the separator into the next field.
                if (lengthCheck()) {
                    if (timeold.charAt(caretposition + 1) == separator.charAt(0)) {
                        if (timeold.charAt(caretposition - 1) == editable) {
                            if (caretposition != getDocument().getLength()) {
                                super.setCaretPosition(caretposition + 1);
                            }
                        } else {
                            ++counter;
                            zeroAdjust(counter - 1);
                            super.setCaretPosition(caretposition + separator.length() + 1);
                        }
                    } else {
                        if (caretposition != getDocument().getLength()) {
                            super.setCaretPosition(caretposition + 1);
                        }
                        // After the last digit of a 12-hour text, the caret skips the space onto
                        // the symbol's first character.
                        if ((timeold.length() > caretposition + 2) && (timeold.charAt(caretposition + 1) == ' ')) {
                            if ((timeold.charAt(caretposition + 2) == forenoon.charAt(0))
                                    || (timeold.charAt(caretposition + 2) == afternoon.charAt(0))) {
                                super.setCaretPosition(caretposition + 2);
                            }
                        }
                    }
                } else {
                    if (caretposition != getDocument().getLength()) {
                        super.setCaretPosition(caretposition + 1);
                    }
                }
            } else {
                // A rejected digit restores the backup, beeps if enabled and notifies the
                // InvalidInputListeners.
                if (backUpRequired) {
                    timeold = new StringBuffer(bkUp.toString());
                    time = new StringBuffer(bkUp.toString());
                    backUpRequired = false;
                }
                if (isBeepOnError()) {
                    Toolkit.getDefaultToolkit().beep();
                }
                fireInvalidInputEvent(e);
            }
        } catch (StringIndexOutOfBoundsException she) {
            System.err.println(she);
        } catch (NumberFormatException ne) {
            // A field still holding the masking character could not be parsed, so the partial
            // entry is kept and shown as it is.
            time = timeold;
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            fireTimeEvent();
            if (caretposition != getDocument().getLength()) {
                super.setCaretPosition(caretposition + 1);
            }

            if (lengthCheck() && caretposition > 1) {
                if ((timeold.charAt(caretposition) == separator.charAt(0)) && (timeold.charAt(caretposition - 2) == editable)) {
                    super.setCaretPosition(caretposition);
                }
                if ((timeold.length() > caretposition + 1)
                        && ((timeold.charAt(caretposition + 1) == forenoon.charAt(0)) || (timeold.charAt(caretposition + 1) == afternoon.charAt(0)))
                        && ((timeold.charAt(caretposition - 1) == editable) || (timeold.charAt(caretposition - 2) == editable))) {
                    super.setCaretPosition(caretposition);
                }
            }

        }
        // The key is consumed so that JTextField never inserts the character itself.
        e.consume();
        insertStringValid = false;
    }

    /**
     * Key released event, ignored.
     * 
     * @param e
     *            the selected event.
     */
    public void keyReleased(KeyEvent e) {
    }

    /**
     * Consumes every typed key; input is handled in keyPressed.
     * 
     * @param e
     *            the selected event.
     */
    public void keyTyped(KeyEvent e) {
        // All text changes go through keyPressed, so the default typed-key insertion is suppressed
        // here.
        e.consume();
    }

    /** Handles the non-digit keys.
     * 
     * @param e the key event.
     * @return true if the event should be consumed.
     */
    private boolean handleSpecificKeys(KeyEvent e) {
        switch (e.getKeyCode()) {
        case KeyEvent.VK_SPACE:
            return spaceKeyPressed();

        case KeyEvent.VK_BACK_SPACE:
            return backspaceKeyPressed();

        // Enter, Tab and Escape return false, so they are not consumed and reach their usual
        // handling.
        case KeyEvent.VK_ENTER:
            return false;

        case KeyEvent.VK_TAB:
            return false;

        case KeyEvent.VK_ESCAPE:
            return false;

        // Up and Down change the field under the caret, carrying into or borrowing from larger
        // fields.
        case KeyEvent.VK_UP:
            return upKeyPressed(counter);

        case KeyEvent.VK_DOWN:
            return downKeyPressed(counter);

        case KeyEvent.VK_DELETE:
            return delKeyPressed();

        case KeyEvent.VK_LEFT:
            return leftKeyPressed(e);

        case KeyEvent.VK_RIGHT:
            return rightKeyPressed(e);

        case KeyEvent.VK_END:
            return endKeyPressed(e);

        case KeyEvent.VK_HOME:
            return homeKeyPressed(e);
        // Any other key without Alt or Ctrl is invalid. Its InvalidInputEvent is sent whether or
        // not beeping is on, and the key is consumed either way.
        default:
            if (!e.isAltDown() && !e.isControlDown()) {
                if (isBeepOnError()) {
                    Toolkit.getDefaultToolkit().beep();
                }
                fireInvalidInputEvent(e);
            }
        }
        return true;
    }

    /** Moves the caret left.
     * 
     * @param e the key event.
     * @return a boolean value.
     */
    private boolean leftKeyPressed(KeyEvent e) {
        // Shift+Left returns false, so the event is not consumed and the selection extends
        // normally.
        if (e.isShiftDown()) {
            return false;
        }
        if (caretposition != 0) {
            // Just after a separator, the field being left is normalized and the caret jumps over
            // the separator to the previous field's last digit.
            if ((timeold.charAt(caretposition - 1) == separator.charAt(separator.length() - 1)
                    && (caretposition <= timeold.length() - 1 - markdif))) {
                zeroAdjust(counter);
                super.setCaretPosition(caretposition - 2);
            } else {
                if (lengthCheck()) {
                    // From the symbol's first character, the caret skips the space to the last
                    // digit.
                    if ((timeold.charAt(caretposition) == forenoon.charAt(0)) || (timeold.charAt(caretposition) == afternoon.charAt(0))) {
                        if (timeold.charAt(caretposition - 1) == ' ') {
                            super.setCaretPosition(caretposition - 2);
                        } else {
                            super.setCaretPosition(caretposition - 1);
                        }
                    } else {
                        super.setCaretPosition(caretposition - 1);
                    }
                } else {
                    super.setCaretPosition(caretposition - 1);
                }
            }
        }
        return true;
    }

    /** Moves the caret right.
     * 
     * @param e the key event.
     * @return a boolean value.
     */
    private boolean rightKeyPressed(KeyEvent e) {
        if (e.isShiftDown()) {
            return false;
        }
        if (lengthCheck()) {
            super.setCaretPosition(caretposition + 1);
        } else {
            if ((timeold.toString().indexOf(forenoon) != -1) && (timeold.toString().indexOf(afternoon) != -1)) {
                zeroAdjust(countOfDelim);
            }
            if (caretposition != getDocument().getLength()) {
                super.setCaretPosition(caretposition + 1);
            }
        }
        return true;
    }

    /** Increases the given field, carrying over into the next larger one.
     * 
     * @param index the field index.
     * @return a boolean value.
     */
    private boolean upKeyPressed(int index) {
        int curVal = 0;
        // Only fields 0..countOfDelim count. Index -1, with the caret in the symbol, changes
        // nothing but still consumes the key.
        if (!(index < 0 || index > countOfDelim)) {
            // The value is read as in getHour: the masking character counts as an empty digit, and
            // both empty gives 0.
            switch (countOf(editable, timeold.toString().substring(index * 3, index * 3 + 2))) {
            case 0:
                curVal = Integer.parseInt(timeold.toString().substring(index * 3, index * 3 + 2));
                break;
            case 1:
                curVal = (timeold.toString().substring(index * 3, index * 3 + 2).indexOf(editable)) == 0 ? (Integer.parseInt(timeold.toString()
                        .substring(index * 3 + 1, index * 3 + 2))) : (Integer.parseInt(timeold.toString().substring(index * 3, index * 3 + 1)));
                break;
            case 2:
                curVal = 0;
                break;
            }
            ++curVal;
            if (index == hourpos) {
                // On a 12-hour clock, stepping from 11 to 12 flips the session, e.g. "11:00 A.M."
                // becomes "12:00 P.M.". The tail is cut by the length of the symbol shown before
                // the flip.
                if ((hourmax == 12) && (curVal == hourmax)) {
                    String oldforenoonBkup;
                    if (fore) {
                        oldforenoonBkup = forenoon;
                    } else {
                        oldforenoonBkup = afternoon;
                    }
                    String forenoonBkup = forenoon;
                    if (timeold.toString().indexOf(forenoon) != -1) {
                        fore = false;
                        forenoonBkup = afternoon;
                    } else {
                        fore = true;
                        forenoonBkup = forenoon;
                    }
                    timeold = new StringBuffer((new StringBuffer(timeold.toString().substring(0, time.length() - oldforenoonBkup.length() - 1)))
                            .append(" ").append(forenoonBkup).toString());

                }
                // Going past the maximum wraps to 1 on a 12-hour clock and to 0 on a 24-hour one:
                // 12 goes to 1, 23 goes to 0.
                if (curVal > hourmax) {
                    if (mask.toString().indexOf('H') == -1) {
                        curVal = 1;
                    } else {
                        curVal = 0;
                    }
                }

            }
            // 59 going to 0 carries one into the next larger field by recursion, so Up on the
            // seconds of 23:59:59 gives 00:00:00.
            if (index == minpos && curVal > 59) {
                curVal = 0;
                upKeyPressed(hourpos);
            }
            if (index == secpos && curVal > 59) {
                curVal = 0;
                upKeyPressed(minpos);
            }
            // One-digit results are written with the masking character, and zeroAdjust below turns
            // it into '0' in double-letter fields.
            if (curVal < 10) {
                timeold.setCharAt(index * 3, editable);
                timeold.setCharAt(index * 3 + 1, (new Integer(curVal).toString()).charAt(0));
            } else {
                String tempStr = new Integer(curVal).toString();
                timeold.setCharAt(index * 3, tempStr.charAt(0));
                timeold.setCharAt(index * 3 + 1, tempStr.charAt(1));
            }
            time = timeold;
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            zeroAdjust(index);
            fireTimeEvent();
            // This restores the caret, which super.setText moved.
            super.setCaretPosition(caretposition);
        }
        return true;
    }

    /** Decreases the given field, borrowing from the next larger one.
     * 
     * @param index the field index.
     * @return a boolean value.
     *
     */
    private boolean downKeyPressed(int index) {
        int curVal = 0;
        if (!(index < 0 || index > countOfDelim)) {

            switch (countOf(editable, timeold.toString().substring(index * 3, index * 3 + 2))) {
            case 0:
                curVal = Integer.parseInt(timeold.toString().substring(index * 3, index * 3 + 2));
                break;
            case 1:
                curVal = (timeold.toString().substring(index * 3, index * 3 + 2).indexOf(editable)) == 0 ? (Integer.parseInt(timeold.toString()
                        .substring(index * 3 + 1, index * 3 + 2))) : (Integer.parseInt(timeold.toString().substring(index * 3, index * 3 + 1)));
                break;
            case 2:
                curVal = 0;
                break;
            }
            --curVal;
            if (index == hourpos) {
                // Stepping from 12 down to 11 flips the session back.
                if ((hourmax == 12) && (curVal == hourmax - 1)) {
                    String oldforenoonBkup;
                    if (fore) {
                        oldforenoonBkup = forenoon;
                    } else {
                        oldforenoonBkup = afternoon;
                    }
                    String forenoonBkup = forenoon;
                    if (timeold.toString().indexOf(forenoon) != -1) {
                        fore = false;
                        forenoonBkup = afternoon;
                    } else {
                        fore = true;
                        forenoonBkup = forenoon;
                    }
                    timeold = new StringBuffer((new StringBuffer(timeold.toString().substring(0, time.length() - oldforenoonBkup.length() - 1)))
                            .append(" ").append(forenoonBkup).toString());
                }

                int min = 0;
                if (mask.toString().indexOf('H') == -1) {
                    min = 1;
                } else {
                    min = 0;
                }
                // Going below the minimum wraps to hourmax: 1 goes to 12 on a 12-hour clock, 0
                // goes to 23 on a 24-hour one.
                if (curVal < min) {
                    curVal = hourmax;
                }
            }
            // 0 going to 59 borrows one from the next larger field.
            if (index == minpos && curVal < 0) {
                curVal = 59;
                downKeyPressed(hourpos);
            }
            if (index == secpos && curVal < 0) {
                curVal = 59;
                downKeyPressed(minpos);
            }
            if (curVal < 10) {
                timeold.setCharAt(index * 3, editable);
                timeold.setCharAt(index * 3 + 1, (new Integer(curVal).toString()).charAt(0));
            } else {
                String tempStr = new Integer(curVal).toString();
                timeold.setCharAt(index * 3, tempStr.charAt(0));
                timeold.setCharAt(index * 3 + 1, tempStr.charAt(1));
            }

            time = timeold;
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            zeroAdjust(index);
            fireTimeEvent();
            super.setCaretPosition(caretposition);
        }
        return true;
    }

    /** Clears the digit under the caret or the selected digits.
     * 
     * @return a boolean value.
     */
    private boolean delKeyPressed() {
        if (getSelectionEnd() - getSelectionStart() != 0) {
            handleSelection();
        } else {
            if (caretposition != timeold.length()) {
                // In the symbol area, on an empty digit or on a separator, Delete only moves the
                // caret right.
                if (caretposition >= timeold.length() - 1 - markdif
                        && ((timeold.toString().indexOf(forenoon) != -1) || (timeold.toString().indexOf(afternoon)) != -1)
                        || (timeold.charAt(caretposition) == editable) || (timeold.charAt(caretposition) == separator.charAt(0))) {
                    setCaretPosition(caretposition + 1);
                    return true;
                }
                timeold.setCharAt(caretposition, editable);
            }
            time = timeold;
            if (lengthCheck()) {
                // Clearing the last digit of a field normalizes the field, which also redraws the
                // text, and moves the caret past the separator.
                if (timeold.charAt(caretposition + 1) == separator.charAt(0)) {
                    zeroAdjust(counter);
                    fireTimeEvent();
                    super.setCaretPosition(caretposition + 2);
                } else {
                    insertStringValid = true;
                    super.setText(time.toString());
                    insertStringValid = false;
                    fireTimeEvent();
                    super.setCaretPosition(caretposition + 1);
                }
            } else {
                insertStringValid = true;
                super.setText(time.toString());
                insertStringValid = false;
                fireTimeEvent();
                if (caretposition != timeold.length()) {
                    super.setCaretPosition(caretposition + 1);
                } else {
                    super.setCaretPosition(caretposition);
                }
            }
        }
        return true;
    }

    /** Moves the caret to the start.
     * 
     * @param e the key event.
     * @return a boolean value.
     */
    private boolean homeKeyPressed(KeyEvent e) {
        if (e.isShiftDown()) {
            return false;
        } else {
            if (counter <= 2 && counter >= 0) {
                zeroAdjust(counter);
            }
            super.setCaretPosition(0);
        }
        return true;
    }

    /** Moves the caret to the end of the time fields.
     * 
     * @param e the key event.
     * @return a boolean value.
     */
    private boolean endKeyPressed(KeyEvent e) {
        if (e.isShiftDown()) {
            return false;
        } else {
            if (mask.toString().indexOf('h') == -1) {
                super.setCaretPosition(time.length());
            } else {
                // In a 12-hour layout the caret stops on the symbol's first character, e.g. offset
                // 6 in "10:30 A.M.".
                super.setCaretPosition(timeold.length() - markdif);
            }
        }
        return true;
    }

    /** Clears the digit before the caret or the selected digits.
     * 
     * @return a boolean value.
     */
    private boolean backspaceKeyPressed() {
        if (getSelectionEnd() - getSelectionStart() != 0) {
            handleSelection();
            return true;
        }

        if (caretposition != 0) {
            // Inside the symbol, Backspace does nothing.
            if (caretposition > timeold.length() - markdif
                    && ((timeold.toString().indexOf(forenoon) != -1) || (timeold.toString().indexOf(afternoon)) != -1)) {
                return true;
            }
            // From the symbol's first character, the last digit before the space is cleared.
            if (lengthCheck() && timeold.charAt(caretposition - 1) == ' '
                    && ((timeold.charAt(caretposition) == forenoon.charAt(0)) || (timeold.charAt(caretposition) == afternoon.charAt(0)))) {
                timeold.setCharAt(caretposition - 2, editable);
                time = timeold;
                insertStringValid = true;
                super.setText(time.toString());
                insertStringValid = false;
                fireTimeEvent();
                super.setCaretPosition(caretposition - 2);
            } else {
                // Right after a separator, the previous field's last digit is cleared and the
                // caret jumps back over the separator.
                if (timeold.charAt(caretposition - 1) == separator.charAt(separator.length() - 1)) {
                    timeold.setCharAt(caretposition - 2, editable);
                    time = timeold;
                    zeroAdjust(counter);
                    fireTimeEvent();
                    super.setCaretPosition(caretposition - 2);
                } else {
                    timeold.setCharAt(caretposition - 1, editable);
                    time = timeold;
                    insertStringValid = true;
                    super.setText(time.toString());
                    insertStringValid = false;
                    fireTimeEvent();
                    super.setCaretPosition(caretposition - 1);
                }
            }
        }

        return true;
    }

    /** Moves to the next field when the separator is typed.
     * 
     */
    private void changeField() {
        // Outside the last field, the current field is normalized and the caret moves just past
        // the next separator.
        if (counter < countOfDelim && counter >= 0) {
            zeroAdjust(counter);
            super.setCaretPosition(time.toString().indexOf(separator, caretposition) + 1);
        } else {
            if (mask.toString().indexOf('h') == -1) {
                zeroAdjust(countOfDelim);
            } else {
                // With the caret inside the symbol, nothing happens.
                if (caretposition > (timeold.length() - 1 - markdif)) {
                } else {
                    zeroAdjust(countOfDelim);
                }
            }
        }
    }

    /** Clears the current field or the selected digits.
     * 
     * @return a boolean value.
     */
    private boolean spaceKeyPressed() {
        if (getSelectionStart() - getSelectionEnd() != 0) {
            handleSelection();
            return true;
        }
        // This clears both digits of the current field; with a one-character separator these are
        // offsets 0–1, 3–4 and 6–7. counter -1 leaves the text unchanged.
        switch (counter) {
        case 0:
            timeold.setCharAt(0, editable);
            timeold.setCharAt(1, editable);
            break;
        case 1:
            timeold.setCharAt(2 + separator.length(), editable);
            timeold.setCharAt(3 + separator.length(), editable);
            break;
        case 2:
            timeold.setCharAt(4 + 2 * separator.length(), editable);
            timeold.setCharAt(5 + 2 * separator.length(), editable);
            break;
        }
        time = timeold;
        insertStringValid = true;
        super.setText(time.toString());
        insertStringValid = false;
        fireTimeEvent();
        super.setCaretPosition(caretposition);
        return true;
    }

    private boolean lengthCheck() {
        // This is true when a character follows the caret, which guards the charAt(caretposition +
        // 1) reads.
        if ((caretposition + 1) >= timeold.length()) {
            return false;
        }
        return true;
    }

    private void setValidation() {
        String timeF = mask.toString().toLowerCase();
        startIndex = 0;
        // A field's position depends only on the first separator: a field before it is 0, one
        // starting right after it is 1, and a later one is 2. validation receives each field's
        // maximum: hourmax (12 or 23) or 59.
        int i = timeF.indexOf(separator.charAt(0));
        int ihrs = timeF.indexOf('h');
        int imins = timeF.indexOf('m');
        int isecs = timeF.indexOf('s');
        if (ihrs != -1) {
            hourpos = getPos(ihrs, i);
            validation[hourpos] = hourmax;
        }
        if (imins != -1) {
            minpos = getPos(imins, i);
            validation[minpos] = 59;

        }
        if (isecs != -1) {
            secpos = getPos(isecs, i);
            validation[secpos] = 59;

        }

    }

    private void setSize() {
        String tempStr = new String(mask.toString());
        int j = 0;
        int i = 0;
        // There is one entry per separator plus one for the last field, all two characters wide,
        // and countOfDelim becomes the separator count, e.g. 2 for "HH:mm:ss".
        while ((tempStr.indexOf(separator, j)) != -1) {
            size[i++] = 2;
            j = tempStr.indexOf(separator, j) + 1;
        }
        size[i] = 2;
        countOfDelim = i;
    }

    private int getPos(int h, int separator) {
        if (h - separator < 1) {
            return 0;
        }
        if (h - separator == 1) {
            return 1;
        }
        return 2;
    }

    private boolean validateInput() {
        startIndex = 0;
        // startIndex is the offset of field counter: field widths plus one separator each, i.e. 0,
        // 3 or 6.
        for (int i = 1; i <= counter; i++) {
            startIndex += size[i - 1] + separator.length();
        }
        if ((lengthCheck() && (timeold.charAt(caretposition + 1) == editable))
                && ((mask.toString().indexOf('h') == -1 || (caretposition != timeold.length() - (markdif + 2))))) {
            if (counter == hourpos) {
                String tempStr = new String();

                tempStr = timeold.toString().substring(0, 2);

                // parsed only so that a non-numeric field raises NumberFormatException
                if (hourmax == 12) {
                    Integer.parseInt(tempStr);
                } else if (hourmax == 23) {
                    Integer.parseInt(tempStr);
                }
            }

            if ((counter == minpos) || (counter == secpos)) {
                String tempStr = new String();
                tempStr = timeold.toString().substring(0, 2);
                if (Integer.parseInt(tempStr) > 59) {
                    return false;
                }
            }
        }

        // These are the field's two characters. A masking character in them makes parseInt below
        // throw NumberFormatException, which callers treat as a partial entry.
        String tempStr2 = timeold.toString().substring(startIndex, startIndex + size[counter]);
        if (Character.isDigit(tempStr2.charAt(0)) || tempStr2.charAt(0) == editable) {
            // cursor can move over "_"
        } else {
            return false;
        }
        // On a 12-hour clock, hour 00 is rejected.
        if (!(counter != hourpos || hourmax != 12)) {
            if (Integer.parseInt(tempStr2) == 0) {
                return false;
            }
        }
        // Within range, the working copy is committed to time. With the caret on the last
        // character, counter is reset to the first field.
        if (Integer.parseInt(tempStr2) <= validation[counter]) {
            if (getCaretPosition() == time.length() - 1) {
                counter = 0;
                startIndex = 0;
            }
            time = timeold;
            return true;
        }
        return false;
    }

    private int getCounter(int caret) {
        int iCount = 0;
        int end = 0;
        // This maps a caret offset to a field index. Each field owns its digits plus the separator
        // after it, and the last field also owns the offset just past it. For "12:34:56": 0–2
        // gives 0, 3–5 gives 1, 6–8 gives 2, and anything beyond, such as the session symbol,
        // gives -1.
        while (iCount <= countOfDelim) {
            if (iCount == countOfDelim) {
                end += size[iCount];
                if (caret <= end) {
                    return iCount;
                }
            } else {
                end += size[iCount] + separator.length();
            }
            if (caret < end) {
                return iCount;
            }
            iCount++;
        }
        return -1;
    }

    private void handleSelection() {
        if (getSelectionEnd() - getSelectionStart() != 0) {
            int i = 0;
            i = getSelectionStart();
            String selText = this.getSelectedText();
            // Only digits in the selection become masking characters; separators and symbol
            // letters are kept.
            for (int k = 0; k < selText.length(); k++) {
                char c = selText.charAt(k);
                if (Character.isDigit(c)) {
                    timeold.setCharAt(i + k, editable);
                }
            }
            time = timeold;
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            fireTimeEvent();
            super.setCaretPosition(caretposition);
        }
    }

    private void zeroAdjust(int iCount) {
        if (!(iCount < 0 || iCount > countOfDelim)) {
            boolean zeroLeading = false;
            String orginalField = "  ";

            // Only the hour test lowercases the mask, because 'H' is allowed while setMask rejects
            // 'M' and 'S'.
            if (hourpos == iCount && countOf('h', mask.toString().toLowerCase()) == 2) {
                zeroLeading = true;
            }
            if (minpos == iCount && countOf('m', mask.toString()) == 2) {
                zeroLeading = true;
            }
            if (secpos == iCount && countOf('s', mask.toString()) == 2) {
                zeroLeading = true;
            }
            orginalField = time.toString().substring(iCount * 3, iCount * 3 + 2);
            // A field with exactly one empty digit is right-aligned. "5_" and "_5" become "05" in
            // a double-letter field and "_5" in a single-letter one. Full or fully empty fields
            // are left as they are.
            if (zeroLeading) {
                if (countOf(editable, orginalField) == 1) {
                    if (orginalField.indexOf(editable) == 1) {
                        time.setCharAt(iCount * 3 + 1, time.charAt(iCount * 3));
                    }
                    time.setCharAt(iCount * 3, '0');

                }

            } else {
                if (countOf(editable, orginalField) == 1) {
                    if (orginalField.indexOf(editable) == 1) {
                        time.setCharAt(iCount * 3 + 1, time.charAt(iCount * 3));
                    }
                    time.setCharAt(iCount * 3, editable);
                }
            }

            // super.setText resets the caret, so the caret or selection is captured here and
            // restored after the text is replaced.
            int anchor = 0;
            int caret = super.getCaretPosition();
            boolean hasSelection = false;
            String selText = super.getSelectedText();
            if (selText == null) {
                hasSelection = false;
            } else {
                hasSelection = true;
                anchor = super.getSelectionStart();
                if (anchor == caret) {
                    caret = super.getSelectionStart();
                    anchor = super.getSelectionEnd();
                } else {
                    caret = super.getSelectionEnd();
                }
            }
            insertStringValid = true;
            super.setText(time.toString());
            insertStringValid = false;
            if (hasSelection) {
                select(anchor, caret);
            } else {
                super.setCaretPosition(caret);
            }
        }

    }

    /*
     * Function to fire InvalidInputEvent
     */

    private void fireInvalidInputEvent(KeyEvent e) {
        Vector targets;
        if (invalidListeners != null) {
            // Listeners are called on a copy, so they may add or remove listeners while the event
            // is delivered.
            targets = (Vector) invalidListeners.clone();
        } else {
            return;
        }

        for (int i = 0; i < targets.size(); i++) {
            InvalidInputListener target = (InvalidInputListener) targets.elementAt(i);
            target.invalidCharacterEntered(new InvalidInputEvent(this, e.getKeyChar()));
        }
    }

    /*
     * Function to fire the property change events for `time' property.
     */
    private void firePropertyChangeEvents() {
        String newTime = new String(time.toString());

        // The first call only records the current text and fires nothing. Later calls fire "time"
        // only when the text changed.
        if (oldTime == null)
            oldTime = new String(time.toString());

        if (!oldTime.equals(newTime)) {
            firePropertyChange("time", oldTime, newTime);
            oldTime = newTime;
        }
    }

    /**
     * fireTimeEvent fires `TimeEvent' to notify listening applications of
     * the change in time, hour, minute or seconds.. It also fires the
     * property change events to all listening Beans.
     */
    private void fireTimeEvent() {

        // PropertyChange listeners are notified before TimeListeners. The TimeEvent carries the
        // text and the three values as the getters read them.
        firePropertyChangeEvents();

        Vector targets;

        if (timeListeners != null) {
            targets = (Vector) timeListeners.clone();
        } else {
            return;
        }
        TimeEvent e = new TimeEvent(this, getTime(), getHour(), getMinute(), getSecond());

        for (int i = 0; i < targets.size(); i++) {
            TimeListener target = (TimeListener) targets.elementAt(i);
            target.updateTime(e);
        }
    }

    /**
     * Adds `c' as a listener to receive InvalidInputEvent when a character
     * entered is invalid for the time data.
     * 
     * @param c
     * @exception java.lang.IllegalArgumentException
     *                InvalidInputListener c is null.
     */
    public synchronized void addInvalidInputListener(InvalidInputListener c) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        if (!(invalidListeners == null)) {
            // Duplicates are ignored, null is rejected, and the list is recreated if it is null.
            if (!invalidListeners.contains(c)) {
                invalidListeners.addElement(c);
            }
        } else {
            invalidListeners = new Vector();
            invalidListeners.addElement(c);
        }
    }

    /**
     * Removes `c' from the listener list. Removes the given listener. If it
     * is not a listener, nothing happens.
     * 
     * @param c
     * @exception java.lang.IllegalArgumentException
     *                InvalidImputListener c is null.
     */
    public synchronized void removeInvalidInputListener(InvalidInputListener c) {
        if (c == null) {
            throw new IllegalArgumentException();
        }
        if (invalidListeners == null) {
            return;
        }
        if (invalidListeners.contains(c)) {
            invalidListeners.removeElement(c);
        }
    }

    /**
     * Adds `e' as a listener to the time event.
     * 
     * @param e
     * @exception java.lang.IllegalArgumentException
     *                TimeListener e is null.
     */
    public synchronized void addTimeListener(TimeListener e) {
        if (e == null) {
            throw new IllegalArgumentException();
        }
        if (!(timeListeners == null)) {
            // Duplicates are ignored, null is rejected, and the list is recreated if it is null.
            if (!timeListeners.contains(e)) {
                timeListeners.addElement(e);
            }
        } else {
            timeListeners = new Vector();
            timeListeners.addElement(e);
        }
    }

    /**
     * Removes `e' from the listener list. Removes the given listener. If it
     * is not a listener, nothing happens.
     * 
     * @param e
     * @exception java.lang.IllegalArgumentException
     *                TimeListener e is null.
     */
    public synchronized void removeTimeListener(TimeListener e) {
        if (e == null) {
            throw new IllegalArgumentException();
        }
        if (timeListeners == null) {
            return;
        }
        if (timeListeners.contains(e)) {
            timeListeners.removeElement(e);
        }
    }

    /**
     * Sets the foreground color of this component.
     * 
     * @param c -
     *            the new component color
     */
    public void setForeground(Color c) {
        super.setForeground(c);
    }

    /**
     * Sets the background color of this component.
     * 
     * @param c -
     *            the new component color
     */
    public void setBackground(Color c) {
        super.setBackground(c);
    }

    /**
     * Sets the color of selected text.
     * 
     * @param c
     *            the new color
     */
    public void setSelectedTextColor(Color c) {
        super.setSelectedTextColor(c);
    }

    /**
     * Sets the start of the selection.
     * 
     * @param a
     *            the start position
     */
    public void setSelectionStart(int a) {
        super.setSelectionStart(a);
    }

    /**
     * Sets the end of the selection.
     * 
     * @param a
     *            the end position
     */
    public void setSelectionEnd(int a) {
        super.setSelectionEnd(a);
    }

    /**
     * Fetches the model to be used when creating a view if the model hasn't
     * been explicitly set by setDocument.
     * 
     * @return a new InternalDocument.
     */

    protected Document createDefaultModel() {
        // JTextField's constructor installs this model, so the field starts with a document gated
        // by insertStringValid.
        return new InternalDocument(this);
    }

    /**
     * Fetches the model associated with the editor.
     */

    public Document getDocument() {
        Document returnValue = super.getDocument();
        // Before any document is installed, a gated default is created and kept.
        if (returnValue != null) {
            return returnValue;
        } else {
            if (defaultModel == null) {
                defaultModel = createDefaultModel();
            }
            return defaultModel;
        }
    }

    /**
     * Sets the document to use for displaying editable.
     * 
     * @param <B>doc</B>
     *            is a Document.
     * @exception <b>IllegalArgumentException</b>
     *                is neither an <b> internalDocument </b> nor it is a
     *                Subclass of <b>internalDocument </b>.
     */

    public void setDocument(Document doc) {
        // Only InternalDocument is accepted, so every document edit stays gated by
        // insertStringValid.
        if (doc == null || !(doc instanceof InternalDocument)) {
            throw new IllegalArgumentException("Only InternalDocument can be set!");
        } else {
            super.setDocument(doc);
        }
    }

}
