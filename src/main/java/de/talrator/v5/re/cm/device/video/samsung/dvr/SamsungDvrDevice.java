/*
 * Represents a Samsung DVR driven over a DCP control connection. initDcpHandler connects on the
 * RTSP port plus one, authorizes with the configured credentials, and starts a thread that sends a
 * heartbeat every five seconds. It returns the DESCRIBE response, and returns null once a response
 * has been stored with setDcpDescribeResponse. shutdown closes the handler, and the heartbeat loop
 * ends when the device reports itself shut down.
 */
package de.talrator.v5.re.cm.device.video.samsung.dvr;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.video.samsung.dvr.dcp.DCPHandler;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.UnsupportedEncodingException;
import java.security.NoSuchAlgorithmException;
import java.util.concurrent.TimeUnit;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Device for Samsung video server with digitize capabilities.
 */
public class SamsungDvrDevice extends VideoServer {

    /**
     * Null until a caller stores a response. initDcpHandler uses null as its sign that no DCP
     * session exists yet.
     */
    private String dcpDescribeResponse = null;

    private Thread heartbeatThread;
    private DCPHandler dcpHandler;

    /**
     * Guards only the describe response. dcpHandler is read and written without it.
     */
    private final Object SYNC_OBJ = new Object();

    /**
     * @return dcp describe response
     */
    public final String getDcpDescribeResponse() {
        synchronized (SYNC_OBJ) {
            return dcpDescribeResponse;
        }
    }

    /**
     * Sets dcp describe response.
     *
     * @param dcpDescribeResponse
     */
    public final void setDcpDescribeResponse(String dcpDescribeResponse) {
        synchronized (SYNC_OBJ) {
            this.dcpDescribeResponse = dcpDescribeResponse;
        }
    }

    /**
     * Connects to the DVR, authorizes and starts the heartbeat thread.
     *
     * @param rtspPort port for RTSP connection
     * @return the DESCRIBE response
     * @throws de.talrator.v5.shared.util.ConfigurationException
     * @throws TalraTorException
     * @throws UnsupportedEncodingException
     * @throws NoSuchAlgorithmException
     */
    public final String initDcpHandler(int rtspPort) throws ConfigurationException, TalraTorException, UnsupportedEncodingException, NoSuchAlgorithmException {
        // This method never stores the response itself, so the caller must store the returned
        // value to keep a later call from opening another handler.
        if (getDcpDescribeResponse() == null) {
            NetworkParameter deviceNetworkParameter = getDeviceCnf().getNetworkParameter();
            dcpHandler = new DCPHandler();
            // The control connection uses the port after RTSP, so RTSP port 554 gives 555. The
            // credentials are the first and second entries of the configured user/password pair.
            dcpHandler.init(deviceNetworkParameter.getHost(), rtspPort + 1, deviceNetworkParameter.getUserPWD()[0], deviceNetworkParameter.getUserPWD()[1], this);
            String tempDescribeResponse = dcpHandler.authorizeAndReturnDescribeResponse(deviceNetworkParameter.getUserPWD()[0], deviceNetworkParameter.getUserPWD()[1]);
            // The thread is named after the device's toString, and it keeps looping until
            // isShutdown reports true.
            heartbeatThread = new Thread(new Runnable() {
                @Override
                public void run() {
                    while (!isShutdown()) {
                        try {
                            // Sleeps before sending, so the first heartbeat goes out about five
                            // seconds after the thread starts.
                            Thread.sleep(TimeUnit.SECONDS.toMillis(5));
                            // Copied locally because shutdown can null the field between the check
                            // and the call.
                            DCPHandler handler = dcpHandler;
                            if (!isShutdown() && handler != null) {
                                handler.sendHeartbeat();
                            }
                        } catch (InterruptedException e) {
                            // loop condition checks the shutdown state
                        } catch (TalraTorException se) {
                            logger.warn("Problems while sending heartbeat for " + SamsungDvrDevice.this + " ErrorCode: " + se.getErrorCode(), se);
                            // Only an unreachable TCP connection shuts the device down. Any other
                            // error is logged and retried on the next cycle.
                            if (se.getErrorCode() == DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE) {
                                shutdown();
                            }
                        }
                    }
                }
            }, toString());
            heartbeatThread.start();
            return tempDescribeResponse;
        }
        // Returned when a describe response is already stored, and no connection or thread is
        // created.
        return null;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(String signature, String manufacturer, String name, String comments) throws TalraTorException {
        // TODO implement
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        // TODO implement
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected IOHandler createIOHandler() {
        throw new UnsupportedOperationException("Not supported yet.");
    }

    @Override
    protected boolean isSupportingIO() {
        return false;
    }

    @Override
    public int shutdown() {

        if (dcpHandler != null) {
            // Clearing the field after closing makes the heartbeat thread's null check skip any
            // further sends.
            dcpHandler.shutdown(false, true);
            dcpHandler = null;
        }

        return super.shutdown();
    }

    /**
     * Null before initDcpHandler and after shutdown.
     */
    public final DCPHandler getDcpHandler() {
        return dcpHandler;
    }
}
