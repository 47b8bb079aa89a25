package de.talrator.v5.re.cm.device.video.sanyo;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Video server for cameras driven through HTTP CGI requests. Every request sends the stored
 * session cookie as additional data, and any Set-Cookie in a response replaces that cookie.
 */
public class SanyoDevice extends VideoServer {
	private String cookie = null;
	private boolean isStartingStream = false;
	private boolean isStarted = false;
	private int motionDetectionStream = 0;
	private String tempCookie;
	

	private NetworkParameter networkParameter = null;
	final static String CONTENTLENGTH = "Content-Length: ";
	private boolean globalParametersSet = false;
	private int activeStreams = 0;
	private StringBuffer cameraParameters;
	/**
	 * Holds the response of the latest readGetRequest call and is overwritten by every call,
	 * including the nested calls made to fetch a cookie.
	 */
	private byte[] result = null;	
	
	/**
	 * Increment the number of active streams.
	 */
	public void addStream() {
		activeStreams++;
	}
	
	/**
	 * Decrement the number of active streams, never below zero.
	 */
	public void removeStream() {
		activeStreams--;
		// Extra removals are absorbed at zero, so a later addStream always counts from 1 again.
		activeStreams = activeStreams < 0 ? 0 : activeStreams;
	}

	/**
	 * Get the number of streams currently active.
	 * @return Number of active streams.
	 */
	public int getNumberOfStream () {
		return activeStreams;
	}

	/**
	 * Check, if global parameters, like stream size, frame rate etc. ,
	 * are already set.
	 * @return Returns if global parameters have been set already.
	 */
	public boolean isGlobalParametersSet() {
		return globalParametersSet;
	}

	/**
	 * Set the value indicating, if global parameters, like stream size, frame rate etc. ,
	 * are already set.
	 * @param globalParametersSet Indicates if global parameters have been set.
	 */
	public void setGlobalParametersSet(boolean globalParametersSet) {
		this.globalParametersSet = globalParametersSet;
	}

	/**
	 * Set value isStarted indicating, if this Sanyo has been started once.
	 * @param isStarted
	 */
	public void setIsStarted(boolean isStarted) {
		this.isStarted = isStarted;
	}
	
	/**
	 * Check, if this Sanyo has been started once.
	 * @return isStarted
	 */	
	public boolean isIsStarted() {
		return isStarted;
	}

	/**
	 * Set The number of the stream used for motion Detection.
	 * @param streamNumber The number of the stream used for Motion Detection
	 */
	public void setMotionDetectionStream(int streamNumber) {
		motionDetectionStream = streamNumber;
	}
	
	/**
	 * Get the number of the stream used for motion detection on this device.
	 * @return The number of the stream used for motion detection.
	 */
	public int getMotionDetectionStream() {
		return motionDetectionStream;
	}
	
	/**
	 * @return the cookie
	 */
	public String getCookie() {
		return cookie;
	}

	/**
	 * @param value the cookie to set
	 */
	public void setCookie(String value) {
		cookie = value;
	}

	/**
	 * Set the value indicating, if a stream is being started on this Sanyo.
	 * @param startStream the value indicating, if a stream is being started.
	 */
	public void setStartingStream(boolean startStream) {
		isStartingStream = startStream;
	}
	
	/**
	 * Get the value indicating, if this Sanyo is currently starting a stream.
	 * @return isStartingStream
	 */
	public boolean getIsStartingStream() {
		return isStartingStream;
	}

	/**
	 * Overrides VideoServer.initializeDevice() to retrieve the network parameters from the device configuration.
	 * @param nSrvType Device type of device
	 * @return Always 0
	 */
	@Override
	public int initializeDevice( long nSrvType ) {
		super.initializeDevice(nSrvType);

		// On a ConfigurationException networkParameter keeps its previous value, and the method
		// still returns 0.
		try {
			networkParameter = getDeviceCnf().getNetworkParameter();
		} catch (ConfigurationException ex) {
			logger.error("Exception while retrieving network Parameters: " + ex);
		}

		return 0;
	}
	
	@Override
	protected IOHandler createIOHandler() {
		return new SanyoIOHandler();
	}
	  
