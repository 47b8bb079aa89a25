/*
 * Gives each SRPC method a wire name plus two 32-bit identifiers, which are taken from the SHA-512
 * and MD5 digests of that name while the enum is being initialized. Request classes pass
 * methodName() to their base constructors and print it in toString. The receiving side turns an
 * incoming int back into a constant with valueOf(int), as SRPCHandler.handleRequest does with each
 * message hash. The identifiers come from the name string rather than the ordinal, so appending or
 * reordering constants leaves every existing hash unchanged. Editing a name string changes both of
 * its hashes, and peers that still send the old values no longer resolve it.
 */
package de.talrator.v5.shared.networking.srpc;

import java.nio.ByteBuffer;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Enumeration of all methods. The hash code of the methods is automatically the SHA-512 value of them and
 * should be unique as long as the method name strings are unique!
 */
public enum Methods {
	/**
	 * Declaration order matters: valueOf(int) scans the constants in this order and returns the
	 * first match. If two names ever produce the same 32-bit hash, the later constant can never be
	 * resolved from the wire. UNKNOWN is first, so it also wins any tie on a hash of 0.
	 */
	UNKNOWN("Unknown"), PING("Ping"), NOTIFY("Notify"), ENT_FUNCTION_REGISTER("Register"), ENT_FUNCTION_DEREGISTER(
			"Deregister"), ENT_FUNCTION_START_DEVICE("StartDevice"), ENT_FUNCTION_STOP_DEVICE(
			"StopDevice"), ENT_FUNCTION_GET_STATUS("GetStatus"), ENT_FUNCTION_GET_USED_CAMERA_LICENSES(
					"GetUsedCameraLicenses"), ENT_FUNCTION_LOCATE_ENTITY_BY_ID("LocateEntityByID"), ENT_FUNCTION_LOCATE_ENTITIES_BY_TYPE(
							"LocateEntitiesByType"), ENT_FUNCTION_GET_TICKET("GetTicket"), ENT_FUNCTION_GET_ID_OFFSET(
									"GetIDOffset"), ENT_FUNCTION_GET_LICENSE("GetLicense"), ENT_FUNCTION_SET_LICENSE(
											"SetLicense"), ENT_FUNCTION_GET_MACHINE_ID(
													"GetMachineID"), ENT_FUNCTION_GET_INSTALLATION_INFO(
															"GetInstallationInfo"), ENT_FUNCTION_GET_TYPE_TREE(
																	"GetTypeTree"), ENT_FUNCTION_SET_ENTITY(
																			"SetEntity"), ENT_FUNCTION_SET_STATUS(
																					"SetStatus"), ENT_FUNCTION_GET_ENTITY_BY_ID(
																							"GetEntityByID"), ENT_FUNCTION_GET_DELETED_ENTITY_BY_ID(
																									"GetDeletedEntityByID"), ENT_FUNCTION_GET_ENTITIES_BY_ID_LIST(
																											"GetEntitiesByIDList"), ENT_FUNCTION_GET_ENTITIES_AS_LIST(
																													"GetEntitiesAsList"), ENT_FUNCTION_GET_ENTITIES_AS_TREE(
																															"GetEntitiesAsTree"), ENT_FUNCTION_DELETE_ENTITY(
																																	"DeleteEntity"), ENT_FUNCTION_SET_BLOB(
																																			"SetBlob"), ENT_FUNCTION_DELETE_BLOB(
																																					"DeleteBlob"), ENT_FUNCTION_GET_BLOB_BY_ID(
																																							"GetBlobByID"), ENT_FUNCTION_GET_BLOBS_BY_TYPE(
																																									"GetBlobsByType"), ENT_FUNCTION_GET_BLOBS_BY_ID_LIST(
																																											"GetBlobsByIDList"), ENT_FUNCTION_SEND_TEST_MAIL(
																																													"SendTestMail"), ENT_FUNCTION_GET_DB_ESTIMATION(
																																															"GetDBEstimation"), ENT_FUNCTION_SEND_TEST_TRAP(
																																																	"SendTestTrap"), ENT_FUNCTION_GET_VERSION(
																																																			"GetVersion"), ENT_FUNCTION_IS_AUTHORIZED(
																																																					"IsAuthorized"), ENT_FUNCTION_SET_PASSWORD(
																																																							"SetPassword"), ENT_FUNCTION_SUBSCRIBE(
																																																									"Subscribe"), ENT_FUNCTION_UNSUBSCRIBE(
																																																											"UnSubscribe"), ENT_FUNCTION_ANNOUNCE(
																																																													"Announce"), ENT_FUNCTION_CORE_ANNOUNCE(
																																																															"CoreAnnounce"), ENT_FUNCTION_GET_EVENTS(
																																																																	"GetEvents"), ENT_FUNCTION_GET_EVENT_SLICES(
																																																																			"GetEventSlices"), ENT_FUNCTION_DELETE_EVENTS(
																																																																					"DeleteEvents"), ENT_FUNCTION_GET_CLIENT_LIST(
																																																																							"GetClientList"), ENT_FUNCTION_DELIVER_TRIGGERED_SCENARIO(
																																																																									"DeliverTriggeredScenario"), ENT_FUNCTION_TEST_SCENARIO(
																																																																											"TestScenario"), ENT_FUNCTION_TRIGGER_ACTION(
																																																																													"TriggerAction"), ENT_FUNCTION_GET_SALT(
																																																																															"GetSalt"), ENT_FUNCTION_START_BACKUP(
																																																																																	"StartBackup"), ENT_FUNCTION_GET_DEFINITIONS(
																																																																																			"GetDefinitions"), ENT_FUNCTION_SYNC_BLOB(
																																																																																					"SyncBlob"), ENT_FUNCTION_SYNC_ENTITY(
																																																																																							"SyncEntity"), ENT_FUNCTION_SYNC_PASSWORD(
																																																																																									"SyncPassword"), ENT_FUNCTION_SYNC_STATUS(
																																																																																											"SyncStatus"), ENT_FUNCTION_SYNC_EVENT(
																																																																																													"SyncEvent"), ENT_FUNCTION_SYNC_LPR_EVENT(
																																																																																															"SyncLprEvent"), ENT_FUNCTION_SYNC_LPR_HEADER_DATA(
																																																																																																	"SyncLprHeaderData"), ENT_FUNCTION_SYNC_LPR_MASTER_DATA(
																																																																																																			"SyncLprMasterData"), ENT_FUNCTION_SYNC_LPR_ASSOCIATED_CAMS(
																																																																																																					"SyncLprAssociatedCams"), ENT_FUNCTION_BULK_SET_ENTITY(
																																																																																																							"BulkSetEntity"), ENT_FUNCTION_REARRANGE_CHILDREN(
																																																																																																									"RearrangeChildren"), ENT_FUNCTION_START_MANUAL_SUMMARY_LOG(
																																																																																																											"StartManualSummaryLog"), ENT_FUNCTION_GET_OPC_DATAPOINTS(
																																																																																																													"GetOPCDataPoints"), ENT_FUNCTION_REFRESH_TOKEN("RefreshToken"), ENT_FUNCTION_GET_TOKEN_FOR_USER("GetTokenForUser"),
	/**
	 * Constant names and wire strings do not always match. CM_SRPC_REQ_GETCAMERAPRESETS uses
	 * "GetAllPresetsFromCamera", RE_SRPC_REQ_REMOVERECORDING uses "MDSRemoveRecording" and
	 * CM_SRPC_REQ_IS_DELETE_FIRMWARE uses "DeleteFirmware". The string in parentheses is what gets
	 * hashed and sent, so match traffic and logs against it, not against the constant name. The
	 * prefixes do not form a strict order either: DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE sits among
	 * the CM_ constants. A constant can be added anywhere in the list without changing the hashes
	 * of the others.
	 */
	ENT_FUNCTION_LPR_EXECUTE_QUERY("LPRExecuteQuery"), ENT_FUNCTION_LPR_EXECUTE_UPDATE("LPRExecuteUpdate"), ENT_FUNCTION_CREATE_SHARED_ENTITIES(
			"CreateSharedEntities"), ENT_FUNCTION_EDIT_SHARED_ENTITY("EditSharedEntity"), ENT_FUNCTION_GET_SHARED_ENTITIES(
					"GetSharedEntities"), ENT_FUNCTION_GET_SHARED_ENTITIES_BY(
							"GetSharedEntitiesBy"), ENT_FUNCTION_CREATE_RESTRICTED_ENTITIES(
									"CreateRestrictedEntities"), ENT_FUNCTION_EDIT_RESTRICTED_ENTITY(
											"EditRestrictedEntity"), ENT_FUNCTION_GET_RESTRICTED_ENTITIES(
													"GetRestrictedEntities"), ENT_FUNCTION_GET_RESTRICTED_ENTITIES_BY(
															"GetRestrictedEntitiesBy"), ENT_FUNCTION_GET_PERSONAL_LAYERS(
																	"GetPersonalLayers"), ENT_FUNCTION_SET_PERSONAL_LAYER(
																			"SetPersonalLayer"), ENT_FUNCTION_DELETE_PERSONAL_LAYER(
																					"DeletePersonalLayer"), ENT_FUNCTION_VALIDATE_TOKEN(
																							"ValidateToken"), SSL_FUNCTION_GET_ENCRYPTION_KEY(
																									"GetEncryptionKey"), SSL_SRPC_REQ_STATUSCONTENT(
																											"StatusContent"), IS_SINGLE_SIGN_ON_AUTHORIZED(
																													"IsSingleSignOnAuthorized"), MD_REQ_LOGIN(
																															"Login"), MD_REQ_SHUTDOWN("Shutdown"), MD_REQ_GETCONTENTLIST("GetContentList"), MD_REQ_GETDATABASEINFO("GetDatabaseInfo"), MD_REQ_DELETECONTENT("DeleteContent"), MD_REQ_OPENCONTENT(
																																	"OpenContent"), MD_REQ_CLOSECONTENT("CloseContent"), MD_REQ_CHECKTEMPORARYDIRECTORY(
																																			"CheckTemporaryDirectory"), MD_REQ_WRITEFRAME(
																																					"WriteFrame"), MD_REQ_WRITEMULTIPLEFRAMES(
																																							"WriteMultipleFrames"), MD_REQ_WRITELAZYFRAMES("WriteLazyFrames"), MD_REQ_WRITELOCALSTORAGE("WriteLocalStorage"), MD_REQ_WRITELOCALSTORAGEFRAMES(
																																									"WriteLocalStorageFrames"), MD_REQ_SETUPLOCALSTORAGERECORDING(
																																											"SetupLocalStorageRecording"), MD_REQ_FINALIZELOCALSTORAGERECORDING(
																																													"FinalizeLocalStorageRecording"), MD_REQ_FINALIZECURRENTSEQUENCE(
																																															"FinalizeCurrentSequence"), MD_REQ_SETTRACKPARAMETERS("SetTrackParameters"), MD_REQ_CHANGERECORDINGMODE(
																																																	"ChangeRecordingMode"), MD_REQ_SETCONTENTPARAMETERS("SetContentParameters"), MD_REQ_EXPORT("Export"), MD_REQ_GETIMPORTINFO(
																																																			"GetImportInfo"), MD_REQ_GETIMPORTPATHS(
																																																					"GetImportPaths"), MD_REQ_GETFAILEDBACKUPS(
																																																							"GetFailedBackups"), MD_REQ_RETRYBACKUP(
																																																									"RetryBackup"), MD_REQ_DISCARDFAILEDBACKUP(
																																																											"DiscardFailedBackup"), MD_REQ_STARTEXPORT(
																																																													"StartExport"), MD_REQ_STARTEXPORTDOWNLOAD(
																																																															"StartExportDownload"), MD_REQ_CANCELEXPORTDOWNLOAD(
																																																																	"CancelExportDownload"), MD_REQ_STOPEXPORT("StopExport"), MD_REQ_CANCELEXPORT(
																																																																			"CancelExport"), MD_REQ_GETSTATUSEXPORT(
																																																																					"GetStatusExport"), MD_REQ_ANNOUNCEFINISHEDALARM("AnnounceFinishedAlarm"), MD_REQ_STOREARCHIVERESTRICTIONS("StoreArchiveRestrictions"), MD_REQ_STARTMANUALEXPORT(
																																																																							"StartManualExport"), CM_SRPC_REQ_LOCKCONTROL(
																																																																									"LockControl"), CM_SRPC_REQ_UNLOCKCONTROL(
																																																																											"UnlockControl"), CM_SRPC_REQ_READRTSPINFORMATION(
																																																																													"ReadRTSPInformation"), CM_SRPC_REQ_REMOVERTSPINFORMATION(
																																																																															"RemoveRTSPInformation"), CM_SRPC_REQ_STORERTSPINFORMATION(
																																																																																	"StoreRTSPInformation"), CM_SRPC_REQ_GETCONTENTFRAMESTATISTIC(
																																																																																			"GetContentFrameStatistic"), CM_SRPC_REQ_GETJPEGSNAPSHOT(
																																																																																					"GetJpegSnapshot"), CM_SRPC_REQ_SETCENTERPT(
																																																																																							"SetCenterPT"), CM_SRPC_REQ_SETZOOMAREA(
																																																																																									"SetZoomArea"), CM_SRPC_REQ_STOPALLCONTROLCOMMANDS(
																																																																																											"StopAllControlCommands"), CM_SRPC_REQ_SETABSOLUTEPTZ(
																																																																																													"SetAbsolutePTZ"), CM_SRPC_REQ_SETABSOLUTEPT(
																																																																																															"SetAbsolutePT"), CM_SRPC_REQ_SETABSOLUTEZ(
																																																																																																	"SetAbsoluteZ"), CM_SRPC_REQ_SETCONTINUOUSPTZ(
																																																																																																			"SetContinuousPTZ"), CM_SRPC_REQ_SETABSOLUTEIRIS(
																																																																																																					"SetAbsoluteIris"), CM_SRPC_REQ_SETCONTINUOUSIRIS(
																																																																																																							"SetContinuousIris"), CM_SRPC_REQ_SETAUTOIRIS(
																																																																																																									"SetAutoIris"), CM_SRPC_REQ_SETABSOLUTEFOCUS(
																																																																																																											"SetAbsoluteFocus"), CM_SRPC_REQ_SETCONTINUOUSFOCUS(
																																																																																																													"SetContinuousFocus"), CM_SRPC_REQ_SETAUTOFOCUS(
																																																																																																															"SetAutoFocus"), CM_SRPC_REQ_SETZEROLUX(
																																																																																																																	"SetZeroLux"), CM_SRPC_REQ_SETAUTOZEROLUX(
																																																																																																																			"SetAutoZeroLux"), CM_SRPC_REQ_SETHOMEPOSITION(
																																																																																																																					"SetHomePosition"), CM_SRPC_REQ_SETPRESETPOSITION(
																																																																																																																							"SetPresetPosition"), CM_SRPC_REQ_OPENCONTENTSTREAM(
																																																																																																																									"OpenContentStream"), CM_SRPC_REQ_SETSTREAMPARAMETER(
																																																																																																																											"SetStreamParameter"), CM_SRPC_REQ_SET_TRANSCODING_STREAM_PARAMETER(
																																																																																																																													"SetTranscodingStreamParameterClientRequest"), CM_SRPC_REQ_SETBANDWIDTHLIMITATION(
																																																																																																																															"SetBandwidthLimitation"), CM_SRPC_REQ_STARTLIVESTREAMING(
																																																																																																																																	"StartLiveStreaming"), CM_SRPC_REQ_STOPSTREAMING(
																																																																																																																																			"StopStreaming"), CM_SRPC_REQ_STARTALARMRECORDING(
																																																																																																																																					"StartAlarmRecording"), CM_SRPC_REQ_ADDPRESETPOSITION(
																																																																																																																																							"AddPresetPosition"), CM_SRPC_REQ_REMOVEPRESETPOSITION(
																																																																																																																																									"RemovePresetPosition"), CM_SRPC_REQ_GETCAMERAPRESETS(
																																																																																																																																											"GetAllPresetsFromCamera"), CM_SRPC_REQ_ADDCAMERAPRESETS(
																																																																																																																																													"AddCameraPresets"), CM_SRPC_REQ_MOTION_DETECTED(
																																																																																																																																															"MotionDetected"), CM_SRPC_REQ_MOTION_END("MotionEnd"), DM_SRPC_REQ_SYNCHRONIZE_EDGE_STORAGE(
																																																																																																																																																	"SynchronizeEdgeStorage"), CM_SRPC_REQ_STATUSABSOLUTEPTZ(
																																																																																																																																																			"StatusAbsolutePTZ"), CM_SRPC_REQ_STATUSSERVICE(
																																																																																																																																																					"StatusService"), CM_SRPC_REQ_STATUSCONTROLLOCK(
																																																																																																																																																							"StatusControlLock"), CM_SRPC_REQ_STATUSCONTROLPRIORITY(
																																																																																																																																																									"StatusControlPriority"), CM_SRPC_REQ_STATUSPTZUSER(
																																																																																																																																																											"StatusPTZUser"), CM_SRPC_REQ_SETSTATE(
																																																																																																																																																													"SetState"), CM_SRPC_REQ_RESTOREALLALERTS(
																																																																																																																																																															"RestoreAllAlerts"), CM_SRPC_REQ_START_TALKING(
																																																																																																																																																																	"StartTalking"), CM_SRPC_REQ_STOP_TALKING(
																																																																																																																																																																			"StopTalking"), CM_SRPC_REQ_CHANGE_DEVICE_PASSWORD(
																																																																																																																																																																					"ChangeDevicePassword"), CM_SRPC_REQ_CHANGE_DEVICE_IP(
																																																																																																																																																																							"ChangeDeviceIP"), CM_SRPC_REQ_IS_FIRMWARE_AVAILABLE(
																																																																																																																																																																									"IsFirmwareAvailable"), CM_SRPC_REQ_IS_DELETE_FIRMWARE(
																																																																																																																																																																											"DeleteFirmware"), CM_SRPC_REQ_IS_SEND_FIRMWARE(
																																																																																																																																																																													"SendFirmware"), CM_SRPC_REQ_UPGRADE_DEVICE_FIRMWARE(
																																																																																																																																																																															"UpgradeDeviceFirmware"), CM_SRPC_REQ_UPDATE_GENERIC_EVENT_TRIGGER(
																																																																																																																																																																																	"UpdateGenericEventTrigger"), RE_SRPC_REQ_READNEARESTFRAME("ReadNearestFrame"), RE_SRPC_REQ_READPREVIOUSFRAME(
																																																																																																																																																																																			"ReadPreviousFrame"), RE_SRPC_REQ_READNEXTFRAME(
																																																																																																																																																																																					"ReadNextFrame"), RE_SRPC_REQ_READNEXTFRAMEPACKED("ReadNextFramePacked"), RE_SRPC_REQ_READMULTIPLEFRAMES(
																																																																																																																																																																																							"ReadMultipleFrames"), RE_SRPC_REQ_READGOP("ReadGOP"), RE_SRPC_REQ_GETALARMTIMERANGE(
																																																																																																																																																																																									"GetAlarmTimerange"), RE_SRPC_REQ_GETRECORDINGINFOS(
																																																																																																																																																																																											"GetRecordingInfos"), RE_SRPC_REQ_GETALARMSCENARIOS("GetAlarmScenarios"), RE_SRPC_REQ_GETALARMSCENARIOOCCURRENCIES(
																																																																																																																																																																																													"GetAlarmScenarioOccurrencies"), RE_SRPC_REQ_GETALARMINSTANCES(
																																																																																																																																																																																															"GetAlarmInstances"), RE_SRPC_REQ_WRITEALARMINSTANCES(
																																																																																																																																																																																																	"WriteAlarmInstances"), RE_SRPC_REQ_GETALARMINSTANCE(
																																																																																																																																																																																																			"GetAlarmInstance"), RE_SRPC_REQ_MARKASALARMRECORDING(
																																																																																																																																																																																																					"MarkAsAlarmRecording"), RE_SRPC_REQ_COUNTLOGGINGOFCAMERALIVEUSAGE(
																																																																																																																																																																																																							"CountLoggingOfCameraLiveUsage"), RE_SRPC_REQ_GETLOGGINGOFCAMERALIVEUSAGE(
																																																																																																																																																																																																									"GetLoggingOfCameraLiveUsage"), RE_SRPC_REQ_CHECKDEVICEINFOS(
																																																																																																																																																																																																											"CheckDeviceInfos"), RE_SRPC_REQ_SETWRITEPROTECTION(
																																																																																																																																																																																																													"SetWriteProtection"), RE_SRPC_REQ_REMOVEWRITEPROTECTION(
																																																																																																																																																																																																															"RemoveWriteProtection"), RE_SRPC_REQ_GETWRITEPROTECTIONS(
																																																																																																																																																																																																																	"GetWriteProtections"), GET_MOBILE_CLIENT_LIST(
																																																																																																																																																																																																																			"GetMobileClientList"), RE_SRPC_REQ_REMOVERECORDING(
																																																																																																																																																																																																																					"MDSRemoveRecording"), RE_SRPC_TRANSCODING_ALLOCATE_TRANSCODING_CHANNEL(
																																																																																																																																																																																																																							"AllocateTranscodingChannel"), RE_SRPC_TRANSCODING_SET_TRANSCODING_STREAM_PARAMETER(
																																																																																																																																																																																																																									"SetTranscodingStreamParameter"), RE_SRPC_TRANSCODING_TRANSCODE_FRAMES(
																																																																																																																																																																																																																											"TranscodeFrames"), RE_SRPC_TRANSCODING_CLOSE_TRANSCODING_CHANNEL(
																																																																																																																																																																																																																													"CloseTranscodingChannel"), RE_SRPC_GET_CAMERA_RECORDING_STATISTICS(
																																																																																																																																																																																																																															"GetCameraRecordingStatistics"), DELETE_SINGLE_EVENT("DeleteSingleEvent");

