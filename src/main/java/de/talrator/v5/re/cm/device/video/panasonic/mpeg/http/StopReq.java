package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

public class StopReq extends Packet
{
	/*
	 GET /cgi-bin/mpeg?connect=stop&protocol=rtp&UID=<UID> HTTP/1.1<CR><LF>
	 My Packet Structure Version (COPY START FOR EXEMPLARY VALUES)
	 GET /cgi-bin/mpeg?connect=stop&protocol=rtp&UID=2671&my_port=54117&ch=1 HTTP/1.1
	 Authorization: Basic <base64(user:password)>
	 Accept-Language: ja<CR><LF> (optional?)
	 */
	public int init(String mode, int port, long uid, String passw, int ch)
	{
		// Same request line as StartReq but with connect=stop, without vmdinfo and without extra
		// parameters.
		data = "GET /cgi-bin/"+mode+"?connect=stop&protocol=rtp&UID="+uid+"&my_port="+port+"&ch="+ch+" HTTP/1.1" + "\r\n";//starttag
		data += addBasicAuthentication(passw);
		return 0;
	}
	 
	
}
