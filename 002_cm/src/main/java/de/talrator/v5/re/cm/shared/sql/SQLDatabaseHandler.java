package de.talrator.v5.re.cm.shared.sql;

import de.talrator.v5.re.shared.RECore;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.OpenProblemPersistenceEngine;
import de.talrator.v5.shared.OpenProblemTimeComparator;
import de.talrator.v5.shared.OpenProblemWrapper;
import de.talrator.v5.shared.VMParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.lang.reflect.InvocationTargetException;
import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.ArrayList;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.locks.Lock;
import java.util.concurrent.locks.ReentrantLock;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * A database that can store DataObjects to persist their data.
 */
public class SQLDatabaseHandler implements OpenProblemPersistenceEngine {

    private static final Logger LOGGER = LogManager.getLogger(SQLDatabaseHandler.class);
    /*
        Tablename of the Table that stores the versions for all tables of interest and their current version as a string
     */
    private final String tnTableVersion = "Version";
    /*
        Tablename of the Table that stores the open problems
     */
    private final String tnTableProblem = "Problem";
    /**
     * URL to the database
     */
    private String url = "jdbc:derby:../../../derby/cm/commondb;create=true";
    /**
     * Database connection
     */
    private Connection connection = null;
    /**
     * Database handler ready
     */
    private boolean bDatabaseReady = false;
    private final Lock saveLock = new ReentrantLock();

    /**
     *
     * @param optionalDBPatch is the optional path to the DB.
     * @return 0 when everything works. Else an error code.
     */
    public int init(String optionalDBPatch, String extension) {
        /**
         * set optional path if optionalDBPatch isn't null.
         */
        try {
            if (optionalDBPatch != null && !optionalDBPatch.trim().isEmpty()) {

                final File f = new File(optionalDBPatch);

                if (!f.exists()) {
                    LOGGER.error("Database path [" + optionalDBPatch + "] doesn't exists.");
                    // The same code, -21691, covers a missing, non-directory or unwritable path
                    // and a failed connect; only the log message tells them apart.
                    return -21691;
                }
                if (!f.isDirectory()) {
                    LOGGER.error("Database path [" + optionalDBPatch + "] isn't a directory.");
                    return -21691;
                }
                if (!f.canWrite()) {
                    LOGGER.error("Database path [" + optionalDBPatch + "] isn't writable.");
                    return -21691;
                }

                /**
                 * path is ok. Add database name to path.
                 */
                if (optionalDBPatch.trim().endsWith("commondb")) {
                     url = "jdbc:derby:" + optionalDBPatch.trim() + ";create=true";
                } else {
                    url = "jdbc:derby:" + optionalDBPatch.trim() + RECore.FileSeparator + "commondb;create=true";
                }

            }
        } catch (Throwable t) {
            // Any failure while checking the path is only logged, and url keeps its previous
            // value, which starts out as the relative default.
            LOGGER.warn("Problems parsing path of database because of [" + t.getMessage() + "]");
        }

        try {
            // extension must not be null: only TalraTorException is caught here. The cache size must
            // be set before connect() opens the database, because Derby reads
            // derby.storage.pageCacheSize when the database boots.
            if (extension.contains("USEDERBYCACHE")) {
                long mem = VMParameter.getMaxMemory(VMParameter.getVMParameters());
                // Max heap is converted from bytes to MB before a tenth of it is taken for the
                // cache.
                setCacheSize(calculateCacheSizeToSet(mem / (1024 * 1024)));
            }
        } catch (TalraTorException t) {
            LOGGER.warn("Cannot set cache size for derby. Reason: " + t.getMessage());
        }
        int errorCode;
        /*
            try to connect
         */
        try {
            connect();
        } catch (TalraTorException e) {
            bDatabaseReady = false;
            LOGGER.error("Cannot connect to logging database [" + url + "] because of [" + e.getMessage() + "]");
            return -21691;
        }
        
        /*
            Check if the mandatory tables exist, if not, create them: Version and Problem
         */
        if ((errorCode = this.ensureTableVersion()) != 0) {
            return errorCode;
        }
        
        if ((errorCode = this.ensureProblemTable()) != 0) {
            return errorCode;
        }
        
        
        /*
         * Version check....
         */
        try {
            DataObjectEdgeStorageMarker.updateDatabaseSchema(this, LOGGER);
            // Counting markers runs on its own thread, named after this handler, so init() does
            // not wait for it.
            new Thread(new Runnable() {

                @Override
                public void run() {
                    LOGGER.info("[" + DataObjectEdgeStorageMarker.getNumberOfMarker(SQLDatabaseHandler.this, LOGGER) + "] entries in [" + "DataObjectEdgeStorageMarker" + "]");
                }
            }, this.toString()).start();

            DataObjectDelayedExport.updateDatabaseSchema(this);
        } catch (Throwable t) {
            LOGGER.error("Error setting up database tables because of [" + t.getMessage() + "]");
            System.exit(1);
        }

        // Set only after connect, both tables and all schema updates succeed; setMarker() and
        // getMarker() refuse to work until then.
        bDatabaseReady = true;

        return 0;
    }

