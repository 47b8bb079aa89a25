package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.shared.AlarmScenario;
import de.talrator.v5.re.cm.shared.srpc.ReqStartAlarmRecording;
import de.talrator.v5.re.cm.shared.srpc.RspStartAlarmRecording;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.DefaultSystemTimeProvider;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.proxy.ent.EntMgrProxy;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.Map;
import java.util.Vector;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;

public class RecordingHandler extends BaseRecordingHandler implements Runnable, RecordingHandlerListener {
	
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.communication.RecordingHandler";
	
	/**
	 * Holds the open standard and alarm start events. Removing an event is what ends its
	 * recording.
	 */
	final Vector<RecordingEvent> recordingList = new Vector<RecordingEvent>();
	private Thread myThread = null;
	
	private String contentName = "Name of content unknown";
	
	/**
	 * Stop event, which is out of order, because the corresponding alarm start event is missing
	 */
	private RecordingEvent stopWithoutStart = null;
	
	/**
	 * Store alarm start events to be processed after start of recording
	 */
	private final RecordingEventHandler alarmsNotStarted = new RecordingEventHandler();
	
	private int alarmCounter = 0;
	private long alarmStart = -1;
	private long avgAlarmDuration = 0;
	/**
	 * Script ID mapped to the time of its last alarm stop in ms.
	 */
	private final Map<Long, Long> alarmStopTimestamps = new ConcurrentHashMap<Long, Long>();
	
	/**
	 * Indicates, whether alarm or standard recording is enabled (requires recorder)
	 */
	private boolean standardOrAlarmRecordingEnabled = false;
	
	private long preConditionEntityID = -1;
	
	/**
	 * -1 means no recording of that kind. Active values come from core.getTicket().
	 */
	private volatile long standardRecordingID = -1;
	private volatile long alarmRecordingID = -1;
	
	private volatile long nextExpirationCheck = -1;
	private final Object alarmRecordingIDSemaphore = new Object();
	
	private boolean standardRecordingEnabled = false;
	private boolean alarmRecordingEnabled = false;
	
	private long stdRecFramerate = 0;
	private long alarmRecFramerate = 0;
	
	private boolean additionalAlarmRecordingEnabled = false;
	
	private AdditionalRecordingHandlerControl additionalRecordingHandlerControl = null;
	
	/**
	 * Constructor to create new <tt>RecordingHandler</tt>
	 */
	public RecordingHandler() {
		logger = LogManager.getLogger(this.getClass().getName());
	}
	
	/** Initializes RecordingHandler with given MDBAccessor and enables additional alarm recording
	 * @param core
	 * @param mdbAccessor
	 * @param additionalRecordingHandlerControl
	 * @return 0 if everything was ok. Otherwise, an error code is returned
	 */
	public int init(Core core, MDBAccessorIntf mdbAccessor, AdditionalRecordingHandlerControl additionalRecordingHandlerControl) {
		
		this.additionalRecordingHandlerControl = additionalRecordingHandlerControl;
		// Set before delegating, so everything the two-argument init does already sees it enabled.
		this.additionalAlarmRecordingEnabled = true;
		
		return init(core, mdbAccessor);
	}
	
	/** Initializes RecordingHandler with given MDBAccessor and starts the recording thread, if recording is enabled
	 * @param core
	 * @param mdbAccessor
	 * @return 0 if everything was ok. Otherwise, an error code is returned
	 */
	public int init(Core core, MDBAccessorIntf mdbAccessor) {
		
		int errorCode = 0;
		
		if ( (errorCode = super.init(core, mdbAccessor, this)) != 0) {
			return errorCode;
		}
		
		// Initialize recording handler
		try {
			
			this.contentName = this.mdbAccessor.getContentName();
			
			// Check, if recording is needed
			if ( (this.standardOrAlarmRecordingEnabled = this.mdbAccessor.getMDBCnf().isRecordingEnabled()) ) {
				// Only a VideoSrv has a precondition. Otherwise preConditionEntityID stays -1 and
				// the precondition block never runs.
				if (mdbAccessor instanceof VideoSrv) {
					preConditionEntityID = ((VideoSrv)mdbAccessor).getVideoSourceCnf().getPreconditionID();
				}
				
				standardRecordingEnabled = this.mdbAccessor.getMDBCnf().isRecordingEnabled("Standard");
				alarmRecordingEnabled = this.mdbAccessor.getMDBCnf().isRecordingEnabled("Alarm");
				
				stdRecFramerate = this.mdbAccessor.getMDBCnf().getFramerate("Standard");
				alarmRecFramerate = this.mdbAccessor.getMDBCnf().getFramerate("Alarm");
				
				// The thread exists only when recording is enabled. Otherwise shutdown does not
				// wait for it.
				myThread = new Thread(this, this.toString());
				myThread.start();
			}
			else {
				logger.info("No recording for " + this.mdbAccessor + " needed!");
			}
		}
		catch (Throwable th) {
			logger.error(th, th);
			errorCode = -21600;
		}
		
		return errorCode;
	}
	
