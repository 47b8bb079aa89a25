package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.shared.timerange.TimeRange;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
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

/**
 * Handles the edge storage imports of video sources.
 *
 */
public class EdgeStorageHandler implements Runnable, EdgeStorageHandlerIntf {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.EdgeStorageHandler";
    private final Logger logger;
    private Thread thread;
    private volatile boolean isRunning;
    private final LinkedList<PlaybackVideoSourceClient> queue = new LinkedList<>();
    private Core core;
    private EdgeStorageImportWatchdog watchdog;
    private ExecutorService executorService;
    private Set<Long> videoSourcesInProgress;
    private int limitForGapSearching;

    public EdgeStorageHandler() {
        logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * Replaces a negative edge storage speed with 1.0 and a parallel-import count of 0 with 1,
     * saving each change to the configuration file; a failed write is only logged. Returns 0, or
     * -20030 on a ConfigurationException, in which case neither the handler thread nor the
     * watchdog is started.
     */
    public int init(Core core) {
        this.core = core;

        try {
            if (this.core.getDmCnfMgr().getEdgeStorageSpeed() < 0) {
                this.core.getDmCnfMgr().setEdgeStorageSpeed(1.0d);
                final int errorCode = this.core.getDmCnfMgr().writeCnfFile();
                if (errorCode != 0) {
                    logger.warn("EdgeStorageSpeed could net be written to conf.file");
                }
            }

            // A pool size of 0 would make the ThreadPoolExecutor constructor throw, so 0 becomes 1
            // before the pool is built.
            if (this.core.getDmCnfMgr().getEdgeStorageParallelImports() == 0) {
                this.core.getDmCnfMgr().setEdgeStorageParallelImports(1);
                final int errorCode = this.core.getDmCnfMgr().writeCnfFile();
                if (errorCode != 0) {
                    logger.warn("Number of parallel Edge Storage imports could not be written to conf.file");
                }
            }

            // read the check limit from the configuration
            limitForGapSearching = this.core.getDmCnfMgr().getEdgeStorageCheckTimerange();

            // read the number of parallel imports from the configuration
            int numberOfParallelThreads = this.core.getDmCnfMgr().getEdgeStorageParallelImports();

            // Initialize the queue of the worker tasks, tasks with the highest priority are run first
            final BlockingQueue<Runnable> priorityBlockingQueue = new PriorityBlockingQueue<>(1,
                    (o1, o2) -> ((EdgeStorageImportTask) o2).getPriority()
                            - ((EdgeStorageImportTask) o1).getPriority());
            // Core and maximum size are equal, so the pool keeps a fixed number of threads. Its
            // queue is unbounded, so surplus tasks wait instead of being rejected. The comparator
            // casts every queued Runnable, so only EdgeStorageImportTask instances may be
            // submitted. Higher priority runs first: resumed imports (1) go before new ones (0).
            executorService = new ThreadPoolExecutor(numberOfParallelThreads, numberOfParallelThreads, 1,
                    TimeUnit.MILLISECONDS, priorityBlockingQueue);

            videoSourcesInProgress = new HashSet<>();

            // Set before the thread starts so that the run loop does not exit at once.
            isRunning = true;
            thread = new Thread(this, CLASS_NAME);
            thread.start();

            watchdog = new EdgeStorageImportWatchdog(this, core);
            watchdog.start();
        } catch (ConfigurationException configurationException) {
            logger.warn("EdgeStorage parameters could not be set: " + configurationException.getMessage());
            return -20030;
        }

        return 0;
    }

    /**
     * Processes the queued video sources in a separate thread and hands an import task for each of them to the
     * executor service.
     */
    @Override
    public void run() {

        // Polls every 10 seconds. Clients added between passes are picked up on the next pass.
        while (isRunning) {
            logger.debug("EdgeStorageHandling: Checking for EdgeStorage devices (Size of queue: " + queue.size() + ")");

            // Drains the whole queue in one pass. Null entries and sources without an ID are
            // dropped, not requeued.
            while (true) {
                final PlaybackVideoSourceClient playbackVideoSourceClient;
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

                // get the videoSourceId to import
                final Long videoSourceId = playbackVideoSourceClient.getVideoSrv().getEntityID();
                if (videoSourceId == null) {
                    logger.warn("EdgeStorageHandling: Video Source ID from " + playbackVideoSourceClient + " is null ");
                    continue;
                }

                logger.info("EdgeStorageHandling: Start checking " + playbackVideoSourceClient + " for gaps.");

                // Only one import per video source at a time. A second request is discarded, not
                // delayed. The ID leaves the set only through importFinished.
                synchronized (this) {
                    if (videoSourcesInProgress.contains(videoSourceId)) {
                        logger.warn("Video source " + videoSourceId + " is already in progress");
                        continue;
                    }
                }

                try {
                    EdgeStorageImportTask edgeStorageImportTask = new EdgeStorageImportTask(playbackVideoSourceClient,
                            videoSourceId, core, watchdog, this);
                    // New imports get priority 0 and so wait behind the watchdog's resumed imports
                    // (1).
                    edgeStorageImportTask.setPriority(0);
                    // Marked before submitting, so a second client for the same source later in
                    // the same pass is rejected.
                    synchronized (this) {
                        videoSourcesInProgress.add(edgeStorageImportTask.getVideoSourceId());
                    }
                    logger.info("Adding new EdgeStorageImportTask to executor service for "
                            + playbackVideoSourceClient.getVideoSrv().getEntityName());
                    addTask(edgeStorageImportTask);

                } catch (TalraTorException ex) {
                    logger.error("Error while creating new EdgeStorageImportTask! " + ex);
                }
            }
            try {
                // 10 sec.
                Thread.sleep(TimeUnit.SECONDS.toMillis(10));
            } catch (InterruptedException interruptedException) {
                logger.warn("EdgeStorageHandling: Error while sleeping in " + this, interruptedException);
            }
        }
    }

    /**
     * Returns the smallest start timestamp and the largest end timestamp of the gaps.
     *
     * @param gapList list with gaps.
     *
     * @return an array with min as start-value and max as end-value
     */
    public static long[] getMinMaxTimestampFromList(List<TimeRange> gapList) {

        long startTimestamp = Long.MAX_VALUE;
        long endTimestamp = 0;
        // get the smallest and largest timestamp
        for (final TimeRange timeRange : gapList) {
            if (timeRange.getStartTimestamp() < startTimestamp) {
                startTimestamp = timeRange.getStartTimestamp();
            }
            if (timeRange.getEndTimestamp() > endTimestamp) {
                endTimestamp = timeRange.getEndTimestamp();
            }
        }

        // An empty list gives {0, Long.MAX_VALUE}, an unbounded range. An end of 0 is treated the
        // same way as no end at all.
        if (startTimestamp == Long.MAX_VALUE) {
            startTimestamp = 0L;
        }
        if (endTimestamp == 0) {
            endTimestamp = Long.MAX_VALUE;
        }
        return new long[] { startTimestamp, endTimestamp };
    }

    /**
     * Adds a PlaybackVideoSourceClient to the queue, if {@link EdgeStorageHandler#queue} does not already contains the
     * playbackVideoSourceClient.
     *
     * @param playbackVideoSourceClient playbackVideoSourceClient which will be added
     *
     * @return true, if playbackVideoSourceClient was successfully added. False, if {@link EdgeStorageHandler#queue}
     * already contained the playbackVideoSourceClient.
     */
    public final synchronized boolean addPlaybackVideoSourceClient(PlaybackVideoSourceClient playbackVideoSourceClient) {

        if (playbackVideoSourceClient == null) {
            logger.warn("EdgeStorageHandling: playbackVideoSourceClient is NULL for " + this);
            return false;
        }

        // Duplicates are detected with PlaybackVideoSourceClient.equals.
        if (queue.contains(playbackVideoSourceClient)) {
            logger.warn("EdgeStorageHandling: Queue already contains playbackVideoSourceClient for "
                    + playbackVideoSourceClient.getVideoSrv());
            return false;
        }

        logger.info("Add PlaybackVideoSourceClient to queue: " + playbackVideoSourceClient);

        // Manually triggered clients jump ahead of all queued ones.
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
     * Removes PlaybackVideoSourceClient playbackVideoSourceClient in {@link EdgeStorageHandler#queue}.
     *
     * @param playbackVideoSourceClient playbackVideoSourceClient, which will be removed
     */
    public final synchronized void removePlaybackVideoSourceClient(PlaybackVideoSourceClient playbackVideoSourceClient) {
        logger.info("Remove PlaybackVideoSourceClient to queue: " + playbackVideoSourceClient);
        if (playbackVideoSourceClient != null && queue.contains(playbackVideoSourceClient)) {
            queue.remove(playbackVideoSourceClient);
        }
        logger.info("EdgeStorageHandling: Queue contains: " + queue.size() + " elements now");
    }

    /**
     * Returns a list with the overlapping part of the timeRanges form deviceRecordings and gaps.
     *
     * @param deviceRecordings the time ranges with recordings on an arbitrary device
     * @param gaps the time ranges, which should be returned
     *
     * @return list with the overlapping part of the time range list with the device recordings and the gaps.
     */
    public static List<TimeRange> getOverlappingTimeRanges(List<TimeRange> deviceRecordings, List<TimeRange> gaps) {
        List<TimeRange> result = new ArrayList<>();
        for (TimeRange timeRangeGap : gaps) {
            for (TimeRange timeRangeDevice : deviceRecordings) {
                // Only pairs for which isPartOf holds in either direction contribute. The result
                // is their intersection, named after the device range. Example: gap [100,300] and
                // recording [150,250] give [150,250].
                if (timeRangeGap.isPartOf(timeRangeDevice) || timeRangeDevice.isPartOf(timeRangeGap)) {
                    final TimeRange gapToFill =
                            new TimeRange(Math.max(timeRangeGap.getStartTimestamp(), timeRangeDevice.getStartTimestamp()),
                                    Math.min(timeRangeGap.getEndTimestamp(), timeRangeDevice.getEndTimestamp()),
                                    timeRangeDevice.getNameOfTimerange());
                    result.add(gapToFill);
                }
            }
        }

        return result;
    }

    /**
     * Remove for each overlapping time range in overlappingTimeRanges the part from each timeRange in gapList.
     *
     * @param overlappingTimeRanges overlapping time range list.
     * @param gapList list with time ranges
     *
     * @return the parts of the gaps in gapList that no overlapping time range covers.
     */
    public static List<TimeRange> removeOverlappingTimeRanges(List<TimeRange> overlappingTimeRanges,
            List<TimeRange> gapList) {

        List<TimeRange> resultList = new ArrayList<>(gapList);

        // Each overlapping range is subtracted from what is left of the gaps, so the subtraction is
        // cumulative. Example: gap [0,100] with ranges [10,20] and [50,60] gives [0,10], [20,50],
        // [60,100]. Without overlapping ranges all gaps are kept.
        for (final TimeRange timeRange : overlappingTimeRanges) {
            resultList = EdgeStorageHandler.removeOverlappingTimeRangeFromList(timeRange, resultList);
        }

        return resultList;
    }

    /**
     * Remove for each time range in gap list the timeRange. The result is the part of gapList, which is not part of
     * timeRange.
     *
     * @param timeRange time range, which should be removed from each time range in gapList
     * @param gapList the list with the gaps from where timeRange is removed
     *
     * @return for each time range in gap list the part of the timeRange.
     */
    public static List<TimeRange> removeOverlappingTimeRangeFromList(TimeRange timeRange, List<TimeRange> gapList) {

        List<TimeRange> resultList = new ArrayList<>();
        for (final TimeRange tr : gapList) {
            resultList.addAll(EdgeStorageHandler.removeTimeRange(timeRange, tr));
        }

        return resultList;
    }

    /**
     * Returns a list with time ranges, which are the part of the containing time range and does not overlap with
     * time-range.
     *
     * @param timeRangeToRemove the time range which should be removed from containing
     * @param containing the recordings
     *
     * @return time ranges, which does not overlap with time-range.
     */
    public static List<TimeRange> removeTimeRange(TimeRange timeRangeToRemove, TimeRange containing) {

        List<TimeRange> resultList = new ArrayList<>();
        // A null range to remove leaves containing unchanged. A null containing gives an empty
        // list.
        if (timeRangeToRemove == null && containing != null) {
            resultList.add(containing);
            return resultList;
        }

        if (containing == null || timeRangeToRemove.equals(containing)) {
            return resultList;
        }

        // the time range to remove covers the containing time range completely
        if (timeRangeToRemove.getStartTimestamp() < containing.getStartTimestamp()
                && timeRangeToRemove.getEndTimestamp() > containing.getEndTimestamp()) {
            return resultList;
        }

        // Ranges that only touch at an endpoint do not overlap, so containing is kept whole.
        // Example: removing [20,40] from [0,100] gives [0,20] and [40,100].
        if (timeRangeToRemove.getEndTimestamp() > containing.getStartTimestamp()
                && timeRangeToRemove.getStartTimestamp() < containing.getEndTimestamp()) {

            if (containing.getStartTimestamp() < timeRangeToRemove.getStartTimestamp()) {
                resultList.add(
                        new TimeRange(containing.getStartTimestamp(), timeRangeToRemove.getStartTimestamp()));
            }

            if (containing.getEndTimestamp() > timeRangeToRemove.getEndTimestamp()) {
                resultList.add(new TimeRange(timeRangeToRemove.getEndTimestamp(), containing.getEndTimestamp()));
            }

        } else {
            resultList.add(containing);
        }

        return resultList;
    }

    /**
     * Remove the video source with id videoSourceId from the 'videoSourcesInProgress' set.
     *
     * @param videoSourceId has a import task.
     */
    @Override
    public synchronized void importFinished(Long videoSourceId) {
        videoSourcesInProgress.remove(videoSourceId);
    }

    /**
     * Synchronized because both the handler thread and the watchdog thread submit through here.
     */
    synchronized void addTask(EdgeStorageImportTask edgeStorageImportTask) {
        executorService.execute(edgeStorageImportTask);
    }

    /**
     * shutdownNow interrupts running imports and discards waiting ones. Always returns 0.
     */
    public final int shutdown() {
        isRunning = false;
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
     * Removes the gaps from recordingGaps, which are not longer than 1 second.
     *
     * @param recordingGaps the recording gaps
     *
     * @return list with gaps, which are longer than 1 second.
     */
    static List<TimeRange> removeShortGaps(List<TimeRange> recordingGaps) {
        List<TimeRange> result = new ArrayList<>();

        for (TimeRange timeRange : recordingGaps) {
            // Strictly longer than 1000 ms; a gap of exactly 1 second is dropped.
            if(timeRange.getLength() > TimeUnit.SECONDS.toMillis(1)) {
                result.add(timeRange);
            }
        }

        return result;
    }

    /**
     * The the limit to search for gaps from the current time.
     *
     * @return The the limit to search for gaps from the current time.
     */
    @Override
    public long getLimitForGapSearching() {
        // The value read from the configuration in init; 0 before init.
        return limitForGapSearching;
    }
}