	@Override
	protected boolean isSupportingIO() {
	    return true;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
	    return null;
	}
	  
	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
	    return null;
	}

	/**
	 * Keeps only the status lines that contain CAM, NET, I/O or MEC. It returns "<unknown>" when
	 * no line matches, the response is null or the request throws.
	 */
	@Override
	public String getFirmwareVersion() {
		String ret = null;
		
		try {
			 // Reads by Content-Length, because the status page has no end marker to read up to.
			 if((result = readGetRequest(
					 networkParameter, 
					 "/cgi-bin/cam_set.cgi?status=1",
					 Integer.MAX_VALUE,
					 true
			 )) != null) {
				 String[] camSet = new String(result).split("\r\n");
				 
				 for(int i = 0; i < camSet.length; i++) {
					 if(camSet[i].indexOf("CAM") != -1 ||
					    camSet[i].indexOf("NET") != -1 ||
					    camSet[i].indexOf("I/O") != -1 ||
					    camSet[i].indexOf("MEC") != -1) {
						 
						 // Each kept line gets two leading tabs and a CRLF, so lines "CAM a" and
						 // "NET b" give "\t\tCAM a\r\n\t\tNET b\r\n" before trimming.
						 if(ret == null) {
							 ret = "\t\t" + camSet[i] + "\r\n";
						 } else {
							 ret += "\t\t" + camSet[i] + "\r\n";
						 }
					 }
				 }
			 }
			 
			 if(ret != null) {
				 // Drops the final two characters, the last CRLF, so the text ends without a line
				 // break.
				 ret = ret.substring(0, ret.length()-2);
			 }
		} catch (TalraTorException ex) {
			logger.warn("Could not read camera firmware: " + ex.getMessage());
		}
		
		if (ret == null) {
			return "<unknown>";
		} else {
			return ret;
		}
	}
	
	/**
	 * The flag is set before any request is sent, and the method is synchronized, so only the
	 * first caller configures the camera. Later calls return 0 at once, even if that first attempt
	 * failed, because the flag is never reset here.
	 */
	public synchronized int setGlobalCameraParameters(
		NetworkParameter networkParameter,
		int rotationAngle, long entityID,
		int streamNumber,
		int rtspPort) {
		if (!isGlobalParametersSet()) {
			byte[] result = null;
			setGlobalParametersSet(true);
			// Only these entity types have streams 2 to 4 switched off before the rotation and
			// port setup.
			if (entityID == 211904L 
				|| entityID == 211913L 
				|| entityID == 211907L 
				|| entityID == 211916L 
				|| entityID == 211908L
				|| entityID == 211917L
				|| entityID == 211909L
				|| entityID == 211918L
				|| entityID == 211910L
				|| entityID == 211919L) {
				try {			
					String checkStreams = "/cgi-bin/codec_stream.cgi?status=1";		
					if ((result = readGetRequest(networkParameter, checkStreams, Integer.MAX_VALUE)) == null) {						
						logger.error("Error while setting camera parameters for " + this);
					} else {
						String streamSetting = new String(result);
						// Every active stream except the first one is deleted.
						String deleteStreams = "/cgi-bin/codec_stream.cgi?stream_set=1&resol=0&frame_rate=0";
						// The status reports an enabled stream as "streamN_sw:(1)". The set index
						// used here is one below that number: stream2 is cleared through
						// stream_set=1.
						if (streamSetting.indexOf("stream2_sw:(1)") != -1 ) {
							if ((result = readGetRequest(networkParameter, deleteStreams, Integer.MAX_VALUE)) == null) {
								logger.error("Error while setting camera parameters for " + this);
							} 
						}
						deleteStreams = "/cgi-bin/codec_stream.cgi?stream_set=2&resol=0&frame_rate=0";
						if (streamSetting.indexOf("stream3_sw:(1)") != -1) {
							if ((result = readGetRequest(networkParameter, deleteStreams, Integer.MAX_VALUE)) == null) {
								logger.error("Error while setting camera parameters for " + this);
							} 
						}
						deleteStreams = "/cgi-bin/codec_stream.cgi?stream_set=3&resol=0&frame_rate=0";
						if (streamSetting.indexOf("stream4_sw:(1)") != -1) {
							if ((result = readGetRequest(networkParameter, deleteStreams, Integer.MAX_VALUE)) == null) {
								logger.error("Error while setting camera parameters for " + this);
							} 			
						}			
						deleteStreams = "/cgi-bin/codec_stream.cgi?submit=1";
						
						// Submit is sent once, after the individual deletions, and only when at
						// least one extra stream was switched on.
						if (streamSetting.indexOf("stream2_sw:(1)") != -1 
							|| streamSetting.indexOf("stream3_sw:(1)") != -1
							|| streamSetting.indexOf("stream4_sw:(1)") != -1) {
							if ((result = readGetRequest(networkParameter, deleteStreams, Integer.MAX_VALUE)) == null) {
								logger.error("Error while setting camera parameters for " + this);
							} 
						}
					}
				} catch (TalraTorException ex) {
					logger.error("Exception occured while deleting streams on "  + this + ": " + ex.getMessage());
					// A failure here ends the method, and the rotation and RTSP port steps are
					// skipped.
					return ex.getErrorCode();
				}
				
			}			
			try {
				cameraParameters = new StringBuffer(256);
				cameraParameters.append("/cgi-bin/camera_quality.cgi?mirror_sw=");
				// Only exactly 180 selects mode 3. Every other angle, including 90 and 270, sends
				// 0.
				if (rotationAngle == 180) {
					cameraParameters.append("3"); // Flip + Mirror
				} else {
					cameraParameters.append("0"); // 0 Degrees (no rotation)
				}
				if ((result = readGetRequest(networkParameter, cameraParameters.toString(), Integer.MAX_VALUE)) == null) {
					logger.error("Error while setting camera parameters for " + this);
					return SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE;
				}
			
				// Setting Port
				StringBuilder rtspPortCurrentValue = new StringBuilder(256);
				rtspPortCurrentValue.append("/cgi-bin/net.cgi?status=1");

				// The network status is read up to its "\r\nend\r\n" terminator, not by
				// Content-Length.
				if ((result = readGetRequest(networkParameter, rtspPortCurrentValue.toString(), Integer.MAX_VALUE, false, "\r\nend\r\n")) == null) {
					logger.error("Error while reading Network Configuration " + this);
					return DMConstantsIntf.ERR_CM_ARG_INVALID;	
				} 
				
				int startIndex = -1;
				int endIndex = -1;
				String resultString = new String(result);
				// Parses the port between "rtsp_port:(" and the next ")". For example
				// "rtsp_port:(554)" gives 554. If either marker is missing, the port is left alone
				// and the method still returns 0.
				startIndex = resultString.indexOf("rtsp_port:(");
				if (startIndex != -1) {
					endIndex = resultString.indexOf(")", startIndex);
					if (endIndex != -1) {
						// A non-numeric value makes parseInt throw NumberFormatException, which
						// the TalraTorException handler below does not catch.
						int rtspCurrentPort = Integer.parseInt(resultString.substring(startIndex + "rtsp_port:(".length(), endIndex));
						// The port is written only when it differs, which avoids a needless
						// configuration change.
						if (rtspCurrentPort != rtspPort) {
							StringBuilder rtspSetPort = new StringBuilder(256);
							rtspSetPort.append("/cgi-bin/net.cgi?rtsp_port=").append(rtspPort);
							if((result = readGetRequest(
								networkParameter,
								rtspSetPort.toString(),
								Integer.MAX_VALUE
							)) == null) {
								logger.error("Error setting RTSP Port for " + this);
								return DMConstantsIntf.ERR_CM_ARG_INVALID;
							}
						}
					}
				}
			} catch (TalraTorException ex) {
				logger.error("Exception while setting camera parameters for " + this + ": " + ex + "errorcode: " + ex.getErrorCode());
				return ex.getErrorCode();	
			}
			// Builds the firmware text, which sends one more status request to the camera.
			logger.info("Firmware on " + this + ":\r\n" + getFirmwareVersion());
			return 0;
		} else {
			return 0;
		}
	}
	
    /**
     * Combine the call to the HTTP - readGetRequest of the NetworkHelper class
     * and the interpretation of the result, to retrieve the Cookie.
     * @param result This parameter contains the result of a readGetRequest, if there is one
     * that has been previously executed. If this is NULL, a readGetRequest will be performed
     * 		  in order to get the Cookie.
     * @param url The URL used for that request, "/" if NULL.
     * @return The Cookie header line, if there is any. An empty string otherwise.
     * @throws TalraTorException
     */
    public String readCookie(byte[] result, String url) throws TalraTorException {
		String urlToUse = "/";
		if (url != null) {
			urlToUse = url;
		}
		String localCookie = "";	
		
		int loopCounter = 0;
		
		// Up to ten attempts are made while no response is present. There is no pause before the
		// second attempt; each later attempt is followed by a one-second sleep. A non-null result
		// skips the loop, and the method then only parses that response.
		while (loopCounter < 10 && result == null) {
			networkParameter.setAdditionalData("");
			try {
				result = readGetRequest(networkParameter, urlToUse, Integer.MAX_VALUE);
				if (loopCounter > 0) {
					Thread.sleep(1000);
				}
			} catch (TalraTorException ex) {
				logger.error("Could not establish connection for " + this + ", Errorcode: " +  ex.getErrorCode());
				throw ex;
			} catch (InterruptedException ex) {
				logger.error("Error putting Thread to sleep: " + ex);
				Thread.currentThread().interrupt();
				break;
			}
			loopCounter++;
		}	

		if (result == null) {
			return localCookie;
		}
		// get the session cookie from the Set-Cookie header
		String[] lines = new String(result).split("\r\n");
		for (String line : lines) {
		    if(line.contains("Set-Cookie"))
		    {
		        String[] cookieLine = line.split("=");
		        if(cookieLine.length >= 2)
		        {
		            // Takes the text between the first "=" and the next ";". "Set-Cookie:
		            // NOBSESS=abc; path=/" yields "abc".
		            int cookieEnd = cookieLine[1].indexOf(";");
		            localCookie = cookieEnd == -1 ? cookieLine[1] : cookieLine[1].substring(0, cookieEnd);
		            break;
		        }
		    }
		}
		// set cookie if there is one
		if(!localCookie.isEmpty()){
			// The header always uses the name NOBSESS, whatever name the Set-Cookie line carried,
			// and ends with CRLF so it can be appended to the request headers.
			localCookie = "Cookie: NOBSESS=" + localCookie + "\r\n";
		}
		
		return localCookie;
	}
    
    /**
     * Combine the call to the HTTP - readGetRequest of the NetworkHelper class
     * and the interpretation of the result, to retrieve the Cookie.
     * This method is a shortcut to readCookie(result, null).
     * @param result This parameter contains the result of a readGetRequest, if there is one
     * that has been previously executed. If this is NULL, a readGetRequest will be performed
     * 		  in order to get the Cookie.
     * @return The Cookie header line, if there is any. An empty string otherwise.
     * @throws TalraTorException
     */
	public String readCookie(byte[] result) throws TalraTorException {
		try {
			return readCookie(result, null);
		} catch (TalraTorException se) {
			throw se;
		}
	}
	
	/**
     * Read a result from a HTTP request to the Sanyo with Get method.
     * This method adapts the request to the behaviour of this device.
     * @param networkParameter Network Parameters to contact the Sanyo (IP Address etc.)
     * @param url The URI, that the Sanyo should be contacted with
     * @param wantedLength The minimal length, that the retrieved result should have.
     * @return The result
     * @throws TalraTorException
     */
    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength) throws TalraTorException {
    	try {
    		return readGetRequest(networkParameter, url, wantedLength, false);
    	} catch (TalraTorException se) {
    		throw se;
    	}
    }
    
    /**
     * Read a result from a HTTP request to the Sanyo with Get method.
     * This method adapts the request to the behaviour of this device.
     * This method is a shortcut to readGetRequest(networkParameter, url, wantedLength, useContentLength, null).
     * @param networkParameter Network Parameters to contact the Sanyo (IP Address etc.)
     * @param url The URI, that the Sanyo should be contacted with
     * @param wantedLength The minimal length, that the retrieved result should have.
     * @param useContentLength
     * @return The result
     * @throws TalraTorException
     */
    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength) throws TalraTorException {
    	try {
    		return readGetRequest(networkParameter, url, wantedLength, useContentLength, null);
    	} catch (TalraTorException se) {
    		throw se;
    	}
    }
    
	/**
     * Read a result from a HTTP request to the Sanyo with Get method.
     * This method adapts the request to the behaviour of this device.
     * @param networkParameter Network Parameters to contact the Sanyo (IP Address etc.)
     * @param url The URI, that the Sanyo should be contacted with
     * @param wantedLength The minimal length, that the retrieved result should have.
     * @param useContentLength
     * @param returnAt Read only until returnAt is reached.
     * @return The result
     * @throws TalraTorException
     */
    public byte[] readGetRequest(NetworkParameter networkParameter, String url, int wantedLength, boolean useContentLength, String returnAt) throws TalraTorException {
    	// The "/" branch ends the recursion. readCookie(null) requests "/", and that request goes
    	// out without a cookie instead of fetching one again.
    	if (cookie == null) {
    		if (url.equals("/")) {
    			networkParameter.setAdditionalData("");
    		} else {
    			networkParameter.setAdditionalData(readCookie(null));
    		}
    	} else {
    		networkParameter.setAdditionalData(cookie);
    	}

    	// Also stores the response in the shared field result.
    	result = NetworkHelper.readGetRequest(networkParameter, url, wantedLength, useContentLength, returnAt);
		
		// Only a response that contains a Set-Cookie line changes the stored cookie; otherwise the
		// old one is kept.
		tempCookie = result == null ? "" : readCookie(result);
		if (!tempCookie.isEmpty()){
			cookie = tempCookie;
			setCookie(tempCookie);
		}
		return result;
	}
}
