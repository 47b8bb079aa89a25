/*
 * Splits a raw combination byte array into one encoder operation mode per stream. The raw array is
 * kept alongside, and toString lists the decoded modes, or n/a when nothing was decoded.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcp;

import de.talrator.v5.re.cm.device.video.bosch.EncoderOperationMode;
import de.talrator.v5.shared.Basic;

import java.util.Arrays;

public class OperationModeCombination
{
	private EncoderOperationMode [] encoderOperationMode;
	private byte [] combinationAsByteArray;
	
	public OperationModeCombination(int numberOfStreams, byte [] possibleCombination)
	{
		// Stores the caller's array by reference, so getCombinationAsByteArray returns that same
		// array.
		combinationAsByteArray = possibleCombination;
		if(numberOfStreams > 0)
		{
			// A length that does not divide evenly by the stream count, or a count of zero or
			// less, leaves getCombination returning null.
			if(possibleCombination.length % numberOfStreams != 0)
			{
				return;
			}
			
			encoderOperationMode = new EncoderOperationMode[numberOfStreams];

			// With 8 bytes and 2 streams, each slice is 4 bytes, covering 0..4 and 4..8. Each
			// slice is read by byteArrayToInt4 and mapped to a mode.
			int lengthOfField = possibleCombination.length / numberOfStreams;
			
			for(int i = 0; i < numberOfStreams; ++i)
			{
				int start = i * lengthOfField;
				int end = start + lengthOfField;
				byte [] onePartOfCombinationAsArray = Arrays.copyOfRange(possibleCombination, start, end);
				int onePartOfCombination = Basic.byteArrayToInt4(onePartOfCombinationAsArray);
				encoderOperationMode[i] = EncoderOperationMode.valueOf(onePartOfCombination);
			}
		}
	}
	
	public EncoderOperationMode [] getCombination()
	{
		return encoderOperationMode;
	}
	
	public byte [] getCombinationAsByteArray()
	{
		return combinationAsByteArray;
	}
	
	public String toString()
	{
		StringBuilder result = new StringBuilder("Combination:\r\n");
		
		if(encoderOperationMode != null)
		{
			for(int i = 0; i < encoderOperationMode.length; ++i)
			{
				result.append(String.format("  Stream %s: (%s) %s", i+1, encoderOperationMode[i].getOperationTag(), encoderOperationMode[i]));
				result.append("\r\n");
			}
		}
		else
		{
			result.append("  n/a");
			result.append("\r\n");
		}

		return result.toString();
	}
}
