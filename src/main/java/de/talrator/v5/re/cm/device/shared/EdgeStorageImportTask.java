/*
 * Fills recording gaps for one video source by pulling footage from the camera's edge storage, and
 * hands any ranges it cannot finish to the watchdog for a later retry. run either fills a list
 * given in advance by setResumedGapsList, or builds a new list according to the client's edge
 * storage mode. GAP_FILLING mode takes gaps between recordings after a computed cutoff and narrows
 * them by recording period, device recordings and length. IMPORT mode takes the requested start to
 * end range minus write-protected tiles, narrowed by device recordings. fillGaps fills each gap in
 * order, moves the stored marker on success, and in GAP_FILLING mode runs a second search whose
 * cutoff comes from markerAtStartOfFillGapsMode, written by the first search.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.videosource.PlaybackVideoSourceClient;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.cm.shared.sql.DataObjectEdgeStorageMarker;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.shared.EdgeStorageMode;
import de.talrator.v5.re.shared.TimerangeCnf;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqGetWriteProtections;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Edge Storage Import Task (part of EdgeStorageImportWatchdog).
 */
public class EdgeStorageImportTask implements Runnable {

    private final PlaybackVideoSourceClient playbackVideoSourceClient;
    private final Long videoSourceId;
    private final Logger logger;
    private final Core core;
    private final EdgeStorageImportWatchdog watchdog;
    private final EdgeStorageHandlerIntf edgeStorageHandlerIntf;
    /**
     * Starts at Integer.MIN_VALUE until setPriority is called; within this class it is only stored
     * and returned.
     */
    private int priority = Integer.MIN_VALUE;
    /**
     * Decides in run whether the pre-set resumedGaps are filled or a new list is built, and also
     * stops the second gap search from reusing a cutoff that no first search in this task wrote.
     */
    private boolean isResumedImport = false;
    /**
     * Stays null until setResumedGapsList is called; fillGaps removes items from this same list
     * while filling it.
     */
    private List<TimeRange> resumedGaps;
    /**
     * Cutoff computed by handleFillGapsMode whenever it does not reuse a saved one.
     */
    private long markerAtStartOfFillGapsMode;

    /**
     * Creates an {@linkplain #EdgeStorageImportTask(PlaybackVideoSourceClient, Long, Core, EdgeStorageImportWatchdog, EdgeStorageHandlerIntf) EdgeStorageImportTask}
     * that can be given directly to a ThreadPoolExecutor.
     *
     * @param playbackVideoSourceClient the PlaybackVideoSourceClient linked to the camera with requested recordings
     * @param videoSourceId the VideoSrvId providing the recordings
     * @param core the cm core
     * @param watchdog the EdgeStorageImportWatchdog that takes unfinished gaps for later retry
     * @param edgeStorageHandlerIntf the handler interface
     * @throws TalraTorException for null parameter values
     */
    public EdgeStorageImportTask(PlaybackVideoSourceClient playbackVideoSourceClient, Long videoSourceId,
                                 Core core, EdgeStorageImportWatchdog watchdog,
                                 EdgeStorageHandlerIntf edgeStorageHandlerIntf) throws TalraTorException {
        // Runs before any field is assigned, so the first null argument aborts construction and no
        // instance exists with a null collaborator.
        checkForNull(playbackVideoSourceClient, videoSourceId, core, watchdog, edgeStorageHandlerIntf);

        this.playbackVideoSourceClient = playbackVideoSourceClient;
        this.videoSourceId = videoSourceId;
        // The logger is named after the runtime class.
        this.logger = LogManager.getLogger(this.getClass().getName());
        this.core = core;
        this.watchdog = watchdog;
        this.edgeStorageHandlerIntf = edgeStorageHandlerIntf;
    }

    @Override
    public void run() {
        // setIsResumedImport and setResumedGapsList must be called before the task runs, because
        // the choice between the two paths and the resumed list are read only here.
        if (this.isResumedImport) {
            handleResumeOldImport();
        } else {
            handleNewManualImport();
        }
    }

    /**
     * Any edge storage mode other than GAP_FILLING or IMPORT leaves the list empty, so
     * importFinished is reported straight away.
     */
    private void handleNewManualImport() {
        List<TimeRange> gapList = new ArrayList<>(); // add all gaps for filling here
        if (this.playbackVideoSourceClient.getEdgeStorageMode() == EdgeStorageMode.GAP_FILLING) {
            gapList = handleFillGapsMode(false);
        } else if (this.playbackVideoSourceClient.getEdgeStorageMode() == EdgeStorageMode.IMPORT) {
            gapList = handleImportMode();
        }
        // With nothing to fill, the watchdog is not involved and the client is not shut down here;
        // shutdown happens only at the end of fillGaps.
        if (gapList.size() > 0) {
            fillGaps(gapList);
        } else {
            this.edgeStorageHandlerIntf.importFinished(this.videoSourceId);
        }
    }

    /**
     * A null or empty resumed list does nothing at all: no importFinished, no watchdog call and no
     * shutdown.
     */
    private void handleResumeOldImport() {
        if (this.resumedGaps != null && this.resumedGaps.size() > 0) {
            fillGaps(this.resumedGaps);
        }
    }

