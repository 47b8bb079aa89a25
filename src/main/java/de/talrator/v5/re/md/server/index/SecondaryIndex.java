/*
 * Keeps a per-sequence index of recorded tiles in seven parallel arrays, one slot per tile, where
 * a slot counts as used only while its tile ID is non-negative. open() loads the compressed index
 * file through read(), rebuilds it from the tile files on disk when reading fails, or starts an
 * empty 64-slot index. insert, updateTile and the remove, protect and alarm methods change slots
 * under the shared lock and then call writeIndexFile(), which re-sorts by first timestamp before
 * encoding. Lookups scan the arrays in index order and take the first match, so their answers
 * follow that sort. Per-track statistics are cached and dropped whenever slot contents change.
 */
package de.talrator.v5.re.md.server.index;

import de.talrator.v5.re.md.server.ContentTile;
import de.talrator.v5.re.md.server.Core;
import de.talrator.v5.re.md.server.IndexBase;
import de.talrator.v5.re.md.server.RecordingTimerange;
import de.talrator.v5.re.md.server.Sequence;
import de.talrator.v5.re.md.server.storage.StorageConfig;
import de.talrator.v5.shared.net.srpc.re.TrackType;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.util.ArrayList;
import java.util.Date;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.TimeUnit;

/**
 * The dirty flag and core are not declared in this class and come from IndexBase, together with
 * the file helpers openFile, readRawSections and writeCompressed used below.
 */
public class SecondaryIndex extends IndexBase
{
  /**
   * Key handed to isShutdown and startShutdown so the shutdown state is tracked under this name.
   */
  private final static String CLASS_NAME = "de.talrator.v5.re.md.server.v516.SecondaryIndex516";
  /**
   * lock guards the seven slot arrays and is re-entered by nested calls such as insert → optimize
   * → sortTiles, which Java monitors allow; getTrackStats takes lockStatistics only while already
   * holding lock.
   */
  private final Object lock = new Object(), lockStatistics = new Object(); // Used for statistical values only; to be used just locally
  private Sequence sequence = null;
  /**
   * Highest tile ID handed out so far; -1 means not yet seeded, and nextTileId then derives it
   * from the stored IDs.
   */
  private int nLastID = -1;
  /**
   * Slot i of every array describes the same tile; nTileID[i] == -1 marks a free slot, and
   * resetTile also sets the track to -1 so free slots are skipped by track filters.
   */
  private int[] nTileID = null;
  private byte[] nTrack = null;
  /**
   * Bit 0x80 is the protection bit tested with (flags & ~0x7F) != 0; because the byte is
   * sign-extended, that test is true exactly when the high bit is set.
   */
  private byte[] nFlags = null;
  /**
   * Milliseconds since the epoch, compared against System.currentTimeMillis(); on disk both are
   * stored relative to the header timestamp.
   */
  private long[] nFirstTimestamp = null;
  private long[] nLastTimestamp = null;
  /**
   * Stored on disk in 2 bytes, so counts above 65535 cannot survive a write and read.
   */
  private int[] nTileEntries = null;
  /**
   * Tile size in bytes, stored on disk in 5 bytes.
   */
  private long[] nTileSize = null;
  /**
   * Indexed [track][field] with fields {first timestamp, last timestamp, total entries, total
   * size}; a null row or a null array means it must be recomputed.
   */
  private long[][] nStatisticsCache = null;

  /**
   * Returns 0 on success; -23102 when the index file cannot be opened or no sequence is given,
   * otherwise the error from recovery or from writing the recovered index.
   */
  public int open(Core core, Sequence sequence, String filename, boolean onlyInitialize, StorageConfig storageConfig)
  {
    if (openFile(core, filename, "si.idx") != 0)
      return -23102;

    this.sequence = sequence;
    if (this.sequence == null)
      return -23102;

    this.storageConfig = storageConfig;

    // With onlyInitialize false an existing index is expected; a failed read falls back to
    // rebuilding the slots by scanning the sequence's tile files.
    if (!onlyInitialize)
    {
      int error;
      if ((error = read()) != 0)
      {
        Log.warn("Reading " + this + " failed with error [" + error + "], try to recover ...");
        long startTime = System.currentTimeMillis();
        // Recovery replaces every array, so partial data from the failed read is discarded.
        if ((error = recoverFromFiles()) != 0)
        {
          Log.warn("Recovery of SI failed with error [" + error + "] :-(");
          return error;
        }
        // Elapsed time is logged as whole seconds and the remaining milliseconds joined by a dot.
        long recoveryTime = System.currentTimeMillis() - startTime;
        String recoveryTimeString = (recoveryTime / 1000) + "." + (recoveryTime % 1000);
        Log.info("... recovery of " + this + " successful within [" + recoveryTimeString + " s] :-)");
        // The rebuilt index is written at once so the next open can read it directly instead of
        // scanning again.
        if ((error = writeIndexFile()) != 0)
        {
          Log.warn("Writing recovered SI failed with error [" + error + "] :-(");
          return error;
        }
      }
    }
    else
    {
      // Setting dirty here makes the following check true, so a fresh index always writes an empty
      // index file.
      dirty = true;
      // 64 free slots to start with; insert grows the arrays by another 64 once the last slot is
      // taken.
      this.nTileID = new int[64]; // InitialCapacity
      this.nTrack = new byte[64];
      this.nFlags = new byte[64];
      this.nFirstTimestamp = new long[64];
      this.nLastTimestamp = new long[64];
      this.nTileEntries = new int[64];
      this.nTileSize = new long[64];
      resetAllTiles();
      
      if (dirty)
        writeIndexFile();
    }
    return 0;
  }

  /**
   * Marks every slot of the current arrays as free.
   */
  private void resetAllTiles()
  {
    for (int i = 0; i < this.nTileID.length; i++)
      resetTile(i);
  }

  /**
   * Restores one slot to the free state: ID -1, track -1 and all counters zero, which makes the
   * slot invisible to both the ID and the track filters.
   */
  private void resetTile(int i)
  {
    this.nTrack[i] = (byte) -1;
    this.nTileID[i] = -1;
    this.nFlags[i] = 0;
    this.nFirstTimestamp[i] = 0;
    this.nLastTimestamp[i] = 0;
    this.nTileEntries[i] = 0;
    this.nTileSize[i] = 0;
  }

  /**
   * True once shutdown has begun for this index; updateTile and collectSegments stop early in that
   * state.
   */
  public final boolean isShuttingDown()
  {
    return isShutdown(CLASS_NAME);
  }

  @Override
  public int shutdown()
  {
    // startShutdown returns true when shutdown had already begun, so a second call does nothing.
    if (startShutdown(CLASS_NAME))
      return 0; // already shut down

    int error = 0, result = 0;
    if ((error = save()) != 0)
    {
      Log.warn("Closing " + this + " failed with error [" + error + "] :-(");
    }

    // Save errors are only logged, and 0 is returned even on failure so that shutdown can always
    // go on.
    return 0; // Ignore any errors to permit shutdown!!!
  }

  @Override
  public int save()
  {
    int error, result = 0;
    if (dirty)
      if ((error = writeIndexFile()) != 0)
      {
        Log.error("Writing " + this + " failed with error [" + error + "] :-(");
        result = error;
      }

    return result;
  }

