/*
 * Starts and runs a metadata feed from a Dahua camera and hands the results to the base reader.
 * init reads the camera's encode and RTSP configuration to get the resolution, asks the analytics
 * service what it can detect, delivers that as MetadataCapabilities, and then opens a long-lived
 * server-push event connection. Each pushed part comes back through deliverContent, where it is
 * cut to its JSON, parsed, wrapped as face, body, vehicle and plate data, and merged into one
 * Metadata when any of them is valid. The resolution and the push handler are shared between these
 * phases, so the stream must only be opened after init has stored the resolution.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import com.fasterxml.jackson.core.JsonFactory;
import com.fasterxml.jackson.core.JsonParser;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.metadata.Metadata;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClassCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanBodyCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanFaceCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.MetadataCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.VehicleInfoCapabilities;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ClassType;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.HumanBody;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Type;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.util.List;

public class DahuaMetadataReader extends MetadataReader implements HttpHandlerIntf {
    /**
     * Class name.
     */
    public static final String CLASSNAME = "de.talrator.v5.re.cm.device.video.dahua.DahuaMetadataReader";

    /**
     * Cached on first call to getDahuaDevice and null before that, so read it through that method
     * rather than directly.
     */
    private DahuaDevice dahuaDevice;

    private final int videoSource;
    private final long videoSourceEntityId;
    private final String videoSourceName;
    /**
     * Assigned in init before the stream is opened; deliverContent passes it on to
     * createGeneralMetadata, which reads its width and height for every delivered message.
     */
    private Resolution resolution;

    /**
     * Non-null while the push connection is open; startMetadataStream opens a new one only when
     * this is null, and shutdown closes it and clears it.
     */
    private HttpHandlerImpl httpHandlerImpl;
    private boolean shutdown;
    /**
     * Raw configuration response kept from init; the resolution is parsed from it.
     */
    private String configurationFromCamera;

    public DahuaMetadataReader(LiveCameraSrv liveCameraSrv, QognifyMetadataManagerRepository qognifyMetadataManagerRepository) throws ConfigurationException {
        super(qognifyMetadataManagerRepository);
        videoSource = liveCameraSrv.getVideoSourceCnf().getServerEntryNo();
        videoSourceName = liveCameraSrv.getVideoSourceCnf().getEntity().getEntityName();
        videoSourceEntityId = liveCameraSrv.getVideoSourceCnf().getEntityID();
        liveCameraSrv.getBasicVideoProfileHandler().getVideoSourceParameter().getTransmissionID();
    }

    @Override
    public int shutdown() {
        getLogger().info("Shutting down " + this);
        // The handler is closed and nulled here so that a later startMetadataStream would open a
        // new connection instead of skipping.
        startShutdown(CLASSNAME);
        if (httpHandlerImpl != null) {
            httpHandlerImpl.shutdown();
            httpHandlerImpl = null;
        }
        return super.shutdown();
    }

    @Override
    public int init(Device device) {
        int errorCode = 0;
        // Runs first so that getDevice, and with it getDahuaDevice, returns the device whose HTTP
        // handler is used below.
        super.init(device);
        try {
            configurationFromCamera = getDahuaDevice()
                    .getDahuaHelper()
                    .getHttpHandler()
                    .readGetRequest("/cgi-bin/configManager.cgi?action=getConfig&name=Encode&name=RTSP");
            // Resolution and capabilities are set up before the stream opens; if any of these
            // calls throws, the catch below is reached and the stream is never started.
            resolution = DahuaHelper.getResolutionFromCamera(configurationFromCamera);
            MetadataCapabilities metadataCapabilities = getMetadataCapabilities(videoSource, videoSourceEntityId);
            getLogger().info(metadataCapabilities.toString());
            this.deliverMetadata(metadataCapabilities);
            errorCode = startMetadataStream();
        } catch (Exception ex) {
            getLogger().warn("Exception while starting metadata reading for " + this + " : " + ex.getMessage());
        }
        return errorCode;
    }

    private int startMetadataStream() {
        getLogger().info("Starting metadata stream for " + this);
        int errorCode = 0;
        // Guards against opening a second push connection over one that is still held.
        if (this.httpHandlerImpl == null && !shutdown) {
            try {
                // Subscribes to four event codes in one request and asks the camera for a
                // heartbeat every 5 units, so the connection keeps getting traffic while no events
                // occur.
                String url = "/cgi-bin/eventManager.cgi?action=attach&codes=[HumanTrait,TrafficJunction,NonMotorDetect,VehicleDetect]" +
                        "&heartbeat=5";
                NetworkParameter networkParameter = getDahuaDevice().getDeviceCnf().getNetworkParameter();
                // A 30 000 ms read timeout, far longer than the heartbeat interval, so a quiet but
                // healthy stream is not cut off.
                networkParameter.setSoTimeout(30 * 1000);
                this.httpHandlerImpl = new HttpHandlerImpl(networkParameter);
                // Each part between these boundaries is handed to deliverContent as one byte
                // array; only the header of each part is pushed.
                this.httpHandlerImpl.setBoundary("-- myboundary");
                this.httpHandlerImpl.setServerPushHeaderOnly(true);
                // Registers this reader as the callback, so content arrives through deliverContent
                // and status through sendStatusService.
                this.httpHandlerImpl.readServerPushRequest(url, this);
            } catch (Exception ex) {
                getLogger().warn("Could not connect to device: " + ex.getMessage() + " for " + this);
            }
            this.shutdown = false;
        }
        return errorCode;
    }

    protected DahuaDevice getDahuaDevice() {
        if (dahuaDevice == null) {
            // The cast throws ClassCastException if the reader was initialised with a device that
            // is not a DahuaDevice.
            dahuaDevice = (DahuaDevice) getDevice();
        }
        return dahuaDevice;
    }

    @Override
    public void deliverContent(byte[] data) {
        try {
            // Decodes with the platform default charset.
            String metadataString = new String(data);
            // Everything before the first '{' is dropped; parts with no brace at all, such as
            // heartbeats, give an empty string and are ignored.
            String jsonMetadataString = DahuaMetadataHelper.extractJsonData(metadataString);
            if (jsonMetadataString.isEmpty()) {
                return;
            }
            if (isDebugLogging()) {
                this.getLogger().debug(jsonMetadataString);
            }

            ObjectMapper objectMapper = new ObjectMapper();
            JsonFactory factory = objectMapper.getFactory();
            JsonParser jsonParser = factory.createParser(jsonMetadataString);
            JsonNode metadata = objectMapper.readTree(jsonParser);

            // Each wrapper parses the same JSON text on its own; its isValidMetadata result alone
            // decides whether that kind is included.
            DahuaHumanFace dahuaHumanFace = new DahuaHumanFace(jsonMetadataString);
            HumanBody humanBody = new DahuaHumanBody(jsonMetadataString);
            DahuaVehicleInfo dahuaVehicleInfo = new DahuaVehicleInfo(jsonMetadataString);
            DahuaLicensePlateInfo dahuaLicensePlateInfo = new DahuaLicensePlateInfo(jsonMetadataString);

            // do not deliver any metadata if no relevant data was found in this message.
            if (!dahuaHumanFace.isValidMetadata() && !humanBody.isValidMetadata() && !dahuaVehicleInfo.isValidMetadata() &&
                    !dahuaLicensePlateInfo.isValidMetadata()
            ) {
                return;
            }

            // Only built once at least one kind is valid. All valid kinds go into one shared
            // appearance, and each adds a ClassType with likelihood 1.0; for example, a message
            // with valid face and body data ends up with class types HumanFace then Human.
            Metadata m = DahuaMetadataHelper.createGeneralMetadata(metadata, videoSourceName, videoSourceEntityId, resolution);
            if (dahuaHumanFace.isValidMetadata()) {
                m.getMetadataObject().getAppearance().setHumanFace(dahuaHumanFace);
                m.getMetadataObject().getAppearance().getClassDescriptor().getClassTypes().add(new ClassType(Type.HumanFace, 1.0f));
            }
            if (humanBody.isValidMetadata()) {
                m.getMetadataObject().getAppearance().setHumanBody(humanBody);
                m.getMetadataObject().getAppearance().getClassDescriptor().getClassTypes().add(new ClassType(Type.Human, 1.0f));
            }
            if (dahuaVehicleInfo.isValidMetadata()) {
                m.getMetadataObject().getAppearance().setVehicleInfo(dahuaVehicleInfo);
                m.getMetadataObject().getAppearance().getClassDescriptor().getClassTypes().add(new ClassType(Type.Vehicle, 1.0f));
            }
            if (dahuaLicensePlateInfo.isValidMetadata()) {
                m.getMetadataObject().getAppearance().setLicensePlateInfo(dahuaLicensePlateInfo);
                m.getMetadataObject().getAppearance().getClassDescriptor().getClassTypes().add(new ClassType(Type.LicensePlate, 1.0f));
            }
            super.deliverMetadata(m);
        } catch (Exception ex) {
            this.getLogger().warn("Exception while creating metadata for " + this + " : " + ex.getMessage());
        }
    }

    @Override
    public void sendStatusService(int errorCode) {
    }

    /**
     * As of the current version of the implementation for the Dahua metadata extraction, the available metadata categories that may be
     * extracted from the Dahua camera are human faces, bodies and vehicles. This method will determine which of them are available and will
     * extract information about how they can be represented.
     * <br/>
     * The capabilities {@link String} model received from the Dahua camera is read through keys below
     * caps.SupportedScenes.ObjectDetect.SupportedRules, which determine whether human faces, bodies or vehicles may be detected from the
     * stream that originated the metadata capabilities.
     *
     * @param videoSource                     the video source id.
     * @param videoSourceEntityId             the RTSP main entity id.
     * @return a {@link MetadataCapabilities} object will all the data, if any, regarding to the information that can be detected on the
     * device.
     * @throws JsonProcessingException Any errors encountered while reading input.
     * @throws TalraTorException         if reading the Dahua camera response fails.
     * @throws ConfigurationException  if the device configuration cannot be used.
     */
    private MetadataCapabilities getMetadataCapabilities(final int videoSource, final long videoSourceEntityId) throws JsonProcessingException, TalraTorException, IOException, ConfigurationException {
        // Capabilities are queried for the channel numbered by videoSource, the server entry
        // number taken in the constructor.
        String metadataCapabilitiesOnCamera = getDahuaDevice()
                .getDahuaHelper()
                .getHttpHandler()
                .readGetRequest("/cgi-bin/devVideoAnalyse.cgi?action=getcaps&channel=" + videoSource);
        // Only the first entry of each SupportedObjectTypes array is checked, ignoring case;
        // "Human" or "HUMAN" both enable human detection.
        boolean humanDetectionAvailable = DahuaHelper.getParameterValue(metadataCapabilitiesOnCamera, "caps.SupportedScenes"
                + ".ObjectDetect.SupportedRules.HumanTrait.SupportedObjectTypes[0]").equalsIgnoreCase("human");
        boolean vehicleDetectionAvailable = DahuaHelper.getParameterValue(metadataCapabilitiesOnCamera, "caps.SupportedScenes"
                + ".ObjectDetect.SupportedRules.VehicleDetect.SupportedObjectTypes[0]").equalsIgnoreCase("vehicle");

        // The video source is always set, so when neither kind is available the result carries
        // only the entity id and no class capabilities.
        MetadataCapabilities metadataCapabilities = new MetadataCapabilities(false);
        metadataCapabilities.setVideoSource(videoSourceEntityId);
        // The Type parameter lists only the classes the camera reported, with the values added in
        // order: Human, HumanFace, then Vehicle.
        if (humanDetectionAvailable || vehicleDetectionAvailable) {
            var classCapabilities = new ClassCapabilities(true);
            var type = new Parameter();
            type.setPath("Object.Appearance.ClassDescriptor.Type");
            type.setName("Type");
            // One human flag enables both face and body capabilities; body traits come from the
            // HumanTrait list together with the NonMotorDetect feature list.
            if (humanDetectionAvailable) {
                type.addAvailableStringValue("Human");
                type.addAvailableStringValue("HumanFace");
                // get human face capabilities.
                List<String> faceFeatures = DahuaHelper.getParameterValuesFromArray(metadataCapabilitiesOnCamera, "caps" +
                        ".SupportedScenes.ObjectDetect.SupportedRules.HumanTrait.FaceFeatureList");
                HumanFaceCapabilities humanFaceCapabilities = DahuaMetadataHelper.getHumanFaceCapabilities(faceFeatures);
                // get human body capabilities.
                List<String> humanFeatures = DahuaHelper.getParameterValuesFromArray(metadataCapabilitiesOnCamera, "caps" +
                        ".SupportedScenes.ObjectDetect.SupportedRules.HumanTrait.HumanFeatureList");
                List<String> nonMotorDetectFeatures =
                        DahuaHelper.getParameterValuesFromArray(metadataCapabilitiesOnCamera, "caps" +
                                ".SupportedScenes.ObjectDetect.SupportedRules.NonMotorDetect.FeatureList");
                HumanBodyCapabilities humanBodyCapabilities = DahuaMetadataHelper.getHumanBodyCapabilities(humanFeatures,
                        nonMotorDetectFeatures);
                metadataCapabilities.setHumanFaceCapabilities(humanFaceCapabilities);
                metadataCapabilities.setHumanBodyCapabilities(humanBodyCapabilities);
            }
            // Vehicle features come from the VehicleDetect list, and only "Category" in that list
            // adds a vehicle type parameter.
            if (vehicleDetectionAvailable) {
                type.addAvailableStringValue("Vehicle");
                List<String> vehicleFeatures = DahuaHelper.getParameterValuesFromArray(metadataCapabilitiesOnCamera, "caps" +
                        ".SupportedScenes.ObjectDetect.SupportedRules.VehicleDetect.FeatureList");
                VehicleInfoCapabilities vehicleInfoCapabilities = DahuaMetadataHelper.getVehicleInfoCapabilities(vehicleFeatures);
                metadataCapabilities.setVehicleInfoCapabilities(vehicleInfoCapabilities);
            }
            classCapabilities.setType(type);
            metadataCapabilities.setClassCapabilities(classCapabilities);

        }
        return metadataCapabilities;
    }
}
