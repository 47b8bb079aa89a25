package de.talrator.v5.shared.net;

import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.configuration.events.loggingevent.LoggingEvent;
import de.talrator.v5.shared.configuration.events.problemresolved.ProblemResolved;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.proxy.ent.Ticket;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/*
<Class>
  <Name>CoreServiceWrapper</Name>
  <Description>
    This class wraps a small subset of the functionality of EntMgrProxy.

    Communication with the EntMgr is optimized by means of internal caching
    algorithms. These are mainly encapsulated in dedicated get/set/clear
    methods.
  </Description>
</Class>
*/

public class CoreServiceWrapper extends Basic {

  private final String ClassName = "de.talrator.v5.shared.net.CoreServiceWrapper";

  /*
  <AttributeData>
    <Attribute>
      <Name>logger</Name>
      <Description>This object's logging interface.</Description>
    </Attribute>
    <Attribute>
      <Name>watchdog</Name>
      <Description>
        The "watchdog". Object responsible for establishing and controlling the 
        EntMgrProxy object.
      </Description>
    </Attribute>
    <Attribute>
      <Name>htEntityStatus</Name>
      <Description>
        Stores entity status, e.g.:
        - EnID (=Object-Key) -&gt; Integer
      </Description>
      <Type>
        java.util.Hashtable
      </Type>
    </Attribute>
    <Attribute>
      <Name>htEntityStatusToSubmit</Name>
      <Description>
        Stores entity status still to submit over network to the Core system. 
        Entries whose submission failed stay here and are submitted with the 
        next call of setEntityStatus.
      </Description>
      <Type>
        java.util.Hashtable
      </Type>
    </Attribute>
    <Attribute>
      <Name>htEntityCache</Name>
      <Description>
        This is used to store all entities requested from the EntMgr, 
        e.g.
        - ID(=Object-Key) -&gt; Entity(=Object).
      </Description>
      <Type>
        java.util.Hashtable
      </Type>
    </Attribute>
    <Attribute>
      <Name>reCnfMgr</Name>
      <Description>Internal reference to the REs [RECnfMgr].</Description>
    </Attribute>
    <Attribute>
      <Name>reCore</Name>
      <Description>Internal reference to the Core RE.</Description>
    </Attribute>
    <Attribute>
      <Name>currentCoreServiceHost</Name>
      <Description>Host of the current CoreService.</Description>
    </Attribute>
    <Attribute>
      <Name>currentCoreServicePort</Name>
      <Description>Port of the current CoreService.</Description>
    </Attribute>
    <Attribute>
      <Name>currentCoreServiceId</Name>
      <Description>
        ID of the current CoreService.
      </Description>
    </Attribute>
  </AttributeData>
  */

  private Logger logger = null;

  private Watchdog watchdog = null;
  private Map<Long, Integer> htEntityStatus = null;
  private Hashtable<Long, Integer> htEntityStatusToSubmit = null;
  private Map<Long, Entity> htEntityCache = new Hashtable<Long, Entity>();
  private long nCnfTicketStart = -1L;
  private long nCnfTicketRange = 0L;
  private long nLastCnfTicket = -1L;
  private long nEntTicketStart = -1L;
  private long nEntTicketRange = 0L;
  private volatile long nLastEntTicket = -1L;
  private RECnfMgr reCnfMgr = null;
  private RECore reCore = null;
  private String currentCoreServiceHost = null;
  private int currentCoreServicePort = -1;
  private long currentCoreServiceId = -1L; 
  
  /**
   * Guards htEntityStatus, htEntityStatusToSubmit and both ticket counters. Every user of this
   * lock waits at most one minute with tryLock.
   */
  private final ReentrantLock generalSynchronizeSubstitution = 
    new ReentrantLock();

  /**
   * Serializes lookups through the entity cache, so only one EntMgr query for it runs at a time.
   */
  private final ReentrantLock entityCacheSynchronizeSubstitution = 
    new ReentrantLock();

  public CoreServiceWrapper() {
    logger = Logger.getLogger(getClass().getName());
  }

  public int init(RECnfMgr reCnfMgr, RECore reCore) {
    int errorCode = 0;
    // reCore is stored before the null check.
    this.reCore = reCore;
    if (reCore == null) {
      logger.error("Invalid reCore argument");
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }

    errorCode = init(reCnfMgr);

    return errorCode;
  }