  /**
   * Rebuilds the slots by opening each tile file found on disk, queues empty or unreadable tile
   * files for deletion, then compacts the arrays and writes a new index file.
   */
  private int recoverFromFiles()
  {
    int error, result = 0;
    int nSize = 0;
    try
    {
      nStatisticsCache = null;

      /*
       * Initialize [previous array with surplus entries for simplified read and write functionality]
       */
      nSize = 128 << 7;  // Initialize with 16384 = 2^14 entries
      
      this.nTileID = new int[nSize];
      this.nTrack = new byte[nSize];
      this.nFlags = new byte[nSize];
      this.nFirstTimestamp = new long[nSize];
      this.nLastTimestamp = new long[nSize];
      this.nTileEntries = new int[nSize];
      this.nTileSize = new long[nSize];
      resetAllTiles();

      /*
       * Collect tile information from the existing tile files
       */
      for (int i = 0, j; i < nSize; i++)
      {
        // Step into subfolder ...
        String sSubFoldername = sequence.getPath() + Core.FileSeparator + (i / 64);
        if (new File(sSubFoldername).exists() == false)
        {
          i += 63; // size of subfolder without any tile is 64 entries (the loop adds the last one)
          continue;
        }

        // TileFile2 is used only to derive the tile's path; the slot still holds reset values at
        // this point.
        TileFile2 tile2 = new TileFile2(this.sequencePath, i, this.nTrack[i], this.nTileSize[i], this.nFirstTimestamp[i], this.nLastTimestamp[i]);
        File f = new File(tile2.getFilePath());
        if (!f.exists())
          continue;

        boolean deleteFile = false;
        // A zero-length tile file carries no data, so it is dropped without trying to open it.
        if (f.length() == 0)
        {
          Log.warn("[" + f.getAbsolutePath() + "] has size [0]. Tile will be removed!");
          deleteFile = true;
        }
        else
        {
          TileFile tile = new TileFile();
          // Any tile that fails to open is treated as corrupt and removed rather than indexed.
          if ((error = tile.open(core, this.sequence, i, false)) != 0)
          {
            Log.warn("Recovering " + tile + " failed with error [" + error + "]. Tile will be removed!");
            deleteFile = true;
          }
          else
          {
            // Tile is valid
            this.nTileID[i] = i;
            this.nTrack[i] = (byte) tile.getTrack();
            this.nFlags[i] = tile.getFlags();
            this.nFirstTimestamp[i] = tile.getStartTime();
            this.nLastTimestamp[i] = tile.getEndTime();
            this.nTileEntries[i] = tile.getFrameCount();
            this.nTileSize[i] = tile.getSize();
          }
          // The tile is shut down whether or not it was valid, so no file stays open after the
          // scan.
          tile.shutdown();
          tile = null;
        }

        if (deleteFile)
          core.addFileToDelete(tile2.getFilePath());
      }
    }
    catch (Exception e)
    {
      Log.error("Trouble recovering " + this + " :-(", e);
      return -23151;
    }

    /*
     * Compact reused tile ID array [removing invalid tile references]
     */
    if ((error = compact()) != 0)
    {
      Log.error("Compressing " + this + " failed with error [" + error + "] :-(");
      return error;
    }

    /*
     * Mark SI as dirty in order to cause reconstruction of [SI.idx] file from recovered content!
     */
    dirty = true;
    writeIndexFile();

    return 0;
  }

  /**
   * Packs used slots to the front and shrinks the arrays to the used count, with a minimum of one
   * slot.
   */
  public int compact()
  {
    return optimize(false);
  }

  /**
   * Optimize arrays required for index
   * 
   * @param onlyIfFull
   *          true -> enlarge by 64 entries before adding a new tile, false -> reduce to the valid entries
   * @return 0 on success, error code otherwise
   */
  private int optimize(boolean onlyIfFull)
  {
    int nNewSize = 0;
    int index = 0;

    // sortTiles may already replace the arrays with sorted arrays that hold only used slots, so
    // the length read below is taken after it.
    sortTiles();
    try
    {
      synchronized (lock)
      {
        if (onlyIfFull)
        {
          // Growing by 64 from the current length: a full 64-slot array becomes 128 with the first
          // 64 slots used.
          nNewSize = this.nTileID.length + 64;
        }
        else
        {
          // Determine resulting array length according to current valid entries
          for (int nTileID : this.nTileID)
            if (nTileID >= 0)
              nNewSize++;

          // Keeping at least one slot means the arrays are never empty after a compact; an index
          // with no tiles ends up with one free slot.
          if (nNewSize <= 0)
            nNewSize = 1;
        }

        // Allocate new array with optimized size
        int[] nNewTileID = new int[nNewSize];
        byte[] nNewTrack = new byte[nNewSize];
        byte[] nNewFlags = new byte[nNewSize];
        long[] nNewFirstTimestamp = new long[nNewSize];
        long[] nNewLastTimestamp = new long[nNewSize];
        int[] nNewTileEntries = new int[nNewSize];
        long[] nNewTileSize = new long[nNewSize];

        // Initialize all required arrays with basic values
        for (int i = 0; i < nNewTileID.length; i++)
        {
          nNewTileID[i] = -1;
          nNewTrack[i] = (byte) -1;
          nNewFlags[i] = 0;
          nNewFirstTimestamp[i] = 0;
          nNewLastTimestamp[i] = 0;
          nNewTileEntries[i] = 0;
          nNewTileSize[i] = 0;
        }

        // Copy all valid tiles into new arrays
        for (int i = 0; i < this.nTileID.length; i++)
        {
          // Copying in index order preserves the first-timestamp order that sortTiles established.
          if (this.nTileID[i] >= 0)
          {
            nNewTileID[index] = this.nTileID[i];
            nNewTrack[index] = this.nTrack[i];
            nNewFlags[index] = this.nFlags[i];
            nNewFirstTimestamp[index] = this.nFirstTimestamp[i];
            nNewLastTimestamp[index] = this.nLastTimestamp[i];
            nNewTileEntries[index] = this.nTileEntries[i];
            nNewTileSize[index] = this.nTileSize[i];
            index++;
          }
        }

        // Save new created optimized arrays
        this.nTileID = nNewTileID;
        this.nTrack = nNewTrack;
        this.nFlags = nNewFlags;
        this.nFirstTimestamp = nNewFirstTimestamp;
        this.nLastTimestamp = nNewLastTimestamp;
        this.nTileEntries = nNewTileEntries;
        this.nTileSize = nNewTileSize;
        // Replacing the arrays changes slot positions, so the per-track statistics are recomputed
        // on next use.
        nStatisticsCache = null;
      }
      return 0;
    }
    catch (Exception e)
    {
      Log.error(e, e);
      Log.error("... optimizing " + this + " failed :-(");
      return -23151;
    }
  }

  /**
   * Sort the (internal) si index file in case timestamps are not in order
   * 
   * @return true -> if sort was perfomed, false otherwise
   */
  private boolean sortTiles()
  {
    synchronized (lock)
    {
      long timestamp = -1;
      boolean sortRequired = false;
      // A single pass compares each used slot with the previous used one and stops at the first
      // decrease; free slots are skipped.
      for (int i = 0; i < this.nTileID.length; i++)
      {
        if (this.nTileID[i] >= 0)
        {
          if (timestamp > this.nFirstTimestamp[i])
          {
            Log.info("Misordering detected at psotition[" + i + "] for " + this);
            sortRequired = true;
            break;
          }
          else
          {
            timestamp = this.nFirstTimestamp[i];
          }
        }
      }
      if (!sortRequired)
        return false;

      // Collect valid indices and sort them by first timestamp
      timestamp = -1;
      // Insertion sort over slot indices: in-order slots are appended and raise timestamp to the
      // running maximum, and an earlier slot is inserted before the first listed slot with a
      // larger first timestamp.
      List<Integer> validIndices = new ArrayList<Integer>();
      for (int i = 0; i < this.nTileID.length; i++)
      {
        if (this.nTileID[i] >= 0)
        {
          if (validIndices.size() <= 0)
          {
            timestamp = this.nFirstTimestamp[i];
            validIndices.add(i);
          }
          else
          {
            // Example: first timestamps [100, 300, 200] give the list [0, 1]; 200 < 300, the
            // search stops at position 1 because 300 > 200, and the list becomes [0, 2, 1]. Equal
            // timestamps keep their original order.
            if (timestamp > this.nFirstTimestamp[i])
            {
              for (int j = 0; j < validIndices.size(); j++)
              {
                int index = validIndices.get(j);
                if (this.nFirstTimestamp[index] > this.nFirstTimestamp[i])
                {
                  validIndices.add(j, i);
                  break;
                }
              }
            }
            else
            {
              timestamp = this.nFirstTimestamp[i];
              validIndices.add(i);
            }
          }
        }
      }

      // Reconstruct sorted arrays
      int[] nNewTileID = new int[validIndices.size()];
      byte[] nNewTrack = new byte[validIndices.size()];
      byte[] nNewFlags = new byte[validIndices.size()];
      long[] nNewFirstTimestamp = new long[validIndices.size()];
      long[] nNewLastTimestamp = new long[validIndices.size()];
      int[] nNewTileEntries = new int[validIndices.size()];
      long[] nNewTileSize = new long[validIndices.size()];
      int newIndex = 0;
      for (int index : validIndices)
      {
        nNewTileID[newIndex] = this.nTileID[index];
        nNewTrack[newIndex] = this.nTrack[index];
        nNewFlags[newIndex] = this.nFlags[index];
        nNewFirstTimestamp[newIndex] = this.nFirstTimestamp[index];
        nNewLastTimestamp[newIndex] = this.nLastTimestamp[index];
        nNewTileEntries[newIndex] = this.nTileEntries[index];
        nNewTileSize[newIndex] = this.nTileSize[index];
        newIndex++;
      }

      // Save new created optimized arrays
      this.nTileID = nNewTileID;
      this.nTrack = nNewTrack;
      this.nFlags = nNewFlags;
      this.nFirstTimestamp = nNewFirstTimestamp;
      this.nLastTimestamp = nNewLastTimestamp;
      this.nTileEntries = nNewTileEntries;
      this.nTileSize = nNewTileSize;
      return true;
    }
  }

