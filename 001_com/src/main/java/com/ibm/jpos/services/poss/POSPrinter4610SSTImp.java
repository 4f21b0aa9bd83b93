package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Title:        SRA 4610 POSS POSPrinter Service Class Implementation
 * Description:  Scalable DeviceService for POS Printers for the SRA 4610 SST printers.
 */
public class POSPrinter4610SSTImp extends POSPrinter4610EImp implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
    private static final String className = "POSPrinter4610SSTImp";

    /**
     * Set only by processDynamicCapabilities, so getPrinterFonts picks the 400-dot font tables
     * only if capabilities were processed first.
     */
    private boolean narrowPaper = false;

    //=========================================================================
    //                       Init / Exit Processing
    //=========================================================================

    /**
     * the constructor for the SRA 4610 SST printer
     *
     * @param posDeviceService the device service abstraction
     */
    protected POSPrinter4610SSTImp(DeviceServiceAbstraction posDeviceService) throws JposException {
        super(posDeviceService);
        Tracer.trace(4, className, "Constructor()", "Entry");

        Tracer.trace(4, className, "Constructor()", "Exit");
    }

    /**
     * Queries the color mode and the receipt paper width of the SRA 4610SST.
     *
     * @exception JposException
     */
    public void processDynamicCapabilities() throws JposException
    {
        Tracer.trace(4, className, "processDynamicCapabilities()", "Entry");

        boolean colorPrinter = false;

        /*
        * Try to fetch the colorMode adjustment factor from the below DeviceService's jpos.xml file.
        */
        JposEntryInfo jposEntryInfo = serviceState.getJposEntryInfo();
        if (jposEntryInfo != null) {
            String colorMode = (String)jposEntryInfo.getPropertyValue("colorMode");
            if (colorMode != null)    {
                // Integer.decode accepts decimal, 0x hex or leading-zero octal text; non-numeric
                // text throws NumberFormatException, which is not caught here.
                int colorFactor = Integer.decode(colorMode).intValue();
                // Only a factor of exactly 2 turns on two-color; any other value leaves the
                // printer single-color.
                colorPrinter = (colorFactor == 2);
            }
        }

        Tracer.trace(4, className, "processDynamicCapabilities()", "colorMode = " + colorPrinter);
        serviceState.setCapRec2Color(colorPrinter);

        if (colorPrinter)
        {
            serviceState.setCapRecColor(3);

            try
            {
               // The device is put into color mode only when jpos.xml asks for it; a device error
               // is rethrown carrying the PosException message.
               PosArg[] posArgs = { new PosArg("printColorMode", 1) };
               posDevice.ioctl(305, posArgs);
            }
            catch (PosException pe)
            {
               throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
            }
        }

        /*
        * find out if the printer is a 2-inch or 3-inch.
        */
        try
        {
            // crWidth is filled in by the ioctl; the 0 here is only a placeholder until the call
            // returns.
            PosArg[] posArgs = { new PosArg("crWidth", 0) };

            posDevice.ioctl(302, posArgs);
            int stationWidth = ((Integer)posArgs[0].getValue()).intValue();
            // Only a reported width of 1 counts as narrow; any other value keeps the line chars
            // and width set by the superclass.
            if (stationWidth == 1)
            {
                narrowPaper = true;
                serviceState.setRecLineChars(30);
                serviceState.setRecLineWidth(400);
                // Clearing the flag lets getPrinterFonts overwrite RecLineChars once for Asian
                // code pages (26 on narrow paper); other code pages keep the 30 set here.
                serviceStateReset = false;
            }
        }
        catch (PosException pe)
        {
            throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
        }

        Tracer.trace(4, className, "processDynamicCapabilities()", "Exit");
    }

   /* Get the printer fonts available for this device. The fonts returned will depend
    * on if the device has a narrow printer, and what the current character set is.
    *
    *
    * @return PrinterFont[]  An array of PrinterFont objects (the 0th object is the default)
    * @exception JposException
    */
   protected PrinterFont[] getPrinterFonts() throws JposException
   {
      Tracer.trace(4, className, "getPrinterFonts()", "Entry");
      PrinterFont[] thePrinterFonts = null;

      try
      {
         int codePage = ByteEncoder.getCodePage(serviceState.getCharacterSet());

         // Code pages 932, 950 and 1381 get three fonts, 949, 951 and 1088 get one, and all others
         // get four; index 0 is the default font.
         switch (codePage)
         {
            /* Japanese and Chinese Fonts */
            case 932:
            case 950:
            case 1381:
               if (narrowPaper)
               {
                  thePrinterFonts = new PrinterFont[] {
                  new PrinterFont(2, 26, 400, 5, 0, 34), // Font A
                  new PrinterFont(2, 30, 400, 5, 0, 34), // Font B
                  new PrinterFont(2, 33, 400, 5, 0, 34), // Font C
                  };

                  // RecLineChars is rewritten only on the first query after the flag is cleared,
                  // so later queries keep whatever value the application has set since.
                  if (!serviceStateReset)
                  {
                     serviceState.setRecLineChars(26);
                     serviceStateReset = true;
                  }
               }
               else
               {
                  thePrinterFonts = new PrinterFont[] {
                  new PrinterFont(2, 38, 576, 5, 0, 34), // Font A
                  new PrinterFont(2, 44, 576, 5, 0, 34), // Font B
                  new PrinterFont(2, 48, 576, 5, 0, 34), // Font C
                  };

                  if (!serviceStateReset)
                  {
                     serviceState.setRecLineChars(38);
                     serviceStateReset = true;
                  }
               }
               break;    // 932, 950, 1381

            case 949:
            case 951:
            case 1088:
               
               /* Korean Fonts */
               if (narrowPaper)
               {
                  thePrinterFonts = new PrinterFont[] {
                        new PrinterFont(2, 26, 400, 1, 0, 34), // Font A
                  };

                  if (!serviceStateReset)
                  {
                     serviceState.setRecLineChars(26);
                     serviceStateReset = true;
                  }
               }
               else
               {
                  thePrinterFonts = new PrinterFont[] {
                        new PrinterFont(2, 38, 576, 1, 0, 34), // Font A
                  };

                  if (!serviceStateReset)
                  {
                     serviceState.setRecLineChars(38);
                     serviceStateReset = true;
                  }
               }
               break;   // 949, 951, 1088

            default:
               /* US and other non Asian fonts */
               if (narrowPaper)
               {
                  thePrinterFonts = new PrinterFont[] {
                  new PrinterFont(2, 30, 400, 1, 0, 34), // Font A
                  new PrinterFont(2, 23, 400, 2, 0, 34),   // Font B
                  new PrinterFont(2, 33, 400, 3, 0, 34),  // Font C
                  new PrinterFont(2, 40, 400, 4, 0, 34)   // Font D
                  };
               }
               else
               {
                  thePrinterFonts = new PrinterFont[] {
                  new PrinterFont(2, 44, 576, 1, 0, 34), // Font A
                  new PrinterFont(2, 34, 576, 2, 0, 34),   // Font B
                  new PrinterFont(2, 48, 576, 3, 0, 34),  // Font C
                  new PrinterFont(2, 57, 576, 4, 0, 34)   // Font D
                  };
               }
               break;   // All other character sets
         }
      }
      catch (Exception e)
      {
         // The printer's error cause is checked before the exception is built, so the thrown
         // exception follows that check.
         checkPrinterErrorCause();
         throw createJposException(e);
      }

      Tracer.trace(4, className, "getPrinterFonts()", "Exit");
      return(thePrinterFonts);
   }


    /**
     * Set the character set.
     *
     * @param  characterSet the set to set it to
     * @exception JposException
     */
    public synchronized void setCharacterSet(int characterSet) throws JposException
    {
        Tracer.trace(4, className, "setCharacterSet(" + characterSet + ")", "Entry");

        // The parent runs first, so its slip sideways settings are always replaced by the values
        // below.
        super.setCharacterSet(characterSet);

        try
        {
            // Whatever character set is chosen, the slip never reports left-90 sideways printing,
            // and its sideways limits stay at 0.
            serviceState.setCapSlpLeft90(false);
            serviceState.setSlpSidewaysMaxChars(0);
            serviceState.setSlpSidewaysMaxLines(0);
        }
        catch (Exception e)
        {
            checkPrinterErrorCause();

            throw createJposException(e);
        }

        Tracer.trace(4, className, "setCharacterSet()", "Exit");
    }

  }
