package de.talrator.v5.shared.logging;

import de.talrator.v5.shared.configuration.eventing.EventNotificationDetail;
import de.talrator.v5.shared.net.CoreServiceWrapper;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.EventConfiguration;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

import org.apache.log4j.Layout;
import org.apache.log4j.Level;
import org.apache.log4j.LogManager;
import org.apache.log4j.Logger;
import org.apache.log4j.PatternLayout;
import org.apache.log4j.nt.NTEventLogAppender;

/**
 * Writes event messages to the Windows system event log.
 */
public class WindowsLoggingMgr extends BasicLoggingMgr {
	/** Classname of this class. */
	private final String CLASSNAME = "de.talrator.v5.shared.logging.WindowsLoggingMgr"; //$NON-NLS-1$

	/** Message used if windows logging is deactivate. */
	private static final String NT_DEACTIVATED = "WINDOWS SYSTEM LOGGING IS DEACTIVATED."; //$NON-NLS-1$

    /** Logger for logging to windows system log. */ 
    private Logger loggerSystemLog = null;

    /** Appender added to the windows system logger by this manager. */
    private NTEventLogAppender eventLogAppender = null;

    /** Boolean indicating if windows system event should be written is windows is detcted */
    private boolean isWindows = true;
    
    /** Source to be written into Windows log */
    private String source = null;
    
	/** Manager to access configuration */
	private EventConfiguration cnfMgr = null;
    
    /** Proxy connecting to core */
    private CoreServiceWrapper coreServiceWrapper = null;
    
    /** Constructor <br><br>
	  *
	  */
    public WindowsLoggingMgr() {
          this.logger = Logger.getLogger(this.getClass().getName());
    }
    
    /**
     * Initializes windows logging
     * @param source The source to be written into the windows log
     * @return The error code.<br>
     * 0 = OK.<br>
     * &lt;0 = Error.<br>
     */
    public int init(String source, CoreServiceWrapper coreServiceWrapper) {
    	// Stored even when null so that update() retries with the same connection. With a null
    	// wrapper the source is not taken and -20002 is returned.
    	this.coreServiceWrapper = coreServiceWrapper;
    	if (coreServiceWrapper != null) {
	    	// Kept before the null check so update() can reuse it.
	    	this.source = source;
	    	// Parameter OK.
	    	if(source != null) {
	    	    // Loads entity 4 with a 20 s (20000 ms) timeout. A null entity, a null
	    	    // configuration or any exception all end in -20000.
	    	    try {  	
	    			// Get the entity from core
	    	    	Entity entity = coreServiceWrapper.getEntMgrProxy().getEntityByID(4L, true, TimeUnit.SECONDS.toMillis(20));
	    	    	
	    	    	// Check if entity is available.
	    	    	if (entity != null && entity.getConfiguration() != null) {
	    	    		return initialize(entity.getConfiguration());
	    	    	} else {
	        			logger.error("Error while initialization: Entity not accessable.");
	        			return FATAL_ERROR;
	    	    	}
	    	    } 
	    	    // Something went wrong.
	    	    catch (Exception e) {
		    		logger.error("Retreiving EvtMgr configuration failed with error: " + e.getMessage());

		    		return FATAL_ERROR;
	    	    }
	    	}	
    	}
    	// Parameters not ok.
    	return ERR_SSL_ARG_INVALID;
    }

    /**
     * Initializes windows logging with the given configuration.
     * @param source The source to be written into the windows log
     * @param configuration The configuration
     * @return The error code.<br>
     * 0 = OK.<br>
     * &lt;0 = Error.<br>
     */
    public int init(String source, byte[] configuration) {
    	// This overload leaves coreServiceWrapper as it was. A later update() fetches from core
    	// only if an earlier init supplied a wrapper, and otherwise returns -20002.
    	this.source = source;
    	// Check parameters
    	if(source != null && configuration != null) {
    		return initialize(configuration);
    	} else {
            return ERR_SSL_ARG_INVALID;
    	}
    }
    
