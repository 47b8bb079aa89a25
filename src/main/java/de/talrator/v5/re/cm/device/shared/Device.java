/*
 * Base class for a managed device that ties an entity from the entity manager to the core.
 * init(Core, long) fetches the device's physical entity tree, rejects a disabled device, builds
 * its DeviceCnf, optionally starts an IO handler supplied by the subclass, and registers the
 * device with the SRPC dispatcher, the entity registry and the core's action-handler map; shutdown
 * undoes this, and repeat calls return early. Each client socket routed here through handleRequest
 * gets a DeviceClientRequestHandler, and such handlers are tracked in a list guarded by
 * CRH_SEMAPHORE that shutdown empties. getDefintions merges the DEVICE and camera XML definitions
 * reported by the device into the stored entity configuration and writes it back. Change
 * detection, path lookups and connectivity events work on the cached tree and device entity, while
 * subclasses supply actions, IO, definitions and generic event triggers through the abstract
 * methods.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.FeaturesType;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.PtzCapabilitiesType;
import de.talrator.v5.re.cm.configuration.definition.device.SupportedGenericEventsType;
import de.talrator.v5.re.cm.configuration.definition.device.VideoSourcesDefinitionType;
import de.talrator.v5.re.cm.device.DefinitionType;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.cm.shared.timerange.TimeRange;
import de.talrator.v5.re.shared.DeviceCnf;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.tree.TreeNode;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.net.InetAddress;
import java.net.Socket;
import java.net.UnknownHostException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Hashtable;
import java.util.List;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;
import org.xml.sax.SAXException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Most methods dereference deviceEntity, entityTree or the handler list, which stay null until
 * init(Core, long) has run, so init must come first.
 */
