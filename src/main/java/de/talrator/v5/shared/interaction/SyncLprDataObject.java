package de.talrator.v5.shared.interaction;

import java.io.Serializable;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.SQLException;

/**
 * An LPR row that is synchronized between servers: it knows the marker instance that ends a
 * sync, and how it is inserted into or updated in its table.
 */
public abstract class SyncLprDataObject implements Serializable {

    private static final long serialVersionUID = -1934461650432519587L;

    /**
     * @return true if this is the marker instance of its type
     */
    public abstract boolean isMagic();

    /**
     * @return the prepared INSERT of this row, its parameters set
     */
    public abstract PreparedStatement fillInsertStatement(Connection connection) throws SQLException;

    /**
     * @return the prepared UPDATE of this row, its parameters set
     */
    public abstract PreparedStatement fillUpdateStatement(Connection connection) throws SQLException;
}
