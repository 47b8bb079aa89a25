package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;

/**
 *	Runtime environment constants
 *	Use in module specific constant interfaces for implementing
 */
public interface REConstantsIntf
{
    // --------------------------------------------------------------
    //
    // RE
    //
    // --------------------------------------------------------------

    /** Application name */
    String RE_APP_NAME = "RuntimeEnvironment";
    /** Application Version */
	String RE_APP_VERSION = "6.7.1_27"; // NOI18N
    /** Application Build Date */
    String RE_APP_DATE = Basic.getLastChange(REConstantsIntf.class.getName(), true);

    /** Application Copyright */
    String RE_APP_COPYRIGHT = "(c) 2003-2016 by Example Vendor"; // NOI18N
    /** Module shortcut */
    String RE_MODULE_SHORTCUT = "re"; // NOI18N

    /** internal Version ; only for internal use --- no release */
    boolean RE_IS_INTERNAL_VERSION = false;

    // status of RE
    /** RE has an invalid status */
    int RE_STATUS_INVALID = -1;
    /** RE is initialized */
    int RE_STATUS_INITIALIZED = 0;
    /** RE is operating */
    int RE_STATUS_OPERATING = 1;

	/**
	 * Constants in an interface are implicitly public, static and final, so any implementing class
	 * sees them without a prefix.
	 */
	int RE_CONTENTFRAME_PACKED = 1;
	long RE_CONTENTFRAME_MAX_TIMERANGE = 600000;

	/**
	 * Media type codes are compared as plain ints, so every code must stay unique across all
	 * RE_MEDIATYPE constants.
	 */
	int RE_MEDIATYPE_JPEG = 0;
	int RE_MEDIATYPE_MXPEG = 1;
	int RE_MEDIATYPE_AUDIO = 16;

	/**
	 * 0x21 to 0x23 are 33 to 35, which keeps them apart from the small NAL-like codes below.
	 */
	int RE_MEDIATYPE_MPEG_IFRAME		= 0x21;
	int RE_MEDIATYPE_MPEG_BFRAME		= 0x22;
	int RE_MEDIATYPE_MPEG_PFRAME		= 0x23;
	/**
	 * 0x103 is 259 and does not fit in one byte, unlike the other media types here.
	 */
	int RE_MEDIATYPE_ONSSI_IFRAMEINFO	= 0x103;

	/**
	 * 0xf0 and 0xf1 (240 and 241) select a kind of decoding. They are not the type of a single
	 * frame.
	 */
	int RE_MEDIATYPE_VIDEO_ALL			= 0xf0; ///> Identifier for VIDEO, decoding either I or P or B frames
	int RE_MEDIATYPE_VIDEO_FULLFRAME	= 0xf1; ///> Identifier for VIDEO, decoding including dependent I,P,B frames

	/**
	 * 6, 8, 9 and 24 equal the H.264 NAL unit types of the same names, so a NAL type read from a
	 * stream matches these codes without conversion.
	 */
	int RE_MEDIATYPE_MPEG_SEI			= 6;
	int RE_MEDIATYPE_MPEG_PARAMETERSET	= 7; //SPS or PPS
	int RE_MEDIATYPE_MPEG_PICTURESET	= 8;
	int RE_MEDIATYPE_MPEG_AU			= 9;	// AU = Access Unit
	int RE_MEDIATYPE_MPEG_ENDOFSEQ		= 0x10;
	int RE_MEDIATYPE_MPEG_STAPA			= 24; //H.264: multiple sprops in a single package

	/**
	 * 36 is 0x24 and sits between the MPEG frame codes and the tracking data codes.
	 */
	int RE_END_OF_STREAM				= 36;

	// Media type for the TrackingData
	int RE_MEDIATYPE_TRACKINGDATA = 0x31;
	/**
	 * 0x32 directly follows 0x31, the real tracking data type.
	 */
	int RE_MEDIATYPE_TRACKINGDATA_SIMULATION = 0x32; // simulation only

	// Media type for the StatisticalData
	int RE_MEDIATYPE_STATISTICALDATA = 0x41;

