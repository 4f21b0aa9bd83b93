package com.ibm.mask.imask;

/**
* This class is used for exception handling in IMask class
*/
public class IMaskInvalidInputException extends Exception {
	/**
	* This is default constructor to handle exceptions for invalid inputs
	*/
	public IMaskInvalidInputException() {
	}
	/**
	* Parameterized Constructor to handle exceptions for invalid inputs
	* @param java.lang.String , intiilize message for exception
	*/
	public IMaskInvalidInputException(String message) {
		// The message is returned by getMessage; the no-argument form leaves it null.
		super(message);
	}
}
