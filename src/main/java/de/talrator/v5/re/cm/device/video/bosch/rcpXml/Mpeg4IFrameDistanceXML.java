/*
 * Reads or writes a DWORD-typed distance setting for the stream chosen through setNum. A write
 * refuses the unset value -1 and sends the distance as a decimal payload. Every send then
 * overwrites the distance with the decimal result, which is -1 when the device returned none.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class Mpeg4IFrameDistanceXML extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.Mpeg4IFrameDistanceXML";


	private int value = -1;

	public void setDistance( final int distance )
	{
		this.value = distance;
	}


	public int getDistance()
	{
		return value;
	}


	public Mpeg4IFrameDistanceXML()
	{
		command = Command.CMD_MPEG4_IFRAME_DISTANCE;

		type = Type.TYPE_T_DWORD;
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
			setPayload( Integer.toString( value ) );
		}

		super.send( device, direction );

		value = getResultAsInt();
	}


	@Override
	public String toString()
	{
		// Prints <unknown> when no stream number was set, because num stays null until setNum is
		// called.
		return super.toString() + "\r\nI-Frame-Distance for Stream " + ( num != null ? num : "<unknown>" ) + " = " + value;
	}
}
