/*
 * Drives a networked video server for the device-management layer. It reads the server's
 * capabilities through XML command objects, HTTP GET requests and raw protocol packets, and turns
 * them into the device, camera and generic-event definitions that the configuration uses.
 * getDeviceDefinitionFromDevice is the central path: it reads a few identity values, returns null
 * when they still match what is configured, and otherwise builds capture modes, stream
 * definitions, audio, I/O, rotation and network settings from further device reads. Several
 * answers are read once and cached on the instance, and one administration object is shared by all
 * instances. A static connectivity check, a firmware comparison and edge-storage recording queries
 * complete the class.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecsType;
import de.talrator.v5.re.cm.configuration.definition.device.AvailableIOsType;
import de.talrator.v5.re.cm.configuration.definition.device.BitrateSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.CodecType;
import de.talrator.v5.re.cm.configuration.definition.device.CommentsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceGroupMembershipsType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceNetworkDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.EdgeStoragePlaybackSpeedType;
import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.ImageRotationCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MiscVideoServerCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.RtspSettingsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedApiVersionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCameraResolutionsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedCaptureModesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedEdgeStoragePlaybackSpeedsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedFrameRatesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedRotationAnglesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedTransmissionTypeIDsType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedVideoSourceEntityTypesType;
import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.cameraadministration.CameraAdministration;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.video.bosch.bicomoverrcp.BicomOverRCPQuery;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationReq;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.CoderList;
import de.talrator.v5.re.cm.device.video.bosch.rcp.CoderListRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.AlarmEntry;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.AlarmOverviewXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.BaseFramerateXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.BicomCommandXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.BoschResolution;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.CapabilityListXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.CoderVideoOperationModeOptions;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.CommercialTypeNumberXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfEncProfileResolutionOptionsXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ConfMpeg4AvcBitrateOptimizationOptionsXml;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.DeviceCapabilitiesXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.DeviceCapabilityEntry;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.Direction;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.DptzStaticCapsXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.H264EncBaseOperationModeCapsXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.JpegStreamSetupOptionsVerboseXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.JpegStreamSetupXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.OperationMode;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.PacketXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.ProductNameXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.PtzControlerAvailableXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.SoftwareVersionXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.VariantIdXML;
import de.talrator.v5.re.cm.device.video.bosch.rcpXml.VideoInputFormatExVerboseXML;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.NetworkHelperAdapter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Subclass of VideoServer that supplies the device-specific pieces through overridden hooks: the
 * I/O handler, the firmware signature, and the device, camera and generic-event definitions read
 * from the hardware.
 */
public class BoschDevice extends VideoServer {
	/**
	 * Shared by all instances and created lazily by the synchronized getCameraAdministration; null
	 * means it has not been created yet.
	 */
	private static volatile CameraAdministration CAMERA_ADMINISTRATION = null;
	/**
	 * Ten seconds expressed in milliseconds (10000); handed to the network parameters before the
	 * HTTP handler is built, and exposed through getBoschLegacyTimeout.
	 */
	private final int boschLegacyTimeout = (int) TimeUnit.SECONDS.toMillis(10L);

	/**
	 * Built on first use by getHttpHandler and then reused for every HTTP request this object
	 * sends.
	 */
	private HttpHandlerImpl httpHandler;
	/**
	 * Lazy cache for getIsEncoder; null until the capability list has been consulted, then fixed
	 * for the life of the object.
	 */
	private Boolean isEncoder;
	/**
	 * Lazy cache for isSupportingIndividualStreamCapabilities; a failed read stores false, so the
	 * device is not asked again.
	 */
	private Boolean supportsIndividualStreamCapabilities;
	/**
	 * Capability list cached by the synchronized getDeviceCapabilities; the encoder check, the
	 * individual-stream check and the camera count all read from it.
	 */
	private DeviceCapabilitiesXML deviceCapabilities;
	/**
	 * Camera count cached by getNumberOfCameras; once set it is at least 1.
	 */
	private Integer numberOfCameras;

	/**
	 * Reports encoder mode when the DEVICE_TYPE capability entry holds the integer 1; a missing
	 * entry or any other value yields false. Unlike the other lazy getters, a failed capability
	 * read propagates as an exception and leaves the cache unset, so the next call tries again.
	 */
	public Boolean getIsEncoder() throws Exception {
		if (isEncoder == null) {
			DeviceCapabilitiesXML deviceCapabilitiesXml = getDeviceCapabilities();
			DeviceCapabilityEntry entry = deviceCapabilitiesXml.getEntryByTagName("DEVICE_TYPE");
			// Short-circuit evaluation keeps getValueInteger from being called on a missing entry.
			if (entry != null && entry.getValueInteger() == 1) {
				isEncoder = true;
			} else {
				isEncoder = false;
			}
		}
		return isEncoder;
	}

	/**
	 * Chooses between the two stream-definition builders used by getDeviceDefinitionFromDevice,
	 * and lets canConfigureJpeg skip its probe. Returns true only when the
	 * INDIVIDUAL_ENCODER_OPERATION_MODE_CONFIG entry exists and reads as true.
	 */
	public Boolean isSupportingIndividualStreamCapabilities() {
		if (supportsIndividualStreamCapabilities == null) {
			try {
				DeviceCapabilitiesXML deviceCapablities = getDeviceCapabilities();
				DeviceCapabilityEntry entry = deviceCapablities
						.getEntryByTagName("INDIVIDUAL_ENCODER_OPERATION_MODE_CONFIG");
				supportsIndividualStreamCapabilities = entry != null && entry.getValueBoolean();
			} catch (Exception ex) {
				// Any failure, including an unreadable capability list, is cached as false, which
				// sends callers down the global-codec path.
				supportsIndividualStreamCapabilities = false;
			}
		}
		return supportsIndividualStreamCapabilities;
	}

	/**
	 * Camera count comes from capability entry number 5. The value drives the per-camera alarm
	 * loop in getGenericEventTrigger and setNoOfCams. It also sets the time/date flag, which is
	 * granted only to single-camera devices.
	 */
	protected Integer getNumberOfCameras() {
		if (numberOfCameras == null) {
			try {
				// A missing entry makes the chained call throw. The throw is caught below and
				// handled like an unreadable value.
				numberOfCameras = getDeviceCapabilities().getEntryByNumber(5).getValueInteger();
			} catch (Exception ex) {
				logger.warn("Exception while reading number of video sources. Assuming 1 for " + this);
			}
			// Null, zero and negative counts all become 1; an entry value of 0 is stored as 1, so
			// callers can loop from 1 to the result and always make at least one pass.
			if (numberOfCameras == null || numberOfCameras.intValue() < 1) {
				numberOfCameras = 1;
			}
		}
		return numberOfCameras;
	}

	/**
	 * Returns whether this model is on the <b>white list</b> of models which work with single frame jpeg streaming.
	 */
	public final boolean useSingleJpegImages() {
		// Checks the configured device type against a fixed list of entity-type constants; it
		// sends nothing to the device.
		long deviceType = getDeviceType();
		return deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_NWC0455 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_NWC495 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_EX30_IP || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_EX36_IP
				|| deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_EX80_IP || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_X10 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_X20 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_X40
				|| deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_X1600 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIDEOJET_10 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIDEOJET_1000 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VG4_AUTODOME
				|| deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_X1 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_X2 || deviceType == EntityType.ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_10;
	}

	/**
	 * Sends an HTTP GET through the cached handler, parses the body as XML and returns the
	 * document. A response containing root/result/err becomes an exception carrying the err text,
	 * so callers only receive documents without that element. Parse failures surface as
	 * JDOMException.
	 */
	public Document getHttpResponseAsXml(String httpCommand) throws TalraTorException, JDOMException, Exception {
		if (logger.isDebugEnabled()) {
			logger.debug("Send command: " + httpCommand);
		}
		// The whole response is read into a string first; an empty or non-XML body then fails in
		// build below.
		String xmlString = getHttpHandler().readGetRequest(httpCommand);
		ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
		// Do not resolve external entities or DTDs from device responses
		SAXBuilder saxBuilder = new SAXBuilder();
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		Document xmlDoc = saxBuilder.build(bais);
		Element root = xmlDoc.getRootElement();
		// Only a direct result child of the root with a direct err child is checked; an err
		// element anywhere else in the document is not detected.
		if (root != null) {
			Element res = root.getChild("result");
			if (res != null) {
				Element err = res.getChild("err");
				if (err != null) {
					throw new Exception("Result of XML contains error: " + err.getText());
				}
			}
		}

		return xmlDoc;
	}

