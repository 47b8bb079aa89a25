package de.talrator.v5.re.cm;

import de.talrator.v5.shared.Basic;

/**
 * All fields here are implicitly public static final, and classes implementing this interface see
 * them unqualified.
 */
public interface DMConstantsIntf {
   String CM_APP_NAME = "DeviceManager";
   /**
    * Must match the version string in DMComponentVersionNumberProvider. As a literal constant it
    * is copied into compiled callers, so they need recompiling after a change.
    */
   String CM_APP_VERSION = "6.17.1_24";
   /**
    * Not a compile-time constant: the call runs once, when the interface is first initialized, and
    * reading this field is what triggers that initialization.
    */
   String CM_APP_DATE = Basic.getLastChange("de.talrator.v5.re.cm.DM");

   /**
    * These paths are relative; when opened as files they resolve against the process working
    * directory, not against this class's location.
    */
   String CM_DEFAULT_KEYSTOREFILE = "../../../conf/keystore.xml";
   String CM_DEFAULT_DEFINITIONSFILE = "../lib/definitions.jar";
   String CM_PATH_AVEXPORTJOB = "../../../tools/AVExport/jobs";

   /**
    * Sentinel for "no frame rate given". It is negative so it cannot clash with a real rate of
    * zero or more.
    */
   long CM_UNSPECIFIED_FRAMERATE = -1;

   String CM_MPEGSPEED_FULL = "full";
   String CM_MPEGSPEED_REDUCED = "reduced";

   /*
    * If a videosource has not been used for this amount of time, it's
    * videosourceclient gets destroyed automatically. Just to make sure that
    * they won't exist for long.
    */
   long CM_MAX_LIFETIME_VIDEOSOURCECLIENT = 31 * 24 * 60 * 60 * 1000L;

   /*
    * Modes to open a videosource
    */
   int CM_OPENINGMODE_UNDEFINED = -1;
   /**
    * Only 0 and 1 are opening modes; CM_OPENINGMODE_UNDEFINED lies outside them.
    */
   int CM_OPENINGMODE_ARCHIVE = 0;
   int CM_OPENINGMODE_LIVE = 1;

   // this is the entity type of the CM
   long CM_ENTITY_TYPE = 105;

   // the body or header of the message is the receiver id, this means
   // that the CM can send a SIP_MESSAGE to a specific destination (ModuleManager)
   long CM_SIPMESSAGE_BOH = -1599029040;

   /*
    * SIP call action types
    */
   int CM_SIP_CALL_REQUEST = 551;
   int CM_SIP_CALL_START = 552;
   int CM_SIP_CALL_END = 553;
   int CM_SIP_CALL_RECORDING = 554;

   // default value for video per device, allocated image for the videodriver
   long DM_DEFAULT_MAX_VOLUME = 3 * 4 * 1024 * 1024;

   /*
    * Deadtimes between memorized events of the different devices. These values in milliseconds
    * define, which events will be ignored, because they are coming in too fast. As a side effect,
    * events that are inhibited by the internal deadtime don't require writing a new image, since
    * the event will be ignored by CM anyway.
    */
   long INTERNAL_DEADTIME_VIDEOLOSS = 5000;
   /**
    * Tampering waits twice as long as video loss, 10 s against 5 s.
    */
   long INTERNAL_DEADTIME_TAMPERING = 10000;
   long INTERNAL_DEADTIME_DEVICE_CONNECTIVITY_PROBLEM = 5000;

   // first two bytes of a JPEG frame (for detecting valid image data)
   byte FF_BYTE = (byte) 0xFF;
   /**
    * Casts are needed because 0xFF and 0xD8 exceed the byte range. The stored values are -1 and
    * -40, so compare bytes with these constants, not with int literals like 0xD8, which never
    * match.
    */
   byte D8_BYTE = (byte) 0xD8;

   // JPEG start-of-image byte pattern
   byte[] FFD8_BYTE = {FF_BYTE, D8_BYTE};

   /*
    * Available RPC calls on remote phones for CM
    */
   String CM_SRPC_REQ_TRIGGERACTION = "TriggerAction";
   /**
    * Each value is the request name sent to the remote side. Renaming a field leaves the request
    * unchanged, but changing its string changes the request.
    */
   String CM_SRPC_REQ_LOGIN = "Login";
   String CM_SRPC_REQ_LOCKCONTROL = "LockControl";
   String CM_SRPC_REQ_UNLOCKCONTROL = "UnlockControl";

   String CM_SRPC_REQ_READRTSPINFORMATION = "ReadRTSPInformation";
   String CM_SRPC_REQ_REMOVERTSPINFORMATION = "RemoveRTSPInformation";
   String CM_SRPC_REQ_STORERTSPINFORMATION = "StoreRTSPInformation";
   String CM_SRPC_REQ_GETCONTENTFRAMESTATISTIC = "GetContentFrameStatistic";
   String DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE = "SynchronizeEdgeStorage";

