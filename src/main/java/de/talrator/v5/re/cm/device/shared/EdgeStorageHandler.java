/*
 * Turns queued playback clients into edge storage import tasks and runs them on a fixed-size pool
 * whose waiting tasks are ordered by priority. init reads and repairs the configuration, builds
 * the pool, then starts the polling thread and an EdgeStorageImportWatchdog, so it must run before
 * the other instance methods. Callers add clients to a shared queue under this object's lock.
 * Every ten seconds run drains that queue, skips sources whose id is still in
 * videoSourcesInProgress and submits one task per remaining client. importFinished frees an id
 * again, shutdown stops the loop, the pool and the watchdog, and the static helpers cut, clip and
 * filter TimeRange lists.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.PriorityBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The EdgeStorageHandler is responsible for managing all EdgeStorageImportTasks in the queue.
 */
public class EdgeStorageHandler implements Runnable, EdgeStorageHandlerIntf {

    /**
     * Used as the name of the polling thread started in init.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.EdgeStorageHandler";

    private final Logger logger;
    private Thread thread;
    /**
     * Written by shutdown and read by the polling thread; volatile so the loop sees the change,
     * which it checks only at the top of each pass.
     */
    private volatile boolean isRunning;
    private Core core;
    private EdgeStorageImportWatchdog watchdog;
    private ExecutorService executorService;
    /**
     * Ids of video sources with an import under way. run adds to it and only importFinished
     * removes from it, so while an id is present new requests for that source are dropped, not
     * retried. It is synchronized because importFinished is also called from the watchdog thread.
     */
    private Set<Long> videoSourcesInProgress;


    /**
     * Queue of playback clients waiting to be checked for gaps. Manually triggered clients are placed at the front,
     * all others at the end. Elements are worked on starting from the front.
     */
    private final LinkedList<PlaybackVideoSourceClient> queue = new LinkedList<>();


    /**
     * Read once in init from the check time range setting and only handed out through
     * getLimitForGapSearching, so later configuration changes are not picked up.
     */
    private int limitForGapSearching;


    public EdgeStorageHandler() {
        logger = LogManager.getLogger(this.getClass().getName());
    }


    /**
     * Returns 0 on success, or the config-read error code when a ConfigurationException occurs.
     * The threads are started only after all configuration reads have succeeded, so on that error
     * nothing runs.
     */
    public int init(final Core core) {
        this.core = core;
        try {
            // A negative speed is replaced by 1 and written back; a non-zero result from the write
            // is only logged and init carries on.
            if (this.core.getDmCnfMgr().getEdgeStorageSpeed() < 0) {
                this.core.getDmCnfMgr().setEdgeStorageSpeed(1D);
                int errorCode = this.core.getDmCnfMgr().writeCnfFile();
                if (errorCode != 0) {
                    logger.warn("EdgeStorageSpeed could net be written to conf.file");
                }
            }


            // if no imports are possible in parallel,
            // set the number of parallely importable streams to 1
            if (this.core.getDmCnfMgr().getEdgeStorageParallelImports() == 0) {
                this.core.getDmCnfMgr().setEdgeStorageParallelImports(1);
                int errorCode = this.core.getDmCnfMgr().writeCnfFile();
                if (errorCode != 0) {
                    logger.warn("Number of parallel Edge Storage imports could not be written to conf.file");
                }
            }

            limitForGapSearching = this.core.getDmCnfMgr().getEdgeStorageCheckTimerange();

            // Used as both core and maximum size, so the pool keeps exactly this many threads and
            // further tasks wait in the priority queue.
            final int numberOfParallelThreads = this.core.getDmCnfMgr().getEdgeStorageParallelImports();

            // tasks with a higher priority value are executed first
            BlockingQueue<Runnable> priorityBlockingQueue = new PriorityBlockingQueue<>(1,
                    (o1, o2) -> ((EdgeStorageImportTask) o2).getPriority() - ((EdgeStorageImportTask) o1).getPriority());
            // With the reversed subtraction, a resumed task (priority 1) leaves the queue before a
            // manual one (0). The comparator casts every waiting element to EdgeStorageImportTask,
            // so only such tasks may be passed to execute. The 1 ms keep-alive has no effect
            // because the thread count never exceeds the core size.
            executorService = new ThreadPoolExecutor(numberOfParallelThreads, numberOfParallelThreads,
                    1L, TimeUnit.MILLISECONDS, priorityBlockingQueue);

            videoSourcesInProgress = Collections.synchronizedSet(new HashSet<>());

            // Set before the thread starts, so the first loop check in run passes.
            isRunning = true;

            thread = new Thread(this, CLASS_NAME);
            thread.start();

            // The watchdog gets this handler so that it can submit resumed tasks through addTask
            // and free sources via importFinished.
            watchdog = new EdgeStorageImportWatchdog(this, core);
            watchdog.start();

        } catch (final ConfigurationException configurationException) {
            logger.warn("EdgeStorage parameters could not be set: " + configurationException.getMessage());
            return SSLConstantsIntf.ERR_SSL_READING_CNFFILE_FAILED;
        }

        return 0;
    }


