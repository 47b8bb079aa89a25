/*
 * Configures a networked camera through a chain of HTTP GET requests and then opens an RTSP stream
 * whose URL reflects the chosen audio mode and resolution. init runs in a fixed order: base
 * initialisation, an MPEG-4 format check for two entity types, video, port and audio settings, and
 * finally RTSP setup and handler start. Every step must succeed before the next one runs. Failed
 * requests return -21601, while exceptions return their own error code. Incoming UDP data goes to
 * the RTP processing, and any nonzero status leads through onNetworkError to a single shutdown.
 */
package de.talrator.v5.re.cm.device.video.panasonic.mpeg;

import de.talrator.v5.re.cm.device.shared.net.NetworkCallback;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;

public class PanasonicMPEGVideoSourceClient_Hx extends StreamingVideoSourceClientRTSP implements NetworkCallback 
{

	/**
	 * Key passed to startShutdown and isShutdown so that shutdown state is tracked for this class.
	 */
	private static final String CLASS_NAME ="de.talrator.v5.re.cm.device.video.panasonic.mpeg.PanasonicMPEGVideoSourceClient_Hx";

	/**
	 * Default RTSP port, replaced only by a valid configured port.
	 */
	private int rtspPort = 554;
	private StringBuffer videoParameterURL = null;
	private String audioParameterURL = null;
	
