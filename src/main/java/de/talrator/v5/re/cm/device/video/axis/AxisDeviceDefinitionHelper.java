/*
 * Turns device parameters into device-definition parts for one camera view: resolution lists,
 * frame rate, rotation capabilities, group memberships, the RTSP camera source and PTZ
 * capabilities. Every method reads parameters through the device's AxisDeviceParameters. Image
 * parameters use the view number as given, as in "I0". PTZ channels and RTSP sources use the view
 * number plus one. parseResolutionParam takes a comma-separated resolution string, such as the one
 * getResolutionParamForView returns, and a frame rate, such as the one getFramerateForView
 * returns. Frame rates are cached per view, so the first lookup fixes the value for the life of
 * the helper.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceGroupMembershipsType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.PtzCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisDeviceParameters;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisResolution;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

class AxisDeviceDefinitionHelper {
	/**
	 * Contains previously fetched frame rates. The key is a view's index.
	 */
	private Map<Integer, Float> channelFramerateCache = new HashMap<Integer, Float>();

	private AxisDevice device;
	private Logger logger;

	AxisDeviceDefinitionHelper(AxisDevice device, Logger logger) {
		this.device = device;
		this.logger = logger;
	}


	/**
	 * Builds one CameraResolutionType per comma-separated entry, all sharing the given frame rate.
	 * For example, "640x480,320x240" with 25 gives two entries with widths 640 and 320 and a max
	 * of 25000 milli-fps. Entries are not trimmed, so " 320x240" makes Integer.parseInt throw.
	 * Each entry must end up as "WxH", or parsing throws.
	 */
	List<CameraResolutionType> parseResolutionParam(String resolutionParam, float framerate) {
		String[] resolutions = resolutionParam.split(",");
		List<CameraResolutionType> resolutionTypeList = new ArrayList<CameraResolutionType>();
		for (String resolution : resolutions) {
			String newResolution = resolution;
			// An entry without an 'x' is treated as a named resolution and mapped to its "WxH"
			// form before splitting.
			if (!resolution.contains("x")) {
				newResolution = AxisResolution.getResolution(resolution);
			}
			String[] resolutionValues = newResolution.split("x");
			CameraResolutionType resolutionType = new CameraResolutionType();
			resolutionType.setDisplayResolution(newResolution);
			resolutionType.setWidth(Integer.parseInt(resolutionValues[0]));
			resolutionType.setHeight(Integer.parseInt(resolutionValues[1]));
			// Converts fps to milli-fps, truncating: 12.5 gives 12500.
			resolutionType.setMaxMilliFPS((int)(framerate * 1000));
			resolutionType.setMinMilliFPS(1);
			resolutionType.setResolution(AxisResolution.getResolutionName(newResolution));
			// Only the min/max range is reported; no discrete frame-rate list is given.
			resolutionType.setSupportedFrameRates(null);
			resolutionTypeList.add(resolutionType);
		}
		return resolutionTypeList;
	}

	/**
	 * Returns the cached rate if present. Otherwise it asks the device and caches the answer. If
	 * the device read throws, it caches 60 instead, so the failure is not retried for that view.
	 */
	float getFramerateForView(int viewNumber) {
		Float cachedFramerate = channelFramerateCache.get(viewNumber);
		if (cachedFramerate != null) {
			return (float)cachedFramerate;
		}
		float framerate = 60;
		try {
			framerate = device.getMaxFramerate(viewNumber);
			logger.info("Max frame rate for current capture mode is " + framerate + "fps for " + this);
		} catch (ConfigurationException | TalraTorException ex) {
			logger.error("Error read max framerate [" + ex.getMessage() + "]. Stuck with default " + framerate + "fps for " + this);
		}
		channelFramerateCache.put(viewNumber, framerate);
		return framerate;
	}

	/**
	 * Gets supported resolutions for the given view number.
	 */
	String getResolutionParamForView(int viewNumber) throws TalraTorException {
		AxisDeviceParameters deviceParams = device.getAxisDeviceParameters();
		// The per-channel key comes first, so view 2 reads "root.Properties.Image.I2.Resolution".
		// The device-wide key is used only when that one is absent. If both are missing, the
		// method throws FATAL_ERROR.
		String channelResolutionParam = deviceParams.getDeviceParameterValue("root.Properties.Image.I" + viewNumber + ".Resolution");

		if (channelResolutionParam == null) {
			String deviceResolutionParam = deviceParams.getDeviceParameterValue("root.Properties.Image.Resolution");
			if (deviceResolutionParam == null) {
				String errorMsg = "Could not retrieve resolutions parameter from device for " + device;
				logger.error(errorMsg);
				throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, errorMsg);
			}
			channelResolutionParam = deviceResolutionParam;
		}

		return channelResolutionParam;
	}

	/**
	 * Angles come from the per-channel Rotation parameter, then the device-wide one, else a single
	 * "0". Each angle is trimmed and multiplied by 1000, so "0, 90" gives 0 and 90000. Non-numeric
	 * angles make parseInt throw.
	 */
	ImageRotationCapabilitiesType getImageRotationCapabilitiesForView(int viewNumber) throws TalraTorException {
		ImageRotationCapabilitiesType imageRotationCapabilities = new ImageRotationCapabilitiesType();
		String[] rotationAnglesArray = new String[] {"0"};
		String channelName = "I" + viewNumber;

		String channelRotationParam = device.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image." +
			channelName + ".Rotation");
		if (channelRotationParam != null) {
			rotationAnglesArray = channelRotationParam.split(",");
		} else {
			String deviceRotationParam = device.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.Image.Rotation");
			if (deviceRotationParam != null) {
				rotationAnglesArray = deviceRotationParam.split(",");
			}
		}

		SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
		for (String rotationAngle : rotationAnglesArray) {
			supportedRotationAnglesType.getInt().add(Integer.parseInt(rotationAngle.trim()) * 1000);
		}
		imageRotationCapabilities.setSupportedRotationAngles(supportedRotationAnglesType);

		// Rotation counts as supported only when more than one angle is listed, so a lone "0"
		// gives false and "0,180" gives true.
		boolean canRotate = rotationAnglesArray.length > 1;
		imageRotationCapabilities.setCanRotateJPEGImage(canRotate);
		imageRotationCapabilities.setCanRotateMPEGImage(canRotate);

		return imageRotationCapabilities;
	}

	/**
	 * Starts with a fixed set of groups and adds optional groups from device parameters.
	 * "CheckDeviceInfos" is always appended last.
	 */
	DeviceGroupMembershipsType createDeviceGroupMembershipsTypeForView(int viewNumber) throws TalraTorException {
		DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
		deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver");
		deviceGroupMembershipsType.getDeviceGroups().add("GenericEventTrigger");
		deviceGroupMembershipsType.getDeviceGroups().add("ShowSingleCaptureMode");
		deviceGroupMembershipsType.getDeviceGroups().add("PresetsImportable");
		deviceGroupMembershipsType.getDeviceGroups().add("ConfigurableVideoStreamNetworkTimeout");
		deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationModifyPassword");
		deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationUpgradeFirmware");

		// PTZ support keys are numbered from one, so view 0 reads S1. Only the exact string "true"
		// adds the area-zoom group.
		String areaZoomParameter = device.getAxisDeviceParameters().getDeviceParameterValue("root.PTZ.Support.S" + (viewNumber + 1) + ".AreaZoom");
		if (areaZoomParameter != null && areaZoomParameter.equals("true")) {
			deviceGroupMembershipsType.getDeviceGroups().add("OpticalZoomAreaSupported");
		}

		String localStorageParameter = device.getAxisDeviceParameters().getDeviceParameterValue("root.Properties.LocalStorage.LocalStorage");
		// Only the exact value "yes" adds both edge-storage groups.
		if (localStorageParameter != null && localStorageParameter.equals("yes")) {
			deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorage");
			deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorageVideoImport");
		}

		deviceGroupMembershipsType.getDeviceGroups().add("CheckDeviceInfos");
		return deviceGroupMembershipsType;
	}

	/**
	 * Returns null when the view has no source. A numeric source is shifted up by one, so "0"
	 * becomes "1". "quad" passes through unchanged. Any other non-numeric value becomes null.
	 */
	String getRtspCameraParam(int viewNumber) throws TalraTorException {
		String source = device.getAxisDeviceParameters().getSourceForView(viewNumber);
		if (source == null) return null;
		try {
			source = String.valueOf(Integer.parseInt(source) + 1);
		} catch (NumberFormatException e) {
			if (!"quad".equals(source)) {
				source = null;
			}
		}
		return source;
	}

	/**
	 * Throws if PTZ is disabled device-wide. Otherwise it queries each capability for channel
	 * view+1. Relative moves are always reported as unsupported. Pan, tilt, zoom and speed ranges
	 * are fixed here and do not depend on the device.
	 */
	PtzCapabilitiesType createPtzCapabilitiesForView(int viewNumber) throws TalraTorException {
		int ptzChannelNumber = viewNumber + 1;
		AxisDeviceParameters deviceParam = device.getAxisDeviceParameters();
		if (!deviceParam.isPtzEnabled()) {
			String errorMsg = "Ptz is disabled for device " + device;
			logger.error(errorMsg);
			throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, errorMsg);
		}
		PtzCapabilitiesType ptz = new PtzCapabilitiesType();
		ptz.setCanAbsolutePan(deviceParam.canAbsolutePan(ptzChannelNumber));
		ptz.setCanAbsoluteTilt(deviceParam.canAbsoluteTilt(ptzChannelNumber));
		ptz.setCanAbsoluteZoom(deviceParam.canAbsoluteZoom(ptzChannelNumber));
		ptz.setCanContinuousPan(deviceParam.canContinuousPan(ptzChannelNumber));
		ptz.setCanContinuousTilt(deviceParam.canContinuousTilt(ptzChannelNumber));
		ptz.setCanContinuousZoom(deviceParam.canContinuousZoom(ptzChannelNumber));

		ptz.setCanRelativePan(false);
		ptz.setCanRelativeTilt(false);
		ptz.setCanRelativeZoom(false);

		ptz.setCanCenterPT(true);
		// Focus and iris count as available if either the continuous or the relative variant is.
		ptz.setCanFocus(deviceParam.canContinuousFocus(ptzChannelNumber) || deviceParam.canRelativeFocus(ptzChannelNumber));
		ptz.setCanAutoFocus(deviceParam.canAutoFocus(ptzChannelNumber));
		ptz.setCanIris(deviceParam.canContinuousIris(ptzChannelNumber) || deviceParam.canRelativeIris(ptzChannelNumber));
		ptz.setCanAutoIris(deviceParam.canAutoIris(ptzChannelNumber));
		ptz.setCanNullLux(deviceParam.canIrCutFilter(ptzChannelNumber));
		ptz.setCanAutoNullLux(deviceParam.canAutoIrCutFilter(ptzChannelNumber));

		// If the parameters report no IR-cut filter, the device's image-source check decides. That
		// single answer sets both the manual and the automatic null-lux flags.
		if (!ptz.isCanNullLux()) {
			boolean canImageSourceZeroLux = device.isSupportingImageSourceZeroLux(ptzChannelNumber);
			ptz.setCanNullLux(canImageSourceZeroLux);
			ptz.setCanAutoNullLux(canImageSourceZeroLux);
		}
		ptz.setCanPreset(deviceParam.canServerPreset(ptzChannelNumber));

		ptz.setMinPan(-180000);
		ptz.setMaxPan(180000);
		ptz.setMinTilt(0);
		ptz.setMaxTilt(90000);

		ptz.setMinZoom(0);
		ptz.setMaxZoom(100000);
		ptz.setMinAbsoluteZoom(0);
		Integer maxAbsoluteZoom = deviceParam.getMaxZoom(ptzChannelNumber);
		// A device without a reported max zoom gets 0.
		ptz.setMaxAbsoluteZoom((maxAbsoluteZoom == null) ? 0 : maxAbsoluteZoom.intValue());

		ptz.setMinSpeed(0);
		ptz.setMaxSpeed(100000);

		ptz.setPTZMinContinuousLevel(10000);
		ptz.setPTZMaxContinuousLevel(100000);
		ptz.setPTZContinuousSpeedFactor(1000);
		return ptz;
	}

}
