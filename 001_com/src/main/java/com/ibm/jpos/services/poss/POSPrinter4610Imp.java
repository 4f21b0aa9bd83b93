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
import com.ibm.jpos.services.ibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.UnsupportedEncodingException;

import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

public class POSPrinter4610Imp extends POSSPOSPrinterServiceImp implements PosDef, POSPrinterServiceImp, POSPrinterConst {

	private static final String className = "POSPrinter4610Imp";

	protected POSPrinter4610POSSPrintDataCompiler printDataCompiler = null;

	protected boolean serviceStateReset = false;

	protected int[] index = new int[1];

	private static final String JDIAG_DEBUG_PROPERTY_KEY = "jdiag.debug";

	protected POSPrinter4610Imp(DeviceServiceAbstraction _dev_service_abs) throws JposException {
		super(_dev_service_abs);
		Tracer.trace(4, className, "Constructor()", "Entry");
		Tracer.trace(4, className, "Constructor()", "Exit");
	}

	public void open(String device_name, EventCallbacks cb) throws JposException {
		Tracer.trace(4, className, "open(" + device_name + ")", "Entry");
		super.open(device_name, cb);

		/* create the print data compiler for this printer */
		printDataCompiler = new POSPrinter4610POSSPrintDataCompiler((POSPrinterServiceState) getDeviceServiceState());

		JposEntryInfo ji = serviceState.getJposEntryInfo();
		if (ji != null) {
			if (ji.getPropertyValue("aspectRatioH") != null) {
				aspectRatioH = (String) ji.getPropertyValue("aspectRatioH");
			}
			if (ji.getPropertyValue("aspectRatioW") != null) {
				aspectRatioW = (String) ji.getPropertyValue("aspectRatioW");
			}
			if (ji.getPropertyValue("eccLevelH") != null) {
				eccLevelH = (String) ji.getPropertyValue("eccLevelH");
			}
			if (ji.getPropertyValue("eccLevelL") != null) {
				eccLevelL = (String) ji.getPropertyValue("eccLevelL");
			}
			if (ji.getPropertyValue("truncation") != null) {
				truncation = (String) ji.getPropertyValue("truncation");
			}
		}

		Tracer.trace(4, className, "open()", "Exit");
	}

	public void setDeviceEnabled(boolean enabled) throws JposException {
		Tracer.trace(4, className, "setDeviceEnabled(" + enabled + ")", "Entry");

		super.setDeviceEnabled(enabled);

		if (enabled) {

			try {
				/*
				 *  Send ESC h '1' to the printer
				 */
				byte[] command = { 27, (byte) 104, 49 };
				posDevice.write(command);

			}

			catch (PosException pe) {
				pe.printStackTrace();
				throw createJposException(pe);
			}

			catch (Exception e) {
				checkPrinterErrorCause(new PrintNormalData(0, null, false, false));
				throw createJposException(e);
			}

		}

		Tracer.trace(4, className, "setDeviceEnabled()", "Exit");
	}

	protected PrintDataCompiler getPrintDataCompiler() {
		return printDataCompiler;
	}

	void processDynamicCapabilities() throws JposException {
		Tracer.trace(4, className, "processDynamicCapabilities()", "Entry");

		/*
		 *  Set the character set dependent capabilities.
		 */
		try {
			if (ByteEncoder.isDBCSCodePage(ByteEncoder.getCodePage(serviceState.getCharacterSet()))) {
				Tracer.trace(4, className, "processDynamicCapabilities()", "Code page "
						+ "is DBCS");
				serviceState.setCapSlpLeft90(false);
				serviceState.setSlpSidewaysMaxChars(0);
				serviceState.setSlpSidewaysMaxLines(0);
			} else {
				Tracer.trace(4, className, "processDynamicCapabilities()", "Code page "
						+ "is SBCS");
				serviceState.setCapSlpLeft90(true);
				serviceState.setSlpSidewaysMaxChars(147);
				serviceState.setSlpSidewaysMaxLines(19);
			}
		}

		catch (Exception e) {
			checkPrinterErrorCause();
			throw createJposException(e);
		}

		/*
		 *  Set the both sides print dependent capability.
		 */
		try {
			PosArg[] arg = new PosArg[1];
			arg[0] = new PosArg("printFeatures", 0);
			posDevice.ioctl(302, arg);
			int cap = ((Integer) arg[0].getValue()).intValue();
			if ((cap & 2) != 0) {
				serviceState.setCapSlpBothSidesPrint(true);
			}
		} catch (Exception e) {
		}

		Tracer.trace(4, className, "processDynamicCapabilities()", "Exit");
	}

	void doDirectIOFlipCheck() throws JposException {
		Tracer.trace(4, className, "doDirectIOFlipCheck()", "Entry");

		try {
			if (!serviceState.getCapSlpBothSidesPrint()) {
				throw new JposException(JPOS_E_FAILURE, "Flipper not present.");
			}
			if (serviceState.getCoverOpen()) {
				throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
			}
			if (documentInserted.isFalse()) {
				throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
			}

			selectStations(PTR_S_SLIP);

			byte[] cmd = { 27, (byte) 53 };

			posDevice.write(cmd);
			chase(30000);

		}

		catch (PosException pe) {
			if (pe.getErrorCode() == 317) {
				throw new JposException(JPOS_E_OFFLINE);
			} else {
				throw new JposException(JPOS_E_FAILURE, pe.getMessage(), pe);
			}
		}

		Tracer.trace(4, className, "doDirectIOFlipCheck()", "Exit");
	}

	void doDirectIOPrintDownloadedBitmap(int index, DirectIOBitmapInfo diInfo) throws JposException {
		Tracer.trace(4, className, "doDirectIOPrintDownloadedBitmap(" + index + ")", "Entry");
		StringBuffer sb = new StringBuffer();
		if (index == 0) {
			clearBitmaps();
			if (printBitmapUtil != null) {
				printBitmapUtil.cacheVector.removeAllElements(CacheVector.BITMAP);
			}
		} else if (index > 40) {
			throw new JposException(JPOS_E_ILLEGAL);
		} else if (printBitmapUtil == null) {
			throw new JposException(JPOS_E_FAILURE);
		} else {
			CacheVectorEntry cve = printBitmapUtil.cacheVector.get(CacheVector.BITMAP, diInfo.station, index);
			if (cve == null) {
				throw new JposException(JPOS_E_FAILURE);
			}
			debugPrintBitmap.println("printing " + index + " from " + cve.index);
			checkStations(diInfo.station);
			selectStations(diInfo.station);

			byte[] cmd = new byte[4];
			cmd[0] = (byte) 27;
			cmd[1] = (byte) 0x70;
			cmd[2] = (byte) 2;
			cmd[3] = (byte) cve.index;
			chaseCompleted.set(false);
			try {
				posDevice.write(cmd);
				chase(30000);
			}

			catch (Exception e) {
				throw createJposException(e);
			}
		}
		Tracer.trace(4, className, "doDirectIOPrintDownloadedBitmap()", "Exit");
	}

