package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotificationAlert;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.MotionDetection;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.TamperDetection;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

@SuppressWarnings({ "ParameterHidesMemberVariable", "MethodWithMultipleReturnPoints" })
class HikvisionTriggerHandler extends GenericEventTriggerHandler
{
  private NetworkParameter networkParameter = null;

  private int videoServerNumber;

  private HttpHandlerImpl httpHandler;

  private HikvisionDevice hikvisionDevice;

  /**
   * {@inheritDoc }
   *
   * @param device
   * @param genericEventTriggerCnfs
   * @return the ret value
   */
  @Override
  @SuppressWarnings("OverridableMethodCallInConstructor")
  public int init(final Device device, final List<GenericEventTriggerCnf> genericEventTriggerCnfs)
  {
    if (device instanceof HikvisionDevice)
    {
      hikvisionDevice = (HikvisionDevice) device;

      // Any failure below is logged. On a CGI device init then fails, as the linkage is missing;
      // otherwise the event reader is still started and super.init still runs.
      boolean cgiDevice = false;
      try
      {
        networkParameter = device.getDeviceCnf().getNetworkParameter();
        final List<GenericEventTriggerCnf> triggerEvents = genericEventTriggerCnfs;
        cgiDevice = hikvisionDevice.isCGIDevice();
        if (cgiDevice)
        {
          // The response is discarded. If this request fails, the outer catch skips every check
          // and linkage below.
          getHttpHandler().readGetRequest("/");

          for (final GenericEventTriggerCnf event : triggerEvents)
          {
            if (event != null && event.isEnabled())
            {
              String url;
              // An empty short name makes setLinkage use the event name as the trigger id prefix.
              // Only tamper detection overrides it.
              String eventShortName = "";
              final String eventName = event.getGenericEventTriggerType();
              // These checks compare case-insensitively, but run matches event names
              // case-sensitively.
              if (eventName.toLowerCase().equals("vmd"))
              {
                url = "/PSIA/Custom/SelfExt/motionDetection/channels/" + videoServerNumber + "/motionDetection";
                final String motionDetection = getHttpHandler().readGetRequest(url);

                // The enabled state is found by a raw substring match on the XML. Any other
                // spelling of the element logs nothing.
                if (motionDetection.contains("<enabled>false</enabled>"))
                {
                  logger.error("Motion Detection is disabled on " + device.toString() + "Channel " + videoServerNumber);
                }
              }
              else if (eventName.toLowerCase().equals("tamperdetection"))
              {
                eventShortName = "tamper";
                url = "/PSIA/Custom/SelfExt/TamperDetection/channels/" + videoServerNumber;
                final String tamperDetection = getHttpHandler().readGetRequest(url);

                if (tamperDetection.contains("<enabled>false</enabled>"))
                {
                  logger.error("Tampering Detection is disabled on " + device.toString() + "Channel " + videoServerNumber);
                }
              }
              else if (eventName.toLowerCase().equals("videoloss"))
              {
                url = "/PSIA/Custom/SelfExt/Event/triggers/videoloss-" + videoServerNumber;
                // This probes whether the video loss trigger exists. A 400 response counts as
                // disabled; any other TalraTorException is dropped without logging.
                try
                {
                  getHttpHandler().readGetRequest(url);
                }
                catch (final TalraTorException ex)
                {
                  if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_BAD_REQUEST)
                  {
                    logger.error("Video Loss Detection is disabled on " + device.toString() + "Channel " + videoServerNumber);
                  }
                }
              }
              // The linkage is written for every enabled event, including types not checked above.
              // It uses the event's source number, not videoServerNumber.
              this.setLinkage(event.getSourceNumber(), eventName, eventShortName);
            }
          }
        }
        else
        {
          for (final GenericEventTriggerCnf event : triggerEvents)
          {
            if (event != null && event.isEnabled())
            {
              final String eventName = event.getGenericEventTriggerType();
              String url;
              if (eventName.toLowerCase().equals("vmd"))
              {
                url = "/ISAPI/System/Video/inputs/channels/" + videoServerNumber + "/MotionDetection";
                final MotionDetection motionDetection = readObjectFromDevice(MotionDetection.class, url);

                if (!motionDetection.getEnabled().isValue())
                {
                  // The logged channel is the same videoServerNumber that the URL uses.
                  logger.error("Motion Detection is disabled on " + device.toString() + "Channel "
                               + videoServerNumber);
                }
              }
              else if (eventName.toLowerCase().equals("tamperdetection"))
              {
                url = "/ISAPI/System/Video/inputs/channels/" + videoServerNumber + "/tamperdetection";
                final TamperDetection tamperDetection = readObjectFromDevice(TamperDetection.class, url);

                if (!tamperDetection.getEnabled().isValue())
                {
                  logger.error("Tampering Detection is disabled on " + device.toString() + "Channel "
                               + (videoServerNumber + 1));
                }
              }

            }
          }
        }
      }
      catch (final Exception ex)
      {
        logger.error("Exception while checking for enabled triggers: " + ex.getMessage());
        if (cgiDevice)
        {
          return -21600;
        }
      }
    }

