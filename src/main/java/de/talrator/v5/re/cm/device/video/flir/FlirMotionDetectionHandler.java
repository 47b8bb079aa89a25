/*
 * Detects motion, tampering and video loss on a FLIR camera and reports them to the hardware
 * motion detection listener and the video server core. init reads the network parameters and the
 * video source number, then enables every configured detection window on the camera. It then takes
 * one of two paths: firmware whose version starts with "4" subscribes to a server-push event
 * stream whose XML chunks arrive in deliverContent, and any other firmware starts a thread running
 * run, which polls three parameter queries in rounds of about 500 ms. Both paths share the
 * tampering timestamp and status fields, so tampering events are throttled to one per 10 seconds
 * whichever path reports them. Shutdown state is kept in the base class under the class name.
 */
package de.talrator.v5.re.cm.device.video.flir;

import de.talrator.v5.re.cm.device.shared.LiveCameraSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushContent;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushHandler;
import de.talrator.v5.re.cm.device.shared.net.httpserverpush.HttpServerPushListenerIntf;
import de.talrator.v5.shared.OPCLowerNodeIDType;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.util.Iterator;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.Namespace;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * MotionDetectionHandler implementation for FLIR cameras
 */
public class FlirMotionDetectionHandler extends MotionDetectionHandler implements Runnable, HttpServerPushListenerIntf {

    /*
     * ######################## ATTRIBUTES ###########################
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.flir.FlirMotionDetectionHandler";
    /**
     * Polling thread, created only on the non-firmware-4 path; it stays null when server push is
     * used.
     */
    private Thread myThread = null;
    private NetworkParameter networkParameter = null;
    /**
     * Holds the raw response of the latest request in run; each request overwrites it.
     */
    private byte[] result = null;
    /**
     * Time in ms when the last tampering event was sent. It starts at 0, so the first ON reading
     * always passes the 10 s check. Both run and deliverContent read and set it.
     */
    private long lastTamperingEventSent;
    /**
     * Time in ms when the last video loss event was sent, used for the 5 s throttle in run.
     */
    private long lastVideoLossEventSent;
    /**
     * Server entry number set by init. It is used in the window enable requests and is matched
     * against EntityNbr in pushed XML. run uses its own local copy.
     */
    private int videoSourceNumber;
    /**
     * Set to true after a tampering event is sent and cleared when a later matching reading is not
     * ON.
     */
    private boolean tamperingStatus = false; 
    /**
     * Set to true after a video loss event is sent. A later OFF reading sends one OPC status
     * "false" and clears it, so that status goes out once per transition.
     */
    private boolean videolossStatus = false; 

