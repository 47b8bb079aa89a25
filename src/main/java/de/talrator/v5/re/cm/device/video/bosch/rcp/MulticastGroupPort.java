/*
 * RCP packet for the multicast group port, numbered by CMD_MULTICAST_GROUP_PORT. An action request
 * sends the port set by setPort as a two-byte body, and any other packet sends an empty body.
 * deserializeBody reads the port back from a response.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

public class MulticastGroupPort extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP MulticastGroupPort";

	int value;

	public MulticastGroupPort()
	{
		setCommand(CMD_MULTICAST_GROUP_PORT);
		setDataType((byte) 2);
	}
	
	public void setPort(int port)
	{
		value = port;
	}
	
	public int getPort()
	{
		return value;
	}

	@Override
	protected void deserializeBody(byte[] data)
	{
		// A null or empty body keeps the port held before.
		if (data != null && data.length > 0) value = bytesToInt(data);
	}

	@Override
	public byte[] serializeBody()
	{
		if (isActionRequest())
		{
			return intTo2Bytes(value);
		} 
		else
		{
			return new byte[0];
		}
	}

	@Override
	protected String getClassDebugName()
	{
		return CLASS_DEBUG_NAME + (getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo()
	{
		// XOR is true only when exactly one of action request and write holds.
		if (isActionRequest() ^ getWrite())
		{
			// Read Request oder Write Response
			return "Encoder [ " + toStringNumdesc() + " ]";
		} else
		{
			// Read Response oder Write Request / Indication
			return "Encoder [ " + toStringNumdesc() + " ], " + "Value [ " + value + " ]";
		}
	}

}
