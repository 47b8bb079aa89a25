/*
 * Lists temperature comparison kinds, each pairing a capability name with a trigger name of either
 * "greater" or "less". A kind can be found from its capability name with a linear scan over all
 * constants.
 */
package de.talrator.v5.re.cm.device.video.hikvision;

public enum TemperatureComparator {
    highestGreater("highestGreater", "greater"),
    highestLess("highestLess", "less"),
    lowestGreater("lowestGreater", "greater"),
    lowestLess("lowestLess", "less"),
    averageGreater("averageGreater", "greater"),
    averageLess("averageLess", "less"),
    diffTempGreater("diffTempGreater", "greater"),
    diffTempLess("diffTempLess", "less");

    private final String capabilityName;
    private final String triggerName;

    TemperatureComparator(String capabilityName, String triggerName) {
        this.capabilityName = capabilityName;
        this.triggerName = triggerName;
    }

    public String getCapabilityName() {
        return capabilityName;
    }

    public String getTriggerName() {
        return triggerName;
    }

    /**
     * Compares against each constant in declaration order and returns the first match, or null if
     * none matches. A null capabilityName throws NullPointerException because equals is called on
     * it.
     */
    public static TemperatureComparator getByCapabilityName(String capabilityName) {
        TemperatureComparator temperatureComparator = null;
        for (TemperatureComparator t : TemperatureComparator.values()) {
            if (capabilityName.equals(t.getCapabilityName())) {
                temperatureComparator = t;
                break;
            }
        }
        return temperatureComparator;
    }
}
