package de.talrator.v5.re.cm.device.video.sony;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.sony.jpeg.SonyJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sony.mpeg.SonyH264VideoSourceClient_5thGen;
import de.talrator.v5.re.cm.device.video.sony.mpeg.SonyMPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.sony.mpeg.SonyMPEGVideoSourceClient_Vx;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.CnfDeviceCaptureMode;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Hashtable;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Sony specific LiveCameraSrv implementation.
 */
public class SonyCameraSrv extends LiveCameraSrv {

	// -------------------------------------------------------------------------
	// static fields

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sony.SonyCameraSrv";

	// flag: true if additional video profiles are configured
	private boolean isMultiStreamingUsed;

	// mapping the dynamic video profile id to the stream number on the camera
	private Hashtable<String, Integer> dynToStream = new Hashtable<String, Integer>();
	/**
	 * Camera stream number used for the basic profile's ImageSize request. It starts at 1 and
	 * keeps the value left by the last createVideoSourceClient call, which in the multistreaming
	 * path is the stream count.
	 */
	private int streamID = 1;
	
	/**
	 * Set by createVideoSourceClient and null until then. Every camera request in this class uses
	 * it.
	 */
	private NetworkParameter networkParameter;
	
	/**
	 * Holds the raw response of the last PAL inquiry or ImageCodec2 request.
	 */
	private byte[] result;
	
	/** not yet initialized */
	private Boolean isPalFormat; 
	
	// helper
	private int sonyGeneration;
	
	/**
	 * Instance lock, so H264 init() calls are serialized only among clients created by this
	 * object.
	 */
	private final Object SONY_RTSP_SEMAPHORE = new Object();

	// cached camera configuration parameters (lower case names)
	private final HashMap<String, String> cameraParameters = new HashMap<String, String>();

	// cached possible values of video parameters
	private final HashMap<String, Object> cameraVideoParameters = new HashMap<String, Object>();

	// -------------------------------------------------------------------------
	// methods

	/**
	 * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createCameraControl(java.lang.Long)
	 */
	@Override
	public CameraControl createCameraControl(final Long entityType) {
		return new SonyCameraControl();
	}