    @SuppressWarnings("checkstyle:MethodLength")
    private void fillGaps(List<TimeRange> gapList) {

        // The copy is taken before the loop because the loop removes items from gapList, which is
        // the caller's list. The copy is used later to subtract the original gaps from those found
        // by the second search.
        List<TimeRange> originalGapList = new ArrayList<>();
        if (gapList == null) {
            return;
        }
        originalGapList.addAll(gapList);
        // The start time is kept only to log how long the whole run took.
        long startTimestamp = System.currentTimeMillis();
        List<TimeRange> unfinishedGaps = new ArrayList<>();
        // Each pass either handles one gap or, once the client is shut down, moves all remaining
        // gaps to the retry list and leaves the loop.
        while (!gapList.isEmpty()) {
            // After shutdown the remaining gaps are not filled but added to unfinishedGaps, so
            // they are queued for retry.
            if (!this.playbackVideoSourceClient.isShutdown()) {
                // Gaps are handled in list order, and each is removed before the attempt, so a
                // failure cannot make the loop repeat it.
                TimeRange timeRange = gapList.remove(0);
                try {
                    this.logger.info("EdgeStorageHandling: Try to fill gap " + "["
                        + Tools.formateTimestamp(timeRange.getStartTimestamp()) + " to "
                        + Tools.formateTimestamp(timeRange.getEndTimestamp()) + "]" + " for "
                        + this.playbackVideoSourceClient.getVideoSrv().getEntityName());
                    // fillGap returns the range it actually covered, or null when nothing was
                    // filled.
                    TimeRange filledGap = this.playbackVideoSourceClient.fillGap(timeRange.getStartTimestamp(),
                        timeRange.getEndTimestamp(), timeRange.getNameOfTimerange());
                    // Check whether gap was completely filled or not
                    if (filledGap == null) {
                        // These throws are caught just below, so a null or mismatching result goes
                        // through the same recovery as an exception raised by fillGap itself.
                        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Could not fill gap ( " + new Date(timeRange.getStartTimestamp())
                            + " to " + new Date(timeRange.getEndTimestamp()) + " ) for "
                            + this.playbackVideoSourceClient.getVideoSrv().getEntityName());
                    } else if (filledGap.isSimilar(timeRange, 3000)) {
                        onSuccessfulFilling(filledGap);
                    } else {
                        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Could not fill gap ( " + new Date(timeRange.getStartTimestamp())
                            + " to " + new Date(timeRange.getEndTimestamp()) + " ) for "
                            + this.playbackVideoSourceClient.getVideoSrv().getEntityName());
                    }
                } catch (TalraTorException talraTorException) {
                    // Some frames could be already persisted, so the exception wouldn't reflect the reality.
                    // Therefor restarts not necessary.
                    if ((this.playbackVideoSourceClient.getTimeStampLastFrame() != Long.MAX_VALUE) && (timeRange.isSimilar(
                        new TimeRange(this.playbackVideoSourceClient.getTimeStampFirstFrame(),
                            this.playbackVideoSourceClient.getTimeStampLastFrame()), 3000))) {
                        // Long.MAX_VALUE marks that no frame was recorded. When frames did arrive
                        // and their first to last timestamps match the requested range within the
                        // same tolerance, the gap counts as filled despite the exception.
                        onSuccessfulFilling(new TimeRange(this.playbackVideoSourceClient.getTimeStampFirstFrame(),
                            this.playbackVideoSourceClient.getTimeStampLastFrame()));
                    } else if (timeRange.getLength() > TimeUnit.SECONDS.toMillis(3)) {
                        // Only failed gaps longer than 3 seconds are queued for retry. For
                        // example, a failed gap of 2 seconds is neither filled nor queued, and it
                        // is not reported anywhere.
                        this.logger.error("EdgeStorageHandling: Gap could not be filled: ("
                            + new Date(timeRange.getStartTimestamp()) + " to " + new Date(timeRange.getEndTimestamp())
                            + ") for " + this.playbackVideoSourceClient.getVideoSrv().getEntityName());
                        // Only write the last frames. The older ones were already written but the exception came very late.
                        if ((this.playbackVideoSourceClient.getTimeStampLastFrame() != Long.MAX_VALUE)
                            && (timeRange.getStartTimestamp() < this.playbackVideoSourceClient.getTimeStampLastFrame())) {
                            this.logger.warn("Some frames were written to MDBWriter, adjusting timerange.");
                            // Retries start at the last written frame. For example, a gap from
                            // 10:00:00 to 10:10:00 whose last written frame is at 10:04:00 is
                            // queued as 10:04:00 to 10:10:00.
                            timeRange = new TimeRange(this.playbackVideoSourceClient.getTimeStampLastFrame(),
                                timeRange.getEndTimestamp(), timeRange.getNameOfTimerange());
                        }
                        this.logger.warn("Adding the gap (" + new Date(timeRange.getStartTimestamp()) + " to "
                            + new Date(timeRange.getEndTimestamp()) + ") of "
                            + this.playbackVideoSourceClient.getVideoSrv().getEntityName()
                            + " to edge storage import watchdog for later retry.");
                        unfinishedGaps.add(timeRange);
                        // Resets the last-frame value so that the checks for the next gap do not
                        // read frame timestamps left over from this one.
                        this.playbackVideoSourceClient.resetLastWrittenFrameTimestamp();
                    }
                }
            } else {
                // getVideoSrv can be null in this branch, so the entity name defaults to an empty
                // string instead of being dereferenced.
                String entityName = "";
                if (this.playbackVideoSourceClient.getVideoSrv() != null) {
                    entityName = this.playbackVideoSourceClient.getVideoSrv().getEntityName();
                }
                this.logger.info("EdgeStorageHandling: Gaps cannot be filled, because PlaybackVideoSourceClient "
                    + entityName + " is shutdown");
                // Gaps already removed by earlier passes are not included here; only those still
                // in the list are queued.
                unfinishedGaps.addAll(gapList);
                break;
            }
        }
        // The second search runs in GAP_FILLING mode even for resumed tasks and even when the
        // client is shut down. It finds gaps that appeared while the earlier ones were being
        // filled.
        if (this.playbackVideoSourceClient.getEdgeStorageMode() == EdgeStorageMode.GAP_FILLING) {
            List<TimeRange> additionalGaps = handleFillGapsMode(true);
            String logString = "";
            if (originalGapList.size() > 0) {
                logString = "Original list of Gaps to be filled for "
                    + this.playbackVideoSourceClient.getVideoSrv().getEntityName() + ":";
                for (TimeRange timeRange : originalGapList) {
                    logString = logString + "\r\n\t\t" + timeRange;
                }
                this.logger.info(logString);
            }
            if (additionalGaps.size() > 0) {
                logString = "Gaps that appeared while filling older gaps for "
                    + this.playbackVideoSourceClient.getVideoSrv().getEntityName() + ":";
                for (TimeRange timeRange : additionalGaps) {
                    logString = logString + "\r\n\t\t" + timeRange;
                }
                this.logger.info(logString);
            }
            // Removes the ranges that overlap the gaps this run started with, so the watchdog is
            // handed only newly found ranges.
            additionalGaps = EdgeStorageHandler.removeOverlappingTimeRanges(originalGapList, additionalGaps);
            if (additionalGaps.size() > 0) {
                logString = "Gaps that appeared while filling older gaps, with original gaps removed for "
                    + this.playbackVideoSourceClient.getVideoSrv().getEntityName() + ":";
                for (TimeRange timeRange : additionalGaps) {
                    logString = logString + "\r\n\t\t" + timeRange;
                }
                this.logger.info(logString);
            }
            // The watchdog is called even when the list is empty.
            this.watchdog.addEdgeStorageTasks(additionalGaps, this.playbackVideoSourceClient, this.videoSourceId);
        }
        if (unfinishedGaps.size() > 0) {
            String logString = "Unfinished Gaps that we'll retry to fill for " + this.playbackVideoSourceClient + ":";
            for (TimeRange timeRange : unfinishedGaps) {
                logString = logString + "\r\n\t\t" + timeRange;
            }
            this.logger.info(logString);
        }
        // Unfinished gaps are queued after the additional ones, which means the emptiness check
        // below also counts both of them.
        this.watchdog.addEdgeStorageTasks(unfinishedGaps, this.playbackVideoSourceClient, this.videoSourceId);
        long stopTimestamp = System.currentTimeMillis();
        long timeNeeded = stopTimestamp - startTimestamp;
        // Completion is judged by the watchdog's task list for this source and not by this run
        // alone. Any queued gap, including one from another task, keeps the client alive and leads
        // to the interrupted branch.
        if (this.watchdog.getTasks(this.videoSourceId).isEmpty()) {
            this.logger.info("EdgeStorageHandling: +++++ Checking for GAPS: COMPLETE +++++");
            this.logger.info("EdgeStorageHandling: +++++ Time needed: " + timeNeeded + " ms for "
                + this.playbackVideoSourceClient + " +++++");
            // The order is fixed: the success event comes first, then importFinished, and the
            // client is shut down last.
            logSuccessfulImport();
            this.edgeStorageHandlerIntf.importFinished(this.videoSourceId);
            // Quit the PlaybackVideoSourceClient.
            this.playbackVideoSourceClient.shutdown();
        } else {
            // The client is not shut down here, so later retries can still use it.
            this.logger.warn("EdgeStorageHandling: Some gaps were not correctly imported for "
                + this.playbackVideoSourceClient.getVideoSrv().getContentName() + ", they were scheduled for later retry.");
            logInterruptedImport();
        }
    }

