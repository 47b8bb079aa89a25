/*
 * Holds the parsed metadata for one video file. Everything is fixed at construction except the
 * base directory and the video path, which setBaseDirectory moves together. The original base
 * directory keeps the source folder, so the reader can still clean it after the import has been
 * moved to another working directory.
 */
package de.talrator.v5.re.cm.device.video.videofile.metadata;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Optional;

public class MetadataObject {

    private final long startTime;
    private final String uniqueThirdPartyId;
    private final String displayName;
    private final String user;
    private final Long triggerTime;
    private final String triggerType;
    private final List<GpsLocation> gpsLocations;
    private final Path originalBaseDirectory;
    private Path videoFile;
    private Path baseDirectory;

    public MetadataObject(Path videoFile,
                          long startTime,
                          String uniqueThirdPartyId,
                          String displayName,
                          String user,
                          Long triggerTime,
                          String triggerType) {
        this.videoFile = videoFile;
        // Both directories start as the video file's parent, so base and original differ only
        // after setBaseDirectory is called with a different path.
        this.baseDirectory = videoFile.getParent();
        this.originalBaseDirectory = videoFile.getParent();
        this.startTime = startTime;
        this.uniqueThirdPartyId = uniqueThirdPartyId;
        this.displayName = displayName;
        this.user = user;
        this.triggerTime = triggerTime;
        this.triggerType = triggerType;
        this.gpsLocations = new ArrayList<>();
    }

    public Path getVideoFile() {
        return videoFile;
    }

    public long getStartTime() {
        return startTime;
    }

    public String getUniqueThirdPartyId() {
        return uniqueThirdPartyId;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getUser() {
        return user;
    }

    public Long getTriggerTime() {
        return triggerTime;
    }

    public String getTriggerType() {
        return triggerType;
    }

    public List<GpsLocation> getGpsLocations() {
        // Returns the internal list itself, so changes to it change this object.
        return gpsLocations;
    }

    public void addGpsLocation(GpsLocation gpsLocation) {
        this.gpsLocations.add(gpsLocation);
    }

    public Optional<GpsLocation> getFirstLocation() {
        // Sorts a stream copy by ascending time, so the stored order is left unchanged; locations
        // at times 300, 100 and 200 give 100 here, and an empty list gives an empty Optional.
        return this.gpsLocations.stream().sorted(Comparator.comparing(GpsLocation::getTime)).findFirst();
    }

    public Optional<GpsLocation> getLastLocation() {
        // The same sort reversed: times 300, 100 and 200 give 300.
        return this.gpsLocations.stream().sorted(Comparator.comparing(GpsLocation::getTime).reversed()).findFirst();
    }

    public Path getOriginalBaseDirectory() {
        return originalBaseDirectory;
    }

    public Path getBaseDirectory() {
        return baseDirectory;
    }

    public void setBaseDirectory(Path baseDirectory) {
        this.baseDirectory = baseDirectory;
        // Keeps only the file name and puts it under the new directory: clip.mp4 in /in/job with
        // new base /tmp/x becomes /tmp/x/clip.mp4.
        this.videoFile = baseDirectory.resolve(this.videoFile.getFileName());
    }
}
