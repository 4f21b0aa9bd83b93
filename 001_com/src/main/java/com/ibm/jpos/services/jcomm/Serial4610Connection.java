/*
 * Shares one serial link per port name among any number of clients. open() finds or creates the
 * connection in a static list and registers the caller, and close() unregisters it, closing the
 * port when the last client leaves. The constructor opens the port, checks DSR, attaches a
 * listener whose worker thread parses framed status and payload packets, and configures the
 * device. Writes and code page changes run under clientThreadLock, while status, printerID,
 * mctValue and the online flag are filled in by the worker and read by the client-facing getters.
 * Client-facing methods throw JPOS_E_CLOSED for a caller that is not registered.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.Tracer;

import java.io.IOException;
import java.io.PushbackInputStream;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.TooManyListenersException;
import java.util.Vector;

import javax.comm.NoSuchPortException;
import javax.comm.PortInUseException;
import javax.comm.SerialPort;
import javax.comm.SerialPortEvent;
import javax.comm.SerialPortEventListener;
import javax.comm.UnsupportedCommOperationException;

import jpos.JposConst;
import jpos.JposException;
import jpos.POSPrinterConst;
import jpos.config.JposEntry;

/**
 * Serial4610Connection.java
 * <p> DESCRIPTION: This class manages all interactions with the serial port.  There is one
 * instance per COM port; that is: if multiple objects (of different classes) desire access to the same
 * serial connection, they must all share the same Serial4610Connection (the one and only Serial4610Connection
 * to that COM port) and when its last client closes it, the serial port is closed.
 **/
class Serial4610Connection implements JposConst, POSPrinterConst, Serial4610Const{

    //--------------------------------------
    // Instance Variables Section
    //--------------------------------------

    // One connection per serial port
    private static Vector    connectionVector = new Vector();

    // The thread that dispatches serial port events; set when it handles its first event.
    private Thread        serialEventThread = null;

    // The listener whose dispatch thread must be stopped when the port is closed.
    private SerialPortEventManager serialPortEventManager = null;
    /**
     * Both stay -1 until setDefaultCodePage runs; codePage changes only after setCodePage(int) has
     * sent a supported page, and defaultCodePage copies it once during construction.
     */
    private int            defaultCodePage = -1, codePage = -1;

    // The serialPort object is opened by the constructor

    private SerialPort        serialPort        = null;

    // Each client is added to the list by open() and removed by close().
    private Vector      clientVector    = new Vector();

    /**
     * Set true by the worker once a printer ID reply is validated; set false by configureDevice
     * and by a DSR drop that lasts past the debounce.
     */
    private BooleanMonitor  deviceOnline    = new BooleanMonitor(false);
    /**
     * Handshake flag: getMctValue clears it before querying, and the worker sets it after storing
     * mctValue.
     */
    private BooleanMonitor  mctValueAvailable    = new BooleanMonitor(false);
    /**
     * Holds a 16-bit value built big-endian from the two payload bytes of an MCT reply.
     */
    private int             mctValue = 0;

    /**
     * Replaced by the constructor; open() matches connections to configured ports by this name
     * with equals().
     */
    private String            portName            = "COM1";
    /**
     * The worker replaces this whole array with the validated payload, so its length follows the
     * reply rather than this initial size.
     */
    private byte[]            printerID            = new byte[5];
    /**
     * Last 8-byte status block received; it stays null until the first full packet arrives.
     */
    private byte[]            status                = null;
    /**
     * Serialises port writes, code page changes, configureDevice and close; getIOSemaphore hands
     * it to clients so they can group their own work with these.
     */
    private Object          clientThreadLock    = new Object();
    /**
     * Pushback capacity of 2 lets the worker return a length prefix when the packet body has not
     * fully arrived yet.
     */
    private PushbackInputStream    serialPortInputStream    = null;

    //--------------------------------------
    // Static Variables section

    private static final String    className            = "Serial4610Connection";

    //
    // end of Static Variables Section
    //------------------------------------