    /**
     * Calculate the Derby cache size as a tenth of the assigned memory, at
     * most 500 MB.
     *
     * @param assignedMemoryToDMinMB the assigned memory in MB.
     * @return the cache size to set in MB.
     */
    protected long calculateCacheSizeToSet(long assignedMemoryToDMinMB) {
        // Worked numbers: 4096 MB gives 409 MB; 8192 MB would give 819 MB and is capped at 500 MB.
        // Integer division truncates, so anything under 10 MB gives 0.
        long derbyCacheSizeMax = 500;
        long memoryFractionUsedByDerby = 10;

        if ((assignedMemoryToDMinMB / memoryFractionUsedByDerby) > derbyCacheSizeMax) {
            return derbyCacheSizeMax;
        } else {
            long potentialDerbyCacheSize = assignedMemoryToDMinMB / memoryFractionUsedByDerby;
            return potentialDerbyCacheSize;
        }
    }

    /**
     * Set demanded cache size in embedded mode to a specific amount in MB.
     *
     * @param cacheSizeToSetInMB the desired cache size in MB to set.
     */
    protected void setCacheSize(long cacheSizeToSetInMB) throws TalraTorException {
        // Zero is rejected as well as negative values.
        if (cacheSizeToSetInMB <= 0) {
            throw new TalraTorException(-20002, "Negative value for derby cache size.");
        }

        Properties properties = System.getProperties();

        // Derby's default page size of 4096 bytes is assumed when no page size property is set.
        int pageSize = (properties.getProperty("derby.storage.pageSize") == null)
                // according to Derby default
                ? 4096
                : Integer.parseInt(properties.getProperty("derby.storage.pageSize"));

        // Converts MB to pages, e.g. 100 MB with 4096-byte pages gives 104857600 / 4096 = 25600
        // pages.
        long cacheSizeInPages = ((cacheSizeToSetInMB * 1024 * 1024) / pageSize);

        // use at least 1000 pages
        cacheSizeInPages = (cacheSizeInPages < 1000) ? 1000 : cacheSizeInPages;
        // Written into the live system properties, so it affects every Derby database booted
        // afterwards in this JVM.
        properties.put("derby.storage.pageCacheSize", Long.toString(cacheSizeInPages));

    }

    /**
     * Calculate by what we get for pageSize and pageCacheSize (in casu default
     * and internally set) the caching size in embedded Derby.
     *
     * @throws NumberFormatException (e.g. when there are no correct values set
     * to "derby.storage.pageSize" or "derby.storage.pageCacheSize")
     * @return the cache size in MB.
     */
    protected int getCacheSize()
            throws NumberFormatException {
        Properties sprops = System.getProperties();

        int pageSize = (sprops.getProperty("derby.storage.pageSize") == null)
                ? 4096 // according to Derby default
                : Integer.parseInt(sprops.getProperty("derby.storage.pageSize"));

        int pageCacheSize = (sprops.getProperty("derby.storage.pageCacheSize") == null)
                ? 1000 // according to Derby default
                : Integer.parseInt(sprops.getProperty("derby.storage.pageCacheSize"));

        // transform calculated size into MB
        return ((pageSize * pageCacheSize) / (1024 * 1024));
    }

    /**
     * Close the database and release memory.
     */
    public void shutdown() {
        try {
            this.disconnect();
        } catch (Throwable t) {
            LOGGER.warn("Problems while disconnectiong Derby DB");
        }
        try {
            // This URL shuts down the whole embedded Derby engine, not just this database. Derby
            // reports a completed engine shutdown by throwing an SQLException, so reaching the
            // catch is the normal outcome.
            DriverManager.getConnection("jdbc:derby:;shutdown=true");
        } catch (SQLException e) {
            LOGGER.warn("Problems while shutting down Derby DB");
        }
    }

