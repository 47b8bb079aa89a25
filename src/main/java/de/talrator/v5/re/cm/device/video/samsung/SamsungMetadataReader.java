package de.talrator.v5.re.cm.device.video.samsung;

import com.fasterxml.jackson.core.JsonParseException;
import com.fasterxml.jackson.core.JsonProcessingException;

import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.metadata.Metadata;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
import de.talrator.v5.re.cm.device.shared.metadata.QmmData;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.AccessoryCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BelongingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BottomsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClassCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClothingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ColorDescriptorType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.DataType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanBodyCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanFaceCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.MetadataCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.PositioningUnits;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.TopsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.VehicleInfoCapabilities;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Frame;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataObject;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataStream;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ScreenPositionType;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.VideoAnalytics;
import de.talrator.v5.re.cm.device.shared.videosource.PacketType;
import de.talrator.v5.re.cm.device.shared.videosource.PacketTypeParser;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Random;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/*
 * Reads metadata from a Samsung camera and delivers it to the metadata manager.
 * An XML document is split into smaller parts which are inserted into RTP packets.
 * A marker flag is set if the packet contains the last part of the XML document.
 * In order to reconstruct the XML document, the sorted list of RTP packets is searched
 * for a start packet followed by consecutive packets up to a packet with the marker flag set.
 */
public class SamsungMetadataReader extends MetadataReader implements RTSPHandlerIntf
{

   public final static String CLASSNAME =
      "de.talrator.v5.re.cm.device.video.samsung.SamsungMetadataReader";

   private static final int MAX_SEQUENCE_NUMBER = 65535;
   // XML always starts with these two bytes
   private static final byte LESS_THAN = 60; // "<"
   private static final byte QUESTION_MARK = 63; // "?"

   private final static long RTPPACKET_CLEANING_RANGE = 1000;


   private SamsungDevice samsungDevice;

   /*
    * URL to request metadata 
    * e.g. rtsp://<host>/0/profile1/media.smp
    */
   private String rtspUrl;
   // RTSP connection settings
   private RTSPStreamSettings rtspSettings;
   // If a camera has more than one channel, we need to handle the rtsp url specially
   private boolean isMultiChannelDevice;

   private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();

   // Number of the attached video source
   private final int videoSource;
   // RTSP Handler to request metadata
   private RTSPHandlerSuper rtspHandler;

   // Qognify db id of the attached videosource
   private final long videoSourceEntityId;

   // Qognify entity name of the attached videosource 
   private final String videoSourceName;

   // RTSP transport protocol to use for getting metadata 
   private final TransmissionType transmissionType;

   // List containing RTP packets
   private List<RtpPacket> rtpPacketList;
   // Timestamp of last cleanup in the RTP packet list
   private long lastCleanUp;
   // Own SSRC used in RTCP receiver reports, chosen once per reader
   private final byte[] ownSsrc = new byte[4];

   /** Last received RTP packet sequence number (from 0 to 65535), 
    * value = -1 means there is no previous sequence number */
   private long previousRtpSequenceNumber = -1;
   // number of detected sequence number rollovers
   private long rolloverCounter = 0;
   private int distanceFromLastRollover = Short.MAX_VALUE;

   // The full sequence number (including the rollover part, so it can be larger than 2^16). 
   // Note that it might repeat due to buggy device behavior.
   private long previousExtendedSequenceNumber;

   // storing resolution from camera in order to calculate the bounding box
   private Resolution resolution;

   public SamsungMetadataReader(LiveCameraSrv liveCameraSrv,
      QognifyMetadataManagerRepository qognifyMetadataManagerRepository)
      throws ConfigurationException
   {
      super(qognifyMetadataManagerRepository);
      videoSource = liveCameraSrv.getVideoSourceCnf().getServerEntryNo();
      videoSourceName = liveCameraSrv.getVideoSourceCnf().getEntity().
         getEntityName();
      videoSourceEntityId = liveCameraSrv.getVideoSourceCnf().getEntityID();
      transmissionType = liveCameraSrv.getBasicVideoProfileHandler()
         .getVideoSourceParameter().getTransmissionID();
      new Random().nextBytes(ownSsrc);

   }