	void doDirectIOPrintDownloadedMessage(int index) throws JposException {
		Tracer.trace(4, className, "doDirectIOPrintDownloadedMessage(" + index + ")", "Entry");
		printDataCompiler.setLogo(1, "");
		printDataCompiler.setLogo(2, "");
		StringBuffer sb = new StringBuffer();
		if (index == 0) {
			clearMessages();
			if (printBitmapUtil != null) {
				printBitmapUtil.cacheVector.removeAllElements(CacheVector.MESSAGE);
			}
		} else if (index > 25) {
			throw new JposException(JPOS_E_ILLEGAL);
		} else if (printBitmapUtil == null) {
			throw new JposException(JPOS_E_FAILURE);
		} else {
			CacheVectorEntry cve = printBitmapUtil.cacheVector.get(CacheVector.MESSAGE, -1, index);
			if (cve == null) {
				throw new JposException(JPOS_E_FAILURE);
			}

			int station = PTR_S_RECEIPT;

			try {
				byte[] cmd = new byte[5];
				cmd[0] = (byte) 27;
				cmd[1] = (byte) 0x71;
				cmd[2] = (byte) cve.index;
				cmd[3] = (byte) 27;
				cmd[4] = (byte) 0x47;
				posDevice.write(cmd);
				chase();
			}

			catch (PosException pe) {
				throw createJposException(pe);
			}

		}
		Tracer.trace(4, className, "doDirectIOPrintDownloadedMessage()", "Exit");
	}

	public void processRotatePrint(RotatePrintData rpData) throws JposException {
		Tracer.trace(4, className, "processRotatePrint()", "Entry");
		super.processRotatePrint(rpData);

		switch (rpData.getStation()) {

		case POSPrinterConst.PTR_S_JOURNAL: {
			break;
		}

		case POSPrinterConst.PTR_S_RECEIPT: {

			switch (rpData.getRotation()) {

			case PTR_RP_NORMAL: {
				setRecLineSpacing(serviceState.getRecLineSpacing());
				Tracer.trace(4, className, "processRotatePrint()", "Exit");
				return;
			}

			case PTR_RP_RIGHT90: {
				setRecLineSpacing(15);
				Tracer.trace(4, className, "processRotatePrint()", "Exit");
				return;
			}
			}

			break;
		}

		}

		Tracer.trace(4, className, "processRotatePrint()", "Exit");
	}

	public void processPrintBarCode(PrintBarCodeData pbcd) throws JposException {
		int station = pbcd.getStation();
		String barCodeData = pbcd.getData();
		int symb = pbcd.getSymbology();
		int width = pbcd.getWidth();
		int height = pbcd.getHeight();
		int align = pbcd.getAlignment();
		int textPos = pbcd.getTextPosition();
		int lineWidthDots = serviceState.getRecLineWidth();

		Tracer.trace(4, className, "processPrintBarCode(" + station + ", " + barCodeData + ", "
				+ symb + ", " + height + ", " + width + ", " + align + ", " + textPos + ")", "Entry");

		try {

			// not supported in 90 rotation

			if (getPrintingMode(station).getRotation() != POSPrinterConst.PTR_RP_NORMAL) {
				throw new JposException(JPOS_E_ILLEGAL);
			}

			// too wide

			if (width > lineWidthDots) {
				throw new JposException(JPOS_E_ILLEGAL);
			}

			checkStations(station);
			selectStations(station);

			/*
			 *  Compile the barcode command.
			 */
			int type = 0;
			int hri = 0;
			int pos = 0;
			ByteBuffer barCmd = new ByteBuffer();

			switch (symb) {
			case POSPrinterConst.PTR_BCS_UPCA:
				type = 0;
				break;

			case POSPrinterConst.PTR_BCS_UPCE:
				type = 1;
				break;

			case POSPrinterConst.PTR_BCS_EAN8:
				type = 3;
				break;

			case POSPrinterConst.PTR_BCS_EAN13:
				type = 2;
				break;

			case POSPrinterConst.PTR_BCS_ITF:
				type = 5;
				break;

			case POSPrinterConst.PTR_BCS_Codabar:
				type = 6;
				break;

			case POSPrinterConst.PTR_BCS_Code39:
				type = 4;
				break;

			case POSPrinterConst.PTR_BCS_Code93:
				type = 8;
				break;

			case POSPrinterConst.PTR_BCS_Code128:
				type = 7;
				break;

			case POSPrinterConst.PTR_BCS_PDF417:
				break;

			default:
				throw new JposException(JPOS_E_FAILURE, "Internal Error: don't recognize validated "
						+ "symbology: " + symb);
			}

			debugPrintln("Barcode Type detected");

			switch (textPos) {
			case POSPrinterConst.PTR_BC_TEXT_NONE:
				hri = 0;
				break;

			case POSPrinterConst.PTR_BC_TEXT_ABOVE:
				hri = 1;
				break;

			case POSPrinterConst.PTR_BC_TEXT_BELOW:
				hri = 2;
				break;

			default:
				throw new JposException(JPOS_E_FAILURE, "Internal Error: don't recognize validated "
						+ "textPosition: " + textPos);
			}

			debugPrintln("textPosition was set");
			final int widthDots = (mapModeCalc.convertToPrinterDots(serviceState.getMapMode(), width, getDotsPerInchWide(station)) + (lineWidthDots / 6)) * 3 / lineWidthDots + 1;

			if (widthDots < 2) {
				width = 2;
			} else if (widthDots > 4) {
				width = 4;
			} else {
				width = widthDots;
			}

			height = mapModeCalc.convertToPrinterDots(serviceState.getMapMode(), height, getDotsPerInchHigh(station));

			if (height > 255) {
				throw new JposException(JPOS_E_ILLEGAL);
			}

			if (symb != PTR_BCS_PDF417) {
				barCmd.append(27).append(0x6b);
				barCmd.append(type);
				barCmd.append(width);
				barCmd.append(height);
				barCmd.append(hri);
				barCmd.append(1);
			} else // symb == PTR_BCS_PDF417
			{
				debugPrintln("PDF417 barcode");
				barCmd.append(27).append(0x6c).append(0x52);
				barCmd.append(new Integer(new String(eccLevelH.getBytes())).intValue());
				barCmd.append(new Integer(new String(eccLevelL.getBytes())).intValue());

				barCmd.append(27).append(0x6c).append(0x53);
				barCmd.append(aspectRatioH.getBytes()).append(aspectRatioW.getBytes());

				barCmd.append(27).append(0x6c).append(0x54);
				barCmd.append(truncation.getBytes());

				barCmd.append(27).append(0x6c).append(0x50);
				debugPrintln("PDF417 barcode finished");
			}

			try {
				barCmd.append(barCodeData.getBytes("ISO8859_1"));
			} catch (UnsupportedEncodingException uee) {
				// make up a default conversion
				for (int i = 0; i < barCodeData.length(); i++) {
					barCmd.append((byte) barCodeData.charAt(i));
				}
			}
			barCmd.append(0);

			barCmd.append(27).append(0x47);

			PosArg[] arg;
			switch (align) {
			case PTR_BC_CENTER:
				arg = new PosArg[1];
				arg[0] = new PosArg("printAlignment", 1);
				break;

			case PTR_BC_LEFT:
				arg = new PosArg[1];
				arg[0] = new PosArg("printAlignment", 0);
				break;

			case PTR_BC_RIGHT:
				arg = new PosArg[1];
				arg[0] = new PosArg("printAlignment", 2);
				break;

			default:
				throw new JposException(JPOS_E_ILLEGAL, "Illegal alignment: " + align);
			}

			/*
			 *  Command is compiled.  Ready to send it.
			 */
			chaseCompleted.set(false);
			posDevice.ioctl(305, arg);
			posDevice.write(barCmd.getBytes());
			chaseCompleted.waitForTrue(10000);
		}

		catch (Exception e) {
			if (getPrintingMode(station).isTransaction()) {
				getPrintingMode(station).clearTransaction();
			}

			checkPrinterErrorCause(pbcd);

			if (e instanceof JposException) {
				throw (JposException) e;
			} else {
				throw new JposException(JPOS_E_FAILURE);
			}
		}

		Tracer.trace(4, className, "processPrintBarCode()", "Exit");
	}

