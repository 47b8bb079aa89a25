/*
 * Gathers the constants shared across modules as interface fields, which are implicitly public,
 * static and final: configuration and logging defaults, fixed entity IDs, a proxy timeout, file
 * names, SRPC marker bytes, XML tag strings, a database name, integer error codes and line-ending
 * strings and bytes. Classes use them by qualified name or by implementing the interface. Most
 * error codes are offsets below FATAL_ERROR, so they fall in a band from -20001 to -20110. The
 * HTTP and core codes are plain literals outside that band.
 */
package de.talrator.v5.shared;

public interface SSLConstantsIntf
{
    /**
     * The fully qualified name is a literal, so renaming or moving the interface leaves this value
     * stale.
     */
    static final String CLASSNAME = "de.talrator.v5.shared.SSLConstantsIntf";
    
    static final String SSL_DEFAULT_CNF_DIR = "conf";    
    
    /**
     * Uses log4j PatternLayout syntax: the month abbreviation, day and time in brackets, the level
     * left-justified to five characters, the simple class name and method in brackets, then the
     * message and a line separator.
     */
    static final String SSL_DEFAULT_PATTERN_LAYOUT = "[%d{MMMdd HH:mm:ss}] %-5p [%C{1}.%M] %m%n";
    /**
     * The charset name as a string, in the form taken by String.getBytes(String) and
     * Charset.forName.
     */
    static final String SSL_STRING_ENCODING_UTF8 = "UTF-8";
    
    /**
     * Seven spaces.
     */
    static final String INDENT = "       ";    
    
    // Root ID
    static final long ETYID_SYSROOT 		= 1;
    /**
     * The ETYID values in all groups of this interface are distinct from each other, even though
     * groups are not laid out in rising order. Check a new ID against every group, not only its
     * neighbours.
     */
    static final long ETYID_ENTMGR 			= 2;
    static final long ETYID_EVTMGR 			= 4;
    static final long ETYID_LPR_PROXY 		= 10;
    
    // User specific IDs
    static final long ETYID_ADMINISTRATOR_USER           		= 1001;
    static final long ETYID_SERVICE_USER                 		= 1002;
    static final long ETYID_ACTIVEDIRECTORY_USER        		= 1003;
    /** Global Unknown User **/
    static final long ETYID_UNKNOWN_USER		        		= 1010;
    
    // Group specific ID
	static final long ETYID_ADMINISTRATOR_GROUP_PROFILE         = 1020;
	static final long ETYID_ADMINISTRATOR_GROUP                 = 1022;
    
    // System setting specific IDs
    static final long ETYID_BACKUP								= 1050;
    static final long ETYID_WORKCENTERCALENDAR					= 1051;
    static final long ETYID_EMAIL_CONFIG						= 1052;
    static final long ETYID_EMAIL_LIST							= 1053;
    static final long ETYID_SNMP_CONFIG							= 1055;
    static final long ETYID_ALARM_WATCHDOG						= 1062;
    static final long ETYID_SNMP								= 1064;
    static final long ETYID_SECURITY_SETTINGS					= 1068;
    
    // "Path" IDs
    static final long ETYID_PATH_DEVICES		                    	= 101;
    static final long ETYID_PATH_SYSTEM		                        	= 105;
    static final long ETYID_PATH_RE		                            	= 108;
    
    // Alarm classification
    static final long ETYID_ALARM_CLASSIFICATIONS           		= 116;
    /**
     * A media ID rather than an ETYID, with its own number range.
     */
    static final long MEDIAID_ALARM_CLASSIFICATIONS         		= 14001;
    
    /* Timing constants */
	static final long SSL_PROXY_AVAILABILITY_TIMEOUT = 120000; // 2 Minutes
    
    /**
     * The standard unencrypted SMTP port.
     */
    static final int SMTP_PORT                           			= 25;
    
    /**
     * Bare file names with no directory part.
     */
    static final String SSL_SSL_KEYSTORE     					= "keystore.xml";
    static final String SSL_SSL_CERTIFICATE     				= "certificate.cer";
    
