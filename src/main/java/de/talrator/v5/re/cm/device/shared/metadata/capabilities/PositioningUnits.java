package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

/**
 * Describes which type of units are supported by the metadata device [VideoAnalytics].
 *
 */
public enum PositioningUnits {

    /**
     * Jackson writes these by constant name, so renaming one changes the output.
     */
    Pixel,
    Percent,
    IntervalZeroToOne,
    IntervalMinusOneToOne
}
