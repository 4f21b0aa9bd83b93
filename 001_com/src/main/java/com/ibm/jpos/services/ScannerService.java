package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ScannerService15;

/**
 * This class is the base class for creating JavaPOS service implementations
 * compliant with the Scanner device category. A developer creates a service that communicates with the device
 * based on this class.
 * 
 * This class extends the DeviceService base class and implements the
 * ScannerService standard interface. A developer can focus on the device
 * specific functions and services of the device as the base service classes
 * provide the common functionality of all JavaPOS services.
 * 
 * 
 * 
 */
public abstract class ScannerService extends DeviceService implements InputDeviceService, ScannerService15
{
	/**
	 * The SCANNER_DEVCAT constant identifies category for the ScannerService device class.
	 * 
	 */
	public static final String SCANNER_DEVCAT = "com.ibm.jpos.services.ScannerService";

	/**
	 * Constructor that is used to create a new instance of a Scanner device service. This allows a new instance 
	 * of the Scanner service implementation class to be associated to the Scanner service. 
	 * 
     * @param scannerServiceImp This is the Scanner specific implementation of the Scanner service.
	 * 
	 */
	public ScannerService(ScannerServiceImp scannerServiceImp)
	{
		// The implementation is kept by DeviceService, and getScannerServiceImp later casts
		// getDeviceServiceImp back to ScannerServiceImp, so the object passed here decides which
		// device code every setter reaches.
		super(scannerServiceImp);
		// This installs the scanner state object. getScannerServiceState casts to
		// ScannerServiceState, so a subclass that swaps the state must install a subclass of it.
		setDeviceServiceState(new ScannerServiceState());
	}

	/**
	 * @return Gets the indicator that if <code>true</code>, the device will be automatically disabled when a Data event occurs.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * </ul>
	 *  
	 */
	public boolean getAutoDisable() throws JposException
	{
		// Getters lock the state object rather than this service. A read therefore does not wait
		// behind a synchronized service method that is calling into the device.
		ScannerServiceState state = getScannerServiceState();
		synchronized( state )
		{
			// A closed service is rejected before any cached value is returned.
			state.isOpen();
			return(state.getAutoDisable());
		}
	}

