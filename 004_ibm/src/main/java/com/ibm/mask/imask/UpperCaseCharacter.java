/*
 * Editable mask position that MaskString builds for 'U'; a character matches only when
 * Character.isUpperCase returns true for it.
 */
package com.ibm.mask.imask;

import java.io.Serializable;

class UpperCaseCharacter extends MaskCharacter implements Serializable {

	public UpperCaseCharacter() {
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isMatch(char compareChar) {
		if (Character.isUpperCase(compareChar)) {
			return true;
		}
		return false;
	}

	public char maskChar() {
		return 'U';
	}
}
