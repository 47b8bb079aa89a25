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
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 *  This class manages the recording requests for one device.
 */
public final class RecordingHandler extends BaseRecordingHandler implements Runnable, RecordingHandlerListener {
	private static final String CLASS_NAME = RecordingHandler.class.getName();
	
	private Thread myThread = null;
	
	private String contentName = "Name of content unknown";
	
	// This event is used, when an alarm is stopped without being started before.
	private RecordingEvent stopWithoutStart = null;
	
	// This vector contains all recording events (standard and alarm recording)
	private final Vector<RecordingEvent> recordingList = new Vector<RecordingEvent>();
	
	// This structure contains all alarm recording events whose start failed. They are retried
	// on the next check of the recording expiration.
	private final RecordingEventHandler alarmsNotStarted = new RecordingEventHandler();
	
	// Statistics
	private int alarmCounter = 0;
	private long alarmStart = -1;
	private long avgAlarmDuration = 0;
	private final Map<Long,Long> alarmStopTimestamps=new ConcurrentHashMap<Long,Long>();
	
	// flag whether video is enabled in this server instance
	private boolean standardOrAlarmRecordingEnabled = false;
	
	// Additional fields for preconditioned recording (always standard recording)
	private long preConditionEntityID = -1;
	
	// if standardRecordingID is != -1, a standard recording is enabled
	// if standardRecordingID is == -1, no standard recording is enabled
	private volatile long standardRecordingID = -1;
	
	// if alarmRecordingID is != -1, an alarm recording is enabled
	// if alarmRecordingID is == -1, no alarm recording is enabled
	private volatile long alarmRecordingID = -1;
	
	// Timestamp, when the recording events will be checked for expiration the next time
	private volatile long nextExpirationCheck = -1;
	
	// synchronize creation and usage of alarmRecordingId
	private final Object alarmRecordingIDSemaphore = new Object();

	// conditions for which type of video we should record
	private boolean standardRecordingEnabled = false;
	private boolean alarmRecordingEnabled = false;
	
	// framerates
	private long stdRecFramerate = 0;
	private long alarmRecFramerate = 0;
	
	// flag for additional alarm recording stream
	private boolean additionalAlarmRecordingEnabled = false;
	private AdditionalRecordingHandlerControl additionalRecordingHandlerControl = null;
	
	/**
	 * Constructor
	 */
	public RecordingHandler() {
		logger = LogManager.getLogger(getClass().getName());
	}
	
	/**
	 * The additional-stream fields are set before the common init because that init starts the
	 * thread that reads them.
	 */
	public final int init(Core theCore, MDBAccessorIntf newMDBAccessor, AdditionalRecordingHandlerControl additionalRecordingHandlerControl) {
		this.additionalRecordingHandlerControl = additionalRecordingHandlerControl;
		this.additionalAlarmRecordingEnabled = true;
		return init(theCore, newMDBAccessor);
	}
	
	public final int init(Core theCore, MDBAccessorIntf newMDBAccessor) {
		int errorCode = 0;
		
		// Execute parents init
		if( (errorCode = super.init(theCore, newMDBAccessor, this)) != 0 ) {
			return errorCode;
		}
		
		try {
			// Get name of content
			contentName = mdbAccessor.getContentName();
			
			// Get flag for recording capabilities
			if( (standardOrAlarmRecordingEnabled = mdbAccessor.getMDBCnf().isRecordingEnabled()) ) {
				// Get PreCondition
				if (newMDBAccessor instanceof VideoSrv) {
					preConditionEntityID = ((VideoSrv)newMDBAccessor).getVideoSourceCnf().getPreconditionID();	
				}

				// Config Encoder modes
				standardRecordingEnabled = mdbAccessor.getMDBCnf().isRecordingEnabled("Standard");
				alarmRecordingEnabled = mdbAccessor.getMDBCnf().isRecordingEnabled("Alarm");
				
				stdRecFramerate = mdbAccessor.getMDBCnf().getFramerate("Standard");
				alarmRecFramerate = mdbAccessor.getMDBCnf().getFramerate("Alarm");
				
				// Create thread
				myThread = new Thread(this,toString());
				myThread.start();
			} else {
				logger.info("No recording for " + mdbAccessor + " needed!");
			}
		} catch(Throwable th) {
			logger.error(th,th);
			// A failure can happen after the thread was started, so a non-zero code does not mean
			// that no thread is running.
			errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
		}
		
		return errorCode;
	}
	
