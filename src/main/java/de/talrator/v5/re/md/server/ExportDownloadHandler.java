package de.talrator.v5.re.md.server;

import de.talrator.v5.re.shared.NativeExportDownloadHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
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

  /**
   * Lists the files below the path as the download names them: path relative to it, in the form
   * the download client splits (its folder, "." for the top one, a backslash and its name), hash
   * (MD5 of the file's path, upper-case hex) and length.
   */
  public static void listFiles(String path, Vector<Object[]> files) throws IOException {
    File root = new File(path);
    if (!root.isDirectory()) {
      throw new IOException("[" + path + "] is no directory");
    }
    list(root.getAbsoluteFile(), ".", files);
  }

  private static void list(File dir, String prefix, Vector<Object[]> files) throws IOException {
    File[] entries = dir.listFiles();
    if (entries == null) {
      return;
    }
    for (File entry : entries) {
      if (entry.isDirectory()) {
        list(entry, prefix + File.separator + entry.getName(), files);
      }
      else {
        files.add(new Object[] { prefix + "\\" + entry.getName(), hash(entry.getPath()), Long.valueOf(entry.length()) });
      }
    }
  }

  private static String hash(String text) throws IOException {
    try {
      StringBuilder hex = new StringBuilder(32);
      for (byte b : MessageDigest.getInstance("MD5").digest(text.getBytes(StandardCharsets.UTF_8))) {
        hex.append(String.format("%02X", b));
      }
      return hex.toString();
    }
    catch (NoSuchAlgorithmException ex) {
      throw new IOException(ex);
    }
  }
}
