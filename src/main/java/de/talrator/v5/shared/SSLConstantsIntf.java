package de.talrator.v5.shared;

import java.util.concurrent.TimeUnit;

/*
 * use this class to declare SSL Constants
 */
public interface SSLConstantsIntf 
{
  /**
   * This is a plain literal, so moving or renaming the interface leaves it unchanged. It is also
   * the argument passed to Basic.getLastChange below.
   */
  public static final String CLASSNAME                                            = "de.talrator.v5.shared.SSLConstantsIntf";                                                            // Log-Identifier
  
  // SSL =======================================================================================================================================================
  public static final String SSL_APP_NAME                                         = "TalraTor Shared Library";
  /**
   * Every field here set from literals is a compile-time constant that javac copies into each
   * class reading it. After changing a value, rebuild all users or they keep the old one.
   */
  public static final String SSL_APP_VERSION                                      = "6.0.0";                                                                                           // Version;
  /**
   * This is not a compile-time constant. It is computed by a call when the interface is first
   * initialised, so it is never inlined and reading it runs that call.
   */
  public static final String SSL_APP_DATE                                         = Basic.getLastChange(CLASSNAME, true);                                                              // Last change;
  public static final String SSL_APP_COPYRIGHT                                    = "(c) 2003-2016 by TalraTor GmbH";                                                                    // Copyright (c);
  
  /**
   * These are bare names with no path separator or trailing slash.
   */
  public static final String SSL_DEFAULT_CNF_DIR                                  = "conf";
  public static final String SSL_DEFAULT_LOG_DIR                                  = "log";
  /**
   * The string uses PatternLayout conversion syntax. %d{MMMdd HH:mm:ss} writes month and day with
   * no separator, then the time, and %-5p pads the level to five characters. %C{1} is the simple
   * class name, %M the method, %m the message and %n the line end.
   */
  public static final String SSL_DEFAULT_PATTERN_LAYOUT                           = "[%d{MMMdd HH:mm:ss}] %-5p [%C{1}.%M] %m%n";
  /**
   * An if on this boolean in another class is resolved at compile time, so flipping it needs every
   * user rebuilt.
   */
  public static final boolean SSL_IS_INTERNAL_VERSION                             = false;
  /**
   * This is a standard charset name, accepted by Charset.forName and String.getBytes(String) on
   * every Java platform.
   */
  public static final String SSL_STRING_ENCODING_UTF8                             = "UTF-8";
  
  /**
   * The text ends in two CRLFs, so anything appended starts after one blank line.
   */
  public static final String SSL_EMAIL_BODY                                       = "This is a auto-generated eMail from TalraTor Software.\r\n\r\n";

  /** default log message for try to restart a service */
  public static final String TRY_TO_RESTART_MSG                                   = Basic.generateIndentedMultiLineLog("Try to restart %s.");
  /**
   * As a literal constant it already holds its value while the fields above are initialised, even
   * though it is declared after them.
   */
  public static final String INDENT                           	                  = "       ";

  /** entity id of the entitymanager */
  public static final long ETYID_ENTMGR                                           = 0x0002;
  /** entity id of the eventmanager */
  public final static long ETYID_EVTMGR                                           = 0x0004;
    
  /**
   * Entity IDs are written in hex: 0x000a is 10, and 0x0002 and 0x0004 above are 2 and 4.
   */
  public final static long ETYID_LPR_PROXY                                        = 0x000a;
  
  /** Entity ID of backup settings*/
  public static final long ETYID_BACKUP                                           = 0x041A;
  
  /**
   * 0x041C is 1052. This block runs from 0x041A = 1050 to 0x0428 = 1064.
   */
  public static final long ETYID_EMAIL_CONFIG                                     = 0x041C;
  
  /**
   * 0x041D is 1053.
   */
  public static final long ETYID_EMAIL_LIST                                       = 0x041D;
 
  /**
   * 0x041F is 1055.
   */
  public static final long ETYID_SNMP_CONFIG                                      = 0x041F;
 
  /**
   * 0x0421 is 1057.
   */
  public static final long ETYID_EBUES                                            = 0x0421;
    
