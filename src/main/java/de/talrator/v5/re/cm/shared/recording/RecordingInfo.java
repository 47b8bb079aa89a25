package de.talrator.v5.re.cm.shared.recording;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Orders by start timestamp only. Every setter except setStartTimestamp keeps endTimestamp equal
 * to start plus length.
 */
public final class RecordingInfo implements Comparable<RecordingInfo>
{
    public static class TRACK
    {
        public static final byte STANDARD = 1;
        public static final byte ALARM    = 0;
    }

    private long    startTimestamp;
    private long    endTimestamp;
    private int     length;
    private byte    track;
    private boolean isFailover  = false;

    protected RecordingInfo(final long startTimestamp,
                            final long endTimestamp,
                            final byte track,
                            final boolean isFailover)
    {
        this.startTimestamp = startTimestamp;
        this.endTimestamp = endTimestamp;
        // This resolves to the unchecked setLength(long). The int cast then overwrites
        // endTimestamp, so the given end survives only while end - start passes isValidLength, as
        // createRecordingInfo ensures.
        this.setLength(endTimestamp - startTimestamp);
        this.track = track;
        this.isFailover = isFailover;
    }

    public RecordingInfo(final RecordingInfo recordingInfo)
    {
        this.startTimestamp = recordingInfo.getStartTimestamp();
        this.endTimestamp = recordingInfo.getEndTimestamp();
        this.length = recordingInfo.getLength();
        this.track = recordingInfo.getTrack();
        this.isFailover = recordingInfo.isFailover();
    }

    /**
     * Reads the form produced by serialize, with the track at index 9. The failover flag is not
     * part of it and stays false. Any array length other than 10 leaves every field at zero.
     */
    public RecordingInfo(final byte[] recordingInfo)
    {

        if (recordingInfo.length == 10)
        {
            this.startTimestamp = Basic.byteArrayToInt8(recordingInfo, 0, 5);
            this.length = Basic.byteArrayToInt4(recordingInfo, 5, 4);
            this.endTimestamp = this.startTimestamp + this.length;
            this.track = recordingInfo[9];
        }
    }

    /**
     * Moves only the start; length and endTimestamp keep their values. Set the end afterwards to
     * bring the three back in line.
     */
    public void setStartTimestamp(final long startTimestamp)
    {
        this.startTimestamp = startTimestamp;
    }

    public long getStartTimestamp()
    {
        return this.startTimestamp;
    }

    public void setEndTimestamp(final long endTimestamp) throws TalraTorException
    {
        if (!RecordingInfo.isValidLength(endTimestamp - this.startTimestamp))
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Invalid length");
        this.endTimestamp = endTimestamp;
        // The difference fits an int here, so this resolves to the checked setLength(int), and
        // endTimestamp is then rebuilt from the int length.
        this.setLength((int)(endTimestamp - this.startTimestamp));
    }

    public long getEndTimestamp()
    {
        return this.endTimestamp;
    }

    /**
     * Sets the recording/signal length of this RecordingInfo instance to the given value.
     * 
     * @param length Recording/signal length to be set
     * @throws TalraTorException If the given value is not a valid recording/signal length
     */
    public void setLength(final int length) throws TalraTorException
    {
        // Only negative values can fail here, since an int never exceeds Integer.MAX_VALUE.
        if (RecordingInfo.isValidLength(length))
        {
            this.length = length;
            this.endTimestamp = this.startTimestamp + length;
        }
        else
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Invalid length");
    }

    /**
     * Sets the recording/signal length of this RecordingInfo instance to the given value.
     * Warning: No check is done whether the given value is a valid length value.
     * 
     * @param length Recording/signal length to be set
     */
    public void setLength(final long length)
    {
        // Keeps the low 32 bits: 3,000,000,000 becomes -1,294,967,296, and endTimestamp follows
        // that value.
        this.length = (int)length;
        this.endTimestamp = this.startTimestamp + this.length;
    }

    public int getLength()
    {
        return this.length;
    }

    public void setIsFailover(final boolean isFailover)
    {
        this.isFailover = isFailover;
    }

