package de.talrator.v5.re.shared;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.Iterator;
import java.util.List;

/**
 * Holds one media frame with its start and end timestamps. The bytes live in data while it is
 * non-null; after the first addFramePart they live only in baos, in packed form.
 */
public class ContentFrame
{
    // Class name used in toString
    private final String ClassName = "de.talrator.v5.re.shared.ContentFrame";
    
    /** Internal semaphore for data access */
    private final Object DataSemaphore = new Object(); 
    
    /** The mediatype describes an identifier, which is necessary for decoding the data. */
	public int nMediatype = -1;

    /** This field can hold an arbitrary set of attributes */
    public int nAttributes = 0;

    /** The start timestamp of the frame. */
	private long tsStart = -1L; // TimeStamp
	
    /** The end timestamp of the frame. */
    private long tsEnd = -1L;   // TimeStamp
    
    /** This byte array contains the frame data itself. */
	private byte[] data = null;
	
	/** ByteArrayOutputStream that will replace the data array when more than one frame part is added. */
	private ByteArrayOutputStream baos = null;
	
	/** Transmission frames start with a header of this length. */
	private static final int TRANSMISSION_FRAME_HEADER_LENGTH = 20;
	
	/**
	 * When H264 slices are rewritten, each three-byte sequence found in a slice is written out as
	 * the four-byte form.
	 */
	public static final byte[] START_SEQUENCE_001 = { 0, 0, 1 };
	public static final byte[] START_SEQUENCE_0001 = { 0, 0, 0, 1 };
	
	/** Packed data attribute */
	private static final int ATTRIBUTES_DATA_PACKED = 0x01;
	
	/** Constructor
	  @param data The frame data */
	public ContentFrame(byte[] data)
	{
		nMediatype = 0;
		nAttributes = 0;
		// Start and end are the same instant, so the frame covers a zero-length range.
		tsStart = tsEnd = System.currentTimeMillis();
		this.data = data;
	}

	/** Constructor
	  @param nMediatype The mediatype
	  @param data The frame data */
	public ContentFrame(
	       int nMediatype,
	       byte[] data)
	{
		this.nMediatype = nMediatype;
		nAttributes = 0;
    tsStart = tsEnd = System.currentTimeMillis();
		this.data = data;
	}
	
	public ContentFrame(
      int nMediatype,
	    int nAttributes,
      long tsStart,
      long tsEnd,
      byte[] data)
  {
	  this.nMediatype = nMediatype;
	  this.nAttributes = nAttributes;
    this.tsStart = tsStart;
    this.tsEnd = tsEnd;
    this.data = data;
    // End may equal start but must not be before it; the fields are already assigned when this
    // throws.
    if (tsEnd < tsStart)
      throw new RuntimeException("Cannot create [ContentFrame], because timerange is invalid!");
  }
	
	public int getMediatype()
	{
	  return nMediatype;
	}
	
  public int getAttributes()
  {
    return nAttributes;
  }
	
	public long getStartTimestamp()
  {
    return tsStart;
  }
	
  public void setStartTimestamp(long ts)
  {
    tsStart = ts;
  }
  
  public long getEndTimestamp()
  {
    return tsEnd;
  }
  
  public void setEndTimestamp(long ts)
  {
    tsEnd = ts;
  }
  
  public byte[] getData()
	{
    // Locked so a reader never sees the moment between data being cleared and baos being filled in
    // addFramePart.
    synchronized (DataSemaphore)
    {
		  if (data != null)
			  return data;
		  else
			  return baos.toByteArray();
    }
	}
  
  public int getFrameSize()
  {
    synchronized (DataSemaphore)
    {
      if (data != null)
        return data.length;
      else
        return baos.size();
    }
  }
	
