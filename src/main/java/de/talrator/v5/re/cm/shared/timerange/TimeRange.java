package de.talrator.v5.re.cm.shared.timerange;

import java.util.Date;
import java.util.List;

/**
 * Felder:<br>
 * Name der Zeitspanne<br>
 * Zeitspanne (Start- und Endzeitpunkt 8 Byte int (64 Bit)) <br>
 * <br>
 * Methoden:<br>
 * Erstellt eine Zeitspanne aufgrund des Anfangs- und Endzeitpunktes (als int-Werte) <br>
 */
public final class TimeRange implements Comparable<TimeRange> { // Dieses Interface wird vom Sortieren benötigt

	private final long startTimestamp;

	private final long endTimestamp;

	/**
	 * Empty by default. The name only shows up in toString and plays no part in equality, hashing
	 * or ordering.
	 */
	private String nameOfTimerange = "";

	public TimeRange(long startTimestamp, long endTimestamp) {
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
	}

	public TimeRange(long startTimestamp, long endTimestamp, String nameOfTimerange) {
		this.startTimestamp = startTimestamp;
		this.endTimestamp = endTimestamp;
		this.nameOfTimerange = nameOfTimerange;
	}

	public long getStartTimestamp() {
		return startTimestamp;
	}

	public long getEndTimestamp() {
		return endTimestamp;
	}

	public String getNameOfTimerange() {
		return nameOfTimerange;
	}

	@Override
	public boolean equals(Object object) {
		if (!(object instanceof TimeRange)) {
			return false;
		}
		TimeRange timeRange = (TimeRange) object;
		// Only start and end are compared, so two ranges that differ only in name are equal.
		return timeRange.getStartTimestamp() == this.startTimestamp && timeRange.getEndTimestamp() == this.endTimestamp;
	}

	@Override
	public int hashCode() {
		// Hashes the same two fields that equals compares, so equal ranges get equal hashes.
		int hash = 7;
		hash = 31 * hash + (int) (this.startTimestamp ^ (this.startTimestamp >>> 32));
		hash = 31 * hash + (int) (this.endTimestamp ^ (this.endTimestamp >>> 32));
		return hash;
	}

	/**
	 * Vergleicht zwei Zeitabschnitte ob der Start und Endzeitpunkt nicht ums Maximum von maxDeviation
	 * abweichen
	 *
	 * Wenn der Abstand zwischen this und parameter größer ist als die maximale Abweichung maxDeviation
	 * dann sind die Zeitabschnitte nicht ähnlich
	 *
	 * Wenn der Abstand kleiner/gleich maxDeviation entspricht sind die Zeitabschnitte ähnlich
	 */
	public final boolean isSimilar(TimeRange timeRange, long maxDeviation) {

		// Both limits are inclusive. With maxDeviation 100, starts of 1000 and 1100 still count as
		// similar.
		if (Math.abs(timeRange.getStartTimestamp() - this.startTimestamp) <= maxDeviation && Math.abs(timeRange.getEndTimestamp() - this.endTimestamp) <= maxDeviation) {
			return true;
		}

		return false;
	}

	/**
	 * Vergleicht Zeitabschnitte anhand ihrer Anfangszeit zum sortieren
	 */
	@Override
	public final int compareTo(TimeRange timeRange) {
		// Ordering uses the start only, so ranges with the same start but different ends compare
		// as 0 even though they are not equal.
		return Long.signum(this.getStartTimestamp() - timeRange.getStartTimestamp());
	}

	/**
	 * Prüft ob der Anfangs- oder Endzeitpunkt dieser TimeRange innerhalb einer übergebenen TimeRange liegt
	 */
	public boolean isPartOf(TimeRange timeRange) {

		// Liegt der Anfang innerhalb der ausgewählten Timerange
		if (startTimestamp >= timeRange.getStartTimestamp() && startTimestamp <= timeRange.getEndTimestamp()) {
			return true;
		}

		// Liegt das Ende innerhalb der ausgewählten Timerange
		if (endTimestamp <= timeRange.getEndTimestamp() && endTimestamp >= timeRange.getStartTimestamp()) {
			return true;
		}

		// Only this range's own endpoints are checked, inclusively. A range that starts before the
		// given one and ends after it reaches this line and returns false.
		return false;
	}

	@Override
	public String toString() {
		return "Timerange: " + new Date(startTimestamp) + " - " + new Date(endTimestamp)
				+ "\r\n(" + startTimestamp + " - " + endTimestamp + ")  " + nameOfTimerange;
	}

	/**
	 * Prüft ob akteuelle Zeitreihe mindestens in einer der Zeitreihen der übergebenen Liste enhalten ist
	 *
	 * @param gapList
	 * @return true wenn die Zeitreihen sich überschneiden
	 */
	public boolean isContainedIn(List<TimeRange> gapList) {

		// An empty list yields false.
		for (TimeRange timeRange : gapList) {

			// Both comparisons are strict, so ranges that only touch, such as 0–10 and 10–20, do
			// not count as overlapping.
			boolean startsBeforeEndOfOtherTimeRange = this.startTimestamp < timeRange.getEndTimestamp();
			boolean endsAfterStartOfOtherTimeRange = this.endTimestamp > timeRange.getStartTimestamp();

			if (startsBeforeEndOfOtherTimeRange && endsAfterStartOfOtherTimeRange) {
				return true;
			}
		}

		return false;
	}

	/**
	 * Liefert die Länge der Zeitreihe
	 */
	public long getLength() {
		// Start and end are not checked here, so an end before the start gives a negative length.
		return this.endTimestamp - this.startTimestamp;
	}
}
