/*
 * Fixed set of lower-case manufacturer names with a case-insensitive lookup.
 */
package de.talrator.v5.re.cm.device.video.onvif.generic;

public enum GenericOnvifMetadataApproved
{
	PELCO("pelco"),
	BOSCH("bosch"),
	HANWHA("hanwha techwin"),
	IPRO("i-pro");

	private String manufacturerName;

	GenericOnvifMetadataApproved(String name)
	{
		this.manufacturerName = name;
	}

	public static boolean containsName(String name)
	{
		for (GenericOnvifMetadataApproved genericOnvifMetadataApproved : GenericOnvifMetadataApproved.values())
		{
			// The argument must be contained in an approved name, not the reverse: "Hanwha"
			// matches "hanwha techwin", but "Bosch Security" matches nothing.
			if (genericOnvifMetadataApproved.getManufacturerName().toLowerCase().contains(name.toLowerCase()))
			{
				return true;
			}
		}
		return false;
	}

	private String getManufacturerName()
	{
		return this.manufacturerName;
	}

}
