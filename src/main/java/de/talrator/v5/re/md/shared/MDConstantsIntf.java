package de.talrator.v5.re.md.shared;

import de.talrator.v5.shared.Basic;

/**
 * Shared constants of the MD service. Version implements this interface so it can use the members
 * unqualified. All fields except MD_APP_DATE are compile-time constants, which Java inlines into
 * the classes that use them, so changing a value needs those classes recompiled. MD_APP_DATE is
 * computed by Basic.getLastChange when the interface is first initialized. Status, access mode,
 * content, track and error codes are plain ints matched by value, so renumbering one changes its
 * meaning for any peer that stores or sends it. MD_TILE_WRITEPROTECTION is a byte, so (byte)0x80
 * holds -128; test it with a bit mask, not by comparing to 128.
 */
public interface MDConstantsIntf {

  /**
   * Name of the Application
   */ 
  public static final String MD_APP_NAME = "MultimediaDatabaseService";

  /**
   * Version of the Service.
   */ 
  public static final String MD_APP_VERSION = "6.8.1_18"; 

  /**
   * Date of the last change of class de.talrator.v5.re.md.shared.Version
   */ 
  public static final String MD_APP_DATE = Basic.getLastChange("de.talrator.v5.re.md.shared.Version", true);

  /**
   * Copyright note, can be displayed when starting the service.
   */ 
  public static final String MD_APP_COPYRIGHT = "(c) 2003-2016 by Example Corp";

  /**
   * Shortcut of the Application
   */ 
  public static final String MD_MODULE_SHORTCUT = "md";

  /**
   * Indicator: Is this an internal Module or a customer release?
   */ 
  public static final boolean MD_IS_INTERNAL_VERSION = false;

  /**
   * List of Moduls, necessary for this Service
   */ 
  public static final String MD_INTERNAL_DEPENDENCIES[][] = {
                                                              {"de.talrator.v5.shared","5.3.7"}
                                                             };

  /**
   * Service status is invalid.
   */ 
  public static final int MD_STATUS_INVALID                             = -1;

  /**
   * OK, if service initialization ran successfully.
   */ 
  public static final int MD_STATUS_INITIALIZED                         = 0;

  /**
   * OK, if the service is operating :-)
   */ 
  public static final int MD_STATUS_OPERATING                           = 1;


  /**
   * No ressource access mode set
   */ 
  public static final int MD_NO_ACCESS_MODE_SET                         = 0;

  /**
   * Access to ressource is exclusive, reading queries made from PlayOut and portation
   * queries made from ArchiveSystem
   */
  public static final int MD_EXCLUSIVE_READING_MODE                     = 1;

  /**
   * Access to ressource is shared, many write queries and all kind of read queries
   * can be processed in parallel
   */
  public static final int MD_SHARED_READING_MODE                        = 2;

  /**
   * Access to ressource is exclusive, write queries made from RecorderFacility and deletion
   * queries made from ArchiveSystem are processed, timed out queries because of 
   * resource-limitation are possible
   */
  public static final int MD_EXCLUSIVE_WRITING_MODE                     = 3;

  /**
   * Access to ressource is shared, many write queries and all kind of read queries
   * can be processed in parallel, queries won't time out because of resource-limitations
   * unless the local storage for every stream is full - 
   * no deletion is possible until ressource_mode is set to EXCLUSIVE 
   * - this mode is reserved for archive-tasks only
   */
  public static final int MD_SHARED_WRITING_MODE                        = 4;


  /**
   * Access is shared and in addition alarms contening pretime and posttime can be recorded,
   * no deletion is possible until ressource_mode is set to EXCLUSIVE 
   * - this mode is reserved for applications that have their own pretime-alarm processing
   */
  public static final int MD_ADDITIONAL_ALARM_WRITING_MODE              = 5;


  /**
   * Extension for LoggingProperties file
   */ 
  public static final String MD_DEFAULT_LOGPROPS_FILE_EXT                   = "log4j.xml";

  /**
   * Relative path of the log directory 
   * to home-directory
   */ 
  public static final String MD_DEFAULT_LOG_DIR                             = "../../log";

  /**
   * Extension for Configuration file
   */ 
  public static final String MD_DEFAULT_CNF_FILE_EXT                        = "conf.xml";


  /**
   * Maximum Size of the SRPCWorker internal Queue before clients get 'Service unavailable' Response.
   */
  public static final int MD_SRPC_MAXSIZE_SRPC_QUEUE       = 99;  


