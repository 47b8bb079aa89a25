/*
 * Holds the settings for one Samsung DVR RTSP stream. The main values come in through init, and
 * the rest are set later through setters. Some getters and setRTSPUrl are package-private, so only
 * classes in this package can read those values or change the URL.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPConstantsIntf;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrConnection;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.re.shared.TransmissionType;

import java.net.DatagramSocket;

public class SamsungRTSPStreamSettings implements RTSPConstantsIntf
{
    private int timeOut;
    private boolean printDebug;
    private DatagramSocket socket;
    private String rtspUrl;
    private TransmissionType transmissionID;
    /**
     * Datagram size defaults to 2048 until setUdpBuffer changes it.
     */
    private int udpBuffer = 2048;
    private boolean useRange;
    /**
     * Receiver reports are on by default until setReceiverReportsEnabled(false) is called.
     */
    private boolean receiverReportsEnabled = true;
    private boolean isFrameCropping;
    private int keepAliveInterval;
    private Codec codec;
    private String userAgent;
    /**
     * Stays -1 until init or setRTSPPort stores a port.
     */
    private int rtspPort = -1;

    /**
     * Copies the URL, timeout, debug flag, transmission type and port into the fields and always
     * returns 0. A later setRTSPPort or setRTSPUrl call overwrites the port or URL stored here.
     */
    public int init(int rtspPort, String rtspUrl, boolean printDebug, TransmissionType transmissionID, int timeOut, SamsungDvrConnection samsungDvrConnection)
    {
        this.rtspUrl = rtspUrl;
        this.timeOut = timeOut;
        this.printDebug = printDebug;
        this.transmissionID = transmissionID;
        this.rtspPort = rtspPort;
        return 0;
    }

    public String getRtspUrl()
    {
        return rtspUrl;
    }

    public int getTimeOut()
    {
        return timeOut;
    }

    public boolean isPrintDebug()
    {
        return printDebug;
    }
    
    /**
     * The RTCP socket is stored here and read back through getSocket.
     */
    public void setRTCPSocket(DatagramSocket socket)
    {
        this.socket = socket;
    }

    public DatagramSocket getSocket()
    {
        return socket;
    }

    public TransmissionType getTransmissionID()
    {
        return transmissionID;
    }

    public void setUdpBuffer(int bufferSize)
    {
        udpBuffer = bufferSize;
    }

    public int getUdpBuffer()
    {
        return udpBuffer;
    }

    boolean isUseRange()
    {
        return useRange;
    }

    public void setUseRange(boolean use)
    {
        useRange = use;
    }

    boolean receiverReportsEnabled()
    {
        return receiverReportsEnabled;
    }

    public void setReceiverReportsEnabled(boolean enabled)
    {
        receiverReportsEnabled = enabled;
    }

    public boolean isFrameCropping()
    {
        return isFrameCropping;
    }

    public void setIsFrameCropping(boolean cropping)
    {
        isFrameCropping = cropping;
    }

    /**
     * No unit or range is enforced here, and the value is 0 until set.
     */
    public void setKeepAliveInterval(int keepAliveInterval)
    {
        this.keepAliveInterval = keepAliveInterval;
    }

    int getKeepAliveInterval()
    {
        return keepAliveInterval;
    }

    public void setCodec(Codec codec)
    {
        this.codec = codec;
    }

    Codec getCodec()
    {
        return codec;
    }

    public String getUserAgent()
    {
        return userAgent;
    }

    public void setUserAgent(String userAgent)
    {
        this.userAgent = userAgent;
    }
    
    public void setRTSPPort(int rtspPort)
    {
        this.rtspPort = rtspPort;
    }
    
    public int getRTSPPort()
    {
        return rtspPort;
    }
    
    /**
     * Replaces the URL from init with the given content base, so any later getRtspUrl call returns
     * the content base.
     */
    void setRTSPUrl(String contentBase)
    {
        rtspUrl = contentBase;
    }

}
