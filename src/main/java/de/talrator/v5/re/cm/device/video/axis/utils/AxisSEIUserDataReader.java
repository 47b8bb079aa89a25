/*
 * Reads per-source video and tampering states from a SEI user data string by looking for tokens
 * such as V0:1 or T0:0. Both state methods turn the 1-based source number into a 0-based
 * identifier. They then ask eventTriggerSet and eventTriggerNotSet, which test for that identifier
 * followed by :1 or :0.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

import de.talrator.v5.re.cm.device.shared.videostatus.AnalogVideoStatus;
import de.talrator.v5.re.cm.device.shared.videostatus.AnalogVideoStatusReader;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Parses the SEI Userdata information (Event values, ...), e.g. "V0:1" or "T0:0"
 */
public class AxisSEIUserDataReader implements AnalogVideoStatusReader {

    /************************************************************************
     * MEMBERS
     ************************************************************************/
    private static final Logger LOGGER = LogManager.getLogger(AxisSEIUserDataReader.class);
    private final AxisCameraSrv cameraSrv;
    private final String userData;


    /************************************************************************
     * CONSTRUCTORS
     ************************************************************************/
    /**
     * @param cameraSrv the camera service, used for logging
     * @param userData the sei-userdata or <code>null</code>
     */
    public AxisSEIUserDataReader(final AxisCameraSrv cameraSrv, final String userData) {
        this.cameraSrv = cameraSrv;
        this.userData = userData;
    }

    /************************************************************************
     * PUBLIC
     ************************************************************************/
    @Override
    public AnalogVideoStatus getVideoSignalState(final int videoSourceNumber) {
        // Stays UNKNOWN when the data is null or contains neither V token for this source; a
        // source number of 0 looks for V-1.
        AnalogVideoStatus videoSignalResult = AnalogVideoStatus.UNKNOWN;

        if (this.userData != null) {
            // Source numbers start at 1, so source 1 looks for V0. The :0 test runs first, so data
            // holding both V0:0 and V0:1 gives VIDEOLOSS.
            if (this.eventTriggerNotSet("V" + (videoSourceNumber - 1))) {
                videoSignalResult = AnalogVideoStatus.VIDEOLOSS;
            } else if (this.eventTriggerSet("V" + (videoSourceNumber - 1))) {

                videoSignalResult = AnalogVideoStatus.VIDEOGAIN;
            }
        }

        LOGGER.debug("VideoSourceNr[" + videoSourceNumber + "] Video[" + videoSignalResult + "] for "
                + this.cameraSrv);

        return videoSignalResult;
    }

    @Override
    public AnalogVideoStatus getTamperingState(final int videoSourceNumber) {
        // Same UNKNOWN fallback as the video state, here for the T tokens.
        AnalogVideoStatus tamperingResult = AnalogVideoStatus.UNKNOWN;

        if (this.userData != null) {
            // Here the order is reversed: :1 is checked first, so data holding both T0:0 and T0:1
            // reports TAMPERING.
            if (this.eventTriggerSet("T" + (videoSourceNumber - 1))) {
                tamperingResult = AnalogVideoStatus.TAMPERING;
            } else if (this.eventTriggerNotSet("T" + (videoSourceNumber - 1))) {

                tamperingResult = AnalogVideoStatus.NOTAMPERING;
            }
        }

        LOGGER.debug("VideoSourceNr[" + videoSourceNumber + "] Tampering[" + tamperingResult + "] for "
                + this.cameraSrv);

        return tamperingResult;
    }

    /**
     * @param eventIdentifier e.g. "V0" or "T0"
     * @return <code>true</code> if the user data contains "&lt;eventIdentifier&gt;:1", otherwise <code>false</code>
     */
    public boolean eventTriggerSet(final String eventIdentifier) {
        boolean result = false;
        // This is a plain substring test with no separator check, so the token counts wherever it
        // appears in the data.
        if ((this.userData != null) && (eventIdentifier != null)
                && (this.userData.contains(eventIdentifier + ":1"))) {
            result = true;
        }
        return result;
    }

    /**
     * @param eventIdentifier e.g. "V0" or "T0"
     * @return <code>true</code> if the user data contains "&lt;eventIdentifier&gt;:0", otherwise <code>false</code>
     */
    public boolean eventTriggerNotSet(final String eventIdentifier) {
        boolean result = false;
        // Mirrors eventTriggerSet with :0; both can be true for the same identifier if the data
        // holds both tokens.
        if ((this.userData != null) && (eventIdentifier != null)
                && (this.userData.contains(eventIdentifier + ":0"))) {
            result = true;
        }
        return result;
    }

    @Override
    public String toString() {
        return "SEIUserdata [" + this.userData + "]";
    }
}
