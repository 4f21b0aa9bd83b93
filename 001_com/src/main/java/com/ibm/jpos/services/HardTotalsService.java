package com.ibm.jpos.services;

import jpos.JposException;
import jpos.services.HardTotalsService15;

/**
 * Base service for HardTotals. Every public method checks its arguments and the device state
 * first, then hands the work to the HardTotalsServiceImp that was passed to the constructor.
 */
public abstract class HardTotalsService extends DeviceService
        implements HardTotalsService15
{
    public HardTotalsService(HardTotalsServiceImp hardTotalsServiceImp)
    {
        super(hardTotalsServiceImp);
        setDeviceServiceState(new HardTotalsServiceState());
    }

    public synchronized void setDeviceEnabled(boolean flag)
            throws JposException
    {
        // The result is discarded. This call matters only for the JposException it may throw.
        getDeviceServiceState().isOpen();
        // The implementation is switched before the state flag is recorded. If the implementation
        // throws, the state keeps its old enabled value.
        getDeviceServiceImp().setDeviceEnabled(flag);
        getDeviceServiceState().setDeviceEnabled(flag);
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        // The totals size is worked out on the first enable that finds it unknown (zero or less).
        // The persistent file is opened only after the size is known.
        if(flag && state.getTotalsSize() <= 0)
        {
            HardTotalsServiceImp imp = (HardTotalsServiceImp)getDeviceServiceImp();
            imp.setTotalsSize();
            imp.getPersistentFile();
        }
    }

    public boolean getCapErrorDetection()
            throws JposException
    {
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        synchronized(state)
        {
            state.isOpen();
            return state.getCapErrorDetection();
        }
    }

    public boolean getCapSingleFile()
            throws JposException
    {
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        synchronized(state)
        {
            state.isOpen();
            return state.getCapSingleFile();
        }
    }

    public boolean getCapTransactions()
            throws JposException
    {
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        synchronized(state)
        {
            state.isOpen();
            return state.getCapTransactions();
        }
    }

    public int getFreeData()
            throws JposException
    {
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        synchronized(state)
        {
            state.isOpenEnable();
            return state.getFreeData();
        }
    }

    public int getNumberOfFiles()
            throws JposException
    {
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        synchronized(state)
        {
            state.isOpenEnable();
            return state.getNumberOfFiles();
        }
    }

    public int getTotalsSize()
            throws JposException
    {
        // The implementation is fetched outside the lock because getTotalsSize() may have to ask
        // it to compute the size.
        HardTotalsServiceImp imp = getHardTotalsServiceImp();
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        synchronized(state)
        {
            state.isOpenEnable();
            int i = state.getTotalsSize();
            // -1 means the size has not been determined yet
            if(i == -1)
            {
                imp.setTotalsSize();
                i = state.getTotalsSize();
                // On first determination, FreeData is seeded with the whole totals size.
                state.setFreeData(i);
            }
            return i;
        }
    }

    public boolean getTransactionInProgress()
            throws JposException
    {
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        synchronized(state)
        {
            state.isOpen();
            return state.getTransactionInProgress();
        }
    }

    /**
     * Release goes through the base class's sharable release path, not an exclusive release.
     */
    public synchronized void release()
            throws JposException
    {
        super.releaseSharable();
    }

    public synchronized void beginTrans()
            throws JposException
    {
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().beginTrans();
    }

    public synchronized void checkHealth(int i)
            throws JposException
    {
        getDeviceServiceState().isOpenEnable();
        checkClaimedService();
        checkCheckHealthArg(i);
        getDeviceServiceImp().checkHealth(i);
    }

    public synchronized void claimFile(int i, int j)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        // Arguments are checked before the open and enable state. A bad argument is therefore
        // reported even when the device is closed or disabled.
        checkNegativeArg(i);
        checkTimeoutArg(j);
        state.isOpenEnable();
        getHardTotalsServiceImp().claimFile(i, j);
    }

    public synchronized void commitTrans()
            throws JposException
    {
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().commitTrans();
    }

    public synchronized void create(String s, int ai[], int i, boolean flag)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNullArg(s);
        checkNullArg(ai);
        checkNegativeArg(i);
        state.isOpen();
        // A claim check failing with 102 (JPOS_E_CLAIMED) is passed on. Any other claim error is
        // swallowed, so this call works without a claim unless another instance holds it.
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == 102)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        checkName(s);
        // The online check runs only after every argument and state check has passed.
        checkOnline();
        getHardTotalsServiceImp().create(s, ai, i, flag);
    }

    public synchronized void delete(String s)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNullArg(s);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == 102)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        checkName(s);
        checkOnline();
        // A handle of -1 makes the claim lookup go by name.
        if(getHardTotalsServiceImp().fileClaimedByOther(-1, s))
            throw new JposException(102);
        getHardTotalsServiceImp().delete(s);
    }

    public synchronized void find(String s, int ai[], int ai1[])
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNullArg(s);
        checkNullArg(ai);
        checkNullArg(ai1);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == 102)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        checkName(s);
        getHardTotalsServiceImp().find(s, ai, ai1);
    }

    public synchronized void findByIndex(int i, String as[])
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        checkNullArg(as);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == 102)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        getHardTotalsServiceImp().findByIndex(i, as);
    }

    public synchronized void read(int i, byte abyte0[], int j, int k)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        checkNullArg(abyte0);
        checkNegativeArg(j);
        checkNegativeArg(k);
        state.isOpenEnable();
        checkClaimedService();
        checkOnline();
        // An empty name makes the claim lookup go by the file handle.
        if(getHardTotalsServiceImp().fileClaimedByOther(i, ""))
            throw new JposException(102);
        getHardTotalsServiceImp().read(i, abyte0, j, k);
    }

    public synchronized void recalculateValidationData(int i)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == 102)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        if(getHardTotalsServiceImp().fileClaimedByOther(i, ""))
            throw new JposException(102);
        getHardTotalsServiceImp().recalculateValidationData(i);
    }

    public synchronized void releaseFile(int i)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        state.isOpenEnable();
        if(getHardTotalsServiceImp().fileClaimedByOther(i, ""))
        {
            // Unlike the other file operations, releasing a file held by someone else fails with
            // 106 (JPOS_E_ILLEGAL), not 102.
            throw new JposException(106);
        } else
        {
            getHardTotalsServiceImp().releaseFile(i);
            return;
        }
    }

    public synchronized void rename(int i, String s)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        checkNullArg(s);
        state.isOpenEnable();
        checkClaimedService();
        checkName(s);
        checkOnline();
        if(getHardTotalsServiceImp().fileClaimedByOther(i, ""))
            throw new JposException(102);
        getHardTotalsServiceImp().rename(i, s);
    }

    public synchronized void rollback()
            throws JposException
    {
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().rollback();
    }

    public synchronized void setAll(int i, byte byte0)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        state.isOpenEnable();
        checkClaimedService();
        checkOnline();
        if(getHardTotalsServiceImp().fileClaimedByOther(i, ""))
            throw new JposException(102);
        getHardTotalsServiceImp().setAll(i, byte0);
    }

    public synchronized void validateData(int i)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == 102)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        if(getHardTotalsServiceImp().fileClaimedByOther(i, ""))
            throw new JposException(102);
        getHardTotalsServiceImp().validateData(i);
    }

    public synchronized void write(int i, byte abyte0[], int j, int k)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(i);
        checkNullArg(abyte0);
        checkNegativeArg(j);
        checkNegativeArg(k);
        state.isOpenEnable();
        checkClaimedService();
        checkOnline();
        if(getHardTotalsServiceImp().fileClaimedByOther(i, ""))
            throw new JposException(102);
        getHardTotalsServiceImp().write(i, abyte0, j, k);
    }

    // File names are at most 10 characters of printable ASCII
    private void checkName(String s)
            throws JposException
    {
        // Characters from 0x20 through 0x7F inclusive pass. For example, a tab or "é" fails with
        // 106, and so does an 11-character name.
        if(!s.equals("") && s.length() > 10)
            throw new JposException(106);
        for(int i = 0; i < s.length(); i++)
            if(s.charAt(i) < ' ' || s.charAt(i) > '\177')
                throw new JposException(106);

    }

    protected HardTotalsServiceState getHardTotalsServiceState()
    {
        return (HardTotalsServiceState)getDeviceServiceState();
    }

    protected HardTotalsServiceImp getHardTotalsServiceImp()
    {
        return (HardTotalsServiceImp)getDeviceServiceImp();
    }

    public final String getDeviceCategory()
    {
        // This must stay equal to HARDTOTALS_DEVCAT.
        return "com.ibm.jpos.services.HardTotalsService";
    }

    public static final String HARDTOTALS_DEVCAT = "com.ibm.jpos.services.HardTotalsService";
}