	// Media type for the CameraMetaData
	int RE_MEDIATYPE_CAMERAMETADATA = 0x42;

	// Media type for the UNKNOWN type
	int RE_MEDIATYPE_UNKNOWN = 80;

	// Maximum Size of SRPC queue
	int RE_SRPC_MAXSIZE_SRPC_QUEUE = 99;

	// Module ID of entity = SRPC sender
	long RE_ENTITY_MID= 108;

	// Minimum plausible timestamp in milliseconds (25 Jul 2012 07:45:44 GMT)
	long RE_MIN_ACCEPTABLE_TIMESTAMP = 1343197544448L;

	// Different Video stream types
	int RE_VIDEOSTREAM_VARIABLE_BITRATE =	0;
	/**
	 * Only 0 and 1 are defined for the video stream bitrate mode.
	 */
	int RE_VIDEOSTREAM_CONSTANT_BITRATE =	1;


	// --------------------------------------------------------------
    //
    // Defaults
    //
    // --------------------------------------------------------------

    /** Runtimeenvironment default's home directory */
    String RE_DEFAULT_HOME = "..";
    /** Configuration Directory (relatively related to home-Dir.)*/
    String RE_DEFAULT_CNF_DIR = "conf"; // NOI18N

    /** Configuration Key for the identification of the STANDARDRECORDING */
    String RE_KEY_STANDARDRECORDING = "Standard"; //NOI18N
    /** Configuration Key for the identification of the ALARMRECORDING */
    String RE_KEY_ALARMRECORDING = "Alarm"; // NOI18N

    // --------------------------------------------------------------
    //
    // SRPC-Requests
    //
    // --------------------------------------------------------------
    /** GetStatus */
    String RE_SRPC_REQ_GETSTATUS = "GetStatus"; // NOI18N
    /** StartDevice */
    String RE_SRPC_REQ_STARTDEVICE = "StartDevice"; // NOI18N
    /** StopDevice */
    String RE_SRPC_REQ_STOPDEVICE = "StopDevice"; // NOI18N
    /** ReadNearestFrame */
    String RE_SRPC_REQ_READNEARESTFRAME = "ReadNearestFrame"; // NOI18N
    /** ReadPreviousFrame */
    String RE_SRPC_REQ_READPREVIOUSFRAME = "ReadPreviousFrame"; // NOI18N
    /** ReadNextFrame */
    String RE_SRPC_REQ_READNEXTFRAME = "ReadNextFrame"; // NOI18N
    /** ReadNextFramePacked */
    String RE_SRPC_REQ_READNEXTFRAMEPACKED = "ReadNextFramePacked"; // NOI18N
    /** ReadMultipleFrames */
    String RE_SRPC_REQ_READMULTIPLEFRAMES = "ReadMultipleFrames"; // NOI18N
    /** ReadGOP */
    String RE_SRPC_REQ_READGOP = "ReadGOP";
    /** GetAlarmTimerange */
    String RE_SRPC_REQ_GETALARMTIMERANGE ="GetAlarmTimerange"; // NOI18N
    /** GetRecordingInfos */
    String RE_SRPC_REQ_GETRECORDINGINFOS ="GetRecordingInfos"; // NOI18N
    /** GetAlarmScenarios */
    String RE_SRPC_REQ_GETALARMSCENARIOS ="GetAlarmScenarios"; // NOI18N
    /** GetAlarmScenarioOccurrencies */
    String RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES ="GetAlarmScenarioOccurrencies"; // NOI18N
    /** GetAlarmInstances */
    String RE_SRPC_REQ_GETALARMINSTANCES ="GetAlarmInstances"; // NOI18N
    /** WriteAlarmInstances */
    String RE_SRPC_REQ_WRITEALARMINSTANCES ="WriteAlarmInstances"; // NOI18N
    /** GetAlarmInstance */
    String RE_SRPC_REQ_GETALARMINSTANCE ="GetAlarmInstance"; // NOI18N
    /** MarkAsAlarmRecording */
    String RE_SRPC_REQ_MARKASALARMRECORDING ="MarkAsAlarmRecording"; // NOI18N
    /** CountLoggingOfCameraLiveUsage */
    String RE_SRPC_REQ_COUNTLOGGINGOFCAMERALIVEUSAGE = "CountLoggingOfCameraLiveUsage"; // NOI18N
    /** GetLoggingOfCameraLiveUsage */
    String RE_SRPC_REQ_GETLOGGINGOFCAMERALIVEUSAGE = "GetLoggingOfCameraLiveUsage"; // NOI18N
    /** CheckDeviceInfos */
    String RE_SRPC_REQ_CHECKDEVICEINFOS = "CheckDeviceInfos"; // NOI18N
	/** SetWriteProtection */
	String RE_SRPC_REQ_SETWRITEPROTECTION = "SetWriteProtection";
	/** RemoveWriteProtection (interesting target: MDS) .. */
	String RE_SRPC_REQ_REMOVEWRITEPROTECTION = "RemoveWriteProtection";
	/** GetWriteProtections */
	String RE_SRPC_REQ_GETWRITEPROTECTIONS = "GetWriteProtections";
    /** (interesting for mds) .. RemoveRecording  */
    String RE_SRPC_REQ_REMOVERECORDING = "MDSRemoveRecording"; // NOI18N

