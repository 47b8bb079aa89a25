package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.ResultSet;
import java.sql.Statement;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * This is the class to manage the table "DataObjectEdgeStorageMarker" which 
 * will be used to manage content to be re-imported from an edge storage.
 */
public class DataObjectEdgeStorageMarker {
    
    public static final String tnDataObjectEdgeStorageMarker = "DataObjectEdgeStorageMarker";
    
    private Logger logger = null;
    
    /**
     * Content ID of the content which is under edge storage ATM.
     */
    private Long entityID = null;
    
    /**
     * The highest recording timestamp (UTC) of the content, or 0 if there 
     * is nothing more to import.
     */
    private Long timestamp = null;

    /**
     * Sole constructor.
     * 
     * @param entityID The ID of the content which is stored on edge storage.
     * @param timestamp The timestamp either set to 0 which means that there is 
     *  nothing more to import anymore (so it should be removed) or to the 
     *  highest (greatest) recording timestamp that has been added to the 
     *  TalraTor 5 database.
     * @throws TalraTorException If one of the given parameters is invalid.
     */
    public DataObjectEdgeStorageMarker( Long entityID, Long timestamp ) 
            throws TalraTorException {
        
        logger = LogManager.getLogger( this.getClass().getName() );
        
        this.entityID = entityID;
        // Null is checked first, so the comparison never unboxes a null. A content ID of 0 is
        // valid.
        if ( this.entityID == null || this.entityID < 0L ) {
            throw new TalraTorException( -21601, "Parameter <entityID>=[" + entityID + "] invalid!" );
        }
        
        this.timestamp = timestamp;
        // A timestamp of 0 is allowed and marks the entry for removal by updateEntry.
        if ( this.timestamp == null || this.timestamp < 0L ) {
            throw new TalraTorException( -21601, "Parameter <timestamp>=[" + timestamp + "] invalid!" );
        }
    }

    /**
     * Updates schema of database {@link SQLDatabaseHandler} to contain this table.
     * 
     * @param sqlDatabaseHandler Will be used for adding entries to the table {@value tnDataObjectEdgeStorageMarker}.
     * @param logger The already initialized logger.
     */
    public static void updateDatabaseSchema( SQLDatabaseHandler sqlDatabaseHandler, Logger logger ) {

        // Schema work runs only while no version is recorded. Once 6.4.0 is stored, this method
        // does nothing.
        String tableVersion = sqlDatabaseHandler.getTableVersion( tnDataObjectEdgeStorageMarker );

        // No table version recorded yet:
        if ( tableVersion == null ) {
            // Drop a table without version and recreate it as "v6.4.0"
            if ( sqlDatabaseHandler.doesTableExist( tnDataObjectEdgeStorageMarker ) ) {
                // Any rows in an unversioned table are lost when it is dropped.
                sqlDatabaseHandler.dropTable( tnDataObjectEdgeStorageMarker );
            }
            // The version is recorded only after the table was created, so later calls see it and
            // skip this block.
            int createErrorCode = sqlDatabaseHandler.executeSqlUpdate( DataObjectEdgeStorageMarker.createCreateQuery() );
            if ( createErrorCode != 0 ) {
                logger.warn( "Creating table " + tnDataObjectEdgeStorageMarker + " failed with error " + createErrorCode );
                return;
            }
            sqlDatabaseHandler.updateTableVersion( tnDataObjectEdgeStorageMarker, "6.4.0" );
            
            // Create some IDXes for faster access:
            String idxID = null;
            String query = null;
            int errorCode;
            
            // IDX for FK EntityID:
            idxID = "idx" + "EntityID" + tnDataObjectEdgeStorageMarker;
            query =  "CREATE INDEX " + idxID + " ON " + tnDataObjectEdgeStorageMarker + " ( " + "EntityID" + " )";
            // A failed index is only logged; the table can still be used without it.
            if ( ( errorCode = sqlDatabaseHandler.executeSqlUpdate( query ) ) != 0 ) {
                logger.warn( "Creating index failed with error " + errorCode + " for statement [" + query + "]" );
            }
        }
    } 

    /**
     * A parameters EntityID will be used to identify the edge storage marker 
     * table.
     * 
     * @return An SQL INSERT INTO statement.
     */
    private String createInsertQuery() {
        // Entity ID and timestamp are joined in as numbers; the constructor guarantees both are
        // non-null.
        return "INSERT INTO " 
                + tnDataObjectEdgeStorageMarker 
                + " (EntityID, timestamp ) VALUES ( "
                + getEntityID()
                + ","
                + getTimestamp()
                + " )";
    }

    /**
     * A parameters EntityID will be used to identify the entry to update.
     * 
     * @return An SQL UPDATE statement.
     */
    private String createUpdateQuery() {
        return "UPDATE " 
                + tnDataObjectEdgeStorageMarker 
                + " set timestamp=" 
                + getTimestamp() 
                + " where EntityID = " 
                + getEntityID();
    }

    /**
     * A parameters EntityID will be used to identify the edge storage marker 
     * entry to delete.
     * 
     * @return An SQL DELETE statement.
     */
    private String createDeleteQuery() {
        return "DELETE from " 
                + tnDataObjectEdgeStorageMarker 
                + " where EntityID = " 
                + getEntityID();
    }