  @Override
  protected int read()
  {
    int error, result = 0;
    int nSize = 0;
    Vector<byte[]> vRawSection = new Vector<byte[]>();
    try
    {
      nStatisticsCache = null;
      synchronized (lock)
      {
        // Section 1 holds the header and section 2 the tile columns; indexes 0 and beyond 2 are
        // not used here.
        if ((error = readRawSections(vRawSection)) != 0)
        {
          Log.error("Reading index [" + getFileName() + "] failed with error [" + error + "] :-(");
          return error;
        }

        byte[] bytesHeader = vRawSection.get(1);
        byte[] bytesContent = vRawSection.get(2);
        int offset = 0;

        // The first 6 header bytes hold the base timestamp, and each tile timestamp is stored
        // relative to it.
        long timestamp = byteArrayToInt8(bytesHeader, offset, 6);
        offset += 6;
        if (timestamp <= 0)
        {
          Log.error(this + " has an invalid header timestamp [" + Basic.longToFormattedString(timestamp) + "] :-(");
          return -23151;
        }
        else if (timestamp > System.currentTimeMillis())
        {
          Log.warn(this + " has an invalid header timestamp [" + Basic.longToFormattedString(timestamp) + "] [" + timestamp + "] as it is in the future.");
        }

        // Check total length against fixed length
        if (bytesContent.length % 22 != 0)
        {
          Log.error(this + " has invalid size [" + Basic.longToFormattedString(bytesContent.length) + "] :-(");
          return -23151;
        }
        nSize = bytesContent.length / 22;

        // Start at beginning
        offset = 0;

        this.nTileID = new int[nSize];
        this.nTrack = new byte[nSize];
        this.nFlags = new byte[nSize];
        this.nFirstTimestamp = new long[nSize];
        this.nLastTimestamp = new long[nSize];
        this.nTileEntries = new int[nSize];
        this.nTileSize = new long[nSize];

        // The content is stored column by column, all IDs first, then all tracks and so on; offset
        // runs on across the seven loops, so their order must match writeIndexFile exactly.
        for (int i = 0; i < nSize; i++, offset += 3)
        {
          this.nTileID[i] = Basic.byteArrayToInt4(bytesContent, offset, 3);
        }

        for (int i = 0; i < nSize; i++, offset += 1)
        {
          this.nTrack[i] = bytesContent[offset];
        }

        for (int i = 0; i < nSize; i++, offset += 1)
        {
          this.nFlags[i] = bytesContent[offset];
        }

        for (int i = 0; i < nSize; i++, offset += 5)
        {
          // Absolute time = header timestamp + stored offset: header 1,000,000 with stored 250
          // gives 1,000,250.
          this.nFirstTimestamp[i] = timestamp + byteArrayToInt8(bytesContent, offset, 5);
        }

        for (int i = 0; i < nSize; i++, offset += 5)
        {
          this.nLastTimestamp[i] = timestamp + byteArrayToInt8(bytesContent, offset, 5);
          if (this.nFirstTimestamp[i] > this.nLastTimestamp[i])
          {
            Log.error(this + " has an invalid tile timerange, because [" + this.nFirstTimestamp[i] + "] > [" + this.nLastTimestamp[i] + "] :-(");
            return -23151;
          }
          else if (this.nLastTimestamp[i] - this.nFirstTimestamp[i] > 1200_000)
          {
            Log.warn(this + " has a tile [" + describeTile(i) + "] with a time range longer than 20 minutes [" + (this.nLastTimestamp[i] - this.nFirstTimestamp[i])
                  + " = " + this.nFirstTimestamp[i] + " - " + this.nLastTimestamp[i] + "].");
          }
        }

        for (int i = 0; i < nSize; i++, offset += 2)
        {
          this.nTileEntries[i] = Basic.byteArrayToInt4(bytesContent, offset, 2);
        }

        for (int i = 0; i < nSize; i++, offset += 5)
        {
          this.nTileSize[i] = Basic.byteArrayToInt8(bytesContent, offset, 5);
        }
        // A slot is reset only when its timestamp equals the sentinel checked by
        // hasInvalidTimestamp and its tile file has no frames; each such slot is logged and the
        // index is marked dirty.
        List<Integer> invalidIndices = findInvalidTiles(nSize);
        if (!invalidIndices.isEmpty())
        {
          Log.warn("Secondary index has some invalid timestamps: "+getFileName());
          invalidIndices.stream().forEach(index -> 
          { 
            Log.warn("   Timestamp invalid for: "+describeTile(index));
            resetTile(index);
          });
          this.dirty = true;
        }
      }

      // Rewrites the file only when invalid slots were reset here or dirty was already set.
      if (dirty)
        writeIndexFile();
    }
    catch (Throwable t)
    {
      Log.error(t, t);
      Log.error("Trouble parsing " + this + " :-(");
      return -23151;
    }
    
    // Runs after the try block, so a misordered file is sorted in memory even though the file
    // already read stays as it is.
    sortTiles(); // If index is mispsorted...
    
    return 0;
  }

  /**
   * Encodes the used slots into the same column layout read() expects and writes them with
   * writeCompressed; returns 0, the write error, or -23151 when an exception is thrown.
   */
  protected int writeIndexFile()
  {
    int nResult = 0;
    sortTiles();
    try
    {
      synchronized (lock)
      {
        // Tag bytes passed unchanged to writeCompressed.
        byte[] nTagName = new byte[]
        { 6, 17, 0 };
        // 22 bytes per used slot, matching the length check in read().
        byte[] bytesContent = new byte[countValidTiles() * 22];

        long indexTimestamp = System.currentTimeMillis();
        // Search for the oldest timestamp
        for (long timestamp : this.nFirstTimestamp)
        {
          if (timestamp > 0 && timestamp < indexTimestamp)
          {
            indexTimestamp = timestamp;
          }
        }

        int offset = 0;
        // The header is 32 bytes but only its first 6 are filled, holding the base timestamp.
        byte[] bytesHeader = new byte[32];
        Basic.int8ToByteArray(indexTimestamp, bytesHeader, offset, 6);
        offset += 6;

        // Start at beginning
        offset = 0;

        // Every column loop skips free slots, so the file holds only used tiles and read() sees no
        // free slots.
        for (int i = 0; i < tileCount(); i++)
        {
          if (this.nTileID[i] >= 0)
          {
            Basic.int4ToByteArray(this.nTileID[i], bytesContent, offset, 3);
            offset += 3;
          }
        }

        for (int i = 0; i < tileCount(); i++)
        {
          if (this.nTileID[i] >= 0)
          {
            bytesContent[offset] = this.nTrack[i];
            offset += 1;
          }
        }

        for (int i = 0; i < tileCount(); i++)
        {
          if (this.nTileID[i] >= 0)
          {
            bytesContent[offset] = this.nFlags[i];
            offset += 1;
          }
        }

        for (int i = 0; i < tileCount(); i++)
        {
          if (this.nTileID[i] >= 0)
          {
            // The offset is stored in 5 bytes: first timestamp 1,000,250 with base 1,000,000 is
            // written as 250.
            Basic.int8ToByteArray(this.nFirstTimestamp[i] - indexTimestamp, bytesContent, offset, 5);
            offset += 5;
          }
        }

        for (int i = 0; i < tileCount(); i++)
        {
          if (this.nTileID[i] >= 0)
          {
            long timestamp = this.nLastTimestamp[i] - indexTimestamp;
            // A last timestamp more than two days past the base is logged but still written.
            if (timestamp > TimeUnit.DAYS.toMillis(2))
            {
              Log.warn(this + "has a tile" + describeTile(i) + " with an invalid relative last timestamp [" + timestamp + "] indexTimestamp [" + indexTimestamp
                  + "].");
            }
            Basic.int8ToByteArray(timestamp, bytesContent, offset, 5);
            offset += 5;
          }
        }

        for (int i = 0; i < tileCount(); i++)
        {
          if (this.nTileID[i] >= 0)
          {
            Basic.int4ToByteArray(this.nTileEntries[i], bytesContent, offset, 2);
            offset += 2;
          }
        }

        for (int i = 0; i < tileCount(); i++)
        {
          if (this.nTileID[i] >= 0)
          {
            Basic.int8ToByteArray(this.nTileSize[i], bytesContent, offset, 5);
            offset += 5;
          }
        }

        long tStart = System.currentTimeMillis();
        // dirty stays set when this write fails, so a later save() tries again.
        if ((nResult = writeCompressed(nTagName, bytesHeader, bytesContent)) != 0)
        {
          Log.error("Cannot write index [" + this.getFileName() + "], error [" + nResult + "] occured :-(");
          return nResult;
        }

        long millies = System.currentTimeMillis() - tStart;
        // Writes lasting over 10 seconds are logged as a warning.
        if (millies > 10000)
          Log.warn("It lasts [" + Basic.longToFormattedString(millies) + " ms] to write the compressed index of " + this);
        dirty = false;
      }
    }
    catch (Exception e)
    {
      Log.error(e, e);
      Log.warn("Writing index [" + getFileName() + "] to disk failed with error [" + nResult + "] :-(");
      return -23151;
    }
    return 0;
  }

