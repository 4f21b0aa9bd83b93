package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.CashDrawerServiceImp;
import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ServiceInstanceImp;

import java.awt.Toolkit;
import java.util.TooManyListenersException;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;

/**
 * CashDrawer service implementation for the IBM Serial 4610 printer.
 * 
 * @see jpos.CashDrawer
 * @see jpos.services.CashDrawerService
 */

public abstract class Serial4610CashDrawerServiceImp extends Serial4610DeviceServiceImp 
    implements CashDrawerServiceImp
{
   
    public static final int DEFAULT_OPEN_DRAWER_WAIT_TIME = 300;
    public static final int DEFAULT_CLAIM_TIMEOUT = 250;
    public static final int DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME = 300;

    
    /**
     * Constructor for Serial4610CashDrawerService service.
     * Registers the till closed and till opened listeners.
     */
    protected Serial4610CashDrawerServiceImp(DeviceServiceAbstraction abstraction) throws JposException 
    {
        super(abstraction);
        try 
        {
            // TooManyListenersException means a listener of that kind is already registered, and
            // it is reported as JPOS_E_FAILURE.
            getSerial4610Device().addSerial4610TillClosedListener(new Serial4610TillClosedListenerImpl());
            getSerial4610Device().addSerial4610TillOpenedListener(new Serial4610TillOpenedListenerImpl());
        } 
        catch (TooManyListenersException e1) 
        {
            throw new JposException(JposConst.JPOS_E_FAILURE, "Internal error: caught TooManyListenersException", e1);
        }
    }
    
    /**
     * @see com.ibm.jpos.services.DeviceServiceImp#deleteImp()
     */
    synchronized public void deleteImp() throws JposException  
    {
        super.deleteImp();
        // Listeners are removed only after the superclass teardown has finished.
        getSerial4610Device().removeSerial4610TillClosedListener();
        getSerial4610Device().removeSerial4610TillOpenedListener();
    }
    
    
    /**
     * Factory for this Imp.
     */
    public static ServiceInstanceImp createImp(DeviceServiceAbstraction dsa) throws JposException
    {
        return Serial4610ImpFactory.createImp(dsa);
    }
    
    
    /**
     * Updates the internal <code>drawerOpened</code> state to closed
     * and posts a StatusUpdateEvent.
     */
    synchronized void serial4610TillClosedOccurred() 
    {
        ((CashDrawerServiceState) getDeviceServiceState()).setDrawerOpened(false);
        // The state is updated before the event is posted, so a handler that reads DrawerOpened
        // sees the new value; a failed post is only printed.
        try 
        {
            StatusUpdateEvent sue = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), 
                    CashDrawerConst.CASH_SUE_DRAWERCLOSED);
            getDeviceServiceAbstraction().getEventQueueManager().postEvent(sue);
        } 
        catch (JposException e) 
        {
            e.printStackTrace();
        }
    }

    /**
     * Updates the internal <code>drawerOpened</code> state to opened
     * and posts a StatusUpdateEvent.
     */
    synchronized void serial4610TillOpenedOccurred() 
    {
        ((CashDrawerServiceState) getDeviceServiceState()).setDrawerOpened(true);
        try 
        {
            StatusUpdateEvent sue = new StatusUpdateEvent(getDeviceServiceAbstraction().getEventSource(), 
                    CashDrawerConst.CASH_SUE_DRAWEROPEN);            
            // A failed post is only printed, but the opened state is still kept.
            getDeviceServiceAbstraction().getEventQueueManager().postEvent(sue);
        } 
        catch (JposException e) 
        {
            e.printStackTrace();
        }
    }
    
    /**
     * @see com.ibm.jpos.services.jcomm.Serial4610DeviceServiceImp#setDeviceEnabled(boolean)
     */
    public void setDeviceEnabled(boolean b) throws JposException 
    {
        super.setDeviceEnabled(b);
        if (b)
        {
            // The till is read directly on enable, so DrawerOpened reflects the device itself and
            // not the last event received.
            initStatus();
        }
    }
    

	// CashDrawerServiceImp
    
    /**
     * @see com.ibm.jpos.services.CashDrawerServiceImp#openDrawer()
     */
    public void openDrawer() throws JposException
    {
        getSerial4610Device().openTill();
        try 
        {
            // An interrupt ends the wait early and the thread's interrupt flag is not restored.
            Thread.currentThread().sleep(getOpenDrawerWaitTime());
        } 
        catch (InterruptedException e) 
        {
                    // just return.
        }
    }
    
    /**
     * Not implemented.
     * @see com.ibm.jpos.services.CashDrawerServiceImp#waitForDrawerClose()
     */
    public void waitForDrawerClose(int beepTimeout, int beepFrequency, int beepDuration, int beepDelay) throws JposException
    {
    }

    /**
     * Rings the bell. 
     * <p>
     * Uses the AWT Toolkit.beep() to make a beep.
     * If Toolkit.beep() throws, it just writes
     * the \007 character to System.out.print.
     * Afterwards it waits for <code>beepDelay</code> milliseconds.
     * 
     * @see com.ibm.jpos.services.CashDrawerServiceImp#beep(int, int, int)
     */
    public void beep(int beepFrequency, int beepDuration, int beepDelay) throws JposException 
    {
        // Only beepDelay is used; the frequency and duration are ignored.
        try 
        {
            // Throwable is caught so headless or AWT-less environments fall back to the BEL
            // character.
            Toolkit.getDefaultToolkit().beep();
        } 
        catch (Throwable e) 
        {
            System.out.print("\007");
            System.out.flush();
        }
        try 
        {
            // A negative beepDelay makes Thread.sleep throw IllegalArgumentException, which is not
            // caught here.
            Thread.currentThread().sleep(beepDelay);
        } 
        catch (InterruptedException e) 
        {
            // just return.
        }
    }
    
    /**
     * 
     * @see com.ibm.jpos.services.CashDrawerServiceImp#getWaitDrawerCloseWaitTime()
     * @return number of milliseconds JavaPOS will wait for drawer to be closed.
     */
    public int getWaitDrawerCloseWaitTime() throws JposException
    {
        return DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME;
    }

    /**
     * Returns number of milliseconds to wait after opening till (default 300).
     * @return number of milliseconds to wait
     */
    protected int getOpenDrawerWaitTime()
    {
        return DEFAULT_OPEN_DRAWER_WAIT_TIME;      // time in 1/1000th of seconds
    }

    /**
     * Initalizes different status parameters for the device.
     * @throws JposException
     */
    protected void initStatus() throws JposException
    {
        ((CashDrawerServiceState) getDeviceServiceState()).setDrawerOpened(getSerial4610Device().isTillOpen());
    }
    
    
	/**
     * Listener class for Serial4610TillClosedEvents.
     */
    private class Serial4610TillClosedListenerImpl implements Serial4610TillClosedListener
    {
        /**
         * @see com.ibm.jpos.services.jcomm.Serial4610TillClosedListener#serial4610TillClosedOccurred()
         */
        public void serial4610TillClosedOccurred()
        {
            Serial4610CashDrawerServiceImp.this.serial4610TillClosedOccurred();
        }
    }
    
    /**
     * Listener class for Serial4610TillOpenedEvents.
     */
    private class Serial4610TillOpenedListenerImpl implements Serial4610TillOpenedListener
    {
        /**
         * @see com.ibm.jpos.services.jcomm.Serial4610TillOpenedListener#serial4610TillOpenedOccurred()
         */
        public void serial4610TillOpenedOccurred()
        {
            Serial4610CashDrawerServiceImp.this.serial4610TillOpenedOccurred();
        }
    }

}
