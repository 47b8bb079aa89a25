/*
 * Turns the raw bytes of an RTSP reply into typed values: the status code, session and transport
 * parameters, an authentication challenge, and, from an SDP body, the video codec, parameter sets
 * and per-media control ids. The byte-array constructor calls deserialize, which picks the line
 * delimiter, splits the text at the first blank line and hands the head to deserializeHeader and,
 * when a body exists, the body to deserializeBody. Both parsers write straight into the instance
 * fields, and deserializeBody may change the shared lineDelimiter that deserialize chose. The
 * per-media ids stored in setupUrls are only joined into full URLs later, when getSetupUrls is
 * given the request URL.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.re.cm.DeviceManagerConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.Codec;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * deserialize writes fields in place and sets each one only when its pattern is found, so calling
 * it twice on one instance mixes both replies: fields the second reply lacks keep their earlier
 * values, while setupUrls entries are replaced per media type.
 */
public final class RTSPResponse implements SSLConstantsIntf, RTSPConstantsIntf, DeviceManagerConstantsIntf
{
    private Logger logger = null;

    /**
     * deserialize chooses this per response and deserializeBody may switch it, so getLineDelimiter
     * reports the value in force after parsing, not necessarily this default.
     */
    private String lineDelimiter = "\r\n";

    /**
     * Holds the whole response text as decoded by deserialize, header and body included.
     */
    private String data = null;

    /**
     * Integer.MIN_VALUE means no status code was parsed; deserializeHeader replaces it only when
     * the status line has at least three space-separated tokens and the second is an integer.
     */
    private int errorCode = Integer.MIN_VALUE;
    private String sessionID = null;
    private String contentBase = null;
    /**
     * Stays Integer.MIN_VALUE unless a header line holds a parsable number after "timeout=".
     */
    private int timeout = Integer.MIN_VALUE;
    private String ssrc = null;
    private String destination = null;
    private String realm = null;
    private String nonce = null;
    /**
     * Unlike secondServerPort, this field has no sentinel and reads 0 when no server_port pair was
     * parsed.
     */
    private int secondServerPort = Integer.MIN_VALUE;
    private int firstServerPort;
    /**
     * Stays 0 until parseAuthenticationData sees a challenge. It becomes 100 after a Basic scheme
     * and 101 after a Digest scheme, and 102 once the other scheme follows, whether on the same
     * header line or a later one.
     */
    private int authenticationMethod;

    /**
     * These parameter sets are decoded from the SDP body and stay null until found; the getters
     * hand out copies, or an empty array.
     */
    private  byte[] videoParameterSet = null;
    private byte[] sequenceParameterSet = null;
    private byte[] pictureParameterSet = null;

    /**
     * Filled from a "port=" pair in the header as [first, second].
     */
    private  int[] multicastPorts = null;
    /**
     * Maps a media type to the control ids from the SDP body; deserializeBody writes an entry,
     * possibly an empty list, for each of its six media types.
     */
    private final HashMap<String, List<String>> setupUrls = new HashMap<>();
    /**
     * Stays -1 until an "interleaved=" pair is read, then holds the first number of that pair.
     */
    private int channelIdentifier = -1;

    /**
     * Set by deserializeBody; once a body has been parsed it is not null, because it falls back to
     * the settings codec or to MJPEG.
     */
    private Codec codec = null;

    /**
     * True only when the double-delimiter split in deserialize yielded exactly two parts.
     */
    private boolean hasBody;
    /**
     * Holds one code per method name in the Public header, in header order; deserializeHeader
     * gives the mapping.
     */
    private int[] options;

    /**
     * Holds the port from an "m=video " line of the body, or 0 when none was parsed.
     */
    private int multicastClientPort = 0;

    /**
     * Stays 0.0 unless a "Scale: " header line is read.
     */
    private double scale;

    /**
     * Holds the trimmed text after "a=key-mgmt:mikey" in the body, or null otherwise.
     */
    private String key;

    /**
     * Every field keeps its default; nothing is parsed until deserialize is called.
     */
    public RTSPResponse()
    {
        logger = LogManager.getLogger(this.getClass().getName());
    }


    /**
     * Carries only a status code; no header or body field is set.
     */
    public RTSPResponse(int code)
    {
        logger = LogManager.getLogger(this.getClass().getName());
        errorCode = code;
    }


    /**
     * Parsing happens inside the constructor. Only a null response makes deserialize return
     * non-zero, and errorCode then gets that same value. A malformed but non-null response returns
     * 0 and leaves errorCode at whatever deserializeHeader could set.
     */
    public RTSPResponse(byte[] response, RTSPStreamSettings rtspSettings)
    {
        logger = LogManager.getLogger(this.getClass().getName());

        if (deserialize(response, rtspSettings) != 0)
        {
            errorCode = -21659;
        }
    }

    public String getKey()
    {
        return key;
    }

    public int getErrorCode()
    {
        return errorCode;
    }


