/*
 * Models one recorded interval on a track as a start timestamp, an int length and an end
 * timestamp, plus a failover flag. The factory checks the timestamps and the track, and splits
 * spans longer than Integer.MAX_VALUE into back-to-back pieces collected in a RecordingInfoList.
 * The timestamp and length setters recompute the end as start plus length. The 10-byte form holds
 * a 5-byte start, a 4-byte length and the track byte, but not the failover flag.
 */
package de.talrator.v5.re.cm.shared.recording;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.Serializable;
import java.util.Objects;

public final class RecordingInfo implements Comparable<RecordingInfo>, Serializable {
  private static final long serialVersionUID = 7637219955168661206L;

  public static class TRACK {
    public static final byte STANDARD = 1;
    public static final byte ALARM = 0;

  }

  private long startTimestamp;
  private long endTimestamp; //startTimestamp + length
  private int length;
  private byte track;
  private boolean isFailover = false;

  protected RecordingInfo(long startTimestamp, long endTimestamp, byte track, boolean isFailover){
    this.startTimestamp = startTimestamp;
    this.endTimestamp   = endTimestamp;
    // The long overload casts to int and rewrites endTimestamp as start plus that length. The
    // factory only passes spans of at most Integer.MAX_VALUE, so the stored end equals the
    // argument.
    this.setLength(endTimestamp - startTimestamp);
    this.track          = track;
    this.isFailover     = isFailover;
  }


  public static RecordingInfoList createRecordingInfo(long startTimestamp, final long endTimestamp, final byte track, final boolean isFailover) throws TalraTorException{
    long tempEndTimestamp = 0;
    long newLength = 0;

    RecordingInfoList returnList = new RecordingInfoList();

    if(startTimestamp < 0 || endTimestamp < startTimestamp){
      throw new TalraTorException(-21601, "Invalid timestamps: Start: " + startTimestamp + " - End: " + endTimestamp);
    }

    if(track != TRACK.STANDARD && track != TRACK.ALARM){
      throw new TalraTorException(-21601, "Invalid track: " + track);
    }

    if(startTimestamp == endTimestamp){
      // both timestamps are the same - nothing to record
      return returnList;
    }

    // The absolute start is set only when at least one entry follows; an empty result keeps the
    // list's default.
    returnList.setAbsoluteStartTimestamp(startTimestamp);
    newLength = endTimestamp - startTimestamp;

    // Example: a span of 2*MAX+10 adds a piece of MAX, leaving MAX+10, then a second piece,
    // leaving 10, and the loop stops. The final add covers the last 10. A span of exactly MAX
    // skips the loop.
    if(!isValidLength(newLength)){
      // split into parts that fit into an int length
      do {
        tempEndTimestamp = startTimestamp + Integer.MAX_VALUE;
        returnList.add(new RecordingInfo(startTimestamp, tempEndTimestamp, track, isFailover));
        startTimestamp    = tempEndTimestamp;
        newLength         = newLength - Integer.MAX_VALUE;
      } while(newLength > Integer.MAX_VALUE);
    }

    // remaining timestamps
    returnList.add(new RecordingInfo(startTimestamp, endTimestamp, track, isFailover));

    return returnList;
  }


  public RecordingInfo(RecordingInfo recordingInfo) {
    this.startTimestamp = recordingInfo.startTimestamp;
    this.endTimestamp   = recordingInfo.endTimestamp;
    this.length         = recordingInfo.length;
    this.track          = recordingInfo.track;
    this.isFailover     = recordingInfo.isFailover;
  }

  public RecordingInfo(byte[] recordingInfo){
    // Arrays of any other size leave every field at its default, so track is 0, the ALARM value,
    // and the interval is empty.
    if(recordingInfo.length == 10){
      // Bytes 0-4 hold the start, 5-8 the length and 9 the track. isFailover stays false because
      // it is not encoded.
      this.startTimestamp = Basic.byteArrayToInt8(recordingInfo, 0, 5);
      this.length         = Basic.byteArrayToInt4(recordingInfo, 5, 4);
      this.endTimestamp   = startTimestamp + (long) length;
      this.track          = recordingInfo[9];
    }
  }

