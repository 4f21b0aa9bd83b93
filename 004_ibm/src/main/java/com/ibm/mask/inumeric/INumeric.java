package com.ibm.mask.inumeric;

import java.awt.Color;
import java.awt.Toolkit;
import java.awt.event.FocusEvent;
import java.awt.event.FocusListener;
import java.awt.event.InputEvent;
import java.awt.event.KeyEvent;
import java.awt.event.KeyListener;
import java.awt.event.MouseEvent;
import java.awt.event.MouseListener;
import java.awt.event.TextListener;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.Serializable;
import java.text.DecimalFormat;
import java.text.DecimalFormatSymbols;
import java.text.FieldPosition;
import java.text.NumberFormat;
import java.text.ParseException;
import java.util.Locale;
import java.util.Vector;

import javax.swing.JTextField;
import javax.swing.text.Document;

/**
 * A text field whose text is always rendered from a double value through a DecimalFormat. The
 * field listens to its own focus, key and mouse events and keeps the caret inside either the
 * integral span intBegin..intEnd or the fractional span fractBegin..fractEnd.
 */
public class INumeric extends JTextField implements FocusListener, KeyListener, MouseListener, Serializable {
        // fields for storing values of internal variables...

        private int digitsBeforeDP;
	private int digitsAfterDP;
	private String positivePrefix;
	private String positiveSuffix;
	private String negativePrefix;
	private String negativeSuffix;
	private char decimalInput;
	private String decimalDisplay; // String versions - for display
	private char groupingSymbol;
	private int groupingSize;
        private double value; // value in the field
	private double minValue; // minimum value allowed
	private double maxValue; // maximum value allowed
	private boolean beepOnError; // should you beep or not?
	private boolean selectOnFocus; // do need to select field contents on focus
	private double oldValue; // for firing change events
    
        // constants

        private static final int INVALID_CHAR = 0;
	private static final int INVALID_OPERATION = 1;
	private static final int END_OF_INPUT = 2;

        // variables used in logic from here...

        boolean insertStringValid = false;
        private DecimalFormat formatter; // formats and parses the field contents
	private transient FieldPosition intField; // variables keeping track of positions
	private transient FieldPosition fractField; // begin and end positions of non-empty fields
	/**
	 * Span bounds index into txtBuffer. When digitsAfterDP > 0, the decimal display string
	 * occupies intEnd..fractBegin. Every edit that shifts characters must move these bounds by the
	 * same amount.
	 */
	private int intBegin;
	private int intEnd;
	private int fractBegin;
	private int fractEnd;
	/**
	 * Mirrors the displayed text. updateField rebuilds it from value, and the key handlers edit it
	 * in place before parsing it back.
	 */
	private StringBuffer txtBuffer; // this buffer holds the field contents
	private int cursorPosition; // cursor position
	private boolean inIntegerField; // if not inIntegerField, it is in fractional field
	private transient Toolkit toolkit; // used to generate beeps
	private Vector inputListeners;  // handles InvalidInputListeners
	private Vector valueListeners;  // holds NumericRangeListeners
        private Document defaultModel;  // document used when none has been set
	private Vector textListeners = new Vector (5);
	private transient TextEventFirer firer;
	/**
	 * Changing this breaks reading of previously serialized instances.
	 */
	private static final long serialVersionUID = -8463076283495164873L;

        // construct an empty INumeric

        public INumeric() {
		initialise();
	}

        // construct an INumeric with the specified number of columns

        public INumeric(int width) {
		super(width);
		initialise();
	}

        // internal method for setting up default parameter values

        protected void initialise() {

                // paint it white

		super.setBackground(Color.white);
		firer = new TextEventFirer(this);

                // controller to gather gui inputs

		addFocusListener(this);
		addKeyListener(this);
		addMouseListener(this);

                // create lists to hold event listeners

		inputListeners = new Vector(5);
		valueListeners = new Vector(5);
		// Default range. setValue rejects anything outside it, and the sign keys check these
		// bounds before flipping the sign.
		minValue =  -100;
		maxValue = 1000000;

                // toolkit used to generate beeps

		toolkit = Toolkit.getDefaultToolkit();

                // signal an error by default

		beepOnError = true;

                // select field contents on focus by default

		selectOnFocus = true;

                 // create a DecimalFormat from a default locale

                NumberFormat defaultFormat = NumberFormat.getInstance();
                // Only a DecimalFormat exposes the prefixes, suffixes and separator symbols used
                // below. Any other NumberFormat falls back to the US locale, and construction
                // fails if even that is not a DecimalFormat.
                if (defaultFormat instanceof DecimalFormat) {
    			formatter = (DecimalFormat) defaultFormat;
                } else {
			NumberFormat usFormat = NumberFormat.getInstance(Locale.US);
			if (usFormat instanceof DecimalFormat)
				formatter = (DecimalFormat) usFormat;
			else
				throw new Error("Could not get a DecimalFormat for the current locale!!");
		}

                // initialise to default formatter attributes

		positivePrefix = formatter.getPositivePrefix();
		positiveSuffix = formatter.getPositiveSuffix();
		negativePrefix = formatter.getNegativePrefix();
		negativeSuffix = formatter.getNegativeSuffix();
		groupingSize = formatter.getGroupingSize();

                 // default field lengths: 13 digits before the DP, as many after DP as
                // the locale's formatter allows; the minimum fraction digits are set to the same count

                digitsBeforeDP = 13;
		// Minimum and maximum fraction digits are equal, so the fraction always has a fixed width.
		// Typing in the fraction overwrites a character instead of inserting one, and deletions
		// there are padded back with zeros.
		digitsAfterDP = formatter.getMaximumFractionDigits();
                formatter.setMinimumFractionDigits(digitsAfterDP);

                // if we have fraction digits:
                // set decimal separator along with the requisite parse parameter

                if (digitsAfterDP > 0) {
			// With no fraction digits, parsing stops at the separator and no separator is drawn,
			// so there is nothing to step over between the spans.
			formatter.setParseIntegerOnly(false);
			formatter.setDecimalSeparatorAlwaysShown(true);
                } else {
			formatter.setParseIntegerOnly(true);
			formatter.setDecimalSeparatorAlwaysShown(false);
		}

                // default locale decimal point character

                DecimalFormatSymbols decimalFormatSymbols = formatter.getDecimalFormatSymbols();
		decimalInput = decimalFormatSymbols.getDecimalSeparator();
		// The display string starts as the one-character separator itself. The substitution in
		// updateField and parseField therefore shifts nothing until setDecimalDisplay supplies a
		// longer string.
		decimalDisplay = new Character(decimalFormatSymbols.getDecimalSeparator()).toString();

                // default delimiter

                groupingSymbol = decimalFormatSymbols.getGroupingSeparator();
       		// 0 and 1 are NumberFormat.INTEGER_FIELD and FRACTION_FIELD. Both are transient and
       		// are recreated in readObject.
       		intField = new FieldPosition(0); // for integral part
       		fractField = new FieldPosition(1); // fractional part

                // define logical field limits...

		txtBuffer = new StringBuffer();
		value = 0.0;
		oldValue = value;
		// intBegin is only known after the first format, so the cursor is placed afterwards.
		updateField(); // set the field & fill out computed parameters
		cursorPosition = intBegin; // position cursor at left
		inIntegerField = true; // at integral part
	}

