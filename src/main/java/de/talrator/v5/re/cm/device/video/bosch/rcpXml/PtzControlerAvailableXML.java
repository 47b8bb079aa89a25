/*
 * Read-only flag query that tells whether a PTZ controller is available. Writes are refused. After
 * a read the flag is true only when the dec result is exactly 1, so a failed request, which yields
 * -1, reads as false.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class PtzControlerAvailableXML extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.PtzControlerAvailableXML";


	/**
	 * Hat die Kamera einen PTZControler
	 */
	private boolean hasPtzControler;


	public boolean isHasPtzControler()
	{
		return hasPtzControler;
	}


	public PtzControlerAvailableXML()
	{
		command = Command.CMD_CONF_PTZ_CONTROLLER_AVAILABLE;

		type = Type.TYPE_FLAG;
	}


	@Override
	public void send(final BoschDevice device, final Direction direction ) throws Exception
	{
		if ( direction == Direction.WRITE )
		{
			throw new Exception( "Writing Capabilities is not allowed" );
		}

		super.send( device, direction );

		hasPtzControler = getResultAsInt() == 1;
	}
}
