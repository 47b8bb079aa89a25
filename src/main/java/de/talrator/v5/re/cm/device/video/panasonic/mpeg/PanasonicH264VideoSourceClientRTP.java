/*
 * Configures a Panasonic camera to serve an H.264 RTSP stream and then receives that stream's RTP
 * data. init() first picks one of the camera's H.264 streams from what the device reports as
 * already taken, and reserves it on the shared PanasonicDevice. It then maps bandwidth, frame rate
 * and I-frame distance onto the fixed value sets of each model and sends a chain of CGI GET
 * requests for streaming mode, stream settings, overlay and audio. Finally it builds the RTSP URL
 * and starts the RTSP handler. shutdown() releases the reserved stream number, and the error
 * callbacks route into it.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicCameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class PanasonicH264VideoSourceClientRTP extends StreamingVideoSourceClientRTSP {

   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicH264VideoSourceClientRTP";
   private PanasonicDevice panasonicDevice;
   /**
    * Which camera H.264 stream this client uses (1 or 2); init() overwrites it, and it also
    * selects both the set_h264 resource and the stream_N part of the RTSP URL.
    */
   private int streamNumber = 1;
   /**
    * True only between a successful setH264Stream call and the matching unsetH264Stream in
    * shutdown(), so a stream is released at most once and never released if it was not reserved.
    */
   private boolean h264StreamReserved = false;
   /**
    * Values of PanasonicDevice.getH264Status() as compared in init(): 1 and 2 mark a single stream
    * in use, and 3 marks both in use.
    */
   private static final int STREAM_NOT_SET = 0;
   private static final int STREAM_1_SET = 1;
   private static final int STREAM_2_SET = 2;
   private static final int STREAM_1_2_SET = 3;
   /**
    * Widest display width the configuration asks for, compared against the camera maximum to
    * decide whether stream 1 is required.
    */
   private int maxResolutionOnTalrator;
   private PanasonicCameraSrv panasonicCameraSrv;

   /**
    * Picks the camera's widest width from the device flag and entity type: an HD device gives 1920
    * regardless of type, an SP302_SF332 gives 800, and any other type gives 1280.
    */
   private int getMaximalResolutionOnCamera() {
      long entityType = super.getVideoSrv().getEntityType();
      // Lazily fetches the device so the method also works before init() has set the field.
      if (panasonicDevice == null) {
         panasonicDevice = (PanasonicDevice) getVideoSrv().getDevice();
      }
      if (panasonicDevice.isIsHDResolution()) {
         return 1920;
      } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332) {
         return 800;
      } else {
         return 1280;
      }
   }

   /**
    * For the "Basic" profile, returns the larger width of the standard and alarm display
    * resolutions, e.g. "1280x720" and "640x480" give 1280. For other profiles it returns the
    * current width field.
    */
   private int getMaximalResolutionOnTalrator() {
      int ret = 0;
      if (listener.getVideoProfileHandler().getVideoProfileName().equals("Basic")) {
         try {
            int standardResolution = 0;
            int alarmResolution = 0;
            String resolutionString = ((BasicVideoProfileHandler) listener.getVideoProfileHandler()).getVideoSourceParameter("standard").getDisplayResolution();
            int index = resolutionString.indexOf("x");
            // A resolution string without "x" leaves its width at 0, so it cannot win the max.
            if (index != -1) {
               String widthString = resolutionString.substring(0, index);
               standardResolution = Integer.parseInt(widthString);
            }
            resolutionString = ((BasicVideoProfileHandler) listener.getVideoProfileHandler()).getVideoSourceParameter("alarm").getDisplayResolution();
            index = resolutionString.indexOf("x");
            if (index != -1) {
               String widthString = resolutionString.substring(0, index);
               alarmResolution = Integer.parseInt(widthString);
            }
            ret = Math.max(standardResolution, alarmResolution);
         } catch (ConfigurationException ex) {
            logger.error("Exception while reading configuration for " + this + ": " + ex.getMessage());
         }

      } else {
         ret = width;
      }
      return ret;

   }

   @Override
   public int init() {
      // The base class must initialize first, because width, bandwidth, fps and networkParameter
      // used below come from it.
      if ((errorCode = super.init()) != 0) {
         logger.error("Error while initializing. Code: " + errorCode + " for " + this);
         return errorCode;
      }

      panasonicCameraSrv = (PanasonicCameraSrv) getVideoSrv();
      panasonicDevice = (PanasonicDevice) panasonicCameraSrv.getDevice();
      int streamSet = panasonicDevice.getH264Status();
      int maxResolution = getMaximalResolutionOnCamera();
      // maxResolutionOnTalrator is only computed for these two entity types. For other types it
      // stays 0 on first init, so in the choice below it never equals the camera maximum of at
      // least 800.
      if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP509 || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP508) {
         maxResolutionOnTalrator = getMaximalResolutionOnTalrator();
      }

      // With a single H.264 stream there is no choice, and the in-use status is not checked.
      if (panasonicCameraSrv.getNumberOfH264Streams() == 1) {
         streamNumber = 1;
      } else {
         // more than one h264 stream available
         if (streamSet == STREAM_NOT_SET) {
            // Stream 1 is used only when the configuration needs the camera's full width.
            // Otherwise stream 2 is used, leaving stream 1 free.
            if (maxResolutionOnTalrator == maxResolution) {
               streamNumber = 1;
            } else {
               streamNumber = 2;
            }
         } else if (streamSet == STREAM_1_SET) {
            if (maxResolutionOnTalrator == maxResolution) {
               logger.error("Resolution requires setting h264 stream 1, but stream 1 is already in use for " + this);
               // shutdown() is called while h264StreamReserved is still false, so no stream is
               // released on these early failures.
               shutdown();
               return DMConstantsIntf.ERR_CM_ARG_INVALID;
            } else {
               streamNumber = 2;
            }
         } else if (streamSet == STREAM_2_SET) {
            streamNumber = 1;
         } else if (streamSet == STREAM_1_2_SET) {
            logger.error("Both h264 streams are already in use for " + this);
            shutdown();
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
         } else {
            logger.error("Stream configuration not readable for " + this);
            shutdown();
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
         }
      }
      // Reserves the chosen stream on the shared device so another client sees it as in use
      // through getH264Status.
      panasonicDevice.setH264Stream(streamNumber);
      h264StreamReserved = true;






      // scale bandwidth and fps to the units the camera expects
      bandwidth /= 1024;
      // fps is divided by 1000 in long arithmetic before it is matched against the camera's
      // frame-rate list.
      fps /= 1000L;

      if (isAudioEnabled) {
         try {
            // Turns the camera's audio input on or off. A failure is only logged, so init
            // continues without the requested audio state.
            NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/set_audio?audio=in", Integer.MAX_VALUE);
         } catch (TalraTorException talraTorException) {
            logger.warn("Audio could not be activated for " + this);
         }
         logger.info("Audio enabled. Audio Parameter: " + audioBitrate + " bit for " + getVideoSrv().getDevice());
      } else { // disable audio
         try {
            NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/set_audio?audio=off", Integer.MAX_VALUE);
         } catch (TalraTorException talraTorException) {
            logger.warn("Audio could not be deactivated for " + this);
         }
      }

      String fpsRate;

      // Each model family has its own bandwidth and frame-rate value lists. These lists use the
      // width that came from the configuration, before the device resolution below may change
      // width.
      if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP102 || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332) {
         if (width == 800) {
            int allowedValuesSP[] = new int[]{256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         } else {
            int allowedValuesSP[] = new int[]{64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }
         float allowedFloatValues[] = new float[]{1, 3, 5, 7.5f, 10, 15, 20, 30};
         // The float result becomes a string such as "15.0" or "7.5", and the next line trims a
         // trailing ".0" so the camera receives "15".
         fpsRate = "" + Tools.convertToCameraValues(allowedFloatValues, fps);
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      } else if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP105 || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP30x_SF33x) {
         if (width == 800) {
            int allowedValuesSP[] = new int[]{256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         } else {
            int allowedValuesSP[] = new int[]{64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
            bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
         }
         float allowedFloatValues[] = new float[]{1, 3, 5, 7.5f, 10, 15, 20, 30};
         fpsRate = "" + Tools.convertToCameraValues(allowedFloatValues, fps);
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      } else if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385) {
         // On SC385 the bandwidth floor depends on width: 800 allows 128 and up, 1280 allows 256
         // and up, and any other width allows 64 and up.
         switch (width) {
            case 800: {
               int allowedValuesSP[] = new int[]{128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
               bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
               break;
            }
            case 1280: {
               int allowedValuesSP[] = new int[]{256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
               bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
               break;
            }
            default: {
               int allowedValuesSP[] = new int[]{64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
               bandwidth = Tools.convertToCameraValues(allowedValuesSP, bandwidth);
               break;
            }
         }
         float allowedFloatValues[] = new float[]{1, 3, 5, 7.5f, 10, 12, 15, 20, 30};
         fpsRate = "" + Tools.convertToCameraValues(allowedFloatValues, fps);
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      } else if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SW598_SC588) {
         // SW598_SC588 first clamps bandwidth by width and then maps it onto one list. For
         // example, width 1280 with 10000 becomes 8192, and with 100 it becomes 256.
         if (width <= 640) {
            bandwidth = bandwidth > 4096 ? 4096 : bandwidth;
         } else if (width <= 1280) {
            bandwidth = bandwidth > 8192 ? 8192 : bandwidth;
            bandwidth = bandwidth < 256 ? 256 : bandwidth;
         } else if (width == 1920) {
            bandwidth = bandwidth < 512 ? 512 : bandwidth;
         }
         int allowedValues[] = new int[]{64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096, 6144, 8192, 10240, 12288, 14336};
         bandwidth = Tools.convertToCameraValues(allowedValues, bandwidth);
         float allowedFloatValues[] = new float[]{1, 3, 5, 7.5f, 10, 12, 15, 20, 30};
         fpsRate = "" + Tools.convertToCameraValues(allowedFloatValues, fps);
         fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
      } else {
         int allowedValues[] = new int[]{64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096};
         bandwidth = Tools.convertToCameraValues(allowedValues, bandwidth);
         float allowedFloatValues[] = new float[]{1, 3, 5, 7.5f, 10, 12, 15, 20, 30};
         fpsRate = "" + Tools.convertToCameraValues(allowedFloatValues, fps);
         // Removes the ".0" with replace rather than a suffix check. None of the listed frame
         // rates contains ".0" other than as a trailing suffix.
         fpsRate = fpsRate.replace(".0", "");
      }

      // set iFrameDist to values panasonic can handle
      int allowedValues[] = new int[]{200, 330, 500, 1000, 2000, 3000, 4000, 5000};
      // Maps the I-frame distance onto the millisecond values this code sends to the camera.
      iFrameDistMS = Tools.convertToCameraValues(allowedValues, iFrameDistMS);

      // switch streaming type to H.264; a camera without the set_stream resource is accepted
      try {
         NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/set_stream?stream_mode=1",
                 Integer.MAX_VALUE);
      } catch (TalraTorException e) {
         // A 404 means the camera has no set_stream resource and init goes on. Any other HTTP
         // failure aborts, with a separate return code when the message reports unauthorized
         // access.
         if (e.getNetworkStatus() != HTTPStatusCode.HTTP_NOT_FOUND) {
            if (e.getMessage().toLowerCase().contains("unauthorized")) {
               // invalid credentials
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

      StringBuilder url = new StringBuilder(256);
      // Stream 2 has its own CGI resource, so the settings go to the stream reserved above.
      if (streamNumber == 1) {
         url.append("/cgi-bin/set_h264?");
      } else {
         url.append("/cgi-bin/set_h264_2?");
      }
      url.append("h264_rtsp_mode=1&h264_transmit=1");


      // A resolution reported by the device overrides width and height for the values 640, 720 and
      // 320. Any other value, or null, keeps the configured width.
      String resolution = ((PanasonicDevice) getVideoSrv().getDevice()).getResolution();


      if (resolution != null) {
         switch (resolution) {
            case "640":
               width = 640;
               height = 480;
               break;
            case "720":
               width = 720;
               height = 576;
               break;
            case "320":
               width = 320;
               height = 240;
               break;
         }
      }


      url.append("&h264_resolution=");
      url.append(width);


      // unicast
      url.append("&h264_unimulti=uni");

      // frame rate
      url.append("&nr_framerate=");
      url.append(fpsRate);

      // i frame interval
      url.append("&h264_Ivop=");
      // The camera takes the I-frame interval in seconds. For example, 500 ms is sent as 0.5,
      // while 2000 ms uses integer division and is sent as 2.
      if (iFrameDistMS < 1000) {
         float iFrameDistCamValue = (float) (iFrameDistMS / 1000.0);
         url.append(iFrameDistCamValue);
      } else {
         url.append(iFrameDistMS / 1000);
      }

      // frame priority
      url.append("&f_priority=1");


      // Bandwith

      url.append("&h264_bandwidth=");
      url.append(bandwidth);

      try {
         NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
      } catch (TalraTorException see) {
         logger.error(see, see);
         return see.getErrorCode();
      } catch (Exception e) {
         logger.error(e, e);
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      // add Date & Time and Device name to overlay
      url = new StringBuilder("/cgi-bin/set_basic?display_place=ul&");

      if (useDateTime) {
         url.append("time_display=24");
      } else {
         url.append("time_display=off");
      }
      if (useTitle) {
         url.append("&camid_display=1");
         url.append("&camid");
         // Channel 1 uses the plain "camid" parameter, while channel n above 1 uses "camidn", e.g.
         // "camid2=".
         if (videoSourceNr > 1) {
            url.append(videoSourceNr);
         }
         url.append("=");


         // The title is upper-cased and appended without URL encoding.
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


      // set rtspURL
      rtspUrl = "rtsp://" + getHost() + "/MediaInput/h264/stream_" + streamNumber;
      // Multi-channel encoders add a channel suffix. For example, stream 2 on source 3 gives
      // .../stream_2/ch_3.
      if (videoSourceNr > 1) {
         rtspUrl += "/ch_";
         rtspUrl += videoSourceNr;
      }


      // The second audio request is sent only when a codec is known. It sets the bitrate in units
      // of 1000, e.g. 64000 is sent as 64, and any codec other than G711U or G726 adds no encoder
      // parameter.
      if (isAudioEnabled && audioCodec != null) {


         url = new StringBuilder("/cgi-bin/set_audio?audio=in&audio_bitrate=" + audioBitrate / 1000);
         switch (audioCodec) {
            case G711U:
               url.append("&audio_encoder=g711");
               break;
            case G726:
               url.append("&audio_encoder=g726");
               break;
         }
         try {
            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
         } catch (TalraTorException see) {
            logger.error("Error while setting audio codec: " + see.getMessage());
            return see.getErrorCode();
         } catch (Exception e) {
            logger.error("Error while setting audio codec: " + e.getMessage());
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
         }
      }
      rtspSettings = new RTSPStreamSettings();
      try {
         // The 5000 ms socket timeout is set first so that the timeout passed to the RTSP settings
         // below is that value.
         networkParameter.setSoTimeout(5000);
         if ((errorCode = rtspSettings.init(this,
                 audioSourceClient,
                 networkParameter,
                 listener.getVideoSourceParameter().getRtspPort(),
                 rtspUrl,
                 printDebug,
                 transmissionID,
                 networkParameter.getSoTimeout(),
                 isAudioEnabled,
                 4,
                 rtspUrl)) != 0) {
            logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
            return errorCode;
         }
      } catch (ConfigurationException ex) {
         logger.warn("Could not initialize rtspSettings for " + this);
         logger.warn(ex, ex);
         // A configuration error here is reported with an SSL error constant rather than a CM
         // code.
         return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }
      try {
         rtspHandler = rtspSettings.getRTSPHandler();
      } catch (TalraTorException ex) {
         logger.error("Exception while initializing RTSP-Handler for " + this);
         return ex.getErrorCode();

      }
      // start RTSP handler
      if ((errorCode = rtspHandler.start()) != 0) {
         return errorCode;
      }
      logger.info("init done for" + getVideoSrv());
      return 0;
   }

   @Override
   public synchronized int shutdown() {
      if (startShutdown(CLASS_NAME)) {
         return 0;
      }
      //unset h264 stream
      if (panasonicDevice == null) {
         panasonicDevice = (PanasonicDevice) getVideoSrv().getDevice();
      }
      // The device is told to free the stream before the base class shuts down.
      if (h264StreamReserved) {
         panasonicDevice.unsetH264Stream(streamNumber);
         h264StreamReserved = false;
      }
      return super.shutdown();
   }

   @Override
   public void onNetworkError(int error) {
      // A client that is already shut down ignores further network errors, so the listener gets
      // one status per failure.
      if (isShutdown()) {
         return;
      }
      logger.warn("Shutting down : " + error);

      // The listener is notified before shutdown(), while the client still holds its state.
      listener.sendStatusService(error);
      shutdown();
   }

   @Override
   public final boolean isShutdown() {
      return isShutdown(CLASS_NAME);
   }

   /**
    * Reports a generic CM network error through sendStatusService and then shuts down. Unlike
    * onNetworkError, it does not check isShutdown first.
    */
   public void notifyForNetworkProblems() {
      logger.error("Network problem from HTTPStreamHandler signalied. Shutting down.");
      sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
      shutdown();
   }

   @Override
   public void sendStatusService(int statusCode) {
      // Without a listener the status is only logged and is not passed on.
      if (listener != null) {
         listener.sendStatusService(statusCode);
      } else {
         logger.error("Listener null for " + this);
      }
   }

   @Override
   public void processData(byte[] data) {
      // Hands every received packet to the inherited RTP processing unchanged.
      processRtpData(data);
   }
}
