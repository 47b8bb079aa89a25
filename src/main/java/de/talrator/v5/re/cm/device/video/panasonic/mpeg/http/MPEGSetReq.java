package de.talrator.v5.re.cm.device.video.panasonic.mpeg.http;

public class MPEGSetReq extends Packet{

	/*
	 GET /cgi-bin/set_mpeg?mpeg_transmit=1&mpeg_bandwidth=0&mpeg_resolution=0&mpeg_quality=96&mpeg_Ivop=0&mpeg_unimulti=uni&ch_mpeg=1 HTTP/1.1
	* 
	* [GENERAL]
	/cgi-bin/set_mpeg?mpeg_transmit=<H264TRANS>
	&mpeg_resolution=<H264RESOLUTION>
	&mpeg_Ivop=<H264MAXFRAME>
	&mpeg_bandpulsmin=<H264BANDPLUSMIN>
	&mpeg_bandpulsmax=<H264BANDPLUSMAX>
	&mpeg_bandmingap=<H264BANDMINGAP>
	&mpeg_direction=<H264DIRECTION>
	&mpeg_unimulti=<H264UNIMULTI>
	&ch_mpeg=<CHANNEL>
	&mpeg_quality=<H264QUALITY>	[H264 or MJPEG]
	&mpeg_bandwidth=<H264BANDWIDTH>
	<URL>


		H264TRANS: BPS configuration
		    1 : fix 1k bit/s
		    5 : fix 4k bit/s
		    10 : fix 1M bit/s
		    -1 : auto

		H264RESOLUTION: resolution (picture size)
		    1 : QVGA (320x240)
		    0 : VGA (640x480)

		H264MAXFRAME: maximum FOR intra frame
		    1 : 1 frame (all intra)
		    60 : 60 frames (default)

		H264DIRECTION: FOR direction
		    probably 1 : forward
		    -1 : backward(default)

		H264UNIMULTI: transmitting method
		    uni : unicast
		    multi : multicast

		CHANNEL: channel
		    1 : camera1(default)
		    2 : camera2
		    3 : camera3
		    4 : camera4

		H264QUALITY: image (video) quality
		    0 : arbitrary
		    1 : best quality
		    2 : high quality
		    3 : standard
		    4 : good quality
		    5 : normal quality

		H264BANDWIDTH: BPS configuration
		    0 : fix 1k bit/s
		    1 : fix 4k bit/s
		    2 : fix 1M bit/s
				-1 : auto

	 
	 */
	public int init(int args ,int res, String qual, long max , String passw, int ch)
	{
		// mpeg_transmit is always 1. args is sent as mpeg_bandwidth, which the table above lists
		// as 0, 1, 2 or -1.
		data = "GET /cgi-bin/set_mpeg?mpeg_transmit=1"
				+"&mpeg_bandwidth="+args+"&mpeg_resolution="+res;
		// A null quality leaves mpeg_quality out entirely rather than sending an empty value.
		if(qual != null)
			data += "&mpeg_quality="+qual;
		// max goes out as mpeg_Ivop, e.g. 60 gives mpeg_Ivop=60. The transmitting method is always
		// unicast.
		data += "&mpeg_Ivop="+max+"&mpeg_unimulti=uni"
				+"&ch_mpeg="+ch;			
		data += " HTTP/1.1" + "\r\n";//starttag
		data += addBasicAuthentication(passw);
		return 0;
	}
		
}
