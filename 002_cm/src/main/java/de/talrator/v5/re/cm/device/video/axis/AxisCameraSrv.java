/*
 * Adapts a network camera channel to the live camera service, driving the device through HTTP CGI
 * requests sent via the AxisDevice HTTP handler. init stores the AxisDevice that the other
 * device-facing methods use, so it has to run before them. Among these are
 * createVideoSourceClient, createAudioOutServer, setChannelParameters, setViewAreas,
 * getJpegSnapshot and getNearestResolution. createVideoSourceClient picks a stream client by
 * entity type and codec. checkForSeiUserData pulls status records out of H.264 SEI packets and
 * passes them to evaluateSeiUserData. That method keeps a video loss timer and two alarm latches
 * in fields that persist between packets.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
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
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.EdgeStorageParameter;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Objects;
import java.util.Vector;

public class AxisCameraSrv extends LiveCameraSrv {
	//**********************************************************************
	// Members
	//**********************************************************************
	private AxisDevice axisDevice;
	/**
	 * Start time in milliseconds of the current video loss, or Long.MIN_VALUE when no loss is
	 * pending. Set on the first VIDEOLOSS report, cleared on VIDEOGAIN and whenever a new video
	 * source client is created.
	 */
	private long videoLossSince;
	/**
	 * Makes the 5 second video loss alarm fire once per loss period. It is reset only when a new
	 * period starts, not on video gain.
	 */
	private boolean videoLossAlarmTriggered;
	/**
	 * Latch so a tampering report is acted on once until a NOTAMPERING report clears it.
	 */
	private boolean tamperingAlarmTriggered;
	
	//**********************************************************************
	// End of Members
	//**********************************************************************
	
	
	//**********************************************************************
	// Constructor
	//**********************************************************************
	public AxisCameraSrv( ) {
		super( );
		axisDevice = null;
		// Long.MIN_VALUE is the "no loss pending" sentinel tested in evaluateSeiUserData.
		videoLossSince = Long.MIN_VALUE;
		videoLossAlarmTriggered = false;
		tamperingAlarmTriggered = false;
	}
	//**********************************************************************
	// End of Constructor
	//**********************************************************************


	//**********************************************************************
	// Methods
	//**********************************************************************
	// Override methods
	@Override
	public int init( Vector<PresetCnf> presetList ) throws ConfigurationException {
		// Assumes the device is an AxisDevice; any other type throws ClassCastException. Methods
		// below read axisDevice, which stays null until this line has run.
		axisDevice = (AxisDevice)getDevice( );

		// The device is asked to check edge storage only when an edge storage parameter exists and
		// is enabled, and this happens before the superclass init.
		EdgeStorageParameter edgeStorageParameter = getVideoSourceCnf().getEdgeStorageParameter();
		if( edgeStorageParameter != null && edgeStorageParameter.isEnabled() ) {
			axisDevice.checkEdgeStorageReady( getVideoSourceCnf().getServerEntryNo() );
		}

		return super.init( presetList );
	}

	@Override
	public CameraControl createCameraControl(Long entityType) {
		// The entity type is ignored; every call returns a new AxisCameraControl.
		return new AxisCameraControl();
	}
	
	/**
	 * Sends one param.cgi update for this channel. The entry number is one-based and the Image
	 * index zero-based, so entry 2 gives Image.I1. Example: text on with "Gate", date off,
	 * rotation 180 on a rotatable channel adds Text.String=Gate, TextEnabled=yes, DateEnabled=no,
	 * ClockEnabled=no and ImageSource.I1.Rotation=180.
	 */
	public void setChannelParameters( boolean textEnabled,
									  String text,
									  boolean dateTimeEnabled,
									  int rotation ) throws ConfigurationException, TalraTorException, Exception {
		String url = "/axis-cgi/param.cgi?action=update";
		int channelNr = getVideoSourceCnf().getServerEntryNo() - 1;

		if( textEnabled )
			url += "&Image.I" + channelNr + ".Text.String=" + text + 
				   "&Image.I" + channelNr + ".Text.TextEnabled=yes";
		else
			url += "&Image.I" + channelNr + ".Text.TextEnabled=no";

		if( dateTimeEnabled )
			url += "&Image.I" + channelNr + ".Text.DateEnabled=yes" +
				   "&Image.I" + channelNr + ".Text.ClockEnabled=yes";
		else
			url += "&Image.I" + channelNr + ".Text.DateEnabled=no" +
				   "&Image.I" + channelNr + ".Text.ClockEnabled=no";

		// The rotation argument is used only when the device parameters report rotation support
		// for this channel; otherwise it is silently dropped.
		if( axisDevice.getAxisDeviceParameters().canSourceImageRotation( channelNr ) )
			url += "&ImageSource.I" + channelNr + ".Rotation=" + rotation;

		// The response text is not inspected.
		axisDevice.getHttpHandler().readGetRequest( url );
	}

	@Override
	protected AxisAudioOutServer createAudioOutServer( ) {
		// If reading the network parameter fails, the error is logged and the audio server is
		// still built and initialized with a null parameter.
		NetworkParameter networkPar = null;
		try {
			networkPar = axisDevice.getAxisNetworkParameter( );
		} catch( ConfigurationException ex ) {
			logger.error( "Could not read Network parameter [" + ex.getMessage( ) + "] for " + this );
		}
		AxisAudioOutServer audioOutServer = new AxisAudioOutServer( networkPar );
		audioOutServer.init( );
		return audioOutServer;
	}

	@Override
	public VideoSourceClient createVideoSourceClient( Core recexCore, VideoProfileHandler profileHandler ) throws TalraTorException {
		VideoSourceClient videoSource = null;
		if( logger.isDebugEnabled() )
			logger.info( "Creating new [VideoSourceClient] with VideoProfileHandler [" + profileHandler + "] for " + this );

		try { 
			int result;
			// The codec is read before branching but is used only for non-audio sources.
			Codec codec = profileHandler.getVideoSourceParameter( ).getMediaCodec( );
			
			// Entity type 210069 is an audio-only source
			if( profileHandler.getVideoSourceParameter( ).getEntity( ).getEntityType( ).longValue( ) == 210069L || 
				((AxisDevice)device).isAudioOnlyDevice() ) {
				// Chosen either for the audio entity type or when the device as a whole reports
				// itself audio-only, whatever the codec.
				videoSource = new AxisAudioSourceClient( );
				result = videoSource.init( recexCore, this, profileHandler );
			} else {
				// Try to evaluate VideoSource to use
				if( null == codec ) {
					// A null codec gives the JPEG client. MPEG4 gives the MPEG client, H264 and
					// H265 share the H.264 client, and any other codec falls back to JPEG.
					videoSource = new AxisJPEGVideoSourceClient( );
				} else {
					switch( codec ) {
						case MPEG4:	videoSource = new AxisMPEGVideoSourceClient( );		break;
						case H264:
                        case H265:
							videoSource = new AxisH264VideoSourceClient( );		break;
						default:	videoSource = new AxisJPEGVideoSourceClient( );
					}
				}
				
				try {
					// Orientation is set before the client is initialized. A nonzero return or an
					// exception is only logged, so client creation continues.
					if( AxisDevice.isFisheyeCamera( axisDevice.getDeviceType( ) ) ) {
						int retSurroundSetting = axisDevice.setCameraOrientation( profileHandler );
						if( 0 != retSurroundSetting ) {
							logger.error( "Could not set camera orientation for " + this );
						}
					}
				} catch( Exception ex ) {
					logger.error( "Error while setting camera orientation for " + this, ex);
				}

				// Try to initialize VideoSourceClient
				result = videoSource.init( recexCore, this, profileHandler );
			}

			// Reset before the result check, so a loss period started under an earlier client
			// never carries over to the new one.
			videoLossSince = Long.MIN_VALUE;
			// A nonzero init result shuts the client down and becomes the exception's error code.
			if( 0 != result ) { 
				videoSource.shutdown( );
				videoSource = null;
				throw new TalraTorException( result, "Initializing [VideoSourceClient] failed with error [" + result + "]  for " + this );
			}
		} catch( TalraTorException ex ) {
			// Rethrown unchanged so the init result code is kept instead of being wrapped as
			// -20001 below.
			throw ex;
		} catch( Throwable ex ) {
			// Catches every other Throwable, including Errors. A partly created client is shut
			// down before the failure is reported as -20001.
			if( null != videoSource ) {
				videoSource.shutdown( );
				videoSource = null;
			}
			logger.error( "Creating [VideoSourceClient] failed [" + ex.getMessage( ) + "] for " + this, ex );
			throw new TalraTorException( -20001, "Creating [VideoSourceClient] failed [" + ex.getMessage( ) + "] for " + this );
		}

		return videoSource;
	}

	@Override
	public ContentFrame getJpegSnapshot( Integer[] resolution ) throws TalraTorException {
		byte[] buffer;
		try {
			// The request always uses camera=1, whatever this source's entry number is.
			StringBuilder request = new StringBuilder( "/axis-cgi/jpg/image.cgi?camera=1" );	// TODO Gibt es Kameras, bei denen die Kamera-Nummer rausgefunden werden muss???

			// A resolution is appended only for exactly two positive values, so {640,480} adds
			// "&resolution=640x480". Null, a wrong length or non-positive values leave the camera
			// default. A null element throws, which ends in the generic -20001 branch.
			if( resolution!=null && resolution.length == 2 ) {
				// Add requested resolution
				if( resolution[0].intValue() > 0 &&resolution[1].intValue() > 0 ) {
					request.append("&resolution=").append(resolution[0]).append("x").append(resolution[1]);
				}
			}
			// Compression and overview values are fixed for every snapshot.
			request.append("&compression=50&overview=1");
			// A null body becomes a TalraTorException, which the first catch logs and rethrows
			// unchanged.
			if( ( buffer = axisDevice.getHttpHandler().readGetRequestAsByteArray(request.toString()) ) == null ) {
				logger.error("Error while requesting snapshot for " + this);
				throw new TalraTorException(-20001, "Unknown exception while requesting snapshot for " + this);
			}
		} catch( TalraTorException ex ) {
			logger.error("Exception [" + ex.getErrorCode() + "|" + ex.getMessage() + "] while requesting snapshot for " + this, ex);
			throw ex;
		} catch( Exception ex ) {
			logger.error("Exception [" + ex.getMessage() + "] while requesting snapshot for " + this, ex);
			throw new TalraTorException(-20001, "Exception [" + ex.getMessage() + "] while requesting snapshot for " + this);
		}
		// The byte array from the device is wrapped as returned, with no decoding.
		return new ContentFrame(0, buffer);
	}

	/**
	 * Always returns 0.
	 */
	public int setViewAreas( VideoProfileHandler profileHandler ) throws Exception{
		// Check if cropping is enabled and using virtual cameras!
		long timeInMillis = System.currentTimeMillis();
		// Acts only when a profile is given, cropping is enabled and the device uses virtual
		// cameras; otherwise it just logs at debug level. The cropping rectangle is read as X, Y,
		// width, height in capture pixels.
		if( profileHandler != null && profileHandler.getVideoSourceParameter().getCropping().isEnabled() && getDevice().getDeviceCnf().isVirtualCameraUsed() ) {
			// Get cropping and capturing parameter
			int cropping_X = profileHandler.getVideoSourceParameter().getCropping().getRectangle()[ 0 ];
			int cropping_Y = profileHandler.getVideoSourceParameter().getCropping().getRectangle()[ 1 ];
			int cropping_Width = profileHandler.getVideoSourceParameter().getCropping().getRectangle()[ 2 ];
			int cropping_Height = profileHandler.getVideoSourceParameter().getCropping().getRectangle()[ 3 ];

			int capture_Width;
			int capture_Height;
			// For device type 202334 the capture size comes from the first supported capture mode
			// of the device definition; for all others it comes from the configured capture mode.
			if( getDevice().getDeviceType().longValue() == 202334L ) {
				capture_Width =  getDevice().getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition().get(0).getResolution().getWidth();
				capture_Height = getDevice().getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition().get(0).getResolution().getHeight();
			} else {
				capture_Width = getDevice().getDeviceCnf().getCaptureMode().getWidth();
				capture_Height = getDevice().getDeviceCnf().getCaptureMode().getHeight();
			}

			boolean use16To9 = profileHandler.getVideoSourceParameter().getCropping().isUsing16to9();
			boolean use4To3 = profileHandler.getVideoSourceParameter().getCropping().isUsing4to3();
			
			int url_ChannelNr = profileHandler.getVideoSourceParameter().getServerEntryNo();
			int MAX_ZOOM_FACTOR=10000;
			
			// What is the smallest part of the picture that can be taken into account?
			int MIN_SIZE=160;
			
			// The zoom is linear in crop width, zoom = 10000 * (cropWidth - captureWidth) / (160 -
			// captureWidth). A full-width crop gives 0 and a 160-pixel crop gives 10000. Example:
			// capture width 1920 and crop width 960 give lin ≈ -5.68 and cons ≈ 10909.09, so zoom
			// = 5454.
			float lin= (float)MAX_ZOOM_FACTOR/(MIN_SIZE-capture_Width);
			float cons= MAX_ZOOM_FACTOR-(float)MAX_ZOOM_FACTOR*MIN_SIZE/(MIN_SIZE-capture_Width);
			// Calculate real zoom scale (with linear function)
			int zoom_Scale=(int)(lin * cropping_Width + cons);
			
			float directionToPan;
			float directionToTilt;
			// The direction depends on which side of the capture mode center the cropping center lies
			capture_Width = capture_Width / 2;
			capture_Height = capture_Height / 2;

			// The pan is negative when the crop centre lies left of the image centre. The tilt is
			// negative when the crop centre lies below it, meaning a larger Y, since Y grows
			// downward.
			if (cropping_X + (cropping_Width / 2) < (capture_Width)) directionToPan = -180; else directionToPan = 180;
			if (cropping_Y + (cropping_Height / 2) > (capture_Height)) directionToTilt = -180; else directionToTilt = 180;
		
			// Each offset from the centre is scaled so the image edge maps to ±180. Example:
			// 1920x1080 capture with crop X=1200, Y=0, width 480, height 270 has its centre at
			// (1440,135). That gives pan = 480*180/960 = 90.0 and tilt = 405*180/540 = 135.0. The
			// truncation below cuts toward zero, so -12.37 becomes -12.3.
			float pan_scale=Math.abs(capture_Width - (cropping_X + cropping_Width/2)) * directionToPan / capture_Width;
			float tilt_scale= Math.abs(capture_Height - (cropping_Y + cropping_Height/2)) * directionToTilt / capture_Height;

			// Truncate pan/tilt to one decimal place
			pan_scale = (float)((int)(pan_scale * 10)/10.);
			tilt_scale = (float)((int)(tilt_scale * 10)/10.);
		
			StringBuilder request;
			logger.info(Basic.generateIndentedMultiLineLog(new String[] {
				toString( ),
				"cropping[X,Y,Width,Height]: " + cropping_X + "," + cropping_Y + "," + cropping_Width + "," + cropping_Height,
				"captureMode[Width,Height]: " + capture_Width*2 + "," + capture_Height*2,
				"pan/tilt/zoomFactor: " + pan_scale + "/" + tilt_scale + "/" + zoom_Scale,
			}));

			// Image.I uses the zero-based channel, while PTZ.Various.V and ptz.cgi camera= use the
			// one-based entry number. The name becomes "TalraTor" followed by the entry number, for
			// example "TalraTor2".
			request = new StringBuilder("/axis-cgi/param.cgi?action=update&Image.I");
			// The first update enables and names the image entry, sets a small resolution and
			// unlocks PTZ for the entry. The PTZ move and the optional home preset are then sent
			// before the entry is locked again.
			request.append(url_ChannelNr - 1).append(".Enabled=yes&Image.I");
			request.append(url_ChannelNr - 1).append(".Name=TalraTor");
			request.append(url_ChannelNr).append("&Image.I").append(url_ChannelNr - 1);
			// 160x90 is used only when 16:9 is set and 4:3 is not; every other combination gives
			// 160x120.
			if( use16To9 && !use4To3 )
				request.append(".Appearance.Resolution=160x90");
			else
				request.append(".Appearance.Resolution=160x120");
			
			request.append("&PTZ.Various.V");
			request.append(url_ChannelNr);
			request.append(".Locked=false");
			axisDevice.getHttpHandler().readGetRequest( request.toString( ) );
		
			request = new StringBuilder("/axis-cgi/com/ptz.cgi?camera=").append(url_ChannelNr).append("&zoom=");
			request.append(zoom_Scale).append("&pan=").append(pan_scale).append("&tilt=").append(tilt_scale);
			axisDevice.getHttpHandler().readGetRequest(request.toString());

			// The home preset is stored only when the core extension contains this flag string.
			if ( getCore().getCoreExtension().contains( "DEPRECATED_VIEWAREA_PRESETS" ) ) {
				// Additionally store a home preset
				request = new StringBuilder("/axis-cgi/com/ptzconfig.cgi?camera="+url_ChannelNr+"&setserverpresetname=Home"+"&home=yes");
				axisDevice.getHttpHandler().readGetRequest(request.toString());
			}
		
			// Relocking is always the last request, after the move.
			request = new StringBuilder("/axis-cgi/param.cgi?action=update&PTZ.Various.V"+url_ChannelNr+".Locked=true");
			axisDevice.getHttpHandler().readGetRequest(request.toString());
				
			if( logger.isDebugEnabled() )
				logger.info("Time for seeting view areas: "+(System.currentTimeMillis()-timeInMillis));
			return 0;
		}
		else{
			logger.debug("No view areas used for " + this);
		}
		return 0;
	}

	/**
	 * channelNr is one-based and is turned into the zero-based Image index for the query.
	 */
	public String getNearestResolution(int channelNr, int width, int height) throws TalraTorException, ConfigurationException, Exception {
		String response;

		logger.debug("Trying to get resolution nearest to " + width + "x" + height + " for " + this);

		String axisResolutionQueryCmd = "/axis-cgi/param.cgi?action=list&group=Properties.Image.I"+(channelNr-1)+".Resolution";
		response = axisDevice.getHttpHandler().readGetRequest(axisResolutionQueryCmd);

		// Axis: " Resolution=640x480,320x240,160x120\n\r"
		String[] tempArray = response.split("Resolution=");

		// The list is parsed only when the response splits into exactly two parts around
		// "Resolution="; otherwise the requested size is echoed back.
		if( tempArray.length == 2 ) {
			// CR and LF are stripped before the comma split. A non-numeric part makes parseInt
			// throw NumberFormatException to the caller.
			String[] resolutionsStringArray = tempArray[1].replace("\n", "").replace("\r","").split(",");

			if( resolutionsStringArray.length > 0 ) {
				Integer[][]	resolutions = new Integer[resolutionsStringArray.length][2];
				for( int i = 0; i < resolutionsStringArray.length; i++ ) {
					String[]	singleResolution = resolutionsStringArray[i].split( "x" );
					if( singleResolution.length == 2 ) {
						resolutions[i][0] = Integer.parseInt(singleResolution[0]);
						resolutions[i][1] = Integer.parseInt(singleResolution[1]);
					}
				}
				// Sorted from largest to smallest, whatever order the camera lists them in. It picks the
				// first exact match, else the first entry with the same width and a lower height,
				// else the first with a smaller width. For example, with 640x480,320x240,160x120
				// and a request of 400x300, it returns 320x240. Integer == int unboxes, so values
				// are compared.
				Arrays.sort( resolutions, (a, b) -> a[0].equals(b[0]) ? b[1] - a[1] : b[0] - a[0] );
				for( Integer[] possibleResolution : resolutions ) {
					if( possibleResolution[0] == width && possibleResolution[1] == height ) {
						if( logger.isDebugEnabled() )
							logger.debug("Found resolution " + width + "x" + height + " for " + this);
						return width+"x"+height;
					}

					if( possibleResolution[0] == width && possibleResolution[1] < height ) {
						if( logger.isDebugEnabled() )
							logger.debug("Found resolution " + possibleResolution[0] + "x" + possibleResolution[1] + " for " + this);
						return possibleResolution[0]+"x"+possibleResolution[1];
					}

					if( possibleResolution[0] < width ) {
						if( logger.isDebugEnabled() )
							logger.debug("Found resolution " + possibleResolution[0] + "x" + possibleResolution[1] + " for " + this);
						return possibleResolution[0]+"x"+possibleResolution[1];
					}
				}

				// Reached when every width is at or above the requested one with no match, and
				// gives the smallest entry. Example: 100x100 against 640x480,320x240,160x120
				// returns 160x120.
				return resolutions[resolutions.length-1][0]+"x"+resolutions[resolutions.length-1][1];
			}
		}
		// The requested size comes back as its own fallback.
		if( logger.isDebugEnabled() )
			logger.debug("No nearest Resolution found. Using " + width + "x" + height + " for " + this);
		return width+"x"+height;
	}

	//**********************************************************************
	// Override methods
	@Override
	protected GenericEventTriggerHandler createNewGenericEventTriggerHandler() {
		// Each call creates a new handler bound to this service.
		return new AxisEventTriggerHandler( this );
	}

	/**
	 * Bytes 0 to 11 are skipped as the RTP header, and the low five bits of byte 12 give the NAL
	 * unit type, where 6 means SEI. Within SEI, parsing starts where a run of sixteen 0xAA bytes
	 * is found.
	 */
	public void checkForSeiUserData(VideoProfileHandler videoProfileHandler, byte[] videoData, boolean demaskingRequired) {
		// NALU type
		if( (videoData[12] & 0x1F) == 0x06) {
			// The search pattern is 16 bytes, each 0xAA.
			byte[] uuid = new byte[16];

			for( int i=0; i<16; i++ ) {
				uuid[i] = (byte)0xAA;
			}

			int index = Basic.indexOfByteArray( videoData, uuid, 12, videoData.length-12 );

			if( index != -1 ) {
				String userDataAsString;

				// Demasking is done only after the marker index has been found, and only when the
				// caller asks for it.
				if( demaskingRequired ) {
					videoData = StreamingHelperH264.demaskH264Data(videoData, 12);
				}

				try {
					byte[] length = new byte[2];
					int lengthOfUserData;

					// Walks records made of a two-byte length followed by that many payload bytes,
					// stepping by 2 plus the length. The loop condition keeps i+1 inside the
					// array.
					for(int i=index; i < videoData.length-1; i+=length.length+lengthOfUserData) {
						length[0] = videoData[i];
						length[1] = videoData[i+1];

						lengthOfUserData = Basic.byteArrayToInt4(length);

						// A negative length ends the walk.
						if(lengthOfUserData < 0) {
							break;
						}

						// Copy payload (first two bytes are length)
						byte[] userData = new byte[lengthOfUserData];

						// A length that runs past the end of the data logs a hex dump and ends the
						// walk. A length of 0 or 1 makes the signature check below throw, which
						// the catch logs.
						if(lengthOfUserData > videoData.length - (i + length.length)) {
							logger.debug("Given length [" + lengthOfUserData + "] is longer then rest of bytes.");
							logger.debug(Basic.byteArrayToHexString(videoData, 0, videoData.length));
							break;
						}

						System.arraycopy(videoData, i+length.length, userData, 0, userData.length);

						// Convert payload to ASCII if Driver signature is identical (not clock/date SEI counter).
						if( userData[0] == 10 && userData[1] == 3 ) {
							// The payload is decoded with the platform default charset, and its
							// first two signature bytes are dropped before the text goes to the
							// reader. Records with another signature are skipped.
							userDataAsString = new String( userData );
							userDataAsString = userDataAsString.substring( 2 );

							AxisSEIUserDataReader analogVideoStatusReader = new AxisSEIUserDataReader( this, userDataAsString );
							evaluateSeiUserData( videoProfileHandler, analogVideoStatusReader );
						}
					}
				} catch( Exception ex ) {
					// Any exception ends the remaining records, including those from
					// evaluateSeiUserData. The dump starts at offset 12.
					logger.error( "Unexpected SEI data (without RTP header): " + Basic.byteArrayToHexString(videoData, 12, videoData.length - 12) + " for " + this, ex );
				}
			}
			// End of SEI
		}
	}

	/**
	 * Called once per SEI status record, and uses the fields videoLossSince,
	 * videoLossAlarmTriggered and tamperingAlarmTriggered to keep state between calls.
	 */
	public void evaluateSeiUserData( VideoProfileHandler videoProfileHandler,
									 AnalogVideoStatusReader analogVideoStatus ) throws Exception {
		// Check if triggers enabled (Only GenericDrivers!)
		boolean triggerT0Enabled = false;

		// Generic-driver devices forward every record to the event handler, whether or not a video
		// profile is given. Video loss is then handled even when it is not enabled on the source.
		boolean isGenericDevice = AxisDevice.isGenericDriver(this.getEntityType());
		if (isGenericDevice == true && getGenericEventHandler() != null) {
			if( getGenericEventHandler() instanceof AxisEventTriggerHandler ) {
				AxisEventTriggerHandler eventHandler = (AxisEventTriggerHandler)getGenericEventHandler( );

				eventHandler.forwardTrigger((AxisSEIUserDataReader) analogVideoStatus );

				// Tampering handling is also switched on by an enabled T0 trigger or by any
				// enabled trigger whose name contains "tampering".
				if( eventHandler.isTriggerEnabled( "T0" ) || eventHandler.isTriggerContainingEnabled( "tampering" ) ) {
					triggerT0Enabled = true;
				}
			}
		}

		// Without a profile handler, no loss or tampering state changes.
		if( videoProfileHandler != null ) {
			int videoSourceNr = videoProfileHandler.getVideoSourceParameter().getServerEntryNo( );

			// Handle VideoLoss
			if( analogVideoStatus.getVideoSignalState( videoSourceNr ) == AnalogVideoStatus.VIDEOLOSS ) {

				// The first loss report starts the timer. The alarm fires on the first report that
				// arrives more than 5000 ms later, because the check runs only when a record
				// arrives. Example: reports at 0, 3000 and 6000 ms raise the alarm at 6000.
				if( videoProfileHandler.getVideoSourceParameter().isEnableVideoloss() || isGenericDevice ) {
					if( videoLossSince == Long.MIN_VALUE ) {
						videoLossSince = System.currentTimeMillis();
						videoLossAlarmTriggered = false;
					}

					if( videoLossSince != Long.MIN_VALUE && System.currentTimeMillis() > videoLossSince + 5000 && !videoLossAlarmTriggered ) {
						videoLossAlarmTriggered = true;

						logger.warn( "Videoloss for longer than 5sec. Trigger alarm! for " + this );

						// The status -21663 is sent once per loss period. With hardware motion
						// detection, the video loss event is also limited to one per 5000 ms per
						// video source client.
						videoProfileHandler.sendStatusService( -21663 );

						if( videoProfileHandler.hasHardwareMotionDetection() ) {
							evaluateVideoLoss();

							long now = System.currentTimeMillis();

							// Limit how often video loss events are sent
							if( now > videoProfileHandler.getVideoSourceClient().getLastVideoLossEventSent() + 5000 ) {
								videoProfileHandler.getVideoSourceClient().setLastVideoLossEventSent( now );

								getCore().sendVideoLossEvent( this );
							}
						}
					}
				}
			} else if( analogVideoStatus.getVideoSignalState( videoSourceNr ) == AnalogVideoStatus.VIDEOGAIN ) {
				// A videogain resets a pending video loss
				if( videoLossSince != Long.MIN_VALUE ) {
					// A gain clears only a pending loss, including one that never reached the
					// alarm. It then sends status 0 and a "false" OPC video loss event.
					videoProfileHandler.sendStatusService( 0 );

					// Reset videoLossSince
					videoLossSince = Long.MIN_VALUE;

					getCore().sendOPCEvent( "false", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS, getEntityID() );
				}
			}

			// Handle Tampering
			if( analogVideoStatus.getTamperingState( videoSourceNr ) == AnalogVideoStatus.TAMPERING ) {
				// Handled once until a NOTAMPERING report. With hardware motion detection,
				// tampering events are limited to one per 10000 ms per video source client.
				if( videoProfileHandler.getVideoSourceParameter().isEnableTampering() || triggerT0Enabled ) {
					if(tamperingAlarmTriggered == false){
						tamperingAlarmTriggered = true;

						if( logger.isDebugEnabled() )
							logger.debug("Tampering detected for: " + this);

						if( videoProfileHandler.hasHardwareMotionDetection() ) {
							evaluateTampering();

							long now = System.currentTimeMillis();

							// Limit how often tampering events are sent
							if( now > videoProfileHandler.getVideoSourceClient().getLastTamperingEventSent() + 10000L ) {
								videoProfileHandler.getVideoSourceClient().setLastTamperingEventSent( now );

								getCore().sendTamperingEvent( this );
							}
						}
					}
				}
			} else if( analogVideoStatus.getTamperingState( videoSourceNr ) == AnalogVideoStatus.NOTAMPERING ) {
				// States other than TAMPERING and NOTAMPERING leave the latch as it is.
				if(tamperingAlarmTriggered) {
					tamperingAlarmTriggered = false;
				}
			}
		}
	}

	//**********************************************************************
	// End of Override methods
	@Override
	protected List<Entity> getGenericEventTriggerEntities() {
		// Only entities of type 9813 are collected.
		long triggerType[] = {9813L};
		List<Entity> genericEventTriggerEntities = new ArrayList<Entity>();

		Entity[] srcEntities = device.getSrvEntities( );
		for( Entity srcEntity : srcEntities ) {
			// Trigger entities are gathered from every service entity whose type equals this
			// service's type, and then from the device itself. The list is not deduplicated.
			if( Objects.equals(srcEntity.getEntityType(),getEntityType()) ) {
				Entity[] triggerEntities = device.getAllEntities( new long[] {srcEntity.getEntityID()}, triggerType );
				genericEventTriggerEntities.addAll(Arrays.asList(triggerEntities));
			}
		}

		Entity[] devEntities = device.getAllEntities(new long[]{getDevice().getDeviceID()}, triggerType);
		genericEventTriggerEntities.addAll(Arrays.asList(devEntities));
		return genericEventTriggerEntities;
	}

	@Override
	protected MetadataReader createMetadataReader( QognifyMetadataManagerRepository qognifyMetadataManagerRepository ) {
		// If init throws ConfigurationException, only a warning is logged and the reader is still
		// returned. Null comes back only if the constructor itself throws that exception.
		AxisMetadataReader axisMetadataReader = null;

		try {
			axisMetadataReader = new AxisMetadataReader( this, qognifyMetadataManagerRepository );
			axisMetadataReader.init( device );
		} catch (ConfigurationException ex) {
			logger.warn( "Exception while initializing Metadata Reader for " + this );
		}

		return axisMetadataReader;
	}

	//**********************************************************************
	// End of Methods
	//**********************************************************************
}
