/*
 * Reads and changes single fields of a camera's configuration through the camera-configuration web
 * service. Every method first fetches the whole configuration object. Each setter changes one
 * field in that object and sends the whole object back.
 */
package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.cameraconfiguration._1.CameraConfig;
import com.pelco.schemas.service.cameraconfiguration._1.CameraConfigurationPortType;
import com.pelco.schemas.service.cameraconfiguration._1.ConfigurableInt;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class PelcoWebServiceCameraConfiguration
{
    private Logger logger = null;
	final private CameraConfigurationPortType cameraConfigurationService;
	
	public PelcoWebServiceCameraConfiguration(PelcoWebServiceDevice pelcoDevice)
	{
        this.logger = LogManager.getLogger(getClass().getName());
		this.cameraConfigurationService = pelcoDevice.getCameraConfigurationService();
	}
	
	/**
	 * Audio counts as enabled only when the flag is 1; 0 and any other value give false.
	 */
	public final boolean isAudioEnabled()
	{
		// get configuration
		CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		if (cameraConfig.getAudioEnable() == 0)
			return false;
		else
			return (cameraConfig.getAudioEnable() == 1);
	}
	
	/**
	 * Writes only when the flag must change from 0 to 1 or from 1 to 0; if it already matches, or
	 * holds any other value, nothing is sent or logged.
	 */
	public final void setAudioEnabled(boolean state)
	{
		// get configuration
		CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		if (state && cameraConfig.getAudioEnable() == 0)
		{
			// enable audio
			cameraConfig.setAudioEnable(1);
			cameraConfigurationService.setConfiguration(cameraConfig);
			logger.info("Audio enabled");
		}
		else if (!state && cameraConfig.getAudioEnable() == 1)
		{
			// disable audio
			cameraConfig.setAudioEnable(0);
			cameraConfigurationService.setConfiguration(cameraConfig);
			logger.info("Audio disabled");
		}
	}
	
	public final int getControlMode()
	{
		// get configuration
		CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		
		// get control mode
		ConfigurableInt controlMode = cameraConfig.getControlMode();
		
		return controlMode.getValue();
	}
	
	/**
	 * The ConfigurableInt from the fetched configuration is changed in place and set back, so its
	 * other fields keep their current values when the whole configuration is written.
	 */
	public final void setControlMode(int controlModeValue)
	{
		// get configuration
		CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		
		// get control mode
		ConfigurableInt controlMode = cameraConfig.getControlMode();
		controlMode.setValue(controlModeValue);
		cameraConfig.setControlMode(controlMode);
		cameraConfigurationService.setConfiguration(cameraConfig);
	}
	
	public final int getCameraType()
	{
		// get configuration
		CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		
		// get camera type
		ConfigurableInt cameraType = cameraConfig.getCameraType();
		
		return cameraType.getValue();
	}
	
	/**
	 * Same fetch, change and write-back as setControlMode, applied to the camera type.
	 */
	public final void setCameraType(int cameraTypeValue)
	{
		// get configuration
		CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		
		// get camera type
		ConfigurableInt cameraType = cameraConfig.getCameraType();
		cameraType.setValue(cameraTypeValue);
		cameraConfig.setCameraType(cameraType);
		cameraConfigurationService.setConfiguration(cameraConfig);
	}
}
