package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.POSPrinterServiceImp;
import com.ibm.jpos.services.POSPrinterServiceState;
import com.ibm.jpos.services.ibmprinter.PrinterFont;
import com.ibm.jpos.util.ByteEncoder;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosDef;
import com.ibm.poss.PosException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.services.EventCallbacks;

/**
 * Service implementation for the IBM 4610 Model E printer.
 */
public class POSPrinter4610EImp extends POSPrinter4610Imp implements PosDef, POSPrinterServiceImp, POSPrinterConst {
	// ---------------------------------------------------------------------
	// Variables and Constants
	// ---------------------------------------------------------------------
	private static final String className = "POSPrinter4610EImp";
  
	/**
	 * set to true if the printer is in color mode
	 */
	private boolean colorMode = false;
	
   	// ---------------------------------------------------------------------
	// Constructors --------------------------------------------------------
	// ---------------------------------------------------------------------

	/**
	 * Creates an instance of this object.
	 * @param parent a back pointer to the parent DeviceServiceAbstraction object
	 */
	protected POSPrinter4610EImp(DeviceServiceAbstraction parent)
			throws JposException {
		super(parent);
		final String methodName = "Constructor()";
		Tracer.trace(4, className, methodName, "Entry");
		Tracer.trace(4, className, methodName, "Exit");
	}

	// ---------------------------------------------------------------------
	// Methods -------------------------------------------------------------
	// ---------------------------------------------------------------------

	/**
	 * Opens the service and installs the Model E print data compiler.
	 * @param logicalName the logical name of this device.
	 * @param eventCallbacks the callbacks used to deliver events.
	 * @throws JposException to indicate JavaPOS-specific errors.
	 */
	public void open(String logicalName, EventCallbacks eventCallbacks)
			throws JposException {
		final String methodName = "open(" + logicalName + ")";
		Tracer.trace(4, className, methodName, "Entry");
		
		// The superclass open must run first because it sets up its own compiler. Assigning here
		// afterwards is what leaves the Model E compiler in place.
		super.open(logicalName, eventCallbacks);
		// replace the compiler set up by the superclass with the Model E one
		printDataCompiler = new POSPrinter4610EPOSSPrintDataCompiler((POSPrinterServiceState) getDeviceServiceState());
		
		Tracer.trace(4, className, "open()", "Exit");
	}

	/**
	 * Get and process dynamic capabilities.
	 * These capabilities reflect the options installed or attached to the physical device.
	 * @throws jpos.JposException if there is a serious error.
	 */
	public void processDynamicCapabilities() throws JposException {
  		final String methodName = "processDynamicCapabilities()";
		Tracer.trace(4, className, methodName, "Entry");
		
		// Base capabilities are processed first, so the color settings below override them instead
		// of being overwritten by them.
		super.processDynamicCapabilities();
		
		// see if user specified printer is in color mode
		JposEntryInfo jposEntryInfo = serviceState.getJposEntryInfo();
		if (jposEntryInfo != null) {
			// The colorMode entry property is optional. Integer.decode accepts decimal, 0x or #
			// hex, and leading-zero octal, so "2" and "0x2" both select color mode.
			String colorStr = (String) jposEntryInfo.getPropertyValue("colorMode");
			if (colorStr != null) {
				int colorInt = Integer.decode(colorStr).intValue();
				// 2 means color mode
				colorMode = (colorInt == 2);
			}
		}
		// colorMode stays false when there is no entry info or no colorMode property.
		Tracer.trace(4, className, methodName, "colorMode = " + colorMode);
		
		// update service state and IBM printer if color mode
		serviceState.setCapRec2Color(colorMode);
		// CapRec2Color is always written, so it is cleared again when color mode is off. The
		// receipt color capability and the device ioctl are only touched in color mode.
		if (colorMode) {
			// 3 is PTR_COLOR_PRIMARY (1) plus PTR_COLOR_CUSTOM1 (2), which matches the cartridge
			// values 1 and 2 that setRecCurrentCartridge accepts.
			serviceState.setCapRecColor(3);
			
			// set IBM printer to color mode
			try {
				PosArg[] inArgs = new PosArg[1];
				inArgs[0] = new PosArg("printColorMode", 1);
				
				// The same ioctl code 305 is used by setRecLetterQuality. Each call sends one
				// named PosArg with it.
				posDevice.ioctl(305, inArgs);
			} catch (PosException e) {
				// Device errors surface as JPOS_E_FAILURE, keeping the POSS message and cause.
				throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
			}
		}

		Tracer.trace(4, className, methodName, "Exit");
	}

