/*
 * Answers VMRuntime by asking the platform RuntimeMXBean afresh on each call for uptime and start
 * time in milliseconds.
 */
package de.talrator.v5.shared;

import java.lang.management.ManagementFactory;

/**
 * Provides runtime properties of an JVM.
 */
public class VMRuntimeImpl implements VMRuntime {

    @Override
    public long getUptime() {
        return ManagementFactory.getRuntimeMXBean().getUptime();
    }

    @Override
    public long getStartTime() {
        return ManagementFactory.getRuntimeMXBean().getStartTime();
    }
}
