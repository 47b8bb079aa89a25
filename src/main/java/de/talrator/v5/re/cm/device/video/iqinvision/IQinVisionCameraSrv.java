/*
 * Builds video source clients for IQinVision cameras and picks the client class and the camera
 * stream from the device type. For the models listed first, the camera is configured through its
 * OID table, which is read from an HTML page, parsed into rows of columns and cached in oidTable.
 * Each stream's resolution is compared there and changed with HTTP GET commands when it differs.
 * The IQEYED30–D32 types get a capture mode once, while the streams map is still empty, and later
 * calls only look up that map. The streams map ties video profile IDs to camera stream numbers,
 * and codecs records each stream's codec. removeStream and getMotionDetectionStream use codecs to
 * keep one H.264 stream selected for motion detection.
 */
package de.talrator.v5.re.cm.device.video.iqinvision;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.iqinvision.jpeg.IQinVisionJPEGSingleImageVideoSourceClient;
import de.talrator.v5.re.cm.device.video.iqinvision.jpeg.IQinVisionJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.iqinvision.mpeg.IQinVisionH264VideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;
import java.util.Set;
import de.talrator.v5.shared.EntityType;

public class IQinVisionCameraSrv extends LiveCameraSrv {

  /** Streams [videoProfileID,streamID] are used jointly with this camera */
  private final Map<Integer, Integer> streams = new HashMap<Integer, Integer>();

  /** Codecs [streamID,codec] are used with this camera */
  private final Map<Integer, Integer> codecs = new HashMap<Integer, Integer>();

  /** This cameraSrv supports Multi-Streaming (Two or more VideoSourceClients) */
  private boolean isMultiStreamingUsed;

  /** Stream number of the most recently created VideoSourceClient */
  private int streamNumber;

  /** Stream ID used for motion detection */
  private int motionDetectionStream = -1;

  /** Oid-Table for newer IQinVision cameras. */
  private String[][] oidTable;

  /**
   * The argument is ignored; every call returns a new DoNothingCameraControl.
   */
  @Override
  public CameraControl createCameraControl(Long eptCameraControl){
    // NO CAMERA CONTROLLABLE FROM TalraTor
      return new DoNothingCameraControl();
  }