	/**
	 * Main loop of this class
	 */
	@Override
	public final void run() {
		// Setup Synchronization
		super.setRunFinished(CLASS_NAME, false);
		
		// Counter
		long nextTimerangeCheck = -1;
		long nextPreConditionCheck = -1;

		// Is any precondition recording active
		boolean preconditionRecordingActive = false;
		boolean timebasedRecordingActive = false;

		try {
			// Loop until shutdown
			for( ; ; ) {
				// Wait a little bit
				do {
					try {
						Thread.sleep(10);
					} catch(InterruptedException ex) {
						logger.warn("Error while sleeping...");
					}
				} while(false);
				
				// check whether shutdown is initiated on this object
				if( isShutdown() ) {
					break;
				}
				
				// Check recording events for expiration
				if(nextExpirationCheck < System.currentTimeMillis()) {
					checkRecordingExpiration(1000);
				}
				
				// #### Check precondition ####
				if(preConditionEntityID >= 0 && !timebasedRecordingActive) {
					// Only if no recording is running wait for the next InstanceCheck
					if(nextPreConditionCheck < System.currentTimeMillis()) {
						// Calculate next check
						nextPreConditionCheck = System.currentTimeMillis() + 1000;
						
						// Get entity
						Entity preCondition = core.getEntityByID(preConditionEntityID);
						
						// Anything to do?
						boolean startRecording = false;
						// The loop runs once; break jumps to the start or stop decision below.
						do {
							// Entity not found or not enabled 
							if(preCondition == null || !preCondition.isEnabled()) {
								// A missing or disabled precondition entity leads to recording,
								// not to stopping it.
								startRecording = true;
								break;
							}
							
							// IC-Status is N/A, so start recording immediately
							int theState = preCondition.getStatus().intValue();
							if(theState < 0) {
								startRecording = true;
								break;
							}
							
							// get entity type
							int entityType = preCondition.getEntityType().intValue();
													
							// IC-Status is true, check for true classification
							if(theState > 0) {
								// With a positive status, only these entity types start recording;
								// any other type stops a running standard recording. With status
								// 0, the types below apply.
								if((entityType == EntityType.ENT_ENTITYTYPE_TRIGGER_DIGITAL_INPUT_HIGH || entityType == EntityType.ENT_ENTITYTYPE_TRIGGER_SPS_INPUT_ON || entityType == EntityType.ENT_ENTITYTYPE_TRIGGER_SPC_ACTIVE)) {
									startRecording = true;
								}
								
								break;
							} else {
							// IC Status is false, check for false classification
								if((entityType == EntityType.ENT_ENTITYTYPE_TRIGGER_DIGITAL_INPUT_LOW || entityType == EntityType.ENT_ENTITYTYPE_TRIGGER_SPS_INPUT_OFF || entityType == EntityType.ENT_ENTITYTYPE_TRIGGER_SPC_INACTIVE)) {
									startRecording = true;
								}
								
								break;
							}
						} while(false);
						
						// Changed state detected
						if(startRecording) {
							if(standardRecordingID < 0) {
								// Start recording
								if(startStandardRecording() != 0) {
									logger.error("Cannot start standard recording for "+ this);
									// This break leaves the main loop, ends the thread and shuts
									// the handler down. A failed standard start is therefore fatal
									// for this handler.
									break;
								}
								preconditionRecordingActive = true;
							}
						} else {
							if(standardRecordingID >= 0) {
								logger.info("Stop standard recording for [" + contentId + "]/[" + contentName + "] with id [" + standardRecordingID + "] because of " + preCondition);
								// Stop recording
								stopStandardRecording();
								preconditionRecordingActive = false;
							}
						}
					}
				}
				
				// check timed recording timerange
				if(nextTimerangeCheck < System.currentTimeMillis() && !preconditionRecordingActive) {
					// Calculate next check
					nextTimerangeCheck = System.currentTimeMillis() + 1000;
					if(mdbAccessor.getRecordingDuration() > 0) {
						if(standardRecordingID < 0) {
							// Start recording
							if(startStandardRecording() != 0) {
								logger.error(this + " cannot start standard recording");
								// This break also ends the thread and shuts the handler down.
								break;
							}
							timebasedRecordingActive = true;
						}
					} else {
						if(standardRecordingID >= 0) {
							logger.info("Stop standard recording of [" + contentId + "]/[" + contentName + "] with id ["+standardRecordingID+"] because of scheduler");
							// Stop recording
							stopStandardRecording();
							timebasedRecordingActive = false;
						}
					}
				}

				// Shall method terminate
				if( core.isShutdown() ) {
					// Wait a random time of up to 10 seconds
					try {
						// The random delay of up to 10 s spreads the shutdown of many handlers
						// over time after the core stops.
						Thread.sleep(Math.round(Math.random() * 10 * 1000));
					} catch(InterruptedException ex) {
						logger.warn("Error while sleeping...");
					}
					logger.info("Enforce shutdown of " + this + " because of Core-shutown!");
					break;
				}
			}
		} catch(Throwable th) {
			logger.warn(th,th);
			logger.warn(this + " has a fatal error and terminates thread");
		}
		
		// The finished flag must be set before shutdown(). Otherwise shutdown() would wait the
		// full 30 s for this same thread to finish.
		super.setRunFinished(CLASS_NAME, true);
		shutdown();
	}
	
	/**
     * Method called to shutdown the instance of this class
     * <p>
     * @return A valid error code or 0
     */
	@Override
	public final int shutdown() {
		// A second or concurrent shutdown returns here immediately, so the steps below run only
		// once.
		if( startShutdown(CLASS_NAME) ) {
			return 0;
		}
		
	    // send stop events for all pending recordings
	    stopAllRecordings();
	    
		// Shutdown my thread
		if( myThread != null ) {
			long timeout = System.currentTimeMillis() + 30000;
			// The thread is polled every 10 ms for at most 30 s. After that, shutdown continues
			// without it.
			while( !super.isRunFinished(CLASS_NAME) ) {
				// Check for timeout
				if( System.currentTimeMillis() > timeout ) {
					logger.warn( "Thread of " + this + " didn't finished in time" );
					break;
				}
				
				// Wait a little bit until next test
				try {
					Thread.sleep(10);
				} catch(InterruptedException ex) {
					logger.warn("Error while sleeping...");
				}
			}
			
			myThread = null;
		}
		
		// Execute parents shutdown
		int errorCode = 0;
		if( (errorCode = super.shutdown()) != 0 ) {
			return errorCode;
		}
		
		// -1 is left as the alarm framerate after shutdown.
		alarmRecFramerate = -1;
		
		return 0;
	}
	
	/**
     * Method which checks, if the instance of this class is shutting down
	 * @return True, if shutdown is active
     */
	public final boolean isShutdown() {
		return super.isShutdown(CLASS_NAME);
	}
	
	/**
	 * Starts alarm recording for this recording source and changes the recording mode to alarm recording
	 * @param alarmInstanceID	AlarmInstanceID on which recording is performed
	 * @param maxRecording	Max. time of alarm recording
	 * @param genericData	Generic data
	 * @return A BasicMDB error code or 0
	 */
	public final int startAlarmRecording(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData) {
		return startAlarmRecordingWithExpirationCheck(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData, false);
	}
	
	public final int startAlarmRecordingWithExpirationCheck(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData, boolean recordOnMotion) {
		// Check recording events for expiration
		checkRecordingExpiration(2000);
		
		return  startAlarmRecording(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData, recordOnMotion);
	}
	
