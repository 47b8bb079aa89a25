/*
 * Records per-video-source frame and data statistics in an SQL table, ages them out, and returns
 * per-source aggregates. init checks the table's stored version, recreating the table when it is
 * missing or outdated, then starts a single scheduler thread that runs every 5 seconds.
 * enqueueQueryForData only builds an INSERT and appends it to a shared synchronized queue; the
 * scheduler thread executes the queued statements and, at most once an hour, deletes rows older
 * than a week. readStatistic, deleteStatisticForVideoSource and the purge use the handler's
 * connection directly rather than the queue. The handler field stays null until init receives one,
 * so database calls need a successful init first.
 */
package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.cm.shared.srpc.RspGetFrameStatistic;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.NamedThreadFactory;
import de.talrator.v5.shared.util.TalraTorException;

import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;
import java.util.NoSuchElementException;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class FrameStatistic implements Runnable, FrameStatisticIntf {

    private static final String CLASS_NAME = FrameStatistic.class.getName();
    private static final Logger LOGGER = LogManager.getLogger(FrameStatistic.class);

    // column names from statistics table
    private static final String COL_VIDEOSOURCE_ID = "VideoSourceID";
    /**
     * These strings are the stored column names; renaming one without changing
     * tnFrameStatisticVersion leaves existing tables with the old names, because init only
     * recreates the table on a version mismatch.
     */
    private static final String COL_VIDEOFRAMES_STANDARD_RECEIVED = "VideoFramesStandardReceived";
    private static final String COL_VIDEOFRAMES_STANDARD_STORED = "VideoFramesStandardStored";
    private static final String COL_VIDEOFRAMES_STANDARD_DROPPED = "VideoFramesStandardDropped";
    private static final String COL_VIDEOFRAMES_ALARM_RECEIVED = "VideoFramesAlarmReceived";
    private static final String COL_VIDEOFRAMES_ALARM_STORED = "VideoFramesAlarmStored";
    private static final String COL_VIDEOFRAMES_ALARM_DROPPED = "VideoFramesAlarmDroped";
    private static final String COL_VIDEOFRAMES_PREALARM_RECEIVED = "VideoFramesPreAlarmReceived";
    private static final String COL_VIDEOFRAMES_PREALARM_STORED = "VideoFramesPreAlarmStored";
    private static final String COL_VIDEOFRAMES_PREALARM_DROPPED = "VideoFramesPreAlarmDroped";
    private static final String COL_DATA_PACKET_LOSS_RATIO = "DataPacketLossRatio";
    private static final String COL_DATA_STANDARD_RECEIVED = "DataStandardReceived";
    private static final String COL_DATA_ALARM_RECEIVED = "DataAlarmReceived";
    private static final String COL_TIMESTAMP = "Timestamp";
    private static final String COL_STANDARD_TIMERANGE = "StandardTimerange";
    private static final String COL_ALARM_TIMERANGE = "AlarmTimerange";
    private static final String COL_PREALARM_TIMERANGE = "PreAlarmTimerange";

    /**
     * Pending INSERT statements: enqueueQueryForData appends from caller threads and run removes
     * from the head on the scheduler thread. The synchronized wrapper makes each single call
     * atomic, but the size check and the removal in run are separate calls.
     */
    private final List<String> queuedQueries = Collections.synchronizedList(new LinkedList<>());

    private final String tnFrameStatistic = "FrameStatistic";
    /**
     * init tests the table's stored version against this with contains, so changing this value
     * makes the next init drop the existing table with all its rows and create a fresh one.
     */
    private final String tnFrameStatisticVersion = "6.11.2";

    /**
     * One worker thread, so run never overlaps itself and all queue draining and hourly purging
     * happen on that thread.
     */
    private final ScheduledExecutorService scheduler;
    private SQLDatabaseHandler sqlDatabaseHandler;

    /**
     * Starting at -1 makes the first run purge at once, because its distance to the current time
     * far exceeds one hour.
     */
    private long lastCheckOfRingbuffer;

    public FrameStatistic() {
        scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory(tnFrameStatistic));
        sqlDatabaseHandler = null;

        lastCheckOfRingbuffer = -1;
    }

    @Override
    public int init(final SQLDatabaseHandler sqlDatabaseHandler) {
        // The field is assigned before the null check, so an init with null leaves it null and the
        // scheduler is never started.
        this.sqlDatabaseHandler = sqlDatabaseHandler;

        if (this.sqlDatabaseHandler == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // check if table exists
        boolean createTable = true;
        if (this.sqlDatabaseHandler.doesTableExist(tnFrameStatistic)) {
            final String tableVersion = this.sqlDatabaseHandler.getTableVersion(tnFrameStatistic);
            // This is a substring test: a stored version string containing 6.11.2 is accepted,
            // while null or any other value drops the table and all its rows.
            if ((tableVersion == null) || !tableVersion.contains(tnFrameStatisticVersion)) {
                LOGGER.info("Dropping table [" + tnFrameStatistic + "] because old version [" + tableVersion + "]");
                this.sqlDatabaseHandler.dropTable(tnFrameStatistic);
            } else {
                createTable = false;
            }
        }

        // create table if necessary
        if (createTable) {
            LOGGER.info("Creating table [" + tnFrameStatistic + "] ...");
            // The version is written only when creation returned 0; init itself returns 0 either
            // way, so a creation failure shows only in the log.
            if (createTableFrameStatistic() == 0) {
                this.sqlDatabaseHandler.updateTableVersion(tnFrameStatistic, tnFrameStatisticVersion);
            }
        }

        try {
            // An index on VideoSourceID, named by the same idx + column + table pattern that
            // createIndexes uses, is removed if present; createTableFrameStatistic builds only the
            // Timestamp index. A failure here is logged and does not stop init.
            if (this.sqlDatabaseHandler.doesIndexExist("idx" + COL_VIDEOSOURCE_ID + tnFrameStatistic)) {
                dropIndexes("idx" + COL_VIDEOSOURCE_ID + tnFrameStatistic);
            }
        } catch (TalraTorException ex) {
            // index could be missing
            LOGGER.warn("Error while removing obsolete index: " + COL_VIDEOSOURCE_ID);
        }

        // Runs immediately and then every 5 seconds; per ScheduledExecutorService, an exception
        // escaping run suppresses all later runs.
        scheduler.scheduleAtFixedRate(this, 0, 5, TimeUnit.SECONDS);

        return 0;
    }

    public int shutdown() {
        // A run already in progress may finish but no new one starts; statements still queued are
        // then discarded, so inserts enqueued since the last drain are never written.
        scheduler.shutdown();
        this.queuedQueries.clear();

        return 0;
    }

    @Override
    public void run() {

        // Math.abs also fires the purge when the clock has been set back by more than an hour,
        // instead of waiting until the clock catches up.
        if (Math.abs(lastCheckOfRingbuffer - System.currentTimeMillis()) > TimeUnit.HOURS.toMillis(1)) {
            checkRingbuffer();
            lastCheckOfRingbuffer = System.currentTimeMillis();
        }

        // Drains until the queue is empty, including entries appended while draining, so a single
        // run can process more than 5 seconds' worth of inserts if callers keep adding.
        while(queuedQueries.size() > 0) {
            try {
                // loop over list until empty
                final String query = queuedQueries.remove(0);

                int errorCode;
                // A failing statement is logged and dropped, not put back, and the loop continues
                // with the next one.
                if ((errorCode = sqlDatabaseHandler.executeSqlUpdate(query)) != 0) {
                    LOGGER.warn("Executing [" + query + "] failed with error [" + errorCode + "]");
                }
            } catch (NoSuchElementException | IndexOutOfBoundsException nex) {
                // ok, was the last one
                LOGGER.warn(nex, nex);
                // Reached when the queue is emptied between the size check and remove(0), for
                // example by shutdown clearing it concurrently; the drain simply ends.
                break;
            }
        }

    }

    @Override
    public void checkRingbuffer() {
        // keep one week of statistics
        final long oldestAcceptedTimestamp = System.currentTimeMillis() - 604800000L;
        
        // Example: at a current time of 1,700,000,000,000 ms the cutoff is 1,699,395,200,000 ms,
        // i.e. 7 × 86,400,000 ms earlier. Rows age out correctly only if their Timestamp values
        // are epoch milliseconds like System.currentTimeMillis.
        final String sqlQuery = "DELETE FROM " + tnFrameStatistic + " WHERE " + COL_TIMESTAMP
                + " < " + oldestAcceptedTimestamp;

        final long timestamp = System.currentTimeMillis();
        // The delete runs directly on the handler's connection, not through the queue, so when
        // called from run it holds up the drain until done. SQL and all other failures are logged
        // and swallowed, so the purge cannot end the scheduled runs.
        try (Statement statement = sqlDatabaseHandler.getConnection().createStatement()) {
            int count;
            // Only a delete that removed at least one row is logged, together with its duration.
            if ((count = statement.executeUpdate(sqlQuery)) > 0) {
                final long duration = System.currentTimeMillis() - timestamp;
                LOGGER.info("Removing [" + Basic.longToFormattedString(count) + "] entries from table [" + tnFrameStatistic
                        + "] lasts for [" + Basic.longToFormattedString(duration) + " ms]");
                LOGGER.info("   Query=" + sqlQuery);
            }

        } catch (SQLException sqlEx) {
            LOGGER.warn("Problems exeuting sql statement: " + sqlQuery, sqlEx);
        } catch (Throwable ex) {
            LOGGER.warn(ex, ex);
        }
    }

    @Override
    public int createTableFrameStatistic() {

        final List<String> columns = new ArrayList<>();

        // Frame counters are INT while packet-loss ratio, data amounts, timestamp and time ranges
        // are BIGINT; readStatistic reads the frame sums with getInt and the rest with getLong.
        columns.add(COL_VIDEOSOURCE_ID + " BIGINT NOT NULL");
        columns.add(COL_VIDEOFRAMES_STANDARD_RECEIVED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_STANDARD_STORED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_STANDARD_DROPPED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_ALARM_RECEIVED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_ALARM_STORED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_ALARM_DROPPED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_PREALARM_RECEIVED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_PREALARM_STORED + " INT NOT NULL");
        columns.add(COL_VIDEOFRAMES_PREALARM_DROPPED + " INT NOT NULL");
        columns.add(COL_DATA_PACKET_LOSS_RATIO + " BIGINT NOT NULL");
        columns.add(COL_DATA_STANDARD_RECEIVED + " BIGINT NOT NULL");
        columns.add(COL_DATA_ALARM_RECEIVED + " BIGINT NOT NULL");
        columns.add(COL_TIMESTAMP + " BIGINT NOT NULL");
        columns.add(COL_STANDARD_TIMERANGE + " BIGINT NOT NULL");
        columns.add(COL_ALARM_TIMERANGE + " BIGINT NOT NULL");
        columns.add(COL_PREALARM_TIMERANGE + " BIGINT NOT NULL");

        String query = SqlHelper.buildCreateTableQuery(tnFrameStatistic, columns);

        int errorCode;
        // A non-zero handler code is returned unchanged and no index is attempted.
        if ((errorCode = sqlDatabaseHandler.executeSqlUpdate(query)) != 0) {
            LOGGER.error("Cannot create table <" + tnFrameStatistic + ">");
            return errorCode;
        }

        // Now create the indexes
        try {
            // Only Timestamp gets an index, which serves the range conditions in checkRingbuffer
            // and readStatistic. If the table was created but the index fails, the index's error
            // code is returned and init records no version.
            createIndexes(COL_TIMESTAMP);
        } catch (TalraTorException talraTorException) {
            LOGGER.error(talraTorException.getMessage());
            return talraTorException.getErrorCode();
        }

        return 0;
    }

    private void createIndexes(String idxName) throws TalraTorException {
        // For the Timestamp column this gives idxTimestampFrameStatistic.
        final String completeIndexName = "idx" + idxName + tnFrameStatistic;
        final String query = String.format("CREATE INDEX %s ON %s(%s)", completeIndexName, tnFrameStatistic, idxName);

        int errorCode;
        // The non-zero handler code travels in the thrown TalraTorException so
        // createTableFrameStatistic can return it.
        if ((errorCode = sqlDatabaseHandler.executeSqlUpdate(query)) != 0) {
            throw new TalraTorException(errorCode, "Cannot create index <" + completeIndexName + " on table <" + tnFrameStatistic + ">");
        }
    }

    private void dropIndexes(String idxName) throws TalraTorException {
        // The name is used exactly as given; init passes the full idx + column + table name. A
        // non-zero code becomes a TalraTorException, which init catches and logs.
        final String query = "DROP INDEX " + idxName;

        int errorCode;
        if ((errorCode = sqlDatabaseHandler.executeSqlUpdate(query)) != 0) {
            throw new TalraTorException(errorCode, "Cannot create index <" + idxName + " on table <" + tnFrameStatistic + ">");
        }
    }

    @Override
    public void enqueueQueryForData(long videoSourceID, StandardCtx standardCtx, AlarmCtx alarmCtx, PreAlarmCtx preAlarmCtx, long dataPacketLossRatio, long timestamp) {

        // LinkedHashMap keeps insertion order, so the column-to-value pairs reach buildInsertQuery
        // in the same order the columns are declared in createTableFrameStatistic.
        final Map<String, String> insertParamMap = new LinkedHashMap<>();

        // All values become decimal strings; the three context objects must be non-null, otherwise
        // a NullPointerException is thrown before anything is queued.
        insertParamMap.put(COL_VIDEOSOURCE_ID, String.valueOf(videoSourceID));
        insertParamMap.put(COL_VIDEOFRAMES_STANDARD_RECEIVED, String.valueOf(standardCtx.videoFramesStandardReceived));
        insertParamMap.put(COL_VIDEOFRAMES_STANDARD_STORED, String.valueOf(standardCtx.videoFramesStandardStored));
        insertParamMap.put(COL_VIDEOFRAMES_STANDARD_DROPPED, String.valueOf(standardCtx.videoFramesStandardDroppped));
        insertParamMap.put(COL_VIDEOFRAMES_ALARM_RECEIVED, String.valueOf(alarmCtx.videoFramesAlarmReceived));
        insertParamMap.put(COL_VIDEOFRAMES_ALARM_STORED, String.valueOf(alarmCtx.videoFramesAlarmStored));
        insertParamMap.put(COL_VIDEOFRAMES_ALARM_DROPPED, String.valueOf(alarmCtx.videoFramesAlarmDroppped));
        insertParamMap.put(COL_VIDEOFRAMES_PREALARM_RECEIVED, String.valueOf(preAlarmCtx.videoFramesPreAlarmReceived));
        insertParamMap.put(COL_VIDEOFRAMES_PREALARM_STORED, String.valueOf(preAlarmCtx.videoFramesPreAlarmStored));
        insertParamMap.put(COL_VIDEOFRAMES_PREALARM_DROPPED, String.valueOf(preAlarmCtx.videoFramesPreAlarmDroppped));
        insertParamMap.put(COL_DATA_PACKET_LOSS_RATIO, String.valueOf(dataPacketLossRatio));
        insertParamMap.put(COL_DATA_STANDARD_RECEIVED, String.valueOf(standardCtx.dataStandardReceived));
        insertParamMap.put(COL_DATA_ALARM_RECEIVED, String.valueOf(alarmCtx.dataAlarmReceived));
        insertParamMap.put(COL_TIMESTAMP, String.valueOf(timestamp));
        insertParamMap.put(COL_STANDARD_TIMERANGE, String.valueOf(standardCtx.standardTimerange));
        insertParamMap.put(COL_ALARM_TIMERANGE, String.valueOf(alarmCtx.alarmTimerange));
        insertParamMap.put(COL_PREALARM_TIMERANGE, String.valueOf(preAlarmCtx.preAlarmTimerange));

        // The statement is only queued here; before init it waits until init starts the scheduler,
        // afterwards the next run executes it within about 5 seconds, and after shutdown nothing
        // drains it.
        final String query = SqlHelper.buildInsertQuery(tnFrameStatistic, insertParamMap);
        try {
            // The queue has no size limit; any Throwable from the add, such as running out of
            // memory, is logged at info level and the row is lost.
            queuedQueries.add(query);
        } catch (Throwable e) {
            LOGGER.info("Adding string not possible: " + e.getMessage());
        }
    }

    @Override
    public HashMap<Long, RspGetFrameStatistic> readStatistic(long tsSince) throws TalraTorException {
        // The WHERE bound is inclusive, and GROUP BY yields one row per video source with rows
        // since tsSince. The received video frame counts are stored but not selected here.
        final String sqlQuery = "SELECT " 
                + COL_VIDEOSOURCE_ID + ", "
                + " SUM( " + COL_VIDEOFRAMES_STANDARD_STORED + " ), "
                + " SUM( " + COL_VIDEOFRAMES_STANDARD_DROPPED + " ), "
                + " SUM( " + COL_VIDEOFRAMES_ALARM_STORED + " ), "
                + " SUM( " + COL_VIDEOFRAMES_ALARM_DROPPED + " ), "
                + " SUM( " + COL_VIDEOFRAMES_PREALARM_STORED + " ), "
                + " SUM( " + COL_VIDEOFRAMES_PREALARM_DROPPED + " ), "
                + " AVG( " + COL_DATA_PACKET_LOSS_RATIO + " ), "
                + " SUM( " + COL_DATA_STANDARD_RECEIVED + " ), "
                + " SUM( " + COL_DATA_ALARM_RECEIVED + " ), "
                + " SUM( " + COL_STANDARD_TIMERANGE + " ), "
                + " SUM( " + COL_ALARM_TIMERANGE + " ), "
                + " SUM( " + COL_PREALARM_TIMERANGE + " ) "
                + " FROM " + tnFrameStatistic
                + " WHERE " + COL_TIMESTAMP + " >= " + tsSince
                + " GROUP BY " + COL_VIDEOSOURCE_ID;
        LOGGER.debug("Executing [" + sqlQuery + "]");

        final HashMap<Long, RspGetFrameStatistic> allVideoSources = new HashMap<>();

        try (Statement statement = sqlDatabaseHandler.getConnection().createStatement();
                ResultSet resultSet = statement.executeQuery(sqlQuery)) {
            while (resultSet.next()) {
                // Columns are read by position, so the order of these reads must match the SELECT
                // list exactly; adding an aggregate means changing both in step.
                int index = 0;
                final long videoSourceID = resultSet.getLong(++index);
                final int sumVideoFramesStandardStored = resultSet.getInt(++index);
                final int sumVideoFramesStandardDroppped = resultSet.getInt(++index);
                final int sumVideoFramesAlarmStored = resultSet.getInt(++index);
                final int sumVideoFramesAlarmDroppped = resultSet.getInt(++index);
                final int sumVideoFramesPreAlarmStored = resultSet.getInt(++index);
                final int sumVideoFramesPreAlarmDroppped = resultSet.getInt(++index);
                final long avgDataPacketLossRatio = resultSet.getLong(++index);
                final long sumDataStandardReceived = resultSet.getLong(++index);
                final long sumDataAlarmReceived = resultSet.getLong(++index);
                final long sumStandardTimerange = resultSet.getLong(++index);
                final long sumAlarmTimerange = resultSet.getLong(++index);
                final long sumPreAlarmTimerange = resultSet.getLong(++index);

                final RspGetFrameStatistic rspGetFrameStatistic = new RspGetFrameStatistic(0,
                        sumVideoFramesStandardStored,
                        sumVideoFramesStandardDroppped,
                        sumVideoFramesAlarmStored,
                        sumVideoFramesAlarmDroppped,
                        sumVideoFramesPreAlarmStored,
                        sumVideoFramesPreAlarmDroppped,
                        avgDataPacketLossRatio,
                        sumDataStandardReceived,
                        sumDataAlarmReceived,
                        sumStandardTimerange,
                        sumAlarmTimerange,
                        sumPreAlarmTimerange);
                // GROUP BY gives each video source ID once, so put never overwrites; sources
                // without rows since tsSince are absent, and an empty result gives an empty map.
                allVideoSources.put(videoSourceID, rspGetFrameStatistic);

            }
        } catch (SQLException sqlEx) {
            // Every failure, SQL or otherwise, becomes a TalraTorException with the same code.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE, "Problems exeuting sql statement: " + sqlQuery);
        } catch (Throwable ex) {
            // Only the message of the original exception is kept; the exception itself is not
            // attached.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE, ex.getMessage());
        }

        return allVideoSources;
    }

    @Override
    public void deleteStatisticForVideoSource(long videoSourceId) {
        // Removes every row of the source regardless of age. Inserts for that source still waiting
        // in the queue are not affected and are written on a later run.
        final String sqlQuery = "DELETE FROM " + tnFrameStatistic + " WHERE " + COL_VIDEOSOURCE_ID
                + " = " + videoSourceId;

        try (Statement statement = sqlDatabaseHandler.getConnection().createStatement()) {
            final long ts = System.currentTimeMillis();

            int count;
            // As in checkRingbuffer, only a delete that removed rows is logged, and failures are
            // logged, not reported to the caller.
            if ((count = statement.executeUpdate(sqlQuery)) > 0) {
                final long duration = System.currentTimeMillis() - ts;
                LOGGER.info("Removing [" + Basic.longToFormattedString(count) + "] entries from table [" + tnFrameStatistic
                        + "] lasts for [" + Basic.longToFormattedString(duration) + " ms]");
                LOGGER.info("   Query=" + sqlQuery);
            }

        } catch (SQLException sqlEx) {
            LOGGER.warn("Problems executing sql statement: " + sqlQuery, sqlEx);
        } catch (Throwable ex) {
            LOGGER.warn(ex, ex);
        }
    }

    @Override
    public String toString() {
        // Example: an instance with hash 1b6d3586 and three queued statements prints as
        // [FrameStatistic@1b6d3586, QueuedQueries=[3], IsShutdown=[false]].
        final String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());

        StringBuilder sRetVal = new StringBuilder();
        sRetVal.append("[").append(sThis.substring(sThis.lastIndexOf('.') + 1));
        sRetVal.append(", QueuedQueries=[").append(queuedQueries.size()).append("]");
        sRetVal.append(", IsShutdown=[").append(scheduler.isShutdown()).append("]");
        sRetVal.append("]");
        return sRetVal.toString();
    }
}
