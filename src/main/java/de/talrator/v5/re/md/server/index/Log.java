package de.talrator.v5.re.md.server.index;

import de.talrator.v5.re.md.server.Core;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

/**
 * The primary index of a tile: one entry per frame with its media type, attributes, time range,
 * offset and stored length in the tile file. It is written behind the frames as a zip of three
 * entries (header, tile summary, entries).
 */
public class Log extends Basic {

  private static final String CLASS_NAME = "de.talrator.v5.re.md.server.index.Log";

  /** Bytes of one entry: mediatype 2, attributes 4, start 8, end 8, offset 8, size 4. */
  private static final int ENTRY_SIZE = 34;

  private byte track = 1;
  private byte flags = 0;
  private int count = 0;
  private int[] mediatype = new int[64];
  private int[] attributes = new int[64];
  private long[] startTimestamp = new long[64];
  private long[] endTimestamp = new long[64];
  private long[] offset = new long[64];
  private int[] frameSize = new int[64];
  private long nextOffset = 0;

  /** Prepares an empty index for a tile that is written. */
  public int init(Core core) {
    this.count = 0;
    this.nextOffset = 0;
    return 0;
  }

  /** Reads the three sections written by {@link #toByteArray()}. */
  public int load(Core core, byte[] header, byte[] summary, byte[] entries) {
    if (header == null || header.length < 2 || summary == null || entries == null || entries.length % ENTRY_SIZE != 0) {
      return -23151;
    }
    this.track = header[0];
    this.flags = header[1];
    int n = entries.length / ENTRY_SIZE;
    ensureCapacity(n);
    int pos = 0;
    for (int i = 0; i < n; i++) {
      this.mediatype[i] = Basic.byteArrayToInt4(entries, pos, 2);
      this.attributes[i] = Basic.byteArrayToInt4(entries, pos + 2, 4);
      this.startTimestamp[i] = Basic.byteArrayToInt8(entries, pos + 6, 8);
      this.endTimestamp[i] = Basic.byteArrayToInt8(entries, pos + 14, 8);
      this.offset[i] = Basic.byteArrayToInt8(entries, pos + 22, 8);
      this.frameSize[i] = Basic.byteArrayToInt4(entries, pos + 30, 4);
      pos += ENTRY_SIZE;
    }
    this.count = n;
    this.nextOffset = summary.length >= 8 ? Basic.byteArrayToInt8(summary, 0, 8) : 0;
    return 0;
  }

  /** Adds a frame that was stored with the given length at the current end of the tile. */
  public int addFrame(ContentFrame frame, int storedLength) {
    ensureCapacity(this.count + 1);
    this.mediatype[this.count] = frame.getMediatype();
    this.attributes[this.count] = frame.getAttributes();
    this.startTimestamp[this.count] = frame.getStartTimestamp();
    this.endTimestamp[this.count] = frame.getEndTimestamp();
    this.offset[this.count] = this.nextOffset;
    this.frameSize[this.count] = storedLength;
    this.nextOffset += storedLength;
    this.count++;
    return 0;
  }

  private void ensureCapacity(int n) {
    if (n <= this.mediatype.length) {
      return;
    }
    int capacity = Math.max(n, this.mediatype.length * 2);
    this.mediatype = java.util.Arrays.copyOf(this.mediatype, capacity);
    this.attributes = java.util.Arrays.copyOf(this.attributes, capacity);
    this.startTimestamp = java.util.Arrays.copyOf(this.startTimestamp, capacity);
    this.endTimestamp = java.util.Arrays.copyOf(this.endTimestamp, capacity);
    this.offset = java.util.Arrays.copyOf(this.offset, capacity);
    this.frameSize = java.util.Arrays.copyOf(this.frameSize, capacity);
  }