	/**
	 * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createVideoSourceClient(de.talrator.v5.re.cm.Core,
	 *      de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler)
	 */
	@Override
	@SuppressWarnings("deprecation")
	public VideoSourceClient createVideoSourceClient(final Core core, final VideoProfileHandler listener)
			throws TalraTorException {
		// create video source client
		// init() calls for H264 are serialized
		VideoSourceClient videoSourceClient = null;
		try {
			// On failure the method goes on with the previous value, which is null on the first
			// call.
			networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
		} catch (ConfigurationException ex) {
			this.logger.error("Exception while retrieving network parameters for " + this + ": " + ex.getMessage());
		}
			
		// This sits outside the try below, so a failing cast is not wrapped into a
		// TalraTorException.
		sonyGeneration = ((SonyDevice) getDevice()).getSonyGeneration();

		// for FW-Vx we need it as well
		long deviceType = getDevice().getDeviceType();
			
		// Generation 5 and above read the PAL flag before any client is built, and a failed read
		// aborts with the camera's error code. The value is cached, so later isPalFormat() calls
		// in this method do not query the camera again.
		if (sonyGeneration == 5) {
			try {
				isPalFormat = isPalFormat();
			} catch (TalraTorException ex) {
				int errorCode = ex.getErrorCode();
				this.logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for "	+ this + " failed with error [" + errorCode	+ "]");
			}
				
		} else if (sonyGeneration > 5) {
			try {
				isPalFormat = isPalFormat();
			} catch (TalraTorException ex) {
				int errorCode = ex.getErrorCode();
				this.logger.error("Initializing [VideoSourceClient] for " + this + " failed with error ["+ errorCode + "]");
				throw new TalraTorException(errorCode,"Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
			}
		}

		// The order decides the client. Generation above 5 wins over the fisheye type, and any
		// codec other than MPEG4 or H264 gets the JPEG client even on Vx or 5th-gen cameras.
		try {
			// 6th gen uses its own client - the others use jpeg for codecs other
			// than MPEG4 and H264
			if (sonyGeneration > 5) {
				videoSourceClient = new SonyVideoSourceClient_6thGen();
			} else if (deviceType == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_SNC_HM662) {
				videoSourceClient = new SonyVideoSourceClient_Fisheye();
			} else if (listener.getVideoSourceParameter().getMediaCodec() != Codec.MPEG4 && listener.getVideoSourceParameter().getMediaCodec() != Codec.H264) {
				videoSourceClient = new SonyJPEGVideoSourceClient();
				// Vx cameras
			} else if (deviceType == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_V704) {
				videoSourceClient = new SonyMPEGVideoSourceClient_Vx();
			} else if (sonyGeneration == 5){
				videoSourceClient = new SonyH264VideoSourceClient_5thGen();
			} else {
				videoSourceClient = new SonyMPEGVideoSourceClient();
			}
			
			// in case we have any additional profiles we have to set here
			this.isMultiStreamingUsed = (this.getAdditionalVideoProfileHandler().length >= 1);

			if (isMultiStreamingUsed) {
				// Stream setup runs only once per instance, while no profile has a stream number
				// yet. The emptiness check is not under the lock.
				if ( dynToStream.isEmpty() ) {
					synchronized(this) {
						// set resolutions with the streamID
						StringBuilder url = new StringBuilder("/command/camera.cgi?");
						// For example, two additional profiles give three streams. The
						// capture-mode cap to two drops every additional profile after the first.
						int numberOfStreams = 1 + this.getAdditionalVideoProfileHandler().length;
						// with an enabled capture mode whose display resolution contains "60" only two streams are used
						if (getSonyGeneration() > 5) {
							// get the camera mode to choose the right resolution
							CnfDeviceCaptureMode cnfDeviceCaptureMode = getDevice().getDeviceCnf().getCaptureMode();
							if (cnfDeviceCaptureMode != null && cnfDeviceCaptureMode.isEnabled()) {
								if (getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution().contains("60")){
									numberOfStreams = 2;
								}
							}
						}
						// minimum is 1
						VideoProfileHandler[] videoProfileHandler = new VideoProfileHandler[numberOfStreams];
						// main profile
						videoProfileHandler[0] = this.getBasicVideoProfileHandler();
						// substream profiles
						for (int i = 1; i < videoProfileHandler.length; i++) {
							videoProfileHandler[i] = this.getAdditionalVideoProfileHandler()[i - 1];
						}

						// get all streamConfigurations
						StreamConfiguration[] streamConfiguration = new StreamConfiguration[numberOfStreams];
						for (int i = 0; i < streamConfiguration.length; i++) {
							// Index i is passed as the initial order. Width and height come from
							// imageSize[0] and imageSize[1].
							streamConfiguration[i] = new StreamConfiguration(videoProfileHandler[i].getDynamicVideoProfileID(), videoProfileHandler[i].getVideoSourceParameter().getMediaCodec().getType(), videoProfileHandler[i].getVideoSourceParameter().getImageSize()[0], videoProfileHandler[i].getVideoSourceParameter().getImageSize()[1], i);
							// check if the resolution has to be different	
							if (!isPalFormat() && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580) {
								if ( (streamConfiguration[i].width == 720) && (streamConfiguration[i].height == 576) ) {
									streamConfiguration[i].height = 480;
								}
							}
							
							// for generations above 6 the stream number is taken from the resolution tag
							if (sonyGeneration > 6){
								String resolutionTag = videoProfileHandler[i].getVideoSourceParameter().getResolution();
								try {
									// A tag such as "Stream 2" gives 2. A null tag or a
									// non-numeric rest falls back to the current streamID.
									streamConfiguration[i].streamNumberOnCamera = Integer.parseInt(resolutionTag.toLowerCase().substring("stream ".length()));
								}catch (Exception ex){
									streamConfiguration[i].streamNumberOnCamera = this.streamID;
									logger.warn("Can't get streamNumber ("+resolutionTag+"). Using stream "+this.streamID+" for "+this);
								}
							} else {
								streamConfiguration[i].streamNumberOnCamera = this.streamID;
							}
							
							// Keys are the profile id as a decimal string, the same form
							// getStreamNumber looks up.
							dynToStream.put(""+streamConfiguration[i].dynamicVideoProfileID, streamConfiguration[i].streamNumberOnCamera);
						}

						// stream configuration priority:
						Arrays.sort(streamConfiguration, Collections.reverseOrder());

						// set profile configurations for multistreaming according to sorted list
						String urlPart;
						// This overwrites the numbers set above. The i-th sorted entry becomes
						// stream i+1 in both the config and dynToStream, so with three streams
						// they are 1, 2, 3 and streamID ends at 3.
						for (int i = 0; i < streamConfiguration.length; i++) {
							// just setting this for the correct order of the
							// dynamicProfileID
							streamID = (i + 1);
							streamConfiguration[i].streamNumberOnCamera = streamID;
							dynToStream.put(""+streamConfiguration[i].dynamicVideoProfileID, streamID);
							urlPart = streamConfiguration[i].getUrlPart();
							url.append(urlPart);
						}
						
						
						// disable B-frame for H264
						if (sonyGeneration > 6 ){
							url.append("&H264BFrameEnable=off");
						}
						
						// sanity check
						String urlString = url.toString().replace("?&", "?");
						
						// set configuration
						NetworkHelper.readGetRequest(networkParameter, urlString, Integer.MAX_VALUE, false, null, true);
					}
					
				}
			} else {
				// not really necessary to check, but just to have a consolidated picture
				if (deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_SNC_HM662) {
					// The fisheye type sends no resolution and leaves dynToStream empty, so
					// getStreamNumber throws for it unless multistreaming filled the map.
					int widthBasic = this.getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[0];
					int heightBasic = this.getBasicVideoProfileHandler().getVideoSourceParameter().getImageSize()[1];
	
					if (!isPalFormat() && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 && deviceType != EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex580) {
						// check if we have a different resolution here (below fw6)
						if (sonyGeneration < 6) {
							// Only below generation 6: 720x576 is sent as 720x480 on non-PAL
							// cameras.
							if ( (widthBasic == 720) && (heightBasic == 576)){
								heightBasic = 480;
							}
						}
					}
					
					// Uses streamID as it stands before the tag is parsed below, e.g.
					// "ImageSize1=720%2C480" on the first call. %2C is an encoded comma.
					StringBuilder url = new StringBuilder("/command/camera.cgi?ImageSize" + streamID + "=");
					url.append(widthBasic).append("%2C").append(heightBasic);

					// for generations above 6 the stream number is taken from the resolution tag
					if (sonyGeneration > 6){
						String resolutionTag = getBasicVideoProfileHandler().getVideoSourceParameter().getResolution();
						try {
							streamID = Integer.parseInt(resolutionTag.toLowerCase().substring("stream ".length()));
						}catch (Exception ex){
							// The warning is logged after this reset, so it always reports stream
							// 1.
							streamID = 1;
							logger.warn("Can't get streamNumber ("+resolutionTag+"). Using stream "+this.streamID+" for "+this);
						}
						// disable B-frame for H264
						url.append("&H264BFrameEnable=off");
					} else {
						streamID = 1;
					}
					
					logger.info("Setting stream resolutions: "+url.toString());

					// set the resolution
					NetworkHelper.readGetRequest(	this.networkParameter, url.toString(), Integer.MAX_VALUE,
													false, null, true);
					
					// Only the first mapping is kept; later calls do not update it.
					if (dynToStream.isEmpty()) {
						dynToStream.put(""+getBasicVideoProfileHandler().getDynamicVideoProfileID(), streamID);
					}
				}
			}
			// Device type 200641 without additional profiles has its second stream codec switched
			// off.
			if ( (deviceType == EntityType.ENT_ENTITYTYPE_SONY_JPG_VS_Ex521) && (this.getAdditionalVideoProfileHandler().length == 0)) {
				// got to disable the second stream with codec
				result = NetworkHelper.readGetRequest(this.networkParameter, "/command/camera.cgi?ImageCodec2=off", Integer.MAX_VALUE, false, null, true);
			}
			// send the commands
			int errorCode;
			if (this.getVideoSourceCnf().getMediaCodec() == Codec.H264) {
				synchronized(SONY_RTSP_SEMAPHORE) {
					// A non-zero code shuts the client down and throws, and the catch below
					// rethrows it with the same code.
					if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
						videoSourceClient.shutdown();
						videoSourceClient = null;
						this.logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
						throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
					}
				}
			} else {
				if ((errorCode = videoSourceClient.init(core, this, listener)) != 0) {
					videoSourceClient.shutdown();
					videoSourceClient = null;
					this.logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
					throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
				}
			}
		} catch (TalraTorException talratorEx) {
			this.logger.info("Exception while setting initial parameters for " + this + " : " + talratorEx.getMessage());
			/*
			 * err try to determine if we have to throw the same exception or
			 * just the errorcode as a generic error
			 */
			int errorCode = (talratorEx.getErrorCode() == -21657 ? -21657: talratorEx.getErrorCode()); 
			throw new TalraTorException(errorCode, talratorEx.getMessage());
		} catch (Exception ex) {
			// Any other exception, such as a runtime failure, shuts down a created client and is
			// reported as -20001.
			if (videoSourceClient != null) {
				videoSourceClient.shutdown();
				videoSourceClient = null;
			}
			this.logger.error(ex, ex);
			this.logger.error("Creating [VideoSourceClient] for " + this + " failed");
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
		}
		return videoSourceClient;
	}

