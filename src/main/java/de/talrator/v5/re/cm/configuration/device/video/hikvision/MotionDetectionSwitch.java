package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="type" minOccurs="0">
 *           <complexType>
 *             <complexContent>
 *               <extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *                 <sequence>
 *                 </sequence>
 *               </extension>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <choice>
 *           <element name="Schedule">
 *             <complexType>
 *               <complexContent>
 *                 <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                   <sequence>
 *                     <element name="scheduleType">
 *                       <complexType>
 *                         <complexContent>
 *                           <extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *                             <sequence>
 *                             </sequence>
 *                           </extension>
 *                         </complexContent>
 *                       </complexType>
 *                     </element>
 *                     <element name="TimeRange" type="{http://www.isapi.org/ver20/XMLSchema}TimeRange"/>
 *                   </sequence>
 *                 </restriction>
 *               </complexContent>
 *             </complexType>
 *           </element>
 *         </choice>
 *         <element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "type", "schedule", "extention" })
@XmlRootElement(name = "MotionDetectionSwitch")
public class MotionDetectionSwitch {

	// type is optional. Type adds nothing to StringCap, but a plain StringCap is not a Type and
	// cannot be passed to setType.
	protected Type		type;
	// The schema puts Schedule in a choice with a single alternative, so it is mandatory there.
	// This field has no required flag, and a null schedule is simply left out on output. Within
	// this class, Schedule means the nested class, which hides the package-level Schedule used by
	// MotionDetectionScheduleList.
	@XmlElement(name = "Schedule")
	protected Schedule	schedule;
	// Keep the schema spelling Extention, or the device's element will not bind.
	@XmlElement(name = "Extention")
	protected Extention	extention;
	// Required by the schema, not checked here; a null version leaves the attribute out.
	@XmlAttribute(name = "version", required = true)
	protected String	version;

	/**
	 * Gets the value of the type property.
	 * 
	 * @return possible object is {@link Type }
	 * 
	 */
	public Type getType() {
		return type;
	}

	/**
	 * Sets the value of the type property.
	 * 
	 * @param value
	 *            allowed object is {@link Type }
	 * 
	 */
	public void setType(Type value) {
		type = value;
	}

	/**
	 * Gets the value of the schedule property.
	 * 
	 * @return possible object is {@link Schedule }
	 * 
	 */
	public Schedule getSchedule() {
		return schedule;
	}

	/**
	 * Sets the value of the schedule property.
	 * 
	 * @param value
	 *            allowed object is {@link Schedule }
	 * 
	 */
	public void setSchedule(Schedule value) {
		schedule = value;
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
		extention = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		version = value;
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
	 * {@code
	 * <complexType>
	 *   <complexContent>
	 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       <sequence>
	 *         <element name="scheduleType">
	 *           <complexType>
	 *             <complexContent>
	 *               <extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
	 *                 <sequence>
	 *                 </sequence>
	 *               </extension>
	 *             </complexContent>
	 *           </complexType>
	 *         </element>
	 *         <element name="TimeRange" type="{http://www.isapi.org/ver20/XMLSchema}TimeRange"/>
	 *       </sequence>
	 *     </restriction>
	 *   </complexContent>
	 * </complexType>
	 * }
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "scheduleType", "timeRange" })
	public static class Schedule {

		// Both children are required by the schema but not checked here; a null child is left out
		// on output. ScheduleType, like Type, adds nothing to StringCap, but only a ScheduleType
		// instance is accepted here.
		@XmlElement(required = true)
		protected ScheduleType	scheduleType;
		// The element name is capitalised to match the schema; propOrder names the field
		// timeRange.
		@XmlElement(name = "TimeRange", required = true)
		protected TimeRange		timeRange;

		/**
		 * Gets the value of the scheduleType property.
		 * 
		 * @return possible object is {@link ScheduleType }
		 * 
		 */
		public ScheduleType getScheduleType() {
			return scheduleType;
		}

		/**
		 * Sets the value of the scheduleType property.
		 * 
		 * @param value
		 *            allowed object is {@link ScheduleType }
		 * 
		 */
		public void setScheduleType(ScheduleType value) {
			scheduleType = value;
		}

		/**
		 * Gets the value of the timeRange property.
		 * 
		 * @return possible object is {@link TimeRange }
		 * 
		 */
		public TimeRange getTimeRange() {
			return timeRange;
		}

		/**
		 * Sets the value of the timeRange property.
		 * 
		 * @param value
		 *            allowed object is {@link TimeRange }
		 * 
		 */
		public void setTimeRange(TimeRange value) {
			timeRange = value;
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
		 * {@code
		 * <complexType>
		 *   <complexContent>
		 *     <extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
		 *       <sequence>
		 *       </sequence>
		 *     </extension>
		 *   </complexContent>
		 * </complexType>
		 * }
		 * </pre>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class ScheduleType
				extends StringCap {

		}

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
	 * {@code
	 * <complexType>
	 *   <complexContent>
	 *     <extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
	 *       <sequence>
	 *       </sequence>
	 *     </extension>
	 *   </complexContent>
	 * </complexType>
	 * }
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Type
			extends StringCap {

	}

}
