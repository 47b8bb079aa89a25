package de.talrator.v5.re.cm;

import de.talrator.v5.re.cm.configuration.events.nativeexport.NativeExportEvent;
import de.talrator.v5.re.shared.NativeExport;
import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.re.md.shared.srpc.RspGetStatusExport;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.FileNotFoundException;
import java.nio.charset.StandardCharsets;
import java.util.Date;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.logging.Level;

import javax.xml.bind.JAXBException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.xml.sax.SAXException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Monitors the processing state of a user-initiated {@link NativeExport} export job.
 * The {@linkplain NativeExportSystemNotification class} creates a log entry when the export job starts and goes out of processing and logs either success or failure 
 * – depending on the job's final outcome.
 * Successful jobs generate a success notification; otherwise, a failure notification is logged.
 * 
 */
public class NativeExportSystemNotification implements Runnable {

	private static final String EXPORT_STARTED_MAIL_SUBJECT = "Manual export started";

	private static final String EXPORT_COMPLETED_MAIL_SUBJECT = "Manual export completed";

	private static final String EXPORT_FAILED_MAIL_SUBJECT = "Manual export failed";

	private final Logger logger = LogManager.getLogger(getClass().getName());

	/** Scheduled executor for polling a {@link NativeExport} export job for status updates.
	 */
	private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("NativeExportImpl"));

	/** Core instance used for reading the content entity and sending events.
	 */
	private final Core core;

	/** Performs the export operation.
	 */
	private final NativeExport nativeExport;

	/**
	 * The SRPC request initiated the native export job.
	 * Required for monitoring and cancellation.
	 */
	private final  ReqStartExport reqStartExport;

	/** User ID of the user who initiated the export request.
	 */
	private final long userId;

	/** Stores the name of the user who hs requested the export.
	 */
	private final String userName;

	/** Stores the name of the video device which is exported.
	 */
	private final String contentName;

	private final NativeExportEvent  nativeExportEvent;

	/**
	 * Each argument is assigned before its null check so the final fields are set on the success
	 * path. A null core, nativeExport, reqStartExport or userName falls through to the single
	 * throw at the end; userId is not checked.
	 */
	public NativeExportSystemNotification(Core core, NativeExport nativeExport, ReqStartExport reqStartExport, long userId, String userName) throws TalraTorException {
		super();

		this.core = core;
		if(core != null) {
			this.nativeExport = nativeExport;
			if(nativeExport != null) {
				this.reqStartExport = reqStartExport;
				if(reqStartExport != null) {
					this.userName = userName;
					if(userName != null) {
						this.userId = userId;
						try {
							// The content name is read once here and reused by every later
							// message. Any failure of the lookup is rethrown as TalraTorException
							// with the original as cause.
							contentName = core.getEntityByID(reqStartExport.getContentID()).getEntityName();
						}catch(Exception ex) {
							throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Can't read content name of given id: " + reqStartExport.getContentID() 
							                         + ". Exception " + ex.getMessage(), ex);
						}
						// The first argument is the user name only when userId is 1003, otherwise
						// empty; the second is always the user name.
						nativeExportEvent = new NativeExportEvent(userId == 1003L  ? userName : "" , userName,  contentName
								, reqStartExport.getPath(), reqStartExport.getFrom(), reqStartExport.getTo());
						return;
					}
				}
			}
		}

		throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Needed parameters null");
	}

	/**
	 * The started event is sent before polling is scheduled, so it always precedes a completed or
	 * failed event from run(). If sending throws, nothing is scheduled. The first poll runs at
	 * once, then one second after each previous poll ends.
	 */
	public void start() throws TalraTorException {
		logExportStarted();
		// start polling for current export status
		scheduler.scheduleWithFixedDelay(this, 0, 1, TimeUnit.SECONDS);
	}

	/**
	 * Stops further polls; after this, logExportCanceled no longer sends anything.
	 */
	protected void shutdown() {
		scheduler.shutdown();
	}

	/**
	 * Runs on the scheduler thread. Once nativeExport is shut down, only its last known status is
	 * used. A TalraTorException or NullPointerException, e.g. a null status, is reported as a
	 * failure with code -20000, and polling stops.
	 */
	@Override
	public void run() {
		try {
			RspGetStatusExport status =
					nativeExport.isShutdown() ? nativeExport.getLastKnownStatus() : nativeExport.getStatusExport();
					if(status.isRunning()) { //-- Not finished yet
						return;
					}
					// export finished or failed, eitherway we log an event surely
					try {
						// Result code 0 counts as success; any other code is passed into the
						// failed event unchanged. A send error is only logged, so shutdown below
						// still happens.
						if(status.getResultCode() == 0) {
							logExportCompleted();
						} else {
							logExportFailed(status.getResultCode());
						}
					}catch(TalraTorException ex) {
						logger.error("Error while sending export event: " + ex.getMessage(), ex);
					}
					// shutdown anyway
					shutdown();
		} catch(TalraTorException|NullPointerException ex) {
			logger.error("Error while processingt: " + ex.getMessage(), ex);
			try {
				logExportFailed(SSLConstantsIntf.FATAL_ERROR);
			} catch(TalraTorException ex1) {
				logger.error("Error while sending failed export event: " + ex1.getMessage(), ex1);
			}
			// shutdown anyway
			shutdown();
		} 
	}

	/**
	 * The time shown is the moment of logging; from and to are read as epoch milliseconds.
	 */
	private void logExportStarted() throws TalraTorException {
		logExportStatus(
				EventType.EVENTTYPE_MANUAL_EXPORT_STARTED,
				EXPORT_STARTED_MAIL_SUBJECT,
				String.format("User '%s' started export of camera '%s' at %s to path '%s'. (Export time range from '%s' to '%s')"
						, userName, contentName, new Date(), reqStartExport.getPath(), new Date(reqStartExport.getFrom()), new Date(reqStartExport.getTo())),
						0);
	}

	private void logExportCompleted() throws TalraTorException {
		logExportStatus(
				EventType.EVENTTYPE_MANUAL_EXPORT_COMPLETED,
				EXPORT_COMPLETED_MAIL_SUBJECT,
				String.format("User '%s' completed export of camera '%s' at %s to path '%s'. (Export time range from '%s' to '%s')"
						, userName, contentName, new Date(), reqStartExport.getPath(), new Date(reqStartExport.getFrom()), new Date(reqStartExport.getTo())),
						0);
	}

	/** Method name is a little misleading. For a server side export whose status
	 *  is still being polled, an export failed log with result code 0 is written.
	 */
	public void logExportCanceled() throws TalraTorException {
		// Applies only to server-side exports. The isShutdown check keeps a second final event
		// from being sent after run() has already sent one.
		if(reqStartExport.isServerSideExport()) {
			if(!scheduler.isShutdown()) {
				logExportFailed(0);
			}
		}
	}

	/**
	 * Public so callers can report a failure directly; this does not stop polling.
	 */
	public void logExportFailed(int resultCode) throws TalraTorException {
		logExportStatus(
				EventType.EVENTTYPE_MANUAL_EXPORT_FAILED,
				EXPORT_FAILED_MAIL_SUBJECT,
				String.format("User '%s' export of camera '%s' at %s to path '%s' failed/aborted. (Export time range from '%s' to '%s')"
						, userName, contentName, new Date(), reqStartExport.getPath(), new Date(reqStartExport.getFrom()), new Date(reqStartExport.getTo())),
						resultCode);
	}

	/**
	 * Sends two events: the entity manager event carrying nativeExportEvent as XML without its
	 * root element, then the logging event used for mail. A marshalling error is logged and
	 * swallowed, which also skips the logging event. A TalraTorException from core reaches the
	 * caller.
	 */
	private void logExportStatus(
			EventType exportStatusEventType,
			String mailSubject,
			String mailBody, int resultCode) throws TalraTorException {
		//send entMgr Event         
		try {
			core.sendEvent(
					exportStatusEventType,
					reqStartExport.getContentID(),
					userId,
					Basic.cutOffRoot(Basic.marshalUTF8XML(nativeExportEvent)).getBytes(StandardCharsets.UTF_8));
			//create loggin event and send off for mail to subscribed users
			core.sendLoggingEvent(
					exportStatusEventType,
					reqStartExport.getContentID(),
					resultCode,
					mailSubject,
					mailBody);

		} catch (SAXException | JAXBException | FileNotFoundException ex) {
			java.util.logging.Logger.getLogger(NativeExportSystemNotification.class.getName()).log(Level.SEVERE, null, ex);
		}

	}


}
