package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.device.shared.videosource.RTPHeader;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrConnection;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungRTPHeaderExtension;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Java implementation of a Samsung Tcp reader. <br>
 * Connects to the given host and port, reads RTP packets with Samsung header extensions from the TCP stream
 * and passes every complete packet to processData of the given SamsungDvrConnection.
 *
 */
public class SamsungTCPReader implements Runnable, SSLConstantsIntf
{

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungTCPReader";
    private static final String CLASS_DEBUG_NAME = "SamsungTCPReader";

    protected Logger logger = null;
    protected SamsungDvrConnection callback;
    protected volatile boolean shutdown;
    protected Socket socket;
    protected boolean abortOnTimeout = false;
    protected int buffersize = 2048;

    private int port = -1;
    private String host;
    private int payloadLength;
    private ByteArrayOutputStream baos;

    /**
     * Create the listener thread but do NOT start it yet.
     * 
     * @param callback
     *            callback function for received data.
     */
    public SamsungTCPReader(SamsungDvrConnection callback)
    {
        logger = LogManager.getLogger(CLASS_NAME);
        shutdown = false;
        this.callback = callback;
    }

    /**
     * Create the listener thread but do NOT start it yet. The socket will be connected to the given host and port.
     * 
     * @param callback
     *            callback function for received data.
     * @param host
     *            to connect the socket to.
     * @param port
     *            to connect the socket to.
     */
    public SamsungTCPReader(SamsungDvrConnection callback, String host, int port)
    {
        this(callback);
        this.host = host;
        this.port = port;
    }

    public void init(int bufferSize, int soTimeout, boolean abortOnTimeout)
    {
        // SETTING A TIMEOUT TELLS US THAT WE WANT TO ACTUALLY DO SOMETHING WITH THIS SOCKET
        // -> CREATE SOCKET AND THEN THREAD
        // OTHERWISE JUST RETURN
        if (soTimeout < 0)
        {
            return;
        }

        this.abortOnTimeout = abortOnTimeout;
        logger = LogManager.getLogger(CLASS_NAME);
        openSocket(bufferSize, soTimeout);
        if (socket != null)
        {
            // create and start reader thread
            new Thread(this, toString()).start();
        }
        else
        {
            logger.error("No socket, shutting down");
            callback.onError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
        }
    }

    /**
     * @return the socket
     */
    public Socket getSocket()
    {
        return socket;
    }

    /**
     * 
     * @return the port we are listen to
     */
    public int getPort()
    {
        return socket == null ? -1 : socket.getLocalPort();
    }

    /**
     * Stops this runnable.
     */
    public void shutdown()
    {
        if (!this.shutdown)
        {
            this.shutdown = true;
            try
            {
                if (socket != null)
                {
                    socket.close();
                    socket = null;
                }
                callback.shutdown();
            }
            catch (Exception e)
            {
                logger.error("Exception closing stream", e);
            }
        }// end if
    }

    /**
     * Open a new Socket to host and port and store it internally, retrying up to ten times while no socket is available.
     */
    protected void openSocket(int bufferSize, int soTimeout)
    {
        int numberOfTries = 10;
        int i = 0; // just to be sure we do not end in an endless loop
        while (i < numberOfTries && socket == null)
        {
            i++;
            try
            {
                socket = new Socket(host, port);
                socket.setSoTimeout(soTimeout);
                socket.setReceiveBufferSize(bufferSize);
            }
            catch (Exception e)
            {
                socket = null;
            }
        }

        if (socket == null)
        {
            logger.warn("No socket available");
        }
    }

    /**
     * Wait for new TCP data. For every complete RTP packet processData will be invoked.
     * Do not wait synchronized!
     */
    @Override
    public void run()
    {
        byte[] buffer = new byte[buffersize];
        InputStream inputStream;
        try
        {
            inputStream = socket.getInputStream();
        }
        catch (IOException ex)
        {
            logger.error(ex, ex);
            return;
        }
        catch (Throwable t)
        {
            logger.error(t, t);
            return;
        }
        while (!shutdown)
        {
            int length;
            try
            {
                length = inputStream.read(buffer);

                if (length < 0)
                {
                    return;
                }
            }
            catch (SocketTimeoutException ste)
            {
                if (abortOnTimeout)
                {
                    logger.warn(toString() + "SOTimeout reached. Aborting TCPReader.");
                    this.callback.onError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
                    return;
                }
                continue;
            }
            catch (SocketException ste)
            {
                if (shutdown)
                {
                    return;
                }
                this.callback.onError(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
                return;
            }
            catch (Exception e)
            {
                if (shutdown)
                {
                    return;
                }
                logger.error("Exception reading tcp data", e);
                this.shutdown();
                return;
            }
            
            if (baos == null)
            {
                baos = new ByteArrayOutputStream();
            }
            baos.write(buffer, 0, length);
            byte[] data;
            int payLoadStart;

            while (true)
            {
                data = baos.toByteArray();

                try
                {
                    payLoadStart = 12;
                    if (data.length <= 16)
                    {
                        break;
                    }

                    RTPHeader rtpHeader = new RTPHeader(data);

                    if (rtpHeader.isHasExtension())
                    {
                        try
                        {
                            SamsungRTPHeaderExtension samsungRTPHeaderExtension = new SamsungRTPHeaderExtension(rtpHeader.getExtension(), rtpHeader.getProfile());
                            payloadLength = samsungRTPHeaderExtension.getPayloadLength();
                        }
                        catch (IOException ex)
                        {
                            logger.error("Exception while reading samsung RTP header ");
                            payloadLength = 0;
                            baos.reset();
                        }
                    }
                    payLoadStart += rtpHeader.isHasExtension() ? rtpHeader.getExtensionLength() + 4 : 0;
                    int pointer = payloadLength + payLoadStart;
                    if (payloadLength <= 0 || baos.size() < pointer)
                    {
                        break;
                    }
                    byte[] temp = baos.toByteArray();
                    if (pointer <= temp.length)
                    {
                        this.callback.processData(Arrays.copyOf(temp, pointer));
                        baos.reset();
                        baos.write(temp, pointer, temp.length - pointer);
                    }
                }
                catch (TalraTorException ex)
                {
                    logger.warn(ex, ex);
                    baos.reset();
                }
            }
        }
    }

    @Override
    public String toString()
    {
        return "SamsungTCPReader[port=" + this.getPort() + ", callback=" + this.callback.toString() + "]";
    }

    public int send(byte[] data)
    {
        if (shutdown)
        {
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }
        try
        {
            OutputStream outputStream = socket.getOutputStream();
            outputStream.write(data);
        }
        catch (Exception e)
        {
            if (shutdown)
            {
                return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
            }
            logger.warn(e);
            shutdown();
            return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
        }
        return 0;
    }

}
