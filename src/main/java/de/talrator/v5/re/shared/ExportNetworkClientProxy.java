/*
 * Streams exported files over one socket, through the output stream taken once in the constructor.
 * For each file, a caller writes a header with writeExportFrameHeader and then the file's bytes
 * with streamExportFrameDate, in as many chunks as needed. The writer adds nothing else, so only
 * the length in each header separates files. shutdown flushes and closes the socket.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.OutputStream;
import java.net.Socket;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The client connection of an export download: writes each file as a NativeExportFrameHeader
 * followed by its bytes.
 */
public class ExportNetworkClientProxy
{
	private static final String CLASS_NAME = "ExportNetworkClientProxy";
	private final Logger logger = LogManager.getLogger(CLASS_NAME);
	private final Socket socket;
	private final Long serviceID;
	private final OutputStream outputStream;
	private volatile boolean isShutdown = false;

	public ExportNetworkClientProxy(Socket socket, Long serviceID) throws TalraTorException
	{
		this.socket = socket;
		this.serviceID = serviceID;
		try
		{
			this.outputStream = socket.getOutputStream();
		}
		catch (IOException ex)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE, "Can't open stream to " + socket + ": " + ex.getMessage());
		}
	}

	public void writeExportFrameHeader(String fileHash, Long fileLength) throws TalraTorException, IOException
	{
		// toBytes throws before anything is written if the hash is not 32 ASCII bytes, so a bad
		// hash leaves no partial header on the socket.
		outputStream.write(new NativeExportFrameHeader(fileHash, fileLength).toBytes());
	}

	public void streamExportFrameDate(byte[] buffer, int offset, int length) throws IOException
	{
		outputStream.write(buffer, offset, length);
	}

	public boolean isShutdown()
	{
		// Also true when the socket was closed elsewhere, without a call to shutdown.
		return isShutdown || socket.isClosed();
	}

	public void shutdown()
	{
		// Set first, so the proxy reports shut down even if flushing or closing fails.
		isShutdown = true;
		try
		{
			outputStream.flush();
			socket.close();
		}
		catch (IOException ex)
		{
			logger.warn("Closing " + this + " failed: " + ex.getMessage());
		}
	}

	@Override
	public String toString()
	{
		return "[" + CLASS_NAME + "@" + Integer.toHexString(hashCode()) + ", ServiceID=[" + serviceID + "], Socket=[" + socket + "]]";
	}
}
