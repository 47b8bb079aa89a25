package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.TalraTorException;

/**
 * Writes the frames a camera kept on its local storage into a sequence of their own, on one track.
 */
public class LocalStorageWriter {

  private final ContentWriter writer;
  private volatile boolean invalid = false;

  public LocalStorageWriter(Content content) throws TalraTorException {
    this.writer = new ContentWriter(content);
  }

  /** Chooses the track the frames are written to. */
  public int initialize(int track) {
    int result = this.writer.changeRecordingMode(track, 0, -1);
    if (result != 0) {
      this.invalid = true;
    }
    return result;
  }

  public int writeFrames(ContentFrame[] frames) {
    for (ContentFrame frame : frames) {
      int result;
      if ((result = this.writer.writeFrame(frame, 3)) != 0) {
        this.invalid = true;
        return result;
      }
    }
    return 0;
  }

  /** Closes the sequence written. */
  public int finalizeRecording() {
    return this.writer.finalizeCurrentSequence();
  }

  public boolean isInvalid() {
    return invalid || this.writer.isShuttingDown();
  }

  public int shutdown() {
    this.invalid = true;
    return this.writer.shutdown();
  }

  @Override
  public String toString() {
    return "[LocalStorageWriter, " + this.writer + "]";
  }
}
