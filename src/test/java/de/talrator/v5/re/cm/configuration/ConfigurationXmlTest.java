/*
 * Checks that XML from three sources can be read into the configuration classes and written back
 * with the same elements: a device definition held inside a device configuration, two camera
 * documents read through the device class's unmarshal helper, and a door set stored as an entity's
 * configuration bytes. Each test reads the XML, asserts values taken from nested lists and wrapper
 * types, then marshals the object again and compares the result with the input through
 * assertSameElements, which walks both DOM trees in parallel. The camera documents are compared
 * only after their schema namespace is swapped for the one the reader maps to, because the written
 * document carries that namespace.
 */
package de.talrator.v5.re.cm.configuration;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertNotNull;
import static org.junit.jupiter.api.Assertions.assertNull;
import static org.junit.jupiter.api.Assertions.assertTrue;

import de.talrator.v5.re.cm.configuration.definition.device.CaptureModeDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.GenericStatusBlobIdMapping;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.GenericStatusBlobIdMappings;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorStates;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorset;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassPoint;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventNotificationAlert;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.EventType;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannel;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.StreamingChannelList;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.SiPassDoorEntities;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.ByteArrayInputStream;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import javax.xml.parsers.DocumentBuilderFactory;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.junit.jupiter.api.Test;
import org.w3c.dom.Attr;
import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;

/**
 * The definition a device stores in its configuration and the ISAPI documents a Hikvision camera
 * sends are read into the configuration classes and written back with the same elements.
 */
class ConfigurationXmlTest {

