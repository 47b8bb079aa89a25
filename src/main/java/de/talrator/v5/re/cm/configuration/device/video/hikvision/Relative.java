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
		propOrder = { "positionX", "positionY", "relativeZoom", "extention" }
)
@XmlRootElement(name = "Relative")
public class Relative
{
	// None of these elements is required, and all may stay null. A null one is simply not written.
	// With no explicit names, the elements are called positionX, positionY and relativeZoom
	// exactly as the fields. Unlike its siblings, this class has no version attribute.
	protected IntegerCap positionX;
	protected IntegerCap positionY;
	// RelativeZoom adds nothing to IntegerCap, so it binds the same content. It is still its own
	// type, and a plain IntegerCap cannot be stored here.
	protected RelativeZoom relativeZoom;
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Gets the value of the positionX property.
	 *
	 * @return possible object is {@link IntegerCap }
	 */
	public IntegerCap getPositionX()
	{
		return positionX;
	}

	/**
	 * Sets the value of the positionX property.
	 *
	 * @param value allowed object is {@link IntegerCap }
	 */
	public void setPositionX(IntegerCap value)
	{
		this.positionX = value;
	}

	/**
	 * Gets the value of the positionY property.
	 *
	 * @return possible object is {@link IntegerCap }
	 */
	public IntegerCap getPositionY()
	{
		return positionY;
	}

	/**
	 * Sets the value of the positionY property.
	 *
	 * @param value allowed object is {@link IntegerCap }
	 */
	public void setPositionY(IntegerCap value)
	{
		this.positionY = value;
	}

	/**
	 * Gets the value of the relativeZoom property.
	 *
	 * @return possible object is {@link RelativeZoom }
	 */
	public RelativeZoom getRelativeZoom()
	{
		return relativeZoom;
	}

	/**
	 * Sets the value of the relativeZoom property.
	 *
	 * @param value allowed object is {@link RelativeZoom }
	 */
	public void setRelativeZoom(RelativeZoom value)
	{
		this.relativeZoom = value;
	}

	/**
	 * Gets the value of the extention property.
	 *
	 * @return possible object is {@link Extention }
	 */
	public Extention getExtention()
	{
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 *
	 * @param value allowed object is {@link Extention }
	 */
	public void setExtention(Extention value)
	{
		this.extention = value;
	}

	/**
	 * <p>Java class for anonymous complex type extending {@link IntegerCap }.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class RelativeZoom extends IntegerCap
	{
	}

}