  public int init(RECnfMgr reCnfMgr) {

    this.reCnfMgr = reCnfMgr;
    if (reCnfMgr == null) {
      logger.error("Invalid reCnfMgr argument");
      return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
    }

    // Initializing hashtables
    htEntityStatus = new Hashtable<Long, Integer>();
    // Re-initializing replaces all three tables, dropping cached entities, confirmed statuses and
    // statuses still pending. Only htEntityCache has a field initializer, so the status methods
    // need init first.
    htEntityStatusToSubmit = new Hashtable<Long, Integer>();
    htEntityCache = new Hashtable<Long, Entity>();

    // Creating watchdog object
    int nErrorCode;
    watchdog = new Watchdog();
    if ((nErrorCode = watchdog.init(this)) != 0) {
      logger.error("Initializing of " + watchdog + " failed with error [" 
          + nErrorCode + "] :-(");
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

    return 0;

  }

  public final boolean isShutdown() {
    return super.isShutdown(ClassName);
  }

  /**
   * Only the watchdog is stopped; the caches keep their contents.
   */
  public int shutdown() {

    if (super.startShutdown(ClassName))
      return 0;

    logger.debug("Shutting down " + this + " ...");

    // Stopping watchdog object
    //
    if (watchdog != null) { watchdog.shutdown(); }

    return 0;

  }

  public int notify(Long nEntityID, Long nEventType, Long nSourceID, 
      byte[] additionalData) {

    // Always returns 0; every failure is only logged.
    try {

      if (nEventType != null) {
        if (nEventType == EventType.ENT_EVENTTYPE_STATUS_CHANGED.getType()) {
          // The cached entity is looked up by the source ID, not by nEntityID. Only the literal
          // markers for status 0 and 1 are recognized; any other payload leaves the entity
          // unchanged. Neither this update nor the removal below takes
          // entityCacheSynchronizeSubstitution; only the Hashtable's own per-call locking applies.
          Entity entity = htEntityCache.get(nSourceID);
          if (entity != null && additionalData != null) {
            String sAdditionalData = new String(additionalData);
            if (sAdditionalData.indexOf("<Status>0</Status>") >= 0)
              entity.setStatus(0);
            else if (sAdditionalData.indexOf("<Status>1</Status>") >= 0)
              entity.setStatus(1);
          }
        }
        else if (nEventType == EventType.ENT_EVENTTYPE_ENTITY_CHANGED.getType()) {
          if (logger.isDebugEnabled())
            logger.debug("Removing entity [" + nSourceID + "] from EntityCache ...");
          htEntityCache.remove(nSourceID);
        }
      }

    }
    catch (OutOfMemoryError ex) {

      // Retrieving free, total and used memory
      long freeMemory = Runtime.getRuntime().freeMemory();
      long totalMemory = Runtime.getRuntime().totalMemory();
      // For example, a total of 512 MB with 100 MB free gives 412 MB used.
      long usedMemory = totalMemory - freeMemory;

      // Dumping memory diagnosis
      logger.fatal(ex + " for " + this);
      logger.fatal("  Total Memory:      [" + longToFormattedString(totalMemory) + "]");
      logger.fatal("  Free  Memory:      [" + longToFormattedString(freeMemory) + "]");
      logger.fatal("  Used  Memory:      [" + longToFormattedString(usedMemory) + "]");
      logger.fatal("  Threads:           [" + longToFormattedString(Thread.activeCount()) + "]");

    }
    catch (Throwable ex) {
      logger.warn(ex, ex);
    }

    return 0;

  }

  // Requests on the entity cache are serialized by a lock, so that only
  // one query at a time is performed in the EntMgr.
  public Entity getEntityByID(Long nEntityID) {

    // First try to get a lock for this operation. If no lock can be acquired
    // the operation will fail. This is something like a synchronize.
    try {
      // Waits at most one minute. The finally block unlocks only when this thread holds the lock,
      // since after a failed tryLock an unlock would throw IllegalMonitorStateException. Null
      // comes back on timeout, on interruption, for a negative or null ID, or when the lookup
      // fails.
      if (entityCacheSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES))
        return _getEntityByID(nEntityID);
      else {
        logger.warn("##### Could not acquire lock for requesting entity");
        return null;
      }
    } catch (Throwable ex) {
      logger.warn("##### Got " + ex.getMessage() 
          + ". Could not acquire lock for requesting entity!");
      return null;
    } finally {
      if (entityCacheSynchronizeSubstitution.isHeldByCurrentThread())
        entityCacheSynchronizeSubstitution.unlock();
    }

  }
  
  private Entity _getEntityByID(Long nEntityID) {
    
    // A null ID fails here with NullPointerException when it is unboxed. Both this case and the
    // negative case end in getEntityByID's catch and return null.
    if (nEntityID < 0)
      throw new RuntimeException("Negative EntityID not valid!");

    Entity entity = htEntityCache.get(nEntityID);
    if (entity == null) {

      // A failed fetch is logged and not cached, so the next request for this ID asks the EntMgr
      // again. This includes having no ready proxy and a null result, which Hashtable.put rejects.
      try {

        entity =
            watchdog.getEntMgrProxy().getEntityByID(nEntityID, Boolean.TRUE,
                TimeUnit.MINUTES.toMillis(1));
        htEntityCache.put(nEntityID, entity);

        if (logger.isDebugEnabled())
          logger.info("Cache-put: " + entity + ", Cache-size: "
              + htEntityCache.size());

      } catch (Throwable ex) {
        logger.warn(ex, ex);
        logger.warn("Cannot read entity [" + nEntityID + "] :-(");
      }

    }

    return entity;

  }

