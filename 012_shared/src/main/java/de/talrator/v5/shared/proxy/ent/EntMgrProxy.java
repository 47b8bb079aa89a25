/*
 * Exposes the entity manager's remote calls as plain Java methods, all carried over one
 * EntMgrSRPCProxy connector held in srpcProxy. The three init overloads lead into the
 * four-argument one. It checks host and port, initializes the base Proxy, then loops: it builds a
 * fresh connector, initializes it and pings it, and retries every five seconds until a deadline.
 * srpcProxy is the only state the methods share: init sets it, shutdown shuts it down and clears
 * it, and isReady tests it. Because of that, calls made after shutdown meet a null connector just
 * as calls made before init do.
 */
package de.talrator.v5.shared.proxy.ent;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TreeTypes;
import de.talrator.v5.shared.interaction.DataObject;
import de.talrator.v5.shared.interaction.EntityDataObject;
import de.talrator.v5.shared.interaction.EventDataObject;
import de.talrator.v5.shared.interaction.LicenseDataObject;
import de.talrator.v5.shared.interaction.ReTriggerDataObject;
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
import de.talrator.v5.shared.net.mail.EncryptionMethod;
import de.talrator.v5.shared.networking.srpc.ProxyDefaultRequestHandlerFactoryImpl;
import de.talrator.v5.shared.proxy.shared.Proxy;
import de.talrator.v5.shared.tree.Tree;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;

/**
 * Client-side wrapper around EntMgrSRPCProxy. Most calls forward one-to-one. Some rethrow
 * TalraTorException, others turn it into a returned error code, with 0 meaning success. Every
 * forwarding method needs a successful init first, because srpcProxy stays null until then.
 */
public class EntMgrProxy extends Proxy {
	/**
	 * Passed to the base Proxy's isShutdown and startShutdown.
	 */
	private final String		ClassName			= "de.talrator.v5.shared.proxy.ent.EntMgrProxy";

	/**
	 * Returned by init when the deadline passes before any connector attempt succeeds; invalid
	 * host or port gives -20002 instead.
	 */
	public final static int		ERR_EMP_INITIALIZING_FAILED = -20410;
	private EntMgrSRPCProxy		srpcProxy	= null;								/** Connector to the entity manager. */

	public EntMgrProxy() {
		super();
	}

	/**
	 * Connects this proxy to the entity manager at the given host and port.
	 */
	public int init(
		String sHost,
		int nPort) {
			// Use default timeout
		return init(sHost, nPort, 120000);
	}
	
