package de.talrator.v5.re.cm;

import de.talrator.v5.shared.Basic;

/**
 * Defines DeviceManager application specific constants.
 */
public interface DeviceManagerConstantsIntf {
	
 /* ======================================================================================== */

 /* APPLICATION */
	/**
	 * The name of the DeviceManager.
	 */
	String  CM_APP_NAME							= "DeviceManager";

	/**
	 * The current version of DM.
	 */
	String  CM_APP_VERSION						= "7.5.1_06";

	/**
	 * The date of the last modification concerning the DeviceManager.
	 */
	@SuppressWarnings("3016")
	String  CM_APP_DATE							= Basic.getLastChange( "de.talrator.v5.re.cm.DM" );

	/* ======================================================================================== */

	/* APPLICATION SPECIFIC */
	/**
	 * The default name of the keystore file.
	 */
	String  CM_DEFAULT_KEYSTOREFILE				= "../../../conf/keystore.xml";

	/**
	 * The default name of the definitions file.
	 */
	String  CM_DEFAULT_DEFINITIONSFILE			= "../lib/definitions.jar";

	/**
	 * Path of the exportjobfiles for the AValanche client (Based on working directory!)
	 */
	String  CM_PATH_AVEXPORTJOB					= "../../../tools/AVExport/jobs";

	/**
	 * Placeholder for unspecified framerate.
	 */
	long  CM_UNSPECIFIED_FRAMERATE				= -1;

	/**
	 * MPEG4 streaming speed - full refresh mode.
	 */
	String  CM_MPEGSPEED_FULL					= "full";

	/**
	 * MPEG4 streaming speed - reduced refresh mode.
	 */
	String  CM_MPEGSPEED_REDUCED				= "reduced";

	/**
	 * The maximum life time of a session for a ve->dm or dm->dm stream.
	 */
	long  CM_MAX_LIFETIME_VIDEOSOURCECLIENT		= 31 * 24 * 60 * 60 * 1000L;

	/**
	 * The default fps for constant frame rate definitions.
	 */
	int DEFAULT_MILLI_FPS_IN_DEFINITION			= 8000;

	/**
	 * Placeholder for undefined opening mode. MUST be < 0!
	 */
	int  CM_OPENINGMODE_UNDEFINED				= -1;

	/**
	 * Archive Opening Mode.
	 */
	int  CM_OPENINGMODE_ARCHIVE					= 0;

	/**
	 * Live Opening Mode.
	 */
	int  CM_OPENINGMODE_LIVE					= 1;

  /* ======================================================================================== */
	
	/**
	 * This value MUST be unique and MUST be identical with the values used/written within the EntMgr database!
	 */
	long  CM_ENTITY_TYPE						= 105;    /* MUST be unique !!! */

	/**
	 * Tag for identification of a valid BasicObjectHeader.
	 */
	long  CM_SIPMESSAGE_BOH					       = 0xA0B0C0D0;

	/**
	 * This tag from the <em>BasicObjectHeader</em> indicates that the
	 * <code>ContentFrame</code> contains a SIP request message.
	 */
	int  CM_SIP_CALL_REQUEST					= 551;

	/**
	 * This tag from the <em>BasicObjectHeader</em> indicates that the
	 * <code>ContentFrame</code> contains the start of a SIP call.
	 */
	int  CM_SIP_CALL_START						= 552;

	/**
	 * This tag from the <em>BasicObjectHeader</em> indicates that the
	 * <code>ContentFrame</code> contains the end of a SIP call.
	 */
	int  CM_SIP_CALL_END						= 553;

	/**
	 * This tag from the <em>BasicObjectHeader</em> indicates that the
	 * <code>ContentFrame</code> contains the filename of one recorded audio timestamp.
	 */
	int  CM_SIP_CALL_RECORDING					= 554;

	/**
	 * Maximum volume size of a database.
	 */
	long  DM_DEFAULT_MAX_VOLUME					= 12 * 1024 * 1024;
	
