package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;
import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds one RuleInfo element. FIELD access maps the fields directly, and propOrder both fixes the
 * marshalled order and must list every element field. For example, ruleId is written before
 * ruleName, which comes before enabled, and playCellphoneParam is written last. Adding an element
 * field without listing it makes JAXB context creation fail.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "ruleId", "ruleName", "enabled", "eventType", "ruleType", "lineDetectionParam",
		"fieldDetectionParam", "regionEntranceParam", "regionExitingParam", "loiteringParam", "groupParam",
		"rapidMoveParam", "parkingParam", "unattendedBaggageParam", "attendedBaggageParam", "teacherParam",
		"studentParam", "runningParam", "sizeFilter", "ruleRegion", "backgroundSuppression", "playCellphoneParam" })
@XmlRootElement(name = "RuleInfo")
public class RuleInfo {

	// ruleId through ruleType are unannotated in name, so each element takes its field name.
	// required=true is not checked when unmarshalling without schema validation, so any of them
	// may be null.
	@XmlElement(required = true)
	protected String ruleId;
	@XmlElement(required = true)
	protected String ruleName;
	// enabled is kept as text, not Boolean. No true/false parsing happens here, so callers compare
	// the string as sent.
	@XmlElement(required = true)
	protected String enabled;
	@XmlElement(required = true)
	protected String eventType;
	@XmlElement(required = true)
	protected String ruleType;
	// Every parameter block from here to ruleRegion is declared required. Without schema
	// validation, a block missing from the XML is simply null, and null blocks are omitted when
	// marshalling. Callers must null-check before descending into one.
	@XmlElement(name = "LineDetectionParam", required = true)
	protected LineDetectionParam lineDetectionParam;
	@XmlElement(name = "FieldDetectionParam", required = true)
	protected FieldDetectionParam fieldDetectionParam;
	@XmlElement(name = "RegionEntranceParam", required = true)
	protected RegionEntranceParam regionEntranceParam;
	@XmlElement(name = "RegionExitingParam", required = true)
	protected RegionExitingParam regionExitingParam;
	@XmlElement(name = "LoiteringParam", required = true)
	protected LoiteringParam loiteringParam;
	@XmlElement(name = "GroupParam", required = true)
	protected GroupParam groupParam;
	@XmlElement(name = "RapidMoveParam", required = true)
	protected RapidMoveParam rapidMoveParam;
	@XmlElement(name = "ParkingParam", required = true)
	protected ParkingParam parkingParam;
	@XmlElement(name = "UnattendedBaggageParam", required = true)
	protected UnattendedBaggageParam unattendedBaggageParam;
	@XmlElement(name = "AttendedBaggageParam", required = true)
	protected AttendedBaggageParam attendedBaggageParam;
	@XmlElement(name = "TeacherParam", required = true)
	protected TeacherParam teacherParam;
	@XmlElement(name = "StudentParam", required = true)
	protected StudentParam studentParam;
	@XmlElement(name = "RunningParam", required = true)
	protected RunningParam runningParam;
	// SizeFilter and RuleRegion are nested types declared in this class, not the shared top-level
	// classes used by the other parameter fields.
	@XmlElement(name = "SizeFilter", required = true)
	protected RuleInfo.SizeFilter sizeFilter;
	@XmlElement(name = "RuleRegion", required = true)
	protected RuleInfo.RuleRegion ruleRegion;
	// No annotation, so the element name is backgroundSuppression. Its text is kept raw and not
	// validated.
	protected String backgroundSuppression;
	// The only block not marked required. It stays null when the element is absent.
	@XmlElement(name = "PlayCellphoneParam")
	protected RuleInfo.PlayCellphoneParam playCellphoneParam;

	/**
	 * Gets the value of the ruleId property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRuleId() {
		return ruleId;
	}

	/**
	 * Sets the value of the ruleId property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRuleId(String value) {
		this.ruleId = value;
	}

	/**
	 * Gets the value of the ruleName property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRuleName() {
		return ruleName;
	}

	/**
	 * Sets the value of the ruleName property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRuleName(String value) {
		this.ruleName = value;
	}

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setEnabled(String value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the eventType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getEventType() {
		return eventType;
	}

	/**
	 * Sets the value of the eventType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setEventType(String value) {
		this.eventType = value;
	}

	/**
	 * Gets the value of the ruleType property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getRuleType() {
		return ruleType;
	}

	/**
	 * Sets the value of the ruleType property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setRuleType(String value) {
		this.ruleType = value;
	}

	/**
	 * Gets the value of the lineDetectionParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LineDetectionParam }
	 *     
	 */
	public LineDetectionParam getLineDetectionParam() {
		return lineDetectionParam;
	}

