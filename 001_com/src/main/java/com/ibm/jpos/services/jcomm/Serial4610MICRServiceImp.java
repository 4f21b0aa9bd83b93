/*
 * Drives the check reader of a serial printer through the JavaPOS MICR service interface, turning
 * raw reader output into MICR properties and events. The inner MICRListener receives status, data
 * and error callbacks from Serial4610Device. Status updates the cover-open property and the
 * documentInserted and documentRegistered monitors, while reader data or a printer error becomes a
 * pending event in micrEvent and raises micrEventAvailable. Callers run beginInsertion,
 * endInsertion, beginRemoval and endRemoval in that order, and insertMode and removeMode enforce
 * the pairing of each begin with its end. endInsertion starts a read, waits for micrEventAvailable
 * and posts the pending event, whose parser fills account, transit, amount, serial and EPC
 * properties and may adjust them from exceptionTable entries in the device configuration.
 */
package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.MICRServiceImp;
import com.ibm.jpos.services.MICRServiceState;
import com.ibm.jpos.util.BooleanMonitor;
import com.ibm.jpos.util.JposEntryInfo;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;

import java.util.TooManyListenersException;

import jpos.JposConst;
import jpos.JposException;
import jpos.MICRConst;
import jpos.events.DataEvent;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.services.EventCallbacks;

/**
 * MICR service implementation for the SurePOS 4610 serial printer.
 */
