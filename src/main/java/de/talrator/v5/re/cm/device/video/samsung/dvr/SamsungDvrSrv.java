/*
 * Runs one Samsung recorder channel as a live camera service. init checks reachability and makes
 * sure the device holds the DCP describe response. It then registers this service with the
 * device's DCP handler under the channel number and sets up the shared SamsungDvrConnection once.
 * createVideoSourceClient repeats the describe check, builds a SamsungDvrVideoSourceClient, makes
 * it the connection's listener and starts playback, so frames flow from the connection to that
 * client. shutdown closes the connection and the DCP registration before the base shutdown.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.DoNothingCameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.shared.videoprofile.VideoProfileHandler;
import de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient;
import de.talrator.v5.re.shared.ContentFrame;
import de.talrator.v5.re.shared.DatabaseProxyInformation;
import de.talrator.v5.re.shared.VideoSourceParameter;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Vector;
import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SamsungDvrSrv extends LiveCameraSrv {

    /**
     * Connection zum Recorder
     */
    private final SamsungDvrConnection samsungDvrConnection = new SamsungDvrConnection();
    /**
     * Set by the first initializeDVRConnection, so init and createVideoSourceClient can both call
     * it while the connection is initialised only once.
     */
    private boolean dvrConnectionInitialized;

    @Override
    public final int init(Vector<PresetCnf> presetList) throws ConfigurationException {

        int errorCode = super.init(presetList);
        if (errorCode != 0) {
            logger.error("Error while initializing Video Service ");
            return errorCode;
        }

        // Like a base init failure, a reachability failure returns before any status is sent.
        errorCode = checkReachability(getBasicVideoProfileHandler());
        if (errorCode != 0) {
            logger.error("Error while initializing Video Service ");
            return errorCode;
        }
        VideoSourceParameter videoSourceParameter = getBasicVideoProfileHandler().getVideoSourceParameter();
        SamsungDvrDevice samsungDvrDevice = (SamsungDvrDevice) device;
        // Describe Antwort initialisieren
        errorCode = initializeDescribeResponse();
        // DCP registration and connection setup need a describe response, because
        // initializeDVRConnection passes that response into the connection.
        if (errorCode == 0) {
            samsungDvrDevice.getDcpHandler().addVideoSource(videoSourceParameter.getServerEntryNo(), this);
            initializeDVRConnection();
        }
        getVideoProfileHandler(null).sendStatusService(errorCode);
        return errorCode;
    }

    private void initializeDVRConnection() throws ConfigurationException {
        if (!dvrConnectionInitialized) {
            NetworkParameter networkParameter = getDevice().getDeviceCnf().getNetworkParameter();
            VideoSourceParameter videoSourceParameter = getBasicVideoProfileHandler().getVideoSourceParameter();
            SamsungDvrDevice samsungDvrDevice = (SamsungDvrDevice) device;
            // User and password come from positions 0 and 1 of getUserPWD(), and the channel
            // number also serves as the video source number.
            DatabaseProxyInformation databaseProxyInformation = new DatabaseProxyInformation(
                    networkParameter.getHost(), // hostname
                    videoSourceParameter.getRtspPort(), // port
                    networkParameter.getUserPWD()[0], // user
                    networkParameter.getUserPWD()[1], // password
                    videoSourceParameter.getServerEntryNo(), // VideoSourceNumber
                    device.getDeviceType(), // deviceType
                    getEntityID(), // entityId
                    videoSourceParameter.getTransmissionID(), // transmissionID
                    samsungDvrDevice.getDcpDescribeResponse()); // dcpDescribeResponse
            // Unlike the proxy, which passes null, this service is given as the third argument.
            samsungDvrConnection.init(false, databaseProxyInformation, this);
            dvrConnectionInitialized = true;
        }
    }

    /**
     * Pauses the shared connection; the video source client calls this on shutdown.
     */
    public final void stopStreaming() {
        samsungDvrConnection.pauseStreaming();
    }

    /**
     * The connection closes first, then the channel leaves the DCP handler. A
     * ConfigurationException there is only logged, so super.shutdown still runs.
     */
    @Override
    public int shutdown() {
        if (samsungDvrConnection != null) {
            samsungDvrConnection.shutdown();
        }
        SamsungDvrDevice samsungDvrDevice = (SamsungDvrDevice) device;
        try {
            if (samsungDvrDevice.getDcpHandler() != null) {
                samsungDvrDevice.getDcpHandler().removeVideoSource(getBasicVideoProfileHandler().getVideoSourceParameter().getServerEntryNo());
            }
        } catch (ConfigurationException ex) {
            logger.error(ex, ex);
        }
        return super.shutdown();
    }

    @Override
    public CameraControl createCameraControl(Long entityType) {
        return new DoNothingCameraControl();
    }

    /**
     * Every failure ends in a TalraTorException, and a client already built is shut down first. A
     * ConfigurationException becomes ERR_SSL_UNKNOWN, and a TalraTorException keeps its code. A
     * failed describe response is also sent as service status.
     */
    @Override
    public VideoSourceClient createVideoSourceClient(final Core core, final VideoProfileHandler listener) throws TalraTorException {
        int errorCode = 0;
        VideoSourceClient videoSourceClient = null;
        try {
            errorCode = initializeDescribeResponse();
            if (errorCode != 0) {
                getVideoProfileHandler(null).sendStatusService(errorCode);
                throw new TalraTorException(errorCode, "Error while initializing the describe response");
            }
            videoSourceClient = new SamsungDvrVideoSourceClient();
            errorCode = videoSourceClient.init(core, this, listener);
            if (errorCode != 0) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
                logger.error("Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "] :-(");
                throw new TalraTorException(errorCode, "Initializing [VideoSourceClient] for " + this + " failed with error [" + errorCode + "]");
            }
            initializeDVRConnection();
            // The new client becomes the listener that receives frames from the stream started
            // next.
            errorCode = samsungDvrConnection.addSamsungDvrConnectionListener((SamsungDvrVideoSourceClient) videoSourceClient);
            if (errorCode != 0) {
                throw new TalraTorException(errorCode, "Adding SamsungDvrVideoSourceClient" + " as listener to samsungDvrConnection for " + this + " failed with error [" + errorCode + "]");
            }
            // Starts playback at timestamp 0 with 2000 kbps and third argument 1, as the proxy's
            // readMultipleFrames does apart from the start.
            samsungDvrConnection.playStream(0L, false, 1, 2000);
            return videoSourceClient;
        } catch (ConfigurationException ex) {
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error("Creating [VideoSourceClient] for " + this + " failed", ex);
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_UNKNOWN, "Creating [VideoSourceClient] for " + this + " failed");
        } catch (TalraTorException ex) {
            if (videoSourceClient != null) {
                videoSourceClient.shutdown();
                videoSourceClient = null;
            }
            logger.error("Creating [VideoSourceClient] for " + this + " failed", ex);
            throw new TalraTorException(ex.getErrorCode(), "Creating [VideoSourceClient] for " + this + " failed");
        }
    }

    /**
     * Snapshots are not offered; this always throws ERR_SSL_NOT_IMPLEMENTED_YET.
     */
    @Override
    public ContentFrame getJpegSnapshot(Integer[] resolution) throws TalraTorException {
        throw new TalraTorException(SSLConstantsIntf.ERR_SSL_NOT_IMPLEMENTED_YET, "NOT YET IMPLEMENTED :-("); // NOT_YET_IMPLEMENTED=-20009
    }

    /**
     * The describe response is cached on the device and fetched only while it is null. A null
     * answer gives -21000 and a TalraTorException gives its own code. Any other Throwable clears the
     * response and returns -21000.
     */
    private int initializeDescribeResponse() {
        int errorCode = 0;
        VideoSourceParameter videoSourceParameter = getBasicVideoProfileHandler().getVideoSourceParameter();
        String describeResponse;
        SamsungDvrDevice samsungDvrDevice = (SamsungDvrDevice) device;
        // Describe Antwort initialisieren
        if (samsungDvrDevice.getDcpDescribeResponse() == null) {
            try {
                // The answer is stored even when null, so the null check above fetches again on
                // the next call.
                describeResponse = samsungDvrDevice.initDcpHandler(videoSourceParameter.getRtspPort());
                samsungDvrDevice.setDcpDescribeResponse(describeResponse);
                if (describeResponse == null) {
                    errorCode = REConstantsIntf.ERR_RE_UNKNOWN; // DEVICE_ERROR_CONNECTING_SOCKET=-21000
                }
            } catch (TalraTorException talraTorException) {
                errorCode = talraTorException.getErrorCode();
                samsungDvrDevice.setDcpDescribeResponse(null);
            } catch (Throwable th) {
                logger.error(th, th);
                errorCode = REConstantsIntf.ERR_RE_UNKNOWN; // DEVICE_ERROR_CONNECTING_SOCKET=-21000
                samsungDvrDevice.setDcpDescribeResponse(null);
            }
        }
        return errorCode;
    }

    public final SamsungDvrConnection getSamsungDvrConnection() {
        return samsungDvrConnection;
    }
}
