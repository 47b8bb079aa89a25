package de.talrator.v5.re.cm.shared.communication;

/**
 * Constants are passed to MDBWriterFactory by ordinal, so their order must stay fixed.
 */
public enum DatabaseWriterType {
    /**
     * Default MDBWriter for standard recording
     */
    DEFAULT,
    /**
     * MDBWriter which records to local mds and database
     */
    LOCAL_STORAGE,
    /**
     * Additional Recordings mdb
     */
    ADDITIONAL_RECORDING
}
