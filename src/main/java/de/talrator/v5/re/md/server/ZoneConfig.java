package de.talrator.v5.re.md.server;

/**
 * One configured zone: a directory that takes sequences up to a quota.
 */
public class ZoneConfig {

  /** Whether new sequences are written to a zone. */
  public enum AccessMode {
    READ_WRITE, READ_ONLY
  }

  /** Whether a writable zone takes new sequences now. */
  public enum Availability {
    AVAILABLE, LOCKED
  }

  private final String path;
  private final long size;
  private final AccessMode accessMode;
  private final Availability availability;

  public ZoneConfig(String path, long size, AccessMode accessMode, Availability availability) {
    this.path = path;
    this.size = size;
    this.accessMode = accessMode;
    this.availability = availability;
  }

  public String getPath() {
    return path;
  }

  /** Quota in bytes. */
  public long getSize() {
    return size;
  }

  public AccessMode getAccessMode() {
    return accessMode;
  }

  public Availability getAvailability() {
    return availability;
  }

  @Override
  public String toString() {
    return "[ZoneConfig, Path=[" + path + "], Size=[" + size + "], " + accessMode + ", " + availability + "]";
  }
}
