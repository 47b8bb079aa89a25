/*
 * Turns a received SRPC byte buffer into an InputStream, passing plain data through unchanged.
 * Compressed data is unzipped from its first ZIP entry, either into memory or, for huge data, into
 * a temporary file. The tmpFile field links decompress to close(): it holds only the file from the
 * latest call, and close() deletes that file.
 */
package de.talrator.v5.shared.networking.srpc;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.zip.ZipInputStream;

import org.apache.commons.compress.utils.IOUtils;
import org.apache.log4j.Logger;

public class SrpcDecompressor
{
	private static final Logger logger = Logger.getLogger(SrpcDecompressor.class);

	private File tmpFile;

	/**
	 * isHugeCompressedData matters only when isCompressed is true. Plain buffers are wrapped as
	 * they are.
	 */
	public InputStream getDecompressedStream(byte[] buffer, boolean isCompressed, boolean isHugeCompressedData) throws IOException
	{
		if (isCompressed)
		{
			return decompress(buffer, isHugeCompressedData);
		}
		else
		{
			return new ByteArrayInputStream(buffer);
		}
	}

	private InputStream decompress(byte[] compressed, boolean isHugeCompressedData) throws IOException
	{
		ZipInputStream zis = new ZipInputStream(new ByteArrayInputStream(compressed));
		// Positions the stream at the first entry only. If the archive has no entry, the copy
		// reads nothing and the result is empty.
		zis.getNextEntry();

		InputStream inputStream;

		if (isHugeCompressedData)
		{
			tmpFile = File.createTempFile("cayugaSRPC_", ".bin");
			OutputStream outputStream = new FileOutputStream(tmpFile);
			decompress(zis, outputStream);
			logger.info("Wrote uncompressed SRPC message to " + tmpFile.getAbsolutePath());
			inputStream = new FileInputStream(tmpFile);
		}
		else
		{
			// Cleared so that close() finds nothing to delete after an in-memory result.
			tmpFile = null;
			OutputStream outputStream = new ByteArrayOutputStream();
			decompress(zis, outputStream);
			inputStream = new ByteArrayInputStream(((ByteArrayOutputStream)outputStream).toByteArray());
		}

		return inputStream;
	}

	private void decompress(InputStream inputStream, OutputStream outputStream) throws IOException
	{
		try
		{
			IOUtils.copy(inputStream, outputStream);
			outputStream.flush();
		}
		finally
		{
			// Closing here, in finally, finishes writing the temporary file before it is reopened
			// for reading. A failure to close is only logged.
			try
			{
				outputStream.close();
			}
			catch (IOException ex)
			{
				logger.warn("Can't close outputStream for decompressing SRPC message: " + ex.getMessage());
			}
		}
	}

	public void close()
	{
		if (tmpFile != null && tmpFile.exists())
		{
			if (!tmpFile.delete())
			{
				logger.warn("Can't delete temporary file for uncompressed SRPC message: " + tmpFile.getAbsolutePath());
			}
			else
			{
				logger.info("Temporary file for uncompressed SRPC message deleted: " + tmpFile.getAbsolutePath());
			}
		}
	}
}
