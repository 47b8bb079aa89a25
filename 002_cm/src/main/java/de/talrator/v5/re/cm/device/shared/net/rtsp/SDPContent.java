/*
 * Splits RTSP response or SDP text at a blank line into header and body, then pulls pieces out of
 * the body. It can return attribute values by name, or the video, audio and application media
 * sections wrapped in SdpVideoData, SdpAudioData and SdpMetaData. Each section runs from its m=
 * line up to the CRLF before the next media line, or to the end of the body.
 */
package de.talrator.v5.re.cm.device.shared.net.rtsp;

import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

public class SDPContent
{
	/**
	 * The leading CRLF limits matches to an m= at the start of a line.
	 */
	final static String START_OF_MEDIA_SECTION = "\r\nm=";

	/** header stays null when the content holds only the body. */
	private String header;
	private String body;

	public SDPContent(String content, boolean bodyOnly) throws TalraTorException
	{
		if (content == null) 
		{
			throw new IllegalArgumentException();
		}
		// split drops trailing empty strings, so text ending in a blank line with nothing after it
		// gives one part, not two. A body that itself contains a blank line gives three or more
		// parts.
		String[] headerAndBodyPart = content.split("\r\n\r\n");

		if (bodyOnly) 
		{
			// Keeps only the text before the first blank line; anything after it is dropped.
			body = headerAndBodyPart[0];
		}
		else 
		{
			// Exactly one separating blank line is required. None, more than one, or a trailing
			// one with nothing after it fails with -20000.
			if (headerAndBodyPart.length != 2)
			{
				throw new TalraTorException(-20000, "Not possible to split SDP in header and body.");
			}
			header = headerAndBodyPart[0];
			body = headerAndBodyPart[1];
		}
	}

	/**
	 * Returns all SDP Attributes which have the given name (e.g. "control" for a=control:xy).
	 *  
	 */
	public List<String> getAttributes(String attributeNameToSearch)
	{
		List<String> attributeList = new ArrayList<>();
		// Splitting on any run of CR and LF characters treats CRLF, bare LF and empty lines alike.
		String[] attributes = body.split("[\r\n]+");
		String attributeToSearch = "a=" + attributeNameToSearch + ":";
		for (String value : attributes)
		{
			if (value.startsWith(attributeToSearch))
			{
				// Keeps the text after the colon: for the name control, the line
				// a=control:trackID=1 gives trackID=1. The list is empty when no line matches.
				attributeList.add(value.substring(attributeToSearch.length()));
			}
		}
		return attributeList;
	}

	public String getHeader()
	{
		return header;
	}

	public String getBody()
	{
		return body;
	}
	
	public List<SdpVideoData> getSdpVideoData()
	{
		List<SdpVideoData> list = new ArrayList<>();
		String content = getBody();
		int videoIndex = content.indexOf( "m=video" );

		while( videoIndex >= 0 )
		{
			// The search for the end starts one past the match. The CRLF before the next media
			// line is excluded from the section.
			int nextIndex = content.indexOf( START_OF_MEDIA_SECTION, videoIndex + 1 );

			if( nextIndex == -1 )
			{
				SdpVideoData videoData = new SdpVideoData( content.substring( videoIndex ) );
				list.add( videoData );
				break;
			}
			else
			{
				SdpVideoData videoData = new SdpVideoData( content.substring( videoIndex, nextIndex ) );
				list.add( videoData );
			}

			// Searching again from one past the current match yields one entry for each m=video
			// occurrence, in body order.
			videoIndex = content.indexOf( "m=video", videoIndex + 1);
		}

		return list;
	}

	public List<SdpAudioData> getSdpAudioData()
	{
		List<SdpAudioData> list = new ArrayList<>();
		String content = getBody();
		int audioIndex = content.indexOf( "m=audio" );

		while( audioIndex >= 0 )
		{
			// Same bounds as the video sections: the section ends at the CRLF before the next
			// media line, or at the end of the body.
			int nextIndex = content.indexOf( START_OF_MEDIA_SECTION, audioIndex + 1 );

			if( nextIndex == -1 )
			{
				SdpAudioData audioData = new SdpAudioData( content.substring( audioIndex ) );
				list.add( audioData );
				break;
			}
			else
			{
				SdpAudioData audioData = new SdpAudioData( content.substring( audioIndex, nextIndex ) );
				list.add( audioData );
			}

			audioIndex = content.indexOf( "m=audio", audioIndex + 1);
		}

		return list;
	}

	List<SdpMetaData> getSdpMetaData()
	{
		List<SdpMetaData> list = new ArrayList<>();
		String content = getBody();
		int metaDataIndex = content.indexOf( "m=application" );

		while( metaDataIndex >= 0 )
		{
			// Application sections are cut the same way as video and audio sections.
			int nextIndex = content.indexOf( START_OF_MEDIA_SECTION, metaDataIndex + 1 );

			if( nextIndex == -1 )
			{
				SdpMetaData metaData = new SdpMetaData( content.substring( metaDataIndex ) );
				list.add( metaData );
				break;
			}
			else
			{
				SdpMetaData metaData = new SdpMetaData( content.substring( metaDataIndex, nextIndex ) );
				list.add( metaData );
			}

			metaDataIndex = content.indexOf( "m=application", metaDataIndex + 1 );
		}

		return list;
	}
}
