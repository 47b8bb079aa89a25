package de.talrator.v5.re.md.server.index;

import de.talrator.v5.re.md.server.Core;

/**
 * What the secondary index knows of a tile without opening its file: id, track, size and time
 * range, and where the file lies.
 */
public class TileFile2 {

  private final String sequencePath;
  private final int id;
  private final int track;
  private final long size;
  private final long firstTimestamp;
  private final long lastTimestamp;

  public TileFile2(String sequencePath, int id, int track, long size, long firstTimestamp, long lastTimestamp) {
    this.sequencePath = sequencePath;
    this.id = id;
    this.track = track;
    this.size = size;
    this.firstTimestamp = firstTimestamp;
    this.lastTimestamp = lastTimestamp;
  }

  /** The file of the tile: 64 tiles per subdirectory, as {@link TileFile} lays them out. */
  public String getFilePath() {
    return sequencePath + Core.FileSeparator + (id / 64) + Core.FileSeparator + (id % 64) + ".bix";
  }

  @Override
  public String toString() {
    return "[Tile, ID=[" + id + "], Track=[" + track + "], Size=[" + size + "], Timerange=[" + firstTimestamp + "]-["
        + lastTimestamp + "]]";
  }
}