	/**
	 * The time after frames are marked as videoloss, which are provided by a device to DM.
	 */
	long INTERNAL_DEADTIME_VIDEOLOSS = 5000;

	/**
	 * The time after frames are marked as tampering, which are provided by a device to DM.
	 */
	long INTERNAL_DEADTIME_TAMPERING = 10000;

    /**
     *The deadtime for which DM does not delete an acquisition container after the last authentication error.
     */
    long INTERNAL_DEADTIME_DEVICE_CONNECTIVITY_PROBLEM = 5 * 1000;

	/**
	 * Interface fields are implicitly public static final. Primitive and String constants are
	 * copied into the classes that use them, so changing a value needs those classes recompiled.
	 * 0xff & 0xff is still 255, and the byte cast makes it -1.
	 */
	byte FF_BYTE = (byte)(0xff & 0xff);
	/**
	 * 0xd8 is 216, which becomes -40 as a signed byte.
	 */
	byte D8_BYTE = (byte)(0xd8 & 0xff);

	/**
	 * The array is not a compile-time constant and every reader shares this one instance, so its
	 * elements must not be written.
	 */
	byte[] FFD8_BYTE = new byte[]{ FF_BYTE, D8_BYTE };
	
	/* *********************************************************************** */
	/* SRPC COMMANDS */
	/* *********************************************************************** */

	/**
	 * SRPC command: TriggerAction.
	 */
	String  CM_SRPC_REQ_TRIGGERACTION			= "TriggerAction";

	/**
	 * SRPC command: Login.
	 */
	String  CM_SRPC_REQ_LOGIN					= "Login";
	
	/**
	 * SRPC command: LockControl.
	 */
	String  CM_SRPC_REQ_LOCKCONTROL				= "LockControl";

	/**
	 * SRPC command: UnlockControl.
	 */
	String  CM_SRPC_REQ_UNLOCKCONTROL			= "UnlockControl";	

	/**
	 * SRPC command: ReadRTSPInformation
	 */
	String  CM_SRPC_REQ_READRTSPINFORMATION     = "ReadRTSPInformation";

	/**
	 * SRPC command: RemoveRTSPInformation
	 */	
	String  CM_SRPC_REQ_REMOVERTSPINFORMATION   = "RemoveRTSPInformation";

	/**
	 * SRPC command: StoreRTSPInformation
	 */	
	String  CM_SRPC_REQ_STORERTSPINFORMATION    = "StoreRTSPInformation";	
	
	/**
	 * SRPC command: GetContentFrameStatistic
	 */	
	String  CM_SRPC_REQ_GETCONTENTFRAMESTATISTIC = "GetContentFrameStatistic";
	
	/**
	 * SRPC command: SynchronizeEdgeStorage
	 */	
	String DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE = "SynchronizeEdgeStorage";
	
	/**
	 * SRPC command: GetJpegSnapshot
	 */	
	String  CM_SRPC_REQ_GETJPEGSNAPSHOT			= "GetJpegSnapshot";

	// PTZ functions based on Command definition
	/**
	 * SRPC command: SetCenterPT
	 */	
	String  CM_SRPC_REQ_SETCENTERPT             = "SetCenterPT";

	/**
	 * SRPC command: SetZoomArea
	 */	
	String  CM_SRPC_REQ_SETZOOMAREA             = "SetZoomArea";

	/**
	 * SRPC command: StopAllControlCommands
	 */	
	String  CM_SRPC_REQ_STOPALLCONTROLCOMMANDS  = "StopAllControlCommands";

	/**
	 * SRPC command: SetAbsolutePTZ
	 */	
	String  CM_SRPC_REQ_SETABSOLUTEPTZ          = "SetAbsolutePTZ";

	/**
	 * SRPC command: SetContinuousPTZ
	 */	
	String  CM_SRPC_REQ_SETCONTINUOUSPTZ        = "SetContinuousPTZ";

	/**
	 * SRPC command: SetAbsoluteIris
	 */	
	String  CM_SRPC_REQ_SETABSOLUTEIRIS         = "SetAbsoluteIris";

