/*
 * Describes a POS printer with receipt and slip stations. It installs an inner State whose
 * capability getters report true and whose initProperties loads fixed starting values. The
 * constructor passes null to POSPrinterService and then replaces the service state with this
 * State. It differs from IBM4610EPOSPrinter in not overriding receipt 180-degree rotation and in
 * capping the receipt width list at 48 characters.
 */
package com.ibm.jpos.services;

import jpos.JposException;

/**
 *      This is where the specific IBM POSPrinter support is implemented.
 */


public class IBM4610POSPrinter extends POSPrinterService
{
    private static final int   CAP_CHARACTER_SET = 1;

    /**
     *  Provide the default Service State.
     */

    public IBM4610POSPrinter()
    {
       super(null);
       // The state is swapped right after super(null), so property queries see the overrides
       // below.
       setDeviceServiceState(new State());
    }

    /*
     *  Provide the Service State capability checking.
     */ 
    private class State extends POSPrinterServiceState
    {

        public boolean getCapRecPresent()        { return true; }
        /**
         * Both stations are reported present, which matches the slip properties set in
         * initProperties.
         */
        public boolean getCapSlpPresent()        { return true; }
    
        public boolean getCapTransaction()       { return true; }
        public boolean getCapConcurrentRecSlp()  { return true; }
        public boolean getCapCoverSensor()       { return true; }
        public boolean getCapSlpEmptySensor()    { return true; }
        public boolean getCapRecPapercut()       { return true; }
        public boolean getCapSlpBold()           { return true; }
        public boolean getCapRecBold()           { return true; }
        public boolean getCapRecUnderline()      { return true; }
        public boolean getCapRecDhigh()          { return true; }
        public boolean getCapRecDwide()          { return true; }
        public boolean getCapRecDwideDhigh()     { return true; }
        public boolean getCapRecStamp()          { return true; }
        public boolean getCapSlpDhigh()          { return true; }
        public boolean getCapSlpDwide()          { return true; }
        public boolean getCapSlpDwideDhigh()     { return true; }
        public boolean getCapRecBarCode()        { return true; }
        public boolean getCapRecBitmap()         { return true; }
        public boolean getCapSlpBitmap()         { return true; }
        /**
         * getCapRecRotate180 is not overridden here, so that capability comes from the base state.
         */
        public boolean getCapSlpFullslip()       { return true; }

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
        // established by it; the default set, 437, is the first entry of the list below.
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
        // The list stops at 48, and the default of 44 is one of its entries.
        setRecLineCharsList("34,44,48");
        setRecLineChars(44);
        setRecLineHeight(20);
        setRecLineSpacing(34);
        setRecLinesToPaperCut(5);
        setRecLineWidth(576);

        setRecNearEnd(false);

        setRecSidewaysMaxChars(256);
        setRecSidewaysMaxLines(18);
        setSlpBarCodeRotationList("");

        setSlpEmpty(false);

        setSlpLetterQuality(false);
        setSlpLineHeight(4);
        setSlpLineCharsList("37,38,42,47,52");
        // The default slip width of 47 is the fourth entry of the list above.
        setSlpLineChars(47);
        setSlpLinesNearEndToEnd(0);
        setSlpLineWidth(474);
        setSlpLineSpacing(8);
        setSlpMaxLines(0);

        setSlpNearEnd(false);

        setSlpSidewaysMaxChars(147);
        setSlpSidewaysMaxLines(25);

        // PhysicalDevice properties
        setDeviceServiceDescription( POSPrinterServiceMsg.IBM4610_JCOMM_DEVICE_SERVICE_DESCRIPTION );
        // Descriptions and name come from the IBM4610 message constants, distinct from the E and
        // SST variants.
        setPhysicalDeviceDescription( POSPrinterServiceMsg.IBM4610_JCOMM_PHYSICAL_DEVICE_DESCRIPTION );
        setPhysicalDeviceName( POSPrinterServiceMsg.IBM4610_JCOMM_PHYSICAL_DEVICE_NAME );
    }

    } // end private State
}