    /**
     * Covers list wrappers with typed children (string, long, int) and nested capture-mode and
     * stream definitions, so reading and writing each list type is exercised. The empty ModeSuffix
     * must also be written back as an element, because the comparison counts children.
     */
    private static final String DEVICE_DEFINITION = """
            <DeviceDefinition>
              <Manufacturer>Generic Driver</Manufacturer>
              <Signature>V5.5.0 build 200101</Signature>
              <Comments>
                <string>RE_APP_VERSION::6.17.1_26</string>
                <string>written by the device</string>
              </Comments>
              <DefaultMediaID>3001</DefaultMediaID>
              <SupportedApiVersions>
                <string>2.0</string>
                <string>1.0</string>
              </SupportedApiVersions>
              <DefaultApiVersion>2.0</DefaultApiVersion>
              <CountFirstChannelOnly>true</CountFirstChannelOnly>
              <NoOfCams>1</NoOfCams>
              <SupportedVideoSourceEntityTypes>
                <long>210553</long>
              </SupportedVideoSourceEntityTypes>
              <SupportedCaptureModes>
                <CaptureModeDefinition>
                  <Resolution>
                    <Width>1920</Width>
                    <Height>1080</Height>
                    <MaxMilliFPS>25000</MaxMilliFPS>
                    <MinMilliFPS>1000</MinMilliFPS>
                    <SupportedFrameRates>
                      <int>25000</int>
                      <int>12500</int>
                    </SupportedFrameRates>
                    <Resolution>1920x1080</Resolution>
                    <DisplayResolution>1080p</DisplayResolution>
                  </Resolution>
                  <ModeSuffix></ModeSuffix>
                  <MultiStreamingDefinitions>
                    <StreamDefinition>
                      <NoOfHWMDInputs>0</NoOfHWMDInputs>
                      <MaxNumberOfStreams>2</MaxNumberOfStreams>
                      <DefaultMilliFPS>25000</DefaultMilliFPS>
                      <HideFPSField>false</HideFPSField>
                      <HideIFrameField>false</HideIFrameField>
                      <HideKompressionField>true</HideKompressionField>
                      <HideBandwithField>false</HideBandwithField>
                      <EncodingIntervalMin>1</EncodingIntervalMin>
                      <EncodingIntervalMax>1</EncodingIntervalMax>
                      <MinIFrameDistance>1</MinIFrameDistance>
                      <MaxIFrameDistance>250</MaxIFrameDistance>
                      <Name>Main stream</Name>
                      <SupportedTransmissionTypeIDs>
                        <int>3</int>
                        <int>5</int>
                      </SupportedTransmissionTypeIDs>
                      <StreamingMode>4</StreamingMode>
                      <BitrateSettings>
                        <CanVBR>true</CanVBR>
                        <CanVBRQuality>false</CanVBRQuality>
                        <CanVBRBandwidth>true</CanVBRBandwidth>
                        <CanCBR>true</CanCBR>
                        <CanCBRQuality>false</CanCBRQuality>
                        <MaxBandwidth>8192</MaxBandwidth>
                        <MinBandwidth>256</MinBandwidth>
                        <SupportedBitrates>
                          <int>4096</int>
                          <int>8192</int>
                        </SupportedBitrates>
                      </BitrateSettings>
                      <DefaultCameraResolutionIndex>0</DefaultCameraResolutionIndex>
                      <DefaultTransmissionTypeIndex>1</DefaultTransmissionTypeIndex>
                      <SupportedMPEGProfileIDs>
                        <int>100</int>
                      </SupportedMPEGProfileIDs>
                    </StreamDefinition>
                  </MultiStreamingDefinitions>
                  <DefaultStreamDefinitionIndex>0</DefaultStreamDefinitionIndex>
                  <MaxTotalNumberOfStreams>2</MaxTotalNumberOfStreams>
                  <RebootRequired>false</RebootRequired>
                </CaptureModeDefinition>
              </SupportedCaptureModes>
              <DefaultCaptureModeIndex>0</DefaultCaptureModeIndex>
              <ImageRotationCapabilities>
                <CanRotateMPEGImage>true</CanRotateMPEGImage>
                <CanRotateJPEGImage>false</CanRotateJPEGImage>
                <SupportedRotationAngles>
                  <int>0</int>
                  <int>180</int>
                </SupportedRotationAngles>
              </ImageRotationCapabilities>
              <ArchiveLimitations>
                <SupportsPreviewImage>false</SupportsPreviewImage>
                <SupportsNextFrame>true</SupportsNextFrame>
                <SupportsPreviousFrame>false</SupportsPreviousFrame>
                <SupportsNearestFrame>true</SupportsNearestFrame>
                <SupportsBackwardPlayback>false</SupportsBackwardPlayback>
                <SupportedRangeUpdateTimespans>
                  <int>60</int>
                </SupportedRangeUpdateTimespans>
                <SupportedPlaybackspeeds>
                  <int>1</int>
                  <int>2</int>
                </SupportedPlaybackspeeds>
                <NeedsSecondInstanceForArchiveAccess>false</NeedsSecondInstanceForArchiveAccess>
                <DeviceCanOnlySaveIntegersInPresets>false</DeviceCanOnlySaveIntegersInPresets>
              </ArchiveLimitations>
              <AudioCapabilities>
                <CanAudio>true</CanAudio>
                <CanAudioOut>false</CanAudioOut>
                <AudioCodecs>
                  <AudioCodecDefinition>
                    <AudioCodec>7</AudioCodec>
                    <Bitrate>64000</Bitrate>
                  </AudioCodecDefinition>
                </AudioCodecs>
                <DefaultAudioCodecIndex>0</DefaultAudioCodecIndex>
                <NumberOfPossibleAudioStreams>1</NumberOfPossibleAudioStreams>
              </AudioCapabilities>
              <DeviceGroupMemberships>
                <DeviceGroups>GenericDriver</DeviceGroups>
              </DeviceGroupMemberships>
              <EntityType>200655</EntityType>
              <Name>Generic camera</Name>
            </DeviceDefinition>
            """;

    /**
     * An event document in the camera's schema namespace. One region has no sensitivity level, and
     * Extention holds a child that the reader keeps as a raw DOM element.
     */
    private static final String EVENT_NOTIFICATION_ALERT = """
            <?xml version="1.0" encoding="UTF-8"?>
            <EventNotificationAlert version="2.0" xmlns="http://www.hikvision.com/ver20/XMLSchema">
              <ipAddress>127.0.0.1</ipAddress>
              <portNo>80</portNo>
              <protocol>HTTP</protocol>
              <macAddress>00:00:5e:00:53:01</macAddress>
              <channelID>1</channelID>
              <dateTime>2024-03-01T10:15:30+01:00</dateTime>
              <activePostCount>3</activePostCount>
              <eventType>TMA</eventType>
              <eventState>active</eventState>
              <eventDescription>Temperature Measurement Alarm</eventDescription>
              <DetectionRegionList>
                <DetectionRegionEntry>
                  <regionID>2</regionID>
                  <sensitivityLevel>50</sensitivityLevel>
                </DetectionRegionEntry>
                <DetectionRegionEntry>
                  <regionID>4</regionID>
                </DetectionRegionEntry>
              </DetectionRegionList>
              <Extention>
                <alarmRuleName>Rule 2</alarmRuleName>
              </Extention>
            </EventNotificationAlert>
            """;

