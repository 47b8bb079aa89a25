/*
 * Turns JPEG files appearing in a watched directory into a live video stream. init registers this
 * client with the core's file system watcher for the directory given by host, under the stream
 * alias, then starts a thread running run. The watcher calls nofify with each file's bytes, and
 * JPEG content is delivered and stamps the arrival time. The run loop checks that stamp once a
 * second. On a timeout, or when the watcher calls error, the client reports a status, flags
 * network problems and shuts down.
 */
package de.talrator.v5.re.cm.device.video.jpegemulator;

import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingHelperJpeg;
import de.talrator.v5.re.cm.filesystemwatcher.FileSystemListener;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.nio.file.FileSystems;
import java.nio.file.Path;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class JPEGEmulatorVideoSourceClient extends JPEGVideoSourceClient implements FileSystemListener {

    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorVideoSourceClient";
    /**
     * Written by nofify and read by the run loop, hence volatile. Long.MIN_VALUE means no start
     * time yet, which isTimedout treats as never timed out.
     */
    private volatile long timestampOfLastImage = Long.MIN_VALUE;
    /**
     * Compared against System.currentTimeMillis, so it is used as milliseconds.
     */
    private long timeout = Long.MIN_VALUE;
    private String alias = null;

    @Override
    protected boolean isRunFinished() {
        return super.isRunFinished(CLASS_NAME);
    }

    @Override
    public int init() {
        try {
            logger.info("init started for" + getVideoSrv());
            int error;
            // The base client must be initialized before the listener is queried for the timeout
            // and alias below.
            if ((error = super.init(false)) != 0) {
                logger.error("Error while initializing. Code: " + error + " for " + this);
                return error;
            }
            // check arguments
            timeout = listener.getLiveCameraSrv().getDevice().getDeviceCnf().getNetworkParameter().getSoTimeout();
            if ((alias = listener.getVideoSourceParameter().getStreamAlias()) == null) {
                return ERR_SSL_ARG_INVALID;
            }
            if ((error = getCore().getFileSystemWatcherServer().register(this, FileSystems.getDefault().getPath(host), alias)) != 0) {
                logger.error("Error while registering at FileSystemWatcher. Code: " + error + " for " + this);
                return error;
            }
            // Set before the thread starts so the first timeout window counts from now rather than
            // from the MIN_VALUE sentinel.
            timestampOfLastImage = System.currentTimeMillis();
            myThread = new Thread(this, toString());
            myThread.start();

            // Always 0 at this point, since every nonzero code returned earlier.
            return error;
        } catch (Throwable t) {
            logger.error("Unexpected exception while initialization for " + this, t);
        }
        return FATAL_ERROR;
    }

    @Override
    public int shutdown() {
        // Once startShutdown reports true, further calls return 0 at once. That keeps the repeated
        // calls from run, error and the timeout branch from deregistering twice.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        try {
            getCore().getFileSystemWatcherServer().deregister(this, FileSystems.getDefault().getPath(host));
        } catch (InterruptedException ex) {
            logger.warn("Deregistering from FileSystemWatcher not possible. Go on...");
        }
        return super.shutdown();
    }

    @Override
    public void run() {
        super.setRunFinished(CLASS_NAME, false);
        while (!isShutdown()) {
            try {
                // An interrupted sleep is only logged, and the timeout check still runs on that
                // pass.
                Thread.sleep(TimeUnit.SECONDS.toMillis(1));
            } catch (InterruptedException ie) {
                logger.warn("I hate it to get interrupted when I'm sleeping!");
            }
            if (isTimedout(timeout)) {
                logger.warn("Last image received at " + (new Date(timestampOfLastImage)).toString() + " for " + this);
                listener.sendStatusService(ERR_SSL_TIMEOUT);
                super.getListener().notifyForNetworkProblems();
                try {
                    getVideoSrv().getDevice().sendCannotEstablishConnectionLoggingEvent(ERR_SSL_TIMEOUT);
                } catch (ConfigurationException ex) {
                    logger.error("Cannot send logging event for " + this);
                }
                // stop running
                shutdown();
            }
        }
        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    private boolean isTimedout(long timeout) {
        // Example: last image at 10000 ms with a 5000 ms timeout stays alive up to 15000 and times
        // out from 15001 on.
        return timestampOfLastImage > 0 && (System.currentTimeMillis() > timestampOfLastImage + timeout);
    }

    @Override
    public void nofify(Path file, byte[] content) {
        try {
            // Non-JPEG files are dropped and do not refresh the timestamp, so only valid images
            // keep the stream from timing out.
            if (StreamingHelperJpeg.isJpeg(content)) {
                timestampOfLastImage = System.currentTimeMillis();
                deliverContent(content);
            }
        } catch (TalraTorException ex) {
            logger.warn("Can't process received content for " + this);
        }
    }

    @Override
    public void error(Path file, int error, String description) {
        logger.error(String.format("Got error for '%s'. Error '%s' has description '%s' for %s", file, error, description, this));
        // The watcher's own error code is passed on as the status before the client shuts itself
        // down.
        listener.sendStatusService(error);
        super.getListener().notifyForNetworkProblems();
        shutdown();
    }

}
