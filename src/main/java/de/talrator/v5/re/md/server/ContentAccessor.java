package de.talrator.v5.re.md.server;

import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Opens a content for a client: for reading, or for writing one of its tracks.
 */
public class ContentAccessor {

  private static final Logger LOGGER = LogManager.getLogger(ContentAccessor.class);

  private final Content content;

  public ContentAccessor(Content content) {
    this.content = content;
  }

  /** Opens the content for writing; the writer starts on the standard track. */
  public ReaderBase openTrack(int trackType) {
    try {
      return new ContentWriter(this.content);
    }
    catch (TalraTorException ex) {
      LOGGER.error("Opening " + this.content + " for writing failed: " + ex.getMessage());
      return null;
    }
  }

  /** Opens the content for reading. */
  public ReaderBase openReader() {
    try {
      return new ContentReader(this.content);
    }
    catch (TalraTorException ex) {
      LOGGER.error("Opening " + this.content + " for reading failed: " + ex.getMessage());
      return null;
    }
  }
}
