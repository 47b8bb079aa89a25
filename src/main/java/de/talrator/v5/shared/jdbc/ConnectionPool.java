package de.talrator.v5.shared.jdbc;

import de.talrator.v5.shared.Basic;

import java.sql.Connection;
import java.sql.DriverManager;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Date;
import java.util.Iterator;
import java.util.List;
import java.util.Vector;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

import org.apache.log4j.Logger;

/**
 * Instances of this class manage a pool of connections. The class is used by the
 * {@link ConnectionManager}-Object to provide connections by request.
 * 
 */
class ConnectionPool {

    /**
     * Name of this class
     */
    private final String CLASSNAME = "de.talrator.v5.shared.jdbc.ConnectionPool";
    /**
     * Number of trys to get a connection
     */
    private final int reTry = 10;
    /**
     * Number of checked out connections (long runner)
     */
    private final AtomicInteger checkedOut = new AtomicInteger();
    /**
     * maximum of connections checked out from pool
     */
    private int maxCheckedOut = 0;
    /**
     * total number of checked out connections (long runner) since startup
     */
    private final AtomicLong numberTotalCheckedOutConnections = new AtomicLong();
    /**
     * Connection container. It contains the connections with high priority.
     */
    protected List<Connection> freeConnections = new Vector<Connection>();
    /**
     * Flag that identifies a connection problem
     */
    private boolean connectionProblem = false;
    /**
     * Requested initial number of connections.
     */
    protected int init = -1;
    /**
     * Requested maximum number of connections.
     */
    private int max = -1;
    /**
     * password and url of the database whose connections are to be managed.
     */
    private String password = null, url = null;
    /**
     * user of the database whose connections are to be managed.
     */
    private String user = null;
    /**
     * Logger of this class.
     */
    protected Logger logger = null;
    /**
     * ConnectionWatchdog to control connections
     */
    private ConnectionWatchdog connectionWatchdog = null;

    /**
     * Creates a new pool. Initializes all member variables.
     * 
     * @param url url of the database whose connections are to be managed.
     * @param user user of the database whose connections are to be managed.
     * @param password password of the database whose connections are to be managed.
     * @param init Requested initial number of connections.
     * @param max maximum number of connections.
     */
    public ConnectionPool( final String url, final String user, final String password, final int init, final int max ) {
        logger = Logger.getLogger( ConnectionPool.class.getName() );
        this.url = url;
        this.user = user;
        this.password = password;
        this.init = init;
        this.max = max;
    }

    /**
     * Creation of new fixed connections. Starting of watchdog.
     * 
     * @return errorCode
     */
    public int init() {

        // Create connections
        for ( int i = 0; i < init; i++ ) {
            // newConnection retries for about 5 s before it gives null. For example, init 4
            // against a database that is down blocks for about 20 s here.
            final Connection connection = newConnection();
            if ( connection != null ) {
                freeConnections.add( connection );
            }
        }
        // A partial pool is only logged. If no connection at all was created, the watchdog init
        // below fails with -20063.
        if ( freeConnections.size() < init ) {
            logger.warn( "Only " + freeConnections.size() + " new connections out of " + init + " requested ones were created." );
        }

        // A second init call replaces any previous watchdog rather than running two.
        if ( connectionWatchdog != null ) {
            connectionWatchdog.shutdown();
            connectionWatchdog = null;
        }

        connectionWatchdog = new ConnectionWatchdog();
        int aErrorCode = 0;

        // Watchdog init borrows one idle connection and runs the diag query on it. The thread is
        // started only if that test passes.
        if ( ( aErrorCode = connectionWatchdog.init() ) != 0 ) {
            logger.error( "Problem starting " + "connectionWatchdog. errorCode: " + aErrorCode );
            connectionWatchdog.shutdown();
            connectionWatchdog = null;
            return aErrorCode;
        }
        connectionWatchdog.startThread();
        return 0;
    }

