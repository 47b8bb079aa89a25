/*
 * Models one row of the BackupInfos table, a backup request for one camera and one day, and holds
 * the SQL that creates, writes, reads, re-queues and deletes those rows. A new request is built
 * with the seven-argument constructor, which leaves the error code null; a row with a null error
 * code is read back as queued, one with a negative code as failed. finalizeData records the
 * outcome on the object and updateEntry replaces the stored row for the same content ID and day.
 * Rows are read with SELECT * and decoded by column position, so readers depend on the column
 * order of the CREATE TABLE statement.
 */
package de.talrator.v5.re.shared;

import de.talrator.v5.shared.util.TalraTorException;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Arrays;
import java.util.LinkedList;
import java.util.List;
import java.util.StringTokenizer;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class DataObjectBackupInfo
{
	/**
	 * Only its last dotted segment is shown, as the prefix that toString prints.
	 */
	private static final String CLASS_NAME = "de.talrator.v5.re.md.server.sql.DataObjectBackupInfo";
	
	//---------- BackupInfos
	//       Die Tabelle BackupInfos beinhaltet den Status der Backups
	//       fuer jeden Tag, an dem der Benutzer das Backup fuer eine
	//       Kamera angefordert hat
	//-- Beschreibung:
	//       ContentID            : Die ID der Kamera
	//       ContentAlias         : Der Alias der Kamera, zum Zeitpunkt, an dem das Backup angefordert wurde
	//       ExportStandardTrack  : Sollen die Video- und Audiospuren exportiert werden?
	//       ExportAlarmTrack     : Sollen die Alarmspuren exportiert werden?
	//       MidnightBackupDay    : Der (exportierte) Tag in Millisekunden 
	//                              vergangen seit dem 1.Jan 1970 00:00h
	//       BackupTimeranges     : Die, während des Tages zu exportierenden Zeitabschnitte
	//                              als Liste "Start:Ende;" in Millisekunden
	//                              seit Mitternacht.
	//                              Beispiel: "600000:9000000;10000000:54000000"
	//       StartOfBackup        : Der Zeitpunkt an dem das Backup gestartet wurde
	//       VideoStartTime       : Der (lokale) Zeitpunkt des ersten Videobild
	//       BackupVolume         : Das Volumen des Backups
	//       BackupErrorCode      : Der Fehlercode (falls etwas schiefgegangen ist)
	//---------- 
	private static final String TN_BACKUP_INFO = "BackupInfos";

	/**
	 * Compared with the version stored for the table; any other value, or none, makes
	 * updateDatabaseSchema drop and recreate the table, discarding its rows.
	 */
	private static final String BACKUP_INFOS_VERSION = "6.17.1";
	
	private Long contentId = null;
	
	private String contentAlias = null;
	
	private Boolean exportStandardTrack = null;
	
	private Boolean exportAlarmTrack = null;
	
	/**
	 * Pairs of [start, end] in milliseconds since midnight of midnightBackupDay; the first start
	 * also sets the default video start time.
	 */
	private long[][] backupTimeranges = null;
	
	private Long midnightBackupDay = null;
	
	private Long timestampStartOfBackup = null;
	
	private Long videoStartTime = null;
	
	private Long backupVolume = null;
	
	/**
	 * Null while the backup is queued; negative values are what getFailedBackups selects as
	 * failed.
	 */
	private Integer backupErrorCode = null;
	
	/**
	 * Per-instance logger used by updateEntry; the static methods take their logger as a parameter
	 * instead.
	 */
	private Logger logger = null;

	/**
	 * Rebuilds an object from a stored row: the delegated constructor validates the shared fields
	 * and stamps the current time, which is then replaced by the stored start time. Unlike the
	 * other constructor, it requires an explicit non-null video start time and keeps the given
	 * volume and error code, either of which may be null.
	 */
	public DataObjectBackupInfo(
			Long contentId,
			String contentAlias,
			Boolean bExportStandardTrack,
			Boolean bExportAlarmTrack,
			long[][] backupTimeranges,
			Long midnightBackupDay,
			Long tsStartOfBackup,
			Long videoStartTime,
			Long backupVolume,
			Integer backupErrorCode) throws TalraTorException {
		this(contentId, contentAlias, bExportStandardTrack, bExportAlarmTrack, backupTimeranges,System.currentTimeMillis(), midnightBackupDay);
		timestampStartOfBackup = tsStartOfBackup;
		if (tsStartOfBackup == null  ||
			tsStartOfBackup < 0)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <tsStartOfBackup>=["+tsStartOfBackup+"] invalid!");
		}
		this.videoStartTime = videoStartTime;
		if (videoStartTime == null)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <videoStartTime> is null");
		}
		this.backupVolume = backupVolume;
		this.backupErrorCode = backupErrorCode;
	}
	
	/**
	 * Creates a new request; every argument except startOfBackup is checked, and a rejected one
	 * throws TalraTorException with ERR_SSL_ARG_INVALID.
	 */
	public DataObjectBackupInfo(
			Long contentId,
			String contentAlias,
			Boolean bExportStandardTrack,
			Boolean bExportAlarmTrack,
			long[][] backupTimeranges,
			long startOfBackup,
			Long midnightBackupDay) throws TalraTorException {
		logger = LogManager.getLogger(getClass().getName());
		this.contentId = contentId;
		if (contentId == null  ||
			contentId < 0)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <contentID>=["+contentId+"] invalid!");
		}
		this.contentAlias = contentAlias;
		if (contentAlias == null  ||
			contentAlias.trim().length() <= 0)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <contentAlias>=["+contentAlias+"] invalid!");
		}
		exportStandardTrack = bExportStandardTrack;
		if (bExportStandardTrack == null)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <bExportStandardTrack>=null!");
		}
		exportAlarmTrack = bExportAlarmTrack;
		if (bExportAlarmTrack == null)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <bExportAlarmTrack>=null!");
		}
		this.backupTimeranges = backupTimeranges;
		// Only the first pair is checked for being non-empty, because its start is read below.
		if (backupTimeranges == null  ||
			backupTimeranges.length == 0  ||
			backupTimeranges[0].length == 0)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <backupTimeranges> invalid!");
		}
		this.midnightBackupDay = midnightBackupDay;
		if (midnightBackupDay == null  ||
			midnightBackupDay < 0)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <midnightBackupDay>=["+midnightBackupDay+"] invalid!");
		}
		// E.g. midnightBackupDay 1,000,000,000 and a first range starting at 600,000 give a video
		// start of 1,000,600,000.
		videoStartTime = this.midnightBackupDay + backupTimeranges[0][0];
		timestampStartOfBackup = startOfBackup;
		// The error code stays null, so the stored row counts as queued.
		backupVolume = 0L;
	}
	
	public Long getContentId() {
		return contentId;
	}

	public String getContentAlias() {
		return contentAlias;
	}

	public Boolean isExportStandardTrack() {
		return exportStandardTrack;
	}

	public Boolean isExportAlarmTrack() {
		return exportAlarmTrack;
	}

	public Long getMidnightBackupDay() {
		return midnightBackupDay;
	}

	public Long getTimestampStartOfBackup() {
		return timestampStartOfBackup;
	}

	public Long getVideoStartTime() {
		return videoStartTime;
	}

	public Long getBackupVolume() {
		return backupVolume;
	}

	public Integer getBackupErrorCode() {
		return backupErrorCode;
	}

	/**
	 * Records the outcome on the object only; updateEntry must follow to store it. A null error
	 * code leaves the entry queued.
	 */
	public void finalizeData(Long tsStartOfBackup, Long backupVolume, Integer backupErrorCode) throws TalraTorException {
		timestampStartOfBackup = tsStartOfBackup;
		if (tsStartOfBackup == null  ||
			tsStartOfBackup < 0)
		{
			throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <tsStartOfBackup>=["+tsStartOfBackup+"] invalid!");
		}
		this.backupVolume = backupVolume;
		this.backupErrorCode = backupErrorCode;
	}
	
	/**
	 * Rebuilds the table only when the stored version is missing or differs; otherwise existing
	 * rows are kept. Index failures, signalled by a non-zero result from executeSqlUpdate, are
	 * logged and do not stop the remaining steps.
	 */
	public static void updateDatabaseSchema(SqlDatabaseHandler sqlDatabaseHandler, Logger logger) {
		String tableVersion = sqlDatabaseHandler.getTableVersion(TN_BACKUP_INFO);
		if (tableVersion == null ||
			!BACKUP_INFOS_VERSION.equals(tableVersion))
		{
			sqlDatabaseHandler.dropTable(TN_BACKUP_INFO);
			sqlDatabaseHandler.updateTableVersion(TN_BACKUP_INFO, BACKUP_INFOS_VERSION);
			sqlDatabaseHandler.executeSqlUpdate(createCreateQuery());
			final String idxBackupErrorCode = "idxBackupErrorCode"+TN_BACKUP_INFO;
			String query = "CREATE INDEX "+idxBackupErrorCode+" ON "+TN_BACKUP_INFO+" ( BackupErrorCode )";
			if (sqlDatabaseHandler.executeSqlUpdate(query) != 0)
			{
				logger.warn("Creating index failed with statement ["+query+"]");
			}
			final String idxContentID = "idxContentID"+TN_BACKUP_INFO;
			query = "CREATE INDEX "+idxContentID+" ON "+TN_BACKUP_INFO+" ( ContentID, MidnightBackupDay )";
			if (sqlDatabaseHandler.executeSqlUpdate(query) != 0)
			{
				logger.warn("Creating index failed with statement ["+query+"]");
			}
			final String idxStartOfBackup = "idxStartOfBackup"+TN_BACKUP_INFO;
			query = "CREATE INDEX "+idxStartOfBackup+" ON "+TN_BACKUP_INFO+" ( StartOfBackup )";
			if (sqlDatabaseHandler.executeSqlUpdate(query) != 0)
			{
				logger.warn("Creating index failed with statement ["+query+"]");
			}
		}
	}
	
	/**
	 * Serialises each range as start:end followed by a semicolon, e.g. {{0, 3600000}, {7200000,
	 * 10800000}} becomes 0:3600000;7200000:10800000; which the readers split again. Null fields
	 * are concatenated as the word null, so a null error code is stored as SQL NULL.
	 */
	public String createInsertQuery() {
		StringBuilder sBackupTimeranges = new StringBuilder();
		for (long[] backupTimerange : backupTimeranges) {
			sBackupTimeranges.append(backupTimerange[0]).append(":").append(backupTimerange[1]).append(";");
		}	
		// single quotes in the alias are doubled so the SQL literal stays intact
		return "INSERT INTO "+TN_BACKUP_INFO+" ( ContentID, ContentAlias, ExportStandardTrack, ExportAlarmTrack, MidnightBackupDay, BackupTimeranges, StartOfBackup, VideoStartTime, BackupVolume, BackupErrorCode ) "+
			   "VALUES( "+contentId+", '"+contentAlias.replace("'", "''")+"', "+exportStandardTrack+", "+exportAlarmTrack+", "+midnightBackupDay+", '"+sBackupTimeranges+"', "+timestampStartOfBackup+", "+videoStartTime+", "+backupVolume+", "+backupErrorCode+" )";
	}
	
	/**
	 * The column order here is the order in which the readers fetch columns by position;
	 * reordering it breaks createDataObjectBackupInfo and getFailedBackups.
	 */
	private static String createCreateQuery() {
		return "CREATE TABLE "+TN_BACKUP_INFO+" ( "+
				"ContentID BIGINT NOT NULL, "+
				"ContentAlias VARCHAR( 256 ) NOT NULL, "+
				"ExportStandardTrack Boolean NOT NULL, "+
				"ExportAlarmTrack Boolean NOT NULL, "+
				"BackupTimeranges VARCHAR( 256 ) NOT NULL, "+
				"MidnightBackupDay BIGINT NOT NULL, "+
				"StartOfBackup BIGINT NOT NULL, "+
				"VideoStartTime BIGINT NOT NULL, "+
				"BackupVolume BIGINT NOT NULL, "+
				"BackupErrorCode INT )";
	}
	
	public long[][] getBackupTimeranges() {
		return backupTimeranges;
	}

	/**
	 * Replaces the row for this content ID and day by deleting it and inserting the current state
	 * in one transaction, so the old row survives if the insert fails. Returns 0 on success, or
	 * ERR_SSL_UNKNOWN after a rollback; the caller's auto-commit setting is restored afterwards.
	 */
	public int updateEntry(SqlDatabaseHandler sqlDatabaseHandler) {
		Connection connection = sqlDatabaseHandler.getConnection();
		// Holds the last statement attempted, so the failure log names the one that failed.
		String query = null;
		boolean autoCommit = true;
		try {
			autoCommit = connection.getAutoCommit();
			connection.setAutoCommit(false);
			query = "DELETE FROM "+TN_BACKUP_INFO+" WHERE ContentID="+contentId+" AND MidnightBackupDay="+midnightBackupDay;
			try (Statement statement = connection.createStatement()) {
				statement.executeUpdate(query);
				query = createInsertQuery();
				statement.executeUpdate(query);
			}
			connection.commit();
		}
		catch (Throwable	ex) {
			logger.warn("Query failed: ["+query+"]", ex);
			try {
				connection.rollback();
			}
			catch (SQLException rollbackEx) {
				logger.warn("Rollback failed", rollbackEx);
			}
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
		finally {
			try {
				connection.setAutoCommit(autoCommit);
			}
			catch (SQLException autoCommitEx) {
				logger.warn("Restoring auto-commit failed", autoCommitEx);
			}
		}
		return 0;
	}
	/**
	 * Returns failed backups, those with a negative error code, oldest start first. Any error is
	 * only logged, and the rows decoded before it are still returned.
	 */
	public static List<DataObjectBackupInfo> getFailedBackups(SqlDatabaseHandler sqlDatabaseHandler, Logger logger) {
		LinkedList<DataObjectBackupInfo>	result = new LinkedList<>();
		Connection connection = sqlDatabaseHandler.getConnection();
		final String query = "SELECT * FROM "+TN_BACKUP_INFO+" WHERE BackupErrorCode < 0 ORDER BY StartOfBackup";
		try (Statement	statement = connection.createStatement()) {
			try (ResultSet resultSet = statement.executeQuery(query)) {
				while (resultSet.next()) {
					int	index = 0;
					Long contentID = Long.parseLong(resultSet.getString(++index));
					String contentAlias = resultSet.getString(++index);
					Boolean exportStandardTrack = Boolean.parseBoolean(resultSet.getString(++index));
					Boolean exportAlarmTrack = Boolean.parseBoolean(resultSet.getString(++index));
					String sBackupTimeranges = resultSet.getString(++index);
					Long midnightBackupDay = Long.parseLong(resultSet.getString(++index));
					Long tsStartOfBackup = Long.parseLong(resultSet.getString(++index));
					Long videoStartTime = Long.parseLong(resultSet.getString(++index));
					Long	backupVolume = Long.parseLong(resultSet.getString(++index));
					// The filter excludes NULL, so the error code can be parsed without a null
					// check.
					Integer	backupErrorCode = Integer.parseInt(resultSet.getString(++index));

					LinkedList<long[]> timeranges = new LinkedList<>();
					StringTokenizer st = new StringTokenizer(sBackupTimeranges, ";");
					while (st.hasMoreElements()) {
						StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
						long start = Long.parseLong(st2.nextToken());
						long end = Long.parseLong(st2.nextToken());
						timeranges.add(new long[] { start, end });
					} 
					long[][] backupTimeranges = new long[timeranges.size()][2];
					for (int i = 0; i < timeranges.size(); i++) {
						backupTimeranges[i] = timeranges.get(i);
					} 				
					result.add(new DataObjectBackupInfo(
							contentID,
							contentAlias,
							exportStandardTrack,
							exportAlarmTrack,
							backupTimeranges,
							midnightBackupDay,
							tsStartOfBackup,
							videoStartTime,
							backupVolume,
							backupErrorCode));
				}
			}
		}
		catch (Throwable ex) {
			logger.warn("Trouble executing sql statement ["+query+"] :-(", ex);
		}
		return result;
	}

	/**
	 * Rows with a null error code are the queued ones; as in getFailedBackups, an error only
	 * truncates the list.
	 */
	public static List<DataObjectBackupInfo> getQueuedBackups(SqlDatabaseHandler sqlDatabaseHandler, Logger logger) {
		LinkedList<DataObjectBackupInfo>	result = new LinkedList<>();
		Connection connection = sqlDatabaseHandler.getConnection();
		final String query = "SELECT * FROM "+TN_BACKUP_INFO+" WHERE BackupErrorCode IS NULL";
		try (Statement statement = connection.createStatement()) {
			try (ResultSet resultSet = statement.executeQuery(query)) {
				while (resultSet.next()) {
					result.add(createDataObjectBackupInfo(resultSet));
				}
			}
		}
		catch (Throwable ex) {
			logger.warn("Trouble executing sql statement ["+query+"] :-(", ex);
		}
		if (!result.isEmpty()) {
			logger.info("There are ["+result.size()+"] queued backup jobs.");
		}
		return result;
	}

	/**
	 * Returns the first queued row for the content ID, or null if none; without ORDER BY, which of
	 * several rows comes first is up to the database. Errors propagate to the caller.
	 */
	public static DataObjectBackupInfo getQueuedBackup(SqlDatabaseHandler sqlDatabaseHandler, Logger logger,long contentId)throws SQLException, TalraTorException {
		Connection connection = sqlDatabaseHandler.getConnection();
		final String query = "SELECT * FROM "+TN_BACKUP_INFO+" WHERE ContentID="+contentId+" AND BackupErrorCode IS NULL";
		try (Statement statement = connection.createStatement();) {
			try (ResultSet resultSet = statement.executeQuery(query)) {
				if (resultSet.next()) {
					return createDataObjectBackupInfo(resultSet);
				}
			}
		}
		return null;
	}

	/**
	 * Clearing the error code moves every row for that content and day back into the queued set.
	 * Returns 0 even when no row matched, ERR_SSL_UNKNOWN on failure.
	 */
	public static int retryBackup(SqlDatabaseHandler sqlDatabaseHandler, Long contentID, Long midnightBackupDay, Logger logger) {
		String query = null;
		try {
			query = "UPDATE "+TN_BACKUP_INFO+" SET BackupErrorCode=null Where ContentID="+contentID+" AND MidnightBackupDay="+midnightBackupDay;
			int	count;
			try (Statement	statement = sqlDatabaseHandler.getConnection().createStatement()) {
				count = statement.executeUpdate(query);
			}
			logger.info("Query=["+query+"]");
			logger.info("   ["+count+"] entries updated!");
		}
		catch (Throwable ex) {
			logger.warn("Query failed: ["+query+"]", ex);
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
		return 0;
	}
	
	/**
	 * Deletes the row for that content and day whatever its error code; returns 0 even when
	 * nothing was deleted.
	 */
	public static int discardFailedBackup(SqlDatabaseHandler sqlDatabaseHandler, Long contentID, Long midnightBackupDay, Logger logger) {
		String query = null;
		try {
			query = "DELETE FROM "+TN_BACKUP_INFO+" WHERE ContentID="+contentID+" AND MidnightBackupDay="+midnightBackupDay;
			int count;
			try (Statement statement = sqlDatabaseHandler.getConnection().createStatement()) {
				count = statement.executeUpdate(query);
			}
			logger.info("Query=["+query+"]");
			logger.info("   ["+count+"] entries deleted!");
		}
		catch (Throwable ex) {
			logger.warn("Query failed: ["+query+"]", ex);
			return SSLConstantsIntf.ERR_SSL_UNKNOWN;
		}
		return 0;
	}

	/**
	 * Decodes the current row by column position; parse failures or invalid values propagate as
	 * exceptions.
	 */
	private static DataObjectBackupInfo createDataObjectBackupInfo(ResultSet resultSet) throws SQLException, TalraTorException {	
		int index = 0;
		Long contentID = Long.parseLong(resultSet.getString(++index));
		String contentAlias = resultSet.getString(++index);
		// Boolean.parseBoolean yields true only for the text true in any letter case, so the
		// column's string form must match that.
		Boolean exportStandardTrack = Boolean.parseBoolean(resultSet.getString(++index));
		Boolean exportAlarmTrack = Boolean.parseBoolean(resultSet.getString(++index));
		String sBackupTimeranges = resultSet.getString(++index);
		Long midnightBackupDay = Long.parseLong(resultSet.getString(++index));
		Long tsStartOfBackup = Long.parseLong(resultSet.getString(++index));
		Long videoStartTime = Long.parseLong(resultSet.getString(++index));
		Long	backupVolume = Long.parseLong(resultSet.getString(++index));
		String sbackupErrorCode = resultSet.getString(++index);
		// A NULL column yields null, keeping the entry queued.
		Integer backupErrorCode = (sbackupErrorCode != null? Integer.valueOf(Integer.parseInt(sbackupErrorCode)) : null);

		LinkedList<long[]> timeranges = new LinkedList<>();
		// StringTokenizer skips empty tokens, so the trailing semicolon adds no range;
		// 0:3600000;7200000:10800000; yields two pairs. A text with no pairs makes the constructor
		// reject the object.
		StringTokenizer st = new StringTokenizer(sBackupTimeranges, ";");
		while (st.hasMoreElements()) {
			StringTokenizer st2 = new StringTokenizer(st.nextToken(), ":");
			long start = Long.parseLong(st2.nextToken());
			long end = Long.parseLong(st2.nextToken());
			timeranges.add(new long[] { start, end });
		} 
		long[][] backupTimeranges = new long[timeranges.size()][2];
		for (int i = 0; i < timeranges.size(); i++) {
			backupTimeranges[i] = timeranges.get(i);
		} 				
		DataObjectBackupInfo infoObj = new DataObjectBackupInfo(
				contentID,
				contentAlias,
				exportStandardTrack,
				exportAlarmTrack,
				backupTimeranges,
				midnightBackupDay,
				tsStartOfBackup,
				videoStartTime,
				backupVolume,
				backupErrorCode);
		return infoObj;
	}

	@Override
	public String toString() {
		// The hash tells instances apart; VideoStartTime is not part of the printed text.
		String sThis = CLASS_NAME+"@"+Integer.toHexString(hashCode());
		return "["+sThis.substring(sThis.lastIndexOf('.')+1)+
				", ContentID=["+contentId+"]"+
				", ContentAlias=["+contentAlias+"]"+
				", ExportStandardTrack=["+exportStandardTrack+"]"+
				", ExportAlarmTrack=["+exportAlarmTrack+"]"+
				", BackupTimeranges=["+Arrays.deepToString(backupTimeranges)+"]"+
				", MidnightBackupDay=["+ midnightBackupDay +"]"+
				", StartOfBackup=["+timestampStartOfBackup+"]"+
				", BackupVolume=["+backupVolume+"]"+
				", BackupErrorCode=["+backupErrorCode+"]"+"]";
	}
}
