package de.talrator.v5.shared.networking.srpc;

/**
 * SRPCType holds a list of valid SRPC sub header types.
 */
public final class SRPCType
{
	private SRPCType()
	{
		// no construction
	}

	/**
	 * SRPC request marker.
	 */
	public static final int REQUEST = 0x00;

	/**
	 * SRPC response marker.
	 */
	public static final int RESPONSE = 0x01;

	public static String toString(int type)
	{
		String result = null;

		switch (type)
		{
			case REQUEST:
			{
				result = "req";
				break;
			}
			case RESPONSE:
			{
				result = "rsp";
				break;
			}
			default:
				result = "UNKNOWN";
		}

		return result;
	}
}
