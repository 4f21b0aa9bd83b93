/*
 * Adapts the inherited serial printer service to one printer model with a receipt station and a
 * slip station. It supplies that model's command bytes, resolutions, size limits and font tables.
 * open() must run first: it builds the print data compiler and reads optional PDF417 settings from
 * the JPOS entry, which processPrintBarCode later parses. Device operations hold the serial
 * device's I/O semaphore while they write, and the printing ones follow the write with chase.
 * Character-set changes drive both the sideways-slip capability and the font table, and the
 * serviceStateReset flag links the two.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetCharacterSetData;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;

import java.io.UnsupportedEncodingException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * Most printing flows come from the superclass; this subclass overrides the hooks that need
 * model-specific values, such as font lists, bitmap packing and limits, resolutions, and the bar
 * code, logo, message and flip commands.
 */
public class IBM4610POSPrinterImp
        extends Serial4610POSPrinterServiceImp
        implements PosDef, POSPrinterServiceImp, POSPrinterConst {

    private static final String className = "IBM4610POSPrinterImp";

    /**
     * Created in open(); it stays null until then, and doDirectIOPrintDownloadedMessage
     * dereferences it, so that method must not run before open.
     */
    protected Serial4610PrintDataCompiler printDataCompiler = null;
    /**
     * Guards the one-time setting of line chars in getPrinterFonts; processSetCharacterSet clears
     * it so the next font lookup applies the values for the new code page.
     */
    protected boolean serviceStateReset = false;

    protected int[] index = new int[1];

    /**
     * Default PDF417 parameters, replaceable by same-named JPOS entry properties in open(); all
     * five are read only by the PDF417 branch of processPrintBarCode.
     */
    private String aspectRatioH = "1";
    private String aspectRatioW = "2";
    private String eccLevelH    = "0";
    private String eccLevelL    = "15";
    private String truncation   = "0";

    protected IBM4610POSPrinterImp(DeviceServiceAbstraction device)
            throws JposException {
        super(device);
        Tracer.trace(4, className,
                    "Constructor()", "Entry");
        Tracer.trace(4, className,
                    "Constructor()", "Exit");
    }

    public void open(String deviceName, EventCallbacks callbacks)
            throws JposException {
        Tracer.trace(4, className,
                    "open(" + deviceName + ")", "Entry");
        // The compiler below is built from getDeviceServiceState(), so the superclass open runs
        // first.
        super.open(deviceName, callbacks);
        synchronized (serial4610Device.getIOSemaphore()) {
            printDataCompiler = new Serial4610PrintDataCompiler((POSPrinterServiceState)
                                 getDeviceServiceState());
            // Allow barcode setting overrides from the jpos entry
            JposEntryInfo entry = serviceState.getJposEntryInfo();
            // Each property overrides its default only when present; values are cast to String, so
            // a property of another type raises ClassCastException out of open.
            if (entry != null) {
                if (entry.getPropertyValue("aspectRatioH") != null)
                  aspectRatioH = (String)entry.getPropertyValue("aspectRatioH");
                if (entry.getPropertyValue("aspectRatioW") != null)
                  aspectRatioW = (String)entry.getPropertyValue("aspectRatioW");
                if (entry.getPropertyValue("eccLevelH") != null)
                  eccLevelH = (String)entry.getPropertyValue("eccLevelH");
                if (entry.getPropertyValue("eccLevelL") != null)
                  eccLevelL = (String)entry.getPropertyValue("eccLevelL");
                if (entry.getPropertyValue("truncation") != null)
                  truncation = (String)entry.getPropertyValue("truncation");
            }
            Tracer.trace(4, className,
                    "open()", "Exit");
        }
    }

    public void setDeviceEnabled(boolean enable)
            throws JposException {
        Tracer.trace(4, className,
                    "setDeviceEnabled(" + enable + ")", "Entry");
        super.setDeviceEnabled(enable);
        Tracer.trace(4, className,
                    "setDeviceEnabled()", "Exit");
    }

    protected PrintDataCompiler getPrintDataCompiler() {
        return printDataCompiler;
    }

    protected void processDynamicCapabilities() throws JposException {
        Tracer.trace(4, className,
                    "processDynamicCapabilities()", "Entry");
        // The inherited capabilities are computed first, then the slip sideways settings are
        // overwritten according to whether the current character set maps to a double-byte code
        // page.
        super.processDynamicCapabilities();
        synchronized (serial4610Device.getIOSemaphore()) {
            try {
                if (ByteEncoder.isDBCSCodePage(ByteEncoder.getCodePage(
                        serviceState.getCharacterSet()))) {
                    Tracer.trace(4, className,
                                "processDynamicCapabilities()",
                                "Code page is DBCS");
                    // Double-byte code pages turn sideways slip printing off by zeroing its
                    // limits; the single-byte branch sets 147 characters and 17 lines, the same
                    // values processSetCharacterSet uses.
                    serviceState.setCapSlpLeft90(false);
                    serviceState.setSlpSidewaysMaxChars(0);
                    serviceState.setSlpSidewaysMaxLines(0);
                } else {
                    Tracer.trace(4, className,
                                "processDynamicCapabilities()",
                                "Code page is SBCS");
                    serviceState.setCapSlpLeft90(true);
                    serviceState.setSlpSidewaysMaxChars(147);
                    serviceState.setSlpSidewaysMaxLines(17);
                }
            } catch (Exception e) {
                // Failures, including a character set with no code page mapping, are checked
                // against printer state before being wrapped and rethrown.
                checkPrinterErrorCause();
                throw createJposException(e);
            }

            // printer id bit for the slip flipper
            if ((serial4610Device.getPrinterID()[2] & 2)!=0){
                serviceState.setCapSlpBothSidesPrint(true);
            }
            Tracer.trace(4, className,
                    "processDynamicCapabilities()", "Exit");
        }
    }

    void doDirectIOFlipCheck() throws JposException {
        Tracer.trace(4, className,
                    "doDirectIOFlipCheck()",
                    "Entry");
        synchronized (serial4610Device.getIOSemaphore()) {
            // The checks run in a fixed order, so with no flipper the caller gets JPOS_E_FAILURE
            // even when the cover is also open; cover and empty-slip problems come back as
            // extended errors.
            if (!serviceState.getCapSlpBothSidesPrint()) {
                throw new JposException(JposConst.JPOS_E_FAILURE,
                                        "Flipper not present.");
            }
            if (serviceState.getCoverOpen()) {
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                                        JPOS_EPTR_COVER_OPEN);
            }
            if (documentInserted.isFalse()) {
                throw new JposException(JposConst.JPOS_E_EXTENDED,
                                        JPOS_EPTR_SLP_EMPTY);
            }
            // The slip station is selected before the flip command is written, and chase gets the
            // same 30000 argument used for downloaded bitmaps.
            selectStations(POSPrinterConst.PTR_S_SLIP);
            byte[] actionData = {0x1b, 0x35}; // flip document
            serial4610Device.write(actionData);
            chase(30000);
            Tracer.trace(4, className,
                        "doDirectIOFlipCheck()",
                        "Exit");
        }
    }

    void doDirectIOPrintDownloadedBitmap(int data,
            DirectIOBitmapInfo bitmapInfo) throws JposException
    {
        Tracer.trace(4, className,
                    "doDirectIOPrintDownloadedBitmap("+data+")", "Entry");
        StringBuffer expected = new StringBuffer();
        synchronized (serial4610Device.getIOSemaphore()) {
            // 0 deletes all bitmaps on the printer and drops every BITMAP cache entry, 1 through
            // 40 print one cached bitmap, and anything above 40 is rejected before the cache is
            // consulted.
            if (data == 0) {
                clearBitmaps();
                if (printBitmapUtil != null) {
                    printBitmapUtil.cacheVector.
                            removeAllElements(CacheVector.BITMAP);
                }
            } else if (data > 40) {
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
            } else if (printBitmapUtil == null) {
                        throw new JposException(JposConst.JPOS_E_FAILURE);
            } else {
                // The cache maps the caller's number and the station from bitmapInfo to the
                // printer-side slot in entry.index; a bitmap never downloaded for that station
                // gives null and JPOS_E_FAILURE.
                CacheVectorEntry entry = printBitmapUtil.cacheVector.get(
                    CacheVector.BITMAP, bitmapInfo.station, data);
                if (entry == null) {
                    throw new JposException(JposConst.JPOS_E_FAILURE);
                } else {
                    Serial4610POSPrinterServiceImp.debugPrintBitmap.println(
                            "printing " + data + " from " + entry.index);
                    checkStations(bitmapInfo.station);
                    selectStations(bitmapInfo.station);
                    // entry.index is cast to a byte, so only its low eight bits are sent.
                    byte[] actionData =
                            {0x1d, 0x2f, 0x0, (byte)entry.index};
                    chaseCompleted.set(false);
                    try {
                        serial4610Device.write(actionData);
                        chase(30000);
                    } catch (Exception e) {
                        // Every exception from the write or the chase, a JposException included,
                        // is passed through createJposException.
                        throw createJposException(e);
                    }
                }
            }
            Tracer.trace(4, className,
                    "doDirectIOPrintDownloadedBitmap()", "Exit");
        }
    }

    void doDirectIOPrintDownloadedMessage(int data) throws JposException {
          Tracer.trace(4, className,
                    "doDirectIOPrintDownloadedMessage("+data+")", "Entry");
          synchronized (serial4610Device.getIOSemaphore()) {
              // clear out top and bottom logos
              printDataCompiler.setLogo(PTR_L_TOP, "");
              printDataCompiler.setLogo(PTR_L_BOTTOM, "");

              StringBuffer expected = new StringBuffer();
              // 0 clears every stored message and the MESSAGE cache entries, 1 through 25 print
              // one cached message, and higher numbers are illegal.
              if (data == 0) {
                  clearMessages();
                  // clear out cached message entries
                  if (printBitmapUtil != null) {
                      printBitmapUtil.cacheVector.removeAllElements(CacheVector.MESSAGE);
                  }
              } else if (data > 25) {
                  throw new JposException(JposConst.JPOS_E_ILLEGAL);
              } else if (printBitmapUtil == null) {
                  throw new JposException(JposConst.JPOS_E_FAILURE);
              } else {
                  // Message entries are not tied to a station, so the cache is queried with -1 as
                  // the station.
                  CacheVectorEntry entry = printBitmapUtil.cacheVector.get(
                      CacheVector.MESSAGE, -1, data);
                  if (entry == null) {
                      throw new JposException(JposConst.JPOS_E_FAILURE);
                  } else {
                      // The command carries the slot from the cache and is followed by a second
                      // two-byte sequence in the same write; unlike bitmaps, chase() runs without
                      // a timeout argument.
                      byte[] actionData =
                              {0x1d, 0x5e, (byte)entry.index, 0x1b, 0x47};
                      try {
                          serial4610Device.write(actionData);
                          chase();
                      } catch (Exception e) {
                          throw createJposException(e);
                      }
                  }
              }
              Tracer.trace(4, className,
                    "doDirectIOPrintDownloadedMessage()", "Exit");
          }
    }


    public void processRotatePrint(RotatePrintData data) throws JposException {
        Tracer.trace(4, className,
                    "processRotatePrint()", "Entry");
        // The inherited rotation handling runs first; this override then adjusts only the receipt
        // line spacing.
        super.processRotatePrint(data);
        synchronized (serial4610Device.getIOSemaphore()) {
            switch (data.getStation()) {
                case POSPrinterConst.PTR_S_RECEIPT:
                    // Returning to normal restores the spacing stored in the service state, and
                    // RIGHT90 forces 15; other rotations and all other stations leave the spacing
                    // as it is.
                    switch (data.getRotation()) {
                        case POSPrinterConst.PTR_RP_NORMAL:
                            setRecLineSpacing(serviceState.getRecLineSpacing());
                            break;
                        case POSPrinterConst.PTR_RP_RIGHT90: // sideways
                            setRecLineSpacing(15);
                            break;
                    }
                    break;
                default:
                    break;
            }
          Tracer.trace(4, className,
                    "processRotatePrint()", "Exit");
        }
    }
    public void processPrintBarCode(PrintBarCodeData data)
          throws JposException {
        int station = data.getStation();
        String text = data.getData();
        int symbology = data.getSymbology();
        int height = data.getHeight();
        int width = data.getWidth();
        int alignment = data.getAlignment();
        int textPosition = data.getTextPosition();
        int recLineWidth;

        recLineWidth = serviceState.getRecLineWidth();
        Tracer.trace(4, className,
                    "processPrintBarCode("+station+", "+text+", "+symbology+", "+height+
                    ", "+width+", "+alignment+", "+textPosition+")", "Entry");
        synchronized (serial4610Device.getIOSemaphore()) {
          try {
              // Bar codes print only in normal rotation, and the requested width, still in
              // map-mode units, must not exceed the receipt line width even when the station is
              // the slip.
              if (getPrintingMode(station).getRotation() != PTR_RP_NORMAL) {
                  throw new JposException(JposConst.JPOS_E_ILLEGAL);
              }
              if (width > recLineWidth) {
                  throw new JposException(JposConst.JPOS_E_ILLEGAL);
              }
              checkStations(station);
              selectStations(station);
              int symbologyCode = 0;
              ByteBuffer buffer = new ByteBuffer();

              // map symbology to 4610 symbology code
              switch(symbology){
                  case PTR_BCS_UPCA:
                      symbologyCode = 0x0;
                      break;
                  case PTR_BCS_UPCE:
                      symbologyCode = 0x1;
                      break;
                  case PTR_BCS_EAN8:    // also JAN8
                      symbologyCode = 0x3;
                      break;
                  case PTR_BCS_EAN13:   // also JAN13
                      symbologyCode = 0x2;
                      break;
                  case PTR_BCS_Code39:
                      symbologyCode = 0x4;
                      break;
                  case PTR_BCS_ITF:      // Interleaved 2 of 5
                      symbologyCode = 0x5;
                      break;
                  case PTR_BCS_Codabar:
                      symbologyCode = 0x6;
                      break;
                  case PTR_BCS_Code93:
                      symbologyCode = 0x8;
                      break;
                  case PTR_BCS_Code128:
                      symbologyCode = 0x7;
                      break;
                  // PDF417 leaves symbologyCode at 0 because it takes the separate command branch
                  // further down; any symbology not listed is reported as an internal error.
                  case PTR_BCS_PDF417:
                      break;
                  default:
                      throw new JposException(JposConst.JPOS_E_FAILURE, "Internal Error: "
                                                + "don't recognize validated symbology: " + symbology);
              }

              // map textPosition to 4610 text position code
              int textPositionCode;
              switch(textPosition) {
                  case PTR_BC_TEXT_NONE:
                      textPositionCode = 0;
                      break;
                  case PTR_BC_TEXT_ABOVE:
                      textPositionCode = 1;
                      break;
                  case PTR_BC_TEXT_BELOW:
                      textPositionCode = 2;
                      break;
                  default:
                    throw new JposException(JposConst.JPOS_E_FAILURE, "Internal Error: "
                            + "don't recognize validated textPosition: " + textPosition);
              }

              // convert width to a 4610 bar width value, clamped to 2..4
              int barWidth = (((mapModeCalc.convertToPrinterDots(
                  serviceState.getMapMode(), width,
                  getDotsPerInchWide(station)) + (recLineWidth/6)) * 3) / (recLineWidth)) + 1;
              // The formula compares the width in dots with the receipt line width, offset by a
              // sixth of it, and adds one: with recLineWidth 576, 400 dots gives (400 + 96) * 3 /
              // 576 = 2, plus 1 = 3; 0 dots gives 1, raised to 2; 800 dots gives 5, lowered to 4.
              if (barWidth < 2) {
                  barWidth = 2;
              } else if (barWidth > 4) {
                  barWidth = 4;
              }

              // convert height to pixels and check against maximum allowable
              int heightDots = mapModeCalc.convertToPrinterDots(
                  serviceState.getMapMode(), height,
                  getDotsPerInchHigh(station));
              // Heights over 255 dots are rejected rather than clamped; at the receipt's 204 dots
              // per inch high, 255 dots is 1.25 inches.
              if (heightDots > 0xFF) {
                  throw new JposException(JposConst.JPOS_E_ILLEGAL);
              }


              // now add command-string components as they are built
              // alignment command string changes to non-default if needed
              // height command string and bar width are generated by params
              buffer.append(0x1b).append(0x61);
              // Alignment is the first command in the string; an unknown alignment is
              // JPOS_E_ILLEGAL, whereas an unknown symbology or text position is treated as an
              // internal error.
              switch (alignment) {
                  case PTR_BC_LEFT: {
                      buffer.append(0x0);
                      break;
                  }
                  case PTR_BC_CENTER:
                  {
                      buffer.append(0x1);
                      break;
                  }
                  case PTR_BC_RIGHT:
                  {
                      buffer.append(0x2);
                      break;
                  }
                  default: {
                    throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal alignment: " + alignment);
                  }
              }
              // Linear symbologies append width, height, text-position and print commands built
              // from the values computed above; PDF417 ignores barWidth, heightDots and
              // textPositionCode and uses the stored string settings instead.
              if (symbology != PTR_BCS_PDF417){
                            // this sets barwidth
                            buffer.append(0x1d).append(0x77);
                            buffer.append(barWidth);

                            // this sets barheight
                            buffer.append(0x1d).append(0x68);
                            buffer.append(heightDots);

                            // this sets text position
                            buffer.append(0x1d).append(0x48);
                            buffer.append(textPositionCode);

                            // Format bar code command string... all format characteristics
                                // associated with this barcode are baked into the escape sequences
                                // defined above.
                            buffer.append(0x1d).append(0x6b);
                            buffer.append(symbologyCode);
              }
              else{
                  // set error correction info
                  buffer.append(0x1d).append(0x52);
                  // Each setting string is parsed as a decimal int; a non-numeric value throws
                  // NumberFormatException, which the catch below turns into JPOS_E_FAILURE.
                  buffer.append(new Integer(new String(eccLevelH.getBytes())).intValue());
                  buffer.append(new Integer(new String(eccLevelL.getBytes())).intValue());

                  // Set aspect ratio
                  buffer.append(0x1d).append(0x53);
                  buffer.append(new Integer(new String(aspectRatioH.getBytes())).intValue());
                  buffer.append(new Integer(new String(aspectRatioW.getBytes())).intValue());

                  // re-set truncation
                  buffer.append(0x1d).append(0x54);
                  buffer.append(new Integer(new String(truncation.getBytes())).intValue());

                  buffer.append(0x1d).append(0x50);
              }

                // append barcode text data
                try{
                      // ISO-8859-1 yields one byte per character; if that encoding is unavailable,
                      // each char is cast to a byte and keeps its low eight bits, so U+0141
                      // becomes 0x41.
                      buffer.append(text.getBytes("ISO8859_1"));
                } catch (UnsupportedEncodingException uee) {
                      // fall back to the raw character values
                      for (int i = 0; i < text.length(); i++) {
                        buffer.append((byte)text.charAt(i));
                      }
                }

              // terminate barcode string with null
              buffer.append(0x0);

              // restore default left justification
              buffer.append(0x1b).append(0x61).append(0x0);

              serial4610Device.write(buffer.getBytes());
              chase();
         } catch (Exception ex) {
                // Clear the transaction for this station
                if(getPrintingMode(station).isTransaction())
                    getPrintingMode(station).clearTransaction();
                // On any failure, an open transaction on the station is discarded first and the
                // printer state is then checked with the request data; a JposException is rethrown
                // unchanged, and any other exception becomes a plain JPOS_E_FAILURE.
                checkPrinterErrorCause(data);
                if (ex instanceof JposException) {
                      throw (JposException)ex;
                }
                throw new JposException(JposConst.JPOS_E_FAILURE);
          }
          Tracer.trace(4, className,
                    "processPrintBarCode()", "Exit");
        }
    }


    public void checkMode(int station, int mode) throws JposException {
        Tracer.trace(4, className,
                    "checkMode(" + station + ", " + mode + ")", "Entry");
        // Only modes 2 and 16 are accepted, whatever the station; downloadData(byte[]) passes 16
        // to doPrinting.
        switch (mode) {
            case 2:
            case 16:
                break;
            default:
                throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        Tracer.trace(4, className,
                    "checkMode()", "Exit");
    }

    public void clearMessages()
            throws JposException
    {
        Tracer.trace(4, className,
                    "clearMessages()", "Entry");
        synchronized (serial4610Device.getIOSemaphore()) {
            // After the printer's messages are erased, the local message counter restarts at 1;
            // the MESSAGE cache entries are left for the caller to drop, as
            // doDirectIOPrintDownloadedMessage does.
            serial4610Device.write(new byte[] {0x1b, 0x23, 0x2});
            if (printBitmapUtil != null)
                printBitmapUtil.messageIndex = 1;
            Tracer.trace(4, className,
                    "clearMessages()", "Exit");
        }
    }

    public void doPrinting(int station, String bitmapName, String data,
            byte[] logoData, int alignment, int nWidth, boolean dither,
            boolean colorDepth, int scale) throws JposException
    {
    }

    public void downloadData(int station, String logoName, int mode, int index) throws JposException
    {
        Tracer.trace(4, className,
                    "downloadData("+station+", "+logoName+", "+mode+", "+index+")", "Entry");
        synchronized (serial4610Device.getIOSemaphore()) {
            int end = logoName.indexOf("\u001bF");
            if (end > 0)
                try {
                    logoName = new String(logoName.substring(0, end));
                } catch (Exception e) {
                }
            // Each char is narrowed to its low byte, so the string has to carry raw byte values,
            // one per character.
            byte[] logoData = new byte[logoName.length()];
            for (int i = 0; i < logoData.length; i++)
                logoData[i] = (byte)logoName.charAt(i);

            ByteBuffer buffer = new ByteBuffer();
            // The logo bytes are framed by the same two-byte command before and after, with the
            // slot index between the first pair and the data; the write is not chased, and the
            // cache then marks this station and index as downloaded.
            buffer.append(0x1d).append(0x3a);
            buffer.append(index);
            buffer.append(logoData);
            buffer.append(0x1d).append(0x3a);
            serial4610Device.write(buffer.getBytes());

            if (printBitmapUtil != null)
                printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
            Tracer.trace(4, className,
                    "downloadData()", "Exit");
        }
    }

    public void downloadData(int station, byte[] logoData, int mode, int index) throws JposException
    {
        Tracer.trace(4, className,
                    "downloadData("+station+", "+mode+", "+index+")", "Entry");
        synchronized (serial4610Device.getIOSemaphore()) {
          // logoData must hold at least three bytes: byte 1 is read as bytes per line and byte 2
          // as line count, both unsigned; the size counts 8 per line byte plus 3, so 72 bytes by
          // 100 lines gives 72 * 8 * 100 + 3 = 57603.
          int bytesPerLine = (logoData[1] & 0xFF);
          int lineCount = (logoData[2] & 0xFF);
          int bitmapSize = bytesPerLine * 8 * lineCount + 3;
          int maxWidth;
          int maxHeight;

          // set max width and height based on station
          if (station == PTR_S_RECEIPT) {
              maxWidth = serviceState.getRecLineWidth()/8;
              maxHeight = 255;
          } else {
              // slip
              maxWidth = serviceState.getSlpLineWidth()/8;
              maxHeight = 5;
          }

          Tracer.trace(4, className,
                    "downloadData",
                    "maxWidth: " + maxWidth);
          Tracer.trace(4, className,
                    "downloadData",
                    "maxHeight: " + maxHeight);
          Tracer.trace(4, className,
                    "downloadData",
                    "bitmap[1]: " + bytesPerLine);
          Tracer.trace(4, className,
                    "downloadData",
                    "bitmap[2]: " + lineCount);
          Tracer.trace(4, className,
                    "downloadData",
                    "bitmapSize: " + bitmapSize );

          // Failing any of the three limits gives the extended TOOBIG error; for example 72 bytes
          // by 120 lines is within 255 lines, but its size of 69123 exceeds 65000.
          if ( (bitmapSize > getMaxSetBitmapSize(station)) ||
               (bytesPerLine > maxWidth) || (lineCount > maxHeight) ) {
              throw new JposException(JposConst.JPOS_E_EXTENDED,
                                      JPOS_EPTR_TOOBIG);
          }

          // The data reaches the four-argument doPrinting with mode 16 only after validation, and
          // the cache entry is marked downloaded only if that call returns normally.
          doPrinting(station, logoData, mode, 16);
          if (printBitmapUtil != null)
              printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
          Tracer.trace(4, className,
                    "downloadData()", "Exit");
        }
    }

    /**
    * @return maximum height of a bitmap on the specified station
    */
    public int getStationMaxBitmapHeight(int station)
        {
            int height;
        Tracer.trace(4, className,
                    "getStationMaxBitmapHeight(" + station + ")", "Entry");

        // Every station other than the receipt is limited to 5, the same limit downloadData
        // applies.
        height = 5;

        if (station == PTR_S_RECEIPT) {
          height = 255;
        }
            Tracer.trace(4, className,
                    "getStationMaxBitmapHeight() = " + height, "Exit");
            return height;
        }

    public short getNextByteForStation(int station, PrintBitmapImageInfo bitmapInfo)
    {
        short b = 0;

        // The receipt uses this class's packer, which walks the pixel array row by row; every
        // other station delegates to the bitmap info's own impact routine.
        if (station == PTR_S_RECEIPT)
            b = getNextByteForThermal(bitmapInfo);
        else
            b = bitmapInfo.getNextByteForImpact(bitmapInfo);
        return b;
    }

    protected PrinterFont[] getPrinterFonts()
          throws JposException {
        Tracer.trace(4, className,
                    "getPrinterFonts()", "Entry");
        PrinterFont[] font;
        try {
            // The list depends on the code page of the current character set: the Korean pages
            // 1088, 949 and 951 get the same two fonts, 932/1381 and 950 share the same eight, and
            // every other code page gets nine.
            switch (ByteEncoder.getCodePage(serviceState.getCharacterSet())) {
              case 1088:
                // Korean DBCS fonts
                font = new PrinterFont[] {
                    new PrinterFont(2, 38, 576, (byte)1, (byte)0, 34),
                    new PrinterFont(4, 43, 474, (byte)1, (byte)1, 8)
                };
                // The double-byte cases set receipt and slip line chars only on the first call
                // after a character-set change, so repeated calls do not overwrite line chars
                // changed since; the default case touches neither them nor the flag.
                if (!serviceStateReset) {
                    serviceState.setRecLineChars(38);
                    serviceState.setSlpLineChars(43);
                    serviceStateReset = true;
                }
                break;
            case 949:
              case 951:
                // Korean DBCS fonts
                font = new PrinterFont[] {
                    new PrinterFont(2, 38, 576, (byte)1, (byte)0, 34),
                    new PrinterFont(4, 43, 474, (byte)1, (byte)1, 8)
                };
                if (!serviceStateReset) {
                    serviceState.setRecLineChars(38);
                    serviceState.setSlpLineChars(43);
                    serviceStateReset = true;
                }
                break;
              case 932:
              case 1381:
                // DBCS fonts
                font = new PrinterFont[] {
                    new PrinterFont(2, 38, 576, (byte)10, (byte)0, 34),
                    new PrinterFont(2, 44, 576, (byte)11, (byte)0, 34),
                    new PrinterFont(2, 48, 576, (byte)12, (byte)0, 34),
                    new PrinterFont(4, 23, 474, (byte)13, (byte)0, 8),
                    new PrinterFont(4, 24, 474, (byte)14, (byte)0, 8),
                    new PrinterFont(4, 26, 474, (byte)15, (byte)0, 8),
                    new PrinterFont(4, 27, 474, (byte)16, (byte)0, 8),
                    new PrinterFont(4, 29, 474, (byte)17, (byte)0, 8)
                };
                if (!serviceStateReset) {
                    serviceState.setRecLineChars(38);
                    serviceState.setSlpLineChars(24);
                    serviceStateReset = true;
                }
                break;
              case 950:
                font = new PrinterFont[] {
                    new PrinterFont(2, 38, 576, (byte)10, (byte)0, 34),
                    new PrinterFont(2, 44, 576, (byte)11, (byte)0, 34),
                    new PrinterFont(2, 48, 576, (byte)12, (byte)0, 34),
                    new PrinterFont(4, 23, 474, (byte)13, (byte)0, 8),
                    new PrinterFont(4, 24, 474, (byte)14, (byte)0, 8),
                    new PrinterFont(4, 26, 474, (byte)15, (byte)0, 8),
                    new PrinterFont(4, 27, 474, (byte)16, (byte)0, 8),
                    new PrinterFont(4, 29, 474, (byte)17, (byte)0, 8)
                };
                if (!serviceStateReset) {
                    serviceState.setRecLineChars(38);
                    serviceState.setSlpLineChars(24);
                    serviceStateReset = true;
                }
                  break;
              default:
                font = new PrinterFont[] {
                    new PrinterFont(2, 44, 576, (byte)1, (byte)0, 34),
                    new PrinterFont(2, 34, 576, (byte)2, (byte)0, 34),
                    new PrinterFont(2, 48, 576, (byte)3, (byte)0, 34),
                    new PrinterFont(4, 47, 474, (byte)1, (byte)0, 8),
                    new PrinterFont(4, 37, 474, (byte)2, (byte)0, 8),
                    new PrinterFont(4, 52, 474, (byte)3, (byte)0, 8),
                    new PrinterFont(4, 38, 384, (byte)1, (byte)1, 8),
                    new PrinterFont(4, 30, 384, (byte)2, (byte)1, 8),
                    new PrinterFont(4, 42, 384, (byte)3, (byte)1, 8)
                };
            } // end of switch
          } catch (Exception e) {
            checkPrinterErrorCause();
            throw createJposException(e);
          }
          Tracer.trace(4, className,
                    "getPrinterFonts()", "Exit");
        return font;
    }

    public void processSetCharacterSet(SetCharacterSetData dataObject)
          throws JposException {
        Tracer.trace(4, className, "processSetCharacterSet()", "Entry");
        synchronized (serial4610Device.getIOSemaphore()) {
            // Clearing the flag lets the next getPrinterFonts call apply the double-byte line
            // chars again for the new code page.
            serviceStateReset = false;
            // The requested value is captured before the superclass runs and selects the sideways
            // settings below; it goes through an explicit list of six code pages rather than the
            // isDBCSCodePage test used in processDynamicCapabilities.
            int origCharacterSet = dataObject.getCharacterSet();
            super.processSetCharacterSet(dataObject);
            try {
                switch (ByteEncoder.getCodePage(origCharacterSet)) {
                  // for dbcs, disable sideways printing
                  case 932: // japanese code page
                  case 949:
                  case 951:
                  case 1088:
                  case 950: // taiwan code page
                  case 1381: // china code page
                    Tracer.trace(4, className,
                                  "setCharacterSet()", "Code page is DBCS");
                    serviceState.setCapSlpLeft90(false);
                    serviceState.setSlpSidewaysMaxChars(0);
                    serviceState.setSlpSidewaysMaxLines(0);
                    break;
                  default:
                    Tracer.trace(4, className,
                                  "setCharacterSet()", "Code page is SBCS");
                    serviceState.setCapSlpLeft90(true);
                    serviceState.setSlpSidewaysMaxChars(147);
                    serviceState.setSlpSidewaysMaxLines(17);
                    break;
                }
            } catch (Exception e) {
                checkPrinterErrorCause();
                throw createJposException(e);
            }
            Tracer.trace(4, className, "processSetCharacterSet()", "Exit");
        }
    }

    short getNextByteForThermal(PrintBitmapImageInfo bitmapInfo)
    {
        short b = 0;

        // Pixels equal to -1 become 1 bits, packed most significant first; when a row ends
        // mid-byte, the partial byte is shifted left to pad it with zeros, so a 10-pixel row
        // yields one full byte and then a byte with 2 pixels in its top bits.
        if (bitmapInfo.row < bitmapInfo.height) {
           for (int i = 0; i < 8; i++) {
                int on = 0;
                if (bitmapInfo.pixels[(int)(bitmapInfo.row * bitmapInfo.width + bitmapInfo.col)] == -1)
                    on = 1;
                b = (short)((b << 1) | on);
                bitmapInfo.col++;
                if (bitmapInfo.col == bitmapInfo.width) {
                    b = (short)(b << (7-i));
                    i = 8;
                    // The image counts as done only after a row whose index mod 8 is 7, which
                    // rounds the row count up to a multiple of 8; if the last image row is not
                    // such a row, the row counter moves past height into the padding branch.
                    if ((bitmapInfo.row == bitmapInfo.height - 1)
                            && (bitmapInfo.row % 8 == 7))
                        bitmapInfo.done = true;
                    else {
                        bitmapInfo.col = 0;
                        bitmapInfo.row++;
                    }
                }
            }
         } else {
             // Padding rows emit zero bytes and advance col by 8 per byte; with height 10, rows 10
             // through 15 are emitted blank and done is set after row 15.
             b = 0;
             bitmapInfo.col += 8;
             if (bitmapInfo.col >= bitmapInfo.width) {
                 if (bitmapInfo.row % 8 == 7)
                          bitmapInfo.done = true;
                 else {
                     bitmapInfo.col = 0;
                     bitmapInfo.row++;
                 }
             }
         }
        return b;
    }

    public byte[] getBitmapHeader(int bmHeight, int bmWidth)
    {
        Tracer.trace(4, className,
                    "getBitmapHeader(" + bmHeight + ", " + bmWidth + ")", "Entry");
        // Width is placed before height despite the parameter order, and each is cast to a byte,
        // so a width of 300 is sent as 44.
        byte[] header = new byte[5];
        header[0] = (byte)0x1b;
        header[1] = (byte)0x2a;
        header[2] = (byte)bmWidth;
        header[3] = (byte)bmHeight;
        header[4] = (byte)0x1;
        return header;
    }

    public int getMaxBitmapWidth(int station) throws JposException {
        if(station == PTR_S_RECEIPT){
          return 576;
        }
        else return 472;
    }

    /**
     * Receipt bitmaps may be 2040 high versus 40 elsewhere, more than the 255 and 5 line limits
     * that downloadData and getStationMaxBitmapHeight apply to stored bitmaps.
     */
    public int getMaxBitmapHeight(int station) throws JposException {
        if (station == PTR_S_RECEIPT) {
          return 2040;
        }
        else return 40;
    }

    public int getMicronsPerStep(int station)
    {
        int value = 0;
        Tracer.trace(4, className,
                    "getMicronsPerStep("+station+")", "Entry");
        // For non-receipt stations the value follows the slip's current rotation, not the station
        // argument: 200 when rotated LEFT90, otherwise 529.
        if (station == PTR_S_RECEIPT)
            value = 125;
        else if (getPrintingMode(PTR_S_SLIP).getRotation()
                 != POSPrinterConst.PTR_RP_LEFT90)
          value = 529;
        else value = 200;
        Tracer.trace(4, className,
                    "getMicronsPerStep() = " + value, "Exit");
        return value;
    }

    public int getDotsPerInchHigh(int station)
    {
        int value = 1;
        Tracer.trace(4, className,
                    "getDotsPerInchHigh("+station+")", "Entry");
        // Receipt is 204; the slip uses 127 when rotated LEFT90 and 48 otherwise; any other
        // station gets 1. Because bar codes require normal rotation, a slip bar code height is
        // always converted at 48.
        switch (station) {
            case PTR_S_RECEIPT:
                value = 204; break;
            case POSPrinterConst.PTR_S_SLIP:
                if (getPrintingMode(PTR_S_SLIP).getRotation()
                        != POSPrinterConst.PTR_RP_LEFT90)
                    value = 48;
                else value = 127;
                break;
            default:
                value = 1;
        }
        Tracer.trace(4, className,
                    "getDotsPerInchHigh() = " + value, "Exit");
        return value;
    }

    public int getDotsPerInchWide(int station) throws JposException {
        Tracer.trace(4, className,
                    "getDotsPerInchWide("+station+")", "Entry");
        int value;
        // Receipt is 203 and every other station 152; processPrintBarCode uses this to convert the
        // bar code width to dots.
        if (station == PTR_S_RECEIPT)
            value = 203;
        else value = 152;
        Tracer.trace(4, className,
                    "getDotsPerInchWide() = " + value, "Exit");
        return value;
    }

    public int getMaxBytesPerWrite(int station) throws JposException {
        Tracer.trace(4, className,
                    "getMaxBytesPerWrite("+station+")", "Entry");
        // The same 2000 is returned for every station and by getWriteBufferSize, and
        // getMaxPrintBitmapSize reuses it through the receipt station.
        int maxBytes = 2000;
        Tracer.trace(4, className,
                    "getMaxBytesPerWrite() = " + maxBytes, "Exit");
        return maxBytes;
    }
    public int getWriteBufferSize() {
        Tracer.trace(4, className,
                    "getWriteBufferSize()", "Entry");
        int bufferSize = 2000;
        Tracer.trace(4, className,
                    "getWriteBufferSize() = " + bufferSize, "Exit");
        return bufferSize;
    }

    public int getMaxSetBitmapSize(int station) throws JposException {
        // Fixed for every station; downloadData(byte[]) compares its computed bitmap size with
        // this.
        int maxSize = 65000;
        Tracer.trace(4, className,
                    "getMaxSetBitmapSize() = " + maxSize, "Exit");
        return maxSize;
    }

    public int getMaxPrintBitmapSize() throws JposException {
        int maxSize = getMaxBytesPerWrite(PTR_S_RECEIPT);
        Tracer.trace(4, className,
                    "getMaxPrintBitmapSize() = " + maxSize, "Exit");
        return maxSize;
    }

    public boolean requiresLinefeed(int station)
    {
        Tracer.trace(4, className,
                    "requiresLineFeed("+station+")", "Entry");
        boolean lf = true;

        // Only the receipt skips the line feed; every other station value gives true.
        if (station == PTR_S_RECEIPT) {
            lf = false;
        }
        Tracer.trace(4, className,
                    "requiresLineFeed() = " + lf, "Exit");
        return lf;
    }

    public void changePrintSide(int side) throws JposException {
        // The side argument is not examined; any call flips the slip through doDirectIOFlipCheck
        // and its precondition checks.
        doDirectIOFlipCheck();
    }
}
