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
 * LineDisplay Service Implementation for ANOP20.
 */


public class LineDisplayAnop20Imp extends POSSLineDisplayServiceImp
         implements PosDef, Display, LineDisplayServiceImp, LineDisplayConst
{
    protected LineDisplayAnop20Imp(DeviceServiceAbstraction sa) throws JposException
    {
        super(sa);
    }

    /**
     * This method sets the attribute of the specified character(s) on the display.
     */
    public void setDescriptor(int row, int on) throws JposException
    {
        Tracer.trace(4, "LineDisplayAnop20Imp", "setDescriptor(" + row + ", " + on + ")", "Entry");

        // The device reads all lights as one value, and the write sends the whole value back. The
        // current state is read first so that only this row's bit changes.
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

        // Rows above 9 skip six bits. Row 3 uses bit 3, row 9 uses bit 9, row 10 uses bit 16 and
        // row 11 uses bit 17.
        int mask = 1 << row;
        if (row > 9)
            mask <<= 6;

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

    }

}