    /**
     * This function initialize the Windows Logging Manager
     * @param configuration The configuration
     * @return The error code:<br>
     * 0 = OK.<br>
     * &lt;0 = Error.<br>
     */
    private int initialize(byte[] configuration) {
	    try {
	    	// Check if windows system in use
	    	String os = System.getProperty("os.name");
	    	// Only an os.name starting with "Windows" enables the event log. Elsewhere
	    	// initialization still returns 0.
	    	isWindows = (os != null && os.startsWith("Windows"));
	
	    	// Initialize the configuration manager
	    	this.cnfMgr = new EventConfiguration();
	    	int errorCode;
	    	// A new EventConfiguration replaces the previous one on every call, even when parsing
	    	// fails. A non-zero parse result is returned unchanged.
	    	if ((errorCode = cnfMgr.init(configuration)) == 0) {
	    		// No error occurred.
	    		if (this.isWindows) {
	    			// The event log is written only when a logger named "ntevent" is already
	    			// configured in log4j. LogManager.exists returns null otherwise.
	    			if (LogManager.exists("ntevent") == null) {
	    				this.logger.warn("No NTSystemLog logger specified in log4j config file.");
	    				this.logger.warn(NT_DEACTIVATED);
	    				errorCode = ERR_SSL_NO_NT_LOGGER_SPECIFIED;
	    			} else {
	    				try {
	    					// Initialize the Windows logger, parameter source is written as source to windows log 
	    					loggerSystemLog = Logger.getLogger("ntevent");
	    					Layout layout = new PatternLayout("%m%n");					
	    					// The appender depends on a native library. A failure to load it is an
	    					// Error rather than an Exception, which is why Throwable is caught as
	    					// well.
	    					NTEventLogAppender eventLog = new NTEventLogAppender(source, layout);
	    					releaseEventLogAppender();
	    					loggerSystemLog.addAppender(eventLog);
	    					this.eventLogAppender = eventLog;
	    				} catch (Exception e) {
	    					this.logger.error("Exception while initialzing NTSystemLog.", e);
	    					this.logger.error(NT_DEACTIVATED);
	    					errorCode = ERR_SSL_NT_NOT_INITIALIZED;    		
	    				} catch (Throwable t) {
	    					this.logger.warn("File 'NTEventLogAppender.dll' not found in system path.");
	    					this.logger.warn(NT_DEACTIVATED);
	    					errorCode = ERR_SSL_NT_NOT_INITIALIZED;
	    				}
	    			}
	    		} else {
	    			// loggerSystemLog stays null here, so sendLog returns 0 without writing
	    			// anything.
	    			this.logger.info("Non-Windows system detected. NTSystemLogger not available.");
	    		}
	    	} else {
	    		this.logger.error("Error while parsing EvtMgr configuration.");
	    	}
	    	
	    	return errorCode;
	    } catch (Throwable t) {
	    	// Any failure, including errors from the configuration parser, maps to -20000.
	    	this.logger.error("Error while initialization: ", t);    		
	    	return FATAL_ERROR;
	    }
    }

    /**
     * Removes and closes the appender previously added by this manager.
     */
    private void releaseEventLogAppender() {
    	if (this.eventLogAppender != null) {
    		Logger.getLogger("ntevent").removeAppender(this.eventLogAppender);
    		this.eventLogAppender.close();
    		this.eventLogAppender = null;
    	}
    }

    /**
     * Reinitializes this manager with the stored source and core connection.
     */
            public int update() {
                    // Re-reads the configuration from core. A manager set up only with a byte
                    // array and no earlier wrapper gets -20002.
                    logger.info("Reinitialization of WindowsLoggingMgr");
                    return init(this.source, this.coreServiceWrapper);
            }
    
    /**
     * Gets the event deadtime
     * @param eventType
     * @return The deadtime or 0 if no deadtime found
     */
    protected long getDeadtime(long eventType) {
    	// A deadtime of 0 sets the expiry to the current time, so the next event for the same
    	// error and entity passes.
    	long deadtime = 0;
    	
    	// cnfMgr is set only by initialize. Before that this throws NullPointerException, which
    	// sendLog turns into -20000.
    	EventNotificationDetail eventNotificationDetail = cnfMgr.getEventNotificationDetail(eventType);
    	if (eventNotificationDetail != null) {
    		deadtime = eventNotificationDetail.getDeadTime();
    	} else {
    		// No entry found for eventType.
    		logger.warn("No event property found for type " + eventType + ". Using 0.");
    	}

    	return deadtime;
    }
    
    /**
     * Sends the text <code>message</code> to the logfile that was specified for the logging
     * <br><br>
     *
     * @param iErrorCode The error code.
     * @param iEntityID The entity ID.
     * @param eventType The event type.
     * @param level The level of the log message.
     * @param message The message to log.
     * @return The error code:<br>
     * 0 = OK.<br>
     * &lt;0 = Error.<br>
     */
    public int sendLog(int iErrorCode, long iEntityID, long eventType, Level level, String message) {
    	// Flood protection is on by default.
    	return sendLog(iErrorCode, iEntityID, eventType, level, message, true);
    }
    