    /**
     * connection watchdog will be shut down.
     * 
     * @return errorCode
     */
    public int shutdown() {

        if ( connectionWatchdog != null ) {
            final Thread watchdogThread = connectionWatchdog.myThread;
            int errorCode = 0;
            if ( ( errorCode = connectionWatchdog.shutdown() ) != 0 ) {
                logger.warn( "connectionWatchdog.shutdown failed with ErrorCode [" + errorCode + "]" );
            }
            if ( watchdogThread != null && watchdogThread != Thread.currentThread() ) {
                try {
                    watchdogThread.join();
                } catch ( final InterruptedException e ) {
                    Thread.currentThread().interrupt();
                }
            }
            connectionWatchdog = null;
        }

        // Connections are dropped from the list without being closed; ConnectionManager.shutdown
        // closes them first via release(). Afterwards freeConnections is null, so any later pool
        // call that touches it throws NullPointerException.
        freeConnections.clear();
        freeConnections = null;
        password = null;
        url = null;
        user = null;

        return 0;
    }

    /**
     * This functions frees a Connection. For freeing, a connection is reinserted into the connection container. In concrete terms, the
     * existing Connection-object is marked as free and is reused by the Connection-Manager.
     * 
     * @param con JDBC-Connection
     */
    public synchronized void freeConnection( final Connection con ) {
        // The idle list is capped at init. For example, with init 5 and 5 idle, a sixth returned
        // connection is closed instead of kept. The checked-out count drops on every call, whether
        // the connection is kept or closed.
        if ( freeConnections.size() < init ) {
            freeConnections.add( con );
            if ( logger.isDebugEnabled() ) {
                logger.debug( "After freeing a connection we have " + freeConnections.size() + " free connections." );
            }
        } else {
            logger.debug( "The number 'init' is reached. Incoming connections will be closed." );
            try {
                con.close();
            } catch ( final Exception e ) {
                logger.warn( "Exception while closing a connection. " + e.getMessage() );
            }
        }
        checkedOut.getAndDecrement();
    }

    /**
     * Requests a connection from the pool.
     * 
     * @return JDBC-Connection
     */
    public synchronized Connection getConnection() {

        Connection con = null;
        if ( logger.isDebugEnabled() ) {
            logger.info( "Before releasing a connection from the pool we have " + freeConnections.size() + " free connections." );
        }
        // Takes the head of the list, while freeConnection appends at the tail, so idle
        // connections rotate first in, first out.
        if ( freeConnections.size() > 0 ) {
            // Get current connection
            con = freeConnections.remove( 0 ); // get ret : first
                                               // element

            /*
             * Prüfen, ob bereits geschlossene Verbindungen im Puffer sind, da es vorkommen kann, daß selbst nach einer
             * Wiederherstellung der Netzbandbreite/-verbindung Ressourcen nicht mehr transparent in Betrieb zu nehmen sind, da das JDBC-Driversystem
             * unzulässigerweise beendete Verbindungen im Cache hält.
             */
            if ( con != null ) { // Verbindung ist enthalten
                Statement testStatement = null;
                try {
                    // Creating a statement is the only liveness probe; no query runs. If it
                    // throws, a fresh connection replaces the stale one. The stale one is closed
                    // and not returned, and the replacement may be null after the retries fail.
                    testStatement = con.createStatement();
                } catch ( final Exception e ) {
                    logger.warn( String.format( "Closed connection (%s) detected.", con ) );
                    try {
                        con.close();
                    } catch ( final Exception ignore ) {
                    }
                    con = newConnection();
                    logger.info( String.format( "Substitution for closed connection generated (%s).", con ) );
                } finally {
                    if ( testStatement != null ) {
                        try {
                            testStatement.close();
                        } catch ( final Exception eclose ) {
                        }
                    }
                }
            }
        } else if ( checkedOut.get() < max ) {
            logger.info( "Generating new connection because pool is empty and max not reached yet." );
            con = newConnection();
        } else {
            logger.error( "The maximum number for connections has been reached." );
            con = null;
        }

        // Statistics change only for a non-null result, so a failed request is not counted.
        if ( con != null ) {

            // current checked out connections
            checkedOut.getAndIncrement();

            // maximum checked out connections
            if ( checkedOut.get() > maxCheckedOut ) {
                maxCheckedOut = checkedOut.get();
            }

            // total checked out connections
            numberTotalCheckedOutConnections.getAndIncrement();
        }

        return con;
    }

