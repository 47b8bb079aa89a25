package de.talrator.v5.shared.networking.srpc;

/**
 * SRPCEncryption holds a list of the valid SRPC sub header encryption types.
 */
public final class SRPCEncryption
{
	private SRPCEncryption()
	{
		// no construction
	}

	/**
	 * No encryption
	 */
	public static final byte NONE = 0x00;

	/**
	 * AES encryption.
	 */
	public static final byte AES = 0x01;

	/**
	 * Default used encryption.
	 */
	public static final byte DEFAULT = AES;

	/**
	 * Algorithm used for AES encryption.
	 */
	static final String ALGO_AES_CBC_PKCS5 = "AES/CBC/PKCS5Padding";
}
