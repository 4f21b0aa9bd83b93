/*
 * RS-485 POS keyboard service that refuses a claim when the keyboard on its configured port has
 * reported subtype 12. An inner listener, registered with PosSubsystem in the constructor and
 * removed in deleteImp, records the subtype from device-online events for classes 28 and 29. open
 * reads the configured device number, and claim compares it with those recorded subtypes before
 * chaining up.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.poss.PosSubsystem;
import com.ibm.poss.SystemEventListener;

import jpos.JposException;
import jpos.services.EventCallbacks;

/**
 * POSKeyboard Service Implementation for RS-485 Keyboards.
 */
public final class POSKeyboardRS485Imp extends POSSPOSKeyboardServiceImp {

    private class POSKeyboardSystemEventListener implements SystemEventListener {

        public void posmSysDeviceOffline(
            int class1,
            int devNum,
            int devType,
            byte class2,
            byte subtype) {
        }

        public void posmSysDeviceOnline(
            int class1,
            int devNum,
            int devType,
            byte class2,
            byte subtype) {
            // Only classes 28 and 29 are tracked. Offline events change nothing, so the last
            // subtype seen online stays in effect.
            if (class1 == 28)
                deviceSubtype_A = subtype;
            else if (class1 == 29)
                deviceSubtype_B = subtype;
        }
    }

	/**
	 * A value of -1 means no online event has been seen for that class yet, so claim cannot refuse
	 * on that port.
	 */
	private int deviceSubtype_A = -1;
	private int deviceSubtype_B = -1;
	/**
	 * This stays 0 until open runs; 0 matches neither 28 nor 29, so a claim check made before open
	 * passes.
	 */
	private int deviceNumber;
	private POSKeyboardSystemEventListener systemEventListener;
	
    /**
     * Constructs the POSKeyboard Service Implementation for RS-485 Keyboards
     *
     * @param _sa
     *            Device Service Abstraction
     */
    protected POSKeyboardRS485Imp(DeviceServiceAbstraction _sa)
        throws JposException{
        super(_sa);

        // Registering here, rather than in open, lets subtypes be recorded before the device is
        // opened.
        systemEventListener = new POSKeyboardSystemEventListener();
        PosSubsystem.addSystemEventListener(
            systemEventListener);
    }

    public synchronized void deleteImp() throws JposException {
        // Chain up to the superclass
        super.deleteImp();

        PosSubsystem.removeSystemEventListener(
            systemEventListener);
    }

    public void open(String logicalName, EventCallbacks cb)
        throws JposException {
        // Integer.decode accepts decimal, "0x" or "#" hex forms, so "28" and "0x1C" both select
        // class 28. If decoding throws, super.open is never reached.
        deviceNumber = Integer.decode(
            (String) getJposEntry().getPropertyValue("posNdeviceNumber")
                ).intValue();

        super.open(logicalName, cb);
    }

    /**
     * The check runs before super.claim, so a refused claim never reaches the superclass. For
     * example, with device number 29 and a class 29 online event that reported subtype 12, the
     * claim throws error 108.
     */
    public void claim(int timeout) throws JposException {
        // Refuse to claim when the keyboard on the configured port reports subtype 12
        if ((deviceNumber == 28 && deviceSubtype_A == 12)
            || (deviceNumber == 29 && deviceSubtype_B == 12))
            throw new JposException(
                108);

        super.claim(timeout);
    }

    protected void makePOSKeyboardMap(String mapName) {
        kbdMap = new NonSystemPOSKeyboardMap(mapName);
    }
}
