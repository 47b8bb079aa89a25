package de.talrator.v5.re.md.server;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.re.Track;
import de.talrator.v5.shared.net.srpc.re.TrackContentInfo;
import de.talrator.v5.shared.net.srpc.re.TrackType;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An open access to a content, as a client connection holds it: reading or writing.
 */
public abstract class ReaderBase extends Basic {

  protected final Logger log = LogManager.getLogger(getClass().getName());
  protected final Content content;
  /** The tile the last read took place in; readers close it when they leave it. */
  protected ContentTile tile = null;
  private final String name;

  protected ReaderBase(Content content, String name) throws TalraTorException {
    if (content == null) {
      throw new TalraTorException(-23130, "No content to access");
    }
    this.content = content;
    this.name = "de.talrator.v5.re.md.server." + name + "@" + Integer.toHexString(hashCode());
  }

  public Content getContent() {
    return content;
  }

  /** Earliest recorded timestamp of the content. */
  public long getMinTimestamp() {
    return content.getFirstTimestamp();
  }

  /** Latest recorded timestamp of the content. */
  public long getMaxTimestamp() {
    return content.getLastTimestamp();
  }

  public Long getRecordingStart() {
    return Long.valueOf(content.getFirstTimestamp());
  }

  public Long getRecordingEnd() {
    return Long.valueOf(content.getLastTimestamp());
  }

  /** Start of what a copy of the content covers now. */
  public long getCopyStart() {
    return content.getFirstTimestamp();
  }

  /** End of what a copy of the content covers now. */
  public long getCopyEnd() {
    return content.getLastTimestamp();
  }

  /** 1 while recording, 0 otherwise. */
  protected int getRecordingState() {
    return 0;
  }

  /** The state of the content and its tracks, as sent to the client every two seconds. */
  public TrackContentInfo getStatus() {
    List<Track> tracks = new ArrayList<>();
    for (TrackType type : new TrackType[] { TrackType.ALARM, TrackType.STANDARD }) {
      int t = type.getNumericType();
      tracks.add(new Track(t, content.getTrackFirstTimestamp(t), content.getTrackLastTimestamp(t),
          content.getTrackEntries(t), content.getTrackSize(t)));
    }
    return new TrackContentInfo(content.getContentId(), content.getAlias(), getRecordingState(), tracks);
  }

  public boolean isShuttingDown() {
    return isShutdown(this.name);
  }

  @Override
  public int shutdown() {
    if (startShutdown(this.name)) {
      return 0;
    }
    if (this.tile != null && !this.tile.isCached()) {
      this.tile.shutdown();
      this.tile = null;
    }
    return 0;
  }

  @Override
  public String toString() {
    return "[" + name.substring(name.lastIndexOf('.') + 1) + ", " + content + "]";
  }
}
