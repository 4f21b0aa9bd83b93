package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import java.io.InputStream;
import java.io.OutputStream;
import java.util.Enumeration;
import java.util.Vector;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;

import jpos.JposConst;
import jpos.JposException;

/**
 * This class abstracts the specific communications layer
 * used by the JPOS device. It presents a consistant interface
 * to the connection and can be 'fleshed out' to operate
 * as needed.
 */
class CommApiDeviceConnection implements JposConst {

	/**
	 * Registry of every open connection across all subclasses, one per port name. It is guarded by
	 * synchronizing on the vector itself.
	 */
	protected static Vector commApiDeviceConnectionVector = new Vector();
	/**
	 * Static, so writes on all ports in the process are serialized through this one lock.
	 */
	private static Integer portSemaphore = new Integer(0);

	private String portName = "COM1";
	private SerialPort serialPort = null;
	private int openCount = 0;
	private static final String className = "CommApiDeviceConnection";

	/**
	  * Constructor
	  * @param portName portName of the serial port (e.g.: COM1)
	  * @param baudRate the baud rate in use
	  * @param flowControl software or hardware flow control
	  * @param dataBits number of data bits
	  * @param stopBits number of stop bits
	  * @param parityBits type of parity
	  *
	  * @exception jpos.JposException
	  */
	protected CommApiDeviceConnection(String portName, int baudRate, String flowControl, int dataBits, int stopBits, int parityBits) throws JposException {

		Tracer.trace(4, className, "Constructor", "Entry");
		this.portName = portName;
		CommPort commPort = null;
		try {
			// The owner name is this class name for every subclass. open waits up to 2000 ms for
			// another owner to release the port.
			commPort = ((CommPortIdentifier) CommPortIdentifier.getPortIdentifier(portName)).open(className, 2000);
			serialPort = (SerialPort) commPort;
		} catch (NoSuchPortException nspe) {
			throw new JposException(JPOS_E_NOHARDWARE, "no such port: \"" + portName + "\"");
		} catch (PortInUseException piue) {
			throw new JposException(JPOS_E_FAILURE, "port in use: \"" + portName + "\"");
		} catch (ClassCastException cce) {
			// Thrown by the cast when the identifier names a port that is not serial; the port
			// opened before the cast is closed.
			if (commPort != null)
				commPort.close();
			throw new JposException(JPOS_E_NOHARDWARE, "not a serial port: \"" + portName + "\"");
		} catch (Exception e) {
			throw new JposException(JPOS_E_FAILURE, "can't connect to serial port: \"" + portName + "\": " + e.getMessage(), e);
		}

		// isOnline is virtual, so a subclass override runs here before the subclass constructor
		// body. The port is closed before throwing so it is not left owned.
		if (!isOnline()) {
			serialPort.close();
			throw new JposException(JPOS_E_OFFLINE);
		}

		try {
			serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parityBits);

			// Any value other than "XON/XOFF" or "RTS/CTS", in any case, gives no flow control. 12
			// and 3 are the in plus out flag pairs (4+8, 1+2).
			if (flowControl.equalsIgnoreCase("XON/XOFF")) {
				serialPort.setFlowControlMode(12 /* XON/XOFF in and out */);
			} else if (flowControl.equalsIgnoreCase("RTS/CTS")) {
				serialPort.setFlowControlMode(3 /* RTS/CTS in and out */);
			} else {
				serialPort.setFlowControlMode(javax.comm.SerialPort.FLOWCONTROL_NONE);
			}

		} catch (Exception e) {
			serialPort.close();
			throw new JposException(JPOS_E_FAILURE, "unexpected failure: " + e.getMessage(), e);
		}

		// The creating caller holds the first reference, and each reuse in open adds one.
		openCount = 1;
		Tracer.trace(4, className, "Constructor", "Exit");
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
		Tracer.trace(4, className, "open()", "Entry");
		// The port enumeration is for tracing only and runs only above trace level 3.
		if (Tracer.getTraceLevel() > 3) {
			Tracer.trace(4, className, "open()", "SerialPort Enumeration: ");
			CommPortIdentifier portId;
			Enumeration e = CommPortIdentifier.getPortIdentifiers();
			while (e.hasMoreElements()) {
				portId = (CommPortIdentifier) e.nextElement();
				if (portId.getPortType() == CommPortIdentifier.PORT_SERIAL) {
					Tracer.trace(4, className, "open()", "\t" + portId.getName());
				}
			}
		}

