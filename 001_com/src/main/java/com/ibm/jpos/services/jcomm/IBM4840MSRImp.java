package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MSRParsedData;
import com.ibm.jpos.services.MSRServiceImp;
import com.ibm.jpos.services.MSRServiceState;
import com.ibm.jpos.services.poss.POSSMSRDataParser;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;
import com.ibm.poss.Errno;
import com.ibm.poss.Msr;
import com.ibm.poss.PosDef;

import java.io.ByteArrayInputStream;
import java.util.Enumeration;
import java.util.Hashtable;

import jpos.JposConst;
import jpos.JposException;
import jpos.MSRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * MSR service implementation for the IBM4840 MSR
 * attached over a serial connection.
 */
public class IBM4840MSRImp
	extends CommApiDeviceServiceImp implements MSRServiceImp, IBM4840MSREventListener, Errno, PosDef, Msr {

	private static final String className = "IBM4840MSRImp";


	/** Object that can access the state variables
	 * of the MSR.
	 */
	private MSRServiceState serviceState = null;


	/** The object on which events will be fired.
	 */
	private Object eventSource		= null;

	private CommApi4840MSRConnection	ibm4840MSRConnection		= null;

	/** Array of raw MSR data.
	 */
	private byte[] msrData = new byte[0];


    private int rs232MsrType;


	private static final char TRACKTYPE_A = 'A';
	private static final char TRACKTYPE_B = 'B';
	private static final char TRACKTYPE_C = 'C';

	private static final int TRACKENCODING_4BIT = 4;
	private static final int TRACKENCODING_6BIT = 6;
	private static final int TRACKENCODING_7BIT = 7;


	public static final int RS232_ISO_MSR  = 1;
	public static final int RS232_JUCC_MSR = 2;

	private static final String COM_PORT  = "COM2";
	private static final String BAUD_RATE = "19200";
	private static final String CONTROL_FLOW = "HARDWARE";

	protected IBM4840MSRImp(DeviceServiceAbstraction logicalDS)
		throws JposException {
		super(logicalDS);

		Tracer.trace(4, className, "IBM4840MSRImp()", "Entry");



		Tracer.trace(4, className, "IBM4840MSRImp.IBM4840MSRImp", "Exit");
	}

	/** Enables or disables an MSR from signaling DataEvents to the application.
	 * No action
	 * @param enabled - Indicates whether or not to enable the DataEvent
	 * message.
	 * @throws JposException - Used to signal error conditions to the
	 * application.
	 * @see jpos.MSR#setDataEventEnabled
	 */
	public void setDataEventEnabled(boolean enabled)
		throws JposException {
	}



	/**
	 * setAutoDisable - no action
	 *
	 * @param autoDisable
	 * @exception JposException
	 */
	public void setAutoDisable(boolean autoDisable)
		throws JposException {
	}


	/** Enables or disables data decoding by the MSR
	 * No action
	 * @param decodeData indicates whether or not to decode MSR data.
	 * @throws JposException - Used to signal error conditions
	 * to the application.
	 * @see jpos.MSR#setDecodeData
	 */
	public void setDecodeData(boolean decodeData)
		throws JposException {
	}


	/** Sets the error reporting type.
	 * No action
	 * @param errorReportingType - the error reporting type.
	 * @throws JposException - Used to signal error conditions to the
	 * application.
	 * @see jpos.MSR#setErrorReportingType
	 */
	public void setErrorReportingType(int errorReportingType)
		throws JposException {
	}



	/** Enables or disables parsing of decoded MSR data
	 * No action
	 * @param parseDecodeData - Option for parsing data.
	 * @throws JposException - Used to signal error conditions to the
	 * application.
	 * @see jpos.MSR#setParseDecodeData
	 */
	public void setParseDecodeData(boolean parseDecodeData)
		throws JposException {
	}


	/** Sets the tracks to read.
	 * No action
	 * @param tracksToRead - the tracks to read.
	 * @throws JposException - Used to signal error conditions to the
	 * application.
	 * @see jpos.MSR#setTracksToRead
	 */
	public void setTracksToRead(int tracksToRead)
		throws JposException {
	}



	/** Specifies whether or not stripe sentinels will be returned as
	 * part of the track data..
	 * @param transmitSentinels - option indicating whether stripe sentinels should
	 * be returned as part of the track data.
	 * @throws JposException - Used to signal error conditions to the
	 * application.
	 * @see jpos.MSR#setTransmitSentinels
	 */
	public void setTransmitSentinels(boolean transmitSentinels)
		throws JposException {
		// Turning sentinels off is always accepted. Turning them on needs the capability,
		// otherwise JposException 106 is thrown.
		if (transmitSentinels == false)
			serviceState.setTransmitSentinels(transmitSentinels);
		else if (transmitSentinels == true) {
			if (serviceState.getCapTransmitSentinels() == false)
				throw new JposException(JposConst.JPOS_E_ILLEGAL);
			else
				serviceState.setTransmitSentinels(transmitSentinels);
		}

	}

	/**
	 * Stores the raw MSR data of a DATA_AVAIL event and, if the device
	 * is enabled, posts an event container for it.
	 *
	 * @param ibm4840MSREvent
	 */
	public void IBM4840MSREventOccurred(IBM4840MSREvent ibm4840MSREvent) {


		Tracer.trace(4, className, "IBM4840MSREventOccurred",
						"entry: eventType = " + ibm4840MSREvent.getEventType());

		switch (ibm4840MSREvent.getEventType()) {
			// MSR data is available
			case 1 :
				Tracer.trace(4, className, "IBM4840MSREventOccurred",
								"DATA_AVAIL");


				// The container below reads msrData in its own constructor, inside the postEvent
				// argument. The buffer must therefore be replaced before posting. Exactly
				// getMsrDataLength bytes are kept.
				msrData = new byte[ibm4840MSREvent.getMsrDataLength()];
				System.arraycopy(ibm4840MSREvent.getMsrData(), 0,
										msrData, 0, ibm4840MSREvent.getMsrDataLength());

				break;
		}

		if (serviceState.getDeviceEnabled()) {
			try {
				Tracer.trace(4, className, "IBM4840MSREventOccurred",
								"EventContainer");
				// A failure while posting is traced and dropped, so that swipe raises no event.
				getEventQueueManager().postEvent(new POSSMSREventContainer());
			} catch (Exception e) {
				Tracer.trace(4, className, "IBM4840MSREventOccurred",
								"Exception");
			}
		}

		Tracer.trace(4, className, "IBM4840MSREventOccurred",
						"exit");
	}

	/** Allocates class variables used to control the MSR operation.
	 * @param logicalName - Name of the device within the JavaPOS system to open.
	 * @param eventCallbacks - Class used to signal events asynchronously to the application.
	 * @throws JposException - Thrown if unable to open the device.
	 * @see jpos.MSR#open
	 */

    public void open(String logicalName, EventCallbacks eventCallbacks)
        throws JposException {

		Tracer.trace(4,
        			className, "open()", "Entry");

        // Properties starting with "comm" are stored with that prefix removed. For example,
        // "commBaudRate" becomes "BaudRate".
        Hashtable posResourceHash = super.getPosResourceHashtable();

        try {
			if (getJposEntry() != null) {
                String strRegistryPrepend = "";
				Object objPropValue = null;



				String[] paramScopes =
				{
					"comm"
				};

				for (int i = 0; i < paramScopes.length; ++i) {
					for (Enumeration e = getJposEntry().getPropertyNames(); e.hasMoreElements();) {
						String strPropName = (String) e.nextElement();
						if (strPropName.startsWith(paramScopes[i])) {
							objPropValue = getJposEntry().getPropertyValue(strPropName);
							posResourceHash.put(strPropName.substring(paramScopes[i].length(),
								strPropName.length()), objPropValue);
						}
					}							
				}
            }
        }
        catch (Exception e) {
			Tracer.trace(
			1,
			className,
			"open()",
			"JposEntry Exception is " + e);
			// Any failure while reading the registry entry turns into JposException 111.
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}

		if (posResourceHash.containsKey("ComPort")) {
			comPort = posResourceHash.get("ComPort").toString();
		}

		if (posResourceHash.containsKey("BaudRate")) {
			baudRate = posResourceHash.get("BaudRate").toString();
		}

		// FlowControl wins when both FlowControl and ControlFlow are present.
		if (posResourceHash.containsKey("FlowControl")) {
			flowControl = posResourceHash.get("FlowControl").toString();
		}
		else if (posResourceHash.containsKey("ControlFlow")) {
			flowControl = posResourceHash.get("ControlFlow").toString();
		}

		Tracer.trace(4, className,
					" ", " Finished scanning JposEntry -  comPort:" + comPort + ", " +
							" baudRate:" + baudRate + ", " +
							" flowControl:" + flowControl);

		// serviceState and eventSource are only set here. Event handling and setTransmitSentinels
		// depend on open having run first.
		serviceState = (MSRServiceState) getDeviceServiceState();
		eventSource = eventCallbacks.getEventSource();

		try {
			Tracer.trace(4, className,
					" ", " Calling open -  comPort:" + comPort + ", " +
							" baudRate:" + baudRate + ", " +
							" flowControl:" + flowControl);

			// 8 data bits, 1 stop bit, no parity
			ibm4840MSRConnection = (CommApi4840MSRConnection) CommApi4840MSRConnection.open(comPort,
				new Integer(baudRate), flowControl,
				8,
				1,
				0);

			Tracer.trace(4, className,
					" ", " Add to listener vector");

			// The listener list is static on the connection class, not tied to this connection
			// instance.
			CommApi4840MSRConnection.addEventListener(this);
		}
		catch (Exception e) {
			Tracer.trace(1, className, "open", "exception is " + e);
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}

		Tracer.trace(4,
			className, "open()", "Exit");
    }


    /**
     * close
     *
     * @exception JposException
     */
    public synchronized void close()
        throws JposException {
		Tracer.trace(4, className, "close()", "Entry");

		try {
			Tracer.trace(4, className,
					" ", " Remove from listener vector");

			// The listener is removed before the port closes, so no event arrives once the
			// connection is null. Any exception is reported as a JposException, and super.close()
			// always runs.
			CommApi4840MSRConnection.removeEventListener(this);

			if (ibm4840MSRConnection != null)
				ibm4840MSRConnection.close();
			ibm4840MSRConnection = null;
		}
		catch (Exception e) {
			Tracer.trace(1, className, "close", "exception is " + e);
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
		finally {
			super.close();
		}

		Tracer.trace(
			4,
			className,
			"close()",
			"Exit");
    }



	/**
	 * clearInput - no action
	 *
	 * @exception JposException
	 */
	public void clearInput()
		throws JposException {
	}


	/**
	 * deleteImp
	 *
	 * @exception JposException
	 */
	public synchronized void deleteImp()
		throws JposException {
		super.deleteImp();
	}




	protected int getMSRType() {

        return rs232MsrType;
    }

    protected void setMSRType(int rs232MsrType) {

        this.rs232MsrType = rs232MsrType;
    }

	protected CommApiDeviceConnection getDeviceConnection() {
		// Null before open and after close.
		return ibm4840MSRConnection;
	}


	/**
	 * inner class to create a POSS Event Container
	 *
	 * The event container is passed to the
	 * getEventQueueManager().postEvent() to fire the
	 * event asynchronously.
	 */


	private class POSSMSREventContainer implements JposEventContainer, MSRConst, MSRParsedData {

		/**
		 * Track 1 stays type C unless a first byte of '!' or '"' proves otherwise.
		 */
		private char track1Type = TRACKTYPE_C;

		private int track1Encoding = TRACKENCODING_6BIT;
		private int track2Encoding = TRACKENCODING_4BIT;
		private int track3Encoding = TRACKENCODING_4BIT;


		/* utility objects local to POSSMSREventContainer */
		private POSSMSRDataParser msrDataParser = null;


		/* fields of the response event container */

		private JposEvent                  jposEvent = null;

		/**
		 * Copied once at construction, so a later change does not affect a container already
		 * built.
		 */
		private int                        errorReportingType = 0;


		/** Contents of the Account Number field.
		 * @see jpos.MSR#getAccountNumber
		 */
		private String                    accountNumber = "";

		/** Contents of the Expiration Date field.
		 * @see jpos.MSR#getExpirationDate
		 */
		private String                    expirationDate = "";

		/** Contents of the First Name field.
		 * @see jpos.MSR#getFirstName
		 */
		private String                    firstName = "";

		/** Contents of the Middle Initial field.
		 * @see jpos.MSR#getMiddleInitial
		 */
		private String                    middleInitial = "";

		/** Contents of the Service Code field.
		 * @see jpos.MSR#getServiceCode
		 */
		private String                    serviceCode = "";

		/** Contents of the Suffix field.
		 * @see jpos.MSR#getSuffix
		 */
		private String                    suffix = "";

		/** Contents of the Surname field.
		 * @see jpos.MSR#getSurname
		 */
		private String                    surname = "";

		/** Contents of the Title field.
		 * @see jpos.MSR#getTitle
		 */
		private String                    title = "";

		/** Track 1 data.
		 * @see jpos.MSR#getTrack1Data
		 */
		private byte[]                    track1Data = new byte[0];

		/** Discretionary Data from Track 1.
		 * @see jpos.MSR#getTrack1DiscretionaryData
		 */
		private byte[]					 track1DiscretionaryData = new byte[0];

		/** Track 2 data.
		 * @see jpos.MSR#getTrack2Data
		 */
		private byte[]					 track2Data = new byte[0];

		/** Discretionary Data from Track 2.
		 * @see jpos.MSR#getTrack2DiscretionaryData
		 */
		private byte[]					 track2DiscretionaryData = new byte[0];

		private byte[]					 track3Data = new byte[0];
		private byte[]					 trackJData = new byte[0];


		public String getAccountNumber() {
			return accountNumber ;
		}

		public String getExpirationDate() {
			return expirationDate ;
		}

		public String getFirstName() {
			return firstName ;
		}

		public String getMiddleInitial() {
			return middleInitial ;
		}

		public String getServiceCode() {
			return serviceCode ;
		}

		public String getSuffix() {
			return suffix ;
		}

		public String getSurname() {
			return surname ;
		}

		public String getTitle() {
			return title ;
		}


		public byte[] getTrack1DiscretionaryData() {
			return track1DiscretionaryData;
		}

		public byte[] getTrack2DiscretionaryData() {
			return track2DiscretionaryData;
		}


		public void setAccountNumber(String accountNumber) {
			this.accountNumber = accountNumber;
		}

		public void setExpirationDate(String expirationDate) {
			this.expirationDate = expirationDate;
		}

		public void setFirstName(String firstName) {
			this.firstName = firstName;
		}

		public void setMiddleInitial(String middleInitial) {
			this.middleInitial = middleInitial;
		}

		public void setServiceCode(String serviceCode) {
			this.serviceCode = serviceCode;
		}

		public void setSuffix(String suffix) {
			this.suffix = suffix;
		}

		public void setSurname(String surname) {
			this.surname = surname;
		}

		public void setTitle(String title) {
			this.title = title;
		}


		public void setTrack1DiscretionaryData(byte[] data) {
			track1DiscretionaryData = data;
		}

		public void setTrack2DiscretionaryData(byte[] data) {
			track2DiscretionaryData = data;
		}



		/*******************************************************
		 * constructor
		 */
		public POSSMSREventContainer() {
			// default error handling
			int errorLocus = 2;
			// Every ErrorEvent built by this container uses these same locus and response values.
			int errorResponse = 12;

			Tracer.trace(4, className,
				"$POSSMSREventContainer.constructor: ", "Entry");
			int i = 0, k;
			int tracksToRead = 0;

			try {
				

				int trackIndex = 0;

				// get the tracks to read from service state

				errorReportingType = serviceState.getErrorReportingType();

				// Values 1 to 15 pass through unchanged. Any other value leaves
				// the mask at 0, so no track is copied and the empty-data check below produces an
				// ErrorEvent.
				switch (serviceState.getTracksToRead()) {
					case 1:
						tracksToRead = 1;
						break;
					case 2:
						tracksToRead = 2;
						break;
					case 3:
						tracksToRead = 3;
						break;
					case 4:
						tracksToRead = 4;
						break;
					case 5:
						tracksToRead = 5;
						break;
					case 6:
						tracksToRead = 6;
						break;
					case 7:
						tracksToRead = 7;
						break;
					case 8:
						tracksToRead = 8;
						break;
					case 9:
						tracksToRead = 9;
						break;
					case 10:
						tracksToRead = 10;
						break;
					case 11:
						tracksToRead = 11;
						break;
					case 12:
						tracksToRead = 12;
						break;
					case 13:
						tracksToRead = 13;
						break;
					case 14:
						tracksToRead = 14;
						break;
					case 15:
						tracksToRead = 15;
						break;
				}

				Rs232MsrDataHdr dataHdr = null;
				short length;
				int track;
				boolean trackError;

				// all track data is in the msrData buffer,
				// have to package it

				for (i = 0; i < 3; i++) {

					// Exactly three headers are read, each starting at trackIndex. If msrData is
					// too short for a header or for a copy, the exception lands in the catch block
					// below and yields an ErrorEvent.
					dataHdr = new Rs232MsrDataHdr(msrData, trackIndex);

					track = dataHdr.getTrack();
					length = dataHdr.getLength();
					trackError = dataHdr.getTrackError();

					switch (track) {
						case 1:
							Tracer.trace(4, className + "$POSSMSREventContainer",
							"POSSMSREventContainer()", "Track type: PosTRACK_1");
							break;
						case 2:
							Tracer.trace(4, className + "$POSSMSREventContainer",
							"POSSMSREventContainer()", "Track type: PosTRACK_2");
							break;
						case 4:
							Tracer.trace(4, className + "$POSSMSREventContainer",
							"POSSMSREventContainer()", "Track type: PosTRACK_3");
							break;
						case 8:
							Tracer.trace(4, className + "$POSSMSREventContainer",
							"POSSMSREventContainer()", "Track type: PosTRACK_J");
							break;
					}

					// Track codes are single bits: 1, 2, 4 for track 3, and 8 for track J. Data is
					// copied only when that bit is in the requested mask, and only when the track
					// has no error and its length is above zero.
					if ((track & tracksToRead) != 0) {
						if (!trackError) {

							// track was read
							if (length > 0) {
								switch (track) {
									case 1:
										track1Data = new byte[length];
										// Track bytes start one byte past the header position. The
										// header itself supplies the index of the next header.
										System.arraycopy(msrData, trackIndex + 1, track1Data, 0, length);
										Tracer.trace(4, className, " ",
														"track1Data length: " + track1Data.length);
										break;
									case 2:
										track2Data = new byte[length];
										System.arraycopy(msrData, trackIndex + 1, track2Data, 0, length);
										Tracer.trace(4, className, " ",
														"track2Data length: " + track2Data.length);
										break;
									case 4:
										track3Data = new byte[length];
										System.arraycopy(msrData, trackIndex + 1, track3Data, 0, length);
										Tracer.trace(4, className, " ",
														"track3Data length: " + track3Data.length);
										break;
									case 8:
										trackJData = new byte[length];
										System.arraycopy(msrData, trackIndex + 1, trackJData, 0, length);
										Tracer.trace(4, className, " ",
														"trackJData length: " + trackJData.length);
										break;
								}
							}
						}
						else {
							Tracer.trace(4, className, " ",
									 "Read Error on requested track: " + i);

							// This would be an MSR "READ" error which
							// would be indicated as an ErrorEvent
							jposEvent = new ErrorEvent(eventSource, 111, 0, errorLocus, errorResponse);
							// With error reporting type 0, one bad requested track discards every
							// track read so far and stops the loop. With other types, reading goes
							// on and good tracks are kept alongside the ErrorEvent.
							if (errorReportingType == 0) {
								// make sure all track data are cleared out
								if (track1Data.length != 0) {
									track1Data = new byte[0];
								}
								if (track2Data.length != 0) {
									track2Data = new byte[0];
								}
								if (track3Data.length != 0) {
									track3Data = new byte[0];
								}
								if (trackJData.length != 0) {
									trackJData = new byte[0];
								}
								// break out of the track reading loop
								break;
							}
						}
					}

					// get next track index
					trackIndex = dataHdr.getTrackIndex();

				}   // end on i

				// check if no tracks were available
				if ((jposEvent == null) &&
						(track1Data.length == 0) &&
						(track2Data.length == 0) &&
						(track3Data.length == 0) &&
						(trackJData.length == 0)) {
					// A swipe with no error but no requested data is still reported as an error,
					// never as an empty DataEvent.
					jposEvent = new ErrorEvent(eventSource, 111, 0, errorLocus, errorResponse);
				}

				// If there is track data
				// Try to fetch the track type from
				// the first track data byte
				if (track1Data.length > 0) {
					// The track type is taken from the raw first byte, before the 6-bit shift
					// further down changes it. '!' gives A and '"' gives B, but any byte with a
					// bit of 0xC0 set forces C. Moving this after the decode step would change the
					// result.
					switch (track1Data[0]) {
						case '!':
							track1Type = TRACKTYPE_A;
							// find track byte with (0xC0)
							for (i = track1Data.length - 1; i >= 0; i--) {
								if ((track1Data[i] & 0xC0) != 0) {
									track1Type = TRACKTYPE_C;
									break;
								}
							}
							break;
						case '"':
							track1Type = TRACKTYPE_B;
							// find track byte with (0xC0)
							for (i = track1Data.length - 1; i >= 0; i--) {
								if ((track1Data[i] & 0xC0) != 0) {
									track1Type = TRACKTYPE_C;
									break;
								}
							}
							break;
						default:
							track1Type = TRACKTYPE_C;
							break;
					}
				}

				if (serviceState.getDecodeData()) {

					// Check each of the tracks for encoding
					Tracer.trace(4, className, "POSSMSREventContainer",
									"POSSMSREventContainer");
					Tracer.trace(4, className, "POSSMSREventContainer",
									"track1Data.length: " + track1Data.length);

					if (track1Data.length > 0) {
						// initially assume 6bit
						track1Encoding = TRACKENCODING_6BIT;

						// find track byte with (0xC0)
						for (k = 0, i = track1Data.length; k < i; k++) {
							// Data counts as 6-bit only if no byte uses bit 6 or 7 and it starts
							// with '!' or '"'. Anything else is left as 7-bit and not shifted.
							if ((track1Data[k] & 0xC0) != 0) {
								track1Encoding = TRACKENCODING_7BIT;
								break;
							}
						}

						// if still 6bit, check to see
						// if byte 0 of track is '!' or '"'
						// start sentinels
						if (
							track1Encoding == TRACKENCODING_6BIT &&
								track1Data[0] != '!' &&
								track1Data[0] != '"') {
							track1Encoding = TRACKENCODING_7BIT;
						}

						// shift 6bit encoded data by 32
						if (track1Encoding == TRACKENCODING_6BIT) {
							for (k = 0, i = track1Data.length; k < i; k++) {
								// A 6-bit byte is lifted by 32 into printable range. For example,
								// the start sentinel '!' (0x21) becomes 0x41.
								track1Data[k] += 32;
							}
						}
					}

					// initially assume 4bit
					track2Encoding = TRACKENCODING_4BIT;

					// find track byte with (0xF0)
					for (k = 0, i = track2Data.length; k < i; k++) {
						// A set high nibble in any byte means the track already holds characters,
						// so no shift is applied.
						if ((track2Data[k] & 0xF0) != 0) {
							track2Encoding = TRACKENCODING_7BIT;
							break;
						}
					}

					// shift 4bit encoded data by 48
					// +48 ensures its not a control character
					if (track2Encoding == TRACKENCODING_4BIT) {
						for (k = 0, i = track2Data.length; k < i; k++) {
							// A 4-bit byte is lifted by 48 onto the digits. For example, 0x05
							// becomes 0x35, which is '5'. Track 2 has no length guard because an
							// empty array simply skips both loops.
							track2Data[k] += 48;
						}
					}

					if (track3Data.length > 0) {
						// initially assume 4bit
						track3Encoding = TRACKENCODING_4BIT;

						// find track byte with (0xF0)
						for (k = 0, i = track3Data.length; k < i; k++) {
							if ((track3Data[k] & 0xF0) != 0) {
								track3Encoding = TRACKENCODING_7BIT;
								break;
							}
						}

						// shift 4bit encoded data by 48
						// +48 ensures its not a control character
						if (track3Encoding == TRACKENCODING_4BIT) {
							for (k = 0, i = track3Data.length; k < i; k++) {
								track3Data[k] += 48;
							}
						}
					}
				}


				// The parser sees the bytes after the decode step, so this must stay after it.
				// Only tracks 1 and 2 are parsed. One parser instance is reused through ReInit for
				// track 2 when track 1 already created it.
				if (serviceState.getParseDecodeData() == true) {
					// initialize the msr data parser
					// and do the parsing

					if (track1Data.length > 0) {
						// get track 1
						msrDataParser = new POSSMSRDataParser(new ByteArrayInputStream(track1Data));
						msrDataParser.start(1, this);
					}

					if (track2Data.length > 0) {
						// get track 2
						if (msrDataParser == null) {
							msrDataParser = new POSSMSRDataParser(new ByteArrayInputStream(track2Data));
						}
						else {
							msrDataParser.ReInit(new ByteArrayInputStream(track2Data));
						}
						msrDataParser.start(2, this);
					}

				} // initialize parser

				// if the event object is not an
				// ErrorEvent, set its value
				if (jposEvent == null) {
					// The event status packs three lengths, each cut to 8 bits. The low byte holds
					// the track J length when J has data and the track 1 length otherwise, the
					// next byte holds track 2 and the third holds track 3. For example, track 1 =
					// 76 and track 2 = 37 give 76 | 37 << 8 = 9548. A length above 255 wraps, so
					// 300 is reported as 44.
					int data = 0;
					if (trackJData.length > 0) {
						data = trackJData.length & 0xFF;
					}
					else {
						data = track1Data.length & 0xFF;
					}

					data |= track2Data.length << 8 & 0xFF00;
					data |= track3Data.length << 16 & 0xFF0000;

					// create the event object
					Tracer.trace(4, className, className + "$POSSMSREventContainer:",
									" new DataEvent");
					jposEvent = new DataEvent(eventSource, data);
				}


			}
			catch (Exception exp) {
				// set a failure event
				Tracer.trace(4, className,
					"$POSSMSREventContainer.constructor: ", "Exception");

				// This would be an MSR "System" error which
				// would be indicated as an ErrorEvent
				jposEvent = new ErrorEvent(eventSource, 111, 0, errorLocus, errorResponse);
				if (errorReportingType == 0) {
					// make sure all track data are cleared out
					track1Data = new byte[0];
					track2Data = new byte[0];
					track3Data = new byte[0];
					trackJData = new byte[0];
					accountNumber = "";
					expirationDate = "";
					firstName = "";
					middleInitial = "";
					serviceCode = "";
					suffix = "";
					surname = "";
					title = "";
					track1Data = new byte[0];
				    track1DiscretionaryData = new byte[0];
					track2Data = new byte[0];
				    track2DiscretionaryData = new byte[0];
					track3Data = new byte[0];
					trackJData = new byte[0];
				}
			}
			finally {
				// The device is left enabled after an ErrorEvent, when no event was built, or when
				// AutoDisable is off. It is disabled only after a DataEvent with AutoDisable on.
				synchronized (serviceState) {
					// Automatically disable service if the AutoDisable
					// property is true.
					// If the event being fired is an ErrorEvent
					// then don't attempt to disable the Msr.
					if ((jposEvent == null) ||
							(jposEvent instanceof ErrorEvent) ||
							(! serviceState.getAutoDisable())) {
						serviceState.setDeviceEnabled(true);
					}
					else {
						serviceState.setDeviceEnabled(false);
					}
				}

			} // end try of exp

			Tracer.trace(4, className,
				"$POSSMSREventContainer.constructor: ", "Exit");


			// error event consulted by doneFiring()
			errorEvent = new ErrorEvent(eventSource, 111, 0, errorLocus, errorResponse);
		}


		/***************************************************
		 * JposEventContainer.prepareToFire()
		 */

		public void prepareToFire() {
			Tracer.trace(4, className,
				"$POSSMSREventContainer.prepareToFire(): ", "Entry");

			// Update the service state variables with the
			// parsed data
			if (jposEvent instanceof ErrorEvent &&
					errorReportingType == 0) {
				// don't copy track data to serviceState
			}
			else {
				// Failures while copying into the service state are ignored, so a partial update
				// can remain.
				try {
					serviceState.setAccountNumber(accountNumber);
					serviceState.setExpirationDate(expirationDate);
					serviceState.setFirstName(firstName);
					serviceState.setMiddleInitial(middleInitial);
					serviceState.setServiceCode(serviceCode);
					serviceState.setSuffix(suffix);
					serviceState.setSurname(surname);
					serviceState.setTitle(title);
					serviceState.setTrack1Data(track1Data);
					serviceState.setTrack1DiscretionaryData(track1DiscretionaryData);
					serviceState.setTrack2Data(track2Data);
					serviceState.setTrack2DiscretionaryData(track2DiscretionaryData);

					serviceState.setTrack3Data(track3Data);
					serviceState.setTrack4Data(trackJData);
				} catch (Exception e) {
				}
			}

			Tracer.trace(4, className, className + "$POSSMSREventContainer.prepareToFire:", " Exit ");

		}

		/****************************************************
		 * JposEventContainer.DoneFiring()
		 */

		private ErrorEvent errorEvent ;

		public void doneFiring() {
			Tracer.trace(4, className,
				"$POSSMSREventContainer.DoneFiring()" + errorEvent.getErrorResponse(), "Entry");

			switch (errorEvent.getErrorResponse()) {
				// For response 12, the state is set to 2 before input is cleared. Errors from
				// either step are ignored.
				case 12:
					try {
						serviceState.setState(2);
						clearInput();
					}
					catch(Exception e) {
					}
					break;
				case 13:
					try {
						// For response 13, input is cleared only when the locus is 2.
						if (errorEvent.getErrorLocus() == 2) {
							clearInput();
							serviceState.setState(2);
						}
					}
					catch(Exception e) {
					}
					break;
				default:
					break;

			} // end switch

			Tracer.trace(4, className,
				"$POSSMSREventContainer.doneFiring()", "Exit");
		} // end done firing

		/***************************************************
		 * JposEventContainer.getJposEvent()
		 */

		public JposEvent getJposEvent() {
			Tracer.trace(4, className, className + "$POSSMSREventContainer.getJposEvent:", " Entry");

			Tracer.trace(4, className, className + "$POSSMSREventContainer.getJposEvent:", " Exit");

			return(jposEvent) ;
		}




	} // end inner class POSSMSREventContainer

} // end class