	/**
	 * This is the wire-level method string, which is separate from Enum.name(). For example,
	 * NOTIFY.methodName() is "Notify" while NOTIFY.name() is "NOTIFY".
	 */
	private final String name;

	/**
	 * This holds the first four bytes of the SHA-512 digest of name, read as a big-endian signed
	 * int. Digest bytes 0x12 0x34 0x56 0x78 give 0x12345678, and a first byte of 0x80 or higher
	 * gives a negative value.
	 */
	private final int hashCode;

	/**
	 * This is built the same way from the MD5 digest. valueOf(int) accepts either form, so a
	 * message identified by either hash resolves to the same constant.
	 */
	private final int hashCodeMd5;

    /**
     * Both hashes are computed once per constant during enum initialization. The helpers read only
     * their argument, so calling them from the constructor does not depend on any field being set.
     */
    Methods(String name)
	{
		// The string is stored exactly as given. Every constant passes a non-null literal, so
		// methodName() never returns null and the hashing helpers never see null.
		this.name = name;
		// The value is computed once here rather than on each lookup. valueOf then only compares
		// stored ints while it scans, and no digest is run per incoming message.
		this.hashCode = getHash(name);
		// Each constant carries both values for its whole lifetime. They cannot be changed later,
		// because the fields are final and set only here.
		this.hashCodeMd5 = getHashMd5(name);
	}

