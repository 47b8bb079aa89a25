/*
 * Lists the stream transmission kinds, each paired with a fixed integer code that getType returns
 * and that the static lookups search for.
 */
package de.talrator.v5.re.shared;

public enum TransmissionType
{
	UNKNOWN(0), HTTP_SERVERPUSH(1), RTP_OVER_UDP_UNICAST(2), PROPRIETARY_UNICAST(3), HTTP(4), RTP_OVER_UDP_MULTICAST(5), RTP_OVER_RTSP_OVER_HTTP_UNICAST(6), PROPRIETARY_MULTICAST(7), RTP_OVER_RTSP_OVER_TCP(8), RTP_OVER_HTTP(9), TTS_OVER_HTTP(10);

	private int type;

	TransmissionType(int type)
	{
		this.type = type;
	}

	public int getType()
	{
		return type;
	}

	public static boolean isExisting(int givenType)
	{
		for (TransmissionType t : values())
		{
			if(givenType == t.type)
			{	
				return true;
			}
		}
		return false;
	}

	/**
	 * Linear search over values(); an unknown code returns null rather than throwing as
	 * Enum.valueOf(String) does.
	 */
	public static TransmissionType valueOf(int givenType)
	{
		TransmissionType type = null;
		for (TransmissionType t : values())
		{
			if(givenType == t.type)
			{	
				type = t;
				break;
			}
		}
		return type;
	}

	/**
	 * Because toString is overridden, name() is used to keep the constant's identifier in the
	 * output.
	 */
	public String toString()
	{
		return "TransmissionType: " + this.getType() + ", Name: " + name();
	}
}
