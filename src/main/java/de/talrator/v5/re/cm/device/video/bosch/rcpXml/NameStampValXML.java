/*
 * Stamp packet for the name stamp command, labelled "Namestamp" in error messages.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

public class NameStampValXML extends StampXML
{

	public static final String CLASS_NAME = NameStampValXML.class.getName();


	public NameStampValXML()
	{
		super( Command.CMD_NAME_STAMP_VAL, "Namestamp" );
	}
}
