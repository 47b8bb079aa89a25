package de.talrator.v5.re.cm.device.video.dahua;

/**
 * Interface for the decisions of the time clock for the events.
 *
 */
public interface DahuaEventClockIntf {

  /**
   * Trigger sends an event.
   *
   * @param pEventName  name of the event
   * @param pSourceName channel where the event came from
   */
  void trigger(String pEventName, int pSourceName);

    /**
     * Check, whether the trigger is already started.
     *
     * @param eventName  the name of the event.
     * @param sourceName the channel where the event came from.
     * @return true if the trigger is started, else false.
     */
    boolean isTriggerStarted(String eventName, int sourceName);

    /**
     * Retrieves the status of the connected listener.
     *
     * @return the status code, 0 meaning OK.
     */
    int getStatus();

}