        // update internal numeric value from field contents

        protected void parseField() throws ParseException {
                // Converts the display form in txtBuffer back to a value. It first swaps the
                // display string for decimalInput so the formatter can read the text. Example with
                // display "::": "12::50" with intEnd 2, fractBegin 4 and fractEnd 6 becomes
                // "12.50" with fractBegin 3 and fractEnd 5. A ParseException leaves value
                // unchanged; callers either ignore it or fall back to zero.
                int i;

                // if we have a fractional part

                if (digitsAfterDP > 0) {

                        // remove the decimal point display string:
                        // shift the fractional part left over it

                        int source = fractBegin;
			int target = intEnd;
			int length = txtBuffer.length();
			for (i = source; i < length; i++, target++)
				txtBuffer.setCharAt(target, txtBuffer.charAt(i));

                        // put the parseable decimal separator back in its place

                        txtBuffer.insert(intEnd, decimalInput);
			// i is how much longer the display string is than one character. The buffer shrinks by
			// that much, because the shift removed the whole display string and the insert added
			// one character back.
			i = (decimalDisplay.length() - 1);
			fractBegin -= i;
			fractEnd -= i;

                        // adjust buffer length

                        txtBuffer.setLength(length - i);
		}

                // reparse buffer to compute consistent value

                value = formatter.parse(txtBuffer.toString()).doubleValue();
	}

        // computes the no. representing number of digits after DP

        private int digitsAfterDecimalPoint(double v) {
		// Counts the characters after the '.' in Double.toString and treats a lone trailing
		// "0" as none. 12.5 gives 1, 12.0 gives 0, and 0.125 gives 3. Callers pass absolute
		// values.
		String text = new Double(v).toString();
		int index = text.indexOf('.');

                // ignore the trailing zero

                if (text.substring(index+1).equals("0"))
			return 0;
                else
			return text.length() - index - 1;
	}

        // computes the no. representing number of digits before DP

        private int digitsBeforeDecimalPoint(double v) {
		// Returns the index of the '.' in Double.toString, which is the integral digit count
		// for an absolute value: 123.45 gives 3.
		String text = new Double(v).toString();
		return text.indexOf('.');
	}

	/*
	 * updates the text buffer and the displayed text from the value, recording
	 * where the integral and fractional parts begin and end
	 */
	protected void updateField() throws IllegalArgumentException {
		// Renders value into txtBuffer and the component, then recomputes all four span bounds
		// from the formatter's field positions.
		double v = Math.abs(value);
		char temp = String.valueOf(value).charAt(0);
		StringBuffer revert = new StringBuffer();
		revert.append("-");

                int flag = 0; // set when -0.x was temporarily formatted as -1.x to keep the sign

                // Only -0.0 reaches here. Formatting it as -1.0 gives the negative prefix and the
                // right width, for example "-1.00". The digit at index 1 is then overwritten to
                // give "-0.00", and value is restored to -0.0. Because index 1 is overwritten, the
                // prefix must be exactly "-".
                if ((v == 0.0) && ( temp == '-' ) && (getNegativePrefix().equals("-"))) {
			String s = String.valueOf(value);
			revert.append("1");
			revert.append(s.substring(2 , s.length() ));
			value = Double.valueOf(revert.toString()).doubleValue();
			flag = 1;
		}

		txtBuffer.setLength(0); // reset the buffer
		// Each format call reports only one FieldPosition, so the number is formatted twice into
		// the emptied buffer. Both passes produce the same text, and the second one stays in
		// txtBuffer.
		formatter.format(value, txtBuffer, intField); // format number & get where it is delimited

                // format again to get where the fraction part is delimited

                txtBuffer.setLength(0); // reset the buffer again
		formatter.format(value, txtBuffer, fractField);
		if (flag == 1) {
			txtBuffer.setCharAt(1, '0');
			revert.setCharAt(1,'0');
			value = Double.valueOf(revert.toString()).doubleValue();
			flag = 0;
		}

                // recalculate boundaries

                intBegin = intField.getBeginIndex();
		intEnd = intField.getEndIndex();
		fractBegin = fractField.getBeginIndex();
		fractEnd = fractField.getEndIndex();

                // replace the decimal separator with the display string

                if (digitsAfterDP > 0) {
			// The formatter puts a single separator at intEnd. The loop removes it by shifting the
			// rest left, then decimalDisplay is inserted there and the fraction bounds move by its
			// extra length. With display "::", "12.50" with fractBegin 3 and fractEnd 5 becomes
			// "12::50" with fractBegin 4 and fractEnd 6.
			int i = txtBuffer.length();
			for (int j = intEnd; j < i - 1; j++)
				txtBuffer.setCharAt(j, txtBuffer.charAt(j + 1));
			txtBuffer.setLength(i - 1);
			i = decimalDisplay.length();
			txtBuffer.insert(intEnd, decimalDisplay);
			fractBegin += (i - 1);
			fractEnd += (i - 1);
		}
		// super.setText goes around the no-op setText override below. insertStringValid is raised
		// for this call and lowered right after it.
		insertStringValid = true;
		super.setText(txtBuffer.toString()); // controller var to go thru internalDocuments insertStringMethod
		insertStringValid = false;
		// A "value" change fires only when the rendered value differs from the last value fired.
		if (oldValue != value) {
			firePropertyChange("value", oldValue, value);
			oldValue = value;
		}
	}

        // reset cursor: push fractional part to end if int exists

        protected void resetField() {
		// Puts the caret at the end of the integral digits, or at the start of the fraction when
		// no integral digits are allowed.
		if (digitsBeforeDP > 0) {
			cursorPosition = intEnd;
			inIntegerField = true;
		} else {
			cursorPosition = fractBegin;
			inIntegerField = false;
		}
	}

        // overridden so that the text can only be changed through the value

        public void setText (String newString) {

        }

        // used internally... just select the allowable parts of the buffer for cursor

	public void setCaretPosition(int i) {
		// Clamps the requested position into a span. Before intBegin goes to intBegin, past the
		// last span goes to that span's end, and inside the separator goes to intEnd. A caret
		// exactly at intEnd counts as the integral field.
		int position = intBegin;
		if (i < intBegin)
			position = intBegin;
		else if (digitsAfterDP > 0 && i > fractEnd)
			position = fractEnd;
		else if (digitsAfterDP == 0 && i > intEnd)
			position = intEnd;
		else if (i > intEnd && i < fractBegin)
			position = intEnd;
		else
			position = i;
		cursorPosition = position;
		if (cursorPosition <= intEnd)
			inIntegerField = true;
		else if (digitsAfterDP > 0 && cursorPosition >= fractBegin)
			inIntegerField = false;
		super.setCaretPosition(position);
	}

