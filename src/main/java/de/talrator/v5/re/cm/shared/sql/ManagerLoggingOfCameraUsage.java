/*
 * Logs which user watched which camera live and for how long into a SQL table, and answers
 * filtered count and row queries over it. Callers hand entries to addLoggingOfLiveCameraUsage,
 * which only queues them in a synchronized list. A background thread started by init drains that
 * list once per second, issues one INSERT per entry, and every hour deletes rows older than the
 * configured age. Timestamps are stored as INT counts of 256 ms measured from TSOFFSET, and every
 * insert, read and filter converts with the same shift. init must run first to set the handler and
 * start the thread, and updateConfiguration must switch logging on, or adds are dropped and
 * queries return empty.
 */
package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.cm.shared.communication.LiveReader;
import de.talrator.v5.re.shared.ConfigurationElement;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.TimeHelper;

import java.io.ByteArrayInputStream;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class ManagerLoggingOfCameraUsage extends Basic implements Runnable
{
  /**
   * Key under which the Basic superclass tracks this object's shutdown and run-finished flags;
   * run, shutdown, addLoggingOfLiveCameraUsage and toString all pass it.
   */
  private final static String CLASS_NAME = "de.talrator.v5.re.cm.shared.sql.ManagerLoggingOfCameraUsage";


  // Table name...
  private final static String LIVE_CAMERA_ACCESS = "LiveCameraAccess";
  /**
   * Receives a row with creation time, table name and a version tag; init writes it only when it
   * has just created LIVE_CAMERA_ACCESS.
   */
  private final static String TABLE_VERSION      = "TableVersion";

  // A SQL DateTime can be stored much more compressed!
  private final static long   TSOFFSET           = 1759191760896L;


  // All members...
  private final Logger                          logger;

  /**
   * Worker started by init; shutdown waits on its run-finished flag and then clears this
   * reference.
   */
  private Thread                                thread                = null;
  /**
   * Pending entries, each an Object[6] of video source ID, user ID, user name, name hash, start ms
   * and end ms in that order; run reads them by position, so both sides must keep this layout. All
   * access synchronizes on the list itself.
   */
  private final List<Object[]>                  vLiveLogging          = new Vector<Object[]>();
  /**
   * Used as a set: each reader maps to itself, so registering the same reader twice keeps one
   * entry, and a null reader throws NullPointerException.
   */
  private final Hashtable<LiveReader, LiveReader> registeredLiveReader  = new Hashtable<LiveReader, LiveReader>();

  /**
   * Counts successful inserts for toString; only the worker thread increments it, and volatile
   * lets other threads read the current value.
   */
  private volatile int                          insertCounter         = 0;


  // Configuration items
  private boolean                               active                = false;
  /**
   * Retention in milliseconds; zero or negative (the default) turns off the hourly delete.
   */
  private long                                  maxStoredDataAge      = -1;
  /**
   * Supplied by init; every SQL statement here goes through it or its connection.
   */
  private SQLDatabaseHandler                    sqlDatabaseHandler    = null;


  /**
   * 
   * 
   * 
   * Constructors and initialization...
   * 
   * 
   * 
   */
  public ManagerLoggingOfCameraUsage()
  {
    logger = LogManager.getLogger( getClass().getName() );
  }

  /**
   * Returns ERR_CM_ARG_INVALID for a null handler and does not start the thread; otherwise creates
   * the table on first use, starts the worker and returns 0. The field is assigned before the null
   * check, so a failed call also clears a previous handler.
   */
  public int init( final SQLDatabaseHandler sqlDatabaseHandler )
  {
    this.sqlDatabaseHandler = sqlDatabaseHandler;
    if ( sqlDatabaseHandler == null )
    {
      // Hmmmm!
      return DMConstantsIntf.ERR_CM_ARG_INVALID;
    }

    // Create the table?
    if ( !sqlDatabaseHandler.doesTableExist( LIVE_CAMERA_ACCESS ) )
    {
      // Create the table and a table version entry
      createTableLiveCameraAccess();
      // The version row is written only on this first-time path, so it is not rewritten for an
      // existing table.
      String query = "INSERT INTO " + TABLE_VERSION + " VALUES ( " + System.currentTimeMillis() + ", '" + LIVE_CAMERA_ACCESS + "', '5.3.8' )";
      if ( sqlDatabaseHandler.executeSqlUpdate( query ) != 0 )
      {
        logger.warn( "Inserting version tag for table [" + LIVE_CAMERA_ACCESS + "] failed :-(" );
      }
    }


    // Now we can startup the thread
    thread = new Thread( this, this.toString() );
    // The thread runs whether or not logging is active; it simply finds empty queues until entries
    // arrive.
    thread.start();


    return 0;
  }

  /**
   * Parses the XML configuration bytes; any error is logged, not thrown. It only switches logging
   * on: a configuration without StoreMediaLiveAccess set true leaves active and maxStoredDataAge
   * as they were.
   */
  public void updateConfiguration( byte[] cnf )
  {
    try
    {
      // Initialize members...
      ByteArrayInputStream bais = new ByteArrayInputStream( cnf );
      Document xmlCnf = ( new SAXBuilder() ).build( bais );



      // Parse the runtime configuration to startup correctly
      ConfigurationElement root = new ConfigurationElement( xmlCnf.getRootElement() );

      // The logging configuration
      ConfigurationElement cnfStoreMediaLiveAccess = root.getChild( "StoreMediaLiveAccess" );
      if ( cnfStoreMediaLiveAccess != null && cnfStoreMediaLiveAccess.getAsBoolean() )
      {
        // Maximum data age
        ConfigurationElement cnfMaxStoredDataAge = root.getChild( "MaxStoredDataAge" );
        if ( cnfMaxStoredDataAge != null )
        {
          // MaxStoredDataAge is looked up on the root element, beside StoreMediaLiveAccess rather
          // than inside it; without it the previous age stays.
          maxStoredDataAge = cnfMaxStoredDataAge.getAsInt8();
        }

        // Now we have a active logging!
        if ( !active )
        {
          // Logged only on the switch from inactive to active, so repeated configuration updates
          // stay quiet.
          logger.info( "LoggingOfLiveCameraUsage is now ACTIVE covering a timerange of [" + TimeHelper.getReadableTimerange( maxStoredDataAge ) + "]" );
        }
        active = true;
      }
    }
    catch ( Throwable ex )
    {
      logger.warn( "Problems parsing logging configuration :-(", ex );
    }
  }


  /**
   * 
   * 
   * 
   * Thread's main method.
   * To drop the old data as well as to perform all inserts...
   * 
   * 
   * 
   */
  public void run()
  {
    // Initialize members...
    super.setRunFinished( CLASS_NAME, false );
    // Starting at -1 puts the distance from now above one hour, so the first loop pass already
    // runs checkRingbuffer.
    long tsLastCheckOfRingbuffer = -1;

    // Loop forever (at least until shutdown)
    try
    {
      while ( !isShutdown( CLASS_NAME ) )
      {
        // Simply wait a while to prevent CPU overloading...
        try
        {
          // The one-second pause sets the batching interval: entries added meanwhile are inserted
          // together on the next pass.
          Thread.sleep( 1000 );
        }
        catch ( InterruptedException iex )
        {
          // do nothing
        }


        // -------------------------------------------------------
        // Cleanup all registered LiveReaders...
        // -------------------------------------------------------
        try
        {
          Enumeration<LiveReader> enumLiveReader = registeredLiveReader.elements();
          while ( enumLiveReader.hasMoreElements() )
          {
            LiveReader liveReader = enumLiveReader.nextElement();
            // Readers that report shutdown are dropped here, so later queries stop asking them for
            // recent entries.
            if ( liveReader.isShutdown() )
            {
              registeredLiveReader.remove( liveReader );
            }
          }

        }
        catch ( Throwable ex )
        {
          logger.warn( ex, ex );
        }


        // -------------------------------------------------------
        // Now check to drop the oldest entries from ringbuffer...
        // -------------------------------------------------------
        if ( maxStoredDataAge > 0 && Math.abs( tsLastCheckOfRingbuffer - System.currentTimeMillis() ) > 3600000 )
        {
          // Runs at most once per hour (3600000 ms) and only with a positive retention; Math.abs
          // makes a clock jump backwards of over an hour trigger it as well.
          checkRingbuffer();
          tsLastCheckOfRingbuffer = System.currentTimeMillis();
        }


        // -------------------------------------------------------
        // Collect newest logging information to reduce locks...
        // -------------------------------------------------------
        Object[] entries;
        // Copy and clear under the lock, then insert outside it, so callers adding entries wait
        // only for the copy and not for the SQL round trips.
        synchronized ( vLiveLogging )
        {
          entries = new Object[vLiveLogging.size()];
          for ( int i = 0; i < vLiveLogging.size(); i++ )
            entries[i] = vLiveLogging.get( i );
          vLiveLogging.clear();
        }

        // Then insert the data....
        if ( entries.length > 0 )
        {
          long tsStart = System.currentTimeMillis();
          for ( int i = 0; i < entries.length; i++ )
          {
            // Extract all information for that video...
            int pos = -1;
            // Fields are read in the order addLoggingOfLiveCameraUsage packed them; ++pos walks
            // indices 0 to 5.
            Object[] entry = (Object[]) entries[i];
            Long videoSourceID = (Long) entry[++pos];
            Long userID = (Long) entry[++pos];
            String userName = (String) entry[++pos];
            Integer userNameHash = (Integer) entry[++pos];
            Long startViewing = (Long) entry[++pos];
            Long endViewing = (Long) entry[++pos];

            // Now create the insert  ...
            addEntryLiveCameraUsage( videoSourceID, userID, userName, userNameHash, startViewing, endViewing );
          }

          // Output timing information
          long duration = System.currentTimeMillis() - tsStart;
          // Only batches taking a second or more are logged, which flags slow inserts without
          // logging every pass.
          if ( duration >= 1000 )
          {
            logger.info( "LoggingOfCameraUsage: Duration to insert [" + entries.length + "] entries: [" + Basic.longToFormattedString( duration ) + " ms]" );
          }
        }

        // Run again until we got shutdown request...
      }
    }
    catch ( Throwable ex )
    {
      // Any unexpected error ends the loop, and the thread then proceeds to shutdown as on a
      // normal exit.
      logger.warn( "Problems while shutting down thread of " + this, ex );
    }


    // Shutdown it...
    super.setRunFinished( CLASS_NAME, true ); // forced!
    // Run-finished is set first, so the wait loop inside shutdown ends at once when the worker
    // calls it itself.
    shutdown();
  }

  /**
   * Asks Basic to start shutdown and returns 0 straight away when startShutdown returns true.
   * Otherwise it polls every 10 ms for the worker's run-finished flag, gives up with a warning
   * after 5000 ms, and clears the thread reference either way. Both paths return 0.
   */
  public int shutdown()
  {

    // Startup shutdown
    if ( startShutdown( CLASS_NAME ) )
    {
      return 0;
    }


    // Wait until the thread is finally shutdown
    if ( thread != null )
    {
      long timeout = System.currentTimeMillis() + 5000;
      while ( !super.isRunFinished( CLASS_NAME ) )
      {
        if ( System.currentTimeMillis() > timeout )
        {
          logger.warn( "Thread didn't finished in time :-(" );
          break;
        }
        try
        {
          Thread.sleep( 10 );
        }
        catch ( InterruptedException iex )
        {
          // go on!
        }
      }
      thread = null;
    }

    // Done
    return 0;
  }


  /**
   * 
   * 
   * 
   * Add a new logging information
   * 
   * 
   * 
   */
  public void addLoggingOfLiveCameraUsage( final Long videoSourceID, final Long userID, final String userName, Long startViewing, Long endViewing )
  {
    // Check if we're enabled to start up the logging
    if ( !active )
      return;
    // Entries arriving after shutdown began are discarded, since the worker may already have made
    // its last pass.
    if ( isShutdown( CLASS_NAME ) )
      return;

    // Just add into the list...
    Integer userNameHash = userName != null ? userName.trim().toUpperCase().hashCode() : null;
    // The hash above uses the trimmed, upper-cased name, so " bob " and "BOB" get the same value;
    // a null name gives a null hash.
    synchronized ( vLiveLogging )
    {
      vLiveLogging.add( new Object[] { videoSourceID, userID, userName, userNameHash, startViewing, endViewing } );
    }
  }


  /**
   * Counts only rows in the table, not the recent entries from registered LiveReaders that
   * getLoggingOfLiveCameraUsage adds. Returns 0 when inactive; any SQLException is logged and
   * rethrown as RuntimeException.
   */
  public int countLoggingOfLiveCameraUsage( Long[] videoSources, Long[] userIDs, final String[] userNames, Long startViewingMS, Long endViewingMS )
  {
    if ( !active )
      return 0;


    // Create the query...
    String query = createQueryLoggingOfLiveCameraUsage( "SELECT COUNT(*)", videoSources, userIDs, userNames, startViewingMS, endViewingMS );

    // Now perform...
    try ( Statement statement = sqlDatabaseHandler.getConnection().createStatement() )
    {
      long ts = System.currentTimeMillis();
      ResultSet resultSet = statement.executeQuery( query );
      // COUNT(*) without GROUP BY always yields exactly one row, so next() is not checked.
      resultSet.next();
      int counter = resultSet.getInt( 1 );
      long duration = System.currentTimeMillis() - ts;
      // Logs the full query text and timing at info level on every call.
      logger.info( "CountLoggingOfLiveCameraUsage: [" + query + "]" );
      logger.info( "   Duration=[" + TimeHelper.getReadableTimerange( duration ) + "], Counter=[" + Basic.longToFormattedString( counter ) + "]" );
      return counter;
    }
    catch ( SQLException ex )
    {
      logger.warn( ex, ex );
      throw new RuntimeException( "Count failed :-(" );
    }
  }


  /**
   * 
   * 
   * 
   * Query LoggingOfLiveCameraUsage
   * 
   * 
   * 
   */
  public Object[] getLoggingOfLiveCameraUsage( Long[] videoSources, Long[] userIDs, final String[] userNames, Long startViewing, Long endViewing )
  {
    // Logging activ?
    if ( !active )
    {
      // Inactive logging yields an empty array rather than an error, so callers cannot tell it
      // apart from a query with no matches.
      logger.warn( "Logging is not active!" );
      return new Object[0];
    }

    // Now perform the query ,,,
    return queryLoggingOfLiveCameraUsage( videoSources, userIDs, userNames, startViewing, endViewing );
  }


  /**
   * 
   * 
   * 
   * Check to drop entries from the ringbuffer...
   * 
   * 
   * 
   */
  private void checkRingbuffer()
  {
    // Nothing to be deleted?
    if ( maxStoredDataAge <= 0 )
    {
      return;
    }

    // Create the sql query...only once you're the oldest timestamp borders...
    long oldestAcceptedTimestamp1970 = System.currentTimeMillis() - maxStoredDataAge;
    // Same 256 ms conversion as inserts; e.g. a retention of 86400000 ms puts the cutoff 337500
    // stored units (86400000 / 256) before the current time.
    long oldestAcceptedTimestamp256ms = (int) ( ( oldestAcceptedTimestamp1970 - TSOFFSET ) >> 8 );
    // Only StartViewing is compared, so a session that started before the cutoff is deleted even
    // if it ended after it.
    String sqlQuery = "DELETE FROM " + LIVE_CAMERA_ACCESS + " WHERE StartViewing < " + oldestAcceptedTimestamp256ms;

    try
    {
      // Perform the update within the long critical section...
      long ts = System.currentTimeMillis();
      int count;
      // Holding the queue lock during the DELETE makes addLoggingOfLiveCameraUsage callers wait
      // until it finishes.
      synchronized ( vLiveLogging )
      {
        try ( Statement statement = sqlDatabaseHandler.getConnection().createStatement() )
        {
          count = statement.executeUpdate( sqlQuery );
        }
      }

      // Do that more visible...
      if ( count > 0 )
      {
        long duration = ( System.currentTimeMillis() - ts );
        logger.info( "Removing [" + Basic.longToFormattedString( count ) + "] entries from table [" + LIVE_CAMERA_ACCESS + "] lasts for [" + Basic.longToFormattedString( duration ) + " ms]" );
      }
    }
    catch ( SQLException sqlEx )
    {
      // Failures are logged and the worker keeps running; another attempt follows at the next
      // hourly check.
      logger.warn( "Problems exeuting sql statement: " + sqlQuery, sqlEx );
    }
    catch ( Throwable ex )
    {
      logger.warn( ex, ex );
    }
  }


  /**
   * 
   * 
   * 
   * Create the table for LIVE_CAMERA_ACCESS
   * 
   * 
   * 
   */
  private int createTableLiveCameraAccess()
  {
    // Starts with table itself
    String query = "CREATE TABLE "
                   + LIVE_CAMERA_ACCESS
                   + " ( "
                   + "VideoSourceID BIGINT NOT NULL, "
                   + "UserID        BIGINT, "
                   + "UserName      VARCHAR( 256 ), "
                   + "UserNameHash  INT, "
                   + "StartViewing  INT NOT NULL, "
                   + "EndViewing    INT NOT NULL"
                   + " )";

    // StartViewing and EndViewing are INT because they hold 256 ms units, not milliseconds;
    // UserID, UserName and UserNameHash may be NULL for entries without user data.
    int errorCode;
    if ( ( errorCode = sqlDatabaseHandler.executeSqlUpdate( query ) ) != 0 )
    {
      logger.error( "Cannot create table <" + LIVE_CAMERA_ACCESS + "> :-(" );
      // Returns the handler's first non-zero code and skips the index when the table itself could
      // not be created.
      return errorCode;
    }

    // Now the index on timerange
    String idxTimerange = "idxTimerange" + LIVE_CAMERA_ACCESS;
    // The composite index on both time columns serves the time-range filters and the retention
    // DELETE.
    query = "CREATE INDEX " + idxTimerange + " ON " + LIVE_CAMERA_ACCESS + " ( StartViewing, EndViewing )";
    if ( ( errorCode = sqlDatabaseHandler.executeSqlUpdate( query ) ) != 0 )
    {
      logger.error( "Cannot create index <" + idxTimerange + " on table <" + LIVE_CAMERA_ACCESS + "> :-(" );
      return errorCode;
    }

    // Done
    return 0;
  }


  public void registerLiveReader( LiveReader liveReader )
  {
    // Registered readers are asked for their recent entries by queries and removed once they
    // report shutdown.
    registeredLiveReader.put( liveReader, liveReader );
  }

  public void deregisterLiveReader( LiveReader liveReader )
  {
    registeredLiveReader.remove( liveReader );
  }


  /**
   * 
   * 
   * 
   * Private helper methods to access a database
   * 
   * 
   * 
   * 
   */
  private void addEntryLiveCameraUsage( final Long videoSourceID, final Long userID, final String userName, Integer userNameHash, Long startViewinginMS, Long endViewinginMS )
  {

    // Convert Timestamps into 256ms-Timestamps
    int startViewing256ms = (int) ( ( startViewinginMS - TSOFFSET ) >> 8 );
    // Both timestamps must be non-null, since unboxing null throws. The shift floors to 256 ms,
    // e.g. TSOFFSET + 1000 ms stores 3 and reads back as TSOFFSET + 768.
    int endViewingin256ms = (int) ( ( endViewinginMS - TSOFFSET ) >> 8 );

    // Get the 'named' Strnig for all columns
    StringBuilder sbColumnNames = new StringBuilder( 256 );
    StringBuffer sbColumnValues = new StringBuffer( 256 );
    // Column and value lists grow in step, so each optional column added below needs its value
    // appended at the same point.
    sbColumnNames.append( " VideoSourceID" );
    sbColumnValues.append( " " ).append( videoSourceID );

    // Just non NULL user ID should be assinged
    if ( userID != null && userID != -1 )
    {
      // A null or -1 user ID omits the column, leaving SQL NULL in the row.
      sbColumnNames.append( ", UserID" );
      sbColumnValues.append( ", " ).append( userID );
    }
    if ( userName != null && userName.length() > 0 )
    {
      sbColumnNames.append( ", UserName, UserNameHash" );
      // Doubling single quotes keeps a name like O'Neil a single SQL string literal; the hash goes
      // with the name and is omitted whenever the name is null or empty.
      sbColumnValues.append( ", '" ).append( userName.replace( "'", "''" ) ).append( "', " ).append( userNameHash );
    }

    sbColumnNames.append( ", StartViewing, EndViewing" );
    sbColumnValues.append( ", " ).append( startViewing256ms ).append( ", " ).append( endViewingin256ms );


    // Build the query
    String query = "INSERT INTO " + LIVE_CAMERA_ACCESS + " (" + sbColumnNames.toString() + " ) VALUES ( " + sbColumnValues + " )";


    // Now call the execute method
    if ( sqlDatabaseHandler.executeSqlUpdate( query ) != 0 )
    {
      logger.warn( "Insert failed: [" + query + "]" );
    }
    else
    {
      // Counts only inserts the handler reports as succeeded (return 0); failed ones are logged
      // with the full statement and not retried.
      insertCounter++;
    }
  }

  /**
   * Combines table rows matching the filters with whatever each running registered LiveReader
   * returns for the same filters. Table rows become Object[5] of source ID, user ID, user name,
   * start ms and end ms; each non-null reader result is appended as one element, so the returned
   * array can mix row arrays with those result arrays.
   */
  private Object[] queryLoggingOfLiveCameraUsage( Long[] videoSources, Long[] userIDs, final String[] userNames, Long startViewingMS, Long endViewingMS )
  {
    List<Object[]> vResultList = new Vector<Object[]>();

    // Create the query...
    String query = createQueryLoggingOfLiveCameraUsage( "Select *", videoSources, userIDs, userNames, startViewingMS, endViewingMS );

    // Now perform...
    try ( Statement statement = sqlDatabaseHandler.getConnection().createStatement() )
    {
      // Get the resultset
      long ts = System.currentTimeMillis();
      ResultSet resultSet = statement.executeQuery( query );
      while ( resultSet.next() )
      {
        // Extract data...
        Long qVideoSourceID = resultSet.getLong( "VideoSourceID" );
        // getLong returns 0 for SQL NULL, so rows stored without a user ID come back with user ID
        // 0; UserNameHash is not read.
        Long qUserID = resultSet.getLong( "UserID" );
        String qUserName = resultSet.getString( "UserName" );

        Integer qStartViewing256ms = resultSet.getInt( "StartViewing" );
        Integer qEndViewing256ms = resultSet.getInt( "EndViewing" );

        // Convert into milliseconds
        Long qStartViewingMS = ( (long) qStartViewing256ms << 8 ) + TSOFFSET;
        // Reverse conversion; the low 8 bits dropped at insert are gone, so times are exact only
        // to 256 ms.
        Long qEndViewingMS = ( (long) qEndViewing256ms << 8 ) + TSOFFSET;

        // Now add into result...
        vResultList.add( new Object[] { qVideoSourceID, qUserID, qUserName, qStartViewingMS, qEndViewingMS } );
      }


      // Now also query all the logging of cameras recently being streamed! in the cache of all registered LiveRender...
      try
      {
        Enumeration<LiveReader> enumLiveReader = registeredLiveReader.elements();
        while ( enumLiveReader.hasMoreElements() )
        {
          LiveReader liveReader = enumLiveReader.nextElement();
          // Same cleanup as in run, repeated here so a reader that stopped since the last pass is
          // not queried.
          if ( liveReader.isShutdown() )
          {
            registeredLiveReader.remove( liveReader );
          }
          else
          {
            Object[] recentResult = liveReader.getRecentLoggingOfCameraLiveUsage( videoSources, userIDs, userNames, startViewingMS, endViewingMS );
            if ( recentResult != null )
            {
              vResultList.add( recentResult );
            }
          }
        }
      }
      catch ( Throwable ex )
      {
        // A failing reader is logged and the table rows are still returned.
        logger.warn( ex, ex );
      }


      // Transform into Objet[]
      Object[] oResultList = new Object[vResultList.size()];
      for ( int i = 0; i < vResultList.size(); i++ )
        oResultList[i] = vResultList.get( i );


      // Debug out1put...
      long duration = System.currentTimeMillis() - ts;
      // The logged duration covers both the SQL query and the reader lookups.
      logger.info( "Query: [" + query + "]" );
      logger.info( "   Duration: [" + TimeHelper.getReadableTimerange( duration ) + "], Results: [" + Basic.longToFormattedString( oResultList.length ) + "]" );
      return oResultList;
    }
    catch ( SQLException ex )
    {
      logger.warn( ex, ex );
      throw new RuntimeException( "Query failed!" );
    }
  }


  /**
   * Builds prefix + FROM + WHERE 1=1 followed by optional AND filters; the constant true lets
   * every filter start with AND. Null or empty arrays and null or non-positive times add no
   * filter. E.g. videoSources {4, 7} alone gives "... WHERE 1=1 AND VideoSourceID in ( 4, 7 )".
   */
  private String createQueryLoggingOfLiveCameraUsage( String sPrefix, Long[] videoSources, Long[] userIDs, final String[] userNames, Long startViewingMS, Long endViewingMS )
  {
    // Start with a plain select and no WHERE clause!
    StringBuilder sbQuery = new StringBuilder( sPrefix + " FROM " + LIVE_CAMERA_ACCESS + " WHERE 1=1" );

    // Only the given videoSources are set...follow just these entries
    if ( videoSources != null && videoSources.length > 0 )
    {
      sbQuery.append( " AND VideoSourceID in ( " ).append( videoSources[0] );
      for ( int i = 1; i < videoSources.length; i++ )
      {
        sbQuery.append( ", " ).append( videoSources[i] );
      }
      sbQuery.append( " )" );
    }

    // Add all conditions for UserID and UserName
    if ( ( userIDs != null && userIDs.length > 0 ) || ( userNames != null && userNames.length > 0 ) )
    {
      // Just open a AND block with a not matching (1=0) condition...
      sbQuery.append( " AND ( 1=0 " );
      // The group opens with the always-false 1=0 so every ID or name test can be appended as OR;
      // a row matches if it fits any given user ID or any user name.
      if ( userIDs != null && userIDs.length > 0 )
      {
        sbQuery.append( " OR UserID IN ( " ).append( userIDs[0] );
        for ( int i = 1; i < userIDs.length; i++ )
        {
          sbQuery.append( ", " ).append( userIDs[i] );
        }
        sbQuery.append( " )" );
      }
      if ( userNames != null && userNames.length > 0 )
      {
        List<String> likeSearch = new ArrayList<String>();
        List<String> exactSearch = new ArrayList<String>();
        for ( int i = 0; i < userNames.length; i++ )
        {
          // Everything from the first '*' on is replaced by '%', so "adm*" and "adm*x" both become
          // the prefix match "adm%".
          if ( userNames[i].contains( "*" ) )
          {
            String sqlSearchString = userNames[i].substring( 0, userNames[i].indexOf( '*' ) ) + '%';
            likeSearch.add( sqlSearchString );
          }
          else
          {
            // Names without '*' are collected into one IN list below.
            exactSearch.add( userNames[i] );
          }
        }

        // Add all like searches
        for ( int i = 0; i < likeSearch.size(); i++ )
        {
          sbQuery.append( " OR UserName LIKE '" ).append( likeSearch.get( i ).replace( "'", "''" ) ).append( "'" );
        }
        if ( exactSearch.size() > 0 )
        {
          sbQuery.append( " OR UserName IN ( '" ).append( exactSearch.get( 0 ).replace( "'", "''" ) ).append( "'" );
          for ( int i = 1; i < exactSearch.size(); i++ )
          {
            sbQuery.append( ", '" ).append( exactSearch.get( i ).replace( "'", "''" ) ).append( "'" );
          }
          sbQuery.append( " )" );
        }
      }

      // Done!
      sbQuery.append( " ) " );
    }

    // Next condition is about the timerange!
    if ( startViewingMS != null && endViewingMS != null && startViewingMS > 0 && endViewingMS > 0 )
    {
      // 3 cases may effect! Start only, Endonly or both to be tested
      int startViewing256ms = (int) ( ( startViewingMS - TSOFFSET ) >> 8 );
      // Bounds are floored to 256 ms units like the stored values, so comparisons work at that
      // resolution.
      int endViewing256ms = (int) ( ( endViewingMS - TSOFFSET ) >> 8 );

      // Overlap test: for a range 10:00 to 11:00, a session 9:30 to 10:15 matches, one 8:00 to
      // 9:00 does not.
      sbQuery.append( " AND ( StartViewing <= " ).append( endViewing256ms ).append( " AND EndViewing >= " ).append( startViewing256ms ).append( " )" );
    }
    else if ( startViewingMS != null && startViewingMS > 0 )
    {
      // Start timestamp only
      int startViewing256ms = (int) ( ( startViewingMS - TSOFFSET ) >> 8 );
      // With only a start bound, the query matches sessions that ended at or after it.
      sbQuery.append( " AND ( EndViewing >= " ).append( startViewing256ms ).append( " )" );
    }
    else if ( endViewingMS != null && endViewingMS > 0 )
    {
      // EndTimestamp only
      int endViewing256ms = (int) ( ( endViewingMS - TSOFFSET ) >> 8 );
      // With only an end bound, the query matches sessions that started at or before it.
      sbQuery.append( " AND ( StartViewing <= " ).append( endViewing256ms ).append( " )" );
    }


    // Done
    return sbQuery.toString();
  }


  /**
   *
   *
   *
   * toString() method
   *
   *
   *
   */
  @Override
  public String toString()
  {
    // Create the class name
    String sThis = CLASS_NAME + "@" + Integer.toHexString( hashCode() );

    // And create the string
    StringBuilder sbThis = new StringBuilder();
    // Keeps only the part after the last '.', giving the simple class name followed by '@' and the
    // hex hash code.
    sbThis.append( "[" ).append( sThis.substring( sThis.lastIndexOf( '.' ) + 1 ) );
    sbThis.append( ", Active=[" ).append( active ).append( "]" );
    // Retention is shown only while active; otherwise "---".
    sbThis.append( ", Covered Timerange=[" ).append( active ? TimeHelper.getReadableTimerange( maxStoredDataAge ) : "---" ).append( "]" );


    // Logging...
    sbThis.append( ", #LiveLogging=[" ).append( vLiveLogging != null ? vLiveLogging.size() : 0 ).append( "]" );
    sbThis.append( ", #Inserts=[" ).append( Basic.longToFormattedString( insertCounter ) ).append( "]" );

    // Other
    sbThis.append( ", IsShutdown=[" ).append( isShutdown( CLASS_NAME ) ).append( "]" );

    // Done
    sbThis.append( "]" );
    return sbThis.toString();
  }
}
