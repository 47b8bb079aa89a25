/*
 * Stamp packet for the time stamp command, labelled "Timestamp" in error messages.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

public class TimeStampValXML extends StampXML
{

	public static final String CLASS_NAME = TimeStampValXML.class.getName();


	public TimeStampValXML()
	{
		super( Command.CMD_TIME_STAMP_VAL, "Timestamp");
	}
}