    /**
     * Reports a filled range and moves the stored marker forward to its end, unless this is a
     * manually triggered IMPORT.
     */
    private void onSuccessfulFilling(TimeRange filledGap) {
        this.logger.info("EdgeStorageHandling: Gap (" + new Date(filledGap.getStartTimestamp()) + " to "
            + new Date(filledGap.getEndTimestamp()) + ") filled successfully for " + this.playbackVideoSourceClient);
        // The fetched event is sent even when the marker is left unchanged or cannot be written.
        sendGapFetchedEvent(this.videoSourceId,  filledGap);
        // A manually triggered IMPORT leaves the stored marker untouched, so it does not shift the
        // cutoff that later GAP_FILLING searches use.
        if (this.playbackVideoSourceClient.isManualTrigger()
            && this.playbackVideoSourceClient.getEdgeStorageMode() == EdgeStorageMode.IMPORT) {
            this.logger.info("EdgeStorageHandling: Marker will be ignored for " + this.playbackVideoSourceClient);
        } else {
            // The marker is read under the video server's entity ID but written below under
            // videoSourceId.
            DataObjectEdgeStorageMarker dataObjectEdgeStorageMarker =
                this.core.getSqlDatabaseHandler().getMarker(this.playbackVideoSourceClient.getVideoSrv().getEntityID());
            // The marker only moves forward and is never created here. For example, with a stored
            // 10:00 and a filled end of 10:05 it becomes 10:05. With a stored 10:10, or no marker
            // at all, nothing is written and the warning below is logged.
            if (dataObjectEdgeStorageMarker != null && dataObjectEdgeStorageMarker.getTimestamp() != null
                && dataObjectEdgeStorageMarker.getTimestamp() < filledGap.getEndTimestamp()) {
                try {
                    this.core.getSqlDatabaseHandler().setMarker(
                        new DataObjectEdgeStorageMarker(this.videoSourceId, filledGap.getEndTimestamp()));
                    this.logger.info("EdgeStorageHandling: Marker set to " + new Date(filledGap.getEndTimestamp())
                        + " for " + this.videoSourceId);
                } catch (TalraTorException talraTorException) {
                    // A failed write is only logged; the gap still counts as filled.
                    this.logger.warn("EdgeStorageHandling: Could not set marker to "
                        + new Date(filledGap.getEndTimestamp()) + " for "  + this.videoSourceId);
                }
            } else {
                this.logger.warn("EdgeStorageHandling: Could not locate/set marker to "
                    + new Date(filledGap.getEndTimestamp()) + " for "  + this.videoSourceId);
            }
        }
    }