	/**
	 * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#getJpegSnapshot(java.lang.Integer[])
	 */
	@Override
	public ContentFrame getJpegSnapshot(final Integer[] nResolution) throws TalraTorException {
		// Snapshots are not supported; this always throws -20009.
		throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(");
	}

	/**
	 * @see de.talrator.v5.re.cm.device.shared.LiveCameraSrv#createNewGenericEventTriggerHandler()
	 */
	@Override
	public GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
		return new SonyTriggerHandler(this);
	}

	// -------------------------------------------------------------------------
	// sony specific methods

	/**
	 * returns an int showing the sony generation
	 * 
	 * @return
	 */
	public int getSonyGeneration() {
		return sonyGeneration;
	}
	
	public void setHardwareMotionDetection(final HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
		this.hardwareMotionDetection = hardwareMotionDetection;
	}
	
	/**
	 * Gets a boolean value for PAL-format-setting.
	 * The retrieved information is cached.
	 * 
	 * @return PAL-format-setting
	 * @throws TalraTorException 
	 */
	public boolean isPalFormat() throws TalraTorException {
		return isPalFormat(false);
	}
	
	/** Gets a boolean value for PAL-format-setting. */
	public boolean isPalFormat(final boolean isFisheye) throws TalraTorException {
		// we have the information already
		if (isPalFormat != null){
			// The first call decides, so a later call with a different isFisheye still gets the
			// cached value.
			return isPalFormat;
		}
		// fallback value if the camera delivers no matching answer
		boolean palFormat = false;
		
		if (isFisheye) {
			if ((this.result = NetworkHelper.readGetRequest(this.networkParameter, "/cgi-bin/admin/getparam.cgi?", Integer.MAX_VALUE, true)) != null){
				String resultString = new String(this.result);
				// Fisheye cameras count as PAL when the sensor frequency is 50.
				if (resultString.contains("videoin_cmosfreq='50'")) {
					palFormat = true;
				}
			}
		} else {
			if ( (this.result = NetworkHelper.readGetRequest(this.networkParameter, "/command/inquiry.cgi?inqjs=camera", Integer.MAX_VALUE, false, "VideoStd")) != null) {
				String resultString = new String(this.result);
				// The response is lowercased first, so VideoStd="PAL" matches too.
				if (resultString.toLowerCase().contains("videostd=\"pal\"")) {
					palFormat = true;
				}
			}
		}
		
		isPalFormat = palFormat;
		return isPalFormat;
	}
	

