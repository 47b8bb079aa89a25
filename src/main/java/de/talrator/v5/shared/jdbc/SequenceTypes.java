/*
 * Maps each sequence kind to a fixed SQL sequence name, which getSQLString returns.
 */
package de.talrator.v5.shared.jdbc;

public enum SequenceTypes {

    TICKET( "seq_ticket" ), OFFSET( "seq_idoffset" );

    private String sqlString = null;

    private SequenceTypes( final String sqlString ) {
        this.sqlString = sqlString;
    }

    public String getSQLString() {
        return sqlString;
    }

}