	/**
	 * Creates a media stream frame for transmission.
	 * @return byte array, which can be send to Media Stream.
	 */
	public byte[] createTransmissionFrame()
	{
		byte[] cfData = getData();
		
		// Byte 8 of the data is placed in the last of four bytes and read as the codec id. Data of
		// 8 bytes or fewer uses -1.
		byte[] codec = { 0, 0, 0, (cfData != null && cfData.length > 8) ? cfData[8] : (byte)-1 };
		
		// Packed frames are never rewritten as H264 and go out with the plain header.
		if (Codec.valueOf(Basic.byteArrayToInt4(codec)) == Codec.H264 && !isPacked())
			try
			{
				return extendH264Data();
			}
			catch (Throwable t)
			{
				// Wrapped unchecked so callers of createTransmissionFrame need not handle
				// IOException.
				throw new RuntimeException("Error while converting H264 frame", t);
			}
		else
		{
			// Header layout: a 4-byte constant, 8-byte start timestamp, 4-byte mediatype and
			// 4-byte payload length, then the payload. With 100 data bytes the frame is 120 bytes
			// and the length field holds 100.
			byte[] transmissionFrame = new byte[TRANSMISSION_FRAME_HEADER_LENGTH + cfData.length];

			Basic.int4ToByteArray(0x5EE7EC31, transmissionFrame, 0, 4);
			Basic.int8ToByteArray(getStartTimestamp(), transmissionFrame, 4, 8);
			Basic.int4ToByteArray(getMediatype(), transmissionFrame, 12, 4);
			Basic.int4ToByteArray(cfData.length, transmissionFrame, 16, 4);
			System.arraycopy(cfData, 0, transmissionFrame, TRANSMISSION_FRAME_HEADER_LENGTH, cfData.length);
			
			return transmissionFrame;
		}
	}
	
	/**
	 * Adds information and slices for H264 frames.
	 * @return extended byte array
	 */
	private byte[] extendH264Data() throws IOException
	{
		byte[] cfData = getData();
		ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(cfData.length + TRANSMISSION_FRAME_HEADER_LENGTH);
		byte[] transmissionFrameHeader = new byte[TRANSMISSION_FRAME_HEADER_LENGTH];
		
		Basic.int4ToByteArray(0x5EE7EC31, transmissionFrameHeader, 0, 4);
		Basic.int8ToByteArray(getStartTimestamp(), transmissionFrameHeader, 4, 8);
		Basic.int4ToByteArray(getMediatype(), transmissionFrameHeader, 12, 4);
		// Placeholder length. The real value is patched in after rewriting, because inserted bytes
		// change the size.
		Basic.int4ToByteArray(0, transmissionFrameHeader, 16, 4);
		
		byteArrayOutputStream.write(transmissionFrameHeader);
		
		// After these 12 bytes the data is a run of slices, each with a 4-byte length prefix.
		int pointer = 12; // the first 12 bytes are copied unchanged
		
		byteArrayOutputStream.write(cfData, 0, pointer);
		
		// Each call returns the offset just past its slice. A length prefix larger than the
		// remaining bytes makes write throw, which createTransmissionFrame wraps.
		while (pointer < (cfData.length - 1))
		{
			pointer = convertH264Data(byteArrayOutputStream, cfData, pointer);
		}
		
		byte[] transmissionFrame = byteArrayOutputStream.toByteArray();
		
		// The payload length excludes the 20-byte header: a 150-byte result stores 130.
		Basic.int4ToByteArray(transmissionFrame.length - TRANSMISSION_FRAME_HEADER_LENGTH, transmissionFrame, 16, 4);
		
		return transmissionFrame;
	}
	