   @Override
   public int shutdown()
   {
      getLogger().info("Shutting down " + this);
      super.startShutdown(CLASSNAME);
      if (rtspHandler != null)
      {
         rtspHandler.shutdown();
      }
      return super.shutdown();
   }

   @Override
   public int init(Device device)
   {
      int errorCode = 0;
      super.init(device);

      rtpPacketList = new ArrayList<RtpPacket>();
      lastCleanUp = System.currentTimeMillis();

      try
      {
         MetadataCapabilities mc =
            getMetadataCapabilities(videoSource, videoSourceEntityId);
         getLogger().info(mc.toString());
         deliverMetadata(mc);

         errorCode = startMetadataStream();

      } catch (Exception ex)
      {
         getLogger().warn("Exception while starting metadata reading for " + this +
            " : " + ex.getMessage());
         errorCode = -20100;
      }

      return errorCode;
   }

   /**
    * 
    * @return null if Metadatareader has not been started up
    */
   public Resolution getResolution()
   {
      return resolution;
   }

   private int startMetadataStream()
   {
      int errorCode;

      // collect and send all metadata information
      getLogger().info("Starting metadata stream for " + this);

      // reset fields that are used to keep track of rtp sequence number and rollovers
      previousRtpSequenceNumber = -1;
      rolloverCounter = 0;
      distanceFromLastRollover = Short.MAX_VALUE;

      try
      {
         int numberSources = getSamsungDevice().
            getNumberOfVideoSourcesFromDevice();
         if (numberSources > 1)
         {
            isMultiChannelDevice = true;
         }

         // Get resolution to calculate bounding box coordinates
         resolution = getResolutionFromCamera();         

         // Build complete URL to get metadata via RTSP
         NetworkParameter np =
            getSamsungDevice().getDeviceCnf().getNetworkParameter();

         // multichannel devices need the channel number in the media path
         String mediaPath =
            (isMultiChannelDevice ? "/" + (videoSource - 1) : "") + "/profile1/media.smp";

         rtspUrl = "rtsp://" + np.getHost() + mediaPath;

         // Initialize RTSP connection parameters
         rtspSettings = new RTSPStreamSettings();
         String sessionUrl = isMultiChannelDevice ? rtspUrl : "*";
         if ((errorCode = rtspSettings.init(this, null, np, 554, rtspUrl,
            false /*rtspSuccessorTop*/, transmissionType, 5000, false, 4,
            sessionUrl)) != 0)
         {
            getLogger().
               error("Initialization of RTSPsettings failes with errorCode: " +
                  errorCode + " for " + this);
         }
         rtspSettings.setIsVideoEnabled(false);
         rtspSettings.enableMetadata(this);
         // deactivate the timeout
         rtspSettings.setMetadataTimeout(0);
         rtspSettings.setUseSdpData(true);
         // Select JPEG codec
         rtspSettings.setPlaybackCodec(Codec.MJPEG);

         // start rtsp connection and configure device to stream metadata
         rtspHandler = rtspSettings.getRTSPHandler();
         rtspHandler.start();

      } catch (Exception ex)
      {
         getLogger().
            error("Exception while starting metadata stream for " + this +
               " : " + ex.getMessage());
         errorCode = -20100;
      }
      return errorCode;
   }

   protected SamsungDevice getSamsungDevice()
   {
      if (samsungDevice == null)
      {
         samsungDevice = (SamsungDevice) getDevice();
      }
      return samsungDevice;
   }

