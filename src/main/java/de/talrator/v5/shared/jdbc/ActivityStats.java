package de.talrator.v5.shared.jdbc;

/**
 * Mutable holder of SQL activity counters. Nothing in this class increments them: callers set each
 * value through its setter. No accessor is synchronized, so concurrent writers need their own
 * locking. The total counter is stored independently and is not kept equal to the sum of the
 * per-type counters.
 */
public class ActivityStats {

    /**
     * number of executeX()
     */
    private long numberOfExecutes = 0;
    /**
     * number of Commands starting with 'UPDATE' (executeUpdate)
     */
    private long numberOfUpdates = 0;
    /**
     * number of Commands starting with 'INSERT' (executeUpdate)
     */
    private long numberOfInserts = 0;
    /**
     * number of Commands starting with 'DELETE' (executeUpdate)
     */
    private long numberOfDeletes = 0;
    /**
     * number of SQL-Commands (executeQuery). For bulk-insert amount of strings in IN, etc. has NOT to be asserted.
     */
    private long numberOfSelects = 0;
    /**
     * total number of SQL-Commands. For bulk-insert amount of strings in IN, etc. has NOT to be asserted.
     */
    private long numberOfTotalSQLCommands = 0;

    public long getNumberOfExecutes() {
        return numberOfExecutes;
    }

    /**
     * Plain overwrite. Incrementing means reading the getter first, and that read-modify-write is
     * not atomic.
     */
    public void setNumberOfExecutes(long numberOfExecutes) {
        this.numberOfExecutes = numberOfExecutes;
    }

    public long getNumberOfUpdates() {
        return numberOfUpdates;
    }

    public void setNumberOfUpdates(long numberOfUpdates) {
        this.numberOfUpdates = numberOfUpdates;
    }

    public long getNumberOfInserts() {
        return numberOfInserts;
    }

    public void setNumberOfInserts(long numberOfInserts) {
        this.numberOfInserts = numberOfInserts;
    }

    public long getNumberOfDeletes() {
        return numberOfDeletes;
    }

    public void setNumberOfDeletes(long numberOfDeletes) {
        this.numberOfDeletes = numberOfDeletes;
    }

    public long getNumberOfSelects() {
        return numberOfSelects;
    }

    public void setNumberOfSelects(long numberOfSelects) {
        this.numberOfSelects = numberOfSelects;
    }

    public long getNumberOfTotalSQLCommands() {
        return numberOfTotalSQLCommands;
    }

    public void setNumberOfTotalSQLCommands(long numberOfTotalSQLCommands) {
        this.numberOfTotalSQLCommands = numberOfTotalSQLCommands;
    }
}
