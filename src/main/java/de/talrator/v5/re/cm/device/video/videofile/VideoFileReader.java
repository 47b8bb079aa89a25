/*
 * Imports one video file per notification and turns it into content frames for the owning video
 * service. A single-permit semaphore lets only one import run at a time; a call that arrives while
 * one is running returns at once and does nothing. Each import moves the metadata to the working
 * directory chosen by LocalDirectoryProvider, converts the video into a temporary "video.ts"
 * there, streams the parsed frames to the frame processor, and removes the source files. If the
 * metadata carries a trigger time, it then sends a bookmark event. Afterwards the permit is
 * released and any working directory that differs from the source folder is deleted.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.video.videofile.metadata.MetadataObject;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.configuration.events.bookmark.ActionType;
import de.talrator.v5.shared.configuration.events.bookmark.BookmarkEvent;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.nio.file.Path;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DeviceManagerConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Listens for new video files, reads all files and create content frames.
 */
public class VideoFileReader implements VideoFileListener {
    private static final Logger LOGGER = LogManager.getLogger(VideoFileReader.class);

    private final Path rootFolder;
    private final VideoSrv videoSrv;
    private final VideoFileFrameProcessor frameProcessor;
    /**
     * One permit: it is held for the whole import, so isCurrentlyRunning can read it as a busy
     * flag.
     */
    private final Semaphore semaphore = new Semaphore(1);
    private final VideoFileReaderFileOperations videoFileReaderFileOperations;
    private final LocalDirectoryProvider localDirectoryProvider;

    public VideoFileReader(Path rootFolder, VideoSrv videoSrv, VideoFileFrameProcessor frameProcessor) {
        // Uses the real file-system operations and directory provider; the package-private
        // constructor below lets both be replaced.
        this(rootFolder, videoSrv, frameProcessor, new VideoFileReaderFileOperationsImpl(), new LocalDirectoryProvider());
    }

    VideoFileReader(Path rootFolder,
                    VideoSrv videoSrv,
                    VideoFileFrameProcessor frameProcessor,
                    VideoFileReaderFileOperations localDirectoryFileOperations,
                    LocalDirectoryProvider localDirectoryProvider
    ) {
        this.rootFolder = rootFolder;
        this.videoSrv = videoSrv;
        this.frameProcessor = frameProcessor;
        this.videoFileReaderFileOperations = localDirectoryFileOperations;
        this.localDirectoryProvider = localDirectoryProvider;
    }

    /**
     * Return the entity which we belongs to.
     */
    @Override
    public Entity getEntity() {
        // Delegates to the video service, so the listener reports the same entity as the service
        // it imports for.
        return videoSrv.getEntity();
    }

    @Override
    public void onNewVideoFile(MetadataObject metadata) throws VideoFileReaderException {
        // tryAcquire does not block, so a notification that arrives during a running import is
        // dropped without an exception.
        if (this.semaphore.tryAcquire()) {
            // Kept outside the try so the finally block can pass it as the cause if deleting the
            // temporary folder fails too.
            VideoFileReaderException videoFileReaderException = null;
            try {
                Path parent = localDirectoryProvider.getDirectory(metadata.getBaseDirectory());
                // Path.compareTo compares the paths as text without touching the disk; only a
                // different directory retargets the metadata, which also moves the video file path
                // under it.
                if (parent.compareTo(metadata.getBaseDirectory()) != 0) {
                    metadata.setBaseDirectory(parent);
                }
                Path inputFile = metadata.getVideoFile();

                LOGGER.info("Start import video file " + inputFile + " for: " + videoSrv.toString());

                // Remove the completion marker "complete" left in the original folder.
                Path completedFile = metadata.getOriginalBaseDirectory().resolve(videoFileReaderFileOperations.getName("complete")).normalize();
                // The marker may already be gone, so deleteIfExists is used and a missing file is
                // not an error.
                videoFileReaderFileOperations.deleteIfExists(completedFile);

                // The converted stream goes into the working directory, not the source folder, so
                // the source folder keeps only the files that cleanUpFolder removes.
                Path tmpFile = parent.resolve(videoFileReaderFileOperations.getName("video.ts")).normalize();
                importFrames(inputFile, tmpFile, metadata);
                // Cleans the original folder rather than the working one; the working folder is
                // handled in the finally block.
                cleanUpFolder(metadata.getOriginalBaseDirectory(), inputFile);

                if (metadata.getTriggerTime() != null) {
                    BookmarkEvent bookmarkEvent = new BookmarkEvent(
                            null,
                            metadata.getTriggerType(),
                            new DescriptionBuilder().build(metadata),
                            ActionType.FILEREADERTRIGGERTIME,
                            true
                    );
                    // The bookmark is marshalled to UTF-8 XML, passed through Basic.cutOffRoot and
                    // sent as UTF-8 bytes, stamped with the trigger time from the metadata.
                    videoSrv.getCore().sendEvent(EventType.CLIENT_EVENTTYPE_COMMENT, videoSrv.getEntityID(), -1L, metadata.getTriggerTime(),
                            Basic.cutOffRoot(Basic.marshalUTF8XML(bookmarkEvent)).getBytes("UTF-8"));
                }
                LOGGER.info("Finished import video file for: " + videoSrv.toString());
            } catch (Exception exception) {
                // Every failure is rewrapped with the offload-failed code, including a
                // VideoFileReaderException from cleanUpFolder; the original exception stays
                // attached as the cause.
                videoFileReaderException = new VideoFileReaderException(DeviceManagerConstantsIntf.ERR_VIDEO_FILE_READER_OFFLOAD_FAILED,
                    "Cannot process videofile " + metadata.getVideoFile() + " for " + videoSrv.toString() + ": " + exception.getMessage(), exception);
                throw videoFileReaderException;
            } finally {
                // The permit is released before the temporary folder is deleted, so
                // isCurrentlyRunning already reports false while that deletion runs.
                this.semaphore.release();
                if (metadata.getBaseDirectory().compareTo(metadata.getOriginalBaseDirectory()) != 0) {
                    // If this throws, its exception replaces any exception already in flight,
                    // which it carries as cause when one exists.
                    this.cleanUpTemporaryFolder(metadata.getBaseDirectory(), videoFileReaderException);
                }
            }
        }
    }

