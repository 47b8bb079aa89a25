/*
 * Reads or writes one octet-typed device setting through the shared RCP+ request in PacketXML. A
 * write first needs a value from setValue and sends it as a decimal payload. After every send, the
 * value is replaced by the parsed decimal result, so it reads -1 when no result came back.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class Mpeg4GopStructureXML extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4GopStructureXML";


	/**
	 * -1 marks the value as unset, and a write with it is refused before any request is built.
	 */
	private int value = -1;

	public void setValue( final int newValue )
	{
		value = newValue;
	}


	public int getValue()
	{
		return value;
	}


	public Mpeg4GopStructureXML()
	{
		command = Command.CMD_MPEG4_GOP_STRUCTURE;

		type = Type.TYPE_T_OCTET;
	}


	@Override
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{
		if ( direction == Direction.WRITE )
		{
			if ( value == -1 )
			{
				throw new TalraTorException( SSLConstantsIntf.ERR_SSL_CNF_SETTING_VALUE, "Payload not valid for " + this );
			}

			setPayload( Integer.toString( this.value ) );
		}

		super.send( device, direction );

		value = getResultAsInt();
	}
}