	public void checkMode(int station, int print_mode) throws JposException {
		Tracer.trace(4, className, "checkMode(" + station + ", " + print_mode + ")", "Entry");

		if (print_mode != 2 && print_mode != 16) {
			throw new JposException(JPOS_E_ILLEGAL);
		}

		Tracer.trace(4, className, "checkMode()", "Exit");
	}

	public void clearBitmaps() throws JposException {
		Tracer.trace(4, className, "clearBitmaps()", "Entry");

		if (!serviceState.getCoverOpen()) {
			chase(50000);
		}

		byte[] cmd = new byte[3];

		try {
			PosArg[] arg = new PosArg[1];
			arg[0] = new PosArg("printMode", 0);
			posDevice.ioctl(302, arg);

			PosArg[] clearArg = new PosArg[1];
			clearArg[0] = new PosArg("printMode", 16);
			posDevice.ioctl(305, clearArg);
			cmd[0] = cmd[1] = cmd[2] = 0;

			posDevice.write(cmd);
			try {
				Thread.currentThread().sleep(1500);
			} catch (InterruptedException in) {
			}

			/*
			 *  Restore the previous print mode.
			 */
			posDevice.ioctl(305, arg);

			if (printBitmapUtil != null) {
				printBitmapUtil.bitmapIndex = 1;
			}
		}

		catch (PosException pe) {
			throw new JposException(JPOS_E_FAILURE, pe.getMessage(), pe);
		}

		chase();

		Tracer.trace(4, className, "clearBitmaps()", "Exit");
	}

	public void clearMessages() throws JposException {
		Tracer.trace(4, className, "clearMessages()", "Entry");

		byte[] cmd = new byte[1];

		try {
			PosArg[] arg = new PosArg[2];
			arg[0] = new PosArg("printStation", 0);
			arg[1] = new PosArg("printMode", 0);
			posDevice.ioctl(302, arg);

			PosArg[] clearArg = new PosArg[2];
			clearArg[0] = new PosArg("printStation", 1);
			clearArg[1] = new PosArg("printMode", 8);
			posDevice.ioctl(305, clearArg);

			cmd[0] = 0;
			posDevice.write(cmd);

			/* restore the previous station and mode */
			posDevice.ioctl(305, arg);

			if (printBitmapUtil != null) {
				printBitmapUtil.messageIndex = 1;
			}
		}

		catch (PosException pe) {
			throw new JposException(JPOS_E_FAILURE, pe.getMessage(), pe);
		}

		Tracer.trace(4, className, "clearMessages()", "Exit");
	}

	public void downloadData(int station, String dataFileName, int width, int index) throws JposException {
		Tracer.trace(4, className, "downloadData(" + station + ", " + dataFileName + ", " + width
				+ ", " + index + ")", "Entry");

		int pos = dataFileName.indexOf("\u001bF");
		if (pos > 0) {
			try {
				dataFileName = new String(dataFileName.substring(0, pos));
			} catch (Exception e) {
			}
		}

		byte[] byt = new byte[dataFileName.length()];
		for (int i = 0; i < byt.length; i++) {
			byt[i] = (byte) dataFileName.charAt(i);
		}

		try {
			PosArg[] arg = new PosArg[3];
			arg[0] = new PosArg("printStation", 0);
			arg[1] = new PosArg("printMode", 0);
			arg[2] = new PosArg("printAlignment", 0);
			posDevice.ioctl(302, arg);

			PosArg[] downloadArg = new PosArg[3];
			downloadArg[0] = new PosArg("printStation", 1);
			downloadArg[1] = new PosArg("printMode", 8);
			downloadArg[2] = new PosArg("printAlignment", 1);
			posDevice.ioctl(305, downloadArg);

			posDevice.write(byt);

			/* restore the previous station, mode and alignment */
			posDevice.ioctl(305, arg);

			if (printBitmapUtil != null) {
				printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
			}
		}

		catch (PosException pe) {
			throw new JposException(JPOS_E_FAILURE, pe.getMessage(), pe);
		}

		Tracer.trace(4, className, "downloadData()", "Exit");
	}

	public void downloadData(int station, byte[] bitmapBytes, int width, int index) throws JposException {
		Tracer.trace(4, className, "downloadData(" + station + ", " + width + ", " + index + ")",
				"Entry");

		int widthBytes = ((int) bitmapBytes[1]) & 0xFF;
		int height = ((int) bitmapBytes[2]) & 0xFF;

		/* get total bitmap size */
		int size = (3 + (widthBytes * 8 * height));

		/* determine the max width and max height of the bitmap
		 based on the station */
		int max_width;
		int max_height;
		if (station == PTR_S_RECEIPT) {
			max_width = serviceState.getRecLineWidth() / 8;
			max_height = 255;
		} else {
			max_width = serviceState.getSlpLineWidth() / 8;
			max_height = 5;
		}

		Tracer.trace(4, className, "downloadData", "maxWidth: " + max_width);
		Tracer.trace(4, className, "downloadData", "maxHeight: " + max_height);
		Tracer.trace(4, className, "downloadData", "bitmap[1]: " + widthBytes);
		Tracer.trace(4, className, "downloadData", "bitmap[2]: " + height);
		Tracer.trace(4, className, "downloadData", "bitmapSize: " + size);

		/* check bitmap size */
		if (size > getMaxSetBitmapSize(station) || widthBytes > max_width || height > max_height) {
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		}

		/* call the DoPrinting routine to send the bitmap to the printer */
		doPrinting(station, bitmapBytes, width, 16);

		if (printBitmapUtil != null) {
			printBitmapUtil.cacheVector.setDownloaded(CacheVector.BITMAP, station, index, true);
		}

		Tracer.trace(4, className, "downloadData()", "Exit");
	}

