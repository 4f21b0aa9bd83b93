package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import java.io.IOException;
import java.io.InputStream;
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
class CommApi4840LineDisplayConnection extends CommApiDeviceConnection implements SerialPortEventListener, JposConst {

	/**
	 * Static, so every connection of this class delivers its events to every listener, whatever
	 * port that listener's device uses.
	 */
	private static Vector ibm4840CDEventListenerVector = new Vector();

	private byte statusByte;

	private static String className = "CommApi4840LineDisplayConnection";

	protected CommApi4840LineDisplayConnection(String portName, int baudRate, String controlFlow, int dataBits, int stopBits, int parity) throws JposException {
		super(portName, baudRate, controlFlow, dataBits, stopBits, parity);

		//Cash Drawer is a status device...
		try {
			// javax.comm allows one listener per port, so a second registration throws
			// TooManyListenersException, reported as JPOS_E_FAILURE.
			getSerialPort().addEventListener(this);
		} catch (TooManyListenersException e) {
			throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
		}
		// Without these calls the port never delivers the matching event types to serialEvent. BI,
		// CD, RI and OUTPUT_BUFFER_EMPTY are not enabled by this constructor.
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
	  * @param portName portName of the serial port (e.g.: COM1)
	  * @param baudRate the baud rate in use
	  * @param flowControl software or hardware flow control
	  * @param dataBits number of data bits
	  * @param stopBits number of stop bits
	  * @param parityBits type of parity
	  *
	  * @exception jpos.JposException
	  */
	public synchronized static CommApiDeviceConnection open(String portName, int baudRate, String flowControl, int dataBits, int stopBits, int parityBits) throws JposException {
		Tracer.trace(4, className, "open( " + portName + ", " + baudRate + ", " + flowControl + ", " + dataBits + ", " + stopBits + ", " + parityBits + " )", "Entry");
		CommApiDeviceConnection connection = null;

		// Locking the shared vector, not just this class, keeps lookups and insertions consistent
		// with open and close in the other connection classes.
		synchronized (commApiDeviceConnectionVector) {
			for (Enumeration e = commApiDeviceConnectionVector.elements(); e.hasMoreElements();) {
				connection = (CommApiDeviceConnection) e.nextElement();
				// connection is reset to null on every non-matching port, so it is non-null after
				// the loop only when the break below was taken.
				if (connection.getPortName().equals(portName)) {
					// the port is already held by a different kind of connection
					if (!(connection instanceof CommApi4840LineDisplayConnection)) {
						throw new JposException(JPOS_E_NOHARDWARE);
					} else {
						connection.incrementOpenCount();
						// A reused port keeps its baud rate, data bits, stop bits and parity. Only
						// flow control is reapplied, "NONE" leaves the current mode, and failures
						// are ignored.
						if (!flowControl.equalsIgnoreCase("NONE")) {
							try {
								if (flowControl.equalsIgnoreCase("XON/XOFF")) {
									// 12 is the javax.comm XON/XOFF in flag (4) plus out flag (8).
									// The 3 below is RTS/CTS in (1) plus out (2).
									connection.getSerialPort().setFlowControlMode(12 /* XON/XOFF in and out */);
								} else if (flowControl.equalsIgnoreCase("RTS/CTS")) {
									connection.getSerialPort().setFlowControlMode(3 /* RTS/CTS in and out */);
								}
							} catch (Exception ex) { // ignore failures
							}
						}
						break;
						// got it
					}
				} else {
					connection = null;
				}
			}
			if (connection == null) {
				connection = new CommApi4840LineDisplayConnection(portName, baudRate, flowControl, dataBits, stopBits, parityBits);
				commApiDeviceConnectionVector.addElement(connection);
			}
		}

		return connection;
	}

	/**
	 * SerialPortEventListener method...
	 * traces all events and reads the status byte when data is available
	 */
	public void serialEvent(SerialPortEvent event) {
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
			try {
				// Any failure here, including a null stream after close, is swallowed so the event
				// thread keeps running.
				if (getInputStream().available() > 0)
					processStatus();
			} catch (Exception ex) {
			}
		}
	}

	private void processStatus() {

		Tracer.trace(4, className, "processStatus()", "Entry");
		InputStream inStream = getInputStream();

		try {
			// One byte is read per call. At end of stream read returns -1, which the cast stores
			// as 0xFF. toHexString sign-extends, so 0x80 traces as "ffffff80".
			statusByte = (byte) inStream.read();
			Tracer.trace(4, className, "processStatus()", "read" + Integer.toHexString(statusByte));

		} catch (IOException ioe) {
			Tracer.trace(1, className, "processStatus()", "processStatus:read exception");
			return;
		}
		fireEvent(new IBM4840CashDrawerEvent(this, statusByte));
		Tracer.trace(4, className, "processStatus()", "Exit");
	}

	static void addEventListener(IBM4840CashDrawerEventListener listener) {
		Tracer.trace(4, className, "addEventListener", "Entry");
		// There is no duplicate check, so a listener added twice is called twice per event.
		ibm4840CDEventListenerVector.addElement(listener);
		Tracer.trace(2, className, "addEventListener", "number of listeners = " + ibm4840CDEventListenerVector.size());
		Tracer.trace(4, className, "addEventListener", "Exit");
	}

	static void removeEventListener(IBM4840CashDrawerEventListener listener) {
		Tracer.trace(4, className, "removeEventListener", "Entry");
		ibm4840CDEventListenerVector.removeElement(listener);
		Tracer.trace(2, className, "removeEventListener", "number of listeners = " + ibm4840CDEventListenerVector.size());
		Tracer.trace(4, className, "removeEventListener", "Exit");
	}

	/**
		 * fire an event...
		 * @param myEvent IBM4840CashDrawerEvent to fire
		 */
	private void fireEvent(IBM4840CashDrawerEvent myEvent) {
		Tracer.trace(4, className, "fireevent", "Entry");
		Tracer.trace(2, className, "fireEvent", "data = " + myEvent.getEventData());
		// Listeners run while the vector's lock is held, so add and remove from other threads wait
		// until dispatch finishes.
		synchronized (ibm4840CDEventListenerVector) {
			Tracer.trace(2, className, "fireEvent", "number of listeners = " + ibm4840CDEventListenerVector.size());
			for (int index = 0; index < ibm4840CDEventListenerVector.size(); index++) {
				IBM4840CashDrawerEventListener l = (IBM4840CashDrawerEventListener) ibm4840CDEventListenerVector.elementAt(index);
				Tracer.trace(2, className, "fireEvent", "this listener = " + l);
				l.IBM4840CashDrawerEventOccurred(myEvent);
			}
		}
		Tracer.trace(4, className, "fireevent", "Exit");
	}
}
