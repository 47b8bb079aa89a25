package de.talrator.v5.re.cm.device.video.jvc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.cm.device.video.jvc.jpeg.JVCJPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.jvc.jpeg.JVCJPEGVideoSourceClient_C655;
import de.talrator.v5.re.cm.device.video.jvc.mpeg.JVCMPEGVideoSourceClient;
import de.talrator.v5.re.shared.CnfDeviceCaptureMode;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;
import de.talrator.v5.shared.EntityType;

/**
 * This class brings together all encoding / streaming specific data that is needed to create a live stream from the
 * device (in this case a JVC camera)
 * 
 * Within this class all information is prepared that is needed by the handler (@see JVCVideoSourceClient) to interact
 * with the device to generate a live stream
 */
public class JVCCameraSrv extends LiveCameraSrv
{
	/**
	 * Guards the streams map and the streamNumber counter. It is taken inside the synchronized
	 * createVideoSourceClient, including around setResolutions.
	 */
	private final Object SEMAPHORE = new Object ( );
	// needed to differentiate between the video streams produced by the JVC device
	private int streamNumber = 1;
	// holds key = dynamic VideoProfile ID --> value = stream number
	private final Map<Integer, Integer> streams = new HashMap<Integer, Integer> ( );

	// flag for existing motion detection video source
	private volatile boolean hasMotionDetectionStream = false;


	/**
	 * Create the JVCCameraControl to do PTZ commands with JVC cameras.
	 */
	@Override
	public CameraControl createCameraControl ( Long nEntityType )
	{
		return new JVCCameraControl ( );
	}


