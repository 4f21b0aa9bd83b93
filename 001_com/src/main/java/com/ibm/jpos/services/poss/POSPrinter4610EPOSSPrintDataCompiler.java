package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Print data compiler for the IBM 4610 Model E printer.
 */
public class POSPrinter4610EPOSSPrintDataCompiler extends POSPrinter4610POSSPrintDataCompiler implements POSPrinterConst, Printer {
	private static final String className = "POSPrinter4610EPOSSPrintDataCompiler";

	/** The current PrinterFont specified by the line chars property (if any) **/ 
	private PrinterFont selectedPrinterFont = null;
	
	/**
	 * Constructor
	 */
	POSPrinter4610EPOSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException {
		super(serviceState);
	}

	/**
	 * Return beginning of print data buffer bytes.
	 * @return	buffer bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws	JposException if some other printing problem occurs
	 */
	protected byte[] getPrologueBytes() throws PrintDataParseException, JposException {
		final String methodName = "getPrologueBytes()";
		Tracer.trace(4, className, methodName, "Entry");

		// This override adds tiny font type 4 and resets the scale tracking. The font search
		// itself matches the base compiler.
		PrinterFont[] printerFonts = getPrinterFonts();
		ByteBuffer helper = new ByteBuffer();
		String lineCharsName = "";
		int lineChars = 0;
		
		int found = -1;
		switch (getStation()) {
			case POSPrinterConst.PTR_S_JOURNAL:
				lineCharsName = "JrnLineChars";
				 lineChars = getServiceState().getJrnLineChars();
				break;

			case POSPrinterConst.PTR_S_RECEIPT:
				lineCharsName = "RecLineChars";
				 lineChars = getServiceState().getRecLineChars();
				break;

			case POSPrinterConst.PTR_S_SLIP:
				lineCharsName = "SlpLineChars";
				 lineChars = getServiceState().getSlpLineChars();
				break;

			default:
				throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		Tracer.trace(4, className, methodName, lineCharsName + " == " + lineChars);

		// find best font
		for (int i = 0; i < printerFonts.length; i++) {
			// Only fonts of the current station count. An exact lineChars match wins at once;
			// otherwise the smallest lineChars above the request is kept. For example, slip fonts
			// of 47, 37, 52, 38, 30 and 42 with a request of 40 give 42. Fonts with fewer chars
			// are never chosen.
			if (printerFonts[i].station == getStation()) {
				if (printerFonts[i].lineChars == lineChars) {	// found
					found = i;
					break;
				} else if (printerFonts[i].lineChars > lineChars) {	// we want the next closest match
					if (found == -1 || printerFonts[found].lineChars > printerFonts[i].lineChars) {
						found = i;
					}
				}
			}
		}

		// If no font for this station is at or above the requested line chars, or the table is
		// empty, this fails rather than falling back to a narrower font.
		if (found == -1) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		} else {
			selectedPrinterFont = printerFonts[found];
		}
		
		// set the font
		switch (printerFonts[found].fontType) {
			case 1:		// normal font
				helper.append(27);
				helper.append(59);		// ';' normal letter quality
				Tracer.trace(4, className, methodName, "using normal font");
				break;
			case 2:		// spread font
				helper.append(27);
				helper.append(58);		// ':' spread
				Tracer.trace(4, className, methodName, "using spread font");
				break;
			case 3:		// small font
				helper.append(27);
				helper.append(60);		// '<' small letter quality
				Tracer.trace(4, className, methodName, "using small font");
				break;
			// Type 4 exists only in this Model E compiler.
			case 4:		// tiny font
				helper.append(27);
				helper.append(62);		// '>' tiny letter quality
				Tracer.trace(4, className, methodName, "using tiny font");
				break;
			case 5:		// dbcs font
				helper.append(27);
				helper.append(61);			// '=' set DBCS font
				// The DBCS select carries the requested line chars, not the font's, as one byte.
				// Values above 255 would lose their high bits.
				helper.append((byte)lineChars);
				Tracer.trace(4, className, methodName, "using dbcs font");
				break;
			default:
				break;
		}

		// set the inversion according to the rotation
		switch (getRotation()) {
			case 257:
				reverseText();
				setInverted(true);
				helper.append(27);	// turn inverted characters 'on'
				helper.append(33);
				helper.append(5);

				// turn inverted printing 'on'
				helper.append(27);
				helper.append(33);
				helper.append(6);
				break;

			case 258:
				reverseLines();
				setInverted(false);
				helper.append(27);	// turn inverted characters 'off' just in case
				helper.append(33);
				// 133 is 128 + 5 and 134 is 128 + 6. They are the same ESC ! codes as 5 and 6 with
				// the high bit set, and that form turns the feature off.
				helper.append(133);

				// turn inverted printing 'on'
				helper.append(27);
				helper.append(33);
				helper.append(6);
				break;
				
			// In this model 259 gets the default handling, whereas the base compiler reverses both
			// text and lines for it.
			case 259:	// Fall through
			default:
				setInverted(false);
				
				helper.append(27);	// characters 'off'
				helper.append(33);
				helper.append(133);

				// turn inverted printing 'off'
				helper.append(27);
				helper.append(33);
				helper.append(134);
				break;
		}
		// This resets the tracking, so the first scale sequence pairs its factor with 1 in the
		// other direction instead of an earlier value.
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
		
		Tracer.trace(4, className, methodName, "Exit");
		return helper.getBytes();
	}
	
