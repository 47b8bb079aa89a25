/*
 * Watches the camera's I/O monitor stream and forwards matching configured generic event triggers.
 * initializeServerPush, started from run, reads the capability page and chooses stream format 3
 * with generic event names or format 2 with motion detection only. It then opens the stream with
 * this object as receiver. deliverContent checks each received chunk against every enabled trigger
 * configuration. Failed setup or a nonzero connection status goes through reinitialize, which
 * retries after 5 seconds and keeps at most one retry thread pending by means of the semaphore.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import java.util.concurrent.Semaphore;
import de.talrator.v5.re.cm.DMConstantsIntf;

class Panasonic2TriggerHandler extends GenericEventTriggerHandler implements HttpHandlerIntf {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2TriggerHandler";
    private HttpHandlerImpl httpHandler = null;
    private NetworkParameter networkParameter = null;
    /**
     * Holds one permit; while a retry thread owns it, further failures start no second thread.
     */
    private final Semaphore semaphore = new Semaphore(1);
    /**
     * Set true when setup starts and false when it fails; the retry thread reads it to decide
     * whether the stream must be reopened.
     */
    private boolean httpServerPushIsRunning = false;
    private boolean genericEventsSupported;

    @Override
    public final void run() {
        initializeServerPush();
    }


    public Panasonic2TriggerHandler(MotionRecording motionRecording) {
        super(motionRecording);
    }

    @Override
    public void deliverContent(byte[] httpServerPushContent) {
        String data = new String(httpServerPushContent);

        try {
            List<GenericEventTriggerCnf> triggerEvents = genericEventTriggerCnfs;
            for (GenericEventTriggerCnf event : triggerEvents) {
                if (event != null && event.isEnabled()) {

                    if (genericEventsSupported) {
                        // Generic event in data?
                        String[] dataLines = data.split("\r\n");

                        for (String dataLine : dataLines) {
                            if (dataLine.contains("=")) {
                                String channel = "";
                                // The trigger key is the text before the first '='; lines without
                                // '=' are skipped.
                                String trigger = dataLine.substring(0, dataLine.indexOf('='));
                                String triggerName = Panasonic2Events.getEventName(trigger, channel);

                                // Source 1 keeps the plain event name, source 2 looks up the name
                                // with the suffix _ch2, and so on.
                                if (event.getSourceNumber() > 1) {
                                    // Channel 1 uses the normal type name, other use "_chX" appended at the end of the name.
                                    channel = "_ch" + event.getSourceNumber();
                                    triggerName = Panasonic2Events.getEventName(trigger, channel);
                                }
                                // Names are compared case-insensitively, and a line counts as
                                // active when true appears anywhere in it, in any case; one chunk
                                // can forward the same event several times.
                                if (event.getGenericEventTriggerType().toLowerCase().equals(triggerName.toLowerCase())
                                        //... and it's active?
                                        && dataLine.toLowerCase().contains("true")) {
                                    forwardTrigger(event);
                                }
                            }
                        }
                    } else {
                        // Without generic event support only triggers of type vmd fire, and only
                        // when the chunk contains the exact substring motiondetect=true.
                        if (event.getGenericEventTriggerType().equals("vmd")
                                //Motion detection in data?
                                && data.toLowerCase().contains("motiondetect=true")) {
                            forwardTrigger(event);
                        }
                    }
                }
            }
        } catch (Exception ex) {
            // An exception stops checking the remaining triggers for this chunk only; it is logged
            // and the next chunk is handled as usual.
            logger.warn("Exception while reading trigger data for " + this + " : " + ex.getMessage());
        }
    }

    @Override
    public void sendStatusService(int statusCode) {
        if (isShutdown()) {
            return;
        }
        if (statusCode != 0) {
            // Any nonzero status schedules a restart; status 0 is ignored.
            reinitialize();
        }
    }


    /**
     * Restarts handler.
     */
    private void reinitialize() {
        if (isShutdown()) {
            return;
        }
        if (!semaphore.tryAcquire()) {
            logger.info("Cannot aquire [semaphore] for " + this);
            return;
        }
        new Thread(new Runnable() {
            @Override
            public void run() {
                try {
                    Thread.sleep(5000);
                } catch (InterruptedException ie) {

                }
                semaphore.release();
                // The permit is released before this check so that a restart that fails can
                // schedule the next retry; the stream is reopened only when no handler exists, the
                // handler is shut down or the last setup failed.
                if (!isShutdown() && (httpHandler == null || httpHandler.isShutdown() || !httpServerPushIsRunning)) {
                    initializeServerPush();
                }
            }
        }, "PanasonicTriggerReinitialize@" + hashCode()).start();
    }


    /**
     * Set the VideoSourceNumber.
     *
     * @param serverEntryNo The number on device in which the triggers are reported from.
     * @throws TalraTorException The Exception
     */
    protected void setVideoSourceNumber(int serverEntryNo) throws TalraTorException {
        // Only positive source numbers are accepted; a valid number changes nothing.
        if (serverEntryNo <= 0) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Video Source number " + serverEntryNo + " invalid.");
        }
        // nothing to do for this device.
    }


    /**
     * Initializes ServerPush configuration depending on capabilities.
     */
    private void initializeServerPush() {
        httpServerPushIsRunning = true;
        try {
            // Server push format depends on the device capabilities.
            String capabilities = ((Panasonic2Device) device).getHttpHandler().readGetRequest("/cgi-bin/get_capability?");
            int[] formats = Panasonic2Helper.getValuesAsInt(capabilities, "video_server.alarm.get_io2.format");
            int format = 2;
            // Example: a capability list of 1, 2, 3 gives format 3 with generic events, while a
            // list of 1, 2, or one whose third value is not 3, keeps format 2.
            if (formats.length == 3 && formats[2] == 3) {
                genericEventsSupported = true;
                format = 3;
            }

            String url = "/cgi-bin/get_io2?mode=monitor&format=" + format + "&interval=1&vmdarea=on";
            networkParameter = device.getDeviceCnf().getNetworkParameter();
            networkParameter.setSoTimeout(10 * 1000);
            httpHandler = new HttpHandlerImpl(networkParameter);
            httpHandler.readServerPushRequest(url, this);
        } catch (Throwable ex) {
            // Marking the stream as stopped lets the delayed retry go ahead; setup failures
            // therefore repeat about every 5 seconds until one succeeds or the handler is shut
            // down.
            httpServerPushIsRunning = false;
            logger.error(ex, ex);
            reinitialize();
        }
    }


    /**
     * Ends this Handler.
     *
     * @return error code, 0 == OK.
     */
    @Override
    public int shutdown() {
        if (this.httpHandler != null) {
            this.httpHandler.shutdown();
        }

        return super.shutdown();
    }

}