  /**
   * Returns the first timestamp of the first unprotected slot on the given track with a
   * non-negative first timestamp, which after sorting is the earliest such tile; -1 if none.
   */
  public long getStartOfTrack(int nTrack)
  {
    synchronized (lock)
    {
      int size = tileCount();
      for (int i = 0; i < size; i++)
      {
        // Protected tiles are skipped, so the result is the start of the removable part of the
        // track.
        if ((this.nFlags[i] & ~0x7F) != 0)
          continue;

        if (this.nTrack[i] == nTrack)
        {
          if (this.nFirstTimestamp[i] >= 0)
          {
            return this.nFirstTimestamp[i];
          }
        }
      }
    }
    return -1;
  }

  /**
   * Counts slots with a non-negative ID; writeIndexFile sizes its output from this count.
   */
  public int countValidTiles()
  {
    int count = 0;
    synchronized (lock)
    {
      for (int i = 0; i < tileCount(); i++)
      {
        if (this.nTileID[i] >= 0)
        {
          count++;
        }
      }
    }
    return count;
  }

  /**
   * Array capacity, including free slots, not the number of tiles.
   */
  public int tileCount()
  {
    return this.nTileID.length;
  }

  /**
   * On first use, nLastID is seeded from the largest stored ID: stored IDs {4, 9, -1} give 10.
   * With no used slot the scan leaves -1 and the result is 0.
   */
  public int nextTileId()
  {
    if (nLastID < 0)
    { // Recover from saved index
      for (int nTileID : this.nTileID)
        if (nLastID < nTileID)
          nLastID = nTileID;
    }
    return ++nLastID;
  }

  /**
   * Returns {first timestamp, last timestamp, total entries, total size} for track 0 or 1,
   * computing it once and serving later calls from nStatisticsCache; any other track throws.
   */
  public long[] getTrackStats(int nTrack)
  {
    if (nTrack < 0 || nTrack >= 2)
      throw new RuntimeException("Track [" + nTrack + "] not valid for " + this);

    synchronized (lock)
    {
    synchronized (lockStatistics)
    {
      if (this.nStatisticsCache == null || this.nStatisticsCache[nTrack] == null)
      {
        if (this.nStatisticsCache == null)
          this.nStatisticsCache = new long[2][]; // Initialize for two tracks

        // Calculate cached values
        long firstTimestamp = -1, lastTimestamp = -1, totalEntries = 0, totalSize = 0;
        for (int i = 0; i < this.nTileSize.length; i++)
          if (this.nTileSize[i] > 0) // Use only valid and existing tiles
          {
            if (this.nTrack[i] != nTrack) // Keep the selected track only
              continue;

            // Only positive first timestamps may become the minimum; both bounds stay -1 when no
            // tile qualifies.
            if (this.nFirstTimestamp[i] > 0 && (firstTimestamp < 0 || this.nFirstTimestamp[i] < firstTimestamp))
              firstTimestamp = this.nFirstTimestamp[i];

            if (this.nLastTimestamp[i] > lastTimestamp)
              lastTimestamp = this.nLastTimestamp[i];

            totalEntries += this.nTileEntries[i];
            totalSize += this.nTileSize[i];
          }

        // Save calculated values [for further lookups]
        this.nStatisticsCache[nTrack] = new long[]
          { firstTimestamp, lastTimestamp, totalEntries, totalSize };
      }

      // Return previously calculated and from now cached values
      if (this.nStatisticsCache[nTrack] != null)
        return this.nStatisticsCache[nTrack];
    }
    }

    // Ordinal return value, in case of errors
    return new long[]
      { -1, -1, 0, 0 };
  }

  /**
   * Sums the sizes of all slots; free slots hold 0 and add nothing.
   */
  public long totalSize()
  {
    long size = 0;
    long tStart = System.currentTimeMillis();
    synchronized (lock)
    {
      // Measures how long obtaining the lock took and logs waits over 10 seconds.
      long millies = System.currentTimeMillis() - tStart;
      if (millies > 10000)
        Log.warn("It lasts [" + Basic.longToFormattedString(millies) + " ms] to get [IndexSemaphore] of " + this);

      for (int i = 0; i < tileCount(); i++)
      {
        size += this.nTileSize[i];
      }
    }
    return size;
  }

  /**
   * True if any slot holding this tile ID has its protection bit set.
   */
  public boolean hasProtectedTile(int tileID)
  {
    boolean result = false;
    int size = tileCount();
    for (int i = 0; i < size; i++)
    {
      if (this.nTileID[i] == tileID)
        if ((this.nFlags[i] & ~0x7F) != 0)
          result = true;
    }
    return result;
  }

  /**
   * Sums the frame counts of all slots; free slots contribute 0.
   */
  public long totalEntries()
  {
    long nrEntries = 0;
    synchronized (lock)
    {
      for (int i = 0; i < tileCount(); i++)
        nrEntries += this.nTileEntries[i];
    }
    return nrEntries;
  }

  /**
   * Returns the first positive first timestamp in slot order, which after sorting is the earliest;
   * -1 if none.
   */
  public long getFirstTimestamp()
  {
    synchronized (lock)
    {
      int size = tileCount();
      for (int i = 0; i < size; i++)
        if (this.nFirstTimestamp[i] > 0)
          return this.nFirstTimestamp[i];
    }
    return -1;
  }

  /**
   * Scans from the end and returns the last timestamp of the highest slot that has a positive one;
   * -1 if none.
   */
  public long getLastTimestamp()
  {
    synchronized (lock)
    {
      for (int i = tileCount() - 1; i >= 0; i--)
        if (this.nLastTimestamp[i] > 0)
          return this.nLastTimestamp[i];
    }
    return -1;
  }

  /**
   * Increments nLastID without scanning the slots; while nLastID is still -1 it returns 0.
   */
  public int allocateId()
  {
    return ++nLastID;
  }

  /**
   * Copies track, time range, frame count and size from the tile into its slot and rewrites the
   * index for each changed slot; flags are kept. Null tiles, negative IDs and a shutting-down
   * index are ignored.
   */
  public void updateTile(ContentTile tile)
  {
    if (tile == null || tile.getTileId() < 0)
      return;
    if (isShuttingDown())
      return;

    synchronized (lock)
    {
      for (int i = 0; i < tileCount(); i++)
      {
        if (this.nTileID[i] != tile.getTileId())
          continue;

        /*
         * Store modified meta data [if modified :-) ]
         */
        if (this.nTrack[i] == (byte) tile.getTrack() && this.nFirstTimestamp[i] == tile.getStartTime() && this.nLastTimestamp[i] == tile.getEndTime() && this.nTileEntries[i] == tile.getFrameCount()
            && this.nTileSize[i] == tile.getSize())
          continue;

        this.nTrack[i] = (byte) tile.getTrack();
        this.nFirstTimestamp[i] = tile.getStartTime();
        this.nLastTimestamp[i] = tile.getEndTime();
        this.nTileEntries[i] = tile.getFrameCount();
        this.nTileSize[i] = tile.getSize();
        nStatisticsCache = null;

        // Written right away rather than marked dirty, so each change reaches disk before the lock
        // is released.
        writeIndexFile(); // Store data each time to disk
      }
    }
  }

