/*
 * Sets up one camera video stream over the camera's HTTP parameter interface and then receives it
 * over RTSP. init reads the current stream parameters once, puts only the OIDs that differ from
 * the wanted values into one set request, and applies the general parameters. It then resolves the
 * RTSP port and URL, configures audio, builds RTSPStreamSettings and starts its handler. For two
 * entity types, deliverH264Data splits H.264 data at start codes. Network errors end in shutdown,
 * and setFramerate relies on the isPal and device state left by init.
 */
package de.talrator.v5.re.cm.device.video.siemens;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Class implements the video source client.
 *
 */
public class SiemensVideoSourceClient extends StreamingVideoSourceClientRTSP
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siemens.SiemensVideoSourceClient";
	/**
	 * Prefix for read requests; init appends OID 11.99.1 to fetch the whole stream parameter block
	 * in one call.
	 */
	private static final String getParamUrl = "/cgi-bin/read?";
	/**
	 * Base of every write. init also builds its request on it and compares the finished URL with
	 * it to detect that nothing changed.
	 */
	private static final String setParamUrl = "/cgi-bin/set?";
	private static final String checkAuthUrl = "/cgi-bin/check.cgi";
	/**
	 * Stays true until init asks the camera. setFramerate uses the last value, so before init it
	 * picks the 25-based frame rate list.
	 */
	private boolean isPal = true;
	/**
	 * Derived from the dynamic video profile. It forms the middle of every stream OID 11.<n>.x.y
	 * and chooses the RTSP path suffix.
	 */
	private int streamNumber;
	/**
	 * Fetched from the video server on the first init and reused afterwards; deliverH264Data and
	 * initAudio read it too.
	 */
	private SiemensDevice siemensDevice;

	@Override
	public int init()
	{
                StringBuilder sb = null;

                // The device is looked up once. setModelInformation still runs on every init,
                // before any of the device's mode getters below are read.
                if (siemensDevice == null) {
                    siemensDevice = (SiemensDevice) getVideoSrv().getDevice();
                }
                siemensDevice.setModelInformation();
		
		// A nonzero result from the base init is returned unchanged, before the PAL check and any
		// parameter writes.
		if((errorCode = super.init()) != 0)
		{
			logger.error("Error while initializing. Code: " +errorCode+ " for " + this);
			return(errorCode);
		}

		isPal = ((SiemensCameraSrv)getVideoSrv()).isPal(networkParameter);
		
		try
		{
			// A configuration failure here ends init with ERR_SSL_UNKNOWN before anything is
			// written to the camera.
			transmissionID = listener.getVideoSourceParameter().getTransmissionID();
		}
		catch(ConfigurationException ex)
		{
			logger.error("Exception while getting streaming configuration for " +this+ ": " + ex.getMessage());
			return(SSLConstantsIntf.ERR_SSL_UNKNOWN);
		}

		// The 5000 socket timeout covers every later request in init and is also handed to
		// rtspSettings through getSoTimeout.
		networkParameter.setSoTimeout(5000);

		try 
		{
			// Aufloesung setzen
			// Framerate setzen
			// Kompression

			// Kompression und Aufloesung
			// /cgi-bin/set?
			streamNumber = ((SiemensCameraSrv)getVideoSrv()).getStreamNumber(listener.getVideoProfileHandler().getDynamicVideoProfileID());

                        // fps arrives in thousandths, so 25000 means 25 frames/s before
                        // Tools.convertToCameraValues maps it onto the camera's list. Framerate
                        // mode 2 accepts both 25 and 30; otherwise the PAL or the NTSC list is
                        // used.
                        if(siemensDevice.getFramerateMode() == 2)
                        {
                            int[] allowedValues = new int[]{1,2,3,5,10,12,15,25,30};

                            fps = Tools.convertToCameraValues(allowedValues, (int)(fps/1000));
                        }
                        else
                        {
                            if(isPal)
                            {
                                int[] allowedValues = new int[]{1,2,3,5,10,12,25};

                                fps = Tools.convertToCameraValues(allowedValues, (int)(fps/1000));
                            }
                            else
                            {
                                int[] allowedValues = new int[]{1,2,3,5,10,15,30};

                                fps = Tools.convertToCameraValues(allowedValues, (int)(fps/1000));
                            }
                        }


			// sb collects "&oid=value" pairs. The leading "?&" is repaired just before sending.
			sb = new StringBuilder(setParamUrl);
			// One read returns the current values, and readOidValue picks single OIDs out of that
			// text. Each setting below is appended only when the camera's value differs as a
			// string.
			String parametersOnCamera = new String(NetworkHelper.readGetRequest(
						networkParameter, getParamUrl+ "11.99.1", Integer.MAX_VALUE, false));			
		
			// The device turns width and height into the camera's resolution code, which is
			// compared with OID 11.<n>.0.2.
			int resolutionCode = siemensDevice.getResolutionCode(width, height);
		
                        if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".0.2").equals("" +resolutionCode))
			{
				sb.append("&11." +streamNumber+ ".0.2=" + resolutionCode);
			}


                        if(videoCodec == Codec.H264)
                        {
                            // H264
                            if(siemensDevice.getH264Mode() == 1)
                            {
                                // HIKVISION - STANDARD MODE
                                int iFrameDistance = (int)(fps * (this.iFrameDistMS/1000.0));
                                // Worked example: fps 25 and iFrameDistMS 2000 give 50 frames. The
                                // limit is min(3 × 25, 64) = 64, so 50 stays; at 4000 ms, 100 is
                                // capped to 64. With fps 10 and 4000 ms, 40 is capped to 30.
                                iFrameDistance = iFrameDistance < 1 ? 1 : iFrameDistance; //I-Frame distance in frames
                                int iFrameDistanceLimit = (int) Math.min(3 * this.fps,64);
                                    iFrameDistance = iFrameDistance > iFrameDistanceLimit ? iFrameDistanceLimit : iFrameDistance;

                                // H.264 is selected by the value 3 at 11.<n>.0.1, while the JPEG
                                // branch writes 1 there.
                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".0.1").equals("3"))
                                {
                                        sb.append("&11." +streamNumber+ ".0.1=3");
                                }

                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.1").equals("" +fps))
                                {
                                    // For this entity type the H.264 frame rate goes to 11.<n>.1.1
                                    // instead of 11.<n>.3.1; setFramerate keeps the same
                                    // exception.
                                    if(siemensDevice.getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_CxMW3025)
                                    {
                                        // weird OID for ZN CAMERA C20, who would have thought that...
                                        sb.append("&11." +streamNumber+ ".1.1=" + this.fps);
                                    }
                                    else
                                    {
                                        sb.append("&11." +streamNumber+ ".3.1=" + this.fps);
                                    }
                                }

                                // OID 11.<n>.3.6 receives the I-frame distance as a number of
                                // frames, not milliseconds.
                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.6").equals("" +iFrameDistance))
                                {
                                        sb.append("&11." +streamNumber+ ".3.6=" + iFrameDistance);
                                }

                                // The code "2" is written for constant bitrate and "1" for
                                // variable bitrate.
                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.2").equals(isConstantBitrateUsed ? "2" : "1"))
                                {
                                        sb.append("&11." +streamNumber+ ".3.2=");
                                        sb.append(isConstantBitrateUsed ? "2" : "1");
                                }

                                if(isConstantBitrateUsed)
                                {
                                    // In standard mode the bandwidth is not written raw but as a
                                    // code the device derives from width, height and bandwidth.
                                    int bandwidthCode = siemensDevice.getConstantBandwidthCode(width, height, bandwidth);

                                    if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.5").equals("" +bandwidthCode))
                                    {
                                            sb.append("&11." +streamNumber+ ".3.5=" + bandwidthCode);
                                    }
                                }
                                else
                                {
                                    // variable bitrate
                                    // quality 1-31
                                    quality = (quality / 3333) +1;
                                    // Worked example: quality 50000 gives 50000 / 3333 + 1 = 16.
                                    // 100000 gives 31, and 0 gives 1, so the result always stays
                                    // within 1 to 31.
                                    quality = quality < 1 ? 1 : quality;
                                    quality = quality > 31 ? 31 : quality;

                                    if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.3").equals("0"))
                                    {
                                            sb.append("&11." +streamNumber+ ".3.3=0"); // this is for constant bitrate selected, setting it to disabled
                                    }

                                    if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.4").equals("" +quality))
                                    {
                                            sb.append("&11." +streamNumber+ ".3.4=" + quality);
                                    }
                                }
                            }
                            else if(siemensDevice.getH264Mode() == 2)
                            {
                                // HIKVISION - SVC MODE
                                int iFrameDistance = (int)(fps * (this.iFrameDistMS/1000.0));
                                // In SVC mode the I-frame distance is clamped to 1 to 64 only,
                                // without the 3 × fps limit. So fps 10 with 4000 ms keeps 40
                                // frames.
                                iFrameDistance = iFrameDistance < 1 ? 1 : iFrameDistance; //I-Frame distance in frames
                                iFrameDistance = iFrameDistance > 64 ? 64 : iFrameDistance;

                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".0.1").equals("3"))
                                {
                                        sb.append("&11." +streamNumber+ ".0.1=3");
                                }

                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.1").equals("" +fps))
                                {
                                    sb.append("&11." +streamNumber+ ".3.1=" + this.fps);
                                }

                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.6").equals("" +iFrameDistance))
                                {
                                        sb.append("&11." +streamNumber+ ".3.6=" + iFrameDistance);
                                }

                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.2").equals(isConstantBitrateUsed ? "2" : "1"))
                                {
                                        sb.append("&11." +streamNumber+ ".3.2=");
                                        sb.append(isConstantBitrateUsed ? "2" : "1");
                                }

                                if(isConstantBitrateUsed)
                                {
                                    // 1000 - 4000000
                                    // if store value > max:
                                    bandwidth = bandwidth > 4000000 ? 4000000 : bandwidth;
                                    // SVC writes the raw bandwidth, clamped to 1000 to 4000000;
                                    // 5000000 becomes 4000000 and 500 becomes 1000.
                                    bandwidth = bandwidth < 1000 ? 1000 : bandwidth;

                                    if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.5").equals("" +bandwidth))
                                    {
                                            sb.append("&11." +streamNumber+ ".3.5=" + bandwidth);
                                    }
                                }
                                else
                                {
                                    // variable bitrate
                                    // quality 1-51
                                    quality = (quality / 1960) +1;
                                    // Worked example: quality 50000 gives 50000 / 1960 + 1 = 26.
                                    // 100000 gives 52, which is clamped to 51.
                                    quality = quality < 1 ? 1 : quality;
                                    quality = quality > 51 ? 51 : quality;

                                    if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.3").equals("0"))
                                    {
                                            sb.append("&11." +streamNumber+ ".3.3=0"); // this is for constant bitrate selected, setting it to disabled
                                    }

                                    if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".3.4").equals("" +quality))
                                    {
                                            sb.append("&11." +streamNumber+ ".3.4=" + quality);
                                    }
                                }
                            }
                            else
                            {
                                // error
                                logger.error("H.264 Mode not set for " + this);
                            }
                        }
                        else
                        {
                            // Compression - JPEG
                            if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".0.1").equals("1"))
                            {
                                    // After JPEG is selected, the frame rate goes to 11.<n>.1.1
                                    // and the quality settings go to 11.<n>.1.3 and 11.<n>.1.4.
                                    sb.append("&11." +streamNumber+ ".0.1=1"); // select JPEG compression
                            }

                            if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".1.1").equals("" +fps))
                            {
                                    sb.append("&11." +streamNumber+ ".1.1=" + this.fps);
                            }

                            // qualityMode stays "0" except in JPEG mode 3. There it carries the
                            // level 1, 3 or 5 instead, and quality itself is not written.
                            String qualityMode = "0"; // default quality mode
                            
                            if(siemensDevice.getJPEGMode() == 2)
                            {
                                // this is HIKVISION - STANDARD
                                // JPEG std (single preview mode)
                                quality = (quality / 1052) +2;
                                // Worked example: quality 50000 gives 50000 / 1052 + 2 = 49, and
                                // 100000 gives 97, so the range is 2 to 97.
                                quality = quality < 2 ? 2 : quality;
                                quality = quality > 97 ? 97 : quality;
                            }
                            else if(siemensDevice.getJPEGMode() == 3)
                            {
                                // this is HIKVISION - HTTPS Mode
                                // JPEG https - (without compression?!)
                                
                                // the HTTPS mode has 3 supported quality levels: 1,3,5
                                float desiredQuality = quality / 20000f;
                                // Worked example: quality 50000 becomes 2.5, which
                                // Tools.convertToCameraValues maps onto one of 1, 3 and 5.
                                float[] allowedValues = new float[] {1,3,5};

                                qualityMode = "" + (int) Tools.convertToCameraValues(allowedValues, desiredQuality);
                            }
                            else
                            {
                                // all other JPEG modes, this is HIKVISION - SPECIAL MODE
                                // JPEG special (3 preview versions, image quality is set higher)
                                quality = (quality / 1111) +3;
                                // Worked example: quality 50000 gives 50000 / 1111 + 3 = 48.
                                // 100000 gives 93, which is clamped to 90.
                                quality = quality < 3 ? 3 : quality;
                                quality = quality > 90 ? 90 : quality;
                            }

                            if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".1.3").equals(qualityMode))
                            {
                                    sb.append("&11." +streamNumber+ ".1.3=" + qualityMode); // set special quality mode
                            }

                            if(siemensDevice.getJPEGMode() != 3) // this is no vaild oid in HTTPS mode
                            {
                                if(!siemensDevice.readOidValue(parametersOnCamera, "11."+streamNumber+".1.4").equals("" +quality))
                                {
                                    sb.append("&11." +streamNumber+ ".1.4=" + quality);
                                }
                            }
                        }

			// The authorization check only logs a null reply. An HTTP 401 thrown by it is handled
			// by the catch below like any other request.
			if(authorization)
			{
				//check authorization on camera
				byte[] retval = NetworkHelper.readGetRequest(networkParameter, 
												checkAuthUrl, Integer.MAX_VALUE);	
			
				if(retval == null)
					logger.error("Error while checking authorization");
			}
				
			//Driver General Parameters			
			if((errorCode = ((SiemensCameraSrv)getVideoSrv()).setVideoSourceParameters(networkParameter,
							  useDateTime, this.rotationAngle,
							  useTitle, title)) != 0)
				{
					// A nonzero result from the general parameters returns before the collected
					// stream parameters in sb are sent.
					logger.error("Could not set general camera parameters for " + this);
					return errorCode;
				}

			String url = sb.toString().replace("?&", "?");
			if(!url.equals(setParamUrl))
			{
				byte[] retval = NetworkHelper.readGetRequest(networkParameter, 
											url, Integer.MAX_VALUE);
				if(retval == null)
				{
					logger.error("Error occured while setting stream parameters for " + this);
				}
				try
				{
					// The 3 second pause happens only after a set request was sent; a camera that
					// already matches skips it.
					Thread.sleep(3000);
				}
				catch (InterruptedException e) { }
			}
			
		}
		catch (TalraTorException e)
		{
			//close connection (without reusing)
			if(e.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED)
			{
				// An HTTP 401 from any request in this block shuts the client down and returns
				// -21657. Other failures return the exception's error code without a shutdown.
				shutdown();
				return(-21657);
			}
			else
			{
				logger.error("Exception setting stream parameters for " + this.toString() + ": " + e);
				return(e.getErrorCode());
			}
		}

		try
		{
			//evaluate rtsp port
			String rtspPort = "" + listener.getVideoSourceParameter().getRtspPort();
                        // In RTSP mode 1 the port is read from the camera and overrides the
                        // configured one; for stream 1 the OID is 10.5.3. Any exception, including
                        // a non-numeric reply, is only logged, and the configured port is kept.
                        if(siemensDevice.getRtspMode() == 1)
                        {
                            // determine rtsp port (Hikvision)
                            rtspPort = siemensDevice.getOidValue(networkParameter, "10." + (streamNumber+4) + ".3", "10." + (streamNumber+4) + ".3");
                            listener.getVideoSourceParameter().setRtspPort(
                                        Integer.parseInt(rtspPort));
                        }
		}
		catch (Exception e)
		{
			logger.error("Exception while getting RTSP Settings from camera for " + this + ": " + e.getMessage());
		}

                
                // determine rtsp url
                if(siemensDevice.getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_CxMW3025) // ZN camera C20
                {
                    // streamNumber starts with 0
                    rtspUrl = "rtsp://" + getHost() + "/stream" + (streamNumber+1);
                }
                else
                {
                    // The URL carries no port. The ZN type uses "/stream" plus streamNumber + 1,
                    // so stream 0 gives "/stream1"; all others use "/livestream".
                    rtspUrl = "rtsp://" + getHost() + "/livestream";
                }
                
                // In RTSP mode 2 stream 1 becomes "livestream2" and stream 2 becomes
                // "livestream3", while stream 0 keeps "livestream".
                if(siemensDevice.getRtspMode() == 2)
                {
                    if(streamNumber == 1)
                    {
                        rtspUrl += "2";
                    }
                    else if(streamNumber == 2)
                    {
                        rtspUrl += "3";
                    }
                    
				// check rtsp port
				try
				{
					//if not equal: change rtsp port on camera
					if(Integer.parseInt(siemensDevice.getOidValue(networkParameter, "10.6.3", "10.6.3"))
							!= listener.getVideoSourceParameter().getRtspPort())
					{
						// Here the direction is reversed: the configured port is written to the
						// camera when it differs. A TalraTorException aborts init; other exceptions,
						// such as a non-numeric reply, are only logged.
						NetworkHelper.readGetRequest(networkParameter,
							setParamUrl+"10.6.3="+listener.getVideoSourceParameter().getRtspPort());
					}
				}
				catch (TalraTorException e)
				{
					logger.error("Exception while reading or setting RTSP port for " + this + ": " + e.getMessage());
					return e.getErrorCode();
				}
				catch (Exception e)
				{
					logger.error("Exception while reading or setting RTSP port for " + this + ": " + e.getMessage());
				}
                }

		//init audio
		try
		{
			// Audio failures are logged only, and init continues with the video stream.
			initAudio();
		}
		catch (TalraTorException e)
		{
			logger.error("Exception while initializing audio for " + this, e);
		}

		rtspSettings = new RTSPStreamSettings();

                // For these two entity types SSRC checking is turned off; the same two types take
                // the start code splitting path in deliverH264Data.
                if(siemensDevice.getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CxIS1425 || siemensDevice.getEntityType() == EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CxMW1025)
                {
                    // ignore SSRC from camera for Hikvision DS-2DE3220W-DE(T5) cameras 
                    rtspSettings.setIgnoreSSRC(true);
                }
		
		try
		{
            // A nonzero result from the RTSP settings ends init before any handler is created.
            if ((errorCode = rtspSettings.init(this, audioSourceClient,
                    networkParameter, listener.getVideoSourceParameter().getRtspPort(),
                    rtspUrl, printDebug, transmissionID,
                    networkParameter.getSoTimeout(), isAudioEnabled,
                    1,rtspUrl)) != 0)
			{
				logger.error("Initialization of RTSPSettings failed with errorCode: "
						+ errorCode+" for "+getVideoSrv());
				return errorCode;
			}
	    }
	    catch (ConfigurationException e)
	    {
	    	logger.warn("Could not initialize rtspSettings for " + this);
	    	logger.warn(e, e);
	    	return SSLConstantsIntf.ERR_SSL_UNKNOWN;
	    }
			
			
		try
		{
			// init blocks the calling thread for this fixed 18 seconds, plus 3 seconds if
			// parameters were changed, before the RTSP handler starts.
			Thread.sleep(18000);
		}
		catch (InterruptedException e)
		{}

		try
		{
	    	// Starting the handler is the last step of init; its error code becomes init's result.
	    	rtspHandler = rtspSettings.getRTSPHandler();
	    	rtspHandler.start();
		}
		catch(TalraTorException ex)
	    {
	    	logger.error("Exception while starting RTSP Handler for " + this + ": " + ex.getMessage());
                return(ex.getErrorCode());
	    }

		
		
	    
		logger.info("init done for"+getVideoSrv());
		return 0;
	}


	@Override
	protected void deliverH264Data(byte[] data,boolean checkResolution,long timeStamp) throws TalraTorException
	{
		// All other entity types pass the data through unchanged in one call.
		if(siemensDevice.getEntityType() != EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CxIS1425 && siemensDevice.getEntityType() != EntityType.ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CxMW1025)
		{
			super.deliverH264Data(data, checkResolution, timeStamp);
			return;
		}
		
		// For the two JPEG entity types the buffer is cut at every start code and each piece is
		// delivered separately. Pieces that begin 00 00 00 lose their first byte. Example: 00 00
		// 00 01 A B 00 00 01 C D is delivered as 00 00 01 A B and then 00 00 01 C D.
		int firstIndex = 0;
		int secondIndex = 0;
		byte[] result = null;
		//Special handling for Hikvision DS-2DE3220W-DE(T5): offset of byte 0 in frame
	    while(firstIndex >= 0)
	    {
	    	//search for ,0x00,0x00,0x01 or 0x00,0x00,0x00,0x01
	    	secondIndex = indexOfByteArray(data, StreamingHelper.START_SEQUENCE_0001, firstIndex + 3,true);
	    	// Searching from firstIndex + 3 skips the start code at firstIndex itself, for both
	    	// the 3-byte and the 4-byte form.
	    	int temp = indexOfByteArray(data, StreamingHelper.START_SEQUENCE_001, firstIndex + 3,true);
	    	
	    	// The nearer of the two matches wins, and -1 results only when neither is found. A
	    	// 4-byte code at 10 also yields a 3-byte match at 11, so 10 is kept.
	    	secondIndex = (secondIndex == -1 || (temp != -1 && temp < secondIndex)) ? temp : secondIndex;
	    	
	    	if(secondIndex > firstIndex)
	    	{
	    		result = Arrays.copyOfRange(data, firstIndex, secondIndex);
	    		// Pieces here are at least 3 bytes long because the search starts at firstIndex +
	    		// 3, so result[2] exists; the tail branch checks the length itself.
	    		if(result[2] == 0)
	    		{
	    			byte[] tmp = Arrays.copyOfRange(result, 1, result.length);
	    			result = tmp;
	    		}
	    		firstIndex = secondIndex;
	    	}
	    	else if(secondIndex == -1)
	    	{
	    		// The rest of the buffer is the last piece, and setting firstIndex to -1 ends the
	    		// loop after it is delivered.
	    		result = Arrays.copyOfRange(data, firstIndex, data.length);
	    		if(result.length > 2)
	    		{
	    			if(result[2] == 0)
	    			{
	    				byte[] tmp = Arrays.copyOfRange(result, 1, result.length);
	    				result = tmp;
	    			}
	    		}
	    		firstIndex = secondIndex;
	    	}
	    	
	    	if(result != null)
	    		super.deliverH264Data(result, checkResolution, timeStamp);	   
	    		
		}
        }

	/**
	 * Initializes the audio for the video source.<br>
	 * @throws TalraTorException 
	 */
	public void initAudio() throws TalraTorException
	{
		//if audio is activated
		if(isAudioEnabled)
		{
			// Modes 1 and 2 run only when audio is enabled. If the camera then reports 60.2.2 as
			// "1", audioCodec becomes G711A; otherwise it is left unchanged. Request failures
			// propagate to the caller.
			String url;
			
			if(siemensDevice.getAudioMode() == 1)
			{
				//AXIS PTZ Models activate G711A
				url = setParamUrl + "60.0.1=2&60.2.1=1";
				NetworkHelper.readGetRequest(networkParameter, url, 
											Integer.MAX_VALUE, false);

				String audioCodecOidValue = siemensDevice.getOidValue(networkParameter, "60.2.2", "60.2.2");
				
				if(audioCodecOidValue.equals("1"))
					audioCodec = Codec.G711A;

			}
			else if(siemensDevice.getAudioMode() == 2)
			{
				//AXIS Non-PTZ Models activate
				url = setParamUrl + "60.0.1=1&60.2.1=1";	
				NetworkHelper.readGetRequest(networkParameter, url, 
											Integer.MAX_VALUE, false);
				
				String audioCodecOidValue = siemensDevice.getOidValue(networkParameter, "60.2.2", "60.2.2");
				
				if(audioCodecOidValue.equals("1"))
					audioCodec = Codec.G711A;
					
			}
		}

		// Mode 3 runs even with audio disabled, so the camera's audio is switched off explicitly.
		if(siemensDevice.getAudioMode() == 3)
		{
			//Zerene Models
			String audioEnabled = isAudioEnabled ? "2&60.2.1=1&60.2.2=1" : "1";
			String url = setParamUrl + "60.0.1=" + audioEnabled;
			NetworkHelper.readGetRequest(networkParameter, url,
										  Integer.MAX_VALUE, false);
			
			if(isAudioEnabled)
			{
				String audioCodecOidValue = siemensDevice.getOidValue(networkParameter, "60.2.2", "60.2.2");
				// In mode 3 the reply "1" selects G711U and any other reply selects G711A, both at
				// 64000; this is the reverse of the mapping in modes 1 and 2.
				if(audioCodecOidValue.equals("1"))
				{
					audioCodec = Codec.G711U;
					//AXIS AUDIO
					audioBitrate = 64000;
				}
				else
				{
					audioCodec = Codec.G711A;
					//AXIS AUDIO
					audioBitrate = 64000;
				}
			}
		}

	}

	/**
	 * Reports a network error to the listener and shuts down the instance.
	 */
	@Override
	public void onNetworkError(int error)
	{
		// An instance that is already shut down ignores further errors. Otherwise the error is
		// reported to the listener before shutdown.
		if(isShutdown())
			return;
		
		// send Service MSG to VMSCore !!!
		this.listener.sendStatusService(error);
		shutdown();
	}

	/**
	 * Method shuts down the instance.<br>
	 *
	 * @return 0 on success, else errorCode
	 */
	@Override
	synchronized public int shutdown() {
			// When startShutdown reports true, this returns 0 without the base shutdown; otherwise
			// the base result is returned.
			if(startShutdown(CLASS_NAME))
			{
				return(0);
			}
		
		
		return(super.shutdown());

	}

	public void notifyForNetworkProblems()
	{
		// Unlike onNetworkError there is no isShutdown check. The status goes out first, then the
		// listener is notified, then shutdown runs.
		sendStatusService(DMConstantsIntf.ERR_CM_NETWORK);
		listener.notifyForNetworkProblems();
		shutdown();
	}

	@Override
	public void sendStatusService(int nStatusCode)
	{
		// Status codes are passed straight on; onNetworkError and notifyForNetworkProblems both
		// report through the listener.
		listener.sendStatusService(nStatusCode);
	}

	@Override
	public void processData(byte[] data)
	{
		// Incoming bytes go directly to RTP processing, which leads on to deliverH264Data for
		// H.264 payloads.
		processRtpData(data);
	}

	@Override
	public final boolean isShutdown()
	{
		// Final so that the shutdown state is always looked up under this class's key.
		return(super.isShutdown(CLASS_NAME));
	}

        /**
         * set framerate on Siemens cameras.
         * 
         * @param framerate requested framerate, divided by 1000 before mapping to camera values
         * @return 0 on success, else errorCode
         */
	public int setFramerate(int framerate) {
            try
            {
                // Uses the same lists as init; the integer division turns 12500 into 12 before
                // mapping.
                if(siemensDevice.getFramerateMode() == 2)
                {
                    int[] allowedValues = new int[]{1,2,3,5,10,12,15,25,30};

                    fps = Tools.convertToCameraValues(allowedValues, framerate / 1000);
                }
                else
                {
                    if(isPal)
                    {
                        int[] allowedValues = new int[]{1,2,3,5,10,12,25};

                        fps = Tools.convertToCameraValues(allowedValues, framerate / 1000);
                    }
                    else
                    {
                        int[] allowedValues = new int[]{1,2,3,5,10,15,30};

                        fps = Tools.convertToCameraValues(allowedValues, framerate / 1000);
                    }
                }
                
                // streamNumber is recomputed from the current dynamic profile, so it may differ
                // from the one chosen in init.
                streamNumber = ((SiemensCameraSrv)getVideoSrv()).getStreamNumber(listener.getVideoProfileHandler().getDynamicVideoProfileID());
                
                String url = setParamUrl + "11." + streamNumber + ((videoCodec == Codec.H264 && siemensDevice.getEntityType() != EntityType.ENT_ENTITYTYPE_SIEMENS_CxMW3025) ? ".3" : ".1") + ".1=" + fps;
                // A failing request returns the exception's error code, and the new fps stays in
                // the field in any case.
                NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
            }
            catch (TalraTorException e)
            {
                logger.error("Exception setting stream parameters for " + this.toString() + ": " + e);
                return(e.getErrorCode());
            }
            
            return(0);
        }
}