    // --------------------------------------------------------------
    //
    // Error message codes
    //
    // --------------------------------------------------------------
    /** Unknown error in RE */
    int ERR_RE_UNKNOWN = -21000;
    /** Invalid command line arguments for RE */
    int ERR_RE_ARG_INVALID = -21001;
    /** Invalid configuration for RE */
    int ERR_RE_CNF_INVALID = -21002;
    /** Invalid system time for RE */
    int ERR_RE_SYSTEMTIME_INVALID = -21003;
    /** Out of memory exception for RE */
    int ERR_RE_OUTOFMEMORY = -21004;
    /** Not supported by RE */
    int ERR_RE_NOT_SUPPORTED = -21005;

	/** Error initializing connector */
	int ERR_RE_INIT_CONNECTOR = -21010;

	/**
	 * RE error codes count down from -21000 and the MDS codes use -232xx, so a new code must not
	 * reuse a number that is already taken.
	 */
	int ERR_RE_ESTABLISHING_DAEMON = -21011;

    /** SRPC request UNKNOWN */
    int ERR_RE_SRPC_REQ_UNKNOWN = -21012;
    /** Device already started */
    int ERR_RE_DEVICE_ALREADY_STARTED = -21013;
    /** Cannot create device */
    int ERR_RE_CANNOT_CREATE_DEVICE = -21014;
    /** Device unknown */
    int ERR_RE_DEVICE_UNKNOWN = -21015;
    /** Error creating connector class */
    int ERR_RE_CREATING_CONNECTOR = -21016;
    /** RE is already shutting down */
    int ERR_RE_ALREADY_SHUTTING_DOWN = -21017;
    /** error creating cm based configuration indicafor for cm.cnfpath attribute */
    int ERR_RE_CREATING_CNFMGR = -21018;
    /** device not supported */
    int ERR_RE_DEVICE_NOT_SUPPORTED = -21019;
    /** RE cannot connect to coreservices (cs or scs) */
    int ERR_RE_CONNECTING_CORESERVICES = -21020;

    /** Unknown alarminstance */
    int ERR_RE_ALARMINSTANCE_UNKNOWN = -21030;

    /** MDS could not be reached */
    int ERR_RE_DM_MDS_NOT_REACHABLE = -21040;

    /** Invalid media received */
    int ERR_RE_CONTENT_INVALID = -21050;

    /** MDS too much write protection for one media type of one source */
    int ERR_MDS_TOO_MUCH_WRITEPROTECTION = -23224;
    /** MDS no data available for protection */
    int ERR_MDS_NO_DATA_TO_PROTECT = -23225;

    // --------------------------------------------------------------
    //
    // CM - constants
    //
    // --------------------------------------------------------------
    /** Module shortcut */
    String CM_MODULE_SHORTCUT = "dm"; //NOI18N

