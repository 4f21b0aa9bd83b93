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

/**
 * This PrintDataCompiler class transforms print data with its escape
 * sequences into the byte sequences for the PoSS fiscal printer device.
 * 
 * Passing bitmaps is not supported in this compiler.
 */
public class POSPrinter3FPOSSPrintDataCompiler extends POSSPrintDataCompiler implements POSPrinterConst {
	private static final String className = "POSPrinter3FPOSSPrintDataCompiler";
	
	/**
	 * Set by each getPrologueBytes call; null until a prologue has been produced.
	 */
	private PrinterFont selectedPrinterFont = null;
	
	/**
	 * Creates instance and initializes settings.
	 * @param state POSPrinterServiceState object whose initial state will be used for this compiler.
	 * @throws JposException when the super class does.
	 */
	POSPrinter3FPOSSPrintDataCompiler(POSPrinterServiceState state) throws JposException {
		super(state);
	}

	/**
	 * Parses the incoming data escape sequences and compiles them into printer byte sequences.
	 * @param station the station being printed on.
	 * @param data the data being printed.
	 * @param font the font being printed in.
	 * @param bitmapUtil a PrintBitmapUtil object which handles transforming incoming bitmaps into usable monochrome bitmaps.
	 * @param printerFonts the fonts supported by the printer.
	 * @return the compiled byte array.
	 * @exception JposException when an invalid PrintData escape sequence is found.
	 */
	public byte[] compile(
		int station, 
		String data, 
		int font,
		PrintBitmapUtil bitmapUtil,
		PrinterFont[] printerFonts) 
		throws JposException {
			return super.compile(station, data, font, bitmapUtil, printerFonts);
	}
	
	/**
	 * Checks the data the same way compile does, without returning compiled data.
	 * @param station the station being printed on.
	 * @param data the data being printed.
	 * @param font the font being printed in.
	 * @param bitmapUtil a PrintBitmapUtil object which handles transforming incoming bitmaps into usable monochrome bitmaps.
	 * @param printerFonts the fonts supported by the printer.
	 * @exception JposException when an invalid PrintData escape sequence is found.
	 */
	public void validate(
		int station, 
		String data, 
		int font,
		PrintBitmapUtil bitmapUtil,
		PrinterFont[] printerFonts) 
		throws JposException {
			
			super.validate(station, data, font, bitmapUtil, printerFonts);
	}

	/**
	 * Returns the saved font we will use for printing.
	 * @return the PrinterFont object.
	 */
	public PrinterFont getSelectedPrinterFont() {
		return selectedPrinterFont;
	}
	
