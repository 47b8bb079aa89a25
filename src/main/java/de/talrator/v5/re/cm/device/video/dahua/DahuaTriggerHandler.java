/*
 * Receives Dahua events over a server-push HTTP connection and forwards the configured generic
 * event triggers that they match. run repeats once a second until shutdown. Each pass it refreshes
 * the network parameters and builds a DahuaEventClock when enabled triggers of start/stop type
 * exist. It also opens an attach connection for all event codes when none is open. Each pushed
 * part goes to deliverContent, which records start or stop state in triggerStarted or forwards
 * other events at once; isTriggerStarted reads that state. A nonzero status in sendStatusService
 * drops both the connection and the clock, so the next pass of run rebuilds them.
 */
package de.talrator.v5.re.cm.device.video.dahua;

import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.apache.logging.log4j.LogManager;

class DahuaTriggerHandler extends GenericEventTriggerHandler
    implements SSLConstantsIntf, HttpHandlerIntf, DahuaEventClockIntf {

    private final static String CLASS_NAME =
        "de.talrator.v5.re.cm.device.video.dahua.DahuaTriggerHandler";

    /**
     * Volatile because run reads it in its loop while shutdown may be called from another thread.
     */
    private volatile boolean shutdown = false;
    private NetworkParameter networkParameter = null;

    private DahuaEventClock dahuaEventClock;
    /**
     * Keys are the event name followed by the source number, e.g. "VideoMotion" and 2 give
     * "VideoMotion2".
     */
    private HashMap<String, Boolean> triggerStarted = new HashMap<String, Boolean>();

    private int status;
    private HttpHandlerImpl httpHandlerImpl;
    private ArrayList<String> startStopTriggerList;

    DahuaTriggerHandler(MotionRecording motionRecording) {
        super(motionRecording);
        logger = LogManager.getLogger(CLASS_NAME);

    }

    @Override
    public int shutdown() {
        logger.info("Starting shutdown of Dahua Trigger Handling for " + this);
        // A second call returns without closing anything twice.
        if (shutdown) {
            logger.info("Shutdown already in progress for " + this);
            return 0;
        }
        shutdown = true;
        if (httpHandlerImpl != null) {
            httpHandlerImpl.shutdown();
            httpHandlerImpl = null;
        }

        if (dahuaEventClock != null) {
            dahuaEventClock.shutdown();
            dahuaEventClock = null;
        }
        shutdown = true;
        return super.shutdown();
    }

    @Override
    public String toString() {
        // Yields something like "[DahuaTriggerHandler@1b6d3586]", the class name without its
        // package.
        String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
        return "[" + sThis.substring(sThis.lastIndexOf('.') + 1) + "]";
    }

    public void run() {
        while (!shutdown) {

            try {
                // Without a device configuration the handler shuts itself down; the check at the
                // connection step then skips connecting, and the loop ends.
                if (device.getDeviceCnf() == null) {
                    shutdown();
                } else {
                    networkParameter = device.getDeviceCnf().getNetworkParameter();

                    startStopTriggerList = DahuaEvent.getStartStopTriggerList();
                    boolean startStopEventsAvailable = false;
                    for (GenericEventTriggerCnf event : genericEventTriggerCnfs) {
                        if (event != null && event.isEnabled()) {
                            String eventName = event.getGenericEventTriggerType();
                            // The configured name is compared with DahuaHelper.removeNumber
                            // applied to it, so numbered variants of a start/stop event also
                            // count.
                            if (startStopTriggerList.contains(DahuaHelper.removeNumber(eventName)))
                                startStopEventsAvailable = true;
                        }
                    }
                    // The clock is built only while none exists, so it is not rebuilt on every
                    // pass; sendStatusService resets it to null to force a rebuild.
                    if (dahuaEventClock == null && startStopEventsAvailable) {
                        dahuaEventClock = new DahuaEventClock(this);

                        for (GenericEventTriggerCnf event : genericEventTriggerCnfs) {
                            if (event != null && event.isEnabled()) {
                                String eventName = event.getGenericEventTriggerType();
                                if (startStopTriggerList
                                    .contains(DahuaHelper.removeNumber(eventName)))
                                    dahuaEventClock.addEvent(
                                        new DahuaEvent(eventName, event.getSourceNumber()));
                            }
                        }
                        dahuaEventClock.startTriggering();
                    }
                }
            } catch (ConfigurationException ex) {
                logger.error("Exception while getting Network Parameters for " + this);
            }
            if (httpHandlerImpl == null && !shutdown) {
                try {
                    // access CMD
                    String url = "/cgi-bin/eventManager.cgi?action=attach&" + "codes=[All]";

                    // A 30-second socket timeout on the shared parameters, applied before the
                    // handler is built from them.
                    networkParameter.setSoTimeout(30 * 1000);
                    httpHandlerImpl = new HttpHandlerImpl(networkParameter);
                    // The push stream's parts are split on this boundary, and each part reaches
                    // deliverContent, since this object is passed as the receiver.
                    httpHandlerImpl.setBoundary("-- myboundary");
                    httpHandlerImpl.setServerPushHeaderOnly(true);
                    httpHandlerImpl.readServerPushRequest(url, this);
                } catch (Exception ex) {
                    logger.warn(
                        "Could not connect to device: " + ex.getMessage() + " for " + this);
                }
                // If shutdown happened while connecting, the new connection is closed here,
                // because shutdown may have run before it was assigned.
                if (shutdown && httpHandlerImpl != null) {
                    httpHandlerImpl.shutdown();
                    httpHandlerImpl = null;
                }
            }
            try {
                Thread.sleep(1000);
            } catch (InterruptedException ex) {
                logger.warn(
                    "Exception while sleeping in endless cycle for " + this + " : " + ex.getMessage());
            }
        }
    }

    /**
     * Matches the name exactly; a configured source number of 0 accepts any channel.
     */
    public void trigger(String eventName, int channelNumber) {
        List<GenericEventTriggerCnf> triggerEvents = genericEventTriggerCnfs;
        try {
            for (GenericEventTriggerCnf event : triggerEvents) {
                if (event != null && event.isEnabled()) {

                    String evName = event.getGenericEventTriggerType();

                    if (evName.equals(eventName) && (event.getSourceNumber() == channelNumber
                        || event.getSourceNumber() == 0)) {

                        forwardTrigger(event);
                    }
                }
            }
        } catch (Exception ex) {
            logger.error("Exception while forwarding trigger for " + this + " : " + ex.getMessage());
        }
    }

    @Override
    public boolean isTriggerStarted(String eventName, int channelNumber) {
        // An unknown name and channel combination counts as not started.
        if (triggerStarted != null && triggerStarted.get(eventName + channelNumber) != null)
            return triggerStarted.get(eventName + channelNumber);
        else
            return false;
    }

    public void deliverContent(byte[] data) {

        try {
            // The part is decoded with the platform default charset; parts that yield no event
            // name are ignored.
            DahuaEvent dahuaEvent = new DahuaEvent(new String(data));
            if (dahuaEvent.getName() == null || dahuaEvent.getName().isEmpty())
                return;

            List<GenericEventTriggerCnf> triggerEvents = genericEventTriggerCnfs;
            for (GenericEventTriggerCnf event : triggerEvents) {
                if (event != null && event.isEnabled()) {

                    String eventName = event.getGenericEventTriggerType();
                    // A configured source number of 0 matches events from every channel.
                    if ((eventName.equals(dahuaEvent.getName())
                        || equalsIgnoreIndex(eventName, dahuaEvent.getName()))
                        && (event.getSourceNumber() == dahuaEvent.getChannel()
                            || event.getSourceNumber() == 0)) {

                        // Start and stop, in any letter case, only update the state map; any other
                        // action forwards the trigger immediately.
                        if (dahuaEvent.getAction().toLowerCase().equals("start"))
                            triggerStarted.put(eventName + event.getSourceNumber(), true);
                        else if (dahuaEvent.getAction().toLowerCase().equals("stop"))
                            triggerStarted.put(eventName + event.getSourceNumber(), false);
                        else
                            forwardTrigger(event);
                    }
                }
            }
        } catch (Exception ex) {
            logger.warn("Exception while reading trigger data for " + this + " : " + ex.getMessage());
        }
    }

    public void sendStatusService(int statusCode) {
        if (isShutdown())
            return;

        // Status 0 leaves everything running; any other code tears down the connection and the
        // clock so that run reconnects on its next pass.
        if (statusCode != 0) {
            if (httpHandlerImpl != null) {
                httpHandlerImpl.shutdown();
                httpHandlerImpl = null;
            }

            if (dahuaEventClock != null) {
                dahuaEventClock.shutdown();
                dahuaEventClock = null;
            }
        }

    }

    public void setStatus(int statusCode) {
        status = statusCode;
    }

    public int getStatus() {
        return status;
    }

    /**
     * When one name contains '[', DahuaEvent.removeSquareBrackets is applied to it and the result
     * is compared with the other name, ignoring case; if neither name contains '[', this always
     * returns false.
     */
    private boolean equalsIgnoreIndex(String eventName1, String eventName2) {
        boolean result = false;
        if (eventName1.contains("[") && DahuaEvent.removeSquareBrackets(eventName1).equalsIgnoreCase(eventName2))
            result = true;
        else if (eventName2.contains("[") && DahuaEvent.removeSquareBrackets(eventName2).equalsIgnoreCase(eventName1))
            result = true;
        return result;
    }
}