	@Override
	public int init() 
	{
		// A fresh frame buffer is created on each init, and shutdown sets it back to null.
		completeFrame = new ByteArrayOutputStream();
		
		if((errorCode = super.init())!=0)
		{
			logger.error("Error while initializing. Code: "+errorCode+" for "+this);
			return errorCode;
		}

		// these device types have to be switched to MPEG-4 delivery first
		if(getVideoSrv().getEntityType() == 210639L || getVideoSrv().getEntityType() == 210637L)
		{
			try
			{
				byte[] result = null;
				if((result = NetworkHelper.readGetRequest(networkParameter, "/Get?Func=VDelivery&Kind=1", Integer.MAX_VALUE))==null)
				{
					logger.error("Error while resetting video settings for "+getVideoSrv());
					return -21601;
				}
				else
				{
					String resultAsString = new String(result);
					// This is a plain substring test on the response body, which is decoded with
					// the platform default charset. The format is written only when the marker is
					// absent.
					if(!resultAsString.contains("Format:MPEG-4"))
					{
						// we need to enable MPEG4
						if(NetworkHelper.readGetRequest(networkParameter, "/Set?Func=VDelivery&Kind=1&Format=MPEG-4", Integer.MAX_VALUE)==null)
						{
							logger.error("Error while resetting video settings for "+getVideoSrv());
							return -21601;
						}
					}
				}
			}
			catch (TalraTorException e) 
			{
				logger.error("Exception while setting video settings for "+ getVideoSrv());
				logger.error(e,e);
				return e.getErrorCode();
			}
		} 

		// Bandwidth
		
		// Convert to kb/s
		bandwidth = bandwidth/1024;
		int[] allowedSizes = { 0, 32, 64, 128, 192, 256, 384, 512, 768, 1024, 1536, 2048 };
		if (bandwidth != 0) 
		{
			// round to the nearest allowed value, values above the maximum are capped
			for (int i = 0; i < allowedSizes.length; i++) {
				// Values snap to the nearer neighbour, and an exact midpoint goes to the lower
				// one. For example, 300 first meets 384, the midpoint with 256 is 320, and 300 is
				// not above 320, so the result is 256.
				if (allowedSizes[i] > bandwidth) {
					int val = (allowedSizes[i] + allowedSizes[i - 1]) / 2;
					bandwidth = (bandwidth > val) ? allowedSizes[i]: allowedSizes[i - 1];
					break;
				}
				// Reached only when no entry exceeded the value, that is for values of 2048 and
				// above, which are capped to 2048.
				if (i == allowedSizes.length - 1)
				{
					bandwidth = allowedSizes[allowedSizes.length-1];
				}
			}
		} else {
			bandwidth = allowedSizes[allowedSizes.length-1];
		}
				
		// Convert to fps
		fps = fps / 1000;
		
		videoParameterURL = new StringBuffer("/Set?Func=VDelivery&Kind=1&");
		// The width is used as a prefix on each parameter name. With width 640, fps 12 and
		// bandwidth 256 the query gets 640framerate=12&640bitrateL=256&640bitrateH=256.
		videoParameterURL.append(width);
		videoParameterURL.append("framerate=");
		videoParameterURL.append(fps);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("bitrateL=");
		videoParameterURL.append(bandwidth);
		videoParameterURL.append("&");
		videoParameterURL.append(width);
		videoParameterURL.append("bitrateH=");
		videoParameterURL.append(bandwidth);
	
		// RTSP Port
		try{
			// A port of 0 or below leaves the default 554 in place and adds no RTSPPortNo
			// parameter.
			if(listener.getVideoSourceParameter().getRtspPort()>0)
			{
				if((listener.getVideoSourceParameter().getRtspPort()!=554) && listener.getVideoSourceParameter().getRtspPort()<1024)
				{
					logger.error("Invalid customized RTSP port: "+listener.getVideoSourceParameter().getRtspPort()+". Valid values 554,1024..65535");
					return -21601;					
				}
				rtspPort = listener.getVideoSourceParameter().getRtspPort();
				logger.info("Using RTSP port: "+rtspPort);
				videoParameterURL.append("&RTSPPortNo=");
				videoParameterURL.append(listener.getVideoSourceParameter().getRtspPort());
			}
		}
		catch (ConfigurationException e) 
		{
			// A configuration read failure is only logged, and init goes on with the default port.
			logger.warn("RTSP port could not be read",e);
		}		
				
		try 
		{
			if(NetworkHelper.readGetRequest(networkParameter, videoParameterURL.toString(), Integer.MAX_VALUE)==null)
			{
				logger.error("Error while resetting video settings for "+getVideoSrv());
				return -21601;
			}
		}
		catch (TalraTorException e) 
		{
			logger.error("Exception while setting video settings for "+ getVideoSrv(), e);
			return e.getErrorCode();
		}				
		
		logger.info("Requested resolution: "+ width + "x" + height + " (Bandwidth: " + bandwidth + ") at "+ fps + "fps for " + getVideoSrv());
		
		rtspUrl = "rtsp://" + getHost() + "/nphMpeg4/";
		if(isAudioEnabled)
		{
			try
			{
				// G726 is the only audio codec accepted. Its URL prefix and the enabled audio
				// input must go together.
				if(audioCodec == Codec.G726)
				{
					rtspUrl += "g726-";
					audioParameterURL = "/Set?Func=AudioSetup&Kind=1&InputEnable=1";
				}
				else
				{
					logger.error("Unknown audio encoding type: "+audioCodec+" for "+getVideoSrv().getDevice());
					return -21601;
				}
			}
			catch (Exception e)
			{
				logger.error("Reading audio configuration from "+getVideoSrv().getDevice()+" failed :-(" ,e);
				return -21601;
			}
		}
		else
		{
			rtspUrl += "nil-";
			audioParameterURL = "/Set?Func=AudioSetup&Kind=1&InputEnable=0";
		}
		// apply the audio input setting on the camera
		logger.info("audioParameterURL: "+audioParameterURL);
		try 
		{
			if(NetworkHelper.readGetRequest(networkParameter, audioParameterURL, Integer.MAX_VALUE)==null)
			{
				logger.error("Error while resetting audio settings for "+getVideoSrv());
				return -21601;
			}
		}
		catch (TalraTorException e) 
		{
			logger.error("Exception while setting audio settings for "+ getVideoSrv(), e);
			return e.getErrorCode();
		}		

		rtspUrl += width + "x" + height;

		rtspSettings = new RTSPStreamSettings();
		// This object is passed as the callback, so RTSP status reaches sendStatusService and
		// onNetworkError.
		if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, rtspPort, rtspUrl, printDebug, 
				transmissionID, networkParameter.getSoTimeout(), isAudioEnabled,4, rtspUrl)) != 0) 
		{
			logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode+ " for "+getVideoSrv());
			return errorCode;
		}

		try {
			// The handler is only available after the settings have initialised.
			rtspHandler = rtspSettings.getRTSPHandler();
		} catch (TalraTorException e) {
			logger.error(
					"Exception while initializing RTSP-Handler for " + this);
			return (e.getErrorCode());
		}

		if ((errorCode = rtspHandler.start()) != 0) {
			logger.error("RTSPHandler.init failed with errorCode: " + errorCode + " for "+getVideoSrv());
			return errorCode;
		}

		logger.info("Init done for " + getVideoSrv());
		return 0;
	}
	
	@Override
	public synchronized int shutdown() 
	{
		// When startShutdown reports true, the method returns at once, so super.shutdown is not
		// repeated.
		if(startShutdown(CLASS_NAME))
		{
			return 0;
		}

		super.shutdown();
		completeFrame = null;
		return 0;
	}

	@Override
	public void onNetworkError(int errorCode) 
	{
		// Once shut down, later errors are ignored, so the listener is notified at most once per
		// shutdown.
		if(isShutdown())
		{
			return;
		}

		logger.warn("Shutting down : " + errorCode + " for "+getVideoSrv());
		listener.sendStatusService(errorCode);
		shutdown();
	}

	@Override
	public synchronized void onUdpData(byte[] data) 
	{
		// Synchronized like shutdown, so processing a packet cannot overlap with shutdown on this
		// instance.
		processData(data);
	}
	
	@Override
	public final boolean isShutdown() 
	{
		return isShutdown(CLASS_NAME);
	}
	
	@Override
	public void sendStatusService(int errorCode) 
	{
		// A status of zero is ignored, and any other code triggers the network-error shutdown
		// path.
		if(errorCode!=0)
		{
			onNetworkError(errorCode);
		}
	}
	
	@Override
	public void processData(byte[] data) 
	{
		processRtpData(data);
	}
}
