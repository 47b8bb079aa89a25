package de.talrator.v5.re.cm.device.alarmsystems.spc;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.srpc.ReqSetState;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * <p>
 * Device to retrieve Alarm signals from a SPC Alarmpanel. Alarm signals are transmitted to a configurable IP Adress and Port.
 * </p>
 * <p>
 * Documentation of the Generic Driver functionality, allows configuration on CMS side.
 * <ul>
 * <li>Accounts must be configured in the SPC panel</li>
 * <li>Settings at "Digiflex->Public & AlarmReceiver":
 * <ol>
 * <li><code>Account Code: EC 128</code> - Same account string as in the Generic Driver configuration</li>
 * <li><code>Attempt Duration: Medium (30 Secs)</code> - Time how long a transmission is repeated to reach the CMS</li>
 * <li><code>Ethernet Override: Direct</code> - No permanent connection required</li>
 * <li><code>PC Address: YOUR IP ADDRESS</code> - The IP Adress of your CMS Client PC</li>
 * <li><code>LAN Tamper Activity: Ignore</code> - This Flag ignoring the Cable Connection status</li>
 * <li><code>Channel Number: 10 (+ Reset when SPC Panel was restarted)</code> - Enforce incrementing Alarm Messages, sent to CMS. Loss of Messages otherwise.<br>
 * <code>SDI2 Only Filter Duration: None</code> - Filter Duplicate Events, can can be set to 240 seconds</li>
 * </ol>
 * </li>
 * <li>Flags at "Digiflex->Public & API" Ethernet transmission needs be enabled:
 * <ol>
 * <li><code>Enable IP AlarmReceiver 1</code></li>
 * <li><code>No dedicated receiver</code></li>
 * </ol>
 * </li>
 * </ul>
 * </p>
 */
public class SpcDevice extends Device {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.alarmsystems.spc.SpcDevice";

	private SpcSocketHandler spcSocketHandler = null;
	private SpcIoHandler spcIoHandler = null;

	private SpcDeviceCnf deviceCnf = null;

	/**
	 * Long.MIN_VALUE lets the first sendNotReachableEvent call pass the 5 s check; adding 5000 to
	 * it does not overflow.
	 */
	private long lastCannotCreateDeviceEventSent = Long.MIN_VALUE;

	@Override
	public int init(final Core core, final long deviceEntityID) {
		int errorCode = -1;

		if ((errorCode = super.init(core, deviceEntityID)) != 0) {
			logger.error("Initializing " + this + " failed with error [" + errorCode + "]");
			return errorCode;
		}

		deviceCnf = new SpcDeviceCnf();
		if ((errorCode = deviceCnf.init(getDeviceEntity())) != 0) {
			logger.error("Creating [SpcDeviceCnf] failed with error [" + errorCode + "]");
			return errorCode;
		}

		final Entity[] srvEntities = super.getSrvEntities();

		// One slot per service entity, in the same order. Disabled entities leave a null slot, so
		// every loop over services must skip nulls.
		services = new SpcSrv[srvEntities.length];
		for (int i = 0; i < srvEntities.length; i++) {
			final Entity entity = srvEntities[i];
			final boolean enabled = entity.isEnabled();

			if (enabled) {
				final SpcSrv service = new SpcSrv();
				// The first service that fails to initialise aborts init; services created before
				// it stay in the array.
				if ((errorCode = service.init(this.core, this, entity)) != 0) {
					logger.error("Creating " + service + " failed with error [" + errorCode + "]");
					return errorCode;
				}
				services[i] = service;
			}
		}

		spcIoHandler = new SpcIoHandler();
		if ((errorCode = spcIoHandler.init(this.core, this, srvEntities, true)) != 0) {
			logger.error("Initializing [SpcIoHandler] failed with error [" + errorCode + "] :-(");
			return errorCode;
		}

		spcSocketHandler = new SpcSocketHandler();
		// The cast works only because services was allocated as SpcSrv[] above. The IO handler
		// must be created first because it is passed in here.
		if ((errorCode = spcSocketHandler.init(this, (SpcSrv[]) services, spcIoHandler, deviceCnf)) != 0) {
			logger.error("Initializing [SpcSocketHandler] failed with error [" + errorCode + "]");
			return errorCode;
		}
		logger.info(this + " initialized.");
		return 0;
	}

	@Override
	public final boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	@Override
	public int shutdown() {
		// Teardown runs only when startShutdown returns false; otherwise 0 is returned, so
		// repeated calls do nothing.
		if (!startShutdown(CLASS_NAME)) {
			int errorCode = -1;
			// Order: IO handler, then socket handler, then services. An IO handler failure is
			// logged and its error returned after the remaining steps. A socket handler failure
			// returns at once and skips the steps after it, while a service failure is only logged
			// and the loop continues.
			int ioErrorCode = 0;
			if (spcIoHandler != null) {
				if ((ioErrorCode = spcIoHandler.shutdown()) != 0) {
					logger.error("Shtudown of " + spcIoHandler + " failed with error [" + ioErrorCode + "]");
				}
			}

			if (spcSocketHandler != null) {
				if ((errorCode = spcSocketHandler.shutdown()) != 0) {
					logger.error("Shtudown of " + spcSocketHandler + " failed with error [" + errorCode + "]");
					return errorCode;
				}
			}

			if (services != null) {
				for (final Service service : services) {
					if (service != null) {
						if ((errorCode = service.shutdown()) != 0) {
							logger.warn("Shutting down " + service + " failed with error [" + errorCode + "]");
						}
					}
				}
			}
			deviceCnf = null;
			final int superErrorCode = super.shutdown();
			return ioErrorCode != 0 ? ioErrorCode : superErrorCode;
		}
		return 0;
	}