    /**
     * Builds the GAP_FILLING list. ignoreMarker is false for the first search and true for the one
     * run after filling.
     */
    private List<TimeRange> handleFillGapsMode(boolean ignoreMarker) {
        List<TimeRange> recordingGaps = new ArrayList<>();
        VideoSrv videoSrv = this.playbackVideoSourceClient.getVideoSrv();
        try {
            TimeRangeList timeRangeList = getRecordingTimeRangeList();
            // A gap needs at least two recorded ranges, so zero or one range yields an empty list.
            if (timeRangeList.size() > 1) {
                List<TimeRange> gapTimeRanges = timeRangeList.getGaps();
                this.logger.info("EdgeStorageHandling: Found " + gapTimeRanges.size() + " gaps for " + this.playbackVideoSourceClient);
                long timeNow = System.currentTimeMillis();
                // The cutoff is the later of the stored marker (or the start of the optional
                // range) and now minus maxRecordingTime, but never later than now minus the gap
                // search limit. Example: optional range 60 min gives T-3,600,000 ms, which beats a
                // marker at T-7,200,000. A maxRecordingTime of one day gives T-86,400,000, so
                // T-3,600,000 stays. A limit of 600 s gives T-600,000, and the smaller value,
                // T-3,600,000, is used.
                long calculatedStartOptionalTimeRange = calculateOptionalTimeRange(timeNow);
                long lastCheckMarker = checkMarker(calculatedStartOptionalTimeRange, timeNow);
                long marker = checkRecordingTimeLimit(videoSrv, lastCheckMarker);
                long limitForGapSearching = (System.currentTimeMillis()
                    - this.edgeStorageHandlerIntf.getLimitForGapSearching() * 1000L);
                // Taking the smaller value means the search always reaches at least
                // limitForGapSearching seconds back, even when the marker is more recent.
                marker = marker < limitForGapSearching ? marker : limitForGapSearching;
                this.logger.info("Looking for recordings from " + new Date(marker) + " for " + this.playbackVideoSourceClient.getVideoSrv().getEntityName());
                // The second pass, run after filling, reuses the cutoff saved by the first pass.
                // Filled gaps may have moved the stored marker forward, and recomputing would hide
                // gaps that appeared behind it. A resumed task ran no first pass, so it computes
                // the cutoff afresh.
                if (ignoreMarker && !this.isResumedImport) {
                    recordingGaps = filterRecordingGaps(gapTimeRanges, this.markerAtStartOfFillGapsMode);
                } else {
                    this.markerAtStartOfFillGapsMode = marker;
                    recordingGaps = filterRecordingGaps(gapTimeRanges, marker);
                }
                this.logger.info("EdgeStorageHandling: Remaining gaps after filtering: " + recordingGaps.size()
                    + " gaps for " + this.playbackVideoSourceClient);
            }
        } catch (Exception exception) {
            // Any exception in reading or filtering is only logged and leaves the list empty, so
            // the caller treats the source as having no gaps.
            this.logger.warn("EdgeStorageHandling: Could not read RecordingInfos for " + this.playbackVideoSourceClient, exception);
        }
        if (recordingGaps.size() > 0) {
            // Each step below narrows the result of the one before: first the configured recording
            // period, then what the device actually holds, then gaps too short to fill.
            recordingGaps = checkRecordingPeriod(recordingGaps);
            this.logger.info("EdgeStorageHandling: Remaining gaps after checking the recording period: "
                + recordingGaps.size()
                + " gaps for " + this.playbackVideoSourceClient);
            // The device is asked once, for the whole span from the earliest gap start to the
            // latest gap end.
            List<TimeRange> recordingInfosFromDevice = getRecordingInfosFromCamera(recordingGaps);
            recordingGaps = EdgeStorageHandler.getOverlappingTimeRanges(recordingInfosFromDevice, recordingGaps);
            this.logger.info("EdgeStorageHandling: Remaining gaps after checking for recordings on device: "
                + recordingGaps.size()
                + " gaps for " + this.playbackVideoSourceClient.getVideoSrv().getEntityName());
            // Drops short gaps; the log text below puts the limit at 1 second.
            recordingGaps = EdgeStorageHandler.removeShortGaps(recordingGaps);
            this.logger.info("EdgeStorageHandling: Remaining gaps after removing gaps smaller then 1 second: "
                + recordingGaps.size()
                + " gaps for " + this.playbackVideoSourceClient.getVideoSrv().getEntityName());
            for (TimeRange timerange : recordingGaps) {
                this.logger.info("Timerange after filtering on device " + playbackVideoSourceClient.getVideoSrv().getEntityName() + ": " + timerange.toString());
            }
            this.logger.info("EdgeStorageHandling: Remaining gaps after checking for recordings on device: "
                + recordingGaps.size() + " gaps for " + this.playbackVideoSourceClient);
        }
        return recordingGaps;
    }

