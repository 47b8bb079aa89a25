package de.talrator.v5.re.cm.device.video.dahua;

import java.util.ArrayList;
import java.util.ListIterator;

/**
 * Clock which repeatedly re-sends the triggers of its events while they are started and the
 * listener reports an OK status.
 *
 */
public class DahuaEventClock implements Runnable {

    // Attributes to run and control the thread.
    private volatile boolean isShutdown;
    private final DahuaEventClockIntf listener;
    private Thread thread;

    // The list of events for this clock.
    private final ArrayList<DahuaEvent> eventList = new ArrayList<>();

    /**
     * Constructor to create the clock and set the listener to it.
     *
     * @param deciderIntf the listener which decides whether a trigger is sent.
     */
    public DahuaEventClock(DahuaEventClockIntf deciderIntf) {
        listener = deciderIntf;
    }

    /**
     * Runs the clock, makes use of the clock's listener. The listener decides whether a trigger
     * is sent for an event.
     */
    @Override
    public void run() {
        // Each pass sleeps 10 ms per event, so with 5 events each one is re-triggered about every
        // 50 ms. The shutdown flag is checked only between passes, so the current pass always
        // finishes.
        while (!isShutdown()) {
            ListIterator<DahuaEvent> iterator = eventList.listIterator();
            while (iterator.hasNext()) {
                DahuaEvent dahuaEvent =iterator.next();
                String channelName = dahuaEvent.getName();
                int channelID = dahuaEvent.getChannel();
                // A trigger is re-sent only while its trigger is started and the listener's status
                // is 0.
                if (listener.isTriggerStarted(channelName, channelID) && listener.getStatus() == 0) {
                    listener.trigger(channelName, channelID);
                }
                // An interrupt only cuts the sleep short; the loop ends solely through shutdown.
                try {
                    Thread.sleep(10L);
                } catch (InterruptedException ex) {
                    // ignored, the loop continues until shutdown
                }
            }
        }
    }

    /**
     * Quick check, whether the clock has been shutdown.
     */
    private boolean isShutdown() {
        return isShutdown;
    }

    /**
     * shutdown of the clock, sets the shutdown-attribute true.
     */
    protected void shutdown() {
        isShutdown = true;
    }

    /**
     * Starts the Thread, which is running the clock.
     */
    protected void startTriggering() {
        // Each call starts a further thread over the same event list, named after this clock.
        thread = new Thread(this, toString());
        thread.start();
    }

    /**
     * Adds a DahuaEvent to the list of clock's events.
     * @param dahuaEvent the event we want to add.
     */
    protected void addEvent(DahuaEvent dahuaEvent) {
        eventList.add(dahuaEvent);
    }
}
