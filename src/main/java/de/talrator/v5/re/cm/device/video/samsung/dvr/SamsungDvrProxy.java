/*
 * Adapts a Samsung recorder channel to the DvrProxy archive interface. init registers the proxy as
 * a listener on its own SamsungDvrConnection. deliverData then turns each delivered media frame
 * into a ContentFrame and appends it to frameQueue. The readers clear that queue, start playback
 * at the wanted time, wait, and then take what arrived before pausing the stream.
 * getRecordingInformation scans the last seven days of recordings and caches the packed result in
 * the old* fields.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr;

import de.talrator.v5.re.cm.device.shared.DvrProxy;
import de.talrator.v5.re.cm.device.shared.videosource.RTPHeader;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.DatabaseProxyListener;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.re.shared.srpc.ReqReadMultipleFrames;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class SamsungDvrProxy extends DvrProxy implements SamsungDvrConnectionListener {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrProxy";
    private Logger logger = null;
    // Connection zum Recorder
    private final SamsungDvrConnection samsungDvrConnection = new SamsungDvrConnection();
    /**
     * Frames pushed by deliverData and drained by readMultipleFrames and readFrame; every read and
     * change happens inside synchronized (SYNC_OBJ).
     */
    private final ArrayList<ContentFrame> frameQueue = new ArrayList<>();
    private final Object SYNC_OBJ = new Object();
    // Waehrend eines Archivabspiels wird die TimeStamp des gesuchten Frames zwischengespeichert
    private Long timestampOfRequest;
    // Zeit der Anforderung, daraus werden die Zeitstempel der eintreffenden Archivframes berechnet
    private long timeOfRequest;
    // Waehrend eines playback wird der Wert hier gespeichert
    private int bandwidthInKbps = 2000;
    /**
     * Cache of the last packed getRecordingInformation answer: its start timestamp, its bytes, and
     * the mark from which the cache windows are timed.
     */
    private long oldTimeStamp;
    private byte[] oldTimeRangeList;
    private long timeStampOfLastRecordingInfos;
    // die VideoQuelle im Recorder, der die URL  rtsp://<hostname>:port/live.006  auswaehlt
    private int videoSourceNumber;

    public SamsungDvrProxy() {
        super();
        logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * With a null listener nothing is set up and 0 is returned. Otherwise the connection is
     * initialised before the proxy registers itself, so that frames can reach deliverData. A
     * non-zero registration code is returned unchanged.
     */
    @Override
    public final int init(DatabaseProxyListener databaseProxyListener, String host, int port, long entityId) {
        setRunFinished(CLASS_NAME, false);
        if (databaseProxyListener != null) {
            DatabaseProxyInformation databaseProxyInformation = databaseProxyListener.getDatabaseProxyInformation();
            bandwidthInKbps = 2000;
            videoSourceNumber = databaseProxyInformation.getVideoSourceNumber();
            samsungDvrConnection.init(true, databaseProxyInformation, null);
            int errorCode = samsungDvrConnection.addSamsungDvrConnectionListener(this);
            if (errorCode != 0) {
                return errorCode;
            }
        }
        return 0;
    }

    @Override
    public int shutdown() {
        if (samsungDvrConnection != null) {
            samsungDvrConnection.shutdown();
        }
        return 0;
    }

    @Override
    public boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    /**
     * The cache is reused only when the call lands within 500 ms of 15, 30, 45 or 60 s after the
     * mark, and under 60000 ms. With the mark at T, a call at T+15200 reuses the cache. A call at
     * T+20000 asks the recorder again without moving the mark. A call at T+61000 asks again and
     * moves the mark. The mark starts at 0, so the first call always asks.
     */
    @Override
    public int getRecordingInformation(ReqGetRecordingInfos req, List<RspGetRecordingInfos> vResult) {
        try {
            // Abfrage, ob das holen der Archivzeiten wiederholt wird.
            boolean refreshRequested = true;
            long intervall = System.currentTimeMillis() - timeStampOfLastRecordingInfos;
            if (intervall > 14500 && intervall < 15500
                    || intervall > 29500 && intervall < 30500
                    || intervall > 44500 && intervall < 45500
                    || intervall > 59500 && intervall < 60500
            ) {
                refreshRequested = false;
            }
            if (intervall < 60000 && oldTimeRangeList != null && !refreshRequested) {
                vResult.add(new RspGetRecordingInfos(oldTimeStamp, oldTimeRangeList));
                return 0;
            }
            // The mark moves when a window was hit but no cache existed, or when more than 60000
            // ms have passed.
            if (!refreshRequested || intervall > 60000) {
                timeStampOfLastRecordingInfos = System.currentTimeMillis();
            }
            TimeRangeList timeRangeList = new TimeRangeList();
            // Archiv der letzten 7 Tage durchsuchen
            long milliSecondsForOneDay = 1000 * 60 * 60 * 24;
            long currentTime = System.currentTimeMillis();
            final SimpleDateFormat fromSimpleDateFormat = new SimpleDateFormat("yyyyMMdd'T000000Z'");
            final SimpleDateFormat toSimpleDateFormat = new SimpleDateFormat("yyyyMMdd'T235959Z'");
            // Days 0 to 6 cover today and the six days before, each asked as one whole calendar
            // day in the default time zone; a null answer for a day is skipped.
            for (long i = 0; i < 7; i++) {
                Date date = new Date(currentTime - milliSecondsForOneDay * i);
                TimeRangeList trl = samsungDvrConnection.getRecordingInformation(new int[]{videoSourceNumber}, 16, fromSimpleDateFormat.format(date), toSimpleDateFormat.format(date));
                if (trl != null) {
                    timeRangeList.addAll(trl);
                }
            }
            // After sorting, every timestamp is rebased on the first entry's, which is sent
            // separately. Sorted starts of 1000 and 4000 become 0 and 3000, with 1000 as the
            // start.
            if (timeRangeList.size() > 0) {
                Collections.sort(timeRangeList);
                timeRangeList.removeDuplicates();
                long startTimeStamp = timeRangeList.get(0).getTimestamp();
                for (TimeRangeInfo timeRangeInfo : timeRangeList) {
                    timeRangeInfo.setTimestamp(timeRangeInfo.getTimestamp() - startTimeStamp);
                }

                ByteArrayOutputStream baos = new ByteArrayOutputStream();
                for (TimeRangeInfo timeRangeInfo : timeRangeList) {
                    baos.write(timeRangeInfo.serialize());
                }
                vResult.add(new RspGetRecordingInfos(startTimeStamp, baos.toByteArray()));
                oldTimeStamp = startTimeStamp;
                oldTimeRangeList = baos.toByteArray();
                return 0;
            }
            // When the recorder reports no ranges, the last packed answer is sent again, if there
            // is one.
            if (oldTimeRangeList != null) {
                vResult.add(new RspGetRecordingInfos(oldTimeStamp, oldTimeRangeList));
                return 0;
            }
            return ERR_SSL_TIMEOUT;      // NO_DATA_AVAILABLE=-20008

        } catch (TalraTorException | IOException exception) {
            // On failure nothing may have been added to vResult, so NO_DATA_AVAILABLE is returned.
            logger.info("Error while trying to get RecordingInformation", exception);
            return ERR_SSL_TIMEOUT;      // NO_DATA_AVAILABLE=-20008
        }
    }

    /**
     * Stores the requested start and the wall-clock time for deliverData, opens the stream if
     * needed, and plays from the start. It then sleeps and returns everything queued in arrival
     * order, pausing the stream and emptying the queue. Null comes back if nothing arrived or the
     * sleep was interrupted.
     */
    @Override
    public ContentFrame[] readMultipleFrames(ReqReadMultipleFrames rrmf) throws TalraTorException {
        int errorCode = 0;
        boolean playBackwards = false;
        timestampOfRequest = rrmf.getFrom();
        timeOfRequest = System.currentTimeMillis();
        // The flag only picks the wait: 10 s for a negative speed or a span of exactly 10000 ms, 5
        // s otherwise.
        if (rrmf.getPlaybackSpeed() < 0 || rrmf.getTill() - rrmf.getFrom() == 10000) {
            playBackwards = true;
        }
        int waitingInterval = (playBackwards) ? 10000 : 5000;
        if (samsungDvrConnection != null) {
            try {
                if (!samsungDvrConnection.isDvrConnectionReady()) {
                    errorCode = samsungDvrConnection.prepareStream();
                    if (errorCode != 0) {
                        throw new TalraTorException(errorCode, "Error while preparing stream");
                    }
                }
                // Clearing before playStream keeps frames of an earlier stream out of this answer.
                synchronized (SYNC_OBJ) {
                    if (!frameQueue.isEmpty()) {
                        frameQueue.clear();
                    }
                }
                samsungDvrConnection.playStream(timestampOfRequest, false, 1, bandwidthInKbps);
                Thread.sleep(waitingInterval);
                synchronized (SYNC_OBJ) {
                    if (frameQueue.isEmpty()) {
                        return null;
                    }
                    ContentFrame[] cf = new ContentFrame[0];
                    samsungDvrConnection.pauseStreaming();
                    ContentFrame[] result = frameQueue.toArray(cf);
                    frameQueue.clear();
                    return result;
                }
            } catch (InterruptedException ex) {
                logger.error("Exception while waiting for video stream: " + ex, ex);
                return null;
            }
        } else {
            logger.error("Samsung DVR Connection does not exist ");
            return null;
        }
    }

    /**
     * Targets one second after the given timestamp, playing forwards.
     */
    @Override
    public int readNextFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId, List result) {
        return readFrame(timestamp + 1000, result, false);
    }

    /**
     * Targets one second before the given timestamp, playing backwards.
     */
    @Override
    public int readPreviousFrame(Integer mediatype, Integer track, Long timestamp, Integer transactionId, List result) {
        return readFrame(timestamp - 1000, result, true);
    }

    /**
     * Polls every 10 ms for up to 5 s for a frame of media type 33, stopping early on shutdown.
     * Frames of other types are left in the queue until one is found. An interrupted sleep ends
     * the polling and restores the interrupt flag.
     */
    private int readFrame(Long timestamp, List result, boolean playBackwards) {
        // timeOfRequest is not reset here; the returned frame is restamped with this target
        // anyway.
        timestampOfRequest = timestamp;
        if (samsungDvrConnection != null) {
            if (!samsungDvrConnection.isDvrConnectionReady()) {
                samsungDvrConnection.prepareStream();
            }
            synchronized (SYNC_OBJ) {
                if (frameQueue != null && !frameQueue.isEmpty()) {
                    frameQueue.clear();
                }
            }

            samsungDvrConnection.playStream(timestamp, playBackwards, 0, bandwidthInKbps);
            long time = System.currentTimeMillis();
            // Each pass scans the queue under the lock but sleeps outside it, so deliverData can
            // keep adding frames.
            while (!isShutdown() && System.currentTimeMillis() - time < 5000) {
                synchronized (SYNC_OBJ) {
                    Iterator iterator = frameQueue.iterator();
                    while (iterator.hasNext()) {
                        ContentFrame cf = (ContentFrame) iterator.next();
                        // The first type-33 frame gets the target as start and end and goes to
                        // index 2 after two nulls; any existing entries shift behind them. The
                        // stream is then paused through pauseStreamDCP, whose error code replaces
                        // 0.
                        if (cf.getMediatype() == 33) {
                            cf.setStartTimestamp(timestampOfRequest);
                            cf.setEndTimestamp(timestampOfRequest);
                            result.add(0, null);
                            result.add(1, null);
                            result.add(2, cf);
                            frameQueue.clear();
                            try {
                                samsungDvrConnection.pauseStreamDCP();
                            } catch (final TalraTorException ex) {
                                logger.error(ex, ex);
                                return ex.getErrorCode();
                            }
                            return 0;
                        }
                    }
                }
                try {
                    Thread.sleep(10);
                } catch (InterruptedException ex) {
                    Thread.currentThread().interrupt();
                    break;
                }
            }
            logger.warn("No frame found");
        } else {
            logger.error("Samsung DVR Connection does not exist ");
        }
        // Reached when no type-33 frame turned up before timeout, shutdown or interrupt.
        return ERR_SSL_TIMEOUT;      // NO_DATA_AVAILABLE=-20008

    }

    /**
     * Archive frames are stamped as the requested start plus the time since timeOfRequest. A start
     * of 1,000,000 and a frame 250 ms after the request give 1,000,250. Live frames get the
     * current time.
     */
    @Override
    public void deliverData(int mediaType, MediaFrame data, boolean isArchivePlayback, RTPHeader rtpHeader) {
        long frameTimeStamp = System.currentTimeMillis();
        if (isArchivePlayback) {
            frameTimeStamp = timestampOfRequest + (System.currentTimeMillis() - timeOfRequest);
        }
        ContentFrame cf = new ContentFrame(mediaType, 0, frameTimeStamp, frameTimeStamp, data.getData());
        synchronized (SYNC_OBJ) {
            frameQueue.add(cf);
        }
    }

    /**
     * Only shutdown is checked, not the connection state.
     */
    @Override
    public boolean isReady() {
        boolean bReady = true;
        bReady = bReady && !isShutdown();
        return bReady;
    }

    @Override
    public int getCameraRecordingStatistics(final RspGetCameraRecordingStatistics result, final long granularity) {
        throw new UnsupportedOperationException("Not supported yet.");
    }
}
