/*
 * Turns Samsung device events into generic event triggers. run gets the device's event reader and
 * registers this handler with it. The reader then calls receiveAlarm, which forwards every enabled
 * trigger whose configured type equals the event name. shutdown deregisters from the reader before
 * the superclass shuts down, and getChannel reports the number given to setVideoSourceNumber.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.device.shared.MotionRecording;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerCnf;
import de.talrator.v5.re.cm.device.shared.genericevent.GenericEventTriggerHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SamsungTriggerHandler extends GenericEventTriggerHandler implements SamsungAlarmHandlerIntf {

    private static final String CLASS_NAME = SamsungTriggerHandler.class.getName();

    private SamsungDevice samsungDevice;

    private int videoServerNumber;

    private SamsungEventReader samsungEventReader;

    public SamsungTriggerHandler(MotionRecording motionRecording) {
        super(motionRecording);
    }

    @Override
    public int shutdown() {

        // A repeated shutdown returns 0 at once, without deregistering a second time.
        if (isShutdown()) {
            return 0;
        }

        deregister();

        super.shutdown();

        return 0;
    }

    @Override
    public void run() {

        if (device instanceof SamsungDevice) {
            samsungDevice = (SamsungDevice) device;
            samsungDevice.setModelInformation();
        }

        // Registration ties this handler to the reader until deregister is called.
        samsungEventReader = samsungDevice.getEventReader();
        samsungEventReader.register(this);
    }

    @Override
    public AlarmType getAlarmType() {
        return AlarmType.GENERIC;
    }

    @Override
    public void receiveAlarm(SamsungEventMessage samsungEventMessage) {
        // Events that are not triggered, and events arriving after shutdown, are dropped.
        if (!isShutdown() && samsungEventMessage.isTriggered()) {

            List<GenericEventTriggerCnf> triggerEvents = genericEventTriggerCnfs;
            // Every matching trigger is forwarded, so two triggers with the same type both fire.
            for (GenericEventTriggerCnf event : triggerEvents) {

                try {
                    if (event != null && event.isEnabled()) {

                        String eventName = event.getGenericEventTriggerType();
                        if (samsungEventMessage.getEventName().equals(eventName)) {
                            forwardTrigger(event);
                        }
                    }
                } catch (ConfigurationException ex) {
                    // Only this trigger is skipped, and the loop moves on to the next one.
                    logger.warn("Configuration exception while receiving alarm for " + this);
                }
            }
        }
    }

    @Override
    public void deregister() {
        // The reader is null until run has executed, so deregistering earlier does nothing.
        if (samsungEventReader != null) {
            samsungEventReader.deregister(this);
        }
    }

    @Override
    public void notifyForNetworkProblems() {
    }

    @Override
    public int getChannel() {
        return videoServerNumber;
    }

    /**
     * Sets the video server number (instead of amount of video sources).
     *
     * @param serverEntryNo
     * @throws TalraTorException On invalid video source number (not positive)
     *
     */
    protected void setVideoSourceNumber(int serverEntryNo) throws TalraTorException {

        // Zero and negative numbers are rejected with the invalid-argument code.
        if (serverEntryNo <= 0) {
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Video Source number " + serverEntryNo + " invalid.");
        }

        videoServerNumber = serverEntryNo;
    }
}
