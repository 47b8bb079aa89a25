/*
 * Builds an RTSP SETUP request whose Transport header follows the stream settings: multicast,
 * interleaved TCP (also chosen for HTTP unicast) or UDP unicast with a client port pair.
 * setIsAudioSetup and setIsMetadataSetup must run before init, because init reads them to decide
 * the stream kind and shift the channel numbers. The port setters only need to run before
 * toString.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.request;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.shared.TransmissionType;

/**
 * RTSP SETUP request for UDP unicast, UDP multicast or interleaved TCP transport.
 */
public class SetupRequest extends RTSPRequest {

	private int udpPort;
	private boolean useMulticast;
	private boolean useTCP;
	/**
	 * First interleaved channel for TCP transport; toString writes it as a pair with lowerStream +
	 * 1.
	 */
	private int lowerStream = 1;
	private int multicastClientPort = 0;
	private String requireField;
	public void setIsAudioSetup(boolean isAudioSetup) {
		this.isAudioSetup = isAudioSetup;
	}
	public void setIsMetadataSetup(boolean isMetadataSetup) {
		this.isMetadataSetup = isMetadataSetup;
	}
	public int init(String url, RTSPStreamSettings rtspSettings) {
		command = 11;
		this.url = url;
		useMulticast = rtspSettings.getTransmissionID() == TransmissionType.RTP_OVER_UDP_MULTICAST;
		useTCP = (rtspSettings.getTransmissionID() == TransmissionType.RTP_OVER_RTSP_OVER_TCP) ||
				 (rtspSettings.getTransmissionID() == TransmissionType.RTP_OVER_RTSP_OVER_HTTP_UNICAST);
		isVideoSetup = !isAudioSetup && !isMetadataSetup && rtspSettings.isVideoEnabled();
		userAgent	= rtspSettings.getUserAgent();
		// A TCP channel of -1 in the settings keeps the default start channel of 1.
		if (rtspSettings.getTCPChannel() != -1) {
			lowerStream = rtspSettings.getTCPChannel();
		}
		if (rtspSettings.getRequireField() != null) {
			requireField = rtspSettings.getRequireField();
		}
		// make sure to step up stream numbers for second subsession
		if (isAudioSetup) {
			// Example: the default channel 1 becomes 3 for audio, giving interleaved=3-4, and 5
			// for metadata, giving 5-6, so neither pair overlaps the video pair 1-2.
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
		if (sequenceNumber !=null) 	ret += "CSeq: " + sequenceNumber + "\r\n";
		if (userAgent!=null) 	ret += "User-Agent: " + userAgent + "\r\n";
		if (useMulticast)		{
			ret += "Transport: RTP/AVP;multicast;";
			// A client_port pair is written only when a nonzero multicast port was set, so port
			// 5000 gives client_port=5000-5001.
			if (multicastClientPort !=0) 
				ret += "client_port=" +
						multicastClientPort + "-" + (multicastClientPort +1);
			ret += "\r\n";		}
		else if (useTCP) {
			if (lowerStream != -1) {
				ret += "Transport: RTP/AVP/TCP;unicast;interleaved=" + lowerStream + "-"
						+ (lowerStream + 1) + "\r\n";
			} else {
				ret += "Transport: RTP/AVP/TCP;unicast" + "\r\n";
			}
		}
		else
			ret += "Transport: RTP/AVP;unicast;" +
				"client_port=" + udpPort + "-" + (udpPort +1) + "\r\n";
		if (sessionID!=null) 	ret += "Session: " + sessionID + "\r\n";
		// Both Require headers can appear, the backchannel one first and then the one from the
		// settings.
		if (isBackChannelEnabled) {
			 ret += "Require: www.onvif.org/ver20/backchannel" + "\r\n";
		}
		if (requireField != null) {
			ret += "Require: "+ requireField + "\r\n";
		}
		if (passPhrase != null) {
			ret += passPhrase;
		}

		return ret;

	}

	public void setUdpPort(int udpPort) {
		this.udpPort = udpPort;
	}
	public void setMulticastClientPort(int multicastClientPort) {
		this.multicastClientPort = multicastClientPort;
	}
	
	/**
	 * Sets whether this setup is for the backchannel
	 * @param enabled
	 */
	public void setIsBackChannelSetup(boolean enabled)
	{
		// This flag only affects toString; init in this class neither reads nor sets it.
		isBackChannelEnabled = enabled;
	}
}
