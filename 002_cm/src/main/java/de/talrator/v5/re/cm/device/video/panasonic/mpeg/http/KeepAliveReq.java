package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

/**
 * Encapsulate a keep alive request for Panasonic camera using HTTP-GET
 *
 */
public class KeepAliveReq extends Packet 
{
	/**
	 * Initialize the keep alive request
	 * 
	 * @param mode
	 *            the mode parameter of the request
	 * @param uid
	 *            the UID of the stream
	 * @param passphrase
	 *            the credentials used for basic authentication
	 * @param channel
	 *             the channel
	 * @return 0 on success, an error code otherwise              
	 */
	public int init(String mode, long uid, String passphrase, int channel)
	{
		// Values are concatenated without URL encoding. The request line is followed by the basic
		// authentication header.
		data =  "GET /cgi-bin/keep_alive?mode="+mode+"&protocol=rtp&UID="+uid+"&ch="+channel+" HTTP/1.1\r\n" + addBasicAuthentication(passphrase);
		return 0;
	}
}
