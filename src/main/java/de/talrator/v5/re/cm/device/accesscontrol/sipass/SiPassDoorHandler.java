package de.talrator.v5.re.cm.device.accesscontrol.sipass;

import com.sun.jna.NativeLong;
import com.sun.jna.Pointer;
import com.sun.jna.ptr.IntByReference;
import com.sun.jna.ptr.PointerByReference;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.Action;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.GenericStatusBlobIdMapping;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.GenericStatusBlobIdMappings;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassAction;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorStates;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorset;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassDoorsetState;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassPoint;
import de.talrator.v5.re.cm.configuration.device.accesscontrol.sipass.SiPassPointState;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassCommand;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassObjState;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassObjType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.enums.SiPassStateType;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.SiPassTalraTorGatewayInterface;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.SiPassTalraTorGatewayInterface.Device;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.SiPassTalraTorGatewayInterface.Doorset;
import de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces.SiPassTalraTorGatewayInterface.PointDefinition;
import de.talrator.v5.re.shared.MediaID;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.FileNotFoundException;
import java.nio.charset.Charset;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Access Control door handling. Reads door data every 5 minutes, and creates
 * the entities and actions, associated with the doors.
 */

public class SiPassDoorHandler extends Basic implements Runnable {

	/**
	 * Name of the door handler class for shutdown handling
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.talrator.SiPassDoorHandler";

	/**
	 * Logger object
	 */
	private Logger logger = null;

	/**
	 * controller core instance
	 */
	private Core core = null;

	/**
	 * device for which this door handler runs
	 */
	private SiPassDevice device = null;

	/**
	 * proxy for reading/writing entity information
	 */
	private EntMgrProxy proxy = null;

	/**
	 * Interface to native SiPass access library
	 */
	private static SiPassTalraTorGatewayInterface siPassGateway = null;

	/**
	 * true if door handler instance is busy
	 */
	private volatile boolean busy = false;

	/**
	 * timer value for checking door status from SiPass system, in
	 * milliseconds, used as Thread sleep cycle.
	 */
	private static final Long RELOADDOOR_TIMER = TimeUnit.SECONDS.toMillis(300L);

	/**
	 * timeout in milliseconds for SetEntity calls
	 */
	private static final Long TIMEOUT_FOR_UPDATE_ENITIES = TimeUnit.SECONDS.toMillis(7);

	/**
	 * Map SiPass Point ID to SiPass Point
	 */
	private final Map<Integer, SiPassSrv> serviceMap;

	/**
	 * Map SiPass Doorset entity
	 */
	private SiPassDoorEntities siPassDoorEntities;

	/**
	 * Active SiPass doorsets
	 */
	private final SiPassActiveDoorSets siPassActiveDoorSets;

	/**
	 * Map Action ID to SiPass doorset
	 */
	private final Map<Long, SiPassAction> actionMap;

	/**
	 * Map SiPass Point ID to PointStateObject
	 */
	private final Map<Integer, SiPassPointState> stateMap;

	/**
	 * Internal runner thread for door list
	 */
	private Thread myThread = null;

	/**
	 * error code
	 */
	private int errorCode;

	/**
	 * is initialized
	 */
	private boolean initialized = false;

	/**
	 * Initial update done or not
	 */
	private boolean initialUpdateDone = false;

	/**
	 * Default constructor
	 */
	public SiPassDoorHandler() {
		super();
		logger = LogManager.getLogger(getClass().getName());
		errorCode = 0;
		siPassActiveDoorSets = new SiPassActiveDoorSets();
		siPassDoorEntities = new SiPassDoorEntities();
		serviceMap = new HashMap<Integer, SiPassSrv>();
		actionMap = new HashMap<Long, SiPassAction>();
		stateMap = new HashMap<Integer, SiPassPointState>();
	}

