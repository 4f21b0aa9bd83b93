/*
 * Stand-in for javax.comm.SerialPortEvent (Java Communications API, served by no registry):
 * the event type 001_com reads, DATA_AVAILABLE.
 */
package javax.comm;

import java.util.EventObject;

/**
 * An event of a serial port; the source is the SerialPort.
 */
public class SerialPortEvent extends EventObject {

	private static final long serialVersionUID = 1L;

	/** New data arrived at the port. */
	public static final int DATA_AVAILABLE = 1;

	private final int tipo;

	public SerialPortEvent(SerialPort origem, int tipo) {
		super(origem);
		this.tipo = tipo;
	}

	public int getEventType() {
		return tipo;
	}
}