	/**
	 * Calls a webservice from the sony camera to get possible values for the
	 * given parameter
	 * 
	 * @param parameter
	 *            Parameter whose available values should be retrieved
	 * @return float array with all possible values
	 */
	private float[] readPossibleParameters(final String parameter) {
		String localParameter = parameter;
		if (parameter.startsWith("JpegQuality")){
			// For example "JpegQuality" becomes "Quality"; every "Jpeg" in the name is removed.
			localParameter = parameter.replace("Jpeg", "");
		}
		
		// Stays null when the request fails.
		float[] ret = null;
		try {
			byte[] result = NetworkHelper.readGetRequest(this.networkParameter, "/command/capability-video?Target="+localParameter, Integer.MAX_VALUE, true);
			String valuesList = new String(result);
			String[] possibleValues = ((SonyDevice) getDevice()).extractCommaSeparatedValues(valuesList);
			
			// convert to float range 
			ret = new float[possibleValues.length];
			
			for ( int i=0;i<possibleValues.length;i++){
				ret[i] = Float.parseFloat(possibleValues[i]);
			}
		} catch (TalraTorException ex) {
			this.logger.error("Exception while reading possible configuration parameters for " + this);
		} catch (NumberFormatException ex){
			logger.warn("Number format exception for value "+localParameter);
			// A single non-numeric value replaces the whole result with {0}.
			return new float[] { 0 };
		}
		return ret;
	}
	
