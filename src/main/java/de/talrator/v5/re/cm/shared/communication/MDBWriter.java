/*
 * Buffers the content frames of one content for a media database and writes them in sorted batches
 * through a DatabaseProxy, either to the server or to local storage. Producers call
 * deliverFrameToArchive, which makes timestamps increase, thins video by the current framerate and
 * passes frames through the SmoothingBuffer into contentFrameBuffer. A background thread started
 * by init wakes every 10 ms, sorts the frames before the last full frame, combines related frames
 * and writes them; flushRecordingQueue does the same for the whole queue on the caller's thread.
 * Both buffers are shared under syncObj, and the proxy is created or replaced lazily under
 * mdsProxySemaphore, with the last recording mode replayed on it. Callers construct, then call
 * init, and shutdown flushes, waits for the thread and closes the proxy.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.videosource.UseRelativeRTPTimestamp;
import de.talrator.v5.re.cm.shared.AlarmScenario;
import de.talrator.v5.re.cm.shared.sql.FrameStatisticDoNothing;
import de.talrator.v5.re.cm.shared.sql.FrameStatisticIntf;
import de.talrator.v5.re.cm.shared.sql.StatisticalSummary;
import de.talrator.v5.re.shared.CnfVideoSourceFtpExport;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.ContentFrameTools;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.FramerateChecker;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.SmoothingBuffer;
import de.talrator.v5.re.shared.SmoothingBufferImpl;
import de.talrator.v5.re.shared.VideoSourceCnf;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.shared.net.srpc.re.TrackContentInfo;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.util.AccumulatingLogger;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Writing of frames to MDS.
 *
 */
public class MDBWriter extends Basic implements Runnable, DatabaseProxyListener {

    /**
     * Key for the shutdown and run-finished bookkeeping inherited from Basic (startShutdown,
     * isShutdown, setRunFinished, isRunFinished), and the source of the short class name in
     * toString.
     */
    private static final String CLASS_NAME = MDBWriter.class.getName();

    private final Logger logger;
    /**
     * Used only for the RTP timestamp adjustment warning, which is logged with a one-minute period
     * at its single call site; every other warning goes straight to logger.
     */
    private final AccumulatingLogger accumulatingLogger;

    /**
     * Lock shared by the producer path (deliverFrameToArchive, flushSmoothingBuffer) and the
     * writer paths (run, flushRecordingQueue, checkQueueForOverflow); both smoothingBuffer and
     * contentFrameBuffer are only touched while it is held.
     */
    private final Object syncObj;

    /**
     * Second stage of the queue: frames released by the smoothing buffer wait here until
     * sortContentFrameBuffer takes them off the head with removeFirst; checkQueueForOverflow may
     * delete entries from it and the finalize step clears it.
     */
    private final LinkedList<ContentFrame> contentFrameBuffer;

    /**
     * First stage of the queue; deliverFrameToArchive releases its frames only once it holds at
     * least two full frames, while flushSmoothingBuffer empties it unconditionally.
     */
    private final SmoothingBuffer smoothingBuffer;

    private final Core core;
    /**
     * Supplies configuration, content ID and name, and receives content status;
     * writeFtpOrMailExport additionally casts it to VideoSrv.
     */
    private final MDBAccessorIntf mdbAccessor;
    /**
     * LOCAL_STORAGE skips the framerate check, the overflow trimming and opening content on a new
     * proxy, and writes through writeLocalStorageFrames; ADDITIONAL_RECORDING opens content for
     * additional writing; any other type opens it for normal writing.
     */
    private final DatabaseWriterType mdbWriterType;
    /**
     * Passed to core.createDatabaseProxy for each new proxy; the value 1 also selects the
     * do-nothing frame statistic in the constructor.
     */
    private final int proxyIndex;
    private final boolean additionalAlarmRecordingEnabled;

    private Thread myThread;
    /**
     * Replaced only inside getMultimediaDatabaseProxy under mdsProxySemaphore and set to null by
     * shutdown; isReady reads it once into a local so the null test and the isReady call see the
     * same object.
     */
    private DatabaseProxy mdsProxy;

    /**
     * Milliseconds, at least 3000 after construction; serves as the minimum pause between batch
     * writes in run, as the age limit in flushRecordingQueue(Long) and, doubled, as the overflow
     * threshold in checkQueueForOverflow.
     */
    private long maxVideoQueueLength;

    /**
     * Set by finalizeCurrentSequence and consumed by the run loop, which resets it before doing
     * the finalization.
     */
    private boolean finalizeSignal;

    /**
     * Reference values for ensureIncreasingTimestamp; -1 means no frame yet, and setupLocalStorage
     * resets both to -1.
     */
    private long previousLiveFrameTimestamp;
    private int previousLiveFrameMediatype;
    /**
     * System.nanoTime of the last overflow check, used by deliverFrameToArchive to run
     * checkQueueForOverflow at most about once per second.
     */
    private volatile long nanoLastBufferOverflowCheck;

    /**
     * Last RTP flag seen together with a video frame; chooses collision prevention only (true) or
     * smoothing plus collision prevention (false) when frames leave the smoothing buffer.
     */
    private boolean hasRTPTimestamp;

    private final Object mdsProxySemaphore;
    /**
     * Receives every received, written and discarded frame for statistics; its alarm flag is
     * refreshed from alarmRecordingActive before each written or discarded notification.
     */
    private StatisticalSummary statisticalSummary;
    private long contentID;
    private String contentName;
    private FramerateChecker framerateChecker;
    /**
     * Loaded from configuration, then switched by changeRecordingMode; when false,
     * non-local-storage writers drop incoming frames unless the camera has a positive pre-alarm
     * time.
     */
    private boolean standardOrAlarmRecordingEnabled;
    /**
     * Together with alarmRecordingEnabled, preAlarmRecordingEnabled and alarmRecordingActive this
     * selects the framerate returned by getFramerate; these two come only from configuration.
     */
    private boolean standardRecordingEnabled;
    private boolean alarmRecordingEnabled;
    /** <code>true</code> when current recordingmode is alarmrecording. */
    private boolean alarmRecordingActive;
    /** <code>true</code> when alarmrecording is configured with pre alarm time range. */
    private boolean preAlarmRecordingEnabled;
    /** max. framerate for standard recording */
    private long stdRecFramerate;
    /** max. framerate for alarm recording */
    private long alarmRecFramerate;
    /**
     * Wall-clock time at the start of the last writeFrames call; the initial -1 lets the first
     * loop iteration of run qualify for a batch immediately.
     */
    private long lastWriteTimestamp;
    /**
     * Set by setupLocalStorage and cleared by a successful finalizeLocalStorage, which does
     * nothing but warn while it is false.
     */
    private boolean setupLocalStorageFinished;
    /**
     * With the two fields below, remembers the last mode passed to the proxy so that
     * getMultimediaDatabaseProxy can replay it on a new proxy; -1 means nothing to replay.
     */
    private int recentlySetRecordingMode;
    private long recentlyPreAlarmTimerange;
    private long recentlyAlarmFPS;

