package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.shared.Tools;

import org.jdom.Document;

/**
 * ReadCameraRecordingInfos Packet.
 *
 */

public final class ReadCameraRecordingInfos extends PacketXML
{
    /* Fields and constants. */

    /** The beginning time from where to search recording infos from. FIXED length 8 chars. */
    private long searchFromTimestamp = 0;

    /** The last second of records that should be looked for. FIXED length 8 chars. */
    private long searchToTimestamp = 0;

    /** The maximum number of records that should be returned. FIXED length 8 chars. */
    private int maxResults = 0;

    /** The flags for the request. FIXED length 8 chars. */
    private int flags = 0;

    /** The maximum number of results per request to get. */
    public static final int MAXIMUM_RESULTS_PER_REQ = 256;

    /* Constructors. */

    /**
     * Default constructor setting the command, type, num and protocol values that are used in all RCP Packets and
     * thus belong to the {@link PacketXML} class.
     */
    public ReadCameraRecordingInfos()
    {
        // These settings are shared by every constructor; the other two run this one first.
        super();

        this.command = Command.CMD_RECORDING_INFOS;
        this.type = Type.TYPE_P_OCTET;
        this.num = 1;
        // Adds "&protocol=" and "&num=1" to every recording-info request.
        this.protocol = Protocol.TCP;
    }

    /**
     * Constructor.
     *
     * @param searchFromTimestamp Beginning epoch time (ms) from which infos will be retrieved
     * @param searchToTimestamp Ending epoch time (ms) from which infos will be retrieved
     * @param flags Flags to get different outcome types
     * @param sessionId Current session id for request
     */
    public ReadCameraRecordingInfos(final long searchFromTimestamp, final long searchToTimestamp, final int flags,
            final String sessionId)
    {
        // Uses MAXIMUM_RESULTS_PER_REQ (256) as the record limit.
        this(searchFromTimestamp, searchToTimestamp, MAXIMUM_RESULTS_PER_REQ, flags, sessionId);
    }

    /**
     * Overloaded constructor to support dynamic max result count.
     *
     * @param searchFromTimestamp Beginning epoch time (ms) from which infos will be retrieved
     * @param searchToTimestamp Ending epoch time (ms) from which infos will be retrieved
     * @param maxResults Maximum number of results per request
     * @param flags Flags to get different outcome types
     * @param sessionId Current session id for request
     */
    public ReadCameraRecordingInfos(final long searchFromTimestamp, final long searchToTimestamp, final int maxResults,
            final int flags, final String sessionId)
    {
        // Must run first so command, type, num and protocol are set before the fields below.
        this();
        this.searchFromTimestamp = searchFromTimestamp;
        this.searchToTimestamp = searchToTimestamp;
        this.maxResults = maxResults;
        this.flags = flags;
        this.sessionId = sessionId;
        // Built last because createPayload reads the fields set above. The no-argument constructor
        // sets no payload, so its request carries none.
        this.payload = createPayload();
    }

    /**
     * We create the payload for the recording infos in this class as we need to create hex for the timestamps, max
     * results and flag.
     *
     * @return the created payload
     */
    private String createPayload()
    {
        // The payload is always 32 hex digits in this order: from time, to time, max results,
        // flags, 8 digits each. For example, maxResults 256 is written as "00000100".
        final StringBuilder hexPayload = new StringBuilder();

        hexPayload.append(convertTimeToBoschTimeHex(searchFromTimestamp));
        hexPayload.append(convertTimeToBoschTimeHex(searchToTimestamp));

        hexPayload.append(get8charHex(maxResults));
        hexPayload.append(get8charHex(flags));

        return hexPayload.toString();
    }

    /* Methods. */

    /**
     * Convert milliseconds to Bosch epoch time.
     *
     * @param timeMilis Time (ms) to convert
     * @return Formatted time in hex string
     */
    @SuppressWarnings("deprecation")
    protected String convertTimeToBoschTimeHex(final long timeMilis)
    {
        // Bosch camera time subtracts 2000-01-01 00:00:00 +0000 from the epoch time in seconds
        final long millisecondsTill2000 = Tools.getMilliSecondsSinceYear(2000);

        // Now convert the milliseconds to seconds
        final long boschSecondsFrom2000 = (timeMilis - millisecondsTill2000) / 1000;

        // And create an 8 char hex string from it.
        return get8charHex(boschSecondsFrom2000);
    }

    /**
     * Convert a number to an eight character hex value.
     *
     * @param value to be represented as a hex string
     * @return 8 char hex string of value
     */
    protected String get8charHex(final long value)
    {
        // %08x pads to at least 8 digits. Keeping the last 8 keeps only the low 32 bits, so -1
        // becomes "ffffffff" and larger values are cut.
        final String hex = String.format("%08x", value);
        return hex.substring(hex.length() - 8);
    }

    /**
     * Returning the result of this request.
     *
     * @return Result of the recording infos request
     */
    public Document getResult()
    {
        // Null if send was not called or the request failed.
        return this.result;
    }
}
