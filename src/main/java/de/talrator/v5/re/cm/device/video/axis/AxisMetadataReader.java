/*
 * Reads object-analytics metadata for one video source of a network camera and passes it on as
 * metadata records. init first posts a JSON request to the camera for a sample frame of its
 * supported metadata, turns the elements found there into a capabilities description, and delivers
 * that before any record. It then reads the default resolution and opens an RTSP session that asks
 * only for the analytics stream. Each packet arrives in processData: sender reports get a receiver
 * report in reply, and other RTP payloads are collected in a shared buffer until a packet with the
 * marker flag completes an XML document, which becomes one record per detected object.
 * onNetworkError restarts the stream until a start succeeds or shutdown begins, and each start
 * replaces the rtspHandler field that processData and shutdown read.
 */
package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.re.cm.QognifyMetadataManagerRepository;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.Resolution;
import de.talrator.v5.re.cm.device.shared.metadata.Metadata;
import de.talrator.v5.re.cm.device.shared.metadata.MetadataReader;
import de.talrator.v5.re.cm.device.shared.metadata.QmmData;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.BottomsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClassCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ClothingCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ColorDescriptorType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.DataType;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.HumanBodyCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.MetadataCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.Parameter;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.ShapeCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.TopsCapabilities;
import de.talrator.v5.re.cm.device.shared.metadata.capabilities.VehicleInfoCapabilities;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerIntf;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPHandlerSuper;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPResponse;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ClassType;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.Frame;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataObject;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.MetadataStream;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.ScreenPositionType;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.VehicleInfo;
import de.talrator.v5.re.cm.device.shared.onvif.metadata.VideoAnalytics;
import de.talrator.v5.re.cm.device.shared.videosource.PacketType;
import de.talrator.v5.re.cm.device.shared.videosource.PacketTypeParser;
import de.talrator.v5.re.cm.device.shared.videosource.RtpPacket;
import de.talrator.v5.re.cm.device.video.axis.utils.AxisDeviceParameters;
import de.talrator.v5.re.shared.TransmissionType;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.UUID;

import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import org.jose4j.json.JsonUtil;

/**
 * Serves as the metadata source for the base class and as the RTSP callback target.
 * startMetadataStream passes this instance to the stream settings both as handler and as metadata
 * consumer, so packets and network errors come back here.
 */
public class AxisMetadataReader extends MetadataReader implements RTSPHandlerIntf {

    /**
     * Key for startShutdown, isShutdown and doDelayBreakedByShutdown, so that every shutdown check
     * in this class refers to the same entry.
     */
    public static final String CLASSNAME = "de.talrator.v5.re.cm.device.video.axis.AxisMetadataReader";
    /**
     * Cast of the base class device, filled lazily by getAxisDevice; the device is only available
     * after init has passed it to super.init.
     */
    private AxisDevice axisDevice;

    /**
     * Rebuilt on every startMetadataStream call from the device host and videoSource, so a restart
     * picks up the current host.
     */
    private String rtspUrl;
    private RTSPStreamSettings rtspSettings;
    private boolean isMultiChannelDevice;

    /**
     * Holds the payload bytes of all RTP packets since the last marker flag. When a document is
     * split over three packets, processData appends all three payloads and parses the document
     * once, after the third.
     */
    private final ByteArrayOutputStream buffer = new ByteArrayOutputStream();
    /**
     * Server entry number of the source; it selects the camera in the RTSP query and the default
     * resolution that init reads.
     */
    private final int videoSource;
    /**
     * Marked volatile so that a handler replaced by startMetadataStream, including from the
     * restart loop, is seen by shutdown and processData without locking.
     */
    private volatile RTSPHandlerSuper rtspHandler;
    /**
     * Used as the video source of the capabilities and as both the camera id and the external
     * camera id of every record.
     */
    private final long videoSourceEntityId;
    private final String videoSourceName;
    private final TransmissionType transmissionType;
    /**
     * Set in init before the stream starts; createMetadata uses it for position scaling and record
     * width and height, so it must be set before the first document arrives.
     */
    private Resolution resolution;