        // retrieve the current value represented by the field contents

	public double getValue() {
		return value;
	}

        // set a value, with boundary validation

	public void setValue(double d) throws IllegalArgumentException {
		// Integer fields truncate toward zero before any check, so 12.9 becomes 12 and -12.9
		// becomes -12. The range is checked on the truncated value and the digit limits on its
		// absolute value.
		double old = this.value;

                // drop the fractional part if this is an integer field

                if (digitsAfterDP == 0)
			d = (long) d;

                // validate to see if its in range, and digits within limit

                if (d < minValue)
			throw new IllegalArgumentException("Cannot set value below the minimum specified value");
		else if (d > maxValue)
			throw new IllegalArgumentException("Cannot set value above the maximum specified value");

                double tempValue;
                tempValue = Math.abs(d);
		if (digitsAfterDecimalPoint(tempValue) > this.getDigitsAfterDP()) {
                    throw new IllegalArgumentException("Digits after DP exceeds the value set");
		} else if (digitsBeforeDecimalPoint(tempValue) > this.getDigitsBeforeDP()) {
                    throw new IllegalArgumentException("Digits before DP exceeds the value set");
                }
                this.value = d;

                // update field to reflect value set

                try {
                    updateField();
		    } catch (IllegalArgumentException IAE) {
			 throw IAE;
		    }

               // reset the cursor and notify listeners

                resetField();
		firePropertyChange("value", old, this.value);
	}

        // obtain minimum allowable value

        public double getMinValue() {
		return minValue;
	}

        // set minimum allowable value

        public void setMinValue(double d) throws IllegalArgumentException {

                // Raising the minimum above the current value pulls the value up to it;
                // updateField then fires the value change.
                if (d > maxValue)
			throw new IllegalArgumentException("Minimum value cannot be greater than the maximum specified");

                // update fields and notify listeners in consequence

                double old = minValue;
		minValue = d;
		if (value < minValue)
			value = minValue;
		updateField();
		resetField();
		firePropertyChange("minValue", old, minValue);
	}

        // obtain maximum allowable value

        public double getMaxValue() {
		return maxValue;
	}

        // set maximum allowable value

        public void setMaxValue(double d) throws IllegalArgumentException {
		// Lowering the maximum below the current value pulls the value down to it; updateField
		// then fires the value change.
		if (d < minValue)
			throw new IllegalArgumentException("Maximum value cannot be less than the minimum specified");

                // update fields and notify listeners in consequence

                double old = maxValue;
		maxValue = d;
		if (value > maxValue)
			value = maxValue;
		updateField();
		resetField();
		firePropertyChange("maxValue", old, maxValue);
	}

        // obtain selection choice

        public boolean getSelectOnFocus() {
		return selectOnFocus;
	}

        // set select on focus choice

        public void setSelectOnFocus(boolean b) {
		boolean old = selectOnFocus;
		selectOnFocus = b;
		firePropertyChange("selectOnFocus", old, selectOnFocus);
	}

        // obtain on-error beeping choice

        public boolean getBeepOnError() {
		return beepOnError;
	}

        // set on-error beeping choice

        public void setBeepOnError(boolean b) {
		boolean old = beepOnError;
		beepOnError = b;
		firePropertyChange("beepOnError", old, beepOnError);
	}

        // obtain maximum number of digits allowed before the decimal point

        public int getDigitsBeforeDP() {
		return digitsBeforeDP;
	}

        // set digits before the decimal point (DP)

        public void setDigitsBeforeDP(int i) throws IllegalArgumentException {
		// All checks run before anything changes, so a rejected call leaves the field as it was.
		// The current value must still fit: with 12345.6 shown, a limit of 4 is rejected.
		int old = digitsBeforeDP;

                // if field would become invalid on reset

                if (digitsBeforeDecimalPoint(Math.abs(this.getValue())) > i)
			throw new IllegalArgumentException("Digits before DP exceeds the value set");

		if (i < 0)
			throw new IllegalArgumentException("Expecting a positive value for digits before decimal point");

		if (i > 127)
			throw new IllegalArgumentException("Too large a value for digits before decimal point");

                // change value and update field

                digitsBeforeDP = i;
		formatter.setMaximumIntegerDigits(i);
		updateField();
		resetField();
		firePropertyChange("digitsBeforeDP", old, digitsBeforeDP);
	}

        // obtain the number of digits allowed after a decimal point

        public int getDigitsAfterDP() {
		return digitsAfterDP;
	}

        // set the digits after the decimal point (DP)

        public void setDigitsAfterDP(int i) throws IllegalArgumentException {
		int old = digitsAfterDP;

		// The current value must still fit: 1.25 rejects a limit of 1.
		if (digitsAfterDecimalPoint(Math.abs(this.getValue())) > i)
			throw new IllegalArgumentException("Digits after DP exceeds the value set");

		if (i < 0)
			throw new IllegalArgumentException("Expecting a positive value for digits after decimal point");

		if (i > 127)
			throw new IllegalArgumentException("Too large a value for digits after decimal point");

		digitsAfterDP = i;
		// Minimum and maximum are set together to keep the fraction at a fixed width.
		formatter.setMinimumFractionDigits(i);
		formatter.setMaximumFractionDigits(i);
		if (i == 0) {
			formatter.setParseIntegerOnly(true);
			formatter.setDecimalSeparatorAlwaysShown(false);
		} else if (i > 0) {
			formatter.setParseIntegerOnly(false);
			formatter.setDecimalSeparatorAlwaysShown(true);
		}
		updateField();
		resetField();
		// Listeners receive this change under the name "setDigitsAfterDP".
		firePropertyChange("setDigitsAfterDP", old, digitsAfterDP);
	}

        // obtain prefix for positive values

        public String getPositivePrefix() {
		return positivePrefix;
	}

        // set prefix for positive values

        public void setPositivePrefix(String s) {
		if (s == null)
			throw new IllegalArgumentException("Null Positive Prefix!");
		String old = positivePrefix;
		positivePrefix = s;
		formatter.setPositivePrefix(s);
		// A new prefix or suffix moves the span bounds, so the field is re-rendered to recompute
		// them. The caret is not reset.
		updateField();
		firePropertyChange("positivePrefix", old, positivePrefix);
	}

        // obtain suffix for positive values

        public String getPositiveSuffix() {
		return positiveSuffix;
	}

        // set suffix for positive values

        public void setPositiveSuffix(String s) {
		if (s == null)
			throw new IllegalArgumentException("Null Positive Suffix!");
		String old = positiveSuffix;
		positiveSuffix = s;
		formatter.setPositiveSuffix(s);
		updateField();
		firePropertyChange("positiveSuffix", old, positiveSuffix);
	}

        // obtain prefix for negative values

        public String getNegativePrefix() {
		return negativePrefix;
	}

        // set prefix for negative values