    /**
     * Marker bytes for messages sent through the SRPC connection.
     * They must be identical on every server and proxy using the SRPC connection.
     */
    static final byte[] SSL_SRPC_TCP_HEADER  					= {(byte)0xDA,(byte)0xDA,(byte)0xBA,(byte)0xBA};
    /**
     * Differs from SSL_SRPC_TCP_HEADER only in its last byte, so a reader must compare all four
     * bytes to tell the two markers apart.
     */
    static final byte[] SSL_SRPC_TRACKINGDATA_HEADER  			= {(byte)0xDA,(byte)0xDA,(byte)0xBA,(byte)0xCA};
    
    static final String TAG_PREALARM        					= "PreAlarm";
    /**
     * Built from TAG_PREALARM at compile time, giving the opening and closing element strings, so
     * renaming the tag changes all three strings together.
     */
    static final String TAG_PREALARM_OPEN   					= "<" + TAG_PREALARM + ">";
    static final String TAG_PREALARM_CLOSE  					= "</" + TAG_PREALARM + ">";
    
    static final String TAG_ALARMFPS        					= "AlarmFPS";
    static final String TAG_ALARMFPS_OPEN    					= "<" + TAG_ALARMFPS + ">";
    static final String TAG_ALARMFPS_CLOSE   					= "</" + TAG_ALARMFPS + ">";
    
    static final String DEFAULT_ENITYMGRHOST						= "localhost";
    
    // global database names
    static final String DB_NAME  								= "TALRATOR";
    
    // error definitions
    static final int NO_ERROR 												= 0;
    /**
     * Base for the error codes below, which subtract an offset from it. For example,
     * ERR_SSL_TIMEOUT is -20000 - 8 = -20008. Skipped offsets such as 4 or 12 to 19 are
     * unassigned, so pick a new code from a gap and check that no other constant already uses it.
     */
    static final int FATAL_ERROR 											= -20000;
    static final int ERR_SSL_UNKNOWN 										= FATAL_ERROR - 1;
    static final int ERR_SSL_ARG_INVALID 									= FATAL_ERROR - 2;
    static final int ERR_SSL_MISSING_MANDATORY_ARG 							= FATAL_ERROR - 3;
    static final int ERR_SSL_CREATING_CONNECTOR 							= FATAL_ERROR - 5;
    static final int ERR_SSL_CREATING_SRPC_CONNECTION 						= FATAL_ERROR - 6;
    static final int ERR_SSL_SRPC_REJECTED 									= FATAL_ERROR - 7;		
    static final int ERR_SSL_TIMEOUT 										= FATAL_ERROR - 8;
    static final int ERR_SSL_NOT_IMPLEMENTED_YET 							= FATAL_ERROR - 9;
    static final int ERR_SSL_ESTABLISHING_SERVER_SOCKET						= FATAL_ERROR - 10;
    static final int ERR_SSL_CLOSING_SERVER_SOCKET							= FATAL_ERROR - 11;
    
    static final int ERR_SSL_FILE_DOESNT_EXISTS 							= FATAL_ERROR - 20;
    static final int ERR_SSL_FILE_TOO_LARGE 								= FATAL_ERROR - 21;
    static final int ERR_SSL_FILE_IO 										= FATAL_ERROR - 22;
    static final int ERR_SSL_FILE_ZIP										= FATAL_ERROR - 23;
    static final int ERR_DEFINITIONS_UNMODIFIED								= FATAL_ERROR - 24;
    
    
    /**
     * Configuration-file errors use offsets 30 to 39 and sit below -20030.
     */
    static final int ERR_SSL_READING_CNFFILE_FAILED 						= FATAL_ERROR - 30;
    static final int ERR_SSL_WRITING_CNFFILE_FAILED 						= FATAL_ERROR - 31;

    
    static final int ERR_SSL_CNF_WRONG_TYPE 								= FATAL_ERROR - 33;
    static final int ERR_SSL_CNF_MINVALUE 									= FATAL_ERROR - 34;
    static final int ERR_SSL_CNF_MAXVALUE 									= FATAL_ERROR - 35;
    static final int ERR_SSL_CNF_VALUE_INVALID 								= FATAL_ERROR - 36;
    static final int ERR_SSL_CNF_SETTING_VALUE 								= FATAL_ERROR - 37;
    static final int ERR_SSL_SRPC_QUEUE_OVERSIZED 							= FATAL_ERROR - 38;
    
    
    
