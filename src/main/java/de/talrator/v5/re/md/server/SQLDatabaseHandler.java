package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.server.RecordingSequence.AlarmInstance;
import de.talrator.v5.re.md.server.export.ContentRequest;
import de.talrator.v5.re.shared.DataObjectBackupInfo;
import de.talrator.v5.re.shared.SqlDatabaseHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * The embedded SQL database of the media database server (Apache Derby): the backups per content
 * and day ({@link DataObjectBackupInfo}) and the alarm instances.
 */
public class SQLDatabaseHandler implements SqlDatabaseHandler {

  /** The table of {@link DataObjectBackupInfo}. */
  private static final String BACKUP_TABLE = "BackupInfos";

  private static final Logger LOGGER = LogManager.getLogger(SQLDatabaseHandler.class);

  private String url = "jdbc:derby:../../../derby/mds/mdsdb;create=true";
  private Connection connection = null;

  /**
   * Opens (and creates) the database in the given directory, or at the default place.
   *
   * @return 0, or -23230 if the database cannot be opened
   */
  public int init(String databasePath) {
    if (databasePath != null && databasePath.trim().length() > 0) {
      File path = new File(databasePath.trim());
      if (!path.isDirectory() && !path.mkdirs()) {
        LOGGER.error("Database path [" + databasePath + "] isn't a directory.");
        return -23230;
      }
      this.url = "jdbc:derby:" + path.getAbsolutePath() + File.separator + "mdsdb;create=true";
    }
    try {
      // Loaded as the DM's handler does: a Derby system shutdown deregisters the driver.
      Class.forName("org.apache.derby.jdbc.EmbeddedDriver").getDeclaredConstructor().newInstance();
      this.connection = DriverManager.getConnection(this.url);
      ensureTable("TABLEVERSIONS", "CREATE TABLE TABLEVERSIONS (TABLENAME VARCHAR(128) NOT NULL, "
          + "TABLEVERSION VARCHAR(32))");
      DataObjectBackupInfo.updateDatabaseSchema(this, LOGGER);
      ensureTable("ALARMINSTANCES", "CREATE TABLE ALARMINSTANCES (CONTENTID BIGINT, ALARMSCRIPTID BIGINT, "
          + "ALARMINSTANCEID BIGINT, TSSTART BIGINT, TSEND BIGINT)");
      return 0;
    }
    catch (SQLException | ReflectiveOperationException ex) {
      LOGGER.error("Cannot open database [" + this.url + "]: " + ex.getMessage());
      return -23230;
    }
  }

  private void ensureTable(String name, String ddl) throws SQLException {
    try (ResultSet rs = this.connection.getMetaData().getTables(null, null, name, null)) {
      if (rs.next()) {
        return;
      }
    }
    try (Statement statement = this.connection.createStatement()) {
      statement.executeUpdate(ddl);
    }
  }

  public synchronized void shutdown() {
    if (this.connection != null) {
      try {
        this.connection.close();
      }
      catch (SQLException ex) {
        LOGGER.warn("Closing database failed: " + ex.getMessage());
      }
      this.connection = null;
      try {
        // Shutting the database down releases its files; Derby reports success as an exception.
        DriverManager.getConnection(this.url.replace(";create=true", ";shutdown=true")).close();
      }
      catch (SQLException ex) {
        LOGGER.debug("Database shut down: " + ex.getMessage());
      }
    }
  }

  /** Queues or records a backup: its row is replaced as a whole. @return 0 or an error code */
  public synchronized int storeBackup(DataObjectBackupInfo backup) {
    return backup.updateEntry(this);
  }

  /** The backups waiting to be done (no error code yet). */
  public synchronized List<DataObjectBackupInfo> getQueuedBackups() {
    return DataObjectBackupInfo.getQueuedBackups(this, LOGGER);
  }

  /** Every backup recorded, done, failed or waiting, one request per content and day. */
  public synchronized List<ContentRequest> getAutomaticBackups() throws TalraTorException {
    List<ContentRequest> backups = new ArrayList<>();
    try (PreparedStatement query = this.connection.prepareStatement(
        "SELECT ContentID, MidnightBackupDay FROM " + BACKUP_TABLE)) {
      try (ResultSet rs = query.executeQuery()) {
        while (rs.next()) {
          backups.add(new ContentRequest(rs.getLong(1), rs.getLong(2)));
        }
      }
    }
    catch (SQLException ex) {
      throw new TalraTorException(-23231, "Reading backups failed: " + ex.getMessage());
    }
    return backups;
  }

