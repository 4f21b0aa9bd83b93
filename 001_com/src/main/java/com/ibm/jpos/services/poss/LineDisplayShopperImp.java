package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.LineDisplayServiceImp;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Display;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposConst;
import jpos.JposException;
import jpos.LineDisplayConst;

/**
 * LineDisplay Service Implementation for Shopper.
 */


public class LineDisplayShopperImp extends POSSLineDisplayServiceImp
         implements PosDef, Display, LineDisplayServiceImp, LineDisplayConst
{
    protected LineDisplayShopperImp(DeviceServiceAbstraction sa)
        throws JposException
    {
        super(sa);
    }

    /**
     * This method sets the attribute of the specified character(s) on the display.
     */
    public void setDescriptor(int row, int on) throws JposException
    {
        Tracer.trace(4, "LineDisplayShopperImp", "setDescriptor(" + row + ", " + on + ")", "Entry");

        // The lights are read first because the write replaces them all at once. Only the bit for
        // this row is changed.
        PosArg[] posDeviceArgs = new PosArg[1];
        posDeviceArgs[0] = new PosArg("displayLightsOn", 0);

        // Call ioctl to find out which light is on/off currently
        try {
            getPosDevice().ioctl(302, posDeviceArgs);
        }
        catch (PosException e) {
            if (e.getErrorCode()== 317)
                throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);

            throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
        }

        // Pull out the current state of all the displayLightsOn
        int lightsOn = ((Integer)((PosArg)posDeviceArgs[0]).getValue()).intValue();

        // The row number is used directly as the bit, with no gaps: row 0 is bit 0 and row 5 is
        // 0x20.
        int mask = 1 << row;
        if (on == 0)
            lightsOn &= ~mask;
        else
            lightsOn |= mask;

        // Set up the argument
        posDeviceArgs[0] = new PosArg("displayLightsOn", lightsOn);

        // Call ioctl to turn on/off the light
        try {
            getPosDevice().ioctl(305, posDeviceArgs);
        }
        catch (PosException e) {
            if (e.getErrorCode()== 317)
                throw new JposException(JposConst.JPOS_E_OFFLINE, e.getMessage(), e);

            throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
        }

        Tracer.trace(4, "LineDisplayShopperImp",
                "setDescriptor()", "Exit");
    }
}
