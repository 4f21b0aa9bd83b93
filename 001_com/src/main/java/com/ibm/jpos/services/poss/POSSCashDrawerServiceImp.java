package com.ibm.jpos.services.poss;

import com.ibm.jpos.services.CashDrawerServiceImp;
import com.ibm.jpos.services.CashDrawerServiceState;
import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ServiceInstanceImp;
import com.ibm.poss.PosArg;
import com.ibm.poss.PosException;
import com.ibm.poss.PosmTillClosedListener;
import com.ibm.poss.PosmTillOpenedListener;

import java.awt.Toolkit;

import jpos.CashDrawerConst;
import jpos.JposConst;
import jpos.JposException;
import jpos.events.StatusUpdateEvent;

abstract public class POSSCashDrawerServiceImp extends POSSDeviceServiceImp
									implements CashDrawerServiceImp
{
	public static final int DEFAULT_OPEN_DRAWER_WAIT_TIME = 300; // ms
	public static final int POSSCASHDRAWERIMP_CLAIM_TIMEOUT = 250;

	public static final int DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME = 300;

	protected POSSCashDrawerServiceImp (DeviceServiceAbstraction dsa)
		throws JposException
	{
		super (dsa);
		getPosDevice().setPosmTillClosedListener (new PosTillClosedListener());
		getPosDevice().setPosmTillOpenedListener (new PosTillOpenedListener());
	}

	protected final String getPOSSDeviceClass ()
	{
		return "PosDrawer";
	}

	protected final boolean isShareableDevice ()
	{
		return true;
	}

	public synchronized void deleteImp ()
		throws JposException
	{
		super.deleteImp();
		getPosDevice().setPosmTillClosedListener (null);
		getPosDevice().setPosmTillOpenedListener (null);
	}

	public static ServiceInstanceImp createImp (DeviceServiceAbstraction serviceAbs)
		throws JposException
	{
		return POSSImpFactory.createImp (serviceAbs);
	}

	synchronized void posmTillClosed ()
	{
		((CashDrawerServiceState) getDeviceServiceState()).setDrawerOpened (false);

		try
		{
			StatusUpdateEvent event = new StatusUpdateEvent (getDeviceServiceAbstraction().getEventSource(),
				CashDrawerConst.CASH_SUE_DRAWERCLOSED);
			getDeviceServiceAbstraction().getEventQueueManager().postEvent (event);
		}
		catch (JposException je)
		{
			je.printStackTrace();
		}
	}

	synchronized void posmTillOpened ()
	{
		((CashDrawerServiceState) getDeviceServiceState()).setDrawerOpened (true);

		try
		{
			StatusUpdateEvent event = new StatusUpdateEvent (getDeviceServiceAbstraction().getEventSource(),
				CashDrawerConst.CASH_SUE_DRAWEROPEN);
			getDeviceServiceAbstraction().getEventQueueManager().postEvent (event);
		}
		catch (JposException je)
		{
			je.printStackTrace();
		}
	}

	public void setDeviceEnabled (boolean enable)
		throws JposException
	{
		super.setDeviceEnabled (enable);
		if (enable)
			initStatus ();
	}

	public void openDrawer ()
		throws JposException
	{
		int ioctl_cmd = 5401;

		try
		{
			getPosDevice().ioctl (ioctl_cmd);
			
			// Wait a bit after issuing the open before returning.

			try
			{
				Thread.currentThread().sleep (getOpenDrawerWaitTime());
			}
			catch (InterruptedException ie)
			{}
		}
		catch (PosException pe)
		{
			int pe_code = pe.getErrorCode();

			if (pe_code == 315)
				throw new JposException (JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
			else
			if (pe_code == 317)
				throw new JposException (JposConst.JPOS_E_OFFLINE, "JposConst.JPOS_E_OFFLINE", pe);
			else
			if (pe_code == 313)
				throw new JposException (JposConst.JPOS_E_CLAIMED, "JposConst.JPOS_E_CLAIMED", pe);
			else
				throw new JposException (JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
		}
	}

	public void waitForDrawerClose(int beepTimeout, int beepFrequency, int beepDuration, int beepDelay ) throws JposException
	{
	}

	public void beep(int timeout, int frequency, int duration) throws JposException
	{
		try
		{
			Toolkit.getDefaultToolkit ().beep ();
		}
		catch (Throwable t)
		{
			System.out.print ("\u0007");
			System.out.flush ();
		}
		try
		{
			Thread.currentThread().sleep (duration);
		}
		catch (InterruptedException ie)
		{}
	}

	/**
		@return Returns the wait time used while waiting for the drawer to close.
	*/
	public int getWaitDrawerCloseWaitTime() throws JposException
	{
		return DEFAULT_WAIT_DRAWER_CLOSE_WAIT_TIME;
	}

	/**
		The time in ms to wait after issuing the open. Override for
		something other than 300ms.

		@return Returns the open drawer wait time.
	*/
	protected int getOpenDrawerWaitTime()
	{
		return DEFAULT_OPEN_DRAWER_WAIT_TIME;
	}

	protected void initStatus ()
		throws JposException
	{
		int ioctl_cmd = 302;
		PosArg[] ioctlArgs = new PosArg[] {new PosArg ("tillStatus", -1)};

		try
		{
			getPosDevice().ioctl (ioctl_cmd, ioctlArgs, ioctlArgs.length);
		}
		catch (PosException pe)
		{
			int pe_code = pe.getErrorCode();

			if (pe_code == 315)
				throw new JposException (JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
			else
			if (pe_code == 317)
				throw new JposException (JposConst.JPOS_E_OFFLINE, "JposConst.JPOS_E_OFFLINE", pe);
			else
				throw new JposException (JposConst.JPOS_E_FAILURE, "JposConst.JPOS_E_FAILURE", pe);
		}

		int tillStatus = ((Integer) ioctlArgs[0].getValue()).intValue();

		boolean drawerOpened = (tillStatus & 0x00000004) == 0x00000004;

		((CashDrawerServiceState) getDeviceServiceState()).setDrawerOpened (drawerOpened);
	}

	//=======================================================================
	//
	//	                            Device Listeners
	//
	//=======================================================================

	private class PosTillClosedListener
		implements PosmTillClosedListener
	{
		public void posmTillClosed ()
		{
			POSSCashDrawerServiceImp.this.posmTillClosed();
		}
	}

	private class PosTillOpenedListener
		implements PosmTillOpenedListener
	{
		public void posmTillOpened ()
		{
			POSSCashDrawerServiceImp.this.posmTillOpened();
		}
	}
}
