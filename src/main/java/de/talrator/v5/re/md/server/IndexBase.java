package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.storage.StorageConfig;
import de.talrator.v5.shared.Basic;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.Vector;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.InflaterInputStream;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * An index file of a sequence: a tag, a header and a compressed content section. The file is
 * replaced as a whole on each write.
 */
public abstract class IndexBase extends Basic {

  protected final Logger Log = LogManager.getLogger(getClass().getName());

  protected Core core = null;
  /** Directory of the sequence the index belongs to. */
  protected String sequencePath = null;
  protected StorageConfig storageConfig = null;
  /** True while the index holds changes that are not written yet. */
  protected boolean dirty = false;

  private String fileName = null;

  /** Binds this index to the named file in the given directory. */
  protected int openFile(Core core, String directory, String name) {
    if (core == null || directory == null || name == null) {
      return -23101;
    }
    this.core = core;
    this.sequencePath = directory;
    this.fileName = directory + Core.FileSeparator + name;
    return 0;
  }

  public String getFileName() {
    return fileName;
  }

  /** Parses the index file into this index. */
  protected abstract int read();

  /** Writes the index if it changed. */
  public abstract int save();

  /**
   * Reads the sections of the index file: tag, header and content, in this order.
   *
   * @return 0, or -23151 if the file is missing or damaged
   */
  protected int readRawSections(Vector<byte[]> sections) {
    File file = new File(this.fileName);
    if (!file.isFile()) {
      return -23151;
    }
    try (DataInputStream in = new DataInputStream(new FileInputStream(file))) {
      byte[] tag = new byte[in.readUnsignedByte()];
      in.readFully(tag);
      byte[] header = new byte[in.readInt()];
      in.readFully(header);
      byte[] content = new byte[in.readInt()];
      try (InflaterInputStream inflater = new InflaterInputStream(in)) {
        int read = 0;
        while (read < content.length) {
          int n = inflater.read(content, read, content.length - read);
          if (n < 0) {
            return -23151;
          }
          read += n;
        }
      }
      sections.clear();
      sections.add(tag);
      sections.add(header);
      sections.add(content);
      return 0;
    }
    catch (IOException ex) {
      Log.warn("Reading [" + this.fileName + "] failed: " + ex);
      return -23151;
    }
  }

  /** Writes the index file through a temporary file, so a crash leaves the old file intact. */
  protected int writeCompressed(byte[] tag, byte[] header, byte[] content) {
    File file = new File(this.fileName);
    File tmp = new File(this.fileName + ".tmp");
    try {
      ByteArrayOutputStream compressed = new ByteArrayOutputStream(content.length / 2 + 64);
      try (DeflaterOutputStream deflater = new DeflaterOutputStream(compressed)) {
        deflater.write(content);
      }
      try (DataOutputStream out = new DataOutputStream(new FileOutputStream(tmp))) {
        out.writeByte(tag.length);
        out.write(tag);
        out.writeInt(header.length);
        out.write(header);
        out.writeInt(content.length);
        compressed.writeTo(out);
      }
      Files.move(tmp.toPath(), file.toPath(), StandardCopyOption.REPLACE_EXISTING);
      return 0;
    }
    catch (IOException ex) {
      Log.error("Writing [" + this.fileName + "] failed: " + ex);
      return -23151;
    }
  }
}
