package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * A marker holding a timestamp for an entity, stored in table DataObjectEdgeStorageMarker.<br>
 *
 */
public class DataObjectEdgeStorageMarker {

  /**
   * Table name used by this class.<br> 
   */
  public static final String tnDataObjectEdgeStorageMarker = "DataObjectEdgeStorageMarker";
  
  private Logger logger = null;
  private Long entityID = null;
  private Long timestamp = null;
  
  /**
   * Creates an instance of the marker class. Makes some basic checks of its input parameter.
   * 
   * @param entityID
   * @param timestamp
   * @throws TalraTorException
   */
  public DataObjectEdgeStorageMarker(Long entityID, Long timestamp) throws TalraTorException {
    this.logger = LogManager.getLogger(getClass().getName());
    
    // Check input parameters.
    this.entityID = entityID;
    // The null test must come first, because the comparison unboxes the Long. Zero passes the
    // check.
    if(this.entityID == null || this.entityID < 0)
      throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Parameter <entityID>=[" + entityID + "] invalid!");
    this.timestamp = timestamp;
    // A timestamp of zero is accepted because updateEntry treats it as a request to delete the
    // entry.
    if(this.timestamp == null || this.timestamp < 0)
      throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Parameter <timestamp>=[" + timestamp + "] invalid!");
  }   // DataObjectEdgeStorageMarker()
  
  /**
   * Creates the table mapped to this class and its index if no table version is recorded yet.<br>
   * 
   * @param sqlDatabaseHandler
   * @param logger
   */
  public static void updateDatabaseSchema(SQLDatabaseHandler sqlDatabaseHandler, Logger logger) {
    String sCurrentDBVersion = sqlDatabaseHandler.getTableVersion(tnDataObjectEdgeStorageMarker);
    // This only runs when no version is recorded. An existing table without a version is dropped
    // with its rows, and the version is written only after the table was created.
    if(sCurrentDBVersion == null) {
      if(sqlDatabaseHandler.doesTableExist(tnDataObjectEdgeStorageMarker))
        sqlDatabaseHandler.dropTable(tnDataObjectEdgeStorageMarker);
      int iCreate = sqlDatabaseHandler.executeSqlUpdate(createCreateQuery());
      if(iCreate != 0) {
        logger.warn("Creating table " + tnDataObjectEdgeStorageMarker + " failed with error " + iCreate);
        return;
      }
      sqlDatabaseHandler.updateTableVersion(tnDataObjectEdgeStorageMarker, "6.4.0");
      // The name comes out as "idxEntityIDDataObjectEdgeStorageMarker".
      String sIndexName = "idx" + "EntityID" + "DataObjectEdgeStorageMarker";
      String sQueryNew = "CREATE INDEX " + sIndexName + " ON " + tnDataObjectEdgeStorageMarker + " ( " + "EntityID" + " )";
      int iRet = sqlDatabaseHandler.executeSqlUpdate(sQueryNew);
      // A nonzero result is only logged. The schema update neither throws nor rolls back the
      // table.
      if(iRet != 0) 
        logger.warn("Creating index failed with error " + iRet + " for statement [" + sQueryNew + "]");
    }
  }    // updateDatabaseSchema()
  
  private String createInsertQuery() {
    return "INSERT INTO DataObjectEdgeStorageMarker (EntityID, timestamp )"
        + " VALUES ( " + getEntityID() + "," + getTimestamp() + " )";
  }   // createInsertQuery()
  
  private String createUpdateQuery() {
    return "UPDATE DataObjectEdgeStorageMarker set"
        + " timestamp=" + getTimestamp()
        + " where EntityID = " + getEntityID();
  }   // createUpdateQuery()
  
  private String createDeleteQuery() {
    return "DELETE from DataObjectEdgeStorageMarker where EntityID = " + getEntityID();
  }   // createDeleteQuery() 
  
  private static String createCreateQuery() {
    return "CREATE TABLE DataObjectEdgeStorageMarker (EntityID BIGINT NOT NULL, timestamp BIGINT NOT NULL)";
  }   // createCreateQuery()
  