   @Override
   public void processData(byte[] data)
   {
      try
      {
         PacketType pt = PacketTypeParser.parsePacketType(data);
         if (pt == PacketType.RTCP_SENDER_REPORT)
         {
            // respond to rtcp sender reports
            byte[] receiverReport = generateRTCPReceiverReport(data);
            if (rtspHandler != null)
            {
               rtspHandler.sendReceiverReportMetadata(receiverReport);
            }
         } else
         {
            RtpPacket rtpPacket = new RtpPacket(data);

            // The RTP packets do contain a sequence number between 0 and 65535.
            // This is a 16 bit value and has a rather limited range. 
            // There is no way to detect all rollovers and make sure that 
            // we have always unique extended sequence numbers.
            // We do assume that there are not 2^16 missing or reordered packets.
            // We are keeping track of the distance from the last rollover to avoid multiple 
            // increases of the rolloverCount
            if (previousRtpSequenceNumber != -1
               && rtpPacket.getSequenceNumber() < previousRtpSequenceNumber - Short.MAX_VALUE &&
               distanceFromLastRollover > Short.MAX_VALUE)
            {

               rolloverCounter++;
               distanceFromLastRollover = 0;
            }
            distanceFromLastRollover++;
            previousRtpSequenceNumber = rtpPacket.getSequenceNumber();
            long extendedSequenceNumber =
               ((rolloverCounter << 16) + rtpPacket.getSequenceNumber());

            /*
             * Handling of special case where rolloverCounter has a duplicate value   
             */
            if (rolloverCounter > 0 &&
               extendedSequenceNumber > previousExtendedSequenceNumber + Short.MAX_VALUE)
            {
               extendedSequenceNumber =
                  ((rolloverCounter - 1) << 16) + rtpPacket.getSequenceNumber();
            }
            previousExtendedSequenceNumber = extendedSequenceNumber;
            rtpPacket.setExtendedSequenceNumber(extendedSequenceNumber);

            rtpPacketList.add(rtpPacket);
            // Sort RTP packets by ascending sequence number
            Collections.sort(rtpPacketList);

            long startExtendedSequenceNumber = getStartSequenceNumberOfCompleteSequence();
            if (startExtendedSequenceNumber != -1)
            {
               for (Iterator<RtpPacket> itr = rtpPacketList.iterator(); itr.hasNext();)
               {
                  RtpPacket packet = itr.next();
                  if (packet.getExtendedSequenceNumber() >= startExtendedSequenceNumber)
                  {
                     buffer.write(packet.getContent());
                     itr.remove();
                     if (packet.hasMarkerFlag())
                     {
                        // complete packet available
                        ByteArrayInputStream bais =
                           new ByteArrayInputStream(buffer.toByteArray());

                        if (isDebugLogging())
                        {
                           getLogger().info(new String(buffer.toByteArray()));
                        }
                        buffer.reset();

                        SAXBuilder saxBuilder = new SAXBuilder();
                        // do not resolve external entities in device data
                        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                        saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
                        Document doc = saxBuilder.build(bais);
                        // Create metadata and deliver to metadata manager
                        List<QmmData> metadata = createMetadata(doc, videoSourceEntityId);
                        super.deliverMetadata(metadata);
                        break;
                     }
                  }
               }
            }

            // Remove old RTP packets after 1 hour or when the sequence number wraps to 0
            if (lastCleanUp != 0)
            {
               if (rtpPacket.getSequenceNumber() == 0 ||
                  System.currentTimeMillis() - lastCleanUp >
                     TimeUnit.HOURS.toMillis(1))
               {
                  getLogger().info(
                     "Cleanup of RTP Packets for Metadata started for " + this + ". List contains " + rtpPacketList.size() + " elements");

                  for (Iterator<RtpPacket> itr = rtpPacketList.iterator(); itr.hasNext();)
                  {
                     long seqNo = itr.next().getSequenceNumber();
                     // Also remove packets with high sequence number
                     // until they overlap at the low end of the sequence range
                     if (isOldSequenceNumber(seqNo, rtpPacket.getSequenceNumber(), RTPPACKET_CLEANING_RANGE))
                     {
                        itr.remove();
                     }
                  }
                  lastCleanUp = System.currentTimeMillis();
                  getLogger().info(
                     "Cleanup of RTP Packets for Metadata finished for " + this + ". List contains " + rtpPacketList.size() + " elements");
               }
            }
         }

      } catch (Exception ex)
      {
         getLogger().warn("RTP Data not correct for " + this);
         // do not log more information, 
         // it can happen frequently and would lead to high cpu load
      }
   }