    private void importFrames(Path inputFile, Path tmpFile, MetadataObject metadata) throws IOException, TalraTorException, InterruptedException {
        // importStarted precedes conversion, but importFinished is only reached after convertFile
        // returns; failures in getParser or frame reading still reach it through the finally
        // block.
        this.frameProcessor.importStarted();
        this.frameProcessor.convertFile(inputFile, tmpFile);
        VideoFileParser parser = null;
        try {
            parser = this.frameProcessor.getParser(tmpFile);
            ContentFrame frame;
            // Reads until the parser returns null, passing the metadata start time on every call;
            // an empty stream delivers no frames.
            while (!((frame = parser.readNextFrame(metadata.getStartTime())) == null)) {
                this.frameProcessor.deliverFrame(frame);
            }
        } finally {
            this.frameProcessor.importFinished();
            if (parser != null) {
                parser.shutdown();
            }
        }
    }

    /**
     * Removes the temporary stream, the metadata file and the video file by name from the given
     * folder, each only if present. The folder itself is deleted only when it is not the root
     * folder and nothing else is left in it.
     */
    private void cleanUpFolder(Path folder, Path videoFile) throws VideoFileReaderException {
        try {
            this.videoFileReaderFileOperations.deleteIfExists(folder.resolve(videoFileReaderFileOperations.getName("video.ts")));
            this.videoFileReaderFileOperations.deleteIfExists(folder.resolve(videoFileReaderFileOperations.getName("Metadata.json")));
            this.videoFileReaderFileOperations.deleteIfExists(folder.resolve(videoFile.getFileName()));
            if (!this.videoFileReaderFileOperations.isSameFile(folder, this.rootFolder) && this.videoFileReaderFileOperations.isEmptyDirectory(folder)) {
                this.videoFileReaderFileOperations.delete(folder);
            }
        } catch (IOException exception) {
            // The IOException is reduced to its message; it is not kept as a cause.
            throw new VideoFileReaderException(SSLConstantsIntf.FATAL_ERROR, "Cannot cleanup folder: " + exception.getMessage());
        }
    }

    /**
     * Delete temporary folder.
     *
     * @param temporaryTransportStreamFileFolder The folder temporary TS file folder. Can be <i>null</i>, in that case nothing will be done.
     * @param alreadyHappenedException If not <i>null</i> and deleting throws an exception too, this exception will be added as cause of the newly created exception
     * @throws VideoFileReaderException Thrown if deleting the folder was unsuccessful.
     */
    private void cleanUpTemporaryFolder(Path temporaryTransportStreamFileFolder, VideoFileReaderException alreadyHappenedException) throws VideoFileReaderException {
        if (temporaryTransportStreamFileFolder != null) {
            try {
                this.videoFileReaderFileOperations.deleteDirectory(temporaryTransportStreamFileFolder);
            } catch (IOException ioException) {
                String message = "Cannot delete temporary TS folder " +
                    temporaryTransportStreamFileFolder + " for " +
                    this.videoSrv.toString() + ": " +
                    ioException.getMessage();
                if (alreadyHappenedException == null) {
                    throw new VideoFileReaderException(DeviceManagerConstantsIntf.ERR_VIDEO_FILE_READER_OFFLOAD_FAILED, message);
                } else {
                    throw new VideoFileReaderException(DeviceManagerConstantsIntf.ERR_VIDEO_FILE_READER_OFFLOAD_FAILED, message, alreadyHappenedException);
                }
            }
        }
    }

    @Override
    public boolean isCurrentlyRunning() {
        // Zero free permits means an import currently holds the semaphore.
        return this.semaphore.availablePermits() == 0;
    }
}