  /**
   * 0x0426 is 1062.
   */
  public static final long ETYID_ALARM_WATCHDOG                                   = 0x0426; 
  
  /**
   * 0x0428 is 1064, the highest ID in the block.
   */
  public static final long ETYID_SNMP                                             = 0x0428;
    
  /**
   * 0x0065 is 101. The three PATH IDs lie between the low IDs and the 0x04xx block.
   */
  public static final long ETYID_PATH_DEVICES                                     = 0x0065;
 
  /**
   * 0x0069 is 105.
   */
  public static final long ETYID_PATH_SYSTEM                                      = 0x0069;
 
  /**
   * 0x006c is 108, the same value as 0x006C.
   */
  public static final long ETYID_PATH_RE                                          = 0x006c;
  
  public static final String CR_STRING                                            = "\r";
  public static final String LF_STRING                                            = "\n";
  /**
   * CR_STRING + LF_STRING equals this string.
   */
  public static final String CRLF_STRING                                          = "\r\n";
  /**
   * These bytes match the strings above: 0x0D is 13 and 0x0A is 10.
   */
  public static final byte CR_BYTE                                                = 0x0D;
  public static final byte LF_BYTE                                                = 0x0A;
  /**
   * final fixes only the array reference, so its elements can still be written. A write would
   * change the sequence for every user, so treat these arrays as read-only. They are also not
   * compile-time constants and are never inlined.
   */
  public static final byte[] CRLF_BYTE                                            = {0x0D,0x0A};
  /**
   * This is a line end followed by an empty line.
   */
  public static final byte[] DOUBLE_CRLF_BYTE                                     = {0x0D,0x0A,0x0D,0x0A};
  
  // Constants for CNF-Handling ================================================================================================================================
    
  // Known types for CNF-Settings --------------------------------------------------------------------------------------------------------------------------------
  // Just a list of all known types in CNF-Files
  public static final String SSL_CNF_TYPE_INT4                                    = "int4";
  public static final String SSL_CNF_TYPE_INT8                                    = "int8";
  public static final String SSL_CNF_TYPE_FLOAT4                                  = "float4";
  public static final String SSL_CNF_TYPE_FLOAT8                                  = "float8";
  public static final String SSL_CNF_TYPE_STRING                                  = "string";
  public static final String SSL_CNF_TYPE_BOOL                                    = "bool";
  public static final String SSL_CNF_TYPE_TCPHOST                                 = "tcphost";
  public static final String SSL_CNF_TYPE_TCPPORT                                 = "tcpport";
  
  public static final String SSL_CNF_KEY_ELEMENT                                  = "element";
  public static final String SSL_CNF_KEY_VERSION                                  = "version";
  public static final String SSL_CNF_KEY_NAME                                     = "name";
  public static final String SSL_CNF_KEY_TYPE                                     = "type";
  public static final String SSL_CNF_KEY_MINVALUE                                 = "minvalue";
  public static final String SSL_CNF_KEY_MAXVALUE                                 = "maxvalue";
  public static final String SSL_CNF_KEY_DEFAULT                                  = "default";

  /**
   * 120000 ms is 120 s, which is 2 minutes. The L suffix makes the literal long, though it would
   * fit in an int.
   */
  public static final long SSL_PROXY_AVAILABILITY_TIMEOUT                         = 120000L;			// 2 minutes

  /** The default timeout. */
  public static final long DEFAULT_TIMEOUT                                        = TimeUnit.SECONDS.toMillis(30);
  
  /**
   * 25 is the standard SMTP port.
   */
  public static final int SMTP_PORT                                               = 25;
  public static final String SSL_SSL_KEYSTORE                                     = "keystore.xml";
  public static final String SSL_SSL_CERTIFICATE                                  = "certificate.cer";


  // Common defines ============================================================================================================================================
// vv TIMEOUTS -------------------------------------------------------------------------------------------------------------------------------------------------
  