    /**
     * Method to connect to database.
     *
     * @throws TalraTorException is send when there is a fatal error
     */
    private void connect() throws TalraTorException {

        String driver = "org.apache.derby.jdbc.EmbeddedDriver";

        /*
         * Fetch driver
         */
        try {
            // Loading the embedded driver class registers it with DriverManager before
            // getConnection() is called.
            Class.forName(driver).getDeclaredConstructor().newInstance();
        } catch (InvocationTargetException | IllegalArgumentException | NoSuchMethodException | SecurityException | ClassNotFoundException
                | IllegalAccessException | InstantiationException ex) {
            throw new TalraTorException(-1, "Problems loading jdbc driver because of [" + ex.getMessage() + "]");
        }

        /*
         * Create/Open DB
         */
        try {
            connection = DriverManager.getConnection(url);
            LOGGER.info("Got connection " + connection + ". Used cacheSize [MB]: "+getCacheSize());
        } catch (SQLException e) {
            throw new TalraTorException(-1, "Problems establishing sql connection to " + url + " because of [" + e.getMessage() + "]");
        }

        /*
         * get meta data vor very verbose output
         */
        try {
            DatabaseMetaData dbMetaData;
            dbMetaData = connection.getMetaData();
            String productName = dbMetaData.getDatabaseProductName();
            String productVersion = dbMetaData.getDatabaseProductVersion();
            LOGGER.info("Derby: Using " + productName + " " + productVersion);
        } catch (SQLException e) {
            // only informational, so just log with warn
            LOGGER.warn("Derby: Problems determing product name and version! because of [" + e.getMessage() + "]");
        }

    }

    /**
     * Method to disconnect
     *
     * @throws SQLException is send when disconnect fails
     */
    private void disconnect() throws SQLException {
        if (connection != null && !connection.isClosed()) {
            connection.close();
            // getConnection() returns null after a disconnect.
            connection = null;
        }
    }

    /**
     * Method to return the SQL Connection
     *
     * @return connection
     */
    public Connection getConnection() {
        return connection;
    }

    /**
     * Escapes single quotes for use inside an SQL string literal.
     */
    private static String escapeLiteral(String value) {
        // Doubles single quotes so the value stays inside its SQL string literal, e.g. a'b becomes
        // a''b. Null stays null.
        return value == null ? null : value.replace("'", "''");
    }

    /**
     * Method to check if table exists.
     *
     * @param tableNameToSearch is the tablename to check for.
     *
     * @return true when the table exists.
     *
     * @throws RuntimeException is send out when there is a problem with the
     * database.
     */
    public boolean doesTableExist(final String tableNameToSearch) {
        // The name is upper-cased because Derby stores unquoted identifiers in upper case in
        // sys.systables. Any failure throws instead of returning false, so a table is never
        // created just because the check failed.
        try {
            try (Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery("SELECT tablename FROM sys.systables where tablename = '" + escapeLiteral(tableNameToSearch.toUpperCase()) + "'")) {
                return resultSet.next();
            }
        } catch (SQLException e) {
            LOGGER.warn("Problems checking existence of table: " + tableNameToSearch + " because of [" + e.getMessage() + "]");
        } catch (Throwable t) {
            LOGGER.warn(t, t);
        }

        throw new RuntimeException("Cannot check for table existence.");
    }

