/*
 * Stand-in for javax.comm.SerialPortEventListener (Java Communications API, served by no
 * registry): the one method 001_com's serial device classes implement.
 */
package javax.comm;

import java.util.EventListener;

/**
 * Receives the events of a serial port (only DATA_AVAILABLE is delivered).
 */
public interface SerialPortEventListener extends EventListener {

	/**
	 * Called on the port's event thread for each event.
	 */
	void serialEvent(SerialPortEvent evento);
}