	/**
	 * Checks connectivity and credentials without needing a configured device. It opens a
	 * synchronous connection, asks for the coder list to confirm the device answers, then tries a
	 * client registration with the given credentials. Returns 0 on success or one of the
	 * ERR_CM_CHECKDEVICEINFOS codes. The order matters: the credential steps run only after the
	 * device has answered the coder-list request.
	 */
	public static final int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout) {
		int errorCode = 0;

		// The connection uses port 1756 and the caller's timeout. Credentials are attached only
		// when useAuthorization is set; otherwise getUserPWD is null and the user-existence check
		// below is skipped.
		NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(host, 1756, false,
				-1, timeout, useAuthorization ? new String[] { user, pass } : null);
		BoschSyncRCPCall boschSyncRCPCall = new BoschSyncRCPCall();
		// Any non-zero init result ends the check at once; the assignment inside the condition
		// keeps that code for the return.
		if ((errorCode = boschSyncRCPCall.init(networkParameter)) != 0) {
			// Map "host unreachable" to "device not responding":
			errorCode = errorCode == DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_PORT ? DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE : errorCode;
			return errorCode;
		}

		// A read request for coder list descriptor 1 confirms that the device speaks the expected
		// protocol; a reply of any other packet type, or no reply, is reported as an invalid port.
		CoderList reqCoder = new CoderList();
		reqCoder.setRead();
		reqCoder.setNumericDescriptorAsInt(1);
		reqCoder.setActionRequest();
		CoderListRsp rspCoder = null;
		Packet packet = boschSyncRCPCall.sendRCPDataPacket(reqCoder);
		// The reply is used only if it is a CoderListRsp; because instanceof is false for null,
		// this test also covers a missing reply.
		if (packet instanceof CoderListRsp) {
			rspCoder = (CoderListRsp) packet;
		}
		if (rspCoder == null) {
			return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_PORT;
		}

		// check if user exists in profile
		if (networkParameter.getUserPWD() != null && !BoschUser.isUserExisting(networkParameter.getUserPWD()[0])) {
			// Runs only when credentials were passed; an unknown user name fails with
			// INVALID_AUTHORIZATION before any registration is attempted.
			return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
		}

		// try to register with the current user
		ClientRegistrationReq reqReg = new ClientRegistrationReq();
		// The passphrase is derived from the same network parameters, so it reflects the
		// credentials chosen above.
		reqReg.setPass(BoschCameraSrv.createPassphrase(networkParameter));
		reqReg.setNumericDescriptorAsInt(1);

		ClientRegistrationRsp rsp = null;
		Packet response = boschSyncRCPCall.sendRCPDataPacket(reqReg);
		if (response instanceof ClientRegistrationRsp) {
			rsp = (ClientRegistrationRsp) response;
		}
		// A missing registration response maps to INVALID_TYPE and a failed registration to
		// INVALID_AUTHORIZATION. A successful one leaves errorCode at 0, the value from the init
		// step.
		if (rsp == null) {
			errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
		} else if (rsp.registerFailed()) {
			errorCode = DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
		}

		return errorCode;
	}

	/**
	 * The firmware string also serves as the device-definition signature, which
	 * getDeviceDefinitionFromDevice compares with the stored signature to decide whether anything
	 * changed. A failed read returns the literal <unknown>, which then takes part in that
	 * comparison like any other string.
	 */
	@Override
	public String getFirmwareVersion() {
		SoftwareVersionXML softwareVersionXml = new SoftwareVersionXML();
		try {
			softwareVersionXml.send(this, Direction.READ);
		} catch (Exception ex) {
			logger.error("Exception while reading Firmware version");
			return "<unknown>";
		}
		return softwareVersionXml.getFirmware();
	}

	@Override
	protected IOHandler createIOHandler() {
		return new BoschIOHandler();
	}

	@Override
	protected boolean isSupportingIO() {
		return true;
	}

	/**
	 * Builds the full device definition from live reads. Returns null in two cases: when
	 * signature, manufacturer, name, comments and the stored capture-mode suffix all still match
	 * the device, and when any non-TalraTorException failure occurs. The identity reads come
	 * first, so an unchanged device costs only those few commands. The capability list and the
	 * stream probes run only when a rebuild is needed.
	 */
	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
		DeviceDefinition deviceDefinition = new DeviceDefinition();

		try {
			CommercialTypeNumberXML commercialTypeNumberXml = new CommercialTypeNumberXML();
			commercialTypeNumberXml.send(this, Direction.READ);

			ProductNameXML productNameXml = new ProductNameXML();
			productNameXml.send(this, Direction.READ);

			VariantIdXML variantIdXml = new VariantIdXML();
			variantIdXml.send(this, Direction.READ);

			PtzControlerAvailableXML ptzControlerAvailable = new PtzControlerAvailableXML();
			ptzControlerAvailable.send(this, Direction.READ);

			// The Bicom flag read here feeds both the OpticalZoomAreaSupported group and the
			// rotation fallback.
			DptzStaticCapsXML dptzStaticCaps = new DptzStaticCapsXML();
			dptzStaticCaps.send(this, Direction.READ);
			boolean bicomAvailable = dptzStaticCaps.supportsBicom(1); // Check for stream1

			// A failed read gives <unknown>, which takes part in the comparison below like any
			// other string.
			String currentSignature = getFirmwareVersion();
			String currentManufacturer = "Bosch Smart Driver (Firmware 6.30 or higher)";
			String currentName = productNameXml.getProductName() + " " + commercialTypeNumberXml.getCommercialTypeNumber();
			String currentComments = "RE_APP_VERSION::6.17.1_26";
			// Every argument must be non-null and equal to the freshly built value. The variant
			// id, printed in decimal, must also equal the mode suffix of the first stored capture
			// mode: variant 3 matches only a stored suffix of "3". A single mismatch leads to a
			// full rebuild.
			if (signature != null && signature.equals(currentSignature) && manufacturer != null && manufacturer.equals(currentManufacturer) && name != null && name.equals(currentName) && comments != null
					&& comments.equals(currentComments) && Integer.toString(variantIdXml.getVariantId()).equals(getCurrentCaptureModeFromDefinition())) {
				return null;
			}

			// The capability list supplies audio codecs, I/O counts, the RS-232 count, H.264/H.265
			// support and the SD resolution fill-up for the global-codec builder.
			CapabilityListXML capabilityList = new CapabilityListXML();
			capabilityList.send(this, Direction.READ);

			deviceDefinition.setName(currentName);
			deviceDefinition.setAudioCapabilities(getAudioCapabilitiesType(capabilityList));
			// getGenericEventTrigger returns null when a read fails, and that null is stored as it
			// is.
			deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger()); // to have the initial state of possible generic events
			deviceDefinition.setAvailableIOs(getAvailableIOsType(capabilityList));
			deviceDefinition.setCountFirstChannelOnly(true);
			deviceDefinition.setDefaultApiVersion("RCP+ (Rev. 6.3)");
			deviceDefinition.setDefaultCaptureModeIndex(0);
			deviceDefinition.setDefaultMediaID(MediaID.VIDEO_SERVER_DIGITAL.getType());

			DeviceGroupMembershipsType deviceGroupMembershipsType = new DeviceGroupMembershipsType();
			// OpticalZoomAreaSupported is added only when stream 1 reports Bicom support; every
			// device gets the remaining groups.
			if (bicomAvailable) {
				deviceGroupMembershipsType.getDeviceGroups().add("OpticalZoomAreaSupported"); //$NON-NLS-1$
			}
			deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorage"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("EdgeStorageVideoImport"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("GenericDriver"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("GenericEventTrigger"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("MotionDetectionInStream"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("MultistreamResolutionCombinationWarning"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("PresetsImportable"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationModifyPassword"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("CameraAdministrationUpgradeFirmware"); //$NON-NLS-1$
			deviceGroupMembershipsType.getDeviceGroups().add("ConfigurableVideoStreamNetworkTimeout");
			deviceDefinition.setDeviceGroupMemberships(deviceGroupMembershipsType);

			CommentsType commentsType = new CommentsType();
			commentsType.getString().add("RE_APP_VERSION::6.17.1_26");
			deviceDefinition.setComments(commentsType);

			deviceDefinition.setDeviceNetworkDefinition(getDeviceNetworkDefinition());
			// The rotation builder receives the Bicom flag, so the write probe in
			// supportsBicomImageRotation is only tried on devices that report Bicom.
			deviceDefinition.setImageRotationCapabilities(getimageRotationCapabilities(bicomAvailable));

			// Devices of this type use a different manufacturer name
			if (getDeviceType() == 200657L) {
				deviceDefinition.setManufacturer("Sony Smart Driver (Generation X)");
			} else {
				deviceDefinition.setManufacturer("Bosch Smart Driver (Firmware 6.30 or higher)");
			}

			MiscVideoServerCapabilitiesType miscVideoServerCapabilitiesType = new MiscVideoServerCapabilitiesType();
			miscVideoServerCapabilitiesType.setCanPTZ(true);
			// Time/date support is advertised only for single-camera devices, using the cached
			// count.
			miscVideoServerCapabilitiesType.setCanTimeDate(getNumberOfCameras() == 1);
			miscVideoServerCapabilitiesType.setCanTitle(true);
			miscVideoServerCapabilitiesType.setCanTimeshift(false);
			miscVideoServerCapabilitiesType.setNoOfRS232S(capabilityList.getNumberOfRS232());
			miscVideoServerCapabilitiesType.setPTZSpeedMultiplier(100);
			deviceDefinition.setMiscVideoServerCapabilities(miscVideoServerCapabilitiesType);

			deviceDefinition.setNoOfCams(getNumberOfCameras());

			SupportedVideoSourceEntityTypesType supportedVideoSourceEntityTypesType = new SupportedVideoSourceEntityTypesType();
			supportedVideoSourceEntityTypesType.getLong().add(211735L);
			deviceDefinition.setSupportedVideoSourceEntityTypes(supportedVideoSourceEntityTypesType);

			// A second firmware read; whatever it returns is the signature that the next call
			// compares against.
			deviceDefinition.setSignature(getFirmwareVersion());

			SupportedApiVersionsType supportedApiVersionsType = new SupportedApiVersionsType();
			supportedApiVersionsType.getString().add("6.30"); //$NON-NLS-1$
			deviceDefinition.setSupportedApiVersions(supportedApiVersionsType);

			// Stream counters are filled by one of two strategies below: per-stream probing when
			// the device supports individual stream capabilities, otherwise fixed counts from the
			// capability list.
			int numberOfH264Streams = 0;
			int numberOfH265Streams = 0;
			int numberOfMjpegStreams = 0;
			int totalNumberOfStreams = 0;
			H264EncBaseOperationModeCapsXML h264EncBaseOperationModeCaps = new H264EncBaseOperationModeCapsXML();
			// A failed read is only logged; processing continues with the same command object.
			try {
				h264EncBaseOperationModeCaps.send(this, Direction.READ);
			} catch (Exception ex) {
				logger.warn("H264EncBaseOperationModeCapsXML not supported for " + this);
			}
			// Per-stream path: the stream count comes from the first operation mode, and each
			// stream is asked for its codecs. If the mode list is empty, get(0) throws and the
			// outer handler returns null. A stream offering both H.264 and MJPEG counts toward
			// both totals.
			if (isSupportingIndividualStreamCapabilities()) {
				// Only the first operation mode is evaluated for the number of streams
				OperationMode operationMode = h264EncBaseOperationModeCaps.getOperationModes().get(0);
				totalNumberOfStreams = operationMode.getNumberOfStreams();
				// Streams are numbered from 1, and each one costs a separate options read.
				for (int i = 1; i <= totalNumberOfStreams; i++) {
					CoderVideoOperationModeOptions coderVideoOperationModeOptions = new CoderVideoOperationModeOptions();
					coderVideoOperationModeOptions.setStreamNumber(i);
					coderVideoOperationModeOptions.send(this, Direction.READ);
					List<Codec> codecList = coderVideoOperationModeOptions.getCodecList();
					if (codecList.contains(Codec.H264)) {
						numberOfH264Streams++;
					}
					if (codecList.contains(Codec.H265)) {
						numberOfH265Streams++;
					}
					if (codecList.contains(Codec.MJPEG)) {
						numberOfMjpegStreams++;
					}
				}
			} else {
				// Global path: each supported video codec is assumed on two streams, plus one
				// MJPEG stream. With H.264 and H.265 both supported the total is max(2, 2) + 1 =
				// 3; with neither it is 0 + 1 = 1.
				if (capabilityList.isH264Supported()) {
					numberOfH264Streams = 2;
				}
				if (capabilityList.isH265Supported()) {
					numberOfH265Streams = 2;
				}
				numberOfMjpegStreams = 1;
				totalNumberOfStreams = Math.max(numberOfH264Streams, numberOfH265Streams) + numberOfMjpegStreams;
			}

			List<OperationMode> operationModes = h264EncBaseOperationModeCaps.getOperationModes();
			// A single operation mode whose stream-2 resolution is named "copy other stream"
			// limits H.264 to one stream and H.265 to at most one, so counts 2 and 2 become 1 and
			// 1. Only the per-codec counters change, not totalNumberOfStreams. Only the
			// global-codec builder reads those counters.
			if (operationModes.size() == 1 && operationModes.get(0).getResolution(2) != null && operationModes.get(0).getResolution(2).getName().equals("copy other stream")) {
				numberOfH264Streams = 1;
				numberOfH265Streams = numberOfH265Streams == 0 ? 0 : 1;
			}

			SupportedCaptureModesType supportedCaptureModesType = new SupportedCaptureModesType();
			CaptureModeDefinitionType captureModeDefinitionType = new CaptureModeDefinitionType();
			captureModeDefinitionType.setDefaultStreamDefinitionIndex(0);
			// totalNumberOfStreams caps the capture mode. On the per-stream path it also sets how
			// many streams the individual builder probes.
			captureModeDefinitionType.setMaxTotalNumberOfStreams(totalNumberOfStreams);
			// The variant id is stored as the mode suffix; getCurrentCaptureModeFromDefinition
			// reads it back for the unchanged test above.
			captureModeDefinitionType.setModeSuffix(Integer.toString(variantIdXml.getVariantId()));

			// The answer is cached, so this second call returns the same value as the first and
			// the two branches stay consistent.
			if (isSupportingIndividualStreamCapabilities()) {
				captureModeDefinitionType.setMultiStreamingDefinitions(getMultiStreamingDefinitionsTypeIndividualCodecs(totalNumberOfStreams));
			} else {
				// Old behaviour which assumes that all codecs are supported via any stream
				captureModeDefinitionType.setMultiStreamingDefinitions(getMultiStreamingDefinitionsTypeGlobalCodec(h264EncBaseOperationModeCaps, capabilityList, numberOfH264Streams, numberOfH265Streams));
			}

			supportedCaptureModesType.getCaptureModeDefinition().add(captureModeDefinitionType);

			deviceDefinition.setSupportedCaptureModes(supportedCaptureModesType);
			deviceDefinition.setEntityType(201748L); // bosch

			SupportedEdgeStoragePlaybackSpeedsType supportedEdgeStoragePlaybackSpeedsType = new SupportedEdgeStoragePlaybackSpeedsType();
			// Each speed is inserted at index 0, so the finished list is in descending order: 20x,
			// 16x, 8x, 4x, 2x, 1x.
			int[] speeds = new int[] { 1, 2, 4, 8, 16, 20 };
			for (int speed : speeds) {
				EdgeStoragePlaybackSpeedType edgeStoragePlaybackSpeedType = new EdgeStoragePlaybackSpeedType();
				edgeStoragePlaybackSpeedType.setSpeedValue(speed);
				edgeStoragePlaybackSpeedType.setSpeedName(speed + "x"); //$NON-NLS-1$
				supportedEdgeStoragePlaybackSpeedsType.getEdgeStoragePlaybackSpeed().add(0, edgeStoragePlaybackSpeedType);
			}
			deviceDefinition.setSupportedEdgeStoragePlaybackSpeeds(supportedEdgeStoragePlaybackSpeedsType);

			return deviceDefinition;
		} catch (TalraTorException ex) {
			throw ex;
		} catch (Exception ex) {
			logger.error("Exception while reading device capabilities: " + ex.getMessage());
			return null;
		}
	}

	/**
	 * Builds the camera definition. The feature set stays empty unless capability entry 2 reads
	 * true. Any failure, including a missing entry 2, is wrapped in a TalraTorException with
	 * ERR_CM_UNKNOWN.
	 */
	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		try {
			PtzControlerAvailableXML ptzControlerAvailable = new PtzControlerAvailableXML();
			ptzControlerAvailable.send(this, Direction.READ);

			DptzStaticCapsXML dptzStaticCaps = new DptzStaticCapsXML();
			dptzStaticCaps.send(this, Direction.READ);
			boolean bicomAvailable = dptzStaticCaps.supportsBicom(1);

			VideoCameraDefinition videoCameraDefinition = new VideoCameraDefinition();
			videoCameraDefinition.setManufacturer("Bosch");
			videoCameraDefinition.setComment("");
			videoCameraDefinition.setDefaultMediaID(MediaID.VIDEO_SOURCE_PTZ.getType());
			videoCameraDefinition.setName("");
			videoCameraDefinition.setEntityType(211735L);
			videoCameraDefinition.setPreferAbsolutePTZ(false);

			// Capabilities are read fresh here rather than through the cached
			// getDeviceCapabilities.
			DeviceCapabilitiesXML deviceCapabilitiesXml = new DeviceCapabilitiesXML();
			deviceCapabilitiesXml.send(this, Direction.READ);

			DeviceCapabilityEntry isPTZsupported = deviceCapabilitiesXml.getEntryByNumber(2);

			FeaturesType featuresType = new FeaturesType();
			if (isPTZsupported.getValueBoolean()) { // PTZ available
				featuresType.setCanAbsolutePan(false);
				featuresType.setCanAbsoluteTilt(false);
				featuresType.setCanAbsoluteZoom(true);
				featuresType.setCanContinuousPan(true);
				featuresType.setCanContinuousTilt(true);
				featuresType.setCanContinuousZoom(true);
				featuresType.setCanRelativePan(false);
				featuresType.setCanRelativeTilt(false);
				featuresType.setCanRelativeZoom(false);
				featuresType.setCanFocus(true);
				featuresType.setCanAutoFocus(true);
				featuresType.setCanIris(true);
				featuresType.setCanAutoIris(true);
				featuresType.setCanNullLux(true);
				featuresType.setCanAutoNullLux(false);
				featuresType.setCanPreset(true);
				featuresType.setMinPan(-180000);
				featuresType.setMaxPan(180000);
				featuresType.setMinTilt(0);
				featuresType.setMaxTilt(90000);
				featuresType.setMinAbsoluteZoom(0);
				// Maximum absolute zoom comes from a Bicom query when stream 1 supports it. The
				// reply is parsed as hexadecimal, so "1FFF" gives 8191, the same value used when
				// the reply is empty or Bicom is unavailable. A non-hex reply throws and fails the
				// whole method.
				int zoom = 0;
				if (bicomAvailable) {
					BicomOverRCPQuery zoomQuery = BicomOverRCPQuery.getMaxZoom();
					zoomQuery.send(this);
					String zoomString = zoomQuery.getResultAsString();
					if (zoomString.isEmpty()) {
						zoom = 8191;
					} else {
						zoom = Integer.parseInt(zoomString, 16); // convert hex string
					}
				} else {
					zoom = 8191;
				}
				featuresType.setMaxAbsoluteZoom(zoom);
				featuresType.setMinZoom(0);
				featuresType.setMaxZoom(100000);
				featuresType.setMinSpeed(0);
				featuresType.setMaxSpeed(100000); // Arbitrarily set from 0 to 100%% to 0..100000
				featuresType.setPTZMinContinuousLevel(10000);
				featuresType.setPTZMaxContinuousLevel(100000);
				featuresType.setPTZContinuousSpeedFactor(1000);
				// Centering of pan and tilt is advertised only with Bicom support.
				featuresType.setCanCenterPT(bicomAvailable);
			}
			videoCameraDefinition.setFeatures(featuresType);

			return videoCameraDefinition;
		} catch (Exception exception) {
			logger.warn("Error while reading information from " + this);
			throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN, exception.getMessage());
		}
	}

	/**
	 * Returns the mode suffix of the first capture mode in the stored configuration, or null if
	 * there is none or the configuration cannot be read. The caller compares it with the device
	 * variant id to detect a changed capture mode.
	 */
	protected String getCurrentCaptureModeFromDefinition() {
		String foundDisplayResolutionInDefinition = null;
		try {
			List<CaptureModeDefinitionType> list = getDeviceDefinitionFromConfiguration().getSupportedCaptureModes().getCaptureModeDefinition();
			if (!list.isEmpty()) {
				foundDisplayResolutionInDefinition = list.get(0).getModeSuffix();
			}
		} catch (Exception e) {
			logger.warn("Could not find out currently set capture mode.");
			foundDisplayResolutionInDefinition = null;
		}
		return foundDisplayResolutionInDefinition;
	}

	/**
	 * Builds the generic-event list from each camera's alarm overview. Device-level sources are
	 * listed once with source number 0, and camera-level sources once per camera with that
	 * camera's number. Any failed read returns null rather than a partial list.
	 */
	@Override
	protected SupportedGenericEventsType getGenericEventTrigger() {
		DeviceCapabilitiesXML deviceCapabilitiesXml = new DeviceCapabilitiesXML();
		// This capability read only serves as a probe: its result is not used, and a failure
		// returns null before any alarm is read.
		try {
			deviceCapabilitiesXml.send(this, Direction.READ);
		} catch (Exception ex) {
			return null;
		}
		SupportedGenericEventsType supportedGenericEventsType = new SupportedGenericEventsType();
		// Cameras are numbered from 1; getNumberOfCameras guarantees at least one pass.
		for (int i = 1; i <= getNumberOfCameras(); i++) {
			AlarmOverviewXML alarmOverviewXML = new AlarmOverviewXML();
			alarmOverviewXML.setNum(i);
			try {
				alarmOverviewXML.send(this, Direction.READ);
			} catch (Exception ex) {
				logger.error("Exception while reading event triggers for " + this + ": " + ex.getMessage());
				return null;
			}
			List<AlarmEntry> alarmEntries = alarmOverviewXML.getAlarmEntries();
			// Example with two cameras: a device-level alarm seen for both is added once with
			// source 0, while a camera-level alarm appears twice, with sources 1 and 2.
			for (AlarmEntry alarmEntry : alarmEntries) {
				// Device-based alarms are added once, camera-based alarms once per camera
				GenericEventDefinitionType genericEventDefinitionType = new GenericEventDefinitionType();
				genericEventDefinitionType.setEventType(alarmEntry.getAlarmName());

				// containsAlarm matches by event name only, so two device-level alarms with the
				// same name from different sources collapse into one entry.
				if (isDeviceBasedAlarm(alarmEntry.getAlarmSource().getAlarmSourceNumber())) {
					// Device-based alarm
					if (!containsAlarm(supportedGenericEventsType.getGenericEventDefinition(), alarmEntry)) {
						// Alarm does not yet exist -> add it
						genericEventDefinitionType.setSourceNumber(0); // Set to 0 for device-based alarm
						supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
					}
				} else {
					// Camera-based alarm
					genericEventDefinitionType.setSourceNumber(i); // Set to current camera number
					supportedGenericEventsType.getGenericEventDefinition().add(genericEventDefinitionType);
				}
			}
		}
		return supportedGenericEventsType;
	}

	/**
	 * The probe is a real write, so when it succeeds the command has been applied to the device.
	 * Any exception, not only a refusal, counts as unsupported.
	 */
	protected boolean supportsBicomImageRotation() {
		// The device supports Bicom image rotation if writing this command succeeds
		String payload = "0x850006011A01";
		BicomCommandXML bicomCommandXML = new BicomCommandXML();
		bicomCommandXML.setPayload(payload);
		try {
			bicomCommandXML.send(this, Direction.WRITE);
			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Checks if JPEG can be configured on this device by writing back the current JPEG setup with a supported resolution.
	 */
	protected boolean canConfigureJpeg() {
		// Devices with individual stream capabilities skip the write-back test and report true.
		if (isSupportingIndividualStreamCapabilities()) {
			return true;
		}

		JpegStreamSetupXML jpegStreamSetup = new JpegStreamSetupXML();
		jpegStreamSetup.setNum(1);
		try {
			jpegStreamSetup.send(this, Direction.READ);
			// The current setup is kept, with its spaces removed, so it can be written back as the
			// payload; only the resolution may change.
			String payload = jpegStreamSetup.getResultAsString().replace(" ", "");

			int resolutionOnDevice = jpegStreamSetup.getResolution();
			JpegStreamSetupOptionsVerboseXML jpegStreamSetupOptionsVerboseXML = new JpegStreamSetupOptionsVerboseXML();
			jpegStreamSetupOptionsVerboseXML.send(this, Direction.READ);
			List<Resolution> possibleResolutions = jpegStreamSetupOptionsVerboseXML.getResolutions();
			jpegStreamSetup.setPayload(payload);

			// If the resolution on the device is not supported, use a resolution which the device supports:
			if (!listContainsResolution(possibleResolutions, resolutionOnDevice) && possibleResolutions.size() > 0) {
				// If the current resolution id is not among the supported ones, the first
				// supported id replaces it. With an empty list, the current setup is written back
				// unchanged.
				jpegStreamSetup.setResolution(possibleResolutions.get(0).getId()); // Set the first supported one
			}

			// The test is the write followed by reading its result; any exception on the way
			// returns false. When the resolution was replaced, this write changes the device's
			// JPEG setup for stream 1.
			jpegStreamSetup.send(this, Direction.WRITE);
			jpegStreamSetup.getResultAsByteArray();

			return true;
		} catch (Exception ex) {
			return false;
		}
	}

	/**
	 * Compares the device firmware with major.minor.build and returns true when the device is at
	 * least that version. For a device at 6.30.50: 6.30.40 gives true, 6.31.0 gives false, 5.99.99
	 * gives true. Any part that fails to parse gives false.
	 */
	public boolean isFirmwareVersionEqualOrHigher(SoftwareVersionXML softwareVersionXml, int major, int minor, int build) {
		try {
			if (major > Integer.parseInt(softwareVersionXml.getMajor())) {
				return false; // Major is lower
			} else if (major < Integer.parseInt(softwareVersionXml.getMajor())) {
				return true; // Major is higher
			}

			// Reached only when the major numbers are equal.
			if (minor > Integer.parseInt(softwareVersionXml.getMinor())) {
				return false; // Minor is lower
			} else if (minor < Integer.parseInt(softwareVersionXml.getMinor())) {
				return true; // Minor is higher
			}

			// Major and minor are equal here, so an equal build also counts as meeting the
			// requirement.
			return build <= Integer.parseInt(softwareVersionXml.getBuild()); // Just compare the build number
		} catch (Exception ex) {
			logger.error("Exception while evaluating Firmware version: " + ex.getMessage());
			return false;
		}
	}

	/**
	 * Maps each audio codec from the capability list to a definition with a fixed bitrate of
	 * 48000. Audio output is flagged only when at least one codec exists and the list reports
	 * audio out. An empty codec list yields no codecs, audio disabled and zero streams; otherwise
	 * there is one stream, with the first codec as default.
	 */
	public AudioCapabilitiesType getAudioCapabilitiesType(CapabilityListXML capabilityList) {
		AudioCapabilitiesType audioCapabilitiesType = new AudioCapabilitiesType();
		AudioCodecsType audioCodecsType = new AudioCodecsType();

		List<Codec> audioCodecList = capabilityList.getAudioCodecList();
		for (int i = 0; i < audioCodecList.size(); i++) {
			Codec c = audioCodecList.get(i);
			AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
			CodecType codecType = new CodecType();
			codecType.setValue(c.getType());
			audioCodecDefinitionType.setAudioCodec(codecType);
			audioCodecDefinitionType.setBitrate(48000);
			audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
			if (capabilityList.isSupportsAudioOut()) {
				audioCapabilitiesType.setCanAudioOut(true);
			}
		}

		if (audioCodecsType.getAudioCodecDefinition().isEmpty()) {
			audioCapabilitiesType.setAudioCodecs(null);
			audioCapabilitiesType.setCanAudio(false);
			audioCapabilitiesType.setNumberOfPossibleAudioStreams(0);
		} else {
			audioCapabilitiesType.setAudioCodecs(audioCodecsType);
			audioCapabilitiesType.setCanAudio(true);
			audioCapabilitiesType.setDefaultAudioCodecIndex(0);
			audioCapabilitiesType.setNumberOfPossibleAudioStreams(1);
		}

		return audioCapabilitiesType;
	}

	/**
	 * Encodes I/O as a flat list: one 0 per input, followed by one 1 per output. Two inputs and
	 * one output give [0, 0, 1]; no inputs and no outputs give an empty list.
	 */
	public AvailableIOsType getAvailableIOsType(CapabilityListXML capabilityList) {
		AvailableIOsType availableIOsType = new AvailableIOsType();

		for (int i = 0; i < capabilityList.getNumberOfInputs(); i++) {
			availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(0));
		}
		for (int i = 0; i < capabilityList.getNumberOfOutputs(); i++) {
			availableIOsType.getInputOutputCapabilities().add(Integer.valueOf(1));
		}

		return availableIOsType;
	}

	/**
	 * The same ten-second value that the HTTP handler receives.
	 */
	public int getBoschLegacyTimeout() {
		return boschLegacyTimeout;
	}

	/**
	 * Fixed network defaults: HTTP and HTTPS ports both changeable, authentication on, and a
	 * video-stream timeout range of 5000 to 20000 ms with a default of 10000 ms.
	 */
	@SuppressFBWarnings(value = "HARD_CODE_PASSWORD", justification = "Mentionned hard-coded password is just Bosch default pass which is a proper default setting in this case.")
	private DeviceNetworkDefinitionType getDeviceNetworkDefinition() {
		DeviceNetworkDefinitionType deviceNetworkDefinition = new DeviceNetworkDefinitionType();

		deviceNetworkDefinition.setCanChangeHttpPort(true);
		deviceNetworkDefinition.setCanHttps(true);
		deviceNetworkDefinition.setCanChangeHttpsPort(true);
		deviceNetworkDefinition.setDefaultHttpPort(80);
		deviceNetworkDefinition.setDefaultHttpsPort(443);
		deviceNetworkDefinition.setDefaultPassword("");
		deviceNetworkDefinition.setDefaultUserName("service"); // Bosch default service user
		deviceNetworkDefinition.setUseAuthentication(true);
		deviceNetworkDefinition.setMinVideoStreamNetworkTimeout(5000L);
		deviceNetworkDefinition.setMaxVideoStreamNetworkTimeout(20000L);
		deviceNetworkDefinition.setDefaultVideoStreamNetworkTimeout(10000L);

		return deviceNetworkDefinition;
	}

	/**
	 * Prefers the rotation angles reported by the video input format read. If that read fails or
	 * reports no rotation, rotation is enabled only when Bicom is available and the Bicom write
	 * probe succeeds. In that case the angle list falls back to 0 and 180000, whatever the probe
	 * returns.
	 */
	private ImageRotationCapabilitiesType getimageRotationCapabilities(boolean bicomAvailable) {
		VideoInputFormatExVerboseXML videoInputFormatExVerboseXML = new VideoInputFormatExVerboseXML();
		boolean canRotate = false;

		ImageRotationCapabilitiesType imageRotationCapabilitiesType = new ImageRotationCapabilitiesType();
		try {
			videoInputFormatExVerboseXML.send(this, Direction.READ);
			// Any one of the three angles enables rotation for both JPEG and MPEG.
			canRotate = videoInputFormatExVerboseXML.isRotation90() || videoInputFormatExVerboseXML.isRotation180() || videoInputFormatExVerboseXML.isRotation270();
			if (canRotate) {
				imageRotationCapabilitiesType.setCanRotateJPEGImage(canRotate);
				imageRotationCapabilitiesType.setCanRotateMPEGImage(canRotate);

				SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
				supportedRotationAnglesType.getInt().add(0); // 0°
				if (videoInputFormatExVerboseXML.isRotation90()) {
					supportedRotationAnglesType.getInt().add(90000); // 90°, value in thousands of a degree
				}
				if (videoInputFormatExVerboseXML.isRotation180()) {
					supportedRotationAnglesType.getInt().add(180000); // 180°
				}
				if (videoInputFormatExVerboseXML.isRotation270()) {
					supportedRotationAnglesType.getInt().add(270000); // 270°
				}
				imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);
				return imageRotationCapabilitiesType;
			}
		} catch (Exception ex) {
			logger.error("Command for reading video input not supported ");
		}
		// On this path canRotate is false unless an exception was thrown after it was set.
		// Short-circuit evaluation means supportsBicomImageRotation is called only when Bicom is
		// available.
		if (!canRotate && bicomAvailable && supportsBicomImageRotation()) {
			imageRotationCapabilitiesType.setCanRotateJPEGImage(true);
			imageRotationCapabilitiesType.setCanRotateMPEGImage(true);
		} else {
			imageRotationCapabilitiesType.setCanRotateJPEGImage(false);
			imageRotationCapabilitiesType.setCanRotateMPEGImage(false);
		}
		SupportedRotationAnglesType supportedRotationAnglesType = new SupportedRotationAnglesType();
		supportedRotationAnglesType.getInt().add(0); // 0°
		supportedRotationAnglesType.getInt().add(180000); // 180°
		imageRotationCapabilitiesType.setSupportedRotationAngles(supportedRotationAnglesType);

		return imageRotationCapabilitiesType;
	}

	/**
	 * Per-stream builder: for every stream from 1 to totalNumberOfStreams, and every codec that
	 * stream offers, one stream definition is added, named after the codec and stream number.
	 * Example: stream 1 with H.264 and H.265 and stream 2 with H.264 give H.264 (1), H.265 (1),
	 * H.264 (2), in that order. Any failed read throws to the caller.
	 */
	private MultiStreamingDefinitionsType getMultiStreamingDefinitionsTypeIndividualCodecs(int totalNumberOfStreams) throws Exception {
		MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

		ConfMpeg4AvcBitrateOptimizationOptionsXml confMpeg4AvcBitrateOptimizationOptionsXml = new ConfMpeg4AvcBitrateOptimizationOptionsXml();
		confMpeg4AvcBitrateOptimizationOptionsXml.send(this, Direction.READ);
		boolean isBitrateOptimizationSupported = confMpeg4AvcBitrateOptimizationOptionsXml.getBitrateOptimizationOptions();

		// These bitrate, RTSP and transmission objects are shared by reference among all the H.264
		// and H.265 definitions built below, so a change made through one of them is seen by all.
		BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
		bitrateSettingsType.setCanCBR(true);
		bitrateSettingsType.setCanCBRQuality(false);
		bitrateSettingsType.setCanVBR(true);
		bitrateSettingsType.setCanVBRQuality(isBitrateOptimizationSupported);
		bitrateSettingsType.setMaxBandwidth(51200000);
		bitrateSettingsType.setMinBandwidth(1024);
		bitrateSettingsType.setSupportedBitrates(null);

		RtspSettingsType rtspSettingsType = new RtspSettingsType();
		rtspSettingsType.setCanChangeRtspPort(true);
		rtspSettingsType.setCanMultipleRtspPorts(false);
		rtspSettingsType.setDefaultRtspPort(554);

		SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();

		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());

		BaseFramerateXML baseFramerate = new BaseFramerateXML();
		baseFramerate.send(this, Direction.READ);

		// Rounds the base framerate to whole frames and scales it back: 29970 becomes 29.97,
		// rounds to 30, and is stored as 30000. Anything below 500 rounds to 0 and triggers the
		// 25000 default below.
		int basefpsThousands = Math.round(baseFramerate.getFramerate() / 1000f);

		int basefps = basefpsThousands * 1000;

		if (basefps == 0) {
			// TODO: FetchBaseFramerate in substreams
			basefps = 25000;
			logger.warn("Could not read base framerate. Using 25fps for " + this);
		}

		// A total of 0 skips the loop and returns an empty definition list.
		for (int i = 1; i <= totalNumberOfStreams; i++) {
			CoderVideoOperationModeOptions coderVideoOperationModeOptions = new CoderVideoOperationModeOptions();
			coderVideoOperationModeOptions.setStreamNumber(i);
			coderVideoOperationModeOptions.send(this, Direction.READ);
			List<Codec> codecList = coderVideoOperationModeOptions.getCodecList();

			for (Codec codec : codecList) {
				StreamDefinitionType streamDefinitionType = new StreamDefinitionType();
				SupportedCameraResolutionsType supportedCameraResolutionsType = new SupportedCameraResolutionsType();

				// The resolution options are read again for every codec of every stream;
				// getResolutionList(i) picks stream i's list from the reply.
				ConfEncProfileResolutionOptionsXML confEncProfileResolutionOptionsXml = new ConfEncProfileResolutionOptionsXML();
				confEncProfileResolutionOptionsXml.send(this, Direction.READ);
				List<Resolution> resolutions = confEncProfileResolutionOptionsXml.getResolutionList(i);

				for (Resolution resolution : resolutions) {
					CameraResolutionType cameraResolutionType = new CameraResolutionType();
					cameraResolutionType.setDisplayResolution(resolution.getResolutionName());
					cameraResolutionType.setHeight(resolution.getHeight());
					cameraResolutionType.setWidth(resolution.getWidth());
					// Every resolution gets the same range, from 1000 up to the base framerate.
					cameraResolutionType.setMaxMilliFPS(basefps);
					cameraResolutionType.setMinMilliFPS(1000);
					supportedCameraResolutionsType.getCameraResolution().add(cameraResolutionType);
				}

				streamDefinitionType.setSupportedCameraResolutions(supportedCameraResolutionsType);
				streamDefinitionType.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
				streamDefinitionType.setDefaultCameraResolutionIndex(0);
				streamDefinitionType.setDefaultMilliFPS(5000); // Arbitrarily chosen
				streamDefinitionType.setDefaultTransmissionTypeIndex(0);

				streamDefinitionType.setHideBandwithField(false);
				streamDefinitionType.setHideFPSField(false);

				streamDefinitionType.setRtspSettings(rtspSettingsType);
				// Each definition stands for exactly one stream.
				streamDefinitionType.setMaxNumberOfStreams(1);
				streamDefinitionType.setNoOfHWMDInputs(1);
				// H.264 and H.265 share identical settings apart from name and streaming mode.
				// MJPEG gets its own CBR-only bitrate settings and hides the I-frame and
				// compression fields.
				if (codec.equals(Codec.H264)) {
					// Set fields for H264
					streamDefinitionType.setName("H.264" + " (" + i + ")");
					streamDefinitionType.setBitrateSettings(bitrateSettingsType);
					streamDefinitionType.setMinIFrameDistance(100);
					streamDefinitionType.setMaxIFrameDistance(100000);
					streamDefinitionType.setHideIFrameField(false);
					streamDefinitionType.setHideKompressionField(false);
					streamDefinitionType.setEncodingIntervalMin(3);
					streamDefinitionType.setEncodingIntervalMax(60);

					// Set streaming Mode
					CodecType videoCodecTypeH264 = new CodecType();
					videoCodecTypeH264.setValue(Codec.H264.getType());
					streamDefinitionType.setStreamingMode(videoCodecTypeH264);
				} else if (codec.equals(Codec.H265)) {
					// Set fields for H265
					streamDefinitionType.setName("H.265" + " (" + i + ")");
					streamDefinitionType.setBitrateSettings(bitrateSettingsType);
					streamDefinitionType.setMinIFrameDistance(100);
					streamDefinitionType.setMaxIFrameDistance(100000);
					streamDefinitionType.setHideIFrameField(false);
					streamDefinitionType.setHideKompressionField(false);
					streamDefinitionType.setEncodingIntervalMin(3);
					streamDefinitionType.setEncodingIntervalMax(60);

					// Set streaming Mode
					CodecType videoCodecTypeH265 = new CodecType();
					videoCodecTypeH265.setValue(Codec.H265.getType());
					streamDefinitionType.setStreamingMode(videoCodecTypeH265);
				} else if (codec.equals(Codec.MJPEG)) {
					// Set fields for MJPEG
					try {
						streamDefinitionType.setName("MJPEG" + " (" + i + ")");

						CodecType codecType = new CodecType();
						codecType.setValue(Codec.MJPEG.getType());
						streamDefinitionType.setStreamingMode(codecType);

						// Set fields of BitrateSettingsType
						BitrateSettingsType mjpegBitrateSettingsType = new BitrateSettingsType();
						mjpegBitrateSettingsType.setCanCBR(true);
						mjpegBitrateSettingsType.setCanCBRQuality(false);
						mjpegBitrateSettingsType.setCanVBR(false);
						mjpegBitrateSettingsType.setCanVBRQuality(false);
						mjpegBitrateSettingsType.setMaxBandwidth(51200000);
						mjpegBitrateSettingsType.setMinBandwidth(1024);
						mjpegBitrateSettingsType.setSupportedBitrates(null);
						streamDefinitionType.setBitrateSettings(mjpegBitrateSettingsType);

						// Make these fields invisible:
						streamDefinitionType.setHideIFrameField(true);
						streamDefinitionType.setHideKompressionField(true);

					} catch (Exception e) {
						// does not exist
					}
				}

				// Added for every codec in the list, including codecs the branches above do not
				// handle.
				multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionType);
			}
		}

		return multiStreamingDefinitionsType;
	}

	/**
	 * Global builder for devices without individual stream capabilities. It emits up to two H.264
	 * and two H.265 definitions, all taking resolutions from the H.264 operation-mode caps,
	 * followed by one MJPEG definition. Output order is H.264 (1), H.264 (2), H.265 (1), H.265
	 * (2), MJPEG, each present only when its count allows. A failure while building MJPEG is
	 * logged and drops only that entry.
	 */
	private MultiStreamingDefinitionsType getMultiStreamingDefinitionsTypeGlobalCodec(H264EncBaseOperationModeCapsXML h264EncBaseOperationModeCaps, CapabilityListXML capabilityList, int numberOfH264Streams, int numberOfH265Streams)
			throws Exception {
		MultiStreamingDefinitionsType multiStreamingDefinitionsType = new MultiStreamingDefinitionsType();

		// Read out some necessary values:
		ConfMpeg4AvcBitrateOptimizationOptionsXml confMpeg4AvcBitrateOptimizationOptionsXml = new ConfMpeg4AvcBitrateOptimizationOptionsXml();
		confMpeg4AvcBitrateOptimizationOptionsXml.send(this, Direction.READ);
		boolean isBitrateOptimizationSupported = confMpeg4AvcBitrateOptimizationOptionsXml.getBitrateOptimizationOptions();

		StreamDefinitionType streamDefinitionTypeStream1 = new StreamDefinitionType();
		BitrateSettingsType bitrateSettingsType = new BitrateSettingsType();
		bitrateSettingsType.setCanCBR(true);
		bitrateSettingsType.setCanCBRQuality(false);
		bitrateSettingsType.setCanVBR(true);
		bitrateSettingsType.setCanVBRQuality(isBitrateOptimizationSupported);
		bitrateSettingsType.setMaxBandwidth(51200000);
		bitrateSettingsType.setMinBandwidth(1024);
		bitrateSettingsType.setSupportedBitrates(null);
		RtspSettingsType rtspSettingsType = new RtspSettingsType();
		rtspSettingsType.setCanChangeRtspPort(true);
		rtspSettingsType.setCanMultipleRtspPorts(false);
		rtspSettingsType.setDefaultRtspPort(554);

		CodecType videoCodecTypeH264 = new CodecType();
		videoCodecTypeH264.setValue(Codec.H264.getType());
		CodecType videoCodecTypeH265 = new CodecType();
		videoCodecTypeH265.setValue(Codec.H265.getType());

		SupportedTransmissionTypeIDsType supportedTransmissionTypeIDsType = new SupportedTransmissionTypeIDsType();
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_UNICAST.getType());
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_TCP.getType());
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_UDP_MULTICAST.getType());
		supportedTransmissionTypeIDsType.getInt().add(TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST.getType());

		// Same rounding and 25000 fallback as the per-stream builder; basefps also caps the MJPEG
		// framerate list below.
		BaseFramerateXML baseFramerate = new BaseFramerateXML();
		baseFramerate.send(this, Direction.READ);

		int basefpsThousands = Math.round(baseFramerate.getFramerate() / 1000f);

		int basefps = basefpsThousands * 1000;

		if (basefps == 0) {
			// TODO: FetchBaseFramerate in substreams
			basefps = 25000;
			logger.warn("Could not read base framerate. Using 25fps for " + this);
		}

		// Stream 1 exists for any positive H.264 count, stream 2 only when the count is exactly 2;
		// the copy-other-stream rule can lower that count to 1.
		if (numberOfH264Streams > 0) {
			// H.264 Stream 1 (Identifier will be "1")
			streamDefinitionTypeStream1.setName("H.264" + " (1)");
			streamDefinitionTypeStream1.setBitrateSettings(bitrateSettingsType);
			streamDefinitionTypeStream1.setDefaultCameraResolutionIndex(0);
			streamDefinitionTypeStream1.setDefaultMilliFPS(5000); // Arbitrarily chosen
			streamDefinitionTypeStream1.setDefaultTransmissionTypeIndex(0);
			streamDefinitionTypeStream1.setMinIFrameDistance(100);
			streamDefinitionTypeStream1.setMaxIFrameDistance(100000);
			streamDefinitionTypeStream1.setHideBandwithField(false);
			streamDefinitionTypeStream1.setHideFPSField(false);
			streamDefinitionTypeStream1.setHideIFrameField(false);
			streamDefinitionTypeStream1.setHideKompressionField(false);
			streamDefinitionTypeStream1.setMaxNumberOfStreams(1);
			streamDefinitionTypeStream1.setNoOfHWMDInputs(1);
			streamDefinitionTypeStream1.setEncodingIntervalMin(3);
			streamDefinitionTypeStream1.setEncodingIntervalMax(60);
			streamDefinitionTypeStream1.setRtspSettings(rtspSettingsType);
			streamDefinitionTypeStream1.setStreamingMode(videoCodecTypeH264);

			SupportedCameraResolutionsType supportedCameraResolutionsTypeStream1 = new SupportedCameraResolutionsType();

			// Entries with null or non-positive dimensions are skipped, and
			// PacketXML.containsResolution prevents duplicates, so a resolution reported twice is
			// listed once. The minimum rate here is 1 milli-fps, unlike the per-stream builder.
			for (int i = 0; i < h264EncBaseOperationModeCaps.getResolutions(1).size(); i++) {
				BoschResolution resolution = h264EncBaseOperationModeCaps.getResolutions(1).get(i);
				if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
					CameraResolutionType cameraResolutionType = new CameraResolutionType();
					cameraResolutionType.setDisplayResolution(resolution.getName());
					cameraResolutionType.setHeight(resolution.getHeight());
					cameraResolutionType.setWidth(resolution.getWidth());
					cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
					cameraResolutionType.setMinMilliFPS(1);

					List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream1.getCameraResolution();
					if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
						supportedCameraResolutionsTypeStream1.getCameraResolution().add(cameraResolutionType);
					}
				}
			}
			// When this stream's H.264 caps list is empty or contains the SD entry, the capability
			// list's resolutions are appended, skipping any that are already present.
			if (h264EncBaseOperationModeCaps.getResolutions(1).isEmpty() || containsSDResolution(h264EncBaseOperationModeCaps.getResolutions(1))) {
				// Fills up the Resolutions with SD resolutions
				for (int i = 0; i < capabilityList.getResolutionList().size(); i++) {
					ResolutionMappingSD_JPG resolution = capabilityList.getResolutionList().get(i);
					if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
						CameraResolutionType cameraResolutionType = new CameraResolutionType();
						cameraResolutionType.setDisplayResolution(resolution.getName());
						cameraResolutionType.setHeight(resolution.getHeight());
						cameraResolutionType.setWidth(resolution.getWidth());
						cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
						cameraResolutionType.setMinMilliFPS(1);

						List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream1.getCameraResolution();
						if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
							supportedCameraResolutionsTypeStream1.getCameraResolution().add(cameraResolutionType);
						}
					}
				}
			}
			streamDefinitionTypeStream1.setSupportedCameraResolutions(supportedCameraResolutionsTypeStream1);
			streamDefinitionTypeStream1.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
			multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeStream1);
		}

		if (numberOfH264Streams == 2) {
			StreamDefinitionType streamDefinitionTypeStream2 = new StreamDefinitionType();
			// H.264 Stream 2 (Identifier will be "2")
			streamDefinitionTypeStream2.setName("H.264" + " (2)");
			streamDefinitionTypeStream2.setBitrateSettings(bitrateSettingsType);
			streamDefinitionTypeStream2.setDefaultCameraResolutionIndex(0);
			streamDefinitionTypeStream2.setDefaultMilliFPS(5000); // Arbitrarily chosen
			streamDefinitionTypeStream2.setMinIFrameDistance(100);
			streamDefinitionTypeStream2.setMaxIFrameDistance(100000);
			streamDefinitionTypeStream2.setDefaultTransmissionTypeIndex(0);
			streamDefinitionTypeStream2.setEncodingIntervalMax(60);
			streamDefinitionTypeStream2.setEncodingIntervalMin(3);
			streamDefinitionTypeStream2.setHideBandwithField(false);
			streamDefinitionTypeStream2.setHideFPSField(false);
			streamDefinitionTypeStream2.setHideIFrameField(false);
			streamDefinitionTypeStream2.setHideKompressionField(false);
			streamDefinitionTypeStream2.setMaxNumberOfStreams(1);
			streamDefinitionTypeStream2.setNoOfHWMDInputs(1);
			streamDefinitionTypeStream2.setRtspSettings(rtspSettingsType);
			streamDefinitionTypeStream2.setStreamingMode(videoCodecTypeH264);

			SupportedCameraResolutionsType supportedCameraResolutionsTypeStream2 = new SupportedCameraResolutionsType();
			for (int i = 0; i < h264EncBaseOperationModeCaps.getResolutions(2).size(); i++) {
				BoschResolution resolution = h264EncBaseOperationModeCaps.getResolutions(2).get(i);
				if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
					CameraResolutionType cameraResolutionType = new CameraResolutionType();
					cameraResolutionType.setDisplayResolution(resolution.getName());
					cameraResolutionType.setHeight(resolution.getHeight());
					cameraResolutionType.setWidth(resolution.getWidth());
					cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
					cameraResolutionType.setMinMilliFPS(1);

					List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream2.getCameraResolution();
					if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
						supportedCameraResolutionsTypeStream2.getCameraResolution().add(cameraResolutionType);
					}
				}
			}
			// Same SD fill-up rule for stream 2, keyed on the stream-2 caps list.
			if (h264EncBaseOperationModeCaps.getResolutions(2).isEmpty() || containsSDResolution(h264EncBaseOperationModeCaps.getResolutions(2))) {
				// Fills up the Resolutions with SD resolutions
				for (int i = 0; i < capabilityList.getResolutionList().size(); i++) {
					ResolutionMappingSD_JPG resolution = capabilityList.getResolutionList().get(i);
					if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
						CameraResolutionType cameraResolutionType = new CameraResolutionType();
						cameraResolutionType.setDisplayResolution(resolution.getName());
						cameraResolutionType.setHeight(resolution.getHeight());
						cameraResolutionType.setWidth(resolution.getWidth());
						cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
						cameraResolutionType.setMinMilliFPS(1);

						List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream2.getCameraResolution();
						if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
							supportedCameraResolutionsTypeStream2.getCameraResolution().add(cameraResolutionType);
						}
					}
				}
			}
			streamDefinitionTypeStream2.setSupportedCameraResolutions(supportedCameraResolutionsTypeStream2);
			streamDefinitionTypeStream2.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
			multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeStream2);
		}

		// H.265 streams take their resolutions from the H.264 operation-mode caps of the same
		// stream number, with the same SD fill-up rule.
		if (numberOfH265Streams > 0) {
			StreamDefinitionType streamDefinitionTypeStream3 = new StreamDefinitionType();
			// H.265 Stream 1 (Identifier will be "1")
			streamDefinitionTypeStream3.setName("H.265" + " (1)");
			streamDefinitionTypeStream3.setBitrateSettings(bitrateSettingsType);
			streamDefinitionTypeStream3.setDefaultCameraResolutionIndex(0);
			streamDefinitionTypeStream3.setDefaultMilliFPS(5000); // Arbitrarily chosen
			streamDefinitionTypeStream3.setDefaultTransmissionTypeIndex(0);
			streamDefinitionTypeStream3.setMinIFrameDistance(100);
			streamDefinitionTypeStream3.setMaxIFrameDistance(100000);
			streamDefinitionTypeStream3.setHideBandwithField(false);
			streamDefinitionTypeStream3.setHideFPSField(false);
			streamDefinitionTypeStream3.setHideIFrameField(false);
			streamDefinitionTypeStream3.setHideKompressionField(false);
			streamDefinitionTypeStream3.setMaxNumberOfStreams(1);
			streamDefinitionTypeStream3.setNoOfHWMDInputs(1);
			streamDefinitionTypeStream3.setEncodingIntervalMin(3);
			streamDefinitionTypeStream3.setEncodingIntervalMax(60);
			streamDefinitionTypeStream3.setRtspSettings(rtspSettingsType);
			streamDefinitionTypeStream3.setStreamingMode(videoCodecTypeH265);

			// Assumes at most two H264 and two H265 streams

			SupportedCameraResolutionsType supportedCameraResolutionsTypeStream3 = new SupportedCameraResolutionsType();

			for (int i = 0; i < h264EncBaseOperationModeCaps.getResolutions(1).size(); i++) {
				BoschResolution resolution = h264EncBaseOperationModeCaps.getResolutions(1).get(i);
				if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
					CameraResolutionType cameraResolutionType = new CameraResolutionType();
					cameraResolutionType.setDisplayResolution(resolution.getName());
					cameraResolutionType.setHeight(resolution.getHeight());
					cameraResolutionType.setWidth(resolution.getWidth());
					cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
					cameraResolutionType.setMinMilliFPS(1);

					List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream3.getCameraResolution();
					if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
						supportedCameraResolutionsTypeStream3.getCameraResolution().add(cameraResolutionType);
					}
				}
			}
			if (h264EncBaseOperationModeCaps.getResolutions(1).isEmpty() || containsSDResolution(h264EncBaseOperationModeCaps.getResolutions(1))) {
				// Fills up the Resolutions with SD resolutions
				for (int i = 0; i < capabilityList.getResolutionList().size(); i++) {
					ResolutionMappingSD_JPG resolution = capabilityList.getResolutionList().get(i);
					if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
						CameraResolutionType cameraResolutionType = new CameraResolutionType();
						cameraResolutionType.setDisplayResolution(resolution.getName());
						cameraResolutionType.setHeight(resolution.getHeight());
						cameraResolutionType.setWidth(resolution.getWidth());
						cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
						cameraResolutionType.setMinMilliFPS(1);

						List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream3.getCameraResolution();
						if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
							supportedCameraResolutionsTypeStream3.getCameraResolution().add(cameraResolutionType);
						}
					}
				}
			}
			streamDefinitionTypeStream3.setSupportedCameraResolutions(supportedCameraResolutionsTypeStream3);
			streamDefinitionTypeStream3.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
			multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeStream3);
		}

		// The second H.265 stream mirrors H.264 stream 2, including where its resolutions come
		// from.
		if (numberOfH265Streams == 2) {
			StreamDefinitionType streamDefinitionTypeStream4 = new StreamDefinitionType();
			// H.265 Stream 2 (Identifier will be "2")
			streamDefinitionTypeStream4.setName("H.265" + " (2)");
			streamDefinitionTypeStream4.setBitrateSettings(bitrateSettingsType);
			streamDefinitionTypeStream4.setDefaultCameraResolutionIndex(0);
			streamDefinitionTypeStream4.setDefaultMilliFPS(5000); // Arbitrarily chosen
			streamDefinitionTypeStream4.setMinIFrameDistance(100);
			streamDefinitionTypeStream4.setMaxIFrameDistance(100000);
			streamDefinitionTypeStream4.setDefaultTransmissionTypeIndex(0);
			streamDefinitionTypeStream4.setEncodingIntervalMax(60);
			streamDefinitionTypeStream4.setEncodingIntervalMin(3);
			streamDefinitionTypeStream4.setHideBandwithField(false);
			streamDefinitionTypeStream4.setHideFPSField(false);
			streamDefinitionTypeStream4.setHideIFrameField(false);
			streamDefinitionTypeStream4.setHideKompressionField(false);
			streamDefinitionTypeStream4.setMaxNumberOfStreams(1);
			streamDefinitionTypeStream4.setNoOfHWMDInputs(1);
			streamDefinitionTypeStream4.setRtspSettings(rtspSettingsType);
			streamDefinitionTypeStream4.setStreamingMode(videoCodecTypeH265);

			SupportedCameraResolutionsType supportedCameraResolutionsTypeStream4 = new SupportedCameraResolutionsType();
			for (int i = 0; i < h264EncBaseOperationModeCaps.getResolutions(2).size(); i++) {
				BoschResolution resolution = h264EncBaseOperationModeCaps.getResolutions(2).get(i);
				if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
					CameraResolutionType cameraResolutionType = new CameraResolutionType();
					cameraResolutionType.setDisplayResolution(resolution.getName());
					cameraResolutionType.setHeight(resolution.getHeight());
					cameraResolutionType.setWidth(resolution.getWidth());
					cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
					cameraResolutionType.setMinMilliFPS(1);

					List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream4.getCameraResolution();
					if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
						supportedCameraResolutionsTypeStream4.getCameraResolution().add(cameraResolutionType);
					}
				}
			}
			if (h264EncBaseOperationModeCaps.getResolutions(2).isEmpty() || containsSDResolution(h264EncBaseOperationModeCaps.getResolutions(2))) {
				// Fills up the Resolutions with SD resolutions
				for (int i = 0; i < capabilityList.getResolutionList().size(); i++) {
					ResolutionMappingSD_JPG resolution = capabilityList.getResolutionList().get(i);
					if (resolution != null && resolution.getWidth() > 0 && resolution.getHeight() > 0) {
						CameraResolutionType cameraResolutionType = new CameraResolutionType();
						cameraResolutionType.setDisplayResolution(resolution.getName());
						cameraResolutionType.setHeight(resolution.getHeight());
						cameraResolutionType.setWidth(resolution.getWidth());
						cameraResolutionType.setMaxMilliFPS(basefps); // Set to its baseframerate
						cameraResolutionType.setMinMilliFPS(1);

						List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream4.getCameraResolution();
						if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
							supportedCameraResolutionsTypeStream4.getCameraResolution().add(cameraResolutionType);
						}
					}
				}
			}
			streamDefinitionTypeStream4.setSupportedCameraResolutions(supportedCameraResolutionsTypeStream4);
			streamDefinitionTypeStream4.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
			multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeStream4);
		}

		// The MJPEG definition is always attempted. If the options read or any later step fails, a
		// warning is logged and the list is returned without it.
		try {
			JpegStreamSetupOptionsVerboseXML jpegStreamSetupOptionsVerbose = new JpegStreamSetupOptionsVerboseXML();
			jpegStreamSetupOptionsVerbose.send(this, Direction.READ);

			// Individual stream capabilities are unsupported on this path, so canConfigureJpeg
			// runs its full probe and may write the JPEG setup to the device.
			boolean canConfigureJpeg = canConfigureJpeg();

			StreamDefinitionType streamDefinitionTypeStream3 = new StreamDefinitionType();
			streamDefinitionTypeStream3.setName("MJPEG");
			streamDefinitionTypeStream3.setDefaultCameraResolutionIndex(0);
			streamDefinitionTypeStream3.setDefaultMilliFPS(5000); // Arbitrarily chosen
			streamDefinitionTypeStream3.setDefaultTransmissionTypeIndex(0);
			streamDefinitionTypeStream3.setMaxNumberOfStreams(1);
			streamDefinitionTypeStream3.setNoOfHWMDInputs(1);
			streamDefinitionTypeStream3.setRtspSettings(rtspSettingsType);

			// The H.264 codec variable is reassigned, not changed in place, so the H.264
			// definitions built above keep their own codec object.
			videoCodecTypeH264 = new CodecType(); // Override to the respective videoCodecType
			videoCodecTypeH264.setValue(Codec.MJPEG.getType());
			streamDefinitionTypeStream3.setStreamingMode(videoCodecTypeH264);

			streamDefinitionTypeStream3.setSupportedTransmissionTypeIDs(supportedTransmissionTypeIDsType);
			// Without configurable JPEG, all four fields are hidden and no resolutions are
			// attached. With it, the framerate and compression fields stay visible.
			if (!canConfigureJpeg) {
				// Hide fields
				streamDefinitionTypeStream3.setHideBandwithField(true);
				streamDefinitionTypeStream3.setHideFPSField(true);
				streamDefinitionTypeStream3.setHideIFrameField(true);
				streamDefinitionTypeStream3.setHideKompressionField(true);
			} else {
				streamDefinitionTypeStream3.setHideBandwithField(true);
				streamDefinitionTypeStream3.setHideFPSField(false);
				streamDefinitionTypeStream3.setHideIFrameField(true);
				streamDefinitionTypeStream3.setHideKompressionField(false);

				SupportedCameraResolutionsType supportedCameraResolutionsTypeStream3 = new SupportedCameraResolutionsType();

				SupportedFrameRatesType supportedFrameRatesType = new SupportedFrameRatesType();
				// Candidate rates in milli-fps, filtered to those not above basefps. A basefps of
				// 25000 keeps 5000 to 25000 and 30000 keeps 5000 to 30000. For 60000 the last
				// entry is replaced, so the list ends 30000, 60000.
				int[] availableFramerates = new int[] { 5000, 10000, 15000, 20000, 25000, 30000, 50000 };
				if (basefps == 60000) {
					availableFramerates[6] = 60000;
				}
				for (int fps : availableFramerates) {
					if (fps <= basefps) {
						supportedFrameRatesType.getInt().add(fps);
					}
				}

				// Possible framerates are identical for every JPEG resolution
				for (Resolution resolution : jpegStreamSetupOptionsVerbose.getResolutions()) {
					// Only resolutions with positive dimensions are added, deduplicated as for the
					// video streams, and all of them share one framerate object.
					if (resolution.getWidth() > 0 && resolution.getHeight() > 0) {
						CameraResolutionType cameraResolutionType = new CameraResolutionType();
						cameraResolutionType.setDisplayResolution(resolution.getResolutionName());
						cameraResolutionType.setWidth(resolution.getWidth());
						cameraResolutionType.setHeight(resolution.getHeight());
						cameraResolutionType.setSupportedFrameRates(supportedFrameRatesType);

						List<CameraResolutionType> cameraResolutions = supportedCameraResolutionsTypeStream3.getCameraResolution();
						if (!PacketXML.containsResolution(cameraResolutions, cameraResolutionType)) {
							supportedCameraResolutionsTypeStream3.getCameraResolution().add(cameraResolutionType);
						}
					}
				}

				streamDefinitionTypeStream3.setSupportedCameraResolutions(supportedCameraResolutionsTypeStream3);
			}
			multiStreamingDefinitionsType.getStreamDefinition().add(streamDefinitionTypeStream3);
		} catch (Exception ex) {
			logger.warn("Exception while reading MJPEG capabilities for " + this + " : " + ex.getMessage());
		}

		return multiStreamingDefinitionsType;
	}

	/**
	 * Matches by resolution id; an empty list yields false.
	 */
	private static boolean listContainsResolution(List<Resolution> possibleResolutions, int resolution) {
		for (Resolution jpegResolution : possibleResolutions) {
			if (jpegResolution.getId() == resolution) {
				return true;
			}
		}
		return false;
	}

	/**
	 * True if any element equals the SD constant; this triggers the SD fill-up in the global
	 * builder.
	 */
	private static boolean containsSDResolution(List<BoschResolution> resolutions) {
		for (BoschResolution resolution : resolutions) {
			if (resolution.equals(BoschResolution.SD)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Name-only match that keeps device-level alarms unique; source numbers are not compared.
	 */
	private boolean containsAlarm(List<GenericEventDefinitionType> genericEventDefinitions, AlarmEntry alarmEntry) {
		for (GenericEventDefinitionType genericEventDefinition : genericEventDefinitions) {
			if (genericEventDefinition.getEventType().equals(alarmEntry.getAlarmName())) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Collects recording time ranges by letting the playback client run a streaming session that
	 * fills its range list. The list is taken only when the session ends with the slice-complete
	 * code, either as the return value or as the error code of a TalraTorException. In every other
	 * case an empty list is returned.
	 */
	public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp, long endTimestamp, int videoSourceNr, BoschPlaybackVideoSourceClient client) {
		List<TimeRange> timeRanges = new ArrayList<TimeRange>();
		// Clearing the client's ranges first keeps results from an earlier run from being
		// returned.
		client.setRangesToFill(null);
		try {
			client.setTimeDifference(client.getTimeDifferenceFromDevice());
			int errorCode = client.startStreaming();
			if (errorCode == BoschPlaybackVideoSourceClient.BOSCH_SLICE_COMPLETE) {
				// the client fills its ranges during startStreaming()
				timeRanges = client.getRangesToFill();
				client.endStreaming();
			}
		} catch (TalraTorException se) {
			if (se.getErrorCode() == BoschPlaybackVideoSourceClient.BOSCH_SLICE_COMPLETE) {
				timeRanges = client.getRangesToFill();
				client.endStreaming();
			} else {
				logger.error("Exception while getting recording infos: " + se.getMessage());
				client.endStreaming();
			}
		} catch (Throwable throwable) {
			logger.info("Error while getting recording infos from device " + throwable.getMessage());
			client.endStreaming();
		}
		return timeRanges;

	}

	/**
	 * Queries the recordings and reports ready only when a recording covers the last 60 seconds.
	 * The result is the indented multi-line text, which is also logged; the channel in that text
	 * is always 0.
	 */
	String checkEdgeStorageReady(int serverEntryNo, BoschPlaybackVideoSourceClient client) {
		List<TimeRange> lastRecordings = getRecordingInfosFromDevice(0, 0, 0, client);
		List<String> multiLineLog = new ArrayList<String>();
		multiLineLog.add("Edge Storage Information for " + this);
		multiLineLog.add("Channel: 0");
		if (lastRecordings.isEmpty() || !containsRecording(lastRecordings, 60000)) {
			multiLineLog.add("Edge Storage is not ready, because there are no recordings available from the last 60 seconds");
		} else {
			multiLineLog.add("Edge Storage is ready on the camera.");
			multiLineLog.add("Could not gather additional edge storage information from camera.");
		}
		String edgeStorageStatus = Basic.generateIndentedMultiLineLog(multiLineLog);
		logger.info(Basic.generateIndentedMultiLineLog(edgeStorageStatus));
		return edgeStorageStatus;
	}

	/**
	 * Builds a window from now minus elapsedTime to now. Scanning from the end of the list, it
	 * returns true at the first range for which the window's isPartOf check succeeds. With
	 * elapsedTime 60000 the window spans the last minute; an empty list returns false.
	 */
	protected boolean containsRecording(List<TimeRange> lastRecordings, long elapsedTime) {
		// check if there was a recording within the elapsed time
		long currentTime = System.currentTimeMillis();
		TimeRange lastXmilisTimeRange = new TimeRange(currentTime - elapsedTime, currentTime);

		for (int i = lastRecordings.size() - 1; i >= 0; i--) {
			TimeRange timeRange = lastRecordings.get(i);
			if (lastXmilisTimeRange.isPartOf(timeRange)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Creates the handler once from the device configuration's network parameters, after passing
	 * the ten-second legacy timeout to checkAndSetTimeout; later calls reuse it.
	 */
	protected HttpHandlerImpl getHttpHandler() throws Exception {
		if (httpHandler == null) {
			NetworkParameter networkParameter = getDeviceCnf().getNetworkParameter();
			networkParameter.checkAndSetTimeout(boschLegacyTimeout);
			httpHandler = new HttpHandlerImpl(networkParameter);
		}
		return httpHandler;
	}

	/**
	 * Lazy singleton shared by all instances; because it is synchronized on the class, only one
	 * administration object is ever created.
	 */
	public static synchronized CameraAdministration getCameraAdministration() throws TalraTorException {
		if (CAMERA_ADMINISTRATION == null) {
			CAMERA_ADMINISTRATION = new BoschCameraAdministration(new NetworkHelperAdapter());
		}
		return CAMERA_ADMINISTRATION;
	}

	/**
	 * Sends the capability read only the first time; synchronized so concurrent callers share one
	 * read. A failed read throws and leaves the cache empty, so the next call tries again.
	 */
	protected synchronized DeviceCapabilitiesXML getDeviceCapabilities() throws Exception {
		if (deviceCapabilities == null) {
			DeviceCapabilitiesXML readCapabilities = new DeviceCapabilitiesXML();
			readCapabilities.send(this, Direction.READ);
			deviceCapabilities = readCapabilities;
		}
		return deviceCapabilities;
	}

	/**
	 * Classifies alarm source numbers: up to 5 and above 11 are device-level, 6 to 11 are
	 * camera-level. For example, 3 and 12 are device-level and 8 is camera-level.
	 */
	private boolean isDeviceBasedAlarm(int alarmSourceNumber) {
		return alarmSourceNumber <= 5 || alarmSourceNumber > 11;
	}
}
