package com.ibm.jpos.services.jcomm;

import com.ibm.jpos.services.DeviceServiceAbstraction;
import com.ibm.jpos.services.ToneIndicatorServiceState;
import com.ibm.jpos.util.JposEventContainer;
import com.ibm.jpos.util.Tracer;

import java.util.Vector;

import jpos.JposConst;
import jpos.JposException;
import jpos.events.ErrorEvent;
import jpos.events.JposEvent;
import jpos.events.OutputCompleteEvent;
import jpos.services.EventCallbacks;

/**
 * Title: IBM4610 Tone Indicator Service Implementation Description: Provides methods to operate the Tone Indicator
 * component of a machine
 */

public class IBM4610SSTToneIndicatorImp extends Serial4610ToneIndicatorServiceImp {

    // device the tone commands are written to
    private Serial4610Device serial4610Device = null;

    protected IBM4610SSTToneIndicatorImp(DeviceServiceAbstraction abstractService) throws JposException {
        super(abstractService);
        Tracer.trace(4, className, "Constructor", "Entry");
        serial4610Device = getSerial4610Device();
        serviceState = (ToneIndicatorServiceState) getDeviceServiceState();
        // The worker thread starts here and at once sets the idle state, so serviceState and
        // serial4610Device must already be assigned above.
        toneManager = new ToneManager();
        Tracer.trace(4, className, "Constructor", "Exit");
    }

    /**
     * open this object, then call implementation class
     * 
     * @param deviceName
     *            name to open
     * @param eventCB
     *            EventCallbacks handle
     * @exception JposException
     *                on error
     */
    public void open(String deviceName, EventCallbacks eventCB) throws JposException {
        Tracer.trace(4, className, "open('" + deviceName + "', " + eventCB + ")", "Entry");

        super.open(deviceName, eventCB);

        // The event source is taken after the base open and used for every event this service
        // posts.
        eventSource = eventCB.getEventSource();
        Tracer.trace(4, className, "open()", "Exit");
    }

    /**
     * closes device
     * 
     * @exception JposException
     *                if anything is needed to be sent to hardware
     */
    public void close() throws JposException {
        Tracer.trace(4, className, "close()", "Entry");
        try {
            // The worker is stopped before the base close. Any exception is only traced, so
            // close() itself never throws.
            toneManager.stop();
            super.close();
        } catch (Exception e) {
            Tracer.trace(4, className, "close()", "exception is " + e);
        }
        Tracer.trace(4, className, "close()", "Exit");
    }

    /**
     * Overriding the super class deleteImp() method to coordinate with other 4610 device objects
     * 
     * @throws JposException
     *             if an error occurs
     */
    public synchronized void deleteImp() throws JposException {
        // Just call the super class method
        super.deleteImp();
    }

    /**
     * Power on device
     * 
     * @param value
     *            boolean new value for DeviceEnabled
     * @exception JposException
     *                if anything is needed to be sent to hardware
     */
    public void setDeviceEnabled(boolean value) throws JposException {
        // Just call the super class method
        super.setDeviceEnabled(value);
    }

    public void clearOutput() throws JposException {
        Tracer.trace(4, className, "clearOutput()", "Entry");
        // Only queued requests are dropped; a running request stops at its next cycle boundary.
        toneManager.clear();
        Tracer.trace(4, className, "clearOutput()", "Exit");
    }

    public void sound(int numberOfCycles, int interSoundWait) throws JposException {
        Tracer.trace(4, className, "sound()", "Entry");
        // Async mode is read at call time, so changing it later does not affect requests already
        // queued.
        enqueueSound(numberOfCycles, interSoundWait, serviceState.getAsyncMode());
        Tracer.trace(4, className, "sound()", "Exit");
    }