    private Serial4610Connection(String portName, int baudRate) throws JposException
    {
        Tracer.trace(4, className, className+"("+'"'+portName+'"'+", "+Integer.toString(baudRate)+")", "Entry");
        this.portName = portName;

        try        // open port
        {
            // Port is opened 8 data bits, 1 stop bit, no parity, with XON/XOFF in both directions.
            serialPort            = SerialPortFactory.open(portName, baudRate, SerialPort.DATABITS_8, SerialPort.STOPBITS_1,
                                                    SerialPort.PARITY_NONE,
                                                    SerialPort.FLOWCONTROL_XONXOFF_IN | SerialPort.FLOWCONTROL_XONXOFF_OUT);
            serialPortInputStream= new PushbackInputStream(serialPort.getInputStream(), 2);
        }
        catch (NoSuchPortException e)
        {
            // A missing port is reported as offline; every other open failure is reported as
            // JPOS_E_FAILURE.
            throw new JposException(JPOS_E_OFFLINE, portName+": no such port", e);
        }
        catch (PortInUseException e)
        {
            throw new JposException(JPOS_E_FAILURE, portName+": port in use", e);
        }
        catch (UnsupportedCommOperationException e)
        {
            throw new JposException(JPOS_E_FAILURE, portName+": unsupported comm operation", e);
        }
        catch (IOException e)
        {
            // An IOException can come after the port was opened, so the port is closed here before
            // rethrowing to keep it free for a later open.
            Tracer.trace(4, className, className+"()", "*** ERROR: can't create pushback stream");
            if (serialPort != null)
            {
                serialPort.close();
                serialPort            = null;
            }
            throw new JposException(JPOS_E_FAILURE, portName+": I/O exception", e);
        }
        catch (Exception e)
        {
            throw new JposException(JPOS_E_FAILURE, e.getMessage(), e);
        }

        // A low DSR is treated as no device attached or powered; the port is released and the
        // caller gets JPOS_E_OFFLINE.
        if (serialPort.isDSR() == false) // test DSR signal
        {
            serialPort.close();
            serialPort            = null;
            throw new JposException(JPOS_E_OFFLINE);
        }

        // At this point, we have cable, and the printer is on.

        try
        {
            // Constructing the manager starts its worker thread at once; a
            // TooManyListenersException is only traced and construction goes on.
            serialPortEventManager = new SerialPortEventManager();
            serialPort.addEventListener(serialPortEventManager);

        }
            catch (TooManyListenersException e)
        {
            Tracer.trace(6, className, className+"()", "*** ERROR: Caught TooManyListenersException");
        }

        try // configure printer
        {
            // This first command is written before any notification is enabled, and notifications
            // start only after the 3 second pause, so replies reach the worker only from then on.
            write(new byte[] { 16, 5, 64 } );

            milliSleep(3000);
            serialPort.notifyOnDSR(true);
            serialPort.notifyOnDataAvailable(true);
            // Must precede configureDevice, which resends the current codePage; with codePage
            // still -1, setCodePage would reach its default case and throw.
            setDefaultCodePage();
            configureDevice();
            // The worker must validate the printer ID during this wait; any exception in this
            // block closes the port, stops the worker and becomes JPOS_E_OFFLINE.
            deviceOnline.waitForTrue(3000);
        }
        catch (Exception e)
        {
            serialPort.close();
            serialPort            = null;
            serialPortInputStream    = null;
            stopEventThread();
            throw new JposException(JPOS_E_OFFLINE);
        }

        Tracer.trace(4, className, className+"()", "Exit");
    }

    /**
     * Clears the availability flag, sends the query, then blocks up to 2 seconds for the worker to
     * store the reply in mctValue. It must not run on the worker thread itself, since that thread
     * is the one that would set the flag.
     */
    private int getMctValue(int mctaddress) throws JposException, IOException
    {
        Tracer.trace(4, className, "getMctValue()", "Entry");
        mctValueAvailable.set(false);
        write(new byte[] {27, 0x53, (byte)mctaddress}); // query MCT value at mctaddress
        mctValueAvailable.waitFor(true,1000 * 2);

        // Pads the value to four hex digits, e.g. 0x34 gives "0034" (two pads from the 0xF000 and
        // 0xFF00 tests) and 0x5 gives "0005".
        Tracer.trace(4, className, "getMctValue()", "0x"
                                                                + ((mctaddress < 0x10) ? "0" : "")
                                                                + Integer.toHexString(mctaddress & 0xFF)
                                                                + " == 0x"
                                                                + (((mctValue & 0xF000) == 0) ? "0" : "")
                                                                + (((mctValue & 0xFF00) == 0) ? "0" : "")
                                                                + (((mctValue & 0xFFF0) == 0) ? "0" : "")
                                                                + Integer.toHexString(mctValue & 0xFFFF)
                                                                );
        Tracer.trace(4, className, "getMctValue()", "Exit");
        return mctValue;            // The mctValue variable is set in the SerialPortEventManager
    }

    private void setMctValue(int mctaddress, int mctvalue) throws JposException
    {
        Tracer.trace(4, className, "setMctValue()", "Entry");
        // The 16-bit value is split big-endian, e.g. 0x035A is sent as bytes 0x03 then 0x5A after
        // the address byte.
        write(new byte[] {27, 77, (byte)mctaddress, (byte)(mctvalue >> 8), (byte)mctvalue});
        Tracer.trace(4, className, "setMctValue()", "Exit");
    }

