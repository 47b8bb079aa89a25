/*
 * Builds the camera recording statistics response and enriches it with live and configured
 * figures. A database proxy first fills the response with a statistics XML document and a result
 * code. Only when that code is 0 is the XML unmarshalled. Each content entry is then completed
 * from two sources: static camera and device data taken from core entities and their
 * configuration, and live figures from the local frame statistic store and the video service's
 * recorded time ranges. The result is marshalled into a new response. Static data is added before
 * video data for each entry, and both use the one shared core.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.TimeRangeResult;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.shared.communication.DatabaseProxy;
import de.talrator.v5.re.cm.shared.srpc.RspGetFrameStatistic;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.VideoSourceCnf;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.re.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.timerange.TimeRangeList;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.CameraRecordingStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.ContentStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.Contents;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.TrackStatistic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.List;
import java.util.Map;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.xml.sax.SAXException;

public class RecordingStatistic {

    /**
     * Core supplies every outside lookup used here: entities, database proxies, frame statistics,
     * device services and the token for recording queries.
     */
    private final Core core;
    private final Logger logger;

    public RecordingStatistic(Core myCore) {
        core = myCore;
        logger = LogManager.getLogger(getClass());
    }

    /**
     * The granularity is a window length in milliseconds, counted back from now, and it is unboxed
     * for subtraction, so it must not be null once the proxy succeeds. A non-zero result code
     * returns the proxy-filled response unchanged. A marshalling failure also returns that
     * unenriched response.
     */
    public RspGetCameraRecordingStatistics getCameraRecordingStatistics(
            RspGetCameraRecordingStatistics response,
            Long granularity) throws TalraTorException, JDOMException, SAXException, JAXBException {
        // The same variable is reset after each phase, so each debug line times only the phase
        // just finished.
        long duration = System.currentTimeMillis();
        int resultCode = getCameraRecordingStatisticsFromDefaultDBProxy(response, granularity);
        logger.debug("Duration for reading recording statistics from MDS: " + (System.currentTimeMillis() - duration));
        duration = System.currentTimeMillis();
        // A code of -20001 from a proxy exception, or any non-zero code the proxy itself reports,
        // skips all enrichment.
        if (resultCode == 0) {
            CameraRecordingStatistic cameraRecordingStatistic = Basic.unmarshalXML(CameraRecordingStatistic.class, response.getCameraRecordingStatistics());
            Contents contents = cameraRecordingStatistic.getContents();
            List<ContentStatistic> contentStatisticList = contents.getContent();
            // Now is read once, so the frame store window and the recording time range window
            // share bounds. For example, now = 10,000,000 and granularity = 3,600,000 give since =
            // 6,400,000 and till = 10,000,000.
            long timeStampNow = System.currentTimeMillis();
            // The map is keyed by camera source ID. A source with no entry yields null, and
            // setVideoInformation replaces that null with a default statistic.
            Map<Long, RspGetFrameStatistic> fullDerbyStatistic = core.getFrameStatistic().readStatistic(timeStampNow - granularity);
            logger.debug("Duration for reading statistics from local derby: " + (System.currentTimeMillis() - duration));
            duration = System.currentTimeMillis();
            for (ContentStatistic contentStatistic : contentStatisticList) {
                // Its return value is ignored because the entry is changed in place. It runs
                // before setVideoInformation so that tracks created here are reused there.
                addStaticContentStatisticInformation(contentStatistic);
                setVideoInformation(contentStatistic,
                        timeStampNow - granularity,
                        timeStampNow,
                        fullDerbyStatistic.get(contentStatistic.getCameraSourceID()));
            }
            cameraRecordingStatistic.setContents(contents);
            logger.debug("Duration for setVideoInformation: " + (System.currentTimeMillis() - duration));

            try {
                // The new response keeps result code 0 and carries the UTF-8 bytes of the enriched
                // XML. If this fails, the proxy's original XML is returned instead.
                response = new RspGetCameraRecordingStatistics(resultCode, (Basic.marshalUTF8XML(cameraRecordingStatistic).getBytes(StandardCharsets.UTF_8)));
            } catch (FileNotFoundException | JAXBException | SAXException exception) {
                logger.error("Could not marshal cameraRecordingStatistic [" + exception.getMessage() + "]");
            }
        }
        return response;
    }

    /**
     * Fills name, model, recording status, IP, firmware, manufacturer, model name and expected
     * track values. Each failed lookup logs and returns early with whatever was set so far. Null
     * input returns null.
     */
    private ContentStatistic addStaticContentStatisticInformation(ContentStatistic contentStatistic) {
        if (contentStatistic == null) {
            return null;
        }
        long videoSourceID = contentStatistic.getCameraSourceID();
        Entity videoSourceEntity = core.getEntityByID(videoSourceID);
        if (videoSourceEntity == null) {
            logger.error("Not possible to fetch information for ID = " + videoSourceID);
            return contentStatistic;
        }
        contentStatistic.setCameraName(videoSourceEntity.getEntityName());
        contentStatistic.setCameraModel(videoSourceEntity.getEntityType());

        // The source entity's physical parent is the device whose enabled flag and configuration
        // are read below.
        Entity videoServerEntity = core.getEntityByID(videoSourceEntity.getPhysicalParent());
        if (videoServerEntity == null) {
            logger.error("Not possible to fetch information for device of source  = " + videoSourceID + "/" + videoSourceEntity.getEntityName());
            return contentStatistic;
        }
        // Use the source status only while its device is enabled.
        try {
            // A status of -1 is used both for a disabled device and for an exception while reading
            // either state.
            contentStatistic.setStatusOfRecording(videoServerEntity.isEnabled() ? videoSourceEntity.getStatus() : -1);
        } catch (Exception exception) {
            // the device or source state could not be read
            contentStatistic.setStatusOfRecording(-1);
        }

        DeviceCnf deviceCnf = new DeviceCnf(null);
        // A non-zero init result means the device configuration could not be read, so IP,
        // definition data and track data are all left unset.
        if (deviceCnf.init(videoServerEntity.getConfiguration()) != 0) {
            logger.error("Not possible to read information for device of source  = " + videoSourceID + "/" + videoSourceEntity.getEntityName());
            return contentStatistic;
        }
        try {
            // A missing host is only logged. The definition and track data are still filled.
            contentStatistic.setCameraIP(deviceCnf.getHardwareHost());
        } catch (ConfigurationException configurationException) {
            logger.info("Not possible to extract host information for " + videoSourceID + "/" + videoSourceEntity.getEntityName() + ". Message: " + configurationException.getMessage());
        }
        try {
            Element root = deviceCnf.getDocument().getRootElement();
            String deviceDefinitionName = "DeviceDefinition";
            DeviceDefinition deviceDefinitionFromConfiguration;
            // Firmware, manufacturer and model name come from the DeviceDefinition child of the
            // device configuration root.
            deviceDefinitionFromConfiguration = Device.unmarshalDefinition(root.getChild(deviceDefinitionName), DeviceDefinition.class);
            contentStatistic.setCameraFirmware(deviceDefinitionFromConfiguration.getSignature());
            contentStatistic.setCameraManufacturer(deviceDefinitionFromConfiguration.getManufacturer());
            contentStatistic.setCameraModelName(deviceDefinitionFromConfiguration.getName());
        } catch (TalraTorException talratorException) {
            logger.debug("Not possible to extract some information for static driver " + videoSourceID + "/" + videoSourceEntity.getEntityName() + ". Message: " + talratorException.getMessage());
        }

        // Track expectations are reached only when the device configuration was readable.
        setTracksInformation(videoSourceEntity, contentStatistic, videoSourceID);

        return contentStatistic;
    }

    /**
     * Each track is created if missing and then filled. The standard and alarm parts catch their
     * own ConfigurationException, so a failure in one does not stop the other.
     */
    private void setTracksInformation(Entity videoSourceEntity, ContentStatistic contentStatistic, long videoSourceID) {
        VideoSourceParameter standardVideoSourceParameter = new VideoSourceParameter();
        // The standard track is described by the source's "Standard" recording parameters.
        standardVideoSourceParameter.init(videoSourceEntity, null, "Standard");
        initialieStandardTrack(contentStatistic);
        try {
            setTrackInformation(contentStatistic.getStandardTrack(), standardVideoSourceParameter);
        } catch (ConfigurationException configurationException) {
            logger.info("Not possible to extract some standard recording information for " + videoSourceID + "/" + videoSourceEntity.getEntityName() + ". Message: " + configurationException.getMessage());
        }
        initialieAlarmTrack(contentStatistic);
        try {
            setAlarmTrackInformation(videoSourceEntity, contentStatistic);
        } catch (ConfigurationException configurationException) {
            logger.info("Not possible to extract some alarm recording information for " + videoSourceID + "/" + videoSourceEntity.getEntityName() + ". Message: " + configurationException.getMessage());
        }
    }

    /**
     * If VideoSourceCnf init returns non-zero, the alarm track stays as created, without expected
     * values.
     */
    private void setAlarmTrackInformation(Entity videoSourceEntity, ContentStatistic contentStatistic) throws ConfigurationException {
        VideoSourceCnf videoSourceCnf = new VideoSourceCnf();
        if (videoSourceCnf.init(videoSourceEntity) == 0) {
            VideoSourceParameter alarmVideoSourceParameter = new VideoSourceParameter();
            int alarmRecordingStreamIndex = 0;
            // Index 0 means the "Alarm" recording parameters are used. Any other value is a
            // 1-based position in the additional video profiles, so an index of 2 selects array
            // element 1.
            if ((alarmRecordingStreamIndex = videoSourceCnf.getAlarmRecordingStreamIndex()) != 0) {
                String alarmRecordingProfileName = VideoSourceParameter.getAdditionalVideoProfiles(videoSourceEntity.getConfiguration())[--alarmRecordingStreamIndex];
                logger.info("Stream to use for alarm recording: " + alarmRecordingProfileName);
                alarmVideoSourceParameter.init(videoSourceEntity, alarmRecordingProfileName, null);
            } else {
                alarmVideoSourceParameter.init(videoSourceEntity, null, "Alarm");
            }
            setTrackInformation(contentStatistic.getAlarmTrack(), alarmVideoSourceParameter);
        }
    }

    private void initialieAlarmTrack(ContentStatistic contentStatistic) {
        if (contentStatistic.getAlarmTrack() == null) {
            contentStatistic.setAlarmTrack(new TrackStatistic());
        }
    }

    private void initialieStandardTrack(ContentStatistic contentStatistic) {
        if (contentStatistic.getStandardTrack() == null) {
            contentStatistic.setStandardTrack(new TrackStatistic());
        }
    }

    /**
     * Opens a fresh proxy on each call and always shuts it down in the finally block, including
     * after a caught failure. Caught proxy or configuration errors become -20001. Otherwise the
     * code the proxy wrote into the response is returned.
     */
    private int getCameraRecordingStatisticsFromDefaultDBProxy(RspGetCameraRecordingStatistics response, Long granularity) {
        DatabaseProxy databaseProxy = null;
        int resultCode = 0;
        try {
            databaseProxy = core.createDatabaseProxy(null, 0);
            databaseProxy.getCameraRecordingStatistics(response, granularity);
            resultCode = response.getResultCode();
        } catch (ConfigurationException | JDOMException | TalraTorException exception) {
            logger.error("Could not get Camera Recording Statistics from MDS [" + exception.getMessage() + "]");
            resultCode = -20001;
            return resultCode;
        } finally {
            if (databaseProxy != null) {
                databaseProxy.shutdown();
            }
        }
        return resultCode;
    }

    /**
     * Without a registered VideoSrv for the source (lookup threw or returned null), the entry
     * keeps only its static data. A null frame statistic is replaced by one built with 0, so the
     * getters below still have an object.
     */
    private ContentStatistic setVideoInformation(
            ContentStatistic contentStatistic,
            long since, long till,
            RspGetFrameStatistic derbyStatisticForOneVideoSource) {
        VideoSrv videoSrv = null;
        try {
            videoSrv = (VideoSrv) core.getDeviceLifeCycleInformation().getService(contentStatistic.getCameraSourceID());
        } catch (Exception ex) {
            logger.info("No VideoSrv registered for videoSourceID [" + contentStatistic.getCameraSourceID() + "]");
        }
        if (videoSrv != null) {
            TimeRangeResult timeRangeResult = getTimeRangeInfomation(videoSrv, since, till);
            RspGetFrameStatistic derbyStatistic = derbyStatisticForOneVideoSource == null ? new RspGetFrameStatistic(0) : derbyStatisticForOneVideoSource;
            contentStatistic.setPacketLossRatio(derbyStatistic.getDataPacketLossRatio());
            int videoFramesStandardStoredAll = derbyStatistic.getVideoFramesStandardStored();
            long standardTimeRangeDerby = derbyStatistic.getStandardTimerange();
            int videoFramesAlarmStoredAll = derbyStatistic.getVideoFramesAlarmStored();
            long alarmTimeRangeDerby = derbyStatistic.getAlarmTimerange();
            int videoFramesPreAlarmStoredAll = derbyStatistic.getVideoFramesPreAlarmStored();

            initialieStandardTrack(contentStatistic);
            TrackStatistic standardTrack = contentStatistic.getStandardTrack();
            standardTrack.setAmountOfDroppedFrames(derbyStatistic.getVideoFramesStandardDroppped());
            standardTrack.setAmountOfFrames(videoFramesStandardStoredAll);
            // Frame rate and bitrate are divided by the frame store's own timerange. The actual
            // timerange comes from the video service's recording ranges instead.
            standardTrack.setVideoFramerate(calculateFPS(videoFramesStandardStoredAll, standardTimeRangeDerby));
            standardTrack.setVideoBitrate(calculateBitrate(derbyStatistic.getDataStandardReceived(), standardTimeRangeDerby));
            standardTrack.setActualTimerange(timeRangeResult.getTimeRangeStandard());

            initialieAlarmTrack(contentStatistic);
            TrackStatistic alarmTrack = contentStatistic.getAlarmTrack();
            alarmTrack.setAmountOfDroppedFrames(derbyStatistic.getVideoFramesAlarmDroppped());
            alarmTrack.setAmountOfFrames(videoFramesAlarmStoredAll);
            alarmTrack.setVideoFramerate(calculateFPS(videoFramesAlarmStoredAll, alarmTimeRangeDerby));
            alarmTrack.setVideoBitrate(calculateBitrate(derbyStatistic.getDataAlarmReceived(), alarmTimeRangeDerby));
            alarmTrack.setActualTimerange(timeRangeResult.getTimeRangeAlarm());

            // The pre-alarm track is always built new, replacing any existing one. It gets no
            // bitrate and no expected values.
            TrackStatistic preAlarmTrack = new TrackStatistic();
            preAlarmTrack.setAmountOfDroppedFrames(derbyStatistic.getVideoFramesPreAlarmDroppped());
            preAlarmTrack.setAmountOfFrames(videoFramesPreAlarmStoredAll);
            preAlarmTrack.setVideoFramerate(calculateFPS(videoFramesPreAlarmStoredAll, derbyStatistic.getPreAlarmTimerange()));
            contentStatistic.setPreAlarmTrack(preAlarmTrack);
        }
        return contentStatistic;
    }

    /**
     * Fetches all recording infos with the core token, keeps those within since..till (the third
     * argument is passed as -1), and sums their lengths per track.
     */
    private TimeRangeResult getTimeRangeInfomation(VideoSrv videoSrv, long since, long till) {
        TimeRangeInfoContainer recordingInfos = videoSrv.getRecordingInfos(core.getCayugaToken());
        TimeRangeList timeRangeInfoList = recordingInfos.getTimeRangeList();
        TimeRangeList timeRangeInfoForTimerange = timeRangeInfoList.getTimeRangeInfoForTimerange(since, till, -1);
        return sumTimeRanges(timeRangeInfoForTimerange);
    }

    /**
     * Returns frames per second times 1000, using whole seconds of the range in milliseconds. For
     * example, 750 frames over 30,500 ms gives 30 s, and 750,000 / 30 = 25,000, which is 25.000
     * fps. Ranges of 1000 ms or less return 0, which avoids a zero divisor.
     */
    private long calculateFPS(int framesStored, long timeRange) {
        long milliFps = 0L;
        if (timeRange > 1000) {
            // The 1000L literal makes the multiplication long, so large frame counts do not
            // overflow int.
            milliFps = (framesStored * 1000L) / (timeRange / 1000);
        }
        return milliFps;
    }

    /**
     * Returns received data per whole second, in the unit of dataReceived. For example, 3,000,000
     * over 30,500 ms gives 3,000,000 / 30 = 100,000. Ranges of 1000 ms or less return 0.
     */
    private long calculateBitrate(long dataReceived, long timeRange) {
        long bitrate = 0L;
        if (timeRange > 1000) {
            bitrate = dataReceived / (timeRange / 1000);
        }
        return bitrate;
    }

    /**
     * Failover ranges are skipped. Each remaining range adds its length to either the alarm total
     * or the standard total. An empty list returns a new TimeRangeResult untouched.
     */
    protected TimeRangeResult sumTimeRanges(TimeRangeList timeRangeInfoForTimerange) {
        TimeRangeResult timeRangeResult = new TimeRangeResult();
        for (TimeRangeInfo timeRangeInfo : timeRangeInfoForTimerange) {
            if (!timeRangeInfo.isFailover()) {
                if (timeRangeInfo.isAlarmTrack()) {
                    timeRangeResult.increaseTimeRangeAlarm(timeRangeInfo.getLength());
                } else {
                    timeRangeResult.increaseTimeRangeStandard(timeRangeInfo.getLength());
                }
            }
        }
        return timeRangeResult;
    }

    /**
     * A codec failure throws ConfigurationException to the caller before any other field is set. A
     * resolution failure is only logged. Expected frame rate is always set last.
     */
    private void setTrackInformation(TrackStatistic track, VideoSourceParameter videoSourceParameter) throws ConfigurationException {
        track.setExpectedCodec(videoSourceParameter.getMediaCodec().getType());
        try {
            // The image size array holds width at index 0 and height at index 1.
            track.setExpectedWidth(videoSourceParameter.getImageSize()[0]);
            track.setExpectedHeight(videoSourceParameter.getImageSize()[1]);
        } catch (Exception exception) {
            logger.info("Unable to read resolution for recording info for" + videoSourceParameter.getEntity().toString() + " [" + exception.getMessage() + "]");
        }
        // Bandwidth control 1 copies the configured bandwidth. Any value other than 0 or 1 leaves
        // the expected bitrate unchanged.
        if (videoSourceParameter.getBandwidthControl() == 1) {
            track.setExpectedVideoBitrate((long) videoSourceParameter.getBandWidth());
        } else if (videoSourceParameter.getBandwidthControl() == 0) {
            // -2 marks that no fixed bandwidth is configured
            track.setExpectedVideoBitrate(-2L);
        }
        track.setExpectedVideoFramerate(videoSourceParameter.getFramerate());
    }
}
