/*
 * Sets up a keylock service: the constructor passes null to KeylockService and installs an inner
 * State whose initProperties runs the base initialisation, then replaces the description strings
 * and sets key position 2 with a position count of 5.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 *      This is where the specific IBM Keylock support is implemented.
 */

public final class IBM4674Keylock extends KeylockService
{
    /**
     * Provide the default Service State.
     */
    public IBM4674Keylock()
    {
        super(null);
        setDeviceServiceState(new State());
    }

    private class State extends KeylockServiceState
    {
        synchronized void initProperties()
                throws JposException
        {
            // Calling super first lets the values set afterwards override any the base sets.
            super.initProperties();

            setDeviceServiceDescription(KeylockServiceMsg.IBMDBCSKEYLOCK_DEVICE_SERVICE_DESCRIPTION);
            setPhysicalDeviceDescription(KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_DESCRIPTION);
            setPhysicalDeviceName(KeylockServiceMsg.IBMDBCSKEYLOCK_PHYSICAL_DEVICE_NAME);
            setKeyPosition(2);
            setPositionCount(5);
        }
    }
}