    /**
     * Reads commComPort and commBaudRate, matched case-insensitively, and keeps COM1 and 19200
     * when they are absent; any error, such as a non-numeric baud rate, becomes a configuration
     * JPOS_E_FAILURE. A client is appended to the connection's client list on each call, so one
     * added twice is listed twice and needs two close() calls.
     */
    public static Serial4610Connection open(Serial4610ConnectionClient client) throws JposException
    {
        Tracer.trace(4, className, "open()", "Entry");
        String            port        = "COM1";
        int                baudRate    = 19200;

        // parse portName and baudRate from config

        try
        {
            JposEntry    jposEntry    = client.getJposEntry();
            Enumeration    propertyNames    = jposEntry.getPropertyNames();

            while (propertyNames.hasMoreElements())
            {
                String    propertyName    = (String)propertyNames.nextElement();

                if (propertyName.equalsIgnoreCase("commComPort"))
                {
                    port    = jposEntry.getPropertyValue(propertyName).toString();
                }
                else
                {
                    if (propertyName.equalsIgnoreCase("commBaudRate"))
                    {
                        baudRate    = Integer.parseInt(jposEntry.getPropertyValue(propertyName).toString());
                    }
                }
            }
        }
        catch (Exception e)
        {
            throw new JposException(JPOS_E_FAILURE, "JPOS_E_FAILURE: bad configuration", e);
        }

        // determine which connection, if any, is already open

        Serial4610Connection    connection    = null;

        // Lookup and creation run under one lock, so two clients opening the same port cannot each
        // build a connection. The constructor and its multi-second pauses run inside this lock and
        // block other opens meanwhile; if it throws, nothing is added to the list.
        synchronized (connectionVector) // don't allow any other thread to modify the connection list
        // until after we've done whatever with it.
        {
            Enumeration c = connectionVector.elements();

            while (c.hasMoreElements())
            {
                connection    = (Serial4610Connection)c.nextElement();

                if (connection.getPortName().equals(port) == true)    // this is the connection
                {
                    break;
                }

                // Reset on each mismatch so a null after the loop means no connection uses this
                // port.
                connection    = null;
            }

            if (connection == null)    // No connection to that serial port exists yet;
            // Create it.  This will open the serialPort
            // object.
            {
                connection    = new Serial4610Connection(port, baudRate);
                connectionVector.addElement(connection);
            }

            // Add the client reference to the Connection.

            connection.clientVector.addElement(client);
        }

        Tracer.trace(4, className, "open()", "Exit");
        return connection;
    }

    /**
     * Locks clientThreadLock first and then connectionVector, so no write can run while the port
     * shuts. An unregistered client is ignored; removing the last client closes the port and
     * interrupts the worker.
     */
    public void close(Serial4610ConnectionClient client)
    {
        Tracer.trace(4, className, "close()", "Entry");

        // don't allow any other thread to use the port
        // while the port is being closed.

        synchronized (clientThreadLock) 
        {        
            synchronized (connectionVector)
            {            

                Tracer.trace(5, className, "close()", "D0");

                if (clientVector.contains(client) == true)
                {
                    clientVector.removeElement(client);

                    if (clientVector.size() == 0)            // no more clients; close
                    // serialPort object and remove
                    // this connection from
                    // connectionVector.
                    {
                        // Removed from the list first, so an open() that waits for
                        // connectionVector afterwards builds a fresh connection instead of reusing
                        // this one.
                        connectionVector.removeElement(this);

                        try
                        {
                            Tracer.trace(4, className, "close()", "Closing serialPort");
                            serialPort.close();
                            Tracer.trace(4, className, "close()", "serialPort now closed");
                        }
                        catch (Exception e)
                        {
                            Tracer.trace(4, className, "close()", "Exception while closing serialPort:");

                            if (Tracer.getTraceLevel() >= 4)
                            {
                                e.printStackTrace();
                            }
                        }
                        finally
                        {
                            // The finally block clears the fields and stops the worker even when
                            // closing the port throws.
                            serialPort            = null;
                            serialPortInputStream    = null;
                            stopEventThread();
                        }
                    }
                }
            }

            Tracer.trace(4, className, "close()", "Exit");
        }
    }

    /**
     * Writes the first count bytes while holding clientThreadLock, so bytes from different threads
     * are not interleaved, and returns count unchanged. At trace level 4 or higher the bytes are
     * logged first as hex.
     */
    private int write(byte[] buf, int count) throws JposException
    {
        Tracer.trace(4, className, "write()", "Entry");

        synchronized (clientThreadLock)
        {

            if (Tracer.getTraceLevel() >= 4)
            {
                StringBuffer byteBuf = new StringBuffer("bytes (hex): [");

                for (int i = 0; i < count; i++)
                {
                    if (i != 0)
                    {
                        byteBuf.append(" ");
                    }

                    // Pads single-digit bytes, e.g. 0x0A has a zero high nibble and is logged as
                    // "0a".
                    if ((buf[i] & 0xF0) == 0)
                    {
                        byteBuf.append("0");
                    }

                    byteBuf.append(Integer.toHexString(buf[i] & 0x000000FF));
                }

                byteBuf.append("]");
                Tracer.trace(4, className, "write()", byteBuf.toString());
            }

            try
            {
                serialPort.getOutputStream().write(buf, 0, count);
            }
            catch (IOException e)
            {
                throw new JposException(JPOS_E_FAILURE, "JPOS_E_FAILURE: I/O Exception", e);
            }

            Tracer.trace(4, className, "write()", "Exit");
            return count;
        }

    }