    public void soundImmediate() throws JposException {
        Tracer.trace(4, className, "soundImmediate()", "Entry");
        // Queued and repeating sounds are cleared first, then one cycle is played synchronously
        // with no inter-sound wait.
        clearOutput();
        enqueueSound(1, 0, false);
        Tracer.trace(4, className, "soundImmediate()", "Exit");
    }

    /**
     * process a number of cycles of the sound, with a wait between sounds
     * 
     * @param numberOfCycles
     *            the number of cycles
     * @param interSoundWait
     *            the wait time between sounds
     * @param asyncMode
     *            whether the request is processed asynchronously
     * @exception JposException
     *                on error return the jpos error
     */
    protected void enqueueSound(int numberOfCycles, int interSoundWait, boolean asyncMode) throws JposException {
        Tracer.trace(4, className, "enqueueSound()", "Entry");

        // A cycle count of -1 repeats until cleared, so a synchronous caller would never get
        // control back; it is refused instead.
        if (!asyncMode && numberOfCycles == -1) {
            throw new JposException(JposConst.JPOS_E_ILLEGAL);
        }

        SoundRequest request = new SoundRequest(numberOfCycles, interSoundWait, asyncMode, serviceState
                .getTone1Duration(), serviceState.getTone1Pitch(), serviceState.getTone1Volume(), serviceState
                .getTone2Duration(), serviceState.getTone2Pitch(), serviceState.getTone2Volume(), serviceState
                .getInterToneWait());

        if (asyncMode) {
            // add the request to the queue and return right away
            serviceState.setOutputID(request.outputID);
            // The output ID is published before queuing, so the application can read it before the
            // matching OutputCompleteEvent arrives.
            toneManager.add(request);
        } else {
            // add the request to the queue and wait for it. throw error if busy
            if (serviceState.getState() == JposConst.JPOS_S_BUSY) {
                // A synchronous request is refused while the worker is playing. After
                // clearOutput() the state is already idle, so soundImmediate() passes this check.
                throw new JposException(JposConst.JPOS_E_BUSY);
            }
            // The request monitor is taken before queuing so the worker, which must lock the
            // request before notifying, cannot notify before this thread has started waiting.
            synchronized (request) {
                toneManager.add(request);
                try {
                    request.wait();
                } catch (InterruptedException ex) {
                    // Interrupted exceptions are perfectly normal and can be ignored. Nobody interrupts this thread
                }
            }
            // errorCode is written by the worker before it notifies, so it holds the final result
            // here.
            if (request.errorCode != JposConst.JPOS_SUCCESS) {
                throw new JposException(request.errorCode);
            }
        }

        Tracer.trace(4, className, "enqueueSound()", "Exit");
    }


    /**
     * request to process a sound output
     */
    private class SoundRequest {
        int cycles;
        int interSoundWait;
        boolean async;

        int tone1Duration;
        int tone1Pitch;
        int tone1Volume;

        int tone2Duration;
        int tone2Pitch;
        int tone2Volume;

        int interToneWait;

        int outputID;
        int errorCode = JposConst.JPOS_SUCCESS;

        private SoundRequest(int cycles, int interSoundWait, boolean asyncMode, int tone1Duration, int tone1Pitch,
                int tone1Volume, int tone2Duration, int tone2Pitch, int tone2Volume, int interToneWait) {
            this.cycles = cycles;
            this.interSoundWait = interSoundWait;
            async = asyncMode;
            this.tone1Duration = tone1Duration;
            this.tone1Pitch = tone1Pitch;
            this.tone1Volume = tone1Volume;
            this.tone2Duration = tone2Duration;
            this.tone2Pitch = tone2Pitch;
            this.tone2Volume = tone2Volume;
            this.interToneWait = interToneWait;
            // IDs count up from 1 across all requests of this service.
            outputID = ++outputIDCount;
        }
    }

    /**
     * manager that processes sound requests
     */
    private class ToneManager implements Runnable {

