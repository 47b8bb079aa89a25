package de.talrator.v5.shared.configuration.eventing;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * propOrder names the fields themselves, so renaming a field means renaming its propOrder entry
 * too; otherwise creating the JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "active", "cycle", "eventTypeIDs" })
@XmlRootElement(name = "EventDeletion")
public class EventDeletion {

	@XmlElement(name = "Active")
	protected boolean active;
	@XmlElement(name = "Cycle")
	protected long cycle;
	// Each list entry is written as its own repeated EventTypeIDs element, with no wrapper
	// element. An empty or null list writes none.
	@XmlElement(name = "EventTypeIDs", type = Long.class)
	protected List<Long> eventTypeIDs;

	public EventDeletion() { }

	public EventDeletion(boolean active, long cycle, List<Long> eventTypeIDs) {
		super();
		this.active = active;
		this.cycle = cycle;
		// The caller's list is kept as given, not copied, so later changes to it show up here.
		// Null is allowed and is replaced on first access by the getter.
		this.eventTypeIDs = eventTypeIDs;
	}

	/**
	 * Ruft den Wert der active-Eigenschaft ab.
	 * 
	 */
	public boolean isActive() {
		return active;
	}

	/**
	 * Legt den Wert der active-Eigenschaft fest.
	 * 
	 */
	public void setActive(boolean value) {
		this.active = value;
	}

	/**
	 * Ruft den Wert der cycle-Eigenschaft ab.
	 * 
	 */
	public long getCycle() {
		return cycle;
	}

	/**
	 * Legt den Wert der cycle-Eigenschaft fest.
	 * 
	 */
	public void setCycle(long value) {
		this.cycle = value;
	}

	/**
	 * Gets the value of the eventTypeIDs property.
	 * 
	 * <p>
	 * This accessor method returns a reference to the live list, not a
	 * snapshot. Therefore any modification you make to the returned list will
	 * be present inside the JAXB object. This is why there is not a
	 * <CODE>set</CODE> method for the eventTypeIDs property.
	 * 
	 * <p>
	 * For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 * getEventTypeIDs().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>
	 * Objects of the following type(s) are allowed in the list {@link Long }
	 * 
	 * 
	 */
	public List<Long> getEventTypeIDs() {
		// Creating the list lazily means callers never get null and can add to the result
		// directly.
		if (eventTypeIDs == null) {
			eventTypeIDs = new ArrayList<Long>();
		}
		return this.eventTypeIDs;
	}

}
