/*
 * Describes a receipt-only POS printer. It installs an inner State whose capability getters report
 * true for receipt features only, and whose initProperties sets receipt and general defaults but
 * no slip values. The constructor passes null to POSPrinterService and then swaps in this State.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 *      This is where the specific IBM POSPrinter support is implemented.
 */


public class IBM4610SSTPOSPrinter extends POSPrinterService
{
    private static final int   CAP_CHARACTER_SET = 1;

    /**
     *  Provide the default Service State.
     */

    public IBM4610SSTPOSPrinter()
    {
        super(null);
        // Replacing the state right after super(null) makes property queries see the receipt-only
        // overrides.
        setDeviceServiceState(new State());
    }

    private class State extends POSPrinterServiceState
    {
        // Receipt station only; no slip capabilities are reported.

        public boolean getCapRecPresent()        { return true; }

        public boolean getCapTransaction()       { return true; }
        public boolean getCapCoverSensor()       { return true; }
        public boolean getCapRecPapercut()       { return true; }
        public boolean getCapRecBold()           { return true; }
        public boolean getCapRecUnderline()      { return true; }
        public boolean getCapRecDhigh()          { return true; }
        public boolean getCapRecDwide()          { return true; }
        public boolean getCapRecDwideDhigh()     { return true; }
        public boolean getCapRecRotate180()      { return true; }
        public boolean getCapRecBarCode()        { return true; }
        public boolean getCapRecBitmap()         { return true; }
        public boolean getCapRecStamp()          { return true; }

        /**
         * Sets the initial printer properties.
         */
        synchronized void initProperties() throws JposException
        {
            // DeviceService properties
            setDeviceServiceVersion(1005134);
            // Device properties
            setAsyncMode(false);
            // This override does not call super.initProperties, so only the values set here are
            // established by it.
            setCharacterSet(437);
            setCharacterSetList("437,858,860,863,865,998,999");
            setCoverOpen(false);
            setErrorLevel(1);
            setErrorStation(2);
            setErrorString("");
            setFlagWhenIdle(false);
            setFontTypefaceList("");
            setMapMode(1);
            setOutputID(0);
            setRotateSpecial(1);
            setRecBarCodeRotationList("0");

            setRecEmpty(false);

            setRecLetterQuality(false);
            // The default of 44 is an entry of this list, which includes 57 as in the E model.
            setRecLineCharsList("34,44,48,57");
            setRecLineChars(44);
            setRecLineHeight(20);
            setRecLineSpacing(34);
            setRecLinesToPaperCut(5);
            setRecLineWidth(576);

            setRecNearEnd(false);

            setRecSidewaysMaxChars(256);
            // No slip setters follow, so slip properties keep whatever values the base state gives
            // them.
            setRecSidewaysMaxLines(18);


            // PhysicalDevice properties
            setDeviceServiceDescription( POSPrinterServiceMsg.IBM4610SST_JCOMM_DEVICE_SERVICE_DESCRIPTION );
            // Descriptions and name come from the IBM4610SST message constants.
            setPhysicalDeviceDescription( POSPrinterServiceMsg.IBM4610SST_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
            setPhysicalDeviceName( POSPrinterServiceMsg.IBM4610SST_JCOMM_PHYSICAL_DEVICE_NAME );
        }
    } // end private State
}
