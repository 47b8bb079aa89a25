/*
 * Wraps one configuration entity. The constructor parses the entity's XML configuration once into
 * a GenericEventTriggerInput, and the getters then read the trigger type, dead time, source number
 * and record-on-motion flag from that parsed object. Each of these getters throws
 * ConfigurationException when its value is missing. Enabled state and entity id come straight from
 * the entity.
 */
package de.talrator.v5.re.cm.device.shared.genericevent;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.genericeventtriggerinput.GenericEventTriggerInput;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import javax.xml.bind.JAXBException;

import org.xml.sax.SAXException;

public class GenericEventTriggerCnf {

	private Entity entity = null;
	private GenericEventTriggerInput configuration = null;

	public GenericEventTriggerCnf(Entity entity) throws TalraTorException {
		this.entity = entity;

		try {
			configuration = Basic.unmarshalXML(GenericEventTriggerInput.class, entity.getConfiguration());
		} catch (NullPointerException | JAXBException | SAXException exception) {
			// A null entity or a null configuration string ends up here too. Every parse failure
			// surfaces as TalraTorException -21002.
			throw new TalraTorException(-21002, "Parsing configuration failed", exception);
		}
	}

	public String getGenericEventTriggerType() throws ConfigurationException {
		checkForNull(configuration.getGenericEventType(), "GenericEventType tag not found.");
		return configuration.getGenericEventType();
	}

	public long getDeadTime() throws ConfigurationException {
		checkForNull(configuration.getDeadTime(), "Deadtime tag not found.");
		return configuration.getDeadTime();
	}

	public int getSourceNumber() throws ConfigurationException {
		checkForNull(configuration.getSourceNumber(), "SourceNumber tag not found.");
		return configuration.getSourceNumber();
	}

	public boolean isEnabled() {
		return entity.isEnabled();
	}

	public long getEntityId() {
		return entity.getEntityID();
	}

	public boolean isRecordOnMotion() throws ConfigurationException {
		checkForNull(configuration.isRecordOnMotion(), "RecordOnMotion tag not found. Probably old configuration.");
		return configuration.isRecordOnMotion();
	}

	/**
	 * Takes Object so that strings and boxed numbers or flags share one check. A null value
	 * becomes a ConfigurationException carrying the caller's tag-specific message.
	 */
	private void checkForNull(Object stringToCheck, String message) throws ConfigurationException {
		if (stringToCheck == null) {
			throw new ConfigurationException(message);
		}
	}
}
