package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.Semaphore;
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
import jpos.POSPrinterConst;

/**
 * One object per serial port (see open) that listens to its own port and keeps the printer's last
 * decoded state in fields. Those fields are mostly written on the javax.comm notification thread
 * and read or waited on by JavaPOS caller threads; sentQueue is the only field guarded by a lock
 * declared in this class.
 */
class CommApi4610Connection extends CommApiDeviceConnection implements SerialPortEventListener, JposConst, POSPrinterConst {


    // Event Listener Vector
    private static Vector ibm4610EventListenerVector = new Vector();

    // Event Semaphores
    private BooleanMonitor slipInserted = new BooleanMonitor( false );
    /**
     * checkSlipStatus sets these two together: SLIP_READY sets both true, SLIP_INSERTED sets only
     * slipInserted, and SLIP_EMPTY clears both. The isSlip* and waitForSlip* methods read them or
     * block on them.
     */
    private BooleanMonitor slipReady = new BooleanMonitor( false );


    // Command byte definitions
    private static final byte DLE_BYTE      = 0x10;
    private static final byte XON_CHAR      = 0x11;
    private static final byte XOFF_CHAR     = 0x13;
    private static final byte UN_STUFFING_BYTE = 0x21;

    // Command strings
    private static final String REQUEST_PRINTER_ID = "";
    /**
     * BUFFERED_STATUS_REQUEST is written whenever a fresh status frame is needed (constructor,
     * verifyConnection, writeSyncData, writeAsyncData, waitForBufferEmpty). Its reply is not read
     * at the point of writing; it normally arrives through serialEvent and updates statusBytes.
     */
    private static final String BUFFERED_STATUS_REQUEST = "";
    private static final String PRINTER_RESET = "";
    private static final String ENABLE_UNSOLICITED_STATUS = "";
    private static final String DISABLE_UNSOLICITED_STATUS = "";
    private static final String DISABLE_TRANSPARENT_XON_XOFF = "";
    private static final String REINITIALIZE_PRINTER = "";
    private static final String STATUS_SENT_TO_SYSTEM = "";
    private static final String CANCEL_PRINT_BUFFER = "";
    private static final String RELEASE_PRINT_BUFFER = "";
    private static final String HOLD_PRINT_BUFFER = "";
    private static final String ERASE_LOGO_SECTOR = "";
    /**
     * Only requestMicrData sends REQUEST_MICR_READ, and it sets fMicrReadRequested first so that
     * the answering frame is accepted.
     */
    private static final String REQUEST_MICR_READ = "";
    private static final String DISABLE_LINE_COUNT = "";
    private static final String ENABLE_LINE_COUNT = "";

    /**
     * resetPrinter pauses for this long after PRINTER_RESET, so a reset holds its caller for at
     * least 10 s.
     */
    private static final int RESET_SLEEP_TIME = 10000;  // in milliseconds...
    private static final int PRINTER_ID_RESPONSE_LENGTH = 15;
    /**
     * Ten bytes is the smallest frame: two header bytes (a zero and the total length) plus eight
     * status bytes. serialEvent rejects lengths below 10, and processStatus reads exactly this
     * many bytes before any data.
     */
    private static final int STATUS_REQUEST_RESPONSE_LENGTH = 10;

    // Status byte definitions
    // Response length = 10 bytes (as above)

    private static final int STATUS_BYTE_1 = 0;
    /**
     * Each STATUSn_ mask applies to the status byte whose index constant precedes it. The
     * STATUS_BYTE_n constants are zero-based, so STATUS_BYTE_1 is index 0 of the eight-byte array.
     */
    private static final int STATUS1_COMMAND_COMPLETE = 0x01;
    private static final int STATUS1_RECEIPT_RIGHT_HOME = 0x02;
    private static final int STATUS1_LEFT_HOME = 0x04;
    private static final int STATUS1_RIGHT_HOME = 0x08;
    private static final int STATUS1_COVER_OPEN = 0x20;
    private static final int STATUS1_RECEIPT_EMPTY = 0x40;

    private static final int STATUS_BYTE_2 = 1;
    /**
     * checkSlipStatus reads the three slip bits of this byte as inverted levels: a clear
     * DOCUMENT_READY bit means the slip is ready, and FRONT_SENSOR and TOP_SENSOR both set means
     * no slip.
     */
    private static final int STATUS2_DOCUMENT_READY = 0x01;
    private static final int STATUS2_FRONT_SENSOR = 0x02;
    private static final int STATUS2_TOP_SENSOR = 0x04;
    private static final int STATUS2_BUFFER_HELD = 0x10;
    private static final int STATUS2_OPEN_THROAT_POSITION = 0x20;
    private static final int STATUS2_BUFFER_EMPTY = 0x40;
    private static final int STATUS2_BUFFER_FULL = 0x80;

    private static final int STATUS_BYTE_3 = 2;
    private static final int STATUS3_MEMORY_FULL = 0x01;
    private static final int STATUS3_HOME_ERROR = 0x02;
    private static final int STATUS3_DOCUMENT_FEED_ERROR = 0x04;
    private static final int STATUS3_FLASH_EPROM_LOAD_ERROR = 0x08;
    private static final int STATUS3_FLASH_STORAGE_FULL = 0x20;
    private static final int STATUS3_FIRMWARE_ERROR = 0x40;
    /**
     * This bit has two readers. checkStatus treats its rising edge as completion of a pending
     * erase or flip check, and clearBitmaps polls it after ERASE_LOGO_SECTOR.
     */
    private static final int STATUS3_LINE_PRINTED = 0x80;


    private static final int STATUS_BYTE_4 = 3;

    private static final int STATUS_BYTE_5 = 4;
    /**
     * The byte-5 bits tell which kinds of payload follow the status bytes.
     * processIncomingDeviceMessage tests each bit in turn, so one frame can run several branches.
     */
    private static final int STATUS5_PRINTER_ID_AVAILABLE = 0x01;
    private static final int STATUS5_EC_LEVEL_AVAILABLE = 0x02;
    private static final int STATUS5_MICR_DATA_AVAILABLE = 0x04;
    private static final int STATUS5_MCT_AVAILABLE = 0x08;
    private static final int STATUS5_FLASH_DATA_AVAILABLE = 0x10;

    private static final int STATUS_BYTE_6 = 5;

    private static final int STATUS_BYTE_7 = 6;
    /**
     * STATUS7_CASHDRAWER_OPEN is interpreted through fCdSignalsReversed: a set bit means open only
     * while the lines are not marked reversed.
     */
    private static final int STATUS7_CASHDRAWER_OPEN = 0x08;
    private static final int STATUS7_KEY_PRESSED = 0x10;
    private static final int STATUS7_DOCUMENT_STATION_SELECTED = 0x40;
    private static final int STATUS7_MICR_OR_FLIPPER_ERROR = 0x80;

    private static final int STATUS_BYTE_8 = 7;


    // Device info

    private static final int DEVICE_INFO_1 = 0;
    /**
     * The DEVICE_INFO_n constants are indexes into deviceInfo. verifyConnection accepts a printer
     * only when index 0 holds 0x30, the value of the constant declared on this line.
     */
    private static final int STATUS7_SUREMARK_DEVICE_TYPE = 0x30;

    private static final int DEVICE_INFO_2 = 1;
    /**
     * Several IDs share a value (0x00, 0x01 and 0x03 each appear twice), so a deviceInfoId value
     * cannot be mapped back to a single one of these names.
     */
    private static final int DEVINFO2_GASTON_ID = 0x00;
    private static final int DEVINFO2_JORDON_ID = 0x00;
    private static final int DEVINFO2_LURE_ID   = 0x01;
    private static final int DEVINFO2_HIGHROCK_ID = 0x01;
    private static final int DEVINFO2_WHITE_ID = 0x02;
    private static final int DEVINFO2_JOCASSE_ID = 0x03;
    private static final int DEVINFO2_TILLERY_ID = 0x03;

    private static final int DEVICE_INFO_3 = 2;
    /**
     * Both parsers set micrPresent and flipperPresent from these feature bits at deviceInfo index
     * 2. Bit 0x01 of index 3 sets narrowPaper, the same value as DEVINFO4_58MM.
     */
    private static final int DEVINFO3_MICR_PRESENT = 0x01;
    private static final int DEVINFO3_FLIPPER_PRESENT = 0x02;

    private static final int DEVICE_INFO_4 = 3;
    private static final int DEVINFO4_COMMAND_SET = 0x00;
    private static final int DEVINFO4_58MM = 0x01;

    private static final int DEVICE_INFO_5 = 4;
    private static final int DEVINFO5_EC_LEVEL = 0x00;


    private static final int CONTROL_FLOW_HARDWARE = 0;
    private static final int CONTROL_FLOW_XON_XOFF = 1;


    private static final int MAX_STATIONS = 3;
    private static final int MAX_PORTS = 8;

    /**
     * These are the values of slipStatus, which only checkSlipStatus assigns. Each change into
     * SLIP_EMPTY, SLIP_INSERTED or SLIP_READY fires its own event code: 6, 7 or 8.
     */
    public static final int SLIP_EMPTY = 0;
    public static final int SLIP_INSERTED = 1;
    public static final int SLIP_READY = 2;
    public static final int SLIP_NEAREMPTY = 4;


    /**
     * These options are decoded from the printer ID reply and keep their false defaults until such
     * a reply is parsed.
     */
    private boolean micrPresent = false;
    private boolean flipperPresent = false;
    private boolean narrowPaper = false;
    /**
     * Holds the raw printer ID reply. deviceInfoType, deviceInfoId and the two feature bytes are
     * copied from its first four bytes; index 4 is kept only here.
     */
    private byte[] deviceInfo = new byte[5];
    private byte deviceInfoType;
    private byte deviceInfoId;
    private byte deviceFeatures;
    private byte deviceFeatures2;


    /**
     * Each f-flag mirrors one status bit. It is updated only when that bit differs between
     * prevStatusBytes and statusBytes, so frames that repeat the same bit leave it unchanged.
     */
    private boolean fFlashEPROMError = false;
    private boolean fFlashFullError = false;
    private boolean fFirmwareError = false;
    private boolean fMicrReadRequested = false;
    private boolean fMicrDataAvailable = false;
    private boolean fThroatOpen = false;
    private boolean fBufferHeld = false;
    /**
     * These start values describe an idle printer: buffer empty, not full, receipt station
     * selected, no erase or flip check pending. bufferEmptyEvent, bufferNotFullEvent and
     * receiptStationSelectedEvent are constructed with true to agree with them.
     */
    private boolean fBufferEmpty = true;
    private boolean fBufferFull = false;
    /**
     * true means nothing is pending. checkStatus acts on a command-complete edge only while one of
     * these two is false.
     */
    private boolean fEraseComplete = true;
    private boolean fFlipCheckComplete = true;
    private boolean fSlipStationSelected = false;
    private boolean fReceiptStationSelected = true;
    private boolean fMemoryFullError = false;
    /**
     * fDrawerOpened is the drawer state after fCdSignalsReversed has been applied.
     * checkCashDrawerStatus and setCDSignalsReversed are its only writers.
     */
    private boolean fDrawerOpened = false;
    private boolean fCdSignalsReversed = false;

    private boolean bufferHeld = false;
    private boolean bufferEmpty = true;
    private boolean bufferFull = false;

    /**
     * -1 lies outside every SLIP_ value, so the first checkSlipStatus call always sees a change
     * and fires an event, whatever the sensors report.
     */
    private int slipStatus = -1;


    /** Buffer for storing MICR data */
    public StringBuffer micrData = new StringBuffer();


    /** Stores MICR data signal level */
    public long micrSignalLevel;



