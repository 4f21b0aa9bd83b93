package com.ibm.jpos.services;

import jpos.JposException;

/**
 * ScannerService object for a USB OEM scanner.
 * 
 * 
 * 
 */
public class ScannerUSBOEM extends ScannerService
{
	/**
	 * Constructor that is used to create a new instance of this service. 
	 * This allows a new instance of a service implementation class to be associated to this service. 
	 *  
     * @param scannerServiceImp This is the ScannerService device specific implementation for a particular scanner service device.
	 *
	 */
    public ScannerUSBOEM(ScannerServiceImp scannerServiceImp)
	{
        super(scannerServiceImp);
    	// This replaces the ScannerServiceState set by the superclass constructor with State, so
    	// the descriptions and name below are applied by initProperties.
    	setDeviceServiceState(new State());
	}
	
	/*
	 * No-argument constructor; no service implementation is associated.
	 */
	public ScannerUSBOEM()
	{
		// No implementation is passed, but the state is still replaced with State.
		super(null);
		setDeviceServiceState(new State());
	}
	
	/**
	 * Defines a State inner private service class to initialize properties of this scanner.
	 * 
	 * 
	 */
	private class State extends ScannerServiceState
	{
		/**
		 * Initializes scanner properties of the device service.
		 * 
		 * @exception JposException 
		 */
		synchronized void initProperties() throws JposException
		{
			// Base initialization runs first, so the descriptions and name set here are the last
			// values written.
			super.initProperties();			
			// Set the device descriptions and name
			setDeviceServiceDescription(ScannerServiceMsg.SCANNER_HHBCR_1_DEVICE_SERVICE_DESCRIPTION);
			setPhysicalDeviceDescription(ScannerServiceMsg.SCANNER_HHBCR_1_PHYSICAL_DEVICE_DESCRIPTION);
			setPhysicalDeviceName(ScannerServiceMsg.SCANNER_HHBCR_1_PHYSICAL_DEVICE_NAME);
		} // End of initProperties
		
    } // End of State
} // End of ScannerUSBOEM