	/**
	 * Sets the indicator that if <code>true</code>, the device will be automatically disabled when a Data event occurs.
	 * 
	 * @param autoDisable
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * </ul>
	 * 
	 */
	public synchronized void setAutoDisable( boolean autoDisable ) throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		state.isOpen();
		// The device is told first. The cached value is written only if this call returns without
		// throwing, so a value the device refuses leaves AutoDisable as it was.
		getScannerServiceImp().setAutoDisable(autoDisable);
		state.setAutoDisable(autoDisable);
	}

	/**
	 * @return Gets the number of Data events in the present input data queue.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * </ul>
	 * 
	 */
	public int getDataCount() throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getDataCount());
		}
	}

	/**
	 * @return Gets the indicator that if <code>true</code>, Data events from the device are enabled; else, Data events are disabled. 
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * </ul>
	 *  
	 */
	public boolean getDataEventEnabled() throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getDataEventEnabled());
		}
	}

	/**
	 * Sets the indicator that if <code>true</code>, Data events from the device are enabled; else, Data events are disabled.
	 * 
	 * @param dataEventEnabled
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_NOTCLAIMED: Device service is not claimed.
	 * </ul>
	 *  
	 */
	public synchronized void setDataEventEnabled( boolean dataEventEnabled ) throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		state.isOpenClaim();
	    // A repeated call with the current value has no side effect on the device or on the event
	    // queue.
	    if ( state.getDataEventEnabled() == dataEventEnabled )  // nothing to change
	    {
	       return;
	    }
	    // The order is device first, then the event queue manager, then the cached flag. If the
	    // device throws, neither the queue nor DataEventEnabled changes.
	    getScannerServiceImp().setDataEventEnabled(dataEventEnabled);
	    getEventQueueManager().setDataEventEnabled(dataEventEnabled);
	    state.setDataEventEnabled(dataEventEnabled);
	}

	/**
	 * @return Gets the indicator that when <code>true</code>, indicates that the
	 *         scanner will decode the bar code data according to the symbology
	 *         such that the actual data will be returned to the application
	 *         instead of statistical raw data.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * </ul>
	 * 
	 */
	public boolean getDecodeData() throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getDecodeData());
		}
	}

	/**
	 * Sets the indicator that when <code>true</code>, indicates that the
	 * scanner will decode the bar code data according to the symbology such that
	 * the actual data will be returned to the application instead of statistical
	 * raw data.
	 * 
	 * @param decodeData
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * </ul>
	 * 
	 */
	public synchronized void setDecodeData( boolean decodeData ) throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		state.isOpen();
		// The device is told before the cached DecodeData is written, so a refused value is not
		// recorded.
		getScannerServiceImp().setDecodeData(decodeData);
		state.setDecodeData(decodeData);
	}

	/**
	 * @return Gets the scan data received by the scanner.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_FAILURE: Attempt was made to obtain the scan data when there
	 *                     is no outstanding scan data.
	 * </ul>
	 * 
	 */
	public byte[] getScanData() throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		synchronized( state )
		{
			state.isOpen();
			// ScanData, ScanDataLabel and ScanDataType are read from the state object under its
			// lock.
			return(state.getScanData());
		}
	}

	/**
	 * @return Gets the label of the scan data received by the scanner, if the device defines one.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_FAILURE: Attempt was made to obtain the scan data when there
	 *                     is no outstanding scan data.
	 * </ul>
	 * 
	 */
	public byte[] getScanDataLabel() throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getScanDataLabel());
		}
	}

	/**
	 * @return Gets the code type of the scan data received by the
	 *         scanner.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_FAILURE: Attempt was made to obtain the scan data when there
	 *                     is no outstanding scan data.
	 * </ul>
	 * 
	 */
	public int getScanDataType() throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getScanDataType());
		}
	}

	/**
	 * Releases the exclusive access of the scanner.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_NOTCLAIMED: Device service is not claimed.
	 * <li>JPOS_E_NOSERVICE: Device service is not available.
	 * <li>JPOS_E_EXTENDED: The Release method is called on a device that is not claimed.
	 * </ul>
	 * 
	 */
	public synchronized void release() throws JposException
	{
		// The scanner is released as an exclusive claim.
		super.releaseExclusive();
	}

	/**
	 * This method clears the input data and error events, and the current data count for the scanner.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_NOTCLAIMED: Device service is not claimed.
	 * </ul>
	 *  
	 */
	public synchronized void clearInput() throws JposException
	{
		ScannerServiceState state = getScannerServiceState();
		// Clearing needs the service to be open and claimed; enabling is not required.
		state.isOpenClaim();
		// The device buffer is cleared first. If that throws, the queued events, DataCount and
		// state are all left untouched.
		getScannerServiceImp().clearInput();
		getEventQueueManager().removeAllDataEvent();
		getEventQueueManager().removeAllErrorEvent();
		// After the data and error events are dropped, DataCount goes to 0 and the state returns
		// to JPOS_S_IDLE, so the count matches the now empty queue.
		getScannerServiceState().setDataCount(0);
		getScannerServiceState().setState(JposConst.JPOS_S_IDLE);
	}

	/**
	 * Gets the scanner service object specific implementation for a particular scanner device.
	 * 
	 * @return This is the ScannerServiceImp.
	 * 
	 */
	protected ScannerServiceImp getScannerServiceImp()
	{
		// A ClassCastException results if the installed implementation is not a ScannerServiceImp.
		return (ScannerServiceImp) getDeviceServiceImp();
	}

	/**
	 * Gets the scanner service state information.
	 * 
	 * @return This is the ScannerServiceState.
	 * 
	 */
	protected ScannerServiceState getScannerServiceState()
	{
		// A ClassCastException results if the installed state is not a ScannerServiceState.
		return (ScannerServiceState) getDeviceServiceState();
	}

	/**
	 * Gets the category of the ScannerService device.
	 * 
	 * @return This is the scanner device service category.
	 * 
	 */
	final public String getDeviceCategory()
	{
		// The method is final, so every scanner subclass reports the same category.
		return SCANNER_DEVCAT;
	}
} // End of ScannerService
