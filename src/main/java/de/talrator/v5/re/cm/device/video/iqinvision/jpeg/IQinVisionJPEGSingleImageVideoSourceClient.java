package de.talrator.v5.re.cm.device.video.iqinvision.jpeg;

import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionCameraSrv;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Configures the camera for single JPEG snapshots and polls "/now.jpg" in a loop, pacing each
 * request to the configured frame rate.
 */
public class IQinVisionJPEGSingleImageVideoSourceClient extends JPEGVideoSourceClient {

    private static final String CLASS_NAME =
            "de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionJPEGSingleImageVideoSourceClient";

    // settings for http request
    private final StringBuilder parameterString = new StringBuilder(256);

    // to get the current oid values of the camera
    private String[][] oidTable;

    // camera specific constants
    private final int streamID = 2;

    // corresponding iqservice instance
    private IQinVisionCameraSrv iqInvisionCameraSrv;

    // values where the camera supports
    private long[] allowedIntValues;

    /**
     * Volatile so that a rate set by changeFramerate from another thread is seen by the polling
     * loop on its next pass.
     */
    private volatile int timeForIteration;

    /**
     * Configures the camera for single image streaming.
     *
     * @return error code of action
     */
    @Override
    public int init() {

        int nError;
        if ((nError = super.init()) != 0) {
            logger.error("Error while initializing. Code: " + nError + " for " + toString());
            return nError;
        }

        // set the global parameters of the device
        if ((nError =
                ((IQinVisionDevice) getVideoSrv().getDevice()).setGlobalParameters(networkParameter, rotationAngle))
                != 0) {
            logger.error("Could not set RTSP port");
            return nError;
        }

        // get the oid values of the camera
        try {
            String strOidTable = new String(NetworkHelper.readGetRequest(networkParameter, "/oidtable.html",
                                                                         Integer.MAX_VALUE));
            // Each HTML tag becomes a "<>" cell separator and non-breaking spaces are removed.
            // Doubled separators collapse, and separators at line starts and ends go away, so each
            // CRLF line splits into clean cells below.
            String cleanStringOidTable = strOidTable.replaceAll("\\<.*?>", "<>").replaceAll("&nbsp;", "")
                                                    .replace("<><>", "<>").replace("<>\r\n", "\r\n").replace("\r\n<>",
                                                                                                             "\r\n");

            String[] asCleanOidTable = cleanStringOidTable.split("\r\n");
            oidTable = new String[asCleanOidTable.length][];
            for (int i = 0; i < asCleanOidTable.length; i++) {
                oidTable[i] = asCleanOidTable[i].split("<>");
            }

            // The camera service reference is kept once set. It is assigned only when the table
            // read succeeds; a failed read is logged and init stops.
            if (iqInvisionCameraSrv == null) {
                iqInvisionCameraSrv = (IQinVisionCameraSrv) getVideoSrv();
            }
        } catch (TalraTorException ex) {
            logger.error("Exception while reading camera parameters for " + toString() + ": " + ex.getMessage());
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // retrieve the values that the camera supports for this approach
        String[] allowedFramerates = iqInvisionCameraSrv.getPossibleOidValues("1.17.2.19.3.2", oidTable);
        // No allowed frame rates means the rate cannot be mapped, so init stops with -20100 before
        // anything is sent.
        if (allowedFramerates == null) {
            return SSLConstantsIntf.ERR_SSL_TCP_NOT_REACHABLE;
        }
        allowedIntValues = new long[allowedFramerates.length];
        for (int i = 0; i < allowedIntValues.length; i++) {
            // Fills the array back to front, so the camera's last listed value ends up at index 0.
            // Values are scaled to thousandths of fps to match highestFramerate: "7.5" becomes
            // 7500.
            allowedIntValues[allowedIntValues.length -1 -i] =
                    (long) (Double.parseDouble(allowedFramerates[i]) * 1000);
        }

        // map fps to a value that the camera supports
        double fpsValue = Tools.convertToCameraValues(allowedIntValues, highestFramerate) / 1000.0;

        // drop a trailing ".0" from whole numbers
        String fpsValueAsString = ""+fpsValue;

        // Turns whole-number rates such as "10.0" into "10". A value like "7.5" has no ".0" and
        // passes unchanged.
        if(fpsValueAsString.endsWith(".0")){
            fpsValueAsString = fpsValueAsString.substring(0,fpsValueAsString.length()-2);
        }

        // streamID fills the last OID digit, giving e.g. OidTR1.17.2.19.3.2=7.5, the same OID
        // whose allowed values were read above.
        parameterString.append("OidTR1.17.2.19.3.").append(streamID).append("=").append(fpsValueAsString);
        parameterString.append("&OidTR1.17.2.19.1.").append(streamID).append("=jpeg");

        // activate or deactivate date/time stamp
        parameterString.append("&OidSB1.2.9.1.8.1=%22").append(useDateTime ? "enabled" : "disabled").append("%22");

        // With useTitle set but the title blank, the title OID is left untouched. With useTitle
        // off, it is cleared to an empty string.
        if (useTitle) {
            if (title != null && title.trim().length() > 0) {
                parameterString.append("&OidTB1.2.9.1.9.2=%22").append(title).append("%22");
            }
        } else {
            parameterString.append("&OidTB1.2.9.1.9.2=%22%22");
        }

        // send the http request to the camera
        String startUrl = "/set.oid?" + parameterString;
        try {
            // Parameters are sent before the stream is enabled. A failure in either request
            // returns without enabling.
            NetworkHelper.readGetRequest(networkParameter, startUrl, Integer.MAX_VALUE);
            // stream must be activated explicitly
            NetworkHelper.readGetRequest(networkParameter,
                                         "/set.oid?OidTB1.17.2.15=" + 1,
                                         Integer.MAX_VALUE);
        } catch (TalraTorException ex) {
            // An unauthorized reply is recognized only by the exception message text and reported
            // as -21665. All other failures give -21601.
            if (ex.getMessage().toLowerCase().indexOf("unauthorized") >= 0) {
                logger.error("Authorization NOT successful");
                return DMConstantsIntf.ERR_CM_RTSP_UNAUTHORIZED;
            } else {
                logger.error("Error setting parameters for " + this);
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }
        }
        logger.info("init done for" + getVideoSrv());

        return 0;
    }

    /**
     * Stop http stream.
     *
     * @return error code of action
     */
    @Override
    public synchronized int shutdown() {
        // When startShutdown returns true, this returns 0 without removing the stream or calling
        // the base shutdown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        if (iqInvisionCameraSrv == null) {
            iqInvisionCameraSrv = (IQinVisionCameraSrv) getVideoSrv();
        }
        iqInvisionCameraSrv.removeStream(streamID);

        return super.shutdown();
    }

