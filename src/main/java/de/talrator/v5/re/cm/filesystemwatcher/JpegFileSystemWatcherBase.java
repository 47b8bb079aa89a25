package de.talrator.v5.re.cm.filesystemwatcher;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchService;
import java.nio.file.attribute.BasicFileAttributeView;
import java.nio.file.attribute.FileTime;
import java.util.concurrent.ExecutorService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This is the base class for the different FileSystemWatcher implementation.
 */
public abstract class JpegFileSystemWatcherBase implements Runnable{
    
    /**
     * The logger.
     */
    protected Logger logger = null;
    
    /**
     * The scheduler.
     */
    protected ExecutorService scheduler = null;
    
    /**
     * The {@link FileSystemWatcherServerIntf}
     */
    private FileSystemWatcherServerIntf fileSystemWatcherIntf;

    /**
     * The directory to be watched.
     */
    protected Path directoryOfInterest;
    
    /**
     * The watcher.
     */
    protected WatchService watcher = null;
    
    public JpegFileSystemWatcherBase() {
        this.logger = LogManager.getLogger(this.getClass().getName());
    }

    /**
     * This method is called to init the FileSystemWatcher.
     *
     * @param fileSystemWatcherIntf The interface to inform about created files.
     * @param directoryOfInterest The directory to watch.
     * @return error code, 0 for no error.
     */
    protected int init(final FileSystemWatcherServerIntf fileSystemWatcherIntf, final Path directoryOfInterest) {
        // Both fields are assigned before their null checks, so they hold the given values even
        // when init fails.
        this.fileSystemWatcherIntf = fileSystemWatcherIntf;
        if (fileSystemWatcherIntf == null) {
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        this.directoryOfInterest = directoryOfInterest;
        if (directoryOfInterest == null) {
            // No path given.
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        try {
            watcher = FileSystems.getDefault().newWatchService();
            // Registering throws IOException if the directory cannot be watched, for example when
            // it does not exist. That case is reported as -20022.
            directoryOfInterest.register(watcher, StandardWatchEventKinds.ENTRY_CREATE, StandardWatchEventKinds.ENTRY_MODIFY);
        } catch (IOException x) {
            // Closes the watch service if it was already opened. A subclass creates its scheduler
            // only after this method succeeds.
            shutdown();
            logger.error("Can't watch directory: " + directoryOfInterest + ". Reason: " + x.getMessage());

            return SSLConstantsIntf.ERR_SSL_FILE_IO;
        }

        return 0;
    }

    /**
     * Sets a new creation timestamp.
     *
     * @param foundFile the name of the file.
     * @param newTimestamp the new timestamp.
     */
    protected void changeFileCreationTime(final String foundFile, final long newTimestamp) throws IOException {
        // Passing null for last-modified and last-access leaves those times unchanged, so only the
        // creation time is set.
        BasicFileAttributeView attributes = Files.getFileAttributeView(directoryOfInterest.resolve(foundFile), BasicFileAttributeView.class);
        FileTime time = FileTime.fromMillis(newTimestamp);
        attributes.setTimes(null, null, time);
    }

    /**
     * Reads a file and sends the results to the client.
     *
     * @param fileToRead File to be read.
     * @return error code, 0 if the complete file was delivered.
     */
    protected int readFile(final Path fileToRead) {
        // Starts as a failure. Only a complete file that has been handed to the server sets 0.
        int errorCode = SSLConstantsIntf.ERR_SSL_FILE_IO;

        try {
            byte[] content = Files.readAllBytes(fileToRead);
            // Files of two bytes or less are treated as incomplete without any log entry, and
            // return -20022.
            if (content.length > 2) {
                // A complete JPEG ends with the end-of-image marker FF D9. Any other last two
                // bytes are taken to mean the file is still being written.
                if (content[content.length - 2] == (byte) 0xFF && content[content.length - 1] == (byte) 0xD9) {
                    /*
                     * Known limitation:
                     * If a file is written that a) is complete but b) does *not* contain the *very last* marker,
                     * then this implementation would never be able to find it but readAllBytes() will still allow
                     * to read it and we will keep this file forever.
                     */
                    fileSystemWatcherIntf.fileCreated(directoryOfInterest, fileToRead.getFileName(), content);
                    errorCode = 0;
                } else {
                    // File was not complete yet (by JPG marking). Don't act further and maybe it will be readable in the next try.
                    logger.info(String.format("File '%s' not a complete JPEG, yet. Content size is: %s", fileToRead.getFileName(), content.length));
                }
            }
        } catch (IOException e) {
            // Keeps -20022, so the caller pushes the creation time forward and retries the file in
            // the next poll.
            if (logger.isDebugEnabled()) {
                logger.debug("IOException while reading file. Give a re-try in next iteration for file " + fileToRead.getFileName());
            }
        } catch (InterruptedException ex) {
            // Let the fileSystemWatcher know that we got a problem.
            try {
                // An interruption while notifying is forwarded as -20000 to the listeners whose
                // alias matches the file.
                fileSystemWatcherIntf.error(directoryOfInterest, fileToRead.getFileName(), SSLConstantsIntf.FATAL_ERROR, "Can't notify about file creation.");
            } catch (InterruptedException ex1) {
                logger.error(String.format("Can't send error '%s' about directory '%s' to %s", SSLConstantsIntf.ERR_SSL_FILE_IO, directoryOfInterest, fileSystemWatcherIntf));
            }
        }
        return errorCode;
    }

    /**
     * Stops the watching.
     *
     * @return always 0.
     */
    public int shutdown() {
        if (scheduler != null) {
            // shutdownNow interrupts a running poll. A notification still waiting for the server
            // lock then ends in the InterruptedException branch of readFile.
            scheduler.shutdownNow();
        }

        // Both null checks make shutdown callable after a partial init and more than once.
        if (watcher != null) {
            try {
                watcher.close();
            } catch (IOException ex) {
                logger.error("Error while closing watcher for " + this);
            }
        }

        return 0;
    }

}
