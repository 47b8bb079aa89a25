/*
 * Maps each SRPC method constant to its method-name string and to a 32-bit hash of that string.
 * The hash is worked out once per constant, while the enum class is being initialised. The string
 * in parentheses goes through the constructor into getHash, which keeps the first four bytes of
 * its MD5 digest as an int. methodName() and methodHash() give the two stored values. valueOf(int)
 * goes the other way: it scans all constants for a received hash and falls back to UNKNOWN when
 * none matches.
 */
package de.talrator.v5.shared.networking.srpc;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Method names as strings
 */
public enum Methods
{
	/**
	 * valueOf(int) returns UNKNOWN for any hash that no constant carries, so it has to stay in the
	 * enum. Being declared first, it also wins any tie in that scan.
	 */
	UNKNOWN                                 ("Unknown"),
	PING                                    ("Ping"),
	NOTIFY                                  ("Notify"),
	
	/**
	 * Only the string in parentheses is hashed, never the identifier. Renaming a constant leaves
	 * its methodHash() unchanged, while editing its string gives it a different hash.
	 */
	ENT_FUNCTION_REGISTER                   ("Register"),
	ENT_FUNCTION_DEREGISTER                 ("Deregister"),
	ENT_FUNCTION_START_DEVICE               ("StartDevice"),
	ENT_FUNCTION_STOP_DEVICE                ("StopDevice"),
	
	ENT_FUNCTION_GET_STATUS                 ("GetStatus"),
	ENT_FUNCTION_LOCATE_ENTITY_BY_ID        ("LocateEntityByID"),
	ENT_FUNCTION_LOCATE_ENTITIES_BY_TYPE    ("LocateEntitiesByType"),
	ENT_FUNCTION_GET_TICKET                 ("GetTicket"),
	ENT_FUNCTION_GET_ID_OFFSET              ("GetIDOffset"),
	ENT_FUNCTION_GET_LICENSE                ("GetLicense"),
	ENT_FUNCTION_SET_LICENSE                ("SetLicense"),
	ENT_FUNCTION_GET_MACHINE_ID             ("GetMachineID"),
	ENT_FUNCTION_GET_INSTALLATION_INFO      ("GetInstallationInfo"),
	ENT_FUNCTION_GET_TYPE_TREE              ("GetTypeTree"),
	ENT_FUNCTION_SET_ENTITY                 ("SetEntity"),
	ENT_FUNCTION_SET_STATUS                 ("SetStatus"),
	ENT_FUNCTION_GET_ENTITY_BY_ID           ("GetEntityByID"),
	ENT_FUNCTION_GET_ENTITIES_BY_ID_LIST    ("GetEntitiesByIDList"),
	ENT_FUNCTION_GET_ENTITIES_AS_LIST       ("GetEntitiesAsList"),
	ENT_FUNCTION_GET_ENTITIES_AS_TREE       ("GetEntitiesAsTree"),
	ENT_FUNCTION_DELETE_ENTITY              ("DeleteEntity"),
	ENT_FUNCTION_SET_BLOB                   ("SetBlob"),
	ENT_FUNCTION_DELETE_BLOB                ("DeleteBlob"),
	ENT_FUNCTION_GET_BLOB_BY_ID             ("GetBlobByID"),
	ENT_FUNCTION_GET_BLOBS_BY_TYPE          ("GetBlobsByType"),
	ENT_FUNCTION_GET_BLOBS_BY_ID_LIST       ("GetBlobsByIDList"),
	ENT_FUNCTION_SEND_TEST_MAIL             ("SendTestMail"),
	ENT_FUNCTION_GET_STARTUP_TIME           ("GetStartupTime"),
    ENT_FUNCTION_GET_DB_ESTIMATION          ("GetDBEstimation"),
	ENT_FUNCTION_SEND_TEST_TRAP             ("SendTestTrap"),
	ENT_FUNCTION_GET_VERSION 				("GetVersion"),
	ENT_FUNCTION_GET_IMAGE_VERSION 			("GetImageVersion"),
	ENT_FUNCTION_IS_AUTHORIZED              ("IsAuthorized"),
	ENT_FUNCTION_SET_PASSWORD               ("SetPassword"),
	ENT_FUNCTION_SUBSCRIBE                  ("Subscribe"),
	/**
	 * The digest covers the exact characters, so the capital S in "UnSubscribe" is part of this
	 * constant's hash. "Unsubscribe" would produce a different value.
	 */
	ENT_FUNCTION_UNSUBSCRIBE                ("UnSubscribe"),
	ENT_FUNCTION_ANNOUNCE                   ("Announce"),
	ENT_FUNCTION_CORE_ANNOUNCE              ("CoreAnnounce"),
	ENT_FUNCTION_GET_EVENTS                 ("GetEvents"),
	ENT_FUNCTION_GET_EVENT_SLICES           ("GetEventSlices"),
	ENT_FUNCTION_DELETE_EVENTS              ("DeleteEvents"),  
	ENT_FUNCTION_GET_CLIENT_LIST            ("GetClientList"),
	ENT_FUNCTION_DELIVER_TRIGGERED_SCENARIO ("DeliverTriggeredScenario"),
	ENT_FUNCTION_TEST_SCENARIO              ("TestScenario"),
	ENT_FUNCTION_TRIGGER_ACTION             ("TriggerAction"),
	ENT_FUNCTION_GET_SALT                   ("GetSalt"),
	ENT_FUNCTION_START_BACKUP               ("StartBackup"),
	ENT_FUNCTION_GET_DEFINITIONS            ("GetDefinitions"),
	ENT_FUNCTION_SYNC_BLOB                  ("SyncBlob"),
	ENT_FUNCTION_SYNC_ENTITY                ("SyncEntity"),
	ENT_FUNCTION_SYNC_PASSWORD              ("SyncPassword"),
	ENT_FUNCTION_SYNC_STATUS                ("SyncStatus"),
	ENT_FUNCTION_SYNC_EVENT                 ("SyncEvent"),
	ENT_FUNCTION_SYNC_LPR_EVENT             ("SyncLprEvent"),
	ENT_FUNCTION_SYNC_LPR_HEADER_DATA       ("SyncLprHeaderData"),
	ENT_FUNCTION_SYNC_LPR_MASTER_DATA       ("SyncLprMasterData"),
	ENT_FUNCTION_SYNC_LPR_ASSOCIATED_CAMS   ("SyncLprAssociatedCams"),
	ENT_FUNCTION_BULK_SET_ENTITY            ("BulkSetEntity"),
	ENT_FUNCTION_REARRANGE_CHILDREN         ("RearrangeChildren"),

