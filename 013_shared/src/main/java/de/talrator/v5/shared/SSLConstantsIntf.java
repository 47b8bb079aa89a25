package de.talrator.v5.shared;

import java.util.concurrent.TimeUnit;

/**
 * This interface includes the most known and shared SSL constants.
 * 
 */
public interface SSLConstantsIntf {
  /**
   * Used classname this interface constants.
   */
  public static final String CLASSNAME = "de.talrator.v5.shared.SSLConstantsIntf";

  /**
   * Default SSL conf directory.
   */
  public static final String SSL_DEFAULT_CNF_DIR = "conf";

  /**
   * Log4j pattern layout used to initialise the logging.
   */
  public static final String SSL_DEFAULT_PATTERN_LAYOUT = "[%d{MMMdd HH:mm:ss}] %-5p [%C{1}.%M] %m%n";

  /**
   * Charset names are kept as strings for APIs that take a name. UTF-16BE writes no byte order
   * mark, so the reader must already know the byte order.
   */
  public static final String SSL_STRING_ENCODING_UTF8 = "UTF-8";

  public static final String SSL_STRING_ENCODING_UTF16_BIG_ENDIAN = "UTF-16BE";

  /**
   * Indent string is the format used in the config file.
   */
  public static final String INDENT = "       ";

  /**
   * Entity ids are fixed numbers spread over several ranges and not listed in order. Check the
   * whole list for an existing value before adding one.
   */
  public static final long ETYID_SYSROOT = 1;
  public static final long ETYID_ENTMGR = 2;
  public static final long ETYID_EVTMGR = 4;
  public static final long ETYID_LPR_PROXY = 10;
  public static final long ETYID_ADMINISTRATOR_USER = 1001; // Administrator
  public static final long ETYID_SERVICE_USER = 1002;
  /** EntityId for the ActiveDirectory User */
  public static final long ETYID_ACTIVEDIRECTORY_USER = 1003;

  public static final long ETYID_UNKNOWN_USER = 1010;

  public static final long ETYID_ADMINISTRATOR_GROUP_PROFILE = 1020;
  public static final long ETYID_ADMINISTRATOR_GROUP = 1022;

  public static final long ETYID_BACKUP = 1050;

  public static final long ETYID_WORKCENTERCALENDAR = 1051;

  public static final long ETYID_EMAIL_CONFIG = 1052;
  public static final long ETYID_EMAIL_LIST = 1053;

  public static final long ETYID_SNMP_CONFIG = 1055;

  public static final long ETYID_ALARM_WATCHDOG = 1062;

  public static final long ETYID_SNMP = 1064;

  public static final long ETYID_SECURITY_SETTINGS = 1068;

  public static final long ETYID_ENTITY_LABELS = 1072;

  public static final long ETYID_PATH_DEVICES = 101;
  public static final long ETYID_PATH_SYSTEM = 105;
  public static final long ETYID_PATH_RE = 108;

  public static final long ETYID_ALARM_CLASSIFICATIONS = 116;

  /**
   * Media ids are separate constants whose values differ from the matching entity ids, e.g.
   * MEDIAID_ENTITY_LABELS is 10072 while ETYID_ENTITY_LABELS is 1072. Pick the constant of the
   * right kind.
   */
  public static final long MEDIAID_ENTITY_OPERATINGDAYS = 1054;

  public static final long MEDIAID_ALARM_CLASSIFICATIONS = 14001;

  public static final long MEDIAID_ENTITY_LABELS = 10072;

  /** Blob type of an image attachment */
  public static final long BLOB_TYPE_IMAGE = 100;

  /**
   * Maximum time in total to wait for a proxy to become online (120s).
   */
  public static final long SSL_PROXY_AVAILABILITY_TIMEOUT = 120000;

  /** The default timeout. */
  public static final long DEFAULT_TIMEOUT = TimeUnit.SECONDS.toMillis(30);

  /**
   * Standard port of unencrypted SMTP.
   */
  public static final int SMTP_PORT = 25;

  /**
   * Bare file names; the directory they are resolved against is not part of the constant.
   */
  public static final String SSL_SSL_KEYSTORE = "keystore.xml";
  public static final String SSL_SSL_CERTIFICATE = "certificate.cer";

  /** SRPC header tag identifiers as bytes. */
  public static final byte[] SSL_SRPC_TCP_HEADER = new byte[] { -38, -38, -70, -70 };
  /**
   * Both headers share their first three bytes and differ only in the last one, so a reader must
   * compare all four bytes. Array constants are shared by every user of this interface, so their
   * contents must not be written.
   */
  public static final byte[] SSL_SRPC_TRACKINGDATA_HEADER = new byte[] { -38, -38, -70, -54 };

