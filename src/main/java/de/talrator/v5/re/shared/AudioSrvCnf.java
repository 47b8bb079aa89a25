package de.talrator.v5.re.shared;

import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationElement;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.StackTraceHandler;

import java.io.ByteArrayInputStream;

import org.apache.log4j.Logger;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.jdom.output.XMLOutputter;

/**
 * Reads the audio service settings from the configuration root held by EntityCnf. Per-recording
 * getters look up the child named by the recording kind plus "Recording"; for example, "Alarm"
 * reads AlarmRecording.
 */
public class AudioSrvCnf extends EntityCnf implements MDBCnfIntf {

    // Class name
    private final String ClassName = "de.talrator.v5.re.shared.AudioSrvCnf";

    // The logger
    private Logger logger = null;

    /**
     * Document containing the configuration information (XML representation
     * the audio service functional configuration 
     */
    private Document xmlCnf	= null;
    
    /**
     * Default constructor
     */
    public AudioSrvCnf() {
        // Init logging
        logger = Logger.getLogger(this.getClass().getName());
    }

	/**
	 * Initializing the configuration access using the given {@link Entity}.
	 * 
	 * @param entity 
	 *            The information about the proxy that provides the configurations.
	 * 
	 * @return An integer value describing the returncode.
	 *         Possible returncodes are:
     *             <ul>
	 *               <li>0 : success</li>
	 *               <li>-21002 : parsing the configuration failed</li>
	 *             </ul>
	 */
	@Override
	public int init(Entity entity) {
		int nErrorCode = 0;
	
		// The parent init runs first, and any nonzero code it returns is passed back unchanged.
		if((nErrorCode = super.init(entity)) != 0)
		    return(nErrorCode);
        
		// The entity configuration is parsed here and kept for dump(); it is logged only when debug
		// logging is on. A parsing failure returns -21002.
		try {
	        // Parsing configuration from DB
            this.xmlCnf = new SAXBuilder().build(new ByteArrayInputStream(entity.getConfiguration()));
            if(logger.isDebugEnabled()) {
            	logger.info("---[ " + this.ClassName + " ]/[ " + entity + " ]-------------------------");
               	logger.info(new XMLOutputter("   ", true).outputString(this.xmlCnf));
            }
            return(0);
	    }
		catch(Exception ex) {
		    // Print stack trace (Level error) and return with indicating 
	        // error code as emergency exit
	        logger.error(StackTraceHandler.getStackTrace(ex));	            
	        logger.error("Parsing configuration failed :-(");
	        return(REConstantsIntf.ERR_RE_CNF_INVALID);
		}
	}

	public int shutdown() {
		return(0);
	}
	
    /**
     * Returns null when the root has no child named sID, rather than throwing.
     */
    public String getGenericParameter(String sID) throws ConfigurationException {
        ConfigurationElement cnfParameter = super.getRoot().getChild(sID);
        
        if(cnfParameter != null)
            return(cnfParameter.getAsString());
        else
            return(null);
    }

    public String getREID() throws ConfigurationException {
        return(getGenericParameter("REID"));
    }

    @Override
    public boolean isRecordingEnabled() throws ConfigurationException {
    	// Standard is checked first, and Alarm is not read at all when Standard is enabled.
    	return(isRecordingEnabled("Standard") || isRecordingEnabled("Alarm"));
    }

    @Override
    public boolean isRecordingEnabled(String sRecording) throws ConfigurationException {
        // sRecording is a prefix: "Standard" reads the StandardRecording element.
        ConfigurationElement cnfRecording = super.getRoot().getChild(sRecording + "Recording");
        
        // Get enable recording flag from configuration
        ConfigurationElement cnfEnableRecording = cnfRecording.getChild("RecordingEnabled");
            
        return(cnfEnableRecording.getAsBoolean());
    }

    /**
     * Returns true for every recording kind without reading the configuration.
     */
    public boolean isTimeBasedRecording(String sRecording) throws ConfigurationException {
        return(true);
    }
    