        public void setNegativePrefix(String s) {
		if (s == null)
			throw new IllegalArgumentException("Null Negative Prefix!");
		String old = negativePrefix;
		negativePrefix = s;
		formatter.setNegativePrefix(s);
		updateField();
		firePropertyChange("negativePrefix", old, negativePrefix);
	}

        // obtain suffix for negative values

	public String getNegativeSuffix() {
		return negativeSuffix;
	}

        // set suffix for negative values

	public void setNegativeSuffix(String s) {
		if (s == null)
			throw new IllegalArgumentException("Null Negative Suffix!");
		String old = negativeSuffix;
		negativeSuffix = s;
		formatter.setNegativeSuffix(s);
		updateField();
		firePropertyChange("negativeSuffix", old, negativeSuffix);
	}

        // obtain string to be shown for the decimal point

        public String getDecimalDisplay() {
		return decimalDisplay;
	}

        // set string to be shown for the decimal point

        public void setDecimalDisplay(String s) throws IllegalArgumentException {
                String old = decimalDisplay;

		// The display string must be non-empty because updateField and parseField move the
		// fraction bounds by its length minus one. Only its first character is compared with the
		// grouping symbol.
		if (s == null)
			throw new IllegalArgumentException("Null value for decimal display string specified");
		else if (s.equals(""))
			throw new IllegalArgumentException("Non-empty decimal display string required");
		else if (s.charAt(0) == getGroupingSymbol())
			throw new IllegalArgumentException("Cannot be same as GroupingSymbol.");
		else
			decimalDisplay = s;

                updateField();
		firePropertyChange("decimalDisplay", old, decimalDisplay);
	}

        // obtain the character typed for a decimal point

        public char getDecimalInput() {
		return decimalInput;
	}

        // set the character typed for a decimal point

        public void setDecimalInput(char c) throws IllegalArgumentException {
		char old = decimalInput;

                // The typed separator must differ from digits, the signs, space and the grouping
                // symbol.
                if (Character.isDigit(c) || c == '-' || c == '+' || c == ' ')
			throw new IllegalArgumentException("Illegal character for decimal input");
		else if (c == getGroupingSymbol())
			throw new IllegalArgumentException("Cannot be the same as GroupingSymbol");
		else
			decimalInput = c;

                // synchronize the formatter to this make behave appropriately

                DecimalFormatSymbols decimalFormatSymbols = formatter.getDecimalFormatSymbols();
		// getDecimalFormatSymbols returns a copy, so the changed copy has to be set back on the
		// formatter.
		decimalFormatSymbols.setDecimalSeparator(c);
		formatter.setDecimalFormatSymbols(decimalFormatSymbols);

                // sync up and notify listeners

                updateField();
		firePropertyChange("decimalInput", old, decimalInput);
	}

        // obtain the delimiter for the thousands values

        public char getGroupingSymbol() {
		return groupingSymbol;
	}

        // set the delimiter for the thousands values
        // and sync the field in consequence

        public void setGroupingSymbol(char c) throws IllegalArgumentException {
		char old = groupingSymbol;

                String s = new Character(c).toString();
		int length = s.length();

                // if your character is a number, or DASH, PLUS return an error

                if (Character.isDigit(c) || c == '-' || c == '+' || length == 0 || length > 1)
			throw new IllegalArgumentException("Illegal character for grouping symbol");
		else if (c == getDecimalInput())
			throw new IllegalArgumentException("Cannot be the same as DecimalInput");
		else if (c == getDecimalDisplay().charAt(0))
			throw new IllegalArgumentException("Cannot be the same as DecimalDisplay");

                // else sync up the formatter and field

                else {
			groupingSymbol = c;
			// A NUL character turns grouping off instead of becoming the separator, but it is
			// still stored as groupingSymbol.
			if (c == 0) {
				formatter.setGroupingUsed(false);
			} else {
				formatter.setGroupingUsed(true);
				DecimalFormatSymbols decimalFormatSymbols = formatter
						.getDecimalFormatSymbols();
				decimalFormatSymbols.setGroupingSeparator(c);
				formatter.setDecimalFormatSymbols(decimalFormatSymbols);
			}
			updateField();
			firePropertyChange("groupingSymbol", old, groupingSymbol);
		}
	}

        // obtain the number of digits between grouping symbols

        public int getGroupingSize() {
		return groupingSize;
	}

        // set the number of digits between grouping symbols

        public void setGroupingSize(int i) throws IllegalArgumentException {
		int old = groupingSize;

                // Size zero turns grouping off and leaves the formatter's own grouping size
                // unchanged. handleDigits then counts every integral character as a digit.
                if (i < 0)
			throw new IllegalArgumentException("Expecting a positive value for grouping size");
		else if (i == 0) {
			formatter.setGroupingUsed(false);
			groupingSize = i;
		} else {
                       formatter.setGroupingUsed(true);
                       groupingSize = i;
                       formatter.setGroupingSize(i);
                }
                updateField();
		firePropertyChange("groupingSize", old, groupingSize);
	}

        // check cursor position re: text blocks; get cursor ready for input...

        public void focusGained(FocusEvent e) {

		// Temporary focus changes, such as to a popup, leave the caret and selection alone.
		if (!e.isTemporary()) {
			int i = getCaretPosition();

                        if (i < intBegin)
				super.setCaretPosition(intBegin);
			else if (digitsAfterDP > 0 && i > fractEnd)
				super.setCaretPosition(fractEnd);
			else if (i > intEnd && i < fractBegin)
				super.setCaretPosition(intEnd);

			cursorPosition = getCaretPosition();
			// Wherever the caret was clamped to, the editing cursor restarts at intBegin in the
			// integral field. The visible caret stays at the clamped position.
			if (cursorPosition <= intEnd) {
                            cursorPosition = intBegin;
				inIntegerField = true;
			} else if (digitsAfterDP > 0 && cursorPosition >= fractBegin) {
                            cursorPosition = intBegin;
                            inIntegerField = true;
			}
			// The caret goes to the end and is then moved to 0, so the whole text is selected with
			// the caret at the start.
			if (selectOnFocus) {
                            super.setCaretPosition(getText().length());
                            super.moveCaretPosition(0);
				inIntegerField = true;
			}
		}
	}

        // check whether you are in boundary and set cursor

        public void focusLost(FocusEvent fl) {
		// Only reports the range and does not change the value. Code 0 means too small and 1 means
		// too large.
		if (value < minValue)
			notifyRangeError(0);
		else if (value > maxValue)
			notifyRangeError(1);
		if (selectOnFocus) {
			super.setCaretPosition(0);
			super.moveCaretPosition(0);
		}
	}

        // capture key events... before typing

