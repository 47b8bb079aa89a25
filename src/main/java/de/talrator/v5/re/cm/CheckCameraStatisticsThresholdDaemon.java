/*
 * Checks camera recording statistics against thresholds held in the DM entity's XML configuration
 * and reports cameras outside them. init stores the Core and the statistics source, creates a
 * one-thread scheduler and applies the settings through notificationSettingsChanged. That method
 * schedules checkStatistics at the configured rate, reschedules it when the rate changes, or
 * cancels it. Each check fetches the statistics, re-reads the configuration and tests every
 * camera. An unavailable camera raises an error. Resolution, codec, frame rate, dropped-frame and
 * packet-loss deviations become one warning per camera, sent as an event plus a logging event with
 * the text.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.shared.RecordingStatistic;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.CameraRecordingStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.ContentStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.TrackStatistic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledFuture;
import java.util.concurrent.TimeUnit;

import javax.xml.parsers.DocumentBuilder;
import javax.xml.parsers.DocumentBuilderFactory;
import javax.xml.parsers.ParserConfigurationException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.w3c.dom.Document;
import org.xml.sax.SAXException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Handles MDB statistics notification limits.
 */
public class CheckCameraStatisticsThresholdDaemon {

	/**
	 * Every message constant below ends with this separator, so concatenated parts stay one per
	 * line.
	 */
	private static final String NL = System.lineSeparator();

    /**
     * Status 0 means recording and -1 is treated as deactivated and skipped; any other value
     * raises an error.
     */
    private static final int CAMERA_RECORDING_STATUS_NO_ERROR = 0;

    /**
     * Element names looked up in the DM configuration. Only the first match is read, and a missing
     * element fails with NullPointerException at item(0).
     */
    private static final String ALARM_FPS_DELTA_TAG = "AlarmRecordingMilliFpsDelta";
    private static final String ALARM_MAX_FRAMES_DROPPED_TAG = "AlarmRecordingMaximumFramesDropped";
    private static final String STANDARD_FPS_DELTA_TAG = "StandardRecordingMilliFpsDelta";
    private static final String STANDARD_MAX_FRAMES_DROPPED_TAG = "StandardRecordingMaximumFramesDropped";
    private static final String THRESHOLDS_ENABLED_TAG = "Enabled";
    private static final String NOTIFICATIONS_TIMERANGE_TAG = "MDBStatisticsNotificationsTimeRange";
    private static final String MAX_PACKET_LOSS_TAG = "MaximumPacketLossMilliPercentage";

    private static final String STANDARD_TRACK_MSG_HEADER = (new StringBuilder()).append("Standard track").append(NL).toString();
    private static final String ALARM_TRACK_MSG_HEADER = (new StringBuilder()).append("Alarm track").append(NL).toString();
    private static final String GENERAL_TRACK_MSG_HEADER = (new StringBuilder()).append("General").append(NL).toString();

    /**
     * Per-deviation lines, tab-indented; the two %s take the expected or limit value and then the
     * actual value.
     */
    private static final String HEIGHT_NOT_VALID_MSG = (new StringBuilder()).append("\tHeight is invalid. Expected height was '%s', but actual height was '%s'.").append(NL).toString();
    private static final String WIDTH_NOT_VALID_MSG = (new StringBuilder()).append("\tWidth is invalid. Expected width was '%s', but actual width was '%s'.").append(NL).toString();
    private static final String CODEC_NOT_VALID_MSG = (new StringBuilder()).append("\tCodec is invalid. Expected codec was '%s', but actual codec was '%s'.").append(NL).toString();
    private static final String FPS_NOT_VALID_MSG = (new StringBuilder()).append("\tFPS values are out of bounds. Expected fps value was '%s', but actual value was '%s'.").append(NL).toString();
    private static final String DROPPED_FRAMES_NOT_VALID_MSG = (new StringBuilder()).append("\tToo many dropped frames. Maximum amount of dropped frames was '%s', but actual amount was '%s'.").append(NL).toString();
    private static final String PACKET_LOSS_NOT_VALID_MSG = (new StringBuilder()).append("\tPacket loss threshold exceeded. Maximum amount of packet loss was '%s' percent, but actual amount was '%s' percent.").append(NL).toString();
    private static final String CAMERA_UNAVAILABLE_ERR_MSG = (new StringBuilder()).append("\tCamera is unavailable!").append(NL).toString();

