package de.talrator.v5.shared.proxy.ent;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.ClientType;
import de.talrator.v5.shared.SmtpEncryptionMethod;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.configuration.restrictedentity.RestrictedEntity;
import de.talrator.v5.shared.interaction.AuthorizedDataObject;
import de.talrator.v5.shared.interaction.DataObject;
import de.talrator.v5.shared.interaction.EntityDataObject;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.interaction.GetAccessEntityDataObject;
import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.interaction.ReTriggerDataObject;
import de.talrator.v5.shared.interaction.SecondIDDataObject;
import de.talrator.v5.shared.interaction.StringDataObject;
import de.talrator.v5.shared.interaction.SyncBlobDataObject;
import de.talrator.v5.shared.interaction.SyncEntityDataObject;
import de.talrator.v5.shared.interaction.SyncLprAssociatedCamsDataObject;
import de.talrator.v5.shared.interaction.SyncLprEventDataObject;
import de.talrator.v5.shared.interaction.SyncLprHeaderDataObject;
import de.talrator.v5.shared.interaction.SyncLprMasterDataObject;
import de.talrator.v5.shared.interaction.SyncPasswordDataObject;
import de.talrator.v5.shared.interaction.SyncStatusDataObject;
import de.talrator.v5.shared.interaction.VersionDataObject;
import de.talrator.v5.shared.networking.srpc.GObject;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Thin facade over one EntMgrSRPCProxy connector. Every remote call is passed straight to that
 * connector, so init must have returned 0 before any other method is used. After shutdown the
 * connector reference is null again.
 */
public class EntMgrProxy extends Basic {

	/**
	 *  There was an error creating or initializing one or all connectors.<br>
	 */
	public static final int ERR_EMP_INITIALIZING_FAILED = -20410;

	/**
	 * Key for the shutdown state kept by Basic. It is a literal, so renaming or moving the class
	 * does not change the key.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.shared.proxy.ent.EntMgrProxy"; //$NON-NLS-1$

	private EntMgrSRPCProxy srpcProxy = null;
	
	/**
	 * Built from the runtime class, so a subclass logs under its own name.
	 */
	private final Logger logger = LogManager.getLogger(getClass().getName());


	/**
	 * Creates the EntMgrProxy with an SRPC connector to the Entity Manager<br>
	 * Automatically tries to connect during initialization.
	 *
	 * @param remoteHost host name or IP of the Entity Manager
	 * @param basePort port of the Entity Manager
	 * @param inTimeout time out if the initialization fails. If < 0, default is used
	 * @return 0 if initialized successfully, otherwise Error Code
	 */
	public int init(String remoteHost, int basePort, long inTimeout) {
		// Uses a fixed ticket value of 2 for callers that have no ticket of their own.
		return init(remoteHost, basePort, 2l, inTimeout);
	}