        public void keyPressed(KeyEvent k) {
                // All editing happens on key press; keyTyped is empty. The modifier test compares
                // for equality, so only a lone Ctrl, Alt or Meta returns early here.
                // handleKeyPress rejects Alt and Ctrl again with isAltDown and isControlDown.
                insertStringValid = true; // code below checks out

                // validate misc. conditions to make sure it is editable

                if (!isEditable()) {
			insertStringValid = false;
			return;
		}

                // ignore keys pressed together with Ctrl, Alt or Meta

                if (k.getModifiers() == InputEvent.CTRL_MASK || k.getModifiers() == InputEvent.ALT_MASK || k.getModifiers() == InputEvent.META_MASK) {
			insertStringValid = false;
			return;
		} else if (!isEditable()) {
			k.consume();
			insertStringValid = false;
			return;
		}
		boolean flag = false;
		int code = k.getKeyCode();

                // a switch-ish to establish which key you have pressed

                switch (code) {
		// Up and Down are consumed so they never move the caret.
		case KeyEvent.VK_UP:
		case KeyEvent.VK_DOWN:
			flag = true;
			break;

                // With Shift held, the Left, Right, Home and End handlers return false. The event
                // then stays unconsumed, so JTextField extends the selection.
                case KeyEvent.VK_LEFT:
			flag = handleLeft(k);
			break;

                case KeyEvent.VK_RIGHT:
			flag = handleRight(k);
			break;

                case KeyEvent.VK_HOME:
			flag = handleHome(k);
			break;

                case KeyEvent.VK_END:
			flag = handleEnd(k);
			break;

                case KeyEvent.VK_BACK_SPACE:
			flag = handleBackSpace(k);
			break;

                case KeyEvent.VK_DELETE:
			flag = handleDelete(k);
			break;

                // Character keys consume the event inside handleKeyPress, so flag stays false
                // here.
                default:
			handleKeyPress(k);
			break;
		}

                // consume is true if you have handled whatever -
                // else you have to expose to externals

                if (flag)
			k.consume();
	}

	public void keyReleased(KeyEvent k) {
	}

        // typed characters are handled from keyPressed via handleKeyPress

        public void keyTyped(KeyEvent k) {

        }

        // handle a typed character

        private void handleKeyPress(KeyEvent k) {
 		// Called from keyPressed, so the character comes from the pressed event.
 		insertStringValid = true;

                // error-checking

                if (!isEditable()) {
			insertStringValid = false;
			return;
		}
                if (k.isAltDown() || k.isControlDown()) {
			k.consume();
			insertStringValid = false;
			return;
		} else if (!isEditable()) {
			k.consume();
			insertStringValid = false;
			return;
		}
		char c = k.getKeyChar();
		boolean flag = false;

                // on the stuff we know, do the work

                switch (c) {
		// Enter and Tab are left unconsumed so the field's actions and focus traversal still see
		// them.
		case 10: // '\n'
		case 9: // '\t'
		    break;

                case 8: // '\b'
			flag = true;
			break;

                case 43: // '+'
			flag = handlePlus(k);
			break;

                case 45: // '-'
			flag = handleMinus(k);
			break;

                default:

                        // if its a decimal in, let it proceed

                        if (c == decimalInput) {
				flag = handleDecimalPoint(k);
				break;
			}
			if (Character.isDigit(c)) {
				flag = handleDigits(k);
				break;
                        }

                        // reject any other character

                        flag = true;
			// Code 0 makes notifyInputError pass the character to the InvalidInputListeners.
			notifyInputError(0, k.getKeyChar());
			break;
		}

		if (flag)
			k.consume();
		insertStringValid = false;
	}


         // handle a plus key: return true on success

	protected boolean handlePlus(KeyEvent k) {
                // With a negative maximum, no positive value is possible.
                if (maxValue < 0) {
			notifyRangeError(1);
			return true;
		}

                // if we are in negative value, handle here

		if (value < 0) {

                        // once complete become positive

			value *= -1;

                        // update the field to show the value now positive

  			int i = cursorPosition - intBegin;
			// The caret keeps its offset from intBegin, because a sign change can change the
			// prefix length and so move intBegin.
			updateField();
			cursorPosition = i + intBegin;
			super.setCaretPosition(cursorPosition);
		}
		// -0.0 is not below zero, so it is handled here: "-0.0" without its sign parses as 0.0.
		if ((Math.abs(value) == 0)
				&& String.valueOf(value).charAt(0) == '-') {
			String s = String.valueOf(value);
			value = Double.valueOf(s.substring(1, s.length())).doubleValue();
			updateField();
			super.setCaretPosition(0);
		}
		return true;
	}


        // handle the minus key: return true on success

	protected boolean handleMinus(KeyEvent k) {
                // With a non-negative minimum, no negative value is possible. Zero is never
                // flipped, since only values above zero change sign.
                if (minValue >= 0) {
			notifyRangeError(0);
			return true;
		}

                // handle the -ve in the field and adjust cursor

                if (value > 0 && -value < minValue) {
			notifyRangeError(0);
			return true;
		}
                if (value > 0) {
			value *= -1;
			int i = cursorPosition - intBegin;
			updateField();
			cursorPosition = i + intBegin;
			if (String.valueOf(value).charAt(0) == '-'
					&& Math.abs(value) == 0) {
				if (getNegativePrefix().equals("-"))
					cursorPosition = 1;
                                else
					cursorPosition = 0;
			}

			if (String.valueOf(value).charAt(0) != '-'
					&& Math.abs(value) == 0) {
				cursorPosition = 0;
			}
			super.setCaretPosition(cursorPosition);
		}
		return true;
	}


        // handle the decimal input activity: return true on success

	protected boolean handleDecimalPoint(KeyEvent k) {
		// The decimal key only moves the caret from exactly intEnd across the separator to
		// fractBegin. Anywhere else it only beeps.
		if ((digitsAfterDP > 0) && (cursorPosition < txtBuffer.length())
				&& cursorPosition == intEnd) {
			cursorPosition = fractBegin;
			inIntegerField = false;
			super.setCaretPosition(cursorPosition);
		} else
			notifyInputError(1, k.getKeyChar());
		return true;
	}

