package com.ibm.mask.inumeric;

import java.util.EventObject;

/**
 * Reports a typed character that the INumeric field rejected.
 */
public class InvalidInputEvent extends EventObject {

	private char inputChar;

	public InvalidInputEvent(Object source, char theInputChar) {
		super(source);
		inputChar = theInputChar;
	}

	public char getInputChar() {
		return inputChar;
	}
}
