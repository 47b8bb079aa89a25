package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}startweek"/>
 *         &lt;element ref="{}endWeek"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "startweek", "endWeek" })
@XmlRootElement(name = "holidayWeek")
public class HolidayWeek {

	// The element name comes from the field name, so this reads and writes "startweek" with a
	// lowercase w, while the other element is "endWeek". A document using "startWeek" leaves this
	// field null.
	@XmlElement(required = true)
	protected HolidayWeek.Startweek startweek;
	// required = true is not checked when unmarshalling without a schema, so a missing endWeek
	// arrives as null.
	@XmlElement(required = true)
	protected HolidayWeek.EndWeek endWeek;

	/**
	 * Gets the value of the startweek property.
	 * 
	 * @return possible object is {@link HolidayWeek.Startweek }
	 * 
	 */
	public HolidayWeek.Startweek getStartweek() {
		// Returns the bound object itself, so changes made through it appear in the next
		// marshalled document. It is null until set or read from XML.
		return startweek;
	}

	/**
	 * Sets the value of the startweek property.
	 * 
	 * @param value
	 *            allowed object is {@link HolidayWeek.Startweek }
	 * 
	 */
	public void setStartweek(HolidayWeek.Startweek value) {
		this.startweek = value;
	}

	/**
	 * Gets the value of the endWeek property.
	 * 
	 * @return possible object is {@link HolidayWeek.EndWeek }
	 * 
	 */
	public HolidayWeek.EndWeek getEndWeek() {
		return endWeek;
	}

	/**
	 * Sets the value of the endWeek property.
	 * 
	 * @param value
	 *            allowed object is {@link HolidayWeek.EndWeek }
	 * 
	 */
	public void setEndWeek(HolidayWeek.EndWeek value) {
		this.endWeek = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}monthOfYear"/>
	 *         &lt;element ref="{}sequence"/>
	 *         &lt;element ref="{}dayOfWeek"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "monthOfYear", "sequence", "dayOfWeek" })
	public static class EndWeek {

		// The three fields are written in propOrder order: monthOfYear, then sequence, then
		// dayOfWeek. Changing propOrder changes the element order in the output. Its entries must
		// match the field names exactly, or the JAXB context fails to build.
		@XmlElement(required = true)
		protected IntegerCap monthOfYear;
		@XmlElement(required = true)
		protected IntegerCap sequence;
		@XmlElement(required = true)
		protected IntegerCap dayOfWeek;

		/**
		 * Gets the value of the monthOfYear property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getMonthOfYear() {
			return monthOfYear;
		}

		/**
		 * Sets the value of the monthOfYear property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setMonthOfYear(IntegerCap value) {
			this.monthOfYear = value;
		}

		/**
		 * Gets the value of the sequence property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getSequence() {
			return sequence;
		}

		/**
		 * Sets the value of the sequence property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setSequence(IntegerCap value) {
			this.sequence = value;
		}

		/**
		 * Gets the value of the dayOfWeek property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getDayOfWeek() {
			return dayOfWeek;
		}

		/**
		 * Sets the value of the dayOfWeek property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setDayOfWeek(IntegerCap value) {
			this.dayOfWeek = value;
		}

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       &lt;sequence>
	 *         &lt;element ref="{}monthOfYear"/>
	 *         &lt;element ref="{}sequence"/>
	 *         &lt;element ref="{}dayOfWeek"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "monthOfYear", "sequence", "dayOfWeek" })
	public static class Startweek {

		// Startweek and EndWeek have identical content but are separate types, so one cannot stand
		// in for the other; copy each of the three fields.
		@XmlElement(required = true)
		protected IntegerCap monthOfYear;
		@XmlElement(required = true)
		protected IntegerCap sequence;
		@XmlElement(required = true)
		protected IntegerCap dayOfWeek;

		/**
		 * Gets the value of the monthOfYear property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getMonthOfYear() {
			return monthOfYear;
		}

		/**
		 * Sets the value of the monthOfYear property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setMonthOfYear(IntegerCap value) {
			this.monthOfYear = value;
		}

		/**
		 * Gets the value of the sequence property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getSequence() {
			return sequence;
		}

		/**
		 * Sets the value of the sequence property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setSequence(IntegerCap value) {
			this.sequence = value;
		}

		/**
		 * Gets the value of the dayOfWeek property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getDayOfWeek() {
			return dayOfWeek;
		}

		/**
		 * Sets the value of the dayOfWeek property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setDayOfWeek(IntegerCap value) {
			this.dayOfWeek = value;
		}

	}

}
