package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}audioCompressionType" minOccurs="0"/>
 *         &lt;element ref="{}audioItemList" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "audioCompressionType",
		"audioItemList", "extention" })
@XmlRootElement(name = "AudioDscriptor")
public class AudioDscriptor {

	// With field access, JAXB reads and writes these fields directly and ignores the getters and
	// setters. The XML element name therefore comes from the field name unless an @XmlElement name
	// overrides it. All three children are optional, and a missing one leaves its field null.
	protected AudioCodeCap audioCompressionType;
	protected AudioItemList audioItemList;
	// The element is spelled "Extention" with a capital E in the XML, so the field name alone
	// would not match it. propOrder still refers to the field name "extention".
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Gets the value of the audioCompressionType property.
	 * 
	 * @return possible object is {@link AudioCodeCap }
	 * 
	 */
	public AudioCodeCap getAudioCompressionType() {
		return audioCompressionType;
	}

	/**
	 * Sets the value of the audioCompressionType property.
	 * 
	 * @param value
	 *            allowed object is {@link AudioCodeCap }
	 * 
	 */
	public void setAudioCompressionType(AudioCodeCap value) {
		this.audioCompressionType = value;
	}

	/**
	 * Gets the value of the audioItemList property.
	 * 
	 * @return possible object is {@link AudioItemList }
	 * 
	 */
	public AudioItemList getAudioItemList() {
		return audioItemList;
	}

	/**
	 * Sets the value of the audioItemList property.
	 * 
	 * @param value
	 *            allowed object is {@link AudioItemList }
	 * 
	 */
	public void setAudioItemList(AudioItemList value) {
		this.audioItemList = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}audioItem" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "audioItem" })
	public static class AudioItemList {

		// required only shapes the schema and validation. Without a schema set on the
		// unmarshaller, an audioItemList with no audioItem children still unmarshals and leaves
		// this field null.
		@XmlElement(required = true)
		protected List<AudioItem> audioItem;

		/**
		 * Gets the value of the audioItem property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the audioItem property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getAudioItem().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link AudioItem }
		 * 
		 * 
		 */
		public List<AudioItem> getAudioItem() {
			// The list is created on first access, so callers never see null. A list left empty
			// marshals as an audioItemList element with no children, though the schema expects at
			// least one item.
			if (audioItem == null) {
				audioItem = new ArrayList<>();
			}
			return this.audioItem;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * 
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * <pre>
		 * &lt;complexType>
		 *   &lt;complexContent>
		 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
		 *       &lt;sequence>
		 *         &lt;element ref="{}audioSamplingRate" minOccurs="0"/>
		 *         &lt;element ref="{}audioBitRate" minOccurs="0"/>
		 *         &lt;element ref="{}noisereduce"/>
		 *         &lt;element ref="{}Extention" minOccurs="0"/>
		 *       &lt;/sequence>
		 *     &lt;/restriction>
		 *   &lt;/complexContent>
		 * &lt;/complexType>
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "audioSamplingRate",
				"audioBitRate", "noisereduce", "extention" })
		public static class AudioItem {

			// Sampling rate and bit rate are optional and stay null when their elements are
			// absent.
			protected FloatCap audioSamplingRate;
			protected IntegerCap audioBitRate;
			// defaultValue does not create an object when noisereduce is missing entirely, so this
			// field can still be null and callers must check before reading it.
			@XmlElement(required = true, defaultValue = "false")
			protected BooleanCap noisereduce;
			// As in the outer class, the capitalised "Extention" element name must be given
			// explicitly.
			@XmlElement(name = "Extention")
			protected Extention extention;

			/**
			 * Gets the value of the audioSamplingRate property.
			 * 
			 * @return possible object is {@link FloatCap }
			 * 
			 */
			public FloatCap getAudioSamplingRate() {
				return audioSamplingRate;
			}

			/**
			 * Sets the value of the audioSamplingRate property.
			 * 
			 * @param value
			 *            allowed object is {@link FloatCap }
			 * 
			 */
			public void setAudioSamplingRate(FloatCap value) {
				this.audioSamplingRate = value;
			}

			/**
			 * Gets the value of the audioBitRate property.
			 * 
			 * @return possible object is {@link IntegerCap }
			 * 
			 */
			public IntegerCap getAudioBitRate() {
				return audioBitRate;
			}

			/**
			 * Sets the value of the audioBitRate property.
			 * 
			 * @param value
			 *            allowed object is {@link IntegerCap }
			 * 
			 */
			public void setAudioBitRate(IntegerCap value) {
				this.audioBitRate = value;
			}

			/**
			 * Gets the value of the noisereduce property.
			 * 
			 * @return possible object is {@link BooleanCap }
			 * 
			 */
			public BooleanCap getNoisereduce() {
				return noisereduce;
			}

			/**
			 * Sets the value of the noisereduce property.
			 * 
			 * @param value
			 *            allowed object is {@link BooleanCap }
			 * 
			 */
			public void setNoisereduce(BooleanCap value) {
				this.noisereduce = value;
			}

			/**
			 * Gets the value of the extention property.
			 * 
			 * @return possible object is {@link Extention }
			 * 
			 */
			public Extention getExtention() {
				return extention;
			}

			/**
			 * Sets the value of the extention property.
			 * 
			 * @param value
			 *            allowed object is {@link Extention }
			 * 
			 */
			public void setExtention(Extention value) {
				this.extention = value;
			}

		}

	}

}
