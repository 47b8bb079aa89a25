package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.storage.StorageConfig;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.Arrays;
import java.util.Properties;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * The info file of a sequence directory: which content the sequence belongs to, its label and
 * when it was started. Import zones list their sequences through the same file.
 */
public class ImportItem {

  /** Name of the info file within a sequence directory. */
  public static final String INFO_FILE = "sequence.info";

  private static final Logger LOGGER = LogManager.getLogger(ImportItem.class);

  private String path = null;
  private long uid = -1L;
  private String name = null;
  private long firstTimestamp = -1L;
  private long firstFrameTimestamp = -1L;
  private long maxStandardTimerange = -1L;
  private long maxAlarmTimerange = -1L;
  private String[] formats = new String[0];

  /**
   * Creates the info file of a new sequence. The content id is the name of the directory that
   * holds the sequence directory, as a zone lays them out.
   */
  public int init(String path, long startTimestamp, long ctimestamp, String label, long mstr, long maltr,
      StorageConfig cfg) {
    if (path == null) {
      return -23101;
    }
    this.path = path;
    this.firstTimestamp = startTimestamp;
    this.firstFrameTimestamp = ctimestamp;
    this.name = label;
    this.maxStandardTimerange = mstr;
    this.maxAlarmTimerange = maltr;
    try {
      this.uid = Long.parseLong(new File(path).getParentFile().getName());
    }
    catch (RuntimeException ex) {
      this.uid = -1L;
    }
    return save();
  }

  /**
   * Reads the info file of the sequence in the given directory.
   *
   * @return the item, or <code>null</code> if the directory holds no readable info file
   */
  public static ImportItem load(String path) {
    File file = new File(path, INFO_FILE);
    if (!file.isFile()) {
      return null;
    }
    Properties properties = new Properties();
    try (InputStream in = new FileInputStream(file)) {
      properties.load(in);
      ImportItem item = new ImportItem();
      item.path = path;
      item.uid = Long.parseLong(properties.getProperty("uid", "-1"));
      item.name = properties.getProperty("name");
      item.firstTimestamp = Long.parseLong(properties.getProperty("firstTimestamp", "-1"));
      item.firstFrameTimestamp = Long.parseLong(properties.getProperty("firstFrameTimestamp", "-1"));
      item.maxStandardTimerange = Long.parseLong(properties.getProperty("maxStandardTimerange", "-1"));
      item.maxAlarmTimerange = Long.parseLong(properties.getProperty("maxAlarmTimerange", "-1"));
      String strFormats = properties.getProperty("formats", "").trim();
      item.formats = strFormats.isEmpty() ? new String[0] : strFormats.split(",");
      return item;
    }
    catch (IOException | RuntimeException ex) {
      LOGGER.warn("Reading [" + file + "] failed: " + ex);
      return null;
    }
  }

  private int save() {
    Properties properties = new Properties();
    properties.setProperty("uid", Long.toString(this.uid));
    if (this.name != null) {
      properties.setProperty("name", this.name);
    }
    properties.setProperty("firstTimestamp", Long.toString(this.firstTimestamp));
    properties.setProperty("firstFrameTimestamp", Long.toString(this.firstFrameTimestamp));
    properties.setProperty("maxStandardTimerange", Long.toString(this.maxStandardTimerange));
    properties.setProperty("maxAlarmTimerange", Long.toString(this.maxAlarmTimerange));
    properties.setProperty("formats", String.join(",", this.formats));
    try (OutputStream out = new FileOutputStream(new File(this.path, INFO_FILE))) {
      properties.store(out, "sequence info");
      return 0;
    }
    catch (IOException ex) {
      LOGGER.error("Writing info of sequence [" + this.path + "] failed: " + ex);
      return -23124;
    }
  }

  /** Removes the info file, so the directory no longer counts as a sequence. */
  public void delete() {
    if (this.path != null) {
      new File(this.path, INFO_FILE).delete();
    }
  }

  public String getPath() {
    return path;
  }

  public long getUid() {
    return uid;
  }

  public String getName() {
    return name;
  }

  public String getLabel() {
    return name;
  }

  public long getFirstTimestamp() {
    return firstTimestamp;
  }

  public long getFirstFrameTimestamp() {
    return firstFrameTimestamp;
  }

  public long getMaxStandardTimerange() {
    return maxStandardTimerange;
  }

  public long getMaxAlarmTimerange() {
    return maxAlarmTimerange;
  }

  /** An item without listed formats is stored in the database's own format and supports any. */
  public boolean supportsFormat(String format) {
    return this.formats.length == 0 || Arrays.asList(this.formats).contains(format);
  }

  @Override
  public String toString() {
    return "[SequenceInfo, UID=[" + uid + "], Label=[" + name + "], FirstTimestamp=[" + firstTimestamp + "]]";
  }
}