	/**
	 * Connects this proxy to the entity manager at the given host and port.
	 */
	public int init(
		String sHost,
		int nPort,
		long nTimeout) {
		// Fixes the id handed on to EntMgrSRPCProxy.init at 2.
		return init(sHost, nPort, 2L, nTimeout);
	}
		
	
	/**
	 * Connects this proxy to the entity manager at the given host and port,
	 * retrying until the timeout has elapsed.
	 */
	public int init(
		String			sHost,
		int				nPort,
		long            id,
		long			nTimeout) {
		// Holds the latest failure code, so the warning at the bottom of the retry loop can report
		// it; 0 until an attempt fails.
		int				nErrorCode = 0;

		if (logger.isDebugEnabled())
			logger.info("Initializing " + this + " ...");
		// The host must be non-blank after trimming and the port must lie in 0..65535, so "  " or
		// 70000 skip straight to the error log and -20002, while port 0 passes.
		if (sHost != null && sHost.trim().length() > 0 && nPort >= 0 && nPort <= 65535) {
			// The base init must succeed before any connector is built; a nonzero code is returned
			// unchanged.
			if ((nErrorCode = super.init()) != 0)
				return nErrorCode;

			// A negative timeout becomes two minutes (120000 ms), the same as the two-argument
			// default. A zero timeout is kept, so the deadline is the current time and at most one
			// attempt runs.
			if (nTimeout < 0)
				nTimeout = 2 * 60 * 1000;

			// The deadline is fixed once, before the loop, so every attempt and every 5 s pause
			// count against it. Example: with 120000 ms and attempts that fail at once, attempts
			// start near 0, 5000, …, 120000 ms, about 25 in all.
			final long nDeadline = System.currentTimeMillis() + nTimeout;

			for (;;) {
				// The deadline is checked only at the top of each pass, so an attempt that has
				// begun is never cut short and may end after the deadline.
				if (System.currentTimeMillis() > nDeadline) {
					logger.error("Creating new connector at [" + sHost + ":" + nPort + "] failed :-(");
					return ERR_EMP_INITIALIZING_FAILED;
				}

				try {
					
					super.resetSRPCErrorCode();
					
					// Each attempt gets a new connector; a failed one is shut down and dropped at
					// the bottom of the loop before the next pass.
					srpcProxy = new EntMgrSRPCProxy();
					
					// A nonzero code from the connector's init is kept in nErrorCode and leads to
					// the retry path, not to an immediate return.
					if ((nErrorCode = srpcProxy.init(new ProxyDefaultRequestHandlerFactoryImpl(), sHost, nPort, id)) != 0) {
						if (logger.isDebugEnabled())
							logger.info("Creating [SRPCProxy] at [" + sHost + ":" + nPort + "] failed with error [" + nErrorCode + "]");
					} else {
						// A TalraTorException from this 2000 ms ping is caught below like an init
						// failure, so success needs both init and a ping answer; the returned
						// Entity is discarded.
						ping(2000);

						if (logger.isDebugEnabled())
							logger.info("... " + this + " initialized :-)");

						// srpcProxy stays set on this path only, and the forwarding methods depend
						// on it.
						return 0;
					}
				} catch (TalraTorException srpcex) {
					// Authorization key rejected: retrying is pointless
					if(srpcex.getErrorCode() == -20231 || srpcex.getErrorCode() == -20232) {
						// This return skips the cleanup at the bottom of the loop, so srpcProxy
						// still holds this attempt's connector.
						logger.warn("Key not valid anymore.");
						return srpcex.getErrorCode();
					}
					if (logger.isDebugEnabled())
						logger.info(srpcex.getMessage());
					// Kept for the warning below. After a non-TalraTor exception, that warning still
					// shows the code from an earlier step.
					nErrorCode = srpcex.getErrorCode();
				} catch (Exception ex) {
					if (logger.isDebugEnabled()) {
						logger.info(ex.getMessage());
					}
				}

				// Attempt failed: clean up and retry after a short pause
				srpcProxy.shutdown();
				// Cleared so that isReady reports false between attempts.
				srpcProxy = null;
				logger.warn("Creating [" + EntMgrSRPCProxy.class.getSimpleName() + "] at [" + sHost + ":" + nPort + "] failed for " + this + ". ErrorCode: " + nErrorCode);

				try {
					// An interrupt during the five-second pause is swallowed and the loop goes on.
					Thread.sleep(5000);
				} catch (Exception ex) { // Ignored
				}
			}
		} else
			logger.error("Network parameter [" + sHost + ":" + nPort + "] not valid!");

		// Reached only when the host/port check fails; every path inside the check returns its own
		// code.
		return -20002;
	}

	/**
	 * Returns the current shutdown state of this component.
	 * @return True <=> This component is shutting down/has been shut down, otherwise false.
	 */
	public final boolean isShutdown() {
		return isShutdown(ClassName);
	}

	/**
	 * Shutdown this component and free shared resources.
	 * @return
	 * 0 <=> Success or component is already shutting down/has been shut down<br>
	 */
	@Override
	public int shutdown() {
		// When startShutdown reports true, returns 0 at once without touching srpcProxy or calling
		// super.shutdown.
		if (startShutdown(ClassName))
			return 0;

		int nErrorCode;

		if (srpcProxy != null) {
			// A failed connector shutdown is only logged: the field is still cleared and
			// super.shutdown still runs, and its result is returned.
			if ((nErrorCode = srpcProxy.shutdown()) != 0)
				logger.warn("Shutting down connector [" + srpcProxy + "] failed with error [" + nErrorCode + "] :-(");
			srpcProxy = null;
		}

		return super.shutdown();
	}

	

	/**
	 * Checks whether the proxy is connected already and ready (and not shutdown).
	 * @return True <=> This proxy is holding an IProxySRPC instance and is connected to the remote delivering component.
	 */
	public boolean isReady() {
		// The shutdown state is checked first, so a proxy that is shutting down reports not ready
		// even while its connector still reports ready.
		if (isShutdown())
			return false;
		return srpcProxy != null && srpcProxy.isReady();
	}

	public Entity ping (long nTimeout) throws TalraTorException{
		// init uses this as its liveness check; a TalraTorException reaches the caller.
		return srpcProxy.Ping(nTimeout);
	}

	public int registerEntity (Long nEntityID, Long nEntityType, String sHost, Integer nPort, Long sesesionID, long nTimeout) throws TalraTorException{
		// directRegister defaults to true.
		return registerEntity(nEntityID, nEntityType, sHost, nPort, sesesionID, true, nTimeout);
	}
		
