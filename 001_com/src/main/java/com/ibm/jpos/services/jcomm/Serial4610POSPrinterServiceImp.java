package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.EventQueueManager;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.BeginInsertionData;
import com.ibm.jpos.services.ibmprinter.BeginRemovalData;
import com.ibm.jpos.services.ibmprinter.CutPaperData;
import com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo;
import com.ibm.jpos.services.ibmprinter.DirectIOData;
import com.ibm.jpos.services.ibmprinter.EndInsertionData;
import com.ibm.jpos.services.ibmprinter.EndRemovalData;
import com.ibm.jpos.services.ibmprinter.MapModeCalculator;
import com.ibm.jpos.services.ibmprinter.PrintBarCodeData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapData;
import com.ibm.jpos.services.ibmprinter.PrintBitmapImageInfo;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtil;
import com.ibm.jpos.services.ibmprinter.PrintBitmapUtilImplementor;
import com.ibm.jpos.services.ibmprinter.PrintDataCompiler;
import com.ibm.jpos.services.ibmprinter.PrintGetDirectIOFontInfo;
import com.ibm.jpos.services.ibmprinter.PrintImmediateData;
import com.ibm.jpos.services.ibmprinter.PrintNormalData;
import com.ibm.jpos.services.ibmprinter.PrintNormalDataVector;
import com.ibm.jpos.services.ibmprinter.PrintQueueElement;
import com.ibm.jpos.services.ibmprinter.PrintQueueManager;
import com.ibm.jpos.services.ibmprinter.PrintQueueManagerCallback;
import com.ibm.jpos.services.ibmprinter.PrintTwoNormalData;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.services.ibmprinter.RotatePrintData;
import com.ibm.jpos.services.ibmprinter.SetBitmapData;
import com.ibm.jpos.services.ibmprinter.SetCharacterSetData;
import com.ibm.jpos.services.ibmprinter.SetLogoData;
import com.ibm.jpos.services.ibmprinter.TransactionPrintData;
import com.ibm.jpos.services.ibmprinter.ValidateDataData;
import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.ByteBuffer;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.Debug;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;
import com.ibm.poss.Printer;

import java.io.UnsupportedEncodingException;
import java.util.StringTokenizer;
import java.util.TooManyListenersException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * This service implementation represents an entry point to the model driver.
 * It synchronizes IO to the printer.  It has methods for IO primitives, and
 * provides caching of printer state.
 */
public abstract class Serial4610POSPrinterServiceImp extends Serial4610DeviceServiceImp implements POSPrinterServiceImp, PosDef, Printer, POSPrinterConst, PrintBitmapUtilImplementor, PrintQueueManagerCallback {
	final private static boolean debug = true;
	/**
	 * Converts between the current map mode and microns using each station's dots per inch and
	 * microns per step; width, line spacing and bitmap calculations all go through it.
	 */
	MapModeCalculator mapModeCalc = new MapModeCalculator();
	/**
	 * Java runs field initializers after the superclass constructor and before this constructor's
	 * body, so the device object is already set when the listeners are registered there.
	 */
	protected Serial4610Device serial4610Device = getSerial4610Device();

	/**
	 * One listener object receives chase-complete, printer-error and status-change events and
	 * updates the monitors and printerErrorCause below.
	 */
	POSPrinterListener printerListener = new POSPrinterListener();
	protected static Debug debugPrintBitmap = new Debug(false);
	final private static String className =
		"Serial4610POSPrinterServiceImp";
	protected EventCallbacks eventCallbacks = null;
	protected Object eventSource = null;
	/**
	 * Cast from the device service state in open; every JavaPOS property read or written here,
	 * such as line spacing, paper and cover flags and map mode, lives there.
	 */
	protected POSPrinterServiceState serviceState = null; //service state associated with this implementation
	protected PrintBitmapUtil printBitmapUtil = null;
	/**
	 * When false, chase returns without waiting for the printer; directIO command 6 sets it and
	 * open resets it to true.
	 */
	protected boolean useChase = true;
	protected boolean keepInRawMode = false;
	/**
	 * Set from the slip status bits in queryPrinterStatus; the insertion, removal and slip
	 * printing paths test it or wait on it. These three monitors are recreated on every open.
	 */
	protected BooleanMonitor documentInserted = null;
	protected BooleanMonitor documentRegistered = null;
	/**
	 * Cleared by chase before it asks the device to chase and set by the chase-complete listener;
	 * forceTimeout on it ends a pending wait early.
	 */
	protected BooleanMonitor chaseCompleted = null;
	protected EventQueueManager eventQueueManager = null;
	/**
	 * Created in claim; every public request method posts to it, so those methods need a claimed
	 * device.
	 */
	protected PrintQueueManager printQueueManager = null;
	/**
	 * Indexed directly by the single-station constant, so only the journal, receipt and slip slots
	 * are filled after claim.
	 */
	private PrintingMode[] printingModes = null;
	/**
	 * Last station value given to checkStations or selectStations; chase, checkPrinterErrorCause
	 * and queryPrinterStatus use it to decide which transaction flag, paper sensor or slip
	 * condition applies.
	 */
	protected int selectedStations =
		POSPrinterConst.PTR_S_RECEIPT; // default to receipt
	/**
	 * Zero means no pending error; the error listener stores the device's cause,
	 * queryPrinterStatus sets and clears the cover and slip values, checkPrinterErrorCause maps it
	 * to an exception and clearPrinterError resets it.
	 */
	protected int printerErrorCause = 0;

	/**
	 * Set true by queryPrinterStatus from a status bit; clearBitmaps sets it false before its
	 * command and waits for it to become true again.
	 */
	private BooleanMonitor commandComplete = new BooleanMonitor(false);
	/**
	 * Mirrors the buffer-empty status bit; clearBitmaps, clearPrinterError and
	 * checkPrinterErrorCause wait on it for up to 3000 ms after writing a command.
	 */
	private BooleanMonitor bufferEmpty = new BooleanMonitor(false);

