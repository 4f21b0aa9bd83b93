package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.ToneIndicatorService15;

/**
 * This class is the base class for creating JavaPOS service implementations
 * specific to a particular device compliant with the tone indicator device category. A developer creates a service that communicates with the device
 * based on this class.
 * 
 * This class extends the DeviceService base class and implements the
 * ToneIndicatorService standard interface. A developer can focus on the
 * device specific functions and services of the device as the base service
 * classes provide the common functionality of all JavaPOS services.
 * 
 * 
 * 
 */
public abstract class ToneIndicatorService extends DeviceService implements OutputDeviceService, ToneIndicatorService15
{
	/**
	 * The TONEINDICATOR_DEVCAT constant identifies the category for the ToneIndicatorService device class.
	 * 
	 */
	public static final String TONEINDICATOR_DEVCAT = "com.ibm.jpos.services.ToneIndicatorService";

	/**
	 * Constructor that is used to create a new instance of a ToneIndicator device service. This allows a new instance 
	 * of the ToneIndicator service implementation class to be associated to the ToneIndicator service. 
	 * 
     * @param toneIndicatorServiceImp This is the ToneIndicator specific implementation of the ToneIndicator service device.
	 * 
	 */
	public ToneIndicatorService(ToneIndicatorServiceImp toneIndicatorServiceImp)
	{
		// getToneIndicatorServiceImp later casts the stored implementation back to
		// ToneIndicatorServiceImp.
		super(toneIndicatorServiceImp);
		// getToneIndicatorServiceState casts to ToneIndicatorServiceState, so any replacement
		// state must extend it.
		setDeviceServiceState(new ToneIndicatorServiceState());
	}

	/**
	 * Sets the indicator that if <code>true</code>, the device is enabled,
	 * which means the device is able to accept output; if <code>false</code>,
	 * the device is not able to accept output.
	 * 
	 * @param deviceEnabled
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_FAILURE: Unable to power on device service since there is no power report.
	 * </ul>
	 * 
	 */
	public synchronized void setDeviceEnabled( boolean deviceEnabled ) throws JposException
	{
		// Enabling checks only that the service is open; no claim check is made at this layer.
		DeviceServiceState state = getDeviceServiceState();
		state.isOpen();
		// The device is switched first. The cached DeviceEnabled changes only if this returns, so
		// a failed power-on leaves the service disabled.
		getDeviceServiceImp().setDeviceEnabled(deviceEnabled);
		state.setDeviceEnabled(deviceEnabled);
	}

	/**
	 * @return Indicates that the service supports the sound pitch adjustment.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public boolean getCapPitch() throws JposException
	{
		// Getters lock the state object rather than this service, and need only an open service.
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getCapPitch());
		}
	}

	/**
	 * @return Indicates that the service supports the sound volume adjustment.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public boolean getCapVolume() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getCapVolume());
		}
	}

	/**
	 * @return Indicates whether the service supports asynchronous mode.
	 * If value is <code>true</code> the service is able to operate asynchronously.
	 * If value is <code>false</code> the service cannot operate asynchronously.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public boolean getAsyncMode() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getAsyncMode());
		}
	}

	/**
	 * Sets the indicator that if <code>true</code>, the service operates asynchronously;
	 * otherwise if <code>false</code> the service operates synchronously.
	 * 
	 * @param AsyncMode
	 * 
     * @exception JposException
	 * <ul>
     * <li>JPOS_E_CLOSED: Device service is closed
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_NOSERVICE: Device does not support asynchronous mode.
	 * </ul>
	 * 
	 */
	public synchronized void setAsyncMode( boolean AsyncMode ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// The device is told before the cached AsyncMode is written, so a device that refuses
		// asynchronous mode leaves the property unchanged.
		getToneIndicatorServiceImp().setAsyncMode(AsyncMode);
		state.setAsyncMode(AsyncMode);
	}

	/**
	 * @return Gets the interval between tones, in milliseconds.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getInterToneWait() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getInterToneWait());
		}
	}

	/**
	 * Sets the interval between tones, in milliseconds.
	 * 
	 * @param InterToneWait
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_NOSERVICE: Device does not support the change of interTone time. 
	 * <li>JPOS_E_EXTENDED: InterToneWait is negative or out of the allowable range.
	 * </ul>
	 * 
	 */
	public synchronized void setInterToneWait( int InterToneWait ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// No range check is made at this layer. A negative or out-of-range wait is left to the
		// implementation, and the state keeps the old value if it throws.
		getToneIndicatorServiceImp().setInterToneWait(InterToneWait);
		state.setInterToneWait(InterToneWait);
	}