	public int getStationMaxBitmapHeight(int station) {
		Tracer.trace(4, className, "getStationMaxBitmapHeight(" + station + ")", "Entry");

		int maxHeight;

		if (station == PTR_S_RECEIPT) {
			maxHeight = 255;
		} else {
			maxHeight = 5;
		}

		Tracer.trace(4, className, "getStationMaxBitmapHeight() = " + maxHeight, "Exit");

		return maxHeight;
	}

	public short getNextByteForStation(int station, PrintBitmapImageInfo info) {
		short next_byte = 0;

		if (station == PTR_S_RECEIPT) {
			next_byte = getNextByteForThermal(info);
		} else {
			next_byte = info.getNextByteForImpact(info);
		}

		return next_byte;
	}

	protected PrinterFont[] getPrinterFonts() throws JposException {
		Tracer.trace(4, className, "getPrinterFonts()", "Entry");
		PrinterFont[] pf = null;

		try {
			int codePage = ByteEncoder.getCodePage(serviceState.getCharacterSet());

			switch (codePage) {
			case 932:
			case 950:
			case 1381:

				/*
				 *  DBCS printer font table
				 */
				pf = new PrinterFont[8];
				pf[0] = new PrinterFont(PTR_S_RECEIPT, 38, 576, 5, 0, 34); //NR
				pf[1] = new PrinterFont(PTR_S_RECEIPT, 44, 576, 5, 0, 34); //NP
				pf[2] = new PrinterFont(PTR_S_RECEIPT, 48, 576, 5, 0, 34); //LP
				pf[3] = new PrinterFont(PTR_S_SLIP, 23, 474, 5, 0, 8); //NR
				pf[4] = new PrinterFont(PTR_S_SLIP, 24, 474, 5, 0, 8); //ER
				pf[5] = new PrinterFont(PTR_S_SLIP, 26, 474, 5, 0, 8); //NP
				pf[6] = new PrinterFont(PTR_S_SLIP, 27, 474, 5, 0, 8); //EP
				pf[7] = new PrinterFont(PTR_S_SLIP, 29, 474, 5, 0, 8); //LP

				if (!serviceStateReset) {
					serviceState.setRecLineChars(38);
					serviceState.setSlpLineChars(24);

					serviceStateReset = true;
				}

				break;

			case 949:
			case 951:
			case 1088:

				/*
				 *  DBCS Korean printer font table
				 */
				pf = new PrinterFont[2];
				pf[0] = new PrinterFont(PTR_S_RECEIPT, 38, 576, 1, 0, 34); //NP
				pf[1] = new PrinterFont(PTR_S_SLIP, 43, 474, 1, 1, 8); //NR

				if (!serviceStateReset) {
					serviceState.setRecLineChars(38);
					serviceState.setSlpLineChars(43);

					serviceStateReset = true;
				}

				break;

			default:

				/*
				 *  SBCS printer font table
				 */
				pf = new PrinterFont[9];
				pf[0] = new PrinterFont(PTR_S_RECEIPT, 44, 576, 1, 0, 34); //NP
				pf[1] = new PrinterFont(PTR_S_RECEIPT, 34, 576, 2, 0, 34); //LP
				pf[2] = new PrinterFont(PTR_S_RECEIPT, 48, 576, 3, 0, 34); //CP
				pf[3] = new PrinterFont(PTR_S_SLIP, 47, 474, 1, 0, 8); //NP
				pf[4] = new PrinterFont(PTR_S_SLIP, 37, 474, 2, 0, 8); //LP
				pf[5] = new PrinterFont(PTR_S_SLIP, 52, 474, 3, 0, 8); //CP
				pf[6] = new PrinterFont(PTR_S_SLIP, 38, 384, 1, 1, 8); //NR
				pf[7] = new PrinterFont(PTR_S_SLIP, 30, 384, 2, 1, 8); //LR
				pf[8] = new PrinterFont(PTR_S_SLIP, 42, 384, 3, 1, 8); //CR

				break;
			}
		} catch (Exception e) {
			checkPrinterErrorCause();
			throw createJposException(e);
		}

		Tracer.trace(4, className, "getPrinterFonts()", "Exit");

		return pf;
	}

	public synchronized void setCharacterSet(int posscode) throws JposException {
		serviceStateReset = false;
		super.setCharacterSet(posscode);

		Tracer.trace(4, className, "setCharacterSet(" + posscode + ")", "Entry");

		try {

			//set the sideways slip capabilities based on the code page
			switch (ByteEncoder.getCodePage(posscode)) {
			case 932:
			case 949:
			case 951:
			case 1088:
			case 950:
			case 1381:

				/*
				 *  Code page is DBCS.
				 */
			{
				Tracer.trace(4, className, "setCharacterSet()", "Code page "
						+ "is DBCS");
				serviceState.setCapSlpLeft90(false);
				serviceState.setSlpSidewaysMaxChars(0);
				serviceState.setSlpSidewaysMaxLines(0);
				break;
			}

			default:

				/*
				 *  Code page is SBCS.
				 */
			{
				Tracer.trace(4, className, "setCharacterSet()", "Code page "
						+ "is SBCS");
				serviceState.setCapSlpLeft90(true);
				serviceState.setSlpSidewaysMaxChars(147);
				serviceState.setSlpSidewaysMaxLines(19);
				break;
			}
			}

		} catch (Exception e) {
			checkPrinterErrorCause();
			throw createJposException(e);
		}

		Tracer.trace(4, className, "setCharacterSet()", "Exit");
	}

