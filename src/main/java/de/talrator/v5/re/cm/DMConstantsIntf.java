/*
 * Holds the DeviceManager's shared constants: application name, version and date, default paths,
 * stream and opening-mode values, SIP message numbers, dead times, the JPEG start marker, SRPC
 * request names and negative error codes from -21600 to -21712. Interface fields are implicitly
 * public static final, so classes reach them by name or by implementing the interface. Most are
 * compile-time constants that are copied into the classes using them, so a changed value needs
 * those classes recompiled. CM_APP_DATE and FFD8_BYTE are instead built once, when the interface
 * is initialized.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.Basic;

public interface DMConstantsIntf {

    /**
     * This matches the literal text that DM prints in its start, stop and shutdown messages, but
     * DM does not read this constant, so changing it leaves that output as it is.
     */
    public static final String CM_APP_NAME = "DeviceManager";
    public static final String CM_APP_VERSION = "6.17.1_26";
    /**
     * Not a compile-time constant. Basic.getLastChange runs when this interface is first
     * initialized, and its result stays fixed for the life of the JVM.
     */
    public static final String CM_APP_DATE = Basic.getLastChange("de.talrator.v5.re.cm.DM");
    /**
     * These three paths are relative, so the file each one names depends on the directory it is
     * resolved against.
     */
    public static final String CM_DEFAULT_KEYSTOREFILE = "../../../conf/keystore.xml";
    public static final String CM_DEFAULT_DEFINITIONSFILE = "../lib/definitions.jar";
    public static final String CM_PATH_AVEXPORTJOB = "../../../tools/AVExport/jobs";
    public static final long CM_UNSPECIFIED_FRAMERATE = -1L;
    public static final String CM_MPEGSPEED_FULL = "full";
    public static final String CM_MPEGSPEED_REDUCED = "reduced";
    /**
     * 2678400000 ms is 2678400 s, which is 31 days of 86400 s each.
     */
    public static final long CM_MAX_LIFETIME_VIDEOSOURCECLIENT = 2678400000L;  //in ms
    public static final int CM_OPENINGMODE_UNDEFINED = -1;
    public static final int CM_OPENINGMODE_ARCHIVE = 0;
    public static final int CM_OPENINGMODE_LIVE = 1;

    // constants, used for registering of the entity to the recorder
    public static final long CM_ENTITY_TYPE = 105L;
    /**
     * An int literal widened to long, so the stored value stays negative.
     */
    public static final long CM_SIPMESSAGE_BOH = -1599029040;

    /**
     * To make remembering SIP call message types easier
     */
    public static final int CM_SIP_CALL_REQUEST = 551;
    /**
     * The four SIP call types are the consecutive values 551 through 554.
     */
    public static final int CM_SIP_CALL_START = 552;
    public static final int CM_SIP_CALL_END = 553;
    public static final int CM_SIP_CALL_RECORDING = 554;

    /**
     * 12582912 equals 12 × 1024 × 1024.
     */
    public static final long DM_DEFAULT_MAX_VOLUME = 12582912L;

    /**
     * Deadtime definitions for the server specific internal states
     */
    public static final long INTERNAL_DEADTIME_VIDEOLOSS = 5000L;
    /**
     * Video loss and device connectivity share the value 5000, and tampering waits twice as long
     * at 10000.
     */
    public static final long INTERNAL_DEADTIME_TAMPERING = 10000L;
    public static final long INTERNAL_DEADTIME_DEVICE_CONNECTIVITY_PROBLEM = 5000L;

    /* JPEG start-of-image marker bytes */
    public static final byte FF_BYTE = (byte) 0xff;
    /**
     * The casts are needed because 0xff and 0xd8 are int literals above the byte maximum of 127.
     * Stored as signed bytes, they read as -1 and -40.
     */
    public static final byte D8_BYTE = (byte) 0xd8;
    /**
     * The array reference is final but its two elements are not, and an array is never a
     * compile-time constant.
     */
    public static final byte[] FFD8_BYTE = {FF_BYTE, D8_BYTE};

    // constants for SRPC requests
    public static final String CM_SRPC_REQ_TRIGGERACTION = "TriggerAction";
    public static final String CM_SRPC_REQ_LOGIN = "Login";
    public static final String CM_SRPC_REQ_LOCKCONTROL = "LockControl";
    public static final String CM_SRPC_REQ_UNLOCKCONTROL = "UnlockControl";
    public static final String CM_SRPC_REQ_READRTSPINFORMATION = "ReadRTSPInformation";
    public static final String CM_SRPC_REQ_REMOVERTSPINFORMATION = "RemoveRTSPInformation";
    public static final String CM_SRPC_REQ_STORERTSPINFORMATION = "StoreRTSPInformation";
    public static final String CM_SRPC_REQ_GETCONTENTFRAMESTATISTIC = "GetContentFrameStatistic";
    public static final String DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE = "SynchronizeEdgeStorage";
    public static final String CM_SRPC_REQ_GETJPEGSNAPSHOT = "GetJpegSnapshot";
    public static final String CM_SRPC_REQ_SETCENTERPT = "SetCenterPT";
    public static final String CM_SRPC_REQ_SETZOOMAREA = "SetZoomArea";

    //PTZ control
    public static final String CM_SRPC_REQ_STOPALLCONTROLCOMMANDS = "StopAllControlCommands";
    public static final String CM_SRPC_REQ_SETABSOLUTEPTZ = "SetAbsolutePTZ";
    public static final String CM_SRPC_REQ_SETCONTINUOUSPTZ = "SetContinuousPTZ";
    public static final String CM_SRPC_REQ_SETABSOLUTEIRIS = "SetAbsoluteIris";
    public static final String CM_SRPC_REQ_SETCONTINUOUSIRIS = "SetContinuousIris";
    public static final String CM_SRPC_REQ_SETAUTOIRIS = "SetAutoIris";
    public static final String CM_SRPC_REQ_SETABSOLUTEFOCUS = "SetAbsoluteFocus";
    public static final String CM_SRPC_REQ_SETCONTINUOUSFOCUS = "SetContinuousFocus";
    public static final String CM_SRPC_REQ_SETAUTOFOCUS = "SetAutoFocus";
    public static final String CM_SRPC_REQ_SETZEROLUX = "SetZeroLux";
    public static final String CM_SRPC_REQ_SETAUTOZEROLUX = "SetAutoZeroLux";
    public static final String CM_SRPC_REQ_SETHOMEPOSITION = "SetHomePosition";
    public static final String CM_SRPC_REQ_SETPRESETPOSITION = "SetPresetPosition";

    public static final String CM_SRPC_REQ_OPENCONTENTSTREAM = "OpenContentStream";
    public static final String CM_SRPC_REQ_SETSTREAMPARAMETER = "SetStreamParameter";
    public static final String CM_SRPC_REQ_SETBANDWIDTHLIMITATION = "SetBandwidthLimitation";
    public static final String CM_SRPC_REQ_STARTLIVESTREAMING = "StartLiveStreaming";
    public static final String CM_SRPC_REQ_STOPSTREAMING = "StopStreaming";
    public static final String CM_SRPC_REQ_STARTTALKING = "StartTalking";
    public static final String CM_SRPC_REQ_STOPTALKING = "StopTalking";
    public static final String CM_SRPC_REQ_STARTALARMRECORDING = "StartAlarmRecording";
    public static final String CM_SRPC_REQ_MOTION_DETECTED = "MotionDetected";
    public static final String CM_SRPC_REQ_MOTION_END = "MotionEnd";
    public static final String CM_SRPC_REQ_ADDPRESETPOSITION = "AddPresetPosition";
    public static final String CM_SRPC_REQ_REMOVEPRESETPOSITION = "RemovePresetPosition";
    public static final String CM_SRPC_REQ_STATUSABSOLUTEPTZ = "StatusAbsolutePTZ";
    public static final String CM_SRPC_REQ_STATUSSERVICE = "StatusService";
    public static final String CM_SRPC_REQ_STATUSCONTROLLOCK = "StatusControlLock";
    public static final String CM_SRPC_REQ_STATUSCONTROLPRIORITY = "StatusControlPriority";

    // error constants, used by the ReCore
    public static final int ERR_CM_UNKNOWN = -21600;
    /**
     * Codes count down from -21600 in steps of one, but -21605 is not assigned in this first
     * group.
     */
    public static final int ERR_CM_ARG_INVALID = -21601;
    public static final int ERR_CM_CNF_INVALID = -21602;
    public static final int ERR_CM_NETWORK = -21603;
    public static final int ERR_CM_CREATING_CONNECTOR = -21604;
    public static final int ERR_CM_CREATING_LOGGER = -21606;
    public static final int ERR_CM_CREATING_ENTMGR = -21607;
    public static final int ERR_CM_SRPC_REQ_UNKNOWN = -21608;
    public static final int ERR_CM_ALREADY_SHUTTING_DOWN = -21609;
    public static final int ERR_CM_SERVER_SOCKET_BINDING = -21610;
    public static final int ERR_CM_NOT_SUPPORTED = -21611;

    // error constants, used by the ReServerRecorderConnector
    public static final int ERR_CM_REGISTERING_ENTITY = -21622;

    //error constants
    public static final int ERR_CM_DATABASE_ACCESS_FAILED = -21630;
    /**
     * Error code blocks are not contiguous. -21623 to -21629, -21633 to -21639, -21641 to -21649,
     * -21657, -21684, -21685, -21689 and -21703 to -21709 are all unassigned here, so a new code
     * must be checked against every value in this file.
     */
    public static final int ERR_CM_LOCATING_MDB_FAILED = -21631;
    public static final int ERR_CM_INVALID_OPENING_MODE = -21632;

    //error constants, used by ServerPushStream
    public static final int ERR_CM_CRH_NOT_REGISTERED = -21640;
    public static final int ERR_CM_NO_VALID_SERVERPUSHSTREAM = -21650;
    public static final int ERR_CM_SERVERPUSHSTREAM_CLOSED = -21651;
    public static final int ERR_CM_CREATING_SERVERPUSHCLIENT = -21652;
    public static final int ERR_CM_INVALID_PTZ_PARAMETERS = -21653;

    //error constants, used by ServerPushHTTPClient
    public static final int ERR_CM_HTTP_GET_REQUEST_FAILED = -21654;
    public static final int ERR_CM_HTTP_INVALID_PARAMETERS = -21655;
    public static final int ERR_CM_TCP_NOT_REACHABLE = -21656;

    public static final int ERR_CM_CANNOT_CREATE_DEVICE = -21658;

    //error constants, used by ServerPushRTSPClient
    public static final int ERR_CM_RTSP_REQUEST_FAILED = -21659;
    public static final int ERR_CM_RTSP_NO_SESSIONID_ACQUIRED = -21660;
    public static final int ERR_CM_MOBOTIX_NO_FRAME_AVAILABLE = -21661; //Mobotix specific
    public static final int ERR_CM_RTSP_NOT_REACHABLE = -21662;

    //DeviceConnectionState
    public static final int ERR_CM_VIDEO_LOSS = -21663;
    public static final int ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED = -21664;
    public static final int ERR_CM_RTSP_UNAUTHORIZED = -21665;
    public static final int ERR_CM_RTSP_NO_SERVERPORT_ACQUIRED = -21666;
    public static final int ERR_CM_TAMPERING = -21667;

    //Mobotix
    public static final int ERR_CM_INSUFFICIENT_FIRMWARE_VERSION = -21668;

    public static final int ERR_CM_ASYNC_CAMAERA_AND_SERVER_TIME = -21669;

    //error constants used by ServerBaseAction
    public static final int ERR_CM_ACTION_UNKNOWN = -21670;
    public static final int ERR_CM_INITIALIZING_ACTION = -21671;
    public static final int ERR_CM_ACTION_TYPE_UNKNOWN = -21672;

    public static final int ERR_CM_ANNOUNCING_REC_EVT_FAILED = -21673;

    public static final int ERR_CM_ALARM_REC_STILL_ACTIVE = -21674;

    public static final int ERR_CM_INVALID_RECORDING = -21675;

    //adding, removing, updating
    public static final int ERR_CM_DEVICE_UNKNOWN = -21676;

    /**
     * Written final static rather than static final, which makes no difference to the field.
     */
    public final static int ERR_CM_STARTING_ALARMREC_FAILED = -21677;

    public static final int ERR_CM_INVALID_ENCODING = -21678;

    public static final int ERR_CM_CANNOT_READ_DIGITAL_INPUT = -21679;

    public static final int ERR_CM_TOO_MANY_THREADS = -21680;
    public static final int ERR_CM_INVALID_CONTENTSTREAM = -21681;
    public static final int ERR_CM_CREATING_LIVESTREAM = -21682;

    public static final int ERR_CM_UNKNOWN_PRESET = -21683;

    public static final int ERR_CM_READING_CONTENTFRAME = -21686;
    public static final int ERR_CM_INVALID_CONTENTFRAME = -21687;

    public static final int ERR_CM_FTP_EXPORT_FAILED = -21688;

    /**
     * A separate value from ERR_CM_STARTING_ALARMREC_FAILED (-21677), despite the similar name.
     */
    public final static int ERR_CM_STARTALARMRECORDING = -21690;

    // used by the ReServerSQLConnector
    public final static int ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE = -21691;

    //too many connections
    public static final int ERR_CM_TOO_MANY_CONNECTIONS = -21692;

    //firmware not supported
    public static final int ERR_CM_FIRMWARE_NOT_SUPPORTED = -21693;

    public static final int ERR_CM_DVR_NO_IMAGE_AVILABLE = -21694;

    //access denied due to invalid control lock or priority
    public static final int ERR_CM_ACCESS_INVALID_CONTROL = -21695;

    //checkDeviceInfos of DeviceManipulator
    public static final int ERR_CM_CHECKDEVICEINFOS_UNKNOWN = -21696;
    public static final int ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE = -21697;
    public static final int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST = -21698;
    public static final int ERR_CM_CHECKDEVICEINFOS_INVALID_PORT = -21699;
    public static final int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST_OR_PORT = -21700;
    public static final int ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION = -21701;

    public static final int ERR_CM_FIRMWARE_UPLOAD_FAILED = -21702;

    /**
     * These three are the most negative codes defined here, with -21712 as the last.
     */
    public static final int ERR_CM_INVALID_RESOLUTION = -21710;
    public static final int ERR_CM_INVALID_IMAGE = -21711;
    public static final int ERR_CM_STREAM_DISABLED = -21712;
}
