package de.talrator.v5.re.cm.device.video.pelco.webservice;

import com.pelco.schemas.service.cameraconfiguration._1.CameraConfig;
import com.pelco.schemas.service.cameraconfiguration._1.CameraConfigurationPortType;
import com.pelco.schemas.service.cameraconfiguration._1.ConfigurableInt;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Webservice implementation PelcoWebServiceCameraConfiguration
 *
 */
public final class PelcoWebServiceCameraConfiguration
{
	/**
	 * The logger is named after this class.
	 */
	private Logger logger = null;
	private final CameraConfigurationPortType cameraConfigurationService;

	/**
	 * Creates an instance of PelcoWebServiceCameraConfiguration
	 * 
	 * @param pelcoDevice The device
	 */
	public PelcoWebServiceCameraConfiguration(final PelcoWebServiceDevice pelcoDevice)
	{
		logger = LogManager.getLogger(getClass().getName());
		cameraConfigurationService = pelcoDevice.getCameraConfigurationService();
	}

	/**
	 * Checks whether audio is enabled in the web service
	 * 
	 * @return Plausibility check that audio is enabled
	 */
	public boolean isAudioEnabled()
	{
		// Any audio value other than 0 and 1 also returns false.
		final CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		if (cameraConfig.getAudioEnable() == 0)
			return false;
		return cameraConfig.getAudioEnable() == 1;
	}

	/**
	 * Set the audio to enabled or disabled in the web service
	 * 
	 * @param state The switch for enable/disable audio
	 */
	public void setAudioEnabled(final boolean state)
	{
		// This reads, changes and writes back the full configuration, so all other fields are sent
		// back with the values the device just returned. The configuration is written only when
		// the flag actually changes. A stored value other than 0 or 1 is left untouched.
		final CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();

		if (state && cameraConfig.getAudioEnable() == 0)
		{
			cameraConfig.setAudioEnable(1);
			cameraConfigurationService.setConfiguration(cameraConfig);
			logger.info("Audio enabled");
		}
		else if (!state && cameraConfig.getAudioEnable() == 1)
		{
			cameraConfig.setAudioEnable(0);
			cameraConfigurationService.setConfiguration(cameraConfig);
			logger.info("Audio disabled");
		}
	}

	/**
	 * Gets ControlMode
	 * 
	 * @return ControlMode value
	 */
	public int getControlMode()
	{
		// Each getter and setter fetches the configuration from the device again; nothing is
		// cached here.
		final CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		final ConfigurableInt controlMode = cameraConfig.getControlMode();
		return controlMode.getValue();
	}

	/**
	 * Set the controlMode to 1 if modus 1 should be used
	 * 
	 * @param controlModeValue The ControlMode type
	 */
	public void setControlMode(final int controlModeValue)
	{
		// The value is not range-checked here. Whatever is passed is written back together with
		// the rest of the configuration.
		final CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		final ConfigurableInt controlMode = cameraConfig.getControlMode();
		controlMode.setValue(controlModeValue);
		cameraConfig.setControlMode(controlMode);
		cameraConfigurationService.setConfiguration(cameraConfig);
	}

	/**
	 * Gets CameraType
	 * 
	 * @return CameraType value
	 */
	public int getCameraType()
	{
		final CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		final ConfigurableInt cameraType = cameraConfig.getCameraType();
		return cameraType.getValue();
	}

	/**
	 * Set the CameraType to 1 if camera type 1 should be used
	 * 
	 * @param cameraTypeValue The cameraType
	 */
	public void setCameraType(final int cameraTypeValue)
	{
		// This is the same read-modify-write cycle as setControlMode.
		final CameraConfig cameraConfig = cameraConfigurationService.getConfiguration();
		final ConfigurableInt cameraType = cameraConfig.getCameraType();
		cameraType.setValue(cameraTypeValue);
		cameraConfig.setCameraType(cameraType);

		cameraConfigurationService.setConfiguration(cameraConfig);
	}
}
