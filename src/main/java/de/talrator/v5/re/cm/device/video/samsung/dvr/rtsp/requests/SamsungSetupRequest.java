/*
 * Builds the text of an RTSP SETUP request for a Samsung DVR stream. init fills the command code,
 * URL, user agent and transport choice from the stream settings, then hands off to the base init.
 * toString renders the request line, CSeq, User-Agent, one Transport header picked from those
 * choices, Session and pass phrase. For plain UDP unicast, setUdpPort should be called before
 * toString, or client_port is written as 0.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.requests;

import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPRequest;
import de.talrator.v5.re.cm.device.video.samsung.dvr.rtsp.SamsungRTSPStreamSettings;
import de.talrator.v5.re.shared.TransmissionType;

/**
 * Incorporates all relevant stream settings to setup the stream.
 *
 *
 */
public class SamsungSetupRequest extends SamsungRTSPRequest
{
    private boolean useMulticast;
    private boolean useTCP;
    /**
     * First interleaved channel for TCP transport: 1 for video, 3 for audio (1+2), 5 for metadata
     * (1+4), 7 if both flags are set.
     */
    private int lowerStream = 1;
    private int udpPort;

    public int init(String url, SamsungRTSPStreamSettings rtsp_Settings, boolean isAudioSetup)
    {
        return this.init(url, rtsp_Settings, isAudioSetup, false);
    }

    public int init(String url, SamsungRTSPStreamSettings rtsp_Settings, boolean isAudioSetup, boolean isMetadataSetup)
    {
        this.command = 11;

        this.url = url;
        // A null URL falls back to the settings' RTSP URL, so the request line never reads "SETUP
        // null".
        if(this.url == null)
        {
            this.url = rtsp_Settings.getRtspUrl();
            logger.error("RTSP Setup url was null, using default RTSP url instead: " + this.url);
        }

        this.useMulticast = (rtsp_Settings.getTransmissionID() == TransmissionType.RTP_OVER_UDP_MULTICAST);

        // RTSP over HTTP also uses the interleaved TCP Transport form.
        this.useTCP = (rtsp_Settings.getTransmissionID() == TransmissionType.RTP_OVER_RTSP_OVER_TCP || rtsp_Settings.getTransmissionID() == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST);

        userAgent = rtsp_Settings.getUserAgent();

        if(isAudioSetup)
            this.lowerStream+=2;

        if(isMetadataSetup)
            this.lowerStream+=4;

        return super.init();
    }

    public String toString()
    {
        String ret;

        ret = "SETUP " + this.url + " RTSP/1.0" + "\r\n";
        if (sequenceNumber != null)
            ret += "CSeq: " + sequenceNumber + "\r\n";

        if (userAgent != null)
            ret += "User-Agent: " + userAgent + "\r\n";;

        // Multicast is checked first, so it decides the Transport header even when a TCP type
        // would also match.
        if (useMulticast)
            ret += "Transport: RTP/AVP;multicast;\r\n";
        else if (useTCP)
        {
            if (lowerStream != -1)
                ret += "Transport: RTP/AVP/TCP;unicast;interleaved=" + lowerStream + "-" + (lowerStream + 1) + "\r\n";
            else
                ret += "Transport: RTP/AVP/TCP;unicast\r\n";
        }
        else
            ret += "Transport: RTP/AVP/UDP;unicast;client_port=" + this.udpPort + "\r\n";

        if (sessionID != null)
            ret += "Session: " + sessionID + "\r\n";

        if (passPhrase != null)
            ret += passPhrase;

        ret += "\r\n";

        return ret;
    }

    public void setUdpPort(int udpPort)
    {
        this.udpPort = udpPort;
    }
}