    /**
     * Copies the source identity and the transmission type once; the device is not known until
     * init, so no device access happens here.
     */
    public AxisMetadataReader(LiveCameraSrv liveCameraSrv,
            QognifyMetadataManagerRepository qognifyMetadataManagerRepository) throws ConfigurationException {
        super(qognifyMetadataManagerRepository);
        videoSource = liveCameraSrv.getVideoSourceCnf().getServerEntryNo();
        videoSourceName = liveCameraSrv.getVideoSourceCnf().getEntity().getEntityName();
        videoSourceEntityId = liveCameraSrv.getVideoSourceCnf().getEntityID();
        transmissionType =
                liveCameraSrv.getBasicVideoProfileHandler().getVideoSourceParameter().getTransmissionID();
    }

    @Override
    public int shutdown() {
        getLogger().info("Shutting down " + this);
        startShutdown(CLASSNAME);
        if (rtspHandler != null) {
            rtspHandler.shutdown();
        }
        return super.shutdown();
    }

    @Override
    public int init(Device device) {
        int errorCode = 0;
        super.init(device);
        try {
            MetadataCapabilities metadataCapabilities = getCapabilities();
            // Delivered before the stream starts, so the capabilities always come before the first
            // record.
            deliverMetadata(metadataCapabilities);

            AxisDeviceParameters axisDeviceParameters = new AxisDeviceParameters(getAxisDevice());
            // Must come before startMetadataStream, because createMetadata reads the resolution of
            // every object.
            resolution = axisDeviceParameters.readDefaultResolution(videoSource);

            getLogger().info(metadataCapabilities.toString());
            errorCode = startMetadataStream();
        } catch (Exception ex) {
            getLogger().warn(
                    "Exception while starting metadata reading for " + this + " : " + ex.getMessage());
            errorCode = -20100;
        }
        // If the capability query or the resolution read throws, no stream is started and a
        // non-zero code is returned.
        return errorCode;
    }

    /**
     * Creates a fresh RTSPStreamSettings and handler on every call, both from init and from the
     * restart loop in onNetworkError. Returns the settings init code, or -20100 if anything
     * throws.
     */
    private int startMetadataStream() {
        getLogger().info("Starting metadata stream for " + this);
        int errorCode;
        try {
            NetworkParameter networkParameter = getAxisDevice().getDeviceCnf().getNetworkParameter();
            // Asks for no video and no audio, events off and analytics as polygons; for example,
            // videoSource 2 ends the path in camera=2.
            String rtspPath =
                    "/axis-media/media.amp?video=0&audio=0&event=off&analytics=polygon&camera="
                            + videoSource;
            rtspUrl = "rtsp://" + networkParameter.getHost() + rtspPath;

            rtspSettings = new RTSPStreamSettings();
            // Multi-channel devices keep the session alive against the stream URL, and all others
            // use "*".
            String keepAliveUrl = isMultiChannelDevice ? rtspUrl : "*";
            if ((errorCode =
                    rtspSettings.init(this, null, networkParameter, 554, rtspUrl, false, transmissionType,
                            5000, false, 4, keepAliveUrl)) != 0) {
                getLogger().error(
                        "Initialization of RTSPsettings failes with errorCode: " + errorCode + " for "
                                + this);
            }

            // Video is turned off and metadata is routed to this instance, so only analytics
            // payloads reach processData.
            rtspSettings.setIsVideoEnabled(false);
            rtspSettings.enableMetadata(this);
            rtspSettings.setMetadataTimeout(0);
            rtspSettings.setUseSdpData(true);
            rtspSettings.setPlaybackCodec(Codec.MJPEG);

            // Stored in the field before start, so shutdown and onNetworkError can reach the
            // running handler.
            rtspHandler = rtspSettings.getRTSPHandler();
            rtspHandler.start();
        } catch (Exception ex) {
            getLogger().error(
                    "Exception while starting metadata stream for " + this + " : " + ex.getMessage());
            errorCode = -20100;
        }

        return errorCode;
    }

    /**
     * Casts once and caches the result; a device of another type fails here with a
     * ClassCastException.
     */
    private AxisDevice getAxisDevice() {
        if (axisDevice == null) {
            axisDevice = (AxisDevice) getDevice();
        }
        return axisDevice;
    }