    /**
     * Latest eight status bytes, read by getStatusByte and polled by clearBitmaps and
     * waitForBufferEmpty. Both arrays start all zero, so on the first frame every set bit counts
     * as a rising edge.
     */
    private byte[] statusBytes = new byte[8];
    /**
     * Status from before the latest frame. It must be copied from statusBytes before the new bytes
     * are written, or the check methods would see no transitions.
     */
    private byte[] prevStatusBytes = new byte[8];
    /**
     * checkReceiptStation sets coverOpen, and checkFrontCoverStatus fires only when coverOpen
     * flips, so it stays silent if the receipt check already set it. writeSyncData also reads this
     * flag to abandon a wait.
     */
    private boolean coverOpen = false;
    private boolean recEmpty = false;

    /**
     * Each Semaphore mirrors one printer condition: the check methods set or reset it on status
     * transitions, and caller threads wait on it. The ones constructed with true match the
     * idle-printer start values of the f-flags.
     */
    private Semaphore drawerIsClosedEvent = new Semaphore( true );
    private Semaphore drawerIsOpenedEvent = new Semaphore( true );
    private Semaphore bufferEmptyEvent = new Semaphore( true );
    /**
     * writeSyncData resets mctAvailable before it writes. A frame whose MCT data starts with
     * 'S','S' sets it, and writeSyncData waits on it for that completion.
     */
    private Semaphore mctAvailable = new Semaphore( true );

    private Semaphore bufferFullEvent = new Semaphore();
    private Semaphore bufferHeldEvent = new Semaphore();
    private Semaphore bufferNotFullEvent = new Semaphore( true );
    private Semaphore eraseCompleteEvent = new Semaphore();
    private Semaphore flipCheckCompleteEvent = new Semaphore();
    private Semaphore frontCoverOpenEvent = new Semaphore();
    private Semaphore homeErrorEvent = new Semaphore();
    private Semaphore micrDataEvent = new Semaphore();
    /**
     * printerIdEvent is set after every printer ID reply, whether or not it was long enough to
     * parse. The constructor waits 5 s on it, and verifyConnection waits 500 ms per try.
     */
    private Semaphore printerIdEvent = new Semaphore();
    private Semaphore receiptEmptyEvent = new Semaphore();
    private Semaphore slipFeedErrorEvent = new Semaphore();
    private Semaphore receiptStationSelectedEvent = new Semaphore( true );
    private Semaphore slipStationSelectedEvent = new Semaphore();
    /**
     * Only verifyConnection sets deviceOnline, once the printer reports device type 0x30.
     */
    private Semaphore deviceOnline = new Semaphore();

    /**
     * sentQueueMutex guards sentQueue across threads: writeAsyncData appends on the caller thread,
     * while removePrintedLinesFromQueue trims from the front on the serial event thread.
     */
    private Object sentQueueMutex = new Object();

    /**
     * First-in, first-out list of PrintLine entries for lines handed to writeAsyncData and not yet
     * reported printed.
     */
    private Vector sentQueue = new Vector();

    /**
     * Tag for the class in every Tracer call.
     */
    private static String className = "CommApi4610Connection";


   /**
    * The constructor
    **/
   protected CommApi4610Connection (
      String portName,
      int baudRate,
      String parity,
      int dataBits,
      int stopBits,
      int flowControl )
         throws JposException{

      // The superclass receives the port settings; getSerialPort, write and isOnline used below
      // come from it.
      super( portName, baudRate, parity, dataBits, stopBits, flowControl);

      final String METHOD_NAME = "Constructor()";

         // javax.comm allows one listener per port, so registration fails with
         // TooManyListenersException if the port already has one. That failure is rethrown as
         // JPOS_E_FAILURE.
         try {
            //  set event notifications
            getSerialPort().addEventListener( this );
         }
         catch (TooManyListenersException tmle) {
            throw new JposException(JposConst.JPOS_E_FAILURE, tmle.getMessage(), tmle);
         }
         // Notifications are turned on before any write, so the printer's replies raise
         // DATA_AVAILABLE and reach serialEvent. DSR notification lets serialEvent re-run
         // initDevice when that line rises.
         getSerialPort().notifyOnFramingError(true);
         getSerialPort().notifyOnOverrunError(true);
         getSerialPort().notifyOnParityError(true);
         getSerialPort().notifyOnDSR(true);
         getSerialPort().notifyOnCTS(true);
         getSerialPort().notifyOnDataAvailable(true);

         // The first status request is answered asynchronously. initDevice then asks for the
         // printer ID, whose reply sets printerIdEvent on the event thread while this thread waits
         // below.
         write(BUFFERED_STATUS_REQUEST);

         // Initialize device
         initDevice();

         // Wait for printerID event (112 = timed out)
         if (printerIdEvent.waitForSet(5000L) == 112L) {
            // Without an ID reply within 5 s the constructor throws JPOS_E_NOHARDWARE, so open
            // never adds this connection to the shared vector. Including initDevice's pause, a
            // failing open takes about 6.5 s.
            Tracer.trace(1, className, METHOD_NAME, "waitForSet(5000) timed out");
            throw new JposException(JPOS_E_NOHARDWARE);
         }

         // Disable unsolicited status
         write(DISABLE_UNSOLICITED_STATUS);

    }


    /** Finalize */
    protected void finalize() {
      // Undoes the constructor's notifications and its listener registration. Any exception is
      // swallowed, so the finalizer always runs to the end.
      try {
         // Turn off all event notifications
         getSerialPort().notifyOnFramingError(false);
         getSerialPort().notifyOnOverrunError(false);
         getSerialPort().notifyOnParityError(false);
         getSerialPort().notifyOnDSR(false);
         getSerialPort().notifyOnCTS(false);
         getSerialPort().notifyOnDataAvailable(false);
         getSerialPort().notifyOnOutputEmpty(false);
         getSerialPort().removeEventListener();
      } catch (Exception e) {}
    }




    /**
     * Static methods
     *
     * Open
     *
     * Parameters:
     * portname:    name of port (e.g. "com4" or "COM2:")
     * baudRate:    supported baud rate
     * parity    :  ODD, EVEN, NONE, SPACE, MARK
     * dataBits  :  5, 6, 7, 8
     * stopBits  :  1, 1.5, 2
     * flowControl: XON_XOFF_IN, XON_XOFF_OUT, CTSRTS_IN, CTSRTS_OUT, NONE
     *
     **/

    public static synchronized CommApiDeviceConnection open(
        String portName,
        int baudRate,
        String parity,
        int dataBits,
        int stopBits,
        int flowControl ) throws JposException{

      // Returns the single connection for portName. An existing CommApi4610Connection on that port
      // gets its open count raised and is reused; the settings passed here are then not applied. A
      // port held by another connection type yields JPOS_E_NOHARDWARE. Otherwise a new connection
      // is built and registered.
      Tracer.trace(4,
         className,
         "open(\"" + portName + "\", " + baudRate + ", " + parity + ", " + dataBits + ", " + stopBits + ", " + flowControl + ")",
         "Entry");

      CommApiDeviceConnection deviceConnection = null;

      // The lock on the shared vector covers both the search and the add, so two callers cannot
      // build two connections for one port. Construction, which can block for several seconds,
      // happens inside this lock.
      synchronized( commApiDeviceConnectionVector ){

         Enumeration connections = commApiDeviceConnectionVector.elements();
         while( connections.hasMoreElements() ){
            deviceConnection = (CommApiDeviceConnection) connections.nextElement();
            // Port names are compared with equals, so "COM2" and "com2" count as different ports.
            if( deviceConnection.getPortName().equals( portName ) ){
               if( deviceConnection instanceof CommApi4610Connection ){
                  deviceConnection.incrementOpenCount();
               }else{
                  throw new JposException(JPOS_E_NOHARDWARE);
               }
               break;
            }
            // Cleared after each non-matching element, so a null after the loop means no
            // connection exists for this port.
            deviceConnection = null;
         }
         if( deviceConnection == null ){
            deviceConnection = 
               new CommApi4610Connection( portName, 
                                          baudRate, 
                                          parity, 
                                          dataBits, 
                                          stopBits, 
                                          flowControl );
            // Reached only when the constructor returned, which means the printer answered the ID
            // request.
            commApiDeviceConnectionVector.addElement( deviceConnection );
         }
      }
      return deviceConnection;
   }






    /**
     * Waits for the device to settle, then sends the initialization commands
     * and requests the printer ID.
     */

   protected void initDevice() throws JposException {

      final String METHOD_NAME = "initDevice()";

   // Called from the constructor and again from serialEvent whenever DSR rises. It checks that the
   // port is online, waits 1.5 s, writes its command sequence and ends with the printer ID
   // request, without waiting for any reply.
   Tracer.trace(3,
                 className,
            METHOD_NAME,
                 "Entry");

    // An offline port throws JPOS_E_OFFLINE before anything is written. The constructor passes
    // this on to open's caller; the DSR path in serialEvent drops it.
    if( isOnline() == false){
          throw new JposException( JPOS_E_OFFLINE );
    }

      // Fixed 1500 ms pause before the first command. On the DSR path this pause runs on the event
      // thread, so no incoming data is parsed during it.
      sleep(1500);

        // The commands go out in this order, with no reply awaited between them. The buffer is
        // released and cancelled both before and after the mode settings.
        write( RELEASE_PRINT_BUFFER );
        write( CANCEL_PRINT_BUFFER );
        write( HOLD_PRINT_BUFFER );
        write( ENABLE_LINE_COUNT );
        write( DISABLE_TRANSPARENT_XON_XOFF );
        write( RELEASE_PRINT_BUFFER );
        write( CANCEL_PRINT_BUFFER );

        write(DISABLE_UNSOLICITED_STATUS);
        // serialEvent handles the ID reply and sets printerIdEvent. Callers that need deviceInfo
        // must wait on that event.
        write(REQUEST_PRINTER_ID);

      Tracer.trace(3,
                 className,
            METHOD_NAME,
                 "Exit");
    }