    public String getData()
    {
        return data;
    }


    public double getScale()
    {
        return scale;
    }


    public String getSessionID()
    {
        return sessionID;
    }


    public String getContentBase()
    {
        return contentBase;
    }


    /**
     * Returns Integer.MIN_VALUE when no timeout was parsed, so callers can tell a missing value
     * from a real one.
     */
    public int getResponseTimeout()
    {
        return timeout;
    }


    public String getRealm()
    {
        return realm;
    }


    public String getNonce()
    {
        return nonce;
    }


    /**
     * Returns 0 for no challenge, otherwise 100, 101 or 102 as set by parseAuthenticationData.
     */
    public int getAuthenticationMethod()
    {
        return authenticationMethod;
    }


    /**
     * Returns a fresh copy, so callers cannot alter the stored set; returns an empty array, not
     * null, when no sprop-vps value was read.
     */
    public byte[] getVideoParameterSet()
    {
        if (videoParameterSet  == null)
        {
            return new byte[0];
        }

        byte[] response = new byte[videoParameterSet.length];
        System.arraycopy((videoParameterSet), 0, response, 0, (videoParameterSet.length));

        return response;
    }


    /**
     * Follows the same copy rule; the value may come from sprop-parameter-sets, from sprop-sps or,
     * for a config= line, from Basic.hexStringToByteArray.
     */
    public byte[] getSequenceParameterSet()
    {
        if (sequenceParameterSet  == null)
        {
            return new byte[0];
        }

        byte[] response = new byte[sequenceParameterSet.length];
        System.arraycopy((sequenceParameterSet), 0, response, 0, (sequenceParameterSet.length));

        return response;
    }


    /**
     * Follows the same copy rule; the value is set from the second entry of sprop-parameter-sets
     * or from sprop-pps.
     */
    public byte[] getPictureParameterSet()
    {
        if (pictureParameterSet  == null)
        {
            return new byte[0];
        }

        byte[] response = new byte[pictureParameterSet.length];
        System.arraycopy((pictureParameterSet), 0, response, 0, (pictureParameterSet.length));

        return response;
    }


    /**
     * Returns Integer.MIN_VALUE when no server_port pair was parsed.
     */
    public int getSecondServerPort()
    {
        return secondServerPort;

    }


    public int getFirstServerPort()
    {
        return firstServerPort;
    }


    public String getLineDelimiter()
    {
        return lineDelimiter;
    }


    /**
     * Returns the text of the "destination=" transport parameter up to the next ';'.
     */
    public String getMulticastAddress()
    {
        return destination;
    }


    /**
     * Returns a copy of the port pair read from "port=" in the header.
     */
    public int[] getMulticastPort()
    {
        int[] response = new int[multicastPorts.length];
        System.arraycopy((multicastPorts), 0, response, 0, (multicastPorts.length));

        return response;
    }

    public int getMulticastClientPort() {
        return multicastClientPort;
    }


    /**
     * Treats a missing, empty or "0" ssrc as absent and returns null in all three cases.
     */
    public String getSSRC()
    {
        if (  ssrc == null || ssrc.equals("0") || ssrc.isEmpty() )
        {
            return null;
        }

        return ssrc;
    }


    public List<String> getSetupUrls(String mediaType, String rtspUrl, String host)
    {
        if ( setupUrls.get(mediaType) == null)
        {
            return null;
        }

        String url = rtspUrl;

        List<String> setupUrlList = new ArrayList<>();

        for ( String setupUrl : setupUrls.get(mediaType) )
        {
            String currentSetupUrl = setupUrl;

            if ( currentSetupUrl != null )
            {
                // If the url contains rtsp:// or http:// ignore the set up and content base urls
                if ( currentSetupUrl.toLowerCase().contains("rtsp://") ||
                     currentSetupUrl.toLowerCase().contains("http://") )
                {
                    setupUrlList.add(currentSetupUrl);
                }
                else
                {
                    // Because contentBase is fixed for the whole call, overwriting url here gives
                    // every relative id the same base.
                    if ( contentBase != null )
                    {
                        url = contentBase;
                    }

                    // The two slash checks make the join independent of which side carries the
                    // '/'; when neither does, one is inserted, and when both do, one is dropped.
                    if ( url.endsWith("/") && currentSetupUrl.startsWith("/") )
                    {
                        // Remove duplicate "/"
                        currentSetupUrl = currentSetupUrl.substring(1);
                    }

                    if ( !url.endsWith("/") && !currentSetupUrl.startsWith("/") )
                    {
                        // Add "/" between url and setup url if necessary
                        currentSetupUrl = "/" + currentSetupUrl;
                    }
                    setupUrlList.add(url + currentSetupUrl);
                }
            }
        }

        return setupUrlList;
    }