	/**
	 * Sets the value of the lineDetectionParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LineDetectionParam }
	 *     
	 */
	public void setLineDetectionParam(LineDetectionParam value) {
		this.lineDetectionParam = value;
	}

	/**
	 * Gets the value of the fieldDetectionParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link FieldDetectionParam }
	 *     
	 */
	public FieldDetectionParam getFieldDetectionParam() {
		return fieldDetectionParam;
	}

	/**
	 * Sets the value of the fieldDetectionParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link FieldDetectionParam }
	 *     
	 */
	public void setFieldDetectionParam(FieldDetectionParam value) {
		this.fieldDetectionParam = value;
	}

	/**
	 * Gets the value of the regionEntranceParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RegionEntranceParam }
	 *     
	 */
	public RegionEntranceParam getRegionEntranceParam() {
		return regionEntranceParam;
	}

	/**
	 * Sets the value of the regionEntranceParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RegionEntranceParam }
	 *     
	 */
	public void setRegionEntranceParam(RegionEntranceParam value) {
		this.regionEntranceParam = value;
	}

	/**
	 * Gets the value of the regionExitingParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RegionExitingParam }
	 *     
	 */
	public RegionExitingParam getRegionExitingParam() {
		return regionExitingParam;
	}

	/**
	 * Sets the value of the regionExitingParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RegionExitingParam }
	 *     
	 */
	public void setRegionExitingParam(RegionExitingParam value) {
		this.regionExitingParam = value;
	}

	/**
	 * Gets the value of the loiteringParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link LoiteringParam }
	 *     
	 */
	public LoiteringParam getLoiteringParam() {
		return loiteringParam;
	}

	/**
	 * Sets the value of the loiteringParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link LoiteringParam }
	 *     
	 */
	public void setLoiteringParam(LoiteringParam value) {
		this.loiteringParam = value;
	}

	/**
	 * Gets the value of the groupParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link GroupParam }
	 *     
	 */
	public GroupParam getGroupParam() {
		return groupParam;
	}

	/**
	 * Sets the value of the groupParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link GroupParam }
	 *     
	 */
	public void setGroupParam(GroupParam value) {
		this.groupParam = value;
	}

	/**
	 * Gets the value of the rapidMoveParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RapidMoveParam }
	 *     
	 */
	public RapidMoveParam getRapidMoveParam() {
		return rapidMoveParam;
	}

	/**
	 * Sets the value of the rapidMoveParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RapidMoveParam }
	 *     
	 */
	public void setRapidMoveParam(RapidMoveParam value) {
		this.rapidMoveParam = value;
	}

	/**
	 * Gets the value of the parkingParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link ParkingParam }
	 *     
	 */
	public ParkingParam getParkingParam() {
		return parkingParam;
	}

	/**
	 * Sets the value of the parkingParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link ParkingParam }
	 *     
	 */
	public void setParkingParam(ParkingParam value) {
		this.parkingParam = value;
	}

	/**
	 * Gets the value of the unattendedBaggageParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link UnattendedBaggageParam }
	 *     
	 */
	public UnattendedBaggageParam getUnattendedBaggageParam() {
		return unattendedBaggageParam;
	}

	/**
	 * Sets the value of the unattendedBaggageParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link UnattendedBaggageParam }
	 *     
	 */
	public void setUnattendedBaggageParam(UnattendedBaggageParam value) {
		this.unattendedBaggageParam = value;
	}

	/**
	 * Gets the value of the attendedBaggageParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link AttendedBaggageParam }
	 *     
	 */
	public AttendedBaggageParam getAttendedBaggageParam() {
		return attendedBaggageParam;
	}

	/**
	 * Sets the value of the attendedBaggageParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link AttendedBaggageParam }
	 *     
	 */
	public void setAttendedBaggageParam(AttendedBaggageParam value) {
		this.attendedBaggageParam = value;
	}

	/**
	 * Gets the value of the teacherParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link TeacherParam }
	 *     
	 */
	public TeacherParam getTeacherParam() {
		return teacherParam;
	}

