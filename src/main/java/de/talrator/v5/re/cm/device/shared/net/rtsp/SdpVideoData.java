package de.talrator.v5.re.cm.device.shared.net.rtsp;

/**
 * This class represents all video data that could be found within a SDP content.
 */
public class SdpVideoData {

    private final String data;
    private String control;
    /**
     * Both stay null when the section has no matching attribute line.
     */
    private String rtpmap;

    /**
     * Constructor that splits the given video data into rtpmap and control data.
     *
     * @param sdpData Video data that will be separated.
     */
    SdpVideoData(String sdpData) {
        if (sdpData == null) {
            throw new IllegalArgumentException();
        }
        data = sdpData;
        String[] sdpLines;
        // Only CRLF separates lines. Text with bare LF is treated as one line, so only its first
        // attribute can match.
        sdpLines = sdpData.split("\r\n");
        for (String sdpLine : sdpLines) {
            if (sdpLine.startsWith("a=control:")) {
                // The last control line wins. replace strips every occurrence of the prefix in the
                // line.
                control = sdpLine.replace("a=control:", "");
            } else if (sdpLine.startsWith("a=rtpmap:")) {
                rtpmap = sdpLine.replace("a=rtpmap:", "");
            }
        }
    }

    /**
     * Get the control URL.
     *
     * @return control value of this video element.
     */
    public String getControl() {
        return control;
    }

    /**
     * Get the rtpmap value.
     *
     * @return rtpmap value of this video element.
     */
    public String getRtpmap() {
        return rtpmap;
    }

    @Override
    public String toString() {
        return data;
    }
}