	/**
	 * Cyclically checks, if recording start and stop events need to be propagated
	 */
	public void run() {
		
		super.setRunFinished(CLASS_NAME, false);
		
		long nextTimerangeCheck = -1;
		long nextPreConditionCheck = -1;
		boolean preconditionRecordingActive = false;
		boolean timebasedRecordingActive = false;
		
		// The label is on the try statement, so break runLoop skips the random delay and the log
		// below and goes straight to setRunFinished.
		runLoop:
		try {
			do

			{
				try {
					Thread.sleep(10);
				}
				catch (InterruptedException e) {
					logger.warn("Error while sleeping...");
				}
				
				if (isShutdown()) {
					break runLoop;
				}
				
				// The loop wakes every 10 ms, but expiration is checked at most about once per
				// second. Start calls from outside push this time forward by 2 s.
				if (nextExpirationCheck < System.currentTimeMillis()) {
					checkRecordingExpiration(1000L);
				}
				
				/*######### recording based on preconditions  ##############*/
				if (preConditionEntityID >= 0 && !timebasedRecordingActive && nextPreConditionCheck < System.currentTimeMillis()) {
					
					nextPreConditionCheck = System.currentTimeMillis() + 1000;
					
					boolean precondition = false;
					Entity entity = core.getEntityByID(preConditionEntityID);
					
					// A missing or disabled entity, or a negative status, means recording.
					if (entity == null || !entity.isEnabled()) {
						precondition = true;
					}
					else {
						int status = entity.getStatus();
						
						if (status < 0) {
							precondition = true;
						}
						else {
							int entityType = entity.getEntityType().intValue();
							
							// A positive status records for one set of entity types, a zero status
							// for another. Any other type means no recording.
							if (status > 0) {
								if (entityType == 9801L ||
									entityType == 9804L ||
									entityType == 9815L) {
									precondition = true;
								}
							}
							else {
								if (entityType == 9802L ||
									entityType == 9805L ||
									entityType == 9816L) {
									precondition = true;
								}
							}
						}
					}
					
					if (precondition) {
						if (standardRecordingID < 0) {
							if (startStandardRecording() != 0) {
								logger.error("Cannot start standard recording for " + this);
								// A failed start ends the thread, which then shuts the handler
								// down.
								break runLoop;
							}
							else
								preconditionRecordingActive = true;
						}
					}
					else
						if (standardRecordingID >= 0) {
							logger.info("Stop standard recording for [" + this.contentId + "]/[" + this.contentName + "] with id [" + standardRecordingID + "] because of " + entity);
							stopStandardRecording();
							preconditionRecordingActive = false;
						}
				}
				/*#############################################################*/
				
				/*######### recording based on time ###########################*/
				if (nextTimerangeCheck < System.currentTimeMillis() && !preconditionRecordingActive) {
					nextTimerangeCheck = System.currentTimeMillis() + 1000;
					
					if (mdbAccessor.getRecordingDuration() > 0) {
						
						if (standardRecordingID < 0) {
							if (startStandardRecording() != 0) {
								logger.error(this + " cannot start standard recording");
								break runLoop;
							}
							else
								timebasedRecordingActive = true;
						}
					}
					else
						if (standardRecordingID >= 0) {
							logger.info("Stop standard recording of [" + this.contentId + "]/[" + this.contentName + "] with id [" + standardRecordingID + "] because of scheduler");
							stopStandardRecording();
							timebasedRecordingActive = false;
						}
				}
				/*#############################################################*/
				
			} while (!core.isShutdown());
			
			try {
				// Reached only when the core shuts down.
				Thread.sleep(Math.round(Math.random() * 10000));
			}
			catch (InterruptedException e) {
				logger.warn("Error while sleeping...");
			}
			
			logger.info("Enforce shutdown of " + this + " because of Core-shutown!");
			
		}
		catch (Throwable th) {
			logger.warn(th, th);
			logger.warn(this + " has a fatal error and terminates thread");
		}
		
		super.setRunFinished(CLASS_NAME, true);
		
		// setRunFinished(true) must come before this call. shutdown() waits for that flag, and
		// calling it from this thread without the flag would block for the full 30 s timeout.
		this.shutdown();
	}
	
	/**
	 * Stops the recording thread in a clear manner
	 */
	public int shutdown() {
		
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}
		
		//Stop all open recordings
		stopAllRecordings();
		
		// WaitForTermination
		if (myThread != null) {
			
			// Waits up to 30 s, polling every 10 ms, then continues anyway.
			long timeout = System.currentTimeMillis() + 30000;
			
			while (!super.isRunFinished(CLASS_NAME)) {
				if (System.currentTimeMillis() > timeout) {
					logger.warn("Thread of " + this + " didn't finished in time");
					break;
				}
				else {
					try {
						Thread.sleep(10);
					}
					catch (InterruptedException e) {
						logger.warn("Error while sleeping...");
					}
				}
			}
			myThread = null;
		}
		
		int errorCode = 0;
		
		if ( (errorCode = super.shutdown()) != 0) {
			return errorCode;
		}
		
		// Finally, set framerate to -1
		alarmRecFramerate = -1;
		