    @Override
    public void run() {
        // Each pass empties the queue completely and then sleeps ten seconds; clients added in the
        // meantime wait for the next pass.
        while (this.isRunning) {

            logger.debug("EdgeStorageHandling: Checking for EdgeStorage devices (Size of queue: " + queue.size() + ")");
            while (true) {
                PlaybackVideoSourceClient playbackVideoSourceClient;
                // The lock is held only to take one element, so addPlaybackVideoSourceClient and
                // shutdown are not blocked while tasks are being created.
                synchronized (this) {
                    if (queue.isEmpty()) {
                        break;
                    }
                    playbackVideoSourceClient = queue.removeFirst();
                }

                if (playbackVideoSourceClient == null) {
                    logger.warn("EdgeStorageHandling: Empty PlaybackVideoSourceClient in queue");
                    continue;
                }

                Long videoSourceId = playbackVideoSourceClient.getVideoSrv().getEntityID();
                if (videoSourceId == null) {
                    logger.warn("EdgeStorageHandling: Video Source ID from " + playbackVideoSourceClient
                            + " is null ");
                    continue;
                }
                logger.info("EdgeStorageHandling: Start checking " + playbackVideoSourceClient + " for gaps.");
                // A source that already has an import under way is dropped from this pass and not
                // put back, so the request is lost until the client is added again.
                if (videoSourcesInProgress.contains(videoSourceId)) {
                    logger.warn("Video source " + videoSourceId + " is already in progress");
                    continue;
                }
                try {
                    EdgeStorageImportTask edgeStorageImportTask = new EdgeStorageImportTask(playbackVideoSourceClient, videoSourceId, core, watchdog, this);
                    // Tasks created from the queue always get the manual priority, whether or not
                    // the client was manually triggered; only the watchdog uses the resumed
                    // priority.
                    edgeStorageImportTask.setPriority(MANUAL_IMPORT_PRIORITY);

                    // The id is marked before submission, so a second entry for the same source in
                    // this pass is skipped even if the task has not started yet.
                    videoSourcesInProgress.add(edgeStorageImportTask.getVideoSourceId());
                    logger.info("Adding new EdgeStorageImportTask to executor service for " + playbackVideoSourceClient.getVideoSrv().getEntityName());
                    addTask(edgeStorageImportTask);

                } catch (TalraTorException ex) {
                    // Construction failed before the id was marked, so the source can be queued
                    // again.
                    logger.error("Error while creating new EdgeStorageImportTask! " + ex);
                }
            }

            // An interrupt is only logged; the loop goes on while isRunning is true.
            try {
                Thread.sleep(TimeUnit.SECONDS.toMillis(10));
            } catch (InterruptedException interruptedException) {
                logger.warn("EdgeStorageHandling: Error while sleeping in " + this, interruptedException);
            }
        }
    }


    /**
     * Returns {earliest start, latest end} over all ranges; for example, (100,200) and (50,150)
     * give {50,200}. With an empty list the start falls back to 0 and the end to Long.MAX_VALUE,
     * which is an unbounded span. An end of 0 in every range also becomes Long.MAX_VALUE.
     */
    public static long[] getMinMaxTimestampFromList(List<TimeRange> gapList) {

        long startTimestamp = Long.MAX_VALUE;
        long endTimestamp = 0L;

        for (TimeRange timeRange : gapList) {

            if (timeRange.getStartTimestamp() < startTimestamp) {
                startTimestamp = timeRange.getStartTimestamp();
            }
            if (timeRange.getEndTimestamp() > endTimestamp) {
                endTimestamp = timeRange.getEndTimestamp();
            }
        }

        if (startTimestamp == Long.MAX_VALUE) {
            startTimestamp = 0L;
        }
        if (endTimestamp == 0L) {
            endTimestamp = Long.MAX_VALUE;
        }

        return new long[]{startTimestamp, endTimestamp};
    }