  public static final long INTERNAL_DEADTIME_VIDEOLOSS                            = 5  * 1000;                                                                                        // 5 Seconds  
  /**
   * Each deadtime is seconds times 1000, giving milliseconds: 5 * 1000 = 5000, 10 * 1000 = 10000
   * and 60 * 1000 = 60000. The product is computed in int and then widened to long. Past 2147483
   * seconds it would overflow, so use 1000L for larger values.
   */
  public static final long INTERNAL_DEADTIME_TAMPERING                            = 10 * 1000;                                                                                        // 10 Seconds in milliseconds
  /**
   * 60 * 1000 = 60000 ms, one minute.
   */
  public static final long INTERNAL_DEADTIME_FROZEN_IMAGE                         = 60 * 1000;
  /**
   * This is 5000 ms, the same as INTERNAL_DEADTIME_VIDEOLOSS.
   */
  public static final long INTERNAL_DEADTIME_CANNOT_CREATE_DEVICE                 = 5 * 1000;                                                                                         // 5 Seconds
  public static final long INTERNAL_DEADTIME_MD_PROBLEMS                          = 60 * 1000;                                                                                        // 1 Minute 
  public static final long INTERNAL_DEADTIME_OUT_OF_MEMORY                        = 60 * 1000;                                                                                        // 1 Minute

// Common --------------------------------------------------------------------------------------------------------------------------------------------------
  
  public static final byte[] SSL_SRPC_TCP_HEADER                                  = { (byte)0xDA, (byte)0xDA, (byte)0xBA, (byte)0xBA };
  /**
   * This header shares its first three bytes with SSL_SRPC_TCP_HEADER; only the fourth differs
   * (0xBA versus 0xCA). All four bytes must be compared to tell the two apart. The casts are
   * needed because values above 0x7F exceed byte range, so (byte)0xDA is stored as -38.
   */
  public static final byte[] SSL_SRPC_TRACKINGDATA_HEADER                         = { (byte)0xDA, (byte)0xDA, (byte)0xBA, (byte)0xCA };
  
  public static final String SSL_SRPC_REQ_REGISTER                                = "Register";
  public static final String SSL_SRPC_REQ_ANNOUNCE                                = "Announce";
  public static final String SSL_SRPC_REQ_SETENTITY                               = "SetEntity";
  public static final String SSL_SRPC_REQ_STOPDEVICE                              = "StopDevice";
  public static final String SSL_SRPC_REQ_STARTDEVICE                             = "StartDevice";
  public static final String SSL_SRPC_REQ_GETSTATUS                               = "GetStatus";
  public static final String SSL_SRPC_REQ_TRIGGERACTION                           = "TriggerAction";
  public static final String SSL_SRPC_REQ_STATUSCONTENT                           = "StatusContent";
  public static final String SSL_SRPC_REQ_NOTIFY                                  = "Notify";
  public static final String SSL_SRPC_REQ_STILLALIVE                              = "StillAlive";
  
  // Xml ---------------------------------------------------------------------------------------------------------------------------------------------------------
  public static final String TAG_PREALARM                                         = "PreAlarm";
  /**
   * Concatenating constants gives another compile-time constant, here "<PreAlarm>".
   */
  public static final String TAG_PREALARM_OPEN                                    = "<" + TAG_PREALARM + ">";
  /**
   * This gives "</PreAlarm>". Changing TAG_PREALARM updates both tags.
   */
  public static final String TAG_PREALARM_CLOSE                                   = "</" + TAG_PREALARM + ">";
  
  public static final String TAG_ALARMFPS                                         = "AlarmFPS";
  /**
   * These give "<AlarmFPS>" and "</AlarmFPS>".
   */
  public static final String TAG_ALARMFPS_OPEN                                    = "<" + TAG_ALARMFPS + ">";
  public static final String TAG_ALARMFPS_CLOSE                                   = "</" + TAG_ALARMFPS + ">";
  
  // Constants for RE ==========================================================================================================================================
  // Purpose: RE-specific constants -
         