  /**
   * Tags of the pre alarm value in the entity xml representation.
   */
  public static final String TAG_PREALARM = "PreAlarm";
  /**
   * Built from the tag name so the opening and closing tags always match: "<PreAlarm>" and
   * "</PreAlarm>".
   */
  public static final String TAG_PREALARM_OPEN = "<" + TAG_PREALARM + ">";
  public static final String TAG_PREALARM_CLOSE = "</" + TAG_PREALARM + ">";

  /**
   * Tags of the alarm frame per second (FPS) value in the entity xml representation.
   */
  public static final String TAG_ALARMFPS = "AlarmFPS";
  /**
   * Same pattern, giving "<AlarmFPS>" and "</AlarmFPS>".
   */
  public static final String TAG_ALARMFPS_OPEN = "<" + TAG_ALARMFPS + ">";
  public static final String TAG_ALARMFPS_CLOSE = "</" + TAG_ALARMFPS + ">";

  /**
   * The default entity manager host name.
   */
  public static final String DEFAULT_ENITYMGRHOST = "localhost";

  /**
   * Default name of the database.
   */
  public static final String DB_NAME = "TALRATOR";

  /**
   * SSL general error codes.
   */
  public static final int NO_ERROR = 0; // No error reported.
  /**
   * Error codes are negative and grouped by range. These are general -2000x, file -2002x,
   * configuration -2003x, NT -2004x, mail -2005x, database -2006x and -2007x, backup -20090,
   * connection -2010x and ids -20110. LicenseErrors uses -209xx, so new codes here must stay out
   * of that range.
   */
  public static final int FATAL_ERROR = -20000; // An unknown fatal SSL failure occurs.
  public static final int ERR_SSL_UNKNOWN = -20001; // Required SSL operation is unknown.
  public static final int ERR_SSL_ARG_INVALID = -20002; // Invalid SSL argument related to an
                                                        // requested operation.
  public static final int ERR_SSL_MISSING_MANDATORY_ARG = -20003; // SSL argument related to an
                                                                  // requested operation missing.
  public static final int ERR_SSL_CREATING_CONNECTOR = -20005; // SSL was unable to create a TCP/IP
                                                               // connector to the requested server.

  public static final int ERR_SSL_CREATING_SRPC_CONNECTION = -20006; // SSL was unable to create a
                                                                     // SRPC connection.
  public static final int ERR_SSL_SRPC_REJECTED = -20007; // The called SRPC function was rejected
                                                          // by the server.
  public static final int ERR_SSL_TIMEOUT = -20008; // Operation couldn't be performed within a
                                                    // given timeslot.
  public static final int ERR_SSL_NOT_IMPLEMENTED_YET = -20009; // Needed functionality is not
                                                                // implemented yet.
  public static final int ERR_SSL_ESTABLISHING_SERVER_SOCKET = -20010; // Error occurs while
                                                                       // establishing server
                                                                       // socket.
  public static final int ERR_SSL_CLOSING_SERVER_SOCKET = -20011; // Error occurs while closing
                                                                  // server socket

  /**
   * SSL file error codes.
   */
  public static final int ERR_SSL_FILE_DOESNT_EXISTS = -20020; // Missing file. It doesn't exist.
  public static final int ERR_SSL_FILE_TOO_LARGE = -20021; // Invalid > max because file is too
                                                           // large.
  public static final int ERR_SSL_FILE_IO = -20022; // I/O related error. Failure during read or
                                                    // write access.
  public static final int ERR_SSL_FILE_ZIP = -20023; // Removing a file from a zip failed.
  /**
   * Belongs to the file group by its value, although its name has no SSL prefix.
   */
  public static final int ERR_DEFINITIONS_UNMODIFIED = -20024; // The schema definitions cannot be
                                                               // modified.

