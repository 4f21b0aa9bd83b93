/*
 * Opens a named serial port through javax.comm, applies the requested line settings and flow
 * control, and returns it ready for use. open only adds tracing around createSerialPort.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.Tracer;

import javax.comm.CommPort;
import javax.comm.CommPortIdentifier;
import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.UnsupportedCommOperationException;

public class SerialPortFactory {
  private static final String className = "SerialPortFactory";


  public static final SerialPort open(String portName, int baudRate, int dataBits, int stopBits, int parity, int flowControl)
  throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException {
Tracer.trace(4, className, "open()", "Entry");
    SerialPort serialPort = SerialPortFactory.createSerialPort(portName, baudRate, dataBits, stopBits, parity, flowControl);
Tracer.trace(4, className, "open()", "Exit");
    return serialPort;
  }


  private static SerialPort createSerialPort(String portName, int baudRate, int dataBits, int stopBits, int parity, int flowControl)
    throws NoSuchPortException, PortInUseException, UnsupportedCommOperationException {
Tracer.trace(4, className, "createSerialPort()", "Entry");
    SerialPort serialPort = null;

    try {
      // The owner name is className and the open waits up to 1000 ms. A port that is not a
      // SerialPort is closed and reported as NoSuchPortException.
      CommPort commPort = CommPortIdentifier.getPortIdentifier(portName).open(className, 1000);
      try {
        serialPort = (SerialPort)commPort;
      } catch (ClassCastException cce) {
        commPort.close();
        throw new NoSuchPortException();
      }
      // Values go straight to javax.comm; a combination the port rejects throws
      // UnsupportedCommOperationException.
      serialPort.setSerialPortParams(baudRate, dataBits, stopBits, parity);
      serialPort.setFlowControlMode(flowControl);
    } catch (UnsupportedCommOperationException ucoe) {
      // The port opened above is closed before rethrowing; an error while closing is traced and
      // printed, not thrown, so the caller gets the original exception. NoSuchPortException and
      // PortInUseException pass through unchanged.
      try {
        serialPort.close();
      } catch (Exception e) {
Tracer.trace(4, className, "createSerialPort()", "Exception while closing serialPort:");
        e.printStackTrace();
      } 
      serialPort = null;
      System.gc();
      throw ucoe;
    }
Tracer.trace(4, className, "createSerialPort()", "Exit");
    return serialPort;
  }
}