	/**
	 * Extends one H264 slice of a H264 data frame by decoded information.
	 * @param byteArrayOutputStream OutputStream for extended data.
	 * @param data original H264 data frame
	 * @param start offset of slice in H264 data frame
	 * @return new offset of data frame
	 */
	private int convertH264Data(ByteArrayOutputStream byteArrayOutputStream, byte[] data, int start) throws IOException
	{
		// The slice is a 4-byte length followed by that many payload bytes, so end = start + 4 +
		// payloadLength.
		int payloadLength = Basic.byteArrayToInt4(data, start, 4);
		
		int pointer = start + 4;
		int end = pointer + payloadLength;
		
		List<Integer> listOfStartSequences = new ArrayList<Integer>();
		
		// A match starting within the last three bytes before end is ignored: with end = 100, a
		// match at 97 is not recorded.
		while ((pointer = Basic.indexOfByteArray(data, START_SEQUENCE_001, pointer, true)) != -1 && pointer < (end - START_SEQUENCE_001.length))
		{
			// A sequence preceded by a zero byte is already in four-byte form and is not recorded.
			// Offset start + 4 is the first payload byte of the slice. The byte before it
			// belongs to the length field, so a zero there does not count.
			if (pointer > 0 && (data[pointer - 1] != 0 || pointer == start + 4))
			{
				listOfStartSequences.add(Integer.valueOf(pointer));
			}
			
			pointer += START_SEQUENCE_001.length;
		}
		
		if (listOfStartSequences.size() > 0)
		{
			// Each recorded sequence grows by one byte: a payload of 50 with 2 sequences is
			// written with length 52.
			byteArrayOutputStream.write(Basic.int4ToByteArray(payloadLength + listOfStartSequences.size()));
			
			// Bytes before the first recorded sequence are copied unchanged.
			if (listOfStartSequences.get(0).intValue() > (start + 4))
				byteArrayOutputStream.write(data, (start + 4), listOfStartSequences.get(0) - start - 4);
			
			for (int i = 0; i < listOfStartSequences.size(); i++)
			{
				Integer index = listOfStartSequences.get(i);
				int begin = index + START_SEQUENCE_001.length;
				int length;
				
				// The last sequence runs to the slice end, the others to the next recorded
				// sequence. Unrecorded four-byte sequences are copied inside these spans.
				if (i >= (listOfStartSequences.size()-1))
					length = end - index - START_SEQUENCE_001.length;
				else
					length = listOfStartSequences.get(i+1) - index - START_SEQUENCE_001.length;
				
				byteArrayOutputStream.write(START_SEQUENCE_0001);
				byteArrayOutputStream.write(data, begin, length);
			}
		}
		else
			byteArrayOutputStream.write(data, start, end - start);
		
		return end;
	}
	
	/**
	 * Adds frame part data, which belongs to the content frame. It also sets timestamp.
	 * @param part frame part to be added
	 */
	public void addFramePart(byte[] part)
	{
		addFramePart(part, System.currentTimeMillis());
	}
	
	/**
	 * Adds frame part data, which belongs to the content frame.
	 * @param part frame part to be added
	 * @param nTimestamp timestamp of frame part to be added
	 */
	public void addFramePart(byte[] part, long nTimestamp)
	{
		try
		{
			synchronized (DataSemaphore)
			{
				// The first call turns the plain data into part 0 with relative time 0. Each part
				// record is a 3-byte time offset, a 3-byte length, then the bytes, so lengths must
				// stay below 16,777,216.
				if (data != null)
				{
					baos = new ByteArrayOutputStream(data.length << 2);
					baos.write(Basic.int4ToByteArray(0, 3));
					baos.write(Basic.int4ToByteArray(data.length, 3));
					baos.write(data);
					data = null;
					
					// Marks the layout as packed for the iterator and createTransmissionFrame.
					nAttributes |= ATTRIBUTES_DATA_PACKED;
				}
				
				// Only the end moves. Part times are stored relative to tsStart and can be
				// negative if nTimestamp is earlier.
				tsEnd = nTimestamp;
				
				baos.write(Basic.int8ToByteArray(tsEnd - tsStart, 3));
				baos.write(Basic.int4ToByteArray(part.length, 3));
				baos.write(part);
			}
		
			// The check runs after the part is written, so the offending part stays in the frame.
			// 10 minutes is 600,000 ms, which fits the 3-byte time field.
			if (Math.abs(tsEnd - tsStart) > 10 * 60 * 1000)
				throw new TalraTorException(REConstantsIntf.ERR_RE_CONTENT_INVALID, "Covered timerange of " + this + " is too large!");
		}
		catch (Exception e)
		{
			// Every failure, including TalraTorException, is rethrown unchecked with only its
			// message.
			throw new RuntimeException(e.getMessage());
		}
	}
	
	/**
	 * The iterator takes a snapshot of the data when created; parts added afterwards are not
	 * visited.
	 */
	public FramePartIterator getFramePartIterator()
	{
		return new FramePartIterator();
	}
	
	public boolean isPacked()
	{
	  return ((nAttributes & ATTRIBUTES_DATA_PACKED) !=  0);
	}

