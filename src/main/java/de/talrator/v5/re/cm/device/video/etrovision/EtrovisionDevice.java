/*
 * Reads and writes a camera's settings through HTTP CGI pages. readParameter fetches a page per
 * URL, caches the raw response in parametersOnCamera, and pulls one value from its brace-and-quote
 * body, optionally inside a named section; callers pass fetch=true to refresh. setDeviceParameters
 * uses these reads to rewrite the RTSP port only when the camera's differs, and getAlarmHandler
 * hands out an alarm handler under a lock. initializeDevice must run before any readParameter
 * call, because it creates the cache map.
 */
package de.talrator.v5.re.cm.device.video.etrovision;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;

// ===================================================================================================================================================
public class EtrovisionDevice extends VideoServer {

    // private members ==============================================================================================
    private EtrovisionIOHandler etrovisionIOHandler;
    /**
     * Guarded by SEMAPHORE in getAlarmHandler.
     */
    private EtrovisionAlarmHandler etrovisionAlarmHandler;
    /**
     * Raw responses, headers included, keyed by URL. An entry is replaced only when a read passes
     * fetch=true or finds no entry.
     */
    private HashMap<String, String> parametersOnCamera;
    private final Object SEMAPHORE = new Object();
    // ===========================================================================================================================================
    @Override
    public int initializeDevice(long nSrvType) {
        // The superclass runs first, and a new cache map then discards any values read before
        // re-initialization.
        super.initializeDevice(nSrvType);

        parametersOnCamera = new HashMap<String, String>();
        return 0;
    }

    // ===========================================================================================================================================
    @Override
    protected IOHandler createIOHandler() {
        etrovisionIOHandler = new EtrovisionIOHandler();
        return etrovisionIOHandler;
    }

    // ===========================================================================================================================================
    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    // ===========================================================================================================================================

    public int setDeviceParameters(int rtspPort) {
        try {
            // fetch=true so the port is compared against the camera's current page rather than a
            // cached copy.
            int rtspPortOnCamera = Integer.parseInt(readParameter("/config/stream.cgi", "rtsp_port", true));
            if (rtspPortOnCamera != rtspPort) {
                String streamName = readParameter("/config/stream.cgi", "stream_name");
                String maxClient = readParameter("/config/stream.cgi", "max_client");
                // The request carries the camera's current stream_name and max_client together
                // with the new port.
                String url = "/config/stream.cgi?stream_name=" + streamName + "&max_client=" + maxClient + "&rtsp_port=" + rtspPort;
                NetworkHelper.readGetRequest(getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, true);
            }
            return 0;
        } catch (ConfigurationException ex) {
            logger.info("Exception while setting RTSP-Port for " + this + ": " + ex.getMessage());
            return ERR_SSL_TCP_NOT_REACHABLE;
        } catch (TalraTorException ex) {
            logger.info("Exception while setting RTSP-Port for " + this + ": " + ex.getMessage());
            return ex.getErrorCode();
        }
    }

    public String readParameter(byte[] result, String parameter) {

        // Expects CRLF-separated name=value lines and returns the value of the first line whose
        // name matches exactly, or "" if none does. The -1 limit keeps empty values, so "mode="
        // yields "".
        String[] allLines = new String(result).split("\r\n");
        for (int i = 0; i < allLines.length; i++) {
            String[] nameValue = allLines[i].split("=", -1);
            if (nameValue[0].equals(parameter)) {
                return nameValue[1];
            }
        }
        return "";
    }

    // ===========================================================================================================================================
    /**
     * gets a specific parameter of a camera configuration
     * 
     * @param url
     *            String specifying the url
     * @param parameter
     *            String with the parameter to search
     * @return value of the parameter
     * @throws TalraTorException
     *             if exception occours
     * @throws ConfigurationException
     *             if exception occours
     */
    public String readParameter(String url, String parameter) throws TalraTorException, ConfigurationException {
        return readParameter(url, parameter, false, null);
    }

    // ===========================================================================================================================================
    public String readParameter(String url, String parameter, boolean fetch) throws TalraTorException, ConfigurationException {
        return readParameter(url, parameter, fetch, null);
    }

    public String readParameter(String url, String parameter, String section) throws TalraTorException, ConfigurationException {
        return readParameter(url, parameter, false, section);
    }

    public String readParameter(String url, String parameter, boolean fetch, String section) throws TalraTorException, ConfigurationException {
        String parametersToCheck = null;
        parametersToCheck = parametersOnCamera.get(url);
        // A network read happens on first use of a URL or when fetch is set; otherwise the cached
        // text is parsed again.
        if (parametersToCheck == null || fetch) {
            parametersToCheck = new String(NetworkHelper.readGetRequest(getDeviceCnf().getNetworkParameter(), url, Integer.MAX_VALUE, false,"}"));
        }
        parametersOnCamera.put(url, parametersToCheck);

        // Everything after the first blank line is the body. A response without a blank line
        // yields "".
        String[] headerAndBody = parametersToCheck.split("\r\n\r\n");
        if (headerAndBody.length > 1) {
            String body = headerAndBody[1];
            if (section != null) {
                // For section "profile_id_1", the text between `profile_id_1":[` and the next "]"
                // is used. If either marker is missing, the result is "".
                body = getSubstring(body, section + "\":[", "]");
                if (body == null) {
                    return "";
                }
            }
            // Quotes and braces are stripped and the body is split on ", ". For example,
            // {"codec":"H264", "osd":"on"} becomes "codec:H264" and "osd:on".
            String[] allLines = body.replace("\"", "").replace("{", "").replace("}", "").split(", ");
            if (allLines.length > 0) {
                for (int i = 0; i < allLines.length; i++) {
                    // Matching is by substring, so the first line that contains the name and has
                    // exactly one colon wins. For example, looking up "rate" in "framerate:25,
                    // ratecontrol:CBR" returns 25. Lines whose value holds a colon are skipped.
                    if (allLines[i].indexOf(parameter) != -1) {
                        String[] splittedLine = allLines[i].split(":");
                        if (splittedLine.length == 2) {
                            return splittedLine[1];
                        }
                    }
                }
            }
        }
        return "";
    }

    // ===========================================================================================================================================
    private String getSubstring(String string, String start, String end) {
        // Returns null when the start marker is missing, when no end marker follows it, or when
        // nothing lies between them.
        int startPosition = string.indexOf(start);
        if (startPosition == -1) {
            return null;
        }
        int startIndex = startPosition + start.length();
        int endIndex = string.indexOf(end, startIndex);
        if (startIndex > -1 && endIndex > -1 && endIndex > startIndex) {
            return string.substring(startIndex, endIndex);
        }
        return null;
    }

    // ===========================================================================================================================================
    public EtrovisionAlarmHandler getAlarmHandler() {
        synchronized (SEMAPHORE) {
            // A new handler is made only when there is none or the old one is shut down.
            // init(this) runs on every call, including for a handler that already exists.
            if (this.etrovisionAlarmHandler == null || this.etrovisionAlarmHandler.isShutdown()) {
                this.etrovisionAlarmHandler = new EtrovisionAlarmHandler();
            }
            this.etrovisionAlarmHandler.init(this);
            return this.etrovisionAlarmHandler;
        }
    }

    // ===========================================================================================================================================
    void notifyForNetworkProblems() { // nothing to do here at the moment
    }

    // ===========================================================================================================================================
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        // No device definition is derived from the device itself; null is returned.
        return null;
    }

    // ===========================================================================================================================================
    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        // Likewise no camera definition is derived; null is returned.
        return null;
    }
}
