/*
 * Stores per-video-source frame and data counters in a database table named FrameStatistic and
 * reads them back as per-source aggregates. init must run first: it stores the SQLDatabaseHandler
 * that every other method uses, makes sure the table and its Timestamp index exist, and starts a
 * single-thread scheduler that calls run every 5 seconds. Callers add rows through
 * enqueueQueryForData, which only builds an INSERT string and appends it to a synchronized queue.
 * run drains that queue on the scheduler thread and, at most once an hour, deletes rows older than
 * 7 days. readStatistic and deleteStatisticForVideoSource run directly on the caller's thread.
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

/**
 * Couples access to the frameStatistic-table and uses
 * a separate java native thread to delete statistic-entries
 * older than 7 days.
 * 
 * Implementation of Runnable for the use of a SechduledExecutorService.
 * Run method checks for obsolet entries in the frameStatistic table
 * and executes the queued insert statements built with SqlHelper.
 */

@SuppressWarnings( {"nls"} )
public class FrameStatistic implements Runnable, FrameStatisticIntf
{
    /*
     * Constants
     */

    private static final String CLASS_NAME = FrameStatistic.class.getName();
    private static final Logger logger = LogManager.getLogger( FrameStatistic.class );

    // These column names are used in CREATE TABLE, in the INSERT map, and in the SELECT and DELETE
    // strings. Changing a name or a type only reaches an existing database if the version string
    // below also changes, because init drops and recreates the table only when the stored version
    // differs.
    private static final String COL_VIDEOSOURCE_ID = "VideoSourceID";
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

    /*
     * Private data members
     */
    private final List<String> queuedQueries = Collections.synchronizedList( new LinkedList<String>() );
    // Also part of the index names: "idx" + column + this name, for example
    // idxTimestampFrameStatistic.
    private final String tnFrameStatistic = "FrameStatistic";
    // init checks the stored version with contains, not equals, so any stored version text that
    // includes this string counts as current and keeps the table.
    private final String tnFrameStatisticVersion = "6.11.2";
    // A single thread means two runs of run never overlap, so the queue has only one consumer.
    private final ScheduledExecutorService scheduler = Executors.newSingleThreadScheduledExecutor(
                                                           new NamedThreadFactory( "FrameStatistic" ) );
    // Null until init is called. Every SQL method dereferences it, so calling them before init
    // fails.
    private SQLDatabaseHandler sqlDatabaseHandler = null;
    // The start value -1 makes the first scheduled run do the 7-day cleanup right away, because
    // now minus -1 is far more than one hour.
    private long lastCheckOfRingbuffer = -1;


    // ============================================================
    // Interface-Methoden
    // ============================================================