    private int write(byte[] buf) throws JposException
    {
        return write(buf, buf.length);
    }

    public int write(Serial4610ConnectionClient client, byte[] buf) throws JposException
    {
        return write(client, buf, buf.length);
    }

    /**
     * Checks registration, then gives an offline device one 250 ms grace period before giving up
     * with JPOS_E_OFFLINE.
     */
    public int write(Serial4610ConnectionClient client, byte[] buf, int count) throws JposException
    {
        if (clientVector.contains(client) == false)
        {
            Tracer.trace(4, className, "write()", "Entry");
            throw new JposException(JPOS_E_CLOSED);
        }

        // give the device a short grace period to come back online
        if (isOnline() == false)
        {
            try
            {
                Thread.sleep(250L);
            }
            catch (InterruptedException e)
            {}

            // The flag is only read again, not waited on, so a device that comes back online after
            // the pause is still reported offline.
            if (isOnline() == false)
            {
                throw new JposException(JPOS_E_OFFLINE);
            }
        }

        // clientThreadLock is taken inside the private write, not here, so the online checks above
        // run unlocked.
        return write(buf, count);
    }

    /**
     * isOnline()
     * 
     * DESCRIPTION: Returns true if the device is online; returns false otherwise.
     */

    public boolean isOnline(Serial4610ConnectionClient client) throws JposException
    {
        // Taken under clientThreadLock, so this waits for any write or code page change in
        // progress.
        synchronized (clientThreadLock)
        {
            if (clientVector.contains(client) == false)
            {
                Tracer.trace(4, className, "isOnline()", "Entry");
                throw new JposException(JPOS_E_CLOSED);
            }

            return isOnline();
        }
    }

    private boolean isOnline()
    {
        Tracer.trace(4, className, "isOnline()", "Entry");
        // Reads the flag without waiting, unlike getPrinterID.
        boolean    answer    = deviceOnline.is(true);

        Tracer.trace(4, className, "isOnline()", "Returning "+(answer ? "true" : "false"));
        return answer;
    }

    /**
     * Waits up to 2 seconds for the device to come online and maps any failure of that wait to
     * JPOS_E_OFFLINE. It returns a copy, so callers cannot alter the array the worker stored.
     */
    public byte[] getPrinterID(Serial4610ConnectionClient client) throws JposException
    {
        if (clientVector.contains(client) == false)
        {
            throw new JposException(JPOS_E_CLOSED);
        }

        try
        {
            deviceOnline.waitFor(true, 1000 * 2);
        }
        catch (JposException e)
        {
            throw new JposException(JPOS_E_OFFLINE);
        }

        byte[] printerIDCopy = new byte[printerID.length];

        for (int i = 0; i < printerIDCopy.length; i++)
        {
            printerIDCopy[i] = printerID[i];
        }

        return printerIDCopy;
    }


    private void stopEventThread()
    {
        // Interrupting the worker makes its blocking queue remove() throw, and the worker then
        // leaves its loop.
        if (serialPortEventManager != null && serialPortEventManager.thread != null)
        {
            serialPortEventManager.thread.interrupt();
        }
        serialPortEventManager = null;
    }

    /**
     * Interruption is swallowed, so the full delay is not guaranteed and the caller goes on
     * regardless.
     */
    private void milliSleep(int ms)
    {
        try
        {
            Thread.sleep(ms);
        }
        catch (InterruptedException e)
        {}
    }

    /**
     * Any exception from close, including one from a port already set to null by close(), is
     * ignored.
     */
    protected void finalize()
    {
        try
        {
            serialPort.close();
        }
        catch (Exception e)
        {}
        finally
        {
            serialPort            = null;
            serialPortInputStream    = null;
        }
    }

    /**
     * Uses the value at MCT address 80 as the code page; if reading it or applying it throws, such
     * as for an unsupported value, it falls back to 858. Whichever page was applied becomes
     * defaultCodePage.
     */
    private void setDefaultCodePage() throws JposException
    {
        Tracer.trace(4, className, "setDefaultCodePage()", "Entry");

        try
        {
            setCodePage(getMctValue(80));
        }
        catch (Exception e)
        {
            setCodePage(858);
        }

        defaultCodePage    = codePage;
        Tracer.trace(4, className, "setDefaultCodePage()", "Exit");
    }

