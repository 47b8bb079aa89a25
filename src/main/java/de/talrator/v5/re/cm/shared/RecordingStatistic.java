/*
 * Builds the per-camera recording statistics reply. A database proxy first fills the response with
 * statistics XML, which is then unmarshalled. Each camera entry is enriched with configuration
 * data from the entity tree and the device configuration. It then gets measured frame counts,
 * frame rates and bitrates from the locally stored frame statistics and from the recording time
 * ranges of the camera's video service. The result is marshalled into a new response. For every
 * entry the static step runs before the measured step, which reads the expected bitrates written
 * earlier, and both use the window from now minus granularity up to now.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.TimeRangeResult;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.shared.srpc.RspGetFrameStatistic;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfo;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeList;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.VideoSourceCnf;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.CameraRecordingStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.ContentStatistic;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.Contents;
import de.talrator.v5.shared.configuration.camerarecordingstatistic.TrackStatistic;
import de.talrator.v5.re.shared.srpc.RspGetCameraRecordingStatistics;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.xml.sax.SAXException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class RecordingStatistic {

  /**
   * Shared source of entities, device services, frame statistics and database proxies for every
   * step below.
   */
  private final Core core;
  private final Logger logger;

  public RecordingStatistic(Core myCore) {
    this.core = myCore;

    logger = LogManager.getLogger(getClass());
  }

  /**
   * The given response is filled by the proxy. Only when its result code is 0 is it replaced by a
   * new response with the enriched XML and code 0. Otherwise the proxy-filled response is returned
   * as it is. granularity is the window length in milliseconds, and once the proxy step succeeds
   * it must be non-null because it is unboxed in the window arithmetic.
   */
  public RspGetCameraRecordingStatistics getCameraRecordingStatistics(RspGetCameraRecordingStatistics response,
          Long granularity) throws ConfigurationException, TalraTorException, JDOMException, SAXException, JAXBException {

    long duration = 0;
    int resultCode = 0;

    duration = System.currentTimeMillis();

    // This is either the code the proxy wrote into the response or the error constant set when the
    // proxy call threw.
    resultCode = getCameraRecordingStatisticsFromDBProxies(response, granularity);

    logger.debug("Duration for reading recording statistics from MDS: " + (System.currentTimeMillis() - duration));

    duration = System.currentTimeMillis();

    if (resultCode == 0) {
      CameraRecordingStatistic cameraRecordingStatistic = Basic.unmarshalXML(CameraRecordingStatistic.class,
              response.getCameraRecordingStatistics());

      Contents contents = cameraRecordingStatistic.getContents();
      List<ContentStatistic> contentStatisticList = contents.getContent();
      long timeStampNow = System.currentTimeMillis();
      // The map is keyed by video source ID and covers statistics since the window start; for
      // example, a granularity of 3600000 reads the last hour.
      HashMap<Long, RspGetFrameStatistic> fullDerbyStatistic = core.getFrameStatistic()
              .readStatistic(timeStampNow - granularity);
      logger.debug("Duration for reading statistics from local derby: " + (System.currentTimeMillis() - duration));

      duration = System.currentTimeMillis();

      for (ContentStatistic contentStatistic : contentStatisticList) {

        long videoSourceID = contentStatistic.getCameraSourceID();

        /**
         * Attach static data to every content statistic
         */
        addStaticContentStatisticInformation(contentStatistic);

        // A camera with no local statistics gets null from the map, and setVideoInformation then
        // replaces it with a freshly constructed statistic.
        setVideoInformation(contentStatistic, timeStampNow - granularity, timeStampNow,
                fullDerbyStatistic.get(videoSourceID));

      }

      // The entries were changed in place through their setters, so setting the same contents back
      // is all that is needed before marshalling.
      cameraRecordingStatistic.setContents(contents);

      logger.debug("Duration for setVideoInformation: " + (System.currentTimeMillis() - duration));

      try {
        // The new response keeps result code 0 and carries the marshalled XML as UTF-8 bytes.
        response = new RspGetCameraRecordingStatistics(resultCode,
                Basic.marshalUTF8XML(cameraRecordingStatistic).getBytes(StandardCharsets.UTF_8));
      } catch (FileNotFoundException | JAXBException | SAXException exception) {
        // When marshalling fails, the proxy-filled response with its unenriched XML is returned.
        logger.error("Could not marshal cameraRecordingStatistic [" + exception.getMessage() + "]");
      }
    }
    return response;
  }

  /**
   * Fills the fields that come from configuration, step by step. A missing entity, missing parent
   * device or unreadable device configuration is logged and returns the entry only partly filled,
   * so later fields keep the values delivered by the proxy. It returns null only for null input,
   * and the caller ignores the return value.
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

    // The physical parent of the video source is treated as its video server device, and its
    // enabled state and configuration are used below.
    Entity videoServerEntity = core.getEntityByID(videoSourceEntity.getPhysicalParent());
    if (videoServerEntity == null) {
      logger.error("Not possible to fetch information for device of source  = " + videoSourceID
              + "/" + videoSourceEntity.getEntityName());
      return contentStatistic;
    }

    // The recording status is -1 when the server is disabled or when reading either value throws.
    try {
      if (videoServerEntity.isEnabled()) {
        contentStatistic.setStatusOfRecording(videoSourceEntity.getStatus());
      } else {
        contentStatistic.setStatusOfRecording(-1);
      }
    } catch (Exception exception) {
      contentStatistic.setStatusOfRecording(-1);
    }

    DeviceCnf deviceCnf = new DeviceCnf(null);
    // A non-zero result from init stops the method before the IP, the device definition and both
    // tracks are filled.
    if (deviceCnf.init(videoServerEntity.getConfiguration()) != 0) {
      logger.error("Not possible to read information for device of source  = " + videoSourceID
              + "/" + videoSourceEntity.getEntityName());
      return contentStatistic;
    }

    try {
      contentStatistic.setCameraIP(deviceCnf.getHardwareHost());

    } catch (ConfigurationException configurationException) {
      logger.info("Not possible to extract host information for " + videoSourceID + "/"
              + videoSourceEntity.getEntityName() + ". Message: " + configurationException.getMessage());
    }

    try {
      Element root = deviceCnf.getDocument().getRootElement();
      String DEVICE_DEFINITION_NAME = "DeviceDefinition";
      // A TalraTorException here leaves firmware, manufacturer and model name unset but lets the
      // track steps continue.
      DeviceDefinition deviceDefinitionFromConfiguration = Device.unmarshalDefinition(root.getChild(DEVICE_DEFINITION_NAME),
              DeviceDefinition.class);

      contentStatistic.setCameraFirmware(deviceDefinitionFromConfiguration.getSignature());
      contentStatistic.setCameraManufacturer(deviceDefinitionFromConfiguration.getManufacturer());
      contentStatistic.setCameraModelName(deviceDefinitionFromConfiguration.getName());

    } catch (TalraTorException talratorException) {
      logger.debug("Not possible to extract some information for static driver " + videoSourceID + "/"
              + videoSourceEntity.getEntityName() + ". Message: " + talratorException.getMessage());
    }

    VideoSourceParameter standardVideoSourceParameter = new VideoSourceParameter();
    standardVideoSourceParameter.init(videoSourceEntity, null, "Standard", null);

    // The track is created if absent so setTrackInformation always has a target.
    if (contentStatistic.getStandardTrack() == null) {
      contentStatistic.setStandardTrack(new TrackStatistic());
    }

    try {
      setTrackInformation(contentStatistic.getStandardTrack(), standardVideoSourceParameter);
    } catch (ConfigurationException configurationException) {
      logger.info("Not possible to extract some standard recording information for " + videoSourceID + "/"
              + videoSourceEntity.getEntityName() + ". Message: " + configurationException.getMessage());
    }

    if (contentStatistic.getAlarmTrack() == null) {
      contentStatistic.setAlarmTrack(new TrackStatistic());
    }

    try {
      VideoSourceCnf videoSourceCnf = new VideoSourceCnf();

      // The alarm track gets expected values only when the video source configuration initialises
      // with result 0.
      if (videoSourceCnf.init(videoSourceEntity) == 0) {
        VideoSourceParameter alarmVideoSourceParameter = new VideoSourceParameter();

        int alarmRecordingStreamIndex;
        // The alarm stream index counts from 1, and 0 means the "Alarm" parameters are used.
        // Otherwise it is decremented before the lookup, so index 2 picks element 1 of the
        // additional profiles.
        if ((alarmRecordingStreamIndex = videoSourceCnf.getAlarmRecordingStreamIndex()) != 0) {
          String alarmRecordingProfileName = VideoSourceParameter
                  .getAdditionalVideoProfiles(videoSourceEntity.getConfiguration())[--alarmRecordingStreamIndex];
          logger.info("Stream to use for alarm recording: " + alarmRecordingProfileName);
          alarmVideoSourceParameter.init(videoSourceEntity, alarmRecordingProfileName, null, null);
        } else {
          alarmVideoSourceParameter.init(videoSourceEntity, null, "Alarm", null);
        }

        setTrackInformation(contentStatistic.getAlarmTrack(), alarmVideoSourceParameter);
      }
    } catch (ConfigurationException configurationException) {
      logger.info("Not possible to extract some alarm recording information for " + videoSourceID + "/"
              + videoSourceEntity.getEntityName() + ". Message: " + configurationException.getMessage());
    }

    return contentStatistic;
  }

  /**
   * The proxy is always shut down in the finally block, including on failure. A
   * ConfigurationException, JDOMException or TalraTorException becomes ERR_SSL_UNKNOWN, while
   * other runtime exceptions propagate after shutdown.
   */
  private int getCameraRecordingStatisticsFromDBProxies(RspGetCameraRecordingStatistics response, Long granularity) {
    DatabaseProxy databaseProxy = null;
    int resultCode = 0;
    try {
      databaseProxy = core.createDatabaseProxy(null, 0);
      databaseProxy.getCameraRecordingStatistics(response, granularity);
      resultCode = response.getResultCode();
    } catch (ConfigurationException | JDOMException | TalraTorException exception) {
      logger.error("Could not get Camera Recording Statistics from MDS [" + exception.getMessage() + "]");
      resultCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
    } finally {
      if (databaseProxy != null) {
        databaseProxy.shutdown();
      }
    }
    return resultCode;
  }

  /**
   * Fills measured values only when a VideoSrv is registered for the camera, and otherwise returns
   * the entry unchanged. since and till bound the recording ranges taken from the service.
   */
  private ContentStatistic setVideoInformation(ContentStatistic contentStatistic, long since, long till,
          RspGetFrameStatistic derbyStatisticForOneVideoSource) {

    if (contentStatistic == null) {
      return null;
    }

    long videoSourceID = contentStatistic.getCameraSourceID();

    VideoSrv videoSrv = null;
    try {
      // Any exception, including a failed cast, is treated as having no service and is only
      // logged.
      videoSrv = (VideoSrv) core.getDeviceLifeCycleInformation().getService(videoSourceID);
    } catch (Exception ex) {
      logger.info("No VideoSrv registered for videoSourceID [" + videoSourceID + "]");
    }

    if (videoSrv != null) {

      TimeRangeInfoContainer recordingInfos = videoSrv.getRecordingInfos();

      TimeRangeList timeRangeInfoList = recordingInfos.getTimeRangeInfo();

      TimeRangeList timeRangeInfoForTimerange = timeRangeInfoList.getTimeRangeInfoForTimerange(since, till, -1);

      RspGetFrameStatistic derbyStatistic;
      // Substituting an object keeps all the getters below usable when the camera has no local
      // statistics.
      if (derbyStatisticForOneVideoSource == null) {
        derbyStatistic = new RspGetFrameStatistic(Integer.valueOf(0));
      } else {
        derbyStatistic = derbyStatisticForOneVideoSource;
      }

      contentStatistic.setPacketLossRatio(derbyStatistic.getDataPacketLossRatio());

      // standard track
      long videoFramesStandardDropppedAll = derbyStatistic.getVideoFramesStandardDroppped();
      int videoFramesStandardStoredAll = derbyStatistic.getVideoFramesStandardStored();
      long dataStandardReceivedAll = derbyStatistic.getDataStandardReceived();
      long standardTimeRangeDerby = derbyStatistic.getStandardTimerange();

      // alarm track
      long videoFramesAlarmDropppedAll = derbyStatistic.getVideoFramesAlarmDroppped();
      int videoFramesAlarmStoredAll = derbyStatistic.getVideoFramesAlarmStored();
      long dataAlarmReceivedAll = derbyStatistic.getDataAlarmReceived();
      long alarmTimeRangeDerby = derbyStatistic.getAlarmTimerange();

      // preAlarm track
      long videoFramesPreAlarmDropppedAll = derbyStatistic.getVideoFramesPreAlarmDroppped();
      int videoFramesPreAlarmStoredAll = derbyStatistic.getVideoFramesPreAlarmStored();
      long preAlarmTimeRangeDerby = derbyStatistic.getPreAlarmTimerange();

      // The summed ranges become the reported actual timerange, and failover ranges are excluded
      // by sumTimeRanges.
      TimeRangeResult timeRangeResult = sumTimeRanges(timeRangeInfoForTimerange);

      if (contentStatistic.getStandardTrack() == null) {
        contentStatistic.setStandardTrack(new TrackStatistic());
      }
      TrackStatistic standardTrack = contentStatistic.getStandardTrack();

      standardTrack.setAmountOfDroppedFrames(videoFramesStandardDropppedAll);
      standardTrack.setAmountOfFrames(videoFramesStandardStoredAll);

      // Rates divide by the time range stored in the local statistics, not by the summed service
      // ranges.
      long milliFpsStandard = calculateFPS(videoFramesStandardStoredAll, standardTimeRangeDerby);
      long bitrateStandard = calculateBitrate(dataStandardReceivedAll, standardTimeRangeDerby);

      standardTrack.setVideoFramerate(milliFpsStandard);
      standardTrack.setVideoBitrate(bitrateStandard);

      standardTrack.setActualTimerange(timeRangeResult.getTimeRangeStandard());

      if (contentStatistic.getAlarmTrack() == null) {
        contentStatistic.setAlarmTrack(new TrackStatistic());
      }
      TrackStatistic alarmTrack = contentStatistic.getAlarmTrack();

      alarmTrack.setAmountOfDroppedFrames(videoFramesAlarmDropppedAll);
      alarmTrack.setAmountOfFrames(videoFramesAlarmStoredAll);

      long milliFpsAlarm = calculateFPS(videoFramesAlarmStoredAll, alarmTimeRangeDerby);
      long bitrateAlarm = calculateBitrate(dataAlarmReceivedAll, alarmTimeRangeDerby);

      alarmTrack.setVideoFramerate(milliFpsAlarm);
      alarmTrack.setVideoBitrate(bitrateAlarm);

      alarmTrack.setActualTimerange(timeRangeResult.getTimeRangeAlarm());

      // The pre-alarm track is always a new object that replaces any existing one. Only dropped
      // frames, stored frames and framerate are set, with no bitrate.
      TrackStatistic preAlarmTrack = new TrackStatistic();

      preAlarmTrack.setAmountOfDroppedFrames(videoFramesPreAlarmDropppedAll);
      preAlarmTrack.setAmountOfFrames(videoFramesPreAlarmStoredAll);

      long milliFpsPreAlarm = calculateFPS(videoFramesPreAlarmStoredAll, preAlarmTimeRangeDerby);

      preAlarmTrack.setVideoFramerate(milliFpsPreAlarm);

      contentStatistic.setPreAlarmTrack(preAlarmTrack);

      // Expected bitrates were written by setTrackInformation earlier. Null is mapped to 0 here
      // for logging only.
      Long expectedVideoBitrateStandard = standardTrack.getExpectedVideoBitrate();
      Long expectedVideoBitrateAlarm = alarmTrack.getExpectedVideoBitrate();

      if (expectedVideoBitrateAlarm == null) {
        expectedVideoBitrateAlarm = 0L;
      }

      if (expectedVideoBitrateStandard == null) {
        expectedVideoBitrateStandard = 0L;
      }

      // The divisions by 1000 and 1024 below only scale values for display and do not change the
      // stored results.
      if (logger.isDebugEnabled()) {
        logger.debug("***");
        logger.debug("*** TimeRange Standard: " + (derbyStatistic.getStandardTimerange() / 1000));
        logger.debug("*** Expected bitrate Standard: " + (expectedVideoBitrateStandard / 1024));
        logger.debug("*** Actual bitrate Standard (kbps): " + (bitrateStandard / 1024));
        logger.debug("*** VideoFramesStandard (Stored): " + videoFramesStandardStoredAll);
        logger.debug("*** VideoFramesStandard (Dropped): " + videoFramesStandardDropppedAll);
        logger.debug("*** FPS Standard: " + milliFpsStandard);
        logger.debug("*** Data Standard received: " + dataStandardReceivedAll);
        logger.debug("***");
        logger.debug("*** TimeRange Alarm: " + derbyStatistic.getAlarmTimerange() / 1000);
        logger.debug("*** Expected bitrate Alarm: " + (expectedVideoBitrateAlarm / 1024));
        logger.debug("*** Actual bitrate Alarm (kbps): " + (bitrateAlarm / 1024));

        logger.debug("*** VideoFramesAlarm (Stored): " + videoFramesAlarmStoredAll);
        logger.debug("*** VideoFramesAlarm (Dropped): " + videoFramesAlarmDropppedAll);
        logger.debug("*** FPS Alarm: " + milliFpsAlarm);
        logger.debug("*** Data Alarm received: " + dataAlarmReceivedAll);
        logger.debug("***");
        logger.debug("*** TimeRange PreAlarm: " + derbyStatistic.getPreAlarmTimerange() / 1000);
        logger.debug("*** VideoFramesPreAlarm (Stored): " + videoFramesPreAlarmStoredAll);
        logger.debug("*** VideoFramesPreAlarm (Dropped): " + videoFramesPreAlarmDropppedAll);
        logger.debug("*** FPS PreAlarm: " + milliFpsPreAlarm);
      }
    }

    return contentStatistic;
  }

  /**
   * The time range in milliseconds is truncated to whole seconds, and the result is frames per
   * second times 1000. For example, 750 frames over 30500 ms gives 30 s and 750000 / 30 = 25000,
   * meaning 25 fps. Ranges of 1000 ms or less return 0, which also avoids dividing by zero
   * seconds.
   */
  private long calculateFPS(int framesStored, long timeRange) {
    long milliFps = 0;
    if (timeRange > 1000) {
      milliFps = (framesStored * 1000L) / (timeRange / 1000);
    }
    return milliFps;
  }

  /**
   * Returns received data per whole second in the same unit as dataReceived. For example, 3000000
   * over 10000 ms gives 3000000 / 10 = 300000. Ranges of 1000 ms or less return 0.
   */
  private long calculateBitrate(long dataReceived, long timeRange) {
    long bitrate = 0;
    if (timeRange > 1000) {
      bitrate = (dataReceived) / (timeRange / 1000);
    }
    return bitrate;
  }

  /**
   * Failover ranges are skipped. Alarm-track ranges add to the alarm total and all other ranges to
   * the standard total.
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
   * A ConfigurationException from reading the codec propagates to the caller, which logs it,
   * before any other field is set. Resolution errors are logged and skipped here.
   */
  private void setTrackInformation(TrackStatistic track, VideoSourceParameter videoSourceParameter) throws ConfigurationException {

    track.setExpectedCodec(videoSourceParameter.getMediaCodec().getType());

    try {
      // Element 0 of the image size is taken as the width and element 1 as the height. Any
      // exception, such as a null or short array, is logged instead of stopping the method.
      track.setExpectedWidth(videoSourceParameter.getImageSize()[0]);
      track.setExpectedHeight(videoSourceParameter.getImageSize()[1]);
    } catch (Exception exception) {
      logger.info("Unable to read resolution for recording info for" + videoSourceParameter.getEntity().toString()
              + " [" + exception.getMessage() + "]");
    }

    // 1 = bandwidth control on, 0 = off
    if (videoSourceParameter.getBandwidthControl() == 1) {
      // A bandwidth-control value of 1 uses the configured bandwidth and 0 stores the marker -2.
      // Any other value leaves the expected bitrate as it was.
      track.setExpectedVideoBitrate((long) videoSourceParameter.getBandWidth());
    } else if (videoSourceParameter.getBandwidthControl() == 0) {
      track.setExpectedVideoBitrate(-2L);
    }

    track.setExpectedVideoFramerate(videoSourceParameter.getFramerate());
  }

}
