/*
 * Fixed literal mask position that is never editable, matches no input and reports a backslash as
 * its type.
 */
package com.ibm.mask.imask;

import java.io.Serializable;

class NonEditable extends MaskCharacter implements Serializable {

	public NonEditable() {
	}

	public boolean isEditable() {
		return false;
	}

	public boolean isMatch(char compareChar) {
		return false;
	}

	public char maskChar() {
		return '\\';
	}
}