	/**
	 * SRPC command: SetContinuousIris
	 */	
	String  CM_SRPC_REQ_SETCONTINUOUSIRIS       = "SetContinuousIris";

	/**
	 * SRPC command: SetAutoIris
	 */	
	String  CM_SRPC_REQ_SETAUTOIRIS             = "SetAutoIris";

	/**
	 * SRPC command: SetAbsoluteFocus
	 */	
	String  CM_SRPC_REQ_SETABSOLUTEFOCUS        = "SetAbsoluteFocus";

	/**
	 * SRPC command: SetContinuousFocus
	 */	
	String  CM_SRPC_REQ_SETCONTINUOUSFOCUS      = "SetContinuousFocus";

	/**
	 * SRPC command: SetAutoFocus
	 */	
	String  CM_SRPC_REQ_SETAUTOFOCUS            = "SetAutoFocus";

	/**
	 * SRPC command: SetZeroLux
	 */	
	String  CM_SRPC_REQ_SETZEROLUX              = "SetZeroLux";

	/**
	 * SRPC command: SetAutoZeroLux
	 */	
	String  CM_SRPC_REQ_SETAUTOZEROLUX          = "SetAutoZeroLux";

	/**
	 * SRPC command: SetHomePosition
	 */	
	String  CM_SRPC_REQ_SETHOMEPOSITION         = "SetHomePosition";

	/**
	 * SRPC command: SetPresetPosition
	 */	
	String  CM_SRPC_REQ_SETPRESETPOSITION       = "SetPresetPosition";

    /* ---------------- */
	/**
	 * SRPC command: OpenContentStream
	 */
	String  CM_SRPC_REQ_OPENCONTENTSTREAM		= "OpenContentStream";

	/**
	 * SRPC command: SetStreamParameter
	 */
	String  CM_SRPC_REQ_SETSTREAMPARAMETER		= "SetStreamParameter";

	/**
	 * SRPC command: SetBandwidthLimitation
	 */
	String  CM_SRPC_REQ_SETBANDWIDTHLIMITATION	= "SetBandwidthLimitation";

	/**
	 * SRPC command: StartLiveStreaming
	 */
	String  CM_SRPC_REQ_STARTLIVESTREAMING		= "StartLiveStreaming";

	/**
	 * SRPC command: StopStreaming
	 */
	String  CM_SRPC_REQ_STOPSTREAMING			= "StopStreaming";
	
	/**
	 * SRPC command: StartTalking
	 */
	String  CM_SRPC_REQ_STARTTALKING			= "StartTalking";
	
	/**
	 * SRPC command: StopTalking
	 */
	String  CM_SRPC_REQ_STOPTALKING 			= "StopTalking";
	
	/**
	 * SRPC command: StartAlarmRecording.
	 */
	String	CM_SRPC_REQ_STARTALARMRECORDING		= "StartAlarmRecording";
	
	/**
	 * SRPC commands MotionDetected and MotionEnd are used as a pair.
	 */
	String CM_SRPC_REQ_MOTION_DETECTED = "MotionDetected";
	String CM_SRPC_REQ_MOTION_END = "MotionEnd";

	/** 
	* ADDITIONAL PTZ FUNCTIONS 
	**/

	/**
	 * SRPC command: AddPresetPosition
	 */	
	String  CM_SRPC_REQ_ADDPRESETPOSITION       = "AddPresetPosition";

	/**
	 * SRPC command: RemovePresetPosition
	 */	
	String  CM_SRPC_REQ_REMOVEPRESETPOSITION    = "RemovePresetPosition";

	/**
	 * SRPC command: StatusAbsolutePTZ
	 */	
	String  CM_SRPC_REQ_STATUSABSOLUTEPTZ       = "StatusAbsolutePTZ";

	/**
	 * SRPC command: StatusService
	 */	
	String  CM_SRPC_REQ_STATUSSERVICE           = "StatusService";

	/**
	 * SRPC command: StatusControlLock
	 */	
	String  CM_SRPC_REQ_STATUSCONTROLLOCK       = "StatusControlLock";

