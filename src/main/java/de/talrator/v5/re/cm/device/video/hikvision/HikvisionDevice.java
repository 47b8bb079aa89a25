/*
 * Drives a network video device over HTTP through either its /ISAPI XML interface or the older CGI
 * URL set; isCGIDevice probes once which one applies and caches the answer. Most reads go through
 * getHikvisionObject, which tries a primary URL, falls back to a second, and passes the XML to
 * unmarshalHikvisionObject, which normalises namespaces and parses with JAXB under a class-wide
 * lock. getDeviceDefinitionFromDevice, getVideoCameraDefinitionFromDevice and
 * getVideoSourcesDefinitionFromDevice turn these reads into configuration definitions: capture
 * modes, streams, audio, rotation, IO, PTZ and generic events. Building stream definitions also
 * writes resolutions to the device with PUT requests. Alerts are queued per channel in alarmList
 * behind one reference-counted event reader, and edge recordings are searched on the device and
 * shifted by a cached clock difference.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecsType;
import de.talrator.v5.re.cm.configuration.definition.device.AvailableIOsType;
import de.talrator.v5.re.cm.configuration.definition.device.BitrateSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.CodecType;
import de.talrator.v5.re.cm.configuration.definition.device.CommentsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceGroupMembershipsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceNetworkDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.EdgeStoragePlaybackSpeedType;
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedEdgeStoragePlaybackSpeedsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedMPEGProfileIDs;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourceType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourcesDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.VirtualCameraDefinitionType;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.AttendedBaggage;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.AudioCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.AudioChannelList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.AudioDetection;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.BehaviorRule;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.CMSearchResult;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.DefocusDetection;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.DeviceCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.DeviceInfo;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotification;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotificationAlert;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventTrigger;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventTriggerList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.FaceDetect;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.FaceThermometry;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.FaceThermometryRegionList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.FieldDetection;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.IOInputPortList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.IOOutputPortList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ImageChannel;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ImageChannellist;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.LineDetection;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.MatchElement;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZChanelCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.PTZChannel;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.RacmCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.RegionEntrance;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.RegionExiting;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.RuleInfo;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.SceneChangeDetection;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannel;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannelList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.TextOverlayList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ThermometryRegion;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ThermometryRegionList;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.Time;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.UnattendedBaggage;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.VideoCap;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.VideoInput;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.math.BigDecimal;
import java.text.SimpleDateFormat;
import java.time.LocalDateTime;
import java.time.LocalTime;
import java.time.ZoneId;
import java.time.ZoneOffset;
import java.time.ZonedDateTime;
import java.time.format.DateTimeFormatter;
import java.time.temporal.ChronoUnit;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.HashSet;
import java.util.LinkedList;
import java.util.List;
import java.util.NoSuchElementException;
import java.util.UUID;
import java.util.concurrent.Semaphore;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import javax.xml.bind.JAXBException;
import javax.xml.datatype.XMLGregorianCalendar;

import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This device represents a Hikvision device. hikvision devices use different
 * response Formats depending on the Firmware version. As we support ISAPI and
 * CGI based hikvision devices this class should work on every hikvision device.
 */
@SuppressWarnings("ALL")
public class HikvisionDevice extends VideoServer {
   /**
    * Monitor that guards the lazy creation of httpHandler in getHttpHandler.
    */
   private final Object SEMAPHORE = new Object();

   /**
    * Shared by all instances and held only around JAXB unmarshalling in unmarshalHikvisionObject.
    */
   private static final Lock LOCK = new ReentrantLock();

   /**
    * Tri-state cache: null until isCGIDevice has decided, then TRUE for CGI devices and FALSE for
    * ISAPI devices.
    */
   private Boolean isCGIDevice = null;

   /**
    * Firmware text cached by getFirmwareVersion after a successful read; null means either not
    * read yet or the last read failed.
    */
   private String firmwareString = null;

   /**
    * isCGIDevice can switch this object to start without authentication, and that affects every
    * handler built from it afterwards.
    */
   private NetworkParameter networkParameter; // configure this, after the normal device init

   /**
    * Stored and returned through the accessors only; nothing else here reads it.
    */
   private int streamSet;
   /**
    * One-permit semaphore used as a mutex around creating, counting and shutting down the event
    * reader.
    */
   private final Semaphore semaphore = new Semaphore(1);
   /**
    * Offset in milliseconds, server time minus camera time plus any DST shift, cached by
    * getTimeDifferenceFromDevice; null until first computed.
    */
   private Long timeDiff = null;

   /**
    * Built lazily by getHttpHandler; setting it to null forces a new handler, and so a new
    * connection, on the next request.
    */
   private HttpHandlerImpl httpHandler;
   /**
    * Model name read in getDeviceDefinitionFromDevice and reused as the name of the camera
    * definition.
    */
   private String currentName;
   /**
    * Cached source count; null until getNumberOfVideoSourcesFromDevice first succeeds.
    */
   private Integer numberOfVideoSources = null;

   /**
    * Lower-cased device description or type; the empty string means it has not been read
    * successfully yet.
    */
   private String deviceType = "";

   /**
    * One queue of alerts per channel ID, with index 0 for alerts that carry no video channel;
    * created in initializeDevice.
    */
   private LinkedList<EventNotificationAlert>[] alarmList;


   /**
    * Shared reader created by the first startEventReader call and shut down when the last client
    * leaves.
    */
   private HikvisionEventReader hikvisionEventReader;
   /**
    * Number of current users of hikvisionEventReader; changed only while holding semaphore.
    */
   private int activeEventClients = 0;


   /**
    * Builds the HTTP handler on first use from networkParameter, reading that from the device
    * configuration only if nothing set it earlier. Creation runs under SEMAPHORE so concurrent
    * callers share one handler. Setting httpHandler to null elsewhere (isCGIDevice,
    * getHikvisionObject, resetHttpHandler, shutdown) makes the next call build a fresh handler
    * from the current networkParameter.
    */
   public HttpHandlerImpl getHttpHandler() {
      synchronized (SEMAPHORE) {
         if (httpHandler == null) {
            try {
               if (networkParameter == null) {
                  networkParameter = getDeviceCnf().getNetworkParameter();
               }
               httpHandler = new HttpHandlerImpl(networkParameter);
            } catch (Exception ex) {
               // Any failure while reading the configuration or constructing the handler returns
               // null instead of throwing, and nothing is cached, so the next call tries again.
               return null;
            }
         }
         return httpHandler;
      }
   }

   /**
    * Runs the superclass initialisation, then loads the network parameters and creates the
    * per-channel alert queues; the superclass error code is returned unchanged whatever happens
    * here.
    */
   @Override
   public int initializeDevice(long srvType) {
      int errorCode = super.initializeDevice(srvType);
      try {
         // With debug logging on, every configured generic event is logged with its source number
         // before setup continues.
         if (logger.isDebugEnabled()) {
            SupportedGenericEventsType genericEvents = getDeviceDefinitionFromConfiguration().getSupportedGenericEvents();
            List<GenericEventDefinitionType> eventList = genericEvents.getGenericEventDefinition();
            for (GenericEventDefinitionType g : eventList) {
               logger.debug("Type: " + g.getEventType() + " Source: " + g.getSourceNumber());
            }
         }

         // Read again here so that handlers built later use the configured parameters, replacing
         // any value set before initialisation.
         networkParameter = getDeviceCnf().getNetworkParameter();
         // One slot more than the number of sources: index 0 takes alerts without a video channel
         // and indexes 1..n match channel IDs, so a device with 2 sources gets 3 queues.
         int numberOfSources = getNumberOfVideoSources() + 1;
         alarmList = new LinkedList[numberOfSources];
         for (int i = 0; i < numberOfSources; i++) {
            alarmList[i] = new LinkedList<EventNotificationAlert>();
         }

      } catch (ConfigurationException ex) {
         // Only ConfigurationException is caught; when it is thrown, alarmList stays null,
         // deliverEventMessage then ignores every alert and retrieveEventMessage returns null.
         logger.warn("Exception while getting network parameters for " + this + " : " + ex.getMessage());
      }


      return errorCode;
   }


   /**
    * This method returns the biggest Width of an Resolution. The resolution is given
    * as a string: e.g.: 352*240
    *
    * @param resolutions all resolutions that should be checked.
    *
    * @return the biggest width
    */
   public int getBiggestWidth(String[] resolutions) throws TalraTorException {
      // An empty array gives 0. CGI entries must be "W*H"; an entry without '*' or with a
      // non-number throws TalraTorException -20001. "352*240" and "704*576" give 704.
      int biggestWidth = 0;
      if (isCGIDevice()) {
         for (String resolution : resolutions) {
            try {
               int width = Integer.parseInt(resolution.substring(0, resolution.indexOf("*")));
               if (width > biggestWidth) {
                  biggestWidth = width;
               }
            } catch (Exception ex) {
               throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Wrong Syntax for Resolution. Expected '*' as separator. " + ex);
            }
         }
      } else {
         // ISAPI devices keep widths and heights in separate option strings, so each entry here is
         // a bare number such as "1920"; any non-numeric entry throws TalraTorException.
         for (String resolution : resolutions) {
            try {
               int width = Integer.parseInt(resolution);
               if (width > biggestWidth) {
                  biggestWidth = width;
               }
            } catch (Exception ex) {
               throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Error while reading resolution " + resolution + " Error: " + ex);
            }
         }
      }
      return biggestWidth;
   }

   /**
    * This method closes the httphandler
    *
    * @return
    */
   @Override
   public int shutdown() {
      // The handler is shut down and dropped before the superclass shuts down, so a later
      // getHttpHandler call would build a new one.
      if (httpHandler != null) {
         httpHandler.shutdown();
         httpHandler = null;
      }
      return super.shutdown();
   }


   /**
    * This method returns the biggest Height of an Resolution. The resolution is given
    * as a string: e.g.: 352*240
    * For the ISAPI-Devices the second parameter resolutionHeight is used.
    *
    * @param resolutions all resolutions that should be checked.
    * @param resolutionHeights
    *
    * @return biggest Height
    */
   public int getBiggestHeight(String[] resolutions, String[] resolutionHeights) throws TalraTorException {
      // The height returned is the one paired with the widest entry, not the tallest height, and
      // ties keep the first. CGI "704*576,1280*720" gives 720; ISAPI widths {"1280","1920"} with
      // heights {"720","1080"} give 1080. An empty array gives 0.
      int biggestHeight = 0;
      int biggestWidth = 0;

      if (isCGIDevice()) {
         for (String resolution : resolutions) {
            try {
               int width = Integer.parseInt(resolution.substring(0, resolution.indexOf("*")));
               int height = Integer.parseInt(resolution.substring(resolution.indexOf("*") + 1));
               if (width > biggestWidth) {
                  biggestWidth = width;
                  biggestHeight = height;
               }
            } catch (Exception ex) {
               throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Error while reading resolution " + resolution + " Error: " + ex);
            }
         }
      } else {
         // ISAPI lists are matched by index, so when the two arrays differ in length nothing is
         // compared and 0 is returned; resolutionHeights must not be null on this path.
         if (resolutions.length == resolutionHeights.length) {

            for (int i = 0; i < resolutions.length; i++) {
               String resolution = resolutions[i];
               String resolutionHeight = resolutionHeights[i];

               try {
                  int width = Integer.parseInt(resolution);
                  int height = Integer.parseInt(resolutionHeight);
                  if (width > biggestWidth) {
                     biggestWidth = width;
                     biggestHeight = height;
                  }
               } catch (Exception ex) {
                  throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Wrong Syntax for Resolution. Expected '*' as separator. " + ex);
               }
            }
         }
      }
      return biggestHeight;
   }

   /**
    * Get the maximum frame rate
    * @param fpsStrings
    * @return the maximum number of FPS possible.
    */
   public int getMaxFps(String[] fpsStrings) {
      // Starts at 1, so an empty array, or values that are all below 1, yield 1. Every entry must
      // parse as an int: {"25","30","15"} gives 30, while the blank entry produced by splitting an
      // empty option string throws NumberFormatException.
      int fps = 1;
      for (String fpsString : fpsStrings) {
         fps = Integer.parseInt(fpsString) > fps ? Integer.parseInt(fpsString) : fps;
      }
      return fps;
   }

   /**
    * @return the stream set of this device
    */
   public int getStreamSet() {
      return streamSet;
   }

   /**
    * see description to this.getStreamSet
    *
    * @param streamSet
    */
   public void setStreamSet(int streamSet) {
      this.streamSet = streamSet;
   }


   /**
    * Reads the firmware version from the device and caches it.
    *
    * @return the firmware version or "&lt;unknown&gt;"
    */
   @Override
   public String getFirmwareVersion() {
      // Only a successful parse is cached; the "<unknown>" results below leave firmwareString
      // null, so the device is asked again on the next call.
      if (firmwareString != null) {
         return firmwareString;
      }
      try {
         // Uses the path without the /ISAPI prefix and calls the handler directly rather than
         // through getHikvisionObject, so no fallback URL and no namespace rewriting apply here.
         String url = "/System/deviceInfo";
         String tempFirmwareString = getHttpHandler().readGetRequest(url, true);
         // Keeps the text from just after the first '>' up to and including the last '>', which
         // strips a leading XML declaration: for "<?xml ...?><DeviceInfo>..</DeviceInfo>" the
         // DeviceInfo element remains.
         String xmlFirmwareString = tempFirmwareString.substring(tempFirmwareString.indexOf(">") + 1, tempFirmwareString.lastIndexOf(">") + 1);
         ByteArrayInputStream bais = new ByteArrayInputStream(xmlFirmwareString.getBytes());

         SAXBuilder saxBuilder = new SAXBuilder();
         // the response comes from the device, so no external entities are resolved
         saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
         saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
         Document deviceInfo = saxBuilder.build(bais);
         Element root = deviceInfo.getRootElement();
         // The child is looked up in the root's own namespace, so it is found whichever schema
         // namespace the reply declares.
         Namespace ns = root.getNamespace();

         Element firmware = root.getChild("firmwareVersion", ns);
         // A reply without a firmwareVersion element is reported as "<unknown>" and, like the
         // other failures, is not cached.
         if (firmware == null) {
            return "<unknown>";
         }
         // The first character of the element text is dropped, e.g. "Xabc" is stored as "abc"; an
         // empty text throws here and ends in "<unknown>" through the catch.
         firmwareString = firmware.getText().substring(1);
         logger.info("Firmware found on device is " + firmwareString);

         return firmwareString;
      } catch (Exception ex) {
         logger.error("Exception while reading Firmware from " + this + " : " + ex.getMessage());
         return "<unknown>";
      }

   }


   /**
    * Checks if a device is using a smart driver or a pure ISAPI / CGI
    * implementation.
    *
    * @param entityType
    *
    * @return
    */
   public static boolean isSmartDriver(long entityType) {
      // A new list is built on each call and only exact matches count: the result is true for the
      // nine entity types listed and false for any other value. 200436 is also the entity type
      // that getDeviceDefinitionFromDevice assigns to the definitions it builds.
      List<Long> entityTypes = new ArrayList<Long>();

      entityTypes.add(200436L);
      entityTypes.add(204429L);
      entityTypes.add(205900L);
      entityTypes.add(206000L);
      entityTypes.add(206100L);
      entityTypes.add(201117L);
      entityTypes.add(204190L);
      entityTypes.add(206300L);
      entityTypes.add(206700L);
      return entityTypes.contains(entityType);
   }