  /**
   * Null means either that no status is known or that no lock was obtained within a minute.
   */
  public Integer getEntityStatus(Long nEntityID) {
    
    // First try to get a lock for this operation. If no lock can be acquired
    // the operation will fail. This is something like a synchronize.
    try {
      if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES))
        return htEntityStatus.get(nEntityID);
      else {
        logger.warn("##### Could not acquire lock for requesting entity status!");
        return null;
      }
    } catch (Throwable ex) {
      logger.warn("##### Got " + ex.getMessage() 
          + ". Could not acquire lock for requesting entity status!");
      return null;
    } finally {
      if (generalSynchronizeSubstitution.isHeldByCurrentThread())
        generalSynchronizeSubstitution.unlock();
    }

  }

  // Status that could not be submitted stays stored and is submitted
  // again with the next call.
  public int setEntityStatus(boolean bUrgent, Long nEntityID, 
      Integer nStatus) {

    // First try to get a lock for this operation. If no lock can be acquired
    // the operation will fail. This is something like a synchronize.
    try {
      if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES))
        return _setEntityStatus(bUrgent, nEntityID, nStatus);
      else {
        logger.warn("##### Could not acquire lock for setting entity status!");
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }
    } catch (Throwable ex) {
      logger.warn("##### Got " + ex.getMessage() 
          + ". Could not acquire lock for setting entity status!");
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    } finally {
      if (generalSynchronizeSubstitution.isHeldByCurrentThread())
        generalSynchronizeSubstitution.unlock();
    }

  }
  
  /**
   * Runs with generalSynchronizeSubstitution held. Every call submits all pending entries, not
   * only the one passed in, in the Hashtable's enumeration order. A non-zero result from setStatus
   * returns that code at once and leaves that entry and any not yet visited pending for the next
   * call. Any other failure leaves through the RuntimeException below, which setEntityStatus turns
   * into -20001.
   */
  private int _setEntityStatus(boolean bUrgent, Long nEntityID, 
      Integer nStatus) {
    
    if (logger.isDebugEnabled()) {
      logger.info("SetEntityStatus: Urgent=[" + bUrgent + "], EntityID=[" 
          + nEntityID + "], Status=[" + nStatus + "]");
    }

    // If it is not important to change the status immediately and if
    // the new status is already cached, then do nothing:
    if (!bUrgent) {
      Integer nStoredStatus = htEntityStatus.get(nEntityID);
      // A non-urgent call is skipped only when nothing is pending for the entity and the last
      // confirmed status equals the new one. For example, stored 1, new 1 and nothing pending
      // returns 0 without network traffic. A pending value always forces a new submission.
      if ((htEntityStatusToSubmit.get(nEntityID) == null)
          && ((nStoredStatus != null) 
              && (nStoredStatus.intValue() == nStatus.intValue())))
        return 0;
    }

    // Adding to the collection of EntityStatus to submit over network 
    // -> at least the last value for each entity will be submitted
    htEntityStatusToSubmit.put(nEntityID, nStatus);
    
    if (logger.isDebugEnabled()) {
      logger.info("EntityStatusToSubmit: EntityID=[" + nEntityID + "], Status=["
          + htEntityStatusToSubmit.get(nEntityID) + "]");
    }

    // Sending an error event, if the video source is not available.
    Long nextEntity = null;
    Integer nextStatus = null;
    try {

      if (nStatus == DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE) {

        // This runs while generalSynchronizeSubstitution is held, and sendEvent takes a ticket
        // through getTicket, which locks the same lock again. That works only because a
        // ReentrantLock can be taken again by the thread that owns it. The event is sent each time
        // this status is submitted rather than skipped as unchanged.
        sendErrorEvent(EventType.CM_EVENTTYPE_VIDEOSOURCE_NOT_AVAILABLE, 
            nEntityID);

        if (logger.isDebugEnabled()) {
          logger.info("Sending error ["
              + EventType.CM_EVENTTYPE_VIDEOSOURCE_NOT_AVAILABLE.getType()
              + "] for entity [" + Basic.longToFormattedString(nEntityID)
              + "] ...");
        }

      }

      // Retrieving EntMgrProxy from monitoring object (do
      // NOT(!) use "entMgrProxy" here!). Failing, if no object was retrieved.
      //
      EntMgrProxy entMgrProxy = watchdog.getEntMgrProxy();
      if (entMgrProxy != null) {

        // Setting status of all formerly cached status
        //

        Enumeration<Long> itrStati = htEntityStatusToSubmit.keys();
        // Removing the current key inside this loop does not throw
        // ConcurrentModificationException, because the Enumeration from Hashtable.keys() is not
        // fail-fast.
        while (itrStati.hasMoreElements()) {

          nextEntity = itrStati.nextElement();
          nextStatus = htEntityStatusToSubmit.get(nextEntity);

          if (logger.isDebugEnabled())
            logger.info("Setting status [" + nextStatus + "] for entity ["
                + nextEntity + "] ...");

          try {

            // A failed change comes back as TalraTorException, handled below.
            entMgrProxy.setStatus(nextEntity, nextStatus, TimeUnit.SECONDS
                .toMillis(30));
          } catch (TalraTorException ex) {
            // Error -20110 drops the entity from both maps and does not end the loop. Any other
            // error code becomes a RuntimeException and ends the whole submission.
            if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_ID_NOT_FOUND) {

              // remove Object from Cache but do not
              // throw exception
              htEntityStatus.remove(nextEntity);
              htEntityStatusToSubmit.remove(nextEntity);

              logger.warn("Cannot set status of entity [" + nextEntity
                  + "] to [" + Basic.longToFormattedString(nextStatus)
                  + "], because of exception [" + ex.getErrorCode() + "]/["
                  + ex.getMessage() + "]");
              continue;
            } else {
              throw new RuntimeException("Cannot set status of entity ["
                  + nextEntity + "] to ["
                  + Basic.longToFormattedString(nextStatus)
                  + "], because of exception [" + ex.getErrorCode() + "]/["
                  + ex.getMessage() + "]");
            }

          }

          // Only a successful submission moves the value from the pending map into the confirmed
          // one.
          htEntityStatus.put(nextEntity, nextStatus);
          htEntityStatusToSubmit.remove(nextEntity);

          if (logger.isDebugEnabled()) {
            logger.info("Status of entity [" + nextEntity + "] set to ["
                + nextStatus + "]");
          }

        }

        return 0;

      }
      else {
        // No proxy available, log error
        //
        logger.error("No connection to EntMgr available. Changing status of entity ["
            + nEntityID.longValue() + "] failed :-(");
        // The new status is already in the pending map, so the next call that finds a proxy sends
        // it.
        return -1;
      }

    }
    catch (Throwable ex) {

      // Exception during setting entity status
      //
      logger.error(ex, ex);

      // Throwing exception for fatal errors
      //
      if ((nextEntity != null) && (nextStatus != null)) 
        throw new RuntimeException("Cannot set status of entity [" + nextEntity
            + "] to [" + Basic.longToFormattedString(nextStatus)
            + "], because of exception [" + ex.getMessage() + "]");
      else
        throw new RuntimeException("Cannot set status, because of exception ["
            + ex.getMessage() + "]");

    }

  }

  public int clearEntityStatus(Long nEntityID) {
    
    // First try to get a lock for this operation. If no lock can be acquired
    // the operation will fail. This is something like a synchronize.
    try {
      if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES)) {
        // Only the confirmed status is dropped. A pending value for this entity is still submitted
        // by the next setEntityStatus and then stored again.
        htEntityStatus.remove(nEntityID);
        return 0;
      } else {
        logger.warn("##### Could not acquire lock for removing entity status from cache!");
        return SSLConstantsIntf.ERR_SSL_UNKNOWN;
      }
    } catch (Throwable ex) {
      logger.warn("##### Got " + ex.getMessage() 
          + ". Could not acquire lock for removing entity status from cache!");
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    } finally {
      if (generalSynchronizeSubstitution.isHeldByCurrentThread())
        generalSynchronizeSubstitution.unlock();
    }

  }

  public int sendErrorEvent(EventType eventType, long sourceID) {
    try {
      return sendEvent(eventType, sourceID, -1L, null);
    } catch (Throwable ex) {
      logger.warn("Cannot send error event with type ["
          + eventType.getDescription() + "] and source id [" + sourceID
          + "], 'cause no [CnfMgr] is available.");
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }

  }

  public int sendApplicationEvent(long sourceID) {
    return sendApplicationEvent(sourceID, null);
  }

  public int sendApplicationEvent(long sourceID, byte[] genericData) {
    try {
      // Application events carry no cause, which is marked by -1.
      long causeID = -1L;
      return sendEvent(EventType.EVENTTYPE_TRIGGER, sourceID, causeID, 
          genericData);
    } catch (Throwable ex) {
      logger.warn("Failed to send application event ["
          + EventType.EVENTTYPE_TRIGGER.getDescription() + "|" + sourceID
          + "|" + -1 + "] because of [" + ex.getMessage() + "]");
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }
    
  }

  public int sendEvent(EventType eventType, long sourceID, long causeID, byte[] data) {
    return sendEvent(eventType, sourceID, causeID, null, data);
  }

  /**
   * Sends an event that happened at the given time; a null time is now.
   */
  public int sendEvent(EventType eventType, long sourceID, long causeID, Long timestamp, byte[] data) {

    EntMgrProxy entMgrProxy = null;
    try {

      // Watchdog.getEntMgrProxy returns null unless the proxy is ready. So this method fails at
      // once with -20062 instead of waiting the way fetchEntMgrProxy does.
      if ((entMgrProxy = watchdog.getEntMgrProxy()) == null) {
        logger.error("Cannot send event " + "with EventType=["
            + eventType.getDescription() + "], " + "SourceID=["
            + sourceID + "], " + "CauseID=[" + causeID
            + "], because no valid " + "[EntMgr] is available.");
        return SSLConstantsIntf.ERR_SSL_CONNECTION_NULL;
      }

      long eventID = getTicket();
      long eventTimestamp = timestamp != null ? timestamp : System.currentTimeMillis();

      logger.info(Basic.generateIndentedMultiLineLog("EventID=["
          + Basic.outputID(eventID) + "], " + "EventType=["
          + eventType.getDescription() + "], " + "SourceID=["
          + sourceID + "], " + "CauseID=[" + causeID + "]"));

      entMgrProxy.announce(eventID, eventType.getType(), sourceID, causeID,
          eventTimestamp, data, 20000L);

    } catch (Throwable ex) {
      logger.warn("Cannot send event with EventType=["
          + eventType.getDescription() + "], SourceID=[" + sourceID + "], "
          + "CauseID=[" + causeID + "] because of [" + ex.getMessage() + "]");
      // Returns 0 even when the announce failed. The proxy is shut down here. The watchdog's
      // check, about once per second, replaces any proxy that is shut down or not ready.
      if (entMgrProxy != null)
        entMgrProxy.shutdown();
    }

    return 0;

  }

  public void sendLoggingEvent(EventType eventType, long sourceID,
      int errorCode, String subject, String body) {
    sendLoggingEvent(eventType, sourceID, errorCode, subject, body, System
        .currentTimeMillis());
  }

  public void sendLoggingEvent(EventType eventType, long sourceID,
      int errorCode, String subject, String body, long timestamp) {

    EntMgrProxy entMgrProxy = null;
    try {

      // Blocks the caller for up to 60 seconds while no proxy is ready.
      entMgrProxy = fetchEntMgrProxy();

      if (entMgrProxy != null) {

        long eventID = getTicket();

        logger.info(Basic.generateIndentedMultiLineLog("EventID=["
            + Basic.outputID(eventID) + "], " + "LOGGING event, "
            + "SourceID=[" + sourceID + "]"));

        LoggingEvent loggingEvent = new LoggingEvent();
        loggingEvent.setErrorCode(errorCode);
        loggingEvent.setSubject(subject);
        loggingEvent.setBody(body);
        loggingEvent.setSourceID(sourceID);

        // The announced source is fixed at 1, and the caller's event type goes in the CauseID
        // slot. The real source ID travels inside the XML payload. getBytes uses the platform
        // default charset.
        entMgrProxy.announce(eventID,
            EventType.GENERAL_EVENTTYPE_LOGGING.getType(), 1L,
            eventType.getType() /* CauseID */, timestamp, cutOffRoot(
                marshalXML(loggingEvent)).getBytes(),
            20000L);

      }
      else {
        logger.warn("Cannot send LOGGING event " + "SourceID=[" + sourceID 
            + "] because of EntMgrProxy is not available");
      }

    } catch (Throwable ex) {
      logger.warn("Cannot send LOGGING event " + "SourceID=[" + sourceID
          + "] because of [" + ex.getMessage() + "]");
      try {
        if (entMgrProxy != null)
          entMgrProxy.shutdown();
      } catch (Exception e) {
        logger.error("Error while shutting down entMgrProxy.");
      }
    }

    return;

  }

  public void sendProblemResolvedEvent(EventType eventType, long sourceID,
      int errorCode, String subject, String body, long timestamp) {

    EntMgrProxy entMgrProxy = null;
    try {

      entMgrProxy = fetchEntMgrProxy();

      if (entMgrProxy != null) {

        long eventID = getTicket();

        logger.debug("EventID=[" + Basic.outputID(eventID) + "], "
            + "PROBLEMRESOLVED event, " + "SourceID=[" + sourceID + "]");

        ProblemResolved problemResolvedWrapper = new ProblemResolved();
        problemResolvedWrapper.setErrorCode(errorCode);
        problemResolvedWrapper.setSubject(subject);
        problemResolvedWrapper.setBody(body);
        problemResolvedWrapper.setTimeOfFirstOccurence(timestamp);
        problemResolvedWrapper.setSourceID(sourceID);

        logger.info(Basic.generateIndentedMultiLineLog("EventID=["
            + Basic.outputID(eventID) + "], " + "EventType=["
            + eventType.getDescription() + "], " + "SourceID=["
            + sourceID + "], " + "CauseID=[" + eventType.getType() + "]"));

        // The caller's timestamp goes into the payload as the time of first occurrence; the
        // announce itself carries the current time.
        entMgrProxy.announce(eventID,
            EventType.CM_EVENTTYPE_DEVICE_CONNECTIVITY_PROBLEM_SOLVED.getType(),
            1L, eventType.getType() /* CauseID */, System
                .currentTimeMillis(), cutOffRoot(
                marshalXML(problemResolvedWrapper)).getBytes(),
            20000L);

      }

    } catch (Throwable ex) {
      
      logger.warn(
          "Cannot send PROBLEMRESOLVED event SourceID=[" + sourceID 
          + "] because of EntMgrProxy is not available");
      
      try {
        if (entMgrProxy != null)
          entMgrProxy.shutdown();
      } catch (Exception e) {
        logger.error("Error while shutting down entMgrProxy.");
      }

    }

    return;

  }

  private EntMgrProxy fetchEntMgrProxy() {

    EntMgrProxy entMgrProxy = null;

    try {

      // Polls every 500 ms, so at most about 120 checks fit in 60 seconds. Returns null if no
      // proxy became ready. The final call reads the proxy again instead of reusing the one seen
      // in the loop.
      long waitTill =
          System.currentTimeMillis()
              + 60000L;
      while (System.currentTimeMillis() < waitTill) {

        if (watchdog.getEntMgrProxy() != null)
          break;
        else {
          try {
            Thread.sleep(500);
          } catch (Exception ex) {
            logger.error("Error while sleeping.");
          }
        }

      }

      if ((entMgrProxy = watchdog.getEntMgrProxy()) == null)
        logger.error("EntMgrProxy not available");

    } catch (Exception ex) {
      logger.error("Error getting EntMgrProxy because of [" 
          + ex.getMessage() + "]");
    }
    
    return entMgrProxy;

  }

  public long getCnfTicket() {
    
    // First try to get a lock for this operation. If no lock can be acquired
    // the operation will fail. This is something like a synchronize.
    try {
      if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES))
        return _getCnfTicket();
      else {
        logger.warn("##### Could not acquire lock for requesting CnfTicket!");
      }
    } catch (Throwable ex) {
      logger.warn("##### Got " + ex.getMessage() 
          + ". Could not acquire lock for requesting CnfTicket!");
    } finally {
      if (generalSynchronizeSubstitution.isHeldByCurrentThread())
        generalSynchronizeSubstitution.unlock();
    }
    
    // This is the fallback when no lock or no ticket block is available. It yields a value in
    // [now, now + 8,000,000,000,000) milliseconds; for example, a random 0.25 adds
    // 2,000,000,000,000 to the current clock. Nothing is reserved with the EntMgr for it.
    long ticket = (long) (Math.random() * 8000000000000.0) 
        + System.currentTimeMillis();
    return ticket;

  }
  
  private long _getCnfTicket() {
    
    // Get new ticket block, if required
    nLastCnfTicket++;
    // Blocks are half-open: [start, start + range). The initial values -1, 0 and -1 make the first
    // call see 0 >= -1 and fetch a block. For example, start 1000 and range 100 deliver 1000 to
    // 1099, and the call after 1099 fetches a new block. A failure other than TalraTorException,
    // such as having no proxy, leaves the counter already advanced and ends in the random fallback
    // in getCnfTicket.
    if (nLastCnfTicket >= nCnfTicketStart + nCnfTicketRange) {

      logger.info("Last ticket id is [" + nLastCnfTicket
          + "] asking for new ticket block ...");

      try {

        Ticket ticket =
            getEntMgrProxy().getTicket(TimeUnit.SECONDS.toMillis(30));
        nCnfTicketStart = ticket.getStart();
        nCnfTicketRange = ticket.getRange();
        nLastCnfTicket = nCnfTicketStart;

        logger.info("Got new ticket block ["
            + Basic.longToFormattedString(nCnfTicketStart)
            + ":"
            + Basic.longToFormattedString(nCnfTicketStart + nCnfTicketRange)
            + ") :-)");

      } catch (TalraTorException ex) {
        logger.error(ex, ex);
        long nTicket = (long) (Math.random() * 8000000000000.0)
            + System.currentTimeMillis();
        logger.warn("Random ticket [" + Basic.longToFormattedString(nTicket)
            + "] created!");
        // Only the counter is replaced; start and range keep the old block, so the next call
        // compares the random value + 1 against the old block's end.
        nLastCnfTicket = nTicket;
      }

    }

    logger.info("Deliver CnfTicket ["
        + Basic.longToFormattedString(nLastCnfTicket) + "] ...");

    return nLastCnfTicket;

  }

  public long getTicket() {
    
    // First try to get a lock for this operation. If no lock can be acquired
    // the operation will fail. This is something like a synchronize.
    try {
      if (generalSynchronizeSubstitution.tryLock(1, TimeUnit.MINUTES))
        return _getTicket();
      else {
        logger.warn("##### Could not acquire lock for requesting Ticket!");
      }
    } catch (Throwable ex) {
      logger.warn("##### Got " + ex.getMessage() 
          + ". Could not acquire lock for requesting Ticket!");
    } finally {
      if (generalSynchronizeSubstitution.isHeldByCurrentThread())
        generalSynchronizeSubstitution.unlock();
    }
    
    long ticket = (long) (Math.random() * 8000000000000.0) 
        + System.currentTimeMillis();
    return ticket;

  }
  
  private long _getTicket() {

    nLastEntTicket += 1;
    // Same half-open block logic as _getCnfTicket, but with its own counter and block.
    if (nLastEntTicket >= nEntTicketStart + nEntTicketRange) {

      try {
        Ticket ticket =
            getEntMgrProxy().getTicket(TimeUnit.SECONDS.toMillis(30));
        nEntTicketStart = ticket.getStart();
        nEntTicketRange = ticket.getRange();
        nLastEntTicket = nEntTicketStart;

        logger.info("Got new ticket block [" + nEntTicketStart + ":"
            + (nEntTicketStart + nEntTicketRange) + ") :-)");

      } catch (TalraTorException ex) {

        logger.error("Error while trying to get new ticket block ["
            + nEntTicketStart + ":" + (nEntTicketStart + nEntTicketRange)
            + "]", ex);

        long nTicket = (long) (Math.random() * 8000000000000.0)
            + System.currentTimeMillis();
        logger.warn("Random ticket [" + nTicket + "] created!");
        nLastEntTicket = nTicket;

      }

    }

    return nLastEntTicket;

  }

  /**
   * The debug line shows the raw proxy even when the value returned is null because that proxy is
   * not ready.
   */
  public EntMgrProxy getEntMgrProxy() {
    if (logger.isDebugEnabled())
      logger.info("Delivering " + watchdog.entMgrProxy);
    return watchdog.getEntMgrProxy();
  }

  public String toString() {

    String sThis = ClassName + "@"
        + Integer.toHexString(hashCode());
    return "["
        + sThis.substring(sThis.lastIndexOf('.') + 1) + ", " + "ReCnfMgr: "
        + reCnfMgr + "]" + "]";

  }

  private class Watchdog extends Basic implements Runnable {

    private final String ClassName = "de.talrator.v5.shared.net.Watchdog";

    /*
    <AttributeData>
      <Attribute>
        <Name>myThread</Name>
        <Description>
          The Thread object for this class instance (*not* the EntMgrProxy!).
        </Description>
      </Attribute>
      <Attribute>
        <Name>coreServiceWrapper</Name>
        <Description>Reference to the "parent" CoreServiceWrapper object.</Description>
      </Attribute>
      <Attribute>
        <Name>entMgrProxy</Name>
        <Description>The EntMgrProxy object for communication with EntMgr.</Description>
      </Attribute>
      <Attribute>
        <Name>sEntMgrHost</Name>
        <Description>The host the EntMgr should be running at.</Description>
      </Attribute>
      <Attribute>
        <Name>nEntMgrPort</Name>
        <Description>
          The port the EntMgr should be running at.
        </Description>
      </Attribute>
    </AttributeData>
    */

    private Thread myThread = null;
    private CoreServiceWrapper coreServiceWrapper = null;
    private EntMgrProxy entMgrProxy = null;
    private String sEntMgrHost = null;
    private int nEntMgrPort = -1;
    private long entMgrID = Long.MIN_VALUE;

    public Watchdog() {
    }

    public int init(CoreServiceWrapper coreServiceWrapper) {

      this.coreServiceWrapper = coreServiceWrapper;
      if (coreServiceWrapper == null) {
        logger.error("Invalid coreServiceWrapper argument");
        return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
      }

      // Establish initial connection to a server, trying for at most
      // 60 seconds. Afterwards the watchdog periodically tries to
      // reestablish the connection.
      //
      long tsTimeout = System.currentTimeMillis() + 60000;
      // Tries for up to 60 seconds with 5-second pauses, which is about 12 attempts. The
      // monitoring thread is started and 0 returned even if no proxy was made, so init never fails
      // for lack of a connection.
      while (tsTimeout > System.currentTimeMillis()) {

        try {

          ensureEntMgrProxy();
          if (this.entMgrProxy != null)
            break;

        } catch (Throwable ex) {
          logger.warn("Error while ensuring proxies: " + ex.getMessage() 
              + ". Trying again.");
        }

        try {
          Thread.sleep(5000);
        } catch (InterruptedException ignore) {
        }

      } // while

      this.myThread = new Thread(this, toString());
      this.myThread.start();

      return 0;

    }

    public int shutdown() {

      if (super.startShutdown(ClassName))
        return 0;

      // The proxy is shut down and dropped. The monitoring thread ends at its next loop check.
      if (this.entMgrProxy != null) {
        int nErrorCode;
        if ((nErrorCode = this.entMgrProxy.shutdown()) != 0)
          logger.warn("Shutting down " + this.entMgrProxy 
              + " failed with error [" + nErrorCode + "] :-(");
        this.entMgrProxy = null;
      }

      return 0;

    }

    public void run() {

      if (logger.isDebugEnabled())
        logger.info("Starting " + this + " ...");

      try {

        // Checks about once per second until either this watchdog or the wrapper is shut down.
        while ((!super.isShutdown(ClassName)) && 
            (!this.coreServiceWrapper.isShutdown())) {

          if (logger.isDebugEnabled())
            logger.info("Checking " + this.coreServiceWrapper + " ...");

          try {
            ensureEntMgrProxy();
          }
          catch (Throwable ex) {
            logger.error("Cannot ensure [EntityManager] :-(", ex);
          }

          try {
            Thread.sleep(1000);
          }
          catch (InterruptedException ignore) {
          }

        }

      } catch (Throwable ex) {
        logger.error(ex, ex);
      }

    }

    // This method throws away any instance of the current client and creates a
    // new instance to ensure a stable/valid connection.
    // This may be necessary due to an inconsistent internal state of the
    // client which cannot be recovered in any other way.
    private int ensureEntMgrProxy() {

      int nErrorCode = 0;

      // If current proxy seems to be perfect, let everything as it is.
      //
      if ((this.entMgrProxy != null) && (!this.entMgrProxy.isShutdown()) && 
          (this.entMgrProxy.isReady()))
        return 0;

      // Ensure the shutdown for any existing entMgrProxy
      //
      if ((this.entMgrProxy != null) && (this.entMgrProxy.isShutdown()))
        logger.warn(this.entMgrProxy + 
            " is already shutting down, so creating a new instance ...");
      if ((this.entMgrProxy != null) && (!this.entMgrProxy.isReady()))
        logger.warn(this.entMgrProxy + 
            " is not valid, so creating a new instance ...");
      // A proxy is kept only while it is not shut down and is ready. Otherwise it is shut down and
      // dropped here, before a new one is built.
      if (this.entMgrProxy != null)
        this.entMgrProxy.shutdown();
      this.entMgrProxy = null;

      // Get configuration
      //
      try {
        // If reading the configuration fails, the previous host, port and ID stay in use; entMgrID
        // stays Long.MIN_VALUE until the first successful read.
        sEntMgrHost = coreServiceWrapper.reCnfMgr.getEntMgrHost();
        nEntMgrPort = coreServiceWrapper.reCnfMgr.getEntMgrPort();
        entMgrID = coreServiceWrapper.reCnfMgr.getEntMgrId();
      } catch (Throwable ex) {
        logger.warn("Error while reading ReCnf.");
      }

      // Initialize new Proxy to CoreService, starting at the EntMgr.
      //
      EntMgrProxy tempEntMgrProxy = new EntMgrProxy();
      if ((nErrorCode = tempEntMgrProxy.init(sEntMgrHost, 
          nEntMgrPort, 2L, 
          30000L)) != 0) {

        // On failure of that initialization, try to connect to the CoreService 
        // Master. This gives us a Fallback if the EntMgr is not running 
        // on the requested port on the requested host.
        //
        logger.warn("Creating [EntMgrProxy] to [" + sEntMgrHost + ":"
            + nEntMgrPort + " (ID: " + entMgrID + ")" + "] " + "failed with error ["
            + nErrorCode + "]");

        try {
          // The master fallback is used only when both the master host and port are configured,
          // meaning neither is -1. The same proxy instance is initialized a second time for the
          // master, which is always reported with ID 2.
          if (!reCnfMgr.getCoreServiceMasterHost().equalsIgnoreCase("-1")
              && (reCnfMgr.getCoreServiceMasterPort() != -1)) {

            // Try to initialize the proxy for the CoreService master.
            //
            if ((nErrorCode = tempEntMgrProxy.init(reCnfMgr.getCoreServiceMasterHost(),
                reCnfMgr.getCoreServiceMasterPort(),
                2L, 30000L)) != 0) {

              tempEntMgrProxy.shutdown();

              logger.error("Creating [CoreServiceMasterProxy] to [" 
                  + reCnfMgr.getCoreServiceMasterHost() + ":"
                  + reCnfMgr.getCoreServiceMasterPort() + " (ID: "
                  + 2L + ")] " + " failed with error ["
                  + nErrorCode + "]");
              return SSLConstantsIntf.ERR_SSL_CONNECTION_NULL;

            }

            // The CoreService master is available
            //
            entMgrProxy = tempEntMgrProxy;
            currentCoreServiceHost = reCnfMgr.getCoreServiceMasterHost();
            currentCoreServicePort = reCnfMgr.getCoreServiceMasterPort();
            currentCoreServiceId = 2L;

            // The new proxy is published before registering, so getEntMgrProxy can already return
            // it while registration runs. The EntMgr branch below keeps the same order.
            logger.info("Connected to CoreServiceMaster " 
                + currentCoreServiceHost + ":" + currentCoreServicePort 
                + " (ID: " + currentCoreServiceId + ")");

            // send Register to EntMgr
            //
            registerToEntMgr();

            return 0;

          }
          // Reached only when no master is configured. The current host, port and ID are set to
          // the EntMgr values even though the connection failed.
          currentCoreServiceHost = sEntMgrHost;
          currentCoreServicePort = nEntMgrPort;
          currentCoreServiceId = entMgrID;
        } catch (Throwable ex) {
          logger.warn("Error while establishing EntMgrProxy: " 
              + ex.getMessage(), ex);
        }

        tempEntMgrProxy.shutdown();

        try {
          logger.error("Creating [CoreServiceMasterProxy] to [" 
              + reCnfMgr.getCoreServiceMasterHost() + ":"
              + reCnfMgr.getCoreServiceMasterPort() + " (ID: "
              + 2L + ")] failed with error ["
              + nErrorCode + "]");
        } catch (ConfigurationException configurationException) {
          logger.error(
              "Creating [CoreServiceMasterProxy] failed with error ["
              + nErrorCode + "]");
        }
        return SSLConstantsIntf.ERR_SSL_CONNECTION_NULL;
        
      }
      else {

        currentCoreServiceHost = sEntMgrHost;
        currentCoreServicePort = nEntMgrPort;

        try {
          currentCoreServiceId = coreServiceWrapper.reCnfMgr.getEntMgrId();
        }
        catch (ConfigurationException ex) {
          currentCoreServiceId = -1L;
        }

        logger.info("Connected to " + currentCoreServiceHost + ":"
            + currentCoreServicePort + " (ID: " + currentCoreServiceId + ")");

        // Proxy
        entMgrProxy = tempEntMgrProxy;

        // send Register
        registerToEntMgr();

        return 0;
      }

    }

    private int registerToEntMgr() {

      if ((coreServiceWrapper != null)
          && (coreServiceWrapper.reCore != null)) {

        // A registration failure is only logged, and this method always returns 0. When
        // init(RECnfMgr) was used alone, reCore is null and nothing is registered.
        int errorCode = coreServiceWrapper.reCore.registerEntity();
        if (errorCode != 0) {
          logger.warn("Registering after ensureEntMgrProxy failed " + "for "
              + this + "because error: " + errorCode);
        }
      }

      return 0;

    }

    public EntMgrProxy getEntMgrProxy() {
      // Callers get null instead of a proxy that exists but is not ready.
      if (entMgrProxy != null && entMgrProxy.isReady()) {
        return entMgrProxy;
      } else {
        return null;
      }

    }

    public String toString() {

      String sThis = ClassName + "@"
          + Integer.toHexString(hashCode());
      return "["
          + sThis.substring(sThis.lastIndexOf('.') + 1) + ", "
          + this.coreServiceWrapper + "]" + ", " + this.entMgrProxy
          + "]" + "]";

    }

  }

  public final String getCurrentCoreServiceHost() {
    return currentCoreServiceHost;
  }

  public final int getCurrentCoreServicePort() {
    return currentCoreServicePort;
  }

  public final long getCurrentCoreServiceId() {
    return currentCoreServiceId;
  }

}
