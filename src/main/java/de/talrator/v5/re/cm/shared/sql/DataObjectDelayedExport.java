package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.shared.srpc.ReqStartExport;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import edu.umd.cs.findbugs.annotations.SuppressFBWarnings;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.sql.Types;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * A delayed export is inserted into a database so that the TalraTor 5 Recording engine is forced to do that export once it 
 * is online again. This export is being deleted from the database if the export has been initialized by the recording engine. 
 * The MD5 hash of the password will be used.
 */
public class DataObjectDelayedExport {

    /**
     * Once the incremented trial count reaches this value, updateNumberOfTrials deletes the job. A
     * job stored with 24 trials is removed on its next failure.
     */
    private static final int MAX_RETRIES = 25;
    
    /**
     * Both tables are keyed by the same UUID string, so a job and its group rows can be read and
     * deleted together.
     */
    private static final String DELAYED_EXPORT = "DelayedExport";
    private static final String DELAYED_EXPORT_ACTIVE_DIRECTORY_GROUPS = "DelayedExportActiveDirectoryGroups";
    
    private static final String COLUMN_NAME_UUID = "UUID";
    private static final String COLUMN_NAME_CONTENT_ID = "ContentID";
    private static final String COLUMN_NAME_STANDARD_ENABLED = "StandardEnabled";
    private static final String COLUMN_NAME_ALARM_ENABLED = "AlarmEnabled";
    private static final String COLUMN_NAME_FROM = "FromTimestamp";
    private static final String COLUMN_NAME_TO = "ToTimestamp";
    private static final String COLUMN_NAME_PASSWORD = "PasswordAsMD5";
    private static final String COLUMN_NAME_EXPORT_PATH = "ExportPath";
    private static final String COLUMN_NAME_ADDITIONAL_DATA = "AdditionalData";
    private static final String COLUMN_NAME_START_EXPORT_TIMESTAMP = "StartExport";
    private static final String COLUMN_NAME_NUMBER_OF_TRIALS = "NumberOfTrials";
    private static final String COLUMN_NAME_INCLUDE_PRIVACY_MASKS = "IncludePrivacyMasks";
    private static final String COLUMN_NAME_ADDITIONAL_PATH = "AdditionalPath";
    private static final String COLUMN_NAME_USER_ID = "UserId";
    private static final String COLUMN_NAME_SECURE_ID = "SecureId";
    private static final String COLUMN_NAME_ACTIVE_DIRECTORY_GROUP_ID = "ActiveDirectoryGroupId";
    
    private final Logger logger = LogManager.getLogger( getClass().getName() );
    
    /**
     * Only used by toString and never written to the database.
     */
    private String contentAlias = null;             // optional
    
    
    private final ReqStartExport reqStartExport;
    private final UUID uuid;
    private int numberOfTrials;
    private long userId;
    private String secureId;
    private List<Long> activeDirectoryGroups;
    
    /**
     * Constructs data object ready to be saved in SQL database. Every created object will get a new 
     * random UUID to be stored in database to differ from each other.
     * 
     * @param reqStartExport The original export which failed and should be launched later.
     * @param userId The user ID under which the user requested the export.
     * @param secureId An optional hash value if the Active Directory is used.
     * @param activeDirectoryGroups A list of all active directory groups the user is part of.
     * @throws TalraTorException If no ContentID is set and if no Password for zip file is given
     */
    public DataObjectDelayedExport( ReqStartExport reqStartExport, long userId, String secureId, List<Long> activeDirectoryGroups ) 
            throws TalraTorException {
        // New jobs always start with zero trials and a fresh random UUID. Rows read back keep
        // their stored UUID and count through the private constructor.
        this( UUID.randomUUID(), 0, reqStartExport, userId, secureId, activeDirectoryGroups );
    }
    
    /**
     * Private constructor which initializes all parameters. This is ONLY and should be used by 
     * the constructor above and {@link DataObjectDelayedExport#readAllEntries(Connection)}!
     * 
     * @param uuid The UUID of that delayed export.
     * @param numberOfTrials Number of trials already started.
     * @param reqStartExport The original export which failed and should be launched later.
     * @param userId The user ID under which the user requested the export.
     * @param secureId An optional hash value if the Active Directory is used.
     * @param activeDirectoryGroups A list of all active directory groups the user is part of.
     * @throws TalraTorException If no ContentID is set and if no Password for zip file is given
     */
    private DataObjectDelayedExport( UUID uuid, int numberOfTrials, ReqStartExport reqStartExport, long userId, 
            String secureId, List<Long> activeDirectoryGroups ) throws TalraTorException {
        
        this.uuid = uuid;
        this.numberOfTrials = numberOfTrials;
        
        // The request is validated before it is kept, so an invalid request never yields an
        // object.
        checkMandatoryArguments( reqStartExport );
        this.reqStartExport = reqStartExport;
        
        // This also assigns userId, secureId and the group list.
        checkUserInformation( userId, secureId, activeDirectoryGroups );
    }
    