    /**
     * This older, line-based search runs when the settings do not ask for SDPContent. Index 0 is
     * skipped, so the first line is never read as an m= line. The returned ids are raw a=control
     * values in the order found.
     */
    protected List<String> readTrackIds(String[] body, String mediaType, Codec codec)
    {
        List<String> trackIds = new ArrayList<>();

        List<String> lineList = new ArrayList<>();

        // Each part is split again on both CR and LF, so either line ending works. This can add
        // empty strings, which match no pattern.
        for ( String bodyPart : body )
        {
            String[] linesSplittedByCR = bodyPart.split("\r");

            for ( String crPart : linesSplittedByCR )
            {
                String[] linesSplittedByLF = crPart.split("\n");

                lineList.addAll(Arrays.asList(linesSplittedByLF));
            }
        }

        String[] lines = new String[lineList.size()];

        for ( int i = 0; i < lines.length; i++ )
        {
            lines[i] = lineList.get(i);
        }

        int numberOfMediaSection = 0;
        int mediaSectionLine = 0;

        // With no codec, every m= line of the media type adds the first a=control: found after it.
        // That search runs past later m= lines, so a section without its own control line takes
        // the next one in the body. Example: "m=video 0 RTP/AVP 96", "a=rtpmap:96 H264/90000",
        // "a=control:trackID=1" yield ["trackID=1"].
        if ( codec == null )
        {
            for ( int i = 1; i < lines.length; i++ )
            {
                int index;
                if ( lines[i].contains("m=" + mediaType) )
                {
                    numberOfMediaSection++;
                    mediaSectionLine = i;

                    for ( int j = i + 1; j < lines.length; j++ )
                    {
                        if ( (index = lines[j].indexOf("a=control:")) != -1 )
                        {
                            // 10 is the length of "a=control:", so the substring is the value
                            // after the colon, e.g. "trackID=1".
                            trackIds.add(lines[j].substring(index + 10));

                            break;
                        }
                    }
                }
            }
        }
        else
        {
            // With a codec, only lines up to the next m= line are tested for the codec name. Each
            // matching line then adds the first a=control: after the m= line, so one section adds
            // its id once per line that names the codec.
            for ( int i = 1; i < lines.length; i++ )
            {
                int index;
                if ( lines[i].contains("m=" + mediaType) )
                {
                    numberOfMediaSection++;
                    mediaSectionLine = i;

                    for ( int j = i + 1; j < lines.length; j++ )
                    {
                        if ( lines[j].contains("m=") )
                        {
                            break;
                        }


                        // MJPEG also matches plain "jpeg", as in "JPEG/90000", and MPEG4 also
                        // matches "mp4v", as in "MP4V-ES/90000"; neither contains the enum name.
                        if ( ( codec == Codec.MJPEG && lines[j].toLowerCase().contains("jpeg")) || ( codec == Codec.MPEG4 && lines[j].toLowerCase().contains("mp4v")) || lines[j].toLowerCase().contains(codec.name().toLowerCase()) )
                        {
                            for ( int k = i + 1; k < lines.length; k++ )
                            {
                                if ( (index = lines[k].indexOf("a=control:")) != -1 )
                                {
                                    trackIds.add(lines[k].substring(index + 10));

                                    break;
                                }
                            }
                        }
                    }
                }
            }
        }

        // With a single media section and no match, every a=control of that section is taken, else
        // those of the session.
        if ( numberOfMediaSection == 1 && trackIds.isEmpty() )
        {
            // Scans only that single section, from its m= line to the next m= line or the end, and
            // takes every control line rather than the first.
            for ( int i = mediaSectionLine + 1; i < lines.length && !lines[i].contains("m="); i++ )
            {
                int index;
                if ( (index = lines[i].indexOf("a=control:")) != -1 )
                {
                    trackIds.add(lines[i].substring(index + 10));
                }
            }
            // The isEmpty condition runs this session-level pass only when the section gave
            // nothing; the m= stop keeps it to lines before the first media section.
            for ( int i = 0; trackIds.isEmpty() && i < lines.length && !lines[i].contains("m="); i++ )
            {
                int index;
                if ( (index = lines[i].indexOf("a=control:")) != -1 )
                {
                    trackIds.add(lines[i].substring(index + 10));
                }
            }
        }

        return trackIds;
    }


    public int getChannelIdentifier()
    {
        return channelIdentifier;
    }


    public Codec getCodec()
    {
        return codec ;
    }


    public boolean isHasBody()
    {
        return hasBody;
    }


    /**
     * Returns a copy of the method codes, or an empty array when no Public header was parsed.
     */
    public int[] getOptions()
    {
        int[] response;

        if (options  != null)
        {
            response = new int[options.length];
            System.arraycopy((options), 0, response, 0, (options.length));
        }
        else
        {
            response = new int[0];
        }

        return response;
    }