    static final int ERR_SSL_CREATING_CNFFILE_FAILED 						= FATAL_ERROR - 39;
    
    static final int ERR_SSL_NO_NT_LOGGER_SPECIFIED   						= FATAL_ERROR - 41;
    static final int ERR_SSL_NT_NOT_INITIALIZED   							= FATAL_ERROR - 43;
    
    // Mail sending
    static final int ERR_SSL_SENDING_MAIL         							= FATAL_ERROR - 50;                
    static final int ERR_SSL_UNKNOWN_SMTP_HOST    							= FATAL_ERROR - 52;     // for reporting bad server
    static final int ERR_SSL_AUTHENTICATION_FAILED 							= FATAL_ERROR - 53;     // wrong Username/Password for SMTP-Host-Server
    static final int ERR_SSL_FLOOD_PROTECTION 								= FATAL_ERROR - 54;     
    
    
    static final int ERR_SSL_DB_GENERAL 									= FATAL_ERROR - 61;
    static final int ERR_SSL_CONNECTION_NULL 								= FATAL_ERROR - 62;
    static final int ERR_SSL_NO_FREE_CONNECTION 							= FATAL_ERROR - 63;
    static final int ERR_SSL_CANT_INITIALZE_CONNECTIONMANAGER 				= FATAL_ERROR - 64;
    static final int ERR_SSL_LOGON_FAILED									= FATAL_ERROR - 65;
    
    //DBAnalyzerAndRepair     
    static final int ERR_SSL_CANT_ANALYZE_OR_REPAIR_DB						= FATAL_ERROR - 75;
    static final int ERR_SSL_CANT_WRITE_UPDATE								= FATAL_ERROR - 76;
    static final int ERR_SSL_BACKUP_TOO_OLD									= FATAL_ERROR - 90;
    
    // SRPC Connection Specifics
    static final int ERR_SSL_TCP_NOT_REACHABLE								= FATAL_ERROR - 100;
    static final int ERR_SSL_HTTP_NO_VALID_SERVERPUSHSTREAM 				= FATAL_ERROR - 102;
    static final int ERR_SSL_HTTP_SERVERPUSHSTREAM_CLOSED 					= FATAL_ERROR - 103;
	
	/**
	 * At offset 110 this gives -20110, the lowest value in the FATAL_ERROR band.
	 */
	static final int ERR_SSL_ID_NOT_FOUND									= FATAL_ERROR - 110;
	
	// HTTP Errors
	static final int ERR_SSL_HTTP_UNAUTHORIZED  							= -21657;
	
	// Core Errors
	static final int ERR_CORE_TYPE_NOT_FOUND								= -50409;
	static final int ERR_CORE_TOKEN_INVALID									= -50501;
	static final int ERR_CORE_TOKEN_EXPIRED									= -50502;
	
	/**
	 * Line endings as Strings, for text comparisons. The byte forms below suit raw stream parsing.
	 */
	static final String CR_STRING = "\r"; // string for a new line \r
	static final String LF_STRING = "\n"; // string for a new line \n
	static final String CRLF_STRING = "\r\n";  // string for a new line \r\n
	
	/**
	 * The char-to-byte casts keep their values, because carriage return is 13 and line feed is 10,
	 * and both fit in a signed byte.
	 */
	static final byte CR_BYTE = (byte) '\r'; //the new line char
	static final byte LF_BYTE = (byte) '\n'; //the new line char
	
	static final byte[] CRLF_BYTE = {CR_BYTE,LF_BYTE};
	/**
	 * Four bytes, CR LF CR LF, which is the blank line that ends an HTTP header block.
	 */
	static final byte[] DOUBLE_CRLF_BYTE = {CR_BYTE,LF_BYTE,CR_BYTE,LF_BYTE};
	
}