    @Override
    public void processData(byte[] data) {
        try {
            PacketType packetType = PacketTypeParser.parsePacketType(data);
            if (packetType == PacketType.RTCP_SENDER_REPORT) {
                byte[] receiverReport = generateRTCPReceiverReport(data);
                if (rtspHandler != null) {
                    rtspHandler.sendReceiverReportMetadata(receiverReport);
                }
            } else {
                RtpPacket rtpPacket = new RtpPacket(data);
                buffer.write(rtpPacket.getContent());

                if (rtpPacket.hasMarkerFlag()) {
                    // The copy is taken before buffer.reset because reset discards the bytes.
                    // Since the reset also comes before parsing, a document that fails to parse is
                    // dropped and does not leak into the next one.
                    ByteArrayInputStream bais = new ByteArrayInputStream(buffer.toByteArray());
                    if (isDebugLogging()) {
                        // Logs the raw XML, decoded with the platform default charset.
                        getLogger().info(new String(buffer.toByteArray()));
                    }
                    buffer.reset();
                    SAXBuilder saxBuilder = new SAXBuilder();
                    // do not resolve external entities from device data
                    saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                    saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                    org.jdom.Document document = saxBuilder.build(bais);
                    List<QmmData> metadataList = createMetadata(document);
                    super.deliverMetadata(metadataList);
                }
            }
        } catch (Exception ex) {
            getLogger().warn("RTP Data not correct for " + this);
        }
    }

    /**
     * Walks the analytics, then each frame, then each object, and builds one record per object.
     * All objects of a frame share its UTC time, so two frames with 3 and 1 objects give four
     * records, each with a new random message id. If anything throws outside the inner likelihood
     * block, the result is null and not a partial list.
     */
    protected List<QmmData> createMetadata(org.jdom.Document document) {
        try {
            MetadataStream metadataStream =
                    new MetadataStream(document, resolution, ScreenPositionType.CENTER);
            List<VideoAnalytics> videoAnalyticsList = metadataStream.getVideoAnalytics();
            List<QmmData> metadataList = new ArrayList<>();
            for (VideoAnalytics videoAnalytics : videoAnalyticsList) {
                List<Frame> frameList = videoAnalytics.getFrames();
                for (Frame frame : frameList) {
                    String timestamp = frame.getUtcTime();
                    List<MetadataObject> objectList = frame.getObjects();
                    for (MetadataObject object : objectList) {
                        Metadata metadata = new Metadata();
                        metadata.setSource("Qognify VMS");
                        metadata.setPlace(videoSourceName);
                        metadata.setMessageId(UUID.randomUUID());
                        metadata.setCameraId(videoSourceEntityId);
                        metadata.setExternalCameraId(videoSourceEntityId);
                        metadata.setResolutionWidth(resolution.getWidth());
                        metadata.setResolutionHeight(resolution.getHeight());
                        // Only the first class type is read, and a likelihood of exactly 0.0
                        // counts as absent. The inner catch keeps the object when, for example, it
                        // has no appearance.
                        try {
                            if (object.getAppearance().getClassDescriptor() != null
                                    && object.getAppearance().getClassDescriptor().getClassTypes()
                                    .isEmpty() == false) {
                                if (object.getAppearance()
                                        .getClassDescriptor()
                                        .getClassTypes()
                                        .get(0)
                                        .getLikelihood() != 0.0f) {
                                    metadata.setVmsAssumedLikelihood(
                                            object.getAppearance()
                                                    .getClassDescriptor()
                                                    .getClassTypes()
                                                    .get(0)
                                                    .getLikelihood());
                                }
                            }
                        } catch (Exception ignored) {
                            // likelihood may be missing; it is then not delivered
                        }
                        metadata.setTimestamp(timestamp);
                        // Changes the object in place before it is attached, so the record carries
                        // the color moved into the vehicle info.
                        replaceColorByVehicleInfo(object);
                        metadata.setObject(object);
                        metadataList.add(metadata);
                    }
                }
            }
            return metadataList;
        } catch (Exception ex) {
            // Appends the exception message only when it is not null, so no "null" text appears in
            // the log.
            getLogger()
                    .warn("Exception while reading metadata for " + getAxisDevice() + ((ex.getMessage() != null) ? (" : " + ex.getMessage()) : ""));
            return null;
        }
    }

