package com.ibm.jpos.services;

import java.awt.Point;

import jpos.JposException;
import jpos.services.SignatureCaptureService15;

/**
 * This class is the base class for creating JavaPOS service implementations compliant
 * with the signature capture device category. A developer creates a service that communicates with the device
 * based on this class.
 * 
 * This class extends the DeviceService base class and implements the SignatureCaptureService standard interface. 
 * A developer can focus on the device specific functions and services of the device as the base service classes
 * provide the common functionality of all JavaPOS services.
 * 
 * 
 * 
 */
public abstract class SignatureCaptureService extends DeviceService implements InputDeviceService, SignatureCaptureService15
{
	/**
	 * The SIGNATURECAPTURE_DEVCAT constant identifies category of signature capture devices.
	 * 
	 */
	public static final String SIGNATURECAPTURE_DEVCAT = "com.ibm.jpos.services.SignatureCaptureService";
    
    /**
     * Construct a SignatureCaptureService.
     * 
     * @param signatureCaptureServiceImp
     *	This is the signature capture specific implementation of the service.
     */
    public SignatureCaptureService(SignatureCaptureServiceImp signatureCaptureServiceImp)
    {
        // getSignatureCaptureServiceImp later casts the stored implementation back to
        // SignatureCaptureServiceImp.
        super(signatureCaptureServiceImp);
    	// getSignatureCaptureServiceState casts to SignatureCaptureServiceState, so any
    	// replacement state must extend it.
    	setDeviceServiceState(new SignatureCaptureServiceState());
    }
    
