/*
 * Configures an MJPEG stream on the camera and then receives it. init brings six stream settings
 * into line with the configuration by reading them in one request and writing them only if they
 * differ, then starts a thread on this object. run opens the server push stream. The push handler
 * calls deliverContent for each part, which passes any "Motion=" flags to the hardware motion
 * detection and forwards the image as an MJPEG frame. streamID must be set before init, because
 * both the camera requests and the stream URL use it.
 */
package de.talrator.v5.re.cm.device.video.basler.jpeg;

import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelper;
import de.talrator.v5.re.cm.device.video.basler.BaslerDevice;
import de.talrator.v5.re.cm.device.video.basler.BaslerHardwareMotionDetection;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.net.URLEncoder;
import java.util.Hashtable;
import java.util.Map;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class BaslerJPEGVideoSourceClient extends JPEGVideoSourceClient implements HttpServerPushListenerIntf {
	private static final String CLASS_NAME = BaslerJPEGVideoSourceClient.class.getName();

	private HttpServerPushHandler	httpServerPushHandler	= null;
	private long					streamID				= 1;
	/**
	 * Stays Long.MIN_VALUE until init sets it, so run must not start before init.
	 */
	private long					fps						= Long.MIN_VALUE;

	@Override
	protected boolean isRunFinished() {
		// Uses the same CLASS_NAME key that run passes to setRunFinished at its start and end.
		return super.isRunFinished(CLASS_NAME);
	}

	@Override
	public int init() {
		final Hashtable<String,String> htParameters = new Hashtable<String,String>();
		String outputScale = null;
		int errorCode = 0;
		logger.info("init started for" + this.getVideoSrv());

		if( (errorCode = super.init(false)) != 0 ) {
			// Then something is wrong
			logger.error("Error while initializing. Code: " + errorCode + " for " + this);
			return errorCode;
		}

		// Turns the configured quality into the camera's scale and keeps it at least 1: 75000
		// becomes 75, while 500 becomes 0 and is raised to 1.
		quality /= 1000;
		quality = (quality <= 0) ? 1 : quality;
		// Integer division, so 25000 gives 25 fps and anything below 1000 gives 0.
		fps 	   = highestFramerate / 1000;

		// A null tag, an empty tag and an unknown tag all fall back to Scale_1_1, and only the
		// unknown tag logs a warning.
		if( resolutionTag == null ){
			logger.info("ResolutionTag not set in configuration for " + this);
			logger.info("OutputScale 1:1 will be used for " + this);
			outputScale = "Scale_1_1";
		} else if( resolutionTag.length() == 0 ) {
			logger.info("ResolutionTag not set in configuration for " + this);
			logger.info("OutputScale 1:1 will be used for " + this);
			outputScale = "Scale_1_1";
		} else if( "1:1".equalsIgnoreCase(resolutionTag) == true ) {
			outputScale = "Scale_1_1";
		} else if( "1:2".equalsIgnoreCase(resolutionTag) == true ) {
			outputScale = "Scale_1_2";
		} else if( "1:4".equalsIgnoreCase(resolutionTag) == true ) {
			outputScale = "Scale_1_4";
		} else if( "1:8".equalsIgnoreCase(resolutionTag) == true ) {
			outputScale = "Scale_1_8";
		} else {
			logger.warn("Unknwon resolutionTag '" + resolutionTag + "' given  for " + this);
			outputScale = "Scale_1_1";
		}

		logger.info("Stream: " + streamID + ": Image parameter: Q=" + quality + ", fps=" + fps + ", res=" + outputScale);

		// Keys _1 to _6 match the action indices of the camera requests, so each key builds both
		// its "Return_<n>=" check and its "Parameter_<n>_0" value.
		htParameters.put("_1", "JPEG");
		htParameters.put("_2", ""+quality);
		htParameters.put("_3", "VBR");
		try 
		{
			if( getVideoSrv().getVideoSourceCnf().isTimeDateEnabled() ) {
				htParameters.put("_4", URLEncoder.encode("$date$", "UTF-8"));
			} else {
				// A bare newline here makes the check string "Return_4=\n", which matches an empty
				// overlay text.
				htParameters.put("_4", "\n");
			}
		} catch( Exception e ) {
			logger.error("Error while filling htParameters for " + getVideoSrv(), e);
			return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
		}
		htParameters.put("_5", outputScale);
		htParameters.put("_6", "ROT_" + rotationAngle);

		int numberOfCorrectSetting = 0;
		try { 
			// Selects the stream first, so that the six GetValue actions report that stream's
			// settings.
			String requestUrl = 
					"/cgi-bin/param_if.cgi?NumActions=7&Action_0=Stream.StreamSelector.SetValue&Parameter_0_0=" + this.streamID + 
					"&Action_1=Stream.EncoderType.GetValue" +
					"&Action_2=Stream.Quality.GetValue" +
					"&Action_3=Stream.EncoderMode.GetValue" +
					"&Action_4=Stream.OverlayText.GetValue" +
					"&Action_5=Stream.OutputScaling.GetValue" +
					"&Action_6=Sensor.ImageRotation.GetValue";

			byte[] result = NetworkHelper.readGetRequest(networkParameter, requestUrl, Integer.MAX_VALUE);
			String resultAsString = new String(result);
			for( Map.Entry<String, String> entry: htParameters.entrySet() ) {
				String searchString = "Return" + entry.getKey() + "=" + entry.getValue(); 
				// Each returned value is expected to end a line, so "Return_2=75" must appear as
				// "Return_2=75\n", and "75" cannot match a prefix such as "750".
				searchString = (searchString.endsWith("\n") == true) ? searchString : (searchString + "\n");
				if( resultAsString.contains(searchString) == true ) {
					numberOfCorrectSetting++;
				}
			}
		} catch (Exception ex) {
			logger.error("Error while reading parameters for " + getVideoSrv(), ex);
			return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
		}
		// The table always holds six entries, so 6 means that every setting already matches and no
		// write is sent.
		if( numberOfCorrectSetting == 6 ) {
			// Every parameter is already set up
			logger.info("All parameteres already set up for " + getVideoSrv());
		} else {
			StringBuilder parameterUrl = new StringBuilder("/cgi-bin/param_if.cgi?NumActions=7");
			parameterUrl.append("&Action_0=Stream.StreamSelector.SetValue&Parameter_0_0=");
			parameterUrl.append(streamID);
			parameterUrl.append("&Action_1=Stream.EncoderType.SetValue&Parameter_1_0=");
			parameterUrl.append(htParameters.get("_1"));
			parameterUrl.append("&Action_2=Stream.Quality.SetValue&Parameter_2_0=");
			parameterUrl.append(htParameters.get("_2"));
			parameterUrl.append("&Action_3=Stream.EncoderMode.SetValue&Parameter_3_0=");
			parameterUrl.append(htParameters.get("_3"));
			try {
				if( getVideoSrv().getVideoSourceCnf().isTimeDateEnabled() ) {
					htParameters.put("_4", URLEncoder.encode("$date$", "UTF-8"));
				} else {
					// Swaps the newline used for matching for an empty string, so that the write
					// request sends an empty overlay text.
					htParameters.put("_4", "");
				}
			} catch( Exception e ) {
				logger.error("Error while filling htParameters for " + getVideoSrv(), e);
			}
			parameterUrl.append("&Action_4=Stream.OverlayText.SetValue&Parameter_4_0=");
			parameterUrl.append(htParameters.get("_4"));
			parameterUrl.append("&Action_5=Stream.OutputScaling.SetValue&Parameter_5_0=");
			parameterUrl.append(htParameters.get("_5"));
			parameterUrl.append("&Action_6=Sensor.ImageRotation.SetValue&Parameter_6_0=");
			parameterUrl.append(htParameters.get("_6"));

			// Parameters are only written when the video service and its device are present, and
			// otherwise errorCode stays 0.
			if( getVideoSrv() != null && getVideoSrv().getDevice() != null &&  
					(errorCode = ((BaslerDevice) getVideoSrv().getDevice()).setParameter(parameterUrl.toString())) != 0 ) {
				logger.error("Error '" + errorCode + "' setting parameters for " + this);
				return FATAL_ERROR;
			}
		}
		// Pauses 800 ms before streaming starts, whether or not parameters were written.
		try { Thread.sleep(800L); } catch( InterruptedException e1 ) { /* ignore it */ }
		this.myThread = new Thread( this, this.toString());
		this.myThread.start();

		// errorCode is 0 here, since every nonzero code has already returned.
		return errorCode;
	}

	@Override
	public void run() {
		int errorCode = 0;

		super.setRunFinished(CLASS_NAME, false);

		try {
			HttpServerPushListenerIntf listener = this;
			// Create a timeout
			networkParameter.setSoTimeout(5000);
			boolean bAsynchronous = false;
			this.httpServerPushHandler = new HttpServerPushHandler();
			// With streamID 1 and fps 25 this builds
			// "/cgi-bin/mjpeg?stream=1&mode=live&fps=25&prio=high".
			StringBuilder url = new StringBuilder("/cgi-bin/mjpeg?stream=");
			url.append(streamID);
			url.append("&mode=live");
			url.append("&fps=");
			url.append(fps);
			url.append("&prio=high");

			if( (errorCode = this.httpServerPushHandler.init( listener, networkParameter, url.toString())) != 0 ) {
				// Then something is wrong
				logger.error("Error [" + errorCode + "]with " + this.httpServerPushHandler );
			} else if( (errorCode = this.httpServerPushHandler.startServerPush(bAsynchronous)) != 0 ) {
				// Fall through report error state
				logger.warn("ServerPush of " + this.httpServerPushHandler + " terminated with error [" + errorCode + "]");
			}			
			// Reached after either an init failure or the end of the push, but skipped if a
			// Throwable was thrown.
			this.httpServerPushHandler.shutdown();
		} catch( Throwable ex) {
			logger.error(ex, ex);
			errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;        	
		}

		// signal the while loop that we may terminate the shutdown handling now
		super.setRunFinished(CLASS_NAME, true);
		// Like run's final lines, this marks the run as finished and then shuts the client down,
		// whatever the outcome.
		shutdown();
	}

	public void setStreamID( long streamID) {
		this.streamID = streamID;
	}

	@Override
	public void sendStatusService(int nStatusCode) {
		// Forwards the status to the listener from the superclass.
		listener.sendStatusService(nStatusCode);
	}

	@Override
	public void notifyForNetworkProblems() {
		listener.notifyForNetworkProblems();
	}

	@Override
	public void deliverContent(HttpServerPushContent httpServerPushContent) {
		final byte[] contentData = httpServerPushContent.getContentBody();
		if( contentData != null ) {
			final byte[] FFE1Header = new byte[] { (byte) 0xff, (byte) 0xe1};
			final byte[] MOTIONTAG     = new byte[] { 'M', 'o', 't', 'i', 'o', 'n', '='};

			int index = -1;		
			// Looks for the FF E1 marker with a search length of 300, then for "Motion=" from that
			// marker onward.
			if( (index = Basic.indexOfByteArray(contentData, FFE1Header, 0, 300)) != -1 &&
					(index = Basic.indexOfByteArray(contentData, MOTIONTAG, index, contentData.length - index)) != -1 ) {
				int indexEOL = -1;
				// The newline only has to exist after the tag. The copy then takes the five bytes
				// right after "Motion=", whatever their position relative to the newline.
				if( (indexEOL = Basic.indexOfByteArray(contentData, new byte[]{10} /*NEW_LINE*/, index, contentData.length - index)) != -1 ) {
					byte[] motionData = new byte[5];
					System.arraycopy(contentData, index + MOTIONTAG.length, motionData, 0, 5);
					// The flags are only handed on when the listener reports hardware motion
					// detection and the video service actually has a detector.
					if( super.listener.hasHardwareMotionDetection() == true ) {
						if( this.getVideoSrv().getHardwareMotionDetection() != null ) {
							BaslerHardwareMotionDetection bhmd = (BaslerHardwareMotionDetection) this.getVideoSrv().getHardwareMotionDetection();
							// Send data to the motion detection handler
							bhmd.getMotionDetectionHandler().processMotionDetection(motionData);
						}
					}
				}
			}
			// The frame is delivered whether or not motion data was found. A TalraTorException
			// only logs, and the part is dropped.
			MediaFrame mediaFrame = null;
			try { 
				mediaFrame = StreamingHelper.createTalraTorVideoFrameHeader(Codec.MJPEG, contentData, false);
			} catch( TalraTorException ex ) {
				logger.error("Exception while creating video frame for " + this + " : " + ex.getMessage());
			}
			if( mediaFrame != null ) {
				super.deliverFrameCreateServerTimestamp( 0, mediaFrame);
			}
		}
	}
}