  /**
   * Insert a new tile into the index
   */
  public int insert(ContentTile tile)
  {
    // A negative track would later be stored where -1 marks a free slot, so it is rejected with an
    // exception rather than an error code.
    if (tile.getTrack() < 0)
    {
      Log.fatal("FATAL ERROR: Track cannot be negative!");
      throw new RuntimeException(tile + " has a negative track and cannot be inserted in " + this);
    }

    if (tile.getFrameCount() <= 0)
    {
      Log.error(tile + " is empty :-(");
      return -23161;
    }
    else if (tile.getStartTime() < 0)
    {
      Log.error(tile + " has an invalid timerange :-(");
      return -23161;
    }
    else if (tile.getEndTime() < 0 || tile.getEndTime() - tile.getStartTime() > 20 * 60 * 1000)
    {
      Log.warn(tile + " has an invalid timespan [" + (tile.getEndTime() - tile.getStartTime()) + "] = [" + tile.getEndTime() + " - " + tile.getStartTime() + "]");
    }

    synchronized (lock)
    {
      dirty = true;
      int error, result = 0;

      if (this.nTileSize.length <= 0)
        Log.warn("[this.nTileSize.length] of " + this + " is [" + this.nTileSize.length + "]");

      if (isShuttingDown())
        Log.warn(this + " is already shutting down!");

      nStatisticsCache = null;
      // Enlarge arrays if the last slot is in use
      if (this.nTileSize.length <= 0 || this.nTileID[this.nTileSize.length - 1] >= 0)
      {
        if ((error = optimize(true)) != 0)
        {
          Log.error("Optimizing index failed with error [" + error + "]");
          result = error;
          return result;
        }
      }

      /*
       * Determine array index location for new element
       */
      int i = 0;
      int nFirstValidIndex = -1;

      // Loop in reverse order to optimize & speed up search
      for (int j = tileCount() - 1; j >= 0; j--)
      {
        if (this.nTileID[j] < 0)
          continue;
        
        nFirstValidIndex = j; // Store last valid index
        break;
      }

      // Cases: no used slot → slot 0; a later start → append after the last used slot; an earlier
      // start → shift and insert; an equal start → overwrite the last used slot.
      if (nFirstValidIndex < 0)
      { // First entry
        i = 0;
      }
      else if (this.nFirstTimestamp[nFirstValidIndex] < tile.getStartTime())
      { // Append at end
        i = nFirstValidIndex + 1;
      }
      else if (this.nFirstTimestamp[nFirstValidIndex] != tile.getStartTime())
      {
        // Search position to place it before nFirstValidIndex
        int index = 0;
        // Finds the first slot with a larger first timestamp. Example: [100, 200, 300] with a new
        // start 250 stops at slot 2; 300 moves to slot 3 and 250 goes into slot 2.
        for (int j = 0; j <= nFirstValidIndex; j++)
          if (this.nFirstTimestamp[j] > tile.getStartTime())
          {
            index = j;
            break;
          }

        /* ShiftDown all newer tiles to free slot */
        i = index;
        // Shifts from the top down so no slot is overwritten before it has been copied.
        for (int j = nFirstValidIndex; j >= i; j--)
        {
          this.nTileID[j + 1] = this.nTileID[j];
          this.nTrack[j + 1] = this.nTrack[j];
          this.nFlags[j + 1] = this.nFlags[j];
          this.nFirstTimestamp[j + 1] = this.nFirstTimestamp[j];
          this.nLastTimestamp[j + 1] = this.nLastTimestamp[j];
          this.nTileEntries[j + 1] = this.nTileEntries[j];
          this.nTileSize[j + 1] = this.nTileSize[j];
        }
      }
      else
      {
        // Only the last used slot is compared for an equal start; its entry is replaced by the new
        // tile.
        Log.warn("Replace TileID=[" + this.nTileID[nFirstValidIndex] 
            + "], Track=[" + this.nTrack[nFirstValidIndex] 
            + "], FTS=[" + Basic.longToFormattedString(this.nFirstTimestamp[nFirstValidIndex]) + "]/[" + new Date(this.nFirstTimestamp[nFirstValidIndex]) +"]"
            + ", LTS=[" + Basic.longToFormattedString(this.nLastTimestamp[nFirstValidIndex]) + "]/[" + new Date(this.nLastTimestamp[nFirstValidIndex])+"]"
            + ", Entries=[" + Basic.longToFormattedString(this.nTileEntries[nFirstValidIndex]) + "]"
            + ", Size=[" + Basic.longToFormattedString(this.nTileSize[nFirstValidIndex]) +" B]"
            + " with "+tile);
        i = nFirstValidIndex;
      }

      /*
       * Save new tile into secondary index [at located position]
       */
      this.nTileID[i] = tile.getTileId();
      this.nTrack[i] = (byte) tile.getTrack();
      this.nFlags[i] = tile.getFlags();
      this.nFirstTimestamp[i] = tile.getStartTime();
      this.nLastTimestamp[i] = tile.getEndTime();
      this.nTileEntries[i] = tile.getFrameCount();
      this.nTileSize[i] = tile.getSize();

      // dirty was set at the start of this block, so every insert writes the index.
      if (dirty == true)
        writeIndexFile();
    }
    return 0;
  }

  /**
   * Leaves zero-length arrays and resets nLastID; the next insert grows them to 64 slots through
   * optimize(true).
   */
  public void clear()
  {
    synchronized (lock)
    {
      /* Re-initialize array to empty */
      this.nTileID = new int[0];
      this.nTrack = new byte[0];
      this.nFlags = new byte[0];
      this.nFirstTimestamp = new long[0];
      this.nLastTimestamp = new long[0];
      this.nTileEntries = new int[0];
      this.nTileSize = new long[0];

      /* Initialize also last used identifier */
      this.nLastID = -1;
    }
  }

  /**
   * Frees every slot holding one of the given IDs, queues their tile files for deletion and
   * rewrites the index if anything matched; always returns 0.
   */
  public int removeTiles(int[] tileIds)
  {
    Vector<String> vFilenames = new Vector<String>();
    boolean change = false;
    synchronized (lock)
    {
      dirty = true;

      int size = tileCount();
      for (int i = 0; i < tileIds.length; i++)
      {
        Log.info("Removing TileByID [" + tileIds[i] + "] from sequence [" + sequence.getPath() + "]");
        // All matching slots are freed, not only the first.
        for (int j = 0; j < size; j++)
          if (this.nTileID[j] == tileIds[i])
          {
            // The path is built before resetTile, while the slot still holds the tile's values.
            vFilenames.add(new TileFile2(sequence.getPath(), this.nTileID[j], this.nTrack[j], this.nTileSize[j], this.nFirstTimestamp[j], this.nLastTimestamp[j]).getFilePath());
            resetTile(j);
            change = true;
          }
      }
      
    }

    // Deletions are queued after the lock is released.
    for (String filename : vFilenames)
      core.addFileToDelete(filename);

    // Freed slots stay in place as holes until a sort or compact removes them.
    if (change)
    {
      nStatisticsCache = null;
      writeIndexFile();
    }
    return 0;
  }

