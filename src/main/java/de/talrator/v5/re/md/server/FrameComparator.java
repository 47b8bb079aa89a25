package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.ContentFrame;

import java.util.Comparator;

/**
 * Orders frames by start timestamp, then by media type.
 */
public class FrameComparator implements Comparator<ContentFrame> {

  @Override
  public int compare(ContentFrame a, ContentFrame b) {
    int result = Long.compare(a.getStartTimestamp(), b.getStartTimestamp());
    return result != 0 ? result : Integer.compare(a.getMediatype(), b.getMediatype());
  }
}