  public static boolean isValidLength(final long length){
    return length >= 0 && length <= Integer.MAX_VALUE;
}

  public void setStartTimestamp(final long startTimestamp) {
    this.startTimestamp = startTimestamp;
    this.setLength(this.endTimestamp - startTimestamp);
  }

  public long getStartTimestamp() {
    return this.startTimestamp;
  }

  public void setEndTimestamp(final long endTimeStamp) {
    this.endTimestamp = endTimeStamp;
    this.setLength(endTimestamp - this.startTimestamp);
  }

  public long getEndTimestamp() {
    return this.endTimestamp;
  }

  /**
   * This int overload rejects negative lengths; the long overload below does no check.
   */
  public void setLength(final int length) throws TalraTorException{
    if(isValidLength(length)){
      this.length       = length;
      this.endTimestamp = this.startTimestamp + length;
    }else {
      throw new TalraTorException(-21601, "Invalid length");
    }
  }

  public void setLength(final long length){
    this.length       = (int) length;
    this.endTimestamp = this.startTimestamp + this.length;
  }

  public int getLength() {
    return this.length;
  }

  public void setIsFailover(final boolean isFailover){
    this.isFailover = isFailover;
  }

  public boolean isFailover(){
    return this.isFailover;
  }

  public void setTrack(final byte track) {
    this.track = track;
  }

  public byte getTrack() {
    return this.track;
  }

  /**
   * This is true only when this starts strictly before the other and ends after the other's start.
   * Touching intervals, where end equals the other's start, do not count.
   */
  public boolean isEndOverlapping(final RecordingInfo recInfo) {
    return this.endTimestamp > recInfo.startTimestamp && this.startTimestamp < recInfo.startTimestamp;
  }

  /**
   * insideRecordingInfo is inside the scope of this.
   * @param insideRecordingInfo - interval
   * @return boolean - is inside of scope
   */
  public boolean isInside(final RecordingInfo insideRecordingInfo){
    // With this as [0,10), [0,5) passes the first clause and [2,10) the second. The identical
    // [0,10) fails both and is left to isSameTimeRange.
    return (this.startTimestamp <= insideRecordingInfo.startTimestamp && insideRecordingInfo.endTimestamp < this.endTimestamp) ||
           (this.startTimestamp < insideRecordingInfo.startTimestamp && insideRecordingInfo.endTimestamp == this.endTimestamp);
  }

  public boolean isSameTimeRange(final RecordingInfo recInfo){
    return this.startTimestamp == recInfo.startTimestamp &&
           this.endTimestamp == recInfo.endTimestamp;
  }

  public byte[] serialize() throws IOException{

   try (ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream(10)) {
    // The layout mirrors the byte[] constructor, giving 10 bytes in total.
    byteArrayOutputStream.write(Basic.int8ToByteArray(this.startTimestamp, 5));
    byteArrayOutputStream.write(Basic.int4ToByteArray(this.length));
    byteArrayOutputStream.write(this.track);

      return byteArrayOutputStream.toByteArray();
    }
  }

  @Override
  public boolean equals(final Object o) {
    if (this == o) return true;
    if (o == null || getClass() != o.getClass()) return false;
    RecordingInfo recInfo = (RecordingInfo) o;
    // Failover and length are ignored here. Length follows from start and end anyway.
    return startTimestamp == recInfo.startTimestamp &&
           endTimestamp == recInfo.endTimestamp &&
           track == recInfo.track;
  }

  @Override
  public int hashCode() {
    return Objects.hash(startTimestamp, endTimestamp, track);
  }

  @Override
  public int compareTo(final RecordingInfo recordingInfo) {
    // Only the start is compared, so entries with equal starts compare as 0 even when equals is
    // false.
    return Long.signum(startTimestamp - recordingInfo.startTimestamp);
  }
}