    /**
     * Check if we already shut down.
     *
     * @return true if shutting down process was finished, false otherwise.
     */
    @Override
    protected boolean isRunFinished() {
        return super.isRunFinished(CLASS_NAME);
    }

    /**
     * Reads single JPEG images from the camera and sends them in an endless
     * loop to the media service.
     */
    @Override
    public void run() {
        // reset variable in order to indicate that we are running
        super.setRunFinished(CLASS_NAME, false);

        try {
            String url = "/now.jpg";

            // time per image in milliseconds
            timeForIteration = highestFramerate > 0 ? (int) (1000000L / highestFramerate) : 0;

            // read data until shutdown variable is true (closing of the stream)
            while (!isShutdown()) {
                // Per-frame budget example: highestFramerate 5000 gives 200 ms. A fetch taking 150
                // ms then sleeps 50 ms, and a fetch over 200 ms does not sleep.
                long time = System.currentTimeMillis();

                // read image data from the camera
                byte[] result = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);

                // find the position of the http header and cut it.
                int pointer = Basic.indexOfByteArray(result, DOUBLE_CRLF_BYTE, 0, false);
                // The image is delivered only when the header separator is found after position 0.
                // Otherwise the frame is dropped silently.
                if (pointer > 0) {
                    byte[] temp = Arrays.copyOfRange(result, pointer, result.length);
                    deliverContent(temp);
                }

                long pause = timeForIteration - (System.currentTimeMillis() - time);
                if (pause > 0) {
                    Thread.sleep(pause);
                }
            }
        } catch (Exception ex) {
            logger.warn("Could not initialize rtspSettings for " + this, ex);
        } catch (Throwable e) {
            logger.error("Reading configuration from " + getVideoSrv().getDevice() + " failed :-(", e);
        }

        // reset variable in order to indicate that we have finished
        super.setRunFinished(CLASS_NAME, true);
        // Runs after a normal loop end and after any caught error, so the stream is always removed
        // once the loop exits.
        shutdown();
    }

    /**
     * Checks if the requested camera supplies a motion data stream.
     *
     * @param networkParameter connection parameters of the camera
     * @return true if supported, false if not
     */
    public boolean hasMotionDataStream(NetworkParameter networkParameter) {
        // Short 200 timeout. Only a 404 means no motion stream; any other error is logged and
        // still counted as supported.
        try {
            NetworkHelper.readGetRequest(networkParameter, "/now.motiondata", 200);
        } catch (TalraTorException ex) {
            if (ex.getNetworkStatus() == HTTPStatusCode.HTTP_NOT_FOUND) {
                return false;
            } else {
                logger.error("Exception while testing motion detection capability for " + ex.getMessage());
            }
        }

        return true;
    }
    /**
     * Same unit as highestFramerate: 2000 gives 500 ms per frame. A zero argument throws
     * ArithmeticException.
     */
    public void changeFramerate(long highestFramerateForThisVideoSourceThread) {
        timeForIteration = (int) (1000000L / highestFramerateForThisVideoSourceThread);
    }

}
