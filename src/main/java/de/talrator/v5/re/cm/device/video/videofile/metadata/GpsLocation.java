/*
 * Immutable pair of a location string and its time, which MetadataParser fills in as epoch
 * milliseconds.
 */
package de.talrator.v5.re.cm.device.video.videofile.metadata;

public class GpsLocation {
    private final String location;
    private final long time;

    public GpsLocation(String location, long time) {
        this.location = location;
        this.time = time;
    }

    public String getLocation() {
        return location;
    }

    public long getTime() {
        return time;
    }
}
