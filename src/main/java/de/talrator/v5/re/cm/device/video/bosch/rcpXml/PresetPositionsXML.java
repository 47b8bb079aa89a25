/*
 * Read-only query of an octet-array list from the device, kept as the raw str text of the result.
 * A write is refused with a plain Exception before any request is sent. A read stores the text, or
 * an empty string when no document came back.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class PresetPositionsXML extends PacketXML
{

	public static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.bosch.rcpXml.PresetPositionsXML";


	/**
	 * Preset Liste
	 */
	private String presetList;


	public String getPresetList()
	{
		return presetList;
	}


	public PresetPositionsXML()
	{
		type = Type.TYPE_P_OCTET;

		command = Command.CMD_LIST_OF_VIPROC_SCENES;
	}


	@Override
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{
		if ( direction == Direction.WRITE )
		{
			throw new Exception( "Writing Capabilities is not allowed" );
		}

		super.send( device, direction );

		presetList = getResultAsString();
	}


	@Override
	public String toString()
	{
		return super.toString() + "\r\nPreset List: " + presetList;
	}

}
