package de.talrator.v5.re.cm.device.shared.net.rtsp;

/**
 * This class represents all audio data that could be found within a SDP content.
 */
public class SdpAudioData {

    private final String data;
    /**
     * Null when the section has no matching attribute line.
     */
    private String rtpmap;
    private String control;
    private boolean recvonly;

    /**
     * Constructor that splits the given audio data into all rtpmap, control and recvonly data.
     *
     * @param sdpData Audio data that will be separated.
     */
    SdpAudioData(String sdpData) {
        if (sdpData == null) {
            throw new IllegalArgumentException();
        }
        data = sdpData;
        String[] sdpLines;
        // Only CRLF separates lines here, unlike the CR/LF-run split used in
        // SDPContent.getAttributes.
        sdpLines = sdpData.split("\r\n");
        for (String sdpLine : sdpLines) {
            if (sdpLine.startsWith("a=control:")) {
                // A later control line overwrites an earlier one, so the last one wins. replace
                // removes every occurrence of the prefix, not just the leading one.
                control = sdpLine.replace("a=control:", "");
            } else if (sdpLine.startsWith("a=rtpmap:")) {
                rtpmap = sdpLine.replace("a=rtpmap:", "");
            } else if (sdpLine.startsWith("a=recvonly")) {
                // Matched by prefix, so the flag stays false unless such a line exists. It is
                // never reset once set.
                recvonly = true;
            }
        }
    }

    /**
     * Get the control URL.
     *
     * @return control value of this audio element.
     */
    public String getControl() {
        return control;
    }

    /**
     * Get the rtpmap value.
     *
     * @return rtpmap value of this audio element.
     */
    public String getRtpmap() {
        return rtpmap;
    }

    /**
     * Returns whether recvonly is defined.
     *
     * @return If receive only.
     */
    public boolean isRecvonly() {
        return recvonly;
    }

    @Override
    public String toString() {
        // Returns the raw section text as passed to the constructor.
        return data;
    }
}
