package de.talrator.v5.shared;

/**
 * Provides runtime properties of an JVM.
 */
public interface VMRuntime {

    /**
     * Retrieves the uptime of the VM
     *
     * @return the uptime of the JVM in milliseconds.
     */
    long getUptime();

    /**
     * @return the start time of the JVM in milliseconds.
     */
    long getStartTime();
}
