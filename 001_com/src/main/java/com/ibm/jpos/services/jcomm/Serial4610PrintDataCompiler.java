/*
 * Builds the command bytes for one receipt or slip station of a serial printer from JavaPOS print
 * data, and checks that data without output when validating. validate and compile store the bitmap
 * utility and font table, then hand the work to the base PrintDataCompiler. The other methods
 * return the bytes for the prologue, newline, cuts, stamp, bitmaps, text styles and passed-through
 * escape sequences. Most style methods share one print-mode byte: each sets or clears bits in it
 * and sends the whole byte with ESC 21h, so modes build up until cleared. Bitmaps registered
 * through updateSetBitmapData sit in a locked vector, at most one per station and number, and are
 * looked up when a bitmap or the stamp is printed.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;

import java.util.Enumeration;
import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Implements POSPrinterConst so station, rotation and alignment constants can be used unqualified.
 */
public class Serial4610PrintDataCompiler extends PrintDataCompiler implements POSPrinterConst {
  private static final String className = "Serial4610PrintDataCompiler";
  /**
   * Set by getPrologueBytes to the font it picks; stays null until the first prologue.
   */
  private PrinterFont selectedPrinterFont = null;
  /**
   * Replaced on every validate or compile call.
   */
  private PrintBitmapUtil bitmapUtil = null;
  private PrinterFont[] printerFonts = null;
  private PrinterFont printerFont = null;
  /**
   * True after a prologue for right-90 or 180 rotation; getUnderlineBytes then uses bit 4 instead
   * of bit 128.
   */
  private boolean inverted = false;
  /**
   * Registered bitmaps, at most one SetBitmapData per station and bitmap number; every access
   * locks this vector.
   */
  private Vector setBitmapDataVector =  new Vector();
  /**
   * Each character-size method resets both scales to 1; nothing else here changes them.
   */
  protected int currentHorizontalScale = 1;
  protected int currentVerticalScale = 1;
  /**
   * Accumulated ESC 21h mode byte: bits 1 and 2 select the font, 8 bold, 16 double-tall, 32
   * double-wide, 64 inverted or reverse video, and 4 or 128 underline. Only setPrinterMode changes
   * it.
   */
  private int printerMode = 0;


  /**
    Creates a Serial4610PrintDataCompiler.
  **/
  Serial4610PrintDataCompiler(POSPrinterServiceState pOSPrinterServiceState) throws JposException {
    super(pOSPrinterServiceState);
  }


  /**
   * Validates printData for the POSPrinter.Serial4610 class.
  **/
  public void validate(int aStation, String aPrintData, int aRotation, PrintBitmapUtil printBitmapUtil, PrinterFont[] aPrinterFonts) throws JposException {
    // Stored before delegating because getPrologueBytes and getPrintBitmapBytes read these fields;
    // they stay set after this call returns.
    this.bitmapUtil = printBitmapUtil;
    this.printerFonts = aPrinterFonts;
    super.validate(aStation, aPrintData, aRotation);
  }


  /**
   * Compiles printData for the POSPrinter.Serial4610 class.
  **/
  public byte[] compile(int aStation, String aPrintData, int aRotation, PrintBitmapUtil printBitmapUtil, PrinterFont[] aPrinterFonts) throws JposException {
    // Stored first for the same reason as in validate.
    this.bitmapUtil = printBitmapUtil;
    this.printerFonts = aPrinterFonts;
    return super.compile(aStation, aPrintData, aRotation);
  }


  /**
    Returns the selected PrinterFont record.
    <p>
    Returns null if this Serial4610PrintDataCompiler has not selected one of the fonts yet.
    @return selectedPrinterFont PrinterFont record.
  **/
  public PrinterFont  getSelectedPrinterFont() {
    return this.selectedPrinterFont;
  }


  /**
    Returns whether the characters printed are inverted or not.
  **/
  protected boolean isInverted() {
    return this.inverted;
  }

