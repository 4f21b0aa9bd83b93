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
 * LineDisplay Service Implementation for APA.
 */


public class LineDisplayApaImp extends POSSLineDisplayServiceImp
         implements PosDef, Display, LineDisplayServiceImp, LineDisplayConst
{
    protected LineDisplayApaImp(DeviceServiceAbstraction sa) throws JposException
    {
        super(sa);
    }

    /**
     * Display buffer
     *   - track what chars have been been put on the screen
     */
    public int putDisplayBuffer(int[] rowChar, int[] columnChar,
                                byte[] buffer, int start) throws JposException
    {
        // rowChar and columnChar are one-element arrays, so a position moved by a wrap is seen by
        // the caller. The method returns 1 when the trail byte was stored as well, otherwise 0.
        int result = 0;

        if (be.isDBCSCodePage())
        {
            // A two-byte character needs two cells, so a lead byte in the last column wraps. With
            // 20 columns, a lead byte at column 19 moves to column 0 of the next row. If it is
            // already on the last row, the text scrolls up one line instead.
            if(be.isDBCSLeadByte(buffer[start])
                && columnChar[0] > serviceState.getColumns()-2)
            {
                if(rowChar[0] < (serviceState.getRows()-1))
                    rowChar[0]++;
                else
                    scrollText(1, 1);
                columnChar[0] = 0;
            }

            lineAnalyze(columnChar[0], rowChar[0], buffer[start]);

            // A lead byte that ends the buffer has no trail byte. Only the lead byte is stored and
            // 0 is returned.
            if(buffer.length > start +1 && be.isDBCSLeadByte(buffer[start]))
            {
                displayBuffer[rowChar[0]][columnChar[0]+1] = (char)(buffer[start+1] );
                result = 1;
            }
        }
        // Bytes above 0x7F sign-extend in the char cast, so 0x81 becomes 0xFF81. The byte casts in
        // lineAnalyze truncate it back to 0x81, so the lead-byte test still holds.
        displayBuffer[rowChar[0]][columnChar[0]] = (char) (buffer[start]);

        return result;
    }

    /**
     * Blanks out DBCS characters that would be split by writing at the given column.
     * @param columnChar
     * @param rowChar
     * @param buffer
     */
    void lineAnalyze(int columnChar, int rowChar, byte buffer)
    {
        // The loop walks the row from column 0 and steps over the byte after each lead byte. This
        // keeps i on character starts up to the target column.
        int i;
        for(i=0 ;i<columnChar; i++)
        {
            if(be.isDBCSLeadByte((byte)displayBuffer[rowChar][i]))
            {
                // A lead byte just left of the target column would lose its trail byte to the new
                // write, so both of its cells are blanked.
                if(i+1 == columnChar)
                {
                    displayBuffer[rowChar][i] =' ';
                    displayBuffer[rowChar][i+1] = ' ';
                    break;
                }
                i++;
            }
        }

        // If the target cell holds a lead byte, the overwrite orphans its trail, so the trail is
        // blanked. Otherwise a lead byte at column+1, which a two-byte write covers, has its trail
        // at column+2 blanked.
        if(be.isDBCSLeadByte((byte)displayBuffer[rowChar][columnChar]))
            displayBuffer[rowChar][columnChar+1] = ' ';
        else if(columnChar+2 <serviceState.getColumns()
            && be.isDBCSLeadByte((byte)displayBuffer[rowChar][columnChar+1]))
            displayBuffer[rowChar][columnChar+2] = ' ';
    }

    /**
     * This method sets the attribute of the specified character(s) on the display.
     */
    public void setDescriptor(int row, int on) throws JposException
    {
        Tracer.trace(4, "LineDisplayApaImp", "setDescriptor(" + row + ", " + on + ")", "Entry");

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

        // Bits start at 4, and rows above 11 skip four more. Row 0 uses bit 4, row 11 uses bit 15
        // and row 12 uses bit 20.
        int mask = 1 << row << 4;
        if (row > 11)
            mask <<= 4;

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