    /**
     * Builds the IMPORT list from the client's start and end time, skipping ranges that are
     * write-protected on the server side.
     */
    private List<TimeRange> handleImportMode() {
        List<TimeRange> gaps = new ArrayList<>();
        // add all gaps for filling here
        VideoSrv videoSrv = this.playbackVideoSourceClient.getVideoSrv();
        // With no requested range, the import runs from the stored marker or the optional range
        // start up to now. checkMarker never returns less than 0, so without a marker the range
        // starts at 0.
        if (this.playbackVideoSourceClient.getStartTime() == null
            || this.playbackVideoSourceClient.getEndTime() == null) {
            this.logger.info("EdgeStorageHandling: No start and/or end time available for " + this.playbackVideoSourceClient);
            long timeNow = System.currentTimeMillis();
            long calculatedStartOptionalTimeRange = calculateOptionalTimeRange(timeNow);
            long lastCheckMarker = checkMarker(calculatedStartOptionalTimeRange, timeNow);
            this.playbackVideoSourceClient.setTimeRangeToSynchronize(lastCheckMarker, timeNow);
            this.logger.info("EdgeStorageHandling: New start/end time set (Start: "
                + new Date(lastCheckMarker) + " | End: " + new Date(timeNow) + ") for " + this.playbackVideoSourceClient);
        }
        // Checked again because setTimeRangeToSynchronize is expected to have filled in both
        // values; if they are still missing, the else branch logs an error and returns an empty
        // list.
        if (this.playbackVideoSourceClient.getStartTime() != null
            && this.playbackVideoSourceClient.getEndTime() != null) {
            try {
                // The tiles come back sorted by getWriteProtections, which
                // calculateUnprotectedRecording depends on.
                List<TimeRange> writeProtectedTiles = getWriteProtections(this.playbackVideoSourceClient.getStartTime(),
                    this.playbackVideoSourceClient.getEndTime());
                if (writeProtectedTiles.size() > 0) {
                    this.logger.info("Found " + writeProtectedTiles.size() + " write protected tile(s) on MDS for "
                        + this.playbackVideoSourceClient);
                    writeProtectedTiles.forEach(tile -> logger.info("Write protected tile "
                        + "[" + Core.getUniformFormattedDateTime(tile.getStartTimestamp()) + " | "
                        + Core.getUniformFormattedDateTime(tile.getEndTimestamp()) + "]"));
                    List<TimeRange> unprotectedTimeRanges = calculateUnprotectedRecording(writeProtectedTiles);
                    unprotectedTimeRanges.forEach(tile -> logger.info("Unprotected tile " + "["
                        + Core.getUniformFormattedDateTime(tile.getStartTimestamp()) + " | "
                        + Core.getUniformFormattedDateTime(tile.getEndTimestamp()) + "]"));
                    gaps = unprotectedTimeRanges;
                } else {
                    gaps.add(new TimeRange(this.playbackVideoSourceClient.getStartTime(), this.playbackVideoSourceClient.getEndTime()));
                }
                // Keeps only the parts for which the device reports recordings.
                List<TimeRange> recordingInfosFromDevice = getRecordingInfosFromCamera(gaps);
                gaps = EdgeStorageHandler.getOverlappingTimeRanges(recordingInfosFromDevice, gaps);
                for (TimeRange timeRange : gaps) {
                    this.logger.info("EdgeStorageHandling: trying to delete range from camera. Start: " + new Date(timeRange.getStartTimestamp()) + " End: " + new Date(timeRange.getEndTimestamp()));
                    // removeRecording is called for every remaining range before any of them is
                    // filled, with the video server's own entity ID.
                    videoSrv.removeRecording(timeRange.getStartTimestamp(), timeRange.getEndTimestamp(), videoSrv.getEntityID());
                }
                this.logger.info("EdgeStorageHandling: Remaining gaps after checking for recordings on device: "
                    + gaps.size()
                    + " gaps for " + this.playbackVideoSourceClient);
            } catch (TalraTorException talraTorException) {
                // If getWriteProtections fails, gaps is still empty and the caller reports
                // importFinished. A later failure returns the list as it stood at that point.
                this.logger.error("Full import not possible [" + talraTorException.getMessage()
                    + "|" + talraTorException.getErrorCode() + "] for " + this.playbackVideoSourceClient);
            }
        } else {
            this.logger.error("No import possible. No start/end time given for " + this.playbackVideoSourceClient);
        }
        return gaps;
    }

