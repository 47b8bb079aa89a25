package de.talrator.v5.re.md.server;

/**
 * Keeps the position of the group reads of a reader within its content.
 */
public class TileGroupReader {

  private final Content content;
  private long position = -1L;

  public TileGroupReader(Content content) {
    this.content = content;
  }

  /** Moves to the given timestamp, bounded by the recorded range of the content. */
  public void setPosition(long timestamp) {
    long first = this.content.getFirstTimestamp();
    this.position = (first > 0 && timestamp < first) ? first : timestamp;
  }

  public long getPosition() {
    return position;
  }

  public void close() {
    this.position = -1L;
  }
}
