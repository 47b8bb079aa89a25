package de.talrator.v5.re.cm.device.shared.net.udp;

import java.net.DatagramSocket;
import java.net.SocketException;

/**
 * Sends the RTP packets of an audio back channel to the device. Either it shares a given socket,
 * or it opens its own one on the given local port, which is then announced in the RTSP SETUP.
 */
public class UdpWriterUnicastBackChannel extends UdpWriterUnicast
{
    /**
     * @param socket
     *            : socket to send from, null opens an own socket on localPort
     * @param localPort
     *            : local port of the own socket, used when socket is null
     * @throws SocketException
     *             if the own socket could not be opened
     */
    public UdpWriterUnicastBackChannel(DatagramSocket socket, int localPort) throws SocketException
    {
        super(null, socket, -1, localPort);
    }
}
