package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.device.video.axis.utils.Query;

/**
 * Panasonic2Query
 * Parent query class for the Panasonic2 queries.
 */
public abstract class Panasonic2Query extends Query {
    public static final int ZOOM_MULTIPLIER = 10;
    protected static final String CGI_BIN = "/cgi-bin";


    /**
     * Provides a {@link Panasonic2ControlQuery} instance.
     *
     * @return A ready to set up {@link Panasonic2ControlQuery} instance.
     */
    public static Panasonic2ControlQuery getControlPtz() {
        // Each call returns a fresh instance, so setting one up does not affect other callers.
        return new Panasonic2ControlQuery();
    }
}