	ENT_FUNCTION_START_MANUAL_SUMMARY_LOG   ("StartManualSummaryLog"),
	ENT_FUNCTION_GET_OPC_DATAPOINTS          ("GetOPCDataPoints"),
	
	SSL_FUNCTION_GET_ENCRYPTION_KEY         ("GetEncryptionKey"),
	
	SSL_SRPC_REQ_STATUSCONTENT              ("StatusContent"),
	
	/**
	 * Groups are marked only by identifier prefixes and blank lines. Nothing in the enum treats
	 * the MD_REQ_ constants differently from any other constant.
	 */
	MD_REQ_LOGIN                            ("Login"),
	MD_REQ_SHUTDOWN                         ("Shutdown"),
	MD_REQ_GETCONTENTLIST                   ("GetContentList"),
	MD_REQ_GETDATABASEINFO                  ("GetDatabaseInfo"),
	MD_REQ_DELETECONTENT                    ("DeleteContent"),
	MD_REQ_OPENCONTENT                      ("OpenContent"),
	MD_REQ_CLOSECONTENT                     ("CloseContent"),
	MD_REQ_CHECKTEMPORARYDIRECTORY          ("CheckTemporaryDirectory"),
	MD_REQ_WRITEFRAME                       ("WriteFrame"),
	MD_REQ_WRITEMULTIPLEFRAMES              ("WriteMultipleFrames"),
	MD_REQ_WRITELAZYFRAMES                  ("WriteLazyFrames"),
	MD_REQ_WRITELOCALSTORAGE                ("WriteLocalStorage"),
    MD_REQ_WRITELOCALSTORAGEFRAMES          ("WriteLocalStorageFrames"),
    MD_REQ_SETUPLOCALSTORAGERECORDING       ("SetupLocalStorageRecording"),
    MD_REQ_FINALIZELOCALSTORAGERECORDING    ("FinalizeLocalStorageRecording"),
	MD_REQ_FINALIZECURRENTSEQUENCE          ("FinalizeCurrentSequence"),
	MD_REQ_SETTRACKPARAMETERS               ("SetTrackParameters"),
	MD_REQ_CHANGERECORDINGMODE              ("ChangeRecordingMode"),
	MD_REQ_SETCONTENTPARAMETERS             ("SetContentParameters"),
	MD_REQ_EXPORT                           ("Export"),
	MD_REQ_GETIMPORTINFO                    ("GetImportInfo"),
	MD_REQ_GETFAILEDBACKUPS                 ("GetFailedBackups"),
	MD_REQ_RETRYBACKUP                      ("RetryBackup"),
	MD_REQ_DISCARDFAILEDBACKUP              ("DiscardFailedBackup"),
	MD_REQ_STARTEXPORT                      ("StartExport"),
	MD_REQ_STARTEXPORTDOWNLOAD              ("StartExportDownload"),
	MD_REQ_CANCELEXPORTDOWNLOAD             ("CancelExportDownload"),
	MD_REQ_STOPEXPORT                       ("StopExport"),
	MD_REQ_CANCELEXPORT                     ("CancelExport"),
	MD_REQ_GETSTATUSEXPORT                  ("GetStatusExport"),
	MD_REQ_ANNOUNCEFINISHEDALARM            ("AnnounceFinishedAlarm"),
	