    @SuppressFBWarnings( value = "SQL_INJECTION_JDBC", justification = "No stuff that can be influenced from outside." )
    public static void updateDatabaseSchema( SQLDatabaseHandler sqlDatabaseHandler ) throws TalraTorException {
        
        // Only the existence of DelayedExport is tested. The group table and the index are created
        // just once, together with it, and an existing schema is never altered.
        if ( !sqlDatabaseHandler.doesTableExist( DELAYED_EXPORT ) ) {
            createDelayedExportTable( sqlDatabaseHandler );
            createIndex( sqlDatabaseHandler );
        }
    }
    
    private static void createDelayedExportTable( SQLDatabaseHandler sqlDatabaseHandler ) throws TalraTorException {
        String query = "CREATE TABLE " + DELAYED_EXPORT 
                + " ( "
                + COLUMN_NAME_UUID + " VARCHAR( 50 ) NOT NULL, "
                + COLUMN_NAME_CONTENT_ID + " BIGINT NOT NULL, "
                + COLUMN_NAME_STANDARD_ENABLED + " BOOLEAN NOT NULL, "
                + COLUMN_NAME_ALARM_ENABLED + " BOOLEAN NOT NULL, "
                + COLUMN_NAME_FROM + " BIGINT NOT NULL, "
                + COLUMN_NAME_TO + " BIGINT NOT NULL, "
                + COLUMN_NAME_PASSWORD + " VARCHAR( 256 ) NOT NULL, "
                + COLUMN_NAME_EXPORT_PATH + " VARCHAR( 256 ) NOT NULL, "
                + COLUMN_NAME_ADDITIONAL_PATH + " VARCHAR( 256 ) NOT NULL, "
                + COLUMN_NAME_ADDITIONAL_DATA + " BLOB, "
                + COLUMN_NAME_START_EXPORT_TIMESTAMP + " BIGINT NOT NULL, "
                + COLUMN_NAME_NUMBER_OF_TRIALS + " INT NOT NULL, "
                + COLUMN_NAME_INCLUDE_PRIVACY_MASKS + " BOOLEAN NOT NULL, "
                + COLUMN_NAME_USER_ID + " BIGINT,"
                + COLUMN_NAME_SECURE_ID + " VARCHAR( 256 )"
                + " )";
        
        // A return value of 0 is the only one treated as success.
        if ( sqlDatabaseHandler.executeSqlUpdate( query ) != 0 ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_DB_GENERAL, "Creating table for delayed exports failed." );
        }
        
        query = "CREATE TABLE " + DELAYED_EXPORT_ACTIVE_DIRECTORY_GROUPS
                + " ( "
                + COLUMN_NAME_UUID + " VARCHAR( 50 ) NOT NULL, "
                + COLUMN_NAME_ACTIVE_DIRECTORY_GROUP_ID + " BIGINT NOT NULL"
                + " )";
        
