/*
 * Reads the firmware version string and splits it into major, minor and build parts. send refuses
 * writes, then passes any non-empty str result to parseFirmware. getFirmware and toString join the
 * parts with dots. An empty or null answer leaves the earlier parts in place.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.re.cm.device.video.bosch.BoschDevice;

public class SoftwareVersionXML extends PacketXML
{

	private String major = "";

	private String minor = "";

	private String build = "";


	/**
	 * Major Version
	 */
	public String getMajor()
	{
		return major;
	}


	/**
	 * Minor Version
	 */
	public String getMinor()
	{
		return minor;
	}


	/**
	 * Build Version
	 */
	public String getBuild()
	{
		return build;
	}


	public SoftwareVersionXML()
	{
		type = Type.TYPE_P_STRING;

		command = Command.CMD_SOFTWARE_VERSION;
	}


	/**
	 * Zusammengesetzte Firmware
	 */
	public String getFirmware()
	{
		return major + "." + minor + "." + build;
	}


	@Override
	public void send( final BoschDevice device, final Direction direction ) throws Exception
	{
		if ( direction == Direction.WRITE )
		{
			throw new Exception( "Writing Firmware Version is not allowed" );
		}

		super.send( device, direction );

		final String input = getResultAsString();
		if ( ( input != null ) && ( input.length() > 0 ) )
		{
			parseFirmware( input );
		}

	}


	@Override
	public String toString()
	{
		return super.toString() + "\r\n" + major + "." + minor + "." + build;
	}


	/**
	 * Parst die von der Kamera gelieferte Firmware auf. 000A0123 = Version 1.23 xxxx0xyz = Version x.yz
	 * 
	 * @param input
	 */
	public void parseFirmware( String input )
	{
		if ( input != null )
		{
			input = input.trim();

			if ( input.length() == 8 )
			{
				// Traced on "000A0123": major "01" is trimmed to "1", minor is "23", and build is
				// "0A" plus "00", giving "0A00", so getFirmware returns "1.23.0A00". Only
				// 8-character input is parsed; any other length leaves the fields unchanged.
				major = input.substring( 4, 6 );

				minor = input.substring( 6 );

				build = input.substring( 2, 4 );
				build += input.substring( 0, 2 );

				if ( major.startsWith( "0" ) )
				{
					major = major.substring( 1 );
				}
			}
		}
	}
}
