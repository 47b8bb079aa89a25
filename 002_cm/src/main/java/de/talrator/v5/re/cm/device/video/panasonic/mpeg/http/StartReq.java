package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

/**
 * Encapsulate a start request for Panasonic camera using HTTP-GET
 *
 */
public class StartReq extends Packet 
{
	/**
	 * Initialize the start request
	 * 
	 * @param mode
	 *            the CGI to call
	 * @param port
	 *          local port to which the host sends data via UDP
	 * @param uid
	 *            the UID of the stream
	 * @param passphrase
	 *            the credentials used for basic authentication
	 * @param channel
	 *             the channel
	 * @param additionalFunnyStuff
	 *             extra query parameters appended to the request, may be null
	 * @return 0 on success, an error code otherwise              
	 */
	public int init(String mode, int port, long uid, String passphrase, int channel, String additionalFunnyStuff)
	{
		// Values go in unencoded. additionalFunnyStuff is appended directly after the channel with
		// no separator, so it must begin with '&'.
		data = "GET /cgi-bin/"+mode+"?connect=start&protocol=rtp&vmdinfo=none&UID="+uid+"&my_port="+port+"&ch="+channel;
		if(additionalFunnyStuff!=null)
		{
			data+=additionalFunnyStuff;
		}
		data += " HTTP/1.1\r\n"+ addBasicAuthentication(passphrase);				
		return 0;
	}
	
	/**
	 * This sends the same request without extra parameters. The six-argument init always returns
	 * 0, so its result is not needed.
	 */
	public int init(String mode, int port, long uid, String passphrase, int channel)
	{
		init(mode,port,uid,passphrase,channel,null);
		return 0;
	}

}