    /**
     * No additional information is needed for this purpose.
     * 
     * @return An SQL CREATE TABLE statement.
     */
    private static String createCreateQuery() {
        return "CREATE TABLE " 
                + tnDataObjectEdgeStorageMarker 
                + " (EntityID BIGINT NOT NULL, timestamp BIGINT NOT NULL)";
    }

    /**
     * Updates the stored entry with the current values of this object.
     *
     * @param sqlDatabaseHandler Gives access to the database.
     * @return 0 if everything's okay, a negative integer value on error.
     */
    @SuppressFBWarnings( value = "SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE", justification = "Dynamic parts are just internal numbers and no strings so I don't see the possibility of an SQL injection.." )
    public int updateEntry( SQLDatabaseHandler sqlDatabaseHandler ) {
        
        String query = null;
        
        try {
            
            Connection connection = sqlDatabaseHandler.getConnection();

            try( Statement statement = connection.createStatement(); ) {
             
                // A timestamp of 0 means nothing is left to import, so the row is deleted instead
                // of written.
                if ( getTimestamp() == 0L ) {
                    // Then we will just delete the stored entry:
                    query = createDeleteQuery();
                } else {
                    // This existence check chooses between UPDATE and INSERT, so this method keeps
                    // at most one row per EntityID. Closing the statement also closes this result
                    // set.
                    ResultSet resultSet = statement.executeQuery( "SELECT entityID FROM " 
                            + tnDataObjectEdgeStorageMarker 
                            + " WHERE EntityID = " 
                            + getEntityID() );
                    if ( resultSet.next() ) {
                        // Then let's set the new values:
                        query = createUpdateQuery();
                    } else {
                        // Then let's insert the new values:
                        query = createInsertQuery();
                    }
                }
                
                // Deleting an entry that does not exist still ends with a return of 0.
                statement.executeUpdate( query );
                
                return 0;
                
            }
        } catch ( Throwable ex ) {
            logger.warn( "Update failed: [" + query + "]", ex );
        }
        
        // This is reached only after an exception was caught and logged.
        return -21600;
    }

    /**
     * Gets the stored timestamp of a marker for a given content ID or NULL if
     * there is nothing stored with that ID..
     *
     * @param sqlDatabaseHandler Gives access to the database.
     * @param logger The logger to use for logging anything.
     * @param entityID ID of the content whose marker should be returned.
     * @return The found entry but may be NULL!
     */
    public static DataObjectEdgeStorageMarker getMarker( SQLDatabaseHandler sqlDatabaseHandler, Logger logger, long entityID ) {
        DataObjectEdgeStorageMarker result = null;
        
        String query = "SELECT timestamp FROM " 
                + tnDataObjectEdgeStorageMarker 
                + " WHERE EntityID = " 
                + entityID; 
        
        try {
            
            Connection connection = sqlDatabaseHandler.getConnection();

            try( Statement statement = connection.createStatement(); ) {
             
                ResultSet resultSet = statement.executeQuery( query );
                
                // A stored negative timestamp makes the constructor throw. That is caught below
                // and yields null, just like a missing row.
                result = resultSet.next() ? 
                        new DataObjectEdgeStorageMarker( Long.valueOf( entityID ), Long.valueOf( resultSet.getLong( 1 ) ) ) : 
                            null;
            }
        } catch ( Throwable ex ) {
            logger.warn( ex, ex );
            logger.warn( "Trouble executing sql statement [" + query + "] :-(" );
        }
        
        // The result is null both when no row exists and when the query failed.
        return result;
    }
    
    /**
     * @param sqlDatabaseHandler Gives access to the database.
     * @param logger The logger to use for logging anything.
     * @return Number of stored markers - may be 0L but never negative.
     */
    public static long getNumberOfMarker( SQLDatabaseHandler sqlDatabaseHandler, Logger logger ) {
        long result = 0L;
        
        try {
        
            Connection connection = sqlDatabaseHandler.getConnection();
        
            try( Statement statement = connection.createStatement(); ) {
         
                ResultSet resultSet = statement.executeQuery( "SELECT count(EntityID) FROM " + tnDataObjectEdgeStorageMarker );
                
                if ( resultSet.next() ) {
                    result = resultSet.getLong( 1 );
                }
            }
        } catch ( Throwable ex ) {
            logger.warn( ex, ex );
            logger.warn( "Trouble retrieving total number of all markers." );
        }
        
        // 0 is also returned when the query fails, so it does not prove the table is empty.
        return result;
    }
    
    /**
     * @return The content ID of the content to be imported form edge storage.
     */
    public Long getEntityID() {
        return entityID;
    }

    /**
     * @return The timestamp (UTC) of that recording which is the highest 
     * (greatest value) and should be re-stored from edge storage, or 0 if 
     * there is nothing more to import.
     */
    public Long getTimestamp() {
        return timestamp;
    }
    
    @Override
    public String toString() {
        return "[" 
                + Basic.getClassNameAndHash( this ) 
                + ", EntityID=[" + getEntityID() + "]"
                + ", Timestamp=[" + getTimestamp() + "]"
                + "]";
    }
}
