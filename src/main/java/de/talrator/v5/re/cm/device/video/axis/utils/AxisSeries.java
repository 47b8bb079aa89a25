package de.talrator.v5.re.cm.device.video.axis.utils;

/**
 * series integration
 */
public class AxisSeries {

    /************************************************************************
     * MEMBERS
     ************************************************************************/
    private final String series;

    /************************************************************************
     * CONSTRUCTORS
     ************************************************************************/

    /**
     * @param series the product number, e.g. starting with "A" for the A-Series
     * @throws IllegalArgumentException when <code>series</code> is <code>null</code>
     */
    public AxisSeries(final String series) throws IllegalArgumentException {
        if (series != null) {
            // Trimmed so leading blanks in the product number do not hide the series letter.
            this.series = series.trim();
        } else {
            throw new IllegalArgumentException();
        }
    }

    /************************************************************************
     * PUBLIC
     ************************************************************************/
    /**
     * @return <code>true</code> if this series is an A-Serie, otherwise <code>false</code>
     */
    public boolean isASeries() {
        // Only the first character is tested, in either case, so " a1001" counts as A series.
        return this.series.startsWith("A") || this.series.startsWith("a");
    }

    /**
     * Package-private, unlike isASeries.
     */
    boolean isCSeries() {
        return this.series.startsWith("C") || this.series.startsWith("c");
    }
}