  /**
   * Indicator for "NO Recording" (in state of pretime)
   */
  public static final int MD_CONTENT_NO_RECORDING             = -1;

  /**
   * Indicator for "alarm recording" 
   */
  public static final int MD_CONTENT_ALARM_RECORDING          = 0;

  /**
   * Indicator for "standard recording"
   */
  public static final int MD_CONTENT_STANDARD_RECORDING       = 1;

  /**
   * Indicator for "prealarm recording" 
   */
  public static final int MD_CONTENT_PREALARM_RECORDING       = 255;

  /**
   * Number of Alarm-Track
   */
    public static final int MD_ALARM_TRACK      = 0;
  /**
   * Number of Standart-Track
   */
  
    public static final int MD_STANDARD_TRACK   = 1;
  /**
   * Number of "Deleted" Track
   */ 
    public static final int MD_DELETED_TRACK    = 255;

  /**
   * TileStatus if Tile is write-protected
   */
  public static final byte MD_TILE_WRITEPROTECTION = (byte)0x80;

  /**
   * Home directory used by MDCore.init when no "home" parameter is given. It is relative to the
   * process working directory, and the default log configuration path is built from it.
   */
  public static final String MD_DEFAULT_HOME  = "..";

  /**
   * Lookup key for Hastable containing startup parameter<br>
   * Another root directory was given at startup
   */
  public static final String MD_KEY_PARAM_HOME              = "home";

  /**
   * Lookup key for Hastable containing startup parameter<br>
   * Another configuration file was given
   */
  public static final String MD_KEY_PARAM_CNFFILE           = "cnffile";

  /**
   * Lookup key for Hastable containing startup parameter<br>
   * Another logger configuration file than the default was given.
   */
  public static final String MD_KEY_PARAM_LOGPROPS          = "logprops";


  /**
   * Default directory for configuration files
   */
  public static final String MD_DEFAULT_CNF_DIR     = "conf";


  /**
   * Default hostname of the EntityManager.
   */
  public static final String MD_DEFAULT_ENITYMGR_HOST = "localhost";

  /**
   * Default port of the EntityManager.
   */
  public static final int MD_DEFAULT_ENITYMGR_PORT    = 60001;


  /**
   * Configuration tag names are looked up exactly as written. MD_KEY_CNF_DAEMON_PORT and
   * MD_KEY_CNF_ENITYMGR_PORT are both "port", so only their parent tag tells them apart.
   */
  public static final String MD_KEY_CNF_VERSION            = "version";

  /**
   * Configuration tag for the Service EntityID
   */
  public static final String MD_KEY_CNF_ENITYID           = "entityid";

  /**
   * Configuration tag for the Service-Parameters with following sub-tags.
   * <br>
   * [DAEMON_PORT]<br>
   * [...]<br>
   * @see #MD_KEY_CNF_DAEMON_PORT
   */
  public static final String MD_KEY_CNF_DAEMON             = "daemon";

  /**
   * Configuration tag for the Service-Parameter containing the desired communication port.
   * This tag is within the configuration tag "MD_KEY_CNF_DAEMON". 
   * @see #MD_KEY_CNF_DAEMON
   */
  public static final String MD_KEY_CNF_DAEMON_PORT        = "port";

  /**
   * Configuration tag for the Service-Parameters of the EntityManager with following sub-tags.
   * <br>
   * [HOST]<br>
   * [PORT]<br>
   * [...]<br>
   * @see #MD_KEY_CNF_ENITYMGR_HOST
   * @see #MD_KEY_CNF_ENITYMGR_PORT
   */
  public static final String MD_KEY_CNF_ENITYMGR           = "entitymgr";

  /**
   * Configuration tag for the Service-Parameters containing the desired EntityManagers' hostname.
   * This tag is within the configuration tag "MD_KEY_CNF_ENITYMGR". 
   * @see #MD_KEY_CNF_ENITYMGR
   */
  public static final String MD_KEY_CNF_ENITYMGR_HOST    = "host";

