/*
 * Converts the frame header between its fields and its 64-byte wire form, using ByteBuffer's
 * default big-endian order. toBytes and parse use the same positions: the hash at bytes 0 to 31
 * and the length at bytes 32 to 39. Bytes 40 to 63 are written as zero and ignored when parsed.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.nio.ByteBuffer;
import java.nio.charset.StandardCharsets;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Header that precedes each file in an export stream: 64 bytes, the file hash as 32 ASCII
 * characters, then the file length as a big-endian long, the rest zero.
 */
public class NativeExportFrameHeader
{
	public static final int HEADER_LENGTH = 64;
	private static final int HASH_LENGTH = 32;

	private final String fileHash;
	private final long length;

	public NativeExportFrameHeader(String fileHash, long length)
	{
		this.fileHash = fileHash;
		this.length = length;
	}

	public static NativeExportFrameHeader parse(byte[] header) throws TalraTorException
	{
		// Checks only the size of the array; the hash bytes themselves are not checked here.
		if (header == null || header.length != HEADER_LENGTH)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Export frame header must have " + HEADER_LENGTH + " bytes");
		}
		ByteBuffer byteBuffer = ByteBuffer.wrap(header);
		byte[] hash = new byte[HASH_LENGTH];
		byteBuffer.get(hash);
		return new NativeExportFrameHeader(new String(hash, StandardCharsets.US_ASCII), byteBuffer.getLong());
	}

	public byte[] toBytes() throws TalraTorException
	{
		byte[] hash = fileHash.getBytes(StandardCharsets.US_ASCII);
		// Counted after encoding, and a non-ASCII character becomes a single '?' byte.
		if (hash.length != HASH_LENGTH)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "File hash must have " + HASH_LENGTH + " characters: " + fileHash);
		}
		// allocate zero-fills the buffer, so for example a length of 1024 gives bytes 32 to 39 as
		// 00 00 00 00 00 00 04 00.
		return ByteBuffer.allocate(HEADER_LENGTH).put(hash).putLong(length).array();
	}

	public String getFileHash()
	{
		return fileHash;
	}

	public long getLength()
	{
		return length;
	}

	@Override
	public String toString()
	{
		return "[NativeExportFrameHeader, FileHash=[" + fileHash + "], Length=[" + length + "]]";
	}
}