   /**
    * Create a list of QmmData entries from the metadata stream XML format 
    * as it comes from a Samsung camera
    * 
    * @param doc an XML document containing metadata for one point in time
    * @param videoSourceEntityId 
    * @return list of QmmData entries, one entry for each classified object in the doc
    */
   protected List<QmmData> createMetadata(org.jdom.Document doc,
      long videoSourceEntityId)
   {
      try
      {
         if (isDebugLogging())
         {
            XMLOutputter out = new XMLOutputter();
            getLogger().info(out.outputString(doc));
         }

         MetadataStream metadataStream =
            new MetadataStream(doc, getResolution(), ScreenPositionType.CENTER);
         List<VideoAnalytics> videoAnalyticsList = metadataStream.getVideoAnalytics();

         List<QmmData> metadatasByJersey = new ArrayList<QmmData>();
         for (VideoAnalytics videoAnalytics : videoAnalyticsList)
         {

            List<Frame> frames = videoAnalytics.getFrames();

            for (Frame frame : frames)
            {
               String utcTime = frame.getUtcTime();

               List<MetadataObject> objects = frame.getObjects();

               for (MetadataObject metadataObject : objects)
               {
                  Metadata metadata = new Metadata();
                  metadata.setSource("Qognify VMS");
                  metadata.setPlace(videoSourceName);
                  metadata.setMessageId(UUID.randomUUID());
                  metadata.setCameraId(videoSourceEntityId);
                  metadata.setExternalCameraId(videoSourceEntityId);
                  if (getResolution() != null)
                  {
                     metadata.setResolutionWidth(getResolution().getWidth());
                     metadata.setResolutionHeight(getResolution().getHeight());
                  }

                  if (metadataObject.getAppearance().getClassDescriptor().getClassTypes().isEmpty())
                  {
                     continue;
                  }
                  try
                  {
                     metadata.setVmsAssumedLikelihood(metadataObject.getAppearance().getClassDescriptor().getClassTypes().
                        get(0).getLikelihood());
                  } catch (Exception ex)
                  {
                     getLogger().warn(
                        "Could not calculate VMS Assumed Likelihood for " + videoSourceName + ": " + ex.getMessage());
                     // continue
                  }

                  metadata.setTimestamp(utcTime);
                  metadata.setObject(metadataObject);
                  metadatasByJersey.add(metadata);
               }
            }
         }
         return metadatasByJersey;
      } catch (Exception ex)
      {
         getLogger().warn(
            "Exception while reading metadata for " + getSamsungDevice() +
            (ex.getMessage() != null ? " : " + ex.getMessage() : ""));
         return null;
      }
   }

   @Override
   public void onNetworkError(int errCode)
   {
      if (!isShutdown(CLASSNAME))
      {
         getLogger().error("Network error while reading metadata for " + this);
         if (rtspHandler != null)
         {
            // instead of returning the errorCode, try to reconnect indefinitely
            int errorCode = errCode;
            while (!isShutdown(CLASSNAME) && errorCode != 0)
            {
               getLogger().info("Will restart metadata stream for " + this);
               // Try to shut down the active RTSP handler and reconnect to stream
               rtspHandler.shutdown();
               errorCode = startMetadataStream();
               if (errorCode != 0)
               {
                  doDelayBreakedByShutdown(CLASSNAME, 1000L);
               }
            }
         }
      } else
      {
         getLogger().info(this + " is already shutting down");
      }
   }

   @Override
   public void sendDescribeResponse(RTSPResponse response)
   {
      // Not needed for metadata reader so overwriting the RTSPHandlerIntf 
      // is an empty method
   }

   @Override
   public void setSsrcfromRtsp(String ssrc)
   {
      throw new UnsupportedOperationException("Not supported yet.");
   }