	@Override
	public int stopDevice() {
		logger.info("Stopping " + this + " ...");

		// Stopping is the same as a full shutdown, so the device cannot be started again without a
		// new init.
		return shutdown();
	}

	@Override
	public int handleAction(final Long a_nActionID, final Long a_nAlarmScriptID, final Long a_nAlarmInstanceID, final Long a_nActionTimeoutInSecs, final byte[] a_lstGenericData) {
		final Entity entityByID = getCore().getEntityByID(a_nActionID);
		// Entity type 9982 queues an alarm reset. Any other action is looked up among the outputs
		// by service ID.
		if (entityByID.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_ACTION_SPC_RESET_ALL_ALARMS) { // SPC Alarm Reset
			// The command is only queued here, not sent.
			spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.ALERTS_RESTORE, -1));
		} else {
			for (final SpcOutputSrv output : spcIoHandler.getOutputs()) {
				if (output.getServiceID() == a_nActionID.longValue()) {
					if (output.getServiceType() == 9911) { // SPC Activate Output
						spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.OUTPUT_SET, output.getOutputNumber()));
					} else if (output.getServiceType() == 9912) { // SPC Deactivate Output
						spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.OUTPUT_RESET, output.getOutputNumber()));
					}
					// Stops at the first matching output, even when its type is neither 9911 nor
					// 9912 and nothing is queued.
					return 0;
				}
			}
		}
		// Always 0, whether or not a command was queued.
		return 0;
	}

	@Override
	public int initializeDevice(final long nSrvType) {
		return 0;
	}

	@Override
	protected final IOHandler createIOHandler() {
		return spcIoHandler;
	}

	@Override
	protected final boolean isSupportingIO() {
		return false;
	}

	@Override
	protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer, final String name, final String comments) throws TalraTorException {
		return null;
	}

	@Override
	protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
		return null;
	}

	@Override
	protected SupportedGenericEventsType getGenericEventTrigger() throws TalraTorException, ConfigurationException {
		throw new UnsupportedOperationException("Not yet implemented for " + this);
	}

	public void sendNotReachableEvent() {
		try {
			// At most one notification per 5 s; calls in between are dropped without logging.
			if (System.currentTimeMillis() > lastCannotCreateDeviceEventSent + 5 * 1000) {
				lastCannotCreateDeviceEventSent = System.currentTimeMillis();
				sendCannotEstablishConnectionLoggingEvent(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
				logger.error("Cannot establish connection SPC. SystemNotification send");
			}
		} catch (final ConfigurationException e) {
			logger.warn("Failed to send SPC not reachable events. Message: " + e.getMessage());
		}
	}

	public void setState(final ReqSetState reqSetState) {
		final long entityID = reqSetState.getEntityID();
		final int state = reqSetState.getState();
		setState(entityID, state);

	}

	/**
	 * Areas are matched by service ID first: 1 sets, 2 unsets and 3 force-sets the area. Any other
	 * state is ignored, but the method still returns, so services are never checked for that ID.
	 */
	public void setState(final long entityID, final int state) {
		for (final SpcAreaSrv area : spcIoHandler.getAreas()) {
			if (area.getServiceID() == entityID) {
				switch (state) {
				case 1:
					spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.AREA_SET, area.getAreaNumber()));
					break;
				case 2:
					spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.AREA_UNSET, area.getAreaNumber()));
					break;
				case 3:
					spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.AREA_FORCE_SET, area.getAreaNumber()));
					break;
				default:
					break;
				}
				return;
			}
		}

		// Services are matched by action ID, not service ID: 10 and 11 isolate and deisolate a
		// zone, 12 and 13 inhibit and deinhibit it, and each command targets the service's
		// detector group.
		for (final Service service : services) {
			final SpcSrv spcSrv = (SpcSrv) service;
			if (spcSrv != null) {
				if (spcSrv.getActionID() == entityID) {
					switch (state) {
					case 10:
						spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.ZONE_ISOLATE, spcSrv.getDetectorGroup()));
						break;
					case 11:
						spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.ZONE_DEISOLATE, spcSrv.getDetectorGroup()));
						break;
					case 12:
						spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.ZONE_INHIBIT, spcSrv.getDetectorGroup()));
						break;
					case 13:
						spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.ZONE_DEINHIBIT, spcSrv.getDetectorGroup()));
						break;
					default:
						break;
					}
					return;
				}
			}
		}
	}

	/**
	 * Queues the same command as an action of entity type 9982.
	 */
	public void restoreAllAlarms() {
		spcSocketHandler.queuedCommands.add(new SpcCommandWrapper(EDPCommands.ALERTS_RESTORE, -1));
	}
}
