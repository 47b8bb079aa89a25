package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class represents all information that are available in a SDP content.
 */
public class SDPContent {
    /**
     * Both are set once by the constructor and never reassigned.
     */
    private String header, body;

    /**
     * Constructor for getting a SDPContent.
     * @param content The SDP content to represent by this class.
     * @throws TalraTorException Thrown when splitting the content in header and body did not work.
     * @throws IllegalArgumentException Thrown when content is null.
     */
    public SDPContent(String content) throws TalraTorException {
        if (content == null) {
            throw new IllegalArgumentException();
        }

        // separate the header and the body of the SDP
        final String[] headerAndBody = content.split("\r\n\r\n");
        // Exactly one blank line must separate header and body. Because split drops trailing empty
        // strings, content ending right after the blank line gives length 1 and is rejected, and a
        // second blank line gives length 3.
        if (headerAndBody.length != 2) {
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Not possible to split SDP in header and body.");
        }

        // save the header and body separately
        header = headerAndBody[0];
        body = headerAndBody[1];
    }

    /**
     * The outcome will be a list of its attribute values of the given attribute key.
     *
     * @param attributeKey The key of the searched attribute.
     * @return List of the result(s) or empty list if no hit was found.
     */
    public List<String> getAttributes(String attributeKey) {
        final List<String> result = new ArrayList<String>();

        // Splitting on runs of CR and LF accepts CRLF, bare LF and empty lines in the body.
        final String[] bodyLines = body.split("[\r\n]+");
        // The colon is part of the match, so value-less attributes like "a=recvonly" never match.
        // With key "control", the line "a=control:trackID=1" yields "trackID=1".
        final String attributeToSearch = "a=" + attributeKey + ":";

        for (final String line : bodyLines) {
            if (line.startsWith(attributeToSearch)) {
                result.add(line.substring(attributeToSearch.length()));
            }
        }

        return result;
    }

    /**
     * Returns the header values.
     * @return Returns the header values.
     */
    public String getHeader() {
        return header;
    }

    /**
     * Returns the body values.
     * @return Returns the body values.
     */
    public String getBody() {
        return body;
    }

    /**
     * Returns the start of the next "m=" line after the given index, or -1 if there is none.
     */
    private static int nextMediaLine(String text, int fromIndex) {
        final int lineBreak = text.indexOf("\nm=", fromIndex);
        return lineBreak == -1 ? -1 : lineBreak + 1;
    }

    /**
     * Returns all available SdpVideoData.
     *
     * @return All available SdpVideoData.
     */
    public List<SdpVideoData> getSdpVideoData() {
        final List<SdpVideoData> data = new ArrayList<SdpVideoData>();
        final String substring = getBody();

        // Each section runs from "m=video" to the next "m=" line of any media type, so a following
        // audio section ends the video one.
        int index = substring.indexOf("m=video");
        while (index >= 0) {
            final int nextIndex = nextMediaLine(substring, index + 1);
            if (nextIndex == -1) {
                final SdpVideoData sdpVideoData = new SdpVideoData(substring.substring(index));
                data.add(sdpVideoData);            // no next one, last on in m lines
                break;
            } else {
                final SdpVideoData sdpVideoData = new SdpVideoData(substring.substring(index, nextIndex));
                data.add(sdpVideoData);
                // Searching from one past the current start skips the section just taken.
                index++;
                index = substring.indexOf("m=video", index);
            }
        }

        return data;
    }

    /**
     * Returns all available SdpAudioData.
     *
     * @return All available SdpAudioData.
     */
    public List<SdpAudioData> getSdpAudioData() {
        final List<SdpAudioData> data = new ArrayList<SdpAudioData>();
        final String substring = getBody();

        // Same section scan as getSdpVideoData, but starting at "m=audio" sections.
        int index = substring.indexOf("m=audio");
        while (index >= 0) {
            final int nextIndex = nextMediaLine(substring, index + 1);
            if (nextIndex == -1) {
                final SdpAudioData sdpAudioData = new SdpAudioData(substring.substring(index));
                data.add(sdpAudioData);            // no next one, last on in m lines
                break;
            } else {
                final SdpAudioData sdpAudioData = new SdpAudioData(substring.substring(index, nextIndex));
                data.add(sdpAudioData);
                index++;
                index = substring.indexOf("m=audio", index);
            }
        }

        return data;
    }
}
