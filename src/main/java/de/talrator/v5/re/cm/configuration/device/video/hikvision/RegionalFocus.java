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
@XmlRootElement(name = "RegionalFocus")
public class RegionalFocus
{
	// StartPoint and EndPoint are required in the schema, and propOrder writes StartPoint first.
	// Without schema validation, an absent point reads as null instead of failing.
	@XmlElement(name = "StartPoint", required = true)
	protected StartPoint startPoint;
	@XmlElement(name = "EndPoint", required = true)
	protected EndPoint endPoint;
	// This element is optional and is matched only by this exact spelling. A null value is not
	// written.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The version attribute is required and lies outside propOrder.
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
		// This type is anonymous and has no root element, so it appears only nested in
		// RegionalFocus. It matches RegionalExposure.EndPoint in shape, but the two are distinct
		// types and are not interchangeable.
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
		// The enclosing propOrder writes this point before EndPoint, though it is declared after
		// it. Within the point, positionX precedes positionY.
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