   /**
    * gets device Type from camera
    *
    * @return
    */
   public String getHikvisionDeviceType() {
      // An empty deviceType means "not read yet", so a failed or null read leaves it empty and the
      // device is asked again on the next call; a successful value is cached for the life of the
      // object.
      if (deviceType.isEmpty()) {
         try {
            DeviceInfo deviceInfo = this.getHikvisionObject(DeviceInfo.class, "/ISAPI/System/deviceInfo");

            if (deviceInfo != null) {
               // The description is preferred over the type when present; both are lower-cased so
               // later checks such as contains("ip") and equalsIgnoreCase("ipcamera") see one
               // letter case.
               if (deviceInfo.getDeviceDescription() != null) {
                  deviceType = deviceInfo.getDeviceDescription().getValue().toLowerCase();
               } else {
                  deviceType = deviceInfo.getDeviceType().getValue().toLowerCase();
               }
               logger.info("Device Type: " + deviceType + " for " + this);
            }
         } catch (Exception ex) {
            logger.warn("Exception while trying to read device Type for " + this + " : " + ex.getMessage());
         }
      }
      return deviceType;
   }

   /**
    * Queues an alert by the number in its channel ID; IDs outside 0..alarmList.length - 1, or a
    * missing alarmList, are logged and the alert is dropped.
    */
   protected void deliverEventMessage(EventNotificationAlert eventMessage) {
      int channelId = Integer.parseInt(eventMessage.getChannelID().getValue());
      if (alarmList == null || channelId < 0 || channelId >= alarmList.length) {
         logger.warn("Ignoring event for unknown channel " + channelId + " from " + this);
         return;
      }
      // push adds at the head and retrieveEventMessage pops from the head, so each queue is
      // last-in-first-out: after alerts A then B on channel 1, the first retrieve returns B.
      alarmList[channelId].push(eventMessage);
   }

   /**
    * Returns the newest alert for sourceNumber, or, when that queue is empty, the newest alert
    * from queue 0, or null when both are empty. sourceNumber is used as an array index directly,
    * so it must lie within 0..alarmList.length - 1.
    */
   protected EventNotificationAlert retrieveEventMessage(int sourceNumber) {
      EventNotificationAlert eventMessage = null;

      if (alarmList != null && alarmList[sourceNumber] != null) {
         try {
            eventMessage = alarmList[sourceNumber].pop();
         } catch (NoSuchElementException ex) {
            // An empty channel queue falls back to queue 0, so an alert without a channel is
            // handed to whichever source asks first and is then gone for all others.
            try {
               // check on category 0 if no alarm was set here
               eventMessage = alarmList[0].pop();
            } catch (NoSuchElementException e) {
               eventMessage = null;
            }
         }
      }
      return eventMessage;
   }

   /**
    * Reference-counts users of the single event reader: the first caller creates and initialises
    * it and every successful caller increments activeEventClients. The one-permit semaphore
    * serialises this with shutdownEventStream. If init throws, the reader field is already set but
    * the count is not incremented.
    */
   protected void startEventReader() {
      boolean acquired = false;
      try {
         semaphore.acquire();
         acquired = true;
         if (hikvisionEventReader == null) {
            hikvisionEventReader = new HikvisionEventReader();
            hikvisionEventReader.init(this);
         }
         activeEventClients++;
      } catch (Exception ex) {
         logger.error("Exception while starting event reader: " + ex.getMessage() + " for " + this);
      } finally {
         // The permit is released only if it was acquired, so an interrupt while waiting does not
         // add an extra permit.
         if (acquired) {
            semaphore.release();
         }
      }
   }



   /**
    * releases the eventSource of this device. This does not actually close the source itself but releases the device from the source.
    */
   protected void shutdownEventStream() {
      // Decrements the client count without going below zero and, once it reaches zero, shuts the
      // reader down and clears the field so that the next startEventReader creates a new one.
      try {
         semaphore.acquire();
         if (activeEventClients > 0) {
            activeEventClients--;
         }

         if (activeEventClients == 0 && hikvisionEventReader != null) {
            hikvisionEventReader.shutdown();
            hikvisionEventReader = null;
         }
      } catch (InterruptedException ex) {
         logger.warn("Exception while handling event trigger shutdown: " + ex.getMessage() + " for " + this);
      } finally {
         semaphore.release();
      }
   }

   /**
    * Reads the counter without taking the semaphore, so the value can be stale while another
    * thread is inside startEventReader or shutdownEventStream.
    */
   protected int getNumberOfActiveEventClients() {
      return activeEventClients;
   }

   /**
    * IO for this device is handled by a HikvisionIOHandler instance, and isSupportingIO below
    * reports IO as available without asking the device.
    */
   @Override
   protected IOHandler createIOHandler() {
      return new HikvisionIOHandler();
   }


   @Override
   protected boolean isSupportingIO() {
      return true;
   }

   /**
    * gets all generic event types specified by the definition.
    *
    * @return
    */
   @Override
   protected SupportedGenericEventsType getGenericEventTrigger() {
      // Counts the video sources first, which can itself run the protocol probe and an HTTP read,
      // then builds the CGI or the ISAPI event list for that count.
      try {
         int videoSources = getNumberOfVideoSourcesFromDevice();
         SupportedGenericEventsType supportedGenericEventsType;

         if (isCGIDevice()) {
            supportedGenericEventsType = getCgiGenericEventTrigger(videoSources);
         } else {
            supportedGenericEventsType = getIsapiGenericEventTrigger(videoSources);
         }
         return supportedGenericEventsType;
      } catch (Exception e) {
         // Any failure, including a TalraTorException from the protocol probe, is logged as fatal
         // and rethrown as a RuntimeException with no message or cause.
         logger.fatal(e, e);
         throw new RuntimeException();
      }
   }


