/*
 * Orders open problems by their timestamps, earliest first, so sorting a list with it puts the
 * oldest problem at the front.
 */
package de.talrator.v5.shared;

import java.io.Serializable;
import java.util.Comparator;

/**
 * This comparator takes the time information of two OpenProblemWrapper objects and compares them.
 */
public class OpenProblemTimeComparator implements Comparator<OpenProblemWrapper>, Serializable {

    private static final long serialVersionUID = -505820106085907814L;
    
    @Override
    public int compare(OpenProblemWrapper openProblem1, OpenProblemWrapper openProblem2) {
        long openProblem1Time = openProblem1.getTimestamp();
        long openProblem2Time = openProblem2.getTimestamp();
        
        // Stays 0 when both timestamps are equal; comparing the longs explicitly rather than
        // subtracting them keeps the sign right for any pair of timestamps.
        int returnValue = 0;
        
        if(openProblem1Time < openProblem2Time) {
            returnValue = -1;
        }
        
        else if(openProblem1Time > openProblem2Time) {
            returnValue = 1;
        }
        
        return returnValue;
    }
}
