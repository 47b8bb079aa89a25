package de.talrator.v5.shared.configuration.eventing;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Maps the Action element with ServiceID written before ActionID. Field access means JAXB reads
 * and writes the fields directly, not through the accessors.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "serviceID", "actionID" })
@XmlRootElement(name = "Action")
public class Action {

	@XmlElement(name = "ServiceID")
	protected long serviceID;
	@XmlElement(name = "ActionID")
	protected long actionID;

	// JAXB needs this no-argument constructor to unmarshal. Both IDs stay 0 until set, and a
	// missing element also leaves 0.
	public Action() { }

	public Action(long serviceID, long actionID) {
		super();
		this.serviceID = serviceID;
		this.actionID = actionID;
	}

	/**
	 * Ruft den Wert der serviceID-Eigenschaft ab.
	 * 
	 */
	public long getServiceID() {
		return serviceID;
	}

	/**
	 * Legt den Wert der serviceID-Eigenschaft fest.
	 * 
	 */
	public void setServiceID(long value) {
		this.serviceID = value;
	}

	/**
	 * Ruft den Wert der actionID-Eigenschaft ab.
	 * 
	 */
	public long getActionID() {
		return actionID;
	}

	/**
	 * Legt den Wert der actionID-Eigenschaft fest.
	 * 
	 */
	public void setActionID(long value) {
		this.actionID = value;
	}

}
