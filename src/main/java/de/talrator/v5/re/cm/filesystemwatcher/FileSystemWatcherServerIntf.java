package de.talrator.v5.re.cm.filesystemwatcher;

import java.nio.file.Path;

/**
 * Interface definition for the {@link FileSystemWatcherServer}.
 */
public interface FileSystemWatcherServerIntf {

    /**
     * Notification about a created file in a watched filesystem folder.
     *
     * @param directory The directory where the file was created.
     * @param file the filepath that was created.
     * @param content the content of the file.
     * @throws java.lang.InterruptedException
     */
    int fileCreated(Path directory, Path file, byte[] content) throws InterruptedException;

    /**
     * Notification about a task problem directory.
     *
     * @param directory the directory that has the task problem.
     * @param file the file where the error is about.
     * @param error the error code.
     * @param description the error description/reason
     * @throws java.lang.InterruptedException
     */
    int error(Path directory, Path file, int error, String description) throws InterruptedException;

}