	/**
	 * Get the printer fonts supported on this device.
	 * @return the poss printer fonts.
	 * @throws JposException if there is an error.
	 */
	protected PrinterFont[] getPrinterFonts() throws JposException {
		final String methodName = "getPrinterFonts()";
		Tracer.trace(4, className, methodName, "Entry");
	
		// set the fonts
		PrinterFont[] printerFonts = null;
		try {
			// The font table depends on the code page of the current character set. Any exception
			// here, including one from the lookup, goes through checkPrinterErrorCause and
			// createJposException.
			switch (ByteEncoder.getCodePage(serviceState.getCharacterSet())) {
				case 932:
				case 950:
				case 1381:
					// DBCS code pages 932, 950 and 1381
					printerFonts = new PrinterFont[8];
					// Receipt DBCS
					printerFonts[0] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 38, 576, 0x05, 0, 34);
					printerFonts[1] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 44, 576, 0x05, 0, 34);
					printerFonts[2] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 48, 576, 0x05, 0, 34);
					// Slip DBCS
					printerFonts[3] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 23, 474, 0x05, 0, 8);
					printerFonts[4] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 24, 474, 0x05, 0, 8);
					printerFonts[5] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 26, 474, 0x05, 0, 8);
					printerFonts[6] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 27, 474, 0x05, 0, 8);
					printerFonts[7] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 29, 474, 0x05, 0, 8);

					// The defaults are set only the first time a DBCS table is built, so later
					// calls do not undo line-char values the application has set since. 38 and 24
					// are exact entries in this table, so the prologue finds an exact font.
					if (!serviceStateReset) {
						// need to reset some defaults
						serviceState.setRecLineChars(38);
						serviceState.setSlpLineChars(24);
						serviceStateReset = true;
					}
					break;
				case 949:
				case 951:
				case 1088:
					// code pages 949, 951 and 1088
					printerFonts = new PrinterFont[2];
					printerFonts[0] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 38, 576, 0x01, 0, 34);
					printerFonts[1] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 43, 474, 0x01, 0, 8);

					// This is the same one-time reset. 38 and 43 match the receipt and slip
					// entries below.
					if (!serviceStateReset) {
						// need to reset some defaults
						serviceState.setRecLineChars(38);
						serviceState.setSlpLineChars(43);
						serviceStateReset = true;
					}
					break;
				default:
					// need single byte character set
					printerFonts = new PrinterFont[10];
					// Single-byte code pages change no line-char defaults. The entries need no
					// ordering, because the prologue picks, per station, an exact lineChars match
					// or else the smallest larger one.
					printerFonts[0] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 44, 576, 0x01, 0, 34);
					printerFonts[1] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 34, 576, 0x02, 0, 34);
					printerFonts[2] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 48, 576, 0x03, 0, 34);
					printerFonts[3] = new PrinterFont(POSPrinterConst.PTR_S_RECEIPT, 57, 576, 0x04, 0, 34);
					printerFonts[4] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 47, 474, 0x01, 0, 8);
					printerFonts[5] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 37, 474, 0x02, 0, 8);
					printerFonts[6] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 52, 474, 0x03, 0, 8);
					printerFonts[7] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 38, 384, 0x01, 0x01, 8);
					printerFonts[8] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 30, 384, 0x02, 0x01, 8);
					printerFonts[9] = new PrinterFont(POSPrinterConst.PTR_S_SLIP, 42, 384, 0x03, 0x01, 8);
					break;
			}
		} catch (Exception e) {
			checkPrinterErrorCause();
			throw createJposException(e);
		}
		Tracer.trace(4, className, methodName, "Exit");
		return printerFonts;
	}

	/**
	 * Pass the -recLetterQuality- property to the POSS PosPrinter object.
	 * @param  letterQuality Letter quality mode.
	 * @exception JposException with code JPOS_E_FAILURE if the printer could not be set.
	 */
	public synchronized void setRecLetterQuality(boolean letterQuality)
			throws JposException {
		final String methodName = "setRecLetterQuality(" + letterQuality + ")";
		Tracer.trace(4, className, methodName, "Entry");
		
		// set IBM printer quality mode
		try {
			// 1 means letter quality, 0 means draft quality
			PosArg[] inArgs = new PosArg[1];
			inArgs[0] = new PosArg("printQualityMode", letterQuality?1:0);
			
			// The ioctl runs before the state update, so a failure leaves RecLetterQuality
			// unchanged.
			posDevice.ioctl(305, inArgs);
		} catch (PosException e) {
			throw new JposException(JposConst.JPOS_E_FAILURE, e.getMessage(), e);
		}
		
		// ok, update service state and exit
		serviceState.setRecLetterQuality(letterQuality);
		Tracer.trace(4, className, "setRecLetterQuality()", "Exit");
	}

	/**
	 * Selects a supported receipt print station cartridge color
	 * @param  recCartridgeColor The desired receipt print station cartridge color
	 * @throws JposException with JPOS_E_ILLEGAL error code, if the specified value is not supported.
	 */
	public void setRecCurrentCartridge(int recCartridgeColor) throws JposException {
		// The value is validated, then stored. 1 is always accepted. 2 is accepted only in color mode; otherwise
		// case 2 falls through to default and throws JPOS_E_ILLEGAL, as any other value does.
		switch (recCartridgeColor) {
			case 1:
				break;
			case 2:
				// the second cartridge is only available in color mode
				if (colorMode)
					break;
			default:
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
		}
		serviceState.setRecCurrentCartridge(recCartridgeColor);
	}

	/**
	 * Get the write buffer size for this device
	 * @return size of write buffer in bytes.
	 */
	public int getWriteBufferSize() {
		final String methodName = "getWriteBufferSize()";
		Tracer.trace(4, className, methodName, "Entry");
		
		// The caller gets 8192 - 192 = 8000 bytes.
		int size = 8192;
		
		Tracer.trace(4, className, methodName + " = " + size, "Exit");
		return size - 192;	// the reported size is 192 bytes below the traced one
	}
}
