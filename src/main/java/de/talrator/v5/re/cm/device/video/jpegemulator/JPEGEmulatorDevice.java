/*
 * Describes a video server with no I/O support whose "host" is a local directory path.
 * checkDeviceInfos validates that path by trying to register a watch on it. The device-definition
 * lookups are not available.
 */
package de.talrator.v5.re.cm.device.video.jpegemulator;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.nio.file.StandardWatchEventKinds;
import java.nio.file.WatchService;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/*
 * Device that acts as JPEGEmulator
 */
public class JPEGEmulatorDevice extends VideoServer {

    /**
     * Used to name the logger in the static checkDeviceInfos, which has no instance logger.
     */
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulator";

    /**
     * I/O is not supported by this device; always throws.
     *
     * @return never returns normally
     */
    @Override
    protected IOHandler createIOHandler() {
        throw new RuntimeException("No i/o supported for " + this);
    }

    /**
     * Specifies if this devices supports IO.
     *
     * @return true of IO is supported, false otherwise
     */
    @Override
    protected boolean isSupportingIO() {
        return false;
    }

    // The host is interpreted as a local directory which must be watchable.
    public final static int checkDeviceInfos(long type, String host, int port, boolean useAuthorization, String user, String pass, int timeout) {
        if (host == null) {
            return ERR_SSL_ARG_INVALID;
        }
        // Declared outside the try so the log message can show it. It stays null if creating the
        // watch service itself fails.
        Path pathToCheck = null;
        // The watch service is closed as soon as the block ends. Registering for ENTRY_CREATE only
        // serves as a probe that the directory exists and can be watched. Any IOException from it
        // yields ERR_SSL_FILE_IO.
        try (WatchService watcher = FileSystems.getDefault().newWatchService()) {
            pathToCheck = FileSystems.getDefault().getPath(host);
            pathToCheck.register(watcher, StandardWatchEventKinds.ENTRY_CREATE);
        } catch (IOException x) {
            Logger LOGGER = LogManager.getLogger(CLASS_NAME);
            LOGGER.info(String.format("Can't watch directory '%s'. Reason: '%s'.", pathToCheck, x.getMessage()));
            return ERR_SSL_FILE_IO;
        }

        return 0;
    }
   
    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet."); 
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        throw new UnsupportedOperationException("Not supported yet."); 
    }
}
