package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;

import jpos.JposException;

/**
 * POSKeyboard Service Implementation for DBCS Keyboards.
 */
public class DBCSPOSKeyboardImp extends POSSPOSKeyboardServiceImp {

    /**
     * Constructs the POSKeyboard Service Implementation for DBCS Keyboards
     *
     * @param _sa
     *            Device Service Abstraction
     */
    protected DBCSPOSKeyboardImp(DeviceServiceAbstraction _sa)
    throws JposException {
        super(_sa);
    }

    public synchronized void deleteImp() throws JposException {
        // Chain up to the superclass
        super.deleteImp();
    }

    /**
     * The map class is what differs between keyboard services. This service builds a
     * NonSystemPOSKeyboardMap, while the PS/2 service builds a SystemPOSKeyboardMap.
     */
    protected void makePOSKeyboardMap(String mapName) {
        kbdMap = new NonSystemPOSKeyboardMap(mapName);
    }
}
