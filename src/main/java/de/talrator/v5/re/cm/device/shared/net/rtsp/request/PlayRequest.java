package de.talrator.v5.re.cm.device.shared.net.rtsp.request;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPRequest;
import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;

/**
 * Tells the server to actually start sending data.
 */
public class PlayRequest extends RTSPRequest {
	private String range;
	private Double scale = null;
	private String frames;
	private String requireField;

	/**
	 * Shorthand for a PLAY without a Range header.
	 */
	public int init(String url, RTSPStreamSettings rtspSettings) {
		return init(url, null, rtspSettings);
		
	}

	/**
	 * Init the RTSP Play request
	 * @param url		end point of the request
	 * @param range		optional timeline specifier
	 * @param rtspStreamSettings supplies require field, user agent, scale, backchannel flag and frames
	 */
	public int init(String url, String range, RTSPStreamSettings rtspStreamSettings) {
		
		// Every optional header is read from the settings here. toString reflects the settings as
		// they were at init, not later changes.
		this.url = url;
		command = 8;
		this.range = range;
		requireField = rtspStreamSettings.getRequireField();
		userAgent = rtspStreamSettings.getUserAgent();
		scale = rtspStreamSettings.getScale();
        isBackChannelEnabled = rtspStreamSettings.isIsBackChannelEnabled();
		frames = rtspStreamSettings.getFrames();
		return super.init();
	}
	
	@Override
	public String toString() {
		String ret;
		ret =  "PLAY " + url + " RTSP/1.0" + "\r\n" +
			"CSeq: " + sequenceNumber + "\r\n";
		if (sessionID != null) {
			ret += "Session: " + sessionID + "\r\n";
		}
		if (range != null) {
			ret += "Range: " + range + "\r\n";
		}
		if (requireField != null) {
			ret += "Require: " + requireField + "\r\n";
		}

		if (userAgent != null) {
			ret += "User-Agent: " + userAgent + "\r\n";

		}
		
		// A null Scale omits the header. A value of 2.0 is written as "Scale: 2.0".
		if (scale != null) {
			ret += "Scale: "+ scale + "\r\n";
		}
		
		// This adds its own Require line next to any requireField line, so both can appear as
		// separate headers.
		if (isBackChannelEnabled) {
			 ret += "Require: www.onvif.org/ver20/backchannel" + "\r\n";
		}

		if (frames != null) {
			ret += "Frames: "+ frames + "\r\n";
		}
		
		if (passPhrase != null) {
			ret += passPhrase;
		}
        return ret;
	}

}
