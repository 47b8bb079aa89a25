/*
 * Parses one application media section for its control and rtpmap values, keeping the raw text for
 * toString.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

public class SdpMetaData
{
	private String control;
	private String rtpmap;
	private final String data;

	SdpMetaData( String data )
	{
		if( data == null )throw new IllegalArgumentException();

		this.data = data;

		String lines[] = data.split( "\r\n" );

		for( String line : lines )
		{
			if( line.startsWith( "a=control:" ) )
			{
				// Also strips any CR or LF left after splitting on CRLF, such as a lone LF inside
				// the line.
				this.control = line.replace( "a=control:", "" ).replace( "\r", "" ).replace( "\n", "" );

			}
			else if( line.startsWith( "a=rtpmap:" ) )
			{
				this.rtpmap = line.replace( "a=rtpmap:", "" );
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

	@Override
	public String toString()
	{
		return data;
	}
}
