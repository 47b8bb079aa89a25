package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Child elements are written in propOrder sequence. The names authenticationType,
 * defaultTransmitKeyIndex and wepKeyLength appear in XML exactly as these field names, because
 * they have no explicit element name.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "authenticationType", "defaultTransmitKeyIndex", "wepKeyLength", "encryptionKeyList" })
@XmlRootElement(name = "WEP")
public class WEP {

	// required only marks the element in a generated schema. JAXB does not enforce it, so a null
	// value writes no element.
	@XmlElement(required = true)
	protected WEP.AuthenticationType authenticationType;
	// The index is stored exactly as given. No link to the size of the encryption key list is made
	// in this class.
	@XmlElement(required = true)
	protected IntegerCap defaultTransmitKeyIndex;
	// wepKeyLength is optional, unlike the fields around it. Its type is the nested WepKeyLength,
	// not a plain IntegerCap.
	protected WEP.WepKeyLength wepKeyLength;
	// The element name is given explicitly as EncryptionKeyList. The nested type declares no root
	// element, so it is only read or written inside WEP.
	@XmlElement(name = "EncryptionKeyList", required = true)
	protected WEP.EncryptionKeyList encryptionKeyList;
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the authenticationType property.
	 *
	 * @return
	 *     possible object is
	 *     {@link WEP.AuthenticationType }
	 *
	 */
	public WEP.AuthenticationType getAuthenticationType() {
		return authenticationType;
	}

	/**
	 * Sets the value of the authenticationType property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link WEP.AuthenticationType }
	 *
	 */
	public void setAuthenticationType(WEP.AuthenticationType value) {
		this.authenticationType = value;
	}

	/**
	 * Gets the value of the defaultTransmitKeyIndex property.
	 *
	 * @return
	 *     possible object is
	 *     {@link IntegerCap }
	 *
	 */
	public IntegerCap getDefaultTransmitKeyIndex() {
		return defaultTransmitKeyIndex;
	}

	/**
	 * Sets the value of the defaultTransmitKeyIndex property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link IntegerCap }
	 *
	 */
	public void setDefaultTransmitKeyIndex(IntegerCap value) {
		this.defaultTransmitKeyIndex = value;
	}

	/**
	 * Gets the value of the wepKeyLength property.
	 *
	 * @return
	 *     possible object is
	 *     {@link WepKeyLength }
	 *
	 */
	public WepKeyLength getWepKeyLength() {
		return wepKeyLength;
	}

	/**
	 * Sets the value of the wepKeyLength property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link WepKeyLength }
	 *
	 */
	public void setWepKeyLength(WepKeyLength value) {
		this.wepKeyLength = value;
	}

	/**
	 * Gets the value of the encryptionKeyList property.
	 *
	 * @return
	 *     possible object is
	 *     {@link EncryptionKeyList }
	 *
	 */
	public EncryptionKeyList getEncryptionKeyList() {
		return encryptionKeyList;
	}