  /**
   * The failed backups as rows of entity id, entity name, start of the backup, backup day, backup
   * path (not recorded, so empty) and error code.
   */
  @SuppressWarnings({ "rawtypes", "unchecked" })
  public synchronized Vector getFailedBackups() {
    Vector backups = new Vector();
    for (DataObjectBackupInfo backup : DataObjectBackupInfo.getFailedBackups(this, LOGGER)) {
      Vector row = new Vector();
      row.add(backup.getContentId());
      row.add(backup.getContentAlias());
      row.add(backup.getTimestampStartOfBackup());
      row.add(backup.getMidnightBackupDay());
      row.add("");
      row.add(backup.getBackupErrorCode());
      backups.add(row);
    }
    return backups;
  }

  /** Queues the failed backup of the content and day again. */
  public synchronized int retryBackup(Long contentId, Long backupDay) {
    return DataObjectBackupInfo.retryBackup(this, contentId, backupDay, LOGGER);
  }

  /**
   * Gives up the failed backup of the content and day: its row stays, with error code 0, so the
   * day is neither listed as failed nor queued again.
   */
  public synchronized int discardFailedBackup(Long contentId, Long backupDay) {
    try (PreparedStatement update = this.connection.prepareStatement(
        "UPDATE " + BACKUP_TABLE + " SET BackupErrorCode = 0 WHERE ContentID = ? AND MidnightBackupDay = ?")) {
      update.setLong(1, contentId);
      update.setLong(2, backupDay);
      update.executeUpdate();
      return 0;
    }
    catch (SQLException ex) {
      LOGGER.warn("Discarding backup of content [" + contentId + "] failed: " + ex.getMessage());
      return SSLConstantsIntf.ERR_SSL_UNKNOWN;
    }
  }

  @Override
  public Connection getConnection() {
    return connection;
  }

  @Override
  public synchronized int executeSqlUpdate(String query) {
    try (Statement statement = this.connection.createStatement()) {
      statement.executeUpdate(query);
      return 0;
    }
    catch (SQLException ex) {
      LOGGER.warn("Executing [" + query + "] failed: " + ex.getMessage());
      return -23231;
    }
  }

  @Override
  public synchronized int dropTable(String tableName) {
    try (ResultSet rs = this.connection.getMetaData().getTables(null, null, tableName.toUpperCase(), null)) {
      if (!rs.next()) {
        return 0;
      }
    }
    catch (SQLException ex) {
      return -23231;
    }
    return executeSqlUpdate("DROP TABLE " + tableName);
  }

  @Override
  public synchronized String getTableVersion(String tableName) {
    try (PreparedStatement query = this.connection.prepareStatement(
        "SELECT TABLEVERSION FROM TABLEVERSIONS WHERE TABLENAME = ?")) {
      query.setString(1, tableName);
      try (ResultSet rs = query.executeQuery()) {
        return rs.next() ? rs.getString(1) : null;
      }
    }
    catch (SQLException ex) {
      LOGGER.warn("Reading version of table [" + tableName + "] failed: " + ex.getMessage());
      return null;
    }
  }

  @Override
  public synchronized void updateTableVersion(String tableName, String tableVersion) {
    try (PreparedStatement delete = this.connection.prepareStatement("DELETE FROM TABLEVERSIONS WHERE TABLENAME = ?");
        PreparedStatement insert = this.connection.prepareStatement(
            "INSERT INTO TABLEVERSIONS (TABLENAME, TABLEVERSION) VALUES (?, ?)")) {
      delete.setString(1, tableName);
      delete.executeUpdate();
      insert.setString(1, tableName);
      insert.setString(2, tableVersion);
      insert.executeUpdate();
    }
    catch (SQLException ex) {
      LOGGER.warn("Storing version of table [" + tableName + "] failed: " + ex.getMessage());
    }
  }

  /** Stores one alarm instance. */
  public synchronized void addAlarmInstance(AlarmInstance instance) throws TalraTorException {
    LinkedList<Long[]> instances = new LinkedList<>();
    instances.add(new Long[] { instance.contentId, instance.alarmScriptId, instance.alarmInstanceId,
        instance.startTimestamp, instance.endTimestamp });
    int result;
    if ((result = writeAlarmInstances(instances)) != 0) {
      throw new TalraTorException(result, "Storing " + instance + " failed");
    }
  }

  /** Stores alarm instances given as {contentID, alarmScriptID, alarmInstanceID, start, end}. */
  public synchronized int writeAlarmInstances(LinkedList<Long[]> alarmInstances) {
    try (PreparedStatement insert = this.connection.prepareStatement(
        "INSERT INTO ALARMINSTANCES (CONTENTID, ALARMSCRIPTID, ALARMINSTANCEID, TSSTART, TSEND) VALUES (?, ?, ?, ?, ?)")) {
      for (Long[] instance : alarmInstances) {
        for (int i = 0; i < 5; i++) {
          insert.setLong(i + 1, instance[i]);
        }
        insert.addBatch();
      }
      insert.executeBatch();
      return 0;
    }
    catch (SQLException ex) {
      LOGGER.error("Storing alarm instances failed: " + ex.getMessage());
      return -23231;
    }
  }

