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
 *         &lt;element ref="{}startMonth"/>
 *         &lt;element ref="{}endMonth"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "startMonth", "endMonth" })
@XmlRootElement(name = "holidayMonth")
public class HolidayMonth {

	// Fields are bound directly because of FIELD access, so JAXB reads and writes them without
	// calling the setters, and any check added to a setter is bypassed when unmarshalling. The
	// propOrder on the class makes startMonth come before endMonth in written XML.
	@XmlElement(required = true)
	protected HolidayMonth.StartMonth startMonth;
	// required = true only shapes a generated schema. Without a schema set on the unmarshaller, a
	// document lacking endMonth leaves this field null, so callers must check for null.
	@XmlElement(required = true)
	protected HolidayMonth.EndMonth endMonth;

	/**
	 * Gets the value of the startMonth property.
	 * 
	 * @return possible object is {@link HolidayMonth.StartMonth }
	 * 
	 */
	public HolidayMonth.StartMonth getStartMonth() {
		return startMonth;
	}

	/**
	 * Sets the value of the startMonth property.
	 * 
	 * @param value
	 *            allowed object is {@link HolidayMonth.StartMonth }
	 * 
	 */
	public void setStartMonth(HolidayMonth.StartMonth value) {
		this.startMonth = value;
	}

	/**
	 * Gets the value of the endMonth property.
	 * 
	 * @return possible object is {@link HolidayMonth.EndMonth }
	 * 
	 */
	public HolidayMonth.EndMonth getEndMonth() {
		return endMonth;
	}

	/**
	 * Sets the value of the endMonth property.
	 * 
	 * @param value
	 *            allowed object is {@link HolidayMonth.EndMonth }
	 * 
	 */
	public void setEndMonth(HolidayMonth.EndMonth value) {
		this.endMonth = value;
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
	 *         &lt;element ref="{}dayOfMonth"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "monthOfYear", "dayOfMonth" })
	public static class EndMonth {

		// EndMonth and StartMonth hold the same two elements but are separate types, so one cannot
		// be passed where the other is expected; copy the values across instead.
		@XmlElement(required = true)
		protected IntegerCap monthOfYear;
		@XmlElement(required = true)
		protected IntegerCap dayOfMonth;

		/**
		 * Gets the value of the monthOfYear property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getMonthOfYear() {
			// Returns the bound object itself, so changes made through it show up in the next
			// marshalled document.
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
		 * Gets the value of the dayOfMonth property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getDayOfMonth() {
			return dayOfMonth;
		}

		/**
		 * Sets the value of the dayOfMonth property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setDayOfMonth(IntegerCap value) {
			this.dayOfMonth = value;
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
	 *         &lt;element ref="{}dayOfMonth"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "monthOfYear", "dayOfMonth" })
	public static class StartMonth {

		// The element names are taken from the field names, so renaming monthOfYear or dayOfMonth
		// changes the XML that is read and written.
		@XmlElement(required = true)
		protected IntegerCap monthOfYear;
		@XmlElement(required = true)
		protected IntegerCap dayOfMonth;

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
		 * Gets the value of the dayOfMonth property.
		 * 
		 * @return possible object is {@link IntegerCap }
		 * 
		 */
		public IntegerCap getDayOfMonth() {
			return dayOfMonth;
		}

		/**
		 * Sets the value of the dayOfMonth property.
		 * 
		 * @param value
		 *            allowed object is {@link IntegerCap }
		 * 
		 */
		public void setDayOfMonth(IntegerCap value) {
			this.dayOfMonth = value;
		}

	}

}
