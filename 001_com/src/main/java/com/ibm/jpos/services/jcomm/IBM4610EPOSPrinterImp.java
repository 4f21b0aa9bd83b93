/*
 * Sets up a receipt and slip printer service for a colour-capable model. After the inherited open
 * it installs IBM4610EPrintDataCompiler, so print data is compiled with this model's command
 * bytes. The capability pass reads the colorMode entry property, sends the matching mode command
 * and records the colour capabilities. getPrinterFonts returns a table of fonts per station,
 * chosen by the code page of the current character set. Device writes are made while holding the
 * device's IO semaphore, and colorMode also decides whether cartridge 2 may be selected.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

public class IBM4610EPOSPrinterImp extends IBM4610POSPrinterImp
  implements PosDef, POSPrinterServiceImp, POSPrinterConst
{
  private static final String className = "IBM4610EPOSPrinterImp";
  /**
   * Stays false until processDynamicCapabilities finds the colorMode entry property decoding to 2.
   * It gates both the colour capabilities reported and whether setRecCurrentCartridge accepts
   * cartridge 2.
   */
  private boolean colorMode = false;

  protected IBM4610EPOSPrinterImp(DeviceServiceAbstraction serviceAbstraction)
    throws JposException
  {
    super(serviceAbstraction);
    Tracer.trace(4, "IBM4610EPOSPrinterImp", "Constructor()", "Entry");
    Tracer.trace(4, "IBM4610EPOSPrinterImp", "Constructor()", "Exit");
  }

  public void open(String deviceName, EventCallbacks callbacks)
    throws JposException
  {
    Tracer.trace(4, "IBM4610EPOSPrinterImp", 
      new StringBuffer().append("open(").append(deviceName).append(")").toString(), 
      "Entry");
    super.open(deviceName, callbacks);
    // Built after super.open so the compiler takes the service state that open has prepared; it
    // overwrites whatever printDataCompiler held before.
    this.printDataCompiler = new IBM4610EPrintDataCompiler((POSPrinterServiceState)getDeviceServiceState());
    Tracer.trace(4, "IBM4610EPOSPrinterImp", "open()", "Exit");
  }

  protected void processDynamicCapabilities()
    throws JposException
  {
    Tracer.trace(4, "IBM4610EPOSPrinterImp", "processDynamicCapabilities()", "Entry");

    super.processDynamicCapabilities();

    // Holding the device IO semaphore keeps the mode command below from interleaving with other
    // writes that take the same lock.
    Object ioLock = this.serial4610Device.getIOSemaphore();
    synchronized (ioLock) {
      JposEntryInfo entryInfo = this.serviceState.getJposEntryInfo();

      if (entryInfo != null) {
        String ColorMode = (String)entryInfo.getPropertyValue("colorMode");
        if (ColorMode != null) {
          // Integer.decode accepts decimal, 0x-hex or leading-zero octal, so "2" and "0x2" both
          // enable colour and any other number disables it. A non-numeric string throws
          // NumberFormatException out of this method. With no entry info or no property, the field
          // keeps its previous value.
          this.colorMode = (Integer.decode(ColorMode).intValue() == 2);
        }
      }
      Tracer.trace(4, "IBM4610EPOSPrinterImp", "processDynamicCapabilities()", 
        new StringBuffer().append("colorMode = ").append(this.colorMode).toString());

      // In colour mode the capability is set to 3 and the command ends in 1; otherwise the same
      // command ends in 0, so the printer is told the mode either way.
      if (this.colorMode) {
        this.serviceState.setCapRecColor(3);
        this.serial4610Device.write(new byte[] { 29, 59, 1 });
      } else {
        this.serial4610Device.write(new byte[] { 29, 59, 0 });
      }
      this.serviceState.setCapRec2Color(this.colorMode);

      Tracer.trace(4, "IBM4610EPOSPrinterImp", "processDynamicCapabilities()", "Exit");
    }
  }

  protected PrinterFont[] getPrinterFonts()
    throws JposException
  {
    Tracer.trace(4, "IBM4610EPOSPrinterImp", "getPrinterFonts()", "Entry");

    PrinterFont[] printerFonts = null;
    Object anEx = null;
    try {
      // Only the two code page groups below have their own tables; every other code page gets the
      // default ten-font table.
      switch (ByteEncoder.getCodePage(this.serviceState.getCharacterSet())) {
      case 949:
      case 1088:
      case 951:
        printerFonts = new PrinterFont[] { new PrinterFont(2, 38, 576, 1, 0, 34), new PrinterFont(4, 43, 474, 1, 0, 8) };

        // serviceStateReset makes these default line widths apply only once, so later calls do not
        // overwrite widths set afterwards. The default branch neither sets widths nor touches the
        // flag.
        if (!this.serviceStateReset) {
          this.serviceState.setRecLineChars(38);
          this.serviceState.setSlpLineChars(43);
          this.serviceStateReset = true;
        }
        break;
      case 932:
      case 950:
      case 1381:
        printerFonts = new PrinterFont[] { new PrinterFont(2, 38, 576, 10, 0, 34), 
          new PrinterFont(2, 44, 576, 11, 0, 34), 
          new PrinterFont(2, 48, 576, 12, 0, 34), 
          new PrinterFont(4, 23, 474, 13, 0, 8), 
          new PrinterFont(4, 24, 474, 14, 0, 8), 
          new PrinterFont(4, 26, 474, 15, 0, 8), 
          new PrinterFont(4, 27, 474, 16, 0, 8), 
          new PrinterFont(4, 29, 474, 17, 0, 8) };

        if (!this.serviceStateReset) {
          this.serviceState.setRecLineChars(38);
          this.serviceState.setSlpLineChars(24);
          this.serviceStateReset = true;
        }
        break;
      default:
        printerFonts = new PrinterFont[] { new PrinterFont(2, 44, 576, 1, 0, 34), 
          new PrinterFont(2, 34, 576, 2, 0, 34), 
          new PrinterFont(2, 48, 576, 3, 0, 34), 
          new PrinterFont(2, 57, 576, 4, 0, 34), 
          new PrinterFont(4, 47, 474, 1, 0, 8), 
          new PrinterFont(4, 37, 474, 2, 0, 8), 
          new PrinterFont(4, 52, 474, 3, 0, 8), 
          new PrinterFont(4, 38, 384, 1, 1, 8), 
          new PrinterFont(4, 30, 384, 2, 1, 8), 
          new PrinterFont(4, 42, 384, 3, 1, 8) };
      }

    }
    catch (Exception ex)
    {
      // Any failure, including one from the code page lookup, first lets checkPrinterErrorCause
      // inspect the printer and is then rethrown wrapped by createJposException.
      checkPrinterErrorCause();
      throw createJposException(ex);
    }

    Tracer.trace(4, "IBM4610EPOSPrinterImp", "getPrinterFonts()", "Exit");
    return printerFonts;
  }

  public synchronized void setRecLetterQuality(boolean b)
    throws JposException
  {
    Tracer.trace(4, "IBM4610EPOSPrinterImp", 
      new StringBuffer().append("setRecLetterQuality(").append(b).append(")").toString(), 
      "Entry");

    Object ioLock = this.serial4610Device.getIOSemaphore();
    synchronized (ioLock) {
      // The third byte carries the flag, 1 for true and 0 for false. State is updated only after
      // the write returns, so a failed write leaves RecLetterQuality unchanged.
      this.serial4610Device.write(new byte[] { 27, 47, b ? (byte) 1 : (byte) 0 });
      this.serviceState.setRecLetterQuality(b);
      Tracer.trace(4, "IBM4610EPOSPrinterImp", "setRecLetterQuality()", "Exit");
    }
  }

  public void setRecCurrentCartridge(int cartridge)
    throws JposException
  {
    // Cartridge 1 is always accepted. Cartridge 2 falls through to the throw unless colorMode is
    // set, and any other value throws JPOS_E_ILLEGAL without touching state.
    switch (cartridge)
    {
    case 1:
      break;
    case 2:
      if (this.colorMode) break; 
    default:
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    this.serviceState.setRecCurrentCartridge(cartridge);
  }

  public int getWriteBufferSize()
  {
    Tracer.trace(4, "IBM4610EPOSPrinterImp", "getWriteBufferSize()", "Entry");
    Tracer.trace(4, "IBM4610EPOSPrinterImp", "getWriteBufferSize() = 8000", "Exit");

    // This fixed size is reported whatever the device or state.
    return 8000;
  }
}
