package com.sap.dbtech.powertoys;

import java.util.Properties;

/**
 * Stand-in for the MaxDB Database Manager client API (no registry serves it). The real client
 * sends commands to the Database Manager server of a MaxDB installation; there is none here, so
 * every command fails with a DBMException that says so.
 */
public class DBM {

    private final Properties properties;

    /**
     * @param properties "host" and "dbname" of the database to manage
     */
    public DBM(Properties properties) throws DBMException {
        this.properties = properties;
    }

    /**
     * Sends one Database Manager command and returns its reply.
     *
     * @throws DBMException always: no Database Manager server can be reached
     */
    public String cmd(String command) throws DBMException {
        String verb = command == null ? "" : command.split(" ", 2)[0];
        throw new DBMException("No MaxDB Database Manager for database [" + properties.getProperty("dbname")
                + "] on host [" + properties.getProperty("host") + "] (stand-in), command [" + verb + "] not sent");
    }

    /**
     * Ends the session with the Database Manager.
     */
    public void release() throws DBMException {
    }
}
