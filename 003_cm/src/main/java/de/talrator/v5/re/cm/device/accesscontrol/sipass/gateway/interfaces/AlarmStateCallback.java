package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.WString;

public interface AlarmStateCallback extends Callback {
    /**
     * Order and types must match the native signature. NativeLong follows the platform's C long
     * width, while long is always 64 bits.
     */
    void callback(NativeLong m_panelID,
                  NativeLong m_deviceID,
                  int m_eventID,
                  int m_objectState,
                  int m_blochState,
                  int m_oSTIFlags,
                  long m_objectType,
                  long m_objectID,
                  WString m_timeStamp,
                  WString m_description1,
                  WString m_description2);
}