    /*
     * ------------------------------------------------------------
     * (<non-javadoc>)
     * @see de.talrator.v5.re.cm.shared.sql.FrameStatisticIntf#init
     * ------------------------------------------------------------
     */
    @Override
    public int init( SQLDatabaseHandler sqlDatabaseHandler )
    {
        // This is assigned before the null check, so passing null also replaces any handler set by
        // an earlier init.
        this.sqlDatabaseHandler = sqlDatabaseHandler;

        // check database handler

        if( sqlDatabaseHandler == null )
        {
            // Returns here without creating the table or starting the scheduler, so no queued
            // inserts are ever executed.
            return -21601;
        }

        // create table FRAME_Statistic if necessary
        // check existence of table and version

        boolean createTable = true;
        // If the table exists, it is kept only when its recorded version matches. Otherwise it is
        // dropped and rebuilt, which deletes all stored statistics.
        if( this.sqlDatabaseHandler.doesTableExist( this.tnFrameStatistic ) )
        {
            // check correct version
            String tableVersion = this.sqlDatabaseHandler.getTableVersion( this.tnFrameStatistic );
            // A null version, such as a table with no recorded version, is handled like an old
            // version and leads to a drop.
            if( tableVersion != null && tableVersion.contains( this.tnFrameStatisticVersion ) )
            {
                createTable = false;
            }
            else
            {
                // no or old version -> drop
                logger.info( "Dropping table [" + this.tnFrameStatistic + "] because old version [" + tableVersion + "]" );
                // The drop leaves createTable true, so the table is created again below with the
                // current columns.
                this.sqlDatabaseHandler.dropTable( this.tnFrameStatistic );
            }
        }

        if( createTable )
        {
            logger.info( "Creating table [" + this.tnFrameStatistic + "] ..." );
            // The version is recorded only if both the table and its Timestamp index were created.
            // init still returns 0 whatever this call returns.
            if( createTableFrameStatistic() == 0 )
            {
                this.sqlDatabaseHandler.updateTableVersion( this.tnFrameStatistic, this.tnFrameStatisticVersion );
            }
        }


        // remove obsolete VideoSourceID index
        try
        {
            // Removes an index on VideoSourceID that the current create step no longer makes. The
            // full index name is passed to dropIndexes.
            if( this.sqlDatabaseHandler.doesIndexExist( "idx" + COL_VIDEOSOURCE_ID + this.tnFrameStatistic ) )
            {
                this.dropIndexes( "idx" + COL_VIDEOSOURCE_ID + this.tnFrameStatistic );
            }
        }
        catch( TalraTorException ex )
        {
            // A failed drop is only logged, and init goes on to start the scheduler.
            logger.warn( "Error while removing obsolete index: " + COL_VIDEOSOURCE_ID );
        }

        // Activate scheduler
        scheduler.scheduleAtFixedRate( this, 0, 5, TimeUnit.SECONDS );

        // 0 is returned here even when creating the table failed earlier.
        return 0;
    } // init


    /*
     * ------------------------------------------------------------
     * shutdown
     * ------------------------------------------------------------
     */
    public int shutdown()
    {
        // Stop scheduler
        scheduler.shutdown();

        // Clear remaining queries
        queuedQueries.clear();

        // Done
        return 0;
    } // shutdown


    /*
     * ------------------------------------------------------------
     * (<non-javadoc>)
     * @see java.lang.Runnable#run
     * ------------------------------------------------------------
     */
    @Override
    public void run()
    {
        // checkRingbuffer
        if( Math.abs( lastCheckOfRingbuffer - System.currentTimeMillis() ) > TimeUnit.HOURS.toMillis( 1 ) )
        {
            // The difference is wrapped in Math.abs, so a system clock set back by more than an
            // hour also triggers a cleanup.
            checkRingbuffer();
            // The time is taken after the cleanup, so the next hour is counted from when the
            // DELETE finished.
            lastCheckOfRingbuffer = System.currentTimeMillis();
        }

        // do work for this thread
        while( queuedQueries.size() > 0 )
        {
            // The loop checks the size and then calls remove(0) as two separate steps. If shutdown
            // clears the list between them, remove throws, and this catch ends the run.
            try
            {
                // Take first element from list
                String query = this.queuedQueries.remove( 0 );

                // Execute operation
                int errorCode;
                // The query has already been taken off the queue, so a failed insert is logged and
                // lost, not retried.
                if( ( errorCode = this.sqlDatabaseHandler.executeSqlUpdate( query ) ) != 0 )
                {
                    logger.warn( "Executing [" + query + "] failed with error [" + errorCode + "]" );
                }
            }
            catch( NoSuchElementException | IndexOutOfBoundsException nex )
            {
                // Only these two exception types are caught here. Under ScheduledExecutorService,
                // any other exception leaving run stops all later runs of this task.
                logger.warn( nex, nex );
                return;
            }
        } // while
    } // run


