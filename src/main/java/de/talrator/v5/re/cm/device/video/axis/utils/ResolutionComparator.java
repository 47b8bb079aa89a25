package de.talrator.v5.re.cm.device.video.axis.utils;

import java.io.Serializable;
import java.util.Comparator;

/**
 * Compares resolutions given as <code>int[] {width, height}</code>.<br>
 * e.g. 320x240 or 352x288<br>
 * The resolution higher if the first number is higher or in the case when it is equal the comparison
 * will done by the second number.
 * 
 * @see java.util.Comparator
 */
public class ResolutionComparator implements Comparator<int[]>, Serializable {
    /************************************************************************
     * MEMBERS
     ************************************************************************/

    private static final long serialVersionUID = 7140668866409108059L;

    /************************************************************************
     * PUBLIC
     ************************************************************************/

    @Override
    public int compare(final int[] resolution1, final int[] resolution2) {
        // Width decides first and height only breaks ties, so {1280, 960} sorts above {1280, 720}
        // but below {1920, 1080}. Both arrays need at least two elements.
        int returnValue;
        if (resolution1[0] < resolution2[0]) {
            returnValue = -1;
        } else if (resolution1[0] > resolution2[0]) {
            returnValue = 1;
        } else if (resolution1[1] < resolution2[1]) {
            returnValue = -1;
        } else if (resolution1[1] > resolution2[1]) {
            returnValue = 1;
        } else {
            // if resolution1[0] == resolution2[0] && resolution1[1] == resolution2[1]
            returnValue = 0;
        }
        return returnValue;
    }
}
