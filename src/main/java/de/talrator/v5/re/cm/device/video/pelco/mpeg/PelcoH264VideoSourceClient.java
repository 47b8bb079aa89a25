/*
 * Sets up one H.264 RTSP video stream from a camera. init first sends encoding, resolution, frame
 * rate, bitrate and GOP for the camera's first stream through the stream-configuration web
 * service. It then builds the RTSP URL and settings and starts the RTSP handler. Each option query
 * carries the settings chosen so far, so each later value is picked from what the camera allows
 * after the earlier ones. Camera configuration failures are only logged, so streaming still starts
 * on the camera's current settings, while RTSP failures end init with their code.
 */
package de.talrator.v5.re.cm.device.video.pelco.mpeg;

import com.pelco.schemas.service.streamconfiguration._1.IntRange;
import com.pelco.schemas.service.streamconfiguration._1.Resolution;
import com.pelco.schemas.service.streamconfiguration._1.Setting;
import com.pelco.schemas.service.streamconfiguration._1.SettingOptions;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videoprofile.AdditionalVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videoprofile.BasicVideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.device.video.pelco.PelcoCameraSrv;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceCameraConfiguration;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceDevice;
import de.talrator.v5.re.cm.device.video.pelco.webservice.PelcoWebServiceStreamConfiguration;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.List;

public class PelcoH264VideoSourceClient extends StreamingVideoSourceClientRTSP 
{
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.pelco.mpeg.PelcoH264VideoSourceClient";
	
    /**
     * Returns 0 on success, or the first nonzero code from the base init, the RTSP settings or the
     * RTSP handler start; fps enters scaled by 1000 and is left divided by 1000 for display.
     */
    @Override
    public int init()
    {
    	// Allgemeines Init ausführen
    	if ((errorCode = super.init()) != 0)
    	{
    		logger.error("Error while initializing. Code: " + errorCode + " for " + this);
    		return errorCode;
    	}
    	// This timeout is read back in the RTSP setup below, so it applies to the RTSP connection
    	// too.
    	networkParameter.setSoTimeout(5000);
    	
    	// Raises any value under 1000 to 1000 before the I-frame conversion; for example 500
    	// becomes 1000 and, after the division below, 1.
    	fps = fps < 1000 ? 1000 : fps;
    	// This first I-frame distance, limited to 1..30 frames, stays in effect if configuration
    	// fails or is skipped before the GOP step.
    	this.iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, 1, 30);
		fps /= 1000; // convert to fps for display
		
    	// Use Pelco Web Service for video settings
    	PelcoWebServiceDevice pelcoWebServiceDevice = new PelcoWebServiceDevice();
    	pelcoWebServiceDevice.init(getHost(), getPort(), "1", false);
    	
    	// Neue Einstellungen für den Videostream vornehmen
    	int streamId = 0;
    	// Any other listener type leaves streamId at 0, so it is handled like the first stream.
    	if (listener instanceof BasicVideoProfileHandler) // BasicVideoProfile als Firststream
    	{
    		streamId = 0;
    		logger.info("BasicVideoProfileHandler");
    	}
    	else if (listener instanceof AdditionalVideoProfileHandler) // AdditionalVideoProfile als Secondstream
    	{
    		streamId = 1;
    		logger.info("AdditionalVideoProfileHandler");
    	}
    	
    	// Check for multistreaming support
    	boolean multistreamingActivated = false;
    	try
    	{
    		PelcoCameraSrv pelcoCameraSrv = (PelcoCameraSrv)getVideoSrv();
    		// Multistreaming counts as active when the entity's configuration lists at least one
    		// additional video profile; a ConfigurationException leaves it false.
    		multistreamingActivated = (VideoSourceParameter.getAdditionalVideoProfiles(pelcoCameraSrv.getEntity().getConfiguration()).length != 0);
    	}
    	catch (ConfigurationException e)
    	{
    		logger.info(e);
    	}
    	
