/*
 * Builds one RCP+ request as an HTTP query, sends it to a BoschDevice and keeps the parsed XML
 * answer for typed reading. Subclasses set command and type in their constructors, and optionally
 * num, protocol, payload and sessionId, then call send. send rebuilds url from these fields and
 * stores the returned document in result. The getResultAs methods read the str or dec child of the
 * root's result element, so they only give values after a send.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.net.URLDecoder;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.JDOMException;
import org.jdom.output.XMLOutputter;

/**
 * Parent-Klasse aller RCP+ Xml-Pakete.
 */
public class PacketXML
{

	// Die angefuegten Werte
	protected Integer num;

	/**
	 * Last request path, kept for toString and the error logs in send.
	 */
	protected String url;

	/**
	 * Cleared at the start of every send; stays null when the request fails with anything but a
	 * TalraTorException.
	 */
	protected Document result;

	/**
	 * command and type must be set by the subclass constructor, because send dereferences both.
	 */
	protected Command command;

	protected String payload;

	protected String sessionId;

	protected Type type;

	/**
	 * Optional; it is added as the protocol parameter only when non-null.
	 */
	protected Protocol protocol;

	protected Logger logger = null;

	// Error-Codes
	public static final byte ERROR_UNKNOWN = (byte) 0xFF;

	public static final byte ERROR_INVALID_VERSION = (byte) 0x10;

	public static final byte ERROR_NOT_REGISTERED = (byte) 0x20;

	public static final byte ERROR_INVALID_CLIENTID = (byte) 0x21;

	public static final byte ERROR_INVALID_METHOD = (byte) 0x30;

	public static final byte ERROR_INVALID_CMD = (byte) 0x40;

	public static final byte ERROR_INVALID_ACCESS_TYPE = (byte) 0x50;

	public static final byte ERROR_INVALID_DATA_TYPE = (byte) 0x60;

	public static final byte ERROR_WRITE_ERROR = (byte) 0x70;

	public static final byte ERROR_PACKET_SIZE = (byte) 0x80;

	public static final byte ERROR_READ_NOT_SUPPORTED = (byte) 0x90;

	public static final byte ERROR_INVALID_AUTH_LEVEL = (byte) 0xA0;

	public static final byte ERROR_INVALID_SESSION_ID = (byte) 0xB0;

	public static final byte ERROR_TRY_LATER = (byte) 0xC0;


	public PacketXML()
	{
		// The logger is named after the runtime subclass, so each packet type logs under its own
		// name.
		logger = LogManager.getLogger( getClass().getName() );
	}


	@Override
	public String toString()
	{
		final StringBuilder ret = new StringBuilder();
		if ( url != null )
		{
			ret.append( "URL: " );
			ret.append( url );
			ret.append( "\r\n" );
		}

		if ( result != null )
		{
			ret.append( "RESULT: " );
			ret.append( new XMLOutputter().outputString( result ) );
		}

		return ret.toString();
	}


	public String getResultAsString()
	{
		if ( result != null )
		{
			// Returns null when the result element has no str child, and throws
			// NullPointerException when the document has no result element.
			return result.getRootElement().getChild( "result" ).getChildText( "str" );
		}
		else
		{
			return "";
		}
	}


	/**
	 * Converts an UTF Unicode HEX String into a normal String
	 */
	public String getResultAsUnicodeString()
	{
		String res = getResultAsString();
		if ( res != null && !res.equals( "" ) )
		{
			// Whitespace between hex pairs is stripped so the text decodes as one continuous hex
			// string.
			res = res.replace( " ", "" ).replace( "\r", "" ).replace( "\n", "" );

			final byte[] resAsBytes = Basic.hexStringToByteArray( res );

			try
			{
				// Java's "Unicode" charset is UTF-16, which honours a byte-order mark and
				// otherwise reads the bytes big-endian.
				return new String( resAsBytes, "Unicode" );
			}
			catch ( UnsupportedEncodingException ex )
			{
				return "";
			}
		}
		else
		{
			return "";
		}
	}


	/**
	 * @return Returns -1 if there was no result as int (eg. no such function)
	 */
	public int getResultAsInt()
	{
		if ( result != null )
		{
			final String resultString = result.getRootElement().getChild( "result" ).getChildText( "dec" );
			if ( resultString != null && !resultString.isEmpty() )
			{
				// Non-numeric dec text makes Integer.parseInt throw NumberFormatException instead
				// of returning -1.
				return Integer.parseInt( resultString.trim() );
			}

		}

		// Error
		return -1;
	}