  // Purpose: Register specific ------------------------------------------------------------------------------------------------------------------------------
  // Description: Default values for EntityMgrHost and Port
  public static final String DEFAULT_ENITYMGRHOST                                 = "localhost";
  /**
   * 60001 and 60021 both lie in the TCP port range 1 to 65535.
   */
  public static final int RE_DEFAULT_ENITYMGRPORT                                 = 60001;
  public static final int RE_DEFAULT_SIPMESSAGEPORT                               = 60021;
  /**
   * The constant name is spelled ENITYID, but the key string is "EntityID". Searches should use
   * the value.
   */
  public static final String RE_KEY_CNF_ENITYID                                   = "EntityID";
  public static final String RE_KEY_CNF_DAEMONPORT                                = "DaemonPort";
  public static final String RE_KEY_CNF_ENTMGRHOST                                = "EntMgrHost";
  public static final String RE_KEY_CNF_ENTMGRPORT                                = "EntMgrPort";
  public static final String RE_KEY_CNF_ENTMGRID                                  = "EntMgrId";
  public static final String RE_KEY_CNF_CORESERVICEMASTERHOST                     = "CoreServiceMasterHost";
  public static final String RE_KEY_CNF_CORESERVICEMASTERPORT                     = "CoreServiceMasterPort";
  public static final String RE_KEY_CNF_SERVERADDRESS                             = "ServerAddress";
  public static final String RE_KEY_CNF_STARTUPDELAY                              = "StartupDelay"; 
  public static final String RE_KEY_CNF_MAXVIDEOQUEUEVOLUME                       = "MaxVideoQueueVolume";
  public static final String RE_KEY_CNF_MAXVIDEOQUEUELENGTH                       = "MaxVideoQueueLength";
  public static final String RE_KEY_CNF_FAILOVER_MDB_ID                           = "FailoverMdbID"; 
  public static final String RE_KEY_CNF_EDGE_STORAGE_SPEED                        = "EdgeStorageSpeed";
  public static final String RE_KEY_CNF_SIPMESSAGEPORT                            = "SIPMessagePort";
  public static final String RE_KEY_CNF_SIMULATION                                = "Simulation";
  /**
   * Unlike the other keys, "Active" does not carry its group's name. It is tied to
   * RE_KEY_CNF_SIMULATION only by the constant name.
   */
  public static final String RE_KEY_CNF_SIMULATION_ACTIVE                         = "Active";
  public static final String RE_KEY_CNF_SIMULATION_MOTIONDETECTIONFREQUENCE       = "MotionDetectionFrequence";
  public static final String RE_KEY_CNF_BACKUPLAST24HOURS                         = "BackupLast24Hours";
  public static final String RE_KEY_CNF_COMMONDB                                  = "CommonDB";
  /**
   * "Path" is generic in the same way and is grouped with COMMONDB only by the constant name.
   */
  public static final String RE_KEY_CNF_COMMONDB_PATH                             = "Path";
  public static final String RE_KEY_CNF_EXTENSION                                 = "Extension";                                                                                        
  public static final String RE_KEY_CNF_LTESUPPORT                                = "LTESupport";
  /**
   * The LTE key values start with "ResolveIP", not "LTESupport".
   */
  public static final String RE_KEY_CNF_LTESUPPORT_HOST                           = "ResolveIPHost";
  public static final String RE_KEY_CNF_LTESUPPORT_PORT                           = "ResolveIPPort";
  public static final String RE_KEY_CNF_LTESUPPORT_TIMEOUT                        = "ResolveIPTimeout";
  /**
   * The constant is spelled RETRYINTERVALL, but the string has one L; the string is what a lookup
   * sees.
   */
  public static final String RE_KEY_CNF_LTESUPPORT_RETRYINTERVALL                 = "ResolveIPRetryInterval";
  public static final String RE_KEY_CNF_LTESUPPORT_RETRYCOUNT                     = "ResolveIPRetryCount";
  
  //Errorcodes==================================================================================================================================================

  // General Errorcodes
  /** No error -
   * Description: No error occured - */
  public static final int NO_ERROR                                                = 0;
  /** Fatal error -
   * Description: A fatal error occured - */
  public static final int FATAL_ERROR                                             = -20000;

