package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * IBM4840ISOMSRImp class is the Jpos service for the ISO magn-swipe on the IBM
 * 4840 series All-In-One.
 */ 

public class IBM4840ISOMSRImp extends IBM4840MSRImp {
    
	/**
	 * JPOS Class Name property member variable string
	 */
	private static final String className = "IBM4840ISOMSRImp";

	/**
	 * Constructor
	 * Constructs the Linux & JavaComm specific subclass,
	 * extension to the device service object
	 */
	protected IBM4840ISOMSRImp(DeviceServiceAbstraction deviceServiceAbstraction) throws JposException {
		// This service differs from the other 4840 MSR services only in the MSR type, which is set
		// once the base constructor has run.
		super(deviceServiceAbstraction);
		// MSR type 1: ISO
		setMSRType(1);
	}
}