   @Override
   public void sendStatusService(int error)
   {
      // nothing to do here as of now
   }

   /**
    * Copy metadata from RTCP sender report to RTCP receiver report 
    * 
    * @param senderReport
    * @return a RTCP receiver report
    */
   private byte[] generateRTCPReceiverReport(byte[] senderReport)
   {
      short len = (short) 28;
      byte[] receiverReport = new byte[len + 4];
      // RTCP version 2, padding 0 and receiver report count 1
      receiverReport[0] = (byte) 0x81;
      // 201 for receiver report
      receiverReport[1] = (byte) 0xC9;
      // Receiver report must always use a length of 7
      receiverReport[2] = (byte) ((7 & 0x0000FF00) >> 8);
      receiverReport[3] = (byte) (7 & 0x000000FF);

      // 4 - 7: own ssrc, 4 random bytes 
      System.arraycopy(ownSsrc, 0, receiverReport, 4, 4);
      // 8 - 11: ssrc from sender report (4-7)
      System.arraycopy(senderReport, 4, receiverReport, 8, 4);
      // 24 - 27: middle 32 bits of the NTP timestamp from sender report (10-13)
      System.arraycopy(senderReport, 10, receiverReport, 24, 4);

      return receiverReport;
   }

   @Override
   public void setMikey(Mikey mikey) throws Exception
   {
      // not needed for metadata reading
   }

   /**
    * Find start of the XML document within the RTP packets
    * @return the sequence number of the first packet of an XML document or -1
    */
   private long getStartSequenceNumberOfCompleteSequence() throws TalraTorException
   {
      boolean startSequenceFound = false;
      boolean completeSequenceFound = false;
      long startExtSeqNo = -1;
      long expectedExtSeqNo = 0;
      for (RtpPacket rtp : rtpPacketList)
      {
         if (isXmlStartPacket(rtp))
         {
            startExtSeqNo = rtp.getExtendedSequenceNumber();
            expectedExtSeqNo = startExtSeqNo;
            if (rtp.hasMarkerFlag())
            {
               // the start sequence is also the end sequence
               completeSequenceFound = true;
               break;
            }
            startSequenceFound = true;
            continue;
         }

         if (startSequenceFound && rtp.getExtendedSequenceNumber() - 1 != expectedExtSeqNo
            && (expectedExtSeqNo != MAX_SEQUENCE_NUMBER || rtp.getExtendedSequenceNumber() != 0))
         {
            // gap in the sequence (a wrap from 65535 to 0 is allowed), drop this start
            startSequenceFound = false;
            continue;
         }
         if (startSequenceFound && rtp.hasMarkerFlag())
         {
            // complete sequence of XML found
            completeSequenceFound = true;
            break;
         }
         expectedExtSeqNo = rtp.getExtendedSequenceNumber();
      }
      return completeSequenceFound ? startExtSeqNo : -1;
   }

   /**
    * Check if the RTP packet contains the beginning of an XML document
    * <br>Check if the first two bytes contain the sequence "<?"
    * @param packet
    * @return true if the RTP packet contains the start of an XML document
    */
   protected boolean isXmlStartPacket(RtpPacket packet)
   {
      byte[] content = packet.getContent();
      return (content[0] == LESS_THAN && content[1] == QUESTION_MARK);
   }


   /**
    * Check if RTP packet with this sequence number to keep would be ok to 
    * delete based on the current sequence number and a grace range
    * @param sequenceNumberToCheck the sequence number to check
    * @param currentSequenceNumber the current (latest) sequence number
    * @param rtpPacketCleaningRange the range of sequence numbers that should be kept
    * @return true if RTP packet should be deleted
    */
   protected boolean isOldSequenceNumber(long sequenceNumberToCheck, long currentSequenceNumber, long rtpPacketCleaningRange)
   {
      // Remove all sequences numbers older than "rtpPacketCleaningRange" 
      boolean result = false;
      if (sequenceNumberToCheck < currentSequenceNumber)
      {
         result = (sequenceNumberToCheck < currentSequenceNumber - rtpPacketCleaningRange);
      } else
      {
         if (sequenceNumberToCheck > currentSequenceNumber)
         {
            result = ((currentSequenceNumber + (MAX_SEQUENCE_NUMBER + 1)) - sequenceNumberToCheck > rtpPacketCleaningRange);
         }
      }
      return result;
   }

