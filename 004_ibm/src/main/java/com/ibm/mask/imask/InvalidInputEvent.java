/*
 * Event that carries one input character along with its source object.
 */
package com.ibm.mask.imask;

import java.util.EventObject;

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
