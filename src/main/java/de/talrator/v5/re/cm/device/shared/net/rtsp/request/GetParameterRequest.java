/*
 * Builds an RTSP GET_PARAMETER request with no body. init records the URL and user agent from the
 * settings and returns the parent's init result. toString emits the request line and then the
 * CSeq, Session and User-Agent headers, each only when it is non-null.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp.request;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;

/**
 * RTSP GET_PARAMETER request.
 */
public class GetParameterRequest extends RTSPRequest {



	public int init(String url, RTSPStreamSettings rtspSettings) {
		command = 2;
		this.url = url;
		userAgent	= rtspSettings.getUserAgent();
		return super.init();
	}

	public GetParameterRequest() {
	}

	public String toString() {
		String ret;
		ret = "GET_PARAMETER " + url + " RTSP/1.0" + "\r\n";
		if (sequenceNumber !=null)	ret += "CSeq: " + sequenceNumber + "\r\n";
		if (sessionID!=null) 	ret += "Session: " + sessionID + "\r\n";
		if (userAgent!=null) 	ret += "User-Agent: " + userAgent + "\r\n";
		if (passPhrase != null) {
			ret += passPhrase;
		}
		return ret;
	}
}
