/*
 * Stores one tile of recorded media frames in a single file and serves reads from it. In write
 * mode, frames are appended through a buffered, pre-allocating inner stream, and a primary index
 * (a Log) records each frame's offset, size, type and timestamps. In read mode, the index is
 * recovered from the tail of the file. open must run first: it decides the mode and wires up the
 * core, the parent sequence, the scrambling key, the write stream and a read-only RandomAccessFile
 * that frame reads go through. On shutdown the index is optionally XOR-scrambled with the tile key
 * and encrypted by the sequence, then appended with a trailer of key, index length, key length and
 * marker; the tile is then handed to its sequence or deleted. The read methods scan the in-memory
 * index to choose frame numbers by type, track, time and volume, and load payloads through
 * readFrameFromIndex.
 */
package de.talrator.v5.re.md.server.index;

import de.talrator.v5.re.md.server.ContentReader;
import de.talrator.v5.re.md.server.ContentTile;
import de.talrator.v5.re.md.server.Core;
import de.talrator.v5.re.md.server.Sequence;
import de.talrator.v5.re.md.server.TileSession;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.FramerateChecker;
import de.talrator.v5.shared.net.srpc.re.TrackType;
import de.talrator.v5.shared.Basic;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.io.RandomAccessFile;
import java.security.SecureRandom;
import java.util.Arrays;
import java.util.Date;
import java.util.LinkedList;
import java.util.Random;
import java.util.Vector;
import java.util.zip.ZipInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

  /**
   * Tile stored in a single file; the zipped primary index is appended at the end of the file.
   */
  public class TileFile extends ContentTile {
    /** Last bytes of index segment in Bixmedia for autodetection */
    private final static byte[] MAGIC_MARKER = new byte[] { (byte) 0xa0, (byte) 0xb0, (byte) 0xc0, (byte) 0xd0 };

    /** Name of Tile class */
    private static final String TILE_CLASS_NAME = "de.talrator.v5.re.md.server.v516.Tile516";

    /** Mutex for all file operations */
    private final Object lock = new Object();

    private final Logger logger;
    /**
     * Assigned by open before its null check, so a failed open can still leave it set; used to
     * initialise and load the Log and to queue files for later deletion in discard.
     */
    private Core core = null;

    /** Index of this tile */
    private int index = -1;
    
    /**
     * Track number stored into the index on close; in read mode it is replaced by the track found
     * in the loaded index.
     */
    private int track = TrackType.STANDARD.getNumericType();

    /** Directory of this tile, derived from Index/64 */
    private String basePath = null;

    /** Filename of this tile calculated by Index%64 */
    private String fileName = null;

    /** Parent Sequence */
    private TileSequence group = null;

    /**
     * The in-memory index, null until open creates it (write mode) or loads it (read mode), which
     * is why the getters below fall back to -1 without it.
     */
    private Log primaryIndex = null;

    /**
     * Write path for frame bytes, created only in write mode and set back to null once discard or
     * flushAndClose has closed it.
     */
    private TileOutputStream output = null;

    /** Scrambling key */
    private byte[] key = null;

    /**
     * Read-only handle on the same file, opened after the output stream has created it; frame
     * reads and index loading both go through it.
     */
    private RandomAccessFile raf = null;

    /**
     * Becomes true only at the end of a fully successful open; flushAndClose writes no index while
     * it is false, and writeFrame clears it on an unexpected write error.
     */
    private boolean valid = false;

    /** Set to true, if this Tile is currently open for writing */
    private boolean writing = false;

    /** Creation time */
    private final long createdAt = System.currentTimeMillis();

    public TileFile() {
      super();
      logger = LogManager.getLogger(getClass().getName());
    }

    /**
     * Prepares the tile for writing or reading and returns 0 or a negative error code; a null
     * core, a null group or a negative index gives -23101 before any file work. The tile number
     * selects both directory and file: index 130 gives subdirectory 130/64 = 2 and file 130%64 =
     * 2, that is <group path>/2/2.bix, so one directory holds at most 64 tiles.
     */
    @SuppressWarnings("hiding")
    public int open(Core core, Sequence group, int index, boolean writing) {
      int error = 0;
      this.core = core;

      if (core == null) {
        return -23101;
      }

      if ((this.group = (TileSequence) group) == null) {
        return -23101;
      }

      this.index = index;

      if (index < 0) {
        return -23101;
      }

      this.writing = writing;

      fileName = (index % 64) + "." + "bix";
      String baseDirectory = this.group.getPath();
      String filePath = "" + (index / 64);

      basePath = baseDirectory + Core.FileSeparator + filePath;

      // Creates the numbered subdirectory so the output stream below can create the file inside
      // it.
      Core.ensureFilePath(baseDirectory, filePath);

      if (this.writing) {
        if (group.isScrambled()) {
          Random random = new SecureRandom();

          // Scrambled sequences get a random key of 1024 + 8*n bytes with n in 0..127, so 1024 to
          // 2040 bytes in steps of 8; unscrambled ones use an empty key, which skips the XOR
          // passes and writes a key length of zero into the trailer.
          key = new byte[1024 + 8 * random.nextInt(128)];
          random.nextBytes(key);
        } else {
          key = new byte[0];
        }

        // Built as a local and assigned to the field only after init succeeds.
        Log primaryIndex = new Log();

        if ((error = primaryIndex.init(this.core)) != 0) {
          logger.error("Creating new PI for [" + this + "] failed with error [" + error + "] :-(");

          return error;
        }

        this.primaryIndex = primaryIndex;

        try {
          int cacheSize = this.core.getCnfMgr().getWriteCache();
          String filename = this.basePath + Core.FileSeparator + this.fileName;
  
          // Opening this stream creates or truncates the tile file with write access; in write
          // mode the read handle opened below depends on the file existing by then.
          output = new TileOutputStream();
          
          if ((error = output.open(filename, cacheSize)) != 0) {
            logger.error("Creating [" + TileOutputStream.CLASS_NAME + "] with path [" + filename
                + "] failed with error [" + error + "] :-(");
  
            return error;
          }
        } catch (Throwable t) {
          logger.error(t, t);
          logger.error("Creating PI with path [" + this.basePath + Core.FileSeparator + this.fileName
              + "] failed :-(");

          return -23151;
        }
      }

      // In read mode a missing file yields -23100; the same handle later serves both index loading
      // and frame reads.
      try {
        this.raf = new RandomAccessFile(this.basePath + Core.FileSeparator + this.fileName, "r");
      } catch (FileNotFoundException fnfe) {
        logger.error(fnfe, fnfe);

        return -23100;
      }

      if (!this.writing) {
        try {
          long start = System.nanoTime();

          // AES-typed encryption selects the 44-byte encrypted trailer layout; every other case
          // uses the plain trailer parsed by readIndexFromFile.
          if (this.group.getEncryption() != null
              && this.group.getEncryption().getType() == de.talrator.v5.re.md.server.SequenceTile.EncryptionType.AES) {
            error = readEncryptedIndex();
          } else {
            error = readIndexFromFile();
          }

          if (error != 0) {
            logger.error("Reading PI for [" + this + "] failed with error [" + error + "]");
            return error;
          } else {
            // Nanoseconds converted to milliseconds; loads taking a second or more are logged, and
            // every successful load time goes into the session statistics.
            long runtime = (System.nanoTime() - start) / 1000000;            
            if (runtime >= 1000) {
              logger.info("Reading index lasts for [" + runtime + " ms] --> " + this);
            }
            Core.sessionStats.addIndexReadTime(runtime);
          }
        } catch (Throwable t) {
          logger.error("Reading PI for [" + this + "] failed with error [" + error + "]");

          return -23151;
        }
      }

      // Reached only when every step succeeded; in write mode index loading is skipped because the
      // fresh index is already in place.
      this.valid = true;

      return 0;
    }

    @Override
    public boolean isShuttingDown() {
      // Delegates to the inherited shutdown flag keyed by the tile class name; the read and write
      // methods check it first and refuse with -23104 once shutdown has begun.
      return isShutdown(TILE_CLASS_NAME);
    }

    @Override
    public int shutdown() {
      // startShutdown reports true when shutdown had already begun; the earlier call did the work,
      // so this one just returns 0.
      if (startShutdown(TILE_CLASS_NAME)) {
        return 0;
      }

      // The index and trailer are written (or the tile deleted) before the read handle is closed
      // below.
      flushAndClose();

      try {
        if (this.raf != null) {
          raf.close();
          raf = null;
        }

        return 0;
      } catch (Exception e) {
        logger.error(e, e);

        return -23100;
      }
    }

    /**
     * Throws the tile away: it leaves write mode, closes both file handles, deletes the file and
     * shuts down the index, all under the lock. Close failures are only logged so that deletion is
     * still attempted, and when the OS refuses the delete the path is queued on the core for a
     * later attempt. It is also called from inside flushAndClose while that method holds the same
     * lock, which works because Java monitors are reentrant.
     */
    private void discard() {
      logger.info("Discarding " + this + " ...");

      synchronized (lock) {
        writing = false;

        if (output != null) {
          try {
            output.close();
          } catch (Throwable t) {
            logger.warn("Trouble closing [TileOutputStream] of " + group + ". Message: " + t.getMessage());
          }

          output = null;
        }

        if (raf != null) {
          try {
            raf.close();
          } catch (Throwable t) {
            logger.warn("Trouble closing [RandomAccessFile] of " + group + ". Message: " + t.getMessage());
          }

          raf = null;
        }

        try {
          String filePathName = getFilePath();

          if (!new File(filePathName).delete()) {
            logger.warn("[" + filePathName + "] could not be deleted immediately!");
            core.addFileToDelete(filePathName);
          } else {
            logger.info("[" + filePathName + "] deleted!");
          }
        } catch (Throwable t) {
          logger.warn("Trouble deleting [" + getFilePath() + "] of " + group, t);
        }

        if (primaryIndex != null) {
          if ((primaryIndex.shutdown()) != 0) {
            logger.warn("Shutting down " + primaryIndex + " failed with error.");
          }
        }
      }
    }

    /**
     * Flushes the last BlockBuffer to disk and closes the tile.
     */
    private void flushAndClose() {
      // Acts only on a valid tile that is still writing. The index is serialized, XORed with the
      // tile key, optionally encrypted and written after the frame data, followed by the trailer,
      // so the marker ends the file. A tile with no frames, or whose sequence is already closing,
      // is then deleted instead of registered. The finally block closes the output in every case;
      // after discard it is already null.
      try {
        if (!valid) {
          logger.warn(this + " is not valid, discarding file resources ...");
          return;
        }

        if (!writing) {
          return;
        }

        synchronized (lock) {
          // Cleared first so isWriting turns false and readFrameFromIndex stops taking the
          // synchronized read path.
          writing = false;

          // Stores the tile's track inside the index so a later read-mode open can restore it in
          // parseZipIndex.
          primaryIndex.setTrack((byte) track);

          byte[] bixmediaSummary = primaryIndex.toByteArray();

          // Scramble the index with the tile key
          if (key != null && key.length > 0) {
            for (int i = 0; i < bixmediaSummary.length; i++) {
              // The key repeats cyclically: with a 1024-byte key, index byte 1030 is combined with
              // key byte 6. Running the same XOR loop again restores the bytes, which
              // readIndexFromFile does.
              bixmediaSummary[i] ^= key[i % key.length];
            }
          }

          if (output != null) {
            if (group.getEncryption() != null) {
              bixmediaSummary = group.getEncryption().encrypt(bixmediaSummary);
            }

            output.write(bixmediaSummary);

            try {
              // The trailer is assembled in memory as key bytes, the length of the index as
              // written (after encryption), the key length and the marker; readIndexFromFile
              // parses it backwards from the end of the file.
              try (ByteArrayOutputStream baos = new ByteArrayOutputStream(key.length
                  + 4 + 4 + MAGIC_MARKER.length)) {
                baos.write(key);
                baos.write(Basic.int4ToByteArray(bixmediaSummary.length, 4));
                baos.write(Basic.int4ToByteArray(key.length, 4));
                baos.write(MAGIC_MARKER);
                baos.flush();

                byte[] flushBuffer = baos.toByteArray();

                if (group.getEncryption() != null) {
                  flushBuffer = group.getEncryption().encrypt(flushBuffer);
                }

                output.write(flushBuffer);
              }
            } catch (Exception e) {
              logger.warn("Trouble flushing last data of " + this + " of " + group, e);
            }
          }

          // Checked after the index was written, so an empty tile still gets a complete file
          // before it is deleted.
          if (getFrameCount() <= 0) {
            discard();

            return;
          } 
          
          if (group.isClosing()) {
            logger.warn(group + " is already shutting down, discarding " + this + " ...");

            discard();

            return;
          } 
                        
          int error;

          // Registering hands the finished tile to its sequence; a failure is only logged and the
          // file stays on disk.
          if ((error = group.addTile(this)) != 0) {
            logger.error("Adding " + this + " to " + group + " and track [" + track + "] failed with error ["
                + error + "]");
          }
        }
      } catch (Exception e) {
        logger.error("Trouble closing " + this + " of " + group, e);
      } finally {
        if (output != null) {
          try {
            output.close();
          } catch (Exception e) {
            logger.warn("Trouble closing " + this + " of " + group, e);
          }

          output = null;
        }
      }
    }

    @Override
    public boolean isWriting() {
      return writing;
    }

    /**
     * Returns true, if a tile has nearly reached its max. size or max. duration and must not be re-used
     */
    @Override
    public boolean isFull() {
      // Full when any limit is near: 8176 or more frames (8192 minus a margin of 16), an age of
      // 1,168,000 ms or more (1,200,000 minus 32,000), or 1,055,916,032 bytes or more
      // (1,072,693,248 minus 16 MiB). A tile that is shutting down reports false.
      if (isShuttingDown()) {
        return false;
      }

      return primaryIndex.getFrameCount() + 16 >= 8192
          || elapsedSinceCreation() + 32000L >= 1200000L
          || getSize() + 16777216L >= 1072693248L;
    }

    /**
     * Returns true, if a tile has room for a guaranteed minimum size of content
     */
    @Override
    public boolean hasRoom() {
      // Room requires all of: fewer than 8192 frames; a covered span under 600,000 timestamp
      // units, or no start time yet (negative); an age under the inherited maximum tile age; and a
      // size under 1,072,693,248 bytes. A tile that is shutting down reports false.
      if (isShuttingDown()) {
        return false;
      }

      return primaryIndex.getFrameCount() < 8192
          && (primaryIndex.getStartTime() < 0
              || Math.abs(primaryIndex.getStartTime() - primaryIndex.getEndTime()) < 600000L)
          && elapsedSinceCreation() < ContentTile.getMaxTileAge()
          && getSize() < 1072693248L;
    }

    @Override
    public boolean isOpen() {
      // Means only that shutdown has not started; the file handles are not consulted.
      return !isShuttingDown();
    }

    /**
     * Reads one frame with full-frame header validation switched on; the range and copy methods
     * use this entry point.
     */
    private int readFrame(int frameIndex, Vector<ContentFrame> frame) {
      return readFrameFromIndex(frameIndex, frame, true);
    }

    /**
     * Loads frame number frameIndex into the vector frame as its single element and returns 0,
     * -23104 during shutdown, or -23100 on an I/O or decoding error. Offset and size come from the
     * index, and the bytes are descrambled with the tile key and then decrypted, reversing
     * writeFrame's encrypt-then-scramble order. With validateIFrame set, a type-33 frame that
     * unpacks to nothing gets its header replaced from the nearest usable full frame.
     */
    private int readFrameFromIndex(int frameIndex, Vector<ContentFrame> frame, boolean validateIFrame) {
      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      byte[] frameData = new byte[(int) primaryIndex.getFrameSize(frameIndex)];

      try {
        long offset = primaryIndex.getFrameOffset(frameIndex);

        try {
          // Frame bytes may still sit in the output's write cache; flushing first makes them
          // visible to the read handle, otherwise a freshly written frame would come back short.
          if (output != null) {
            output.flush();
          }
        } catch (Exception e) {
          logger.warn(e, e);
          logger.warn("Trouble flushing [" + output + "] :-(");
        }

        // While writing, reads go through the synchronized method, so concurrent callers on this
        // tile take turns on the seek-and-read pair of the shared handle.
        if (writing) {
          readSynchronized(frameData, offset);
        } else {
          readFully(frameData, offset);
        }

        if (group.getScrambler() != null) {
          frameData = group.getScrambler().apply(frameData, key);
        }

        if (group.getEncryption() != null) {
          frameData = group.getEncryption().decrypt(frameData);
        }
      } catch (Exception e) {
        // A failed read closes and drops the read handle before the error code is returned.
        try {
          if (raf != null) {
            raf.close();
            raf = null;
          }
        } catch (IOException e1) {
          // Nothing to do
        }

        logger.error(e, e);
        logger.error("Trouble reading entry");

        return -23100;
      }

      ContentFrame contentFrame = new ContentFrame(primaryIndex.getMediatype(frameIndex),
          primaryIndex.getAttributes(frameIndex), primaryIndex.getStartTimestamp(frameIndex),
          primaryIndex.getEndTimestamp(frameIndex), frameData);

      // Optionally check the IFrame and try to repair a corrupted header (in the RAM).
      if (validateIFrame && contentFrame.getMediatype() == 33
          && !hasUnpackedFrames(contentFrame)) {

        long frameTimestamp = contentFrame.getStartTimestamp();
        logger.error("Corrupted IFrame found for index " + frameIndex + " at " + 
                         formatTimestamp(frameTimestamp) + " in " + this);

        // When no usable neighbour exists, the damaged frame is returned unchanged.
        ContentFrame iFrame = findNearestIFrame(frameTimestamp, frameIndex);
        if (iFrame != null) {
          logger.info("MediaFrame header will be repaired for  at " + 
                          formatTimestamp(contentFrame.getStartTimestamp()) + " in " + this);
          contentFrame = repairFrameHeader(contentFrame, iFrame);
        }

      }

      // Clearing before adding leaves the caller's vector with exactly one element, which
      // readIFrameAt and the range methods rely on.
      frame.removeAllElements();
      frame.add(contentFrame);

      return 0;
    }
    
    private String formatTimestamp(long timestamp) {
      // Renders both the raw value and the formatted date for the log messages.
      return Basic.longToFormattedString(timestamp) + " [" + Core.getUniformFormattedDateTime(timestamp) + "]";
    }

    private boolean hasUnpackedFrames(ContentFrame frame) {
      // A frame counts as intact when ContentFrame unpacks at least one inner frame from it.
      return frame.getUnpackedContentFrames().isEmpty() == false;
    }

    /**
     * Both directions are searched in full, each reading candidate frames from disk, before the
     * closer start timestamp decides. On a tie the forward frame wins because the comparison is
     * strict: a damaged frame at 5000 with candidates at 4200 and 5800 (both 800 away) gets the
     * one at 5800. Returns null when neither direction finds one.
     */
    private ContentFrame findNearestIFrame(long frameTimestamp, int frameIndex) {
      // Read an IFrame that is nearest (in time domain) to given corrupted one.
      ContentFrame nearestFrame = null;
      ContentFrame frameBackward = findIFrameBackward(frameIndex);
      ContentFrame frameForward = findIFrameForward(frameIndex);
      
      if (frameBackward != null && frameForward != null) {
        long diffBackward = Math.abs(frameTimestamp - frameBackward.getStartTimestamp());
        long diffForward = Math.abs(frameTimestamp - frameForward.getStartTimestamp());

        if (diffBackward < diffForward) {
          nearestFrame = frameBackward;
        } else {
          nearestFrame = frameForward;
        }
      } else if (frameBackward != null && frameForward == null) {
        nearestFrame = frameBackward;
      } else if (frameBackward == null && frameForward != null) {
          nearestFrame = frameForward;
      }  

      return nearestFrame;
    }

    /**
     * Returns the frame at index when its type is 33 or 35 and it unpacks to at least one inner
     * frame, otherwise null. A read error also ends in null, because the fresh vector then stays
     * empty.
     */
    private ContentFrame readIFrameAt(int index) {
      ContentFrame result = null;
      if (primaryIndex.getMediatype(index) == 33
          || primaryIndex.getMediatype(index) == 35) {
        Vector<ContentFrame> vector = new Vector<>();
        readFrameFromIndex(index, vector, false); // No validation here to avoid recursion!!

        if (vector.size() == 1 && hasUnpackedFrames(vector.get(0))) {
          result = vector.get(0);
        }
      }
      return result;
    }
    
    /**
     * Starts at frameIndex itself; when that frame is the damaged one it fails the unpacked check,
     * and the walk continues down to frame 0.
     */
    private ContentFrame findIFrameBackward(int frameIndex) {
      for (int i = frameIndex; i >= 0; i--) {
        ContentFrame contentFrame = readIFrameAt(i);
        if (contentFrame != null) {
          return contentFrame;
        }
      }
  
      return null;
    }

    /**
     * Walks from frameIndex up to the last indexed frame and returns the first usable full frame.
     */
    private ContentFrame findIFrameForward(int frameIndex) {
      for (int i = frameIndex; i < primaryIndex.getFrameCount(); i++) {
        ContentFrame contentFrame = readIFrameAt(i);
        if (contentFrame != null) {
          return contentFrame;
        }
      }
      return null;
    }

    /**
     * Overwrites the first 16 bytes of the damaged frame's data with the donor's first 16 bytes,
     * then puts the payload length data.length - 16 into bytes 12..15; a 5016-byte frame gets
     * 5000. The patch goes into the array returned by getData, which is wrapped in a new
     * ContentFrame with the original type, attributes and timestamps.
     */
    private ContentFrame repairFrameHeader(ContentFrame frame, ContentFrame iFrame) {
      byte[] data = frame.getData();
      int dataLength = data.length - 16;
      byte[] iFrameHeader = iFrame.getData();
      System.arraycopy(iFrameHeader, 0, data, 0, 16);  // Copy header (16 bytes) to the frame.
      // Update just the length field according to the starting 16 bytes.
      System.arraycopy(Basic.int4ToByteArray(dataLength, 4), 0, data, 12, 4);

      return new ContentFrame(frame.getMediatype(), frame.getAttributes(), 
                              frame.getStartTimestamp(), frame.getEndTimestamp(), data);
    }

    /**
     * Reads synchronized from the file at a certain offset into a buffer.
     *
     * @param buffer Buffer to read into.
     * @param offset Offset into file.
     *
     * @exception IOException If an I/O error occurs.
     */
    private synchronized void readSynchronized(byte[] buffer, long offset) throws IOException {
      // Holds this object's monitor across the seek and the read loop.
      readFully(buffer, offset);
    }

    /**
     * Reads bytes from a file into a buffer, starting at a certain offset.
     *
     * @param buffer the buffer to read.
     * @param offset offset into the file.
     *
     * @exception IOException If an I/O error occurs.
     */
    private void readFully(byte[] buffer, long offset) throws IOException {
      // Reads until the buffer is full or the handle reports end of file with -1; a zero-byte read
      // sleeps 10 ms and tries again. Unlike readAt, a short read is only logged, leaving the
      // unread tail of the buffer as it was, so callers get partial data rather than an exception.
      raf.seek(offset);

      int totalBytesRead = 0;
      int bytesRead = 0;

      while ((bytesRead = raf.read(buffer, totalBytesRead, buffer.length - totalBytesRead)) >= 0) {
        if (bytesRead > 0) {
          totalBytesRead += bytesRead;

          if (totalBytesRead >= buffer.length) {
            break;
          }
        } else {
          try {
            Thread.sleep(10);
          } catch (InterruptedException ie) {
          }
        }
      }

      if (totalBytesRead != buffer.length) {
        logger.warn("Cannot read the complete frame (" + totalBytesRead + "<>" + buffer.length + ")");
      }
    }

    /**
     * Among frames of type 0 or 33, takes the last one met before the first frame starting at or
     * after videoRefTime, plus that first frame, and reads whichever start is closer; ties go to
     * the later frame. With candidates at 1000 and 1040 and a reference of 1015, the differences
     * are 15 and 25, so the frame at 1000 is read. Returns -23168 when no frame of those types
     * exists.
     */
    public int readFrameAtTimestamp(long videoRefTime, Vector<ContentFrame> frame) {
      int idx_prev = -1;
      int idx_succ = -1;

      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      for (int i = 0; i < primaryIndex.getFrameCount(); i++) {
        if (primaryIndex.getMediatype(i) == 0
            || primaryIndex.getMediatype(i) == 33) {
          if (primaryIndex.getStartTimestamp(i) >= videoRefTime) {
            idx_succ = i;

            break;
          }

          idx_prev = i;
        }
      }

      if (idx_prev < 0 && idx_succ < 0) {
        logger.info("Frame not found for timestamp [" + Basic.longToFormattedString(videoRefTime) + "]");

        return -23168;
      }

      if (idx_prev >= 0 && idx_succ >= 0) {
        if (Math.abs(primaryIndex.getStartTimestamp(idx_prev) - videoRefTime) < Math
            .abs(primaryIndex.getStartTimestamp(idx_succ) - videoRefTime)) {
          return readFrame(idx_prev, frame);
        } 

        return readFrame(idx_succ, frame);
      }

      if (idx_prev >= 0) {
        return readFrame(idx_prev, frame);
      } 

      return readFrame(idx_succ, frame);

    }

    /**
     * Returns the first frame in index order whose start is at or after timestamp and whose type
     * matches. A negative mediatype matches any type, 240 matches 0, 33 and 35, 241 matches 0 and
     * 33, and any other value must match exactly. A non-negative track must equal the single track
     * stored in the index; -23168 means nothing matched.
     */
    @Override
    public int readFrameNext(int mediatype, int track, long timestamp, Vector<ContentFrame> frames) {
      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      if (logger.isDebugEnabled()) {
        logger.info("Read frame next to  [" + mediatype + "]/[" + track + "]/["
            + Basic.longToFormattedString(timestamp) + "]/[" + new Date(timestamp));
      }

      for (int i = 0; i < primaryIndex.getFrameCount(); i++) {
        if (mediatype < 0
            || (mediatype == 240 ? primaryIndex.getMediatype(i) == 0
                || primaryIndex.getMediatype(i) == 33
                || primaryIndex.getMediatype(i) == 35
                : mediatype == 241 ? primaryIndex.getMediatype(i) == 0
                || primaryIndex.getMediatype(i) == 33 : mediatype == primaryIndex.getMediatype(i))) {
          if (track < 0 || (track == primaryIndex.getTrack() && primaryIndex.getStartTimestamp(i) >= timestamp)) {
            if (primaryIndex.getStartTimestamp(i) >= timestamp) {
              return readFrameFromIndex(i, frames, true);
            }
          }
        }
      }

      return -23168;
    }

    /**
     * Mirrors readFrameNext but scans from the last frame backwards, taking the first match whose
     * start is strictly before timestamp, with the same type and track rules; an empty tile gives
     * -23173 and no match gives -23168.
     */
    @Override
    public int readFramePrevious(int mediatype, int track, long timestamp, Vector<ContentFrame> frames) {
      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      if (primaryIndex.getFrameCount() <= 0) {
        logger.error(this + " is empty");

        return -23173;
      }

      for (int i = primaryIndex.getFrameCount() - 1; i >= 0; i--) {
        if (mediatype < 0
            || (mediatype == 240 ? primaryIndex.getMediatype(i) == 0
                || primaryIndex.getMediatype(i) == 33
                || primaryIndex.getMediatype(i) == 35
                : mediatype == 241 ? primaryIndex.getMediatype(i) == 0
                || primaryIndex.getMediatype(i) == 33 : mediatype == primaryIndex.getMediatype(i))) {
          if (track < 0 || track == primaryIndex.getTrack()) {
            if (primaryIndex.getStartTimestamp(i) < timestamp) {
              return readFrameFromIndex(i, frames, true);
            }
          }
        }
      }

      return -23168;
    }

    /**
     * First selects frame numbers from the index, then reads them with validation into frames; a
     * read failure returns its code with the earlier frames already appended. A startTimestamp
     * greater than endTimestamp means a backward search. averagingTime thins out full frames:
     * minDistance = 950000 / averagingTime (1000 gives 950), full frames closer than that to the
     * last chosen one are skipped, and non-full frames are dropped. An averagingTime of 0 or less
     * keeps every matching frame. The selection aims at about maxVolume bytes, and twice that
     * bounds each loop.
     */
    public int readRange(Integer[] mediatypeFilter, long startTimestamp, long endTimestamp,
        long averagingTime, long maxVolume, Vector<ContentFrame> frames) {
      LinkedList<Integer> read = new LinkedList<>();
      long minDistance = 0;

      if (averagingTime > 0) {
        minDistance = 950000 / averagingTime;
      }

      logger.info("Searching for [" + new Date(startTimestamp) + "]-[" + new Date(endTimestamp)
          + "], WantedVolume=[" + Basic.longToFormattedString(maxVolume >> 10) + " KB]");

      if (startTimestamp > endTimestamp) {
        // rückwärts lesen
        long summedUpVolume = 0;
        int idx_last = -1;

        // Walking from the newest frame, frames starting after startTimestamp are skipped and the
        // first frame ending before endTimestamp ends the search.
        for (int i = primaryIndex.getFrameCount() - 1; i >= 0 && summedUpVolume <= maxVolume * 2; i--) {

          if (primaryIndex.getStartTimestamp(i) > startTimestamp) {
            continue; // noch kein gültiger Frame
          }

          // Timerange der suche fuer diese PI nicht erreicht

          if (primaryIndex.getEndTimestamp(i) < endTimestamp) {
            break;
          }

          // Hier wird auf die Mediatypen geprueft
          if (mediatypeFilter != null && mediatypeFilter.length > 0) {
            boolean bFound = false;
            for (int mt : mediatypeFilter) {
              if (primaryIndex.getMediatype(i) == mt) {
                bFound = true; // Mediatype passt zum Filter
                break;
              }
            }
            if (!bFound) {
              continue; // Mediatype passt nicht zum Filter
            }
          }

          boolean fullframe = primaryIndex.getMediatype(i) == 33
              || primaryIndex.getMediatype(i) == 0;

          // immer FullFrame nehmen, wenn Time-Distanz > minDistance
          if (fullframe) {
            if (idx_last >= 0
                && Math.abs(primaryIndex.getStartTimestamp(i) - primaryIndex.getStartTimestamp(idx_last)) < minDistance) {
              continue;
            }
            idx_last = i;

          } else if (minDistance > 0) {
            continue; // warten, bis passender FullFrame erreicht ist
          }

          // Frames auswählen

          read.addFirst(i);

          // Because of addFirst above, the list stays in ascending frame order although the scan
          // runs backwards; the full frame that pushes the sum past maxVolume is included before
          // the loop stops.
          summedUpVolume = summedUpVolume + primaryIndex.getFrameSize(i);

          // Erst nach dem nächsten HP - Frame prüfen, ob noch mehr gelesen werden soll
          if (fullframe && summedUpVolume > maxVolume) {
            break;
          }
        }
      } else {
        // vorwärts lesen
        long summedUpVolume = 0;
        boolean anyhpfound = false;
        int idx_last = -1;

        // Vor einem Frame vom Typ 35 ggf. den vorherigen FullFrame mitlesen
        boolean alternative_add_iframe = true;  // Switch für alternative Logik
        // With no filter, or a filter that lacks type 33, the backfill for type-35 frames below
        // stays active.
        if (alternative_add_iframe && mediatypeFilter != null && mediatypeFilter.length > 0) {
          if (Arrays.asList(mediatypeFilter).contains(33)) {
            alternative_add_iframe = false;   // Keine besondere Behandlung, da schon IFRAME gesucht
          }
        }

        // Forward scan: frames ending before startTimestamp are skipped, and the first frame
        // starting after endTimestamp ends it.
        for (int i = 0; i < primaryIndex.getFrameCount() && summedUpVolume <= maxVolume * 2; i++) {

          if (primaryIndex.getEndTimestamp(i) < startTimestamp) {
            continue; // noch nicht die gewünschte Startzeit
          }

          // Timerange der suche fuer diese PI nicht erreicht

          if (primaryIndex.getStartTimestamp(i) > endTimestamp) {
            break;
          }

          // Hier wird auf die Mediatypen geprueft
          if (mediatypeFilter != null && mediatypeFilter.length > 0) {
            boolean bFound = false;
            for (int mt : mediatypeFilter) {
              if (primaryIndex.getMediatype(i) == mt) {
                bFound = true; // Mediatype passt zum Filter
                break;
              }
            }
            if (!bFound) {
              continue; // Mediatype passt nicht zum Filter
            }
          }

          boolean fullframe = (primaryIndex.getMediatype(i) == 33 ||
              primaryIndex.getMediatype(i) == 0);

          // immer FullFrame nehmen, wenn Time-Distanz > minDistance
          if (fullframe) {
            // Set before the spacing check, so even a full frame skipped for being too close
            // disables the type-35 backfill below.
            anyhpfound = true;
            if (idx_last >= 0 && Math.abs((primaryIndex.getStartTimestamp(i))
                - (primaryIndex.getStartTimestamp(idx_last))) < minDistance) {
              continue;
            }
            idx_last = i;

          } else if (minDistance > 0) {
            continue; // warten, bis passender FullFrame erreicht ist
          }

          // Erst nach dem nächsten HP - Frame prüfen, ob noch mehr gelesen werden soll
          if ((fullframe && summedUpVolume > maxVolume)) {
            // The full frame that finds the sum already above maxVolume is not added, unlike the
            // backward scan, which adds its last full frame first.
            break;
          }

          // Before any full frame has been seen, a type-35 frame pulls in the nearest earlier
          // frame of type 0 or 33. That frame is found by walking back through the index
          // regardless of filter, time window or spacing, put at the head of the list and counted
          // in the volume.
          if (alternative_add_iframe && !anyhpfound &&
                  primaryIndex.getMediatype(i) == 35) {
            // Wenn bisher kein HP gefunden wurde, den letzten IFRAME zuerst nehmen.
            // Muss weiter vorne liegen, leicht vor diesem Frame
            int prev = i - 1;
            while (prev >= 0) {
              if ((primaryIndex.getMediatype(prev) == 33 ||
                      primaryIndex.getMediatype(prev) == 0)) {
                read.addFirst(prev);
                anyhpfound = true;
                summedUpVolume = summedUpVolume + primaryIndex.getFrameSize(prev);
                break;
              }
              prev--;
            }
          }

          // Frames auswählen
          read.addLast(i);

          summedUpVolume = summedUpVolume + primaryIndex.getFrameSize(i);

        }
      }

      // Frames lesen
      long readBytes = 0;
      // Each selected frame is read with header validation; readBytes uses the size ContentFrame
      // reports and feeds only the log line.
      for (int idx : read) {
        Vector<ContentFrame> vector = new Vector<>();
        int rv;

        if ((rv = readFrame(idx, vector)) != 0) {
          return rv;
        }

        ContentFrame cf = vector.firstElement();
        frames.add(cf);
        readBytes += cf.getFrameSize();
      }

      logger.info("[" + read.size() + "] frames with total volume=["
          + Basic.longToFormattedString(readBytes >> 10) + " KB] read from " + this);

      if (logger.isDebugEnabled() && frames != null && frames.size() > 0) {
        StringBuilder sb = new StringBuilder();
        sb.append("---[ ").append(frames.size()).append(" cumulated frames found ]---");
        for (ContentFrame f : frames) {
          sb.append("\n\r   ").append(f);
        }
        logger.info(sb.toString());
      }

      return 0;
    }

    /**
     * Appends, in index order, the frames starting within [startTimestamp, endTimestamp] that pass
     * the type filter and the track (null means any). While nothing has been summed, a frame is
     * taken whatever its size; afterwards the scan stops once a frame would push the sum past
     * wantedVolume minus 64 KiB. With wantedVolume 1,048,576 the cut is 983,040, so a 600,000-byte
     * frame after 400,000 collected bytes ends it. Returns 0 or the first read error.
     */
    public int readFilteredRange(Integer[] mediatypeFilter, Integer track, long startTimestamp,
        long endTimestamp, long wantedVolume, Vector<ContentFrame> frames) {
      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      int rc = 0;
      long summedUpVolume = 0;

      Vector<ContentFrame> vector = new Vector<>();

      for (int i = 0; i < primaryIndex.getFrameCount(); i++) {
        // The scan stops at the first frame starting after endTimestamp, so frames later in the
        // index are not examined.
        if (!(primaryIndex.getStartTimestamp(i) <= endTimestamp)) {
          break; // nothing found.
        }

        if (primaryIndex.getStartTimestamp(i) < startTimestamp) {
          continue; // noch kein gültiger Frame
        }

        if (mediatypeFilter != null && mediatypeFilter.length > 0) {
          boolean passesFilter = false;

          for (int j = 0; j < mediatypeFilter.length; j++) {
            if (mediatypeFilter[j] == primaryIndex.getMediatype(i)) {
              passesFilter = true;
              break;
            }
          }

          if (!passesFilter) {
            continue;
          }
        }

        if (track == null || track == primaryIndex.getTrack()) {
          vector.removeAllElements();

          // Each frame is read before the volume check, so the frame that ends the scan has
          // already been loaded from disk.
          if ((rc = readFrame(i, vector)) != 0) {
            return rc;
          }

          ContentFrame f = vector.firstElement();

          if (summedUpVolume > 0) {
            if (summedUpVolume + f.getFrameSize() > wantedVolume - 64 * 1024) {
              break;
            }
          }

          summedUpVolume += f.getFrameSize();

          frames.add(f);
        }
      }

      if (frames.size() > 0) {
        logger.info("   First entry : " + frames.firstElement());
        logger.info("   Last  entry : " + frames.lastElement());
      } else {
        logger.warn("... nothing to deliver");
      }

      return rc;
    }

    /**
     * Fills a tile with sparse full frames of this tile.
     * 
     * @param wantedAdditionalBandwidth wanted rate, determines the minimum distance between the frames
     * @param startTimestamp start of the timerange
     * @param endTimestamp end of the timerange
     * @param tile tile to fill
     */
    public void fillTile(Integer wantedAdditionalBandwidth, Long startTimestamp, Long endTimestamp, ContentTile tile) {
      // Copies frames of this tile into tile through tile.writeFrame. The spacing is
      // minFrameDistance = 1,000,000 / (bandwidth * 21 / 20) in integer arithmetic; a bandwidth of
      // 20 gives 21 and then 47,619. Frames of type 0 or 33 are written when they start at least
      // that far after the previously copied frame. When this tile's own start time is at or after
      // endTimestamp, every frame is written. A failed read stops the copy.
      Vector<ContentFrame> vector = new Vector<>();
      ContentFrame lastFrame = null;
      long minFrameDistance = (1000 * 1000) / (wantedAdditionalBandwidth * 21 / 20);

      for (int i = 0; i < primaryIndex.getFrameCount(); i++) {
        int type = primaryIndex.getMediatype(i);
        long timestamp = primaryIndex.getStartTimestamp(i);

        if (getStartTime() >= endTimestamp
            || (type == 0 || type == 33)
                && (lastFrame == null || lastFrame.getStartTimestamp() + minFrameDistance <= timestamp)) {
          // readFrame clears the shared vector, so firstElement is the frame just read.
          if (readFrame(i, vector) != 0) {
            break;
          }

          lastFrame = vector.firstElement();
          tile.writeFrame(lastFrame);
        }
      }

      logger.info("New Tile : " + tile);
    }

    /**
     * Copies frames starting within [startTimestamp, endTimestamp] into target in index order,
     * dropping frames until the first one of type 0 or 33 so that target begins with a full frame.
     * A read failure stops the loop and returns that code; a write failure returns immediately.
     */
    public int copyTimerange(ContentTile target, long startTimestamp, long endTimestamp) {
      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      int rc = 0;
      boolean isIFrame = false;

      logger.info("Copying timerange [" + new Date(startTimestamp) + "]-[" + new Date(endTimestamp)
          + "] from " + this + " to " + target + " ...");

      for (int i = 0; i < primaryIndex.getFrameCount(); i++) {
        if (!(primaryIndex.getStartTimestamp(i) <= endTimestamp)) {
          break; // nothing found.
        }

        if (primaryIndex.getStartTimestamp(i) < startTimestamp) {
          continue; // noch kein gültiger Frame
        }

        Vector<ContentFrame> vector = new Vector<>();

        if ((rc = readFrame(i, vector)) != 0) {
          break;
        }

        ContentFrame f = vector.firstElement();

        // A full frame must be the first frame added to the target tile
        if (f.getMediatype() == 0
            || f.getMediatype() == 33) {
          isIFrame = true;
        } else if (!isIFrame) {
          logger.info("Ignoring leading " + f);

          continue;
        }

        if ((rc = target.writeFrame(f)) != 0) {
          return rc;
        }
      }

      return rc;
    }

    /**
     * Writes the whole timerange starting at the given startTime of an input ContentReader to this
     * Tile. Returns 0 on success.
     *
     * @param reader Input ContentReader
     * @param startTime startTime to look for in tile
     * @param stopTime stopTime to look for in tile
     * @param maxFramerate framerate limit
     * @return int RC
     */
    @Override
    public int copyFrames(ContentReader reader, long startTime, long stopTime, long maxFramerate) {
      // Pulls frames from reader one at a time by asking for the next frame at actTime, which then
      // moves to that frame's start plus 1 so the same frame is not fetched twice. The frame used
      // is the element at position 2 of the vector the reader fills. Frames are skipped until the
      // first full frame, and with maxFramerate above 0, type-0 frames rejected by the
      // FramerateChecker are dropped. The loop ends on a reader error, on a frame starting after
      // stopTime, or once actTime passes stopTime; only a write error is returned, and every other
      // ending gives 0.
      Vector<ContentFrame> framevector = new Vector<>();
      long actTime = startTime;

      int rc = 0;
      int frames = 0;
      long bytes = 0;
      long copytime = System.currentTimeMillis();
      FramerateChecker framerate = null;
      boolean fullFramefound = false;

      if (logger.isDebugEnabled()) {
        logger.info("Copying frames from [" + new Date(startTime) + "]-[" + new Date(stopTime)
            + "] to " + this);
      }

      if (maxFramerate > 0) {
        framerate = new FramerateChecker();
        framerate.init(maxFramerate);
      }

      while (actTime <= stopTime)
      {
        rc = reader.readNextFrameAt(Long.valueOf(actTime), framevector);

        if (rc != 0) {
          if (logger.isDebugEnabled()) {
            logger.info("Reading next frame to [" + actTime + "] failed with error [" + rc + "] :-(");
          }

          break;
        }

        // blaetter bis zum folgenden IFRAME, oder bis zum ende
        ContentFrame frame = framevector.elementAt(2);

        if (!fullFramefound) {
          if (frame.getMediatype() == 0
              || frame.getMediatype() == 33) {
            fullFramefound = true;
          } else {
            logger.info("Ignoring non full video frame: " + frame);
            actTime = frame.getStartTimestamp() + 1;

            continue; // erlaubt nur Full Frame als erstes
          }
        }

        if (frame.getStartTimestamp() > stopTime) {
          break;
        }

        if (framerate != null) // fps Reduzierung
        {
          if (frame.getMediatype() == 0
              && !(framerate.checkForFramerate(frame.getStartTimestamp()))) {
            // verwerfen
            if (logger.isDebugEnabled()) {
              logger.info("Ignore " + frame + " because of framerate!");
            }
            actTime = frame.getStartTimestamp() + 1;

            continue;
          }
        }

        if ((rc = writeFrame(frame)) != 0) {
          logger.error("Writing frame to " + this + " failed with error [" + rc + "] :-(");

          return rc;
        }

        ++frames;
        bytes += frame.getData().length;

        if (logger.isDebugEnabled()) {
          logger.info(frame + " copied to " + this);
        }

        actTime = frame.getStartTimestamp() + 1;
      }

      if (logger.isDebugEnabled()) {
        logger.info("[" + frames + "] with [" + Basic.longToFormattedString(bytes >> 10) + " KB]/["
            + Basic.longToFormattedString((bytes * 1000 / Math.max(1L, System.currentTimeMillis() - copytime)) / 1024)
            + " KB/s] copied to " + this);
      }

      return 0;
    }

    /**
     * Appends one frame and records it in the index. The checks run in order: shutdown (-23104), a
     * start-to-end span of 1,200,000 or more (-23169), not in write mode (-23164). The payload is
     * encrypted and then scrambled, and the index stores the length of those transformed bytes so
     * that offsets match what is on disk. Out of memory, I/O and other exceptions each discard the
     * whole tile file, so every frame already in it is lost.
     */
    @Override
    public int writeFrame(ContentFrame frame) {
      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      if (Math.abs(frame.getStartTimestamp() - frame.getEndTimestamp()) >= 1200000L) {
        logger.error("Covered timerange of " + frame + " is too large!");

        return -23169;
      }

      if (!writing) {
        logger.error(this + " is not opened for writing");

        return -23164;
      }
      
      // A damaged type-33 frame is only logged and still written; repair happens later, when it is
      // read.
      if (frame.getMediatype() == 33 && !hasUnpackedFrames(frame)) {
        logger.warn("Corrupted frame (" + frame.getMediatype() + ") found before writing to disk: " + frame);
      }

      byte[] data = frame.getData();

      try {
        long startWriting = System.currentTimeMillis();
        
        if (group.getEncryption() != null) {
            data = group.getEncryption().encrypt(data);
        }
                
        if (group.getScrambler() != null) {
          data = group.getScrambler().apply(data, key);
        }
        
        output.write(data);

        long duration = System.currentTimeMillis() - startWriting;

        if (duration > 999) {
          logger.warn("Writing frame to " + output + " lasts for [" + Basic.longToFormattedString(duration)
              + " ms]");
        }

        // The global counters take the frame's own data length, whereas the index below records
        // the transformed length.
        synchronized (Core.statsLock) {
          ++Core.writtenFrames;
          Core.writtenBytes += frame.getData().length;
        }
      } catch (OutOfMemoryError e) {
        logger.fatal("CRITICAL ERROR: Not enough memory available");

        discard();

        return -23169;
      } catch (IOException e1) {
        logger.error("Target directory is not available anymore.");
        discard();
        return -23229;
        
      } catch (Exception e2) {
        valid = false;
        logger.error(e2, e2);
        logger.error(this + " has trouble writing frame. Maybe, the tile is shutting down!");

        discard();

        return -23169;
      }

      int rc;

      // A failure here leaves the written bytes in the file without an index entry for them.
      if ((rc = primaryIndex.addFrame(frame, data.length)) != 0) {
        logger.error("Add tile to PI failed with error [" + rc + "]");

        return rc;
      }

      return 0;
    }

    /** Returns this tiles age in milliseconds
     * @return Returns the milliseconds this tile exists (not id) */
    private long elapsedSinceCreation() {
      // Age since construction, not since open; isFull and hasRoom compare it against their
      // limits.
      return System.currentTimeMillis() - createdAt;
    }

    @Override
    public int getIndex() {
      return index;
    }
    
    @Override
    public int getTrack() {
      return track;
    }

    @Override
    public void setTrack(int track) {
      this.track = track;
    }

    @Override
    public long getStartTime() {
      // Without an index (before open, or after a failed one), the size, time and count getters
      // return -1 and getFlags returns 0.
      if (primaryIndex != null) {
        return primaryIndex.getStartTime();
      }

      return -1;
    }

    @Override
    public long getEndTime() {
      if (primaryIndex != null) {
        return primaryIndex.getEndTime();
      }

      return -1;
    }

    @Override
    public long getSize() {
      if (primaryIndex != null) {
        return primaryIndex.getSize();
      }

      return -1;
    }

    @Override
    public int getFrameCount() {
      if (primaryIndex != null) {
        return primaryIndex.getFrameCount();
      }

      return -1;
    }

    @Override
    public byte getFlags() {
      if (primaryIndex != null) {
        return primaryIndex.getFlags();
      }

      return 0x00;
    }

    /**
     * Meaningful only after open has set basePath and fileName.
     */
    public String getFilePath() {
      return basePath + Core.FileSeparator + fileName;
    }


    /**
     * Reads bytes from a file into a buffer, starting at a certain offset.
     *
     * @param offset offset into the file.
     * @param buffer the buffer to read.
     *
     * @exception IOException If an I/O error occurs.
     * @exception RuntimeException If not the complete data could be transferred.
     */
    private int readAt(long offset, byte[] buffer) throws IOException {

      // Returns -23104 during shutdown without reading. Unlike readFully, a short read throws a
      // RuntimeException, which the index readers catch and turn into -23151. End of file ends the
      // loop, and a zero-byte read retries at once without sleeping.
      if (isShuttingDown()) {
        logger.warn(this + " is already shutting down!");

        return -23104;
      }

      raf.seek(offset);

      int totalBytesRead = 0;
      int bytesRead = 0;

      while (totalBytesRead < buffer.length
          && (bytesRead = raf.read(buffer, totalBytesRead, buffer.length - totalBytesRead)) >= 0) {
        if (bytesRead > 0) {
          totalBytesRead = totalBytesRead + bytesRead;
        }
      }

      if (totalBytesRead != buffer.length) {
        throw new RuntimeException("Cannot read the complete data (" + totalBytesRead + "<>"
            + buffer.length + ")");
      }

      return 0;
    }

    /**
     * Recovers the index from the plain trailer in at most two reads. The file ends with the
     * scrambled zipped index, the key, the index length, the key length and the 4-byte marker. A
     * first chunk, sized by a heuristic, is read from the end; if it also covers the index, the
     * index is copied out of it, otherwise it is read separately. Any exception is logged and
     * turned into -23151.
     */
    private int readIndexFromFile() {
      try {
        long bixLength = raf.length();
        long highestChunkPosition;

        // Advance to the first 64k boundary at or behind the end of the file
        for (highestChunkPosition = 0; highestChunkPosition < bixLength; highestChunkPosition += 64 * 1024) {
        }

        // highestChunkPosition is now the smallest multiple of 65,536 at or above the file length,
        // and heuristic is how far that lies beyond the end. A file ending exactly on such a
        // boundary reads 16,384 bytes; a gap of 1..15 bytes gives 16,384 + 16,384*gap - gap, so a
        // gap of 3 gives 65,533.
        long halfChunkSize = 16 * 1024;
        long heuristic = highestChunkPosition - bixLength;
        long firstChunkToRead = halfChunkSize;

        if (heuristic != 0) {
          if (heuristic > 0 && heuristic <= 15) {
            firstChunkToRead = halfChunkSize + halfChunkSize * heuristic - heuristic;
          } else {
            // Bytes behind the last 4k boundary plus a size dependent amount
            long remainder = bixLength & ~0xfff;
            // remainder becomes the count of bytes past the last 4 KiB boundary: a 3,000,000-byte
            // file has 1,728 of them and, being under 16 MiB, reads 1,728 + 16,384 = 18,112 bytes.
            remainder = bixLength - remainder;
            if (bixLength <= 1024 * 1024) {
              firstChunkToRead = remainder + 4 * 1024;
            } else if (bixLength <= 16 * 1024 * 1024) {
              firstChunkToRead = remainder + 16 * 1024;
            } else if (bixLength <= 64 * 1024 * 1024) {
              firstChunkToRead = remainder + 64 * 1024;
            } else {
              firstChunkToRead = remainder + 128 * 1024;
            }
          }
        }

        // The clamps that follow cap the first read at 128 KiB and at the file length, so a file
        // shorter than the chosen chunk is read whole.
        if (firstChunkToRead < 0) {
          firstChunkToRead = bixLength;
        }

        // Limit read operation (131072 == 128KB)
        if (firstChunkToRead > 128 * 1024) {
          firstChunkToRead = 128 * 1024;
        }

        if (firstChunkToRead > bixLength) {
          firstChunkToRead = bixLength;
        }

        byte[] initialReadBuffer = new byte[(int) firstChunkToRead];
        int error;
        // Reads the last firstChunkToRead bytes of the file into the first buffer.
        if ((error = readAt((int) (bixLength - initialReadBuffer.length), initialReadBuffer)) != 0) {
          logger.error("Reading data from " + this + " failed with error [" + error + "] :-(");
          return -23151;
        }

        // Check for MAGIC_MARKER and decide, if we can parse the index.
        for (int i = 0; i < MAGIC_MARKER.length; i++) {
          // The last four bytes must equal MAGIC_MARKER; any mismatch returns -23151 before any
          // length is trusted.
          if (initialReadBuffer[initialReadBuffer.length - MAGIC_MARKER.length + i] != MAGIC_MARKER[i]) {
            logger.error("No magic marker found for " + this + " :-(");
            logger.error("   BixLength=[" + Basic.longToFormattedString(bixLength) + "]");
            logger.error("   FirstChunkToRead=[" + Basic.longToFormattedString(firstChunkToRead) + "]");

            return -23151;
          }
        }

        // The key length precedes the magic marker, the index length precedes the key length
        byte[] keyLengthBuffer = new byte[Basic.byteArrayToInt4(initialReadBuffer, initialReadBuffer.length
            - 4 * 2, 4)];
        // The key read from the file replaces the field, so readFrameFromIndex descrambles frames
        // with it.
        key = keyLengthBuffer;

        if (keyLengthBuffer.length > 0) {
          System.arraycopy(initialReadBuffer, initialReadBuffer.length - MAGIC_MARKER.length - 2
              * 4 - keyLengthBuffer.length, keyLengthBuffer, 0, keyLengthBuffer.length);

          // Setup proper keylength, if Encryption implements KeyLengthAware interface.
          if (group.getEncryption() instanceof de.talrator.v5.re.md.server.SequenceTile.KeyLengthAware) {
            ((de.talrator.v5.re.md.server.SequenceTile.KeyLengthAware) group.getEncryption())
                .setKeyLength(keyLengthBuffer.length);
          }
        }

        // For example, a 1024-byte key and a 5,000-byte index make a tail of 5,000 + 1,024 + 12 =
        // 6,036 bytes. With an 18,112-byte first chunk the index is copied out of it; with a
        // 4,096-byte chunk it is read again starting at bixLength - 6,036.
        byte[] zippedRemainingIndexBuffer = new byte[Basic.byteArrayToInt4(initialReadBuffer, initialReadBuffer.length
            - MAGIC_MARKER.length - 2 * 4, 4)];

        if (initialReadBuffer.length < MAGIC_MARKER.length + 2 * 4
            + keyLengthBuffer.length + zippedRemainingIndexBuffer.length) {
          // Remaining part of index is larger than the chunk read first
          if ((error = readAt(bixLength - (MAGIC_MARKER.length + 2 * 4
              + keyLengthBuffer.length + zippedRemainingIndexBuffer.length), zippedRemainingIndexBuffer)) != 0) {
            logger.error("Reading data from " + this + " failed with error [" + error + "] :-(");
            return -23151;
          }
        } else {
          // Remaining part of index fits in the chunk read first
          System.arraycopy(initialReadBuffer, initialReadBuffer.length - (MAGIC_MARKER.length + 2
              * 4 + keyLengthBuffer.length + zippedRemainingIndexBuffer.length),
              zippedRemainingIndexBuffer, 0, zippedRemainingIndexBuffer.length);
        }

        // Unscramble the index with the tile key
        if (keyLengthBuffer.length > 0) {
          for (int i = 0; i < zippedRemainingIndexBuffer.length; i++) {
            zippedRemainingIndexBuffer[i] ^= keyLengthBuffer[i % keyLengthBuffer.length];
          }
        }

        return parseZipIndex(zippedRemainingIndexBuffer);
      } catch (Throwable t) {
        logger.error(t, t);
      }

      return -23151;
    }

    /**
     * The last 44 bytes are decrypted as one block: its first four bytes give the zipped index
     * length, and its last four must equal MAGIC_MARKER. The index occupies the bytes just before
     * those 44 and is decrypted separately before unzipping. No key is read in this layout, so in
     * read mode the key field stays null. Any exception gives -23151.
     */
    private int readEncryptedIndex() {
      try {
        long bixLength = raf.length();

        // The trailing 44 bytes hold the encrypted index parameters
        byte[] parameterBuffer = new byte[4 * 3 + 32];
        readAt((int) (bixLength - parameterBuffer.length), parameterBuffer);

        byte[] indexPosition = group.getEncryption().decrypt(parameterBuffer);

        int zippedPILength = Basic.byteArrayToInt4(indexPosition, 0, 4);

        for (int i = 0; i < MAGIC_MARKER.length; i++) {
          if (indexPosition[indexPosition.length - MAGIC_MARKER.length + i] != MAGIC_MARKER[i]) {
            logger.error("No magic marker found for " + this + " :-(");
            logger.error("   BixLength=[" + Basic.longToFormattedString(bixLength) + "]");

            return -23151;
          }
        }

        // Read zipped index
        byte[] zippedRemainingIndexBuffer = new byte[zippedPILength];

        int error;
        if ((error = readAt(bixLength - parameterBuffer.length - (zippedPILength), zippedRemainingIndexBuffer)) != 0) {
          logger.error("Reading data from " + this + " failed with error [" + error + "] :-(");
          return -23151;
        }

        return parseZipIndex(group.getEncryption().decrypt(zippedRemainingIndexBuffer));
      } catch (Throwable t) {
        logger.error(t, t);
      }

      return -23151;
    }

    /**
     * Reads the first three zip entries in order (header, tile summary, entry table), each copied
     * fully into memory through a 4 KiB buffer, and passes them to Log.load. On success the loaded
     * Log replaces primaryIndex and the tile's track is taken from it. On failure the new Log is
     * shut down and the previous index stays in place.
     */
    private int parseZipIndex(byte[] buffer) throws IOException {
      byte[] header = null;
      byte[] tileSummary = null;
      byte[] entries = null;
      byte[] data = new byte[4 * 1024];

      // Unzipping (multiple entries)
      try (ZipInputStream zipInStr = new ZipInputStream(new ByteArrayInputStream(buffer))) {
        // One output buffer, sized to the compressed input, is reused and reset before each entry
        // so the three arrays stay separate.
        try (ByteArrayOutputStream dataBuffer = new ByteArrayOutputStream(buffer.length)) {
          // Entry 1 = Header
          dataBuffer.reset();
          int bytesRead = 0;
          zipInStr.getNextEntry();
          while ((bytesRead = zipInStr.read(data)) > 0) {
            dataBuffer.write(data, 0, bytesRead);
          }
          header = dataBuffer.toByteArray();

          // Entry 2 = TileSummary
          dataBuffer.reset();
          zipInStr.getNextEntry();
          while ((bytesRead = zipInStr.read(data)) > 0) {
            dataBuffer.write(data, 0, bytesRead);
          }
          tileSummary = dataBuffer.toByteArray();

          // Entry 3 = TileEntries
          dataBuffer.reset();
          zipInStr.getNextEntry();
          while ((bytesRead = zipInStr.read(data)) > 0) {
            dataBuffer.write(data, 0, bytesRead);
          }
          entries = dataBuffer.toByteArray();
        }
      }
      int rc;
      Log log = new Log();
      if ((rc = log.load(core, header, tileSummary, entries)) != 0) {
        log.shutdown();

        logger.error("Reading PI for [" + this + "] failed with error [" + rc + "] :-(");
        return rc;
      }

      this.primaryIndex = log;
      this.track = this.primaryIndex.getTrack();

      return rc;
    }

    /**
     * Returns the primary index of this tile.
     *
     * @return the primary index
     */
    public Log getPrimaryIndex() {
      // Returns the live index object held by the tile; null before open.
      return primaryIndex;
    }

    /**
     * Writes the Primary Index for the given timerange to the end of the tile file.
     */
    public void writeIndex(long startTimestamp, long endTimestamp) {
      // Sets the index time range, then appends the index and trailer to the file through a
      // separate append-mode stream. The layout is the same as flushAndClose produces but without
      // sequence encryption. Failures are only logged as a warning.
      primaryIndex.setTimerange(startTimestamp, endTimestamp);

      String indexFilePath = basePath + Core.FileSeparator + fileName;

      try {
        byte[] bixmediaSummary = primaryIndex.toByteArray();

        // Scramble the index with the tile key
        if (key != null && key.length > 0) {
          for (int i = 0; i < bixmediaSummary.length; i++) {
            bixmediaSummary[i] ^= key[i % key.length];
          }
        }

        logger.info("Writing " + primaryIndex + " to " + this);
      
        // Sized exactly for index, key, the two 4-byte lengths and the marker; one write call puts
        // the trailer directly after the index.
        try (ByteArrayOutputStream bos = new ByteArrayOutputStream(bixmediaSummary.length + key.length
            + 4 * 2 + MAGIC_MARKER.length)) {
          bos.write(bixmediaSummary);
          bos.write(key);
          bos.write(Basic.int4ToByteArray(bixmediaSummary.length, 4));
          bos.write(Basic.int4ToByteArray(key.length, 4));
          bos.write(MAGIC_MARKER);
          bos.flush();

          try (FileOutputStream fos = new FileOutputStream(indexFilePath, true)) {
            fos.write(bos.toByteArray());
          }
        }
      } catch (Throwable t) {
        logger.warn("Trouble writing new PrimaryIndex to [" + indexFilePath + "]");
      }
    }

    /**
     * Returns the session of this MResource.
     *
     * @return The session
     */
    public TileSession getSession() {
      // Delegates to the parent sequence, so it needs open to have set group.
      return group.getSession();
    }

    @Override
    public String toString() {
      // The short name comes from TILE_CLASS_NAME rather than the runtime class, keeping the part
      // after the last dot plus the hash code.
      String classStringShort =
          (TILE_CLASS_NAME + "@" + Integer.toHexString(hashCode()));
      
      classStringShort =
          classStringShort.substring(classStringShort.lastIndexOf('.') + 1);

      return "[" + classStringShort + ", ID=[" + Basic.longToFormattedString(index) + "]"
          + ", Filename=[" + basePath + Core.FileSeparator + fileName + "]" + ", Track=[" + track + "]" + ", Timerange=["
          + Basic.longToFormattedString(getStartTime()) + "]" + "/["
          + Core.getUniformFormattedDateTime(getStartTime()) + "]" + "-["
          + Basic.longToFormattedString(getEndTime()) + "]" + "/["
          + Core.getUniformFormattedDateTime(getEndTime()) + "]" + ", TileSize=["
          + Basic.longToFormattedString(getSize()) + " B]" + ", WritingMode=[" + writing + "]" + ", "
          + group + "]";
    }

    /**
     * Returns true, if this tile has no valid timerange or no frames.
     */
    public boolean isEmpty() {
      // Also true before open, because the getters then return -1.
      return getStartTime() < 0 || getEndTime() < 0 || getFrameCount() <= 0;
    }


    /**
     * Buffered output stream that grows the tile file in steps.
     */
    private class TileOutputStream extends OutputStream {
      /**
       * Used only in log and toString text.
       */
      public static final String CLASS_NAME = "de.talrator.v5.re.md.server.TileOutputStream";

      private Logger logger = null;

      private RandomAccessFile raf = null;

      private String path = null;

      /**
       * Bytes already handed to the file; bytes still in the cache are not included.
       */
      private long written = 0;

      /**
       * Current growth step, doubled by nextGrowSize up to 128 MiB.
       */
      private long growSize = -1;

      /**
       * File length reserved so far through setLength; kept at or above written while the stream
       * is open.
       */
      private long allocated = 0;

      private boolean closed = false;

      private byte[] buffer = null;

      /**
       * Fill level of buffer; the next byte lands at file offset written + buffered.
       */
      private int buffered = 0;

      /**
       * Creates a new TileOutputStream object.
       */
      TileOutputStream() {
        logger = LogManager.getLogger(getClass().getName());
      }

      /**
       * Opens this class and all related resources. 
       * 
       * @param filename path of the tile file
       * @param bufferSize size of the write cache
       *
       * @return 0 on success, else an error code
       */
      public int open(String filename, int bufferSize) {
        // An empty name or a non-positive cache size throws IllegalArgumentException instead of
        // returning a code; other failures return -23100. The file is opened read-write and set to
        // length 0, so an existing file at that path is emptied.
        if (filename == null || filename.trim().length() <= 0) {
          throw new IllegalArgumentException("Filename invalid!");
        }

        if (bufferSize <= 0) {
          throw new IllegalArgumentException("WriteCache size <= 0");
        }

        // Setup minumum growSize to 2MB
        growSize = bufferSize & 0;

        // With 2 MiB here, the first call to nextGrowSize doubles the step to 4 MiB.
        if (growSize < 2 * 1024 * 1024) {
          growSize = 2 * 1024 * 1024;
        }

        try {
          this.path = filename.trim();
          this.raf = new RandomAccessFile(filename, "rw");
          this.buffer = new byte[bufferSize];
          this.written = 0;
          this.allocated = 0;

          // Initially allocate 0 byte space.
          this.raf.setLength(this.written);

          return 0;
        } catch (Throwable t) {
          logger.error(t, t);
        }

        return -23100;
      }

      /** 
       * Writes a block to the file and increases the file size if it is lower than offset+length.
       * 
       * @param buffer data to write
       * @param bufOffset start offset in the data
       * @param bufLength number of bytes to write
       *
       * @throws IOException
       */
      private synchronized void writeBlock(byte[] buffer, int bufOffset, int bufLength) throws IOException {
        // Grows the file in steps ahead of the data so it is not extended on every block. Starting
        // from allocated 0, the steps are 4, 8, 16, ... MiB, giving lengths of 4, 12, 28, 60 MiB
        // and so on, until the step reaches 128 MiB and stays there. Data lands at the handle's
        // current position, which follows the previous write because only this method writes
        // through the handle and growing with setLength does not move it.
        long sniff = System.currentTimeMillis();

        long newAllocation;

        for (newAllocation = allocated; newAllocation < written + bufLength; newAllocation += nextGrowSize()) {
        }

        if (newAllocation > allocated) {
          this.raf.setLength(newAllocation);
          // allocated is read back from the file rather than copied from newAllocation.
          allocated = this.raf.length();
        }

        this.raf.write(buffer, bufOffset, bufLength);

        written += bufLength;
        sniff = (System.currentTimeMillis() - sniff);

        // Add write-time stats for this tile.
        Core.sessionStats.addWriteTime(sniff);
      }

      /**
       * Writes the buffered bytes to the file.
       *
       * @throws IOException
       */
      private synchronized void flushBuffer() throws IOException {
        if (buffered > 0) {
          writeBlock(buffer, 0, buffered);
          buffered = 0;
        }
      }

      /**
       * Writes a single byte to the <code>TileOutputStream</code>. This method always throws an 
       * exception, because this class is used only to write arrays of bytes to the Tile.
       *
       * @param value byte to write
       *
       * @throws IOException
       */
      @Override
      public void write(int value) throws IOException {
        // Single-byte writes are rejected with a RuntimeException, not with the IOException the
        // signature names.
        throw new RuntimeException("Method not supported for " + this);
      }

      /** Writes a ContentElement.
       * @param b Data to write.
       * @param off start offset from the data array
       * @param len number of bytes to write
       *
       * @throws IOException */
      @Override
      public synchronized void write(byte[] b, int off, int len) throws IOException {
        // Fills the cache and writes it out each time the incoming data reaches the free space,
        // then keeps the remainder. With a 1,000-byte cache holding 900 bytes and 250 incoming,
        // 100 bytes complete the cache, it is flushed, and the other 150 stay cached. Data that
        // exactly fills the free space is flushed at once. Writing after close throws
        // RuntimeException.
        if (closed) {
          throw new RuntimeException(this + " is already closed");
        }

        while (len >= buffer.length - buffered) {
          int bytes = buffer.length - buffered;

          // Ergaenzt auf volles Block
          System.arraycopy(b, off, buffer, buffered, bytes);

          buffered += bytes;
          off += bytes;
          len -= bytes;

          flushBuffer();
        }

        if (len > 0) {
          System.arraycopy(b, off, buffer, buffered, len);
          buffered += len;
        }
      }

      /**
       * Writes the buffered bytes to the file.
       */
      @Override
      public void flush() throws IOException {
        // readFrameFromIndex calls this before reading, so cached frame bytes reach the file
        // first.
        flushBuffer();
      }

      /**
       * Closes the stream and it's file.
       *
       * @throws IOException
       */
      @Override
      public synchronized void close() throws IOException {
        // Flushes, cuts off the pre-allocated slack by setting the length to the bytes actually
        // written, then closes; a second call returns immediately. A failed flush is only logged,
        // and the handle is closed anyway. Afterwards buffered and written hold -1.
        if (closed) {
          return;
        }

        // Flush and close the correct file.
        try {
          flushBuffer();
          this.raf.setLength(written);
        } catch (IOException ioe) {
          logger.warn("Flushing buffer to close " + this + " failed :-(", ioe);
        }

        this.raf.close();
        closed = true;
        this.raf = null;
        this.buffer = null;
        this.buffered = -1;
        this.written = -1;
      }

      /**
       * Returns current offset into this file
       *
       * @return current offset
       */
      private long getDataOffset() {
        // File offset at which the next byte would land; used only in toString.
        return written + buffered;
      }

      /**
       * Doubles growSize and returns it until it reaches 128 MiB, after which that value is
       * returned unchanged; a non-positive growSize is reset to 4 MiB.
       */
      private long nextGrowSize() {
        if (growSize <= 0) {
          // normalise growSize
          growSize = 4 * 1024 * 1024;

          return growSize;
        }

        if (growSize >= 128 * 1024 * 1024) {
          return growSize;
        }

        growSize *= 2;

        return growSize;
      }

      /**
       * Returns a String representation of this element.
       *
       * @return String representation of this element.
       */
      @Override
      public String toString() {
        String classStringShort = (CLASS_NAME + "@" + Integer.toHexString(hashCode()));
        classStringShort = classStringShort.substring(classStringShort.lastIndexOf('.') + 1);

        return "[" + classStringShort + ", Filename=[" + path + "], DataOffset=["
            + getDataOffset() + "], " + TileFile.this.toString() + "]";
      }
    }
  }
