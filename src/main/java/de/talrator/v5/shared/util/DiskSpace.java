package de.talrator.v5.shared.util;

import java.io.File;

import org.apache.log4j.Logger;

/**
 * Wrapper for file.getFreeSpace() and file.getTotalSpace() access methods.
 *
 */
public class DiskSpace
{
    private static final Logger LOGGER = Logger.getLogger( DiskSpace.class);

    /*
     *  return free/total disk space and whether the path is writable
     */
    public DiskSpaceInfo GetFreeSpace( String directory)
    {
        File pathToCheck = new File( directory);
        boolean directoryIsWritable = pathToCheck.canWrite();

        return new DiskSpaceInfo( pathToCheck.getFreeSpace(), pathToCheck.getTotalSpace(), directoryIsWritable);
    }
}
