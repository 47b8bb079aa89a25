/*
 * Holds one immutable snapshot of a directory's free space, total space and writability, stamped
 * with the time it was created.
 */
package de.talrator.v5.shared.util;

/**
 *
 * Class to hold collected disk space information
 *
 */
public class DiskSpaceInfo
{
    private final long freeSpace;
    private final long totalSpace;
    private final long timeOfData;
    private final boolean writable;

    public DiskSpaceInfo( long freeSpace, long totalSpace, boolean writable)
    {
        this.freeSpace = freeSpace;
        this.totalSpace = totalSpace;
        this.writable = writable;
        // System.nanoTime() is only meaningful against other nanoTime readings in the same JVM,
        // not as a clock date, so judge the age of the data by subtracting getTimeOfData from a
        // later reading.
        this.timeOfData = System.nanoTime();                    // create timedate for data
    }

    public long getFreeSpace()
    {
        return freeSpace;
    }

    public long getTotalSpace()
    {
        return totalSpace;
    }

    public boolean isWritable()
    {
        return writable;
    }

    public long getTimeOfData()
    {
        return timeOfData;
    }
}