	/**
	 * SRPC command: StatusControlPriority
	 */	
	String  CM_SRPC_REQ_STATUSCONTROLPRIORITY   = "StatusControlPriority";

	/* *********************************************************************** */
	/* ERRORS */
	/* *********************************************************************** */
	
    /**
     * internal server error: Extended error information can be found in the
     * logfile.
     */
    int  ERR_CM_UNKNOWN						    = -21600;

    /**
     * invalid parameter: Indicates that a function was called with invalid
     * parameters.
     */
    int  ERR_CM_ARG_INVALID					    = -21601;

    /**
     * invalid configuration: Extended error information can be found in the
     * logfile.
     */
    int  ERR_CM_CNF_INVALID					    = -21602;

    /**
     * server unreachable: Customer user should check network.
     */
    int  ERR_CM_NETWORK						    = -21603;

    /**
     * error creating connector: Exception thrown due to an malfunction while
     * creating a connector.
     */
    int  ERR_CM_CREATING_CONNECTOR				= -21604;

    /**
     * error creating logger: Exception thrown due to an malfunction while
     * creating the logging system.
     */
    int  ERR_CM_CREATING_LOGGER				    = -21606;

    /**
     * internal server error: Customer user should check network and reentry.
     */
    int  ERR_CM_CREATING_ENTMGR				    = -21607;

    /**
     * unknown request: Received request is unknown to DeviceManager.
     */
    int  ERR_CM_SRPC_REQ_UNKNOWN				= -21608;

    /**
     * already shutting down: Component is already in process of shutting down.
     */
    int  ERR_CM_ALREADY_SHUTTING_DOWN		    = -21609;

    /**
     * error creating service: SocketBindingException thrown due to an socket
     * binding problem while creating a server socket.
     */
    int  ERR_CM_SERVER_SOCKET_BINDING		    = -21610;

    /**
     * function not supported: Function is not yet implemented.
     */
    int  ERR_CM_NOT_SUPPORTED				    = -21611;

    /**
     * could not register entity: Registration at EntMgr not possible.
     */
    int  ERR_CM_REGISTERING_ENTITY			    = -21622;

    /**
     * database access failed: Error accessing MDB.
     */
    int  ERR_CM_DATABASE_ACCESS_FAILED		    = -21630;

    /**
     * Locating MDB failed
     */    
    int ERR_CM_LOCATING_MDB_FAILED              = -21631;
    
    /**
     * Invalid opening mode
     */    
    int ERR_CM_INVALID_OPENING_MODE             = -21632;

    /**
     * client request handler was not registered
     */    
    int ERR_CM_CLIENT_REQUEST_HANDLER_NOT_REGISTERED = -21640;
    
    /**
     * Server push stream errors, -21650 to -21652. Every ERR_ value is negative and must stay
     * unique, because a TalraTorException carries only the int, and result codes are compared by
     * value, as in DelayedServerSideExportManager.
     */
    int ERR_CM_NO_VALID_SERVERPUSHSTREAM =  -21650;
    int ERR_CM_SERVERPUSHSTREAM_CLOSED =  -21651;
    int ERR_CM_CREATING_SERVERPUSHCLIENT =  -21652;

    int ERR_CM_INVALID_PTZ_PARAMETERS = -21653;