    /**
     * The second channel omits maxPacketSize, Multicast and the video Extention, so these optional
     * elements must stay absent when it is written back; the comparison would fail on an extra
     * child.
     */
    private static final String STREAMING_CHANNEL_LIST = """
            <?xml version="1.0" encoding="UTF-8"?>
            <StreamingChannelList version="2.0" xmlns="http://www.hikvision.com/ver20/XMLSchema">
              <StreamingChannel version="2.0">
                <id>101</id>
                <channelName>Camera 01</channelName>
                <enabled>true</enabled>
                <Transport>
                  <maxPacketSize>1000</maxPacketSize>
                  <ControlProtocolList>
                    <ControlProtocol>
                      <streamingTransport>RTSP</streamingTransport>
                    </ControlProtocol>
                  </ControlProtocolList>
                  <Multicast>
                    <enabled>false</enabled>
                    <destIPAddress>0.0.0.0</destIPAddress>
                    <videoDestPortNo>8860</videoDestPortNo>
                    <audioDestPortNo>8862</audioDestPortNo>
                  </Multicast>
                </Transport>
                <Video>
                  <enabled>true</enabled>
                  <videoInputChannelID>1</videoInputChannelID>
                  <videoCodecType>H.264</videoCodecType>
                  <videoResolutionWidth>1920</videoResolutionWidth>
                  <videoResolutionHeight>1080</videoResolutionHeight>
                  <maxFrameRate>2500</maxFrameRate>
                  <GovLength>50</GovLength>
                  <Extention>
                    <smartCodec>false</smartCodec>
                  </Extention>
                </Video>
              </StreamingChannel>
              <StreamingChannel version="2.0">
                <id>102</id>
                <channelName>Camera 01</channelName>
                <enabled>true</enabled>
                <Transport>
                  <ControlProtocolList>
                    <ControlProtocol>
                      <streamingTransport>RTSP</streamingTransport>
                    </ControlProtocol>
                  </ControlProtocolList>
                </Transport>
                <Video>
                  <enabled>true</enabled>
                  <videoInputChannelID>1</videoInputChannelID>
                  <videoCodecType>H.265</videoCodecType>
                  <videoResolutionWidth>640</videoResolutionWidth>
                  <videoResolutionHeight>360</videoResolutionHeight>
                  <maxFrameRate>1250</maxFrameRate>
                </Video>
              </StreamingChannel>
            </StreamingChannelList>
            """;