    // This runs unless a CGI device's checks above failed.
    hikvisionDevice.startEventReader();
    return super.init(device, genericEventTriggerCnfs);
  }

  /**
   * Constructor.
   * 
   * @param motionRecording The motion recording to execute if an event is triggered
   */
  public HikvisionTriggerHandler(final MotionRecording motionRecording)
  {
    super(motionRecording);
  }

  /**
     * {@inheritDoc }
     */
  @Override
  public void run()
  {
    // Polls every 10 ms until shutdown. An interrupt is only logged and the loop goes on.
    while (!isShutdown())
    {
      try
      {
        Thread.sleep(10L);
      }
      catch (final InterruptedException ex)
      {
        logger.warn("Exception while thread sleep for " + this);
      }

      // null means no pending alert for this channel, so nothing is evaluated.
      final EventNotificationAlert eventNotificationAlert = hikvisionDevice.retrieveEventMessage(videoServerNumber);
      if (eventNotificationAlert != null)
      {
        try
        {
          // One alert is tested against every enabled configuration, so it can forward several
          // triggers.
          final List<GenericEventTriggerCnf> triggerEvents = this.genericEventTriggerCnfs;
          for (final GenericEventTriggerCnf event : triggerEvents)
          {
            if (event != null && event.isEnabled())
            {
              final String eventName = event.getGenericEventTriggerType();
              boolean alarmTypeMatches = isValidTemperatureAlarm(eventNotificationAlert, eventName);
              alarmTypeMatches |= isValidBodyOrTemperatureDifferenceAlarm(eventNotificationAlert, eventName);
              alarmTypeMatches |= isValidVcaRuleAlarm(eventNotificationAlert, eventName);
              // shelteralarm and tamperdetection are treated as the same event in both directions.
              alarmTypeMatches |= (eventNotificationAlert.getEventType().value().equals("shelteralarm") && eventName.equals("tamperdetection")); //handling for shelteralarm return tamperdetection event
              alarmTypeMatches |= (eventNotificationAlert.getEventType().value().equals("tamperdetection") && eventName.equals("shelteralarm"));
              // A plain match requires the configured name to equal the alert's event type
              // exactly, including case.
              alarmTypeMatches |= eventNotificationAlert.getEventType().value().equals(eventName);

              if (alarmTypeMatches)
              {
                if (logger.isDebugEnabled())
                {
                  logger.debug("Event raised: " + eventNotificationAlert.getEventType() + " from device: " + device.toString());
                }

                forwardTrigger(event);
              }
            }
          }
        }
        catch (final ConfigurationException ex)
        {
          logger.error("Reading configuration from " + device + " failed");
          logger.error(ex, ex);
        }
        catch (Exception ex)
        {
          logger.error("Exception while evaluating event trigger: " + ex.getMessage());
        }
      }
    }
  }

  /**
   * @param clazz
   * @param content
   * @return the ret value
   * @throws SAXException
   * @throws JAXBException
   * @throws TalraTorException
   */
  public <T> T createHikvisionObject(final Class<T> clazz, final String content) throws SAXException,
                                                                                       JAXBException,
                                                                                       TalraTorException
  {
    // Converts the content with the platform default charset.
    return ((HikvisionDevice) device).unmarshalHikvisionObject(clazz, content.getBytes());
  }

  /**
   * @return the httpHandler
   */
  public HttpHandlerImpl getHttpHandler()
  {
    // Created lazily. A failed construction throws and is not cached, so the next call
    // retries. Callers here dereference the result directly.
    if (httpHandler == null)
    {
      try
      {
        httpHandler = new HttpHandlerImpl(networkParameter);
      }
      catch (final Exception ex)
      {
        throw new IllegalStateException("Creating HTTP handler failed: " + ex.getMessage(), ex);
      }
    }
    return httpHandler;
  }

  /**
   * Reads the given url from the device and converts the response to an object of the given class.
   * 
   * @param <T>
   * @param clazz The class to use during unmarshal
   * @param url The url to execute the GET request on the camera
   * @return An object of the same type as the given clazz parameter
   * @throws SAXException
   * @throws JAXBException
   * @throws TalraTorException
   */
  @SuppressWarnings("unchecked")
  protected <T> T readObjectFromDevice(final Class<T> clazz, final String url) throws SAXException, JAXBException,
                                                                                      TalraTorException
  {
    // A null class returns null without sending any request.
    if (clazz != null)
    {
      return createHikvisionObject(clazz, getHttpHandler().readGetRequest(url.trim()));
    }

    return null;
  }

  /**
   * @param serverEntryNo
   * @throws TalraTorException
   */
  protected void setVideoSourceNumber(final int serverEntryNo) throws TalraTorException
  {
    // Zero and negative numbers are rejected; 1 is the smallest accepted value.
    if (serverEntryNo <= 0)
    {
      throw new TalraTorException(-21601, "Video Source number " + serverEntryNo
                                        + " invalid.");
    }

    videoServerNumber = serverEntryNo;
  }

  // PUTs an EventTrigger to the device. Example: eventName "tamperdetection", short name "tamper",
  // channel 1 gives URL ".../triggers/tamper-1" and id "tamper-1". eventName is inserted into the
  // XML unescaped.
  private void setLinkage(final int channelID, final String eventName, String eventShortName) throws TalraTorException
  {
    //only tampering use the tamper url, all other use their eventname for the url
    eventShortName = eventShortName.equals("") ? eventName : eventShortName;

    final String url = "/PSIA/Custom/SelfExt/Event/triggers/" + eventShortName + "-" + channelID;

    final StringBuilder sb = new StringBuilder();
    sb.append("<?xml version='1.0' encoding='utf-8'?>");
    sb.append("<EventTrigger>");
    sb.append("<id>");
    sb.append(eventShortName).append("-").append(channelID);
    sb.append("</id>");
    sb.append("<eventType>").append(eventName).append("</eventType>");
    sb.append("<eventDescription>").append(eventName).append(" Event is detected.</eventDescription>");
    sb.append("<videoInputChannelID>").append(channelID).append("</videoInputChannelID>");
    sb.append("<EventTriggerNotificationList>");
    sb.append("<EventTriggerNotification>");
    sb.append("<id>");
    sb.append("email");
    sb.append("</id>");
    sb.append("<notificationMethod>email</notificationMethod>");
    sb.append("<notificationRecurrence>beginning</notificationRecurrence>");
    sb.append("</EventTriggerNotification>");
    sb.append("</EventTriggerNotificationList>");
    sb.append("</EventTrigger>");

    getHttpHandler().readPutRequest(url, sb.toString());
  }

  /**
     * {@inheritDoc }
     * 
     * @return the ret value
     */
  @Override
  public int shutdown()
  {
    // The device event stream is closed before the base class shuts down.
    hikvisionDevice.shutdownEventStream();
    return super.shutdown();
  }

  /**
   * Checks if the event is a temperature alarm or pre-alarm for the region named in the event name.
   * 
   * @param eventNotificationAlert
   * @param eventName
   * @return <code>true</code> if the temperature alarm matches or <code>false</code> otherwise
   */
  protected boolean isValidTemperatureAlarm(final EventNotificationAlert eventNotificationAlert, final String eventName)
  {
    final boolean returnValue = false;

    // Splits on a pipe with one whitespace character on each side. Example: "Temperature Alarm | A
    // | 2" gives 3 parts. Only part 0 and part 2 are used, and part 2 ("2") is compared with the
    // region IDs.
    String[] eventNameParts = eventName.split("\\s\\|\\s");

    // TMA pairs with the alarm name and TMPA with the pre-alarm name. The same codes are also
    // accepted by the body temperature check.
    if (eventNameParts.length == 3
        && ((eventNameParts[0].equals("Temperature Alarm") && eventNotificationAlert.getEventType().value().equals("TMA")) || (eventNameParts[0].equals("Temperature Pre-Alarm") && eventNotificationAlert.getEventType().value().equals("TMPA"))))
    {
      final EventNotificationAlert.DetectionRegionList detectionRegionList = eventNotificationAlert.getDetectionRegionList();

      // A missing region list, or no matching region ID, returns false.
      if (detectionRegionList != null)
      {
        final List<EventNotificationAlert.DetectionRegionList.DetectionRegionEntry> detectionRegionEntries = detectionRegionList.getDetectionRegionEntry();
        for (final EventNotificationAlert.DetectionRegionList.DetectionRegionEntry detectionRegionEntry : detectionRegionEntries)
        {
          if (detectionRegionEntry.getRegionID().getValue().equals(eventNameParts[2]))
          {
            return true;
          }
        }
      }
    }

    return returnValue;
  }

  /**
   * Checks if the event is a body temperature or temperature difference alarm for the region named in the event name.
   * 
   * @param eventNotificationAlert
   * @param eventName
   * @return <code>true</code> if the alarm matches or <code>false</code> otherwise
   */
  protected boolean isValidBodyOrTemperatureDifferenceAlarm(final EventNotificationAlert eventNotificationAlert,
                                                            final String eventName)
  {
    final boolean returnValue = false;

    String[] eventNameParts = eventName.split("\\s\\|\\s");

    // Body temperature names reuse TMA and TMPA; the temperature difference name pairs with TDA.
    // Parts are split and matched as in isValidTemperatureAlarm.
    if (eventNameParts.length == 3
        && ((eventNameParts[0].equals("Body Temperature Alarm") && eventNotificationAlert.getEventType().value().equals("TMA")) || (eventNameParts[0].equals("Body Temperature Pre-Alarm") && eventNotificationAlert.getEventType().value().equals("TMPA")) || (eventNameParts[0].equals("Temperature Difference Alarm") && eventNotificationAlert.getEventType().value().equals("TDA"))))
    {
      final EventNotificationAlert.DetectionRegionList detectionRegionList = eventNotificationAlert.getDetectionRegionList();

      if (detectionRegionList != null)
      {
        final List<EventNotificationAlert.DetectionRegionList.DetectionRegionEntry> detectionRegionEntries = detectionRegionList.getDetectionRegionEntry();
        for (final EventNotificationAlert.DetectionRegionList.DetectionRegionEntry detectionRegionEntry : detectionRegionEntries)
        {
          if (detectionRegionEntry.getRegionID().getValue().equals(eventNameParts[2]))
          {
            return true;
          }
        }
      }
    }

    return returnValue;
  }

  /**
   * Checks if the vca rule event is valid for this event name
   * 
   * @param eventNotificationAlert
   * @param eventName
   * @return <code>true</code> if the event_notifiaction_alert is valid or <code>false</code> otherwise
   */
  protected boolean isValidVcaRuleAlarm(EventNotificationAlert eventNotificationAlert, String eventName)
  {
    boolean returnValue = false;

    // Matches "VCA rule" anywhere in the name. Example: "VCA rule 3" gives rule number "3", which
    // is compared with the region IDs.
    if (eventName.contains("VCA rule"))
    {
      String ruleNumber = eventName.replace("VCA rule", "").trim();

      final EventNotificationAlert.DetectionRegionList detectionRegionList = eventNotificationAlert.getDetectionRegionList();

      if (detectionRegionList != null)
      {
        final List<EventNotificationAlert.DetectionRegionList.DetectionRegionEntry> detectionRegionEntries = detectionRegionList.getDetectionRegionEntry();
        for (final EventNotificationAlert.DetectionRegionList.DetectionRegionEntry detectionRegionEntry : detectionRegionEntries)
        {
          // The loop does not stop at the first match; the result stays true once set.
          if (detectionRegionEntry.getRegionID().getValue().equals(ruleNumber))
          {
            returnValue = true;
          }
        }
      }
    }

    return returnValue;
  }
}
