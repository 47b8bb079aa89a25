package de.talrator.v5.re.cm.device.other.schneideritc;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Implementation of one protocol frame of SchneiderElectric iTC
 */
public class SchneiderITCMessage {
	/** Logger for ICX messages */
	private static final Logger ICX_LOG = LogManager.getLogger("ICX");

	/** Setup byte according to protocol doc */
	private static final byte RESERVE = 0x00;

	/** Lower bound (exclusive) of message start indicators */
	private static final byte START_MIN = (byte)0xF0;

	/** Upper bound (exclusive) of message start indicators */
	private static final byte START_MAX = (byte)0xF6;

	/** iTC protocol indicates type of message inside this frame */
	private byte indicator = RESERVE;

	/** complete ICX message: task no + type + param1 + param2 */
	private byte[] icx = null;

	/** Payload of this message frame */
	private SchneiderITCDataUnit payload = null;

	/**
	 * create a new frame of given type
	 * @param type type of new message
	 */
	private static SchneiderITCMessage create(final byte type) {
		SchneiderITCMessage message = new SchneiderITCMessage();
		message.indicator = type;

		// The mask keeps the sign from extending. Without it 0xF1 prints as "fffffff1" instead of
		// "f1".
		ICX_LOG.debug("ICX Created message type [" + Integer.toHexString(type & 0xFF) + "]");

		return message;
	}

	/**
	 * create response message out of receieved challenge
	 * @param nonce the received challenge message bytes for response calculation
	 * @param passwordHash the hash of current login password
	 * @return response message to the current login challenge
	 */
	public static SchneiderITCMessage createResponseMessage(final byte[] nonce, final byte[] passwordHash) {
		// The frame carries the computed response as ICX and has no payload.
		SchneiderITCMessage message = create(SchneiderITCConstants.TYPE_RESPONSE);
		byte[] resp = SchneiderITCSecUtils.calcChallangeResponse(nonce, passwordHash);
		message.icx = resp;
		return message;
	}

	/**
	 * create watchdog response message
	 * @param payLoad watchdog payload to response on
	 * @return response message for given watchdog message payload
	 */
	public static SchneiderITCMessage createWatchDogResponse(final SchneiderITCDataUnit payLoad) {
		SchneiderITCMessage message = new SchneiderITCMessage();

		message.indicator = SchneiderITCConstants.TYPE_DATA;
		message.payload = SchneiderITCDataUnit.createWatchDogResponse(payLoad);
		// serialize sends only ICX, so the data unit goes there as ASCII in the layout that
		// SchneiderITCDataUnit.create reads for tasks below 0x60: two characters it skips, the
		// task, two characters it skips, param1, param2 and the type.
		message.icx = ("00" + message.payload.getTask() + "00" + message.payload.getParam1() + message.payload.getParam2()
				+ message.payload.getType()).getBytes(StandardCharsets.US_ASCII);

		return message;
	}

	/**
	 * create idle message
	 * @return idle/komfort message
	 */
	public static SchneiderITCMessage createIdleMessage() {
		return create(SchneiderITCConstants.TYPE_IDLE);
	}

	/**
	 * create a message out of bytes received via TCP connection
	 * @param foundMessage bytes received form TCP channel
	 * 
	 * @return message from bytes
	 */
	public static SchneiderITCMessage deserialize(final byte[] foundMessage) {
		// Expects the indicator at byte 0, the reserve byte at 1 and the end byte last. Neither
		// byte 1 nor the last byte is checked. A 10-byte frame yields 7 ICX bytes. Input shorter
		// than 3 bytes throws.
		SchneiderITCMessage message = create(foundMessage[0]);
		message.icx = new byte[foundMessage.length - 3];
		System.arraycopy(foundMessage, 2, message.icx, 0, message.icx.length);

		return message;
	}

	/**
	 * find start of a hopefully following message inside given bytes
	 * @param inBuffer wide area of bytes
	 * @return index of potential message start in given in buffer
	 */
	public static int findMessageStart(final byte[] inBuffer) {

		int index = -1;

		for (int i = 0; i < inBuffer.length; i++) {
			byte b = inBuffer[i];
			// Signed byte compare: 0xF0 is -16 and 0xF6 is -10, so only 0xF1 to 0xF5 pass,
			// including 0xF3, which has no constant. 0xFF (-1) never passes.
			if (b > START_MIN && b < START_MAX) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * find an end indicator inside given buffer starting at given offset
	 * @param inBuffer to search in given in buffer
	 * @param startAt offset at which to start inside given in buffer
	 * @return index of end indication inside given in buffer; -1 if none was found
	 */
	public static int findMessageEnd(final byte[] inBuffer, final int startAt) {

		int index = -1;

		// An out-of-range startAt returns -1 instead of throwing.
		if (startAt >= inBuffer.length) {
			return -1;
		}

		if (startAt < 0) {
			return -1;
		}

		for (int i = startAt; i < inBuffer.length; i++) {
			// Stops at the first 0xFF at or after startAt.
			if (inBuffer[i] == SchneiderITCConstants.INDICATOR_END) {
				index = i;
				break;
			}
		}

		return index;
	}

	/**
	 * Frame layout: indicator, reserve 0x00, ICX bytes, end 0xFF. Without ICX an idle frame is the
	 * three bytes F1 00 FF.
	 */
	public byte[] serialize() throws IOException {

		byte[] finalMessage = null;

		if (null == icx) {
			finalMessage = new byte[] { indicator, RESERVE, SchneiderITCConstants.INDICATOR_END };
		} else {
			ByteArrayOutputStream builder = new ByteArrayOutputStream();
			builder.write(indicator);
			builder.write(RESERVE);
			builder.write(icx);
			builder.write(SchneiderITCConstants.INDICATOR_END);

			finalMessage = builder.toByteArray();
		}

		return finalMessage;
	}

	/**
	 * @return the indicator for the current message payload type
	 */
	public byte getIndicator() {
		return indicator;
	}

	/**
	 * @return Returns the payload of the current message
	 */
	public SchneiderITCDataUnit getPayload() {
		if (null == icx) {
			return null;
		}

		// Parsed lazily and cached. A failure is logged and yields null, and payload stays null,
		// so the next call parses again.
		if (null == payload) {
		    try {
			    payload = SchneiderITCDataUnit.create(icx);	
		    } catch (Exception ex) {
		       ICX_LOG.error(ex, ex);
			}
		}
		return payload;
	}

	/**
	 * @return the icx
	 */
	public byte[] getICX() {
		return icx;
	}
}
