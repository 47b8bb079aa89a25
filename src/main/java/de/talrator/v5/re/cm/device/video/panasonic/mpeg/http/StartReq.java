package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

public class StartReq extends Packet
{
	/*
	 minimal :  GET /cgi-bin/mpeg?connect=start&protocol=rtp&vmdinfo=none&UID=<UID>&my_port=<PORT>+addPar(<cmd>)  HTTP/1.1<CR><LF>
	 *   GET /cgi-bin/mjpeg?connect=start&protocol=rtp&vmdinfo=none&UID=<UID>&my_port=<PORT>&ch=1
	 * 
	 GET /cgi-bin/mpeg?connect=start&protocol=rtp&vmdinfo=none&UID=<UID>&my_port=<PORT>&ch=1 HTTP/1.1<CR><LF>
	 
	{addPar}
	<cmd>=<param> =one of the requests available in the device
	<cmdN>=<valueN>
	&<cmdN>=<valueN> 
	My Packet Structure Version ( seems to work, can be shortened??)
	 GET /cgi-bin/mpeg?connect=start&protocol=rtp&vmdinfo=none&UID=<UID>&my_port=<PORT>[<additional_stuff?>]&ch=1 HTTP/1.1
	 Authorization: Basic <base64(user:password)>
	 Accept-Language: ja<CR><LF> (optional?)
	 
	 #Exemplary Values: 
				mode=<mpeg>
				UID=2673 
				mode=
				my_port=49258 
				ch=1 
	 */
	public int init(String mode ,int port, long uid, String passw, int ch, String additionalStuff)
	{
		// mode names the CGI path, e.g. mpeg gives /cgi-bin/mpeg. additionalStuff is appended
		// right after the channel, so it must start with '&': ch=1 plus "x=2" would give ch=1x=2.
		data = "GET /cgi-bin/"+mode+"?connect=start&protocol=rtp&vmdinfo=none"
						+"&UID="+uid+"&my_port="+port+"&ch="+ch;
		if(additionalStuff != null) data +=  additionalStuff;
		data +=" HTTP/1.1" + "\r\n";//starttag
		data += addBasicAuthentication(passw);
		return 0;
	}
	 
	/**
	 * Same request with no extra parameters.
	 */
	public int init(String mode ,int port, long uid, String passw, int ch)
	{
		return init ( mode, port,uid, passw,ch, null);
	}
	
}
