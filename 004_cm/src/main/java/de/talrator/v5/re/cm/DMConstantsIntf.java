/*
 * Collects the CM component's shared constants: name, version and change date, default relative
 * file paths, opening modes, SIP message types, recording dead times, SRPC request names and
 * negative error codes. Every field is implicitly public static final. Literal-initialized
 * constants are compile-time constants that javac copies into the classes using them, so changing
 * one, such as CM_APP_VERSION in DMComponentVersionNumberProvider, needs those classes recompiled.
 * CM_APP_DATE is computed by Basic.getLastChange when the interface initializes. The lifetime
 * constant casts 31 to long first, because 2,678,400,000 ms overflows int.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.shared.Basic;

public interface DMConstantsIntf {

	/** The CM application name. */
	public static final String CM_APP_NAME = "DeviceManager";

	/** The CM application version. */
	public static final String CM_APP_VERSION = "7.1.1_23";

	/** The date of the last change. */
	public static final String CM_APP_DATE = Basic.getLastChange("de.talrator.v5.re.cm.DM");

	/** The path and filename of the keystore file. */
	public static final String CM_DEFAULT_KEYSTOREFILE = "../../../conf/keystore.xml";

	/** The path and filename of the definitions file. */
	public static final String CM_DEFAULT_DEFINITIONSFILE = "../lib/definitions.jar";

	/** The AVExport jobs directory. */
	public static final String CM_PATH_AVEXPORTJOB = "../../../tools/AVExport/jobs";

	/** Unspecified framerate */
	public static final long CM_UNSPECIFIED_FRAMERATE = -1;

	/**
	 * Speed settings are strings, so compare them by content with equals rather than by reference.
	 */
	public static final String CM_MPEGSPEED_FULL = "full";

	public static final String CM_MPEGSPEED_REDUCED = "reduced";

	/**
	 * Time to live for inactive live stream clients.
	 */
	public static final long CM_MAX_LIFETIME_VIDEOSOURCECLIENT = (long) 31 * 24 * 60 * 60 * 1000; // 31 days

	/**
	 * -1 lies outside the 0 and 1 used by the real modes, so a range check on 0..1 excludes it.
	 * Opening-mode failures have their own code, ERR_CM_INVALID_OPENING_MODE.
	 */
	public static final int CM_OPENINGMODE_UNDEFINED = -1;

	public static final int CM_OPENINGMODE_ARCHIVE = 0;

	public static final int CM_OPENINGMODE_LIVE = 1;

	/**
	 * Declared long, unlike the int opening modes and SIP types, so comparisons with it widen int
	 * operands to long.
	 */
	public static final long CM_ENTITY_TYPE = 105;

	public static final long CM_SIPMESSAGE_BOH = -1599029040;

	/* SIPMessage types */
	public static final int CM_SIP_CALL_REQUEST = 551;

	/**
	 * The four SIP message types are consecutive, 551 to 554, so a check of 551 <= t <= 554
	 * matches exactly this group.
	 */
	public static final int CM_SIP_CALL_START = 552;

	public static final int CM_SIP_CALL_END = 553;

	public static final int CM_SIP_CALL_RECORDING = 554;

	/**
	 * The product is computed in int as 3 * 4 * 1024 * 1024 = 12,582,912, which fits in int, and
	 * is then widened to long without loss.
	 */
	public static final long DM_DEFAULT_MAX_VOLUME = 3 * 4 * 1024 * 1024;

	/** Recording Action tracing dead times **/
	public static final long INTERNAL_DEADTIME_VIDEOLOSS = 5 * 1000; // 5s

	/**
	 * Milliseconds, like the video-loss dead time: 10 * 1000 = 10,000.
	 */
	public static final long INTERNAL_DEADTIME_TAMPERING = 10 * 1000; // 10s

	public static final long INTERNAL_DEADTIME_DEVICE_CONNECTIVITY_PROBLEM = 5 * 1000; // 5s

	/**
	 * The (byte) cast is required because 0xFF is an int literal above 127. The stored byte value
	 * is -1. Likewise, 0xD8 stores as -40.
	 */
	public static final byte FF_BYTE = (byte) 0xFF;

	public static final byte D8_BYTE = (byte) 0xD8;

	/**
	 * Built from FF_BYTE then D8_BYTE, so the two single-byte constants and this two-byte sequence
	 * always agree.
	 */
	public static final byte[] FFD8_BYTE = { FF_BYTE, D8_BYTE };

	/*
	 * SRPC request types.
	 */
	public final static String CM_SRPC_REQ_TRIGGERACTION = "TriggerAction";

	/**
	 * Request names are case-sensitive strings; a request name must match one of these exactly to
	 * be recognized by code comparing against them.
	 */
	public final static String CM_SRPC_REQ_LOGIN = "Login";

	public final static String CM_SRPC_REQ_LOCKCONTROL = "LockControl";

	public final static String CM_SRPC_REQ_UNLOCKCONTROL = "UnlockControl";

	public final static String CM_SRPC_REQ_READRTSPINFORMATION = "ReadRTSPInformation";

	public final static String CM_SRPC_REQ_REMOVERTSPINFORMATION = "RemoveRTSPInformation";

	public final static String CM_SRPC_REQ_STORERTSPINFORMATION = "StoreRTSPInformation";

	public final static String CM_SRPC_REQ_GETCONTENTFRAMESTATISTIC = "GetContentFrameStatistic";

	/**
	 * Prefixed DM_ instead of CM_ but belongs to the same SRPC request-name group, so search both
	 * prefixes when listing requests.
	 */
	public static final String DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE = "SynchronizeEdgeStorage";

	public final static String CM_SRPC_REQ_GETJPEGSNAPSHOT = "GetJpegSnapshot";

	/**
	 * The PTZ, iris and focus requests come in absolute, continuous and, for iris and focus, auto
	 * variants, each under its own name.
	 */
	public final static String CM_SRPC_REQ_SETCENTERPT = "SetCenterPT";

	public final static String CM_SRPC_REQ_SETZOOMAREA = "SetZoomArea";

	public final static String CM_SRPC_REQ_STOPALLCONTROLCOMMANDS = "StopAllControlCommands";

	public final static String CM_SRPC_REQ_SETABSOLUTEPTZ = "SetAbsolutePTZ";

	public final static String CM_SRPC_REQ_SETCONTINUOUSPTZ = "SetContinuousPTZ";

	public final static String CM_SRPC_REQ_SETABSOLUTEIRIS = "SetAbsoluteIris";

	public final static String CM_SRPC_REQ_SETCONTINUOUSIRIS = "SetContinuousIris";

	public final static String CM_SRPC_REQ_SETAUTOIRIS = "SetAutoIris";

	public final static String CM_SRPC_REQ_SETABSOLUTEFOCUS = "SetAbsoluteFocus";

	public final static String CM_SRPC_REQ_SETCONTINUOUSFOCUS = "SetContinuousFocus";

	public final static String CM_SRPC_REQ_SETAUTOFOCUS = "SetAutoFocus";

	public final static String CM_SRPC_REQ_SETZEROLUX = "SetZeroLux";

	public final static String CM_SRPC_REQ_SETAUTOZEROLUX = "SetAutoZeroLux";

	public final static String CM_SRPC_REQ_SETHOMEPOSITION = "SetHomePosition";

	public final static String CM_SRPC_REQ_SETPRESETPOSITION = "SetPresetPosition";

	public final static String CM_SRPC_REQ_OPENCONTENTSTREAM = "OpenContentStream";

	public final static String CM_SRPC_REQ_SETSTREAMPARAMETER = "SetStreamParameter";

	public final static String CM_SRPC_REQ_SETBANDWIDTHLIMITATION = "SetBandwidthLimitation";

	public final static String CM_SRPC_REQ_STARTLIVESTREAMING = "StartLiveStreaming";

	/**
	 * StopStreaming is the only stop name for streaming here, with no separate live or archive
	 * form, unlike StartLiveStreaming.
	 */
	public final static String CM_SRPC_REQ_STOPSTREAMING = "StopStreaming";

	public final static String CM_SRPC_REQ_STARTTALKING = "StartTalking";

	public final static String CM_SRPC_REQ_STOPTALKING = "StopTalking";

	/**
	 * Event command to start an alarm video recording.
	 */
	public static final String CM_SRPC_REQ_STARTALARMRECORDING = "StartAlarmRecording";

	/**
	 * Event command for a motion detected alarm.
	 */
	public static final String CM_SRPC_REQ_MOTION_DETECTED = "MotionDetected";

	/**
	 * Event command indicating the end of a motion detected alarm.
	 */
	public static final String CM_SRPC_REQ_MOTION_END = "MotionEnd";

	/**
	 * Add and remove pair with SetPresetPosition above; each is a distinct request string.
	 */
	public final static String CM_SRPC_REQ_ADDPRESETPOSITION = "AddPresetPosition";

	public final static String CM_SRPC_REQ_REMOVEPRESETPOSITION = "RemovePresetPosition";

	/**
	 * The Status names form a group of four query requests, each answered separately.
	 */
	public final static String CM_SRPC_REQ_STATUSABSOLUTEPTZ = "StatusAbsolutePTZ";

	public final static String CM_SRPC_REQ_STATUSSERVICE = "StatusService";

	public final static String CM_SRPC_REQ_STATUSCONTROLLOCK = "StatusControlLock";

	public final static String CM_SRPC_REQ_STATUSCONTROLPRIORITY = "StatusControlPriority";

	/*
	 * Error codes.
	 */
	public final static int ERR_CM_UNKNOWN = -21600;

	/**
	 * Error codes count down from -21600. Values such as -21605 and -21612 to -21621 are not used
	 * here, so check the whole list before adding a code to keep codes distinct.
	 */
	public final static int ERR_CM_ARG_INVALID = -21601;

	public final static int ERR_CM_CNF_INVALID = -21602;

	public final static int ERR_CM_NETWORK = -21603;

	public final static int ERR_CM_CREATING_CONNECTOR = -21604;

	public final static int ERR_CM_CREATING_LOGGER = -21606;

	public final static int ERR_CM_CREATING_ENTMGR = -21607;

	public final static int ERR_CM_SRPC_REQ_UNKNOWN = -21608;

	public final static int ERR_CM_ALREADY_SHUTTING_DOWN = -21609;

	public final static int ERR_CM_SERVER_SOCKET_BINDING = -21610;

	public final static int ERR_CM_NOT_SUPPORTED = -21611;

	/**
	 * The jump from -21611 to -21622 leaves ten values unassigned.
	 */
	public final static int ERR_CM_REGISTERING_ENTITY = -21622;

	public final static int ERR_CM_DATABASE_ACCESS_FAILED = -21630;

	public final static int ERR_CM_LOCATING_MDB_FAILED = -21631;

	public final static int ERR_CM_INVALID_OPENING_MODE = -21632;

	public final static int ERR_CM_CRH_NOT_REGISTERED = -21640;

	public final static int ERR_CM_NO_VALID_SERVERPUSHSTREAM = -21650;

	public final static int ERR_CM_SERVERPUSHSTREAM_CLOSED = -21651;

	public final static int ERR_CM_CREATING_SERVERPUSHCLIENT = -21652;

	public final static int ERR_CM_INVALID_PTZ_PARAMETERS = -21653;

	public final static int ERR_CM_HTTP_GET_REQUEST_FAILED = -21654;

	public final static int ERR_CM_HTTP_INVALID_PARAMETERS = -21655;

	public final static int ERR_CM_TCP_NOT_REACHABLE = -21656;

	/**
	 * -21657 is skipped between the TCP and device-creation codes.
	 */
	public final static int ERR_CM_CANNOT_CREATE_DEVICE = -21658;

	public final static int ERR_CM_RTSP_REQUEST_FAILED = -21659;

	public final static int ERR_CM_RTSP_NO_SESSIONID_ACQUIRED = -21660;

	public final static int ERR_CM_MOBOTIX_NO_FRAME_AVAILABLE = -21661;

	public final static int ERR_CM_RTSP_NOT_REACHABLE = -21662;

	public final static int ERR_CM_VIDEO_LOSS = -21663;

	public final static int ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED = -21664;

	public final static int ERR_CM_RTSP_UNAUTHORIZED = -21665;

	public final static int ERR_CM_RTSP_NO_SERVERPORT_ACQUIRED = -21666;

	public final static int ERR_CM_TAMPERING = -21667;

	public final static int ERR_CM_INSUFFICIENT_FIRMWARE_VERSION = -21668;

	public final static int ERR_CM_ASYNC_CAMAERA_AND_SERVER_TIME = -21669;

	public final static int ERR_CM_ACTION_UNKNOWN = -21670;

	public final static int ERR_CM_INITIALIZING_ACTION = -21671;

	public final static int ERR_CM_ACTION_TYPE_UNKNOWN = -21672;

	public final static int ERR_CM_ANNOUNCING_REC_EVT_FAILED = -21673;

	public final static int ERR_CM_ALARM_REC_STILL_ACTIVE = -21674;

	public final static int ERR_CM_INVALID_RECORDING = -21675;

	public final static int ERR_CM_DEVICE_UNKNOWN = -21676;

	public final static int ERR_CM_STARTING_ALARMREC_FAILED = -21677;

	public final static int ERR_CM_INVALID_ENCODING = -21678;

	public final static int ERR_CM_CANNOT_READ_DIGITAL_INPUT = -21679;

	public final static int ERR_CM_TOO_MANY_THREADS = -21680;

	public final static int ERR_CM_INVALID_CONTENTSTREAM = -21681;

	public final static int ERR_CM_CREATING_LIVESTREAM = -21682;

	public final static int ERR_CM_UNKNOWN_PRESET = -21683;

	/**
	 * -21684 and -21685 are not assigned here.
	 */
	public final static int ERR_CM_READING_CONTENTFRAME = -21686;

	public final static int ERR_CM_INVALID_CONTENTFRAME = -21687;

	public final static int ERR_CM_FTP_EXPORT_FAILED = -21688;

	/**
	 * -21689 is skipped before this code, and -21694 is skipped later between the firmware and
	 * control-access codes.
	 */
	public final static int ERR_CM_STARTALARMRECORDING = -21690;

	public final static int ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE = -21691;

	public final static int ERR_CM_TOO_MANY_CONNECTIONS = -21692;

	public final static int ERR_CM_FIRMWARE_NOT_SUPPORTED = -21693;

	public final static int ERR_CM_ACCESS_INVALID_CONTROL = -21695;

	public final static int ERR_CM_CHECKDEVICEINFOS_UNKNOWN = -21696;

	public final static int ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE = -21697;

	public final static int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST = -21698;

	public final static int ERR_CM_CHECKDEVICEINFOS_INVALID_PORT = -21699;

	/**
	 * Host and port each have their own code, and this one covers both together, so a caller can
	 * report which part was wrong.
	 */
	public final static int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST_OR_PORT = -21700;

	public final static int ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION = -21701;

	public final static int ERR_CM_FIRMWARE_UPLOAD_FAILED = -21702;

	/**
	 * Numbering jumps from -21702 to -21710, leaving -21703 to -21709 unassigned.
	 */
	public final static int ERR_CM_INVALID_RESOLUTION = -21710;

	public final static int ERR_CM_INVALID_IMAGE = -21711;

	/**
	 * -21712 is the most negative code here, so the set stays within -21600 to -21712.
	 * DMSRPCConnector returns -21001 and -20210, which lie outside this range.
	 */
	public final static int ERR_CM_STREAM_DISABLED = -21712;
}
