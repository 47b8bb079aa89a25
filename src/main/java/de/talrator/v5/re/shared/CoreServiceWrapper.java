/*
 * Connects this component to an entity manager service and wraps the calls made to it. An inner
 * Watchdog thread keeps one ready EntMgrProxy alive. It reconnects to the configured entity
 * manager or, failing that, to a configured core service master, and registers through RECore
 * after each new connection. The other methods borrow that proxy to fetch and cache entities, to
 * pass status changes to a SetStatusAgent, and to announce events whose IDs come from ticket
 * blocks handed out by the entity manager. init has to run before any other call, because the
 * maps, watchdog and agent stay null until then.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.events.loggingevent.LoggingEvent;
import de.talrator.v5.shared.configuration.events.problemresolved.ProblemResolved;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Ticket;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class CoreServiceWrapper extends Basic implements SetStatusAgentListener {
	private static final String ClassName = "de.talrator.v5.shared.net.CoreServiceWrapper";

	/**
	 * Created per instance and shared with the inner Watchdog, which logs through it as well.
	 */
	private final Logger logger;

	private Watchdog watchdog = null;
	private SetStatusAgent setStatusAgent = null;
	/**
	 * Last status per entity ID that the agent confirmed through setStatusSuccessfull;
	 * setEntityStatus only reads it and never writes it directly.
	 */
	private Map<Long, Integer> htEntityStatus = null;
	/**
	 * Entities fetched from the entity manager, keyed by ID; entries are dropped on an
	 * ENTITY_CHANGED notification or when the agent reports an unknown ID.
	 */
	private Map<Long, Entity> htEntityCache = null;
	/**
	 * Start of -1 with a range of 0 makes the first _getCnfTicket call see 0 >= -1 and request a
	 * block at once.
	 */
	private long nCnfTicketStart = -1;
	private long nCnfTicketRange = 0;
	private long nLastCnfTicket = -1;
	private long nEntTicketStart = -1;
	private long nEntTicketRange = 0;
	/**
	 * Volatile, but increments and block swaps still happen only under
	 * generalSynchronizeSubstitution inside getTicket.
	 */
	private volatile long nLastEntTicket = -1;
	private RECnfMgr reCnfMgr = null;
	private RECore reCore = null;
	/**
	 * Written by the Watchdog thread whenever it builds a new proxy, and read through the public
	 * getters at the end of the class.
	 */
	private String currentCoreServiceHost = null;
	private int currentCoreServicePort = -1;
	private long currentCoreServiceId = -1;

	/**
	 * Serializes both ticket counters and status submission; being reentrant, setEntityStatus can
	 * hold it and still reach getTicket through sendErrorEvent.
	 */
	private final ReentrantLock generalSynchronizeSubstitution = new ReentrantLock();
	/**
	 * Guards entity cache loading so that concurrent misses for an ID do not each query the entity
	 * manager.
	 */
	private final ReentrantLock entityCacheSynchronizeSubstitution = new ReentrantLock();

	public CoreServiceWrapper() {
		super();
		this.logger = Logger.getLogger(this.getClass().getName());
	}

	/**
	 * Returns 0 on success, ERR_SSL_ARG_INVALID for a null argument, or an error code from setting
	 * up the agent; it can block for up to about a minute while the watchdog tries to connect.
	 */
	public int init(RECnfMgr reCnfMgr, RECore reCore) {
		int errorCode = 0;

		// Stored before the null check, so a null reCore is kept even though init then fails.
		this.reCore = reCore;

		if (reCore == null) {
			this.logger.error("Invalid reCore argument");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		errorCode = this.init(reCnfMgr);

		return errorCode;
	}

	private int init(RECnfMgr reCnfMgr) {
		int nErrorCode = 0;

		this.reCnfMgr = reCnfMgr;

		if (reCnfMgr == null) {
			this.logger.error("Invalid reCnfMgr argument");
			return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
		}

		// The maps are built before the agent is created, because the agent gets this object as
		// its listener and its callbacks write into both maps.
		htEntityStatus = new ConcurrentHashMap<Long, Integer>();
		htEntityCache = new ConcurrentHashMap<Long, Entity>();

		// creating and initialize watchdog
		watchdog = new Watchdog();
		// The watchdog goes first because the SetStatusAgent is constructed with it; Watchdog.init
		// returns non-zero only for a null wrapper, so a missing connection does not stop init.
		if ((nErrorCode = watchdog.init(this)) != 0) {
			this.logger.error("Initializing of " + watchdog + " failed with error [" + nErrorCode + "] :-(");
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}

		try {
			setStatusAgent = new SetStatusAgent(watchdog, this);
			setStatusAgent.init();
		} catch (TalraTorException ex) {
			// Stops the watchdog's proxy again so that a failed init does not leave a live
			// connection behind.
			watchdog.shutdown();
			return ex.getErrorCode();
		}

		return 0;
	}

	public final boolean isShutdown() {
		return isShutdown(ClassName);
	}

	public int shutdown() {
		// Returns at once when startShutdown reports true, so repeated calls do nothing.
		if (startShutdown(ClassName))
			return 0;

		// The agent stops before the watchdog because it was built on the watchdog's connection.
		if (setStatusAgent != null)
			setStatusAgent.shutdown();

		// stopping watchdog
		if (watchdog != null)
			watchdog.shutdown();

		return 0;
	}

	/**
	 * Always returns 0; errors, including OutOfMemoryError, are only logged. The entity is looked
	 * up by nSourceID, while nEntityID is not read.
	 */
	public int notify(Long nEntityID, Long nEventType, Long nSourceID, byte[] additionalData) {
		try {

			// get the new status from additional data.
			if (nEventType != null) {
				if (nEventType == EventType.ENT_EVENTTYPE_STATUS_CHANGED.getType()) {
					Entity entity = this.htEntityCache.get(nSourceID);
					if (entity != null) {
						if (additionalData != null) {
							// Decodes with the platform default charset and matches plain text; a
							// status other than 0 or 1 leaves the cached entity unchanged.
							String sAdditionalData = new String(additionalData);
							if (sAdditionalData.contains("<Status>0</Status>")) {
								entity.setStatus(0);
							} else if (sAdditionalData.contains("<Status>1</Status>")) {
								entity.setStatus(1);
							}
						}
					}
				} else if (nEventType == EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType()) {
					// discard current known entity from cache
					htEntityCache.remove(nSourceID);
				}
			}

		} catch (OutOfMemoryError ex) {
			// Free, total and used heap figures plus the thread count are logged so the memory
			// state at failure can be read from the log.
			long freeMemory = Runtime.getRuntime().freeMemory();
			long totalMemory = Runtime.getRuntime().totalMemory();
			long usedMemory = (totalMemory - freeMemory);

			this.logger.fatal(ex + " for " + this);
			this.logger.fatal("  " + "Total Memory:      [" + Basic.longToFormattedString(totalMemory) + "]");
			this.logger.fatal("  " + "Free  Memory:      [" + Basic.longToFormattedString(freeMemory) + "]");
			this.logger.fatal("  " + "Used  Memory:      [" + Basic.longToFormattedString(usedMemory) + "]");
			this.logger.fatal("  " + "Threads:           [" + Basic.longToFormattedString(Thread.activeCount()) + "]");
		} catch (Throwable ex) {
			this.logger.warn(ex, ex);
		}

		return 0;
	}

	/**
	 * Gets the entity by the specified {@code nEntityID}.
	 * <p>
	 * The entity is retrieved from the {@code htEntityCache} hash (also called
	 * cache). In case it is not inside of it, it will be retrieved from the
	 * ent manager and put inside of the cache for subsequent usage.
	 * <p>
	 * Callers should finally remove the entry from the cache (
	 * {@link #htEntityCache} by their own in case they have done an important
	 * change on them.
	 * <p>
	 * Hint: This method ensures a cache being only configured once even in
	 * threaded environment.
	 * 
	 * @param nEntityID
	 *            ID of the entity to be retrieved
	 * 
	 * @return the entity if found, else {@code null}
	 */
	public Entity getEntityByID(Long nEntityID) {
		try {
			// Waits at most one minute; on timeout or interruption it logs and returns null rather
			// than blocking forever.
			if (entityCacheSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES)) {
				return _getEntityByID(nEntityID);
			} else {
				logger.warn("##### Could not acquire lock for requesting entity");
			}
		} catch (Throwable ex) {
			logger.warn("##### Got " + ex.getMessage() + ". Could not acquire lock for requesting entity!");
		} finally {
			// Checked first because the lock is not held when tryLock failed or threw, and
			// unlocking it then would throw.
			if (entityCacheSynchronizeSubstitution.isHeldByCurrentThread())
				entityCacheSynchronizeSubstitution.unlock();
		}

		return null;
	}

	/**
	 * Gets the entity out of the cache ({@link #htEntityCache}) or triggers the
	 * ent manager for it.
	 * <p>
	 * <b>Note:</b> This method is not thread safe!
	 * 
	 * @param nEntityID
	 *            ID of the entity to return
	 * 
	 * @return entity object or {@code null} in case of fetching it fails
	 */
	private Entity _getEntityByID(Long nEntityID) {

		// A null ID fails here on unboxing and a negative one throws; getEntityByID catches both
		// and returns null.
		if (nEntityID < 0)
			throw new RuntimeException("Negative EntityID not valid!");

		Entity entity = htEntityCache.get(nEntityID);

		if (entity == null) {

			try {

				// Fails with an exception when the watchdog has no ready proxy; that is caught
				// below, so the result is null and nothing is cached.
				entity = watchdog.getEntMgrProxy().getEntityByID(nEntityID, Boolean.TRUE, TimeUnit.MINUTES.toMillis(1L));

				htEntityCache.put(nEntityID, entity);

			} catch (Throwable ex) {
				logger.warn(ex, ex);
				logger.warn("Cannot read entity [" + nEntityID + "] :-(");
			}

		}

		return entity;

	}

	/**
	 * Returns null for an ID whose status was never confirmed or has been cleared.
	 */
	public Integer getEntityStatus(Long nEntityID) {
		return htEntityStatus.get(nEntityID);
	}

	public int setEntityStatus(Long nEntityID, Integer nStatus) {

		try {
			if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES)) {

				// Hands the agent the new status along with the last confirmed one from
				// htEntityStatus, which may be null; the map itself changes only when the agent
				// reports success.
				setStatusAgent.setEntityStatusToSubmit(nEntityID, nStatus, htEntityStatus.get(nEntityID));

				// The Integer is unboxed for the compare, so a null status throws here and the
				// method returns ERR_SSL_UNKNOWN.
				if (nStatus == DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE) {
					sendErrorEvent(EventType.CM_EVENTTYPE_VIDEOSOURCE_NOT_AVAILABLE, nEntityID);
				}

				return 0;
			} else {
				logger.warn("##### Could not acquire lock for setting entity status!");
				return SSLConstantsIntf.ERR_SSL_UNKNOWN;
			}
		} catch (Throwable ex) {
			logger.warn("##### Got " + ex.getMessage() + ". Could not acquire lock for setting entity status!");
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		} finally {
			if (generalSynchronizeSubstitution.isHeldByCurrentThread())
				generalSynchronizeSubstitution.unlock();
		}

	}

	@Override
	public void setStatusSuccessfull(long entityId, int status) {
		// Confirmed status is recorded first, then mirrored into any cached entity, so both views
		// agree after a successful submit.
		htEntityStatus.put(entityId, status);

		Entity cachedEntity = htEntityCache.get(entityId);
		if (cachedEntity != null) {
			cachedEntity.setStatus(status);
			htEntityCache.put(entityId, cachedEntity);
		}

	}

	@Override
	public void setStatusIdUnknown(long entityId) {
		// put entity id out of eventlistening.
		htEntityStatus.remove(entityId);
		htEntityCache.remove(entityId);
	}

	/**
	 * Only the confirmed status goes; a cached entity keeps its last status.
	 */
	public void clearEntityStatus(Long nEntityID) {
		htEntityStatus.remove(nEntityID);
	}

	/**
	 * Sends with cause ID -1 and no data; see sendEvent for when it returns an error code.
	 */
	public int sendErrorEvent(EventType eventType, long sourceID) {
		try {
			return sendEvent(eventType, sourceID, -1, null);
		} catch (Throwable ex) {
			logger.warn("Cannot send error event with type [" + eventType.getDescription() + "] and source id ["
					+ sourceID + "], 'cause no [CnfMgr] is available.");
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
	}

	public int sendApplicationEvent(long sourceID) {
		return sendApplicationEvent(sourceID, null);
	}

	/**
	 * Uses EVENTTYPE_TRIGGER with cause ID -1; errors from sendEvent are caught and turned into
	 * ERR_SSL_UNKNOWN.
	 */
	public int sendApplicationEvent(long sourceID, byte[] genericData) {
		try {
			long causeID = -1L;

			return sendEvent(EventType.EVENTTYPE_TRIGGER, sourceID, causeID, genericData);
		} catch (Throwable ex) {
			logger.warn(new StringBuilder().append("Failed to send application event [")
					.append(EventType.EVENTTYPE_TRIGGER.getDescription()).append("|").append(sourceID).append("|")
					.append(-1).append("] because of [").append(ex.getMessage()).append("]").toString());
		}
		return SSLConstantsIntf.ERR_SSL_UNKNOWN;
	}

	/**
	 * Does not wait for a proxy: it returns ERR_SSL_CONNECTION_NULL when none is ready at that
	 * moment, and otherwise returns 0, also when the announce failed.
	 */
	public int sendEvent(EventType eventType, long sourceID, long causeID, byte[] data) {
		EntMgrProxy entMgrProxy = null;
		try {
			if ((entMgrProxy = watchdog.getEntMgrProxy()) == null) {
				logger.error("Cannot send event with EventType=[" + eventType.getDescription() + "], SourceID=["
						+ sourceID + "], CauseID=[" + causeID + "], because no valid [EntMgr] is available.");
				return SSLConstantsIntf.ERR_SSL_CONNECTION_NULL;
			} else {
				// Each event draws its ID from the entity ticket block, so this call may itself
				// contact the entity manager for a new block.
				long eventID = getTicket();
				long eventTimestamp = System.currentTimeMillis();

				this.logger.info(Basic.generateIndentedMultiLineLog(new String[] { "EventID=[" + Basic.outputID(eventID)
						+ "], EventType=[" + eventType.getDescription() + "], SourceID=[" + sourceID + "], CauseID=["
						+ causeID + "]" }));
				entMgrProxy.announce(eventID, eventType.getType(), sourceID, causeID, eventTimestamp, data, 20000L);
			}
		} catch (Throwable ex) {
			logger.warn("Cannot send event with EventType=[" + eventType.getDescription() + "], SourceID=[" + sourceID
					+ "], CauseID=[" + causeID + "] because of [" + ex.getMessage() + "]");
			// error while sending announce, than shutdown entmgr proxy.
			if (entMgrProxy != null)
				entMgrProxy.shutdown();
		}

		return 0;
	}

	public void sendLoggingEvent(EventType eventType, long sourceID, int errorCode, String subject, String body) {
		sendLoggingEvent(eventType, sourceID, errorCode, subject, body, System.currentTimeMillis());
	}

	/**
	 * Unlike sendEvent, this waits up to a minute for a proxy. The announced source is 1 and the
	 * given event type's code goes in the cause position, while the real source ID travels in the
	 * XML payload.
	 */
	public void sendLoggingEvent(EventType eventType, long sourceID, int errorCode, String subject, String body,
			long timestamp) {
		EntMgrProxy entMgrProxy = null;
		try {
			entMgrProxy = fetchEntMgrProxy();
			if (entMgrProxy != null) {
				long eventID = getTicket();
				this.logger.info(Basic
						.generateIndentedMultiLineLog("EventID=[" + Basic.outputID(eventID) + "], LOGGING event,"
								+ " SourceID=[" + sourceID + "]"));

				LoggingEvent loggingEvent = new LoggingEvent();
				loggingEvent.setErrorCode(errorCode);
				loggingEvent.setSubject(subject);
				loggingEvent.setBody(body);
				loggingEvent.setSourceID(sourceID);

				// The timestamp passed in goes into the announce itself; the one-argument-shorter
				// overload supplies the current time.
				entMgrProxy.announce(eventID, EventType.GENERAL_EVENTTYPE_LOGGING.getType(), 1L, eventType.getType(),
						timestamp, cutOffRoot(Basic.marshalXML(loggingEvent)).getBytes(), 20000L);
			} else {
				this.logger.warn("Cannot send LOGGING event SourceID=[" + sourceID
						+ "] because of EntMgrProxy is not available");
			}
		} catch (Throwable ex) {
			this.logger.warn("Cannot send LOGGING event SourceID=[" + sourceID + "] because of [" + ex.getMessage()
					+ "]");
			// error while sending announce, than shutdown entmgr proxy.
			try {
				if (entMgrProxy != null)
					entMgrProxy.shutdown();
			} catch (Exception e) {
				logger.error("Error while shutting down entMgrProxy.");
			}
		}
	}

	/**
	 * The given timestamp is stored in the payload as time of first occurrence, while the announce
	 * carries the current time; the event type is always DEVICE_CONNECTIVITY_PROBLEM_SOLVED with
	 * the caller's type as cause.
	 */
	public void sendProblemResolvedEvent(EventType eventType, long sourceID, int errorCode, String subject, String body,
			long timestamp) {
		EntMgrProxy entMgrProxy = null;
		try {
			entMgrProxy = fetchEntMgrProxy();
			if (entMgrProxy != null) {
				long eventID = getTicket();
				this.logger.debug("EventID=[" + Basic.outputID(eventID) + "], PROBLEMRESOLVED event,"
						+ " SourceID=[" + sourceID + "]");

				ProblemResolved problemResolvedWrapper = new ProblemResolved();
				problemResolvedWrapper.setErrorCode(errorCode);
				problemResolvedWrapper.setSubject(subject);
				problemResolvedWrapper.setBody(body);
				problemResolvedWrapper.setTimeOfFirstOccurence(timestamp);
				problemResolvedWrapper.setSourceID(sourceID);

				this.logger.info(Basic.generateIndentedMultiLineLog(new String[] { "EventID=[" + Basic.outputID(eventID)
						+ "], EventType=[" + eventType.getDescription() + "], SourceID=[" + sourceID + "], CauseID=["
						+ eventType.getType() + "]" }));

				entMgrProxy.announce(eventID, EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED.getType(), 1L,
						eventType.getType(), System.currentTimeMillis(),
						cutOffRoot(Basic.marshalXML(problemResolvedWrapper)).getBytes(), 20000L);
			}
		} catch (Throwable ex) {
			this.logger.warn("Cannot send PROBLEMRESOLVED event SourceID=[" + sourceID
					+ "] because of EntMgrProxy is not available");
			// error while sending announce, than shutdown entmgr proxy.
			try {
				if (entMgrProxy != null)
					entMgrProxy.shutdown();
			} catch (Exception e) {
				logger.error("Error while shutting down entMgrProxy.");
			}
		}
	}

	/**
	 * Blocks the caller, polling every 500 ms for up to 60 seconds (about 120 checks) until the
	 * watchdog has a ready proxy; returns null after that.
	 */
	private EntMgrProxy fetchEntMgrProxy() {
		EntMgrProxy entMgrProxy = null;
		try {
			long waitTill = System.currentTimeMillis() + 60000;

			while (System.currentTimeMillis() < waitTill && watchdog.getEntMgrProxy() == null) {
				try {
					Thread.sleep(500);
				} catch (Exception ex) {
					this.logger.error("Error while sleeping.");
				}
			}

			if ((entMgrProxy = watchdog.getEntMgrProxy()) == null) {
				this.logger.error("EntMgrProxy not available");
			}
		} catch (Exception ex) {
			this.logger.error("Error getting EntMgrProxy because of [" + ex.getMessage() + "]");
		}
		return entMgrProxy;
	}

	/**
	 * Same pattern as getTicket but draws from the separate configuration block; when the lock
	 * cannot be had it returns a random ticket.
	 */
	public long getCnfTicket() {
		try {
			if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES)) {
				return _getCnfTicket();
			} else {
				logger.warn("##### Could not acquire lock for requesting CnfTicket!");
			}
		} catch (Throwable ex) {
			logger.warn("##### Got " + ex.getMessage() + ". Could not acquire lock for requesting CnfTicket!");
		} finally {
			if (generalSynchronizeSubstitution.isHeldByCurrentThread())
				generalSynchronizeSubstitution.unlock();
		}

		// The fallback lies between the current time in milliseconds and that plus 8·10^12, so it
		// is usually far above the IDs handed out in blocks.
		long ticket = (long) (Math.random() * (8 * Math.pow(10, 12))) + System.currentTimeMillis();
		return ticket;
	}

	/**
	 * Caller must hold generalSynchronizeSubstitution. Example: with block start 1000 and range
	 * 100, calls return 1000 to 1099, and the call that reaches 1100 requests the next block.
	 */
	private long _getCnfTicket() {
		nLastCnfTicket++;

		if (nLastCnfTicket >= nCnfTicketStart + nCnfTicketRange) {
			// get a new ticket
			logger.info("Last ticket id is [" + nLastCnfTicket + "] asking for new ticket block ...");

			try {
				// A null proxy makes this throw something other than TalraTorException, which
				// escapes to getCnfTicket and yields a random ticket there.
				Ticket ticket = getEntMgrProxy().getTicket(TimeUnit.SECONDS.toMillis(30));
				nCnfTicketStart = ticket.getStart();
				nCnfTicketRange = ticket.getRange();
				// The counter resets to the block start, so the first ticket of each block is the
				// start value itself.
				nLastCnfTicket = nCnfTicketStart;
				logger.info("Got new ticket block [" + Basic.longToFormattedString(nCnfTicketStart) + ":"
						+ Basic.longToFormattedString(nCnfTicketStart + nCnfTicketRange) + ") :-)");
			} catch (TalraTorException ex) {
				logger.error(ex, ex);
				// fall back to a random ticket
				long nTicket = (long) (Math.random() * (8 * Math.pow(10, 12))) + System.currentTimeMillis();
				logger.warn("Random ticket [" + Basic.longToFormattedString(nTicket) + "] created!");
				// Block start and range stay as they were, so the bound check on the next call
				// decides whether a block is requested again.
				nLastCnfTicket = nTicket;
			}
		}

		logger.info("Deliver CnfTicket [" + Basic.longToFormattedString(nLastCnfTicket) + "] ...");

		return nLastCnfTicket;
	}

	public long getTicket() {
		try {
			if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES)) {
				return _getTicket();
			} else {
				logger.warn("##### Could not acquire lock for requesting Ticket!");
			}
		} catch (Throwable ex) {
			logger.warn("##### Got " + ex.getMessage() + ". Could not acquire lock for requesting Ticket!");
		} finally {
			if (generalSynchronizeSubstitution.isHeldByCurrentThread())
				generalSynchronizeSubstitution.unlock();
		}

		long ticket = (long) (Math.random() * (8 * Math.pow(10, 12))) + System.currentTimeMillis();
		return ticket;
	}

	/**
	 * Same block scheme as _getCnfTicket but with its own counters, so configuration and entity
	 * tickets never share a block; the caller must hold generalSynchronizeSubstitution.
	 */
	private long _getTicket() {
		nLastEntTicket++;

		if (nLastEntTicket >= nEntTicketStart + nEntTicketRange) {

			// get a new ticket
			try {
				// getEntMgrProxy returns null when no proxy is ready. The resulting exception is
				// not a TalraTorException, so it passes up to getTicket, which answers with a random
				// ticket.
				Ticket ticket = getEntMgrProxy().getTicket(TimeUnit.SECONDS.toMillis(30));
				nEntTicketStart = ticket.getStart();
				nEntTicketRange = ticket.getRange();
				nLastEntTicket = nEntTicketStart;
				logger.info("Got new ticket block [" + nEntTicketStart + ":" + (nEntTicketStart + nEntTicketRange)
						+ ") :-)");
			} catch (TalraTorException ex) {
				logger.error("Error while trying to get new ticket block [" + nEntTicketStart + ":"
						+ (nEntTicketStart + nEntTicketRange) + "]", ex);
				// fall back to a random ticket
				long nTicket = (long) (Math.random() * (8 * Math.pow(10, 12))) + System.currentTimeMillis();
				logger.warn("Random ticket [" + nTicket + "] created!");
				nLastEntTicket = nTicket;
			}
		}

		return nLastEntTicket;
	}

	/**
	 * Logs at info level only when debug is enabled, and returns null unless the watchdog's proxy
	 * exists and is ready.
	 */
	public EntMgrProxy getEntMgrProxy() {
		if (logger.isDebugEnabled())
			logger.info("Delivering " + watchdog.entMgrProxy);

		return watchdog.getEntMgrProxy();
	}

	@Override
	public String toString() {
		// Keeps only the text after the last dot, for example "CoreServiceWrapper@1a2b", and
		// appends the configuration manager.
		String sThis = ClassName + "@" + Integer.toHexString(hashCode());
		return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", ReCnfMgr: " + reCnfMgr + "]]";
	}

	/**
	 * Inner class, so it reads reCnfMgr from the enclosing wrapper and writes the current core
	 * service host, port and ID there.
	 */
	public class Watchdog extends Basic implements Runnable {
		private static final String ClassName = "de.talrator.v5.shared.net.Watchdog";

		private Thread myThread = null;
		private CoreServiceWrapper coreServiceWrapper = null;
		/**
		 * Volatile because the watchdog thread replaces it while other threads read it through
		 * getEntMgrProxy.
		 */
		private volatile EntMgrProxy entMgrProxy = null;
		private String sEntMgrHost = null;
		private int nEntMgrPort = -1;
		/**
		 * Holds Long.MIN_VALUE until the ID has been read from configuration.
		 */
		private long entMgrID = Long.MIN_VALUE;

		public Watchdog() {
		}

		/**
		 * Tries to connect every 5 seconds for up to one minute, then starts the monitor thread
		 * whether or not a proxy exists; it returns non-zero only for a null argument.
		 */
		public int init(CoreServiceWrapper coreServiceWrapper) {
			this.coreServiceWrapper = coreServiceWrapper;

			if (coreServiceWrapper == null) {
				logger.error("Invalid coreServiceWrapper argument");
				return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
			}

			// we need a running EntMgr! so register with this command.
			// in case of error keep on trying to reconnect.
			long tsTimeout = System.currentTimeMillis() + (1 * 60 * 1000);
			while (tsTimeout > System.currentTimeMillis()) { // max 1 minute 'til initialisation has to be finished.
				try {
					ensureEntMgrProxy();
					if (entMgrProxy != null)
						break;
				} catch (Throwable ex) {
					logger.warn("Error while ensuring proxies: " + ex.getMessage() + ". Trying again.");
				}
				try {
					Thread.sleep(5000); // sleep 5 seconds between retries.
				} catch (InterruptedException ex) {
				}
			}

			// start
			myThread = new Thread(this, this.toString());
			myThread.start();

			return 0;
		}

		/**
		 * Returns at once after the first call; otherwise shuts the proxy down and clears it,
		 * which also ends the run loop through the shutdown flag.
		 */
		public int shutdown() {
			int nErrorCode;

			if (startShutdown(ClassName))
				return 0;

			// shutting down EntMgrProxy
			if (entMgrProxy != null) {
				if ((nErrorCode = entMgrProxy.shutdown()) != 0)
					logger.warn("Shutting down " + entMgrProxy + " failed with error [" + nErrorCode + "] :-(");
				entMgrProxy = null;
			}

			return 0;
		}

		@Override
		public void run() {
			if (logger.isDebugEnabled())
				logger.info("Starting " + this + " ...");

			try {
				// Loops until this watchdog or the enclosing wrapper is shut down, checking the
				// proxy once a second.
				while ((!isShutdown(ClassName)) && (!coreServiceWrapper.isShutdown())) {

					if (logger.isDebugEnabled())
						logger.info("Checking " + coreServiceWrapper + " ...");

					// checking EntMgrProxy
					try {
						ensureEntMgrProxy();
					} catch (Throwable ex) {
						logger.error("Cannot ensure [EntityManager] :-(", ex);

					}

					try {
						Thread.sleep(1000);
					} catch (InterruptedException ex) {
					}
				}
			} catch (Throwable ex) {
				logger.error(ex, ex);
			}
		}

		/**
		 * Does nothing while the current proxy is ready. Otherwise it drops it and connects to the
		 * configured entity manager. If that fails it tries the core service master when host is
		 * not "-1" and port is not -1. It returns 0 on success and ERR_SSL_CONNECTION_NULL when no
		 * connection is made.
		 */
		private int ensureEntMgrProxy() {
			int nErrorCode = 0;

			// valid entMgrProxy?
			if ((entMgrProxy == null) || (entMgrProxy.isShutdown()) || (!entMgrProxy.isReady())) {
				if ((entMgrProxy != null) && (entMgrProxy.isShutdown())) {
					logger.warn(entMgrProxy + " is already shutting down, so creating a new instance ...");
				}
				if ((entMgrProxy != null) && (!entMgrProxy.isReady())) {
					logger.warn(entMgrProxy + " is not valid, so creating a new instance ...");
				}

				if (entMgrProxy != null)
					entMgrProxy.shutdown();
				entMgrProxy = null;

				// A failed read only logs, so the previous host, port and ID are reused for the
				// next attempt.
				try {
					sEntMgrHost = reCnfMgr.getEntMgrHost();
					nEntMgrPort = reCnfMgr.getEntMgrPort();
					entMgrID = reCnfMgr.getEntMgrId();
				} catch (Throwable throwable) {
					logger.warn("Error while reading ReCnf.");
				}

				EntMgrProxy tempEntMgrProxy = new EntMgrProxy();

				if ((nErrorCode = tempEntMgrProxy.init(sEntMgrHost, nEntMgrPort, 2, 30000)) != 0) {
					logger.warn("Creating [EntMgrProxy] to [" + sEntMgrHost + ":" + nEntMgrPort + " (ID: " + entMgrID
							+ ")] failed with error [" + nErrorCode + "]");

					try {
						if (!reCnfMgr.getCoreServiceMasterHost().equalsIgnoreCase("-1")
								&& reCnfMgr.getCoreServiceMasterPort() != -1) {
							if ((nErrorCode = tempEntMgrProxy.init(reCnfMgr.getCoreServiceMasterHost(),
									reCnfMgr.getCoreServiceMasterPort(), 2, 30000)) != 0) {
								tempEntMgrProxy.shutdown();
								logger.error(new StringBuilder().append("Creating [CoreServiceMasterProxy] to [")
										.append(reCnfMgr.getCoreServiceMasterHost()).append(":")
										.append(reCnfMgr.getCoreServiceMasterPort()).append(" (ID: ")
										.append(2).append(")]" + "  failed with error [")
										.append(nErrorCode).append("]").toString());
								return SSLConstantsIntf.ERR_SSL_CONNECTION_NULL;
							} else {
								entMgrProxy = tempEntMgrProxy;
								currentCoreServiceHost = reCnfMgr.getCoreServiceMasterHost();
								currentCoreServicePort = reCnfMgr.getCoreServiceMasterPort();
								// The master connection is always recorded with ID 2.
								currentCoreServiceId = 2;

								logger.info("Connected to CoreServiceMaster " + currentCoreServiceHost + ":"
										+ currentCoreServicePort + " (ID: " + currentCoreServiceId + ")");
								// Each new connection is followed by a registration through
								// RECore, so the component registers again after every reconnect.
								registerToEntMgr();
								return 0;
							}
						} else {
							// With no master configured, the entity manager's address is recorded,
							// and the attempt still ends with the shutdown and error return below.
							currentCoreServiceHost = sEntMgrHost;
							currentCoreServicePort = nEntMgrPort;
							currentCoreServiceId = entMgrID;
						}
					} catch (Throwable throwable) {
						logger.warn("Error while establishing EntMgrProxy: " + throwable.getMessage(), throwable);
					}
					tempEntMgrProxy.shutdown();

					try {
						logger.error(new StringBuilder().append("Creating [CoreServiceMasterProxy] to [")
								.append(reCnfMgr.getCoreServiceMasterHost()).append(":")
								.append(reCnfMgr.getCoreServiceMasterPort()).append(" (ID: ")
								.append(2).append(")]" + " failed with error [").append(nErrorCode)
								.append("]").toString());
					} catch (ConfigurationException configurationException) {
						logger.error("Creating [CoreServiceMasterProxy] failed with error [" + nErrorCode + "]");
					}

					return SSLConstantsIntf.ERR_SSL_CONNECTION_NULL;
				} else {
					currentCoreServiceHost = sEntMgrHost;
					currentCoreServicePort = nEntMgrPort;

					try {
						// A configuration error here leaves the ID at -1 while host and port are
						// kept.
						currentCoreServiceId = reCnfMgr.getEntMgrId();
					} catch (ConfigurationException ex) {
						currentCoreServiceId = -1;
					}

					logger.info("Connected to " + currentCoreServiceHost + ":" + currentCoreServicePort + " (ID: "
							+ currentCoreServiceId + ")");
				}

				entMgrProxy = tempEntMgrProxy;
				registerToEntMgr();

			}

			return 0;
		}

		private int registerToEntMgr() {
			// Calls RECore.registerEntity only when a core was given; a non-zero result is just
			// logged, and this method always returns 0.
			if (coreServiceWrapper != null && coreServiceWrapper.reCore != null) {
				int errorCode = coreServiceWrapper.reCore.registerEntity();
				if (errorCode != 0)
					logger.warn("Registering after ensureEntMgrProxy failed for " + this + "because error: "
							+ errorCode);
			}
			return 0;
		}

		public EntMgrProxy getEntMgrProxy() {
			// Reads the volatile field once so that the ready check and the return see the same
			// object even if another thread replaces it.
			EntMgrProxy proxy = entMgrProxy;
			if (proxy != null && proxy.isReady())
				return proxy;
			else
				return null;
		}

		@Override
		public String toString() {
			String sThis = ClassName + "@" + Integer.toHexString(hashCode());
			// Includes the wrapper's and the proxy's own text, so the thread name shows which
			// connection it watches.
			return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + coreServiceWrapper + "], "
					+ entMgrProxy + "]]";
		}
	}

	/**
	 * Set by the watchdog after each connection attempt, so it may change between calls; null
	 * until a connection has been made.
	 */
	public final String getCurrentCoreServiceHost() {
		return currentCoreServiceHost;
	}

	/**
	 * -1 until a connection has been made.
	 */
	public final int getCurrentCoreServicePort() {
		return currentCoreServicePort;
	}

	/**
	 * -1 until set, or when the entity manager ID cannot be read; 2 after a connection to the core
	 * service master.
	 */
	public final long getCurrentCoreServiceId() {
		return currentCoreServiceId;
	}

}
