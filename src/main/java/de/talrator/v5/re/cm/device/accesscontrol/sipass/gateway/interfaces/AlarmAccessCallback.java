/*
 * Declares the JNA callback through which the native gateway library delivers an access alarm to
 * Java; an implementation is handed to gateway_RegisterAlarmAccessCallback.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.WString;

public interface AlarmAccessCallback extends Callback {
    /**
     * NativeLong follows the platform's C long size, Java long maps to a 64-bit native integer and
     * WString to a wide-character string, so parameter order and types must match the native
     * declaration exactly.
     */
    void callback(NativeLong m_panelID,
                  NativeLong m_deviceID,
                  int m_eventID,
                  int m_referenceType,
                  int m_referenceID,
                  int m_accessGroup,
                  int m_badgeAccessLevel,
                  long m_objectType,
                  long m_objectID,
                  WString m_timeStamp,
                  WString m_description1,
                  WString m_description2,
                  WString m_description3,
                  WString m_description4);
}