    /**
     * Returns the page chosen during construction; setCodePage calls do not change it.
     */
    public int getDefaultCodePage(Serial4610ConnectionClient client) throws JposException
    {
        Tracer.trace(4, className, "getDefaultCodePage()", "Entry");

        if (clientVector.contains(client) == false)
        {
            throw new JposException(JPOS_E_CLOSED);
        }

        Tracer.trace(4, className, "getDefaultCodePage()", "Returning "+Integer.toString(defaultCodePage));

        return defaultCodePage;
    }

    public int getCodePage(Serial4610ConnectionClient client) throws JposException
    {
        Tracer.trace(4, className, "getCodePage()", "Entry");

        if (clientVector.contains(client) == false)
        {
            throw new JposException(JPOS_E_CLOSED);
        }

        Tracer.trace(4, className, "getCodePage()", "Returning "+Integer.toString(codePage));
        return codePage;
    }

    /**
     * Checks registration and applies the page under clientThreadLock, so it cannot interleave
     * with a write.
     */
    public void setCodePage(Serial4610ConnectionClient client, int codePage) throws JposException 
    {
        Tracer.trace(6, className, "setCodePage(client, codePage)", "Entry");

        synchronized (clientThreadLock) 
        {
            if (clientVector.contains(client) == false) 
            {
                throw new JposException(JPOS_E_CLOSED);
            }
            setCodePage(codePage);
            Tracer.trace(6, className, "setCodePage()", "Exit");    
        }
    }