	/**
	 * Returns the appropriate prologue byte array based on 
	 * the station and the number of characters to print on one 
	 * line.
	 */
	protected byte[] getPrologueBytes()
		throws PrintDataParseException, JposException {
		Tracer.trace(4, className, "getPrologueBytes()", "Entry");
		
		PrinterFont[] printerFonts = getPrinterFonts();
		
		ByteBuffer results = new ByteBuffer();
		String stationName = "";
		// For example, with receipt fonts of 38 and 30 chars: a request of 30 picks the 30 entry,
		// 25 picks 30 (the smallest wider font), and 40 finds nothing and fails.
		int lineCharsRequested = 0;	// # of chars per line requested by caller
		int printerFontNumber = -1;  	// our internal reference for printer fonts
		
		// What line chars do we need to produce?
		switch(getStation()) {
			case 1 :
				stationName = "JrnLineChars";
				lineCharsRequested = getServiceState().getJrnLineChars();
				break;
			case 2 :
				stationName = "RecLineChars";
				lineCharsRequested = getServiceState().getRecLineChars();
				break;
			case 4 :
				stationName = "SlpLineChars";
				lineCharsRequested = getServiceState().getSlpLineChars();
				break;
			// Only stations 1, 2 and 4 have a line-chars property; any other value is
			// JPOS_E_FAILURE.
			default :
				// Illegal station
				throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		// first, try to find a font for this station that produces
		// exactly the number of characters per line requested
		// if we can't do that, but we can produce more chars per
		// line, take that as second best
		
		for(int font = 0; font < printerFonts.length; font++) {
			if(printerFonts[font].station == getStation()) {
				// An exact match ends the search at once. Otherwise the narrowest font still wider
				// than requested is kept; a slip request of 40 ends on the 38-char entry.
				if(printerFonts[font].lineChars == lineCharsRequested) {
					// exact match -- take it
					printerFontNumber = font;
					break;
				} else if(printerFonts[font].lineChars > lineCharsRequested) {
					// this one is better than what we have
					if(printerFontNumber == -1) {
						// this is the first one we found
						printerFontNumber = font;
					} else if( printerFonts[printerFontNumber].lineChars >  printerFonts[font].lineChars ) {
						// we've found a better one
						printerFontNumber = font;
					} 
				} 
			} 
		}
		
		// There is no fallback to a narrower font; a request wider than every font for the station
		// fails.
		if(printerFontNumber == -1) {
			// This station cannot provide the requested character line density
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		

		selectedPrinterFont = printerFonts[printerFontNumber];
		
		// Every prologue starts with ESC 59. Font type 2 adds ESC 58, font type 3 adds ESC 60, and
		// other types add nothing.
		results.append(27).append(59);

		switch(printerFonts[printerFontNumber].fontType) {
			case 2 :
				results.append(27).append(58);
				break;
			case 3 :
				results.append(27).append(60);
				break;
			default :
				break;
		}
		
		Tracer.trace(4, className, "getPrologueBytes()", "Exit");
		return results.getBytes();
	}	

	/**
	 * Returns an empty array since PrintData escape sequences for this compiler
	 * do not include one for bitmaps.
	 * @param bitmapNumber the bitmap number.
	 * @param alignment the alignment of the bitmap.
	 * @exception PrintDataParseException will never be thrown.
	 * @exception JposException when validating.
	 */
	protected byte[] getPrintBitmapBytes(int bitmapNumber, int alignment) 
		throws PrintDataParseException, JposException {
			
			// Unsupported sequences are rejected by validate but compile to no bytes, so compile
			// drops them silently. The same rule applies to all the methods below that check
			// isValidating.
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
			else
				return new byte[0];
	}
	
	// feeding/cutting/stamping is not supported
	protected byte[] getFeedPaperCutAndStampBytes(int nUnitsToFeed) 
		throws PrintDataParseException, JposException {
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
			else
				return new byte[0];
		}

	protected byte[] getUnderlineBytes() 
		throws PrintDataParseException, JposException {
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
			else
				return new byte[0];
	}

	protected byte[] getUnderlineBytes(int dontCare) 
		throws PrintDataParseException, JposException {
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
			else
				return new byte[0];
	}

	protected byte[] getReverseVideoBytes() 
		throws PrintDataParseException, JposException {
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
			else
				return new byte[0];
	}

	protected byte[] getShadingBytes() 
		throws PrintDataParseException, JposException {
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
			else
				return new byte[0];
	}
		
	protected byte[] getShadingBytes(int dontCare) 
		throws PrintDataParseException, JposException {
			if(isValidating())
				throw new JposException(JposConst.JPOS_E_FAILURE);
			else
				return new byte[0];
	}

	// Normal single wide single high
	protected byte[] getSingleWideSingleHighBytes()
		throws PrintDataParseException, JposException {
		// This reruns font selection, so it re-emits the station's font prologue and updates
		// selectedPrinterFont.
		return getPrologueBytes();
	}

	// Set double wide
	protected byte[] getDoubleWideBytes()
		throws PrintDataParseException, JposException {
		// '\016' is an octal escape, so the bytes are 27 and 14.
		return new byte[] { 27, '\016' };
	}

	protected byte[] getDoubleHighBytes()
		throws PrintDataParseException, JposException {
		// '\027' is an octal escape, so the bytes are 27 and 23.
		return new byte[] { 27, '\027' };
	}
	
	// Double wide, then double high
	protected byte[] getDoubleWideDoubleHighBytes()
		throws PrintDataParseException, JposException {
		return new byte[] { 27, '\016', 27, '\027' };
	}

	// Return to normal print
	protected byte[] getNormalBytes() {
		return new byte[] { 27, 'F' };
	}
}
