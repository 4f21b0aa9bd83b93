package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.util.Tracer;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;
import jpos.services.EventCallbacks;

/**
 * Cash Drawer Service for the IBM 4840 System unit
 * for use on IBM tills.
 */

public class IBM4840CashDrawerImp extends CommApiCashDrawerServiceImp implements IBM4840CashDrawerEventListener {
	/**
	 * Command bytes written to the 4840 line display connection. This one toggles unsolicited
	 * status, so it is only sent while the device reports it off; sending it while on would switch
	 * it off.
	 */
	private static final byte TOGGLE_UNSOLICITED_STATUS[] = {(byte) 0x1B, (byte) 0x06};
	private static final byte REQUEST_STATUS[] = {(byte) 0x06};
	private static final byte OPEN_CASH_DRAWER_1[] = {(byte) 0x07};
	private static final byte OPEN_CASH_DRAWER_2[] = {(byte) 0x1B, (byte) 0x07};
	/**
	 * Bit masks tested against the status byte. For example 0x54 = 0x04 + 0x10 + 0x40 means
	 * unsolicited status on, drawer 1 present and drawer 1 open.
	 */
	private static final int STATUS_UNSOLICITED_STATUS_ON = 0x04;
	private static final int STATUS_CD2_PRESENT = 0x08;
	private static final int STATUS_CD1_PRESENT = 0x10;
	private static final int STATUS_CD2_OPEN = 0x20;
	private static final int STATUS_CD1_OPEN = 0x40;
	private CommApi4840LineDisplayConnection ibm4840LDConnection = null;
	CashDrawerServiceState serviceState;
	
	/**
	 * Selects which present/open bit pair the event handler reads. Only 1 and 2 are acted on
	 * there, while openDrawer sends the drawer 2 command for any value above 1.
	 */
	int drawerNumber = 1;
    /**
     * These hold the last state seen in a status byte, so events are posted only on a change and
     * not for every repeated status byte.
     */
    private boolean fDrawerOpened;
    private boolean fDrawerAttached;
	private boolean fUnsolicitedStatusOn;
    byte statusByte;
    
    
	/**
	 * JPOS Class Name property member variable string
	 */
	private static final String className = "IBM4840CashDrawerImp";
    
    
	/**
	 * Constructor 
	 * Constructs the Linux & JavaComm specific subclass, 
	 * extension to the device servive object
	 */
	protected IBM4840CashDrawerImp(DeviceServiceAbstraction deviceServiceAbstraction)
	throws JposException {
		super(deviceServiceAbstraction);
	}

	/**
	 * Handles a status byte reported by the 4840 and posts drawer
	 * open/closed status updates for the configured drawer.
	 */

