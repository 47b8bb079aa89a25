package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.re.shared.SqlDatabaseHandler;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemPersistenceEngine;
import de.talrator.v5.shared.OpenProblemTimeComparator;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.VMParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SQLDatabaseHandler implements OpenProblemPersistenceEngine, SqlDatabaseHandler {

  private static final Logger LOGGER = LogManager.getLogger(SQLDatabaseHandler.class);

  private final String tnTableVersion = "Version";
  private final String tnTableProblem = "Problem";

  private String url = "jdbc:derby:../../../derby/cm/commondb;create=true";
  private Connection connection = null;
  private boolean bDatabaseReady = false;

  private final Lock saveLock = new ReentrantLock();

  public int init(String optionalDBPatch, String extension) {

    // check if there was a path given where to store the database
    try {
      if (optionalDBPatch != null && optionalDBPatch.trim().length() > 0) {
        File addPath = new File(optionalDBPatch);
        // check if path exists
        if (!addPath.exists()) {
          LOGGER.error("Database path [" + optionalDBPatch + "] doesn't exists.");
          // All path checks return the same code, and the default url is left untouched.
          return DMConstantsIntf.ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE;

        }
        if (!addPath.isDirectory()) {
          LOGGER.error("Database path [" + optionalDBPatch + "] isn't a directory.");
          return DMConstantsIntf.ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE;
        }

        // check if path is writable
        if (!addPath.canWrite()) {
          LOGGER.error("Database path [" + optionalDBPatch + "] isn't writable.");
          return DMConstantsIntf.ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE;
        }

        // patch seems to be ok, so the DB URL needs to be generated
        if (optionalDBPatch.trim().endsWith("commondb")) {
          url = "jdbc:derby:" + optionalDBPatch.trim() + ";create=true";
        }
        else {
          url = "jdbc:derby:" + optionalDBPatch.trim() + RECore.FileSeparator + "commondb" + ";create=true";
        }
      }
    }
    catch(Throwable th) {
      // we just take the default one
      LOGGER.warn("Problems parsing path of database because of [" + th.getMessage() + "]");
    }

    // we can only set the cacheSize, if such one is requested by the original requester
    try {
      // A null extension is not handled here; only TalraTorException is caught.
      if(extension.contains("USEDERBYCACHE")){
        // Max memory is turned into MB here. A result of 0 MB, from a heap under 10 MB, makes
        // setCacheSize throw, and only a warning is logged.
        setCacheSize(calculateCacheSizeToSet(VMParameter.getMaxMemory(VMParameter.getVMParameters()) / (1024 * 1024)));
      }
    }
	catch(TalraTorException e) {
      LOGGER.warn("Cannot set cache size for derby. Reason: " + e.getMessage());
	}

  // init Connection to Derby Database
    try {
      connect();
    }
    catch (TalraTorException ex) {
      bDatabaseReady = false;
      LOGGER.error("Cannot connect to logging database [" + url + "] because of [" + ex.getMessage() + "]");
      return DMConstantsIntf.ERR_CM_CONNECT_TO_LOCAL_SQL_DATABASE;
    }

    int errorCode = 0;
    // ensuring that all necessary tables are available
    if((errorCode = ensureTableVersion()) != 0){
      return errorCode;
    }
    if((errorCode = ensureProblemTable()) != 0){
      return errorCode;
    }

    try {
      DataObjectEdgeStorageMarker.updateDatabaseSchema(this,LOGGER);

      // and log current number of entries from marker table to see that the marker is working properly
      (new Thread( new Runnable() {
        public void run() {
          LOGGER.info( "[" + DataObjectEdgeStorageMarker.getNumberOfMarker(SQLDatabaseHandler.this,LOGGER) + "] entries in [" + "DataObjectEdgeStorageMarker" + "]" );
        }
      } , this.toString() )).start();

      DataObjectDelayedExport.updateDatabaseSchema(this);
    }
    catch(Throwable th) {
      LOGGER.error("Error setting up database stuff for edge storage because of [" + th.getMessage() + "]");
      System.exit(1);
    }

    // Set only after every step succeeded. setMarker and getMarker refuse to work until then.
    bDatabaseReady = true;
    return 0;
  }

  /**
   * Calculate the amount of memory one should set as cache size.
   * @param assignedMemoryToDMinMB max amount of memory for d in MB
   * @return the amount of memory to set for cache in MB
   */
  protected long calculateCacheSizeToSet(final long assignedMemoryToDMinMB) {
    // Takes a tenth of the heap, capped at 500 MB. For example, 2048 MB gives 204 and 8192 MB
    // gives 819, which is capped to 500.
    return ( ( (assignedMemoryToDMinMB/10) > 500 ) ? ( 500 ) : (assignedMemoryToDMinMB/10) );
  }

  /**
   * Set the cacheSize
   * @param cacheSizeToSetInMB the value to set in MiB
   */
  protected void setCacheSize(long cacheSizeToSetInMB) throws TalraTorException {
    if(cacheSizeToSetInMB <= 0){
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID,"Negative value for derby cache size.");
    }
    Properties props = System.getProperties();
    int pageSize = (props.getProperty("derby.storage.pageSize") == null ? 4096 : Integer.parseInt(props.getProperty("derby.storage.pageSize")));
    // Converts MB to Derby pages. For example, 204 MB * 1048576 / 4096 gives 52224 pages. Below
    // 1000 pages the value is raised to 1000.
    long cacheSizeToSetInPages = (cacheSizeToSetInMB * 1024 * 1024) / pageSize;
    if(cacheSizeToSetInPages < 1000){
      cacheSizeToSetInPages = 1000;
    }
    // This only sets a system property, so it must run before connect() for Derby to pick it up
    // when the database boots.
    props.put("derby.storage.pageCacheSize", Long.toString(cacheSizeToSetInPages));
  }

  /**
   * Return the currently set cache size in MiB
   * @return int the cache size currently configured
   */
  protected int getCacheSize() throws NumberFormatException {
  	Properties sysProps = System.getProperties();
    int pageSize = (sysProps.getProperty("derby.storage.pageSize") == null ? 4096 : Integer.parseInt(sysProps.getProperty("derby.storage.pageSize")));
    int pageCacheSize = (sysProps.getProperty("derby.storage.pageCacheSize") == null ? 1000 : Integer.parseInt(sysProps.getProperty("derby.storage.pageCacheSize")));

    // Integer division rounds down. The defaults 4096 * 1000 bytes give 3 MB, not 3.9.
    return ( ((pageSize * pageCacheSize) / (1024 * 1024)) );
  }

  public void shutdown() {
      // shutdown the Derby DB
      try {
        // The connection is closed before the engine shutdown.
        disconnect();
      }
      catch(Throwable th) {
        LOGGER.warn("Problems while disconnectiong Derby DB");
      }

      try {
        String shutdownUrl = "jdbc:derby:;shutdown=true";
        // Derby reports a successful engine shutdown by throwing SQLException, so this warning
        // also appears on a normal shutdown.
        DriverManager.getConnection(shutdownUrl);
      }
      catch (SQLException se) {
        LOGGER.warn("Problems while shutting down Derby DB");
      }
  }

  /** initialise the sql database connection
   * @throws TalraTorException if the driver cannot be loaded or the connection cannot be established
   */
  private void connect() throws TalraTorException {
    String driver = "org.apache.derby.jdbc.EmbeddedDriver";
    try {
      // Loading the embedded driver class registers it with DriverManager before getConnection is
      // called.
      Class.forName(driver).newInstance();
    }
    catch (ClassNotFoundException | IllegalAccessException | InstantiationException ex) {
      throw new TalraTorException(-1,
                                       "Problems loading jdbc driver because of [" + ex.getMessage() + "]");
    }
    try{
      connection = DriverManager.getConnection(url);
      LOGGER.info("Got connection " + connection + ". Used cacheSize [MB]: " + getCacheSize());
    }
    catch (SQLException ex) {
      throw new TalraTorException(-1,
                                       "Problems establishing sql connection to " +
                                       url + " because of [" + ex.getMessage() + "]");
    }

    try {
      // Missing metadata is only logged. The connection stays usable.
      DatabaseMetaData dbm = connection.getMetaData();
      String productName = dbm.getDatabaseProductName();
      String productVersion = dbm.getDatabaseProductVersion();
      LOGGER.info("Derby: Using " + productName + " " + productVersion);
    }
    catch (SQLException ex) {
      LOGGER.warn(
          "Derby: Problems determing product name and version! because of [" +
          ex.getMessage() + "]");
    }
  }

  /** disconnected the connection
   * @throws SQLException if closing the connection fails
   */
  private void disconnect() throws SQLException {
    // connection is reset to null only when it was still open.
    if (connection != null && !connection.isClosed()) {
      connection.close();
      connection = null;
    }
  }

  public Connection getConnection(){
    return connection;
  }

  /**
   * Escapes single quotes so the value can be embedded in a SQL string literal
   */
  private static String escapeSqlLiteral(String value) {
    // Doubles single quotes, so "it's" becomes "it''s". Null stays null.
    return value == null ? null : value.replace("'", "''");
  }

  /** checks if a table exists in the database
   * @param tableNameToSearch name of the table to look for
   * @return true if the table exists
   */
  public boolean doesTableExist(String tableNameToSearch)
  {
    try
    {
      Statement s = connection.createStatement();
      try
      {
        // Derby stores unquoted identifiers in upper case in sys.systables, so the name is
        // upper-cased before the lookup.
        try (ResultSet rs = s.executeQuery("SELECT tablename FROM sys.systables where tablename = '" + escapeSqlLiteral(tableNameToSearch.toUpperCase()) + "'")) {
          return rs.next();
        } catch (Throwable e) {
          throw e;
        } 
      }
      catch (Throwable e){
        throw e;
      }
      finally {
        if (s != null) {
          s.close();
        }
      } 
    }
    catch (SQLException ex)
    {
      LOGGER.warn("Problems checking existence of table: " + tableNameToSearch + " because of [" + ex.getMessage() + "]");
    }
    catch(Throwable th){
      LOGGER.warn(th, th);
    }
    // Never returns false on failure. Callers such as init get a RuntimeException, not an error
    // code.
    throw new RuntimeException("Cannot check for table existence.");
  }

  /** checks if a index exists in the database
   * @param indexNameToSearch name of the index to look for
   * @return true if the index exists
   * @throws TalraTorException if the query fails
   */
  public boolean doesIndexExist(String indexNameToSearch) throws TalraTorException
  {
	// Index names are upper-cased for the same reason as table names. Failures become
	// TalraTorException -20061.
	String selectStatementIndex = "select conglomeratename from sys.sysconglomerates where isindex = 'true' and conglomeratename = '" + escapeSqlLiteral(indexNameToSearch.toUpperCase()) + "'";
    try {
      Statement s = connection.createStatement();
      try {
		ResultSet rs = s.executeQuery(selectStatementIndex);
		try {
          return rs.next();
        } catch (Throwable e) {
          throw e;
        } finally {
          if (rs != null) {
            rs.close();
          }
        }
      } catch (Throwable e) {
        throw e;
      } finally {
        if (s != null) {
          s.close();
        }
      }
    } catch (SQLException ex) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_DB_GENERAL, "Problems exeuting sql statement: " + selectStatementIndex + " because of [" + ex.getMessage() + "]");
    } catch (Throwable th) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_DB_GENERAL, th.getMessage());
    }
  }

  /**
   * This method creates a simple table to describe all other used tables with the version of the table structure (migration)
   * @return 0 if table is available after calling this method or a negative errorcode for problems
   */
  private int ensureTableVersion(){
    if (!doesTableExist(tnTableVersion)) {
      String query = "CREATE TABLE " + tnTableVersion +
          " (Timestamp BIGINT NOT NULL, TableName VARCHAR(256) NOT NULL, Version VARCHAR(256) NOT NULL)";

      int errorCode = executeSqlUpdate(query);
      if (errorCode != 0) {
        LOGGER.error( "Cannot create table <" + tnTableVersion + "> because of [" + errorCode + "]" );
        return errorCode;
      }
    }
    return 0;
  }
  
  /**
   * This method creates the table to persist open problems on database
   * @return 0 if table is available after calling this method or a negative errorcode for problems
   */
  private int ensureProblemTable() {
    if (!doesTableExist(tnTableProblem)) {
      // The primary key allows only one open problem per SourceId and EventType pair.
      String query = "CREATE TABLE " + tnTableProblem +
          " (SourceId BIGINT NOT NULL, EventType BIGINT NOT NULL, Timestamp BIGINT NOT NULL, ErrorCode INTEGER NOT NULL, " +
          "PRIMARY KEY (SourceId, EventType))";
      
      int errorCode = executeSqlUpdate(query);
      if (errorCode != 0) {
        LOGGER.error( "Cannot create table <" + tnTableProblem + "> because of [" + errorCode + "]" );
        return errorCode;
      }
    }
    return 0;
  }

  /**
   * This method executes a basic update-query
   * @param query String with the query string
   * @return 0 if query was successful or negative errorcode in case of some problem
   */
  public int executeSqlUpdate(String query){
    try {
      Statement s = connection.createStatement();
      try {
        s.executeUpdate(query);
      } catch (Throwable e) {
        throw e;
      } finally {
        if (s != null) {
          s.close();
        }
      }
    } catch(SQLException ex) {
      LOGGER.warn("Problems executing sql statement: " + query +
                  " because of [" + ex.getMessage() + "]");
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    } catch(Throwable th) {
      LOGGER.warn("Problems while creating statement or executing update : "+th.getMessage());
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }

    return 0;

  }

  /**
   * This method sets the Marker for one Entry (by its EntityId) with the given parameters
   * @param dataObjectEdgeStorageMarker {@link DataObjectEdgeStorageMarker} with exact one EntityId
   * @return 0 if insert was successful or negative errorcode in case of some problem
   */
  public final int setMarker( DataObjectEdgeStorageMarker dataObjectEdgeStorageMarker )
  {
    if( !bDatabaseReady ){
      LOGGER.error( "SQLDatabase not ready" );
      return DMConstantsIntf.ERR_CM_DATABASE_ACCESS_FAILED;
    }

    // The marker writes itself through this handler.
    return dataObjectEdgeStorageMarker.updateEntry(this);
  }
  
  /**
   * This method returns a {@link DataObjectEdgeStorageMarker} for the given entityId
   * @param entityId long with the entityId to get the Marker to
   * @return the {@link DataObjectEdgeStorageMarker} if one were found or null in case of some problem
   */
  public DataObjectEdgeStorageMarker getMarker( long entityId )
  {
    if( !bDatabaseReady ){
      LOGGER.error( "SQLDatabase not ready" );
      return null;
    }
    return DataObjectEdgeStorageMarker.getMarker(this,LOGGER,entityId);
  }
  
  public int dropTable(String tableName) {
	  LOGGER.info("Droping table [" + tableName + "] ...");
	  // tableName is put into the statement without escaping.
	  return executeSqlUpdate("DROP TABLE " + tableName);
  }
  
  /**
   * This method updates the table with the version of a used table in database
   * @param tableName name of the table
   * @param tableVersion the new version value
   */
  public void updateTableVersion(String tableName, String tableVersion){
	  LOGGER.info("Updating table [" + tableName + "] with version [" + tableVersion + " ...");
	  // Delete and insert run as two separate statements and both return codes are ignored. If the
	  // insert fails, no version row is left for tableName.
	  executeSqlUpdate("DELETE FROM " + tnTableVersion + " WHERE tablename='" + escapeSqlLiteral(tableName) + "'");
	  executeSqlUpdate("INSERT INTO " + tnTableVersion + " ( Timestamp, TableName, Version ) VALUES ( " + System.currentTimeMillis() + ", '" + escapeSqlLiteral(tableName) + "', '" + escapeSqlLiteral(tableVersion) + "' )");
  }

  public void saveOpenProblem(OpenProblemWrapper input) throws TalraTorException {
    // The lock makes the existence check and the insert atomic among concurrent callers of this
    // method. The delete methods do not take it.
    saveLock.lock();
	try {
      // Check whether problem already exists
      if(getOpenProblem( input.getSourceId(),input.getEventType()) == null){
        // This method inserts a open problem in database
        if(executeSqlUpdate("INSERT INTO " + tnTableProblem + " ( " +
                                                      "SourceId" + ", " +
                                                      "EventType" + ", " +
                                                      "Timestamp" + ", " +
                                                      "ErrorCode" + ") " +
                                                "VALUES ( " +
                                                      input.getSourceId() + ", " +
                                                      input.getEventType().getType() + ", " +
                                                      input.getTimestamp() + ", " +
                                                      input.getErrorCode() + " )") == DMConstantsIntf.ERR_CM_UNKNOWN){
          throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,"Error persisting open problem: " + input);
        }
  	  }
    }finally {
      saveLock.unlock();
    }
  }

  public List<OpenProblemWrapper> getOpenProblem(long sourceId) throws TalraTorException {
    List<OpenProblemWrapper> problems = new ArrayList<OpenProblemWrapper>();
    try{
      Statement s = connection.createStatement();
      try{
        try (ResultSet rs = s.executeQuery("SELECT * FROM " + tnTableProblem + " WHERE SourceId=" + sourceId)){
          while(rs.next()){
            // Columns are read by position: 1 SourceId, 2 EventType, 3 Timestamp, 4 ErrorCode. The
            // constructor takes the error code before the timestamp.
            problems.add(new OpenProblemWrapper(rs.getLong(1),EventType.valueOf(Long.valueOf(rs.getLong(2))), rs.getInt(4), rs.getLong(3)));
          }
          // The list is ordered by OpenProblemTimeComparator. It is empty when no row matches.
          Collections.sort(problems,new OpenProblemTimeComparator());
          return problems;
        }
        catch(Throwable th){
          throw th;
        }
      }
      catch (Throwable e1) {
        throw e1;
      } finally {
        if (s != null) {
          s.close();
        }
      }
    }catch(SQLException ex){
      // The SQLException vendor code becomes the TalraTorException code.
      throw new TalraTorException(ex.getErrorCode(), "Problems getting open problems because of [" + ex.getMessage() + "]");
    }catch(Throwable th){
	  throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, th.getMessage());
    }
  }

  public OpenProblemWrapper getOpenProblem(long sourceId, EventType eventType) throws TalraTorException {
	// A null eventType is rejected with -20002 before any query runs.
	if(eventType == null){
	  throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter null");
    }
    try{
      Statement s = connection.createStatement();
      try{
        try (ResultSet rs = s.executeQuery("SELECT * FROM " + tnTableProblem + " WHERE SourceId=" + sourceId + " AND EventType=" + eventType.getType())){
          // The primary key allows at most one matching row. Null means the problem is not stored.
          if(rs.next()){
        	return new OpenProblemWrapper(rs.getLong(1),EventType.valueOf(rs.getLong(2)), rs.getInt(4), rs.getLong(3));
          }
        }
        catch(Throwable th){
          throw th;
        }
        return null;
      }catch (Throwable e1) {
        throw e1;
      } finally {
        if (s != null) {
          s.close();
        }
      }
    }catch(SQLException ex){
      throw new TalraTorException(ex.getErrorCode(), "Problems getting open problems because of [" + ex.getMessage() + "]");
    }catch(Throwable th){
	  throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, th.getMessage());
    }
  }

  public void deleteOpenProblem(long sourceId) throws TalraTorException {
	// Deleting a sourceId that has no rows counts as success.
	if(executeSqlUpdate("DELETE FROM " + tnTableProblem + " WHERE SourceId=" + sourceId) == DMConstantsIntf.ERR_CM_UNKNOWN){
	  throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,"Error removing open problem: " + sourceId);
    }
  }

  public void deleteOpenProblem(long sourceId, EventType eventType) throws TalraTorException {
    // eventType must not be null here. No null check is made, unlike in the lookup.
    if(executeSqlUpdate("DELETE FROM " + tnTableProblem + " WHERE SourceId=" + sourceId + " AND EventType=" + eventType.getType()) == DMConstantsIntf.ERR_CM_UNKNOWN){
  	  throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,"Error removing open problem: " + sourceId);
    }
  }

  public void clean() throws TalraTorException {
    // Removes every open problem but keeps the table.
    if(executeSqlUpdate("DELETE FROM " + tnTableProblem) == DMConstantsIntf.ERR_CM_UNKNOWN){
  	  throw new TalraTorException(DMConstantsIntf.ERR_CM_UNKNOWN,"Error removing open problems");
    }
  }

  public int getSize() throws TalraTorException {
	try {
      Statement s = connection.createStatement();
      try (ResultSet rs = s.executeQuery("SELECT count(*) FROM " + tnTableProblem)){
        if(rs.next()){
          return rs.getInt(1);
        }
        // count(*) always yields one row, so this is reached only if the result set is empty.
        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN,"Problems counting entries");
      }catch (Throwable e1) {
        throw e1;
      } finally {
        if (s != null) {
          s.close();
        }
      }
	}catch (SQLException e) {
      throw new TalraTorException(e.getErrorCode(), "Problems counting entries");
	}
  }

  public String getTableVersion(String tablename) {
	String query = "SELECT Version FROM " + tnTableVersion +" WHERE TABLENAME='" + escapeSqlLiteral(tablename) + "'";
    try {
      Statement s = connection.createStatement();
      try {
        try (ResultSet rs = s.executeQuery(query)) {
          // Null when the table has no version row. Errors are logged and also give null.
          return rs.next() ? rs.getString(1) : null;
        } catch (Throwable e) {
          throw e;
        }
      } catch (Throwable e) {
        throw e;
      } finally {
        if (s != null) {
          s.close();
        }
      }
    } catch(SQLException ex) {
      LOGGER.warn("Problems exeuting sql statement: " + query + " because of [" + ex.getMessage() + "]");
    } catch(Throwable th){
      LOGGER.warn(th, th);
    }
    return null;
  }
  
  @Override
  public String toString(){
    // Also used as the name of the thread started in init.
    return("[SQLDatabaseHandler:  DatabaseReady=[" + bDatabaseReady + "], DB URL=[" + url + "]]");
  }
}
