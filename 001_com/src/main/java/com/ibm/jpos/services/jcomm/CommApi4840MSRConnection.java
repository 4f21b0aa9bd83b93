package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import java.io.IOException;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class extends CommApiDeviceConnection to support JPOS device
 * specific operations.
 */
class CommApi4840MSRConnection extends CommApiDeviceConnection implements SerialPortEventListener, JposConst {

	private static String className = "CommApi4840MSRConnection";
	/**
	 * Static and shared by all MSR connections. addEventListener keeps it free of duplicates.
	 */
	static Vector ibm4840MSREventListenerVector = new Vector();

	/**
	 * 0 means no partial track is held. 1 means a start sentinel was seen and MSRData holds bytes
	 * awaiting an end sentinel.
	 */
	private int MSRState = 0;
	private static int MSRDataLenght = 0;
	private byte[] MSRData = new byte[0];

	protected CommApi4840MSRConnection(String portName, int baudRate, String controlFlow, int dataBits, int stopBits, int parity) throws JposException {
		super(portName, baudRate, controlFlow, dataBits, stopBits, parity);

		Tracer.trace(4, className, " ", " constructor -  portName:" + portName + ", " + " baudRate:" + baudRate + ", " + " controlFlow:" + controlFlow + " dataBits:" + dataBits + " stopBits:" + stopBits + " parityBits:" + parity);

		try {
			// javax.comm allows one listener per port, so a second registration surfaces as
			// JPOS_E_FAILURE.
			getSerialPort().addEventListener(this);

		} catch (TooManyListenersException e) {
			throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
		}

		getSerialPort().notifyOnFramingError(true);

		getSerialPort().notifyOnOverrunError(true);

		getSerialPort().notifyOnParityError(true);

		getSerialPort().notifyOnDSR(true);

		getSerialPort().notifyOnCTS(true);

		getSerialPort().notifyOnDataAvailable(true);

	}

	/**
	  * factory method...
	  * This method will attempt to a connection that has already been opened. If one cannot
	  * be found then a new connection is created.
	  * 
	  * 
	  * @param portName portName of the serial port (e.g.: COM1)
	  * @param baudRate the baud rate in use
	  * @param flowControl software or hardware flow control
	  * @param dataBits number of data bits
	  * @param stopBits number of stop bits
	  * @param parityBits type of parity
	  *
	  * @exception jpos.JposException
	  */

	public static synchronized CommApiDeviceConnection open(String portName, int baudRate, String flowControl, int dataBits, int stopBits, int parityBits) throws JposException {

		Tracer.trace(4, className, "open ", " Entry -  portName:" + portName + ", " + " baudRate:" + baudRate + ", " + " flowControl:" + flowControl + ", " + " dataBits:" + dataBits + ", " + " stopBits:" + stopBits + ", " + " parityBits:" + parityBits);
		CommApiDeviceConnection connection = null;

		synchronized (commApiDeviceConnectionVector) {
			for (Enumeration e = commApiDeviceConnectionVector.elements(); e.hasMoreElements();) {
				connection = (CommApiDeviceConnection) e.nextElement();
				if (connection.getPortName().equals(portName)) {

					// A port already open for another connection type cannot be shared, so the
					// open fails with JPOS_E_NOHARDWARE.
					if (!(connection instanceof CommApi4840MSRConnection)) {
						Tracer.trace(4, className, "open() ", "Exception:" + "JPOS_E_NOHARDWARE");
						throw new JposException(JPOS_E_NOHARDWARE);
					} else {
						// Reuse keeps all serial settings of the first open, and the arguments of
						// this call are ignored.
						connection.incrementOpenCount();
						break;
					}
				} else {
					connection = null;
				}
			}
			if (connection == null) {
				Tracer.trace(4, className, "open() ", "Make a CommApi4840MSRConnection");
				connection = new CommApi4840MSRConnection(portName, baudRate, flowControl, dataBits, stopBits, parityBits);
				commApiDeviceConnectionVector.addElement(connection);
			}
		}
		Tracer.trace(4, className, "Open() ", " Exit ");
		return connection;
	}

	/**
		 * add a MSR event listener
		 * @param listener IBM4840MSREventListener to add
		 */
	static void addEventListener(IBM4840MSREventListener listener) {
		// contains uses equals, so equal listeners are registered once.
		if (!ibm4840MSREventListenerVector.contains(listener)) {
			ibm4840MSREventListenerVector.addElement(listener);
			Tracer.trace(2, className, "addEventListener", "number of listeners = " + ibm4840MSREventListenerVector.size());
		}
		Tracer.trace(4, className, "addEventListener", "Exit");
	}
	/**
		 * remove a MSR event listener
		 * @param listener IBM4840MSREventListener to remove
		 */
	static void removeEventListener(IBM4840MSREventListener listener) {
		ibm4840MSREventListenerVector.removeElement(listener);
		Tracer.trace(2, className, "removeEventListener", "number of listeners = " + ibm4840MSREventListenerVector.size());
		Tracer.trace(4, className, "removeEventListener", "Exit");

	}