	/**
	 * Sets the value of the teacherParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link TeacherParam }
	 *     
	 */
	public void setTeacherParam(TeacherParam value) {
		this.teacherParam = value;
	}

	/**
	 * Gets the value of the studentParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link StudentParam }
	 *     
	 */
	public StudentParam getStudentParam() {
		return studentParam;
	}

	/**
	 * Sets the value of the studentParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link StudentParam }
	 *     
	 */
	public void setStudentParam(StudentParam value) {
		this.studentParam = value;
	}

	/**
	 * Gets the value of the runningParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RunningParam }
	 *     
	 */
	public RunningParam getRunningParam() {
		return runningParam;
	}

	/**
	 * Sets the value of the runningParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RunningParam }
	 *     
	 */
	public void setRunningParam(RunningParam value) {
		this.runningParam = value;
	}

	/**
	 * Gets the value of the sizeFilter property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RuleInfo.SizeFilter }
	 *     
	 */
	public RuleInfo.SizeFilter getSizeFilter() {
		return sizeFilter;
	}

	/**
	 * Sets the value of the sizeFilter property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RuleInfo.SizeFilter }
	 *     
	 */
	public void setSizeFilter(RuleInfo.SizeFilter value) {
		this.sizeFilter = value;
	}

	/**
	 * Gets the value of the ruleRegion property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RuleInfo.RuleRegion }
	 *     
	 */
	public RuleInfo.RuleRegion getRuleRegion() {
		return ruleRegion;
	}

	/**
	 * Sets the value of the ruleRegion property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RuleInfo.RuleRegion }
	 *     
	 */
	public void setRuleRegion(RuleInfo.RuleRegion value) {
		this.ruleRegion = value;
	}

	/**
	 * Gets the value of the backgroundSuppression property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link String }
	 *     
	 */
	public String getBackgroundSuppression() {
		return backgroundSuppression;
	}

	/**
	 * Sets the value of the backgroundSuppression property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link String }
	 *     
	 */
	public void setBackgroundSuppression(String value) {
		this.backgroundSuppression = value;
	}

	/**
	 * Gets the value of the playCellphoneParam property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RuleInfo.PlayCellphoneParam }
	 *     
	 */
	public RuleInfo.PlayCellphoneParam getPlayCellphoneParam() {
		return playCellphoneParam;
	}

	/**
	 * Sets the value of the playCellphoneParam property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RuleInfo.PlayCellphoneParam }
	 *     
	 */
	public void setPlayCellphoneParam(RuleInfo.PlayCellphoneParam value) {
		this.playCellphoneParam = value;
	}

	// Anonymous nested type for the PlayCellphoneParam element. Its element names come from the
	// field names, in the propOrder shown.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "durationTime", "stackTarget", "stackRule" })
	public static class PlayCellphoneParam {

		// durationTime is a BigInteger, so any length parses without overflow. It is null when
		// absent, and no range is enforced here.
		protected BigInteger durationTime;
		// stackTarget and stackRule are Boolean wrappers. The is-accessors return null when the
		// element is absent, and unboxing that throws NullPointerException.
		protected Boolean stackTarget;
		protected Boolean stackRule;

		/**
		 * Gets the value of the durationTime property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link BigInteger }
		 *     
		 */
		public BigInteger getDurationTime() {
			return durationTime;
		}

		/**
		 * Sets the value of the durationTime property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link BigInteger }
		 *     
		 */
		public void setDurationTime(BigInteger value) {
			this.durationTime = value;
		}

		/**
		 * Gets the value of the stackTarget property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Boolean }
		 *     
		 */
		public Boolean isStackTarget() {
			return stackTarget;
		}

		/**
		 * Sets the value of the stackTarget property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Boolean }
		 *     
		 */
		public void setStackTarget(Boolean value) {
			this.stackTarget = value;
		}

		/**
		 * Gets the value of the stackRule property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link Boolean }
		 *     
		 */
		public Boolean isStackRule() {
			return stackRule;
		}

		/**
		 * Sets the value of the stackRule property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link Boolean }
		 *     
		 */
		public void setStackRule(Boolean value) {
			this.stackRule = value;
		}

	}

	// Wraps exactly one RegionCoordinatesList element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "regionCoordinatesList" })
	public static class RuleRegion {

