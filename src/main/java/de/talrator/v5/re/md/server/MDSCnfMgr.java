package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.tools.mdbservicetool.shared.Constants;
import de.talrator.v5.shared.configuration.RECnfMgr;
import de.talrator.v5.shared.util.ConfigurationElement;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration of the media database server (mds.conf.xml): the settings of every recording
 * engine plus the zones and the settings of writing, trimming and data aging.
 */
public class MDSCnfMgr extends RECnfMgr {

  /** Bytes of the write cache of each tile, unless configured. */
  public static final int DEFAULT_WRITE_CACHE = 256 * 1024;

  private String text(String name) {
    ConfigurationElement element = getRoot() != null ? getRoot().getChild(name) : null;
    if (element == null || element.getAsString() == null || element.getAsString().trim().isEmpty()) {
      return null;
    }
    return element.getAsString().trim();
  }

  private long number(String name, long defaultValue) {
    String value = text(name);
    try {
      return value != null ? Long.parseLong(value) : defaultValue;
    }
    catch (NumberFormatException ex) {
      return defaultValue;
    }
  }

  /** Bytes each tile buffers before writing to disk (element WriteCache). */
  public int getWriteCache() {
    return (int) number("WriteCache", DEFAULT_WRITE_CACHE);
  }

  /** Whether the zones' directory statistic is checked hourly (element DirectoryStatistic). */
  public boolean isDirectoryStatisticActive() {
    return Boolean.parseBoolean(text("DirectoryStatistic"));
  }

  /** Whether trimming keeps 5 % of the quota free (element EmergencyMode). */
  public boolean useEmergencyMode() {
    return Boolean.parseBoolean(text("EmergencyMode"));
  }

  /** Directory of the embedded SQL database (element DatabasePath), or null for the default. */
  public String getDatabasePath() {
    return text("DatabasePath");
  }

  /** Directory the daily automatic backups go to (element BackupPath), or null for none. */
  public String getBackupPath() {
    return text("BackupPath");
  }

  /** Milliseconds after which recordings are thinned by data aging (element DataAgingAfter), -1 for never. */
  public long getDataAgingAfter() {
    return number("DataAgingAfter", -1L);
  }

  /** Full frames per second kept by data aging (element DataAgingFramerate). */
  public int getDataAgingFramerate() {
    return (int) number("DataAgingFramerate", 1L);
  }

  /**
   * Port of the JMX tool service (element ToolServicePort), unless the system property
   * mds.toolservice.port gives another; the tool's client connects to 9995 by default.
   */
  public int getToolServicePort() {
    return Integer.getInteger("mds.toolservice.port", (int) number("ToolServicePort", Constants.DEFAULT_MDB_PORT));
  }

  /**
   * The zones: <code>&lt;Zones&gt;&lt;Zone Path=".." Size="bytes" ReadOnly="false"
   * Locked="false"/&gt;&lt;/Zones&gt;</code>.
   */
  public List<ZoneConfig> getZones() {
    List<ZoneConfig> zones = new ArrayList<>();
    List<ConfigurationElement> elements = getRoot() != null ? getRoot().getChildren("Zones", "Zone") : null;
    if (elements == null) {
      return zones;
    }
    for (ConfigurationElement element : elements) {
      String path = element.getAttributeValue("Path");
      if (path == null) {
        continue;
      }
      long size = Long.parseLong(element.getAttributeValue("Size") != null ? element.getAttributeValue("Size") : "0");
      zones.add(new ZoneConfig(path, size,
          Boolean.parseBoolean(element.getAttributeValue("ReadOnly")) ? ZoneConfig.AccessMode.READ_ONLY
              : ZoneConfig.AccessMode.READ_WRITE,
          Boolean.parseBoolean(element.getAttributeValue("Locked")) ? ZoneConfig.Availability.LOCKED
              : ZoneConfig.Availability.AVAILABLE));
    }
    return zones;
  }
}