    /*
     * ###########################
     *           CONSTRUCTOR
     * ###########################
     */
    public FlirMotionDetectionHandler() {
        this.logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Returns 0 on success or an error code. A null listener returns the missing-argument code
     * before any request is made. A window that fails to enable is only logged, but an exception
     * anywhere in the configuration and enable step ends init with ERR_SSL_UNKNOWN before either
     * event path starts.
     */
    @Override
    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection) {
        int errorCode = 0;
        // Stored before the null check because toString and every later step read listener.
        this.listener = hardwareMotionDetection;

        /* Without a listener this class won't work */
        if (this.listener == null) {
            return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;
        }

        /* Read HTTP credentials to use when making request */
        try {
            this.networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            videoSourceNumber = listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo();

            /*
             * enable motion detection for every configured window (so that we fail early if something is wrong)
             */
            for (int i = 0; i < listener.getHardwareMotionDetectionCnf().length; i++) {

                // Camera windows are numbered from 1. With source 1 and i = 0 this builds
                // "/params/set.cgi?Video-1.Vmd-1.Enable=True".
                String request = "/params/set.cgi?Video-" + videoSourceNumber + ".Vmd-" + (i+1) + ".Enable=True";

                // A null response means the camera gave no usable answer. It is logged and the
                // loop goes on with the next window, so init does not fail here.
                if (NetworkHelper.readGetRequest(networkParameter, request, Integer.MAX_VALUE) == null) {
                    logger.error("Error enabling Motion Detection for " + this);
                }
            }
        } catch (Exception e) {
            logger.error("Error while doing MD test request for " + listener.getVideoSrv());
            logger.warn(e, e);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }

        // Only the prefix is checked. For example "4.2" takes the push path, while "3.9" and
        // "10.1" take the polling path.
        if (listener.getVideoSrv().getDevice().getFirmwareVersion().startsWith("4")) {
            /* 
             * Event subscription via server push for FLIR firmware 4
             */

            try {
                try {
                    // 10 s socket timeout for the push connection. It is set on the shared network
                    // parameter object, and the polling path sets 5 s instead.
                    networkParameter.setSoTimeout(10000);
                    // Subscribes to input pin, video signal, motion and tampering events in one
                    // stream. deliverContent handles only MotionEvent elements and CustomEvent
                    // elements of type TamperingAlarm.
                    String url = "/api/events.cgi?InputPin:1,2=on&VideoSignal:all=on&MotionEvent:all=on&TamperingAlarm:all=on&Heartbeat=3";
                    HttpServerPushHandler httpServerPushHandler = new HttpServerPushHandler();
                    // this is passed as the push listener. A nonzero code is logged and returned,
                    // and the stream is then not started.
                    if ((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0) {
                        logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
                    } else {
                        httpServerPushHandler.startServerPush(true);
                    }
                } catch (Exception e) {
                    logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed :-(", e);
                    // Any Exception on this path, for example from the push handler's init,
                    // becomes ERR_CM_ARG_INVALID.
                    errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
                }
            } catch (Throwable ex) {
                logger.error(ex, ex);
                // Only non-Exception throwables reach this handler, and they become
                // ERR_CM_SERVERPUSHSTREAM_CLOSED.
                errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
            }
            // This is 0 only when the push handler's init returned 0 and startServerPush did not
            // throw.
            return errorCode;
        } else {
            /*
             * start routine to capture motion detection windows via polling
             */
            myThread = new Thread(this, toString());
            // The thread is named after toString. init returns 0 at once without waiting for the
            // first polling round.
            myThread.start();
            return 0;

        }
    }

    @Override
    public int shutdown() {
        // When startShutdown returns true, super.shutdown is skipped; either way 0 is returned.
        // The polling thread is not interrupted here and only stops when its loop next checks
        // isShutdown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        super.shutdown();
        return 0;
    }

    @Override
    public void run() {
        // Target length of one polling round in ms.
        final long TIME_FOR_ITERATION = 500;
        long time = 0, sleep = 0;
        // Stays 1 if the configuration lookup below throws, and the query URLs are still built
        // with it.
        int videoSourceNumber = 1;

        try {
            videoSourceNumber = listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo();
        } catch (ConfigurationException ex) {
            logger.error("Exception while retrieving video source number for " + this + ": " + ex.getMessage());
        }

        /* This string will be build according to Flirs needs */
        String motionDetectionURL = "/params/get.cgi?Video-" + videoSourceNumber + ".Vmd-*.MotionDetectAlarm";
        // Wildcard query for all image content monitor values of the source; the camera answers
        // one line per value.
        String tamperingDetectionURL = "/params/get.cgi?Video-" + videoSourceNumber + ".Vca-*.ImageContentMonitor.*";
        // Wildcard query for the no-video alarm of every input of the source.
        String videoLossDetectionURL = "/params/get.cgi?Video-" + videoSourceNumber + ".Input-*.NoVideoAlarm";

        /* set short timeout to really get a fast result */
        networkParameter.setSoTimeout(5000);

        // Only a TalraTorException is caught per round. It is logged, and the next round starts at
        // once without sleeping.
        while (!isShutdown(CLASS_NAME)) {
            /*
             * Telegram looks e.g. like this:
             *
             *  IN http GET(4): /params/get.cgi?Video-1.Vmd-%2A.MotionDetectAlarm OUT: Video-1.Vmd-1.MotionDetectAlarm=ON Video-1.Vmd-2.MotionDetectAlarm=ON Video-1.Vmd-3.MotionDetectAlarm=ON Video-1.Vmd-4.MotionDetectAlarm=ON Video-1.Vmd-5.MotionDetectAlarm=ON
             */
            try {
                // Start of the round, used after the three queries to work out how long to sleep.
                time = System.currentTimeMillis();

                // A TalraTorException from this request skips the tampering and video loss queries
                // for this round.
                if ((result = NetworkHelper.readGetRequest(networkParameter, motionDetectionURL, Integer.MAX_VALUE)) != null) {
                    /* split telegram if response contains multiple lines */
                    String[] linesOfDetectionData = new String(result).split("\r\n");

                    // The outer loop covers only the configured windows, so a reply line for Vmd-5
                    // is ignored when three windows are configured. The match includes the
                    // trailing dot, so window 1 does not also match a line for Vmd-10.
                    for (int i = 0; i < listener.getHardwareMotionDetectionCnf().length; i++) {

                        /*
                         * Iterating through lines needs to be done because if only one window on camera out of e.g three windows is on, only one line with motion is sent
                         */
                        for (int j = 0; j < linesOfDetectionData.length; j++) {

                            /* camera windows are numbered from 1 */
                            if (linesOfDetectionData[j].toLowerCase().contains("vmd-" + (i+1) + ".")) {
                                /* take substring AFTER "=": ON or OFF */
                                String resultOfMotionDetection = linesOfDetectionData[j].substring(linesOfDetectionData[j].indexOf("=") + 1);
                                /* if any of Motion Detection Windows had on state, create an occurrence */
                                if (resultOfMotionDetection.equalsIgnoreCase("on")) {
                                    // For "Video-1.Vmd-2.MotionDetectAlarm=ON" this calls
                                    // evaluateWindow(1). It is called for each matching ON line in
                                    // each round, so a window that stays on is reported about
                                    // every 500 ms.
                                    listener.evaluateWindow(i);
                                }
                            }
                        }
                    }
                }

                // A line counts as tampering if it contains either alarm key. An ON value may
                // raise an event, depending on configuration and the 10 s throttle. Any other
                // value clears the status, so when several lines match, the last one decides the
                // status.
                if ((result = NetworkHelper.readGetRequest(networkParameter, tamperingDetectionURL, Integer.MAX_VALUE)) != null) {
                    /* split telegram if response contains multiple lines */
                    String[] linesOfDetectionData = new String(result).split("\r\n");

                    for (int i = 0; i < linesOfDetectionData.length; i++) {

                        /* check whole telegram for "ImageContentAlarm" and "NoMatchAlarm" and set tampering flag */
                        if (linesOfDetectionData[i].toLowerCase().contains("imagecontentalarm=") || linesOfDetectionData[i].toLowerCase().contains("nomatchalarm=")) {
                            // Takes the text after the first '='. For example
                            // "Video-1.Vca-1.ImageContentMonitor.NoMatchAlarm=ON" gives "ON".
                            String resultOfTamperingDetection = linesOfDetectionData[i].substring(linesOfDetectionData[i].indexOf("=") + 1);
                            if (resultOfTamperingDetection.equalsIgnoreCase("on")) {
                                try {
                                    // A ConfigurationException from this lookup is caught below
                                    // and logged, and the remaining lines are still checked.
                                    if (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering()) {
                                        /* Only one tampering event per 10 seconds should be sent */
                                        if (System.currentTimeMillis() > lastTamperingEventSent + 10 * 1000) {
                                            // The timestamp is set before the reset request and
                                            // the event calls. For example, events at 0 s and 10.1
                                            // s are sent, while one at 9.5 s is skipped.
                                            lastTamperingEventSent = System.currentTimeMillis();
                                            /*
                                             * also before sending a tampering event send a empty.html request to make sure the camera disables the alarm
                                             */
                                            try {
                                                // This overwrites result, but the lines being looped
                                                // over were already split from the earlier response.
                                                // A failure here is logged and the tampering event
                                                // is still sent.
                                                result = NetworkHelper.readGetRequest(networkParameter, "/empty.html?%25(" + videoSourceNumber + "092,11,2)%25=1",
                                                        Integer.MAX_VALUE, true);
                                            } catch (TalraTorException ex) {
                                                logger.error("Exception occured while resetting tampering flag for " + this + ": " + ex.getMessage());
                                            }
                                            /* signal tampering alarm */
                                            ((LiveCameraSrv)listener.getVideoSrv()).evaluateTampering();
                                            // The cast above requires the video server to be a
                                            // LiveCameraSrv. The core then receives the tampering
                                            // event for that server.
                                            listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv());
                                            tamperingStatus = true;
                                        }
                                    }
                                } catch (ConfigurationException ce) {
                                    logger.error("Error evaluating tampering flag for " + this);
                                }

                            } else if (tamperingStatus) {
                                // Reached for any value other than ON, and only when the status
                                // was set.
                                tamperingStatus = false;
                            }
                        }
                    }
                }
                // Same line handling as tampering, but with a 5 s throttle. An OFF value after an
                // alarm also clears the event on the client side through an OPC event.
                if ((result = NetworkHelper.readGetRequest(networkParameter, videoLossDetectionURL, Integer.MAX_VALUE)) != null) {
                    /* split telegram if response contains multiple lines */
                    String[] linesOfDetectionData = new String(result).split("\r\n");

                    for (int j = 0; j < linesOfDetectionData.length; j++) {

                        if (linesOfDetectionData[j].toLowerCase().contains("novideoalarm=")) {
                            
                            /* take substring AFTER "=": ON or OFF */
                            String resultOfVideoLossDetection = linesOfDetectionData[j].substring(linesOfDetectionData[j].indexOf("=") + 1);
                            
                            /* if any of the ports has ON state, create an event */
                            if (resultOfVideoLossDetection.equalsIgnoreCase("on")) {

                                try {
                                    // When video loss is disabled in the configuration,
                                    // videolossStatus is never set, so no OPC "false" event is
                                    // sent either.
                                    if (listener.getVideoSrv().getVideoSourceCnf().isEnableVideoloss()) {
                                        
                                        /* Only one videoloss event per 5 seconds should be sent */
                                        if (System.currentTimeMillis() > lastVideoLossEventSent + 5 * 1000) {
                                            // Example: an event sent at 0 s blocks further events
                                            // until just after 5 s.
                                            lastVideoLossEventSent = System.currentTimeMillis();
                                            /* signal videoloss alarm */
                                            ((LiveCameraSrv)listener.getVideoSrv()).evaluateVideoLoss();
                                            listener.getVideoSrv().getCore().sendVideoLossEvent(listener.getVideoSrv());
                                            videolossStatus = true;
                                        }
                                    }
                                } catch (ConfigurationException ce) {
                                    logger.error("Error evaluating videoLoss flag for " + this);
                                }

                            } else if (videolossStatus) {

                                /* send an OPC event with status=false so that video loss disappears from client */
                                listener.getVideoSrv().getCore().sendOPCEvent(
                                        "false", 
                                        OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS, 
                                        listener.getVideoSrv().getEntityID());
                                // Cleared after the OPC event, so later OFF readings send nothing
                                // more until a new alarm.
                                videolossStatus = false;
                            }
                        }
                    }
                }

                // Example: a round that took 180 ms sleeps 320 ms. A round that took 1700 ms gives
                // -1200 and logs a warning with 1200 ms. Rounds of 500 to 1500 ms neither sleep
                // nor warn.
                sleep = TIME_FOR_ITERATION - (System.currentTimeMillis() - time);

                if (sleep > 0) {

                    try {
                        // An interrupt only cuts the sleep short; the loop ends only through
                        // isShutdown.
                        Thread.sleep(sleep);
                    } catch (InterruptedException e) {
                        // ignore
                    }
                } else if (sleep < -1 * 1000) {
                    logger.warn("Request took quite long: " + Math.abs(sleep) + "ms for " + listener.getVideoSrv());
                }
            } catch (TalraTorException ex) {
                logger.error(ex, ex);
            }
        }
    }

    @Override
    public String toString() {
        // Gives for example "[ FlirMotionDetectionHandler@1b6d3586, [ <video server> ] ]". It
        // reads listener, so it is called only after init has set it.
        final String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        return "[ "
                + sThis.substring(sThis.lastIndexOf('.') + 1)
                + ", [ " + listener.getVideoSrv() + " ] ]";
    }

    @Override
    public final boolean isShutdown() {
        // Reads the same shutdown state, keyed by the class name, that run polls and shutdown
        // sets.
        return isShutdown(CLASS_NAME);
    }

    @Override
    public void notifyForNetworkProblems() {
        // Turns a push network problem into a nonzero status, which sendStatusService passes on to
        // the listener.
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    @Override
    public void sendStatusService(final int nStatusCode) {
        // Status reports are dropped after shutdown. A zero status is also never forwarded.
        if (isShutdown(CLASS_NAME)) {
            return;
        }

        if (nStatusCode != 0) {
            /* report the network problem to the listener */
            this.listener.notifyForNetworkProblems();
        }
    }

    @Override
    public void deliverContent(HttpServerPushContent httpServerPushContent) {
        // Parses one pushed chunk as XML. A MotionEvent for this source with State ON always
        // reports window 0. A CustomEvent of type TamperingAlarm with Value ON raises tampering
        // under the shared 10 s throttle, without the reset request the polling path sends. Parse
        // and IO errors are logged and the chunk is dropped.
        try {
            byte[] content = httpServerPushContent.getContentBody();
            // Decoded and later re-encoded with the platform default charset. An empty body is
            // skipped without parsing.
            String xmlString = new String(content);

            if (!xmlString.isEmpty()) {
                ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
                SAXBuilder builder = new SAXBuilder();
                /* do not resolve external entities from camera data */
                builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
                builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
                Document cameraConf = builder.build(bais);
                Element root = cameraConf.getRootElement();
                // Children and attributes below are all looked up in the root element's namespace.
                Namespace ns = root.getNamespace();

                List<Element> videoSignalList = root.getChildren("MotionEvent", ns);
                Iterator<Element> it = videoSignalList.iterator();

                while (it.hasNext()) {
                    Element videoElement = it.next();

                    // EntityNbr is compared as a string, so source 1 matches "1" but not "01".
                    if (videoElement.getAttributeValue("EntityNbr", ns) != null && videoElement.getAttributeValue("EntityNbr", ns).equals(videoSourceNumber + "")) {
                        Attribute state = videoElement.getAttribute("State", ns);
                        if (state != null) {
                            String value = state.getValue();
                           
                            if (value != null && value.equalsIgnoreCase("on")) {
                                /* signal motion alarm */
                                listener.evaluateWindow(0);
                            }
                        }
                    }
                }
                
                // The list variable is reused for the CustomEvent elements.
                videoSignalList = root.getChildren("CustomEvent", ns);
                Iterator<Element> it1 = videoSignalList.iterator();

                while (it1.hasNext()) {
                    Element videoElement = it1.next();

                    // Both checks are exact and case-sensitive, for example Type must equal
                    // "TamperingAlarm".
                    if (videoElement.getAttributeValue("EntityNbr", ns) != null && videoElement.getAttributeValue("EntityNbr", ns).equals(videoSourceNumber + "")
                            && videoElement.getAttributeValue("Type", ns) != null && videoElement.getAttributeValue("Type", ns).equals("TamperingAlarm")) {
                        Attribute state = videoElement.getAttribute("Value", ns);
                        if (state != null) {
                            String value = state.getValue();
                           
                            if (value != null && value.equalsIgnoreCase("on")) {
                                try {
                                    if (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering()) {
                                        
                                        /* Only one tampering event per 10 seconds should be sent */
                                        if (System.currentTimeMillis() > lastTamperingEventSent + 10 * 1000) {
                                            // Shares the timestamp with run, so a tampering event
                                            // from either path holds back the other for 10 s.
                                            lastTamperingEventSent = System.currentTimeMillis();
    
                                            /* signal tampering alarm */
                                            ((LiveCameraSrv)listener.getVideoSrv()).evaluateTampering();
                                            listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv());
                                            tamperingStatus = true;
                                        }
                                    }
                                } catch (ConfigurationException ce) {
                                    logger.error("Error evaluating tampering flag for " + this);
                                }
                            } else if (tamperingStatus) {
                                // Any other value of a matching element clears the status.
                                tamperingStatus = false;
                            }
                        }
                    }
                }

            }

        } catch (JDOMException | IOException ex) {
            // Only parse and IO errors are caught here. The exception text is appended to the
            // message without a separator.
            logger.error("Exception while reading alarm information for " + this + ex);
        }
    }
}
