package de.talrator.v5.re.cm.filesystemwatcher;

import de.talrator.v5.shared.util.NamedThreadFactory;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Watcher that polls the directory periodically for new JPEG files.
 */
public class FileSystemWatcherLegacy extends JpegFileSystemWatcherBase {

    /**
     * The default period between reads in ms.
     */
    private static final long DEFAULT_TIME = 100;
    /**
     * Only files created at or after this time are listed. The value moves forward each time a
     * poll finds files.
     */
    private long lastTimestamp = System.currentTimeMillis();

    /**
     * 
     * @param fileSystemWatcherIntf listener to be notified
     * @param directoryOfInterest the directory to watch
     * @return error code, 0 for no error.
     */
    @Override
    public int init(final FileSystemWatcherServerIntf fileSystemWatcherIntf, Path directoryOfInterest) {
        int errorCode;
        // A failed base init returns before any scheduler exists, so nothing is left polling.
        if ((errorCode = super.init(fileSystemWatcherIntf, directoryOfInterest)) != 0) {
            return errorCode;
        }

        lastTimestamp = System.currentTimeMillis();
        // With a fixed delay the next poll starts 100 ms after the previous one ends, so slow
        // reads never overlap on the single thread.
        scheduler = Executors.newSingleThreadScheduledExecutor(new NamedThreadFactory("FileSystemWatcher for " + directoryOfInterest));
        ((ScheduledExecutorService) scheduler).scheduleWithFixedDelay(this, 0, DEFAULT_TIME, TimeUnit.MILLISECONDS);
        return 0;
    }

    @Override
    public void run() {
        // Everything is caught because an exception escaping a scheduled task would stop all later
        // runs.
        try {
            String[] foundFiles;
            long pollStart = System.currentTimeMillis();
            foundFiles = directoryOfInterest.toFile().list(new JpegFileCreationDateFilter(lastTimestamp));
            if (foundFiles != null && foundFiles.length > 0) {
                // Set to the time taken before listing, so files created during the listing are
                // not skipped by the next poll; failed files are pushed ahead below.
                lastTimestamp = pollStart;
                // Process the changes.
                for (String foundFile : foundFiles) {
                    try {
                        // A file that is not delivered gets a creation time just past the new
                        // limit, so the next poll lists it again and retries it.
                        if (readFile(directoryOfInterest.resolve(foundFile)) != 0) {
                            // Could not finalize the image file for different reasons.
                            // Change creation timestamp time
                            changeFileCreationTime(foundFile, lastTimestamp + 1);
                        }
                    } catch (IOException ioe) {
                        // Don't work with the file any further.
                        logger.debug("Error while manipulating creation time stamp of file: " + foundFile);
                    }
                }
            }
        } catch (Throwable t) {
            logger.error("Error while running:", t);
        }
    }
}
