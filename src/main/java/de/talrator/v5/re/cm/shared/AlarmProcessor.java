/*
 * Tracks alarm occurrences per content item, writes them in the background to the database of each
 * content's MDB, and answers alarm queries against those databases. Callers report alarm start and
 * stop through notifyAlarmStarted and notifyAlarmStopped; an occurrence sits in alarmsInProgress
 * until it is stopped, then moves to alarmsTerminated. The thread started by init drains
 * alarmsTerminated about once a second, batching the head entries that map to the same MDB and
 * sending each batch through a DatabaseProxy. Before anything for a content can be written or
 * queried, announceMDB must map it to its MDB, because getMDSProxy resolves and caches proxies
 * from that map.
 */
package de.talrator.v5.re.cm.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstance;
import de.talrator.v5.re.shared.srpc.RspGetAlarmInstances;
import de.talrator.v5.re.shared.srpc.RspGetAlarmScenarioOccurrencies;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.Future;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class AlarmProcessor extends Basic implements Runnable
{
	private static final String CLASS_NAME = AlarmProcessor.class.getName();

	//***************************************************************************
	// Members
	//***************************************************************************
	private final Logger logger;
	/**
	 * Set by init and used only by getMDSProxy to create proxies.
	 */
	private Core         core                 = null;
	private Thread       myThread             = null;

	/**
	 * Maps content ID to MDB ID and is filled by announceMDB; for a content with no entry,
	 * getMDSProxy throws.
	 */
	private          final Hashtable<Long, Long>           referedMDB              = new Hashtable<Long, Long>();
	/**
	 * Caches one proxy per content ID, not per MDB, so two contents on the same MDB get separate
	 * proxies. Its monitor also keeps database writes in run apart from proxy creation.
	 */
	private          final Hashtable<Long, DatabaseProxy> mdsProxies               = new Hashtable<Long, DatabaseProxy>();

	        /**
	         * Stopped alarms waiting for transfer. As a synchronizedList it uses itself as the
	         * lock, so the synchronized block in run and the add and clear calls in the notify
	         * methods exclude each other.
	         */
	        List<AlarmOccurrence> alarmsTerminated        = Collections.synchronizedList(new LinkedList<AlarmOccurrence>());
	/**
	 * Alarms that have started and not yet stopped; both notify methods lock this list's own
	 * monitor before touching it.
	 */
	private final        List<AlarmOccurrence> alarmsInProgress        = new LinkedList<AlarmOccurrence>();

	//***************************************************************************
	// Constructor
	//***************************************************************************
	public AlarmProcessor()
	{
		super();
		logger = LogManager.getLogger(this.getClass().getName());
	}

	//***************************************************************************
	// Methods
	//***************************************************************************
	public int init(Core core)
	{
		// core is stored even when null; the error return then leaves the background thread
		// unstarted.
		this.core = core;
		{
			if (core == null)
			{
				return(DMConstantsIntf.ERR_CM_ARG_INVALID); // sth. is Null
			}

			// Create my Thread and start my service nevertheless ...
			this.myThread = new Thread(this, toString());
			// The thread name is toString(), so it records the queue sizes and shutdown flag at
			// the moment the thread starts.
			this.myThread.start();
		}

		return(0);
	}

	//***************************************************************************
	// Methods (Shutdown)
	//***************************************************************************
	private boolean isShutdownRequested()
	{
		return(super.isShutdown(CLASS_NAME));
	}
	
	/**
	 * Only sets the shutdown flag through Basic; run sees it at its next loop check and then calls
	 * shutdown once more itself.
	 */
	public int shutdown()
	{
		if (super.startShutdown(CLASS_NAME))
		{
		}
	
		return(0);
	}

	//***************************************************************************
	// Methods (Runnable)
	//***************************************************************************
	public void run()
	{
		// Marks the worker as running. The matching call with true still runs after an unexpected
		// Throwable, because that Throwable is caught outside the loop.
		super.setRunFinished(CLASS_NAME, false);

		try
		{
			while (!isShutdownRequested())
			{
				try
				{
					// Polling pause; an interrupt only ends the pause early and does not stop the
					// loop.
					Thread.sleep(1000);
				}
				catch (InterruptedException intre)
				{
				}

				Long                    referedMDB = null;
				DatabaseProxy            mdsProxy = null;
				// Starts high so that the first transferred start time replaces it; after the loop
				// it holds the earliest tsAlarmStart of the batch.
				long      tsAbsolute              = 0x1000000000000000L;
				LinkedList<AlarmOccurrence> alarmOccurrenceToTransfer = null;

				synchronized (alarmsTerminated)
				{
					if (alarmsTerminated.size() > 0)
					{
						 // This runs before the referedMDB lookup. If the head's content has no
						 // announced MDB, the TalraTorException is logged and this pass is skipped,
						 // so the head waits for a later pass.
						 try
						 {
							 mdsProxy            = this.getMDSProxy(alarmsTerminated.get(0).contentID);
						 }
						 catch (TalraTorException ex)
						 {
							 logger.warn(ex.getMessage());
							 continue;
						 }
						 referedMDB              = this.referedMDB.get(alarmsTerminated.get(0).contentID);
						 alarmOccurrenceToTransfer = new LinkedList<AlarmOccurrence>();

						// Moves only the run of head entries on the same MDB as the first one.
						// With head entries on MDBs 7, 7 and 9, the two entries for 7 move now and
						// the one for 9 waits for the next pass. The call to referedMDB.equals is
						// reached only after getMDSProxy has succeeded, so referedMDB is non-null
						// here.
						while ((alarmsTerminated.size() > 0) &&                                                   // Check the restsize of the Queue -> might become empty periodically!
						       referedMDB.equals(this.referedMDB.get(alarmsTerminated.get(0).contentID))) // Stuff that belongs to the same MDB
						{
								if (tsAbsolute > alarmsTerminated.get(0).tsAlarmStart)
								{
									 tsAbsolute = alarmsTerminated.get(0).tsAlarmStart;
								}
								alarmOccurrenceToTransfer.add(alarmsTerminated.remove(0)); // Move into a separate queue which can be processed outside of this lock
						} // of while ...
					} // of if ...
				} // of synchronized ...

				if (alarmOccurrenceToTransfer != null) // mdsProxy has been set together with the transfer queue
				{
					synchronized (mdsProxies)
					{
						  // Each row holds contentID, alarmScriptID, alarmInstanceID, start and
						  // end, in that order; the times stay absolute here, unlike in serialize.
						  LinkedList<Long[]> alarmInstances  = new LinkedList<Long[]>();

						for (int i = 0; i < alarmOccurrenceToTransfer.size(); i++)
						{
							AlarmOccurrence alarmOccurrence = alarmOccurrenceToTransfer.get(i);

							alarmInstances.add(new Long[] {alarmOccurrence.contentID,
							                               alarmOccurrence.alarmScriptID,
							                               alarmOccurrence.alarmInstanceID,
							                               alarmOccurrence.tsAlarmStart,
							                               alarmOccurrence.tsAlarmEnd});
						} // of for ...

						// A nonzero code is only logged. The batch has already left
						// alarmsTerminated and is not queued again.
						int errorCode = mdsProxy.writeAlarmInstances(alarmInstances);
						if (errorCode != 0)
						{
							logger.warn("Could not write AlarmInstances to " + mdsProxy + " because of error [" + errorCode + "]");
						}
					} // of synchronized ...
				} // of if ...
			} // of while ...
		}
		catch (java.lang.Throwable ex)
		{
			// Any Throwable ends the loop for good; nothing here restarts the thread.
			logger.error(ex,ex);
		}
		super.setRunFinished(CLASS_NAME, true);

		this.shutdown(); // We shut us down w/o of being called!
	}

	/**
	 * Announcing a content again replaces its MDB, but a proxy already cached for that content in
	 * mdsProxies stays in use.
	 */
	public void announceMDB(Long contentID, Long mdbID)
	{
		synchronized (this.referedMDB)
		{
			this.referedMDB.put(contentID, mdbID);
		}

		return;
	}

	/**
	 * Returns the first row's two values as start and end. A nonzero code from the proxy is logged
	 * and returned together with that row. If no row came back, or the content has no announced
	 * MDB, the exception is caught and the response carries -1 for code, start and end.
	 */
	public RspGetAlarmInstance createRspGetAlarmInstance(long contentID, long alarmInstanceID)
	{
		List<Long[]> resultList = new ArrayList<Long[]>();
		try
		{
			DatabaseProxy mdsProxy = getMDSProxy(contentID);
			int errorCode;
			if ((errorCode = mdsProxy.getAlarmInstance(contentID, alarmInstanceID, resultList)) != 0)
			{
				logger.warn("Could not get AlarmInstance from " + mdsProxy + " because of error [" + errorCode + "]");
			} // of if
			Long[] alarmInstance = resultList.get(0);
			long tsAlarmStart = alarmInstance[0];
			long tsAlarmEnd   = alarmInstance[1];
			return new RspGetAlarmInstance(errorCode, tsAlarmStart, tsAlarmEnd);
		}
		catch (Throwable ex)
		{
			logger.error(ex,ex);
			return new RspGetAlarmInstance(-1, -1L, -1L); // Exception
		}
	}

	/**
	 * Passes the proxy's error code through with the first result list, or with null when no list
	 * came back; on any exception the code is -1.
	 */
	public RspGetAlarmInstances createRspGetAlarmInstances(Long contentID, Long tsStart, Long tsEnd)
	{
		List<Long[]> alarmInstances = null;
		List<List<Long[]>>   vResult  = new LinkedList<List<Long[]>>();
		try
		{
			DatabaseProxy mdsProxy = getMDSProxy(contentID);
			int errorCode;
			if ((errorCode = mdsProxy.getAlarmInstances(contentID, tsStart, tsEnd, vResult)) != 0)
			{
				logger.warn("Could not get AlarmInstances from " + mdsProxy + " because of error [" + errorCode + "]");
			} // of if
			if (vResult.size() > 0)
			{
				alarmInstances = vResult.get(0);
			} // of if ...
			return new RspGetAlarmInstances(errorCode, alarmInstances);
		}
		catch (java.lang.Throwable ex)
		{
			logger.error(ex,ex);
			return new RspGetAlarmInstances(-1, alarmInstances); // Exception!
		}
	}

	/**
	 * Queries at most the first two proxies in parallel, with one pool thread per array entry, and
	 * merges their lists. Each failure sets errorCode to the proxy's code or to ERR_MD_REQ_FAILED,
	 * the last failure winning, but any merged entry resets it to 0. For example, a failing
	 * primary and a secondary that returns 3 entries give code 0 with 3 entries. A null or empty
	 * array gives ERR_SSL_ARG_INVALID and an empty list.
	 */
	public RspGetAlarmScenarioOccurrencies createRspGetAlarmScenarioOccurrencies(final DatabaseProxy[] proxies, final long contentID, final long tsStart, final long tsEnd ) {
		int errorCode = 0;
		final List<byte[]> resultList = new LinkedList<>();

		if( proxies != null && proxies.length > 0 ) {
			ExecutorService es = Executors.newFixedThreadPool( proxies.length );
			List<Callable<RspGetAlarmScenarioOccurrencies>> tasks = new ArrayList<>();

			// primary DBProxy
			tasks.add( new Callable<RspGetAlarmScenarioOccurrencies>() {
				@Override
				public RspGetAlarmScenarioOccurrencies call() throws Exception {
					return getAlarmScenarioOccurrenciesFromProxy( proxies[0], contentID, tsStart, tsEnd );
				}
			});

			// secondary DBProxy
			if( proxies.length > 1 && proxies[1] != null ) {
				tasks.add( new Callable<RspGetAlarmScenarioOccurrencies>() {
					@Override
					public RspGetAlarmScenarioOccurrencies call() throws Exception {
						return getAlarmScenarioOccurrenciesFromProxy( proxies[1], contentID, tsStart, tsEnd );
					}
				});
			}

			List<Future<RspGetAlarmScenarioOccurrencies>> results = Collections.emptyList();
			try {
				// invokeAll waits for every task; if it is interrupted, results stays the empty
				// list and nothing is merged.
				results = es.invokeAll( tasks );
			} catch (InterruptedException ex) {
				logger.error(ex,ex);
			}
			// The tasks are already done at this point, so shutdown only releases the pool
			// threads.
			es.shutdown();

			logger.info( String.format( "Merging results of %s proxies.", results.size() ));
			// merge results
			for (Iterator<Future<RspGetAlarmScenarioOccurrencies>> itr = results.iterator(); itr.hasNext();) {
				RspGetAlarmScenarioOccurrencies rsp = null;
				try {
					rsp = itr.next().get();
				} catch (InterruptedException ex) {
					errorCode = MDConstantsIntf.ERR_MD_REQ_FAILED;
					continue; // ignore with exception or error from proxy
				} catch (ExecutionException ex) {
					errorCode = MDConstantsIntf.ERR_MD_REQ_FAILED;
					continue;
				}
				if( null != rsp ) {
					if( rsp.getResultCode() == 0 ) { // if rsp has error don't merge
						resultList.addAll( rsp.getAlarmScenarioOccurencies() );
					} else {
						errorCode = rsp.getResultCode();
					}
				}
			}

			// overwrite errorCode, if we have one result
			if( !resultList.isEmpty() ) {
				errorCode = 0;
			}

			return new RspGetAlarmScenarioOccurrencies( errorCode, resultList );

		} else {
			errorCode = SSLConstantsIntf.ERR_SSL_ARG_INVALID;

			return new RspGetAlarmScenarioOccurrencies( errorCode, Collections.<byte[]>emptyList() );
		}
	}

	/**
	 * Uses only the first response the proxy adds. A zero code with no response becomes an empty
	 * success, and a nonzero code becomes an empty list carrying that code.
	 */
	private RspGetAlarmScenarioOccurrencies getAlarmScenarioOccurrenciesFromProxy( final DatabaseProxy proxy, final long contentID, final long start, final long end ) {
		List<RspGetAlarmScenarioOccurrencies> outResult = new ArrayList<>();
		int errorCode = proxy.getAlarmScenarioOccurrencies( contentID, start, end, outResult );

		RspGetAlarmScenarioOccurrencies response;

		if( errorCode == 0 ) {
			if( outResult.isEmpty() ) {
				response = new RspGetAlarmScenarioOccurrencies( 0, Collections.<byte[]>emptyList() );
			} else {
				response = outResult.get( 0 );
			}

		} else {
			response = new RspGetAlarmScenarioOccurrencies( errorCode, Collections.<byte[]>emptyList() );
		}

		return response;
	}


	/**
	 * A start for a content and instance pair that is already tracked only moves its end to
	 * tsMaxRecording, so repeated starts extend one occurrence instead of adding another. The
	 * preAlarmTimerange argument becomes the new occurrence's tsAlarmStart.
	 */
	public void notifyAlarmStarted(long contentID, long alarmScriptID, long alarmInstanceID, long preAlarmTimerange, long tsMaxRecording)
	{
		synchronized (alarmsInProgress)
		{
			// A queue with more than 10000 entries is emptied outright, and the alarms in it are
			// dropped; the same bound applies in notifyAlarmStopped.
			if (alarmsInProgress.size() > 10000)
			{
				logger.warn("Too many AlarmsInProgress queued, so clearing the queue now!");
				alarmsInProgress.clear();
			}
			if ((alarmsTerminated != null) && (alarmsTerminated.size() > 10000))
			{
				logger.warn("Too many AlarmsTerminated queued, so clearing the queue now!");
				alarmsTerminated.clear();
			}

			for (int i=0; i < alarmsInProgress.size(); i++)
			{
				AlarmOccurrence alarmOccurrence = alarmsInProgress.get(i);
				if ((alarmOccurrence.contentID == contentID) &&
				(alarmOccurrence.alarmInstanceID == alarmInstanceID))
				{
					alarmOccurrence.tsAlarmEnd = tsMaxRecording;
					logger.info("Extend " + alarmOccurrence);

					return;
				}
			}

			AlarmOccurrence alarmOccurrence = new AlarmOccurrence(contentID, alarmScriptID, alarmInstanceID, preAlarmTimerange, tsMaxRecording);
			alarmsInProgress.add(alarmOccurrence);

			logger.info("Adding " + alarmOccurrence);
		}

		return;
	}

	/**
	 * Matches on content ID and instance ID only; alarmScriptID is used just in the warning. The
	 * end becomes the current time, and the logged Delay is actual end minus planned end: a
	 * planned end of 20000 and a stop at 19500 give -500 ms.
	 */
	public void notifyAlarmStopped(long contentID, long alarmScriptID, long alarmInstanceID)
	{
		synchronized (alarmsInProgress)
		{
			if (alarmsInProgress.size() > 10000)
			{
				logger.warn("Too many AlarmsInProgress queued, so clearing the queue now!");
				alarmsInProgress.clear();
			}
			if ((alarmsTerminated != null) && (alarmsTerminated.size() > 10000))
			{
				logger.warn("Too many AlarmsTerminated queued, so clearing the queue now!");
				alarmsTerminated.clear();
			}

			for (int i=0; i < alarmsInProgress.size(); i++)
			{
				AlarmOccurrence alarmOccurrence = alarmsInProgress.get(i);
				if ((alarmOccurrence.contentID == contentID) &&
				(alarmOccurrence.alarmInstanceID == alarmInstanceID))
				{	
					long tsAlarmEndPlanned = alarmOccurrence.tsAlarmEnd;
					alarmOccurrence.tsAlarmEnd = System.currentTimeMillis();
					logger.info("Stopped: " + alarmOccurrence + ", Delay=[" + (alarmOccurrence.tsAlarmEnd - tsAlarmEndPlanned) + " ms]");
					
					// An instance ID of -1 is replaced by a generated UID before the occurrence
					// moves on, so the rows written in run carry that UID.
					if (alarmOccurrence.alarmInstanceID == -1) // no AlarmInstanceID yet, so create a new one
					{
						alarmOccurrence.alarmInstanceID = Basic.createInt8UID(new DefaultSystemTimeProvider());
						logger.info("AlarmInstanceID created for " + alarmOccurrence);
					}
					
					// Removal and queueing both happen while alarmsInProgress is locked, so the
					// notify methods never see the occurrence in both lists.
					alarmsInProgress.remove(i);
					alarmsTerminated.add(alarmOccurrence);

					return;
				}
			}

			// A stop without a matching start is only logged, and nothing is queued.
			logger.warn("Inconsistency: No AlarmOccurrence for ContentID=[" + contentID + "], AlarmScriptID=[" + alarmScriptID + "], AlarmInstanceID=[" + alarmInstanceID + "] found :-(");
		}

		return;
	}

	private DatabaseProxy getMDSProxy(Long contentID)
	throws TalraTorException
	{
		// Resolved before locking; a content with no announced MDB fails here with a
		// TalraTorException.
		Long        mdbID    = this.referedMDB.get(contentID);
		DatabaseProxy mdsProxy = null;
		boolean       created  = false;
		if (mdbID == null)
		{
			throw new TalraTorException(-1, "Cannot determine <mdbID> for content[" + contentID + "]");
		}
		// Lookup and creation hold mdsProxies; toString is logged outside, as it locks alarmsTerminated.
		synchronized (this.mdsProxies)
		{
			mdsProxy = this.mdsProxies.get(contentID);
			// A cached proxy that is shutting down is dropped and replaced by a new one for the
			// same MDB.
			if ((mdsProxy != null) && (mdsProxy.isShutdown()))
			{
				logger.warn(mdsProxy + " is already shutting down, so discarding instance and creating a new one!");
				this.mdsProxies.remove(contentID);
				mdsProxy = null;
			}
			if (mdsProxy == null)
			{
				// A null result throws and caches nothing, so the next call tries to create the
				// proxy again.
				mdsProxy = this.core.createDatabaseProxy(null, mdbID.longValue());
				if (mdsProxy == null)
				{
					throw new TalraTorException(-1, "Could not create <MDSProxy> for content [" + contentID + "]");
				}

				this.mdsProxies.put(contentID, mdsProxy);
				created = true;
			}
		}
		if (created)
		{
			logger.info(mdsProxy + " created for " + this);
		}

		return(mdsProxy);
	}

	//***************************************************************************
	// Methods (Object)
	//***************************************************************************
	public String toString()
	{
		String sThis = "de.talrator.v5.re.cm.shared.AlarmProcessor@" + Integer.toHexString(this.hashCode());
				// Strips the package prefix: "de.talrator.v5.re.cm.shared.AlarmProcessor@1a2b"
				// becomes "[AlarmProcessor@1a2b, ...". This string is also the thread name set in
				// init.
				sThis = "[" + sThis.substring(sThis.lastIndexOf('.') + 1) +
		        ", AlarmsInProgress=[" + (this.alarmsInProgress != null ? this.alarmsInProgress.size() : 0) +
		        "], AlarmsTerminated=[" + (this.alarmsTerminated != null ? this.alarmsTerminated.size() : 0) +
		        "], IsShutdown=[" + this.isShutdownRequested() +
		        "]]";

		return(sThis);
	}
}
