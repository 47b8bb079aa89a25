/*
 * Reads the handler's socket on its own thread and cuts the byte stream into frames using the
 * length field at bytes 4 to 7 of each header, passing every complete frame to the handler as a
 * DCPPacket. Bytes of an unfinished frame stay buffered until more data arrives. Any error,
 * including end of stream or a read timeout, is logged and reported to the handler, whose shutdown
 * calls this class's shutdown and ends the loop.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.dcp;

import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.EOFException;
import java.io.IOException;
import java.io.InputStream;
import java.net.Socket;
import java.util.Arrays;

import org.apache.commons.lang3.ArrayUtils;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class DCPReader extends Basic implements Runnable
{

  private final DCPHandler dcpHandler;
  private InputStream inputStream;
  private Socket socket;
  private final Logger logger;
  private Thread thread = null;
  /**
   * Volatile because it is set from the thread that calls shutdown and read by the reading thread.
   */
  private volatile boolean shutdown = false;

  public DCPReader(DCPHandler dcpHandler)
  {
    this.dcpHandler = dcpHandler;
    this.logger = LogManager.getLogger(getClass().getName());
  }

  public int startReader()
  {
    thread = new Thread(this, this.toString());
    thread.start();
    return 0;
  }

  @Override
  public void run()
  {

    // The socket is fetched when the thread starts, so the handler must have opened it before
    // startReader is called.
    socket = dcpHandler.getSocket();

    try
    {
      inputStream = socket.getInputStream();
    }
    catch (IOException ex)
    {
      logger.warn("Exception while reading DCP Packets " + ex.getMessage());
    }

    byte[] buffer = new byte[4096];

    ByteArrayOutputStream baos = new ByteArrayOutputStream(buffer.length);

    int packetSize = -1;
    int len;

    while (!shutdown)
    {
      try
      {
        // A zero-length read is retried after 10 ms; only end of stream (-1) is treated as the
        // connection closing.
        if ((len = inputStream.read(buffer, 0, buffer.length)) <= 0)
        {
          if (len < 0)
          {
            throw new EOFException("Connection closed by peer");
          }
          Thread.sleep(10);
          continue;
        }
        else
        {
          baos.write(buffer, 0, len);
        }

        // Extracts as many complete frames as the buffer holds. For example, with 100 bytes
        // buffered and a first frame of 57, those 57 bytes go to the handler, 43 stay, and the
        // loop checks again. If fewer than 8 bytes remain or the frame is incomplete, it breaks
        // out to read more.
        while (baos.toByteArray().length >= 8)
        {
          byte[] lengthInformation = Arrays.copyOfRange(baos.toByteArray(), 4, 8);

          ArrayUtils.reverse(lengthInformation);
          packetSize = Basic.byteArrayToInt4(lengthInformation);

          if (packetSize > -1 && baos.size() >= packetSize)
          {

            byte[] packets = baos.toByteArray();
            byte[] ret = Arrays.copyOf(packets, packetSize);

            // The buffer is emptied and then refilled with only the bytes after the extracted
            // frame, so the next frame starts at offset 0.
            baos.reset();

            if (packets.length >= packetSize)
            {
              baos.write(packets, packetSize, packets.length - packetSize);
              dcpHandler.handleDcpPacket(new DCPPacket(ret));
            }

          }
          else
          {
            break;
          }
        }
      }
      catch (Throwable ex) //catch Throwable to prevent leaving while loop
      {
        if (socket != null)
        {
          logger.error("Error while reading from Connection " + socket.getInetAddress() + ":" + socket.getLocalPort() + " --- " + socket.getInetAddress() + ":" + socket.getPort() + " : " + ex, ex);
        }
        else
        {
          logger.error("Error while reading from Connection. Socket ist null");
        }

        // The handler's reaction ends in this reader's shutdown, which sets the flag so the loop
        // stops after this iteration.
        dcpHandler.notifyForNetworkProblems();
      }
    }
    logger.warn("DCP Reader run finished");
  }

  /**
   * Closing the socket makes a read that is blocked in run fail at once, instead of waiting for
   * data or the read timeout before the loop sees the flag.
   */
  @Override
  public int shutdown()
  {
    shutdown = true;

    if (socket != null)
    {
      try
      {
        socket.close();
      }
      catch (IOException ex)
      {
      }
      socket = null;
    }

    return 0;
  }


  public final boolean isShutdown()
  {
    return shutdown;
  }
}