	/**
	 * Returns the wire string, which is not the enum constant name.
	 * RE_SRPC_REQ_READNEXTFRAME.methodName() gives "ReadNextFrame". That is the value
	 * ReqReadNextFrame hands to its base constructor, and the request toString methods print it as
	 * the first element, e.g. "[ReadGOP, Timestamp=...".
	 */
	public String methodName()
	{
		return this.name;
	}

	/**
	 * This is only 32 bits of the digest. With this many names, uniqueness is not guaranteed by
	 * the algorithm; it holds only while no pair of names collides.
	 */
	public int methodHash()
	{
		// Returns the SHA-512-derived identifier. valueOf(m.methodHash()) gives back m, unless an
		// earlier constant has the same value in either of its two hash fields; in that case the
		// earlier one is returned.
		return this.hashCode;
	}

	/**
	 * Returns the MD5-derived counterpart of methodHash(). It resolves through valueOf in the same
	 * way, because the scan tests both fields of every constant.
	 */
	public int methodHashMd5()
	{
		return this.hashCodeMd5;
	}

	/**
	 * This overloads the implicit valueOf(String) by taking an int hash. It never returns null: an
	 * unmatched hash yields UNKNOWN.
	 */
	public static Methods valueOf(final int hash)
	{
		// Walks the constants in declaration order. values() hands back a new copy of the constant
		// array on every call, and the loop may visit every constant before it falls back. The
		// cost therefore grows with the number of constants, and SRPCHandler.handleRequest pays it
		// once for each incoming message.
		for (Methods m : Methods.values())
		{
			// Both identifiers of one constant are tested before the loop moves on. Suppose a hash
			// equals the MD5 value of the fifth constant and also the SHA-512 value of the ninth.
			// The fifth is returned, because it is reached first, even though the other match used
			// the other algorithm.
			if (m.hashCode == hash || m.hashCodeMd5 == hash)
			{
				// Returns at the first match and stops the scan, so later constants are not
				// checked for a second match.
				return m;
			}
		}
		// Reached only when no constant matched either field. In SRPCHandler.handleRequest the
		// message then goes on as UNKNOWN: it still passes through the filters and clean policies,
		// and unless a filter stops it, it is appended at the tail of the queue rather than the
		// head.
		return UNKNOWN;
	}

