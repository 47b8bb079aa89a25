package de.talrator.v5.re.cm.device.video.samsung;

/**
 * Callback of the SamsungEventReader: a handler registers itself at the reader of its device and
 * receives the pushed events that match its alarm type and channel.
 */
public interface SamsungAlarmHandlerIntf {

    AlarmType getAlarmType();

    int getChannel();

    void receiveAlarm(SamsungEventMessage samsungEventMessage);

    void deregister();

    void notifyForNetworkProblems();
}
