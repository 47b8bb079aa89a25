/*
 * Parses one audio media section. It splits the section on CRLF, keeps the values of its control,
 * rtpmap and fmtp attributes, and records whether a line starting with a=recvonly appears. The raw
 * section text is kept for toString.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

public class SdpAudioData
{
	private String control;
	private String rtpmap;
	private String fmtp;
	private boolean recvonly;
	private final String data;

	SdpAudioData( String data )
	{
		if( data == null )throw new IllegalArgumentException();

		this.data = data;

		String lines[] = data.split( "\r\n" );

		for( String line : lines )
		{
			if( line.startsWith( "a=control:" ) )
			{
				// replace removes every occurrence of the prefix in the line. A repeated attribute
				// overwrites the earlier one, so the last line wins.
				this.control = line.replace( "a=control:", "" );
			}
			else if( line.startsWith( "a=rtpmap:" ) )
			{
				this.rtpmap = line.replace( "a=rtpmap:", "" );
			}
			else if( line.startsWith( "a=recvonly" ) )
			{
				this.recvonly = true;
			}
			else if( line.startsWith( "a=fmtp:" ) )
			{
				this.fmtp = line.replace( "a=fmtp:", "" );
			}
		}
	}

	public String getControl()
	{
		return control;
	}

	public String getRtpmap()
	{
		return rtpmap;
	}

	public boolean isRecvonly()
	{
		return recvonly;
	}

	public String getFmtp()
	{
		return fmtp;
	}

	@Override
	public String toString()
	{
		return data;
	}
}