  /** Drops the entries whose start lies within the given range; the frame data stays in the file. */
  public void setTimerange(long from, long until) {
    int kept = 0;
    for (int i = 0; i < this.count; i++) {
      if (this.startTimestamp[i] >= from && this.startTimestamp[i] <= until) {
        continue;
      }
      this.mediatype[kept] = this.mediatype[i];
      this.attributes[kept] = this.attributes[i];
      this.startTimestamp[kept] = this.startTimestamp[i];
      this.endTimestamp[kept] = this.endTimestamp[i];
      this.offset[kept] = this.offset[i];
      this.frameSize[kept] = this.frameSize[i];
      kept++;
    }
    this.count = kept;
  }

  /** Serializes the index as a zip of header (track, flags), summary and entries. */
  public byte[] toByteArray() throws IOException {
    byte[] header = new byte[] { this.track, this.flags };
    ByteArrayOutputStream summary = new ByteArrayOutputStream(28);
    summary.write(Basic.int8ToByteArray(this.nextOffset, 8));
    summary.write(Basic.int8ToByteArray(getStartTime(), 8));
    summary.write(Basic.int8ToByteArray(getEndTime(), 8));
    summary.write(Basic.int4ToByteArray(this.count, 4));
    byte[] entries = new byte[this.count * ENTRY_SIZE];
    int pos = 0;
    for (int i = 0; i < this.count; i++) {
      Basic.int4ToByteArray(this.mediatype[i], entries, pos, 2);
      Basic.int4ToByteArray(this.attributes[i], entries, pos + 2, 4);
      Basic.int8ToByteArray(this.startTimestamp[i], entries, pos + 6, 8);
      Basic.int8ToByteArray(this.endTimestamp[i], entries, pos + 14, 8);
      Basic.int8ToByteArray(this.offset[i], entries, pos + 22, 8);
      Basic.int4ToByteArray(this.frameSize[i], entries, pos + 30, 4);
      pos += ENTRY_SIZE;
    }
    ByteArrayOutputStream out = new ByteArrayOutputStream(entries.length / 2 + 256);
    try (ZipOutputStream zip = new ZipOutputStream(out)) {
      writeEntry(zip, "header", header);
      writeEntry(zip, "summary", summary.toByteArray());
      writeEntry(zip, "entries", entries);
    }
    return out.toByteArray();
  }

  private static void writeEntry(ZipOutputStream zip, String name, byte[] data) throws IOException {
    zip.putNextEntry(new ZipEntry(name));
    zip.write(data);
    zip.closeEntry();
  }

  public byte getTrack() {
    return track;
  }

  public void setTrack(byte track) {
    this.track = track;
  }

  public byte getFlags() {
    return flags;
  }

  public int getFrameCount() {
    return count;
  }

  public int getEntryCount() {
    return count;
  }

  /** Start of the earliest frame, or -1 without frames. */
  public long getStartTime() {
    long start = -1;
    for (int i = 0; i < this.count; i++) {
      if (start < 0 || this.startTimestamp[i] < start) {
        start = this.startTimestamp[i];
      }
    }
    return start;
  }

  /** End of the latest frame, or -1 without frames. */
  public long getEndTime() {
    long end = -1;
    for (int i = 0; i < this.count; i++) {
      end = Math.max(end, Math.max(this.endTimestamp[i], this.startTimestamp[i]));
    }
    return end;
  }

  /** Stored bytes of the indexed frames. */
  public long getSize() {
    long size = 0;
    for (int i = 0; i < this.count; i++) {
      size += this.frameSize[i];
    }
    return size;
  }

  public int getMediatype(int i) {
    return mediatype[i];
  }

  public int getFrameType(int i) {
    return mediatype[i];
  }

  public int getAttributes(int i) {
    return attributes[i];
  }

  public long getStartTimestamp(int i) {
    return startTimestamp[i];
  }

  public long getTimestamp(int i) {
    return startTimestamp[i];
  }

  public long getEndTimestamp(int i) {
    return endTimestamp[i];
  }

  public long getFrameOffset(int i) {
    return offset[i];
  }

  public long getFrameSize(int i) {
    return frameSize[i];
  }

  @Override
  public int shutdown() {
    startShutdown(CLASS_NAME);
    return 0;
  }

  @Override
  public String toString() {
    return "[PrimaryIndex, Track=[" + track + "], Frames=[" + count + "], Size=[" + getSize() + " B]]";
  }
}
