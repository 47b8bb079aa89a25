/*
 * Sends this runtime engine's start and stop notifications through RECore, but only when the
 * eventing configuration lists this entity's type for that event. init parses the configuration
 * bytes into the details for the start and stop event types and remembers the entity, and update
 * re-parses new bytes with the stored core and entity. sendStartupEvent may first send a legacy
 * started event and then the configured one, and sends nothing more once a send has succeeded;
 * sendStopEvent keeps no such state.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.ServiceTypes;
import de.talrator.v5.shared.configuration.eventing.EventNotificationDetail;
import de.talrator.v5.shared.configuration.eventing.Eventing;

import java.util.List;

import org.apache.log4j.Level;
import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class LifeCycleEventEngine {

	private static final Logger LOGGER = Logger.getLogger(LifeCycleEventEngine.class.getName());
	/**
	 * Set once a start event send returns 0, and reset when any throwable escapes an attempt, so
	 * the next call tries again; volatile so other threads see the change.
	 */
	private volatile boolean reStartedEventSent = false;
	/**
	 * Filled with the entity type name, the message type, the host name and the host address.
	 */
	private final String message = "%s %s at [%s/%s]";
	private RECore reCore;
	private EventNotificationDetail startNotificationDetails, stopNotificationDetails;
	private long entityID;
	private long entityType;

	public int init(RECore reCore, byte[] eventManagerConfiguration, long entityID, long entityType) {
		// Stored before the argument check, so a rejected call still replaces the core used by
		// update and the send methods.
		this.reCore = reCore;
		if (reCore == null || eventManagerConfiguration == null)
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		try {
			// If parsing or reading the detail list throws, the earlier start and stop details are
			// kept and FATAL_ERROR is returned.
			Eventing eventing = Basic.unmarshalXML(Eventing.class, eventManagerConfiguration, true);
			List<EventNotificationDetail> listOfNotificationDetails = eventing.getEventNotification().getEventNotifications().getEventNotificationDetail();
			// If several details share an event type, the last one wins. Fields are reset first,
			// so a type missing from a new configuration has no details.
			this.startNotificationDetails = null;
			this.stopNotificationDetails = null;
			for (EventNotificationDetail detail: listOfNotificationDetails) {
				if (detail.getEventType() == EventType.GENERAL_EVENTTYPE_RE_START.getType()) {
					this.startNotificationDetails = detail;
				} else if (detail.getEventType() == EventType.GENERAL_EVENTTYPE_RE_STOP.getType()) {
					this.stopNotificationDetails = detail;
				}
			}
		} catch (Exception e) {
			LOGGER.error("Error while reading configuration: " + e.getMessage());
			return SSLConstantsIntf.FATAL_ERROR;
		}
		// Entity id and type are taken over only after parsing succeeded.
		this.entityID = entityID;
		this.entityType = entityType;

		return 0;
	}

	public int update(byte[] eventManagerConfiguration) {
		return init(this.reCore, eventManagerConfiguration, this.entityID, this.entityType);
	}

	public void sendStartupEvent(boolean sendLegacyEvent) {
		if (!reStartedEventSent) {
			try {
				if (sendLegacyEvent) {
					LOGGER.info("Sending legacy STARTUP event after registering entity");
					// A successful legacy send alone marks the start as sent, yet the configured
					// event below is still tried in the same call.
					if (reCore.sendEvent(EventType.CM_EVENTTYPE_RE_STARTED_LEGACY, entityID, -1L, null) == 0)
						reStartedEventSent = true;
				}
				// Example: details listing types 3 and 7 with entityType 7 send the event, and
				// with entityType 5 only the warning is logged.
				if (startNotificationDetails != null && startNotificationDetails.getAffectedEntityTypes() != null && startNotificationDetails.getAffectedEntityTypes().getLong() != null 
					&& startNotificationDetails.getAffectedEntityTypes().getLong().contains(entityType)) {
					LOGGER.info("Sending STARTUP event.");
					if (reCore.sendEvent(EventType.GENERAL_EVENTTYPE_RE_START, entityID, -1L, null) == 0) {
						// The logging event follows only a send that returned 0, with the same
						// text as both message arguments.
						reCore.sendLoggingEvent(EventType.GENERAL_EVENTTYPE_RE_START, entityID, 0, String.format(message, ServiceTypes.valueOf(entityType).NAME(), Basic.ServiceMessageType.STARTED, Basic.getLocalHostName(), Basic.getLocalHostAddress()), String.format(message, ServiceTypes.valueOf(entityType).NAME(), Basic.ServiceMessageType.STARTED, Basic.getLocalHostName(), Basic.getLocalHostAddress()),
								Level.OFF);
						reStartedEventSent = true;
					}
				} else {
					LOGGER.warn("No notification settings found for start-up events OR explicitly disabled.");
				}
			} catch (Throwable ex) {
				LOGGER.warn("Cannot send STARTUP event.");
				// This also clears a flag set by a successful legacy send earlier in this call.
				reStartedEventSent = false;
			}
		}
	}

	public void sendStopEvent() {
		try {
			// No sent flag is kept here, so every call with a matching type sends again.
			if (stopNotificationDetails != null && stopNotificationDetails.getAffectedEntityTypes() != null && stopNotificationDetails.getAffectedEntityTypes().getLong() != null
				&& stopNotificationDetails.getAffectedEntityTypes().getLong().contains(entityType)) {
				LOGGER.info("Sending STOP event.");
				if (reCore.sendEvent(EventType.GENERAL_EVENTTYPE_RE_STOP, entityID, -1L, null) == 0) {
					reCore.sendLoggingEvent(EventType.GENERAL_EVENTTYPE_RE_STOP, entityID, 0, String.format(message, ServiceTypes.valueOf(entityType).NAME(), Basic.ServiceMessageType.STOPPED, Basic.getLocalHostName(), Basic.getLocalHostAddress()), 
						String.format(message, ServiceTypes.valueOf(entityType).NAME(), Basic.ServiceMessageType.STOPPED, Basic.getLocalHostName(), Basic.getLocalHostAddress()), Level.OFF);
				}
			} else {
				LOGGER.warn("No notification settings found for stop events OR explicitly disabled.");
			}
		} catch (Throwable ex) {
			LOGGER.warn("Cannot send STOP event.");
		}
	}
}