	/*
	 * handle digits: return true on success
	 */
	protected boolean handleDigits(KeyEvent k) {
		// A selection is deleted first, so the digit replaces the selected text.
		int selectionStart = getSelectionStart();
		int selectionEnd = getSelectionEnd();
		if (selectionEnd - selectionStart > 0) {
			deleteSelectedText(selectionStart, selectionEnd);
		}
		int oldLength = txtBuffer.length();
		char keyChar = k.getKeyChar();
		if (inIntegerField) {
			int intLength = intEnd - intBegin;
			// A full integral part still accepts a digit when its first character is a zero digit
			// and the caret is past it, since reformatting drops that leading zero.
			if (groupingSize == 0 && intLength == digitsBeforeDP) {
				char zeroDigit = formatter.getDecimalFormatSymbols().getZeroDigit();
				if ((cursorPosition == intBegin)
						|| (txtBuffer.charAt(intBegin) != zeroDigit)) {
					notifyInputError(2, k.getKeyChar());
					return true;
				}
			}
			// Counts digits by removing one grouping symbol per groupingSize + 1 characters, using
			// integer division. Size 3 and "1,234,567" give 9 - 9/4 = 7 digits.
			if (intLength - (int) Math.floor(intLength / (groupingSize + 1)) == digitsBeforeDP) {
				char zeroDigit = formatter.getDecimalFormatSymbols().getZeroDigit();
				if ((cursorPosition == intBegin)
						|| (txtBuffer.charAt(intBegin) != zeroDigit)) {
					notifyInputError(2, k.getKeyChar());
					return true;
				}
			}
			// Integral digits are inserted, which moves intEnd and fractBegin right by one.
			txtBuffer.insert(cursorPosition, keyChar);
			intEnd++;
			fractBegin++;
		} else {
			// Fraction digits overwrite the character at the caret; at fractEnd there is no
			// character left to overwrite.
			if (cursorPosition == fractEnd) {
				notifyInputError(2, k.getKeyChar());
				return true;
			}
			txtBuffer.setCharAt(cursorPosition, keyChar);
		}
		try {
			// An unparseable buffer leaves value unchanged, and updateField then redraws the old
			// value, discarding the keystroke.
			parseField();
		} catch (ParseException e) {
		}
		updateField();
		// The caret advances by the growth of the text, which includes any grouping symbol added
		// by reformatting. Typing 1 at the end of "999.00" gives "9,991.00" and moves the caret by
		// 2. Typing 5 at intEnd of "0.00" gives "5.00" with no growth, so the caret stays after
		// the 5.
		if (inIntegerField)
			cursorPosition += txtBuffer.length() - oldLength;
		else if (cursorPosition != fractEnd)
			cursorPosition++;
		super.setCaretPosition(cursorPosition);
		return true;
	}

        // delete selected text with mouse or other (eg key presses)

	protected void deleteSelectedText(int start, int end) {
		// Clips the selection to each span separately, so prefix, suffix and separator characters
		// inside it are never removed. The integral range is removed first, and the fraction range
		// is shifted left by the same count. updateField pads a shortened fraction back with
		// zeros, and an unparseable result becomes zero.
		int intDeleteStart = 0;
		int intDeleteEnd = 0;
		int fractDeleteStart = 0;
		int fractDeleteEnd = 0;
		if (digitsBeforeDP > 0) {
			if (start < intEnd && end > intBegin) {
				if (start < intBegin)
					intDeleteStart = intBegin;
				else
					intDeleteStart = start;
				if (end > intEnd)
					intDeleteEnd = intEnd;
				else
					intDeleteEnd = end;
			}
		}
		if (digitsAfterDP > 0) {
			if (start < fractEnd && end > fractBegin) {
				if (start < fractBegin)
					fractDeleteStart = fractBegin;
				else
					fractDeleteStart = start;
				if (end > fractEnd)
					fractDeleteEnd = fractEnd;
				else
					fractDeleteEnd = end;
			}
		}
		if (intDeleteEnd - intDeleteStart > 0) {
			int target = intDeleteStart;
			int source = intDeleteEnd;
			int length = txtBuffer.length();
			int count = intDeleteEnd - intDeleteStart;
			while (source < length) {
				txtBuffer.setCharAt(target, txtBuffer.charAt(source));
				source++;
				target++;
			}
			txtBuffer.setLength(length - count);
			intEnd -= count;
			fractBegin -= count;
			fractEnd -= count;
			fractDeleteStart -= count;
			fractDeleteEnd -= count;
		}
		if (fractDeleteEnd - fractDeleteStart > 0) {
			int target = fractDeleteStart;
			int source = fractDeleteEnd;
			int length = txtBuffer.length();
			int count = fractDeleteEnd - fractDeleteStart;
			while (source < length) {
				txtBuffer.setCharAt(target, txtBuffer.charAt(source));
				source++;
				target++;
			}
			txtBuffer.setLength(length - count);
			fractEnd -= count;
		}
		try {
			parseField();
		} catch (ParseException e) {
			value = 0.0D;
		}
		updateField();
		// At zero the caret goes to the end of the integral part, or to the fraction start when
		// the integral field is not in use.
		if (value == 0.0D) {
			if (inIntegerField && digitsBeforeDP > 0)
				cursorPosition = intEnd;
			else
				cursorPosition = fractBegin;
		} else if (intDeleteEnd - intDeleteStart > 0) {
			if (intDeleteStart <= intEnd)
				cursorPosition = intDeleteStart;
			else
				cursorPosition = intEnd;
			inIntegerField = true;
		} else if (fractDeleteEnd - fractDeleteStart > 0) {
			cursorPosition = fractDeleteStart;
			inIntegerField = false;
		}
		super.setCaretPosition(cursorPosition);
	}

	/*
	 * handle backspace: return true on success
	 */
	protected boolean handleBackSpace(KeyEvent k) {
		// previousChar and oldPosition are taken before any edit. This lets a caret that was just
		// after a grouping symbol be placed one before its old position afterwards.
		int selectionStart = getSelectionStart();
		int selectionEnd = getSelectionEnd();
		char secondChar = '*';
		int previousIndex = 0;

                if ( this.cursorPosition != 0 ) {
                    previousIndex = this.cursorPosition - 1;
                }

		char previousChar = txtBuffer.charAt( previousIndex );
                int oldPosition = this.cursorPosition;

		if (selectionEnd - selectionStart > 0) {
			deleteSelectedText(selectionStart, selectionEnd);
			return true;
		}
		if (cursorPosition > intBegin) {
			int length = txtBuffer.length();
			if (length > 1) {
                                secondChar = txtBuffer.charAt(1);
				if (txtBuffer.charAt(1) == getGroupingSymbol())
					length--;
			}
			// At fractBegin the caret only jumps over the separator to intEnd; nothing is deleted.
			if (!inIntegerField && cursorPosition == fractBegin) {
				if (digitsBeforeDP > 0) {
					inIntegerField = true;
					cursorPosition = intEnd;
				} else {
					notifyInputError(1, k.getKeyCode());
					return true;
				}
			} else if (inIntegerField) {
				// Removes the character left of the caret by shifting the rest left.
				for (int j = cursorPosition - 1; j < length - 1; j++)
					txtBuffer.setCharAt(j, txtBuffer.charAt(j + 1));
				if (digitsAfterDP > 0)
					txtBuffer.setLength(length - 1);
				else if (value < getValueBeforeGS())
					txtBuffer.setLength(length - 1);
				else if (secondChar == getGroupingSymbol())
					txtBuffer.setLength(length);
				else
					txtBuffer.setLength(length - 1);
				intEnd--;
				fractBegin--;
			} else {
				// In the fraction, backspace replaces the digit left of the caret with a zero
				// digit, which keeps the fixed width.
				char zeroDigit = formatter.getDecimalFormatSymbols().getZeroDigit();
				txtBuffer.setCharAt(cursorPosition - 1, zeroDigit);
			}
			try {
				// With no fraction, the suffix ends the text. The buffer is cut at intEnd and the
				// suffix appended again, so only the suffix follows the integral digits before
				// parsing.
				if ((digitsAfterDP == 0)
						&& (getPositiveSuffix().length() > 0)) {
					txtBuffer.setLength(intEnd);
					txtBuffer.append(getPositiveSuffix());
				}

                                parseField();

                        } catch (ParseException e) {
	                             value = 0.0D;
	                }

                        updateField();

			if (value == 0.0D) {
				if (inIntegerField && digitsBeforeDP > 0)
					cursorPosition = intEnd;
				else
					cursorPosition = fractBegin;
			} else if (inIntegerField) {
				cursorPosition -= length - txtBuffer.length();
				if (cursorPosition == -1)
					cursorPosition = 0;
			} else
				cursorPosition--;
                        if (previousChar == getGroupingSymbol())
                            cursorPosition = oldPosition - 1;

			if (secondChar == getGroupingSymbol() && inIntegerField
					&& cursorPosition > 0)
				cursorPosition--;

                        // super.setCaretPosition throws IllegalArgumentException for a position
                        // past the end of the text; the caret then falls back by one.
                        if (digitsAfterDP > 0) {
                            try {
                                super.setCaretPosition(cursorPosition);
                            } catch (IllegalArgumentException iae) {
			        super.setCaretPosition(cursorPosition - 1);
                                cursorPosition--;
				}
			} else {
                            try {
                                super.setCaretPosition(cursorPosition);
                            } catch (IllegalArgumentException iae) {
				super.setCaretPosition(cursorPosition - 1);
                                cursorPosition--;
                            }
			}
        } else
       	    notifyInputError(1, k.getKeyCode());
	return true;
	}

