/*
 * Receives alarm callbacks from the SiPass gateway and turns them into application events for
 * configured trigger services. init stores the core, device, gateway and service array, registers
 * three callbacks, sets a drop duration and then reports the connection as resolved. The state and
 * access callbacks both log the raw values and feed handleAlarm. handleAlarm forwards each alarm
 * to the device's door handler, then matches each enabled "SiPassTrigger" service by object type,
 * alarm object ID and event group. A gateway disconnect shuts the device down on a new thread.
 * shutdown stops each service and then the device.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import com.sun.jna.NativeLong;
import com.sun.jna.WString;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassObjState;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassObjType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassStateType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassSubType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.AlarmAccessCallback;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.AlarmStateCallback;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.DisconnectCallback;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.SiPassTalraTorGatewayInterface;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.events.alarmscenario.AlarmScenarioEvent;

import java.nio.charset.Charset;
import java.util.Date;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SiPassAlarmHandler extends Basic {

	/**
	 * Key passed to the inherited shutdown bookkeeping (isShutdown, startShutdown), and the text
	 * whose last dotted part toString shows.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.SiPassHandler";

	private Logger logger = null;
	private Core core = null;
	private SiPassDevice device = null;
	/**
	 * Services checked against each alarm; null entries are skipped in both handleAlarm and
	 * shutdown.
	 */
	private SiPassSrv services[] = null;

	private SiPassTalraTorGatewayInterface siPassGateway = null;

	public SiPassAlarmHandler() {
		super();
		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * Returns 0, -21601 or -21656. Each reference is stored before its null check, so an early
	 * return can leave earlier fields set. A throw while registering is logged, reported through
	 * sendNotReachableEvent and returned as -21656.
	 */
	public int init(Core core, SiPassDevice device, SiPassTalraTorGatewayInterface siPassGateway, SiPassSrv[] services) {
		// -21601: handler initialization failed
		this.core = core;
		if (core == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.device = device;
		if (device == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.siPassGateway = siPassGateway;
		if (siPassGateway == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.services = services;
		if (services == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		// A throw from any of these calls ends init before the resolved-connection event is sent.
		try {
			// Register callbacks
			this.siPassGateway.gateway_RegisterAlarmStateCallback(alarmStateCallback);
			this.siPassGateway.gateway_RegisterAlarmAccessCallback(alarmAccessCallback);
			this.siPassGateway.gateway_RegisterDisconnectCallback(disconnectCallback);

			this.siPassGateway.gateway_setDropDuration(180);
		} catch (Throwable t) {
			logger.error("Initializing of " + this + " failed.");
			logger.error(t, t);
			this.device.sendNotReachableEvent();
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}

		this.device.sendResolvedConnectionEvent(this.device.getDeviceID());

		return 0;
	}

	/**
	 * Held in a final field so the callback object stays reachable from this handler after it is
	 * handed to the gateway.
	 */
	private final AlarmStateCallback alarmStateCallback = new AlarmStateCallback() {

		@Override
		public void callback(NativeLong eventId, NativeLong objectId, int objectType, int type, int subType, int state, int stateType, long timeStamp, long serverTime, WString location, WString description) {

			// type and subType are only logged; objectType, state and stateType are converted
			// again for handleAlarm.
			logger.info("SiPass object state alarm received -> eventId: " + eventId.intValue() + " | objectId: " + objectId.intValue() + " | objectType: " + SiPassObjType.valueOf(objectType) + " | type: " + SiPassObjType.valueOf(type) + " | subType: "
					+ SiPassSubType.valueOf(subType) + " | state: " + SiPassObjState.valueOf(state) + " | stateType: " + SiPassStateType.valueOf(stateType) + " | timeStamp: " + new Date(timeStamp) + " | serverTime: " + new Date(serverTime)
							+ " | location: " + location.toString() + " | description: " + description.toString());

			handleAlarm(SiPassObjType.valueOf(objectType), objectId.intValue(), SiPassObjState.valueOf(state), SiPassStateType.valueOf(stateType), timeStamp, location.toString(), description.toString());
		}
	};

	private final AlarmAccessCallback alarmAccessCallback = new AlarmAccessCallback() {

		@Override
		public void callback(NativeLong eventId, NativeLong objectId, int objectType, int type, int subType, int state, int stateType, long timeStamp, long serverTime, WString firstName, WString lastName, WString cardNumber, WString location,
				WString description) {
			logger.info("SiPass access alarm received -> eventId: " + eventId.intValue() + " | objectId: " + objectId.intValue() + " | objectType: " + SiPassObjType.valueOf(objectType) + " | type: " + SiPassObjType.valueOf(type) + " | subType: "
					+ SiPassSubType.valueOf(subType) + " | state: " + SiPassObjState.valueOf(state) + " | stateType: " + SiPassStateType.valueOf(stateType) + " | timeStamp: " + new Date(timeStamp) + " | serverTime: " + new Date(serverTime)
							+ " | firstName: " + firstName.toString() + " | lastName: " + lastName.toString() + " | cardNumber: " + cardNumber.toString() + " | location: " + location.toString() + " | description: " + description.toString());

			handleAlarm(SiPassObjType.valueOf(objectType), objectId.intValue(), SiPassObjState.valueOf(state), SiPassStateType.valueOf(stateType), timeStamp, firstName.toString(), lastName.toString(), cardNumber.toString(), location.toString(),
					description.toString());
		};
	};

	/**
	 * Shutdown runs on a separate thread, so the native callback returns without waiting for the
	 * device to stop.
	 */
	private final DisconnectCallback disconnectCallback = new DisconnectCallback() {

		@Override
		public void callback() {

			new Thread(new Runnable() {

				@Override
				public void run() {
					logger.info("Disconnect from DLL");
					device.shutdown();
				}
			}, toString()).start();

		}
	};

	/**
	 * Used for state alarms: first name, last name and card number become null, so the context
	 * text holds at most location and description.
	 */
	private void handleAlarm(SiPassObjType objectType, int alarmObjectId, SiPassObjState state, SiPassStateType statetype, long timestamp, String location, String description) {
		handleAlarm(objectType, alarmObjectId, state, statetype, timestamp, null, null, null, location, description);
	}

	private void handleAlarm(SiPassObjType objectType, int alarmObjectId, SiPassObjState state, SiPassStateType statetype, long timestamp, String firstName, String lastName, String cardNumber, String location, String description) {
		try {

			// Joins the non-empty parts: the names separated by a space, the location in brackets,
			// and the description after " - ". Example: "F", "L", "Hall", "Forced" gives "F L
			// [Hall] - Forced". The card number is never added.
			StringBuilder additionalData = new StringBuilder();
			if (firstName != null && !firstName.equals("")) {
				additionalData.append(firstName);
			}
			if (lastName != null && !lastName.equals("")) {
				if (additionalData.length() > 0) {
					additionalData.append(" ");
				}
				additionalData.append(lastName);
			}
			if (location != null && !location.equals("")) {
				if (additionalData.length() > 0) {
					additionalData.append(" ");
				}
				additionalData.append("[");
				additionalData.append(location);
				additionalData.append("]");
			}
			if (description != null && !description.equals("")) {
				if (additionalData.length() > 0) {
					additionalData.append(" - ");
				}
				additionalData.append(description);
			}

			// Handle sipass door events
			if (device != null && device.isSiPassDoorHandlerReady()) {
				// Every alarm reaches the door handler before trigger matching. Both steps share
				// one try block, so a throw here skips trigger matching for this alarm.
				device.handleDoorEvent(objectType, alarmObjectId, state, statetype, timestamp, firstName, lastName, cardNumber, location, description);
			}

			// Check if event should release a srv alarm
			for (SiPassSrv siPassSrv : services) {

				if (siPassSrv == null) {
					continue;
				}

				SiPassSrvCnf siPassSrvCnf = siPassSrv.getSiPassSrvCnf();
				if (siPassSrvCnf == null || !siPassSrvCnf.isEnabled()) {
					continue;
				}

				// Only services whose configured name is exactly "SiPassTrigger" can raise
				// application events.
				if (!siPassSrvCnf.getName().equals("SiPassTrigger")) {
					continue;
				}

				SiPassDeviceCnf siPassDeviceCnf = this.device.getSiPassDeviceCnf();
				// If the configured event group ID is itself a known object state, it is compared
				// directly with the alarm state. Otherwise the device configuration expands it
				// into a list of state codes.
				if (SiPassObjState.isExisting(siPassSrvCnf.getEventGroupID())) {
					if (objectType.getType() == siPassSrvCnf.getObjectType() && alarmObjectId == siPassSrvCnf.getAlarmObjectID() && state.getType() == siPassSrvCnf.getEventGroupID()) {
						long sourceID = siPassSrv.getEntity().getEntityID();
						// With context text, the event carries a marshalled AlarmScenarioEvent
						// with its root cut off, encoded in the platform default charset. Without
						// it, a bare event is sent for the service's entity ID.
						if (additionalData.length() > 0) {
							AlarmScenarioEvent event = new AlarmScenarioEvent();
							event.setAlarmContext(additionalData.toString());
							core.sendApplicationEvent(sourceID, Basic.cutOffRoot(Basic.marshalXML(event)).getBytes(Charset.defaultCharset()));
						} else {
							core.sendApplicationEvent(sourceID);
						}
					}

				} else {
					List<Integer> list = siPassDeviceCnf.getEventsByEventGroup(siPassSrvCnf.getEventGroupID());
					// Each matching list entry sends its own event, so a state code listed twice
					// in a group sends the event twice.
					for (Integer value : list) {
						if (value.intValue() == state.getType() && objectType.getType() == siPassSrvCnf.getObjectType() && alarmObjectId == siPassSrvCnf.getAlarmObjectID()) {
							long sourceID = siPassSrv.getEntity().getEntityID();
							if (additionalData.length() > 0) {
								AlarmScenarioEvent event = new AlarmScenarioEvent();
								event.setAlarmContext(additionalData.toString());
								core.sendApplicationEvent(sourceID, Basic.cutOffRoot(Basic.marshalXML(event)).getBytes(Charset.defaultCharset()));
							} else {
								core.sendApplicationEvent(sourceID);
							}
						}
					}
				}

			}

		} catch (Throwable t) {
			// Any failure is logged and kept here, so it does not propagate back into the gateway
			// callback.
			logger.error("Could not handle alarm. " + "ObjectType: " + objectType + " | AlarmObjectID: " + alarmObjectId + " | State: " + state);
			logger.error(t, t);
		}
	}

	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public int shutdown() {
		int errorCode = 0;
		logger.info("Shutdown " + this);
		// When startShutdown returns true, nothing is stopped and 0 is returned.
		if (startShutdown(CLASS_NAME)) {
			return errorCode;
		}

		if (services != null) {
			for (SiPassSrv service : services) {
				if (service != null) {
					// A failed service shutdown is only logged; the loop continues and the method
					// still returns 0.
					if ((errorCode = service.shutdown()) != 0) {
						logger.warn("Shutting down " + service + " failed with error [" + errorCode + "] :-(");
					}
				}
			}
		}

		if (device != null) {
			if ((errorCode = device.shutdown()) != 0) {
				logger.warn("Shutting down " + device + " failed with error [" + errorCode + "]");
			}
			// The reference is dropped after shutdown, so later alarms skip the door handler step.
			device = null;
		}

		return 0;
	}

	@Override
	public String toString() {
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		// Keeps only the text after the last dot of CLASS_NAME, giving for example
		// "[SiPassHandler@1b6d3586, " followed by the device's text and "]".
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + device + "]";
	}
}