        private Vector requestQueue = new Vector();
        /**
         * One worker thread per service handles every request in order.
         */
        private Thread toneThread = new Thread(this);
        private volatile boolean clearProcessed = false;

        private ToneManager() {
            toneThread.start();
        }


        /**
         * run method that handles the sound requests in the queue
         */
        public void run() {
            Tracer.trace(4, className, "ToneManager.run()", "Entry");

            while (true) {
                SoundRequest request;
                Tracer.trace(4, className, "ToneManager.run()", "reading request queue");
                synchronized (requestQueue) {
                    while (requestQueue.isEmpty()) {
                        // setting parent state to free
                        try {
                            // The state is set idle every time the queue is found empty, before
                            // waiting.
                            serviceState.setState(JposConst.JPOS_S_IDLE);
                        } catch (JposException ex) {
                        }
                        // waiting until something shows up in the queue
                        try {
                            requestQueue.wait();
                        } catch (InterruptedException ex) {
                            // Interrupted exceptions are perfectly normal and can be ignored. Nobody interrupts this
                            // thread
                        }
                    }
                    // getting request
                    request = (SoundRequest) requestQueue.elementAt(0);
                    requestQueue.removeElementAt(0);
                }
                Tracer.trace(4, className, "ToneManager.run()", "request was read from queue");
                Tracer.trace(4, className, "ToneManager.run()", "request.errorCode == "
                        + request.errorCode);
                // The close sentinel from stop() ends the thread before any state change or event.
                if (request.errorCode == JposConst.JPOS_E_CLOSED) {
                    // device was closed, kill thread
                    Tracer.trace(4, className, "ToneManager.run()",
                            "request.errorCode == JPOS_E_CLOSED; returning from run()");
                    return;
                }
                try {
                    // setting parent state to busy
                    serviceState.setState(JposConst.JPOS_S_BUSY);
                } catch (JposException ex) {
                }
                // processing request
                if (request.errorCode == JposConst.JPOS_SUCCESS) {
                    Tracer.trace(4, className, "ToneManager.run()",
                            "request.errorCode == JPOS_SUCCESS; processing...");
                    try {
                        // The I/O semaphore is held for the whole request, so writes from other
                        // users of the same device cannot fall between the tones of a cycle.
                        synchronized (serial4610Device.getIOSemaphore()) {
                            clearProcessed = false;
                            // With -1 the loop runs until clear() sets clearProcessed. The flag is
                            // tested only at the start of a cycle, so a cycle already begun plays
                            // both of its tones.
                            for (int i = 0; (request.cycles == -1 || i < request.cycles) && !clearProcessed; i++) {
                                generateTone(request.tone1Duration, request.tone1Pitch, request.tone1Volume);
                                if (request.interToneWait > 0) {
                                    Thread.sleep(request.interToneWait);
                                }
                                generateTone(request.tone2Duration, request.tone2Pitch, request.tone2Volume);
                                // There is no inter-sound wait after the last cycle; with 3 cycles
                                // it comes after cycles 0 and 1 only.
                                if (request.cycles == -1 || i < request.cycles - 1) {
                                    if (request.interSoundWait > 0) {
                                        Thread.sleep(request.interSoundWait);
                                    }
                                }
                            }
                            if (clearProcessed) {
                            }
                        }
                    } catch (InterruptedException ex) {
                        // Interrupted exceptions are perfectly normal and can be ignored. Nobody interrupts this
                        // thread
                    } catch (JposException ex) {
                        // caching errorCode to send back to app
                        request.errorCode = ex.getErrorCode();
                    } catch (Exception ex) {
                        Tracer.trace(4, className, "ToneManager.run()", "unexpected exception: "
                                + ex.getMessage());
                    }
                }
                // Synchronous requests post no events; their result goes back through errorCode
                // and the exception above.
                if (!request.async) {
                    // synchronous request
                    if (request.errorCode == 114) {
                        request.errorCode = JposConst.JPOS_E_FAILURE;
                    }
                    Tracer.trace(4, className, "ToneManager.run()",
                            "notifying of synchronous request completion");
                    synchronized (request) {
                        request.notify();
                    }
                    Tracer.trace(4, className, "ToneManager.run()", "notification complete");
                } else if (request.errorCode == 114) {
                    // no event is posted for this error code
                } else if (request.errorCode == JposConst.JPOS_SUCCESS) {
                    // Firing output complete event
                    Tracer.trace(4, className, "ToneManager.run()", "posting OutputCompleteEvent");
                    OutputCompleteEvent event = new OutputCompleteEvent(eventSource, request.outputID);
                    try {
                        getEventQueueManager().postEvent(event);
                    } catch (JposException ex1) {
                        // Must ignore call to getEventQueueManager(), otherwise it will have to be declared as a
                        // possible thrown exception (and it will then filter all the way up to the device service api
                        // which would be bad mojo and not allowed by jpos).
                    }
                } else {
                    JposEventContainer event = new POSSToneIndicatorErrorEvent(request.errorCode);
                    Tracer.trace(4, className, "ToneManager.run()", "synchronizing on errorFlag");
                    // The event is posted while errorFlag is held so doneFiring(), which also
                    // locks errorFlag, cannot notify before this thread is waiting. The worker,
                    // and with it the whole queue, stays blocked until the listener finishes the
                    // error event.
                    synchronized (errorFlag) {
                        Tracer.trace(4, className, "ToneManager.run()", "posting ErrorEvent");
                        try {
                            // The listener will call the doneFiring() method of the event object, which invokes the
                            // notify() method within the POSSToneIndicatorErrorEvent class. This is what allows this
                            // thread to resume.
                            getEventQueueManager().postEvent(event);
                        } catch (JposException ex) {
                            // Must ignore call to getEventQueueManager(), otherwise it will have to be declared as a
                            // possible thrown exception (and it will then filter all the way up to the device service
                            // api which would be bad mojo and not allowed
                        }
                        try {
                            // waiting until the error is cleared
                            Tracer.trace(4, className, "ToneManager.run()",
                                    "waiting on errorFlag notification");
                            errorFlag.wait();
                            Tracer.trace(4, className, "ToneManager.run()", "wait satisfied");
                        } catch (InterruptedException ex) {
                            // Interrupted exceptions are perfectly normal and can be ignored. Nobody interrupts this
                            // thread
                        }
                    }
                    ErrorEvent errorEvent = (ErrorEvent) event.getJposEvent();
                    // CLEAR empties the queue. Any other response, including the RETRY default set
                    // in POSSToneIndicatorErrorEvent, puts the request back at the head so it is
                    // handled before later requests.
                    if (errorEvent.getErrorResponse() == JposConst.JPOS_ER_CLEAR) {
                        Tracer.trace(4, className, "ToneManager.run()",
                                "errorResponse == JPOS_ER_CLEAR");
                        try {
                            clearOutput();
                        } catch (JposException ex1) {
                            // Must ignore call to clearOutput(), otherwise it will have to be declared as a possible
                            // thrown exception (and it will then filter all the way up to the device service api which
                            // would be bad mojo and not allowed
                        }
                    } else /* JPOS_ER_RETRY */{
                        Tracer.trace(4, className, "ToneManager.run()",
                                "errorResponse == JPOS_ER_RETRY");
                        request.errorCode = JposConst.JPOS_SUCCESS;
                        addToFront(request);
                    }
                }
            }
        }

