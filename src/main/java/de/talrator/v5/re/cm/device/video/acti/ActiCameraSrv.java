/*
 * Sets up video delivery for one camera of this family: it picks the camera-control implementation
 * by entity type and builds one MPEG video-source client for each video profile. For each client
 * it asks the device for the allowed frame rates per encoder. It then decides which camera stream
 * (1 or 2) the profile reads, pushes the wanted resolutions to the device, and gives the client
 * its stream ID and rate list before init. The mapping from profile to stream is kept in
 * dynToStream and the stream-ID fields across calls, so the first call fixes the assignment that
 * later calls reuse. All device requests go to the encoder CGI and carry the configured user and
 * password.
 */
package de.talrator.v5.re.cm.device.video.acti;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.acti.mpeg.ActiMPEGVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Hashtable;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class ActiCameraSrv extends LiveCameraSrv {
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acti.ActiCameraSrv";
	/**
	 * Next stream number handed out on the non-EorD path: it starts at 1 and grows by one for each
	 * newly seen profile. setResolutions also reads it as the caller's stream when it first fixes
	 * the IDs.
	 */
	private int streamID = 1;
	/**
	 * Recomputed on every createVideoSourceClient call and read later by useEncoderPrefix, so it
	 * reflects the most recent setup.
	 */
	private boolean isMultiStreamingUsed = false;
	/**
	 * Key is the dynamic video profile ID as a decimal string, value is the camera stream number
	 * (1 or 2); entries are only ever added here, so a profile keeps its stream once mapped.
	 */
	private final Hashtable<String, Integer> dynToStream = new Hashtable<String, Integer>();
	/**
	 * Both this field and the next are -1 until setResolutions fixes them together on its first
	 * call; from then on they hold 1 and 2 in some order.
	 */
	private int streamIDforBasicProfile = -1;
	private int streamIDforAdditionalProfile = -1;

	public ActiCameraSrv() {
		super();
	}

	@Override
	public CameraControl createCameraControl(Long entityType) {
		if (entityType != null) {
			// The thirteen source models listed here get ActiCameraControl; a null type and every
			// other type fall through to ActiCameraControlPelcoD.
			if (entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_ACM82x1 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_ACM8511P || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_ACM8511N || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM5211 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM5311 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM3211 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM7211 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM5611 || 
				entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM3311 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM7311 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM5401 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_KCM5511 || entityType == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_TCM6610_6630 ) {
				return new ActiCameraControl();
			}
		}

		return new ActiCameraControlPelcoD();
	}

	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener) throws TalraTorException {
		VideoSourceClient videoSourceClient = null;

		try {
			// Created before any device request so that the Throwable handler below can shut it
			// down if a later step fails.
			videoSourceClient = new ActiMPEGVideoSourceClient();
			
			isMultiStreamingUsed	= getAdditionalVideoProfileHandler().length >= 1; //multi streaming is used as soon as an additional profile exists

			int errorCode;
			// Frame-rate caps are fetched on every call, before the stream is chosen; row n-1
			// belongs to stream n, and a row is null when the cap list could not be read or
			// parsed.
			long[][] values = createQuery(isMultiStreamingUsed);
			if(isMultiStreamingUsed) {
				// EorD devices map both profiles at once by image width; other devices number
				// profiles in the order they are set up.
				if (((ActiDevice) getDevice()).isEorDSeries()) {
					VideoProfileHandler basicVideoProfileHandler = getBasicVideoProfileHandler();
					VideoProfileHandler additionalVideoProfileHandler = getAdditionalVideoProfileHandler()[0];

					int widthBaseProfile = basicVideoProfileHandler.getVideoSourceParameter()
							.getImageSize()[0];

					int widthAddProfile = additionalVideoProfileHandler.getVideoSourceParameter().getImageSize()[0];
					// Filled only on the first call, so later calls keep the mapping even if
					// widths change. Example: basic 640 wide, additional 1280 wide gives
					// additional → 1 and basic → 2; with equal widths basic gets stream 1.
					if (dynToStream.isEmpty()) {
						if(widthAddProfile > widthBaseProfile) {
							dynToStream.put(""+additionalVideoProfileHandler.getDynamicVideoProfileID(), 1);
							dynToStream.put(""+basicVideoProfileHandler.getDynamicVideoProfileID(), 2);
						}
						else {
							dynToStream.put(""+basicVideoProfileHandler.getDynamicVideoProfileID(), 1);
							dynToStream.put(""+additionalVideoProfileHandler.getDynamicVideoProfileID(), 2);
						}
					}
					
					// check resolutions on camera side
					if ((errorCode = checkAndSetResolutions()) != 0) {
						logger.warn("Error while setting resolutions for " + this + ", error code: " + errorCode);
					}
				} else {
					if ((errorCode = setResolutions(listener)) != 0) {
                        logger.warn("Error while setting resolutions for " + this + ", error code: " + errorCode);
                    }
					// First come, first numbered: the first profile seen gets 1, the next gets 2,
					// and repeated calls for the same profile find their entry and leave streamID
					// unchanged.
					if (dynToStream.get(""+listener.getDynamicVideoProfileID()) == null) {
						dynToStream.put(""+listener.getDynamicVideoProfileID(), streamID);
						streamID++;
					}
				}
				((ActiMPEGVideoSourceClient) videoSourceClient).setStreamID(dynToStream.get(""+listener.getDynamicVideoProfileID()));
	    		((ActiMPEGVideoSourceClient) videoSourceClient).setAllowedValues(values[dynToStream.get(""+listener.getDynamicVideoProfileID())-1]);
			}else {
				// Without an additional profile, EorD devices read stream 1 and others stream 0;
				// both use the first rate row.
				if (((ActiDevice) getDevice()).isEorDSeries()) {
					((ActiMPEGVideoSourceClient) videoSourceClient).setStreamID(1);
					((ActiMPEGVideoSourceClient) videoSourceClient).setAllowedValues(values[0]);
				}else {
					((ActiMPEGVideoSourceClient) videoSourceClient).setStreamID(0);
					((ActiMPEGVideoSourceClient) videoSourceClient).setAllowedValues(values[0]);
				}
			}
			

            // A non-zero init result shuts the client down and surfaces as an exception that
            // carries init's own error code.
            if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
				videoSourceClient.shutdown();
				videoSourceClient = null;

				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
			}
		}
		catch (TalraTorException ex) {
			throw ex;
		}
		catch (Throwable ex) {
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}

			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}

		return videoSourceClient;
	}

	/**
	 * Creates the http query string for the fps cap list, sends it to the camera
	 * and parses the allowed fps values per stream.
	 *
	 * @param isMultiStreamingUsed whether the fps caps for both streams are queried
	 * @return allowed fps values, first encoder at index 0, second encoder at index 1
	 */
    private long[][] createQuery(boolean isMultiStreamingUsed) {
    	// The marker includes the opening quote, so cutting right after it starts at the first
    	// rate value.
    	String CAP_QUERY = "FPS_CAP_QUERY_ALL='";
    	StringBuilder queryString = new StringBuilder("/cgi-bin/encoder?");
    	String content;
    	// A row stays null for any encoder whose list is not parsed below.
    	long[][] allowedValues = new long[2][];// first encoder, second encoder

        try {
        	NetworkParameter networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
        	int				 videoSourceNr	  = getBasicVideoProfileHandler().getVideoSourceParameter().getServerEntryNo();

			queryString.append("USER=");
			queryString.append(networkParameter.getUserPWD()[0]);
			queryString.append("&PWD=");
			queryString.append(networkParameter.getUserPWD()[1]);
			queryString.append("&CHANNEL=");
			queryString.append(videoSourceNr);
			int[] resolutionBasic = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize();
			String resolutionTagBasic = getBasicVideoProfileHandler().getVideoSourceParameter().getResolution();
			Codec videoCodecBasic = getBasicVideoProfileHandler().getVideoSourceParameter().getMediaCodec();
        	// The tag is the resolution prefix followed by width x height when the image size has
        	// two entries, e.g. prefix "N" and 640x480 give "N640x480".
        	if (resolutionBasic.length == 2){
        		resolutionTagBasic = resolutionTagBasic + resolutionBasic[0] + "x" + resolutionBasic[1];
        	}
        	String encoderTypeBasic = deliverEncoderType(videoCodecBasic);
        	// The dual query lists the basic profile first, then the first additional profile,
        	// e.g. "...&CHANNEL=1&FPS_CAP_QUERY_ALL=DUAL,H264,N640x480,MJPEG,N320x240".
        	if (isMultiStreamingUsed) {
            	int[] resolutionAdd = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize();
            	String resolutionTagAdd = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getResolution();
            	Codec videoCodecAdd = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getMediaCodec();
            	if (resolutionAdd.length == 2){
            		resolutionTagAdd = resolutionTagAdd + resolutionAdd[0] + "x" + resolutionAdd[1];
            	}
            	String encoderTypeAdd = deliverEncoderType(videoCodecAdd);
				queryString.append("&FPS_CAP_QUERY_ALL=DUAL,");
				queryString.append(encoderTypeBasic);
				queryString.append(",");
				queryString.append(resolutionTagBasic);
				queryString.append(",");
				queryString.append(encoderTypeAdd);
				queryString.append(",");
				queryString.append(resolutionTagAdd);	
			}
        	else {
				queryString.append("&FPS_CAP_QUERY_ALL=SINGLE,");
				queryString.append(encoderTypeBasic);
				queryString.append(",");
				queryString.append(resolutionTagBasic);
        	}
        	byte[] result;
        	// A null reply yields two null rows, so the caller passes null rate lists on.
        	if ((result = NetworkHelper.readGetRequest(networkParameter, queryString.toString(), Integer.MAX_VALUE)) == null) {
				logger.warn("No fps cap list available on " + this);
				return new long[2][];
			}
        	content = new String(result);
			int position = content.indexOf(CAP_QUERY);
			if(position!=-1){
				// Keeps only the text between the quotes. Example:
				// "FPS_CAP_QUERY_ALL='30,15,5;15,5'" gives "30,15,5;15,5", then row 0 = {30,15,5}
				// and row 1 = {15,5}.
				content			= content.substring(position + CAP_QUERY.length());
				content			= content.substring(0, content.indexOf("'"));
				position        = content.indexOf(";");
				if(position!=-1){
					// string contains fps list for both encoders separated by a ;
					String[] streamContent=content.split(";");
					// Only exactly two lists are accepted; any other count leaves both rows null.
					if (streamContent.length == 2) {
						for (int i=0; i<=1; i++) {
							logger.info("Set for stream " + (i+1) + ": " + streamContent[i] + " for " + this);
							String[] part = streamContent[i].split(",");
							if (part.length > 0) {
								allowedValues[i] = new long[part.length];	// long as returned fps can be bigger than 30
								for (int j=0; j < part.length; j++) {
									allowedValues[i][j] = Long.parseLong(part[j]);	// every stream has its own rate
								}
							}
						}
					}
				} else { // if single encoder the content string contains the list of allowed fps for this encoder
					logger.info("Set for single stream: " + content);
					String[] part = content.split(",");
					if (part.length > 0) {
						allowedValues[0] = new long[part.length];
						for (int j=0; j < part.length; j++) {
							allowedValues[0][j] = Long.parseLong(part[j]);
						}
					}
				}
							
			}
		} catch (Exception e) {
			logger.warn("No fps cap list available or problem parsing it on " + this);
			return new long[2][];
		}
		return allowedValues;        
    }
    
    /**
     * Null and any codec other than MPEG4 or H264 map to MJPEG.
     */
    private String deliverEncoderType(Codec videoCodec) {
    	String encoderTye = "MJPEG";
    	if (videoCodec != null) {
    		switch (videoCodec) {
    		case MPEG4 : {
    			encoderTye = "MPEG4";
    			break;
    		}
    		case H264 : {
    			encoderTye = "H264";
    			break;
    		}
    		default : {
    			encoderTye = "MJPEG";
    			break;
			}
    		}
    	}
		return encoderTye;
    	
    }

	@Override
	public ContentFrame getJpegSnapshot(Integer[] nResolution) throws TalraTorException {
		// Snapshots are not offered for this camera type; every call throws with the
		// not-implemented code.
		throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED");
	}
	
	/**
	 * False until createVideoSourceClient has run.
	 */
	public boolean isMultiStreamingUsed() {
		return this.isMultiStreamingUsed;
    }
	
	public boolean useEncoderPrefix() {
		// the encoder prefix is used if additional profiles are used or the device is an EorD Series
		if(this.isMultiStreamingUsed()) {
			return true;
		}
		
		// the device is an EorD Series
		return ((ActiDevice) getDevice()).isEorDSeries();
		
	}

	/**
	 * Sends one DUAL request that sets both streams: first the caller's stream with the caller's
	 * resolution, then the other stream with the other profile's tag. It returns 0 on success and
	 * also after a ConfigurationException, or the error code of a TalraTorException.
	 */
	private int setResolutions(VideoProfileHandler videoProfileHandler) {
		StringBuilder setResolution = new StringBuilder("/cgi-bin/encoder?");
		
		try {
			NetworkParameter networkParameter 	= getDevice().getDeviceCnf().getNetworkParameter();
			int videoSourceNr 					= videoProfileHandler.getVideoSourceParameter().getServerEntryNo();
			setResolution.append("USER=");
			setResolution.append(networkParameter.getUserPWD()[0]);
			setResolution.append("&PWD=");
			setResolution.append(networkParameter.getUserPWD()[1]);
			setResolution.append("&CHANNEL=");
			setResolution.append(videoSourceNr);
			int[] resolutionBasic = getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize();
			String resolutionTagBasic = getBasicVideoProfileHandler().getVideoSourceParameter().getResolution();
			if (resolutionBasic.length == 2) {
				resolutionTagBasic = resolutionTagBasic + resolutionBasic[0] + "x" + resolutionBasic[1];
			}
			// Reads the first additional handler, so it is only reached on the multi-streaming
			// path, where one exists.
			int[] resolutionAdd = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getImageSize();
			String resolutionTagAdd = getAdditionalVideoProfileHandler()[0].getVideoSourceParameter().getResolution();
			if (resolutionAdd.length == 2) {
				resolutionTagAdd = resolutionTagAdd + resolutionAdd[0] + "x" + resolutionAdd[1];
			}
			boolean isBasicProfile = (videoProfileHandler instanceof BasicVideoProfileHandler);
			setResolution.append("&VIDEO_STREAM=DUAL");
			
			/* prepare the stream IDs once, depending on which profile calls first
			 */
			if(streamIDforBasicProfile==-1 && streamIDforAdditionalProfile==-1) {
				if(isBasicProfile) {
					streamIDforBasicProfile = streamID;
					streamIDforAdditionalProfile = (streamIDforBasicProfile == 1) ? 2 : 1;
				}
				else {
					streamIDforAdditionalProfile = streamID;
					streamIDforBasicProfile = (streamIDforAdditionalProfile == 1) ? 2 : 1;
				}
			}
			
			//add the stream ID for the calling profile handler
			setResolution.append("&MEDIA=");
			if(isBasicProfile) {
				setResolution.append(streamIDforBasicProfile);
			} else {
				setResolution.append(streamIDforAdditionalProfile);
			}
			setResolution.append("&VIDEO_RESOLUTION=");
			setResolution.append(videoProfileHandler.getVideoSourceParameter().getResolution());
			// The caller's tag is built without the length check used above, so its image size
			// must have two entries; exceptions other than the two caught below propagate to the
			// caller.
			setResolution.append(videoProfileHandler.getVideoSourceParameter().getImageSize()[0]);
			setResolution.append("x");
			setResolution.append(videoProfileHandler.getVideoSourceParameter().getImageSize()[1]);
			
			//add the other profile with the other stream ID
			setResolution.append("&MEDIA=");
			if(isBasicProfile) {
				setResolution.append(streamIDforAdditionalProfile);
			} else {
				setResolution.append(streamIDforBasicProfile);
			}
			setResolution.append("&VIDEO_RESOLUTION=");
			if(isBasicProfile) {
				setResolution.append(resolutionTagAdd);
			} else {
				setResolution.append(resolutionTagBasic);
			}
			
			// The reply is not inspected; only an exception from the request counts as failure.
			NetworkHelper.readGetRequest(networkParameter, setResolution.toString(), Integer.MAX_VALUE);
		}
		catch (ConfigurationException ex) {
			// Logged only; the method still returns 0.
			logger.error("Configuration exception while reading resolution from video source parameters: " + ex.getMessage());
		} catch (TalraTorException ex) {
			logger.error("Exception while setting resolutions on camera for " + this + ": " + ex.getMessage());
			return ex.getErrorCode();
		}
		return 0;	
	}
	
	// check resolutions on camera side
	private int checkAndSetResolutions() {
		// With no mapping yet it reports ERR_CM_UNKNOWN without contacting the device.
		if (this.dynToStream.isEmpty()) {
			logger.warn("Mapping of Talrator Profiles to camera streams not ready ");
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		} else {
			// The mapping lookups and the device requests below run while holding the map's lock.
			synchronized (this.dynToStream) {
				
				StringBuilder url = new StringBuilder("/cgi-bin/encoder?");

				try {
					NetworkParameter networkParameter = getDevice().getDeviceCnf().getNetworkParameter();

					url.append("USER=");
					url.append(networkParameter.getUserPWD()[0]);
					url.append("&PWD=");
					url.append(networkParameter.getUserPWD()[1]);

					// read out the resolution on camera side
					String checkResolutionsURL = url.toString() + "&MEDIA=1&VIDEO_RESOLUTION&MEDIA=2&VIDEO_RESOLUTION";
					// A single request reads the current resolution of both streams.
					String resolutions = new String(NetworkHelper.readGetRequest(networkParameter, checkResolutionsURL, Integer.MAX_VALUE, true));

					String resolutionFirstStream = "";
					String resolutionSecondStream = "";

					// get the resolutions for the first and second stream
					String[] resolutionLines = resolutions.split("VIDEO_RESOLUTION");
					// Splitting on the parameter name gives three parts when it appears twice: the
					// text before it, then the values of stream 1 and stream 2. Any other count
					// leaves both strings empty, so both set requests below are sent.
					if (resolutionLines.length == 3) {
						resolutionFirstStream = resolutionLines[1];
						resolutionSecondStream = resolutionLines[2];
					}

					VideoProfileHandler firstStreamProfileHandler = null;
					VideoProfileHandler secondStreamProfileHandler = null;

					// Whichever profile the mapping put on stream 1 is checked against the first
					// stream; the other profile is taken from the first additional handler.
					if (this.dynToStream.get("" + getBasicVideoProfileHandler().getDynamicVideoProfileID()) == 1) {
						firstStreamProfileHandler = getBasicVideoProfileHandler();
						secondStreamProfileHandler = getAdditionalVideoProfileHandler()[0];
					} else {
						firstStreamProfileHandler = getAdditionalVideoProfileHandler()[0];
						secondStreamProfileHandler = getBasicVideoProfileHandler();
					}

					// resolution tags start with the video system prefix
					String videoSystem = "N";
					String resolutionsTagFirstStream = videoSystem + firstStreamProfileHandler.getVideoSourceParameter().getImageSize()[0] + "x" + firstStreamProfileHandler.getVideoSourceParameter().getImageSize()[1];
					String resolutionsTagSecondStream = videoSystem + secondStreamProfileHandler.getVideoSourceParameter().getImageSize()[0] + "x" + secondStreamProfileHandler.getVideoSourceParameter().getImageSize()[1];

					// compare the resolutions
					if (!resolutionSecondStream.contains(resolutionsTagSecondStream)) {
						// send request to set the resolution for the second stream
						String urlCommand = url.toString() + "&MEDIA=2&VIDEO_RESOLUTION=" + resolutionsTagSecondStream;
						NetworkHelper.readGetRequest(networkParameter, urlCommand, Integer.MAX_VALUE, true);
					}

					if (!resolutionFirstStream.contains(resolutionsTagFirstStream)) {
						// send request to set the resolution for the first stream
						String urlCommand = url.toString() + "&MEDIA=1&VIDEO_RESOLUTION=" + resolutionsTagFirstStream;
						NetworkHelper.readGetRequest(networkParameter, urlCommand, Integer.MAX_VALUE, true);
					}

				} catch (ConfigurationException ex) {
					// Logged only; the method still returns 0.
					logger.error("Configuration exception while reading resolution from video source parameters: " + ex.getMessage());
				} catch (TalraTorException ex) {
					logger.error("Exception while setting resolutions on camera for " + this + ": " + ex.getMessage());
					return ex.getErrorCode();
				}
				
				return 0;	
			}
		}
		
		
	}
}