public abstract class Serial4610MICRServiceImp extends
      Serial4610DeviceServiceImp implements MICRServiceImp, MICRConst
{

   /*
    * Receives status, data and error notifications from the
    * Serial4610Device through its own listener interfaces.
    */

   private class MICRListener implements Serial4610PrnDataAvailListener,
         Serial4610PrnStatusChangeListener, 
         Serial4610PrnPrinterErrorListener
   {

      /**
       * Only data that arrives while the device is enabled, and that is flagged as from the reader
       * by mask 4 of status byte 4, becomes an event. The first data byte is dropped, and T, A and
       * $ are rewritten to t, o and a, which are the delimiters that
       * Serial4610MICRDataEvent.prepareToFire looks for.
       */
      public void serial4610PrnDataAvailOccurred(byte[] status, byte[] data)
      {
         Tracer.trace(4, className, "serial4610PrnDataAvailOccurred()",
               "Entry");
         if (micrState.getDeviceEnabled() == true)
         {
            Tracer.trace(4, className, "serial4610PrnDataAvailOccurred()",
                  "Device is enabled");
            if ((status[4] & 4) != 0)
            {
               Tracer.trace(4, className, "serial4610PrnDataAvailOccurred()",
                     "Data is from MICR");
               try
               {
                  String raw;
                  // Empty data becomes "?", so the check below turns it into an error event.
                  if (data.length > 0)
                  {
                     raw = new String(data, 1, data.length - 1, "ASCII");
                     raw = raw.replace('T', 't');
                     raw = raw.replace('A', 'o');
                     raw = raw.replace('$', 'a');
                  }
                  else
                  {
                     raw = "?";
                  }
                  Tracer.trace(4, className, "serial4610PrnDataAvailOccurred()",
                   "data: \"" + raw + "\"");
                  // A line of fewer than three characters, or one containing any '?', is treated
                  // as a failed read. For example, a single data byte gives an empty string and
                  // therefore an error event. In both branches micrEvent is replaced and
                  // micrEventAvailable is raised, which wakes endInsertion.
                  if (raw.length() < 3 || raw.indexOf("?") != -1)
                  {
                      micrEvent = new Serial4610MICRErrorEvent(Serial4610MICRServiceImp.this,
                              micrState, raw);
                  }
                  else
                  {
                      micrEvent = new Serial4610MICRDataEvent(micrState, raw);
                  }
                  micrEventAvailable.set(true);
               }
               catch (Exception e)
               {
                  // A decoding failure is only traced and leaves micrEventAvailable unchanged.
                  Tracer.trace(4, className, "serial4610PrnDataAvailOccurred()",
                          "Unexpected error: " + e.toString());
               }
            }
            else
            {
               Tracer.trace(4, className, "serial4610PrnDataAvailOccurred()",
                     "Data is not from MICR");
            }
         }
         Tracer.trace(4, className, "serial4610PrnDataAvailOccurred()",
                "Exit");
      }

      public void serial4610PrnStatusChangeOccurred(byte[] status)
      {
         // Status changes only refresh the cover and document state.
         processStatus(status);
      }
      
      public void serial4610PrnPrinterErrorOccurred(byte[] status, int errorCode)
      {
          // State is refreshed first. An error event with a single-space raw string is supplied
          // only when no event is pending, so an error during a read still wakes endInsertion,
          // while a read that was already delivered is kept.
          processStatus(status);
          if(micrEventAvailable.is(false)) 
          {
              micrEvent = new Serial4610MICRErrorEvent(Serial4610MICRServiceImp.this, micrState, " ");
              micrEventAvailable.set(true);
          }
      }
   }

   /**
    * Common shape of the pending reader result: post queues it, and the JposEventContainer side
    * supplies the JposEvent and the fire hooks.
    */
   private interface Serial4610MICREvent extends JposEventContainer
   {
      public void post() throws JposException;
   }

   /**
    * Maps raw status bytes onto the state read by the insertion and removal calls. For example,
    * status[1] = 0x06 gives inserted (the low bits are not 0x07) and registered (bit 0 is clear),
    * while 0x07 gives neither. Either bit of mask 0x60 in status[0] marks the cover open.
    */
   private void processStatus(byte[] status)
   {
      // Check cover open( in bits , but our state expects a boolean)
      if ((status[0] & 0x60) != 0)
      {
         micrState.setCoverOpen(true);
      }
      else
      {
         micrState.setCoverOpen(false);
      }
      // docuemnt inserted bits, check if its not '111' to
      // determine wether a document is indeed there.
      if ((status[1] & 0x07) != 0x07)
      {
         documentInserted.set(true);
      }
      else
      {
         documentInserted.set(false);
      }
      // check wether at least a document is registered, for which 0 means yes
      if ((status[1] & 0x01) == 0)
      {
         documentRegistered.set(true);

      }
      else
      {
         documentRegistered.set(false);
      }

   }

   /**
    * Successful read: it carries the translated line, and prepareToFire writes that line into the
    * MICR properties of micrState.
    */
   private class Serial4610MICRDataEvent implements Serial4610MICREvent,
         MICRConst
   {
      private DataEvent dataEvent = null;
      private MICRServiceState micrState = null;
      private String rawData = null;

      public Serial4610MICRDataEvent(MICRServiceState micrState,
            String rawData)
      {
         Tracer.trace(4, className, "Serial4610MICRDataEvent", "MICR Dataevent ctor raw="+rawData);
         this.micrState = micrState;
         this.rawData = rawData;
         dataEvent = new DataEvent(eventCallback.getEventSource(), 0);
      }

      public void post() throws JposException
      {
         // With AutoDisable on, the device is disabled before queuing, so the listener ignores
         // further reader data until the device is enabled again.
         if (micrState.getAutoDisable() == true)
         {
            micrState.setDeviceEnabled(false);
         }
         getEventQueueManager().postEvent(this);
      }

      public JposEvent getJposEvent()
      {
         return dataEvent;
      }

      public void doneFiring()
      {
      }

      /**
       * Single-pass parser over rawData. While delimiter is true no field is open, and a t, a or o
       * symbol opens one; with a field open, the same symbol closes it and stores item as transit,
       * amount or account. item is cleared after any character that leaves delimiter true. Trace
       * of "t123456789t 1234o": the first t opens a field and the digits fill item. The second t
       * stores transit 123456789, and the space is dropped. Then 1234 opens a field, and o stores
       * account 1234.
       */
      public void prepareToFire()
      {
         // First we have to parse the rawData
         Tracer.trace(4, className, "prepareToFire",
               "Entering prepareToFire");
         int accountCount = 0;
         String item = new String("");
         int i = 0;
         boolean delimiter = true;
         boolean lastNum = false;
         boolean normal = true;

         Tracer.trace(4, className, "prepareToFire",
               "Init properties " + rawData);
         try
         {

            // Reset all property values before parsing
            micrState.setAccountNumber("");
            micrState.setAmount("");
            micrState.setBankNumber("");
            micrState.setEPC("");
            micrState.setRawData("");
            micrState.setSerialNumber("");
            micrState.setTransitNumber("");

            micrState.setBankNumber("");
            try
            {
                // type is reset to 99 for each check until an exception-table entry sets it.
                // Setter failures are ignored so parsing still runs.
                type = 99;
                micrState.setCheckType(type);
                micrState.setCountryCode(99);
            }
            catch (JposException je)
            {
            }

            micrState.setRawData(rawData);

            Tracer.trace(4, className, "prepareToFire",
                  "Setting properties");

            for (i = 0; i < rawData.length(); i++)
            {

               switch ((int) rawData.charAt(i))
               {

               case 't':
                  if (delimiter == false)
                  {
                     delimiter = true; // Transit number
                     normal = false;
                     micrState.setTransitNumber(item);

                  }
                  else
                  { // already a delimiter found
                     normal = true;
                     delimiter = false;
                  }
                  break;

               case 'a':
                  if (delimiter == false)
                  {
                     delimiter = true; // Amount
                     normal = false;
                     micrState.setAmount(item);

                  }
                  else
                  { // already a delimiter found
                     normal = true;
                     delimiter = false;
                  }
                  break;

               case 'o':
                  if (delimiter == false)
                  {
                     delimiter = true; // Account Number
                     normal = false;
                     // A second closed o field moves the earlier account into SerialNumber and
                     // takes the new text as the account, so the last o field supplies the
                     // account.
                     if (accountCount > 0)
                     {
                        micrState.setSerialNumber(micrState.getAccountNumber());
                        micrState.setAccountNumber(item);
                     }
                     else
                     {
                        micrState.setAccountNumber(item);
                     }

                     accountCount++;
                  }
                  else
                  {
                     normal = true; // already a delimiter found
                     delimiter = false;
                  }
                  break;

               default:
                  // Every other character, including spaces and dashes, is appended; whether item
                  // survives depends on the delimiter checks below.
                  item = item + rawData.charAt(i);

                  if (delimiter == false)
                  {

                     // Before any account field, a free-standing run of 3 to 5 characters followed
                     // by a space or dash becomes the serial number. For example, "0123 " sets
                     // serial 0123, closes the field and clears item.
                     if (lastNum == true && accountCount == 0)
                     {

                        if (item.length() <= 5 && item.length() > 2)
                        {

                           if (i + 1 < rawData.length()
                                 && (rawData.charAt(i + 1) == ' '
                                 || rawData.charAt(i + 1) == '-'))
                           {
                               micrState.setSerialNumber(item);
                              lastNum = false;
                              delimiter = true;

                           }
                        }

                     }
                  }
                  else
                  {
                     // already a delimiter found
                     if (i + 1 < rawData.length()
                           && rawData.charAt(i + 1) == 't'
                           && Character.isDigit(rawData.charAt(i)))
                     {
                         delimiter = true;
                        micrState.setEPC(item);
                        lastNum = false;

                     }
                     else
                     {

                        // A space or dash between fields is discarded. Any other character opens a
                        // free-standing field and sets lastNum, which enables the serial-number
                        // rule above.
                        if (rawData.charAt(i) == ' ' || rawData.charAt(i) == '-')
                        {
                           lastNum = false;
                           delimiter = true;
                        }
                        else
                        {
                           lastNum = true;
                           delimiter = false;
                        }
                     }
                  }
                  break;
               } // Switch

               // reset the item
               if (delimiter == true)
               {
                  item = "";
               }
            } // for
            // Text still open at the end of the line becomes the serial number and replaces any
            // serial number set earlier.
            if (item.length() > 0)
            {
                micrState.setSerialNumber(item);
            }
            // This runs after all fields are set, because it matches entries against the parsed
            // transit number.
            readExceptionTable();
            Tracer.trace(4, className, "prepareToFire",
                  "Setting properties Successful");
         }
         catch (Exception e)
         {
            // Any failure while setting properties stops the parse and is only traced; properties
            // set before the failure remain.
            Tracer.trace(4, className, "prepareToFire",
                  "Setting properties failed");
            if (Tracer.getTraceLevel() > 3)
               e.printStackTrace();
         }
      }

      /**
       * Reads configuration properties exceptionTable0, exceptionTable1 and so on, in order. It
       * stops at the first missing one or at the first whose zero-based positions 1 to 9 equal the
       * transit number, so only one entry is applied.
       */
      public void readExceptionTable()
      {

         String tableEntry = "";
         String affect104 = "";
         String accountNumber = "";
         String temp = "";
         int position = 0;

         JposEntryInfo entryInfo = getDeviceServiceState().getJposEntryInfo();

         while (true)
         {
            // Now we have to seek through our list of jpos properties 
            // and see if there is a line for this bank.
            String propertyName = "exceptionTable" + position;
            position++;

            // this is the place to search for the properties.
            tableEntry = (String) entryInfo.getPropertyValue(propertyName);

            // A missing numbered property ends the scan, so a gap in the numbering hides every
            // later entry; no match leaves exceptionTFound false and the parsed properties
            // unchanged.
            if (tableEntry == null)
            {
               exceptionTFound = false;
               break;
            }
            else
            {
               accountNumber= "";
               if (tableEntry.substring(1, 10).equals(micrState.getTransitNumber()))
               {

                  setExceptionTable(tableEntry);
                  break;
               }
            } // Else
         } // While

         try
         {

            // A matched entry sets three properties in turn. CheckType is taken from the entry.
            // AccountNumber has its spaces removed when the spaces flag is D and is then shortened
            // by the skip digit. BankNumber is set from transit positions 4 to 7. For example,
            // account "12 345678" with flag D and skip '2' gives "345678".
            if (exceptionTFound)
            {
               temp = micrState.getAccountNumber();

               if (spaces == 'D')
               {
                  // strip spaces from the account number
                  for (int i = 0; i < temp.length(); i++)
                  {
                     if (temp.charAt(i) != ' ')
                     {
                        accountNumber = accountNumber + temp.charAt(i);
                     }

                  }
               }
               else
               {
                  accountNumber = temp;
               }
               micrState.setCheckType(type);
               micrState.setAccountNumber(accountNumber.substring(Character
                     .getNumericValue(skip)));
               micrState.setBankNumber(transit.substring(4, 8));

            }

         }
         catch (Exception e)
         {
         }
      }

      /**
       * Splits the uppercased entry by fixed position into the shared outer fields. Position 0 is
       * the check type, 1 to 9 the transit, 10 the space handling, 11 field, 12 the skip digit, 13
       * size and 14 the account side. exceptionTFound becomes true when the account side is L or
       * R, or when the type character is one of the two values that map CheckType to 2 or 1.
       */
      public void setExceptionTable(String tableEntry)
      {

         tableEntry = tableEntry.toUpperCase();

         try
         {
            type = (int) tableEntry.charAt(0);// A position
            transit = tableEntry.substring(1, 10);// B -> J postions
            spaces = (int) tableEntry.charAt(10);
            field = tableEntry.charAt(11);
            skip = tableEntry.charAt(12);
            size = (int) tableEntry.charAt(13);
            acc_rl = (int) tableEntry.charAt(14);
            if (acc_rl == 82 || acc_rl == 76)
            {
               exceptionTFound = true; // accept only L or R
            }

            if (type == 66)
            {
               type = 2;
               exceptionTFound = true;
            }
            else if (type == 80)
            {
               type = 1;
               exceptionTFound = true;
            }
         }
         catch (IndexOutOfBoundsException ex)
         {
         }
      }

   }

   /**
    * Failed read: posts a fixed input error event and, in prepareToFire, stores the raw line as
    * RawData. The class is static and reaches the service through parent.
    */
   static class Serial4610MICRErrorEvent implements Serial4610MICREvent
   {
      private static final String className = Serial4610MICRServiceImp.className
            + "$Serial4610MICRErrorEvent";
      private ErrorEvent errorEvent = null;
      private MICRServiceState serviceState = null;
      private String rawData = null;
      private final Serial4610MICRServiceImp parent;

      public Serial4610MICRErrorEvent(Serial4610MICRServiceImp parent,
            MICRServiceState serviceState, String rawData)
      {
         this.parent = parent;
         Tracer.trace(4, className, "ctor", "Entry");
         this.serviceState = serviceState;
         this.rawData = rawData;
         
         // Built with the input locus and the clear response; the validating subclass restricts
         // later changes to the response.
         errorEvent = new ValidatingErrorEvent(
                 this,
                 parent.eventCallback.getEventSource(),
                 111,
                 0,
                 2,
                 12);

         Tracer.trace(4, className, "ctor", "Exit");
      }
      
      private static class ValidatingErrorEvent extends ErrorEvent
      {
	      private final Serial4610MICRErrorEvent outer;
      	
	      public ValidatingErrorEvent (Serial4610MICRErrorEvent outer,
               Object source, int errorCode, int errorCodeExtended,
               int errorLocus, int errorResponse) {
	         super(source, errorCode, errorCodeExtended, errorLocus, errorResponse);
	         this.outer = outer;
	      }
	 
	      /**
	       * A new response is accepted only if the event's locus allows it. The input locus allows
	       * only clear, and the input-data locus allows clear or continue input. Any other
	       * response, or any other locus, leaves the current response in place.
	       */
	      public void setErrorResponse (int errorResponse) {
	         int locus = this.getErrorLocus();
	         switch (locus) {
            case 2: //JPOS_EL_INPUT
	           switch (errorResponse) {
   	         case 12: //JPOS_ER_CLEAR
	              this.errorResponse = errorResponse;
	           default:
	              break;
	           }
   	         break;
            case 3: //JPOS_EL_INPUT_DATA
   	         switch (errorResponse) {
	            case 12: //JPOS_ER_CLEAR
	            case 13: //JPOS_ER_CONTINUEINPUT
   	            this.errorResponse = errorResponse;
	            default:
   	            break;
	            }
   	         default:
	            break;
	         }
	      }
      }

      public void post() throws JposException
      {
         // The service state is set to 4 before queuing, so the change is already in place when
         // the event is queued.
         parent.micrState.setState(4);
         parent.getEventQueueManager().postEvent(this);
      }

      public void setErrorCode(int errorCode, int errorCodeExtended)
      {
            // Replaces the event with a plain ErrorEvent using the same fixed values, so the
            // response validation of ValidatingErrorEvent no longer applies to it.
            errorEvent = new ErrorEvent(parent.eventCallback
                    .getEventSource(), 111, 0,
                    2, 12);
      }

      public JposEvent getJposEvent()
      {
         return errorEvent;
      }

      public void doneFiring()
      {
      }

      public void prepareToFire()
      {
         // RawData is stored only if the setter succeeds; a failure leaves RawData as it was.
         try
         {
            serviceState.setRawData(rawData);
         }
         catch (Exception e)
         {
         }

      }

   }

   /**
    * Callbacks stored by open, used as the source of every event built here.
    */
   private EventCallbacks eventCallback = null;
   private JposException errorEventException = null;
   /**
    * A single listener instance serves all three device callbacks; it is registered in the
    * constructor and removed in deleteImp.
    */
   private MICRListener mickey = new MICRListener();
   private Serial4610Device serial4610Device = null;
   /**
    * Set by beginInsertion and beginRemoval and consumed by endInsertion and endRemoval, which
    * fail with JPOS_E_ILLEGAL when the matching begin has not run.
    */
   private boolean insertMode = false;
   private boolean removeMode = false;
   /**
    * Exception-table result and decoded entry fields, shared by setExceptionTable and
    * readExceptionTable and kept across reads; type is reset to 99 at the start of each parse.
    */
   private boolean exceptionTFound = false;
   private String transit = new String("");
   private int type = 99;
   private int spaces = 0;
   private char field = 0;
   private char skip = 0;
   private int size = 0;
   private int acc_rl = 0;
   /**
    * Updated by processStatus from the listener callbacks and waited on by the insertion and
    * removal calls.
    */
   private BooleanMonitor documentInserted = new BooleanMonitor(false);
   private BooleanMonitor documentRegistered = new BooleanMonitor(false);
   private MICRServiceState micrState = null;
   private DeviceServiceAbstraction serviceAbstraction = null;

   /**
    * Handshake flag: the listener stores micrEvent and sets this true, and endInsertion clears
    * both before starting a read and then waits on it.
    */
   private BooleanMonitor micrEventAvailable = new BooleanMonitor(false);
   private Serial4610MICREvent micrEvent = null;

   private static final String className = "Serial4610MICRServiceImp";

   protected Serial4610MICRServiceImp(DeviceServiceAbstraction das)
         throws JposException
   {
      super(das);
      // Registers the listener for status, data and printer error callbacks. A
      // TooManyListenersException is only traced, so construction still succeeds.
      serial4610Device = getSerial4610Device();
      serviceAbstraction = das;
      try
      {
          serial4610Device.addSerial4610PrnStatusChangeListener(mickey);
          serial4610Device.addSerial4610PrnDataAvailListener(mickey);
          serial4610Device.addSerial4610PrnPrinterErrorListener(mickey);        
      }
      catch (TooManyListenersException e)
      {
         Tracer.trace(1, className, "Serial4610MICRServiceImp()",
               "Internal error: TooManyListenersException");
      }

   }

   public void deleteImp() throws JposException
   {
      // Releases the base service first, then removes all three listener registrations.
      super.deleteImp();
      serial4610Device.removeSerial4610PrnDataAvailListener();
      serial4610Device.removeSerial4610PrnPrinterErrorListener();
      serial4610Device.removeSerial4610PrnStatusChangeListener();
      
   }

   /**
    * Empty override: the value is not stored here, and Serial4610MICRDataEvent.post reads
    * AutoDisable from micrState.
    */
   public void setAutoDisable(boolean AutoDisable) throws JposException
   {

   }

   public void setDataEventEnabled(boolean dataEventEnabled)
         throws JposException
   {
   }

   public void claim(int timeout) throws JposException
   {
      Tracer.trace(4, className, "claim(" + Integer.toString(timeout) + ")",
            "Entry");
      // Only adds tracing around the base claim.
      super.claim(timeout);
      Tracer.trace(4, className, "claim()", "Exit");
   }

   public void open(String logicalName, EventCallbacks eventCallbacks)
         throws JposException
   {
      // Order matters here. micrState and eventCallback must be set before any event is built.
      // Then open fails with JPOS_E_OFFLINE when bit 0 of printer ID byte 2 is clear. Finally,
      // fresh monitors and an initial status read establish cover and document state before any
      // callback arrives.
      super.open(logicalName, eventCallbacks);
      micrState = (MICRServiceState) getDeviceServiceState();
      eventCallback = eventCallbacks;
      if ((getSerial4610Device().getPrinterID()[2] & 1) == 0)
      {
         throw new JposException(JposConst.JPOS_E_OFFLINE);
      }

      documentInserted = new BooleanMonitor(false);
      documentRegistered = new BooleanMonitor(false);
      processStatus(serial4610Device.getStatus());
      micrState.setState(2);
   }

   public void setDeviceEnabled(boolean deviceEnabled) throws JposException
   {
      super.setDeviceEnabled(deviceEnabled);
   }

   public void beginInsertion(int timeout) throws JposException
   {
       Tracer.trace(4, className, "beginInsertion(" + Integer.toString(timeout) + ")", "Entry");
       // Holds the device I/O semaphore while it checks the cover, sends the start command and
       // waits up to timeout for documentInserted, so other code synchronizing on that semaphore
       // waits too. insertMode is set before the wait, so it stays set if the wait ends in an
       // exception.
       synchronized(serial4610Device.getIOSemaphore())
       {
          //Throw a pining and screaming JposException if the cover is open.
          if (micrState.getCoverOpen())
          {
             throw new JposException(JposConst.JPOS_E_FAILURE);
          }
          serial4610Device.write(new byte[] {27, 102, 0, 0, 27, 99, 48, 4});
          insertMode = true;
          removeMode = false;

          //Finally wait for DocumentInserted to become true
          documentInserted.waitForTrue(timeout);
          Tracer.trace(4, className, "beginInsertion", "Exit");
       }
   }

   public void beginRemoval(int timeout) throws JposException
   {
      Tracer.trace(4, className, "beginRemoval(" + Integer.toString(timeout) + ")", "Entry");
      // An extra command is sent only when a document is present, followed by a second command
      // whose failure is ignored. The method then waits up to timeout for documentInserted to
      // become false; removeMode is set before the wait.
      synchronized(serial4610Device.getIOSemaphore())
      {
         //Throw a pining and screaming JposException if the cover is open.
         if (micrState.getCoverOpen())
         {
            throw new JposException(JposConst.JPOS_E_FAILURE,
                  "JPOS_E_FAILURE: Cover open");
         }

         if (documentInserted.is(true))
         {
            serial4610Device.write(new byte[] {27, 99, 48, 4, 27, 105});
         }
         insertMode = false;
         removeMode = true;

         //Finally wait for DocumentInserted to become false
         try
         {
             serial4610Device.write(new byte[] {27, 99, 48, 2});
         } catch(Exception e) {};
         documentInserted.waitForFalse(timeout);
         Tracer.trace(4, className, "beginRemoval", "Exit");
      }
   }

   public void clearInput() throws JposException
   {
   }

   public void endInsertion() throws JposException
   {
      Tracer.trace(4, className, "endInsertion()", "Entry");
      synchronized(serial4610Device.getIOSemaphore())
      {
         if (!insertMode)
         {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
         }
         // insertMode is cleared before the checks, so after any failure here a new beginInsertion
         // is needed before endInsertion can run again.
         insertMode = false;

         // Bit 5 of status byte 0 is Ribbon cover open.
         if ((serial4610Device.getStatus()[0] & 0x20) == 0x20)
         {
            try
            {
                serial4610Device.write(new byte[] {27, 99, 48, 2});
            } catch(Exception e) {};
            throw new JposException(JposConst.JPOS_E_FAILURE,
                  "JPOS_E_FAILURE: Ribbon cover open");
         }
         else if (documentInserted.is(false))
         {
            // Both failure paths send the same command before throwing; a failure of that write is
            // ignored, so the intended exception is the one raised.
            try
            {
                serial4610Device.write(new byte[] {27, 99, 48, 2});
            } catch(Exception e) {};
            throw new JposException(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK);
         }

         // ok now read the beast
         micrEventAvailable.set(false);
         micrEvent = null;
         serial4610Device
               .write(new byte[] {27, 99, 48, 4, 27, 73});
         try
         {
            // Waits up to 10000 for the listener. If micrEvent is still null, post throws
            // NullPointerException, which reaches the handler below like any other failure. The
            // handler picks NOCHECK, OFFLINE or FAILURE from the current document and online
            // state.
            micrEventAvailable.waitFor(true, 10000);
            micrEvent.post();
         }
         catch (Exception e)
         {
             if (documentInserted.is(false))
             {
                 throw new JposException(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_NOCHECK);
             }
             else if (serial4610Device.isOnline()==false)
             {
                 throw new JposException(JposConst.JPOS_E_OFFLINE);
             }
             else
             {
                 throw new JposException(JposConst.JPOS_E_FAILURE);
             }
         }
         Tracer.trace(4, className, "endInsertion", "Exit");
      }
   }

   public void endRemoval() throws JposException
   {
      Tracer.trace(4, className, "endRemoval()", "Entry");
      // Unlike the other insertion and removal calls, this one takes no semaphore and reads only
      // the monitor. removeMode is cleared first, so after a failure a new beginRemoval is needed.
      if (!removeMode)
      {
         throw new JposException(JposConst.JPOS_E_ILLEGAL);
      }
      removeMode = false;

      //Test for document inserted and error if still inserted.
      if (documentInserted.is(true))
      {
         throw new JposException(JposConst.JPOS_E_EXTENDED, MICRConst.JPOS_EMICR_CHECK);
      }
      // All done
      Tracer.trace(4, className, "endRemoval()", "Exit");
      return;
   }

}
