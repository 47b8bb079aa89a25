package de.talrator.v5.re.cm.device.video.videofile.watcher;

import de.talrator.v5.re.cm.device.video.videofile.VideoFileConstants;

import java.io.IOException;
import java.nio.file.DirectoryIteratorException;
import java.nio.file.DirectoryStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DeviceManagerConstantsIntf;

/**
 * Polls the filesystem cyclically instead of being notified by it.<br>
 * The root-folder is scanned recursively and every file named "complete" is reported to the registered
 * {@link FileListener}s via {@link FileListener#onCompleted(File)}.
 */
public class FileWatcher implements Runnable {

    /** If a watching error has occured we want a dead-time before reporting the next error. */
    private final static long               INTERNAL_DEADTIME_WATCHING_ERROR = TimeUnit.MINUTES.toMillis(10);
    private final Path                      rootFolder;
    private final ScheduledThreadPoolExecutor executor                       = (ScheduledThreadPoolExecutor) Executors
            .newScheduledThreadPool(1);
    private final List<FileListener>        listeners                        = new ArrayList<>();
    private boolean                         isScanInProgress                 = false;
    /**
     * Long.MIN_VALUE lets the first error through: adding 600000 ms to it stays negative without
     * overflow, so any current time is greater.
     */
    private long                            lastWatchingError                = Long.MIN_VALUE;

    /**
     * Creates a new {@link FileWatcher}-instance.
     *
     * @param rootFolder The root-folder to scan.
     */
    public FileWatcher(Path rootFolder) {
        this.rootFolder = rootFolder;
    }

    /**
     * Starts the internal cyclic scanning-process immediately.
     *
     * @return 0: on success<br>
     *         -21713 if the rootFolder does not exist.
     */
    public int startWatch() {
        if (Files.exists(this.rootFolder)) {
            // The pool has a single thread and a fixed delay, so the next scan starts 500 units
            // after the previous one ends and runs never overlap. An unchecked exception from a
            // listener cancels all later runs of this task.
            this.executor.scheduleWithFixedDelay(this, 0, 500L, VideoFileConstants.CYCLIC_SCAN_TIME_UNIT);
            return 0;
        }
        else {
            if (this.listeners != null) {
                // Errors carry a null entity. The missing root folder and a failed scan both use
                // code -21713.
                listeners.forEach(l -> l.onError(null, DeviceManagerConstantsIntf.ERR_VIDEO_FILE_READER_OFFLOAD_FAILED,
                                                 "Folder '" + rootFolder + "' not existing", "Folder '" + rootFolder + "' not existing"));
            }
            return DeviceManagerConstantsIntf.ERR_VIDEO_FILE_READER_OFFLOAD_FAILED;
        }
    }

    /** Shuts down the {@link ScheduledThreadPoolExecutor}. */
    public void shutdown() {
        this.executor.shutdown();
    }

    /** The cyclic scanning-process. */
    @Override
    public void run() {
        try {
            if (!isScanInProgress) {
                this.isScanInProgress = true;
                recursiveScan(rootFolder);
            }
        } catch (IOException | DirectoryIteratorException exception) {
            // Once an error is reported, further IOExceptions are dropped for ten minutes. For
            // example, an error at t is reported, and the next one only after t + 600000 ms.
            if (System.currentTimeMillis() > this.lastWatchingError + INTERNAL_DEADTIME_WATCHING_ERROR) {
                this.lastWatchingError = System.currentTimeMillis();
                if (this.listeners != null) {
                    listeners.forEach(l -> l.onError(null, DeviceManagerConstantsIntf.ERR_VIDEO_FILE_READER_OFFLOAD_FAILED, "Error watching filesystem.",
                                                     "Exception occured while watching filesystem: " + exception.getMessage()));
                }
            }
        } finally {
            this.isScanInProgress = false;
        }
    }

    private void recursiveScan(Path folder) throws IOException {
        // Keeps directories and files named "complete" in any case, so "COMPLETE" matches too. No
        // other file is ever reported.
        DirectoryStream.Filter<Path> filter = (path) -> Files.isDirectory(path) || path.toFile().getName().equalsIgnoreCase("complete");
        // The stream is closed even when the recursion throws. An IOException in any subfolder
        // ends this cycle's scan, and the next cycle starts over from the root.
        try (DirectoryStream<Path> toplevelDirStream = Files.newDirectoryStream(folder, filter)) {
            for (Path path : toplevelDirStream) {
                if (Files.isDirectory(path)) {
                    recursiveScan(path);
                } else {
                    // A file is reported again on every cycle for as long as it exists, so
                    // listeners must tolerate repeats. Listeners are called on the executor
                    // thread.
                    this.listeners.forEach(l -> l.onCompleted(path.toFile()));
                }
            }
        }
    }

    /**
     * Adds the given {@link FileListener}.
     *
     * @param listener The {@link FileListener} to add.
     */
    public void addListener(FileListener listener) {
        listeners.add(listener);
    }

    /**
     * Removes the given {@link FileListener}.
     *
     * @param listener The {@link FileListener} to remove.
     * @return true if the given listener was contained in the list.
     */
    public boolean removeListener(FileListener listener) {
        return listeners.remove(listener);
    }

}