	/**
	 * Depending on the entity type create a dedicated VideoSourceClient (@see JVCVideoSourceClient)
	 */
	@Override
	public synchronized VideoSourceClient createVideoSourceClient ( Core core, VideoProfileHandler listener ) throws TalraTorException
	{
		int errorCode = 0;
		VideoSourceClient videoSourceClient = null;
		try
		{
			logger.info ( "StreamingMode for " + this + " is [" + getVideoSourceCnf ( ).getMediaCodec ( ) + "]" );

			final long entityType = super.getEntityType ( );

			// This entity type always gets the C655 JPEG client, whatever the configured codec,
			// and no stream number is recorded for it.
			if ( entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB )
			{
				videoSourceClient = new JVCJPEGVideoSourceClient_C655 ( );
			}
			else if ( entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx37U
						|| entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx57U )
			{
				videoSourceClient = new JVCVideoSourceClient ( );

				// assign the next free stream number to this profile
				synchronized ( SEMAPHORE )
				{

					// Each new profile ID takes the next counter value, starting at 1. An ID that
					// is already mapped keeps its number, so a repeated call uses up no number.
					if ( streams.get ( listener.getDynamicVideoProfileID ( ) ) == null )
					{
						streams.put ( listener.getDynamicVideoProfileID ( ), streamNumber );
						streamNumber ++;
					}
				}

			}
			else if ( entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U )
			{
				videoSourceClient = new JVCVideoSourceClient ( );

				// initialize all stream numbers as they have to be 1 or 2
				synchronized ( SEMAPHORE )
				{


					if ( streams.get ( listener.getDynamicVideoProfileID ( ) ) == null )
					{
						// With two profiles, both the basic and the first additional handler are
						// mapped in one pass. The later call for the other profile then finds its
						// ID present and skips this block. Only the first additional handler is
						// considered.
						if ( getAdditionalVideoProfileHandler ( ) == null || getAdditionalVideoProfileHandler ( ).length == 0 )  // only one profile existing
						{
							streams.put ( listener.getDynamicVideoProfileID ( ), 1 ); // the stream number for the first profile is always 1
						}
						else
						{
							VideoProfileHandler streamHandler1 = getBasicVideoProfileHandler ( );
							VideoProfileHandler streamHandler2 = getAdditionalVideoProfileHandler ( ) [0];

							// check if one of the streams has a width of 1280. If so, that one
							// shall be stream one to avoid switching the primary and secondary stream in the
							// viewer. If neither width is 1280, it doesnt
							// matter which resolution has streamnumber 1 and 2
							if ( streamHandler1.getVideoSourceParameter ( ).getImageSize ( ) [0] == 1280 )
							{
								/*highest resolution is stream number 1*/
								streams.put ( streamHandler1.getDynamicVideoProfileID ( ), 1 );

								/* lower resolution is stream number 2*/
								streams.put ( streamHandler2.getDynamicVideoProfileID ( ), 2 );
							}
							else if ( streamHandler2.getVideoSourceParameter ( ).getImageSize ( ) [0] == 1280 )
							{
								/*highest resolution is stream number 1*/
								streams.put ( streamHandler2.getDynamicVideoProfileID ( ), 1 );

								/* lower resolution is stream number 2*/
								streams.put ( streamHandler1.getDynamicVideoProfileID ( ), 2 );
							}
							else // neither width is 1280 --> doesnt matter which is stream 1 or 2
							{
								streams.put ( streamHandler1.getDynamicVideoProfileID ( ), 1 );
								streams.put ( streamHandler2.getDynamicVideoProfileID ( ), 2 );
							}

						}
					}
				}




			}
			else if ( entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U )
			{
				videoSourceClient = new JVCVideoSourceClient ( );

				// initialize all stream numbers as they have to be 1 or 2
				synchronized ( SEMAPHORE )
				{


					if ( streams.get ( listener.getDynamicVideoProfileID ( ) ) == null )
					{
						if ( getAdditionalVideoProfileHandler ( ) == null || getAdditionalVideoProfileHandler ( ).length == 0 )  // only one profile existing
						{
							streams.put ( listener.getDynamicVideoProfileID ( ), 1 ); // the stream number for the first profile is always 1
						}
						else
						{
							VideoProfileHandler streamHandler1 = getBasicVideoProfileHandler ( );
							VideoProfileHandler streamHandler2 = getAdditionalVideoProfileHandler ( ) [0];

							// check which resolution is bigger, this one will be stream number 1, the smaller one will be stream2
							if ( streamHandler1.getVideoSourceParameter ( ).getImageSize ( ) [0] >= streamHandler2.getVideoSourceParameter ( ).getImageSize ( ) [0] )
							{
								/*highest resolution is stream number 1*/
								streams.put ( streamHandler1.getDynamicVideoProfileID ( ), 1 );

								/* lower resolution is stream number 2*/
								streams.put ( streamHandler2.getDynamicVideoProfileID ( ), 2 );
							}
							else
							{
								/* lower resolution is stream number 2*/
								streams.put ( streamHandler1.getDynamicVideoProfileID ( ), 2 );

								/*highest resolution is stream number 1*/
								streams.put ( streamHandler2.getDynamicVideoProfileID ( ), 1 );
							}

						}
					}

					// Runs on every call for this type, even when the ID was already mapped. It
					// must run after the map is filled, because streams.size() decides whether two
					// framesizes are written.
					setResolutions ( ); // have to set the resolutions with a getRequest
				}




			}

			else
			{
				// Any codec other than MPEG4 gets the JPEG client.
				if ( getVideoSourceCnf ( ).getMediaCodec ( ) == Codec.MPEG4 )
				{
					videoSourceClient = new JVCMPEGVideoSourceClient ( );
				}
				else
				// JPEG
				{
					videoSourceClient = new JVCJPEGVideoSourceClient ( );
				}
			}

			// initialize VideoSourceClient
			if ( ( errorCode = videoSourceClient.init ( core, this, listener ) ) != 0 )
			{
				videoSourceClient.shutdown ( );
				videoSourceClient = null;
				logger.error ( "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(" );
				throw new TalraTorException ( errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]" );
			}
			return videoSourceClient;
		}
		catch ( TalraTorException talratorEx )
		{
			// This code is rethrown with a fixed message. Every other TalraTorException propagates
			// unchanged.
			if ( talratorEx.getErrorCode ( ) == -21657 )
			{
				throw new TalraTorException ( -21657, "Unauthorized access for " + this );
			}
			else
			{
				throw talratorEx;
			}
		}
		catch ( Throwable ex )
		{
			// Any other failure, including runtime exceptions and a ConfigurationException from
			// setResolutions, shuts down a created client and is reported as -20001.
			if ( videoSourceClient != null )
			{
				videoSourceClient.shutdown ( );
				videoSourceClient = null;
			}
			logger.error ( ex, ex );
			logger.error ( "Creating [VideoSourceClient] for " + this + " failed :-(" );
			throw new TalraTorException ( ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed" );
		}
	}


	@Override
	public ContentFrame getJpegSnapshot ( Integer [ ] nResolution ) throws TalraTorException
	{
		// Always throws; this camera server provides no snapshot.
		throw new TalraTorException ( ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-(" );
	}


	/**
	 * Reads the value of the given parameter from the passed string whose lines are separated by CRLF.
	 * 
	 * @param encoderOrCameraValues
	 * @param parameterName
	 * @return the value up to the next '&amp;', or an empty string if the parameter is not found
	 */
	public String readCameraValues ( String encoderOrCameraValues, String parameterName )
	{
		// The response is CRLF-separated "name=value&" lines. A response with fewer than two lines
		// yields "".
		if ( encoderOrCameraValues == null )
			return "";

		String retVal = "";
		String encoderParameters [ ] = encoderOrCameraValues.split ( "\r\n" );

		if ( encoderParameters.length > 1 )
		{
			for ( int i = 0; i < encoderParameters.length; i ++ )
			{
				String parameter = encoderParameters [i];
				// The value ends at the first '=' after the name and at the first '&'. A matched
				// value must contain '&'. Example: "encode(2).type=off&" gives "off".
				String parameterValue [ ] = parameter.split ( "=" );

				if ( parameterValue.length > 1 )
				{
					if ( parameterValue [0].equals ( parameterName ) )
					{
						retVal = parameterValue [1].substring ( 0, parameterValue [1].indexOf ( "&" ) );
						break;
					}
				}
			}
		}
		return retVal;
	}


	public int getStreamNumber ( int dynamicVideoProfileID )
	{
		// The ID must have been mapped by createVideoSourceClient. An unmapped ID gives null,
		// which cannot unbox to int.
		return streams.get ( dynamicVideoProfileID );
	}


	public String getResolutionString ( int w, int h )
	{

		final long entityType = super.getEntityType ( );

		if ( entityType == EntityType.ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U )
		{
			// For this type, width and height must both match. Other sizes fall through to "WxH",
			// e.g. "1280x720".
			if ( w == 1280 && h == 960 )
			{
				return "quadvga";
			}
			if ( w == 640 && h == 480 )
			{
				return "vga";
			}
			if ( w == 320 && h == 240 )
			{
				return "qvga";
			}
			else
			{
				return w + "x" + h;
			}
		}
		else
		{
			// Here only the width is checked, so 720x480 also gives "d1".
			if ( w == 720 )
			{
				return "d1";
			}
			if ( w == 704 )
			{
				return "4cif";
			}
			if ( w == 640 )
			{
				return "vga";
			}
			if ( w == 352 )
			{
				return "cif";
			}
			if ( w == 320 )
			{
				return "qvga";
			}
			else
			{
				return w + "x" + h;
			}
		}
	}


	/**
	 * Builds the "&name=value" string for streams 1 and 2. A profile without an assigned stream
	 * number contributes nothing.
	 */
	String getParametersT16 ( NetworkParameter networkParameter )
	{


		// check which stream has number 1 and which one has 2 (highest resolution has number 1)
		Integer firstStream = streams.get ( getBasicVideoProfileHandler ( ).getDynamicVideoProfileID ( ) );


		// build url that is passed to read and write data to the device
		StringBuilder url = new StringBuilder ( );


		if ( firstStream != null )
		{
			VideoProfileHandler videoProfileHandler = getBasicVideoProfileHandler ( );
			url.append ( getStreamParameters ( firstStream, videoProfileHandler, networkParameter ) );
		}


		if ( getAdditionalVideoProfileHandler ( ) != null && getAdditionalVideoProfileHandler ( ).length > 0 )
		{

			Integer secondStream = streams.get ( getAdditionalVideoProfileHandler ( ) [0].getDynamicVideoProfileID ( ) );

			if ( secondStream != null )
			{

				VideoProfileHandler videoProfileHandler = getAdditionalVideoProfileHandler ( ) [0];
				url.append ( getStreamParameters ( secondStream, videoProfileHandler, networkParameter ) );
			}
		}
		else
		// turn off the second stream if there is only one profile
		{
			// With a single profile, stream 2 is read and switched off only if it is not already
			// off. A failed read is logged and nothing is appended.
			String urlCheckStreamOff = "/api/param?encode(" + 2 + ").type";

			try
			{
				String getResponse = new String ( NetworkHelper.readGetRequest ( networkParameter, urlCheckStreamOff, Integer.MAX_VALUE, true ) );
				String status = readCameraValues ( getResponse, "encode(" + 2 + ").type" );  // check current status

				if ( ! status.equals ( "off" ) ) // second stream is not turned off, so turn the unneeded one off
				{
					url.append ( "&encode(" + 2 + ").type=" + "off" );
				}

			}
			catch ( TalraTorException ex )
			{

				logger.error ( "Exception while getting stream information for " + this + " : " + ex.getMessage ( ) );

			}

		}

		// only write if any camera values have to be set
		if ( ! url.toString ( ).isEmpty ( ) )
		{
			// The save command is added only when some value changed, so an empty result means
			// nothing to write.
			url.append ( "&encode.status=save" );
		}


		String urlString = url.toString ( );

		// 1280x720 together with vga resolution is replaced by 640x360
		if ( urlString.contains ( "1280x720" ) && urlString.contains ( "vga" ) )
		{
			urlString = urlString.replace ( "vga", "640x360" );
		}

		return urlString;
	}


	/** Initialize the parameters for the JVC camera T16
	 * 
	 * This does the following:
	 * 
	 * retrieves current values for encoding (@see getParametersT16)
	 * 
	 * compares camera values with configured values
	 * 
	 * creates and returns url string to set the current values on the camera hardware
	 * 
	 * 
	 * @return the parameter string to write, or an empty string if nothing changed
	 */
	private String getStreamParameters ( int streamNumber, VideoProfileHandler videoProfileHandler, NetworkParameter networkParameter )
	{

		StringBuilder sb = new StringBuilder ( );
		boolean settingsChanged = false;


		try
		{
			long fps = videoProfileHandler.getFramerate ( );


			CnfDeviceCaptureMode cnfDeviceCaptureMode = getDevice ( ).getDeviceCnf ( ).getCaptureMode ( );
			int w = videoProfileHandler.getVideoSourceParameter ( ).getImageSize ( ) [0];
			int h = videoProfileHandler.getVideoSourceParameter ( ).getImageSize ( ) [1];

			// with 720p capture mode and two profiles, a VGA profile next to a profile that is not 1280 wide
			// is switched to d1 (720x576)

			if ( cnfDeviceCaptureMode.getDisplayResolution ( ).equals ( "720p" ) )
			{

				// Entered only in 720p capture mode with two profiles. A 640-wide profile whose
				// partner is not 1280 wide is sent as 720x576 instead.
				if ( getAdditionalVideoProfileHandler ( ).length > 0 ) // there are 2 profiles
				{
					VideoProfileHandler useVPHandler = getBasicVideoProfileHandler ( );
					VideoProfileHandler additionalVPHandler = getAdditionalVideoProfileHandler ( ) [0];


					if ( useVPHandler.getVideoSourceParameter ( ).getImageSize ( ) [0] != 1280 && additionalVPHandler.getVideoSourceParameter ( ).getImageSize ( ) [0] == 640 )
					{
						if ( videoProfileHandler instanceof AdditionalVideoProfileHandler ) // additional is VGA
						{
							logger.warn ( "Cannot set VGA Resolution for " + videoProfileHandler.getVideoProfileName ( ) + " . Setting 4CIF instead" );
							w = 720; // d1 resolution
							h = 576;
						}
					}
					else
						if ( additionalVPHandler.getVideoSourceParameter ( ).getImageSize ( ) [0] != 1280 && useVPHandler.getVideoSourceParameter ( ).getImageSize ( ) [0] == 640 )
						{

							if ( videoProfileHandler instanceof BasicVideoProfileHandler ) // basic is VGA
							{
								logger.warn ( "Cannot set VGA Resolution for " + videoProfileHandler.getVideoProfileName ( ) + " . Setting 4CIF instead" );
								w = 720; // d1 resolution
								h = 576;
							}
						}
				}
			}


			int bandwidth = videoProfileHandler.getVideoSourceParameter ( ).getBandWidth ( );
			int iFrameDistMS = videoProfileHandler.getVideoSourceParameter ( ).getIFrameDistance ( );
			int quality = videoProfileHandler.getVideoSourceParameter ( ).getQuality ( );
			Codec videoCodec = videoProfileHandler.getVideoSourceParameter ( ).getMediaCodec ( );



			// calculate framerate from fps, it has to be between 4 and 25....
			int framerate = ( int ) ( fps / 1000 );
			// getFramerate is in thousandths of a frame per second. Example: 12500 gives 12, and
			// 30000 is clamped to 25. The range is 4 to 25.
			framerate = framerate < 4 ? 4 : framerate;
			framerate = framerate > 25 ? 25 : framerate;




			// convert framesize
			String resolutionStr = getResolutionString ( w, h );


			sb.append ( "&encode(" + streamNumber + ").framesize=" );
			sb.append ( resolutionStr );
			sb.append ( "&encode(" + streamNumber + ").framerate=" );
			sb.append ( framerate );


			if ( videoCodec == Codec.H264 )
			{

				// allowed bitrate values by the JVC
				final int [] BITRATE_MAP = new int [] {256000, 512000, 1000000, 2000000, 3000000, 4000000, 6000000, 8000000};

				// Snaps to the nearest table entry, with ties going to the lower one. Example:
				// 700000 gives 512000, and 1600000 gives 2000000.
				bandwidth = convertToCameraValues ( BITRATE_MAP, bandwidth );

				sb.append ( "&encode(" + streamNumber + ").type=" + "h264high" );
				sb.append ( "&encode(" + streamNumber + ").cbr_mode=" + "cbr" );
				sb.append ( "&encode(" + streamNumber + ").bitrate=" + bandwidth );


				// The frame count is framerate × milliseconds / 1000, capped at twice the
				// framerate and at 30. Example: 10 fps with 4000 ms gives 40, then 30, then 20.
				int iframeinterval = convertIFrameDistMStoFrameCount ( framerate * 1000, iFrameDistMS, 1, 30 );
				iframeinterval = iframeinterval > 2 * framerate ? 2 * framerate : iframeinterval;
				iframeinterval = iframeinterval > 30 ? 30 : iframeinterval;
				sb.append ( "&encode(" + streamNumber + ").iframeinterval=" + iframeinterval );

				// build read Request to get current values (separated by returnChar) containing current framerate etc
				StringBuilder request = new StringBuilder ( "/api/param?encode(" + streamNumber + ").framerate&encode(" + streamNumber + ").type&encode(" + streamNumber + ").framesize" );
				request.append ( "&encode(" + streamNumber + ").cbr_mode&encode(" + streamNumber + ").bitrate&encode(" + streamNumber + ").iframeinterval" );


				String getResponse = new String ( NetworkHelper.readGetRequest ( networkParameter, request.toString ( ), Integer.MAX_VALUE, true ) );
				String framerateCamera = readCameraValues ( getResponse, "encode(" + streamNumber + ").framerate" );
				String frameSizeCamera = readCameraValues ( getResponse, "encode(" + streamNumber + ").framesize" );
				String cbrMode = readCameraValues ( getResponse, "encode(" + streamNumber + ").cbr_mode" );
				String bitrateCam = readCameraValues ( getResponse, "encode(" + streamNumber + ").bitrate" );
				String streamingMode = readCameraValues ( getResponse, "encode(" + streamNumber + ").type" );
				String iframeintervalCamera = readCameraValues ( getResponse, "encode(" + streamNumber + ").iframeinterval" );


				// The new values built into sb are returned only if at least one current camera
				// value differs. Then all of them are written together.
				if ( ( ! framerateCamera.equals ( framerate + "" ) && ! ( framerateCamera + ".0" ).equals ( framerate + "" ) ) // current framerate on camera does not match configured one
							                                                                                                    || ( ! frameSizeCamera.equals ( resolutionStr ) )  // framesize changed
							                                                                                                    || ( ! streamingMode.contains ( "h264" ) ) // streamingmode changed
							                                                                                                    || ( ! cbrMode.equals ( "cbr" ) ) // cbrmode changed
							                                                                                                    || ( ! bitrateCam.equals ( bandwidth + "" ) ) // bitrate changed
							                                                                                                    || ( ! iframeintervalCamera.equals ( iframeinterval + "" ) ) )
				{
					settingsChanged = true;
				}

			}
			else
			// JPEG
			{

				// Widths not listed keep the range 0 to 300.
				int minquality = 0;
				int maxquality = 300;
				// lowest quality is dependent on the resolution
				// look at resolution to determine minimum and maximum value range
				if ( w == 1280 )
				{
					minquality = 36;
					maxquality = 300;
				}
				else if ( w == 720 )
				{
					minquality = 13;
					maxquality = 112;
				}
				else if ( w == 704 )
				{
					minquality = 13;
					maxquality = 110;
				}

				else if ( w == 640 )
				{
					minquality = 12;
					maxquality = 100;
				}
				else if ( w == 352 )
				{
					minquality = 3;
					maxquality = 27;
				}
				else if ( w == 320 )
				{
					minquality = 3;
					maxquality = 25;
				}

				// A higher internal value means lower camera quality. The inverted value is then
				// scaled into the width's range.
				quality = 100000 - quality; // internal handling of quality differs from the values on the JVC Camera --> transform this here

				// Example for width 640: factor is 100000 / 88 = 1136. An internal value of 60000
				// becomes 40000, and 12 + 40000 / 1136 gives 47.
				int factor = 100000 / ( ( maxquality ) - minquality ); // for mapping the internal range onto the camera range

				quality = minquality + quality / factor;

				quality = quality < minquality ? minquality : quality;  // avoid below min
				quality = quality > maxquality ? maxquality : quality;  // avoid above max


				sb.append ( "&encode(" + streamNumber + ").type=" + "jpeg" );
				// The camera expects the quality with a "k" suffix. The suffix is stripped again
				// when the current value is compared.
				sb.append ( "&encode(" + streamNumber + ").quality=" + quality + "k" );


				// build url / request parameter
				StringBuilder urlResolution = new StringBuilder ( "/api/param?encode(" + streamNumber + ").quality&encode(" + streamNumber + ").type&encode(" + streamNumber + ").quality&encode(" + streamNumber + ").framerate&encode(" + streamNumber + ").framesize" );
				String restResponse = new String ( NetworkHelper.readGetRequest ( networkParameter, urlResolution.toString ( ), Integer.MAX_VALUE, true ) );

				String frameSize = readCameraValues ( restResponse, "encode(" + streamNumber + ").framesize" );
				String frameRate = readCameraValues ( restResponse, "encode(" + streamNumber + ").framerate" );

				String currentQuality = readCameraValues ( restResponse, "encode(" + streamNumber + ").quality" );
				currentQuality = currentQuality.replace ( "k", "" );
				currentQuality = currentQuality.replace ( "q", "" ); // some devices prefix the value with a q

				String streamingMode = readCameraValues ( restResponse, "encode(" + streamNumber + ").type" );

				// check current encoder values
				if ( ! frameSize.equals ( resolutionStr )
							|| ! isSimilar ( Integer.parseInt ( currentQuality ), quality )
							|| ! streamingMode.contains ( "jpeg" )
							|| ! frameRate.equals ( framerate + "" ) )
				{
					settingsChanged = true;
				}


			}

		}
		catch ( TalraTorException ex )
		{
			// After a read failure settingsChanged is still false, so "" is returned and nothing
			// is written for this stream.
			logger.error ( "Configuration exception while getting stream parameters for " + this );
		}
		catch ( ConfigurationException ex )
		{
			logger.error ( "Configuration exception while getting stream parameters for " + this );
		}

		if ( settingsChanged )
		{
			return sb.toString ( );
		}
		else
		{
			return "";
		}
	}


	/**
	 * Maps the given value onto the nearest of the allowed camera values.
	 * 
	 * @param rates
	 *            allowed values in ascending order
	 * @param rateToConvert
	 *            value to convert
	 * @return the nearest allowed value
	 */
	protected final int convertToCameraValues ( int rates [ ], int rateToConvert )
	{

		// The rates must be ascending. Values at or above the last entry give the last, and values
		// below the first give the first. An empty array gives Integer.MIN_VALUE.
		int retVal = Integer.MIN_VALUE;
		int tmpVal = rateToConvert;

		for ( int i = 0; i < rates.length; ++ i )
		{
			if ( rates [i] <= tmpVal )
			{
				if ( i == rates.length - 1 )
				{
					tmpVal = rates [rates.length - 1];
					retVal = tmpVal;
				}
				continue;
			}
			if ( i == 0 )
			{
				retVal = rates [0];
			}
			else
			{
				int mean = ( rates [i] + rates [i - 1] ) / 2;
				if ( tmpVal > mean )
				{
					retVal = rates [i];
				}
				else
				{
					retVal = rates [i - 1];
				}
			}
			break;
		}
		return retVal;
	}


	/**
	 * Converts the i-frame distance from ms into frame count.
	 * 
	 * @param fpsMS
	 *            framerate in ms to convert
	 * @param iFrameDistMS
	 *            i-frame distance in ms to convert
	 * @param minRate
	 *            minimum rate
	 * @param maxRate
	 *            maximum rate
	 * @return i-frame distance in number of frames, f.e. 5
	 */
	protected final int convertIFrameDistMStoFrameCount ( long fpsMS, long iFrameDistMS, int minRate, int maxRate )
	{
		// The long product is narrowed to int before dividing. Example: 25000 × 2000 = 50,000,000,
		// which divided by 1,000,000 gives 50 before clamping.
		int iFrameDist = ( int ) ( fpsMS * iFrameDistMS ) / 1000000;
		iFrameDist = iFrameDist < minRate ? minRate : iFrameDist;
		iFrameDist = iFrameDist > maxRate ? maxRate : iFrameDist;
		return iFrameDist;
	}


	private boolean isSimilar ( int a, int b )
	{
		// Differences under 10 count as equal, so a near match on the device does not trigger a
		// rewrite.
		return ( java.lang.Math.abs ( a - b ) < 10 );
	}


	/**
	 * @return the hasMotionDetectionStream
	 */
	public boolean hasMotionDetectionStream ( )
	{
		return hasMotionDetectionStream;
	}


	/**
	 * @param isMotionDetectionStream
	 *            the hasMotionDetectionStream to set
	 */
	public void setHasMotionDetectionStream ( boolean isMotionDetectionStream )
	{
		hasMotionDetectionStream = isMotionDetectionStream;
	}




	private void setResolutions ( ) throws ConfigurationException, TalraTorException
	{
		// This default switches streams 2 and 3 off. It is used when at most one profile has a
		// stream number.
		String reqResolutionUrl = "/api/param?" + "encode(2).type=off&encode(3).type=off&camera.status=save";

		// dont want to set any resolutions when only one profile is existing

		if ( streams.size ( ) > 1 )
		{

			int width1 = getBasicVideoProfileHandler ( ).getVideoSourceParameter ( ).getImageSize ( ) [0];
			int height1 = getBasicVideoProfileHandler ( ).getVideoSourceParameter ( ).getImageSize ( ) [1];

			int width2 = getAdditionalVideoProfileHandler ( ) [0].getVideoSourceParameter ( ).getImageSize ( ) [0];
			int height2 = getAdditionalVideoProfileHandler ( ) [0].getVideoSourceParameter ( ).getImageSize ( ) [1];

			// The wider profile's framesize goes to encode(1), matching the assignment in
			// createVideoSourceClient. The response is not evaluated.
			if ( width1 >= width2 ) // first profile has higher resolution
			{
				reqResolutionUrl = "/api/param?" + "encode(1).framesize=" + getResolutionString ( width1, height1 ) +
					               "&encode(2).framesize=" + getResolutionString ( width2, height2 ) +
					               "&encode(1).status=save&encode(2).status=save";
			}
			else
			// second stream has higher resolution
			{
				reqResolutionUrl = "/api/param?" + "encode(1).framesize=" + getResolutionString ( width2, height2 ) +
					               "&encode(2).framesize=" + getResolutionString ( width1, height1 ) +
					               "&encode(1).status=save&encode(2).status=save";
			}
			reqResolutionUrl += "&encode(3).type=off&camera.status=save";

		}

		NetworkHelper.readGetRequest ( getDevice ( ).getDeviceCnf ( ).getNetworkParameter ( ), reqResolutionUrl, Integer.MAX_VALUE, true );
	}
}
