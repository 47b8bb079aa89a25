/*
 * Gives callers a directory they can read locally: a path that NetworkFolderDetector does not flag
 * as a network share is returned unchanged, while a share's content is copied into a new temporary
 * directory after a free-space check. Any failure in detection, space check or copy deletes the
 * partial temporary copy, is logged through an AccumulatingLogger session opened in the
 * constructor, and is rethrown as a TalraTorException with a fixed message.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.shared.util.AccumulatingLogger;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.Level;
import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.shared.SSLConstantsIntf;

public class LocalDirectoryProvider {

    private static final String ACCUMULATING_LOGGER_SPECIFIER_ERROR_COPY_STEP = "Error while local copy step of";
    private final Logger logger;
    private final NetworkFolderDetector networkFolderDetector;
    private final VideoFileReaderFileOperations videoFileReaderFileOperations;
    private final AccumulatingLogger accumulatingLogger;

    public LocalDirectoryProvider() {
        // Default wiring with the detector that queries the Windows shell and the real file
        // operations; the package-private constructor takes other implementations.
        this(new NetworkFolderDetectorImpl(), new VideoFileReaderFileOperationsImpl());
    }

    LocalDirectoryProvider(
        final NetworkFolderDetector networkFolderDetector,
        final VideoFileReaderFileOperations localDirectoryFileOperations) {
        logger = LogManager.getLogger(this.getClass().getName());
        this.networkFolderDetector = networkFolderDetector;
        this.videoFileReaderFileOperations = localDirectoryFileOperations;
        accumulatingLogger = new AccumulatingLogger(logger);
        // The session is opened once per instance with a ten-second period at ERROR level, and the
        // catch block in getDirectory logs under the same specifier.
        accumulatingLogger.startSession(Level.ERROR, TimeUnit.SECONDS.toMillis(10), ACCUMULATING_LOGGER_SPECIFIER_ERROR_COPY_STEP);
    }

    /**
     * Returns the given directory if it is not on a network share. Otherwise its content is copied into a new
     * temporary directory, which is returned.
     *
     * @param importDirectory directory to import from
     * @return importDirectory or temp folder copy.
     * @throws TalraTorException if the check or the copy fails
     */
    public Path getDirectory(final Path importDirectory) throws TalraTorException {

        // Declared outside the try so the catch block can tell whether a temporary folder exists
        // and must be deleted; null means none was created yet.
        Path localFolderCopy = null;
        try {
            if (!networkFolderDetector.isNetworkShare(importDirectory)) {
                return importDirectory;
            }
            localFolderCopy = videoFileReaderFileOperations.createTempDirectory();
            if (!videoFileReaderFileOperations.isEnoughSpace(importDirectory, localFolderCopy)) {
                // This exception is caught by the block below like any other, so the just-created
                // temporary folder is deleted too.
                throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "No enougth space on temp folder: " + localFolderCopy);
            }
            logger.info("Copying data from network share " + importDirectory + " to local folder: " + localFolderCopy);
            videoFileReaderFileOperations.copyDirectory(importDirectory, localFolderCopy);

            // The caller receives the temporary copy; nothing in this class deletes it after a
            // successful copy.
            return localFolderCopy;

        } catch (TalraTorException | IOException e) {
            accumulatingLogger.log(ACCUMULATING_LOGGER_SPECIFIER_ERROR_COPY_STEP,
                    "Error while local copy step of '" + importDirectory + "'. Message: " + e.getMessage(), e);

            if (localFolderCopy != null) {
                try {
                    videoFileReaderFileOperations.deleteDirectory(localFolderCopy);
                } catch (final IOException ex) {
                    // A cleanup failure is only logged; the exception thrown below still follows.
                    logger.error("Error while cleaning temporary folder '" + localFolderCopy + "'. Message: " + ex.getMessage(), ex);
                }
            }
            // The thrown exception carries a fixed message and no cause, so the original error
            // text is found only in the log.
            throw new TalraTorException(SSLConstantsIntf.FATAL_ERROR, "Error while local copy step.");
        }
    }

}
