/*
 * Editable mask position that MaskString builds for 'L'; a character matches only when
 * Character.isLowerCase is true for it.
 */
package com.ibm.mask.imask;

import java.io.Serializable;

class LowerCaseCharacter extends MaskCharacter implements Serializable {

	public LowerCaseCharacter() {
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isMatch(char compareChar) {
		if (Character.isLowerCase(compareChar))
			return true;
		return false;
	}

	public char maskChar() {
		return 'L';
	}
}