        /**
         * clears the sound queue and ends the tone thread
         */
        void stop() {
            Tracer.trace(4, className, "ToneManager.stop()", "Entry");
            clear();
            // Building the sentinel still takes an output ID from the shared counter.
            SoundRequest request = new SoundRequest(0, // cycles (not used)
                    0, // interSoundWait (not used)
                    true, // async (doesn't matter, not used)
                    0, // tone1Duration (not used)
                    0, // tone1Pitch (not used)
                    0, // tone1Volume (not used)
                    0, // tone2Duration (not used)
                    0, // tone2Pitch (not used)
                    0, // tone2Volume (not used)
                    0 // interToneWait (not used)
            );
            request.errorCode = JposConst.JPOS_E_CLOSED;
            // The sentinel goes to the front so the thread ends before anything added after the
            // clear.
            addToFront(request);
            Tracer.trace(4, className, "ToneManager.stop()", "Exit");
        }

        /**
         * adds a sound request to the queue
         * 
         * @param request
         *            the sound request to add to the queue
         */
        void add(SoundRequest request) {
            Tracer.trace(4, className, "ToneManager.add()", "Entry");
            synchronized (requestQueue) {
                requestQueue.addElement(request);
                requestQueue.notify();
            }
            Tracer.trace(4, className, "ToneManager.add()", "Exit");
        }

