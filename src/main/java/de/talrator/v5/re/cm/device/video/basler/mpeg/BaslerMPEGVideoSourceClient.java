package de.talrator.v5.re.cm.device.video.basler.mpeg;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperMpeg4;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.basler.BaslerDevice;
import de.talrator.v5.re.cm.device.video.basler.BaslerHardwareMotionDetection;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import java.util.Random;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * VideoSource client for MPEG4 / H264 encoded data from Basler devices using RTSP/RTP.
 */
public class BaslerMPEGVideoSourceClient extends StreamingVideoSourceClientRTSP
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.basler.mpeg.BaslerMPEGVideoSourceClient";

	final byte[] MOTIONTAG = new byte[] {0x4d, 0x6f, 0x74, 0x69, 0x6f, 0x6e, 0x3d};

	private int rtspPort = 554;
    /** A String version of the frame rate to be used for the station. */
    private String fpsAsString = null;

    /** URL used to set the paramaters for this stream */
    private StringBuffer parameterUrl = null;

    /** RTSP URL of the stream of this client. */
    private String url = null;
    
    /** This string is used by the API call for setting the codec to be used. */
    private String codecAPIString = "mpeg4";
    /** This string is used by the API call for setting the codec used by the Basler Device. */
    private String codecParameterString = "MPEG4";
    
    /** Number / Sequence number of the stream.*/
    private long streamID = 0;
    
	private MediaFrame mediaFrame;
    
    /**
	 * Initializiation of this VideoClient. This method reads the current settings
	 * of the basler video server and sets them up the way this object needs the
	 * same. Eventually it sets up the connection to the RTSP server.
	 * 
	 * @return 0 on success, otherwise an error code
	 */
    public int init()
    {
		Hashtable< String, String> htParameters = new Hashtable< String, String>();
        boolean rtspPortAlreadySet = false;
        byte[] result = null;
        String outputScale = null;
		// Setup UDP Receiver Report header
		Random random = new Random( System.currentTimeMillis());
		byte[] myssrc = new byte[ 4];
		random.nextBytes( myssrc);
		System.arraycopy( myssrc, 0, receiverReport, 4, myssrc.length);
		
		if ( (errorCode = super.init()) != 0)
		{
			logger.error( "Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}
		
		if ( videoCodec == Codec.MPEG4)
		{
	        codecAPIString = "mpeg4";
	        codecParameterString = "MPEG4";
		}
		else if ( videoCodec == Codec.H264)
		{
	        codecAPIString = "h264";
	        codecParameterString = "H_264";
		}
		else
		{
			logger.error( "Invalid videoCodec: " + videoCodec + " for " + this);
			// -21601 is also returned for overlay and RTSP port configuration failures.
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
        
        // convert frame rate to seconds
        fps = fps / 1000;
        
        // Frame rate needs to be a String.
        // Series 1 devices use a fixed set of frame rates, others a scaling fraction.
        if ( ((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series())
        {
        	// Limit FPS for entity type 211604
        	long entityType = getVideoSrv().getEntityType();
        	if ( entityType == EntityType.ENT_ENTITYTYPE_SOURCE_BASLER_1600C)
        	{
        		// Only for this entity type the rate is capped at 12, so at most "Fps_12_5" is
        		// requested.
        		fps = fps > 12 ? 12 : fps;
        	}
        	// Series 1 devices accept only fixed rates. Each range maps to one step, for example 7
        	// to "Fps_6_25" and 12 to "Fps_12_5". Anything below 4, including 0, gives "Fps_2_5".
        	if ( fps < 4)
        	{
        		fpsAsString = "Fps_2_5";
        	}
        	else if ( fps >= 4 && fps < 6) 
        	{
        		fpsAsString = "Fps_5";
        	}
        	else if ( fps >=6 && fps < 8)
        	{
        		fpsAsString = "Fps_6_25";
        	}
        	else if ( fps >= 8 && fps < 11)
        	{
        		fpsAsString = "Fps_10";
        	}
        	else if ( fps >= 11 && fps < 13)
        	{
        		fpsAsString = "Fps_12_5";
        	}
        	else if ( fps >= 13 && fps < 18)
        	{
        		fpsAsString = "Fps_15";
        	}
        	else if ( fps >= 18 && fps < 23)
        	{
        		fpsAsString = "Fps_20";
        	}
        	else if ( fps >= 23 && fps < 27)
        	{
        		fpsAsString = "Fps_25";
        	}
        	else if ( fps >= 27 && fps < 35)
        	{
        		fpsAsString = "Fps_30";
        	}
        	else if ( fps >= 35 && fps < 45)
        	{
        		fpsAsString = "Fps_40";
        	}
        	else if ( fps >= 45 && fps < 55)
        	{
        		fpsAsString = "Fps_50";
        	}
        	else if ( fps >= 55 && fps < 65)
        	{
        		fpsAsString = "Fps_60";
        	}
        	else if ( fps >= 65 && fps < 75)
        	{
        		fpsAsString = "Fps_70";
        	}
        	else if ( fps >= 75 && fps < 85)
        	{
        		fpsAsString = "Fps_80";
        	}
        	else if ( fps >= 85 && fps < 95)
        	{
        		fpsAsString = "Fps_90";
        	}
        	else if ( fps >= 95)
        	{
        		fpsAsString = "Fps_100";
        	}
        }
        else
        {
        	// Other devices take a scaling fraction of 100, for example 25 fps gives
        	// "FpsScale_1_4". Below 1 fps the slowest scale, "FpsScale_1_100", is used.
        	fpsAsString = "FpsScale_1_" + (100/Math.max( fps, 1));
        }
       
        // convert bandwidth to kbyte per second
        bandwidth = bandwidth/1024;
        
        if ( ((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series())
        {
        	bandwidth = bandwidth < 100 ? 100 : bandwidth;
        	bandwidth = bandwidth > 4000 ? 4000 : bandwidth;
        }
        else
        {
        	bandwidth = bandwidth < 32 ? 32 : bandwidth;
            bandwidth = bandwidth > 16000 ? 16000 : bandwidth;
        }
        
        // convert quality, minimum is 1
        quality = quality/1000;
        quality = quality < 1 ? 1 : quality;
        
        // The I-frame distance is clamped to 1000..10000 ms, for example 500 becomes 1000.
        iFrameDistMS = iFrameDistMS < 1000 ? 1000 : iFrameDistMS;
        iFrameDistMS = iFrameDistMS > 10000 ? 10000 : iFrameDistMS;
        
        // Null, empty and unknown tags all fall back to "Scale_1_1". Only an unknown tag logs a
        // warning.
        if ( resolutionTag == null)
        {
        	logger.info( "ResolutionTag not set in configuration for " + this);
        	logger.info( "OutputScale 1:1 will be used for " + this);
        	outputScale = "Scale_1_1";
        }
        else if ( resolutionTag.length() == 0)
        {
        	logger.info( "ResolutionTag not set in configuration for " + this);
        	logger.info( "OutputScale 1:1 will be used for " + this);
        	outputScale = "Scale_1_1";
        }
        else if ( "1:1".equalsIgnoreCase( resolutionTag))
        {
        	outputScale = "Scale_1_1";
        }
        else if ( "1:2".equalsIgnoreCase( resolutionTag))
        {
        	outputScale = "Scale_1_2";
        }
        else if ( "1:4".equalsIgnoreCase( resolutionTag))
        {
        	outputScale = "Scale_1_4";
        }
        else if ( "1:8".equalsIgnoreCase( resolutionTag))
        {
        	outputScale = "Scale_1_8";
        }
        else
        {
        	logger.warn( "Unknwon resolutionTag '" + resolutionTag + "' given  for " + this);
        	outputScale = "Scale_1_1";
        }

        try
		{
			// On failure rtspPort keeps its current value, initially 554.
			rtspPort = listener.getVideoSourceParameter().getRtspPort();
		}
		catch ( ConfigurationException ex)
		{
			logger.warn( "RTSP Port could not be read -> setting to default 554");
			logger.warn( ex, ex);
		}
        
        // Info string for debug
        logger.info( "Stream: " + streamID + ": Image parameter: Q=" + quality + ", iFrameDist:" + iFrameDistMS + ", rate=" + bandwidth + ", fps=" + fpsAsString + ", res=" + outputScale);

        // Create API Call string
        String parameters = "/cgi-bin/param_if.cgi?NumActions=11&Action_0=Stream.StreamSelector.SetValue&Parameter_0_0="
            + streamID + "&Action_1=Stream.EncoderType.GetValue";

        // Set the parameteres being used by the API in the order in which they appear in the API call
        htParameters.put( "_1", codecParameterString);

        if ( isConstantBitrateUsed)
        {
        	htParameters.put( "_2", "" + bandwidth);
        	htParameters.put( "_3", "CBR");
        	// Series 1 Basler device uses a different frame rate action
        	if ( ((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series())
        	{
        		// Series 1 device
                parameters = parameters +
                    "&Action_2=Stream.Bitrate.GetValue&Action_3=Stream.EncoderMode.GetValue" +
                    "&Action_4=Sensor.FrameRateMode.GetValue" +
                    "&Action_5=Stream.GopLength_ms.GetValue&Action_6=Stream.OverlayText.GetValue" +
                    "&Action_7=Sensor.ImageRotation.GetValue&Action_8=Streaming.RTSPPort.GetValue" +
                    "&Action_9=Stream.StreamSelector.GetValue&Action_10=Stream.OutputScaling.GetValue";

        		
        	}
        	else
        	{
                parameters = parameters +
                    "&Action_2=Stream.Bitrate.GetValue&Action_3=Stream.EncoderMode.GetValue" +
                    "&Action_4=Stream.FrameRateScaling.GetValue" +
                    "&Action_5=Stream.GopLength_ms.GetValue&Action_6=Stream.OverlayText.GetValue" +
                    "&Action_7=Sensor.ImageRotation.GetValue&Action_8=Streaming.RTSPPort.GetValue" +
                    "&Action_9=Stream.StreamSelector.GetValue&Action_10=Stream.OutputScaling.GetValue";
        	}

        }
        else
        {
        	htParameters.put( "_2", "" + quality);
        	htParameters.put( "_3", "VBR");
        	// Series 1 Basler device uses a different frame rate action
        	if ( ((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series())
        	{
        		// Series 1 device
                parameters = parameters +
                    "&Action_2=Stream.Quality.GetValue&Action_3=Stream.EncoderMode.GetValue" +
                    "&Action_4=Sensor.FrameRateMode.GetValue&Action_5=Stream.GopLength_ms.GetValue" +
                    "&Action_6=Stream.OverlayText.GetValue&Action_7=Sensor.ImageRotation.GetValue" +
                    "&Action_8=Streaming.RTSPPort.GetValue&Action_9=Stream.StreamSelector.GetValue" +
                    "&Action_10=Stream.OutputScaling.GetValue";
        	}
        	else
        	{
                parameters = parameters +
                    "&Action_2=Stream.Quality.GetValue&Action_3=Stream.EncoderMode.GetValue" +
                    "&Action_4=Stream.FrameRateScaling.GetValue&Action_5=Stream.GopLength_ms.GetValue" +
                    "&Action_6=Stream.OverlayText.GetValue&Action_7=Sensor.ImageRotation.GetValue" +
                    "&Action_8=Streaming.RTSPPort.GetValue&Action_9=Stream.StreamSelector.GetValue" +
                    "&Action_10=Stream.OutputScaling.GetValue";
        	}
        }

        // Set that for the API usage
    	htParameters.put( "_4", "" + fpsAsString);
    	htParameters.put( "_5", "" + iFrameDistMS);

        // Set the date / time to be overlaid on the image or not
        try
        {
            if (getVideoSrv().getVideoSourceCnf().isTimeDateEnabled())
            {
                htParameters.put( "_6", URLEncoder.encode("$date$", "UTF-8"));
            }
            else
            {
                // Eliminate the overlay from the image
                htParameters.put( "_6", "\n");
            }
        }
        catch (Exception e)
        {
            logger.error( "Error while filling htParameters for " + getVideoSrv());
            logger.error(e, e);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;  
        }

        // Set the rotation angle
        htParameters.put( "_7", "ROT_" + rotationAngle);

        // Set the RTSP port
    	htParameters.put( "_8", "" + rtspPort);
        
        // Set that for the API usage
    	htParameters.put( "_10", outputScale);
        
        // Request the current data from the video server
        int numberOfCorrectSetting = 0;
        try
		{
			result = NetworkHelper.readGetRequest( networkParameter, parameters, Integer.MAX_VALUE);
			String resultAsString = new String( result);
			
			for ( Map.Entry< String, String> entry : htParameters.entrySet())
			{
				// A value counts only when it appears as "Return<key>=<value>" followed by a
				// newline, so a device value that merely starts with the wanted one does not
				// match.
				String searchString = "Return" + entry.getKey() + "=" + entry.getValue();
				// Values that already end in a newline are left as they are, so the "\n" overlay
				// value is not doubled.
				searchString = searchString.endsWith( "\n") ? searchString : searchString + "\n";

				if ( resultAsString.contains( searchString))
				{
					numberOfCorrectSetting += 1;
					if ( "_8".equals( entry.getKey()))
					{
						// A port the device already reports is not written again, so the port and
						// commit actions are left out.
						rtspPortAlreadySet = true;
					}
				}
			}
			
		}
		catch ( TalraTorException e)
		{
			logger.error( "Exception while requesting current data for " + getVideoSrv(), e);
            return e.getErrorCode();
		}
		
		// The compared entries are keys _1 to _8 and _10, nine in all, so 9 means the device
		// already reports every wanted value and the write, the action count and the pause are all
		// skipped.
		if ( numberOfCorrectSetting == 9)
		{
			// All settings needed are already set up
			logger.info( "All parameteres already set up for " + getVideoSrv());
		}
		else
		{
	        // Set up parameter string for the API call to the server
	        int numberOfParameters = 8;
	        parameterUrl = new StringBuffer( "&Action_0=Stream.StreamSelector.SetValue&Parameter_0_0=");
	        parameterUrl.append( streamID);

	        parameterUrl.append( "&Action_1=Stream.EncoderType.SetValue&Parameter_1_0=");
	        parameterUrl.append( htParameters.get( "_1"));

	        if ( isConstantBitrateUsed)
	        {
	            parameterUrl.append( "&Action_2=Stream.Bitrate.SetValue&Parameter_2_0=");
	        }
	        else
	        {
	            parameterUrl.append( "&Action_2=Stream.Quality.SetValue&Parameter_2_0=");
	        }
	        parameterUrl.append( htParameters.get( "_2"));
	                
	        parameterUrl.append( "&Action_3=Stream.EncoderMode.SetValue&Parameter_3_0=");
	        parameterUrl.append( htParameters.get( "_3"));

	        if ( ((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series())
	    	{
		        parameterUrl.append( "&Action_4=Sensor.FrameRateMode.SetValue&Parameter_4_0=");
	    	}
	        else
	        {
		        parameterUrl.append( "&Action_4=Stream.FrameRateScaling.SetValue&Parameter_4_0=");
	        }
	        parameterUrl.append( htParameters.get( "_4"));
	                
	        parameterUrl.append( "&Action_5=Stream.GopLength_ms.SetValue&Parameter_5_0=");
	        parameterUrl.append( htParameters.get( "_5"));
	                
	        // Set the date / time to be overlaid on the image or not
	        try
	        {
	            if ( getVideoSrv().getVideoSourceCnf().isTimeDateEnabled())
	            {
	                htParameters.put( "_6", URLEncoder.encode("$date$", "UTF-8"));
	            }
	            else
	            {
	                // Eliminate the overlay from the image
	                htParameters.put( "_6", "");
	            }
	        }
	        catch (Exception e)
	        {
	            logger.error( "Error while filling htParameters for " + getVideoSrv());
	            logger.error( e, e);
	            return DMConstantsIntf.ERR_CM_ARG_INVALID;  
	        }
	        parameterUrl.append( "&Action_6=Stream.OverlayText.SetValue&Parameter_6_0=");
	        parameterUrl.append( htParameters.get( "_6"));
	        
	        parameterUrl.append( "&Action_7=Sensor.ImageRotation.SetValue&Parameter_7_0=");
	        parameterUrl.append( htParameters.get( "_7"));

	    	if ( !rtspPortAlreadySet)
	    	{
				try
				{
					if ( listener.getVideoSourceParameter().getRtspPort() > 0)
					{
						// A configured port of 554 or 1024 and up is written. Other positive ports
						// abort init, and zero or negative leaves out both the port and the commit
						// actions.
						if ( listener.getVideoSourceParameter().getRtspPort() != 554)
						{
							if ( listener.getVideoSourceParameter().getRtspPort() < 1024)
							{
								logger.error( "Invalid customized RTSP port: " + listener.getVideoSourceParameter().getRtspPort() + ". Valid values 554,1024..65535");
								return DMConstantsIntf.ERR_CM_ARG_INVALID;
							}
						}

						// Action numbering: with the port block, actions 0 to 7 are followed by
						// port as 8, commit as 9 and scaling as 10, giving NumActions=11. Without
						// it, scaling becomes Action_8 and NumActions=9.
						numberOfParameters += 2;
						rtspPort = listener.getVideoSourceParameter().getRtspPort(); 
						logger.info( "Using RTSP port: " + rtspPort);

						parameterUrl.append( "&Action_8=Streaming.RTSPPort.SetValue&Parameter_8_0=");
				        parameterUrl.append( htParameters.get( "_8"));

				    	// Commit all settings
				    	parameterUrl.append( "&Action_9=Streaming.Commit.Execute");
					}
				}
				catch ( ConfigurationException ex)
				{
					logger.warn( "RTSP port could not be read -> setting to 554");
					logger.warn( ex, ex);
					rtspPort = 554;
				}
	    	}

	        parameterUrl.append( "&Action_" + numberOfParameters + "=Stream.OutputScaling.SetValue&Parameter_" + numberOfParameters + "_0=");
	        parameterUrl.append( htParameters.get( "_10"));
	        
	        numberOfParameters += 1;
	        // The NumActions prefix is inserted last because the count is only known after the
	        // optional port block.
	        parameterUrl.insert( 0, "/cgi-bin/param_if.cgi?NumActions=" + numberOfParameters);
	        
	        // Set the data of this video provider on the Basler device which serves this client
	        if ( getVideoSrv() != null && getVideoSrv().getDevice() != null)
	        {
	        	if ( (errorCode = ((BaslerDevice) getVideoSrv().getDevice()).setParameter( parameterUrl.toString())) != 0)
	        	{
	        		logger.error( "Error '" + errorCode + "' setting parameters for " + this);
	                // The device's own error code is logged, but a fixed -20000 is returned.
	                return FATAL_ERROR;
	        	}
	        }
	        
			try
			{
				// The pause runs only after parameters were written. An interrupt just ends it
				// early and init continues.
				Thread.sleep( 800);
			}
			catch ( InterruptedException e)
			{
			}
		}

        // RTSP URL for the sepcific stream of this client.
        url = "rtsp://" + getHost() + "/" + codecAPIString + "?metainfo=sei";
        if (!((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series())
        {
            // Non series 1 devices need the stream number too.
            url += "&stream=";
            url += streamID;
        }
        
		// Start RTSP
        rtspSettings =  new RTSPStreamSettings();
		// The socket timeout is at least 10 s, otherwise three I-frame distances. With the clamp
		// above it lies in 10000..30000 ms, for example 15000 for 5000 ms.
		networkParameter.setSoTimeout( Math.max( 10000, iFrameDistMS * 3));

		try
		{
			// Initialise RTSP settings 
	        if ( (errorCode = rtspSettings.init( this, audioSourceClient, networkParameter,
	        		listener.getVideoSourceParameter().getRtspPort(), url, printDebug, transmissionID,
	        		networkParameter.getSoTimeout(), isAudioEnabled, 1)) != 0)
	        {
	            logger.error( "Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + getVideoSrv());
	            return errorCode;
	        }
		}
		catch ( ConfigurationException ex)
		{
			logger.warn( "Could not initialize rtspSettings for " + this);
			logger.warn( ex, ex);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		try
		{
			rtspHandler = rtspSettings.getRTSPHandler();
		}
		catch ( TalraTorException ex)
		{
			logger.error( "Exception while starting RTSP Handling for " + getVideoSrv() + " : " + ex.getMessage());
			return ex.getErrorCode();
		}
        
        // Begin to receive frames
        if ( (errorCode = rtspHandler.start()) != 0)
        {
            logger.error( "Start of RTSPHandler failed with errorCode: " + errorCode + " for " + getVideoSrv());
            return errorCode;
        }
                
        logger.info("init done for" + getVideoSrv());

        return 0;
    }
    
    public synchronized int shutdown()
	{
		if ( startShutdown( CLASS_NAME))
		{
			// Already in shutdown state.
			return 0;
		}

		return super.shutdown();
	}
	
	public void onNetworkError( int error)
	{
		// After shutdown, network errors are ignored, so no further status is sent.
		if ( isShutdown())
		{
			return;
		}
		// The status is reported before shutting down.
		listener.sendStatusService( error);
		shutdown();
	}
	
	public final boolean isShutdown()
	{
		return isShutdown( CLASS_NAME);
	}
	
    /**
     * @param streamID The stream number to set.
     */
    public void setStreamID( long streamID)
    {
        this.streamID = streamID;
    }
    
	/**
	 * Handles an incoming RTP packet: extracts hardware motion detection data
	 * if present and passes the packet on to the codec specific processing.
	 * 
	 * @param data
	 */
	public void processData( byte[] data)
	{
		int index = 0;
		
		// Byte 12 is the first payload byte. The motion tag is searched only when both 0x06 bits
		// are set there.
		if ( data != null && data.length > 12 && (data[12] & 0x06) == 0x06)
		{
			if ( (index = Basic.indexOfByteArray( data, MOTIONTAG, 0, data.length)) != -1)
			{
				// Motion data is used only if a newline byte follows the tag.
				if ( Basic.indexOfByteArray( data, new byte[] {0xa}, index, data.length - index) != -1 && index + MOTIONTAG.length + 5 <= data.length)
				{
					byte[] motionData = new byte[ 5];
					System.arraycopy( data, index + MOTIONTAG.length, motionData, 0, 5);
					// Motion data is forwarded only when the listener reports hardware motion
					// detection and the video server has a detection object.
					if ( listener.hasHardwareMotionDetection() && getVideoSrv().getHardwareMotionDetection() != null)
					{
						((BaslerHardwareMotionDetection) getVideoSrv().getHardwareMotionDetection()).getMotionDetectionHandler().processMotionDetection( motionData);
					}
				}
			}
		}
		
		if ( videoCodec == Codec.MPEG4)
		{
			processMPEG4Data( data);
		}
		else
		{
			// H264
			processRtpData( data);
		}
	}
	
    /**
     * Collects the RTP payload of MPEG4 packets into complete frames and
     * delivers I- and P-frames. RTCP sender reports are answered with a
     * receiver report.
     * @param data
     */
    private void processMPEG4Data( byte[] data)
    {
    	boolean isFrameCompleted = false;
    	byte[] completeFrameAsByteArray = null;

    	if ( isShutdown())
    	{
    		return;
    	}
    	if ( data == null)
    	{
    		logger.error( "Incoming data is null");
    		return;
    	}
    	
    	try
    	{
    		// RTCP sender report: answer with a receiver report
    		if ( data.length >= 2 && (data[0] & ~63) == (byte) 0x80 && data[1] == (byte) 0xc8)
    		{
    			// Get the SSRC and copy it into the sender SSRC field
    			System.arraycopy( data, 4, receiverReport, 8, 4);

    			// Get the timestamp values from the sender report and copy them into the fields for the
    			// last SR timestamp
    			System.arraycopy( data, 10, receiverReport, 24, 4);

    			rtspHandler.sendReceiverReportVideo( receiverReport);

    			return;
    		}

    		// Notify the RTSP handler that data has been received
    		System.arraycopy( data, 2, receiverReport, 18, 2);
    		rtspHandler.storeReceiverReportVideo( receiverReport);

    		// Check for packet loss
    		checkForPacketLoss( data);

    		try
    		{
    			// The RTP header is 12 bytes. Packets of 13 bytes or less are dropped without
    			// touching the frame buffer.
    			if ( data.length > 13)
    			{
    				completeFrame.write( data, 12, data.length - 12);
    				completeFrame.flush();
    			}
    			else
    			{
    				return;
    			}
    		}
    		catch ( IOException e)
    		{
    			logger.error( "Error cummulating data for a frame.");
    			logger.error( e, e);
    		}
    		
    		// Process data to a frame if the progressive bit is false.
    		if ( !(StreamingHelper.isFollowUp( data)))
    		{
    			// Progressive Bit is false so the Frame is done.
    			completeFrameAsByteArray = completeFrame.toByteArray();

    			// The buffer is cleared after copying, so the next frame starts empty.
    			completeFrame.reset();
    			isFrameCompleted = true;
    		}
    		
    		// Should never get in here unless the Frame was indicated it was completed
    		if ( isFrameCompleted)
    		{
    			int mediaType = StreamingHelperMpeg4.checkForMPEG4Part2MediaType( completeFrameAsByteArray);
    			
    			if ( mediaType >= 0)
    			{
    				if ( mediaType == 33) // I-Frame
    				{
    		    		// On non series 1 devices an empty config header is set on every I-frame,
    		    		// so no I-frame is held back as config and the resolution comes from the
    		    		// frame itself.
    		    		if ( !((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series() && videoCodec == Codec.MPEG4) // Non series 1; only needed for MPEG4, not H264
    		    		{
    		    			configHeader= new byte[ 0];
    		    		}

	    				// On series 1 devices the first I-frame is kept as the config header only
	    				// if it is 31 to 500 bytes long, and it is not delivered. Any other length
	    				// falls through to the shutdown below.
	    				if ( firstDeliver && configHeader == null)
	    				{
	    					if ( completeFrameAsByteArray.length < 31)
	    					{
	    						logger.fatal( "Config header awaited in 1st frame. Therefore it's too short. Length: " + completeFrameAsByteArray.length);
	    					}
	    					else if ( completeFrameAsByteArray.length > 500)
	    					{
	    						logger.fatal( "Config header awaited in 1st frame. Therefore it's too long. Length: " + completeFrameAsByteArray.length);
	    					}
	    					else
	    					{
	    						configHeader = completeFrameAsByteArray;
	    						return;
	    					}
	    				}
	    				
	    				// A null header here means no usable config frame arrived first, so the
	    				// stream is stopped.
	    				if ( configHeader == null)
	    				{
	    					logger.fatal( "Config frame not arrived as first frame. Abort!");
	    					shutdown();
	    					return;
	    				}
	    				
	    				int[] currentResolution;
	    				if ( !((BaslerDevice) getVideoSrv().getDevice()).isBIP1Series())
	    				{
	    					currentResolution = StreamingHelperMpeg4.extractMPEG4Part2Resolution( completeFrameAsByteArray);
	    				}
	    				else
	    				{
	    					currentResolution = StreamingHelperMpeg4.extractMPEG4Part2Resolution( configHeader);
	    				}
	    	
	    				// If no resolution can be extracted, the previous width and height are
	    				// kept.
	    				if ( currentResolution != null)
	    				{
	    					width = currentResolution[0];
	    					height = currentResolution[1];
	    				}

						mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader( Codec.MPEG4, width, height, completeFrameAsByteArray, configHeader);
						long timestamp = calculateTimestampFromRTP( data, mediaType);
						deliverFrame( mediaType, mediaFrame, timestamp);
						return;
    				}
    				else if ( mediaType == 35) // P-Frame
    				{
						// P-frames carry no config header and use the last width and height set by
						// an I-frame.
						mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader( Codec.MPEG4, width, height, completeFrameAsByteArray);
						long timestamp = calculateTimestampFromRTP( data, mediaType);
						deliverFrame( mediaType, mediaFrame, timestamp);
						return;
	    			}
    				else
    				{
    					logger.info( "Unknown packet ");
    					return;
    				}
    			}
    		}
    	} // try - end
    	catch ( Throwable t)
    	{
    		// This catch makes sure, that in case of an unknown error the
    		// remaining frame data are still processed
    		logger.error( "Ignoring packet due to unexpected error: " + t.getMessage());
    		logger.error( t, t);
    	}
    }	

	public void sendStatusService(int errorCode)
	{
		listener.sendStatusService(errorCode);
	}
}