	public int registerEntity (Long nEntityID, Long nEntityType, String sHost, Integer nPort, Long sesesionID, boolean directRegister, long nTimeout) throws TalraTorException{
		if (logger.isDebugEnabled())
			logger.info("Registering entity [" + nEntityID + "]/[" + Basic.longToFormattedString(nEntityType) + "] to [" + sHost + ":" + nPort + "] ...");

		// Failures arrive as TalraTorException, so the returned 0 only ever means success.
		// deregisterEntity, setStatus, announce, coreAnnounce and rearrangeChildren follow the
		// same rule.
		srpcProxy.Register(nEntityID, nEntityType, sHost, nPort, sesesionID, directRegister, nTimeout);
		return 0;
	}

	public int deregisterEntity (Long nEntityID, long nTimeout) throws TalraTorException{
		srpcProxy.Deregister(nEntityID, nTimeout);
		return 0;
	}

	public Location locateEntityByID (Long nEntityID, long nTimeout) throws TalraTorException{
		return srpcProxy.LocateEntityByID(nEntityID, nTimeout);
	}

	public List<Location> locateEntitiesByType (Long nEntityID, long nTimeout) throws TalraTorException{
		return srpcProxy.LocateEntitiesByType(nEntityID, nTimeout);
	}

	public Ticket getTicket (long nTimeout) throws TalraTorException{
		return srpcProxy.GetTicket(nTimeout);
	}

	public Integer getIDOffset (long nTimeout) throws TalraTorException{
		return srpcProxy.GetIDOffset(nTimeout);
	}

	public LicenseDataObject getLicense(long nTimeout) throws TalraTorException{
		return srpcProxy.GetLicense(nTimeout);
	}

	public String getMachineID(long nTimeout) throws TalraTorException{
		return srpcProxy.GetMachineID(nTimeout);
	}


	public int setStatus (Long nEntityID, Integer nStatus, long nTimeout) throws TalraTorException{
		srpcProxy.SetStatus(nEntityID, nStatus, nTimeout);
		return 0;
	}

	public int setEntity (Long nEntityID, String sEntityName, Long nEntityType, Long nMID, Boolean bActive, byte[] configuration, Long physParent, Long physOrder, Long LogParent, Long LogOrder, long nTimeout){
		// Unlike the getters, a failure here is logged and returned as the TalraTorException error
		// code instead of being thrown.
		try {
			srpcProxy.SetEntity(nEntityID, sEntityName, nEntityType, nMID, bActive, configuration, physParent, physOrder, LogParent, LogOrder, nTimeout);
		} catch (TalraTorException stex) {
			logger.error(stex, stex);
			return stex.getErrorCode();
		}
		return 0;
	}

	public Entity getEntityByID (Long nEntityID, Boolean bExtend, long nTimeout) throws TalraTorException{
		return srpcProxy.GetEntityByID(nEntityID, bExtend, nTimeout);
	}

	public Entity[] getEntitiesAsList (List<Long> vEntityTypes, Boolean bExtent, long nTimeout) throws TalraTorException{
		return srpcProxy.GetEntitiesAsList(vEntityTypes, bExtent, nTimeout);
	}

	public Tree<Entity> getEntitiesAsTree (Long nEntryID, List<Long> vEntityTypes, Boolean bExtent, Integer nTreeType, long nTimeout) throws TalraTorException{
		return srpcProxy.GetEntitiesAsTree(nEntryID, vEntityTypes, bExtent, nTreeType, nTimeout);
	}

	
	/**
	 * Like setEntity, logs the exception and returns its error code.
	 */
	public int deleteEntity (Long nEntityID, long nTimeout) {
		try {
			srpcProxy.DeleteEntity(nEntityID, nTimeout);
		} catch (TalraTorException stex) {
			logger.error(stex, stex);
			return stex.getErrorCode();
		}
		return 0;
	}

	public int setBlob (Long nMID, Long bType, List<byte[]> vBlobs, long nTimeout) throws TalraTorException{
		// Declares TalraTorException but catches it, so connector failures come back as the error
		// code.
		try {
			srpcProxy.SetBlob(nMID, bType, vBlobs, nTimeout);
		} catch (TalraTorException stex) {
			logger.error(stex, stex);
			return stex.getErrorCode();
		}
		return 0;
	}

