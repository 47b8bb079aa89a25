/*
 * Byte codes for SRPC encryption, with AES as default, plus a package-private cipher
 * transformation string.
 */
package de.talrator.v5.shared.networking.srpc;

public final class SrpcEncryption
{
	public static final byte NONE = 0;
	public static final byte AES = 1;
	public static final byte DEFAULT = AES;

	final static String ALGO_AES_CBC_PKCS5 = "AES/CBC/PKCS5Padding";

	private SrpcEncryption()
	{

	}
}