		CommApiDeviceConnection connection = null;

		// static synchronized locks only the declaring class, so the subclasses' open methods
		// could run concurrently. This lock on the shared vector is what serializes them.
		synchronized (commApiDeviceConnectionVector) {
			for (Enumeration e = commApiDeviceConnectionVector.elements(); e.hasMoreElements();) {
				connection = (CommApiDeviceConnection) e.nextElement();
				// Matches any connection type on the port, and the existing settings win over the
				// arguments.
				if (connection.getPortName().equals(portName)) {
					connection.incrementOpenCount();
					break;
				} else {
					connection = null;
				}
			}
			if (connection == null) {
				connection = new CommApiDeviceConnection(portName, baudRate, flowControl, dataBits, stopBits, parityBits);
				commApiDeviceConnectionVector.addElement(connection);
			}
		}
		return connection;
	}

	/**
	  * close the connection... removes it from the vector
	  * of connections when the open count reaches zero...
	  */
	public synchronized void close() {
		Tracer.trace(4, className, "close()", "Entry");

		// Same lock as open, so a connection cannot be found and reused while its port is being
		// closed.
		synchronized (commApiDeviceConnectionVector) {
			Tracer.trace(3, className, "close()", "open count == " + openCount);
			// Only the last close releases the port. Afterwards getSerialPort returns null and
			// isOnline returns false.
			if (decrementOpenCount() == 0) {
				Tracer.trace(3, className, "close()", "closing serial port");
				try {
					serialPort.close();
				} catch (Exception e) {
				}
				serialPort = null;

				commApiDeviceConnectionVector.removeElement(this);
			}
		}

		Tracer.trace(4, className, "close()", "Exit");
	}

	/**
	  * write to the serial port
	  * @param buffer buffer to be written
	  * @param numBytes number of bytes to write
	  *
	  * @exception jpos.JposException
	  */
	public synchronized int write(byte[] buffer, int numBytes) throws JposException {
		Tracer.trace(4, className, "write([" + buffer.toString() + "], " + numBytes + ")", "Entry");

		// Uses the possibly overridden isOnline. On the base class, DSR low gives JPOS_E_OFFLINE
		// without writing.
		if (isOnline()) {
			try {
				synchronized (portSemaphore) {
					// A numBytes larger than buffer.length raises an exception, reported as
					// JPOS_E_FAILURE.
					serialPort.getOutputStream().write(buffer, 0, numBytes);
				}
			} catch (Exception e) {
				throw new JposException(JPOS_E_FAILURE, "write failure: " + e.getMessage(), e);
			}
			Tracer.trace(4, className, "write([" + buffer.toString() + "], " + numBytes + ")", "Exit");
			return numBytes;
		} else {
			throw new JposException(JPOS_E_OFFLINE);
		}
	}

	/**
	  * write a string to the serial port
	  * @param data string to be written
	  * @param numChars number of characters to write
	  *
	  * @exception jpos.JposException
	  */
	public int write(String data, int numChars) throws JposException {
		Tracer.trace(4, className, "write(\"" + data + "\", " + numChars + ")", "Entry");

		try {
			// ISO 8859-1 encodes one byte per character, so numChars is also the byte count.
			// Characters outside Latin-1 become '?'.
			return write(data.getBytes("8859_1"), numChars);
		} catch (JposException joe) {
			// Rethrown unchanged so the error code from the byte write is not replaced by
			// JPOS_E_FAILURE.
			throw joe;
		} catch (Exception e) {
			throw new JposException(JPOS_E_FAILURE, "write failure: " + e.getMessage(), e);
		}
	}

	/**
	  * write a string to the serial port
	  * @param data string to be written
	  *
	  * @exception jpos.JposException
	  */
	public int write(String data) throws JposException {
		return write(data, data.length());
	}

	/**
	  * write a buffer to the serial port
	  * @param buffer bytes to be written
	  *
	  * @exception jpos.JposException
	  */
	public int write(byte buffer[]) throws JposException {
		return write(buffer, buffer.length);
	}

	/**
	  * read from the serial port into a buffer
	  * @param buffer buffer for the bytes to set to
	  * @param maxBytes maximum number to set
	  *
	  * @exception jpos.JposException
	  */
	public synchronized int read(byte[] buffer, int maxBytes) throws JposException {
		int sum = 0;
		Tracer.trace(4, className, "read(byte[], " + maxBytes + ")", "Entry");

		// maxBytes is clipped to the buffer. With an 8-byte buffer and maxBytes 20, at most 8
		// bytes are read.
		if (maxBytes > buffer.length) {
			maxBytes = buffer.length;
		}
		try {
			// sum grows only after a byte is stored, so after an exception it counts the bytes
			// read before it. A read returning -1 is stored as 0xFF and counted.
			for (int i = 0; i < maxBytes; i++, sum++) {
				buffer[i] = (byte) getInputStream().read();
			}
		} catch (Exception e) {

		}
		Tracer.trace(4, className, "read()", "Exit: " + sum);
		return sum;
	}

	/**
	  * read from the serial port into a buffer
	  * @param buffer buffer for the bytes to set to
	  *
	  * @exception jpos.JposException
	  */
	public int read(byte[] buffer) throws JposException {
		return read(buffer, buffer.length);
	}

	/**
	  * return whether or not the device is online...
	  */
	public boolean isOnline() {
		boolean answer;

		Tracer.trace(4, className, "isOnline()", "Entry");
		// DSR from the device is taken as the online signal, and a closed connection is always
		// offline.
		answer = (serialPort != null) && serialPort.isDSR();
		Tracer.trace(4, className, "isOnline()", "Exit: " + (answer ? "true" : "false"));
		return answer;
	}

	/**
	  * return whether or not the device is open...
	  */
	public boolean isOpen() {
		return openCount > 0;
	}

	/**
	  * Increments the open count.
	  */
	protected int incrementOpenCount() {
		return ++openCount;
	}

	/**
	  * Decrements the open count.
	  */
	protected int decrementOpenCount() {
		return --openCount;
	}

	/**
	  * Just the serial port.
	  */
	public SerialPort getSerialPort() {
		return serialPort;
	}

	/**
	  * @return 	Name of the connected serial port
	  */
	public String getPortName() {
		return portName;
	}

	/**
	  * Just the baud rate.
	  */
	public int getBaudRate() {
		// The getters below return -1 or null once the port is closed or the query fails.
		try {
			return serialPort.getBaudRate();
		} catch (Exception e) {
		}
		return -1;
	}

	/**
		* Just getDataBits
		*/
	public int getDataBits() {
		try {
			return serialPort.getDataBits();
		} catch (Exception e) {
		}
		return -1;
	}

	/**
		* Just getStopBits
		*/
	public int getStopBits() {
		try {
			return serialPort.getStopBits();
		} catch (Exception e) {
		}
		return -1;
	}

	/**
		* Just getParity
		*/
	public int getParity() {
		try {
			return serialPort.getParity();
		} catch (Exception e) {
		}
		return -1;
	}

	/**
		* Just getFlowMode
		*/
	public int getFlowControlMode() {
		try {
			return serialPort.getFlowControlMode();
		} catch (Exception e) {
		}
		return -1;
	}

	/**
		* Just getInputStream
		*/
	public InputStream getInputStream() {
		try {
			return serialPort.getInputStream();
		} catch (Exception e) {
		}
		return null;
	}

	/**
		* Just getOutputStream
		*/
	public OutputStream getOutputStream() {
		try {
			return serialPort.getOutputStream();
		} catch (Exception e) {
		}
		return null;
	}

	public Integer getPortSemaphore() {
		return portSemaphore;
	}

	public int getTraceLevel() {
		return Tracer.getTracerLevel();
	}

	public void setTraceLevel(int value) {
		Tracer.setTracerLevel(value);
	}
}