    /**
     * Decodes the bytes with the platform default charset; "\r\n\r\n" anywhere selects CRLF lines,
     * otherwise LF is assumed. The text is split on a doubled delimiter, with part 0 as the
     * header, and a body is parsed only when exactly two parts result, so a body that itself holds
     * a blank line is not parsed. Returns 0 for any non-null input. Example: "RTSP/1.0 200
     * OK\r\nCSeq: 2\r\n\r\nv=0\r\nm=video 0 RTP/AVP 96" splits into a header and a two-line body.
     */
    public int deserialize( byte[] data, RTSPStreamSettings rtspSettings )
    {
        if ( data != null )
        {
            this.data = new String(data);

            // If header and body is delimited with \r\n\r\n, set line delimiter to \r\n
            if ( new String(data).contains( "\r\n\r\n" ) )
            {
                lineDelimiter = "\r\n";
            }
            else
            {
                lineDelimiter = "\n";
            }


            // There is a header and a body separated by an empty line
            String[] headerAndBody = (new String(data)).split(lineDelimiter + lineDelimiter);

            deserializeHeader(headerAndBody[0]);

            if ( headerAndBody.length == 2 )
            {
                hasBody = true;
                deserializeBody(headerAndBody[1], rtspSettings);
            }

            return 0;
        }
        else
        {
            return -21659;
        }
    }