  // SSL-Errorcodes
  /** Unknown SSL-Error -
   * Description: An unknown error inside the SSL occured - */
  public static final int ERR_SSL_UNKNOWN                                         = -20001;
  /** Invalid argument value for command line argument 1 -
   * Description: An invalid value for command line argument 1 was given. - */
  public static final int ERR_SSL_ARG_INVALID                                     = -20002;
  /** Missing mandatory argument
   * Description: Missing mandatory command line argument. - */
  public static final int ERR_SSL_MISSING_MANDATORY_ARG                           = -20003;
  /** Creating connector failed
   * Description: An error occurred while creating connector. - */
  public static final int ERR_SSL_CREATING_CONNECTOR                              = -20005;
  /** Creating new SRPC connection failed -
   * Description: - */
  public static final int ERR_SSL_CREATING_SRPC_CONNECTION                        = -20006;
  /** SRPC call rejected -
   * Description: SRPC call will not be processed by the issued entity. - */
  public static final int ERR_SSL_SRPC_REJECTED                                   = -20007;
  /** Timeout while processing the operation -
   * Description: A timeout condition has occurred processing the operation. - */
  public static final int ERR_SSL_TIMEOUT                                         = -20008;
  /** Function not implemented yet -
   * Description: - */
  public static final int ERR_SSL_NOT_IMPLEMENTED_YET                             = -20009; 
  /** Establishing a server socket failed -
   * Description: - */
  public static final int ERR_SSL_ESTABLISHING_SERVER_SOCKET                      = -20010;
  /** Closing a server socket failed -
   * Description: - */
  public static final int ERR_SSL_CLOSING_SERVER_SOCKET                           = -20011; 

  // Errors in relation to file operations
  /** Referenced file doesn't exist -
   * Description: Faced a reference to an file, that doesn't exist. - */
  public static final int ERR_SSL_FILE_DOESNT_EXISTS                              = -20020;
  /** Referenced file is too large -
   * Description: - */
  public static final int ERR_SSL_FILE_TOO_LARGE                                       = -20021;
  /** Error accessing given file -
   * Description: An error occurred accessing given filename. - */
  public static final int ERR_SSL_FILE_IO                                         = -20022;
  /** Error compressing given file -
   * Description: An error occurred compressing the given file. - */
  public static final int ERR_SSL_FILE_ZIP                                        = -20023;
  /** Definitions unmodified -
   * Description: Definitions unmodified. - */
  public static final int ERR_DEFINITIONS_UNMODIFIED                              = -20024;

  // Errors that occur handling CNF-Files
  /** Reading CNF-File failed -
   * Description: An error occurred reading Config-File. - */
  public static final int ERR_SSL_READING_CNFFILE_FAILED                          = -20030;
  /** Writing CNF-File failed
   * Description: An error occurred writing Config-File. - */
  public static final int ERR_SSL_WRITING_CNFFILE_FAILED                          = -20031;
  /** Unknown configuration element encountered
   * Description: - */
  public static final int ERR_SSL_CNF_TYPE_UNKNOWN                                = -20032;
  /** Wrong configuration element type exception
   * Description: - */
  public static final int ERR_SSL_CNF_WRONG_TYPE                                  = -20033;
  /** Given value is lower than minimum -
   * Description: - */
  public static final int ERR_SSL_CNF_MINVALUE                                    = -20034;
  /** Given value is higher than maximum -
   * Description: - */
  public static final int ERR_SSL_CNF_MAXVALUE                                    = -20035;
  /** Given value is invalid -
   * Description: - */
  public static final int ERR_SSL_CNF_VALUE_INVALID                               = -20036;
  /** An error occurred trying to set the new value -
   * Description: - */
  public static final int ERR_SSL_CNF_SETTING_VALUE                               = -20037;
 
  /** The SRPC Queue is oversized, please try again later -
   * Description: - */
  public static final int ERR_SSL_SRPC_QUEUE_OVERSIZED                            = -20038;
  
  /** An error occurred while creating an &lt;ini> file -
   * Description: - */
  public static final int ERR_SSL_CREATING_CNFFILE_FAILED                         = -20039;
  
