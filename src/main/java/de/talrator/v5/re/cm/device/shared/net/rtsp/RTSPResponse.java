/*
 * Turns the raw bytes of an RTSP reply into readable fields such as status code, session,
 * authentication challenge, transport ports, codec, H.264/H.265 parameter sets and per-media track
 * ids. deserialize picks the line delimiter, cuts the text at the first blank line, and hands the
 * header to deserializeHeader and any body (an SDP description) to deserializeBody. Both parsers
 * fill the same instance fields and split lines with the shared lineDelimiter, so the delimiter
 * must be chosen before either runs. Getters then expose the parsed values, returning copies of
 * arrays. getSetupUrls joins the stored track ids with Content-Base or a caller-given URL.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.SSLConstantsIntf;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class RTSPResponse implements SSLConstantsIntf, RTSPConstantsIntf, DMConstantsIntf {

    protected Logger logger = null;

    /**
     * Chosen by deserialize: "\r\n" when the raw text holds a CRLF blank line, else "\n".
     * deserializeBody may choose it again; both parsers split lines with it.
     */
    private String lineDelimiter = "\r\n";
    private String data = null;
    /**
     * Integer.MIN_VALUE means no status was set or parsed. Otherwise it holds the number from the
     * status line, e.g. 200 from "RTSP/1.0 200 OK", or ERR_CM_RTSP_REQUEST_FAILED when the byte
     * constructor got null data.
     */
    private int errorCode = Integer.MIN_VALUE;
    private String sessionID = null;
    private String contentBase = null;
    /**
     * Taken from a timeout= attribute in the header; stays Integer.MIN_VALUE when none was present
     * or it did not parse as a whole number.
     */
    private int timeout = Integer.MIN_VALUE;

    private String ssrc = null;
    private String destination = null;
    private String realm = null;
    private String nonce = null;
    /**
     * The two numbers of a server_port=a-b pair; firstServerPort keeps its default 0 and this one
     * keeps Integer.MIN_VALUE until such a pair parses.
     */
    private int secondServerPort = Integer.MIN_VALUE;
    private int firstServerPort;
    /**
     * 0 when no WWW-Authenticate header was seen; otherwise 100, 101 or 102 as mapped in
     * deserializeHeader.
     */
    private int authenticationMethod;
    /**
     * The three parameter sets are Base64-decoded from the SDP body and stay null when absent or
     * undecodable; the getters turn null into an empty array.
     */
    private byte[] videoParameterSet = null;
    private byte[] sequenceParameterSet = null;
    private byte[] pictureParameterSet = null;
    /**
     * Holds the two numbers of a port=a-b transport pair; null until such a pair is parsed.
     */
    private int[] multicastPorts = null;
    /**
     * Maps an SDP media type ("audio", "video", ...) to the raw a=control values read for it;
     * filled only when a body is parsed.
     */
    private final HashMap<String, List<String>> setupUrls = new HashMap<>();

    /**
     * Stays -1 unless an interleaved=a-b transport attribute was parsed, in which case it holds a.
     */
    private int channelIdentifier = -1;

    private Codec codec = null;
    private boolean hasBody; // true if the response has body data
    /**
     * Numeric codes for the methods listed in a Public header, in header order; null until such a
     * header is parsed.
     */
    private int[] options;
    /**
     * The port field of an m=video line in the SDP body, e.g. 5004 from "m=video 5004 RTP/AVP 96";
     * 0 when none parsed.
     */
    private int multicastClientPort = 0;
    /**
     * 0.0 until a Scale header is parsed.
     */
    private double scale;

    public RTSPResponse() {
        logger = LogManager.getLogger(this.getClass().getName());
    }

    public RTSPResponse(int code) {
        logger = LogManager.getLogger(this.getClass().getName());
        errorCode = code;
    }

    /**
     * Creates a response by deserializing the received raw data.
     *
     * @param response     the raw response data
     * @param rtspSettings rtsp settings
     */
    RTSPResponse(byte[] response, RTSPStreamSettings rtspSettings) {
        logger = LogManager.getLogger(this.getClass().getName());
        // deserialize returns nonzero only for null data, so only then does the failure code
        // replace the status; otherwise errorCode is whatever deserializeHeader read from the
        // status line.
        if (deserialize(response, rtspSettings) != 0) {
            errorCode = ERR_CM_RTSP_REQUEST_FAILED;
        }
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getData() {
        return data;
    }

    public double getScale() {
        return scale;
    }

    public String getSessionID() {
        return sessionID;
    }

    public String getContentBase() {
        return contentBase;
    }

    public int getResponseTimeout() {
        return timeout;
    }

    public String getRealm() {
        return realm;
    }

    public String getNonce() {
        return nonce;
    }

    public int getAuthenticationMethod() {
        return authenticationMethod;
    }

    public byte[] getVideoParameterSet() {
        // A copy is returned so callers cannot alter the stored bytes, and an empty array stands
        // for "not received". The same holds for the sequence and picture parameter sets below.
        if (videoParameterSet == null) {
            return new byte[0];
        }
        byte[] response = new byte[videoParameterSet.length];
        System.arraycopy(videoParameterSet, 0, response, 0, videoParameterSet.length);
        return response;
    }

    public byte[] getSequenceParameterSet() {
        if (sequenceParameterSet == null) {
            return new byte[0];
        }
        byte[] response = new byte[sequenceParameterSet.length];
        System.arraycopy(sequenceParameterSet, 0, response, 0, sequenceParameterSet.length);
        return response;
    }

    public byte[] getPictureParameterSet() {
        if (pictureParameterSet == null) {
            return new byte[0];
        }
        byte[] response = new byte[pictureParameterSet.length];
        System.arraycopy(pictureParameterSet, 0, response, 0, pictureParameterSet.length);
        return response;
    }

    public int getSecondServerPort() {
        return secondServerPort;
    }

    public int getFirstServerPort() {
        return firstServerPort;
    }

    public String getLineDelimiter() {
        return lineDelimiter;
    }

    public String getMulticastAddress() {
        return destination;
    }

    public int[] getMulticastPort() {
        // Returns a copy of the pair filled from a port=a-b transport attribute.
        int[] response = new int[multicastPorts.length];
        System.arraycopy(multicastPorts, 0, response, 0, multicastPorts.length);
        return response;
    }

    public int getMulticastClientPort() {
        return multicastClientPort;
    }

    public String getSSRC() {
        // "0" and the empty string are treated as no SSRC, so callers only need to test for null.
        if (ssrc != null && (ssrc.equals("0") || ssrc.isEmpty())) {
            return null;
        } else {
            return ssrc;
        }
    }

    /**
     * Returns the setup urls built from the track-ids of the given media (media-type)
     *
     * @param mediaType the media type
     * @param rtspUrl   the base url used if the track-id is relative and no Content-Base was received
     * @param host      the host
     * @return the setup urls of the given media type, or null if none were read for it
     */
    public List<String> getSetupUrls(String mediaType, String rtspUrl, String host) {
        // Types never stored give null. After a body is parsed, each of the six media types read
        // there maps to a list, possibly empty, so the result is then non-null for them.
        if (setupUrls.get(mediaType) == null) {
            return null;
        }
        List<String> setupUrlList = new ArrayList<>();
        for (String setupUrl : setupUrls.get(mediaType)) {
            String currentSetupUrl = setupUrl;
            if (currentSetupUrl.toLowerCase().contains("rtsp://") || currentSetupUrl.toLowerCase().contains("http://")) {
                //The setupUrl already contains the scheme and the hostname, so it is used as is.
                setupUrlList.add(currentSetupUrl);
                continue;
            }

            // A received Content-Base header wins over the caller's URL for every relative track
            // id.
            if (contentBase != null) {
                rtspUrl = contentBase;
            }
            if (rtspUrl.endsWith("/") && currentSetupUrl.startsWith("/")) {
                currentSetupUrl = currentSetupUrl.substring(1);
            }
            if (!rtspUrl.endsWith("/") && !currentSetupUrl.startsWith("/")) {
                currentSetupUrl = "/" + currentSetupUrl;
            }
            setupUrlList.add(rtspUrl + currentSetupUrl);
        }
        return setupUrlList;
    }

    /**
     * Reads the track ids of the media section specified by mediaType and codec.
     * Example: "m=video ..."; "m=audio ..."
     *
     * @param body:      The SDP body the track IDs will be read from.
     * @param mediaType: The media type (m=xyz) the track IDs will be read from.
     * @param codec:     The codec the track IDs will be read from. Can be null
     * @return The list of track IDs or an empty list, if none are found.
     */
    protected List<String> readTrackIds(String[] body, String mediaType, Codec codec) {

        List<String> trackIds = new ArrayList<>();
        ArrayList<String> lineList = new ArrayList<>();
        // Every entry is split again on CR and on LF, so SDP with either line ending becomes
        // single lines. Blank entries this may leave match none of the searched patterns.
        for (String bodyPart : body) {
            String[] linesSplittedByCR = bodyPart.split("\r");
            for (String crPart : linesSplittedByCR) {
                String[] linesSplittedByLF = crPart.split("\n");
                lineList.addAll(Arrays.asList(linesSplittedByLF));
            }
        }
        String[] lines = new String[lineList.size()];

        for (int i = 0; i < lines.length; i++) {
            lines[i] = lineList.get(i);
        }

        int index;
        int numberOfMediaSection = 0;    // number of media-sections of the given media type
        int mediaSectionLine = 0;    // line of the last media-section of the given media type
        if (codec == null) {
            // Starts at index 1, so a match on the first line is not counted. Without a codec, the
            // value taken is from the first a=control: line after the m= line.
            for (int i = 1; i < lines.length; i++) {
                if (lines[i].contains("m=" + mediaType)) {
                    numberOfMediaSection++;
                    mediaSectionLine = i;
                    for (int j = i + 1; j < lines.length; j++) {
                        if ((index = lines[j].indexOf("a=control:")) != -1) {
                            // index + 10 skips the ten characters of "a=control:", so
                            // "a=control:trackID=1" yields "trackID=1".
                            trackIds.add(lines[j].substring(index + 10));
                            break;
                        }
                    }
                }
            }
        } else {
            for (int i = 1; i < lines.length; i++) {
                if (lines[i].contains("m=" + mediaType)) {
                    numberOfMediaSection++;
                    mediaSectionLine = i;
                    //inner for loop to iterate the next lines until the next "m=" section is reached
                    for (int j = i + 1; j < lines.length; j++) {
                        // Restricts the codec search to lines of the current media section.
                        if (lines[j].contains("m=")) {
                            //the next "m=" section is reached; break
                            break;
                        }
                        // MJPEG matches any "jpeg" text and MPEG4 also matches "mp4v". Codecs match
                        // their enum name in lower case, e.g. H264 matches "a=rtpmap:96 H264/90000".
                        if ((codec == Codec.MJPEG && lines[j].toLowerCase().contains("jpeg")) || (codec == Codec.MPEG4 && lines[j].toLowerCase().contains("mp4v")) || lines[j].toLowerCase().contains(codec.name().toLowerCase())) {
                            //the codec type matches the selected one; this trackID is to be set up
                            //inner for loop to seek the next "a=control:" and return the track id
                            for (int k = i + 1; k < lines.length; k++) {
                                if ((index = lines[k].indexOf("a=control:")) != -1) {
                                    trackIds.add(lines[k].substring(index + 10));
                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // With a single media section, every control attribute of that section is taken, else
        // those of the session
        if (numberOfMediaSection == 1 && trackIds.isEmpty()) {
            // Used only when exactly one section of the type was seen but nothing was collected,
            // e.g. because the codec did not match; takes every a=control: inside that section.
            for (int i = mediaSectionLine + 1; i < lines.length && !lines[i].contains("m="); i++) {
                if ((index = lines[i].indexOf("a=control:")) != -1) {
                    trackIds.add(lines[i].substring(index + 10));
                }
            }
            // If the section had none, falls back to the session-level attributes before the first
            // m= line, e.g. "a=control:*" gives "*".
            for (int i = 0; trackIds.isEmpty() && i < lines.length && !lines[i].contains("m="); i++) {
                if ((index = lines[i].indexOf("a=control:")) != -1) {
                    trackIds.add(lines[i].substring(index + 10));
                }
            }
        }
        return trackIds;
    }

    public int getChannelIdentifier() {
        return channelIdentifier;
    }

    public Codec getCodec() {
        return codec;
    }

    public boolean isHasBody() {
        return hasBody;
    }

    public int[] getOptions() {
        int[] response;
        if (options != null) {
            response = new int[options.length];
            System.arraycopy(options, 0, response, 0, options.length);
        } else {
            response = new int[0];
        }

        return response;
    }

    public final int deserialize(byte[] data, RTSPStreamSettings rtspSettings) {
        // Returns 0 for any non-null input, even when the header or body could not be read; only
        // null yields the failure code.
        if (data != null) {
            // Decoded with the platform default charset.
            this.data = new String(data);
            // Example: "RTSP/1.0 200 OK\r\nCSeq: 1\r\n\r\n" selects "\r\n"; a reply using bare LF
            // has no such sequence and selects "\n".
            if (new String(data).contains("\r\n\r\n")) {
                lineDelimiter = "\r\n";
            } else {
                lineDelimiter = "\n";
            }
            // Splitting on the doubled delimiter separates the header from the body at the blank
            // line.
            String[] headerAndBody = new String(data).split(lineDelimiter + lineDelimiter);
            deserializeHeader(headerAndBody[0]);
            // The body is parsed only when the split yields exactly two parts; a reply without one
            // keeps hasBody false and leaves codec and setupUrls untouched.
            if (headerAndBody.length == 2) {
                hasBody = true;
                deserializeBody(headerAndBody[1], rtspSettings);
            }
            return 0;
        } else {
            return ERR_CM_RTSP_REQUEST_FAILED; //invalid parameter
        }
    }

    private void deserializeBody(String data, RTSPStreamSettings rtspSettings) {
        if (data != null) {
            // If the body uses no line of the current delimiter, the delimiter is chosen again
            // from the body alone before splitting.
            if (!data.contains(lineDelimiter)) {
                if (data.contains("\r\n\r\n")) {
                    lineDelimiter = "\r\n";
                } else {
                    lineDelimiter = "\n";
                }
            }
            String[] lines = data.split(lineDelimiter);
            // Index 0 is skipped, so the first body line (normally "v=0") is never inspected.
            for (int i = 1; i < lines.length; i++) {
                String[] parseLine;
                // Codec from a=rtpmap lines: mp4v and jpeg are set directly. h264 and h265 are set
                // only if no other codec was seen, else the result becomes UNKNOWN. Example:
                // "a=rtpmap:96 H264/90000" then "a=rtpmap:97 H265/90000" ends as UNKNOWN, resolved
                // after the loop.
                parseLine = lines[i].split("rtpmap:");
                if (parseLine.length == 2) {
                    if (parseLine[1].toLowerCase().contains("mp4v")) {
                        codec = Codec.MPEG4;
                    } else if (parseLine[1].toLowerCase().contains("h264")) {
                        if (codec != null && codec != Codec.H264) {
                            codec = Codec.UNKNOWN;
                        } else {
                            codec = Codec.H264;
                        }
                    } else if (parseLine[1].toLowerCase().contains("h265")) {
                        if (codec != null && codec != Codec.H265) {
                            codec = Codec.UNKNOWN;
                        } else {
                            codec = Codec.H265;
                        }
                    } else if (parseLine[1].toLowerCase().contains("jpeg")) {
                        codec = Codec.MJPEG;
                    }
                }
                // Fallback for lines carrying "a=x-qt-text-inf:", used only while no codec is
                // known. The checks run h264, h265, jpeg, so a later match overrides an earlier
                // one on the same line.
                if (codec == null) {
                    parseLine = lines[i].split("a=x-qt-text-inf:");
                    if (parseLine.length == 2) {
                        if (parseLine[1].toLowerCase().contains("h264")) {
                            codec = Codec.H264;
                        }
                        if (parseLine[1].toLowerCase().contains("h265")) {
                            codec = Codec.H265;
                        }
                        if (parseLine[1].toLowerCase().contains("jpeg")) {
                            codec = Codec.MJPEG;
                        }
                    }
                }

                if (codec == null) {
                    parseLine = lines[i].split("a=x-qt-text-inf:");
                    if (parseLine.length == 2) {
                        if (parseLine[1].toLowerCase().contains("h264")) {
                            codec = Codec.H264;
                        }
                        if (parseLine[1].toLowerCase().contains("h265")) {
                            codec = Codec.H265;
                        }
                        if (parseLine[1].toLowerCase().contains("jpeg")) {
                            codec = Codec.MJPEG;
                        }
                    }
                }

                // Reads the port after "m=video "; a value that is not a number is ignored and the
                // previous port is kept.
                parseLine = lines[i].split("m=video ");
                if (parseLine.length == 2) {
                    try {
                        String[] mVideo = parseLine[1].split(" ");
                        if (mVideo.length > 0) {
                            multicastClientPort = Integer.parseInt(mVideo[0]);
                        }
                    } catch (Exception ignored) {
                    }
                }

                // H.264 style parameters: the part before ';' holds the sequence and picture
                // parameter sets, e.g. "Z0IAHpWoLQ,aM48gA==;..." yields two Base64 strings.
                parseLine = lines[i].split("sprop-parameter-sets=");
                if (parseLine.length == 2) {
                    //Example:
                    //sprop-parameter-sets=
                    //o set: TjhOcg==,KOvjKyw=;profile-level-id=4d0028;
                    //o mapColorPrimaries: LoKAAAgbdQA=
                    int indexOfSemicolon = parseLine[1].indexOf(";");
                    String spropParameterSetsOnly = parseLine[1];
                    if (indexOfSemicolon != -1) {
                        //Everything after ';' is ignored
                        spropParameterSetsOnly = parseLine[1].substring(0, indexOfSemicolon);
                    }
                    //The separators can be ',' or '/'
                    String[] spropParameterSetsCommaSeparated = spropParameterSetsOnly.split(",");
                    // '/' is tried as separator only when the comma split did not give exactly two
                    // parts.
                    if (spropParameterSetsCommaSeparated.length != 2 && spropParameterSetsOnly.contains("/")) {
                        spropParameterSetsCommaSeparated = spropParameterSetsOnly.split("/");
                    }
                    try {
                        //The Sequence Parameter Set and the Picture Parameter Set in the SDP are Base64-encoded.
                        if (spropParameterSetsCommaSeparated[0] != null) {
                            // The first entry becomes the sequence parameter set and the second,
                            // if any, the picture parameter set. A decode failure leaves earlier
                            // values in place and only logs a warning.
                            sequenceParameterSet = Base64.getDecoder().decode(spropParameterSetsCommaSeparated[0]);
                        }
                        if (spropParameterSetsCommaSeparated.length >= 2 && spropParameterSetsCommaSeparated[1] != null) {
                            pictureParameterSet = Base64.getDecoder().decode(spropParameterSetsCommaSeparated[1].replace(";", ""));
                        }
                    } catch (Exception ex) {
                        //Invalid parameter sets are ignored.
                        logger.warn("Exception while trying to parse Sequence Parameter Set or Picture Parameter Set. " +
                                "Will continue anyway for " + this);
                    }
                } else {
                    // H.265 style parameters: each of sprop-vps, sprop-sps and sprop-pps runs up
                    // to the next ';' or line end and is Base64-decoded on its own. This branch
                    // runs only for lines without exactly one sprop-parameter-sets=.
                    if (lines[i].contains("sprop-vps=")) {
                        int startPos = lines[i].indexOf("sprop-vps=") + "sprop-vps=".length();
                        int endPos = lines[i].indexOf(";", startPos);
                        String vpsData = lines[i].substring(startPos, endPos < 0 ? lines[i].length() : endPos);
                        try {
                            videoParameterSet = Base64.getDecoder().decode(vpsData);
                        } catch (IllegalArgumentException ex) {
                            logger.warn("Exception while trying to parse Video Parameter Set. Will continue anyway for " + this);
                        }
                    }

                    if (lines[i].contains("sprop-sps=")) {
                        int startPos = lines[i].indexOf("sprop-sps=") + "sprop-sps=".length();
                        int endPos = lines[i].indexOf(";", startPos);
                        String spsData = lines[i].substring(startPos, endPos < 0 ? lines[i].length() : endPos);
                        try {
                            sequenceParameterSet = Base64.getDecoder().decode(spsData);
                        } catch (IllegalArgumentException ex) {
                            logger.warn("Exception while trying to parse Sequence Parameter Set. Will continue anyway for " + this);
                        }
                    }
                    if (lines[i].contains("sprop-pps=")) {
                        int startPos = lines[i].indexOf("sprop-pps=") + "sprop-pps=".length();
                        int endPos = lines[i].indexOf(";", startPos);
                        String ppsData = lines[i].substring(startPos, endPos < 0 ? lines[i].length() : endPos);
                        try {
                            pictureParameterSet = Base64.getDecoder().decode(ppsData);
                        } catch (IllegalArgumentException ex) {
                            logger.warn("Exception while trying to parse Picture Parameter Set. Will continue anyway for " + this);
                        }
                    }


                    // A config= value is handed to Basic.hexStringToByteArray and only fills the
                    // sequence parameter set when none was decoded so far.
                    parseLine = lines[i].split("config=");
                    if (parseLine.length == 2) {
                        if (sequenceParameterSet == null) {
                            sequenceParameterSet = Basic.hexStringToByteArray(parseLine[1]);

                        }
                    }
                }
            }

            // Conflicting rtpmap codecs are resolved from the m=video format id; that may give
            // null, which the next step replaces.
            if (codec == Codec.UNKNOWN) {
                codec = parseSdpWithSeveralCodecs(data, lineDelimiter);
            }
            // Without any detection, the codec from the stream settings is used, and MJPEG when
            // the settings hold none.
            if (codec == null) {
                if (rtspSettings.getCodec() != null) {
                    codec = rtspSettings.getCodec();
                } else {
                    codec = Codec.MJPEG;
                }
            }


            // Reads the track ids of each media type from the SDP for building the setup urls.
            String[] mediaTypes = {"audio", "video", "text", "application", "message", "metadata"};
            // Track ids are chosen by the settings' playback codec, not by the codec detected
            // above. readTrackIds always returns a list, so each of these keys gets a non-null
            // entry.
            for (String mediaType : mediaTypes) {
                List<String> trackIds = readTrackIds(lines, mediaType, rtspSettings.getPlaybackCodec());
                setupUrls.put(mediaType, trackIds);
            }

        }
    }

    private void deserializeHeader(String data) {
        if (data != null) {
            // A leading empty line is dropped so the status line is lines[0].
            if (data.startsWith("\r\n")) {
                data = data.substring(2);
            }
            String[] lines = data.split(lineDelimiter);
            if (lines.length >= 1) {
                // The status line needs at least three space-separated parts, e.g. "RTSP/1.0 401
                // Unauthorized"; the second one is the status code. On failure errorCode keeps its
                // prior value.
                String[] firstLineSplit = lines[0].split(" ");
                if (firstLineSplit.length >= 3) {
                    try {
                        errorCode = Integer.parseInt(firstLineSplit[1]);
                    } catch (NumberFormatException e) {
                        // Logged header text is capped at its first 50 characters.
                        if (data.length() > 50) {
                            logger.error("Error when converting RTSP Statuscode to number. Statuscode = \"" + firstLineSplit[1] + "\". Header: " + data.substring(0, 50));
                        } else {
                            logger.error("Error when converting RTSP Statuscode to number. Statuscode = \"" + firstLineSplit[1] + "\". Header: " + data);
                        }
                    }
                } else {
                    logger.warn("First line of RTSP-response not valid");
                    logger.warn("First line: " + lines[0]);
                    if (data.length() > 50) {
                        logger.warn("Received data: " + data.substring(0, 50));
                    } else {
                        logger.warn("Received data: " + data);
                    }
                }

                // Each later line is tested against every pattern below. A split length of 2 means
                // the pattern occurs once with text after it; the matches are case-sensitive
                // except for WWW-Authenticate and Public.
                for (int i = 1; i < lines.length; i++) {
                    String[] parseLine = lines[i].split("realm=\"");
                    if (parseLine.length == 2) {
                        // The value ends at the closing quote, so `realm="cam", nonce="abc"` gives
                        // realm "cam" and nonce "abc".
                        String[] realmLine = parseLine[1].split("\"");
                        realm = realmLine[0];
                    }

                    parseLine = lines[i].split("nonce=\"");
                    if (parseLine.length == 2) {
                        String[] nonceLine = parseLine[1].split("\"");
                        nonce = nonceLine[0];
                    }

                    // 100 = basic, 101 = digest, 102 = basic and digest
                    parseLine = lines[i].toLowerCase().split("www-authenticate:");
                    if (parseLine.length == 2) {
                        // Digest and Basic combine to 102 over one or several headers. Example: a
                        // "Basic" header sets 100, then a "Digest" header sets 102; a single line
                        // naming both goes 101 then 102.
                        if (parseLine[1].toLowerCase().contains("digest")) {
                            if (authenticationMethod == 100) {
                                authenticationMethod = 102;
                            } else {
                                authenticationMethod = 101;
                            }
                        }
                        if (parseLine[1].toLowerCase().contains("basic")) {
                            if (authenticationMethod == 101) {
                                authenticationMethod = 102;
                            } else {
                                authenticationMethod = 100;
                            }
                        }
                    }

                    // "Session: 12345678;timeout=60" gives session id "12345678"; the same line
                    // also feeds the timeout check below.
                    parseLine = lines[i].split("Session: ");
                    if (parseLine.length == 2) {
                        String[] session = parseLine[1].split(";");
                        sessionID = session[0];
                    }

                    parseLine = lines[i].split("Scale: ");
                    if (parseLine.length == 2) {
                        try {
                            scale = Double.parseDouble(parseLine[1].trim());
                        } catch (NumberFormatException nfe) {
                            logger.warn("Error while converting '" + parseLine[1] + "' into a number while reading scale.");
                        }
                    }

                    // The rest of the line is kept as-is and becomes the base for relative track
                    // ids in getSetupUrls.
                    parseLine = lines[i].split("Content-Base: ");
                    if (parseLine.length == 2) {
                        contentBase = parseLine[1];
                    }

                    // The whole rest of the line is parsed as a number, so "timeout=60" gives 60.
                    // Trailing attributes make it fail, and the previous value is kept.
                    parseLine = lines[i].split("timeout=");
                    if (parseLine.length == 2) {
                        try {
                            timeout = Integer.parseInt(parseLine[1].trim());
                        } catch (NumberFormatException nfe) {
                            logger.warn("Error while converting '" + parseLine[1] + "' into a number while reading session timeout." + "Using default timeout.");
                        }
                    }

                    parseLine = lines[i].split("server_port=");
                    // Example: "server_port=6970-6971;ssrc=1234" gives 6970 and 6971 after the ';'
                    // tail is cut from the second number. The second is parsed first, so if it
                    // fails neither value changes.
                    if (parseLine.length == 2 && parseLine[1].split("-").length >= 2) {
                        String[] ports = parseLine[1].split("-");
                        int additionalInfoPos;
                        if ((additionalInfoPos = ports[1].indexOf(";")) != -1) {
                            ports[1] = ports[1].substring(0, additionalInfoPos);
                        }
                        try {
                            secondServerPort = Integer.parseInt(ports[1]);
                            firstServerPort = Integer.parseInt(ports[0]);
                        } catch (NumberFormatException nfe) {
                            logger.error("Error while converting '" + parseLine[1] + " into a number.");
                        }
                    }

                    // used for rtp/multicast
                    parseLine = lines[i].split("destination=");
                    if (parseLine.length == 2) {
                        // The address is the text up to the next ';'.
                        String[] dest = parseLine[1].split(";");
                        destination = dest[0];
                        logger.info("destination: " + destination);
                    }

                    // used for rtp/multicast
                    parseLine = lines[i].split("port=");
                    // Needs a dash-separated pair, e.g. "port=5000-5001;ttl=5" gives [5000, 5001].
                    if (parseLine.length == 2 && parseLine[1].split("-").length >= 2) {
                        String[] ports = parseLine[1].split("-");
                        int additionalInfoPos;
                        if ((additionalInfoPos = ports[1].indexOf(";")) != -1) {
                            ports[1] = ports[1].substring(0, additionalInfoPos);
                        }
                        try {
                            multicastPorts = new int[2];
                            multicastPorts[0] = Integer.parseInt(ports[0]);
                            multicastPorts[1] = Integer.parseInt(ports[1]);
                            logger.info("Received multicast port pair: " + multicastPorts[0] + "-" + multicastPorts[1]);
                        } catch (NumberFormatException nfe) {
                            logger.error("Error while converting '" + ports[0] + "and " + ports[1] + " into a number.");
                        }
                    }

                    // used for rtp/multicast
                    parseLine = lines[i].split("ssrc=");
                    // The value runs to the next ';', e.g. "ssrc=1234;mode=play" gives "1234";
                    // getSSRC later treats "0" and "" as absent.
                    if (parseLine.length == 2) {
                        String[] ssrcParts = parseLine[1].split(";");
                        ssrc = ssrcParts[0];
                    }

                    // interleaved
                    parseLine = lines[i].split("interleaved=");
                    // The last occurrence is used, and only "a-b" with exactly two parts is
                    // accepted; "interleaved=0-1" sets 0.
                    if (parseLine.length >= 2) {
                        String[] interleavedLines = parseLine[parseLine.length - 1].split(";");
                        if (interleavedLines.length > 0) {
                            String[] interleavedLine = interleavedLines[0].split("-");
                            if (interleavedLine.length == 2) {
                                try {
                                    channelIdentifier = Integer.parseInt(interleavedLine[0].trim());
                                } catch (NumberFormatException nfe) {
                                    logger.error("Error while converting '" + interleavedLine[0] + "' into a number.");
                                }
                            }
                        }
                    }

                    // The line is split on ':', so it must hold exactly one colon. Methods not
                    // listed in the chain below keep the code 0.
                    if (lines[i].toLowerCase().contains("public: ")) {
                        parseLine = lines[i].split(":");
                        if (parseLine.length == 2) {
                            String[] optionsLines = parseLine[1].split(",");
                            if (optionsLines.length > 0) {
                                options = new int[optionsLines.length];
                                for (int j = 0; j < optionsLines.length; j++) {
                                    if (optionsLines[j].trim().toLowerCase().equals("describe")) {
                                        options[j] = 5;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("announce")) {
                                        options[j] = 6;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("pause")) {
                                        options[j] = 7;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("get_parameter")) {
                                        options[j] = 2;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("options")) {
                                        options[j] = 4;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("play")) {
                                        options[j] = 8;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("record")) {
                                        options[j] = 9;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("redirect")) {
                                        options[j] = 10;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("setup")) {
                                        options[j] = 11;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("set_parameter")) {
                                        options[j] = 12;
                                    } else if (optionsLines[j].trim().toLowerCase().equals("teardown")) {
                                        options[j] = 13;
                                    }
                                }
                            }
                        }
                    }
                }
            } else {
                logger.warn("The reponse header has 0 lines.");
            }
        }
    }

    /**
     * Parses a SDP with contains several codecs and returns the codec, based on the m-line with the format-id.
     * Example:
     * m=video 0 RTP/AVP 99 <- codec is determined based on the format of the following a=rtpmap line.
     * a=rtpmap:99 H264/90000
     *
     * @param data          The complete SDP string.
     * @param lineDelimiter The delimiter to split data into lines.
     * @return The codec determined based on the format specifier in the a=rtpmap line that corresponds to the format of the
     * m-line with the format id, or null, if no detection is possible.
     */
    protected Codec parseSdpWithSeveralCodecs(String data, String lineDelimiter) {

        // This is done by parsing the format id in the m-line, example:
        //   m=video 0 RTP/AVP 99
        // Then we get the number of the format-id (here 99) and search for this id in the subsequent a=rtpmap line:
        //   a=rtpmap:99 H264/90000
        String[] lines = data.split(lineDelimiter);
        // Stays empty until an m=video line with at least four fields is seen; rtpmap lines are
        // ignored while it is empty.
        String mediaFormat = "";

        Codec codec = null;
        for (String line : lines) {
            if (line.contains("m=video ")) {
                String[] mediaDescription = line.split(" ");
                if (mediaDescription.length > 3) {
                    // The fourth field is the first payload format, e.g. "99" in "m=video 0
                    // RTP/AVP 99"; a later m=video line replaces it.
                    mediaFormat = mediaDescription[3];
                }
            }

            if (line.contains("a=rtpmap:")) {
                String[] rtpMap = line.split(" ");
                //rtpMap[0].contains(mediaFormat) is used instead of String#equals, because the
                //a=rtpmap.. line can have a suffix, e.g. a=rtpmap:26/L8/90000/2.
                if (!mediaFormat.isEmpty() && rtpMap[0].contains(mediaFormat)) {
                    // Every matching rtpmap line overwrites the result, so the last match wins.
                    if (line.toLowerCase().contains("h264")) {
                        codec = Codec.H264;
                    } else if (line.toLowerCase().contains("h265")) {
                        codec = Codec.H265;
                    } else if (line.toLowerCase().contains("jpeg")) {
                        codec = Codec.MJPEG;
                    }
                }
            }
        }
        // null when no rtpmap line matched an m=video format with a known codec name.
        return codec;
    }

}
