package de.talrator.v5.re.cm.device.video.norbain;

/**
 * Enum with Norbain model types
 */
public enum NorbainModel 
{
    A, 
    /**
     * B differs from the other models: it uses stream 0 and event offset 700, and alarm out is not
     * enabled for it.
     */
    B, 
    C,
    UNKNOWN;
}
