package de.talrator.v5.re.shared;

/**
 * Mounting orientation of a camera, e.g. of a fisheye lens to be dewarped.
 */
public enum CameraOrientation {
    /** Not configured or not readable */
    UNKNOWN,
    CEILING,
    WALL,
    TABLE;
}