    /**
     * returns the maximum number of checked out connections (long runner)
     */
    public int getMaxNumberCheckedOutConnections() {
        return maxCheckedOut;
    }

    /**
     * returns the current number of checked out connections (long runner)
     */
    public int getNumberCheckedOutConnections() {
        return checkedOut.get();
    }

    /**
     * returns the total number of checked out connections (long runner) since startup
     */
    public long getNumberTotalCheckedOutConnections() {
        return numberTotalCheckedOutConnections.get();
    }

    /**
     * Erfragt eine Connection von dem Mangement mit Angabe einer maximalen Wartezeit.
     * 
     * @param timeout time in milli seconds
     * @return JDBC-Connection
     */
    public synchronized Connection getConnection( final long timeout ) {

        // Polls every 500 ms. wait releases the monitor so that freeConnection in other threads
        // can run, but nothing calls notify, so only the timeout wakes it. An interrupt ends the
        // wait with null and keeps the interrupt status. For example, with timeout 1200 and nothing free, attempts run at about 0, 500
        // and 1000 ms, and null is returned at about 1500 ms, plus any time spent in
        // newConnection.
        final long startTime = new Date().getTime();
        Connection connection = null;
        while ( ( connection = getConnection() ) == null ) {
            try {
                wait( 500 );
            } catch ( final InterruptedException e ) {
                Thread.currentThread().interrupt();
                return null;
            }
            if ( new Date().getTime() - startTime >= timeout ) {
                return null;
            }
        }
        return connection;
    }

    /**
     * All connections will be closed and removed from the connection pool.
     */
    public synchronized void release() {
        // Close failures are ignored so that the remaining connections still get closed. The list
        // is emptied whether or not closing succeeded.
        final Iterator<Connection> connections = freeConnections.iterator();
        while ( connections.hasNext() ) {
            try {
                connections.next().close();
            } catch ( final SQLException e ) {
            }
        }
        freeConnections.clear();
    }

    /**
     * A new connection will be generated. If no connection can be established after some trys, null is returned.
     * 
     * @return JDBC-Connection
     */
    // TODO: sleep-parameters as argument or variable?
    protected Connection newConnection() {

        int currentReTry = 0;
        Connection connection = null;
        // At most 10 attempts, sleeping 500 ms after each failure, including the last, so a
        // failure costs about 5 s. Only every fifth failure (#5, #10) is logged.
        while ( ( currentReTry < reTry ) && ( connection == null ) ) {
            try {
                connection = DriverManager.getConnection( url, user, password );
            } catch ( final Exception E ) {
                if ( ( ( currentReTry + 1 ) % 5 ) == 0 ) {
                    logger.fatal( "#" + ( currentReTry + 1 ) + ": Can't get a connection to database. Message: " + E.getMessage() );
                }
            }
            currentReTry++;

            if ( connection == null ) { // Sleep, if we earn no connection,
                                        // otherwise we get no!
                try {
                    Thread.sleep( 500 );
                } catch ( final Exception e ) {
                    logger.error( e.toString() );
                }
            }
        }
        return connection;
    }

    /**
     * set flag if there is a connection problem.
     * 
     * @param flag problem boolean flag
     */
    public final void setConnectionProblem( final boolean flag ) {
        connectionProblem = flag;
    }

    /**
     * returns if there is a connection problem.
     * 
     * @return is there a problem
     */
    public final boolean isConnectionProblem() {
        return connectionProblem;
    }

    /**
     * Special thread to control the connections of the connection pool and the
     * current database connection.
     */
    private class ConnectionWatchdog extends Basic implements Runnable {

