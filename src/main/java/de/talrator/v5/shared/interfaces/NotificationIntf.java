/*
 * Notify callback contract; its name constant holds the same string as
 * ENTConnectorIntf.ENT_FUNCTION_NOTIFY.
 */
package de.talrator.v5.shared.interfaces;

public interface NotificationIntf {
    public final static String NOTIFICATION_FUNCTION_NOTIFY = "Notify";

    public int Notify(Long clientID, Long eventID, Long triggerID, Long sourceID, Long targetID, byte[] data, long sessionID);
}
