/*
 * Keeps, for each video source, the edge storage gaps that an import left unfilled, together with
 * the client used to fetch them, and retries them on its own thread. Callers register gaps through
 * addEdgeStorageTasks. The run loop polls every registered source once per retry period, and once
 * a source reports status 0 it hands the handler a resumed import task for the gap parts the
 * device actually holds. Both maps are guarded by this object's monitor and always change
 * together. Any path that drops a source without handing on a task calls importFinished on the
 * handler.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.shared.timerange.TimeRange;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class EdgeStorageImportWatchdog extends Thread {

    /**
     * Static and non-final, so setRetryPeriod changes the pause for every watchdog in the process;
     * the default is 10 000 ms.
     */
    private static long EDGE_STORAGE_RETRY_PERIOD = TimeUnit.SECONDS.toMillis(10);
    /**
     * Set only by start and cleared by shutdown; run checks it once per pass, so a pass already in
     * progress still completes.
     */
    private volatile boolean running = false;
    private final EdgeStorageHandler handler;
    private final Core core;
    /**
     * Both maps are keyed by video source id; an id has a client in playbackClients exactly when
     * it has a gap list in unfinishedGaps.
     */
    private final Map<Long, PlaybackVideoSourceClient> playbackClients;
    private final Map<Long, List<TimeRange>> unfinishedGaps;
    private final Logger logger = LogManager.getLogger(getClass().getName());

    public EdgeStorageImportWatchdog(EdgeStorageHandler handler, Core core) {
        this.handler = handler;
        this.core = core;
        playbackClients = new HashMap<>();
        unfinishedGaps = new HashMap<>();
    }

    /**
     * Adds import task with gaps, that were not fully synced.
     *
     * @param unfinishedGap           List of gaps to be synced when video source comes back online
     * @param playbackVideoSourceClient the client used to import the gaps
     * @param videoSourceId           the id of the video source
     */
    public void addEdgeStorageTasks(List<TimeRange> unfinishedGap, PlaybackVideoSourceClient playbackVideoSourceClient, Long videoSourceId) {
        synchronized (this) {
            // Each gap goes through addEdgeStorageTask; holding the monitor across the loop makes
            // the whole list appear to the run loop at once, and the inner synchronized block
            // re-enters the same lock.
            unfinishedGap.forEach(timeRange -> addEdgeStorageTask(timeRange, playbackVideoSourceClient, videoSourceId));
        }
    }

    protected void addEdgeStorageTask(TimeRange unfinishedGap, PlaybackVideoSourceClient playbackVideoSourceClient, Long videoSourceId) {
        // A null gap, client or id drops just this gap, without a log entry.
        if (!areInputParamsValid(unfinishedGap, playbackVideoSourceClient, videoSourceId)) {
            return;
        }

        synchronized (this) {
            // The latest client replaces any earlier one for the id, while a gap equal to one
            // already listed is not added twice.
            playbackClients.put(videoSourceId, playbackVideoSourceClient);
            unfinishedGaps.putIfAbsent(videoSourceId, new ArrayList<>());
            List<TimeRange> gaps = unfinishedGaps.get(videoSourceId);
            if (!gaps.contains(unfinishedGap)) {
                unfinishedGaps.get(videoSourceId).add(unfinishedGap);
            }
        }
    }

    @Override
    public void run() {
        while (isRunning()) {
            Set<Long> keySet;
            synchronized (this) {
                // Iterates over a copy of the keys so the maps can change while devices are
                // queried outside the lock.
                keySet = new HashSet<>(playbackClients.keySet());
            }

            for (Long videoSourceId : keySet) {
                logger.info("Retrying edge storage import for '" + videoSourceId + "' video source.");

                Integer status = core.getEntityStatus(videoSourceId);

                // No status yet: the entry is kept and retried on the next pass.
                if (status == null) {
                    continue;
                }

                PlaybackVideoSourceClient playbackClient;
                synchronized (this) {
                    playbackClient = playbackClients.get(videoSourceId);
                }
                // A client that was shut down or a disabled entity ends retrying: the entry is
                // dropped and the handler frees the id.
                if (playbackClient.isShutdown() || !core.getEntityByID(videoSourceId).isEnabled()) {
                    stopPeriodicRetryFor(videoSourceId);
                    continue;
                }
                // Any other non-null status leaves the gaps waiting; only status 0 triggers a
                // resume.
                if (status == 0) {
                    long[] minMaxTimestampFromList;
                    synchronized (this) {
                        // Asks the device only for the span from the earliest gap start to the
                        // latest gap end, e.g. gaps [100,200] and [500,900] give [100,900].
                        minMaxTimestampFromList = EdgeStorageHandler.getMinMaxTimestampFromList(unfinishedGaps.get(videoSourceId));
                    }
                    List<TimeRange> recordingInfosFromDevice = playbackClient.getRecordingInfosFromDevice(minMaxTimestampFromList[0], minMaxTimestampFromList[1]);

                    // An empty answer while the status has meanwhile left 0 keeps the entry for
                    // the next pass; an empty answer with status still 0 falls through and ends
                    // with no gaps to fill.
                    if(recordingInfosFromDevice.isEmpty() && !Integer.valueOf(0).equals(core.getEntityStatus(videoSourceId))) {
                        // device is not connected
                        continue;
                    }

                    List<TimeRange> fillableGaps;
                    synchronized (this) {
                        // From here the entry is out of both maps and is not retried again; what
                        // can be filled is each gap cut to each device recording, minus pieces
                        // shorter than 2 s.
                        List<TimeRange> gaps = unfinishedGaps.remove(videoSourceId);
                        playbackClient = playbackClients.remove(videoSourceId);
                        fillableGaps = EdgeStorageHandler.getOverlappingTimeRanges(recordingInfosFromDevice, gaps);
                        fillableGaps = clearTinyGaps(fillableGaps);
                    }
                    if (!fillableGaps.isEmpty()) {
                        try {
                            EdgeStorageImportTask task = new EdgeStorageImportTask(playbackClient, videoSourceId, core, this, handler);

                            task.setIsResumedImport(true);
                            task.setResumedGapsList(fillableGaps);
                            // Priority 1 puts this resumed import ahead of new imports, which the
                            // handler queues with priority 0, because its executor queue runs
                            // higher priorities first.
                            task.setPriority(1);

                            handler.addTask(task);
                        } catch (TalraTorException ex) {
                            logger.error("Error while creating new EdgeStorageImportTask! " + ex);
                            // Without a task the handler must release the id here, otherwise its
                            // run loop would keep skipping the source as already in progress.
                            handler.importFinished(videoSourceId);
                        }
                    } else {
                        logger.warn("There are no gaps left to be filled for " + videoSourceId + " video source.");
                        handler.importFinished(videoSourceId);
                    }
                }
            }
            try {
                Thread.sleep(EDGE_STORAGE_RETRY_PERIOD);
            } catch (InterruptedException ex) {
                // Clearing the running flag ends the loop after this pass.
                logger.error("Edge storage import watchdog thread was abruptly interupted. Shutting down.");
                shutdown();
            }
        }
    }

    @Override
    public synchronized void start() {
        // The flag is set before the thread starts so that the first check in run sees true.
        running = true;
        super.start();
    }

    private void stopPeriodicRetryFor(Long videoSourceId) {
        logger.warn("Stopping periodic edge storage import retry for '" + videoSourceId + "'. Configuration changed or it was disabled.");
        remove(videoSourceId);
    }

    private void remove(Long videoSourceId) {
        synchronized (this) {
            playbackClients.remove(videoSourceId);
            unfinishedGaps.remove(videoSourceId);
        }
        handler.importFinished(videoSourceId);
    }

    public List<TimeRange> clearTinyGaps(List<TimeRange> gaps) {
        List<TimeRange> clearedGaps = new ArrayList<>();
        for (TimeRange gap : gaps) {
            // Keeps gaps of at least 2000 ms in either direction; e.g. [1000,2500] (1500 ms) is
            // dropped and [0,2000] is kept.
            if (Math.abs(gap.getEndTimestamp() - gap.getStartTimestamp()) >= TimeUnit.SECONDS.toMillis(2)) {
                clearedGaps.add(gap);
            } else {
                logger.warn("Removing leftover gap " + gap);
            }
        }
        return clearedGaps;
    }

    public boolean isRunning() {
        return running;
    }

    public List<TimeRange> getTasks(Long videoSourceId) {
        // Returns the stored list itself, not a copy, or a new empty list for an unknown id, and
        // reads the map without taking the monitor.
        return unfinishedGaps.getOrDefault(videoSourceId, new ArrayList<>());
    }

    private boolean areInputParamsValid(TimeRange unfinishedGap, PlaybackVideoSourceClient playbackVideoSourceClient, Long videoSourceId) {
        return unfinishedGap != null && playbackVideoSourceClient != null && videoSourceId != null;
    }

    public void setRetryPeriod(long milis) {
        EDGE_STORAGE_RETRY_PERIOD = milis;
    }

    public void shutdown() {
        // Only clears the flag; the thread is not interrupted and may sleep up to one retry period
        // before it exits.
        running = false;
    }
}