   /**
    * Probe order: a successful ISAPI deviceInfo GET means ISAPI. A 401 is retried once without the
    * original authentication header; a second 401 throws, and any other failure of the retry
    * counts as ISAPI. Any other TalraTorException on the first request means CGI, and failures that
    * are not TalraTorExceptions count as ISAPI. The unauthorized case throws and caches nothing.
    */
   protected boolean isCGIDevice() throws TalraTorException {
      //If we already know the result, it is not necessary to recreate this.
      if (isCGIDevice != null) {
         networkParameter.setStartWithoutAuthentication(true);
         return isCGIDevice;
      }

      try {
         //send an ISAPI deviceInfo Request
         getHttpHandler().readGetRequest("/ISAPI/System/deviceInfo", true);
      } catch (TalraTorException ex) {
         // Only a 401 gets a second attempt; clearing the handler makes the next getHttpHandler
         // call build one from the updated networkParameter.
         if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) {
            //retry without sending the original authentication header
            httpHandler = null;
            networkParameter.setStartWithoutAuthentication(true);

            try {
               getHttpHandler().readGetRequest("/ISAPI/System/deviceInfo", true);
            } catch (TalraTorException exception) {
               // The code -21657 is the same one getHikvisionObject uses when a fallback request
               // is refused with 403 or 405.
               if (exception.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) {
                  throw new TalraTorException(-21657, "Problems while getting definition from device for " + this + " Unauthorized exception: Please check the credentials.");
               }
            }
         } else {
            //Every other error means the ISAPI request is not supported, so this is a CGI device.
            isCGIDevice = true;
            return true;
         }
      } catch (Exception ex) {
         // For example a null handler from getHttpHandler fails here with a NullPointerException,
         // which is only logged before the device is cached as ISAPI.
         logger.warn("Could not check for CGI device. Reason: " + ex.getMessage());
         logger.warn("Will asume it is an ISAPI device for " + this);
      }
      //The request worked, so this is probably an ISAPI device.
      isCGIDevice = false;
      return false;
   }


   /**
    * this is the default device definition for Hikvision. It connects to the
    * device and builds the definitionmodel.
    *
    * @param signature
    * @param manufacturer
    * @param name
    * @param comments
    *
    * @return
    * @throws TalraTorException
    */
   @Override
   protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
      // deviceInfo is read first; without it there is nothing to compare the stored values
      // against, and null is returned.
      try {
         DeviceInfo deviceInfo = getHikvisionObject(DeviceInfo.class, "/ISAPI/System/deviceInfo");
         if (deviceInfo == null) {
            logger.error("Could not read definitions from device for " + this);
            return null;
         }

         try {
            // The firmware version serves as the definition's signature, so a firmware change
            // alone makes the stored definition count as out of date.
            String currentSignature = deviceInfo.getFirmwareVersion().getValue();
            String currentManufacturerHikvision = "Hikvision Smart Driver";
            String currentManufacturerWBox = "W Box Smart Driver";
            String currentManufacturerNorthern = "Northern Smart Driver";
            String currentManufacturerAllNet = "ALLNET Smart Driver (ALL-CAM23xx Series)";
            String currentManufacturerInterlogix = "Interlogix Smart Driver";
            String currentManufacturerConvision = "Convision Smart Driver (CC-7xxx Series)";
            String currentManufacturerGrundig = "Grundig Smart Driver";
            String currentManufacturerTKH = "TKH Security Solutions Smart Driver (10xx/11xx Series)";
            // currentName is stored on the instance even when no new definition is built, and
            // getVideoCameraDefinitionFromDevice later reuses it as the camera name.
            currentName = deviceInfo.getModel().getValue();
            String currentComments = "RE_APP_VERSION::6.17.1_26";

            // A new definition is built when any stored value is null or differs: signature from
            // the firmware, name from the model, the comments string, or a manufacturer that is
            // none of the eight accepted manufacturer strings. Otherwise control falls through to
            // the final return null, meaning the stored definition still fits.
            if ((signature == null) || (!signature.equals(currentSignature)) || (manufacturer == null) || (!manufacturer.equals(currentManufacturerHikvision) && !manufacturer.equals(currentManufacturerWBox) && !manufacturer.equals(currentManufacturerNorthern)
                    && !manufacturer.equals(currentManufacturerInterlogix) && !manufacturer.equals(currentManufacturerAllNet) && !manufacturer.equals(currentManufacturerConvision) && !manufacturer.equals(currentManufacturerGrundig)
                    && !manufacturer.equals(currentManufacturerTKH)) || (name == null) || (!name.equals(currentName)) || comments == null || (!comments.equals(currentComments))) {

               //create new Device Definition
               DeviceDefinition deviceDefinition = new DeviceDefinition();
               // The definition is always written with the first of the accepted manufacturer
               // strings, even when the stored value matched another one of them.
               deviceDefinition.setCountFirstChannelOnly(true);
               deviceDefinition.setSignature(currentSignature); //firmeware Version
               deviceDefinition.setManufacturer(currentManufacturerHikvision);
               CommentsType commentsType = new CommentsType();
               commentsType.getString().add(currentComments);
               deviceDefinition.setComments(commentsType);
               deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());
               String apiVersion = "IP Media Device Management Protocol 1.0 (Rev. 5.4)";
               SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
               supportedApiVersionsType.getString().add("IP Media Device Management Protocol 1.0 (Rev. 5.4)");
               deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);
               deviceDefinition.setDefaultApiVersion(apiVersion);
               // The source count is cached after its first read, so the per-source definitions
               // built later see the same number.
               deviceDefinition.setNoOfCams(getNumberOfVideoSourcesFromDevice());
               VirtualCameraDefinitionType virtualCameraDefinitionType = getVirtualCameraDefinitionType();
               deviceDefinition.setVirtualCameraDefinition(virtualCameraDefinitionType);
               DeviceNetworkDefinitionType deviceNetworkDefinitionType = getDeviceNetworkDefinitionType();
               deviceDefinition.setDeviceNetworkDefinition(deviceNetworkDefinitionType);

               // Stream 101 is tried first and the plain id 1 second; getHikvisionObject returns
               // null rather than throwing for most failures, and that null triggers the second
               // try.
               StreamingChannel mainStream = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/101/capabilities");
               if (mainStream == null) {
                  mainStream = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/1/capabilities");
               }

               SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
               // Only channel 1 gets a capture mode at device level, and building it sends PUT
               // requests that change the resolution settings of channel 1's streams on the
               // device.
               supportedCaptureModesType.getCaptureModeDefinition().add(getCaptureModeDefinitionType(mainStream, 1));
               deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
               // Index 0 points at the single capture mode added just above.
               deviceDefinition.setDefaultCaptureModeIndex(0);

               ImageRotationCapabilitiesType imageRotationCapabilitiesType = getImageRotationCapabilitiesType(mainStream);
               deviceDefinition.setImageRotationCapabilities(imageRotationCapabilitiesType);

               AudioCapabilitiesType audioCapabilitiesType = getAudioCapabilitiesType(mainStream);
               deviceDefinition.setAudioCapabilities(audioCapabilitiesType);

               AvailableIOsType availableIOsType = getAvailableIOsType();
               deviceDefinition.setAvailableIOs(availableIOsType);

               // Title and tamper capabilities are read for channel 1 only at this level;
               // per-source values come from getVideoSourcesDefinitionFromDevice.
               MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = getMiscVideoServerCapabilitiesType(1);
               SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
               supportedVideoSourceEntityTypesType.getLong().add(210435L);
               deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);
               deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);

               // A failure here surfaces as the RuntimeException from getGenericEventTrigger,
               // which the Throwable catch below turns into a TalraTorException.
               deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());

               DeviceGroupMembershipsType deviceGroupMembershipsType = getDeviceGroupMembershipsType(1);
               deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);

               // supportsEdgeStorage makes its own request on each call, and
               // getDeviceGroupMembershipsType calls it again; playback speeds are set here only
               // when it returns true.
               if (supportsEdgeStorage()) {
                  deviceDefinition.setSupportedEdgeStoragePlaybackSpeeds(getSupportedEdgeStoragePlaybackSpeedsType());
               }

               // The entity type is fixed, whatever model the device reported.
               deviceDefinition.setEntityType(200436L);
               deviceDefinition.setName(currentName);

               return deviceDefinition;

            }
         } catch (Throwable exception) {
            // Any failure while building, including runtime errors, becomes TalraTorException -21600
            // with the original message.
            logger.warn("Error while reading information from " + this + ": " + exception.getMessage(), exception);
            throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
         }
      } catch (SAXException | JAXBException ex) {
         // XML or JAXB errors from the first deviceInfo read are logged and end in null rather
         // than an exception.
         logger.error("Problems while getting definition from device for " + this, ex);
         return null;
      }

      return null; // the definition is unchanged
   }


   /**
    * Builds the device group names for one channel. Five base groups are always present and
    * GenericEventTrigger is always last; EdgeStorage and EdgeStorageVideoImport are added when
    * supportsEdgeStorage is true. On ISAPI devices a channel whose PTZ capabilities report
    * isSupportPosition3D true also gets OpticalZoomAreaSupported.
    */
   protected DeviceGroupMembershipsType getDeviceGroupMembershipsType(int channel) throws TalraTorException {
      DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();

      deviceGroupMembershipsType.getDeviceGroups().add("ShowChannelSelector");
      deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
      deviceGroupMembershipsType.getDeviceGroups().add("PresetsImportable");
      deviceGroupMembershipsType.getDeviceGroups().add("DeviceMulticastConfiguration");
      deviceGroupMembershipsType.getDeviceGroups().add("ConfigurableVideoStreamNetworkTimeout");

      if (supportsEdgeStorage()) {
         deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorage");
         deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorageVideoImport");
      }

      if (!isCGIDevice()) {
         try {
            PTZChanelCap ptzList = this.getHikvisionObject(PTZChanelCap.class, "/ISAPI/PTZCtrl/channels/" + channel + "/capabilities", "/PTZ/channels/" + channel);
            if (ptzList != null) {
               // Any failure while reading the PTZ capabilities, including a missing
               // isSupportPosition3D element, is swallowed, so the zoom-area group is simply left
               // out.
               if (ptzList.getIsSupportPosition3D().isValue() == true) {
                  deviceGroupMembershipsType.getDeviceGroups().add("OpticalZoomAreaSupported");
               }
            }
         } catch (Exception e) {
         }
      }
      deviceGroupMembershipsType.getDeviceGroups().add("GenericEventTrigger");
      return deviceGroupMembershipsType;
   }


   /**
    * Provides the default video camera definition.
    *
    * @return
    *
    * @throws TalraTorException
    */
   @Override
   protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
      // The camera name comes from currentName, which only getDeviceDefinitionFromDevice sets, so
      // it is null unless that method has already read the model on this instance.
      try {
         VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();

         videoCameraDefinition.setManufacturer("Generic Hikvision Driver");
         videoCameraDefinition.setComment("");
         videoCameraDefinition.setDefaultMediaID(MediaID.VIDEO_SOURCE_PTZ.getType());
         videoCameraDefinition.setName(currentName);
         videoCameraDefinition.setEntityType(210435L);
         videoCameraDefinition.setPreferAbsolutePTZ(false);

         // The camera definition takes its PTZ features from channel 1; per-source features are
         // built in getVideoSourcesDefinitionFromDevice.
         FeaturesType featuresType = getFeaturesType(1);
         videoCameraDefinition.setFeatures(featuresType);
         return videoCameraDefinition;
      } catch (Exception exception) {
         logger.warn("Error while reading information from " + this, exception);
         throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
      }
   }


   /**
    * Gets PTZ Feature
    *
    * @param channel
    * @return the PTZ Feature Type from the definitions
    */
   protected FeaturesType getFeaturesType(int channel) {
      // Builds PTZ features in three steps: reads the capabilities document, reads the PTZ channel
      // to choose the fixed feature set, then lets an absolute zoom range override the zoom, pan
      // and tilt fields. Read failures in the first two steps are logged and skipped, leaving at
      // least an empty FeaturesType with presets enabled.
      FeaturesType featuresType = new FeaturesType();
      PTZChanelCap ptzChanelCap = null;

      /**
       * This call might fail on devices. We just continue if so, because the minimal PTZ Capabilities are still set.
       */
      try {
         // The empty url2 is requested as given instead of a derived path, so no path without
         // /ISAPI is tried for this page.
         ptzChanelCap = getHikvisionObject(PTZChanelCap.class, "/ISAPI/PTZCtrl/channels/" + channel + "/capabilities", "");
      } catch (Exception ex) {
         logger.warn("Could not read all PTZ capabilities for " + this + " PTZ might still be working");
      }

      /**
       * Get the PTZ Feature
       */
      try {
         PTZChannel ptzChannel = this.getHikvisionObject(PTZChannel.class, "/ISAPI/PTZCtrl/channels/" + channel, "/PTZ/channels/" + channel);
         // isCGIDevice is called inside this try, so a probe failure lands in the catch and leaves
         // the empty FeaturesType.
         featuresType = getPTZfeaturesType(isCGIDevice(), ptzChannel);
      } catch (Exception ex) {
         logger.warn("Exception while trying to get PTZ channel for " + this + " : ex: " + ex.getMessage());
      }

      /**
       * get Zoom via absolute capabilities. This might not work on all devices.
       */
      if (ptzChanelCap != null && ptzChanelCap.getAbsoluteZoomPositionSpace() != null) {
         // With an absolute zoom space present, absolute zoom runs from 0 to the range maximum,
         // truncated by intValue (a maximum of 40.5 gives 0..40), and absolute pan and tilt are
         // switched off with zero ranges, overriding what getPTZfeaturesType set.
         PTZChanelCap.AbsoluteZoomPositionSpace.ZRange zoomRange = ptzChanelCap.getAbsoluteZoomPositionSpace().getZRange();
         BigDecimal maxZoom = zoomRange.getMax();
         featuresType.setCanAbsoluteZoom(true);
         featuresType.setMinAbsoluteZoom(0);
         featuresType.setMaxAbsoluteZoom(maxZoom == null ? 0 : maxZoom.intValue());
         featuresType.setCanAbsolutePan(false);
         featuresType.setMinPan(0);
         featuresType.setMaxPan(0);
         featuresType.setCanAbsoluteTilt(false);
         featuresType.setMinTilt(0);
         featuresType.setMaxTilt(0);
      }

      featuresType.setCanPreset(true);    // presets are always offered
      return featuresType;
   }

   /**
    * @return returns the source specific definitions. Within this audio
    * capabilities and stream definitions for the specific source are
    * returned.
    *
    * @throws TalraTorException
    */
   @Override
   protected VideoSourcesDefinitionType getVideoSourcesDefinitionFromDevice(int totalSources) throws TalraTorException {

      VideoSourcesDefinitionType videoSourcesDefinitionType = new VideoSourcesDefinitionType();
      try {

         List<VideoSourceType> sourceDefinitionList = videoSourcesDefinitionType.getVideoSource();
         // Source i uses device channel i + 1. Its capabilities come from stream id "<channel>01",
         // e.g. "101" for the first source, falling back to "<channel>". A failure for one source
         // aborts the whole list with TalraTorException -21600.
         for (int i = 0; i < totalSources; i++) {
            VideoSourceType videoSource = new VideoSourceType();
            videoSource.setVideoSourceEnabled(true);
            boolean ptzEnabled = true; // PTZ is assumed to be enabled for all sources
            if (ptzEnabled) {
               // Each source's PTZ capabilities come from its own device channel through
               // getFeaturesType and are converted by convertFeatureTypeToPtzCapabilitiesType.
               videoSource.setPtzCapabilities(convertFeatureTypeToPtzCapabilitiesType(this.getFeaturesType(i + 1)));
            }
            StreamingChannel streamingChannel;

            streamingChannel = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + (i + 1) + "" + "01" + "/capabilities");

            if (streamingChannel == null) {
               streamingChannel = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + (i + 1) + "/capabilities");
            }

            videoSource.setAudioCapabilities(getAudioCapabilitiesType(streamingChannel));
            videoSource.setImageRotation(getImageRotationCapabilitiesType(streamingChannel));
            videoSource.setMiscVideoServerCapabilities(getMiscVideoServerCapabilitiesType(i + 1));
            videoSource.setDeviceGroupMemberships(getDeviceGroupMembershipsType(i + 1));
            // Playback speeds are set for every source, unlike the device-level definition, which
            // sets them only when edge storage is detected.
            videoSource.setSupportedEdgeStoragePlaybackSpeeds(getSupportedEdgeStoragePlaybackSpeedsType());
            // Building the capture mode sends resolution PUT requests for channel i + 1, so
            // reading the source definitions also changes that channel's stream settings on the
            // device.
            videoSource.setCaptureMode(getCaptureModeDefinitionType(streamingChannel, i + 1));

            sourceDefinitionList.add(videoSource);
         }
      } catch (Exception ex) {
         logger.warn("Couldn't read view capabilities for " + this);
         // Only the message is passed on; the original exception is not attached as a cause.
         throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, ex.getMessage());
      }
      return videoSourcesDefinitionType;
   }


   /**
    * This method reads the parameters for a specific page and returns this as a
    * Object
    *
    * @param <T>
    * @param clazz
    * @param url
    *
    * @return
    */
   protected <T> T getHikvisionObject(Class<T> clazz, String url) throws SAXException, JAXBException, TalraTorException {
      // A null url2 lets the overload derive the fallback path by dropping "/ISAPI".
      return getHikvisionObject(clazz, url, null);
   }

   /**
    * Tries url1 first, then url2 after any TalraTorException. A null url2 is derived by removing
    * "/ISAPI", so "/ISAPI/System/Video/inputs/" becomes "/System/Video/inputs/". A non-null url2,
    * even "", is requested as given. A 403 or 405 on the second request throws with the first
    * request's status; other failures are logged and end in null.
    */
   protected <T> T getHikvisionObject(Class<T> clazz, String url1, String url2) throws SAXException, JAXBException, TalraTorException {
      // result stays null when both requests fail without a 403 or 405, and
      // unmarshalHikvisionObject then returns null, so callers have to check for null as well as
      // catch exceptions.
      byte[] result = null;
      try {
         result = this.getHttpHandler().readGetRequest(url1, true).getBytes();
      } catch (TalraTorException ex) {
         try {
            if (url2 == null) { // use default url 2 if no special url2 has been chosen
               // For example "/ISAPI/Streaming/channels/101/capabilities" becomes
               // "/Streaming/channels/101/capabilities"; replace removes every "/ISAPI"
               // occurrence, not only a leading one.
               url2 = url1.replace("/ISAPI", "");
            }
            // The handler built for the fallback request stays in use for later requests too.
            httpHandler = null; // cause a new connection to be created

            result = this.getHttpHandler().readGetRequest(url2, true).getBytes();
         } catch (TalraTorException exception) {
            if (exception.getNetworkStatus() == HTTPStatusCode.HTTP_FORBIDDEN || exception.getNetworkStatus() == HTTPStatusCode.HTTP_METHOD_NOT_ALLOWED) {
               throw new TalraTorException(-21657, "Error while trying to get Device Info", ex.getNetworkStatus());
            } else {
               logger.warn("Could not read camera configuration. Reason: " + exception.getMessage());
            }
         } catch (Exception e) {
            logger.warn("Could not read camera configuration. Reason: " + e.getMessage());
         }
      }
      // Unmarshalling runs outside both request try blocks, so SAXException and JAXBException from
      // malformed XML reach the caller.
      return unmarshalHikvisionObject(clazz, result);
   }


   /**
    * Parses a raw response into clazz. Null, empty input or text without any '<' gives null;
    * otherwise everything before the first '<' is dropped, so leading text such as a header never
    * reaches the XML parser.
    */
   protected <T> T unmarshalHikvisionObject(Class<T> clazz, byte[] result) throws SAXException, JAXBException, TalraTorException {
      if (result != null && result.length > 0) {
         String responseFromCamera = new String(result);
         int indexOfHeaderEnd = responseFromCamera.indexOf("<");
         if (indexOfHeaderEnd != -1) {
            responseFromCamera = responseFromCamera.substring(indexOfHeaderEnd);

            {
               // Seven namespace URI forms are rewritten to the same target namespace, so the same
               // JAXB classes can read a response whichever of these namespaces it declares; any
               // other namespace passes through unchanged.
               responseFromCamera = responseFromCamera.replace("http://www.hikvision.com/ver20/mmmm/XMLSchema", "http://www.isapi.org/ver20/XMLSchema");
               responseFromCamera = responseFromCamera.replace("http://www.hikvision.com/ver10/XMLSchema", "http://www.isapi.org/ver20/XMLSchema");
               responseFromCamera = responseFromCamera.replace("http://www.hikvision.com/ver20/XMLSchema", "http://www.isapi.org/ver20/XMLSchema");
               responseFromCamera = responseFromCamera.replace("http://www.std-cgi.com/ver10/XMLSchema", "http://www.isapi.org/ver20/XMLSchema");
               responseFromCamera = responseFromCamera.replace("http://www.std-cgi.com/ver20/XMLSchema", "http://www.isapi.org/ver20/XMLSchema");
               responseFromCamera = responseFromCamera.replace("http://www.isapi.org/ver10/XMLSchema", "http://www.isapi.org/ver20/XMLSchema");
               responseFromCamera = responseFromCamera.replace("urn:psialliance-org", "http://www.isapi.org/ver20/XMLSchema");
            }

            try {
               // LOCK is static, so unmarshalling is serialised across every device instance, not
               // only within this one.
               LOCK.lock();
               return Basic.unmarshalXML(clazz, responseFromCamera, false);
            } finally {
               LOCK.unlock();
            }

         }

      }
      return null;
   }


   /**
    * Counts video sources on the device: CGI devices by their image channel list, ISAPI devices by
    * the channels of the first video input list. A null response falls through to 1, while an
    * ISAPI input list with no entries makes get(0) throw IndexOutOfBoundsException.
    */
   protected int readNumberOfVideoSourcesFromDevice() throws SAXException, JAXBException, TalraTorException {
      if (isCGIDevice()) {
         ImageChannellist imageChannellist = getHikvisionObject(ImageChannellist.class, "/Image/channels");
         if (imageChannellist != null) {
            return imageChannellist.getImageChannel().size();
         }
      } else {
         VideoInput videoInput = getHikvisionObject(VideoInput.class, "/ISAPI/System/Video/inputs/");
         if (videoInput != null) {
            return videoInput.getVideoInputChannelList().get(0).getVideoInputChannel().size();
         }
      }
      return 1;
   }

   /**
    * @return the number of video sources of this device. The standard is 1.
    * (IPCAMs)
    * @throws TalraTorException
    */
   protected int getNumberOfVideoSourcesFromDevice() throws SAXException, JAXBException, TalraTorException {
      // The first answer is cached, including the fallback 1, so a device that returned no list at
      // first keeps the count 1 for the life of this object; exceptions are not cached.
      if (numberOfVideoSources == null) {
         numberOfVideoSources = readNumberOfVideoSourcesFromDevice();
      }
      return numberOfVideoSources;
   }

   /**
    * Drops the current handler so that the next getHttpHandler call builds a new one from
    * networkParameter.
    */
   void resetHttpHandler() {
      httpHandler = null;
   }


   /**
    * CGI devices get a fixed set of tamperdetection, VMD and videoloss for each source, numbered
    * from 1 and grouped by source: with 2 sources this yields 6 definitions, three for source 1
    * followed by three for source 2.
    */
   private static SupportedGenericEventsType getCgiGenericEventTrigger(int videoSources) {
      SupportedGenericEventsType supportedGenericEventsType;
      supportedGenericEventsType = new SupportedGenericEventsType();
      List<String> eventList = new ArrayList<>();
      eventList.add("tamperdetection");
      eventList.add("VMD");
      eventList.add("videoloss");
      for (int i = 0; i < videoSources; i++) {
         for (String event : eventList) {
            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
            genericEventDefinitionType.setEventType(event);
            genericEventDefinitionType.setSourceNumber(i + 1);
            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
         }
      }
      return supportedGenericEventsType;
   }


   /**
    * Sets the resolution
    *
    * @param width
    * @param height
    * @param stream
    * @param codec
    * @param channelNumber
    *
    * @throws TalraTorException
    * @throws SAXException
    * @throws JAXBException
    */
   private void setResolution(int width, int height, int stream, Codec codec, int channelNumber) throws TalraTorException, SAXException, JAXBException {
      // The ISAPI stream id is the channel number, then "0", then the stream number, so channel 1
      // stream 2 gives "/ISAPI/Streaming/channels/102".
      String url = "/ISAPI/Streaming/channels/" + channelNumber + "0" + stream;

      if (isCGIDevice()) {
         // The short CGI path is chosen only for single-source devices whose deviceType contains
         // "ip"; the cached field is read directly, so until getHikvisionDeviceType has filled it
         // the /PSIA path is used.
         if (getNumberOfVideoSourcesFromDevice() <= 1 && deviceType.toLowerCase().contains("ip")) {
            url = "/Streaming/channels/" + stream;
         } else {
            url = "/PSIA/Streaming/channels/" + channelNumber + "0" + stream;
         }
      }
      String codecString = "";
      // A null or unmapped codec leaves codecString empty, so an empty videoCodecType element is
      // sent.
      if (null != codec) {
         switch (codec) {
         case H264:
            codecString = "H.264";
            break;
         case MJPEG:
            codecString = "MJPEG";
            break;
         case H265:
            codecString = "H.265";
            break;
         default:
            break;
         }
      }

      // The body always names videoInputChannelID 1, RTSP transport, vbr quality control,
      // progressive scan and maxFrameRate 100; only the id, codec, width and height follow the
      // arguments.
      StringBuilder sb = new StringBuilder("<StreamingChannel version=\"1.0\" xmlns=\"http://www.hikvision.com/ver10/XMLSchema\">");
      sb.append("<id>").append(channelNumber).append("0").append(stream).append("</id>");
      sb.append("<channelName></channelName>");
      sb.append("<enabled>true</enabled>");
      sb.append("<Transport><ControlProtocolList><ControlProtocol>");
      sb.append("<streamingTransport>RTSP</streamingTransport>");
      sb.append("</ControlProtocol></ControlProtocolList></Transport>");
      sb.append("<Video>");
      sb.append("<enabled>true</enabled>");
      sb.append("<videoInputChannelID>1</videoInputChannelID>");
      sb.append("<videoCodecType>").append(codecString).append("</videoCodecType>");
      sb.append("<videoResolutionWidth>").append(width).append("</videoResolutionWidth>");
      sb.append("<videoResolutionHeight>").append(height).append("</videoResolutionHeight>");
      sb.append("<videoQualityControlType>vbr</videoQualityControlType>");
      sb.append("<videoScanType>progressive</videoScanType>");
      sb.append("<maxFrameRate>100</maxFrameRate>");
      sb.append("</Video>");
      sb.append("</StreamingChannel>");

      /**
       * Update streaming definition with incomming resolution
       */
      try {
         // Any failure of the first PUT, whatever its cause, leads to exactly one retry with a
         // transport section completed from the device's current settings.
         getHttpHandler().readPutRequest(url, sb.toString(), true);
      } catch (Exception ex) {
         // if the configuration is rejected, add the transport settings of the
         // current stream configuration and push it to the device again
         try {
            // The settings are looked up under stream id "10" plus the stream number, that is on
            // channel 1, whatever channelNumber was passed.
            String alternativXmlConfiguration = getAlternativeConfiguration(sb.toString(), stream);
            // A parse failure in this retry is only logged. Other failures of the retry propagate
            // to the caller.
            getHttpHandler().readPutRequest(url, alternativXmlConfiguration, true);
         } catch (JDOMException | IOException ex1) {
            getLogger().warn("Could not set alternative configuration data for " + this);
         }
      }
   }


   /**
    * Builds the ISAPI event list in stages: the device's trigger list, filtered and completed with
    * shelteralarm and tamperdetection, or a probing fallback when no list is available. Thermal,
    * body-temperature and VCA rule events for the sources are then appended on both paths.
    */
   private SupportedGenericEventsType getIsapiGenericEventTrigger(int videoSources) {
      SupportedGenericEventsType supportedGenericEventsType;
      boolean shelterAlarmSet = false;
      boolean tamperDetectionSet = false;
      List<EventTrigger> eventTriggerList = new ArrayList<EventTrigger>();
      EventTriggerList triggerResponse = null;
      try {
         // This request goes straight to the handler rather than through getHikvisionObject, so
         // there is no fallback URL; any failure leaves triggerResponse null and leads to the
         // probing fallback.
         String eventsFromCamera = this.getHttpHandler().readGetRequest("/ISAPI/Event/triggers");
         // The response may be an EventNotification wrapping the trigger list or a bare
         // EventTriggerList; a substring check picks the class to unmarshal.
         if (eventsFromCamera.contains("<EventNotification")) {
            EventNotification eventNotification = unmarshalHikvisionObject(EventNotification.class, eventsFromCamera.getBytes());
            if (eventNotification != null) triggerResponse = eventNotification.getEventTriggerList();
         } else {
            triggerResponse = unmarshalHikvisionObject(EventTriggerList.class, eventsFromCamera.getBytes());
         }
      } catch (Exception ex) {
         logger.error("Exception while reading event trigger from " + this + " : " + ex.getMessage());
      }

      // The exact-class test rejects subclasses; a missing, empty or differently typed response
      // keeps eventTriggerList empty.
      if (triggerResponse != null && triggerResponse.getClass() == EventTriggerList.class && triggerResponse.getEventTrigger().size() > 0) {
         eventTriggerList = triggerResponse.getEventTrigger();
      }

      if (eventTriggerList.size() > 0) {
         supportedGenericEventsType = new SupportedGenericEventsType();
         for (EventTrigger trigger : eventTriggerList) {
            // Triggers of type io, wlsensor, ipconflict and nicbroken are skipped in any letter
            // case, as are entries without an event type value; the stored type keeps the device's
            // own spelling.
            if (trigger != null && trigger.getEventType() != null && trigger.getEventType().getValue() != null && !trigger.getEventType().getValue().value().toLowerCase().equals("io") && !trigger.getEventType().getValue().value().toLowerCase().equals("wlsensor")
                    && !trigger.getEventType().getValue().value().toLowerCase().equals("ipconflict") && !trigger.getEventType().getValue().value().toLowerCase().equals("nicbroken")) {

               if (trigger.getEventType().getValue().value().toLowerCase().trim().equals("shelteralarm")) {
                  shelterAlarmSet = true;
               }
               if (trigger.getEventType().getValue().value().toLowerCase().trim().equals("tamperdetection")) {
                  tamperDetectionSet = true;
               }
               GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
               genericEventDefinitionType.setEventType(trigger.getEventType().getValue().value());
               // On a single-source device every trigger is registered at source 0; with several
               // sources the trigger's videoInputChannelID is used, e.g. "2" gives source 2, and a
               // trigger without one stays at 0.
               int alarmSourceNumber = 0; // use value 0 for events that do not have a video channel
               if (videoSources > 1 && trigger.getVideoInputChannelID() != null) {
                  alarmSourceNumber = Integer.parseInt(trigger.getVideoInputChannelID().getValue());
               }
               genericEventDefinitionType.setSourceNumber(alarmSourceNumber);
               supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
            }
         }
         // On multi-source devices, when HikvisionHelper reports the events as first-channel-only,
         // the list is replaced by what copyEventsForOtherChannels returns for the source count.
         if (videoSources > 1 && HikvisionHelper.isEventsAvailableForFirstChannelOnly(supportedGenericEventsType)) {
            supportedGenericEventsType = HikvisionHelper.copyEventsForOtherChannels(videoSources, supportedGenericEventsType);
         }

         // shelteralarm and tamperdetection are always offered: each is added at source 0 when no
         // trigger of that type was seen, compared after trimming and lower-casing.
         if (!shelterAlarmSet) {
            String event = "shelteralarm";
            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
            genericEventDefinitionType.setEventType(event);
            genericEventDefinitionType.setSourceNumber(0);
            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
         }
         if (!tamperDetectionSet) {
            String event = "tamperdetection";
            GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
            genericEventDefinitionType.setEventType(event);
            genericEventDefinitionType.setSourceNumber(0);
            supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
         }
      } else { // the device did not return a list, so try to read each trigger
         // Reached when the request failed or returned no triggers; this fallback list is built
         // from fixed names and probes of individual feature pages.
         supportedGenericEventsType = getIsapiGenericEventTriggerByTrying();
      }


      // Add thermal event types
      List<GenericEventDefinitionType> thermalEventDefinitionType = getIsapiThermalEventTrigger(videoSources);
      // The three extra lists are appended to whichever list was built above, so they appear on
      // the fallback path too; each helper returns an empty list rather than null on failure.
      if (!thermalEventDefinitionType.isEmpty()) {
         supportedGenericEventsType.getGenericEventDefinition().addAll(thermalEventDefinitionType);
      }

      // Add Body Temperature Event Types
      List<GenericEventDefinitionType> bodyTemperatureEventDefinitionType = getBodyTemperatureEventTrigger(videoSources);
      if (!bodyTemperatureEventDefinitionType.isEmpty()) {
         supportedGenericEventsType.getGenericEventDefinition().addAll(bodyTemperatureEventDefinitionType);
      }

      // check for VCA rules
      List<GenericEventDefinitionType> vcaRulesEventDefinitionType = getVcaRules(videoSources);
      if (!vcaRulesEventDefinitionType.isEmpty()) {
         supportedGenericEventsType.getGenericEventDefinition().addAll(vcaRulesEventDefinitionType);
      }

      return supportedGenericEventsType;

   }

   /**
    * Builds a list without a trigger document: tamperdetection, VMD and shelteralarm always, plus
    * each feature whose settings page unmarshals to its class. Probes use channel 1 or
    * channel-less URLs, and every resulting definition is registered at source 0, so no per-source
    * split is made.
    */
   private SupportedGenericEventsType getIsapiGenericEventTriggerByTrying() {
      SupportedGenericEventsType supportedGenericEventsType;
      supportedGenericEventsType = new SupportedGenericEventsType();
      List<String> eventList = new ArrayList<>();
      eventList.add("tamperdetection");
      eventList.add("VMD");
      eventList.add("shelteralarm");
      // Each probe can cost two HTTP requests, the /ISAPI URL and its derived fallback; failures
      // only log a warning and leave the list unchanged.
      checkGenericEventTrigger("facedetection", "/ISAPI/Smart/FaceDetect/1", FaceDetect.class, eventList);
      checkGenericEventTrigger("audioexception", "/ISAPI/Smart/AudioDetection/channels/1", AudioDetection.class, eventList);
      checkGenericEventTrigger("defocus", "/ISAPI/Smart/DefocusDetection/1", DefocusDetection.class, eventList);
      checkGenericEventTrigger("SceneChangeDetection", "/ISAPI/Smart/SceneChangeDetection/1", SceneChangeDetection.class, eventList);
      checkGenericEventTrigger("linedetection", "/ISAPI/Smart/LineDetection", LineDetection.class, eventList);
      checkGenericEventTrigger("fielddetection", "/ISAPI/Smart/FieldDetection", FieldDetection.class, eventList);
      checkGenericEventTrigger("attendedBaggage", "/ISAPI/Smart/attendedBaggage", AttendedBaggage.class, eventList);
      checkGenericEventTrigger("unattendedBaggage", "/ISAPI/Smart/unattendedBaggage", UnattendedBaggage.class, eventList);
      checkGenericEventTrigger("regionEntrance", "/ISAPI/Smart/regionEntrance", RegionEntrance.class, eventList);
      checkGenericEventTrigger("regionExiting", "/ISAPI/Smart/regionExiting", RegionExiting.class, eventList);


      for (String event : eventList) {
         GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
         genericEventDefinitionType.setEventType(event);
         genericEventDefinitionType.setSourceNumber(0);
         supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
      }
      return supportedGenericEventsType;
   }


   /**
    * Virtual cameras are not supported by this driver.
    *
    * @return
    */
   private VirtualCameraDefinitionType getVirtualCameraDefinitionType() {
      // All virtual camera settings are fixed off, with zero virtual cameras.
      VirtualCameraDefinitionType virtualCameraDefinitionType = new VirtualCameraDefinitionType();
      virtualCameraDefinitionType.setCanVirtualCamera(false);
      virtualCameraDefinitionType.setCanVirtualCameraCropping(false);
      virtualCameraDefinitionType.setNoOfVirtualCameras(0);
      return virtualCameraDefinitionType;
   }

   /**
    * creates device network description
    *
    * @return
    */
   @SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentionned hard-coded password is just Hikvision default pass which is a proper default setting in this case.")
   private DeviceNetworkDefinitionType getDeviceNetworkDefinitionType() throws TalraTorException, SAXException, JAXBException {
      // Fixed network defaults: HTTP port 80, HTTPS port 443, HTTPS and authentication enabled,
      // and built-in default credentials.
      DeviceNetworkDefinitionType deviceNetworkDefinitionType = new DeviceNetworkDefinitionType();

      deviceNetworkDefinitionType.setCanChangeHttpPort(true);
      deviceNetworkDefinitionType.setCanChangeHttpsPort(true);
      deviceNetworkDefinitionType.setDefaultHttpPort(80);
      deviceNetworkDefinitionType.setDefaultHttpsPort(443);
      deviceNetworkDefinitionType.setDefaultPassword("12345");
      deviceNetworkDefinitionType.setDefaultUserName("admin");
      deviceNetworkDefinitionType.setUseAuthentication(true);
      deviceNetworkDefinitionType.setCanHttps(true);
      // Stream network timeouts default to 15000 within an allowed range of 5000 to 20000.
      deviceNetworkDefinitionType.setDefaultVideoStreamNetworkTimeout(15000l);
      deviceNetworkDefinitionType.setMaxVideoStreamNetworkTimeout(20000l);
      deviceNetworkDefinitionType.setMinVideoStreamNetworkTimeout(5000l);
      return deviceNetworkDefinitionType;
   }


   /**
    * gets camera resolution of device
    *
    * @param mainStream
    * @return camera Resolution Type
    */
   private CameraResolutionType getCaptureModeCameraResolutionType(StreamingChannel mainStream) throws TalraTorException {
      // Describes the largest mode of a stream: the widest width with its paired height from
      // getBiggestWidth and getBiggestHeight, plus the highest maxFrameRate option.
      CameraResolutionType captureModeCameraResolutionType = new CameraResolutionType();

      // Options arrive as comma-separated strings: on CGI devices the width option holds "W*H"
      // pairs, on ISAPI devices widths and heights are separate lists matched by index.
      String[] resolutions = mainStream.getVideo().getVideoResolutionWidth().getOpt().split(",");
      String[] fpsString = mainStream.getVideo().getMaxFrameRate().getOpt().split(",");

      int fps = getMaxFps(fpsString);
      int biggestWidth, biggestHeight;
      if (isCGIDevice()) {
         biggestWidth = getBiggestWidth(resolutions);
         biggestHeight = getBiggestHeight(resolutions, null);
      } else {
         // Read from the heights option and paired with the widths by index, e.g. widths
         // "1280,1920" and heights "720,1080" give 1920 and 1080.
         String[] resolutionWidths = mainStream.getVideo().getVideoResolutionHeight().getOpt().split(",");
         biggestWidth = getBiggestWidth(resolutions);
         biggestHeight = getBiggestHeight(resolutions, resolutionWidths);
      }
      // The display label is the fixed text "DefaultCaptureMode", while resolution carries the
      // numbers, e.g. "1920x1080".
      captureModeCameraResolutionType.setDisplayResolution("DefaultCaptureMode");
      captureModeCameraResolutionType.setWidth(biggestWidth);
      captureModeCameraResolutionType.setHeight(biggestHeight);
      captureModeCameraResolutionType.setMaxMilliFPS(fps * 10);
      captureModeCameraResolutionType.setMinMilliFPS(1);
      captureModeCameraResolutionType.setResolution(biggestWidth + "x" + biggestHeight);
      captureModeCameraResolutionType.setSupportedFrameRates(null);
      return captureModeCameraResolutionType;
   }

   /**
    * get Supported MPEGProfile ID
    *
    * @param H264Profiles
    * @return SupportedMPEGProfileIDs (MpegProfiles)
    */
   private SupportedMPEGProfileIDs getSupportedMPEGProfileIds(String[] H264Profiles) {
      // Maps the H.264 profile options "Baseline", "Main" and "High" to profile ids in input
      // order; other names are skipped and a null array gives an empty list.
      SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
      if (H264Profiles != null) {
         for (String profile : H264Profiles) {
            switch (profile) {
               case "Baseline":
                  supportedMPEGProfileIds.getInt().add(MpegProfile.BASELINE.getType());
                  break;
               case "Main":
                  supportedMPEGProfileIds.getInt().add(MpegProfile.MAIN.getType());
                  break;
               case "High":
                  supportedMPEGProfileIds.getInt().add(MpegProfile.HIGH.getType());
                  break;
               default:
                  break;
            }
         }
      }
      return supportedMPEGProfileIds;
   }

   /**
    * create IO Types of the device
    *
    * @return
    */
   private AvailableIOsType getAvailableIOsType() throws TalraTorException, SAXException, JAXBException {
      // Encodes IO ports as a flat list: one 0 per input followed by one 1 per output, so 2 inputs
      // and 1 output give [0, 0, 1]. A null port list counts as zero ports.
      AvailableIOsType availableIOsType = new AvailableIOsType();

      try { // for SmartDriver
         int numberOfInputs = 0;

         String inputURL = "/ISAPI/System/IO/inputs";
         String outputURL = "/ISAPI/System/IO/outputs";
         if (isCGIDevice()) { // for CGI
            inputURL = "/IO/inputs";
            outputURL = "/IO/outputs";
         }
         IOInputPortList ioInputList = getHikvisionObject(IOInputPortList.class, inputURL);
         if (ioInputList != null) {
            numberOfInputs = ioInputList.getIOInputPort().size();
         }
         for (int i = 0; i < numberOfInputs; i++) {
            availableIOsType.getInputOutputCapabilities().add(0);
         }

         int numberOfOutputs = 0;
         IOOutputPortList ioOutputList = getHikvisionObject(IOOutputPortList.class, outputURL);
         if (ioOutputList != null) {
            numberOfOutputs = ioOutputList.getIOOutputPort().size();
         }
         for (int i = 0; i < numberOfOutputs; i++) {
            availableIOsType.getInputOutputCapabilities().add(1);
         }
      } catch (SAXException | JAXBException ex) {
         // Parse errors are logged and rethrown; a TalraTorException from the protocol probe or a
         // refused request passes through uncaught.
         logger.error("Problems while geting IO definitions from device for " + this, ex);
         throw ex;
      }
      return availableIOsType;
   }

   /**
    * reads image rotation capabilities type
    *
    * @param mainStream
    * @return
    */
   protected ImageRotationCapabilitiesType getImageRotationCapabilitiesType(StreamingChannel mainStream) throws SAXException, JAXBException, TalraTorException {
      // Rotation angles are in thousandths of a degree, e.g. the option "0,90,180,270" becomes 0,
      // 90000, 180000 and 270000. The flip capability of image channel 1 decides for every caller,
      // whichever stream is passed in.
      ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
      SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
      ImageChannel imageChannel = getHikvisionObject(ImageChannel.class, "/ISAPI/Image/channels/1/capabilities");
      // Rotation counts as supported only when the flip "enabled" option contains "true"; the
      // angles then come from the stream's rotationDegree option if present, else from the
      // corridor setting, else 0 and 180000.
      if (imageChannel.getImageFlip() != null && imageChannel.getImageFlip().getEnabled() != null && imageChannel.getImageFlip().getEnabled().getOpt().contains("true")) {
         imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
         imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
         if (mainStream.getVideo() != null && mainStream.getVideo().getRotationDegree() != null) {
            String[] rotationAngles = mainStream.getVideo().getRotationDegree().getOpt().split(",");
            for (String rotationAngle : rotationAngles) {
               supportedRotationAnglesType.getInt().add((Integer.parseInt(rotationAngle) * 1000));
            }
         } else if (imageChannel.getCorridor() != null && imageChannel.getCorridor().getEnabled() != null && imageChannel.getCorridor().getEnabled().getOpt().equalsIgnoreCase("true,false")) {
            // A corridor option of exactly "true,false", in any letter case, yields all four
            // quarter turns.
            supportedRotationAnglesType.getInt().add(0);
            supportedRotationAnglesType.getInt().add(90000);
            supportedRotationAnglesType.getInt().add(180000);
            supportedRotationAnglesType.getInt().add(270000);
         } else {
            supportedRotationAnglesType.getInt().add(0);
            supportedRotationAnglesType.getInt().add(180000);
         }

      } else {
         // Without flip support both rotation flags are false, but the list still carries 0 and
         // 180000.
         imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
         imageRotationCapabilitiesType.setCanRotateMPEGImage(false);
         supportedRotationAnglesType.getInt().add(0);
         supportedRotationAnglesType.getInt().add(180000);
      }
      imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
      return imageRotationCapabilitiesType;
   }

   /**
    * reads Audio Capabilities Type
    *
    * @param mainStream
    * @return
    */
   private AudioCapabilitiesType getAudioCapabilitiesType(StreamingChannel mainStream) throws SAXException, JAXBException {
      // Fills audio in two independent blocks: input capability and codecs from the audio channel
      // list and the stream, then audio output from a separate capability page. Any part that
      // cannot be read keeps the defaults of AudioCapabilitiesType.
      AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();

      {
         try {
            AudioChannelList audioValue;
            if (isCGIDevice()) {
               audioValue = getHikvisionObject(AudioChannelList.class, "/Audio/channels");
            } else {
               audioValue = getHikvisionObject(AudioChannelList.class, "/ISAPI/System/Audio/channels");
            }
            if (audioValue != null && !audioValue.getAudioChannel().isEmpty()) {
               // Audio counts as available when the first channel is enabled, and the number of
               // possible streams is the channel count.
               audioCapabilitiesType.setCanAudio(audioValue.getAudioChannel().get(0).getEnabled().isValue());
               audioCapabilitiesType.setNumberOfPossibleAudioStreams(audioValue.getAudioChannel().size());
               audioCapabilitiesType.setDefaultAudioCodecIndex(0);
            }
            // Codecs are listed only when audio is enabled and the stream has an audio section;
            // otherwise the codec list is set to null.
            if (audioCapabilitiesType.isCanAudio() && mainStream.getAudio() != null) {
               String[] audioCodecs = mainStream.getAudio().getAudioCompressionType().getOpt().split(",");
               AudioCodecsType audioCodecsType = getAudioCodecsType(audioCodecs);
               audioCapabilitiesType.setAudioCodecs(audioCodecsType);
            } else {
               audioCapabilitiesType.setAudioCodecs(null);
            }
         } catch (TalraTorException ex) {
            // A TalraTorException only skips audio input detection; parse errors propagate.
            logger.warn("Exception while reading audio capabilities. Maybe audio is not available for " + this);
         } catch (SAXException | JAXBException ex) {
            logger.error("Problems while geting audio definitions from device for " + this, ex);
            throw ex;
         }
      }

      {
         try {
            if (isCGIDevice()) {
               audioCapabilitiesType.setCanAudioOut(true); // Default on CGI devices is that Audio Out is possible
            } else {
               try {
                  // The lower-case and upper-case "audio" paths are passed as explicit url1 and
                  // url2; any failure, including a missing output count, is logged at info level
                  // and leaves canAudioOut unset.
                  AudioCap audioCap = getHikvisionObject(AudioCap.class, "/ISAPI/System/audio/capabilities", "/ISAPI/System/Audio/capabilities");

                  if (audioCap.getAudioOutputNums().getValue().intValue() > 0) {
                     audioCapabilitiesType.setCanAudioOut(true);
                  }
               } catch (Exception ex) {
                  logger.info("Could not get audio out capabilities for " + this);
               }
            }
         } catch (TalraTorException ex) {
            logger.warn("Exception while gettin API version for " + this);
         }
      }
      return audioCapabilitiesType;
   }

   /**
    * Maps each compression option to a codec entry with a fixed bitrate of 64000. "G.726" sets no
    * value and unknown names get Codec.UNKNOWN; entries whose value is 0 are not added.
    */
   private AudioCodecsType getAudioCodecsType(String[] audioCodecs) {
      AudioCodecsType audioCodecsType = new AudioCodecsType();
      for (String audioCodec : audioCodecs) {
         AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
         CodecType codecType = new CodecType();
         switch (audioCodec) {
         case "G.711ulaw":
            codecType.setValue(Codec.G711U.getType());
            break;
         case "G.726":
            break;
         case "G.711alaw":
            codecType.setValue(Codec.G711A.getType());
            break;
         case "PCM":
            codecType.setValue(Codec.PCM.getType());
            break;
         default:
            codecType.setValue(Codec.UNKNOWN.getType());
            break;
         }

         if (codecType.getValue() != 0) {
            audioCodecDefinitionType.setAudioCodec(codecType);
            audioCodecDefinitionType.setBitrate(64000);
            audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
         }
      }
      return audioCodecsType;
   }

   /**
    * create device capabilities
    *
    * @param channel
    *
    * @return
    */
   protected MiscVideoServerCapabilitiesType getMiscVideoServerCapabilitiesType(int channel) throws TalraTorException {
      // Fixed flags plus the title check for the channel. Tamper and video-loss detection are set
      // to false only on ISAPI devices; CGI devices keep the defaults of
      // MiscVideoServerCapabilitiesType. A TalraTorException from the protocol probe propagates.
      MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
      try {
         miscVideoServerCapabilitiesType.setCanTimeDate(true);
         miscVideoServerCapabilitiesType.setCanTitle(getTitleCapabilities(channel));

         if (!isCGIDevice()) {
            miscVideoServerCapabilitiesType.setCanDetectTampering(false);
            miscVideoServerCapabilitiesType.setCanDetectVideoloss(false);
         }
         miscVideoServerCapabilitiesType.setNoOfRS232S(0);
         miscVideoServerCapabilitiesType.setCanTimeshift(false);
         miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
         miscVideoServerCapabilitiesType.setCanPTZ(true);

      } catch (SAXException | JAXBException ex) {
         logger.error("Exception while preparing Hikvision Device capabilities: " + ex.getMessage());
      }

      return miscVideoServerCapabilitiesType;
   }

   /**
    * creates stream definitions of device
    *
    * @param mainStream
    * @param maxNumberOfStreams maximum number of streams
    *
    * @return multiStreamingDefinitionsType
    */
   private MultiStreamingDefinitionsType getMultiStreamingDefinitionsType(StreamingChannel mainStream, int maxNumberOfStreams, int channelNumber) throws TalraTorException, SAXException, JAXBException {
      // For each stream 1..maxNumberOfStreams of the channel, reads that stream's capabilities and
      // the channel's stream 2, then adds one definition per codec offered both by the device-wide
      // codec set and by this stream. The definitions follow the order of getCodecsSet within each
      // stream.
      MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();
      List<String> codecsSet = getCodecsSet(maxNumberOfStreams);
      try {
         SupportedMPEGProfileIDs supportedMPEGProfileIds = new SupportedMPEGProfileIDs();
         for (int stream = 1; stream <= maxNumberOfStreams; stream++) {
            String url = "/ISAPI/Streaming/channels/" + channelNumber + "0" + stream + "/capabilities";
            // CGI single-source devices whose type contains "ip" use the plain stream ids 1 and 2
            // instead of "<channel>0<stream>"; getHikvisionDeviceType may make a request the first
            // time it is called.
            if (isCGIDevice() && getNumberOfVideoSourcesFromDevice() <= 1 && getHikvisionDeviceType().toLowerCase().contains("ip")) {
               url = "/ISAPI/Streaming/channels/" + stream + "/capabilities";
            }
            StreamingChannel streamingChannel = getHikvisionObject(StreamingChannel.class, url);
            // The sub stream is always the channel's stream 2, read again on every pass of the
            // loop, and supplies the lowest sub-stream resolution later on.
            url = "/ISAPI/Streaming/channels/" + channelNumber + "02/capabilities";
            if (isCGIDevice() && getNumberOfVideoSourcesFromDevice() <= 1 && getHikvisionDeviceType().toLowerCase().contains("ip")) {
               url = "/ISAPI/Streaming/channels/2/capabilities";
            }
            StreamingChannel subStream = getHikvisionObject(StreamingChannel.class, url);
            if (maxNumberOfStreams >= 3 && !isCGIDevice()) {
               url = "/ISAPI/Streaming/channels/" + channelNumber + "03/capabilities";
            }

            HashSet<String> streamingCodecs = new HashSet<>();
            // The stream's own codec options; a codec that is in codecsSet but missing here gets
            // no definition for this stream.
            Collections.addAll(streamingCodecs, streamingChannel.getVideo().getVideoCodecType().getOpt().split(","));


            for (String codec : codecsSet) {
               StreamDefinitionType streamDefinitionType = getCommonStreamDefinitionType();
               CodecType codecType;

               /**
                * Get the Streaming Codec Type
                */
               if (codec.equals("H.264") && streamingCodecs.contains("H.264")) {
                  codecType = new CodecType();
                  codecType.setValue(Codec.H264.getType());
                  // supportedMPEGProfileIds is declared outside the loop, so a stream without an
                  // H264Profile option keeps the list read for an earlier stream, or the empty
                  // initial list.
                  if (streamingChannel.getVideo().getH264Profile() != null) {
                     String[] H264Profiles = streamingChannel.getVideo().getH264Profile().getOpt().split(",");
                     supportedMPEGProfileIds = getSupportedMPEGProfileIds(H264Profiles);
                  }
                  /**
                   * Get the Streaming Transmission Type IDs
                   */
                  SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                  // H.264 is the only codec offered with UDP multicast; every codec gets UDP
                  // unicast and RTSP over TCP, and RTSP over HTTP is added only on ISAPI devices.
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                  supportedTransmissionTypeIDsType.getInt().add((TransmissionType.RTP_OVER_UDP_MULTICAST.getType()));
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                  if (!isCGIDevice()) {
                     supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                  }
                  streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                  /**
                   * Get the BitrateSettingsType
                   */
                  BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                  bitrateSettingsType.setCanVBR(true);
                  bitrateSettingsType.setCanVBRQuality(true);
                  bitrateSettingsType.setCanVBRBandwidth(true);
                  bitrateSettingsType.setCanCBR(true);
                  bitrateSettingsType.setCanCBRQuality(true);
                  // The constant bit rate maximum is multiplied by 1024, so a maximum of 8192
                  // becomes 8388608; the minimum is fixed at 1024.
                  bitrateSettingsType.setMaxBandwidth(streamingChannel.getVideo().getConstantBitRate().getMax().intValue() * 1024);
                  bitrateSettingsType.setMinBandwidth(1024);
                  bitrateSettingsType.setSupportedBitrates(null);
                  streamDefinitionType.setBitrateSettings(bitrateSettingsType);
               } else if (codec.equals("H.265") && streamingCodecs.contains("H.265")) {
                  codecType = new CodecType();
                  codecType.setValue(Codec.H265.getType());

                  /**
                   * Get the Streaming Transmission Type IDs
                   */
                  SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                  if (!isCGIDevice()) {
                     supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                  }
                  streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                  /**
                   * Get the BitrateSettingsType
                   */
                  BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                  bitrateSettingsType.setCanVBR(true);
                  bitrateSettingsType.setCanVBRQuality(true);
                  bitrateSettingsType.setCanVBRBandwidth(true);
                  bitrateSettingsType.setCanCBR(true);
                  bitrateSettingsType.setCanCBRQuality(true);
                  bitrateSettingsType.setMaxBandwidth(streamingChannel.getVideo().getConstantBitRate().getMax().intValue() * 1024);
                  bitrateSettingsType.setMinBandwidth(1024);
                  bitrateSettingsType.setSupportedBitrates(null);
                  streamDefinitionType.setBitrateSettings(bitrateSettingsType);
               } else if (codec.equals("MJPEG") && streamingCodecs.contains("MJPEG")) {
                  codecType = new CodecType();
                  codecType.setValue(Codec.MJPEG.getType());

                  /**
                   * Get the Streaming Transmission Type IDs
                   */
                  SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                  if (!isCGIDevice()) {
                     supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                  }
                  streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                  /**
                   * Get the BitrateSettingsType
                   */
                  BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                  bitrateSettingsType.setCanVBR(true);
                  bitrateSettingsType.setCanVBRQuality(true);
                  bitrateSettingsType.setCanCBR(false);
                  bitrateSettingsType.setCanCBRQuality(false);
                  streamDefinitionType.setHideKompressionField(false);
                  // MJPEG has a fixed ceiling of 16 * 1024 * 1024 = 16777216 and offers no CBR.
                  bitrateSettingsType.setMaxBandwidth(1024 * 1024 * 16);
                  bitrateSettingsType.setMinBandwidth(1024);
                  bitrateSettingsType.setSupportedBitrates(null);
                  streamDefinitionType.setBitrateSettings(bitrateSettingsType);
               } else if (codec.equals("MPEG4") && streamingCodecs.contains("MPEG4")){
                  codecType = new CodecType();
                  codecType.setValue(Codec.MPEG4.getType());

                  /**
                   * Get the Streaming Transmission Type IDs
                   */
                  SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
                  supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
                  if (!isCGIDevice()) {
                     supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());
                  }
                  streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);

                  /**
                   * Get the BitrateSettingsType
                   */
                  BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
                  bitrateSettingsType.setCanVBR(true);
                  bitrateSettingsType.setCanVBRQuality(true);
                  bitrateSettingsType.setCanCBR(true);
                  bitrateSettingsType.setCanCBRQuality(true);
                  bitrateSettingsType.setMaxBandwidth(1024 * 1024 * 16);
                  bitrateSettingsType.setMinBandwidth(1024);
                  bitrateSettingsType.setSupportedBitrates(null);
                  streamDefinitionType.setBitrateSettings(bitrateSettingsType);
               } else {
                  continue; // unknown codec, do not add a streaming definition
               }
               // Each definition allows one instance and is named from the codec and stream
               // number, e.g. "H.264 Stream 1".
               streamDefinitionType.setMaxNumberOfStreams(1);
               streamDefinitionType.setStreamingMode(codecType);
               streamDefinitionType.setName(codec.toUpperCase() + " Stream " + stream);
               // Resolving the resolutions here sends PUT requests to the device for every listed
               // resolution of this stream.
               streamDefinitionType.setSupportedCameraResolutions(getSupportedCameraResolutionsType(mainStream, subStream, streamingChannel, stream, Codec.valueOf(codecType.getValue()), channelNumber));
               // Profile ids are attached only to H.264 definitions.
               if (codecType.getValue() == Codec.H264.getType()) {
                  streamDefinitionType.setSupportedMPEGProfileIDs(supportedMPEGProfileIds);
               }
               multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);
            }
         }
      } catch (SAXException | JAXBException ex) {
         logger.error("Problems while getting streaming definitions from device for " + this, ex);
         throw ex;
      }


      return multiStreamingDefinitionsType;
   }

   /**
    * Collects the codec options of streams 1..maxNumberOfStreams into one set, reading
    * "/ISAPI/Streaming/channels/10<n>/capabilities" and then "<n>" alone. These ids always belong
    * to channel 1, so every source works with the same codec set.
    */
   private List<String> getCodecsSet(int maxNumberOfStreams) throws TalraTorException, SAXException, JAXBException {
      HashSet<String> codecsSet = new HashSet<>();
      try {
         for (int ch = 1; ch <= maxNumberOfStreams; ch++) {
            StreamingChannel streamingChannel = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/10" + ch + "/capabilities");
            if (streamingChannel == null) {
               streamingChannel = getHikvisionObject(StreamingChannel.class, "/ISAPI/Streaming/channels/" + ch + "/capabilities"); // try without main or sub stream
            }
            Collections.addAll(codecsSet, streamingChannel.getVideo().getVideoCodecType().getOpt().split(","));
         }
         // MPEG4 is dropped whenever H.264 is present, so MPEG4 definitions appear only for
         // devices without H.264.
         if (codecsSet.contains("H.264") && codecsSet.contains("MPEG4")){
            codecsSet.remove("MPEG4");
         }
      } catch (SAXException | JAXBException ex) {
         logger.error("Problems while getting codec from device for " + this);
         throw ex;
      }
      List<String> codecs = new ArrayList<>(codecsSet);
      // A HashSet does not keep insertion order, so the order of the reversed list depends on the
      // hashing of the codec names, and it fixes the order of the stream definitions built from
      // it.
      Collections.reverse(codecs);
      return codecs;
   }

   /**
    * creates supported camera resolutions type
    *
    * @param mainStream
    * @param subStream
    * @param streamingChannel
    * @param stream
    * @param codec
    * @param channelNumber
    *
    * @return supportedCameraResolutionsType
    */

   private SupportedCameraResolutionsType getSupportedCameraResolutionsType(StreamingChannel mainStream, StreamingChannel subStream, StreamingChannel streamingChannel, int stream, Codec codec, int channelNumber) throws
         TalraTorException, SAXException, JAXBException {
      // Lists each resolution option of the stream with its maximum frame rate. For every entry it
      // first puts stream 2 on the sub stream's first listed resolution, then sets this stream to
      // the entry and reads back its frame rate limit, so N options cause 2N PUT requests and
      // leave this stream on the last option.
      SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();
      String[] resolutionsWidth = streamingChannel.getVideo().getVideoResolutionWidth().getOpt().split(",");
      String[] resolutionsHeight = streamingChannel.getVideo().getVideoResolutionHeight().getOpt().split(",");
      String[] fpsString = mainStream.getVideo().getMaxFrameRate().getOpt().split(",");

      /**
       * Get all the Resolutions that are supported for this stream
       */
      for (int resol = 0; resol < resolutionsWidth.length; resol++) {
         int width, height;
         // Entries are either "W*H" pairs or bare widths matched by index with the heights option,
         // e.g. "1280*720" gives 1280 and 720.
         if (resolutionsWidth[resol].contains("*")){
            width = Integer.parseInt(resolutionsWidth[resol].substring(0, resolutionsWidth[resol].indexOf("*")));
            height = Integer.parseInt(resolutionsWidth[resol].substring(resolutionsWidth[resol].indexOf("*") + 1));
         } else {
            width = Integer.parseInt(resolutionsWidth[resol]);
            height = Integer.parseInt(resolutionsHeight[resol]);
         }

         String[] resolutionsWidthSubstream = subStream.getVideo().getVideoResolutionWidth().getOpt().split(",");
         String[] resolutionsHeightSubstream = subStream.getVideo().getVideoResolutionHeight().getOpt().split(",");

         int lowestWidthSubstream, lowestHeightSubstream;
         if (resolutionsWidthSubstream[0].contains("*")) {
            lowestWidthSubstream = Integer.parseInt(resolutionsWidthSubstream[0].substring(0, resolutionsWidthSubstream[0].indexOf("*")));
            lowestHeightSubstream = Integer.parseInt(resolutionsWidthSubstream[0].substring(resolutionsWidthSubstream[0].indexOf("*") + 1));
         } else {
            lowestWidthSubstream = Integer.parseInt(resolutionsWidthSubstream[0]);
            lowestHeightSubstream = Integer.parseInt(resolutionsHeightSubstream[0]);
         }
         // Stream 2 is set with the same codec and channel as the stream being probed, even when
         // the probed stream is stream 2 itself.
         setResolution(lowestWidthSubstream, lowestHeightSubstream, 2, codec, channelNumber);
         int fps = getMaxFps(fpsString);
         // The frame rate starts as the highest option of the main stream and is replaced by this
         // stream's own reported maximum whenever that is above 0.
         fps = getCurrentMaxFps(width, height, stream, fps, codec, channelNumber);
         CameraResolutionType cameraResolutionType = new CameraResolutionType();
         cameraResolutionType.setDisplayResolution(width + "x" + height);
         cameraResolutionType.setWidth(width);
         cameraResolutionType.setHeight(height);
         cameraResolutionType.setMaxMilliFPS(fps * 10);
         cameraResolutionType.setMinMilliFPS(1);
         cameraResolutionType.setResolution(width + "x" + height);
         cameraResolutionType.setSupportedFrameRates(null);
         supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
      }
      return supportedCameraResolutionsType;
   }

   /**
    * get rtspSettings for Streaming definitions
    *
    * @return rtspSettingsType
    */
   private RtspSettingsType getRtspSettingsType() {
      // RTSP defaults: port 554, changeable, with a single port only.
      RtspSettingsType rtspSettingsType = new RtspSettingsType();
      rtspSettingsType.setDefaultRtspPort(554);
      rtspSettingsType.setCanChangeRtspPort(true);
      rtspSettingsType.setCanMultipleRtspPorts(false);
      return rtspSettingsType;
   }

   /**
    * creates stream definition of device
    *
    * @return
    */
   private StreamDefinitionType getCommonStreamDefinitionType() {
      // Defaults shared by every stream definition; codec-specific fields such as bitrate and
      // transmission types are set by the caller. The I-frame distance spans 1 to
      // Integer.MAX_VALUE, and the first resolution and transmission type are the defaults.
      StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
      streamDefinitionType.setNoOfHWMDInputs(0);
      streamDefinitionType.setDefaultMilliFPS(1000);
      streamDefinitionType.setHideFPSField(false);
      streamDefinitionType.setHideIFrameField(false);
      streamDefinitionType.setMinIFrameDistance(1);
      streamDefinitionType.setMaxIFrameDistance(Integer.MAX_VALUE);
      streamDefinitionType.setHideKompressionField(false);
      streamDefinitionType.setHideBandwithField(false);
      streamDefinitionType.setEncodingIntervalMin(0);
      streamDefinitionType.setEncodingIntervalMax(0);
      streamDefinitionType.setRtspSettings(getRtspSettingsType());
      streamDefinitionType.setDefaultCameraResolutionIndex(0);
      streamDefinitionType.setDefaultTransmissionTypeIndex(0);
      return streamDefinitionType;
   }


   /**
    * checks if the channel supports a text overlay title
    *
    * @param channel
    * @return boolean
    *
    * @throws TalraTorException
    */
   protected boolean getTitleCapabilities(int channel) throws TalraTorException, SAXException, JAXBException {
      // A text overlay page that unmarshals to an object means titles are supported; a null
      // response or any exception, including a probe failure, gives false.
      boolean titleAvailable = false;
      try {
         if (isCGIDevice()) {
            TextOverlayList title = getHikvisionObject(TextOverlayList.class, "/Video/inputs/channels/" + channel + "/overlays/text");
            if (title != null) {
               titleAvailable = true;
            }
         } else {
            TextOverlayList title = getHikvisionObject(TextOverlayList.class, "/ISAPI/System/Video/inputs/channels/" + channel + "/overlays/text");
            if (title != null) {
               titleAvailable = true;
            }
         }
      } catch (Exception ex) {
         logger.warn("Exception while getting title capabilities for " + this, ex);
         titleAvailable = false;
      }

      return titleAvailable;
   }

   /**
    * get the PT-Zed features of the device
    *
    * @param isCgiDevice
    * @param ptzChannel
    * @return
    * @throws TalraTorException
    * @throws SAXException
    * @throws JAXBException
    */
   protected FeaturesType getPTZfeaturesType(boolean isCgiDevice, PTZChannel ptzChannel) throws TalraTorException, SAXException, JAXBException {
      // Returns one fixed PTZ set for CGI devices and for ISAPI devices with a PTZ channel,
      // differing only in canCenterPT, which is true on ISAPI. An ISAPI device without a PTZ
      // channel gets an empty FeaturesType.
      FeaturesType featuresType = new FeaturesType();
      if (isCgiDevice) {
         featuresType.setMinPan(-180000);
         featuresType.setMaxPan(180000);
         featuresType.setCanRelativePan(false);
         featuresType.setCanAbsolutePan(false);
         featuresType.setCanContinuousPan(true);
         featuresType.setMinTilt(0);
         featuresType.setMaxTilt(90000);
         featuresType.setCanRelativeTilt(false);
         featuresType.setCanAbsoluteTilt(false);
         featuresType.setCanContinuousTilt(true);
         featuresType.setCanPreset(true);
         featuresType.setCanAbsoluteZoom(false);
         featuresType.setCanContinuousZoom(true);
         featuresType.setCanRelativeZoom(false);
         featuresType.setMinZoom(0);
         featuresType.setMaxZoom(100000);
         featuresType.setCanCenterPT(false);
         featuresType.setCanFocus(true);
         featuresType.setCanAutoFocus(true);
         featuresType.setCanIris(true);
         featuresType.setCanAutoIris(true);
         featuresType.setCanNullLux(false);
         featuresType.setCanAutoNullLux(false);
         featuresType.setMinSpeed(0);
         featuresType.setMaxSpeed(100000);
         featuresType.setPTZMinContinuousLevel(10000);
         featuresType.setPTZMaxContinuousLevel(100000);
         featuresType.setPTZContinuousSpeedFactor(1000);
      } else {
         if (ptzChannel != null) {
            featuresType.setMinPan(-180000);
            featuresType.setMaxPan(180000);
            featuresType.setCanRelativePan(false);
            featuresType.setCanAbsolutePan(false);
            featuresType.setCanContinuousPan(true);
            featuresType.setMinTilt(0);
            featuresType.setMaxTilt(90000);
            featuresType.setCanRelativeTilt(false);
            featuresType.setCanAbsoluteTilt(false);
            featuresType.setCanContinuousTilt(true);
            featuresType.setCanPreset(true);
            featuresType.setCanAbsoluteZoom(false);
            featuresType.setCanContinuousZoom(true);
            featuresType.setCanRelativeZoom(false);
            featuresType.setMinZoom(0);
            featuresType.setMaxZoom(100000);
            featuresType.setCanCenterPT(true);
            featuresType.setCanFocus(true);
            featuresType.setCanAutoFocus(true);
            featuresType.setCanIris(true);
            featuresType.setCanAutoIris(true);
            featuresType.setCanNullLux(false);
            featuresType.setCanAutoNullLux(false);
            featuresType.setMinSpeed(0);
            featuresType.setMaxSpeed(100000);
            featuresType.setPTZMinContinuousLevel(10000);
            featuresType.setPTZMaxContinuousLevel(100000);
            featuresType.setPTZContinuousSpeedFactor(1000);
         }
      }
      return featuresType;
   }


   /**
    * sets the resolution and reads the maximum fps possible for it
    *
    * @param width
    * @param height
    * @param stream
    * @param maxFps
    * @param codec
    * @param channelNumber
    *
    * @return
    * @throws TalraTorException
    * @throws SAXException
    * @throws JAXBException
    */
   private int getCurrentMaxFps(int width, int height, int stream, int maxFps, Codec codec, int channelNumber) throws TalraTorException, SAXException, JAXBException {
      // The stream is set to the resolution first, so the capabilities read afterwards describe
      // that size; the largest maxFrameRate option is returned, e.g. "25,30" gives 30, or maxFps
      // when none is above 0.
      setResolution(width, height, stream, codec, channelNumber);

      String url = "/ISAPI/Streaming/channels/" + channelNumber + "0" + stream + "/capabilities";
      // deviceType is compared here without toLowerCase, which matches the other checks because
      // getHikvisionDeviceType stores lower case.
      if (isCGIDevice() && getNumberOfVideoSourcesFromDevice() <= 1 && getHikvisionDeviceType().contains("ip")) {
         url = "/Streaming/channels/" + stream + "/capabilities";
      }
      StreamingChannel streamingChannel = getHikvisionObject(StreamingChannel.class, url);
      int max = 0;
      // A missing video or frame rate section leaves max at 0; an option list with a non-numeric
      // entry throws NumberFormatException to the caller.
      if (streamingChannel.getVideo() != null && streamingChannel.getVideo().getMaxFrameRate() != null && streamingChannel.getVideo().getMaxFrameRate().getOpt() != null) {
         String opt = streamingChannel.getVideo().getMaxFrameRate().getOpt();
         String[] opts = opt.split(",");
         for (String opt1 : opts) {
            int fps = Integer.parseInt(opt1);
            if (fps > max) {
               max = fps;
            }
         }
      }

      // take the absolute highest value, if the value found is 0 (usually when errors occur reading xml)
      return max == 0 ? maxFps : max;
   }


   /**
    * Adds triggerName only when the probe page unmarshals to exactly xsdClass; a null result
    * leaves the list unchanged and any exception only logs a warning.
    */
   private void checkGenericEventTrigger(String triggerName, String requestUrl, Class<?> xsdClass, List<String> eventList) {
      try {
         Object triggerResponse = getHikvisionObject(xsdClass, requestUrl);
         if (triggerResponse != null && triggerResponse.getClass() == xsdClass) {
            eventList.add(triggerName);
         }
      } catch (Exception e) {
         logger.warn("No " + triggerName + " available for " + this);
      }
   }


   /**
    * Returns how many streams to define for a source. CGI devices count every listed stream,
    * capped at 2; ISAPI devices count the streams whose parsed id has this source's channel,
    * capped at 5 by limitStreams. Any failure, including a null list, falls back to 2.
    */
   protected int getMaximalNumberOfStreams(boolean cgiDevice, int videoSourceNumber) {
      int maxNumberOfStreams = 2;
      try {

         StreamingChannelList streamingChannelList = this.getHikvisionObject(StreamingChannelList.class, "/ISAPI/Streaming/channels");
         maxNumberOfStreams = streamingChannelList.getStreamingChannel().size();
         if (cgiDevice) {  // for cameras using CGI, at most 2
            if (maxNumberOfStreams > 2) {
               maxNumberOfStreams = 2;
            }
            return maxNumberOfStreams;
         }

         // modern cameras have lots of streams. Better count them.
         List<StreamingChannel> streamingChannels = streamingChannelList.getStreamingChannel();
         int result = 0;
         for (StreamingChannel streamingChannel : streamingChannels) {
            HikvisionStreamId hikvisionStreamId = new HikvisionStreamId(streamingChannel.getId().getValue());
            if (hikvisionStreamId.getChannel() == videoSourceNumber) {
               result++;
            }
         }

         // limit the number of streams per channel to 5
         return limitStreams(result, 5);
      } catch (Exception ex) {
         logger.warn("Exception while reading number of streams from device " + this + " : " + ex.getMessage());
         logger.warn("Using fallback option of 2 streams for " + this);
         maxNumberOfStreams = 2;
         return maxNumberOfStreams;
      }

   }

   /**
    * This method is to ensure the number of streams to be less than or equal to the limit.
    *
    * @param numberOfStreams
    * @param limit
    * @return
    */
   protected int limitStreams(int numberOfStreams, int limit) {
      // Returns the smaller value: limitStreams(7, 5) is 5 and limitStreams(3, 5) is 3.
      return numberOfStreams < limit ? numberOfStreams : limit;
   }

   /**
    * Tests if the device is able to set a CMR path for the device. If yes, edge storage is supported.
    *
    * @return
    */
   protected boolean supportsEdgeStorage() {
      // Each call makes a request. True when any recordSearchType option equals "cmr" in any case,
      // e.g. "time,cmr"; a null response or missing option ends in the catch and false.
      try {
         RacmCap racmCap = getHikvisionObject(RacmCap.class, "/ISAPI/ContentMgmt/capabilities");
         String[] recordSearchTypes = racmCap.getRecordSearchType().getOpt().split(",");

         for (String type : recordSearchTypes) {
            if (type.equalsIgnoreCase("cmr")) {  // is cmr within this split, CMR Paths are supported
               return true;
            }
         }
         return false;
      } catch (Exception ex) {
         return false;
      }
   }

   /**
    * Builds a log text saying whether the channel has recordings from the last 60 seconds; if it
    * does, the raw storage page is appended line by line with a tab indent, and a failed storage
    * read only adds a note.
    */
   protected String checkEdgeStorageReady(int channelNumber) {
      // The window runs from 60000 ms before now up to now in server time;
      // getRecordingInfosFromDevice returns an empty list on any error, which reads here as not
      // ready.
      List<TimeRange> lastRecordings = getRecordingInfosFromDevice(System.currentTimeMillis() - 60000, System.currentTimeMillis(), channelNumber);
      List<String> multiLineLog = new ArrayList<>();
      multiLineLog.add("Edge Storage Information for " + this);
      multiLineLog.add("Channel: " + channelNumber);
      if (lastRecordings.isEmpty()) {
         multiLineLog.add("Edge Storage is not ready, because there are no recordings available from the last 60 seconds");
      } else {
         multiLineLog.add("Edge Storage is ready on the camera.");
         try {
            String url = "/ISAPI/ContentMgmt/storage";
            String result = getHttpHandler().readGetRequest(url);
            // Lines are split on CRLF only, so a reply with bare line feeds appears as a single
            // line.
            String[] configurationLines = result.split("\r\n");
            multiLineLog.add("");
            multiLineLog.add("Additional Information from camera:");
            for (String configurationLine : configurationLines) {
               multiLineLog.add("\t" + configurationLine);
            }
         } catch (Exception ex) {
            multiLineLog.add("Could not gather additional edge storage information from camera for " + this);
         }
      }
      return Basic.generateIndentedMultiLineLog(multiLineLog);
   }


   /**
    * Searches the device's recordings for one channel between two server timestamps and returns
    * them as ranges in server time, tagged with the track id. Timestamps are shifted into camera
    * time for the query and shifted back for the results using the same cached difference. An
    * error ends the search and returns the ranges collected so far.
    */
   @Override
   public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp, int channelNumber) {
      List<Track> tracks = new ArrayList<>();
      try {
         String xmlData = getHttpHandler().readGetRequest("/ISAPI/ContentMgmt/record/tracks");
         tracks = HikvisionHelper.getTracklist(xmlData, channelNumber);
      } catch (Exception ex) {
         getLogger().warn("Exception while getting channel number. Assuming it is channel 1");
         // When the track list cannot be read, the single track "101" is searched, whatever
         // channelNumber was requested.
         Track dummyTrack = new Track();
         dummyTrack.setId("101"); // for channel 1
         tracks.add(dummyTrack);
      }


      List<TimeRange> returnList = new ArrayList<TimeRange>();
      try {
         // The time difference is cached after its first success, so both conversions use the same
         // value; if it throws, the catch below returns an empty list.
         long adaptedStartTimestampToCameraTime = convertTimestampToCamera(startTimestamp, getTimeDifferenceFromDevice());
         long adaptedEndTimestampToCameraTime = convertTimestampToCamera(endTimestamp, getTimeDifferenceFromDevice());

         // Milliseconds are truncated to whole seconds, so 90500 ms is searched as second 90, and
         // the result is formatted as UTC wall time followed by a literal 'Z'.
         LocalDateTime startDateTime = LocalDateTime.ofEpochSecond(adaptedStartTimestampToCameraTime / 1000, 0, ZoneOffset.UTC);
         LocalDateTime endDateTime = LocalDateTime.ofEpochSecond(adaptedEndTimestampToCameraTime / 1000, 0, ZoneOffset.UTC);

         String formattedStartDate = startDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));
         String formattedEndDate = endDateTime.format(DateTimeFormatter.ofPattern("yyyy-MM-dd'T'HH:mm:ss'Z'"));

         for (Track track : tracks) {
            // Each track gets its own search with a fresh random searchID; at most 40 matches are
            // requested from position 0, so later matches in the span are not fetched.
            String xmlString = "<?xml version=\"1.0\" encoding=\"UTF-8\"?>" +
                  "<CMSearchDescription>" +
                  "<searchID>" + UUID.randomUUID().toString() + "</searchID>" +
                  "<trackIDList>" +
                  "<trackID>" + track.getId() + "</trackID>" +
                  "</trackIDList>" +
                  "<timeSpanList>" +
                  "<timeSpan>" +
                  "<startTime>" + formattedStartDate + "</startTime>" +
                  "<endTime>" + formattedEndDate + "</endTime>" +
                  "</timeSpan>" +
                  "</timeSpanList>" +
                  "<maxResults>40</maxResults>" +
                  "<searchResultPostion>0</searchResultPostion>" +
                  "<metadataList>" +
                  "<metadataDescriptor>//recordType.meta.std-cgi.com</metadataDescriptor>" +
                  "</metadataList>" +
                  "</CMSearchDescription>";
            String url = "/ISAPI/ContentMgmt/search";
            getLogger().info("Searching " + formattedStartDate + " - " + formattedEndDate);
            String result = getHttpHandler().readPostRequest(url, xmlString);

            // A response without a match list throws here and ends the whole search through the
            // catch below.
            CMSearchResult cmSearchResult = unmarshalHikvisionObject(CMSearchResult.class, result.getBytes());
            List<MatchElement> matchElements = cmSearchResult.getMatchList().getSearchMatchItem();
            for (MatchElement matchElement : matchElements) {
               // Only the first time span of each match is used, parsed to epoch milliseconds with
               // a pattern that reads the zone offset (XXX).
               XMLGregorianCalendar start = matchElement.getTimeSpan().get(0).getStartTime();
               XMLGregorianCalendar end = matchElement.getTimeSpan().get(0).getEndTime();
               String startString = start.toString();
               String endString = end.toString();
               SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ssXXX");
               Date startRange = sdf.parse(startString);
               Date endRange = sdf.parse(endString);
               getLogger().info(String.format("Found Timerange [%s]-[%s] for %s", sdf.format(startRange), sdf.format(endRange), this));
               long camStartTimestamp = startRange.getTime();
               long camEndTimestamp = endRange.getTime();
               // convertCameraTimeToTimestamp subtracts the difference that
               // convertTimestampToCamera added, so ranges come back in the same time base as the
               // input timestamps.
               long newStartTimestamp = convertCameraTimeToTimestamp(camStartTimestamp, getTimeDifferenceFromDevice());
               long newEndTimestamp = convertCameraTimeToTimestamp(camEndTimestamp, getTimeDifferenceFromDevice());
               TimeRange range = new TimeRange(newStartTimestamp, newEndTimestamp, track.getId());
               returnList.add(range);
            }
         }
      } catch (Throwable throwable) {
         // Throwable is caught, so even errors from the time difference or XML parsing return the
         // partial list instead of propagating.
         getLogger().error("Error getting timerange for device " + this + ": " + throwable.getMessage());
      }
      return returnList;
   }


   /**
    * Any device whose type is not exactly "ipcamera" counts as recorder-like when analog video
    * inputs plus input proxy channels reach 4, e.g. 0 + 4 or 2 + 2. An empty type from a failed
    * read also goes to this check; any read failure gives false.
    */
   protected boolean isDvrDevice() {
      if (!getHikvisionDeviceType().equalsIgnoreCase("ipcamera")) {
         try {
            VideoCap videoCap =
                  getHikvisionObject(VideoCap.class, "/ISAPI/System/Video/capabilities");

            int numberOfAnalogVideoChannels = videoCap.getVideoInputPortNums().getValue().intValue();

            RacmCap racmCap =
                  getHikvisionObject(RacmCap.class, "/ISAPI/ContentMgmt/capabilities");
            int numberOfIpVideoChannels = racmCap.getInputProxyNums().getValue().intValue();

            return numberOfAnalogVideoChannels + numberOfIpVideoChannels >= 4;
         } catch (Exception ex) {
            getLogger().warn("Exception while reading device information for " + this + ": " + ex.getMessage());
            return false;
         }
      }
      return false;
   }

   /**
    * Computes once and caches the offset between the server clock and the device clock in
    * milliseconds, as server time minus camera time, plus the DST shift from the device's time
    * zone string. synchronized keeps concurrent callers from reading the device twice; an
    * exception leaves timeDiff null so a later call tries again.
    */
   protected synchronized Long getTimeDifferenceFromDevice() throws Exception {
      if (timeDiff != null){
         return timeDiff;
      }

      // Recorder-like devices are compared by time of day only: the camera's local time against
      // the time of day of UTC now, so camera 10:00:00 and UTC 09:00:00 give -3600000, and the
      // date plays no part.
      if (isDvrDevice()) {
         String url = "/ISAPI/System/time";
         Time time = getHikvisionObject(Time.class, url);
         ZonedDateTime cameraTime = ZonedDateTime.parse(time.getLocalTime().getValue().toString());
         LocalTime cameraLocalTime = cameraTime.toLocalTime();
         ZonedDateTime localTime = getLocalTime();

         timeDiff = ChronoUnit.MILLIS.between(cameraLocalTime, localTime);
         timeDiff += getDstTimeDifference(localTime, time.getTimeZone().getValue());

         getLogger().info("CAMERA TIME (LOCAL): " + cameraLocalTime.toString());
         getLogger().info("DM TIME (UTC): " + localTime.toString());
         getLogger().info("TIME DIFFERENCE: " + timeDiff + " ms for " + this);
      } else {
         String url = "/ISAPI/System/time";
         Time time = getHikvisionObject(Time.class, url);

         // Other devices are compared as instants: the camera time with its own offset against UTC
         // now, so a correct clock in any zone gives about 0.
         ZonedDateTime cameraTime = ZonedDateTime.parse(time.getLocalTime().getValue().toString());
         ZonedDateTime localTime = getLocalTime();

         timeDiff = ChronoUnit.MILLIS.between(cameraTime, localTime);
         timeDiff += getDstTimeDifference(localTime, time.getTimeZone().getValue());

         getLogger().info("CAMERA TIME (UTC): " + cameraTime.toString());
         getLogger().info("DM TIME (UTC): " + localTime.toString());
         getLogger().info("TIME DIFFERENCE: " + timeDiff + " ms for " + this);
      }

      return timeDiff;
   }


   /**
    * Server clock used for the time difference, always taken in UTC.
    */
   protected ZonedDateTime getLocalTime() {
      return ZonedDateTime.now(ZoneOffset.UTC);
   }


   /**
    * Returns the DST shift in milliseconds when the time zone string contains "dst" in any case
    * and time lies strictly between the DST start and end, otherwise 0. The string is split on
    * commas: part 0 carries the offset after "DST", parts 1 and 2 the start and end rules.
    */
   protected long getDstTimeDifference(ZonedDateTime time, String timeZone) throws TalraTorException {
      if (timeZone.toLowerCase().contains("dst")) { // check if dst is enabled on camera
         String[] timeLines = timeZone.split(",");
         // check if time server is in between dst start and end time
         int yearStart = time.getYear();
         int yearEnd = time.getYear();
         // When the end month comes before the start month the end rule is taken from the
         // following year, e.g. start M10 and end M3 in year 2 put the end in year 3; equal months
         // stay in one year.
         if (!dstInOneYear(timeLines[1], timeLines[2])) {
            yearEnd++;
         }

         ZonedDateTime start = getDate(yearStart, timeLines[1]);
         ZonedDateTime end = getDate(yearEnd, timeLines[2]);

         // The shift is parsed before the window check, so a malformed offset throws even when
         // time lies outside DST.
         long difference = convertTimeZoneStringToMillis(timeLines[0]);

         if (time.isAfter(start) && time.isBefore(end)) {
            return difference;
         }
      }
      return 0;
   }

   /**
    * Returns the same logger that the rest of the class writes to.
    */
   protected Logger getLogger() {
      return logger;
   }


   /**
    * Parses a rule like "M3.5.0/02:00:00" as month 3, last occurrence (week 5), weekday 0 and
    * hour 2. The +1 below maps weekday 0 to Calendar.SUNDAY, which is 1. Minutes and seconds are
    * ignored, and the result is built in UTC.
    */
   protected ZonedDateTime getDate(int year, String dstDate) throws TalraTorException {
      // The rule is only checked for containing '/', '.' and ':'; a missing 'M' is accepted
      // because replace then finds nothing to remove.
      if (year <= 0 || dstDate == null || dstDate.isEmpty() || !dstDate.contains("/") || !dstDate.contains(".") || !dstDate.contains(":")) {
         throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid Data");
      }

      try {
         String inputDate = dstDate.replace("M", "");
         String[] input = inputDate.split("/");
         String[] inputDateLines = input[0].split("\\.");

         int month = Integer.parseInt(inputDateLines[0]);
         int weekDayOfMonth = Integer.parseInt(inputDateLines[1]);
         int weekDayAsNumber = Integer.parseInt(inputDateLines[2]) + 1;

         String[] timeLines = input[1].split(":");
         int hour = Integer.parseInt(timeLines[0]);

         // Calendar.getInstance starts from the current time in the default time zone, and only
         // its resulting day of month is used; the -1 set below for week 5 selects the last
         // matching weekday of the month.
         Calendar calendar = Calendar.getInstance();
         calendar.set(Calendar.DAY_OF_WEEK, weekDayAsNumber);
         calendar.set(Calendar.YEAR, year);
         calendar.set(Calendar.MONTH, month - 1);
         calendar.set(Calendar.DAY_OF_WEEK_IN_MONTH, weekDayOfMonth == 5 ? -1 : weekDayOfMonth);

         // Year, month and hour come from the input and the day from the calendar; minutes and
         // seconds are always 0.
         return ZonedDateTime.of(year, month, calendar.get(Calendar.DAY_OF_MONTH), hour, 0, 0, 0, ZoneId.of("UTC"));

      } catch (Exception ex) {
         throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid Data: " + ex.getMessage());
      }
   }

   /**
    * Reads hours, minutes and seconds after the first "DST", e.g. "DST01:30:00" gives 5400000. All
    * three parts are required, otherwise TalraTorException -20002 is thrown.
    */
   protected long convertTimeZoneStringToMillis(String timeZoneString) throws TalraTorException {
      if (timeZoneString == null || timeZoneString.isEmpty() || !timeZoneString.contains("DST")) {
         throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid Data");
      }

      try {
         // Only the hours part can carry a sign, and it is added to the positive minutes and
         // seconds: "DST-01:30:00" gives (-3600 + 1800) * 1000 = -1800000.
         String timeString = timeZoneString.substring(timeZoneString.indexOf("DST") + 3);
         String[] timeLines = timeString.split(":");
         int hours = Integer.parseInt(timeLines[0]);
         int minutes = Integer.parseInt(timeLines[1]);
         int seconds = Integer.parseInt(timeLines[2]);
         return (hours * 3600L + minutes * 60L + seconds) * 1000L;
      } catch (Exception ex) {
         throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Error while parsing data");
      }
   }

   /**
    * True when the first rule's month is less than or equal to the second's: "M3.5.0/.." with
    * "M10.5.0/.." gives true, the reverse gives false; only the text before the first '.' is
    * parsed.
    */
   protected boolean dstInOneYear(String first, String second) throws TalraTorException {
      if (first == null || first.isEmpty() || !first.contains("M") || !first.contains(".") || second == null || second.isEmpty() || !second.contains("M") || !second.contains(".")) {
         throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Invalid Data");
      }

      String firstDate = first.replace("M", "");
      String secondDate = second.replace("M", "");

      String[] firstLines = firstDate.split("\\.");
      String[] secondLines = secondDate.split("\\.");

      try {
         int firstMonth = Integer.parseInt(firstLines[0]);
         int secondMonth = Integer.parseInt(secondLines[0]);
         return firstMonth <= secondMonth;
      } catch (Exception ex) {
         throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parsing month number did not work: " + firstLines[0] + " or " + secondLines[0]);
      }
   }

   /**
    * Undoes convertTimestampToCamera: with diff 3600000 a camera time of 7200000 maps back to
    * 3600000, and a null diff leaves the value unchanged.
    */
   protected long convertCameraTimeToTimestamp(long cameraTimestamp, Long diff) {
      return cameraTimestamp - (diff == null ? 0 : diff);
   }

   /**
    * Adds the difference, e.g. 1000 with diff 500 gives 1500; a null diff leaves the timestamp
    * unchanged.
    */
   protected long convertTimestampToCamera(long timestamp, Long diff) {
      return timestamp + (diff == null ? 0 : diff);
   }

   /**
    * Adds two events per enabled thermometry region on each source: "Temperature Alarm | <type> |
    * <id>" and the matching pre-alarm. Sources are read only when the device capabilities report
    * thermometry support, and the first failure, including a missing thermal capability, ends the
    * scan and returns what was collected.
    */
   protected List<GenericEventDefinitionType> getIsapiThermalEventTrigger(int videoSources) {
      List<GenericEventDefinitionType> genericEventDefinitionTypes = new ArrayList<>();
      try {
         DeviceCap deviceCap = getHikvisionObject(DeviceCap.class, "/ISAPI/System/capabilities");
         if (deviceCap.getThermalCap().getIsSupportThermometry().isValue()) {
            GenericEventDefinitionType genericEventDefinitionType;
            for (int i = 1; i <= videoSources; i++) {
               String url1 = "/ISAPI/Thermal/channels/" + i + "/thermometry/0/regions";
               String url2 = "/ISAPI/Thermal/channels/" + i + "/thermometry/1/regions";
               // Region list 0 is requested first and region list 1 is the explicit fallback URL.
               ThermometryRegionList thermometryRegionList = getHikvisionObject(ThermometryRegionList.class, url1, url2);
               if (thermometryRegionList != null) {
                  List<ThermometryRegion> thermometryRegions = thermometryRegionList.getThermometryRegion();
                  for (ThermometryRegion thermometryRegion : thermometryRegions) {
                     if (thermometryRegion.getEnabled().isValue()) {
                        genericEventDefinitionType = new GenericEventDefinitionType();
                        String eventTypeThermalAlarm = "Temperature Alarm" + " | " + thermometryRegion.getType().getValue() + " | " + thermometryRegion.getId().getValue();
                        genericEventDefinitionType.setEventType(eventTypeThermalAlarm);
                        genericEventDefinitionType.setSourceNumber(i);
                        genericEventDefinitionTypes.add(genericEventDefinitionType);
                        genericEventDefinitionType = new GenericEventDefinitionType();
                        String eventTypeThermalPreAlarm = "Temperature Pre-Alarm" + " | " + thermometryRegion.getType().getValue() + " | " + thermometryRegion.getId().getValue();
                        genericEventDefinitionType.setEventType(eventTypeThermalPreAlarm);
                        genericEventDefinitionType.setSourceNumber(i);
                        genericEventDefinitionTypes.add(genericEventDefinitionType);
                     }
                  }
               }
            }
         }
      } catch (Exception ex) {
         getLogger().info("Thermal event capabilities not found for " + this);
      }
      return genericEventDefinitionTypes;
   }

   /**
    * Works like getIsapiThermalEventTrigger for face thermometry: a source is read only when its
    * face thermometry is enabled, and every region counts, with no enabled check. Events are "Body
    * Temperature Alarm | <type> | <id>" and the pre-alarm form; any failure ends the scan with the
    * events found so far.
    */
   protected List<GenericEventDefinitionType> getBodyTemperatureEventTrigger(int videoSources) {
      List<GenericEventDefinitionType> genericEventDefinitionTypes = new ArrayList<>();
      try {
         DeviceCap deviceCap = getHikvisionObject(DeviceCap.class, "/ISAPI/System/capabilities");
         if (deviceCap.getThermalCap().getIsSupportFaceThermometry().isValue()) {
            for (int i = 1; i <= videoSources; i++) {
               FaceThermometry faceThermometry = getHikvisionObject(FaceThermometry.class, "/ISAPI/Thermal/channels/" + i + "/faceThermometry/capabilities");
               if (faceThermometry.getFaceThermometryEnabled().isValue()) {
                  FaceThermometryRegionList faceThermometryRegionList = getHikvisionObject(FaceThermometryRegionList.class, "/ISAPI/Thermal/channels/" + i + "/faceThermometry/regions");
                  if (faceThermometryRegionList != null) {
                     List<ThermometryRegion> thermometryRegions = faceThermometryRegionList.getThermometryRegion();
                     for (ThermometryRegion thermometryRegion : thermometryRegions) {
                        GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
                        String eventTypeThermalAlarm = "Body Temperature Alarm" + " | " + thermometryRegion.getType().getValue() + " | " + thermometryRegion.getId().getValue();
                        genericEventDefinitionType.setEventType(eventTypeThermalAlarm);
                        genericEventDefinitionType.setSourceNumber(i);
                        genericEventDefinitionTypes.add(genericEventDefinitionType);
                        genericEventDefinitionType = new GenericEventDefinitionType();
                        String eventTypeThermalPreAlarm = "Body Temperature Pre-Alarm" + " | " + thermometryRegion.getType().getValue() + " | " + thermometryRegion.getId().getValue();
                        genericEventDefinitionType.setEventType(eventTypeThermalPreAlarm);
                        genericEventDefinitionType.setSourceNumber(i);
                        genericEventDefinitionTypes.add(genericEventDefinitionType);
                     }
                  }
               }
            }
         }
      } catch (Exception ex) {
         getLogger().info("Body temperature event capabilities not found for " + this);
      }
      return genericEventDefinitionTypes;
   }

   /**
    * Parses the generated XML, appends maxPacketSize and a Multicast block to its Transport
    * element, and returns the serialised document. Values come from the device's stream
    * "10<stream>"; if no such stream is listed the defaults remain: multicast off, empty address,
    * ports 0 and packet size 1000.
    */
   private String getAlternativeConfiguration(String xmlConfig, int stream) throws SAXException, JAXBException, TalraTorException, JDOMException, IOException {
      // get current stream configuration to determine the correct setting (multicast enabled or not)
      StreamingChannelList streamingChannelList = getHikvisionObject(StreamingChannelList.class, "/ISAPI/streaming/channels");
      boolean multicastEnabled = false;
      int multicastVideoPort = 0;
      int multicastAudioPort = 0;
      String multicastIpAddress = "";
      int mPacketSize = 1000;
      for (StreamingChannel streamingChannel : streamingChannelList.getStreamingChannel()) {
         // Stream ids are compared as strings, so stream 2 matches "102"; the first match wins.
         if (streamingChannel.getId().getValue().equals("10" + stream + "")) {
            multicastEnabled = streamingChannel.getTransport().getMulticast().getEnabled().isValue();
            multicastIpAddress = streamingChannel.getTransport().getMulticast().getDestIPAddress().getValue();
            multicastVideoPort = streamingChannel.getTransport().getMulticast().getVideoDestPortNo().getValue().intValue();
            multicastAudioPort = streamingChannel.getTransport().getMulticast().getAudioDestPortNo().getValue().intValue();
            mPacketSize = streamingChannel.getTransport().getMaxPacketSize().getValue().intValue();
            break;
         }
      }

      ByteArrayInputStream bais = new ByteArrayInputStream(xmlConfig.getBytes());
      Document config = new SAXBuilder().build(bais);
      Element root = config.getRootElement();
      Namespace ns = root.getNamespace();
      Element transport = root.getChild("Transport", ns);

      Element maxPacketSize = new Element("maxPacketSize");
      maxPacketSize.addContent(Integer.toString(mPacketSize));
      transport.addContent(maxPacketSize);

      Element multicast = new Element("Multicast");
      Element enabled = new Element("enabled");
      enabled.addContent(multicastEnabled ? "true" : "false");
      Element destIPAddress = new Element("destIPAddress");
      destIPAddress.addContent(multicastIpAddress);
      Element videoDestPortNo = new Element("videoDestPortNo");
      videoDestPortNo.addContent(Integer.toString(multicastVideoPort));
      Element audioDestPortNo = new Element("audioDestPortNo");
      audioDestPortNo.addContent(Integer.toString(multicastAudioPort));

      multicast.addContent(enabled);
      multicast.addContent(destIPAddress);
      multicast.addContent(videoDestPortNo);
      multicast.addContent(audioDestPortNo);
      transport.addContent(multicast);

      // XMLOutputter serialises the whole document with its default format, which includes an XML
      // declaration.
      XMLOutputter outputter = new XMLOutputter();
      return outputter.outputString(config);
   }

   /**
    * Reads behaviour rule set 1 of each source and adds one "VCA rule <ruleId>" event per rule for
    * that source. The try sits inside the loop, so a failing source is logged at info level and
    * the next source is still read.
    */
   protected List<GenericEventDefinitionType> getVcaRules(int videoSources) {
      List<GenericEventDefinitionType> result = new ArrayList<>();
      for (int i = 1; i <= videoSources; i++) {
         GenericEventDefinitionType genericEventDefinitionType;
         try {
            String url = "/ISAPI/Intelligent/channels/" + i + "/behaviorRule/1";
            BehaviorRule behaviorRule = getHikvisionObject(BehaviorRule.class, url);
            BehaviorRule.RuleInfoList ruleInfoList = behaviorRule.getRuleInfoList();
            List<RuleInfo> ruleInfos = ruleInfoList.getRuleInfo();
            for (RuleInfo ruleInfo : ruleInfos) {
               genericEventDefinitionType = new GenericEventDefinitionType();
               genericEventDefinitionType.setSourceNumber(i);
               genericEventDefinitionType.setEventType("VCA rule " + ruleInfo.getRuleId());
               result.add(genericEventDefinitionType);
            }
         } catch (Exception ex) {
            getLogger().info("Could not read VCA trigger for " + this + " VideoChannel " + i + " : " + ex.getMessage());
         }
      }
      return result;
   }

   protected GenericEventDefinitionType createGenericEventDefinitionType(String eventName, int videoSource) {
      GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
      genericEventDefinitionType.setEventType(eventName);
      genericEventDefinitionType.setSourceNumber(videoSource);
      return genericEventDefinitionType;
   }

   /**
    * Two playback speeds in fixed order: "max" with value 2 first, then "1x" with value 1.
    */
   protected SupportedEdgeStoragePlaybackSpeedsType getSupportedEdgeStoragePlaybackSpeedsType() {
      SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType = new SupportedEdgeStoragePlaybackSpeedsType();

      EdgeStoragePlaybackSpeedType maxSpeed = new EdgeStoragePlaybackSpeedType();
      maxSpeed.setSpeedValue(2);
      maxSpeed.setSpeedName("max");
      supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(maxSpeed);

      EdgeStoragePlaybackSpeedType singleSpeed = new EdgeStoragePlaybackSpeedType();
      singleSpeed.setSpeedValue(1);
      singleSpeed.setSpeedName("1x");
      supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(singleSpeed);

      return supportedEdgeStoragePlaybackSpeedsType;
   }

   /**
    * Assembles one capture mode for a channel. The stream count is fixed first and bounds both the
    * stream definitions and maxTotalNumberOfStreams; building the stream definitions writes
    * resolutions to the device, and the mode's own resolution is the largest mode of the given
    * stream.
    */
   private CaptureModeDefinitionType getCaptureModeDefinitionType(StreamingChannel streamingChannel, int channelNumber) throws TalraTorException, SAXException, JAXBException {
      int maxNumberOfStreams = getMaximalNumberOfStreams(isCGIDevice(), channelNumber);
      MultiStreamingDefinitionsType multiStreamingDefinitionsType = getMultiStreamingDefinitionsType(streamingChannel, maxNumberOfStreams, channelNumber);
      CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
      CameraResolutionType captureModeCameraResolutionType = getCaptureModeCameraResolutionType(streamingChannel);
      captureModeDefinitionType.setRebootRequired(false);
      captureModeDefinitionType.setModeSuffix("");
      captureModeDefinitionType.setMaxTotalNumberOfStreams(maxNumberOfStreams);
      captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);
      captureModeDefinitionType.setResolution(captureModeCameraResolutionType);
      captureModeDefinitionType.setMultiStreamingDefinitions(multiStreamingDefinitionsType);
      return captureModeDefinitionType;
   }


}
