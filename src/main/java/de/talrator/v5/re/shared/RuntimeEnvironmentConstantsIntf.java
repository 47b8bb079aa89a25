package de.talrator.v5.re.shared;

/**
 * Intf collecting all Constants for DM
 */
public interface RuntimeEnvironmentConstantsIntf {

    /**
     * SOFTWARE VERSIONS DEFINITIONS
     */
    public static final String RE_APP_VERSION = "7.5.1_06";

    // Media data types streamed by connectors.
    public static final int RE_MEDIATYPE_JPEG = 0x0000;
    public static final int RE_MEDIATYPE_MXPEG = 0x0001;
    public static final int RE_MEDIATYPE_AUDIO = 0x0010;
    public static final int RE_MEDIATYPE_MPEG_IFRAME = 0x0021;
    public static final int RE_MEDIATYPE_MPEG_BFRAME = 0x0022;
    public static final int RE_MEDIATYPE_MPEG_PFRAME = 0x0023;
    public static final int RE_MEDIATYPE_ONSSI_IFRAMEINFO = 0x0103;
    public static final int RE_MEDIATYPE_VIDEO_ALL = 0x00f0;
    public static final int RE_MEDIATYPE_VIDEO_FULLFRAME = 0x00f1;
    // Defines for IFrameHex
    // H.264 NALU Unit Header types
    public static final int RE_MEDIATYPE_MPEG_SEI = 6;
    public static final int RE_MEDIATYPE_MPEG_PARAMETERSET = 7;
    public static final int RE_MEDIATYPE_MPEG_PICTURESET = 8;
    public static final int RE_MEDIATYPE_MPEG_AU = 9;
    /**
     * 16 equals RE_MEDIATYPE_AUDIO (0x0010). These NALU types share number space with the media
     * types above, so only context tells them apart.
     */
    public static final int RE_MEDIATYPE_MPEG_ENDOFSEQ = 16;
    /**
     * 24 is the H.264 RTP STAP-A aggregation type.
     */
    public static final int RE_MEDIATYPE_MPEG_STAPA = 24;

    public static final int RE_MEDIATYPE_LASTFRAME_PSEUDOFRAME = 0x0104;

    // H.265
    public static final int RE_MEDIATYPE_H265_VIDEOPARAMETERSET = 0x0120;
    /**
     * H.265 types use 0x0120–0x0123, clear of the H.264 values above.
     */
    public static final int RE_MEDIATYPE_H265_SEQUENCEPARAMETERSET = 0x0121;
    public static final int RE_MEDIATYPE_H265_PICTUREPARAMETERSET = 0x0122;
    public static final int RE_MEDIATYPE_H265_ACCESSUNITDELIMITER = 0x0123;

    /**
     * Coded alongside the media types, directly after the MPEG frame types 0x0021–0x0023.
     */
    public static final int RE_END_OF_STREAM = 0x0024;
    public static final int RE_MEDIATYPE_TRACKINGDATA = 0x0031;
    public static final int RE_MEDIATYPE_STATISTICALDATA = 0x0041;
    public static final int RE_MEDIATYPE_CAMERAMETADATA = 0x0042;
    public static final int RE_MEDIATYPE_PTZ = 0x0043;
    public static final int RE_MEDIATYPE_PRESETS_IMPORT = 0x0044;
    public static final int RE_MEDIATYPE_UNKNOWN = 0x0050;
    /**
     * Interface fields are implicitly public, static and final. This and the other "public final"
     * fields are therefore constants like the rest, read as RuntimeEnvironmentConstantsIntf.X.
     */
    public final long RE_ENTITY_MID = 108;
    public static final long RE_MIN_ACCEPTABLE_TIMESTAMP = 1343197544448L;
    // Bitrated algorithm of video stream
    public static final int RE_VIDEOSTREAM_VARIABLE_BITRATE = 0;
    public static final int RE_VIDEOSTREAM_CONSTANT_BITRATE = 1;

    // pseudo time pattern for always / unlimited time availability.
    public static final long RE_TIMEPATTERN_ALWAYS = -1111;

