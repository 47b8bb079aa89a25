/*
 * Holds an inclusive pair of long bounds, which the constructor checks, and orders ranges so that
 * any two overlapping ones tie.
 */
package de.talrator.v5.re.cm.device.shared.factory;

/**
 *
 * Closed range of long values. Two ranges compare as equal when they overlap.
 *
 */
public class Range implements Comparable<Range>
{
	private final long	lower;
	private final long	higher;

	public Range(final long lower, final long higher)
	{
		// Equal bounds are allowed and form a one-value range; the single-value constructor relies
		// on this.
		if (lower > higher)
			throw new IllegalArgumentException("Region must start before its end. Started at " + lower + " ended at" + higher
					+ ".");
		this.lower = lower;
		this.higher = higher;

	}

	public Range(final long singleValue)
	{
		this(singleValue, singleValue);
	}

	public long getLower()
	{
		return lower;
	}

	public long getHigher()
	{
		return higher;
	}

	public boolean contains(final long value)
	{
		return (value >= lower) && (value <= higher);
	}

	@Override
	public int compareTo(final Range range)
	{
		// Worked example: [200,299] against [250,400] gives 0, because 200 is not above 400 and
		// 299 is not below 250. [500,600] against [250,400] gives 1.
		if (lower > range.getHigher())
			return 1;
		if (higher < range.getLower())
			return -1;
		return 0;
	}

	@Override
	public boolean equals(final Object obj)
	{
		if (!(obj instanceof Range))
			return false;
		return compareTo((Range) obj) == 0;
	}

	@Override
	public int hashCode()
	{
		// constant, since overlapping ranges are equal
		return 0;
	}

}
