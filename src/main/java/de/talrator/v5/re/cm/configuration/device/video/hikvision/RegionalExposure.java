package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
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
		propOrder = { "startPoint", "endPoint", "extention" }
)
@XmlRootElement(name = "RegionalExposure")
public class RegionalExposure
{
	// Both points are marked required, but that is checked only when a schema is used. Otherwise a
	// missing StartPoint or EndPoint just leaves the field null. propOrder always writes
	// StartPoint before EndPoint.
	@XmlElement(name = "StartPoint", required = true)
	protected StartPoint startPoint;
	@XmlElement(name = "EndPoint", required = true)
	protected EndPoint endPoint;
	// The element name must match the XML exactly as spelled, or this stays null. It is optional
	// and omitted on write when null.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version is a required attribute and is not ordered by propOrder.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the startPoint property.
	 *
	 * @return possible object is {@link StartPoint }
	 */
	public StartPoint getStartPoint()
	{
		return startPoint;
	}

	/**
	 * Sets the value of the startPoint property.
	 *
	 * @param value allowed object is {@link StartPoint }
	 */
	public void setStartPoint(StartPoint value)
	{
		this.startPoint = value;
	}

	/**
	 * Gets the value of the endPoint property.
	 *
	 * @return possible object is {@link EndPoint }
	 */
	public EndPoint getEndPoint()
	{
		return endPoint;
	}

	/**
	 * Sets the value of the endPoint property.
	 *
	 * @param value allowed object is {@link EndPoint }
	 */
	public void setEndPoint(EndPoint value)
	{
		this.endPoint = value;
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
	 * Gets the value of the version property.
	 *
	 * @return possible object is {@link String }
	 */
	public String getVersion()
	{
		return version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param value allowed object is {@link String }
	 */
	public void setVersion(String value)
	{
		this.version = value;
	}

	/**
	 * <p>Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(
			name = "",
			propOrder = { "positionX", "positionY" }
	)
	public static class EndPoint
	{
		// This type has no root element, so it is only written inside RegionalExposure. It is
		// declared before StartPoint, yet the enclosing propOrder writes StartPoint first. It has
		// the same shape as StartPoint and as the points in RegionalFocus, but all are separate
		// types and cannot be assigned to one another.
		@XmlElement(required = true)
		protected IntegerCap positionX;
		@XmlElement(required = true)
		protected IntegerCap positionY;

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

	}

	/**
	 * <p>Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(
			name = "",
			propOrder = { "positionX", "positionY" }
	)
	public static class StartPoint
	{
		// positionX is always written before positionY. Both are required only when a schema is
		// checked, and otherwise may be null after reading.
		@XmlElement(required = true)
		protected IntegerCap positionX;
		@XmlElement(required = true)
		protected IntegerCap positionY;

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

	}

}
