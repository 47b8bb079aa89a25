/*
 * Treats a folder on disk as a video device: the hardware host value from the device configuration
 * is read as a local folder path, and init builds a DirectoryParser on it. The parser is given
 * this device as its VideoSourceCreator, whose existsVideoSource and createVideoSource look up ids
 * in the services array and add a new video source. createVideoSource saves a new source entity,
 * starts a VideoFileCameraSrv for it and appends that service to services. Camera services get the
 * parser through getDirectoryParser. delete drops a service and its parser listener, and shutdown
 * releases the parser.
 */
package de.talrator.v5.re.cm.device.video.videofile;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.configuration.device.videosource.VideoSourceArchive;
import de.talrator.v5.re.cm.configuration.device.videosource.VideoSourceEntity;
import de.talrator.v5.re.cm.configuration.device.videosource.VsAlarmRecording;
import de.talrator.v5.re.cm.configuration.device.videosource.VsStandardRecording;
import de.talrator.v5.re.cm.device.shared.Service;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.net.UnknownHostException;
import java.nio.charset.StandardCharsets;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchService;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.Predicate;

import javax.xml.bind.JAXBException;

import org.apache.commons.io.FileUtils;
import org.apache.logging.log4j.LogManager;
import org.xml.sax.SAXException;
import de.talrator.v5.re.shared.RuntimeEnvironmentConstantsIntf;

/**
 * Device that stands for a watched folder. It creates one VideoFileCameraSrv per video source.
 */
public class VideoFileDevice extends VideoServer implements VideoSourceCreator {

    /**
     * Assigned only in init, after super.init succeeds. It stays null before init and after an
     * early failure; getDirectoryParser hands out that null as is.
     */
    private DirectoryParser directoryParser;

    @Override
    public int init(final Core cmCore, final long deviceID) {
        int errorCode;
        // When super.init fails, the method returns early and directoryParser stays null. shutdown
        // checks for null for this reason.
        if ((errorCode = super.init(cmCore, deviceID)) != 0) {
            logger.error("Initializing " + this + " failed with error [" + errorCode + "]");
            return errorCode;
        }
        try {
            // getHardwareHost is used as a folder path here, not as a network host;
            // VideoFileCameraSrv reads the same value as its root folder.
            File folder = FileUtils.getFile(this.getDeviceCnf().getHardwareHost());
            directoryParser = new DirectoryParser(folder, this);
            // A parser init error is logged and returned, but the parser is kept in the field.
            if ((errorCode = directoryParser.init()) != 0) {
                logger.error("Initializing directory parser for " + this + " failed with error [" + errorCode + "]");
            }
        } catch (ConfigurationException excception) {
            logger.error("Cannot read configuration for folder: " + excception.getMessage());
            // A ConfigurationException from reading the device configuration or from building the
            // parser becomes ERR_SSL_CNF_VALUE_INVALID.
            errorCode = ERR_SSL_CNF_VALUE_INVALID;
        }
        // This is 0 only when both super.init and directoryParser.init return 0; otherwise the
        // parser's own error code is passed on unchanged.
        return errorCode;
    }

    @Override
    public int shutdown() {
        // A true result from startShutdown ends the call with 0 and skips releasing the parser.
        if (this.startShutdown(VideoFileDevice.class.getName())) {
            return 0;
        }

        if (directoryParser != null) {
            directoryParser.shutdown();
        }
        return super.shutdown();
    }

