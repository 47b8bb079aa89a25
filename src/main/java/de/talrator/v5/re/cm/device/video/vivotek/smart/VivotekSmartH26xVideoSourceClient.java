/*
 * Streams H.264 or H.265 video from the camera over RTSP and reads digital input and trigger data
 * carried in RTP header extensions. init first configures the stream through HTTP setparam
 * requests: codec, frame rate, I-frame spacing, rate control, resolution, overlay, rotation,
 * profile and audio. While the camera answers ERR_INVALID, it retries frame rate and constant
 * bitrate with other values, then builds the RTSP settings and starts the RTSP handler.
 * processData then sends input status to the device IO handler, user data to the trigger handler
 * and the packet to processRtpData. Shutdown state is keyed on CLASS_NAME, which lets
 * onNetworkError stop the client only while it is not already shut down.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MpegProfile;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class VivotekSmartH26xVideoSourceClient extends StreamingVideoSourceClientRTSP
{
   /**
    * Key passed to both isShutdown and startShutdown, so both calls must see the same string.
    */
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.vivotek.smart.VivotekSmartVideoSourceClient";
   private static final String SET_PARAM = "/cgi-bin/admin/setparam.cgi?";
   private String rtspUrl = null;
   /**
    * Stream suffix such as _s1 for dynamic profile 1, used in every videoin and audioin stream
    * parameter.
    */
   private String streamID = null;
   private String livePostfix = "";

   public VivotekSmartDevice getVivotekSmartDevice()
   {
      return (VivotekSmartDevice) getVideoSrv().getDevice();
   }

   @Override
   public void processData(byte[] data)
   {
      int lengthOfHeaderExtension = 0;
      if (isShutdown())
      {
         return;
      }
      if (data == null)
      {
         logger.error("Incoming data is null for " + getVideoSrv());
         return;
      }
      try
      {
         // RTP extension bit set: parse the header extension for digital input and trigger data
         if (((data[0] >> 4) & 1) == 1)
         {
            // The fixed offsets match a 12-byte RTP header without CSRC entries: bytes 14 and 15
            // hold the extension length in 32-bit words, so a value of 3 means 12 bytes of
            // extension data starting at byte 16.
            lengthOfHeaderExtension = Basic.byteArrayToInt4(new byte[]
            { data[14], data[15] });
            lengthOfHeaderExtension = lengthOfHeaderExtension * 4;
            if (lengthOfHeaderExtension > 0)
            {
               // The extension is walked as typed elements: 0x00 bytes are stepped over one at a
               // time, 0x01 carries input and trigger data, and other types are skipped by their
               // length byte.
               for (int i = 16; i < (lengthOfHeaderExtension + 16); i++)
               {
                  if (data[i] == 0x00)
                  {

                  }
                  else if (data[i] == 0x01)
                  {
                     int lengthOfContent;
                     if ((data[i + 1] & 0x80) == 0x80) //Check if the first bit is set, the lower bits then give the number of bytes describing the length
                     {
                        // Long form: for example 0x82 means two length bytes follow. They are
                        // copied behind a leading zero byte before conversion, and i moves past
                        // them so the fixed offsets below match the short form.
                        int lengthOfLengthInformation = (byte) (data[i + 1] & 0x7F);
                        byte[] lengthInformation = new byte[1 + lengthOfLengthInformation];
                        System.arraycopy(data, (i + 2), lengthInformation, 1, lengthOfLengthInformation);
                        lengthOfContent = Basic.byteArrayToInt4(lengthInformation);
                        i = i + lengthOfLengthInformation;
                     }
                     else
                     {
                        lengthOfContent = (byte) (data[i + 1] & 0x7F);
                     }
                     i = i + 10; //Here not +11 but +10, we need to decrease the length of lengthHeaderExtension with +1
                     // Input states are decoded only when the device has an IO handler; the
                     // offsets advance either way.
                     if (getVideoSrv().getDevice().getIOHandler() != null)
                     {
                        // The low nibble of the byte ten after the type byte gives the first four
                        // input states. With bit 1 of data[i+2] set, bits 4 to 6 come from the top
                        // three bits of data[i+3] and bit 7 from bit 0 of data[i+2]. Example:
                        // data[i]=0x05, data[i+2]=0x03 and data[i+3]=0xA0 give 0x05 | 0x80 | 0x50
                        // = 0xD5; the mask removes the sign extension of >>.
                        byte statusAllInputs = (byte) (data[i] & 0x0F);
                        boolean additionalDIsActive = (byte) (data[i + 2] & 0x02) == 0x02;
                        if (additionalDIsActive)
                        {
                           byte statusDI7 = (byte) (data[i + 2] << 3 & 0x08);
                           byte statusDI4To6 = (byte) (data[i + 3] >> 5 & 0x07);
                           statusAllInputs = (byte) (statusAllInputs | (statusDI7 << 4)
                                 | (statusDI4To6 << 4));
                        }
                        ((VivotekSmartIOHandler) getVideoSrv().getDevice().getIOHandler())
                              .processContent(statusAllInputs);
                     }
                     i = i + 11;
                     // Byte 21 past the type byte gives the user data length in 4-byte words; a
                     // value with the high bit set is negative as a signed byte and is skipped by
                     // the check below.
                     int userDataLength = data[i] * 4;
                     if (userDataLength > 0)
                     {
                        byte[] bytesToCheck = new byte[userDataLength];
                        System.arraycopy(data, i + 1, bytesToCheck, 0, userDataLength);
                        // Trigger data is taken from here only while the trigger handler has no
                        // metadata stream enabled.
                        if (getVivotekSmartTriggerHandler() != null
                              && !getVivotekSmartTriggerHandler().isMetadataStreamEnabled())
                        {
                           getVivotekSmartTriggerHandler().processTriggerData(bytesToCheck, videoSourceNr);
                        }
                     }
                     // Undoes the 21 bytes stepped above so the net move is the length byte plus
                     // content. Example: a type byte at 16 with length 30 goes to 26, 37, then 47,
                     // and the loop increment lands on 48 = 16 + 2 + 30.
                     i = i + lengthOfContent + 1 - 21;
                  }
                  else
                  {
                     // Other element types are skipped only when their length is in short form;
                     // otherwise the loop moves on by a single byte.
                     if ((data[i + 1] & 0x80) != 0x80)
                     {
                        int lengthOfContent = (byte) (data[i + 1] & 0x7F);
                        i = i + lengthOfContent + 1;
                     }
                  }
               }
            }
         }
         if (videoCodec == Codec.H264 || videoCodec == Codec.H265)
            processRtpData(data);
      }
      catch (Throwable t)
      {
         // Any parsing error, such as an index past the end of a short packet, drops only this
         // packet.
         logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
      }
   }

   @Override
   public void sendStatusService(int errorCode)
   {
      listener.sendStatusService(errorCode);
   }

   /**
    * Initialise the connection to the Vivotek camera in order to be able to obtain the RTSP stream.
    * @return On success, 0 is returned. On failure, an error code will be returned.
    */
   @Override
   public int init()
   {
      int error;
      if ((error = super.init()) != 0)
      {
         logger.error("Error while initializing. Code: " + errorCode + " for " + this);
         return error;
      }

      networkParameter = ((VivotekSmartDevice) videoSrv.getDevice()).getNetworkParameter();
      // setting values
      streamID = "_s" + listener.getDynamicVideoProfileID();
      // Integer division by 1000: 25000 gives 25 and 12500 gives 12.
      fps = (int) (fps / 1000);
      StringBuilder sb = new StringBuilder(256);
      StringBuilder sbAudio = new StringBuilder(256);

      long[] allowedValues = new long[]
      { 250, 500, 1000, 2000, 3000, 4000 };
      // The I-frame spacing in milliseconds is mapped onto one of the listed steps by
      // Tools.convertToCameraValues.
      iFrameDist = Tools.convertToCameraValues(allowedValues, iFrameDistMS);

      // Example: 2048 becomes 2000 and 1000 becomes 976 after truncation.
      bandwidth = (int) (bandwidth / 1.024);

      // Example: 50000 gives 2; anything under 20000 gives 0 and is raised to 1, the smallest
      // value sent.
      quality = quality / 20000;
      quality = (quality < 1) ? 1 : quality;

      String codecString = "h264";
      if (videoCodec == Codec.H265)
         codecString = "h265";
      else if (videoCodec == Codec.MJPEG)
         codecString = "mjpeg";
      sb.append(SET_PARAM);
      try
      {
         // Uses the access name the camera reports for this source and profile; any
         // TalraTorException falls back to a /live path.
         rtspUrl = readRtspUrl(videoSourceNr, listener.getDynamicVideoProfileID());
      }
      catch (TalraTorException ex)
      {
         // fall back to the "/live<postfix>.sdp" access name
         int videoSources = getListener().getLiveCameraSrv().getDevice().getNumberOfVideoSources();
         // Examples: with two sources, source 1 profile 0 gives /live.sdp and source 2 profile 1
         // gives /live2s2.sdp; with one source, profile 2 gives /live3.sdp.
         if (videoSources > 1)
         {
            livePostfix = ((videoSourceNr - 1) == 0) ? "" : "" + videoSourceNr;
            livePostfix = (listener.getDynamicVideoProfileID() == 0) ? livePostfix
                  : livePostfix + "s" + (listener.getDynamicVideoProfileID() + 1);
         }
         else
         {
            livePostfix = (listener.getDynamicVideoProfileID() == 0) ? ""
                  : "" + (listener.getDynamicVideoProfileID() + 1);
         }
         rtspUrl = "/live" + livePostfix + ".sdp";
      }

      if (isAudioEnabled)
      {
         // Audio is set to G.711 pcmu with the input unmuted; the mute key carries only the input
         // index, without the stream suffix.
         sbAudio.append(SET_PARAM);
         sbAudio.append("audioin_c");
         sbAudio.append(videoSourceNr - 1);
         sbAudio.append(streamID);
         sbAudio.append("_codectype=g711&audioin_c");
         sbAudio.append(videoSourceNr - 1);
         sbAudio.append(streamID);
         sbAudio.append("_g711_mode=pcmu&audioin_c"); // mode needs to be set too
         sbAudio.append(videoSourceNr - 1);
         sbAudio.append("_mute=0");
      }
      // Example: source 1 with profile 1 gives videoin_c0_s1_, so the first parameter is
      // videoin_c0_s1_codectype=h264, and per-codec keys add the codec name, as in
      // videoin_c0_s1_h264_maxframe.
      String prefix = "videoin_c" + (videoSourceNr - 1) + streamID + "_";
      sb.append(prefix);
      sb.append("codectype=");
		sb.append(codecString);
      sb.append("&");
      sb.append(prefix);
		sb.append(codecString);
      sb.append("_maxframe=");
      sb.append(fps);
      sb.append("&");
      sb.append(prefix);
		sb.append(codecString);
      sb.append("_intraperiod=");
      sb.append(iFrameDist);
      if (isConstantBitrateUsed)
      {
         sb.append("&");
         sb.append(prefix);
			sb.append(codecString);
         sb.append("_ratecontrolmode=cbr");
         sb.append("&");
         sb.append(prefix);
			sb.append(codecString);
         sb.append("_bitrate=");
         sb.append(bandwidth);

      }
      else
      {
         sb.append("&");
         sb.append(prefix);
			sb.append(codecString);
         sb.append("_ratecontrolmode=vbr");
         sb.append("&");
         sb.append(prefix);
			sb.append(codecString);
         sb.append("_quant=");
         sb.append(quality);
         sb.append("&");
         sb.append(prefix);
			sb.append(codecString);
         sb.append("_maxvbrbitrate=");
         sb.append(bandwidth);
      }
      sb.append("&");
      sb.append(prefix);
      sb.append("resolution=");
      // Vivotek do not support arbitrary width x height, use one of their predefined values if given
      if ((resolutionTag != null) && (!resolutionTag.isEmpty()))
      {
         sb.append(resolutionTag);
      }
      else
      {
         sb.append(width);
         sb.append("x");
         sb.append(height);
      }

      // The timestamp imprint is on when either date/time or a title is wanted; the title text is
      // sent as is and left empty otherwise.
      sb.append("&videoin_c");
      sb.append(videoSourceNr - 1);
      sb.append("_imprinttimestamp=");
      sb.append((useDateTime || useTitle) ? "1" : "0");
      sb.append("&videoin_c");
      sb.append(videoSourceNr - 1);
      sb.append("_text=");
      if (useTitle)
         sb.append(title);
      sb.append("&videoin_c");
      sb.append(videoSourceNr - 1);
      sb.append("_flip=");
      // 180 degrees is sent as flip plus mirror; 90 and 270 use the rotate key below, and any
      // other angle sends 0 for all three.
      if (rotationAngle == 180)
      {
         sb.append("1&videoin_c");
         sb.append(videoSourceNr - 1);
         sb.append("_mirror=1");
      }
      else
      {
         sb.append("0&videoin_c");
         sb.append(videoSourceNr - 1);
         sb.append("_mirror=0");
      }
      sb.append("&videoin_c");
      sb.append(videoSourceNr - 1);
      sb.append("_rotate=");
      if (rotationAngle == 90)
      {
         sb.append("90");
      }
      else if (rotationAngle == 270)
      {
         sb.append("270");
      }
      else
      {
         sb.append("0");
      }

      if (videoCodec == Codec.H264)
      {
         try
         {
            // The profile code sent is 0 for anything but MAIN (1) or HIGH (2); a
            // ConfigurationException only omits the profile parameter.
            int profile = 0;
            if (listener.getVideoSourceParameter().getMpegProfile() == MpegProfile.MAIN)
            {
               profile = 1;
            }
            else if (listener.getVideoSourceParameter().getMpegProfile() == MpegProfile.HIGH)
            {
               profile = 2;
            }
            sb.append("&videoin_c");
            sb.append(videoSourceNr - 1);
            sb.append("_profile=");
            sb.append(profile);

         }
         catch (ConfigurationException ex)
         {
            logger.warn("Exception while reading MPEG Profile for " + this + " : " + ex.getMessage());
            logger.warn("Will continue to start the stream anyway...");
         }
      }
      try
      {
         // One request applies all video settings; the response is then scanned for per-key error
         // markers.
         String result = getVivotekSmartDevice().getHttpHandler().readGetRequest(sb.toString());

         // camera rejected the frame rate: try neighbouring values
         int counter = 0;
         // counter is raised in the condition, so tries 1 to 10 alternate around the start value:
         // 25 becomes 26, 24, 27, 23, 28 and so on, each resent alone.
         while (result.toLowerCase().contains(codecString + "_maxframe='err_invalid'") && (counter++ < 10))
         {
            if (counter % 2 == 0)
            {
               fps -= counter;
            }
            else
            {
               fps += counter;
            }
            String url = SET_PARAM + prefix + codecString + "_maxframe=" + fps;

            result = getVivotekSmartDevice().getHttpHandler().readGetRequest(url);
         }

      }
      catch (TalraTorException see)
      {
         logger.error(see, see);
         return see.getErrorCode();
      }
      catch (Exception e)
      {
         logger.error(e, e);
         return DMConstantsIntf.ERR_CM_ARG_INVALID;
      }

      if (isConstantBitrateUsed)
      {
         String result = "";
         int counter = 0;
         int[] allowedIntValues = new int[]
         { 20000, 40000, 50000, 64000, 128000, 256000, 512000, 768000, 1000000, 1500000, 2000000, 3000000, 4000000,
               6000000, 8000000, 10000000, 12000000, 14000000, 16000000, 20000000, 30000000, 40000000 };
         int bandwidthLimit = 4000000;
         if (getVivotekSmartDevice().getNumberOfVideoSources() > 1)
            bandwidthLimit = 1000000;
         // result starts empty, so at least one request goes out. Each round sends the current
         // bandwidth, then takes another value from VivotekSmartHelper.getNextValue with the
         // allowed list and a limit of 4000000, or 1000000 for devices with more than one video
         // source. The loop ends once the reply lacks bitrate='ERR_INVALID' or after 20 tries.
         while ((result.isEmpty() || result.contains("bitrate='ERR_INVALID'")) && (counter < 20))
         {
            counter++;
            String url = SET_PARAM + "videoin_c" + (videoSourceNr - 1) + streamID + "_" + codecString + "_bitrate="
                  + bandwidth;
            try
            {
               result = getVivotekSmartDevice().getHttpHandler().readGetRequest(url);
            }
            catch (TalraTorException see)
            {
               logger.error(see, see);
               return see.getErrorCode();
            }
            catch (Exception e)
            {
               logger.error(e, e);
               return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

            bandwidth = VivotekSmartHelper.getNextValue(allowedIntValues, bandwidth, bandwidthLimit);
         }
      }
      if (isAudioEnabled)
      {
         try
         {
            getVivotekSmartDevice().getHttpHandler().readGetRequest(sbAudio.toString());
         }
         catch (TalraTorException see)
         {
            logger.error(see, see);
            return see.getErrorCode();
         }
         catch (Exception e)
         {
            logger.error("Reading/Setting audio configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
         }
      }

      rtspSettings = new RTSPStreamSettings();
      try
      {
         // The RTSP URL is the host plus the access name or /live path chosen above.
         if ((error = rtspSettings.init(this, audioSourceClient, networkParameter,
               listener.getVideoSourceParameter().getRtspPort(), "rtsp://" + getHost() + rtspUrl, printDebug,
               transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 4, rtspUrl)) != 0)
         {
            logger.error("Initialization of RTSPSettings failed with errorCode: " + error + " for " + getVideoSrv());
            return error;
         }
      }
      catch (ConfigurationException ex)
      {
         logger.warn("Could not initialize rtspSettings for " + this);
         logger.warn(ex, ex);
         return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }

      // For 90 and 270 degrees the expected stream size is swapped, so 1920x1080 is checked as
      // 1080x1920.
      if (rotationAngle == 90 || rotationAngle == 270)
      {
         int temp = width;
         width = height;
         height = temp;
      }
      rtspSettings.setUserAgent("RTPExPlayer");
      rtspSettings.setCheckResolutionWidth(true, new int[]
      { width, height }, 10);

      try
      {
         rtspHandler = rtspSettings.getRTSPHandler();
      }
      catch (TalraTorException ex)
      {
         logger.error("Exception while starting RTSP Handling for " + getVideoSrv() + " : " + ex.getMessage());
         return ex.getErrorCode();
      }
      if ((error = rtspHandler.start()) != 0)
      {
         logger.error("Start of RTSPHandler failed with errorCode: " + error + " for " + getVideoSrv());
         return error;
      }
      logger.info("init done for" + getVideoSrv());
      return 0;
   }

   @Override
   public void onNetworkError(int error)
   {
      if (isShutdown()) // to prevent multiple calls to shutdown
      {
         return;
      }
      logger.warn("Shutting down : " + error);
      // The listener hears the error before shutdown; the check above skips both once the client
      // is shut down.
      listener.sendStatusService(error);
      shutdown();
   }

   @Override
   public final boolean isShutdown()
   {
      return isShutdown(CLASS_NAME);
   }

   /**
    * Shutdown the VideoSourceClient. This function is called when the stream is to be shut down.
    */
   @Override
   public int shutdown()
   {
      // When startShutdown reports a pending action, 0 is returned without calling the base
      // shutdown.
      boolean pendingAction = startShutdown(CLASS_NAME);
      if (pendingAction)
      {
         return 0;
      }
      return super.shutdown();
   }

   /**
    * Reads all parameters with one getparam request. It prefers the multi-channel access name, for
    * example network_rtsp_c0_s1_accessname for source 1 stream 1, over network_rtsp_s1_accessname,
    * and adds a leading slash. A TalraTorException from the request reaches init's fallback.
    */
   protected String readRtspUrl(int videoSourceNr, int streamNumber) throws TalraTorException
   {
      String url = "/cgi-bin/admin/getparam.cgi?";
      String result = getVivotekSmartDevice().getHttpHandler().readGetRequest(url);
      String urlMultiChannel = VivotekSmartHelper.getParameterValue(result,
            "network_rtsp_c" + (videoSourceNr - 1) + "_s" + streamNumber + "_accessname");
      String urlSingleChannel = VivotekSmartHelper.getParameterValue(result,
            "network_rtsp_s" + streamNumber + "_accessname");
      return "/" + (urlMultiChannel.isEmpty() ? urlSingleChannel : urlMultiChannel);

   }

   /**
    * Casts the service's generic event handler; processData checks it for null before use.
    */
   private VivotekSmartTriggerHandler getVivotekSmartTriggerHandler()
   {
      return (VivotekSmartTriggerHandler) videoSrv.getGenericEventHandler();
   }
}
