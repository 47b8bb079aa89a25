package de.talrator.v5.shared.jdbc;

import com.sap.dbtech.powertoys.DBM;
import com.sap.dbtech.powertoys.DBMException;

import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.util.TalraTorException;

import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.sql.Statement;
import java.util.Properties;

import org.apache.log4j.Logger;

/**
 * <p>
 * Helper methods for database access.
 * 
 */

public class Util implements SSLConstantsIntf {

    private static Logger logger = Logger.getLogger("de.talrator.v5.shared.jdbc.Util");

    /**
     * <p>
     * Raises the DBs configuration parameter 'max connections' (MAXUSERTASKS) to a specified value if it is currently lower.
     * 
     * @param url
     *            The connections URL.
     * @param dbmUser
     *            The DBM user.
     * @param dbmPassword
     *            The dbmUsers password.
     * @param numberMaxConnectionsNeeded
     *            The value to set on.
     * @return int error code
     * 
     */

    public static int adjustMaxConnections(String url, String dbmUser, String dbmPassword, int numberMaxConnectionsNeeded) {
        boolean logonOK = false;
        int noOfTries = 0;
        logger = Logger.getLogger("de.talrator.v5.shared.jdbc.Util");
        if (url == null || dbmUser == null || dbmPassword == null) {
            return FATAL_ERROR;
        } else {
            // Only failures caught as Throwable are retried, up to 10 tries with a one second
            // pause each. DBMException and TalraTorException return at once.
            while (!logonOK && noOfTries < 10) {
                noOfTries++;
                DBM mydbm = null;
                try {
                    mydbm = new DBM(getDBProperties(url));
                    mydbm.cmd("user_logon " + dbmUser + "," + dbmPassword);
                    // Set only after user_logon returns, so the DBMException handler can tell a
                    // failed logon (-20065) from a failure after logon (-20075). Once it is true
                    // the loop does not repeat, so a later failure that is not a DBMException or
                    // TalraTorException also returns -20075.
                    logonOK = true;

                    // The value is taken from the second tab-separated field of the reply. A reply
                    // with fewer than two fields is treated as a read error.
                    String[] resultSet = mydbm.cmd("param_directget MAXUSERTASKS").split("\t");
                    if (resultSet.length < 2) {
                        logger.warn("Error while reading MAXUSERTASKS.");
                        mydbm.release();
                        return FATAL_ERROR;
                    } else {
                        int numberMaxConnectionsRead = Integer.parseInt(resultSet[1].trim());
                        // The value is only ever raised. For example, needed 50 with 50 already
                        // configured writes nothing and returns 0.
                        if (!(numberMaxConnectionsNeeded > numberMaxConnectionsRead)) {
                            mydbm.release();
                            return 0;
                        } else {
                            logger.info(" Max. Connections needed: " + numberMaxConnectionsNeeded);
                            logger.info(" Max. Connections set up: " + numberMaxConnectionsRead);
                            mydbm.cmd("param_directput MAXUSERTASKS " + numberMaxConnectionsNeeded);
                            // restart the database so the new value takes effect
                            mydbm.cmd("db_admin");
                            mydbm.cmd("db_online");
                            logger.info("Adjustment of max connections successful.");
                        }
                    }
                    mydbm.release();
                    return 0;
                }

                catch (DBMException ex) {
                    logger.error(ex, ex);
                    releaseQuietly(mydbm);
                    if (logonOK)
                        return ERR_SSL_CANT_ANALYZE_OR_REPAIR_DB;
                    else
                        return ERR_SSL_LOGON_FAILED;
                } catch (TalraTorException se) {
                    logger.error(se.getMessage());
                    releaseQuietly(mydbm);
                    return se.getErrorCode();
                } catch (Throwable e) {
                    logger.warn("Error while accessing XServer (retry: " + noOfTries + ") : " + e.getMessage());
                    releaseQuietly(mydbm);
                    if (logonOK)
                        return ERR_SSL_CANT_ANALYZE_OR_REPAIR_DB;
                    try {
                        Thread.sleep(1000);
                    } catch (Exception se) {
                        logger.error("Error while sleep.");
                    }
                }
            }
        }
        // Reached only after all 10 tries end without a successful logon.
        if (!logonOK) {
            logger.warn("Can't access database's XServer. Stop trying.");
            return FATAL_ERROR;
        } else {
            return 0;
        }
    }

    private static void releaseQuietly(DBM dbm) {
        if (dbm == null)
            return;
        try {
            dbm.release();
        } catch (Throwable t) {
            // nothing to do
        }
    }