    @Test
    void deviceDefinitionOfTheDeviceConfigurationIsReadAndWrittenBack() throws Exception {
        // The definition is wrapped in a DeviceConfiguration root because it is read from that
        // child element, not from a document of its own.
        String configuration = "<DeviceConfiguration>" + DEVICE_DEFINITION + "</DeviceConfiguration>";
        // Parsed with JDOM because the unmarshal helper takes a JDOM element rather than a string.
        Document document = new SAXBuilder().build(
                new ByteArrayInputStream(configuration.getBytes(StandardCharsets.UTF_8)));

        DeviceDefinition definition = Device.unmarshalDefinition(
                document.getRootElement().getChild("DeviceDefinition"), DeviceDefinition.class);

        assertEquals("Generic Driver", definition.getManufacturer());
        // Repeated string children come back as a list in document order.
        assertEquals(List.of("RE_APP_VERSION::6.17.1_26", "written by the device"),
                definition.getComments().getString());
        assertEquals(List.of("2.0", "1.0"), definition.getSupportedApiVersions().getString());
        assertEquals(List.of(210553L), definition.getSupportedVideoSourceEntityTypes().getLong());
        CaptureModeDefinitionType captureMode =
                definition.getSupportedCaptureModes().getCaptureModeDefinition().get(0);
        assertEquals(List.of(25000, 12500), captureMode.getResolution().getSupportedFrameRates().getInt());
        StreamDefinitionType stream = captureMode.getMultiStreamingDefinitions().getStreamDefinition().get(0);
        // StreamingMode, and AudioCodec further down, are read into wrapper types whose getValue
        // holds the number, unlike the plain lists next to them.
        assertEquals(4, stream.getStreamingMode().getValue());
        assertEquals(List.of(3, 5), stream.getSupportedTransmissionTypeIDs().getInt());
        assertEquals(List.of(4096, 8192), stream.getBitrateSettings().getSupportedBitrates().getInt());
        assertEquals(List.of(100), stream.getSupportedMPEGProfileIDs().getInt());
        assertEquals(List.of(0, 180), definition.getImageRotationCapabilities().getSupportedRotationAngles().getInt());
        assertEquals(List.of(60), definition.getArchiveLimitations().getSupportedRangeUpdateTimespans().getInt());
        assertEquals(List.of(1, 2), definition.getArchiveLimitations().getSupportedPlaybackspeeds().getInt());
        assertEquals(7, definition.getAudioCapabilities().getAudioCodecs().getAudioCodecDefinition().get(0)
                .getAudioCodec().getValue());
        assertEquals(200655L, definition.getEntityType());

        // The written definition is compared with the bare DEVICE_DEFINITION, not with the wrapped
        // configuration, since marshalling starts at the DeviceDefinition element.
        assertSameElements(DEVICE_DEFINITION, Basic.marshalXML(definition));
    }

    @Test
    void hikvisionEventNotificationAlertIsReadAndWrittenBack() throws Exception {
        // An anonymous subclass gives the test a method of its own that calls the device's
        // unmarshal helper from inside the subclass.
        var device = new HikvisionDevice() {
            EventNotificationAlert read(String xml) throws Exception {
                return unmarshalHikvisionObject(EventNotificationAlert.class, xml.getBytes(StandardCharsets.UTF_8));
            }
        };

        EventNotificationAlert alert = device.read(EVENT_NOTIFICATION_ALERT);

        // channelID and regionID are read as strings, while sensitivityLevel in the same document
        // is numeric.
        assertEquals("1", alert.getChannelID().getValue());
        assertEquals(EventType.TMA, alert.getEventType());
        assertEquals("active", alert.getEventState().getValue());
        // The hour stays 10 as written rather than being shifted to another zone, and the +01:00
        // offset is read as a timezone of 60, the offset in minutes.
        assertEquals(10, alert.getDateTime().getValue().getHour());
        assertEquals(60, alert.getDateTime().getValue().getTimezone());
        List<EventNotificationAlert.DetectionRegionList.DetectionRegionEntry> regions =
                alert.getDetectionRegionList().getDetectionRegionEntry();
        assertEquals(2, regions.size());
        assertEquals("2", regions.get(0).getRegionID().getValue());
        assertEquals(50, regions.get(0).getSensitivityLevel().getValue());
        assertEquals("4", regions.get(1).getRegionID().getValue());
        // Extention children that the classes do not model are kept in getAny as DOM elements, so
        // they can be inspected here and written back later.
        List<Object> extensions = alert.getExtention().getAny();
        assertEquals(1, extensions.size());
        assertEquals("alarmRuleName", ((Element) extensions.get(0)).getLocalName());
        assertEquals("Rule 2", ((Element) extensions.get(0)).getTextContent());

        // The expected side is rewritten to the namespace the reader maps to, because the
        // marshalled alert carries that namespace rather than the camera's.
        assertSameElements(inIsapiNamespace(EVENT_NOTIFICATION_ALERT), Basic.marshalXML(alert));
    }

