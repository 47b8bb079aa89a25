package de.talrator.v5.shared.jdbc;

import de.talrator.v5.shared.Basic;

import java.sql.Connection;
import java.sql.DatabaseMetaData;
import java.sql.Driver;
import java.sql.DriverManager;
import java.sql.SQLException;

import org.apache.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Der Connection-Manager ist für die Erstellung und Verwaltung von DB-Verbindungen verantwortlich. Zudem stellt er Metadaten
 * über die DB-Verbindung bereit und übernimmt die Initialisierung des ConnectionPools.
 */
public class ConnectionManager {

    /**
     * Logger of this class.
     */
    private static Logger logger = null;
    /**
     * Connection-Pool
     */
    protected ConnectionPool pool = null;
    /**
     * JDBC-Driver
     */
    private Driver driver = null;

    /**
     * Constructor of this class.
     */
    public ConnectionManager() {
        // The logger is static but assigned in the constructor, so every new instance reassigns
        // the shared field. Every logging method is an instance method, so the logger is set
        // before any use.
        logger = Logger.getLogger( ConnectionManager.class.getName() );
    }

    /**
     * Freigabe einer Datenbankverbindung
     * 
     * @param con Plain Datenbankverbindung
     */
    public void freeConnection( final Connection con ) {
        // A null connection, or a manager with no pool, is ignored silently, so the finally blocks
        // of callers can always call this.
        if ( ( pool != null ) && ( con != null ) ) {
            pool.freeConnection( con );
        }
    }

    /**
     * Liefert eine Datenbankverbindung aus dem Pool
     * 
     * @return Plain Datenbankverbindung (wenn ohne Warnungen)
     */
    public Connection getConnection() {
        if ( pool != null ) {
            return pool.getConnection();
        } else {
            // Callers must handle null. It is returned before init, after shutdown, and whenever
            // the pool hands out none.
            return null;
        }
    }

    /**
     * Liefert eine Datenbankverbindung aus dem Pool
     * 
     * @param time Wartezeit für Verfügbarkeit einer Verbindung
     * @return Plain Datenbankverbindung (wenn ohne Warnungen)
     */
    public Connection getConnection( final long time ) {
        if ( pool != null ) {
            return pool.getConnection( time );
        } else {
            return null;
        }
    }

    /**
     * Freigabe der gesamten Verbindungen des Pools und Abmeldung des Treibers
     * 
     */
    private void release() {
        // Only idle connections are closed here. Connections still checked out stay open, and the
        // driver is deregistered even when no pool exists.
        if ( pool != null ) {
            pool.release();
        }
        try {
            DriverManager.deregisterDriver( driver );
        } catch ( final SQLException e ) {
            logger.error( e );
        }
    }

    /**
     * Inititalisierung des Connection Manager
     * 
     * @param driver Bezeichnung des Datenbank-Driver
     * @param url JDBC-URL
     * @param user User-ID (Datenbank)
     * @param password Passwort (Datenbank)
     * @param init Anzahl initial erzeugter Verbindungen
     * @return Erfolgstatus der Initialisierung
     */
    public int init( final String driver, final String url, final String user, final String password, final int init ) {

        // Uses max = init + 1, the smallest value the full init accepts, and skips the DBA step.
        // For example, init 5 gives max 6.
        return init( driver, url, user, password, null, null, init, init + 1 );
    }