		try
		{
        	// Only the first stream is reconfigured; the second is streamed with whatever the
        	// camera already has set.
        	if (streamId == 0) // First stream is configurable
        	{
        		// StreamConfigurationService
        		PelcoWebServiceStreamConfiguration pelcoStreamConfigurationService = new PelcoWebServiceStreamConfiguration(pelcoWebServiceDevice);
        		// Set new settings while all other settings are applied
        		List<Setting> changedSettings = new ArrayList<Setting>();
        		
            	// Encoding
            	Setting encodingSetting = new Setting();
            	encodingSetting.setName("encoding");
            	encodingSetting.setStringValue("H264");
            	changedSettings.add(encodingSetting);
            	
        		// Resolution (must be set for new encoding)
            	Resolution resolution = new Resolution();
            	resolution.setWidth(width);
            	resolution.setHeight(height);
            	
            	Setting resolutionSetting = new Setting();
            	resolutionSetting.setName("resolution");
            	resolutionSetting.setResolutionValue(resolution);
            	changedSettings.add(resolutionSetting);
            	
            	// Framerate
    			// Query all possible framerate values
            	List<SettingOptions> settingOptions1 = pelcoStreamConfigurationService.queryAllOptions(streamId, "video", changedSettings);
            	// Get a list of all possible framerate values
            	float[] availableFramerateList = pelcoStreamConfigurationService.getPossibleDecimalValues("framerate", settingOptions1);
            	// Manual framerate management
            	float convertedFPS = Tools.convertToCameraValues(availableFramerateList, fps);
        		
            	// The rate sent is the camera value that Tools.convertToCameraValues picks from
            	// the offered options, not the requested fps itself.
            	Setting framerateSetting = new Setting();
            	framerateSetting.setName("framerate");
            	framerateSetting.setDecimalValue(new BigDecimal(convertedFPS));
            	changedSettings.add(framerateSetting);
            	
            	// Bitrate
    			// Query all possible bitrate values
            	List<SettingOptions> settingOptions2 = pelcoStreamConfigurationService.queryAllOptions(streamId, "video", changedSettings);
            	
	        	// Get a range of bitrate values
            	IntRange bitrateRange = pelcoStreamConfigurationService.getPossibleIntRangeValues("bitrate", settingOptions2);
            	// Rangecheck
            	int bitrate = this.bandwidth;
	        	// Clamps the requested bandwidth to the camera's range; with 64..8000, 10000
	        	// becomes 8000, 50 becomes 64 and 2000 stays 2000.
	        	if (bandwidth <= bitrateRange.getMinValue())
	        		bitrate = bitrateRange.getMinValue();
	        	else if (bandwidth >= bitrateRange.getMaxValue())
	        		bitrate = bitrateRange.getMaxValue();
            	
            	Setting bitrateSetting = new Setting();
            	bitrateSetting.setName("bitrate");
            	bitrateSetting.setIntValue(bitrate);
            	changedSettings.add(bitrateSetting);
            	
            	// IFrameRate
    			// Query all possible gop values
            	List<SettingOptions> settingOptions3 = pelcoStreamConfigurationService.queryAllOptions(streamId, "video", changedSettings);
            	
            	// Queried last, with encoding, resolution, frame rate and bitrate already in the
            	// list.
            	IntRange gopRange = pelcoStreamConfigurationService.getPossibleIntRangeValues("gop", settingOptions3);
            	
            	// fps holds the display value here, so it is scaled up for the conversion and
            	// divided again right after; 25 becomes 25000 and then 25.
            	fps *= 1000; // Real fps needed for calculation
            	
            	// Replaces the first I-frame distance with one limited to the camera's GOP range
            	// instead of 1..30.
            	this.iFrameDist = Tools.convertIFrameDistMStoFrameCount(fps, iFrameDistMS, gopRange.getMinValue(), gopRange.getMaxValue());
        		fps /= 1000; // convert to fps for display
            	
            	int gop = (int)this.iFrameDist;
            	
            	Setting gopSetting = new Setting();
            	gopSetting.setName("gop");
            	gopSetting.setIntValue(gop);
            	changedSettings.add(gopSetting);
    	    	
            	// All settings reach the camera in one call after the queries, together with the
            	// multistreaming flag.
            	String streamType = "video";
            	// Change all settings at once
            	pelcoStreamConfigurationService.changeSettings(streamId, streamType, changedSettings, multistreamingActivated);
            	
        		// Audio enable
            	try
            	{
	        		PelcoWebServiceCameraConfiguration pelcoCameraConfigurationService = new PelcoWebServiceCameraConfiguration(pelcoWebServiceDevice);
					
					// setAudioEnabled only writes the camera configuration when its audio flag
					// differs from the requested state.
					if (isAudioEnabled)
					{
						pelcoCameraConfigurationService.setAudioEnabled(true);
					}
					else
					{
						pelcoCameraConfigurationService.setAudioEnabled(false);
					}
            	}
            	catch (Exception e)
            	{
            		logger.info("Audio can not be activated with the current parameter settings!");
            		logger.info(e);
            		// Clearing the flag means the RTSP setup below is given audio as disabled.
            		this.isAudioEnabled = false;
            	}
        	}
		}
		catch (Exception e)
		{
			// Any configuration failure is only logged; init still continues to RTSP with the
			// camera's current settings.
			logger.info(e.getMessage() + this);
		}
    	
