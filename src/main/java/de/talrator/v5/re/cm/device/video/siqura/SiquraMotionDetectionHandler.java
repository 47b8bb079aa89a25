/*
 * Watches one camera video source for motion, tampering and video loss, and reports them to the
 * hardware motion detection listener. init reads the network parameters and the source number from
 * the listener's video service, then picks one of two paths. If the firmware version starts with
 * "4", an HTTP server push subscription delivers XML parts to deliverContent. Otherwise a thread
 * runs run, which polls three parameter URLs every 500 ms. Both paths share the last-sent
 * timestamps and status flags, which limit tampering events to one per 10 s and video loss events
 * to one per 5 s. init must finish before either path runs, because both read listener and
 * networkParameter.
 */
package de.talrator.v5.re.cm.device.video.siqura;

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

public class SiquraMotionDetectionHandler extends MotionDetectionHandler implements Runnable, HttpServerPushListenerIntf {

     // Constants ======================================================================================================

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.siqura.SiquraMotionDetectionHandler";



    // Attributes =====================================================================================================

    private Thread myThread = null;

    /**
     * Set in init from the device configuration; its socket timeout is set to 10000 ms on the push
     * path and to 5000 ms in run.
     */
    private NetworkParameter networkParameter = null; 	
    /**
     * Latest raw response in the polling loop, overwritten by every request, including the
     * tampering reset request.
     */
    private byte[] result = null;

    /**
     * Milliseconds of the last tampering event sent; it starts at 0, so the first qualifying alarm
     * always passes the 10000 ms throttle.
     */
    private long lastTamperingEventSent;
    /**
     * Milliseconds of the last video loss event sent, checked against a 5000 ms throttle by both
     * run and deliverContent.
     */
    private long lastVideoLossEventSent;

    /**
     * Server entry number read in init; deliverContent compares it as a string with each element's
     * EntityNbr attribute.
     */
    private int videoSourceNumber;

    /**
     * True after a tampering event has been sent; a later non-"on" value clears it without sending
     * anything.
     */
    private boolean tamperingStatus = false;
    /**
     * True after a video loss event has been sent; clearing it sends an OPC "false" status once,
     * so the status is reported only on the transition.
     */
    private boolean videolossStatus = false;



    // Constructors ===================================================================================================

    public SiquraMotionDetectionHandler() {
        logger = LogManager.getLogger(CLASS_NAME);
    }



    // Lifecycle ======================================================================================================

    public int init(HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMD) {
        // The listener is stored before the null check, so a null argument leaves listener null
        // and returns the missing-argument code.
        listener = hardwareMD;
        int errorCode = 0;
        if (hardwareMD == null) return SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG;

        try {
            // Any failure while reading the configuration returns ERR_SSL_UNKNOWN before a push
            // subscription or thread is started.
            networkParameter = listener.getVideoSrv().getDevice().getDeviceCnf().getNetworkParameter();
            this.videoSourceNumber = listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo() ;
        } catch (Exception e) {
            logger.error("Error while doing MD test request for " + listener.getVideoSrv());
            logger.warn(e, e);
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }

        // Chooses server push when the firmware version string begins with the character '4', and
        // the polling thread in every other case.
        if (listener.getVideoSrv().getDevice().getFirmwareVersion().startsWith("4")) {
            try {
                try {
                    networkParameter.setSoTimeout(10000);
                    // Subscribes to input pins 1 and 2 and to all video signal, motion and
                    // tampering events, with Heartbeat=3 as the device expects it.
                    String url="/api/events.cgi?InputPin:1,2=on&VideoSignal:all=on&MotionEvent:all=on&TamperingAlarm:all=on&Heartbeat=3";
                    HttpServerPushHandler httpServerPushHandler = new HttpServerPushHandler();
                    // A non-zero init result is logged and returned, and the push is then not started.
                    if ((errorCode = httpServerPushHandler.init(this, networkParameter, url)) != 0) {
                        logger.error("Error [" + errorCode + "] with " + httpServerPushHandler);
                    }
                    else {
                        httpServerPushHandler.startServerPush(true);
                    }
                } catch (Exception e) {
                    // Exceptions during setup become ERR_CM_ARG_INVALID, and any other Throwable
                    // becomes ERR_CM_SERVERPUSHSTREAM_CLOSED.
                    logger.error("Reading configuration from " + listener.getVideoSrv().getDevice() + " failed :-(", e);
                    errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
                }
            } catch (Throwable t) {
                logger.error(t, t);
                errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
            }
        }
        else {
            // The thread is named by toString, so listener must be set by this point; on this path
            // init returns 0.
            myThread = new Thread(this, toString());
            myThread.start();
        }

        return errorCode;
    }

