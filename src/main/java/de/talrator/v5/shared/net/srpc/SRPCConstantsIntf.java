package de.talrator.v5.shared.net.srpc;

/**
 * This Class should list SRPC related constants
 * 
 */
public interface SRPCConstantsIntf {

	/** The major (architecture) version x of SRPC. **/
	public static final int SRPC_VERSION_X                      = 2;
	/** The minor (feature) version y of SRPC. **/
	public static final int SRPC_VERSION_Y                      = 0;
	/** The patch version z of SRPC. **/
	public static final int SRPC_VERSION_Z                      = 0;
	
	/** Marks this SRPC version as internal development version or
	 *  an official release.
	 */
	public static final boolean SRPC_IS_INTERNAL_VERSION = false;
	
	/** Debugging flag. */
	public static final boolean SRPC_DEBUGGING = false;

	/** Marker at the beginning of an SRPC packet. **/
	public static final int    SRPC_BOH                        = 0xA0B0C0D0;
	/** The size of a SRPC packet header in Bytes. **/
	public static final int    SRPC_HEADER_SIZE                = 64;
	/** Message is NOT compressed. **/
	public static final byte   SRPC_COMPRESSION_NO             = 0;
	/** Message header contains an ZIP/deflate compressed SRPC. **/
	public static final byte   SRPC_COMPRESSION_ZIP            = 1;

	/** Message is NOT encrypted. **/
	public static final byte   SRPC_ENCRYPTION_NO              = 0;
	/** Message is encrypted with 3DES. **/
	public static final byte   SRPC_ENCRYPTION_TRIPPLEDES      = 1;
	
	/** An SRPC request type. DO NOT CHANGE THIS! */
	public static final byte   SRPC_TYPE_REQ                    = 0;
	/** An SRPC response type. DO NOT CHANGE THIS! */
	public static final int   SRPC_TYPE_RSP                    = 1;


	// SRPC data types. DO NOT CHANGE THIS! 
	/** List value tye. **/
	public static final int   SRPC_TYPE_LIST                    = 0;
	/** Map value type. **/
	public static final int   SRPC_TYPE_MAP                     = 1;
	/**  Boolean value type. **/
	public static final int   SRPC_TYPE_BOOLEAN                 = 10;
	/** Integer value type. **/
	public static final int   SRPC_TYPE_INT4                    = 11;
	/** Integer value type (8 bytes in SRPC). **/
	public static final int   SRPC_TYPE_INT8                    = 12;
	/** Floating point value type (4 bytes in SRPC based on IEEE-754). **/
	public static final int   SRPC_TYPE_FLOAT4                  = 13;
	/** Floating point value type (8 bytes in SRPC based on IEEE-754). **/
	public static final int   SRPC_TYPE_FLOAT8                  = 14;
	/** String value type. **/
	public static final int   SRPC_TYPE_STRING                  = 15;
	/** Byte array value type. **/
	public static final int   SRPC_TYPE_BYTEARRAY               = 20;

	/** SRPC generic type 2 string. */
    public static final String GENERIC_TYPES[] =
    {
        "list",         //  0 =  0
        "map",          //  1 =  1
        "UNDEFINED",    //  2 =  2
        "UNDEFINED",    //  3 =  3
        "UNDEFINED",    //  4 =  4
        "UNDEFINED",    //  5 =  5
        "UNDEFINED",    //  6 =  6
        "UNDEFINED",    //  7 =  7
        "UNDEFINED",    //  8 =  8
        "UNDEFINED",    //  9 =  9
        "boolean",      // 10 = 10
        "int4",         // 11 = 11
        "int8",         // 12 = 12
        "float4",       // 13 = 13
        "float8",       // 14 = 14
        "string",       // 15 = 15
        "UNDEFINED",    //    = 16
        "UNDEFINED",    //    = 17
        "UNDEFINED",    //    = 18
        "UNDEFINED",    //    = 19
        "byte array"    // 20 = 20
    };

	/**
	 * Generic status 'OK' (int: 0)
	 */
	public static final int STATUS_NULL = 0;

	// Generic error codes
	
	/** SRPC - unknown failure. **/
	public static final int ERR_SRPC_UNKNOWN                    = -20200;
	/** SRPC - internal failure. **/
	public static final int ERR_SRPC_INTERNAL                   = -20201;
	/** SRPC - method called with wrong argument types. **/
	public static final int ERR_SRPC_ARG_INVALID                = -20202;
	/** SRPC - method call did not respond in time. **/
	public static final int ERR_SRPC_TIMEOUT                    = -20203;
	/** SRPC - method call passed wrong generic type. **/
	public static final int ERR_SRPC_WRONG_TYPE_EXCEPTION       = -20204;
	/** SRPC - method call passed invalid requestID. **/
	public static final int ERR_SRPC_REQ_UNKNOWN                = -20205;
	/** SRPC - method called on shutdown or (is being) shutting down SRPC object. **/
	public static final int ERR_SRPC_OBJECT_ALREADY_SHUTDOWN    = -20206;
	/** SRPC - connection closed due to request with same ID still being active.  **/
	public static final int ERR_SRPC_REQ_STILL_ACTIVE           = -20207;
	/** SRPC - fatal error. **/
	public static final int ERR_SRPC_FATAL                      = -20208;
	/** SRPC - input/output exception. **/
	public static final int ERR_SRPC_IOEXCEPTION                = -20210;
	/** SRPC - no TCP socket available, because maximum retry value exhausted during initial setup. **/
	public static final int ERR_SRPC_NO_SOCKET_AVAILABLE        = -20211;
	/** SRPC - request method called but not connected. **/
	public static final int ERR_SRPC_NOT_CONNECTED              = -20214;
	/** SRPC - connection closed. **/
	public static final int ERR_SRPC_CONNECTION_CLOSED          = -20219;
	/** SRPC - crypto setup failed. **/
	public static final int ERR_SRPC_CRYPTO_INIT_FAILED         = -20230;
	/** SRPC - encryption method failed. **/
	public static final int ERR_SRPC_ENCRYPTION_FAILED          = -20231;
	/** SRPC - decryption method failed. **/
	public static final int ERR_SRPC_DECRYPTION_FAILED          = -20232;
	/** SRPC - non encrypted message received. **/
	public static final int ERR_SRPC_UNENCRYPTED_MESSAGE        = -20233;
	/** SRPC - unexpected encryption received. **/
	public static final int ERR_SRPC_UNEXPECTED_ENCRYPTION      = -20234;
}