    /*
     * ------------------------------------------------------------
     * (<non-javadoc>)
     * @see de.talrator.v5.re.cm.shared.sql.FrameStatisticIntf#checkRingbuffer
     * ------------------------------------------------------------
     */
    @Override
    public void checkRingbuffer()
    {
        // Check if entries must be removed from database
        long oldestAcceptedTimestamp = System.currentTimeMillis() - TimeUnit.DAYS.toMillis( 7 );

        // Remove all entries, that are older than 7 days
        String sqlQuery = "DELETE FROM " + tnFrameStatistic + " WHERE " + COL_TIMESTAMP + " < " + oldestAcceptedTimestamp;

        // Execute query
        long timestamp = System.currentTimeMillis();
        // Only the Statement is closed by try-with-resources. The connection from the handler
        // stays open.
        try( Statement statement = this.sqlDatabaseHandler.getConnection().createStatement() )
        {
            // Execute delete-action for timestamp
            int count;
            // The Timestamp column is compared as epoch milliseconds. For example, with now at
            // 1,000,000,000,000 the cutoff is 1,000,000,000,000 − 604,800,000 = 999,395,200,000,
            // and rows below that are deleted.
            if( ( count = statement.executeUpdate( sqlQuery ) ) > 0 )
            {
                // The duration is measured from just before the statement was created until
                // executeUpdate returned.
                long duration = System.currentTimeMillis() - timestamp;
                // The log is written only when at least one row was deleted, so the hourly cleanup
                // stays silent when there is nothing to remove.
                logger.info( "Removing [" + Basic.longToFormattedString( count ) + "] entries from table "
                             + "[" + tnFrameStatistic + "] lasts for"
                             + " [" + Basic.longToFormattedString( duration ) + " ms]" );
                logger.info( "   Query=" + sqlQuery );
            }
        }
        catch( SQLException sqlEx )
        {
            // SQL failures are logged and not rethrown, so the caller (run) goes on to drain the
            // queue.
            logger.warn( "Problems exeuting sql statement: " + sqlQuery, sqlEx );
        }
        catch( Throwable ex )
        {
            // Catching Throwable keeps a failed cleanup, for example a null handler, from escaping
            // run and ending the scheduled task.
            logger.warn( ex, ex );
        }
    } // checkRingbuffer