    public boolean isFailover()
    {
        return this.isFailover;
    }

    public void setTrack(final byte track)
    {
        this.track = track;
    }

    public byte getTrack()
    {
        return this.track;
    }

    /**
     * The byte array constructor accepts only a 10-byte result.
     */
    public byte[] serialize() throws IOException
    {
        final ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(10);
        byteArrayOutputStream.write(Basic.int8ToByteArray(this.getStartTimestamp(), 5));
        byteArrayOutputStream.write(Basic.int4ToByteArray(this.getLength()));
        // write(int) keeps the low eight bits, which hold the whole track byte. isFailover is not
        // written.
        byteArrayOutputStream.write(this.track);
        
        return byteArrayOutputStream.toByteArray();
    }

    /**
     * Overloads rather than overrides Object.equals, so collection lookups still use identity.
     * endTimestamp is not compared.
     */
    public boolean equals(final RecordingInfo recordingInfo)
    {
        return (recordingInfo.getStartTimestamp() == this.startTimestamp &&
                recordingInfo.getLength() == this.length &&
                recordingInfo.getTrack() == this.track &&
                recordingInfo.isFailover() == this.isFailover);
    }

    @Override
    public int compareTo(final RecordingInfo recordingInfo)
    {
        // Equal starts compare as 0 whatever the track or length. Collections.sort is stable, so
        // such elements keep their list order.
        return Long.signum(this.getStartTimestamp() - recordingInfo.getStartTimestamp());
    }

    /**
     * @param startTimestamp Start timestamp
     * @param endTimestamp End timestamp
     * @param track Track ID
     * @param isFailover Failover
     * @return RecordingInfoList
     * @throws TalraTorException If any of the following is true:<br>
     * &nbsp;&nbsp;&nbsp; 1. startTimestamp < 0<br>
     * &nbsp;&nbsp;&nbsp; 2. endTimestamp < startTimestamp<br>
     * &nbsp;&nbsp;&nbsp; 3. Invalid track
     */
    public static RecordingInfoList createRecordingInfo(long startTimestamp,
                                                        long endTimestamp,
                                                        final byte track,
                                                        final boolean isFailover
                                                       ) throws TalraTorException
    {
        final RecordingInfoList returnList = new RecordingInfoList();

        // A zero-length range yields an empty list whose absolute start stays 0.
        if (startTimestamp < 0 || endTimestamp < startTimestamp)
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Invalid timestamps: Start: " + startTimestamp + " - End: " + endTimestamp);
        else
            if (track != RecordingInfo.TRACK.STANDARD && track != RecordingInfo.TRACK.ALARM)
                throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Invalid track: " + track);
            // Empty recording
            else if (startTimestamp == endTimestamp)
                return returnList;

        // Set before the loop advances startTimestamp, so it holds the original start.
        returnList.setAbsoluteStartTimestamp(startTimestamp);

        // Example: start 0 and end 5,000,000,000 give [0, 2,147,483,647], [2,147,483,647,
        // 4,294,967,294] and a last segment of length 705,032,706.
        long length = endTimestamp - startTimestamp;
        // Add segments of maximum length until length is valid again.
        if (!RecordingInfo.isValidLength(length))
        {
            do
            {
                returnList.add(new RecordingInfo(startTimestamp, startTimestamp + Integer.MAX_VALUE, track, isFailover));

                startTimestamp += Integer.MAX_VALUE;
                length -= Integer.MAX_VALUE;
            }
            while (length > Integer.MAX_VALUE);
        }

        // The loop stops with between 1 and Integer.MAX_VALUE left, so this last segment is never
        // empty.
        returnList.add(new RecordingInfo(startTimestamp, endTimestamp, track, isFailover));

        return returnList;
    }

    /**
     * Specifies if the given value is a valid recording/signal length
     * 
     * @param length Length to check
     * @return True if the given value is a valid recording/signal length, false otherwise
     */
    public static final boolean isValidLength(final long length)
    {
        // Zero counts as valid. The upper bound keeps the value within the int length field.
        return length >= 0 && length <= Integer.MAX_VALUE;
    }
}