    /**
     * Adds a playbackVideoSourceClient to the queue if it is not already contained.
     *
     * @param playbackVideoSourceClient the client to add; if it was triggered manually, it will be added as first
     *                                  element in the queue, otherwise as last element
     * @return true, if the playbackVideoSourceClient could be added false otherwise
     */
    public final synchronized boolean addPlaybackVideoSourceClient(final PlaybackVideoSourceClient playbackVideoSourceClient) {
        if (playbackVideoSourceClient == null) {
            logger.warn("EdgeStorageHandling: playbackVideoSourceClient is NULL for "
                    + this);
            return false;
        }

        // The duplicate check uses the client's equals, so a manual trigger for a client that is
        // already waiting is rejected rather than moved to the front.
        if (queue.contains(playbackVideoSourceClient)) {
            logger.warn("EdgeStorageHandling: Queue already contains playbackVideoSourceClient for "
                    + playbackVideoSourceClient.getVideoSrv());
            return false;
        }

        logger.info("Add PlaybackVideoSourceClient to queue: " + playbackVideoSourceClient);
        if (playbackVideoSourceClient.isManualTrigger()) {
            queue.addFirst(playbackVideoSourceClient);
            logger.info("Add PlaybackVideoSourceClient as first element to queue: " + playbackVideoSourceClient);
        } else {
            queue.addLast(playbackVideoSourceClient);
            logger.info("Add PlaybackVideoSourceClient as last element to queue: " + playbackVideoSourceClient);
        }
        logger.info("EdgeStorageHandling: Queue contains: " + queue.size() + " elements now");

        return true;
    }


    /**
     * Removes the first equal client from the queue if present; an import already submitted for
     * that client is not affected.
     */
    public final synchronized void removePlaybackVideoSourceClient(final PlaybackVideoSourceClient playbackVideoSourceClient) {
        logger.info("Remove PlaybackVideoSourceClient to queue: " + playbackVideoSourceClient);
        if (playbackVideoSourceClient != null && queue.contains(playbackVideoSourceClient)) {
            queue.remove(playbackVideoSourceClient);
        }

        logger.info("EdgeStorageHandling: Queue contains: " + queue.size() + " elements now");
    }


    /**
     * Clips each gap against each device recording when the isPartOf test holds in either
     * direction. The kept piece runs from the later start to the earlier end and takes the
     * recording's name; for example, an accepted pair of gap (100,300) and recording (50,200)
     * gives (100,200). Output is grouped by gap in input order, with one entry per accepted pair
     * and no merging.
     */
    public static List<TimeRange> getOverlappingTimeRanges(final List<TimeRange> deviceRecordings,
                                                           final List<TimeRange> gaps) {
        List<TimeRange> result = new ArrayList<>();

        for (TimeRange timeRangeGap : gaps) {
            for (TimeRange timeRangeDevice : deviceRecordings) {
                if (timeRangeGap.isPartOf(timeRangeDevice) || (timeRangeDevice.isPartOf(timeRangeGap))) {
                    TimeRange timeRange = new TimeRange(Math.max(timeRangeGap.getStartTimestamp(),
                            timeRangeDevice.getStartTimestamp()),
                            Math.min(timeRangeGap.getEndTimestamp(), timeRangeDevice.getEndTimestamp()),
                            timeRangeDevice.getNameOfTimerange());
                    result.add(timeRange);
                }
            }
        }


        return result;
    }


    /**
     * Each overlapping range is cut in turn from what is left of the gaps, so the result holds only
     * the parts of the gaps that no range covers. Without overlapping ranges all gaps are kept.
     */
    public static List<TimeRange> removeOverlappingTimeRanges(final List<TimeRange> overlappingTimeRanges,
                                                              final List<TimeRange> gapList) {
        // Working on a copy means the caller's list is never modified; each pass builds a new
        // list.
        List<TimeRange> resultList = new ArrayList<>(gapList);

        for (TimeRange timeRange : overlappingTimeRanges) {
            // For example, gaps [(0,100)] minus (20,30) give [(0,20),(30,100)], and then minus
            // (50,60) give [(0,20),(30,50),(60,100)].
            resultList = removeOverlappingTimeRangeFromList(timeRange, resultList);
        }

        return resultList;

    }


    public static List<TimeRange> removeOverlappingTimeRangeFromList(final TimeRange timeRange,
                                                                     final List<TimeRange> gapList) {
        // Each gap may yield zero, one or two pieces, so the result can be shorter or longer than
        // gapList.
        List<TimeRange> resultList = new ArrayList<>();

        for (TimeRange tr : gapList) {
            resultList.addAll(removeTimeRange(timeRange, tr));
        }

        return resultList;

    }


