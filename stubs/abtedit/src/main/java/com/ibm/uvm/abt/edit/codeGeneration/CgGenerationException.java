/*
 * Stand-in for the VisualAge for Java IDE's code generator (see README): raised when
 * CgClassDescription cannot write the source it describes.
 */
package com.ibm.uvm.abt.edit.codeGeneration;

public class CgGenerationException extends Exception {

	public CgGenerationException(String message, Throwable cause) {
		super(message, cause);
	}
}
