/*
 * Decodes a device-supplied byte array into a map from stream index to BoschResolution, using one
 * of two layouts chosen by the operation mode type. Types 0 and 2 carry a 4-byte stream count,
 * followed by one 4-byte resolution number per stream, keyed from 0. Any other type expects
 * exactly 8 bytes holding two resolutions, keyed 1 and 2.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

import de.talrator.v5.shared.Basic;

import java.util.HashMap;
import java.util.Map;

public class OperationMode
{

	private int numberOfStreams;

	public Map<Integer, BoschResolution> resolutions = new HashMap<Integer, BoschResolution>();


	public BoschResolution getResolution(final int streamNumber)
	{
		return resolutions.get(streamNumber);
	}


	public int getNumberOfStreams()
	{
		return numberOfStreams;
	}


	/**
	 * @param input die ByteArray
	 * @param operationModeType Typ des Betriebsmodus; bei 0 und 2 beginnt die Array mit der Anzahl der Streams
	 */
	public OperationMode(final byte[] input,final int operationModeType)
	{
		if(operationModeType==2 || operationModeType ==0)
		{
			// An array of 4 bytes or fewer leaves the map empty and the count at 0.
			if(input.length>4)
			{
				byte[] numberOfStreamData = new byte[4];
				System.arraycopy(input, 0, numberOfStreamData, 0, 4);
				numberOfStreams = (int)Basic.byteArrayToInt8(numberOfStreamData);
				int pointer=4;
				for(int i=0;i<numberOfStreams;i++)
				{
					byte[] resolution = new byte[4];
					System.arraycopy(input, pointer, resolution, 0, resolution.length);
					int resolutionNumberStream = (int)Basic.byteArrayToInt8(resolution);
					resolutions.put(i, BoschResolution.getByNumber(resolutionNumberStream));
					pointer+=4;
				}
			}
		}
		else if(input.length==8)
		{
			byte[] resolution = new byte[4];
			// Only the low three bytes of each 4-byte group are copied; the top byte of the buffer
			// stays zero.
			System.arraycopy(input, 1, resolution, 1, 3);
			int resolutionNumberStream = (int)Basic.byteArrayToInt8(resolution);
			resolutions.put(1,BoschResolution.getByNumber(resolutionNumberStream));
			resolution = new byte[4];
			System.arraycopy(input, 5, resolution, 1, 3);
			resolutionNumberStream = (int)Basic.byteArrayToInt8(resolution);
			resolutions.put(2,BoschResolution.getByNumber(resolutionNumberStream));
		}
	}
}