    @Test
    void hikvisionStreamingChannelListIsReadAndWrittenBack() throws Exception {
        var device = new HikvisionDevice() {
            StreamingChannelList read(String xml) throws Exception {
                return unmarshalHikvisionObject(StreamingChannelList.class, xml.getBytes(StandardCharsets.UTF_8));
            }
        };

        StreamingChannelList list = device.read(STREAMING_CHANNEL_LIST);

        assertEquals(2, list.getStreamingChannel().size());
        StreamingChannel main = list.getStreamingChannel().get(0);
        assertEquals("101", main.getId().getValue());
        assertTrue(main.getEnabled().isValue());
        assertEquals("H.264", main.getVideo().getVideoCodecType().getValue());
        // Numeric fields come wrapped; getValue is reduced to an int so that it is compared with
        // the int literal.
        assertEquals(1920, main.getVideo().getVideoResolutionWidth().getValue().intValue());
        assertEquals(2500, main.getVideo().getMaxFrameRate().getValue().intValue());
        assertEquals(8860, main.getTransport().getMulticast().getVideoDestPortNo().getValue().intValue());
        assertEquals(1000, main.getTransport().getMaxPacketSize().getValue().intValue());
        // The first channel's video Extention must exist after reading, even though the second
        // channel has none.
        assertNotNull(main.getVideo().getExtention());
        StreamingChannel sub = list.getStreamingChannel().get(1);
        assertEquals("102", sub.getId().getValue());
        assertEquals("H.265", sub.getVideo().getVideoCodecType().getValue());
        assertEquals(360, sub.getVideo().getVideoResolutionHeight().getValue().intValue());

        // The same namespace swap as for the alert is applied, and here the check also covers the
        // child elements that the second channel leaves out.
        assertSameElements(inIsapiNamespace(STREAMING_CHANNEL_LIST), Basic.marshalXML(list));
    }

    @Test
    void siPassDoorsetStoredInTheDoorEntityIsReadBack() throws Exception {
        // The door set is built in code and marshalled, so the entity's configuration bytes are
        // exactly what the classes write. Passback is deliberately left unset.
        SiPassDoorset doorset = new SiPassDoorset();
        doorset.setDeviceId(3);
        doorset.setDoorId(17);
        doorset.setFrame(point(4711, "Main entrance"));
        doorset.setLatch(point(4712, "Main entrance latch"));
        doorset.setReader1(point(4713, "Main entrance reader"));
        doorset.setSiPassInternalName("Main entrance");
        GenericStatusBlobIdMappings mappings = new GenericStatusBlobIdMappings();
        GenericStatusBlobIdMapping forcedOpen = new GenericStatusBlobIdMapping();
        forcedOpen.setStatus(SiPassDoorStates.FORCED_OPEN);
        forcedOpen.setBlobID(10062);
        mappings.getGenericStatusBlobIdMapping().add(forcedOpen);
        doorset.setGenericStatusBlobIdMappings(mappings);
        String configuration = Basic.marshalXML(doorset);
        // The marshalled XML becomes the UTF-8 configuration bytes of an entity, the form in which
        // buildDoorSetFromEntity reads it.
        Entity doorEntity = new Entity(99L, "Main entrance", 2361L, 10059L, true, 0,
                configuration.getBytes(StandardCharsets.UTF_8));

        SiPassDoorEntities doorEntities = new SiPassDoorEntities();
        SiPassDoorset stored = doorEntities.buildDoorSetFromEntity(doorEntity);

        // The door id packs both ids into one long: device 3 in the upper 32 bits plus door 17,
        // that is 3 × 4294967296 + 17 = 12884901905.
        assertEquals((3L << 32) + 17L, doorEntities.buildDoorIDFromDoorSet(stored).longValue());
        assertEquals("Main entrance", stored.getSiPassInternalName());
        assertEquals(4711, stored.getFrame().getId());
        assertEquals("Main entrance latch", stored.getLatch().getName());
        assertEquals(4713, stored.getReader1().getId());
        // Passback was never set, so it must read back as null and not as an empty point.
        assertNull(stored.getPassback());
        GenericStatusBlobIdMapping mapping = stored.getGenericStatusBlobIdMappings().getGenericStatusBlobIdMapping().get(0);
        assertEquals(SiPassDoorStates.FORCED_OPEN, mapping.getStatus());
        assertEquals(10062L, mapping.getBlobID());
        // Writing the door set read from the entity must give the same elements as the stored
        // configuration.
        assertSameElements(configuration, Basic.marshalXML(stored));
    }