	CM_SRPC_REQ_LOCKCONTROL                 ("LockControl"),
	CM_SRPC_REQ_UNLOCKCONTROL               ("UnlockControl"),
	CM_SRPC_REQ_READRTSPINFORMATION         ("ReadRTSPInformation"),
	CM_SRPC_REQ_REMOVERTSPINFORMATION       ("RemoveRTSPInformation"),
	CM_SRPC_REQ_STORERTSPINFORMATION        ("StoreRTSPInformation"),
	CM_SRPC_REQ_GETCONTENTFRAMESTATISTIC    ("GetContentFrameStatistic"),
	CM_SRPC_REQ_GETJPEGSNAPSHOT             ("GetJpegSnapshot"),
	CM_SRPC_REQ_GETCONTENTINFO              ("GetContentInfo"),
	CM_SRPC_REQ_SETOSD                      ("SetOSD"),
	CM_SRPC_REQ_SETCENTERPT                 ("SetCenterPT"),
	CM_SRPC_REQ_SETZOOMAREA                 ("SetZoomArea"),
	CM_SRPC_REQ_STOPALLCONTROLCOMMANDS      ("StopAllControlCommands"),
	CM_SRPC_REQ_SETABSOLUTEPTZ              ("SetAbsolutePTZ"),
	CM_SRPC_REQ_SETCONTINUOUSPTZ            ("SetContinuousPTZ"),
	CM_SRPC_REQ_SETABSOLUTEIRIS             ("SetAbsoluteIris"),
	CM_SRPC_REQ_SETCONTINUOUSIRIS           ("SetContinuousIris"),
	CM_SRPC_REQ_SETAUTOIRIS                 ("SetAutoIris"),
	CM_SRPC_REQ_SETABSOLUTEFOCUS            ("SetAbsoluteFocus"),
	CM_SRPC_REQ_SETCONTINUOUSFOCUS          ("SetContinuousFocus"),
	CM_SRPC_REQ_SETAUTOFOCUS                ("SetAutoFocus"),
	CM_SRPC_REQ_SETZEROLUX                  ("SetZeroLux"),
	CM_SRPC_REQ_SETAUTOZEROLUX              ("SetAutoZeroLux"),
	CM_SRPC_REQ_SETHOMEPOSITION             ("SetHomePosition"),
	CM_SRPC_REQ_SETPRESETPOSITION           ("SetPresetPosition"),
	CM_SRPC_REQ_OPENCONTENTSTREAM           ("OpenContentStream"),
	CM_SRPC_REQ_CLOSECONTENTSTREAM          ("CloseContentStream"),
	CM_SRPC_REQ_SETSTREAMPARAMETER          ("SetStreamParameter"),
	/**
	 * This string carries a "ClientRequest" suffix, so it differs from the string of
	 * RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER further down. The two constants
	 * therefore get separate digests and hashes.
	 */
	CM_SRPC_REQ_SET_TRANSCODING_STREAM_PARAMETER ("SetTranscodingStreamParameterClientRequest"),
	CM_SRPC_REQ_SETDATARATERATIO            ("SetDatarateRatio"),
	CM_SRPC_REQ_SETBANDWIDTHLIMITATION      ("SetBandwidthLimitation"),
	CM_SRPC_REQ_JUMPINSTREAM                ("JumpInStream"),
	CM_SRPC_REQ_MOTIONDETECTIONINFO         ("MotionDetectionInfo"),
	CM_SRPC_REQ_STARTMOTIONDETECTIONCNF     ("StartMotionDetectionCnf"),
	CM_SRPC_REQ_STOPMOTIONDETECTIONCNF      ("StopMotionDetectionCnf"),
	CM_SRPC_REQ_STARTLIVESTREAMING          ("StartLiveStreaming"),
	CM_SRPC_REQ_STARTSTREAMING              ("StartStreaming"),
	CM_SRPC_REQ_STOPSTREAMING               ("StopStreaming"),
	CM_SRPC_REQ_STARTALARMRECORDING         ("StartAlarmRecording"),
	CM_SRPC_REQ_SETIMAGESIZE                ("SetImageSize"),
	CM_SRPC_REQ_SETIMAGECOMPRESSION         ("SetImageCompression"),
	CM_SRPC_REQ_SETROTATION                 ("SetRotation"),
	CM_SRPC_REQ_SETCOLORLEVEL               ("SetColorLevel"),
	CM_SRPC_REQ_SETDATEDISPLAY              ("SetDateDisplay"),
	CM_SRPC_REQ_SETTEXTDISPLAY              ("SetTextDisplay"),
	CM_SRPC_REQ_ADDPRESETPOSITION           ("AddPresetPosition"),
	CM_SRPC_REQ_REMOVEPRESETPOSITION        ("RemovePresetPosition"),
	CM_SRPC_REQ_ADDHOMEPOSITION             ("AddHomePosition"),
	CM_SRPC_REQ_MOTION_DETECTED             ("MotionDetected"),
	CM_SRPC_REQ_MOTION_END                  ("MotionEnd"),
	/**
	 * This DM_ constant sits among the CM_SRPC_REQ_ entries. Its place in the list has no effect
	 * on its hash; it only sets where it comes in the valueOf(int) scan.
	 */
	DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE    ("SynchronizeEdgeStorage"),