		// Declared required but not enforced on unmarshal; null if the XML omits it.
		@XmlElement(name = "RegionCoordinatesList", required = true)
		protected RuleInfo.RuleRegion.RegionCoordinatesList regionCoordinatesList;

		/**
		 * Gets the value of the regionCoordinatesList property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link RuleInfo.RuleRegion.RegionCoordinatesList }
		 *     
		 */
		public RuleInfo.RuleRegion.RegionCoordinatesList getRegionCoordinatesList() {
			return regionCoordinatesList;
		}

		/**
		 * Sets the value of the regionCoordinatesList property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link RuleInfo.RuleRegion.RegionCoordinatesList }
		 *     
		 */
		public void setRegionCoordinatesList(RuleInfo.RuleRegion.RegionCoordinatesList value) {
			this.regionCoordinatesList = value;
		}

		// One entry per RegionCoordinates element, in document order: the points of the region's
		// polygon.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "regionCoordinates" })
		public static class RegionCoordinatesList {

			@XmlElement(name = "RegionCoordinates", required = true)
			protected List<RuleInfo.RuleRegion.RegionCoordinatesList.RegionCoordinates> regionCoordinates;

			/**
			 * Gets the value of the regionCoordinates property.
			 * 
			 * <p>
			 * This accessor method returns a reference to the live list, not a
			 * snapshot. Therefore any modification you make to the returned list will
			 * be present inside the JAXB object. This is why there is not a
			 * <CODE>set</CODE> method for the regionCoordinates property.
			 * 
			 * <p>
			 * Objects of the following type(s) are allowed in the list
			 * {@link RuleInfo.RuleRegion.RegionCoordinatesList.RegionCoordinates }
			 * 
			 */
			public List<RuleInfo.RuleRegion.RegionCoordinatesList.RegionCoordinates> getRegionCoordinates() {
				if (regionCoordinates == null) {
					regionCoordinates = new ArrayList<RuleInfo.RuleRegion.RegionCoordinatesList.RegionCoordinates>();
				}
				return this.regionCoordinates;
			}

			// positionX and positionY are BigInteger, with no range or sign check here. Both are
			// null if the element is missing.
			@XmlAccessorType(XmlAccessType.FIELD)
			@XmlType(name = "", propOrder = { "positionX", "positionY" })
			public static class RegionCoordinates {

				@XmlElement(required = true)
				protected BigInteger positionX;
				@XmlElement(required = true)
				protected BigInteger positionY;

				/**
				 * Gets the value of the positionX property.
				 * 
				 * @return
				 *     possible object is
				 *     {@link BigInteger }
				 *     
				 */
				public BigInteger getPositionX() {
					return positionX;
				}

				/**
				 * Sets the value of the positionX property.
				 * 
				 * @param value
				 *     allowed object is
				 *     {@link BigInteger }
				 *     
				 */
				public void setPositionX(BigInteger value) {
					this.positionX = value;
				}

				/**
				 * Gets the value of the positionY property.
				 * 
				 * @return
				 *     possible object is
				 *     {@link BigInteger }
				 *     
				 */
				public BigInteger getPositionY() {
					return positionY;
				}

				/**
				 * Sets the value of the positionY property.
				 * 
				 * @param value
				 *     allowed object is
				 *     {@link BigInteger }
				 *     
				 */
				public void setPositionY(BigInteger value) {
					this.positionY = value;
				}

			}

		}

	}

	// Size filter for a rule. enabled and mode are raw strings, and the two bounding boxes are
	// separate nested types.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "enabled", "mode", "maxObjectSize", "minObjectSize" })
	public static class SizeFilter {

		// Required in name only: these strings are null when the elements are missing, and their
		// text is not parsed.
		@XmlElement(required = true)
		protected String enabled;
		@XmlElement(required = true)
		protected String mode;
		@XmlElement(name = "MaxObjectSize", required = true)
		protected RuleInfo.SizeFilter.MaxObjectSize maxObjectSize;
		@XmlElement(name = "MinObjectSize", required = true)
		protected RuleInfo.SizeFilter.MinObjectSize minObjectSize;

		/**
		 * Gets the value of the enabled property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link String }
		 *     
		 */
		public String getEnabled() {
			return enabled;
		}

		/**
		 * Sets the value of the enabled property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link String }
		 *     
		 */
		public void setEnabled(String value) {
			this.enabled = value;
		}