    /**
     * Create instance of this class.
     *
     * @param core Core
     * @param mdbAccessor mdb accessor
     * @param mdbWriterType Type of writer
     * @param proxyIndex index of proxy
     * @throws TalraTorException if some error occurs
     */
    public MDBWriter(boolean additionalAlarmRecordingEnabled, Core core, MDBAccessorIntf mdbAccessor,
            DatabaseWriterType mdbWriterType, int proxyIndex) throws TalraTorException {
        this.logger = LogManager.getLogger(getClass().getName());
        // Aggregating wrapper around the same logger, used for warnings that can repeat on every
        // frame.
        this.accumulatingLogger = new AccumulatingLogger(this.logger, 250);
        this.myThread = null;
        this.mdsProxy = null;
        this.maxVideoQueueLength = -1;
        this.mdsProxySemaphore = new Object();
        this.syncObj = new Object();
        this.contentFrameBuffer = new LinkedList<ContentFrame>();
        this.smoothingBuffer = new SmoothingBufferImpl();
        this.finalizeSignal = false;
        this.previousLiveFrameTimestamp = -1;
        this.previousLiveFrameMediatype = -1;
        this.nanoLastBufferOverflowCheck = -1;
        this.statisticalSummary = null;
        this.contentID = -1;
        this.contentName = "Name of content unknown";
        this.framerateChecker = null;
        this.standardOrAlarmRecordingEnabled = false;
        this.standardRecordingEnabled = false;
        this.alarmRecordingEnabled = false;
        this.alarmRecordingActive = false;
        this.preAlarmRecordingEnabled = false;
        this.stdRecFramerate = 0;
        this.alarmRecFramerate = 0;
        this.lastWriteTimestamp = -1;
        this.setupLocalStorageFinished = false;
        this.recentlySetRecordingMode = -1;
        this.recentlyPreAlarmTimerange = -1;
        this.recentlyAlarmFPS = -1;
        this.hasRTPTimestamp = false;

        this.additionalAlarmRecordingEnabled = additionalAlarmRecordingEnabled;
        this.core = core;
        // Both required collaborators are checked before any configuration is read, so a null
        // fails fast with ERR_CM_ARG_INVALID.
        if (this.core == null) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Argument for " + "MDBWriter was null");
        }