    /**
     * Fetches all recording ranges of this source and passes the container's start timestamp to
     * the list before gaps are computed from it.
     */
    private TimeRangeList getRecordingTimeRangeList() {
        ReqGetRecordingInfos reqGetRecordingInfos = new ReqGetRecordingInfos(this.videoSourceId, -1L, -1L, -1L, -1L);
        VideoSrv videoSrv = this.playbackVideoSourceClient.getVideoSrv();
        TimeRangeInfoContainer timeRangeInfoContainer = videoSrv.getRecordingInfos(reqGetRecordingInfos, true, false);
        this.logger.info("EdgeStorageHandling: Got " + timeRangeInfoContainer.getTimeRangeInfo().size() + " recording infos for " + this.playbackVideoSourceClient + " - now check for gaps");
        TimeRangeList timeRangeList = timeRangeInfoContainer.getTimeRangeInfo();
        timeRangeList.setStartTimestamp(timeRangeInfoContainer.getStartTimestamp());
        return timeRangeList;
    }

    /**
     * Each returned Long array is read as start at index 0 and end at index 1. The result is
     * sorted in TimeRange's natural order.
     */
    private List<TimeRange> getWriteProtections(long startTime, long endTime) throws TalraTorException {
        ReqGetWriteProtections reqGetWriteProtections = new ReqGetWriteProtections(this.videoSourceId, startTime, endTime);
        VideoSrv videoSrv = this.playbackVideoSourceClient.getVideoSrv();
        List<Long[]> writeProtectedTiles = videoSrv.getDefaultMdbWriteProtections(reqGetWriteProtections);
        List<TimeRange> timeRangeList = new ArrayList<>();
        writeProtectedTiles.forEach(tile -> timeRangeList.add(new TimeRange(tile[0], tile[1])));
        Collections.sort(timeRangeList);
        return timeRangeList;
    }

    /**
     * Returns 0 when the optional range is off or not positive; otherwise the value is in minutes.
     * For example, 30 gives timeNow minus 1,800,000 ms.
     */
    private long calculateOptionalTimeRange(long timeNow) {
        long calculatedStartOptionalTimeRange = 0;
        if (this.playbackVideoSourceClient.getEdgeStorageParameter().isUseOptionalTimeRange()
            && this.playbackVideoSourceClient.getEdgeStorageParameter().getOptionalTimeRange() > 0) {
            calculatedStartOptionalTimeRange = timeNow - TimeUnit.MINUTES.toMillis(
                this.playbackVideoSourceClient.getEdgeStorageParameter().getOptionalTimeRange());
        }
        return calculatedStartOptionalTimeRange;
    }

    /**
     * Starts at -1 when no marker is stored. A marker in the future is reset to 0. The optional
     * range start wins when it is later. Because that start is at least 0, the result is never
     * negative.
     */
    private long checkMarker(long calculatedStartOptionalTimeRange, long timeNow) {
        long lastCheckMarker = -1;
        DataObjectEdgeStorageMarker dataObjectEdgeStorageMarker =
            this.core.getSqlDatabaseHandler().getMarker(this.videoSourceId);
        if (dataObjectEdgeStorageMarker != null && dataObjectEdgeStorageMarker.getTimestamp() != null) {
            lastCheckMarker = dataObjectEdgeStorageMarker.getTimestamp();
        }
        lastCheckMarker = lastCheckMarker > timeNow ? 0 : lastCheckMarker;
        if (calculatedStartOptionalTimeRange > lastCheckMarker) {
            lastCheckMarker = calculatedStartOptionalTimeRange;
        }
        return lastCheckMarker;
    }

    /**
     * Returns the later of lastCheckMarker and now minus maxRecordingTime for the Standard
     * profile. If the configuration cannot be read, the value stays -1 and lastCheckMarker, which
     * is at least 0, is used.
     */
    private long checkRecordingTimeLimit(VideoSrv videoSrv, long lastCheckMarker) {
        long recordingMarker = -1;
        try {
            long maxRecordingTime = videoSrv.getVideoSourceCnf().getMaxRecordingTime("Standard");
            recordingMarker = System.currentTimeMillis() - maxRecordingTime;
        } catch (ConfigurationException configurationException) {
            this.logger.warn("EdgeStorageHandling: Could not read MaxRecordingTime from configuration for "
                + this.playbackVideoSourceClient, configurationException);
        }
        this.logger.info("EdgeStorageHandling: Marker for maxRecordingTime: " + new Date(recordingMarker)
            + " for " + this.playbackVideoSourceClient);
        this.logger.info("EdgeStorageHandling: Marker for last check: " + new Date(lastCheckMarker)
            + " for " + this.playbackVideoSourceClient);
        long marker = lastCheckMarker > recordingMarker ? lastCheckMarker : recordingMarker;
        this.logger.info("EdgeStorageHandling: Remove all gaps before " + new Date(marker)
            + " for " + this.playbackVideoSourceClient);
        return marker;
    }