	/**
	 * Sets the value of the encryptionKeyList property.
	 *
	 * @param value
	 *     allowed object is
	 *     {@link EncryptionKeyList }
	 *
	 */
	public void setEncryptionKeyList(EncryptionKeyList value) {
		this.encryptionKeyList = value;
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
	public static class AuthenticationType
			extends StringCap
	{


	}


	/**
	 * <p>Java class for anonymous complex type.
	 *
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "encryptionKey" })
	public static class EncryptionKeyList {

		// There is no @XmlElement, so each key is written as an encryptionKey element, repeated
		// once per list entry in list order.
		protected List<HexBinaryCap> encryptionKey;
		// The nested list carries its own required version attribute, separate from the version on
		// WEP itself.
		@XmlAttribute(name = "version", required = true)
		protected String version;
		@XmlAttribute(name = "min")
		protected BigDecimal min;
		@XmlAttribute(name = "max")
		protected BigDecimal max;
		@XmlAttribute(name = "range")
		protected String range;
		@XmlAttribute(name = "opt")
		protected String opt;
		@XmlAttribute(name = "def")
		protected String def;
		@XmlAttribute(name = "reqReboot")
		protected Boolean reqReboot;
		@XmlAttribute(name = "dynamic")
		protected Boolean dynamic;
		@XmlAttribute(name = "size")
		protected BigInteger size;
		// Unmatched attributes on EncryptionKeyList are kept here. The map is created with the
		// object and has no setter, so it is never null.
		@XmlAnyAttribute
		private Map<QName, String> otherAttributes = new HashMap<QName, String>();

		/**
		 * Gets the value of the encryptionKey property.
		 *
		 * <p>
		 * This accessor method returns a reference to the live list,
		 * not a snapshot. Therefore any modification you make to the
		 * returned list will be present inside the JAXB object.
		 * This is why there is not a <CODE>set</CODE> method for the encryptionKey property.
		 *
		 * <p>
		 * For example, to add a new item, do as follows:
		 * <pre>
		 *    getEncryptionKey().add(newItem);
		 * </pre>
		 *
		 *
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link HexBinaryCap }
		 *
		 */
		public List<HexBinaryCap> getEncryptionKey() {
			// The list is created on first access, so this getter never returns null. An untouched
			// list marshals to no encryptionKey elements.
			if (encryptionKey == null) {
				encryptionKey = new ArrayList<>();
			}
			return this.encryptionKey;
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
		 * Gets the value of the min property.
		 *
		 * @return
		 *     possible object is
		 *     {@link BigDecimal }
		 *
		 */
		public BigDecimal getMin() {
			return min;
		}

		/**
		 * Sets the value of the min property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link BigDecimal }
		 *
		 */
		public void setMin(BigDecimal value) {
			this.min = value;
		}

		/**
		 * Gets the value of the max property.
		 *
		 * @return
		 *     possible object is
		 *     {@link BigDecimal }
		 *
		 */
		public BigDecimal getMax() {
			return max;
		}

		/**
		 * Sets the value of the max property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link BigDecimal }
		 *
		 */
		public void setMax(BigDecimal value) {
			this.max = value;
		}

		/**
		 * Gets the value of the range property.
		 *
		 * @return
		 *     possible object is
		 *     {@link String }
		 *
		 */
		public String getRange() {
			return range;
		}

		/**
		 * Sets the value of the range property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link String }
		 *
		 */
		public void setRange(String value) {
			this.range = value;
		}

		/**
		 * Gets the value of the opt property.
		 *
		 * @return
		 *     possible object is
		 *     {@link String }
		 *
		 */
		public String getOpt() {
			return opt;
		}

		/**
		 * Sets the value of the opt property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link String }
		 *
		 */
		public void setOpt(String value) {
			this.opt = value;
		}

		/**
		 * Gets the value of the def property.
		 *
		 * @return
		 *     possible object is
		 *     {@link String }
		 *
		 */
		public String getDef() {
			return def;
		}

		/**
		 * Sets the value of the def property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link String }
		 *
		 */
		public void setDef(String value) {
			this.def = value;
		}

		/**
		 * Gets the value of the reqReboot property.
		 *
		 * @return
		 *     possible object is
		 *     {@link Boolean }
		 *
		 */
		public Boolean isReqReboot() {
			// This returns the wrapper type, so an absent attribute gives null. Unboxing it
			// without a check throws NullPointerException.
			return reqReboot;
		}

		/**
		 * Sets the value of the reqReboot property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link Boolean }
		 *
		 */
		public void setReqReboot(Boolean value) {
			this.reqReboot = value;
		}

		/**
		 * Gets the value of the dynamic property.
		 *
		 * @return
		 *     possible object is
		 *     {@link Boolean }
		 *
		 */
		public Boolean isDynamic() {
			return dynamic;
		}

		/**
		 * Sets the value of the dynamic property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link Boolean }
		 *
		 */
		public void setDynamic(Boolean value) {
			this.dynamic = value;
		}

		/**
		 * Gets the value of the size property.
		 *
		 * @return
		 *     possible object is
		 *     {@link BigInteger }
		 *
		 */
		public BigInteger getSize() {
			return size;
		}

		/**
		 * Sets the value of the size property.
		 *
		 * @param value
		 *     allowed object is
		 *     {@link BigInteger }
		 *
		 */
		public void setSize(BigInteger value) {
			this.size = value;
		}

		/**
		 * Gets a map that contains attributes that aren't bound to any typed property on this class.
		 *
		 * <p>
		 * the map is keyed by the name of the attribute and
		 * the value is the string value of the attribute.
		 * <p>
		 * the map returned by this method is live, and you can add new attribute
		 * by updating the map directly. Because of this design, there's no setter.
		 *
		 *
		 * @return
		 *     always non-null
		 */
		public Map<QName, String> getOtherAttributes() {
			return otherAttributes;
		}

	}

	// This subclass adds nothing to IntegerCap, so its XML content is the same as its base. As an
	// anonymous type, it has no type name in a schema.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class WepKeyLength extends IntegerCap {}

}