public abstract class Device extends Basic implements SRPCDispatcherListener,
		ActionHandlerIntf {
	/**
	 * Used as the key for Basic's startShutdown and isShutdown calls and as the name printed by
	 * toString, whatever the runtime subclass is.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.Device";

	protected final static String VIDEO_CAMERA_DEFINITION_NAME = "VideoCameraDefinition";

	/**
	 * Marks the Comments child whose text getDefintions passes on to
	 * getDeviceDefinitionFromDevice; the first child whose text starts with it wins.
	 */
	public final static String VERSION_PREFIX = "RE_APP_VERSION::";

	protected Logger logger = null;

	protected Core core = null;

	/**
	 * Guards deviceClientRequestHandlerList in registerClientRequestHandler,
	 * deregisterClientRequestHandler and the shutdown sweep.
	 */
	private final Object CRH_SEMAPHORE = new Object();

	/**
	 * Created in init(Core, long) and set to null by shutdown, so it exists only between those two
	 * calls.
	 */
	private List<DeviceClientRequestHandler> deviceClientRequestHandlerList = null;

	protected Tree<Entity> entityTree = null;

	private Entity deviceEntity = null;

	/**
	 * Read by checkDevice and getService; nothing in this class assigns it.
	 */
	protected Service[] services = null;

	/**
	 * Extra entity IDs counted as belonging to this device besides the tree nodes; key and value
	 * are the same ID. Rebuilt with only the root ID whenever the tree is loaded or reloaded.
	 */
	private Map<Long, Long> htSubEntities = null;

	private DeviceCnf deviceCnf = null;

	private IOHandler ioHandler = null;

	/**
	 * Construction time in epoch milliseconds, returned by getStartup.
	 */
	private final long tsStartup = System.currentTimeMillis();
	private LiveDevice liveDevice = null;

	public Device() {
		super();
		// The logger is named after the runtime subclass, not after Device.
		logger = LogManager.getLogger(this.getClass().getName());
	}

	@SuppressWarnings("unused")
	public int initLiveDevice(Class<? extends VideoSrv> srvToStart) {
		// A null service class skips LiveDevice creation, leaving liveDevice null and reporting
		// success (0).
		if (srvToStart != null) {
			liveDevice = new LiveDevice();

			// The LiveDevice gets the root's direct children, so entityTree must already be
			// loaded.
			return liveDevice.init(this, getSrvEntities(), srvToStart);
		} else {
			logger.info("Don't start LiveDevice for " + this);

			return 0;
		}
	}

	protected int init(Core core, long entityID) {
		this.core = core;
		if (core == null) {
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		// The handler list exists from here on, even when a later step fails, so client handlers
		// can register and shutdown can sweep them.
		deviceClientRequestHandlerList = new ArrayList<DeviceClientRequestHandler>();

		try {
			int errorCode = 0;
			// Loads the entity tree; a disabled device entity is then rejected with
			// ERR_CM_CANNOT_CREATE_DEVICE, and any throwable from this phase maps to
			// ERR_CM_UNKNOWN.
			if ((errorCode = init(entityID)) != 0) {
				return errorCode;
			} else if (!deviceEntity.isEnabled()) { // device deactivated?
				logger.warn(this
						+ " is deactivated and will now be discarded!");

				return DMConstantsIntf.ERR_CM_CANNOT_CREATE_DEVICE;
			}
		} catch (Throwable ex) {

			logger.error(ex, ex);

			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}

		// The configuration is parsed into a local DeviceCnf that is stored in the field only
		// after it initialises, so a failed parse leaves getDeviceCnf() returning null.
		DeviceCnf deviceCnf = new DeviceCnf(core.getLTESupportConfiguration());
		int errorCode;

		if ((errorCode = deviceCnf.init(getDeviceEntity().getConfiguration())) != 0) {
			logger.error("Initializing " + deviceCnf + " failed with error ["
					+ errorCode + "]");

			return errorCode;
		}

		// The address comes from the DM configuration, else from the local host; it is handed to a
		// static NetworkParameter setter, not kept on this device.
		String serverHostAddress = getServerHostAddressFromDMConf();
		NetworkParameter.setLocalServerAddress(serverHostAddress);

		this.deviceCnf = deviceCnf;

		// The IO handler is created only when the subclass reports IO support; if its init returns
		// non-zero it is shut down at once and that error is returned.
		if (isSupportingIO()) {
			try {
				ioHandler = createIOHandler();

				if ((errorCode = ioHandler.init(core, this, getSrvEntities())) != 0) {
					ioHandler.shutdown();

					logger.error("Initializing " + ioHandler
							+ " failed with error [" + errorCode + "]");

					return errorCode;
				}
			} catch (Exception ex) {
				logger.error(
						"Creating [IOHandler] for " + this + " failed with ["
								+ ex.getMessage() + "]", ex);

				return DMConstantsIntf.ERR_CM_UNKNOWN;
			}
		}

		// Registration order is SRPC dispatcher, then entity registry, then action-handler map; a
		// registry failure returns without the action-handler entry being added.
		core.registerToSRPCDispatcher(this, getDeviceID());

		if ((errorCode = core.registerEntity(getDeviceID(), getDeviceType())) != 0) {
			logger.error("Registering " + this + " failed with error ["
					+ errorCode + "]");

			return errorCode;
		}

		getCore().actionHandler.put(getDeviceID(), this);

		// errorCode is 0 here, since a non-zero registerEntity result has already returned above.
		return errorCode;
	}

	/**
	 * Resets the sub-entity map, then fetches the physical tree below entityID with a 30 second
	 * timeout; a proxy exception is only logged, so it surfaces as a null tree and
	 * ERR_CM_CNF_INVALID.
	 */
	private int init(long entityID) {
		htSubEntities = new Hashtable<Long, Long>();
		registerSubEntity(entityID);

		try {
			entityTree = core.getEntMgrProxy().getEntitiesAsTree(entityID,
					new ArrayList<Long>(), true,
					TreeTypes.PHYSICALTREE.getType(),
					TimeUnit.SECONDS.toMillis(30));
		} catch (TalraTorException ex) {
			logger.error("While getting Entities as Tree: ", ex);
		}

		if (entityTree == null) {
			logger.error("Cannot determine entity tree for id [" + entityID
					+ "]");

			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}

		// The root node's data is the device entity; the root's children are what getSrvEntities
		// returns.
		deviceEntity = entityTree.getRoot().getData();
		if (deviceEntity == null) {
			logger.error("Cannot determine device entity");

			return DMConstantsIntf.ERR_CM_CNF_INVALID;
		}

		return 0;
	}

	/**
	 * Accepts any ID and reports true; nothing is removed here.
	 */
	public boolean delete(long entityID) {
		return true;
	}

	protected void reloadEntityTree(long entityID) throws TalraTorException {
		// Unlike init(long), failures are thrown to the caller, including any TalraTorException
		// from the proxy. Earlier sub-entity registrations are dropped; only entityID is
		// registered again.
		htSubEntities = new Hashtable<Long, Long>();
		registerSubEntity(entityID);

		// Physical tree rooted at entityID, requested with a 30 second timeout. A null tree or a
		// root without data raises TalraTorException -21602.
		entityTree = core.getEntMgrProxy().getEntitiesAsTree(entityID,
				new ArrayList<Long>(), true,
				TreeTypes.PHYSICALTREE.getType(),
				TimeUnit.SECONDS.toMillis(30));

		if (entityTree == null) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID, "Cannot determine entity tree for id [" + entityID + "]");
		}

		if ((deviceEntity = entityTree.getRoot().getData()) == null) {
			throw new TalraTorException(DMConstantsIntf.ERR_CM_CNF_INVALID, "Cannot determine device entity for id [" + entityID + "]");
		}
	}

	/**
	 * The current version is looked up in the cached tree by the ID's decimal string, the new one
	 * fetched from the entity manager with a 30000 ms timeout; either may be null, and a fetch
	 * error counts as null.
	 */
	public boolean hasNewVersionRelevantChanges(Long id) {
		Entity currentVersion = null;
		Entity newVersion = null;
		if (entityTree != null) {
			TreeNode<Entity> treeNode = entityTree.getNodes().get("" + id);
			if (treeNode != null) {
				currentVersion = treeNode.getData();
			}
		}

		try {
			newVersion = core.getEntMgrProxy().getEntityByID(id, true, 30000L);
		} catch (Exception e) {
			// do nothing. newVersion will be null
		}

		return hasNewVersionRelevantChangesDecider(currentVersion, newVersion);
	}

	/**
	 * When both versions exist, returns true if name, type, enabled flag or configuration bytes
	 * differ and logs one line per difference; when either is missing, and neither has an excluded
	 * type, returns true without logging.
	 */
	protected boolean hasNewVersionRelevantChangesDecider(
			Entity currentVersion, Entity newVersion) {
		boolean result = false;
		List<String> changedValues = new ArrayList<String>();
		String changedTemplate = "%s changed from %s to %s.";

		// Entities of type 9814 and 270700 never count as changed
		if (currentVersion != null
				&& currentVersion.getEntityType() != null
				&& (currentVersion.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_TRIGGER_MOTION_DETECTION_S || currentVersion
						.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_SMD_CHANNEL)) {
			return false;
		}

		if (newVersion != null
				&& newVersion.getEntityType() != null
				&& (newVersion.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_TRIGGER_MOTION_DETECTION_S || newVersion
						.getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_SMD_CHANNEL)) {
			return false;
		}

		if (currentVersion != null && newVersion != null) {
			// Null-safe comparison: null against non-null counts as a change, two nulls do not.
			// Example: names "Cam1" and "Cam2" add "Name changed from Cam1 to Cam2.".
			if (((currentVersion.getEntityName() == null && newVersion
					.getEntityName() != null) || (currentVersion
					.getEntityName() != null && newVersion.getEntityName() == null))
					|| (currentVersion.getEntityName() != null && !currentVersion.getEntityName().equals(
							newVersion.getEntityName()))) {
				changedValues.add(String.format(changedTemplate, "Name",
						currentVersion.getEntityName(),
						newVersion.getEntityName()));
				result = true;
			}
			if (((currentVersion.getEntityType() == null && newVersion
					.getEntityType() != null) || (currentVersion.getEntityType() != null && newVersion
					.getEntityType() == null))
					|| (currentVersion.getEntityType() != null && !currentVersion.getEntityType().equals(
							newVersion.getEntityType()))) {
				changedValues.add(String.format(changedTemplate, "Type",
						currentVersion.getEntityType(),
						newVersion.getEntityType()));
				result = true;
			}
			if (((currentVersion.isEnabled() == null && newVersion.isEnabled() != null) || (currentVersion
					.isEnabled() != null && newVersion.isEnabled() == null))
					|| (currentVersion.isEnabled() != null && !currentVersion.isEnabled().equals(
							newVersion.isEnabled()))) {
				changedValues.add(String.format(changedTemplate, "Active",
						currentVersion.isEnabled(), newVersion.isEnabled()));
				result = true;
			}
			// Arrays.equals compares the configuration bytes element by element and treats two
			// null arrays as equal.
			if (((currentVersion.getConfiguration() == null && newVersion
					.getConfiguration() != null) || (currentVersion
					.getConfiguration() != null && newVersion.getConfiguration() == null))
					|| !Arrays.equals(currentVersion.getConfiguration(),
							newVersion.getConfiguration())) {
				changedValues.add("Configuration changed.");
				result = true;
			}
			// The log entry starts with the entity ID, then puts each change on its own
			// CRLF-separated line indented by three spaces.
			if (result) {
				StringBuilder changeInformation = new StringBuilder();
				changeInformation.append("Relevant changes to entity ");
				changeInformation.append(currentVersion.getEntityID());

				for (String line : changedValues) {
					changeInformation.append("\r\n");
					changeInformation.append("   ");
					changeInformation.append(line);
				}
				logger.info(changeInformation);
			}

			return result;
		}

		return true;
	}

	public boolean hasMutableEntityTree() {
		Long deviceType = getDeviceType();

		// Only these six device types report a mutable entity tree; any other type yields false.
		boolean result = (deviceType.longValue() == EntityType.ENT_ENTITYTYPE_GENERIC_NETWORK_DEVICE)
				|| (deviceType.longValue() == EntityType.ENT_ENTITYTYPE_TDSI_DEVICE)
				|| (deviceType.longValue() == EntityType.ENT_ENTITYTYPE_SCHNEIDER_INTERCOM_DEVICE)
				|| (deviceType.longValue() == EntityType.ENT_ENTITYTYPE_SPC_DEVICE)
				|| (deviceType.longValue() == EntityType.ENT_ENTITYTYPE_ATS_DEVICE)
				|| (deviceType.longValue() == EntityType.ENT_ENTITYTYPE_SIPASS_DEVICE);

		return result;
	}

	@Override
	public int shutdown() {
		// If startShutdown reports true, the method returns 0 at once and none of the steps below
		// run again.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		int errorCode = 0;
		// A failed lifecycle update or deregistration is only logged, so the later steps still
		// shut down handlers and the IO handler and clear the entity status.
		if ((errorCode = core.getDeviceLifeCycleInformation()
				.setDeviceStopped(this)) != 0) {
			logger.warn("Removing " + this + " failed with error [" + errorCode
					+ "]");
		}

		long ts = System.currentTimeMillis();
		try {
			if ((errorCode = core.deregisterEntity(getDeviceID())) != 0) {
				logger.warn("Deregistering " + this + " failed with error ["
						+ errorCode + "] after ["
						+ Basic.longToFormattedString(System.currentTimeMillis() - ts) + "ms]");
			} else if (logger.isDebugEnabled()) {
				// The success timing is logged at info level, but only when debug logging is
				// enabled.
				logger.info("Deregistering " + this + " within ["
						+ Basic.longToFormattedString(System.currentTimeMillis() - ts)
						+ " ms] successful");
			}
		} catch (Throwable ex) {
			logger.warn("Deregistering " + this + " failed with "
					+ ex.getMessage() + " after ["
					+ Basic.longToFormattedString(System.currentTimeMillis() - ts) + "ms]");
		}

		// Client handlers are shut down before the IO handler and before the entity status is
		// cleared.
		shutdownAllDeviceClientRequestHandlerAndSetListToNull();

		if (ioHandler != null) {
			ioHandler.shutdown();
			ioHandler = null;
		}

		deviceCnf = null;

		// Uses deviceEntity, so shutdown relies on init having loaded it.
		core.clearEntityStatus(deviceEntity.getEntityID());

		return 0;
	}

	/**
	 * Java monitors are reentrant, so a handler that deregisters itself from within its shutdown
	 * on this thread still gets into deregisterClientRequestHandler while this lock is held.
	 */
	private void shutdownAllDeviceClientRequestHandlerAndSetListToNull() {

		// SYNCHRONISIEREN MIT deregisterClientReqeustHandler(
		// DeviceClientRequestHandler deviceClientRequestHandler )

		synchronized (CRH_SEMAPHORE) {
			if (deviceClientRequestHandlerList != null) {
				int numberOfNotDeregisterDeviceCRH = 0;

				// Walks from the end so that handlers removing themselves do not shift entries not
				// yet visited.
				for (int i = deviceClientRequestHandlerList.size() - 1; i >= 0; i--) {
					DeviceClientRequestHandler deviceClientRequestHandler = deviceClientRequestHandlerList
							.get(i);

					int shutdownError = deviceClientRequestHandler.shutdown();
					if (shutdownError != 0) {
						logger.warn("Shutting down ["
								+ deviceClientRequestHandler
								+ "] failed with error [" + shutdownError
								+ "] ");
					}

					// Detects a handler that stayed in the list: after a self-removal the size
					// equals i plus the handlers kept so far. Example with three handlers: index 2
					// stays (size 3, 2 != 3, count 1); index 1 removes itself (size 2, 1 == 2 - 1,
					// no warning).
					if (i != (deviceClientRequestHandlerList.size() - numberOfNotDeregisterDeviceCRH)) {
						logger.warn(" ["
								+ deviceClientRequestHandler
								+ "] won't deregister from Device [ "
								+ this.toString() + " ] ");
						numberOfNotDeregisterDeviceCRH++;
					}
				}

				// Remaining entries are dropped and the list set to null, after which
				// registerClientRequestHandler throws NullPointerException.
				deviceClientRequestHandlerList.clear();
				deviceClientRequestHandlerList = null;
			}
		}
	}

	public int handleRequest(Socket socket,
			NetworkDispatcherHeader networkDispatcherHeader) {
		// Only protocol 0 is served; any other value closes the socket and returns
		// ERR_RE_NOT_SUPPORTED.
		if (networkDispatcherHeader
				.getProtocol() != 0) {
			logger.error("Protocol ["
					+ networkDispatcherHeader.getProtocol()
					+ "] not supported :-(");

			try {
				socket.close();
			} catch (Throwable th) {
				// nothing logged
			}

			return REConstantsIntf.ERR_RE_NOT_SUPPORTED;
		}

		return handleRequest(socket);
	}

	public int handleRequest(Socket socket) {
		// Once shutdown has begun, new clients are refused and their socket is closed so the peer
		// gets no half-open connection.
		if (isShutdown(CLASS_NAME)) {
			logger.warn("... Client refused. Core is already shutting down");

			try {
				socket.close();
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}

			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
		}

		// Thread.activeCount is an estimate of live threads in the current thread group and its
		// subgroups; at or above RECore.getThreadLimit() the socket is closed and
		// ERR_CM_TOO_MANY_THREADS returned.
		int activeThreads = Thread.activeCount();

		logger.info("New client from " + socket
				+ ". There are already ["
				+ Basic.longToFormattedString(activeThreads) + "] threads active!");

		if (activeThreads >= RECore.getThreadLimit()) {
			try {
				logger.error("There are already ["
						+ Basic.longToFormattedString(activeThreads)
						+ "] threads active. So, the client connection " + socket
						+ " will be refused!");

				socket.close();
			} catch (Throwable ex) {
				logger.warn(ex, ex);
			}

			return DMConstantsIntf.ERR_CM_TOO_MANY_THREADS;
		}

		// This method does not add the handler to the list; registerClientRequestHandler does
		// that. On init failure the handler is shut down and init's error code returned.
		DeviceClientRequestHandler devCRH = new DeviceClientRequestHandler();

		int errorCode = 0;

		if ((errorCode = devCRH.init(this, socket)) != 0) {
			logger.error("Initializing " + devCRH + " failed with error ["
					+ errorCode + "]");

			int shutdownError = devCRH.shutdown();
			if (shutdownError != 0) {
				logger.warn("Shutting down " + devCRH
						+ " failed with error [" + shutdownError + "]");
			}

			return errorCode;
		}

		return 0;
	}

	public Core getCore() {
		return core;
	}

	/**
	 * Returns the direct children of the tree root in tree order; needs entityTree loaded, as
	 * after init.
	 */
	public Entity[] getSrvEntities() {
		List<TreeNode<Entity>> vChildren = entityTree.getRoot().getChildren();

		Entity[] srvEntities = new Entity[vChildren.size()];
		for (int i = 0; i < vChildren.size(); i++) {
			srvEntities[i] = vChildren.get(i).getData();
		}

		return srvEntities;
	}

	/**
	 * Counts children whose type lies in [210000, 220000); for example types 210001, 215000 and
	 * 230000 give 2.
	 */
	public int getNumberOfVideoSources() {
		int numberOfVideoSources = 0;

		Entity[] srvEntities = getSrvEntities();

		for (Entity srvEntitie : srvEntities) {
			if ((srvEntitie.getEntityType() >= 210000)
					&& (srvEntitie.getEntityType() < 220000)) {
				numberOfVideoSources++;
			}
		}

		return numberOfVideoSources;
	}

	public Entity[] getEnabledEntities(long[] path, long[] typeList) {
		return getEntities(path, typeList, true);
	}

	public Entity[] getAllEntities(long[] path, long[] typeList) {
		return getEntities(path, typeList, false);
	}

	/**
	 * path lists entity IDs to follow from the root, one tree level per element, and the children
	 * of the node reached are then filtered. Example: path {5, 7} ends at child 7 of the root's
	 * child 5.
	 */
	private Entity[] getEntities(long[] path, long[] typeList, boolean enabled) {
		TreeNode<Entity> actualNode = entityTree.getRoot();

		for (int i = 0; i < path.length; i++) {
			// actualNode is only ever replaced by a matching child, so this check fires only when
			// the tree root is null.
			if (actualNode == null) {
				logger.warn("Cannot find path :-(");

				return new Entity[0];
			}

			List<TreeNode<Entity>> children = actualNode.getChildren();

			for (int j = 0; j < children.size(); j++) {
				TreeNode<Entity> nextNode = children.get(j);
				Entity entity = nextNode.getData();

				// When no child matches path[i], actualNode stays where it is and the next path
				// element is matched against the same children.
				if (entity.getEntityID().longValue() == path[i]) {
					// With enabled set, a disabled entity on the path yields an empty array rather
					// than its children.
					if (enabled && !entity.isEnabled()) {
						logger.warn(nextNode + " not enabled");

						return new Entity[0];
					}

					actualNode = nextNode;
					break;
				}
			}
		}

		List<TreeNode<Entity>> vChildren = actualNode.getChildren();
		List<Entity> vEntities = new Vector<Entity>();

		outer: for (int i = 0; i < vChildren.size(); i++) {
			Entity entity = vChildren.get(i).getData();

			if (enabled && !entity.isEnabled()) {
				continue;
			}

			// A null typeList disables type filtering, while an empty one matches nothing;
			// continue outer keeps an entity from being added twice when its type appears twice in
			// typeList.
			if (typeList != null) {
				for (int j = 0; j < typeList.length; j++) {
					if (entity.getEntityType().longValue() == typeList[j]) {
						vEntities.add(entity);

						continue outer;
					}
				}
			} else {
				vEntities.add(entity);
			}
		}

		Entity[] entities = new Entity[vEntities.size()];
		for (int i = 0; i < vEntities.size(); i++) {
			entities[i] = vEntities.get(i);
		}

		return entities;
	}

	public DeviceCnf getDeviceCnf() {
		return deviceCnf;
	}

	public Entity getDeviceEntity() {
		return deviceEntity;
	}

	public void setDeviceEntity(Entity deviceEntity) {
		this.deviceEntity = deviceEntity;
	}

	/**
	 * Both getters dereference deviceEntity and therefore need init to have loaded it.
	 */
	public Long getDeviceID() {
		return deviceEntity.getEntityID();
	}

	public Long getDeviceType() {
		return deviceEntity.getEntityType();
	}

	public long getStartup() {
		return tsStartup;
	}

	/**
	 * Needs htSubEntities, which init and reloadEntityTree create; a duplicate ID just overwrites
	 * the same key.
	 */
	public void registerSubEntity(Long entityID) {
		htSubEntities.put(entityID, entityID);
	}

	public boolean isSubEntity(Long entityID) {
		if (logger.isDebugEnabled()) {
			logger.info("Looking for [" + entityID + "] within subentities "
					+ entityTree.getNodes());
		}

		// Tree nodes are keyed by the ID's decimal string, so the Long is turned into a string for
		// this lookup, while htSubEntities is keyed by the Long itself.
		boolean found = entityTree.getNodes().containsKey("" + entityID);
		found = (found ? found : htSubEntities.containsKey(entityID));

		return found;
	}

	public int checkDevice() {
		if (isShutdown(CLASS_NAME)) {
			logger.warn(this + " is already shutting down!");

			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
		}

		// Services are checked one after another on the caller's thread; null slots are skipped
		// and a check taking over 60 seconds is logged.
		for (int i = 0; services != null && i < services.length; i++) {
			if (services[i] != null) {
				long tsStart = System.currentTimeMillis();

				services[i].checkService();

				long duration = System.currentTimeMillis() - tsStart;

				if (duration > (60 * 1000)) {
					logger.info("Checking " + services[i] + " lasts for ["
							+ Basic.longToFormattedString(duration) + " ms]!");
				}
			}
		}

		return 0;
	}

	public int registerClientRequestHandler(
			DeviceClientRequestHandler deviceClientRequestHandler)
			throws NullPointerException {

		// Throws NullPointerException, as declared, whenever the list is null, that is before init
		// or after shutdown.
		synchronized (CRH_SEMAPHORE) {
			deviceClientRequestHandlerList.add(deviceClientRequestHandler);
		}

		return 0;
	}

	public int deregisterClientRequestHandler(
			DeviceClientRequestHandler deviceClientRequestHandler) {

		synchronized (CRH_SEMAPHORE) {
			// Removal matches by identity (==), not equals; a null list or an absent handler falls
			// through to -21640.
			for (int i = 0; (deviceClientRequestHandlerList != null)
					&& (i < deviceClientRequestHandlerList.size()); i++) {
				if (deviceClientRequestHandlerList.get(i) == deviceClientRequestHandler) {
					deviceClientRequestHandlerList.remove(i);

					return 0;
				}
			}
			
			return -21640;
		}
	}

	protected enum GenericDeviceType {
		VIDEO, ACCESS;
	}

	protected abstract int handleAction(Long actionID, Long alarmScriptID,
			Long alarmInstanceID, Long alarmDuration, byte[] genericData);

	@Override
	public int triggerAction(Long actionID, Long alarmScriptID,
			Long alarmInstanceID, Long alarmDuration, byte[] genericData,
			long ptzPriority, long ptzTimeout) {
		// Null IDs and duration become -1, so the log line and handleAction get a value for each
		// of the four.
		if (actionID == null) {
			actionID = -1L;
		}

		if (alarmScriptID == null) {
			alarmScriptID = -1L;
		}

		if (alarmInstanceID == null) {
			alarmInstanceID = -1L;
		}

		if (alarmDuration == null) {
			alarmDuration = -1L;
		}

		// The duration is in ms, split into seconds and remainder: 2500 logs as "2,500 s", -1 as
		// "0,-01 s".
		logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID
				+ "] with duration [" + (alarmDuration / 1000) + ","
				+ String.format("%03d", alarmDuration % 1000) + " s] is triggered on" + " " + this
				+ " ...");
		return handleAction(actionID, alarmScriptID, alarmInstanceID,
				alarmDuration, genericData);
	}

	public abstract int stopDevice();

	public String getFirmwareVersion() {
		return "<unknown>";
	}

	/**
	 * Called by init only when isSupportingIO returns true; the returned handler is then
	 * initialised with the core, this device and the service entities.
	 */
	protected abstract IOHandler createIOHandler();

	protected abstract boolean isSupportingIO();

	public IOHandler getIOHandler() {
		return ioHandler;
	}

	public Service getService(long id) {
		// Locks the services array itself and returns the first non-null service with a matching
		// ID, or null when none matches.
		synchronized (services) {
			for (Service service : services) {
				if (service != null) {
					if (service.getServiceID() == id) {
						return service;
					}
				}
			}

			return null;
		}
	}

	public abstract int initializeDevice(long entityID);

	/**
	 * Set by getDefintions, from the stored configuration or from the device; null until it has
	 * run.
	 */
	protected DeviceDefinition deviceDefinitionFromConfiguration;
	protected VideoCameraDefinition videoCameraDefinitionFromConfiguration;

	/**
	 * Serialises the JDOM element back to XML text and unmarshals it with JAXB through
	 * Basic.unmarshalXML; a null element and any SAX or JAXB failure both raise
	 * ERR_SSL_ARG_INVALID.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T unmarshalDefinition(Element currentDefinitionElement,
			Class<T> definitionClass) throws TalraTorException {
		try {
			if (currentDefinitionElement == null) {
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Argument was null.");
			}

			final String definitionString = new XMLOutputter()
					.outputString(currentDefinitionElement);
			return Basic.unmarshalXML(definitionClass, definitionString);
		} catch (SAXException | JAXBException excpetion) {
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,
					"Not possible to unmarshal definition: "
							+ excpetion.getMessage());
		}
	}

	// Parser for stored configurations; external entities and DTDs are not loaded
	private static SAXBuilder createConfigurationBuilder() {
		SAXBuilder builder = new SAXBuilder();
		builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		builder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
		return builder;
	}

	protected final int getDefintions(GenericDeviceType genericDeviceType) {
		Document deviceConf;
		Element currentDeviceDefinitionsElement;
		Element currentVideoSourceDefinitionsElement = null;

		try {
			// Parses the device entity's stored configuration; an unreadable one returns
			// ERR_CM_ARG_INVALID before anything is cached. The camera child is looked up only for
			// VIDEO devices.
			String xmlString = new String(getDeviceEntity().getConfiguration());
			ByteArrayInputStream bais = new ByteArrayInputStream(
					xmlString.getBytes());
			SAXBuilder builder = createConfigurationBuilder();
			deviceConf = builder.build(bais);
			Element root = deviceConf.getRootElement();
			currentDeviceDefinitionsElement = root
					.getChild(DefinitionType.DEVICE.getName());
			if (genericDeviceType.equals(GenericDeviceType.VIDEO)) {
				currentVideoSourceDefinitionsElement = root
						.getChild(DefinitionType.VIDEO_CAMERA.getName());
			}
		} catch (JDOMException | IOException exception) {
			logger.error("No configuration available", exception);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}

		String signature = null;
		String manufacturer = null;
		String name = null;
		String comments = null;
		// Reads the identifying texts passed to the device lookup. A missing Signature,
		// Manufacturer, Name or Comments child throws, which the outer catch only logs, so fields
		// read so far are kept and the rest stay null.
		if (currentDeviceDefinitionsElement != null) {
			try {
				{
					Element signatureElement = currentDeviceDefinitionsElement
							.getChild("Signature");
					signature = signatureElement.getText();
				}
				{
					Element manufacturerElement = currentDeviceDefinitionsElement
							.getChild("Manufacturer");
					manufacturer = manufacturerElement.getText();
				}
				{
					Element nameElement = currentDeviceDefinitionsElement
							.getChild("Name");
					name = nameElement.getText();
				}
				{
					Element commentsElement = currentDeviceDefinitionsElement
							.getChild("Comments");
					for (Object child : commentsElement.getChildren()) {
						Element childElement = (Element) child;
						if (childElement.getText().startsWith(VERSION_PREFIX)) {
							comments = childElement.getText();
							break;
						}
					}
				}

				// Caches the stored definitions first, so they stay in place if the device query
				// or write-back below fails; an unmarshal error returns its code and skips the
				// device query.
				try {
					deviceDefinitionFromConfiguration = unmarshalDefinition(
							currentDeviceDefinitionsElement,
							DeviceDefinition.class);
					if (currentVideoSourceDefinitionsElement != null) {
						videoCameraDefinitionFromConfiguration = unmarshalDefinition(
								currentVideoSourceDefinitionsElement,
								VideoCameraDefinition.class);
					}
				} catch (TalraTorException talraTorException) {
					return talraTorException.getErrorCode();
				}
			} catch (Exception exception) {
				logger.error("Exception while reading device configuration for "
						+ currentDeviceDefinitionsElement, exception);
			}
		}

		try {
			// A non-null definition from the device replaces the stored one; null means the stored
			// configuration is used as it is.
			DeviceDefinition deviceDefinitionFromDevice = getDeviceDefinitionFromDevice(
					signature, manufacturer, name, comments);
			if (deviceDefinitionFromDevice != null) {
				try {
					{
						// The video sources definition is rebuilt from the device's camera count
						// before marshalling; the base implementation returns an empty one.
						int sourcesNumber = deviceDefinitionFromDevice
								.getNoOfCams();
						VideoSourcesDefinitionType videoSourcesDefinition = getVideoSourcesDefinitionFromDevice(sourcesNumber);
						deviceDefinitionFromDevice
								.setVideoSourcesDefinition(videoSourcesDefinition);
					}

					String deviceDefinitionXml = Basic
							.marshalXML(deviceDefinitionFromDevice);

					ByteArrayInputStream bais = new ByteArrayInputStream(
							deviceDefinitionXml.getBytes());
					// The marshalled text is parsed again so its root element can be detached and
					// grafted into the configuration document.
					Document deviceDefinitionDocument = new SAXBuilder()
							.build(bais);

					Element root = deviceConf.getRootElement();
					// JDOM removeChild drops the first direct child with that name, so only the
					// definition found earlier is replaced, and the new one is appended at the
					// end.
					if (currentDeviceDefinitionsElement != null) {
						// if a definition is there, /replace/ it
						root.removeChild(DefinitionType.DEVICE.getName());
					}
					root.addContent(deviceDefinitionDocument.detachRootElement());

					VideoCameraDefinition videoCameraDefinitionFromDevice = null;
					if (genericDeviceType.equals(GenericDeviceType.VIDEO)) {
						videoCameraDefinitionFromDevice = getVideoCameraDefinitionFromDevice();
						String videoCameraDefinitionXml = Basic
								.marshalXML(videoCameraDefinitionFromDevice);

						bais = new ByteArrayInputStream(
								videoCameraDefinitionXml.getBytes());
						Document videoCameraDefinitionDocument = new SAXBuilder()
								.build(bais);

						if (currentVideoSourceDefinitionsElement != null) {
							// if a definition is there, /replace/ it
							root.removeChild(DefinitionType.VIDEO_CAMERA
									.getName());
						}
						root.addContent(videoCameraDefinitionDocument
								.detachRootElement());
					}

					XMLOutputter outputter = new XMLOutputter();
					String xmlString = outputter.outputString(deviceConf);

					// Writes the merged XML back to the entity manager with the entity's other
					// attributes unchanged and a 30000 ms timeout; the cached definitions switch
					// to the device's only after this returns.
					core.getEntMgrProxy().setEntity(
							getDeviceEntity().getEntityID(),
							getDeviceEntity().getEntityName(),
							getDeviceEntity().getEntityType(),
							getDeviceEntity().getMID(),
							getDeviceEntity().isEnabled(), xmlString.getBytes(),
							null, null, null, null, null, core.getCayugaToken(),
							30000L);

					deviceDefinitionFromConfiguration = deviceDefinitionFromDevice;
					if (genericDeviceType.equals(GenericDeviceType.VIDEO)) {
						videoCameraDefinitionFromConfiguration = videoCameraDefinitionFromDevice;
					}

					return 0;
				} catch (Exception exception) {
					// Any failure while building or writing is logged but reported as 0, leaving
					// the definitions cached from the stored configuration in place.
					logger.error(
							"Exception while writing device configuration for "
									+ Device.this, exception);
					return 0;
				}
			} else {
				// Without a device definition, a configuration lacking the DEVICE child makes
				// unmarshalDefinition throw, and its ERR_SSL_ARG_INVALID is returned.
				Element root = deviceConf.getRootElement();
				try {
					deviceDefinitionFromConfiguration = unmarshalDefinition(
							root.getChild(DefinitionType.DEVICE.getName()),
							DeviceDefinition.class);
					if (currentVideoSourceDefinitionsElement != null) {
						videoCameraDefinitionFromConfiguration = unmarshalDefinition(
								root.getChild(DefinitionType.VIDEO_CAMERA
										.getName()),
								VideoCameraDefinition.class);
					}
					return 0;
				} catch (TalraTorException talraTorException) {
					return talraTorException.getErrorCode();
				}
			}
		} catch (TalraTorException exception) {
			// Reached when getDeviceDefinitionFromDevice itself throws; its error code is
			// returned.
			logger.error(exception);
			return exception.getErrorCode();
		}
	}

	protected abstract DeviceDefinition getDeviceDefinitionFromDevice(
			String signature, String manufacturer, String name, String comments)
			throws TalraTorException;

	protected abstract VideoCameraDefinition getVideoCameraDefinitionFromDevice()
			throws TalraTorException;

	protected VideoSourcesDefinitionType getVideoSourcesDefinitionFromDevice(
			int sourcesNumber) throws TalraTorException {
		return new VideoSourcesDefinitionType();
	}

	/**
	 * Default implementation reports no recordings.
	 *
	 * @param videoSourceNr
	 *            The id of the video source.
	 */
	public List<TimeRange> getRecordingInfosFromDevice(long startTimestamp,
			long endTimestamp, int videoSourceNr) {
		return new ArrayList<TimeRange>();
	}

	protected abstract SupportedGenericEventsType getGenericEventTrigger()
			throws TalraTorException, ConfigurationException;

	// PUBLIC

	public final DeviceDefinition getDeviceDefinitionFromConfiguration() {
		return deviceDefinitionFromConfiguration;
	}

	public final VideoCameraDefinition getVideoCameraDefinitionFromConfiguration() {
		return videoCameraDefinitionFromConfiguration;
	}

	/**
	 * Replaces the generic event definitions in the stored DEVICE definition with those from
	 * getGenericEventTrigger and writes the configuration back. A missing DEVICE child fails with
	 * an exception to the caller.
	 */
	public final void updateGenericEventTriggerDefintion() throws Exception {
		final String deviceConfigurationXml = new String(getDeviceEntity()
				.getConfiguration());

		final Document deviceDocument = createConfigurationBuilder()
				.build(new ByteArrayInputStream(deviceConfigurationXml
						.getBytes()));

		final Element currentDeviceDefinitionsElement = deviceDocument
				.getRootElement().getChild(DefinitionType.DEVICE.getName());

		final XMLOutputter outputter = new XMLOutputter();
		final String deviceDefinitionString = outputter
				.outputString(currentDeviceDefinitionsElement);

		final DeviceDefinition deviceDefinition = Basic.unmarshalXML(
				DeviceDefinition.class, deviceDefinitionString);

		// A null unmarshal result is only logged, and nothing is written.
		if (deviceDefinition != null) {
			// clear all existing generic event definition

			if (deviceDefinition.getSupportedGenericEvents() != null) {
				deviceDefinition.getSupportedGenericEvents()
						.getGenericEventDefinition().clear();
			}

			// set generic events trigger
			deviceDefinition.setSupportedGenericEvents(getGenericEventTrigger());

			// marshall DeviceDefinition to XML
			final String deviceDefinitionXml = Basic
					.marshalXML(deviceDefinition);

			// ..read as Document
			Document deviceDefinitionDocument = new SAXBuilder()
					.build(new ByteArrayInputStream(deviceDefinitionXml
							.getBytes()));

			// insert into device configuration
			final Element deviceDefintionRoot = deviceDocument.getRootElement();
			// Removes the first DEVICE child and appends the rebuilt one, so the definition moves
			// to the end of the root's content.
			deviceDefintionRoot.removeChild(DefinitionType.DEVICE.getName());
			deviceDefintionRoot.addContent(deviceDefinitionDocument
					.detachRootElement());

			// write to core
			String newConfiguration = outputter.outputString(deviceDocument);

			// Only the stored entity is rewritten; the configuration bytes of the in-memory device
			// entity are left as they were.
			core.getEntMgrProxy().setEntity(getDeviceEntity().getEntityID(),
					getDeviceEntity().getEntityName(),
					getDeviceEntity().getEntityType(),
					getDeviceEntity().getMID(), getDeviceEntity().isEnabled(),
					newConfiguration.getBytes(), null, null, null, null, null,
					core.getCayugaToken(), 30000L);
		} else {
			logger.warn("DeviceDefinition is null for " + this);
		}
	}

	public final void sendCannotEstablishConnectionLoggingEvent(int statusCode)
			throws ConfigurationException {
		String serverAddressDM = null;
		// The DM server address is read before any event is sent, so a configuration failure sends
		// nothing and is rethrown with a fixed message and without the original exception
		// attached.
		try {
			serverAddressDM = getCore().getDmCnfMgr().getServerAddress();
		} catch (ConfigurationException ex) {
			throw new ConfigurationException(
					"Could not read DM ServerAddress from configuration");
		}

		// Sends the connectivity-problem error event for this device, then a logging event
		// carrying the status code with a short and a long text.
		getCore().sendErrorEvent(
				EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,
				getDeviceID().longValue());

		getCore()
				.sendLoggingEvent(
						EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM,
						getDeviceID(),
						statusCode,
						"Cannot establish connection to ["
								+ getDeviceEntity().getEntityName() + "]",
						"Cannot establish connection to [Name: "
								+ getDeviceEntity().getEntityName()
								+ "] from DM [" + serverAddressDM
								+ "] because of error [" + statusCode + "].");

	}

	public final void sendResolvedConnectionEvent(long id) {
		// Both values stay "Unknown" if the address or the name cannot be read.
		String entityName = "Unknown";
		String localHostAddress = "Unknown";

		try {
			localHostAddress = getCore().getDmCnfMgr().getServerAddress();
			entityName = getDeviceEntity().getEntityName();
		} catch (Throwable th) {
			// nothing to do
		}

		try {
			OpenProblemWrapper openProblemWrapper;
			// A resolved event is sent only when an open connectivity problem exists for id; it
			// reuses that problem's source ID and timestamp.
			if ((openProblemWrapper = getCore().getSqlDatabaseHandler()
					.getOpenProblem(id,
							EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM)) != null) {
				getCore().sendConnectivityProblemResolvedEvent(
						openProblemWrapper.getSourceId(),
						openProblemWrapper.getTimestamp(),
						"Connection established for [" + entityName + "]",
						"Connection established for [" + entityName + "] from ["
								+ localHostAddress + "].");
			}
		} catch (TalraTorException talraTorException) {
			logger.error("Error retrieving open problem for: " + id);
		}
	}

	@Override
	public String toString() {
		// Prints the simple name taken from CLASS_NAME, not the subclass, plus the hash in hex,
		// for example "[Device@1b6d3586, " followed by the entity's own text.
		String sThis = (CLASS_NAME + "@" + Integer
				.toHexString(hashCode()));

		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", "
				+ deviceEntity + "]";
	}

	private String getServerHostAddressFromDMConf() {
		// Falls back to InetAddress.getLocalHost() when the DM configuration has no address or
		// cannot be read; if that fails too, null is returned.
		String localServerAddress = null;
		try {
			localServerAddress = core.getDmCnfMgr().getServerAddress();
		} catch (ConfigurationException ce) {
			// nothing to do...
		}

		if (localServerAddress == null) {
			try {
				localServerAddress = InetAddress.getLocalHost()
						.getHostAddress();
			} catch (UnknownHostException uhe) {
				logger.error("Retrieving IP/hostname failed with error "
						+ this.toString());
				localServerAddress = null;
			}

		}

		return localServerAddress;
	}

	/**
	 * Copies each capability flag and range limit field by field; a null FeaturesType gives null
	 * rather than an empty capabilities object.
	 */
	protected PtzCapabilitiesType convertFeatureTypeToPtzCapabilitiesType(
			FeaturesType featuresType) {
		PtzCapabilitiesType ptzCapabilitiesType = null;

		if (featuresType != null) {

			ptzCapabilitiesType = new PtzCapabilitiesType();

			ptzCapabilitiesType.setCanAbsolutePan(featuresType
					.isCanAbsolutePan());
			ptzCapabilitiesType.setCanAbsoluteTilt(featuresType
					.isCanAbsoluteTilt());
			ptzCapabilitiesType.setCanAbsoluteZoom(featuresType
					.isCanAbsoluteZoom());
			ptzCapabilitiesType.setCanAutoFocus(featuresType.isCanAutoFocus());
			ptzCapabilitiesType.setCanAutoIris(featuresType.isCanAutoIris());
			ptzCapabilitiesType.setCanAutoNullLux(featuresType
					.isCanAutoNullLux());
			ptzCapabilitiesType.setCanCenterPT(featuresType.isCanCenterPT());
			ptzCapabilitiesType.setCanContinuousPan(featuresType
					.isCanContinuousPan());
			ptzCapabilitiesType.setCanContinuousTilt(featuresType
					.isCanContinuousTilt());
			ptzCapabilitiesType.setCanContinuousZoom(featuresType
					.isCanContinuousZoom());
			ptzCapabilitiesType.setCanFocus(featuresType.isCanFocus());
			ptzCapabilitiesType.setCanIris(featuresType.isCanIris());
			ptzCapabilitiesType.setCanNullLux(featuresType.isCanNullLux());
			ptzCapabilitiesType.setCanPreset(featuresType.isCanPreset());
			ptzCapabilitiesType
					.setCanRelativePan(featuresType.isCanRelativePan());
			ptzCapabilitiesType.setCanRelativeTilt(featuresType
					.isCanRelativeTilt());
			ptzCapabilitiesType.setCanRelativeZoom(featuresType
					.isCanRelativeZoom());

			ptzCapabilitiesType.setMaxAbsoluteZoom(featuresType
					.getMaxAbsoluteZoom());
			ptzCapabilitiesType.setMaxPan(featuresType.getMaxPan());
			ptzCapabilitiesType.setMaxSpeed(featuresType.getMaxSpeed());
			ptzCapabilitiesType.setMaxTilt(featuresType.getMaxTilt());
			ptzCapabilitiesType.setMaxZoom(featuresType.getMaxZoom());
			ptzCapabilitiesType.setMinAbsoluteZoom(featuresType
					.getMinAbsoluteZoom());
			ptzCapabilitiesType.setMinPan(featuresType.getMinPan());
			ptzCapabilitiesType.setMinSpeed(featuresType.getMinSpeed());
			ptzCapabilitiesType.setMinTilt(featuresType.getMinTilt());
			ptzCapabilitiesType.setMinZoom(featuresType.getMinZoom());

			ptzCapabilitiesType
					.setPTZContinuousSpeedFactor(featuresType
							.getPTZContinuousSpeedFactor());
			ptzCapabilitiesType.setPTZMaxContinuousLevel(featuresType
					.getPTZMaxContinuousLevel());

			ptzCapabilitiesType.setPTZMinContinuousLevel(featuresType
					.getPTZMinContinuousLevel());
		}

		return ptzCapabilitiesType;
	}
}
