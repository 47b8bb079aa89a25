/*
 * Builds an RTSP OPTIONS request. init takes the URL and user agent from the stream settings, and
 * toString writes the request line, then the CSeq, Session and User-Agent headers, skipping any
 * that are null, then any passPhrase text.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.request;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;

/**
 * RTSP OPTIONS request.
 */
public class OptionsRequest extends RTSPRequest {

	public OptionsRequest() {
	}
	/**
	 * Sets the inherited isWaitForResponse flag; the no-argument constructor leaves that flag at
	 * its inherited default.
	 */
	public OptionsRequest(boolean isWaitForResponse) {
		this.isWaitForResponse = isWaitForResponse;
	}

	public int init(String url, RTSPStreamSettings rtspSettings) {
		command = 4;
		this.url = url;
		userAgent	= rtspSettings.getUserAgent();

		return super.init() ;
	}
    @Override
	public String toString() {
		String ret;
		ret = "OPTIONS " + url + " RTSP/1.0" + "\r\n";
		if (sequenceNumber !=null)	ret += "CSeq: " + sequenceNumber + "\r\n";
		if (sessionID!=null) 	ret += "Session: " + sessionID + "\r\n";
		if (userAgent!=null) 	ret += "User-Agent: " + userAgent + "\r\n";
		if (passPhrase != null) {
			ret += passPhrase;
		}
		return ret;

	}
}