        /**
         * Reference to thread
         */
        private Thread myThread = null;
        /**
         * logging thread
         */
        private Logger logger = null;
        /**
         * delay between two checks
         */
        private static final long reTryDelay = ( 60 * 10 ) * 1000;

        /**
         * Creates a new connection watchdog-instance.
         */
        private ConnectionWatchdog() {
            // Logs under ConnectionManager's category, not ConnectionPool's.
            this.logger = Logger.getLogger( ConnectionManager.class.getName() );
        }

        /**
         * Initialisation of Watchdog.
         * 
         * @return errorCode
         */
        private int init() {
            // Test connection.
            if ( freeConnections.size() >= 1 ) {
                // The connection is borrowed through the outer getConnection, so it is counted as
                // checked out. On -20064 it is closed and no longer counted.
                final Connection readConn = getConnection();
                if ( readConn != null ) {
                    if ( verifyRDBMS( readConn ) == false ) {
                        try {
                            readConn.close();
                        } catch ( final Exception e ) {
                        }
                        checkedOut.getAndDecrement();
                        return ERR_SSL_CANT_INITIALZE_CONNECTIONMANAGER;
                    }
                    freeConnection( readConn );
                } else {
                    logger.error( "Connection is null." );

                    // Reached when the list was not empty but getConnection gave null, i.e. the
                    // stale-connection substitute failed. Init still reports -20062 even if this
                    // new connection succeeds.
                    final Connection connection = newConnection();
                    if ( connection != null ) { // was
                                                // its
                                                // getConnection(),
                                                // that
                                                // didn't
                                                // found
                                                // free
                                                // cons
                                                // --->
                                                // else
                                                // no
                                                // cons
                                                // at
                                                // all!
                        freeConnection( connection );
                    }
                    setConnectionProblem( false ); // is there a problem with
                                                   // the free connections this
                                                   // will be fixed.
                    return ERR_SSL_CONNECTION_NULL;
                }
            } else {
                return ERR_SSL_NO_FREE_CONNECTION;
            }
            return 0;
        }

