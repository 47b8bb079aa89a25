/*
 * Holds four elapsed-time values, one each for add (printed as insert), update, query and delete,
 * which are set through the constructor or the setters and formatted by toString.
 */
package de.talrator.v5.shared.jdbc;

public class PerformanceStats {

    private long durationAdd = 0L;
    private long durationUpdate = 0L;
    private long durationQuery = 0L;
    private long durationDelete = 0L;

    /**
     * Arguments are stored as given, with no unit conversion or range check.
     */
    public PerformanceStats( final long durationAdd, final long durationUpdate, final long durationQuery, final long durationDelete ) {
        this.durationAdd = durationAdd;
        this.durationUpdate = durationUpdate;
        this.durationQuery = durationQuery;
        this.durationDelete = durationDelete;
    }

    public long getDurationAdd() {
        return durationAdd;
    }

    public void setDurationAdd( final long durationAdd ) {
        this.durationAdd = durationAdd;
    }

    public long getDurationUpdate() {
        return durationUpdate;
    }

    public void setDurationUpdate( final long durationUpdate ) {
        this.durationUpdate = durationUpdate;
    }

    public long getDurationQuery() {
        return durationQuery;
    }

    public void setDurationQuery( final long durationQuery ) {
        this.durationQuery = durationQuery;
    }

    public long getDurationDelete() {
        return durationDelete;
    }

    public void setDurationDelete( final long durationDelete ) {
        this.durationDelete = durationDelete;
    }

    @Override
    public String toString() {
        // Dividing by 1,000,000 treats each stored value as nanoseconds and prints it in
        // milliseconds, so 2,500,000 prints as 2.50. The arguments are reordered so that
        // durationDelete comes before durationQuery, matching the label order.
        return String.format( "Duration insert/update/delete/query [ms]: %.2f/%.2f/%.2f/%.2f", durationAdd / 1000000f, durationUpdate / 1000000f, durationDelete / 1000000f,
            durationQuery / 1000000f );
    }

}
