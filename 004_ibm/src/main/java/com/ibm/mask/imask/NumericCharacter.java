/*
 * Editable mask position that MaskString builds for '#'; a character matches only when
 * Character.isDigit is true for it.
 */
package com.ibm.mask.imask;

import java.io.Serializable;

class NumericCharacter extends MaskCharacter implements Serializable {

	public NumericCharacter() {
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isMatch(char compareChar) {

		if (Character.isDigit(compareChar))
			return true;
		return false;
	}

	public char maskChar() {
		return '#';
	}

}
