package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * IBM4840JUCCMSRImp class is the Jpos service for the JUCC magn-swipe on the IBM
 * 4840 series All-In-One.
 */ 

public class IBM4840JUCCMSRImp extends IBM4840MSRImp {
    
	/**
	 * JPOS Class Name property member variable string
	 */
	private static final String className = "IBM4840JUCCMSRImp";

	/**
	 * Constructor
	 * Constructs the Linux & JavaComm specific subclass,
	 * extension to the device service object
	 */
	protected IBM4840JUCCMSRImp(DeviceServiceAbstraction deviceServiceAbstraction) throws JposException {
		// Same as the ISO service except for the MSR type, which is 2 here and is set after the
		// base constructor.
		super(deviceServiceAbstraction);
		// MSR type 2: JUCC
		setMSRType(2);
	}
}