	/*
	 * computes 10 to the power of the grouping size
	 */
	private double getValueBeforeGS() {
		// Returns 10 to the power of groupingSize, for example 1000 for size 3. That is the
		// smallest positive whole value whose integral part gets a grouping symbol.
		int size = getGroupingSize();
		double power = 1;
		for (int i = 0; i < size; i++)
			power *= 10;
		return power;
	}


	/*
	 * handle the delete key: return true on success
	 */
	protected boolean handleDelete(KeyEvent k) {
		int selectionStart = getSelectionStart();
		int selectionEnd = getSelectionEnd();

		if (selectionEnd - selectionStart > 0) {
			deleteSelectedText(selectionStart, selectionEnd);
			return true;
		}

                // Delete at intEnd would hit the separator or suffix, and at fractEnd there is
                // nothing to its right, so both only beep.
                if (cursorPosition == intEnd
				|| ((digitsAfterDP > 0) && (cursorPosition >= fractEnd))) {
			notifyInputError(1, k.getKeyCode());
			return true;
		}
                char deletedChar = txtBuffer.charAt(cursorPosition);

		if (cursorPosition == intEnd
				|| ((digitsAfterDP > 0) && (cursorPosition == fractEnd))) {
			notifyInputError(1, k.getKeyCode());
			return true;
		}
		// Removes the character at the caret. In the fraction, updateField pads a zero at the end,
		// so later digits move left: "1.25" with the caret on the 2 becomes "1.50".
		int length = txtBuffer.length();
		for (int j = cursorPosition; j < length - 1; j++)
			txtBuffer.setCharAt(j, txtBuffer.charAt(j + 1));
		txtBuffer.setLength(length - 1);
		if (inIntegerField) {
			intEnd--;
			fractBegin--;
		}

		try {
			parseField();
		} catch (ParseException e) {
			value = 0.0D;
		}
		updateField();
		if (inIntegerField && cursorPosition > intEnd)
			cursorPosition = intEnd;
		// String.valueOf always writes '.', so this tests whether the integral part is a single 0
		// after an optional sign. If it is and the caret sits at its start, the caret moves into
		// the fraction.
		int m = 0;
		if (((String.valueOf(value).charAt(m) ) == '-'))
			m = 1;
		if (((String.valueOf(value).charAt(m)) == '0')
				&& ((String.valueOf(value).charAt(m + 1)) == '.')
				&& (cursorPosition == m)) {
			cursorPosition = fractBegin;
			inIntegerField = false;
		}
		if (((String.valueOf(value).charAt(m)) == '0')
				&& (String.valueOf(value).charAt(m + 1) == '.')
				&& (cursorPosition == getNegativePrefix().length())) {
			cursorPosition = fractBegin;
			inIntegerField = false;
		}

                // Deleting a grouping symbol leaves the same value, and reformatting puts the
                // symbol back, so the caret steps past it instead.
                if (deletedChar == getGroupingSymbol()) {
			cursorPosition++;
                }
                super.setCaretPosition(cursorPosition);
		return true;
	}

        // handle the home key: return true on success

	protected boolean handleHome(KeyEvent k) {
		// With Shift, only cursorPosition is updated, and the unconsumed event lets JTextField
		// extend the selection.
		if (k.isShiftDown()) {
			cursorPosition = intBegin;
			return false;
		}
		if (digitsBeforeDP > 0) {
			cursorPosition = intBegin;
			inIntegerField = true;
		} else {
			cursorPosition = fractBegin;
			inIntegerField = false;
		}
		super.setCaretPosition(cursorPosition);
		return true;
	}

        // handle the end key: return true on success

	protected boolean handleEnd(KeyEvent k) {
		// With Shift, only cursorPosition is updated, and the unconsumed event lets JTextField
		// extend the selection.
		if (k.isShiftDown()) {
			cursorPosition = fractEnd;
			return false;
		}
		if (digitsAfterDP > 0) {
			cursorPosition = fractEnd;
			inIntegerField = false;
		} else {
			cursorPosition = intEnd;
			inIntegerField = true;
		}
		super.setCaretPosition(cursorPosition);
		return true;
	}

        // handle the left arrow key: return true on success

	protected boolean handleLeft(KeyEvent k) {
		// With Shift, only cursorPosition is updated, and the unconsumed event lets JTextField
		// extend the selection.
		if (k.isShiftDown()) {
			if (cursorPosition > intBegin)
				cursorPosition--;
			return false;
		} else if (cursorPosition > intBegin) {
			// Left from fractBegin jumps over the separator to intEnd. When no integral digits are
			// allowed, it beeps instead.
			if (digitsAfterDP > 0 && cursorPosition == fractBegin
					&& digitsBeforeDP > 0) {
				inIntegerField = true;
				cursorPosition = intEnd;
			} else if (digitsBeforeDP == 0 && cursorPosition == fractBegin) {
				notifyInputError(1, k.getKeyCode());
				return true;
			} else
				cursorPosition--;
			super.setCaretPosition(cursorPosition);
		} else
			notifyInputError(1, k.getKeyCode());
		return true;
	}

	/*
	 * handle right arrow key: return true on success
	 */
	protected boolean handleRight(KeyEvent k) {
		// With Shift, only cursorPosition is updated, and the unconsumed event lets JTextField
		// extend the selection.
		if (k.isShiftDown()) {
			if (cursorPosition < fractEnd)
				cursorPosition++;
			return false;
		} else if ((fractEnd > 0 && cursorPosition < fractEnd)
				|| cursorPosition < intEnd) {
			// Right from intEnd jumps over the separator to fractBegin.
			if (digitsAfterDP > 0 && cursorPosition == intEnd) {
				cursorPosition = fractBegin;
				inIntegerField = false;
			} else
				cursorPosition++;
			super.setCaretPosition(cursorPosition);
		} else
			notifyInputError(1, k.getKeyCode());
		return true;
	}