        this.mdbAccessor = mdbAccessor;
        if (this.mdbAccessor == null) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Argument for " + "MDBWriter was null");
        }

        this.mdbWriterType = mdbWriterType;

        try {
            // Any ConfigurationException from the reads below is turned into a TalraTorException
            // with ERR_CM_ARG_INVALID at the catch.
            MDBCnfIntf mdbCnf = this.mdbAccessor.getMDBCnf();
            this.standardOrAlarmRecordingEnabled = mdbCnf.isRecordingEnabled();
            this.standardRecordingEnabled = mdbCnf.isRecordingEnabled("Standard");
            this.alarmRecordingEnabled = mdbCnf.isRecordingEnabled("Alarm");

            // Enable internal alarm recording during preAlarm (only for VideoSources)
            long preAlarmTime = (mdbCnf instanceof VideoSourceCnf) ? ((VideoSourceCnf) mdbCnf).getPreAlarmTime() : -1;
            // A pre-alarm time of zero or less, or a configuration that is not a VideoSourceCnf
            // (value -1), leaves pre-alarm recording off.
            this.preAlarmRecordingEnabled = preAlarmTime > 0;

            this.framerateChecker = new FramerateChecker();
            // Initialised with 0; deliverFrameToArchive sets the real framerate from getFramerate
            // before every check, so mode changes apply to the next video frame.
            this.framerateChecker.init(0);

            this.contentID = this.mdbAccessor.getContentID();
            this.contentName = this.mdbAccessor.getContentName();

            // Initial maximum framerates for the two modes; setAlarmRecFramerate can later replace
            // the alarm value.
            this.stdRecFramerate = this.mdbAccessor.getMDBCnf().getFramerate("Standard");
            this.alarmRecFramerate = this.mdbAccessor.getMDBCnf().getFramerate("Alarm");

            FrameStatisticIntf frameStatistic;

            if (proxyIndex == 1) {
                // do not use formatted statistics for second connection
                frameStatistic = new FrameStatisticDoNothing();
            } else {
                frameStatistic = this.core.getFrameStatistic();
            }

            // The summary is tied to the content ID read above and is initialised here; shutdown
            // later shuts it down.
            this.statisticalSummary = new StatisticalSummary(this.contentID, frameStatistic,
                    this.additionalAlarmRecordingEnabled);
            this.statisticalSummary.init();

            // max. videoqueuelength at least 3 secs.
            this.maxVideoQueueLength = Math.max(3000, this.core.getDmCnfMgr().getMaxVideoQueueLength());
        } catch (ConfigurationException e) {
            // The accessor's toString is used in the message; the original exception is not
            // attached.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Error while reading configuration for "
                    + mdbAccessor);
        }

        // store index for handling of more than 1 connections (e.g. additional alarm recording)
        this.proxyIndex = proxyIndex;
    }




    /**
     * The proxy is created first on the calling thread, so a failure to create it, open the
     * content or replay the mode throws a RuntimeException from init before any writer thread
     * exists.
     */
    public void init() {
        getMultimediaDatabaseProxy();

        // The thread is named by toString, which at this point already includes the new proxy.
        this.myThread = new Thread(this, toString());
        this.myThread.start();
    }

    /**
     * @param cummulatedContentFrames
     * @return number of frames
     */
    protected static int getNumberOfFrames(ContentFrame[] cummulatedContentFrames) {
        // Counts frame parts rather than array entries, so a combined frame built from three
        // frames adds 3; used only for the local storage log line in writeFrames.
        int numberOfFrames = 0;

        for (ContentFrame contentFrame : cummulatedContentFrames) {
            numberOfFrames += contentFrame.getNumberOfFrameParts();
        }

        return numberOfFrames;
    }

    /**
     * @param cummulatedContentFrames
     * @return last timestamp
     */
    protected static long getLastTimestamp(ContentFrame[] cummulatedContentFrames) {
        // Returns the largest start timestamp in the batch, looking inside packed frames at their
        // unpacked frames; an empty array yields 0.
        long lastTimestamp = 0;

        for (ContentFrame contentFrame : cummulatedContentFrames) {
            if (contentFrame.isPacked()) {
                List<ContentFrame> unpackedFrames = contentFrame.getUnpackedContentFrames();
                // The newest unpacked start timestamp of a packed frame is compared with the
                // running maximum, just like a plain frame's start timestamp.
                lastTimestamp = Math.max(lastTimestamp, Collections.max(unpackedFrames, Comparator.comparing(c -> c.getStartTimestamp()))
                        .getStartTimestamp());
            } else {
                if (contentFrame.getStartTimestamp() > lastTimestamp) {
                    lastTimestamp = contentFrame.getStartTimestamp();
                }
            }
        }

        return lastTimestamp;
    }

    public boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /** Shut down instance */
    @Override
    public int shutdown() {
        // When startShutdown(CLASS_NAME) reports true, the method returns 0 at once without
        // flushing, waiting or touching the proxy.
        int errorCode = 0;
        if (startShutdown(CLASS_NAME)) {
            return errorCode;
        }

        String errorMessage;

        try {
            // Queued frames are written before the thread is awaited and the proxy closed; any
            // failure is only logged so shutdown continues.
            flushRecordingQueue();
        } catch (Throwable t) {
            errorMessage = "Error flushing recording queue [" + t.getMessage() + "] for " + this;
            this.logger.warn(errorMessage);
        }

        this.statisticalSummary.shutdown();

        if (this.myThread != null) {
            // Polls every 10 ms for up to 30 seconds until run has marked itself finished; on
            // timeout it logs and continues. When run itself calls shutdown after an error, the
            // flag is already set and the wait ends at once.
            long timeout = System.currentTimeMillis() + (30 * 1000);

            while (true) {
                if (!super.isRunFinished(CLASS_NAME)) {
                    if (System.currentTimeMillis() > timeout) {
                        errorMessage = "Thread of " + this + " didn't finished in time ";
                        this.logger.warn(errorMessage);
                        break;
                    }

                    try {
                        Thread.sleep(10);
                    } catch (InterruptedException e) {
                        errorMessage = "Error while sleeping...";
                        this.logger.warn(errorMessage);
                    }

                    continue;
                }

                break;
            }

            this.myThread = null;
        }

        // A non-zero result from the proxy shutdown is logged only; the method returns 0 in every
        // path.
        try {
            // Shutdown media database proxy
            if (this.mdsProxy != null) {
                if ((errorCode = this.mdsProxy.shutdown()) != 0) {
                    errorMessage = "Shutting down " + this.mdsProxy + " of " + this + " failed with error [" + errorCode + "]";
                    this.logger.warn(errorMessage);
                }

                this.mdsProxy = null;
            }
        } catch (Throwable t) {
            errorMessage = "Discarding " + this.mdsProxy + " of " + this + " failed ";
            this.logger.warn(errorMessage);
        }

        return 0;
    }

    @Override
    public void run() {
        // Marks the thread as running so that shutdown waits for it; the matching true is set
        // after the loop, also after an error.
        super.setRunFinished(CLASS_NAME, false);

        int errorCode = 0;

        try {
            while (true) {
                try {
                    // The loop period is about 10 ms, which bounds how quickly finalize signals
                    // and shutdown are noticed.
                    Thread.sleep(10);
                } catch (InterruptedException e) {
                    this.logger.warn("Error while sleeping...");
                }

                if (isShutdown()) {
                    break;
                }

                // The flag is cleared before the work, so each signal is handled once even when
                // finalizing throws. Local storage is finalized, then the server sequence, and
                // frames that arrived since the flush in finalizeCurrentSequence are then dropped
                // by clearing the buffer.
                if (this.finalizeSignal) {
                    try {
                        this.logger.info("Finalizing current sequence of " + this);
                        // Finalize current sequence
                        this.finalizeSignal = false;

                        // Finalize local storage if active
                        finalizeLocalStorage();

                        // Finalize current sequence at MDS
                        getMultimediaDatabaseProxy().finalizeCurrentSequence();

                        // Clear contentFrameBuffer
                        synchronized (this.syncObj) {
                            // Clearing happens under syncObj because deliverFrameToArchive may be
                            // appending at the same time.
                            this.contentFrameBuffer.clear();
                        }
                    } catch (Throwable e) {
                        // Failures are logged and the loop continues with the next iteration.
                        this.logger.warn("Error while handling finalizing signal for " + this, e);
                    }
                }

                // Batches are written only when more than maxVideoQueueLength ms have passed since
                // the last write: with 3000 and a last write at 10000, the next batch is taken
                // after 13000; until then frames keep accumulating.
                if ((System.currentTimeMillis() - this.lastWriteTimestamp) > this.maxVideoQueueLength) {
                    LinkedList<ContentFrame> temporaryContentBuffer = null;

                    synchronized (this.syncObj) {
                        // The check and the sort run under one lock so the frames counted are
                        // exactly the ones moved.
                        final boolean containsAtLeast2FullFrames = ContentFrameTools.containsAtLeastNumberOfFullFrames(this.contentFrameBuffer, 2);

                        // The sort moves only the frames before the last full frame (indices 0 to
                        // pointer-1): for [F, p, p, F, p] the pointer is 3, so F, p, p are written
                        // and the last F with its trailing p stay queued for the next batch.
                        if (containsAtLeast2FullFrames) {
                            // NOTE: at least 2 full frames are needed to determine the duration of a frame

                            // Find last full frame in buffer
                            int pointer = findLastFullFrame(this.contentFrameBuffer);

                            // Sort content frames according to timestamps
                            temporaryContentBuffer = sortContentFrameBuffer(pointer, this.contentFrameBuffer);
                        }
                    }

                    if ((temporaryContentBuffer != null) && (temporaryContentBuffer.size() > 0)) {
                        // The write runs outside syncObj so producers are not blocked by a slow
                        // database; a non-zero code ends the loop below.
                        errorCode = writeFrames(temporaryContentBuffer);
                    }
                }

                // Core shutdown or a write error ends this writer: after a random pause of up to
                // 10 s the loop stops, and the code after it marks the run finished and calls
                // shutdown.
                if (this.core.isShutdown() || (errorCode != 0)) {
                    try {
                        Thread.sleep(Math.round(Math.random() * 10000));
                    } catch (InterruptedException e) {
                        this.logger.warn("Error while sleeping...");
                    }

                    if (errorCode != 0) {
                        this.logger.warn("Error: " + errorCode + " for " + this);
                    }
                    break;
                }
            }

        } catch (Throwable t) {
            // Any Throwable from the loop, including a RuntimeException from proxy creation, also
            // ends the thread, which still reaches setRunFinished and shutdown.
            this.logger.warn(this + " has an error and terminates thread [" + t.getMessage() + "]");
        }

        super.setRunFinished(CLASS_NAME, true);

        // Because the thread calls shutdown itself, a writer whose thread has stopped cannot take
        // further frames: deliverFrameToArchive then throws.
        shutdown();
    }

    /**
     * Deliver frame to archive.
     *
     * @param contentFrame content frame
     */
    public void deliverFrameToArchive(ContentFrame contentFrame, boolean hasRTPTimestamp) {

        // A null frame is ignored without touching statistics or the RTP flag.
        if (contentFrame == null) {
            return;
        }
        // Only video frames change the stored RTP flag; other media types leave it at the last
        // value a video frame brought.
        if (contentFrame.isVideoFrame()) {
            if (this.hasRTPTimestamp != hasRTPTimestamp) {
                this.logger.info("Using RTP timestamp [" + hasRTPTimestamp + "] for " + this);
                this.hasRTPTimestamp = hasRTPTimestamp;
            }
        }

        // Callers must expect a RuntimeException once shutdown has started.
        if (isShutdown()) {
            throw new RuntimeException(this + " is already shutting down!");
        }

        try {
            // Non-local-storage writers drop the frame when recording is off and the camera has no
            // positive pre-alarm time; any exception here, including from the cast, is only logged
            // and the frame is processed further.
            if ((this.mdbWriterType != DatabaseWriterType.LOCAL_STORAGE) && !this.standardOrAlarmRecordingEnabled
                    && ((VideoSourceCnf) this.mdbAccessor.getMDBCnf()).getPreAlarmTime() <= 0) {
                return;
            }
        } catch (Throwable t) {
            this.logger.warn("Error while checking/discarding frame because of no recording for " + this);
        }

        // Counted as received before the mediatype filter and the framerate check, so frames
        // dropped below still appear in the received statistics.
        this.statisticalSummary.notifyForReceivedFrame(contentFrame);

        final int contentFrameMediaType = contentFrame.getMediatype();

        // Mediatype 65 is counted as received but never queued or written.
        if (contentFrameMediaType == 65) {
            return;
        }

        final long timeNow = System.currentTimeMillis();

        // May throw a RuntimeException for a large backwards jump, which leaves this method before
        // the frame is queued.
        long calibratedTimestamp = ensureIncreasingTimestamp(contentFrame.getStartTimestamp(), contentFrameMediaType, hasRTPTimestamp);
        // NOTE: setting timestamp is independent of setting "hasRTPTimestamp"
        // here we just write frames with increasing timestamp into queue
        // further handling of timestamps is only done by using flag "hasRTPTimestamp"
        contentFrame.setStartTimestamp(calibratedTimestamp);
        // Start and end are both set to the calibrated value, so each queued frame has zero
        // duration until cumulateFrames adds parts.
        contentFrame.setEndTimestamp(calibratedTimestamp);

        // Framerate thinning applies only to mediatype 0 on non-local-storage writers; frames
        // rejected by the checker are dropped without a discarded-frame notification.
        if ((contentFrameMediaType == 0) && (this.mdbWriterType != DatabaseWriterType.LOCAL_STORAGE)) {
            this.framerateChecker.setFramerate(getFramerate());
            if (!this.framerateChecker.checkForFramerate(contentFrame.getStartTimestamp())) {
                return;
            }
        }

        // Frames enter the smoothing buffer first and move to contentFrameBuffer only in groups,
        // under the same lock the writer uses.
        synchronized (this.syncObj) {
            this.smoothingBuffer.addContentFrame(contentFrame);

            // Without two full frames nothing is released, so early frames stay in the smoothing
            // buffer until later frames arrive or a flush empties it.
            if (this.smoothingBuffer.containsAtLeast2FullFrames()) {
                List<ContentFrame> tmpList;

                // Frames with RTP timestamps are not smoothed
                if (this.hasRTPTimestamp) {
                    tmpList = this.smoothingBuffer.getCollisionPreventedFrames();
                } else {
                    tmpList = this.smoothingBuffer.getSmoothAndCollisionPreventedFrames();
                }

                this.contentFrameBuffer.addAll(tmpList);
            }
        }

        // Elapsed milliseconds since the last overflow check; the check runs only when more than
        // 1000 ms have passed.
        long lastBufferOverflowCheck = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - this.nanoLastBufferOverflowCheck);

        if (lastBufferOverflowCheck > 1000) {
            checkQueueForOverflow();
        }

        final long duration = System.currentTimeMillis() - timeNow;

        // The measured time includes waiting for syncObj and the overflow check, so a long write
        // on another thread holding the lock can trigger this warning.
        if (duration > 800) {
            this.logger.warn("Adding frame to writing buffer takes " + duration + " ms" + " for " + this);
        }
    }

    /**
     * Assert calibratedTimestamp increases with each frame; in case that it does not, the timestamp gets adjusted.
     *
     * @param contentFrameTimestamp Timestamp
     * @param contentFrameMediaType frame mediatype
     * @throws RuntimeException if the system time turned back too far
     */
    private long ensureIncreasingTimestamp(long contentFrameTimestamp, int contentFrameMediaType, boolean hasRtpTimestamp) throws RuntimeException {
        // Works per media type: with a previous frame at 1000 of the same type, a new 990 (delta
        // 10, below the jump threshold) becomes 1001 and a new 1005 is kept. A frame of another
        // type is kept even if older and becomes the new reference. The initial -1 makes the delta
        // negative for any non-negative timestamp, so the first frame is kept.
        long calibratedTimestamp = contentFrameTimestamp;

        long deltaLastFrame = this.previousLiveFrameTimestamp - contentFrameTimestamp;

        // the frame has no newer (i.e. bigger) timestamp than the previous live frame of the same media type
        if (deltaLastFrame >= 0 && previousLiveFrameMediatype == contentFrameMediaType) {
            // handle time shift backwards
            if (deltaLastFrame >= UseRelativeRTPTimestamp.THRESHOLD_FOR_JUMP_DETECTION) {
                // The reference values are not updated before throwing, so the next frame is
                // compared with the same previous timestamp.
                throw new RuntimeException("System time turned back for [" + deltaLastFrame + " ms]!");
            } else {
                // Assert calibratedTimestamp increases
                logNotIncreasingTimestampWarning(hasRtpTimestamp, contentFrameTimestamp);
                calibratedTimestamp = this.previousLiveFrameTimestamp + 1;
            }
        }

        // The calibrated value, not the raw one, becomes the reference, so a run of older frames
        // is stamped 1001, 1002, 1003 and so on.
        this.previousLiveFrameTimestamp = calibratedTimestamp;
        this.previousLiveFrameMediatype = contentFrameMediaType;

        return calibratedTimestamp;
    }

    /**
     * Log a warning due to timestamp not increasing. Messages vary in the respect if using RTP Timestamp, or not.
     *
     * @param hasRtpTimestamp the warning message could be different if RTP is used
     * @param contentFrameTimestamp for debugging
     */
    private void logNotIncreasingTimestampWarning(boolean hasRtpTimestamp, long contentFrameTimestamp) {
        // RTP adjustments go through the accumulating logger with a one-minute period; others are
        // logged each time with both timestamps in the uniform date format.
        if (hasRtpTimestamp) {
            this.accumulatingLogger.log(Level.WARN, TimeUnit.MINUTES.toMillis(1),
                    "Adjusting Rtp timestamp of frame. (DM high load). [" + this + "]");
        } else {
            this.logger.warn("Adjusting non Rtp timestamp of frame. (System time changed). Previous timestamp: "
                    + Core.getUniformFormattedDateTime(this.previousLiveFrameTimestamp) + " | frame timestamp: "
                    + Core.getUniformFormattedDateTime(contentFrameTimestamp)
                    + " for " + this);
        }
    }

    /**
     * Deliver frame to archive and write it immediately to MDS.
     *
     * @param contentFrame content frame
     * @return error code
     */
    public int deliverFrameToArchiveImmediately(final ContentFrame contentFrame) {

        // Bypasses the queue, smoothing, framerate check, timestamp calibration and statistics;
        // the proxy may be created or reopened here, and a failure there throws a
        // RuntimeException.
        final int errorCode = getMultimediaDatabaseProxy().writeFrame(contentFrame);
        if (errorCode != 0) {
            this.logger.warn("Error while writing frame directly to MDS: " + errorCode + " for " + this);
        }
        return errorCode;
    }

    /**
     * Write an XML file to start the export job to FTP or email.
     *
     * @param alarmScenario the alarm scenario that has been detected
     * @param alarmStart the start time of the event (start time of alarm, not pre alarm)
     * @return returns success or various error codes
     */
    public int writeFtpOrMailExport(AlarmScenario alarmScenario, long alarmStart, long alarmStop) {

        // Any failure outside the two inner blocks, such as writing the file, is converted into
        // ERR_CM_FTP_EXPORT_FAILED.
        try {
            try {
                // A scenario value of 0 or more wins even if 0: with alarmStart 100000 and
                // scenario 5000 the start becomes 95000; with scenario -1 and camera 3000 it
                // becomes 97000.
                long preAlarmTimerangeOfCamera = ((VideoSourceCnf) this.mdbAccessor.getMDBCnf()).getPreAlarmTime();
                long preAlarmTimerangeOfAlarmScenario = alarmScenario.getPreAlarmTime();
                // use preAlarmTime from alarm scenario
                if (preAlarmTimerangeOfAlarmScenario >= 0) {
                    alarmStart -= preAlarmTimerangeOfAlarmScenario;
                    // if the alarm scenario provides no value use the camera's value as fallback
                } else if (preAlarmTimerangeOfCamera > 0) {
                    alarmStart -= preAlarmTimerangeOfCamera;
                }
            } catch (Throwable t) {
                // On failure the start keeps whatever value it had when the exception occurred and
                // the export still proceeds.
                this.logger.warn(t, t);
            }

            try {
                // Requires the accessor to be a VideoSrv; otherwise the cast fails, the exception
                // is logged and no maximum duration is applied.
                final VideoSourceCnf vdeoSourceCnf = ((VideoSrv) this.mdbAccessor).getVideoSourceCnf();
                CnfVideoSourceFtpExport cnfVideoSourceFtpExport = vdeoSourceCnf.getFtpExport();
                Long nMaximumDuration = cnfVideoSourceFtpExport.getMaximumDuration();
                // A missing maximum is treated as 0, which means no limit.
                if (nMaximumDuration == null) {
                    nMaximumDuration = 0l;
                }

                if (nMaximumDuration > 0) {
                    // apply a maximum duration for the AVExport
                    long maxStop = alarmStart + nMaximumDuration;
                    if (maxStop < alarmStop) {
                        alarmStop = maxStop;
                    }
                }
            } catch (final Throwable e) {
                this.logger.warn(e, e);
            }

            // The job file lists scenario ID, camera (content) ID and the start and stop
            // milliseconds, with each line ended by "\n\r".
            String sXML = "" + "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" + "<ExportJob>\n\r" + "   <AlarmScenarioID>"
                    + alarmScenario.getAlarmScenarioID() + "</AlarmScenarioID>\n\r" + "   <CameraID>" + this.contentID
                    + "</CameraID>\n\r" + "   <StartTimestamp>" + alarmStart + "</StartTimestamp>\n\r"
                    + "   <StopTimestamp>" + alarmStop + "</StopTimestamp>\n\r" + "</ExportJob>";

            // The path is relative to the process working directory; the file name is the
            // hexadecimal form of a new ID from Basic.createInt8UID, and try-with-resources closes
            // the stream.
            try (final FileOutputStream fos = new FileOutputStream(
                    "../../../tools/AVExport/jobs/" + "ExportJob." + Long.toHexString(Basic.createInt8UID(new DefaultSystemTimeProvider())) + ".xml")) {

                fos.write(sXML.getBytes());
            }

            // everything OK so return success value
            return 0;
        } catch (final Throwable e) {
            this.logger.error("Executing the ftp export job failed for " + this, e);
            return DMConstantsIntf.ERR_CM_FTP_EXPORT_FAILED;
        }

    }

    /** Finalize current sequence */
    public void finalizeCurrentSequence() {
        // The flush runs synchronously on the caller's thread; the flag is then picked up by the
        // run loop within about 10 ms.
        flushRecordingQueue();
        this.finalizeSignal = true;
    }

    /**
     * Change recording mode.
     *
     * @param recordingMode recording mode
     * @return error code
     */
    public int changeRecordingMode(int recordingMode) {
        // Uses -1 for pre-alarm range and frame rate and marks alarm recording inactive.
        return changeRecordingMode(recordingMode, -1, -1, false);
    }

    /**
     * Change recording mode (e.g. standard, off, pre-alarm).
     *
     * @param recordingMode recording mode
     * @param preAlarmTimerange only used for ALARM_RECORDING; pre alarm time in ms
     * @param preAlarmFPS only used for ALARM_RECORDING; FPS during pre alarm phase
     * @return error code
     */
    public int changeRecordingMode(int recordingMode, long preAlarmTimerange, long preAlarmFPS, boolean alarmRecordingActive) {

        // Enable recording for active recording modes
        if ((recordingMode == 0) || (recordingMode == 1) || (recordingMode == 255)) {
            this.standardOrAlarmRecordingEnabled = true;
        }
        // Disable recording if recording is inactive
        else if (recordingMode == -1) {
            this.standardOrAlarmRecordingEnabled = false;
        }

        // signalize DM that recording is on or off
        int error = this.core.sendOPCEvent(String.valueOf(recordingMode), OPCLowerNodeIDType.CAMERA_RECORDING_STATUS, this.mdbAccessor.getContentID());
        if (error != 0 && error != DMConstantsIntf.ERR_CM_ARG_INVALID) {
            this.logger.warn("Publishing new recording mode [" + recordingMode + "] to OPC failed for " + this);
        }
        // Logged at info level but only when debug is enabled.
        if (error == 0 && this.logger.isDebugEnabled()) {
            this.logger.info("New recording mode [" + recordingMode + "] published to OPC for " + this);
        }

        // Flush video buffer to avoid writing old frames to MDS
        // after content was opened for writing with new recording mode
        flushRecordingQueue();
        // Set after the flush, so frames flushed just above are reported to statistics under the
        // previous alarm flag.
        this.alarmRecordingActive = alarmRecordingActive;
        this.statisticalSummary.setRecordingModus(recordingMode);
        this.statisticalSummary.setAlarmRecordingActive(alarmRecordingActive);

        // Change recording mode at MDS and remember recently set recording mode
        // to set it to a new media stream if necessary
        error = getMultimediaDatabaseProxy().changeRecordingMode(recordingMode, preAlarmTimerange, preAlarmFPS);
        // Remembered even when the proxy rejected the change, and replayed on the next new proxy;
        // -1 disables the replay.
        this.recentlySetRecordingMode = recordingMode;
        this.recentlyPreAlarmTimerange = preAlarmTimerange;
        this.recentlyAlarmFPS = preAlarmFPS;

        // if recording stopped, send empty content status
        try {
            // Stopping recording publishes a content status with -1 and an empty list for this
            // content; failures are only logged.
            if (recordingMode == -1) {
                final TrackContentInfo trackContentInfo = new TrackContentInfo(this.contentID, this.contentName, -1, new ArrayList<>());
                final ReqStatusContent reqStatusContent = new ReqStatusContent(trackContentInfo);

                this.mdbAccessor.sendContentStatus(reqStatusContent);
            }
        } catch (Throwable t) {
            this.logger.warn(t, t);
        }

        // Returns the proxy's result for the mode change.
        return error;
    }

    /**
     * Is single alarm active.
     * @param alarmRecordingActive whether alarm is an active alarm
     */
    public void changeAdditionalRecordingMode(boolean alarmRecordingActive) {
        // Changes only the flag read by getFramerate and the statistics notifications; no flush
        // and no proxy call happen.
        this.alarmRecordingActive = alarmRecordingActive;
    }

    public void setAlarmRecFramerate(long framerate) {
        // Takes effect on the next video frame, because deliverFrameToArchive asks getFramerate
        // for every one.
        alarmRecFramerate = framerate;
    }

    /**
     * Flush recording queue (e.g. when video source entity settings have changed). Does nothing if queue is empty.
     */
    public void flushRecordingQueue() {
        // Unlike the run loop, this moves the smoothing buffer's frames first and then sorts every
        // queued frame, not just those before the last full frame; the write happens outside
        // syncObj.
        LinkedList<ContentFrame> temporaryContentBuffer = null;

        flushSmoothingBuffer();

        synchronized (this.syncObj) {
            if (this.contentFrameBuffer.size() > 0) {
                // Using the full size as pointer makes the sort take the entire buffer.
                int pointer = this.contentFrameBuffer.size();

                // Sort content frames by timestamps
                try {
                    temporaryContentBuffer = sortContentFrameBuffer(pointer, this.contentFrameBuffer);
                } catch (TalraTorException e) {
                    // A sort error is only logged, and nothing is written.
                    this.logger.warn("Error [" + e.getMessage() + "] sorting content frame buffer for " + this);
                }
            }
        }

        if ((temporaryContentBuffer != null) && !temporaryContentBuffer.isEmpty()) {
            // The error code is ignored here; writeFrames still updates lastWriteTimestamp, which
            // postpones the thread's next batch.
            writeFrames(temporaryContentBuffer);
        }
    }

    /**
     * Flush recording queue if the request is not too old.
     *
     * @param requestTimestamp timestamp of the request in ms
     */
    public void flushRecordingQueue(Long requestTimestamp) {
        // With maxVideoQueueLength 3000, a request made 2000 ms ago flushes and one made 4000 ms
        // ago is ignored.
        if ((System.currentTimeMillis() - requestTimestamp) < this.maxVideoQueueLength) {
            flushRecordingQueue();
        }
    }

    /**
     * Only LOCAL_STORAGE writers call the proxy; a failure returns early and leaves
     * setupLocalStorageFinished false, while other types only log and are still marked as set up.
     */
    public int setupLocalStorage(Integer track) {
        int errorCode = 0;

        if (this.mdbWriterType == DatabaseWriterType.LOCAL_STORAGE) {
            errorCode = getMultimediaDatabaseProxy().setupLocalStorageRecording(this.contentID, track);

            if (errorCode != 0) {
                this.logger.error("Initializing " + this.statisticalSummary + " failed with error [" + errorCode
                        + "] while setting up local storage for " + this);

                return errorCode;
            }
        } else {
            this.logger.warn("Localstorage not active for " + this);
        }

        // Marks that finalizeLocalStorage has something to finalize.
        this.setupLocalStorageFinished = true;

        // reset timestamp detection
        this.previousLiveFrameTimestamp = -1;
        // Resetting the reference values means the next frame's timestamp is accepted as is, even
        // if older than frames written before.
        this.previousLiveFrameMediatype = -1;

        return errorCode;
    }

    @Override
    public void sendContentStatus(ReqStatusContent reqContentStatus) {
        // Callback from the proxy, forwarded unchanged to the accessor.
        this.mdbAccessor.sendContentStatus(reqContentStatus);
    }

    @Override
    public DatabaseProxyInformation getDatabaseProxyInformation() {
        return null;
    }

    public boolean isReady() {
        // Ready only when not shutting down and a current proxy reports itself ready; no proxy is
        // created here.
        final DatabaseProxy mdsProxy = this.mdsProxy;
        if (isShutdown() || (mdsProxy == null) || (!mdsProxy.isReady())) {
            return false;
        }
        return true;
    }

    public int getRecentlySetRecordingmode() {
        return this.recentlySetRecordingMode;
    }

    @Override
    public String toString() {
        // Short class name, identity hash, content ID and name, and the proxy's own text; used in
        // the thread name and in nearly every log line.
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());

        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", Entity=[" + this.contentID + "]/["
                + this.contentName + "], " + this.mdsProxy + "]";
    }

    /**
     * Get multimedia database server (MDS) proxy.
     *
     * @return multimedia database server (MDS) proxy
     */
    private DatabaseProxy getMultimediaDatabaseProxy() {
        // A ready proxy is reused; otherwise a new one is fully prepared (created, content opened,
        // mode replayed) before the old one is shut down and replaced. Any failure throws a
        // RuntimeException, shuts down the temporary proxy and leaves the previous one in place.
        synchronized (this.mdsProxySemaphore) {
            if ((this.mdsProxy != null) && this.mdsProxy.isReady()) {
                return this.mdsProxy;
            }

            // No new proxy is built once shutdown has started.
            if (isShutdown()) {
                throw new RuntimeException(this + " is already shutting down!");
            }

            DatabaseProxy tempMdsProxy = null;

            try {
                // This object is passed as the listener, so the proxy's content status calls come
                // back to sendContentStatus.
                tempMdsProxy = this.core.createDatabaseProxy(this, this.proxyIndex);
            } catch (Exception e) {
                // The original exception is replaced by a RuntimeException naming only the
                // accessor.
                throw new RuntimeException("Creating mds for " + this.mdbAccessor + " failed");
            }

            // Local storage proxies skip opening content; setupLocalStorage prepares them instead.
            if (this.mdbWriterType != DatabaseWriterType.LOCAL_STORAGE) {
                final int errorCode;

                // Contents used for additional (pre or alarm) recording are opened for additional writing
                if (this.mdbWriterType == DatabaseWriterType.ADDITIONAL_RECORDING) {
                    errorCode = tempMdsProxy.openContentForAdditionalWriting(this.contentID, this.contentName);
                } else {
                    errorCode = tempMdsProxy.openContentForWriting(this.contentID, this.contentName);
                }

                // The half-prepared proxy is shut down before throwing so it is not left open.
                if (errorCode != 0) {
                    tempMdsProxy.shutdown();

                    throw new RuntimeException("Opening content [" + this.contentID + "]/[" + this.contentName
                            + "] failed with error [" + errorCode + "]");
                }
            }

            int errorCode;

            // Change recording mode to recently set mode if necessary as
            // new MDS connection is different from previous one
            if (this.recentlySetRecordingMode != -1) {
                // A new server connection does not know the mode set on the old one, so the
                // remembered mode, range and frame rate are applied again.
                if ((errorCode = tempMdsProxy.changeRecordingMode(this.recentlySetRecordingMode,
                        this.recentlyPreAlarmTimerange, this.recentlyAlarmFPS)) != 0) {
                    tempMdsProxy.shutdown();

                    throw new RuntimeException("Changing recording mode of [" + this.contentID + "]/["
                            + this.contentName + "] failed with error [" + errorCode + "]");
                }
            }

            // The old proxy is closed only after the new one is ready; a failure closing it is
            // logged and the swap still happens.
            if (this.mdsProxy != null) {
                try {
                    this.mdsProxy.shutdown();
                } catch (Throwable t) {
                    this.logger.warn("Shutting down previous " + this.mdsProxy + " of " + this + " failed");
                }
            }

            this.mdsProxy = tempMdsProxy;

            return this.mdsProxy;
        }
    }

    /**
     * Local storage queues are never trimmed, and returning here also leaves the check timestamp
     * unchanged.
     */
    private void checkQueueForOverflow() {
        if (this.mdbWriterType == DatabaseWriterType.LOCAL_STORAGE) {
            return;
        }

        // Stamped before taking the lock, so concurrent callers see the new time and skip their
        // own check.
        this.nanoLastBufferOverflowCheck = System.nanoTime();

        // check for buffer overflow
        synchronized (this.syncObj) {
            // Trimming is considered when at least five full frames are queued or the buffer has
            // reached 10000 entries.
            final boolean containsAtLeast5FullFrames = ContentFrameTools.containsAtLeastNumberOfFullFrames(this.contentFrameBuffer, 5);

            long queueLength = this.maxVideoQueueLength;

            if (containsAtLeast5FullFrames || (this.contentFrameBuffer.size() >= 10000)) {
                if (this.contentFrameBuffer.size() >= 10000) {
                    this.logger.warn("Discarding frames for " + this + ". Queue length: " + this.contentFrameBuffer.size() + " for " + this);
                }

                // Calculate current length of content frame buffer
                final long actualQueueLength = this.contentFrameBuffer.getLast().getEndTimestamp()
                        - this.contentFrameBuffer.getFirst().getEndTimestamp();

                // The span uses end timestamps of first and last entry; with maxVideoQueueLength
                // 3000 trimming starts only above 6000 ms.
                if (actualQueueLength > queueLength * 2) {
                    int numberOfDiscardedIFrames = 0;
                    int numberOfDiscardedNonIFrames = 0;

                    // When the first entry has mediatype 0, every second entry is removed counting
                    // from the end: for seven entries indices 6, 4, 2 and 0 go; all are counted as
                    // non-I-frames.
                    if (this.contentFrameBuffer.getFirst().getMediatype() == 0) {
                        for (int i = contentFrameBuffer.size() - 1; i >= 0; i -= 2) {
                            notifyForDiscardedFrame(this.contentFrameBuffer.get(i));
                            numberOfDiscardedNonIFrames++;
                            this.contentFrameBuffer.remove(i);
                        }
                    } else {
                        // Otherwise every entry whose mediatype is not 33 is removed, walking
                        // backwards so the lower indices stay valid.
                        for (int i = this.contentFrameBuffer.size() - 1; i >= 0; i--) {
                            ContentFrame cf = this.contentFrameBuffer.get(i);

                            if (cf.getMediatype() != 33) {
                                notifyForDiscardedFrame(this.contentFrameBuffer.get(i));
                                numberOfDiscardedNonIFrames++;
                                this.contentFrameBuffer.remove(i);
                            }
                        }

                        // If more than 16 entries remain, every second one from the end is also
                        // removed and counted as an I-frame.
                        if (this.contentFrameBuffer.size() > 16) {
                            for (int i = this.contentFrameBuffer.size() - 1; i >= 0; i -= 2) {
                                numberOfDiscardedIFrames++;
                                notifyForDiscardedFrame(this.contentFrameBuffer.get(i));
                                this.contentFrameBuffer.remove(i);
                            }
                        }
                    }

                    // Both counts and the new size are logged together with the span measured
                    // before trimming.
                    this.logger.warn("Discarding " + numberOfDiscardedIFrames + " I-Frames and "
                            + numberOfDiscardedNonIFrames + " non-I-Frames for " + this);
                    this.logger.warn("Queue has now " + this.contentFrameBuffer.size() + " elements"
                            + " and was " + actualQueueLength + " ms long for " + this);
                }
            }
        }
    }

    /**
     * The summary's alarm flag is refreshed before each frame so the frame is attributed to the
     * mode current at write time; the core's counter is incremented as well.
     */
    private void notifyForWrittenFrame(ContentFrame contentFrame) {
        this.statisticalSummary.setAlarmRecordingActive(this.alarmRecordingActive);
        this.statisticalSummary.notifyForWrittenFrame(contentFrame);

        this.core.deviceManagerStatistic.incrementWrittenDatabaseFrames();
    }

    /**
     * Same attribution as for written frames, but counted as discarded in the summary and the core
     * statistics.
     */
    private void notifyForDiscardedFrame(ContentFrame contentFrame) {
        this.statisticalSummary.setAlarmRecordingActive(this.alarmRecordingActive);
        this.statisticalSummary.notifyForDiscardedFrame(contentFrame);

        this.core.deviceManagerStatistic.incrementDiscardedDatabaseFrames();
    }

    /**
     * Get framerate. Take into account which modes are activated for MDB.
     *
     * @return current framerate, depending on activated modes.
     */
    protected long getFramerate() {
        // Examples: standard off, alarm on and pre-alarm on gives the alarm rate; standard on and
        // alarm off gives the standard rate; both on and alarm inactive gives the standard rate;
        // standard off, alarm on, no pre-alarm and alarm inactive gives 0; any remaining case with
        // alarm on and active gives the alarm rate.
        if (this.standardRecordingEnabled || this.alarmRecordingEnabled) {
            // preAlarmRecording activated and standardRecording deactivated -> alarmRecFramerate
            if (!this.standardRecordingEnabled && this.preAlarmRecordingEnabled) {
                return this.alarmRecFramerate;
            }
            // standardRecording activated and alarmRecording deactivated -> stdRecFramerate
            else if (this.standardRecordingEnabled && !this.alarmRecordingEnabled) {
                return this.stdRecFramerate;
            }
            // standardRecording deactivated and alarmRecording inactive -> return 0 to drop frames
            else if (!this.standardRecordingEnabled && !this.alarmRecordingActive) {
                return 0;
            }
            // alarmRecording and standardRecording activated and alarmRecording inactive -> stdRecFramerate
            else if (this.standardRecordingEnabled && this.alarmRecordingEnabled && !this.alarmRecordingActive) {
                return this.stdRecFramerate;
            }
            // all possible combinations ruled out -> alarmRecording active -> alarmRecFramerate
            else {
                return this.alarmRecFramerate;
            }
        } else {
            // no recording enabled -> drop all frames
            return 0;
        }
    }

    /**
     * @param cummulatedContentFramesList list of content frames
     */
    private ContentFrame cumulateFrames(ArrayList<ContentFrame> cummulatedContentFramesList) {
        // Requires a non-empty list; the first frame becomes the container and is modified in
        // place, each later frame adding its data and end timestamp as a part.
        ContentFrame contentFrame = cummulatedContentFramesList.get(0);

        if (cummulatedContentFramesList.size() > 1) {
            long tsYoungest = contentFrame.getStartTimestamp();

            // Cumulate P, Audio or Tracking frames
            for (int i = 1; i < cummulatedContentFramesList.size(); i++) {
                ContentFrame cf = cummulatedContentFramesList.get(i);

                // A frame with the same start as its predecessor is moved 1 ms later, and the
                // adjusted value becomes the next reference: starts 500, 500, 500 become 500, 501,
                // 502.
                if (cf.getStartTimestamp() == tsYoungest) {
                    cf.setStartTimestamp(tsYoungest + 1);
                    cf.setEndTimestamp(tsYoungest + 1);
                }

                tsYoungest = cf.getStartTimestamp();
                contentFrame.addFramePart(cf.getData(), cf.getEndTimestamp());
            }
        }

        return contentFrame;
    }

    /**
     * @param contentFrameBuffer content frame buffer
     * @return index of the last full frame or -1 if there is none
     */
    private int findLastFullFrame(LinkedList<ContentFrame> contentFrameBuffer) {
        // Scans from the end, so the returned index is the newest full video frame; -1 when none
        // exists.
        if (!contentFrameBuffer.isEmpty()) {
            for (int i = contentFrameBuffer.size() - 1; i >= 0; i--) {
                if (contentFrameBuffer.get(i).isFullVideoFrame()) {
                    return i;
                }
            }
        }

        return -1;
    }

    /**
     * @param temporaryContentBuffer temporary content buffer
     * @return array of content frames
     */
    private ContentFrame[] cumulateContentFrames(LinkedList<ContentFrame> temporaryContentBuffer) {
        // Cumulate P, Audio and Tracking MP4 frames
        ArrayList<ContentFrame> cummulatedPFrames = new ArrayList<ContentFrame>();
        ArrayList<ContentFrame> cummulatedTrackingFrames = new ArrayList<ContentFrame>();
        ArrayList<ContentFrame> cummulatedAudioFrames = new ArrayList<ContentFrame>();

        ArrayList<ContentFrame> contentFrames2Send = new ArrayList<ContentFrame>();

        // Frames of mediatypes 49, 35 and 16 are gathered into separate lists, and at every frame
        // of mediatype 0, 1 or 33, or at the last entry, the pending lists are combined in the
        // order P, audio, tracking, followed by that frame. For mediatypes [0, 35, 16, 35, 0] the
        // result is [0, P of two parts, audio, 0].
        for (int i = 0; i < temporaryContentBuffer.size(); i++) {
            ContentFrame contentFrame = temporaryContentBuffer.get(i);

            // Add contentFrame to array of all frames to write
            // (directly add mediatypes 0, 1 and 33, cumulate P, Audio and MP4 Metadata frames)
            switch (contentFrame.getMediatype()) {
                case 49:
                    cummulatedTrackingFrames.add(contentFrame);
                    break;
                case 35:
                    cummulatedPFrames.add(contentFrame);
                    break;
                case 16:
                    cummulatedAudioFrames.add(contentFrame);
                    break;
                // Any mediatype other than those gathered here and 0, 1 and 33 is neither combined
                // nor sent, so it drops out of the batch.
                default:
            }

            // Cumulate P, Audio and MP4 Metadata frames up to the next directly written frame
            if ((contentFrame.getMediatype() == 0)
                    || (contentFrame.getMediatype() == 33)
                    || (contentFrame.getMediatype() == 1) || (i == (temporaryContentBuffer.size() - 1))) {
                // The last entry also triggers combining, so frames gathered after the last
                // directly written frame are not lost.
                if (cummulatedPFrames.isEmpty() == false) {
                    ContentFrame cummulatedPFrame = cumulateFrames(cummulatedPFrames);
                    contentFrames2Send.add(cummulatedPFrame);
                    cummulatedPFrames.clear();
                }

                if (cummulatedAudioFrames.isEmpty() == false) {
                    ContentFrame cummulatedAudioFrame = cumulateFrames(cummulatedAudioFrames);
                    contentFrames2Send.add(cummulatedAudioFrame);
                    cummulatedAudioFrames.clear();
                }

                if (cummulatedTrackingFrames.isEmpty() == false) {
                    ContentFrame cummulatedTrackingFrame = cumulateFrames(cummulatedTrackingFrames);
                    contentFrames2Send.add(cummulatedTrackingFrame);
                    cummulatedTrackingFrames.clear();
                }

                // The directly written frame is placed after the groups combined from frames that
                // came before it.
                if ((contentFrame.getMediatype() == 0)
                        || (contentFrame.getMediatype() == 1)
                        || (contentFrame.getMediatype() == 33)) {
                    contentFrames2Send.add(contentFrame);
                }
            }
        }

        // Combined frames count once in the returned array, so written-frame statistics are per
        // array entry, not per part.
        return contentFrames2Send.toArray(new ContentFrame[contentFrames2Send.size()]);
    }

    /**
     * Sort content frame buffer.
     *
     * @param pointer pointer
     * @param contentFrameBuffer content frame buffer
     * @return sorted list of content frames
     */
    private LinkedList<ContentFrame> sortContentFrameBuffer(int pointer, LinkedList<ContentFrame> contentFrameBuffer)
            throws TalraTorException {
        // Precondition: pointer must not exceed the buffer size. The first pointer frames are
        // removed from the head of the shared buffer (callers hold syncObj) and insertion-sorted
        // into a new list.
        if (pointer > contentFrameBuffer.size()) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Sorting List of Content Frames failed");
        }

        LinkedList<ContentFrame> temporaryContentBuffer = new LinkedList<ContentFrame>();

        for (int i = 0; i < pointer; i++) {
            try {
                ContentFrame contentFrame;

                try {
                    // An empty buffer ends that iteration without effect.
                    contentFrame = contentFrameBuffer.removeFirst();
                } catch (NoSuchElementException e) {
                    continue;
                }

                boolean positionBetweenFramesFound = false;

                // Scans the output from its tail for the newest frame ending before the new frame
                // starts and inserts after it: for [100, 200] a frame starting at 150 lands
                // between them, and a second frame at 200 is placed before the existing 200.
                for (int j = temporaryContentBuffer.size() - 1; j >= 0; j--) {
                    if (temporaryContentBuffer.get(j) == null) {
                        this.logger.warn(contentFrame.getMediatype());
                        this.logger.warn(">>>> " + temporaryContentBuffer.get(i));
                    }

                    if (temporaryContentBuffer.get(j).getEndTimestamp() < contentFrame.getStartTimestamp()) {
                        temporaryContentBuffer.add(j + 1, contentFrame);
                        positionBetweenFramesFound = true;
                        break;
                    }
                }

                if (!positionBetweenFramesFound) {
                    // Note: frame is possibly the first one
                    // or the timestamp of last frame in output-queue is equal
                    // -> in both cases put frame to the start of output-queue
                    temporaryContentBuffer.addFirst(contentFrame);
                }
            } catch (Exception e) {
                // The frame was already removed from the shared buffer, so a frame that fails here
                // is lost from the batch.
                this.logger.warn("Exception while adding content frame to temporary queue for " + this, e);
            }
        }

        return temporaryContentBuffer;
    }

    /**
     * Write frames to MDS.
     *
     * @param temporaryContentBuffer temporary content buffer
     * @return error code
     */
    private int writeFrames(LinkedList<ContentFrame> temporaryContentBuffer) {
        // Combining happens before the write, and the timestamp is taken before the write, so a
        // slow write does not lengthen the pause before the next batch.
        ContentFrame[] cummulatedContentFrames = cumulateContentFrames(temporaryContentBuffer);

        this.lastWriteTimestamp = System.currentTimeMillis();

        final long nanoTimestamp = System.nanoTime();

        int errorCode;

        if (this.mdbWriterType == DatabaseWriterType.LOCAL_STORAGE) {
            // Part count and newest timestamp are used only for the local storage log line.
            int numberOfFrames = getNumberOfFrames(cummulatedContentFrames);
            long lastTimestamp = getLastTimestamp(cummulatedContentFrames);
            this.logger.info("WRITE LOCAL STORAGE DATA FOR '" + this.contentName + "'"
                    + " | SIZE: " + numberOfFrames
                    + " Timestamps: " + ((cummulatedContentFrames.length > 0) ? (new Date(cummulatedContentFrames[0].getStartTimestamp()) + " - " + new Date(lastTimestamp)) : ""));

            // The proxy is fetched per write, so a proxy that stopped being ready is replaced
            // here; a failure to create one throws out of writeFrames.
            errorCode = getMultimediaDatabaseProxy().writeLocalStorageFrames(cummulatedContentFrames);
        } else {
            errorCode = getMultimediaDatabaseProxy().writeMultipleFrames(cummulatedContentFrames);
        }

        final long duration = TimeUnit.NANOSECONDS.toMillis(System.nanoTime() - nanoTimestamp);

        // Slow writes over 2000 ms are reported with the total size in kilobytes: 5242880 bytes
        // shifted right by 10 gives 5120 KB.
        if (duration > 2000 && cummulatedContentFrames != null) {
            long volume = 0;
            for (ContentFrame cf : cummulatedContentFrames) {
                volume += cf.getFrameSize();
            }

            this.logger.warn("Writing [" + cummulatedContentFrames.length + "] frames"
                    + " with a volume of [" + Basic.longToFormattedString(volume >> 10) + " KB]"
                    + " lasts for [" + duration + " ms]"
                    + " --> " + this);
        }

        // On error the batch is neither counted as written nor put back into the queue.
        if (errorCode != 0) {
            this.logger.warn("Error while writing to MDS: " + errorCode + " for " + this.contentName);

            return errorCode;
        }
        // Each array entry, combined or not, is reported once as written.
        for (final ContentFrame cf : cummulatedContentFrames) {
            notifyForWrittenFrame(cf);
        }

        return errorCode;
    }

    /**
     * Finalize local storage.
     *
     */
    private int finalizeLocalStorage() {
        // Acts only for LOCAL_STORAGE writers after setupLocalStorage; queued frames are written
        // first so they land before the finalization.
        int errorCode = 0;

        if ((this.mdbWriterType == DatabaseWriterType.LOCAL_STORAGE) && this.setupLocalStorageFinished) {
            // Write existing frames first

            flushRecordingQueue();

            // Finalize Local Storage of recorder
            errorCode = getMultimediaDatabaseProxy().finalizeLocalStorageRecording(this.contentID);

            if (errorCode != 0) {
                this.logger.warn("Problems while finalizing local storage recording for " + this + " failed with error [" + errorCode + "]");
            } else {
                // Cleared only on success, so after a failed finalization a later finalize signal
                // tries again.
                this.setupLocalStorageFinished = false;
            }
        } else {
            // The run loop ignores the returned code; this warning is the only sign that nothing
            // was finalized.
            this.logger.warn("Localstorage not active for " + this);
        }

        return errorCode;
    }

    /**
     * Moves all frames of the smoothing buffer to the content frame buffer.
     */
    private void flushSmoothingBuffer() {
        // Moves every frame the smoothing buffer holds, regardless of the two-full-frame rule used
        // in deliverFrameToArchive.
        synchronized (this.syncObj) {
            List<ContentFrame> tmpList = this.smoothingBuffer.flushBuffer();
            this.contentFrameBuffer.addAll(tmpList);
        }
    }
}