	CM_SRPC_REQ_STATUSABSOLUTEPTZ           ("StatusAbsolutePTZ"),
	CM_SRPC_REQ_STATUSABSOLUTEIRIS          ("StatusAbsoluteIris"),
	CM_SRPC_REQ_STATUSABSOLUTEFOCUS         ("StatusAbsoluteFocus"),
	CM_SRPC_REQ_STATUSZEROLUX               ("StatusZeroLux"),
	CM_SRPC_REQ_STATUSRECORDING             ("StatusRecording"),
	CM_SRPC_REQ_STATUSSERVICE               ("StatusService"),
	CM_SRPC_REQ_STATUSCONTROLLOCK           ("StatusControlLock"),
	CM_SRPC_REQ_STATUSCONTROLPRIORITY       ("StatusControlPriority"),
	CM_SRPC_REQ_SETSTATE                    ("SetState"),
	CM_SRPC_REQ_RESTOREALLALERTS            ("RestoreAllAlerts"),
	CM_SRPC_REQ_UPDATE_GENERIC_EVENT_TRIGGER("UpdateGenericEventTrigger"),
	
	RE_SRPC_REQ_READNEARESTFRAME            ("ReadNearestFrame"),
	RE_SRPC_REQ_READPREVIOUSFRAME           ("ReadPreviousFrame"),
	RE_SRPC_REQ_READNEXTFRAME               ("ReadNextFrame"),
	RE_SRPC_REQ_READNEXTFRAMEPACKED         ("ReadNextFramePacked"),
	RE_SRPC_REQ_READMULTIPLEFRAMES          ("ReadMultipleFrames"),
	RE_SRPC_REQ_READGOP                     ("ReadGOP"),
	RE_SRPC_REQ_GETALARMTIMERANGE           ("GetAlarmTimerange"),
	RE_SRPC_REQ_GETRECORDINGINFOS           ("GetRecordingInfos"),
	RE_SRPC_REQ_GETALARMSCENARIOS           ("GetAlarmScenarios"),
	RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES("GetAlarmScenarioOccurrencies"),
	RE_SRPC_REQ_GETALARMINSTANCES           ("GetAlarmInstances"),
	RE_SRPC_REQ_WRITEALARMINSTANCES         ("WriteAlarmInstances"),
	RE_SRPC_REQ_GETALARMINSTANCE            ("GetAlarmInstance"),
	RE_SRPC_REQ_MARKASALARMRECORDING        ("MarkAsAlarmRecording"),
	RE_SRPC_REQ_COUNTLOGGINGOFCAMERALIVEUSAGE  ("CountLoggingOfCameraLiveUsage"),
	RE_SRPC_REQ_GETLOGGINGOFCAMERALIVEUSAGE    ("GetLoggingOfCameraLiveUsage"),
	RE_SRPC_REQ_CHECKDEVICEINFOS            ("CheckDeviceInfos"),
	RE_SRPC_REQ_SETWRITEPROTECTION          ("SetWriteProtection"),
	RE_SRPC_REQ_REMOVEWRITEPROTECTION       ("RemoveWriteProtection"),
	RE_SRPC_REQ_GETWRITEPROTECTIONS         ("GetWriteProtections"),
	
