/*
 * Reads or writes a string setting that holds a name of at most 32 characters. setName trims and
 * truncates before storing. A write refuses an empty name and sends it as the payload. Each send
 * replaces the name with the result's str text, which is empty when no document came back.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class Mpeg4NameXML extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4NameXML";


	private String name = "";

    public void setName( final String name )
	{
		this.name = name.trim();

		// Trimming happens first, so surrounding spaces never count toward the 32-character limit;
		// a 40-character name keeps its first 32.
		if ( this.name.length() > 32 )
		{
			this.name = this.name.substring( 0, 32 );
		}
	}


	public String getName()
	{
		return name;
	}


	public Mpeg4NameXML()
	{
		command = Command.CMD_MPEG4_NAME;

		type = Type.TYPE_P_STRING;
	}


	@Override
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{
		if ( direction == Direction.WRITE )
		{
			if ( name.equals( "" ) )
			{
				throw new TalraTorException( SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Name cannot be empty for " + this );
			}
			setPayload( name );
		}

		super.send( device, direction );

		name = getResultAsString();
	}
}
