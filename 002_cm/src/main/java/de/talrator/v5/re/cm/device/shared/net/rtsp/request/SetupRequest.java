package de.talrator.v5.re.cm.device.shared.net.rtsp.request;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.net.rtsp.mikey.Mikey;
import de.talrator.v5.re.shared.TransmissionType;

/**
 * Builds an RTSP SETUP request. The Transport header is chosen from the transmission type in the
 * stream settings given to init.
 */
public class SetupRequest extends RTSPRequest {
    private int lowerStream = 1;        // only for TCP, tells the remote end what the interleaved channel is; 1 is for the video, incremented by 2 for an audio stream and by 4 for a metadata stream
    private int udpPort;
    private int multicastClientPort = 0;
    private boolean useMulticast;
    private boolean useTCP;
    private String requireField;
    private Mikey mikey;
    private boolean isSrtp;
    private RTSPStreamSettings rtspSettings;

    public void setIsAudioSetup(boolean isAudioSetup) {
        this.isAudioSetup = isAudioSetup;
    }

    public void setIsMetadataSetup(boolean isMetadataSetup) {
        this.isMetadataSetup = isMetadataSetup;
    }

    public int init(String url, RTSPStreamSettings rtspSettings) {
        this.rtspSettings = rtspSettings;
        command = 11;
        this.url = url;
        useMulticast = rtspSettings.getTransmissionID() == TransmissionType.RTP_OVER_UDP_MULTICAST || rtspSettings.getTransmissionID() == TransmissionType.SRTP_OVER_UDP_MULTICAST;
        useTCP = rtspSettings.getTransmissionID() == TransmissionType.RTP_OVER_RTSP_OVER_TCP || rtspSettings.getTransmissionID() == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST;
        // Video is only set up when neither the audio nor the metadata flag is set, so
        // setIsAudioSetup and setIsMetadataSetup must be called before init.
        isVideoSetup = !(isAudioSetup || isMetadataSetup) && rtspSettings.isVideoEnabled();
        userAgent = rtspSettings.getUserAgent();
        isSrtp = rtspSettings.getTransmissionID() == TransmissionType.SRTP_OVER_UDP_MULTICAST || rtspSettings.getTransmissionID() == TransmissionType.SRTP_OVER_UDP_UNICAST;
        mikey = rtspSettings.getMikey();
        // A channel of -1 from the settings means none is configured, and the default of 1 stays.
        if (rtspSettings.getTCPChannel() != -1) {
            lowerStream = rtspSettings.getTCPChannel();
        }
        if (rtspSettings.getRequireField() != null) {
            requireField = rtspSettings.getRequireField();
        }
        // The offsets are added on top of the configured channel. With the default 1, audio gives
        // interleaved=3-4 and metadata gives 5-6. Each call to init adds them again.
        if (isAudioSetup) {
            lowerStream += 2;
        }
        if (isMetadataSetup) {
            lowerStream += 4;
        }
        return super.init();
    }

    @Override
    public String toString() {
        String ret;

        ret = "SETUP " + url + " RTSP/1.0" + "\r\n";
        if (sequenceNumber != null) {
            ret += "CSeq: " + sequenceNumber + "\r\n";
        }
        if (userAgent != null) {
            ret += "User-Agent: " + userAgent + "\r\n";
        }
        if (useMulticast) {
            if (isSrtp) {
                ret += "Transport: RTP/SAVP;multicast;";
            } else {
                ret += "Transport: RTP/AVP;multicast;";
            }
            // A port of 0 means not set, and the header then carries no client_port. For example,
            // 5000 gives client_port=5000-5001.
            if (multicastClientPort != 0) {
                ret += "client_port=" + multicastClientPort + "-" + (multicastClientPort + 1);
            }
            ret += "\r\n";
        } else if (useTCP) {
            // -1 leaves out the interleaved parameter altogether.
            if (lowerStream != -1) {
                ret += "Transport: RTP/AVP/TCP;unicast;interleaved=" + lowerStream + "-" + (lowerStream + 1) + "\r\n";
            } else {
                ret += "Transport: RTP/AVP/TCP;unicast" + "\r\n";
            }
        } else { // UDP
            if (isSrtp) {
                ret += "Transport: RTP/SAVP/UDP;unicast;client_port=" + udpPort + "-" + (udpPort + 1) + "\r\n";
            } else {
                ret += "Transport: RTP/AVP;unicast;client_port=" + udpPort + "-" + (udpPort + 1) + "\r\n";
            }
        }
        if (sessionID != null) {
            ret += "Session: " + sessionID + "\r\n";
        }
        if (isBackChannelEnabled) {
            ret += "Require: " + "www.onvif.org/ver20/backchannel" + "\r\n";
        }
        // This may add a second Require line after the backchannel one.
        if (requireField != null) {
            ret += "Require: " + requireField + "\r\n";
        }
        // This is appended as is, so it must already hold its own header name and CRLF.
        if (passPhrase != null) {
            ret += passPhrase;
        }
        // The key is only sent when the settings say the client provides the SRTP master key.
        if (mikey != null && rtspSettings.isIsClientProvidingSrtpMasterKey()) {
            ret += "KeyMgmt: prot=mikey;uri=\"" + url + "\";data=\"" + mikey.toBase64String() + "\"" + "\r\n";
        }
        return ret;
    }

    /**
     * Sets the UDP port for a unicast session to be used in the client_port="" part of the request.
     *
     * @param udpPort the first port to use (a second one is needed for rtcp) - not validated.
     */
    public void setUdpPort(int udpPort) {
        this.udpPort = udpPort;
    }

    /**
     * Sets the port (rtp) to be used for multicast. The port it is used in the client_port="" part. There will be 2
     * ports used (for rtcp).
     *
     * @param multicastClientPort the first port to use (a second one is needed for rtcp) - not validated.
     */
    public void setMulticastClientPort(int multicastClientPort) {
        this.multicastClientPort = multicastClientPort;
    }

    public void setIsBackChannelSetup(boolean enabled) {
        this.isBackChannelEnabled = enabled;
    }

}
