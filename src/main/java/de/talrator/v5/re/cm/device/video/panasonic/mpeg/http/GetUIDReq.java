package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

public class GetUIDReq extends Packet{

	/**
	 * Stays Long.MIN_VALUE until a body line containing UID with a value after '=' is parsed.
	 */
	private long UID = Long.MIN_VALUE;

	/**
	 * GET /cgi-bin/getuid?FILE=2&vcodec=mpeg-4&ch=1 HTTP/1.1
	 * Authorization: Basic <base64(user:password)>
	 * 
	 * FILE=2  2 = etherFLAG
	 * setsvr=www.panasonic.com:88 (opt) 
	 * par=<param> (opt)
	 * vcodec=mpeg-4|mpeg-2
	 * ch=1..N
	 * e.g.<param> = "/cmd_same?deviceId=<deviceId>"
	 * dev= <deviceID>
	 * usr= <Info>
	 */
	public int init(String passw, int ch)
	{
		data = "GET /cgi-bin/getuid?FILE=2&vcodec=mpeg-4&ch="+ch+" HTTP/1.1" + "\r\n";//starttag
		data += addBasicAuthentication(passw);
		return 0;
	}
	 
	public long getUID()
	{
		return UID;
	}
	/**
	 * response: header^^header^^(body)
	 * <UID>^^<FileNo>
	 * Tmaxcap=<tmax>[:<X><Y>]^^ (only for H.264)
	 * bdr=vbr^^HTTP/1.1 200 OK
	 * Content-Length: 0^^Connection: close^^UID=<UID>^^FileNo=<FNo>+1^^
	 * bdr=<br> (only F bit rate is fixed)
	 * Tmax=10000 (only for H.264)
	 * 
	 * 
	 */
	@Override
	public void deserializeBody(byte[] data)
	{
		// Any line containing UID qualifies. The first one with an '=' value wins and parsing
		// stops there. Lines without '=' are logged and skipped.
		String[] splittedLines = new String(data).split("\r\n");
		
		if(splittedLines.length >= 1)
		{
			for(String s : splittedLines)
			{
					if(s.contains("UID"))
					{
						String[] splittedUID = s.split("=");
						if(splittedUID.length > 1)
						{
							// Takes the text after the first '=', so "UID=2673" gives 2673. A
							// non-numeric value throws NumberFormatException to the caller.
							UID = Long.parseLong(splittedUID[1].trim());
							return;
						}
						else 
							logger.error("Unknown syntax.");
					}
			}
		}
		else
			logger.warn("Reponse body has 0 lines.");
	}
}