 /*
  * PTZ related function calls
  */
   String CM_SRPC_REQ_GETJPEGSNAPSHOT = "GetJpegSnapshot";
   String CM_SRPC_REQ_SETCENTERPT = "SetCenterPT";
   String CM_SRPC_REQ_SETZOOMAREA = "SetZoomArea";
   String CM_SRPC_REQ_STOPALLCONTROLCOMMANDS = "StopAllControlCommands";

   String CM_SRPC_REQ_SETABSOLUTEPTZ = "SetAbsolutePTZ";
   String CM_SRPC_REQ_SETCONTINUOUSPTZ = "SetContinuousPTZ";

   String CM_SRPC_REQ_SETABSOLUTEIRIS = "SetAbsoluteIris";
   String CM_SRPC_REQ_SETCONTINUOUSIRIS = "SetContinuousIris";
   String CM_SRPC_REQ_SETAUTOIRIS = "SetAutoIris";

   String CM_SRPC_REQ_SETABSOLUTEFOCUS = "SetAbsoluteFocus";
   String CM_SRPC_REQ_SETCONTINUOUSFOCUS = "SetContinuousFocus";
   String CM_SRPC_REQ_SETAUTOFOCUS = "SetAutoFocus";

   String CM_SRPC_REQ_SETZEROLUX = "SetZeroLux";
   String CM_SRPC_REQ_SETAUTOZEROLUX = "SetAutoZeroLux";

   String CM_SRPC_REQ_SETHOMEPOSITION = "SetHomePosition";
   String CM_SRPC_REQ_SETPRESETPOSITION = "SetPresetPosition";

   /*
    * Define some function call on remote phones
    */
   String CM_SRPC_REQ_OPENCONTENTSTREAM = "OpenContentStream";
   String CM_SRPC_REQ_SETSTREAMPARAMETER = "SetStreamParameter";
   String CM_SRPC_REQ_SETBANDWIDTHLIMITATION = "SetBandwidthLimitation";
   String CM_SRPC_REQ_STARTLIVESTREAMING = "StartLiveStreaming";

   String CM_SRPC_REQ_STOPSTREAMING = "StopStreaming";

   String CM_SRPC_REQ_STARTTALKING = "StartTalking";
   String CM_SRPC_REQ_STOPTALKING = "StopTalking";

   String CM_SRPC_REQ_STARTALARMRECORDING = "StartAlarmRecording";

   String CM_SRPC_REQ_MOTION_DETECTED = "MotionDetected";
   String CM_SRPC_REQ_MOTION_END = "MotionEnd";

   String CM_SRPC_REQ_ADDPRESETPOSITION = "AddPresetPosition";
   String CM_SRPC_REQ_REMOVEPRESETPOSITION = "RemovePresetPosition";

   String CM_SRPC_REQ_STATUSABSOLUTEPTZ = "StatusAbsolutePTZ";

   String CM_SRPC_REQ_STATUSSERVICE = "StatusService";
   String CM_SRPC_REQ_STATUSCONTROLLOCK = "StatusControlLock";
   String CM_SRPC_REQ_STATUSCONTROLPRIORITY = "StatusControlPriority";

   // general error
   int ERR_CM_UNKNOWN = -21600;
   /**
    * Error codes are negative and unique within -21600 to -21712. Gaps such as -21605 are unused
    * here, so a new code must take a value no field already holds.
    */
   int ERR_CM_ARG_INVALID = -21601;
   int ERR_CM_CNF_INVALID = -21602;
   int ERR_CM_NETWORK = -21603;
   int ERR_CM_CREATING_CONNECTOR = -21604;
   int ERR_CM_CREATING_LOGGER = -21606;
   int ERR_CM_CREATING_ENTMGR = -21607;
   int ERR_CM_SRPC_REQ_UNKNOWN = -21608;
   int ERR_CM_ALREADY_SHUTTING_DOWN = -21609;
   int ERR_CM_SERVER_SOCKET_BINDING = -21610;
   int ERR_CM_NOT_SUPPORTED = -21611;
   /**
    * The jump from -21611 to -21622 leaves -21612 to -21621 free in this interface.
    */
   int ERR_CM_REGISTERING_ENTITY = -21622;

   // database error
   int ERR_CM_DATABASE_ACCESS_FAILED = -21630;
   int ERR_CM_LOCATING_MDB_FAILED = -21631;
   int ERR_CM_INVALID_OPENING_MODE = -21632;

   // crh error
   int ERR_CM_CRH_NOT_REGISTERED = -21640;

