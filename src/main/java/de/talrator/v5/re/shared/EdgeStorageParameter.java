package de.talrator.v5.re.shared;

import java.util.ArrayList;
import java.util.List;

/**
 * Mutable holder for edge storage settings. The setters perform no validation and the class uses
 * no synchronization.
 */
public final class EdgeStorageParameter {

    /** Class name */
    private static final String CLASS_NAME = "de.talrator.v5.re.shared.EdgeStorageParameter";

    /** Determines if Edge Storage functions are enabled */
    private boolean isEnabled = false;

    /** Multimedia db id */
    private int track = 0;

    /** The synchronization times */
    private final List<SynchronizationTime> synchronizationTime = new ArrayList<SynchronizationTime>();

    /** The configured mode*/
    private EdgeStorageMode edgeStorageMode;
    
    /** Check the Edge Storage SD on startup */
    private boolean checkOnDeviceStart = false;

    /** Determines if edge storage can trigger an event */
    private boolean activateTrigger = false;

    /** Flag for optional time range */
    private boolean useOptionalTimeRange = false;

    /** Value in hours to span the movie/import search with an additional time range in hours before/after the configured synchronization times*/
    private long optionalTimeRange = -1;

    /** Speed factor at which recordings are played back from the device, 1 = real time */
    private double playbackSpeed = 1.0;
    
    /** Constructs an empty EdgeStorageParameter class */
    public EdgeStorageParameter() {
        // NOP
    }

    /**
     * Gets status of Edge Storage
     * 
     * @return status
     */
    public final boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Sets status of Edge Storage
     * 
     * @param enabled enable Edge Storage
     */
    public final void setIsEnabled(final boolean enabled) {
        this.isEnabled = enabled;
    }

    /**
     * Gets multimedia db id
     * 
     * @return multimedia db id
     */
    public final long getTrack() {
        // The int track is widened to long on return.
        return track;
    }

    /**
     * Sets multimedia db id
     * 
     * @param trackIn media database id
     */
    public final void setTrack(final int trackIn) {
        this.track = trackIn;
    }
    
    /**
     * Sets the current edge storage mode
     * 
     * @param edgeStorageModeIn new edge storage mode
     */
    public final void setEdgeStorageMode(final EdgeStorageMode edgeStorageModeIn) {
        // The mode stays null until set, and toString then prints null.
        this.edgeStorageMode = edgeStorageModeIn;
    }
    
    /**
     * Gets the current edge storage mode
     * 
     * @return current edge storage mode
     */
    public final EdgeStorageMode getEdgeStorageMode() {
        return this.edgeStorageMode;
    }

    /**
     * Gets the synchronization times
     * 
     * @return synchronization times
     */
    public final SynchronizationTime[] getSynchronizationTimes() {
        // Each call returns a new array, so changing it leaves the stored list untouched. The
        // entries themselves are shared.
        return synchronizationTime.toArray(new SynchronizationTime[0]);
    }

    /**
     * Adds new synchronization time
     * 
     * @param syncTime SynchronizationTime to add
     */
    public final void addSynchronizationTime(final SynchronizationTime syncTime) {
        // Null entries and duplicates are stored as given. toString calls toString on every entry.
        this.synchronizationTime.add(syncTime);
    }

    /**
     * Gets checkOnDeviceStart value
     * 
     * @return checkOnDeviceStart value
     */
    public final boolean isCheckOnDeviceStart() {
        return this.checkOnDeviceStart;
    }

    /**
     * Sets checkOnDeviceStart flag
     * 
     * @param state value to set
     */
    public final void setCheckOnDeviceStart(final boolean state) {
        this.checkOnDeviceStart = state;
    }

    /**
     * Gets activateTrigger flag. If true edge storage can trigger an event.
     * 
     * @return the activateTrigger
     */
    public final boolean isActivateTrigger() {
        return activateTrigger;
    }

    /**
     * Enable trigger event or not
     * 
     * @param activate
     *            flag to enable or disable trigger event
     */
    public final void setActivateTrigger(final boolean activate) {
        this.activateTrigger = activate;
    }
    
    /**
     * Gets useOptionalTimeRange flag. If true the edge storage is searching for movies with 
     * optionalTimeRange before/after synchronization time.
     * 
     * @return use search in optionalTimeRange (for movies)
     */
    public final boolean isUseOptionalTimeRange() {
        return useOptionalTimeRange;
    }

    /**
     * Enable to search for movies outside the range of synchronization times or not
     * 
     * @param useOptionalTimeRange
     *            flag to enable or disable search outside defined synchronization times
     */
    public final void setUseOptionalTimeRange(final boolean useOptionalTimeRange) {
        this.useOptionalTimeRange = useOptionalTimeRange;
    }
    
    /**
     * Gets optionalTimeRange -> a timespan (hours) to search for movies outside the range of synchronization times.
     * 
     * @return the optionalTimeRange
     */
    public final long getOptionalTimeRange() {
        // Defaults to -1 and is kept independently of useOptionalTimeRange.
        return optionalTimeRange;
    }

    /**
     * Setting the optional time range to search for movies.
     * 
     * @param optionalTimeRange
     *            to set in hours
     */
    public final void setOptionalTimeRange(final long optionalTimeRange) {
        this.optionalTimeRange = optionalTimeRange;
    }

    /**
     * @return the speed factor for playing back recordings from the device, 1 = real time
     */
    public final double getPlaybackSpeed() {
        return playbackSpeed;
    }

    public final void setPlaybackSpeed(final double playbackSpeed) {
        this.playbackSpeed = playbackSpeed;
    }

    /**
     * @see java.lang.Object#toString()
     * 
     * @return toString method of this object
     */
    @Override()
    public final String toString() {
        // The class name is cut to its simple name plus hash, for example
        // "EdgeStorageParameter@1b6d3586". Fields follow, separated by CRLF.
        final String ret = CLASS_NAME + "@" + Integer.toHexString(this.hashCode());
        String syncTimes = "";
        for (SynchronizationTime sT : synchronizationTime) {
            syncTimes += sT.toString() + "\r\n";
        }
        return "EdgeStorageParameters: [" + ret.substring(ret.lastIndexOf('.') + 1) + "\r\n Enabled=[" + isEnabled + "]"
            + "\r\n Mode=[" + (edgeStorageMode != null ? edgeStorageMode.name() : null) + "]" + "\r\n Track=[" + track + "]" + "\r\n Synchronization times: \r\n"
            + syncTimes + "\r\n CheckOnDeviceStart=[" + checkOnDeviceStart + "]" + "\r\n ActivateTrigger=[" + activateTrigger
            + "]" + "\r\n UseOptionalTimeRange=[" + useOptionalTimeRange + "]" + "\r\n OptionalTimeRange=[" + optionalTimeRange + "]"
            + "\r\n PlaybackSpeed=[" + playbackSpeed + "]"
            + "]";
    }
}
