/*
 * Watches a root folder through FileWatcher and, when a file is reported complete, parses the
 * metadata of that file's folder and routes it by the metadata's unique third-party id. With no
 * VideoFileListener registered under that id, a video source is created through VideoSourceCreator
 * unless one already exists; otherwise the listener's import runs on a pool of ten threads.
 * Metadata and video read failures become error and logging events, throttled per folder to one
 * report per ten minutes. init must run before anything is watched; shutdown detaches from the
 * watcher, stops it and stops the pool with shutdownNow, discarding queued imports.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.device.video.videofile.metadata.MetadataException;
import de.talrator.v5.re.cm.device.video.videofile.metadata.MetadataObject;
import de.talrator.v5.re.cm.device.video.videofile.metadata.MetadataParser;
import de.talrator.v5.re.cm.device.video.videofile.watcher.FileListener;
import de.talrator.v5.re.cm.device.video.videofile.watcher.FileWatcher;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.EventType;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.NamedThreadFactory;

import java.io.File;
import java.io.IOException;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.TimeUnit;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import org.ehcache.impl.internal.concurrent.ConcurrentHashMap;
import de.talrator.v5.re.cm.DeviceManagerConstantsIntf;

public class DirectoryParser implements FileListener {

    private static final Logger LOGGER = LogManager.getLogger(DirectoryParser.class);
    /**
     * A failure is reported only when its folder has no recorded report or the last one is more
     * than ten minutes old, so a folder that keeps failing does not raise events for every
     * completed file.
     */
    private static final long INTERNAL_DEADTIME_READ_METADATA = TimeUnit.MINUTES.toMillis(10);
    private static final long INTERNAL_DEADTIME_READ_VIDEODATA = TimeUnit.MINUTES.toMillis(10);

    private final FileWatcher watcher;
    private final VideoSourceCreator videoSourceCreator;

    /**
     * Keys here are the ids given to addListener, and onCompleted looks them up by the metadata's
     * unique third-party id. The two error maps are written both by the watcher callback and by
     * import pool threads.
     */
    private final Map<String, VideoFileListener> listeners = new ConcurrentHashMap<>();
    private final Map<Path, Long> lastReadMetadataError = new ConcurrentHashMap<>();
    private final Map<Path, Long> lastReadVideoDataError = new ConcurrentHashMap<>();

    private final ExecutorService executorService;

    public DirectoryParser(final File rootFolder, final VideoSourceCreator videoSourceCreator) {
        this.videoSourceCreator = videoSourceCreator;

        watcher = new FileWatcher(rootFolder.toPath());

        executorService = Executors.newFixedThreadPool(10, new NamedThreadFactory("VideoFile import"));
    }

    public int init() {
        // The listener is attached before startWatch, so completions reported once watching begins
        // reach this parser; the return value is passed through from startWatch.
        watcher.addListener(this);
        return watcher.startWatch();
    }

    public void shutdown() {
        watcher.removeListener(this);
        watcher.shutdown();

        executorService.shutdownNow();
    }

    public void addListener(final String uniqueId, final VideoFileListener listener) {
        // putIfAbsent keeps the first listener for an id; registering again under the same id has
        // no effect until removeListener is called.
        listeners.putIfAbsent(uniqueId, listener);
    }

    public void removeListener(final String uniqueId) {
        listeners.remove(uniqueId);
    }

    /**
     * Removes every listener whose entity has the same entity id as the given one, which can be
     * several entries under different unique ids; a null entity does nothing.
     */
    public void removeListener(final Entity entity) {
        if (entity == null) {
            return;
        }
        final var iterator = listeners.entrySet().iterator();
        while (iterator.hasNext()) {
            final var listener = iterator.next();
            if (listener.getValue().getEntity().getEntityID()
                    .equals(entity.getEntityID())) {
                iterator.remove();
            }
        }
    }

    protected Map<String, VideoFileListener> getListeners() {
        return listeners;
    }

    @Override
    public void onCompleted(final File file) {
        // Metadata is read from the folder holding the completed file, and that folder is also the
        // key for throttling errors.
        final Path baseDirectory = file.toPath().getParent();
        final var metadata = read(baseDirectory);
        // read has already reported the failure, subject to throttling, so this completion is
        // dropped.
        if (metadata == null) {
            return;
        }

        final var videoFileListener = listeners.get(metadata.getUniqueThirdPartyId());
        if (videoFileListener == null) {
            // For an unknown id this completion only creates the video source; no import runs for
            // this file.
            if (!videoSourceCreator.existsVideoSource(metadata.getUniqueThirdPartyId())) {
                LOGGER.info("New VideoSource detected: " + metadata.getUniqueThirdPartyId());
                videoSourceCreator.createVideoSource(metadata.getDisplayName(), metadata.getUniqueThirdPartyId());
            }
        } else {
            // If the listener reports an import in progress, this file is skipped rather than
            // queued.
            if (!videoFileListener.isCurrentlyRunning()) {
                executorService.execute(() -> {
                    try {
                        videoFileListener.onNewVideoFile(metadata);
                        // Success clears the folder's video error record, so its next failure is
                        // reported at once.
                        lastReadVideoDataError.remove(baseDirectory);
                    } catch (final VideoFileReaderException exception) {
                        LOGGER.error("Cannot import video file " + metadata.getVideoFile() + ": ", exception);
                        final Long lastError = lastReadVideoDataError.get(baseDirectory);
                        // Example: a failure at time t raises events; one at t plus five minutes
                        // is only logged; one at t plus eleven minutes raises events again and
                        // restarts the ten minutes.
                        if (lastError == null || System.currentTimeMillis() > lastError + INTERNAL_DEADTIME_READ_VIDEODATA) {
                            lastReadVideoDataError.put(baseDirectory, System.currentTimeMillis());
                            onError(videoFileListener.getEntity(), exception.getErrorCode(), "Can't read video file in folder '" + baseDirectory
                                    + "'", "Can't read video file in folder '" + baseDirectory + "'. Message: " + exception.getMessage());
                        }
                    }
                });
            }
        }
    }

    @Override
    public void onError(final Entity serviceEntity, final int errorCode, final String message, final String details) {
        // read passes a null entity for metadata errors, which are then reported against the
        // device entity from VideoSourceCreator.
        final Entity entity = serviceEntity == null ? videoSourceCreator.getDeviceEntity() : serviceEntity;
        try {
            final String body = "Video File Reader failed for [" + entity.getEntityID() + "]/[" + entity.getEntityName() + "] at ["
                    + Basic.getLocalHostName() + "/" + videoSourceCreator.getCore().getDmCnfMgr().getServerAddress() + "]: "
                    + details;
            // An error event is sent first, then a logging event carrying the short message as
            // summary and, as body, the host name, server address and details. A
            // ConfigurationException from either step is logged and not rethrown.
            videoSourceCreator.getCore().sendErrorEvent(EventType.CM_EVENTTYPE_VIDEO_FILE_READER_IMPORT_UNSUCCESSFUL, entity.getEntityID());
            videoSourceCreator.getCore()
                .sendLoggingEvent(EventType.CM_EVENTTYPE_VIDEO_FILE_READER_IMPORT_UNSUCCESSFUL, entity.getEntityID(), errorCode,
                    "Video File Reader failed for [" + entity.getEntityID() + "]/[" + entity.getEntityName() + "]: " + message, body);
        } catch (final ConfigurationException configurationException) {
            LOGGER.error("Exception while sending event: " + configurationException.getMessage());
        }
    }

    private MetadataObject read(final Path baseDirectory) {
        try {
            // A new MetadataParser is created on every call; IO or metadata failures are reported
            // under ERR_VIDEO_FILE_READER_OFFLOAD_FAILED, throttled, and yield null.
            final var metadata = new MetadataParser().parse(baseDirectory);
            // Success clears the folder's metadata error record, so a later failure is reported
            // immediately.
            lastReadMetadataError.remove(baseDirectory);
            return metadata;
        } catch (IOException | MetadataException e) {
            final Long lastError = lastReadMetadataError.get(baseDirectory);
            if (lastError == null || System.currentTimeMillis() > lastError + INTERNAL_DEADTIME_READ_METADATA) {
                lastReadMetadataError.put(baseDirectory, System.currentTimeMillis());
                onError(null, DeviceManagerConstantsIntf.ERR_VIDEO_FILE_READER_OFFLOAD_FAILED, "Can't read metadata in folder '" + baseDirectory + "'",
                        "Can't read metadata in folder '" + baseDirectory + "'. Message: " + e.getMessage());
            }
            return null;
        }
    }

}