	/**
	 * Get the alternate color escape sequence.
	 * @param	alternateColor	the alternate color desired 
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws	JposException if a device error occurs
	 */
	protected byte[] getAlternateColorBytes(int alternateColor) throws PrintDataParseException, JposException {
		switch (alternateColor) {
			case 1:
				// 1 selects color byte 0 and 2 selects color byte 1. Any other value produces no
				// bytes.
				return new byte[] { 27, '"', 0 };
				
			case 2:
				return new byte[] { 27, '"', 1 };
				
			default:
				return new byte[] { };
		}
	}

	/**
	 * Get the normalize escape sequence.
	 * @return	the sequence
	 */
	protected byte[] getNormalBytes() {
		// The sequence below ends its scale part with ESC # 0 (1 x 1), so the tracked scales must
		// match it.
		currentHorizontalScale = 1;
		currentVerticalScale = 1;
		// -127 to -123 are the bytes 0x81 to 0x85, the high-bit "off" form of ESC ! codes 1 to 5.
		// Index 22 is the color argument: 2 + 5*3 + 3 = 20 bytes precede the final ESC '"', which
		// fills indices 20 to 22. Reordering the array must move that index.
		byte[] bytes = new byte[] {	27,'F',
										27,'!',-127,
										27,'!',-126,
										27,'!',-125,
										27,'!',-124,
										27,'!',-123,
										27,'#',0,		// scale 1 x 1
										27,'"',0	};	// primary color
		// use the alternate color when the receipt's second cartridge is current
		if (getStation() == PTR_S_RECEIPT && getServiceState().getRecCurrentCartridge() == 2)
			bytes[22] = 1;
			
		return bytes;
	}

	/**
	 * Get the scale horizontally escape sequence.
	 * @param scaleFactor scale factor (1-8)
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws	JposException if some other printing problem occurs
	 */
	protected byte[] getScaleHorizontallyBytes(int scaleFactor) throws PrintDataParseException, JposException {
		final String methodName = "getScaleHorizontallyBytes()";
		Tracer.trace(4, className, methodName, "Entry");

		// The 1 to 8 range is only enforced while validating. When compiling, out-of-range factors
		// are clamped instead of rejected.
		if ((scaleFactor <= 8 && scaleFactor >= 1) || (!isValidating())) {
			int actualScale = getActualHorizontalScaleFactor(scaleFactor);
			Tracer.trace(4, className, methodName, "Actual factor = " + actualScale);
			// The vertical factor is carried over because one byte sets both directions.
			return new byte[] {	27,'#',scaleByte(actualScale, currentVerticalScale)
										};
		}
		
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	
	/**
	 * Get the scale vertically escape sequence.
	 * @param scaleFactor scale factor (1-8)
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws	JposException if some other printing problem occurs
	 */
	protected byte[] getScaleVerticallyBytes(int scaleFactor) throws PrintDataParseException, JposException {
		final String methodName = "getScaleVerticallyBytes()";
		Tracer.trace(4, className, methodName, "Entry");
		
		if ((scaleFactor <= 8 && scaleFactor >= 1) || (!isValidating())) {
			int actualScale = getActualVerticalScaleFactor(scaleFactor);
			Tracer.trace(4, className, methodName, "Actual factor = " + actualScale);
			return new byte[] {	27,'#', scaleByte(currentHorizontalScale, actualScale)
										};
		}
		throw new JposException(JposConst.JPOS_E_ILLEGAL);

	}
	
	/**
	 * Get the actual horizontal scale factor to use.
	 * @param reqScaleFactor the requested scale factor
	 * @return	the factor to use between 1 and 8.
	 */
	protected int getActualHorizontalScaleFactor(int reqScaleFactor) {
		return getActualScaleFactor(reqScaleFactor);
	}
	
	/**
	 * Get the actual vertical scale factor to use.
	 * @param reqScaleFactor the requested scale factor
	 * @return	the factor to use between 1 and 8.
	 */
	protected int getActualVerticalScaleFactor(int reqScaleFactor) {
		return getActualScaleFactor(reqScaleFactor);
	}

	/**
	 * Get an actual scale factor to use.
	 * @param reqScaleFactor the requested scale factor
	 * @return	the factor to use between 1 and 8.
	 */
	protected int getActualScaleFactor(int reqScaleFactor) {
		// This clamps to 1..8, so 0 becomes 1 and 12 becomes 8.
		if (reqScaleFactor < 1)
			reqScaleFactor = 1;
		else if (reqScaleFactor > 8)
			reqScaleFactor = 8;
		
		return reqScaleFactor;
	}
	
	/**
	 * Return one byte as the scale factor.
	 * @param horizontalFactor the horizontal factor
	 * @param verticalFactor the vertical factor
	 * @return	the factor as to be used in the 4610 escape sequence
	 */
	private byte scaleByte(int horizontalFactor, int verticalFactor) {
		currentHorizontalScale = horizontalFactor;
		currentVerticalScale = verticalFactor;
		
		horizontalFactor--;
		verticalFactor--;
		// Each factor minus one goes in its own nibble, horizontal high. 2 x 3 gives (1 << 4) + 2
		// = 0x12, 8 x 8 gives 0x77, and 1 x 1 gives 0, as in getNormalBytes. Calling this also
		// updates the tracked scales.
		return (byte) ((horizontalFactor << 4) + verticalFactor);
	}
}