	// -------------------------------------------------------------------------
	// browsing capabilities

	/**
	 * Retrieves all possible values for a given integer parameter name.
	 * <p>
	 * To retrieve the values a webservice will be called from the camera using
	 * automatic caching mechanisms.<br>
	 * The values are first converted into a int-array and then cached for
	 * faster processing.
	 * 
	 * @param key
	 *            The parameter whose versions we would like to retrieve
	 * @return an array of int values with all possible values of that parameter
	 */
	public int[] getVideoParameterAsInt(final String key) {
		Object value = this.cameraVideoParameters.get(key);		
		
		if (value == null) {
			value = readPossibleParameters(key);
			int[] intValues = Tools.convertArrayToIntArray((float[])value);
			// Cached as int[]. A value cached as float[] by getVideoParameterAsFloat is converted
			// on every call instead.
			this.cameraVideoParameters.put(key, intValues);
			return intValues;
		} else if (value instanceof int[]) {
			return (int[]) value;
		} else if (value instanceof float[]) {
			return Tools.convertArrayToIntArray((float[])value);
		} else  {
			return new int[0];
		}
	}

	/**
	 * Retrieves all possible values for a given float parameter name.
	 * <p>
	 * To retrieve the values a webservice will be called from the camera using
	 * automatic caching mechanisms.
	 * 
	 * @param key
	 *            The parameter whose versions we would like to retrieve
	 * @return an array of float values with all possible values of that
	 *         parameter, or null if reading failed
	 */
	public float[] getVideoParameterAsFloat(final String key) {
		Object value = this.cameraVideoParameters.get(key);
		
		if (value == null) {
			value = readPossibleParameters(key);
			// A null from a failed read is stored, which reads back as absent, so the next call
			// asks the camera again.
			this.cameraVideoParameters.put(key, value);
			
			return (float[])value;
		} else if (value instanceof float[]) {
			return (float[]) value;
		} else  {
			return new float[0];
		}
	}

