package de.talrator.v5.re.cm.device.video.dlink;

/**
 * Collection of events that can be used as a callback by the system to return informations from the DLink camera.
 *
 */
public interface DLinkCameraPropertyChangedListener
{
    /**
     * Properties this listener wants to be notified about.
     *
     * @return a string array with registered properties to notify.
     */
    String[] getRegisteredProperties();

    /**
     * send statusmessage from DLink camera.
     *
     * @param key   message status code and parameter
     * @param value message data
     */
    void propertyChangedEvent(String key, String value);
}
