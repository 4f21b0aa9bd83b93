package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintDataParseException;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Printer;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;

/**
 * Print data compiler for the IBM 4610 printer.
 */
public class POSPrinter4610POSSPrintDataCompiler extends POSSPrintDataCompiler implements POSPrinterConst, Printer {
	private static final String className = "POSPrinter4610POSSPrintDataCompiler";

	/** The current PrinterFont specified by the line chars property (if any) **/ 
	private PrinterFont selectedPrinterFont = null;
	
	/**
	 * Constructor
	 * @param serviceState service state for this device
	 * @throws JposException if there is an error
	 */
	POSPrinter4610POSSPrintDataCompiler(POSPrinterServiceState serviceState) throws JposException {
		super(serviceState);
	}

	/**
	 * Handles the current printer PrintData.
	 * @param dataType a keyword that indicates the type of "data"
	 * @param data the string of data to check.
	 * @param printerStation the type of station on the printer to use
	 * @return The compiled printer data as an array of bytes.
	 * @throws	JposException if a printing problem occurs
	 */
	public byte[] compile(int dataType, String data, int printerStation, PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException {
		return super.compile(dataType, data, printerStation, printBitmapUtil, printerFonts);
	}
	
	/**
	 * Validates the current printer PrintData.
	 * @param dataType a keyword that indicates the type of "data"
	 * @param data the string of data to check.
	 * @param printerStation the type of station on the printer to use
	 * @throws	JposException if a printing problem occurs
	 */
	public void validate(int dataType, String data, int printerStation, PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts) throws JposException {
		super.validate(dataType, data, printerStation, printBitmapUtil, printerFonts);
	}

	
	/**
	 * Get the selected printer font.
	 * @return	the selected printer font.
	 */
	public PrinterFont getSelectedPrinterFont() {
		// This is null until getPrologueBytes has selected a font, and after that it is the last
		// font chosen.
		return selectedPrinterFont;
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
			// For this station, an exact lineChars match is taken at once; otherwise the smallest
			// lineChars larger than the property is kept. A narrower font is never used.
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

		// If no station font is at least as wide as requested, compiling fails.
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
			case 5:		// dbcs font
				helper.append(27);
				helper.append(61);			// '=' set DBCS font
				helper.append((byte)lineChars);		// set DBCS c/l
				Tracer.trace(4, className, methodName, "using dbcs font");
				break;
			default:
				break;
		}

		// set the inversion according to the rotation
		switch (getRotation()) {
			case 257:
				reverseText();
				// Inverted characters and inverted printing are turned on with ESC ! 5 and ESC !
				// 6. They are turned off with 133 and 134, which are the same codes plus 128.
				setInverted(true);
				helper.append(27);	// turn inverted characters 'on'
				helper.append(33);
				helper.append(5);

				// turn inverted printing 'on'
				helper.append(27);
				helper.append(33);
				helper.append(6);
				break;

			// This case reverses both the text and the line order. It inverts the characters but
			// turns inverted printing off.
			case 259:
				reverseText();
				reverseLines();
				setInverted(true);
				helper.append(27);	// turn inverted characters 'on'
				helper.append(33);
				helper.append(5);

				// turn inverted printing 'off'
				helper.append(27);
				helper.append(33);
				helper.append(134);
				break;

			case 258:
				reverseLines();
				setInverted(false);
				helper.append(27);	// turn inverted characters 'off' just in case
				helper.append(33);
				helper.append(133);

				// turn inverted printing 'on'
				helper.append(27);
				helper.append(33);
				helper.append(6);
				break;
				
			default:
				// Any other rotation explicitly turns both inversions off, so no earlier setting
				// stays active.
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
		
		Tracer.trace(4, className, methodName, "Exit");
		return helper.getBytes();
	}

	/**
	 * Get the new line escape sequence.
	 * @return	the sequence as an array of bytes
	 */
	protected byte[] getNewlineBytes() {
		// A single line feed (0x0A) ends each line.
		return new byte[] { (byte)0x0A };
	}

	/**
	 * Get the feed paper, cut and stamp escape sequences.
	 * @param lines the number of lines
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws	JposException if some other printing problem occurs
	 */
	protected byte[] getFeedPaperCutAndStampBytes(int lines) throws PrintDataParseException, JposException {
		byte[] feedAndCutBytes = getFeedAndPaperCutBytes(lines);
		byte[] fireStampBytes = getFireStampBytes();
		int length = feedAndCutBytes.length + fireStampBytes.length;
		byte[] bytes = new byte[length];
		// The feed and cut bytes are copied first, and the stamp bytes follow them.
		for (int i = 0; i < length; i++) {
			if (i < feedAndCutBytes.length)
				bytes[i] = feedAndCutBytes[i];
			else
				bytes[i] = fireStampBytes[i - feedAndCutBytes.length];
		}
		return bytes;
	}

	/**
	 * Get the fire stamp escape sequence.
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws  JposException if some other printing problem occurs
	 */
	protected byte[] getFireStampBytes() throws PrintDataParseException, JposException {
		// The stamp is printed as stored bitmap 1 of the current station. Its alignment comes from
		// that bitmap's own data.
		return getPrintBitmapBytes(1, -1);
	}
	
	
	/**
	 * Get the print bitmap escape sequence.
	 * @param bitmapIndex the index of the stored bitmap
	 * @param justification the requested justification
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws  JposException if some other printing problem occurs
	 */
	protected byte[] getPrintBitmapBytes(int bitmapIndex, int justification) throws PrintDataParseException, JposException {
		byte[] bytes = new byte[0];
		PrintBitmapData printBitmapData = getSetBitmapData(getStation(), bitmapIndex);
		// A missing bitmap fails validation but compiles to nothing, so the rest of the data still
		// prints.
		if (printBitmapData == null) {
			if (isValidating()) {
				throw new JposException(JposConst.JPOS_E_FAILURE);
			}
			return bytes;
		}
		
		int justificationHint;
		// -3 and -2 are the right and center alignments. Every other alignment value sends no
		// justification bytes.
		switch (printBitmapData.getAlignment()) {
			case -3:	// right
				justificationHint = 2;
				break;
			case -2:	// center
				justificationHint = 1;
				break;
			default:
				justificationHint = 0;
				break;
		}
		
		try {
			// Non-left bitmaps are wrapped: justification is set before the print command and set
			// back to 0 after it, so the text that follows is not shifted.
			if (justificationHint != 0) {
				// set the justification, print the bitmap, then reset the justification
				bytes = new byte[] {
											27,'C',
											27,
											27,'C',
											(byte) 0x61,
											27,'C', (byte) justificationHint,
											27, 'p', 0x00, (byte) (getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), bitmapIndex).index),0x0A,
											27,'C',
											27,
											27,'C',
											(byte) 0x61,
											27,'C', (byte) 0
									};
			} else {
				// The cached index is sent as one byte, so only its low 8 bits reach the printer.
				bytes = new byte[] { 27,'p',0x00, (byte) (getPrintBitmapUtil().cacheVector.get(CacheVector.BITMAP, getStation(), bitmapIndex).index), 0x0A};
			}
			
		} catch (Exception e) {
			// Any error in the cache lookup, including a missing entry, becomes JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return bytes;
	}

	/**
	 * Get the shade escape sequence.
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws  JposException if validating, since shading is not supported
	 */
	protected byte[] getShadingBytes() throws PrintDataParseException, JposException {
		// Shading is not supported. Validation rejects it, while compiling emits no bytes so the
		// surrounding data still prints.
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[] { };
	}

	/**
	 * Get the shade escape sequence.
	 * @param shadeIndex the shade index
	 * @return	the sequence as an array of bytes
	 * @throws	PrintDataParseException if it could not be handled
	 * @throws  JposException if validating, since shading is not supported
	 */
	protected byte[] getShadingBytes(int shadeIndex) throws PrintDataParseException, JposException {
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[] {};
	}

	/**
	 * Get the normalize escape sequence.
	 * @return	the sequence as an array of bytes
	 */
	protected byte[] getNormalBytes() {
		// Unlike the Model E version, this reset sends no scale or color sequence. -127 to -123
		// are 0x81 to 0x85, the high-bit "off" form of ESC ! codes 1 to 5.
		return new byte[] {	27,'F',
										27,'!',-127,
										27,'!',-126,
										27,'!',-125,
										27,'!',-124,
										27,'!',-123
									};
	}

}