    /**
     * Keeps gaps that start after the marker whole, clips those that span it, and drops those that
     * end at or before it. Example with marker 100: 50 to 80 is dropped, 90 to 120 becomes 100 to
     * 120, and 130 to 150 is kept as is.
     */
    private List<TimeRange> filterRecordingGaps(List<TimeRange> gapTimeRanges, long marker) {
        List<TimeRange> gaps = new ArrayList<>();
        for (TimeRange gapTimeRange: gapTimeRanges) {
            if (gapTimeRange.getStartTimestamp() > marker) {
                gaps.add(gapTimeRange);
            } else if (gapTimeRange.getEndTimestamp() > marker) {
                gaps.add(new TimeRange(marker, gapTimeRange.getEndTimestamp()));
            }
        }
        return gaps;
    }

    /**
     * Asks the device once, for the span from the smallest start to the largest end of the given
     * gaps, computed by EdgeStorageHandler.getMinMaxTimestampFromList.
     */
    private List<TimeRange> getRecordingInfosFromCamera(List<TimeRange> recordingGaps) {
        long[] startEndTimestamp = EdgeStorageHandler.getMinMaxTimestampFromList(recordingGaps);
        long startTimestamp = startEndTimestamp[0];
        long endTimestamp = startEndTimestamp[1];
        return this.playbackVideoSourceClient.getRecordingInfosFromDevice(startTimestamp, endTimestamp);
    }

    /**
     * Splits the import range around the sorted write-protected tiles, with each piece ending 1 ms
     * before a tile and starting 1 ms after one. Example: import 0 to 100 with tiles 20 to 30 and
     * 50 to 60 gives 0 to 19, 31 to 49 and 61 to 100.
     */
    private List<TimeRange> calculateUnprotectedRecording(List<TimeRange> writeProtectedTiles) {
        List<TimeRange> unprotectedRecordings = new ArrayList<>();
        long importStart = this.playbackVideoSourceClient.getStartTime();
        long importEnd = this.playbackVideoSourceClient.getEndTime();
        if (writeProtectedTiles != null && !writeProtectedTiles.isEmpty()) {
            for (TimeRange writeProtectedTile : writeProtectedTiles) {
                // A tile starting after the current start closes an unprotected piece. A tile that
                // overlaps the start only moves the start past the tile's end.
                if (writeProtectedTile.getStartTimestamp() > importStart) {
                    unprotectedRecordings.add(new TimeRange(importStart, writeProtectedTile.getStartTimestamp() - 1));
                    importStart = writeProtectedTile.getEndTimestamp() + 1;
                } else if (writeProtectedTile.getEndTimestamp() < importEnd) {
                    importStart = writeProtectedTile.getEndTimestamp() + 1;
                }
            }
            // The tail piece begins after the last tile in sorted order, not at importStart, and
            // is added only if importEnd lies beyond that tile.
            long lastWriteProtectedTileEnd = writeProtectedTiles.get(writeProtectedTiles.size() - 1).getEndTimestamp();
            if (importEnd > lastWriteProtectedTileEnd) {
                unprotectedRecordings.add(new TimeRange(lastWriteProtectedTileEnd + 1, importEnd));
            }
        } else {
            unprotectedRecordings.add(new TimeRange(importStart, importEnd));
        }
        return unprotectedRecordings;
    }

    /**
     * Keeps only the parts of each gap that fall inside the Standard recording period. A negative
     * time range ID leaves the list unchanged, and a configuration error returns the list
     * unchanged as well.
     */
    private List<TimeRange> checkRecordingPeriod(List<TimeRange> gapList) {
        try {
            long entityId = this.playbackVideoSourceClient.getVideoSrv().getVideoSourceCnf().getTimeRangeID("Standard");
            if (entityId < 0) {
                this.logger.info("No recording period found for " + this.playbackVideoSourceClient);
                return gapList;
            } else {
                List<TimeRange> newGapList = new ArrayList<>();
                TimerangeCnf timerangeCnf = new TimerangeCnf(this.core.getWorkCenterCalendarRepository());
                timerangeCnf.init(this.core.getEntityByID(entityId).getConfiguration());
                long expirationTime;
                for (TimeRange timeRange : gapList) {
                    long position = timeRange.getStartTimestamp();
                    while (position < timeRange.getEndTimestamp()) {
                        // A non-negative value means that position lies inside the period for that
                        // many ms; a negative value means it lies outside for the absolute value.
                        // Example: gap 0 to 100, value 40 at 0 keeps 0 to 40; value -30 at 40
                        // skips to 70; value 50 at 70 runs past 100, so 70 to 100 is kept.
                        expirationTime = timerangeCnf.getExpirationTime(position);
                        if (position + Math.abs(expirationTime) > timeRange.getEndTimestamp()) {
                            // The last step is clipped to the gap end, and is kept only if that
                            // stretch lies inside the period.
                            if (expirationTime >= 0) {
                                newGapList.add(new TimeRange(position, timeRange.getEndTimestamp()));
                            }
                            position = timeRange.getEndTimestamp();
                        } else {
                            boolean needToFill = expirationTime >= 0;
                            if (needToFill) {
                                newGapList.add(new TimeRange(position, position + expirationTime));
                            }
                            position += Math.abs(expirationTime);
                        }
                    }
                }
                return newGapList;
            }
        } catch (ConfigurationException exception) {
            this.logger.warn("Error checking checkRecordingPeriod for " + this.playbackVideoSourceClient, exception);
        }
        return gapList;
    }