    /**
     * HTTP, TCP, device and RTSP errors start here. -21657 is not assigned in this interface.
     */
    int ERR_CM_HTTP_GET_REQUEST_FAILED = -21654;
    int ERR_CM_HTTP_INVALID_PARAMETERS = -21655;
    int ERR_CM_TCP_NOT_REACHABLE = -21656;
    int ERR_CM_CANNOT_CREATE_DEVICE = -21658;
    int ERR_CM_RTSP_REQUEST_FAILED = -21659;
    int ERR_CM_RTSP_NO_SESSIONID_ACQUIRED = -21660;
    int ERR_CM_MOBOTIX_NO_FRAME_AVAILABLE = -21661;
    int ERR_CM_RTSP_NOT_REACHABLE = -21662;
    int ERR_CM_VIDEO_LOSS = -21663;
    int ERR_CM_MOTION_DETECTION_ON_CAMERA_DISABLED = -21664;
    int ERR_CM_RTSP_UNAUTHORIZED = -21665;
    int ERR_CM_RTSP_NO_SERVERPORT_ACQUIRED = -21666;
    int ERR_CM_TAMPERING = -21667;
    int ERR_CM_INSUFFICIENT_FIRMWARE_VERSION = -21668;
    int ERR_CM_ASYNC_CAMAERA_AND_SERVER_TIME = -21669;
    int ERR_CM_ACTION_UNKNOWN = -21670;
    int ERR_CM_INITIALIZING_ACTION = -21671;
    int ERR_CM_ACTION_TYPE_UNKNOWN = -21672;
    int ERR_CM_ANNOUNCING_REC_EVT_FAILED = -21673;
    int ERR_CM_ALARM_REC_STILL_ACTIVE = -21674;
    int ERR_CM_INVALID_RECORDING = -21675;
    int ERR_CM_DEVICE_UNKNOWN = -21676;
    int ERR_CM_STARTING_ALARMREC_FAILED = -21677;
    int ERR_CM_INVALID_ENCODING = -21678;
    int ERR_CM_CANNOT_READ_DIGITAL_INPUT = -21679;
	/**
	 * This run skips -21684, -21685 and -21689.
	 */
	int ERR_CM_TOO_MANY_THREADS = -21680;
	int ERR_CM_INVALID_CONTENTSTREAM = -21681;
	int ERR_CM_CREATING_LIVESTREAM = -21682;
	int ERR_CM_UNKNOWN_PRESET = -21683;
	int ERR_CM_READING_CONTENTFRAME = -21686;
	int ERR_CM_INVALID_CONTENTFRAME = -21687;
	int ERR_CM_FTP_EXPORT_FAILED = -21688;
	int ERR_CM_STARTALARMRECORDING = -21690;
	int ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE = -21691;
	int ERR_CM_TOO_MANY_CONNECTIONS = -21692;
	int ERR_CM_FIRMWARE_NOT_SUPPORTED = -21693;
    /**
     * Device access and device info check results. -21694 is not assigned, and -21696 to -21701
     * form one group.
     */
    int ERR_CM_ACCESS_INVALID_CONTROL							= -21695;
    int ERR_CM_CHECKDEVICEINFOS_UNKNOWN                         = -21696;
    int ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE                    = -21697;
    int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST                    = -21698;
    int ERR_CM_CHECKDEVICEINFOS_INVALID_PORT                    = -21699;
    int ERR_CM_CHECKDEVICEINFOS_INVALID_HOST_OR_PORT            = -21700;
    int ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION           = -21701;

	/**
	 * After -21702 the sequence jumps to -21710. Export errors continue separately from -21800.
	 */
	int ERR_CM_FIRMWARE_UPLOAD_FAILED = -21702;
    int ERR_CM_INVALID_RESOLUTION = -21710;
	int ERR_CM_INVALID_IMAGE = -21711;
	int ERR_CM_STREAM_DISABLED = -21712;
	int ERR_VIDEO_FILE_READER_OFFLOAD_FAILED = -21713;

    /**
     * Export command failed on productive system but succeeded on failover system
     */

    public static final int ERR_EXPORT_COMMAND_ON_PRODUCTIVE_FAILED_BUT_FAILOVER_SUCCEEDED = -21800;

    /**
     * Export command failed on failover system but succeeded on productive system
     */

    public static final int ERR_EXPORT_COMMAND_ON_FAILOVER_FAILED = -21801;

    /**
     * Export command failed on productive and failover system
     */

    public static final int ERR_EXPORT_COMMAND_ON_PRODUCTIVE_AND_FAILOVER_FAILED = -21802;

    /**
     * Store restriction failed
     */

    public static final int ERR_STORE_RESTRICTION_COMMAND_ON_FAILOVER_FAILED = -21803;

}