	public byte[] getResultAsByteArray() throws Exception
	{
		// Unlike the other readers, this one has no null check on result, so it needs a prior send
		// that produced a document.
		String res = result.getRootElement().getChild( "result" ).getChildText( "str" );

		res = res.replace( " ", "" ).replace( "\r", "" ).replace( "\n", "" );

		// For example, "0x 0A 1B" becomes "0A1B" and then two bytes; an odd count of hex digits is
		// rejected.
		if ( res.startsWith( "0x" ) )
		{
			res = res.substring( 2 );
		}

		if ( res.length() % 2 == 0 )
		{
			return Basic.hexStringToByteArray( res );
		}
		else
		{
			throw new Exception( "String could not be converted to byte array: " + res );
		}
	}


	/**
	 * Sendet den Request und speichert das Ergebnis in result
	 * 
	 * @param device
	 * @param direction
	 * @throws Exception
	 */
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{
		// Cleared first so a failed request leaves no stale answer from an earlier send.
		result=null;

		// Parameters are appended as given, with no URL encoding.
		url = "/rcp.xml?" + "command=" + command.getCommand() + "&type=" + type.getType() + "&direction=" + direction.getDirection();

		if ( ( protocol != null ) )
		{
			url += "&protocol=" + protocol.getProtocol();
		}

		if ( num != null )
		{
			url += "&num=" + num;
		}

		if ( ( payload != null ) && !payload.isEmpty() )
		{
			url += "&payload=" + payload;
		}

		if ( ( sessionId != null ) && !sessionId.isEmpty() )
		{
			url += "&sessionid=" + sessionId;
		}

		// Only TalraTorException reaches the caller; other errors are logged and swallowed with
		// result null, so subclasses then read -1 or "".
		try
		{
			result = device.getHttpResponseAsXml( url );
		}
		catch ( final JDOMException ex )
		{
			logger.error( "JDOMException while sending RCP+ Request: " + ex.getMessage() );
			logger.error( "Request URL was: " + url );
		}
		catch ( final TalraTorException ex )
		{
			logger.error( "Exception while sending RCP+ Request: " + ex.getMessage() );
			logger.error( "Request URL was: " + url );
			throw ex;
		}
		catch ( final Exception ex )
		{
			logger.error( "Exception while sending RCP+ Request: " + ex.getMessage() );
			logger.error( "Request URL was: " + url );
		}
	}

	/**
	 * Numemr fuer den empaefnger setzen
	 * 
	 * @param num
	 */
	public void setNum( final Integer num )
	{
		this.num = num;
	}


	/**
	 * Payload setzen
	 * 
	 * @param payload
	 */
	public void setPayload( final String payload )
	{
		this.payload = payload;
	}


	/**
	 * Matches on width and height only; other fields of CameraResolutionType are ignored.
	 */
	public static boolean containsResolution(final List<CameraResolutionType> cameraResolutions, final CameraResolutionType cameraResolution )
	{
		for ( final CameraResolutionType cr : cameraResolutions )
		{
			if ( ( cr.getHeight() == cameraResolution.getHeight() ) && ( cr.getWidth() == cameraResolution.getWidth() ) )
			{
				return true;
			}
		}

		return false;
	}


	/**
	 * Converts a URL-encoded String into a "0x"-prefixed HEX String of a two-byte unicode String, terminated by "0000"
	 * 
	 * @param input
	 * @return the HEX String, or "" for null input
	 */
	public static String convertStringToUnicodeString( String input )
	{
		if ( input == null )
		{
			return "";
		}

		try
		{
			// A malformed percent escape makes URLDecoder throw IllegalArgumentException, which is
			// not caught here.
			input = URLDecoder.decode( input, "UTF-8" );
		}
		catch ( final UnsupportedEncodingException e )
		{
			return "";
		}
		final char[] chars = input.toCharArray();

		final StringBuilder title = new StringBuilder( "0x" );
		for ( int i = 0; i < chars.length; i++ )
		{
			final byte[] b = new byte[ 2 ];
			// Each char becomes two bytes: a zero high byte and the char's low 8 bits, so "A"
			// gives 0x00 and 0x41, and chars above 0xFF lose their high byte.
			b[ 1 ] = (byte) chars[ i ];
			title.append( Basic.byteArrayToHexString( b ) );
		}
		title.append( "0000" );

		return title.toString();
	}


	public String getPayload()
	{
		return payload;
	}

}
