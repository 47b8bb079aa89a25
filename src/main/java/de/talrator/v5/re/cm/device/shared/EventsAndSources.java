package de.talrator.v5.re.cm.device.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Collects event names grouped by their source.
 *
 */
public class EventsAndSources {

    /**
     * Each inner list is [source, eventName], in insertion order; duplicates are kept.
     */
    private final List<List<String>> eventsAndSources = new ArrayList<>();

    /**
     * Add a new element to the list eventsAndSources.
     *
     * @param source
     *            is the channel of the event ("0" for the device itself)
     * @param elementName
     *            is the name of the event
     */
    public void addElement(String source, String elementName) {
        List<String> event = new ArrayList<>();
        event.add(source);
        event.add(elementName);
        eventsAndSources.add(event);
    }

    /**
     *
     * @return the distinct channels used in eventsAndSources
     */
    public List<String> getSources() {
        // Distinct sources in order of first appearance.
        List<String> result = new ArrayList<String>();

        for (List<String> event : eventsAndSources) {
            if (!result.contains(event.get(0))) {
                result.add(event.get(0));
            }
        }

        return result;
    }

    /**
     *
     * @param source
     *            is the channel from where the events should be shown.
     * @return all events for the channel source.
     */
    public List<String> getEvents(String source) {
        List<String> result = new ArrayList<String>();
        for (List<String> event : eventsAndSources) {
            // Stored sources must not be null, because equals is called on them.
            if (event.get(0).equals(source)) {
                result.add(event.get(1));
            }
        }

        return result;
    }

    @Override
    public String toString() {
        String result = "";
        List<String> sources = getSources();
        for (String source : sources) {
            // Source "0" is labelled as the device, others as channels, with CRLF line ends.
            // Example: ("0","Tamper"), ("2","Motion") give
            // "\r\n\r\nDevice:\r\n\r\nTamper\r\n\r\nChannel 2:\r\n\r\nMotion".
            result += "\r\n\r\n" + (source.equals("0") ? "Device:" : "Channel " + source + ":") + "\r\n";
            List<String> eventNames = getEvents(source);
            for (String eventName : eventNames) {
                result += "\r\n" + eventName;
            }
        }

        return result;
    }

}
