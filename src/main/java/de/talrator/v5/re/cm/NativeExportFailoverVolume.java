/*
 * Keeps the latest exported volume per sequence id and reports their sum.
 */
package de.talrator.v5.re.cm;

import java.util.HashMap;
import java.util.Map;

public class NativeExportFailoverVolume {
  private final Map<Long, Long> map = new HashMap<Long, Long>();

  public void updatedExportedVolume(final long sequenceId, final long exportedVolume) {
    // A repeated id replaces its earlier value rather than adding to it.
    map.put(sequenceId, exportedVolume);
  }

  public long getExportedVolume() {
    long exportedVolume = 0;

    // Sums all stored volumes starting from 0, so an empty map yields 0.
    exportedVolume = map.values()
                        .stream()
                        .map(volume -> volume)
                        .reduce(exportedVolume,
                          (accumulator, item) -> accumulator + item);

    return exportedVolume;
  }
}
