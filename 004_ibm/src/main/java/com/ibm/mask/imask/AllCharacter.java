package com.ibm.mask.imask;

import java.io.Serializable;

/**
 * Mask character '&': an editable position that takes any character.
 */
class AllCharacter extends MaskCharacter implements Serializable {

	public AllCharacter() {
	}

	public boolean isEditable() {
		return true;
	}

	public boolean isMatch(char compareChar) {
		return true;
	}

	public char maskChar() {
		return '&';
	}

}