	/**
	 * This property holds an identification number that is used by the application when calling the sound method. 
	 * The output ID allows the application to always specify a value to set a tone parameter without having to worry 
	 * about whether he or she is attached to the correct output. Note that although in principle any number of output 
	 * IDs could be defined, in practice there will not be many reasons to do this.
	 * 
	 * @return All values are valid and identify the output to which the properties apply.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getOutputID() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getOutputID());
		}
	}

	/**
	 * @return Gets the length of the first tone in the pair, in milliseconds.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getTone1Duration() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getTone1Duration());
		}
	}

	/**
	 * Sets the length of the first tone in the pair, in milliseconds.
	 * 
	 * @param Tone1Duration
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_ILLEGAL: The value is not valid for the output.
	 * </ul>
	 * 
	 */
	public synchronized void setTone1Duration( int Tone1Duration ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// The same order applies to every tone setter: the device validates and applies the value
		// first, then the cache is updated. A rejected duration leaves Tone1Duration unchanged.
		getToneIndicatorServiceImp().setTone1Duration(Tone1Duration);
		state.setTone1Duration(Tone1Duration);
	}

	/**
	 * @return Gets the pitch of the first tone in the pair, in Hertz.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getTone1Pitch() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getTone1Pitch());
		}
	}

	/**
	 * Sets the pitch of the first tone in the pair, in Hertz.
	 * The permitted range of values is determined by the capabilities of
	 * the output.
	 * 
	 * @param Tone1Pitch
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_NOSERVICE: The device output does not support pitch adjustment.
	 * <li>JPOS_E_ILLEGAL: Tone1Pitch is incompatible with the tone definition or outside the allowable range.
	 * </ul>
	 * 
	 */
	public synchronized void setTone1Pitch( int Tone1Pitch ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// A pitch outside the output's range is rejected by the implementation before the cache is
		// touched.
		getToneIndicatorServiceImp().setTone1Pitch(Tone1Pitch);
		state.setTone1Pitch(Tone1Pitch);
	}

	/**
	 * @return Gets the volume of the first tone in the pair.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getTone1Volume() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getTone1Volume());
		}
	}

	/**
	 * Sets the volume of the first tone in the pair.
	 * The allowable range of values is determined by the volume capability for the output.
	 * The volume should be specified in percent of full volume capability, 0 representing silence and 100 maximum volume.
	 * Negative volume values are interpreted as an incremental increase or decrease of the previous base frequency,
	 * where -1 represents a 1% decrease in volume.
	 * Note that only the last setting of Tone1Volume or Tone2Volume  will be applied immediately before a call to sound.
	 * 
	 * @param Tone1Volume
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_NOSERVICE: The device output does not support volume adjustment.
	 * <li>JPOS_E_ILLEGAL: Tone1Volume is incompatible with the tone definition or outside the allowable range.
	 * </ul>
	 * 
	 */
	public synchronized void setTone1Volume( int Tone1Volume ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// Values from 0 to 100 and negative relative values all pass through unchecked here. The
		// implementation decides whether they are valid.
		getToneIndicatorServiceImp().setTone1Volume(Tone1Volume);
		state.setTone1Volume(Tone1Volume);
	}

	/**
	 * @return Gets the length of the second tone in the pair, in milliseconds.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getTone2Duration() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getTone2Duration());
		}
	}

	/**
	 * Sets the length of the second tone in the pair, in milliseconds.
	 * 
	 * @param Tone2Duration
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_ILLEGAL: The value is not valid for the output.
	 * </ul>
	 * 
	 */
	public synchronized void setTone2Duration( int Tone2Duration ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// A rejected duration leaves Tone2Duration unchanged because the cache is written last.
		getToneIndicatorServiceImp().setTone2Duration(Tone2Duration);
		state.setTone2Duration(Tone2Duration);
	}

	/**
	 * @return Gets the pitch of the second tone in the pair, in Hertz.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getTone2Pitch() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getTone2Pitch());
		}
	}

	/**
	 * Sets the pitch of the second tone in the pair, in Hertz. The allowable range of values is determined by the capabilities of the output.
	 * 
	 * @param Tone2Pitch
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_ILLEGAL: Tone2Pitch is incompatible with the tone definition or outside the allowable range.
	 * </ul>
	 * 
	 */
	public synchronized void setTone2Pitch( int Tone2Pitch ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// A rejected pitch leaves Tone2Pitch unchanged because the cache is written last.
		getToneIndicatorServiceImp().setTone2Pitch(Tone2Pitch);
		state.setTone2Pitch(Tone2Pitch);
	}

