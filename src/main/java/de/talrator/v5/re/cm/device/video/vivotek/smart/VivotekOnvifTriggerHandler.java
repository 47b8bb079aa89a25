package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessage;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.shared.net.NetworkParameter;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.datatype.Duration;

import org.apache.logging.log4j.LogManager;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse;
import org.onvif.ver10.events.wsdl.PullMessagesFaultResponse_Exception;
import org.onvif.ver10.schema.VideoSource;
import org.onvif.ver10.schema.VideoSourceConfiguration;

/**
 * ONVIF specific implementation of a thread which periodically polls for triggers
 */
public class VivotekOnvifTriggerHandler extends GenericEventTriggerHandler implements Runnable {
  private static final String CLASS_NAME = VivotekOnvifTriggerHandler.class.getName();

  // thread evaluating ONVIF events
  private volatile Thread thread = null;
  // ONVIF notification core for one device
  private OnvifCore onvifCore = null;
  // device of this trigger handler
  private VivotekSmartDevice vivotekSmartDevice = null;
  // list containing hardware motion detections of this device
  private final Collection<HardwareMotionDetection<? extends MotionDetectionHandler>> hardwareMotionDetections =
      Collections.synchronizedList(new ArrayList<HardwareMotionDetection<? extends MotionDetectionHandler>>());
  // default timeout (in seconds) for receiving ONVIF events
  private int timeoutInSeconds = 5;
  // default message limit to receive within one ONVIF polling
  private int messageLimit = 30;
  // timeout to use for receiving ONVIF events
  private Duration timeoutDuration = null;
  // mapping from video source name or token to video source number
  private Map<String, Integer> sources = new HashMap<String, Integer>();

  public VivotekOnvifTriggerHandler(final MotionRecording motionRecording) {
    super(motionRecording);
    logger = LogManager.getLogger(getClass().getName());
  }

  /**
   * Create OnvifCore for this
   */
  protected OnvifCore createOnvifCore() throws Exception {
    final OnvifCore newOnvifCore = new OnvifCore();
    final NetworkParameter networkParameter = vivotekSmartDevice.getDeviceCnf().getNetworkParameter();
    // getUserPWD() is read as a pair: index 0 is the user name and index 1 the password, sent with
    // the PasswordDigest scheme.
    final OnvifDevice onvifDevice =
        new OnvifDevice(vivotekSmartDevice.getDeviceEntity().getEntityName(), networkParameter,
            networkParameter.getUserPWD()[0], networkParameter.getUserPWD()[1], "PasswordDigest",
            vivotekSmartDevice.getDeviceCnf().getUseAuthorization());
    newOnvifCore.init(onvifDevice, logger.isDebugEnabled());

    return newOnvifCore;
  }

  /**
   * Requires setDevice to have been called first. Returns 0 once the polling thread is started.
   * Returns -20001, without starting a thread, if the ONVIF core or the source map cannot be
   * built.
   */
  public int init() {

    try {

      onvifCore = createOnvifCore();
      timeoutDuration = OnvifHelper.intToDuration(timeoutInSeconds);

      // fill map with numbers for video sources
      final List<VideoSource> videoSources = onvifCore.getMediaService().getOnvifMediaService().getVideoSources();
      final List<VideoSourceConfiguration> videoSourceConfigurationList =
          onvifCore.getMediaService().getOnvifMediaService().getVideoSourceConfigurations();
      // Video source numbers found here are compared with each trigger's source number in run().
      sources = matchVideoSourceNumbersToTokenAndName(videoSources, videoSourceConfigurationList);
    } catch (final Exception ex) {
      logger.error("Exception while creating ONVIF trigger handling for " + vivotekSmartDevice);
      return -20001;
    }

    thread = new Thread(this, CLASS_NAME);
    thread.start();

    return 0;
  }

  /**
   * analyze video source configuration list and map the video source tokens and the names of their configurations
   * to enumeration numbers of the video sources
   * 
   * @param videoSources
   *          list of video sources
   * @param videoSourceConfigurationList
   *          list of the video sources configurations
   * @return map from video source name or token to video source number
   */
  protected Map<String, Integer> matchVideoSourceNumbersToTokenAndName(final List<VideoSource> videoSources,
      final List<VideoSourceConfiguration> videoSourceConfigurationList) {

    // Numbers are 1-based by position in videoSources. For example, sources with tokens A and B,
    // where B has a configuration named Cam2, give {A=1, B=2, Cam2=2}. If a key occurs twice, the
    // later put wins.
    final Map<String, Integer> sourceMatchings = new HashMap<String, Integer>();

    // With no video sources the map stays empty, so in run() every event that carries a source
    // value passes the source check.
    if (videoSources == null) {
      return sourceMatchings;
    }

    // loop over all video source tokens
    for (int i = 0; i < videoSources.size(); i++) {

      // get video source token
      final String videoSourceToken = videoSources.get(i).getToken();

      if (videoSourceConfigurationList != null) {
        // loop over all video source configurations
        for (final VideoSourceConfiguration videoSourceConfiguration : videoSourceConfigurationList) {

          // compare source token of actual video source configuration
          // to video source token
          if (videoSourceConfiguration.getSourceToken().equals(videoSourceToken)) {

            // get video source name
            final String sourceName = videoSourceConfiguration.getName();

            // if name exists, add to map
            if (sourceName != null && !sourceName.isEmpty()) {
              // Several configurations may point at the same source, so one source number can have
              // several names.
              sourceMatchings.put(sourceName, i + 1);
            }
          }
        }
      }

      // add token to map
      sourceMatchings.put(videoSourceToken, i + 1);
    }

    return sourceMatchings;
  }

