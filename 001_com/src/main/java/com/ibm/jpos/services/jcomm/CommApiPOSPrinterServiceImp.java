/*
 * Implements the shared JavaPOS POSPrinter service logic on top of CommApiDeviceServiceImp.
 * Device-specific command building, bitmap and slip handling and the actual line printing are left
 * to subclasses through abstract methods. A print request is checked against the device state,
 * wrapped to the station's line width by addLineFeeds, run through a lazily created Validator,
 * packed into PrintData and handed to the PrinterCommunicationsManager created in open. In
 * synchronous mode doPrinting then blocks on the PrintData's printlineSyncMode monitor until the
 * station's flag turns true, a paper or cover condition appears, or a timeout runs out; failures
 * travel through errorEventException. Printer error codes become ErrorEvents in
 * posmPrnPrinterError, whose delivery is handshaked through the firingComplete array.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceMsg;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DocumentManagementImplementor;
import com.ibm.jpos.services.ibmprinter.MapModeCalculator;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtilImplementor;
import com.ibm.jpos.services.ibmprinter.PrintData;
import com.ibm.jpos.services.ibmprinter.PrinterCommunicationsManager;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.PrinterOutput;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.services.ibmprinter.ValidateImplementor;
import com.ibm.jpos.services.ibmprinter.Validator;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Logger;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosException;
import com.ibm.poss.Printer;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Station-indexed arrays in this class are indexed directly by JavaPOS station constants (journal
 * 1, receipt 2, slip 4), so five slots cover every single station; two-station constants must
 * never reach such an index.
 */