	/**
     * Method called to start alarm recording
     * <p>
     * @param alarmInstanceID : ID of current alarm instance
     * @param maxRecording : absolute time until the alarm recording will be stopped
     * @return A valid error code or 0
     */
	public final int startAlarmRecording(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData, boolean recordOnMotion) {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		// Check for shutdown status
		if( isShutdown() ) {
			throw new RuntimeException( this + " is already shutting down!" );
		}
		
		long preAlarmTimerange = 0;
		// If parsing fails at any step, the exception is only logged. preAlarmTimerange then keeps
		// the value it had when the failure occurred (0 if PreAlarm itself failed), and the alarm
		// still starts.
		try {
			if(genericData != null) {
				// Create XML doc
				Document xmlCnf = parseGenericAlarmData(genericData);
				
				// Parse for prealarm timerange
				preAlarmTimerange = parseGenericAlarmDataForPreAlarmTimerange(xmlCnf);

				// define framerate in alarm scenario
				setTemporaryAlarmFramerate(xmlCnf);
				
				// The alarm framerate is read again after the scenario-specific value from
				// AlarmFPS was set.
				alarmRecFramerate = mdbAccessor.getMDBCnf().getFramerate("Alarm");

				if(alarmScriptID >= 0)
				{
					Long lastAlarmStop = alarmStopTimestamps.get(alarmScriptID);
					if(lastAlarmStop != null) {
						if(lastAlarmStop > System.currentTimeMillis()-preAlarmTimerange) {
							// Shortens the pre-alarm window so it does not reach back past the
							// last stop of the same alarm scenario. For example, with PreAlarm
							// 10000 ms and the last stop 4000 ms ago, preAlarmTimerange becomes
							// 3999 ms. The extra 1 ms keeps the new start strictly after the old
							// stop.
							preAlarmTimerange = System.currentTimeMillis() - lastAlarmStop - 1; 
						}
					}
				}
			}
		} catch (Exception e) {
			logger.error(e,e);
		}
		
		// do some prerecording notification
		try {
			// This notification is sent before the shutdown and alarm-enabled checks below, so it
			// also goes out when no recording starts.
			core.getAlarmProcessor().notifyAlarmStarted(contentId, alarmScriptID,alarmInstanceID, System.currentTimeMillis()-preAlarmTimerange,maxRecording);
		} catch (Throwable e) {
			logger.warn(e,e);
		}
		
		// mutex for (concurrent) calls to shutown
		if( isShutdown() ) {
			logger.error(this + " is already shutting down");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
		}
		 
		try {
			// switch to alarm recording
			if(!mdbAccessor.getMDBCnf().isRecordingEnabled("Alarm")) {
				return 0;
			}
			
			synchronized( alarmRecordingIDSemaphore ) {
				// create new alarm recording id
				if(recordOnMotion || alarmRecordingID < 0) {
					alarmRecordingID = core.getTicket();
				}
				if( additionalAlarmRecordingEnabled ) {
					additionalRecordingHandlerControl.changeAdditionalRecordingMode(true);
				}
				
				// remove from not started, since recording has now started
				alarmsNotStarted.removeRecordingEvent(alarmInstanceID);
				
				// change recording mode to alarm
				try {
					int errorCode;
					// On failure the start is stored in alarmsNotStarted under alarmInstanceID.
					// checkRecordingExpiration retries it with recordOnMotion set, which issues a
					// fresh ticket. alarmRecordingID has already been assigned at this point.
					if( (errorCode = getDatabaseWriter().changeRecordingMode(0, preAlarmTimerange, alarmRecFramerate, isAlarmRecordingActive())) != 0 ) {
						logger.error("Changing recording mode to Alarm failed with error [" + errorCode + "]");
						// recording was not started and we have not yet sent an announce event, so store it for a retry
						RecordingEvent thisRecordingEvent = createAlarmRecordingStartEvent(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
						alarmsNotStarted.putNewRecordingEvent(alarmInstanceID, thisRecordingEvent);
						return errorCode;
					}
				} catch(Throwable th) {
					logger.error("Changing recording mode to Alarm "
						+ " failed with error because of "
						+ " Runtime Exception [" + th.getMessage() + "]");
					// on any error, store the event for a retry
					RecordingEvent thisRecordingEvent = createAlarmRecordingStartEvent(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
					alarmsNotStarted.putNewRecordingEvent(alarmInstanceID, thisRecordingEvent);
					return MDConstantsIntf.ERR_MD_REQ_FAILED;
				}
				
				// signal internal list
				// Look for an existing recording event of this alarm
				RecordingEvent alarmRecordingEvent = getExistingRecordingEvent(alarmInstanceID);
				// A repeated start for a running alarm only moves its end time. No second start
				// event is sent, and the video mode, alarmStart and the early-stop replay below
				// are skipped.
				if(alarmRecordingEvent != null) {
					// only update maxRecording
					alarmRecordingEvent.setMaxRecording(maxRecording);
					return 0;
				}
				
				// add alarmrecording to recording list
				alarmRecordingEvent = createAlarmRecordingStartEvent(actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
				recordingList.addElement(alarmRecordingEvent);
				
				// check for alarm framerate setting in alarm scenario and apply framerate if necessary
				checkAlarmFramerate();
					
				// send recording start event 
				sendRecordingEvent(alarmRecordingID,
						EventType.MDB_EVENTTYPE_ALARM_RECORDING_START,
						alarmInstanceID,
						System.currentTimeMillis() - preAlarmTimerange);
			}
			mdbAccessor.setVideoMode("Alarm");

		} catch(Exception ex) {
			// log failture
			logger.error("Cannot announce recording event for " + this, ex);
			return DMConstantsIntf.ERR_CM_ANNOUNCING_REC_EVT_FAILED;
		}
		
		// Store alarm starttime
		if(alarmStart < 0) {
			alarmStart = System.currentTimeMillis();
		}
		
		/** send recording stop event if stopWithoutStart was saved */
		if(stopWithoutStart != null) {
			if(alarmInstanceID != stopWithoutStart.getAlarmInstanceID()) {
				logger.warn("Discarding pending " + stopWithoutStart + ", because AlarmInstanceID doesn't match!");
			} else {
				logger.warn(">>>Sending reordered " + stopWithoutStart);
				// Call method to stop alarm recording
				stopAlarmRecording(stopWithoutStart.getActionID(),
						stopWithoutStart.getAlarmScriptID(),
						stopWithoutStart.getAlarmInstanceID(), 
						stopWithoutStart.getGenericData());
			}
			stopWithoutStart = null;
		}
		
		return 0;
	}
	
	private RecordingEvent createAlarmRecordingStartEvent(long actionID,
			long alarmScriptID, long alarmInstanceID, long maxRecording,
			byte[] genericData) {
		RecordingEvent alarmRecordingEvent = new RecordingEvent();
		alarmRecordingEvent.init(EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType(), actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
		// The framerate is stored in the event so that checkAlarmFramerate can restore it later
		// when this event is last in the list.
		alarmRecordingEvent.setAlarmFramerate(alarmRecFramerate);
		return alarmRecordingEvent;
	}

	private void setTemporaryAlarmFramerate(Document xmlCnf)
			throws NumberFormatException {
		// -1 is passed on when the generic data has no AlarmFPS element.
		int alarmFPSscenarioSpecific = -1;
		
		// Check AlarmFPS element for a scenario specific alarm framerate
		Element alarmFPS = xmlCnf.getRootElement().getChild("AlarmFPS");		
		if(alarmFPS != null) {
			alarmFPSscenarioSpecific = Integer.parseInt(alarmFPS.getText());
		} 

		mdbAccessor.getMDBCnf().setTemporaryAlarmFramerate(alarmFPSscenarioSpecific);
	}

	private long parseGenericAlarmDataForPreAlarmTimerange(Document xmlCnf) throws RuntimeException {
		long preAlarmTimerange = 0;
		
		// Check PreAlarm element for time until recording starts
		Element preAlarm = xmlCnf.getRootElement().getChild("PreAlarm");		
		if(preAlarm != null) {
			try {
				preAlarmTimerange = Long.parseLong(preAlarm.getText());
			} catch(NumberFormatException ex) {
				throw new RuntimeException("Problems parsing number [" + preAlarm.getText() + "] for " + this);
			}
		} 
		
		return preAlarmTimerange;
	}

	private Document parseGenericAlarmData(byte[] genericData)
			throws JDOMException, IOException {
		// Build byte array of GenericData
		ByteArrayOutputStream baos = new ByteArrayOutputStream(1024);
		// The generic data holds bare sibling elements such as PreAlarm and AlarmFPS. Wrapping
		// them in a root element makes them one well-formed XML document. The bytes are copied as
		// they are, so genericData must already be valid XML content.
		baos.write("<root>".getBytes());
		baos.write(genericData);
		baos.write("</root>".getBytes());
		
		// read genericDataString as XML
		SAXBuilder b = new SAXBuilder();
		return b.build(new ByteArrayInputStream(baos.toByteArray()));
	}

	/**
	 * Check whether alarm recording is active
	 * @return True, if alarm recording is active
	 */
	private boolean isAlarmRecordingActive() {
		return alarmRecordingID >= 0;
	}
	
	/**
	 * Starts standard recording for this recording source
	 * @return A BasicMDB error code or 0
	 */
	public final int startStandardRecording() {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		// The maxRecording value lies far above current epoch milliseconds, so expiry does not
		// remove this event. It ends only through stopStandardRecording or stopAllRecordings.
		return startStandardRecording(-1, -1, -1, 4398046511104L, null);
	}
	
	/**
	 * Starts standard recording for this recording source
	 * @param actionID	ActionID which initiated alarm recording
	 * @param alarmScriptID	AlarmScriptID which initiated alarm recording
	 * @param alarmInstanceID	AlarmInstanceID on which recording is performed
	 * @param maxRecording	Max. time of standard recording
	 * @param genericData	Generic data
	 * @return A BasicMDB error code or 0
	 */
	public final int startStandardRecording(long actionID, long alarmScriptID, long alarmInstanceID, long maxRecording, byte[] genericData) {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		// Check for shutdown status
		if( isShutdown() ) {
			throw new RuntimeException( this + " is already shutting down!" );
		}
		
		// mutex for (concurrent) calls to shutown
		if( isShutdown() ) {
			logger.error(this + " is already shutting down");
			return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
		}
		
		// Check recording events for expiration
		checkRecordingExpiration(2000);
		
		try {
			if(!mdbAccessor.getMDBCnf().isRecordingEnabled("Standard")) {
				logger.warn("Standard recording is disabled");
				return 0;
			}
			
			// Switch recording mode of server to standard recording only if no alarm recoding is active
			int errorCode;
			// Alarm mode takes precedence, so the mode switches to standard only while no alarm
			// recording is active.
			if(alarmRecordingID < 0) {
				if( (errorCode = getDatabaseWriter().changeRecordingMode(1)) != 0 ) {
					logger.error("Changing recording mode failed with error [" + errorCode + "]");
					return errorCode;
				}
			}
			
			// Check for an existing recording event with an own alarm instance id
			for(int i = 0; i < recordingList.size(); i++) {
				// Get stored event
				RecordingEvent currentEvent = recordingList.elementAt(i);
				// The default calls from run() all use alarmInstanceID -1 and share one event. A
				// repeated start only replaces its maxRecording.
				if(alarmInstanceID == currentEvent.getAlarmInstanceID()) {
					// Check for existing recording
					if(EventType.MDB_EVENTTYPE_RECORDING_START.getType() == currentEvent.getEventType()) {
						currentEvent.setMaxRecording(maxRecording);
						return 0;
					}
				}
			}
			
			// Otherweise create a new instance
			RecordingEvent newRecordingEvent = new RecordingEvent();
			newRecordingEvent.init(EventType.MDB_EVENTTYPE_RECORDING_START.getType(), actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
			
			// Add event to the end of the list
			recordingList.addElement(newRecordingEvent);
			
			// Send start event if no other recording is active
			if(standardRecordingID < 0) {
				standardRecordingID = core.getTicket();
				sendRecordingEvent(standardRecordingID,
						EventType.MDB_EVENTTYPE_RECORDING_START,
						alarmInstanceID, // cause ID
						System.currentTimeMillis());
				
				// switch to corresponding recording mode
				if (alarmRecordingID < 0) {
					mdbAccessor.setVideoMode("Standard");
				}
			}
		} catch(Exception ex) {
			// log failture
			logger.error("Cannot announce recording event for " + this, ex);
			return DMConstantsIntf.ERR_CM_ANNOUNCING_REC_EVT_FAILED;
		}

		return 0;
	}
	
	/**
	 * Stops the last started standard recording for the recording source
	 * @return A BasicMDB error code or 0
	 */
	public final int stopStandardRecording() {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		return stopStandardRecording(-1, -1, -1, null);
	}
	
	/**
	 * Stops the standard recording with the given alarm instance ID for the recording source
	 * @param actionID	Unique identification value
	 * @param alarmScriptID	AlarmScriptID which initiated recording
	 * @param alarmInstanceID	AlarmInstanceID on which recording is performed
	 * @param genericData	Generic data
	 * @return A BasicMDB error code or 0
	 */
	public final int stopStandardRecording(long actionID, long alarmScriptID, long alarmInstanceID, byte[] genericData) {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		// Anything to do?
		try {
			// Search for recording with the give alarm instance
			for(int i = 0; i < recordingList.size(); i++) {
				// Get stored event
				RecordingEvent currentEvent = recordingList.elementAt(i);
				if(alarmInstanceID == currentEvent.getAlarmInstanceID()) {
					// Check for existing recording
					if(EventType.MDB_EVENTTYPE_RECORDING_START.getType() == currentEvent.getEventType()) {
						// send recording stop event 
						sendRecordingEvent(standardRecordingID,
								EventType.MDB_EVENTTYPE_RECORDING_STOP,
								alarmInstanceID,
								System.currentTimeMillis());
						// The stop event uses the shared standardRecordingID even if other
						// standard events remain. The ID itself is cleared later by
						// checkRecordingExpiration.
						recordingList.removeElementAt(i);
						logger.info(currentEvent + " removed, now " + recordingList);
						// Only the first matching recording event is removed
						break;
					}
				}
			}
		} catch(Exception ex) {
			// log failture
			logger.error("Cannot announce recording event for " + this, ex);
			return DMConstantsIntf.ERR_CM_ANNOUNCING_REC_EVT_FAILED;
		}
		
		return 0;
	}
	
	private int stopAllRecordings() {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		// Anything to do?
		try {
			// Stop all recordings, starting with the last one
			for(int i = recordingList.size()-1; i >= 0; i--) {
				// Get stored event
				RecordingEvent currentEvent = recordingList.elementAt(i);
				
				// check for standard recording
				if(EventType.MDB_EVENTTYPE_RECORDING_START.getType() == currentEvent.getEventType()) {
					// send recording stop event 
					sendRecordingEvent(standardRecordingID,
							EventType.MDB_EVENTTYPE_RECORDING_STOP,
							currentEvent.getAlarmInstanceID(),
							System.currentTimeMillis());
					recordingList.removeElementAt(i);
				}
				
				// check for alarm recording
				if(EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType() == currentEvent.getEventType()) {
					// send recording stop event 
					sendRecordingEvent(alarmRecordingID,
							EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP,
							currentEvent.getAlarmInstanceID(),
							System.currentTimeMillis());
					recordingList.removeElementAt(i);
					// notify alarm processor
					try {
						core.getAlarmProcessor().notifyAlarmStopped(contentId, currentEvent.getAlarmScriptID(), currentEvent.getAlarmInstanceID());
					} catch (Throwable e) {
						logger.warn(e,e);
					}
				}
			}
		} catch(Exception ex) {
			// log failture
			logger.error("Cannot announce recording event for " + this, ex);
			return DMConstantsIntf.ERR_CM_ANNOUNCING_REC_EVT_FAILED;
		}
		
		return 0;
	}
	
	/**
	 * Starts an alarm recording. If an alarm recording is active, only the stop-timer is reset.
	 * @param alarmRecordingDuration	Duration of alarm recording
	 * @return A BasicMDB error code or 0
	 */
	public final int startAlarmRecording(long alarmRecordingDuration) {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		return startAlarmRecording(alarmRecordingDuration, false);
	}
	
	public final int startAlarmRecording(long alarmRecordingDuration, boolean recordOnMotion) {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		// maxRecording is an absolute time: now plus the duration. For example, 30000 ms started
		// at time T expires at T + 30000, plus the 2 s grace period.
		return startAlarmRecordingWithExpirationCheck(-1, -1, -1, System.currentTimeMillis() + alarmRecordingDuration, null, recordOnMotion);
	}
	
	public final int startAlarmRecording(long preAlarmDuration, long alarmRecordingDuration, boolean recordOnMotion) {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		// This bare element becomes a document only after parseGenericAlarmData wraps it.
		String genericDataString = "<PreAlarm>"+preAlarmDuration+"</PreAlarm>";
		byte [] genericData = genericDataString.getBytes();			
		return startAlarmRecordingWithExpirationCheck(-1, -1, -1, System.currentTimeMillis() + alarmRecordingDuration, genericData, recordOnMotion);
	}
	
	/**
	 * Starts an alarm recording until further notice (see stopAlarmRecording)
	 * If an alarm recording is already running nothing is done.
	 * @return A BasicMDB error code or 0
	 */
	public final int startAlarmRecording() {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		// Same far-future maxRecording as for standard recording, so this alarm runs until
		// stopAlarmRecording.
		return startAlarmRecording(-1, -1, -1, 4398046511104L, null);
	}
	
	/**
	 * External RPC method to start an alarm recording
	 * @param req : RPC request containing information for alarm recording
	 * @return response to alarm recording request
	 */
	public final RspStartAlarmRecording startAlarmRecording(ReqStartAlarmRecording req) {
		try {
			// check for disabled alarm video recording
			if (!standardOrAlarmRecordingEnabled || !mdbAccessor.getMDBCnf().isRecordingEnabled("Alarm")) {
				return new RspStartAlarmRecording(DMConstantsIntf.ERR_CM_STARTALARMRECORDING, -1L);
			}
		} catch (Throwable th) {
			logger.error(th,th);
			return new RspStartAlarmRecording(DMConstantsIntf.ERR_CM_UNKNOWN, -1L);
		}
		
		// update internals
		long alarmInstanceID = req.getExternalID();
		if(alarmInstanceID < 0) {
			// The generated ID is returned in the response so that the caller can stop this alarm
			// later.
			alarmInstanceID = Basic.createInt8UID(new DefaultSystemTimeProvider());
		}
		Long preAlarmTimerange = req.getPreAlarmTimerange();
		Long postAlarmTimerange = req.getPostAlarmTimerange();
		
		// create genericData with prealarm time (from request)
		String genericDataString = "<PreAlarm>"+preAlarmTimerange+"</PreAlarm>";
		byte [] genericData = genericDataString.getBytes();
		
		// getPostAlarmTimerange() must not be null, since it is unboxed here.
		int errorCode = startAlarmRecording(-1, -1, alarmInstanceID, System.currentTimeMillis() + postAlarmTimerange.longValue(), genericData);
		
		return new RspStartAlarmRecording(errorCode, alarmInstanceID);
	}
	
	public final void stopRecordOnMotionAlarmRecording(long postAlarmTimerange) {
		// stop not started alarm recordingevents
		alarmsNotStarted.setMaxRecording(-1, System.currentTimeMillis() + postAlarmTimerange);
		
		// set stoptime for actual running alarm recording
		synchronized(recordingList) {
			for(RecordingEvent theCurrentEvent: recordingList) {
				if(theCurrentEvent.getAlarmInstanceID()==-1 && theCurrentEvent.getEventType()==EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
					theCurrentEvent.setMaxRecording(System.currentTimeMillis() + postAlarmTimerange);
					break;
				}
			}
		}
	}
	
	/**
	 * Stops the alarm recording for this remote terminal unit
	 * @return A BasicMDB error code or 0
	 */
	public final int stopAlarmRecording() {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		return stopAlarmRecording(-1, -1, -1, null);
	}
	
	/**
	 * Stops the alarm recording with the given alarm instance ID for this remote terminal unit
	 * @param actionID	Unique identification value
	 * @param alarmScriptID	AlarmScriptID which initiated alarm recording
	 * @param alarmInstanceID	AlarmInstanceID on which recording is performed
	 * @param genericData	Generic data
	 * @return A BasicMDB error code or 0
	 */
	public final int stopAlarmRecording(long actionID, long alarmScriptID, long alarmInstanceID, byte[] genericData) {
		if (!standardOrAlarmRecordingEnabled) {
			return 0;
		}
		
		// notify alarm processor
		try {
			core.getAlarmProcessor().notifyAlarmStopped(contentId, alarmScriptID, alarmInstanceID);
		} catch (Throwable e) {
			logger.warn(e,e);
		}
		
		// remove from not started, since recording will now end
		alarmsNotStarted.removeRecordingEvent(alarmInstanceID);
		
		// stop recording if necessary
		try {
			// stop recording with given alarmInstanceID
			// insert a small buffer since alarm start request could be send after stop for the same alarm is requested
			long tsTimeout = System.currentTimeMillis() + 5000;
			// A start request for the same alarm can arrive after its stop. The list is polled
			// every 100 ms for up to 5 s before the stop is treated as a stop without start, so
			// the caller can block for about 5 s.
			while(System.currentTimeMillis() < tsTimeout) {
				
				// Search for recording with the give alarm instance
				for(int i = recordingList.size()-1; i >= 0 && i < recordingList.size(); i--) {
					// Get stored event
					RecordingEvent currentEvent = recordingList.elementAt(i);
					if(alarmInstanceID == currentEvent.getAlarmInstanceID()) {
						// check for alarm recording
						if(currentEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
							// remove from list of running alarm recordings
							recordingList.removeElementAt(i);
		
							// send stop event 
							long tsNow = System.currentTimeMillis();
							sendRecordingEvent(alarmRecordingID,
									EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP,
									alarmInstanceID,
									tsNow);
							
							// The stop time is stored per alarm scenario to shorten the pre-alarm
							// window of that scenario's next alarm.
							alarmStopTimestamps.put(alarmScriptID, tsNow);
							
							// The FTP or mail export covers the span from the event's timestamp to
							// now, and runs only for positive scenario IDs that resolve to an
							// entity.
							if(alarmScriptID > 0) {
								Entity alarmInScript = core.getEntityByID(alarmScriptID);
								if(alarmInScript != null) {
									AlarmScenario ftpParent=new AlarmScenario();
									ftpParent.init(alarmInScript);
									getDatabaseWriter().writeFtpOrMailExport(ftpParent, currentEvent.getTimestamp(), System.currentTimeMillis());		
								}
							}
							
							checkAlarmFramerate();
							
							return 0;
						}
					}
				}
			
				try {
					Thread.sleep(100);
				} catch (InterruptedException e) {}
			}
			
		} catch(Throwable th) {
			logger.error("Cannot announce recording event for " + this, th);
			return DMConstantsIntf.ERR_CM_ANNOUNCING_REC_EVT_FAILED;
		}

		// store this event to replay it, if alarm recording is starting shortly
		if(stopWithoutStart != null) {
			logger.warn("Discarding " + stopWithoutStart + ", because next stop without start is appearing!");
		}
		if(alarmInstanceID > 0) {
			long maxRecording = -1;
			stopWithoutStart = new RecordingEvent();
			stopWithoutStart.init(EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP.getType(), actionID, alarmScriptID, alarmInstanceID, maxRecording, genericData);
			logger.warn(">>> Store Stop-Without-Start-Event as " + stopWithoutStart);
		}
			
		logger.warn(this + " cannot find correspondending start event for entity [" + contentId + "]/[" + contentName + "] "
			+ "with ActionID=[" + actionID + "], AlarmScriptID=[" + alarmScriptID + "], AlarmInstanceID=[" + alarmInstanceID + "]. Maybe, the alarm recording is already stopped");
		return DMConstantsIntf.ERR_CM_INVALID_RECORDING;
	}

	/**
	 * Checks the recording events for expiration and schedules the next cyclic check
	 * @param delayBeforeNextCyclicExecution	Delay until the next cyclic check (at least 1s)
	 */
	private void checkRecordingExpiration(long delayBeforeNextCyclicExecution) {
		// Delays below 1 s are raised to 1 s.
		if( delayBeforeNextCyclicExecution < 1000 ) {
			logger.warn("Delay for cyclic checkRecordingExpiration has to be at least 1s");
			delayBeforeNextCyclicExecution = 1000;
		}
		nextExpirationCheck = System.currentTimeMillis() + delayBeforeNextCyclicExecution;
		
		checkRecordingExpiration();
	}
	
	/**
	 * Retries alarm recordings not started yet, stops expired recordings and switches the recording mode
	 * if no recording of a type is left
	 */
	private void checkRecordingExpiration() {
		if (!standardOrAlarmRecordingEnabled) {
			throw new RuntimeException("There is no recording, so no recording events have to be sent!");
		}
		
		// default: stop recording
		boolean stopAlarmRecording = true;
		boolean stopStandardRecording = true;
		
		// check for alarm events started
		try {
			if(!alarmsNotStarted.isEmpty()) {
				logger.info("+++ Alarms not started " + alarmsNotStarted.size() + " for " + this);
			}
			// At most one failed alarm start is retried per check.
			RecordingEvent alarmRecordingEvent = alarmsNotStarted.getAlarmRecordingEvent();
			if(alarmRecordingEvent!=null) {
				// start alarm recording with stored alarm data
				startAlarmRecording(alarmRecordingEvent.getActionID(), 
									alarmRecordingEvent.getAlarmScriptID(), 
									alarmRecordingEvent.getAlarmInstanceID(), 
									alarmRecordingEvent.getMaxRecording(), 
									alarmRecordingEvent.getGenericData(), true);
			}
			
			// Anything to do?
			RecordingEvent deleteEvent = removeExpiredEvent();
			if(deleteEvent != null) {
				if(deleteEvent.getEventType() == EventType.MDB_EVENTTYPE_RECORDING_START.getType()) {
					// send recording stop event for default recording at end of standard recording timerange 
					int errorCode;
					if( (errorCode = sendRecordingEvent(standardRecordingID,
							EventType.MDB_EVENTTYPE_RECORDING_STOP,
							deleteEvent.getAlarmInstanceID(), // cause ID
							System.currentTimeMillis())) != 0) {
						logger.warn("Sending recording event " + deleteEvent + " failed with error [" + errorCode + "]");
						// Note that the recordingEvents were deleted already, so there is nothing to retry...
					}
				} else if(deleteEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
					// send recording stop event for alarm recording at end of alarm recording timerange 
					int errorCode;
					if( (errorCode = sendRecordingEvent(alarmRecordingID,
							EventType.MDB_EVENTTYPE_ALARM_RECORDING_STOP,
							deleteEvent.getAlarmInstanceID(),
							System.currentTimeMillis())) != 0) {
						logger.warn("Sending recording event " + deleteEvent + " failed with error [" + errorCode + "]");
						// Note that the recordingEvents were deleted already, so there is nothing to retry...
					} 
					
					// remember stop for this alarmscenario to limit the prealarm timerange of the next alarm
					alarmStopTimestamps.put(deleteEvent.getAlarmScriptID(), System.currentTimeMillis());
					
					// notify alarm processor
					try {
						core.getAlarmProcessor().notifyAlarmStopped(contentId, deleteEvent.getAlarmScriptID(),deleteEvent.getAlarmInstanceID());
					} catch (Throwable e) {
						logger.warn(e,e);
					}
				} else {
					logger.warn("EventType [" + deleteEvent.getEventType() + "] unknown. Invalid " + deleteEvent + " for " + this);
				}
			}
			
			// Check for any remaining standard recording events
			if(standardRecordingID >= 0) {
				for(int i = 0; i < recordingList.size(); i++) {
					// Get stored event
					RecordingEvent currentEvent = recordingList.elementAt(i);
					// Check standard recording events for remaining events
					if(currentEvent.getEventType() == EventType.MDB_EVENTTYPE_RECORDING_START.getType()) {
						stopStandardRecording = false;
						break;
					}
				}
				
				// Check whether recording mode has to be switched or not
				if(stopStandardRecording) {
					// standardRecordingID is reset only here, once no standard start event is
					// left. Individual standard stops leave it set until this check.
					standardRecordingID = -1;
					
					// Switch recording mode of server to no recording mode (alarm still has to be checked)
					int errorCode;
					if (alarmRecordingID < 0) {
						if( (errorCode = getDatabaseWriter().changeRecordingMode(-1)) != 0 ) {
							logger.warn("Changing recording mode failed with error [" + errorCode + "]");
							// the standard mode is stopped already, so there is nothing to retry...
						}
					}
				}
			}
			
			// Scan and reset run under the same lock as the ID creation in startAlarmRecording, so a
			// start between them cannot have its ID cleared right afterwards.
			synchronized( alarmRecordingIDSemaphore ) {
			// Check for any remaining alarm recording events
			if(alarmRecordingID >= 0) {
				for(int i = 0; i < recordingList.size(); i++) {
					// Get stored event
					RecordingEvent currentEvent = recordingList.elementAt(i);
					// Check alarm recording events for remaining events
					if(currentEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType()) {
						stopAlarmRecording = false;
						break;
					}
				}
				
				// Check whether recording mode has to be switched or not
				if(stopAlarmRecording) {
					alarmRecordingID = -1;
					
					if( additionalAlarmRecordingEnabled ) {
						try {
							// Queued frames are flushed before the additional stream is switched
							// off. A flush failure is logged and does not stop the switch.
							additionalRecordingHandlerControl.flushRecordingQueue();
						} catch( final Throwable th ) {
							logger.warn( "Failed to flush cummulated frame buffer for AdditionalRecordingHandler [" + th.getMessage() + "] for " + this );
						}
						additionalRecordingHandlerControl.changeAdditionalRecordingMode(false);
					}					
					
					// Switch recording mode of server to standard recording mode (standard still has to be checked)
					int errorCode;
					int recordingModeToSet = 1; // assume standard recording
					if (standardRecordingID < 0) {
						recordingModeToSet = -1; // if no standard recording is active, use minus 1
					}
					
					if( (errorCode = getDatabaseWriter().changeRecordingMode(recordingModeToSet)) != 0 ) {
						logger.warn("Changing recording mode failed with error [" + errorCode + "]");
						// the alarm mode is stopped already, so there is nothing to retry...
					}
				}
			}
			}
		} catch(Throwable th) {
			logger.warn(th,th);
			logger.warn("Problems while checking expiration of recording events --> " + this);
		}
		
		// stopAlarmRecording defaults to true and also stays true when no alarm was active or when
		// an exception occurred above. In those cases the video mode is set to Standard on every
		// check. The statistics run once per alarm because alarmStart is reset to -1.
		if(stopAlarmRecording) {
			mdbAccessor.setVideoMode("Standard");
			// log statistics
			if (alarmStart >= 0) {
				long duration = System.currentTimeMillis()-alarmStart;
				alarmStart = -1;
				// This is a running mean with integer division, using the old counter for the
				// product and the incremented one as the divisor. For example, an average of 3000
				// over 2 alarms plus a new 6000 gives (6000 + 6000) / 3 = 4000.
				avgAlarmDuration = (avgAlarmDuration*alarmCounter+duration)/++alarmCounter;
				if (alarmCounter %10 == 0) {
					logger.info(mdbAccessor+" had [" + Basic.longToFormattedString(alarmCounter) + "] alarm recordings with an average duration "
						+ "of [" + Basic.longToFormattedString(avgAlarmDuration) + " ms]. Last alarm has a duration of [" + Basic.longToFormattedString(duration) + " ms]");
				}
			}
		} else {
			checkAlarmFramerate();
		}
	}
	
	/**
	 * Sends a recording event to the EntityManager
	 * @param eventID	ID of the recording event
	 * @param eventType	Type of event
	 * @param causeID	ID of triggering cause
	 * @param event	Timestamp (unix time at UTC) of the event
	 * @return A BasicMDB error code or 0
	 */
	private int sendRecordingEvent(long eventID, EventType eventType, long causeID, long event) {
		if (!standardOrAlarmRecordingEnabled) {
			throw new RuntimeException("There is no recording, so no recording events have to be sent!");
		}
		
		// check for negative eventID
		if(eventID < 0) {
			logger.error("Negative EventID!");
			logger.error("EventID=[" + eventID + "] with EventType=[" + eventType.getDescription() + "] and CauseID=[" + causeID + "] not valid for " + this);
			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		
		// Needed proxy
		EntMgrProxy proxy = null;
		
		try {
			// Get needed proxy
			proxy = core.getEntMgrProxy();
			if(proxy == null) {
				logger.error("Cannot send Event, because EntMgrProxy not available: EventID=[" + eventID + "], EventType=[" + eventType.getDescription() + "], CauseID=[" + causeID + "]");
				return REConstantsIntf.ERR_RE_CONNECTING_CORESERVICES;
			}
			
			// Get SourceID (Entity) and timeout
			long sourceID = mdbAccessor.getContentID();
			// Each announce call may wait up to 20 s.
			long tsTimeout = 1000 * 20;
			
			// send the event
			logger.info(Basic.generateIndentedMultiLineLog("EventID=[" + eventID + "], EventType=[" + eventType.getDescription() + "], SourceID=[" + sourceID + "], CauseID=[" + causeID + "]"));
			proxy.announce(eventID, eventType.getType(), sourceID, causeID, event, null, tsTimeout);
		} catch(Exception ex) {
			logger.warn(ex);
			if(proxy != null) {
				proxy.shutdown();
			}
			return DMConstantsIntf.ERR_CM_ANNOUNCING_REC_EVT_FAILED;
		}
		
		return 0; 
	}

	public final void checkAlarmFramerate() {
		// check for alarm framerate setting in alarm scenario and apply framerate if necessary
		if (recordingList != null && recordingList.size()>0) {
			// Only the most recent event decides. The alarm framerate is applied only if that
			// event is an alarm with a positive rate.
			RecordingEvent lastEvent = recordingList.lastElement();
			if (lastEvent.getEventType() == EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType() && lastEvent.getAlarmFramerate() > 0) {
				alarmRecFramerate = lastEvent.getAlarmFramerate();
				getDatabaseWriter().setAlarmRecFramerate(alarmRecFramerate);
				
				if (mdbAccessor != null && mdbAccessor instanceof VideoSrv) {
					((VideoSrv)mdbAccessor).checkFramerate();
				}
			}
		}
	}
	
	/**
	 * Indicates, if an active recording is found
	 * @return True, if a recording is active
	 */
	public final boolean isRecordingActive() {
		// check if video recording is enabled 
		if (!standardOrAlarmRecordingEnabled) {
			return false;
		}
		// With neither ID set, recording still counts as active for any non-zero precondition
		// status, including a negative status, or when pre-alarm buffering is configured.
		if(alarmRecordingID < 0 && standardRecordingID < 0) {
			// Get entity for preCondition
			if(preConditionEntityID >= 0) {
				Entity entityOfPreCondition = core.getEntityByID(preConditionEntityID);
				Integer thePreCondition = entityOfPreCondition != null ? entityOfPreCondition.getStatus() : null;
				if(thePreCondition != null && thePreCondition != 0) {
					return true;
				}
			}
			
			// no precondition rec. or preconditional recording active? Now check for PreAlarm recording
			try {
				if (!(mdbAccessor instanceof VideoSrv)) {
					return false;
				}
				else {
					return ((VideoSrv)(mdbAccessor)).getVideoSourceCnf().getPreAlarmTime() > 0;
				}
			} catch (Throwable th) {
				logger.warn(th,th);
				return false;
			}
		}
		
		return true;
	}

	public final DatabaseWriter getDatabaseWriter() {
		return super.getDatabaseWriter(additionalAlarmRecordingEnabled, DatabaseWriterType.DEFAULT);
	}

	/**
	 * Returns the framerate which should be used for encoding
	 * @return Framerate of the currently active recording
	 */
	public final long getFramerate() {
		// check if video recording is deactived 
		if (!isRecordingActive()) {
			return 0;
		}
		
		// if both recordings are disabled
		// no framerate has to be provided
		if (!standardRecordingEnabled && !alarmRecordingEnabled) {
			return 0;
		}
		
		// Check if an additional alarm recording queue is configured
		boolean additionalAlarmRecording = false;
		try {
			// For a non-VideoSrv accessor the cast fails and is caught, leaving
			// additionalAlarmRecording false.
			additionalAlarmRecording = ((VideoSrv)mdbAccessor).getVideoSourceCnf().getAlarmRecordingStreamIndex() > 0;
		} catch( Throwable th ) {
			logger.warn("Error while reading additional alarm recording index from configuration");
		}
		
		// Check if prerecording is activated 
		try {
			// While pre-alarm buffering runs without standard recording and without an additional
			// stream, the encoder already uses the alarm framerate.
			if (standardRecordingID < 0 && ((VideoSrv)(mdbAccessor)).getVideoSourceCnf().getPreAlarmTime() > 0 && !additionalAlarmRecording) {
				return alarmRecFramerate;
			}
		} catch (Throwable th) {
			logger.warn(th,th);
		}
		
		// if standardRecording is enabled and there is no alarmrecording in progress
		if (standardRecordingEnabled && !isAlarmRecordingActive()) {
			return stdRecFramerate;		
		}
		
		// if there is no standard recording enabled but neither any alarm recording is in progress 
		if (!standardRecordingEnabled && !isAlarmRecordingActive()) {
			return 0;		
		}
		
		return alarmRecFramerate;
	}
	
	/**
	 * Removes the first expired event from the internal event list
	 * @return The removed recording event or null
	 */
	private RecordingEvent removeExpiredEvent() {
		// Anything to do?
		if(recordingList != null && recordingList.size() > 0) {
			// Search in list to remove expired events
			synchronized(recordingList) {
				for(int i = 0; i < recordingList.size(); i++) {
					// Get stored event
					RecordingEvent element = recordingList.elementAt(i);
					// Check for expired event
					if(element.getMaxRecording() < System.currentTimeMillis() - TimeUnit.SECONDS.toMillis(2)) {
						recordingList.removeElementAt(i);
						return element;
					}
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Retrieves an existing recording event
	 * @param alarmInstanceID	AlarmInstanceID on which recording is performed
	 * @return Recording event or null
	 */
	private RecordingEvent getExistingRecordingEvent(long alarmInstanceID) {
		for(int i = 0; i < recordingList.size(); i++) {
			// Get stored event
			RecordingEvent currentEvent = recordingList.elementAt(i);
			
			// Compare corresponding values
			if(alarmInstanceID == currentEvent.getAlarmInstanceID()) {
				// Check for existing recording
				if(EventType.MDB_EVENTTYPE_ALARM_RECORDING_START.getType() == currentEvent.getEventType()) {
					return currentEvent;
				}
			}
		}
		
		return null;
	}
	
	/**
     * Converts the instance of this object to a
     * single-line string without any carriage return.
     * <p>
     * @return The content of this instance as a valid string
     */
	@Override
	public String toString() {
		String thisAsString = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
		// The package part of the class name is removed.
		return "[" + thisAsString.substring(thisAsString.lastIndexOf('.') + 1) + ", Entity=[" + contentId + "]/[" + contentName + "]]";
	}

	/**
	 * Only the standard ID, the event list and the stop times are reset. alarmRecordingID,
	 * alarmsNotStarted and stopWithoutStart keep their values.
	 */
	@Override
	public void notifyNewDatabaseWriterCreated() {
		// a new database connection was created, so clear the recording state
		this.standardRecordingID = -1;
		
		recordingList.clear();
		alarmStopTimestamps.clear();
	}
	
}