    /**
     * Walks the body from its second line to detect the codec, the multicast client port, the
     * MIKEY key and the parameter sets. It then resolves the codec and stores per-media control
     * ids in setupUrls. After the loop, rtspSettings supplies the fallback codec, the choice
     * between the two readTrackIds variants and the playback codec.
     */
    private void deserializeBody( String data, RTSPStreamSettings rtspSettings )
    {
        if (data != null)
        {
            // If line delimiter in header is not found in body, check that \r\n is present
            if (!data.contains(lineDelimiter))
            {
                // If header and body is delimited with \r\n\r\n, set line delimiter to \r\n
                if ( data.contains("\r\n\r\n") )
                {
                    lineDelimiter = "\r\n";
                }
                else
                {
                    lineDelimiter = "\n";
                }
            }

            // A body that lacks the header's delimiter cannot contain "\r\n\r\n" either, so the
            // branch above always leaves "\n" in that case. The change persists in the shared
            // field, which getLineDelimiter and parseSdpWithSeveralCodecs then use.
            String[] lines = data.split(lineDelimiter);

            for ( int i = 1; i < lines.length; i++ )
            {
                // MPEG4 should be recognized independently for the codec detection
                String[] parseLine = lines[i].split("rtpmap:");
                // In rtpmap lines, "mp4v" and "jpeg" overwrite any earlier codec, while an H264 or
                // H265 entry that follows a different codec turns the result into UNKNOWN.
                // Example: rtpmap lines for H264 then H265 give UNKNOWN; H264 then JPEG gives
                // MJPEG.
                if ( parseLine.length == 2 )
                {
                    if ( parseLine[1].toLowerCase().contains("mp4v") )
                    {
                        codec = Codec.MPEG4;
                    }
                    else if ( parseLine[1].toLowerCase().contains("h264") )
                    {
                        // If another codec was already found, mark the codec as unknown
                        if ( codec != null && codec != Codec.H264 )
                        {
                            codec = Codec.UNKNOWN;
                        }
                        else
                        {
                            codec = Codec.H264;
                        }
                    }
                    else if ( parseLine[1].toLowerCase().contains("h265") )
                    {
                        // If another codec was already found, mark the codec as unknown
                        if ( codec != null && codec != Codec.H265 )
                        {
                            codec = Codec.UNKNOWN;
                        }
                        else
                        {
                            codec = Codec.H265;
                        }
                    }
                    else if ( parseLine[1].toLowerCase().contains("jpeg") )
                    {
                        codec = Codec.MJPEG;
                    }
                }
                // The x-qt-text-inf attribute decides only while no rtpmap has set a codec. Within
                // one line the later checks win, so a line naming both H264 and JPEG gives MJPEG.
                if ( codec == null )
                {
                    parseLine = lines[i].split("a=x-qt-text-inf:");
                    if ( parseLine.length == 2 )
                    {
                        if ( parseLine[1].toLowerCase().contains("h264") )
                        {
                            codec = Codec.H264;
                        }
                        if ( parseLine[1].toLowerCase().contains("h265") )
                        {
                            codec = Codec.H265;
                        }

                        if ( parseLine[1].toLowerCase().contains("jpeg") )
                        {
                            codec = Codec.MJPEG;
                        }
                    }
                }

                if ( codec == null )
                {
                    parseLine = lines[i].split("a=x-qt-text-inf:");
                    if ( parseLine.length == 2 )
                    {
                        if ( parseLine[1].toLowerCase().contains("h264") )
                        {
                            codec = Codec.H264;
                        }
                        if ( parseLine[1].toLowerCase().contains("h265") )
                        {
                            codec = Codec.H265;
                        }

                        if ( parseLine[1].toLowerCase().contains("jpeg") )
                        {
                            codec = Codec.MJPEG;
                        }
                    }
                }

                // "m=video 5000 RTP/AVP 96" gives 5000; a non-numeric port is ignored and the
                // previous value is kept.
                parseLine = lines[i].split("m=video ");
                if (parseLine.length == 2) {
                    try {
                        String[] mVideo = parseLine[1].split(" ");
                        if (mVideo.length > 0) {
                            multicastClientPort = Integer.parseInt(mVideo[0]);
                        }
                    } catch (Exception e) {
                    }
                }

                // Only a line with exactly one occurrence of the marker yields two parts;
                // everything after it, trimmed, becomes the key.
                parseLine = lines[i].split("a=key-mgmt:mikey");
                if ( parseLine.length == 2 )
                {
                    key = parseLine[1].trim();
                }


                // The value runs to the first ';' and normally holds two Base64 sets separated by
                // ','; the '/' split is tried when the comma split does not give two parts. A
                // value "X,Y;..." decodes X into the sequence set and Y into the picture set. A
                // decode error is only logged, and a sequence set decoded before it stays in
                // place.
                parseLine = lines[i].split("sprop-parameter-sets=");
                if ( parseLine.length == 2 )
                {
                    int indexOfSemicolon = parseLine[1].indexOf(";");

                    String spropParameterSetsOnly = parseLine[1];

                    if (indexOfSemicolon != -1)
                    {
                        spropParameterSetsOnly = parseLine[1].substring(0, indexOfSemicolon);
                    }

                    String[] spropParameterSetsCommaSeparated = spropParameterSetsOnly.split(",");

                    if (spropParameterSetsCommaSeparated.length != 2 && spropParameterSetsOnly.contains("/"))
                    {
                        // If comma was not used as separator, check for forward slash.
                        spropParameterSetsCommaSeparated = spropParameterSetsOnly.split("/");
                    }

                    try
                    {
                        if (spropParameterSetsCommaSeparated[0] != null)
                        {
                            sequenceParameterSet = Base64.getDecoder().decode(spropParameterSetsCommaSeparated[0]);
                        }

                        if (spropParameterSetsCommaSeparated.length >= 2)
                        {
                            if (spropParameterSetsCommaSeparated[1] != null)
                            {
                                pictureParameterSet = Base64.getDecoder().decode(spropParameterSetsCommaSeparated[1].replace(";", ""));
                            }
                        }
                    }
                    catch (Exception ex)
                    {
                        logger.warn("Exception while trying to parse Sequence Parameter Set or Picture Parameter Set. Will continue anyway for " + this);
                    }
                }
                else
                {
                    // The H.265-style attributes are read only on lines without
                    // sprop-parameter-sets, and each value ends at the next ';' or at the end of
                    // the line. No catch surrounds these decodes, so invalid Base64 makes the
                    // decoder throw IllegalArgumentException out of deserialize.
                    if(lines[i].contains("sprop-vps="))
                    {
                        int startPos = lines[i].indexOf("sprop-vps=") + "sprop-vps=".length();
                        int endPos = lines[i].indexOf(";", startPos);
                        String vpsData = lines[i].substring(startPos, endPos<0 ? lines[i].length():endPos);
                        videoParameterSet = Base64.getDecoder().decode(vpsData);
                    }

                    if(lines[i].contains("sprop-sps="))
                    {
                        int startPos = lines[i].indexOf("sprop-sps=") + "sprop-sps=".length();
                        int endPos = lines[i].indexOf(";", startPos);
                        String spsData = lines[i].substring(startPos, endPos<0 ? lines[i].length():endPos);
                        sequenceParameterSet = Base64.getDecoder().decode(spsData);
                    }

                    if(lines[i].contains("sprop-pps="))
                    {
                        int startPos = lines[i].indexOf("sprop-pps=") + "sprop-pps=".length();
                        int endPos = lines[i].indexOf(";", startPos);
                        String ppsData = lines[i].substring(startPos, endPos<0 ? lines[i].length():endPos);
                        pictureParameterSet = Base64.getDecoder().decode(ppsData);
                    }

                    // A config= value takes the whole rest of the line and goes through
                    // Basic.hexStringToByteArray. It fills sequenceParameterSet only when no
                    // earlier line set it.
                    parseLine = lines[i].split("config=");
                    if ( parseLine.length == 2 )
                    {
                        if (sequenceParameterSet == null)
                            sequenceParameterSet = Basic.hexStringToByteArray(parseLine[1]);
                    }

                }
            }

            // UNKNOWN is resolved before the null fallback because parseSdpWithSeveralCodecs
            // returns null when the chosen payload's rtpmap names none of H264, H265 or JPEG, and
            // that null must still receive a default.
            if (codec == Codec.UNKNOWN )
            {
                codec = parseSdpWithSeveralCodecs(data, lineDelimiter);
            }

            if (codec == null)
            {
                if ( rtspSettings.getCodec() != null )
                {
                    codec = rtspSettings.getCodec();
                }
                else
                {
                    // Use MJPEG as default
                    codec = Codec.MJPEG;
                }
            }

            // Every listed type gets an entry, possibly an empty list, so once a body is parsed
            // getSetupUrls returns null only for other media type names.
            String[] mediaTypes = { "audio" , "video" , "text" , "application" , "message" , "metadata" };

            for ( String mediaType: mediaTypes )
            {
                List<String> trackIds;

                // The SDPContent path covers only video, audio and application, so text, message
                // and metadata get empty lists there. The line-based path receives lines split by
                // the current delimiter, together with the playback codec, which may be null.
                if ( rtspSettings.getUseSdpData() )
                {
                    // Read track ids via SDPContent method
                    trackIds = readTrackIds(data, mediaType, rtspSettings);
                }
                else
                {
                    // Read trackIds via old method
                    trackIds = readTrackIds(lines, mediaType, rtspSettings.getPlaybackCodec());
                }

                setupUrls.put(mediaType, trackIds);
            }

        }
    }


