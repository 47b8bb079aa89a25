/*
 * Sets up a Sony camera over HTTP CGI commands (H.264 codec, frame rate, I-frame interval, audio
 * input, bitrate) and then opens its video stream, either over HTTP or over RTSP. init clamps and
 * snaps the inherited stream parameters, sends them through setHttpParameters, and then builds an
 * HttpStreamHandler (plus an AudioHandler thread when audio is on) or an RTSP handler. In HTTP
 * mode, deliverRawContent cuts the incoming bytes at each start sequence and forwards every
 * complete unit as H.264 data, keeping the unfinished tail in baos between calls. shutdown
 * releases whichever handlers exist, and network errors from the video or audio stream report a
 * status through the listener before shutting down.
 */
package de.talrator.v5.re.cm.device.video.sony.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.HttpStreamHandler;
import de.talrator.v5.re.cm.device.shared.net.rtsp.HttpStreamListenerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.sony.SonyCameraSrv;
import de.talrator.v5.re.cm.device.video.sony.SonyDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SonyH264VideoSourceClient_5thGen
extends StreamingVideoSourceClientRTSP
implements HttpStreamListenerIntf
{
   /**
    * Key passed to startShutdown and isShutdown for this class's shutdown state.
    */
   private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.mpeg.SonyH264VideoSourceClient_5thGen";
   
   /**
    * Carries the bytes after the last start sequence from one deliverRawContent call to the next;
    * it is created on first use.
    */
   private ByteArrayOutputStream baos = null;

   /**
    * Set in init from the camera service; it is appended to every CGI parameter name (for example
    * FrameRate2) and to the stream paths.
    */
   private int streamNumber = 1;

   /**
    * Chooses the frame-rate table for models not listed in init, and keeps a 720x576 size from
    * being changed to 480 lines.
    */
   private boolean isPalFormat     = false;

   /**
    * Ascending list that init snaps bandwidth (already divided by 1024) onto; the code relies on
    * the first entry being the lowest and the last being the highest.
    */
   final int[] allowedBitrates = new int[] {64, 128, 256, 384, 512, 768, 1024, 1536, 2048, 3072, 4096, 5120, 6144, 7168, 8192 };

   private SonyDevice        sonyDevice               = null;
   
   private HttpStreamHandler httpStreamHandler        = null;

   /**
    * Exists only in HTTP mode with audio enabled; it runs on audioHandlerThread.
    */
   private AudioHandler audioHandler = null;
   private Thread       audioHandlerThread  = null;


   /*--------------------------------------------------------------------------------------------*
    * private int setHttpParameters(long, long, int)
    *--------------------------------------------------------------------------------------------*/
   private int setHttpParameters(long frameRate, long iFrameDistance, int bandWidth)
   {
      // Ensures stream streamNumber uses H.264 before anything else, because the frame-rate and
      // bitrate parameters are sent afterwards. The method returns 0 on success, a
      // TalraTorException error code, or ERR_SSL_UNKNOWN.
      try
      {
         // If the inquiry returns null, the codec check is skipped and the stream parameters are
         // still sent.
         byte[] result;
         
         // first check current codec and change if necessary
         if (( result = NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=camera", 
                                                       Integer.MAX_VALUE, false, "ImageCodec" + streamNumber)) != null)
         {
            // Example: for stream 2 the reply must contain ImageCodec2="h264"; otherwise the codec
            // is switched.
            if (! new String(result).contains("ImageCodec" + streamNumber + "=\"h264\""))
            {
               logger.info("Changing codec: setting H.264 for stream " + streamNumber);
               NetworkHelper.readGetRequest(networkParameter, "/command/camera.cgi?ImageCodec" + streamNumber + "=h264", 
                                              Integer.MAX_VALUE, false, null, true);
               // After switching, the settings are re-queried and there is a one-second wait
               // before the stream parameters are sent.
               NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
               Thread.sleep(1000);
            }
         }
      } catch (InterruptedException ex)
      {
         // Restores the interrupt flag; the interrupted wait does not abort, and the parameters
         // are still sent.
         Thread.currentThread().interrupt();
         logger.info("Exception occured while interrupting thread: " + ex.getMessage() + " for " + this);
      } catch (TalraTorException ex)
      {
         logger.info("Exception occured while retrieving camera setup: " + ex.getMessage() + " for " + this);
         return ex.getErrorCode();
      }
      
      // Example: stream 1, frameRate 25 and iFrameDistance 2 start the request as
      // /command/camera.cgi?FrameRate1=25&IFrameInterval1=2.
      StringBuilder sbStreamParameters = new StringBuilder(256);
      sbStreamParameters.append("/command/camera.cgi?FrameRate");
      sbStreamParameters.append(streamNumber).append("=");
      sbStreamParameters.append(frameRate);
      sbStreamParameters.append("&IFrameInterval").append( streamNumber ).append( "=" );
      sbStreamParameters.append(iFrameDistance);
      
      // Audio parameters are left out entirely for the EP104_154 device type.
      if (getVideoSrv().getDevice().getDeviceType().longValue() != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_EP104_154)
      {
         if(isAudioEnabled)
         {
            sbStreamParameters.append("&AudioIn=on");
            // Codecs other than G711U and G726 turn audio on without sending AudInCodec.
            if(audioCodec == Codec.G711U)
            {
               sbStreamParameters.append("&AudInCodec=g711_64");
            } else if(audioCodec == Codec.G726)
            {
               sbStreamParameters.append("&AudInCodec=g726_40");
            }
         } else
         {
            sbStreamParameters.append("&AudioIn=off");
         }
      }
         
      // With constant bitrate, bandWidth is sent as Bitrate; otherwise AutoRateCtrl is switched on
      // and bandWidth is not sent.
      if (isConstantBitrateUsed)
      {
         sbStreamParameters.append("&Bitrate").append( streamNumber ).append( "=" ).append( bandWidth );
      } else
      {
         sbStreamParameters.append("&AutoRateCtrl").append( streamNumber ).append( "=on" );
      }
      
      byte[] result;
      try
      {
         result  = NetworkHelper.readGetRequest(networkParameter, sbStreamParameters.toString(), Integer.MAX_VALUE, false, null, true);
         // re-query the camera settings; the output is not used
         NetworkHelper.readGetRequest(networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, true);
      } catch (TalraTorException ex)
      {
         logger.error("Error setting parameters on camera: " + ex);
         return ex.getErrorCode();
      }
      // check, if reply contains 204 (success)
      if(new String( result ).contains( "204" ))
      {
         // Success is decided only by the text 204 appearing anywhere in the reply to the
         // parameter request.
         return 0;
      } else
      {
         return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }
   }
   
   /*--------------------------------------------------------------------------------------------*
    * protected int init()
    *--------------------------------------------------------------------------------------------*/
   @Override
   protected int init()
   {
      // The base class must initialise first; the errorCode field holds the code of each step.
      if ((errorCode = super.init()) != 0)
      {
         logger.error("Error while initializing. Code: " + errorCode + " for " + this);
         return errorCode;
      }

      // Both casts require the video service to be a SonyCameraSrv and its device to be a
      // SonyDevice.
      SonyCameraSrv sonyCameraSrv = (SonyCameraSrv)getVideoSrv();
      
      try
      {
         // The stream number depends on the listener's dynamic video profile, so the same camera
         // can serve different streams.
         streamNumber = sonyCameraSrv.getStreamNumber(listener.getDynamicVideoProfileID()); 
         isPalFormat  = sonyCameraSrv.isPalFormat();
      } catch (TalraTorException ex)
      {
         logger.error("Exception while getting stream number for " + this);
         return ex.getErrorCode();
      }

      sonyDevice = (SonyDevice)sonyCameraSrv.getDevice();

      long entityType = super.getVideoSrv().getEntityType();

      // Sets a 5 s socket timeout on networkParameter, which every later CGI and stream request in
      // this class uses.
      networkParameter.setSoTimeout(5000);
      
      try
      {
         // A non-zero result aborts init, while a ConfigurationException is only logged and init
         // goes on.
         if( (errorCode = sonyDevice.setRTSPPort(networkParameter, listener.getVideoSourceParameter().getRtspPort())) != 0)
         {
            logger.error("Could not set RTSP Port " );
            return errorCode;
         }
      } catch (ConfigurationException exception)
      {
         logger.warn("RTSP port could not be read", exception);
      }
      
      // Milliseconds to whole seconds by integer division: 2500 gives 2, and 500 gives 0, which is
      // then raised to 1.
      iFrameDist = iFrameDistMS / 1000;
      
      // limit I-frame distance to 1..5 seconds
      iFrameDist = iFrameDist < 1 ? 1 : iFrameDist;
      iFrameDist = iFrameDist > 5 ? 5 : iFrameDist;

      // Quality is scaled down by 10000 and kept in 0..10; for example, 55000 gives 5.
      quality = quality / 10000;
      quality = quality > 10 ? 10 : quality;
      quality = quality < 0  ? 0  : quality;
      
      // value is in fps*1000
      fps = fps / 1000;
      // fps is snapped to a model-specific list of allowed rates through
      // Tools.convertToCameraValues; models not listed here fall through to the PAL or NTSC table.
      if(entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_CH210 ||
         entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH220 ||
         entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH110 ||
         entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex580 ||
         entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH260 ||
         entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_EB520_EM520_EM521 )
      {
         int [] allowedValues = {1,2,3,4,5,6,8,10,12,15,16,20,25,30};
         fps = Tools.convertToCameraValues( allowedValues, (int)fps );
      } else if(entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex550)
      {
         int [] allowedValues = {1,2,3,4,5,6,8,10,12,15,16,20,25,30};
         fps = Tools.convertToCameraValues( allowedValues, (int)fps );
      } else if(entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH120 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH140 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH160 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH180 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH240 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex520 ||
                entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_xH280)
      {
         int [] allowedValues = {1,2,3,4,5,6,8,10,15,20,25,30};
         fps = Tools.convertToCameraValues(allowedValues, (int)fps);
      } else if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_SONY_Ex521)
      {
         int[] allowedValues = {1,2,3,4,5,6,8,12,16,20,25};
         fps = Tools.convertToCameraValues(allowedValues, (int) fps);
      } else if (isPalFormat)
      {
         // The PAL table stops at 25, while the NTSC table below goes up to 30.
         int [] allowedValues = {1,2,3,4,5,6,8,12,16,20,25};
         fps = Tools.convertToCameraValues(allowedValues, (int)fps);
      } else
      {
         int [] allowedValues = {1,2,3,4,5,6,8,10,15,20,25,30};
         fps = Tools.convertToCameraValues( allowedValues, (int)fps );
      }
      
      // Widths of 1920 or more are capped at 25 fps after snapping, whatever the table allowed.
      if (width >= 1920) // FHD
      {
         fps = fps > 25 ? 25 : fps;
      }
      
      // Divides by 1024; for example, 1000000 becomes 976.
      bandwidth = bandwidth / 1024;
      
      // limit bitrate to allowed values
      if (bandwidth == 0)
      {
         // Zero, which includes any input below 1024 before the division, selects the highest
         // bitrate, 8192.
         bandwidth = allowedBitrates[allowedBitrates.length - 1]; 
      } else if (bandwidth <= allowedBitrates[0])
      {
         // Any value up to 64 becomes 64; for example, 50 gives 64.
         bandwidth = allowedBitrates[0]; 
      } else if (bandwidth < allowedBitrates[allowedBitrates.length - 1])
      {
         // Finds the first allowed value above bandwidth and rounds to it or to its predecessor at
         // their midpoint. Since bandwidth is above 64 here, i is at least 1 when the match
         // occurs. For 976: 1024 is the first larger value, the midpoint of 768 and 1024 is 896,
         // and 976 > 896 gives 1024. For 800 the result is 768, and a value equal to the midpoint
         // rounds down.
         for (int i = 0; i < allowedBitrates.length; i++)
         {
            if (allowedBitrates[i] > bandwidth)
            {
               // round to the nearest allowed value
               int middle = (allowedBitrates[i] +  allowedBitrates[i -1 ]) / 2;
               // select lower end, if rounded down
               bandwidth = bandwidth > middle ? allowedBitrates[i] : allowedBitrates[i - 1];
               break;
            }
            bandwidth = i == allowedBitrates.length -1 ? allowedBitrates[allowedBitrates.length - 1] : bandwidth;
         }
      } else
      {
         // Values of 8192 and above become 8192.
         bandwidth = allowedBitrates[allowedBitrates.length - 1]; 
      }
      
      // adjust height for format
      if (! isPalFormat && width == 720 && height == 576)
      {
         // set NTSC Full Resolution
         height = 480;
      }
      
      // set Video Parameters via Http Request
      if ((errorCode = setHttpParameters(fps, iFrameDist, bandwidth)) != 0)
      {
         // init stops here if the camera rejected the parameters, so no stream is opened.
         logger.error("Could not set Video Parameters using http: " + errorCode);
         return errorCode;
      }

      // Built in both modes and published at the end, even when streaming over HTTP.
      rtspUrl = "rtsp://" + getHost() + "/media/video" + streamNumber;

      if (transmissionID == TransmissionType.HTTP)
      {
         // Video path for HTTP mode; the audio stream uses /audio through AudioHandler.
         String url = "/image" + streamNumber;
         if (isAudioEnabled)
         {
            // The audio thread starts before the video handler and opens its own HTTP stream.
            audioHandler = new AudioHandler();
            audioHandlerThread = new Thread(audioHandler, audioHandler.toString() );
            audioHandlerThread.start();
         }
         
         // Use http
         httpStreamHandler = new HttpStreamHandler();
         // Passing this as the listener routes the video bytes to deliverRawContent and errors to
         // notifyForNetworkProblems.
         if ((errorCode = httpStreamHandler.init(this, networkParameter, url)) != 0)
         {
            logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + errorCode);
            return errorCode;
         }
         
         if ((errorCode = httpStreamHandler.startStreaming( true, false )) != 0)
         {
            logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
            return errorCode;
         }
      } else
      {
         // RTSP branch: the settings receive the audio source client and open-ended range, and a
         // keep-alive is set before the handler is started.
         rtspSettings = new RTSPStreamSettings();
         try
         {
            // create RTSP settings
            if (rtspSettings.init(this, audioSourceClient, 
                                  networkParameter,
                                  listener.getVideoSourceParameter().getRtspPort(),
                                  rtspUrl, printDebug, transmissionID, 15000, 
                                  isAudioEnabled, 4, rtspUrl) != 0)
            {
               // Any non-zero init result is reported as the generic ERR_SSL_UNKNOWN.
               logger.error("Error while initializing Settings for RTSP streaming for " + this);
               return SSLConstantsIntf.ERR_SSL_UNKNOWN;
            }
         } catch (ConfigurationException ex)
         {
            logger.warn("Could not initialize rtspSettings for " + this);
            logger.warn(ex, ex);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
         }

         // set range to open end streaming
         rtspSettings.setRange("npt=now-");
         // Keep alive after 30 seconds
         rtspSettings.setKeepAliveInterval(30000);

         try
         {
            // Stored in the inherited field so that shutdown can release it.
            rtspHandler = rtspSettings.getRTSPHandler();
         } catch (TalraTorException ex)
         {
            logger.error("Exception while retrieving RTSP Handler for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
         }

         if ( rtspHandler.start() != 0)
         {
            logger.error("Error while startint RTSP Handler for " + this);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
         }
      }

      // The RTSP URL is published in both HTTP and RTSP mode.
      publishRTSPUrl(rtspUrl);
      
      logger.info("init done for" + getVideoSrv());
      return 0;
   }

   /*--------------------------------------------------------------------------------------------* 
    * public synchronized int shutdown()
    *--------------------------------------------------------------------------------------------*/
   @Override
   public synchronized int shutdown()
   {
      // If startShutdown returns true, the method returns at once without releasing anything.
      if (startShutdown(CLASS_NAME)) return 0;
      
      // clean up old RTSP connection
      if (rtspHandler != null)
      {
         // Each handler is set to null after its shutdown so a later call skips it.
         rtspHandler.shutdown();
         rtspHandler = null;
      }
      
      if (httpStreamHandler != null)
      {
         httpStreamHandler.shutdown();
         httpStreamHandler = null;
      }
      
      if (audioHandler != null)
      {
         audioHandler.shutdown();
         audioHandler = null;
      }
      
      // The base class is shut down only after this class's own handlers are released.
      super.shutdown();
      
      logger.info("shutdown done for " + getVideoSrv());
      
      return 0;
   }

   /*--------------------------------------------------------------------------------------------* 
    * public boolean isShutdown()
    *--------------------------------------------------------------------------------------------*/
   @Override
   public boolean isShutdown()
   {
      // In RTSP mode, or over HTTP without audio, only the shutdown state recorded under
      // CLASS_NAME counts.
      if (transmissionID != TransmissionType.HTTP || ! isAudioEnabled) // e.g. RTSP
      {
         return isShutdown( CLASS_NAME );
      } else // HTTP and isAudioEnabled
      {
         if(audioHandler == null)
         {
            // audioHandler is null before init creates it and after shutdown clears it; both cases
            // are reported as shut down.
            return true;
         } else
         {
            // Reports shut down if either the class state or the audio handler says so.
            return isShutdown( CLASS_NAME )  || audioHandler.isShutdown();
         }
      }
   }
   
   /*--------------------------------------------------------------------------------------------* 
    * public void onNetworkError(int)
    *--------------------------------------------------------------------------------------------*/
   @Override
   public void onNetworkError(int error)
   {
      // Prevents a second status report and shutdown once shutdown is under way.
      if (isShutdown()) return;
      
      logger.warn("Shutting down : " + error);
      
      // The error status is sent before shutdown releases the handlers.
      listener.sendStatusService(error);
      shutdown();
   }
   
   /*--------------------------------------------------------------------------------------------* 
    * public void deliverRawContent(byte[])
    *--------------------------------------------------------------------------------------------*/
   @Override
   public synchronized void deliverRawContent(byte[] rawHTTPContent)
   {
      try
      {
         // Null or empty chunks are ignored and leave baos unchanged.
         if (rawHTTPContent != null && rawHTTPContent.length > 0)
         {
            if(baos == null)
            {
               baos = new ByteArrayOutputStream( );
            }
            // The new bytes are appended after the tail kept from the previous call.
            baos.write( rawHTTPContent );
            
            byte[] data = baos.toByteArray();
            // baos is emptied here and refilled at the end with whatever remains unsent.
            baos.reset();
           
            int firstIndex;
            while (true)
            {
               // The search restarts at offset 0 each round because the delivered unit has been
               // cut out of data.
               firstIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE, 0, true);
               int secondIndex = Basic.indexOfByteArray(data, StreamingHelper.START_SEQUENCE, firstIndex + StreamingHelper.START_SEQUENCE.length, true);
               
               // A unit is complete only when a second start sequence marks where it ends.
               if( firstIndex == -1 || secondIndex == -1)
               {
                  break;
               }
               
               // full package found -> send
               deliverH264Data( Arrays.copyOfRange( data, firstIndex, secondIndex ), true, Long.MIN_VALUE );
               
               // save rest
               ByteArrayOutputStream tmp = new ByteArrayOutputStream();
               // Keeps the bytes before the unit and everything from the next start sequence
               // onward. Example: with prefix X, units S1 A and S2 B, after S1 A is delivered,
               // data becomes X S2 B.
               tmp.write( data, 0, firstIndex );
               tmp.write( data, secondIndex, data.length - secondIndex);
               data = tmp.toByteArray();
            }
            // If a start sequence remains, only the bytes from it onward are kept, so bytes before
            // it are dropped. Otherwise all bytes are kept until a start sequence arrives.
            if( firstIndex != -1 )
            {
               // write out partial frame, to be sent with next round
               baos.write( data, firstIndex, data.length - firstIndex);
            }
            else
            {
               // write buffered streaming data
               baos.write( data );
            }
         }
      } catch (Exception e)
      {
         // Logs the chunk length and at most its first 100 bytes in hex.
         logger.error("Content length: " + rawHTTPContent.length + " for " + getVideoSrv(), e);
         if (rawHTTPContent.length < 100)
         {
            logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, rawHTTPContent.length) );
         } else
         {
            logger.error("Content: " + Basic.byteArrayToHexString(rawHTTPContent, 0, 100) );
         }
      }
   }
   
   /*--------------------------------------------------------------------------------------------* 
    * public void sendStatusService(int)
    *--------------------------------------------------------------------------------------------*/
   @Override
   public void sendStatusService(int statusCode)
   {
      if(listener != null)
      {
         // Status codes from the video stream handler are forwarded to the listener only when one
         // is set.
         listener.sendStatusService( statusCode );
      } else
      {
         logger.error("Listener null for " + this);
      }
   }

   /*--------------------------------------------------------------------------------------------* 
    * public void notifyForNetworkProblems()
    *--------------------------------------------------------------------------------------------*/
   @Override
   public void notifyForNetworkProblems()
   {
      logger.error("Network problem from HTTPStreamHandler signalied. Shutting down.");
      // Reports ERR_CM_TCP_NOT_REACHABLE, then shuts down the video stream, the audio stream and
      // the base class.
      listener.sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
      shutdown();
   }
   
   @Override
   public void processData (byte[] data)
   {
      // RTP payloads are passed on to the base class's processing.
      processRtpData(data);
   }
   
   /**
    * Reads the camera's /audio stream over HTTP on its own thread and delivers each chunk as an
    * audio frame, using the outer errorCode, networkParameter, audioCodec and listener.
    */
   private class AudioHandler implements HttpStreamListenerIntf, Runnable
   {
      /**
       * Starts true and is set false at the end of run, unless handler init failed; shutdown sets
       * it true again.
       */
      private boolean isShutdown = true;
      /**
       * Becomes true once the chunk holding the HTTP header's blank line has been dropped.
       */
      private boolean headerRemoved;
      /**
       * Stream handler for the audio stream, kept apart from the video stream handler.
       */
      private volatile HttpStreamHandler httpStreamHandler = null;

      @Override
      public void run()
      {
         String url = "/audio";
         
         httpStreamHandler = new HttpStreamHandler();
         // Writes the outer class's errorCode field.
         if ((errorCode = httpStreamHandler.init(this, networkParameter, url)) != 0)
         {
            logger.error("Exception while initializing HTTP stream handler for " + this + " Error: " + errorCode);
            return;
         }
         
         if ((errorCode = httpStreamHandler.startStreaming( true, false )) != 0)
         {
            logger.error("Exception while starting HTTP reading for " + this + " Error: " + errorCode);
         }
         // Set after startStreaming even when that call reported an error, which is only logged.
         isShutdown = false;
      }
      
      @Override
      public boolean isShutdown()
      {
         // Reads the volatile field once, so the null check and the call use the same handler.
         HttpStreamHandler handler = httpStreamHandler;
         // Counts as shut down only when the flag is set and the handler is gone or itself shut
         // down.
         return isShutdown && (handler == null || handler.isShutdown());
      }
      
      /*--------------------------------------------------------------------------------------------* 
       * public void deliverRawContent(byte[])
       *--------------------------------------------------------------------------------------------*/
      @Override
      public void deliverRawContent (byte[] data)
      {
         // The whole chunk containing the first double CRLF is discarded, including any bytes
         // after it; chunks arriving before it are delivered as audio.
         if (! headerRemoved &&
               Basic.indexOfByteArray(data, SSLConstantsIntf.DOUBLE_CRLF_BYTE, 0) != -1)
         {
            headerRemoved = true;
            return;
         }
         try
         {
            // The bitrate is sent in units of 8000 when it divides evenly, otherwise as 0; for
            // example, 64000 gives 8 and 40000 gives 5.
            MediaFrame mediaFrame = StreamingHelper.createTalraTorAudioFrameHeader(audioCodec, audioBitrate % 8000 == 0 ? (int)(byte)(audioBitrate / 8000) : 0, data);
            deliverFrameCreateServerTimestamp(16, mediaFrame);
         }
         catch (Throwable t)
         {
            logger.error("Ignoring packet due to unexpected error: " + t.getMessage(), t);
         }
      }
      
      /*--------------------------------------------------------------------------------------------* 
       * public void notifyForNetworkProblems()
       *--------------------------------------------------------------------------------------------*/
      @Override
      public void notifyForNetworkProblems()
      {
         // Reports ERR_CM_NETWORK and notifies the outer listener, then stops only the audio
         // stream; the outer shutdown is not called here.
         sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
         listener.notifyForNetworkProblems();
         shutdown();
      }

      /*--------------------------------------------------------------------------------------------* 
       * public void sendStatusService(int)
       *--------------------------------------------------------------------------------------------*/
      @Override
      public void sendStatusService(int statusCode)
      {
         listener.sendStatusService(statusCode);
      }
      
      /**
       * Releases the audio stream handler and marks the handler as shut down.
       */
      private void shutdown()
      {
         if (httpStreamHandler != null)
         {
            httpStreamHandler.shutdown();
            httpStreamHandler = null;
         }
         isShutdown = true;
      }
   }
}
