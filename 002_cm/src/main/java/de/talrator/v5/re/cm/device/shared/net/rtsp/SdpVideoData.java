/*
 * Parses the text of one SDP media section line by line, keeping the values of the control and
 * rtpmap attributes and noting whether any line marks a meta image session; toString returns the
 * unchanged input.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

public class SdpVideoData {

    private final String data;
    private String control;
    private String rtpmap;
    private boolean containsThumbnailData = false;

    SdpVideoData(String inputData) {
        if (inputData == null) {
            throw new IllegalArgumentException();
        }
        data = inputData;

        // Splits only on CRLF, so bare LF endings leave one long line.
        String[] contentLines = inputData.split("\r\n");
        for (String contentLine : contentLines) {
            if (contentLine.startsWith("a=control:")) {
                // A later control line overwrites an earlier one; the same holds for rtpmap.
                control = contentLine.replace("a=control:", "");
            } else if (contentLine.startsWith("a=rtpmap:")) {
                rtpmap = contentLine.replace("a=rtpmap:", "");
            } else if (contentLine.toLowerCase().contains("i=metaimagesession")) {
                containsThumbnailData = true;
            }
        }
    }

    public String getControl() {
        return control;
    }

    public String getRtpmap() {
        return rtpmap;
    }

    public boolean containsThumbnailData() {
        return containsThumbnailData;
    }

    @Override
    public String toString() {
        return data;
    }

}