	/**
	 * Initialize door handler.
	 * 
	 * @param core
	 *            controller core instance
	 * @param device
	 *            device, on which the doors are
	 * @param siPassGateway
	 *            Interface to native SiPass access library
	 * @param services
	 *            all available services of the device
	 * @param siPassDoorEntities
	 *            door entity type differs depending on vendor type
	 * @return 0 or error code
	 */
	public synchronized int init(Core core, SiPassDevice device, SiPassTalraTorGatewayInterface siPassGateway, SiPassSrv[] services,
			SiPassDoorEntities siPassDoorEntities) {
		// The entity map is replaced on every call, even when the handler is already initialized
		// and the call returns at once.
		this.siPassDoorEntities = siPassDoorEntities;
		if (initialized) {
			return 0;
		}

		// While busy is true, readDoorsFromSiPass does nothing; it is cleared before the runner
		// thread starts, so that thread's first read is not skipped.
		this.busy = true;

		this.core = core;
		if (core == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		this.device = device;
		if (device == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		// The gateway field is static, so this assignment replaces the gateway for every handler
		// instance, not just this one.
		SiPassDoorHandler.siPassGateway = siPassGateway;
		if (siPassGateway == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		proxy = core.getEntMgrProxy();

		// Only services whose entity is enabled get doorsets, actions and event mappings.
		for (SiPassSrv service : services) {
			if (service != null && service.getEntity() != null) {
				boolean bEnabled = service.getEntity().isEnabled();
				if (bEnabled) {
					registerService(service);
				}
			}
		}

		this.busy = false;
		try {
			myThread = new Thread(this, toString());
			myThread.start();
		} catch (Exception ex) {
			logger.error("Exception while initiating SiPassDoorHandler for " + this.device + ": " + ex.getMessage(), ex);
			return DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE;
		}

		initialized = true;
		return 0;
	}

	/**
	 * @return - true if shutdown
	 */
	public final boolean isShutdown() {
		return super.isShutdown(CLASS_NAME);
	}

	/**
	 * Forward called action to door control method
	 * 
	 * @param actionID
	 *            action ID for handling
	 * @return 0 or error code
	 */
	public int handleAction(Long actionID) {
		if (isShutdown()) {
			return 0;
		}

		SiPassAction action = actionMap.get(actionID);
		if (action != null) {
			SiPassDoorset doorset = siPassActiveDoorSets.getDoorSetByDoorID(action.getDoorsetId());
			if (doorset != null) {

				try {
					// The action types here are the same ones created per door in registerService.
					// Any other type sends eNoCommand.
					int type = SiPassObjType.ePoint.getType();
					int commandId = SiPassCommand.eNoCommand.getType();
					if (action.getType() == EntityType.ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_ACCESSPOINT)
						commandId = SiPassCommand.eOutLock.getType();
					if (action.getType() == EntityType.ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_UNLOCK_ACCESSPOINT)
						commandId = SiPassCommand.eOutUnlock.getType();
					if (action.getType() == EntityType.ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_RELEASE_ACCESSPOINT)
						commandId = SiPassCommand.eOutAllowAccess.getType();

					// Every command goes to the doorset's latch point. An exception here is only
					// logged, and the method still returns 0.
					NativeLong nativeLong = new NativeLong(doorset.getLatch().getId());
					siPassGateway.gateway_controlDoor(type, nativeLong, commandId);
				} catch (Exception ex) {
					logger.warn("Exception " + ex.getMessage());
				}
			}
		}

		return 0;
	}

	/**
	 * Send the door status to the corresponding registered door entity by given
	 * SiPass point ID.
	 * 
	 * @param objectType
	 *            - door type, point, etc...
	 * @param alarmObjectId
	 *            - SiPass point id
	 * @param state
	 *            - the door state
	 * @param statetype
	 *            - output or access / reader status
	 * @param timestamp
	 *            - the time of event
	 * @param firstName
	 *            - the user first name
	 * @param lastName
	 *            - the user last name
	 * @param cardNumber
	 *            - the card number
	 * @param location
	 *            - location string at the status event happen
	 * @param description
	 *            - the door name
	 * @return 0 or error code
	 */
	public int handleDoorEvent(SiPassObjType objectType, int alarmObjectId, SiPassObjState state, SiPassStateType statetype, long timestamp, String firstName, String lastName,
			String cardNumber, String location, String description) {

		// Events for point IDs that no registered door claims are dropped. The result is always 0.
		SiPassSrv service = serviceMap.get(alarmObjectId);
		if (service != null) {
			updateDoorState(service.getEntity().getEntityID(), objectType, alarmObjectId, state, statetype, location, description, timestamp);
		}

		return 0;
	}

	/**
	 * Registers all devices points of a service
	 * 
	 * @param service
	 *            - the service
	 * @return 0 or error code
	 */
	private int registerService(SiPassSrv service) {
		long nSrvType = service.getEntity().getEntityType();
		// Only entities of type 2361 are treated as doorsets. The same type is written by
		// setEntity in updateDoorList and createNewDoor.
		if (nSrvType == 2361L) {
			try {

				SiPassDoorset doorset = siPassDoorEntities.buildDoorSetFromEntity(service.getEntity());
				long doorId = siPassDoorEntities.buildDoorIDFromDoorSet(doorset);

				// A door ID of 0 or a disabled door leaves the service unregistered: no actions,
				// no event mapping, no dispatcher registration.
				if (doorId != 0 && siPassDoorEntities.isDoorEnabled(doorId)) {
					logger.debug("Register door \"" + service.getServiceName() + "\" for " + device);

					// The active doorset must be stored before any status is set, because
					// setEntityStatus finds the door ID through siPassActiveDoorSets.
					siPassActiveDoorSets.put(doorId, service.getEntity().getEntityID(), doorset);

					long entityId = service.getEntity().getEntityID();
					checkAndCreateEntityAction(entityId, "Allow Access", 9970L, 3003L, doorId);
					checkAndCreateEntityAction(entityId, "Lock Access Point", 9963L, 3003L, doorId);
					checkAndCreateEntityAction(entityId, "Unlock Access Point", 9964L, 3003L, doorId);

					// Mapping the points lets handleDoorEvent route events from the frame, latch,
					// passback and readers to this service.
					registerForDoorEvent(service, doorset);
					core.registerToSRPCDispatcher(device, service.getEntity().getEntityID());
				}
			} catch (SAXException ex) {
				logger.warn("Can't deserialize doorset for " + this);
			} catch (JAXBException ex) {
				logger.warn("Can't deserialize doorset for " + this);
			} catch (FileNotFoundException ex) {
				logger.warn("Can't deserialize doorset for " + this);
			}
		}

		return 0;
	}

	/**
	 * Registers a single device point to a Service
	 * 
	 * @param service
	 *            - the service
	 * @param point
	 *            - the point
	 */
	private void registerSiPassPoint(SiPassSrv service, SiPassPoint point) {

		if (point != null) {
			// The first service to claim a point ID keeps it. Later claims are logged and ignored.
			if (!serviceMap.containsKey(point.getId())) {
				serviceMap.put(point.getId(), service);

			} else {
				logger.warn("SiPass Point id=" + point.getId() + " already registered for " + this);
			}
		}
	}

	/**
	 * Registers all points of a door for event recognition
	 * 
	 * @param service
	 *            - the service
	 * @param doorset
	 *            - the doorset
	 */
	private void registerForDoorEvent(SiPassSrv service, SiPassDoorset doorset) {
		// Without a gateway no points are mapped, so events for this door are ignored.
		if (siPassGateway != null) {
			registerSiPassPoint(service, doorset.getFrame());
			registerSiPassPoint(service, doorset.getLatch());
			registerSiPassPoint(service, doorset.getPassback());
			registerSiPassPoint(service, doorset.getReader1());
			registerSiPassPoint(service, doorset.getReader2());
		}
	}

	/**
	 * Returns true if door list reading is running
	 * 
	 * @return - true if door list reading is running
	 */
	public boolean isBusy() {
		return busy;
	}

	/**
	 * Thread to cyclically read doors from SiPass system
	 */
	public void run() {
		try {
			// Each cycle reads the doors and then sleeps 300 seconds. An interrupt from shutdown
			// ends the sleep and leaves the loop.
			while (!isShutdown()) {
				readDoorsFromSiPass();
				Thread.sleep(RELOADDOOR_TIMER);
			}
		} catch (InterruptedException ex) {
		}

		super.setRunFinished("de.talrator.v5.shared.SSLConstantsIntf", true);
		shutdown();
	}

	/**
	 * Read door data from SiPass, at every 300 seconds. Creates, modifies door
	 * entities and services from the data.
	 */
	private void readDoorsFromSiPass() {

		// busy keeps a read from running during init, during another read, or after shutdown has
		// started waiting.
		if (siPassGateway != null && !busy) {
			busy = true;

			logger.info("Read doors from SiPass system....");
			Device[] spDevices = null;
			int deviceCount = 0;
			try {
				PointerByReference pDevice = new PointerByReference();
				IntByReference pDeviceCount = new IntByReference();
				siPassGateway.gateway_getAllDoors(pDevice, pDeviceCount);
				deviceCount = pDeviceCount.getValue();
				logger.info(String.format("SiPass system rerurned %d devices.", deviceCount));
				Pointer pVals = pDevice.getValue();
				Device deviceRef = new Device(pVals);
				// toArray maps deviceCount consecutive native structs starting at the returned
				// pointer. With a count of 0, no door list update happens.
				if (deviceCount > 0) {
					spDevices = (Device[]) deviceRef.toArray(deviceCount);
					int newDoors = updateDoorList(spDevices);
					logger.info(String.format("Found %d new doors for %s", newDoors, this.device));
				}
			} catch (Exception ex) {
				logger.error("Error reading doors from SiPass for " + this.device + ": " + ex.getMessage(), ex);
			} finally {
				// The native array is handed back only when it was mapped, and this runs even if
				// updateDoorList throws. busy is always cleared.
				if (spDevices != null) {
					siPassGateway.gateway_cleanupDoorArray(spDevices, deviceCount);
				}
				busy = false;
			}
		}
	}

	/**
	 * Creates a SiPass PointDefinition object
	 * 
	 * @param spPointDefinition
	 * @return - the point definition object
	 */
	private SiPassPoint createPointDefinitionObject(PointDefinition spPointDefinition) {
		if (spPointDefinition != null) {
			// A point with an ID of 0 or less, or with no name, is treated as absent and yields
			// null.
			if (spPointDefinition.id.longValue() > 0 && spPointDefinition.name != null) {
				SiPassPoint point = new SiPassPoint();
				point.setId(spPointDefinition.id.intValue());
				// The name is read from native memory as a wide-character string.
				point.setName(spPointDefinition.name.getWideString(0));
				return point;
			}
		}

		return null;
	}

	/**
	 * Creates a SiPass PointState object
	 * 
	 * @param spPointDefinition
	 * @return - the point state
	 */
	private SiPassPointState createPointStateObject(PointDefinition spPointDefinition) {
		// A point with an ID of 0 or less, or with no name, is treated as absent and yields null.
		if (spPointDefinition != null) {
			if (spPointDefinition.id.longValue() > 0 && spPointDefinition.name != null) {
				SiPassPointState state = new SiPassPointState();
				state.setId(spPointDefinition.id.intValue());
				state.setName(spPointDefinition.name.getWideString(0));
				state.setObjState(spPointDefinition.state.objState);
				state.setStateType(spPointDefinition.state.stateType);
				state.setTimestamp(spPointDefinition.state.timestamp);

				// Side effect: the new state replaces any stored state for this point ID. Each
				// door list read therefore resets the point states.
				stateMap.put(state.getId(), state);
				return state;
			}
		}

		return null;
	}

	/**
	 * Update the door state by given SiPass point object.
	 * 
	 * @param entityId
	 *            - the entity id
	 * @param objectType
	 *            - door type, point, etc...
	 * @param alarmObjectId
	 *            - SiPass point id
	 * @param state
	 *            - the door state
	 * @param statetype
	 *            - output or access / reader status
	 * @param location
	 *            - location string at the status event happen
	 * @param description
	 *            - the door name
	 * @param timestamp
	 *            - the time of event
	 */
	private void updateDoorState(long entityId, SiPassObjType objectType, int alarmObjectId, SiPassObjState state, SiPassStateType statetype, String location, String description, long timestamp) {

		// Until the first door list read has filled stateMap, every event is dropped.
		if (core == null || entityId <= 0 || stateMap.size() <= 0) {
			return;
		}

		SiPassDoorset doorset = siPassActiveDoorSets.getDoorsetByEntityID(entityId);
		if (doorset != null) {

			// The reporting point's stored state is updated first. The door status is then derived
			// from the stored latch and frame states.
			SiPassPointState pointState = stateMap.get(alarmObjectId);
			if (pointState != null) {
				pointState.setObjState(state.getType());
				pointState.setLocation(location);
				pointState.setDescription(description);
				pointState.setTimestamp(timestamp);
				pointState.setStateType(statetype.getType());
			}

			// If the latch or frame has no stored state, the entity status is left unchanged.
			SiPassPointState latchStateObj = stateMap.get(doorset.getLatch().getId());
			if (latchStateObj == null) {
				return;
			}

			SiPassObjState latchState = SiPassObjState.valueOf(latchStateObj.getObjState());

			SiPassPointState frameStateObj = stateMap.get(doorset.getFrame().getId());
			if (frameStateObj == null) {
				return;
			}
			SiPassStateType frameStateType = SiPassStateType.valueOf(frameStateObj.getStateType());

			// An alarm on the frame takes precedence over the latch. Forced and held are decided
			// by the incoming event's state, not by the stored frame state.
			if (frameStateType == SiPassStateType.eStateAlarm) {
				if (state == SiPassObjState.eDoorForced) {
					setEntityStatus(entityId, AccessPointState.FORCED_OPEN.getState());
				} else if (state == SiPassObjState.eDoorHeld) {
					setEntityStatus(entityId, AccessPointState.OPEN_TOO_LONG.getState());
				} else {
					setEntityStatus(entityId, AccessPointState.ALARMED.getState());
				}
			} else {
				if (latchState == SiPassObjState.eLocked) {
					setEntityStatus(entityId, AccessPointState.LOCKED.getState());
				} else if (latchState == SiPassObjState.eUnlocked) {
					setEntityStatus(entityId, AccessPointState.UNLOCKED.getState());
				} else {
					setEntityStatus(entityId, AccessPointState.UNKNOWN.getState());
				}
			}
		}
	}

	/**
	 * Updates the door state by given SiPass doorstates object.
	 * 
	 * @param entityId
	 *            - the entity id
	 * @param state
	 *            - the door state
	 */
	private void updateDoorState(long entityId, SiPassDoorsetState state) {

		if (state == null || entityId <= 0) {
			return;
		}

		SiPassObjState frameState = SiPassObjState.valueOf(state.getFrame().getObjState());
		SiPassStateType frameStatetype = SiPassStateType.valueOf(state.getFrame().getStateType());
		int frameId = state.getFrame().getId();

		// Only the frame state is evaluated. Its stored location and description become empty and
		// its timestamp becomes 0.
		updateDoorState(entityId, SiPassObjType.ePoint, frameId, frameState, frameStatetype, "", "", 0l);
	}

	/**
	 * Creates a GenericStatusBlobIdMapping
	 * 
	 * @param state
	 * @param mediaId
	 * @return - the GenericStatusBlobIdMapping
	 */
	private GenericStatusBlobIdMapping createBlobIdMapping(SiPassDoorStates state, MediaID mediaId) {
		GenericStatusBlobIdMapping mapping = new GenericStatusBlobIdMapping();
		mapping.setStatus(state);
		mapping.setBlobID(mediaId.getType());
		return mapping;
	}

	/**
	 * Updates the door list from SiPass. Create, modify entities accordingly.
	 * 
	 * @param spDevices
	 *            - the devices
	 * @return - number of new entities added
	 */
	private synchronized int updateDoorList(Device[] spDevices) {
		// The return value counts only entities created in this call.
		int newDoors = 0;
		if (spDevices != null) {
			Doorset[] spDoorsets = null;
			Entity doorEntity;

			// This holds every door reported in this cycle, enabled or not. It is used below to
			// flag active doors that SiPass no longer reports.
			HashMap<Long, SiPassDoorset> currentDoorMap = new HashMap<Long, SiPassDoorset>();
			for (Device spDevice : spDevices) {
				if (spDevice.doorCount > 0) {
					spDoorsets = (Doorset[]) spDevice.doorsets.toArray(spDevice.doorCount);
					for (Doorset spDoorset : spDoorsets) {
						SiPassDoorset doorset = new SiPassDoorset();

						doorset.setDeviceId(spDevice.id.intValue());
						doorset.setDoorId(spDoorset.doorNumber.intValue());

						doorset.setReader1(createPointDefinitionObject(spDoorset.reader1));
						doorset.setReader2(createPointDefinitionObject(spDoorset.reader2));
						doorset.setFrame(createPointDefinitionObject(spDoorset.doorFrame));
						doorset.setLatch(createPointDefinitionObject(spDoorset.latch));
						doorset.setPassback(createPointDefinitionObject(spDoorset.passback));

						// The frame point's name becomes the internal name, and for new doors also
						// the entity name.
						String doorName = doorset.getFrame().getName();
						doorset.setSiPassInternalName(doorName);

						GenericStatusBlobIdMappings blobMappings = new GenericStatusBlobIdMappings();
						blobMappings.getGenericStatusBlobIdMapping().add(createBlobIdMapping(SiPassDoorStates.LOCKED, MediaID.ACCESS_CONTROL_STATE_LOCKED));
						blobMappings.getGenericStatusBlobIdMapping().add(createBlobIdMapping(SiPassDoorStates.UNLOCKED, MediaID.ACCESS_CONTROL_STATE_UNLOCKED));
						blobMappings.getGenericStatusBlobIdMapping().add(createBlobIdMapping(SiPassDoorStates.FORCED_OPEN, MediaID.ACCESS_CONTROL_STATE_FORCED_OPEN));
						blobMappings.getGenericStatusBlobIdMapping().add(createBlobIdMapping(SiPassDoorStates.OPEN_TOO_LONG, MediaID.ACCESS_CONTROL_STATE_OPEN_TOO_LONG));
						blobMappings.getGenericStatusBlobIdMapping().add(createBlobIdMapping(SiPassDoorStates.ALARMED, MediaID.ACCESS_CONTROL_STATE_ALARMED));
						blobMappings.getGenericStatusBlobIdMapping().add(createBlobIdMapping(SiPassDoorStates.TAMPERED, MediaID.ACCESS_CONTROL_STATE_TAMPERED));
						doorset.setGenericStatusBlobIdMappings(blobMappings);

						long doorId = siPassDoorEntities.buildDoorIDFromDoorSet(doorset);
						doorEntity = null;

						currentDoorMap.put(doorId, doorset);

						try {
							// An enabled door is only rewritten when its definition differs from
							// the active doorset. An unknown door is created. A known but disabled
							// door is left untouched.
							if (siPassDoorEntities.isDoorEnabled(doorId)) {
								doorEntity = siPassDoorEntities.get(doorId);
								if (doorEntity != null) {

									if (siPassActiveDoorSets != null && siPassActiveDoorSets.containsDoorID(doorId)) {
										SiPassDoorset existingDoorset = siPassActiveDoorSets.getDoorSetByDoorID(doorId);

										// compareDoorsets looks at IDs and names only, so state
										// changes alone never cause a setEntity.
										if (!compareDoorsets(doorset, existingDoorset)) {
											String sData = marshalXML(doorset);
											proxy.setEntity(doorEntity.getEntityID(), doorEntity.getEntityName(), 2361L, (long) MediaID.ACCESS_CONTROL_POINTS.getType(), true,
													sData.getBytes(Charset.defaultCharset()), null, device.getDeviceID(), null, device.getDeviceID(), null, core.getCayugaToken(),
													TIMEOUT_FOR_UPDATE_ENITIES);

											// Pauses 500 ms after the write; see
											// sleepAfterSetEntity.
											sleepAfterSetEntity();
										}
									}
								}
							} else {

								if (!siPassDoorEntities.doorExists(doorId)) {
									newDoors++;

									// createNewDoor already stores the doorset as active.
									// registerService below stores it again and adds the actions
									// and event mapping.
									doorEntity = createNewDoor(doorset, doorId);

									SiPassSrv newService = device.addNewService(doorEntity);
									registerService(newService);
								}
							}

						} catch (SAXException ex) {
							logger.warn("Can't serialize door data for " + this);
						} catch (JAXBException ex) {
							logger.warn("Can't serialize door data for " + this);
						} catch (FileNotFoundException ex) {
							logger.warn("Can't serialize door data for " + this);
						}

						// Point states are only collected for doors that have an entity with a
						// positive ID.
						if (doorEntity != null && doorEntity.getEntityID() > 0) {
							SiPassDoorsetState doorsetState = new SiPassDoorsetState();

							doorsetState.setDeviceId(spDevice.id.intValue());
							doorsetState.setDoorId(spDoorset.doorNumber.intValue());

							doorsetState.setReader1(createPointStateObject(spDoorset.reader1));
							doorsetState.setReader2(createPointStateObject(spDoorset.reader2));
							doorsetState.setFrame(createPointStateObject(spDoorset.doorFrame));
							doorsetState.setLatch(createPointStateObject(spDoorset.latch));
							doorsetState.setPassback(createPointStateObject(spDoorset.passback));
							updateDoorState(doorEntity.getEntityID(), doorsetState);
						}
					}
				}
			}

			// The flag is set only after the first full pass. During that pass, setEntityStatus
			// sends every status, even an unchanged one.
			if (!initialUpdateDone) {
				initialUpdateDone = true;
				logger.debug("Because this is the first door set entity status after device start we force a set entity status. Afterwads only if status changes.");
			}

			logger.info(
					this.siPassActiveDoorSets.toString() + " | " + siPassDoorEntities.toString() + " | Doors read from SiPass [" + currentDoorMap.size() + "] for " + this);

			// A door that is active here but missing from this read is marked DOORNOTEXISTS. It is
			// not removed.
			for (Long doorId : siPassActiveDoorSets) {
				if (!currentDoorMap.containsKey(doorId)) {
					logger.info("Door [" + doorId + "] not in SiPass Doorlist");

					Entity entity = siPassDoorEntities.get(doorId);
					if (entity != null) {
						setEntityStatus(entity.getEntityID(), AccessPointState.DOORNOTEXISTS.getState());
					}
				}
			}
		}

		return newDoors;
	}

	/**
	 * Sets the entity status code for a specific door entity. Based on the
	 * entityID the corresponding doorID will be determined.
	 * 
	 * @param entityID
	 *            entity ID of the door
	 * @param doorState
	 *            SiPass entity status
	 * @see AccessPointState
	 */
	private void setEntityStatus(Long entityID, int doorState) {

		// Entities without an active doorset are ignored, as are disabled doors.
		Long doorID = siPassActiveDoorSets.getDoorIdByEntityID(entityID);

		if (doorID != null) {
			if (siPassDoorEntities.isDoorEnabled(doorID)) {
				Entity entity = siPassDoorEntities.get(doorID);
				// The cached entity is updated before core is told, so later calls with the same
				// status are skipped.
				if (entity != null && (entity.getStatus() != doorState || !initialUpdateDone)) {
					logger.debug("Setting Door[" + entityID + "] State from [" + entity.getStatus() + "] to [" + doorState + "]");
					entity.setStatus(doorState);
					siPassDoorEntities.put(doorID, entity);
					core.setEntityStatus(entityID, doorState);
				} else if (entity != null && entity.getStatus() == doorState) {
					if (logger.isDebugEnabled()) {
						logger.debug("Ignored Entity [" + entity.getEntityID() + "] DoorState [" + doorState + "]");
					}
				} else {
					logger.warn("Door with Door ID [" + doorID + "] not in EntityMap for " + this);
				}
			}
		}
	}

	/**
	 * Checks if an action entity already exists. When not creates it.
	 * 
	 * @param doorEntityId
	 *            door entity id
	 * @param name
	 *            action name
	 * @param actionEntityType
	 *            action entity type
	 * @param mediaId
	 *            MediaID of the action
	 * @param doorId
	 *            the door id
	 */
	private void checkAndCreateEntityAction(long doorEntityId, String name, long actionEntityType, long mediaId, long doorId) throws SAXException, FileNotFoundException, JAXBException {

		long actionEntityID = 0;
		// An existing enabled action of this type under the door entity is reused. The first match
		// wins.
		Entity[] actionEntities = device.getEnabledEntities(new long[] { doorEntityId }, new long[] { actionEntityType });
		if (actionEntities.length == 0) {
			// A new action entity gets its ID from getCnfTicket and has the door entity as its
			// parent.
			actionEntityID = core.getCnfTicket();
			Action action = new Action();
			action.setVersion("6.17.1_26");
			String sData = marshalUTF8XML(action);
			int result = proxy.setEntity(actionEntityID, name, actionEntityType, mediaId, true, sData.getBytes(Charset.defaultCharset()), null, doorEntityId, null, doorEntityId, null, core.getCayugaToken(), TIMEOUT_FOR_UPDATE_ENITIES);
			if (result != 0) {
				logger.error("Can't create action entity for " + name + ": " + result);
			}
		} else {
			actionEntityID = actionEntities[0].getEntityID();
		}

		// actionMap is keyed by action entity ID, which is the ID handleAction receives.
		if (!actionMap.containsKey(actionEntityID)) {
			SiPassAction newAction = new SiPassAction();
			newAction.setType(actionEntityType);
			newAction.setDoorsetId(doorId);
			actionMap.put(actionEntityID, newAction);
		}
	}

	/**
	 * shut down the door handler
	 */
	public int shutdown() {
		errorCode = 0;
		logger.info("Shutdown " + this);

		if (startShutdown(CLASS_NAME)) {
			return errorCode;
		}

		try {
			// Waits for a running read to finish before interrupting the runner, polling every 100
			// ms. An interrupt ends the wait early.
			if (busy) {
				logger.warn("SiPassDoorHandler is busy, wait a moment.");
				while (busy) {
					Thread.sleep(100);
				}
			}
		} catch (InterruptedException ex) {
		}

		// The interrupt wakes the runner from its 300-second sleep so its loop can end.
		if (myThread != null) {
			myThread.interrupt();
			myThread = null;
		}

		// Clears all maps and resets initialized, so init can run again.
		actionMap.clear();
		serviceMap.clear();
		siPassActiveDoorSets.clear();
		siPassDoorEntities.clear();

		initialized = false;
		return 0;
	}

	public String toString() {
		// CLASS_NAME is used rather than the runtime class, so subclasses print the same prefix.
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + this.device + "]";
	}

	/**
	 * Compare two different doorsets
	 * 
	 * @param door1
	 * @param door2
	 * @return - true if doorsets are identical
	 */
	private boolean compareDoorsets(SiPassDoorset door1, SiPassDoorset door2) {

		// Doorsets with a different device ID or door ID never count as identical.
		if (door1.getDeviceId() == door2.getDeviceId() && door1.getDoorId() == door2.getDoorId()) {
			if (!door1.getSiPassInternalName().equals(door2.getSiPassInternalName()))
				return false;
			if (!compareDoorpoint(door1.getFrame(), door2.getFrame()))
				return false;
			if (!compareDoorpoint(door1.getLatch(), door2.getLatch()))
				return false;
			if (!compareDoorpoint(door1.getPassback(), door2.getPassback()))
				return false;
			if (!compareDoorpoint(door1.getReader1(), door2.getReader1()))
				return false;
			if (!compareDoorpoint(door1.getReader2(), door2.getReader2()))
				return false;

			return true;
		}

		return false;
	}

	/**
	 * Compare two different doorpoints
	 * 
	 * @param point1
	 * @param point2
	 * @return - true if both points are equal
	 */
	private boolean compareDoorpoint(SiPassPoint point1, SiPassPoint point2) {

		// Two absent points count as equal. One absent and one present point count as different.
		if (point1 == null && point2 == null)
			return true;

		if (point1 != null && point2 != null)
			return point1.getId() == point2.getId() && point1.getName().equals(point2.getName());

		return false;
	}

	/**
	 * Sleep some time to get time to write to the database.
	 */
	private void sleepAfterSetEntity() {
		try {
			// The interrupt is only logged. The caller carries on at once.
			Thread.sleep(500);
		} catch (InterruptedException ex) {
			logger.info("Guru Meditation while sleeping after SetEntity");
		}
	}

	/**
	 * @return - true if initialized
	 */
	public boolean isReady() {
		return initialized;
	}

	/**
	 * Create new entity of a door
	 * 
	 * @param doorset
	 *            - the door
	 * @param doorId
	 *            - the door id
	 * @throws JAXBException
	 * @throws SAXException
	 * @throws FileNotFoundException
	 */
	protected Entity createNewDoor(SiPassDoorset doorset, long doorId) throws SAXException, JAXBException, FileNotFoundException {

		long doorEntityId = core.getCnfTicket();

		String sData = marshalXML(doorset);
		proxy.setEntity(doorEntityId, doorset.getFrame().getName(), 2361L, (long) MediaID.ACCESS_CONTROL_POINTS.getType(), true, sData.getBytes(Charset.defaultCharset()), null,
				device.getDeviceID(), null, device.getDeviceID(), null, core.getCayugaToken(), TIMEOUT_FOR_UPDATE_ENITIES);

		sleepAfterSetEntity();

		// The entity is read back only after the pause that follows setEntity.
		Entity entity = core.getEntityByID(doorEntityId);

		siPassActiveDoorSets.put(doorId, doorEntityId, doorset);
		siPassDoorEntities.put(doorId, entity);

		return entity;
	}

}