    public long getMaxRecordingSize(String sRecording) throws ConfigurationException {
        ConfigurationElement cnfRecording = super.getRoot().getChild(sRecording + "Recording");
        
        // Get max. recording size limit from configuration
        ConfigurationElement cnfMaxRecordingSize = cnfRecording.getChild("MaxRecordingSize");
        
        long nMaxRecordingSize = cnfMaxRecordingSize.getAsInt8();
        
        // Zero is accepted and only negative values throw. The message splits the value by 1000,
        // so 12345 shows as 12.345.
        if(nMaxRecordingSize < 0)
            throw new ConfigurationException("Parameter [MaxRecordingSize]=[" + nMaxRecordingSize / 1000 + "." + nMaxRecordingSize % 1000 + "] invalid :-(");
        
        return(nMaxRecordingSize);
    }
    
    public long getMaxRecordingTime(String sRecording) throws ConfigurationException {
        ConfigurationElement cnfRecording = super.getRoot().getChild(sRecording + "Recording");

        // Get max. recording time limit from configuration
        ConfigurationElement cnfMaxRecordingTime = cnfRecording.getChild("MaxRecordingTime");
        
        long nMaxRecordingTime = cnfMaxRecordingTime.getAsInt8();

        if(nMaxRecordingTime < 0)
            throw new ConfigurationException("Parameter [MaxRecordingTime]=[" + nMaxRecordingTime / 1000 + "." + nMaxRecordingTime % 1000 + "] invalid :-(");
        
        return(nMaxRecordingTime);
    }
    
    /**
     * The identifier is returned without a range check, unlike the size and time limits.
     */
    public long getTimeRangeID(String sRecording) throws ConfigurationException {
        ConfigurationElement cnfRecording = super.getRoot().getChild(sRecording + "Recording");

        // Get time range identifier from configuration
        ConfigurationElement cnfTimeRangeID = cnfRecording.getChild("TimeRangeID");

        return(cnfTimeRangeID.getAsInt8());
    }
    
    public long getPostEventTime() throws ConfigurationException {
        // Always read from AlarmRecording, whatever recording kind the caller uses.
        ConfigurationElement cnfRecording = getRoot().getChild("AlarmRecording");

        // Get max. post event recording time limit from configuration
        ConfigurationElement cnfPostEventTime = cnfRecording.getChild("PostEventTime");
        
        long nPostEventTime = cnfPostEventTime.getAsInt8();
        
        // Zero is accepted and only negative values throw.
        if(nPostEventTime < 0)
            throw new ConfigurationException("Parameter [PostEventTime]=[" + nPostEventTime + " is invalid :-(");

        return(nPostEventTime);
    }

    @Override
    public int getFramerate(String sRecording) throws ConfigurationException {
        // Returns -1 for every recording kind.
        return(-1);
    }
    
    /**
     * Dump the configuration to the logging subsystem specifying the service.
     * 
     *  The dump will be printed using the <em>info</em> level
     */
    public void dump() {
        int nErrorCode = 0;
   
        // Formatting failures are logged at warn level and are not rethrown.
        try {
            // Dump the configuration (related to the system service)
            XMLOutputter xmlOutputter = new XMLOutputter("   ", true);
            
            logger.info("---[ " + this.ClassName + " ]-------------------------");
            logger.info(xmlOutputter.outputString(this.xmlCnf));
        }
        catch(Exception ex) {
            // Print stack trace (Level warn)
            logger.warn(StackTraceHandler.getStackTrace(ex));
            logger.warn("Parsing configuration failed :-(");
        }
    }

	@Override
	public void setTemporaryAlarmFramerate(int nTemporaryAlarmFramerate) {
	}

    @Override
    public String toString() {
        String sClassName = this.ClassName;
        sClassName		= sClassName + "@" + Integer.toHexString(this.hashCode());
        // Keeps only the simple class name with its hash, for example AudioSrvCnf@1a2b, followed
        // by the parent's text.
        return("[" + sClassName.substring(sClassName.lastIndexOf('.') + 1) + " ," + super.toString() + "]");
    }
}
