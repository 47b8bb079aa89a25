/*
 * Periodically fetches camera recording statistics and compares each camera's measured values with
 * thresholds read from the device manager entity's XML configuration. A camera that is not
 * recording raises an error event, and a camera that exceeds thresholds raises a warning event
 * listing every breach. init must run first: it stores the collaborators, creates a single-thread
 * scheduler and reads the settings, which decide whether a fixed-rate task is scheduled.
 * notificationSettingsChanged re-reads those settings to start, reschedule or stop the task.
 * latestNotificationTimeRange holds the active period, which both the scheduling and the
 * statistics query use.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.shared.RecordingStatistic;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.CameraRecordingStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.ContentStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.TrackStatistic;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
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
 * StatisticDaemon is responsible for continuous checking of statistics of camera recording
 * streams (MDB statistics values) and sending notifications to administrator(WebGUI, email)
 *
 *
 */
public class StatisticDaemon {

    private static final String NL = System.lineSeparator();

    /**
     * Status 0 means the camera is recording, -1 is treated as deactivated, and any other value as
     * unavailable.
     */
    private static final int CAMERA_RECORDING_STATUS_NO_ERROR = 0;

    private static final String ALARM_FPS_DELTA_TAG = "AlarmRecordingMilliFpsDelta";
    private static final String ALARM_MAX_FRAMES_DROPPED_TAG = "AlarmRecordingMaximumFramesDropped";

    private static final String STANDARD_FPS_DELTA_TAG = "StandardRecordingMilliFpsDelta";
    private static final String STANDARD_MAX_FRAMES_DROPPED_TAG = "StandardRecordingMaximumFramesDropped";

    /**
     * Tag names are looked up anywhere in the configuration document, and only the first matching
     * element is read.
     */
    private static final String THRESHOLDS_ENABLED_TAG = "Enabled";
    private static final String NOTIFICATIONS_TIMERANGE_TAG = "MDBStatisticsNotificationsTimeRange";
    /**
     * Packet loss and fps thresholds are in thousandths, so a value of 5000 here is reported as
     * 5.0 percent.
     */
    private static final String MAX_PACKET_LOSS_TAG = "MaximumPacketLossMilliPercentage";

    private static final String STANDARD_TRACK_MSG_HEADER = "Standard track" + NL;
    private static final String ALARM_TRACK_MSG_HEADER = "Alarm track" + NL;
    private static final String GENERAL_TRACK_MSG_HEADER = "General" + NL;

    private static final String HEIGHT_NOT_VALID_MSG = "\tHeight is invalid. Expected height was '%s', but actual height was '%s'." + NL;
    private static final String WIDTH_NOT_VALID_MSG = "\tWidth is invalid. Expected width was '%s', but actual width was '%s'." + NL;
    private static final String CODEC_NOT_VALID_MSG = "\tCodec is invalid. Expected codec was '%s', but actual codec was '%s'." + NL;
    private static final String FPS_NOT_VALID_MSG = "\tFPS values are out of bounds. Expected fps value was '%s', but actual value was '%s'." + NL;
    private static final String DROPPED_FRAMES_NOT_VALID_MSG = "\tToo many dropped frames. Maximum amount of dropped frames was '%s', but actual amount was '%s'." + NL;
    private static final String PACKET_LOSS_NOT_VALID_MSG = "\tPacket loss threshold exceeded. Maximum amount of packet loss was '%s' percent, but actual amount was '%s' percent." + NL;
    private static final String CAMERA_UNAVAILABLE_ERR_MSG = "\tCamera is unavailable!" + NL;

    private Core core;
    private RecordingStatistic recordingStatistic;
    private final Logger logger;

    /**
     * Long.MIN_VALUE marks checking as disabled. Any other value is the period in milliseconds of
     * the active schedule, and it is also passed as the time range of each statistics query.
     */
    private Long latestNotificationTimeRange = Long.MIN_VALUE;

