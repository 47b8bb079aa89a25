package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "",
		propOrder = { "detectionTarget", "humanMisinfoFilterEnabled", "vehicleMisinfoFilterEnabled" }
)
@XmlRootElement(name = "RegionExitingParam")
public class RegionExitingParam
{
	// With no explicit name, each element is named after its field exactly as spelled, starting
	// lower-case, so renaming a field changes the XML. Unless the reader validates against a
	// schema, a missing detectionTarget just leaves this null.
	@XmlElement(required = true)
	protected String detectionTarget;
	// Null means the element was absent, and it is then left out on write.
	protected Boolean humanMisinfoFilterEnabled;
	protected Boolean vehicleMisinfoFilterEnabled;

	/**
	 * Gets the value of the detectionTarget property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getDetectionTarget()
	{
		return detectionTarget;
	}

	/**
	 * Sets the value of the detectionTarget property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setDetectionTarget(String value)
	{
		this.detectionTarget = value;
	}

	/**
	 * Gets the value of the humanMisinfoFilterEnabled property.
	 *
	 * @return possible object is {@link Boolean }
	 */
	public Boolean isHumanMisinfoFilterEnabled()
	{
		return humanMisinfoFilterEnabled;
	}

	/**
	 * Sets the value of the humanMisinfoFilterEnabled property.
	 *
	 * @param value allowed object is {@link Boolean }
	 */
	public void setHumanMisinfoFilterEnabled(Boolean value)
	{
		this.humanMisinfoFilterEnabled = value;
	}

	/**
	 * Gets the value of the vehicleMisinfoFilterEnabled property.
	 *
	 * @return possible object is {@link Boolean }
	 */
	public Boolean isVehicleMisinfoFilterEnabled()
	{
		return vehicleMisinfoFilterEnabled;
	}

	/**
	 * Sets the value of the vehicleMisinfoFilterEnabled property.
	 *
	 * @param value allowed object is {@link Boolean }
	 */
	public void setVehicleMisinfoFilterEnabled(Boolean value)
	{
		this.vehicleMisinfoFilterEnabled = value;
	}

}