	/**
	 * Reads a frame from the form createTransmissionFrame writes for frames that are not
	 * rewritten: the constant 0x5EE7EC31, the start timestamp, the mediatype, the data length and
	 * the data.
	 */
	public static ContentFrame deserialize(byte[] transmissionFrame)
	{
		if (transmissionFrame == null || transmissionFrame.length < TRANSMISSION_FRAME_HEADER_LENGTH
				|| Basic.byteArrayToInt4(transmissionFrame, 0, 4) != 0x5EE7EC31)
			throw new RuntimeException("Cannot create [ContentFrame], because the data is no transmission frame!");

		long tsStart = Basic.byteArrayToInt8(transmissionFrame, 4, 8);
		int nMediatype = Basic.byteArrayToInt4(transmissionFrame, 12, 4);
		int nLength = Basic.byteArrayToInt4(transmissionFrame, 16, 4);
		if (nLength < 0 || TRANSMISSION_FRAME_HEADER_LENGTH + nLength > transmissionFrame.length)
			throw new RuntimeException("Cannot create [ContentFrame], because the transmission frame is truncated!");

		byte[] data = new byte[nLength];
		System.arraycopy(transmissionFrame, TRANSMISSION_FRAME_HEADER_LENGTH, data, 0, nLength);
		return new ContentFrame(nMediatype, 0, tsStart, tsStart, data);
	}

	/**
	 * An empty frame that marks the end of the requested time range.
	 */
	public static ContentFrame createPseudoFrame(long timestamp)
	{
		return new ContentFrame(RuntimeEnvironmentConstantsIntf.RE_MEDIATYPE_LASTFRAME_PSEUDOFRAME, 0, timestamp, timestamp, new byte[0]);
	}

	/**
	 * The number of frames packed into this one, 1 if it is not packed.
	 */
	public int getNumberOfFrameParts()
	{
		int nCount = 0;
		FramePartIterator iterator = getFramePartIterator();
		while (iterator.hasNext())
		{
			iterator.next();
			nCount++;
		}
		return nCount;
	}

	/**
	 * The size of the frame data without the headers of packed parts.
	 */
	public int getPayloadSize()
	{
		if (!isPacked())
			return getFrameSize();
		int nSize = 0;
		FramePartIterator iterator = getFramePartIterator();
		while (iterator.hasNext())
			nSize += iterator.next().getData().length;
		return nSize;
	}

	/**
	 * The first frame packed into this one that starts at or after the timestamp, the last one if
	 * none does. A frame that is not packed is returned as it is.
	 */
	public ContentFrame getNextUnpackedContentFrame(long timestamp)
	{
		List<ContentFrame> frames = getUnpackedContentFrames();
		for (ContentFrame frame : frames)
		{
			if (frame.getStartTimestamp() >= timestamp)
				return frame;
		}
		return frames.get(frames.size() - 1);
	}

	public boolean isJpegFrame()
	{
		return getMediatype() == REConstantsIntf.RE_MEDIATYPE_JPEG;
	}

	/**
	 * The frames packed into this one, each with its part's data and absolute timestamp and without
	 * the packed attribute. A frame that is not packed is returned as it is.
	 */
	public List<ContentFrame> getUnpackedContentFrames()
	{
	  List<ContentFrame> frames = new ArrayList<ContentFrame>();
	  if (!isPacked())
	  {
	    frames.add(this);
	    return frames;
	  }
	  FramePartIterator iterator = getFramePartIterator();
	  while (iterator.hasNext())
	  {
	    FramePart part = iterator.next();
	    frames.add(new ContentFrame(nMediatype, nAttributes & ~ATTRIBUTES_DATA_PACKED, part.getAbsoluteTimestamp(),
	        part.getAbsoluteTimestamp(), part.getData()));
	  }
	  return frames;
	}
	
	public boolean isMpegVideoFrame()
  {
    return getMediatype() == 33 || getMediatype() == 35;
  }
	
  public boolean isVideoFrame()
  {
    return isFullVideoFrame() || getMediatype() == 35;
  }
  
  public boolean isFullVideoFrame()
  {
    return getMediatype() == 33 || getMediatype() == 0;
  }
  
  public boolean isIFrameInfo()
  {
    return getMediatype() == 259;
  }
  
  /**
   * Plain data is copied into a new array so clone and original do not share it.
   */
  public Object clone()
	{
	  if (data == null)
    {
      ContentFrame copy = new ContentFrame(nMediatype, nAttributes, tsStart, tsEnd, null);
      if (baos != null)
      {
        byte[] packed = baos.toByteArray();
        copy.baos = new ByteArrayOutputStream(packed.length);
        copy.baos.write(packed, 0, packed.length);
      }
      return copy;
    }
    else
    {
      byte[] dataCopy = new byte[data.length];
      System.arraycopy(data, 0, dataCopy, 0, data.length);
		
      return new ContentFrame(nMediatype, nAttributes, tsStart, tsEnd, dataCopy);
    }
	}
	