		return 0;
	}
	
	/** Indicates, if RecordingHandler is in shutdown mode
	 * @return <tt>true</tt> if it is in shutdown mode, otherwise <tt>false</tt>
	 */
	public boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}
	
	/**
	 * Announces received recording start event to the Event-Dispatcher and create database entry. <br>
	 * 
	 * @param actionID
	 * @param alarmScriptID
	 * @param alarmInstanceID
	 * @param maxRecording
	 * @param genericData
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int startAlarmRecording(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData) {
		return this.startAlarmRecordingWithExpirationCheck(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData, false, true);
	}
	
	/**
	 * Checks expiration of existing recording events and starts alarm recording
	 * 
	 * @param actionID
	 * @param alarmScriptID
	 * @param alarmInstanceID
	 * @param maxRecording
	 * @param genericData
	 * @param recordOnMotion
	 * @param forceRecalculationPreAlarm
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int startAlarmRecordingWithExpirationCheck(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData, boolean recordOnMotion, boolean forceRecalculationPreAlarm) {
		checkRecordingExpiration(2000L);
		return startAlarmRecording(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData, recordOnMotion, forceRecalculationPreAlarm);
	}
	
	/**
	 * Announces received recording start event to the Event-Dispatcher and create database entry. <br>
	 * 
	 * @param actionID
	 * @param alarmScriptID
	 * @param alarmInstanceID
	 * @param maxRecording
	 * @param genericData
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int startAlarmRecording(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData, boolean recordOnMotion, boolean forceRecalculationPreAlarm) {
		
		// When recording is disabled, the call does nothing and reports success.
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		if (isShutdown()) {
			throw new RuntimeException(this + " is already shutting down!");
		}
		
		long preAlarmTimerange = 0;
		
		/*#####################setting temporary framerate if available##############################*/
		try {
			if (genericData != null) {
				Document xmlCnf = parseGenericAlarmData(genericData);
				preAlarmTimerange = parseGenericAlarmDataForPreAlarmTimerange(xmlCnf);
				// Runs after the pre-alarm parse. A non-numeric AlarmFPS therefore keeps the
				// parsed pre-alarm value but skips the framerate refresh and the shortening below.
				setTemporaryAlarmFramerate(xmlCnf);
				// Read again so alarmRecFramerate includes the temporary override just set.
				alarmRecFramerate = mdbAccessor.getMDBCnf().getFramerate("Alarm");
				
				if (alarmScriptID >= 0) {
					// Shorten pre alarm time range to the time since the last alarm stop of the same scenario
					Long lastAlarmStop = alarmStopTimestamps.get(alarmScriptID);
					if (lastAlarmStop != null && (lastAlarmStop > (System.currentTimeMillis() - preAlarmTimerange))) {
						// Makes the new pre-alarm start 1 ms after the previous stop of the same
						// scenario, so the two recordings do not overlap. Example: now 10000,
						// pre-alarm 5000, last stop 8000. Since 8000 > 5000, pre-alarm becomes
						// 10000-8000-1 = 1999 and the start time is 8001.
						preAlarmTimerange = System.currentTimeMillis() - lastAlarmStop - 1;
					}
				}
			}
		}
		catch (Exception e) {
			logger.error(e, e);
		}
		/*##############done###############*/
		
		
		/*####################### start of alarm notification procedure ###################*/
		try {
			// The alarm is reported as starting at now minus the pre-alarm time.
			core.getAlarmProcessor().
				notifyAlarmStarted(this.contentId, alarmScriptID, alarmInstanceID, System.currentTimeMillis() - preAlarmTimerange, maxRecording);
		}
		catch (Throwable th) {
			
			logger.warn(th, th);
		}
		
		/*###################################################################################*/
		
		
		/*####################################
		 * Announce recording event
		 *####################################*/
		if (isShutdown()) {
			logger.error(this + " is already shutting down");
			return -21609;
		}
		
		
		try {
			if (!mdbAccessor.getMDBCnf().isRecordingEnabled("Alarm"))
				return 0;
			
			synchronized (alarmRecordingIDSemaphore) {
				// A record-on-motion start always takes a fresh ticket. Other starts reuse the
				// ticket of an alarm recording that is already running.
				if (recordOnMotion || this.alarmRecordingID < 0) {
					this.alarmRecordingID = core.getTicket();
				}

				
				// change additional recording mode first
				if (additionalAlarmRecordingEnabled) {
					additionalRecordingHandlerControl.changeAdditionalRecordingMode(true);
				}
				
				// update alarmsNotStarted queue
				alarmsNotStarted.removeRecordingEvent(alarmInstanceID);
				
				// change recording mode
				try {
					int errorCode;
					if ( (errorCode = getDatabaseWriter().changeRecordingMode(0, preAlarmTimerange, alarmRecFramerate, isAlarmRecordingActive(), forceRecalculationPreAlarm)) != 0) {
						logger.error("Changing recording mode to Alarm failed with error [" + errorCode + "]");
						
						// add alarms, which were not started
						RecordingEvent recordingEvent = createAlarmRecordingStartEvent(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
						// This start will be retried from checkRecordingExpiration until
						// changeRecordingMode succeeds or a stop for this instance removes it.
						alarmsNotStarted.putNewRecordingEvent(alarmInstanceID, recordingEvent);
						
						return errorCode;
					}
				}
				catch (Throwable th) {
					logger.error("Changing recording mode to Alarm  failed with error because of  Runtime Exception [" + th.getMessage() + "]");
					
					// add alarms, which were not started
					RecordingEvent recordingEvent = createAlarmRecordingStartEvent(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
					alarmsNotStarted.putNewRecordingEvent(alarmInstanceID, recordingEvent);
					
					return -23032;
				}
				
				// update or add recording event
				RecordingEvent recordingEvent = getExistingRecordingEvent(alarmInstanceID);
				// A repeated start for an open instance only moves its end time. It returns before
				// the video mode, alarmStart and the pending stop are handled.
				if (recordingEvent != null) {
					// update
					recordingEvent.setMaxRecording(maxRecording);
					return 0;
				}
				else {
					// create new one
					recordingEvent = createAlarmRecordingStartEvent(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
					recordingList.addElement(recordingEvent);
					
					// send recording start event
					checkAlarmFramerate();
					sendRecordingEvent(alarmRecordingID, EventType.MDB_EVENTTYPE_ALARM_RECORDING_START, alarmInstanceID, System.currentTimeMillis() - preAlarmTimerange);
				}
			}
			
			mdbAccessor.setVideoMode("Alarm");
		}
		catch (Exception e) {
			logger.error("Cannot announce recording event for " + this, e);
			
			return -21673;
		}
		/*###################################################################################*/
		
		if (alarmStart < 0) {
			alarmStart = System.currentTimeMillis();
		}
		
		// Send pending stop without start event
		if (stopWithoutStart != null) {
			
			// A stored stop is replayed only for the start it belongs to; otherwise it is dropped.
			if (alarmInstanceID != stopWithoutStart.getAlarmInstanceID()) {
				logger.warn("Discarding pending " + stopWithoutStart + ", because AlarmInstanceID doesn't match!");
			}
			else {
				logger.warn(">>>Sending reordered " + stopWithoutStart);
				this.stopAlarmRecording(stopWithoutStart.getActionID(), stopWithoutStart.getAlarmScriptID(), stopWithoutStart.getAlarmInstanceID(), stopWithoutStart.getGenericData());
			}
			stopWithoutStart = null;
		}
		
		return 0;
	}
	
	/**
	 * Creates new RecordingEvent for alarm recording start
	 * 
	 * @param actionID
	 * @param alarmScriptID
	 * @param alarmInstanceID
	 * @param maxRecording
	 * @param genericData
	 * @return Generated RecordingEvent
	 */
	private RecordingEvent createAlarmRecordingStartEvent(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData) {
		RecordingEvent recordingEvent;
		recordingEvent = new RecordingEvent();
		recordingEvent.init(EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType(), actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
		recordingEvent.setAlarmFramerate(alarmRecFramerate);
		return recordingEvent;
	}
	
	/**
	 * set temporary alarm frame rate if available
	 * 
	 * @param xmlCnf
	 * @throws NumberFormatException
	 */
	private void setTemporaryAlarmFramerate(Document xmlCnf) throws NumberFormatException {
		

		Element alarmFPS = xmlCnf.getRootElement().getChild("AlarmFPS");
		// When AlarmFPS is absent, -1 is passed on.
		int alarmScenarioSpecificFramerate = -1;
		
		if (alarmFPS != null) {
			alarmScenarioSpecificFramerate = Integer.parseInt(alarmFPS.getText());
		}
		
		mdbAccessor.getMDBCnf().setTemporaryAlarmFramerate(alarmScenarioSpecificFramerate);
	}
	
	/**
	 * gets pre alarm time from xml config
	 * 
	 * @param xmlCnf
	 * @return pre alarm time range, 0 if not configured
	 * @throws RuntimeException
	 */
	private long parseGenericAlarmDataForPreAlarmTimerange(Document xmlCnf) throws RuntimeException {
		
		long preAlarmTimerange = 0;
		Element preAlarm = xmlCnf.getRootElement().getChild("PreAlarm");
		
		if (preAlarm != null) {
			try {
				preAlarmTimerange = Long.parseLong(preAlarm.getText());
			}
			catch (NumberFormatException numberFormatException) {
				// This is caught by the caller's handler, so the pre-alarm time stays 0.
				throw new RuntimeException("Problems parsing number [" + preAlarm.getText() + "] for " + this);
			}
		}
		return preAlarmTimerange;
	}
	
	
	/**
	 * Parse alarm start event data as xml document
	 * @param genericData XML structure as byte array
	 * @return Parsed XML document
	 * @throws JDOMException
	 * @throws IOException
	 */
	private Document parseGenericAlarmData(byte[] genericData) throws JDOMException, IOException {
		//data needs to be parsed as XML-Fragment
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		// genericData may hold several top-level elements, for example
		// <PreAlarm>5000</PreAlarm><AlarmFPS>5</AlarmFPS>. Wrapping it in <root> makes it one
		// well-formed document.
		baos.write("<root>".getBytes());
		baos.write(genericData);
		baos.write("</root>".getBytes());
		SAXBuilder saxBuilder = new SAXBuilder();
		// do not resolve external entities
		saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
		saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
		Document xmlCnf = saxBuilder.build(new ByteArrayInputStream(baos.toByteArray()));
		return xmlCnf;
	}
	
	/**Indicates if alarm recoding is active
	 * @return true if alarm recording is active, otherwise false
	 */
	public boolean isAlarmRecordingActive() {
		return alarmRecordingID >= 0;
	}
	
	/** Announces received recording start event to the Event-Dispatcher and create database entry. <br>
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int startStandardRecording() {
		
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		// These IDs are -1 and the end time is far beyond any current clock value, so this start
		// never expires. It ends only through a stop with instance ID -1.
		return startStandardRecording(-1, -1, -1, 4398046511104L, null);
		
	}
	
	/** Announces received recording start event to the Event-Dispatcher and create database entry. <br>
	 * @param actionID
	 * @param alarmScriptID
	 * @param alarmInstanceID
	 * @param maxRecording
	 * @param genericData
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int startStandardRecording(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData) {
		
		int errorCode;
		
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		if (isShutdown()) {
			throw new RuntimeException(this + " is already shutting down!");
		}
		
		/*####################################
		 * Announce recording event
		 *####################################*/
		if (isShutdown()) {
			logger.error(this + " is already shutting down");
			return -21609;
		}
		
		checkRecordingExpiration(2000L);
		
		try {
			if (!mdbAccessor.getMDBCnf().isRecordingEnabled("Standard")) {
				logger.warn("Standard recording is disabled");
				return 0;
			}
			
			// While an alarm recording runs, the database mode is left as set for the alarm.
			if (alarmRecordingID < 0) {
				if ( (errorCode = getDatabaseWriter().changeRecordingMode(1)) != 0) {
					logger.error("Changing recording mode failed with error [" + errorCode + "]");
					return errorCode;
				}
			}
			
			// update or add recording event
			for (int i = 0; i < recordingList.size(); i++) {
				RecordingEvent recordingEvent = recordingList.elementAt(i);
				if (alarmInstanceID == recordingEvent.getAlarmInstanceID() && EventType.MDB_EVENTTYPE_RECORDING_START.getType() == recordingEvent.getEventType()) {
					// update
					recordingEvent.setMaxRecording(maxRecording);
					return 0;
				}
			}
			
			RecordingEvent recordingEvent;
			recordingEvent = new RecordingEvent();
			recordingEvent.init(EventType.MDB_EVENTTYPE_RECORDING_START.getType(), actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
			recordingList.addElement(recordingEvent);
			
			// send recording start event
			if (standardRecordingID < 0) {
				this.standardRecordingID = core.getTicket();
				sendRecordingEvent(standardRecordingID, EventType.MDB_EVENTTYPE_RECORDING_START, alarmInstanceID, System.currentTimeMillis());
				
				if (alarmRecordingID < 0) {
					mdbAccessor.setVideoMode("Standard");
				}
			}
		}
		catch (Exception e) {
			logger.error("Cannot announce recording event for " + this, e);
			
			return -21673;
		}
		/*###################################################################################*/
		
		return 0;
	}
	
	/**
	 * Announces received recording stop event to the Event-Dispatcher and create database entry. <br>
	 * 
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int stopStandardRecording() {
		
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		return stopStandardRecording(-1, -1, -1, null);
	}
	
	/** Stops standard recording
	 * @param actionID
	 * @param alarmScriptID
	 * @param alarmInstanceID
	 * @param genericData
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int stopStandardRecording(long actionID, long alarmScriptID, long alarmInstanceID, byte[] genericData) {
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		/*####################################
		 * Announce recording event
		 *####################################*/
		try {
			
			for (int i = 0; i < recordingList.size(); i++) {
				RecordingEvent recordingEvent = recordingList.elementAt( i );
				if (alarmInstanceID == recordingEvent.getAlarmInstanceID() && EventType.MDB_EVENTTYPE_RECORDING_START.getType() == recordingEvent.getEventType()) {
					
					sendRecordingEvent(standardRecordingID, EventType.MDB_EVENTTYPE_RECORDING_STOP, alarmInstanceID, System.currentTimeMillis());
					// Only the first matching event is removed. The shared ID and the recording
					// mode are released later by checkRecordingExpiration, once no standard start
					// remains.
					recordingList.removeElementAt( i );
					logger.info(recordingEvent + " removed, now " + recordingList);
					
					break;
				}
			}
		}
		catch (Exception e) {
			logger.error("Cannot announce recording event for " + this, e);
			
			return -21673;
		}
		/*###################################################################################*/
		
		return 0;
	}
	
	/**
	 * Stops all standard and alarm recordings
	 */
	private int stopAllRecordings() {
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		/*####################################
		 * Announce recording event
		 *####################################*/
		try {
			// Iterating from the back keeps the indices of unvisited elements valid after
			// removeElementAt. The two type checks are exclusive, so an event is removed at most
			// once.
			for (int i = recordingList.size() - 1; i >= 0; i--) {
				RecordingEvent recordingEvent = recordingList.elementAt( i );
				
				if (EventType.MDB_EVENTTYPE_RECORDING_START.getType() == recordingEvent.getEventType()) {
					sendRecordingEvent(standardRecordingID, EventType.MDB_EVENTTYPE_RECORDING_STOP, recordingEvent.getAlarmInstanceID(), System.currentTimeMillis());
					recordingList.removeElementAt( i );
				}
				
				if (EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType() == recordingEvent.getEventType()) {
					sendRecordingEvent(alarmRecordingID, EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP, recordingEvent.getAlarmInstanceID(), System.currentTimeMillis());
					recordingList.removeElementAt( i );
					
					try {
						core.getAlarmProcessor().notifyAlarmStopped(contentId, recordingEvent.getAlarmScriptID(), recordingEvent.getAlarmInstanceID());
					}
					catch (Throwable th) {
						
						logger.warn(th, th);
					}
				}
			}
		}
		catch (Exception e) {
			logger.error("Cannot announce recording event for " + this, e);
			
			return -21673;
		}
		/*###################################################################################*/
		
		return 0;
	}
	
	/**
	 * Starts an alarm recording with given pre alarm time and length
	 * @param preAlarm
	 * @param length
	 * @param recordOnMotion
	 * @param forceRecalculationPreAlarm
	 */
	public void startAlarmRecording(long preAlarm, long length, boolean recordOnMotion, boolean forceRecalculationPreAlarm) {
		
		if (!standardOrAlarmRecordingEnabled) {
			logger.info("Standard and Alarm recording is disabled for {}", this.contentName);
			return;
		}
		String genericDataString = "<PreAlarm>" + preAlarm + "</PreAlarm>";
		byte[] genericData = genericDataString.getBytes();
		
		// maxRecording is an absolute end time: now plus length.
		startAlarmRecordingWithExpirationCheck(-1, -1, -1, System.currentTimeMillis() + length, genericData, recordOnMotion, forceRecalculationPreAlarm);
	}
	/** Starts alarm recording without alarm reference
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int startAlarmRecording() {
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		return startAlarmRecording(-1, -1, -1, 4398046511104L, null);
	}
	
	/**Creates new recording event from request data
	 * @param request
	 * @return @link{de.talrator.v5.re.cm.shared.srpc.RspStartAlarmRecording} as response with response data
	 */
	public RspStartAlarmRecording startAlarmRecording(ReqStartAlarmRecording request) {
		
		try {
			if (!standardOrAlarmRecordingEnabled || !mdbAccessor.getMDBCnf().isRecordingEnabled("Alarm")) {
				return new RspStartAlarmRecording(-21690, -1);
			}
		}
		catch (Throwable th) {
			logger.error(th, th);
			return new RspStartAlarmRecording(-21600, -1);
		}
		
		long alarmInstanceID = request.getExternalID();
		if (alarmInstanceID < 0) {
			// The generated ID is returned in the response so the caller can stop this alarm
			// later.
			alarmInstanceID = Basic.createInt8UID(new DefaultSystemTimeProvider());
		}
		
		Long preAlarmTimerange = request.getPreAlarmTimerange();
		Long postAlarmTimerange = request.getPostAlarmTimerange();
		
		// A null pre-alarm value becomes the text "null", which fails to parse, so the pre-alarm
		// time is 0.
		String genericDataString = "<PreAlarm>" + preAlarmTimerange + "</PreAlarm>";
		byte[] genericData = genericDataString.getBytes();
		
		int errorCode = 0;
		errorCode = startAlarmRecording(-1, -1, alarmInstanceID, System.currentTimeMillis() + postAlarmTimerange, genericData);
		
		return new RspStartAlarmRecording(errorCode, alarmInstanceID);
	}
	
	/**
	 * Sets the end of a record on motion alarm recording to now plus given post alarm time
	 * @param postAlarm
	 */
	public void stopRecordOnMotionAlarmRecording(long postAlarm) {
		// A record-on-motion alarm has instance ID -1. Both its pending entry and the first open
		// event get the new end time.
		this.alarmsNotStarted.setMaxRecording(-1, System.currentTimeMillis() + postAlarm);
		for (RecordingEvent recordingEvent : recordingList) {
			if (recordingEvent.getAlarmInstanceID() == -1
				&& recordingEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
				
				recordingEvent.setMaxRecording(System.currentTimeMillis() + postAlarm);
				break;
			}
		}
	}
	
	/** Announces received recording stop event to the Event-Dispatcher and create database entry. <br>
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int stopAlarmRecording() {
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		return stopAlarmRecording(-1, -1, -1, null);
	}
	
	/**
	 * @param actionID
	 * @param alarmScriptID
	 * @param alarmInstanceID
	 * @param genericData
	 * @return 0, if everything is ok. Otherwise, an error code is returned
	 */
	public int stopAlarmRecording(long actionID, long alarmScriptID, long alarmInstanceID, byte[] genericData) {
		if (!standardOrAlarmRecordingEnabled)
			return 0;
		
		/*####################################
		 * Notify close of alarm scenario
		 *####################################*/
		try {
			core.getAlarmProcessor().notifyAlarmStopped(contentId, alarmScriptID, alarmInstanceID);
		}
		catch (Throwable th) {
			
			logger.warn(th, th);
		}
		
		/*###################################################################################*/
		
		// Stop pending alarm starts
		alarmsNotStarted.removeRecordingEvent(alarmInstanceID);
		
		/*####################################
		 * Announce recording event
		 *####################################*/
		try {
			long tsTimeout = System.currentTimeMillis() + 5000;
			
			while (System.currentTimeMillis() < tsTimeout) {
				// Search from back to front for alarms
				for (int i = recordingList.size() - 1; i >= 0 && i < recordingList.size(); i--) {
					
					RecordingEvent recordingEvent = recordingList.elementAt( i );
					// send event if alarm instance ID matches and existing alarm is open
					if (alarmInstanceID == recordingEvent.getAlarmInstanceID() && recordingEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
						recordingList.removeElementAt( i );
						// update last stop
						long tsNow = System.currentTimeMillis();
						sendRecordingEvent(alarmRecordingID, EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP, alarmInstanceID, tsNow);
						// Keyed by script ID. Lookups only happen for script IDs >= 0.
						alarmStopTimestamps.put(alarmScriptID, tsNow);
						// write FTP or mail export of the alarm scenario
						if (alarmScriptID > 0) {
							Entity alarmScenarioEntity = core.getEntityByID(alarmScriptID);
							if (alarmScenarioEntity != null) {
								AlarmScenario alarmScenario = new AlarmScenario();
								alarmScenario.init(alarmScenarioEntity);
								this.getDatabaseWriter().writeFtpOrMailExport(alarmScenario, recordingEvent.getTimestamp(), System.currentTimeMillis());
							}
						}
						checkAlarmFramerate();
						return 0;
					}
				}
				
				try {
					Thread.sleep(100);
				}
				catch (InterruptedException e) {
				}
			}
		}
		catch (Throwable th) {
			logger.error("Cannot announce recording event for " + this, th);
			
			return -21673;
		}
		/*###################################################################################*/
		
		if (stopWithoutStart != null) {
			logger.warn("Discarding " + stopWithoutStart + ", because next stop without start is appearing!");
		}
		
		// Only positive instance IDs are kept as a pending stop. A start with the same ID replays
		// it; a start with a different ID discards it.
		if (alarmInstanceID > 0) {
			long maxRecording = -1;
			stopWithoutStart = new RecordingEvent();
			stopWithoutStart.init(EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP.getType(), actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
			logger.warn(">>> Store Stop-Without-Start-Event as " + stopWithoutStart);
		}
		
		logger.warn(this + " cannot find corresponding start event for entity [" + this.contentId + "]/[" + this.contentName + "] with ActionID=[" + actionID + "], AlarmScriptID=[" + alarmScriptID + "], AlarmInstanceID=[" + alarmInstanceID + "]. Maybe, the alarm recording is already stopped");
		
		return -21675;
	}
	
	/**
	 * Starts and stops existing recording events periodically
	 * @param delayBeforeNextCyclicExecution Interval for cyclic execution of this method 
	 */
	private void checkRecordingExpiration(long delayBeforeNextCyclicExecution) {
		
		// Delay before next check shall not be lower then 1000 ms, because this method will be called during
		// start and stop of a recording!
		long delayBeforeNextExpirationCheck = delayBeforeNextCyclicExecution < 1000 ? 1000 : delayBeforeNextCyclicExecution;
		nextExpirationCheck = System.currentTimeMillis() + delayBeforeNextExpirationCheck;
		
		checkRecordingExpiration();
	}
	
	/**
	 * Starts and stops existing recording events 
	 */
	private void checkRecordingExpiration() {
		if (!standardOrAlarmRecordingEnabled)
			throw new RuntimeException("There is no recording, so no recording events have to be sent!");
		
		boolean stopAlarmRecording = true;
		boolean stopStandardRecording = true;
		
		try {
			
			/*####################################
			 * Check "alarmsNotStarted" for new alarm start events
			 *####################################*/
			if (!alarmsNotStarted.isEmpty()) {
				logger.info("+++ Alarms not started " + alarmsNotStarted.size() + " for " + this);
			}
			
			// At most one pending alarm start is retried per check. The retry uses recordOnMotion
			// = true, which always takes a new ticket, and forceRecalculationPreAlarm = false.
			RecordingEvent recordingEvent = alarmsNotStarted.getAlarmRecordingEvent();
			if (recordingEvent != null) {
				startAlarmRecording(recordingEvent.getActionID(),
					recordingEvent.getAlarmScriptID(),
					recordingEvent.getAlarmInstanceID(),
					recordingEvent.getMaxRecording(), 
					recordingEvent.getGenericData(), 
					true, 
					false);
			}
			/*#################################################*/
			
			/*####################################
			 * Check "recordingList" for stop of recording events
			 *####################################*/
			recordingEvent = removeExpiredEvent();
			if (recordingEvent != null) {
				// Only the stop event is sent here. The standard ID is reset further down in the
				// same call.
				if (recordingEvent.getEventType() == EventType.MDB_EVENTTYPE_RECORDING_START.getType()) {
					int errorCode;
					if ( (errorCode = sendRecordingEvent(standardRecordingID, EventType.MDB_EVENTTYPE_RECORDING_STOP, recordingEvent.getAlarmInstanceID(), System.currentTimeMillis())) != 0) {
						logger.warn("Sending recording event " + recordingEvent + " failed with error [" + errorCode + "]");
					}
				}
				else
					if (recordingEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
						int errorCode;
						
						if ( (errorCode = sendRecordingEvent(alarmRecordingID, EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP, recordingEvent.getAlarmInstanceID(), System.currentTimeMillis())) != 0) {
							logger.warn("Sending recording event " + recordingEvent + " failed with error [" + errorCode + "]");
						}
						
						// update last stop
						alarmStopTimestamps.put(recordingEvent.getAlarmScriptID(), System.currentTimeMillis());
						
						try {
							core.getAlarmProcessor().notifyAlarmStopped(contentId, recordingEvent.getAlarmScriptID(), recordingEvent.getAlarmInstanceID());
						}
						catch (Throwable th) {
							
							logger.warn(th, th);
						}
					}
					else {
						logger.warn("EventType [" + recordingEvent.getEventType() + "] unknown. Invalid " + recordingEvent + " for " + this);
					}
			}
			/*###################################################################################*/
			
			/*####################################
			 * Check, if old events needs to be stopped
			 *####################################*/			
			if (standardRecordingID >= 0) {
				// The shared standard ID is released only when no standard start event remains in
				// the list.
				for (int i = 0; i < recordingList.size(); i++) {
					recordingEvent = recordingList.elementAt(i);
					
					if (recordingEvent.getEventType() == EventType.MDB_EVENTTYPE_RECORDING_START.getType()) {
						stopStandardRecording = false;
						break;
					}
				}
				
				if (stopStandardRecording) {
					standardRecordingID = -1;
					
					int errorCode;
					// The recording mode is changed only when no alarm recording is running,
					// because the alarm mode takes precedence.
					if (alarmRecordingID < 0) {
						if ( (errorCode = getDatabaseWriter().changeRecordingMode(-1)) != 0) {
							logger.warn("Changing recording mode failed with error [" + errorCode + "]");
						}
					}
				}
			}
			/*###################################################################################*/
			
			synchronized (alarmRecordingIDSemaphore) {
			if (alarmRecordingID >= 0) {
				for (int i = 0; i < recordingList.size(); i++) {
					recordingEvent = recordingList.elementAt( i );
					
					if (recordingEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
						stopAlarmRecording = false;
						break;
					}
				}
				
				if (stopAlarmRecording) {
					// Locked on the same object as the ticket assignment in startAlarmRecording,
					// so a reset cannot interleave with a new start.
					synchronized (alarmRecordingIDSemaphore) {
						alarmRecordingID = -1;
					}
					
					if (additionalAlarmRecordingEnabled) {
						// flush according cumulated frame buffer in AdditionalRecordingHandler
						try {
							additionalRecordingHandlerControl.flushRecordingQueue();
						}
						catch (Throwable th) {
							logger
								.warn("Failed to flush cummulated frame buffer for AdditionalRecordingHandler [" + th.getMessage() + "] for " + this);
						}
						
						additionalRecordingHandlerControl.changeAdditionalRecordingMode(false);
					}
					
					// After the alarm ends, mode 1 is set if standard recording is still on,
					// otherwise -1.
					int recordingModeToSet = 1;
					
					if (standardRecordingID < 0) {
						recordingModeToSet = -1;
					}
					
					int errorCode;
					if ( (errorCode = getDatabaseWriter().changeRecordingMode(recordingModeToSet)) != 0) {
						logger.warn("Changing recording mode failed with error [" + errorCode + "]");
					}
				}
			}
			}
			
		}
		catch (Throwable th) {
			logger.warn(th, th);
			logger.warn("Problems while checking expiration of recording events --> " + this);
		}
		
		// This also stays true when no alarm recording is active or when the check failed. In that
		// case the video mode is reset to Standard on every check. The statistics are updated only
		// once per alarmStart.
		if (stopAlarmRecording) {
			mdbAccessor.setVideoMode("Standard");
			
			// Statistics counter
			if (alarmStart >= 0) { 
				long duration = System.currentTimeMillis() - alarmStart;
				
				alarmStart = -1;
				
				// Shift sum, increment counter and re-shift sum
				avgAlarmDuration = (avgAlarmDuration * alarmCounter + duration) / ++alarmCounter;
				
				if (alarmCounter % 10 == 0) {
					logger.info(this.mdbAccessor + " had [" + Basic.longToFormattedString(alarmCounter) + "] alarm recordings with an average duration of [" + Basic.longToFormattedString(avgAlarmDuration) + " ms]. Last alarm has a duration of [" + Basic.longToFormattedString(duration) + " ms]");
				}
			}
		}
		else {
			checkAlarmFramerate();
		}
	}
	
	/**
	 * Announces recording event via the EntMgrProxy
	 * 
	 * @param eventID
	 * @param eventType
	 * @param causeID
	 * @param event
	 * @return 0 if everything is ok, otherwise an error code is returned
	 */
	private int sendRecordingEvent(long eventID, EventType eventType, long causeID, long event) {
		if (!standardOrAlarmRecordingEnabled)
			throw new RuntimeException("There is no recording, so no recording events have to be sent!");
		
		// Nothing is announced for an ID that is not active, for example a standard stop while
		// standardRecordingID is -1.
		if (eventID < 0) {
			logger.error("Negative EventID!");
			logger.error("EventID=[" + eventID + "] with EventType=[" + eventType.getDescription() + "] and CauseID=[" + causeID + "] not valid for " + this);
			
			return -21601;
		}
		
		EntMgrProxy entMgrProxy = null;
		
		try {
			if ( (entMgrProxy = core.getEntMgrProxy()) == null) {
				logger.error("Cannot send Event, because EntMgrProxy not available: EventID=[" + eventID + "], EventType=[" + eventType.getDescription() + "], CauseID=[" + causeID + "]");
				return -21020;
			}
			
			long sourceID = mdbAccessor.getContentID();
			
			long tsTimeout = 20000;
			
			logger.info(Basic.generateIndentedMultiLineLog("EventID=[" + eventID + "], EventType=[" + eventType.getDescription() + "], SourceID=[" + sourceID + "], CauseID=[" + causeID + "]"));
			
			entMgrProxy.announce(	eventID,
				eventType.getType(),
				sourceID,
				causeID,
				event,
				null,
				tsTimeout);
		}
		catch (Exception e) {
			// A failed announce shuts the proxy down, but the method still reports 0.
			logger.warn(e);
			
			if (entMgrProxy != null) {
				entMgrProxy.shutdown();
			}
		}
		
		return 0;
	}
	
	/**
	 * Sets the alarm recording framerate
	 */
	public void checkAlarmFramerate() {
		// The framerate is taken only from the newest event, and only if it is an alarm start with
		// a positive rate.
		if (recordingList != null && recordingList.size() > 0) {
			RecordingEvent recordingEvent = recordingList.lastElement();
			if (recordingEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
				if (recordingEvent.getAlarmFramerate() > 0) {
					alarmRecFramerate = recordingEvent.getAlarmFramerate();
					this.getDatabaseWriter().setAlarmRecFramerate(alarmRecFramerate);
					if (mdbAccessor != null && mdbAccessor instanceof VideoSrv) {
						((VideoSrv)mdbAccessor).checkFramerate();
					}
				}
			}
		}
	}
	
	
	/**
	 * @return true, if a recording is active, otherwise false
	 */
	public boolean isRecordingActive() {
		if (!standardOrAlarmRecordingEnabled)
			return false;
		
		if (alarmRecordingID < 0 && standardRecordingID < 0) {
			// A nonzero precondition status, or a configured pre-alarm time on a VideoSrv, counts
			// as active even without a recording ID.
			if (preConditionEntityID >= 0) {
				Entity entity = this.core.getEntityByID(preConditionEntityID);
				Integer status = entity != null ? entity.getStatus() : null;
				
				if (status != null && status != 0) {
					return true;
				}
			}
			try {
				if (mdbAccessor instanceof VideoSrv) {
					return (((VideoSrv)mdbAccessor).getVideoSourceCnf().getPreAlarmTime() > 0);
				}
				return false;
			}
			catch (Throwable th) {
				logger.warn(th, th);
				return false;
			}
		}
		return true;
	}
	
	public DatabaseWriter getDatabaseWriter() {
		return super.getDatabaseWriter(this.additionalAlarmRecordingEnabled, DatabaseWriterType.DEFAULT);
	}
	
	/**
	 * @return Recording framerate
	 */
	public long getFramerate() {
		
		if (!isRecordingActive()) {
			return 0;
		}
		
		if (this.standardRecordingEnabled || this.alarmRecordingEnabled) {
			// check, whether alarm recording uses an additional stream
			boolean additionalAlarmRecording = false;
			try {
				additionalAlarmRecording = ((VideoSrv)this.mdbAccessor).getVideoSourceCnf().getAlarmRecordingStreamIndex() > 0;
			}
			catch (Throwable ex) {
				logger.warn("Error while reading additional alarm recording index from configuration");
			}
			
			try {
				// Without standard recording, the alarm framerate applies while pre-alarm is
				// configured, unless the alarm uses its own stream (index > 0).
				if (standardRecordingID < 0 && ((VideoSrv)this.mdbAccessor).getVideoSourceCnf().getPreAlarmTime() > 0 && !additionalAlarmRecording) {
					return this.alarmRecFramerate;
				}
			}
			catch (Throwable th) {
				logger.warn(th, th);
			}
			if (standardRecordingEnabled && !isAlarmRecordingActive()) {
				return stdRecFramerate;
			}
			else
				if (!standardRecordingEnabled && !isAlarmRecordingActive()) {
					return 0;
				}
			return alarmRecFramerate;
		}
		return 0;
	}
	
	/**
	 * Removes the first expired recording event from the queue
	 * 
	 * @return expired recording event, or null if there is none
	 */
	private RecordingEvent removeExpiredEvent() {
		if (recordingList != null && recordingList.size() > 0) {
			// get sync lock for queue
			synchronized (recordingList) {
				for (int i = 0; i < recordingList.size(); i++) {
					RecordingEvent recordingEvent = recordingList.elementAt( i );
					// An event expires 2 s after its maxRecording time. With maxRecording 10000 it
					// is removed once the clock passes 12000. Only the first expired event is
					// removed per call.
					if (recordingEvent.getMaxRecording() < (System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(2L))) {
						recordingList.removeElementAt( i );
						return recordingEvent;
					}
				}
			}
		}
		return null;
	}
	
	private RecordingEvent getExistingRecordingEvent(long alarmInstanceID) {
		for (int i = 0; i < recordingList.size(); i++) {
			RecordingEvent recordingEvent = recordingList.elementAt( i );
			
			// return event if alarm instance ID matches and existing alarm is open
			if (alarmInstanceID == recordingEvent.getAlarmInstanceID() && EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType() == recordingEvent.getEventType()) {
				return recordingEvent;
			}
		}
		return null;
	}
	
	/**
	 * Returns short description of RecordingHandler
	 * 
	 * @return Short recording handler description
	 */
	public String toString() {
		String thisAsString = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
		return "[" + thisAsString.substring(thisAsString.lastIndexOf('.') + 1) + ", Entity=[" + this.contentId + "]/[" + this.contentName + "]]";
	}
	
	public void notifyNewDatabaseWriterCreated() {
		// Open events are dropped without stop events. alarmRecordingID is left unchanged.
		standardRecordingID = -1;
		recordingList.clear();
		
		// Clear "last stop" cache, so the next alarm gets its full pre alarm time
		alarmStopTimestamps.clear();
	}
}