   /**
    * Dispatches javax.comm port events; every type except DSR and DATA_AVAILABLE is only traced.
    * It normally runs on the port's notification thread, but waitForBufferEmpty also calls it
    * directly on a caller thread.
    */
   public void serialEvent(SerialPortEvent ev){
      final String METHOD_NAME = "serialEvent()";
      Tracer.trace(3,
                   className,
                   METHOD_NAME,
                   "Entry");

   // countInMessage holds the frame length from the second header byte; bytesAvailable is measured
   // again at each check.
   long countInMessage = 0;
      int bytesAvailable = 0;

    switch( ev.getEventType() ){
        case SerialPortEvent.BI:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "BI received");
            break;
        case SerialPortEvent.CTS:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "CTS received");
            break;
        case SerialPortEvent.DSR:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "DSR received");

        // If DSR becomes true, try to reinitialize device
          if ( ev.getNewValue() ){
           // Any exception from initDevice, such as JPOS_E_OFFLINE, is dropped, so a failed
           // re-initialization leaves all state as it was.
           try{
            initDevice();
           }catch( Exception e ){}
          }
            break;
        case SerialPortEvent.FE:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "FE received");
            break;
        case SerialPortEvent.OE:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "OE received");
            break;
        case SerialPortEvent.PE:
      Tracer.trace(3,
                         className,
                         METHOD_NAME,
                                "PE received");
            break;
        case SerialPortEvent.CD:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "CD received");
            break;
        case SerialPortEvent.RI:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "RI received");
            break;
        case SerialPortEvent.OUTPUT_BUFFER_EMPTY:
      Tracer.trace(3,
                         className,
                             METHOD_NAME,
                                "OUTBUF_EMPTY received");
            break;
        case SerialPortEvent.DATA_AVAILABLE:
      Tracer.trace(3,
                         className,
                                METHOD_NAME,
                                "DATA_AVAIL received");


       try {
        // This check runs only while tracing is on. A notification with nothing to read is logged
        // as an error, and the parse loop below then does not run.
        if( Tracer.getTraceLevel() > 0 ){
         // Debugging
         int debugBytesAvailable = getInputStream().available();
         if( debugBytesAvailable < 1 ){
            Tracer.trace(1,
                                   className,
                                   METHOD_NAME,
                                   "*** ERROR: " + debugBytesAvailable + " bytes available");
         }
        }

        //  validate number of bytes read
        int minMsgByteCount = 2;
        // With 250 ms per retry and 6 retries, each wait for missing bytes gives up after about
        // 1.5 s.
        int readWaitDelay = 250;
        int readRetryLimit = 6;
        int bytesNeeded;
        // The loop runs until the stream is drained, so several frames that arrive in one
        // notification are parsed one after another. A framing error flushes everything still
        // buffered and ends the loop.
        message: while( ( bytesAvailable = getInputStream().available() ) != 0 ){

          Tracer.trace(4,
                         className,
                             METHOD_NAME,
                             "new message: count available from stream: " + bytesAvailable);

          // A frame is a zero byte, a length byte counting the whole frame (10 to 255), eight
          // status bytes, then length minus 10 data bytes. Fewer than two bytes after the retries
          // means no header can be read, so the input is dropped.
          if(bytesAvailable < minMsgByteCount){
            Tracer.trace(4,
                                className,
                                METHOD_NAME,
                                "waiting for at least " + minMsgByteCount + " available...");
            for(int i = 0; i < readRetryLimit; i++){
              if((bytesAvailable = getInputStream().available()) >= minMsgByteCount)
                break;
              try{ Thread.sleep(readWaitDelay); } catch(InterruptedException ex){ break; }
            }
            if(bytesAvailable < minMsgByteCount){
              Tracer.trace(4,
                                    className,
                                    METHOD_NAME,
                                    "*** ERROR: only " + bytesAvailable + " bytes available" + "; flushing input stream.");

              // skip(available()) discards everything buffered; bytes that arrive afterwards start
              // a fresh parse on a later notification.
              getInputStream().skip(getInputStream().available());

              break message;
            }

          }


          //  validate first byte (of two) read... it should be zero
          int firstByte = getInputStream().read();
          // A non-zero first byte means the stream is not at a frame boundary. The length cannot
          // be trusted then, so all buffered input is dropped to resynchronise.
          if(firstByte != 0x00){
            Tracer.trace(4,
                                className,
                                METHOD_NAME,
                                "*** ERROR: 1st byte failed validation (it's not 0); flushing input stream.");
            getInputStream().skip(getInputStream().available());
            break message;
          }


          //  validate second byte (of two) read... it should have a value between 0x0a and 0xff (message length)
          int countInSecondMsgByte = getInputStream().read();
          // read() returns 0 to 255, or -1 at end of stream. -1 and anything below 10 fail the
          // lower bound, so an accepted frame always has room for the eight status bytes.
          if(countInSecondMsgByte < 10 || countInSecondMsgByte > 255){
            Tracer.trace(3,
                                className,
                                METHOD_NAME,
                                "*** ERROR: 2nd byte failed validation (it's outside range 10-255); flushing input stream.");
            getInputStream().skip(getInputStream().available());
            break message;
          }

          //  message length
          countInMessage = countInSecondMsgByte;
          Tracer.trace(4,
                            className,
                            METHOD_NAME,
                            "'countInMessage' (message length): " + countInMessage);


          //  again check if number of available bytes is OK...
          bytesNeeded = (int)countInMessage;
          // bytesNeeded leaves out the two header bytes already read; for a length of 15 it is 13.
          bytesNeeded -= 2; // we read 2 bytes already (in verification) so we don't need to read them again

          // bytesAvailable was measured before the header was read, so it is compared with the
          // full length here; after each wait it is measured again and compared with bytesNeeded.
          // Example: 15 available with length 15 means no wait; 12 available with length 15 waits
          // until 13 more are available.
          if(bytesAvailable < countInMessage){
            Tracer.trace(4,
                               className,
                               METHOD_NAME,
                               "waiting for at least " + bytesNeeded + " available (already read 2)...");

            // sleep to let more bytes come in - retry reading bytes and checking
            for(int i = 0; i < readRetryLimit; i++){
              if((bytesAvailable = getInputStream().available()) >= bytesNeeded)
                break;
              try{ Thread.sleep(readWaitDelay); } catch(InterruptedException ex){ break; }
            }

            if(bytesAvailable < bytesNeeded){
              Tracer.trace(4,
                                  className,
                                  METHOD_NAME,
                                  "*** ERROR: only " + bytesAvailable + " bytes available" + "; flushing input stream.");
              getInputStream().skip(getInputStream().available());
              break message;
            }else{
              Tracer.trace(4,
                                 className,
                                 METHOD_NAME,
                                "count available from stream: " + bytesAvailable);
            }
          } //if




          // now read the status bytes and data bytes
          int statusLength = 8;
          // Data length is the frame length minus header and status: a 10-byte frame gives an
          // empty data array, a 15-byte frame gives 5 data bytes.
          int dataLength = (int)countInMessage - (10);

          // read the status bytes into status byte[]
          byte[] status = new byte[statusLength];
          // In the frame the status bytes come before the data, so this read order must stay.
          for(int i = 0; i < status.length; i++){
            status[i] = (byte) getInputStream().read();
          }

          // read any data bytes into data byte[]
          byte[] data = new byte[dataLength];
          for(int i = 0; i < data.length; i++){
            data[i] = (byte) getInputStream().read();
          }


          // Hex dump for tracing only: at trace level 3 or above both arrays are logged at level
          // 1.
          if(Tracer.getTraceLevel() >= 3){
            StringBuffer buf;

            buf = new StringBuffer("status (hex): [");
            for(int i = 0; i < status.length; i++){
              if(i != 0) buf.append(" ");
              // Adds a leading "0" when the high nibble is zero, so each byte prints as two
              // digits: 0x05 gives "05" and 0xA3 gives "a3".
              if((status[i] & 0xf0) == 0x00) buf.append("0");
              buf.append(Integer.toHexString(0x000000ff & status[i]));
            }
            buf.append("]");
            Tracer.trace(1,
                               className,
                               METHOD_NAME,
                               buf.toString());

            buf = new StringBuffer("data (hex)  : [");
            for(int i = 0; i < data.length; i++){
              if(i != 0) buf.append(" ");
              if((data[i] & 0xf0) == 0x00) buf.append("0");
              buf.append(Integer.toHexString(0x000000ff & data[i]));
            }
            buf.append("]");
            Tracer.trace(1,
                               className,
                               METHOD_NAME,
                               buf.toString());
          }



          // process the message
          processIncomingDeviceMessage(status, data);


        } //while loop

       }catch(IOException ex){
         // An IOException ends the loop; bytes still buffered stay in the stream for a later call.
         Tracer.trace(4,
                            className,
                            METHOD_NAME,
                            "*** ERROR: IOException while reading input stream.");
       }catch(Exception ex){
         // Any other exception, whether from parsing or from a listener reached through fireEvent,
         // is traced here and ends the loop, so the notification thread keeps running.
         Tracer.trace(4,
                            className,
                            METHOD_NAME,
                            "*** ERROR: Exception: " + ex.getMessage());
       }

            break;
        default: break;
    }

    Tracer.trace(4, className, METHOD_NAME, "Exit");
   }


    /**
     * Requests status until the printer identifies itself
     **/
    private void verifyConnection() throws JposException{

      // Makes up to four tries, each sending a status request and waiting 500 ms for
      // printerIdEvent. A reply with device type 0x30 sets deviceOnline and ends the loop. Any
      // other type sends ENABLE_LINE_COUNT and pauses 1.5 s before the next try. If every wait
      // times out the method gives up after about 2 s.
      final String METHOD_NAME = "verifyConnection()";
      Tracer.trace(4, className, METHOD_NAME, "Entry");



        int     connectionSemTries = 0;
        boolean isLoop = true;
        while(isLoop && connectionSemTries < 4)
        {
            ++connectionSemTries;

            //  send the buffered status request...
            write(BUFFERED_STATUS_REQUEST);
      Tracer.trace(1, className, METHOD_NAME, "waiting for printerId event...");

            //  wait for availability flag, indicating our request for a printer ID was successful (112 = timed out)
            if(printerIdEvent.waitForSet(500L) == 112L)
            {
                Tracer.trace(1, className, METHOD_NAME, "waitForSet(500) timed out");
            }
            else if(this.deviceInfoType == 0x30)
            {
                //  communication verified
                isLoop = false;
                deviceOnline.set();
                break;
            }
            else
            {
                //  give the printer some time before asking again
                write(ENABLE_LINE_COUNT);
                try{ Thread.sleep(1500); }
                catch(InterruptedException ie){ /* ignore */ }
            }
        }

        // isLoop is cleared only by a verified reply, so four failed tries end in
        // JPOS_E_NOHARDWARE.
        if(isLoop)
        {
            //  we did not get a response from the printer
            throw new JposException(JPOS_E_NOHARDWARE);
        }

      Tracer.trace(4, className, METHOD_NAME, "Exit");
    }




   /**
    * process current status from printer
    **/


    private void processStatus(){

      // Reads one status frame directly from the input stream instead of through serialEvent. It
      // reads ten bytes first (zero, length, eight status bytes), then reads each payload's data
      // bytes from the stream as the byte-5 flags require. It updates the same fields as
      // processIncomingDeviceMessage and ends with the same two checks.
      final String METHOD_NAME = "processStatus()";

      Tracer.trace(4, className, METHOD_NAME, "Entry");

        byte[] buf = new byte[1000];
        long size = STATUS_REQUEST_RESPONSE_LENGTH;
        long sizeHeader = 8;
        long count = 0;
        long sizeInput = 0;
        int i = 0;

        InputStream inputStream = getInputStream();

        try {
            while( i < STATUS_REQUEST_RESPONSE_LENGTH ){
                int temp = inputStream.read();
                if( sizeInput != -1 ){
                   buf[i] = (byte)temp;
                   i += 1;
                }
            }
           Tracer.trace(3, className, METHOD_NAME, "processStatus:read length = " +  i);
           Tracer.trace(4, className, METHOD_NAME, "processStatus:bytes read : ");
           for( int j =0;j<i;j++)
           {
             Tracer.trace(4, className, METHOD_NAME, "read"  + Integer.toHexString(buf[j]));
           }
        } catch (IOException e) {
            Tracer.trace(1, className, METHOD_NAME, "processStatus:read exception");
        }

      long sizeCommand = 0;
      long ExtraBytes  = 0;
      if( i >= STATUS_REQUEST_RESPONSE_LENGTH ){
         // buf[1] is the frame length, and subtracting 10 leaves the number of data bytes: a
         // length of 15 gives sizeCommand 5. ExtraBytes is only traced.
         sizeCommand = buf[1];
         sizeCommand -= STATUS_REQUEST_RESPONSE_LENGTH;
         ExtraBytes = sizeCommand - STATUS_REQUEST_RESPONSE_LENGTH;
         Tracer.trace(3, className, METHOD_NAME, "bytesToRead =" +  sizeCommand);
         Tracer.trace(4, className, METHOD_NAME, "bytesCount  =" +  ExtraBytes);
      }

        if( i >= STATUS_REQUEST_RESPONSE_LENGTH ){
           // The previous status is saved before it is overwritten, as in
           // processIncomingDeviceMessage, so the check methods can compare the two.
           System.arraycopy(statusBytes, 0, prevStatusBytes, 0, 8);
           // Status bytes start at offset 2, after the zero and length bytes.
           System.arraycopy(buf, 2, statusBytes, 0, 8);

           // process new status
           Tracer.trace(4, className, METHOD_NAME, "status bytes : ");

           for( int j =0;j<statusBytes.length;j++)
           {
             Tracer.trace(4, className, METHOD_NAME, Integer.toHexString(statusBytes[j]));
           }

            Tracer.trace(4, className, METHOD_NAME, "Status Byte 2 = " + Integer.toHexString(statusBytes[STATUS_BYTE_2]));

            // Check additional information...
            if(statusBytes[STATUS_BYTE_5] != 0)
            {
               Tracer.trace(4, className, METHOD_NAME, "Status Byte 5 = " + Integer.toHexString(statusBytes[STATUS_BYTE_5]));

                // check for Receipt station line printed condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_EC_LEVEL_AVAILABLE) == STATUS5_EC_LEVEL_AVAILABLE)
                {
                    removePrintedLinesFromQueue();
                }

                // check for MCT data available condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_MCT_AVAILABLE) == STATUS5_MCT_AVAILABLE)
                {
                   // line has printed - if it was a pattern, wait for next response from printer
                   // mct data is available - read the bytes that follow
                   byte[] mctBuf = new byte[30];
                   // The first two MCT bytes decide the result: 'A','A' trims printed lines from
                   // the queue, 'S','S' sets mctAvailable, and anything else is only traced.
                   int mctCount = 0;
                   try{
                      while( mctCount < sizeCommand ){
                         int temp = inputStream.read();
                         if( temp != -1 ){
                            mctBuf[mctCount] = (byte)temp;
                            mctCount += 1;
                         }
                      }
                   }catch( IOException e ){

                   }
                   Tracer.trace(4, className, METHOD_NAME, "MCT Data Available (" +
                      Integer.toHexString(mctBuf[0]) + "." + Integer.toHexString(mctBuf[1]) + ")");

                   if (mctBuf[0] == 'A' && mctBuf[1] == 'A')
                   {
                      // pattern
                      removePrintedLinesFromQueue();
                   }
                   else if (mctBuf[0] == 'S' && mctBuf[1] == 'S')
                   {
                      mctAvailable.set();
                   }
                }

                // check for MICR data available condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_MICR_DATA_AVAILABLE) == STATUS5_MICR_DATA_AVAILABLE)
                {
                   Tracer.trace(4,
                                className,
                            METHOD_NAME,
                                "MICR Data Available flag set");
                   // readMicrData reads the MICR data bytes from the stream itself.
                   readMicrData(sizeCommand);
                }

                // check for Device ID Available condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_PRINTER_ID_AVAILABLE) == STATUS5_PRINTER_ID_AVAILABLE)
                {
                   Tracer.trace(4,
                                className,
                            METHOD_NAME,
                                "Printer ID Available... reading");

                   // Data bytes go into deviceInfo in order; the first four feed deviceInfoType,
                   // deviceInfoId and both feature bytes.
                   int printerInfoCount = 0;
                   try{
                      while( printerInfoCount < sizeCommand ){
                         int temp = inputStream.read();
                         if( temp != -1 ){
                            deviceInfo[printerInfoCount] = (byte)temp;
                            printerInfoCount += 1;
                         }
                      }

                      if( printerInfoCount >= sizeCommand ){
                         Tracer.trace(4, className, METHOD_NAME, "PrinterID read : ");
                         for( int j =0;j<printerInfoCount;j++)
                         {
                            Tracer.trace(4, className, METHOD_NAME, Integer.toHexString(deviceInfo[j]));
                         }
                         deviceInfoType = deviceInfo[DEVICE_INFO_1];
                         deviceInfoId = deviceInfo[DEVICE_INFO_2];
                         deviceFeatures = deviceInfo[DEVICE_INFO_3];
                         deviceFeatures2 = deviceInfo[DEVICE_INFO_4];

                         // Determine which printer options are installed...
                         if( (deviceFeatures & DEVINFO3_MICR_PRESENT) == DEVINFO3_MICR_PRESENT )
                         {
                            micrPresent = true;
                            Tracer.trace(4, className, METHOD_NAME, "Micr Present");
                         }
                         else
                         {
                            micrPresent = false;
                         }

                         if( (deviceFeatures & DEVINFO3_FLIPPER_PRESENT) == DEVINFO3_FLIPPER_PRESENT )
                         {
                            flipperPresent = true;
                            Tracer.trace(4, className, METHOD_NAME, "Flipper present");
                         }
                         else
                         {
                            flipperPresent = false;
                         }

                         // Bit 0x01 of the second feature byte sets narrowPaper.
                         if( (deviceFeatures2 & 0x01) == 0x01 )
                         {
                            narrowPaper = true;
                            Tracer.trace(4, className, METHOD_NAME, "Narrow Paper");
                         }
                         else
                         {
                            narrowPaper = false;
                         }

                         Tracer.trace(4,
                                      className,
                                      METHOD_NAME,
                                      "Info: id=0x" + Integer.toHexString(deviceInfoType) +
                                      ", type=0x" + Integer.toHexString(deviceInfoId) +
                                      ", feat=0x" + Integer.toHexString(deviceFeatures) +
                                      ", micr=" + micrPresent +
                                      ", flip=" + flipperPresent +
                                      ", Narrow=" + narrowPaper);
                      }else{
                         // Resets the decoded fields to their defaults when fewer bytes than
                         // announced were read.
                         Tracer.trace(4, className, METHOD_NAME, "Printer info not read");
                         deviceInfoType    = 0x00;
                         deviceInfoId      = 0x00;
                         deviceFeatures    = 0x00;
                         micrPresent     = false;
                         flipperPresent   = false;
                         narrowPaper     = false;
                      }
                      // Set the printerIdEvent
                      printerIdEvent.set();
                   }catch( IOException e ){

                   }
                } //if printer info available

            }

            // Same order as in processIncomingDeviceMessage: error transitions first, then status
            // transitions.
            checkErrorConditions();
            checkStatus();
        }
        else
        {
            // Reached when fewer than ten bytes were read, which happens only if read threw an
            // IOException; statusBytes is left unchanged.
            Tracer.trace(1, className, METHOD_NAME, "Write failed");
        }
      Tracer.trace(4, className, METHOD_NAME,
                      "Exit");

    }

    /**
     * Applies one frame from serialEvent: status holds exactly eight bytes, data holds the rest.
     * It moves the status history along, handles the byte-5 payload kinds (line printed, MCT,
     * MICR, printer ID), then runs the error and status checks, which may call listeners on this
     * thread.
     */
    private void processIncomingDeviceMessage(byte[] status, byte[] data){
      final String METHOD_NAME = "processIncomingDeviceMessage()";
      Tracer.trace(4, className, METHOD_NAME, "Entry");

      // The bit-by-bit decode below is for tracing only, is skipped below level 3, and changes no
      // state.
      if(Tracer.getTraceLevel() >= 3){
        Tracer.trace(3,
                               className,
                               "processDeviceMessage()",
                           "Status Byte 1: 0x" + Integer.toHexString(status[0]));
          if((status[0] & 0x01) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  command complete (0x01)");
          if((status[0] & 0x02) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  receipt right home (0x02)");
          if((status[0] & 0x04) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  receipt left home (0x04)");
          if((status[0] & 0x08) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  document right home (0x08)");
          if((status[0] & 0x20) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  ribbon cover open (0x20)");
          if((status[0] & 0x40) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  paper cover open or receipt station out of paper (0x40)");
          if((status[0] & 0x80) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  command reject (0x80)");

          Tracer.trace(3,
                               className,
                               "processDeviceMessage()",
                               "Status Byte 2: 0x" + Integer.toHexString(status[1]));
          // Bits 0x01, 0x02 and 0x04 of byte 2 are reported when clear, matching how
          // checkSlipStatus reads them.
          if((status[1] & 0x01) == 0) Tracer.trace(3, className, "processDeviceMessage()", "  document ready (!0x01)");
          if((status[1] & 0x02) == 0) Tracer.trace(3, className, "processDeviceMessage()", "  document under front sensor (!0x02)");
          if((status[1] & 0x04) == 0) Tracer.trace(3, className, "processDeviceMessage()", "  document under top sensor (!0x04)");
          if((status[1] & 0x10) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  buffer held (0x10)");
          if((status[1] & 0x20) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  open throat position (0x20)");
          if((status[1] & 0x40) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  buffer empty (0x40)");
          if((status[1] & 0x80) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  buffer full (0x80)");

          Tracer.trace(3,
                               className,
                               "processDeviceMessage()",
                               "Status Byte 3: 0x" + Integer.toHexString(status[2]));
          if((status[2] & 0x01) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  memory sector full (0x01)");
          if((status[2] & 0x02) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  home error (0x02)");
          if((status[2] & 0x04) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  document error (0x04)");
          if((status[2] & 0x08) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  flash or mct load error (0x08)");
          if((status[2] & 0x20) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  user flash sector full (0x20)");
          if((status[2] & 0x40) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  microcode crc error (0x40)");
          if((status[2] & 0x80) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  line has printed, or erase flash sector or flip check command complete (0x80)");

          Tracer.trace(3,
                               className,
                               "processDeviceMessage()",
                               "Status Byte 4: 0x" + Integer.toHexString(status[3]) + " (EC Level " + status[3] + ")");

          Tracer.trace(3,
                               className,
                               "processDeviceMessage()",
                               "Status Byte 5: 0x" + Integer.toHexString(status[4]));
          if((status[4] & 0x01) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  printer id or extended address response (0x01)");
          if((status[4] & 0x02) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  EC Level response (0x02)");
          if((status[4] & 0x04) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  MICR read response (0x04)");
          if((status[4] & 0x08) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  MCT read response (0x08)");
          if((status[4] & 0x10) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  user flash read response (0x10)");

          Tracer.trace(3,
                               className,
                               "processDeviceMessage()",
                               "Status Byte 6: 0x" + Integer.toHexString(status[5]) + " (line count " + status[5] + ")");

          Tracer.trace(3,
                               className,
                               "processDeviceMessage()",
                               "Status Byte 7: 0x" + Integer.toHexString(status[6]));
          if((status[6] & 0x08) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  cash drawer status (0x08)");
          if((status[6] & 0x10) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  print key pressed (0x10)");
          if((status[6] & 0x40) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  document insert station selected (0x40)");
          if((status[6] & 0x80) != 0) Tracer.trace(3, className, "processDeviceMessage()", "  document feed error (0x80)");
      }

      // The old status must be saved before the new one is copied in; otherwise prevStatusBytes
      // would equal statusBytes and no transition would be seen.
      System.arraycopy(statusBytes, 0, prevStatusBytes, 0, 8);
      System.arraycopy(status, 0, statusBytes, 0, 8);


                // check for Receipt station line printed condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_EC_LEVEL_AVAILABLE) == STATUS5_EC_LEVEL_AVAILABLE){
              // Runs for every frame with bit 0x02 of byte 5 set. Each such frame drops at most
              // one line with a non-zero ID, plus any zero-ID lines ahead of it.
              removePrintedLinesFromQueue();
                }

                // check for MCT data available condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_MCT_AVAILABLE) == STATUS5_MCT_AVAILABLE){

                  // line has printed - if it was a pattern, wait for next response from printer


                         // mct data is available
                 if(data[0] == 0x41 && data[1] == 0x41){ // pattern
                  removePrintedLinesFromQueue();
                 }else if(data[0] == 0x53 && data[1] == 0x53){
                  mctAvailable.set();
                 }




                }

                // check for MICR data available condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_MICR_DATA_AVAILABLE) == STATUS5_MICR_DATA_AVAILABLE){
            Tracer.trace(4,
                               className,
                           "processStatus()",
                               "MICR Data Available flag set");

            // MICR frames that arrive with no pending request are ignored. The flag is cleared
            // first, so a second frame cannot overwrite the data.
            if(fMicrReadRequested){
            // only process the MICR data if an outstanding MICR read is pending
          fMicrReadRequested = false;
          micrData = new StringBuffer();

          // The first data byte is the signal level and the rest are MICR characters: data
          // {0x12,'1','2'} gives micrSignalLevel 18 and micrData "12". With one data byte or none
          // the read counts as failed, but the wake-up and the event still happen.
          if(data.length > 1){
            micrSignalLevel = (long) data[0];
            for(int i = 1; i < data.length; i++)
              micrData.append((char)data[i]);
            fMicrDataAvailable = true;
          }else{
            fMicrDataAvailable = false;
          }
          // Success and failure both set micrDataEvent and fire listener event code 1; the outcome
          // shows only in fMicrDataAvailable and micrData.
          micrDataEvent.set();
          fireEvent( new IBM4610Event( this, 1 ));
            }
        }



                // check for Device ID Available condition
                if((statusBytes[STATUS_BYTE_5] & STATUS5_PRINTER_ID_AVAILABLE) == STATUS5_PRINTER_ID_AVAILABLE){
            Tracer.trace(4,
                               className,
                               "processStatus()",
                               "Printer ID Available... reading");

                   // With fewer than five data bytes the decoded fields keep their previous
                   // values. printerIdEvent is still set below, so a waiter wakes and sees the old
                   // deviceInfo.
                   if(data.length >= 5){
          // Copies exactly five bytes; any further data bytes are ignored.
          System.arraycopy(data, 0, deviceInfo, 0, 5);
          deviceInfoType     = deviceInfo[0x00];
                         deviceInfoId  = deviceInfo[0x01];
                         deviceFeatures = deviceInfo[0x02];
                         deviceFeatures2 = deviceInfo[0x03];
                         // least sig. bit --> MICR installed, 2nd Least sig. bit --> Flipper installed

                         // Determine which printer options are installed...
                         if( (deviceFeatures & 0x01) == 0x01 ){
                            micrPresent = true;
                         }else{
                            micrPresent = false;
                         }
                         if( (deviceFeatures & 0x02) == 0x02 ){
                            flipperPresent = true;
                         }else{
                            flipperPresent = false;
                         }
                         // Bit 0x01 of deviceFeatures2 sets narrowPaper, as in processStatus.
                         if( (deviceFeatures2 & 0x01) == 0x01 ){
                            narrowPaper = true;
              Tracer.trace(4, className, "processStatus()", "Narrow Paper");
                         }else{
                            narrowPaper = false;
                         }

                         Tracer.trace(4,
                                      className,
                                      "processStatus()",
                                      "Info: id=0x" + Integer.toHexString(deviceInfoType) +
                                                    ", type=0x" + Integer.toHexString(deviceInfoId) +
                                                    ", feat=0x" + Integer.toHexString(deviceFeatures) +
                                                    ", micr=" + micrPresent +
                                                    ", flip=" + flipperPresent +
                                                    ", narrow=" + narrowPaper);

      }


                   Tracer.trace(4,
                                className,
                                "processIncomingDeviceMessage()",
                                "Setting printerIdEvent");
                    // Set the printerIdEvent
                    printerIdEvent.set();
                }

            // Both checks compare prevStatusBytes with statusBytes, so they must run after the
            // copy above and see the same pair.
            checkErrorConditions();
            checkStatus();


      Tracer.trace(4,
                      className,
                      "processIncomingDeviceMessage()",
                   "Exit");
    }


    /**
     * Each condition is acted on only when its bit differs from the previous frame, so a condition
     * that lasts over many frames changes its flag or semaphore once. Of these conditions, only
     * the receipt-empty change reaches listeners, through checkReceiptStation.
     */
    private void checkErrorConditions()
    {
      final String METHOD_NAME = "checkErrorConditions()";
      Tracer.trace(4, className, METHOD_NAME,
                      "Entry");

        // Check receipt station
        boolean receiptEmpty     = (statusBytes[STATUS_BYTE_1] & STATUS1_RECEIPT_EMPTY) == STATUS1_RECEIPT_EMPTY;
        // A change of the receipt-empty bit in either direction goes to checkReceiptStation, which
        // fires the cover-open or cover-OK event.
        boolean prevReceiptEmpty = (prevStatusBytes[STATUS_BYTE_1] & STATUS1_RECEIPT_EMPTY) == STATUS1_RECEIPT_EMPTY;
        if(receiptEmpty != prevReceiptEmpty)
            checkReceiptStation();

        //  Check status for memory full error
        boolean memoryFullError = (statusBytes[STATUS_BYTE_3] & STATUS3_MEMORY_FULL) == STATUS3_MEMORY_FULL;
        boolean prevMemoryFull  = (prevStatusBytes[STATUS_BYTE_3] & STATUS3_MEMORY_FULL) == STATUS3_MEMORY_FULL;
        if(memoryFullError != prevMemoryFull){
            if(memoryFullError)
            {
                fMemoryFullError = true;
        Tracer.trace(2, className, METHOD_NAME, "Memory Full");
            }
            else
            {
                fMemoryFullError = false;
            }
        }

        //  Check status for Home error
        boolean homeError = (statusBytes[STATUS_BYTE_3] & STATUS3_HOME_ERROR) == STATUS3_HOME_ERROR;
        // homeErrorEvent follows the bit level: it is set on the rising edge and reset on the
        // falling edge.
        boolean prevHomeError  = (prevStatusBytes[STATUS_BYTE_3] & STATUS3_HOME_ERROR) == STATUS3_HOME_ERROR;
        if ( homeError != prevHomeError ){
            if (homeError)
            {
                homeErrorEvent.set();
        Tracer.trace(2, className, METHOD_NAME, "Home Error");
            }
            else
            {
                homeErrorEvent.reset();
            }
        }

        //  Check document feed error
        boolean slipFeedError = (statusBytes[STATUS_BYTE_3] & STATUS3_DOCUMENT_FEED_ERROR) == STATUS3_DOCUMENT_FEED_ERROR;
        boolean prevSlipFeedError  = (prevStatusBytes[STATUS_BYTE_3] & STATUS3_DOCUMENT_FEED_ERROR) == STATUS3_DOCUMENT_FEED_ERROR;
        if(slipFeedError != prevSlipFeedError){

            if (slipFeedError)
            {
                slipFeedErrorEvent.set();
        Tracer.trace(2, className, METHOD_NAME, "DocumentFeedError");
            }
            else
            {
                slipFeedErrorEvent.reset();
            }
        }

        //  Check flash/MCT load error
        boolean flashEPROMError = (statusBytes[STATUS_BYTE_3] & STATUS3_FLASH_EPROM_LOAD_ERROR) == STATUS3_FLASH_EPROM_LOAD_ERROR;
        boolean prevFlashEPROMError  = (prevStatusBytes[STATUS_BYTE_3] & STATUS3_FLASH_EPROM_LOAD_ERROR) == STATUS3_FLASH_EPROM_LOAD_ERROR;
        if(flashEPROMError != prevFlashEPROMError){
            if(flashEPROMError)
            {
                fFlashEPROMError = true;
                Tracer.trace(2, className, METHOD_NAME, "FlashEPROMLoadError");
            }
            else
            {
                fFlashEPROMError = false;
            }
        }

        //  Check flash full error
        boolean flashStorageError = (statusBytes[STATUS_BYTE_3] & STATUS3_FLASH_STORAGE_FULL) == STATUS3_FLASH_STORAGE_FULL;
        boolean prevFLashStorageError  = (prevStatusBytes[STATUS_BYTE_3] & STATUS3_FLASH_STORAGE_FULL) == STATUS3_FLASH_STORAGE_FULL;
        if(flashStorageError != prevFLashStorageError)
        {
            if(flashStorageError)
            {
                fFlashFullError = true;
                Tracer.trace(2, className, METHOD_NAME, "FlashStorageFull");
            }
            else
            {
                fFlashFullError = false;
            }
        }

        //  Check firmware error
        boolean firmwareError = (statusBytes[STATUS_BYTE_3] & STATUS3_FIRMWARE_ERROR) == STATUS3_FIRMWARE_ERROR;
        boolean prevFirmwareError  = (prevStatusBytes[STATUS_BYTE_3] & STATUS3_FIRMWARE_ERROR) == STATUS3_FIRMWARE_ERROR;
        if(firmwareError != prevFirmwareError){
            if(firmwareError)
            {
                fFirmwareError = true;
                Tracer.trace(2, className, METHOD_NAME, "FirmwareError");
            }
            else
            {
                fFirmwareError = false;
            }
        }

        //  Check flip check error... Cancel request for Micr data
        boolean flipCheckError = (statusBytes[STATUS_BYTE_7] & STATUS7_MICR_OR_FLIPPER_ERROR) == STATUS7_MICR_OR_FLIPPER_ERROR;
        // Only a rising edge while a MICR read is pending cancels that read. The request is closed
        // with no data and micrDataEvent is set so a waiter wakes; unlike readMicrData, this path
        // fires no listener event.
        boolean prevFlipCheckError  = (prevStatusBytes[STATUS_BYTE_7] & STATUS7_MICR_OR_FLIPPER_ERROR) == STATUS7_MICR_OR_FLIPPER_ERROR;
        if( flipCheckError != prevFlipCheckError && flipCheckError && this.fMicrReadRequested ){

            fMicrReadRequested = false;
            micrData = null;
            micrData = new StringBuffer();
            fMicrDataAvailable = false;
            micrDataEvent.set();
        }
      Tracer.trace(4, className, METHOD_NAME,
                      "Exit");

    }


    /**
     * Compares current and previous status for the cover, slip sensor, cash drawer, throat, buffer
     * and station bits. On each change it calls the matching check method or updates flags and
     * semaphores. Because it works from the same pair of arrays, bits that repeat from frame to
     * frame cause no action.
     */
    private void checkStatus()
    {

      final String METHOD_NAME = "checkStatus()";

      Tracer.trace(4, className, METHOD_NAME,
                      "Entry");

        // cover open status
        boolean coverIsOpen         = (statusBytes[STATUS_BYTE_1] & STATUS1_COVER_OPEN) == STATUS1_COVER_OPEN;
        boolean prevCoverIsOpen     = (prevStatusBytes[STATUS_BYTE_1] & STATUS1_COVER_OPEN) == STATUS1_COVER_OPEN;
        // Document/Slip value
        boolean isDocumentPresent   = (statusBytes[STATUS_BYTE_2] & 0x01) == 0x01;
        // Bits 0x01, 0x02 and 0x04 of byte 2 are the STATUS2_DOCUMENT_READY, FRONT_SENSOR and
        // TOP_SENSOR masks.
        boolean prevDocumentPresent = (prevStatusBytes[STATUS_BYTE_2] & 0x01) == 0x01;
        // Slip Front
        boolean isSlipFront         = (statusBytes[STATUS_BYTE_2] & 0x02) == 0x02;
        boolean prevSlipFront       = (prevStatusBytes[STATUS_BYTE_2] & 0x02) == 0x02;
        // Slip Back
        boolean isSlipBack          = (statusBytes[STATUS_BYTE_2] & 0x04) == 0x04;
        boolean prevSlipBack        = (prevStatusBytes[STATUS_BYTE_2] & 0x04) == 0x04;
        // Slip Selected
        boolean isSlipSelected     = (statusBytes[STATUS_BYTE_7] & STATUS7_DOCUMENT_STATION_SELECTED) == STATUS7_DOCUMENT_STATION_SELECTED;
        boolean prevSlipSelected   = (prevStatusBytes[STATUS_BYTE_7] & STATUS7_DOCUMENT_STATION_SELECTED) == STATUS7_DOCUMENT_STATION_SELECTED;

        if (coverIsOpen != prevCoverIsOpen)
                    checkFrontCoverStatus();

      // A change in any of the three slip bits re-evaluates the slip state; checkSlipStatus then
      // fires an event only if the derived state changed.
      Tracer.trace(4, className, METHOD_NAME, "1");

            //  when slip is removed, document sensors go off... check to determine event status...
            if ((isSlipFront != prevSlipFront)
                || (isSlipBack != prevSlipBack)
                || (isDocumentPresent != prevDocumentPresent))
                checkSlipStatus();

      Tracer.trace(4, className, METHOD_NAME, "2");

        // Check Cash Drawer Status
        boolean CDState;
        CDState     = (statusBytes[STATUS_BYTE_7] & STATUS7_CASHDRAWER_OPEN) == STATUS7_CASHDRAWER_OPEN;
        // prevCoverIsOpen is reused here to hold the previous cash-drawer bit; the cover
        // comparison above has already used its earlier value.
        prevCoverIsOpen = (prevStatusBytes[STATUS_BYTE_7] & STATUS7_CASHDRAWER_OPEN) == STATUS7_CASHDRAWER_OPEN;
        if (CDState != prevCoverIsOpen)
            checkCashDrawerStatus();

      Tracer.trace(4, className, METHOD_NAME, "3");

        // Check throat open status (never used)
        boolean isThroatOpen         = (statusBytes[STATUS_BYTE_2] & STATUS2_OPEN_THROAT_POSITION) == STATUS2_OPEN_THROAT_POSITION;
        // The throat position only updates fThroatOpen; no event or semaphore depends on it.
        boolean prevIsThroatOpen     = (prevStatusBytes[STATUS_BYTE_2] & STATUS2_OPEN_THROAT_POSITION) == STATUS2_OPEN_THROAT_POSITION;
        if(isThroatOpen != prevIsThroatOpen)
        {
            if (isThroatOpen)
            {
                fThroatOpen = true;
            }
            else
            {
                fThroatOpen = false;
            }
        }

      Tracer.trace(4, className, METHOD_NAME, "4");

        // Check buffer held condition
        boolean isBufferHeld         = (statusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_HELD) == STATUS2_BUFFER_HELD;
        boolean prevBufferHeld       = (prevStatusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_HELD) == STATUS2_BUFFER_HELD;
        if(isBufferHeld != prevBufferHeld)
        {
            if (isBufferHeld)
            {
                // bufferHeldEvent is set on both edges, so it signals that the held state changed,
                // not which way it changed.
                if (!fBufferHeld)
                {
                    fBufferHeld = true;
                    bufferHeldEvent.set();
                    // don't fire event
                }
            }
            else
            {
                if (fBufferHeld)
                {
                    fBufferHeld = false;
                    bufferHeldEvent.set();
                    // don't fire event
                }
            }
        }

      Tracer.trace(4, className, METHOD_NAME, "5");

        // Check for buffer empty status change
        boolean isBufferEmpty         = (statusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_EMPTY) == STATUS2_BUFFER_EMPTY;
        boolean prevBufferEmpty       = (prevStatusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_EMPTY) == STATUS2_BUFFER_EMPTY;
        // bufferEmptyEvent follows the level: it is set when the buffer empties and reset when
        // data is queued. The fBufferEmpty guard avoids repeated set or reset calls.
        if( isBufferEmpty != prevBufferEmpty ){
            if (isBufferEmpty){
                if (!fBufferEmpty)
                {
                    fBufferEmpty = true;
                    bufferEmptyEvent.set();
                }
            }else{
                if (fBufferEmpty)
                {
                    fBufferEmpty = false;
                    bufferEmptyEvent.reset();
                }
            }
        }

      Tracer.trace(4, className, METHOD_NAME, "6");

        // Check for buffer full status update...
        boolean isBufferFull         = (statusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_FULL) == STATUS2_BUFFER_FULL;
        boolean prevBufferFull       = (prevStatusBytes[STATUS_BYTE_2] & STATUS2_BUFFER_FULL) == STATUS2_BUFFER_FULL;
      if( isBufferFull != prevBufferFull ){
         // Full and not-full are kept as a complementary pair: one is reset before the other is
         // set, so each ends up the opposite of the other.
         if (isBufferFull){
               if (!fBufferFull)
               {
                  fBufferFull = true;
                  bufferNotFullEvent.reset();
                  bufferFullEvent.set();

                  // don't fire event
               }
         }else{
               if (fBufferFull)
               {
                  fBufferFull = false;
                  bufferFullEvent.reset();
                  bufferNotFullEvent.set();
                  // don't fire event
               }
         }
      }

      Tracer.trace(4, className, METHOD_NAME, "7");

        //  Check for Command Complete Status...
        // this packet is only sent in response to an erase flash sector command,
        // the flip check command or a line printed
        boolean isCommandComplete         = (statusBytes[STATUS_BYTE_3] & STATUS3_LINE_PRINTED) == STATUS3_LINE_PRINTED;
        boolean prevCommandComplete       = (prevStatusBytes[STATUS_BYTE_3] & STATUS3_LINE_PRINTED) == STATUS3_LINE_PRINTED;
        // there is no way to discern between the flip check command and the erase flash sector command,
        // so a pending erase is completed first, otherwise a pending flip check
        if(isCommandComplete != prevCommandComplete && isCommandComplete)
        {
                // Only a rising edge counts, so the bit must clear in a later frame before a
                // second completion can register. Example: with both an erase and a flip check
                // pending, the first edge completes the erase and the next edge completes the flip
                // check.
                if (!fEraseComplete)
                {
                    fEraseComplete = true;
                    eraseCompleteEvent.set();
                }
                else if (!fFlipCheckComplete)
                {
                    fFlipCheckComplete = true;
                    Tracer.trace(2, className, "checkErrorConditions()", "FlipCheckComplete");
                    flipCheckCompleteEvent.set();
                }
        }

      Tracer.trace(4, className, METHOD_NAME, "8");

        // document station selected (slip or receipt)
        if (isSlipSelected != prevSlipSelected)
        {
            // Selecting the slip station sets slipStationSelectedEvent; deselecting it sets
            // receiptStationSelectedEvent. fSlipStationSelected is what isSlipStationSelected and
            // isReceiptStationSelected report.
            if (isSlipSelected)
            {
                if (!fSlipStationSelected)
                {
                    fSlipStationSelected = true;
                    slipStationSelectedEvent.set();
                }
            }
            else
            {
                if (fSlipStationSelected)
                {
                    fSlipStationSelected = false;
                    receiptStationSelectedEvent.set();
                }
            }
        }

        Tracer.trace(4, className, METHOD_NAME,
                        "Exit");

    }

    /**
     * Called only when the receipt-empty bit changed. On set it sets receiptEmptyEvent, marks
     * coverOpen and fires event 2 (cover open). On clear it resets receiptEmptyEvent, clears
     * coverOpen and fires event 3 (cover OK).
     */
    private void checkReceiptStation(){
      final String METHOD_NAME = "checkReceiptStation()";
      Tracer.trace(4, className, METHOD_NAME, "Entry");

        // Check for Receipt Cover Open and out of paper
        // OPOS Cover and Paper statuses
        if ((statusBytes[STATUS_BYTE_1] & STATUS1_RECEIPT_EMPTY)
             == STATUS1_RECEIPT_EMPTY)
        {

            // get paper out condition
            receiptEmptyEvent.set();
            // The caller passes only changes, so whenever the current bit is set this test on the
            // previous bit is true, and the open event fires once per transition.
            if ((prevStatusBytes[STATUS_BYTE_1] & STATUS1_RECEIPT_EMPTY)
                        != STATUS1_RECEIPT_EMPTY)
            {
                Tracer.trace(2, className, METHOD_NAME, "CoverOpen");

                // change in status... set working flag
                coverOpen = true;
                // receipt cover open event fires along with out of paper event
                fireEvent( new IBM4610Event( this, 2 ));

            }

        }
        else // paper is present
        {
            // Paper present again: coverOpen is cleared here, and a later front-cover change is
            // judged against that cleared value.
            receiptEmptyEvent.reset();
            // check if a change in condition has occured
            if ((prevStatusBytes[STATUS_BYTE_1] & STATUS1_RECEIPT_EMPTY)
                        == STATUS1_RECEIPT_EMPTY)
            {
                // change in condition - fire cover good event
                coverOpen = false;
                fireEvent( new IBM4610Event( this, 3 ));
            }
        }

      Tracer.trace(4, className, METHOD_NAME,
                      "Exit");

    }

    /**
     * Fires event 2 or 3 only when coverOpen actually flips. If checkReceiptStation has already
     * set coverOpen, the cover-open bit causes no second open event.
     */
    private void checkFrontCoverStatus()
    {
      final String METHOD_NAME = "checkFrontCoverStatus()";
      Tracer.trace(4, className, METHOD_NAME,
                      "Entry");

        // Check for Front Cover open/closed
        if ((statusBytes[STATUS_BYTE_1] & STATUS1_COVER_OPEN) == STATUS1_COVER_OPEN)
        {

            if (!coverOpen)
            {
                coverOpen = true;
                fireEvent( new IBM4610Event( this, 2 ));
                Tracer.trace(2, className, METHOD_NAME, "CoverOpen");
            }

        }
        else // cover not open
        {
            if (coverOpen)
            {
                coverOpen = false;
                fireEvent( new IBM4610Event( this, 3 ));
                Tracer.trace(2, className, METHOD_NAME, "Cover OK");
            }
        }

      Tracer.trace(4, className, METHOD_NAME,
                      "Exit");

    }




   /**
    * The private form is what checkStatus calls; it notifies listeners only on a change.
    */
   private void checkSlipStatus() {
      checkSlipStatus(false);
   }
    /**
     * Public so that callers can pass forceNotify=true to re-announce the current slip state to
     * listeners even if nothing changed. Byte 2 decides the state: DOCUMENT_READY clear gives
     * SLIP_READY; otherwise both sensors set gives SLIP_EMPTY; otherwise SLIP_INSERTED. Examples:
     * 0x06 gives READY, 0x07 gives EMPTY, 0x03 gives INSERTED.
     */
    public void checkSlipStatus(boolean forceNotify)
    {
      final String METHOD_NAME = "checkSlipStatus(" + forceNotify + ")";
      boolean isSlipFront   = (statusBytes[STATUS_BYTE_2] & STATUS2_FRONT_SENSOR) == STATUS2_FRONT_SENSOR;
      boolean isSlipBack    = (statusBytes[STATUS_BYTE_2] & STATUS2_TOP_SENSOR) == STATUS2_TOP_SENSOR;
        boolean isPresent     = (statusBytes[STATUS_BYTE_2] & STATUS2_DOCUMENT_READY) == STATUS2_DOCUMENT_READY;
           boolean doEvent       = false;

        Tracer.trace(4, className, METHOD_NAME,
                      "Entry");


          // The ready test comes first, so a clear DOCUMENT_READY bit wins over whatever the two
          // sensors report.
          if (isPresent == false)
          {
                 if (slipStatus != SLIP_READY)
                 {
                        doEvent = true;
                 }
                 slipStatus = SLIP_READY;
                 slipReady.set( true );
                 slipInserted.set( true );

                 Tracer.trace(2, className, "checkSlipStatus", "SLIP READY");
          }

          else if ((isSlipFront == true) && (isSlipBack == true))
          {
                 if (slipStatus != SLIP_EMPTY)
                 {
                        doEvent = true;
                 }
                 slipStatus = SLIP_EMPTY;
                 slipReady.set( false );
                 slipInserted.set( false );

                 Tracer.trace(2, className, "checkSlipStatus", "SLIP EMPTY");
          }
       else
       {
                 if (slipStatus != SLIP_INSERTED)
                 {
                        doEvent = true;
                 }
                 slipStatus = SLIP_INSERTED;
            slipReady.set( false );
            slipInserted.set( true );

            Tracer.trace(2, className, "checkSlipStatus", "SLIP INSERTED");
       }

          // deliver an event on a slip status change or when forced
       if( doEvent || forceNotify )
       {
        Tracer.trace(2, className, "checkSlipStatus", "Slip Status change");
       // Event codes are 6 for SLIP_EMPTY, 7 for SLIP_INSERTED and 8 for SLIP_READY, matching the
       // trace names.
       switch (slipStatus){
          case SLIP_EMPTY:
        Tracer.trace(2, className, "checkSlipStatus", "firing SM_SLIP_REMOVED");
            fireEvent( new IBM4610Event( this, 6 ));
            break;
         case SLIP_INSERTED:
        Tracer.trace(2, className, "checkSlipStatus", "firing SM_SLIP_INSERTED");
            fireEvent( new IBM4610Event( this, 7 ));
            break;
         case SLIP_READY:
        Tracer.trace(2, className, "checkSlipStatus", "firing SM_SLIP_READY");
            fireEvent( new IBM4610Event( this, 8 ));
               break;
       }
       }

      Tracer.trace(4, className, METHOD_NAME,
                      "Exit");

    }




    /** Helper Methods */

    public void setCDSignalsReversed(){
        // Takes effect once; later calls do nothing. The recorded drawer state is flipped at once
        // to match the reversed reading, and both drawer semaphores follow it. No listener event
        // is fired for this correction.
        if(fCdSignalsReversed == false){
            fCdSignalsReversed = true;
        Tracer.trace(2, className, "setCDSignalsReversed", "Cash drawer signal lines marked as reversed");
      if(fDrawerOpened){
            // correct for incorrect indication on startup
            fDrawerOpened = false;
            drawerIsClosedEvent.set();
            drawerIsOpenedEvent.reset();
      }else{
           fDrawerOpened = true;
           drawerIsOpenedEvent.set();
           drawerIsClosedEvent.reset();
          }
        }
    }

    /**
     * Called only when the drawer bit changed. With normal lines a set bit means open; with
     * fCdSignalsReversed a set bit means closed. Event 9 fires on a change to open and 10 on a
     * change to closed, each guarded by fDrawerOpened so a state already recorded fires nothing.
     */
    private void checkCashDrawerStatus()
    {
      final String METHOD_NAME = "checkCashDrawerStatus()";
      Tracer.trace(4, className, METHOD_NAME,
                      "Entry");

        // Check for Cash drawer open/closed
        if ((statusBytes[STATUS_BYTE_7] & STATUS7_CASHDRAWER_OPEN) == STATUS7_CASHDRAWER_OPEN){
            if(fCdSignalsReversed == false){
                if(fDrawerOpened == false){
        Tracer.trace(2, className, "checkCashDrawerStatus", "Drawer now opened");
                    fDrawerOpened = true;
                    drawerIsOpenedEvent.set();
                    drawerIsClosedEvent.reset();
               fireEvent( new IBM4610Event( this, 9 ));
                }
            }else{
                if(fDrawerOpened){
           Tracer.trace(2, className, "checkCashDrawerStatus", "Drawer now closed");
           fDrawerOpened = false;
               drawerIsClosedEvent.set();
               drawerIsOpenedEvent.reset();
           fireEvent( new IBM4610Event( this, 10 ));
                }
            }
        }else{
            if(fCdSignalsReversed == false){
                if(fDrawerOpened){
        fDrawerOpened = false;
        Tracer.trace(2, className, "checkCashDrawerStatus", "Drawer now closed");
            drawerIsClosedEvent.set();
            drawerIsOpenedEvent.reset();
        fireEvent( new IBM4610Event( this, 10 ));
                }
            }else{
                if(fDrawerOpened == false){
            Tracer.trace(2, className, "checkCashDrawerStatus", "Drawer now opened");
            fDrawerOpened = true;
            drawerIsOpenedEvent.set();
            drawerIsClosedEvent.reset();
            fireEvent( new IBM4610Event( this, 9 ));
        }
            }
        }

      Tracer.trace(4, className, METHOD_NAME,
                      "Exit");

    }







    /**
     * Does not wait: the result arrives later on the event thread through micrDataEvent and
     * listener event code 1.
     */
    public void requestMicrData() throws JposException{

      final String METHOD_NAME = "requestMicrData";
      Tracer.trace(4, className, METHOD_NAME, "Entry");

      // The flag is set before the request is written, so a reply that arrives at once is not
      // dropped as unsolicited.
      fMicrReadRequested = true;
         write(REQUEST_MICR_READ);

      Tracer.trace(4, className, METHOD_NAME, "Exit");
    }

    /**
     * Used by processStatus. It reads size+1 bytes, since the loop runs while count <= size (6
     * bytes for size 5), and blocks until they arrive. If a MICR read is pending, the first
     * character becomes micrSignalLevel, micrData is rebuilt from a copy that starts at the second
     * character, and micrDataEvent and listener event 1 follow. Without a pending request the
     * bytes are read and dropped.
     */
    private void readMicrData(long size)
    {
      final String METHOD_NAME = "readMicrData(" + size + ")";

      Tracer.trace(4, className, METHOD_NAME,"Entry");

      StringBuffer buf = new StringBuffer();
        // Add 1 for signal strength
        int count = 0;

         Tracer.trace(4, className, METHOD_NAME, "Entry");
        InputStream inputStream = getInputStream();

        try
        {
            while( count <= size ){
               int temp = inputStream.read();
               if( temp != -1 ){
                  buf.append( new Character((char)temp).charValue() );
                  count += 1;
               }
            }
                 Tracer.trace(4, className, METHOD_NAME, "buffer = [" +
                    buf.toString() + "] Count = " + count);
            if ((count >= size))
            {
                if (fMicrReadRequested)
                {
                    fMicrReadRequested = false;
                    micrSignalLevel = new Long(buf.charAt( 0 ));
                    char[] tmp = new char[buf.length()];
                    buf.getChars(1, buf.length()-1, tmp, 0 );
                    micrData = null;
                    micrData = new StringBuffer();
                    micrData.append( tmp );
                    fMicrDataAvailable = true;
                    micrDataEvent.set();
                    Tracer.trace(4,
                                 className,
                               METHOD_NAME,
                                 "Good Read");
               fireEvent( new IBM4610Event( this, 1 ));
                }
            }
            else
            {
                if (fMicrReadRequested)
                {
                    fMicrReadRequested = false;
                    micrData = null;
                    micrData = new StringBuffer();
                    fMicrDataAvailable = false;
                    micrDataEvent.set();
                    Tracer.trace(2,
                                 className,
                                 METHOD_NAME,
                                 "");
               fireEvent( new IBM4610Event( this, 1 ));
                }
            }
        }
        catch (IOException e) {
        }

      Tracer.trace(4, className, METHOD_NAME, "Exit");
    }




    // Local Properties
    public byte getStatusByte(int statusByte)
    {
        // The index is a zero-based STATUS_BYTE_n value from 0 to 7; anything else throws
        // ArrayIndexOutOfBoundsException. No lock is taken, so a poller sees whichever frame the
        // event thread stored last.
        return statusBytes[statusByte];
    }

    public boolean isFlipperPresent()
    {
        // These getters report options decoded from the last parsed printer ID reply; each is
        // false before one arrives.
        return flipperPresent;
    }

    public boolean useNarrowPaper()
    {
        return narrowPaper;
    }

    public boolean isMICRPresent()
    {
        return micrPresent;
    }

    public boolean isSlipInserted() {
    // Set by checkSlipStatus; true in both SLIP_INSERTED and SLIP_READY.
    return slipInserted.isTrue();
    }
    public boolean isSlipReady() {
    return slipReady.isTrue();
    }
    public boolean isSentQueueEmpty() {
    return sentQueue.isEmpty();
    }
    public boolean isSlipRemoved() {
    // True only in SLIP_EMPTY.
    return slipInserted.isFalse();
    }

    /**
     * The waitForSlip methods block on the BooleanMonitors that checkSlipStatus updates on the
     * event thread, so status frames must keep being parsed while the caller waits.
     */
    public void waitForSlipInserted(int msToWait) throws JposException {
    slipInserted.waitForTrue( msToWait );
    }
    public void waitForSlipReady(int msToWait) throws JposException {
    slipReady.waitForTrue( msToWait );
    }
    public void waitForSlipRemoved(int msToWait) throws JposException {
    slipInserted.waitForFalse( msToWait );
    }


    /* Station selection is derived from the last status bytes received. */
    public boolean isSlipStationSelected(){
        return this.fSlipStationSelected;
    }

    /**
     * Always the negation of isSlipStationSelected, so exactly one of the two is true.
     */
    public boolean isReceiptStationSelected(){
        return !this.fSlipStationSelected;
    }


    /**
     * Encodes with ISO-8859-1 ("8859_1" is Java's alias), one byte per character; characters above
     * 0xFF become '?'. Any exception from the byte[] overload, including a JposException, is
     * rethrown as JPOS_E_FAILURE carrying its message.
     */
    public synchronized void writeSyncData(String data, int inputFormat, int msToWait) throws JposException {

        final String METHOD_NAME = "writeSyncData(" + data + "," + inputFormat + "," + msToWait + ")";

        Tracer.trace(4, className, METHOD_NAME, "Entry");

        try {
             writeSyncData( data.getBytes("8859_1"), inputFormat, msToWait );
        } catch (Exception e) {
            throw new JposException(JposConst.JPOS_E_FAILURE, "write failure: " + e.getMessage(), e);
        }

        Tracer.trace(4, className, "writeSyncData(String)", "Exit");
    }

    /**
     * Writes the data, asks for status, then blocks until a frame reports MCT data 'S','S'
     * (mctAvailable) or msToWait runs out. Nothing is written when inputFormat is 0 or below. The
     * method lock and the port semaphore stay held for the whole wait, so any other code that
     * synchronizes on getPortSemaphore waits too.
     */
    public synchronized void writeSyncData( byte[] data, int inputFormat, int msToWait) throws JposException
    {
        final String METHOD_NAME = "writeSyncData(byte[], " + inputFormat + "," + msToWait + ")";
        Tracer.trace(4, className, METHOD_NAME, "Entry");

        int len;

        len = 0;

        if(inputFormat > 0)
        {
            // mctAvailable is reset inside the lock and before the write, so a completion left
            // from an earlier call cannot end this wait.
            synchronized( getPortSemaphore() ) {

                //  clear the MCT flag
                mctAvailable.reset();

                //write data
                try {
                    write(data);

                } catch(Exception e) {
                    Tracer.trace(1, className, "writeSyncData", "Exception on buffer write");
                    throw new JposException(JposConst.JPOS_E_FAILURE);
                }

                //  request printer status
                try {
                    write(BUFFERED_STATUS_REQUEST);
                } catch(Exception e) {
                    Tracer.trace(1, className, "writeSyncData", "Exception on status Request");
                    throw new JposException(JposConst.JPOS_E_FAILURE);
                }

                //  wait for the MCT flag indicating the data sent to the printer has been output
                int maxTimeout = 2000;
                // Each wait slice is msToWait/10, capped at 2000 ms: 5000 ms gives ten 500 ms
                // slices, 30000 ms gives fifteen 2000 ms slices.
                if((msToWait / 10) < 2000)
                    maxTimeout = msToWait / 10;

                int timedOut = 0;
                // timedOut counts whole slices, so the total can pass msToWait: 25000 ms uses 2000
                // ms slices and allows up to 13 of them, 26000 ms.
                while(timedOut < msToWait && mctAvailable.isOff())
                {
                    mctAvailable.waitForSet(maxTimeout);
                    timedOut += maxTimeout;

                    //  if the coverOpen flag is set, cancel this request - it's over
                    if(mctAvailable.isOff() && this.coverOpen == true)
                    {
                        //  send a reset to the printer, which might recover...
                        write(PRINTER_RESET);

                        // If the cover is open while the wait goes on (coverOpen set by the cover
                        // checks), PRINTER_RESET is sent and the call fails with JPOS_E_EXTENDED
                        // and JPOS_EPTR_COVER_OPEN.
                        throw new JposException(JPOS_E_EXTENDED, JPOS_EPTR_COVER_OPEN);
                    }
                }

                //  if the timeout has elapsed, report a failure
                if(mctAvailable.isOff()){

                    // Still no MCT completion after all slices, so the call fails with
                    // JPOS_E_FAILURE.
                    Tracer.trace(1, className, "writeSyncData", "Timeout");
                    throw new JposException(JposConst.JPOS_E_FAILURE);

                } //if
            }
        }

        Tracer.trace(4, className, "writeSyncData(byte[])", "Exit");


    } //writeSyncData



    // Drops lines from the head of the queue, up to and including the next line with a non-zero output ID
    void removePrintedLinesFromQueue(){
        PrintLine line = null;
        Vector singleOutputIDVector = null;
        int singleOutputIDVectorSize = 0;
        long lastChecked = 0;
        long nextToPrint = 0;
        synchronized( sentQueueMutex ){
            while( !sentQueue.isEmpty() ){
                line = (PrintLine) sentQueue.firstElement();
                if( line != null ){
                    sentQueue.removeElementAt( 0 );
                    if( line.outputID != 0 ){ // If line is not outputID=0
                        break;
                    }else{
                        line = null;
                    }
                }else{
                    break;
                }
            }
        }
    }







    /**
     * Empties sentQueue under the same mutex writeAsyncData uses, so an append cannot run in the
     * middle of the clear.
     */
    public void removeAllQueuedLines(){
        PrintLine line;
        Vector singleOutputIDVector = null;
        int singleOutputIDVectorSize = 0;
        long lastChecked = 0;
        long nextToPrint = 0;
        synchronized( sentQueueMutex ){
            while( !sentQueue.isEmpty() ){
                line = (PrintLine) sentQueue.firstElement();
                sentQueue.removeElementAt( 0 );
                if( line != null ) {
                    line = null;
                }
            }
        }
    }










    /**
    * Reset printer
    **/
    public void resetPrinter()  throws JposException{

      // Holds the caller for RESET_SLEEP_TIME (10 s) after the reset, then disables unsolicited
      // status again as the constructor does; initDevice's other commands are not resent.
      final String METHOD_NAME = "resetPrinter()";

      Tracer.trace(4, className, METHOD_NAME, "Entry");


      write(PRINTER_RESET);

      sleep(RESET_SLEEP_TIME);

    write(DISABLE_UNSOLICITED_STATUS);

      Tracer.trace(4, className, METHOD_NAME, "Exit");


    }

    /**
     * This and the next two methods each write one buffer command and await no reply; the
     * printer's buffer state shows up later in status byte 2 through checkStatus.
     */
    public void holdPrintBuffer() throws JposException{

        final String METHOD_NAME = "holdPrintBuffer()";
        Tracer.trace(4, className, METHOD_NAME, "Entry");


        write(HOLD_PRINT_BUFFER);

        Tracer.trace(4, className, METHOD_NAME, "Exit");
    }

    public void cancelPrintBuffer() throws JposException{

        final String METHOD_NAME = "cancelPrintBuffer()";
        Tracer.trace(4, className, METHOD_NAME, "Entry");


        write(CANCEL_PRINT_BUFFER);

        Tracer.trace(4, className, METHOD_NAME, "Exit");
    }

    public void releasePrintBuffer() throws JposException{

        final String METHOD_NAME = "releasePrintBuffer()";
        Tracer.trace(4, className, METHOD_NAME, "Entry");


        write(RELEASE_PRINT_BUFFER);

        Tracer.trace(4, className, METHOD_NAME, "Exit");
    }


    /**
     * Thread.sleep is static, so this pauses the current thread. An interrupt ends the pause early
     * and is swallowed, and the thread's interrupt status is left cleared.
     */
    void sleep( int sleepTime ){
        final String METHOD_NAME = "sleep(" + sleepTime + ")";
      Tracer.trace(4,
                className,
                METHOD_NAME,
                "Entry");

      try{
         Thread.currentThread().sleep( sleepTime );
      }catch( InterruptedException e ){
         // do nothing
      }
      Tracer.trace(4,
                className,
                METHOD_NAME,
                "Exit");
    }




     /**
      * The line is queued even when inputFormat is 0 or below and nothing is sent. Lines with
      * outputID 0 are dropped together with the next line that has a non-zero ID.
      */
     public synchronized void writeAsyncData( String data,
                                              int inputFormat,
                                              boolean wrap,
                                              long outputID ) throws JposException {
        final String METHOD_NAME = "writeSyncData(" + data + "," + inputFormat + "," + wrap + "," + outputID + ")";

        Tracer.trace(4, className, METHOD_NAME, "Entry");

        PrintLine line = new PrintLine( data, inputFormat, outputID );
        synchronized( sentQueueMutex ){
           sentQueue.addElement( line );
        }

        // If data is valid, have printer do linecount (after inserting into PrintLine queue)
        if( inputFormat > 0 ){
            try {
                write(data);
            } catch(Exception e) {

                throw new JposException(JPOS_E_FAILURE);
            }
            try {
                write(BUFFERED_STATUS_REQUEST, 4); // ensures that some status byte will change... i.e. buffer full
            } catch(Exception e) {

                throw new JposException(JPOS_E_FAILURE);
            }
        }

        Tracer.trace(4, className, "writeAsyncData(" + data + "," + inputFormat + "," + wrap + "," + outputID + ")", "Exit");
    }











   /**
    * Waits for the print buffer to empty, which can throw JPOS_E_TIMEOUT after 10 s. Then, under
    * the port semaphore, it erases the logo sector, pauses 1.5 s and polls status byte 3 bit 0x80
    * every 100 ms for up to 3 s. Running out of time here is not reported: the method returns
    * normally either way.
    */
   public void clearBitmaps(boolean waitForFilamentBytes) throws JposException{

      final String METHOD_NAME = "clearBitmaps(" + waitForFilamentBytes + ")";

      Tracer.trace(2, className, METHOD_NAME, "Entry");

      waitForBufferEmpty(waitForFilamentBytes);

      synchronized( getPortSemaphore() ){
         write(ERASE_LOGO_SECTOR);
            sleep(1500);
            long timeout;
            boolean done = false;
            timeout = System.currentTimeMillis() + 3000;
            while (!done)
            {
                 // The bit is read from statusBytes, so completion is seen only after serialEvent
                 // has stored a frame that carries it.
                 if ((getStatusByte(STATUS_BYTE_3) & STATUS3_LINE_PRINTED)
                      == STATUS3_LINE_PRINTED)
                      done = true;
                 if ((System.currentTimeMillis() > timeout) && (done == false))
                 {
                      // Timeout: give up waiting
                      done = true;
                 }
                 sleep(100);
            }
      }
      Tracer.trace(2, className, "clearBitmaps()", "Exit");
   }


   /**
    * Sends a status request, then polls status byte 2 bit 0x40 every 100 ms and throws
    * JPOS_E_TIMEOUT after 10 s. Even if the bit is already set, the loop sleeps 100 ms once before
    * returning.
    */
   public void waitForBufferEmpty(boolean waitForFilamentBytes) throws JposException{

      final String METHOD_NAME = "waitForBufferEmpty(" + waitForFilamentBytes + ")";

      Tracer.trace(2, className, METHOD_NAME, "Entry");

      write(BUFFERED_STATUS_REQUEST);
      if( waitForFilamentBytes ){
         try {
            Thread.sleep(500);
         }catch (Exception  e) {
         }
         // With waitForFilamentBytes, after 500 ms the reply is parsed on this thread by calling
         // serialEvent with a built DATA_AVAILABLE event, instead of waiting for the port
         // notification.
         serialEvent(new SerialPortEvent(getSerialPort(), SerialPortEvent.DATA_AVAILABLE, false, false));
      }
      long timeout;
      boolean done = false;
      timeout = System.currentTimeMillis() + 10000;
      while (!done)
      {
         if ((getStatusByte(STATUS_BYTE_2) & STATUS2_BUFFER_EMPTY)
             == STATUS2_BUFFER_EMPTY)
            done = true;
         if (System.currentTimeMillis() > timeout)
         {
            // Timeout error
            throw new JposException(JPOS_E_TIMEOUT);
         }
         sleep(100);
      }
      Tracer.trace(2, className, "waitForBufferEmpty()", "Exit");
   }





  /**
   * The listener list is static, so a listener added here receives events from every open
   * connection, whichever port they come from. Vector allows duplicates: adding a listener twice
   * delivers each event twice, and removeEventListener removes only one copy.
   */
  static void addEventListener( IBM4610EventListener listener ){

      Tracer.trace(4, className, "addEventListener", "Entry" );
    ibm4610EventListenerVector.addElement( listener );
      Tracer.trace(2, className, "addEventListener", "number of listeners = " + ibm4610EventListenerVector.size() );
      Tracer.trace(4, className, "addEventListener", "Exit" );
   }

  static void removeEventListener( IBM4610EventListener listener ){

      Tracer.trace(4, className, "removeEventListener", "Entry" );
    ibm4610EventListenerVector.removeElement( listener );
      Tracer.trace(2, className, "removeEventListener", "number of listeners = " + ibm4610EventListenerVector.size() );
      Tracer.trace(4, className, "removeEventListener", "Exit" );
   }


   /**
    * Runs on the thread that found the change, usually the serial event thread, and holds the list
    * lock while calling each listener. An exception from a listener stops delivery to the
    * listeners after it and passes to the caller.
    */
   private void fireEvent( IBM4610Event evt ){

      Tracer.trace(4, className, "fireevent", "Entry" );
      Tracer.trace(2, className, "fireEvent", "event = " + evt.getEventType() );
      synchronized( ibm4610EventListenerVector ){
      Tracer.trace(2, className, "fireEvent", "number of listeners = " + ibm4610EventListenerVector.size() );
         // size() is read again on each pass, so a listener that adds another listener from inside
         // its callback (same thread, reentrant lock) also gets this event.
         for( int i=0;i<ibm4610EventListenerVector.size();i++ ){
            IBM4610EventListener listener = (IBM4610EventListener) ibm4610EventListenerVector.elementAt( i );
            Tracer.trace(2, className, "fireEvent", "this listener = " + listener  );
            listener.IBM4610EventOccurred( evt );
         }
      }
      Tracer.trace(4, className, "fireevent", "Exit" );
   }


    /**
     * One entry of sentQueue. The length field receives the inputFormat value passed to
     * writeAsyncData, and the queue-trimming code reads only outputID. As an inner class, each
     * instance holds a reference to its connection.
     */
    class PrintLine {
        public String data;
        public int length;
        public long outputID;
        public PrintLine(String data, int length, long outputID) {
            this.data = data;
            this.length = length;
            this.outputID = outputID;
        }
    }
}