	short getNextByteForThermal(PrintBitmapImageInfo info) {
		short byt = 0;

		boolean black; // pixel color

		/* create a byte with 8 pixels, to represent 8 rows of the bitmap */
		if (info.row < info.height) {
			/* iterate once for each pixel */
			for (int x = 0; x < 8; x++) {

				/* check the color of the pixel */
				if (info.pixels[(int) (info.row * info.width + info.col)] == (byte) 0xFF) {
					/* pixel is black */
					black = true;
				} else {
					/* pixel is white */
					black = false;
				}

				/* shift byte one bit to the left and record the pixel
				 (1 = black, 0 = white) */
				byt <<= 1;
				byt += (black) ? 1 : 0;

				/* increment the column */
				info.col += 1;

				/* check length */
				if (info.col == info.width) {
					byt <<= 7 - x;
					x = 8;
					if ((info.row == (info.height - 1)) && (info.row % 8 == 7)) {
						info.done = true;
					} else {
						info.col = 0;
						info.row++;
					}
				}
			}
		} else {
			/* this part of the image is blank */
			byt = 0;
			info.col += 8;

			/* check length */
			if (info.col >= info.width) {
				if (info.row % 8 == 7) {
					info.done = true;
				} else {
					info.col = 0;
					info.row++;
				}
			}
		}

		/* return the result */
		return byt;
	}

	public byte[] getBitmapHeader(int width, int height) {
		Tracer.trace(4, className, "getBitmapHeader(" + width + ", " + height + ")", "Entry");

		/* the first byte should always be 0 */
		byte[] bitmapHeader = new byte[3];
		bitmapHeader[0] = (byte) 0x00;

		/* the second byte describes the width of image,
		 in byte width (each byte is 8 pixels wide) */
		bitmapHeader[1] = (byte) width;

		/* the third byte describes the height of image, in pixels */
		bitmapHeader[2] = (byte) height;

		return bitmapHeader;
	}

	public int getMaxBitmapWidth(int station) throws JposException {
		if (station == PTR_S_RECEIPT) {
			return 576;
		} else {
			return 472;
		}
	}

	public int getMaxBitmapHeight(int station) throws JposException {
		if (station == PTR_S_RECEIPT) {
			return 2040;
		} else {
			return 40;
		}
	}

	public int getMicronsPerStep(int station) {
		Tracer.trace(4, className, "getMicronsPerStep(" + station + ")", "Entry");

		int micronsPerStep;

		switch (station) {
		case PTR_S_RECEIPT: {
			micronsPerStep = 125; // 1/8mm
			break;
		}

		case PTR_S_SLIP: {
			micronsPerStep = 529; // 1/48"
			break;
		}

		default: {
			micronsPerStep = 1;
		}
		}

		Tracer.trace(4, className, "getMicronsPerStep() = " + micronsPerStep, "Exit");

		return micronsPerStep;
	}

	public int getDotsPerInchHigh(int station) {
		Tracer.trace(4, className, "getDotsPerInchHigh(" + station + ")", "Entry");

		int dotsPerInchHigh;

		switch (station) {
		case PTR_S_RECEIPT: {
			dotsPerInchHigh = 204; // 1/8mm
			break;
		}

		case PTR_S_SLIP: {
			dotsPerInchHigh = 48; // 1/48"
			break;
		}

		default: {
			dotsPerInchHigh = 1;
		}
		}

		Tracer.trace(4, className, "getDotsPerInchHigh() = " + dotsPerInchHigh, "Exit");

		return dotsPerInchHigh;
	}

	public int getDotsPerInchWide(int station) throws JposException {
		Tracer.trace(4, className, "getDotsPerInchWide(" + station + ")", "Entry");

		int dotsPerInchWide;

		switch (station) {
		case PTR_S_RECEIPT: {
			dotsPerInchWide = 203;
			break;
		}

		default: {
			dotsPerInchWide = 152;
		}
		}

		Tracer.trace(4, className, "getDotsPerInchWide() = " + dotsPerInchWide, "Exit");

		return dotsPerInchWide;
	}

	public int getMaxBytesPerWrite(int station) throws JposException {
		Tracer.trace(4, className, "getMaxBytesPerWrite(" + station + ")", "Entry");

		int maxBytes = 16000;

		Tracer.trace(4, className, "getMaxBytesPerWrite() = " + maxBytes, "Exit");

		return maxBytes;
	}

	public int getWriteBufferSize() {
		Tracer.trace(4, className, "getWriteBufferSize()", "Entry");

		int bufSize = 4000;

		Tracer.trace(4, className, "getWriteBufferSize() = " + bufSize, "Exit");

		return bufSize;
	}

	public int getMaxSetBitmapSize(int station) throws JposException {
		int maxSetBitmapSize = getMaxBytesPerWrite(station);

		Tracer.trace(4, className, "getMaxSetBitmapSize() = " + maxSetBitmapSize, "Exit");

		return maxSetBitmapSize;
	}

	public int getMaxPrintBitmapSize() throws JposException {
		int maxPrintBitmapSize = getWriteBufferSize();

		Tracer.trace(4, className, "getMaxPrintBitmapSize() = " + maxPrintBitmapSize, "Exit");

		return maxPrintBitmapSize;
	}

	public boolean requiresLinefeed(int station) {
		Tracer.trace(4, className, "requiresLineFeed(" + station + ")", "Entry");

		boolean lineFeed;

		if (station == PTR_S_RECEIPT) {
			lineFeed = false;
		} else {
			lineFeed = true;
		}

		Tracer.trace(4, className, "requiresLineFeed() = " + lineFeed, "Exit");

		return lineFeed;
	}

	void doReadMCT(int[] index) throws JposException {
		Tracer.trace(4, className, "doReadMCT(" + index[0] + ")", "Entry");
		DirectIOPrinterRead directIORead = new DirectIOPrinterRead(null, new byte[5]);
		directIORead.writeCommand = "\u001bS" + (char) index[0];
		doPrinterRead(directIORead);
		index[0] = intFromByte(directIORead.buffer[0]) * 256 + intFromByte(directIORead.buffer[1]);
		Tracer.trace(4, className, "doReadMCT(" + index[0] + ")", "Exit");
	}

	private int intFromByte(byte b) {
		int i;
		if (b < 0) {
			i = 256 + b;
		} else {
			i = b;
		}
		return i;
	}