   // server push stream error
   int ERR_CM_NO_VALID_SERVERPUSHSTREAM = -21650;
   int ERR_CM_SERVERPUSHSTREAM_CLOSED = -21651;
   int ERR_CM_CREATING_SERVERPUSHCLIENT = -21652;

   // used for multicast OnVIF PTZ
   int ERR_CM_INVALID_PTZ_PARAMETERS = -21653;

   // used for mobotix GetPostJpgSnapshot
   int ERR_CM_HTTP_GET_REQUEST_FAILED = -21654;

   // used for acti GetWebCGISnapshot
   int ERR_CM_HTTP_INVALID_PARAMETERS = -21655;

   // used by tcp reachability test
   int ERR_CM_TCP_NOT_REACHABLE = -21656;

   // used for creating onvif device (at least the IP is not correct)
   int ERR_CM_CANNOT_CREATE_DEVICE = -21658;

   // used for rtsp connections
   int ERR_CM_RTSP_REQUEST_FAILED = -21659;
   int ERR_CM_RTSP_NO_SESSIONID_ACQUIRED = -21660;
   int ERR_CM_MOBOTIX_NO_FRAME_AVAILABLE = -21661;
   int ERR_CM_RTSP_NOT_REACHABLE = -21662;
   int ERR_CM_VIDEO_LOSS = -21663;
   int ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED = -21664;
   int ERR_CM_RTSP_UNAUTHORIZED = -21665;
   int ERR_CM_RTSP_NO_SERVERPORT_ACQUIRED = -21666;

   // used for acti tampering detection
   int ERR_CM_TAMPERING = -21667;

   // used just to signal if a request depends on an firmware version
   int ERR_CM_INSUFFICIENT_FIRMWARE_VERSION = -21668;

   // synchronizing server time with camera time fails
   int ERR_CM_ASYNC_CAMAERA_AND_SERVER_TIME = -21669;

   // error code used in CMAccessSetAction
   int ERR_CM_ACTION_UNKNOWN = -21670;
   int ERR_CM_INITIALIZING_ACTION = -21671;
   int ERR_CM_ACTION_TYPE_UNKNOWN = -21672;

   // used for image pushing requests
   int ERR_CM_ANNOUNCING_REC_EVT_FAILED = -21673;
   int ERR_CM_ALARM_REC_STILL_ACTIVE = -21674;
   int ERR_CM_INVALID_RECORDING = -21675;
   int ERR_CM_DEVICE_UNKNOWN = -21676;
   int ERR_CM_STARTING_ALARMREC_FAILED = -21677;
   int ERR_CM_INVALID_ENCODING = -21678;
   int ERR_CM_CANNOT_READ_DIGITAL_INPUT = -21679;

   int ERR_CM_TOO_MANY_THREADS = -21680;
   int ERR_CM_INVALID_CONTENTSTREAM = -21681;
   int ERR_CM_CREATING_LIVESTREAM = -21682;

   int ERR_CM_UNKNOWN_PRESET = -21683;

   /**
    * -21684 and -21685 are not assigned in this interface.
    */
   int ERR_CM_READING_CONTENTFRAME = -21686;
   int ERR_CM_INVALID_CONTENTFRAME = -21687;

   int ERR_CM_FTP_EXPORT_FAILED = -21688;

   int ERR_CM_STARTALARMRECORDING = -21690;
   int ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE = -21691;

   int ERR_CM_TOO_MANY_CONNECTIONS = -21692;

   int ERR_CM_FIRMWARE_NOT_SUPPORTED = -21693;

   // used when dvr cannot provide live image
   int ERR_CM_DVR_NO_IMAGE_AVILABLE = -21694;

   // special access control case
   int ERR_CM_ACCESS_INVALID_CONTROL = -21695;

   // used for checkDeviceInfos in CMAccessGetDeviceInfos
   int ERR_CM_CHECKDEVICEINFOS_UNKNOWN = -21696;
   /**
    * The CHECKDEVICEINFOS codes run consecutively from -21696 to -21701.
    */
   int ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE = -21697;
   int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST = -21698;
   int ERR_CM_CHECKDEVICEINFOS_INVALID_PORT = -21699;
   int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST_OR_PORT = -21700;
   int ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION = -21701;

   // used when device cannot process firmware upload via rtsp
   int ERR_CM_FIRMWARE_UPLOAD_FAILED = -21702;

   // used when device cannot set requested resolution
   int ERR_CM_INVALID_RESOLUTION = -21710;
   // used when device returns a non-fullscreen image
   int ERR_CM_INVALID_IMAGE = -21711;

   // used, when the stream configuration of a device is not set, thus device will provide no stream
   int ERR_CM_STREAM_DISABLED = -21712;
}