	GET_MOBILE_CLIENT_LIST                  ("GetMobileClientList"),
	
	LPR_EXECUTE_QUERY                       ("LPRExecuteQuery"),
	LPR_EXECUTE_UPDATE                      ("LPRExecuteUpdate"),
	
	/**
	 * The string is "MDSRemoveRecording", not "RemoveRecording", and both methodName() and the
	 * hash use it exactly as written here.
	 */
	RE_SRPC_REQ_REMOVERECORDING             ("MDSRemoveRecording"),

	/**
	 * Several Generic strings repeat operations listed earlier under other strings, for example
	 * "GenericPing" next to "Ping". Each distinct string is digested on its own, so the prefix
	 * changes the hash.
	 */
	RE_SRPC_GENERIC_GET_CONNECTION_INFO         ("GenericGetConnectionInfo"),
	RE_SRPC_GENERIC_PING                        ("GenericPing"),
	RE_SRPC_GENERIC_ON_ERROR                    ("GenericOnError"),
	RE_SRPC_GENERIC_INIT                        ("GenericInit"),
	RE_SRPC_GENERIC_SHUTDOWN                    ("GenericShutdown"),
	RE_SRPC_GENERIC_START_LIVE_STREAMING        ("GenericStartLiveStreaming"),
	RE_SRPC_GENERIC_STOP_LIVE_STREAMING         ("GenericStopLiveStreaming"),
	RE_SRPC_GENERIC_ON_RECEIVE_NEW_FRAME        ("GenericOnReceiveNewFrame"),
	RE_SRPC_GENERIC_ON_CHANNEL_ERROR            ("GenericOnChannelError"),
	RE_SRPC_GENERIC_GET_DEVICE_DEFINITION       ("GenericGetDeviceDefinition"),
	RE_SRPC_GENERIC_GET_VIDEO_SOURCE_DEFINITION ("GenericGetVideoSourceDefinition"),
	RE_SRPC_GENERIC_GET_RECORDING_INFOS         ("GenericGetRecordingInfos"),
	RE_SRPC_GENERIC_READ_NEAREST_FRAME          ("GenericReadNearestFrame"),
	RE_SRPC_GENERIC_READ_NEXT_FRAME             ("GenericReadNextFrame"),
	RE_SRPC_GENERIC_READ_PREVIOUS_FRAME         ("GenericReadPreviousFrame"),
	RE_SRPC_GENERIC_START_ARCHIVE_STREAMING     ("GenericStartArchiveStreaming"),
	RE_SRPC_GENERIC_STOP_ARCHIVE_STREAMING      ("GenericStopArchiveStreaming"),
	RE_SRPC_GENERIC_ON_RECEIVE_ARCHIVE_FRAME    ("GenericOnReceiveArchiveFrame"),
	RE_SRPC_GENERIC_SEND_CONTINUOUS_COMMAND     ("GenericSendContinuousCommand"),
	RE_SRPC_GENERIC_ADD_PRESET_POSITION         ("GenericAddPresetPosition"),
	RE_SRPC_GENERIC_SET_PRESET_POSITION         ("GenericSetPresetPosition"),
	RE_SRPC_GENERIC_REMOVE_PRESET_POSITION      ("GenericRemovePresetPosition"),
	RE_SRPC_GENERIC_GET_INPUT_STATES            ("GenericGetInputStates"),
	RE_SRPC_GENERIC_SET_OUTPUT_STATE            ("GenericSetOutputState"),
	RE_SRPC_GENERIC_SET_STREAMING_PARAMETER     ("GenericSetStreamingParameter"),

    RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL        ("AllocateTranscodingChannel"),
    RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER    ("SetTranscodingStreamParameter"),
    RE_SRPC_TRANSCODING_TRANSCODE_FRAMES                    ("TranscodeFrames"),
    RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL           ("CloseTranscodingChannel"),

    FEDERATION_SRPC_PING                                    ("FederationPing"),
    FEDERATION_SRPC_INSTALLATION_ADD                        ("FederationAddInstallation"),
    FEDERATION_SRPC_INSTALLATION_CONNECT                    ("FederationConnectToInstallation"),
    FEDERATION_SRPC_INSTALLATION_DISCONNECT                 ("FederationDisconnectToInstallation"),
    
    /**
     * The semicolon ends the constant list. A constant inserted in the middle shifts every later
     * constant's position in values(), and with it the order of the valueOf(int) scan.
     */
    DELETE_SINGLE_EVENT									 ("DeleteSingleEvent");

	/**
	 * This field is separate from Enum.name(). name() returns the identifier, for example
	 * ENT_FUNCTION_GET_SALT, while methodName() returns this field, "GetSalt".
	 */
	private final String name;
	/**
	 * Caches the result of getHash(name). It is unrelated to the hashCode() method, which enums
	 * inherit from Enum as a final identity-based hash and cannot override.
	 */
	private final int hashCode;

	/**
	 * Runs once per constant during class initialisation. The MD5 work therefore happens a single
	 * time, and each later methodHash() call is just a field read.
	 */
	Methods(String name)
	{
		this.name = name;
		this.hashCode = getHash(name);
	}

	public String methodName()
	{
		return name;
	}

	/**
	 * This is the value valueOf(int) compares against. It may be negative, because the top bit of
	 * the first digest byte becomes the sign bit.
	 */
	public int methodHash()
	{
		return hashCode;
	}

	/**
	 * This overloads the compiler-generated valueOf(String), which looks up constants by
	 * identifier instead. It checks constants in declaration order and returns the first with an
	 * equal hash, so if two strings ever shared a hash the earlier constant would be returned. A
	 * hash that matches nothing yields UNKNOWN, not null or an exception.
	 */
	public static Methods valueOf(int hash)
	{
		// values() returns a fresh copy of the constant array on every call, so each lookup
		// allocates that array and walks every constant until it finds a match.
		for (Methods m : values())
		{
			if (m.hashCode == hash)
			{
				return m;
			}
		}
		return UNKNOWN;
	}
	
	/**
	 * First four bytes of the MD5 digest of the name, read as a big-endian int
	 */
	private int getHash(String name)
	{
		byte[] digest;
		try
		{
			// A new MessageDigest is obtained on every call, so constants share no digest state.
			// getBytes() with no argument encodes with the platform default charset.
			digest = MessageDigest.getInstance("MD5").digest(name.getBytes());
		}
		catch (NoSuchAlgorithmException ex)
		{
			// Java platforms are required to support MD5, so this branch is not expected to run.
			// If it did, every constant would hold 0, and valueOf(0) would return UNKNOWN as the
			// first of them.
			return 0;
		}
		// ByteBuffer reads big-endian by default, and getInt() takes only the first 4 of the 16
		// digest bytes. Digest bytes 01 02 03 04 … give 0x01020304 = 16909060, and a first byte of
		// 0x80 or above makes the result negative.
		return ByteBuffer.wrap(digest).getInt();
	}
}
