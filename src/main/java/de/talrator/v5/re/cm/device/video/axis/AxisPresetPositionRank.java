package de.talrator.v5.re.cm.device.video.axis;

import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * A mapping of a preset position name in a rank.
 */
public class AxisPresetPositionRank implements Comparable<AxisPresetPositionRank>
{
    /** The preset position name */
    private final String presetName;
    /** The rank of the preset */
    private final int rank;

    /**
     * @param rank
     *            to set
     * @param presetName
     *            to set
     * @throws de.talrator.v5.shared.util.TalraTorException
     *             if presetName == null
     */
    public AxisPresetPositionRank(int rank, String presetName) throws TalraTorException
    {
        // The fields are assigned before the null check, but the exception means no object is
        // returned.
        this.rank = rank;
        this.presetName = presetName;
        if (presetName == null)
        {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Null argument for preset position");
        }
    }

    /**
     * @return the presetName
     */
    public String getPresetname()
    {
        return presetName;
    }

    /**
     * @return the rank
     */
    public int getRank()
    {
        return rank;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Comparable#compareTo(java.lang.Object)
     */
    @Override
    public int compareTo(AxisPresetPositionRank o)
    {
        // Orders by rank only, ignoring the name. Using comparisons instead of subtraction avoids
        // int overflow at extreme ranks.
        return rank < o.getRank() ? -1 : rank == o.getRank() ? 0 : 1;
    }

    /*
     * (non-Javadoc)
     * 
     * @see java.lang.Object#equals(java.lang.Object)
     */
    @Override
    public boolean equals(Object object)
    {
        if (null == object)
        {
            return false;
        }
        // Subclass instances are accepted. Equality uses rank only, which matches compareTo and
        // hashCode.
        if (!AxisPresetPositionRank.class.isAssignableFrom(object.getClass()))
        {
            return false;
        }
        AxisPresetPositionRank otherAxisPresetPosition = (AxisPresetPositionRank)object;
        return rank == otherAxisPresetPosition.getRank();
    }

    @Override
    public int hashCode()
    {
        int hash = 7;
        // The hash depends only on rank, as equals does.
        hash = 71 * hash + rank;
        return hash;
    }
}
