/*
 * Drives one video source of a network camera through HTTP CGI requests sent via the owning
 * AxisDevice's handler; init caches that device in axisDevice, and the request methods depend on
 * it. createVideoSourceClient picks an audio, JPEG, MPEG-4 or H.264/H.265 streaming client from
 * the entity type and codec. setChannelParameters, setViewAreas and getNearestResolution build
 * param.cgi and ptz.cgi query strings from the configuration. checkForSEIUserData pulls status
 * records out of a received packet and passes them to evaluateSEIUserData, which keeps video-loss
 * and tampering alarm state in instance fields across calls.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperH264;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videostatus.AnalogVideoStatus;
import de.talrator.v5.re.cm.device.shared.videostatus.AnalogVideoStatusReader;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisSEIUserDataReader;
import de.talrator.v5.re.cm.device.video.axis.videosource.AxisAudioSourceClient;
import de.talrator.v5.re.cm.device.video.axis.videosource.AxisH264VideoSourceClient;
import de.talrator.v5.re.cm.device.video.axis.videosource.AxisJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.axis.videosource.AxisMPEGVideoSourceClient;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class AxisCameraSrv
		extends LiveCameraSrv
{
	/**
	 * Start time of the current video-loss run; Long.MIN_VALUE means no loss is in progress. It is
	 * reset when a new video source client is created and when video is regained.
	 */
	private long	videoLossSince				= Long.MIN_VALUE;
	/**
	 * Set once the five-second video-loss alarm has fired for the current loss run, so it fires
	 * only once per run.
	 */
	private boolean	videoLossAlarmTriggered		= false;
	/**
	 * Latches a tampering alarm until a NOTAMPERING state is reported, so repeated TAMPERING
	 * reports do not raise it again.
	 */
	private boolean	tamperingAlarmTriggered		= false;
	private AxisDevice	axisDevice	= null;

	@Override
	public int init(Vector<PresetCnf> presetList) throws ConfigurationException
	{
		// The cast requires the device to be an AxisDevice. The HTTP-based methods below
		// dereference this field, so they depend on init having run first.
		axisDevice = (AxisDevice)getDevice();
		EdgeStorageParameter edgeStorageParameter = getVideoSourceCnf().getEdgeStorageParameter();
		if(edgeStorageParameter != null && edgeStorageParameter.isEnabled())
		{
			// Edge storage readiness is checked only when edge storage is configured and enabled,
			// before the superclass initialisation runs.
			axisDevice.checkEdgeStorageReady(getVideoSourceCnf().getServerEntryNo());
		}
		return super.init(presetList);
	}

	@Override
	public CameraControl createCameraControl(Long entityType)
	{
		return new AxisCameraControl();
	}

	public void setChannelParameters(boolean useTitle, String title, boolean useDateTime, int rotationAngle) throws ConfigurationException, TalraTorException, Exception
	{
		String	url		= "/axis-cgi/param.cgi?action=update";
		// Server entry numbers start at 1, but the camera's image parameter groups start at 0, so
		// entry 1 maps to Image.I0.
		int		channelNr = getVideoSourceCnf().getServerEntryNo() - 1;
		
		if(useTitle)
		{
			// The title is inserted into the query as given. Example for entry 1 with a title and
			// no date:
			// ...&Image.I0.Text.String=<title>&Image.I0.Text.TextEnabled=yes&Image.I0.Text.DateEnabled=no&Image.I0.Text.ClockEnabled=no.
			url += "&Image.I" + channelNr + ".Text.String="+title+"&Image.I" + channelNr + ".Text.TextEnabled=yes";
		}
		else
		{
			url += "&Image.I" + channelNr + ".Text.TextEnabled=no";
		}
		
		if(useDateTime)
		{
			url += "&Image.I" + channelNr + ".Text.DateEnabled=yes&Image.I" + channelNr + ".Text.ClockEnabled=yes";
		}
		else
		{
			url += "&Image.I" + channelNr + ".Text.DateEnabled=no&Image.I" + channelNr + ".Text.ClockEnabled=no";
		}
		
		// The rotation parameter is sent only when the device parameters report that this channel
		// supports source image rotation; otherwise rotationAngle is ignored.
		if(axisDevice.getAxisDeviceParameters().canSourceImageRotation(channelNr))
		{
			url += "&ImageSource.I" + channelNr + ".Rotation=" + rotationAngle;
		}
		
		// Every setting above goes out in one param.cgi update request.
		axisDevice.getHttpHandler().readGetRequest(url);
	}
	
	@Override
	protected AxisAudioOutServer createAudioOutServer()
	{
		NetworkParameter	networkParameter	= null;
		// A failure to read the network parameters is only logged, and the audio-out server is
		// then built with a null parameter.
		try
		{
			networkParameter = axisDevice.getAxisNetworkParameter();
		} catch(ConfigurationException configurationException)
		{
			logger.error("Could not read Network parameter [" + configurationException.getMessage() + "] for " + this);
		}
		
		AxisAudioOutServer axisAudioOutServer = new AxisAudioOutServer(networkParameter);
		axisAudioOutServer.init();
		return axisAudioOutServer;
	}
	
	@Override
	public VideoSourceClient createVideoSourceClient(Core core, VideoProfileHandler listener)
	throws TalraTorException
	{
		VideoSourceClient client = null;
		
		if(logger.isDebugEnabled())logger.info("Creating new [VideoSourceClient] with VideoProfileHandler [" + listener + "] for " + this);
		try
		{
			Codec	streamingMode		= listener.getVideoSourceParameter().getMediaCodec();
			int		errorCode;

			// audio source entity
			if(listener.getVideoSourceParameter().getEntity().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_AXIS_P8221)
			{
				client = new AxisAudioSourceClient();
				errorCode = client.init(core, this, listener);
			}
			else
			{
				// With no codec configured, the stream falls back to JPEG. Codecs other than
				// MPEG4, H264 and H265 also fall back to JPEG.
				if(null == streamingMode)
				{
					client = new AxisJPEGVideoSourceClient();
				}
				else
				{
					switch(streamingMode)
					{
						case MPEG4:
							client = new AxisMPEGVideoSourceClient();
							break;
						case H264:
						case H265:
							client = new AxisH264VideoSourceClient();
							break;
						default:
							client = new AxisJPEGVideoSourceClient();
					}
				}
				try
				{
					// On fisheye models the orientation is set before the client initialises. A
					// non-zero result or an exception is only logged and does not stop client
					// creation.
					if(AxisDevice.isFisheyeCamera(axisDevice.getDeviceType()))
					{
						int res = axisDevice.setCameraOrientation(listener);
						if(res != 0)
						{
							logger.error("Could not set camera orientation for " + this);
						}
					}
				}
				catch(Exception ex)
				{
					logger.error("Error while setting camera orientation for " + this, ex);
				}
				errorCode = client.init(core, this, listener);
			}
			// A new client restarts video-loss timing, so a loss run from a previous client cannot
			// trigger an alarm through this one.
			videoLossSince = Long.MIN_VALUE;
			
			// A non-zero init code shuts the client down here and is thrown with that same code.
			// The TalraTorException branch below rethrows it without further cleanup.
			if(errorCode != 0)
			{
				client.shutdown();
				client	= null;
				
				logger.error("Initializing [VideoSourceClient] failed with error [" + errorCode + "]  for " + this);
				throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] failed with error [" + errorCode + "]  for " + this);
			}
			
			return(client);
		} catch(TalraTorException ex)
		{
			throw ex;
		} catch(Throwable ex)
		{
			if(client != null)
			{
				client.shutdown();
				client	= null;
			}
			logger.error("Creating [VideoSourceClient] failed [" + ex.getMessage() + "] for " + this, ex);
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] failed [" + ex.getMessage() + "] for " + this);
		}
	}
	
	//------------------------- SNAPSHOT -------------------------
	@Override
	public ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException
	{
		try
		{
			StringBuilder	url		= new StringBuilder("/axis-cgi/jpg/image.cgi?camera=1");
			// The resolution is added only when exactly two positive values are given; otherwise
			// the camera's default size is used. Camera 1 is always requested.
			if(resolution != null && resolution.length == 2 		// has resolution data - not only null
					&& resolution[0] > 0 && resolution[1] > 0)		// data are larger than zero
			{
				url.append("&resolution=").append(resolution[0]).append("x").append(resolution[1]);
			}
			// Compression 50 and overview=1 are appended to every snapshot request.
			url.append("&compression=50&overview=1");

			byte[]			result;
			// A null body becomes a TalraTorException, logged here and once more by the catch below.
			if((result = axisDevice.getHttpHandler().readGetRequestAsByteArray(url.toString())) == null)
			{
				logger.error("Error while requesting snapshot for " + this);
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Unknown exception while requesting snapshot for " + this);
			}
			
			// The response body becomes the frame payload unchanged.
			return(new ContentFrame(0, result));
		} catch(TalraTorException ex)
		{
			logger.error("Exception ["+ex.getErrorCode() + "|" + ex.getMessage() + "] while requesting snapshot for " + this, ex);
			throw ex;
		} catch(Exception ex)
		{
			logger.error("Exception ["+ex.getMessage() + "] while requesting snapshot for " + this, ex);
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Exception ["+ex.getMessage() + "] while requesting snapshot for " + this);
		}
	}
	
	//------------------------- VIEWAREAS -------------------------
	public int setViewAreas(VideoProfileHandler listener) throws Exception
	{
		long	time	= System.currentTimeMillis();
		// Returns 0 without contacting the camera when there is no listener, when cropping is
		// disabled, or when virtual cameras are disabled in the device configuration.
		if(listener == null || !listener.getVideoSourceParameter().getCropping().isEnabled() || !getDevice().getDeviceCnf().getVirtualCameras().isEnabled())
		{
			logger.debug("No view areas used for " + this);
			return(0);
		}

		// The cropping rectangle is read as [x, y, width, height] in capture-mode pixels.
		int			croppingX				= listener.getVideoSourceParameter().getCropping().getRectangle()[0];
		int			croppingY				= listener.getVideoSourceParameter().getCropping().getRectangle()[1];
		int 		croppingWidth 			= listener.getVideoSourceParameter().getCropping().getRectangle()[2];
		int 		croppingHeight 			= listener.getVideoSourceParameter().getCropping().getRectangle()[3];
		int 		captureModeWidth;
		int 		captureModeHeight;
		// Generic devices take their full frame size from the first supported capture mode of the
		// device definition. Other types take it from the configured capture mode.
		if(getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_AXIS_GENERIC)
		{
			captureModeWidth  = getDevice().getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition().get(0).getResolution().getWidth();
			captureModeHeight = getDevice().getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition().get(0).getResolution().getHeight();
		}
		else
		{
			captureModeWidth  = getDevice().getDeviceCnf().getCaptureMode().getWidth();
			captureModeHeight = getDevice().getDeviceCnf().getCaptureMode().getHeight();
		}
		boolean		use16to9				= listener.getVideoSourceParameter().getCropping().isUsing16to9();
		boolean		use4to3					= listener.getVideoSourceParameter().getCropping().isUsing4to3();
		int			videoSourceNr			= listener.getVideoSourceParameter().getServerEntryNo();
		int			MAX_ZOO_MFACTOR			= 10000;
		int			MIN_SIZE				= 160;
		
		// These two terms map the crop width linearly onto zoom 0..10000: a crop as wide as the
		// capture mode gives 0, and a 160-pixel crop gives 10000. Example: width 1920, crop 960
		// gives 10000*(960-1920)/(160-1920), about 5454.
		float		zoomScale				= (float)MAX_ZOO_MFACTOR / (MIN_SIZE - captureModeWidth);
		float		zoomOffset				= MAX_ZOO_MFACTOR - (float)(MAX_ZOO_MFACTOR * MIN_SIZE) / (MIN_SIZE - captureModeWidth);
		int			zoomFactor				= (int)((zoomScale * croppingWidth + zoomOffset));

		//Angle    : [-180 ... 180]

		//position of the center
		captureModeWidth					/= 2;
		// From here on, the two capture-mode values hold the frame centre, not the full size. The
		// log below doubles them back.
		captureModeHeight					/= 2;

		//the sign of the angle depends on the position of the image center of the cropped image
		float 		directionMaxPan			= (croppingX + croppingWidth/2)	< captureModeWidth  ? -180 : 180;
		float 		directionMaxTilt		= (croppingY + croppingHeight/2)> captureModeHeight ? -180 : 180;

		//de facto here a transformation of coordinates system if performed (center is origin)
		float 		panFactor				= directionMaxPan  * Math.abs(captureModeWidth  - (croppingX + croppingWidth/2)) / captureModeWidth ;
		float		tiltFactor				= directionMaxTilt * Math.abs(captureModeHeight - (croppingY + croppingHeight/2)) / captureModeHeight;

		// Casting to int truncates toward zero, so -33.37 becomes -33.3 and 12.99 becomes 12.9.
		panFactor							= (float)((int)(panFactor*10) /((double)(10)));//truncated to one decimal
		tiltFactor							= (float)((int)(tiltFactor*10)/((double)(10)));//truncated to one decimal
		
		logger.info(Basic.generateIndentedMultiLineLog(new String[] {
			toString(),
			"cropping[X,Y,Width,Height]: " + croppingX + "," + croppingY + "," + croppingWidth + "," + croppingHeight,
			"captureMode[Width,Height]: " + (captureModeWidth * 2) + "," + (captureModeHeight * 2),
			"pan/tilt/zoomFactor: " + panFactor + "/" + tiltFactor + "/" + zoomFactor
		}));

		// The first request enables the image group for this source, sets its name with the source
		// number appended, and picks a 160x90 or 160x120 appearance. It also clears the PTZ lock
		// so the following ptz.cgi move is not blocked.
		StringBuilder	url					= new StringBuilder("/axis-cgi/param.cgi?action=update&Image.I");
		url.append(videoSourceNr - 1).append(".Enabled=yes&Image.I");
		url.append(videoSourceNr - 1).append(".Name=Northwind");
		url.append(videoSourceNr).append("&Image.I").append(videoSourceNr - 1);
		// 160x90 is chosen only when 16:9 is set and 4:3 is not. Every other combination gets
		// 160x120.
		if(use16to9 && !use4to3)
		{
			url.append(".Appearance.Resolution=160x90");
		}
		else
		{
			url.append(".Appearance.Resolution=160x120");
		}
		url.append("&PTZ.Various.V");
		url.append(videoSourceNr);
		url.append(".Locked=false");

		axisDevice.getHttpHandler().readGetRequest(url.toString());

		url = new StringBuilder("/axis-cgi/com/ptz.cgi?camera=").append(videoSourceNr).append("&zoom=").append(zoomFactor).append("&pan=").append(panFactor).append("&tilt=").append(tiltFactor);
		axisDevice.getHttpHandler().readGetRequest(url.toString());

		// The Home server preset is stored only when the core extension list contains this flag.
		if(getCore().getCoreExtension().contains("DEPRECATED_VIEWAREA_PRESETS"))
		{
			url = new StringBuilder("/axis-cgi/com/ptzconfig.cgi?camera=" + videoSourceNr + "&setserverpresetname=Home&home=yes");
			axisDevice.getHttpHandler().readGetRequest(url.toString());
		}

		// The PTZ lock is set again after positioning, so the view area is locked at the pan, tilt
		// and zoom just sent.
		url = new StringBuilder("/axis-cgi/param.cgi?action=update&PTZ.Various.V" + videoSourceNr + ".Locked=true");
		
		axisDevice.getHttpHandler().readGetRequest(url.toString());
		
		if(logger.isDebugEnabled())
		{
			logger.info("Time for seeting view areas: " + (System.currentTimeMillis() - time));
		}
		
		return(0);
	}
	
	/**
	 * Sorts the camera's entries from largest to smallest and returns the first that equals the
	 * request, has the same width and a smaller height, or has a smaller width. If none does, the
	 * last (smallest) entry is returned. If the response does not contain exactly one
	 * "Resolution=", the request itself is returned as WxH.
	 */
	public String getNearestResolution(int videoSourceNr, int width, int height) throws TalraTorException, ConfigurationException, Exception
	{
		logger.debug("Trying to get resolution nearest to " + width + "x" + height + " for " + this);
		
		// for example: Properties.Image.I0.Resolution=240x135,320x180,320x240,480x270,640x360,640x480,704x576,720x540,800x450,800x480,800x600,848x480,960x540,1024x576,1024x768,1280x720
		String	result	= axisDevice.getHttpHandler().readGetRequest("/axis-cgi/param.cgi?action=list&group=Properties.Image.I" + (videoSourceNr - 1) + ".Resolution");
		// The split gives exactly two parts only when the response contains one "Resolution=".
		// Anything else falls through to returning the requested size.
		String[] resols = result.split("Resolution=");
		if(resols.length == 2)
		{
			// first check for exact resolution available
			String[] splitedResolutions = resols[1].replace("\n", "").replace("\r", "").split(",");
			if(splitedResolutions.length > 0)
			{
				Integer[][] cameraResols = new Integer[splitedResolutions.length][2];
				for(int resCount = 0; resCount < splitedResolutions.length; ++resCount)
				{
					String[] resolution = splitedResolutions[resCount].split("x");
					if(resolution.length == 2)
					{
						cameraResols[resCount][0] = Integer.parseInt(resolution[0]);
						cameraResols[resCount][1] = Integer.parseInt(resolution[1]);
					}
				}
				// Entries are sorted by width descending, and by height descending for equal
				// widths. For example, 1280x720, 800x600, 800x480, 640x480.
				Arrays.sort(cameraResols, (a, b) -> a[0].equals(b[0]) ? b[1] - a[1] : b[0] - a[0]);
			
				for(Integer[] resolution:cameraResols)
				{
					// Integer elements compared with int unbox, so these are value comparisons.
					// Example with the sorted list above: a request for 1024x768 skips 1280x720
					// and returns 800x600, and 640x480 is returned as an exact match.
					if(resolution[0] == width && resolution[1] == height)
					{
						if(logger.isDebugEnabled())logger.debug("Found resolution " + width + "x" + height + " for " + this);
						return(width + "x" + height);
					}
					if(resolution[0] == width && resolution[1] < height)
					{
						if(logger.isDebugEnabled())logger.debug("Found resolution " + resolution[0] + "x" + resolution[1] + " for " + this);
						return(resolution[0] + "x" + resolution[1]);
					}
					if(resolution[0] < width)
					{
						if(logger.isDebugEnabled())logger.debug("Found resolution " + resolution[0] + "x" + resolution[1] + " for " + this);
						return(resolution[0] + "x" + resolution[1]);
					}
				}
				// This is reached when no entry is narrower than or equal to the request. The
				// smallest entry is then returned.
				return(cameraResols[cameraResols.length-1][0] + "x" + cameraResols[cameraResols.length-1][1]);
			}
		}
		if(logger.isDebugEnabled())logger.debug("No nearest Resolution found. Using " + width + "x" + height + " for " + this);
		return(width + "x" + height);
	}
	
	@Override
	protected GenericEventTriggerHandler createNewGenericEventTriggerHandler()
	{
		return(new AxisEventTriggerHandler(this));
	}

	public void checkForSEIUserData(VideoProfileHandler listener, byte[] data, boolean isH264Data)
	{
		// check for SEI header
		if((data[12] & 6) == 6)
		{
			byte pattern[] = new byte[16];
			for(int i=0;i<16;i++)pattern[i] = (byte)0xAA;
			// find the 16 byte 0xAA pattern
			int indexAfterAAs = Basic.indexOfByteArray(data, pattern, 12, data.length - 12);
			if(indexAfterAAs == -1)
			{
				return;
			}
			// demask uses no rtp header
			if(isH264Data)data = StreamingHelperH264.demaskH264Data(data, 12);

			//  ...        SEI data        0x00   0x80   ...
			//               len1    len2   content...
			int	i		= indexAfterAAs;
			int lengthOfUserData;
			
			try
			{
				// The data is read as a run of records, each a two-byte length followed by that
				// many bytes. The loop stops when fewer than two bytes remain for a length field.
				while(i < data.length - 1)
				{
					lengthOfUserData = Basic.byteArrayToInt4(new byte[] {data[i], data[i+1]});
					if(lengthOfUserData < 0)break;
					byte[] userData = new byte[lengthOfUserData];
					// A length that overruns the remaining bytes ends the scan, logging the length
					// and a hex dump at debug level.
					if(lengthOfUserData > data.length - (i + 2))
					{
						logger.debug("Given length ["+lengthOfUserData+"] is longer then rest of bytes.");
						logger.debug(Basic.byteArrayToHexString(data, 0, data.length));
						return;
					}
					System.arraycopy(data, (i + 2), userData, 0, lengthOfUserData);
					// check if "user identifier" is "10" and "message ID = 3" then the rest are status bytes
					if(userData[0] == 10 && userData[1] == 3)
					{
						String userDataAsString = new String(userData);
						userDataAsString = userDataAsString.substring(2);
						AnalogVideoStatusReader seiUserData = new AxisSEIUserDataReader(this, userDataAsString);
						evaluateSEIUserData(listener, seiUserData);
					}
					i = i + 2 + lengthOfUserData;
				}
			} catch(Exception ex)
			{
				logger.error("Unexpected SEI data (without RTP header): " + Basic.byteArrayToHexString(data, 12, data.length - 12) + " for " + this, ex);
			}
		}
	}
	
	public void evaluateSEIUserData(VideoProfileHandler listener, AnalogVideoStatusReader seiUserData) throws Exception
	{
		boolean isGenericTampering = false;
		boolean isGenericAxisDevice = AxisDevice.isGenericDriver(getEntityType());
		// For generic-driver devices, every status record is forwarded to the event trigger
		// handler. Tampering then counts as enabled when trigger "T0" or any trigger whose name
		// contains "tampering" is enabled.
		if(isGenericAxisDevice && getGenericEventHandler() != null && getGenericEventHandler() instanceof AxisEventTriggerHandler)
		{
			AxisEventTriggerHandler triggerHandler = (AxisEventTriggerHandler)getGenericEventHandler();
			triggerHandler.forwardTrigger((AxisSEIUserDataReader)seiUserData);
			if(triggerHandler.isTriggerEnabled("T0") || triggerHandler.isTriggerContainingEnabled("tampering"))
			{
				isGenericTampering = true;
			}
		}
		if(listener != null)
		{
			int videoSourceNr = listener.getVideoSourceParameter().getServerEntryNo();
			if(seiUserData.getVideoSignalState(videoSourceNr) == AnalogVideoStatus.VIDEOLOSS)
			{
				// Generic devices always evaluate video loss. Other devices evaluate it only when
				// video loss is enabled for the source.
				if(listener.getVideoSourceParameter().isEnableVideoloss() || isGenericAxisDevice)
				{
					// The first loss report only records the start time; the alarm fires on a
					// later report more than 5000 ms after it. Example: loss reports at 0 s, 3 s
					// and 6 s raise one alarm at 6 s.
					if(videoLossSince == Long.MIN_VALUE)
					{
						videoLossSince = System.currentTimeMillis();
						videoLossAlarmTriggered = false;
					}
					
					if(videoLossSince != Long.MIN_VALUE && System.currentTimeMillis() > videoLossSince + 5000L && !videoLossAlarmTriggered)
					{
						videoLossAlarmTriggered = true;
						logger.debug("Videoloss for longer than 5sec. Trigger alarm! for " + this);
						listener.sendStatusService(DMConstantsIntf.ERR_CM_VIDEO_LOSS);

						if(listener.hasHardwareMotionDetection())
						{
							evaluateVideoLoss();

							// The video loss event is rate-limited per client to one every 5000
							// ms, separately from the status service call above.
							if(System.currentTimeMillis() > listener.getVideoSourceClient().getLastVideoLossEventSent() + 5000L)
							{
								listener.getVideoSourceClient().setLastVideoLossEventSent(System.currentTimeMillis());
								getCore().sendVideoLossEvent(this);
							}
						}
					}
				}
			}
			else if(seiUserData.getVideoSignalState(videoSourceNr) == AnalogVideoStatus.VIDEOGAIN)
			{
				// Recovery is signalled only if a loss run was recorded. It sends status 0 and a
				// "false" video-loss OPC event, then clears the start time.
				if(videoLossSince != Long.MIN_VALUE)
				{
					listener.sendStatusService(0);
					videoLossSince = Long.MIN_VALUE;
					getCore().sendOPCEvent("false", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS, getEntityID());
				}
			}
			if(seiUserData.getTamperingState(videoSourceNr) == AnalogVideoStatus.TAMPERING)
			{
				if((listener.getVideoSourceParameter().isEnableTampering() || isGenericTampering) && !tamperingAlarmTriggered)
				{
					tamperingAlarmTriggered = true;
					logger.debug("Tampering detected for: " + this);
					
					if(listener.hasHardwareMotionDetection())
					{
						evaluateTampering();
						
						// Tampering events are rate-limited per client to one every 10000 ms.
						// Without hardware motion detection, only the latch flag is set.
						if(System.currentTimeMillis() > listener.getVideoSourceClient().getLastTamperingEventSent() + 10000L)
						{
							listener.getVideoSourceClient().setLastTamperingEventSent(System.currentTimeMillis());
							getCore().sendTamperingEvent(this);
						}
					}
				}
			}
			else if(seiUserData.getTamperingState(videoSourceNr) == AnalogVideoStatus.NOTAMPERING)
			{
				// Clearing the latch allows the next TAMPERING report to raise a new alarm.
				if(tamperingAlarmTriggered)
				{
					tamperingAlarmTriggered = false;
				}
			}
		}
	}
}
