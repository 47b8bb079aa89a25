/*
 * Models one protocol packet as a fixed 16-byte header plus a body, and converts between packets
 * and raw bytes. deserialize reads the two command bytes at the start of a buffer, and for some
 * commands the action byte, to pick a subclass. It then hands that subclass the header and either
 * the error code or the body bytes. serialize goes the other way: it asks the subclass for its
 * body through serializeBody, or uses the lone error code, writes the body length into the header
 * and appends the body. All header fields live in the shared header array, which the getters and
 * setters read and write in place, while subclasses keep body values in their own fields.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class Packet {

	/*
	* RCP Error Codes
	*/
	public static final byte ERROR_UNKNOWN				= (byte)(0xff);
	/**
	 * Error codes are stored as signed bytes, so 0xff reads back as -1; toString_Error matches
	 * getErrorCode against these same constants.
	 */
	public static final byte ERROR_INVALID_VERSION 		= (byte)(0x10);
	public static final byte ERROR_NOT_REGISTERED 		= (byte)(0x20);
	public static final byte ERROR_INVALID_CLIENTID 	= (byte)(0x21);
	public static final byte ERROR_INVALID_METHOD 		= (byte)(0x30);
	public static final byte ERROR_INVALID_CMD 			= (byte)(0x40);
	public static final byte ERROR_INVALID_ACCESS_TYPE 	= (byte)(0x50);
	public static final byte ERROR_INVALID_DATA_TYPE 	= (byte)(0x60);
	public static final byte ERROR_WRITE_ERROR 			= (byte)(0x70);
	public static final byte ERROR_PACKET_SIZE 			= (byte)(0x80);
	public static final byte ERROR_READ_NOT_SUPPORTED 	= (byte)(0x90);
	public static final byte ERROR_INVALID_AUTH_LEVEL 	= (byte)(0xa0);
	public static final byte ERROR_INVALID_SESSION_ID 	= (byte)(0xb0);
	public static final byte ERROR_TRY_LATER 			= (byte)(0xc0);

	
	/*
	* RCP Data Types
	*/
	protected static final byte TYPE_FLAG = 0x00;
	protected static final byte TYPE_T_OCTET = 0x01;
	protected static final byte TYPE_T_WORD = 0x02;
	protected static final byte TYPE_T_INT = 0x04;
	protected static final byte TYPE_T_DWORD = 0x08;
	protected static final byte TYPE_P_OCTET = 0x0C;
	protected static final byte TYPE_P_STRING = 0x10;
	protected static final byte TYPE_P_UNICODE = 0x14;

	
	/*
	* RCP Actions
	*/
	protected static final byte ACTION_REQUEST = 0x00;
	protected static final byte ACTION_REPLY = 0x01;
	protected static final byte ACTION_MESSAGE = 0x02;
	protected static final byte ACTION_ERROR = 0x03;

	
	/*
	* RCP Header indices
	*/
	protected static final int HEADER_LENGTH = 16;
	
	/**
	 * Header layout by offset: command in bytes 0-1, data type at 2, version and access nibbles at
	 * 3, action at 4, reserved at 5, client ID in 6-7, session ID in 8-11, numeric descriptor in
	 * 12-13 and payload length in 14-15; the descriptor and payload length are read big-endian.
	 */
	protected static final int HEADER_INDEX_CMD = 0;
	protected static final int HEADER_INDEX_TYPE = 2;
	
	/**
	 * High nibble holds the version, low nibble the access mode: zero means read, anything else
	 * means write.
	 */
	protected static final int HEADER_INDEX_VERSIONRW = 3;
	protected static final int HEADER_INDEX_ACTION = 4;
	protected static final int HEADER_INDEX_RESERVED = 5;
	protected static final int HEADER_INDEX_CLIENTID = 6; // 2 bytes
	protected static final int HEADER_INDEX_SESSIONID = 8; // 4 bytes
	
	protected static final int HEADER_INDEX_NUMDESC = 12; // 2 bytes
	
	protected static final int HEADER_INDEX_PL = 14; // 2 bytes
	
	
	
	/*
	* RCP Commands (available packets)
	*/

	static byte[] toBytes(int i1, int i2) { return new byte[] { (byte)i1, (byte)i2 }; }
	
	/**
	 * Each command is the two leading header bytes; isCommand matches them against the start of a
	 * received buffer, and with a duplicate pair deserialize would only ever reach the first
	 * matching branch.
	 */
	static final byte[] CMD_CLIENT_REGISTRATION 		= toBytes(0xff, 0x00);
	static final byte[] CMD_CLIENT_UNREGISTER 			= toBytes(0xff, 0x01);
	static final byte[] CMD_CONNECT 					= toBytes(0xff, 0x0c);
	static final byte[] CMD_CAPABILITY_LIST 			= toBytes(0xff, 0x10);
	static final byte[] CMD_CODER_LIST 					= toBytes(0xff, 0x11);
	static final byte[] CMD_DISCONNECT 					= toBytes(0xff, 0x0d);
	static final byte[] CMD_CONNECT_TO 					= toBytes(0xff, 0xcc);
	static final byte[] CMD_TRANSPARENT_DATA 			= toBytes(0xff, 0xdd);
	static final byte[] CMD_RETRIGGER 					= toBytes(0xff, 0xc2);
	
	static final byte[] CMD_HARDWARE_VERSION 			= toBytes(0x00, 0x2e);

	static final byte[] CMD_INPUT_PIN_STATE 			= toBytes(0x01, 0xc0);
	static final byte[] CMD_RELAY_OUTPUT_STATE 			= toBytes(0x01, 0xc1);
	
	static final byte[] CMD_MPEG4_BANDWIDTH				= toBytes(0x06, 0x07);
	static final byte[] CMD_MPEG4_BANDWIDTH_SOFT		= toBytes(0x06, 0x12);
	static final byte[] CMD_MPEG4_BANDWIDTH_HARD		= toBytes(0x06, 0x13);
	static final byte[] CMD_MPEG4_IFRAME_DISTANCE		= toBytes(0x06, 0x04);
	static final byte[] CMD_MPEG4_FRAME_SKIP_RATIO		= toBytes(0x06, 0x06);
	static final byte[] CMD_MPEG4_GOP_STRUCTURE			= toBytes(0x0a, 0x94);
	static final byte[] CMD_MPEG4_RESOLUTION			= toBytes(0x06, 0x08);
	static final byte[] CMD_STREAMING_VAL				= toBytes(0x01, 0xb9);
	
	static final byte[] CMD_MULTICAST_GROUP_IP			= toBytes(0x01, 0xb4);
	static final byte[] CMD_MULTICAST_GROUP_PORT		= toBytes(0x02, 0x86);
	static final byte[] CMD_MULTICAST_GROUP_PORT_AUDIO	= toBytes(0x01, 0xb2);
	
	static final byte[] CMD_MPEG4_CURRENT_PARAMS		= toBytes(0x06, 0x00);
	
	static final byte[] CMD_VIPROC_ALARM				= toBytes(0x08, 0x07);
	static final byte[] CMD_TIME_STAMP_VAL				= toBytes(0x00, 0x85);
	static final byte[] CMD_CLIENT_TIMEOUT_WARNING		= toBytes(0xff, 0x03);
	
	static final byte[] CMD_VIDEO_ALARM_STATE			= toBytes(0x01, 0xc2);
	static final byte[] CMD_MOTION_ALARM_STATE			= toBytes(0x01, 0xc3);
	static final byte[] CMD_VIDEO_QUALITY				= toBytes(0x0a, 0x82);
	static final byte[] CMD_BASE_FRAMERATE				= toBytes(0x0a, 0xd6);
	
	static final byte[] CMD_VIDEO_OPERATION_MODE		= toBytes(0x0a, 0x9c);
	
	static final byte[] CMD_CONF_AUDIO_G711				= toBytes(0x00, 0x0c);
	
	static final byte[] CMD_H264_ENC_BASE_OPERATION_MODE= toBytes(0x0a, 0xd3);
	static final byte[] CMD_H264_ENC_BASE_OPERATION_MODE_CAPS= toBytes(0x0a, 0xf9);
	
	static final byte[] CMD_CONF_JPEG_STREAM_SETUP		= toBytes(0x0a, 0xd5);
	static final byte[] CMD_CONF_VIDEO_INPUT_FORMAT_EX	= toBytes(0x0b, 0x10);
	
	static final byte[] CMD_VARIANT_ID_OPTIONS			= toBytes(0x0b, 0xb6);
	static final byte[] CMD_VARIANT_ID					= toBytes(0x0b, 0xb2);
	
	static final byte[] CMD_AUPROC_ALARM				= toBytes(0x0a, 0x79);
	static final byte[] CMD_VIRTUAL_ALARM_STATE			= toBytes(0x0a, 0x8b);
	
	static final byte[] CMD_ALARM_OVERVIEW				= toBytes(0x0c, 0x38);

	/*
	* Class Debug Name and Logger
	*/
	private static final String CLASS_DEBUG_NAME = "RCP Packet";
	private static final String CLASS_NAME = "de.talrator.v5.re.cm.bosch.rcp.Packet";
	protected static final Logger LOGGER = LogManager.getLogger(CLASS_NAME);
	
	
	
	/*
	* Class vars (Packet representation)
	*/
	protected Logger logger = null;
	/**
	 * Starts all zero, so a new packet is a read request with zeroed client and session IDs until
	 * setters change it; deserializeHeader replaces this array with the one it is given.
	 */
	protected byte[] header = new byte[HEADER_LENGTH];
	/**
	 * Only meaningful while the action byte says error; setErrorCode sets both together.
	 */
	protected byte errCode;
	
	
	/**
	 * The logger is named after the runtime subclass. Version 3 goes into the high nibble, and the
	 * rest of the header stays zero.
	 */
	public Packet() {
		logger = LogManager.getLogger(getClass().getName());
		
		setVersion((byte)3);
	}
	
	
	/*
	 * Serialization/Deserialization
	 */
	
	protected static boolean isCommand(byte[] data, byte[] cmd) {
		// Compares only the first two bytes, so data and cmd must each hold at least two;
		// deserialize checks for a full header before calling this.
		return data[0] == cmd[0] && data[1] == cmd[1];
	}
	
	/**
	 * The returned array is new, but hdr is the live header array, so the payload length written
	 * below stays in this packet afterwards.
	 */
	public byte[] serialize() {
		byte[] hdr = getHeader();
		
		byte[] body = null;
		// An error packet carries exactly one body byte, the error code, and the subclass body is
		// ignored.
		if(isActionError()) {
			body = new byte[] { getErrorCode() };
		}
		else {
			body = serializeBody();
		}
		
		// Payload length is the body size truncated to 16 bits, so a 5-byte body gives {0x00,
		// 0x05}.
		byte[] pl = intTo2Bytes(body.length);
		hdr[HEADER_INDEX_PL] = pl[0];
		hdr[HEADER_INDEX_PL+1] = pl[1];
		
		byte[] data = new byte[hdr.length + body.length];
		System.arraycopy(hdr, 0, data, 0, hdr.length);
		System.arraycopy(body, 0, data, hdr.length, body.length);
		return data;
	}
	
	/**
	 * Returns null for a null buffer, for one shorter than 16 bytes, or for a command not listed
	 * below. The body is every byte after the header; the payload length field is not used to cut
	 * it, so trailing bytes also reach deserializeBody.
	 */
	public static Packet deserialize(byte[] data) {
		Packet packet = null;
	
		if(data == null || data.length < HEADER_LENGTH)
			return null;
	
		
		// For registration, capability list and coder list, a request action picks the request
		// class and any other action picks the response class; transparent data splits on the
		// message action instead.
		if(isCommand(data, CMD_CLIENT_REGISTRATION)) {
			if(data[HEADER_INDEX_ACTION] == ACTION_REQUEST)
				 packet = new ClientRegistrationReq();
			else packet = new ClientRegistrationRsp();
		}
		else if(isCommand(data, CMD_CLIENT_UNREGISTER)) {
			packet = new ClientUnregister();
		}
		else if(isCommand(data, CMD_CONNECT)) {
			packet = new Connect();
		}
		else if(isCommand(data, CMD_CAPABILITY_LIST)) {
			if(data[HEADER_INDEX_ACTION] == ACTION_REQUEST)
				 packet = new CapabilityList();
			else packet = new CapabilityListRsp();
		}
		else if(isCommand(data, CMD_CODER_LIST)) {
			if(data[HEADER_INDEX_ACTION] == ACTION_REQUEST)
				 packet = new CoderList();
			else packet = new CoderListRsp();
		}
		else if(isCommand(data, CMD_RETRIGGER)) {
			packet = new Retrigger();
		}
		else if(isCommand(data, CMD_TRANSPARENT_DATA)) {
			if(data[HEADER_INDEX_ACTION] == ACTION_MESSAGE)
				 packet = new TransparentDataMsg();
			else packet = new TransparentData();
		}
		else if(isCommand(data, CMD_DISCONNECT)) {
			packet = new Disconnect();
		}
		else if(isCommand(data, CMD_HARDWARE_VERSION)) {
			packet = new HardwareVersion();
		}
		else if(isCommand(data, CMD_MPEG4_BANDWIDTH)) {
			// Note that these 3 commands have the same class
			packet = new Mpeg4Bandwidth();
		}
		else if(isCommand(data, CMD_MPEG4_BANDWIDTH_SOFT)) {
			packet = new Mpeg4Bandwidth();
		}
		else if(isCommand(data, CMD_MPEG4_BANDWIDTH_HARD)) {
			packet = new Mpeg4Bandwidth();
		}
		else if(isCommand(data, CMD_MPEG4_IFRAME_DISTANCE)) {
			packet = new Mpeg4IFrameDistance();
		}
		else if(isCommand(data, CMD_MPEG4_FRAME_SKIP_RATIO)) {
			packet = new Mpeg4FrameSkipRatio();
		}
		else if(isCommand(data, CMD_MPEG4_GOP_STRUCTURE)) {
			packet = new Mpeg4GopStructure();
		}
		else if(isCommand(data, CMD_MPEG4_RESOLUTION)) {
			packet = new Mpeg4Resolution();
		}
		else if(isCommand(data, CMD_INPUT_PIN_STATE)) {
			packet = new InputPinState();
		}
		else if(isCommand(data, CMD_RELAY_OUTPUT_STATE)) {
			packet = new RelayOutputState();
		}
		else if(isCommand(data, CMD_STREAMING_VAL)) {
			packet = new StreamingVal();
		}
		else if(isCommand(data, CMD_MULTICAST_GROUP_IP)) {
			packet = new MulticastGroupIP();
		}
		else if(isCommand(data, CMD_MULTICAST_GROUP_PORT)) {
			packet = new MulticastGroupPort();
		}
		else if(isCommand(data, CMD_MULTICAST_GROUP_PORT_AUDIO)) {
			packet = new MulticastGroupPortAudio();
		}
		else if(isCommand(data, CMD_MPEG4_CURRENT_PARAMS)) {
			packet = new Mpeg4CurrentParams();
		}
		else if(isCommand(data, CMD_VIPROC_ALARM)) {
			packet = new ViProcAlarm();
		}
		else if(isCommand(data, CMD_TIME_STAMP_VAL)) {
			packet = new TimeStampVal();
		}
		else if(isCommand(data, CMD_CLIENT_TIMEOUT_WARNING)) {
			packet = new TimeoutWarning();
		}
		else if(isCommand(data, CMD_VIDEO_ALARM_STATE)) {
			packet = new VideoAlarmState();
		}
		else if(isCommand(data, CMD_MOTION_ALARM_STATE)) {
			packet = new MotionAlarmState();
		}
		else if(isCommand(data, CMD_VIDEO_QUALITY)) {
			packet = new VideoQuality();
		}
		else if(isCommand(data, CMD_VIDEO_OPERATION_MODE)) {
			packet = new VideoOperationMode();
		}
		else if(isCommand(data, CMD_CONF_AUDIO_G711)) {
			packet = new ConfAudio();
		}
		else if(isCommand(data, CMD_H264_ENC_BASE_OPERATION_MODE)) {
			packet = new H264EncBaseOperationMode();
		}
		else if(isCommand(data, CMD_H264_ENC_BASE_OPERATION_MODE_CAPS)) {
			packet = new H264EncBaseOperationModeCaps();
		}
		else if(isCommand(data, CMD_CONF_JPEG_STREAM_SETUP)) {
			packet = new JpegStreamSetup();
		}
		else if(isCommand(data, CMD_CONF_VIDEO_INPUT_FORMAT_EX)) {
			packet = new ConfVideoInputFormatEx();
		}
		else if(isCommand(data, CMD_BASE_FRAMERATE)) {
			packet = new BaseFramerate();
		}
		else if(isCommand(data, CMD_ALARM_OVERVIEW)) {
			packet = new AlarmOverview();
		}
		
		
		if(packet == null)
			return null;
		
		// The header is copied out so the packet holds a 16-byte array that does not alias the
		// caller's buffer.
		byte[] hdr = new byte[HEADER_LENGTH];
		System.arraycopy(data, 0, hdr, 0, hdr.length);
		packet.deserializeHeader(hdr);
		
		// For an error reply the byte right after the header is the code; a bare 16-byte header
		// yields ERROR_UNKNOWN, and deserializeBody is never called.
		if(packet.isActionError())
			packet.setErrorCode(data.length > HEADER_LENGTH ? data[HEADER_LENGTH] : ERROR_UNKNOWN);
		else {
			// A 16-byte buffer gives an empty body here, which subclass parsers then receive.
			byte[] body = new byte[data.length - HEADER_LENGTH];
			System.arraycopy(data, HEADER_LENGTH, body, 0, body.length);
			packet.deserializeBody(body);
		}
	
		
		return packet;
	}
	
	// Takes access mode, reserved byte, client and session from the request
	// and marks this packet as a response
	public void initResponseFromRequest(Packet p) {
		// On a fresh packet the low nibble is already zero, so setRead changes nothing; command,
		// data type and numeric descriptor are not copied and keep this packet's own values.
		if(p.getRead())
			 setRead();
		else setWrite();
		
		setActionResponse();
		setReserved(p.getReserved());
		setClientID(p.getClientID());
		setSessionID(p.getSessionID());
	}
	
	// Parses byte array into header vars
	// subclass method can add & initialize members
	protected void deserializeHeader(byte[] data) {
		// Keeps the passed array itself, not a copy, so later header setters write into it; it
		// must be at least 16 bytes long.
		header = data;
	}
	// Parses byte array into appropriate member vars for this object
	// subclass method must overwrite
	protected void deserializeBody(byte[] data) {
	}
	
	
	/**
	 * Returns the live array, so changes the caller makes to it change this packet.
	 */
	public byte[] getHeader() {
		return header;
	}
	
	// Converts object data into byte array
	// subclass method must overwrite
	public byte[] serializeBody() {
		return new byte[0];
	}
	
	
	/*
	* Getter/Setters
	*/
	
	public byte[] getCommand() {
		// Returns a fresh two-byte copy, so editing it does not touch the header.
		return new byte[] { header[HEADER_INDEX_CMD], header[HEADER_INDEX_CMD + 1] };
	}
	
	/**
	 * Only the first two bytes of cmd are used, and it must have at least two.
	 */
	public void setCommand(byte[] cmd) {
		header[HEADER_INDEX_CMD] = cmd[0];
		header[HEADER_INDEX_CMD + 1] = cmd[1];
	}
	
	
	public byte getDataType() {
		return header[HEADER_INDEX_TYPE];
	}
	public void setDataType(byte type) {
		header[HEADER_INDEX_TYPE] = type;
	}

	
	public byte getVersion() {
		// Shifts the high nibble down and masks off sign extension, so a byte of 0x31 gives
		// version 3.
		return (byte)((header[HEADER_INDEX_VERSIONRW] >> 4) & 0xf);
	}
	public void setVersion(byte version) {
		// Clearing the high nibble first keeps the access bits: setting version 3 on a byte of
		// 0x01 gives 0x31.
		header[HEADER_INDEX_VERSIONRW] &= 0xf;
		header[HEADER_INDEX_VERSIONRW] |= (version << 4);
	}

	public boolean getRead() {
		// Read is only the case where all four low bits are zero.
		return (header[HEADER_INDEX_VERSIONRW] & 0xf) == 0;
	}
	public void setRead() {
		// Clears the whole low nibble and leaves the version alone.
		header[HEADER_INDEX_VERSIONRW] &= 0xf0;
	}

	public boolean getWrite() {
		return !getRead();
	}
	public void setWrite() {
		// Sets just bit 0; once any low bit is set, getRead returns false.
		header[HEADER_INDEX_VERSIONRW] |= 0x01;
	}
	
	public void setActionRequest() {
		setAction(ACTION_REQUEST);
	}
	public boolean isActionRequest() {
		return header[HEADER_INDEX_ACTION] == ACTION_REQUEST;
	}
	
	public void setActionResponse() {
		setAction(ACTION_REPLY);
	}
	public boolean isActionRespone() {
		return header[HEADER_INDEX_ACTION] == ACTION_REPLY;
	}
	
	public void setActionError() {
		setAction(ACTION_ERROR);
	}
	public boolean isActionError() {
		return header[HEADER_INDEX_ACTION] == ACTION_ERROR;
	}
	
	public void setActionMessage() {
		setAction(ACTION_MESSAGE);
	}
	public boolean isActionMessage() {
		return header[HEADER_INDEX_ACTION] == ACTION_MESSAGE;
	}
	
	protected byte getAction() {
		return header[HEADER_INDEX_ACTION];
	}
	protected void setAction(byte action) {
		header[HEADER_INDEX_ACTION] = action;
	}
	
	
	/*
	* Reserved
	*/
	public byte getReserved() {
		return header[HEADER_INDEX_RESERVED];
	}
	public void setReserved(byte reserved) {
		header[HEADER_INDEX_RESERVED] = reserved;
	}
	
	
	/*
	* ClientID
	*/
	public byte[] getClientID() {
		return new byte[] {
			header[HEADER_INDEX_CLIENTID],
			header[HEADER_INDEX_CLIENTID + 1]
		};
	}
	/**
	 * clientID needs at least two elements; unlike setSessionID, there is no null check, so a null
	 * throws NullPointerException.
	 */
	public void setClientID(byte[] clientID) {
		header[HEADER_INDEX_CLIENTID]	= clientID[0];
		header[HEADER_INDEX_CLIENTID+1] = clientID[1];
	}
	

	/*
	* SessionID
	*/
	public byte[] getSessionID() {
		return new byte[] {
			header[HEADER_INDEX_SESSIONID],
			header[HEADER_INDEX_SESSIONID + 1],
			header[HEADER_INDEX_SESSIONID + 2],
			header[HEADER_INDEX_SESSIONID + 3]
		};
	}
	public void setSessionID(byte[] sessionID) {
		// A null session ID leaves the current one in place; a non-null one needs four elements.
		if(sessionID == null)
			return;
		
		header[HEADER_INDEX_SESSIONID]		= sessionID[0];
		header[HEADER_INDEX_SESSIONID+1]	= sessionID[1];
		header[HEADER_INDEX_SESSIONID+2]	= sessionID[2];
		header[HEADER_INDEX_SESSIONID+3]	= sessionID[3];
	}

	
	/*
	* Numeric Descriptor
	*/
	
	public int getNumericDescriptorAsInt() {
		// Reads the two descriptor bytes as an unsigned big-endian value, so {0x01, 0x02} gives
		// 258.
		return bytesToInt( getNumericDescriptor() );
	}
	
	// Note: getters and setters must always use the same variable
	public byte[] getNumericDescriptor() {
		return new byte[] {
			header[HEADER_INDEX_NUMDESC],
			header[HEADER_INDEX_NUMDESC + 1]
		};
	}
	public void setNumericDescriptor(byte[] numDesc) {
		header[HEADER_INDEX_NUMDESC]		= numDesc[0];
		header[HEADER_INDEX_NUMDESC + 1]	= numDesc[1];
	}

	public void setNumericDescriptorAsInt(int numDesc) {
		setNumericDescriptorAsInt(numDesc, 0);
	}

	/**
	 * Keeps only the low eight bits of numDesc in the second byte and zeroes the first, so 0x1ab
	 * is stored as {0x00, 0xab}.
	 */
	public void setNumericDescriptorAsInt(int numDesc, long hardware)
	{
		// Input numDesc has format 0xab.
		setNumericDescriptor(new byte[] { 0x0, (byte)numDesc });
	}
	

	public String toStringNumdesc()
	{
		return hexString(getNumericDescriptor());
	}

	
	
	/*
	* getter/setter for numeric descriptor
	*/
	public void setNumericDescriptor_Method1(int line) {
		setNumericDescriptor(new byte[] { (byte)line, 1 });
	}
	protected int getNumericDescriptor_Method1() {
		return getNumericDescriptor()[0];
	}

	public void setNumericDescriptor_Method2(int line) {
		// Zero first byte and line in the second, the same layout setNumericDescriptorAsInt
		// produces for values below 256.
		setNumericDescriptor(new byte[] { 0, (byte)line });
	}
	protected int getNumericDescriptor_Method2() {
		return getNumericDescriptor()[1];
	}
	
	
	/*
	* Payload Length
	*/
	public int getPayloadLength() {
		// Decoded as unsigned, so bytes 0xff 0xff give 65535 rather than -1.
		return bytesToInt(new byte[] {
			header[HEADER_INDEX_PL],
			header[HEADER_INDEX_PL + 1]
		});
	}
	public void setPayloadLength(int length) {
		byte[] bytes = intTo2Bytes(length);
		header[HEADER_INDEX_PL]		= bytes[0];
		header[HEADER_INDEX_PL + 1]	= bytes[1];
	}

	
	/*
	* Error Code
	*/
	public byte getErrorCode() {
		return errCode;
	}
	public void setErrorCode(byte errorCode) {
		// Setting a code also switches the action to error, so serialize then sends only that code
		// as the body.
		setActionError();
		errCode = errorCode;
	}
	
	
	/*
	* Utility
	*/

	/**
	 * Nibble to hex char mapping.
	 */
	private static final char[] NIBBLE =
		{'0', '1', '2', '3', '4', '5','6', '7',
		'8', '9', 'a', 'b', 'c', 'd', 'e', 'f'};

	public static String hexString(byte value)
	{
		// An unsigned shift followed by a mask picks each nibble, so 0x3c becomes "3c".
		return new StringBuilder (2)
			.append(NIBBLE[(value >>> 4) & 0x0F])
			.append(NIBBLE[ value        & 0x0F])
			.toString();
	}

	public static String hexString(byte[] buf, int offset, int length)
	{
        	// Each byte is written as two hex digits followed by a space, so {0x01, 0x2c} gives
        	// "01 2c " with a trailing space; offset plus length must stay within buf.
        	StringBuilder sb = new StringBuilder (length * 2);
        	for (int j = offset; j < offset + length; j++) {
                	sb.append(NIBBLE[(buf[j] >>> 4) & 0x0F]);
						sb.append(NIBBLE[buf[j]        & 0x0F]);
					sb.append(" ");
				}
		return sb.toString();
	}

	public static String hexString(byte[] buf)
	{
		return hexString(buf, 0, buf.length);
	}

	
	public static byte[] intTo2Bytes(int n) {
		byte[] array = new byte[2];
		// Big-endian, keeping only the low 16 bits: 300 gives {0x01, 0x2c} and 65536 gives {0x00,
		// 0x00}.
		array[0] = (byte)(n >>> 8);
		array[1] = (byte)(n >>> 0);
		return array;
	}
	
	public static byte[] intTo4Bytes(int n) {
		byte[] array = new byte[4];
		// Big-endian, so 0x01020304 gives {0x01, 0x02, 0x03, 0x04}.
		array[0] = (byte)(n >>> 24);
		array[1] = (byte)(n >>> 16);
		array[2] = (byte)(n >>> 8);
		array[3] = (byte)(n >>> 0);
		return array;
	}
	
	public static int bytesToInt(byte[] array, int offset, int length) {
		// Each byte is masked to unsigned and shifted in after the previous ones, so {0x01, 0x2c}
		// gives 1*256 + 44 = 300; more than four bytes overflow the int.
		int result = 0;
		for(int i=0; i < length; ++i)
			result = (result << 8) + (array[offset+i] & 0xff);
		return result;
	}
	
	public static int bytesToInt(byte[] array) {
		return bytesToInt(array, 0, array.length);
	}
	

	/*
	* Debug
	*/

	public String toString() {
		
		// Command bytes 0x00 0x00 are taken as an unset packet, which is what a newly built base
		// Packet has.
		if(header == null || (header[0] == 0 && header[1] == 0))
			return getClassDebugName() + ", not initialized";
		
		// Only the action byte picks the label; any action other than request, reply or error is
		// shown as a message.
		if(isActionError())
			return getClassDebugName() + ", SessionID [ " + hexString(header, HEADER_INDEX_SESSIONID, 4) + " ], " + "Error [ " + hexString(getErrorCode()) + " ] : " + toString_Error();
		else if(isActionRequest())
			return getClassDebugName() + "Req, " + getClassDebugInfo();
		else if(isActionRespone())
			return getClassDebugName() + "Rsp, " + getClassDebugInfo();
		else
			return getClassDebugName() + "Msg, " + getClassDebugInfo();
	}
	protected String getClassDebugName() {return CLASS_DEBUG_NAME;}
	protected String getClassDebugInfo() {
		return "Cmd [" + hexString(header[HEADER_INDEX_CMD]) + " " + hexString(header[HEADER_INDEX_CMD+1]) + "]";
	}
	protected String toString_Error() {
		// A code with no case here, such as ERROR_NOT_REGISTERED or ERROR_UNKNOWN, falls through
		// to Unknown Error.
		switch(getErrorCode()) {
		case ERROR_INVALID_VERSION:		return "Invalid Version";
		case ERROR_INVALID_CLIENTID:	return "Invalid ClientID";
		case ERROR_INVALID_METHOD:		return "Invalid Method";
		case ERROR_INVALID_CMD:			return "Invalid Cmd";
		case ERROR_INVALID_ACCESS_TYPE:	return "Invalid Access Type";
		case ERROR_INVALID_DATA_TYPE:	return "Invalid Data Type";
		case ERROR_WRITE_ERROR:			return "Write Error";
		case ERROR_PACKET_SIZE:			return "Packet Size";
		case ERROR_READ_NOT_SUPPORTED:	return "IRead Not Supported";
		case ERROR_INVALID_AUTH_LEVEL:	return "Invalid Auth Level";
		case ERROR_INVALID_SESSION_ID:	return "Invalid SessionID";
		case ERROR_TRY_LATER:			return "Try Later";
		default:						return "Unknown Error";
		}
	}
}