	// constructor
	protected Serial4610POSPrinterServiceImp(DeviceServiceAbstraction deviceServiceAbstraction)
		throws JposException {
		super(deviceServiceAbstraction);
		Tracer.trace(4, className, "Constructor", "Entry");

		try {
			// A TooManyListenersException from any of the three registrations is turned into
			// JPOS_E_FAILURE with the original exception attached.
			serial4610Device.addSerial4610PrnChaseCompleteListener(printerListener);
			serial4610Device.addSerial4610PrnPrinterErrorListener(printerListener);
			serial4610Device.addSerial4610PrnStatusChangeListener(printerListener);
		} catch (TooManyListenersException e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, "Internal error: caught TooManyListenersException", e);
		}
		Tracer.trace(4, className, "Constructor", "Exit");
	}

	public synchronized void deleteImp() throws JposException {
		super.deleteImp();
		Tracer.trace(4, className, "deleteImp()", "Entry");
		// Removing the listeners after the superclass cleanup stops device events from reaching
		// this instance's monitors.
		serial4610Device.removeSerial4610PrnChaseCompleteListener();
		serial4610Device.removeSerial4610PrnPrinterErrorListener();
		serial4610Device.removeSerial4610PrnStatusChangeListener();
		Tracer.trace(4, className, "deleteImp()", "Exit");
	}

	public void open(String logicalDeviceName, EventCallbacks cb) throws JposException {
		Tracer.trace(4, className, "open(" + logicalDeviceName + ")", "Entry");
		// The superclass open runs before the semaphore is taken; the rest then builds the
		// per-open state that the other methods assume exists.
		super.open(logicalDeviceName, cb);	
		synchronized( serial4610Device.getIOSemaphore() ) {
			eventCallbacks = cb;
			// Every StatusUpdateEvent this class posts uses this source.
			eventSource = this.eventCallbacks.getEventSource();
	
			serviceState = (POSPrinterServiceState) getDeviceServiceState();
			// The utility gets this object as its implementor, so bitmap downloads and prints call
			// back into doPrinting and the other bitmap methods here.
			printBitmapUtil = new PrintBitmapUtil(getDeviceServiceAbstraction(), this);
	
			// Chase waiting and raw mode go back to their defaults on each open, undoing an
			// earlier directIO command 6.
			useChase = true;
			keepInRawMode = false;
			documentInserted = new BooleanMonitor(false);
			documentRegistered = new BooleanMonitor(false);
			chaseCompleted = new BooleanMonitor(false);
	
			// Runs before processDynamicCapabilities, so a subclass's capability hook sees the
			// character set and the line-chars lists already derived from the fonts.
			setupCodePages();
	
			processDynamicCapabilities(); //set model specific capabilities
			Tracer.trace(4, className, "open()", "Exit");
		}
	}

	public void claim(int timeout) throws JposException {
		Tracer.trace(4, className, "claim(" + timeout + ")", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			// The superclass claim runs inside the IO semaphore, and the queue manager is built
			// only after it succeeds, with this object as the callback that runs each queued
			// element.
			super.claim(timeout);
	
			eventQueueManager = getDeviceServiceAbstraction().getEventQueueManager();
			printQueueManager =
				new PrintQueueManager(serviceState, eventQueueManager, eventCallbacks.getEventSource(), this);
			// Five slots let the slip constant be used as an index directly; the other slots stay
			// null.
			printingModes = new PrintingMode[5];
			printingModes[POSPrinterConst.PTR_S_JOURNAL] = new PrintingMode(POSPrinterConst.PTR_S_JOURNAL);
			printingModes[POSPrinterConst.PTR_S_RECEIPT] = new PrintingMode(POSPrinterConst.PTR_S_RECEIPT);
			printingModes[POSPrinterConst.PTR_S_SLIP] = new PrintingMode(POSPrinterConst.PTR_S_SLIP);
			Tracer.trace(4, className, "claim()", "Exit");
		}
	}

	public void setDeviceEnabled(boolean enabled) throws JposException {
		Tracer.trace(4, className, "setDeviceEnabled(" + enabled + ")", "Entry");
		// The superclass call comes first; on disable only clearOutput below runs.
		super.setDeviceEnabled(enabled);
	
		if (enabled) {
	
			// Each enable starts from the receipt station with no recorded error.
			selectedStations = POSPrinterConst.PTR_S_RECEIPT;
			printerErrorCause = 0;
	
			// Marking the slip empty first means a slip already in the printer is seen as a change
			// by the forced status query, which then posts a paper-OK event if a slip station is
			// present and the service state reports the device enabled.
			serviceState.setSlpEmpty(true);
			queryPrinterStatus(true);
	
			// Posted through the queue like any other request, so the code page switch happens in
			// order with queued output.
			setCharacterSet(serviceState.getCharacterSet());
	
			// The value passed is the current one, so setStationLineSpacing finds no change and
			// writes nothing; for each station the explicit setPosNlineFeed call that follows is
			// what sends the spacing, and for the journal that call returns without writing.
			setJrnLineSpacing(serviceState.getJrnLineSpacing());
			getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).setPosNlineFeed(calculatePosNlineFeedSJ());
	
			setRecLineSpacing(serviceState.getRecLineSpacing());
			getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).setPosNlineFeed(calculatePosNlineFeedCR());
	
			setSlpLineSpacing(serviceState.getSlpLineSpacing());
			getPrintingMode(POSPrinterConst.PTR_S_SLIP).setPosNlineFeed(calculatePosNlineFeedDI());
		}
	
		// Runs on both enable and disable and needs the queue manager and printing modes created
		// by claim.
		clearOutput();
	
		Tracer.trace(4, className, "setDeviceEnabled()", "Exit");
	}

	/**
	 * Derives the character set from the device's default code page, makes sure it appears in the
	 * character set list, and rebuilds the per-station line-chars lists from the fonts. Example: a
	 * list "100,200" and a derived set 300 become "100,200,300"; a derived 200 leaves the list as
	 * is, since tokens are compared as exact strings.
	 */
	private void setupCodePages() throws JposException {
		int codePage = -1;
		int characterSet = -1;
		try {
			// start from the device's default code page
			codePage = serial4610Device.getDefaultCodePage();
			characterSet = ByteEncoder.getCharacterSet(codePage);

			boolean found = false;
			StringTokenizer st = new StringTokenizer(serviceState.getCharacterSetList(), ",");

			while (st.hasMoreElements()) {
				if (st.nextToken().equals(Integer.toString(characterSet))) {
					found = true;
					break;
				}
			}

			if (!found) {
				serviceState.setCharacterSetList(serviceState.getCharacterSetList() + "," + characterSet);
			}

			serviceState.setCharacterSet(characterSet);
			// The capability follows the derived character set rather than any earlier value.
			serviceState.setCapCharacterSet(ByteEncoder.getCapCharacterSet(characterSet));

			PrinterFont[] printerFont = getPrinterFonts();
			int minSJ = 1000;
			int minCR = 1000;
			int minDI = 1000;
			String SJ = "";
			String CR = "";
			String DI = "";
			// Builds one comma-separated list per station in font array order; receipt fonts of 42
			// and 56 characters, for instance, give "42,56".
			for (int i = 0; i < printerFont.length; i++) {
				switch (printerFont[i].station) {
					case POSPrinterConst.PTR_S_JOURNAL :
						if (SJ.length() > 0) {
							SJ = SJ + ",";
						}

						SJ = SJ + printerFont[i].lineChars;
						if (printerFont[i].lineChars < minSJ)
							minSJ = printerFont[i].lineChars;
						break;
					case POSPrinterConst.PTR_S_RECEIPT :
						if (CR.length() > 0) {
							CR = CR + ",";
						}

						CR = CR + printerFont[i].lineChars;
						if (printerFont[i].lineChars < minCR)
							minCR = printerFont[i].lineChars;
						break;
					case POSPrinterConst.PTR_S_SLIP :
						if (DI.length() > 0) {
							DI = DI + ",";
						}

						DI = DI + printerFont[i].lineChars;
						if (printerFont[i].lineChars < minDI)
							minDI = printerFont[i].lineChars;
						break;
				}
			}

			// A list is stored only for a station the capabilities report present; the others keep
			// their earlier values.
			if (serviceState.getCapSlpPresent()) {
				serviceState.setSlpLineCharsList(DI);
			}

			if (serviceState.getCapRecPresent()) {
				serviceState.setRecLineCharsList(CR);
			}

			if (serviceState.getCapJrnPresent()) {
				serviceState.setJrnLineCharsList(SJ);
			}

		} catch (UnsupportedEncodingException e) {
			// The code page named in the message is the one read from the device.
			throw new JposException(JposConst.JPOS_E_FAILURE, "JPOS_E_FAILURE: Unsupported code page: " + codePage);
		}
	}

	public void beginInsertion(int timeout) throws JposException {
		Tracer.trace(4, className, "beginInsertion(" + timeout + ")", "Entry");
	
		// Only posts; the waiting happens later in processBeginInsertion when the queue runs the
		// element.
		printQueueManager.post(new BeginInsertionData(timeout));
	
		Tracer.trace(4, className, "beginInsertion()", "Exit");
	}

	public void processBeginInsertion(BeginInsertionData data) throws JposException {
		Tracer.trace(4, className, "processBeginInsertion()", "Entry");
		
		synchronized( serial4610Device.getIOSemaphore() ) {
			// A zero timeout returns at once; otherwise the thread blocks until queryPrinterStatus
			// reports a document in the slip, and what happens when the time runs out is decided
			// by BooleanMonitor.
			if (data.getTimeout() != 0) {
				documentInserted.waitForTrue(data.getTimeout());
			}
			Tracer.trace(4, className, "processBeginInsertion()", "Exit");
		}
	}

	public void beginRemoval(int timeout) throws JposException {
		Tracer.trace(4, className, "beginRemoval(" + timeout + ")", "Entry");
		printQueueManager.post(new BeginRemovalData(timeout));
		Tracer.trace(4, className, "beginRemoval()", "Exit");
	}

	public void processBeginRemoval(BeginRemovalData data) throws JposException {
		Tracer.trace(4, className, "processBeginRemoval()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			// checkStations also makes the slip the selected station and fails if the printer is
			// offline or its cover is open.
			checkStations(POSPrinterConst.PTR_S_SLIP);
	
			// The feed-out is sent only for a registered document; an inserted but unregistered
			// one gets no command, and the wait below still applies.
			if (documentRegistered.isTrue()) {
				selectStations(POSPrinterConst.PTR_S_SLIP);
	
				/*
				 * there was a document inserted and it has been registered
				 */
				serial4610Device.write(new byte[] { 27, 'm' }); // feed the document out
			}
	
			// Zero returns without waiting; otherwise waits until the slip status bits show the
			// slip empty.
			if (data.getTimeout() != 0) {
				documentInserted.waitForFalse(data.getTimeout());
			}
	
			Tracer.trace(4, className, "processBeginRemoval()", "Exit");
		}
	}

	public void clearOutput() throws JposException {
		Tracer.trace(4, className, "clearOutput()", "Entry");
	
		// Queued requests are dropped first so nothing new starts while the state below is reset.
		printQueueManager.clearOutput();
	
		// forceTimeout is what the error listener uses to end a chase wait early; here it also
		// ends any wait for insertion or registration.
		chaseCompleted.forceTimeout();
		documentInserted.forceTimeout();
		documentRegistered.forceTimeout();
	
		// set the rotatable stations back to normal printing
		getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).setRotation(POSPrinterConst.PTR_RP_NORMAL);
		// Leaving a sideways rotation makes setRotation chase for up to 200 s, so pending sideways
		// output is printed before the mode returns to normal.
		getPrintingMode(POSPrinterConst.PTR_S_SLIP).setRotation(POSPrinterConst.PTR_RP_NORMAL);
	
		// Transaction flags are cleared without a chase, so output buffered in a transaction is
		// not flushed here.
		getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).clearTransaction();
		getPrintingMode(POSPrinterConst.PTR_S_JOURNAL).clearSideways();
		getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).clearTransaction();
		getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).clearSideways();
		getPrintingMode(POSPrinterConst.PTR_S_SLIP).clearTransaction();
		getPrintingMode(POSPrinterConst.PTR_S_SLIP).clearSideways();
	
		// Error events already queued are discarded together with the output.
		eventQueueManager.removeAllErrorEvent();
	
		Tracer.trace(4, className, "clearOutput()", "Exit");
	}

	public void cutPaper(int percentage) throws JposException {
		Tracer.trace(4, className, "cutPaper(" + percentage + ")", "Entry");
	
		// Rejects the cut unless the queue manager reports normal posting rotation for the
		// receipt; printBarCode and printBitmap apply the same rule to their stations.
		if (printQueueManager.getPostingRotation(POSPrinterConst.PTR_S_RECEIPT) != POSPrinterConst.PTR_RP_NORMAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
		// The async flag is captured when the request is posted.
		printQueueManager.post(new CutPaperData(percentage, serviceState.getAsyncMode()));
	
		Tracer.trace(4, className, "cutPaper()", "Exit");
	}

	public void processCutPaper(CutPaperData data) throws JposException {
		Tracer.trace(4, className, "processCutPaper()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			PrintingMode printingMode = getPrintingMode(POSPrinterConst.PTR_S_RECEIPT);
	
			checkStations(POSPrinterConst.PTR_S_RECEIPT);
	
			try {
				// Inside a transaction the cut bytes go out without selecting the station or
				// chasing, joining the transaction's buffered output; outside one the receipt is
				// selected first and the cut is chased afterwards.
				if (!printingMode.isTransaction()) {
					selectStations(POSPrinterConst.PTR_S_RECEIPT);
				}
	
				serial4610Device.write(new byte[] { 27, 'm' }); // cut paper					
	
				if (!printingMode.isTransaction()) {
					chase();
				}
	
			} catch (Exception e) {
				// The transaction flag is cleared on any failure so later requests do not stay in
				// transaction mode.
				printingMode.clearTransaction();
				throw createJposException(e);
			}
	
			Tracer.trace(4, className, "processCutPaper()", "Exit");
		}
	}

	public void endInsertion() throws JposException {
		Tracer.trace(4, className, "endInsertion()", "Entry");
	
		// Only posts; the slip checks and registration happen in processEndInsertion.
		printQueueManager.post(new EndInsertionData());
	
		Tracer.trace(4, className, "endInsertion()", "Entry");
	}

	public void processEndInsertion(EndInsertionData data) throws JposException {
		Tracer.trace(4, className, "processEndInsertion()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			// Ending insertion with no document in the slip is reported as slip empty.
			if (documentInserted.isFalse()) {
				throw new JposException(
					JposConst.JPOS_E_EXTENDED,
					POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
			}
	
			checkStations(POSPrinterConst.PTR_S_SLIP);
			selectStations(POSPrinterConst.PTR_S_SLIP);
			// The registration command is sent only while the document is not yet registered;
			// documentRegistered becomes true when queryPrinterStatus sees the registered bit, and
			// the wait is capped at 3000 ms.
			if (documentRegistered.isFalse()) {
				try {
					/*
					 *  Register document with printer
					 */
	
					serial4610Device.write(new byte[] { 27, '<', (byte) 0x05 });
					documentRegistered.waitForTrue(3000);
				} catch (JposException e) {
					// checkPrinterErrorCause throws the specific status error it finds, so the
					// generic failure after it is reached only when the printer state shows none.
					checkPrinterErrorCause(data); //rethrow
					throw new JposException(JposConst.JPOS_E_FAILURE); //should never get here
				}
			}
	
			Tracer.trace(4, className, "processEndInsertion()", "Exit");
		}
	}

	public void endRemoval() throws JposException {
		Tracer.trace(4, className, "endRemoval()", "Entry");
	
		printQueueManager.post(new EndRemovalData());
	
		Tracer.trace(4, className, "endRemoval()", "Exit");
	}

	public void processEndRemoval(EndRemovalData data) throws JposException {
		Tracer.trace(4, className, "processEndRemoval()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			// A document still in the slip is reported as a slip form error.
			if (documentInserted.isTrue()) {
				throw new JposException(
					JposConst.JPOS_E_EXTENDED,
					POSPrinterConst.JPOS_EPTR_SLP_FORM);
			}
	
			// Selecting the receipt writes the receipt setup command and makes the receipt the
			// selected station again, so later status queries stop treating slip conditions as
			// errors.
			selectStations(POSPrinterConst.PTR_S_RECEIPT);
			Tracer.trace(4, className, "processEndRemoval()", "Exit");
		}
	}

	public void printBarCode(
		int station,
		String data,
		int symbology,
		int height,
		int width,
		int alignment,
		int textPosition)
		throws JposException {
		Tracer.trace(4, className, "PrintBarCode()", "Entry");
	
		// A rotated station cannot take a barcode; the check uses the queue manager's posting
		// rotation.
		if (printQueueManager.getPostingRotation(station) != POSPrinterConst.PTR_RP_NORMAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
		// Symbology, alignment and text position are checked by three nested switches; only when
		// all three match a listed value is the request posted, and each default names the
		// rejected argument. Data, height and width are not checked here.
		switch (symbology) {
			case POSPrinterConst.PTR_BCS_UPCA :
			case POSPrinterConst.PTR_BCS_UPCE :
			case POSPrinterConst.PTR_BCS_EAN8 : //same as JAN8
			case POSPrinterConst.PTR_BCS_EAN13 : //same as JAN13
			case POSPrinterConst.PTR_BCS_ITF :
			case POSPrinterConst.PTR_BCS_Codabar :
			case POSPrinterConst.PTR_BCS_Code39 :
			case POSPrinterConst.PTR_BCS_Code93 :
			case POSPrinterConst.PTR_BCS_Code128 : // Code 128
			case POSPrinterConst.PTR_BCS_PDF417 : {

				switch (alignment) {
					case POSPrinterConst.PTR_BC_LEFT :
					case POSPrinterConst.PTR_BC_RIGHT :
					case POSPrinterConst.PTR_BC_CENTER : {

						switch (textPosition) {
							case POSPrinterConst.PTR_BC_TEXT_NONE :
							case POSPrinterConst.PTR_BC_TEXT_ABOVE :
							case POSPrinterConst.PTR_BC_TEXT_BELOW : {

								// The symbology-specific output is produced by processPrintBarCode
								// in a subclass when the queue runs this element.
								printQueueManager.post(
									new PrintBarCodeData(
										station,
										data,
										symbology,
										height,
										width,
										alignment,
										textPosition,
										serviceState.getAsyncMode()));

								Tracer.trace(4, className, "PrintBarCode()", "Exit");

								return;
							}

							default :
								throw new JposException(
									JposConst.JPOS_E_ILLEGAL,
									"Illegal textPosition: " + textPosition);
						}
					}

					default :
						throw new JposException(
							JposConst.JPOS_E_ILLEGAL,
							"Illegal alignment: " + alignment);
				}
			}

			default :
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"Illegal symbology: " + symbology);
		}
	}

	public void printBitmap(int station, String fileName, int width, int alignment) throws JposException {
		Tracer.trace(
			4,
			className,
			"printBitmap("
				+ station
				+ ", "
				+ fileName
				+ ", "
				+ width
				+ ", "
				+ alignment
				+ ")",
			"Entry");

		if (printQueueManager.getPostingRotation(station) != POSPrinterConst.PTR_RP_NORMAL) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		// calcStationWidth gives 0 for the journal, so there any positive explicit width fails
		// with JPOS_EPTR_TOOBIG and only PTR_BM_ASIS passes.
		int stationWidth = calcStationWidth(station);

		// The width is compared in the current map mode before any conversion, so both sides are
		// in the same units.
		if (width != POSPrinterConst.PTR_BM_ASIS && width > stationWidth) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG);
		}

		// Outside dot mode both the station width and an explicit width are converted to dots, the
		// unit the validation works in; PTR_BM_ASIS is passed through untouched.
		if (serviceState.getMapMode() != POSPrinterConst.PTR_MM_DOTS) {
			stationWidth = convertToDots(stationWidth, station);

			if (width != POSPrinterConst.PTR_BM_ASIS) {
				width = convertToDots(width, station);
			}
		}

		PrintBitmapData printBitmapData =
			new PrintBitmapData(
				station,
				fileName,
				width,
				alignment,
				serviceState.getAsyncMode(),
				null);
		// Validation uses mode 2, the same mode processPrintBitmap passes to doPrinting, and runs
		// in the caller's thread, so a bad file or an oversized image fails before anything is
		// queued.
		printBitmapUtil.validateBitmap(
			printBitmapData,
			2,
			stationWidth);

		printQueueManager.post(printBitmapData);

		Tracer.trace(4, className, "printBitmap()", "Exit");
	}

	public void processPrintBitmap(PrintBitmapData printBitmapData) throws JposException {
		Tracer.trace(4, className, "processPrintBitmap()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			int station = printBitmapData.getStation();
			PrintingMode printingMode = getPrintingMode(station);

			checkStations(station);

			try {
				// Transaction handling matches processCutPaper: no station selection or chase
				// while the station is in a transaction.
				if (!printingMode.isTransaction()) {
					selectStations(station);
				}

				// The bitmap stream here is the one stored in the element during validation.
				doPrinting(
					printBitmapData.getStation(),
					printBitmapData.getBitmapStream(),
					printBitmapData.getAlignment(),
					2);

				if (!printingMode.isTransaction()) {
					chase();
				}

			} catch (Exception e) {
				// After the transaction flag is cleared, checkPrinterErrorCause throws a
				// status-specific error if it finds one; otherwise the original exception is
				// passed on or wrapped.
				printingMode.clearTransaction();
				checkPrinterErrorCause(printBitmapData); //rethrow
				throw createJposException(e);
			}

			Tracer.trace(4, className, "processPrintBitmap()", "Exit");
		}
	}

	public void printNormal(int station, String data) throws JposException {
		Tracer.trace(4, className, "printNormal()", "Entry");

		byte[] compiledData = null;
		Serial4610PrintDataCompiler printDataCompiler =
			(Serial4610PrintDataCompiler) getPrintDataCompiler();

		// data is not compiled while the station is in transaction mode
		if (!getPrintingMode(station).isTransaction()) {
			// Outside a transaction the text is compiled now with the posting rotation and current
			// fonts; inside one the element carries a null compiled buffer, and
			// processPrintNormalDataVector compiles the raw text of queued elements itself.
			compiledData =
				printDataCompiler.compile(
					station,
					data,
					printQueueManager.getPostingRotation(station),
					printBitmapUtil,
					getPrinterFonts());
		}

		// The reversed-lines flag and the printer font are read back from the compiler after the
		// compile call and stored with the element.
		printQueueManager.post(
			new Serial4610PrintNormalData(
				station,
				data,
				serviceState.getAsyncMode(),
				printDataCompiler.hasReversedLines(),
				printQueueManager.getPostingRotation(station),
				compiledData,
				printDataCompiler.getSelectedPrinterFont()));
		Tracer.trace(4, className, "printNormal()", "Exit");
	}

	/**
	 * Joins the raw text of the queued elements, separated by a reset-to-normal sequence, and
	 * prints it in batches under the device's per-write limit. Example with a limit of 1000: a
	 * buffer of 850 characters and a next element of 80 give 850 + 80 + 100 = 1030, so the 850 are
	 * compiled and printed before the 80 start a new buffer.
	 */
	public void processPrintNormalDataVector(PrintNormalDataVector printNormalDataVector) throws JposException {
		Tracer.trace(4, className, "processPrintNormalDataVector()", "Entry");

		synchronized( serial4610Device.getIOSemaphore() ) {
			Serial4610PrintNormalData vectorElement = null;
			StringBuffer data = new StringBuffer("");
	
			Serial4610PrintDataCompiler printDataCompiler =
				(Serial4610PrintDataCompiler) getPrintDataCompiler();
	
			for (int i = 0; i < printNormalDataVector.size(); i++) {
				// Each element must be a Serial4610PrintNormalData, as produced by printNormal.
				vectorElement = (Serial4610PrintNormalData) printNormalDataVector.elementAt(i);
	
				// don't load element's if buffer would exceed our block transfer limit
				if (data.length() + vectorElement.getData().length() + 100
					> getMaxBytesPerWrite(vectorElement.getStation())) {
					// A batch is compiled with the station, rotation and font of the element being
					// examined, not of the elements already in the buffer.
					byte[] vectorCompiledData =
						printDataCompiler.compile(
							vectorElement.getStation(),
							new String(data),
							vectorElement.getRotation(),
							printBitmapUtil,
							getPrinterFonts());
					// Calling processPrintNormal from here re-enters the IO semaphore this thread
					// already holds, which Java monitors allow; the raw text is empty because the
					// compiled bytes carry the output.
					processPrintNormal(
						new Serial4610PrintNormalData(
							vectorElement.getStation(),
							"",
							vectorElement.isAsyncMode(),
							vectorElement.hasReversedLines(),
							vectorElement.getRotation(),
							vectorCompiledData,
							vectorElement.getPrinterFont()));
					data = new StringBuffer("");
				}
	
				if (data.length() > 0) {
					data.append("\u001b|N"); // reset to normal between elements
				}
	
				data.append(vectorElement.getData());
			}
	
			// Whatever remains after the loop is compiled and printed the same way, using the last
			// element's station and settings.
			byte[] vectorCompiledData =
				printDataCompiler.compile(
					vectorElement.getStation(),
					new String(data),
					vectorElement.getRotation(),
					printBitmapUtil,
					getPrinterFonts());
			processPrintNormal(
				new Serial4610PrintNormalData(
					vectorElement.getStation(),
					"",
					vectorElement.isAsyncMode(),
					vectorElement.hasReversedLines(),
					vectorElement.getRotation(),
					vectorCompiledData,
					vectorElement.getPrinterFont()));
	
			Tracer.trace(4, className, "processPrintNormalDataVector()", "Exit");
		}
	}

	public void processPrintNormal(PrintNormalData printNormalData) throws JposException {
		Tracer.trace(4, className, "processPrintNormal()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			Serial4610PrintNormalData serial4610PrintNormalData =
				(Serial4610PrintNormalData) printNormalData;
			int station = serial4610PrintNormalData.getStation();
			PrintingMode printingMode = getPrintingMode(station);
	
			Tracer.trace(4, className, "processPrintNormal()", 
				"data: \n   " + printNormalData.getData() + "\n" +
				PrintDataCompiler.getByteDump(serial4610PrintNormalData.getCompiledData()));
								
			try {
				// checkStations sits inside the try, so offline, cover-open and paper-empty errors
				// also go through the rotation reset and error mapping in the catch.
				checkStations(station);
	
				// Slip output needs an inserted document, as last reported by the slip status
				// bits.
				if (station == POSPrinterConst.PTR_S_SLIP && documentInserted.isFalse()) {
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
				}
	
				// While a station is in a transaction or rotated sideways, its output is written
				// without station selection or chase; it is flushed when the transaction ends or
				// setRotation returns to normal.
				if (!printingMode.isTransaction() && !printingMode.isSideways()) {
					selectStations(station);
				}
				Tracer.trace(4, className, "processPrintNormal()", "writing data"); 
				serial4610Device.write(serial4610PrintNormalData.getCompiledData());
				Tracer.trace(4, className, "processPrintNormal()", "done writing"); 
	
				if (!printingMode.isTransaction() && !printingMode.isSideways()) {
					Tracer.trace(4, className, "processPrintNormal()", "waiting on chase"); 
					chase();
					Tracer.trace(4, className, "processPrintNormal()", "chase complete"); 
				}
	
			} catch (Exception e) {
	
				// A failed sideways print drops the station back to normal rotation, which itself
				// chases the pending output for up to 200 s.
				if (printingMode.isSideways()) {
					printingMode.setRotation(POSPrinterConst.PTR_RP_NORMAL);
				}
	
				printingMode.clearTransaction();
				printingMode.clearSideways();
	
				// Status-specific errors take priority; only when checkPrinterErrorCause finds
				// none is the caught exception passed on or wrapped.
				checkPrinterErrorCause(printNormalData); //rethrows
				throw createJposException(e);
			}
	
			Tracer.trace(4, className, "processPrintNormal()", "Exit");
		}
	}

	public void printImmediate(int station, String fontData) throws JposException {
		Tracer.trace(4, className, "printImmediate()", "Entry");
	
		// Only an upside-down posting rotation is carried into immediate output; a sideways
		// posting rotation compiles as normal.
		int rotation = POSPrinterConst.PTR_RP_NORMAL;
	
		if (printQueueManager.getPostingRotation(station) == POSPrinterConst.PTR_RP_ROTATE180) {
			rotation = POSPrinterConst.PTR_RP_ROTATE180;
		}
	
		Serial4610PrintDataCompiler printDataCompiler =
			(Serial4610PrintDataCompiler) getPrintDataCompiler();
		// Compiled at once with the current fonts; the selected font is read back from the
		// compiler for the element.
		byte[] compiledData =
			printDataCompiler.compile(station, fontData, rotation, printBitmapUtil, getPrinterFonts());
	
		printQueueManager.post(
			new Serial4610PrintImmediateData(
				station,
				fontData,
				serviceState.getAsyncMode(),
				compiledData,
				printDataCompiler.getSelectedPrinterFont()));
		Tracer.trace(4, className, "printImmediate()", "Exit");
	}

	public void processPrintImmediate(PrintImmediateData printImmediateData) throws JposException {
		Tracer.trace(4, className, "processPrintImmediate()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			Serial4610PrintImmediateData serial4610PrintImmediateData = (Serial4610PrintImmediateData) printImmediateData;
	
			try {
				checkStations(serial4610PrintImmediateData.getStation());
	
				if (serial4610PrintImmediateData.getStation() == POSPrinterConst.PTR_S_SLIP && documentInserted.is(false)) {
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
				}
	
				// Unlike processPrintNormal, immediate output selects the station and chases
				// whatever the transaction or rotation state.
				selectStations(serial4610PrintImmediateData.getStation());
				serial4610Device.write(serial4610PrintImmediateData.getCompiledData());
				chase();
	
			} catch (Exception e) {
				checkPrinterErrorCause((PrintImmediateData) printImmediateData); // rethrows
				throw createJposException(e);
			}
	
			Tracer.trace(4, className, "processPrintImmediate()", "Exit");
		}
	}

	public void printTwoNormal(int stations, String data1, String data2) throws JposException {
		Tracer.trace(4, className, "printTwoNormal()", "Entry");

		// An empty second string means the same text goes to both stations.
		if (data2.length() == 0) {
			data2 = data1;
		}
	
		int station1 = 0;
		int station2 = 0;
		byte[] compiledData1 = null;
		PrinterFont printerFont1;
		byte[] compiledData2 = null;
		PrinterFont printerFont2;
	
		Serial4610PrintDataCompiler printDataCompiler =
			(Serial4610PrintDataCompiler) getPrintDataCompiler();
	
		// Each pair of constants names one station pair; the slip or receipt comes first and
		// receives data1, the journal or receipt comes second and receives data2. Example:
		// PTR_S_JOURNAL_RECEIPT compiles data1 for the receipt and data2 for the journal.
		switch (stations) {
			case POSPrinterConst.PTR_S_JOURNAL_RECEIPT :
			case POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL :
	
				// Each pair needs its concurrent-printing capability, else JPOS_E_ILLEGAL.
				if (!serviceState.getCapConcurrentJrnRec()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				}
	
				station1 = POSPrinterConst.PTR_S_RECEIPT;
				station2 = POSPrinterConst.PTR_S_JOURNAL;
	
				// Both texts are compiled at normal rotation, and each font is read back right
				// after its own compile call so the second compile does not overwrite the first
				// font.
				compiledData1 = printDataCompiler.compile(
								station1,
								data1,
								POSPrinterConst.PTR_RP_NORMAL,
								printBitmapUtil,
								getPrinterFonts());
				printerFont1 = printDataCompiler.getSelectedPrinterFont();
	
				compiledData2 = printDataCompiler.compile(
								station2,
								data2,
								POSPrinterConst.PTR_RP_NORMAL,
								printBitmapUtil,
								getPrinterFonts());
				printerFont2 = printDataCompiler.getSelectedPrinterFont();
				break;
	
			case POSPrinterConst.PTR_S_JOURNAL_SLIP :
			case POSPrinterConst.PTR_TWO_SLIP_JOURNAL :
				if (!serviceState.getCapConcurrentJrnSlp()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				}
	
				station1 = POSPrinterConst.PTR_S_SLIP;
				station2 = POSPrinterConst.PTR_S_JOURNAL;
	
				compiledData1 = printDataCompiler.compile(
							station1,
							data1,
							POSPrinterConst.PTR_RP_NORMAL,
							printBitmapUtil,
							getPrinterFonts());
				printerFont1 = printDataCompiler.getSelectedPrinterFont();
	
				compiledData2 = printDataCompiler.compile(
							station2,
							data2,
							POSPrinterConst.PTR_RP_NORMAL,
							printBitmapUtil,
							getPrinterFonts());
				printerFont2 = printDataCompiler.getSelectedPrinterFont();
	
				break;
	
			case POSPrinterConst.PTR_S_RECEIPT_SLIP :
			case POSPrinterConst.PTR_TWO_SLIP_RECEIPT :
	
				if (!serviceState.getCapConcurrentRecSlp()) {
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
				}
	
				station1 = POSPrinterConst.PTR_S_SLIP;
				station2 = POSPrinterConst.PTR_S_RECEIPT;
	
				compiledData1 = printDataCompiler.compile(
							station1,
							data1,
							POSPrinterConst.PTR_RP_NORMAL,
							printBitmapUtil,
							getPrinterFonts());
				printerFont1 = printDataCompiler.getSelectedPrinterFont();
	
				compiledData2 = printDataCompiler.compile(
							station2,
							data2,
							POSPrinterConst.PTR_RP_NORMAL,
							printBitmapUtil,
							getPrinterFonts());
				printerFont2 = printDataCompiler.getSelectedPrinterFont();
	
				break;
	
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
		printQueueManager.post(
			new Serial4610PrintTwoNormalData(
				stations,
				data1,
				data2,
				serviceState.getAsyncMode(),
				station1,
				station2,
				compiledData1,
				compiledData2,
				printerFont1,
				printerFont2));
	
		Tracer.trace(4, className, "printTwoNormal()", "Exit");
	}

	public void processPrintTwoNormal(PrintTwoNormalData printTwoNormalData) throws JposException {
		Tracer.trace(4, className, "processPrintTwoNormal()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			Serial4610PrintTwoNormalData serial4610PrintTwoNormalData =
				(Serial4610PrintTwoNormalData) printTwoNormalData;
	
			int stations = serial4610PrintTwoNormalData.getStations();
			PrintingMode printingMode1 = getPrintingMode(serial4610PrintTwoNormalData.getStation1());
			PrintingMode printingMode2 = getPrintingMode(serial4610PrintTwoNormalData.getStation2());
	
			// checkStations receives the combined value, which then becomes selectedStations, so
			// its paper checks cover both stations where its switch lists the pair.
			checkStations(stations);
	
			// Two-station printing is refused while either station is in a transaction or
			// sideways; this check sits before the try, so the refusal does not go through
			// checkPrinterErrorCause.
			if (printingMode1.isTransaction()
				|| printingMode1.isSideways()
				|| printingMode2.isTransaction()
				|| printingMode2.isSideways()) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
	
			try {
				// Every pair that includes the slip needs an inserted document.
				if ((stations == POSPrinterConst.PTR_TWO_SLIP_JOURNAL
						|| stations == POSPrinterConst.PTR_S_JOURNAL_SLIP
						|| stations == POSPrinterConst.PTR_TWO_SLIP_RECEIPT
						|| stations == POSPrinterConst.PTR_S_RECEIPT_SLIP)
					&& documentInserted.isFalse()) //we printed to slip
					{
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
				}
	
				// The first station is printed and chased before the second is selected, so the
				// two outputs never interleave.
				selectStations(serial4610PrintTwoNormalData.getStation1());
				serial4610Device.write(serial4610PrintTwoNormalData.getCompiledData1());
	
				chase();
	
				selectStations(serial4610PrintTwoNormalData.getStation2());
				serial4610Device.write(serial4610PrintTwoNormalData.getCompiledData2());
	
				chase();
	
			} catch (Exception e) {
				checkPrinterErrorCause((PrintTwoNormalData) printTwoNormalData); //rethrows
				throw createJposException(e);
			}
	
			Tracer.trace(4, className, "processPrintTwoNormal()", "Exit");
		}
	}

	public void rotatePrint(int station, int rotation) throws JposException {
		Tracer.trace(4, className, "rotatePrint(" + station + ", " + rotation + ")", "Entry");
	
		// Rotation values are not checked here; processRotatePrint rejects invalid ones when it
		// runs.
		printQueueManager.post(new RotatePrintData(station, rotation, serviceState.getAsyncMode()));
	
		Tracer.trace(4, className, "rotatePrint()", "Exit");
	}

	public void processRotatePrint(RotatePrintData rotatePrintData) throws JposException {
		Tracer.trace(4, className, "processRotatePrintData(" + rotatePrintData.getStation() + rotatePrintData.getRotation() + ")", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			int station = rotatePrintData.getStation();
			PrintingMode printingMode = getPrintingMode(station);
			int oldRotation = printingMode.getRotation();
			int newRotation = rotatePrintData.getRotation();
	
			try {
				// Returning to normal or upside-down from sideways first chases, unless the
				// station is in a transaction, so the sideways lines print; going sideways sets
				// the rotation and then reselects the station so its setup command uses the
				// sideways values. Example: NORMAL to LEFT90 calls setRotation (select, 10 s
				// chase), then selectStations, then setRotation(LEFT90) again, which does nothing
				// because the rotation is already LEFT90.
				switch (newRotation) {
					case POSPrinterConst.PTR_RP_NORMAL :
					case POSPrinterConst.PTR_RP_ROTATE180 :
						switch (oldRotation) {
							case POSPrinterConst.PTR_RP_LEFT90 :
							case POSPrinterConst.PTR_RP_RIGHT90 :
								if (!printingMode.isTransaction()) {
									chase();
								}
								break;
							default :
								break;
						}
						break;
					case POSPrinterConst.PTR_RP_LEFT90 :
					case POSPrinterConst.PTR_RP_RIGHT90 :
						printingMode.setRotation(newRotation);
						selectStations(station);
						break;
					default :
						break;
				}
	
				// This final call applies the new rotation for the normal and upside-down cases;
				// an unknown value makes setRotation throw JPOS_E_ILLEGAL, which the catch turns
				// into a reset to normal.
				printingMode.setRotation(newRotation);
			} catch (Exception e) {
				// Any failure leaves the station at normal rotation before the error is mapped.
				printingMode.setRotation(POSPrinterConst.PTR_RP_NORMAL);
				checkPrinterErrorCause(rotatePrintData); //rethrows
				throw createJposException(e);
			}
	
			Tracer.trace(4, className, "processRotatePrintData()", "Exit");
		}
	}

	public void setBitmap(
		int bitmapNumber,
		int station,
		String fileName,
		int width,
		int alignment)
		throws JposException {
		Tracer.trace(
			4,
			className,
			"setBitmap("
				+ bitmapNumber
				+ ", "
				+ station
				+ ", "
				+ fileName
				+ ", "
				+ width
				+ ", "
				+ alignment
				+ ")",
			"Entry");
	
		// Width checks and conversion mirror printBitmap, but the station width stays in map-mode
		// units because validation waits for processSetBitmap.
		int stationWidth = calcStationWidth(station);
	
		if (width != POSPrinterConst.PTR_BM_ASIS && width > stationWidth) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG);
		}
	
		if (serviceState.getMapMode() != POSPrinterConst.PTR_MM_DOTS) {
			if (width != POSPrinterConst.PTR_BM_ASIS) {
				width = convertToDots(width, station);
			}
		}
	
		printQueueManager.post(
			new SetBitmapData(bitmapNumber, station, fileName, width, alignment, null));
	
		Tracer.trace(4, className, "setBitmap()", "Exit");
	}

	public void processSetBitmap(SetBitmapData setBitmapData) throws JposException {
		Tracer.trace(4, className, "processSetBitmapData()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			int station = setBitmapData.getStation();
			int stationWidth = calcStationWidth(station);
	
			// The station width is converted to dots here because the validation compares widths
			// in dots.
			if (serviceState.getMapMode() != POSPrinterConst.PTR_MM_DOTS) {
				stationWidth = convertToDots(stationWidth, station);
			}
	
			// Mode 16 is the value doPrinting treats as a download; validation sits outside the
			// try, so its errors do not go through checkPrinterErrorCause.
			printBitmapUtil.validateBitmap(setBitmapData, 16, stationWidth);
	
			try {
				String bitMap = setBitmapData.getFileName();
	
				// An empty file name sends nothing to the printer but still reaches the compiler
				// update below.
				if (!"".equals(bitMap)) {
					selectStations(station);
	
					printBitmapUtil.doSetBitmap(setBitmapData);
	
					// The chase and the 100 ms pause both follow the download; an interrupt during
					// the pause is ignored.
					chase();
	
					try {
						Thread.sleep(100);
					} catch (java.lang.InterruptedException e) {
					}	
				}
				// update the compiler's bitmap data
				((Serial4610PrintDataCompiler) getPrintDataCompiler()).updateSetBitmapData(setBitmapData);
	
			} catch (Exception e) {
				checkPrinterErrorCause(setBitmapData); //rethrows
				throw createJposException(e);
			}
	
			Tracer.trace(4, className, "processSetBitmapData()", "Exit");
		}
	}

	public void setLogo(int location, String data) throws JposException {
		Tracer.trace(4, className, "setLogo(" + location + ", " + data + ")", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			// Logos go straight to the compiler under the IO semaphore instead of through the
			// queue, which is why processSetLogo does nothing.
			getPrintDataCompiler().setLogo(location, data);
	
			Tracer.trace(4, className, "setLogo(" + location + ", " + data + ")", "Exit");
		}
	}

	public void processSetLogo(SetLogoData setLogoData) {
		// logos are set directly in setLogo()
	}

	public void transactionPrint(int station, int control) throws JposException {
		// No trace or argument checks here; processTransactionPrint ignores unknown control
		// values.
		printQueueManager.post(
			new TransactionPrintData(station, control,  serviceState.getAsyncMode()));
	}


	/** Process transactionPrint request.
	 */
	public void processTransactionPrint(TransactionPrintData transactionPrintData) throws JposException {
		Tracer.trace(4, className, "processTransactionPrint()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			int station = transactionPrintData.getStation();
			PrintingMode printingMode = getPrintingMode(station);
	
			try {
				switch (transactionPrintData.getControl()) {
					case POSPrinterConst.PTR_TP_TRANSACTION :
						// Starting a transaction checks and selects the station; beginTransaction
						// selects it once more before raising the flag.
						checkStations(station);
						selectStations(station);
						printingMode.beginTransaction();
						break;
					case POSPrinterConst.PTR_TP_NORMAL :
						// endTransaction chases while the flag is still set, so when this station
						// is the selected one that chase returns without waiting; the chase after
						// it runs with the flag cleared and is the one that waits for the buffered
						// output.
						printingMode.endTransaction();
						chase();
						break;
					default :
						break;
				}
	
			} catch (Exception e) {
				checkPrinterErrorCause(transactionPrintData); //rethrows
				throw createJposException(e);
			}
	
			Tracer.trace(4, className, "processTransactionPrint()", "Exit");
		}
	}


	public void validateData(int station, String data) throws JposException {
		Tracer.trace(
			4,
			className,
			"validateData(" + station + ", " + data + ")",
			"Entry");
	
		printQueueManager.post(new ValidateDataData(station, data));
	
		Tracer.trace(4, className, "validateData()", "Exit");
	}

	public void processValidateData(ValidateDataData validateDataData) throws JposException {
		Tracer.trace(4, className, "processValidateData()", "Entry");

		// Runs without the IO semaphore and writes nothing to the printer; the compiler's validate
		// call does the check.
		int station = validateDataData.getStation();
		String data = validateDataData.getData();
	
		// Only single stations are accepted; combined station values are JPOS_E_ILLEGAL.
		switch (station) {
			case POSPrinterConst.PTR_S_JOURNAL :
			case POSPrinterConst.PTR_S_RECEIPT :
			case POSPrinterConst.PTR_S_SLIP :
				((Serial4610PrintDataCompiler) getPrintDataCompiler()).validate(
					station,
					data,
					printQueueManager.getPostingRotation(station),
					printBitmapUtil,
					getPrinterFonts());
				break;
			default :
				throw new JposException(
					JposConst.JPOS_E_ILLEGAL,
					"JPOS_E_ILLEGAL: Illegal station: " + station);
		}
		Tracer.trace(4, className, "processValidateData()", "Exit");
	
	}

	public void directIO(int command, int[] data, Object object) throws JposException {
		Tracer.trace(4, className, "directIO(" + command + ")", "Entry");
	
		serviceState.isOpenClaimEnable();
	
		// Every directIO command goes through the print queue, so it runs in order after earlier
		// printing.
		printQueueManager.post(new DirectIOData(command, data, object));
	
		Tracer.trace(4, className, "directIO()", "Exit");
	}

	public void processDirectIO(DirectIOData directIOData) throws JposException {
		Tracer.trace(4, className, "processDirectIO()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			int command = directIOData.getCommand();
			int[] data = directIOData.getData();
			Object object = directIOData.getObject();
	
			serviceState.isOpenClaimEnable();
	
			// Commands 0 to 7 and 20 to 22 are dispatched and any other number is JPOS_E_ILLEGAL.
			// Commands 1 to 4 and 7 read data[0], and commands 1, 2, 3, 6, 7, 20 and 22 cast the
			// object to the type their handler needs, so an object of another type raises
			// ClassCastException.
			switch (command) {
				case 0 :
					doDirectIOFlipCheck();
					break;
	
				case 1 :
					doDirectIODownloadBitmap(
						data[0],
						(com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo) object);
					break;
	
				case 2 :
					doDirectIOPrintDownloadedBitmap(
						data[0],
						(com.ibm.jpos.services.ibmprinter.DirectIOBitmapInfo) object);
					break;
	
				case 3 :
					doDirectIODownloadMessage(data[0], (String) object);
					break;
	
				case 4 :
					doDirectIOPrintDownloadedMessage(data[0]);
					break;
	
				case 5 :
					doDirectIOResetPrinter();
					break;
	
				case 6 :
					doDirectIOSetChaseMode(((Boolean) object).booleanValue());
					break;
	
				case 7 :
					// Command 7 checks for missing arguments before use.
					if (data == null || object == null) {
						throw new JposException(JposConst.JPOS_E_ILLEGAL);
					}
					doDirectIOPrintUnvalidated(data[0], (String) object);
					break;
	
				// Commands 20 to 22 are rejected by the base handlers below unless a subclass
				// overrides them.
				case 20 :
					doDirectIOSetStamp((String)object);
					break;
	
				case 21 :
					doReadMCT(data);
					break;
	
				case 22 :
					doDirectIOGetFontInfo((PrintGetDirectIOFontInfo) object);
					break;
	
	
				default :
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
			Tracer.trace(4, className, "processDirectIO()", "Exit");
		}
	}

	public int getCurrentStation() throws PosException {
		Tracer.trace(4, className, "getCurrentStation()", "Entry");
		// No station is tracked at this level; the result is -1.
		int station = -1;
		Tracer.trace(4, className, "getCurrentStation() = " + station, "Exit");
		return station;
	}

	/**
	 * Hook called at the end of open; the base version sets nothing.
	 */
	protected void processDynamicCapabilities() throws JposException {
	}

	/**
	 * Commands 0, 2 and 4 are model specific and left to subclasses.
	 */
	abstract void doDirectIOFlipCheck() throws JposException;

	abstract void doDirectIOPrintDownloadedBitmap(int param, DirectIOBitmapInfo directIOBitmapInfo) throws JposException;

	abstract void doDirectIOPrintDownloadedMessage(int index) throws JposException;

	void doDirectIODownloadBitmap(int index, DirectIOBitmapInfo directIOBitmapInfo) throws JposException {
		Tracer.trace(4, className, "doDirectIODownloadBitmap(" + index + ")", "Entry");

		// Bitmap numbers 0 and above 40 are rejected before any file work.
		if (index == 0 || index > 40) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
		int station = directIOBitmapInfo.station;
		int width = directIOBitmapInfo.width;
	
		// Width checks and conversion follow printBitmap.
		int stationWidth = calcStationWidth(station);
	
		if (width != POSPrinterConst.PTR_BM_ASIS && width > stationWidth) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_TOOBIG);
		}
	
		if (serviceState.getMapMode() != POSPrinterConst.PTR_MM_DOTS) {
			stationWidth = convertToDots(stationWidth, station);
	
			if (width != POSPrinterConst.PTR_BM_ASIS) {
				width = convertToDots(width, station);
			}
		}
	
		SetBitmapData setBitmapData = new SetBitmapData(index, directIOBitmapInfo.station, directIOBitmapInfo.fileName, width, directIOBitmapInfo.alignment, null);
		// The bitmap is validated here with mode 2 and again in processSetBitmap with mode 16.
		printBitmapUtil.validateBitmap(setBitmapData, 2, stationWidth);
	
		// Called directly while processDirectIO holds the IO semaphore; re-entering it from the
		// same thread is allowed.
		processSetBitmap(setBitmapData); // directIO commands are always synchronous.
	
		Tracer.trace(4, className, "doDirectIODownloadBitmap()", "Exit");
	}

	void doDirectIODownloadMessage(int index, String message) throws JposException {
		Tracer.trace(
			4,
			className,
			"doDirectIODownloadMessage(" + index + ", " + message + ")",
			"Entry");

		// Message numbers 0 and above 25 are rejected; the text is stored through the bitmap
		// utility's logo download.
		if (index == 0 || index > 25) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
	
		printBitmapUtil.doSetLogo(index, message);
	
		Tracer.trace(4, className, "doDirectIODownloadMessage()", "Exit");
	}

	void doDirectIOResetPrinter() throws JposException {
		Tracer.trace(4, className, "doDirectIOResetPrinter()", "Entry");
		// No chase follows, so the method returns as soon as the bytes are written.
		serial4610Device.write(new byte[] { 16, 5, '@' }); // reset printer
		Tracer.trace(4, className, "doDirectIOResetPrinter()", "Exit");
	}

	void doDirectIOSetChaseMode(boolean flag) {
		Tracer.trace(4, className, "doDirectIOSetChaseMode(" + flag + ")", "Entry");
	
		// Affects every later chase, including those in transactions, bitmap printing and rotation
		// changes, until it is changed again or the service is reopened.
		useChase = flag;
	
		Tracer.trace(4, className, "doDirectIOSetChaseMode()", "Exit");
	}

	void doDirectIOSetStamp(String stamp) throws JposException {
		// Not supported at this level; subclasses may override the package-private handlers for
		// commands 20 to 22.
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	void doDirectIOPrintUnvalidated(int station, String data) throws JposException {
		Tracer.trace(4, className, "doDirectIOPrintUnvalidated(" + station + ")", "Entry");
	
		try {
			// The text bypasses the compiler: String.getBytes uses the platform default charset,
			// not the printer's code page, and no station status check or chase is done.
			byte[] compiledData = data.getBytes();
	
			selectStations(station);
			serial4610Device.write(compiledData);
	
		} catch (Exception e) {
			// Every failure, including a JposException from selectStations, becomes
			// JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		}
	
		Tracer.trace(4, className, "doDirectIOPrintUnvalidated()", "Exit");
	}

	void doReadMCT(int[] intData) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}


	void doDirectIOGetFontInfo(PrintGetDirectIOFontInfo getDirectIOFontInfo) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * checks mode and status of printer's stations
	 */
	public abstract void checkMode(int station, int mode) throws JposException;




	public void clearBitmaps() throws JposException {
		Tracer.trace(4, className, "clearBitmaps()", "Entry");
	
		try {
			// Waits up to 3000 ms for the buffer-empty flag before sending the command.
			bufferEmpty.waitFor(true, 3000);
			// The flag is cleared before the write so a completion seen earlier cannot satisfy the
			// wait that follows.
			commandComplete.set(false);
			serial4610Device.write(new byte[] { 27, '#' , 1});
			commandComplete.waitFor(true, 3000);
			
			// After the clear the bitmap utility starts numbering downloads at 1 again.
			printBitmapUtil.bitmapIndex = 1;
			
		} catch (Exception e) {
			// Timeouts and write errors alike surface as JPOS_E_FAILURE.
			throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		}
	
	
		Tracer.trace(4, className, "clearBitmaps()", "Exit");
	}


	public void doPrinting(
		int station,
		byte[] bitmap,
		int align,
		int mode)
		throws JposException {
		Tracer.trace(
			4,
			className,
			"doPrinting(station, bitmap[], align, mode)",
			"Entry");
	
		String lineFeedName = null;
		int stationCode = 0;
		JposException jposException = null;
	
		// The station switch rejects anything but the three single stations.
		switch (station) {
			case POSPrinterConst.PTR_S_JOURNAL :
				stationCode = 2;
				lineFeedName = "lineFeedSJ";
				break;
			case POSPrinterConst.PTR_S_RECEIPT :
				stationCode = 1;
				lineFeedName = "lineFeedCR";
				break;
			case POSPrinterConst.PTR_S_SLIP :
				stationCode = 4;
				lineFeedName = "lineFeedDI";
				break;
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal station for printBitmap");
		}
	
		// ESC a n - alignment command
		ByteBuffer ESC_A_nbuffer = new ByteBuffer();
		ESC_A_nbuffer.append(27).append(97);
	
		// Alignment maps right to 2, center to 1 and left to 0 as the command's argument; any
		// other value leaves the command without an argument byte.
		switch (align) {
			case POSPrinterConst.PTR_BM_RIGHT :
				stationCode = 2;
				ESC_A_nbuffer.append(0x2);
				break;
	
			case POSPrinterConst.PTR_BM_CENTER :
				stationCode = 1;
				ESC_A_nbuffer.append(0x1);
				break;
	
			case POSPrinterConst.PTR_BM_LEFT :
				stationCode = 0;
				ESC_A_nbuffer.append(0x0);
				break;
		}
	
		switch (mode) {
			case 2 : // print the bitmap row by row
				try {
					// The station's line spacing is saved and restored after the rows, because
					// each row is printed with a line height of one dot, or three on the slip.
					int lineSpacing = getLineSpacing(station); //save the current line spacing
					int newPdrLineStation =
						1; // line height in dots for a bitmap row
	
					if (station == POSPrinterConst.PTR_S_SLIP) {
						newPdrLineStation = 3; // for slip, line height is 3 dots for a normal bitmap
					}
	
					// setLineSpacing takes map-mode units, so the dot height is converted through
					// microns when the map mode is not dots.
					if (serviceState.getMapMode() != POSPrinterConst.PTR_MM_DOTS) {
						int micrometers =
							mapModeCalc.convertFromMapModeToMicrons(
								POSPrinterConst.PTR_MM_DOTS,
								newPdrLineStation,
								getDotsPerInchHigh(station),
								getMicronsPerStep(station));
						newPdrLineStation =
							mapModeCalc.convertFromMicronsToMapMode(
								serviceState.getMapMode(),
								micrometers,
								getDotsPerInchHigh(station),
								getMicronsPerStep(station));
					}
	
					setLineSpacing(station, newPdrLineStation); // sets proper line spacing
	
					serial4610Device.write(ESC_A_nbuffer.getBytes());
	
					/*  Initialize bytes with bitmap header
	                 */
					int byteDeep = bitmap[0];
					// The first three bytes of the bitmap stream hold depth, column count and row
					// count; masking with 0xff reads them as 0 to 255, so a stored byte of -56
					// counts as 200.
					byteDeep = byteDeep & 0xff;
					int numColumns = bitmap[1];
					numColumns = numColumns & 0xff;
					int numRows = bitmap[2];
					numRows = numRows & 0xff;
	
					/*  Send to printer 1 row of bitmap at a time, total of n rows
	                 *  into a byte[] array
	                 */
					byte[] buf = new byte[(numColumns * 9) + 1];
					// Each row buffer holds the header from getBitmapHeader plus numColumns * 8
					// data bytes and is sized numColumns * 9 + 1; with 10 columns that is 91 bytes
					// for an 80-byte row.
					try {
						// Earlier output is chased before the rows start.
						chase();
	
						serial4610Device.write(new byte[] { 27, '7' });
	
						byte[] line = null;
	
						for (int i = 0; i < numRows; i++) {
							// Row data begins after the 3-byte header: row i covers bitmap[3 + i *
							// numColumns * 8] up to, but not including, 3 + (i + 1) * numColumns *
							// 8. With 10 columns, row 2 spans indexes 163 to 242.
							int nmcols = i * numColumns * 8 + 3;
							int nmcolsm8p8 = nmcols + numColumns * 8;
	
							/*  header prefix
	                         */
							line = getBitmapHeader(numColumns, byteDeep);
							/* used to concate the prefix
	                         */
							int j;
							for (j = 0; j < line.length; j++) {
								buf[j] = line[j];
							}
							/* reads each bitmap row
	                         */
							for (int k = nmcols; k < nmcolsm8p8; k++) {
								buf[j] = bitmap[k];
								j++;
							}
							serial4610Device.write(buf); // send to printer
	
							// Whether each row needs a separate line feed is decided by the
							// subclass.
							if (requiresLinefeed(station)) {
								sendLinefeed();
							}
	
						}
	
					} catch (JposException jE) {
						// A failure in the row loop is held so the trailing command, the line
						// spacing restore and the left alignment reset below still run before it
						// is rethrown.
						jposException = jE;
					}
	
					serial4610Device.write(new byte[] { 16, 5, '1' });
	
					setLineSpacing(
						station,
						lineSpacing); // reset line spacing
					serial4610Device.write(
						new byte[] {
							27,
							'a',
							0x0 }); //  reset to left justify
	
					if (jposException != null) {
						throw jposException;
					}
	
				} catch (Exception e) {
					// The temporary element only gives checkPrinterErrorCause something to set an
					// error level on; only the thrown exception matters here.
					checkPrinterErrorCause(new PrintNormalData(0, null, false, false)); //rethrow
					throw createJposException(e);
				}
				break;
	
			case 16 : // download the bitmap
				try {
					// Mode 16 sends the download command followed by the header and all row data,
					// 3 + numColumns * 8 * numRows bytes, for example 3 + 10 * 8 * 20 = 1603
					// bytes.
					serial4610Device.write(new byte[] { 29, 0x2a });
	
					int numColumns = bitmap[1];
					numColumns = numColumns & 0xff;
					int numRows = bitmap[2];
					numRows = numRows & 0xff;
	
					serial4610Device.write(bitmap, 3 + (numColumns * 8 * numRows));
					try {
						// The one-second pause follows the write; an interrupt during it is
						// ignored.
						Thread.sleep(1000);
					} catch (Exception e) {
	
					}
				} catch (Exception e) {
					checkPrinterErrorCause(new PrintNormalData(0, null, false, false)); //rethrow
					throw createJposException(e);
				}
				break;
	
			default :
				// Modes other than 2 and 16 are internal errors.
				throw new JposException(
					JposConst.JPOS_E_FAILURE,
					"Internal Error: Illegal mode for printBitmap: " + mode);
		} // end switch mode
	
		Tracer.trace(
			4,
			className,
			"doPrinting(station, bitmap[], align, mode)",
			"Exit");
	}

	public abstract void downloadData(int type, String bitmap, int width, int station) throws JposException;

	public abstract void downloadData(
		int bitmapNumber,
		byte[] bitmap,
		int width,
		int station)
		throws JposException;


	public abstract int getStationMaxBitmapHeight(int station);

	public abstract short getNextByteForStation( int station, PrintBitmapImageInfo info);
	
	
	public boolean isSlipReady()throws JposException {
		// Reports whether the slip status last showed a document.
		return documentInserted.isTrue();
	}
	
	public void clearPrinterError() {
		Tracer.trace(4, className, "clearPrinterError()", "Entry");

		try {
			synchronized( serial4610Device.getIOSemaphore() ) {
				// Only an online printer with a recorded error is touched; otherwise the method
				// does nothing.
				if (isOnline()) {	
					if( printerErrorCause != 0) {
						// The compiler's buffered cells are reset and the buffer-empty flag
						// cleared before the fixed command is sent, then the method waits up to
						// 3000 ms for the status to show the buffer empty.
						getPrintDataCompiler().resetCellsBuffered();
						bufferEmpty.set(false);
						serial4610Device.write(new byte[] { 16, 5, '2' });	
						bufferEmpty.waitFor(true, 3000);	
					    // The cause is cleared only if the write and the wait return without an
					    // exception; any exception is traced and swallowed, leaving it set.
					    printerErrorCause = 0;
					}
				}
			}
		} catch(Exception e) {
			Tracer.trace(4, className, "clearPrinterError()", "exception occurred" );
			if( Tracer.getTraceLevel() >= 3 ) {
				e.printStackTrace();
			}
		}
		Tracer.trace(4, className, "clearPrinterError()", "Exit" );	
	}

	
	
	public synchronized void setAsyncMode(boolean flag) throws JposException {
		// Only traces; the posting methods read the async flag from serviceState.
		Tracer.trace(4, className, "setAsncMode(" + flag + ")", "Entry");
		Tracer.trace(4, className, "setAsncMode()", "Exit");
	}

	public void setCharacterSet(int codePage) throws JposException {
		Tracer.trace(4, className, "setCharacterSet(" + codePage + ")", "Entry");
		printQueueManager.post(new SetCharacterSetData(codePage));
		Tracer.trace(4, className, "setCharacterSet()", "Exit");
	}

	public void processSetCharacterSet(SetCharacterSetData data) throws JposException {
		Tracer.trace(4, className, "processSetCharacterSet()", "Entry");
		synchronized( serial4610Device.getIOSemaphore() ) {
			int characterSet = data.getCharacterSet();
	
			try {
				int codePage;
				// Character sets 998 and 999 are both sent as code page 858; every other value is
				// mapped by ByteEncoder.
				if (characterSet == 998 || characterSet == 999) {
					codePage = 858;
				} else {
					codePage = ByteEncoder.getCodePage(characterSet);
				}
	
				// The device code page is changed only when it differs from the current one.
				if (codePage
					!= serial4610Device.getCodePage()) {
					serial4610Device.setCodePage(codePage);
				}
	
				// The capability is updated before the character set itself.
				serviceState.setCapCharacterSet(ByteEncoder.getCapCharacterSet(characterSet));
				serviceState.setCharacterSet(characterSet);
	
				// The line-chars lists are rebuilt from the fonts the same way setupCodePages
				// builds them.
				PrinterFont[] rs232Font = getPrinterFonts();
				int minJrn = 1000;
				int minSlip = 1000;
				int minRec = 1000;
				String jrn = "";
				String rec = "";
				String slip = "";
				for (int i = 0; i < rs232Font.length; i++) {
					switch (rs232Font[i].station) {
						case POSPrinterConst.PTR_S_JOURNAL :
						if (jrn.length() > 0)
							jrn += ",";
						jrn += rs232Font[i].lineChars;
						if (rs232Font[i].lineChars < minJrn)
							minJrn = rs232Font[i].lineChars;
						break;
						case POSPrinterConst.PTR_S_RECEIPT :
						if (rec.length() > 0)
							rec += ",";
						rec += rs232Font[i].lineChars;
						if (rs232Font[i].lineChars < minRec)
							minRec = rs232Font[i].lineChars;
						break;
						case POSPrinterConst.PTR_S_SLIP :
						if (slip.length() > 0)
							slip += ",";
						slip += rs232Font[i].lineChars;
						if (rs232Font[i].lineChars < minSlip)
							minSlip = rs232Font[i].lineChars;
						break;
					}
				}
				if (serviceState.getCapRecPresent())
					serviceState.setRecLineCharsList(rec);
				if (serviceState.getCapSlpPresent())
					serviceState.setSlpLineCharsList(slip);
				if (serviceState.getCapJrnPresent())
					serviceState.setJrnLineCharsList(jrn);
	
			} catch (Exception e) {
				// Any failure, including an unmapped character set, is printed and rethrown as
				// JPOS_E_ILLEGAL.
				e.printStackTrace();
				throw new JposException(JposConst.JPOS_E_ILLEGAL, e.getMessage(), e);
			}
		}
		Tracer.trace(4, className, "processSetCharacterSet()", "Exit");
	}

	public synchronized void setFlagWhenIdle(boolean flagWhenIdle) throws JposException {
		Tracer.trace(
			4,
			className,
			"setFlagWhenIdle(" + flagWhenIdle + ")",
			"Entry");
		try {
			if (flagWhenIdle) {
				// When the device is already idle, the event is posted now and the flag stays
				// false; otherwise the flag is kept for later. Exceptions are passed to the caller.
				if (serviceState.getState() == JposConst.JPOS_S_IDLE) {
					serviceState.setFlagWhenIdle(false);
					eventQueueManager.postEvent(new StatusUpdateEvent(eventSource, POSPrinterConst.PTR_SUE_IDLE));
				} else {
					serviceState.setFlagWhenIdle(true);
				}
			} else {
				serviceState.setFlagWhenIdle(false);
			}
		} catch (Exception e) {
			throw createJposException(e);
		}
	
		Tracer.trace(4, className, "setFlagWhenIdle()", "Exit");
	}

	public synchronized void setMapMode(int mapMode) throws JposException {
		Tracer.trace(4, className, "setMapMode(" + mapMode + ")", "Entry");
		// Converts each present station's line spacing, height and width from the old map mode to
		// the new one through microns; spacing and height use vertical dots per inch, width
		// horizontal. Only these line properties are rewritten here.
		int oldMapMode = serviceState.getMapMode();
	
		// An unchanged mode returns before any conversion, so repeated calls cannot add rounding.
		if (oldMapMode == mapMode) {
			return;
		}
	
		int microns;
		int dots;
	
		if (serviceState.getCapRecPresent()) {
			dots = serviceState.getRecLineSpacing();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
					getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
					getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
			serviceState.setRecLineSpacing(dots);
	
			dots = serviceState.getRecLineHeight();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
					getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT),
					getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
			serviceState.setRecLineHeight(dots);
	
			// Width uses the horizontal resolution, unlike spacing and height.
			dots = serviceState.getRecLineWidth();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchWide(POSPrinterConst.PTR_S_RECEIPT),
					getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchWide(POSPrinterConst.PTR_S_RECEIPT),
					getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
			serviceState.setRecLineWidth(dots);
		}
	
		if (serviceState.getCapJrnPresent()) {
			dots = serviceState.getJrnLineSpacing();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
					getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
					getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
			serviceState.setJrnLineSpacing(dots);
	
			dots = serviceState.getJrnLineHeight();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
					getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
					getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
			serviceState.setJrnLineHeight(dots);
	
			dots = serviceState.getJrnLineWidth();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchWide(POSPrinterConst.PTR_S_JOURNAL),
					getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchWide(POSPrinterConst.PTR_S_JOURNAL),
					getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
			serviceState.setJrnLineWidth(dots);
		}
	
		if (serviceState.getCapSlpPresent()) {
			dots = serviceState.getSlpLineSpacing();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
					getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
					getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
			serviceState.setSlpLineSpacing(dots);
	
			dots = serviceState.getSlpLineHeight();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
					getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
					getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
			serviceState.setSlpLineHeight(dots);
	
			dots = serviceState.getSlpLineWidth();
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					oldMapMode,
					dots,
					getDotsPerInchWide(POSPrinterConst.PTR_S_SLIP),
					getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
			dots =
				mapModeCalc.convertFromMicronsToMapMode(
					mapMode,
					microns,
					getDotsPerInchWide(POSPrinterConst.PTR_S_SLIP),
					getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
			serviceState.setSlpLineWidth(dots);
		}
	
	
		Tracer.trace(4, className, "setMapMode()", "Exit");
	}

	public synchronized void setRotateSpecial(int rotationSpecial) throws JposException {
		// Accepted and traced only; no rotation state changes.
		Tracer.trace(
			4,
			className,
			"setRotateSpecial(" + rotationSpecial + ")",
			"Entry");
		Tracer.trace(4, className, "setRotateSpecial()", "Exit");
	}

	public synchronized void setJrnLetterQuality(boolean letterQuality) throws JposException {
		Tracer.trace(
			4,
			className,
			"setJrnLetterQuality(" + letterQuality + ")",
			"Entry");
		// Only draft quality is accepted; receipt and slip follow the same rule.
		if (letterQuality) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		Tracer.trace(4, className, "setJrnLetterQuality()", "Exit");
	}

	public synchronized void setJrnLineChars(int characters) throws JposException {
		Tracer.trace(4, className, "setJrnLineChars(" + characters + ")", "Entry");
		// Picks a font through computeLineChars and updates the journal's width and character
		// count.
		setStateLineChars(characters, POSPrinterConst.PTR_S_JOURNAL);
		Tracer.trace(4, className, "setJrnLineChars()", "Exit");
	}

	/**
	 * Line height settings are ignored for all three stations.
	 */
	public synchronized void setJrnLineHeight(int points) throws JposException {
	}

	public synchronized void setJrnLineSpacing(int points) throws JposException {
		Tracer.trace(4, className, "setJrnLineSpacing(" + points + ")", "Entry");
		int newPoints = 0;
	
		// The stored spacing is the value setStationLineSpacing returns, which may be raised to 1
		// or capped at the feed limit.
		newPoints =
			setStationLineSpacing(
				POSPrinterConst.PTR_S_JOURNAL,
				points,
				serviceState.getJrnLineSpacing(),
				"lineFeedSJ");
		serviceState.setJrnLineSpacing(newPoints);
	
		Tracer.trace(4, className, "setJrnLineSpacing()", "Exit");
	}

	public synchronized void setRecLetterQuality(boolean letterQuality) throws JposException {
		if (letterQuality) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public synchronized void setRecLineChars(int characters) throws JposException {
		Tracer.trace(4, className, "setRecLineChars(" + characters + ")", "Entry");
		setStateLineChars(characters, POSPrinterConst.PTR_S_RECEIPT);
		Tracer.trace(4, className, "setRecLineChars()", "Exit");
	}

	public synchronized void setRecLineHeight(int points) throws JposException {
	}

	public synchronized void setRecLineSpacing(int points) throws JposException {
		Tracer.trace(4, className, "setRecLineSpacing(" + points + ")", "Entry");

		// The old spacing in microns is taken before the change so the lines-to-cut count can keep
		// the same paper distance.
		int curMapMode = serviceState.getMapMode();
		int curDPI = getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT);
		int curMicronsPerStep = getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT);
		int curMicrons =
			mapModeCalc.convertFromMapModeToMicrons(
				curMapMode,
				serviceState.getRecLineSpacing(),
				curDPI,
				curMicronsPerStep);
		int newPoints =
			setStationLineSpacing(
				POSPrinterConst.PTR_S_RECEIPT,
				points,
				serviceState.getRecLineSpacing(),
				"lineFeedCR");
	
		// When the spacing changes, the lines-to-cut count is scaled by old over new spacing and
		// one line is added. Example: 4000 microns old, 5000 new and 10 lines give 4000 * 10 /
		// 5000 = 8, stored as 9.
		if (newPoints != serviceState.getRecLineSpacing()) {
			serviceState.setRecLineSpacing(newPoints);
	
			// These zero guards keep the division below from dividing by zero.
			if (newPoints == 0)
				newPoints = 1;
			int newMicrons =
				mapModeCalc.convertFromMapModeToMicrons(
					curMapMode,
					newPoints,
					curDPI,
					curMicronsPerStep);
	
			if (newMicrons == 0)
				newMicrons = 1;
	
			int lines = (int) ((curMicrons * serviceState.getRecLinesToPaperCut()) / newMicrons);
	
			serviceState.setRecLinesToPaperCut(lines + 1);
		}
	
		Tracer.trace(4, className, "setRecLineSpacing()", "Exit");
	}

	public synchronized int setStationLineSpacing(int station, int newPoints, int oldPoints, String lineFeedName)
		throws JposException {
		Tracer.trace(
			4,
			className,
			"setStationLineSpacing("
				+ station
				+ ", "
				+ newPoints
				+ ", "
				+ oldPoints
				+ ", "
				+ lineFeedName
				+ ")",
			"Entry");

		long microns = 0L;
	
		// do nothing if line spacing unchanged
		if (newPoints != oldPoints) {
	
			// A changed value below 1 becomes 1; an unchanged value is returned as given, even if
			// below 1.
			if (newPoints < 1) {
				newPoints = 1;
			}
	
			int diDPI = getDotsPerInchHigh(station);
			int microsteps = getMicronsPerStep(station);
	
			int mapMode = serviceState.getMapMode();
	
			mapModeCalc.convertFromMapModeToMicrons(
				mapMode,
				oldPoints,
				diDPI,
				microsteps);
	
			microns =
				mapModeCalc.convertFromMapModeToMicrons(
					mapMode,
					newPoints,
					diDPI,
					microsteps);
	
			// Spacing is capped at getMaxMicronsPerFeed and the cap converted back, so the
			// returned value matches what the printer receives. Example: a request worth 40000
			// microns is sent as 30000, and newPoints becomes the map-mode value of 30000 microns.
			if (microns > getMaxMicronsPerFeed()) {
				microns = getMaxMicronsPerFeed();
				newPoints = mapModeCalc.convertFromMicronsToMapMode(mapMode, (int) microns, diDPI, microsteps);
			}
	
			// Writes the spacing to the printer for receipt and slip; for the journal nothing is
			// sent.
			getPrintingMode(station).setPosNlineFeed((int)microns);
	
			Tracer.trace(4, className, "setStationLineSpacing() ", "microns == " + microns);
		}
	
		Tracer.trace(4, className, "setStationLineSpacing() = " + newPoints, "Exit");
		return newPoints;
	}

	int getMaxMicronsPerFeed(){
		// Upper limit in microns for one line feed; package-private so a subclass can change it.
		return 30000;
	}

	public synchronized void setSlpLetterQuality(boolean letterQuality) throws JposException {
		if (letterQuality) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public synchronized void setSlpLineChars(int characters) throws JposException {
		Tracer.trace(4, className, "setSlpLineChars(" + characters + ")", "Entry");
		setStateLineChars(characters, POSPrinterConst.PTR_S_SLIP);
		Tracer.trace(4, className, "setSlpLineChars()", "Exit");
	}

	public synchronized void setSlpLineHeight(int points) throws JposException {
	}

	public synchronized void setSlpLineSpacing(int points) throws JposException {
		Tracer.trace(4, className, "setSlpLineSpacing(" + points + ")", "Entry");
	
		int newPoints = 0;
	
		newPoints =
			setStationLineSpacing(
				POSPrinterConst.PTR_S_SLIP,
				points,
				serviceState.getSlpLineSpacing(),
				"lineFeedDI");
		serviceState.setSlpLineSpacing(newPoints);
	
		Tracer.trace(4, className, "setSlpLineSpacing()", "Exit");
	}

	public synchronized void setLineSpacing(int station, int points) throws JposException {
		Tracer.trace(
			4,
			className,
			"setLineSpacing(" + station + "," + points + ")",
			"Entry");
		// Dispatching to the receipt setter also rescales RecLinesToPaperCut.
		switch (station) {
			case POSPrinterConst.PTR_S_JOURNAL :
				this.setJrnLineSpacing(points);
				break;
			case POSPrinterConst.PTR_S_RECEIPT :
				this.setRecLineSpacing(points);
				break;
			case POSPrinterConst.PTR_S_SLIP :
				this.setSlpLineSpacing(points);
				break;
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
		Tracer.trace(4, className, "setLineSpacing()", "Exit");
	}

	public synchronized int getLineSpacing(int station) throws JposException {
		Tracer.trace(4, className, "getLineSpacing(" + station + ")", "Entry");
		int spacing = 0;
	
		// Returns the stored spacing in the current map mode.
		switch (station) {
			case POSPrinterConst.PTR_S_JOURNAL :
				spacing = serviceState.getJrnLineSpacing();
				break;
			case POSPrinterConst.PTR_S_RECEIPT :
				spacing = serviceState.getRecLineSpacing();
				break;
			case POSPrinterConst.PTR_S_SLIP :
				spacing = serviceState.getSlpLineSpacing();
				break;
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	
		Tracer.trace(4, className, "getLineSpacing()", "Exit");
		return spacing;
	}

	public void setCartridgeNotify(int notify) throws JposException {
		// Only the disabled setting is accepted.
		if (notify != POSPrinterConst.PTR_CN_DISABLED) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void setJrnCurrentCartridge(int currentCartridge) throws JposException {
		// Journal, receipt and slip each accept only cartridge 1.
		if (currentCartridge != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void setRecCurrentCartridge(int currentCartridge) throws JposException {
		if (currentCartridge != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	public void setSlpCurrentCartridge(int currentCartridge) throws JposException {
		if (currentCartridge != 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
	}

	/**
	 * Changing the print side is not supported.
	 *
	 * @param side value indicating which side of the paper will be printed on.
	 */
	public void changePrintSide(int side) throws JposException {
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/**
	 * Mark feed is not supported.
	 *
	 * @param operation the mark feed operation
	 */
	public void markFeed(int operation) throws JposException{
		throw new JposException(JposConst.JPOS_E_ILLEGAL);
	}

	/*
	 * ====================================================================
	 * Private/protected methods
	 * ====================================================================
	 */
	protected abstract PrinterFont[] getPrinterFonts() throws JposException;

	protected abstract PrintDataCompiler getPrintDataCompiler();

	protected int calcStationWidth(int station) {
		int stationWidth = 0;
		// Only receipt and slip have a width here; the journal and combined values give 0.
		switch (station) {
			case POSPrinterConst.PTR_S_RECEIPT :
				stationWidth = serviceState.getRecLineWidth();
				break;
			case POSPrinterConst.PTR_S_SLIP :
				stationWidth = serviceState.getSlpLineWidth();
				break;
		}
		return stationWidth;
	}

	protected int convertToDots(int width, int station) throws JposException {
		int oldMapMode = serviceState.getMapMode();
		// Converts a width through microns with the horizontal resolution; the result is in dots
		// whatever the current mode.
		int microns = mapModeCalc.convertFromMapModeToMicrons(oldMapMode, width, getDotsPerInchWide(station), getMicronsPerStep(station));
		return mapModeCalc.convertFromMicronsToMapMode(POSPrinterConst.PTR_MM_DOTS, microns, getDotsPerInchWide(station), getMicronsPerStep(station));
	}

	public abstract int getDotsPerInchHigh(int station) throws JposException;

	public abstract int getDotsPerInchWide(int station) throws JposException;

	public abstract int getMicronsPerStep(int station) throws JposException;

	public abstract int getMaxBytesPerWrite(int station) throws JposException;

	public abstract int getWriteBufferSize();

	public int getMaxBitmapWidth(int station) throws JposException {
		// No width limit at this level; subclasses may override.
		return Integer.MAX_VALUE;
	}

	public abstract int getMaxPrintBitmapSize() throws JposException;

	public abstract int getMaxSetBitmapSize(int rows) throws JposException;


	public int getMaxBitmapHeight(int station) throws JposException {
		return Integer.MAX_VALUE;
	}
	
	public int getForcedBitmapHeight(){
		// Subclasses may override the -1 default.
		return -1;
	}

	public int getForcedBitmapWidth(){
		return -1;
	}

	protected int getSelectedStations() {
		return selectedStations;
	}

	protected void selectStations(int stations) throws JposException {
		Tracer.trace(4, className, "selectStations(" + stations + ")", "Entry");
	
		byte microsInMicrosteps;
		byte station;
		byte[] stationCommand;
	
		try {
			// Journal and the journal-receipt pair only record the selection and write nothing;
			// receipt and slip write a setup command whose line spacing comes from the current
			// spacing property.
			switch (stations) {
				case POSPrinterConst.PTR_S_JOURNAL :
					selectedStations = POSPrinterConst.PTR_S_JOURNAL;
					break;
				case POSPrinterConst.PTR_S_RECEIPT :
					// send all this stuff at start of Receipt print
					microsInMicrosteps =
						(byte) (getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).getPosNlineFeed()
							/ getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
					// Rounds the step count down to an even number. Example: 3000 microns at 141
					// microns per step gives 21 steps, sent as 20. The byte cast keeps only the
					// low 8 bits.
					microsInMicrosteps = (byte) (microsInMicrosteps - (microsInMicrosteps % 2));
	
					stationCommand = new byte[] {
						27,
						'c',
						'0',
						2, // receipt
						27,
						'c',
						'1',
						2, // receipt
						27,
						'!',
						0x0, // be sure emphasis is off for CR font line spacing, normal no spacing, normal width,
						27,
						'a',
						0x0, // align left
						27,
						'3',
						microsInMicrosteps, // set line spacing in current micro steps, rounded to an even number of microsteps
						27,
						'{',
						(byte) (getPrintingMode(POSPrinterConst.PTR_S_RECEIPT).getRotation()
							== POSPrinterConst.PTR_RP_ROTATE180
							? 1
							: 0)};
					serial4610Device.write(stationCommand);
					selectedStations = POSPrinterConst.PTR_S_RECEIPT;
					break;
	
				case POSPrinterConst.PTR_S_JOURNAL_RECEIPT :
				case POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL :
					// Both journal-receipt constants are stored as PTR_TWO_RECEIPT_JOURNAL.
					selectedStations = POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL;
					break;
	
				case POSPrinterConst.PTR_S_SLIP :
					station = 4; // slip
					// The slip step count is not rounded to an even number.
					microsInMicrosteps =
						(byte) (getPrintingMode(POSPrinterConst.PTR_S_SLIP).getPosNlineFeed()
							/ getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
	
					// Sideways slip uses station code 8, and in dot mode the step count is
					// doubled, matching setPosNlineFeed.
					if (getPrintingMode(POSPrinterConst.PTR_S_SLIP).isSideways()) {
						station = 8; // slip, sideways
						// if printing sideways in dots, double the line spacing
						if (serviceState.getMapMode() == POSPrinterConst.PTR_MM_DOTS) {
							microsInMicrosteps *= 2;
						}
					}
	
					stationCommand =
						new byte[] {
							27,
							'c',
							'0',
							station,
							27,
							'c',
							'1',
							station,
							27,
							'!',
							0x0,
							27,
							'a',
							0x0, // align left
							27,
							'3',
							microsInMicrosteps};
					serial4610Device.write(stationCommand);
	
					selectedStations = POSPrinterConst.PTR_S_SLIP;
					break;
				default :
					// Other station values are an internal failure; createJposException passes
					// this JposException through unchanged.
					throw new JposException(
						JposConst.JPOS_E_FAILURE,
						"Internal Error: Serial4610POSPrinterServiceImp.selectStations(): bad station: "
							+ stations);
			}
		} catch (Exception e) {
			throw createJposException(e);
		}
		Tracer.trace(4, className, "selectStations()", "Exit");
	}

	protected PrintingMode getPrintingMode(int station) {
		// Station constants index the array directly; the array is null until claim.
		return printingModes[station];
	}

	/**
	 * Per-station printing state: rotation, the transaction flag and the last line feed sent in
	 * microns. Rotation changes and transaction ends chase the printer through the enclosing
	 * service's device and selection.
	 */
	protected class PrintingMode {
		int station;
		/**
		 * Codes 2, 1 and 4 match getPosNprintStation for the same stations.
		 */
		int posNprintStation = 0;
		String PosNlineFeed = null;
		int posNlineFeed = -1;
		int rotation = POSPrinterConst.PTR_RP_NORMAL;
		boolean transaction = false;
		boolean sideways = false;

		// constructor
		public PrintingMode(int station) throws JposException {
			this.station = station;
			switch (station) {
				case POSPrinterConst.PTR_S_JOURNAL :
					posNprintStation = 2;
					PosNlineFeed = "lineFeedSJ";
					break;
				case POSPrinterConst.PTR_S_RECEIPT :
					posNprintStation = 1;
					PosNlineFeed = "lineFeedCR";
					break;
				case POSPrinterConst.PTR_S_SLIP :
					posNprintStation = 4;
					PosNlineFeed = "lineFeedDI";
					break;
				default :
					throw new JposException(JposConst.JPOS_E_FAILURE);
			}
		}

		/**
		 * Recomputes the feed from the current line spacing property on every call and caches it,
		 * so it reflects setter changes even when setPosNlineFeed was skipped.
		 */
		public int getPosNlineFeed() throws JposException {
			switch (station) {
				case POSPrinterConst.PTR_S_JOURNAL :
					posNlineFeed = calculatePosNlineFeedSJ();
				break;
				case POSPrinterConst.PTR_S_RECEIPT :
					posNlineFeed = calculatePosNlineFeedCR();
				break;
				case POSPrinterConst.PTR_S_SLIP :
					posNlineFeed = calculatePosNlineFeedDI();
				break;
				default :
					throw new JposException(JposConst.JPOS_E_FAILURE);
			}
	
			return posNlineFeed;
		}

		/**
		 * Receipt and slip get a spacing command in whole steps, the division truncating; the
		 * journal returns before anything is written or stored. Example: 3000 microns at 141 per
		 * step sends 21.
		 */
		public void setPosNlineFeed(int microns) throws JposException {
			switch (station) {
				case POSPrinterConst.PTR_S_RECEIPT :
					serial4610Device.write(
						new byte[] {
							27,
							'c',
							'1',
							2, // receipt
							27,
							'3',
							(byte) (microns / getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT))});
					break;
	
				case POSPrinterConst.PTR_S_SLIP :
					byte microSteps = (byte) (microns / getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));
					// Sideways slip in dot mode doubles the steps, as selectStations does.
					if (isSideways() && serviceState.getMapMode() == POSPrinterConst.PTR_MM_DOTS) {
						microSteps = (byte) (microSteps * 2);
					}
	
					serial4610Device.write(
						new byte[] { 27, 'c', '1', 4, 27, '3', microSteps});
					break;
				default :
					return;
			}
	
			posNlineFeed = microns;
		}

		public int getRotation() {
			return rotation;
		}

		/**
		 * Applies the rotation transition table: sideways to normal flushes, normal to sideways
		 * selects and chases, a sideways rotation cannot switch to the other sideways or to
		 * upside-down directly, and upside-down can be entered only from normal. A request for the
		 * rotation already in effect changes nothing.
		 */
		public void setRotation(int rotation) throws JposException {
			Tracer.trace(4, "PrintingMode", "setRotation(" + rotation + ")", "Entry");
	
			switch (rotation) {
				case POSPrinterConst.PTR_RP_NORMAL :
					try {
						if (this.rotation == POSPrinterConst.PTR_RP_LEFT90
							|| this.rotation == POSPrinterConst.PTR_RP_RIGHT90) {
							try {
								// Sideways output is chased with a 200 s limit; on failure
								// checkStations raises a status error if one applies, else
								// JPOS_E_FAILURE.
								chase(200000);
							} catch (Exception e) {
								checkStations(station);
								throw new JposException(
									JposConst.JPOS_E_FAILURE
								);
							}
						}
					} finally {
						// The rotation becomes normal even when the chase fails.
						this.rotation = POSPrinterConst.PTR_RP_NORMAL;
					}
					break;
	
				case POSPrinterConst.PTR_RP_RIGHT90 :
					switch (this.rotation) {
						case POSPrinterConst.PTR_RP_NORMAL :
							// Entering sideways selects the station and waits up to 10 s for
							// earlier output.
							selectStations(station);
							chase(10000);
							this.rotation = rotation;
							break;
	
						case POSPrinterConst.PTR_RP_LEFT90 :
						case POSPrinterConst.PTR_RP_ROTATE180 :
							throw new JposException(JposConst.JPOS_E_ILLEGAL);
	
						default :
							;
					}
					break;
	
				case POSPrinterConst.PTR_RP_LEFT90 :
					switch (this.rotation) {
						case POSPrinterConst.PTR_RP_NORMAL :
							selectStations(station);
							chase(10000);
							this.rotation = rotation;
							break;
	
						case POSPrinterConst.PTR_RP_RIGHT90 :
						case POSPrinterConst.PTR_RP_ROTATE180 :
							throw new JposException(JposConst.JPOS_E_ILLEGAL);
	
						default :
							;
					}
					break;
	
				case POSPrinterConst.PTR_RP_ROTATE180 :
					switch (this.rotation) {
						case POSPrinterConst.PTR_RP_NORMAL :
							// No printer command is written here; selectStations sends the
							// upside-down flag for the receipt when it next selects it.
							this.rotation = POSPrinterConst.PTR_RP_ROTATE180;
							break;
	
						case POSPrinterConst.PTR_RP_LEFT90 :
						case POSPrinterConst.PTR_RP_RIGHT90 :
							throw new JposException(JposConst.JPOS_E_ILLEGAL);
	
						default :
							;
					}
					break;
	
				default :
					throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}
			Tracer.trace(4, "PrintingMode", "setRotation() = " + this.rotation, "Entry");
		}

		public boolean isSideways() {
			// Derived from the rotation alone.
			return rotation == POSPrinterConst.PTR_RP_LEFT90 || rotation == POSPrinterConst.PTR_RP_RIGHT90;
		}

		public void clearSideways() {
			sideways = false;
		}

		public void beginTransaction() throws JposException {
			// The station is selected before the flag is raised, so the selection itself is not
			// held back.
			selectStations(station);
			transaction = true;
		}

		public void endTransaction() throws JposException {
			try {
				// Runs while the flag is still set; the finally clears it even when the chase
				// fails.
				chase();
			} catch (Exception e) {
				checkStations(station);
				throw new JposException(JposConst.JPOS_E_FAILURE);
			} finally {
				transaction = false;
			}
		}

		public void clearTransaction() {
			transaction = false;
		}

		public boolean isTransaction() {
			return transaction;
		}
	}

	protected void checkPrinterErrorCause() throws JposException {
		// The temporary element only receives the error level.
		checkPrinterErrorCause(new PrintNormalData(0, null, false, false));
	}

	
	
	protected void checkPrinterErrorCause(PrintQueueElement printQueueElement) throws JposException {
		Tracer.trace(4, className, "checkPrinterErrorCause()", "Entry");

		PrintDataCompiler printDataCompiler = (Serial4610PrintDataCompiler)getPrintDataCompiler();

		// Status is refreshed first so the checks below see current flags.
		queryPrinterStatus();

		try {
			// Throws the first problem found: offline, empty paper for the selected station group,
			// open cover, then the recorded printerErrorCause. It returns normally when none
			// applies, so callers follow it with their own exception; each error level is set on
			// the given queue element before the throw.
			if (!isOnline()) {
				throw new JposException(JposConst.JPOS_E_OFFLINE);
			}
			// Journal groups check journal paper and receipt groups receipt paper; the
			// journal-receipt pair and the slip alone skip both.
			switch (selectedStations) {
				case POSPrinterConst.PTR_S_JOURNAL :
				case POSPrinterConst.PTR_S_JOURNAL_SLIP :
				case POSPrinterConst.PTR_TWO_SLIP_JOURNAL :
					if (serviceState.getJrnEmpty()) {
						printQueueElement.setErrorLevel(2);
						throw new JposException(
							JposConst.JPOS_E_EXTENDED,
							POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
					}
					break;
				case POSPrinterConst.PTR_S_RECEIPT :
				case POSPrinterConst.PTR_S_RECEIPT_SLIP :
				case POSPrinterConst.PTR_TWO_SLIP_RECEIPT :
					if (serviceState.getRecEmpty()) {
						printQueueElement.setErrorLevel(2);
						throw new JposException(
							JposConst.JPOS_E_EXTENDED,
							POSPrinterConst.JPOS_EPTR_REC_EMPTY);
					}
					break;
				default :
					break;
			}
			if (serviceState.getCoverOpen()) {
				printQueueElement.setErrorLevel(2);
				throw new JposException(
					JposConst.JPOS_E_EXTENDED,
					POSPrinterConst.JPOS_EPTR_COVER_OPEN);
			}
	
			// Each listed cause maps to one exception and error level, with the cause named in the
			// trace; cause 8, traced as a document inserted, gives JPOS_EPTR_SLP_FORM at level 2.
			// Unlisted values fall through and the method returns normally. The cause is not
			// cleared here.
			if (printerErrorCause != 0) {
				if (printerErrorCause == 1) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_COVER_OPEN");
					printQueueElement.setErrorLevel(2);
					throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN);
				}
				else if (printerErrorCause == 2) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_TRANSPORT_ERROR");
					printQueueElement.setErrorLevel(3);
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
				else if (printerErrorCause == 4) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_SJ_PAPER_ERROR");
					printQueueElement.setErrorLevel(2);
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_JRN_EMPTY);
				}
				else if (printerErrorCause == 8) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_DOCUMENT_INSERTED");
					printQueueElement.setErrorLevel(2);
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_SLP_FORM);
				}
				else if (printerErrorCause == 16) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_DOCUMENT_NOT_INSERTED");
					printQueueElement.setErrorLevel(2);
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
				}
				else if (printerErrorCause == 32) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_DOCUMENT_NOT_READY");
					printQueueElement.setErrorLevel(2);
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
				}
				else if (printerErrorCause == 64) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_DOCUMENT_NOT_EJECTED");
					printQueueElement.setErrorLevel(2);
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_SLP_EMPTY);
				}
				else if (printerErrorCause == 128) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_MICR_ERROR");
					printQueueElement.setErrorLevel(2);
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
				else if (printerErrorCause == 512) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_EEPROM_LOAD_ERROR");
					printQueueElement.setErrorLevel(3);
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
				else if (printerErrorCause == 1024) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_EEPROM_FULL");
					printQueueElement.setErrorLevel(3);
					throw new JposException(
						JposConst.JPOS_E_EXTENDED,
						POSPrinterConst.JPOS_EPTR_TOOBIG);
				}
				else if (printerErrorCause == 4096) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_COMMUNICATION_ERROR");
					printQueueElement.setErrorLevel(3);
					throw new JposException(JposConst.JPOS_E_OFFLINE);
				}
				else if (printerErrorCause == 8192) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_DI_FEED_ERROR");
					printQueueElement.setErrorLevel(2);
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
				else if (printerErrorCause == 16384) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_STARTUP_ERROR");
					printQueueElement.setErrorLevel(3);
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
				else if (printerErrorCause == 16385) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_UNRECOVERABLE_ERROR");
					printQueueElement.setErrorLevel(3);
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
				else if (printerErrorCause == -32768) {
					Tracer.trace(4, className, "checkPrinterErrorCause()", "PosERROR_COMMAND_REJECTED");
					printQueueElement.setErrorLevel(3);
					throw new JposException(JposConst.JPOS_E_FAILURE);
				}
				
			}
		} catch (JposException jE) {
			
			// Any error found resets the compiler's buffered cells, sends the fixed command and
			// waits up to 3000 ms for the buffer to empty, ignoring failures, before the original
			// exception is rethrown.
			printDataCompiler.resetCellsBuffered();		
			synchronized( serial4610Device.getIOSemaphore() ) {
				try { 
					bufferEmpty.set(false);			
					serial4610Device.write(new byte[] { 16, 5, '2' });	
					bufferEmpty.waitFor(true, 3000);
				} catch (Exception e) {
				}			
			}
			
			throw jE;
		}	

		Tracer.trace(4, className, "checkPrinterErrorCause()", "Exit");
	}

	public void chase(int timoutInMilliseconds) throws JposException {
		Tracer.trace(
			4,
			className,
			"chase(" + timoutInMilliseconds + ")",
			"Entry");

		// Skipped entirely when chasing is turned off or the selected station is in a transaction.
		if (useChase && !getPrintingMode(selectedStations).isTransaction()) {
			try {
				// Cleared before the device chase so an earlier completion cannot end this wait;
				// the chase-complete listener sets it and the error listener forces the timeout.
				chaseCompleted.set(false);
				serial4610Device.chase();
				chaseCompleted.waitForTrue(timoutInMilliseconds);

			} catch (Exception e) {
				// Status-specific errors take priority over the exception from the wait.
				checkPrinterErrorCause(new PrintNormalData(0, null, false, false));
				throw createJposException(e);
			}
		}

		Tracer.trace(4, className, "chase()", "Exit");
	}

	public void chase() throws JposException {
		int CHASE_TIMEOUT = 30 * 1000; // milliseconds
		chase(CHASE_TIMEOUT);
	}

	/**
	 * Returns the index of the chosen font in getPrinterFonts, not a character count. An exact
	 * match for the station wins; otherwise the font with the fewest characters above the request.
	 * Example with receipt fonts of 42 and 56: 42 gives the 42 font, 44 gives the 56 font, 60 is
	 * JPOS_E_ILLEGAL.
	 */
	int computeLineChars(int numberOfCharactersDesired, int station) throws JposException {
		Tracer.trace(
			4,
			className,
			"computeLineChars("
				+ numberOfCharactersDesired
				+ ", "
				+ station
				+ ")",
			"Entry");

		int lineChars = -1;
		int maxLineChars = -1;
		int minDifference = 1000;
		int minIndex = -1;
		int index = 0;
		final int EXACT = 0x1;
		int flag = 0;

		PrinterFont[] printerFont = getPrinterFonts();

		// Requests below 1 are rejected before any search.
		if (numberOfCharactersDesired < 1) {
			throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}

		/* Compute the number of "lineChars" for this request          
		 * Find an exact match           
		 */
		for (index = 0; index < printerFont.length; index++) {
			if (printerFont[index].station == station
				&& printerFont[index].lineChars == numberOfCharactersDesired) {
				flag = EXACT;
				break;
			}
		}

		if (index >= printerFont.length) {
			// no exact match: use the closest font with more characters
			int diff = 0;
			for (index = 0; index < printerFont.length; index++) {
				if (printerFont[index].station == station) {
					if (printerFont[index].lineChars > maxLineChars) {
						maxLineChars = printerFont[index].lineChars;
					}
					if (printerFont[index].lineChars > numberOfCharactersDesired  ) {
						diff = Math.abs(printerFont[index].lineChars - numberOfCharactersDesired);

						if (diff < minDifference) {
							minDifference = diff;
							minIndex = index;
						}
					}
				}
			}

			// With no fonts for the station maxLineChars stays -1, so every request ends here as
			// JPOS_E_ILLEGAL.
			if (numberOfCharactersDesired > maxLineChars) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

			if (minIndex == -1) {
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			}

			lineChars = printerFont[minIndex].lineChars;
			index = minIndex;
		} else {
			lineChars = numberOfCharactersDesired;
		}

		Tracer.trace(
			4,
			className,
			"computeLineChars() = " + " " + lineChars,
			"Entry");

		return index;
	}

	/**
	 * Chooses a font, converts its width and its line spacing, both in dots, into the current map
	 * mode through microns, and stores the width and the requested character count for the
	 * station.
	 */
	public void setStateLineChars(int numberOfCharactersDesired, int station) throws JposException {
		Tracer.trace(
			4,
			className,
			"setStateLineChars("
				+ numberOfCharactersDesired
				+ ", "
				+ station
				+ ")",
			"Entry");

		PrinterFont[] printerFont = getPrinterFonts();

		int index = computeLineChars(numberOfCharactersDesired, station);

		int lineChars = printerFont[index].lineChars;
		int microns = 0;
		int dots = 0;

		// symmetric conversions dots->mm->dots will yield the same mapped result
		// BE careful to use font value in DOTS - convertFromMapModeTo microns assumes this!!!!
		microns =
			mapModeCalc.convertFromMapModeToMicrons(
				POSPrinterConst.PTR_MM_DOTS,
				printerFont[index].lineDots,
				getDotsPerInchWide(station),
				getMicronsPerStep(station));
		dots =
			mapModeCalc.convertFromMicronsToMapMode(
				serviceState.getMapMode(),
				microns,
				getDotsPerInchWide(station),
				getMicronsPerStep(station));

		// font line spacing is expressed in dots
		microns =
			mapModeCalc.convertFromMapModeToMicrons(
				POSPrinterConst.PTR_MM_DOTS,
				printerFont[index].lineSpacing,
				getDotsPerInchHigh(station),
				getMicronsPerStep(station));
		int newLineSpacing =
			mapModeCalc.convertFromMicronsToMapMode(
				serviceState.getMapMode(),
				microns,
				getDotsPerInchHigh(station),
				getMicronsPerStep(station));

		switch (station) {
			case POSPrinterConst.PTR_S_JOURNAL :
				serviceState.setJrnLineWidth(dots);
				// The stored count is the requested one, not the chosen font's count.
				serviceState.setJrnLineChars(numberOfCharactersDesired);
				break;

			case POSPrinterConst.PTR_S_RECEIPT :
				// Only the receipt also takes the font's line spacing, which in turn rescales
				// RecLinesToPaperCut; journal and slip keep their spacing.
				serviceState.setRecLineWidth(dots);
				serviceState.setRecLineChars(numberOfCharactersDesired);
				// set line spacing to match the selected font
				setRecLineSpacing(newLineSpacing);
				break;

			case POSPrinterConst.PTR_S_SLIP :
				serviceState.setSlpLineWidth(dots);
				serviceState.setSlpLineChars(numberOfCharactersDesired);
				break;
		}

		Tracer.trace(4, className, "setStateLineChars()", "Exit");
	}


	protected void queryPrinterStatus() {
		queryPrinterStatus(false);
	}


	protected void queryPrinterStatus( boolean forceQuery ) {
		Tracer.trace(
			4,
			className,
			"queryPrinterStatus(" + forceQuery + ")",
			"Entry");
		try {
			// Reads the status bytes from the device and decodes them into monitors,
			// printerErrorCause and service-state flags; events are posted only on a change and
			// only while the device is enabled. Any exception is traced and swallowed, so an error
			// part way through leaves some flags updated and others not.
			byte[] data = serial4610Device.getStatus();
			
			if( (data[1] & 0x40) != 0x00) // buffer empty?
				bufferEmpty.set(true);
			else bufferEmpty.set(false);	
			
			// commandComplete is only ever set true here; clearBitmaps clears it.
			if( (data[2] & 0x80) != 0x00) // command complete?
				commandComplete.set(true);
			
			// Slip bits are read only when a slip station is present.
			if (serviceState.getCapSlpPresent()) {
				Tracer.trace(
					4,
					className,
					"queryPrinterStatus()",
					"Checking slip station");
	
				// A clear bit means the document is registered, which also clears a pending cause
				// 32.
				if ((data[1] & 0x01) == 0x00) {
					Tracer.trace(
						4,
						className,
						"queryPrinterStatus()",
						"Document is registered");

					if (printerErrorCause == 32)  {
						printerErrorCause = 0;	
					}
					documentRegistered.set(true); // otherwise it will be false
				}
				else {
					Tracer.trace(
						4,
						className,
						"queryPrinterStatus()",
						"Document is not registered");
					
					// An unregistered document counts as an error, cause 32, only while the slip
					// is the selected station.
					if( selectedStations == POSPrinterConst.PTR_S_SLIP ) {
						printerErrorCause = 32;
					}
					
					documentRegistered.set(false);
				}
	
				// Both bits set mean the slip is empty; the change to empty posts a slip-empty
				// event and resets the print side to 0, and cause 16 is recorded while the slip is
				// selected.
				if ((data[1] & 0x06) == 0x06) {
					Tracer.trace(
						4,
						className,
						"queryPrinterStatus()",
						"Slip station is empty");
					if (!serviceState.getSlpEmpty()) {
						serviceState.setSlpEmpty(true);
						serviceState.setSlpPrintSide(0);
						if (serviceState.getDeviceEnabled()) {
							eventQueueManager.postEvent(
								new StatusUpdateEvent(eventSource, POSPrinterConst.PTR_SUE_SLP_EMPTY));
						}
					} 
					
					if( selectedStations  == POSPrinterConst.PTR_S_SLIP ) {
						printerErrorCause = 16;
					}
					
					documentInserted.set(false);
				} else {
					Tracer.trace(
						4,
						className,
						"queryPrinterStatus()",
						"Slip is inserted");
					// The first reading with a slip present posts paper OK, sets the print side to
					// 1, and clears a pending cause 16.
					if (serviceState.getSlpEmpty()) {
						serviceState.setSlpEmpty(false);
						serviceState.setSlpPrintSide(1);
						if (serviceState.getDeviceEnabled()) {
							eventQueueManager.postEvent(
								new StatusUpdateEvent(eventSource, POSPrinterConst.PTR_SUE_SLP_PAPEROK));
						}
					}
					
					if( printerErrorCause == 16 ) {
						printerErrorCause = 0;
					}
					
					documentInserted.set(true);
				}
			}
	
			// Receipt paper is read only when the receipt is selected or the query is forced, as
			// setDeviceEnabled and the status-change listener do.
			if ((selectedStations == POSPrinterConst.PTR_S_RECEIPT || forceQuery)
				&& serviceState.getCapRecPresent()) {
				Tracer.trace(
					4,
					className,
					"queryPrinterStatus()",
					"Receipt station is present");
				
				boolean stationCleared = false;
	
				if (serviceState.getCapRecEmptySensor()) {
					Tracer.trace(
						4,
						className,
						"queryPrinterStatus()",
						"Receipt has empty sensor");
					// Empty is posted on the change to empty; on the way back stationCleared
					// triggers the paper-OK event below.
					if ((data[0] & 0x40)
						== 0x40) {
						Tracer.trace(
							4,
							className,
							"queryPrinterStatus()",
							"Receipt is empty");
						if (!serviceState.getRecEmpty()) {
							serviceState.setRecEmpty(true);
							if (serviceState.getDeviceEnabled()) {
								StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(eventSource, POSPrinterConst.PTR_SUE_REC_EMPTY);
								eventQueueManager.postEvent(statusUpdateEvent);
								
							}
						}
					} else if (serviceState.getRecEmpty()) {
						serviceState.setRecEmpty(false);
						stationCleared = true;
					}
				}
				
				// The near-end sensor is only traced; no near-end state or event is produced.
				if (serviceState.getCapRecNearEndSensor()) {
					Tracer.trace(
						4,
						className,
						"queryPrinterStatus()",
						"Receipt has low sensor");
				}
	
				if( stationCleared &&
					serviceState.getDeviceEnabled() ) {
					StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(eventSource, POSPrinterConst.PTR_SUE_REC_PAPEROK);
					eventQueueManager.postEvent(statusUpdateEvent);
				}
			}
	
			// Either bit in the 0x60 mask means the cover is open; the cause becomes 1, replacing
			// any other cause, and a cover event is posted only on the change.
			if ((data[0] & 0x60) != 0x0 ) {
				Tracer.trace(4, className, "queryPrinterStatus()", "Cover is open");
	
				printerErrorCause = 1;
	
				if (!serviceState.getCoverOpen()) {
					serviceState.setCoverOpen(true);
					if (serviceState.getDeviceEnabled()) {
						StatusUpdateEvent statusUpdateEvent = new StatusUpdateEvent(eventSource, POSPrinterConst.PTR_SUE_COVER_OPEN);
						eventQueueManager.postEvent(statusUpdateEvent);					
					}
				}
			}
			else {
				// Closing the cover clears only cause 1 and leaves other causes in place.
				if (printerErrorCause == 1) {
					printerErrorCause = 0;
				}
	
				if (serviceState.getCoverOpen()) {
					serviceState.setCoverOpen(false);
					if (serviceState.getDeviceEnabled()) {
						StatusUpdateEvent statusUpdateEvent =
							new StatusUpdateEvent(
								eventSource,
								POSPrinterConst.PTR_SUE_COVER_OK);
						eventQueueManager.postEvent(statusUpdateEvent);
					}
				}
			}
		} catch (Exception e) {
			Tracer.trace(4, className, "queryPrinterStatus()", "caught exception: " + e.getMessage());
	
			if( Tracer.getTraceLevel() >= 4 ) {
				e.printStackTrace();
			}
		}
	
		Tracer.trace(4, className, "queryPrinterStatus()", "Exit");
	}

	/**
	 * Maps each single station to the same code PrintingMode's constructor uses; other values are
	 * JPOS_E_ILLEGAL.
	 */
	int getPosNprintStation(int station) throws JposException {
		int PosNprintStation = 0;
		switch (station) {
			case POSPrinterConst.PTR_S_JOURNAL :
				PosNprintStation = 2;
				break;
			case POSPrinterConst.PTR_S_RECEIPT :
				PosNprintStation = 1;
				break;
			case POSPrinterConst.PTR_S_SLIP :
				PosNprintStation = 4;
				break;
			default :
				throw new JposException(JposConst.JPOS_E_ILLEGAL, "Illegal station");
		}
		return PosNprintStation;
	}

	/**
	 * Looks up the slip font for the current slip line chars and returns its width field.
	 */
	private int getDiWidth() throws JposException {
		Tracer.trace(4, className, "getDiWidth()", "Entry");

		PrinterFont[] printerFont = getPrinterFonts();

		int index = computeLineChars(serviceState.getSlpLineChars(), POSPrinterConst.PTR_S_SLIP);

		int diWidth = printerFont[index].diWidth;

		Tracer.trace(4, className, "getDiWidth() = " + diWidth, "Exit");

		return diWidth;
	}

	/**
	 * Converts the receipt's current line spacing from map-mode units to microns with the vertical
	 * resolution; the journal and slip versions below do the same for their stations.
	 */
	protected int calculatePosNlineFeedCR() throws JposException {
		Tracer.trace(4, className, "calculatePosNlineFeedCR()", "Entry");
		int pdrLines = serviceState.getRecLineSpacing();
		int microns = mapModeCalc.convertFromMapModeToMicrons(serviceState.getMapMode(), pdrLines, getDotsPerInchHigh(POSPrinterConst.PTR_S_RECEIPT), getMicronsPerStep(POSPrinterConst.PTR_S_RECEIPT));
		Tracer.trace(4, className, "calculatePosNlineFeedCR()", "Exit (" + microns + ")");
		return microns;
	}


	protected int calculatePosNlineFeedDI() throws JposException {
		Tracer.trace(4, className, "getDiLineFeed()", "Entry");
		int diLines = 0;

		diLines = serviceState.getSlpLineSpacing();
		int microns =
			mapModeCalc.convertFromMapModeToMicrons(
				serviceState.getMapMode(),
				diLines,
				getDotsPerInchHigh(POSPrinterConst.PTR_S_SLIP),
				getMicronsPerStep(POSPrinterConst.PTR_S_SLIP));

		Tracer.trace(4, className, "getDiLineFeed() = " + microns, "Exit");
		return microns;
	}


	protected int calculatePosNlineFeedSJ() throws JposException {
		Tracer.trace(4, className, "getSjLineFeed()", "Entry");

		int sjLines = 0;

		sjLines = serviceState.getJrnLineSpacing();
	
		int microns =
				mapModeCalc.convertFromMapModeToMicrons(
				serviceState.getMapMode(),
				sjLines,
				getDotsPerInchHigh(POSPrinterConst.PTR_S_JOURNAL),
				getMicronsPerStep(POSPrinterConst.PTR_S_JOURNAL));
		
		Tracer.trace(4, className, "getSjLineFeed() = " + microns, "Exit");

		return microns;
	}

	abstract public byte[] getBitmapHeader(int numberOfColumns,int numberOfRowsDot) throws JposException;

	abstract public boolean requiresLinefeed( int station );

	/**
	 * A bare line feed byte, sent after bitmap rows when the subclass asks for it.
	 */
	private void sendLinefeed() throws JposException {
		Tracer.trace(4, className, "sendLineFeed()", "Entry");
		serial4610Device.write(new byte[] { '\n' });
		Tracer.trace(4, className, "sendLineFeed()", "Exit");
	}

	/**
	 * Nothing happens here when the device comes online.
	 */
	public void handleDeviceOnlineMessage() {
	}

	/**
	 * Device callbacks land here and update the same monitors and printerErrorCause that the
	 * process methods read.
	 */
	private class POSPrinterListener implements Serial4610PrnChaseCompleteListener, Serial4610PrnPrinterErrorListener, Serial4610PrnStatusChangeListener {
		// constructor
		public POSPrinterListener() {
		}

		// method for Serial4610PrnChaseCompleteListener
		public void serial4610PrnChaseCompleteOccurred() {
			Tracer.trace(3, className, "serial4610PrnChaseCompleteOccurred()", "Entry");
			// Releases a thread blocked in chase.
			chaseCompleted.set(true);
			Tracer.trace(3, className, "serial4610PrnChaseCompleteOccurred()", "Exit");
		}

		// method for Serial4610PrnPrinterErrorListener
		public void serial4610PrnPrinterErrorOccurred(byte[] status, int cause) {
			Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred(status, cause)", "Entry");
	
			// The cause names are traced only above trace level 3 and do not affect handling.
			if( Tracer.getTraceLevel() > 3 ) {
				switch( cause ) {
					case -32768 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_COMMAND_REJECTED");
						break;

					case 1 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_COVER_OPEN");
						break;

					case 2 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_TRANSPORT_ERROR");
						break;
						
					case 16 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_DOCUMENT_NOT_INSERTED");
						break;
	
					case 512 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_EEPROM_LOAD_ERROR");
						break;
	
					case 1024 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_EEPROM_FULL");
						break;
						
					case 8192 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_DI_FEED_ERROR");
						break;
	
					case 16384 :
						Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "cause == PosERROR_STARTUP_ERROR");
						break;
	
					default :
						;
				}
			}
			// The status refresh runs before the cause is stored, so the device's cause replaces
			// whatever the refresh derived, such as 1 for an open cover.
			queryPrinterStatus();
			printerErrorCause = cause;
	
			Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "Forcing chase timeout");
			// Ends any chase wait at once, so the waiting process method goes on to
			// checkPrinterErrorCause instead of waiting out its limit.
			chaseCompleted.forceTimeout();
	
			Tracer.trace(4, className, "serial4610PrnPrinterErrorOccurred()", "Exit");
		}

		// method for Serial4610PrnStatusChangeListener
		public void serial4610PrnStatusChangeOccurred(byte[] status) {
			Tracer.trace(4, className, "serial4610PrnStatusChangeOccurred()", "Entry");
					
			// A forced query also updates the receipt paper state whatever station is selected.
			queryPrinterStatus(true);
			// With the cover open during a pending chase, the wait is cut short so the print fails
			// with the cover error rather than waiting out its limit.
			if( printerErrorCause == 1 && chaseCompleted.isFalse() ) {
				Tracer.trace(4, className, "serial4610PrnStatusChangeOccurred()", "Forcing chase timeout");
				chaseCompleted.forceTimeout();
			}
			
			Tracer.trace(4, className, "serial4610PrnStatusChangeOccurred()", "Exit");
		}
	}

	public JposException createJposException(Exception e)throws JposException 
	{
		// A JposException is returned as is; anything else is wrapped as JPOS_E_FAILURE with its
		// message and cause. The caller throws the result.
		return (e instanceof JposException) ? (JposException) e : new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
	}
	
	public void checkStations(int stations) throws JposException {
		// The selection is recorded before any check, so even when this throws, later status
		// queries and error mapping use the new station.
		selectedStations = stations;
	
		// Checks use the cached flags in serviceState without reading the device: offline first,
		// then cover, then paper for the stations named; the slip alone has no paper check here.
		if (!isOnline()) {
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}
	
		if (serviceState.getCoverOpen()) {
			throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_COVER_OPEN );
		}
	
		switch (stations) {
			case POSPrinterConst.PTR_S_JOURNAL :
			case POSPrinterConst.PTR_S_JOURNAL_SLIP :
			case POSPrinterConst.PTR_TWO_SLIP_JOURNAL :
				if (serviceState.getJrnEmpty()) {
					throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_JRN_EMPTY );
				}
				break;
			case POSPrinterConst.PTR_S_RECEIPT :
			case POSPrinterConst.PTR_S_RECEIPT_SLIP :
			case POSPrinterConst.PTR_TWO_SLIP_RECEIPT :
				if (serviceState.getRecEmpty()) {
					throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_REC_EMPTY );
				}
				break;
			case POSPrinterConst.PTR_S_JOURNAL_RECEIPT :
			case POSPrinterConst.PTR_TWO_RECEIPT_JOURNAL :
				if (serviceState.getJrnEmpty()) {
					throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_JRN_EMPTY );
				}
				if (serviceState.getRecEmpty()) {
					throw new JposException(JposConst.JPOS_E_EXTENDED, POSPrinterConst.JPOS_EPTR_REC_EMPTY );
				}
				break;
		}
	}

	/**
	 * Only this class can change raw mode; open resets it to false.
	 */
	private void setKeepInRawMode(boolean b) {
		keepInRawMode = b;
	}

	abstract public void doPrinting(int station, String stationData, String fontNumber, byte[] compiledData, int mapMode, int stationBitmapCapabilityFlag, boolean scaleByFontHeight, boolean scaleByFontWidth, int operationType) throws JposException;

	abstract public void clearMessages() throws JposException;
	
	/**
	 * Barcode output is model specific; printBarCode posts the checked request that the queue
	 * later hands to this method.
	 */
	abstract public void processPrintBarCode(PrintBarCodeData printBarCodeData) throws JposException;

}
