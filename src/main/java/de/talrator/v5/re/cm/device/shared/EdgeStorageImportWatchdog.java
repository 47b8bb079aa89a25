/*
 * Keeps unfinished gaps per video source and retries them on its own thread. addEdgeStorageTasks
 * records gaps and the latest playback client under this object's lock. Every retry period, run
 * checks each source's status, asks the device which recordings cover the span of its gaps, and
 * hands the covered parts to the handler as one task with resumed priority. A source leaves both
 * maps when it is retried, or found shut down or disabled; the handler is then told the source is
 * finished unless a task was submitted. start begins the thread, and shutdown only clears its
 * flag.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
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
     * Set in start before the thread begins, and cleared by shutdown or an interrupted sleep;
     * volatile because other threads change it.
     */
    private volatile boolean running = false;
    private final EdgeStorageHandler handler;
    private final Core core;
    /**
     * Both maps are keyed by video source id, guarded by this object's lock, and filled and
     * emptied together.
     */
    private final Map<Long, PlaybackVideoSourceClient> playbackClients;
    private final Map<Long, List<TimeRange>> unfinishedGaps;

    /**
     * The period is static, so setRetryPeriod changes the pause for every watchdog; a new value
     * applies from the next sleep.
     */
    private static long EDGE_STORAGE_RETRY_PERIOD = TimeUnit.SECONDS.toMillis(10);


    private final Logger logger;



    public EdgeStorageImportWatchdog(EdgeStorageHandler handler, Core core) {
        super();
        this.handler = handler;
        this.core = core;
        this.playbackClients = new HashMap<>();
        this.unfinishedGaps = new HashMap<>();
        logger = LogManager.getLogger(this.getClass().getName());

    }


    public void addEdgeStorageTasks(final List<TimeRange> unfinishedGap,
                                    final PlaybackVideoSourceClient playbackVideoSourceClient,
                                    final Long videoSourceId) {
        // The lock is held for the whole list, so run never sees only part of one batch.
        synchronized (this) {
            unfinishedGap.forEach(timeRange -> addEdgeStorageTask(timeRange, playbackVideoSourceClient, videoSourceId));
        }
    }


    protected void addEdgeStorageTask(TimeRange unfinishedGap,
                                      PlaybackVideoSourceClient playbackVideoSourceClient,
                                      Long videoSourceId) {
        if (!areInputParamsValid(unfinishedGap, playbackVideoSourceClient, videoSourceId))
            return;
        synchronized (this) {
            // A later call replaces the stored client for the source, while gaps accumulate and
            // equal ranges are stored once.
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
                // Iterating over a copy of the keys lets adders change the maps while devices are
                // queried outside the lock.
                keySet = new HashSet<>(playbackClients.keySet());
            }
            for (Long videoSourceId : keySet) {
                logger.info("Retrying edge storage import for '" + videoSourceId + "' video source.");

                Integer status = core.getEntityStatus(videoSourceId);

                // An unknown status leaves the entry in place for the next round.
                if (status == null) {
                    continue;
                }

                PlaybackVideoSourceClient playbackClient;
                List<TimeRange> gapsToQuery;
                synchronized (this) {
                    playbackClient = playbackClients.get(videoSourceId);
                    gapsToQuery = new ArrayList<>(unfinishedGaps.get(videoSourceId));
                }

                // stop retrying if the playback client was shut down or the entity was disabled
                if (playbackClient.isShutdown() || !core.getEntityByID(videoSourceId).isEnabled()) {
                    stopPeriodicRetryFor(videoSourceId);
                    continue;
                }

                // A non-zero status keeps the gaps for a later round without querying the device.
                if (status != 0) {
                    continue;
                }

                // Asks the device for recordings over one span, from the earliest gap start to the
                // latest gap end.
                long[] minMaxTimestampFromList = EdgeStorageHandler.getMinMaxTimestampFromList(gapsToQuery);
                List<TimeRange> recordingInfosFromDevice = playbackClient.getRecordingInfosFromDevice(minMaxTimestampFromList[0], minMaxTimestampFromList[1]);

                // An empty answer is skipped only if the status is no longer 0, in which case the
                // source is retried later. An empty answer while the status is still 0 yields no
                // fillable gaps below, so the entry is given up.
                if (recordingInfosFromDevice.isEmpty() && !Integer.valueOf(0).equals(core.getEntityStatus(videoSourceId))) {
                    continue;
                }

                List<TimeRange> fillableGaps;
                synchronized (this) {
                    // Entries are taken out here, so after a failed task creation or an empty
                    // result they are not retried again.
                    List<TimeRange> gaps = unfinishedGaps.remove(videoSourceId);
                    playbackClient = playbackClients.remove(videoSourceId);

                    fillableGaps = EdgeStorageHandler.getOverlappingTimeRanges(recordingInfosFromDevice, gaps);
                    // Pieces shorter than two seconds are discarded before the task is built.
                    fillableGaps = clearTinyGaps(fillableGaps);

                }
                if (!fillableGaps.isEmpty()) {
                    try {
                        EdgeStorageImportTask task = new EdgeStorageImportTask(playbackClient, videoSourceId, core, this, handler);
                        task.setIsResumedImport(true);
                        task.setResumedGapsList(fillableGaps);
                        // Priority 1 puts this task ahead of waiting manual imports in the
                        // handler's pool.
                        task.setPriority(EdgeStorageHandlerIntf.RESUMED_IMPORT_PRIORITY);
                        handler.addTask(task);
                    } catch (TalraTorException ex) {
                        logger.error("Error while creating new EdgeStorageImportTask! " + ex);
                        // Frees the source in the handler, because no task was submitted for it.
                        handler.importFinished(videoSourceId);
                    }
                } else {
                    logger.warn("There are no gaps left to be filled for " + videoSourceId + " video source.");
                    handler.importFinished(videoSourceId);
                }

            }

            try {
                Thread.sleep(EDGE_STORAGE_RETRY_PERIOD);

            } catch (InterruptedException ex) {
                // An interrupt ends the loop after this round, by way of shutdown.
                logger.error("Edge storage import watchdog thread was abruptly interupted. Shutting down.");
                shutdown();
            }

        }
    }

    @Override
    public synchronized void start() {
        // Set before the thread starts, so the first check in run succeeds.
        running = true;
        super.start();
    }

    private void stopPeriodicRetryFor(Long videoSourceId) {
        logger.warn("Stopping periodic edge storage import retry for '" + videoSourceId
                + "'. Configuration changed or it was disabled.");
        remove(videoSourceId);
    }

    /**
     * Drops both map entries under the lock, then frees the source in the handler outside it.
     */
    private void remove(Long videoSourceId) {
        synchronized (this) {
            playbackClients.remove(videoSourceId);
            unfinishedGaps.remove(videoSourceId);
        }

        handler.importFinished(videoSourceId);
    }

    /**
     * Keeps gaps whose absolute length is at least 2000 ms; for example, (0,1500) is dropped and
     * (0,2000) kept. The input list is not changed.
     */
    public List<TimeRange> clearTinyGaps(List<TimeRange> gaps) {
        List<TimeRange> clearedGaps = new ArrayList<>();
        for (TimeRange gap : gaps) {
            if ((Math.abs(gap.getEndTimestamp() - gap.getStartTimestamp()) >= TimeUnit.SECONDS.toMillis(2))) {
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


    /**
     * Returns the stored list itself without taking the lock; for an unknown source it returns a
     * new empty list that is not stored.
     */
    public List<TimeRange> getTasks(Long videoSourceId) {
        return unfinishedGaps.getOrDefault(videoSourceId, new ArrayList<>());
    }

    private boolean areInputParamsValid(TimeRange unfinishedGap, PlaybackVideoSourceClient playbackVideoSourceClient, Long videoSourceId) {
        return unfinishedGap != null
                && playbackVideoSourceClient != null
                && videoSourceId != null;
    }

    public void setRetryPeriod(long milis) {
        EDGE_STORAGE_RETRY_PERIOD = milis;
    }

    /**
     * Only clears the flag; the thread ends after its current round and sleep.
     */
    public void shutdown() {
        this.running = false;
    }

}