  /**
   * SSL configuration file error codes.
   */
  public static final int ERR_SSL_READING_CNFFILE_FAILED = -20030; // Reading the configuration
                                                                   // file failed.
  public static final int ERR_SSL_WRITING_CNFFILE_FAILED = -20031; // Storing the configuration
                                                                   // file failed.
  public static final int ERR_SSL_CNF_WRONG_TYPE = -20033; // Wrong value type. Type doesn't fit to
                                                           // enum or property type.
  public static final int ERR_SSL_CNF_MINVALUE = -20034; // Min. value isn't met.
  public static final int ERR_SSL_CNF_MAXVALUE = -20035; // Max. value is exceeded.
  public static final int ERR_SSL_CNF_VALUE_INVALID = -20036; // Invalid value. Not automaticly
                                                              // detectable used for not matching
                                                              // combinations.
  public static final int ERR_SSL_CNF_SETTING_VALUE = -20037; // Setting the value to the AppLogic
                                                              // failed.
  public static final int ERR_SSL_SRPC_QUEUE_OVERSIZED = -20038; // The SRPC request queue is
                                                                 // oversized.
  public static final int ERR_SSL_CREATING_CNFFILE_FAILED = -20039; // Default config file was
                                                                    // created and could not be used.

  /**
   * SSL NT Error codes.
   */
  public static final int ERR_SSL_NO_NT_LOGGER_SPECIFIED = -20041; // The NT Event logger is not
                                                                   // specified.
  public static final int ERR_SSL_NT_NOT_INITIALIZED = -20043; // NT not configured or available on
                                                               // this platform.

  /**
   * SSL SMTP Mail error codes.
   */
  public static final int ERR_SSL_SENDING_MAIL = -20050; // Sending e-mail failed.
  public static final int ERR_SSL_UNKNOWN_SMTP_HOST = -20052; // Sending E-mail failed due an
                                                              // Unknown SMTP host.
  public static final int ERR_SSL_AUTHENTICATION_FAILED = -20053; // Sending E-mail failed due an
                                                                  // authentication error.
  public static final int ERR_SSL_FLOOD_PROTECTION = -20054; // error code if the watchdog cant
                                                             // send any more mails to this recipient
                                                             // due to flood protection

  /**
   * SSL Database error codes.
   */
  public static final int ERR_SSL_DB_GENERAL = -20061;
  public static final int ERR_SSL_CONNECTION_NULL = -20062;
  public static final int ERR_SSL_NO_FREE_CONNECTION = -20063;
  public static final int ERR_SSL_CANT_INITIALZE_CONNECTIONMANAGER = -20064;
  public static final int ERR_SSL_LOGON_FAILED = -20065; // Logon to the database failed.
  public static final int ERR_SSL_CANT_ANALYZE_OR_REPAIR_DB = -20075;
  public static final int ERR_SSL_CANT_WRITE_UPDATE = -20076;

  /**
   * SSL backup error codes.
   */
  public static final int ERR_SSL_BACKUP_TOO_OLD = -20090;

  /**
   * SSL Connection error codes.
   */
  public static final int ERR_SSL_TCP_NOT_REACHABLE = -20100;
  public static final int ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM = -20102; // Invalid server push
                                                                           // (stream closed?)
  public static final int ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED = -20103; // Server push has
                                                                         // unexpectedly closed
                                                                         // the stream
  /**
   * ID related error codes.
   */
  public static final int ERR_SSL_ID_NOT_FOUND = -20110;

  /**
   * Lies outside the grouped -200xx and -201xx ranges above.
   */
  public static final int ERR_SSL_HTTP_UNAUTHORIZED = -21657;

  /*
   * Error codes in the core range -50000.
   */
  public static final int ERR_CORE_TYPE_NOT_FOUND = -50409; // Type not found inside the
                                                            // application

  public static final int ERR_CORE_TOKEN_INVALID = -50501; // Given Token is not valid
  /**
   * Core codes use the -50000 range, apart from all SSL and license codes.
   */
  public static final int ERR_CORE_TOKEN_EXPIRED = -50502; // Given Token has been expired Relogin
                                                           // necessary

  /**
   * SSL line/word termination strings.
   */
  public static final String CR_STRING = "\r";
  public static final String LF_STRING = "\n";
  /**
   * Carriage return comes before line feed, as SMTP and HTTP require for line ends.
   */
  public static final String CRLF_STRING = "\r\n";

  /**
   * SSL line termination bytes.
   */
  public static final byte CR_BYTE = '\r';
  /**
   * Character literals fit into byte without a cast because they are constants within byte range:
   * CR is 13 and LF is 10.
   */
  public static final byte LF_BYTE = '\n';
  public static final byte[] CRLF_BYTE = new byte[] { CR_BYTE, LF_BYTE };
  /**
   * Two line ends in a row form the empty line that ends an HTTP or MIME header block.
   */
  public static final byte[] DOUBLE_CRLF_BYTE = new byte[] { CR_BYTE, LF_BYTE, CR_BYTE, LF_BYTE };
}
