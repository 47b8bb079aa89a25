package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder fixes the order in which child elements are written. Each name must match a field in
 * this class, so adding or renaming a field means editing this list too, or JAXBContext creation
 * fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "normalizedScreenSize", "attribute", "fontSize", "textOverlayList", "dateTimeOverlay", "channelNameOverlay", "frontColorMode", "frontColor", "extention" })
@XmlRootElement(name = "VideoOverlay")
public class VideoOverlay {

	// required only marks the element in a generated schema. JAXB does not check it by itself, so
	// a null value simply writes no element.
	@XmlElement(required = true)
	protected NormalizedScreenSize normalizedScreenSize;
	// This field and several below have no @XmlElement, so their element names are the field names
	// in lower camel case. TextOverlayList, DateTimeOverlay and Extention are named explicitly
	// instead.
	protected VideoOverlay.Attribute attribute;
	protected StringCap fontSize;
	@XmlElement(name = "TextOverlayList")
	protected TextOverlayList textOverlayList;
	@XmlElement(name = "DateTimeOverlay")
	protected DateTimeOverlay dateTimeOverlay;
	protected ChannelNameOverlay channelNameOverlay;
	// FrontColorMode resolves to the nested class below. It adds nothing to StringCap, so it
	// carries the same content as any StringCap.
	protected FrontColorMode frontColorMode;
	// frontColor is written as its own element, separate from frontColorMode. Nothing in this
	// class ties the two values together.
	protected HexBinaryCap frontColor;
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version is required in schema terms only. If it is left null, the attribute is omitted on
	// marshalling.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the normalizedScreenSize property.
	 *
	 * @return
	 *     possible object is
	 *     {@link NormalizedScreenSize }
	 *
	 */
	public NormalizedScreenSize getNormalizedScreenSize() {
		return normalizedScreenSize;
	}

	/**
	 * Sets the value of the normalizedScreenSize property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link NormalizedScreenSize }
	 *
	 */
	public void setNormalizedScreenSize(NormalizedScreenSize value) {
		this.normalizedScreenSize = value;
	}

	/**
	 * Gets the value of the attribute property.
	 *
	 * @return
	 *     possible object is
	 *     {@link VideoOverlay.Attribute }
	 *
	 */
	public VideoOverlay.Attribute getAttribute() {
		return attribute;
	}

	/**
	 * Sets the value of the attribute property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link VideoOverlay.Attribute }
	 *
	 */
	public void setAttribute(VideoOverlay.Attribute value) {
		this.attribute = value;
	}

	/**
	 * Gets the value of the fontSize property.
	 *
	 * @return
	 *     possible object is
	 *     {@link StringCap }
	 *
	 */
	public StringCap getFontSize() {
		return fontSize;
	}

	/**
	 * Sets the value of the fontSize property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link StringCap }
	 *
	 */
	public void setFontSize(StringCap value) {
		this.fontSize = value;
	}

	/**
	 * Gets the value of the textOverlayList property.
	 *
	 * @return
	 *     possible object is
	 *     {@link TextOverlayList }
	 *
	 */
	public TextOverlayList getTextOverlayList() {
		return textOverlayList;
	}

	/**
	 * Sets the value of the textOverlayList property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link TextOverlayList }
	 *
	 */
	public void setTextOverlayList(TextOverlayList value) {
		this.textOverlayList = value;
	}

	/**
	 * Gets the value of the dateTimeOverlay property.
	 *
	 * @return
	 *     possible object is
	 *     {@link DateTimeOverlay }
	 *
	 */
	public DateTimeOverlay getDateTimeOverlay() {
		return dateTimeOverlay;
	}

	/**
	 * Sets the value of the dateTimeOverlay property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link DateTimeOverlay }
	 *
	 */
	public void setDateTimeOverlay(DateTimeOverlay value) {
		this.dateTimeOverlay = value;
	}

	/**
	 * Gets the value of the channelNameOverlay property.
	 *
	 * @return
	 *     possible object is
	 *     {@link ChannelNameOverlay }
	 *
	 */
	public ChannelNameOverlay getChannelNameOverlay() {
		return channelNameOverlay;
	}

	/**
	 * Sets the value of the channelNameOverlay property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link ChannelNameOverlay }
	 *
	 */
	public void setChannelNameOverlay(ChannelNameOverlay value) {
		this.channelNameOverlay = value;
	}

	/**
	 * Gets the value of the frontColorMode property.
	 *
	 * @return
	 *     possible object is
	 *     {@link FrontColorMode }
	 *
	 */
	public FrontColorMode getFrontColorMode() {
		return frontColorMode;
	}

	/**
	 * Sets the value of the frontColorMode property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link FrontColorMode }
	 *
	 */
	public void setFrontColorMode(FrontColorMode value) {
		this.frontColorMode = value;
	}

	/**
	 * Gets the value of the frontColor property.
	 *
	 * @return
	 *     possible object is
	 *     {@link HexBinaryCap }
	 *
	 */
	public HexBinaryCap getFrontColor() {
		return frontColor;
	}

	/**
	 * Sets the value of the frontColor property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link HexBinaryCap }
	 *
	 */
	public void setFrontColor(HexBinaryCap value) {
		this.frontColor = value;
	}

	/**
	 * Gets the value of the extention property.
	 *
	 * @return
	 *     possible object is
	 *     {@link Extention }
	 *
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link Extention }
	 *
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * Gets the value of the version property.
	 *
	 * @return
	 *     possible object is
	 *     {@link String }
	 *
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *
	 */
	public void setVersion(String value) {
		this.version = value;
	}


	/**
	 * <p>Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "transparent", "flashing", "extention" })
	public static class Attribute {

		// This is the nested type behind the attribute element. transparent and flashing are
		// required in schema terms, and Extention is optional. A null field still just writes
		// nothing.
		@XmlElement(required = true)
		protected BooleanCap transparent;
		@XmlElement(required = true)
		protected BooleanCap flashing;
		@XmlElement(name = "Extention")
		protected Extention extention;

		/**
		 * Gets the value of the transparent property.
		 *
		 * @return
		 *     possible object is
		 *     {@link BooleanCap }
		 *
		 */
		public BooleanCap getTransparent() {
			return transparent;
		}

		/**
		 * Sets the value of the transparent property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link BooleanCap }
		 *
		 */
		public void setTransparent(BooleanCap value) {
			this.transparent = value;
		}

		/**
		 * Gets the value of the flashing property.
		 *
		 * @return
		 *     possible object is
		 *     {@link BooleanCap }
		 *
		 */
		public BooleanCap getFlashing() {
			return flashing;
		}

		/**
		 * Sets the value of the flashing property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link BooleanCap }
		 *
		 */
		public void setFlashing(BooleanCap value) {
			this.flashing = value;
		}

		/**
		 * Gets the value of the extention property.
		 *
		 * @return
		 *     possible object is
		 *     {@link Extention }
		 *
		 */
		public Extention getExtention() {
			return extention;
		}

		/**
		 * Sets the value of the extention property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link Extention }
		 *
		 */
		public void setExtention(Extention value) {
			this.extention = value;
		}

	}


	/**
	 * <p>Java class for anonymous complex type.
	 *
	 * <p>The following schema fragment specifies the expected content contained within this class.
	 *
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}StringCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 *
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class FrontColorMode
			extends StringCap
	{


	}

}
