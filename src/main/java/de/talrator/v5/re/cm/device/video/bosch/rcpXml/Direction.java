package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

/**
 * Access direction of an RCP+ request, sent as the "direction" parameter of rcp.xml. The text of
 * each constant is its name, so callers that append the constant itself send the same value.
 */
public enum Direction {
    READ("READ"),
    WRITE("WRITE");

    private final String value;

    Direction(String directionString) {
        value = directionString;
    }

    public String getDirection() {
        return value;
    }
}