    /**
     * Only ipAdress is used, and it is read as a local folder path. The result is -20002 for null
     * and -20022 when the folder cannot be registered for creation events, otherwise 0. The
     * watcher is closed at once, so this only proves the folder can be watched.
     */
    public static int checkDeviceInfos(final long deviceType, final String ipAdress, final int port, final boolean https, final String login, final String password, final int timeout) {

        int errorCode = 0;
        if (ipAdress == null) {
            return ERR_SSL_ARG_INVALID;
        }
        // The string is resolved against the default file system, so a relative value is taken
        // relative to the process's working directory.
        Path pathToCheck = FileSystems.getDefault().getPath(ipAdress);
        try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
            // Registering fails with an IOException when the path is missing or names a regular
            // file rather than a directory. Either case yields ERR_SSL_FILE_IO.
            pathToCheck.register(watcher, StandardWatchEventKinds.ENTRY_CREATE);
        } catch (IOException exception) {
            LogManager.getLogger(VideoFileDevice.class).info(String.format("Can't watch directory '%s', reason: '%s'.", pathToCheck, exception.getMessage()));
            errorCode = ERR_SSL_FILE_IO;
        }
        return errorCode;
    }

    /**
     * init runs before initLive. The service is returned whatever code init gave.
     */
    private VideoFileCameraSrv activateVideoSource(Entity videoSourceEntity) throws ConfigurationException, UnknownHostException {
        logger.info("Service [" + videoSourceEntity + "] will be initialized ...");
        VideoFileCameraSrv cameraSrv = new VideoFileCameraSrv();
        // The returned code is ignored here, but VideoFileCameraSrv.init already sends it as
        // service status and logs any failure.
        cameraSrv.init(core, this, videoSourceEntity);
        cameraSrv.initLive();
        return cameraSrv;
    }

    @Override
    public boolean existsVideoSource(String uniqueId) {
        // anyMatch stops at the first match and gives false for an empty services array. Each call
        // unmarshals every service's configuration again. The id test ignores case, so "CAM01"
        // matches "cam01". A source whose configuration cannot be read never counts as a match.
        return Arrays.stream(services).anyMatch(new Predicate<Service>() {
            public boolean test(Service service) {
                Entity entity = service.getEntity();
                try {
                    VideoSourceEntity videoSource = Basic.unmarshalXML(VideoSourceEntity.class, entity.getConfiguration());
                    String id = videoSource.getUniqueThirdPartyId();
                    return id != null && id.equalsIgnoreCase(uniqueId);
                } catch (SAXException | JAXBException exception) {
                    logger.error("Can't deserialize configuration for Videosource " + entity.toString() + ": " + exception.getMessage());
                    return false;
                }
            }
        });
    }

    @Override
    public void createVideoSource(String videoSourceName, String uniqueId) {
        // The configuration is filled in before the entity is built, because it is marshalled to
        // UTF-8 XML as the entity's payload.
        VideoSourceEntity videoSource = new VideoSourceEntity();
        try {
            videoSource.setVersion("7.5.1_06");
            videoSource.setUniqueThirdPartyId(uniqueId);
            videoSource.setArchive(new VideoSourceArchive());
            videoSource.setAlarmRecording(new VsAlarmRecording());
            videoSource.setStandardRecording(new VsStandardRecording());
            // REID must parse as a long. Otherwise a NumberFormatException, which is not among the
            // caught types, leaves this method.
            videoSource.setMultiMediaDBID(Long.parseLong(this.getDeviceCnf().getREID()));
            videoSource.getStandardRecording().setRecordingEnabled(true);
            videoSource.getStandardRecording().setTimeBasedRecording(true);
            // Standard recording is enabled with the always time pattern, so the new source
            // records without a schedule.
            videoSource.getStandardRecording().setTimeRangeID(RuntimeEnvironmentConstantsIntf.RE_TIMEPATTERN_ALWAYS);
            // Both recordings keep data for RETENTION_TIME_IN_DAYS, stored in milliseconds: each
            // day adds 86,400,000 ms.
            videoSource.getStandardRecording().setMaxRecordingTime(Duration.ofDays(VideoFileConstants.RETENTION_TIME_IN_DAYS).toMillis());
            // Alarm recording is switched off, but its retention is still set to the same value as
            // standard recording.
            videoSource.getAlarmRecording().setRecordingEnabled(false);
            videoSource.getAlarmRecording().setTimeBasedRecording(true);
            videoSource.getAlarmRecording().setMaxRecordingTime(Duration.ofDays(VideoFileConstants.RETENTION_TIME_IN_DAYS).toMillis());
            videoSource.setAudioEnabled(true);
            // The new entity is placed in the same branch as this device's entity, and the device
            // id is also passed to its constructor.
            Entity branch = core.getBranch(core.getEntityByID(getDeviceID()));
            Entity videoSourceEntity = new Entity(core.getTicket(), videoSourceName, Long.valueOf(216802L),
                    Long.valueOf(54L), Boolean.TRUE, 0, Basic.marshalUTF8XML(videoSource).getBytes(StandardCharsets.UTF_8), getDeviceID(), -1L, branch.getEntityID(), -1L);
            videoSourceEntity.setDescription("");
            // A failed save of the new entity, or of the device entity, is only logged. Activation
            // still goes ahead.
            int errorCode = core.getEntMgrProxy().setEntity(videoSourceEntity, core.getCayugaToken(), TimeUnit.SECONDS.toMillis(30));
            if (errorCode != 0) {
                logger.error("Adding new VideoSources [" + videoSourceEntity.getEntityID() + "/" + videoSourceEntity.getEntityName()
                        + "] as new entity failed with error [" + errorCode + "]");
            }
            errorCode = core.getEntMgrProxy().setEntity(getDeviceEntity(), core.getCayugaToken(), TimeUnit.SECONDS.toMillis(30));
            if (errorCode != 0) {
                logger.error("Updating VideoServer [" + getDeviceEntity().getEntityID() + "/" + getDeviceEntity().getEntityName() + "] as new entity failed with error [" + errorCode + "]");
            }
            VideoFileCameraSrv cameraSrv = activateVideoSource(videoSourceEntity);
            // Grows services by one slot. existsVideoSource scans this array, so from here on the
            // id counts as existing.
            services = Arrays.copyOf(services, services.length + 1);
            services[services.length - 1] = cameraSrv;
            // The entity tree is reloaded only after the service has been added, so the reload
            // already includes the new source.
            reloadEntityTree(getDeviceID());
        } catch (UnknownHostException | ConfigurationException | SAXException | JAXBException | FileNotFoundException | TalraTorException exception) {
            // An exception before the services array grows leaves services unchanged; entities
            // saved before that point stay saved.
            logger.error("Cannot create new VideoSource for " + this + ": " + exception.getMessage(), exception);
        }
    }

    @Override
    public boolean delete(long entityID) {
        List<Service> servicesToKeep = new ArrayList<>();
        // A matching device id returns true at once and leaves services and parser listeners
        // untouched.
        if (getDeviceID().longValue() == entityID) {
            return true;
        }
        // Every service whose id differs from entityID is kept. An unknown id rebuilds the array
        // with the same contents.
        for (Service service : services) {
            if (service.getServiceID() != entityID) {
                servicesToKeep.add(service);
            }
        }
        services = servicesToKeep.toArray(new Service[servicesToKeep.size()]);
        // The listener is removed through an Entity built only from the id and 0. The method then
        // returns false.
        directoryParser.removeListener(new Entity(Long.valueOf(entityID), Integer.valueOf(0)));
        return false;
    }

    @Override
    protected IOHandler createIOHandler() {
        // Any call throws; isSupportingIO returns false for this device.
        throw new RuntimeException("No i/o supported for " + this);
    }

    @Override
    protected boolean isSupportingIO() {
        return false;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String deviceSignature, String deviceManufacturer, String deviceName, String deviceComments) throws TalraTorException {
        // No device definition can be read from a folder, so this returns null, as does the camera
        // definition below.
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }

    /**
     * Read by VideoFileCameraSrv to register its reader. Before init, or after a failed
     * super.init, this returns null.
     */
    public DirectoryParser getDirectoryParser() {
        return directoryParser;
    }
}