    /**
     * Writes the eventType into the eventDB and also into systemlog with the given message.
     * @param type The event type
     * @param subject The subject for the logging entry
     * @param body The body for the logging entry
     * @param errorMsg The error message to log if logging is not successful
     */
    private void logImport(EventType type, String subject, String body, String errorMsg) {
        // Sends the plain event first and then the logging event with subject and body. Only a
        // NullPointerException from either call is caught and logged with errorMsg.
        try {
            this.core.sendEvent(type, this.videoSourceId, -1L, null);
            this.core.sendLoggingEvent(type, this.videoSourceId, 0, subject, body);
        } catch (NullPointerException ex) {
            this.logger.error(errorMsg + ex.getMessage());
        }
    }

    /**
     * Creates log entry for successful import.
     */
    private void logSuccessfulImport() {
        // Called only when the watchdog holds no further tasks for this source.
        logImport(EventType.CM_EVENTTYPE_EDGESTORAGE_IMPORT_SUCCESSFUL,
            "Edge storage import success",
            "Edge storage import from device '"
            + this.playbackVideoSourceClient.getVideoSrv().getContentName() + "' was successful.",
            "Failed to log Edge storage import success for '" + this.videoSourceId + "'. ");
    }

    /**
     * Creates log entry for interrupted import.
     */
    private void logInterruptedImport() {
        // Called when gaps remain queued with the watchdog.
        logImport(EventType.CM_EVENTTYPE_EDGESTORAGE_IMPORT_INTERRUPTED,
        "Edge storage import interruption",
        "Edge storage import from device '" + this.playbackVideoSourceClient.getVideoSrv().getContentName()
            + "' was interrupted. The system will retry once the device comes back online.",
            "Failed to log Edge storage import interruption for '" + this.videoSourceId + "'. ");
    }

    /**
     * The payload is the start and end timestamps in ms, wrapped in StartTimestamp and
     * EndTimestamp tags and encoded with the platform default charset.
     */
    private void sendGapFetchedEvent(long videoSourceId, TimeRange filledGap) {
        this.core.sendEvent(EventType.MDB_EVENTTYPE_EDGE_STORAGE_RECORDING_FETCHED, videoSourceId, -1L,
            ("<StartTimestamp>" + filledGap.getStartTimestamp()
            + "</StartTimestamp><EndTimestamp>" + filledGap.getEndTimestamp() + "</EndTimestamp>").getBytes());
    }

    /**
     * Sets the indication for resumed import.
     *
     * @param isResumedImport <code>true</code> for resumed import task
     */
    public void setIsResumedImport(boolean isResumedImport) {
        // Must be set before run, since run reads it to choose the path.
        this.isResumedImport = isResumedImport;
    }

    /**
     * Sets the gaps from an old import.
     *
     * @param gaps resumed gaps to fill
     */
    public void setResumedGapsList(List<TimeRange> gaps) {
        // The list is stored as given, not copied, and fillGaps removes entries from it as it
        // works.
        this.resumedGaps = gaps;
    }

    /**
     * Returns VideoSource ID.
     *
     * @return videoSourceId the video source identifier
     */
    public Long getVideoSourceId() {
        return this.videoSourceId;
    }

    /**
     * Gets the priority for this task.
     *
     * @return priority for this task
     */
    public int getPriority() {
        return this.priority;
    }

    /**
     * Sets the priority for this task.
     *
     * @param priority for this task
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    /**
     * Gets the respective PlaybackVideoSourceClient.
     *
     * @return playbackVideoSourceClient the playback videosource client
     */
    public PlaybackVideoSourceClient getPlaybackClient() {
        return this.playbackVideoSourceClient;
    }

    /**
     * Returns a copy of the resumed gaps of the import task.
     *
     * @return a copy of the resumed gaps
     */
    public List<TimeRange> getResumedGaps() {
        // Callers get a new list, so changing it does not change the task's own list.
        return new ArrayList<>(this.resumedGaps);
    }

    /**
     * Checks the arguments in order and throws ERR_SSL_ARG_INVALID at the first null one.
     */
    private void checkForNull(Object... values) throws TalraTorException {
        for (Object value : values) {
            if (value == null) {
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "EdgeStorageImportTask parameters cannot be null!");
            }
        }
    }
}
