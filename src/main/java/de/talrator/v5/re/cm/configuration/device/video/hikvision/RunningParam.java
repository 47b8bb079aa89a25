package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigInteger;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds a RunningParam element as a document root and also as a field of RuleInfo. The propOrder
 * fixes element order, and every element field must stay listed in it.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "speed", "durationTime", "sensitivity", "stackTarget", "stackRule", "move" })
@XmlRootElement(name = "RunningParam")
public class RunningParam {

	// speed, durationTime and sensitivity are BigInteger, so large values parse without overflow.
	// They are null when absent, and no range is enforced here.
	protected BigInteger speed;
	protected BigInteger durationTime;
	protected BigInteger sensitivity;
	// Boolean wrappers: isStackTarget and isStackRule return null when the element is missing, and
	// unboxing that throws.
	protected Boolean stackTarget;
	protected Boolean stackRule;
	// required=true is not enforced on unmarshal, so move is null if the element is absent.
	@XmlElement(required = true)
	protected RunningParam.Move move;

	/**
	 * Gets the value of the speed property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getSpeed() {
		return speed;
	}

	/**
	 * Sets the value of the speed property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setSpeed(BigInteger value) {
		this.speed = value;
	}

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
	 * Gets the value of the sensitivity property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link BigInteger }
	 *     
	 */
	public BigInteger getSensitivity() {
		return sensitivity;
	}

	/**
	 * Sets the value of the sensitivity property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link BigInteger }
	 *     
	 */
	public void setSensitivity(BigInteger value) {
		this.sensitivity = value;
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

	/**
	 * Gets the value of the move property.
	 * 
	 * @return
	 *     possible object is
	 *     {@link RunningParam.Move }
	 *     
	 */
	public RunningParam.Move getMove() {
		return move;
	}

	/**
	 * Sets the value of the move property.
	 * 
	 * @param value
	 *     allowed object is
	 *     {@link RunningParam.Move }
	 *     
	 */
	public void setMove(RunningParam.Move value) {
		this.move = value;
	}

	// Move declares no members. All of its mapped content and accessors come from StringCap, and
	// the empty type name keeps it an anonymous type for the move element.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Move
			extends StringCap
	{


	}

}