	/**
	 * SerialPortEventListener method...
	 * listen for DATA_AVAILABLE and fire it...
	 */
	public void serialEvent(SerialPortEvent event) {

		byte[] readBuffer = new byte[0];
		int availableBytes = 0;

		Tracer.trace(4, className, "serialEvent", "Entry");
		switch (event.getEventType()) {
			case SerialPortEvent.BI :
			Tracer.trace(3, className, "serialEvent()", "BI received");
			break;
			case SerialPortEvent.OE :
			Tracer.trace(3, className, "serialEvent()", "OE received");
			break;
			case SerialPortEvent.FE :
			Tracer.trace(3, className, "serialEvent()", "FE received");
			break;
			case SerialPortEvent.PE :
			Tracer.trace(3, className, "serialEvent()", "PE received");
			break;
			case SerialPortEvent.CD :
			Tracer.trace(3, className, "serialEvent()", "CD received");
			break;
			case SerialPortEvent.CTS :
			Tracer.trace(3, className, "serialEvent()", "CTS received");
			break;
			case SerialPortEvent.DSR :
			Tracer.trace(3, className, "serialEvent()", "DSR received");
			break;
			case SerialPortEvent.RI :
			Tracer.trace(3, className, "serialEvent()", "RI received");
			break;
			case SerialPortEvent.OUTPUT_BUFFER_EMPTY :
			Tracer.trace(3, className, "serialEvent()", "OUTBUF_EMPTY received");
			break;
			case SerialPortEvent.DATA_AVAILABLE :

			Tracer.trace(3, className, "serialEvent()", "DATA_AVAIL received");
			// give the device time to send the rest of the data
			try {
				// This blocks the event thread for 350 ms on every DATA_AVAILABLE. Bytes arriving
				// later are appended through the MSRState == 1 path.
				Thread.sleep(350);
			} catch (InterruptedException ie) {
			}
			try {
				availableBytes = getInputStream().available();
				// Returning here means processIncommingDeviceMessage never sees an empty buffer,
				// which its readBuffer[0] check relies on.
				if (availableBytes <= 0) {
					Tracer.trace(3, className, "serialEvent()", "input stream is empty!");
					return;
				}
				readBuffer = new byte[availableBytes];
				for (int x = 0; x < readBuffer.length; x++) {
					readBuffer[x] = (byte) getInputStream().read();
				}
			} catch (IOException ex) {
				// On a read error the partial buffer is discarded and MSRState is reset.
				Tracer.trace(4, className, "serialEvent()", "*** IOException");
				MSRState = 0;
				return;
			}
			processIncommingDeviceMessage(readBuffer, event.getEventType());

		}
	}
	/**
	 * Assembles a track message across reads. Example: "%B12" arrives and state becomes 1, then
	 * "34?" arrives, MSRData becomes "%B1234?" and one event fires with all 7 bytes. In state 0, a
	 * buffer not starting with %, ;, + or E is dropped.
	 */
	private void processIncommingDeviceMessage(byte[] readBuffer, int eventType) {
		// check for a start sentinel
		int length = readBuffer.length;
		Tracer.trace(4, className, "processIncommingDeviceMessage()", "entry");
		if (MSRState == 0) {
			//currently not holding any data....so check for start sentinel % ; + or E
			if ((readBuffer[0] == '%') || (readBuffer[0] == ';') || (readBuffer[0] == '+') || (readBuffer[0] == 'E')) {

				Tracer.trace(4, className, "processIncommingDeviceMessage()", "Hold in buffer");
				MSRData = new byte[length];
				System.arraycopy(readBuffer, 0, MSRData, 0, length);
				// 'E' counts as both start and end sentinel, so a single-byte "E" fires at once.
				if (MSRData[length - 1] == '?' || MSRData[length - 1] == 'E') {
					// got end sentinel ?
					fireEvent(new IBM4840MSREvent(this, eventType, MSRData));
					MSRState = 0;
				} else {
					Tracer.trace(4, className, "processIncommingDeviceMessage()", "Wait for more data");
					MSRState = 1;
				}
			} else {
				Tracer.trace(4, className, "processIncommingDeviceMessage", "data with-out start sentinel!!!");
				MSRState = 0;
			}
		} else if (MSRState == 1) {
			// Bytes are appended without a start-sentinel check, and state stays 1 until a buffer
			// ends with '?' or 'E'.
			byte[] newMSRData = new byte[length + MSRData.length];
			System.arraycopy(MSRData, 0, newMSRData, 0, MSRData.length);
			System.arraycopy(readBuffer, 0, newMSRData, MSRData.length, length);
			MSRData = newMSRData;
			if (MSRData[MSRData.length - 1] == '?' || MSRData[MSRData.length - 1] == 'E') {
				// got end sentinel ?
				fireEvent(new IBM4840MSREvent(this, eventType, MSRData));
				MSRState = 0;
			}
		}
		Tracer.trace(4, className, "processIncommingDeviceMessage()", "exit");
	}
	/**
		 * fire an event...
		 * @param myEvent IBM4840MSREvent to fire
		 */
	private void fireEvent(IBM4840MSREvent myEvent) {

		Tracer.trace(4, className, "fireEvent()", "entry");
		synchronized (ibm4840MSREventListenerVector) {
			for (int index = 0; index < ibm4840MSREventListenerVector.size(); index++) {
				IBM4840MSREventListener l = (IBM4840MSREventListener) ibm4840MSREventListenerVector.elementAt(index);
				l.IBM4840MSREventOccurred(myEvent);
			}
		}
		Tracer.trace(4, className, "fireEvent()", "exit");
	}

	/**
	  * Always reports the MSR connection as online.
	  */
	public boolean isOnline() {
		// Overrides the DSR test of the base class. The base constructor calls isOnline, so MSR
		// ports open and write even with DSR low.
		boolean answer = true;

		Tracer.trace(4, className, "isOnline()", "Entry");
		Tracer.trace(4, className, "isOnline()", "Exit: " + (answer ? "true" : "false"));

		return answer;
	}

}