    private Core core;
    private RecordingStatistic recordingStatistic;
    private final Logger logger;

    /**
     * Range of the current schedule in milliseconds. Long.MIN_VALUE means none, so the first
     * positive range always differs from it and gets scheduled.
     */
    private Long latestNotificationTimeRange = Long.MIN_VALUE;
    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> futureTask;
    /**
     * Created once in init and reused for every reschedule.
     */
    private Runnable scheduledTask;

    public CheckCameraStatisticsThresholdDaemon() {
        this.logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * Must run before any call that schedules, since it creates the scheduler. The result of
     * notificationSettingsChanged is ignored, so valid arguments always yield 0.
     */
    public int init(Core core, RecordingStatistic recordingStatistic) {
        if (core == null || recordingStatistic == null) {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        this.core = core;
        this.recordingStatistic = recordingStatistic;

        scheduledTask = new Runnable() {
            @Override
            public void run() {
                checkStatistics();
            }
        };

        scheduler = Executors.newScheduledThreadPool(1, new NamedThreadFactory("StatisticDaemon"));

        notificationSettingsChanged();
        return 0;
    }

    /**
     * Example: with Enabled true, range 3600000 and nothing scheduled, checks start every hour,
     * and a second call with the same values changes nothing. Enabled true with range 0 takes
     * neither branch. A missing element ends in NullPointerException, which is logged as a
     * warning, and 0 is still returned.
     */
    public int notificationSettingsChanged() {
        Document dmConfiguration;
        try {
            dmConfiguration = getDMConfiguration();

            String thresholdsEnabled = dmConfiguration.getElementsByTagName(THRESHOLDS_ENABLED_TAG).item(0).getTextContent();
            Long notificationTimeRange = Long
                    .parseLong(dmConfiguration.getElementsByTagName(NOTIFICATIONS_TIMERANGE_TAG).item(0).getTextContent());

            // enabled and edited
            if ("true".equals(thresholdsEnabled) && notificationTimeRange > 0L && !latestNotificationTimeRange
                    .equals(notificationTimeRange)) {
                enableAutomaticStatisticsChecking(notificationTimeRange);
            } // disabled
            else if ("false".equals(thresholdsEnabled) || notificationTimeRange < 0) {
                disableAutomaticStatisticsChecking(notificationTimeRange);
            }
        } catch (TalraTorException ex) {
            this.logger.error("Failed to initialize MDB statistics daemon.");
            return SSLConstantsIntf.ERR_SSL_READING_CNFFILE_FAILED;
        } catch (ConfigurationException ex) {
            this.logger.error("Failed to load DM entity id from core for MDB statistics daemon.");
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        } catch (NullPointerException ex) {
                // Fresh installation, cant get stats cuz the full CM configuration is not entered yet.
                this.logger.warn("Failed to load full CameraManagement configuration from DM. Probably fresh installation.");
        }
        return 0;
    }

    /**
     * Runs on the scheduler thread and passes the current range with the request. Every exception
     * is logged, so the fixed-rate schedule keeps running, since a periodic task that throws is
     * not run again.
     */
    protected void checkStatistics() {
        try {
            RspGetCameraRecordingStatistics response = new RspGetCameraRecordingStatistics(0, "".getBytes(
                    StandardCharsets.UTF_8));

            response = this.recordingStatistic.getCameraRecordingStatistics(response, latestNotificationTimeRange);
            CameraRecordingStatistic cameraRecordingStatistic = Basic.unmarshalXML(
                    CameraRecordingStatistic.class, response.getCameraRecordingStatistics());

            // The configuration is fetched again on each run, so threshold edits apply without
            // rescheduling.
            this.checkThresholds(getDMConfiguration(), cameraRecordingStatistic);
        } catch (Exception ex) {
            this.logger.error("Failed to check MDB statistice due to an error. Reason: " + ex.getMessage());
        }
    }

    /**
     * Looks up the DM's own entity by the id from the DM configuration manager and parses its
     * stored configuration. A parse failure yields null, and callers then fail with
     * NullPointerException.
     */
    private Document getDMConfiguration() throws TalraTorException, ConfigurationException {
        long dmId = this.core.getDmCnfMgr().getEntityID();
        Entity entity = this.core.getEntMgrProxy().getEntityByID(dmId, true, 30000L);
        return this.xmlToDocument(entity.getConfiguration());
    }

    /**
     * A NullPointerException for one camera is logged, and the loop moves on to the next camera.
     */
    private void checkThresholds(Document cameraManagementConf, CameraRecordingStatistic statistics) {
        List<ContentStatistic> content = statistics.getContents().getContent();
        for (ContentStatistic contentStatistic : content) {
            try {
                this.checkStatisticsOfSingleCamera(contentStatistic, cameraManagementConf);
            } catch (NullPointerException ex) {
                this.logger.error("Failed to check statistics of camera " + contentStatistic.getCameraName() + ".");
            }
        }
    }

    @SuppressFBWarnings(value = { "FORMAT_STRING_MANIPULATION" }, justification = "All values in the formatted string comes from trusted source in core not directly from user.")
    private void checkStatisticsOfSingleCamera(ContentStatistic cameraStatistic, Document cameraManagementConf) {
        // The comparisons unbox this value, so a null status throws NullPointerException, which
        // checkThresholds handles.
        Integer recordingStatus = cameraStatistic.getStatusOfRecording();

        if (this.isCameraDeactivated(recordingStatus)) {
            return;
        }

        boolean isCameraRecording = recordingStatus.equals(Integer.valueOf(CAMERA_RECORDING_STATUS_NO_ERROR));

        if (!isCameraRecording) {
            this.sendError(this.core, cameraStatistic.getCameraSourceID(), cameraStatistic.getCameraName(),
                    CAMERA_UNAVAILABLE_ERR_MSG);
            return;
        }

        // Packet loss is in milli-percent on both sides. Example: a limit of 500 against a ratio
        // of 1234 fails, and the message shows 0.5 and 1.2.
        Integer maxPacketLoss = Integer
                .parseInt(cameraManagementConf.getElementsByTagName(MAX_PACKET_LOSS_TAG).item(0).getTextContent());

        boolean packetLossValid = cameraStatistic.getPacketLossRatio() <= maxPacketLoss;

        String packetLossMsg = "";

        if (!packetLossValid) {
            packetLossMsg = String.format(PACKET_LOSS_NOT_VALID_MSG, miliToSingleDecimal(maxPacketLoss),
                    miliToSingleDecimal(cameraStatistic.getPacketLossRatio()));
        }

        String alarmTrackMsg = this.checkStatisticsOfSingleTrack(cameraStatistic.getAlarmTrack(), cameraManagementConf,
                ALARM_FPS_DELTA_TAG, ALARM_MAX_FRAMES_DROPPED_TAG);

        String standartTrackMsg = this.checkStatisticsOfSingleTrack(cameraStatistic.getStandardTrack(), cameraManagementConf,
                STANDARD_FPS_DELTA_TAG, STANDARD_MAX_FRAMES_DROPPED_TAG);

        // One warning per camera, sent when either track reported something or packet loss is over
        // the limit.
        if (!alarmTrackMsg.isEmpty() || !standartTrackMsg.isEmpty() || !packetLossValid) {
            this.sendWarning(this.core, cameraStatistic.getCameraSourceID(), cameraStatistic.getCameraName(),
                    getWarningMsg(packetLossMsg, standartTrackMsg, alarmTrackMsg));
        }

    }

    @SuppressFBWarnings(value = { "FORMAT_STRING_MANIPULATION" }, justification = "All values in the formatted string comes from trusted source in core not directly from user.")
    private String checkStatisticsOfSingleTrack(TrackStatistic track, Document cameraManagementConf, String fpsDeltaTag,
            String maxFramesDroppedTag) {

        // Accumulates one line per failed check. A NullPointerException partway returns only the
        // lines built before it.
        String msg = "";

        try {
            boolean widthValid = track.getExpectedWidth().equals(track.getWidth());
            msg = this.concenateStringIf(!widthValid, msg, String.format(WIDTH_NOT_VALID_MSG, track.getExpectedWidth(),
                    track.getWidth()));

            boolean heightValid = track.getExpectedHeight().equals(track.getHeight());
            msg = this.concenateStringIf(!heightValid, msg, String.format(HEIGHT_NOT_VALID_MSG, track.getExpectedHeight(),
                    track.getHeight()));

            // A null expected codec throws here. For display, null and unknown codec values both
            // become Unknown.
            boolean codecValid = track.getExpectedCodec().equals(track.getCodec());

            String expectedCodecName = track.getExpectedCodec() != null && Codec.isExisting(track.getExpectedCodec())
                    ? Codec.valueOf(track.getExpectedCodec()).name()
                    : "Unknown";

            String actualCodecName = track.getCodec() != null && Codec.isExisting(track.getCodec())
                    ? Codec.valueOf(track.getCodec()).name()
                    : "Unknown";

            msg = this.concenateStringIf(!codecValid, msg,
                    String.format(CODEC_NOT_VALID_MSG, expectedCodecName, actualCodecName));

            Integer aRecFpsDelta = Integer
                    .parseInt(cameraManagementConf.getElementsByTagName(fpsDeltaTag).item(0).getTextContent());

            // Frame rates are in milli-fps. Example: expected 25000, actual 23500 and a delta
            // limit of 1000 give a difference of 1500, which exceeds the limit, so the line shows
            // 25.0 and 23.5.
            boolean fpsDeltaValid = Math.abs(track.getExpectedVideoFramerate() - track.getVideoFramerate()) <= aRecFpsDelta;
            msg = this.concenateStringIf(!fpsDeltaValid, msg, String.format(FPS_NOT_VALID_MSG,
                    miliToSingleDecimal(track.getExpectedVideoFramerate()), miliToSingleDecimal(track.getVideoFramerate())));

            Integer aRecMaxFramesDrop = Integer
                    .parseInt(cameraManagementConf.getElementsByTagName(maxFramesDroppedTag).item(0).getTextContent());

            // A count equal to the limit still passes.
            boolean droppedFramesValid = track.getAmountOfDroppedFrames() <= aRecMaxFramesDrop;
            msg = this.concenateStringIf(!droppedFramesValid, msg,
                    String.format(DROPPED_FRAMES_NOT_VALID_MSG, aRecMaxFramesDrop, track.getAmountOfDroppedFrames()));
        } catch (NullPointerException ex) {
            this.logger.error("Error when reading DM or camera statistics!" + ex);
        }

        return msg;

    }

    /**
     * Sections appear in the order general, standard, alarm, and empty ones are left out.
     */
    private String getWarningMsg(String packetLossMsg, String standartTrackMsg, String alarmTrackMsg) {
        StringBuilder sb = new StringBuilder();
        sb.append(createWarningMsg(GENERAL_TRACK_MSG_HEADER, packetLossMsg));
        sb.append(createWarningMsg(STANDARD_TRACK_MSG_HEADER, standartTrackMsg));
        sb.append(createWarningMsg(ALARM_TRACK_MSG_HEADER, alarmTrackMsg));

        return sb.toString();
    }

    /**
     * Puts a blank line before the header. Because the header already ends with a separator,
     * another blank line sits between header and results.
     */
    private String createWarningMsg(String header, String results) {
        if (results.isEmpty()) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        sb.append(NL);
        sb.append(header);
        sb.append(NL);
        sb.append(results);
        return sb.toString();
    }

    /**
     * Cancels the old task with interruption before scheduling, and the first run comes after one
     * full period. The log converts to minutes by truncation, so 90000 ms shows as 1 minute.
     */
    protected void enableAutomaticStatisticsChecking(long notificationTimeRange) {
        this.latestNotificationTimeRange = notificationTimeRange;
        if (this.futureTask != null) {
            this.futureTask.cancel(true);
        }
        this.futureTask = this.scheduler.scheduleAtFixedRate(this.scheduledTask, notificationTimeRange, notificationTimeRange,
                TimeUnit.MILLISECONDS);

        this.logger.info((new StringBuilder())
                .append("MDB Statistics automatic checks scheduled at rate of ")
                .append(
                        TimeUnit.MINUTES.convert(notificationTimeRange, TimeUnit.MILLISECONDS))
                .append(" minutes.")
                .toString());
    }

    /**
     * Resets the recorded range even when nothing was scheduled, so the next positive range always
     * schedules again.
     */
    protected void disableAutomaticStatisticsChecking(long notificationTimeRange) {
        this.latestNotificationTimeRange = Long.MIN_VALUE;
        if (this.futureTask != null) {
            this.futureTask.cancel(true);
            this.futureTask = null;
            // Logged only when a task was actually cancelled.
            this.logger.info("MDB Statistics automatic checks disabled.");
        }
    }

    private boolean isCameraDeactivated(Integer recordingStatus) {
        // The comparison unboxes, so a null status throws NullPointerException.
        return recordingStatus == -1;
    }


    private Document xmlToDocument(byte[] xml) {
        Document document = null;
        try {
            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Protect against XML external entity attacks
            dbf.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);
            DocumentBuilder db = dbf.newDocumentBuilder();
            // Any parse error is logged and null is returned.
            document = db.parse(new ByteArrayInputStream(xml));
        } catch (UnsupportedEncodingException ex) {
            this.logger.error("Wrong encoding xml configuration from dm.");
        } catch (IOException | ParserConfigurationException | SAXException ex) {
            this.logger.error("Error when converting mdb xml byte array to document object.", ex);
        }
        return document;
    }

    /**
     * Returns msg unchanged when condition is false; the caller formats the appended text either
     * way.
     */
    private String concenateStringIf(boolean condition, String msg, String add) {
        if (condition) {
            msg += add;
        }
        return msg;
    }

    /**
     * The camera name is used as the subject and the collected text as the body.
     */
    protected void sendError(Core core, Long cameraId, String emailSubject, String emailBody) {
        this.sendEvent(core, cameraId, EventType.MDB_EVENTTYPE_STATISTICS_ERROR_STATUS, emailSubject, emailBody);
    }

    protected void sendWarning(Core core, Long cameraId, String emailSubject, String emailBody) {
        this.sendEvent(core, cameraId, EventType.MDB_EVENTTYPE_STATISTICS_LIMITED_STATUS, emailSubject, emailBody);
    }

    private void sendEvent(Core core, Long cameraId, EventType event, String emailSubject,
            String emailBody) {
        try {
            // The event carries no payload. A ConfigurationException from the entity id only skips
            // this event; the logging event below is still sent.
            core.sendEvent(event, core.getDmCnfMgr().getEntityID(), cameraId, null);
        } catch (ConfigurationException ex) {
            this.logger.error("Failed to send message to core. " + ex);
        }

        core.sendLoggingEvent(event, cameraId, SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, emailSubject, emailBody);
    }

    public void shutdown() {
        if (this.scheduler != null) {
            // Plain shutdown. Under the default ScheduledThreadPoolExecutor policy the periodic
            // task does not run again, and a check already in progress completes.
            this.scheduler.shutdown();
        }
    }

    /**
     * @param miliValue
     *        Value to be converted. 1 milipercent is 0.001 percent and 1 millifps is 0.001 frames.
     * @return the value divided by 1000, rounded to one decimal place
     */
    protected double miliToSingleDecimal(long miliValue) {
        // Example: 12345 / 100.0 = 123.45, rint gives 123.0, and dividing by 10 gives 12.3. rint
        // rounds halves to the even neighbour, so both 150 and 250 give 0.2.
        double singleDecimal = miliValue / 100.0;
        return Math.rint(singleDecimal) / 10;
    }
}
