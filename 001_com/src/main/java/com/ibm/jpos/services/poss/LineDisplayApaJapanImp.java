/*
 * Adds two direct IO commands to the APA line display. Command 0 downloads a font file and command
 * 1 writes a raw string. Each command switches the device to displayMode 128 through ioctl 305,
 * writes, and then sets displayMode back to 0. A device error code of 317 becomes JPOS_E_OFFLINE,
 * and any other device error becomes JPOS_E_FAILURE.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;

import jpos.JposConst;
import jpos.JposException;

/**
 * LineDisplay Service Implementation for APA Japan.
 */


public class LineDisplayApaJapanImp extends LineDisplayApaImp
          
{
    public static final String VFD_FONT         = "IBMPosVFDFont";
    /**
     * One font block is 512 bytes, and the file buffer holds at most 2048 blocks, which is
     * 1,048,576 bytes.
     */
    public static final int    ROM_BLOCK_SIZE   = 512;
    public static final int    ROM_BLOCK_MAX    = 2048;

    protected LineDisplayApaJapanImp(DeviceServiceAbstraction sa)throws JposException
    {
        super(sa);
    }

    /**
     * Main entry IO to the native implementation for direct IO.
     * @param command
     * @param data
     * @param object
     * @throws JposException
     */
    public void directIO(int command, int[] data, Object object) throws JposException
    {
        Tracer.trace(4, "LineDisplayApaImp", "directIO(" + command + ")", "Entry");

        serviceState.isOpenClaimEnable();

        switch (command)
        {
        // The object is cast to String for both commands, so any other type fails with a
        // ClassCastException before the device is touched.
        case 0:
            doDirectIODownloadFont((String)object);
            break;
        case 1:
            doDirectIOInRawMode((String)object);
            break;
        default:
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        Tracer.trace(4, "LineDisplayApaImp", "directIO()", "Exit");
    }

    /**
     * Writes the given data to the display in raw mode.
     * @param dataString
     */
    void doDirectIOInRawMode(String dataString) throws JposException
    {
        try
        {
            PosArg arg[] = new PosArg[1];
            arg[0] = new PosArg("displayMode", 128);
            getPosDevice().ioctl(305, arg);

            // If the write fails, displayMode 0 is restored on a best-effort basis. A failure of
            // that restore is ignored so that the original write error is the one rethrown and
            // converted below.
            try
            {
                getPosDevice().write(dataString);
            }
            catch (PosException we)
            {
                arg[0] = new PosArg("displayMode", 0);
                try
                {
                    getPosDevice().ioctl(305, arg);
                }
                catch (PosException ignored)
                {
                }
                throw we;
            }

            arg[0] = new PosArg("displayMode", 0);
            getPosDevice().ioctl(305, arg);
        }
        catch(PosException pe)
        {
            if (pe.getErrorCode()== 317)
                throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);

            throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
        }
    }

    /**
     * Downloads a font file to the display.
     * @param fileName
     */
    void doDirectIODownloadFont(String fileName) throws JposException
    {
        FileInputStream is = null;
        try
        {
            //prepare data for downloading font
            is = new FileInputStream(	fileName);
            byte [] fontBlock  = new byte [ROM_BLOCK_MAX * ROM_BLOCK_SIZE];
            // Each write sends 515 bytes: a 3-byte header followed by one 512-byte block.
            byte [] fontBuffer = new byte [ROM_BLOCK_SIZE + 3];
            is.read(fontBlock);

            //validate identifier
            String vfdFont = new String(fontBlock, 0, VFD_FONT.length());
            // The first 13 bytes must spell VFD_FONT. This check throws before any ioctl, so a
            // rejected file leaves the display mode unchanged. The JposException is not caught
            // below; only the finally block runs.
            if(!VFD_FONT.equals(vfdFont))
                throw new JposException(JposConst.JPOS_E_ILLEGAL);

            PosArg arg[] = new PosArg[1];
            //set mode to raw print mode
            arg[0] = new PosArg("displayMode", 128);
            getPosDevice().ioctl(305, arg);

            //send codes for mode transition
            getPosDevice().write("" + (char)0xa1 + (char)2 );
            getPosDevice().write("" + (char)0xa9 + (char)0 );

            //add code to the header of fontBuffer
            fontBuffer[0] = (byte)0xa8;

            //extract write font size
            int wLenByte = fontBlock[250];
            // The block count is read big-endian from bytes 250 and 251. Byte 251 is masked with
            // 0xff so that a value such as 0x80 adds 128 rather than -128. For example, bytes 0x01
            // and 0x00 give 256 blocks.
            int wLenWord = wLenByte << 8 ;
            wLenByte = fontBlock[251];
            wLenByte = wLenByte & 0xff;
            int wLen = wLenWord | wLenByte;

            //Write to device
            for(int i=0; wLen > i; i++)
            {
                //add block address to fontBuffer
                fontBuffer[1] = (byte)(i >> 8);
                // Bytes 1 and 2 carry the block index high byte first. Block 300 (0x12C) gives
                // 0x01 and 0x2C, and its data is copied from offset 300 * 512 = 153600.
                fontBuffer[2] = (byte)i;

                //add data to fontBuffer
                for(int j=0; ROM_BLOCK_SIZE > j; j++)
                    fontBuffer[3+j] = fontBlock[i*ROM_BLOCK_SIZE + j];
                getPosDevice().write(fontBuffer, fontBuffer.length);
            }
            getPosDevice().write("\0@");

            //Set mode to ticket mode
            arg[0] = new PosArg("displayMode", 0);
            getPosDevice().ioctl(305, arg);
        }
        catch (FileNotFoundException fe)
        {
            // FileNotFoundException is a subclass of IOException, so this catch must come first. A
            // missing file maps to JPOS_E_NOEXIST, and every other read or close-time IO error
            // maps to JPOS_E_ILLEGAL.
            throw new JposException(JposConst.JPOS_E_NOEXIST);
        }
        catch (IOException e)
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        catch(PosException pe)
        {
            if (pe.getErrorCode()== 317)
                throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);

            throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
        }
        finally
        {
            // The stream is closed on every path, including a rejected identifier, and a failure
            // to close is ignored.
            if (is != null)
            {
                try
                {
                    is.close();
                }
                catch (IOException e)
                {
                }
            }
        }
    }

}