   /**
    * Get the resolution of this video source
    * @return the resolution or null if it could not be read
    */
   private Resolution getResolutionFromCamera() throws Exception
   {
      // getting the resolution via SUNAPI
      // URL: http://<DeviceAddr>/stw-cgi/media.cgi?
      // msubmenu=videoprofile&action=view
      String resolution = getSamsungDevice().readCameraParameters(
         "/stw-cgi/media.cgi?msubmenu=videoprofile&action=view",
         "Channel." + (videoSource - 1) + ".Profile.1.Resolution", null);

      Resolution res = null;
      if (resolution != null)
      {
         String[] split = resolution.split("x");
         if (split.length == 2)
         {
            res = new Resolution(Integer.parseInt(split[0]), Integer.parseInt(split[1]));           
         }
      }
      return res;
   }

   /**
    * Create Object containing information about available metadata
    * fields for a source.
    * The information is based on hard coded/on the fly calculated information.
    * @param videoSource
    * @param cameraId
    * @return the capabilities, without details if no metadata is available for the given videoSource
    */
   private MetadataCapabilities getMetadataCapabilities(int videoSource, long cameraId)
      throws JsonProcessingException, JsonParseException, TalraTorException, IOException
   {
      // Determine type of camera and capablilities
      MetadataCameraType cameraType = getMetadataCameraType(videoSource);
      MetadataCapabilities capabilities = new MetadataCapabilities(false);
      capabilities.setVideoSource(cameraId);
      capabilities.setPositioningUnits(PositioningUnits.Pixel);
      if (cameraType == MetadataCameraType.BASIC)
      {
         // apply only class and vehicle type metadata
         ClassCapabilities classCaps = new ClassCapabilities(true);
         VehicleInfoCapabilities vehicleCaps = new VehicleInfoCapabilities(false);
         Parameter type = new Parameter();
         type.setName("Vehicle type");
         type.setDataType(DataType.STRING_LIKELIHOOD);
         type.setPath("Object.Appearance.VehicleInfo.Type.Value");
         String[] allowedStringValues = new String[]{"Car","Bus",
         "Truck", "Bicycle","Motorcycle"};
         type.addAvailableStringValues(allowedStringValues);
         vehicleCaps.setVehicleType(type);

         capabilities.setVehicleInfoCapabilities(vehicleCaps);
         capabilities.setClassCapabilities(classCaps); 

      } else if (cameraType == MetadataCameraType.WISE_AI)
      {
         // Read capabilities from device
         String getFunc = "/stw-cgi/opensdk.cgi?msubmenu=metaframecapability&action=view";
         String opensdkCapability = getSamsungDevice().getHttpHandler().
            readGetRequest(getFunc);

         VehicleInfoCapabilities vehicleCaps =
            SamsungMetadataHelper.getWiseAiVehicleInfoCapabilities(opensdkCapability, videoSource);
         capabilities.setVehicleInfoCapabilities(vehicleCaps);

         HumanFaceCapabilities faceCaps =
            SamsungMetadataHelper.getWiseAiHumanFaceCapabilities(opensdkCapability, videoSource);
         capabilities.setHumanFaceCapabilities(faceCaps);

         HumanBodyCapabilities bodyCaps =
            SamsungMetadataHelper.getWiseAiHumanBodyCapabilities(opensdkCapability, videoSource);
         capabilities.setHumanBodyCapabilities(bodyCaps);

         ClassCapabilities classCaps =
            SamsungMetadataHelper.getWiseAiClassCapabilities(opensdkCapability, videoSource);
         capabilities.setClassCapabilities(classCaps);
      } else if (cameraType == MetadataCameraType.BUILT_IN)
      {
         VehicleInfoCapabilities vehicleCaps = new VehicleInfoCapabilities(false);
         Parameter type = new Parameter();
         type.setName("Vehicle type");
         type.setPath("Object.Appearance.VehicleInfo.Type.Value");
         String[] allowedStringValues = new String[]
         {"Car", "Truck", "Bicycle", "Motorcycle", "Bus"};
         type.addAvailableStringValues(allowedStringValues);
         type.setDataType(DataType.STRING);
         vehicleCaps.setVehicleType(type);
         
         Parameter color = new Parameter();
         color.setDataType(DataType.COLOR);
         color.setColorType(ColorDescriptorType.ColorString);
         color.setName("Vehicle color");
         color.setPath("Object.Appearance.VehicleInfo.Color.ColorCluster");
         String[] colorValues = new String[]
         {"Yellow","White","Red","Purple","Orange",
         "Gray","Green","Blue","Black", "Other"};
         color.addAvailableStringValues(Arrays.asList(colorValues));
         vehicleCaps.addExtension(color);
         capabilities.setVehicleInfoCapabilities(vehicleCaps);

         HumanBodyCapabilities bodyCaps = new HumanBodyCapabilities(false);
         ClothingCapabilities clotingCaps = new ClothingCapabilities(false);
         TopsCapabilities topsCaps = new TopsCapabilities(true);
         topsCaps.getColor().addAvailableStringValues(Arrays.asList(colorValues));
         topsCaps.setStyle(null);
         topsCaps.setGrain(null);
         topsCaps.setCategory(null);
         Parameter topsLength = new Parameter();
         topsLength.setDataType(DataType.STRING);
         topsLength.setName("Tops Length");
         topsLength.setPath("Object.Appearance.HumanBody.Clothing.Tops.Length");
         allowedStringValues = new String[]{"Short", "Long"};
         topsLength.addAvailableStringValues(allowedStringValues);
         topsCaps.addExtension(topsLength);
         clotingCaps.setTopsCapabilities(topsCaps);

         BottomsCapabilities bottomsCaps = new BottomsCapabilities(true);
         bottomsCaps.getColor().addAvailableStringValues(Arrays.asList(colorValues));
         bottomsCaps.setStyle(null);
         bottomsCaps.setGrain(null);
         bottomsCaps.setCategory(null);
         Parameter bottomsLength = new Parameter();
         bottomsLength.setDataType(DataType.STRING);
         bottomsLength.setName("Bottoms Length");
         bottomsLength.setPath("Object.Appearance.HumanBody.Clothing.Bottoms.Length");
         allowedStringValues = new String[]{"Short", "Long"};
         bottomsLength.addAvailableStringValues(allowedStringValues);
         bottomsCaps.addExtension(bottomsLength);

         clotingCaps.setBottomsCapabilities(bottomsCaps);
         bodyCaps.setClothingCapabilities(clotingCaps);

         HumanFaceCapabilities faceCaps = new HumanFaceCapabilities(false);
         Parameter gender = new Parameter();
         gender.setName("Gender");
         gender.setDataType(DataType.STRING);
         allowedStringValues = new String[]{"Male", "Female"};
         gender.addAvailableStringValues(Arrays.asList(allowedStringValues));
         gender.setPath("Object.Appearance.HumanFace.Gender");
         faceCaps.setGender(gender);

         Parameter ageType = new Parameter();
         ageType.setDataType(DataType.STRING);
         allowedStringValues = new String[]{"Young", "Adult", "Middle", "Senior"};
         ageType.addAvailableStringValues(Arrays.asList(allowedStringValues));
         ageType.setPath("Object.Appearance.HumanFace.AgeType");
         ageType.setName("Age");
         faceCaps.setAge(ageType);

         AccessoryCapabilities accessorieCaps = new AccessoryCapabilities("Glasses");
         accessorieCaps.setColor(null);
         accessorieCaps.getWear().setName("Glasses");
         faceCaps.addAccessoryCapabilitie(accessorieCaps);

         accessorieCaps = new AccessoryCapabilities("Mask");
         accessorieCaps.setColor(null);
         accessorieCaps.getWear().setName("Mask");
         faceCaps.addAccessoryCapabilitie(accessorieCaps);

         accessorieCaps = new AccessoryCapabilities("Hat");
         accessorieCaps.setColor(null);
         accessorieCaps.getWear().setName("Hat");
         faceCaps.addAccessoryCapabilitie(accessorieCaps);

         capabilities.setHumanFaceCapabilities(faceCaps);

         BelongingCapabilities belongingCaps = new BelongingCapabilities(false);
         Parameter bagParam = new Parameter();
         bagParam.setDataType(DataType.BOOLEAN);
         bagParam.setName("Bag");
         bagParam.setPath("Object.Appearance.HumanBody.Belonging.Bag");
         belongingCaps.setBag(bagParam);
         bodyCaps.setBelongingCapabilities(belongingCaps);
         
         capabilities.setHumanBodyCapabilities(bodyCaps);
      }

      return capabilities;
   }

