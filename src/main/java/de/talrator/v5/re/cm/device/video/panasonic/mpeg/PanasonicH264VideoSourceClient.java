/*
 * Configures a Panasonic camera to deliver H.264 over RTSP, then starts an RTSP handler whose
 * received data goes to the inherited RTP processing. init picks one of the camera's two H.264
 * streams, and for several models it reserves that stream on the shared PanasonicDevice. It then
 * snaps bandwidth, frame rate and I-frame distance to values the camera accepts. Next it sends CGI
 * GET requests in a fixed order (stream mode, H.264 parameters, overlay text, optional audio), and
 * only then builds the RTSP URL and starts the handler. shutdown releases a held reservation once,
 * and network errors report a status to the listener before shutting down.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class PanasonicH264VideoSourceClient
      extends
         StreamingVideoSourceClientRTSP
      implements
         EntityType {

   /**
    * Key passed to startShutdown and isShutdown; both must use the same value so the shutdown
    * state set by one is seen by the other.
    */
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicH264VideoSourceClient";

   /**
    * The Panasonic Device
    */
   private PanasonicDevice panasonicDevice;

   /*
    * The number of the stream which is used at the beginning. 1 or 2
    */
   private int streamNumber = 1;

   /**
    * True while this client holds the reservation of streamNumber on the device.
    */
   private boolean h264StreamReserved = false;
   
   /**
    * Possible results of panasonicDevice.getH264Status(); STREAM_1_2_SET equals STREAM_1_SET |
    * STREAM_2_SET, so it means both streams are in use.
    */
   private static final int STREAM_NOT_SET = 0;
   private static final int STREAM_1_SET = 1;
   private static final int STREAM_2_SET = 2;
   private static final int STREAM_1_2_SET = 3;

   /**
    * The maximal resolution which should be streamed
    */
   private int maxResolutionOnTalrator;

   /**
    * Gets the maximal resolution which is possible for a specific device family
    * 
    * @return The maximal resolution
    */
   private int getMaximalResolutionOnCamera() {
      // Returns the widest width the camera model can stream; init compares this with
      // getMaximalResolutionOnTalrator to choose between stream 1 and stream 2.
      long entityType = super.getVideoSrv().getEntityType();
      
      // The lazy lookup lets this method work even when init has not yet assigned the field.
      if (panasonicDevice == null) {
         panasonicDevice = (PanasonicDevice) getVideoSrv().getDevice();
      }
   

      // The HD flag is checked before the model, so an HD device returns 1920 even if its entity
      // type is SP302_SF332.
      if (panasonicDevice.isIsHDResolution()) {
         return 1920;
      } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332) {
         return 800;
      } else {
         return 1280;
      }
   }
   
   /**
    * Returns the widest width this client wants to stream. For the "Basic" profile it parses the
    * standard and alarm display resolutions and takes the larger width; other profiles use the
    * configured width directly.
    */
   private int getMaximalResolutionOnTalrator(){
      
      int ret = 0;
      
      // Only the Basic profile handler can be cast to BasicVideoProfileHandler below, so the cast
      // is guarded by this name check.
      if (listener.getVideoProfileHandler().getVideoProfileName().equals("Basic")) {
         try {
            int standardResolution = 0;
            int alarmResolution = 0;

            String resolutionString = ((BasicVideoProfileHandler) listener.getVideoProfileHandler()).getVideoSourceParameter("standard")
                  .getDisplayResolution();
            // The width is the text before the "x": "1280x960" gives index 4 and width 1280. A
            // string without "x" leaves the width at 0.
            int index = resolutionString.indexOf("x");

            if (index != -1) {
               String widthString = resolutionString.substring(0, index);
               standardResolution = Integer.parseInt(widthString);
            }

            resolutionString = ((BasicVideoProfileHandler) listener.getVideoProfileHandler()).getVideoSourceParameter("alarm")
                  .getDisplayResolution();
            index = resolutionString.indexOf("x");

            if (index != -1) {
               String widthString = resolutionString.substring(0, index);
               alarmResolution = Integer.parseInt(widthString);
            }

            // Example: a standard width of 640 and an alarm width of 1920 give 1920, so the stream
            // must cover the alarm case too.
            ret = Math.max(standardResolution, alarmResolution);
         } catch (ConfigurationException ex) {
            // On a ConfigurationException ret stays 0, which never equals a camera maximum, so
            // init then prefers stream 2.
            logger.error("Exception occured while looking for maximal resolution on " + this + ": " + ex.getMessage());
         }
         
      } else {
         // Other profiles use the configured width
         ret = width;
      }
      return ret;
   }

   /**
    * Runs the superclass initialisation, chooses and configures the camera stream, and starts
    * RTSP. Returns 0 on success or the first non-zero error code; some failures call shutdown
    * before returning.
    */
   @Override
   public int init() {
      String fpsRate = null;

      // The superclass init must succeed first; on a non-zero code the method returns before any
      // request is sent to the camera.
      errorCode = super.init();
      if (errorCode != 0) {
         logger.error("Error while initializing. Code: " + errorCode + " for " + this);
         return errorCode;
      }
      // The device is shared by every client of this camera, so the stream reservations below are
      // made on this object.
      panasonicDevice = (PanasonicDevice)getVideoSrv().getDevice();
      
      if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP102 
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP105 
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP30x_SF33x
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NP502
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NW502
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385) {
         
         maxResolutionOnTalrator = getMaximalResolutionOnTalrator();
         
         int streamSet = panasonicDevice.getH264Status();
         int maxResolution = getMaximalResolutionOnCamera();
         // Stream 1 is reserved for the camera's full width, and stream 2 is used for anything
         // smaller. Example: an HD camera (max 1920) with a Basic alarm width of 1920 needs stream
         // 1. If the status is STREAM_1_SET, init fails.
         switch (streamSet) {
            case STREAM_NOT_SET:
               if (maxResolutionOnTalrator == maxResolution) {
                  streamNumber = 1;
               } else {
                  streamNumber = 2;
               }
               break;
            case STREAM_1_SET:
               if (maxResolutionOnTalrator == maxResolution) {
                  logger.error("Resolution requires setting h264 stream 1, but stream 1 is already in use for " + this);
                  // shutdown runs while h264StreamReserved is still false, so it releases no
                  // stream that this client never took.
                  shutdown();
                  return DMConstantsIntf.ERR_CM_ARG_INVALID;
               } else {
                  streamNumber = 2;
               }
               break;
            // With stream 2 taken, stream 1 is used whatever the wanted resolution is.
            case STREAM_2_SET:
               streamNumber = 1;
               break;
            case STREAM_1_2_SET:{
               logger.error("Both h264 streams are already in use for " + this);
               shutdown();
               return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
            default:{
               logger.error("Stream configuration not readable for " + this);
               shutdown();
               return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
         }
         
         // The flag is set only after setH264Stream, so shutdown undoes exactly the reservation
         // made here.
         panasonicDevice.setH264Stream(streamNumber);
         h264StreamReserved = true;
      }

      //The single GXEs
      if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP508      
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP509) {
         // SP508/SP509 choose by configured width and set no reservation flag, so shutdown does
         // not unset their stream. Example: width 1280 gives stream 1, width 640 gives stream 2.
         streamNumber = width >= 1280 ? 1 : 2;
         panasonicDevice.setH264Stream(streamNumber);
      }

      if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SW152){
         // Same idea as above with an 800 threshold: 800 or more uses stream 1, smaller widths use
         // stream 2.
         streamNumber = width >= 800 ? 1 : 2;
         panasonicDevice.setH264Stream(streamNumber);
      }
      
     
      //We always use complete Frames
      completeFrame = new ByteArrayOutputStream();

      // Changing values
      bandwidth = bandwidth / 1024;
      // Together with the division of bandwidth by 1024 just above, this brings fps into the units
      // of the camera tables below; for example, 15000 becomes 15.
      fps = fps / 1000;

      if (isAudioEnabled) {
         logger.info("Audio enabled. Audio Parameter: " + audioBitrate + " bit for " + getVideoSrv().getDevice());
      }

      /*
       * The supported values for bandwidth and frames/s depend on the device model and the resolution.
       */
      if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP102 
         || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332){
         
         if (width == 800) {
            // Which table of allowed bandwidths applies depends on the width. At width 800 the
            // entries 64 and 128 are missing, so low requests are mapped against a higher floor.
            final int[] allowedValuesSP = { 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }else{
            final int[] allowedValuesSP = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }

         final float goodBitRateSP[] = { 1.0f, 3.0f, 5.0f, 7.5f, 10.0f, 15.0f, 20.0f, 30.0f };
         // Concatenating a float gives text such as "15.0", which the next step trims to "15";
         // "7.5" passes through unchanged.
         fpsRate = "" + Tools.convertToCameraValues(goodBitRateSP, fps);

         // Whole frame rates are sent without the trailing ".0"
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      }else if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385) {
         
         // SC385 uses three width bands and, unlike SP102/SP302, also offers 12 fps in its
         // frame-rate table.
         if (width == 800) {
            int[] allowedValuesSP = { 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }else if(width == 1280){
            int[] allowedValuesSP = { 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }else{
            int[] allowedValuesSP = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }

         final float goodBitRateSP[] = { 1.0f, 3.0f, 5.0f, 7.5f, 10.0f, 12.0f, 15.0f, 20.0f, 30.0f };
         fpsRate = "" + Tools.convertToCameraValues(goodBitRateSP, fps);

         // Whole frame rates are sent without the trailing ".0"
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      }else if(super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NP502 
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NW502){
            
         if (width == 800) {
            final int[] allowedValuesSP = { 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }else if(width >= 1280){
            int[] allowedValuesSP = { 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }else{
            int[] allowedValuesSP = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }

         final float goodBitRateSP[] = { 1.0f, 3.0f, 5.0f, 7.5f, 10.0f, 15.0f, 20.0f, 30.0f };
         fpsRate = "" + Tools.convertToCameraValues(goodBitRateSP, fps);

         // Whole frame rates are sent without the trailing ".0"
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      }else if(super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP105
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP30x_SF33x){
         
         if (width == 800) {
            int[] allowedValuesSP = { 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }else{
            int[] allowedValuesSP = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }

         final float goodBitRateSP[] = { 1.0f, 3.0f, 5.0f, 7.5f, 10.0f, 15.0f, 20.0f, 30.0f };
         fpsRate = "" + Tools.convertToCameraValues(goodBitRateSP, fps);

         // Whole frame rates are sent without the trailing ".0"
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      }else if(super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP508
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP509){
         // SP508/SP509: widths up to 640 use the full table, and only the 1280 band includes 8192.
         // Any other width, such as 1920, starts at 512.
         if (width <= 640) {
            int[] allowedValuesSP = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         } else if(width == 1280){
            int[] allowedValuesSP = { 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096, 8192 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }else{
            int[] allowedValuesSP = { 512, 768, 1024, 1536, 2048, 3072, 4096 };
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }

         final float goodBitRateSP[] = { 1.0f, 3.0f, 5.0f, 7.5f, 10.0f, 12.0f, 15.0f, 20.0f, 30.0f };
         fpsRate = "" + Tools.convertToCameraValues(goodBitRateSP, fps);
         // Whole frame rates are sent without the trailing ".0"
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      }else{
         // Remaining models use one bandwidth table regardless of width and have no frame-rate
         // table.
         int[] allowedValues = { 64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096 };
         bandwidth = Tools.convertToCameraValues(allowedValues, bandwidth);
      }

      // The iframe distance has values in ms:
      // 200, 330, 500, 1000, 2000, 3000, 4000, 5000
      int[] allowedValues = { 200, 330, 500, 1000, 2000, 3000, 4000, 5000 };
      // The camera accepts only these I-frame distances, so the configured value is replaced by
      // the table result before it is encoded into the URL.
      iFrameDistMS = Tools.convertToCameraValues(allowedValues, iFrameDistMS);

      // ACTIVATING MPEG streaming
      try {
         // Stream mode has to be switched before the H.264 parameters are sent.
         NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/set_stream?stream_mode=1", Integer.MAX_VALUE);
      } catch (TalraTorException e) {
         // A 404 answer is tolerated and initialisation continues. Any other TalraTorException whose
         // message contains "unauthorized" returns -21657; all other failures return -21601.
         if (e.getNetworkStatus() != HTTPStatusCode.HTTP_NOT_FOUND) {
            // The special -21657 code lets callers tell a rejected login apart from other setup
            // failures.
            if (e.getMessage().toLowerCase().contains("unauthorized")) {
               return -21657;
            } else {
               logger.error("Error while setting streaming type to H.264.", e);
               return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
         }
      } catch (Exception e) {
         logger.error("Error while setting streaming type to H.264.", e);
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // SETTING PARAMETERS
      StringBuffer url = new StringBuffer(256);

      // Models with two H.264 streams are configured through set_h264 or set_h264_2 to match
      // streamNumber; every other model always uses set_h264.
      if ( super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP508
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NP502
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NW502
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP102
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP105
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP30x_SF33x
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP509
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SW152){
         
         if (streamNumber == 1) {
            url.append("/cgi-bin/set_h264?");
         } else {
            url.append("/cgi-bin/set_h264_2?");
         }
         
      } else {
         url.append("/cgi-bin/set_h264?");
      }

      // Turns on RTSP mode and transmission for the chosen stream; all later parameters are
      // appended with "&".
      url.append("h264_rtsp_mode=1&h264_transmit=1");

      // Stream parameters are only set if the device is not a GXE500
      if (super.getVideoSrv().getDevice().getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_GXE500) {

         // Example fragment:
         // "&f_priority=1&h264_bandwidth=2048&nr_h264_resolution=1280&nr_framerate=15&h264_Ivop=…".
         url.append("&f_priority=1&h264_bandwidth=");
         url.append(bandwidth);

         url.append("&nr_h264_resolution=");
         url.append(width);

         url.append("&nr_framerate=");
         url.append(fpsRate);

         url.append("&h264_Ivop=");
         // Distances below one second are sent as a fraction of seconds (500 gives 0.5, 330 gives
         // 0.33). Longer ones use integer seconds (3000 gives 3).
         if (iFrameDistMS < 1000) {
            float iFrameDistCamValue = (float) ((float) iFrameDistMS / 1000.0);
            url.append(iFrameDistCamValue);
         } else {
            url.append((iFrameDistMS) / 1000);
         }
      } else {
         // For a GXE500 device, no stream parameters are written; only the mode, transmission and
         // unicast fields are sent.
         logger.warn("TalraTor WILL NOT set any GXE500 parameters for " + this);
         logger.warn("DO THIS DIRECTLY VIA BROWSER!");

         // Since a GXE500 can't stream a h264 stream with all properties we have to check what the user has set
         if (((PanasonicDevice) getVideoSrv().getDevice()).getResolution().equals("640")) {
            width = 640;
            height = 480;
         } else if (((PanasonicDevice) getVideoSrv().getDevice()).getResolution().equals("720")) {
            width = 720;
            height = 576;
         } else if (((PanasonicDevice) getVideoSrv().getDevice()).getResolution().equals("320")) {
            width = 320;
            height = 240;
         }
      }

      // Unicast transmission
      url.append("&h264_unimulti=uni");

      try {
         // On a TalraTorException its own error code is returned; any other exception is mapped to
         // ERR_CM_ARG_INVALID.
         NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
      } catch (TalraTorException see) {
         logger.error(see, see);
         return see.getErrorCode();
      } catch (Exception e) {
         logger.error(e, e);
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // SETTING THE TIMESTAMP AND TITLE
      url = new StringBuffer("/cgi-bin/set_basic?");
      // Example result with the date shown, title "cam" and source 2:
      // "/cgi-bin/set_basic?display_place=ul&time_display=24&camid_display=1&camid2=CAM".
      url.append("display_place=ul&");
      if (useDateTime) {
         url.append("time_display=24");
      } else {
         url.append("time_display=off");
      }

      if (useTitle) {
         url.append("&camid_display=1");
         url.append("&camid");
         // Source 1 uses the plain "camid" parameter; higher sources get their number appended.
         if (videoSourceNr > 1) {
            url.append(videoSourceNr);
         }
         url.append("=");
         url.append(title.toUpperCase());
      } else {
         url.append("&camid_display=0");
      }

      try {
         NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
      } catch (TalraTorException see) {
         logger.error(see, see);
         return see.getErrorCode();
      } catch (Exception e) {
         logger.error(e, e);
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // In case of no http tunneling we must add rtsp:// otherwise the RTSP URL is wrong
      if (!isHTTPTunneling) {
         // With HTTP tunnelling, rtspUrl keeps the value it already has, and the stream path is
         // appended to that.
         rtspUrl = "rtsp://" + getHost();
      }
      
      // URL needed for RTSP Handling
      rtspUrl += "/MediaInput/h264/stream_" + streamNumber;

      // Adding video source nr if necessary
      if (videoSourceNr > 1) {
         rtspUrl += "/ch_" + videoSourceNr;
      }

      // Sending audio
      if (isAudioEnabled) {
         // The bitrate is sent divided by 1000; for example, 64000 becomes 64.
         url = new StringBuffer("/cgi-bin/set_audio?audio=in&audio_bitrate=" + audioBitrate / 1000);
         try {
            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
         } catch (TalraTorException see) {
            logger.error(see, see);
            return see.getErrorCode();
         } catch (Exception e) {
            logger.error(e, e);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
         }
      }

      // INITIALIZING RTSP
      rtspSettings = new RTSPStreamSettings();
      try {
         // The URL is built completely, including the channel suffix, before RTSP settings are
         // created from it.
         errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(),
               rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 2, rtspUrl);

         if (errorCode != 0) {
            logger.error("Error while initializing RTSP Settings for " + getVideoSrv());
            return errorCode;
         }
      } catch (ConfigurationException ex) {
         logger.warn("Could not initialize rtspSettings for " + this);
         logger.warn(ex, ex);
         // A configuration problem here is reported as ERR_SSL_UNKNOWN rather than as a camera
         // argument error.
         return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }

      try {
         // The handler comes from the settings initialised above, so it must be fetched after
         // rtspSettings.init succeeds.
         rtspHandler = rtspSettings.getRTSPHandler();
      } catch (TalraTorException ex) {
         logger.error("Exception while initializing RTSP Handling for " + getVideoSrv() + " : " + ex.getMessage());
         return ex.getErrorCode();
      }

      // init returns 0 only after the RTSP handler has started successfully.
      errorCode = rtspHandler.start();
      if (errorCode != 0) {
         logger.error("Error while starto of RTSP Handling for " + getVideoSrv());
         return errorCode;
      }

      logger.info("init done for" + getVideoSrv());
      return 0;
   }

   @Override
   public synchronized int shutdown() {
      // When startShutdown(CLASS_NAME) returns true, the method returns 0 without releasing the
      // stream or calling the superclass shutdown again.
      if(startShutdown(CLASS_NAME)){
         return 0;
      }
      
      if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP102 
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP105
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP30x_SF33x
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NP502
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NW502
            || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385) {
         
         // The field can still be null if init returned before assigning it, for example when the
         // superclass init failed.
         if (panasonicDevice == null) {
            panasonicDevice = (PanasonicDevice)getVideoSrv().getDevice();
         }
         
         // The flag stops an unset for a stream this client never reserved, and clearing it
         // afterwards prevents a second release.
         if (h264StreamReserved) {
            panasonicDevice.unsetH264Stream(streamNumber);
            h264StreamReserved = false;
         }
      }
      return super.shutdown();
   }

   @Override
   public void onNetworkError(int error) {
      // Errors that arrive once shutdown has begun are ignored, so the status is not reported
      // twice.
      if (isShutdown()) {
         return;
      }

      logger.warn("Shutting down : " + error);
      // The listener receives the error code before the client shuts down.
      listener.sendStatusService(error);

      shutdown();
   }

   @Override
   public final boolean isShutdown() {
      // Uses the same CLASS_NAME key as startShutdown in shutdown.
      return isShutdown(CLASS_NAME);
   }

   /**
    * Reports ERR_CM_NETWORK and then shuts down; a repeated call does no second release because
    * shutdown checks startShutdown first.
    */
   public void notifyForNetworkProblems() {
      logger.error("Network problem from HTTPStreamHandler signalied. Shutting down.");
      sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
      shutdown();
   }

   @Override
   public void sendStatusService(int statusCode){
      // Without a listener the status cannot be delivered, so it is logged instead.
      if (listener != null){
         listener.sendStatusService(statusCode);
      } else {
         logger.error("Listener null for " + this);
      }
   }
   
   @Override
   public void processData(byte[] data) {
      // Raw packets go straight to the inherited RTP processing, which assembles the frames.
      processRtpData(data);
   }

}
