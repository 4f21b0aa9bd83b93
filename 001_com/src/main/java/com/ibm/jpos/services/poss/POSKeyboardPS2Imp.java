package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.poss.PS2Keyboard;

import jpos.JposConst;
import jpos.JposException;

/**
 * POSKeyboard Service Implementation for PS/2 Keyboards.
 */
public final class POSKeyboardPS2Imp extends POSSPOSKeyboardServiceImp {

    /**
     * Constructs the POSKeyboard Service Implementation for PS/2 Keyboards
     *
     * @param _sa
     *            Device Service Abstraction
     */
    protected POSKeyboardPS2Imp(DeviceServiceAbstraction _sa)
    throws JposException {
        super(_sa);
    }

    /**
     * This method enables/disables the device for input.
     *
     * @param value
     *            True enables the device, false disables the device.
     *
     * @exception JposException
     *                JPOS_E_FAILURE (Hooking or unhooking the keyboard failed.)
     */
    public void setDeviceEnabled(boolean value) throws JposException {
        // Chain up to the superclass
        super.setDeviceEnabled(value);

        boolean status = true;

        // Enabled state is read from serviceState after the superclass call. The hook is added
        // only when enabling from disabled and removed only when disabling from enabled. A call
        // that repeats the current state leaves status true and does nothing.
        if (value && !serviceState.getDeviceEnabled())
            status = PS2Keyboard.hookKeyboard(this, keyTable);
        else if (!value && serviceState.getDeviceEnabled())
            status = PS2Keyboard.unhookKeyboard();


        if (!status)
            //Hooking or unhooking the PS/2 keyboard failed
            throw new JposException(JposConst.JPOS_E_FAILURE);
    }

    protected void makePOSKeyboardMap(String mapName) {
        kbdMap = new SystemPOSKeyboardMap(mapName);
    }
}