	public String toString()
  {
    // Pads the hash to 8 hex digits: 0x1a2b becomes "00001a2b".
    String sHashCode = "00000000" + Integer.toHexString(hashCode());
    String sThis = ClassName + "@" + sHashCode.substring(sHashCode.length() - 8);
    
    if (data != null)
    {
      return  "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + 
              ", Mediatype=[" + nMediatype + "]" +
              ", Attributes=[" + nAttributes + "]" +
              ", [" + Basic.longToFormattedString(tsStart) + "]/[" + new Date(tsStart) + "]-" +
                "[" + Basic.longToFormattedString(tsEnd) + "]/[" + new Date(tsEnd) + "]" +
              ", FrameSize=[" + Basic.longToFormattedString(data.length) + " b]" +
              "]";
    }
    else if (baos != null)
    {
      return  "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + 
              ", Mediatype=[" + nMediatype + "]" +
              ", Attributes=[" + nAttributes + "]" +
              ", [" + Basic.longToFormattedString(tsStart) + "]/[" + new Date(tsStart) + "]-" +
                "[" + Basic.longToFormattedString(tsEnd) + "]/[" + new Date(tsEnd) + "]" +
              ", FrameSize=[" + Basic.longToFormattedString(baos.size()) + " b]" +
              "]";
    }
    else
      return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + "]";
  }
	
	/**
	 * One part of a frame; its timestamp is relative to the frame start.
	 */
	public class FramePart
	{
	  private long timestamp = -1;
	  private byte[] data = null;
	  
	  private FramePart(long timestamp, byte[] data)
	  {
	    this.timestamp = timestamp;
	    this.data = data;
	  }

    public long getTimestamp()
    {
      return timestamp;
    }
    
    public long getAbsoluteTimestamp()
    {
      // With tsStart 1,000,000 and offset 250 this gives 1,000,250.
      return tsStart + timestamp;
    }

    public byte[] getData()
    {
      return data;
    }
    
    public String toString()
    {
      return ContentFrame.this.toString() + "[FramePart" + 
                  ", Timestamp=[" + new Date(getAbsoluteTimestamp()) + "]" +
                  ", FramePartSize=[" + Basic.longToFormattedString(data.length) + " b]" +
                  "]";
    }
	}
	
	public class FramePartIterator implements Iterator
	{
    private int positionInPart = -1;
    private byte[] fixedData = null;
    private long lastTimestamp = -1;
    private boolean fixedPacked = false;
    
    private FramePartIterator()
    {
      synchronized (DataSemaphore)
      {
        fixedData = getData();
        fixedPacked = isPacked();
      }
      positionInPart = 0;
    }
    
    public boolean hasNext()
    {
      // Empty data yields no parts.
      return positionInPart < fixedData.length;
    }
    
    public FramePart next()
    {
      try
      {
        // If there is no next part present: return null
        if (!hasNext())
          return null;
        
        // Return the next part
        if (!fixedPacked)
        {
          // Unpacked data is returned as a single part with time 0.
          positionInPart = fixedData.length;
      
          return new FramePart(0, fixedData);
        }
        else
        {
          long ts = Basic.byteArrayToInt8(fixedData, positionInPart, 3);
          positionInPart += 3;
          
          int partSize = Basic.byteArrayToInt4(fixedData, positionInPart, 3);
          positionInPart += 3;
          
          byte[] part = new byte[partSize];
          
          // Part times are forced to strictly increase: stored 0, 40, 40, 30 are returned as 0,
          // 40, 41, 42.
          if (lastTimestamp < ts)
            lastTimestamp = ts;
          else
            lastTimestamp = ts = lastTimestamp + 1;
          
          // Truncated data makes this throw; the exception is rethrown below with only its
          // message.
          System.arraycopy(fixedData, positionInPart, part, 0, partSize);
          
          positionInPart += partSize;
          
          return new FramePart(ts, part);
        }
      }
      catch (Exception e)
      {
        throw new RuntimeException(e.getMessage());
      }
    }
    
    public void remove()
    {
      throw new RuntimeException("Operation not supported for " + this + " !");
    }
	}
}