    @Override
    public void onNetworkError(int errorCode) {
        if (!isShutdown(CLASSNAME)) {
            getLogger().error("Network error while reading metadata for " + this);
            if (rtspHandler != null) {
                int error = errorCode;
                // Retries, with a pause of one second after each failed start, until a start returns 0
                // or shutdown begins. The calling thread is blocked for the whole loop, and every
                // attempt first shuts down the handler left by the previous one.
                while (!isShutdown(CLASSNAME) && error != 0) {
                    getLogger().info("Will restart metadata stream for " + this);
                    rtspHandler.shutdown();
                    error = startMetadataStream();
                    if (error != 0) {
                        doDelayBreakedByShutdown(CLASSNAME, 1000L);
                    }
                    // shutdown may have stopped only the earlier handler, so a handler created
                    // during this pass is stopped here once shutdown is seen.
                    if (isShutdown(CLASSNAME) && rtspHandler != null) {
                        rtspHandler.shutdown();
                    }
                }
            }
        } else {
            getLogger().info(this + " is already shutting down");
        }
    }

    /**
     * Status callbacks from the RTSP layer are ignored by this reader.
     */
    @Override
    public void sendStatusService(int errorCode) {
    }

    /**
     * DESCRIBE responses are not used; the stream settings handle SDP data themselves.
     */
    @Override
    public void sendDescribeResponse(RTSPResponse response) {
    }

    /**
     * The SSRC from RTSP is not kept; the receiver report takes its ids from the packet and from
     * random bytes.
     */
    @Override
    public void setSsrcfromRtsp(String ssrc) {
    }

    /**
     * Builds a 32-byte reply whose first four bytes are a fixed header and whose bytes 4–7 are
     * random, with a new Random on each call. Bytes 8–11 are copied from bytes 4–7 of data, and
     * bytes 24–27 from bytes 10–13 of data. All other bytes stay zero. Data shorter than 14 bytes
     * makes arraycopy throw, and processData catches that.
     */
    private byte[] generateRTCPReceiverReport(byte[] data) {
        byte[] receiverReport = new byte[32];
        receiverReport[0] = (byte) 0x81;
        receiverReport[1] = (byte) 0xC9;
        receiverReport[2] = (byte) 0x00;
        receiverReport[3] = (byte) 0x07;

        byte[] receiverSsrc = new byte[4];
        Random random = new Random();
        random.nextBytes(receiverSsrc);
        System.arraycopy(receiverSsrc, 0, receiverReport, 4, 4);

        System.arraycopy(data, 4, receiverReport, 8, 4);
        System.arraycopy(data, 10, receiverReport, 24, 4);

        return receiverReport;
    }

    /**
     * Key exchange data is not used by this reader.
     */
    @Override
    public void setMikey(Mikey mikey) throws Exception {
    }