    /**
     * This property indicates whether or not the signature capture service can be used with its
     * normal Form name to display a form.
	 * 
	 * @return Indicates that the service is made capable for the signature capture.
     */
    public boolean getCapDisplay() throws JposException
    {
		// Capability getters lock the state object, not this service, and need only an open
		// service.
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getCapDisplay());
		}
    }
    
    /**
    * This property indicates whether or not the signature capture device is able
    * to operate in a mode that reports point information in realtime.
	 * 
	 * @return Indicates that the service is made capable for the real time data capturing.
    */
    public boolean getCapRealTimeData() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getCapRealTimeData());
		}
    }

    /**
    * This property indicates whether or not input capturing can be ended by the user rather than by
    * explicit application control.
	 * 
	 * @return Indicates that the service is made capable to end the user defined input capturing.
    */
    public boolean getCapUserTerminated() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getCapUserTerminated());
		}
    }

	/**
	 * @return Gets the indicator that if <code>true</code>, after a Data event has
	 * occurred, this device will be automatically disabled, and the Data event will be
	 * cleared by the subsequent call of the clearInput method.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * </ul>
	 */
	public boolean getAutoDisable() throws JposException
	{
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getAutoDisable());
		}
	}

	/**
	 * Sets the indicator that if <code>true</code>, after a Data event has
	 * occurred, this device will be automatically disabled, and the Data event will be
	 * cleared by the subsequent call of the clearInput method.
	 * 
	 * @param autoDisable
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application
	 * </ul>
	 */
	public synchronized void setAutoDisable( boolean autoDisable ) throws JposException
	{
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		state.isOpen();
		// The device is told before the cached AutoDisable is written, so a refused value is not
		// recorded.
		getSignatureCaptureServiceImp().setAutoDisable(autoDisable);
		state.setAutoDisable(autoDisable);
	}
    
    /**
     * This property indicates whether or not a Data event is enqueued.
	 * 
	 * @return An indicator that provides whether there is an enqueued data event.
     * A value of 1 indicates that there is an enqueued data event; 
     * otherwise if it is 0 then it indicates that there is no enqueued data event.
     */
    public int getDataCount() throws JposException
    {
		// Per the documented contract the value is 0 or 1, because at most one Data event is
		// enqueued.
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getDataCount());
		}
    }
    
    /**
     * This property indicates whether or not Data events are enabled. Data
     * events are enqueued and delivered to the application for normal input if
     * their enabled property is true; otherwise not.
	 * 
	 * @return Indicates that the service has enabled or disabled data event.
     */
    public boolean getDataEventEnabled() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getDataEventEnabled());
		}
    }
    
    /**
     * This property indicates whether or not Data events are enabled. Data
     * events are enqueued and delivered to the application for normal input if
     * their enabled property is true; otherwise not.
     * 
     * @param dataEventEnabled is used to set the Data event enabled or disabled
     *            according to its values.
     * 
     * @exception JposException
     *                The JposException may be thrown under the following
     *                conditions:
     *                <ul>
     *                <li>JPOS_E_NOTCLAIMED Device service is not claimed.
     *                <li>JPOS_E_CLOSED Device service is closed.
     *                </ul>
     */
    public synchronized void setDataEventEnabled( boolean dataEventEnabled) throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		// There is no unchanged-value shortcut here, so every call reaches the device, even one
		// repeating the current value.
		state.isOpen();
		// The cached flag is written only after the device accepts the change.
		getSignatureCaptureServiceImp().setDataEventEnabled(dataEventEnabled);
		state.setDataEventEnabled(dataEventEnabled);
    }

    /**
     * This property indicates the maximum value of the drawable X-axis
     * coordinate.
     * 
     * @return Defines the maximum value of X coordinate to the service.
     */
    public int getMaximumX() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getMaximumX());
		}
    }
    
    /**
     * This property indicates the maximum value of the drawable Y-axis
     * coordinate.
     * 
     * @return Defines the maximum value of Y coordinate to the service.
     */
    public int getMaximumY() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getMaximumY());
		}
    }
    
    /**
     * This property is a set of pen coordinates for the touch pad, represented
     * by point objects.
     * 
     * @return Defines the pen coordinates to the service as an array of points.
     */
    public Point[] getPointArray() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			// Point data needs the service open, claimed and enabled, which is stricter than the
			// other getters that only need it open.
			state.isOpenClaimEnable();
			return(state.getPointArray());
		}
    }
    
    /**
     * This property is a set of raw data.
     * @return A set of raw data byte array is returned. 
     */
    public byte[] getRawData() throws JposException {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			// Raw data uses the same open, claimed and enabled requirement as the point array.
			state.isOpenClaimEnable();
			return(state.getRawData());
		}
    }
    
    /**
     * This property indicates whether or not point data (PenPos and Status
     * property values) is reported immediately as it is collected. Realtime data
     * events are enqueued and delivered to the application immediately as they
     * are collected if the RealTimeDataEnabled property is true. If the
     * RealTimeDataEnabled property is false, the DataEvent property is not
     * enqueued or delivered. The RealTimeDataEnabled property has no effect on
     * the DataEvent property, which is controlled by the DataEventEnabled
     * property.
	 * 
	 * @return This method returns the data of realTimeDataEnabled.
     */
    public boolean getRealTimeDataEnabled() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getRealTimeDataEnabled());
		}
    }
    
    /**
     * This property indicates whether or not point data (PenPos and Status
     * property values) is reported immediately as it is collected. Realtime data
     * events are enqueued and delivered to the application immediately as they
     * are collected if the RealTimeDataEnabled property is true. If the
     * RealTimeDataEnabled property is false, the DataEvent property is not
     * enqueued or delivered. The RealTimeDataEnabled property has no effect on
     * the DataEvent property, which is controlled by the DataEventEnabled
     * property.
	 * 
	 * @param realTimeDataEnabled indicates the real time data is enabled or disabled.
     */
    public synchronized void setRealTimeDataEnabled( boolean realTimeDataEnabled ) throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		state.isOpen();
		// The device is told before the cached RealTimeDataEnabled is written, so a refused value
		// is not recorded.
		getSignatureCaptureServiceImp().setRealTimeDataEnabled(realTimeDataEnabled);
		state.setRealTimeDataEnabled(realTimeDataEnabled);
    }
    
    /**
     * Releases the exclusive access of the signature capture device.
     * 
     * @exception JposException
     *                The JposException may be thrown under the following
     *                conditions:
     *                <ul>
     *                <li>JPOS_E_CLOSED: Device service is closed.
     *                <li>JPOS_E_NOTCLAIMED: Device service is not claimed.
     *                <li>JPOS_E_NOSERVICE: Device service is not available.
     *                <li>JPOS_E_EXTENDED: The Release method is called on a
     *                device that is not claimed.
     *                </ul>
     */
    public synchronized void release() throws JposException
    {
        // The signature capture device is released as an exclusive claim.
        super.releaseExclusive();
    }
    
    /**
     * This method initiate data capture operations from the signature capture
     * device.
	 * 
	 * @param formName Indicates the name of the form that is capturing the signature.
     * 
     * @exception JposException
     *                The JposException may be thrown under the following
     *                conditions:
     *                <ul>
     *                <li>JPOS_E_CLOSED: Device service is closed.
     *                <li>JPOS_E_NOTCLAIMED: Device service is not claimed.
     *                <li>JPOS_E_NOEXIST: FormName not exist or FormName
     *                characters exceed limit.
     *                <li>JPOS_E_NOSERVICE: Device service does not support the
     *                merge
     *                <li>JPOS_E_EXTENDED: If the was formName an empty string
     *                and the SignatureCaptureService device does not support
     *                this functionality.
     *                </ul>
     */
    public synchronized void beginCapture( String formName) throws JposException
    {
		// Only the base state checks are needed here, so the state is held as DeviceServiceState.
		DeviceServiceState state = getSignatureCaptureServiceState();
		// check for a null form name.
		state.checkNullValue(formName);
		// The null check runs before the open, claim and enable checks. This order decides which
		// error a caller sees for a null name on a closed service.
		state.isOpenClaimEnable();
		// An empty form name is passed through, and the implementation decides whether it is
		// supported.
		getSignatureCaptureServiceImp().beginCapture(formName);
    }
    
    /**
     * This method clears the point event data, error events, and the point event
     * enqueued flag.
     * 
     * @exception JposException
     *                The JposException may be thrown under the following
     *                conditions:
     *                <ul>
     *                <li>JPOS_E_NOTCLAIMED: Device service is not claimed.
     *                <li>JPOS_E_CLOSED : Device service is not opened.
     *                </ul>	 
    */
    public synchronized void clearInput() throws JposException
    {
		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
		// Clearing needs the service open and claimed, but not enabled.
		state.isOpenClaim();
		// The device is cleared first. If that throws, the queued events and DataCount are kept.
		getSignatureCaptureServiceImp().clearInput();
		getEventQueueManager().removeAllDataEvent();
		getEventQueueManager().removeAllErrorEvent();
		// DataCount is reset after both queues are emptied. The device state value is not changed
		// here.
		getSignatureCaptureServiceState().setDataCount(0);
    }
    
    /**
     * This method terminates point data capture operations from a signature
     * capture device.
	 * 
	 * @exception JposException  The JposException may be thrown under the following
     *                conditions:
     *                <ul>
     *                <li>JPOS_E_NOTCLAIMED: Device service is not claimed.
     *                <li>JPOS_E_CLOSED : Device service is not opened.
     *                </ul>	  
     */
    public synchronized void endCapture() throws JposException
    {
    		SignatureCaptureServiceState state = getSignatureCaptureServiceState();
    		// Ending a capture needs the service open, claimed and enabled.
    		state.isOpenClaimEnable();
    		getSignatureCaptureServiceImp().endCapture();
    }
    
   /**
    * Gets the signature capture service object specific state for a particular signature capture device.
    * 
 	* @return This is the SignatureCaptureServiceState.
 	* 
     */
    protected SignatureCaptureServiceState getSignatureCaptureServiceState()
    {
        // A ClassCastException results if the installed state is not a
        // SignatureCaptureServiceState.
        return (SignatureCaptureServiceState) getDeviceServiceState();
    }

    /**
     * Gets the signature capture service object specific implementation for a particular signature capture device.
     * 
 	* @return This is the SignatureCaptureServiceImp.
 	* 
     */
    protected SignatureCaptureServiceImp getSignatureCaptureServiceImp()
    {
        // A ClassCastException results if the installed implementation is not a
        // SignatureCaptureServiceImp.
        return (SignatureCaptureServiceImp) getDeviceServiceImp();
    }

    /**
     * Gets the category of the SignatureCaptureService device.
     * 
 	* @return This is the signature capture device service category.
 	* 
     */
    final public String getDeviceCategory()
    {
        // The method is final, so subclasses cannot report another category.
        return SIGNATURECAPTURE_DEVCAT;
    }
} // End of SignatureCaptureService
