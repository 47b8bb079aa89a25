/*
 * Runs a background thread that polls the ONVIF event service of a device and turns digital-input
 * trigger events into alarms for a Canon2IoHandler. init stores the OnvifCore and starts the
 * thread. shutdown only sets the shared shutdown flag, which the loop checks once per round before
 * it ends. Each round pulls a batch of messages, keeps the LogicalState events of enabled inputs,
 * and forwards one alarm value per input. The motion-detection list is filled and emptied by its
 * two methods but is not read by the polling loop.
 */
package de.talrator.v5.re.cm.device.video.canon2;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.motiondetection.HardwareMotionDetection;
import de.talrator.v5.re.cm.device.shared.motiondetection.MotionDetectionHandler;
import de.talrator.v5.re.cm.device.shared.onvif.EventMessage;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifHelper;
import de.talrator.v5.shared.Basic;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class Canon2EventHandler extends Basic implements Runnable {

    private Logger logger = null;

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.canon2.Canon2EventHandler";

    private Thread thread = null;
    private OnvifCore onvifCore = null;

    /**
     * Wrapped in Collections.synchronizedList, so each single add, remove or contains call is
     * synchronized on its own.
     */
    private final Collection<HardwareMotionDetection<? extends MotionDetectionHandler>> hardwareMotionDetections = Collections.synchronizedList(
            new ArrayList<HardwareMotionDetection<? extends MotionDetectionHandler>>());
    /**
     * Receives the input alarms. While it is null, which is the starting state, run skips every
     * event.
     */
    private Canon2IoHandler canon2IoHandler = null;

    public Canon2EventHandler() {
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * canon2Device is not stored. Each call starts another polling thread on this same object.
     */
    public int init(OnvifCore onvifCore, Canon2Device canon2Device) {
        this.onvifCore = onvifCore;

        thread = new Thread(this, CLASS_NAME);
        thread.start();

        return 0;
    }

    @Override
    public void run() {
        // Marks the run as active under CLASS_NAME in the Basic state. Exceptions inside the loop
        // are caught, so the run is marked finished once a shutdown has been requested.
        super.setRunFinished(CLASS_NAME, false);

        // Counts consecutive failed pulls, and a successful pull resets it. Ten failures in a row
        // therefore give ten 50 ms waits followed by one pause of 59.5 s before the next attempt.
        int tryCounter = 0;

        while (!super.isShutdown(CLASS_NAME)) {
            try {
                // After 10 failed pulls in a row wait about a minute before trying again
                if (tryCounter == 10) {
                    Thread.sleep(59500);
                    tryCounter = 0;
                } else {
                    Thread.sleep(50);
                }

                List<EventMessage> eventMessages;

                try {
                    // A failed pull skips the rest of the round and counts towards the long pause.
                    // A successful pull, even one that returns no messages, resets the counter.
                    eventMessages = onvifCore.getEventService().pullMessages(OnvifHelper.intToDuration(5), 30);
                    tryCounter = 0;
                } catch (Exception ex) {
                    tryCounter++;
                    logger.warn("Error while evaluating Onvif event for " + this, ex);
                    continue;
                }

                // Collects one value per input, keyed by input number minus one, across all
                // messages of the batch. A true value is never overwritten. For example, false and
                // then true for input 1 leaves key 0 as true, and so does true followed by false.
                Map<Integer, Boolean> inputs = new HashMap<>();

                for (EventMessage eventMessage : eventMessages) {

                    if (canon2IoHandler != null) {

                        DigitalInputSrv[] iServices = canon2IoHandler.getDigitalInputSrv();

                        if (iServices != null) {
                            // Every enabled entry is checked against the event.
                            for (int i = 0; i < iServices.length; i++) {
                                if (iServices[i].getDigitalInputSrvCnf().isEnabled()) {

                                    String onvifEventType = "Device/Trigger/DigitalInput";

                                    // Namespace prefixes are removed so that the substring test
                                    // works with whatever prefixes the device puts in the topic.
                                    String topic = removeNamespace(eventMessage.getTopic());

                                    if (!topic.contains(onvifEventType)) {
                                        continue;
                                    }

                                    if (eventMessage.getDataName().equals("LogicalState")) {

                                        // The first five characters of the source value are
                                        // dropped and the rest is parsed as the input number. A
                                        // non-numeric rest throws NumberFormatException, which the
                                        // outer catch logs, and this round's collected inputs are
                                        // then discarded.
                                        int input = Integer.parseInt(eventMessage.getSourceValue().substring(5));

                                        // Only the input service whose number equals the parsed
                                        // number takes the event, so each event sets at most one
                                        // key.
                                        if (iServices[i].getInputNumber() == input) {
                                            Boolean inputDetected = eventMessage.getDataValue().equals("true");

                                            if (inputs.get(input - 1) == null || !inputs.get(input - 1)) {
                                                inputs.put(input - 1, inputDetected);
                                            }

                                        }
                                    }

                                }
                            }
                        }

                    }
                }

                // Each collected input produces one receiveAlarm call with its zero-based key,
                // with 1 for detected and 0 otherwise.
                for (Map.Entry<Integer, Boolean> input : inputs.entrySet()) {
                    canon2IoHandler.receiveAlarm(input.getKey().intValue(), input.getValue() ? 1 : 0);
                }
            } catch (Exception ex) {
                logger.warn("Error while evaluating Onvif event for " + this, ex);
            }
        }

        super.setRunFinished(CLASS_NAME, true);
    }

    @Override
    public int shutdown() {
        // The loop sees the shutdown flag only at its next check, which can come after a running
        // sleep of up to 59.5 s or a pull in progress. The thread is not joined.
        super.startShutdown(CLASS_NAME);
        
        return 0;
    }
    
    // ----------------------------------------
    /**
     * Adds the given [HardwareMotionDetection] to the collection of active
     * motion detections, unless it is null or already contained.
     *
     * @param hwMotionDetection is the Handler to be added to the Collection of
     * active Handlers.
     */
    public void activateMotionDetection(HardwareMotionDetection<? extends MotionDetectionHandler> hwMotionDetection) {
        if (!hardwareMotionDetections.contains(hwMotionDetection) && hwMotionDetection != null) {
            hardwareMotionDetections.add(hwMotionDetection);
        }
    }

    // ----------------------------------------
    /**
     * Removes the given [HardwareMotionDetection] from the collection of
     * active motion detections.
     *
     * @param hwMotionDetection is the Handler to be removed.
     */
    public void deactivateMotionDetection(HardwareMotionDetection<? extends MotionDetectionHandler> hwMotionDetection) {
        if (hardwareMotionDetections.contains(hwMotionDetection)) {
            hardwareMotionDetections.remove(hwMotionDetection);
        }
    }

    // ----------------------------------------------------------
    /**
     * Sets the {@link Canon2IoHandler} which receives the digital input alarms.
     *
     * @param alarmGenerator is the handler receiving the input alarms.
     */
    public void activateInputAlarms(Canon2IoHandler alarmGenerator) {
        // Replaces any earlier handler. The polling thread uses the new value when it reads the
        // field for its next message.
        canon2IoHandler = alarmGenerator;
    }

    /**
     * Stops forwarding digital input alarms.
     */
    public void deactivateInputAlarms() {
        canon2IoHandler = null;
    }

    /*
     * Strips namespace prefixes ("ns:Name") from every "/"-separated element of the topic.
     */
    protected String removeNamespace(String topic) {

        if (topic == null) {
            return null;
        }

        // Topics with fewer than two segments come back unchanged, so a single "ns:Name" keeps its
        // prefix. Elements with more than one colon are left as they are. split drops trailing
        // empty segments, so a trailing slash is lost. For example,
        // "tns1:Device/tt:Trigger/DigitalInput" becomes "Device/Trigger/DigitalInput".
        String[] splittedTopic = topic.split("/");
        if (splittedTopic.length < 2) {
            return topic;
        }

        for (int i = 0; i < splittedTopic.length; i++) {
            String s = splittedTopic[i];
            if (s.contains(":")) {
                String[] splittedElement = s.split(":");
                if (splittedElement.length == 2) {
                    splittedTopic[i] = splittedElement[1];
                }
            }
        }

        StringBuilder result = new StringBuilder();

        for (int i = 0; i < splittedTopic.length; i++) {
            result.append(splittedTopic[i]);
            if (i < splittedTopic.length - 1) {
                result.append("/");
            }
        }

        return result.toString();
    }
}