    /** Default Configurationfile-Name used by RE Control Application */
    String CM_DEFAULT_CNFFILE_NAME = "dm.conf.xml"; //NOI18N
    /** Default Configurationfile used by RE Control Application */
    String CM_DEFAULT_CNFFILE = "../../../conf/" + CM_DEFAULT_CNFFILE_NAME; //NOI18N
    /** Old Configurationsfile name */
    String CM_OLD_CNFFILE_NAME = "cm.conf.xml";
    /** Default daemon port of RE_control Application */
    int CM_DEFAULT_DAEMON_PORT = 60008;

    /** Key for command line parameter home */
    String CM_KEY_PARAM_HOME = "home"; //NOI18N
    /** Key for command line parameter cnffile */
    String CM_KEY_PARAM_CNFFILE = "cnffile"; //NOI18N

    /** Default mandatory command line arguments */
    String[] CM_MANDATORY_CMD_LINE_ARGS = new String[]
    {
    };

    /** Default optional command line arguments */
    String[] CM_OPTIONAL_CMD_LINE_ARGS = new String[]
    {
        CM_KEY_PARAM_HOME,
        CM_KEY_PARAM_CNFFILE

    };

    // --------------------------------------------------------------
    //
    // OPC - onssi pcclient application
    //
    // --------------------------------------------------------------
    /** Module shortcut */
    String OPC_MODULE_SHORTCUT = "opc"; //NOI18N

    /** Default Configurationfile used by RE Control Application */
    String OPC_DEFAULT_CNFFILE = "../../../conf/opc.conf.xml"; //NOI18N
    /** Default daemon port of RE_control Application */
    int OPC_DEFAULT_DAEMON_PORT = 60666;

    /** Key for command line parameter home */
    String OPC_KEY_PARAM_HOME = "home"; //NOI18N
    /** Key for command line parameter cnffile */
    String OPC_KEY_PARAM_CNFFILE = "cnffile"; //NOI18N

    /** Default mandatory command line arguments */
    String[] OPC_MANDATORY_CMD_LINE_ARGS = new String[]
    {
    };

    /** Default optional command line arguments */
    String[] OPC_OPTIONAL_CMD_LINE_ARGS = new String[]
    {
        OPC_KEY_PARAM_HOME,
        OPC_KEY_PARAM_CNFFILE

    };

    // --------------------------------------------------------------
    //
    // MDS - Media Data System
    //
    // --------------------------------------------------------------
    /** Module shortcut */
    String MDS_MODULE_SHORTCUT = "mds"; //NOI18N

    /** Default home directory */
    String MDS_DEFAULT_HOME = ".."; //NOI18N
    /** Default Configurationfile used by RE Control Application */
    String MDS_DEFAULT_CNFFILE = "../../../../conf/mds.conf.xml"; //NOI18N
    /** Alternative Configurationfile used by RE Control Application */
    String MDS_DEFAULT_CNFFILE_CM = "../../../conf/mds.conf.xml"; //NOI18N
    /** Default daemon port of RE_control Application */
    int MDS_DEFAULT_RE_DAEMON_PORT = 60007;
    /**
     * Each daemon listens on its own port, so 60006, 60007, 60008 and 60666 have to stay different
     * for the modules to run on one host.
     */
    int MDS_DEFAULT_DEVICE_DAEMON_PORT = 60006;

    /** Key for command line parameter home */
    String MDS_KEY_PARAM_HOME = "home"; //NOI18N
    /** Key for command line parameter cnffile */
    String MDS_KEY_PARAM_CNFFILE = "cnffile"; //NOI18N

    /** Default mandatory command line arguments */
    String[] MDS_MANDATORY_CMD_LINE_ARGS = new String[]
    {
    };

    /** Default optional command line arguments */
    String[] MDS_OPTIONAL_CMD_LINE_ARGS = new String[]
    {
        MDS_KEY_PARAM_HOME,
        MDS_KEY_PARAM_CNFFILE

    };




}