    /*
     * 
     * This method returns a nice SQLException string. For every SQLException there is a message, SQL state and vendor error code. Every SQLException may have a
     * chained SQLException hanging beneath which can be accessed with getNextException(). Only the first nested exception is included.
     * 
     * @see SQLException
     * 
     * @param e The input argument is the top SQLException.
     * 
     * @return Returns the SQLException in a readable form.
     */
    public static String formatSQLExceptionForOutput(SQLException e, String indent) {
        final String NESTED_INDENT = "    ";
        String adjustedIndent = "";

        if (e == null) {
            return "SQLException itself is null.";
        }
        // A null indent is treated as no indent.
        adjustedIndent = indent != null ? indent : adjustedIndent;
        StringBuilder builder = new StringBuilder();
        // The text starts with CRLF so it begins on its own line when appended to a log message.
        builder.append("\r\n");
        builder.append(adjustedIndent);
        builder.append("SQLException: ");
        builder.append(e.getMessage());
        builder.append("\r\n");
        builder.append(adjustedIndent);
        builder.append("SQLState:     ");
        builder.append(e.getSQLState());
        builder.append("\r\n");
        builder.append(adjustedIndent);
        builder.append("VendorError:  ");
        builder.append(e.getErrorCode());
        // Only the first chained exception is printed. Deeper ones are left out.
        if (e.getNextException() != null) {
            builder.append("\r\n");
            builder.append(adjustedIndent);
            builder.append("First nested exception:");
            builder.append("\r\n");
            builder.append(adjustedIndent);
            builder.append(NESTED_INDENT);
            builder.append("SQLException: ");
            builder.append(e.getNextException().getMessage());
            builder.append("\r\n");
            builder.append(adjustedIndent);
            builder.append(NESTED_INDENT);
            builder.append("SQLState:     ");
            builder.append(e.getNextException().getSQLState());
            builder.append("\r\n");
            builder.append(adjustedIndent);
            builder.append(NESTED_INDENT);
            builder.append("VendorError:  ");
            builder.append(e.getNextException().getErrorCode());
        }
        return builder.toString();
    }

    public static String formatSQLExceptionForOutput(SQLException e) {
        return formatSQLExceptionForOutput(e, null);
    }

    /**
     * returns the next value of the ticket sequence from the DB
     * 
     * @param connectionManager
     * @return
     * @throws TalraTorException
     */
    public static long getTicketSequenceValue(ConnectionManager connectionManager) throws TalraTorException {
        return getSequenceValue(connectionManager, SequenceTypes.TICKET);

    }

    /**
     * returns the next value of the offset sequence from the DB
     * 
     * @param connectionManager
     * @return
     * @throws TalraTorException
     */
    public static long getOffsetSequenceValue(ConnectionManager connectionManager) throws TalraTorException {
        return getSequenceValue(connectionManager, SequenceTypes.OFFSET);

    }

    private static long getSequenceValue(ConnectionManager connectionManager, SequenceTypes sequenceTypes) throws TalraTorException {
        String error = "Not possible to fetch new ticket from DB";

        Connection connection = null;
        PreparedStatement pStmt = null;
        try {
            connection = connectionManager.getConnection();
            // The sequence name comes from the enum constant and is used as "<name>.nextval from
            // dual".
            pStmt = connection.prepareStatement("select " + sequenceTypes.getSQLString() + ".nextval from dual");
            ResultSet RS = pStmt.executeQuery();

            if (!RS.next())
                throw new TalraTorException(ERR_SSL_DB_GENERAL, error);

            return RS.getLong(1);
        } catch (SQLException E) {
            logger.error(Util.formatSQLExceptionForOutput(E, "       "));
            throw new TalraTorException(ERR_SSL_DB_GENERAL, error + ": " + E.getMessage());
        }

        catch (Throwable T) {
            // This also catches the TalraTorException thrown for an empty result and wraps it again,
            // so callers always get -20061 from this method.
            throw new TalraTorException(ERR_SSL_DB_GENERAL, error + ": " + T.getMessage());
        }

        finally {
            try {
                if (pStmt != null)
                    pStmt.close();
            } catch (Exception E) {
            }
            // The connection is handed back to the manager on every path, including failures.
            if (connectionManager != null)
                connectionManager.freeConnection(connection);
        }

    }

    /**
     * <p>
     * This method collects the activity statistics of the database.
     * 
     * @return The found statistics or <i>null</i> if an error occurred.
     */

