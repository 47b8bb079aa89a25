package de.talrator.v5.re.shared;

/**
 * Modes for edge storage handling.
 */
public enum EdgeStorageMode {
    DISABLED,
    GAP_FILLING,
    IMPORT;
    
    /**
     * @see java.lang.Enum#toString()
     * 
     * @return Enum as String
     */
    @Override
    public final String toString() {
        // toString decorates the name, so use name() or valueOf when round-tripping.
        return "EdgeStorageMode: [" + name() + "]";
    }
}
