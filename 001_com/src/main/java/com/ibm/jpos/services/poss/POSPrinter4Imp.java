/*
 * Configures a POS printer service with fixed device geometry, a hard-coded font table and a
 * printer-specific data compiler that is built in open. Most DirectIO, bitmap-download and
 * character-set requests are rejected with JPOS_E_ILLEGAL. Printing of downloaded bitmaps is
 * supported: the bitmap is looked up in the printBitmapUtil cache by station and ID and passed to
 * doPrinting. The geometry getters return constants that do not depend on the station, except
 * getMaxBytesPerWrite.
 */
package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.CacheVector;
import com.ibm.jpos.services.ibmprinter.CacheVectorEntry;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrintRawModeInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOPrinterRead;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

public class POSPrinter4Imp extends POSSPOSPrinterServiceImp implements
		PosDef, POSPrinterServiceImp, POSPrinterConst {
	private static final String className = "POSPrinter4Imp";

	/**
	 * Stays null until open runs, so getPrintDataCompiler returns null and
	 * doDirectIOPrintDownloadedMessage cannot work before open.
	 */
	private POSPrinter4POSSPrintDataCompiler printDataCompiler = null;

	protected POSPrinter4Imp(DeviceServiceAbstraction dsa) throws JposException {
		super(dsa);
		Tracer.trace(4, className, "Constructor()", "Entry");
		Tracer.trace(4, className, "Constructor()", "Exit");
	}

	public void open(String deviceName, EventCallbacks cb)
			throws JposException {
		Tracer.trace(4, className, "open(" + deviceName + ")",
				"Entry");
		super.open(deviceName, cb);
		// Created only after super.open has finished, using the service state obtained at that
		// point.
		printDataCompiler = new POSPrinter4POSSPrintDataCompiler(
				(POSPrinterServiceState) getDeviceServiceState());

		Tracer.trace(4, className, "open()", "Exit");
	}

	protected PrintDataCompiler getPrintDataCompiler() {
		return printDataCompiler;
	}

	void doDirectIOFlipCheck() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * ID 0 resets the bitmap index to 1 and empties the cached bitmaps. IDs above 40 are rejected.
	 * Any other ID, including a negative one, goes to the cache lookup, so ID 5 on the receipt
	 * station prints the entry cached under that station and 5.
	 */
	void doDirectIOPrintDownloadedBitmap(int downloadedBitmapID, DirectIOBitmapInfo bitmapInfo) throws JposException {
		if (downloadedBitmapID == 0) {
			// 0 is used to flush print bitmaps
			clearBitmaps();
			if (printBitmapUtil != null) {
				printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
			}
		}
		else if (downloadedBitmapID > 40) {
			// there are only 40 bitmaps available for printing
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		else {
			// A lookup cannot happen without the bitmap utility, so its absence is reported as
			// JPOS_E_FAILURE rather than JPOS_E_ILLEGAL.
			if (printBitmapUtil == null) {
				throw new JposException(JposConst.JPOS_E_FAILURE);
			}
			CacheVectorEntry cacheEntry = printBitmapUtil.cacheVector.get(CacheVector.BITMAP, bitmapInfo.station, downloadedBitmapID);
			// An ID that was never cached for this station fails here instead of printing nothing.
			if (cacheEntry == null) {
				throw new JposException(JposConst.JPOS_E_FAILURE);
			}
			debugPrintBitmap.println("printing " + 
									 downloadedBitmapID + " from "
									 + cacheEntry.index);
			doPrinting(bitmapInfo.station, cacheEntry.bitmap, cacheEntry.alignment, 2);
		}
	}

	void doDirectIOPrintDownloadedMessage(int downloadedMessageID) throws JposException {
		// Ignores downloadedMessageID and clears logos 1 and 2 on the compiler.
		printDataCompiler.setLogo(1, "");
		printDataCompiler.setLogo(2, "");
	}

	public void setBitmap(int bitmapNumber, int station, String bitmapFileName, int width, int alignment) throws JposException {
		Tracer.trace(4, className, "setBitmap(" + bitmapNumber + ", " + station + ", " + bitmapFileName + ", " + width + ", " + alignment + ")", "Entry");

		// Always rejects the request after the entry trace, so no exit trace is written.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void processPrintBarCode(PrintBarCodeData pbcd) throws JposException {
		throw new JposException(JposConst.JPOS_E_FAILURE);
	}

	protected PrinterFont[] getPrinterFonts() throws JposException {
		Tracer.trace(4, className, "getPrinterFonts()", "Entry");

		// A new array is built on each call, with twelve entries: three each for receipt and
		// journal and six for slip. The compiler's prologue picks from these by the station's
		// requested line chars.
		PrinterFont fontList[] = {
			new PrinterFont(PTR_S_RECEIPT, 42, 380, 3, 0, 12),
			new PrinterFont(PTR_S_RECEIPT, 38, 380, 1, 0, 12),
			new PrinterFont(PTR_S_RECEIPT, 30, 300, 2, 0, 12),
			new PrinterFont(PTR_S_JOURNAL, 42, 380, 3, 0, 12),
			new PrinterFont(PTR_S_JOURNAL, 38, 380, 1, 0, 12),
			new PrinterFont(PTR_S_JOURNAL, 30, 300, 2, 0, 12),
			new PrinterFont(PTR_S_SLIP, 94, 860, 3, 0, 12),
			new PrinterFont(PTR_S_SLIP, 86, 860, 1, 0, 12),
			new PrinterFont(PTR_S_SLIP, 68, 680, 2, 0, 12),
			new PrinterFont(PTR_S_SLIP, 42, 380, 3, 1, 12),
			new PrinterFont(PTR_S_SLIP, 38, 380, 1, 1, 12),
			new PrinterFont(PTR_S_SLIP, 30, 300, 2, 1, 12)};

		Tracer
			.trace(4, className, "getPrinterFonts()", "Exit");
		return fontList;
	}

	public int getMicronsPerStep(int station) {
		return 353;
	}

	public int getMultiplier() throws JposException {
		return 8;
	}

	public int getDotsPerInchHigh(int stationID) {
		return 72;
	}

	public int getDotsPerInchWide(int stationID) throws JposException {
		return 150;
	}

	public int getMaxBytesPerWrite(int station) throws JposException {
		// The slip station gets 880 bytes per write; receipt, journal and any other station value
		// get 380.
		switch (station) {
		case PTR_S_SLIP:
			return 880;
		default:
			return 380;
		}
	}

	public int getWriteBufferSize() {
		return 1000;
	}

	public int getMaxSetBitmapSize(int station) throws JposException {
		return 0;
	}

	public int getMaxPrintBitmapSize() throws JposException {
		// Tied to the 1000-byte write buffer, so changing getWriteBufferSize also changes this
		// limit.
		return getWriteBufferSize();
	}

	public boolean requiresLinefeed(int station) {
		return false;
	}

	public void checkMode(int station, int mode) throws JposException {
		// POS printers don't change modes
		if ((mode != 0x02) && (mode != 0x10)) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public int getStationMaxBitmapHeight(int stationID) {
		// Integer.MAX_VALUE places no cap on bitmap height for any station.
		return Integer.MAX_VALUE; // Unlimited
	}

	public short getNextByteForStation(int stationID, PrintBitmapImageInfo pbii) {
		// Every station uses the impact extraction, and pbii is passed to its own method.
		return pbii.getNextByteForImpact(pbii);
	}

	/**
	* No bitmap header is required for this printer.
	*
	* @return always null
	*/
	public byte[] getBitmapHeader(int station, int barcodeIndex) {
		return null;
	}

	public void clearBitmaps() throws JposException {
		if (printBitmapUtil != null) {
			// Restarts bitmap numbering at 1; does nothing if no bitmap utility exists yet.
			printBitmapUtil.bitmapIndex = 1;
		}
	}

	public void clearMessages() throws JposException {
		// Restarts message numbering at 1 under the same null guard as clearBitmaps.
		if (printBitmapUtil != null) {
			printBitmapUtil.messageIndex = 1;
		}
	}

	public void downloadData(int bitmapNumber, String bitmapFileName, int width, int alignment) throws JposException {
		// The file-name overload rejects the call, while the byte-array overload below accepts it
		// and does nothing.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	public void downloadData(int bitmapNumber, byte[] imageData, int width, int alignment) throws JposException {
		return;
	}

	/**
	 * Font downloads, head movement, character-set and code-page selection, raw mode and printer
	 * reads all reject the call with JPOS_E_ILLEGAL.
	 */
	void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doDirectIOHeadMovement(int station) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doSelectResidentCharacterSet() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doSelectUserDefinedCharacterSet() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doSelectCodePage(int codePage) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doEraseUserDefinedCharacterSet(int characterSet) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doPrintInRawMode(DirectIOPrintRawModeInfo info) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doPrinterRead(DirectIOPrinterRead infoRead) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
}