  /** Earliest start and latest end of the alarm instances overlapping the range, or null if none. */
  public synchronized Long[] getAlarmInstanceRange(long startTimestamp, long endTimestamp) throws TalraTorException {
    try (PreparedStatement query = this.connection.prepareStatement(
        "SELECT MIN(TSSTART), MAX(TSEND) FROM ALARMINSTANCES WHERE TSEND >= ? AND TSSTART <= ?")) {
      query.setLong(1, startTimestamp);
      query.setLong(2, endTimestamp);
      try (ResultSet rs = query.executeQuery()) {
        if (rs.next() && rs.getObject(1) != null) {
          return new Long[] { rs.getLong(1), rs.getLong(2) };
        }
      }
      return null;
    }
    catch (SQLException ex) {
      throw new TalraTorException(-23231, "Reading alarm instances failed: " + ex.getMessage());
    }
  }

  /** Start and end of one alarm instance of a content, or null if unknown. */
  public synchronized Long[] getAlarmInstance(long contentId, long alarmInstanceId) throws TalraTorException {
    try (PreparedStatement query = this.connection.prepareStatement(
        "SELECT MIN(TSSTART), MAX(TSEND) FROM ALARMINSTANCES WHERE CONTENTID = ? AND ALARMINSTANCEID = ?")) {
      query.setLong(1, contentId);
      query.setLong(2, alarmInstanceId);
      try (ResultSet rs = query.executeQuery()) {
        if (rs.next() && rs.getObject(1) != null) {
          return new Long[] { rs.getLong(1), rs.getLong(2) };
        }
      }
      return null;
    }
    catch (SQLException ex) {
      throw new TalraTorException(-23231, "Reading alarm instance failed: " + ex.getMessage());
    }
  }

  /** The alarm instances of a content overlapping the range as {alarmInstanceID, start, end}. */
  public synchronized LinkedList<Long[]> getAlarmInstances(Long contentId, Long startTimestamp, Long endTimestamp)
      throws TalraTorException {
    LinkedList<Long[]> instances = new LinkedList<>();
    try (PreparedStatement query = this.connection.prepareStatement(
        "SELECT ALARMINSTANCEID, TSSTART, TSEND FROM ALARMINSTANCES WHERE CONTENTID = ? AND TSEND >= ? "
            + "AND TSSTART <= ? ORDER BY TSSTART")) {
      query.setLong(1, contentId);
      query.setLong(2, startTimestamp);
      query.setLong(3, endTimestamp);
      try (ResultSet rs = query.executeQuery()) {
        while (rs.next()) {
          instances.add(new Long[] { rs.getLong(1), rs.getLong(2), rs.getLong(3) });
        }
      }
    }
    catch (SQLException ex) {
      throw new TalraTorException(-23231, "Reading alarm instances failed: " + ex.getMessage());
    }
    return instances;
  }

  /**
   * How often each alarm script fired for a content within the range, one entry per script: 8
   * bytes script id and 8 bytes count.
   */
  public synchronized LinkedList<byte[]> getAlarmScenarioOccurrences(Long contentId, Long startTimestamp,
      Long endTimestamp) throws TalraTorException {
    LinkedList<byte[]> occurrences = new LinkedList<>();
    try (PreparedStatement query = this.connection.prepareStatement(
        "SELECT ALARMSCRIPTID, COUNT(*) FROM ALARMINSTANCES WHERE CONTENTID = ? AND TSEND >= ? AND TSSTART <= ? "
            + "GROUP BY ALARMSCRIPTID")) {
      query.setLong(1, contentId);
      query.setLong(2, startTimestamp);
      query.setLong(3, endTimestamp);
      try (ResultSet rs = query.executeQuery()) {
        while (rs.next()) {
          byte[] occurrence = new byte[16];
          Basic.int8ToByteArray(rs.getLong(1), occurrence, 0, 8);
          Basic.int8ToByteArray(rs.getLong(2), occurrence, 8, 8);
          occurrences.add(occurrence);
        }
      }
    }
    catch (SQLException ex) {
      throw new TalraTorException(-23231, "Reading alarm scenario occurrences failed: " + ex.getMessage());
    }
    return occurrences;
  }

  @Override
  public String toString() {
    return "[SQLDatabaseHandler, URL=[" + url + "]]";
  }
}