   /**
    * Get type of camera and capabilities for metadata stream
    * @param videoSource
    * @return type of camera or NONE
    * @throws TalraTorException
    * @throws IOException
    */
   protected MetadataCameraType getMetadataCameraType(int videoSource)
      throws TalraTorException, IOException
   {
      // Check if we have Wise.AI data
      try
      {
         String deviceRequest = "/opensdk/WiseAI/configuration/objectdetection";
         String response =
            getSamsungDevice().getHttpHandler().readGetRequest(deviceRequest);
         if (response != null)
         {
            // Wise.AI data available, get firmware version
            deviceRequest = "/stw-cgi/opensdk.cgi?msubmenu=apps&action=view";
            String opensdkCapability =
               getSamsungDevice().getHttpHandler().readGetRequest(deviceRequest);
            String firmwareVersion = SamsungHelper.getValueFromList(
               opensdkCapability, "WiseAI.Version");
            if (Basic.isVersionGreaterOrEqual(firmwareVersion, new int[]{1, 2, 1}))
            {
               return MetadataCameraType.WISE_AI;
            }

            // Only very basic Wise.AI metadata capabilities
            // below firmware version 1.2.1
            return MetadataCameraType.BASIC;
         }

      } catch (Exception ex)
      {
         getLogger().info("WiseAI not available for " + this + " looking for other Metadata capabilities");
         // WiseAI not available 
      }

      org.w3c.dom.Document document = getSamsungDevice().getAttributesDoc();
      String xPathQuery = "//attributes/group[@name='Media']/category[@name='Support']/channel[@number='" +
         (videoSource - 1) + "']/attribute[@name='Metadata.ClassTypes']/@value";
      List<String> nodes = getSamsungDevice().getAttributes(xPathQuery, document);
      if (nodes != null && SamsungHelper.getFirstBoolean(nodes))
      {
         xPathQuery = "//attributes/group[@name='Media']/category[@name='Support']/channel[@number='" +
            (videoSource - 1) + "']/attribute[@name='Metadata.ClassTypeDetails']/@value";
         nodes = getSamsungDevice().getAttributes(xPathQuery, document);
         if (nodes != null && SamsungHelper.getFirstBoolean(nodes))
         {
            // build in analysis with additional details 
            return MetadataCameraType.BUILT_IN;
         }
         // very basic build in analysis 
         return MetadataCameraType.BASIC;
      } else
      {
         xPathQuery = "//attributes/group[@name='Eventsource']/category[@name='Support']/channel[@number='" +
            (videoSource - 1) + "']/attribute[@name='ObjectDetection']/@value";
         nodes = getSamsungDevice().getAttributes(xPathQuery, document);
         if (nodes != null && SamsungHelper.getFirstBoolean(nodes))
         {
            // build in analysis with additional details
            return MetadataCameraType.BUILT_IN;
         }
      }

      return MetadataCameraType.NONE;
   }

}
