package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * Title:        SRA 4689 POSS POSPrinter Service Class Implementation
 * Description:  Scalable DeviceService for POS Printers for the SRA 4689 printers.
 */
public class POSPrinter4689Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
    private static final String className = "POSPrinter4689Imp";

    /**
     * Created in open and null until then; getPrintDataCompiler and
     * doDirectIOPrintDownloadedMessage need open to have run.
     */
    private POSPrinter4689POSSPrintDataCompiler printDataCompiler = null;

    protected POSPrinter4689Imp(DeviceServiceAbstraction posDeviceService) throws JposException {
        super(posDeviceService);
    }

    /*--------------------------------------------------------------------------*/
    /*                         Init / Exit Processing                           */
    /*--------------------------------------------------------------------------*/
    public void open(String logicalName, EventCallbacks eventCbs) throws JposException
    {
        Tracer.trace(4, className, "open(" + logicalName + ")", "Entry");

        super.open(logicalName, eventCbs);

        // Built only after super.open returns, so a failed open leaves no compiler.
        this.printDataCompiler = new POSPrinter4689POSSPrintDataCompiler(
                (POSPrinterServiceState)getDeviceServiceState());

        Tracer.trace(4, className, "open()", "Exit");
    }


    /*--------------------------------------------------------------------------*/
    /*                           Jpos Interface Processing                      */
    /*--------------------------------------------------------------------------*/
    public synchronized void setJrnLineHeight(int height) throws JposException
    {
        // Line height cannot be set on 4689
    }

    /**
     * These setters discard the value without raising an error, so the line height and spacing
     * properties keep their previous values.
     */
    public synchronized void setJrnLineSpacing(int lines) throws JposException
    {
        // Line spacing cannot be set on 4689
    }

    public synchronized void setRecLineHeight(int height) throws JposException
    {
        // Line height cannot be set on 4689
    }

    public synchronized void setRecLineSpacing(int lines) throws JposException
    {
        // Line spacing cannot be set on 4689
    }

    /*--------------------------------------------------------------------------*/
    /*                       Printer Hardware Interaction                       */
    /*--------------------------------------------------------------------------*/
    protected PrintDataCompiler getPrintDataCompiler()
    {
        return(printDataCompiler);
    }

   /**
    * Perform DirectIOFlipCheck.
    */
   void doDirectIOFlipCheck() throws JposException
   {
      // Not supported on the 4689

   }

   /**
    * Process the DirectIOPrintDownloadedBitmap command
    *
    * @param index the bitmap index
    * @param directIOBitmapInfo contains the alignment of the bitmap
    */
   void doDirectIOPrintDownloadedBitmap(int index, DirectIOBitmapInfo directIOBitmapInfo) throws JposException
   {
      // Not supported on the 4689

   }


    /**
     * Process the DirectIOPrintDownloadedMessages command
     * Clears both logos.
     *
     * @param logoIndex
     */
    void doDirectIOPrintDownloadedMessage(int logoIndex) throws JposException
    {
        // logoIndex is ignored, and both logos are always cleared.
        printDataCompiler.setLogo(1, "");
        printDataCompiler.setLogo(2, "");
    }

    /*--------------------------------------------------------------------------*/
    /*                       Local Printer Processing                           */
    /*--------------------------------------------------------------------------*/
    /**
     * Perform RotatePrint method.
     *
     * @param rotatePrintData    the station and how to rotate
     * @exception JposException
     */
    public void processRotatePrint(RotatePrintData rotatePrintData) throws JposException
    {
       Tracer.trace(4, className, "processRotatePrint()", "Entry");

       // The superclass handles the rotation first; the receipt case below only adjusts line
       // spacing afterwards.
       super.processRotatePrint(rotatePrintData);

       switch (rotatePrintData.getStation())
       {
          case PTR_S_RECEIPT:
             /* 4689 control emulation for line spacing */
             switch (rotatePrintData.getRotation())
             {
                case PTR_RP_NORMAL:
                   setRecLineSpacing(serviceState.getRecLineSpacing());
                   Tracer.trace(4, className, "processRotatePrint()", "Exit");
                   return;

                case PTR_RP_RIGHT90:
                   setRecLineSpacing(15);
                   Tracer.trace(4, className, "processRotatePrint()", "Exit");
                   return;

                default: // other rotations
                   Tracer.trace(4, className, "processRotatePrint()", "Exit");
                   return;
             }

          default:
             break; // fall through to exit
       }

       Tracer.trace(4, className, "processRotatePrint()", "Exit");
    }

    // --------------------------------------------------------------------
    // Below are the methods that must be implemented
    // for the Scaleable POSS Service
    // --------------------------------------------------------------------

    public void checkMode(int station, int mode) throws JposException
    {
        /* Only mode 16 is supported on the 4689 */
        if (mode == 16)
          return;

        // checkMode accepts only mode 16, the same mode passed to validateBitmap in
        // doDirectIOSetStamp.
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    public void clearBitmaps() throws JposException
    {
        if (printBitmapUtil != null)
        {
            // Only the index goes back to 1; nothing is sent to the printer.
            printBitmapUtil.bitmapIndex = 1;
        }
    }

    public void clearMessages() throws JposException
    {
        if (printBitmapUtil != null)
        {
            printBitmapUtil.messageIndex = 1;
        }
    }

    void doSelectResidentCharacterSet() throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    void doSelectUserDefinedCharacterSet() throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    void doEraseUserDefinedCharacterSet(int characterCode) throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    void doSelectCodePage(int codePage) throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    protected int getDefaultCodePage() throws JposException
    {
       // The code page is fixed at 932; setCodePage ignores its argument and doSelectCodePage
       // throws.
       return 932;
    }

    protected int getCodePage() throws JposException
    {
       return 932;
    }

    protected void setCodePage(int codePage) throws JposException
    {
    }
    
    /**
     * Fonts are matched per station in the compiler's getPrologueBytes, so each station has
     * exactly one font to choose from.
     */
    protected PrinterFont[] getPrinterFonts() throws JposException
   {
      Tracer.trace(4, className, "getPrinterFonts()", "Entry");
      PrinterFont[] thePrinterFonts = null;

      /* One font for the receipt station and one for the journal station */
      thePrinterFonts = new PrinterFont[] {
            new PrinterFont(2, 32, 576, 1, 0, 32), // Font A
            new PrinterFont(1, 32, 474, 1, 0, 32),   // Font B
         };

      Tracer.trace(4, className, "getPrinterFonts()", "Exit");
      return(thePrinterFonts);
   }

    /**
     * Perform DownloadData method.  See JavaPOS doc for more details.
     *
     * @param type              the type of image to download (PTR_BCS_Codabar, PTR_BMT_BMP, etc.).
     * @param data              the String containing the image's data to download
     * @param humanReadable     how the human readable field is printed (PTR_BC_TEXT_BELOW, PTR_BC_TEXT_NONE, etc.)
     * @param height            the height passed on to the download cache
     * @exception JposException
     */
    public void downloadData (int type, String data, int humanReadable, int height) throws JposException
    {
        Tracer.trace(4, className, "downloadData(" + type + ", " + data + ", " + humanReadable + ", " + height + ")", "Entry");

        /* Cut the data at an ESC F terminator */
        int indx = data.indexOf("\u001bF");
        // Data is cut only when ESC F appears after position 0; a leading ESC F is kept and sent
        // with the rest.
        if (indx > 0)
        try
        {
            data = new String(data.substring(0,indx));
        } 
        catch (Exception e) {}

        /* Create a data string to be used */
        byte[] tData = new byte[data.length()];
        // Each char is cast to a byte, so only its low 8 bits reach the printer; chars above 0xFF
        // lose their high byte.
        for(int i = 0; i < tData.length; i++)
            tData[i] = (byte) data.charAt(i);

        try
        {
            // The values read into these three arguments are written back after the download to
            // restore the station, mode and alignment.
            PosArg[] posArgs = new PosArg[3];
            
            /*-----------------------------------------------------------------*/
            /* Read the current station, mode and alignment                    */
            /*-----------------------------------------------------------------*/                                           
            posArgs[0] = new PosArg("printStation", 0);
            posArgs[1] = new PosArg("printMode", 0);
            posArgs[2] = new PosArg("printAlignment", 0);

            // If this read or the mode change below fails, the restore is skipped and the error
            // goes to the catch.
            posDevice.ioctl(302, posArgs);

            /*-----------------------------------------------------------------*/
            /* Set station 1 in download mode                                  */
            /*-----------------------------------------------------------------*/                                           
            PosArg[] feedArgs = new PosArg[3];
            feedArgs[0] = new PosArg("printStation", 1);
            feedArgs[1] = new PosArg("printMode", 8);
            feedArgs[2] = new PosArg("printAlignment", 1);

            posDevice.ioctl(305, feedArgs);

            /* Download data to the printers */
            try
            {
                posDevice.write(tData);
            }
            catch (PosException we)
            {
                try { posDevice.ioctl(305, posArgs); } catch (PosException re) {}
                throw we;
            }

            /* Restore the previous settings */
            posDevice.ioctl(305, posArgs);

            /*-----------------------------------------------------------------*/
            /* Set ready for print                                             */
            /*-----------------------------------------------------------------*/                                           
            if (printBitmapUtil != null)
                printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, type, height, true);
        }
        catch (PosException pe)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
        }

        Tracer.trace(4, className, "downloadData()", "Exit");
    }

    /**
     * Perform DownloadData method.
     *
     * @param type              the type of image to download (PTR_BCS_Codabar, PTR_BMT_BMP, etc.).
     * @param theData           the data to download
     * @param humanReadable     how the human readable field is printed (PTR_BC_TEXT_BELOW, PTR_BC_TEXT_NONE, etc.)
     * @param height            the height passed on to the download cache
     * @exception JposException
     */
    public void downloadData (int type, byte[] theData, int humanReadable, int height) throws JposException
    {
        Tracer.trace(4, className, "downloadData(" + type + ", " + humanReadable + ", " + height + ")", "Entry");

        /* Set up a get mode for use on exception */
        PosArg[] theArgs = new PosArg[1];

        /*-----------------------------------------------------------------*/
        /* Shift the data left by 3 bytes; ends at the end of the array    */
        /*-----------------------------------------------------------------*/
        try
        {
            // The loop has no exit test; it ends when i+3 passes the array end and the exception
            // is swallowed. For a 10-byte array, bytes 3..9 move to 0..6 and bytes 7..9 keep their
            // old values.
            int i = 0;
        
            do
            {
                theData[i] = theData[i+3];
                i++;
            } 
            while (1 == 1);
        }
        catch (Exception bc) {}
    
        /*-----------------------------------------------------------------*/
        /* Send the bitmap download command                                */
        /*-----------------------------------------------------------------*/ 
        final int lengthToWrite = 7632;
        try
        {
            // Mode 16 is set before the write and mode 1 after it, and the same reset also runs on
            // any failure.
            theArgs[0] = new PosArg("printMode", 16);
            posDevice.ioctl(305, theArgs);
        
            /*-----------------------------------------------------------------*/
            /* Write data to the printer                                       */
            /*-----------------------------------------------------------------*/                                           
            posDevice.write(theData, lengthToWrite);

            /*-----------------------------------------------------------------*/
            /* Finish the download                                             */
            /*-----------------------------------------------------------------*/                                           
            theArgs[0] = new PosArg("printMode", 1);
            posDevice.ioctl(305, theArgs);
        }
    
        /*-----------------------------------------------------------------*/
        /* If at any point we have encountered a failure we will           */
        /* reset the printer into normal mode.                             */
        /*-----------------------------------------------------------------*/                                           
        catch (Exception pe)
        {
            theArgs[0] = new PosArg("printMode", 1);
            // A failed reset is ignored so the original failure is the one reported; a
            // JposException is rethrown with only its error code.
            try  { posDevice.ioctl(305, theArgs);}   // don't override exception
               catch (PosException re) {}                                        
            
            if (pe instanceof PosException)
               throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), (PosException)pe);
            else if (pe instanceof JposException)
               throw new JposException(((JposException)pe).getErrorCode());
            else
               throw new JposException(JposConst.JPOS_E_FAILURE);
        }
        
        /*-----------------------------------------------------------------*/
        /* Wait one second after the download                              */
        /*-----------------------------------------------------------------*/ 
        try {Thread.sleep(1000);} catch (Exception sle) {}
    
        /*-----------------------------------------------------------------*/
        /* Indicate downloaded                                             */
        /*-----------------------------------------------------------------*/ 
        if (printBitmapUtil != null)
            printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, type, height, true);
    
        Tracer.trace(4, className, "downloadData()", "Exit");
    }

    public int getStationMaxBitmapHeight(int station)
    {
        // 0x90 is 144 rows, a multiple of 8, so getNextByteForThermal finishes without padding
        // rows.
        return 0x90;
    }

    public int getForcedBitmapHeight()
    {
        return 0x90;
    }

    public int getForcedBitmapWidth()
    {
       // 0x1a8 is 424 dots, giving 53 bytes per row.
       return 0x1a8;
    }

    public short getNextByteForStation(int station, PrintBitmapImageInfo bitmapInfo)
    {
        /*-----------------------------------------------------------------*/
        /* Only the thermal mode is supported.                             */
        /*-----------------------------------------------------------------*/
        return getNextByteForThermal(bitmapInfo);
    }

    public void processPrintBarCode(PrintBarCodeData barCodeData) throws JposException
    {
        throw new JposException(JposConst.JPOS_E_FAILURE);
    }

    /**
     * Sets the stamp bitmap from the given file on the receipt station.
     *
     * @param fileName the bitmap file
     * @exception JposException
     */
    void doDirectIOSetStamp(String fileName) throws JposException
    {
        // Receipt bitmap capability is turned on only while the stamp is validated and stored,
        // then turned off again.
        serviceState.setCapRecBitmap(true);
        try
        {

        int recLineWidth = serviceState.getRecLineWidth();

        /* Line width in dots when the map mode is not dots */
        if (serviceState.getMapMode() != 1)
        {
            recLineWidth = convertToDots(recLineWidth, PTR_S_RECEIPT);
        }

        SetBitmapData setBitmapData = new SetBitmapData(1, PTR_S_RECEIPT, fileName, -11, -1, null);
        printBitmapUtil.validateBitmap(setBitmapData, 16, recLineWidth);
        processSetBitmap(setBitmapData);

        }
        finally
        {
            serviceState.setCapRecBitmap(false);
        }
    }

    /**
     * Packs up to 8 pixels of one row into a byte, first pixel in the high bit; each row yields
     * ceil(width/8) bytes, and past the image height zero bytes are emitted until a row with row %
     * 8 == 7 ends the bitmap.
     */
    short getNextByteForThermal(PrintBitmapImageInfo bitmapInfo)
    {
        /*-----------------------------------------------------------------*/
        /* Loop to retrieve the next 8 bits                                */
        /*-----------------------------------------------------------------*/                                           
        int theReturnChar = 0;

        if (bitmapInfo.row < bitmapInfo.height)
        {
            for (int i = 0; i < 8; i++)
            {
                /*-----------------------------------------------------------------*/
                /* A pixel value of -1 sets the bit                                */
                /*-----------------------------------------------------------------*/                                           
                int theTempChar = (bitmapInfo.pixels[(int)(bitmapInfo.row * bitmapInfo.width + bitmapInfo.col)] == 0xffffffff) ? 1 : 0;
                
                theReturnChar = (theReturnChar << 1) | theTempChar;  

                bitmapInfo.col++;

                if (bitmapInfo.col == bitmapInfo.width)
                {
                    /*-----------------------------------------------------------------*/
                    /* Left-align the bits of a partial byte at the end of the row     */
                    /*-----------------------------------------------------------------*/                                           
                    theReturnChar = (theReturnChar << (7 - i));
                    i = 8;

                    if ((bitmapInfo.row == (bitmapInfo.height - 1)) &&
                        (bitmapInfo.row % 8) == 7)
                    {
                        bitmapInfo.done = true;
                    }
                    else
                    {
                        bitmapInfo.col = 0;

                        bitmapInfo.row++;
                    }
                 }
            }
        }
        else
        {
            theReturnChar = 0;

            // Padding rows advance 8 columns per zero byte. For example, a height of 20 emits zero
            // rows 20..23 and ends at row 23.
            bitmapInfo.col += 8;

            if (bitmapInfo.col >= bitmapInfo.width)
            {
                if ((bitmapInfo.row % 8) == 7)
                {
                    bitmapInfo.done = true;
                }
                else
                {
                    bitmapInfo.col = 0;

                    bitmapInfo.row++;
                }
            }
        }
        
        return (short)theReturnChar;
    }

    public byte[] getBitmapHeader(int station, int bitmapColor)
    {
        byte[] header = null;

        // No header bytes are returned for any station or color.
        return (header);
    }

    public int getMicronsPerStep(int station)
    {
        return 353;
    }

    public int getDotsPerInchHigh(int station)
    {
        return 205;
    }

    public int getDotsPerInchWide(int station) throws JposException
    {
        return 205;
    }
    
    public int getMaxBytesPerWrite(int station) throws JposException
    {
        return 2000;
    }

    public int getWriteBufferSize()
    {
       return 8192;
    }

    public int getMaxSetBitmapSize(int station) throws JposException
    {
        return 7732;
    }

    public int getMaxPrintBitmapSize() throws JposException
    {
        return 0;
    }

    public boolean requiresLinefeed(int station)
    {
        // Receipt is the only station without a trailing line feed; an unknown station also gets
        // one.
        switch (station)
        {
            case PTR_S_JOURNAL:
                return true;

            case PTR_S_SLIP:
                return true;

            case PTR_S_RECEIPT:
                return false;
        }

        return true;
    }

    /**
     * Perform DirectIODownloadPropFont method.
     *
     * @param directFontInfo           the downloaded font info (height, width, invert)
     * @exception                      JposException   will be thrown since this is not supported
     */
    void doDirectIODownloadPropFont(DirectIOFontInfo directFontInfo) throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    /**
     * Perform DirectIODownloadNonPropFont method.
     *
     * @param directFontInfo           the downloaded font info (height, width, invert)
     * @exception                      JposException   The exception will be thrown since this is not supported
     */
    void doDirectIODownloadNonPropFont(DirectIOFontInfo directFontInfo) throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    /**
     * Perform DirectIOHeadMovement method.
     *
     * @param flag              the head movement flag
     * @exception               JposException   The exception will be thrown since this is not supported
     */
    void doDirectIOHeadMovement(int flag) throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    
    /**
    * Print in raw mode to the specific station
    *
    * @exception JposException always, since raw mode is not supported
    */
    void doPrintInRawMode(DirectIOPrintRawModeInfo directIOPrintRawModeInfo) throws JposException
    {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

   /**
    * Perform DirectioPrinterRead method.
    *
    * @param directioPrinterReadInfo   the read info reference
    * @exception                       JposException   will be thrown since this is not supported
    *
    */
   void doPrinterRead(DirectIOPrinterRead directioPrinterReadInfo) throws JposException
   {
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
   }

}