        /**
         * Definit the behavior of the watchdog thread.
         */
        // TODO: test - has checking code to be moved into synchronized ?
        @Override
        public void run() {
            if ( logger.isDebugEnabled() ) {
                logger.debug( "Right now " + freeConnections.size() + " free connections." );
            }
            long timeMark = System.currentTimeMillis();
            // Checks the shutdown state every 100 ms. An interrupted sleep is ignored and the loop
            // continues.
            while ( isShutdown( "de.talrator.v5.shared.SSLConstantsIntf" ) == false ) {
                try {
                    Thread.sleep( 100 );
                } catch ( final Exception ex ) {
                }

                // A full check runs when the problem flag is set, or every 10 minutes (600000 ms)
                // after the last check ended.
                if ( isConnectionProblem() || ( timeMark + reTryDelay < System.currentTimeMillis() ) ) {

                    // Snapshot of the size. Each round removes the head and frees to the tail, so
                    // with no concurrent borrowers each originally idle connection is tested
                    // exactly once.
                    int freeConnectionSize = freeConnections.size();
                    logger.debug( "freeConnections: " + freeConnectionSize );
                    int errorDetected = 0;

                    for ( int counter = 0; counter < freeConnectionSize; counter++ ) {
                        // getConnection already probes with createStatement and may substitute a
                        // new connection, so this tests either the original or its replacement.
                        Connection connection = getConnection(); // take the
                                                                 // first
                                                                 // connection
                                                                 // out of the
                                                                 // pool

                        if ( connection != null ) {

                            // test connection
                            if ( verifyRDBMS( connection ) == false ) { // something
                                                                        // is
                                                                        // wrong
                                                                        // with
                                                                        // the
                                                                        // connection!
                                errorDetected++;

                                // TODO: provide connection problem flag with
                                // AtomicBoolean?
                                logger.info( "Substitute not working connection with a new one." );
                                try {
                                    connection.close();
                                } catch ( final Exception e ) {
                                }

                                // The failing connection is closed, not returned to the pool. Only its
                                // replacement is, when one can be created.
                                connection = newConnection(); // Create a new
                                                              // connection.
                                if ( connection != null ) { // was its
                                                            // getConnection(),
                                                            // that didn't found
                                                            // free cons ---->
                                                            // else no cons at
                                                            // all!
                                    freeConnection( connection ); // Reset free
                                                                  // connection.
                                }
                                // The problem flag is cleared after every tested connection,
                                // whatever the outcome.
                                setConnectionProblem( false ); // is there a
                                                               // problem with
                                                               // the free
                                                               // connections
                                                               // this will be
                                                               // fixed.
                            } else { // everything is working properly. Replace
                                     // the working connection into the
                                     // connection pool.
                                freeConnection( connection );
                                setConnectionProblem( false ); // is there a
                                                               // problem with
                                                               // the free
                                                               // connections
                                                               // this will be
                                                               // fixed.
                            }
                        } else {
                            logger.error( "Connection is null." );
                            connection = newConnection();
                            if ( connection != null ) { // was its
                                                        // getConnection(), that
                                                        // didn't found free cons
                                                        // ----> else no cons at
                                                        // all!
                                freeConnection( connection );
                            }
                            setConnectionProblem( false ); // is there a problem
                                                           // with the free
                                                           // connections this
                                                           // will be fixed.
                        }
                    }

                    // at least one defect connection was detected
                    if ( errorDetected > 0 ) {
                        logger.warn( String.format( "%s from %s free connections were defect.", errorDetected, freeConnectionSize ) );
                    }

                    // fill up connection pool with "fixed" connections
                    final int missing = init - freeConnections.size();
                    if ( missing > 0 ) {
                        logger.info( missing + " connection has to be filled up." );
                        for ( int i = 0; i < missing; i++ ) {
                            logger.debug( "Trying to fill up connection " + ( i + 1 ) + "/" + missing + "." );
                            Connection con;
                            if ( ( con = newConnection() ) != null ) {
                                checkedOut.getAndIncrement();
                                freeConnection( con );
                            }
                        }
                    }
                    // Reset after the check finishes, so the next periodic check starts 10 minutes
                    // after this one ended, not after it started.
                    timeMark = System.currentTimeMillis();
                }
            }
        }

        /**
         * starting the shutdown of connection watchdog
         * 
         * @return errorCode
         */
        @Override
        public int shutdown() {

            // Returns 0 whatever startShutdown reports. myThread is cleared only when it returns
            // false.
            if ( startShutdown( "de.talrator.v5.shared.SSLConstantsIntf" ) ) {
                return 0;
            }
            myThread = null;
            return 0;
        }

        /**
         * starting thread
         */
        private void startThread() {
            myThread = new Thread( this, getClass().getName() );
            myThread.start();
        }

        /**
         * Checks the DBMS-connection by a well-known query.
         * 
         * @param conn JDBC-Connection
         * 
         * @return Verification status
         */
        private boolean verifyRDBMS( final Connection conn ) {
            Connection connection = conn;
            Statement Stmt = null;
            ResultSet RS = null;
            try {
                if ( connection == null ) {
                    return false; // something went wrong during getting
                                  // the connection! leave!
                }

                Stmt = connection.createStatement();
                // count(*) always yields one row, so a connection passes when the diag table is
                // readable. Any exception, including a missing table, counts as a dead connection.
                // Closing the statement also closes the result set.
                RS = Stmt.executeQuery( "select count(*) from diag" );
                if ( RS.next() ) {
                    logger.debug( "Connection is alive." );
                } else {
                    logger.debug( "Connection seems dead,cause there was no RS.next()." );
                    Stmt.close();
                    return false;
                }
                Stmt.close();
            } catch ( final Throwable e ) {
                logger.info( "Connection seems to be down." );
                if ( Stmt != null ) {
                    try {
                        Stmt.close();
                    } catch ( final Exception eclose ) {
                    }
                }
                return false;
            }
            return true;
        }
    }
}