  /* (non-Javadoc)
   * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createVideoSourceClient(de.talrator.v5.re.cm.Core, de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler)
   */
  @Override
  public synchronized VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler videoProfileHandler) throws TalraTorException{

    // Both variables are declared outside the try so the Throwable handler can shut down a client
    // that was created but failed afterwards.
    int errorCode = 0;
    VideoSourceClient vscCurrent = null;
    try {
      if (logger.isDebugEnabled()) logger.info("StreamingMode for "+this+" is ["+getVideoSourceCnf().getMediaCodec()+"]");
      // The codec comes from the requested profile and decides both the client class and the codec
      // recorded for the stream.
      Codec streamingMode = videoProfileHandler.getVideoSourceParameter().getMediaCodec();
      // This is recomputed on every call; any additional profile besides the basic one counts as
      // multi-streaming.
      isMultiStreamingUsed = getAdditionalVideoProfileHandler().length >= 1;
      if (getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA30 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA31 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA32 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA33 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA35 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE861 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE862 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE863 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE865 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE761 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE762 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE763 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE765 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED52 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED53_D63_M53_M63 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED51_D61_M51_M61 ||
          getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEM65 ) {
    	  /*
		 * newer IQinVision Cameras are configured through their OID table.
		 */

    	  // if unknown, create a OID-table and update it
          if (oidTable == null || getActualOidValue("1.17.2.19.2.1", oidTable) == null){
        	  // The table is read again when nothing is cached or when the cached table has no
        	  // stream-1 resolution row. If the read fails, oidTable stays null and the next
        	  // lookup in the multi-streaming branch throws, which ends in the generic failure
        	  // below.
        	  oidTable = readOidTable();
          }

          // For these models the client class does not depend on the codec.
          vscCurrent = new IQinVisionVideoSourceClient();
    	  int[] nResolution = videoProfileHandler.getVideoSourceParameter().getImageSize();

          NetworkParameter netParams = getDevice().getDeviceCnf().getNetworkParameter();

          // Requires the device to be an IQinVisionDevice; otherwise the cast fails and the
          // Throwable handler reports a generic failure.
          IQinVisionDevice iqIvDevice = (IQinVisionDevice)device;

          // Every profile's stream is checked here, not only the requested one, so each call
          // re-verifies the whole stream set against the cached table.
          if (isMultiStreamingUsed){
        	  // if MultiStreaming is used, check the possible values on Camera and check if we can set the desired value
        	  VideoProfileHandler[] vphAdditional = getAdditionalVideoProfileHandler();

        	  // Each row holds width, height and dynamic profile ID. Row 0 is the basic profile
        	  // and rows 1.. are the additional ones.
        	  int[][] resolutionsInTalrator = new int[vphAdditional.length+1][3];

        	  resolutionsInTalrator[0][0] = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0];
        	  resolutionsInTalrator[0][1] = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[1];
        	  resolutionsInTalrator[0][2] = getBasicVideoProfileHandler().getDynamicVideoProfileID();
        	  for (int i = 0; i< vphAdditional.length; i++){
            	  resolutionsInTalrator[i+1][0] = vphAdditional[i].getVideoSourceParameter().getImageSize()[0];
            	  resolutionsInTalrator[i+1][1] = vphAdditional[i].getVideoSourceParameter().getImageSize()[1];
            	  resolutionsInTalrator[i+1][2] = vphAdditional[i].getDynamicVideoProfileID();
        	  }

        	  // sort the resolutions
        	  resolutionsInTalrator = iqIvDevice.sortArray(resolutionsInTalrator);

        	  // After sorting, row 0 is assigned to camera stream 1 and row i to stream i+1, so
        	  // the sort order decides which profile gets which stream.
        	  String camerasResolutionString = getActualOidValue("1.17.2.19.2.1", oidTable);
        	  // Stream 1 is set to the wanted resolution directly, without checking the camera's
        	  // list of possible values as the later streams do.
        	  if (!(IQinVisionDevice.getResolutionValues(camerasResolutionString)[0] == resolutionsInTalrator[0][0] &&
        			  IQinVisionDevice.getResolutionValues(camerasResolutionString)[1] == resolutionsInTalrator[0][1])){
        		  // we have to set the new resolution
        		  String get = "/set.oid?OidTR1.17.2.19.2.1=" + iqIvDevice.getResolutionString(resolutionsInTalrator[0][0], resolutionsInTalrator[0][1]);
        		  // The table is re-read so that the checks for the following streams see the
        		  // camera's values after this change.
        		  NetworkHelper.readGetRequest(netParams, get, Integer.MAX_VALUE);

        		  // update oidTable
            	  oidTable = readOidTable();
        	  }
        	  // STREAM 1
        	  streams.put(resolutionsInTalrator[0][2], 1);

        	  // FURTHER STREAMS
        	  for (int i = 1; i< resolutionsInTalrator.length; i++){
        		  // check all resolutions...
        		  camerasResolutionString = getActualOidValue("1.17.2.19.2."+(i+1), oidTable);
        		  // The OID key of stream i+1 is built from the index, e.g. i=1 gives
        		  // "1.17.2.19.2.2".
        		  if (!(IQinVisionDevice.getResolutionValues(camerasResolutionString)[0] == resolutionsInTalrator[i][0] &&
        				  IQinVisionDevice.getResolutionValues(camerasResolutionString)[1] == resolutionsInTalrator[i][1])){
        			  // we have to set the new resolution...
        			  String[] possibleResolutionstring = getPossibleOidValues("1.17.2.19.2."+(i+1), oidTable);
        			  boolean foundResolution = false;
        			  int[] resolution = new int []{0,0};
        			  // Width and height must both match exactly; if several entries match, the
        			  // last one is kept.
        			  for (int j = 0; j < possibleResolutionstring.length; j++){
            			  int[] resolutionValues = IQinVisionDevice.getResolutionValues(possibleResolutionstring[j]);
            			  if (resolutionValues[0] == resolutionsInTalrator[i][0] && resolutionValues[1] == resolutionsInTalrator[i][1]){
                			  foundResolution = true;
            				  resolution = resolutionValues;
            			  }
        			  }

        			  // Without an exact match, the entry closest by picture area is chosen, so
        			  // the camera's stream may differ from the profile's resolution.
        			  if (!foundResolution){
                		  // if the camera does not support the desired resolution...
            			  // ...look for the nearest one

            			  resolution = lookForNearestResolution(resolutionsInTalrator[i], possibleResolutionstring);
            		  }
					String get = "/set.oid?OidTR1.17.2.19.2."+(i+1)+"=" + iqIvDevice.getResolutionString(resolution[0], resolution[1]);
                    NetworkHelper.readGetRequest(netParams, get, Integer.MAX_VALUE);

            		// update oidTable
            		oidTable = readOidTable();
        		  }

            	  // The mapping is stored even when the camera only got the nearest resolution.
            	  streams.put(resolutionsInTalrator[i][2], i+1);

        	  }

        	  // If the requested profile was not mapped, streamNumber keeps its value from an
        	  // earlier call and that value is used below.
        	  if (streams.get(videoProfileHandler.getDynamicVideoProfileID()) == null){
        		  logger.error("Error while reading stream configuration in Talrator for "+this);
        	  } else {
        		  streamNumber = streams.get(videoProfileHandler.getDynamicVideoProfileID());
        	  }
          } else {
        	  // single streaming...
        	  streamNumber = 1;
        	  // Single streaming always uses stream 1 and sends its resolution without consulting
        	  // the OID table.
        	  String seetecsResoultionString = iqIvDevice.getResolutionString(nResolution[0], nResolution[1]);
              // PUSH COMMAND "set.oid?OidTR1.17.2.19.2.1="
              String get = "/set.oid?OidTR1.17.2.19.2.1=" + seetecsResoultionString;
              NetworkHelper.readGetRequest(netParams, get, Integer.MAX_VALUE);
          }

          // Keyed by stream number; a later client on the same stream overwrites the codec entry.
          codecs.put(streamNumber, streamingMode.getType());
          ((IQinVisionVideoSourceClient)vscCurrent).setStreamID(streamNumber);
          // The first H.264 client claims motion detection, and later ones never replace it until
          // removeStream clears it.
          if (motionDetectionStream == -1 && streamingMode == Codec.H264){
              motionDetectionStream = streamNumber;
          }

      } else if (getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED32
          || getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED31
          || getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED30
          ){
        // An empty map means these cameras are not yet configured. Once any entry exists, no mode
        // command is sent again and later clients only look up their stream.
        if (streams.isEmpty()) {
          // the capture mode of these cameras must be initialized once...
          String strCodecResolutionOption = getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution().toLowerCase().trim();

          // PUSH COMMAND "set.oid?OidTR1.17.2.6=mode1"
          int modeID = 1; // use default (resolution)

          int dynamicID = videoProfileHandler.getDynamicVideoProfileID();
          int dynamicID2 = -1;
          if(isMultiStreamingUsed){
            // dynamicID2 is the partner profile: the first additional profile if the requested one
            // is the basic one, otherwise the basic one. Without multi-streaming it stays -1, so
            // the pairings below also store an entry under -1.
            dynamicID2 = (dynamicID==getBasicVideoProfileHandler().getDynamicVideoProfileID()? getAdditionalVideoProfileHandler()[0].getDynamicVideoProfileID() : getBasicVideoProfileHandler().getDynamicVideoProfileID());
          }

          // The option was lowercased and trimmed, so matching ignores case. An option not listed
          // here keeps modeID 1 and adds no stream entry.
          if (strCodecResolutionOption.equals("single streaming")){
            IQinVisionDevice iqInvisionDevice = ((IQinVisionDevice)device);
            // This entry is overwritten at the end of this branch with the chosen stream number.
            streams.put(dynamicID, 1);
            int[] nResolution = videoProfileHandler.getVideoSourceParameter().getImageSize();
            String seetecsResoultionString = iqInvisionDevice.getResolutionString(nResolution[0], nResolution[1]);
            String strSetCommand = "/set.oid?OidTR1.17.2.19.2.1=" + seetecsResoultionString;
            // An MJPEG profile uses stream 2. The same request also sets stream 2 to the same
            // resolution and sets 1.17.2.19.1.1 to h264.
            if (streamingMode == Codec.MJPEG){
                streamNumber = 2;
                strSetCommand += "&OidTR1.17.2.19.2.2=" + seetecsResoultionString + "&OidTR1.17.2.19.1.1=h264";
          	  // The mode depends on width: 1280 gives 2, 720 gives 6 on D31 or 9 on D30, and 352
          	  // gives 11. Any other width, or 720 on D32, keeps mode 1.
          	  if (nResolution[0] == 1280)
          	      modeID = 2;
          	  else if (nResolution[0] == 720) {
          	      if (getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED31)
          	          modeID = 6;
          	      else if (getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED30)
          	          modeID = 9;
          	  }
          	  else if (nResolution[0] == 352)
          	      modeID = 11;
            } else {
          	  // streamingMode == Codec.H264
          	if (nResolution[0] == 1280){
          	    // For H.264, width 1280 uses stream 1 with mode 2.
          	    streamNumber = 1;
          	    modeID = 2;
          	}
          	else if (nResolution[0] == 720){
          	    // Widths 720 and 352 use stream 2. For 720 the mode is 3 on D31 or 9 on D30; 352
          	    // gives mode 10. Other widths leave streamNumber at its current field value.
          	    streamNumber = 2;
          	    if (getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED31)
          	        modeID = 3;
          	    else if (getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED30)
          	        modeID = 9;
          	} else if (nResolution[0] == 352){
                streamNumber = 2;
                modeID = 10;
          	}
            }
            streams.put(dynamicID, streamNumber);
            NetworkParameter netParamsCodec = getDevice().getDeviceCnf().getNetworkParameter();
            // The resolution command is sent before the mode command at the end of this branch.
            NetworkHelper.readGetRequest(netParamsCodec, strSetCommand, Integer.MAX_VALUE);
          }
          else if (strCodecResolutionOption.equals("h.264 1080p")){
            modeID = 1;
            streams.put(dynamicID, 1);
          }
          else if (strCodecResolutionOption.equals("mjpeg 1080p")){
            modeID = 5;
            streams.put(dynamicID, 1);
          }
          else if (strCodecResolutionOption.equals("h.264 720p + mjpeg 720p")){
            // In the mixed-codec modes the H.264 profile gets stream 1 and its partner gets stream
            // 2.
            modeID = 2;
            // check which stream fits better media encoding
            if (videoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.H264){
              streams.put(dynamicID, 1);
              streams.put(dynamicID2, 2);
            } else {
              streams.put(dynamicID, 2);
              streams.put(dynamicID2, 1);
            }
          } else if (strCodecResolutionOption.equals("h.264 720p + h.264 720p")){
        	  // Here the requested profile always gets stream 1, whatever its codec or size.
        	  modeID = 22;
              streams.put(dynamicID, 1);
              streams.put(dynamicID2, 2);
          } else if (strCodecResolutionOption.equals("h.264 720p + h.264 480p")){
        	  modeID = 3;
              // In the two-H.264 modes the wider profile gets stream 1: width 1280 here, width 720
              // in the 480p plus SIF modes below.
              if (videoProfileHandler.getVideoSourceParameter().getImageSize()[0] == 1280){
                  streams.put(dynamicID, 1);
                  streams.put(dynamicID2, 2);
              } else {
                  streams.put(dynamicID, 2);
                  streams.put(dynamicID2, 1);
              }
          }
          else if (strCodecResolutionOption.equals("h.264 720p + mjpeg 480p")){
            modeID = 6;
            // check which stream fits better media encoding
            if (videoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.H264){
              streams.put(dynamicID, 1);
              streams.put(dynamicID2, 2);
            } else {
              streams.put(dynamicID, 2);
              streams.put(dynamicID2, 1);
            }
          }
          else if (strCodecResolutionOption.equals("h.264 480p + h.264 sif")){
            modeID = 10;
            if(videoProfileHandler.getVideoSourceParameter().getImageSize()[0]==720){
              streams.put(dynamicID, 1);
              streams.put(dynamicID2, 2);
            } else {
              streams.put(dynamicID, 2);
              streams.put(dynamicID2, 1);
            }
          }
          else if (strCodecResolutionOption.equals("h.264 480p + mjpeg sif")){
              modeID = 11;
              if(videoProfileHandler.getVideoSourceParameter().getImageSize()[0]==720){
                streams.put(dynamicID, 1);
                streams.put(dynamicID2, 2);
              } else {
                streams.put(dynamicID, 2);
                streams.put(dynamicID2, 1);
              }
          }
          else if (strCodecResolutionOption.equals("h.264 480p + mjpeg 480p")){
            modeID = 9;

            // check which stream fits better media encoding
            if (videoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.H264){
              streams.put(dynamicID, 1);
              streams.put(dynamicID2, 2);
            } else {
              streams.put(dynamicID, 2);
              streams.put(dynamicID2, 1);
            }

          }

          // PUSH COMMAND "set.oid?OidTR1.17.2.6=mode1"
          String strSetCommand = "/set.oid?OidTR1.17.2.6=mode"+modeID;
          // Sent once for every listed option, using the mode chosen above.
          NetworkParameter netParamsCodec = getDevice().getDeviceCnf().getNetworkParameter();
          NetworkHelper.readGetRequest(netParamsCodec, strSetCommand, Integer.MAX_VALUE);

        }

        // With several profiles, an MJPEG profile gets the single-image JPEG client.
        if    (  isMultiStreamingUsed
                && videoProfileHandler.getVideoSourceParameter().getMediaCodec() == Codec.MJPEG )
        {
          vscCurrent = new IQinVisionJPEGSingleImageVideoSourceClient();
        }
        else {
          vscCurrent = new IQinVisionVideoSourceClient();
        }
        // Runs on every call for these types, including calls where no configuration was sent.
        streamNumber = streams.get(videoProfileHandler.getDynamicVideoProfileID());
        // A stream ID is passed only to clients of this class.
        if (vscCurrent instanceof IQinVisionVideoSourceClient){
            ((IQinVisionVideoSourceClient)vscCurrent).setStreamID(streamNumber);
        }
      }
      else{
          // All other device types choose the client by codec alone and keep no stream or codec
          // entries.
          if (streamingMode == Codec.H264){
              vscCurrent = new IQinVisionH264VideoSourceClient();
          } else {
              vscCurrent = new IQinVisionJPEGVideoSourceClient();
          }
      }

      // init videoSourceClient
      errorCode = vscCurrent.init(core, this, videoProfileHandler);
      // The failed client is shut down and cleared before the exception is thrown. The exception
      // reaches the TalraTorException handler below, so it is not wrapped.
      if(errorCode != 0){
        vscCurrent.shutdown();
        vscCurrent = null;
        logger.error("Initializing [VideoSourceClient] for "+this+" failed with error ["+errorCode+"] :-(");
        throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for "+this+" failed with error ["+errorCode+"]");
      }

      // success
      return vscCurrent;
    }
    catch(TalraTorException talratorEx){
      // Only this code gets a fixed message. Other TalraTorExceptions pass through unchanged and are
      // not wrapped by the Throwable handler.
      if(talratorEx.getErrorCode() == -21657){
        // The caught exception's message is replaced by this fixed text; only the error code is
        // kept.
        throw new TalraTorException(-21657, "Unauthorized access while sending HTTP command");
      }
      throw talratorEx;
    }
    catch(Throwable ex){
      // Any other throwable, including runtime errors from the lookups above, shuts down the
      // partly built client and becomes a generic TalraTorException.
      if(vscCurrent != null){vscCurrent.shutdown();vscCurrent = null;}
      logger.error(ex, ex);
      logger.error("Creating [VideoSourceClient] for "+this+" failed :-(");
      throw new TalraTorException(ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for "+this+" failed");
    }
  }

  /* (non-Javadoc)
   * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#getJpegSnapshot(java.lang.Integer[])
   */
  @Override
  public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
    // Snapshots always fail with the not-implemented error, whatever resolution is asked for.
    throw new TalraTorException(ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
  }

  public void removeStream(int streamID){
      // The profile-to-stream entries stay: createVideoSourceClient needs them to create a
      // removed profile's client again while the camera's other streams still run.
      codecs.remove(streamID);
      // Only the first remaining stream number in HashMap iteration order, which is unspecified,
      // is tried as successor. It is taken only if its recorded codec is H.264; otherwise the
      // value stays -1.
      if (motionDetectionStream == streamID){
          motionDetectionStream = -1;
          // keySet is a live view of codecs. Example: with stream 1 as H.264 and stream 2 as
          // MJPEG, removing stream 1 leaves only key 2, its codec is not H.264, so the value stays
          // -1.
          Set<Integer> streamSet = codecs.keySet();
          if (!streamSet.isEmpty()){
              int newStreamCandidate = streamSet.iterator().next();
              if (codecs.get(newStreamCandidate) != null && codecs.get(newStreamCandidate).intValue() == Codec.H264.getType()){
                  motionDetectionStream = newStreamCandidate;
              }
          }
      }
  }

  /**
   * @return the stream number, with the desired codec, for MotionDetection
   */
  public int getMotionDetectionStream(){
      // A value of -1 means no stream is currently selected for motion detection.
      return motionDetectionStream;
  }

  /**
   * @return the value of an oid or the value of the column in the ObjectID Table
   * the get or set oid value is at the position one.
   */
  public String getActualOidValue(String getOd, String[][] oidTable){
	  // The table must not be null. Every row is scanned and the last row whose first column
	  // matches wins; the result is null if none matches. A matching row needs at least two
	  // columns.
	  String ret = null;
	  for (int i = 0; i<oidTable.length; i++){
		  if (oidTable[i][0].equals(getOd)){
			  ret = oidTable[i][1];
		  }
	  }
	  return ret;
  }

  /**
   * @return the possible values of an oid or the value of the column in the ObjectID Table
   * the possible values oid value is at the position three.
   */
  public String[] getPossibleOidValues(String getOd, String[][] oidTable){
	  // Unlike the value lookup, this returns at the first matching row. Rows with three or fewer
	  // columns are skipped because split drops trailing empty cells.
	  String[] ret = null;
	  for (int i = 0; i<oidTable.length; i++){
		  if (oidTable[i][0].equals(getOd) && oidTable[i].length > 3){

			  // The cell is cleaned in place in the shared table. Example: "a, b," becomes "a, b"
			  // and then splits and trims to ["a","b"].
			  oidTable[i][3] = oidTable[i][3].trim();
			  if (oidTable[i][3].endsWith(",")){
				oidTable[i][3] = oidTable[i][3].substring(0, oidTable[i][3].length() - 1);
			  }
			  ret = oidTable[i][3].split(",");

			  for (int j = 0; j < ret.length; j++){
				  ret[j] = ret[j].trim();
			  }
			  return ret;
		  }
	  }
	  // Null when no row matches or no matching row has a fourth column.
	  return ret;
  }

  /**
   * @return the ObjectID Table of the camera, one row per line split into its columns,
   * or null if it could not be read.
   */
  private String[][] readOidTable(){
	  String[][] ret = null;
      try {
    	  byte[] streamTable = NetworkHelper.readGetRequest(getDevice().getDeviceCnf().getNetworkParameter(), "/oidtable.html", Integer.MAX_VALUE);
    	  // Decodes the bytes with the platform default charset.
    	  String oidString = new String(streamTable);
    	  // Each tag becomes a "<>" marker and &nbsp; is removed. Doubled markers are collapsed in
    	  // one non-recursive pass, so "<><><>" becomes "<><>". Markers at line ends and line
    	  // starts are dropped so that rows do not begin or end with empty columns.
    	  String newOidString = oidString.replaceAll("\\<.*?>","<>").replaceAll("&nbsp;","").replace("<><>","<>").replace("<>\r\n","\r\n").replace("\r\n<>","\r\n");
    	  // Lines are split on CRLF only, so a page using bare LF line endings would become a
    	  // single row.
    	  String[] oidLines = newOidString.split("\r\n");
    	  ret = new String[oidLines.length][];
    	  for (int i = 0; i < oidLines.length; i++){
    		  // Column 0 holds the OID key, column 1 its current value and column 3 the possible
    		  // values, as the two getters expect.
    		  ret[i] = oidLines[i].split("<>");
    	  }
      } catch (ConfigurationException ex) {
          // Read failures are only logged; the caller receives null and has to handle it.
          logger.error("Configuration Exception while reading oid values from camera for " + this + ": " + ex.getMessage());
      } catch (TalraTorException ex) {
          logger.error("Exception while reading oid values from camera for " + this + ": " + ex.getMessage());
      }
      return ret;
  }

  /**
   * The list must not be empty. The branches treat index 0 as the largest area and the last index
   * as the smallest.
   */
  public int[] lookForNearestResolution(int[] resolution,
          String[] possibleResolutionstring){

    int pictureSizeOnTalrator = resolution[0] * resolution[1];
    int[] pictureSizeOnCamera = new int[possibleResolutionstring.length];
    for (int j = 0; j < pictureSizeOnCamera.length; j++){
      pictureSizeOnCamera[j] =
          IQinVisionDevice.getResolutionValues(possibleResolutionstring[j])[0] *
          IQinVisionDevice.getResolutionValues(possibleResolutionstring[j])[1];
    }


    // Wanted sizes at or above the first area get the first entry, and sizes at or below the last
    // area get the last entry.
    if (pictureSizeOnTalrator >= pictureSizeOnCamera[0])
      return IQinVisionDevice.getResolutionValues(possibleResolutionstring[0]);
    else if (pictureSizeOnTalrator <= pictureSizeOnCamera[pictureSizeOnCamera.length - 1])
      return IQinVisionDevice.getResolutionValues(possibleResolutionstring[pictureSizeOnCamera.length - 1]);
    else {
      // An entry with the same area is preferred even if its width and height differ.
      for (int k = 0; k < pictureSizeOnCamera.length - 1; k++){
        if (pictureSizeOnTalrator  == pictureSizeOnCamera[k])
          return IQinVisionDevice.getResolutionValues(possibleResolutionstring[k]);
      }
      // Otherwise the smaller neighbour is chosen. Example: areas 2073600, 921600 and 307200 with
      // a wanted 800x600 (480000) return index 2.
      for (int k = 0; k < pictureSizeOnCamera.length - 1; k++){
        if (pictureSizeOnTalrator < pictureSizeOnCamera[k] && pictureSizeOnTalrator > pictureSizeOnCamera[k + 1])
          return IQinVisionDevice.getResolutionValues(possibleResolutionstring[k+1]);
      }
    }
    // Reached only when no adjacent pair brackets the wanted area, for example when the list is
    // not ordered by decreasing area.
    return IQinVisionDevice.getResolutionValues(possibleResolutionstring[possibleResolutionstring.length - 1]);

  }

}