		this.rtspUrl = "rtsp://" + this.getHost() + "/stream" + (streamId + 1);
		
		// Vorhandene Audio-, Network-Settings gelten weiter
		rtspSettings = new RTSPStreamSettings();
		try 
		{
			// A nonzero code is returned unchanged; a ConfigurationException instead ends init
			// with ERR_SSL_UNKNOWN.
			if ((errorCode = rtspSettings.init(
					this, 
					audioSourceClient, 
					networkParameter, 
					listener.getVideoSourceParameter().getRtspPort(),
					rtspUrl,
					printDebug,
					transmissionID,
					networkParameter.getSoTimeout(),
					this.isAudioEnabled,
					2,
					"*")) != 0)
			{
				logger.error("Initialization of RTSPSettings failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
				return errorCode;
			}
		}
		catch (ConfigurationException e)
		{
			logger.warn("Could not initialize rtspSettings for " + this);
			logger.warn(e, e);
			return ERR_SSL_UNKNOWN;
		}

		// Damit kann RTSP Keep-Alive gesendet werden
		rtspSettings.setKeepAliveInterval(60 * 1000);
		
		try
		{
			// Fetched after the settings carry their one-minute keep-alive interval; a
			// TalraTorException returns its own error code.
			rtspHandler = rtspSettings.getRTSPHandler();
		}
		catch (TalraTorException e)
		{
			logger.error("Start of RTSP handling failed: " + e.getMessage() + " for " + this.getVideoSrv());
			return e.getErrorCode();
		}
		
		// Stream-Setup vollziehen
		if ((errorCode = rtspHandler.start()) != 0)
		{
			logger.error(" Start of RTSPHandler failed with errorCode: " + errorCode + " for " + this.getVideoSrv());
			return errorCode;
		}
		
		logger.info("init done for" + this.getVideoSrv());
    	return 0;
    }

    /**
     * shut down this video source client
     * @return 0 if shutdown was already started, otherwise the result of the super class shutdown
     */
    @Override
    public synchronized int shutdown()
    {
    	// Keyed on CLASS_NAME, so a repeated call, including the one from onNetworkError, returns
    	// 0 without running the base shutdown.
    	if (startShutdown(CLASS_NAME))
    	{
    	    return 0;
    	}
    	
    	return super.shutdown();
    }
    
    /**
     * reports a network error and shuts down this client
     * @param error
     */
    @Override
    public void onNetworkError(int error)
    {
    	// Errors arriving after shutdown are dropped, so no status is sent for a client that is
    	// already shut down.
    	if (isShutdown())
    		return;
    	
    	logger.warn("Shutting down : " + error);
		listener.sendStatusService(error);
    	shutdown();
    }

	@Override
	public final boolean isShutdown()
	{
		return isShutdown(CLASS_NAME);
	}

    @Override
    public void processData(byte[] data)
    {
		// Each received packet goes to the base class RTP processing.
		processRtpData(data);
    }

	@Override
	public void sendStatusService(int errorCode)
	{
		listener.sendStatusService(errorCode);
	}
}
