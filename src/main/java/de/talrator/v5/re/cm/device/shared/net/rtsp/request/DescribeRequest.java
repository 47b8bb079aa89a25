/*
 * Builds an RTSP DESCRIBE request that asks for an SDP description. init takes the URL, the user
 * agent and the backchannel flag from the stream settings, and toString writes the request line
 * and then each header that has a value.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.request;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;

/**
 * RTSP DESCRIBE request.
 */
public class DescribeRequest extends RTSPRequest {

    /**
     * Stays empty unless init saw backchannel enabled; then it holds the whole Require header
     * line, which toString appends with CRLF.
     */
    private String backChannel = "";


	public int init(String url, RTSPStreamSettings rtspSettings) {
		command = 5;
		this.url = url;
		userAgent	= rtspSettings.getUserAgent();

        // check for backchannel support
        if (rtspSettings.isIsBackChannelEnabled()) {
            //set Require header to backchannel
            backChannel = "Require: www.onvif.org/ver20/backchannel";
        }
		return super.init();
	}
    @Override
	public String toString() {
		String ret;
		ret =  "DESCRIBE " + url + " RTSP/1.0" + "\r\n";
		if (sequenceNumber !=null)	ret += "CSeq: " + sequenceNumber + "\r\n";
		ret += "Accept: application/sdp" + "\r\n";
		if (userAgent!=null)	ret += "User-Agent: " + userAgent + "\r\n";
        if (!backChannel.isEmpty()) {
            ret += backChannel + "\r\n";
        }
		if (passPhrase != null) {
			ret += passPhrase;
		}
		return ret;

	}
}