    /**
     * Posts a JSON request and reads the producer list from the "data" object of the reply. Only a
     * producer named AnalyticsSceneDescription, matched ignoring case, is scanned; its sample
     * frame XML sets flags and value lists, and the capabilities are built from them afterwards.
     * If no producer matches, the result has nothing set, not even the video source. A missing key
     * makes a cast or call throw, and init catches that.
     */
    private MetadataCapabilities getCapabilities() throws Exception {
        MetadataCapabilities metadataCapabilities = new MetadataCapabilities(false);
        String url = "/axis-cgi/analyticsmetadataconfig.cgi?getSupportedMetadata";
        String body = "{\"apiVersion\": \"1.0\","
                + "\"context\": \"my context\","
                + "\"method\": \"getSupportedMetadata\","
                + "\"params\": {}"
                + "}";

        String result = getAxisDevice().getHttpHandler().readPostRequest(url, body, true, "application/json");
        getLogger().info(result);

        Map<String, Object> metadataJson = JsonUtil.parseJson(result);
        Map<String, Object> data = (Map<String, Object>) metadataJson.get("data");
        List<?> producers = (List<?>) data.get("producers");

        for (Object object : producers) {
            Map<String, Object> m = (Map<String, Object>) object;
            String nameValue = (String) m.get("name");
            if (nameValue.equalsIgnoreCase("AnalyticsSceneDescription")) {
                String xmlData = (String) m.get("sampleFrameXML");
                // The XML string is converted with the platform default charset before parsing.
                ByteArrayInputStream bais = new ByteArrayInputStream(xmlData.getBytes());
                SAXBuilder saxBuilder = new SAXBuilder();
                // do not resolve external entities from device data
                saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document sampleFrame = saxBuilder.build(bais);

                Element root = sampleFrame.getRootElement();
                // Children are looked up in the namespace of the root, so only direct Object
                // children of the root that share that namespace are scanned.
                Namespace ns = root.getNamespace();
                List<?> objects = root.getChildren("Object", ns);
                // Each flag is an OR over all sample objects, so a single object with a
                // BoundingBox is enough to set containsBoundingBox.
                boolean containsType = false;
                boolean containsBoundingBox = false;
                boolean containsCenterOfGravity = false;
                boolean containsPolygon = false;
                boolean containsShape = false;
                boolean typeContainsType = false;
                boolean typeContainsLikelihood = false;
                boolean containsVehicleInfo = false;
                boolean containsVehicleInfoLikelihood = false;
                boolean containsObjectColor = false;
                // These lists keep first-seen order without duplicates; the types Human, Vehicle,
                // Human give the list [Human, Vehicle].
                List<String> possibleCandidateTypeValues = new ArrayList<>();
                List<String> possibleTypeValues = new ArrayList<>();
                List<String> possibleVehicleTypes = new ArrayList<>();
                for (Object sampleObject : objects) {
                    Element appearance = ((Element) sampleObject).getChild("Appearance", ns);
                    if (appearance != null) {
                        Element shape = appearance.getChild("Shape", ns);
                        if (shape != null) {
                            containsShape = true;

                            if (shape.getChild("BoundingBox", ns) != null) {
                                containsBoundingBox = true;
                            }

                            if (shape.getChild("CenterOfGravity", ns) != null) {
                                containsCenterOfGravity = true;
                            }

                            if (shape.getChild("Polygon", ns) != null) {
                                containsPolygon = true;
                            }
                        }

                        Element color = appearance.getChild("Color", ns);
                        if (color != null) {
                            containsObjectColor = true;
                        }

                        Element sampleClass = appearance.getChild("Class", ns);
                        if (sampleClass != null) {
                            Element classCandidate = sampleClass.getChild("ClassCandidate", ns);
                            if (classCandidate != null) {
                                Element classCandidateType = classCandidate.getChild("Type", ns);
                                if (classCandidateType != null) {
                                    containsType = true;

                                    String type = classCandidateType.getText();
                                    if (!possibleCandidateTypeValues.contains(type)) {
                                        possibleCandidateTypeValues.add(type);
                                    }
                                }
                            }

                            Element type = sampleClass.getChild("Type", ns);
                            if (type != null) {
                                typeContainsType = true;

                                Attribute typeLikelihood = type.getAttribute("Likelihood");
                                if (typeLikelihood != null) {
                                    typeContainsLikelihood = true;
                                }

                                String typeValue = type.getText();
                                if (!possibleTypeValues.contains(typeValue)) {
                                    possibleTypeValues.add(typeValue);
                                }
                            }
                        }

                        Element vehicleInfo = appearance.getChild("VehicleInfo", ns);
                        if (vehicleInfo != null) {
                            containsVehicleInfo = true;

                            Element type = vehicleInfo.getChild("Type", ns);
                            if (type != null) {
                                Attribute likelihood = type.getAttribute("Likelihood");
                                if (likelihood != null) {
                                    containsVehicleInfoLikelihood = true;
                                }

                                String vehicle = type.getText();
                                if (!possibleVehicleTypes.contains(vehicle)) {
                                    possibleVehicleTypes.add(vehicle);
                                }
                            }
                        }

                        Element humanBody = appearance.getChild("HumanBody", ns);
                        // Clothing, Tops, Bottoms and their Color are looked up in the fixed
                        // human-body namespace, but ColorCluster and the inner Color use the root
                        // namespace. New capability objects are built for each sample object with
                        // a HumanBody, so the last such object decides the result.
                        if (humanBody != null) {
                            Namespace namespaceHumanBody =
                                    Namespace.getNamespace("bd",
                                            "http://www.onvif.org/ver20/analytics/humanbody");
                            HumanBodyCapabilities humanBodyCapabilities = new HumanBodyCapabilities(false);
                            ClothingCapabilities clothingCapabilities = new ClothingCapabilities(false);
                            Element clothing = humanBody.getChild("Clothing", namespaceHumanBody);
                            if (clothing != null) {
                                Element tops = clothing.getChild("Tops", namespaceHumanBody);
                                if (tops != null) {
                                    Element topsColor = tops.getChild("Color", namespaceHumanBody);
                                    if (topsColor != null) {
                                        TopsCapabilities topsCapabilities = new TopsCapabilities(false);
                                        Parameter topsColorParameter =
                                                new Parameter("Tops color",
                                                        "Object.Appearance.HumanBody.Clothing.Tops.Color.ColorCluster",
                                                        DataType.COLOR);
                                        topsCapabilities.setColor(topsColorParameter);

                                        Element colorCluster = topsColor.getChild("ColorCluster", ns);
                                        if (colorCluster != null) {
                                            Element colorWithColorspace = colorCluster.getChild("Color", ns);
                                            if (colorWithColorspace != null) {
                                                String colorspaceValue =
                                                        colorWithColorspace.getAttributeValue("Colorspace");
                                                // RGB is set only when the Colorspace attribute is
                                                // present and not empty; otherwise the parameter
                                                // keeps its default color type.
                                                if (colorspaceValue != null && !colorspaceValue.isEmpty()) {
                                                    topsColorParameter.setColorType(ColorDescriptorType.RGB);
                                                }
                                            }
                                            // Tops are added whenever a ColorCluster exists, even
                                            // when it has no inner Color.
                                            clothingCapabilities.setTopsCapabilities(topsCapabilities);
                                        }
                                    }
                                }

                                Element bottoms = clothing.getChild("Bottoms", namespaceHumanBody);
                                if (bottoms != null) {
                                    Element bottomsColor = bottoms.getChild("Color", namespaceHumanBody);
                                    if (bottomsColor != null) {
                                        BottomsCapabilities bottomsCapabilities =
                                                new BottomsCapabilities(false);
                                        Parameter bottomsColorParameter =
                                                new Parameter("Bottoms color",
                                                        "Object.Appearance.HumanBody.Clothing.Bottoms.Color.ColorCluster",
                                                        DataType.COLOR);
                                        bottomsCapabilities.setColor(bottomsColorParameter);

                                        Element colorCluster = bottomsColor.getChild("ColorCluster", ns);
                                        if (colorCluster != null) {
                                            Element colorWithColorspace = colorCluster.getChild("Color", ns);
                                            if (colorWithColorspace != null) {
                                                String colorspaceValue =
                                                        colorWithColorspace.getAttributeValue("Colorspace");
                                                if (colorspaceValue != null && !colorspaceValue.isEmpty()) {
                                                    bottomsColorParameter.setColorType(ColorDescriptorType.RGB);
                                                }
                                            }
                                            // Same rule as for tops: bottoms are added as soon as
                                            // a ColorCluster exists.
                                            clothingCapabilities.setBottomsCapabilities(bottomsCapabilities);
                                        }
                                    }
                                }
                            }
                            humanBodyCapabilities.setClothingCapabilities(clothingCapabilities);
                            metadataCapabilities.setHumanBodyCapabilities(humanBodyCapabilities);
                        }
                    }
                }

                metadataCapabilities.setVideoSource(videoSourceEntityId);
                // A Type directly under Class takes priority over ClassCandidate/Type. If any
                // sample has a direct Type, only the direct values are offered and the candidate
                // values are ignored. removeAvailableStringValues clears the defaults first, so
                // only sampled values remain.
                if (typeContainsType || containsType) {
                    // at least one type needs to be present
                    ClassCapabilities classCapabilities = new ClassCapabilities(true);
                    classCapabilities.getType().removeAvailableStringValues();
                    if (!typeContainsType) {
                        classCapabilities.getType().addAvailableStringValues(possibleCandidateTypeValues);
                    } else {
                        classCapabilities.getType().addAvailableStringValues(possibleTypeValues);

                        // Without a Likelihood attribute on any direct Type, the type becomes a
                        // plain string. The candidate branch keeps the default data type of
                        // ClassCapabilities(true).
                        if (!typeContainsLikelihood) {
                            classCapabilities.getType().setDataType(DataType.STRING);
                        }
                    }
                    metadataCapabilities.setClassCapabilities(classCapabilities);
                }

                if (containsVehicleInfo) {
                    VehicleInfoCapabilities vehicleInfoCapabilities = new VehicleInfoCapabilities(false);
                    Parameter vehicleType = new Parameter();
                    vehicleType.addAvailableStringValues(possibleVehicleTypes);
                    // STRING_LIKELIHOOD is chosen as soon as any sampled vehicle Type has a
                    // Likelihood attribute.
                    if (containsVehicleInfoLikelihood) {
                        vehicleType.setDataType(DataType.STRING_LIKELIHOOD);
                    } else {
                        vehicleType.setDataType(DataType.STRING);
                    }
                    vehicleType.setName("Vehicle type");
                    vehicleType.setPath("Object.Appearance.VehicleInfo.Type.Value");
                    vehicleInfoCapabilities.setVehicleType(vehicleType);

                    // Extension parameters
                    Parameter vehicleColor =
                            new Parameter("Vehicle color",
                                    "Object.Appearance.VehicleInfo.Color.ColorCluster",
                                    "rgb",
                                    DataType.COLOR);
                    vehicleInfoCapabilities.addExtension(vehicleColor);
                    metadataCapabilities.setVehicleInfoCapabilities(vehicleInfoCapabilities);
                }

                if (containsShape) {
                    // Starts from the full shape set and removes each part no sample object had; a
                    // sample with only a BoundingBox leaves polygon and center of gravity null.
                    ShapeCapabilities shapeCapabilities = new ShapeCapabilities(true);
                    if (!containsBoundingBox) {
                        shapeCapabilities.setBoundingBox(null);
                    }
                    if (!containsPolygon) {
                        shapeCapabilities.setPolygon(null);
                    }
                    if (!containsCenterOfGravity) {
                        shapeCapabilities.setCenterOfGravity(null);
                    }
                    metadataCapabilities.setShapeCapabilities(shapeCapabilities);
                }

                if (containsObjectColor) {
                    // Offered when any sample object had a Color directly under Appearance, always
                    // as RGB on the cluster path.
                    Parameter objectColor = new Parameter();
                    objectColor.setDataType(DataType.COLOR);
                    objectColor.setColorType(ColorDescriptorType.RGB);
                    objectColor.setName("Color");
                    objectColor.setPath("Object.Appearance.Color.ColorCluster");
                    metadataCapabilities.setColorCapabilities(objectColor);
                }
            }
        }
        return metadataCapabilities;
    }

