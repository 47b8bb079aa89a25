/*
 * Turns on a Samsung camera's motion detection and video analytics and converts their pushed
 * status into motion events. `init` reads a capability bitmask from the device, sends an enable
 * request for each set bit, then opens up to two server-push streams, one for motion and one for
 * analytics, with this handler as their listener. Pushed bodies arrive in `deliverContent`, which
 * parses `name:H` or `name:L` entries and calls `evaluateWindow(0)` on the listener when anything
 * reads high. Push errors reported through `sendStatusService` are forwarded to the listener as
 * network problems. `shutdown` stops both streams once, guarded by `startShutdown`.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.TalratorHttpClient;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;

import org.apache.logging.log4j.LogManager;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class SamsungMotionDetectionHandler extends MotionDetectionHandler implements HttpServerPushListenerIntf {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.SamsungMotionDetectionHandler";

    /**
     * Capability bits tested against `mdVersionAvailable`; e.g. 0b0101 is `MOTIONDETECTION1` plus
     * `ANALYTICS1`, giving the motion enable check, the analytics detection request and both push
     * streams.
     */
    private static final int MOTIONDETECTION1 = 0b000001;
    private static final int MOTIONDETECTION2 = 0b000010;
    private static final int ANALYTICS1 = 0b000100;
    private static final int ANALYTICS2 = 0b001000;

    /**
     * Each push handler is null when its capability bit is absent and after `shutdown`.
     */
    private SamsungAlarmServerPushHandler httpServerPushHandlerMd = null;
    private SamsungAlarmServerPushHandler httpServerPushHandlerVca = null;
    private NetworkParameter networkParameter = null;
    /**
     * Holds only the most recent enable request; it is not read after `init`.
     */
    private String enableString = null;
    private String getMotionDataUrl = null;
    private SamsungDevice samsungDevice;
    private int mdVersionAvailable;
    private String getAnalyticsDataUrl;
    /**
     * Used only for the enable requests in `init`; the push handlers get `networkParameter`
     * instead.
     */
    private final TalratorHttpClient samsungHttpClient = new SamsungNetworkHelperAdapter();

   // Construction & Destruction

    public SamsungMotionDetectionHandler() {
        logger = LogManager.getLogger(CLASS_NAME);
    }


    // Override methods

    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        int errorCode;
        String checkString;
        byte[] result;
        String resultString;
        errorCode = 0;
        // `listener` is assigned before the null check, so a null argument leaves it null and
        // returns an error.
        this.listener = hardwareMotionDetection;
        if (hardwareMotionDetection == null) {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }
        samsungDevice = (SamsungDevice) listener.getVideoSrv().getDevice();
        // Model information is loaded before `getMdVersion` is read on the next line.
        samsungDevice.setModelInformation();

        mdVersionAvailable = samsungDevice.getMdVersion();

        try {
            // Without network parameters no request is sent and no stream is opened.
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
        } catch (ConfigurationException ex) {
           logger.info("Exception while getting Network Parameters: " + ex );
           return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        getMotionDataUrl = "/cgi-bin/control.cgi?msubmenu=motion&action=monitor";
        getAnalyticsDataUrl = "/cgi-bin/control.cgi?msubmenu=analysis&action=monitor";
        try {
            // Only `MOTIONDETECTION1` reads the current setting first, and applies only when the
            // reply lacks `device:1`; the other bits always send their request.
            if((mdVersionAvailable & MOTIONDETECTION1) == MOTIONDETECTION1) {
                checkString = "/cgi-bin/event.cgi?msubmenu=motion&action=view";
                result = samsungHttpClient.readGetRequest(networkParameter, checkString, Integer.MAX_VALUE, true);
                resultString = new String(result);
                if (!resultString.contains("device:1")) {
                    logger.info("Motion detection deactivated. Trying to activate motion detection for " + this);
                    enableString = "/cgi-bin/event.cgi?msubmenu=motion&action=apply&device=1";
                    samsungHttpClient.readGetRequest(networkParameter, enableString, Integer.MAX_VALUE, true);
                } else {
                    logger.info("Motion detection ist already activated");
                }
            }
            if((mdVersionAvailable & MOTIONDETECTION2) == MOTIONDETECTION2) {
                enableString = "/cgi-bin/event.cgi?msubmenu=analysis&action=apply&enabled=1";
                samsungHttpClient.readGetRequest(networkParameter, enableString, Integer.MAX_VALUE, true);
            }
            if((mdVersionAvailable & ANALYTICS1) == ANALYTICS1) {
                enableString = "/cgi-bin/event.cgi?msubmenu=analysis&action=apply&detection=1";
                samsungHttpClient.readGetRequest(networkParameter, enableString, Integer.MAX_VALUE, true);
            }
            // `ANALYTICS2` sends the same request as `ANALYTICS1`, so with both bits set it is
            // sent twice.
            if((mdVersionAvailable & ANALYTICS2) == ANALYTICS2) {
                enableString = "/cgi-bin/event.cgi?msubmenu=analysis&action=apply&detection=1";
                samsungHttpClient.readGetRequest(networkParameter, enableString, Integer.MAX_VALUE, true);
            }
        } catch (TalraTorException ex) {
            // The first failed request skips the remaining enable requests, but the push streams
            // below are still started.
            logger.error("Exception while enabling motion detection or analytics for " + this);
            notifyForNetworkProblems();
        }

        try {
            //create and start serverpush for motion and analytics
            networkParameter.setSoTimeout(5000);
            if((mdVersionAvailable & MOTIONDETECTION1) == MOTIONDETECTION1 || (mdVersionAvailable & MOTIONDETECTION2) == MOTIONDETECTION2) {
                logger.info("Starting Motion Detection Serverpush for " + listener.getVideoSrv().toString());
                httpServerPushHandlerMd = new SamsungAlarmServerPushHandler();
                errorCode = httpServerPushHandlerMd.init(this, networkParameter, getMotionDataUrl);
                if (errorCode != 0) {
                    logger.error("Error [" + errorCode + "] with " + httpServerPushHandlerMd);
                } else {
                    // The stream is started only if `init` succeeded, and its result becomes the
                    // returned code.
                    errorCode = httpServerPushHandlerMd.startServerPush(true);
                }
            }
            // errorCode keeps the first failure, so a failed motion handler is still reported.
            if((mdVersionAvailable & ANALYTICS1) == ANALYTICS1 || (mdVersionAvailable & ANALYTICS2) == ANALYTICS2) {
                logger.info("Starting Analytics Serverpush for " + listener.getVideoSrv().toString());
                httpServerPushHandlerVca = new SamsungAlarmServerPushHandler();
                // Kept separate so that it replaces `errorCode` only when the motion setup
                // succeeded.
                int vcaErrorCode = httpServerPushHandlerVca.init(this, networkParameter, getAnalyticsDataUrl);
                if (vcaErrorCode != 0) {
                    logger.error("Error [" + vcaErrorCode + "] with " + httpServerPushHandlerVca);
                } else {
                    vcaErrorCode = httpServerPushHandlerVca.startServerPush(true);
                }
                if (errorCode == 0) {
                    errorCode = vcaErrorCode;
                }
            }
        } catch (Exception e) {
            logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed", e);
            // Handlers created before the failure stay assigned, so `shutdown` still stops them;
            // other throwables map to `ERR_CM_SERVERPUSHSTREAM_CLOSED`.
            errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
        } catch (Throwable ex) {
            logger.error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
        }

        return errorCode;
    }

    @Override
    public int shutdown() {
        // Returns 0 without further work when shutdown has already started, so a second call does
        // not repeat it.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        if (httpServerPushHandlerMd != null) {
            httpServerPushHandlerMd.shutdown();
            httpServerPushHandlerMd = null;
        }

        if (httpServerPushHandlerVca != null) {
            httpServerPushHandlerVca.shutdown();
            httpServerPushHandlerVca = null;
        }

        // Runs after both streams are stopped and cleared.
        super.shutdown();

        return 0;
    }

    @Override
    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }

    @Override
    public void sendStatusService(int statusCode) {
        // Status codes arriving after shutdown are dropped; any nonzero code reaches the listener
        // as a network problem and 0 is ignored.
        if (isShutdown(CLASS_NAME)) {
            return;
        }

        if (statusCode != 0) {
            listener.notifyForNetworkProblems();
        }
    }

    @Override
    public void notifyForNetworkProblems() {
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent) {
        boolean hasDetectedMotion = false;
        boolean hasDetectedAnalytics = false;
        String[] windows;
        byte[] content;
        StringBuilder mdForErrorPrinting;

        content = httpServerPushContent.getContentBody();
        // Pushes without a body are ignored.
        if (content == null) {
            return;
        }

        // The body is split into CRLF lines and each line on `:`; e.g. `Line1:H` sets the
        // analytics hit. A right side with neither `H` nor `L` is logged, and lines without `:`
        // are skipped.
        if((mdVersionAvailable & ANALYTICS1) == ANALYTICS1) {
            String[] analyticsFilters = new String(content).split("\r\n");
            for (String analyticsFilter : analyticsFilters) {
                windows = analyticsFilter.split(":");
                if (windows.length >= 2 && windows[1] != null) {
                    if (windows[1].contains("H")) {
                        hasDetectedAnalytics = true;
                    } else if (!windows[1].contains("L")) {
                        logger.error("Could not read motion data. ");
                        mdForErrorPrinting = new StringBuilder("");
                        for (String window : windows) {
                            mdForErrorPrinting.append(window);
                        }
                        logger.error("Delivered motion data: " + mdForErrorPrinting.toString());
                    }
                }
            }
        }
        // Same parse as for `ANALYTICS1`; with both bits set the content is checked twice, with
        // the same result.
        if((mdVersionAvailable & ANALYTICS2) == ANALYTICS2) {
            String[] analyticsFilters = new String(content).split("\r\n");
            for (String analyticsFilter : analyticsFilters) {
                windows = analyticsFilter.split(":");
                if (windows.length >= 2 && windows[1] != null) {
                    if (windows[1].contains("H")) {
                        hasDetectedAnalytics = true;
                    } else if (!windows[1].contains("L")) {
                        logger.error("Could not read motion data. ");
                        mdForErrorPrinting = new StringBuilder();
                        for (String window : windows) {
                            mdForErrorPrinting.append(window);
                        }
                        logger.error("Delivered motion data: " + mdForErrorPrinting.toString());
                    }
                }
            }
        }
        if ((mdVersionAvailable & MOTIONDETECTION1) == MOTIONDETECTION1 || (mdVersionAvailable & MOTIONDETECTION2) == MOTIONDETECTION2 ) {

            // Motion content must split into exactly two parts on ':'. Otherwise the motion part
            // is skipped, and any analytics hit found above is still reported.
            windows = new String(content).split(":");
            if (windows.length != 2) {
                logger.error("Wrong content format. Discarding for " + listener.getVideoSrv());
            } else if (windows[1].contains("H")) {
                hasDetectedMotion = true;
            } else if (windows[1].contains("L")) {
                hasDetectedMotion = false;
            } else { // no meaningful motion value parsed
                logger.error("Could not read motion data. Delivered motion data: " + Arrays.toString(windows));
            }
        }
        try {
            // Motion and analytics hits both evaluate window 0; all-low content makes no call.
            if (hasDetectedMotion || hasDetectedAnalytics) {
                if(listener != null) {
                    listener.evaluateWindow(0);
                }
            }
        } catch (NumberFormatException nfe) {
            // Only a `NumberFormatException` thrown by `evaluateWindow` is caught here; it is
            // logged and the push is dropped.
            logger.error("Error while converting number for " + listener.getVideoSrv());
        }
    }


   }
