package de.talrator.v5.shared.networking.srpc;

/**
 * SRPCCompression holds a list of the valid SRPC sub header compression types.
 */
public final class SRPCCompression
{
	private SRPCCompression()
	{
		// no construction
	}

	/**
	 * No compression
	 */
	public static final byte NONE = 0x00;

	/**
	 * Zip
	 */
	public static final byte ZIP = 0x01;

	/**
	 * Default used compression.
	 */
	public static final byte DEFAULT = ZIP;
}