        if ( sqlDatabaseHandler.executeSqlUpdate( query ) != 0 ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_DB_GENERAL, "Creating additional table for delayed exports failed." );
        }
    }
    
    @SuppressFBWarnings( value = "SQL_INJECTION_JDBC", justification = "No stuff that can be influenced from outside." )
    private static void createIndex( SQLDatabaseHandler sqlDatabaseHandler ) throws TalraTorException {
        
        // This gives the index name idxUUIDDelayedExport.
        String idxID = "idx" + COLUMN_NAME_UUID + DELAYED_EXPORT;
        
        String query = "CREATE INDEX " + idxID 
                + " ON " + DELAYED_EXPORT 
                + " ( " + COLUMN_NAME_UUID + " )"; 
        
        if ( sqlDatabaseHandler.executeSqlUpdate( query ) != 0 ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_DB_GENERAL, "Creating index failed." );
        }
    }
    
    /**
     * Get complete original ReqStartExport with all user input.
     * 
     * @return All user input data.
     */
    public ReqStartExport getReqStartExport() {
        return reqStartExport;
    }
    
    /**
     * Returns the UNIX timestamp in milliseconds at which this export is scheduled.
     * 
     * @return Must be never null.
     */
    public Long getStartExportTimestamp() {
        // This cannot be null for a constructed object, because checkMandatoryArguments rejects a
        // null timestamp.
        return reqStartExport.getServerSideExportTimestamp();
    }
    
    /**
     * Gets UUID - that should be pretty unambiguous ;)
     * 
     * @return See explanation above.
     */
    public UUID getUuid() {
        return uuid;
    }
    
    /**
     * @return User ID of the user that scheduled the delayed export.
     */
    public long getUserId() {
        return userId;
    }
    
    /**
     * @return The secure ID of the user; may be null.
     */
    public String getSecureId() {
        return secureId;
    }
    
    /**
     * Get ID of content to be exported.
     * 
     * @return See explanation above.
     */
    public long getContentId() {
        return reqStartExport.getContentID();
    }
    
    /**
     * @return A list of all groups from Active Directory the user has been member of.
     */
    public List<Long> getActiveDirectoryGroups() {
        // The field is returned directly. It is never null, because the constructor rejects a null
        // list.
        return activeDirectoryGroups;
    }
    
    public void setContentAlias( String contentAlias ) {
        this.contentAlias = contentAlias;
    }
    
    /**
     * Increments number of trials and returns this number.
     * 
     * @return Number of trials including last trial.
     */
    private int incrementAndGetNumberOfTrials() {
        // Only the in-memory count changes here; updateNumberOfTrials writes it back.
        return ++numberOfTrials;
    }
    
    /**
     * Checks if all mandatory arguments are set. 
     * 
     * @param reqStartExport The original export job which should be reconstructed.
     * @throws TalraTorException If a mandatory argument is missing. And there are a lot of mandatory arguments.
     */
    private void checkMandatoryArguments( ReqStartExport reqStartExport ) throws TalraTorException {
        
        // A null reqStartExport throws a NullPointerException, and so does a null Long from
        // getServerSideExportTimestamp when it is unboxed for the comparison. Both map to the same
        // error code.
        try {
            // ContentID 0 is accepted and only negative values fail. An empty password or path
            // passes; only null is rejected.
            if ( reqStartExport.getContentID() < 0 ) {
                throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <contentId>=[" + reqStartExport.getContentID() + "] invalid!" );
            } else if ( reqStartExport.getPassword() == null ) {
                throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <password>=null!" );
            } else if ( reqStartExport.getPath() == null ) {
                throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <path>=null!" );
            } else if ( reqStartExport.getServerSideExportTimestamp() < 0 ) {
                throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Parameter <asyncServersideExport>=[" + reqStartExport.getServerSideExportTimestamp() + "] invalid!" );
            }
        } catch ( NullPointerException e ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Mandatory parameter was null!" );
        }
    }
    
    /**
     * Inserts all fields into database. AdditionalData can be null.
     * 
     * @param connection Opened connection to database.
     * @throws SQLException If something goes wrong inserting entry into database.
     * @throws TalraTorException If connection is null.
     */
    public void insertRecord( Connection connection ) throws SQLException, TalraTorException {
        
        if ( connection == null ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Connection null" );
        }
        
        // The main row is inserted first, so a failing group insert can remove it again through
        // deleteRecord, which clears both tables by UUID.
        insertDelayedExport( connection );
        insertActiveDirectoryGroups( connection );
    }
    
    private void checkUserInformation( long userId, String secureId, List<Long> activeDirectoryGroups ) throws TalraTorException {
        
        this.userId = userId;
        // Only userId 1003 requires a secureId. For every other user the given secureId is
        // dropped, the field stays null, and null is what gets stored.
        if ( userId == 1003L ) {
            this.secureId = secureId;
            if ( secureId == null ) {
                throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "SecureId must be set." );
            }
        }
        
        // The fields are assigned before the null check, but the throw aborts construction, so no
        // object with a null list is returned. An empty list is allowed and yields no group rows.
        this.activeDirectoryGroups = activeDirectoryGroups;
        if ( activeDirectoryGroups == null ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "List of Active Directory groups must not be null." );
        }
    }
    
    /**
     * All fields of every found entry are NOT NULL except AdditionalData!
     * 
     * @param connection Open connection to database - must not be null.
     * @return List with all found entries as list. May be empty but never null.
     * @throws TalraTorException If connection is null or anything goes wrong reading from database.
     */
    static List<DataObjectDelayedExport> readAllEntries( Connection connection ) throws TalraTorException {
        
        if ( connection == null ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Connection null" );
        }
        
        // Jobs come back grouped by content and, within one content, ordered by the start of the
        // exported range.
        String query = "SELECT * FROM " + DELAYED_EXPORT + " ORDER BY " + COLUMN_NAME_CONTENT_ID + ", " + COLUMN_NAME_FROM;
        
        List<DataObjectDelayedExport> result = new ArrayList<>();
        
        try( 
                Statement statementExport = connection.createStatement(); 
                PreparedStatement statementActiveDirectoryGroups = connection.prepareStatement( 
                        "Select " + COLUMN_NAME_ACTIVE_DIRECTORY_GROUP_ID + " from " + DELAYED_EXPORT_ACTIVE_DIRECTORY_GROUPS 
                        + " where " + COLUMN_NAME_UUID + " = ?" );
                ResultSet resultSetExport = statementExport.executeQuery( query ); ) {
         
            while ( resultSetExport.next() ) {
                
                UUID uuid = UUID.fromString( resultSetExport.getString( COLUMN_NAME_UUID ) );
                
                ReqStartExport reqStartExport = new ReqStartExport( 
                        resultSetExport.getLong( COLUMN_NAME_CONTENT_ID ), 
                        resultSetExport.getBoolean( COLUMN_NAME_STANDARD_ENABLED ), 
                        resultSetExport.getBoolean( COLUMN_NAME_ALARM_ENABLED ), 
                        resultSetExport.getString( COLUMN_NAME_PASSWORD ), 
                        resultSetExport.getLong( COLUMN_NAME_FROM ), 
                        resultSetExport.getLong( COLUMN_NAME_TO ), 
                        -1L,
                        resultSetExport.getString( COLUMN_NAME_EXPORT_PATH ), 
                        uuid.toString(),
                        resultSetExport.getBoolean( COLUMN_NAME_INCLUDE_PRIVACY_MASKS ), 
                        resultSetExport.getString( COLUMN_NAME_ADDITIONAL_PATH ), 
                        resultSetExport.getLong( COLUMN_NAME_START_EXPORT_TIMESTAMP ), 
                        resultSetExport.getBytes( COLUMN_NAME_ADDITIONAL_DATA )
                );
                
                // UserId is a nullable column, and JDBC getLong returns 0 for SQL NULL, so such
                // rows come back with userId 0.
                long userId = resultSetExport.getLong( COLUMN_NAME_USER_ID );
                int numberOfTrials = resultSetExport.getInt( COLUMN_NAME_NUMBER_OF_TRIALS );
                
                // This is null unless the row was stored for userId 1003. For that user the
                // constructor throws if it is null.
                String secureId = resultSetExport.getString( COLUMN_NAME_SECURE_ID );
                
                // The prepared statement is reused for every job; only its UUID parameter changes.
                statementActiveDirectoryGroups.setString( 1, uuid.toString() );
                ResultSet resultSetActiveDirectoryGroups = statementActiveDirectoryGroups.executeQuery();
                
                List<Long> activeDirectoryGroups = new ArrayList<>();
                
                while ( resultSetActiveDirectoryGroups.next() ) {
                    activeDirectoryGroups.add( Long.valueOf( resultSetActiveDirectoryGroups.getLong( 1 ) ) );
                }
                
                // Stored rows go through the same validation as new jobs, so one row that fails
                // the checks aborts the whole read.
                result.add( new DataObjectDelayedExport( uuid, numberOfTrials, reqStartExport, userId, secureId, activeDirectoryGroups ) );
            }
        } catch ( Throwable t ) {
            
            // Every failure becomes -20061 with only the message of the cause. This includes a
            // constructor check and an unparsable UUID.
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_DB_GENERAL, "Requesting all entries failed. Message: " + t.getMessage() );
        }
        
        return result;
    }
    
    /**
     * Increments number of trials and updates row in database. The job is deleted once the
     * maximum number of retries is reached.
     * 
     * @param connection Open connection to database.
     * @throws SQLException If anything goes wrong accessing the database.
     * @throws TalraTorException If connection is null.
     */
    @SuppressFBWarnings( value = "SQL_INJECTION_JDBC", justification = "Only UUID and that one is set by PreparedStatement." )
    void updateNumberOfTrials( Connection connection ) throws SQLException, TalraTorException {
        
        if ( connection == null ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Connection null" );
        }
        
        // The count is incremented in memory first, and the value written below is this new count.
        int incrementedNumberOfTrials = incrementAndGetNumberOfTrials();
        
        // Example: 24 stored trials become 25 here, which reaches MAX_RETRIES and deletes the job
        // together with its group rows.
        if ( incrementedNumberOfTrials >= MAX_RETRIES ) {
            
            logger.warn( this + " + failed for more than " + incrementedNumberOfTrials + " times, so discarding that job!" );
            deleteRecord( connection );
        }
        
        // After a deletion above, this UPDATE finds no row with the UUID and changes nothing.
        try( 
             PreparedStatement preparedStatement = connection.prepareStatement( 
                     "UPDATE " + DELAYED_EXPORT + " SET " + COLUMN_NAME_NUMBER_OF_TRIALS + " = ? WHERE " + COLUMN_NAME_UUID + " = ?" ); ) {

            preparedStatement.setInt( 1, numberOfTrials );
            preparedStatement.setString( 2, uuid.toString() );
            
            preparedStatement.executeUpdate();
        }
    }
    
    private void insertDelayedExport( Connection connection ) throws SQLException {
        String query = "INSERT INTO " + DELAYED_EXPORT + " ("
                + " " + COLUMN_NAME_UUID + ","
                + " " + COLUMN_NAME_CONTENT_ID + ","
                + " " + COLUMN_NAME_STANDARD_ENABLED + ","
                + " " + COLUMN_NAME_ALARM_ENABLED + ","
                + " " + COLUMN_NAME_FROM + ","
                + " " + COLUMN_NAME_TO + ","
                + " " + COLUMN_NAME_PASSWORD + ","
                + " " + COLUMN_NAME_EXPORT_PATH + ","
                + " " + COLUMN_NAME_ADDITIONAL_PATH + ","
                + " " + COLUMN_NAME_ADDITIONAL_DATA + ","
                + " " + COLUMN_NAME_START_EXPORT_TIMESTAMP + ","
                + " " + COLUMN_NAME_NUMBER_OF_TRIALS + ","
                + " " + COLUMN_NAME_INCLUDE_PRIVACY_MASKS + ","
                + " " + COLUMN_NAME_USER_ID + ","
                + " " + COLUMN_NAME_SECURE_ID
                + " )"
                + "VALUES ( ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ?, ? )";
        
        int count;
        
        try( PreparedStatement preparedStatement = connection.prepareStatement( query ); ) {

            int index = 0;
            
            // The ++index order must match the column list above: 15 placeholders, with UUID first
            // and SecureId last.
            preparedStatement.setString( ++index, uuid.toString() );
            preparedStatement.setLong( ++index, reqStartExport.getContentID() );
            preparedStatement.setBoolean( ++index, reqStartExport.getStandardTrack() );
            preparedStatement.setBoolean( ++index, reqStartExport.getAlarmTrack() );
            preparedStatement.setLong( ++index, reqStartExport.getFrom() );
            preparedStatement.setLong( ++index, reqStartExport.getTo() );
            preparedStatement.setString( ++index, reqStartExport.getPassword() );
            preparedStatement.setString( ++index, reqStartExport.getPath() );
            preparedStatement.setString( ++index,  reqStartExport.getAdditionalPath() );
            // Both null and empty additional data are stored as SQL NULL, so an empty array reads
            // back as null.
            if ( reqStartExport.getAdditionalData() != null && reqStartExport.getAdditionalData().length > 0 ) {
                preparedStatement.setBytes( ++index, reqStartExport.getAdditionalData() );
            } else {
                preparedStatement.setNull( ++index, Types.BLOB );
            }
            preparedStatement.setLong( ++index, reqStartExport.getServerSideExportTimestamp() );
            preparedStatement.setInt( ++index, numberOfTrials );
            preparedStatement.setBoolean( ++index, reqStartExport.getIncludePrivacyMasks() );
            preparedStatement.setLong( ++index, userId );
            // This is null for users other than 1003, which the nullable SecureId column allows.
            preparedStatement.setString( ++index, secureId );
            
            // A result of zero inserted rows is turned into an SQLException below.
            count = preparedStatement.executeUpdate();
            
            if ( count == 0 ) {
                throw new SQLException( "No delayed export job inserted." );
            }
        }
        
        logger.info( "[" + count + "] records inserted." );
    }
    
    private void insertActiveDirectoryGroups( Connection connection ) throws SQLException, TalraTorException {
        String query = "INSERT INTO " + DELAYED_EXPORT_ACTIVE_DIRECTORY_GROUPS + " ("
                + " " + COLUMN_NAME_UUID + ","
                + " " + COLUMN_NAME_ACTIVE_DIRECTORY_GROUP_ID
                + " )"
                + "VALUES ( ?, ?)";
        
        // One INSERT is run per group, so an empty list inserts nothing.
        for ( Long activeDirectoryGroup : activeDirectoryGroups ) {
            
            try( PreparedStatement preparedStatement = connection.prepareStatement( query ); ) {
    
                int index = 0;
                
                preparedStatement.setString( ++index, uuid.toString() );
                preparedStatement.setLong( ++index, activeDirectoryGroup.longValue() );
                
                if ( preparedStatement.executeUpdate() == 0 ) {
                    
                    // If a group row is not written, the main row and any earlier group rows for
                    // this UUID are removed before the exception is thrown.
                    deleteRecord( connection );
                    throw new SQLException( "No AD group records inserted with query [" + query + "]" );
                }
                
                
                logger.info( "[" + activeDirectoryGroups.size() + "] additional records inserted." );
            }
        }
    }
    
    @SuppressFBWarnings( { "SQL_NONCONSTANT_STRING_PASSED_TO_EXECUTE", "SQL_INJECTION_JDBC" } )
    public void deleteRecord( Connection connection ) throws SQLException, TalraTorException {
        
        if ( connection == null ) {
            throw new TalraTorException( SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Connection null" );
        }
        
        try( Statement statement = connection.createStatement() ) {
            
            // The main row is deleted first, then the group rows with the same UUID. Deleting a
            // job that is already gone changes nothing.
            statement.executeUpdate( "DELETE FROM " + DELAYED_EXPORT + " WHERE " + COLUMN_NAME_UUID + "='" + uuid + "'" );
            statement.executeUpdate( "DELETE FROM " + DELAYED_EXPORT_ACTIVE_DIRECTORY_GROUPS + " WHERE " + COLUMN_NAME_UUID + "='" + uuid + "'" );            
        }
        
        logger.info( "Deleted job with [" + uuid + "] from records" );
    }
    
    @Override
    public String toString() {
        
        // The part after the last '.' is the simple class name followed by '@' and the hex hash
        // code.
        String sThis = getClass().getName() + "@" + Integer.toHexString( hashCode() );
        // This shows the byte count of the additional data, so an empty array shows as 0 B. A null
        // array shows #undefined#.
        String sAdditionalData = reqStartExport.getAdditionalData() != null ? 
                Basic.longToFormattedString( reqStartExport.getAdditionalData().length ) + " B" : "#undefined#";
        
        return "[" 
                + sThis.substring( sThis.lastIndexOf( '.' ) + 1 ) 
                + ", UUID=[" + uuid 
                + "], " + COLUMN_NAME_CONTENT_ID + "=[" + reqStartExport.getContentID() 
                + "], ContentAlias=[" + ( contentAlias != null ? contentAlias : "#undefined#" )
                + "], " + COLUMN_NAME_STANDARD_ENABLED + "=[" + reqStartExport.getStandardTrack()
                + "], " + COLUMN_NAME_ALARM_ENABLED + "=[" + reqStartExport.getAlarmTrack() 
                + "], From=[" + new Date( reqStartExport.getFrom() ) 
                + "], To=[" + new Date( reqStartExport.getTo() )
                + "], " + COLUMN_NAME_EXPORT_PATH + "=[" + reqStartExport.getPath()
                + "], " + COLUMN_NAME_ADDITIONAL_DATA + "=[" +  sAdditionalData 
                + "], " + COLUMN_NAME_START_EXPORT_TIMESTAMP + "=[" + new Date( reqStartExport.getServerSideExportTimestamp().longValue() )
                + "], " + COLUMN_NAME_NUMBER_OF_TRIALS + "=[" + numberOfTrials
                + "], " + COLUMN_NAME_INCLUDE_PRIVACY_MASKS + "=[" + reqStartExport.getIncludePrivacyMasks()
                + "]]";
    }
}