    /**
     * For any class type whose enum name equals "vehicle" ignoring case, moves the object color
     * into the existing VehicleInfo or a new one and clears it from the appearance. An existing
     * VehicleInfo keeps its other fields and only its color descriptor changes. After the first
     * match the color is null, so further vehicle entries change nothing.
     */
    private void replaceColorByVehicleInfo(MetadataObject object) {
        // for vehicles, the object color is moved into the vehicle info
        if (object.getAppearance() != null
                && object.getAppearance().getClassDescriptor() != null
                && object.getAppearance().getClassDescriptor().getClassTypes() != null) {
            for (ClassType classType : object.getAppearance().getClassDescriptor().getClassTypes()) {
                if (classType.getType().name().equalsIgnoreCase("vehicle")) {
                    if (object.getAppearance().getColor() != null) {
                        if (object.getAppearance().getVehicleInfo() == null) {
                            VehicleInfo vehicleInfo = new VehicleInfo();
                            vehicleInfo.setColorDescriptor(object.getAppearance().getColor());

                            object.getAppearance().setVehicleInfo(vehicleInfo);
                            object.getAppearance().setColor(null);
                        } else {
                            VehicleInfo vehicleInfo = object.getAppearance().getVehicleInfo();
                            vehicleInfo.setColorDescriptor(object.getAppearance().getColor());
                            object.getAppearance().setVehicleInfo(vehicleInfo);
                            object.getAppearance().setColor(null);
                        }
                    }
                }
            }
        }
    }
}
