/*
 * Editable mask position that MaskString builds for '*'; it accepts any Character.isDigit
 * character or a plain space, and nothing else.
 */
package com.ibm.mask.imask;

import java.io.Serializable;

class NumericWithSpaceCharacter extends MaskCharacter implements Serializable {

	public NumericWithSpaceCharacter() {
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isMatch(char compareChar) {
		if (Character.isDigit(compareChar) || compareChar == ' ')
			return true;
		return false;
	}

	public char maskChar() {
		return '*';
	}
}
