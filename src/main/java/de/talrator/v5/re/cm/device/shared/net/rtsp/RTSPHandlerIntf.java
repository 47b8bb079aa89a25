package de.talrator.v5.re.cm.device.shared.net.rtsp;

/**
 * Callback of an RTSP handler: receives the RTP/RTCP payloads of one media stream and the events of
 * the RTSP session that carries it.
 */
public interface RTSPHandlerIntf {

	/**
	 * Delivers one RTP or RTCP packet received for this stream.
	 *
	 * @param data
	 *            packet data without any transport framing
	 */
	void processData(byte[] data);

	/**
	 * Reports an error of the network connection.
	 *
	 * @param errorCode
	 *            error code
	 */
	void onNetworkError(int errorCode);

	/**
	 * Reports a status code to the status service.
	 *
	 * @param errorCode
	 *            status code, 0 means ok
	 */
	void sendStatusService(int errorCode);

	/**
	 * Hands over the answer to the DESCRIBE request.
	 *
	 * @param response
	 *            DESCRIBE response
	 */
	void sendDescribeResponse(RTSPResponse response);

	/**
	 * Hands over the SSRC announced in the SETUP response.
	 *
	 * @param ssrc
	 *            SSRC as sent by the server
	 */
	void setSSRCfromRTSP(String ssrc);
}
