/*
 * Sets up a live camera service: it supplies the PTZ control object, chooses and initializes a
 * video source client for each requested profile, and fetches JPEG snapshots. A preparation error
 * passed to the four-argument init makes each later client request fail. Client choice depends
 * first on whether the device is an ONVIF device, then on the profile codec, then on the
 * transmission type. For two device types an H.264 profile-to-stream-number map is built once, and
 * tampering detection is started at most once, from a non-ONVIF client creation.
 */
package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetectionCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.siqura.jpeg.SiquraJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.siqura.jpeg.SiquraJPEGVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.siqura.mpeg.SiquraH264VideoSourceClient;
import de.talrator.v5.re.cm.device.video.siqura.onvif.SiquraOnvifVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;
import de.talrator.v5.shared.EntityType;

public class SiquraCameraSrv extends LiveCameraSrv
{
  /**
   * Error code from device preparation. A nonzero value blocks client creation.
   */
  private int                         preparationError        = 0;
  private SiquraHardwareMotionDetectionCnf siquraHardwareMotionDetectionCnf;
  /**
   * One-element array holding the detection configuration, passed as a whole to the detection's
   * init.
   */
  private HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf = new HardwareMotionDetectionCnf[1];
  /**
   * Set before detection starts, so a failure later in client creation does not start it a second
   * time.
   */
  private boolean                     motionDetectionAlreadyStarted = false;
  /**
   * Maps a profile's dynamic ID to the camera's H.264 stream number, counting from 1.
   */
  private Map<Integer, Integer>       streams = new HashMap<Integer, Integer>();
  /**
   * True once the stream map was built without a ConfigurationException.
   */
  private boolean                     h264StreamsSet = false; 
  
  
  /**
   * Records the preparation error, then runs the inherited init. Each createVideoSourceClient call
   * checks the stored value.
   */
  public final int init(final Core core, final Device device, final Entity entityCnf, final int preparationError)
  {
    this.preparationError = preparationError;
    return init(core, device, entityCnf);
  }
  
  @Override
  public CameraControl createCameraControl(final Long entityType)
  {
    return new SiquraCameraControl();
  }
  
  @Override
  public VideoSourceClient createVideoSourceClient(final Core core, final VideoProfileHandler videoProfileHandler) throws TalraTorException
  {
    int errorCode = 0;
    VideoSourceClient videoSourceClient = null;
    
    logger.info("Creating new [ VideoSourceClient ] with VideoProfileHandler=" + videoProfileHandler + " ...");
    
    try
    {
      // A nonzero preparation error is reported to the status service. No client is created, and
      // the code is thrown as a TalraTorException.
      if(preparationError != 0)
      {
        sendStatusService(preparationError);
        errorCode = preparationError;
      }
      else 
      {
        // For these two device types the H.264 stream map is built once. The flag is set only
        // when building it succeeded.
        if((device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_64E || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_xSD_620_622_626) && !h264StreamsSet)
        {
          setH264Streams();
        }
  
        // The codec's type number is compared with Codec.H264's type below.
        final int streamingMode = videoProfileHandler.getVideoSourceParameter().getMediaCodec().getType();
        final SiquraDevice siquraDevice = (SiquraDevice) getDevice();
        
        // An ONVIF device always gets the ONVIF client and skips the tampering detection setup.
        // Codec and transmission type are not consulted for it.
        if(siquraDevice.isOnvifDevice())
        {
          videoSourceClient = new SiquraOnvifVideoSourceClient();
        }
        else
        {
          if(streamingMode == Codec.H264.getType())
          {
            videoSourceClient = new SiquraH264VideoSourceClient();
          }
          else
          {
            // Non-H.264 profiles use the RTSP client only for RTP over UDP unicast. Any other
            // transmission type gets the plain JPEG client.
            if(videoProfileHandler.getVideoSourceParameter().getTransmissionID() == TransmissionType.RTP_OVER_UDP_UNICAST)
            {
              videoSourceClient = new SiquraJPEGVideoSourceClientRTSP();
            }
            else
            {
              videoSourceClient = new SiquraJPEGVideoSourceClient();
            }
          }
            
          // the tampering detection of the device is started only once
          if(getHardwareMotionDetection() == null && motionDetectionAlreadyStarted == false)
          {
            motionDetectionAlreadyStarted = true;

            logger.info("Starting Tampering Detection for " + this);
            siquraHardwareMotionDetectionCnf = new SiquraHardwareMotionDetectionCnf();
            hardwareMotionDetectionCnf[0] = siquraHardwareMotionDetectionCnf;
            
            hardwareMotionDetection = new SiquraHardwareMotionDetection();
            hardwareMotionDetection.init(this, hardwareMotionDetectionCnf);
          }
        }
  
        // A nonzero return from the client's own init reaches the check below and becomes a thrown
        // TalraTorException carrying that code.
        errorCode = videoSourceClient.init(core, this, videoProfileHandler);
      }
      
      if(errorCode != 0)
      {
        // Null on the preparation-error path, since no client was created there.
        if(videoSourceClient != null)
        {
          videoSourceClient.shutdown();
          videoSourceClient = null;
        }
  
        logger.error("Initializing [ VideoSourceClient ] for " + this + " failed with error [ " + errorCode + " ] :-( ");
        throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
      }
    }
    catch(TalraTorException talratorEx)
    {
      // Rethrown unchanged, so the specific code thrown above is not replaced by ERR_SSL_UNKNOWN
      // in the next catch.
      throw talratorEx;
    }
    catch(Throwable ex)
    {
      // Any other failure, such as a cast error on the device or an exception from a client
      // constructor, shuts down a partly created client before reporting ERR_SSL_UNKNOWN.
      if(videoSourceClient != null)
      {
        videoSourceClient.shutdown();
        videoSourceClient = null;
      }
      
      logger.error(ex, ex);
      logger.error("Creating [VideoSourceClient] for " + this + " failed :-(");
      throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
    }
    
    return videoSourceClient;
  }
  