		/**
		 * Gets the value of the mode property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link String }
		 *     
		 */
		public String getMode() {
			return mode;
		}

		/**
		 * Sets the value of the mode property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link String }
		 *     
		 */
		public void setMode(String value) {
			this.mode = value;
		}

		/**
		 * Gets the value of the maxObjectSize property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link RuleInfo.SizeFilter.MaxObjectSize }
		 *     
		 */
		public RuleInfo.SizeFilter.MaxObjectSize getMaxObjectSize() {
			return maxObjectSize;
		}

		/**
		 * Sets the value of the maxObjectSize property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link RuleInfo.SizeFilter.MaxObjectSize }
		 *     
		 */
		public void setMaxObjectSize(RuleInfo.SizeFilter.MaxObjectSize value) {
			this.maxObjectSize = value;
		}

		/**
		 * Gets the value of the minObjectSize property.
		 * 
		 * @return
		 *     possible object is
		 *     {@link RuleInfo.SizeFilter.MinObjectSize }
		 *     
		 */
		public RuleInfo.SizeFilter.MinObjectSize getMinObjectSize() {
			return minObjectSize;
		}

		/**
		 * Sets the value of the minObjectSize property.
		 * 
		 * @param value
		 *     allowed object is
		 *     {@link RuleInfo.SizeFilter.MinObjectSize }
		 *     
		 */
		public void setMinObjectSize(RuleInfo.SizeFilter.MinObjectSize value) {
			this.minObjectSize = value;
		}

		// MaxObjectSize and MinObjectSize have the same four fields but are distinct classes.
		// Values must be copied field by field rather than assigned from one to the other. Nothing
		// here checks that the minimum box is smaller than the maximum.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "positionX", "positionY", "width", "height" })
		public static class MaxObjectSize {

			// All four values are BigInteger, with no overflow and no range check. Each is null if
			// its element is absent.
			@XmlElement(required = true)
			protected BigInteger positionX;
			@XmlElement(required = true)
			protected BigInteger positionY;
			@XmlElement(required = true)
			protected BigInteger width;
			@XmlElement(required = true)
			protected BigInteger height;

			/**
			 * Gets the value of the positionX property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getPositionX() {
				return positionX;
			}

			/**
			 * Sets the value of the positionX property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setPositionX(BigInteger value) {
				this.positionX = value;
			}

			/**
			 * Gets the value of the positionY property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getPositionY() {
				return positionY;
			}

			/**
			 * Sets the value of the positionY property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setPositionY(BigInteger value) {
				this.positionY = value;
			}

			/**
			 * Gets the value of the width property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getWidth() {
				return width;
			}

			/**
			 * Sets the value of the width property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setWidth(BigInteger value) {
				this.width = value;
			}

			/**
			 * Gets the value of the height property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getHeight() {
				return height;
			}

			/**
			 * Sets the value of the height property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setHeight(BigInteger value) {
				this.height = value;
			}

		}

		// Same layout and rules as MaxObjectSize, bound to the MinObjectSize element.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "positionX", "positionY", "width", "height" })
		public static class MinObjectSize {

			@XmlElement(required = true)
			protected BigInteger positionX;
			@XmlElement(required = true)
			protected BigInteger positionY;
			@XmlElement(required = true)
			protected BigInteger width;
			@XmlElement(required = true)
			protected BigInteger height;

			/**
			 * Gets the value of the positionX property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getPositionX() {
				return positionX;
			}

			/**
			 * Sets the value of the positionX property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setPositionX(BigInteger value) {
				this.positionX = value;
			}

			/**
			 * Gets the value of the positionY property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getPositionY() {
				return positionY;
			}

			/**
			 * Sets the value of the positionY property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setPositionY(BigInteger value) {
				this.positionY = value;
			}

			/**
			 * Gets the value of the width property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getWidth() {
				return width;
			}

			/**
			 * Sets the value of the width property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setWidth(BigInteger value) {
				this.width = value;
			}

			/**
			 * Gets the value of the height property.
			 * 
			 * @return
			 *     possible object is
			 *     {@link BigInteger }
			 *     
			 */
			public BigInteger getHeight() {
				return height;
			}

			/**
			 * Sets the value of the height property.
			 * 
			 * @param value
			 *     allowed object is
			 *     {@link BigInteger }
			 *     
			 */
			public void setHeight(BigInteger value) {
				this.height = value;
			}

		}

	}

}