  /**
   * Opens every used tile whose range overlaps [tsStart, tsEnd], bounds included, and returns them
   * open in slot order; the first tile that fails to open makes it close all tiles opened so far
   * and throw.
   */
  public LinkedList<TileFile> getTiles(Long tsStart, Long tsEnd) throws TalraTorException
  {
    int error, result = 0;
    LinkedList<Integer> tileIDs = new LinkedList<Integer>();
    LinkedList<TileFile> tiles = new LinkedList<TileFile>();
    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Use only valid entries within the specified timerange
        if (this.nTileID[i] >= 0 && this.nFirstTimestamp[i] <= tsEnd && this.nLastTimestamp[i] >= tsStart)
          tileIDs.add(this.nTileID[i]);
      }
    }

    // Tiles are opened outside the lock, from the IDs collected while it was held.
    for (Integer tileID : tileIDs)
    {
      TileFile tile = new TileFile();
      if ((error = tile.open(core, this.sequence, tileID, false)) != 0)
      {
        tile.shutdown();
        tile = null;
        for (TileFile opened : tiles)
          opened.shutdown();
        throw new TalraTorException(error, "Initializing tile [" + tileID + "]/[" + this.sequence + "] failed with error [" + error + "] :-(");
      }
      tiles.add(tile);
      tile = null;
    }
    return tiles;
  }

  /**
   * Opens the first tile in slot order whose last timestamp is at or after the given time, i.e.
   * the tile containing it or the next one; returns null if none exists or it cannot be opened.
   */
  public ContentTile getTileFrom(long timestamp)
  {
    int error, result = 0;
    int tileID = -1;
    byte track = -1;
    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Use only valid entries
        if (this.nTileID[i] < 0 || this.nFirstTimestamp[i] <= 0)
          continue;

        if (this.nLastTimestamp[i] < timestamp)
          continue;

        tileID = this.nTileID[i];
        track = this.nTrack[i];
        break;
      }
    }

    if (tileID < 0)
      return null; // No tile ends at or after the specified timestamp

    TileFile tile = new TileFile();
    if ((error = tile.open(core, this.sequence, tileID, false)) != 0)
    {
      tile.shutdown();
      tile = null;
      Log.error("Initializing tile [" + tileID + "]/[" + this.sequence + "] failed with error [" + error + "] :-(");
      return null;
    }

    // The index's track is taken as authoritative when it is a standard or alarm track, and the
    // open tile is corrected to match.
    if (track == TrackType.STANDARD.getNumericType() || track == TrackType.ALARM.getNumericType())
    {
      if (tile.getTrack() != track)
      {
        tile.setTrack(track);
        Log.info("Track affiliation updated for " + tile);
      }
    }
    else
    {
      Log.warn("Track [" + track + "] of SI not valid for " + tile);
    }
    // Pushes the tile's current values back into its slot and rewrites the index if they differ.
    updateTile(tile);
    return tile;
  }

  /**
   * Opens the highest slot whose first timestamp is strictly before the given time; unlike
   * getTileFrom it does not sync the slot back through updateTile.
   */
  public ContentTile getTileBefore(long timestamp)
  {
    int error, result = 0;
    int tileID = -1;
    byte track = -1;
    synchronized (lock)
    {
      // Traverse in reverse order to optimize searching
      for (int i = this.nFirstTimestamp.length - 1; i >= 0; i--)
      {
        if (this.nTileID[i] < 0) // invalid arrays entries
          continue;

        if (this.nFirstTimestamp[i] < 0) // invalid timestamp
          continue;

        if (this.nFirstTimestamp[i] < timestamp)
        {
          tileID = this.nTileID[i];
          track = this.nTrack[i];
          break;
        }
      }
    }

    if (tileID < 0)
    {
      Log.error("Cannot find qualified tile for timestamp [" + Basic.longToFormattedString(timestamp) + "]/[" + new Date(timestamp) + "] :-(");
      return null;
    }

    TileFile tile = new TileFile();
    if ((error = tile.open(core, this.sequence, tileID, false)) != 0)
    {
      tile.shutdown();
      tile = null;
      Log.error("Initializing tile [" + tileID + "]/[" + this.sequence + "] failed with error [" + error + "] :-(");
      return null;
    }
    
    if (track == TrackType.STANDARD.getNumericType() || track == TrackType.ALARM.getNumericType())
    {
      if (tile.getTrack() != track)
      {
        tile.setTrack(track);
        Log.info("Track affiliation updated for " + tile);
      }
    }
    else
    {
      Log.warn("Track [" + track + "] of SI not valid for " + tile);
    }
    
    return tile;
  }

  /**
   * Adds each slot's size into nSize at its track number; free slots have track -1 and are
   * skipped, and the caller's array must cover every track present.
   */
  public int sizeByTrack(long[] nSize)
  {
    synchronized (lock)
    {
      int size = tileCount();
      for (int i = 0; i < size; i++)
      {
        if (this.nTrack[i] >= 0)
          nSize[this.nTrack[i]] += this.nTileSize[i];
      }
    }
    return 0;
  }

  /**
   * For each track with a positive cutoff in nLastTimestamp, frees unprotected tiles starting at
   * or before that cutoff, queues their files and rewrites the index if anything was removed.
   */
  public int removeExpired(long[] nLastTimestamp)
  {
    int error = 0;
    boolean change = false;
    Vector<String> vFilenames = new Vector<String>();
    synchronized (lock)
    {
      int size = tileCount();
      for (int track = 0; track < nLastTimestamp.length; track++)
      {
        if (nLastTimestamp[track] <= 0)
        {
          continue;
        }
        for (int i = 0; i < size; i++)
        {
          // Only unprotected tiles will be deleted
          if (this.nTrack[i] == track && (this.nFlags[i] & ~0x7F) == 0 && (nLastTimestamp[track] >= this.nFirstTimestamp[i]))
          {
            if (this.nTileID[i] < 0)
            {
              Log.warn("Inconsistencies!!!-------------------------------------------------------------------------------------");
              Log.warn("this.sequence.getPath()=" + this.sequence.getPath());
              Log.warn("IndexSize=" + size);
              Log.warn("IndexPosition=" + i);
              Log.warn("this.nTileID[i]=" + this.nTileID[i]);
              Log.warn("this.nTrack[i]=" + this.nTrack[i]);
              Log.warn("this.nTileSize[i]=" + this.nTileSize[i]);
              Log.warn("this.nFirstTimestamp[i]=" + this.nFirstTimestamp[i]);
              Log.warn("this.nLastTimestamp[i]=" + this.nLastTimestamp[i]);
            }
            // The file path is taken before the slot is reset.
            vFilenames.add(new TileFile2(this.sequence.getPath(), this.nTileID[i], this.nTrack[i], this.nTileSize[i], this.nFirstTimestamp[i], this.nLastTimestamp[i])
                .getFilePath());
            resetTile(i);
            change = true;
          }
        }
      }
    }
    for (String filename : vFilenames)
    {
      core.addFileToDelete(filename);
    }
    if (change)
    {
      nStatisticsCache = null;
      writeIndexFile();
    }
    return error;
  }

  /**
   * Merges consecutive tiles starting at or after tsBegin into RecordingTimerange segments, kept
   * separately for the standard and alarm tracks, and appends each new segment to vSegments.
   */
  public int collectSegments(long tStart, long tsBegin, long tolerance, List<RecordingTimerange> vSegments)
  {
    int previousIndex = -1;
    RecordingTimerange rtStandard = null, rtAlarm = null;

    if (isShuttingDown())
    {
      Log.warn(this + " is already shutting down!");
      return -23104;
    }

    // Collect segments from valid tiles
    synchronized (lock)
    {
      for (int i = 0; i < this.nTrack.length; i++)
      {
        // Use only entries with a valid track, starting from [begin timestamp]
        if (this.nTrack[i] < 0 || this.nFirstTimestamp[i] < tsBegin)
          continue;

        // The first qualifying tile must be on the standard or alarm track; any other track
        // throws.
        if (previousIndex < 0)
        {
          // First entry
          if (this.nTrack[i] == TrackType.STANDARD.getNumericType())
          {
            rtStandard = new RecordingTimerange(this.nTrack[i], this.nFirstTimestamp[i], this.nLastTimestamp[i]);
            vSegments.add(rtStandard);
          }
          else if (this.nTrack[i] == TrackType.ALARM.getNumericType())
          {
            rtAlarm = new RecordingTimerange(this.nTrack[i], this.nFirstTimestamp[i], this.nLastTimestamp[i]);
            vSegments.add(rtAlarm);
          }
          else
            throw new RuntimeException("Invalid " + this);

          previousIndex = i;
          continue;
        }

        // Verify resp. extend standard and alarm tracks
        if (rtStandard != null && this.nTrack[i] == TrackType.STANDARD.getNumericType())
        {
          // The gap is measured from the segment's start: with tolerance 60,000 a segment starting
          // at 0 takes a tile starting at 50,000, while one starting at 70,000 ends the segment
          // and opens a new one.
          long tsFirstGap = this.nFirstTimestamp[i] - rtStandard.getStart();
          if (tsFirstGap <= tolerance && tsFirstGap >= 0 && rtStandard.canExtendTo(this.nLastTimestamp[i]))
            rtStandard.extendTo(this.nLastTimestamp[i]);
          else
            rtStandard = null; // Invalidate to indicate reference
        }
        if (rtAlarm != null && this.nTrack[i] == TrackType.ALARM.getNumericType())
        {
          long tsFirstGap = this.nFirstTimestamp[i] - rtAlarm.getStart();
          // For alarm tiles a tile that starts at or before the segment start and also ends at or
          // before it leaves the segment unchanged instead of starting a new one.
          if (tsFirstGap <= tolerance && rtAlarm.canExtendTo(this.nLastTimestamp[i]))
            rtAlarm.extendTo(this.nLastTimestamp[i]);
          else if (tsFirstGap > 0 || this.nLastTimestamp[i] > rtAlarm.getStart()) // Note: On alarm tracks some overlapping is permitted
            rtAlarm = null; // Invalidate to indicate reference
        }
        // Standard and alarm create separate entries [mutual exclusive]
        if (rtStandard == null && this.nTrack[i] == TrackType.STANDARD.getNumericType())
        {
          rtStandard = new RecordingTimerange(this.nTrack[i], this.nFirstTimestamp[i], this.nLastTimestamp[i]);
          vSegments.add(rtStandard);
        }
        if (rtAlarm == null && this.nTrack[i] == TrackType.ALARM.getNumericType())
        {
          rtAlarm = new RecordingTimerange(this.nTrack[i], this.nFirstTimestamp[i], this.nLastTimestamp[i]);
          vSegments.add(rtAlarm);
        }
        previousIndex = i;
      }
    }

    return 0;
  }

  /**
   * Clears the protection bit of every used tile overlapping [tStart, tEnd], records each tile's
   * range in sizeList and rewrites the index if any tile matched.
   */
  public int unprotectRange(long tStart, long tEnd, LinkedList<Long[]> sizeList)
  {
    // Collect segments from valid tiles
    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Use only valid entries that belong to selected timerange
        if (this.nTileID[i] < 0 || this.nFirstTimestamp[i] > tEnd || this.nLastTimestamp[i] < tStart)
          continue;

        sizeList.add(new Long[]
          { this.nFirstTimestamp[i], this.nLastTimestamp[i] });
        // Masking with 0x7F keeps the lower flag bits: 0x85 becomes 0x05.
        this.nFlags[i] = (byte) (this.nFlags[i] & 0x7F); // Remove protection bit from tile
      }
    }

    if (sizeList.size() > 0)
    {
      writeIndexFile();
    }
    return 0;
  }

  /**
   * Moves every used tile lying fully inside [tsBegin, tsEnd] to the alarm track and returns the
   * smallest start and largest end among them, or null if none lies inside.
   */
  public Long[] markAlarmRange(long tsBegin, long tsEnd)
  {
    synchronized (lock)
    {
      long tsMin = Long.MAX_VALUE;
      long tsMax = Long.MIN_VALUE;
      int nSize = this.nFirstTimestamp.length;

      for (int i = 0; i < nSize; i++)
      {
        // Use only valid entries that belong to selected timerange
        if (this.nTileID[i] < 0 || this.nFirstTimestamp[i] < tsBegin || this.nLastTimestamp[i] > tsEnd)
          continue;

        if (this.nTrack[i] != TrackType.ALARM.getNumericType())
        {
          this.nTrack[i] = (byte) TrackType.ALARM.getNumericType(); // Set [alarm] track for selected tile(s)
          nStatisticsCache = null;
        }

        if (tsMin > this.nFirstTimestamp[i])
          tsMin = this.nFirstTimestamp[i];
        if (tsMax < this.nLastTimestamp[i])
          tsMax = this.nLastTimestamp[i];
        // dirty is set for every tile inside the range, including ones already on the alarm track,
        // so any match rewrites the index.
        dirty = true;
      }
      // Store updated [alarm track] if required
      if (dirty)
        writeIndexFile();

      if (tsMin != Long.MAX_VALUE)
        return new Long[]
          { tsMin, tsMax };
      else
        return null; // Nothing marked :-(
    }
  }

  /**
   * Removes [tsStart, tsEnd] from the tiles of one track, or of all tracks when nTrackID is
   * negative, records each removed span in sizeList and compacts and rewrites the index if
   * anything was recorded; always returns 0.
   */
  public int removeTimerange(long tsStart, long tsEnd, int nTrackID, LinkedList<Long[]> sizeList)
  {
    int error;

    Log.info("Removing timerange [" + Core.getUniformFormattedDateTime(tsStart) + "], tsEnd=[" + Core.getUniformFormattedDateTime(tsEnd) + "], track=[" + nTrackID + "] from " + this);

    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Skip invalid entries, tiles [on different track] and tiles outside the timerange
        if (this.nTileID[i] < 0 || (nTrackID >= 0 && this.nTrack[i] != nTrackID) || this.nFirstTimestamp[i] > tsEnd || this.nLastTimestamp[i] < tsStart)
          continue;

        // Check for inclusion of [tile timerange] completely in [range-to-delete timerange]
        if (this.nFirstTimestamp[i] >= tsStart && this.nLastTimestamp[i] <= tsEnd)
        { // Inclusion
          Log.info("Removing tile [" + this.nTileID[i] + "] --> [" + Core.getUniformFormattedDateTime(this.nFirstTimestamp[i]) + "]-["
              + Core.getUniformFormattedDateTime(this.nLastTimestamp[i]) + "]");
          sizeList.add(new Long[]
            { this.nFirstTimestamp[i], this.nLastTimestamp[i] });

          // Removed completely included tile
          removeTiles(new int[]
            { this.nTileID[i] });
        }
        else if (tsStart > this.nFirstTimestamp[i] && tsEnd < this.nLastTimestamp[i])
        { // Intersection in middle of tile
          Log.info("Removing frames within tile [" + this.nTileID[i] + "] --> [" + Core.getUniformFormattedDateTime(this.nFirstTimestamp[i]) + "]-["
              + Core.getUniformFormattedDateTime(this.nLastTimestamp[i]) + "]");

          int nNewTileID = 0;
          TileFile tileLazy = ((de.talrator.v5.re.md.server.index.Sequence) sequence).createLazyTile();
          if (tileLazy == null)
          {
            Log.warn("Creating tile failed :-(");
            continue;
          }

          // Copy frames beginning from [tsEnd] to new tile
          TileFile tile = new TileFile();
          if ((error = tile.open(core, this.sequence, this.nTileID[i], false)) != 0)
          {
            Log.warn("Initializing tile [" + this.nTileID[i] + "]/[" + this.sequence + "] failed with error [" + error + "] :-(");
            tile.shutdown();
            tileLazy.shutdown();
            continue;
          }
          // Frames from tsEnd to the tile's end are copied into the newly created lazy tile before
          // the original is rewritten.
          if ((error = tile.copyTimerange(tileLazy, tsEnd, tile.getEndTime())) != 0)
          {
            Log.warn("Copying from " + tile + " to " + tileLazy + "] failed with error [" + error + "] :-(");
            tile.shutdown();
            tileLazy.shutdown();
            continue;
          }

          // Store also track information to new tile
          tileLazy.setTrack(tile.getTrack());

          tile.writeIndex(tsStart, tile.getEndTime());

          // Update local timestamps
          this.nFirstTimestamp[i] = tile.getStartTime();
          this.nLastTimestamp[i] = tile.getEndTime();
          this.nTileEntries[i] = tile.getFrameCount();
          this.nTileSize[i] = tile.getSize();

          // Note size of cut away end out
          sizeList.add(new Long[]
            { tsStart, tsEnd });

          tile.shutdown();
          tileLazy.shutdown();
        }
        else
        { // Intersection
          Log.info("Removing frames from begin or end of tile [" + this.nTileID[i] + "] --> [" + Core.getUniformFormattedDateTime(this.nFirstTimestamp[i]) + "]-["
              + Core.getUniformFormattedDateTime(this.nLastTimestamp[i]) + "]");
          int nNewTileID = 0;
          TileFile tile = new TileFile();
          if ((error = tile.open(core, this.sequence, this.nTileID[i], false)) != 0)
          {
            Log.warn("Initializing tile [" + this.nTileID[i] + "]/[" + this.sequence + "] failed with error [" + error + "] :-(");
            tile.shutdown();
            continue;
          }
          tile.writeIndex(tsStart, tsEnd);

          // A tile left with no frames is removed whole, and its full former range is recorded.
          if (isTileUsed(i) && tile.isEmpty())
          {
            Log.info("Empty tile deteced after removing " + tile.toString());
            sizeList.add(new Long[]
              { this.nFirstTimestamp[i], this.nLastTimestamp[i] });
            tile.shutdown();
            removeTiles(new int[]
              { this.nTileID[i] });
            continue;
          }
          // Update local timestamps
          this.nFirstTimestamp[i] = tile.getStartTime();
          this.nLastTimestamp[i] = tile.getEndTime();

          // Example: tile [1000, 5000] and range [4000, 9000]; if the tile then reports [1000,
          // 3990], tsEnd 9000 ≥ 3990 records [3990, 9000], and no begin span is recorded since
          // 4000 > 1000.
          if (tsStart <= this.nFirstTimestamp[i])
          { // Note size of erased begin out
            sizeList.add(new Long[]
              { tsStart, this.nFirstTimestamp[i] });
          }

          if (tsEnd >= this.nLastTimestamp[i])
          { // Note size of erased end out
            sizeList.add(new Long[]
              { this.nLastTimestamp[i], tsEnd });
          }

          tile.shutdown();
        } 
      }
    }

    if (sizeList.size() > 0)
    {
      Log.info("Writing new index for " + this);
      nStatisticsCache = null;
      // Packs the holes left by removed tiles before the final write.
      compact(); // Compress [all removed tiles meaningless] internal [SecondaryIndex] structures
      writeIndexFile();
    }

    return 0;
  }

  /**
   * Subtracts the sizes of not-yet-protected tiles overlapping [tsBegin, tsEnd] from nSize per
   * track, then sets the protection bit on every overlapping used tile, records their ranges and
   * rewrites the index if any tile matched.
   */
  public int protectRange(long tsBegin, long tsEnd, long[] nSize, LinkedList<Long[]> sizeList)
  {
    Log.info("Set write protection for " + this);

    // In a first loop, ignore already protected range
    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Use only valid entries that belong to selected timerange
        if (this.nTileID[i] < 0 || this.nFirstTimestamp[i] > tsEnd || this.nLastTimestamp[i] < tsBegin)
          continue;

        if ((this.nFlags[i] & ~0x7F) != 0) // Exclude protected tiles
          continue;

        // Already protected tiles are skipped in this pass so their size is not subtracted twice.
        nSize[this.nTrack[i]] -= this.nTileSize[i]; // Subtract size of tiles becoming protected
      }
    }

    // Now protect all tiles of the selected timerange
    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Use only valid entries that belong to selected timerange
        if (this.nTileID[i] < 0 || this.nFirstTimestamp[i] > tsEnd || this.nLastTimestamp[i] < tsBegin)
          continue;
        sizeList.add(new Long[]
          { this.nFirstTimestamp[i], this.nLastTimestamp[i] });
        // The int constant cast to byte sets bit 0x80 and keeps the lower bits: 0x05 becomes 0x85.
        this.nFlags[i] = (byte) (this.nFlags[i] | 0xFFFFFF80); // Set protection bit
      }
    }

    if (sizeList.size() > 0)
      writeIndexFile();

    return 0;
  }

  /**
   * Appends the ranges of protected used tiles overlapping [tsBegin, tsEnd] to protectedRanges,
   * merging a tile into the last appended range when it starts inside that range or less than 5
   * seconds after its end and ends later.
   */
  public int getProtectedRanges(long tsBegin, long tsEnd, LinkedList<Long[]> protectedRanges)
  {
    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Use only valid entries that belong to selected timerange
        if (this.nTileID[i] < 0 || this.nFirstTimestamp[i] > tsEnd || this.nLastTimestamp[i] < tsBegin)
          continue;
        // Check for protected tiles only
        if ((this.nFlags[i] & ~0x7F) == 0)
          continue;
        // Retrieve protection or protection consolidation information
        long tsStart = this.nFirstTimestamp[i];
        long tsLast = this.nLastTimestamp[i];
        if (protectedRanges.size() > 0)
        { // Evaluate timestamp of last entry
          Long[] tsLastRange = protectedRanges.getLast();
          // Example: last range [1000, 5000] and tile [8000, 12000]; 8000 < 5000 + 5000, so the
          // range becomes [1000, 12000]. A tile starting at 11000 would start a new range.
          if (tsStart > tsLastRange[0] && tsStart < tsLastRange[1] + 5000 && tsLast > tsLastRange[1])
          {
            // Detected consolidation of consecutive ranges
            protectedRanges.removeLast();
            tsStart = tsLastRange[0];
          }
        }
        protectedRanges.add(new Long[]
          { tsStart, tsLast });
      }
    }
    return 0;
  }

  /**
   * Adds the size of each protected used tile into nSize at its track number.
   */
  public int protectedSizeByTrack(long[] nSize)
  {
    synchronized (lock)
    {
      int size = this.nFirstTimestamp.length;
      for (int i = 0; i < size; i++)
      {
        // Use only valid entries
        if (this.nTileID[i] < 0)
          continue;

        if ((this.nFlags[i] & ~0x7F) != 0) // Protected tiles only
        {
          nSize[this.nTrack[i]] += this.nTileSize[i]; // Add size of protected tile
        }
      }
    }
    return 0;
  }

  /**
   * Logs one line per used slot through describeTile.
   */
  public void logTiles()
  {
    Log.info("------[" + getFileName() + "]------");
    for (int i = 0; i < tileCount(); i++)
      if (this.nTileID[i] >= 0)
        Log.info(describeTile(i));
  }

  /**
   * One-line text for slot i showing ID, track, both timestamps as numbers and as dates, entries
   * and size.
   */
  public String describeTile(int i)
  {
    return " index=["+i+"], TileID=["+this.nTileID[i]+"], Track=["+this.nTrack[i]
        +"], FTS=["+Basic.longToFormattedString(this.nFirstTimestamp[i])+"]/["+Core.getUniformFormattedDateTime(this.nFirstTimestamp[i])
        +"], LTS=["+Basic.longToFormattedString(this.nLastTimestamp[i])+"]/["+Core.getUniformFormattedDateTime(this.nLastTimestamp[i])
        +"], Entries=["+Basic.longToFormattedString(this.nTileEntries[i])
        +"], Size=["+Basic.longToFormattedString(this.nTileSize[i])+" B], ";
  }
  /**
   * Includes the time range and the size in KB when the index holds positive timestamps; any
   * error, such as arrays not yet allocated while open() is still running, falls back to the short
   * form.
   */
  @Override
  public String toString()
  {
    String name = this.getClass().getName() + "@" + Integer.toHexString(this.hashCode());
    try
    {
      if (getFirstTimestamp() <= 0 || getLastTimestamp() <= 0)
        return "[" + name.substring(name.lastIndexOf('.') + 1) + ", Filename=[" + super.getFileName() + "], No entries stored!]";

      else
        return "[" + name.substring(name.lastIndexOf('.') + 1) + ", Filename=[" + super.getFileName() + "], Timerange=[" + Core.getUniformFormattedDateTime(getFirstTimestamp()) + "]-["
            + Core.getUniformFormattedDateTime(getLastTimestamp()) + "], Filename=[" + super.getFileName() + "], Size=[" + Basic.longToFormattedString(totalSize() >> 10) + " KB]]";
    }
    catch (Throwable t)
    {
      return "[" + name.substring(name.lastIndexOf('.') + 1) + ", Filename=[" + super.getFileName() + "]]";
    }
  }

  /**
   * Returns the slot indices among the first nSize whose timestamp equals the sentinel and whose
   * tile file has no frames.
   */
  private List<Integer> findInvalidTiles(int nSize)
  {
    List<Integer> invalidIndex = new ArrayList<Integer>();
    for (int i = 0; i < nSize; i++)
    {
      if (hasInvalidTimestamp(i) && isEmptyTile(i))
      {
        invalidIndex.add(i);
      }
    }
    return invalidIndex;
  }

  /**
   * Compares against a fixed constant used as the sentinel for an unusable timestamp, in either
   * the first or the last timestamp.
   */
  private boolean hasInvalidTimestamp(int i)
  {
    long invalidTimestamp = 0x1FFFFFFFFFFL;
    return this.nFirstTimestamp[i] == invalidTimestamp || this.nLastTimestamp[i] == invalidTimestamp;
  }
  /**
   * Opens the tile only to read its frame count; the open result is not checked and the tile is
   * always shut down in the finally block.
   */
  private boolean isEmptyTile(int index)
  {
    TileFile tile = new TileFile();
    try
    {
      tile.open(core, sequence, nTileID[index], false);
      return tile.getFrameCount() == 0;
    }
    finally
    {
      tile.shutdown();
    }
  }
  /**
   * Same used-slot test as elsewhere: a non-negative tile ID.
   */
  private boolean isTileUsed(int index)
  {
      return nTileID[index] >= 0;
  }
  
}
