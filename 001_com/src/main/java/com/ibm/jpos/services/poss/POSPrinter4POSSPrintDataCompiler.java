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
 * Implement the byte array component of the Java POS Printer API by compiling
 * the print data into a print string for this printer.
 */

public class POSPrinter4POSSPrintDataCompiler extends POSSPrintDataCompiler
		implements POSPrinterConst {
	private final static String className = "POSPrinter4POSSPrintDataCompiler";

	private PrinterFont selectedPrinterFont = null;

	/**
	 * Constructor. Initialize the underlying PrintDataCompiler object.
	 */

	POSPrinter4POSSPrintDataCompiler(POSPrinterServiceState state)
			throws JposException {
		super(state);
	}

	public byte[] compile(int station, String data, int fontIndex,
			PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts)
			throws JposException {
		return super.compile(station, data, fontIndex, printBitmapUtil,
				printerFonts);
	}

	public void validate(int station, String data, int fontIndex,
			PrintBitmapUtil printBitmapUtil, PrinterFont[] printerFonts)
			throws JposException {
		super.validate(station, data, fontIndex, printBitmapUtil, printerFonts);
	}

	/**
	 * Get the selected printer font determined by the get prologue bytes code.
	 * 
	 * @return the printer font selected by the prolog printer code.
	 */

	public PrinterFont getSelectedPrinterFont() {
		return selectedPrinterFont;
	}

	/**
	 * Get the prolog bytes necessary to begin printing for this printer.
	 * 
	 * @return the byte sequence needed to initialize the printer.
	 */

	protected byte[] getPrologueBytes() throws PrintDataParseException,
			JposException {
		Tracer.trace(4, className, "getPrologueBytes()", "Entry");

		PrinterFont[] printerFonts = getPrinterFonts();
		ByteBuffer buffer = new ByteBuffer();
		String CPIPropertyName = "";
		int characterWidth = 0;
		int selectedFontIndex = -1;

		int desiredLineChars = 0;
		String desiredLineCharsPropertyName = null;

		// The station decides which line-chars property is matched. Any station other than
		// journal, receipt or slip fails.
		switch (getStation()) {
		case PTR_S_JOURNAL:
			desiredLineCharsPropertyName = "JrnLineChars";
			desiredLineChars = getServiceState().getJrnLineChars();
			break;
		case PTR_S_RECEIPT:
			desiredLineCharsPropertyName = "RecLineChars";
			desiredLineChars = getServiceState().getRecLineChars();
			break;
		case PTR_S_SLIP:
			desiredLineCharsPropertyName = "SlpLineChars";
			desiredLineChars = getServiceState().getSlpLineChars();
			break;
		default:
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		// Pick the station font whose line chars match exactly; otherwise
		// the one with the fewest line chars above the requested value.

		for (int i = 0; i < printerFonts.length; i++) {
			if (printerFonts[i].station == getStation()) {
				if (printerFonts[i].lineChars == desiredLineChars) {
					selectedFontIndex = i;
					break;
				}
				else if (printerFonts[i].lineChars > desiredLineChars) {
					if ((selectedFontIndex == -1)
							|| (printerFonts[selectedFontIndex].lineChars > printerFonts[i].lineChars)) {
						selectedFontIndex = i;
					}
				}
			}
		}

		// If our requested font was not found, throw an exception.

		if (selectedFontIndex == -1) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		// Stored so that getSelectedPrinterFont reports the font chosen by the most recent
		// prologue. It stays null until the first prologue is built.
		selectedPrinterFont = printerFonts[selectedFontIndex];

		// These two bytes are always sent. Font types 2 and 3 add one more pair, and every other
		// type adds nothing.
		buffer.append(0x1b).append(0x3b);

		switch (printerFonts[selectedFontIndex].fontType) {
		case 2:
			buffer.append(0x1b).append(0x3a);
			break;
		case 3:
			buffer.append(0x1b).append(0x3c);
			break;
		default:
			break;
		}

		Tracer.trace(4, className, "getPrologueBytes()", "Exit");

		return buffer.getBytes();
	}

	/**
	 * Bitmap printing is not supported by this printer.
	 * 
	 * @param bitmapNumber
	 *            defines which bitmap to print.
	 * @param alignment
	 *            define the alignment to use for the printed bitmap.
	 * @return an empty byte sequence.
	 */

	protected byte[] getPrintBitmapBytes(int bitmapNumber, int alignment)
			throws PrintDataParseException, JposException {
		// While validating, an unsupported feature makes the data fail. While compiling, it
		// produces no bytes, so the escape sequence is silently dropped from output.
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[0]; // Do nothing
	}

	/**
	 * Feeding, paper cutting and stamping are not supported by this printer.
	 * 
	 * @return an empty byte sequence.
	 */

	protected byte[] getFeedPaperCutAndStampBytes(int logo)
			throws PrintDataParseException, JposException {
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[0]; // Do nothing
	}

	/**
	 * Underlining is not supported by this printer.
	 * 
	 * @return an empty byte sequence.
	 */

	protected byte[] getUnderlineBytes() throws PrintDataParseException,
			JposException {
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[0];
	}

	protected byte[] getUnderlineBytes(int type)
			throws PrintDataParseException, JposException {
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[0];
	}

	/**
	 * Reverse video is not supported by this printer.
	 * 
	 * @return an empty byte sequence.
	 */

	protected byte[] getReverseVideoBytes() throws PrintDataParseException,
			JposException {
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[0];
	}

	/**
	 * Shading is not supported by this printer.
	 * 
	 * @return an empty byte sequence.
	 */

	protected byte[] getShadingBytes() throws PrintDataParseException,
			JposException {
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[0];
	}

	protected byte[] getShadingBytes(int level)
			throws PrintDataParseException, JposException {
		if (isValidating()) {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		return new byte[0];
	}

	/**
	 * Rebuilds the prologue, so returning to single size restores the font chosen for the current
	 * line chars instead of a fixed one.
	 */
	protected byte[] getSingleWideSingleHighBytes()
			throws PrintDataParseException, JposException {
		//
		// Send the selected font definition characters
		//
		return (getPrologueBytes());
	}

	protected byte[] getDoubleWideBytes() throws PrintDataParseException,
			JposException {
		return (new byte[] { 0x1b, 0x0e });
	}

	protected byte[] getDoubleHighBytes() throws PrintDataParseException,
			JposException {
		return (new byte[] { 0x1b, 0x17 });
	}

	protected byte[] getDoubleWideDoubleHighBytes()
			throws PrintDataParseException, JposException {
		return (new byte[] { 0x1b, 0x0e, 0x1b, 0x17 });
	}

	protected byte[] getNormalBytes() {
		ByteBuffer buffer = new ByteBuffer();

		try {
			// The two prefix bytes come first. If building the prologue throws, the exception is
			// swallowed and only the prefix is returned.
			buffer.append(0x1b).append(0x4b).append(getPrologueBytes());
		} catch (Exception e) {
		}

		return buffer.getBytes();
	}

}
