package de.talrator.v5.re.cm.device.video.axis;

/**
 * Interface definition for alarm handler classes
 */
interface AxisAlarmHandlerIntf {

    /**
     * Notifies about received Alarm data
     *
     * @param alarmData received alarm data
     */
    void receiveAlarm(byte[] alarmData);


    /**
     * Notify about network error of connection of this handler
     * @param   errorCode    error code for network error
     */
    void onNetworkError(int errorCode);

}