    // Key for cnf file entry, standard recording affiliated storage
    public static final String RE_KEY_STANDARDRECORDING = "Standard";
    public static final String RE_KEY_ALARMRECORDING = "Alarm";

    public static final String RE_CNF_KEY_NAME = "name";

    // Srpc request messages
    public static final String RE_SRPC_REQ_GETALARMTIMERANGE = "GetAlarmTimerange";
    public static final String RE_SRPC_REQ_GETRECORDINGINFOS = "GetRecordingInfos";
    public final String RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES = "GetAlarmScenarioOccurrencies";
    public final String RE_SRPC_REQ_GETALARMINSTANCES = "GetAlarmInstances";
    public final String RE_SRPC_REQ_WRITEALARMINSTANCES = "WriteAlarmInstances";
    public final String RE_SRPC_REQ_GETALARMINSTANCE = "GetAlarmInstance";
    public final String RE_SRPC_REQ_MARKASALARMRECORDING = "MarkAsAlarmRecording";
    public final String RE_SRPC_REQ_GETCAMERARECORDINGSTATISTICS = "GetCameraRecordingStatistics";
    public final String RE_SRPC_REQ_COUNTLOGGINGOFCAMERALIVEUSAGE = "CountLoggingOfCameraLiveUsage";
    public final String RE_SRPC_REQ_GETLOGGINGOFCAMERALIVEUSAGE = "GetLoggingOfCameraLiveUsage";
    public final String RE_SRPC_REQ_CHECKDEVICEINFOS = "CheckDeviceInfos";
    public final String RE_SRPC_REQ_SETWRITEPROTECTION = "SetWriteProtection";
    public final String RE_SRPC_REQ_REMOVEWRITEPROTECTION = "RemoveWriteProtection";
    public final String RE_SRPC_REQ_GETWRITEPROTECTIONS = "GetWriteProtections";
    public final String RE_SRPC_REQ_REMOVERECORDING = "MDSRemoveRecording";

    // Error codes of DM
    public static final int ERR_RE_UNKNOWN = -21000;
    /**
     * DM codes run from -21000 downwards. The MDS -232xx codes and the literal -20000 to -20002 in
     * NativeExportDownloadHandler are separate ranges.
     */
    public static final int ERR_RE_ARG_INVALID = -21001;
    public static final int ERR_RE_CNF_INVALID = -21002;
    public static final int ERR_RE_SYSTEMTIME_INVALID = -21003;
    public static final int ERR_RE_OUTOFMEMORY = -21004;
    /**
     * NativeExportDownloadHandler returns this when a dispatched connection uses a protocol other
     * than 2.
     */
    public final int ERR_RE_NOT_SUPPORTED = -21005;
    public static final int ERR_RE_INIT_CONNECTOR = -21010;
    public static final int ERR_RE_ESTABLISHING_DAEMON = -21011;
    public static final int ERR_RE_SRPC_REQ_UNKNOWN = -21012;
    public static final int ERR_RE_DEVICE_ALREADY_STARTED = -21013;
    public static final int ERR_RE_CANNOT_CREATE_DEVICE = -21014;
    public static final int ERR_RE_DEVICE_UNKNOWN = -21015;
    public static final int ERR_RE_CREATING_CONNECTOR = -21016;
    public static final int ERR_RE_ALREADY_SHUTTING_DOWN = -21017;
    public static final int ERR_RE_CREATING_CNFMGR = -21018;
    public static final int ERR_RE_DEVICE_NOT_SUPPORTED = -21019;
    public final int ERR_RE_CONNECTING_CORESERVICES = -21020;
    public final int ERR_RE_ALARMINSTANCE_UNKNOWN = -21030;
    public final int ERR_RE_DM_MDS_NOT_REACHABLE = -21040;
    public final int ERR_RE_CONTENT_INVALID = -21050;
    public final int ERR_RE_LICENSE_FEATURE_NOT_AVAILABLE = -21060;
    public final int ERR_RE_LICENSE_FILE_INVALID = -21061;

    // Error codes of MDS write protection
    public static final int ERR_MDS_TOO_MUCH_WRITEPROTECTION = -23224;
    public static final int ERR_MDS_NO_DATA_TO_PROTECT = -23225;

