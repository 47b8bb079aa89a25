package com.sap.dbtech.powertoys;

/**
 * Stand-in for the MaxDB Database Manager client API (no registry serves it): the error of a
 * Database Manager command.
 */
public class DBMException extends Exception {

    private static final long serialVersionUID = 1L;

    public DBMException(String message) {
        super(message);
    }
}