    /**
     * Parses the status line, then tests every later line against each header pattern
     * independently, so one line can set several fields. Example: "Session: 1234;timeout=60" sets
     * sessionID to "1234" and timeout to 60. Matches are case-sensitive substring splits, except
     * for WWW-Authenticate, Content-Base and Public.
     */
    private void deserializeHeader( String data )
    {
        if (data != null)
        {
            // Dropping a leading CRLF puts the status line at index 0.
            if (data.startsWith("\r\n"))
            {
                data = data.substring(2);
            }

            String[] lines = data.split(lineDelimiter);

            if ( lines.length >= 1 )
            {
                // "RTSP/1.0 401 Unauthorized" splits into three tokens and sets errorCode to 401.
                // Fewer than three tokens, or a non-numeric second token, leaves errorCode
                // unchanged and logs at most 50 characters of the header.
                String[] firstLineSplit = lines[0].split(" ");

                if (  firstLineSplit.length >= 3 )
                {
                    try
                    {
                        errorCode = Integer.parseInt(firstLineSplit[1]);
                    }
                    catch (NumberFormatException e)
                    {
                        if ( data.length() > 50 )
                        {
                            logger.error("Error when converting RTSP Statuscode to number. Statuscode = \"" +  firstLineSplit[1] +  "\". Header: " + data.substring( 0, 50 ));
                        }
                        else
                        {
                            logger.error("Error when converting RTSP Statuscode to number. Statuscode = \"" +  firstLineSplit[1] +  "\". Header: " + data);
                        }
                    }
                }
                else
                {
                    logger.warn("First line of RTSP-response not valid");
                    logger.warn("First line: " + lines[0]);

                    if ( data.length() > 50 )
                    {
                        logger.warn("Received data: " + data.substring( 0, 50 ));
                    }
                    else
                    {
                        logger.warn("Received data: " + data);
                    }
                }

                for ( int i = 1; i < lines.length; i++ ) //ignore 1st line
                {
                    // * HTTP Authentication subject *
                    if ( lines[i].toLowerCase().contains("www-authenticate:") )
                    {
                        // get data of "WWW-Authenticate"
                        parseAuthenticationData(lines[i]);
                    }

                    String[] parseLine;

                    parseLine = lines[i].split("Session: ");
                    if ( parseLine.length == 2 )
                    {
                        String[] session = parseLine[1].split(";");
                        sessionID = session[0];
                    }

                    parseLine = lines[i].split("Scale: ");
                    if ( parseLine.length == 2 )
                    {
                        // parseDouble is not caught here, so a non-numeric Scale value throws
                        // NumberFormatException out of deserialize.
                        scale = Double.parseDouble(parseLine[1].trim());
                    }

                    parseLine = lines[i].split("[cC]ontent-[bB]ase: ");
                    if ( parseLine.length == 2 )
                    {
                        // The value is kept untrimmed, including any trailing '/', which
                        // getSetupUrls allows for when joining.
                        contentBase = parseLine[1];
                    }

                    parseLine = lines[i].split("timeout=");
                    if ( parseLine.length == 2 )
                    {
                        try
                        {
                            // Only a bare number after "timeout=" parses; anything else is logged
                            // and timeout keeps its previous value.
                            timeout = Integer.parseInt(parseLine[1].trim());
                        }
                        catch (NumberFormatException nfe)
                        {
                            logger.warn("Error while converting '" + parseLine[1] + "' into a number while reading session timeout.Using default timeout.");
                        }
                    }


                    // "server_port=6000-6001;ssrc=..." cuts the second port at ';', giving 6001
                    // and 6000. The second port is parsed first, so a bad first port leaves
                    // secondServerPort set and firstServerPort untouched.
                    parseLine = lines[i].split("server_port=");
                    if ( parseLine.length == 2 && parseLine[1].split("-").length >= 2 )
                    {
                        String[] ports = parseLine[1].split("-");

                        int additionalInfoPos;
                        if ((additionalInfoPos = ports[1].indexOf(";")) != -1)
                        {
                            ports[1] = ports[1].substring(0, additionalInfoPos);
                        }


                        try
                        {
                            secondServerPort = Integer.parseInt(ports[1]);
                            firstServerPort = Integer.parseInt(ports[0]);
                        }
                        catch (NumberFormatException nfe)
                        {
                            logger.error("Error while converting '" + parseLine[1] + " into a number.");
                        }
                    }

                    parseLine = lines[i].split("destination=");
                    if ( parseLine.length == 2 )
                    {
                        String[] dest = parseLine[1].split(";");
                        destination = dest[0];

                        logger.info( "destination: " + destination );
                    }


                    // "port=" is a plain substring, so a line with exactly one server_port= or
                    // client_port= also fills multicastPorts, while a line with two such keys
                    // splits into three parts and is skipped. The array is allocated before
                    // parsing, so an entry that fails to parse stays 0.
                    parseLine = lines[i].split("port=");
                    if ( parseLine.length == 2 && parseLine[1].split("-").length >= 2 )
                    {
                        String[] ports = parseLine[1].split("-");

                        int additionalInfoPos;
                        if ((additionalInfoPos = ports[1].indexOf(";")) != -1)
                        {
                            ports[1] = ports[1].substring(0, additionalInfoPos);
                        }

                        try
                        {
                            multicastPorts = new int[2];
                            multicastPorts[0] = Integer.parseInt(ports[0]);
                            multicastPorts[1] = Integer.parseInt(ports[1]);
                            logger.info("Received multicast port pair: " + multicastPorts[0] + "-" + multicastPorts[1]);
                        }
                        catch (NumberFormatException nfe)
                        {
                            logger.error("Error while converting '" + ports[0] + "and " + ports[1] + " into a number.");
                        }
                    }

                    // Keeps the text up to the next ';'; getSSRC later filters out "0" and the
                    // empty string.
                    parseLine = lines[i].split("ssrc=");
                    if ( parseLine.length == 2 )
                    {
                        String[] ssrcParts = parseLine[1].split(";");
                        ssrc = ssrcParts[0];
                    }

                    // The last "interleaved=" on the line is used. Only a two-number pair such as
                    // "0-1" sets channelIdentifier, here to 0, and parseInt is not caught.
                    parseLine = lines[i].split("interleaved=");
                    if ( parseLine.length >= 2 )
                    {
                        String[] interleavedLines = parseLine[parseLine.length - 1].split(";");
                        if ( interleavedLines.length > 0 )
                        {
                            String[] interleavedLine = interleavedLines[0].split("-");
                            if ( interleavedLine.length == 2 )
                            {
                                channelIdentifier = Integer.parseInt(interleavedLine[0]);
                            }
                        }
                    }

                    // "Public: OPTIONS, DESCRIBE, SETUP" gives [4, 5, 11], and a name outside the
                    // list keeps 0 in its slot. The split on ':' must yield exactly two parts.
                    if( lines[i].toLowerCase().contains("public: "))
                    {
                        parseLine = lines[i].split(":");
                        if ( parseLine.length == 2 )
                        {

                            String[] optionsLines = parseLine[1].split(",");
                            if ( optionsLines.length > 0 )
                            {
                                options = new int[optionsLines.length];
                                for (int j = 0; j < optionsLines.length; j++)
                                {
                                    if (  optionsLines[j].trim().toLowerCase().equals("describe") )
                                    {
                                        options[j] = 5;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("announce") )
                                    {
                                        options[j] = 6;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("pause") )
                                    {
                                        options[j] = 7;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("get_parameter") )
                                    {
                                        options[j] = 2;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("options") )
                                    {
                                        options[j] = 4;
                                    }
                                    else if (  optionsLines[j].trim().toLowerCase().equals("play") )
                                    {
                                        options[j] = 8;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("record") )
                                    {
                                        options[j] = 9;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("redirect") )
                                    {
                                        options[j] = 10;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("setup") )
                                    {
                                        options[j] = 11;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("set_parameter") )
                                    {
                                        options[j] = 12;
                                    }
                                    else if ( optionsLines[j].trim().toLowerCase().equals("teardown") )
                                    {
                                        options[j] = 13;
                                    }
                                }
                            }
                        }
                    }

                }
            }
            else
            {
                logger.warn("The reponse header has 0 lines.");
            }
        }
    }