	/** returns the stream number of the sony camera corresponding the dynamicVideoProfileID */
	public int getStreamNumber(final int dynamicVideoProfileID) throws TalraTorException {
		// Throws -21600 for profiles without a mapping, including every profile before
		// createVideoSourceClient has run.
		if ( dynToStream != null && !dynToStream.isEmpty() && dynToStream.get(""+dynamicVideoProfileID) != null ) {
			return dynToStream.get(""+dynamicVideoProfileID);
		} else {
			this.logger.error("Streamnumber not set for "+this);
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, "Streamnumber was not set properly");
		}
	}
	
	/**
	 * Retrieve a camera configuration parameter by name.
	 * 
	 * @param parameter
	 *            Name of the configuration parameter that is requested
	 * @param readNew
	 *            Indicates whether we should force a reading from camera by
	 *            issuing another webservice call or not
	 * @return the value of that parameter in the current configuration
	 */
	String readConfiguration(final String parameter, final boolean readNew) {
		return readConfiguration("/command/inquiry.cgi?inqjs=camera", parameter, readNew);
	}
	
	/**
	 * Retrieve a superimpose configuration parameter by name.
	 * 
	 * @param parameter Name of the configuration parameter that is requested
	 * @param readNew 	Indicates whether we should force a reading from camera by
	 *            	  issuing another webservice call or not
	 * @return the value of that parameter in the current configuration, or an empty string
	 */
	String readOSDConfiguration(final String parameter, final boolean readNew) {
		String value = readConfiguration("/command/inquiry.cgi?inq=superimpose", parameter, readNew);
		
		return (value != null ? value : "");
	}
	
	/**
	 * Retrieve a system configuration parameter by name.
	 * 
	 * @param parameter Name of the configuration parameter that is requested
	 * @param readNew 	Indicates whether we should force a reading from camera by
	 *            	  issuing another webservice call or not
	 * @return the value of that parameter in the current configuration, or an empty string
	 */
	String readSystemConfiguration(final String parameter, final boolean readNew) {
		String value = readConfiguration("/command/inquiry.cgi?inq=system", parameter, readNew);
		
		return (value != null ? value : "");
	}

	/** real method for reading a configuration */
	private String readConfiguration(final String url, final String parameter, final boolean readNew) {
		try {
			// One cache serves the camera, superimpose and system inquiries. Once it holds
			// anything, a name from another inquiry is only fetched with readNew set. New reads
			// add or overwrite entries but never remove them.
			if (readNew || this.cameraParameters.isEmpty()) {
				byte[] result = NetworkHelper.readGetRequest(this.networkParameter, url, Integer.MAX_VALUE, true);
				// Names and values are lowercased, and lines are split on CR, LF and '&', e.g. var
				// VideoStd="pal" becomes videostd -> pal. Entries holding more or fewer than one
				// '=' are dropped.
				String parameters = new String(result).toLowerCase();
				String[] parameterLines = parameters.split("[\r\n&]");

				for (String parameterLine : parameterLines) {
					parameterLine = parameterLine.replace("var ", "").replace("\"", "");
					String[] nameValuePair = parameterLine.split("=");

					if (nameValuePair.length == 2) {
						this.cameraParameters.put(nameValuePair[0].toLowerCase(),
								nameValuePair[1]);
					}
				}
			} 
			return this.cameraParameters.get(parameter.toLowerCase());
			
		} catch (TalraTorException ex) {
			this.logger.error("Exception while reading camera configuration for " 
								+ this + " : " + ex.getMessage());
		}
		
		// After a failed read, whatever is cached is returned, which may be null or stale.
		return this.cameraParameters.get(parameter.toLowerCase());
	}

	@Override
	protected SonyAudioOutServer createAudioOutServer() {
		// Local copy; the networkParameter field is left untouched. If reading fails, the server
		// is built with null.
		NetworkParameter networkParameter = null;
		try {
			networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
		} catch (ConfigurationException configurationException) {
			logger.error("Could not read Network parameter [" + configurationException.getMessage() + "] for " + this);
		}

		SonyAudioOutServer sonyAudioOutServer = null;
		// Only a failing constructor returns null. If init() throws, the created server is still
		// returned.
		try {
			sonyAudioOutServer = new SonyAudioOutServer(networkParameter);
			sonyAudioOutServer.init();
		} catch (Exception ex) {
			logger.warn("Sony Audio Out Server could not be initialized : " + ex.getMessage());
		}

		return sonyAudioOutServer;
	}

}