    /**
     * Deletes timeRangeToRemove from containing
     * <p>
     * Cases:
     * <p>
     * containing -------------------
     * timeRangeToRemove     ---------
     * ==============
     * Result:
     * -------------
     * <p>
     * containing -------------------
     * timeRangeToRemove -----
     * ==============
     * Result:
     *         ----------
     * <p>
     * containing -----------
     * timeRangeToRemove         --------
     * ==============
     * Result:
     * ------
     * <p>
     * containing  --------------
     * timeRangeToRemove ------------------
     * ==============
     * Result:
     * no Result
     *
     * @param timeRangeToRemove The given TimeRange that will be deleted from the containing time range.
     * @param containing        The TimeRange that will be manipulated.
     * @return The TimeRanges that are left over after timeRangeToRemove was removed from containing.
     */
    public static List<TimeRange> removeTimeRange(final TimeRange timeRangeToRemove,
                                                  final TimeRange containing) {
        List<TimeRange> resultList = new ArrayList<>();
        // if timeRangeToRemove is null return containing time range
        if (timeRangeToRemove == null && containing != null) {
            resultList.add(containing);
            return resultList;
        }

        // nothing is left if containing is null, equal to or completely covered by timeRangeToRemove
        if (containing == null || timeRangeToRemove.equals(containing)
                || (timeRangeToRemove.getStartTimestamp() < containing.getStartTimestamp()
                && timeRangeToRemove.getEndTimestamp() > containing.getEndTimestamp())) {
            return resultList;
        }

        // Ranges that only touch count as separate: removing (0,10) from (10,20) keeps (10,20)
        // whole.
        if (!(timeRangeToRemove.getEndTimestamp() > containing.getStartTimestamp()
                && timeRangeToRemove.getStartTimestamp() < containing.getEndTimestamp())) {
            // no overlapping gap exists
            resultList.add(containing);
            return resultList;
        }

        // the actual manipulation of the overlapping start and end time stamp
        if (containing.getStartTimestamp() < timeRangeToRemove.getStartTimestamp()) {
            // The left remainder is built with the two-argument constructor, so any name on
            // containing is not carried over.
            resultList.add(new TimeRange(containing.getStartTimestamp(), timeRangeToRemove.getStartTimestamp()));
        }

        if (containing.getEndTimestamp() > timeRangeToRemove.getEndTimestamp()) {
            // When timeRangeToRemove lies strictly inside, both pieces are added; for example,
            // (0,100) minus (20,30) gives (0,20) and (30,100). Equal starts with a longer end to
            // remove leave nothing, because neither branch fires.
            resultList.add(new TimeRange(timeRangeToRemove.getEndTimestamp(), containing.getEndTimestamp()));
        }


        return resultList;
    }


    @Override
    public synchronized void importFinished(final Long videoSourceId) {
        // Lets the run loop accept requests for this source again; removing an absent id has no
        // effect.
        videoSourcesInProgress.remove(videoSourceId);
    }


    /**
     * Manual and resumed tasks both go through here, so they share the one pool and its priority
     * order; after shutdown the executor rejects new tasks.
     */
    synchronized void addTask(EdgeStorageImportTask edgeStorageImportTask) {
        executorService.execute(edgeStorageImportTask);
    }


    /**
     * Stops accepting work. The polling thread leaves its loop after its current sleep, waiting
     * clients are discarded, shutdownNow interrupts running tasks and drops queued ones, and the
     * watchdog is told to stop. Nothing waits for the threads to end, and the result is always 0.
     */
    public final int shutdown() {
        // stop thread
        this.isRunning = false;

        synchronized (this) {
            queue.clear();
        }

        executorService.shutdownNow();

        watchdog.shutdown();

        return 0;

    }


    @Override
    public final String toString() {
        return super.toString();
    }

    /**
     * Keeps only ranges longer than one second, so a range of exactly 1000 ms is dropped; the
     * watchdog's clearTinyGaps uses a two-second bound.
     */
    static List<TimeRange> removeShortGaps(final List<TimeRange> recordingGaps) {
        List<TimeRange> result = new ArrayList<>();

        for (TimeRange timeRange : recordingGaps) {
            if (timeRange.getLength() > TimeUnit.SECONDS.toMillis(1)) {
                result.add(timeRange);
            }
        }

        return result;
    }

    @Override
    public long getLimitForGapSearching() {
        return limitForGapSearching;
    }

}