    /**
     * <h1>Parsing of SDP file with several codecs</h1>
     * <p>
     * if the sdp file includes several codecs, this method will determine the requested codec for
     * this stream according to the media format (<code>m=video 0 RTP/AVP 98 </code>) which reflects
     * the corresponding line for identifing the codec
     * (<code>a=rtpmap:98 MP4V-ES/90000</code>). This method receives a string text (SDP File),
     * splits it into lines by the given line delimiter and finds the requested codec.
     *
     * @param data
     *            String with the SDP file
     * @param lineDelimiter
     *            Delimiter to split different lines
     * @return The determined codec
     */
    private Codec parseSdpWithSeveralCodecs(String data, String lineDelimiter)
    {
        // The fourth token of an m=video line is its first payload type, so "m=video 0 RTP/AVP 98"
        // gives "98". A later m=video line replaces it, and only rtpmap lines after it can match.
        String[] lines = data.split(lineDelimiter);
        String mediaFormat = "";
        Codec codec = null;
        for ( String line : lines )
        {
            // media format line
            if ( line.contains("m=video ") )
            {
                String[] mediaDescription = line.split(" ");
                if ( mediaDescription.length > 3 )
                {
                    mediaFormat = mediaDescription[3];
                }
            }

            // codec line
            if ( line.contains("a=rtpmap:") )
            {
                String[] rtpMap = line.split(" ");
                // The payload match is a substring test on the first token, e.g. "a=rtpmap:98". A
                // matching rtpmap that names none of H264, H265 or JPEG leaves the earlier result,
                // which is null if none matched.
                if ( !mediaFormat.isEmpty() && rtpMap[0].contains(mediaFormat) )
                {
                    if ( line.toLowerCase().contains("h264") )
                    {
                        codec = Codec.H264;
                    }
                    else if ( line.toLowerCase().contains("h265") )
                    {
                        codec = Codec.H265;
                    }
                    else if ( line.toLowerCase().contains("jpeg"))
                    {
                        codec = Codec.MJPEG;
                    }
                }
            }
        }
        return codec;
    }



