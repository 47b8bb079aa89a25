/*
 * Stateless static helpers that turn device replies and capability data into forms the device code
 * uses. One group reshapes generic event capabilities: it checks whether events are declared only
 * for source 1 and then spreads per-source events across all video sources. Other methods shorten
 * URL-encoded preset names, read recording tracks for one source from an XML reply, and test
 * corridor-mode options. Two classifiers match numeric type codes against fixed values and ranges.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

import de.talrator.v5.re.cm.configuration.definition.device.GenericEventDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.device.video.hikvision.ImageChannel;

import java.io.ByteArrayInputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;

public final class HikvisionHelper {

    /**
     * Returns the form-encoded name shortened one character at a time until it fits. For example,
     * "Tür" with a limit of 5 encodes to "T%C3%BCr" (8 characters), then "Tü" gives "T%C3%BC" (7),
     * and finally "T" fits.
     */
    public static String encodeAndLimitPresetName(int numberOfDigits, String presetName)
            throws UnsupportedEncodingException {
        String encodedPresetName = URLEncoder.encode(presetName, "UTF-8");
        // Characters are removed from the decoded text, never from the encoded text, so an escape
        // sequence is never cut in half.
        while (encodedPresetName.length() > numberOfDigits) {
            encodedPresetName = URLDecoder.decode(encodedPresetName, "UTF-8");
            encodedPresetName = encodedPresetName.substring(0, encodedPresetName.length() - 1);
            encodedPresetName = URLEncoder.encode(encodedPresetName, "UTF-8");
        }
        return encodedPresetName;
    }

    /**
     * True only when at least one event exists and every event's source number is 0 or 1.
     */
    protected static boolean isEventsAvailableForFirstChannelOnly(
            SupportedGenericEventsType supportedGenericEventsType) {

        if ((supportedGenericEventsType == null) ||
                (supportedGenericEventsType.getGenericEventDefinition().isEmpty())) {
            return false;
        }

        List<GenericEventDefinitionType> genericEvents
                = supportedGenericEventsType.getGenericEventDefinition();
        for (GenericEventDefinitionType genericEventDefinitionType : genericEvents) {
            if (genericEventDefinitionType.getSourceNumber() > 1) {
                return false;
            }
        }

        return true;
    }


    /**
     * Builds a new container from the input events; an event whose source number is not 0 or 1 and
     * that is not a global type is dropped.
     */
    protected static SupportedGenericEventsType copyEventsForOtherChannels(int numberOfVideoSources,
                                                                  SupportedGenericEventsType supportedGenericEventsType) {
        SupportedGenericEventsType supportedGenericEvents
                = new SupportedGenericEventsType();
        List<GenericEventDefinitionType> genericEvents
                = supportedGenericEventsType.getGenericEventDefinition();
        for (GenericEventDefinitionType genericEventDefinitionType : genericEvents) {

            List<String> globalEvents = new ArrayList<String>();
            globalEvents.add("tamperdetection");
            globalEvents.add("diskfull");
            globalEvents.add("diskerror");
            globalEvents.add("illaccess");
            globalEvents.add("audioexception");
            globalEvents.add("shelteralarm");
            globalEvents.add("recordingfailure");
            // The event type is compared in lower case, so "DiskFull" counts as a global event.
            if (globalEvents.contains(genericEventDefinitionType.getEventType().toLowerCase())) {
                // Sets source 0 on the input object itself, which is then shared with the result
                // rather than copied.
                genericEventDefinitionType.setSourceNumber(0);
                supportedGenericEvents.getGenericEventDefinition().add(genericEventDefinitionType);
                continue;
            }

            // Events with source 0 are passed through unchanged.
            if (genericEventDefinitionType.getSourceNumber() == 0) {
                supportedGenericEvents.getGenericEventDefinition().add(genericEventDefinitionType);
                continue;
            }

            if (genericEventDefinitionType.getSourceNumber() == 1) {
                // With 3 video sources, an event for source 1 becomes three new entries for
                // sources 1, 2 and 3; these entries carry only the type and the source number.
                for (int i = 1; i <= numberOfVideoSources; i++) {
                    GenericEventDefinitionType newGenericEventDefinitionType
                            = new GenericEventDefinitionType();
                    newGenericEventDefinitionType.setEventType(genericEventDefinitionType.getEventType());
                    newGenericEventDefinitionType.setSourceNumber(i);
                    supportedGenericEvents.getGenericEventDefinition().add(newGenericEventDefinitionType);
                }
            }
        }
        return supportedGenericEvents;
    }


    /**
     * True only when the corridor's enabled options offer both "true" and "false", so the mode can
     * actually be switched.
     */
    protected static boolean isCorridorModeSupported(ImageChannel imageChannel) {
        return ((imageChannel != null) &&
                (imageChannel.getCorridor() != null) &&
                (imageChannel.getCorridor().getEnabled() != null) &&
                (imageChannel.getCorridor().getEnabled().getOpt() != null) &&
                (imageChannel.getCorridor().getEnabled().getOpt().contains("true")) &&
                (imageChannel.getCorridor().getEnabled().getOpt().contains("false")));
    }

    /**
     * Returns an empty list for null or empty input; malformed XML throws JDOMException.
     */
    @SuppressWarnings("unchecked")
    protected static List<Track> getTracklist(String xmlData, int source) throws JDOMException {
        List<Track> responseList;
        responseList = new ArrayList<>();
        if ((xmlData == null) || (xmlData.isEmpty())) {
            return responseList;
        }

        SAXBuilder saxBuilder = new SAXBuilder();
        // do not resolve external entities in data coming from the device
        saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        // Encodes the reply as UTF-8.
        ByteArrayInputStream input = new ByteArrayInputStream(xmlData.getBytes(StandardCharsets.UTF_8));
        Document document = saxBuilder.build(input);
        Element root = document.getRootElement();

        // Track elements are looked up in the root's namespace, and their children in each track's
        // own namespace.
        Namespace nameSpaceRoot = root.getNamespace();
        List<Element> tracks = (List<Element>) root.getChildren("Track", nameSpaceRoot);
        for (Element element : tracks) {
            Namespace nameSpaceTracks = element.getNamespace();
            Element id = element.getChild("id", nameSpaceTracks);
            // The channel text is trimmed before comparing, so " 2 " matches source 2 but "02"
            // does not.
            Element channel = element.getChild("Channel", nameSpaceTracks);
            // The channel must match the source number exactly.
            if (channel.getTextTrim().equals("" + source)) {
                Track track = new Track();
                track.setId(id.getText());
                responseList.add(track);
            }
        }
        return responseList;
    }

    /**
     * true, if the server entity type belongs to a Hikvision video source
     */
    public static boolean isHikvisionVideoSource(long srvEntityType) {
        // Most codes are matched after integer division by 100, so 210457 / 100 = 2104 matches;
        // 212706 and 214190 must match exactly.
        return (srvEntityType / 100 == 2104L
                || srvEntityType / 100 == 2144L
                || srvEntityType / 100 == 2159L
                || srvEntityType / 100 == 2160L
                || srvEntityType / 100 == 2161L
                || srvEntityType == 212706L
                || srvEntityType == 214190L
                || srvEntityType / 100 == 2163L
                || srvEntityType / 100 == 2167L);
    }

    public static boolean isHikvisionDevice(long deviceType) {
        // The ranges are inclusive, so 200400 and 200499 both match, while 200500 does not.
        return (deviceType >= 200400L && deviceType <= 200499L)
                || (deviceType >= 204400L && deviceType <= 204499L)
                || deviceType == 205900L
                || deviceType == 206000L
                || deviceType == 206100L
                || deviceType == 201117L
                || deviceType == 204190L
                || deviceType == 206300L
                || deviceType == 206700L;
    }
}