    /**
     * Sends the text <code>message</code> to the logfile that was specified for the logging
     * <br><br>
     *
     * @param iErrorCode The error code.
     * @param iEntityID The entity ID.
     * @param eventType The event type.
     * @param level The level of the log message.
     * @param message The message to log.
     * @param useFlooding If <code>true</code> use flooding protection.
     * @return The error code:<br>
     * 0 = OK.<br>
     * &lt;0 = Error.<br>
     */
    public int sendLog(int iErrorCode, long iEntityID, long eventType, Level level, String message, boolean useFlooding) {
    	int returnCode = 0;
    	
        // Checked before the flood check, so an invalid call never opens a suppression window.
        if (level == null || message == null) {
            return ERR_SSL_ARG_INVALID;
        }
        
        try {
        	int floodingStatus = 0;
        	
        	long deadtime = getDeadtime(eventType);
        	
        	// The flood check runs before the event log check. A window starts even when nothing
        	// can be written, and a refused event returns -20054.
        	if (useFlooding && (floodingStatus = this.checkFlooding(iErrorCode, iEntityID, deadtime)) != 0) {
				logger.info("No windows event log will be written. FLOOD PROTECTION for Entity/Error: " + iEntityID + "/" + iErrorCode + ". DeadTime: " + deadtime);
		    	
				// Don't log this message, because of flooding protection has been triggert. 
	    		return floodingStatus;
	        }

	    	// NT Logger initialization is checked.
	        if (isWindows && loggerSystemLog == null) {
	        	// A missing event logger is an error only on Windows. Elsewhere the method falls
	        	// through and returns 0.
	        	returnCode = ERR_SSL_NT_NOT_INITIALIZED;
	        }

	        // A null prefix becomes empty. With prefix "P" and message "Disk full" the text is "P
	        // / [14:03:07]:Disk full". A new formatter is made per call because SimpleDateFormat
	        // instances are not synchronized.
	        String outputMessage = (cnfMgr.getEventing().getNotificationPrefix() == null ? "" : cnfMgr.getEventing().getNotificationPrefix()) + " / [" +
	    		new SimpleDateFormat("HH:mm:ss").format(new Date(System.currentTimeMillis())) + "]:" + message;
	    	
	        if (loggerSystemLog == null) {
	        	// If loggerSystemLog is null initialization failed. Return error code set above.
	        	return returnCode;
	        } else if (level == Level.INFO) { 
				loggerSystemLog.info(outputMessage);
	        } else if (level == Level.WARN) {
	        	loggerSystemLog.warn(outputMessage);
	        } else if (level == Level.ERROR) {
	        	loggerSystemLog.error(outputMessage);
	        } else if (level == Level.FATAL) {
	        	loggerSystemLog.fatal(outputMessage);
	        } else {
	        	// Levels other than INFO, WARN, ERROR and FATAL are refused, but the flood window
	        	// opened above remains.
	        	this.logger.error("Invalid level specified.");
	        	returnCode = ERR_SSL_ARG_INVALID;
	        }
        } catch (Throwable t) {
        	logger.error("Error while sending log: " + t.getMessage(), t);
        	
        	returnCode = FATAL_ERROR;
        }

        return returnCode;
    }

	/**
	 * Returns a string representation of this object.
	 *
	 * @return A string representation of this object.
	 */
	@Override
	public String toString() {
        // Class name.
        String sThis = this.getClass().getName() + '@' + Integer.toHexString(this.hashCode());

        // StringBuffer.
        StringBuffer stringBuffer = new StringBuffer();
        
        // Build up return string.
        stringBuffer.append('[').append(sThis.substring(sThis.lastIndexOf('.') + 1));
        if (this.coreServiceWrapper != null) {
        	stringBuffer.append(", coreServiceWrapper=").append(this.coreServiceWrapper);
        } else {
        	stringBuffer.append(", No remote connectivity, working with given configuration");
        }
        stringBuffer.append(']');

        return stringBuffer.toString();
	} // of toString

	/**
	 * Shuts down this object.
	 *
	 * @return The error code:<br>
	 * 0 = OK.<br>
	 * &lt;0 = Error.<br>
	 */
	@Override
	public int shutdown() {
        // Try to start shutdown procedure.
        if (this.startShutdown(this.CLASSNAME)) {
            // This object was already shut down.
            return 0;
        }
        
        // After shutdown sendLog writes nothing. loggerSystemLog is null, and with flood
        // protection the missing flood map ends in -20000.
        releaseEventLogAppender();
        this.loggerSystemLog = null;
        this.source = null;

        // Shut down super class.
        super.shutdown();
        
		return 0;
	}
}