public abstract class CommApiPOSPrinterServiceImp extends CommApiDeviceServiceImp implements
		POSPrinterServiceImp, JposConst, Printer, POSPrinterConst, PrinterOutput, ValidateImplementor,
		DocumentManagementImplementor, PrintBitmapUtilImplementor {

	/**
	 * Cast from the abstraction in the constructor. Holds the map mode, line metrics, paper and
	 * cover status and async mode that almost every print path reads before sending anything.
	 */
	POSPrinterServiceState serviceState = null;

	DeviceServiceAbstraction serviceAbstraction = null;

	/**
	 * Stays null until claim fetches it. setIdle, clearOutput and posmPrnPrinterError post or
	 * remove events through it, so they need a claimed device.
	 */
	EventQueueManager serviceEventQueueManager = null;

	/**
	 * Kept from open; posmPrnPrinterError takes the source of its ErrorEvents from these
	 * callbacks.
	 */
	EventCallbacks callbackHandler = null;

	/**
	 * Built in open. It receives every PrintData and answers the per-station questions about
	 * pending output, transaction mode and sideways mode that doPrinting and setIdle ask.
	 */
	PrinterCommunicationsManager printerManager;

	/**
	 * Created on first use by printBitmap, setBitmap, setLogo or the download-message command,
	 * then reused.
	 */
	PrintBitmapUtil printBitmapUtil;

	int currentMapMode = PTR_MM_DOTS;

	/**
	 * One line-spacing slot per station index, each starting at -1.
	 */
	int[] currentLineSpacing = { -1, -1, -1, -1, -1 };

	/**
	 * Rotation per station. printBitmap refuses a station whose entry isn't normal, printNormal
	 * skips validation for left-90, addLineFeeds switches to the sideways width for a left-90
	 * slip, and clearOutput resets every entry.
	 */
	int[] printRotated = { PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL, PTR_RP_NORMAL,
			PTR_RP_NORMAL };

	/**
	 * Chase mode switch; starts on and is changed only through directIO command 6.
	 */
	boolean useChase = true;

	/**
	 * Value reported by getCurrentStation; starts at -1.
	 */
	int lastPossStation = -1;

	boolean insertionMode = false;

	boolean removalMode = false;

	/**
	 * Alignment applied by printNormal, printTwoNormal, printImmediate, cutPaper and unvalidated
	 * directIO prints; doAlignLeft, doAlignCenter and doAlignRight change it.
	 */
	int currentAlignment = PTR_BM_LEFT;

	/**
	 * outputIDCounter grows by one each time an ID is issued, at an async print or a transaction
	 * start; outputID keeps the last issued value and is stamped on each PrintData.
	 */
	int outputID = 0, outputIDCounter = 0;

	int currentFeedDirection = 0;

	int currentRotateCR = PTR_RP_NORMAL, currentRotateDI = PTR_RP_NORMAL;

	int currentNormalSpacing = 0;

	/**
	 * One-element arrays act as both mutable flags and wait/notify monitors. doPrinting refuses
	 * receipt output while slipInserted[0] is true on a printer that can't print receipt and slip
	 * together. firingComplete[0] is set by POSSPrinterErrorEvent.doneFiring and reset by
	 * clearOutput. printlineSyncMode and chaseComplete have one slot per station index.
	 */
	boolean[] slipInserted = new boolean[1], slipReady = new boolean[1],
			slipRemoved = new boolean[1], firingComplete = new boolean[1],
			printlineSyncMode = new boolean[5], chaseComplete = new boolean[5];

	/**
	 * Error waiting for the synchronous caller. handlePossError, posmPrnPrinterError and the wait
	 * loops in doPrinting set it; doPrinting takes it, clears the field and throws it once its
	 * wait ends.
	 */
	JposException errorEventException = null;

	/**
	 * Font table searched by computeLineChars and by doPrinting for the slip DI width; both index
	 * it without a null check, so it must be filled before either runs.
	 */
	PrinterFont printerFonts[];

	/**
	 * Created by the first doValidateData call and reused afterwards.
	 */
	Validator validator;

	/**
	 * Converts between map-mode units and microns for setMapMode, convertToDots and
	 * setStateLineChars.
	 */
	MapModeCalculator mapModeCalc = new MapModeCalculator();

	Vector rotatedReceiptVector = new Vector();

	/**
	 * Static Debug switches, each created off.
	 */
	protected static Debug debugPrintBitmap = new Debug(false);

	protected static Debug debugInsertion = new Debug(false);

	protected static Debug debugRemoval = new Debug(false);

	protected static Debug debugStationSet = new Debug(false);

	protected static Debug debugPrintMessage = new Debug(false);

	protected static Debug debugPrintLine = new Debug(false);

	/**
	 * Class tag passed to every Tracer call in the outer class.
	 */
	private static final String className = "CommApiPOSPrinterServiceImp";

	protected static final String INTERNAL_END_TRANSACTION_COMMAND = "";

	protected static final String INTERNAL_END_ROTATION_COMMAND = "";

	Logger log = Logger.getInstance();

	/**
	 * The cast means the abstraction must hold a POSPrinterServiceState; any other state object
	 * makes construction fail with a ClassCastException.
	 */
	protected CommApiPOSPrinterServiceImp(DeviceServiceAbstraction serviceAbstraction)
			throws JposException {
		super(serviceAbstraction);

		serviceState = (POSPrinterServiceState) serviceAbstraction.getDeviceServiceState();
		this.serviceAbstraction = serviceAbstraction;
	}

	/**
	 * After the base open succeeds, the device is marked busy while the communications manager is
	 * built, FlagWhenIdle is cleared, and the state returns to idle. If the base open throws, none
	 * of this state is touched.
	 */
	public void open(String deviceName, EventCallbacks callbacks) throws JposException {
		Tracer.trace(4, className, "open(" + deviceName + "", "Entry");
		
		super.open(deviceName, callbacks);
		
		this.callbackHandler = callbacks;
		serviceState.setState(JPOS_S_BUSY);
		serviceState.setFlagWhenIdle(false);
		
		printerManager = new PrinterCommunicationsManager(serviceAbstraction, this);
		serviceState.setState(JPOS_S_IDLE);
		Tracer.trace(4, className, "open(" + deviceName + "", "Exit");
	}

	/**
	 * The event queue manager is fetched only after the base claim succeeds; before that, paths
	 * that post or remove events have no manager to use.
	 */
	public void claim(int timeout) throws JposException {
		Tracer.trace(4, className, "claim(" + timeout + ")", "Entry");
		super.claim(timeout);
		serviceEventQueueManager = serviceAbstraction.getEventQueueManager();
		Tracer.trace(4, className, "claim(" + timeout + ")", "Exit");
	}

	public void setDeviceEnabled(boolean newDeviceEnabled) throws JposException {
		Tracer.trace(4, className, "setDeviceEnabled(" + newDeviceEnabled + ")", "Entry");
		super.setDeviceEnabled(newDeviceEnabled);
		Tracer.trace(4, className, "setDeviceEnabled(" + newDeviceEnabled + ")", "Exit");
	}

	/**
	 * Queued output is dropped first so that setIdle, called after the rotation reset, can find
	 * every station empty and report idle. Queued error events are then purged, and firingComplete
	 * is reset and notified. A thread blocked in posmPrnPrinterError wakes to see
	 * firingComplete[0] false and treats its error as cleared.
	 */
	public void clearOutput() throws JposException {
		Tracer.trace(4, className, "clearOutput()", "Entry");
		printerManager.clearOutput();
		// Restore print rotation to normal
		for (int i = 0; i < printRotated.length; i++) {
			printRotated[i] = PTR_RP_NORMAL;
		}
		currentRotateCR = PTR_RP_NORMAL;
		currentRotateDI = PTR_RP_NORMAL;
		setIdle();
		serviceEventQueueManager.removeAllErrorEvent();
		synchronized (firingComplete) {
			firingComplete[0] = false;
			firingComplete.notifyAll();
		}
		Tracer.trace(4, className, "clearOutput()", "Exit");
	}

	/**
	 * Offline is refused only in synchronous mode. The request goes to the receipt station as text
	 * with validation on and waitResult off, so doPrinting either waits or queues according to the
	 * current async mode.
	 */
	public void cutPaper(int percentage) throws JposException {

		Tracer.trace(4, className, "cutPaper(" + percentage + ")", "Entry");
		if (!serviceState.getAsyncMode() && !isOnline())
			throw new JposException(JPOS_E_OFFLINE);
		String outText = "";
		doPrinting(PTR_S_RECEIPT, outText, null, 1, currentAlignment, true, false);
		Tracer.trace(4, className, "cutPaper(" + percentage + ")", "Exit");
	}

	public abstract void printBarCode(int station, String data, int symbology, int height,
			int width, int alignment, int textPosition) throws JposException;

	/**
	 * Dispatches on the command number: 0 flip check, 1 and 2 download and print a bitmap, 3 and 4
	 * download and print a message, 5 reset, 6 chase mode, 7 print without validation. Commands 1
	 * to 4 and 7 read data[0] as the bitmap, message or station number, and commands 1 to 3, 6 and
	 * 7 cast object to the type their handler needs. Only command 7 checks data and object for
	 * null; any other number is illegal.
	 */
	public void directIO(int command, int[] data, Object object) throws JposException {
		Tracer.trace(4, className, "directIO(" + command + ", data, string)", "Entry");
		serviceState.isOpenClaimEnable();
		switch (command) {
		case 0: // flip check
			// Unlike the print calls, the flip check demands an online printer whatever the async
			// mode.
			if (!isOnline() == true)
				throw new JposException(JPOS_E_OFFLINE);
			if (serviceState.getSlpEmpty() == true) {
				throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
			}
			doDirectIOFlipCheck();
			break;
		case 1: // download bitmap
			doDirectIODownloadBitmap(data[0], (DirectIOBitmapInfo) object);
			break;
		case 2: // print downloaded bitmap
			doDirectIOPrintDownloadedBitmap(data[0], (DirectIOBitmapInfo) object);
			break;
		case 3: // download message
			doDirectIODownloadMessage(data[0], (String) object);
			break;
		case 4: // print downloaded message
			doDirectIOPrintDownloadedMessage(data[0]);
			break;
		case 5: // reset printer
			doDirectIOResetPrinter();
			break;
		case 6: // set chase mode
			doDirectIOSetChaseMode(((Boolean) object).booleanValue());
			break;
		case 7: // print unvalidated data
			if (data == null || object == null)
				throw new JposException(JPOS_E_ILLEGAL);
			doDirectIOPrintUnvalidated(data[0], (String) object);
			break;
		default:
			throw new JposException(JPOS_E_ILLEGAL);
		}
		Tracer.trace(4, className, "directIO(" + command + ", data, string)", "Exit");
	}

	abstract void doDirectIOFlipCheck() throws JposException;

	abstract void doDirectIOPrintDownloadedBitmap(int bitNum, DirectIOBitmapInfo bitmapInfo)
			throws JposException;

	abstract void doDirectIOPrintDownloadedMessage(int msgNum) throws JposException;

	/**
	 * Rejects bitmap number 0 and numbers above 40, then leaves the online, width and file checks
	 * to setBitmap.
	 */
	void doDirectIODownloadBitmap(int bitNum, DirectIOBitmapInfo bitmapInfo) throws JposException {
		Tracer.trace(4, className, "directIODownloadBitmap(" + bitNum + ", bitmapInfo)",
				"Entry");
		if (bitNum == 0 || bitNum > 40)
			throw new JposException(JPOS_E_ILLEGAL);
		setBitmap(bitNum, bitmapInfo.station, bitmapInfo.fileName, bitmapInfo.width,
				bitmapInfo.alignment);
		Tracer.trace(4, className,
				"directIODownloadBitmap(" + bitNum + ", bitmapInfo)", "Exit");
	}

	/**
	 * Rejects message number 0 and numbers above 25 and stores the text through doSetLogo under
	 * that number, the same store that setLogo fills under numbers 1 and 2.
	 */
	void doDirectIODownloadMessage(int msgNum, String msg) throws JposException {
		Tracer.trace(4, className,
				"directIODownloadMessage(" + msgNum + ", " + msg + ")", "Entry");
		if (msgNum == 0 || msgNum > 25) {
			throw new JposException(JPOS_E_ILLEGAL);
		}
		if (printBitmapUtil == null)
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		if (printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);
		printBitmapUtil.doSetLogo(msgNum, msg);
		Tracer.trace(4, className,
				"directIODownloadMessage(" + msgNum + ", " + msg + ")", "Exit");
	}

	abstract void doDirectIOResetPrinter() throws JposException;

	void doDirectIOSetChaseMode(boolean mode) {
		useChase = mode;
	}

	/**
	 * The printer station is selected before the text is queued with validation off, so escape
	 * sequences reach the printer as given. possStation throws for anything but a single station,
	 * so two-station values fail before any printing.
	 */
	void doDirectIOPrintUnvalidated(int station, String msg) throws JposException {
		Tracer.trace(4, className, "directIOPrintUnvalidated(" + station + ", " + msg
				+ ")", "Entry");
		setPossStation(possStation(station), false);
		doPrinting(station, msg, null, 1, currentAlignment, false, false);
		Tracer.trace(4, className, "directIOPrintUnvalidated(" + station + ", " + msg
				+ ")", "Exit");
	}

	abstract void setPossStation(int station, boolean b) throws JposException;

	/**
	 * The width limit is checked in current map-mode units before both widths are converted to
	 * dots for validateBitmap. calcStationWidth returns 0 for the journal, so any journal width
	 * other than PTR_BM_ASIS fails as too big. The stream read back from bitmapData after
	 * validation is sent to doPrinting as data type 2.
	 */
	public void printBitmap(int station, String fileName, int width, int alignment)
			throws JposException {
		Tracer.trace(4, className, "printBitmap(" + station + ", " + fileName + ","
				+ width + "," + alignment + ")", "Entry");
		if (!serviceState.getAsyncMode() && !isOnline())
			throw new JposException(JPOS_E_OFFLINE);
		// printRotated is indexed by station, so this line also needs a single-station constant.
		if (printRotated[station] != PTR_RP_NORMAL)
			throw new JposException(JPOS_E_ILLEGAL);
		if (printBitmapUtil == null)
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		if (printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);
		int stationWidth = calcStationWidth(station);
		if (width != PTR_BM_ASIS && width > stationWidth)
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		// When validating bitmaps all bitmaps must be in dots.
		// If currently in another Map Mode convert to dots
		if (serviceState.getMapMode() != PTR_MM_DOTS) {
			stationWidth = convertToDots(stationWidth, station);
			if (width != PTR_BM_ASIS) {
				width = convertToDots(width, station);
			}
		}
		PrintBitmapData bitmapData = new PrintBitmapData(station, fileName, width, alignment,
				serviceState.getAsyncMode(), null);
		printBitmapUtil.validateBitmap(bitmapData, 2, stationWidth);
		doPrinting(bitmapData.getStation(), bitmapData.getBitmapStream(),
				bitmapData.getAlignment(), 2);
		Tracer.trace(4, className, "printBitmap(" + station + ", " + fileName + ","
				+ width + "," + alignment + ")", "Exit");
	}

	public abstract void downloadData(int bitmapNumber, int station, String fileName, int width,
			int alignment) throws JposException;

	public abstract void doPapercut(int station, StringBuffer toPrint) throws JposException;

	public abstract void doFeedAndPapercut(int station, StringBuffer toPrint) throws JposException;

	public abstract void doFeedPapercutAndStamp(int station, StringBuffer toPrint)
			throws JposException;

	public abstract void doFireStamp(StringBuffer toPrint) throws JposException;

	public abstract void clearBitmaps() throws JposException;

	public abstract void clearMessages() throws JposException;

	public abstract int getStationMaxBitmapHeight(int station);

	public abstract short getNextByteForStation(int station, PrintBitmapImageInfo imageInfo);

	public abstract void checkMode(int station, int mode) throws JposException;

	/**
	 * Bypasses the output queue: the text is validated without processing and printed at once
	 * through directPrintLine with the station's current rotation. Online is required whatever the
	 * async mode. A print failure while the cover is open becomes COVER_OPEN after write is
	 * called; other failures reach the caller unchanged.
	 */
	public void printImmediate(int station, String message) throws JposException {
		Tracer.trace(4, className, "printImmediate(" + station + ", " + message + ")",
				"Entry");
		if (!isOnline())
			throw new JposException(JPOS_E_OFFLINE);
		StringBuffer newMessage = new StringBuffer();
		doValidateData(station, message, newMessage, false);
		try {
			directPrintLine(station, newMessage.toString(), 1, currentAlignment,
					printRotated[station]);
		} catch (JposException je) {
			if (serviceState.getCoverOpen()) {
				write("", 3);
				throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
			} else
				throw je;
		}
		Tracer.trace(4, className, "printImmediate(" + station + ", " + message + ")",
				"Exit");
	}

	/**
	 * Returns the station's LineChars property, and 0 for any value that isn't a single station,
	 * two-station constants included.
	 */
	private int getLineChars(int station) {
		int lineChars = 0;
		switch (station) {
		case PTR_S_JOURNAL:
			lineChars = serviceState.getJrnLineChars();
			break;
		case PTR_S_RECEIPT:
			lineChars = serviceState.getRecLineChars();
			break;
		case PTR_S_SLIP:
			lineChars = serviceState.getSlpLineChars();
			break;
		}
		return (lineChars);
	}

	/**
	 * Left-90 rotated text skips validation. While the station is in sideways or transaction mode,
	 * offline isn't an error, since doPrinting then only hands the data to the manager without the
	 * state checks.
	 */
	public void printNormal(int station, String data) throws JposException {
		Tracer.trace(4, className,
				"printNormal (" + station + ", [" + data + "])", "Entry");
		boolean validate = printRotated[station] != PTR_RP_LEFT90;
		// allow data to be saved during rotated and transaction printing
		if (!serviceState.getAsyncMode() && !isOnline()
				&& !printerManager.getRotateSidewaysMode(station)
				&& !printerManager.getTransactionMode(station))
			throw new JposException(JPOS_E_OFFLINE);

		setPossStation(possStation(station), false);
		doPrinting(station, data, null, 1, currentAlignment, validate, false);
		Tracer.trace(4, className, "printNormal (" + station + ", [" + data + "])",
				"Exit");
	}

	/**
	 * The first switch rewrites reversed station pairs into journal-receipt, journal-slip or
	 * receipt-slip order and swaps the texts with them, so data1 always belongs to the first
	 * station named. For example PTR_TWO_SLIP_RECEIPT with ("A", "B") becomes PTR_TWO_RECEIPT_SLIP
	 * with ("B", "A"). The second switch then requires the matching concurrent capability; single
	 * stations pass unchecked.
	 */
	public void printTwoNormal(int station, String data1, String data2) throws JposException {
		Tracer.trace(4, className, "printTwoNormal(" + station + ", " + data1 + ","
				+ data2 + ")", "Entry");
		if (!serviceState.getAsyncMode() && !isOnline())
			throw new JposException(JPOS_E_OFFLINE);
		switch (station) {
		case (PTR_TWO_RECEIPT_JOURNAL):
			station = PTR_TWO_JOURNAL_RECEIPT;
			String temp = data1;
			data1 = data2;
			data2 = temp;
			break;

		case (PTR_TWO_SLIP_JOURNAL):
			station = PTR_TWO_JOURNAL_SLIP;
			String temp2 = data1;
			data1 = data2;
			data2 = temp2;
			break;

		case (PTR_TWO_SLIP_RECEIPT):
			station = PTR_TWO_RECEIPT_SLIP;
			String temp3 = data1;
			data1 = data2;
			data2 = temp3;
			break;

		default:
			break;
		}
		switch (station) {
		case (PTR_TWO_JOURNAL_RECEIPT):
			if (!serviceState.getCapConcurrentJrnRec())
				throw new JposException(JPOS_E_ILLEGAL);
			break;
		case (PTR_TWO_JOURNAL_SLIP):
			if (serviceState.getCapConcurrentJrnSlp() == true)
				break;
			else
				throw new JposException(JPOS_E_ILLEGAL);

		case (PTR_TWO_RECEIPT_SLIP):
			if (serviceState.getCapConcurrentRecSlp() == true)
				break;
			else
				throw new JposException(JPOS_E_ILLEGAL);
		default:
		}
		doPrinting(station, data1, data2, 1, currentAlignment, true, false);
		Tracer.trace(4, className, "printTwoNormal(" + station + ", " + data1 + ","
				+ data2 + ")", "Exit");
	}

	public abstract void rotatePrint(int side, int rotation) throws JposException;

	/**
	 * Uses the same width rule and dots conversion as printBitmap, but validateBitmap gets type
	 * 16. The bitmap is stored only when the file name isn't empty; an empty name runs all checks
	 * and stores nothing.
	 */
	public void setBitmap(int bitmapNumber, int station, String fileName, int width, int alignment)
			throws JposException {
		Tracer.trace(4, className, "setBitmap(" + bitmapNumber + ", " + station + ","
				+ fileName + "," + width + "," + alignment + ")", "Entry");
		if (!isOnline())
			throw new JposException(JPOS_E_OFFLINE);
		if (printBitmapUtil == null)
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		if (printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);
		int stationWidth = calcStationWidth(station);
		if (width != PTR_BM_ASIS && width > stationWidth)
			throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_TOOBIG);
		// Bitmaps set via SetBitmap must be validated in dots.
		// If currently in another Map Mode, convert to dots for validation.
		if (serviceState.getMapMode() != PTR_MM_DOTS) {
			stationWidth = convertToDots(stationWidth, station);
			if (width != PTR_BM_ASIS)
				width = convertToDots(width, station);
		}
		SetBitmapData bitmapData = new SetBitmapData(bitmapNumber, station, fileName, width,
				alignment, null);
		printBitmapUtil.validateBitmap(bitmapData, 16, stationWidth);
		if (fileName.length() > 0) {
			printBitmapUtil.doSetBitmap(bitmapData);
		}
		Tracer.trace(4, className, "setBitmap(" + bitmapNumber + ", " + station + ","
				+ fileName + "," + width + "," + alignment + ")", "Exit");
	}

	/**
	 * Top maps to message 1 and bottom to message 2; any other location keeps the starting value
	 * 1.
	 */
	public void setLogo(int location, String data) throws JposException {
		Tracer.trace(4, className, "setLogo(" + location + ", " + data + ")", "Entry");
		if (!isOnline())
			throw new JposException(JPOS_E_OFFLINE);
		int msgNumber = 1;
		if (printBitmapUtil == null)
			printBitmapUtil = new PrintBitmapUtil(serviceAbstraction, this);
		if (printBitmapUtil == null)
			throw new JposException(JPOS_E_FAILURE);
		if (location == POSPrinterConst.PTR_L_TOP)
			msgNumber = 1;
		if (location == POSPrinterConst.PTR_L_BOTTOM)
			msgNumber = 2;
		printBitmapUtil.doSetLogo(msgNumber, data);
		Tracer.trace(4, className, "setLogo(" + location + ", " + data + ")", "Exit");
	}

	/**
	 * Fails with JPOS_E_FAILURE when the device lacks transaction capability. The manager's mode
	 * is switched before any check, so when a synchronous transaction end finds the cover open,
	 * the printer offline or the station's paper empty, the exception comes with transaction mode
	 * already off. Starting a transaction issues the next output ID and publishes it in the state.
	 */
	public void transactionPrint(int station, int control) throws JposException {
		Tracer.trace(4, className, "transactionPrint(" + station + ", " + control + ")",
				"Entry");
		if (serviceState.getCapTransaction() == false) {
			throw new JposException(JPOS_E_FAILURE);
		}
		boolean mode = (control == PTR_TP_TRANSACTION);
		printerManager.setTransactionMode(station, mode);
		if (mode == true) {
			outputID = outputIDCounter++;
			serviceState.setOutputID(outputID);
		} else {
			if (!serviceState.getAsyncMode()) {
				if (serviceState.getCoverOpen()) {
					write("", 3);
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
				}
				if (!isOnline() == true)
					throw new JposException(JPOS_E_OFFLINE);
				switch (station) {
				case PTR_S_JOURNAL:
					if (serviceState.getJrnEmpty()) {
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
					}
					break;
				case PTR_S_RECEIPT:
					if (serviceState.getRecEmpty() == true)
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
					break;
				case PTR_S_SLIP:
					if (serviceState.getSlpEmpty() == true)
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
					break;
				}
			}
		}
		Tracer.trace(4, className, "transactionPrint(" + station + ", " + control + ")",
				"Exit");
	}

	/**
	 * Validation runs with processing on into a scratch buffer that is thrown away; only an
	 * exception, if any, reaches the caller.
	 */
	public void validateData(int station, String data) throws JposException {
		Tracer.trace(4, className, "validateData(" + station + ", " + data + ")",
				"Entry");
		doValidateData(station, data, new StringBuffer(), true);
		Tracer.trace(4, className, "validateData(" + station + ", " + data + ")",
				"Exit");
	}

	public synchronized void setAsyncMode(boolean asyncMode) throws JposException {
	}

	public synchronized void setCharacterSet(int characterSet) throws JposException {
	}

	/**
	 * setIdle runs right after the flag is stored, so if no output is pending the idle event is
	 * posted at once and the flag is cleared again.
	 */
	public synchronized void setFlagWhenIdle(boolean flagWhenIdle) throws JposException {
		Tracer.trace(4, className, "setFlagWhenIdle(" + flagWhenIdle + ")", "Entry");
		serviceState.setFlagWhenIdle(flagWhenIdle);
		setIdle();
		Tracer.trace(4, className, "setFlagWhenIdle(" + flagWhenIdle + ")", "Exit");
	}

	/**
	 * Returns at once when the mode doesn't change. For each station that is present, line
	 * spacing, line height and line width are converted from the old mode to microns and then to
	 * the new mode. Spacing and height use DotsPerInchHigh, width uses DotsPerInchWide, and every
	 * station uses its own resolution and step size.
	 */
	public synchronized void setMapMode(int mapMode) throws JposException {
		Tracer.trace(4, className, "setMapMode(" + mapMode + ")", "Entry");
		int oldMapMode = serviceState.getMapMode();
		if (oldMapMode == mapMode)
			return;
		if (serviceState.getCapRecPresent() == true) {
			int oldLineSpace = serviceState.getRecLineSpacing();
			int lineSpaceMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode, oldLineSpace,
					getDotsPerInchHigh(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			int newMapModeLineSpace = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineSpaceMics, getDotsPerInchHigh(PTR_S_RECEIPT),
					getMicronsPerStep(PTR_S_RECEIPT));
			serviceState.setRecLineSpacing(newMapModeLineSpace);

			int oldLineHeight = serviceState.getRecLineHeight();
			int lineHeightMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode,
					oldLineHeight, getDotsPerInchHigh(PTR_S_RECEIPT),
					getMicronsPerStep(PTR_S_RECEIPT));
			int newMapModeLineHeight = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineHeightMics, getDotsPerInchHigh(PTR_S_RECEIPT),
					getMicronsPerStep(PTR_S_RECEIPT));
			serviceState.setRecLineHeight(newMapModeLineHeight);

			int oldLineWidth = serviceState.getRecLineWidth();
			int lineWidthMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode, oldLineWidth,
					getDotsPerInchWide(PTR_S_RECEIPT), getMicronsPerStep(PTR_S_RECEIPT));
			int newMapModeLineWidth = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineWidthMics, getDotsPerInchWide(PTR_S_RECEIPT),
					getMicronsPerStep(PTR_S_RECEIPT));
			serviceState.setRecLineWidth(newMapModeLineWidth);
		}
		if (serviceState.getCapJrnPresent() == true) {
			int oldLineSpace = serviceState.getJrnLineSpacing();
			int lineSpaceMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode, oldLineSpace,
					getDotsPerInchHigh(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			int newMapModeLineSpace = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineSpaceMics, getDotsPerInchHigh(PTR_S_JOURNAL),
					getMicronsPerStep(PTR_S_JOURNAL));
			serviceState.setJrnLineSpacing(newMapModeLineSpace);

			int oldLineHeight = serviceState.getJrnLineHeight();
			int lineHeightMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode,
					oldLineHeight, getDotsPerInchHigh(PTR_S_JOURNAL),
					getMicronsPerStep(PTR_S_JOURNAL));
			int newMapModeLineHeight = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineHeightMics, getDotsPerInchHigh(PTR_S_JOURNAL),
					getMicronsPerStep(PTR_S_JOURNAL));
			serviceState.setJrnLineHeight(newMapModeLineHeight);

			int oldLineWidth = serviceState.getJrnLineWidth();
			int lineWidthMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode, oldLineWidth,
					getDotsPerInchWide(PTR_S_JOURNAL), getMicronsPerStep(PTR_S_JOURNAL));
			int newMapModeLineWidth = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineWidthMics, getDotsPerInchWide(PTR_S_JOURNAL),
					getMicronsPerStep(PTR_S_JOURNAL));
			serviceState.setJrnLineWidth(newMapModeLineWidth);
		}
		if (serviceState.getCapSlpPresent() == true) {
			int oldLineSpace = serviceState.getSlpLineSpacing();
			int lineSpaceMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode, oldLineSpace,
					getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			int newMapModeLineSpace = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineSpaceMics, getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			serviceState.setSlpLineSpacing(newMapModeLineSpace);

			int oldLineHeight = serviceState.getSlpLineHeight();
			int lineHeightMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode,
					oldLineHeight, getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			int newMapModeLineHeight = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineHeightMics, getDotsPerInchHigh(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			serviceState.setSlpLineHeight(newMapModeLineHeight);

			int oldLineWidth = serviceState.getSlpLineWidth();
			int lineWidthMics = mapModeCalc.convertFromMapModeToMicrons(oldMapMode, oldLineWidth,
					getDotsPerInchWide(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			int newMapModeLineWidth = mapModeCalc.convertFromMicronsToMapMode(mapMode,
					lineWidthMics, getDotsPerInchWide(PTR_S_SLIP), getMicronsPerStep(PTR_S_SLIP));
			serviceState.setSlpLineWidth(newMapModeLineWidth);
		}
		Tracer.trace(4, className, "setMapMode(" + mapMode + ")", "Exit");
	}

	public synchronized void setRotateSpecial(int rotateSpecial) throws JposException {
	}

	/**
	 * Letter quality can't be turned on for any station; false is accepted without effect.
	 */
	public synchronized void setJrnLetterQuality(boolean letterQuality) throws JposException {
		if (letterQuality == true)
			throw new JposException(JPOS_E_ILLEGAL);
	}

	/**
	 * Line-character changes for each station go through setStateLineChars, which also picks the
	 * font and rescales the width.
	 */
	public synchronized void setJrnLineChars(int lineChars) throws JposException {
		setStateLineChars(lineChars, PTR_S_JOURNAL);
	}

	public synchronized void setJrnLineHeight(int lineHeight) throws JposException {
	}

	public synchronized void setJrnLineSpacing(int lineSpacing) throws JposException {
	}

	public synchronized void setRecLetterQuality(boolean letterQuality) throws JposException {
		if (letterQuality == true)
			throw new JposException(JPOS_E_ILLEGAL);
	}

	public synchronized void setRecLineChars(int lineChars) throws JposException {
		setStateLineChars(lineChars, PTR_S_RECEIPT);
	}

	public synchronized void setRecLineSpacing(int lineSpacing) throws JposException {
	}

	public synchronized void setRecLineHeight(int lineHeight) throws JposException {
	}

	public synchronized void setSlpLetterQuality(boolean letterQuality) throws JposException {
		if (letterQuality == true)
			throw new JposException(JPOS_E_ILLEGAL);
	}

	public synchronized void setSlpLineChars(int lineChars) throws JposException {
		setStateLineChars(lineChars, PTR_S_SLIP);
	}

	public synchronized void setSlpLineHeight(int lineHeight) throws JposException {
	}

	public synchronized void setSlpLineSpacing(int lineSpacing) throws JposException {
	}

	public int getForcedBitmapHeight() {
		return -1;
	}

	public int getForcedBitmapWidth() {
		return -1;
	}

	/**
	 * Only PTR_CN_DISABLED is accepted.
	 */
	public void setCartridgeNotify(int notify) throws JposException {
		if (notify != PTR_CN_DISABLED) {
			throw new JposException(JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Each station's CurrentCartridge accepts only PTR_COLOR_PRIMARY.
	 */
	public void setJrnCurrentCartridge(int currentCartridge) throws JposException {
		if (currentCartridge != PTR_COLOR_PRIMARY) {
			throw new JposException(JPOS_E_ILLEGAL);
		}
	}

	public void setRecCurrentCartridge(int currentCartridge) throws JposException {
		if (currentCartridge != PTR_COLOR_PRIMARY) {
			throw new JposException(JPOS_E_ILLEGAL);
		}
	}

	public void setSlpCurrentCartridge(int currentCartridge) throws JposException {
		if (currentCartridge != PTR_COLOR_PRIMARY) {
			throw new JposException(JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Always illegal for this service.
	 */
	public void changePrintSide(int side) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	/**
	 * Always illegal for this service.
	 */
	public void markFeed(int type) throws JposException {
		throw new JposException(JPOS_E_ILLEGAL);
	}

	public abstract void setPOSSLineChars(int station, int lineChars) throws JposException;

	/**
	 * Returns the receipt or slip LineWidth in current map-mode units, and 0 for the journal or
	 * any other value.
	 */
	protected int calcStationWidth(int station) {
		int stationWidth = 0;
		switch (station) {
		case PTR_S_RECEIPT:
			stationWidth = serviceState.getRecLineWidth();
			break;
		case PTR_S_SLIP:
			stationWidth = serviceState.getSlpLineWidth();
			break;
		}
		return (stationWidth);
	}

	/**
	 * The conversion runs through microns with the horizontal resolution, so it fits widths and
	 * not vertical distances.
	 */
	protected int convertToDots(int unconverted, int station) throws JposException {
		int mapMode = serviceState.getMapMode();
		int mapModeMicrons = mapModeCalc.convertFromMapModeToMicrons(mapMode, unconverted,
				getDotsPerInchWide(station), getMicronsPerStep(station));
		return (mapModeCalc.convertFromMicronsToMapMode(PTR_MM_DOTS, mapModeMicrons,
				getDotsPerInchWide(station), getMicronsPerStep(station)));
	}

	/**
	 * Returns an index into printerFonts, not a character count. An exact match for the station
	 * wins; otherwise the font with the fewest characters above the request is taken. With receipt
	 * fonts of 30, 42 and 56 characters, a request of 40 picks 42 (difference 2 beats 16), 60 is
	 * illegal because it exceeds the widest font, 56, and any value below 1 is illegal at once.
	 */
	int computeLineChars(int lineChars, int station) throws JposException {
		Tracer.trace(4, className, "computeLineChars(" + lineChars + ", " + station
				+ ")", "Entry");
		boolean found = false;
		int maxFound = -1;
		int index = -1;
		// Starting difference; a font wider than the request by 1000 or more characters can never
		// be chosen.
		int bestDiff = 1000;
		int newLineChars = 0;
		if (lineChars < 1)
			throw new JposException(JPOS_E_ILLEGAL);
		for (int i = 0; i < printerFonts.length; i++) {
			if (printerFonts[i].station == station && printerFonts[i].lineChars == lineChars) {
				found = true;
				index = i;
				break;
			}
		}
		if (found == false) {
			// Pick the closest font with more characters per line
			for (int i = 0; i < printerFonts.length; i++) {
				if (printerFonts[i].station == station) {
					if (printerFonts[i].lineChars > maxFound)
						maxFound = printerFonts[i].lineChars;
					if (printerFonts[i].lineChars > lineChars) {
						int diff = Math.abs(printerFonts[i].lineChars - lineChars);
						if (diff < bestDiff) {
							bestDiff = diff;
							index = i;
						}
					}
				}
			}
			if (lineChars > maxFound)
				throw new JposException(JPOS_E_ILLEGAL);
			if (index == -1)
				throw new JposException(JPOS_E_ILLEGAL);
			newLineChars = printerFonts[index].lineChars;
		} else
			newLineChars = lineChars;
		Tracer.trace(4, className, "computeLineChars() =  " + newLineChars, "Entry");
		return (index);
	}

	/**
	 * Width and spacing come from the chosen font in dots and are converted through microns into
	 * the current map mode. The requested count, not the font's, is stored as LineChars: a receipt
	 * request of 40 in the example above records 40 characters with the 42-character font's width.
	 * Only the receipt branch passes the new spacing on, to setRecLineSpacing.
	 */
	public void setStateLineChars(int lineChars, int station) throws JposException {
		Tracer.trace(4, className, "setStateLineChars(" + lineChars + ", " + station
				+ ")", "Entry");
		int index = computeLineChars(lineChars, station);
		int newLineChars = printerFonts[index].lineChars;
		int lineWidthMics = mapModeCalc.convertFromMapModeToMicrons(PTR_MM_DOTS,
				printerFonts[index].lineDots, getDotsPerInchWide(station),
				getMicronsPerStep(station));
		int newLineWidth = mapModeCalc.convertFromMicronsToMapMode(serviceState.getMapMode(),
				lineWidthMics, getDotsPerInchWide(station), getMicronsPerStep(station));
		int lineSpaceMics = mapModeCalc.convertFromMapModeToMicrons(PTR_MM_DOTS,
				printerFonts[index].lineSpacing, getDotsPerInchHigh(station),
				getMicronsPerStep(station));
		int newLineSpace = mapModeCalc.convertFromMicronsToMapMode(serviceState.getMapMode(),
				lineSpaceMics, getDotsPerInchHigh(station), getMicronsPerStep(station));
		switch (station) {
		case PTR_S_JOURNAL:
			serviceState.setJrnLineWidth(newLineWidth);
			serviceState.setJrnLineChars(lineChars);
			break;
		case PTR_S_RECEIPT:
			serviceState.setRecLineWidth(newLineWidth);
			serviceState.setRecLineChars(lineChars);
			setRecLineSpacing(newLineSpace);
			break;
		case PTR_S_SLIP:
			serviceState.setSlpLineWidth(newLineWidth);
			serviceState.setSlpLineChars(lineChars);
			break;
		}
		Tracer.trace(4, className, "setStateLineChars()", "Exit");
	}

	// Maps a JavaPOS station to the POSS printer station number
	int possStation(int jposVal) throws JposException {
		Tracer.trace(4, className, "possStation(" + jposVal + ")", "Entry");
		int station = 1;
		switch (jposVal) {
		case POSPrinterConst.PTR_S_RECEIPT:
			station = 1;
			break;
		case POSPrinterConst.PTR_S_SLIP:
			station = 4;
			break;
		case POSPrinterConst.PTR_S_JOURNAL:
			station = 2;
			break;
		default:
			throw new JposException(JPOS_E_ILLEGAL);
		}
		Tracer.trace(4, className, "possStation(" + jposVal + ")", "Exit");
		return (station);
	}

	// Maps a POSS printer station number to the JavaPOS station
	int jposStation(int possVal) {
		Tracer.trace(4, className, "jposStation(" + possVal + ")", "Entry");
		int jposStation = POSPrinterConst.PTR_S_RECEIPT;
		switch (possVal) {
		case 1:
			jposStation = POSPrinterConst.PTR_S_RECEIPT;
			break;
		case 4:
			jposStation = POSPrinterConst.PTR_S_SLIP;
			break;
		case 2:
			jposStation = POSPrinterConst.PTR_S_JOURNAL;
			break;
		default:
			break;
		}
		Tracer.trace(4, className, "jposStation(" + possVal + ")", "Exit");
		return (jposStation);
	}

	/**
	 * An interrupt ends the sleep early without raising an error.
	 */
	void sleep(int milli) {
		Tracer.trace(4, className, "sleep(" + milli + ")", "Entry");
		try {
			Thread.currentThread().sleep(milli);
		} catch (java.lang.InterruptedException je) {
		}
		Tracer.trace(4, className, "sleep(" + milli + ")", "Exit");
	}

	/**
	 * Bitmap overload: raw bytes, no text, no validation, no waiting.
	 */
	public void doPrinting(int station, byte[] data, int alignment, int data_type)
			throws JposException {
		doPrinting(station, null, null, data, data_type, alignment, false, false, -1);
	}

	public void doPrinting(int station, String data1, String data2, int data_type, int alignment,
			boolean validate, boolean waitResult) throws JposException {
		doPrinting(station, data1, data2, null, data_type, alignment, validate, waitResult);
	}

	/**
	 * Forwards everything except medLineSpacing to the eight-argument form.
	 */
	public void doPrinting(int station, String data1, String data2, byte[] data, int data_type,
			int alignment, boolean validate, boolean waitResult, int medLineSpacing)
			throws JposException {
		doPrinting(station, data1, data2, data, data_type, alignment, validate, waitResult);
	}

	/**
	 * Central print path. It blocks receipt output when a slip is in on a non-concurrent printer,
	 * splits two-station requests, wraps and validates text, and picks the slip DI width. It then
	 * either queues the data and returns (async or sideways) or queues it and waits for each
	 * station in turn. Every throw after the async override restores the caller's async mode
	 * first.
	 */
	public void doPrinting(int station, String data1, String data2, byte[] data, int data_type,
			int alignment, boolean validate, boolean waitResult) throws JposException {
		// The three flags record whether data1 contains particular command markers. P60 and PCUT
		// make data1 be overwritten, and P135 and P60 lengthen the synchronous wait.
		boolean P135 = false;
		boolean P60 = false;
		boolean PCUT = false;
		boolean origAsync = serviceState.getAsyncMode();

		if (data1 != null && data1.indexOf("") >= 0) {
			P135 = true;
		}

		if (data1 != null && data1.indexOf("") >= 0) {
			P60 = true;
		}

		if (data1 != null && data1.indexOf("") >= 0) {
			PCUT = true;
		}
		Tracer.trace(4, className, "doPrinting( " + station + ", [" + data1 + "], ["
				+ data2 + "], " + data_type + ", " + alignment + ", " + validate + ", "
				+ waitResult + ")", "Entry");
		if (P60 || PCUT)
			data1 = "";
		// This check runs before any state change, so nothing needs restoring when it throws
		// extended code 8.
		if (station == PTR_S_RECEIPT && serviceState.getCapConcurrentRecSlp() == false
				&& slipInserted[0] == true)
			throw new JposException(JPOS_E_EXTENDED, 8);

		StringBuffer validatedData1 = new StringBuffer(), validatedData2 = new StringBuffer();
		int primaryStation, secondaryStation = 0, primaryStationLineChars, secondaryStationLineChars = 0;
		// Each two-station case wraps and validates both texts against their own station's line
		// width; data_type 1 marks text that gets wrapped. The default case treats station as a
		// single station and leaves secondaryStation at 0, which later skips the second print.
		switch (station) {
		case (PTR_TWO_JOURNAL_RECEIPT):

			primaryStation = PTR_S_JOURNAL;
			secondaryStation = PTR_S_RECEIPT;
			primaryStationLineChars = getLineChars(PTR_S_JOURNAL);
			secondaryStationLineChars = getLineChars(PTR_S_RECEIPT);
			if (data_type == 1) {
				data1 = addLineFeeds(data1, primaryStationLineChars, station);
				data2 = addLineFeeds(data2, secondaryStationLineChars, station);
			}
			if (validate) {
				doValidateData(PTR_S_JOURNAL, data1, validatedData1, false);
				doValidateData(PTR_S_RECEIPT, data2, validatedData2, false);
			}
			break;

		case (PTR_TWO_JOURNAL_SLIP):

			primaryStation = PTR_S_JOURNAL;
			secondaryStation = PTR_S_SLIP;
			primaryStationLineChars = getLineChars(PTR_S_JOURNAL);
			secondaryStationLineChars = getLineChars(PTR_S_SLIP);
			if (data_type == 1) {
				data1 = addLineFeeds(data1, primaryStationLineChars, station);
				data2 = addLineFeeds(data2, secondaryStationLineChars, station);
			}
			if (validate) {
				doValidateData(PTR_S_JOURNAL, data1, validatedData1, false);
				doValidateData(PTR_S_SLIP, data2, validatedData2, false);
			}
			break;

		case (PTR_TWO_RECEIPT_SLIP):

			primaryStation = PTR_S_RECEIPT;
			secondaryStation = PTR_S_SLIP;
			primaryStationLineChars = getLineChars(PTR_S_RECEIPT);
			secondaryStationLineChars = getLineChars(PTR_S_SLIP);
			if (data_type == 1) {
				data1 = addLineFeeds(data1, primaryStationLineChars, station);
				data2 = addLineFeeds(data2, secondaryStationLineChars, station);
			}
			if (validate) {
				doValidateData(PTR_S_RECEIPT, data1, validatedData1, false);
				doValidateData(PTR_S_SLIP, data2, validatedData2, false);
			}
			break;

		default:

			primaryStation = station;
			primaryStationLineChars = getLineChars(station);
			if (data_type == 1)
				data1 = addLineFeeds(data1, primaryStationLineChars, station);
			if (validate)
				doValidateData(station, data1, validatedData1, false);
		}
		// Without validation the wrapped data1 goes out as it is.
		if (!validate && data1 != null)
			validatedData1 = new StringBuffer(data1);

		// waitResult forces synchronous handling; origAsync is written back at the end and before
		// each throw below.
		if (waitResult)
			serviceState.setAsyncMode(false); // Temporarily override, we want to synchronize
		// A fresh output ID is issued only for async, non-waiting output outside transaction and
		// sideways modes; any other output carries the current outputID.
		if (serviceState.getAsyncMode() && !waitResult
				&& !printerManager.getTransactionMode(station)
				&& !printerManager.getRotateSidewaysMode(station)) {
			outputID = outputIDCounter++;
			serviceState.setOutputID(outputID);
		}

		int diWidth = 0;
		// Slip printing uses the DI width of the current slip font
		if (station == PTR_S_SLIP || station == PTR_TWO_JOURNAL_SLIP
				|| station == PTR_TWO_RECEIPT_SLIP) {
			// The last slip font whose LineChars equals the slip's current LineChars wins; diWidth
			// stays 0 if none matches.
			int currentLineChars = serviceState.getSlpLineChars();
			for (int i = 0; i < printerFonts.length; i++) {
				if (printerFonts[i].lineChars == currentLineChars
						&& printerFonts[i].station == POSPrinterConst.PTR_S_SLIP)
					diWidth = printerFonts[i].diWidth;
			}
		}

		int recLineSpacing = serviceState.getRecLineSpacing();
		int slpLineSpacing = serviceState.getSlpLineSpacing();
		int jrnLineSpacing = serviceState.getJrnLineSpacing();
		// Synchronous unless the station prints sideways. Cover, online and paper checks apply
		// only outside transaction mode, where the data is queued without a wait.
		if (!serviceState.getAsyncMode() && !printerManager.getRotateSidewaysMode(station)) {
			if (!printerManager.getTransactionMode(station)) {
				if (serviceState.getCoverOpen()) {
					serviceState.setAsyncMode(origAsync);
					throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
				}
				if (!isOnline()) {
					serviceState.setAsyncMode(origAsync);
					throw new JposException(JPOS_E_OFFLINE);
				}
				switch (primaryStation) {
				case (PTR_S_JOURNAL):
					if (serviceState.getJrnEmpty()) {
						serviceState.setAsyncMode(origAsync);
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
					}
					break;
				case (PTR_S_RECEIPT):
					if (serviceState.getRecEmpty() == true) {
						serviceState.setAsyncMode(origAsync);
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
					}
					break;
				case (PTR_S_SLIP):
					if (serviceState.getSlpEmpty() == true) {
						serviceState.setAsyncMode(origAsync);
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
					}
					break;
				}
				switch (secondaryStation) {
				case (PTR_S_JOURNAL):
					if (serviceState.getJrnEmpty()) {
						serviceState.setAsyncMode(origAsync);
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
					}
					break;
				case (PTR_S_RECEIPT):
					if (serviceState.getRecEmpty()) {
						serviceState.setAsyncMode(origAsync);
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
					}
					break;
				case (PTR_S_SLIP):
					if (serviceState.getSlpEmpty()) {
						serviceState.setAsyncMode(origAsync);
						throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
					}
					break;
				}
			}
			PrintData printData = new PrintData(primaryStation, outputID, alignment, alignment,
					data_type, diWidth, printRotated[primaryStation], recLineSpacing,
					slpLineSpacing, jrnLineSpacing, 1, validatedData1.toString(),
					validatedData2.toString(), data, waitResult, serviceState.getAsyncMode(),
					primaryStationLineChars, secondaryStationLineChars, 0);
			// In transaction mode the data is only queued, except for type 16, which still waits.
			if (printerManager.getTransactionMode(station) && data_type != 16) {
				printerManager.addData(printData);
			} else {
				// The lock is taken before addData, so a completion notify can't arrive between
				// queuing and the first wait.
				synchronized (printData.printlineSyncMode) {
					try {
						printData.printlineSyncMode[primaryStation] = false;
						printerManager.addData(printData);
						// Example: 40 characters in data1 and an empty data2 give 40 * 25 + 5000 =
						// 6000 ms, a poll of min(2000, 600) = 600 ms and up to 10 polls. P135
						// gives 11500 ms in 1150 ms polls; P60 and any non-text type give 60000
						// and 50000 ms in 2000 ms polls.
						int waitTime = (printData.data1.length() + printData.data2.length()) * 25 + 5000;

						// Some commands need a longer wait for the printer to initialize
						if (P135) {
							waitTime = 115 * 100;
						} else if (P60) {
							waitTime = 60 * 1000;
						} else if (data_type != 1) {
							waitTime = 50000;
						}

						// First get 10 polls
						int pollTime = Math.min(2000, waitTime / 10);
						Tracer.trace(3, className, "doPrinting()",
								"waiting for printlineSyncMode for " + waitTime);
						int totalWait = 0;
						// Wake on notify response event or poll every 2 seconds
						while (totalWait < waitTime && printData.printlineSyncMode[primaryStation] == false) {
							printData.printlineSyncMode.wait(pollTime);
							totalWait += pollTime;
							// check immediate response conditions
							if (!printData.printlineSyncMode[primaryStation]) {
								if (serviceState.getCoverOpen()) {
									break;
								}
								switch (primaryStation) {
								case (PTR_S_JOURNAL):
									if (serviceState.getJrnEmpty()) {
										throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
									}
									break;
								case (PTR_S_RECEIPT):
									if (serviceState.getRecEmpty() == true) {
										throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
									}
									break;
								case (PTR_S_SLIP):
									if (serviceState.getSlpEmpty() == true) {
										throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
									}
									break;
								}
							}
						}
					} catch (JposException je) {
						// paper out during the wait: the caller gets that error
						errorEventException = je;
					} catch (Exception e) {
					}
					// A flag still false here means timeout or cover open. If no error was
					// recorded yet, an open cover becomes COVER_OPEN (after write is called) and
					// anything else becomes JPOS_E_FAILURE.
					if (!printData.printlineSyncMode[primaryStation]) {
						Tracer.trace(4, className, "doPrinting()",
								"waiting for printLineSyncMode timed out");
						if (errorEventException == null) {
							if (serviceState.getCoverOpen()) {
								errorEventException = new JposException(JPOS_E_EXTENDED,
										JPOS_EPTR_COVER_OPEN);
								write("", 3);
							} else {
								errorEventException = new JposException(JPOS_E_FAILURE);
							}
						}
					}
					if (errorEventException != null) {
						JposException je = errorEventException;
						errorEventException = null;
						serviceState.setAsyncMode(origAsync);
						throw je;
					}
				}
				// The second station is printed only after the first completed, with a PrintData
				// marked 2 and a fixed 20000 ms wait in 2000 ms polls.
				if (secondaryStation > 0) {
					PrintData printData2 = new PrintData(secondaryStation, outputID, alignment, data_type,
							diWidth, printRotated[secondaryStation], recLineSpacing, slpLineSpacing,
							jrnLineSpacing, 2, validatedData1.toString(),
							validatedData2.toString(), waitResult, serviceState.getAsyncMode(),
							primaryStationLineChars, secondaryStationLineChars);
					synchronized (printData2.printlineSyncMode) {
						try {
							printData2.printlineSyncMode[primaryStation] = false;
							printerManager.addData(printData2);
							// Allow 20 seconds for a two station print
							int waitTime = 20000;
							// First get 10 polls
							int pollTime = Math.min(2000, waitTime / 10);
							Tracer.trace(3, className, "doPrinting()",
									"waiting for printlineSyncMode for " + waitTime);
							int totalWait = 0;
							// Wake on notify response event or poll every 2 seconds
							while (totalWait < waitTime
									&& printData2.printlineSyncMode[secondaryStation] == false) {
								printData2.printlineSyncMode.wait(pollTime);
								totalWait += pollTime;
								// check immediate response conditions
								if (!printData2.printlineSyncMode[secondaryStation]) {
									if (serviceState.getCoverOpen()) {
										break;
									}
									switch (secondaryStation) {
									case (PTR_S_JOURNAL):
										if (serviceState.getJrnEmpty()) {
											throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_JRN_EMPTY);
										}
										break;
									case (PTR_S_RECEIPT):
										if (serviceState.getRecEmpty()) {
											throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_REC_EMPTY);
										}
										break;
									case (PTR_S_SLIP):
										if (serviceState.getSlpEmpty()) {
											throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
										}
										break;
									}
								}
							}
						} catch (JposException je) {
							errorEventException = je;
						} catch (Exception e) {
						}
					}
					// A timeout on the second station always becomes JPOS_E_FAILURE; an open cover
					// isn't reported separately here.
					if (!printData2.printlineSyncMode[secondaryStation]) {
						Tracer.trace(4, className, "doPrinting()",
								"waiting for printLineSyncMode station 2 timed out");
						if (errorEventException == null) {
							errorEventException = new JposException(JPOS_E_FAILURE);
						}
					}
					if (errorEventException != null) {
						JposException je = errorEventException;
						errorEventException = null;
						serviceState.setAsyncMode(origAsync);
						throw je;
					}
				}
			}
		} else {
			// Async or sideways output: queued with its output ID and no wait.
			PrintData printData = new PrintData(station, outputID, alignment, alignment,
					data_type, diWidth, printRotated[primaryStation], recLineSpacing,
					slpLineSpacing, jrnLineSpacing, 1, validatedData1.toString(),
					validatedData2.toString(), data, waitResult, serviceState.getAsyncMode(),
					primaryStationLineChars, secondaryStationLineChars, 0);
			printerManager.addData(printData);
		}
		serviceState.setAsyncMode(origAsync);
		Tracer.trace(4, className, "doPrinting( " + station + ", [" + data1 + "], ["
				+ data2 + "], " + data_type + ", " + alignment + ", " + validate + ", "
				+ waitResult + ")", "Exit");
	}

	/**
	 * Scans the text once, copying recognised escape sequences unchanged and inserting "\n" so no
	 * line exceeds lineMaxWidth width units. Each printable character costs dwide * dmode units.
	 * CR, LF and CRLF each become one "\n" and restart the count. With lineMaxWidth 10 and a cost
	 * of 2, five characters reach 10; the sixth would make 12, so "\n" goes in before it.
	 */
	public String addLineFeeds(String string, int lineMaxWidth, int station) {
		Tracer.trace(4, className, "addLineFeeds(\"" + string + "\", " + lineMaxWidth
				+ ", " + station + ")", "Entry");
		int currentLineWidth = 0;
		int dwide = 1; // width factor set by the character size escapes
		int dmode = 1; // horizontal scale set by the hC escape
		StringBuffer validData = new StringBuffer("");
		int stringLength = string.length();
		int i = 0;
		char charAtI;
		// A left-90 rotated slip wraps at the slip's sideways character limit instead of the
		// passed width.
		if (station == POSPrinterConst.PTR_S_SLIP && printRotated[station] == PTR_RP_LEFT90)
			lineMaxWidth = serviceState.getSlpSidewaysMaxChars();
		for (int start = 0; start < stringLength; start = i) {
			try {
				switch (string.charAt(i++)) {
				case '\r':
					if (i < stringLength && string.charAt(i) == '\n')
						i++;
					validData.append("\n");
					currentLineWidth = 0;
					break;
				case '\n':
					validData.append("\n");
					currentLineWidth = 0;
					break;
				// After ESC followed by '|', a recognised command letter or pair is copied whole.
				// A mismatch rewinds i to start + 1 and appends only the ESC, so the following
				// characters are scanned again as ordinary text.
				case '\u001B':
					switch (string.charAt(i++)) {
					case '|':
						switch (string.charAt(i++)) {
						// Normal resets both width factors, so later characters cost one unit
						// again.
						case 'N':
							dmode = 1;
							dwide = 1;
							validData.append(string.substring(start, i));
							break;
						case 'P':
							validData.append(string.substring(start, i));
							break;
						case 'b':
							switch (string.charAt(i++)) {
							case 'C':
							case 'L':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 'c':
							switch (string.charAt(i++)) {
							case 'A':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 'f':
							switch (string.charAt(i++)) {
							case 'P':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 'i':
							switch (string.charAt(i++)) {
							case 'C':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 'l':
							switch (string.charAt(i++)) {
							case 'F':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 'r':
							switch (string.charAt(i++)) {
							case 'A':
							case 'C':
							case 'F':
								break;
							case 'v':
								switch (string.charAt(i++)) {
								case 'C':
									break;
								default:
									i = start + 1;
									break;
								}
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 's':
							switch (string.charAt(i++)) {
							case 'C':
							case 'L':
							case 'P':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 't':
							switch (string.charAt(i++)) {
							case 'L':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						case 'u':
							switch (string.charAt(i++)) {
							case 'C':
							case 'F':
								break;
							default:
								i = start + 1;
								break;
							}
							validData.append(string.substring(start, i));
							break;
						// Numeric sequences: i steps back to the first character after '|', skips
						// an optional '-', then the digits, and the letter after the digits
						// chooses the command.
						default:
							i--; // point back to original
							if (string.charAt(i) == '-')
								i++; // optional negative
							if (string.charAt(i) >= '0' && string.charAt(i) <= '9') {
								// Move past the digits
								for (; string.charAt(i) >= '0' && string.charAt(i) <= '9'; i++) {
								}
								switch (string.charAt(i++)) {
								case 'B':
								case 'P':
									validData.append(string.substring(start, i));
									break;
								// The character read after 'C' sets dwide: '1' gives 1, '2' and
								// '4' give 2, '3' leaves it, and anything else resets it to 1 and
								// keeps only the ESC.
								case 'C':
									switch (string.charAt(i++)) {
									case '1':
										dwide = 1;
										break;
									case '2':
										dwide = 2;
										break;
									case '3':
										break;
									case '4':
										dwide = 2;
										break;
									default:
										i = start + 1;
										dwide = 1;
										break;
									}
									validData.append(string.substring(start, i));
									break;
								case 'f':
									switch (string.charAt(i++)) {
									case 'P':
									case 'T':
										break;
									default:
										i = start + 1;
										break;
									}
									validData.append(string.substring(start, i));
									break;
								case 'h':
									switch (string.charAt(i++)) {
									case 'C': {
										// Digits are read from just after '|' again. For ESC|3hC
										// the digits "3" give dmode 3, the whole five-character
										// sequence is copied, and each following character costs 3
										// * dwide units. The value is clamped to 1..8.
										int lineChar = start + 2;
										while (Character.isDigit(string.charAt(lineChar))
												&& lineChar < string.length())
											lineChar++;
										try {
											dmode = Integer.parseInt(string.substring(start + 2,
													lineChar));
										} catch (NumberFormatException nfe) {
										}
										if (dmode > 8)
											dmode = 8;
										if (dmode < 1)
											dmode = 1;
										// On the slip a scale above 1 becomes 2 if the slip
										// supports double width, otherwise 1.
										if (dmode > 1 && station == PTR_S_SLIP) {
											dmode = serviceState.getCapSlpDwide() ? 2 : 1;
										}
										validData.append(string.substring(start, i));
										break;
									}
									default:
										i = start + 1;
										validData.append(string.substring(start, i));
										break;
									}
									break;
								case 'l':
									switch (string.charAt(i++)) {
									case 'F':
										break;
									default:
										i = start + 1;
										break;
									}
									validData.append(string.substring(start, i));
									break;
								case 'r':
									switch (string.charAt(i++)) {
									case 'F':
										break;
									default:
										i = start + 1;
										break;
									}
									validData.append(string.substring(start, i));
									break;
								case 's':
									switch (string.charAt(i++)) {
									case 'C':
									case 'P':
										break;
									default:
										i = start + 1;
										break;
									}
									validData.append(string.substring(start, i));
									break;
								case 'u':
									switch (string.charAt(i++)) {
									case 'C':
									case 'F':
										break;
									default:
										i = start + 1;
										break;
									}
									validData.append(string.substring(start, i));
									break;
								case 'v':
									switch (string.charAt(i++)) {
									case 'C':
										break;
									default:
										i = start + 1;
										break;
									}
									validData.append(string.substring(start, i));
									break;
								default:
									// unknown sequence is dropped
									break;
								}
							} else {
								// not an escape sequence, skip only the escape character
								i = start + 1;
							}
							break;
						}
						break;
					// An ESC not followed by '|' is copied alone, and scanning resumes right after
					// it.
					default:
						i = start + 1;
						validData.append(string.substring(start, i));
						break;
					}
					break;
				default:
					// Other control characters are copied one at a time and take no width.
					if (Character.isISOControl(string.charAt(start))) {
						validData.append(string.charAt(start));
						i = start + 1;
					} else {
						// Copies a run of printable text up to the next break, escape or control
						// character, wrapping on the way.
						for (i = start; i < stringLength; i++) {
							charAtI = string.charAt(i);
							if (charAtI == '\r' || charAtI == '\n' || charAtI == '\u001B'
									|| Character.isISOControl(charAtI))
								break;
							if ((currentLineWidth + (dwide * dmode)) > lineMaxWidth) {
								validData.append("\n");
								currentLineWidth = 0;
							}
							validData.append(string.charAt(i));
							currentLineWidth += (dwide * dmode);
						}
					}
					break;
				}
			} catch (IndexOutOfBoundsException iobe) {
				validData.append(string.substring(start, i - 1));
				i = stringLength;
			}
		}

		Tracer.trace(4, className, "addLineFeeds()", "Exit: \"" + validData.toString()
				+ "\"");
		return (validData.toString());
	}

	/**
	 * Acts only when no station has pending output. FlagWhenIdle is cleared before the event is
	 * posted, so each time the flag is set at most one PTR_SUE_IDLE event follows.
	 */
	public void setIdle() throws JposException {
		Tracer.trace(4, className, "setIdle()", "Entry");
		if (printerManager.outputPending(PTR_S_JOURNAL) == false
				&& printerManager.outputPending(PTR_S_SLIP) == false
				&& printerManager.outputPending(PTR_S_RECEIPT) == false) {
			serviceState.setState(JPOS_S_IDLE);
			if (serviceState.getFlagWhenIdle()) {
				serviceState.setFlagWhenIdle(false);
				StatusUpdateEvent event = new StatusUpdateEvent(serviceAbstraction,
						POSPrinterConst.PTR_SUE_IDLE);
				serviceEventQueueManager.postEvent(event);
			}
		}
		Tracer.trace(4, className, "setIdle()", "Exit");
	}

	/**
	 * Prints at once through printLine with output ID -1, bypassing the manager's queue; this
	 * overload passes 1 where the other passes the rotation.
	 */
	int directPrintLine(int station, String data, int validate, int alignment) throws JposException {
		return printLine(station, new PrintData(station, -1, alignment, validate, 0, 1,
				serviceState.getRecLineSpacing(), serviceState.getSlpLineSpacing(),
				serviceState.getJrnLineSpacing(), 1, data, null, true, false,
				getLineChars(station), 0));
	}

	int directPrintLine(int station, String data, int validate, int alignment, int rotation)
			throws JposException {
		return printLine(station, new PrintData(station, -1, alignment, validate, 0, rotation,
				serviceState.getRecLineSpacing(), serviceState.getSlpLineSpacing(),
				serviceState.getJrnLineSpacing(), 1, data, null, true, false,
				getLineChars(station), 0));
	}

	void handlePrintLineError() throws JposException {
		handlePossError();
	}

	public abstract int printLine(int station, PrintData printData) throws JposException;

	abstract void setLineSpacing(int station, int lineSpacing) throws JposException;

	public abstract int getDotsPerInchHigh(int station) throws JposException;

	public abstract int getDotsPerInchWide(int station) throws JposException;

	public abstract int getMicronsPerStep(int station) throws JposException;

	public abstract int getMaxBytesPerWrite(int station) throws JposException;

	public abstract byte[] getBitmapHeader(int station) throws JposException;

	public abstract boolean requiresLinefeed(int station);

	public abstract void doPrintlinePrintBitmap(int station, byte[] bitmapData)
			throws JposException;

	/**
	 * The Validator is created once, with the state and this service as its implementor, and
	 * writes its result into toPrint. validateData passes doProcess true, while printImmediate and
	 * doPrinting pass false.
	 */
	public void doValidateData(int station, String data, StringBuffer toPrint, boolean doProcess)
			throws JposException {

		Tracer.trace(4, className, "doValidateData(" + station + "," + data + ","
				+ toPrint.toString() + "," + doProcess + ")", "Entry");

		if (validator == null) {
			validator = new Validator(serviceState, this);
			if (validator == null)
				throw new JposException(JPOS_E_FAILURE);
		}
		validator.validateData(station, data, toPrint, doProcess);
		Tracer.trace(4, className, "doValidateData(" + station + "," + data + ","
				+ toPrint.toString() + "," + doProcess + ")", "Exit");
	}

	public abstract void doPrintBitmap(int bitNum, int station, StringBuffer toPrint)
			throws JposException;

	public abstract void doPrintTopLogo(StringBuffer buffer) throws JposException;

	public abstract void doPrintBottomLogo(StringBuffer buffer) throws JposException;

	public abstract void doBold(StringBuffer toPrint) throws JposException;

	public abstract void doUnderline(StringBuffer toPrint) throws JposException;

	public abstract void doReverseVideo(StringBuffer toPrint) throws JposException;

	public abstract void doSizeDoubleWide(StringBuffer toPrint) throws JposException;

	public abstract void doSizeDoubleHigh(StringBuffer toPrint) throws JposException;

	public abstract void doSizeDoubleHighDoubleWide(StringBuffer toPrint) throws JposException;

	public abstract void doSizeNormal(StringBuffer toPrint) throws JposException;

	public abstract void doNormal(StringBuffer toPrint, int station) throws JposException;

	/**
	 * Only changes currentAlignment for later calls that pass it on; the buffer isn't written.
	 */
	public void doAlignRight(StringBuffer buffer) {
		currentAlignment = PTR_BM_RIGHT;
	}

	public void doAlignCenter(StringBuffer buffer) {
		currentAlignment = PTR_BM_CENTER;
	}

	public void doAlignLeft(StringBuffer buffer) {
		currentAlignment = PTR_BM_LEFT;
	}

	/**
	 * Fails for every shading type.
	 */
	public void doShading(int type, StringBuffer toPrint) throws JposException {
		throw new JposException(JPOS_E_FAILURE);
	}

	public int asyncModeErrorCheck(int station) {
		return 0;
	}

	/**
	 * In synchronous mode a failure is left for doPrinting to throw. In async mode
	 * posmPrnPrinterError runs with -1, which reports a receipt write failure as an ErrorEvent.
	 */
	protected void handlePossError() throws JposException {
		Tracer.trace(4, className, "handlePossError()", "Entry");
		if (serviceState.getAsyncMode() == false) {
			errorEventException = new JposException(JPOS_E_FAILURE);
		} else
			posmPrnPrinterError((short) -1, 0);

		Tracer.trace(4, className, "handlePossError()", "Exit");
	}

	void setFeedDirection(int feedDirection) throws JposException {
		currentFeedDirection = feedDirection;
	}

	public abstract int doRegisterDocument() throws JposException;

	public abstract int doEjectDocument() throws JposException;

	public int getCurrentStation() throws PosException {
		return (lastPossStation);
	}

	public void setStation(int station, boolean asyncModeOff) throws JposException {
		setPossStation(station, asyncModeOff);
	}

	public int getErrorNo() throws JposException {
		return (-1);
	}

	public PrinterCommunicationsManager getPrinterManager() throws JposException {
		return (printerManager);
	}

	public abstract void endRemoval() throws JposException;

	public abstract void beginRemoval(int timeout) throws JposException;

	public abstract void endInsertion() throws JposException;

	public abstract void beginInsertion(int timeout) throws JposException;

	public abstract void doScaleVertically(int scale, StringBuffer toPrint, boolean bitmap)
			throws JposException;

	public abstract void doScaleHorizontally(int scale, StringBuffer toPrint, boolean bitmap)
			throws JposException;

	public abstract void doAlternateColor(StringBuffer toPrint, boolean setColor, int primaryPP,
			int secondaryPP) throws JposException;

	public abstract void doFeedReverse(int context, StringBuffer toPrint, boolean backFeed)
			throws JposException;

	public abstract void setSlipRemoved(boolean slipRemoved) throws JposException;

	public abstract void waitForSlipRemoved(int timeout) throws JposException;

	public abstract boolean isSlipRemoved() throws JposException;

	public abstract void waitForSlipReady(int timeout) throws JposException;

	public abstract boolean isSlipReady() throws JposException;

	public abstract void waitForSlipInserted(int timeout) throws JposException;

	public abstract boolean isSlipInserted() throws JposException;

	public abstract int getMaxPrintBitmapSize() throws JposException;

	public abstract int getMaxSetBitmapSize(int bitNum) throws JposException;

	public abstract void downloadData(int station, byte[] data, int i1, int i2)
			throws JposException;

	public abstract void downloadData(int station, String data, int i1, int i2)
			throws JposException;

	/**
	 * Wraps an ErrorEvent together with the POSPrinter error properties. prepareToFire copies
	 * level, station and message into the state just before delivery; doneFiring releases the
	 * thread waiting in posmPrnPrinterError.
	 */
	class POSSPrinterErrorEvent implements JposEventContainer {

		private final String className = "POSSPrinterErrorEvent";

		private POSPrinterServiceState serviceState = null;

		private ErrorEvent errorEvent = null;

		private int errorLevel = 0;

		private int errorStation = 0;

		private String errorString;

		public POSSPrinterErrorEvent(Object source, int errorCode, int extendedCode,
				int errorLocus, int errorResponse, POSPrinterServiceState serviceState,
				int errorLevel, int errorStation, String errorString) {
			Tracer.trace(3, className, "Constructor",
					"***** POSSPrinterErrorEvent created *****");
			errorEvent = new ErrorEvent(source, errorCode, extendedCode, errorLocus, errorResponse);
			this.serviceState = serviceState;
			this.errorLevel = errorLevel;
			this.errorStation = errorStation;
			// A null errorString would throw here; posmPrnPrinterError always passes one of its
			// message constants.
			this.errorString = new String(errorString);
		}

		public JposEvent getJposEvent() {
			return (errorEvent);
		}

		public void doneFiring() {
			synchronized (firingComplete) {
				firingComplete[0] = true;
				firingComplete.notifyAll();
			}
		}

		/**
		 * Failures while setting the properties are swallowed so delivery still goes ahead.
		 */
		public void prepareToFire() {
			try {
				serviceState.setErrorLevel(errorLevel);
				serviceState.setErrorStation(errorStation);
				serviceState.setErrorString(errorString);
			} catch (Exception e) {
			}
		}
	}

	/**
	 * Maps a printer error code to an error level, station, message and JavaPOS codes. Codes -1,
	 * 1, 16, 32 and 64 also record errorEventException for a synchronous caller. Codes without an
	 * extended code report JPOS_E_FAILURE, and unknown codes keep the UNKNOWN message on station
	 * 0. For example 256 gives a recoverable receipt PAPER_ERROR with JPOS_E_EXTENDED and
	 * JPOS_EPTR_REC_EMPTY.
	 */
	protected long posmPrnPrinterError(short errcode, int length) {
		int errorLevel = 0;
		int errorStation = 0;
		String errorString = POSPrinterServiceMsg.UNKNOWN;
		int clear = 0;
		int errorCode = JPOS_E_FAILURE;
		int extendedErrorCode = 0;
		Tracer.trace(4, className, "posmPrnPrinterError(" + errcode + "," + length + ")",
				"Entry");
		// -1 is tested by its own if; the else-if chain starting at 1 can't match it, so its
		// settings stand.
		if (errcode == -1) {
			errorEventException = new JposException(JPOS_E_FAILURE);
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.DEVICE_WRITE_FAILURE;
		}
		if (errcode == 1) {
			errorEventException = new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.COVER_OPEN;
			errorCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_COVER_OPEN;
		} else if (errcode == 2) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.TRANSPORT_ERROR;
		} else if (errcode == 3) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.PRINT_HEAD_OPEN;
		} else if (errcode == 4) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_JOURNAL;
			errorString = POSPrinterServiceMsg.JOURNAL_PAPER_ERROR;
		} else if (errcode == 5) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_JOURNAL;
			errorString = POSPrinterServiceMsg.JOURNAL_PRINT_HEAD_OPEN;
		} else if (errcode == 8) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_SLIP;
			errorString = POSPrinterServiceMsg.DOCUMENT_INSERTED;
		} else if (errcode == 16) {
			errorEventException = new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_SLIP;
			errorString = POSPrinterServiceMsg.DOCUMENT_NOT_INSERTED;
			errorCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_SLP_EMPTY;
		} else if (errcode == 32) {
			errorEventException = new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_EMPTY);
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_SLIP;
			errorString = POSPrinterServiceMsg.DOCUMENT_NOT_READY;
			errorCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_SLP_EMPTY;
		} else if (errcode == 64) {
			errorEventException = new JposException(JPOS_E_EXTENDED, JPOS_EPTR_SLP_FORM);
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_SLIP;
			errorString = POSPrinterServiceMsg.DOCUMENT_NOT_EJECTED;
			errorCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_SLP_FORM;
		} else if (errcode == 128) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_SLIP;
			errorString = POSPrinterServiceMsg.MICR_ERROR;
		} else if (errcode == 256) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.PAPER_ERROR;
			errorCode = JPOS_E_EXTENDED;
			extendedErrorCode = JPOS_EPTR_REC_EMPTY;
		} else if (errcode == 512) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.EEPROM_LOAD_ERROR;
		} else if (errcode == 1024) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.EEPROM_FULL;
		} else if (errcode == 4096) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.INTERNAL_COMMUNICATION_ERROR;
		} else if (errcode == 8192) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_SLIP;
			errorString = POSPrinterServiceMsg.SLIP_FEED_ERROR;
		} else if (errcode == 16384) {
			errorLevel = PTR_EL_FATAL;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.STARTUP_ERROR;
		} else if (errcode == 16385) {
			errorLevel = PTR_EL_FATAL;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.UNRECOVERABLE_ERROR;
		} else if (errcode == -32768) {
			errorLevel = PTR_EL_RECOVERABLE;
			errorStation = POSPrinterConst.PTR_S_RECEIPT;
			errorString = POSPrinterServiceMsg.COMMAND_REJECTED;
		}

		// In synchronous mode no event is posted and 0 is returned; the caller sees the error
		// through errorEventException, when one was recorded.
		if (serviceState.getAsyncMode() == false) {
			return (clear);
		}
		try {
			serviceState.setState(JPOS_S_ERROR);
			POSSPrinterErrorEvent errorEvent = new POSSPrinterErrorEvent(
					callbackHandler.getEventSource(), errorCode, extendedErrorCode,
					JPOS_EL_OUTPUT, JPOS_ER_RETRY, serviceState,
					errorLevel, errorStation, errorString);
			// The wait has no timeout, so this thread stays until doneFiring or clearOutput
			// notifies firingComplete.
			firingComplete[0] = false;
			synchronized (firingComplete) {
				serviceEventQueueManager.postEvent(errorEvent);
				firingComplete.wait();
			}
			// Woken with the flag still false means clearOutput ran instead of delivery, so the
			// error counts as cleared. Otherwise the response the application left in the event
			// decides.
			if (firingComplete[0] == false)
				clear = JPOS_ER_CLEAR;
			try {
				serviceState.setErrorLevel(PTR_EL_NONE);
				serviceState.setErrorStation(POSPrinterConst.PTR_S_RECEIPT);
				serviceState.setErrorString("");
			} catch (JposException je) {
			}
			if (clear == 0) {
				ErrorEvent returnErrorEvent = (ErrorEvent) errorEvent.getJposEvent();
				clear = returnErrorEvent.getErrorResponse();
			}
			// JPOS_ER_CLEAR drops queued output, reports idle if possible and purges pending error
			// events; other responses, such as the preset JPOS_ER_RETRY, are just returned.
			switch (clear) {
			case JPOS_ER_CLEAR:
				printerManager.clearOutput();
				setIdle();
				serviceEventQueueManager.removeAllErrorEvent();
				break;
			default:
				break;
			}
		} catch (Exception e) {
		}
		Tracer.trace(4, className, "posmPrnPrinterError(" + errcode + "," + length + ")",
				"Exit");
		return (clear);
	}

	protected abstract void recoverPrinting() throws JposException;
}
