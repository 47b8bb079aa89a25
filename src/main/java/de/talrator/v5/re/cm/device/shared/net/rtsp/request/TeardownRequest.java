/*
 * Builds an RTSP TEARDOWN request. init copies the URL, user agent and backchannel flag from the
 * stream settings. toString writes the request line, then the CSeq, Session and User-Agent headers
 * when they are non-null, and the ONVIF backchannel Require header when the flag is set.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.request;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;

/**
 * RTSP TEARDOWN request.
 */
public class TeardownRequest extends RTSPRequest {

	public int init(String url, RTSPStreamSettings rtspSettings) {
		command = 13;
		this.url = url;
		userAgent = rtspSettings.getUserAgent();
		isBackChannelEnabled = rtspSettings.isIsBackChannelEnabled();

		return super.init();
	}

    @Override
	public String toString() {
		String ret = "TEARDOWN" + " " +  url + " " + "RTSP/1.0" + "\r\n";
		if (sequenceNumber !=null)	ret += "CSeq: " + sequenceNumber + "\r\n";
		if (sessionID!=null) 	ret += "Session: " + sessionID + "\r\n";
		if (userAgent!=null) 	ret += "User-Agent: " + userAgent + "\r\n";
		if (isBackChannelEnabled) {
			ret += "Require: www.onvif.org/ver20/backchannel" + "\r\n";
		}
		if (passPhrase != null) {
			ret += passPhrase;
		}

        return ret;
	}


}