    /**
     * Sends a six-byte code page change whose last byte is built by falling through the cases.
     * Entering at 437 leaves it 0, 858 gives 1, 863 gives 2, 860 gives 3 and 865 gives 4. For
     * example, 863 is incremented at its own case and at 858, so it gives 2, then all six bytes
     * are written. codePage is stored only when no exception is thrown.
     */
    private void setCodePage(int codePage) throws JposException
    {
        Tracer.trace(4, className, "setCodePage("+Integer.toString(codePage)+")", "Entry");

        try
        {
        // Do a codepage change
        // 0x1B, 0x25, 0x00, # byte 1-3
        // 0x1B, 0x74, 0x00 # byte 4-6

            byte[]    chpData = new byte[] { 27, 37, 0x00,
                27, 116, 0x00 };

            switch (codePage)
            {
                case    865: // Nordic (IBM)
                    chpData[5]++;    // fall through

                case 860: // Portuguese (IBM)
                    chpData[5]++;

                case 863: // French Canadian (IBM)
                    chpData[5]++;

                case 858: // IBM Western Europe, Multilingual
                    chpData[5]++;

                case 437: // IBM-PC
                {
                    write(chpData);
                    break;
                }

                case    932: // Japan (Shift-JIS)
                case    949: // Korea
                case    950: // China (Big 5)
                case    1381: // PRC China (GB)
                {
                    // For these pages byte 2 becomes 1 and only the first three bytes are sent.
                    chpData[2]++;
                    
                    // Accepted without queries before the worker has handled any event, or when
                    // running on the worker, where getMctValue would block waiting on itself.
                    // Otherwise the page is accepted only if bit 0x80 at MCT address 16 is clear
                    // and MCT address 80 holds this same page; if not, it throws JPOS_E_ILLEGAL
                    // and codePage is unchanged.
                    if (
                            (serialEventThread == null) 
                            || 
                            // called from the serial event thread
                            (serialEventThread == Thread.currentThread()) 
                            ||
                            // OR the MCT bit 0x80 at address 0x10 is clear and the default code page matches
                            (((getMctValue(16) & 0x80)==0)
                                &&
                                (getMctValue(80)==codePage))
                       ) 
                    {
                        write(chpData,3);
                        break;
                    }
                    throw new JposException (JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: unsupported character set");
                }

                default:    // if codePage doesn't match any of the above
                {
                    throw new JposException(JPOS_E_ILLEGAL, "JPOS_E_ILLEGAL: unsupported character set");
                }
            }

            // codePage was processed correctly; save it

            this.codePage    = codePage;

        }
        catch (IOException e)
        {
            throw new JposException(JPOS_E_FAILURE, "JPOS_E_FAILURE: I/O Exception", e);
        }
    }

    /**
     * Returns a copy of the 8 status bytes from the most recent packet, which may have arrived
     * while the device was offline.
     */
    public byte[] getStatus(Serial4610ConnectionClient client) throws JposException
    {
        Tracer.trace(4, className, "getStatus()", "Entry");

        if (clientVector.contains(client) == false)
        {
            throw new JposException(JPOS_E_CLOSED);
        }

        byte[] status2    = new byte[8];
        System.arraycopy(status, 0, status2, 0, 8);

        Tracer.trace(4, className, "getStatus()", "Exit");
        
        return status2;
    }

    /**
     * Clients can synchronise on this object to keep a group of their own writes from interleaving
     * with the connection's writes.
     */
    public Object getIOSemaphore()
    {
        return clientThreadLock;
    }

    private String getPortName()
    {
        return portName;
    }

    /**
     * Runs at construction and after DSR returns. The replies to the queries sent here are handled
     * by the worker, which validates the printer ID and sets the device online again.
     */
    private void configureDevice() throws JposException
    {
        Tracer.trace(4, className, "configureDevice()", "Entry");

        synchronized (clientThreadLock)
        {
            // Cleared first, because the worker processes printer ID replies only while offline,
            // so the request sent below is validated again.
            deviceOnline.set(false);
            
            // Resends the current page, so a reconfiguration after DSR returns keeps the page
            // clients selected.
            setCodePage(codePage);

            write(new byte[]
            {
                    27, 56, 0x01,
                    27, 41, 80, 16, 5, 0x41,
                    27, 0x53, 1,        // query MCT address 0x01
                    27, 0x53, 16,       // query MCT address 0x10
                    27, 0x53, 80,       // query MCT address 0x50
                    29, 73, 1           // request the printer ID bytes
            });
        }

        if (serialEventThread == null)
        {
            Tracer.trace(4, className, "configureDevice()", "serialEventThread is null");
        }

        if (serialEventThread == Thread.currentThread())
        {
            Tracer.trace(4, className, "configureDevice()", "context is serialEventThread");
        }

        if (serialEventThread != null && serialEventThread != Thread.currentThread())
        {
            try
            {
                Tracer.trace(4, className, "configureDevice()", "waiting for online");
            }
            catch (Exception e){Tracer.trace(4, className, "configureDevice()", "timed out");}
        }
        Tracer.trace(4, className, "configureDevice()", "Exit");    
    }

    //////////////////////////////////////

    private class SerialPortEventManager implements SerialPortEventListener
    {
        private static final String className = "SerialPortEventManager";
        /**
         * FIFO that hands events from the comm library's callback thread to the worker; remove
         * blocks in wait() until add stores an event and calls notify().
         */
        private class SerialPortEventQueue
        {
            private ArrayList    list    = new ArrayList();

            public synchronized SerialPortEvent remove() throws InterruptedException
            {
                // Looping rather than a single if guards against waking with the list still empty.
                while (list.isEmpty() == true)
                {
                    wait();
                }

                return (SerialPortEvent)list.remove(0);
            }

            public synchronized void add(SerialPortEvent event)
            {
                list.add(event);
                notify();
            }

            public final synchronized void clear()
            {
                try
                {
                    list.clear();
                }
                catch (UnsupportedOperationException e)
                {}
            }

            public final int size()
            {
                return list.size();
            }

            public boolean isEmpty()
            {
                return list.isEmpty();
            }

        }    // end of class SerialPortEventQueue

        private SerialPortEventQueue    serialPortEventQueue    = new SerialPortEventQueue();
        private Runnable                runnableImpl            = new RunnableImpl();
        /**
         * The worker starts in the instance initializer, as soon as the manager is built and
         * before it is registered as a listener.
         */
        private Thread                    thread                = new Thread(runnableImpl);
        {
            thread.start();
        }

        public SerialPortEventManager()
        {}

        /**
         * Only enqueues, so the library's callback returns at once; all parsing and dispatch
         * happen on the worker thread.
         */
        public void serialEvent(SerialPortEvent spe)
        {
            Tracer.trace(3, className, "serialEvent()", "Entry");
            serialPortEventQueue.add(spe);
            Tracer.trace(3, className, "serialEvent()", "Exit");
        }

        private class RunnableImpl implements Runnable
        {
            private static final String    className    = SerialPortEventManager.className+".RunnableImpl";

            /**
             * Handles queued events one at a time until interrupted. printerIDCandidates is local
             * to this loop, so it keeps its entries across DATA_AVAILABLE events.
             */
            public void run()
            {
                SerialPortEvent    serialEvent        = null;
                ArrayList        printerIDCandidates    = null;

                while (true)
                {
                    try
                    {
                        serialEvent = serialPortEventQueue.remove();
                    }
                    catch (InterruptedException e)
                    {
                        // Nulling thread is how an interruption from stopEventThread ends the loop
                        // below.
                        thread    = null;
                    }

                    if (thread == null)        // interrupted; stop processing events
                    {
                        break;
                    }


                    // The first event handled records the worker; setCodePage and configureDevice
                    // compare against it to tell which thread they run on.
                    if (serialEventThread == null)
                    {
                        serialEventThread    = Thread.currentThread();
                    }

                    switch (serialEvent.getEventType())
                    {
                        case SerialPortEvent.DATA_AVAILABLE:

                            Tracer.trace(4, className, "run()", "EventType == DATA_AVAILABLE");

                            try
                            {
                                // Each frame is a 2-byte big-endian length that counts itself, 8
                                // status bytes, then the payload. For example, length bytes 0x00
                                // 0x0C give 12 - 2 = 10 bytes, that is 8 status bytes and 2
                                // payload bytes.
                                while (serialPortInputStream.available() >= 8+2)    // 8 bytes for status plus two for datalength
                                {
                                    byte[] lengthBytes = new byte[2];

                                    serialPortInputStream.read(lengthBytes, 0, 2);

                                    int    datalength    = ((int)lengthBytes[0]*256) + (0x000000FF & (int)lengthBytes[1]) - 2;

                                    Tracer.trace(4, className, "run()", "payload length: "+Integer.toString(datalength));

                                    // A length outside 8..253 cannot be framed, so all buffered
                                    // input is discarded to resynchronise on the next packet.
                                    if (datalength < 8 || datalength > 253)
                                    {
                                        Tracer.trace(4, className, "run()", "invalid payload length; flushing stream");

                                        serialPortInputStream.skip(serialPortInputStream.available());
                                        break;
                                    }

                                    // The length bytes are pushed back and parsing stops; the next
                                    // DATA_AVAILABLE event reads this frame again from its start.
                                    if (serialPortInputStream.available() < datalength)
                                    {
                                        Tracer.trace(4, className, "run()",
                                                "insufficient count of bytes available; " +
                                        "pushing back partial message (2 bytes) and returning");

                                        serialPortInputStream.unread(lengthBytes);
                                        break;
                                    }

                                    byte[]    currentStatus    = new byte[8];

                                    serialPortInputStream.read(currentStatus, 0, currentStatus.length);
                                    byte[]  previousStatus=status;
                                    // Stored before the online check, so getStatus reflects every
                                    // packet, even while the device is offline.
                                    status = currentStatus; // status is set before the online check and event dispatch

                                    // What remains after the status block is payload, e.g. 10 - 8
                                    // = 2.
                                    datalength                    = datalength-currentStatus.length;
                                    byte[]    payloadBuf    = new byte[datalength];
                                    serialPortInputStream.read(payloadBuf, 0, payloadBuf.length);

                                    if (Tracer.getTraceLevel() >= 4)
                                    {
                                        StringBuffer statusBuf    = new StringBuffer("status (hex): [");

                                        for (int i = 0; i < currentStatus.length; i++)
                                        {
                                            if (i != 0)
                                            {
                                                statusBuf.append(" ");
                                            }

                                            if ((currentStatus[i] & 0xF0) == 0)
                                            {
                                                statusBuf.append("0");
                                            }

                                            statusBuf.append(Integer.toHexString(currentStatus[i] & 0x000000FF));
                                        }

                                        statusBuf.append("]");
                                        Tracer.trace(4, className, "run()", statusBuf.toString());

                                        statusBuf = new StringBuffer("data (hex)  : [");

                                        for (int i = 0; i < payloadBuf.length; i++)
                                        {
                                            if (i != 0)
                                            {
                                                statusBuf.append(" ");
                                            }

                                            if ((payloadBuf[i] & 0xF0) == 0)
                                            {
                                                statusBuf.append("0");
                                            }

                                            statusBuf.append(Integer.toHexString(payloadBuf[i] & 0x000000FF));
                                        }

                                        statusBuf.append("]");
                                        Tracer.trace(4, className, "run()", statusBuf.toString());
                                    }

                                    // A status with bit 8 set in byte 4 and a 2-byte payload is
                                    // taken as an MCT reply. It is stored only while the flag is
                                    // clear, so one reply is kept per clear by getMctValue.
                                    if ((currentStatus[4] & 8) != 0)
                                    {
                                        if (        datalength == 2                    // MCT value response (one 2-byte packet)
                                            && mctValueAvailable.is(false))
                                            {
                                            // Big-endian with the sign bits masked off, e.g.
                                            // payload 0x03 0x5A gives 0x035A, which is 858.
                                            mctValue                = ((((int)payloadBuf[0]) << 8) & 0xFF00)
                                            | (((int)payloadBuf[1]) & 0xFF);
                                            
                                            mctValueAvailable.set(true);
                                            }
                                    }

                                    // While offline, a status with bit 1 set in byte 4 is taken as
                                    // a printer ID reply. It is accepted only after three earlier
                                    // candidates agree with it on payload bytes 2 and 3; until
                                    // then it is kept and the ID is requested again after 200 ms.
                                    // For example, the fourth identical reply finds checkbyte
                                    // equal to 3 and is accepted.
                                    if (        (currentStatus[4] & 1) != 0
                                        &&    deviceOnline.is(false))
                                            // Compare bytes 2 and 3 of the printer ID packets
                                            // to make sure that we got consistent packets.
                                            {
                                        if (printerIDCandidates == null)
                                        {
                                            printerIDCandidates    = new ArrayList(10);
                                        }

                                        int    checkbyte = 0;

                                        for (int i = 0; i < printerIDCandidates.size(); i++)
                                        {
                                            if (payloadBuf[2] == ((byte[])printerIDCandidates.get(i))[2]
                                                                                && payloadBuf[3] == ((byte[])printerIDCandidates.get(i))[3])
                                            {
                                                checkbyte++;
                                            }
                                        }

                                        // if 3 earlier packets match, the announcement is validated
                                        if (checkbyte < 3)
                                        {
                                            printerIDCandidates.add(payloadBuf);

                                            milliSleep(200);
                                            //write the command to report the printer ID bytes

                                            write(new byte[] {29, 73, 1});
                                        }
                                        else
                                        {
                                            printerIDCandidates = null;

                                            // The whole payload becomes the ID, and the candidate
                                            // list is dropped so a later reconfiguration starts
                                            // its count over.
                                            printerID    = payloadBuf;
                                            deviceOnline.set(true);
                                            // Event type 2 tells every client the device is
                                            // online; an exception from one client is ignored so
                                            // the others still receive it.
                                            Serial4610Event        jpe        = new Serial4610Event(2);
                                            Enumeration    c        = null;

                                            synchronized (clientVector)
                                            {
                                                c = clientVector.elements();

                                                while (c.hasMoreElements())
                                                {
                                                    try
                                                    {
                                                        ((Serial4610ConnectionClient)c.nextElement()).serial4610EventOccurred(jpe);
                                                    }
                                                    catch (Exception e) {}        // and carry on about our business...
                                                }
                                            }
                                        }
                                    }

                                    // While online, every packet, including the one that just
                                    // brought the device online, goes to all clients as a type 3
                                    // event carrying status and payload.
                                    if (deviceOnline.isTrue())
                                    {
                                        Serial4610Event        jpe        = new Serial4610Event(3, currentStatus, payloadBuf);
                                        Enumeration    c        = null;

                                        synchronized (clientVector)
                                        {
                                            c = clientVector.elements();

                                            while (c.hasMoreElements())
                                            {
                                                try
                                                {
                                                    ((Serial4610ConnectionClient)c.nextElement()).serial4610EventOccurred(jpe);
                                                }
                                                catch (Exception e) {}
                                            }
                                        }
                                    }
                                }    // end of While loop
                            }
                            catch (IOException e)
                            {
                                Tracer.trace(4, className, "run()", "*** ERROR: IOException while reading input stream.");
                            }
                            catch (Exception e)
                            {
                                Tracer.trace(4, className, "run()", "*** ERROR: Exception: "+e.getMessage());
                            }
                            // Exceptions inside the packet loop end only this event's processing;
                            // any bytes left are read on the next DATA_AVAILABLE event.
                            break;

                        case SerialPortEvent.DSR:
                        {

                            Tracer.trace(4, className, "run()", "EventType == DSR");

                            if (serialEvent.getNewValue() == true)
                            {
                                // DSR is now asserted

                                Tracer.trace(4, className, "run()", "DSR is asserted");
                                
                                // When DSR returns while offline, the worker waits 3 seconds and
                                // reconfigures, and any error is ignored. Events that arrive
                                // during this pause stay queued until it ends.
                                if (deviceOnline.is(false))
                                {
                                    milliSleep(3000);

                                    try
                                    {
                                        configureDevice();
                                    }
                                    catch (Exception e)
                                    {
                                        // ignored
                                    }
                                }
                            }
                            else
                            {
                                // DSR is now de-asserted - it may have been a transient drop

                                Tracer.trace(4, className, "run()", "DSR is not asserted");
                                // Debounces a DSR drop: only when DSR is still low after 500 ms is
                                // the device marked offline and a type 1 event sent to every
                                // client.
                                milliSleep(500);

                                if (serialPort.isDSR())
                                {
                                    Tracer.trace(4, className, "run()", "DSR is asserted (transient drop)");
                                }
                                else
                                {
                                    deviceOnline.set(false);
                                    Enumeration    c    = null;

                                    synchronized (clientVector)
                                    {
                                        c = clientVector.elements();

                                        while (c.hasMoreElements())
                                        {
                                            try
                                            {
                                                ((Serial4610ConnectionClient)c.nextElement()).serial4610EventOccurred(new Serial4610Event(1));
                                            }
                                            catch (Exception e) {}
                                        }
                                    }                        
                                }
                            }
                        }
                    } // serialEvent.getEventType()

                    Tracer.trace(4, className, "run()", "Exit");
                } // while TRUE
            } // run()
        }
    }

}    // end of class Serial4610Connection