	void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo masterData) throws JposException {
		int[] ReceiptCharacterSet = new int[4];
		int[] SlipCharacterSet = new int[2];
		//read the table and put the static informations in the masterdata

		index[0] = 0x56;
		doReadMCT(index);
		int MCT86Value = index[0];
		int receiptCharacterSet = (MCT86Value & 0xFF00) >> 8;
		int slipCharacterSet = MCT86Value & 0xFF;
		ReceiptCharacterSet[0] = receiptCharacterSet & 3;
		ReceiptCharacterSet[1] = (receiptCharacterSet >> 2) & 3;
		ReceiptCharacterSet[2] = (receiptCharacterSet >> 4) & 3;
		ReceiptCharacterSet[3] = (receiptCharacterSet >> 6) & 3;
		masterData.setReceiptCharacterSet(ReceiptCharacterSet);
		SlipCharacterSet[0] = slipCharacterSet & 3;
		SlipCharacterSet[1] = (slipCharacterSet >> 2) & 3;
		masterData.setSlipCharacterSet(SlipCharacterSet);

		index[0] = 0x01;
		doReadMCT(index);
		byte MatrixImpactCodePage = (byte) ((index[0] & 0xFF00) >> 8);
		byte DBCSCodePage = (byte) (index[0] & 0xFF);
		masterData.setDBCSCodePage(DBCSCodePage);
		masterData.setMatrixImpactCodePage(MatrixImpactCodePage);

		index[0] = 0x02;
		doReadMCT(index);
		masterData.setMatrixUDThermalCodePage1(intToByte(index));

		index[0] = 0x03;
		doReadMCT(index);
		masterData.setMatrixUDThermalCodePage2(intToByte(index));

		index[0] = 0x17;
		doReadMCT(index);
		masterData.setMatrixUDThermalCodePage3(intToByte(index));

		index[0] = 0x18;
		doReadMCT(index);
		masterData.setMatrixUDThermalCodePage4(intToByte(index));

		index[0] = 0x04;
		doReadMCT(index);
		masterData.setMatrixUDImpactCodePage1(intToByte(index));

		index[0] = 0x05;
		doReadMCT(index);
		masterData.setMatrixUDImpactCodePage2(intToByte(index));

		index[0] = 0x33;
		doReadMCT(index);
		masterData.setDBCSAddressVector1(index[0]);

		index[0] = 0x34;
		doReadMCT(index);
		masterData.setDBCSAddressVector2(index[0]);

		index[0] = 0x35;
		doReadMCT(index);
		masterData.setDBCSAddressVector3(index[0]);
	}

	private byte[] intToByte(int[] iArray) {
		int[] t1 = new int[2];

		byte[] Best = new byte[2];

		t1[0] = (iArray[0] & 0xFF00) >> 8;
		t1[1] = iArray[0] & 0xFF;

		Best[0] = (byte) t1[0];
		Best[1] = (byte) t1[1];
		return Best;
	}

	void doDirectIODownloadPropFont(DirectIOFontInfo fontInfo) throws JposException {
		if (fontInfo.station == POSPrinterConst.PTR_S_RECEIPT) {
			if (fontInfo.fontNumber < 1 || fontInfo.fontNumber > 4) {
				throw new JposException(JPOS_E_ILLEGAL);
			} else {
				setPropFont(fontInfo.fontNumber, fontInfo.station, fontInfo.fileName);
			}
		} else {
			throw new JposException(JPOS_E_ILLEGAL);
		}
		return;
	}

	void doMICRPresent(Object arg) throws JposException {
		FileInputStream fis = null;

		try {
			boolean[] state = (boolean[]) arg;

			PosArg[] positionArg = new PosArg[1];
			positionArg[0] = new PosArg("printStatus", 0);
			posDevice.ioctl(302, positionArg);

			if ((((Integer) positionArg[0].getValue()).intValue() & 0x2000) == 0x2000) {
				state[0] = true;
			} else {
				state[0] = false;
			}
		} catch (PosException e) {
			if (e.getErrorCode() == 317) {
				throw new JposException(JPOS_E_OFFLINE);
			} else {
				throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
			}
		} catch (Exception e) {
			throw new JposException(JPOS_E_ILLEGAL, e.getMessage(), e);
		}
	}

	void doDirectIODownloadNonPropFont(DirectIOFontInfo fontInfo) throws JposException {
		if (fontInfo.station == POSPrinterConst.PTR_S_RECEIPT) {
			// valid font number: 1-4
			if (fontInfo.fontNumber < 1 || fontInfo.fontNumber > 4) {
				throw new JposException(JPOS_E_ILLEGAL);
			}
		} else if (fontInfo.station == POSPrinterConst.PTR_S_SLIP) {
			// valid font number: 1-2
			if (fontInfo.fontNumber < 1 || fontInfo.fontNumber > 2) {
				throw new JposException(JPOS_E_ILLEGAL);
			}
		} else {
			throw new JposException(JPOS_E_ILLEGAL);
		}

		setNonPropFont(fontInfo.fontNumber, fontInfo.station, fontInfo.fileName);
	}

	private void setNonPropFont(int fontNumber, int station, String fileName) throws JposException {
		FileInputStream fis = null;

		// init the raw print command
		DirectIOPrintRawModeInfo rawModeInfo = new DirectIOPrintRawModeInfo(station, null, true);

		PosArg[] modeArg = new PosArg[1];
		modeArg[0] = new PosArg("printMode", PosRAW_MODE);

		byte[] rawPrintStatusBuffer = new byte[100];
		PosArg[] rawPrintStatusArg = new PosArg[1];
		rawPrintStatusArg[0] = new PosArg("rawPrintStatus", rawPrintStatusBuffer);

		try {
			// open the font file
			fis = new FileInputStream(fileName);

			// read the header at the beginning of the font file
			// to make sure this is actually the type of font file we are trying to use
			byte[] fileHeader = new byte[42];
			fis.read(fileHeader);
			if (!(new String(fileHeader, 0, FONT_NON_PROP_FILE_TAG.length()).equals(FONT_NON_PROP_FILE_TAG))) {
				throw new JposException(JPOS_E_ILLEGAL);
			}
			if (fileHeader[24] != 1) {
				throw new JposException(JPOS_E_ILLEGAL);
			}

			// the font type has to match the station
			if (fileHeader[28] == 0 && station != PTR_S_RECEIPT) {
				throw new JposException(JPOS_E_ILLEGAL);
			}
			if (fileHeader[28] == 1 && station != PTR_S_SLIP) {
				throw new JposException(JPOS_E_ILLEGAL);
			}

			byte charStartLocal = fileHeader[30];
			byte charEndLocal = fileHeader[32];
			byte height = fileHeader[34];
			byte width = fileHeader[38];

			rawModeInfo.command = getMCTValueCommand(fontNumber, station, height, width);

			// place the printer in raw print mode with the command we created
			doPrintInRawMode(rawModeInfo);

			int charStart = byteToInt(charStartLocal);
			int charEnd = byteToInt(charEndLocal);
			// only characters up to 0x7f can be downloaded
			if (charEnd > 0x7f) {
				charEnd = 0x7f;
			}

			int widthInBytes = 0;

			//calculate the width in bytes based on the station
			if (station == PTR_S_RECEIPT) {
				widthInBytes = width * 2;
			} else {
				widthInBytes = height * 2;
			}

			byte[] cmdStr = new byte[5 + widthInBytes];
			for (int a = charStart; a <= charEnd; a++) {
				// generate the command
				getDownloadFontCommand(fontNumber, station, a, a, cmdStr);

				// read the bitmap data in from the file
				fis.read(cmdStr, 5, widthInBytes);

				// set raw print mode
				posDevice.ioctl(305, modeArg);

				// send the command
				posDevice.write(cmdStr, cmdStr.length);

				// wait before reading the raw print status
				try {
					Thread.currentThread().sleep(200);
				} catch (InterruptedException e) {
				}

				posDevice.ioctl(302, rawPrintStatusArg);

				if ((((byte[]) rawPrintStatusArg[0].getValue())[STATUS_BYTE_3_INDEX] & FLASH_EPROM_ERROR_MASK) == 0) {
					// Everything is OK - continue writing fonts
				} else {
					// Flash-EPROM error, quit writing fonts
					throw new JposException(JPOS_E_EXISTS);
				}
			}
		} catch (PosException pe) {
			throw new JposException(JPOS_E_ILLEGAL);
		} catch (FileNotFoundException ioe) {
			throw new JposException(JPOS_E_NOEXIST);
		} catch (IOException ioe) {
			throw new JposException(JPOS_E_ILLEGAL);
		} finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
				}
			}

			// put the printer back into transaction mode
			try {
				modeArg[0] = new PosArg("printMode", 0x0001);
				posDevice.ioctl(305, modeArg);
			} catch (PosException pe) {
			}
		}
	}

	void doDirectIOHeadMovement(int args) throws JposException {
		if (args < 0 || args > 3) {
			throw new JposException(JPOS_E_ILLEGAL);
		}
		String command = "\u001b<" + (char) args;
		doPrintInRawMode(new DirectIOPrintRawModeInfo(POSPrinterConst.PTR_S_SLIP, command, false));
		return;
	}

	/** Builds the MCT value command for the given font number and station,
	 *  followed by the height and width of the font.
	 */
	private String getMCTValueCommand(int fontNumber, int station, int height, int width) throws JposException {

		StringBuffer commandBuffer = new StringBuffer(5);

		//start the command string
		commandBuffer.append("\u001bM");

		if (station == PTR_S_RECEIPT) {
			switch (fontNumber) {
			case 1:
				commandBuffer.append((char) 0x02);
				break;

			case 2:
				commandBuffer.append((char) 0x03);
				break;

			case 3:
				commandBuffer.append((char) 0x17);
				break;

			case 4:
				commandBuffer.append((char) 0x18);
				break;

			default:
				throw new JposException(JPOS_E_ILLEGAL);
			}
		} else if (station == PTR_S_SLIP) {
			if (fontNumber == 1) {
				commandBuffer.append((char) 0x04);
			} else if (fontNumber == 2) {
				commandBuffer.append((char) 0x05);
			} else {
				throw new JposException(JPOS_E_ILLEGAL);
			}
		} else {
			throw new JposException(JPOS_E_ILLEGAL);
		}

		commandBuffer.append((char) height);
		commandBuffer.append((char) width);

		return commandBuffer.toString();
	}

	/** Writes the download font command for the given font number, station,
	 *  character start and character end into the first bytes of the buffer.
	 */
	private byte[] getDownloadFontCommand(
	                                      int fontNumber,
	                                      int station,
	                                      int charStart,
	                                      int charEnd,
	                                      byte[] buffer) throws JposException {
		int offset = 0;

		buffer[offset++] = (byte) 27;
		buffer[offset++] = (byte) 38;

		if (station == PTR_S_RECEIPT) {
			buffer[offset++] = (byte) fontNumber;
		} else if (station == PTR_S_SLIP) {
			// 4610 requires that the font number is offset
			// by 4 when slip station is specified.
			buffer[offset++] = (byte) (fontNumber + 4);
		} else {
			throw new JposException(JPOS_E_ILLEGAL);
		}

		buffer[offset++] = (byte) charStart;
		buffer[offset++] = (byte) charEnd;

		return buffer;
	}

	private void setPropFont(int fontNumber, int station, String fileName) throws JposException {
		FileInputStream fis = null;

		// init the raw print command
		DirectIOPrintRawModeInfo rawModeInfo = new DirectIOPrintRawModeInfo(station, null, true);

		PosArg[] modeArg = new PosArg[1];
		modeArg[0] = new PosArg("printMode", PosRAW_MODE);

		byte[] rawPrintStatusBuffer = new byte[100];
		PosArg[] rawPrintStatusArg = new PosArg[1];
		rawPrintStatusArg[0] = new PosArg("rawPrintStatus", rawPrintStatusBuffer);
		int fontFileCharStart = 0;
		int fontFileCharEnd = 0;

		try {
			// open the font file
			fis = new FileInputStream(fileName);

			// read the tag at the beginning of the font file
			// to make sure this is actually the type of font file we are trying to use
			byte[] fileBeginningTag = new byte[FONT_PROP_FILE_TAG.length()];
			fis.read(fileBeginningTag);
			if (!((new String(fileBeginningTag))).equals(FONT_PROP_FILE_TAG)) {
				throw new JposException(JPOS_E_ILLEGAL);
			}

			rawModeInfo.command = getMCTValueCommand(fontNumber, station, 0x55, 0x55);

			// place the printer in raw print mode with the command we created
			doPrintInRawMode(rawModeInfo);

			// buffer reused for every character
			byte[] cmdStr = new byte[71];

			for (int a = 32; a < 128;a++) {

				for (int h = 0; h < cmdStr.length;h++) {
					cmdStr[h] = 0;
				}

				getDownloadFontCommand(fontNumber, station, a, a, cmdStr);

				byte height = (byte) fis.read();
				fis.skip(3); //Skip 3 un-used bytes
				byte width = (byte) fis.read();
				fis.skip(3); //Skip 3 un-used bytes

				if (height > 16) {
					throw new JposException(JPOS_E_ILLEGAL);
				}

				if (height < 8) {
					height = 0x08;
				}

				//Make sure that the width is even no.
				if (width % 2 == 0x01) {
					width++;
				}

				if (width > 32) {
					throw new JposException(JPOS_E_ILLEGAL);
				}

				if (width < 8) {
					width = 0x08;
				}
				int len = fis.read() + (fis.read() << 8) + (fis.read() << 16) + (fis.read() << 24);

				cmdStr[5] = height;
				cmdStr[6] = width;

				byte[] tempbuf = (byte[]) new byte[len];
				fis.read(tempbuf);
				int index = 7;
				for (int h = 0; h < len; h++) {
					if (h % 4 == 0 || h % 4 == 1) {
						cmdStr[index++] = tempbuf[h];
					}
				}

				debugPrintln("<POSPrinter4610.setPropFont>");
				debugPrintln("    Character ASCII = " + a);
				debugPrintln("    Len             = " + len);
				debugPrintln("    Command (hex)   = " + convertToHexString((byte[]) cmdStr));
				debugPrintln("</POSPrinter4610.setPropFont>");

				// set raw print mode
				posDevice.ioctl(305, modeArg);

				posDevice.write(cmdStr, cmdStr.length);

				// wait before reading the raw print status
				try {
					Thread.currentThread().sleep(200);
				} catch (InterruptedException e) {
				}

				posDevice.ioctl(302, rawPrintStatusArg);

				debugPrintln("<POSPrinter4610.setPropFont>");
				debugPrintln("    rawPrintStatusArg = " + rawPrintStatusArg[0]);
				debugPrintln("</POSPrinter4610.setPropFont>");

				if ((((byte[]) rawPrintStatusArg[0].getValue())[STATUS_BYTE_3_INDEX] & FLASH_EPROM_ERROR_MASK) == 0) {
					// Everything is OK - continue writing fonts
				} else {
					// Flash-EPROM error, quit writing fonts
					throw new JposException(JPOS_E_EXISTS);
				}
			}
		}

		catch (PosException pe) {
			throw new JposException(JPOS_E_ILLEGAL);
		}

		catch (FileNotFoundException ioe) {
			throw new JposException(JPOS_E_NOEXIST);
		}

		catch (IOException ioe) {
			throw new JposException(JPOS_E_ILLEGAL);
		}

		finally {
			if (fis != null) {
				try {
					fis.close();
				} catch (IOException ioe) {
				}
			}

			// put the printer back into transaction mode
			try {
				modeArg[0] = new PosArg("printMode", 0x0001);
				posDevice.ioctl(305, modeArg);
			} catch (PosException pe) {
			}
		}
	}

	void doSelectResidentCharacterSet() throws JposException {
		try {
			doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(),
					SELECT_RESIDENT_CHARACTER_SET_COMMAND,
					false));
		} catch (PosException pe) {
			throw new JposException(JPOS_E_FAILURE);
		}
	}

	void doSelectUserDefinedCharacterSet() throws JposException {
		try {
			doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(),
					SELECT_USER_DEFINED_CHARACTER_SET_COMMAND,
					false));
		} catch (PosException pe) {
			throw new JposException(JPOS_E_FAILURE);
		}
	}

	void doSelectCodePage(int codePage) throws JposException {
		try {
			StringBuffer selectCodePageCommand = new StringBuffer("\u001b!");
			selectCodePageCommand.append((char) codePage);

			doPrintInRawMode(new DirectIOPrintRawModeInfo(getCurrentStation(),
					selectCodePageCommand.toString(),
					false));
		} catch (PosException pe) {
			throw new JposException(JPOS_E_FAILURE);
		}
	}

	void doEraseUserDefinedCharacterSet(int station) throws JposException {
		String command;
		if (station == PTR_S_RECEIPT) {
			command = "\u001b#\u0004";
		} else if (station == PTR_S_SLIP) {
			command = "\u001b#\u0003";
		} else {
			throw new JposException(JPOS_E_ILLEGAL);
		}
		DirectIOPrintRawModeInfo rawInfo = new DirectIOPrintRawModeInfo(station, command, true);

		doPrintInRawMode(rawInfo);

		try {
			Thread.currentThread().sleep(2000);
		} catch (InterruptedException in) {
		}

		rawInfo.command = "";
		rawInfo.keepRawMode = false;

		doPrintInRawMode(rawInfo);
	}

	void doPrintInRawMode(DirectIOPrintRawModeInfo rawModeInfo) throws JposException {
		int actualStation = getPosNprintStation(rawModeInfo.station);

		PosArg[] posArgStationAndRawMode = { new PosArg("printStation", actualStation),
				new PosArg("printMode", PosRAW_MODE) };

		try {
			if (actualStation == 4) {
				posDevice.ioctl(4902);
			}

			// set raw print mode for the station
			posDevice.ioctl(305, posArgStationAndRawMode);

			// send the command
			posDevice.write(rawModeInfo.command);

			if (!rawModeInfo.keepRawMode) {
				posArgStationAndRawMode[0] = new PosArg("printMode", 1);
				posDevice.ioctl(305, posArgStationAndRawMode, 1);
			}

		} catch (PosException pe) {

			/* OK to handle error */
			if (pe.getErrorCode() != 0) {
				throw new JposException(JPOS_E_FAILURE);
			}
		}
	}

	void doPrinterRead(DirectIOPrinterRead directIORead) throws JposException {
		try {
			PosArg[] arg = new PosArg[1];
			arg[0] = new PosArg("printMode", PosRAW_MODE);
			posDevice.ioctl(305, arg);
			posDevice.write(directIORead.writeCommand);
			try {
				Thread.currentThread().sleep(500);
			} catch (InterruptedException in) {
			}
			directIORead.length = posDevice.read(directIORead.buffer);
			arg[0] = new PosArg("printMode", 1);
			posDevice.ioctl(305, arg);
		} catch (PosException pe) {
			try {
				PosArg[] restoreArg = new PosArg[1];
				restoreArg[0] = new PosArg("printMode", 1);
				posDevice.ioctl(305, restoreArg);
			} catch (PosException re) {
			}

			if (pe.getErrorCode() == 317) {
				throw new JposException(JPOS_E_OFFLINE);
			} else {

				throw new JposException(JPOS_E_FAILURE);
			}
		}
	}

	int getMaxMicronsPerFeed() {
		return 30000;
	}

	private String convertToHexString(byte[] array) {
		String result = "";
		for (int a = 0; a < array.length; a++) {
			result += (Integer.toHexString(array[a])) + ", ";
		}
		return result;
	}

	private int byteToInt(byte a) {
		int result;
		if (a < 0) {
			result = 256 + a;
		} else {
			result = a;
		}
		return result;
	}

	public void changePrintSide(int side) throws JposException {
		doDirectIOFlipCheck();
	}

	private void debugPrint(String p) {
		if (jdiagDebug != null) {
			if (jdiagDebug.equalsIgnoreCase("ON")) {
				System.out.print(p);
			}
		}
	}

	private void debugPrintln(String s) {
		debugPrint(s + "\n");
	}

	/**
	* System Property by which to turn debugging on/off
	*
	* "ON" = debugging
	*
	**/
	private final static String jdiagDebug = System
			.getProperty(JDIAG_DEBUG_PROPERTY_KEY);

	private static final String SELECT_RESIDENT_CHARACTER_SET_COMMAND = "\u001b%\0";
	private static final String SELECT_USER_DEFINED_CHARACTER_SET_COMMAND = "\u001b%\u0001";

	private final static String FONT_NON_PROP_FILE_TAG = "IBMPosPrinterSingleFont";
	private final static String FONT_PROP_FILE_TAG = "IBM4610PropFont";

	private static final int PosRAW_MODE = 0x009f;

	private static final byte FLASH_EPROM_ERROR_MASK = 0x08;

	private static final int STATUS_BYTE_3_INDEX = 6;

	private String aspectRatioH = "1";
	private String aspectRatioW = "2";
	private String eccLevelH = "0";
	private String eccLevelL = "15";
	private String truncation = "0";
}
