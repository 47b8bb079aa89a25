/*
 * Builds a plain-text summary from a MetadataObject: an optional user line, then the start time
 * and location of the first GPS fix, then the end time and location of the last fix, each line
 * ended by the platform line separator. A section whose data is absent is skipped, so metadata
 * with no user and no fixes yields an empty string.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.device.video.videofile.metadata.GpsLocation;
import de.talrator.v5.re.cm.device.video.videofile.metadata.MetadataObject;

public class DescriptionBuilder {

    private static final String LOCATION_NOT_AVAILABLE = "Not available";

    public String build(final MetadataObject metadata) {
        final var builder = new StringBuilder();

        if (metadata.getUser() != null) {
            builder.append("User: ").append(metadata.getUser()).append(System.lineSeparator());
        }

        if (metadata.getFirstLocation().isPresent()) {
            final GpsLocation startLocation = metadata.getFirstLocation().get();
            builder.append("StartTime: ").append(startLocation.getTime()).append(System.lineSeparator());
            builder.append("StartLocation: ");
            // A fix with a null location still gets its StartLocation line, filled with the "Not
            // available" text rather than the "null" that StringBuilder would print.
            builder.append(startLocation.getLocation() != null ? startLocation.getLocation()
                : LOCATION_NOT_AVAILABLE);
            builder.append(System.lineSeparator());
        }

        if (metadata.getLastLocation().isPresent()) {
            final GpsLocation endLocation = metadata.getLastLocation().get();
            builder.append("EndTime: ").append(endLocation.getTime()).append(System.lineSeparator());
            builder.append("EndLocation: ");
            builder.append(endLocation.getLocation() != null ? endLocation.getLocation() : LOCATION_NOT_AVAILABLE);
            builder.append(System.lineSeparator());
        }

        return builder.toString();
    }

}
