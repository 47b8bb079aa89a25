/*
 * Turns imported video files into archive frames. convertFile remuxes a file with ffmpeg without
 * re-encoding. Between importStarted and importFinished, deliverFrame buffers frames; each
 * media-type-33 frame after the first releases all buffered frames that start earlier, sorted and
 * made strictly increasing, to a lazily created local-storage writer. importFinished flushes the
 * rest, finalizes the sequence and drops the writer, so the next import creates a new one.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriter;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriterRepository;
import de.talrator.v5.re.cm.shared.communication.DatabaseWriterType;
import de.talrator.v5.re.cm.shared.communication.MDBWriterFactory;
import de.talrator.v5.re.cm.shared.communication.MDBWriterFactoryImpl;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.concurrent.Semaphore;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;
import java.util.stream.Collectors;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public class VideoFileFrameProcessorImpl implements VideoFileFrameProcessor {

    private static final Logger LOGGER = LogManager.getLogger(VideoFileFrameProcessorImpl.class);
    /**
     * Passed to setupLocalStorage at the start of each import.
     */
    private static final int RECORDING_MODE = 1;
    /**
     * Holds frames until a later media-type-33 frame or importFinished releases them.
     */
    private final List<ContentFrame> bufferedFrames = new ArrayList<>();
    /**
     * One permit; tryAcquire means a caller that cannot get it does not wait but receives whatever
     * writer the field currently holds, possibly null.
     */
    private final Semaphore localStorageWriterSemaphore = new Semaphore(1);

    private final Core core;
    private final VideoSrv videoSrv;

    private DatabaseWriter localStorageWriter;
    /**
     * Reset by importStarted so the first frame of an import only gets buffered and never triggers
     * a flush.
     */
    private boolean wroteFirstFrame = false;

    public VideoFileFrameProcessorImpl(Core core, VideoSrv videoSrv) {
        this.core = core;
        this.videoSrv = videoSrv;
    }

    /**
     * Creates a writer only when none exists or the current one is shut down. If the core is
     * missing or shutting down, it only logs and returns the old value.
     */
    protected DatabaseWriter getLocalStorageWriter() {
        if (localStorageWriterSemaphore.tryAcquire()) {
            try {
                if (localStorageWriter == null || localStorageWriter.isShutdown()) {
                    if (core == null || core.isShutdown()) {
                        LOGGER.warn(core + " is already shutting down!");
                    } else {
                        DatabaseWriter databaseWriter = null;
                        try {
                            MDBWriterFactory mdbWriterFactory = new MDBWriterFactoryImpl(false, core, videoSrv,
                                    DatabaseWriterType.LOCAL_STORAGE);
                            databaseWriter = new DatabaseWriterRepository(core.getConfigurationProvider(), mdbWriterFactory);
                            databaseWriter.init();
                            localStorageWriter = databaseWriter;
                            LOGGER.info("... " + localStorageWriter + " for " + this + " created ");
                        } catch (ConfigurationException | TalraTorException exception) {
                            // A writer that failed init is shut down before the error is rethrown
                            // as a RuntimeException.
                            if (databaseWriter != null) {
                                databaseWriter.shutdown();
                            }
                            throw new RuntimeException("Connecting MultimediaDatabase failed with error: " + exception.getMessage());
                        }
                    }
                } else {
                    return localStorageWriter;
                }
            } finally {
                localStorageWriterSemaphore.release();
            }
        }
        // Reached after a new writer was created, when the core was unavailable, or when another
        // thread held the permit.
        return localStorageWriter;
    }

    @Override
    public VideoFileParser getParser(Path transportStreamFile) {
        return new TransportStreamParserImpl(videoSrv, transportStreamFile.toFile());
    }

    @Override
    public void convertFile(Path origin, Path target) throws IOException, InterruptedException {
        if (!Files.exists(origin)) {
            throw new IllegalArgumentException("File doesn't exsist: " + origin.toString());
        }

        // The target is removed first, so a failed conversion never leaves an older output looking
        // current.
        Files.deleteIfExists(target);
        // Runs ffmpeg.exe by that name, so it must be on the path or in the working directory.
        Process process = new ProcessBuilder("ffmpeg.exe",
                "-i", origin.toString(),
                "-muxdelay", "0",
                // Copy the original video codec
                "-codec:v", "copy",
                // Copy the original audio codec
                "-codec:a", "copy",
                // convert the H.264 video bitstream to Annex B (NAL unit) format
                "-bsf:v", "h264_mp4toannexb",
                // overwrite the outputfile
                "-y", target.toString()
        ).start();

        InputStreamLogger errorStreamLogger = new InputStreamLogger(process.getErrorStream());
        errorStreamLogger.start();
        // standard output of the process is not used
        process.getInputStream().close();

        // On timeout the process is killed and a RuntimeException is thrown; the caller sees no
        // partial-result indication.
        if (!process.waitFor(VideoFileConstants.CONVERT_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)) {
            process.destroyForcibly();
            throw new RuntimeException("Convert failed and process terminated after " + VideoFileConstants.CONVERT_TIMEOUT_IN_SECONDS + " seconds.");
        } else {
            // A nonzero exit logs the remaining stderr lines and the exit code, then throws with
            // the origin path.
            if (process.exitValue() != 0) {
                logProcessStream(process.getErrorStream());
                LOGGER.error("Convert exited with exiceCode=" + process.exitValue());
                throw new RuntimeException("Convert video files failed: " + origin.toString());
            }
        }
    }

    private void logProcessStream(InputStream stream) throws IOException {
        try (BufferedReader reader = new BufferedReader(new InputStreamReader(stream))) {
            String line;
            while ((line = reader.readLine()) != null) {
                LOGGER.error(line);
            }
        }
    }

    @Override
    public void importStarted() {
        getLocalStorageWriter().setupLocalStorage(RECORDING_MODE);
        wroteFirstFrame = false;
    }

    @Override
    public void importFinished() {
        // Delivers every buffered frame with an accept-all filter, closes the sequence, shuts the
        // writer down and clears the field.
        if (getLocalStorageWriter() != null) {
            // flushes remaining frames to the archive
            deliverFrame(f -> true);
            getLocalStorageWriter().finalizeCurrentSequence();
            getLocalStorageWriter().shutdown();
            localStorageWriter = null;
        }
    }

    @Override
    public void deliverFrame(ContentFrame frame) {
        // Example: buffered starts 100, 120, 140 and a type-33 frame at 130 arrives; 100 and 120
        // are delivered, 140 stays buffered, then the new frame is added.
        if (wroteFirstFrame && frame.getMediatype() == 33) {
            //The next frame arrived and all the audio frames in between can be written to the storage.
            Predicate<ContentFrame> filter = f -> f.getStartTimestamp() < frame.getStartTimestamp();
            deliverFrame(filter);
        }
        bufferedFrames.add(frame);
        wroteFirstFrame = true;
    }

    private void deliverFrame(Predicate<ContentFrame> filter) {
        // Frames sort by start timestamp; on ties video frames come first because false orders
        // before true.
        Comparator<ContentFrame> comparator = Comparator.comparing(ContentFrame::getStartTimestamp)
                .thenComparing(f -> !f.isVideoFrame());
        List<ContentFrame> sortedList =
                bufferedFrames.stream().filter(filter)
                        .sorted(Comparator.nullsLast(comparator))
                        .collect(Collectors.toList());
        // Adjusting after sorting keeps the order, and each batch starts again from 0, so
        // adjustments do not carry over between batches.
        ensureIncreasingTimestamps(sortedList);
        deliverFrames(sortedList);
        // The same filter removes exactly the frames that were just delivered from the buffer.
        bufferedFrames.removeIf(filter);
    }

    /**
     * Raises a start not above the previous one to that value plus 1 and sets its end to the same value. Example:
     * 100, 100, 101 becomes 100, 101, 102. A first frame starting at 0 becomes 1.
     */
    private void ensureIncreasingTimestamps(List<ContentFrame> contentFrames) {
        long lastTimestamp = 0;
        for (ContentFrame frame : contentFrames) {
            if (frame.getStartTimestamp() <= lastTimestamp) {
                long calibratedTimestamp = lastTimestamp + 1;
                frame.setStartTimestamp(calibratedTimestamp);
                frame.setEndTimestamp(calibratedTimestamp);
            }
            lastTimestamp = frame.getStartTimestamp();
        }
    }

    private void deliverFrames(List<ContentFrame> sortedFrames) {
        // Every frame is handed to the archive with a false flag, then the recording queue is
        // flushed once per batch.
        sortedFrames.forEach(frame -> getLocalStorageWriter().deliverFrameToArchive(frame, false));
        getLocalStorageWriter().flushRecordingQueue();
    }
}
