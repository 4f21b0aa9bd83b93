package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOData;
import com.ibm.jpos.services.ibmprinter.FiscalPrinterImp;
import com.ibm.jpos.services.ibmprinter.FiscalPrinterInformation;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmPrnDataAvailListener;
import com.ibm.poss.PosmPrnFiscalErrorListener;
import com.ibm.poss.PosmPrnFiscalStatusListener;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.DirectIOEvent;
import jpos.services.EventCallbacks;

/**
 * POSPrinter3FImp provides the POS Specific API for printers 
 * that use a POS System Services (PoSS) device service that supports 
 * standard POS printing and fiscal printing.
 */
public class POSPrinter3FImp 
	extends POSPrinter4Imp
	implements PosDef, POSPrinterServiceImp, POSPrinterConst, FiscalPrinterImp
{
	private static final String className = "POSPrinter3FImp";

	// Save compiled versions of all print commands
	private POSPrinter3FPOSSPrintDataCompiler printDataCompiler = null;
	
	// Register for events that are fiscal related
	POSFiscalPrinterListener fiscalPrinterListener = new POSFiscalPrinterListener();
	
	/**
	 * Constructs a POSPrinter3FImp object.
	 * @param baseDeviceObject the base device object.
	 * @throws JposException if the superclass constructor fails.
	 */
	protected POSPrinter3FImp(DeviceServiceAbstraction baseDeviceObject) throws JposException {
		super(baseDeviceObject);
		Tracer.trace(4, className, "Constructor()", "Entry");

		// One listener object receives all three fiscal callbacks, and it is registered here,
		// before open or claim, so events can arrive as soon as the device reports them.
		posDevice.setPosmPrnDataAvailListener(fiscalPrinterListener);
		posDevice.setPosmPrnFiscalErrorListener(fiscalPrinterListener);
		posDevice.setPosmPrnFiscalStatusListener(fiscalPrinterListener);
		
		Tracer.trace(4, className, "Constructor()", "Exit");
	}

	/* Base Services
	 * --------------
	 */

	/**
	 * Loads and initializes a PrintDataCompiler.
	 * @param logicalName The logical name in which your Service Instance ID is defined in the Registry Entry for the device.
	 * @param pCallbacks This object implements the EventCallbacks interface.
	 * @throws jpos.JposException Specified with open in interface BaseControl.
	 */
	public void open(String logicalName, EventCallbacks pCallbacks)
		throws JposException {
		Tracer.trace(4, className, "open(" + logicalName + ")", "Entry");
		super.open(logicalName, pCallbacks);
		// The compiler is built after super.open so it reads the opened service state; until open
		// runs, getPrintDataCompiler returns null.
		printDataCompiler = new POSPrinter3FPOSSPrintDataCompiler((POSPrinterServiceState) getDeviceServiceState());
		Tracer.trace(4, className, "open()", "Exit");
	}

	/* Controls
	 * --------
	 */

	/**
	 * Claims the POS Printer device and sets ClaimFlag.
	 * @param timeout The time interval that the Device object waits for the device to be claimed.
	 * @throws jpos.JposException Specified with claim in interface Control.
	 */
	public void claim(int timeout) throws JposException {
		Tracer.trace(4, className, "claim(" + timeout + ")", "Entry");
		super.claim(timeout);

		// Enable fiscal notifications
		PosArg[] posArgs = new PosArg[2];
		posArgs[0] = new PosArg("fiscalNotify", 1);
		posArgs[1] = new PosArg("printMode", 1);

		// Failures of these notification and mode requests are swallowed, so claim still succeeds
		// when the device rejects them.
		try {
			posDevice.ioctl(305, posArgs);
			posDevice.ioctl(4907);
		} catch (PosException pe) {
		}
		
		Tracer.trace(4, className, "claim()", "Exit");
	}

	/**
	 * Updates the Device object and service object together as to which is enabled and disabled.
	 * @param deviceEnabled Determines if the Device and service object are enabled.
	 * @throws jpos.JposException Specified with enabled in interface Control.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		Tracer.trace(4, className, "setDeviceEnabled()", "Entry");

		try {
			if (deviceEnabled) {
				// Enable the printer
				if (! isAcquired())
					posDevice.ioctl(301);

				posDevice.ioctl(306);
				// Per-enable state is reset here; printerErrorCause goes back to 0 until the next
				// fiscal error callback stores a cause.
				posNprintStatus = 0;
				selectedStations = 2;
				printerErrorCause = 0;

				// Initialize the device
				serviceState.setSlpEmpty(true);
				queryPrinterStatus(true);

				// Initialize the printing state variables
				setCharacterSet(serviceState.getCharacterSet());

				// Each station's line spacing is reapplied from the saved state, then that
				// station's line-feed value is recalculated (1 = journal, 2 = receipt, 4 = slip).
				setJrnLineSpacing(serviceState.getJrnLineSpacing());
				getPrintingMode(1).setPosNlineFeed(calculatePosNlineFeedSJ());

				setRecLineSpacing(serviceState.getRecLineSpacing());
				getPrintingMode(2).setPosNlineFeed(calculatePosNlineFeedCR());

				setSlpLineSpacing(serviceState.getSlpLineSpacing());
				getPrintingMode(4).setPosNlineFeed(calculatePosNlineFeedDI());
			} else if (serviceState.getDeviceEnabled()) {
				// Disable the printer
				posDevice.ioctl(303);

				// Release the printer unless it is still claimed
				if (! serviceState.getClaimed())
					posDevice.ioctl(304);
			}
		} catch (PosException pe) {
			// Only these four PoSS error codes map to JPOS_E_OFFLINE; any other PoSS error becomes
			// JPOS_E_FAILURE.
			switch (pe.getErrorCode()) {
				case 307 :
				case 317 :
				case 326 :
				case 328 :
					throw new JposException(JposConst.JPOS_E_OFFLINE, pe.getMessage(), pe);
				default :
					throw new JposException(JposConst.JPOS_E_FAILURE, pe.getMessage(), pe);
			}
		} catch (Exception e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "JPOS_E_FAILURE", e);
		}
		
		Tracer.trace(4, className, "setDeviceEnabled()", "Exit");
	}
	
	/* POSPrinterService Methods
	 * --------------------------------------------
	 */
	
	protected PrintDataCompiler getPrintDataCompiler() {
		return printDataCompiler;
	}

	/**
	 * Entry point for printing a downloaded bitmap; downloaded bitmaps are not supported.
	 * @param logicalStation
	 * @param bitmapInfo
	 * @throws JposException when this entry point is called.
	 */
	 void doDirectIOPrintDownloadedBitmap(int logicalStation, DirectIOBitmapInfo bitmapInfo)
		throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Entry point for printing a barcode.
	 * @param printBarCodeData a PrintBarCodeData instance.
	 * @throws JposException when this entry point is called.
	 */
	public void processPrintBarCode(
		PrintBarCodeData printBarCodeData)
		throws JposException {
			
			throw new JposException(JposConst.JPOS_E_FAILURE);
	}


	/**
	 * Get an array of PrinterFont instances representing
	 * each font supported by this printer.
	 * 
	 * @return the array
	 */
	protected PrinterFont[] getPrinterFonts() throws JposException{
		Tracer.trace(4, className, "getPrinterFonts()", "Entry");
		
		// Font selection in the compiler scans this array in order, so for a station the first
		// exact lineChars match wins; slip has four entries and receipt and journal have two each.
		PrinterFont[] results =
		{
			// Receipt printer
			new PrinterFont(2, 38, 380, 1, 0, 12),
			new PrinterFont(2, 30, 300, 2, 0, 12),
			// Journal printer
			new PrinterFont(1, 38, 380, 1, 0, 12),
			new PrinterFont(1, 30, 300, 2, 0, 12),
			// Slip printer
			new PrinterFont(4, 86, 860, 1, 0, 12),
			new PrinterFont(4, 68, 680, 2, 0, 12),
			// Slip printer
			new PrinterFont(4, 38, 380, 1, 1, 12),
			new PrinterFont(4, 30, 300, 2, 1, 12)
		};

		Tracer.trace(4, className, "getPrinterFonts()", "Exit");
		return results;
	}


	/* POSPrinterBaseService Methods
	 * --------------------------------------------
	 */

	public int getMicronsPerStep(int logicalStation) {
		return 353;
	}

	public int getDotsPerInchHigh(int logicalStation) {
		return 72;
	}

	public int getDotsPerInchWide(int logicalStation)
		throws JposException {
		return 150;
	}

	public int getMaxBytesPerWrite(int logicalStation)
		throws JposException {
		// Slip (station 4) accepts 880 bytes per write; every other station value gets 380.
		switch (logicalStation) {
			case 4 :
				return 880;
			default :
				return 380;
		}
	}

	public int getWriteBufferSize() {
		return 1000;
	}

	public int getMaxSetBitmapSize(int logicalStation)
		throws JposException {
		return 0;
	}

	public int getMaxPrintBitmapSize() throws JposException {
		// A printed bitmap may be as large as the whole 1000-byte write buffer.
		return getWriteBufferSize();
	}

	public boolean requiresLinefeed(int logicalStation) {
		return false;
	}

	// Only the normal print mode is accepted
	public void checkMode(int logicalStation, int mode)
		throws JposException {
			// Any mode other than 1 is rejected with JPOS_E_ILLEGAL.
			if(mode != 1)
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

	public int getStationMaxBitmapHeight(int logicalStation) {
		return 0;
	}

	public short getNextByteForStation(
		int logicalStation,
		PrintBitmapImageInfo bitmapInfo) {
		return 0;
	}

	public byte[] getBitmapHeader(int logicalStation, int width) {
		return null;
	}

	public void processDirectIO(DirectIOData data) throws JposException {
		Tracer.trace(4, className, "processDirectIO()", "Entry");

		switch (data.getCommand()) {
			// Command 19 must carry exactly one int, the sub-command, and a non-null object;
			// anything else is JPOS_E_ILLEGAL. Other commands fall through to the superclass.
			case 19 :
				int[] intData = data.getData();
				Object obj = data.getObject();
				if ((intData.length == 1) && (obj != null)) {
					switch (intData[0]) {
						case 1 :
							// The object must be a byte[] for sub-commands 1 and 2, a
							// FiscalPrinterInformation for 3, and an Integer for 4; a wrong type
							// raises ClassCastException.
							fiscalWrite((byte[]) obj);
							// Finish the fiscal write
							try {
								// Failure of this follow-up request is ignored once the write
								// itself has succeeded.
								posDevice.ioctl(4903);
							} catch (PosException e) {
								// We can ignore this error
							}
							break;
						case 2 :
							fiscalRead((byte[]) obj);
							break;
						case 3 :
							getFiscalPrinterInformation(
								(FiscalPrinterInformation) obj);
							break;
						case 4 :
							setFiscalNotify((Integer)obj);
							break;
						default :
							throw new JposException(JposConst.JPOS_E_ILLEGAL);
					}
					Tracer.trace(
						4,
						className,
						"processDirectIO()",
						"Exit");
					return;
				}
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			default :
				break;
		}
		super.processDirectIO(data);
	}
	
	/* BasePrinter DirectIOData Methods
	 * --------------------------------
	 */
	// The fiscal command (19) supports these sub-commands:
	// 1 = Write, 2 = Read, 3 = getFiscalInfo, 4 = setFiscalNotification

	/**
	 * Write data to the fiscal printer
	 * @param data - input data to write
	 * @exception JposException - thrown if can not write
	 */
	public void fiscalWrite(byte[] data) throws JposException {
		Tracer.trace(4, className, "fiscalWrite()", "Entry");
		// The printing mode is switched to fiscal (printMode 4) for the write and back to 1
		// afterwards.
		if (data == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		setFiscalMode(true);

		try {
			posDevice.write(data);
		} catch (PosException pe) {
			setFiscalMode(false);
			throw new JposException(JposConst.JPOS_E_FAILURE, "", pe);
		}
			
		// Go back to non-fiscal mode
		setFiscalMode(false);
		Tracer.trace(4, className, "fiscalWrite()", "Exit");
	}

	/**
	 * Read data in from the fiscal printer
	 * @param data - buffer to store data
	 * @exception JposException - thrown if can not read
	 */
	public void fiscalRead(byte[] data) throws JposException {
		Tracer.trace(4, className, "fiscalRead()", "Entry");
		// Same switch to fiscal mode as fiscalWrite; the read fills the caller's buffer in place.
		if (data == null)
			throw new JposException(JposConst.JPOS_E_ILLEGAL);

		setFiscalMode(true);

		try {
			posDevice.read(data);
		} catch (PosException pe) {
			setFiscalMode(false);
			throw new JposException(JposConst.JPOS_E_FAILURE, "", pe);
		}
			
		// Go back to non-fiscal mode
		setFiscalMode(false);

		Tracer.trace(4, className, "fiscalRead()", "Exit");
	}

	/**
	 * Set the printer into and out of fiscal mode
	 * @param fiscalMode - true= enable fiscal mode, false= disable fiscal mode
	 * @exception JposException - thrown if can not set printer mode
	 */
	private void setFiscalMode(boolean fiscalMode) throws JposException {
		PosArg[] posArgs = new PosArg[1];
		// useChase is held false only while the mode-change request runs and gets its previous
		// value back after it.
		boolean oldUseChase = useChase;

		if (fiscalMode) {
			posArgs[0] = new PosArg("printMode", 4);
			useChase = false; // can't use chase in fiscal mode
		} else {
			posArgs[0] = new PosArg("printMode", 1);
		}
		try {
			posDevice.ioctl(305, posArgs);
		} catch (PosException pe) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "", pe);
		}
			
		useChase = oldUseChase;
	}

	/**
	 * Fill in the FiscalPrinterInformation object with static and dynamic
	 * information about the fiscal printer
	 * @param fiscalPrinterInformation - FiscalPrinterInformation object to place information in
	 * @exception JposException - thrown if can not get information
	 */
	public void getFiscalPrinterInformation(FiscalPrinterInformation fiscalPrinterInformation)
		throws JposException {
		Tracer.trace(4, className, "getFiscalPrinterInformation()", "Entry");
		PosArg[] posArgs = new PosArg[3];
		posArgs[0] = new PosArg("fiscalCountry", 0);
		posArgs[1] = new PosArg("fiscalPLDStatus", 0);
		posArgs[2] = new PosArg("fiscalVersion", 0);
		// A failed query raises JPOS_E_FAILURE; otherwise the fields are read from the arguments afterwards.
		try {
			posDevice.ioctl(302, posArgs);
		} catch (PosException pe) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "", pe);
		}
			
		fiscalPrinterInformation.setFiscalCountry( ((Integer)posArgs[0].getValue()).intValue());
		// Only a status value of exactly 1 counts as a power interruption.
		fiscalPrinterInformation.setFiscalPowerInterrupted( ((Integer)posArgs[1].getValue()).intValue() == 1);
		fiscalPrinterInformation.setFiscalVersion(((Integer)posArgs[2].getValue()).intValue());

		Tracer.trace(4, className, "getFiscalPrinterInformation()", "Exit");
	}

	/**
	 * Turn on/off fiscal event notification.
	 * @param notifyMask an Integer containing the notification turn on/off values
	 * @exception JposException - thrown if can not set the notification
	 */
	public void setFiscalNotify(Integer notifyMask) throws JposException {
		Tracer.trace(
			4,
			className,
			"setFiscalNotify()",
			"Entry");
		PosArg[] posArgs = new PosArg[1];
		posArgs[0] = new PosArg("fiscalNotify", notifyMask);
		// Errors from the device are reported to the caller as JPOS_E_FAILURE.
		try {
			posDevice.ioctl(305, posArgs);
		} catch (PosException e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "", e);
		}
			
		Tracer.trace(4, className, "setFiscalNotify()", "Exit");
	}
	
	/* Methods for POSPrinterService that are not supported
	 * ------------------------------------------------------------------------------
	 */
	// The following PrinterServiceCommands are not supported:
	// BeginInsertion, BeginRemoval, ClearOutput, CutPaper, EndInsertion, EndRemoval, PrintBitmap, 
	//	PrintImmediate, PrintNormal, PrintTwoNormal, RotatePrint, SetBitmap, SetLogo, TransactionPrint, ValidateData
	public void beginInsertion(int timeout)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void beginRemoval(int timeout)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void clearOutput() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void cutPaper(int percentage) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void endInsertion() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void endRemoval() throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}
	public void printBitmap(
		int station,
		String fileName,
		int width,
		int alignment)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void printImmediate(int station, String data)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void printNormal(int station, String data)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void printTwoNormal(
		int station,
		String data1,
		String data2)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void rotatePrint(int station, int rotation)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void setBitmap(
		int bitmapNumber,
		int station,
		String fileName,
		int width,
		int alignment)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void setLogo(int location, String data)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void transactionPrint(int station, int control)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	public void validateData(int station, String data)
		throws JposException {
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

	/* Fiscal Event handler
	 * --------------------
	 */
	private class POSFiscalPrinterListener implements PosmPrnDataAvailListener,
		PosmPrnFiscalErrorListener, PosmPrnFiscalStatusListener {
		/**
		 * Called when fiscal printer data is available from the POS printer device
		 * @param flag - associated PoS flag data (not used)
		 * @param value - integer value to interpret as data ready bitmask
		 */
		public void posmPrnDataAvail(short flag, short value) {
			Tracer.trace(4, className, "posmPrnDataAvail(" + Integer.toHexString(value) + ")", "Entry");

			// The short is sign-extended; a value of -1 is traced as "ffffffff" and posted as
			// Integer -1. The event number is 23, with the raw value as the object.
			Integer intData = new Integer(value);
			DirectIOEvent dataEvent = new DirectIOEvent(eventSource, 23, 0, intData);
			try {
				getEventQueueManager().postEvent(dataEvent);
			} catch (Exception e) {
				// ignore errors on fiscal printer
			}

			Tracer.trace(4, className, "posmPrnDataAvail()", "Exit");
		}

		/**
		 * Called when fiscal printer status changes
		 * @param flag - status of the fiscal printer
		 */
		public void posmPrnFiscalStatus(int flag) {
			Tracer.trace(4, className, "posmPrnFiscalStatus(" + Integer.toHexString(flag) + ")", "Entry");

			// Post fiscal printer status
			Integer intData = new Integer(flag);
			// The status is posted as event number 22, with the raw flag as the object and 0 as
			// the data.
			DirectIOEvent statusEvent = new DirectIOEvent(eventSource, 22, 0, intData);
			try {
				getEventQueueManager().postEvent(statusEvent);
			} catch (Exception e) {
				// ignore errors on fiscal printer
			}

			Tracer.trace(4, className, "posmPrnFiscalStatus()", "Exit");
		}

		/**
		 * Called when fiscal printer error occurs
		 * @param cause - error cause of the fiscal printer
		 * @param detail - error detail of the fiscal printer
		 */
		public void posmPrnFiscalError(short cause, int detail) {
			Tracer.trace(4, className, "posmPrnFiscalError(" + 
				 Integer.toHexString(cause) + ", " +
				 Integer.toHexString(detail) + ")",
				 "Entry");

			// Save last error condition
			printerErrorCause = cause;

			// Post fiscal printer error
			Integer intData = new Integer(detail);
			// Event 21 carries the cause in the data field and the detail in the object.
			DirectIOEvent errorEvent = new DirectIOEvent(eventSource, 21, cause, intData);
			try {
				getEventQueueManager().postEvent(errorEvent);
			} catch (Exception e) {
				// ignore errors on fiscal printer
			}
			Tracer.trace(4, className, "posmPrnFiscalError()", "Exit");
		}
	}
}