    /**
     * Inititalisierung des Connection Manager
     * 
     * @param driver driver name of datasource driver
     * @param url JDBC-URL
     * @param user User-ID (Datenbank)
     * @param password Password
     * @param dbaUser User-ID (DB Admin)
     * @param dbaPassword Password (DB Admin)
     * @param init number of initial created connections
     * @param max maximum number of connection
     * @return errorCode
     */
    public int init( final String driver, final String url, final String user, final String password, final String dbaUser, final String dbaPassword, final int init,
        final int max ) {

        int errorCode = 0;

        // Every argument check maps to -20002. For example, init 3 with max 3 is rejected because
        // max must be at least init + 1 = 4.
        if ( ( driver == null ) || ( url == null ) || ( user == null ) || ( password == null ) || ( init <= 0 ) || ( max <= 0 ) || ( max < ( init + 1 ) ) ) {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        // connect as DBA and adjust the maximum number of connections if needed
        if ( ( dbaUser != null ) && ( dbaPassword != null ) ) {
            // keep 20 additional connections
            final int neededConnectionNumber = max + 20;
            // Runs before the driver is loaded, and only when both DBA credentials are given. For
            // example, max 10 asks the database for 30 connections. Any nonzero result aborts init
            // before a pool exists.
            if ( ( errorCode = Util.adjustMaxConnections( url, dbaUser, dbaPassword, neededConnectionNumber ) ) != 0 ) {
                logger.error( "Adjust max connections failed. errorCode: " + errorCode );
                return errorCode;
            }
        }

        if ( logger.isDebugEnabled() ) {
            final String[] lines = { "driver = " + driver, "url = " + url, "init = " + init, "max = " + max };
            logger.debug( Basic.generateIndentedMultiLineLog( lines ) );
        }

        // load driver
        if ( ( errorCode = loadDriver( driver ) ) != 0 ) {
            return errorCode;
        }

        // create connection pool
        if ( ( errorCode = createPool( url, user, password, init, max ) ) != 0 ) {
            return errorCode;
        }

        // get some database metadata
        getDatabaseMetaDataDump();

        return 0;
    }

    /**
     * Initialize ConnectionPool with given data
     * 
     * @param url JDBC-URL
     * @param user login
     * @param password login
     * @param init number of initial created connections
     * @param max maximum number of connection
     * @return errorResult
     */
    protected int createPool( final String url, final String user, final String password, final int init, final int max ) {
        pool = new ConnectionPool( url, user, password, init, max );
        return pool.init();
    }

    /**
     * Load the given driver
     * 
     * @param driverClass driver className
     * @return errorCode
     */
    protected int loadDriver( final String driverClass ) {
        if ( driverClass != null ) {
            // load Driver to connect to database
            try {
                // Any failure here, whether a missing class, a failed instantiation or a failed
                // registration, is reported as -20000.
                driver = (Driver) Class.forName( driverClass ).newInstance();
                DriverManager.registerDriver( driver );
            } catch ( final Exception e ) {
                logger.error( e );
                return SSLConstantsIntf.FATAL_ERROR;
            }
        } else {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        return 0;
    }

    /**
     * Herunterfahren der Pools des Clients und stop des Wartungsthreads.
     * 
     * @return errorCode
     */
    public int shutdown() {

        // Closes idle connections and deregisters the driver before the watchdog is stopped. The
        // method returns 0 even when pool.shutdown reports an error, which is only logged.
        release();

        if ( pool != null ) {
            int errorCode = 0;
            if ( ( errorCode = pool.shutdown() ) != 0 ) {
                logger.warn( "pool.shutdown failed with ErrorCode [" + errorCode + "]" );
            }
            pool = null;
        }

        driver = null;

        return 0;
    }

    /**
     * flag setzen, wenn es ein Verbindungsproblem gibt.
     * 
     * @param flag Connection Problem Flag
     */
    public final void setConnectionProblem( final boolean flag ) {
        // Requires a pool, meaning a createPool call and no shutdown since. Otherwise pool is null
        // and this throws NullPointerException.
        pool.setConnectionProblem( flag );
        logger.info( "Setting connectionProblem-flag to: " + flag );
    }

    /**
     * Gibt Verbindungsproblem Flag zurück
     * 
     * @return bestimmt ob es ein Verbindungsproblem gibt.
     */
    public final boolean isConnectionProblem() {
        // Same precondition as setConnectionProblem: with no pool this throws
        // NullPointerException.
        return pool.isConnectionProblem();
    }

    /**
     * Kümmert sich um die Beschaffung von Metadaten über das konnektierte Datenbanksystem.
     */
    private void getDatabaseMetaDataDump() {

        Connection connection = null;
        try {
            // Borrowing here counts as a checkout in the pool statistics. A null connection makes
            // getMetaData throw, which the Throwable catch absorbs.
            connection = getConnection();
            final DatabaseMetaData databaseMetaData = connection.getMetaData();
            if ( logger.isDebugEnabled() ) {
                final String[] lines =
                    { "Database properties:", "--------------------", "Database: " + databaseMetaData.getDatabaseProductName(),
                        "Database version: " + databaseMetaData.getDatabaseProductVersion(),
                        "Driver version: " + databaseMetaData.getDriverMajorVersion() + "." + databaseMetaData.getDriverMinorVersion(),
                        "JDBC version: " + databaseMetaData.getJDBCMajorVersion() + "." + databaseMetaData.getJDBCMinorVersion(),
                        "JDBC version: " + databaseMetaData.getDriverVersion() };
                logger.debug( Basic.generateIndentedMultiLineLog( lines ) );
            }
        } catch ( final Throwable sqle ) {
            logger.warn( " Can't access database' metadata. Reason: " + sqle.getMessage() );
        } finally {
            freeConnection( connection );
        }
    }

    /**
     * returns the current number of checked out connections (long runner)
     */
    public int getNumberCheckedOutConnections() {
        // MIN_VALUE marks "no pool" so that it cannot be mistaken for a real count of 0. The same
        // applies to the two getters below.
        return pool != null ? pool.getNumberCheckedOutConnections() : Integer.MIN_VALUE;
    }

    /**
     * returns the total number of checked out connections (long runner)
     */
    public long getNumberTotalCheckedOutConnections() {
        return pool != null ? pool.getNumberTotalCheckedOutConnections() : Long.MIN_VALUE;
    }

    /**
     * returns the maximum number of checked out connections (long runner)
     */
    public int getMaxNumberCheckedOutConnections() {
        return pool != null ? pool.getMaxNumberCheckedOutConnections() : Integer.MIN_VALUE;
    }
}