  /**
   * Update the timestamp for a given object if an entry for it already exists (same entityID),
   * <i>or</i> insert new entry to table with given entityID and respective timestamp.
   * A timestamp of zero deletes the entry.
   * @param sqlDatabaseHandler
   * @return 0 on success, -21600 on an SQL error
   */
  @SuppressFBWarnings(value = "SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE", justification = "Dynamic parts are just internal numbers and no strings so I don't see the possibility of an SQL injection..")
  public int updateEntry(SQLDatabaseHandler sqlDatabaseHandler) {
    // This is declared outside the try so the catch can log it. It stays null if the connection or
    // the select fails.
    String sQuery = null;
    // Only the statement is closed, the connection belongs to the handler.
    try(Statement stmt = sqlDatabaseHandler.getConnection().createStatement();) {
      // Unboxing here cannot fail, since the constructor rejects a null timestamp.
      if(getTimestamp() == 0)   // explicitly delete mark for object
        sQuery = createDeleteQuery();
      else {
        // Query whether or not an entry for this entityID already exist.
        ResultSet r = stmt.executeQuery("SELECT entityID FROM " 
            + DataObjectEdgeStorageMarker.tnDataObjectEdgeStorageMarker + " WHERE EntityID = " + getEntityID());
        // The table has no unique key, so this lookup is what picks UPDATE over a second INSERT
        // for the same entity.
        if(r.next())
          sQuery = createUpdateQuery(); // entry found
        else
          sQuery = createInsertQuery(); // no entry for this object
      }
      stmt.executeUpdate(sQuery);
    } catch(Throwable e) {
      logger.warn("Update failed: [" + sQuery + "]", e);
      return DMConstantsIntf.ERR_CM_UNKNOWN;
    }
    return 0;
  }   // updateEntry()
  
  /**
   * Query for a marker for a given objectID.<br>
   * 
   * @param sqlDatabaseHandler
   * @param logger
   * @param _objectID
   * @return the marker or null if none exists or an error occurred
   */
  public static DataObjectEdgeStorageMarker getMarker(SQLDatabaseHandler sqlDatabaseHandler, Logger logger, long _objectID) {
    
    DataObjectEdgeStorageMarker result = null;
    String sQuery = "SELECT timestamp FROM " 
        + DataObjectEdgeStorageMarker.tnDataObjectEdgeStorageMarker + " WHERE EntityID = " + _objectID;
    try(Statement stmt = sqlDatabaseHandler.getConnection().createStatement();) {
      ResultSet r = stmt.executeQuery(sQuery);
      // A stored negative timestamp makes the constructor throw. That exception is caught below,
      // so the caller gets null.
      result = r.next() ? new DataObjectEdgeStorageMarker(_objectID, r.getLong(1)) : null;
    } catch(Throwable e) {
      logger.warn(e, e);
      logger.warn("Trouble executing sql statement [" + sQuery + "] :-(");
    }
    return result;
  }   // getMarker()
  
  /**
   * Returns the total number of all markers.
   * @param sqlDatabaseHandler 
   * @param logger 
   * @return number of markers or zero in case of any error
   */
  public static long getNumberOfMarker(SQLDatabaseHandler sqlDatabaseHandler, Logger logger) { 
    // An error and an empty table both return zero, so callers cannot tell them apart.
    long numer = 0;
    try(Statement stmt = sqlDatabaseHandler.getConnection().createStatement();) {
      ResultSet r = stmt.executeQuery("SELECT count(EntityID) FROM " 
          + DataObjectEdgeStorageMarker.tnDataObjectEdgeStorageMarker);
      if(r.next())
        numer = r.getLong(1);
    } catch(Throwable e) {
      logger.warn(e, e);
      logger.warn("Trouble retrieving total number of all markers.");
    }
    return numer;
  }   // getNumberOfMarker()

  public Long getEntityID() {
    return entityID;
  }   // getEntityID()
  
  public Long getTimestamp() {
    return timestamp;
  }   // getTimestamp()

  @Override
  public String toString() {
    return "[" + Basic.getClassNameAndHash(this) 
    + ", "  + "EntityID" + "=[" + getEntityID()
    + "], " + "Timestamp"  + "=[" + getTimestamp()
    + "]]";
  } 

}   // class DataObjectEdgeStorageMarker