  /**
    Sets the flag for  character inversion, from Rotation logic.
  **/
  protected void setInverted(boolean inverted) {
    this.inverted = inverted;
  }
  
  
  /**
    Returns the PrintBitmapUtil instance set by the last validate() or compile() call.
  */
  protected PrintBitmapUtil getPrintBitmapUtil() {
    return this.bitmapUtil;
  }
  
  
  /**
    Returns the PrinterFont[] set by the last validate() or compile() call.
  **/
  protected PrinterFont[] getPrinterFonts() {
    return this.printerFonts;
  }
  
  
  protected byte[] getPrologueBytes() throws PrintDataParseException, JposException {
Tracer.trace(4, className, "getPrologueBytes()", "Entry");
    // Local copy of the field set by the last validate or compile call.
    PrinterFont[] printerFonts = getPrinterFonts();
    ByteBuffer bytes = new ByteBuffer();
    int station = getStation();
    int bestMatchIndex = -1;
    String lineCharsName = "";
    int lineChars = 0;
    // Journal passes this switch but reaches the default of the station switch below, so only
    // receipt and slip produce a prologue; any other station fails here with JPOS_E_FAILURE.
    switch (station) {
      case PTR_S_JOURNAL:
        lineCharsName = "JrnLineChars";
        lineChars = getServiceState().getJrnLineChars();
        break;
      case PTR_S_RECEIPT:
        lineCharsName = "RecLineChars";
        lineChars = getServiceState().getRecLineChars();
        break;
      case PTR_S_SLIP:
        lineCharsName = "SlpLineChars";
        lineChars = getServiceState().getSlpLineChars();
        break;
      default:
        throw new JposException(JposConst.JPOS_E_FAILURE);
    }
Tracer.trace(4, className, "getPrologueBytes()", lineCharsName+ " == " + lineChars);
    // Exact lineChars match wins; otherwise the smallest font wider than lineChars.
    for (int idx = 0; idx < printerFonts.length; idx++) {
      // Fonts for other stations are skipped, and a font narrower than lineChars is never chosen.
      if (printerFonts[idx].station != station) {
        continue;
      }
      if (printerFonts[idx].lineChars == lineChars) {
        bestMatchIndex = idx;
        break;
      }
      // Example: lineChars 40 with fonts of 44, 56 and 42 for this station: 44 is taken, 56 is not
      // narrower, 42 replaces it, so 42 wins. A font of exactly 40 anywhere stops the loop at
      // once; equal widths keep the earlier index.
      if (printerFonts[idx].lineChars > lineChars) {
        if (bestMatchIndex == -1 || printerFonts[bestMatchIndex].lineChars >
            printerFonts[idx].lineChars)  {
          bestMatchIndex = idx;
        }
      }
    }
    // No font for this station is at least lineChars wide.
    if (bestMatchIndex == -1) {
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }
    this.selectedPrinterFont = printerFonts[bestMatchIndex];
    switch (station) {
      case PTR_S_RECEIPT:
        // Each case sends the font command and sets mode bits 1 and 2 to match: types 1 and 3
        // clear both, 2 sets bit 1 only, 4 sets bit 2 only.
        switch (this.selectedPrinterFont.fontType) {
          case 1:
            // ESC, 20h, 03h
            bytes.append((byte)0x1b).append((byte)0x20).append((byte)0x03);
            setPrinterMode(3, false);
            Tracer.trace(4, className, "getPrologueBytes()", "using normal font");
            break;
          case 2:
            // ESC, 20h, 05h
            bytes.append((byte)0x1b).append((byte)0x20).append((byte)0x05);
            setPrinterMode(1, true);
            setPrinterMode(2, false);
            Tracer.trace(4, className, "getPrologueBytes()", "using spread font");
            break;
          case 3:
          case 4:
            // ESC, 20h, 02h
            bytes.append((byte)0x1b).append((byte)0x20).append((byte)0x02);
            if (this.selectedPrinterFont.fontType == 4) {
              setPrinterMode(1, false);
              setPrinterMode(2, true);
            }
            else {
              setPrinterMode(3, false);
            }
            Tracer.trace(4, className, "getPrologueBytes()", "using small font");
            break;
          default:
            Tracer.trace(4, className, "getPrologueBytes()", "non-supported font");
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        break;
      case PTR_S_SLIP:
        // ESC, 24h, 00h, nn
        if (this.selectedPrinterFont.diWidth == 0) {
          bytes.append((byte)0x1b).append((byte)0x24).append((byte)0x00).append((byte)0x00);
        } else if (this.selectedPrinterFont.fontType == 2) {
          bytes.append((byte)0x1b).append((byte)0x24).append((byte)0x00).append((byte)0x48);
        }
        else {
          bytes.append((byte)0x1b).append((byte)0x24).append((byte)0x00).append((byte)0x5a);
        }
        // Slip types 1 and 2 send the same ESC 20h 03h and differ only in the mode bits; type 5
        // sends ESC 52h 06h and leaves the mode bits as they are; type 4 fails here though receipt
        // accepts it.
        switch (this.selectedPrinterFont.fontType) {
          case 1:
            // ESC, 20h, 03h
            bytes.append((byte)0x1b).append((byte)0x20).append((byte)0x3);
            setPrinterMode(3, false);
            Tracer.trace(4, className, "getPrologueBytes()", "using normal font");
            break;
          case 2:
            // ESC, 20h, 03h
            bytes.append((byte) 0x1b).append((byte)0x20).append((byte)0x3);
            setPrinterMode(1, true);
            setPrinterMode(2, false);
            Tracer.trace(4, className, "getPrologueBytes()", "using spread font");
            break;
          case 3:
            // ESC, 20h, 02h
            bytes.append((byte)0x1b).append((byte)0x20).append((byte)0x2);
            setPrinterMode(3, false);
            Tracer.trace(4, className, "getPrologueBytes()", "using small font");
            break;
          case 5:
            // ESC, 52h, 06h
            bytes.append((byte)0x1b).append((byte)0x52).append((byte)0x6);
            break;
          default:
            Tracer.trace(4, className, "getPrologueBytes()", "non-supported font");
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        break;
      default:
        Tracer.trace(4, className, "getPrologueBytes()", "non-supported station");
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }
    // ESC, 21h, nn (select print modes)
    bytes.append((byte)0x1b).append((byte)0x21).append(getPrinterMode());
    // Rotation decides the text and line reversals, the inverted flag, and bit 64, then sends the
    // mode byte a second time.
    switch (getRotation()) {
      case PTR_RP_RIGHT90:
        reverseText();
        setInverted(true);
        // ESC, 21h, nn (select print modes): Turn on inverted printing.
        setPrinterMode(64, true);
        bytes.append((byte)0x1b).append((byte)0x21).append(getPrinterMode());
        break;
      case PTR_RP_LEFT90:
        reverseLines();
        setInverted(false);
        // ESC, 21h, nn (select print modes): Turn off inverted printing.
        setPrinterMode(64, false);
        bytes.append((byte)0x1b).append((byte)0x21).append(getPrinterMode());
        bytes.append((byte)0x1b).append((byte)0x63).append((byte)0x30).append((byte)0x08);
        break;
      case PTR_RP_ROTATE180:
        reverseText();
        reverseLines();
        setInverted(true);
        // ESC, 21h, nn (select print modes): Turn on inverted printing.
        setPrinterMode(64, true);
        bytes.append((byte)0x1b).append((byte)0x21).append(getPrinterMode());
        break;
      default:
        setInverted(false);
        // ESC, 21h, nn (select print modes): Turn off inverted printing.
        setPrinterMode(64, false);
        bytes.append((byte)0x1b).append((byte)0x21).append(getPrinterMode());
        break;
    }
Tracer.trace(4, className, "getPrologueBytes()", "Exit");
    return bytes.getBytes();
  }


  protected byte[] getNewlineBytes() {
    return new byte[]{(byte)0x0d, (byte)0x0a};
  }


  /**
   * Only the receipt station cuts: elsewhere validation throws JPOS_E_FAILURE and compilation
   * emits nothing. The result is the feed-and-cut bytes followed by the stamp bitmap bytes; when
   * compiling with bitmap 1 unset, only the feed-and-cut bytes remain.
   */
  protected byte[] getFeedPaperCutAndStampBytes(int cutMode) throws PrintDataParseException, JposException {
      if (getStation() != PTR_S_RECEIPT) {
        if (isValidating()) {
          throw new JposException(JposConst.JPOS_E_FAILURE);
        }
        return new byte[0];
      }
      byte[] feedPaperCutBytes = getFeedAndPaperCutBytes(cutMode);
      byte[] stampBytes = getFireStampBytes();
      int totalLen = feedPaperCutBytes.length + stampBytes.length;
      byte[]  feedPaperCutAndStampBytes = new byte[totalLen];
      // Joins the two arrays end to end; e.g. 5 cut bytes and 5 stamp bytes give 10, with the
      // stamp starting at index 5.
      for (int i = 0; i < totalLen; i++) {
        if (i < feedPaperCutBytes.length) {
          feedPaperCutAndStampBytes[i] = feedPaperCutBytes[i];
        }
        else { 
          feedPaperCutAndStampBytes[i] = stampBytes[i - feedPaperCutBytes.length];
        }
      }
      return feedPaperCutAndStampBytes;
  }


  protected byte[] getFireStampBytes() throws PrintDataParseException, JposException {
    // The stamp is bitmap number 1 of the current station.
    return getPrintBitmapBytes(1, -1);
  }


  /**
   * With no registration, validation throws JPOS_E_FAILURE and compilation returns no bytes.
   * Otherwise the command is GS 2Fh 00h, the bitmap's cache index as one byte, and a line feed.
   */
  protected byte[] getPrintBitmapBytes(int number, int width) throws PrintDataParseException, JposException {
   byte[] bytes = new byte[0];
   int station = getStation();
   SetBitmapData bitmapData = getSetBitmapData(station, number);
   if (bitmapData == null) {
      if (isValidating()) {
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
      return bytes;
    }
    int alignment = bitmapData.getAlignment();
    byte alignByte = (byte)0;
    // Right maps to 2 and center to 1; left and any other value give 0, which skips the alignment
    // wrapper.
    switch (alignment) {
      case PTR_BM_RIGHT:
        alignByte = (byte)2;
        break;
      case PTR_BM_CENTER:
        alignByte = (byte)1;
        break;
      default:
        alignByte = (byte)0;
        break;
    }
    try {
      // With alignment, the print command is wrapped in ESC 61h n before and ESC 61h 00h after, so
      // later text is left-aligned again. Example: a centered bitmap at cache index 3 gives 1B 61
      // 01 1D 2F 00 03 0A 1B 61 00.
      if (alignByte != (byte)0) {
        bytes = new byte[11];
        bytes[0] = (byte)0x1b;
        bytes[1] = (byte)0x61;
        bytes[2] = (byte)alignByte;
        bytes[3] = (byte)0x1d;
        bytes[4] = (byte)0x2f;
        bytes[5] = (byte)0x00;
        PrintBitmapData printBitmapData = this.bitmapUtil.cacheVector.get(CacheVector.BITMAP, getStation(), number);
        int printBitmapDataIndex = printBitmapData.index; 
        // The cast keeps only the low 8 bits of the index.
        bytes[6] = (byte)printBitmapDataIndex;
        bytes[7] = (byte)0x0a;
        bytes[8] = (byte)0x1b;
        bytes[9] = (byte)0x61;
        bytes[10] = (byte)0x00;
      }
      else {
        bytes = new byte[5];
        bytes[0] = (byte)0x1d;
        bytes[1] = (byte)0x2f;
        bytes[2] = (byte)0x00;
        PrintBitmapData printBitmapData = this.bitmapUtil.cacheVector.get(CacheVector.BITMAP, getStation(), number);
        int printBitmapDataIndex = printBitmapData.index; 
        bytes[3] = (byte)printBitmapDataIndex;
        bytes[4] = (byte)0x0a;
      }
    }
    catch (Exception e) {
      // Any exception from the lookup or the index read, for example a null cache entry, is
      // reported as JPOS_E_FAILURE.
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }
    return bytes;
  }


  /**
   * Shading is not supported: validation fails with JPOS_E_FAILURE and compilation drops it.
   */
  protected byte[] getShadingBytes() throws PrintDataParseException, JposException {
    if (isValidating()) {
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }
    return new byte[0];
  }


  /**
   * Handled the same way for every shading value.
   */
  protected byte[] getShadingBytes(int  value) throws PrintDataParseException, JposException {
    if (isValidating()) {
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }
    return new byte[0];
  }


  /**
   * Example: mode 0x7B (bold, double sizes, bit 64, font bits 3) becomes 0x03.
   */
  protected byte[] getNormalBytes() {
    // Clear every print mode bit except the two font selection bits.
    setPrinterMode(252, false);
    byte[]  bytes = new byte[3];
    bytes[0] = (byte)0x1b;
    bytes[1] = (byte)0x21;
    bytes[2] = getPrinterMode();
    return bytes;
  }


  /**
   * Replaces any entry with the same station and number; an empty file name only removes it,
   * clearing that registration. fileName must not be null, since its length is read.
   */
  public void updateSetBitmapData(SetBitmapData bitmapData) {
    int station = bitmapData.getStation();
    int bitmapNumber = bitmapData.getBitmapNumber();
    String fileName = bitmapData.getFileName();

    synchronized(this.setBitmapDataVector) {  // Used for getSetBitmapData() calls too.
      // getSetBitmapData locks the same vector, and Java locks are reentrant, so the find, remove
      // and add happen as one step.
      SetBitmapData aSetBitmapData = getSetBitmapData(station, bitmapNumber);
      if (aSetBitmapData != null) {
        this.setBitmapDataVector.removeElement(aSetBitmapData);
      }
      if (fileName.length() > 0) {
        this.setBitmapDataVector.addElement(bitmapData);
      }
    }
  }


  /**
    Returns the SetBitmapData for the specified station and bitmapNumber, if found. 
    @param station int value of the station.
    @param bitmapNumber number of the previously set Bitmap.
    @return SetBitmapData the previously set setBitmapData for the station and bitmapNumber specified,
            or null if none was set.
  **/
  public SetBitmapData getSetBitmapData(int station, int bitmapNumber) {

    // Linear search returning the first match; updateSetBitmapData keeps at most one per key.
    synchronized(this.setBitmapDataVector) {  // Used by updateSetBitmapData() calls too.
      Enumeration e = this.setBitmapDataVector.elements(); 
      while (e.hasMoreElements()) {
        SetBitmapData setBitmapData = (SetBitmapData)e.nextElement();
        int setBitmapDataStation = setBitmapData.getStation();
        int setBitmapDataNumber = setBitmapData.getBitmapNumber();
        if (setBitmapDataStation == station && setBitmapDataNumber == bitmapNumber) {
          return setBitmapData;
        }
      }
    }
    return (SetBitmapData) null;
  }


  /**
   * Reads one sequence starting at index and returns its characters, each cast to a byte, so
   * characters above FFh lose their high bits.
   */
  protected byte[] getDeviceEscapeSequenceBytes(String printData, int index) throws PrintDataParseException, JposException {
    String errorMessage = new String("Illegal device escape sequence at index "+index);
    int  idx = index;

    // The label lets break sequence leave the try early, skipping the GS part and going straight
    // to copying index up to idx.
    sequence:
    try {
      // A first character that is neither ESC nor GS is returned alone, as one byte.
      switch(printData.charAt(idx++)) {
        case 0x1b:        // Escape
          // The second character fixes the parameter count, e.g. ESC 24h takes two more
          // characters, ESC 21h one, ESC 40h none. Parameters are only read, not checked, except
          // in the NUL and c groups.
          switch(printData.charAt(idx++)) {
            case 0x07:    // BEL
            case 0x24:    // $
            case 0x34:    // 4
            case 0x5c:    // \
            case 0x66:    // f
              printData.charAt(idx++);
              printData.charAt(idx++);
              break;
            // ESC NUL needs a subcommand of 20h, 40h or 80h followed by a NUL, four characters in
            // all.
            case 0x00:    // NUL
              switch(printData.charAt(idx++)) {
                case 0x20:  // SPACE
                case 0x40:  // @
                case 0x80:
                  if (printData.charAt(idx++) != 0x00) {
                    if (isValidating()) {
                      throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
                    }
                    throw new PrintDataParseException();
                  }
                  break;
                default:
                  if (isValidating()) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
                  }
                  throw new PrintDataParseException();
              }
              break;
            case 0x20:    // SPACE
            case 0x21:    // !
            case 0x22:    // "
            case 0x23:    // #
            case 0x25:    // %
            case 0x29:    // )
            case 0x2b:    // +
            case 0x2d:    // -
            case 0x2f:    // /
            case 0x33:    // 3
            case 0x3c:    // <
            case 0x43:    // C
            case 0x46:    // F
            case 0x47:    // G
            case 0x48:    // H
            case 0x4a:    // J
            case 0x53:    // S
            case 0x55:    // U
            case 0x56:    // V
            case 0x57:    // W
            case 0x5f:    // _
            case 0x61:    // a
            case 0x64:    // d
            case 0x65:    // e
            case 0x68:    // h
            case 0x72:    // r
            case 0x74:    // t
              printData.charAt(idx++);
              break;
            case 0x63:    // c
              // ESC c needs a subcommand of 1Eh, 1Fh, 22h or 23h and then one parameter.
              switch(printData.charAt(idx++)) {
                case 0x1e:  // RS
                case 0x1f:  // US
                case 0x22:  // "
                case 0x23:  // #
                  printData.charAt(idx++); 
                  break;
                default:
                  if (isValidating()) {
                    throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
                  }
                  throw new PrintDataParseException();
              }
              break;
            case 0x2c:    // ,
            case 0x2e:    // .
            case 0x31:    // 1
            case 0x32:    // 2
            case 0x35:    // 5
            case 0x36:    // 6
            case 0x37:    // 7
            case 0x38:    // 8
            case 0x3a:    // :
            case 0x40:    // @
            case 0x49:    // I
            case 0x4e:    // N
            case 0x52:    // R
            case 0x69:    // i
            case 0x6d:    // m
            case 0x71:    // q
            case 0x75:    // u
            case 0x76:    // v
            case 0x78:    // x
            case 0x7a:    // z
            case 0x7b:    // {
              break;
            default:
              // Errors throw JposException with the start index when validating, and
              // PrintDataParseException when compiling.
              if (isValidating()) {
                throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
              }
              throw new PrintDataParseException();
          }
          break sequence;
        case 0x1d:        // GS
          break;
        default:
          // Not ESC or GS: the sequence is the single character.
          break sequence;
      }
      // If still here, we have ESC or GS; get next 2 parts of the escape sequence:
      switch (printData.charAt(idx++)) {
        case 0x21:        // !
        case 0x3b:        // ;
        case 0x48:        // H
        case 0x51:        // Q
        case 0x54:        // T
        case 0x66:        // f
        case 0x68:        // h
        case 0x77:        // w
          printData.charAt(idx++);
          break;
        case 0x49:        // I
          if (printData.charAt(idx++) != 0x01) {
            if (isValidating()) {
              throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
            }
            throw new PrintDataParseException();
          }
          break;
        case 0x52:        // R
          // GS R takes 00h or 01h and then a value up to 90h, four characters in all.
          switch(printData.charAt(idx++)) {
            case 0x00:
            case 0x01:
              if ((printData.charAt(idx) >= 0x00) && (printData.charAt(idx) <= 0x90)) {
                idx++; break;
              } else {
                if (isValidating()) {
                  throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
                }
                throw new PrintDataParseException();
              }
            default:
              if (isValidating()) {
                throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
              }
              throw new PrintDataParseException();
          }
          break;
        default:
          if (isValidating()) {
            throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
          }
          throw new PrintDataParseException();
      }
    }
    catch (StringIndexOutOfBoundsException indexException) {
      // A sequence cut off by the end of the string makes charAt throw, and is reported like any
      // other bad sequence.
      if (isValidating()) {
        throw new JposException(JposConst.JPOS_E_FAILURE, errorMessage);
      }
      throw new PrintDataParseException();
    }

    // idx is one past the last character read.
    byte[] bytes = new byte[idx - index];
    for (int i = index; i < idx; i++) {
      bytes[i - index] = (byte)printData.charAt(i);
    }
    return bytes;
  }


  /**
   * Type 0 gives no cut and 100 gives ESC 6Dh; any other type fails validation with JPOS_E_ILLEGAL
   * but compiles to ESC 6Dh.
   */
  protected byte[] getPaperCutBytes(int type) throws PrintDataParseException, JposException {
    if (getStation() != PTR_S_RECEIPT) {
      if (isValidating()) {
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
      return new byte[0];
    }
    byte[] bytes;
    switch(type) {
      case 0:
        bytes = new byte[0];
        break;
      case 100:
        bytes = new byte[2];
        bytes[0] = (byte)0x1b;
        bytes[1] = (byte)0x6d;
        break;
      default:
        if (isValidating()) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        bytes = new byte[2];
        bytes[0] = (byte)0x1b;
        bytes[1] = (byte)0x6d;
        break;
    }
    return bytes;
  }


  protected byte[] getFeedAndPaperCutBytes(int type) throws PrintDataParseException, JposException {
    if (getStation() != PTR_S_RECEIPT) {
      if (isValidating()) {
        throw new JposException(JposConst.JPOS_E_FAILURE);
      }
      return new byte[0];
    }
    // RecLinesToPaperCut is cast to a byte, keeping its low 8 bits.
    byte linesToCut = (byte)this.getServiceState().getRecLinesToPaperCut();
    // Same types as getPaperCutBytes, with the ESC 64h feed first: 0 feeds only, 100 feeds and
    // cuts, others feed and cut when compiling.
    switch(type) {
      case 0:
        // ESC, 64h, n: n is RecLinesToPaperCut.
        return new byte[]{(byte)0x1b, (byte)0x64, (byte)linesToCut};
      case 100:
        return new byte[]{(byte)0x1b, (byte)0x64, (byte)linesToCut, (byte)0x1b, (byte)0x6d};
      default:
        if (isValidating()) {
          throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }
        else {
          return new byte[]{(byte)0x1b, (byte)0x64, (byte)linesToCut, (byte)0x1b, (byte)0x6d};
        }
    }
  }


  protected byte[] getBoldBytes() throws PrintDataParseException, JposException {
    // ESC, 21h, nn (select print modes): Turn on emphasized printing.
    setPrinterMode(8, true);
    return new byte[]{(byte)0x1b, (byte)0x21, getPrinterMode()};
  }


  /**
   * Inverted text uses mode bit 4 for underline, otherwise bit 128; the flag comes from the last
   * prologue.
   */
  protected byte[] getUnderlineBytes() throws PrintDataParseException, JposException {
    if (isInverted()) {
      setPrinterMode(4, true);
    }
    else {
      setPrinterMode(128, true);
    }
    // ESC, 21h, nn (select print modes): Turn on underlining.
    return new byte[]{(byte)0x1b, (byte)0x21, getPrinterMode()};
  }


  protected byte[] getUnderlineBytes(int type) throws PrintDataParseException, JposException {
    // Type 1 underlines and 0 adds nothing. Other types fail validation with JPOS_E_ILLEGAL; when
    // compiling, negative types add nothing and types above 1 act like 1, so 2 gives the same
    // bytes as 1.
    switch (type) {
      case 1:
        return getUnderlineBytes();
      case 0:
        return new byte[0];
      default: // Unsupported type
       if (isValidating()) {
         throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal underline thickness");
       }
       else if (type < 0) {
         return new byte[0];
        }
       else {
         return getUnderlineBytes();
       }
    }
  }


  protected byte[] getReverseVideoBytes() throws PrintDataParseException, JposException {
    // ESC, 21h, nn (select print modes): Turn on reverse video printing.
    setPrinterMode(64, true);
    return new byte[]{(byte)0x1b, (byte)0x21, getPrinterMode()};
  }


  protected byte[] getSingleWideSingleHighBytes() throws PrintDataParseException, JposException {
    this.currentHorizontalScale = 1;
    this.currentVerticalScale  = 1;
    // ESC, 21h, nn (select print modes): Turn off double-wide and double-tall printing.
    setPrinterMode(48, false);
    return new byte[]{(byte)0x1b, (byte)0x21, getPrinterMode()};
  }


  protected byte[] getDoubleWideBytes() throws PrintDataParseException, JposException {
    this.currentHorizontalScale = 1;
    this.currentVerticalScale  = 1;
    // ESC, 21h, nn (select print modes): Turn on double-wide printing.
    setPrinterMode(32, true);
    return new byte[]{(byte)0x1b, (byte)0x21, getPrinterMode()};
  }


  protected byte[] getDoubleHighBytes() throws PrintDataParseException, JposException {
    this.currentHorizontalScale = 1;
    this.currentVerticalScale  = 1;
    // ESC, 21h, nn (select print modes): Turn on double-tall printing.
    setPrinterMode(16, true);
    return new byte[]{(byte)0x1b, (byte)0x21, getPrinterMode()};
  }


  protected byte[] getDoubleWideDoubleHighBytes() throws PrintDataParseException, JposException {
    this.currentHorizontalScale = 1;
    this.currentVerticalScale  = 1;
    // ESC, 21h, nn (select print modes): Turn on double-wide and double-tall printing.
    setPrinterMode(48, true);
    return new byte[]{(byte)0x1b, (byte)0x21, getPrinterMode()};
  }


  /**
   * The cast keeps the low 8 bits; with bit 128 set the byte is negative but its bit pattern is
   * sent unchanged.
   */
  protected final byte getPrinterMode() {
    return (byte)this.printerMode;
  }


  /**
   * Sets or clears every bit in mask at once, leaving other bits alone; e.g. mode 09h with mask 8
   * cleared becomes 01h.
   */
  protected final void setPrinterMode(int mask, boolean enable) {
    if (enable) {
      printerMode |= mask;
    } else {
      printerMode &= ~mask;
    }
  }
}
