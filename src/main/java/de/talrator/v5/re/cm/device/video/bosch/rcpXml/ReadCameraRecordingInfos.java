/*
 * Builds a recording-information query over TCP for num 1, with a hex payload that packs a time
 * range, a result limit and search flags. The parameterised constructors store their arguments and
 * build the payload once, at construction. send is inherited unchanged, and callers read the raw
 * answer document through getResult.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.shared.Tools;

import org.jdom.Document;

public class ReadCameraRecordingInfos extends PacketXML
{

	/**
	 * The search range for records can be restricted by two date-time-values.
	 */
	private long searchFromTimestamp = 0;

	private long searchToTimestamp = 0;

	/**
	 * Count of entries requested
	 */
	private int maxResults = 0;

	/**
	 * Search mode flags
	 */
	private int flags = 0;


	public ReadCameraRecordingInfos()
	{
		command = Command.CMD_RECORDING_INFOS;

		type = Type.TYPE_P_OCTET;

		num = 1;

		protocol = Protocol.TCP;
	}

	public static final int MAXIMUM_RESULTS_PER_REQ = 256;


	public ReadCameraRecordingInfos( final long searchFromTimestamp, final long searchToTimestamp, final int flags, final String sessionId )
	{
		// Uses the default limit of 256 entries per request.
		this(searchFromTimestamp,searchToTimestamp,MAXIMUM_RESULTS_PER_REQ,flags,sessionId);
	}


	public ReadCameraRecordingInfos( final long searchFromTimestamp, final long searchToTimestamp, final int maxResults,
			final int flags, final String sessionId )
	{
		this();

		this.searchFromTimestamp = searchFromTimestamp;
		this.searchToTimestamp = searchToTimestamp;
		this.maxResults = maxResults;
		this.flags = flags;
		this.sessionId = sessionId;

		payload = createPayload();
	}


	private String createPayload()
	{
		// Four 8-digit hex fields give a 32-character payload in the order from, to, maxResults,
		// flags.
		StringBuilder hexPayload = new StringBuilder();

		hexPayload.append( convertTimeToBoschTimeHex( searchFromTimestamp ) );
		hexPayload.append( convertTimeToBoschTimeHex( searchToTimestamp ) );

		hexPayload.append( get8charHex( maxResults ) );
		hexPayload.append( get8charHex( flags ) );

		return hexPayload.toString();
	}


	protected String convertTimeToBoschTimeHex( final long timeMilis )
	{
		// The timestamps within the RCP commands of Bosch cameras count seconds since 1.1.2000

		long millisecondsTill2000 = Tools.getMilliSecondsSinceYear(2000);
		
		// For example, a time 90 000 ms after the value for 2000 gives 90 seconds, hex 0000005a;
		// earlier times give negative seconds.
		long boschSecondsFrom2000 = ((timeMilis - millisecondsTill2000) / 1000);

		return get8charHex( boschSecondsFrom2000 );
	}


	protected String get8charHex( final long value )
	{
		// Negative values format as 16 hex digits of two's complement, and the substring keeps the
		// last 8, so -1 gives ffffffff.
		final String hex = String.format( "%08x", value );

		return hex.substring( hex.length() - 8 );
	}


	public Document getResult()
	{
		return result;
	}

}
