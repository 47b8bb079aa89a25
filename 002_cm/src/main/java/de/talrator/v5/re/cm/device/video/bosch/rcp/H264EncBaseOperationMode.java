package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.EncoderOperationMode;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Final class for the RCP CMD_H264_ENC_BASE_OPERATION_MODE
 * Used to set the H264EncoderOperationMode (Which, for example, contains the
 * settings for the current resolution).
 * <br>
 * <br>written direction: 1->10 or 10->2
 * <br>written numdesc: 01 = master or 00
 * <br>response direction: 2->10 or 10->1
 * <br>response numdesc: 00 or 01 = master
 *
 */
public final class H264EncBaseOperationMode extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP H264EncBaseOperationMode";

	{
		setCommand(CMD_H264_ENC_BASE_OPERATION_MODE);
		setDataType((byte)0x0c); // Packet-DataType is always 0x0c
		setAction((byte)0x00); // Packet-Action is always 0x00
		setWrite(); // Packet is always a write (a set)
	}

	private byte[] payload = null;
	private int stream = 0;
	private int value = 0;

	@Override
	protected void deserializeBody(final byte[] data) {
		// Copies exactly getPayloadLength() bytes, so data must be at least that long.
		payload = new byte[getPayloadLength()];
		System.arraycopy(data, 0, payload, 0, payload.length);
	}

	@Override
	public byte[] serializeBody() {
		// Only writes send the payload, which stays null until setBaseOperationMode or
		// deserializeBody has run.
		return getWrite() ? payload : new byte[0];
	}

	/**
	 * Set the Operation Mode to be written to the device.
	 * If the requested combination is not among the given caps, a combination
	 * from the caps with the requested value for the stream is used instead.
	 *
	 * @param requestedEncoderOperationMode The requested Encoder Operation
	 */
	public void setBaseOperationMode(final ArrayList<OperationModeCombination> caps, final byte[] currentValue, final int stream, final EncoderOperationMode requestedEncoderOperationMode) {
		/*
		 * The value (4 byte) is a combination of "resolution / framerate / bitrate (Kbit)"
		 * 3 Bytes for Res (Bit 0-11 => Width, Bit 12-23 => Height)
		 * 1 Byte for FPS
		 * == 4 Byte
		 */
		this.stream = stream;
		value = requestedEncoderOperationMode.getOperationTag();
		final byte[] DWORD = Basic.int4ToByteArray(value);
		// payload refers to the same array as currentValue, so the caller's array is changed in
		// place.
		payload = currentValue;

		// stream is 1-based: stream 1 fills bytes 0 to 3 and stream 2 fills bytes 4 to 7.
		// currentValue needs at least stream*4 bytes.
		System.arraycopy(DWORD, 0, payload, (stream-1)*4, 4);

		// With null or empty caps, the edited payload is used without any check.
		if(caps !=null && caps.size()>0){
			boolean settingAllowed = false;
			for (OperationModeCombination opMode : caps) {
				//To do comparison, array content is needed (byte-Array = inmutable)
				if(Arrays.equals(payload, opMode.getCombinationAsByteArray())) {
					settingAllowed = true;
					break;
				}
			}

			// This is a safeguard for doubtful combinations. The current payload field is manipulated, if a possible combination in the OperationModeCombination-List
			// can be found, that matches the requested value for the stream. This can happen, if for instance an encoder could set
			// HD for Stream1 and VGA for Stream2, but this would go to high for Stream3 then.
			// In this case only one valid Stream3-value is needed from the caps-list, to find a working combination.
			if(!settingAllowed){
				logger.warn("Requested combination not possible on this device: " + Basic.byteArrayToHexString(payload));
				final int startIndex = (stream-1) * 4; //*4 because a single setting is a 4-byte-value
				// The first combination whose four bytes for this stream equal DWORD wins. If none
				// matches, the edited payload is kept.
				for (final OperationModeCombination opMode : caps) {
					//To do comparison, array content is needed (byte-Array = inmutable). This will create a sub-array
					//for the Stream that I want to change (see the *4-thing above and stream-1).
					final byte[] partToCompare = Arrays.copyOfRange(opMode.getCombinationAsByteArray(), startIndex, startIndex+4);
					if(Arrays.equals(partToCompare, DWORD)) {
						// Takes the whole combination, so the values for the other streams may
						// change too.
						payload = opMode.getCombinationAsByteArray();
						logger.info("Following combination will be used instead: " + Basic.byteArrayToHexString(payload));
						break;
					}
				}
			}
		}
	}

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME;
	}

	@Override
	protected String getClassDebugInfo() {
		return "Stream: "+stream+", OpCode: " + value + ", Line [ " + toStringNumdesc() + " ]";
	}
}