    public static ActivityStats getActivityStats(Connection conn) {

        Statement Stmt = null;
        ResultSet RS = null;
        Connection connection = conn;

        if (conn == null) {
            return null;
        }

        ActivityStats currentActivityStats = new ActivityStats();

        try {

            Stmt = connection.createStatement();

            // collect statistics
            RS = Stmt.executeQuery("SELECT value FROM \"DBA\".\"MONITOR\" where type = 'LOAD' and description = 'SQL commands'");

            // A missing monitor row leaves that field at the value ActivityStats starts with, not
            // at an error.
            if (RS.next()) {
                currentActivityStats.setNumberOfTotalSQLCommands(RS.getLong(1));
            }

            // Running a new query on the same Statement closes the previous ResultSet under JDBC
            // rules, so only the last one needs closing below.
            RS = Stmt.executeQuery("SELECT value FROM \"DBA\".\"MONITOR\" where type = 'LOAD' and description = 'EXECUTEs'");
            if (RS.next()) {
                currentActivityStats.setNumberOfExecutes(RS.getLong(1));
            }

            RS = Stmt.executeQuery("SELECT value FROM \"DBA\".\"MONITOR\" where type = 'LOAD' and description = 'INSERTs'");
            if (RS.next()) {
                currentActivityStats.setNumberOfInserts(RS.getLong(1));
            }

            RS = Stmt.executeQuery("SELECT value FROM \"DBA\".\"MONITOR\" where type = 'LOAD' and description = 'UPDATEs'");
            if (RS.next()) {
                currentActivityStats.setNumberOfUpdates(RS.getLong(1));
            }

            RS = Stmt.executeQuery("SELECT value FROM \"DBA\".\"MONITOR\" where type = 'LOAD' and description = 'DELETEs'");
            if (RS.next()) {
                currentActivityStats.setNumberOfDeletes(RS.getLong(1));
            }

            RS = Stmt.executeQuery("SELECT value FROM \"DBA\".\"MONITOR\" where type = 'LOAD' and description = 'SELECTs and FETCHes'");
            if (RS.next()) {
                currentActivityStats.setNumberOfSelects(RS.getLong(1));
            }

            return currentActivityStats;

        } catch (Throwable e) {
            logger.error("Error while fetching ActivityStats.");
            return null;

        } finally {
            try {
                if (RS != null)
                    RS.close();
                if (Stmt != null)
                    Stmt.close();
            } catch (SQLException E) {
                // nothing to do
            }
        } // try-catch-finally

    } // getActivityStats

    /**
     * <p>
     * This method collects performance statistics of the database. It takes the time to execute a few SQL statements and returns the durations.
     * 
     * @return The found statistics or <i>null</i> if an error occurred.
     */

    public static PerformanceStats getPerformanceStats(Connection conn) {

        final int ITERATION = 100;
        final int RUNS = 3;

        Statement Stmt = null;
        ResultSet RS = null;
        int i, j;
        long time;
        long durationOneAdd = 0;
        long durationUpdate = 0;
        long durationOneQuery = 0;
        long durationOneDel = 0;
        Connection connection = conn;

        if (conn == null) {
            return null;
        }

        try {
            Stmt = connection.createStatement();

            // check if table S_PERFORMANCE is existing
            // and drop if found
            RS = Stmt.executeQuery("select * from tables where tablename = 'S_PERFORMANCE'");
            if (RS.next()) {
                Stmt.executeUpdate("drop table s_performance");
            }

            // create table s_performance
            Stmt.executeUpdate("create table s_performance (number fixed(38,0))");

            for (j = 0; j < RUNS; j++) {

                // measure time for add new records in table s_performance
                time = System.nanoTime();
                for (i = 0; i < ITERATION; i++) {
                    Stmt.executeUpdate("insert into s_performance values(" + i + ")");
                }
                // Each run adds an average per insert, and the three runs are summed rather than
                // averaged. For example, 100 inserts taking 2,000,000 ns add 20,000 ns per run.
                durationOneAdd += (System.nanoTime() - time) / ITERATION;

                // measure time for updates in table s_performance
                time = System.nanoTime();
                // 50 pairs of updates make 100 statements, so dividing by ITERATION gives the time
                // per statement. Each pair moves a value to i*1000 and back, leaving the table as
                // it was. For i = 0 both updates match the same row.
                for (i = 0; i < ITERATION / 2; i++) {
                    Stmt.executeUpdate("update s_performance set number = " + i * 1000 + " where number = " + i);
                    Stmt.executeUpdate("update s_performance set number = " + i + " where number = " + i * 1000);
                }
                durationUpdate += (System.nanoTime() - time) / ITERATION;

                // measure time for queries in table s_performance
                time = System.nanoTime();
                for (i = 0; i < ITERATION; i++) {
                    Stmt.executeQuery("select * from  s_performance where number = " + i);
                }
                durationOneQuery += (System.nanoTime() - time) / ITERATION;

                // measure time for one delete
                time = System.nanoTime();
                // Row 25 exists because each run inserts 0 to 99. This is a single timing, not an
                // average.
                Stmt.executeUpdate("delete from s_performance where number = 25");
                durationOneDel += System.nanoTime() - time;

                // delete all remaining records from table s_performance
                Stmt.executeUpdate("delete from s_performance");

            } // for-loop runs

            // delete table s_performance
            Stmt.executeUpdate("drop table s_performance");

            return new PerformanceStats(durationOneAdd, durationUpdate, durationOneQuery, durationOneDel);

        } catch (Throwable e) {
            logger.error("Error while fetching ActivityStats.");
            return null;

        } finally {

            try {
                if (RS != null)
                    RS.close();
                if (Stmt != null)
                    Stmt.close();
            } catch (SQLException E) {
                // nothing to do
            }

        } // try-catch-finally

    } // getPerformanceStats