    /*
     * ------------------------------------------------------------
     * (<non-javadoc>)
     * @see de.talrator.v5.re.cm.shared.sql.FrameStatisticIntf#createTableFrameStatistic
     * ------------------------------------------------------------
     */
    @Override
    public int createTableFrameStatistic()
    {
        // The order of this list gives the table's column order. Each entry is a column name
        // followed by its SQL type and NOT NULL.
        List<String> columns = new ArrayList<>();
        columns.add( COL_VIDEOSOURCE_ID + " BIGINT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_STANDARD_RECEIVED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_STANDARD_STORED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_STANDARD_DROPPED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_ALARM_RECEIVED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_ALARM_STORED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_ALARM_DROPPED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_PREALARM_RECEIVED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_PREALARM_STORED + " INT NOT NULL" );
        columns.add( COL_VIDEOFRAMES_PREALARM_DROPPED + " INT NOT NULL" );
        columns.add( COL_DATA_PACKET_LOSS_RATIO + " BIGINT NOT NULL" );
        columns.add( COL_DATA_STANDARD_RECEIVED + " BIGINT NOT NULL" );
        columns.add( COL_DATA_ALARM_RECEIVED + " BIGINT NOT NULL" );
        columns.add( COL_TIMESTAMP + " BIGINT NOT NULL" );
        columns.add( COL_STANDARD_TIMERANGE + " BIGINT NOT NULL" );
        columns.add( COL_ALARM_TIMERANGE + " BIGINT NOT NULL" );
        columns.add( COL_PREALARM_TIMERANGE + " BIGINT NOT NULL" );

        // SqlHelper turns the table name and column definitions into the CREATE TABLE statement.
        String query = SqlHelper.buildCreateTableQuery( this.tnFrameStatistic, columns );

        int errorCode;
        // A nonzero code from the handler is returned unchanged, and no index is created.
        if( ( errorCode = this.sqlDatabaseHandler.executeSqlUpdate( query ) ) != 0 )
        {
            logger.error( "Cannot create table <" + this.tnFrameStatistic + ">" );
            return errorCode;
        }

        // Create indexes
        try
        {
            // The Timestamp index serves the range conditions in checkRingbuffer (<) and
            // readStatistic (>=).
            createIndexes( COL_TIMESTAMP );
        }
        catch( TalraTorException talraTorException )
        {
            logger.error( talraTorException.getMessage() );
            // The exception's own error code is returned, so init can tell that the table exists
            // but the index failed and does not record the version.
            return talraTorException.getErrorCode();
        }

        // Done
        return 0;
    } // createTableFrameStatistic


    /*
     * ------------------------------------------------------------
     * createIndexes
     * ------------------------------------------------------------
     */
    private void createIndexes( String colName ) throws TalraTorException
    {
        // For colName "Timestamp" this gives the statement CREATE INDEX idxTimestampFrameStatistic
        // ON FrameStatistic(Timestamp).
        String indexName = "idx" + colName + this.tnFrameStatistic;
        String query = String.format( "CREATE INDEX %s ON %s(%s)", indexName,
                                      this.tnFrameStatistic, colName );
        int errorCode;
        if( ( errorCode = this.sqlDatabaseHandler.executeSqlUpdate( query ) ) != 0 )
        {
            // The handler's error code is carried in the exception so createTableFrameStatistic
            // can return it.
            throw new TalraTorException( errorCode, "Cannot create index <" + indexName + " on "
                                       + "table <" + this.tnFrameStatistic + ">" );
        }
    } // createIndexes


    /*
     * ------------------------------------------------------------
     * dropIndexes
     * ------------------------------------------------------------
     */
    private void dropIndexes( String colName ) throws TalraTorException
    {
        // The argument is used as a full index name, for example DROP INDEX
        // idxVideoSourceIDFrameStatistic.
        String query = "DROP INDEX " + colName;

        int errorCode;
        if( ( errorCode = this.sqlDatabaseHandler.executeSqlUpdate( query ) ) != 0 )
        {
            // A nonzero handler code is thrown as a TalraTorException, which init catches and only
            // logs.
            throw new TalraTorException( errorCode, "Cannot create index <" + colName + " on "
                                       + "table <" + this.tnFrameStatistic + ">" );
        }
    } // dropIndexes


    /*
     * ------------------------------------------------------------
     * (<non-javadoc>)
     * @see de.talrator.v5.re.cm.shared.sql.FrameStatisticIntf#enqueueQueryForData
     * ------------------------------------------------------------
     */
    @Override
    public void enqueueQueryForData( long videoSourceID,
                                     StandardCtx standardCtx,
                                     AlarmCtx alarmCtx,
                                     PreAlarmCtx preAlarmCtx,
                                     long dataPacketLossRatio,
                                     long timestamp )
    {
        // fill map with parameters
        Map<String, String> insertParamMap = new LinkedHashMap<>();
        // LinkedHashMap keeps insertion order, so SqlHelper receives the columns in the same order
        // as the CREATE TABLE list. All values are passed as decimal strings.
        insertParamMap.put( COL_VIDEOSOURCE_ID, String.valueOf( videoSourceID ) );
        insertParamMap.put( COL_VIDEOFRAMES_STANDARD_RECEIVED, String.valueOf( standardCtx.videoFramesStandardReceived ) );
        insertParamMap.put( COL_VIDEOFRAMES_STANDARD_STORED, String.valueOf( standardCtx.videoFramesStandardStored ) );
        insertParamMap.put( COL_VIDEOFRAMES_STANDARD_DROPPED, String.valueOf( standardCtx.videoFramesStandardDroppped ) );
        insertParamMap.put( COL_VIDEOFRAMES_ALARM_RECEIVED, String.valueOf( alarmCtx.videoFramesAlarmReceived ) );
        insertParamMap.put( COL_VIDEOFRAMES_ALARM_STORED, String.valueOf( alarmCtx.videoFramesAlarmStored ) );
        insertParamMap.put( COL_VIDEOFRAMES_ALARM_DROPPED, String.valueOf( alarmCtx.videoFramesAlarmDroppped ) );
        insertParamMap.put( COL_VIDEOFRAMES_PREALARM_RECEIVED, String.valueOf( preAlarmCtx.videoFramesPreAlarmReceived ) );
        insertParamMap.put( COL_VIDEOFRAMES_PREALARM_STORED, String.valueOf( preAlarmCtx.videoFramesPreAlarmStored ) );
        insertParamMap.put( COL_VIDEOFRAMES_PREALARM_DROPPED, String.valueOf( preAlarmCtx.videoFramesPreAlarmDroppped ) );
        insertParamMap.put( COL_DATA_PACKET_LOSS_RATIO, String.valueOf( dataPacketLossRatio ) );
        // The data counters come from the same context objects as the frame counters, with the
        // packet-loss ratio placed between them as its own argument.
        insertParamMap.put( COL_DATA_STANDARD_RECEIVED, String.valueOf( standardCtx.dataStandardReceived ) );
        insertParamMap.put( COL_DATA_ALARM_RECEIVED, String.valueOf( alarmCtx.dataAlarmReceived ) );
        // This value is what checkRingbuffer and readStatistic compare against, so it has to be in
        // epoch milliseconds for the 7-day window to hold.
        insertParamMap.put( COL_TIMESTAMP, String.valueOf( timestamp ) );
        insertParamMap.put( COL_STANDARD_TIMERANGE, String.valueOf( standardCtx.standardTimerange ) );
        insertParamMap.put( COL_ALARM_TIMERANGE, String.valueOf( alarmCtx.alarmTimerange ) );
        insertParamMap.put( COL_PREALARM_TIMERANGE, String.valueOf( preAlarmCtx.preAlarmTimerange ) );

        // build query and insert query to list
        String query = SqlHelper.buildInsertQuery( tnFrameStatistic, insertParamMap );
        // The queue has no size limit. Inserts build up in memory until run drains them, and after
        // shutdown they are added but never executed.
        try
        {
            queuedQueries.add( query );
        }
        catch( Throwable throwable )
        {
            // A failed add is only logged at info level, and that row is dropped.
            logger.info( "Adding string not possible: " + throwable.getMessage() );
        }
    } // enqueueQueryForData


    /*
     * ------------------------------------------------------------
     * (<non-javadoc>)
     * @see de.talrator.v5.re.cm.shared.sql.FrameStatisticIntf#readStatistic
     * ------------------------------------------------------------
     */
    @Override
    public HashMap<Long, RspGetFrameStatistic> readStatistic( long tsSince ) throws TalraTorException
    {
        // Each video source becomes one row: most counters are summed, the packet-loss ratio is
        // averaged, and the Received frame counters are not read back. tsSince is inclusive
        // because of >=.
        String sqlQuery = "SELECT "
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
        // The full statement is logged at debug level only.
        logger.debug( "Executing [" + sqlQuery + "]" );

        // Keyed by VideoSourceID. The map is empty when no rows have a Timestamp at or after
        // tsSince.
        HashMap<Long, RspGetFrameStatistic> allVideoSources = new HashMap<>();
        try
        {
            // Both the Statement and the ResultSet are closed when the loop ends, including when
            // an exception is thrown.
            try( Statement statement = this.sqlDatabaseHandler.getConnection().createStatement();
                            ResultSet resultSet = statement.executeQuery( sqlQuery ); )
            {
                while( resultSet.next() )
                {
                    // read SQL data
                    int iParam = 0;
                    // JDBC columns start at 1, and the pre-increment makes the first read use 1.
                    // The order of the reads must match the SELECT list exactly.
                    long videoSourceID = resultSet.getLong( ++iParam );
                    int sumVideoFramesStandardStored = resultSet.getInt( ++iParam );
                    int sumVideoFramesStandardDroppped = resultSet.getInt( ++iParam );
                    int sumVideoFramesAlarmStored = resultSet.getInt( ++iParam );
                    int sumVideoFramesAlarmDroppped = resultSet.getInt( ++iParam );
                    int sumVideoFramesPreAlarmStored = resultSet.getInt( ++iParam );
                    int sumVideoFramesPreAlarmDroppped = resultSet.getInt( ++iParam );
                    // The AVG result is read as a long.
                    long avgDataPacketLossRatio = resultSet.getLong( ++iParam );
                    long sumDataStandardReceived = resultSet.getLong( ++iParam );
                    long sumDataAlarmReceived = resultSet.getLong( ++iParam );
                    long sumStandardTimerange = resultSet.getLong( ++iParam );
                    long sumAlarmTimerange = resultSet.getLong( ++iParam );
                    long sumPreAlarmTimerange = resultSet.getLong( ++iParam );


                    // The first constructor argument is always 0 here, and the remaining arguments
                    // follow the order of the SELECT list.
                    RspGetFrameStatistic rspGetFrameStatistic = new RspGetFrameStatistic( 0,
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
                            sumPreAlarmTimerange );

                    // GROUP BY gives one row per VideoSourceID, so no entry is overwritten.
                    allVideoSources.put( videoSourceID, rspGetFrameStatistic );
                } // while resultSet
            }
        }
        catch( SQLException sqlEx )
        {
            // The SQLException is turned into a TalraTorException carrying the query text. The
            // original exception is not attached.
            throw new TalraTorException( -21691, "Problems exeuting sql statement: " + sqlQuery );
        }
        catch( Throwable ex )
        {
            // Any other failure, for example a null handler before init, is thrown with the same
            // code and its message.
            throw new TalraTorException( -21691, ex.getMessage() );
        }

        // Rows that are still queued and not yet inserted by run are not included.
        return allVideoSources;
    } // readStatistic


    /*
     * ------------------------------------------------------------
     * (<non-javadoc>)
     * @see de.talrator.v5.re.cm.shared.sql.FrameStatisticIntf#deleteStatisticForVideoSource
     * ------------------------------------------------------------
     */
    @Override
    public void deleteStatisticForVideoSource( long videoSourceId )
    {
        // Check if entries must be removed from database
        // Remove all entries with given videoSourceId
        String sqlQuery = "DELETE FROM " + tnFrameStatistic + " WHERE " + COL_VIDEOSOURCE_ID + " = " + videoSourceId;

        // Execute query
        try( Statement statement = this.sqlDatabaseHandler.getConnection().createStatement() )
        {
            // Get current timestamp
            long ts = System.currentTimeMillis();

            // Execute delete-action
            int count = statement.executeUpdate( sqlQuery );

            // Rows for this source that are still queued are not removed from the queue, so run
            // can insert them after this delete.
            if( count > 0 )
            {
                // Measures only the executeUpdate call, from just before it to just after it.
                long duration = System.currentTimeMillis() - ts;
                // As in checkRingbuffer, the log is written only when rows were actually removed.
                logger.info( "Removing [" + Basic.longToFormattedString( count ) + "] entries from table "
                             + "[" + tnFrameStatistic + "] lasts for"
                             + " [" + Basic.longToFormattedString( duration ) + " ms]" );
                // The exact DELETE is logged so the video source that was removed can be seen.
                logger.info( "   Query=" + sqlQuery );
            }
        }
        catch( SQLException sqlEx )
        {
            // Failures are logged and not thrown, so the caller cannot tell whether any rows were
            // deleted.
            logger.warn( "Problems executing sql statement: " + sqlQuery, sqlEx );
        }
        catch( Throwable ex )
        {
            // Catching Throwable also covers a null handler, and that too is only logged.
            logger.warn( ex, ex );
        }
    } // deleteStatisticForVideoSource


    // ============================================================
    // Konversion
    // ============================================================

    /*
     * ------------------------------------------------------------
     * toString
     * ------------------------------------------------------------
     */
    @Override
    public String toString()
    {
        // simple class name followed by the identity hash
        String sThis = CLASS_NAME + "@" + Integer.toHexString( hashCode() );
        // Keeps only the part after the last dot, so
        // "de.talrator.v5.re.cm.shared.sql.FrameStatistic@1a2b" becomes "FrameStatistic@1a2b". The
        // queue size and shutdown state are read live at the time of the call.
        return "[" + sThis.substring( sThis.lastIndexOf( '.' ) + 1 ) +
            ", QueuedQueries=[" + queuedQueries.size() + "]" +
            ", IsShutdown=[" + scheduler.isShutdown() + "]]";
    } // toString

} // class FrameStatistic
