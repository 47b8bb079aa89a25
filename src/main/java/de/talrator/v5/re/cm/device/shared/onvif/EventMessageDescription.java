package de.talrator.v5.re.cm.device.shared.onvif;

import java.util.Arrays;

/**
 * Description of one event topic of an ONVIF device: the simple item of its source and the simple
 * items of its data, each with name and type.
 */
public class EventMessageDescription
{
	private final String sourceName;
	private final String sourceType;
	private final String[] dataName;
	private final String[] dataType;

	public EventMessageDescription(String sourceName, String sourceType, String[] dataName, String[] dataType)
	{
		this.sourceName = sourceName;
		this.sourceType = sourceType;
		this.dataName = dataName;
		this.dataType = dataType;
	}

	public String getSourceName()
	{
		return sourceName;
	}

	public String getSourceType()
	{
		return sourceType;
	}

	public String[] getDataName()
	{
		return dataName;
	}

	public String[] getDataType()
	{
		return dataType;
	}

	@Override
	public String toString()
	{
		return "Source[" + sourceName + ": " + sourceType + "], Data" + Arrays.toString(dataName) + ": "
			+ Arrays.toString(dataType);
	}
}