  /**
   * Configuration tag for the Service-Parameters containing the desired EntityManagers' communication port.
   * This tag is within the configuration tag "MD_KEY_CNF_ENITYMGR". 
   * @see #MD_KEY_CNF_ENITYMGR
   */
  public static final String MD_KEY_CNF_ENITYMGR_PORT    = "port";

// SRPC Request names
  public static final String MD_REQ_PING                        = "Ping";
  /**
   * Each request name is also the SRPC method name: every Req* wrapper passes its constant to
   * RequestWrapper. Renaming a value here changes what clients and service must both send.
   */
  public static final String MD_REQ_LOGIN                       = "Login";
  public static final String MD_REQ_SHUTDOWN                    = "Shutdown";
  public static final String MD_REQ_GETCONTENTLIST              = "GetContentList";
  public static final String MD_REQ_GETDATABASEINFO             = "GetDatabaseInfo";
  public static final String MD_REQ_DELETECONTENT               = "DeleteContent";
  public static final String MD_REQ_OPENCONTENT                 = "OpenContent";
  public static final String MD_REQ_CLOSECONTENT                = "CloseContent";
  public static final String MD_REQ_CHECKTEMPORARYDIRECTORY     = "CheckTemporaryDirectory";
  public static final String MD_REQ_WRITEFRAME                  = "WriteFrame";
  public static final String MD_REQ_WRITEMULTIPLEFRAMES         = "WriteMultipleFrames";
  public static final String MD_REQ_WRITELAZYFRAMES             = "WriteLazyFrames";
  public static final String MD_REQ_WRITELOCALSTORAGE           = "WriteLocalStorage";
  public static final String MD_REQ_WRITELOCALSTORAGEFRAMES     = "WriteLocalStorageFrames";
  public static final String MD_REQ_SETUPLOCALSTORAGERECORDING  = "SetupLocalStorageRecording";
  public static final String MD_REQ_FINALIZELOCALSTORAGERECORDING  = "FinalizeLocalStorageRecording";
  public static final String MD_REQ_FINALIZECURRENTSEQUENCE     = "FinalizeCurrentSequence";
  public static final String MD_REQ_SETTRACKPARAMETERS          = "SetTrackParameters";
  public static final String MD_REQ_CHANGERECORDINGMODE         = "ChangeRecordingMode";
  public static final String MD_REQ_SETCONTENTPARAMETERS        = "SetContentParameters";
  public static final String MD_REQ_EXPORT                      = "Export";
  public static final String MD_REQ_GETIMPORTINFO               = "GetImportInfo";
  public static final String MD_REQ_GETFAILEDBACKUPS            = "GetFailedBackups";
  public static final String MD_REQ_RETRYBACKUP                 = "RetryBackup";
  public static final String MD_REQ_DISCARDFAILEDBACKUP         = "DiscardFailedBackup";
  public static final String MD_REQ_STARTEXPORT                 = "StartExport";
  public static final String MD_REQ_STARTEXPORTDOWNLOAD         = "StartExportDownload";
  public static final String MD_REQ_CANCELEXPORTDOWNLOAD        = "CancelExportDownload";
  public static final String MD_REQ_STOPEXPORT                  = "StopExport";
  public static final String MD_REQ_CANCELEXPORT                = "CancelExport";
  public static final String MD_REQ_GETSTATUSEXPORT             = "GetStatusExport";
  /**
   * Its payload is four Long list children in a fixed order, as written and read by
   * ReqAnnounceFinishedAlarm.
   */
  public static final String MD_REQ_ANNOUNCEFINISHEDALARM           = "AnnounceFinishedAlarm";

// Error Codes
  public static final int ERR_MD_UNKNOWN              = -23000;
  /**
   * All MD error codes are negative, from -23000 to -23034. This keeps them apart from the 0 that
   * MDCore.init returns on success.
   */
  public static final int ERR_MD_INTERNAL             = -23001;
  public static final int ERR_MD_ARG_INVALID          = -23002;
  public static final int ERR_MD_CNF_INVALID          = -23003;
  public static final int ERR_MD_ALREADY_SHUTTING_DOWN= -23004;
  
  public static final int ERR_MD_INVALID_CONTENTFRAME = -23011;
  
  /**
   * Codes from -23030 upward form a separate block for network and SRPC request handling.
   */
  public static final int ERR_MD_NETWORK              = -23030;
  public static final int ERR_MD_REQ_INVALID          = -23031;
  public static final int ERR_MD_REQ_FAILED           = -23032;
  public static final int ERR_MD_REQ_UNKNOWN          = -23033;
  public static final int ERR_MD_RPC_PROTOCOL         = -23034;

}