        /**
         * adds a sound request to the top of the queue
         * 
         * @param request
         *            the sound request to add to the queue
         */        
        void addToFront(SoundRequest request) {
            Tracer.trace(4, className, "ToneManager.addToFront()", "Entry");
            synchronized (requestQueue) {
                requestQueue.insertElementAt(request, 0);
                requestQueue.notify();
            }
            Tracer.trace(4, className, "ToneManager.addToFront()", "Exit");
        }

        /**
         * clears the sound queue and stops any currently running sound
         */
        void clear() {
            Tracer.trace(4, className, "ToneManager.clear()", "Entry");
            Vector discarded;
            synchronized (requestQueue) {
                discarded = (Vector) requestQueue.clone();
                requestQueue.removeAllElements();
            }
            for (int i = 0; i < discarded.size(); i++) {
                SoundRequest queued = (SoundRequest) discarded.elementAt(i);
                if (!queued.async) {
                    synchronized (queued) {
                        queued.errorCode = JposConst.JPOS_E_FAILURE;
                        queued.notify();
                    }
                }
            }
            try {
                serviceState.setState(JposConst.JPOS_S_IDLE);
            } catch (JposException ex) {
                // we are not only ignoring the fact we can't set state to idle. We are making the assumption that the
                // state won't change to closed.
            }
            // The flag is set after the queue is emptied and the state set idle, so a running
            // request sees it when its current cycle ends.
            clearProcessed = true;
            Tracer.trace(4, className, "ToneManager.clear()", "Exit");
        }

        private void generateTone(int duration, int freq, int vol) throws JposException, InterruptedException {
            Tracer.trace(4, className, "ToneManager.generateTone()", "Entry");
            // The online check runs for every tone; the resulting JposException is stored in the
            // request's errorCode.
            if (!isOnline()) {
                throw new JposException(JposConst.JPOS_E_OFFLINE);
            }
            // A pitch or volume of zero or below plays nothing and just waits out the duration.
            if (freq <= 0 || vol <= 0) {
                // actually noop for specified duration (a pause)
                Thread.sleep(duration);
            } else {
                int durLeft = duration;
                // long tones are sent in chunks of at most MAX_DURATION
                while (durLeft > 0) {
                    // Long tones are split into chunks; 30000 ms goes out as 25400 ms and then
                    // 4600 ms.
                    byte b1 = calcDurationSST(durLeft > MAX_DURATION ? MAX_DURATION : durLeft);
                    byte b2 = calcN2(calcFreqSST(freq), vol);
                    byte[] data = {0x1B, 0x07, b1, b2};
                    serial4610Device.write(data);
                    // The wait covers the sent duration plus one pad: 46 units sleep 4700 ms.
                    Thread.sleep((b1 & 0xff) * TONE_DURATION_PAD + TONE_DURATION_PAD);
                    // The full chunk size is subtracted even on the last chunk, so durLeft ends at
                    // zero or below and the loop stops.
                    durLeft -= MAX_DURATION;
                }
            }
            Tracer.trace(4, className, "ToneManager.generateTone()", "Exit");
        }