  /** No NT logger is specified -
   * Description: - */
  public static final int ERR_SSL_NO_NT_LOGGER_SPECIFIED                          = -20041;
  /** The SNMP-Module isnt initialized -
   * Description: - */
  public static final int ERR_SSL_SNMP_NOT_INITIALIZED                            = -20042;
  /** The NT-Module isnt initialized -
   * Description: - */
  public static final int ERR_SSL_NT_NOT_INITIALIZED                              = -20043;
    
  
  // Errors related to alarm handling
  /** Error sending EMail -
   * Description: An error occured sending an EMail via an SMTP gateway. - */
  public static final int ERR_SSL_SENDING_MAIL                                    = -20050;
  /** Error unknown SMTP host -
   * Description: - */
  public static final int ERR_SSL_UNKNOWN_SMTP_HOST                               = -20052;
  /** Error SMTP Authentication failed -
   * Description: Authentication at SMTP Server failed (e.g. wrong username or password). - */
  public static final int ERR_SSL_AUTHENTICATION_FAILED                           = -20053;  
  /** Error SMTP - Flood protection. Either to much recipients sent by one client or by specific sender. -
   * Description: - */
  public static final int ERR_SSL_FLOOD_PROTECTION                                = -20054;  


  // Errors related to database stuff
  /** Error retrieving metadata -
   * Description: Error retrieving metadata. - */
  public static final int ERR_SSL_RETRIEVING_METADATA                             = -20060;
  /** OdbcError occurred -
   * Description: Error accessing ODBC data source or executing an requested action or function. - */
  public static final int ERR_SSL_DB_GENERAL                                      = -20061;
  /** The connection is NULL-> cant establish a valid connection to db -
   * Description: - */
  public static final int ERR_SSL_CONNECTION_NULL                                 = -20062;
  /** all connections are in use -
   * Description: - */
  public static final int ERR_SSL_NO_FREE_CONNECTION                              = -20063;
  /** ConnectionManagerInitialization failed -
   * Description: - */
  public static final int ERR_SSL_CANT_INITIALZE_CONNECTIONMANAGER                = -20064;
  /** LogonFailed -
   * Description: - */
  public static final int ERR_SSL_LOGON_FAILED                                    = -20065;
    
    
  /** Can't set a cache -
   * Description: - */
  public static final int ERR_SSL_CANT_SET_CACHE                                  = -20073;

  /** Can't analyze or repair database -
   * Description: - */
  public static final int ERR_SSL_CANT_ANALYZE_OR_REPAIR_DB                       = -20075;
  /** Can not write update to database selector for update running out of date -
   * Description: - */
  public static final int ERR_SSL_CANT_WRITE_UPDATE                               = -20076;
  
  // Video Errors
  
  /** The Mainframe doesn't respond on keepalive pics and ressources are temporary not available -
   * Description: - */
  public static final int ERR_SSL_FROZEN_IMAGESTREAM_DETECTED                     = -20080;

  /** The Mainframe backup is too old to perform update for backup selector.<br> 
   * Maybe Database backup was already erased or not available -
   * Description: - */
  public static final int ERR_SSL_BACKUP_TOO_OLD                                  = -20090;
  /**  Unsupported encoding -
   * Description: - */
  public static final int ERR_SSL_UNSUPPORTED_ENCODING                            = -20091;
  //comunikationerrors with camera
  /** The camera is on the network, but is not reachable on tcp -
   * Description: - */
  public static final int ERR_SSL_TCP_NOT_REACHABLE                               = -20100;
  /** The camera is on the network, but doesn't accept the login -
   * Description: - */
  public static final int ERR_SSL_HTTP_UNAUTHORIZED                               = -20101;
  /** No Content-Type was found with HTTP-Request -
   * Description: - */
  public static final int ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM                  = -20102;
  /** The camera closed the Serverpush Stream without a reason -
   * Description: - */
  public static final int ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED                    = -20103;
  
  // Misc error codes
  /** Id is not found -
   * Description: - */
  public static final int ERR_SSL_ID_NOT_FOUND                                    = -20110; 
}
