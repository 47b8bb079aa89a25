package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.NativeExportDownloadHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.IOException;
import java.util.Vector;

/**
 * Lets a client download the files of an exported sequence, through the recording engines'
 * export download.
 */
public class ExportDownloadHandler {

  private final NativeExportDownloadHandler download;

  public ExportDownloadHandler(Core core, Long sequenceId, String path, Integer bandwidthLimitation)
      throws TalraTorException {
    this.download = new NativeExportDownloadHandler(core, sequenceId.longValue(), new File(path),
        bandwidthLimitation != null ? bandwidthLimitation.intValue() : 0);
  }

  public int start() {
    this.download.startExportDownload();
    return 0;
  }

  public int shutdown() {
    return this.download.shutdown();
  }

  /** Lists the files below the path, relative to it. */
  public static void listFiles(String path, Vector<String> files) throws IOException {
    File root = new File(path);
    if (!root.isDirectory()) {
      throw new IOException("[" + path + "] is no directory");
    }
    list(root, "", files);
  }

  private static void list(File dir, String prefix, Vector<String> files) {
    File[] entries = dir.listFiles();
    if (entries == null) {
      return;
    }
    for (File entry : entries) {
      if (entry.isDirectory()) {
        list(entry, prefix + entry.getName() + File.separator, files);
      }
      else {
        files.add(prefix + entry.getName());
      }
    }
  }
}
