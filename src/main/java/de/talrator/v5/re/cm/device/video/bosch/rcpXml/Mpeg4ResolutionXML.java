/*
 * Reads or writes a DWORD-typed resolution setting in one of two forms: a raw value from
 * setResolution, or a width and height pair. On write the raw value is used when it is set;
 * otherwise both dimensions must be set and are packed into one hex payload. After sending, the
 * same test on value decides how the result is kept. The raw form stores the decimal result, and
 * the pair form splits that result into width and height.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class Mpeg4ResolutionXML extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4ResolutionXML";


	private int value = -1;

	private int width = -1;

	private int height = -1;

	/**
	 * Setzt die Aufloesung als Hex Wert
	 * 
	 * @param resolution
	 */
	public void setResolution( final int resolution )
	{
		this.value = resolution;
	}


	public int getResolution()
	{
		return value;
	}


	public void setWidth(final int width)
	{
		this.width = width;
	}


	public void setHeight(final int height)
	{
		this.height = height;
	}


	public Mpeg4ResolutionXML()
	{
		command = Command.CMD_MPEG4_RESOLUTION;

		type = Type.TYPE_T_DWORD;
	}


	@Override
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{

		if ( direction == Direction.WRITE )
		{
			if ( value == -1 )
			{
				// With neither a raw value nor both dimensions there is nothing to send, so the
				// write is refused.
				if(width==-1 || height==-1)
				{
					throw new TalraTorException(SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Resolution " + value + " not valid for " + this );
				}
				// For example, 1280 x 720 becomes 0x050002d0, with each dimension written as four
				// lowercase hex digits.
				setPayload( getResolutionString( width, height ));

			}
			else
			{
				setPayload(Integer.toString( value ));
			}
		}

		super.send( device, direction );

		if ( value == -1 )
		{
			final int res = getResultAsInt();
			// The first two bytes of the result become the width and the last two the height; a -1
			// result leaves both unchanged.
			final byte[] widthHeight = Basic.int4ToByteArray( res );
			if ( res != -1 && widthHeight.length == 4 )
			{
				width = Basic.byteArrayToInt4( widthHeight, 0, 2 );
				height = Basic.byteArrayToInt4( widthHeight, 2, 2 );
			}
		}
		else
		{
			value = getResultAsInt();
		}
	}


	@Override
	public String toString()
	{
		return super.toString() + "\r\nMPEG4 Resolution: " + value;
	}


	private String getResolutionString(final int width, final int height)
	{
		String resolutionWidth = Integer.toHexString( width );
		// Shorter hex strings are left-padded with zeros; a value above 0xffff gives more than
		// four digits and is not cut.
		while( resolutionWidth.length() < 4 )
		{
			resolutionWidth = "0" + resolutionWidth;
		}
		String resolutionHeight = Integer.toHexString( height );
		while( resolutionHeight.length() < 4 )
		{
			resolutionHeight = "0" + resolutionHeight;
		}

		return "0x" + resolutionWidth + resolutionHeight;
	}
}