  @Override
  public void run() {

    // Counts consecutive failed pulls. Any successful pull resets it to 0.
    int tryCounter = 0;

    while (!vivotekSmartDevice.isShutdown() && Thread.currentThread() == thread) {

      try {

        List<EventMessage> eventMessages;

        // After three failed pulls in a row, the loop waits one minute and resets the event
        // service before trying again. Otherwise it pauses 250 ms between pulls.
        if (tryCounter > 2) {
          Thread.sleep(TimeUnit.MINUTES.toMillis(1));
          onvifCore.getEventService().resetEventService();
          tryCounter = 0;
        } else {
          Thread.sleep(250);
        }

        try {
          eventMessages = onvifCore.getEventService().pullMessages(timeoutDuration, messageLimit);
          tryCounter = 0;
        } catch (final PullMessagesFaultResponse_Exception pullMessagesFaultResponse_Exception) {
          tryCounter++;
          // adopt pollTimeout and/or messageLimit, if lower than above set values
          final PullMessagesFaultResponse pullMessagesFaultResponse = pullMessagesFaultResponse_Exception.getFaultInfo();
          // The device's maximum timeout and message limit can only lower the current values,
          // never raise them. The next pull uses them.
          if (timeoutInSeconds > OnvifHelper.durationToInt(pullMessagesFaultResponse.getMaxTimeout())) {
            timeoutDuration = pullMessagesFaultResponse.getMaxTimeout();
            timeoutInSeconds = OnvifHelper.durationToInt(timeoutDuration);
          }
          if (messageLimit > pullMessagesFaultResponse.getMaxMessageLimit()) {
            messageLimit = pullMessagesFaultResponse.getMaxMessageLimit();
          }
          logger.warn("ONVIF FAULT : " + pullMessagesFaultResponse_Exception.getMessage() + " for "
              + vivotekSmartDevice);
          logger.info("Using MaxTimeout = " + timeoutInSeconds + " and MaxMessageLimit = " + messageLimit + " "
              + vivotekSmartDevice);
          continue;
        } catch (final Exception exception) {
          tryCounter++;
          logger.warn(
              "Could not evaluate Onvif event for " + vivotekSmartDevice + " Error message: " + exception.getMessage());
          continue;
        }

        for (final EventMessage eventMessage : eventMessages) {

          if (logger.isDebugEnabled()) {
            logger.debug("Event for " + this + " : " + eventMessage);
          }

          // get event type
          final String eventName = VivotekSmartHelper.matchTriggerName(eventMessage.getTopic());
          // if event type is interesting
          if (!eventName.isEmpty()) {

            for (final GenericEventTriggerCnf triggerEvent : genericEventTriggerCnfs) {

              if (triggerEvent != null && triggerEvent.isEnabled()) {

                if (triggerEvent.getGenericEventTriggerType().equals(eventName)) {

                  final int sourceNumber = triggerEvent.getSourceNumber();

                  // The event must carry a source value. If that value maps to a source number,
                  // the number must equal the trigger's. An unmapped value matches any trigger. In
                  // addition, the data value must be "true" (any case) or the data name must be
                  // "objectid".
                  if (((eventMessage.getSourceValue() != null
                      && ((sources.get(eventMessage.getSourceValue()) != null
                          && sources.get(eventMessage.getSourceValue()).intValue() == sourceNumber)
                          || (sources.get(eventMessage.getSourceValue()) == null)))
                      && eventName.equals(triggerEvent.getGenericEventTriggerType()))

                      && (eventMessage.getDataValue().toLowerCase().equals("true")
                          || eventMessage.getDataName().equalsIgnoreCase("objectid"))) {
                    forwardTrigger(triggerEvent);
                  }
                }
              }
            }
          }
        }
      } catch (final Exception exception) {
        logger.warn("Error while evaluating Onvif event for " + this, exception);
      }
    }
  }

  void setDevice(final VivotekSmartDevice device) {
    vivotekSmartDevice = device;
  }

  protected void setEventTriggerConfigurations(final List<GenericEventTriggerCnf> genericEventTriggerCnfs) {
    this.genericEventTriggerCnfs = genericEventTriggerCnfs;
  }

  protected void setCore(final Core core) {
    this.core = core;
  }

  protected void reinitialize() {
    final Thread oldThread = thread;
    thread = null;
    if (oldThread != null) {
      oldThread.interrupt();
    }
    init();
  }

  @Override
  public String toString() {
    // Falls back to the default text when the device is not set yet or its entity or configuration
    // cannot be read.
    try {
      return vivotekSmartDevice.getDeviceEntity().getEntityName() + " / "
          + vivotekSmartDevice.getDeviceCnf().getHardwareHost();
    } catch (final Exception ex) {
      return super.toString();
    }
  }
}