    public int shutdown() {
        // When startShutdown returns true, the superclass shutdown is skipped and 0 is returned.
        if (startShutdown(CLASS_NAME)) return 0;

        super.shutdown();

        return 0;
    }



    // Lifecycle --- Threadmanagement //////////////////////////////////////////////////////////////////////////////////

    public void run() {
        // Target length of one polling round in milliseconds, covering all three requests plus the
        // sleep.
        final long TIME_FOR_ITERATION = 500;

        // A local variable that hides the field; it falls back to 1 when the configuration lookup
        // fails.
        int videoSourceNumber = 1;
        try {
            videoSourceNumber = listener.getVideoSrv().getVideoSourceCnf().getServerEntryNo();
        } catch (ConfigurationException ex) {
            logger.error("Exception while retrieving video source number for " + this + ": " + ex.getMessage()) ;
        }
        long now = 0;
        long waitTime = 0;

        // For source 2 this yields "/params/get.cgi?Video-2.Vmd-*.MotionDetectAlarm"; the other
        // two URLs follow the same pattern.
        String motionDetectionURL = "/params/get.cgi?Video-" + videoSourceNumber + ".Vmd-*.MotionDetectAlarm";
        String tamperingDetectionURL = "/params/get.cgi?Video-" + videoSourceNumber + ".Vca-*.ImageContentMonitor.*";
        String videoLossDetectionURL = "/params/get.cgi?Video-" + videoSourceNumber + ".Input-*.NoVideoAlarm";
        networkParameter.setSoTimeout(5000);
        while (!isShutdown(CLASS_NAME)) {
            try {
                now = System.currentTimeMillis();

                // The response is split into CRLF lines. For each configured window index i, lines
                // containing "vmd-(i+1)" are checked, and "on" after the first '=' triggers
                // evaluateWindow(i). For example, "Video-1.Vmd-2.MotionDetectAlarm=on" evaluates
                // window 1.
                if ((result = NetworkHelper.readGetRequest(networkParameter, motionDetectionURL, Integer.MAX_VALUE)) != null) {
                    String[] linesOfDetectionData = new String(result).split("\r\n");
                    for (int i=0; i < listener.getHardwareMotionDetectionCnf().length; i++) {
                        for (int j=0; j < linesOfDetectionData.length; j++) {
                            if (linesOfDetectionData[j].toLowerCase().contains("vmd-" + (i + 1))) {
                                String resultOfMotionDetection = linesOfDetectionData[j].substring(linesOfDetectionData[j].indexOf("=") + 1);
                                if (resultOfMotionDetection.equalsIgnoreCase("on")) {
                                    listener.evaluateWindow(i);
                                }
                            }
                        }
                    }
                }
                if ((result = NetworkHelper.readGetRequest(networkParameter, tamperingDetectionURL, Integer.MAX_VALUE)) != null) {
                    String[] linesOfDetectionData = new String(result).split("\r\n");
                    for (int j=0; j<linesOfDetectionData.length; j++) {
                        // Only lines carrying imagecontentalarm= or nomatchalarm= count, matched
                        // without regard to case.
                        if (linesOfDetectionData[j].toLowerCase().indexOf("imagecontentalarm=") != -1 || linesOfDetectionData[j].toLowerCase().indexOf("nomatchalarm=") != -1) {
                            String resultOfTamperingDetection = linesOfDetectionData[j].substring(linesOfDetectionData[j].indexOf("=") + 1);
                            if (resultOfTamperingDetection.equalsIgnoreCase("on")) {
                                try {
                                    // Example: with the last event at 20000 ms, an "on" at 25000
                                    // is ignored and one at 30001 is sent; nothing is sent while
                                    // tampering is disabled in the configuration.
                                    if (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering() && System.currentTimeMillis() > lastTamperingEventSent + 10000) {
                                        this.lastTamperingEventSent = System.currentTimeMillis();
                                        // Reset the tampering flag on the device
                                        try {
                                            // A failed reset is only logged; the evaluation and
                                            // the event below are still sent.
                                            result = NetworkHelper.readGetRequest(networkParameter, "/empty.html?%25(" + videoSourceNumber + "092,11,2)%25=1", Integer.MAX_VALUE, true);
                                        } catch (TalraTorException ex) {
                                            logger.error("Exception occured while resetting tampering flag for " + this + ": " + ex.getMessage());
                                        }
                                        ((LiveCameraSrv) listener.getVideoSrv()).evaluateTampering() ;
                                        listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv()) ;

                                        tamperingStatus = true;
                                        
                                    }
                                } catch (ConfigurationException ce) {
                                    logger.error("Error evaluating tampering flag for " + this);
                                }
                            }
                            else {
                                if (tamperingStatus) {
                                    tamperingStatus = false;
                                }
                            }
                        }
                    }

                }
                if ((result = NetworkHelper.readGetRequest(networkParameter, videoLossDetectionURL, Integer.MAX_VALUE)) != null) {
                    String[] linesOfDetectionData = new String(result).split("\r\n");
                    for (int j=0; j<linesOfDetectionData.length; j++) {
                        if (linesOfDetectionData[j].toLowerCase().contains("novideoalarm=")) {
                            String resultOfVideoLossDetection = linesOfDetectionData[j].substring(linesOfDetectionData[j].indexOf("=") + 1);
                            if (resultOfVideoLossDetection.equalsIgnoreCase("on")) {
                                try {
                                    // The same throttle rule as for tampering, but with a 5000 ms
                                    // window.
                                    if (listener.getVideoSrv().getVideoSourceCnf().isEnableVideoloss() && System.currentTimeMillis() > lastVideoLossEventSent + 5000) {
                                        this.lastVideoLossEventSent = System.currentTimeMillis();
                                        ((LiveCameraSrv) listener.getVideoSrv()).evaluateVideoLoss() ;
                                        listener.getVideoSrv().getCore().sendVideoLossEvent(listener.getVideoSrv()) ;

                                        videolossStatus = true;
                                    }
                                } catch (ConfigurationException ce) {
                                    logger.error("Error evaluating videoLoss flag for " + this);
                                }
                            }
                            else {
                                if (videolossStatus) {
                                    // Runs only on the first non-"on" value after a sent video
                                    // loss event, so "false" is published once per episode.
                                    listener.getVideoSrv().getCore().sendOPCEvent("false", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS, listener.getVideoSrv().getEntityID());
                                    videolossStatus = false;
                                }
                            }
                        }
                    }

                }
                // Example: requests taking 120 ms give a 380 ms sleep, while 1700 ms gives -1200
                // and a warning of 1200ms. Between 0 and -1000 the loop neither sleeps nor warns.
                waitTime = TIME_FOR_ITERATION-(System.currentTimeMillis()-now);
                if (waitTime > 0) {
                    try {
                        Thread.sleep(waitTime);
                    } catch (InterruptedException e) {;}
                }
                else if (waitTime < -1000) {
                    logger.warn("Request took quite long: " + Math.abs(waitTime) + "ms for " + listener.getVideoSrv());
                }
            } catch (TalraTorException ex) {
                logger.error(ex, ex);
            }
        }
    }

    public String toString() {
        // Instanznamen auf den unqualifizierten Klassennamen + Hashcode in hexadezimaler Schreibweise zurechtbasteln
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        // Produces "[ SiquraMotionDetectionHandler@<hex hash>, [ <video service> ] ]" and reads
        // listener, so listener must be set first.
        return "[ " + sThis.substring(sThis.lastIndexOf('.') + 1) + ", [ " + listener.getVideoSrv() + " ] ]";
    }



    // Business Methods ////////////////////////////////////////////////////////////////////////////////////////////////

    public final boolean isShutdown() {
        return isShutdown(CLASS_NAME);
    }



    // Callback -------------------------------------------------------------------------------------------------------

    public void notifyForNetworkProblems() {
        // Callback from the push handler; it is turned into a non-zero status so that the listener
        // is told.
        sendStatusService(DMConstantsIntf.ERR_CM_NO_VALID_SERVERPUSHSTREAM);
    }

    public void sendStatusService(int nStatusCode) {
        // Ignored after shutdown; a zero status causes no call.
        if (isShutdown(CLASS_NAME)) return;

        if (nStatusCode != 0) {
            listener.notifyForNetworkProblems();
        }

    }

    public void deliverContent(HttpServerPushContent httpServerPushContent) {
    	try {
            byte[] content = httpServerPushContent.getContentBody();
            String xmlString = new String(content);
            // Drops the XML declaration by keeping everything from after the first '>' through the
            // last '>'. For example, "<?xml version="1.0"?><E/>" becomes "<E/>".
            if (xmlString.startsWith("<?xml")) {
                xmlString = xmlString.substring(xmlString.indexOf(">") + 1,xmlString.lastIndexOf(">") + 1);
            }

            ByteArrayInputStream bais = new ByteArrayInputStream(xmlString.getBytes());
            SAXBuilder saxBuilder = new SAXBuilder();
            // External general and parameter entities and external DTD loading are switched off
            // before parsing.
            saxBuilder.setFeature("http://xml.org/sax/features/external-general-entities", false);
            saxBuilder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
            saxBuilder.setFeature("http://apache.org/xml/features/nonvalidating/load-external-dtd", false);
            Document cameraConf = saxBuilder.build(bais);
            Element root = cameraConf.getRootElement();
            // Child elements are looked up in the root element's own namespace, as are their
            // attributes.
            Namespace ns = root.getNamespace();
            // Motion events for this source with State "on" always evaluate window 0, whatever the
            // event refers to.
            List videoSignalList = root.getChildren("MotionEvent", ns);
            Iterator it = videoSignalList.iterator();

            while (it.hasNext()) {
                Element videoElement = (Element) it.next();
                if (videoElement.getAttributeValue("EntityNbr", ns) != null) {
                    // String comparison: source 1 matches EntityNbr "1" but not "01".
                    if (videoElement.getAttributeValue("EntityNbr", ns).equals("" + videoSourceNumber)) {
                        Attribute state = videoElement.getAttribute("State", ns);

                        if (state != null) {
                            String value = state.getValue();
                            if (value != null)  {
                                if (value.equalsIgnoreCase("on")) {
                                    listener.evaluateWindow(0);
                                }
                            }
                        }
                    }
                }
            }

            // VideoSignal with State "lost" follows the same throttled video loss path as polling;
            // any other non-null state clears the flag and publishes "false".
            videoSignalList = root.getChildren("VideoSignal", ns);
            it = videoSignalList.iterator();


            while (it.hasNext()) {
                Element videoElement = (Element) it.next();
                if (videoElement.getAttributeValue("EntityNbr", ns) != null) {
                    if (videoElement.getAttributeValue("EntityNbr", ns).equals("" + videoSourceNumber)) {
                        Attribute state = videoElement.getAttribute("State", ns);

                        if (state != null) {
                            String value = state.getValue();
                            if (value != null && value.equalsIgnoreCase("lost")) {
                                try {
                                    if (listener.getVideoSrv().getVideoSourceCnf().isEnableVideoloss() && System.currentTimeMillis() > lastVideoLossEventSent + 5000) {
                                        this.lastVideoLossEventSent = System.currentTimeMillis();
                                        ((LiveCameraSrv) listener.getVideoSrv()).evaluateVideoLoss() ;
                                        listener.getVideoSrv().getCore().sendVideoLossEvent(listener.getVideoSrv()) ;

                                        videolossStatus = true;
                                    }
                                } catch (ConfigurationException ce) {
                                    logger.error("Error evaluating videoLoss flag for " + this);
                                }
                            }
                            else {
                                if (videolossStatus) {
                                    listener.getVideoSrv().getCore().sendOPCEvent("false", OPCLowerNodeIDType.CAMERA_VIDEOLOSS_STATUS, listener.getVideoSrv().getEntityID());
                                    videolossStatus = false;
                                }
                            }
                        }
                    }
                }
            }

            // Tampering arrives as CustomEvent with Type "TamperingAlarm" and reads the Value
            // attribute rather than State.
            videoSignalList = root.getChildren("CustomEvent", ns);
            it = videoSignalList.iterator();


            while (it.hasNext()) {
                Element videoElement = (Element) it.next();
                if (videoElement.getAttributeValue("EntityNbr", ns) != null) {
                if (videoElement.getAttributeValue("EntityNbr", ns).equals("" + videoSourceNumber) && videoElement.getAttributeValue("Type", ns) != null) {
                    if (videoElement.getAttributeValue("Type", ns).equals("TamperingAlarm")) {
                        Attribute state = videoElement.getAttribute("Value", ns);
                        if (state != null) {
                            String value = state.getValue();
                            if (value != null && value.equalsIgnoreCase("on")) {
                                try {
                                    if (listener.getVideoSrv().getVideoSourceCnf().isEnableTampering() && System.currentTimeMillis() > lastTamperingEventSent + 10000) {
                                        this.lastTamperingEventSent = System.currentTimeMillis();
                                        ((LiveCameraSrv) listener.getVideoSrv()).evaluateTampering() ;
                                        listener.getVideoSrv().getCore().sendTamperingEvent(listener.getVideoSrv()) ;

                                        tamperingStatus = true;
                                    }
                                } catch (ConfigurationException ce) {
                                    logger.error("Error evaluating tampering flag for " + this);
                                }
                            }
                            else {
                                if (tamperingStatus) {
                                    tamperingStatus = false;
                                }
                            }
                        }
                    }

                }
                }
            }

    	} catch (JDOMException | IOException ex) {
    		// Parse or read errors are logged and the whole part is dropped; no event from it is
    		// sent.
    		logger.error("Exception while reading alarm information for " + this);
    	}
    }
}
