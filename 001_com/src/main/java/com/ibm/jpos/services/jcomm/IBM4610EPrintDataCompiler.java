/*
 * Turns parsed print data into device commands for the colour-capable model, overriding the parent
 * compiler's prologue, colour, normal and scaling byte sequences. getPrologueBytes emits the
 * rotation command for the current station and picks the font that best fits the station's
 * configured characters per line. It then emits that font's commands and printer-mode bits and
 * stores the font in selectedPrinterFont. The horizontal and vertical scale methods share
 * currentHorizontalScale and currentVerticalScale, so each emits one combined scale byte that
 * keeps the other axis; getNormalBytes resets both to 1.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

public class IBM4610EPrintDataCompiler extends IBM4610PrintDataCompiler
  implements POSPrinterConst, Printer
{
  private static final String className = "IBM4610EPrintDataCompiler";
  /**
   * Set by getPrologueBytes to the chosen font; it stays null until the first prologue is built.
   */
  private PrinterFont selectedPrinterFont = null;

  IBM4610EPrintDataCompiler(POSPrinterServiceState state)
    throws JposException
  {
    super(state);
  }

  protected byte[] getPrologueBytes()
    throws PrintDataParseException, JposException
  {
    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", "Entry");

    PrinterFont[] fonts = getPrinterFonts();
    ByteBuffer bb = new ByteBuffer();
    int station = getStation();

    int lineChars = 0;
    int bestMatch = -1;
    // Station 2 reads the receipt line chars and station 4 the slip line chars, and each accepts
    // only the rotations listed. Any other station or rotation throws JPOS_E_FAILURE before a font
    // is chosen.
    switch (station) {
    case 2:
      lineChars = getServiceState().getRecLineChars();
      switch (getRotation()) {
      case 1:
        bb.append(27).append(123).append(0);
        break;
      case 259:
        bb.append(27).append(123).append(1);
        break;
      default:
        throw new JposException(JposConst.JPOS_E_FAILURE, "unsupported rotation");
      }
      break;
    case 4:
      lineChars = getServiceState().getSlpLineChars();
      switch (getRotation()) {
      case 1:
        bb.append(27).append(99).append(49).append(4);
        break;
      case 258:
        // Rotation 258 on the slip also reverses the order of the buffered lines through
        // reverseLines before the rotation command is appended.
        reverseLines();
        bb.append(27).append(99).append(49).append(8);
        break;
      default:
        throw new JposException(JposConst.JPOS_E_FAILURE, "unsupported rotation");
      }
      break;
    default:
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }

    // Among fonts for this station, an exact line-width match wins at once; otherwise the
    // narrowest font wider than requested is kept. Example with the default table and receipt
    // lineChars 40: of widths 44, 34, 48 and 57 it keeps 44, since 34 is too narrow and 48 and 57
    // are wider than 44. A request of 60 finds nothing and throws below.
    for (int i = 0; i < fonts.length; i++) {
      if (fonts[i].station != station) continue;
      if (fonts[i].lineChars == lineChars) {
        bestMatch = i;
        break;
      }
      if ((fonts[i].lineChars <= lineChars) || (
        (bestMatch != -1) && (fonts[bestMatch].lineChars <= fonts[i].lineChars)))
        continue;
      bestMatch = i;
    }

    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", 
      new StringBuffer().append("lineChars == ").append(lineChars).toString());

    // If no font is at least as wide as the requested line chars, bestMatch stays -1 and the
    // prologue fails.
    if (bestMatch != -1)
      this.selectedPrinterFont = fonts[bestMatch];
    else {
      throw new JposException(JposConst.JPOS_E_FAILURE);
    }
    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", 
      new StringBuffer().append("bestMatch == ").append(this.selectedPrinterFont.lineChars).toString());

    switch (station) {
    case 2:
      // Each receipt font type emits one or two commands and sets printer-mode bits through
      // setPrinterMode. Type 5 sets no bits, and unknown types throw JPOS_E_FAILURE.
      switch (this.selectedPrinterFont.fontType) {
      case 1:
        bb.append(27).append(32).append(3);
        setPrinterMode(3, false);
        break;
      case 3:
        bb.append(27).append(32).append(2);
        setPrinterMode(3, false);
        break;
      case 2:
        bb.append(27).append(32).append(5);
        setPrinterMode(1, true);
        setPrinterMode(2, false);
        break;
      case 4:
        bb.append(27).append(32).append(2);
        setPrinterMode(1, false);
        setPrinterMode(2, true);
        break;
      case 5:
        bb.append(27).append(82).append(6);
        break;
      case 10:
        bb.append(27).append(32).append(3);
        bb.append(27).append(82).append(6);
        setPrinterMode(3, false);
        break;
      case 11:
        bb.append(27).append(32).append(1);
        bb.append(27).append(82).append(2);
        setPrinterMode(3, false);
        break;
      case 12:
        bb.append(27).append(32).append(0);
        bb.append(27).append(82).append(0);
        setPrinterMode(3, false);
        break;
      default:
        throw new JposException(JposConst.JPOS_E_FAILURE, "unrecognized font");
      }
      break;
    case 4:
      // Slip fonts first emit a four-byte command whose last value depends on the font: 0 when
      // diWidth is 0, 72 for font type 2, and 90 otherwise.
      if (this.selectedPrinterFont.diWidth == 0)
        bb.append(27).append(36).append(0).append(0);
      else if (this.selectedPrinterFont.fontType == 2)
        bb.append(27).append(36).append(0).append(72);
      else {
        bb.append(27).append(36).append(0).append(90);
      }
      switch (this.selectedPrinterFont.fontType) {
      case 1:
        bb.append(27).append(32).append(3);
        setPrinterMode(3, false);
        Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", "using normal font");
        break;
      case 3:
        bb.append(27).append(32).append(2);
        setPrinterMode(3, false);
        Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", "using small font");
        break;
      case 2:
        bb.append(27).append(32).append(3);
        setPrinterMode(1, true);
        setPrinterMode(2, false);
        Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", "using spread font");
        break;
      case 13:
        bb.append(27).append(32).append(4);
        bb.append(27).append(82).append(8);
        setPrinterMode(3, false);
        break;
      case 14:
        bb.append(27).append(32).append(3);
        bb.append(27).append(82).append(6);
        setPrinterMode(3, false);
        break;
      case 15:
        bb.append(27).append(32).append(2);
        bb.append(27).append(82).append(4);
        setPrinterMode(3, false);
        break;
      case 16:
        bb.append(27).append(32).append(1);
        bb.append(27).append(82).append(2);
        setPrinterMode(3, false);
        break;
      case 17:
        bb.append(27).append(32).append(0);
        bb.append(27).append(82).append(0);
        setPrinterMode(3, false);
        break;
      case 5:
        bb.append(27).append(82).append(6);
        break;
      // The slip branch rejects these types, and any unlisted one, with JPOS_E_ILLEGAL, unlike the
      // receipt branch, which uses JPOS_E_FAILURE.
      case 4:
      case 6:
      case 7:
      case 8:
      case 9:
      default:
        Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", "unrecognized font");
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
      break;
    default:
      Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", "non-supported station");
      throw new JposException(JposConst.JPOS_E_ILLEGAL);
    }

    // This must come after the switch, because getPrinterMode reflects the setPrinterMode calls
    // made above; moving it earlier would send stale mode bits.
    bb.append(27).append(33).append(getPrinterMode());

    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getPrologueBytes()", "Exit");
    return bb.getBytes();
  }

  protected byte[] getAlternateColorBytes(int alternateColor)
    throws PrintDataParseException, JposException
  {
    byte[] bytes;
    // Only colours 1 and 2 produce a command, with a final byte of 0 or 1; any other value yields
    // an empty array, so nothing is emitted.
    switch (alternateColor)
    {
    case 1:
      bytes = new byte[] { 27, 114, 0 };
      break;
    case 2:
      bytes = new byte[] { 27, 114, 1 };
      break;
    default:
      bytes = new byte[0];
    }
    return bytes;
  }

  protected byte[] getNormalBytes()
  {
    // Resetting both scale fields to 1 keeps later scale commands from combining with a scale that
    // normal mode has cleared.
    this.currentHorizontalScale = 1;
    this.currentVerticalScale = 1;
    ByteBuffer bb = new ByteBuffer();
    bb.append(super.getNormalBytes());
    // The final byte is 1 only when the receipt station is active with cartridge 2 current, so
    // returning to normal keeps that cartridge selected.
    bb.append(27).append(114);
    if ((getStation() == 2) && 
      (getServiceState().getRecCurrentCartridge() == 2))
      bb.append(1);
    else
      bb.append(0);
    return bb.getBytes();
  }

  protected byte[] getScaleHorizontallyBytes(int factor)
    throws PrintDataParseException, JposException
  {
    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getScaleHorizontallyBytes()", "Entry");
    // Out-of-range factors throw only while validating; otherwise getActualScaleFactor clamps
    // them, so 0 becomes 1 and 12 becomes 8.
    if ((factor > 8) || (factor < 1))
    {
      if (isValidating()) {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
    }
    int actual = getActualHorizontalScaleFactor(factor);
    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getScaleHorizontallyBytes()", 
      new StringBuffer().append("Actual factor = ").append(actual).toString());

    // The byte pairs the new horizontal factor with the current vertical one, so a later vertical
    // change keeps this width.
    return new byte[] { 29, 33, scaleByte(actual, this.currentVerticalScale) };
  }

  protected byte[] getScaleVerticallyBytes(int factor)
    throws PrintDataParseException, JposException
  {
    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getScaleVerticallyBytes()", "Entry");
    if ((factor > 8) || (factor < 1))
    {
      if (isValidating()) {
        throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
    }
    int actual = getActualVerticalScaleFactor(factor);
    Tracer.trace(4, "IBM4610EPrintDataCompiler", "getScaleVerticallyBytes()", 
      new StringBuffer().append("Actual factor = ").append(actual).toString());

    // The byte pairs the new vertical factor with the current horizontal one, the mirror of the
    // horizontal method.
    return new byte[] { 29, 33, scaleByte(this.currentHorizontalScale, actual) };
  }

  protected int getActualHorizontalScaleFactor(int factor)
  {
    return getActualScaleFactor(factor);
  }

  protected int getActualVerticalScaleFactor(int factor)
  {
    return getActualScaleFactor(factor);
  }

  /**
   * Clamps to 1..8, so after subtracting one in scaleByte each factor fits a 4-bit field.
   */
  protected int getActualScaleFactor(int factor)
  {
    if (factor < 1) factor = 1;
    if (factor > 8) factor = 8;
    return factor;
  }

  /**
   * Records both factors as current, then packs each minus one into the high and low nibbles. For
   * example, horizontal 2 and vertical 3 give (1 << 4) + 2 = 18. Callers must pass values already
   * clamped to 1..8, or the nibbles would overlap or go negative.
   */
  private byte scaleByte(int horizontal, int vertical)
  {
    this.currentHorizontalScale = horizontal;
    this.currentVerticalScale = vertical;
    horizontal--;
    vertical--;
    return ((byte)((horizontal << 4) + vertical));
  }
}
