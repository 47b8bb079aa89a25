package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class for handling MediaFrame's header, creating a byte[] data using the header
 * and the media payload.
 * <pre>
 * // Sync Code:                    4bytes
 * // ImageWidth:                   2bytes
 * // ImageHeight:                  2bytes
 * // Codec type:                   1byte
 * // Video Bitrate:                1byte
 * // Water marking type:           1byte
 * // Reserved:                     1byte
 * // ConfigHeaderSize (optional):  4bytes
 * // ConfigHeader (optional):      nBytes
 * // PayloadSize:                  4bytes
 * // Payload Data:                 nBytes
 * </pre>
 *
 */
public class MediaFrame
{

	/** Packet format is currently hierarchy and version */
	private int hierarchyAndVersion = 49;

	/** Image width */
	private int imageWidth = 0;

	/** Image height */
	private int imageHeight = 0;

	/** Video codec */
	private int codec = -1;

	/** Information about bitrate */
	private int bitrate = 0;

	/** Information about water marking */
	private int waterMarking = 0;

	/** Reserved for later use */
	private int reserved = 0;

	/** Media payload */
	private byte[] payload;

	/** Config header */
	private byte[] configHeader;

	/** Header and payload as one byte array */
	private byte[] data;

	/** If any variable is set this variable for calling the refreshData method again to refresh the bytearray data */
	private boolean hasChanged = false;

	/** Size of static header */
	public static final int HEADER_SIZE = 16;

	/**
	 * Returns the hierarchy_and_version field combined of both values.
	 * Be careful to change this value!
	 * @return hierarchy_and_version from media frame
	 */
	public int getHierarchyAndVersion()
	{
		return hierarchyAndVersion;
	}

	/**
	 * Sets the hierarchy_and_version field combined of both values.
	 * Be careful to change this value!
	 * @param version
	 */
	public void setHierarchyAndVersion(int version)
	{
		if(version != this.hierarchyAndVersion)
		{
			hasChanged = true;
			this.hierarchyAndVersion = version;
		}
	}

	/**
	 * Returns the image width
	 * @return Image width
	 */
	public int getImageWidth()
	{
		return imageWidth;
	}

	/**
	 * Sets the image width
	 * @param imageWidth
	 */
	public void setImageWidth(int imageWidth)
	{
		if(imageWidth != this.imageWidth)
		{
			hasChanged = true;
			this.imageWidth = imageWidth;
		}
	}

	/**
	 * Returns the image height
	 * @return Image height
	 */
	public int getImageHeight()
	{
		return imageHeight;
	}

	/**
	 * Sets the image height
	 * @param imageHeight
	 */
	public void setImageHeight(int imageHeight)
	{
		if(imageHeight != this.imageHeight)
		{
			hasChanged = true;
			this.imageHeight = imageHeight;
		}
	}

	/**
	 * Get the codec type
	 * @return Codec assigned in header
	 */
	public int getCodec()
	{
		return codec;
	}

	/**
	 * Set the codec
	 * @param codec The assigned codec
	 */
	public void setCodec(Codec codec)
	{
		setCodec(codec.getType());
	}

	public void setCodec(int codec)
	{
		if(codec != this.codec)
		{
			hasChanged = true;
			this.codec = codec;
		}
	}

	/**
	 * Returns the video bitrate
	 * @return Video bitrate
	 */
	public int getBitrate()
	{
		return bitrate;
	}

	/**
	 * Sets the video bitrate
	 * @param bitrate Video bitrate
	 */
	public void setBitrate(int bitrate)
	{
		if(bitrate != this.bitrate)
		{
			hasChanged = true;
			this.bitrate = bitrate;
		}
	}

	/**
	 * Get the water marking type
	 * @return Water marking type
	 */
	public int getWaterMarking()
	{
		return waterMarking;
	}


	/**
	 * Sets the water marking type
	 * @param waterMarking Water marking type
	 */
	public void setWaterMarking(int waterMarking)
	{
		if(waterMarking != this.waterMarking)
		{
			hasChanged = true;
			this.waterMarking = waterMarking;
		}
	}

	/**
	 * Get the reserved value
	 * @return Reserved value
	 */
	public int getReserved()
	{
		return reserved;
	}

	/**
	 * Set the reserved value
	 * @param reserved The reserved value
	 */
	public void setReserved(int reserved)
	{
		if(reserved != this.reserved)
		{
			hasChanged = true;
			this.reserved = reserved;
		}
	}

	/**
	 * Returns the payload data
	 * @return Payload data
	 */
	public byte[] getPayload()
	{
		return payload;
	}

	/**
	 * Set the payload data
	 * @param payload Payload data
	 */
	public void setPayload(byte[] payload)
	{
		// The check compares array references, so changing the bytes of the array already set does
		// not mark the frame as changed, and getData keeps returning the old bytes.
		if(payload != this.payload)
		{
			hasChanged = true;
			this.payload = payload;
		}
	}

	/**
	 * Sets the config header.
	 * @param configHeader the configHeader to set
	 */
	public void setConfigHeader(byte[] configHeader)
	{
		if(configHeader != this.configHeader)
		{
			hasChanged = true;
			this.configHeader = configHeader;
		}
	}

	/**
	 * Gets the config header.
	 * @return byte[]
	 */
	public byte[] getConfigHeader()
	{
		return configHeader;
	}

