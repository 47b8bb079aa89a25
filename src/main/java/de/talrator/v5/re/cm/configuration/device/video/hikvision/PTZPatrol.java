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
 * <p>
 * Java class for anonymous complex type.
 * 
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="enabled" type="{urn:psialliance-org:misc}Boolean"/&gt;
 *         &lt;element name="id" type="{urn:psialliance-org:misc}Id"/&gt;
 *         &lt;element name="patrolName" type="{urn:psialliance-org:misc}String"/&gt;
 *                 &lt;element name="resumeType" type="{urn:psialliance-org:misc}String" /&gt;
 *                 &lt;element name="PatrolSequenceList" minOccurs="1"&gt;
 *                   &lt;complexType&gt;
 *                     &lt;sequence&gt;
 *                       &lt;element name="PatrolSequence" maxOccurs="unbounded"&gt;
 *                         &lt;complexType&gt;
 *                           &lt;sequence&gt;
 *             &lt;element name="PresetID" type="{urn:psialliance-org:limits}Id"/&gt;
 *                       &lt;element name="SeqSpeed" type="{urn:psialliance-org:misc}Integer32"/&gt;
 *                       &lt;element name="Delay" type="{urn:psialliance-org:misc}Integer32"/&gt;
 *                       &lt;element name="Extention" type="{urn:psialliance-org:yxd}Extention" minOccurs="0"/&gt;
 *                             &lt;/sequence&gt;
 *                               &lt;/complexType&gt;
 *                             &lt;/element&gt;
 *                   &lt;/sequence&gt;
 *                     &lt;attribute ref="{urn:psialliance-org:misc}min"/&gt;
 *               &lt;attribute ref="{urn:psialliance-org:misc}max"/&gt;
 *                   &lt;attribute ref="{urn:psialliance-org:misc}range"/&gt;
 *                   &lt;attribute ref="{urn:psialliance-org:misc}opt"/&gt;
 *                       &lt;attribute ref="{urn:psialliance-org:misc}def"/&gt;
 *                   &lt;attribute ref="{urn:psialliance-org:misc}reqReboot"/&gt;
 *                       &lt;attribute ref="{urn:psialliance-org:misc}dynamic"/&gt;
 *               &lt;attribute ref="{urn:psialliance-org:misc}size"/&gt;
 *                   &lt;anyAttribute processContents="lax"/&gt;
 *                 &lt;/complexType&gt;
 *             &lt;/element&gt;
 *                 &lt;element name="Extention" type="{urn:psialliance-org:yxd}Extention" minOccurs="0"/&gt;
 *           &lt;/sequence&gt;
 *           &lt;attribute ref="{urn:psialliance-org:yxd}version" use="required"/&gt;
 *   &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "id", "patrolName", "resumeType",
		"patrolSequenceList", "extention" })
@XmlRootElement(name = "PTZPatrol")
public class PTZPatrol {

	// enabled, id and patrolName take their element names from the field names. Because required
	// is not enforced without a schema, any of them may be null after reading.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(required = true)
	protected StringCap patrolName;
	// This field has no annotation, but field access still binds it, as an optional element named
	// resumeType. ResumeType adds nothing to StringCap.
	protected ResumeType resumeType;
	// Explicitly named with a capital P. It holds the sequence steps and, as attributes, the
	// limits that apply to them.
	@XmlElement(name = "PatrolSequenceList", required = true)
	protected PatrolSequenceList patrolSequenceList;
	// Extention is optional and last in propOrder, so it is written after PatrolSequenceList.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// Only PTZPatrol carries version. PatrolSequenceList has the limit attributes but no version.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the enabled property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Sets the value of the enabled property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Gets the value of the id property.
	 * 
	 * @return possible object is {@link IdCap }
	 * 
	 */
	public IdCap getId() {
		return id;
	}

	/**
	 * Sets the value of the id property.
	 * 
	 * @param value
	 *            allowed object is {@link IdCap }
	 * 
	 */
	public void setId(IdCap value) {
		this.id = value;
	}

	/**
	 * Gets the value of the patrolName property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getPatrolName() {
		return patrolName;
	}

	/**
	 * Sets the value of the patrolName property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setPatrolName(StringCap value) {
		this.patrolName = value;
	}

	/**
	 * Gets the value of the resumeType property.
	 * 
	 * @return possible object is {@link ResumeType }
	 * 
	 */
	public ResumeType getResumeType() {
		return resumeType;
	}

	/**
	 * Sets the value of the resumeType property.
	 * 
	 * @param value
	 *            allowed object is {@link ResumeType }
	 * 
	 */
	public void setResumeType(ResumeType value) {
		// Setting null drops the resumeType element on the next marshal.
		this.resumeType = value;
	}

	/**
	 * Gets the value of the patrolSequenceList property.
	 * 
	 * @return possible object is {@link PatrolSequenceList }
	 * 
	 */
	public PatrolSequenceList getPatrolSequenceList() {
		return patrolSequenceList;
	}

