/*
 * Reads Metadata.json from a folder and builds a MetadataObject from it. Time fields are ISO-8601
 * instant strings that are turned into epoch milliseconds. A missing folder or file raises an
 * IOException. Any failure while reading or parsing the JSON becomes a MetadataException with
 * FATAL_ERROR that keeps only the original message.
 */
package de.talrator.v5.re.cm.device.video.videofile.metadata;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Instant;
import java.util.List;
import java.util.Map;

import org.apache.commons.io.FilenameUtils;
import org.jose4j.json.JsonUtil;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Parser for metadata files.
 */
public class MetadataParser {

    public MetadataObject parse(Path folder) throws IOException, MetadataException {
        if (folder == null || !Files.exists(folder)) {
            throw new IOException("Argument folder is null or does not exist: " + (folder == null ? "null" : folder));
        }
        Path metadataFile = folder.resolve("Metadata.json");
        if (!Files.exists(metadataFile)) {
            throw new IOException("Metadata file '" + metadataFile + "' does not exist.");
        }
        try {
            // Decodes the bytes with the platform default charset.
            String jsonString = new String(Files.readAllBytes(metadataFile));
            Map<String, Object> metadataJson = JsonUtil.parseJson(jsonString);
            // Each field is cast to String, so a JSON value of another type raises
            // ClassCastException, which the catch below converts.
            String videoFile = (String) metadataJson.get("VideoFile");
            String startTimeAsString = (String) metadataJson.get("StartTime");
            String uniqueThirdPartyId = (String) metadataJson.get("UniqueThirdPartyId");
            String displayName = (String) metadataJson.get("DisplayName");
            // StartTime is required: if it is absent, Instant.parse receives null and fails, while
            // TriggerTime below may be missing and then stays null.
            long startTimeAsLong = Instant.parse(startTimeAsString).toEpochMilli();
            String triggerType = (String) metadataJson.get("TriggerType");
            String userName = (String) metadataJson.get("UserName");
            String triggerTimeAsString = (String) metadataJson.get("TriggerTime");
            Long triggerTime = (triggerTimeAsString != null) ? Instant.parse(triggerTimeAsString).toEpochMilli() : null;

            MetadataObject metadataObject = new MetadataObject(
                    folder.resolve(FilenameUtils.getName(videoFile)),
                    startTimeAsLong,
                    uniqueThirdPartyId,
                    displayName,
                    userName,
                    triggerTime,
                    triggerType
            );

            // Unchecked cast: each GpsLocations entry is expected to be an object whose Location
            // and Time values are strings.
            List<Map<String, String>> gpsLocations = (List<Map<String, String>>) metadataJson.get("GpsLocations");
            if (gpsLocations != null) {
                gpsLocations.forEach(entry -> {
                    String locationTimeAsString = entry.get("Time");
                    Long locationTime = (locationTimeAsString != null) ? Instant.parse(locationTimeAsString).toEpochMilli() : null;
                    // An entry without Time yields a null that cannot be unboxed into
                    // GpsLocation's long, so the parse fails with a MetadataException.
                    metadataObject.addGpsLocation(new GpsLocation(entry.get("Location"), locationTime));
                });
            }

            return metadataObject;
        } catch (Exception exception) {
            throw new MetadataException(SSLConstantsIntf.FATAL_ERROR,
                    "Error while parsing metadata '" + metadataFile + "': " + exception.getMessage());
        }
    }
}