	public void IBM4840CashDrawerEventOccurred(IBM4840CashDrawerEvent event){
		Tracer.trace(4, className, "IBM4840CashDrawerEventOccurred", 
			"data = " + event.getEventData());
		StatusUpdateEvent statusUpdateEvent;
		// Kept in a field so the latest raw status stays available after the handler returns.
		statusByte = event.getEventData();
		// ==========================================
		// Unsolicited status report is either ON or OFF.
		// While it is reported OFF, the toggle command
		// is sent to the All-In-One.
		// ==========================================

		if((statusByte & STATUS_UNSOLICITED_STATUS_ON) == STATUS_UNSOLICITED_STATUS_ON) {
			if ( !fUnsolicitedStatusOn ) {
				Tracer.trace(2, className, "checkCashDrawerStatus", "Unsolicited Status ON");
				fUnsolicitedStatusOn = true;
			}
		} else {
			
			if ( fUnsolicitedStatusOn ) {
				Tracer.trace(2, className, "checkCashDrawerStatus", "Unsolicited Status OFF");
				fUnsolicitedStatusOn = false;
			}
			// A failed toggle is only traced. The drawer bits of this same byte are still
			// processed, and the next status byte reporting off sends the toggle again.
			try{
				ibm4840LDConnection.write(TOGGLE_UNSOLICITED_STATUS);
			} 
			catch(Exception e){
				Tracer.trace(1, className, "write()", "write exception is " + e);
			} 	
		}
        
		//--------------------------------------------
		// Check to see if a drawer is present. 
		//--------------------------------------------
		
		// ==========================================
		// If the drawer number is 1, then we are
		// configured to read the STATUS_CD1_PRESENT
		// bit of the status byte.
		// ==========================================	
  
		if (drawerNumber==1){
			if((statusByte & STATUS_CD1_PRESENT) == STATUS_CD1_PRESENT) {
				if (!this.fDrawerAttached){
					Tracer.trace(2, className, "IBM4840CashDrawerEventOccurred", "Drawer 1 now present");
					fDrawerAttached = true;    
				}    
			}    
			else {
				if(this.fDrawerAttached){
					Tracer.trace(2, className, "IBM4840CashDrawerEventOccurred", "Drawer 1 now gone");
					fDrawerAttached = false;  
				}     
			}                   
  
			if ((statusByte & STATUS_CD1_OPEN) == STATUS_CD1_OPEN) {
				if (!this.fDrawerOpened){
					Tracer.trace(2, className, "IBM4840CashDrawerEventOccurred", "Drawer 1 now opened");
					this.fDrawerOpened = true;
					// The service state is updated before the event is posted, so a listener
					// reading DrawerOpened sees the new value.
					serviceState.setDrawerOpened(true);
  
					try {
						// ==========================================
						// Report the cash drawer opened event to the
						// applications evenet listener
						// ==========================================
	    
						statusUpdateEvent = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(),CashDrawerConst.CASH_SUE_DRAWEROPEN);
						getDeviceServiceAbstraction().getEventQueueManager().postEvent(statusUpdateEvent);
					} 
					catch (JposException e) {
						// A failed post ends handling of this status byte. The flag is already
						// set, so the same event is not posted again for later bytes.
						return;
					}
				}
			} 
			else {
				if (this.fDrawerOpened) {
					Tracer.trace(2, className, "IBM4840CashDrawerEventOccurred", "Drawer 1 now closed");
					this.fDrawerOpened = false;
					serviceState.setDrawerOpened(false);
                        
					try {
						// ==========================================
						// Report the cash drawer closed event to the
						// applications evenet listener
						// ==========================================

						statusUpdateEvent = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(),
							CashDrawerConst.CASH_SUE_DRAWERCLOSED);
						getDeviceServiceAbstraction().getEventQueueManager().postEvent(statusUpdateEvent);	
					}
					catch (JposException e) {
						return;
					} 
				}		
			}
		}
  
		// For drawer numbers other than 1 or 2, no flag changes and no event is ever posted.
		if (drawerNumber == 2) { 
			// ==========================================
			// We are configured to read the STATUS_CD2_PRESENT
			// bit of the status byte.
			// ==========================================
  
	
			if((statusByte & STATUS_CD2_PRESENT) == STATUS_CD2_PRESENT) {
				if (!this.fDrawerAttached) {
					Tracer.trace(2, className, "IBM4840CashDrawerEventOccurred", "Drawer 2 now present");
					fDrawerAttached = true;
				}  
			} 
			else {
				// ==========================================
				// If the second drawer is not present, then update
				// the service to reflect that the device is now gone
				// ==========================================
				if(this.fDrawerAttached){
					Tracer.trace(2, this.className, "IBM4840CashDrawerEventOccurred", "Drawer 2 now gone");
					this.fDrawerAttached = false;
				} 		
			}
 
			if ((statusByte & STATUS_CD2_OPEN) == STATUS_CD2_OPEN) {	
				if (!this.fDrawerOpened){
					Tracer.trace(2, className, "checkCashDrawerStatus", "Drawer 2 now opened");
					this.fDrawerOpened = true;
					serviceState.setDrawerOpened(true);
  
					try {
						// ==========================================
						// Report the cash drawer opened event to the
						// applications event listener
						// ==========================================
	
						statusUpdateEvent = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(),
							CashDrawerConst.CASH_SUE_DRAWEROPEN);
						getDeviceServiceAbstraction().getEventQueueManager().postEvent(statusUpdateEvent);
					} 
					catch (JposException e) {
						return;
					}
				}
			} 
			else {
				if (this.fDrawerOpened) {
					Tracer.trace(2, className, "checkCashDrawerStatus", "Drawer 2 now closed");
					this.fDrawerOpened = false;
					serviceState.setDrawerOpened(false);
                    
					try {
						// ==========================================
						// Report the cash drawer closed event to the
						// applications event listener
						// ==========================================
	
						statusUpdateEvent = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(),
							CashDrawerConst.CASH_SUE_DRAWERCLOSED);
						getDeviceServiceAbstraction().getEventQueueManager().postEvent(statusUpdateEvent);	
					}
					catch (JposException e) {
						return;
					} 
				} 		
			}
		}
	}
    
	/**
	 * Opens the service: reads the drawer number from the JPOS entry,
	 * opens the 4840 line display connection on its fixed settings and
	 * requests the initial status.
	 * @throws JposException - if the entry cannot be read, the connection
	 * cannot be opened, or the drawer is not online afterwards.
	 */
	public void open(String s, EventCallbacks eventcallbacks)
	throws JposException {
		Tracer.trace(4, className, 
			"open('" + s + "', " + eventcallbacks + ")", "Entry");
            
		// Extract the drawer number from the JPOS Registry entry.  This comes from 
                // the commDrawerNumber property. The drawer number defaults to 1 
		// in the service class and selects which drawer of the 
		// All-in-one is handled.
		try {  
			// Without an entry the drawer number stays at its default of 1.
			if (getJposEntry() != null) {
				// The value must be a decimal integer. Anything else throws and ends as
				// JPOS_E_FAILURE.
				if (getJposEntry().hasPropertyWithName("commDrawerNumber")) 
					this.drawerNumber = new Integer(this.getJposEntry().getPropertyValue("commDrawerNumber").toString()).intValue();

				// Record the fixed comm port in the entry
				getJposEntry().addProperty("commComPort", "COM4");
			}
		} 
		catch(Exception e) { 
			Tracer.trace(4, className, "open()", 
				"JposEntry Exceptition is " + e);
			throw new JposException(JposConst.JPOS_E_FAILURE);
		}
        
		// -----------------------------------------------
		// Reset the cash drawer settings for the 
		// device connection, this will force the 
		// cash drawer settings to the only ones
		// needed for the LD on the IBM4840.
		// -----------------------------------------------
		comPort = "COM4";
		// These fixed settings replace whatever the entry configured for the port.
		baudRate = "9600";
		flowControl = "NONE";
        
		Tracer.trace(4, className, "open()", 
			"Finished scanning JposEntry" + comPort + ", " + baudRate + ", " + flowControl);
		// ===============================================
		// Need to keep a refernce to the service state 
		// so we can use it later to notify the user
		// of event changes.
		// ===============================================
		serviceState = (CashDrawerServiceState)getDeviceServiceState();
                
		try {
			ibm4840LDConnection = (CommApi4840LineDisplayConnection)CommApi4840LineDisplayConnection.open(
				comPort, new Integer(baudRate), flowControl, 8, 1, 0);
            
			// The listener is registered before the status request so the reply reaches the
			// handler.
			CommApi4840LineDisplayConnection.addEventListener(this);

			// Request the initial drawer status and give
			// the device time to answer.
			ibm4840LDConnection.write(REQUEST_STATUS);
			// The pause gives the status reply time to set fDrawerAttached, which isOnline below
			// depends on.
			Thread.sleep(500);    	
		} 
		catch (Exception e) {
			Tracer.trace(1, className, "open", 
				"exception is " + e);
			close();
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		} 
		// Open fails unless a status byte has already reported the configured drawer as present.
		if(!isOnline()) {
			Tracer.trace(4, className, "open()", "Cash Drawer is close");
			close();
			throw new JposException(JposConst.JPOS_E_OFFLINE);
		}
        
		Tracer.trace(4, className, "open()", "Exit");
	}

	/**
	 * Closes the 4840 line display connection used by the service.
	 * Errors while closing are ignored.
	 */

	public void close()
	throws JposException
	{
		Tracer.trace(4, className, "close()", "Entry");
		try{
			CommApi4840LineDisplayConnection.removeEventListener(this);
			ibm4840LDConnection.close();
			// The field is cleared only if close succeeds.
			ibm4840LDConnection = null;
		} 
		catch(Exception e){}	
		
		Tracer.trace(4, className, "close()", "Exit");
	}
        
	/**
	 * Check if the service is online.  Returns true only if the
	 * connection is online and the configured drawer is attached.
	 * @return boolean 
	 */
	public boolean isOnline() {

		boolean rc;
		Tracer.trace(4, className, "isOnline()", "Entry");
		rc = super.isOnline();
		if (rc) {
			Tracer.trace(4, className, "isOnline()", "super.isOnline() = TRUE");
			// This stays false until a status byte has shown the configured drawer's present bit.
			rc = fDrawerAttached;
		}
		Tracer.trace(4, className, "isOnline()", "Exit - rc =" + rc);
		return rc;
	}

	/**
	 * Removes the device implementation by calling super's method.
	 */
	public synchronized void deleteImp() 
	throws JposException {
		super.deleteImp();
	}

	/**
	 * Enables or disables the device; on enable the drawer state
	 * is copied into the service state.
	 */
	public void setDeviceEnabled(boolean deviceEnabled) throws JposException {
		super.setDeviceEnabled(deviceEnabled);
		if (deviceEnabled)
			initStatus();
	}

	/**
	 * Opens the cash drawer and waits for the configured open drawer time.
	 * Write errors are traced and reported as JPOS_E_FAILURE.
	 */
	public void openDrawer()
	throws JposException {
		Tracer.trace(4, className, "openDrawer()", "Entry");
        
		// Zero or negative drawer numbers open drawer 1.
		if (drawerNumber>1){
			try{
				ibm4840LDConnection.write(OPEN_CASH_DRAWER_2);
			} 
			catch(Exception e){
				Tracer.trace(1, className, "write()", "write exception is " + e);
				throw new JposException(JposConst.JPOS_E_FAILURE);
			} 
		}
		else {  
			try{
				ibm4840LDConnection.write(OPEN_CASH_DRAWER_1);
			}
			catch(Exception e){
				Tracer.trace(1, className, "write()", "write exception is " + e);
				throw new JposException(JposConst.JPOS_E_FAILURE);
			}
		} 
          
		Tracer.trace(4, className, "openDrawer()",
			"drawerNumber = " + drawerNumber);

		try{
			Thread t = Thread.currentThread();
			// An interrupt ends the wait early and is ignored.
			Thread.sleep(getOpenDrawerWaitTime());
		} catch (InterruptedException e) { };
		Tracer.trace(4, className, "openDrawer()", "exit");
	}
    
	protected void initStatus()
	throws JposException {
		CashDrawerServiceState cashDrawerServiceState = 
			(CashDrawerServiceState)getDeviceServiceState();
		// This reflects the last status byte handled, and is false if none has arrived.
		cashDrawerServiceState.setDrawerOpened(fDrawerOpened);
	}

	/**
	 * Returns null before open and after a successful close.
	 */
	protected CommApiDeviceConnection getDeviceConnection() {
		return ibm4840LDConnection;
	}
}