	/*
	 * beeps if wanted and fires invalid input events for invalid characters
	 */
	protected void notifyInputError(int i, int j) {
		// Code 0 is an invalid character and goes to the InvalidInputListeners unless it is a
		// newline or carriage return; other codes only beep. The listener list is cloned under the
		// lock and walked outside it, so listeners may add or remove themselves while being
		// notified.
		if (beepOnError)
			toolkit.beep();
		switch (i) {
		case 0: // '\0'
			if (j != '\n' && j != '\r') {
				InvalidInputEvent event = new InvalidInputEvent(
						this, (char) j);
				Vector vector;
				int l;
				synchronized (this) {
					vector = (Vector) inputListeners.clone();
					l = 0;
				}
				for (; l < vector.size(); l++)
					((InvalidInputListener) vector.elementAt(l))
							.invalidCharacterEntered(event);

			}
			break;
		case 1: // '\001'
			break;
		}
	}

	/*
	 * notifies the range listeners of a value out of range
	 */
	protected void notifyRangeError(int i) {
		// Code 0 calls valueTooSmall and 1 calls valueTooLarge. The list is copied under the lock,
		// as in notifyInputError.
		NumericRangeEvent event = new NumericRangeEvent(this, i,
				minValue, maxValue);

		Vector vector;
		synchronized (this) {
			vector = (Vector) valueListeners.clone();
		}
		switch (i) {
		case 0: // '\0'
			for (int j = 0; j < vector.size(); j++)
				((NumericRangeListener) vector.elementAt(j))
						.valueTooSmall(event);
			break;

		case 1: // '\001'
			for (int k = 0; k < vector.size(); k++)
				((NumericRangeListener) vector.elementAt(k))
						.valueTooLarge(event);
			break;
		}
	}
/*
 * The listener registration methods are synchronized so that concurrent
 * calls cannot corrupt the listener lists
 */
        public synchronized void addInvalidInputListener(InvalidInputListener invalidinputlistener) {
                // Null listeners are rejected and duplicates are ignored.
                if (invalidinputlistener == null) {
			throw new IllegalArgumentException();
		}
		if (inputListeners == null) {
			inputListeners = new Vector();
		}
		if (inputListeners.contains(invalidinputlistener))
			return;
		inputListeners.addElement(invalidinputlistener);
	}

        public synchronized void removeInvalidInputListener(InvalidInputListener invalidinputlistener) {
                if (invalidinputlistener == null)
			throw new IllegalArgumentException();
		if (inputListeners == null)
			return;
		if (!inputListeners.contains(invalidinputlistener))
			return;
		inputListeners.removeElement(invalidinputlistener);
	}

        public synchronized void addNumericRangeListener(NumericRangeListener numericrangelistener) {
                if (numericrangelistener == null)
			throw new IllegalArgumentException();
		if (valueListeners == null)
			valueListeners = new Vector();
		if (valueListeners.contains(numericrangelistener))
			return;
		valueListeners.addElement(numericrangelistener);
	}

        public synchronized void removeNumericRangeListener(NumericRangeListener numericrangelistener) {
                if (numericrangelistener == null)
			throw new IllegalArgumentException();
		if (valueListeners == null)
			return;
		if (!valueListeners.contains(numericrangelistener))
			return;
		valueListeners.removeElement(numericrangelistener);
	}

       public void mouseReleased(MouseEvent mouseevent) {
                // Popup triggers are consumed. A click that made a selection is left as it is; a
                // plain click has its caret clamped into a span, as in setCaretPosition.
                if (mouseevent.isPopupTrigger()) {
			mouseevent.consume();
			return;
		}
		int selectionEnd = getSelectionEnd();
		int selectionStart = getSelectionStart();
		if ((selectionEnd - selectionStart) > 0)
			return;
		int i = getCaretPosition();
		if (i < intBegin)
			super.setCaretPosition(intBegin);
		else if (digitsAfterDP > 0 && i > fractEnd)
			super.setCaretPosition(fractEnd);
		else if (digitsAfterDP == 0 && i > intEnd)
			super.setCaretPosition(intEnd);
		else if (i > intEnd && i < fractBegin)
			super.setCaretPosition(intEnd);
		cursorPosition = getCaretPosition();
		if (cursorPosition <= intEnd)
			inIntegerField = true;
		else if (digitsAfterDP > 0 && cursorPosition >= fractBegin)
			inIntegerField = false;
	}

	public void mousePressed(MouseEvent mouseevent) {
	}

	public void mouseClicked(MouseEvent mouseevent) {
	}

	public void mouseEntered(MouseEvent mouseevent) {
	}

	public void mouseExited(MouseEvent mouseevent) {
	}

	private void readObject(ObjectInputStream ois) throws IOException, ClassNotFoundException {
			// The toolkit and field positions are transient, so they are rebuilt after the default
			// fields are read.
			ois.defaultReadObject();
			toolkit = Toolkit.getDefaultToolkit();
			intField = new FieldPosition(0);
			fractField = new FieldPosition(1);
	}

        public void setForeground(Color color) {
		super.setForeground(color);
	}

        public void setBackground(Color color) {
		super.setBackground(color);
	}

        public void setSelectionStart(int i) {
		super.setSelectionStart(i);
	}

        public void setSelectionEnd(int i) {
		super.setSelectionEnd(i);
	}

        /**
         * The JTextField constructor calls this before this class's field initializers and
         * initialise() run, so nothing here may depend on fields of this object.
         */
        protected Document createDefaultModel() {
		return new InternalDocument(this);
	}

        /**
         * If the superclass has no document yet, one InternalDocument is created and cached in
         * defaultModel.
         */
        public Document getDocument() {
		Document doc;
		doc = super.getDocument();
		if (doc != null)
			return doc;
		if (defaultModel == null)
			defaultModel = createDefaultModel();
		return defaultModel;
	}

        public void setDocument(Document doc) {
		// Only an InternalDocument is accepted; createDefaultModel supplies one, so construction
		// passes this check.
		if (doc == null || !(doc instanceof InternalDocument))
			throw new IllegalArgumentException("Only InternalDocument can be set!");
		else
			super.setDocument(doc);
	}

        public synchronized void addTextListener(TextListener l) {
		if (textListeners == null)
			textListeners = new Vector (5);
		if (textListeners.contains(l))
			return;
		textListeners.addElement(l);
	}

        public synchronized void removeTextListener(TextListener l) {
		if (textListeners == null)
			return;
		if (!textListeners.contains(l))
			return;
		textListeners.removeElement(l);
	}

	Vector getTextListeners() {
		// Returns a copy so callers can iterate while listeners are added or removed.
		return (Vector) textListeners.clone();
	}

}
