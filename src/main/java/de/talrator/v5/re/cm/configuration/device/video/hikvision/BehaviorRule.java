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
 *         &lt;element name="sid" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="RuleInfoList" type="{}SingleRuleInfoList"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "sid", "ruleInfoList" })
@XmlRootElement(name = "BehaviorRule")
public class BehaviorRule {

	// sid is a plain string rather than a Cap type, so it carries no capability attributes. It is
	// null if the element is missing and no validation runs.
	@XmlElement(required = true)
	protected String sid;
	// The child element is "RuleInfoList" with a capital R. Because that differs from the field
	// name, the name is given here while propOrder keeps "ruleInfoList".
	@XmlElement(name = "RuleInfoList", required = true)
	protected RuleInfoList ruleInfoList;

	/**
	 * Gets the value of the sid property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getSid() {
		return sid;
	}

	/**
	 * Sets the value of the sid property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setSid(String value) {
		this.sid = value;
	}

	/**
	 * Gets the value of the ruleInfoList property.
	 * 
	 * @return possible object is {@link RuleInfoList }
	 * 
	 */
	public RuleInfoList getRuleInfoList() {
		return ruleInfoList;
	}

	/**
	 * Sets the value of the ruleInfoList property.
	 * 
	 * @param value
	 *            allowed object is {@link RuleInfoList }
	 * 
	 */
	public void setRuleInfoList(RuleInfoList value) {
		this.ruleInfoList = value;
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
	 *         &lt;element name="RuleInfo" type="{}SingleRuleInfo" maxOccurs="unbounded"/>
	 *       &lt;/sequence>
	 *     &lt;/restriction>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "ruleInfo" })
	public static class RuleInfoList {

		// Each RuleInfo element becomes one list entry, in document order. The element name is set
		// explicitly because the field is lower case.
		@XmlElement(name = "RuleInfo")
		protected List<RuleInfo> ruleInfo;

		/**
		 * Gets the value of the ruleInfo property.
		 * 
		 * <p>
		 * This accessor method returns a reference to the live list, not a
		 * snapshot. Therefore any modification you make to the returned list
		 * will be present inside the JAXB object. This is why there is not a
		 * <CODE>set</CODE> method for the ruleInfo property.
		 * 
		 * <p>
		 * For example, to add a new item, do as follows:
		 * 
		 * <pre>
		 * getRuleInfo().add(newItem);
		 * </pre>
		 * 
		 * 
		 * <p>
		 * Objects of the following type(s) are allowed in the list
		 * {@link RuleInfo }
		 * 
		 * 
		 */
		public List<RuleInfo> getRuleInfo() {
			// Lazily created so callers can add to the list directly. A list left empty marshals
			// as a RuleInfoList element with no children, though the schema expects at least one.
			if (ruleInfo == null) {
				ruleInfo = new ArrayList<>();
			}
			return this.ruleInfo;
		}

	}

}