    /**
     * Builds a point with only its id and name set.
     */
    private static SiPassPoint point(int id, String name) {
        SiPassPoint point = new SiPassPoint();
        point.setId(id);
        point.setName(name);
        return point;
    }

    /** The namespace the Hikvision device maps the camera's schema namespaces to before reading. */
    private static String inIsapiNamespace(String xml) {
        // A plain text replacement, so the URI is rewritten wherever it occurs; in the sample
        // documents it appears only in the default namespace declaration.
        return xml.replace("http://www.hikvision.com/ver20/XMLSchema", "http://www.isapi.org/ver20/XMLSchema");
    }

    /**
     * Compares two documents element by element: names with their namespaces, attributes other than
     * namespace declarations, and the trimmed text of elements without child elements.
     */
    private static void assertSameElements(String expected, String actual) throws Exception {
        // Both strings are parsed to their root elements and compared recursively from an empty
        // path, so a failure message names its place, for example
        // /StreamingChannelList/StreamingChannel/id.
        assertSameElement(parse(expected), parse(actual), "");
    }

    private static Element parse(String xml) throws Exception {
        DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
        // Namespace awareness is required: without it DOM gives null local names and no namespace
        // URIs, and every name and namespace check would compare null with null.
        factory.setNamespaceAware(true);
        // The text is trimmed first because an XML declaration is rejected by the parser unless it
        // is the very first thing in the input.
        return factory.newDocumentBuilder()
                .parse(new ByteArrayInputStream(xml.trim().getBytes(StandardCharsets.UTF_8)))
                .getDocumentElement();
    }

    private static void assertSameElement(Element expected, Element actual, String parentPath) {
        // The path uses local names only, so same-named siblings share a path; it serves only as
        // the failure message.
        String path = parentPath + "/" + expected.getLocalName();
        assertEquals(expected.getLocalName(), actual.getLocalName(), path);
        assertEquals(expected.getNamespaceURI(), actual.getNamespaceURI(), path);
        // Attributes are compared as sorted local-name=value lists, so their order and any
        // prefixes do not matter.
        assertEquals(attributes(expected), attributes(actual), path);
        List<Element> expectedChildren = children(expected);
        List<Element> actualChildren = children(actual);
        // Child counts must match before children are paired by index; otherwise the loop below
        // could run past the end of the actual list.
        assertEquals(expectedChildren.size(), actualChildren.size(), path + " children");
        // Text is compared only at leaf elements, for example "1920" for Width; the whitespace
        // between child elements of inner nodes is ignored.
        if (expectedChildren.isEmpty()) {
            assertEquals(expected.getTextContent().trim(), actual.getTextContent().trim(), path);
        }
        // Children are paired by position, so the writer must keep document order; the same
        // children in another order fail.
        for (int i = 0; i < expectedChildren.size(); i++) {
            assertSameElement(expectedChildren.get(i), actualChildren.get(i), path);
        }
    }

    private static List<String> attributes(Element element) {
        List<String> result = new ArrayList<>();
        NamedNodeMap map = element.getAttributes();
        for (int i = 0; i < map.getLength(); i++) {
            Attr attribute = (Attr) map.item(i);
            // In a namespace-aware DOM, namespace declarations are attributes in the xmlns
            // namespace. They are skipped so that a declaration placed on another element or bound
            // to a prefix still compares equal, while element namespaces are checked directly.
            if (!"http://www.w3.org/2000/xmlns/".equals(attribute.getNamespaceURI())) {
                result.add(attribute.getLocalName() + "=" + attribute.getValue());
            }
        }
        // Sorting by natural order makes the result independent of the order in which the
        // attributes appear.
        result.sort(null);
        return result;
    }

    private static List<Element> children(Element element) {
        List<Element> result = new ArrayList<>();
        for (Node child = element.getFirstChild(); child != null; child = child.getNextSibling()) {
            // Only element nodes count; text, comments and processing instructions are skipped, so
            // indentation differences between input and output do not matter.
            if (child instanceof Element) {
                result.add((Element) child);
            }
        }
        return result;
    }
}