        private void stopTone() throws JposException {
            Tracer.trace(4, className, "ToneManager.stopTone()", "Entry");
            byte[] beepDisable = {0x1B, 0x07, 0x00, 0x2F};
            serial4610Device.write(beepDisable);
            Tracer.trace(4, className, "ToneManager.stopTone()", "Exit");
        }

        /**
         * The duration is sent in 100 ms units, truncated, with 1 as the minimum: 250 gives 2, 50
         * gives 1, and 25400 gives 254.
         */
        private byte calcDurationSST(int duration) {
            if (duration < TONE_DURATION_PAD) {
                duration = 1;
            } else {
                duration = duration / TONE_DURATION_PAD;
            }
            return (byte) duration;
        }

        /**
         * Frequencies outside 261..3953 Hz are clamped, not rejected.
         */
        private int calcFreqSST(int freq) {
            // clamp to the supported frequency range
            if (freq < 261) {
                freq = 261;
            } else if (freq > 3953) {
                freq = 3953;
            }
            return freq;
        }

        /**
         * The note is the number of 1.0595 semitone steps above 261.7 Hz. 523 Hz takes 12 steps,
         * giving octave 1 and note 0, so 0x10. 3953 Hz takes 47 steps, giving 0x3B, which stays
         * clear of the volume bit.
         */
        private byte calcN2(int freq, int vol) {
            int steps = 0;
            double a = 1.0595; // ratio of freq between this note and the note higher than this note
            double f = freq;
            while (f > 261.7) {
                f = f / a;
                steps++;
            }
            // steps is the note, with 0=> middle c, (f = 261.6hz), 1 => c#, 2 => d, .. 11 b
            int octave = steps / 12;
            int note = steps % 12;
            int n2 = 0;
            n2 += octave * 0x10;
            n2 += note;
            // Any volume below 50 sets the high bit; otherwise volume has no effect on the byte.
            n2 += vol < 50 ? 128 : 0;
            return (byte) n2;
        }

    } // end of ToneManager class

    /**
     * Overload of JPOS error event required by JPOS connection manager
     */
    private class POSSToneIndicatorErrorEvent implements JposEventContainer {

        private ErrorEvent errorEvent;

        /**
         * creates the error event
         * 
         * @param errorCode
         *            error condition code
         */
        public POSSToneIndicatorErrorEvent(int errorCode) {
            // ErrorResponse starts as JPOS_ER_RETRY; the listener may change it before
            // doneFiring() is called.
            errorEvent = new ErrorEvent(eventSource, errorCode, 0, JposConst.JPOS_EL_OUTPUT, JposConst.JPOS_ER_RETRY);
        }

        public JposEvent getJposEvent() {
            return errorEvent;
        }

        public void prepareToFire() {
            // do nothing
        }

        /**
         * The listener calls this after delivery, which releases the worker waiting on errorFlag.
         */
        public void doneFiring() {
            Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()", "notifying errorFlag");
            synchronized (errorFlag) {
                errorFlag.notify();
                Tracer.trace(4, className, "POSSToneIndicatorErrorEvent.doneFiring()",
                        "notification complete");
            }
        }
    }

    /**
     * 25400 ms is 254 units of TONE_DURATION_PAD, the most one tone command is sent.
     */
    private static final int MAX_DURATION = 254 * 100;
    private static final int TONE_DURATION_PAD = 100;

    private static final String className = "IBM4610SSTToneIndicatorImp";

    // common data member in all jpos services
    private ToneIndicatorServiceState serviceState = null;

    private Object eventSource = null;

    private ToneManager toneManager = null;

    private int outputIDCount = 0;

    private Object errorFlag = new Object();

} // end of class IBM4610SSTToneIndicatorImp