	/**
	 * Uses no instance state, so calling it from the constructor gives the same result for a name
	 * whatever has been assigned so far. Each call reduces the 64-byte digest to a signed int. For
	 * example, a digest that starts with 0xFF 0xFF 0xFF 0xFE gives -2, and one that starts with
	 * 0x00 0x00 0x01 0x00 gives 256.
	 */
	private int getHash(String name)
	{
		// Only NoSuchAlgorithmException is caught. Any other exception thrown while hashing would
		// escape the constructor and make the enum class fail to initialize.
		try
		{
			// getInstance gives a new digest object on every call. No digest state carries over
			// from one constant's name to the next, and each name is hashed on its own.
			MessageDigest digest = MessageDigest.getInstance("SHA-512");
			// getBytes() without a charset uses the platform default charset. Every name here is
			// plain ASCII, which encodes to the same bytes in the usual ASCII-compatible charsets,
			// so the hash does not vary between such platforms. A non-ASCII name would lose that
			// guarantee.
			byte[] mb = digest.digest(name.getBytes());
			// Only the first 4 of the 64 digest bytes are used; ByteBuffer reads them big-endian
			// by default.
			return ByteBuffer.wrap(mb).getInt();
		}
		catch (NoSuchAlgorithmException e)
		{
			// When the algorithm is unavailable, the exception is swallowed and every constant
			// gets hash 0. valueOf(0) then returns UNKNOWN, because it is declared first.
			return 0;
		}
	}

	/**
	 * Follows the same steps as getHash and differs only in the algorithm. It returns the first 4
	 * of the 16 MD5 bytes as a big-endian signed int, so digest bytes 0x7F 0xFF 0xFF 0xFF give
	 * Integer.MAX_VALUE.
	 */
	private int getHashMd5(String name)
	{
		// As in getHash, only the missing-algorithm case is caught here, and it is turned into 0.
		try
		{
			// A new MD5 digest object is requested for each name, so the hashes of different
			// constants do not affect each other.
			MessageDigest digest = MessageDigest.getInstance("MD5");
			// The bytes come from getBytes() with the platform default charset, in the same way as
			// in getHash, so the SHA-512 and MD5 values of one constant are always computed from
			// the same input bytes.
			byte[] mb = digest.digest(name.getBytes());
			// Only the first 4 of the 16 MD5 bytes are used, read big-endian.
			return ByteBuffer.wrap(mb).getInt();
		}
		catch (NoSuchAlgorithmException e)
		{
			// As with SHA-512, a missing algorithm silently gives 0 for every constant.
			return 0;
		}
	}
}