	/**
	 * Returns the error code without logging it, unlike deleteEntity; startBackup, setLicense,
	 * sendTestMail, sendTestTrap and testScenario behave the same.
	 */
	public int deleteBlob (Long nMID, long nTimeout){
		try {
			srpcProxy.DeleteBlob(nMID, nTimeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}

	public int startBackup (String sPath, String sName, long nTimeout){
		try {
			srpcProxy.StartBackup(sPath, sName, nTimeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}

	public int setLicense (byte [] license, long timeout){
		try {
			srpcProxy.SetLicense(license, timeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}

	public int sendTestMail(String sSMTP, Integer smtpPort, EncryptionMethod encryptionMethod, String sUSR, String sPWD, String sSender,
			long nTimeout) {
		try {
			srpcProxy.SendTestMail(sSMTP, smtpPort, encryptionMethod, sUSR, sPWD, sSender, nTimeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}

	public int sendTestTrap(long timeout) {
		try {
			srpcProxy.SendTestTrap(timeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}

	public int testScenario(Long ASID, long nTimeout) {
		try {
			srpcProxy.TestScenario(ASID, nTimeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}

	public List<ReTriggerDataObject> deliverTriggeredScenario (Long profile, long nTimeout) throws TalraTorException {
		return srpcProxy.DeliverTriggeredScenario(profile, nTimeout);
	}

	public VersionDataObject GetVersion(long timeout) throws TalraTorException {
		return srpcProxy.GetVersion(timeout);
	}	

	public long getStartupTime(long nTimeout) throws TalraTorException{
		return srpcProxy.GetStartupTime(nTimeout);
	}

	public String getSalt(long nTimeout) throws TalraTorException{
		return srpcProxy.GetSalt(nTimeout);
	}

	public int getDBEstimation(long nTimeout) throws TalraTorException{
		return srpcProxy.GetDBEstimation(nTimeout);
	}

	public Long isAuthorized(String user, String password, String password2, String adIP, long nTimeout) throws TalraTorException {
		return srpcProxy.IsAuthorized(user, password, password2, adIP, nTimeout);
	}

	/**
	 * Although it declares TalraTorException, the exception's code is returned instead; 0 means
	 * the call went through.
	 */
	public int setPassword(Long USRID0, Long USRID, String password, String password2, long nTimeout) throws TalraTorException{
		try {
			srpcProxy.SetPassword(USRID0, USRID, password, password2, nTimeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}

	public byte[] getDefinitions (String fingerprint, long nTimeout) throws TalraTorException{
		return srpcProxy.GetDefinitions(fingerprint, nTimeout);
	}

	public List<SyncBlobDataObject> syncBlob(long ETYID, long syncID, long nTimeout) throws TalraTorException {
		return srpcProxy.SyncBlob(ETYID, syncID, nTimeout);
	}

	public List<SyncEntityDataObject> syncEntity(long ETYID, long syncID, long nTimeout) throws TalraTorException {
		return srpcProxy.SyncEntity(ETYID, syncID, nTimeout);
	}

	public List<SyncPasswordDataObject> syncPassword(long ETYID, long syncID, long nTimeout) throws TalraTorException {
		return srpcProxy.SyncPassword(ETYID, syncID, nTimeout);
	}

	/**
	 * Turns a TalraTorException into its error code, with 0 on success, as setPassword does.
	 */
	public int syncEvent(List<EventDataObject> eventList, long nTimeout) throws TalraTorException {
		try {
			srpcProxy.SyncEvent(eventList, nTimeout);
		} catch (TalraTorException stex) {
			return stex.getErrorCode();
		}
		return 0;
	}
	
	public int syncLprEvent(List<SyncLprEventDataObject> eventList, long nTimeout) throws TalraTorException {
		// Starts at 0 and is replaced by the exception's code only on failure.
		int result = 0;
		
		try{
			srpcProxy.SyncLprEvent(eventList, nTimeout);
		} catch (TalraTorException stex) {
			result = stex.getErrorCode();
		}
		
		return result;
	}
		
	public List<SyncLprHeaderDataObject> syncLprHeaderData(long ETYID, long syncID, long nTimeout) throws TalraTorException {
		return srpcProxy.SyncLprHeaderData(ETYID, syncID, nTimeout);
	}
	
	public List<SyncLprMasterDataObject> syncLprMasterData(long ETYID, long syncID, long nTimeout) throws TalraTorException {
		return srpcProxy.SyncLprMasterData(ETYID, syncID, nTimeout);
	}
	
	public List<SyncLprAssociatedCamsDataObject> syncLprAssociatedCamsData(long ETYID, long syncID, long nTimeout) throws TalraTorException {
		return srpcProxy.SyncLprAssociatedCamsData(ETYID, syncID, nTimeout);
	}
	
	public List<SyncStatusDataObject> syncStatus(List<SyncStatusDataObject> statusList, boolean newlyStarted, long timeout) throws TalraTorException {
		return srpcProxy.SyncStatus(statusList, newlyStarted, timeout);
	}
	
	public int subscribe(Long ETYID, List<Long> vEventTypes, long nTimeout) throws TalraTorException {
		// Returns the connector's own int result rather than a fixed 0; the other connector
		// arguments are fixed as null, null, false and a null String.
		return srpcProxy.Subscribe(ETYID, null, null, vEventTypes, false, (String)null);
	}

	public int announce(Long EID, Long ETID, Long SID, Long CID, Long time, byte[] data, long nTimeout) throws TalraTorException {
		srpcProxy.Announce(EID, ETID, SID, CID, time, data);
		return 0;
	}

	public int coreAnnounce(Long EID, Long ETID, Long SID, Long CID, Long time, Long forwardedBy, byte[] data, long nTimeout) throws TalraTorException {
		srpcProxy.CoreAnnounce(EID, ETID, SID, CID, time, forwardedBy, data);
		return 0;
	}

	public List<EventDataObject> getEvents(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, Long start, Long stop, Integer limit, String pattern, long nTimeout) throws TalraTorException {
		// Forwards the filters unchanged; a TalraTorException reaches the caller.
		return srpcProxy.GetEvents(vEID, vETID, vSID, vCID, start, stop, limit, pattern, nTimeout);
	}
	
	public List<EventDataObject> getEventSlices(List<Long> vEID, List<Long> vETID, List<Long> vSID, List<Long> vCID, Long start, Long stop, Integer limit, String pattern, long nTimeout) throws TalraTorException {
		return srpcProxy.GetEventSlices(vEID, vETID, vSID, vCID, start, stop, limit, pattern, nTimeout);
	}
	
	public int deleteEvents (Long olderThan, long nTimeout) {
		try {
			srpcProxy.DeleteEvents(olderThan, nTimeout);
		} catch (TalraTorException stex) {
			logger.error(stex, stex);
			return stex.getErrorCode();
		}
		return 0;
	}

	public DataObject handleLprUpdate(String sql, long timeout){
		// On failure returns a DataObject built from the error code instead of throwing, so
		// callers must inspect the result rather than rely on an exception.
		DataObject result = null;
		
		try{
			result = srpcProxy.handleLprUpdate(sql, timeout);	
		} catch(TalraTorException stex) {
			result = new DataObject(stex.getErrorCode());
		}
		
		return result;
	}

	public DataObject handleLprQuery(StringDataObject req, long timeout){
		DataObject result = null;
		
		try{
			// req must be non-null; only its string is sent, and only a TalraTorException is
			// turned into an error DataObject.
			result = srpcProxy.handleLprQuery(req.getString(), timeout);	
		} catch(TalraTorException stex) {
			result = new DataObject(stex.getErrorCode());
		}
		
		return result;
	}
	
	public int deleteSingleEvent(long eventID, long timeout){
		// This initial -20000 is overwritten on every path that returns, by the connector's result
		// or by the exception code, so it is never returned itself.
		int result = -20000;
		
		try{
			result = srpcProxy.deleteSingleEvent(eventID, timeout);	
		} catch(TalraTorException stex) {
			result = stex.getErrorCode();
		}
		
		return result;
	}

	public List<EventDataObject> getOPCDataPoints(long timeout) throws TalraTorException {
		return srpcProxy.GetOPCDataPoints(timeout);
	}

	public List<DataObject> bulkSetEntity(List<EntityDataObject> entitiesToSet, long timeout) throws TalraTorException {
		// The connector's list comes back as is; a TalraTorException reaches the caller.
		return srpcProxy.BulkSetEntity(entitiesToSet, timeout);
	}

	public int rearrangeChildren(List<Long> IDs, TreeTypes treeType, long nTimeout) throws TalraTorException {
		srpcProxy.RearrangeChildren(IDs, treeType, nTimeout);
		return 0;
	}

	@Override
	public String toString() {
		// Class name and hex hash code; srpcProxy prints as null before init and after shutdown.
		String sThis = getClass().getName() + "@" + Integer.toHexString(hashCode());

		// Drops the package, e.g. "de.talrator.v5.shared.proxy.ent.EntMgrProxy@1b6d3586" becomes
		// "EntMgrProxy@1b6d3586".
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", srpcProxy=" + srpcProxy + "]";
	}

	
	
}
