package com.ibm.jpos.services;

import jpos.JposException;

/**
 *      This is where the specific IBM CashDrawer support is implemented.
 */
public final class IBM4610CashDrawer extends CashDrawerService
{
    /**
     *  Provide the default Service State.
     */
    public IBM4610CashDrawer()
    {
        // No implementation object is passed. The state installed on the next line supplies this
        // device's properties.
        super(null);
        setDeviceServiceState(new State());
    }

    /**
     *  Provide the Service State capability checking.
     */ 
    private class State extends CashDrawerServiceState
    {
        public synchronized boolean getCapStatus()
        {
            // Drawer status reporting is always advertised.
            return true;
        }

        /**
        * Sets the device description properties.
        */
        synchronized void initProperties()
                throws JposException
        {
            // The base defaults are set first, so the device descriptions below overwrite them.
            super.initProperties();

            setDeviceServiceDescription(CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(CashDrawerServiceMsg.IBMCASHDRAWER_JCOMM_PHYSICAL_DEVICE_NAME);
        }
    }
}
