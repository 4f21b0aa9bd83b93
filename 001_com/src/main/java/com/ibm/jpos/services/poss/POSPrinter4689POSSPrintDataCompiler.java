/*
 * Turns print data into bytes for the 4689 printer by reusing the inherited compile and validate
 * passes and overriding the hooks that emit control sequences. getPrologueBytes picks a font for
 * the current station from getPrinterFonts and stores it, so getSelectedPrinterFont returns null
 * until a prologue has been built. Several hooks check isValidating: features the printer lacks
 * throw during validation but add no bytes during compilation. Shading is checked against 0, 50
 * and 100 percent only while validating.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class POSPrinter4689POSSPrintDataCompiler extends POSSPrintDataCompiler implements POSPrinterConst
{
    private static final String className = "POSPrinter4689POSSPrintDataCompiler";

    /**
     * Written only by getPrologueBytes, so it holds the font of the most recent prologue.
     */
    private PrinterFont selectedPrinterFont = null;
  
    POSPrinter4689POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException
    {
        super(serviceState);
    }

    public byte[] compile(int station, String data, int codePage, PrintBitmapUtil printBitmapUtil, PrinterFont[] validPrinterFonts) throws JposException
    {
        return super.compile(station, data, codePage, printBitmapUtil, validPrinterFonts);
    }

    public void validate(int station, String data, int codePage, PrintBitmapUtil printBitmapUtil, PrinterFont[] validPrinterFonts) throws JposException
    {
        super.validate(station, data, codePage, printBitmapUtil, validPrinterFonts);
    }

    public PrinterFont getSelectedPrinterFont()
    {
        return selectedPrinterFont;
    }

    protected byte[] getPrologueBytes() throws PrintDataParseException, JposException
    {
        Tracer.trace(4, className, "getPrologueBytes()", "Entry");

        PrinterFont[] thePrinterFonts = getPrinterFonts();

        ByteBuffer byteBuffer = new ByteBuffer();
        String charsPerLineName = "";
        int charsPerLine = 0;
        // A value of -1 means no candidate font has been found yet.
        int selectedPrinterFontIndex = -1;


        // Only the journal and receipt stations have a line-chars setting here; any other station
        // fails before a font is searched.
        switch (getStation())
        {
            case PTR_S_JOURNAL:
                charsPerLineName = "JrnLineChars";
                charsPerLine = getServiceState().getJrnLineChars();
                break;

            case PTR_S_RECEIPT:
                charsPerLineName = "RecLineChars";
                charsPerLine = getServiceState().getRecLineChars();
                break;

            default:
                throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        int i = 0;

        /* Pick the exact line chars match, else the smallest font with more line chars */
        for (; i < thePrinterFonts.length; i++)
        {
            // Fonts for other stations are skipped. With candidates of 44, 30 and 40 line chars
            // and charsPerLine 38, 44 is taken first, 30 is too narrow, and 40 replaces 44 as the
            // smaller fit; a font with exactly 38 would end the loop at once.
            if (thePrinterFonts[i].station == getStation())
            {
                if (thePrinterFonts[i].lineChars == charsPerLine)
                {
                    selectedPrinterFontIndex = i;
                    break;
                }

                if (thePrinterFonts[i].lineChars > charsPerLine)
                {
                    if (selectedPrinterFontIndex == -1)
                    {
                        selectedPrinterFontIndex = i;
                    }
                    else
                    {
                        if (thePrinterFonts[selectedPrinterFontIndex].lineChars
                            > thePrinterFonts[i].lineChars)
                        {
                            selectedPrinterFontIndex = i;
                        }
                    }
                }
            }
        }

        // This is reached when every font for the station has fewer line chars than requested, or
        // none exists for the station.
        if (selectedPrinterFontIndex == -1)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        // Stored before the escape bytes are built, so it is set even if later steps only append
        // bytes.
        selectedPrinterFont = thePrinterFonts[selectedPrinterFontIndex];


        /* Select the font for the font type */
        switch (thePrinterFonts[selectedPrinterFontIndex].fontType)
        {
            // Font types other than 1, 2 and 3 add no font selection bytes.
            case 1:
                byteBuffer.append(0x1b).append(59);
            break;

            case 2:
                byteBuffer.append(0x1b).append(58);
                break;

            case 3:
                byteBuffer.append(0x1b).append(60);
                break;

            default :
                break;
        }

        /* Select the print mode for the rotation */
        switch (getRotation())
        {
            // Both quarter-turn rotations send the same mode byte, and upside-down and all other
            // rotations share a second one.
            case PTR_RP_RIGHT90:
                byteBuffer.append(27).append(33).append(6);
                break;

            case PTR_RP_LEFT90:
                byteBuffer.append(27).append(33).append(6);
                break;

            case PTR_RP_ROTATE180:
                byteBuffer.append(27).append(33).append(134);
                break;            
                
            default:
                byteBuffer.append(27).append(33).append(134);
        }

        Tracer.trace(4, className, "getPrologueBytes()", "Exit");
        return byteBuffer.getBytes();
    }

    /**
     * The returned sequence is the same whatever linesToFeed is.
     */
    protected byte[] getFeedPaperCutAndStampBytes(int linesToFeed) throws PrintDataParseException, JposException
    {
        /* Line feed followed by ESC Q */
        return new byte[] {10, 27, 81};
    }

    protected byte[] getFireStampBytes() throws PrintDataParseException, JposException
    {
        if (isValidating())
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        // Firing the stamp reuses the feed, cut and stamp sequence, so the 100 has no effect on
        // the output.
        return getFeedPaperCutAndStampBytes(100);
    }

    protected byte[] getFeedReverseBytes(int linesToFeed) throws PrintDataParseException, JposException
    {
        /* This command is not supported by the 4689 */
        if (isValidating())
        {
            // Fails during validation so the request is refused before printing; during
            // compilation it contributes nothing.
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        return new byte[]{};
    }

   /**
    * Returns the sequence that restores normal printing for this station.
    *
    * @return the bytes that will be sent to the printer.
    */
   protected byte[] getNormalBytes()
   {
      return(new byte[] {0x1b,0x46, 0x1b,0x3b, 0x1b, 0x21, (byte)0x81, 0x1b, 0x21, (byte)0x82, 0x1b, 0x21, (byte)0x83, 0x1b, 0x21, (byte)0x88, 0x1b, 0x21, (byte)0x8a});
   }
    
    protected byte[] getReverseVideoBytes() throws PrintDataParseException, JposException
    {
        // Reverse video is refused the same way, failing validation and emitting no bytes when
        // compiling.
        if (isValidating())
        {
            throw new JposException(JposConst.JPOS_E_FAILURE);
        }

        return new byte[]{};
    }



    protected byte[] getShadingBytes(int percentShading) throws PrintDataParseException, JposException
    {
        byte[] bytesToOutput = new byte[]{};

        if (isValidating())
        {
            // For example, 25 percent fails here, although compilation alone would treat it like
            // 50.
            if ((percentShading != 0) && (percentShading != 50) && (percentShading != 100))
            {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            }

            return bytesToOutput;
        }

        // When compiling, 0 gets its own sequence, any value up to 50 (negatives included) gets
        // one sequence, and anything above 50 gets that sequence followed by a second one.
        if (percentShading == 0)
        {
            bytesToOutput = new byte[]{27, 33, (byte)0x88, 27, 33, (byte)0x8a};
        }
        else
            if (percentShading <= 50)
            {
                bytesToOutput = new byte[]{27, 33, 10};
            }
            else
            {
                bytesToOutput = new byte[]{27, 33, 10, 27, 33, 8};
            } 

        return bytesToOutput;
    }
}
