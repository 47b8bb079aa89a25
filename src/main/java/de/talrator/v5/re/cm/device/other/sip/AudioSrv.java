/*
 * Runs an audio service that turns triggered actions and reported call events into recordings, and
 * serves client connections. init reads the service configuration, keeps the triggers of types
 * 9811 and 9812, builds one Action per enabled child entity of types 9901 to 9904, and sets the
 * standard-recording time range to off, always, or a configured timerange. Incoming sockets are
 * split by protocol: SRPC sockets get a per-client AudioSrvCRH, and content-stream sockets become
 * a NetworkClientProxy owned by the core. Recording work goes through a RecordingHandler that
 * getRecordingHandler creates on first use. shutdown stops the client handlers, then the recording
 * handler, then the base service.
 */
package de.talrator.v5.re.cm.device.other.sip;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.shared.Action;
import de.talrator.v5.re.cm.shared.ContentStreamIntf;
import de.talrator.v5.re.cm.shared.Trigger;
import de.talrator.v5.re.cm.shared.communication.ContentStream;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriter;
import de.talrator.v5.re.cm.shared.communication.MDBAccessorIntf;
import de.talrator.v5.re.cm.shared.communication.NetworkClientProxy;
import de.talrator.v5.re.cm.shared.communication.RecordingHandler;
import de.talrator.v5.re.cm.shared.timerange.TimeRangeInfoContainer;
import de.talrator.v5.re.shared.AudioSrvCnf;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.re.shared.MDBCnfIntf;
import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.TimerangeCnf;
import de.talrator.v5.re.shared.srpc.ReqGetRecordingInfos;
import de.talrator.v5.shared.net.srpc.re.ReqStatusContent;
import de.talrator.v5.re.shared.srpc.RspGetRecordingInfos;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkDispatcherHeader;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.Socket;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class AudioSrv extends Service implements SRPCDispatcherListener, MDBAccessorIntf {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.other.sip.AudioSrv";
    /**
     * CRH_SEMAPHORE guards the search-and-remove in deregisterAudioSrvCRH. MDB_SEMAPHORE
     * serializes getRecordingHandler, so that only one thread at a time can create a handler.
     */
    private final Object CRH_SEMAPHORE = new Object();
    private final Object MDB_SEMAPHORE = new Object();
    
    /** list of client request handlers of connected clients */
    private List<AudioSrvCRH> clientRequestHandlerList=null;

    /**
     * Starts null and is created on first use by getRecordingHandler, not by init. shutdown clears
     * it.
     */
    private RecordingHandler recordingHandler=null;
    
    /**
     * Filled by init in the order that getEnabledEntities returns. triggerAction searches it
     * linearly by action id.
     */
    private Action[] actions=null;
    
    private AudioSrvCnf audioSrvCnf=null;
    /**
     * Set in init to one of three modes (disabled, always, or a timerange entity's configuration).
     * It is read by getRecordingDuration.
     */
    private TimerangeCnf stdRecTimerange=null;
    
    /** triggers published on audio call request and stop */
    private Trigger triggerAudioCallRequest = null;
    /**
     * Each trigger field is set only when init receives a trigger of type 9811 or 9812
     * respectively. A later trigger of the same type overwrites an earlier one.
     */
    private Trigger triggerAudioCallStop = null;
    
    /**
     * The value -1 puts the first attempt far enough in the past that getRecordingHandler tries to
     * create a handler at once.
     */
    private long tsLastTryToGetRecordingHandler=-1;
    
    /**
     * Runs the base init first and returns its error unchanged if it fails. The local init result
     * is stored only as the entity status; registration with the SRPC dispatcher and the entity
     * manager still happens. The method returns the entity-registration result. Any exception,
     * including one rethrown from the local init, becomes ERR_CM_UNKNOWN.
     */
    public final int init(Core core, Device device, Entity entity, Trigger[] trigger) {

        try{
            
            int errorCode=0;
            if((errorCode = super.init(core,device,entity)) != 0) {
                return errorCode;
            }
            
            errorCode=init(trigger);
            
        	// set corresponding state.
            try{
            	// A failure to set the status is only logged, so that registration below still
            	// runs.
            	super.getCore().setEntityStatus(super.getEntity().getEntityID(),errorCode);
            }
            catch(Throwable t) {
                logger.warn(t,t);
            }
        	
            super.getCore().registerToSRPCDispatcher(this,entity.getEntityID());
            logger.info("Registering " + this + " ... ");
            if((errorCode=getCore().registerEntity(entity.getEntityID(),entity.getEntityType())) != 0) {
                logger.error("Registering " + this + " failed with error ["+errorCode+"] ");
            }
            return errorCode;
        }
        catch(Exception ex) {
            logger.error(ex,ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;         
        }
    }

    /**
     * Any non-zero return stops at that step and leaves the later fields unset. For example, a
     * configuration error returns before the actions and the time range are built.
     */
    private int init(Trigger[] trigger) throws Exception {

    	// The list is recreated here and is a Vector because registerAudioSrvCRH adds to it
    	// without taking CRH_SEMAPHORE.
    	clientRequestHandlerList=new Vector<AudioSrvCRH>();
        
        /** store relevant triggers, needed for proper auto publishing */
        for(Trigger currentTrigger : trigger) {
            
            if(currentTrigger.getTriggerType()==9811) {
                triggerAudioCallRequest=currentTrigger;
            }
            else
            if(currentTrigger.getTriggerType()==9812) {
                triggerAudioCallStop=currentTrigger;
            }
            else {
                logger.warn("Ignoring " + currentTrigger + "!");
            }
        }

        /** read configuration of this service */
        int errorCode=0;
        audioSrvCnf=new AudioSrvCnf();
        if((errorCode=audioSrvCnf.init(super.getEntity())) != 0) {
            logger.error("Creating [AudioSrvCnf] failed with error ["+errorCode+"]");
            return errorCode;
        }        
        
        /** create actions as defined */
        long[] typeList={9901,9902,9903,9904};
        // Selects the enabled entities of the four action types that sit under this service's own
        // entity id.
        Entity[] entities=super.getDevice().getEnabledEntities(new long[]{super.getEntity().getEntityID()},typeList);
        actions=new Action[entities.length];
        for (int i=0;i<entities.length;i++) {
            actions[i]=new Action();
            // The first action that fails to initialize aborts init with
            // ERR_CM_INITIALIZING_ACTION. The actions before it stay in the array.
            if (actions[i].init(entities[i]) != 0) {

                logger.error("Cannot initialize action ["+entities[i]+"] ");
                return DMConstantsIntf.ERR_CM_INITIALIZING_ACTION;
            }
        }
        
        /** according to AudioSrvCnf::timeRangeID decide what to do, timerange or always*/
        boolean recordingEnabled=audioSrvCnf.isRecordingEnabled("Standard");
        
        long timerangeEntityID=audioSrvCnf.getTimeRangeID("Standard");
        stdRecTimerange=new TimerangeCnf(super.getCore().getWorkCenterCalendarRepository());
        // Three cases: if recording is disabled, the time range is off. If it is enabled with an
        // id of 0 or more, the timerange entity's configuration is used. If it is enabled with a
        // negative id, recording is always on.
        if (recordingEnabled == false) {
        	stdRecTimerange.init(false);
        }
        else {
            if (timerangeEntityID >= 0) {
                try {
                	// Fetches the timerange entity from the entity manager with a timeout of 30000
                	// ms.
                	Entity te = super.getCore().getEntMgrProxy().getEntityByID(timerangeEntityID,Boolean.TRUE,30000); // 30s
                	if((errorCode=stdRecTimerange.init(te.getConfiguration())) != 0) {

                		logger.error("Creating [TimerangeCnf] failed with error ["+errorCode+"] ");
                		return errorCode;
                	}
                }
                catch (TalraTorException srpcex) { // timerange of AudioSrvCnf::StdRecording no longer exists!
                    logger.warn(srpcex,srpcex);
                    // -20110: entity not available
                    if(srpcex.getErrorCode() != SSLConstantsIntf.ERR_SSL_ID_NOT_FOUND) {
                    	throw new RuntimeException(srpcex.getMessage());
                    }
                    logger.info("Timerange with id ["+Basic.longToFormattedString(timerangeEntityID)+"] is no longer available. Mode [always] will be used!");
                    stdRecTimerange.init(true);
                }
            }
            else {
            	stdRecTimerange.init(true);            	
            }
        }
        
        return 0;
    }
  
    /**
     * startShutdown returns true when shutdown has already begun, so a repeated call returns 0
     * without doing anything.
     */
    public int shutdown() {
    
    	// check if shutting down already.
        if(super.startShutdown(CLASS_NAME)) return 0;
        
    	logger.info("Shutting down " + this + " ...");
        
        /* 1st shutdown all CRH, in reverse order of registration */  
        try{
        	if (clientRequestHandlerList!=null) { 

        		// Takes an array snapshot so that removals by deregisterAudioSrvCRH during the
        		// loop do not disturb the iteration.
        		AudioSrvCRH[] tmCRHArr=clientRequestHandlerList.toArray(new AudioSrvCRH[clientRequestHandlerList.size()]);
        		// Walks from last to first. With three handlers, the indexes visited are 2, 1, 0.
        		for (int i=tmCRHArr.length;i>0;i--) {
        			tmCRHArr[i-1].shutdown();
        		}
        	}
        	// Once the list is null, deregisterAudioSrvCRH skips its loop and returns -21640.
        	clientRequestHandlerList=null;
        }
        catch(Throwable t) {
            logger.warn("Exception while shutting down CRH of " + this + ": " + t, t);
        }
        
        /*
         * 2nd shutdown recording handler. 
         */
        if (recordingHandler != null) {
            
        	int errorCode=0;            
            if((errorCode=recordingHandler.shutdown()) != 0) {
               logger.warn("Discarding " + recordingHandler + " failed with error ["+errorCode+"] ");
            }
            // The handler is dropped even when its shutdown reported an error.
            recordingHandler=null;
        }          
        
        /*
         * 3rd  cleanup base class.
        */
        return super.shutdown();
    }
    
    public Long getEntityID() {
        return(super.getEntity().getEntityID());
    }
    
    //***********************************
    private RecordingHandler getRecordingHandler(){
    	
    	synchronized (MDB_SEMAPHORE) {
    		while (true) {
    			
    			// Reads the field once, so the null check and the shutdown check apply to the same
    			// object.
    			RecordingHandler rh = recordingHandler;
    			if (rh != null && !rh.isShutdown()) {
    				return rh;    				
    			}			
    			
				if(getCore() != null && getCore().isShutdown()) {
					logger.warn(getCore() + " is already shutting down!");
					return null;
				}

    			if(isShutdown(CLASS_NAME)) {
    				logger.warn(this + " is already shutting down!");
    				return null;
    			}
    			
    			/** try every 60 s to init the recording handler */
    			if((tsLastTryToGetRecordingHandler+(60*1000)) < System.currentTimeMillis()){
    				
    				// The timestamp is set before init, so a failed attempt also starts the 60 s
    				// wait.
    				tsLastTryToGetRecordingHandler=System.currentTimeMillis();
    				/**
    				 * try to initialize handler if it was not already created
    				 */
    				
    				RecordingHandler rh_tmp = new RecordingHandler();

    				int errorCode;
    				if((errorCode = rh_tmp.init(super.getCore(),this)) != 0) {
    					// A handler that failed is shut down before the exception is thrown, so it
    					// never reaches the field.
    					rh_tmp.shutdown();

    					logger.error("Connecting MultimediaDatabase failed with error ["+errorCode+"] ");
    					throw new RuntimeException("Initializing [RecordingHandler] failed with error ["+errorCode+"] ");
    				}

    				recordingHandler = rh_tmp;
    				break;
    			}
    			
    			try{
    				Thread.sleep(50);
    			}
    			catch(InterruptedException ie){};
    		}
		}
    	return recordingHandler;
    }
    
    /**
     * Protocol 0 goes to the SRPC path below. Protocol 1 wraps the socket in a NetworkClientProxy
     * and hands it to the core. Any other protocol closes the socket and returns
     * ERR_RE_NOT_SUPPORTED.
     */
    public int handleRequest(Socket socket,NetworkDispatcherHeader networkDispatcherHeader) {
        /** read header and determine protocol */
        if(networkDispatcherHeader.getProtocol() == 0) { // SRPC
            return handleRequest(socket);
        }
        else
        if(networkDispatcherHeader.getProtocol() == 1){ // content stream
            
            NetworkClientProxy networkClientProxy=new NetworkClientProxy(getCore().getConfigurationProvider());
            int errorCode=0;
            if((errorCode=networkClientProxy.init(socket,networkDispatcherHeader.getClientID())) != 0) {
                logger.error("Creating [NetworkClientProxy] with " + socket + "/"+networkDispatcherHeader+ " failed with error ["+errorCode+"] ");
                // The socket is closed here because no proxy has taken ownership of it.
                try{socket.close();}catch(NullPointerException|IOException ex){}
                return errorCode;
            }
            logger.info(socket + " used now as ContentStream for client ["+networkDispatcherHeader.getClientID()+"]");
            return super.getCore().registerNetworkClientProxy(networkClientProxy);
        }
        else { // Protocol not supported

            logger.error("Protocol ["+networkDispatcherHeader.getProtocol()+"] not supported. " + socket);
            try{socket.close();}catch(NullPointerException|IOException ex){}
            return REConstantsIntf.ERR_RE_NOT_SUPPORTED;
        }
    }

    /**
     * Refuses the client, closing its socket, when shutdown has begun or when the thread count has
     * reached the limit. Otherwise it hands the socket to a new AudioSrvCRH.
     */
    public int handleRequest(Socket socket) {
    
        // check if shutdown is already started -> client refused!
        if(isShutdown(CLASS_NAME)){
        	try {
                logger.error("... Client refused. " + this + " is already shutting down ");
                socket.close();
            }
            catch ( Throwable ex ) {
                logger.warn(ex, ex);
            }
            
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }
        
        // check if number of threads is above limit -> client refused!
        int activeThreads = Thread.activeCount();
        // Thread.activeCount is an estimate for the current thread group. With a limit of 200, 200
        // active threads already refuse the client.
        if(activeThreads >= RECore.getThreadLimit()) {
            try {
                logger.error("There are already ["+activeThreads+"] threads active. So, the client connection " + socket + " will be refused!");
                socket.close();
            }
            catch ( Throwable ex ) {
                logger.warn(ex, ex);
            }
            return DMConstantsIntf.ERR_CM_TOO_MANY_THREADS;
        }

        try {
            // start handler per client socket connection.
            AudioSrvCRH audioSrvCRH=new AudioSrvCRH();
            
            int errorCode=0;
            
            if((errorCode = audioSrvCRH.init(this,socket)) != 0) {
                logger.error("Initializing [AudioSrvCRH] failed with error ["+errorCode+"] ");
                if((errorCode = audioSrvCRH.shutdown()) != 0) {
                    logger.warn("Shutting down " + audioSrvCRH + " failed with error ["+errorCode+"] ");
                }
                return errorCode;
            }
            else {
                return 0;
            }
        }
        catch (Throwable ex) {
            logger.warn(ex, ex);
            // After an unexpected error, the socket is closed and 0 is returned, so the caller
            // does no further SRPC handling for it.
            try{ // avoid srpc handling
                socket.close();
                return 0;
            }
            catch (NullPointerException|IOException ie) {}
        }

        return 0;
    }

    /**
     * Adds without CRH_SEMAPHORE and relies on the Vector's own synchronization.
     */
    public int registerAudioSrvCRH(AudioSrvCRH audioSrvClientRequestHandler) {
        // the list is a Vector -> internal sync
        clientRequestHandlerList.add(audioSrvClientRequestHandler);
        return 0;
    }

    /**
     * Matches by object identity and removes only the first match. It returns -21640 when the
     * handler is not listed or when the list is already null.
     */
    public int deregisterAudioSrvCRH(AudioSrvCRH audioSrvClientRequestHandler) {
        synchronized (CRH_SEMAPHORE) {
            for (int i=0;clientRequestHandlerList!= null && i<clientRequestHandlerList.size();i++) {
                if (clientRequestHandlerList.get(i) == audioSrvClientRequestHandler) {
                    clientRequestHandlerList.remove(i);
                    return 0;
                }
            }
            return -21640;
        }
    }
 
    /**
     * Durations are in milliseconds and are logged as whole seconds plus a three-digit remainder:
     * 12345 gives 12 and "345". Negative or null ids and durations are logged as "_undefined_".
     */
    public int triggerAction(Long actionID, Long alarmScriptID,Long alarmInstanceID,Long alarmDuration,byte[] genericData) {
        
        String sAlarmScriptID="_undefined_";
        String sAlarmDuration="_undefined_";
        
        if(alarmDuration != null && alarmDuration >=0) {
            sAlarmDuration = Basic.longToFormattedString(alarmDuration/1000)+","+String.format("%03d", alarmDuration%1000) + " s";
        }
        if(alarmScriptID != null && alarmScriptID >=0) {
            sAlarmScriptID = Basic.longToFormattedString(alarmScriptID);
        }
        logger.info("Action [" + actionID + "] of scenario ["+ sAlarmScriptID + "] with duration [" + sAlarmDuration + "] is triggered for " + this + " ...");
        if (isShutdown(CLASS_NAME) || getCore().isShutdown()) {

            
            logger.warn("Cannot trigger action [" +  actionID+ "] of scenario ["+alarmScriptID+"] with duration ["+alarmDuration/1000+","+String.format("%03d", alarmDuration%1000) + " s] "
                    + "because of shutdown of " + this + " ");
            return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
        }
                
        /** search action id in list */
        for (int i=0;i<actions.length;i++) {
            long foundActionID=actions[i].getActionID();
            long foundActionType=actions[i].getActionType();
            
            if (foundActionID == actionID) {
                
                if(foundActionType == 9901) {
                	
                    // The recording end is the current time plus alarmDuration milliseconds.
                    return(getRecordingHandler().startStandardRecording(actionID,alarmScriptID,alarmInstanceID,System.currentTimeMillis()+alarmDuration,genericData));
                }
                else if(foundActionType == 9902) {

                	return(getRecordingHandler().stopStandardRecording(actionID,alarmScriptID,alarmInstanceID,genericData));
                }
                else if(foundActionType == 9903) { // alarm recording

                    try {
                    	// The default end is now plus the configured post-event time. A
                    	// non-negative alarmDuration replaces it, so 5000 gives an end of now plus
                    	// 5000 ms. Only this branch catches exceptions, mapping them to
                    	// ERR_CM_STARTING_ALARMREC_FAILED.
                    	long tsMaxRecording = System.currentTimeMillis()+audioSrvCnf.getPostEventTime();
                    	if(alarmDuration >= 0) {
                    		tsMaxRecording = System.currentTimeMillis()+alarmDuration;
                    	}
                    	return(getRecordingHandler().startAlarmRecording(actionID,alarmScriptID,alarmInstanceID,tsMaxRecording,genericData));
                    }
                    catch(Exception ce) {
                    	logger.error("Starting alarm recording for " + this + " failed ",ce);
                    	return DMConstantsIntf.ERR_CM_STARTING_ALARMREC_FAILED;
                    }
                }
                else if(foundActionType == 9904) {

                    logger.info("Stop alarm recording of " + this + "!");
                    return(getRecordingHandler().stopAlarmRecording(actionID,alarmScriptID,alarmInstanceID,genericData));
                }
                else { // action type is unknown?!
                    
                    logger.error("Action type [" + foundActionType + "] is unknown to " + this + " ");
                    return DMConstantsIntf.ERR_CM_ACTION_TYPE_UNKNOWN;
                }
            }
        }
        // if we are here then the action is unknown!
        logger.error("Action [" + actionID + "] is unknown to " + this + " ");
        return DMConstantsIntf.ERR_CM_ACTION_UNKNOWN;
    }
    
    /**
     * Event types 551 and 553 send the application event of the stored request or stop trigger.
     * Type 554 wraps the recording bytes in a ContentFrame and writes it straight to the archive,
     * between a start and a stop of either alarm or standard recording. Any other type is logged
     * and returns 0.
     */
    public int publishTrigger(boolean alarmRecording,long eventType, String caller,String callee,long tsStart,long tsEnd,byte[] recording) {
        
        logger.info("EventType=["+Basic.longToFormattedString(eventType)+"], Caller=["+caller+"], Callee=["+callee+"], AlarmRecording=["+alarmRecording+"] for " + this);

        
        if(eventType == 551) { // audio call request
            return super.getCore().sendApplicationEvent(triggerAudioCallRequest.getTriggerID());
        }
        else if(eventType == 553) { // audio call stop
            return super.getCore().sendApplicationEvent(triggerAudioCallStop.getTriggerID());
        }
        else if(eventType == 554){ // audio recording
            
            // create a content frame with AUDIO as mediaType
            
            int mediatype=16;
            int attributes=0;
            
            // The frame uses media type 16 and no attributes, and its time span runs from tsStart
            // to tsEnd.
            ContentFrame contentFrame=new ContentFrame(mediatype,attributes,tsStart,tsEnd,recording);
            
            RecordingHandler recHandler=getRecordingHandler();
            DatabaseWriter databaseWriter=getRecordingHandler().getDatabaseWriter();
            if(alarmRecording) {
                
                /** start alarm recording and deliver directly to archive */
                recHandler.startAlarmRecording();
                int errorCode=0;
                // If delivery fails, the error code is returned at once and the success log is
                // skipped.
                if ((errorCode=databaseWriter.deliverFrameToArchiveImmediately(contentFrame)) != 0) {
                    logger.error("Exception while delivering Audio frame for Alarm Recording");
                    return errorCode;
                }
                recHandler.stopAlarmRecording();
                logger.info("Audio recording "+contentFrame+" stored to alarm track");
            }
            else {
                
                /** start standard recording and deliver directly to archive */
                recHandler.startStandardRecording();
                int errorCode=0;
                if ((errorCode=databaseWriter.deliverFrameToArchiveImmediately(contentFrame)) != 0) {
                    logger.error("Exception while delivering Audio frame for Standard Recording");
                    return errorCode;
                }
                recHandler.stopStandardRecording();
                logger.info("Audio recording "+contentFrame+" stored to standard track");
            }
        }
        else {
            logger.info("Ignoring trigger ["+eventType+"] for " + this);
            return 0;
        }
        
        return 0;
    }
    
    // ================= I M P L E M E N T S  M D B A C C E S S O R I N T F ==================================================================
    public long getContentID() {
        
        // For MDBAccessorIntf, the content id and name are this service's id and name.
        return super.getServiceID();
    }
      
    public String getContentName() {
        
        return super.getServiceName();
    }

    public MDBCnfIntf getMDBCnf() {
        
        // The service configuration also serves as the multimedia database configuration.
        return audioSrvCnf;
    }
    
    public long getRecordingDuration() {
    	
    	try{
    		
        	// Asks the standard time range for its expiration time at the current moment. Failures
        	// are logged and rethrown as a RuntimeException.
        	return stdRecTimerange.getExpirationTime(System.currentTimeMillis());	
    	}
    	catch(Exception ex){

    		logger.warn(ex,ex);
    		throw new RuntimeException("Cannot determine recording duration ");
    	}        
    }
    
    public int checkService() {
        
    	if(isShutdown(CLASS_NAME)) {
            
    		logger.warn(this + " is already shutting down!");
    		return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
    	}
    	
    	if(isShutdown(CLASS_NAME)) {
            
    		logger.warn(this + " is already shutting down!");
    		return DMConstantsIntf.ERR_CM_ALREADY_SHUTTING_DOWN;
    	}
    	
        // Returns ERR_CM_UNKNOWN when getRecordingHandler yields null. A failed handler creation
        // is not caught here and propagates as a RuntimeException.
        return (getRecordingHandler() == null)?(DMConstantsIntf.ERR_CM_UNKNOWN):0;
    }
    
    @Override
    public TimeRangeInfoContainer getRecordingInfos(ReqGetRecordingInfos reqGetRecInfos, boolean allowReplicationSystem, boolean allowMerge) {

        throw new UnsupportedOperationException("Not supported yet."); 
    }
    
    /**
     * Queries the primary database and, when the core reports one other than -1, the failover
     * database. All results go into the same caller-supplied list. A failed query at one database
     * is logged and the loop moves on. The returned code is the one from the last query call made.
     */
    public int getRecordingInfosFromMdb(ReqGetRecordingInfos reqGetRecInfos, List<RspGetRecordingInfos> reqGetRecInfosList) {
    
        int errorCode=0;
        long mdbEntityID = -1;
        try { // try to get MDB ID without Content!
            // If the primary database cannot be located, the method returns
            // ERR_CM_LOCATING_MDB_FAILED before any query is made.
            mdbEntityID = getCore().getMdbCnfMgr().getEntityID();                    
        }
        catch(Throwable ex) {
            logger.error("Cannot locate MDB ");
            return DMConstantsIntf.ERR_CM_LOCATING_MDB_FAILED;
        }
        
        /** collect available mdb ids*/
        List<Long> mdbEntityIDList=new ArrayList<Long>();
        mdbEntityIDList.add(mdbEntityID);

        // if reachable we will add a failover mdb id for processing too.
        try {
            long mdbFailoverEntID=getDevice().getCore().getFailoverMdbID();
            if(mdbFailoverEntID != -1) {
                mdbEntityIDList.add(mdbFailoverEntID);
            }
        }
        catch(Throwable ex) { 
            logger.info("Failover MDB cannot be found. ");
        }
        
        /** check recording infos at available mdb ids*/
        for(Long reqMdbId : mdbEntityIDList) {

            DatabaseProxy mdsProxy = null;
            // The proxy addresses the entity id one above the database entity id; for example,
            // 1000 becomes 1001.
            long mdbDevEntID = reqMdbId + 1;            
            try {
                
                mdsProxy = getCore().createDatabaseProxy(null,mdbDevEntID);
                if((errorCode = mdsProxy.getRecordingInformation(reqGetRecInfos,reqGetRecInfosList)) != 0) {
                    logger.warn("[MDSProxy::getRecordingInfos] at ["+mdbDevEntID+"] failed with error ["+errorCode+"]");
                    // go on as it is no fatal error for the whole function!!!
                }
            }
            catch ( Throwable ex ) {
                logger.warn(ex, ex);
            }
            
            // Each proxy is shut down right after its query, whether or not the query failed.
            if(mdsProxy != null) try{mdsProxy.shutdown();}catch(Throwable t){}
        }
        
        return errorCode;
    }
    // --------------   setVideoMode ----------------------
    public void setVideoMode(String vidmode) { }
    
    // --------------   sendContentStatus ----------------------
    public void sendContentStatus(ReqStatusContent reqstatuscontent) {}
    
	public ContentStreamIntf createContentStream(int openingMode) {

        // Mode 0 is the only mode that yields a stream, a new ContentStream each call. Any other
        // mode throws.
        if(isShutdown()) {
            throw new RuntimeException(this + " is already shutting down ");
        }
        
        if(openingMode == 0) { // network mode
            return new ContentStream();
        }
	
        throw new RuntimeException("Opening mode ["+ openingMode +" for " + this + " not supported for " + this + " ");
	}
    // =================== O V E R R I D E   B A S E   C L A S S  M E T H O D S =============================================================
    public String toString() {
        // Wraps the base description in brackets; it is used in this class's log messages.
        return "[" + super.toString() + "]";
    }

}
