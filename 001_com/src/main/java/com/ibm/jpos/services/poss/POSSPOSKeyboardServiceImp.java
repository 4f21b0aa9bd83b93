package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSKeyboardServiceImp;
import com.ibm.jpos.services.POSKeyboardServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.poss.CapsLock;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmKbdWmCharListener;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSKeyboardConst;
import jpos.events.DataEvent;
import jpos.events.DirectIOEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * <P>Abstract POSKeyboard service built on POSSDeviceServiceImp.
 *    Subclasses provide the key translation map.
 */
public abstract class POSSPOSKeyboardServiceImp extends POSSDeviceServiceImp
		implements POSKeyboardServiceImp, POSKeyboardConst
	{
	/**
	 * The key translation file name property of this device.
	 */
	private static final String TRANSLATION_FILENAME_PROPERTY = 
		"KeyTranslationFile";

    /**
	 * The keyboard is a lockable device.
     */
    protected final boolean isLockableDevice()  { return true; }

	/**
	 * Is the keyboard service a compsite POSobject
	 */
	protected final boolean isCompositeDevice() { return true; }
	
	/**
	 * The POSKeyboard service state.
	 */
	protected POSKeyboardServiceState serviceState = null;
  
	/**
	 * Return the JavaPOS Control Object Name.
	 */
	protected final String getPOSSDeviceClass() { return "PosKeyboard"; }

	/** 
	 * Constructor.
	 * @param	posDeviceAbstraction	The Device Abstraction to be treated
	 *			as the POSKeyboard.
	 */
	protected POSSPOSKeyboardServiceImp(DeviceServiceAbstraction posDeviceAbstraction)
    	throws JposException
		{	
		// The base constructor runs before this class's field initializers, so keyTable is
		// allocated only after it returns.
		super(posDeviceAbstraction);
		
		// Fetched once and reused: sendKey and the data event container both lock on this same
		// object.
		serviceState = (POSKeyboardServiceState)getDeviceServiceState();

		// listen for keyboard characters from the POS device
		getPosDevice().setPosmKbdWmCharListener
			(new PosDeviceListener());
		
		// set all of the keys to be ignore
		for (int i=0; i < keyTable.length; i++)
			keyTable[i] = NOT_WANTED;
		}
	
	/**
	* Delete the keyboard
	*/
	public synchronized void deleteImp() throws JposException
    	{
    	// The listener is detached after the base delete, so the device stops calling back into
    	// this service once it is deleted.
    	super.deleteImp();
		getPosDevice().setPosmKbdWmCharListener(null);
    	}

	// Private Constants
	private static final int NOT_WANTED	= -1;
	
	// Instance variables set by open()
	private Object eventSource = null;
	/**
	 * One entry per unsigned byte value the listener can deliver (0..255). Entries hold NOT_WANTED
	 * (-1) from construction until open maps each key to itself.
	 */
	protected int[] keyTable = new int[256];
	
	/**
	 * Establishes communications with the POSKeyboard, builds the key
	 * translation map and maps every key in the keyTable array to itself.
	 */
	public void open(String logicalName, EventCallbacks callbacks) 
		throws JposException
		{
		super.open(logicalName, callbacks);
		// Kept so every DataEvent and DirectIOEvent built later carries the control's event
		// source.
		eventSource = callbacks.getEventSource();
		
		// read the key translation file name
		// from the JavaPOS registry properties
		String transFn = "";
		
		// transFn stays empty when the registry entry has no such property.
		if(getJposEntry().hasPropertyWithName(TRANSLATION_FILENAME_PROPERTY))
			transFn = (String)getJposEntry().getPropertyValue(TRANSLATION_FILENAME_PROPERTY);
		
		// makePOSKeyboardMap must set kbdMap before its length is read on the next line. A length
		// of 0 makes processKey send keys untranslated.
		makePOSKeyboardMap(transFn);
		kbdMapLen = kbdMap.getKeyboardMapLen();
		// This replaces every NOT_WANTED entry with the identity mapping.
		for (int i=0; i < keyTable.length; i++)
			keyTable[i] = i;
		}
	
	/**
     * This method prepares an POSKeyboardMap for translations.
     *
     * @param keyTranslationFileName Name of key translation 
	 *		file.
     */
	protected abstract void makePOSKeyboardMap(String keyTranslationFileName);


	/**
	 * This method provides Machine-specific functionality
	 * access to the keyboard device.
     */
    public void directIO(int command, int[] data, Object obj) 
		throws JposException
    	{
		// Only commands 200, 201 and 202 are accepted. Anything else is JPOS_E_ILLEGAL.
		switch(command)
			{
			case 200:	// get light status
				{
				directIOGetKbdLightStatus(data, obj);
				break;
				}
			case 201:	// turn light on
				{
				directIOTurnKbdLightOn(data, obj);
				break;
				}
			case 202:	// turn light off
				{
				directIOTurnKbdLightOff(data, obj);
				break;
				}
			default:
	    		throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		}
	
	/**
	 * Gets keyboard light status into data[0].
	 * The status is the logical AND of the light queries made
	 * to the device.
     */
	@SuppressWarnings("deprecation")
    protected void directIOGetKbdLightStatus(int[] data, Object obj)
		throws JposException
		{
		int lightStatus = 0;
		
		try
			{
			// One PosArg is reused. Its value is set to a bit before each ioctl 302 and read back
			// from the same object afterwards.
			PosArg[] arg = new PosArg[1];
			arg[0] = new PosArg();
			arg[0].setName("keyboardLightsOn");
			arg[0].setValue(1);
			getPosDevice().ioctl(302, arg);
			int iNumLockLightOn = ((Integer)(arg[0].getValue())).intValue();
			
			arg[0].setValue(2);
			getPosDevice().ioctl(302, arg);
			int iCapsLockLightOn = ((Integer)(arg[0].getValue())).intValue();
			
			arg[0].setValue(4);
			getPosDevice().ioctl(302, arg);
			int iScrollLockLightOn = ((Integer)(arg[0].getValue())).intValue();

			arg[0].setValue(8);
			getPosDevice().ioctl(302, arg);
			int iPOSLockLightOn = ((Integer)(arg[0].getValue())).intValue();
			
			// The four results are ANDed, not ORed. For example, results 3, 2, 6 and 3 give 3 & 2
			// & 6 & 3 = 2.
			lightStatus = iNumLockLightOn & 
				iCapsLockLightOn & iScrollLockLightOn & iPOSLockLightOn;
			}
		catch (PosException e)
			{
			// Device error 317 maps to JPOS_E_OFFLINE. Any other PosException becomes
			// JPOS_E_FAILURE with the original as its cause.
			if (e.getErrorCode() == 317)
				throw new JposException(JposConst.JPOS_E_OFFLINE);
			else
				throw new JposException(JposConst.JPOS_E_FAILURE,
					e.getMessage(), e);
			}
		
		// data needs at least one element. It is written only when every query succeeded.
		data[0] = lightStatus;
		}
	
	/**
	 * Turns on a keyboard light.  The light will remain on until
	 * it is turned off. 
	 *		
	 * Notes: <p><ul>
	 *      <li> CapsLock only turns on the system level LED.
	 *	</ul>
     */
	@SuppressWarnings("deprecation")
    protected void directIOTurnKbdLightOn(int[] data, Object obj)
		throws JposException
		{		
    	// A null or empty data array is rejected with JPOS_E_ILLEGAL before any device call.
    	if (data != null && data.length >= 1)
			{
			try
				{
				int command = data[0];		
				// 205 goes to the system-level caps lock rather than the device, and returns
				// without reading the light status.
				if (command == 205)
					{
					// caps lock light is set at system level
					CapsLock.setCapsLock(true);
					return;
					}
				else if (command == 203 ||
					command == 204)
					{
					// 203 and 204 each map to one argument-less ioctl and skip the status read.
					if (command == 203)
						getPosDevice().ioctl(4716);
					else
						getPosDevice().ioctl(4718);
					return;
					}

				// The current status is read first so the new mask keeps the bits already
				// reported. Reading it can throw offline or failure before anything is written.
				int[] iCurrState = new int[1];
				iCurrState[0] = 0;
				directIOGetKbdLightStatus(iCurrState, null);
				int iNewState = iCurrState[0];
				
				PosArg[] arg = new PosArg[1];
				arg[0] = new PosArg();
				// Only the single bits 1, 2, 4 and 8 are accepted. For example, status 2 with
				// command 4 writes 2 | 4 = 6.
				switch(command)
					{
					case 1:	
						{
						arg[0].setName("keyboardLightsOn");
						iNewState |= 1;
						arg[0].setValue(iNewState);
						break;
						}
					case 2:	
						{
						arg[0].setName("keyboardLightsOn");
						iNewState |= 2;
						arg[0].setValue(iNewState);
						break;
						}
					case 4:
						{
						arg[0].setName("keyboardLightsOn");
						iNewState |= 4;
						
						arg[0].setValue(iNewState);
						break;
						}
					case 8:
						{
						arg[0].setName("keyboardLightsOn");
						iNewState |= 8;
						arg[0].setValue(iNewState);
						break;
						}
					default:
						{
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
						}
					}
				// ioctl 305 writes the whole mask, not just the requested bit.
				getPosDevice().ioctl(305, 
					arg);
				}
			catch (PosException e)
				{
				if (e.getErrorCode() == 317)
					throw new JposException(JposConst.JPOS_E_OFFLINE);
				else
					throw new JposException(JposConst.JPOS_E_FAILURE,
						e.getMessage(), e);
				}
			}
		else
			{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		}

	/**
	 * Turns off a keyboard light by clearing its bit in the
	 * current light status.
	 *		
	 * Notes: <p><ul>
	 *      <li> CapsLock only turns off the system level LED.
	 *	</ul>
     */
	@SuppressWarnings("deprecation")
    protected void directIOTurnKbdLightOff(int[] data, Object obj)
		throws JposException
		{
    	if (data != null && data.length >= 1)
			{
			try
				{
				int command = data[0];		
				if (command == 205)
					{
					// caps lock light is set at system level
					CapsLock.setCapsLock(false);
					return;
					}
				else if (command == 203 ||
					command == 204)
					{
					if (command == 203)
						getPosDevice().ioctl(4715);
					else
						getPosDevice().ioctl(4717);
					return;
					}
					
				int[] iCurrState = new int[1];
				iCurrState[0] = 0;
				directIOGetKbdLightStatus(iCurrState, null);
				int iNewState = iCurrState[0];
				
				PosArg[] arg = new PosArg[1];
				arg[0] = new PosArg();
				switch(command)
					{				
					case 1:	
						{
						arg[0].setName("keyboardLightsOn");
						// The bit is cleared. Status 6 with command 4 writes 2, and status 2 with
						// command 4 writes 2.
						iNewState &= ~1;
						arg[0].setValue(iNewState);
						break;
						}
					case 2:	
						{
						arg[0].setName("keyboardLightsOn");
						iNewState &= ~2;
						arg[0].setValue(iNewState);
						break;							
						}
					case 4:
						{
						arg[0].setName("keyboardLightsOn");
						iNewState &= ~4;
						arg[0].setValue(iNewState);
						break;								
						}
					case 8:
						{
						arg[0].setName("keyboardLightsOn");
						iNewState &= ~8;
						arg[0].setValue(iNewState);
						break;
						}
					// 0 writes an empty mask whatever the current status is. The status is still
					// read first, so an offline device throws here too.
					case 0:	// all lights off
						{
						arg[0].setName("keyboardLightsOn");
						arg[0].setValue(0);
						break;
						}
					default:
						{
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
						}
					}
				getPosDevice().ioctl(305,
					arg);
				}
			catch (PosException e)
				{
				if (e.getErrorCode() == 317)
					throw new JposException(JposConst.JPOS_E_OFFLINE);
				else
					throw new JposException(JposConst.JPOS_E_FAILURE,
						e.getMessage(), e);
				}
			}
		else
			{
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
		}

	public void clearInput() throws JposException
		{
		}


	public void setAutoDisable(boolean autoDisable) throws JposException
		{
		}

	public void setDataEventEnabled(boolean dataEventEnabled) 
		throws JposException
		{
		}

	public void setEventTypes(int eventTypes) throws JposException
		{
		}	

	// Miscellaneous variables
	POSKeyboardMap kbdMap;
	/**
	 * Zero until open reads the map length. Zero means no translation.
	 */
	int kbdMapLen = 0;
	
	private class PosDeviceListener implements PosmKbdWmCharListener
		{
		/**
		 * flags bit 4 must be set for a message to be processed. All others are dropped with a
		 * message on stderr.
		 */
		public void posmKbdWmChar(short hwnd, short flags, byte ch)
			{
			// only key down messages are processed
			if ((flags & 4)
				!= 4)
				{
				System.err.println("no need to process...");
				return;
				}
			
			// convert key for sign extension to positive values
			int	keyValueSigned =	(int)(ch >= 0 ?	(int)(ch) : 256+ch);			
			int jposKey = keyTable[keyValueSigned];
			// flag 0x40 marks a key release
			int keyEventType = 
				(flags & 0x40) != 0x40 ?
				PPK_KE_DOWN : PPK_KE_UP;
			// Each device message is sent with a repeat count of 1 and no DirectIO data.
			processKey(jposKey, keyEventType, 1, 0);
			return;
			}
		}

    /**
     * Prepares the key data, translating it through the keyboard map
	 * if there is one, and defers to sendKey for the event posting.
     *
     * @param rawKey
	 * @param keyEventType
	 * @param repeatCount
	 * @param directIOData
     * @return true/false Flag whether key was processed
     */
	public boolean processKey(int rawKey, 
		int keyEventType, int repeatCount, int directIOData)
		{
		// Key-up events are dropped, returning false, when only key-down events are requested.
		if (keyEventType == PPK_KE_UP && serviceState.getEventTypes() == PPK_EVENTTYPES_DOWN)
			return false;
			
		if (kbdMapLen != 0)
			{
			// Each row is a key and event type pair, sent as its own event. This path returns true
			// even when no rows come back.
			int map[][] = kbdMap.lookupScancodes(rawKey, keyEventType);
			for (int i=0; i < map.length; i++)
				{
				sendKey(map[i][0],map[i][1],1,0);
				}
			return true;
			}
		else
			return sendKey(rawKey, keyEventType, 1, 0);
		}

    /**
     * Populates data structures to be put onto the event queue.
     *
     * @param rawKey The key data
     * @param keyEventType The key event type
     * @param repeatCount Number of data events to post
     * @param directIOData If not 0, the data of a DirectIOEvent to post
     * @return True
     */
	public boolean sendKey(int rawKey, 
		int keyEventType, int repeatCount, int directIOData)
		{
		// Auto disable happens under the state lock, before the events are queued. A failure to
		// disable is ignored and the events are still posted.
		synchronized(serviceState)
			{
			// if auto disable is true then now shut down the keyboard
			if (serviceState.getAutoDisable() == true)
				{
				try
					{ 
					// shut down the keyboard and indicate this to the client
					setDeviceEnabled(false);
					serviceState.setDeviceEnabled(false);
					} 
				catch (JposException e) 
					{ }
				}
			}
		
		// One DataEvent is queued per repeat. A failed post is swallowed and the loop continues.
		for (int i=0; i < repeatCount; i++)
			{
			try
				{
				POSSPOSKeyboardDataEvent oe = new POSSPOSKeyboardDataEvent(rawKey, keyEventType);
				getEventQueueManager().postEvent(oe);
				}
			catch(Exception e)
				{
				}
			}
		
		// The DirectIOEvent, with event number 0, is queued after the data events, and only for
		// non-zero data.
		if (directIOData != 0)
			{
			DirectIOEvent diob = 
				new DirectIOEvent(eventSource, 0, directIOData, null);
			try
				{
				getEventQueueManager().postEvent(diob);
				} 
			catch (Exception e)
				{
				}
			}
		
		// Always true, even if no event could be posted.
		return true;
		}

	/**
	 * Holds one key's data until the event queue fires it.
	 */
	private class POSSPOSKeyboardDataEvent 
		implements JposEventContainer, POSKeyboardConst
		{
		// Instance variables set by the constructor
		private DataEvent dataEvent;
		private int keyData;
		private int keyEventType;
		
		/** 
		 * Constructor
		 * @param keyData		The POSKeyboard key data.
		 * @param keyEventType	The POSKeyboard key event type.
		 */
		public POSSPOSKeyboardDataEvent(int keyData, int keyEventType)
			{
			// The DataEvent status is always 0. The key itself travels through the service state
			// in prepareToFire.
			this.dataEvent = 
				new DataEvent(eventSource, 0);
			this.keyData = keyData;
			this.keyEventType = keyEventType;
			}
		
		public JposEvent getJposEvent() { return dataEvent; }

		/**
		 * Updates the key data and key event type in the POSKeyboard State object.
		 */
		public void prepareToFire()
			{
			// The key data is written under the same lock sendKey uses, right before delivery, so
			// the state shows the values of the event being fired.
			synchronized(serviceState)
				{
				try
					{
					serviceState.setPOSKeyData(keyData);
					serviceState.setPOSKeyEventType(keyEventType);
					} 
				catch (Exception e)
					{
					}
				}
			}

		public void doneFiring() {}
		}
	}
