package com.ibm.jpos.services;

import jpos.JposException;

/**
 *      This is where the specific IBM MICR support is implemented.
 */
public final class IBM4610MICR extends MICRService
{
    /**
     *  Provide the default Service State.
     */
    public IBM4610MICR()
    {
        // No implementation object is passed. The State class below supplies the device
        // description properties.
        super(null);
        setDeviceServiceState(new State());
    }

    /*
     *  Provide the Service State capability checking.
     */ 
    private class State extends MICRServiceState
    {

        /**
         * Sets the device description properties.
         */
        synchronized void initProperties()
                throws JposException
        {
            // The base defaults are set first, so the descriptions below overwrite them.
            super.initProperties();

            setDeviceServiceDescription(MICRServiceMsg.MICR_JCOMM_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(MICRServiceMsg.MICR_JCOMM_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(MICRServiceMsg.MICR_JCOMM_PHYSICAL_DEVICE_NAME);
        }
    }
}
