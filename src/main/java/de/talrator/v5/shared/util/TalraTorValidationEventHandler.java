package de.talrator.v5.shared.util;

import javax.xml.bind.ValidationEvent;
import javax.xml.bind.ValidationEventHandler;

import org.apache.log4j.Logger;

/**
 * The default JavaxEventHandler which is used while converting a representation
 * of a byte[] into an UnMarshal instance.
 * @see de.talrator.v5.shared.Basic#unmarshalXML(Class, byte[], boolean)
 *
 */
public class TalraTorValidationEventHandler implements ValidationEventHandler {

    /** Instance of class logger */
    private Logger logger = null;

    /** Spec used event-object. Will be set within #handleEvent() */
    private ValidationEvent event = null;

    /**
     * The logger is named after the runtime class, so subclasses log under their own name.
     */
    public TalraTorValidationEventHandler() {
        logger = Logger.getLogger(getClass().getName());
    }

    /**
     * Returning false tells JAXB to stop the current unmarshal. Every non-null event does this,
     * whatever its severity.
     */
    @Override
    public boolean handleEvent (final ValidationEvent event) {
        // Will be stored, to give access by #getEvent()
        this.event = event;

        // The event is stored before this check, so a null event also clears the previously stored
        // one.
        if (event != null) {
            logger.error("Error while validating xml data: \r\n   " + event.getMessage());

            // The locator is optional, so the position is logged only when one is present.
            if (event.getLocator() != null)
                logger.error(String.format("Error occured on line '%s', column '%s'.", event.getLocator().getLineNumber(), event.getLocator().getColumnNumber()));

            return false;

        } else {
            logger.error("Following spec a null-event object indicates an provider error.");
            throw new NullPointerException("Got a null object as ValidationEvent.");
        }
    }

    /**
     * Returns the event object so that the operator has the full information
     * about an occured event.
     * @return The event object.
     */
    public ValidationEvent getEvent() {
        // Holds only the most recent event; null if no event has arrived yet.
        return this.event;
    }
}