    private ScheduledExecutorService scheduler;
    private ScheduledFuture<?> futureTask;
    private Runnable scheduledTask;

    public StatisticDaemon() {
        this.logger = LogManager.getLogger(this.getClass().getName());
    }

    public int init(Core core, RecordingStatistic recordingStatistic) {
        if (core == null || recordingStatistic == null) {
            // Nothing is stored or scheduled when either argument is null.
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

        // A single thread suffices because enabling cancels any previous task before scheduling
        // the next, so at most one periodic task is active.
        scheduler = Executors
                .newScheduledThreadPool(1, new NamedThreadFactory("StatisticDaemon"));
        // Its return code is ignored here, so init reports 0 even when the settings could not be
        // read.
        notificationSettingsChanged();

        return 0;
    }

    public int notificationSettingsChanged() {
        try {
            Document dmConfigurationXml = getDMConfiguration();

            // A missing tag or a null document makes this chain throw NullPointerException, which
            // the last catch below handles.
            String thresholdsEnabled = dmConfigurationXml.getElementsByTagName(THRESHOLDS_ENABLED_TAG).item(0).getTextContent();

            Long notificationTimeRange = Long
                    .parseLong(dmConfigurationXml.getElementsByTagName(NOTIFICATIONS_TIMERANGE_TAG).item(0).getTextContent());

            // When checking is enabled with a positive period, it is rescheduled only if the
            // period differs from the active one, so saving unchanged settings keeps the running
            // schedule. A value of false or a negative period stops checking. Enabled with a
            // period of exactly 0 changes nothing.
            if ("true".equals(thresholdsEnabled) && notificationTimeRange > 0 && !latestNotificationTimeRange.equals(notificationTimeRange)) {
                enableAutomaticStatisticsChecking(notificationTimeRange);
            } else if ("false".equals(thresholdsEnabled) || notificationTimeRange < 0) {
                disableAutomaticStatisticsChecking(notificationTimeRange);
            }

        } catch (TalraTorException ex) {
            logger.error("Failed to initialize MDB statistics daemon.");
            return SSLConstantsIntf.ERR_SSL_READING_CNFFILE_FAILED;
        } catch (ConfigurationException ex) {
            logger.error("Failed to load DM entity id from core for MDB statistics daemon.");
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        } catch (NullPointerException ex) {
            // This case is treated as missing configuration, and the method still returns 0.
            logger.warn("Failed to load full CameraManagement configuration from DM. Probably fresh installation.");
        }

        return 0;
    }

    protected void checkStatistics() {
        try {
            // The response starts empty and is filled by recordingStatistic, which receives the
            // active period as its time range.
            RspGetCameraRecordingStatistics rspGetCameraRecordingStatistics = new RspGetCameraRecordingStatistics(0,
                    "".getBytes(StandardCharsets.UTF_8));

            rspGetCameraRecordingStatistics = recordingStatistic.getCameraRecordingStatistics(rspGetCameraRecordingStatistics,
                    latestNotificationTimeRange);

            CameraRecordingStatistic cameraRecordingStatistic = Basic.unmarshalXML(CameraRecordingStatistic.class,
                    rspGetCameraRecordingStatistics.getCameraRecordingStatistics());

            // The configuration is fetched again on every run, so threshold changes apply at the
            // next check without rescheduling.
            checkThresholds(getDMConfiguration(), cameraRecordingStatistic);

        } catch (Exception ex) {
            // Catching everything keeps the periodic task alive, since a scheduled executor
            // suppresses all later runs of a task that throws.
            logger.error("Failed to check MDB statistice due to an error. Reason: " + ex.getMessage());
        }
    }

    private Document getDMConfiguration() throws TalraTorException, ConfigurationException {
        long dmId = core.getDmCnfMgr().getEntityID();
        Entity dmEntity = core.getEntMgrProxy().getEntityByID(dmId, true, 30_000L);
        // A parse failure yields a null document, which surfaces later as a NullPointerException
        // in the per-camera threshold lookups.
        return xmlToDocument(dmEntity.getConfiguration());
    }

    private void checkThresholds(Document cameraManagementConf, CameraRecordingStatistic statistics) {
        List<ContentStatistic> content = statistics.getContents().getContent();

        // A NullPointerException for one camera is logged and the loop moves on, so one incomplete
        // entry does not stop the checks of the others.
        for (ContentStatistic contentStatistic : content) {
            try {
                checkStatisticsOfSingleCamera(contentStatistic, cameraManagementConf);
            } catch (NullPointerException ex) {
                logger.error("Failed to check statistics of camera " + contentStatistic.getCameraName() + ".");
            }
        }
    }

    @SuppressFBWarnings(value = "FORMAT_STRING_MANIPULATION", justification = "All values in the formatted string comes from trusted source in core not directly from user.")
    private void checkStatisticsOfSingleCamera(ContentStatistic cameraStatistic, Document cameraManagementConf) {
        Integer recordingStatus = cameraStatistic.getStatusOfRecording();

        if (isCameraDeactivated(recordingStatus)) {
            // camera is deactivated - stop monitoring
            return;
        }

        boolean isCameraRecording = recordingStatus.equals(CAMERA_RECORDING_STATUS_NO_ERROR); // 0 -> means camera is recording

        // A camera that is not recording gets only the error event, and its thresholds are not
        // checked.
        if (!isCameraRecording) {
            sendError(this.core, cameraStatistic.getCameraSourceID(), cameraStatistic.getCameraName(), CAMERA_UNAVAILABLE_ERR_MSG);
            return;
        }

        Integer maxPacketLoss = Integer.parseInt(cameraManagementConf.getElementsByTagName(MAX_PACKET_LOSS_TAG).item(0).getTextContent());
        // Example: a limit of 5000 and a ratio of 5300 fail the check, and the message reports 5.0
        // against 5.3 percent.
        boolean packetLossValid = cameraStatistic.getPacketLossRatio() <= maxPacketLoss;

        String packetLossMsg = "";

        if (!packetLossValid) {
            packetLossMsg = String.format(PACKET_LOSS_NOT_VALID_MSG, miliToSingleDecimal(maxPacketLoss),
                    miliToSingleDecimal(cameraStatistic.getPacketLossRatio()));
        }

        String alarmTrackMsg = checkStatisticsOfSingleTrack(cameraStatistic.getAlarmTrack(), cameraManagementConf, ALARM_FPS_DELTA_TAG,
                ALARM_MAX_FRAMES_DROPPED_TAG);
        String standartTrackMsg = checkStatisticsOfSingleTrack(cameraStatistic.getStandardTrack(), cameraManagementConf, STANDARD_FPS_DELTA_TAG,
                STANDARD_MAX_FRAMES_DROPPED_TAG);

        // The camera name becomes the event subject, and the combined section text becomes the
        // body.
        if (!alarmTrackMsg.isEmpty() || !standartTrackMsg.isEmpty() || !packetLossValid) {
            sendWarning(this.core, cameraStatistic.getCameraSourceID(), cameraStatistic.getCameraName(),
                    getWarningMsg(packetLossMsg, standartTrackMsg, alarmTrackMsg));
        }
    }

    @SuppressFBWarnings(value = "FORMAT_STRING_MANIPULATION", justification = "All values in the formatted string comes from trusted source in core not directly from user.")
    private String checkStatisticsOfSingleTrack(TrackStatistic track, Document cameraManagementConf, String fpsDeltaTag,
                                                String maxFramesDroppedTag) {
        String msg = "";

        try {
            // Each failed check appends one tab-indented line, so several failures build up into
            // one message. A NullPointerException partway through keeps the lines gathered so far
            // and skips the remaining checks.
            boolean widthValid = track.getExpectedWidth().equals(track.getWidth());
            msg = concenateStringIf(!widthValid, msg, String.format(WIDTH_NOT_VALID_MSG, track.getExpectedWidth(), track.getWidth()));

            boolean heightValid = track.getExpectedHeight().equals(track.getHeight());
            msg = concenateStringIf(!heightValid, msg, String.format(HEIGHT_NOT_VALID_MSG, track.getExpectedHeight(), track.getHeight()));

            boolean codecValid = track.getExpectedCodec().equals(track.getCodec());

            // Codec codes that are null or unknown to Codec print as Unknown, while the validity
            // test above still compares the raw values.
            String expectedCodecName = track.getExpectedCodec() != null && Codec.isExisting(track.getExpectedCodec()) ? Codec.valueOf(track.getExpectedCodec()).name() : "Unknown";
            String actualCodecName = track.getCodec() != null && Codec.isExisting(track.getCodec()) ? Codec.valueOf(track.getCodec()).name() : "Unknown";

            msg = concenateStringIf(!codecValid, msg, String.format(CODEC_NOT_VALID_MSG, expectedCodecName, actualCodecName));

            Integer aRecFpsDelta = Integer
                    .parseInt(cameraManagementConf.getElementsByTagName(fpsDeltaTag).item(0).getTextContent());
            // Example: expected 25000, actual 23500 and an allowed delta of 1000 give a difference
            // of 1500, so the message reports 25.0 against 23.5. The absolute value makes
            // framerates that are too high and too low fail alike.
            boolean fpsDeltaValid = Math.abs(track.getExpectedVideoFramerate() - track.getVideoFramerate()) <= aRecFpsDelta;

            msg = concenateStringIf(!fpsDeltaValid, msg, String.format(FPS_NOT_VALID_MSG,
                    miliToSingleDecimal(track.getExpectedVideoFramerate()), miliToSingleDecimal(track.getVideoFramerate())));

            Integer aRecMaxFramesDrop = Integer
                    .parseInt(cameraManagementConf.getElementsByTagName(maxFramesDroppedTag).item(0).getTextContent());
            // An amount equal to the limit still passes.
            boolean droppedFramesValid = track.getAmountOfDroppedFrames() <= aRecMaxFramesDrop;

            msg = concenateStringIf(!droppedFramesValid, msg, String.format(DROPPED_FRAMES_NOT_VALID_MSG,
                    aRecMaxFramesDrop, track.getAmountOfDroppedFrames()));
        } catch (NullPointerException ex) {
            logger.error("Error when reading DM or camera statistics!" + ex);
        }

        return msg;
    }

    private String getWarningMsg(String packetLossMsg, String standartTrackMsg, String alarmTrackMsg) {
        StringBuilder sb = new StringBuilder();

        // Sections always appear in the order general, standard, alarm, and an empty section is
        // left out entirely.
        sb.append(createWarningMsg(GENERAL_TRACK_MSG_HEADER, packetLossMsg));
        sb.append(createWarningMsg(STANDARD_TRACK_MSG_HEADER, standartTrackMsg));
        sb.append(createWarningMsg(ALARM_TRACK_MSG_HEADER, alarmTrackMsg));

        return sb.toString();
    }

    private String createWarningMsg(String header, String results) {

        if (results.isEmpty()) {
            return "";
        }

        StringBuilder sb = new StringBuilder();
        // The output is a line break, the header line (the header already ends in a line
        // separator), an empty line, and then the indented entries.
        sb.append(NL);

        sb.append(header);
        sb.append(NL);

        sb.append(results);

        return sb.toString();
    }

    protected void enableAutomaticStatisticsChecking(long notificationTimeRange) {

        latestNotificationTimeRange = notificationTimeRange;
        if (futureTask != null) {
            // cancel(true) may interrupt a check that is already running before the new schedule
            // replaces it.
            futureTask.cancel(true);
        }

        // The first check runs one full period after scheduling, not immediately.
        futureTask = scheduler.scheduleAtFixedRate(scheduledTask, notificationTimeRange, notificationTimeRange,
                TimeUnit.MILLISECONDS);
        // The minute conversion truncates, so a period of 90000 ms is logged as 1 minute.
        logger.info("MDB Statistics automatic checks scheduled at rate of "
                + TimeUnit.MINUTES.convert(notificationTimeRange, TimeUnit.MILLISECONDS) + " minutes.");
    }

    protected void disableAutomaticStatisticsChecking(long notificationTimeRange) {
        // Resetting the sentinel lets a later enable with the same period schedule again, instead
        // of being skipped as unchanged.
        latestNotificationTimeRange = Long.MIN_VALUE;
        if (futureTask != null) {
            futureTask.cancel(true);
            futureTask = null;
            logger.info("MDB Statistics automatic checks disabled.");
        }
    }

    private boolean isCameraDeactivated(Integer recordingStatus) {
        // Unboxing throws NullPointerException when the status is null, and checkThresholds
        // catches it for that camera.
        return recordingStatus == -1;
    }

    private Document xmlToDocument(byte[] xml) {
        Document document = null;
        try {

            DocumentBuilderFactory dbf = DocumentBuilderFactory.newInstance();
            // Secure processing limits parser resources, and any document with a DOCTYPE
            // declaration is rejected with a SAXException, which leads to the null return below.
            dbf.setFeature("http://javax.xml.XMLConstants/feature/secure-processing", true);
            dbf.setFeature("http://apache.org/xml/features/disallow-doctype-decl", true);

            DocumentBuilder db = dbf.newDocumentBuilder();
            document = db.parse(new ByteArrayInputStream(xml));
        } catch (UnsupportedEncodingException ex) {
            logger.error("Wrong encoding xml configuration from dm.");
        } catch (IOException | ParserConfigurationException | SAXException ex) {
            logger.error("Error when converting mdb xml byte array to document object.", ex);
        }

        return document;
    }

    private String concenateStringIf(boolean condition, String msg, String add) {
        if (condition) {
            msg = msg + add;
        }

        return msg;
    }

    protected void sendError(Core core, Long cameraId, String emailSubject, String emailBody) {
        sendEvent(core, cameraId, EventType.MDB_EVENTTYPE_STATISTICS_ERROR_STATUS, emailSubject, emailBody);
    }

    protected void sendWarning(Core core, Long cameraId, String emailSubject, String emailBody) {
        sendEvent(core, cameraId, EventType.MDB_EVENTTYPE_STATISTICS_LIMITED_STATUS, emailSubject, emailBody);
    }

    private void sendEvent(Core core, Long cameraId, EventType event, String emailSubject, String emailBody) {

        try {
            // Passes the device manager entity id and the camera id. A ConfigurationException here
            // is logged, and the logging event below is still sent.
            core.sendEvent(event, core.getDmCnfMgr().getEntityID(), cameraId, null);
        } catch (ConfigurationException ex) {
            logger.error("Failed to send message to core. " + ex);
        }

        // This second event carries the camera name as subject and the check results as body.
        core.sendLoggingEvent(event, cameraId, SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, emailSubject, emailBody);
    }

    public void shutdown() {
        // Does nothing before init. Under the executor's default policy, shutdown also cancels the
        // periodic task, so no further checks start.
        if (this.scheduler != null)
            this.scheduler.shutdown();
    }

    /**
     * Math.rint rounds halves to even, so 2250 gives 22.5, then 22.0, then 2.2, while 2350 gives
     * 2.4.
     */
    protected double miliToSingleDecimal(long miliValue) {
        // Rounds a milli value to one decimal place, e.g. 2177 -> 21.77 -> 22.0 -> 2.2
        double rounded = Math.rint((double) miliValue / 100);
        return rounded / 10;
    }
}
