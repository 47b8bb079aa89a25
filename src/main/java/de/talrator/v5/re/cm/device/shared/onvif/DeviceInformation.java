/*
 * Holds the five text values that describe one device and never changes them after construction,
 * since every field is final and there are no setters. The getters return each value as stored,
 * and toString joins all five into one bracketed line.
 */
package de.talrator.v5.re.cm.device.shared.onvif;

/**
 * Answer of an ONVIF device to GetDeviceInformation.
 */
public class DeviceInformation
{
	private final String manufacturer;
	private final String deviceModel;
	private final String firmwareVersion;
	private final String serialNumber;
	private final String hardwareId;

	/**
	 * No argument is checked, so a null is stored as given; toString then prints it as the text
	 * null.
	 */
	public DeviceInformation(String manufacturer, String deviceModel, String firmwareVersion, String serialNumber,
		String hardwareId)
	{
		this.manufacturer = manufacturer;
		this.deviceModel = deviceModel;
		this.firmwareVersion = firmwareVersion;
		this.serialNumber = serialNumber;
		this.hardwareId = hardwareId;
	}

	public String getManufacturer()
	{
		return manufacturer;
	}

	public String getDeviceModel()
	{
		return deviceModel;
	}

	public String getFirmwareVersion()
	{
		return firmwareVersion;
	}

	public String getSerialNumber()
	{
		return serialNumber;
	}

	public String getHardwareId()
	{
		return hardwareId;
	}

	@Override
	public String toString()
	{
		return "DeviceInformation[manufacturer=" + manufacturer + ", model=" + deviceModel + ", firmware="
			+ firmwareVersion + ", serial=" + serialNumber + ", hardwareId=" + hardwareId + "]";
	}
}