	/**
	 * Sets the value of the patrolSequenceList property.
	 * 
	 * @param value
	 *            allowed object is {@link PatrolSequenceList }
	 * 
	 */
	public void setPatrolSequenceList(PatrolSequenceList value) {
		// Setting null omits PatrolSequenceList on marshal even though it is marked required,
		// because nothing in this class checks it.
		this.patrolSequenceList = value;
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
		this.version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * 
	 *                       <element name="PatrolSequenceList" minOccurs="1">
	 *                         <complexType>
	 *                           <sequence>
	 *                             <element name="PatrolSequence" maxOccurs="unbounded">
	 *                               <complexType>
	 *                                 <sequence>
	 *                                   <element name="PresetID" type="{urn:psialliance-org:limits}Id"/>
	 *                                           <element name="SeqSpeed" type="{urn:psialliance-org:misc}Integer32"/>
	 *                                           <element name="Delay" type="{urn:psialliance-org:misc}Integer32"/>
	 *                                           <element name="Extention" type="{urn:psialliance-org:yxd}Extention" minOccurs="0"/>
	 *                                                 </sequence>
	 *                                                   </complexType>
	 *                                                 </element>
	 *                                       </sequence>
	 *                                         <attribute ref="{urn:psialliance-org:misc}min"/>
	 *                                   <attribute ref="{urn:psialliance-org:misc}max"/>
	 *                                       <attribute ref="{urn:psialliance-org:misc}range"/>
	 *                                       <attribute ref="{urn:psialliance-org:misc}opt"/>
	 *                                           <attribute ref="{urn:psialliance-org:misc}def"/>
	 *                                       <attribute ref="{urn:psialliance-org:misc}reqReboot"/>
	 *                                           <attribute ref="{urn:psialliance-org:misc}dynamic"/>
	 *                                   <attribute ref="{urn:psialliance-org:misc}size"/>
	 *                                       <anyAttribute processContents="lax"/>
	 *                                     </complexType>
	 *                                 </element>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "patrolSequence" })
	public static class PatrolSequenceList {

		// Marked required, but the list may still be null or empty. Each PatrolSequence child
		// becomes one entry in document order, and list order is the order the steps are written
		// back.
		@XmlElement(name = "PatrolSequence", required = true)
		protected List<PatrolSequence> patrolSequence;
		// min and max are parsed as BigDecimal and stored without any check between them or
		// against the list contents.
		@XmlAttribute(name = "min")
		protected BigDecimal min;
		@XmlAttribute(name = "max")
		protected BigDecimal max;
		// range, opt and def stay as raw strings and are null when the attribute is absent.
		@XmlAttribute(name = "range")
		protected String range;
		@XmlAttribute(name = "opt")
		protected String opt;
		@XmlAttribute(name = "def")
		protected String def;
		// Boolean wrappers keep an absent attribute as null. Unboxing isReqReboot or isDynamic
		// without a null check throws.
		@XmlAttribute(name = "reqReboot")
		protected Boolean reqReboot;
		@XmlAttribute(name = "dynamic")
		protected Boolean dynamic;
		// BigInteger avoids overflow on any integer text. Nothing here ties it to the actual
		// number of PatrolSequence entries.
		@XmlAttribute(name = "size")
		protected BigInteger size;
		// Attributes not bound above are kept here by QName and written back on marshal. The map
		// is created eagerly and never null.
		@XmlAnyAttribute
		private Map<QName, String> otherAttributes = new HashMap<QName, String>();

		/**
		 * Gets the value of the patrolSequence property.
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the patrolSequence property.
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getPatrolSequence().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link PatrolSequenceList.PatrolSequence }
		 * 
		 * 
		 */
		public List<PatrolSequence> getPatrolSequence() {
			// Created on first access so getPatrolSequence never returns null. JAXB fills the
			// field directly, so during unmarshalling this branch is not what creates the list.
			if (patrolSequence == null) {
				patrolSequence = new ArrayList<PatrolSequence>();
			}
			return this.patrolSequence;
		}

		/**
		 * Gets the value of the min property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getMin() {
			return min;
		}

		/**
		 * Sets the value of the min property.
		 * 
		 * @param value
		 *            allowed object is {@link BigDecimal }
		 * 
		 */
		public void setMin(BigDecimal value) {
			this.min = value;
		}

		/**
		 * Gets the value of the max property.
		 * 
		 * @return possible object is {@link BigDecimal }
		 * 
		 */
		public BigDecimal getMax() {
			return max;
		}

		/**
		 * Sets the value of the max property.
		 * 
		 * @param value
		 *            allowed object is {@link BigDecimal }
		 * 
		 */
		public void setMax(BigDecimal value) {
			this.max = value;
		}

		/**
		 * Gets the value of the range property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getRange() {
			return range;
		}

		/**
		 * Sets the value of the range property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setRange(String value) {
			this.range = value;
		}

		/**
		 * Gets the value of the opt property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getOpt() {
			return opt;
		}

		/**
		 * Sets the value of the opt property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setOpt(String value) {
			this.opt = value;
		}

		/**
		 * Gets the value of the def property.
		 * 
		 * @return possible object is {@link String }
		 * 
		 */
		public String getDef() {
			return def;
		}

		/**
		 * Sets the value of the def property.
		 * 
		 * @param value
		 *            allowed object is {@link String }
		 * 
		 */
		public void setDef(String value) {
			this.def = value;
		}

		/**
		 * Gets the value of the reqReboot property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isReqReboot() {
			return reqReboot;
		}

		/**
		 * Sets the value of the reqReboot property.
		 * 
		 * @param value
		 *            allowed object is {@link Boolean }
		 * 
		 */
		public void setReqReboot(Boolean value) {
			this.reqReboot = value;
		}

		/**
		 * Gets the value of the dynamic property.
		 * 
		 * @return possible object is {@link Boolean }
		 * 
		 */
		public Boolean isDynamic() {
			return dynamic;
		}

		/**
		 * Sets the value of the dynamic property.
		 * 
		 * @param value
		 *            allowed object is {@link Boolean }
		 * 
		 */
		public void setDynamic(Boolean value) {
			this.dynamic = value;
		}

		/**
		 * Gets the value of the size property.
		 * 
		 * @return possible object is {@link BigInteger }
		 * 
		 */
		public BigInteger getSize() {
			return size;
		}

		/**
		 * Sets the value of the size property.
		 * 
		 * @param value
		 *            allowed object is {@link BigInteger }
		 * 
		 */
		public void setSize(BigInteger value) {
			this.size = value;
		}

		/**
		 * Gets a map that contains attributes that aren't bound to any typed
		 * property on this class.
		 * 
		 * <p>
		 * the map is keyed by the name of the attribute and the value is the
		 * string value of the attribute.
		 * 
		 * the map returned by this method is live, and you can add new attribute
		 * by updating the map directly. Because of this design, there's no
		 * setter.
		 * 
		 * 
		 * @return always non-null
		 */
		public Map<QName, String> getOtherAttributes() {
			return otherAttributes;
		}

		/**
		 * <p>
		 * Java class for anonymous complex type.
		 * <p>
		 * The following schema fragment specifies the expected content
		 * contained within this class.
		 * 
		 * 
		 *                         <element name="PatrolSequence" maxOccurs="unbounded">
		 *                           <complexType>
		 *                             <sequence>
		 *                               <element name="PresetID" type="{urn:psialliance-org:limits}Id"/>
		 *                                       <element name="SeqSpeed" type="{urn:psialliance-org:misc}Integer32"/>
		 *                                       <element name="Delay" type="{urn:psialliance-org:misc}Integer32"/>
		 *                                       <element name="Extention" type="{urn:psialliance-org:yxd}Extention" minOccurs="0"/>
		 *                                             </sequence>
		 *                                               </complexType>
		 *                                             </element>
		 * 
		 * 
		 */
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "", propOrder = { "presetID", "seqSpeed", "delay",
				"extention" })
		public static class PatrolSequence {

			// presetID, seqSpeed and delay are bound to the capitalised element names of the schema. The
			// values sit inside IdCap and IntegerCap wrappers rather than plain numbers.
			@XmlElement(name = "PresetID", required = true)
			protected IdCap presetID;
			// seqSpeed and delay carry no unit or range here. Any limits come from the wrapper's
			// own attributes, if present.
			@XmlElement(name = "SeqSpeed", required = true)
			protected IntegerCap seqSpeed;
			@XmlElement(name = "Delay", required = true)
			protected IntegerCap delay;
			// Extention is optional. When it is null, no Extention element is written for the
			// step.
			@XmlElement(name = "Extention")
			protected Extention extention;

			/**
			 * Gets the value of the presetID property.
			 * 
			 * @return possible object is {@link IdCap }
			 * 
			 */
			public IdCap getPresetID() {
				return presetID;
			}

			/**
			 * Sets the value of the presetID property.
			 * 
			 * @param value
			 *            allowed object is {@link IdCap }
			 * 
			 */
			public void setPresetID(IdCap value) {
				this.presetID = value;
			}

			/**
			 * Gets the value of the seqSpeed property.
			 * 
			 * @return possible object is {@link IntegerCap }
			 * 
			 */
			public IntegerCap getSeqSpeed() {
				return seqSpeed;
			}

			/**
			 * Sets the value of the seqSpeed property.
			 * 
			 * @param value
			 *            allowed object is {@link IntegerCap }
			 * 
			 */
			public void setSeqSpeed(IntegerCap value) {
				this.seqSpeed = value;
			}

			/**
			 * Gets the value of the delay property.
			 * 
			 * @return possible object is {@link IntegerCap }
			 * 
			 */
			public IntegerCap getDelay() {
				return delay;
			}

			/**
			 * Sets the value of the delay property.
			 * 
			 * @param value
			 *            allowed object is {@link IntegerCap }
			 * 
			 */
			public void setDelay(IntegerCap value) {
				this.delay = value;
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

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * 
	 *         <element name="ResumeType" type="{urn:psialliance-org:misc}String" />
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class ResumeType extends StringCap {

	}

}