	/**
	 * Refresh the data byte array
	 */
	public void refreshData()
	{
		// Without a payload nothing is built: data keeps its previous value (null at first) and
		// hasChanged stays as it was. Example: a 100 byte payload with a 20 byte config header
		// gives 16 + 100 + (4 + 20) = 140 bytes; without the config header it gives 116.
		if(payload != null)		// Data can only be set with a payload
		{
			// If there is no config header then the 4 additional bytes for its size are not needed.
			data = new byte[HEADER_SIZE + payload.length + ((configHeader == null) ? 0 : (4 + configHeader.length))];
			// Sync code
			data[0] = (byte) 0x5e;
			data[1] = (byte) 0xe7;
			data[2] = (byte) 0xec;
			data[3] = (byte) 0x41;

			// Codec, bitrate, water marking
			data[8] = (byte) codec;
			data[9] = (byte) bitrate;
			data[10] = (byte) waterMarking;
			data[11] = (byte) reserved; // "Reserved"

			// Set image width
			System.arraycopy(Basic.int4ToByteArray(imageWidth, 2), 0, data, 4, 2);
			// Set image height
			System.arraycopy(Basic.int4ToByteArray(imageHeight, 2), 0, data, 6, 2);
			// The first 12 bytes are the fixed part. The optional config header block comes next
			// and shifts where the payload size is written, so the offset has to be tracked.
			int pointer = 12;

			// Write the config header (if it is set)
			if(configHeader != null)
			{
				// The 4 byte length comes before the config header bytes so that a reader can find
				// where the payload size starts.
				System.arraycopy(Basic.int4ToByteArray(configHeader.length, 4), 0, data, pointer, 4);
				pointer += 4;
				System.arraycopy(configHeader, 0, data, pointer, configHeader.length);
				pointer = pointer + configHeader.length;
			}

			System.arraycopy(Basic.int4ToByteArray(payload.length, 4), 0, data, pointer, 4);
			pointer += 4;
			System.arraycopy(payload, 0, data, pointer, payload.length);

			// The flag is cleared only after a full rebuild, so a frame without a payload is
			// rebuilt again on the next access.
			hasChanged = false;
		}
	}

	/**
	 * Reads a MediaFrame from the byte[] that getData() builds. The config header has no flag of
	 * its own: it is taken as absent when the size field after the fixed part covers exactly the
	 * rest of the data.
	 * @param data header and payload
	 * @return the MediaFrame
	 * @throws TalraTorException -20002 if the data is no MediaFrame
	 */
	public static MediaFrame deserialize(byte[] data) throws TalraTorException
	{
		if (data == null || data.length < HEADER_SIZE || data[0] != (byte) 0x5e || data[1] != (byte) 0xe7
				|| data[2] != (byte) 0xec || data[3] != (byte) 0x41)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Data is no MediaFrame");

		MediaFrame mediaFrame = new MediaFrame();
		mediaFrame.imageWidth = Basic.byteArrayToInt4(data, 4, 2) & 0xFFFF;
		mediaFrame.imageHeight = Basic.byteArrayToInt4(data, 6, 2) & 0xFFFF;
		mediaFrame.codec = data[8] & 0xFF;
		mediaFrame.bitrate = data[9] & 0xFF;
		mediaFrame.waterMarking = data[10] & 0xFF;
		mediaFrame.reserved = data[11] & 0xFF;

		int pointer = 12;
		int size = Basic.byteArrayToInt4(data, pointer, 4);
		pointer += 4;
		if (size != data.length - HEADER_SIZE)
		{
			if (size < 0 || size > data.length - pointer - 4)
				throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "MediaFrame is truncated");
			mediaFrame.configHeader = new byte[size];
			System.arraycopy(data, pointer, mediaFrame.configHeader, 0, size);
			pointer += size;
			size = Basic.byteArrayToInt4(data, pointer, 4);
			pointer += 4;
		}
		if (size < 0 || size > data.length - pointer)
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "MediaFrame is truncated");
		mediaFrame.payload = new byte[size];
		System.arraycopy(data, pointer, mediaFrame.payload, 0, size);
		mediaFrame.data = data;
		return mediaFrame;
	}

	/**
	 * Returns the binary size of the packet : Header+payload
	 * @return Fullsize of MediaFrame
	 */
	public int getLength()
	{
		// Refresh data if there is no data
		if(data == null || data.length == 0 || hasChanged)
			refreshData();

		// Returns 0 while no payload is set, because no data can be built then.
		return data == null ? 0 : data.length;
	}

	/**
	 * Returns the MediaFrame header and the payload together, starting by the header<br/>
	 * Be careful when preprocessing the byte[]:<br/>
	 * It is always checked if something has changed, the refreshData-method is called if needed<br/>
	 * If nothing has changed this method returns the reference to the byte[]<br/>
	 * (Called in this case maybe corrupts the data inside the object if used)
	 * @return A MediaFrame inside one byte[]
	 */
	public byte[] getData()
	{
		// Refresh data if there is no data
		if(data == null || data.length == 0 || hasChanged)
			refreshData();

		// Returns an empty array instead of null. Otherwise the internal array itself is returned,
		// so writing into it changes the cached frame without setting hasChanged.
		return data == null ? new byte[0] : data;
	}
}
