package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

public class KeepAliveReq extends Packet{

	/*
	 GET /cgi-bin/keep_alive?mode=mpeg&protocol=rtp&UID=<UID>&ch=1  HTTP/1.1<CR><LF>
	 Authorization: Basic <base64(user:password)>
	 Accept-Language: ja<CR><LF>
	 Connection: Keep-Alive<CR><LF>
	 */
	public int init(String mode ,long uid, String passw, int ch)
	{
		// Every argument is concatenated into the query as given. The auth header follows the
		// request line.
		data = "GET /cgi-bin/keep_alive?mode="+mode+"&protocol=rtp&UID="+uid+"&ch="+ch+" HTTP/1.1" + "\r\n";//starttag
		data += addBasicAuthentication(passw);
		return 0;
	}

}