    /**
     * Method to check if index exists.
     *
     * @param indexNameToSearch is the indexname to check for.
     *
     * @return true when the index exists.
     *
     * @throws TalraTorException is send out when there is a problem with the
     * database.
     */
    public boolean doesIndexExist(final String indexNameToSearch) throws TalraTorException {
        // Index names are upper-cased for the same reason as table names.
        final String query = "select conglomeratename from sys.sysconglomerates where isindex = 'true' and conglomeratename = '" + escapeLiteral(indexNameToSearch.toUpperCase()) + "'";
        try {
            try (Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query)) {
                return resultSet.next();
            }
        } catch (SQLException e) {
            throw new TalraTorException(-20061, "Problems exeuting sql statement: " + query + " because of [" + e.getMessage() + "]");
        } catch (Throwable t) {
            throw new TalraTorException(-20061, t.getMessage());
        }
    }

    /**
     * 
     * This method checks for the existence of the version table and creates it if missing.
     * 
     * @return 0 on success, else an error code.
     */
    private int ensureTableVersion() {

        int errorCode;
        String SQL_Statement; //SQL statement to execute

        /*
         * Check if the table for the versions does exist, if not, create it
         */
        if (this.doesTableExist(this.tnTableVersion) == false) {

            // Each row maps a table name to its schema version string; updateTableVersion() keeps
            // one row per table.
            SQL_Statement = "CREATE TABLE "+ this.tnTableVersion+ " "
                    + "(Timestamp BIGINT NOT NULL, TableName VARCHAR(256) NOT NULL, Version VARCHAR(256) NOT NULL)";

            if ((errorCode = this.executeSqlUpdate(SQL_Statement)) != 0) {

                LOGGER.error("Cannot create table <" + this.tnTableVersion + "> because of [" + errorCode + "]");
                return errorCode;

            }

        }

        return 0;
    }

    /**
     * 
     * This method checks for the existence of the problem table and creates it if missing.
     * 
     * @return 0 on success, else an error code.
     */
    private int ensureProblemTable() {
        int errorCode;
        String SQL_Statement; //SQL statement to execute

        /*
         * Check if the table for the open problems does exist, if not, create it
         */
        if (this.doesTableExist(this.tnTableProblem) == false) {

            // The composite key allows one open problem per source and event type.
            final String primaryKey = "SourceId, EventType";
            
            SQL_Statement = "CREATE TABLE "+ this.tnTableProblem+ " "
                    + "(SourceId BIGINT NOT NULL, EventType BIGINT NOT NULL, Timestamp BIGINT NOT NULL, ErrorCode INTEGER NOT NULL, PRIMARY KEY (" 
                    + primaryKey + "))";

            if ((errorCode = this.executeSqlUpdate(SQL_Statement)) != 0) {

                LOGGER.error("Cannot create table <" + this.tnTableProblem + "> because of [" + errorCode + "]");
                return errorCode;

            }
            
        }

        return 0;        
    }
    
    
    /**
     * Returns 0 on success and -21600 on any failure. Callers compare against -21600 to detect
     * errors.
     */
    public int executeSqlUpdate(String query) {
        try {
            try (Statement statement = connection.createStatement()) {
                statement.executeUpdate(query);
            }
        } catch (SQLException e) {
            LOGGER.warn("Problems executing sql statement: " + query + " because of [" + e.getMessage() + "]");
            return -21600;
        } catch (Throwable t) {
            LOGGER.warn("Problems while creating statement or executing update : " + t.getMessage());
            return -21600;
        }
        return 0;
    }
    
    public final int setMarker(DataObjectEdgeStorageMarker dataObjectEdgeStorageMarker) {
        if (bDatabaseReady) {
            return dataObjectEdgeStorageMarker.updateEntry(this);
        } else {
            LOGGER.error("SQLDatabase not ready");
            return -21630;
        }
    }

    public DataObjectEdgeStorageMarker getMarker(long entityId) {
        if (bDatabaseReady) {
            return DataObjectEdgeStorageMarker.getMarker(this, LOGGER, entityId);
        } else {
            LOGGER.error("SQLDatabase not ready");
            return null;
        }
    }

    public int dropTable(String tableName) {
        LOGGER.info("Droping table [" + tableName + "] ...");
        return executeSqlUpdate("DROP TABLE " + tableName);
    }

    public void updateTableVersion(String tableName, String tableVersion) {
        LOGGER.info("Updating table [" + tableName + "] with version [" + tableVersion + " ...");
        // The delete before the insert keeps one version row per table name.
        executeSqlUpdate("DELETE FROM "+this.tnTableVersion+" WHERE tablename='" + escapeLiteral(tableName) + "'");
        executeSqlUpdate("INSERT INTO "+this.tnTableVersion+" ( Timestamp, TableName, Version ) VALUES ( " + System.currentTimeMillis()
                + ", '" + escapeLiteral(tableName) + "', '" + escapeLiteral(tableVersion) + "' )");
    }

    @Override
    public void saveOpenProblem(OpenProblemWrapper input) throws TalraTorException {

        // The lock makes the existence check and the insert one step for concurrent
        // saveOpenProblem() calls. The delete and clean methods do not take it.
        saveLock.lock();

        try {
            
            // An existing entry for the same source and event type is left unchanged, so its first
            // timestamp and error code are kept.
            if (getOpenProblem(input.getSourceId(), input.getEventType()) == null) {

                if ((executeSqlUpdate("INSERT INTO "+this.tnTableProblem+" ( SourceId, EventType, Timestamp, ErrorCode) VALUES ( " + 
                        input.getSourceId()
                        + ", " + input.getEventType().getType()
                        + ", " + input.getTimestamp()
                        + ", " + input.getErrorCode()
                        + " )")) == -21600) {
                    throw new TalraTorException(-21600, "Error persisting open problem: " + input);
                }

            }
            
        } finally {

            saveLock.unlock();
            
        }

    }

    @Override
    public List<OpenProblemWrapper> getOpenProblem(long sourceId) throws TalraTorException {

        List<OpenProblemWrapper> result = new ArrayList<>();

        try {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM "+this.tnTableProblem+" WHERE SourceId=" + sourceId)) {
                    while (resultSet.next()) {
                        // Columns follow the table definition: 1 SourceId, 2 EventType, 3
                        // Timestamp, 4 ErrorCode. The constructor takes the error code before the
                        // timestamp.
                        result.add(new OpenProblemWrapper(resultSet.getLong(1), EventType.valueOf(Long.valueOf(resultSet.getLong(2))), resultSet.getInt(4), resultSet.getLong(3)));
                    }

                    // Returns an empty list when the source has no open problems.
                    result.sort(new OpenProblemTimeComparator());

                    return result;
                }
            }
        } catch (SQLException e) {
            // The SQL error code of the driver is passed on as the TalraTorException code.
            throw new TalraTorException(e.getErrorCode(), "Problems getting open problems because of [" + e.getMessage() + "]");
        } catch (Throwable t) {
            throw new TalraTorException(-20001, t.getMessage());
        }

    }
    
    @Override
    public OpenProblemWrapper getOpenProblem(long sourceId, EventType eventType) throws TalraTorException {
        
        // A null event type is rejected before any query runs.
        if (eventType == null) {
            throw new TalraTorException(-20002, "Parameter null");
        }
        
        try {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT * FROM "+this.tnTableProblem+" WHERE SourceId=" + sourceId + " AND EventType=" + eventType.getType())) {
                    if (resultSet.next()) {
                        return new OpenProblemWrapper(resultSet.getLong(1), EventType.valueOf(resultSet.getLong(2)), resultSet.getInt(4), resultSet.getLong(3));
                    }
                }
            }
        } catch (SQLException e) {
            throw new TalraTorException(e.getErrorCode(), "Problems getting open problems because of [" + e.getMessage() + "]");
        } catch (Throwable t) {
            throw new TalraTorException(-20001, t.getMessage());
        }

        // Null means no open problem is stored for this source and event type.
        return null;

    }
    
    @Override
    public void deleteOpenProblem(long sourceId) throws TalraTorException {
        // Removes every event type for the source. Deleting nothing counts as success.
        if ((executeSqlUpdate("DELETE FROM "+this.tnTableProblem+" WHERE SourceId=" + sourceId)) == -21600) {
            throw new TalraTorException(-21600, "Error removing open problem: " + sourceId);
        }
    }

    @Override
    public void deleteOpenProblem(long sourceId, EventType eventType) throws TalraTorException {
        if ((executeSqlUpdate("DELETE FROM "+this.tnTableProblem+" WHERE SourceId=" + sourceId + " AND EventType=" + eventType.getType())) == -21600) {
            throw new TalraTorException(-21600, "Error removing open problem: " + sourceId);
        }
    }
    
    @Override
    public void clean() throws TalraTorException {
        if ((executeSqlUpdate("DELETE FROM "+this.tnTableProblem)) == -21600) {
            throw new TalraTorException(-21600, "Error removing open problems");
        }
    }

    @Override
    public int getSize() throws TalraTorException {

        try {
            try (Statement statement = connection.createStatement()) {
                try (ResultSet resultSet = statement.executeQuery("SELECT count(*) FROM "+this.tnTableProblem)) {
                    // count(*) always returns one row, so the else branch only guards against a
                    // driver that returns none.
                    if (resultSet.next()) {
                        return resultSet.getInt(1);
                    } else {
                        throw new TalraTorException(-20001, "Problems counting entries");
                    }
                }
            }
        } catch (SQLException e) {
            throw new TalraTorException(e.getErrorCode(), "Problems counting entries");
        }
        
    }
    
    
    public String getTableVersion(String tablename) {
        String Version = null;
        final String query = "SELECT Version FROM "+this.tnTableVersion+" WHERE TABLENAME='" + escapeLiteral(tablename) + "'";

        try {
            try (Statement statement = connection.createStatement();
                    ResultSet resultSet = statement.executeQuery(query)) {
                if (resultSet.next()) {
                    Version = resultSet.getString(1);
                }
            }
        } catch (SQLException e) {
            LOGGER.warn("Problems exeuting sql statement: " + query + " because of [" + e.getMessage() + "]");
        } catch (Throwable t) {
            LOGGER.warn(t, t);
        }

        // Null when no version is recorded for the table or the query failed.
        return Version;
    }

    @Override
    public String toString() {
        return "[SQLDatabaseHandler: " + " DatabaseReady=[" + this.bDatabaseReady + "], DB URL=[" + url + "]]";
    }
}
