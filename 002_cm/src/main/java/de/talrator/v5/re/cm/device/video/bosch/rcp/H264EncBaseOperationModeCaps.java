package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Final class for the RCP CMD_H264_ENC_BASE_OPERATION_MODE_CAPS
 * Get the possible H264EncoderOperationMode-Caps for an Encoder. Returns a list
 * of all valid combinations of resolutions/framerates/bitrate ("Operation Mode Combinations")
 * <br>
 * <br>
 * Response layout: 4 bytes number of streams, followed by one 8-byte block per combination.
 *
 */
public final class H264EncBaseOperationModeCaps extends Packet
{
	private static final String CLASS_DEBUG_NAME = "RCP H264EncBaseOperationModeCaps";

	{
		setCommand(CMD_H264_ENC_BASE_OPERATION_MODE_CAPS);
		setDataType((byte)0x0c); // Packet-DataType is always 0x0c
	}

	private ArrayList<OperationModeCombination> caps = new ArrayList<OperationModeCombination>();
	private int numberOfStreams = 0;

	@Override
	public void deserializeBody(final byte[] data) {
		// A null or empty body leaves caps untouched; each further call appends to the existing
		// list.
		if(data != null && data.length > 0){
			numberOfStreams = Basic.byteArrayToInt4(Arrays.copyOfRange(data, 0, 4));
			// Payload can contain more than one combination, so data is iterated and each combination
			// is added to a OperationModeCombination-Object
			int i = 0;
			// Blocks are 8 bytes from offset 4, so 28 bytes give three combinations. copyOfRange
			// pads a trailing partial block with zeros.
			for(i = 4; i < data.length; i=i+8){
				caps.add(new OperationModeCombination(numberOfStreams, Arrays.copyOfRange(data, i, i+8)));
			}
		}
	}

	/**
	 * Get the Encoder Operation Capabilities as List<OperationModeCombination>
	 * @return List<OperationModeCombination> Returns the full list of all
	 * possible combinations and therefore values, like Resolution, FPS and such.
	 */
	public final ArrayList<OperationModeCombination> getCapabilities() {
		// Returns the live list, not a copy.
		return caps;
	}

	/**
	 * Log out the capabilities to the logger
	 */
	public final void printCapabilities() {
		StringBuilder output = new StringBuilder("=====================");

		output.append("\r\n");

		if(caps != null) {
			output.append("Number of Streams : ");
			output.append(numberOfStreams);
			output.append("\r\n");
			for (final OperationModeCombination operationModeCombination : caps) {
				output.append(operationModeCombination);
			}
		} else {
			output.append("Capabilities null.");
			output.append("\r\n");
		}
		output.append("=====================");
		logger.info(output.toString());
	}

	@Override
	protected String getClassDebugName() {
		return CLASS_DEBUG_NAME+(getRead() ? "Read" : "Write");
	}

	@Override
	protected String getClassDebugInfo() {
		return "n/a";
	}
}