	/**
	 * @return Gets the volume of the second tone in the pair.
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * </ul>
	 * 
	 */
	public int getTone2Volume() throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		synchronized( state )
		{
			state.isOpen();
			return(state.getTone2Volume());
		}
	}

	/**
	 * Sets the volume of the second tone in the pair.
	 * The allowable range of values is determined by the volume capability for the output.
	 * The volume should be specified in percent of full volume capability, 0 representing silence and 100 maximum volume.
	 * Note that only the last setting of Tone1Volume or Tone2Volume  will be applied immediately before a call to sound.
	 * 
	 * @param Tone2Volume
	 * 
	 * @exception JposException
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed
	 * <li>JPOS_E_ILLEGAL: Device service is claimed and enabled by another application.
	 * <li>JPOS_E_NOSERVICE: The device output does not support volume adjustment.
	 * <li>JPOS_E_ILLEGAL: Tone2Volume is incompatible with the tone definition or outside the allowable range.
	 * </ul>
	 * 
	 */
	public synchronized void setTone2Volume( int Tone2Volume ) throws JposException
	{
		ToneIndicatorServiceState state = getToneIndicatorServiceState();
		state.isOpen();
		// A rejected volume leaves Tone2Volume unchanged because the cache is written last.
		getToneIndicatorServiceImp().setTone2Volume(Tone2Volume);
		state.setTone2Volume(Tone2Volume);
	}

	/**
	 * Releases the tone indicator, which is claimed as a sharable device.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_NOSERVICE: Device service is not available.
	 * </ul>
	 * 
	 */
	public synchronized void release() throws JposException
	{
		// The tone indicator is released as a sharable claim, unlike the exclusive release of
		// input devices.
		super.releaseSharable();
	}

	/**
	 * This method tests the tone indicator service and updates the device service status property.
	 * If a POSOutputCompleteEvent or an ErrorEvent applicable to it has been received, it must be cleared first.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_DISABLED: Device is disabled from operation.
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_NOSERVICE: The device service does not support the check-health interface at the requested level.
	 * <li>JPOS_E_EXTENDED: There is an unfinished asynchronous request.
	 * </ul>
	 * 
	 */
	public synchronized void checkHealth( int level ) throws JposException
	{
		DeviceServiceState state = getDeviceServiceState();
		// The open and enabled checks run before the level is validated, so an invalid level never
		// reaches the device.
		state.isOpenEnable();
		checkCheckHealthArg(level);
		getDeviceServiceImp().checkHealth(level);
	}

	/**
	 * This method clears all previously buffered output. The clearing operation encompasses all tones in operation or queued for operation.
	 * The outstanding output operations will be stopped as soon as possible once the method has been called.
	 * Clearing will result in the outstanding output trial numbers being set to 0 and in the POSOutputCompleteEvent being discarded.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_DISABLED: Device is disabled from operation.
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_NOSERVICE: The device service does not support the clearOutput interface.
	 * </ul>
	 * 
	 */
	public synchronized void clearOutput() throws JposException
	{
		DeviceServiceState state = getToneIndicatorServiceState();
		// Clearing requires an open, enabled service. The claim check below blocks only on one
		// error code.
		state.isOpenEnable();
		try
		{
			// Any error code from the claim check other than JPOS_E_CLAIMED is ignored, and
			// clearing goes ahead.
			state.isClaim();
		}
		catch (JposException e)
		{
			// only a claim by another application stops the operation
			if( e.getErrorCode() == JposConst.JPOS_E_CLAIMED )
			{
				throw e;
			}
		}
		// The device output is cleared first. If that throws, the queued error events are kept.
		getToneIndicatorServiceImp().clearOutput();
		// Only error events are removed here.
		getEventQueueManager().removeAllErrorEvent();
	}

	/**
	 * This method begins playing a series of sounds. 
	 * If the number of cycles to be performed is more than one, the properties defining the sound must be set to the selected sound before invoking the sound method.
	 * Otherwise the service will overwrite the current sound.
	 * 
	 * @param numberOfCycles is the number of times the particular sound defined by DeviceToneOutputID will execute before the POSOutputCompleteEvent occurs. 
	 * @param interSoundWait is the number of milliseconds of delay between sounds.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_DISABLED: Device is disabled from operation.
	 * <li>JPOS_E_FAILURE: The stop_on_error operation encountered a I/O Error.
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_FAILURE: The sound method was called after a previous call on a device that had the power failure state PowerState property set to FailureImmediate.
	 * <li>JPOS_E_FAILURE: The output is aborted due to an I/O error.
	 * <li>JPOS_E_ASYNC: The asynchronous request was not accepted due to an unavailable resource.
	 * <li>JPOS_E_ILLEGAL: The parameter numberOfCycles is zero or less than -1.
	 * </ul>
	 * 
	 */
	public synchronized void sound( int numberOfCycles, int interSoundWait ) throws JposException
	{
		DeviceServiceState state = getToneIndicatorServiceState();
		// The arguments are checked before the open and enable state, which is the reverse of the
		// order in checkHealth.
		checkNumberOfCyclesArg(numberOfCycles);
		checkNegativeArg(interSoundWait);
		state.isOpenEnable();
		// The claim is checked only after the service is known to be open and enabled.
		checkClaimedService();
		getToneIndicatorServiceImp().sound(numberOfCycles, interSoundWait);
	}

	/**
	 * This method produces a single sound immediately.  If Asyncmode is true, the method returns immediately, then, once the outstanding POSOutputCompleteEvent
	 * or ErrorEvent has been cleared, an immediate sound operation that will override any currently outstanding sound is started up.  If Asyncmode is
	 * false, this method operates the same as the sound method with numberOfCycles set to 1, except that it may terminate any previous sound.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_DISABLED: Device is disabled from operation.
	 * <li>JPOS_E_FAILURE: The stop_on_error operation encountered a I/O Error.
	 * <li>JPOS_E_CLOSED: Device service is closed.
	 * <li>JPOS_E_FAILURE: The soundImmediate method was called after a previous call on a device that had the power failure state PowerState property set to FailureImmediate.
	 * <li>JPOS_E_FAILURE: The output is aborted due to an I/O error.
	 * <li>JPOS_E_ASYNC: The asynchronous request was not accepted due to an unavailable resource.
	 * </ul>
	 * 
	 */
	public synchronized void soundImmediate() throws JposException
	{
		DeviceServiceState state = getToneIndicatorServiceState();
		state.isOpenEnable();
		// The same open, enabled and claimed checks as sound run before the device is asked to
		// play.
		checkClaimedService();
		getToneIndicatorServiceImp().soundImmediate();
	}

	/**
	 * Checks the numberOfCycles argument passed to sound.
	 * 
	 * @param numberOfCycles is number of times the particular sound defined by DeviceToneOutputID will execute.
	 * 
	 * @exception JposException The JposException may be thrown under the following conditions:
	 * <ul>
	 * <li>JPOS_E_ILLEGAL: The parameter numberOfCycles is zero or less than -1.
	 * </ul>
	 * 
	 */
	protected void checkNumberOfCyclesArg( int numberOfCycles ) throws JposException
	{
		// -1 and any positive count pass this check. For example, 0, -2 and Integer.MIN_VALUE
		// throw JPOS_E_ILLEGAL, while -1, 1 and 5 are accepted.
		if( (numberOfCycles < -1) || (numberOfCycles == 0) )
		{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Gets the tone indicator service state.
	 * 
	 * @return This is the ToneIndicatorServiceState.
	 * 
	 */
	protected ToneIndicatorServiceState getToneIndicatorServiceState()
	{
		// A ClassCastException results if the installed state is not a ToneIndicatorServiceState.
		return (ToneIndicatorServiceState) getDeviceServiceState();
	}

	/**
	 * Gets the tone indicator service object specific implementation for a particular tone indicator device.
	 * 
	 * @return This is the ToneIndicatorServiceImp.
	 * 
	 */
	protected ToneIndicatorServiceImp getToneIndicatorServiceImp()
	{
		// A ClassCastException results if the installed implementation is not a
		// ToneIndicatorServiceImp.
		return (ToneIndicatorServiceImp) getDeviceServiceImp();
	}

	/**
	 * Gets the tone indicator device service category.
	 * 
	 * @return This is the Device Category name for the tone indicator service.
	 * 
	 */
	final public String getDeviceCategory()
	{
		// The method is final, so subclasses cannot report another category.
		return TONEINDICATOR_DEVCAT;
	}
} // End of ToneIndicatorService