    // Configuration of CM
    public static final String CM_MODULE_SHORTCUT = "dm";
    public static final String CM_DEFAULT_CNFFILE_NAME = "dm.conf.xml";
    /**
     * Built from CM_DEFAULT_CNFFILE_NAME, so renaming that file changes this path too.
     */
    public static final String CM_DEFAULT_CNFFILE = "../../../conf/" + CM_DEFAULT_CNFFILE_NAME;
    public static final String CM_DEFAULT_KEYSTORE = "../../../conf/keystore.xml";

    public static final int CM_DEFAULT_DAEMON_PORT = 60008;
    public static final String CM_OLD_CNFFILE_NAME = "cm.conf.xml";

    /**
     * The optional-argument array below reuses these keys, so a renamed key updates it as well.
     */
    public static final String CM_KEY_PARAM_HOME = "home";
    public static final String CM_KEY_PARAM_CNFFILE = "cnffile";

    // Definition of the command line arguments, which are not mandatory
    public static final String[] CM_OPTIONAL_CMD_LINE_ARGS = new String[]{CM_KEY_PARAM_HOME, CM_KEY_PARAM_CNFFILE};

    // Configuration of MDS
    public static final String MDS_MODULE_SHORTCUT = "mds";
    public static final String MDS_DEFAULT_HOME = "..";
    /**
     * Both MDS config paths name mds.conf.xml, one directory level apart.
     */
    public static final String MDS_DEFAULT_CNFFILE = "../../../../conf/" + MDS_MODULE_SHORTCUT + ".conf.xml";
    public static final String MDS_DEFAULT_CNFFILE_CM = "../../../conf/" + MDS_MODULE_SHORTCUT + ".conf.xml";
    /**
     * MDS and CM daemons default to different ports, 60006 and 60008.
     */
    public static final int MDS_DEFAULT_DAEMON_PORT = 60006;

    public static final String MDS_KEY_PARAM_HOME = "home";
    public static final String MDS_KEY_PARAM_CNFFILE = "cnffile";

    // Definition of the command line arguments, which are not mandatory
    public static final String[] MDS_OPTIONAL_CMD_LINE_ARGS = {MDS_KEY_PARAM_HOME, MDS_KEY_PARAM_CNFFILE};

    // MD access modes
    // No access mode set. Access mode yet to be defined. A device is locked, but access cannot be granted at the moment.
    public static final int MD_NO_ACCESS_MODE_SET = 0x0000;
    //  Only one clients has reading access.  No writing allowed.
    public static final int MD_EXCLUSIVE_READING_MODE = 0x0001;
    // Several clients can get recordings as pure reader (no writing allowed).
    public static final int MD_SHARED_READING_MODE = 0x0002;
    // Only one client has reading & writing access (export for instance).
    public static final int MD_EXCLUSIVE_WRITING_MODE = 0x0003;
    // One client is writing some recordings, & several others can read other recordings in parallel.
    public static final int MD_SHARED_WRITING_MODE = 0x0004;
    // Special mode writing only alarm events.
    public static final int MD_ADDITIONAL_ALARM_WRITING_MODE = 0x0005;

    // RecordingContent types enum values.
    public static final int MD_CONTENT_NO_RECORDING = -1;
    public static final int MD_CONTENT_ALARM_RECORDING = 0;
    public static final int MD_CONTENT_STANDARD_RECORDING = 1;
    /**
     * Content values are not contiguous: -1 means no recording, and prealarm is 255, not 2.
     */
    public static final int MD_CONTENT_PREALARM_RECORDING = 255;

    // Error codes
    public final int ERR_MD_REQ_FAILED = -23032;
    public final int ERR_MD_RPC_PROTOCOL = -23034;

    // Header lengths of transmission and multi content frames
    public static final int TRANSMISSION_FRAME_HEADER_LENGTH = 20;

    /**
     * The multi-content header is one longer than the transmission header, 21 against 20.
     */
    public static final int MULTICONTENT_FRAME_HEADER_LENGTH = 21;
}
