/*
 * Queues entity status changes and pushes them to the entity manager from one background thread.
 * Callers record the newest wanted status per entity id in a concurrent map, and run, scheduled by
 * init, drains it through the watchdog's proxy and reports each success or unknown id to the
 * listener. Entries that fail for other reasons stay queued for a later run; shutdown stops
 * further runs.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SetStatusAgent implements Runnable {
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("SetStatusAgent"));
	private final Logger logger = Logger.getLogger(getClass().getName());
	/**
	 * At most one pending status per id; a later put replaces one not yet submitted.
	 */
	private final Map<Long, Integer> htEntityStatusToSubmit = new ConcurrentHashMap<Long, Integer>();
	private final CoreServiceWrapper.Watchdog watchdog;
	private final SetStatusAgentListener listener;

	public SetStatusAgent(CoreServiceWrapper.Watchdog watchdog, SetStatusAgentListener listener) throws TalraTorException {
		this.watchdog = watchdog;
		if (watchdog == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Watchdog null");

		this.listener = listener;
		if (listener == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Listener null");
	}

	public void init() {
		// First run at once, then 100 ms after each run ends, so runs never overlap.
		this.scheduler.scheduleWithFixedDelay(this, 0L, 100L, TimeUnit.MILLISECONDS);
	}

	public void shutdown() {
		this.scheduler.shutdown();
	}

	public void setEntityStatusToSubmit(Long entityID, Integer statusToSet, Integer statusCurrentlySet) throws TalraTorException {
		if (entityID == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Entity ID null");
		if (statusToSet == null)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Status null");

		// Nothing pending for this id and the locally stored status already equals the requested one
		if ((this.htEntityStatusToSubmit.get(entityID) == null) && (statusCurrentlySet != null) && (statusCurrentlySet.intValue() == statusToSet.intValue())) {
			// Example: with 2 stored and 2 requested and nothing pending, this returns; with 5
			// pending, 2 is queued and replaces it.
			return;
		}

		logger.info(String.format("Set status %s (Locally stored status: %s) on id %s    : ", statusToSet, statusCurrentlySet, entityID));
		this.htEntityStatusToSubmit.put(entityID, statusToSet);
	}

	@Override
	public void run() {
		Long nextEntity = null;
		Integer nextStatus = null;

		try {
			EntMgrProxy entMgrProxy = this.watchdog.getEntMgrProxy();
			if (entMgrProxy != null) {
				for (Map.Entry<Long, Integer> entry : this.htEntityStatusToSubmit.entrySet()) {
					nextEntity = entry.getKey();
					nextStatus = entry.getValue();
					// Waits up to 30 seconds; an exception ends this pass and leaves the remaining
					// entries for the next run.
					entMgrProxy.setStatus(nextEntity, nextStatus, TimeUnit.SECONDS.toMillis(30L));
					this.listener.setStatusSuccessfull(nextEntity, nextStatus);
					// Removes the entry only if it still holds the status just sent, so a newer
					// one queued meanwhile is kept.
					this.htEntityStatusToSubmit.remove(nextEntity, nextStatus);
				}
			} else {
				this.logger.error("No connection to EntMgr available. Changing status of entity failed.");
			}
		} catch (TalraTorException ex) {
			// An unknown id is dropped whatever it holds; other error codes leave the entry queued
			// for a retry.
			if (ex.getErrorCode() == SSLConstantsIntf.ERR_SSL_ID_NOT_FOUND) {
				this.listener.setStatusIdUnknown(nextEntity);
				this.htEntityStatusToSubmit.remove(nextEntity);
			}
			logger.error("Cannot set status of entity [" + nextEntity + "] to [" + Basic.longToFormattedString(nextStatus) + "], because of exception [" + ex.getMessage() + "]");
		} catch (Throwable ex) {
			if (nextEntity != null && nextStatus != null) {
				logger.error("Cannot set status of entity [" + nextEntity + "] to [" + Basic.longToFormattedString(nextStatus) + "], because of exception [" + ex.getMessage() + "]");
			} else {
				logger.error("Cannot set status, because of exception [" + ex.getMessage() + "]");
			}
		}
	}
}