    /**
     * A TalraTorException is logged, and the ids collected before it are returned, possibly none.
     */
    private List<String> readTrackIds( String data, String mediaType, RTSPStreamSettings rtspSettings )
    {
        // SDPContent parses the whole body. Only video, audio and application are mapped,
        // application to the metadata entries, and any other type returns an empty list.
        List<String> trackIds = new ArrayList<>();

        try
        {

            SDPContent sdpContent = new SDPContent(data, true);


            switch ( mediaType )
            {
                case "video" :
                    List<SdpVideoData> sdpVideoDataList = sdpContent.getSdpVideoData();

                    for ( SdpVideoData sdpVideoData : sdpVideoDataList)
                    {
                        trackIds.add(sdpVideoData.getControl());
                    }
                    break;

                case "audio" :
                    List<SdpAudioData> sdpAudioDataList = sdpContent.getSdpAudioData();

                    for ( SdpAudioData sdpAudioData : sdpAudioDataList)
                    {
                        trackIds.add(sdpAudioData.getControl());
                    }
                    break;

                case "application" :
                    List<SdpMetaData> sdpMetaDataList = sdpContent.getSdpMetaData();

                    for ( SdpMetaData sdpMetaData : sdpMetaDataList)
                    {
                        trackIds.add(sdpMetaData.getControl());
                    }
                    break;
            }

        }
        catch ( TalraTorException ex )
        {
            logger.error("Exception while reading SDP Content for " + this);
        }

        return trackIds;
    }

    /**
     * Runs once per WWW-Authenticate line. It removes the header name, matched case-sensitively,
     * and splits the rest on commas, so the first part still carries the scheme, which is stripped
     * before the realm test. 'Digest realm="cam", nonce="abc"' sets method 101, or 102 after an
     * earlier Basic, realm "cam" and nonce "abc".
     */
    private void parseAuthenticationData( String line )
    {
        boolean isCurrentAuthenticationDigest;

        List<String> authenticationParts = new ArrayList<>();

        String[] partsCommaSeparated = line.replace("WWW-Authenticate:", "").trim().split(",");

        for ( String s : partsCommaSeparated )
        {
            authenticationParts.add(s.trim());
        }

        isCurrentAuthenticationDigest = false;

        for ( String s : authenticationParts )
        {
            if ( s.toLowerCase().startsWith("digest") )
            {
                isCurrentAuthenticationDigest = true;
                s = s.replace("Digest", "").trim();

                if ( authenticationMethod == 100 )
                {
                    authenticationMethod = 102;
                }
                else
                {
                    authenticationMethod = 101;
                }
            }
            else if ( s.toLowerCase().startsWith("basic") )
            {
                isCurrentAuthenticationDigest = false;
                s = s.replace("Basic", "").trim();

                if ( authenticationMethod == 101 )
                {
                    authenticationMethod = 102;
                }
                else
                {
                    authenticationMethod = 100;
                }
            }

            // Realm is taken only from Digest parts, but nonce from any part; the digest flag
            // holds for the rest of the line until a Basic part resets it.
            if ( s.contains("realm=\"") && isCurrentAuthenticationDigest )
            {
                realm = s.replace("realm=", "").replace("\"", "").trim();
            }

            if ( s.contains("nonce=\"") )
            {
                nonce = s.replace("nonce=", "").replace("\"", "").trim();
            }
        }

    }
}
