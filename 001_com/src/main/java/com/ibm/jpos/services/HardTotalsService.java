/*
 * Implements the JavaPOS hard totals service. Each public call runs argument checks, then open,
 * claim and enable checks against the shared HardTotalsServiceState, and then hands the work to
 * the HardTotalsServiceImp given to the constructor. Property getters lock the state object, while
 * the operations are synchronized methods that lock the service itself. Calls that act on one file
 * first ask the implementation whether another holder has claimed it, and stop if so. The totals
 * size is computed on demand: when enabling finds no positive size, or when getTotalsSize still
 * sees -1.
 */
package com.ibm.jpos.services;

import jpos.JposConst;
import jpos.JposException;
import jpos.services.HardTotalsService15;

public abstract class HardTotalsService extends DeviceService
        implements HardTotalsService15
{
    public HardTotalsService(HardTotalsServiceImp hardTotalsServiceImp)
    {
        super(hardTotalsServiceImp);
        // The state is replaced before any call can use it; every getter and operation casts it to
        // HardTotalsServiceState, so installing a state of any other type breaks those casts.
        setDeviceServiceState(new HardTotalsServiceState());
    }

    public synchronized void setDeviceEnabled(boolean deviceEnabled)
            throws JposException
    {
        // Only the open check is made here, and its return value is ignored; enabling does not go
        // through the claim checks that create or delete use.
        getDeviceServiceState().isOpen();
        // The implementation is switched before the state records the new flag, so if the
        // implementation throws, the recorded enabled value stays as it was.
        getDeviceServiceImp().setDeviceEnabled(deviceEnabled);
        getDeviceServiceState().setDeviceEnabled(deviceEnabled);
        HardTotalsServiceState state = (HardTotalsServiceState)getDeviceServiceState();
        // Both 0 and the -1 sentinel trigger a recompute on enable, and the persistent file is
        // fetched only in that case; disabling never does either.
        if(deviceEnabled && state.getTotalsSize() <= 0)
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
        // Getters lock the state object rather than the service, so they can run while a
        // synchronized operation on the service is still in progress.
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
            // Free data and file count need an enabled device, while the capability and
            // transaction getters only need it open.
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
                // The first computed size also becomes FreeData, so a computed size of 4096 gives
                // FreeData 4096; a stored 0 is returned as is, whereas setDeviceEnabled treats 0
                // as unset.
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

    public synchronized void release()
            throws JposException
    {
        super.releaseSharable();
    }

    public synchronized void beginTrans()
            throws JposException
    {
        // Transaction calls check only open and enabled state and make no claimed-service or
        // online check before delegating.
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().beginTrans();
    }

    public synchronized void checkHealth(int level)
            throws JposException
    {
        getDeviceServiceState().isOpenEnable();
        checkClaimedService();
        checkCheckHealthArg(level);
        getDeviceServiceImp().checkHealth(level);
    }

    public synchronized void claimFile(int hTotalsFile, int timeout)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        // Arguments are checked before device state, so a negative handle or a bad timeout is
        // reported even when the device is closed.
        checkNegativeArg(hTotalsFile);
        checkTimeoutArg(timeout);
        state.isOpenEnable();
        getHardTotalsServiceImp().claimFile(hTotalsFile, timeout);
    }

    public synchronized void commitTrans()
            throws JposException
    {
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().commitTrans();
    }

    public synchronized void create(String fileName, int hTotalsFile[], int size, boolean errorDetection)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNullArg(fileName);
        checkNullArg(hTotalsFile);
        checkNegativeArg(size);
        state.isOpen();
        // Any error code from the claim check other than JPOS_E_CLAIMED is discarded and the call
        // goes on; the same pattern appears in delete, find, findByIndex,
        // recalculateValidationData and validateData.
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == JposConst.JPOS_E_CLAIMED)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        // The name rules run after the state checks, so on a closed or disabled device the state
        // error is reported rather than a bad name.
        checkName(fileName);
        checkOnline();
        getHardTotalsServiceImp().create(fileName, hTotalsFile, size, errorDetection);
    }

    public synchronized void delete(String fileName)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNullArg(fileName);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == JposConst.JPOS_E_CLAIMED)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        checkName(fileName);
        checkOnline();
        // Delete identifies the file by name with handle -1, whereas the handle-based calls below
        // pass the handle and an empty name to the same check.
        if(getHardTotalsServiceImp().fileClaimedByOther(-1, fileName))
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        getHardTotalsServiceImp().delete(fileName);
    }

    public synchronized void find(String fileName, int hTotalsFile[], int size[])
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNullArg(fileName);
        checkNullArg(hTotalsFile);
        checkNullArg(size);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == JposConst.JPOS_E_CLAIMED)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        checkName(fileName);
        // Find makes no online check and no claimed-by-other check, unlike create and delete.
        getHardTotalsServiceImp().find(fileName, hTotalsFile, size);
    }

    public synchronized void findByIndex(int index, String fileName[])
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(index);
        checkNullArg(fileName);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == JposConst.JPOS_E_CLAIMED)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        getHardTotalsServiceImp().findByIndex(index, fileName);
    }

    public synchronized void read(int hTotalsFile, byte data[], int offset, int count)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(hTotalsFile);
        checkNullArg(data);
        checkNegativeArg(offset);
        checkNegativeArg(count);
        state.isOpenEnable();
        checkClaimedService();
        checkOnline();
        // A handle claimed by another holder stops the read with JPOS_E_CLAIMED; offset and count
        // are only checked here for being non-negative, not against the file size.
        if(getHardTotalsServiceImp().fileClaimedByOther(hTotalsFile, ""))
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        getHardTotalsServiceImp().read(hTotalsFile, data, offset, count);
    }

    public synchronized void recalculateValidationData(int hTotalsFile)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(hTotalsFile);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == JposConst.JPOS_E_CLAIMED)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        if(getHardTotalsServiceImp().fileClaimedByOther(hTotalsFile, ""))
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        getHardTotalsServiceImp().recalculateValidationData(hTotalsFile);
    }

    public synchronized void releaseFile(int hTotalsFile)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(hTotalsFile);
        state.isOpenEnable();
        // A file held by another holder gives JPOS_E_ILLEGAL here, not the JPOS_E_CLAIMED that the
        // other handle calls throw.
        if(getHardTotalsServiceImp().fileClaimedByOther(hTotalsFile, ""))
        {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        } else
        {
            getHardTotalsServiceImp().releaseFile(hTotalsFile);
            return;
        }
    }

    public synchronized void rename(int hTotalsFile, String fileName)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(hTotalsFile);
        checkNullArg(fileName);
        // Rename does not make the separate isClaim step; it relies on isOpenEnable and
        // checkClaimedService.
        state.isOpenEnable();
        checkClaimedService();
        checkName(fileName);
        checkOnline();
        if(getHardTotalsServiceImp().fileClaimedByOther(hTotalsFile, ""))
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        getHardTotalsServiceImp().rename(hTotalsFile, fileName);
    }

    public synchronized void rollback()
            throws JposException
    {
        getHardTotalsServiceState().isOpenEnable();
        getHardTotalsServiceImp().rollback();
    }

    public synchronized void setAll(int hTotalsFile, byte value)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(hTotalsFile);
        state.isOpenEnable();
        checkClaimedService();
        checkOnline();
        if(getHardTotalsServiceImp().fileClaimedByOther(hTotalsFile, ""))
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        getHardTotalsServiceImp().setAll(hTotalsFile, value);
    }

    public synchronized void validateData(int hTotalsFile)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(hTotalsFile);
        state.isOpen();
        try
        {
            state.isClaim();
        }
        catch(JposException e)
        {
            if(e.getErrorCode() == JposConst.JPOS_E_CLAIMED)
                throw e;
        }
        state.isEnable();
        checkClaimedService();
        // Validation and recalculation need no online check, unlike read, write and setAll.
        if(getHardTotalsServiceImp().fileClaimedByOther(hTotalsFile, ""))
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        getHardTotalsServiceImp().validateData(hTotalsFile);
    }

    public synchronized void write(int hTotalsFile, byte data[], int offset, int count)
            throws JposException
    {
        DeviceServiceState state = getHardTotalsServiceState();
        checkNegativeArg(hTotalsFile);
        checkNullArg(data);
        checkNegativeArg(offset);
        checkNegativeArg(count);
        state.isOpenEnable();
        checkClaimedService();
        checkOnline();
        if(getHardTotalsServiceImp().fileClaimedByOther(hTotalsFile, ""))
            throw new JposException(JposConst.JPOS_E_CLAIMED);
        getHardTotalsServiceImp().write(hTotalsFile, data, offset, count);
    }

    // File names are at most 10 characters of printable ASCII
    private void checkName(String fileName)
            throws JposException
    {
        // An 11-character name throws here, while a 10-character one goes on to the character
        // loop; an empty name passes both tests.
        if(!fileName.equals("") && fileName.length() > 10)
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        // Each character must lie from ' ' (32) to '\177' (127) inclusive, so a tab (9) or any
        // character above 127 throws JPOS_E_ILLEGAL.
        for(int i = 0; i < fileName.length(); i++)
            if(fileName.charAt(i) < ' ' || fileName.charAt(i) > '\177')
                throw new JposException(JposConst.JPOS_E_ILLEGAL);

    }

    protected HardTotalsServiceState getHardTotalsServiceState()
    {
        // Same cast the getters do inline, gathered here for the operations.
        return (HardTotalsServiceState)getDeviceServiceState();
    }

    protected HardTotalsServiceImp getHardTotalsServiceImp()
    {
        return (HardTotalsServiceImp)getDeviceServiceImp();
    }

    public final String getDeviceCategory()
    {
        // Returns the same text as HARDTOTALS_DEVCAT; being final, it cannot be overridden to
        // report another category.
        return "com.ibm.jpos.services.HardTotalsService";
    }

    public static final String HARDTOTALS_DEVCAT = "com.ibm.jpos.services.HardTotalsService";
}
