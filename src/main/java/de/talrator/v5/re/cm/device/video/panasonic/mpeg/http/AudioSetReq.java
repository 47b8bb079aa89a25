package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

public class AudioSetReq extends Packet{


	/*
	 My Packet Structure Version
	 GET /cgi-bin/set_audio?audio=on&audio_bitrate=16 HTTP/1.1
	 Authorization: Basic <base64(user:password)>
	*/

	public int init(String enabled ,int bit_rate,String passw)
	{
		// Ends the request line with CRLF; serialize adds the blank line that closes the header.
		data = "GET /cgi-bin/set_audio?audio="+enabled
					+"&audio_bitrate="+bit_rate+" HTTP/1.1" + "\r\n";//starttag
		data += addBasicAuthentication(passw);
		return 0;
	}

}