	/**
	 * Creates the EntMgrProxy with an SRPC connector to the Entity Manager<br>
	 * Automatically tries to connect during initialization.
	 *
	 * @param remoteHost host name or IP of the Entity Manager
	 * @param basePort port of the Entity Manager
	 * @param ticket ticket to create connection
	 * @param inTimeout time out if the initialization fails. If < 0, default is used
	 * @return 0 if initialized successfully, otherwise Error Code
	 */
	public int init(String remoteHost, int basePort, long ticket, long inTimeout) {
		int errCode = 0;

		// Host and port are checked once, before any attempt. A blank host or a port outside
		// 0..65535 returns -20002 at once, with no retry and no wait.
		if ((remoteHost != null) && (remoteHost.trim().length() > 0) && (basePort >= 0)
				&& (basePort <= 65535)) {

			long timeout = inTimeout;

			// Any negative timeout means 120000 ms (two minutes). Zero is not replaced, so it
			// gives a deadline equal to the start time.
			if (timeout < 0) {
				timeout = 120000L;
			}

			long startTime = System.currentTimeMillis();
			// The deadline is checked only at the top of each pass. One connect attempt, the 2 s
			// ping and the 5 s pause can still run after it, so the call can outlast the timeout
			// by that much. A deadline beyond Long.MAX_VALUE is capped there, so such a timeout
			// waits without end.
			long deadtime = (timeout > Long.MAX_VALUE - startTime) ? Long.MAX_VALUE : startTime + timeout;

			// Retry loop. It ends only through break after a successful init and ping, through the
			// deadline, through an interrupt during the pause, or through one of the two key error codes below.
			while (true) {
				if (System.currentTimeMillis() > deadtime) {
					// leave if timeout is reached
					logger.error("Creating new connector at [" + remoteHost + ":" + basePort + "] failed");
					return ERR_EMP_INITIALIZING_FAILED;
				}

				try {
					// Each pass builds a fresh connector. A failed one is never reused.
					srpcProxy = new EntMgrSRPCProxy();

					errCode = srpcProxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), remoteHost, basePort, ticket);
					if (errCode == 0) {
						// A connector that initialised but does not answer a ping within 2000 ms
						// is not kept. The TalraTorException from ping is caught below, its code
						// becomes errCode, and the loop retries.
						ping(2000);
						break;
					}
				} catch (TalraTorException srpcex) {
					// key expired or invalid: retrying makes no sense
					if ((srpcex.getErrorCode() == -20231)||(srpcex.getErrorCode() == -20232)) {
						logger.warn("Key not valid anymore.");
						return srpcex.getErrorCode();
					}
					// Kept only so the warning below can report it. This value is never returned,
					// because the method returns only on success, on the deadline, on an interrupt or on a key
					// error.
					errCode = srpcex.getErrorCode();
				} catch (Exception ex) {
					// The cause is logged with its stack trace. errCode is set to the generic
					// initialization error, so the warning below does not show a code from an earlier step.
					errCode = ERR_EMP_INITIALIZING_FAILED;
					logger.warn("Creating connector at [" + remoteHost + ":" + basePort + "] threw an unexpected exception", ex);
				}

				// Releases the failed connector before the pause. The field is then cleared, so no
				// half-built connector stays visible during the sleep or after a timeout.
				srpcProxy.shutdown();
				srpcProxy = null;

				// this is printed after srpcProxy was cleared, so the text shows srpcProxy=null.
				logger.warn("Creating [EntMgrSRPCProxy] at [" + remoteHost + ":" + basePort + "] failed for " + this + ". ErrorCode: " + errCode);

				try {
					// Fixed 5000 ms between attempts. With the default 120000 ms timeout that
					// allows roughly twenty attempts, fewer if connect attempts are slow.
					Thread.sleep(5000);
				} catch (InterruptedException ie) {
					Thread.currentThread().interrupt();
					return ERR_EMP_INITIALIZING_FAILED;
				}
			}
		}
		else {
			logger.error("Network parameter [" + remoteHost + ":" + basePort + "] not valid!");
			return -20002;
		}

		// Reached only through the break after a successful init and ping, so the value here is
		// always 0.
		return errCode;
	}

	/**
	 * Returns whether the instance is shutting down.
	 */
	public final boolean isShutdown() {
		// Delegates to the shutdown state that Basic keeps under CLASS_NAME.
		return isShutdown(CLASS_NAME);
	}
	

	/**
	 * Stops this Proxy and all created proxies by this instance
	 */
	@Override
	public int shutdown() {
		 // When startShutdown reports true, nothing is released here and 0 is returned.
		 if (startShutdown(CLASS_NAME)) {
			 return 0;
		 }

		int errCode;

		if (srpcProxy != null) {
			// A failing connector shutdown is only logged. This method still returns 0 and still
			// drops the reference.
			errCode = srpcProxy.shutdown();
			if (errCode != 0) {
				logger.warn("Shutting down connector [" + srpcProxy + "] failed with error [" + errCode + "]");
			}
			// Cleared so the connector is released only once. Later delegating calls on this
			// instance then throw NullPointerException.
			srpcProxy = null;
		}

		return 0;
	}

	/**
	 * Checks whether the {@link EntMgrProxy} and the underlying Connector is
	 * ready to be used.
	 *
	 * @return {@code true} if the proxy is not shut down and the connector is ready
	 */
	public boolean isReady() {

		// Checks the shutdown flag. If init never succeeded, srpcProxy is null and the proxy is
		// reported as not ready.
		if (isShutdown() == true) {
			return false;
		}

		return (srpcProxy != null) && srpcProxy.isReady();
	}

	/**
	 * Pings the Entity Manager<br>
	 *
	 * @param timeout maximum time to wait for response in milliseconds (if timeout
	 *                elapses, no response is send to the client)
	 *
	 * @return the EntityManager as entity or null
	 *
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public Entity ping(long timeout) throws TalraTorException {
		// Also used by init as its readiness probe, with a 2000 ms timeout.
		return srpcProxy.Ping(timeout);
	}

	/**
	 * Uses the Entity Manager to register a TalraTor component<br>
	 *
	 * @param entityID the id of the entity to register
	 * @param entityType the type of the TalraTor entity
	 * @param host the host where the SRPC protocol runs
	 * @param port the port where the SRPC protocol runs
	 * @param ticket session id
	 * @param timeout the time in milliseconds to wait for response of talrator component (if timeout
	 *                elapses, no response is send to the client)
	 */
	public void registerEntity(Long entityID, Long entityType, String host, Integer port, Long ticket, long timeout) throws TalraTorException {
		// Same as the full overload with directRegister set to true.
		registerEntity(entityID, entityType, host, port, ticket, true, timeout);
	}

	/**
	 * Uses the Entity Manager to register a TalraTor component<br>
	 *
	 * @param entityID the id of the entity to register
	 * @param entityType the type of the TalraTor entity
	 * @param host the host where the SRPC protocol runs
	 * @param port the port where the SRPC protocol runs
	 * @param ticket session id
	 * @param directRegister is DirectRegister to this server
	 * @param timeout the time in milliseconds to wait for response of talrator component (if timeout
	 *                elapses, no response is send to the client)
	 */
	public void registerEntity(Long entityID, Long entityType, String host, Integer port, Long ticket, boolean directRegister, long timeout) throws TalraTorException {
		srpcProxy.Register(entityID, entityType, host, port, ticket, directRegister, timeout);
	}

	/**
	 * Deregisters a registered TalraTor component.
	 *
	 * @param entityID the id of the entity to deregister
	 * @param timeout timeout for the waiting for the response
	 * @throws TalraTorException contains error code
	 */
	public void deregisterEntity(Long entityID, long timeout) throws TalraTorException {
		srpcProxy.Deregister(entityID, timeout);
	}

	/**
	 * The purpose of this API is to get the host (IP address) and port of a
	 * running and registered TalraTor application by its entity ID.
	 *
	 * @param entityID the id of the TalraTor component
	 * @param timeout timeout for the waiting for the response
	 * @throws TalraTorException contains error code
	 * @return the location object, containing the information.
	 */
	public Location locateEntityByID(Long entityID, long timeout) throws TalraTorException {
		return srpcProxy.LocateEntityByID(entityID, timeout);
	}

	/**
	 * The purpose of this API is to get the host (IP address) and port of all
	 * entities from one type.
	 *
	 * @param entityID id used to look up the entities
	 * @param timeout timeout for the waiting for the response
	 * @throws TalraTorException contains error code
	 * @return the list of location objects, containing the information.
	 */
	public List<Location> locateEntitiesByType(Long entityID, long timeout) throws TalraTorException {
		return srpcProxy.LocateEntitiesByType(entityID, timeout);
	}

	/**
	 * Ticket to start up a Proxy
	 * 
	 * @param timeout timeout for the waiting for the response
	 * @return Ticket of Entitymanager
	 * @throws TalraTorException contains error code
	 */
	public Ticket getTicket(long timeout) throws TalraTorException {
	  return srpcProxy.GetTicket(timeout);
	}

	/**
	 * Returns the IDOffset
	 * 
	 * @param timeout timeout for the waiting for the response
	 * @return idOffset
	 * @throws TalraTorException contains error code
	 */
	public Integer getIDOffset(long timeout) throws TalraTorException {
	  return srpcProxy.GetIDOffset(timeout);
	}

    /**
     * Returns the number of used camera licences
     * @param timeout timeout for the waiting for the response
     * @return number of used camera licences
     * @throws TalraTorException contains error code
     */
    public Integer getUsedCameraLicenses(long timeout) throws TalraTorException {
      return srpcProxy.GetUsedCameraLicenses(timeout);
    }

	/**
	 * Returns the License Object aquired from the Entity Manager
	 * 
	 * @param timeout timeout for the waiting for the response
	 * @return License Object
	 * @throws TalraTorException contains error code
	 */
	public LicenseDataObject getLicense(long timeout) throws TalraTorException {
	  return srpcProxy.GetLicense(timeout);
	}
	
	/**
	 * Returns the Machine ID
	 * 
	 * @param timeout timeout for the waiting for the response
	 * @return machineID
	 * @throws TalraTorException contains error code
	 */
	public String getMachineID(long timeout) throws TalraTorException {
	  return srpcProxy.GetMachineID(timeout);
	}

	/**
	 * Set the status of an entity.
	 *
	 * @param eid the entity whose status has changed
	 * @param status the new status
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void setStatus(Long eid, Integer status, long timeout) throws TalraTorException {
		srpcProxy.SetStatus(eid, status, timeout);
	}
	/**
	 * Returns 0 if succeeded. In case of an error, it returns the error code.
	 *
	 * @param eid identifier of entity
	 * @param name new name of entity
	 * @param etid new type of entity
	 * @param mid new associated entity
	 * @param baActive new status of entity
	 * @param conf new config of entity
	 * @param desc new describtion of entity
	 * @param phyParent new phyParent of entity
	 * @param phyOrder new phyOrder of entity
	 * @param logParent new logParent of entity
	 * @param logOrder new logOrder of entity
	 * @param token session token
	 * @param timeout timeout of method call
	 * @return 0 or error code
	 */
	public int setEntity(Long eid, String name, Long etid, Long mid, Boolean baActive, byte[] conf, String desc, Long phyParent,
			Long phyOrder, Long logParent, Long logOrder, String token, long timeout) {
		// Unlike most methods here, remote failures are reported as a return code, not thrown. The
		// exception is logged and its error code returned. Any other runtime exception still
		// propagates.
		try {
			srpcProxy.SetEntity(eid, name, etid, mid, baActive, conf, desc, phyParent, phyOrder,
					logParent, logOrder, token, timeout);
		} catch (TalraTorException stex) {
			logger.error(stex, stex);
			return stex.getErrorCode();
		}
		return 0;
	}

	/**
	 * Returns 0 if succeeded. In case of an error, it returns the error code.
	 *
	 * @param ent entity
	 * @param token string
	 * @param timeout timeout of method call
	 * @return 0 or error code
	 */
	public int setEntity(Entity ent, String token, long timeout) {
		// ent must not be null. The flag from isEnabled() is sent as baActive, and every other
		// field is copied one to one into the full overload.
		return setEntity(ent.getEntityID(), ent.getEntityName(), ent.getEntityType(),
				ent.getMID(), ent.isEnabled(), ent.getConfiguration(), ent.getDescription(), ent.getPhysicalParent(), ent.getPhysicalOrder(),
				ent.getLogicalParent(), ent.getLogicalOrder(), token, timeout);
	}

	/**
	 * Returns a single entity by the ID
	 * @param timeout timeout for the waiting for the response
	 * @param eid identifier of entity
	 * @param extend if true, config will be delivered
	 * @return Entity object
	 * @throws TalraTorException contains error code
	 */
	public Entity getEntityByID(Long eid, Boolean extend, long timeout) throws TalraTorException {
		return srpcProxy.GetEntityByID(eid, extend, timeout);
	}

	/**
	 * Method to retrieve a list of entities
	 *
	 * @param etids entity type ids to be selected...
	 * @param extend if true, config will be delivered
	 * @param timeout timeout of method call
	 * @return list of entities
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public Entity[] getEntitiesAsList(List<Long> etids, Boolean extend, long timeout) throws TalraTorException {
		return srpcProxy.GetEntitiesAsList(etids, extend, timeout);
	}

	/**
	 * Method to retrieve a tree of entities
	 *
	 * @param eid id of the entry the tree starts at
	 * @param etids entity type ids to be selected...
	 * @param extend if true, config will be delivered
	 * @param sf tree type
	 * @param timeout timeout of method call
	 * @return tree of entities
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public Tree<Entity> getEntitiesAsTree(Long eid, List<Long> etids, Boolean extend, Integer sf, long timeout) throws TalraTorException {
		return srpcProxy.GetEntitiesAsTree(eid, etids, extend, sf, timeout);
	}

	/**
	 * A token of the user, e.g. for a delayed export run on the user's behalf.
	 */
	public String getTokenForUser(long userId, String token, long timeout) throws TalraTorException {
		GObject params = GObject.createList();
		params.addChild(userId);
		return srpcProxy.getTokenForUser(params, token, timeout);
	}

	/**
	 * A token of an active directory user, known by its secure id and group ids.
	 */
	public String getTokenForActiveDirectoryUser(String secureId, List<Long> activeDirectoryGroups, String token, long timeout)
			throws TalraTorException {
		GObject params = GObject.createList();
		params.addChild(secureId);
		GObject groups = GObject.createList();
		for (Long group : activeDirectoryGroups) {
			groups.addChild(group);
		}
		params.addChild(groups);
		return srpcProxy.getTokenForUser(params, token, timeout);
	}

	/**
	 * Extend the life timestamp of the given token.
	 *
	 * @param token the token received in the handshake
	 * @param timeout maximum time to wait for response in milliseconds (if timeout
	 *                elapses, no response is send to the client)
	 * @return the new generated token
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public String refreshToken(String token, long timeout) throws TalraTorException {
		return srpcProxy.refreshToken(token, timeout);
	}

	/**
	 *
	 * @param eid identifier of entity to be deleted
	 * @param timeout timeout of method call
	 * @param token string
	 * @return 0 or error code
	 */
	public int deleteEntity(Long eid, long timeout, String token) {
		// Same pattern as setEntity: a TalraTorException is logged and turned into its error code,
		// and 0 means success.
		try {
			srpcProxy.DeleteEntity(eid, timeout, token);
		} catch (TalraTorException stex) {
			logger.error(stex, stex);
			return stex.getErrorCode();
		}
		return 0;
	}


	/**
	 * @param mid associated entity
	 * @param type associate the blob to an entity by its type
	 * @param data blob
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void setBlob(Long mid, Long type, List<byte[]> data, long timeout) throws TalraTorException {
		srpcProxy.SetBlob(mid, type, data, timeout);
	}

	/**
	 * @param mid associated entity
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void deleteBlob(Long mid, long timeout) throws TalraTorException {
		srpcProxy.DeleteBlob(mid, timeout);
	}

	/**
	 * @param path backup directory
	 * @param name backup file name
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void startBackup(String path, String name, long timeout) throws TalraTorException {
		srpcProxy.StartBackup(path, name, timeout);
	}

	/**
	 * @param license license data
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void setLicense(byte[] license, long timeout) throws TalraTorException {
		srpcProxy.SetLicense(license, timeout);
	}

	/**
	 * @param smtp smtp connection string
	 * @param smtpPort smtp port
	 * @param em encryption method
	 * @param user smtp username
	 * @param pwd smtp password
	 * @param sender sender address of the test mail
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void sendTestMail(String smtp, Integer smtpPort, SmtpEncryptionMethod em, String user, String pwd,
			String sender, long timeout) throws TalraTorException {
		srpcProxy.SendTestMail(smtp, smtpPort, em, user, pwd, sender, timeout);
	}

	/**
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void sendTestTrap(long timeout) throws TalraTorException {
		srpcProxy.SendTestTrap(timeout);
	}

	/** Returns the collected triggered scenario information for the given
	 * profile.
	 *
	 * @param profile the profile
	 * @param timeout maximum time to wait for response in milliseconds (if timeout
	 *                elapses, no response is send to the client)
	 *
	 * @return list of triggered scenario information
	 *
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public List<ReTriggerDataObject> deliverTriggeredScenario(Long profile, long timeout) throws TalraTorException {
		return srpcProxy.DeliverTriggeredScenario(profile, timeout);
	}


	/**
	 * Returns the version
	 * @param timeout the time in milliseconds to wait for response of talrator component (if timeout
	 *                elapses, no response is send to the client)
	 * @return the version
	 * @throws TalraTorException contains error code
	 */
	public VersionDataObject GetVersion(long timeout) throws TalraTorException {
		return srpcProxy.GetVersion(timeout);
	}


	/**
	 * Returns the salt saved on the server
	 * @param timeout the time in milliseconds to wait for response of talrator component (if timeout
	 *                elapses, no response is send to the client)
	 * @return the salt
	 * @throws TalraTorException contains error code
	 */
	public String getSalt(long timeout) throws TalraTorException {
		return srpcProxy.GetSalt(timeout);
	}

	/**
	 * Check if user/password is a valid user account stored in database. Yes-> return userId
	 * @param username username
	 * @param password password
	 * @param password2 second password
	 * @param adIP remote address
	 * @param timeout timeout of method call
	 * @return the user id
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public Long isAuthorized(String username, String password, String password2, String adIP, long timeout) throws TalraTorException {
		return srpcProxy.IsAuthorized(username, password, password2, adIP, timeout);
	}

	/**
	 * Check if user/password is a valid user account stored in database.
	 * @param username username
	 * @param password password
	 * @param password2 second password
	 * @param timeout timeout of method call
	 * @return the authorization result
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public AuthorizedDataObject isAuthorized(String username, String password, String password2, long timeout) throws TalraTorException {
		return srpcProxy.IsAuthorized(username, password, password2, timeout);
	}

	/**
	 * @param userId user id
	 * @param oldPw first password
	 * @param newPw second password
	 * @param token session token
	 * @param timeout timeout of method call
	 * @throws TalraTorException error occured - exception contains error code
	 */
	public void setPassword(Long userId, String oldPw, String newPw, String token, long timeout) throws TalraTorException {
		srpcProxy.SetPassword(userId, oldPw, newPw, token, timeout);
	}

	/**
	 * get client data
	 * @param fingerprint fingerprint of the definitions the caller has
	 * @param timeout timeout of method call
	 * @return definition data
	 * @throws TalraTorException  contains error code
	 */
	public byte[] getDefinitions(String fingerprint, long timeout) throws TalraTorException {
		return srpcProxy.GetDefinitions(fingerprint, timeout);
	}

	/**
	 * Sync blob data
	 * @param etyid entity id
	 * @param syncID sync id
	 * @param timeout timeout of method call
	 * @return the list of the blobs
	 * @throws TalraTorException  contains error code
	 */
	public List<SyncBlobDataObject> syncBlob(long etyid, long syncID, long timeout) throws TalraTorException {
		return srpcProxy.SyncBlob(etyid, syncID, timeout);
	}

	/**
	 * syncEntity
	 * @param etyid entity id
	 * @param syncID sync id
	 * @param timeout timeout of method call
	 * @return list of the entity
	 * @throws TalraTorException  contains error code
	 */
	public List<SyncEntityDataObject> syncEntity(long etyid, long syncID, long timeout) throws TalraTorException {
		return srpcProxy.SyncEntity(etyid, syncID, timeout);
	}

	/**
	 * Sync password data
	 * @param etyid entity id
	 * @param syncID sync id
	 * @param timeout timeout of method call
	 * @return data
	 * @throws TalraTorException  contains error code
	 */
	public List<SyncPasswordDataObject> syncPassword(long etyid, long syncID, long timeout) throws TalraTorException {
		return srpcProxy.SyncPassword(etyid, syncID, timeout);
	}

	/**
	 * syncEvent
	 * @param items events
	 * @param timeout timeout of method call
	 * @throws TalraTorException  contains error code
	 */
	public void syncEvent(List<EventDataObject> items, long timeout) throws TalraTorException {
		srpcProxy.SyncEvent(items, timeout);
	}

	/**
	 * Sync lpr event
	 *
	 * @param items list of items
	 * @param timeout timeout for the waiting for the response
	 * @return 0 or error code
	 */
	public int syncLprEvent(List<SyncLprEventDataObject> items, long timeout) throws TalraTorException {
		int errorCode = 0;

		// A TalraTorException becomes the return value and is not logged, so a non-zero result is
		// the only sign of failure. Despite the throws clause, TalraTorException does not leave this
		// method.
		try {
			srpcProxy.SyncLprEvent(items, timeout);
		} catch (TalraTorException stex) {
			errorCode = stex.getErrorCode();
		}

		return errorCode;
	}

	/**
	 * Sync LPR header data
	 * @param etyid entity id
	 * @param syncID sync id
	 * @param timeout timeout for the waiting for the response
	 * @return data
	 * @throws TalraTorException  contains error code
	 */
	public List<SyncLprHeaderDataObject> syncLprHeaderData(long etyid, long syncID, long timeout)
			throws TalraTorException {
		return srpcProxy.SyncLprHeaderData(etyid, syncID, timeout);
	}


	/**
	 * Sync LPR master data
	 * @param etyid entity id
	 * @param syncID sync id
	 * @param timeout timeout for the waiting for the response
	 * @return data
	 * @throws TalraTorException  contains error code
	 */
	public List<SyncLprMasterDataObject> syncLprMasterData(long etyid, long syncID, long timeout)
			throws TalraTorException {
		return srpcProxy.SyncLprMasterData(etyid, syncID, timeout);
	}


	/**
	 * Sync LPR associated cams data
	 * @param etyid entity id
	 * @param syncID sync id
	 * @param timeout timeout for the waiting for the response
	 * @return data
	 * @throws TalraTorException  contains error code
	 */
	public List<SyncLprAssociatedCamsDataObject> syncLprAssociatedCamsData(long etyid, long syncID, long timeout)
			throws TalraTorException {
		return srpcProxy.SyncLprAssociatedCamsData(etyid, syncID, timeout);
	}


	/**
	 * syncStatus
	 * @param items status data object
	 * @param isServerStartSync whether the caller was newly started
	 * @param timeout timeout of method call
	 * @return list of status data object
	 * @throws TalraTorException contains error code
	 */
	public List<SyncStatusDataObject> syncStatus(List<SyncStatusDataObject> items, boolean isServerStartSync, long timeout) 
			throws TalraTorException {
		return srpcProxy.SyncStatus(items, isServerStartSync, timeout);
	}

	/**
	 * Subscribe to a list of events, without branch ids
	 * @param ETYID entity
	 * @param vEventTypes the types of the events
	 * @param nTimeout timeout of method call
	 * @return result of the subscription
	 * @throws TalraTorException contains error code
	 */
	public int subscribe(Long ETYID, List<Long> vEventTypes, long nTimeout) throws TalraTorException {
		// Returns the connector's code directly, unlike the fixed 0 of announce.
		return subscribe(ETYID, vEventTypes, null, nTimeout);
	}

	/**
	 * Subscribe to a list of events
	 * @param etid entity
	 * @param procEvents the types of the events
	 * @param dps the branch ids
	 * @param timeout timeout of method call
	 * @return result of the subscription
	 * @throws TalraTorException contains error code
	 */
	public int subscribe(Long etid, List<Long> procEvents, List<Long> dps, long timeout) throws TalraTorException {
		return subscribe(etid, null, procEvents, dps, timeout);
	}

	/**
	 * Subscribe to a list of events
	 * @param etid entity
	 * @param clientType ClientType of this subscription, may be null
	 * @param procEvents the types of the events
	 * @param dps the branch ids
	 * @param timeout timeout of method call
	 * @return result of the subscription
	 * @throws TalraTorException contains error code
	 */
	public int subscribe(Long etid, ClientType clientType, List<Long> procEvents,
			List<Long> dps, long timeout) throws TalraTorException {
		// A null clientType is sent as a null type rather than being rejected.
		return srpcProxy.Subscribe(etid, null, clientType == null ? null : clientType.getType(), procEvents, false, null, dps);
	}

	/**
	 * Deliver an event
	 * @param eid enity of siggen or in other way the source
	 * @param type of the event
	 * @param ep entity where this event is loaded to
	 * @param info additional information about the event
	 * @param timestamp when this event was send by the source entity
	 * @param event the event
	 * @param timeout timeout of method call
	 * @throws TalraTorException contains error code
	 */
	public void announce(Long eid, Long type, Long ep, Long info, Long timestamp, byte[] event, long timeout)
			throws TalraTorException {
		srpcProxy.Announce(eid, type, ep, info, timestamp, event);
	}

	/**
	 * Deliver an event
	 * @param eid enity of siggen or in other way the source
	 * @param type of the event
	 * @param ep entity where this event is loaded to
	 * @param info additional information about the event
	 * @param timestamp when this event was send by the source entity
	 * @param forwardedBy Entity id of entity that forwarded this event
	 * @param event the event
	 * @param timeout timeout of method call
	 * @throws TalraTorException contains error code
	 */
	public void coreAnnounce(Long eid, Long type, Long ep, Long info, Long timestamp, Long forwardedBy, byte[] event, long timeout)
			throws TalraTorException {
		srpcProxy.CoreAnnounce(eid, type, ep, info, timestamp, forwardedBy, event);
	}

	/**
	 * Delivers a list of events
	 * @param eIds entity ids to filter
	 * @param etIds event type ids to filter
	 * @param sIds SIDs to filter
	 * @param cIds CIDs to filter
	 * @param classifications classifications to filter
	 * @param start time filter
	 * @param stop time filter
	 * @param limit maximum number of events to be delivered
	 * @param pattern filter pattern
	 * @param timeout timeout of method call
	 * @return List of EventDataObjects
	 * @throws TalraTorException contains error code
	 */
	public List<EventDataObject> getEvents(List<Long> eIds, List<Long> etIds, List<Long> sIds, List<Long> cIds,
			List<Long> classifications, Long start, Long stop, Integer limit, String pattern, long timeout) throws TalraTorException {
		return srpcProxy.GetEvents(eIds, etIds, sIds, cIds, classifications, start, stop, limit, pattern, timeout);
	}

	/**
	 * Delivers data slices
	 * @param eIds entity ids to filter
	 * @param etIds event type ids to filter
	 * @param sIds SIDs to filter
	 * @param cIds CIDs to filter
	 * @param classifications classifications to filter
	 * @param start time filter
	 * @param stop time filter
	 * @param limit maximum number of events to be delivered
	 * @param pattern filter pattern
	 * @param timeout timeout of method call
	 * @return List of EventDataObjects
	 * @throws TalraTorException contains error code
	 */
	public List<EventDataObject> getEventSlices(List<Long> eIds, List<Long> etIds, List<Long> sIds, List<Long> cIds,
			List<Long> classifications, Long start, Long stop, Integer limit, String pattern, long timeout) throws TalraTorException {
		return srpcProxy.GetEventSlices(eIds, etIds, sIds, cIds, classifications, start, stop, limit, pattern, timeout);
	}

	/**
	 * Delete events older than a given point in time.
	 * @param olderThan events older than this timestamp are deleted
	 * @param timeout maximum time in milliseconds to wait for response
	 * @throws TalraTorException contains error code
	 */
	public void deleteEvents(Long olderThan, long timeout) throws TalraTorException {
		srpcProxy.DeleteEvents(olderThan, timeout);
	}

	/**
	 * Execute a single modifying query
	 *
	 * @param sql
	 *            SQL statement to handle
	 * @param timeout
	 *            maximum time to wait for response in milliseconds (if timeout elapses, no response is send to the
	 *            client)
	 */
	public DataObject handleLprUpdate(String sql, long timeout) {
		// Failures come back as a DataObject that carries only the error code. Callers must
		// inspect the returned object rather than catch an exception.
		try {
			return srpcProxy.handleLprUpdate(sql, timeout);
		} catch (TalraTorException stex) {
			return new DataObject(stex.getErrorCode());
		}
	}

	/**
	 * Perform the given query and return the result.
	 *
	 * @param query
	 *            The query to perform.
	 * @param timeout
	 *            maximum time to wait for response in milliseconds (if timeout elapses, no response is send to the
	 *            client)
	 */
	public DataObject handleLprQuery(StringDataObject query, long timeout) {
		try {
			// query must not be null. Only its string is sent, and a null query throws
			// NullPointerException before any remote call.
			return srpcProxy.handleLprQuery(query.getString(), timeout);
		} catch (TalraTorException stex) {
			// Same error mapping as handleLprUpdate: the error code is wrapped in a DataObject.
			return new DataObject(stex.getErrorCode());
		}
	}

	/**
	 * Delete the given event.
	 * 
	 * @param eventID
	 *            The id of the event to be deleted.
	 * @param timeout
	 *            Maximum time to wait for response in milliseconds (if timeout elapses, no response is send to the
	 *            client).
	 * @throws TalraTorException
	 *             contains error code
	 */
	public void deleteSingleEvent(long eventID, long timeout) throws TalraTorException {
		srpcProxy.deleteSingleEvent(eventID, timeout);
	}

	/**
	 * Get all configured OPC data points.
	 * 
	 * @return All configured OPC data points.
	 */
	public List<EventDataObject> getOPCDataPoints(long timeout) throws TalraTorException {
		return srpcProxy.GetOPCDataPoints(timeout);
	}

	/**
	 * Set several entities at once.
	 *
	 * @param toSet
	 *            List of entities to be set at once.
	 * @param timeout
	 *            Maximum time to wait for response in milliseconds. (If timeout elapses, no response is send to the
	 *            client).
	 * @param token
	 *            Session token.
	 * @return List of results of the set requests.
	 * @throws TalraTorException
	 *             contains error code
	 */
	public List<DataObject> bulkSetEntity(List<EntityDataObject> toSet, long timeout, String token)
			throws TalraTorException {
		return srpcProxy.BulkSetEntity(toSet, timeout, token);
	}

	/**
	 * Rearranges the children with the given ids in the given tree.
	 */
	public void rearrangeChildren(List<Long> entryIds, TreeTypes treeType, long timeout) throws TalraTorException {
		srpcProxy.RearrangeChildren(entryIds, treeType, timeout);
	}

	/**
	 * Create one or several shared entities.
	 * 
	 * @param entitiesToShare
	 *            Hold the ids of all entities which shall be shared.
	 * @param receivers
	 *            Hold the ids of all users who shall see the shared entities.
	 * @param sharingStart
	 *            Determines start of sharing.
	 * @param sharingStop
	 *            Determines end of sharing.
	 * @param token
	 *            Session token.
	 * @param timeout
	 *            Maximum time to wait for responses in milliseconds (if timeout elapses, no
	 *            response is send to the client).
	 * @return List of results, one per entity to be shared.
	 * @throws TalraTorException
	 *             contains error code
	 */
	public List<SecondIDDataObject> createSharedEntities(List<Long> entitiesToShare, List<Long> receivers,
			long sharingStart, long sharingStop, String token, long timeout) throws TalraTorException {
		return srpcProxy
				.CreateSharedEntities(entitiesToShare, receivers, sharingStart, sharingStop, token, timeout);
	}

	/**
	 * Edit one single shared entity.
	 * 
	 * @param sharedFor
	 *            SharedFor.
	 * @param sharingId
	 *            Id of the sharing.
	 * @param sharingStart
	 *            Determines new start of sharing.
	 * @param sharingStop
	 *            Determines new end of sharing.
	 * @param token
	 *            Session token.
	 * @param timeout
	 *            Maximum time to wait for responses in milliseconds (if timeout elapses, no response is send to the
	 *            client).
	 * @throws TalraTorException
	 *             contains error code
	 */
	public void editSharedEntity(long sharedFor, long sharingId, long sharingStart, long sharingStop, String token,
			long timeout) throws TalraTorException {
		srpcProxy.EditSharedEntity(sharedFor, sharingId, sharingStart, sharingStop, token, timeout);
	}

	/** Create one or several restricted entities. */
	public List<SecondIDDataObject> createRestrictedEntities(List<Long> entitiesToRestrict,
			List<Long> whoIsRestricted, long restrictingStart, long restrictingStop, String token, long timeout)
			throws TalraTorException {
		return srpcProxy.CreateRestrictedEntities(entitiesToRestrict, whoIsRestricted, restrictingStart,
				restrictingStop, token, timeout);
	}

	/** Edit one single restricted entity. */
	public void editRestrictedEntity(long restrictedFor, long restrictionId, long restrictingStart,
			long restrictingStop, String token, long timeout) throws TalraTorException {
		srpcProxy.EditRestrictedEntity(restrictedFor, restrictionId, restrictingStart, restrictingStop, token,
				timeout);
	}

	/** Set a personal layer. */
	public void setPersonalLayer(EntityDataObject eDO, long timeout, String token) throws TalraTorException {
		srpcProxy.SetPersonalLayer(eDO, timeout, token);
	}

	/** Delete a personal layer. */
	public void deletePersonalLayer(Long layerID, long timeout, String token) throws TalraTorException {
		srpcProxy.DeletePersonalLayer(layerID, timeout, token);
	}

	/** Get the restricted entities. */
	public List<GetAccessEntityDataObject<RestrictedEntity>> getRestrictedEntities(long timeout, String token)
			throws TalraTorException {
		return srpcProxy.GetRestrictedEntities(timeout, token);
	}

	@Override
	public String toString() {
		// Strips the package from the runtime class name, for example "[EntMgrProxy@1b6d3586,
		// srpcProxy=null]" before init or after shutdown.
		String fullClassName = this.getClass().getName() + "@" + Integer.toHexString(hashCode());
		return "[" + fullClassName.substring(fullClassName.lastIndexOf('.') + 1) + ", srpcProxy=" + srpcProxy + "]";
	}
}
