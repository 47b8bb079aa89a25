package de.talrator.v5.re.cm.device.video.samsung;

/**
 * Kind of Samsung alarm handler registered at the SamsungEventReader: INPUT handlers get the
 * "AlarmInput" events of channel 0, GENERIC handlers get the events of their channel (all
 * channels for channel 0).
 */
public enum AlarmType {
    INPUT,
    GENERIC
}
