/*
 * RTSP video source client for this camera. init configures the camera over HTTP GETs to
 * /dcilist.cgi and /dciset.cgi for frame rate, bitrate or quality, then builds an RTSP URL, sets
 * up RTSPStreamSettings and starts the RTSP handler. The stream name chosen in init ("mjpeg" or
 * "h264") is reused by changeFramerate. Network errors report the code to the listener and shut
 * the client down, and shutdown goes through startShutdown so a repeated call returns 0 early.
 */
package de.talrator.v5.re.cm.device.video.ids;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

public class IdsVideoSourceClient extends StreamingVideoSourceClientRTSP {
	
	// <editor-fold defaultstate="collapsed" desc="Constants">
	private static final String CLASS_NAME = IdsVideoSourceClient.class.getName();
	// </editor-fold>                                                           
	
	// <editor-fold defaultstate="collapsed" desc="Variables">
	private String stream = "";
	// </editor-fold>
	
	@Override
	public int init()
	{
		// Returns 0 on success, the error code of a failing step, the code of a TalraTorException,
		// or FATAL_ERROR for any other throwable.
		try
		{
			if((errorCode = super.init()) != 0)
			{
				logger.error("Error while initializing. Code: "+errorCode+" for " + this);
				return errorCode;
			}
			
			// For any other codec, stream stays "", and that empty name is used in the requests
			// and the RTSP URL below.
			if (videoCodec == Codec.MJPEG)
			{
				stream = "mjpeg";
			}
			else if (videoCodec == Codec.H264)
			{
				stream = "h264";
			}
			
			try {
				// The list text after "framerate=" has ";\n" removed and is split on ";". For
				// example, "framerate=30;25;15;\n" gives [30, 25, 15], and the loop below stores
				// [15, 25, 30].
				byte[] frameRateList = NetworkHelper.readGetRequest(networkParameter, "/dcilist.cgi?streamcfg=stream:" + stream + ";framerate", Integer.MAX_VALUE, false);
				String frameRateListAsString = new String(frameRateList);
				frameRateListAsString = frameRateListAsString.split("framerate=")[1].replace(";\n", "");
				String[] frameRates = frameRateListAsString.split(";");
	
				int[] availableFrameRate = new int [frameRates.length];
				
				// take the frame rates in reverse order of the camera's list
				for(int i = 0; i < availableFrameRate.length; i++)
				{
					availableFrameRate[i] =  Integer.parseInt(frameRates[frameRates.length-i-1]);
				}
				
				// fps is held in thousandths, so 25000 becomes 25 before it is matched against the
				// camera's list.
				fps /= 1000; 
				fps = Tools.convertToCameraValues(availableFrameRate, (int) fps);
				
				NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";framerate:" + fps, Integer.MAX_VALUE, false);
			} catch (Exception ex) {
				logger.warn("framerate could not be set for " + this);
			}
			
			if (videoCodec == Codec.H264) {
				// These requests are outside the frame rate try, so a TalraTorException here ends
				// init with its error code.
				NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?ratecontrol=" + (isConstantBitrateUsed ? "CBR" : "VBR"), Integer.MAX_VALUE, false);
				// Clamped to 64..12000. For example, a bandwidth of 2097152 gives 2048, while
				// 10240 gives 10, which is raised to 64.
				int bitrate = bandwidth/1024;
				
				if (bitrate > 12000) {
					bitrate = 12000;
				} else if(bitrate < 64) {
					bitrate = 64;
				}
				
				NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";bitrate:" + bitrate, Integer.MAX_VALUE, false);
			} else if (videoCodec == Codec.MJPEG) {
				// quality is divided by 1000 and raised to at least 1, so 500 becomes 0 and then
				// 1.
				quality /= 1000;
				
				if (quality < 1) {
					quality = 1;
				}
				
				NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";quality:" + quality, Integer.MAX_VALUE, false);
			}
			
			if (isAudioEnabled) {
				logger.info("Audio enabled for " + getVideoSrv());
				// G711U is switched to G711A, so both ask for the same audio codec.
				if (audioCodec == Codec.G711U) {
					audioCodec = Codec.G711A;
				}
			}
			rtspUrl = "rtsp://" + getHost() + "/" + stream; 
			
			logger.info(rtspUrl);
			
			rtspSettings = new RTSPStreamSettings();
			
			// The RTSP port comes from the listener's video source parameter; a nonzero result
			// stops init before any handler is started.
			if((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID, networkParameter.getSoTimeout(), isAudioEnabled, 1)) != 0)
			{
				logger.error("Error while initializing RTSP Settings for " + getVideoSrv());
				return errorCode;
			}
			rtspHandler = rtspSettings.getRTSPHandler();
			 
			int[] res = { width, height };
			// Asks RTSPStreamSettings to check incoming frames against the configured width and
			// height.
			rtspSettings.setCheckResolution(true, res);
			
			if((errorCode = rtspHandler.start()) != 0) {
				logger.error(" Start of RTSPHandler failed with errorCode: " + errorCode + " for " + getVideoSrv());
				return errorCode;
			}
			
			logger.info("init done for" +getVideoSrv());
			
			return 0;
		}
		catch(TalraTorException ex)
		{
			logger.error("Exception while initialization for " + this);
			logger.error(ex, ex);
			return ex.getErrorCode();
		}
		catch(Throwable t)
		{
			logger.error("Unexpected exception while initialization for " + this);
			logger.error(t, t);
			return FATAL_ERROR;
		}
	}
	
	@Override
	public synchronized int shutdown()
	{
		// When startShutdown returns true, this returns 0 without calling super.shutdown, so a
		// repeated call shuts down once only.
		if(startShutdown(CLASS_NAME)) return 0;
		return super.shutdown();
	}
	
	/**
	 * Does nothing once shut down; otherwise the listener gets the error code before the client
	 * shuts itself down.
	 */
	@Override
	public void onNetworkError(int errCode) {
		if(isShutdown()) return;
		logger.warn("Shutting down : " + errCode);
		listener.sendStatusService(errCode);
		shutdown();
	}
	
	@Override
	public final boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}
	
	/**
	 * Shuts this client down after a network problem has been signalled.
	 */
	public void notifyForNetworkProblems() {
		logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
		shutdown();
	}
	
	@Override
	public void sendStatusService(int errorCode) {
		listener.sendStatusService(errorCode);
	}

	/**
	 * Relies on stream having been set by init. Only TalraTorException is turned into a return code;
	 * parse errors propagate.
	 */
	public final int changeFramerate(long newFramerate) {
		
		// Repeats the frame rate step of init: reads the camera's list, reverses it and divides
		// newFramerate by 1000, so 15000 asks for 15. fps is overwritten even if the set request
		// then fails.
		logger.info(Long.valueOf(newFramerate));
		
		try {
			byte[] frameRateList = NetworkHelper.readGetRequest(networkParameter, "/dcilist.cgi?streamcfg=stream:" + stream + ";framerate", Integer.MAX_VALUE, false);
			String frameRateListAsString = new String(frameRateList);
			frameRateListAsString = frameRateListAsString.split("framerate=")[1].replace(";\n", "");
			String[] frameRates = frameRateListAsString.split(";");

			int[] availableFrameRate = new int [frameRates.length];
			
			for(int i = 0; i < availableFrameRate.length; i++)
			{
				availableFrameRate[i] =  Integer.parseInt(frameRates[frameRates.length-i-1]);
			}
			
			fps = newFramerate;
			fps /= 1000; 
			fps = Tools.convertToCameraValues(availableFrameRate, (int) fps);
			
			byte[] result = NetworkHelper.readGetRequest(networkParameter, "/dciset.cgi?streamcfg=stream:" + stream + ";framerate:" + fps, Integer.MAX_VALUE, false);
			logger.info(new String(result));
			
		} catch (TalraTorException ex) {
			logger.warn("framerate could not be set for " + this);		
			return ex.getErrorCode();
		}
		
		return 0;
	}
	
	
	/**
	 * Every received packet goes to processRtpData.
	 */
	@Override
	public void processData(byte[] data) {
		processRtpData(data);
	}

	
}