  @Override
  public ContentFrame getJpegSnapshot(final Integer[] resolution) throws TalraTorException
  {
    // CR LF CR LF, the empty line that ends the response headers before the image data.
    final byte doubleLine[] = {'\r', '\n', '\r', '\n'};
    byte[] result = null;
    
    try
    {
      final String url = "/video.jpg";
      
      // Requests the still image using the device's network parameters. A null response is treated
      // as failure.
      if((result = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE)) == null)
      {
        logger.error("Error while requesting snapshot for " + getDevice());
        throw new TalraTorException(ERR_SSL_UNKNOWN, "Unknown exception while requesting snapshot");
      }
      
      // indexOfByteArray returns the index just past the delimiter, so the frame holds only the
      // JPEG data. For example, 1000 bytes with the delimiter at 196 gives an 800-byte frame.
      int firstDoubleLineDelimiter = Basic.indexOfByteArray(result, doubleLine, 0);
      final byte[] frame = new byte[result.length - firstDoubleLineDelimiter];
      System.arraycopy(result, firstDoubleLineDelimiter, frame, 0, frame.length);
      
      return new ContentFrame(0, frame);
    }
    catch(TalraTorException e)
    {
      // Also catches the exception thrown above for a null response, logging it a second time
      // before rethrowing.
      logger.error("Exception while requesting snapshot for " + getDevice(), e);
      throw e;
    }
    catch(Exception ex)
    {
      logger.error("Exception while requesting snapshot for " + getDevice());
      logger.error(ex, ex);
      throw new TalraTorException(ERR_SSL_UNKNOWN, "Unknown exception while requesting snapshot");
    }
  }
  
  /**
   * Numbers H.264 profiles 1, 2, … in order, basic profile first, then the additional profiles.
   * For example, MJPEG basic plus two H.264 additional profiles map to 1 and 2. A
   * ConfigurationException clears the map so it is built again on the next call.
   */
  private void setH264Streams()
  {
    int streamNumber = 1;
    try
    {
      VideoProfileHandler videoProfileHandler = getBasicVideoProfileHandler();
      
      // Profiles are matched by identity with the Codec.H264 constant here, whereas
      // createVideoSourceClient compares codec type numbers.
      if(videoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.H264)
      {
        streams.put(videoProfileHandler.getDynamicVideoProfileID(), streamNumber++);
      }
      
      final VideoProfileHandler[] videoProfileHandlers = getAdditionalVideoProfileHandler();
      for(int i = 0;i<videoProfileHandlers.length;i++)
      {
        videoProfileHandler = videoProfileHandlers[i];
        
        if(videoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.H264)
        {
          streams.put(videoProfileHandler.getDynamicVideoProfileID(), streamNumber++);
        }
      }
      // Set only after the basic profile and all additional profiles were numbered.
      h264StreamsSet = true;
    }
    catch(ConfigurationException ex)
    {
      streams.clear();
      logger.error("Exception while matching Talrator streams to camera streams for " + this);
      logger.error(ex, ex);
    }
  }
  
  /**
   * Returns the number setH264Streams stored for this profile's dynamic ID, for example 2 for the
   * second H.264 profile in basic-then-additional order.
   */
  public int getH264StreamNumber(VideoProfileHandler videoProfileHandler)
  {
    return streams.get(videoProfileHandler.getDynamicVideoProfileID());
  }
}