    /**
     * <p>
     * This method splits a given URL into its parts and returns them as properties. These properties can be used for creating database specific objects as DBM.
     * 
     * @param url
     *            The input url. Must neither be <code>null</code> nor empty.
     * @return Calculated properties.
     * @throws TalraTorException
     *             If the URL isn't splitable or there are errors. The <i>errorCode</i> can be the following: <br>
     *             <li>-20000 if there is a general error with further details in field <i>errorMessage</i>.</li> <li>-20002 if <code>url</code> is null.</li> <br>
     */

    public static Properties getDBProperties(String url) throws TalraTorException {
        if (url == null)
            throw new TalraTorException(ERR_SSL_ARG_INVALID, "Could not split URL. URL null.");

        String[] split = url.split("\\/");
        if ((split.length >= 3) && (split[2] != null)) {
            String[] host = split[2].split("\\:");
            // An authority that starts with ":" gives an empty host and is rejected.
            if ((host.length >= 1) && (host[0] != null) && (!host[0].isEmpty())) {
                // ok
                Properties pt = new Properties();
                pt.setProperty("host", host[0]);
                // The database name is fixed and never taken from the URL path.
                pt.setProperty("dbname", "TALRATOR");
                return pt;
            } else
                throw new TalraTorException(FATAL_ERROR, "Could not split HOST:PORT part from the URL. URL must be checked in the configfile.");

        } else
            throw new TalraTorException(FATAL_ERROR, "Could not split URL. URL must be checked in the configfile.");
    }

    /**
     * Checks to see if a table with named tableToCheck exists in the database.
     * 
     * @return true if found, false if table does not exist.
     * @throws SQLException
     *             Any communication error with the database.
     * @throws TalraTorException
     *             If an argument is null.
     */

    public static boolean isTableExisting(Connection connection, String tableToCheck) throws SQLException, TalraTorException {
        if (connection == null)
            throw new TalraTorException(ERR_SSL_ARG_INVALID, "Invalid argument. Connection is null.");
        if (tableToCheck == null)
            throw new TalraTorException(ERR_SSL_ARG_INVALID, "Invalid argument. tableToCheck is null.");

        ResultSet resultSet = null;

        try {
            if (connection.getMetaData() != null) {
                // All tables of all schemas are listed, so a match in any schema counts.
                resultSet = connection.getMetaData().getTables(null, null, null, null);

                while (resultSet.next()) {
                    // Column 3 of getTables is TABLE_NAME. The comparison ignores case.
                    if (tableToCheck.equalsIgnoreCase(resultSet.getString(3))) {
                        return true;
                    }
                }
            }
            return false;
        } finally {
            if (resultSet != null)
                resultSet.close();
        }
    } // isTableExisting

    /**
     * This method executes the passed sql String as an update using the passed Connection.
     * 
     * @param connection
     *            The connection.
     * @param sql
     *            The sql statement to execute.
     * @return <code>0</code> on success.
     * @throws NullPointerException
     *             If <code>sql</code> param is null.
     * @throws SQLException
     *             If there is an communication error to the DB.
     * @throws TalraTorException
     *             If no row was affected by the update.
     */
    public static int writeSQL(Connection connection, String sql) throws NullPointerException, SQLException, TalraTorException {
        if (sql == null)
            throw new NullPointerException();

        PreparedStatement pStatement = null;
        try {
            pStatement = connection.prepareStatement(sql);
            int result = pStatement.executeUpdate();
            // Zero affected rows is treated as failure. DDL statements, which report 0, therefore
            // throw -20076 here even when they succeed.
            if (result == 0) {
                throw new TalraTorException(ERR_SSL_CANT_WRITE_UPDATE, "Can't write update.");
            }
        } finally {
            try {
                if (pStatement != null)
                    pStatement.close();
            } catch (SQLException e) { /* do nothing */
            }
        }
        return 0;
    } // writeSQL

    /**
     * Same functionality like <code>writeSQL</code>. But does NOT throw <code>TalraTorExceptions</code>.
     * 
     * @see writeSQL
     */
    public static void writeSQLSafe(Connection connection, String sql) throws NullPointerException, SQLException {
        try {
            // Only the zero-rows TalraTorException is dropped. SQLException and NullPointerException
            // still reach the caller.
            writeSQL(connection, sql);
        } catch (TalraTorException e) { /* do nothing */
        }
    } // writeSQLSafe

} // Util
