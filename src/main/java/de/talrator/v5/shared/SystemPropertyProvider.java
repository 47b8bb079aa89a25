package de.talrator.v5.shared;

/** Encapsulates access to the system properties. */
public interface SystemPropertyProvider {

    /**
     * Returns the system property of the given key, or null if there is none.
     *
     * @see java.lang.System#getProperty(String)
     */
    String getProperty(String key);

}
