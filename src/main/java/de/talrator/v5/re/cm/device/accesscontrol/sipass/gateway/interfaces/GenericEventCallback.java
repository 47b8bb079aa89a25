/*
 * Declares the JNA callback for generic events, handed to gateway_RegisterGenericEventCallback.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.WString;

public interface GenericEventCallback extends Callback {
    /**
     * The time stamp arrives as a wide string, and the identifiers mix NativeLong and 64-bit
     * types.
     */
    void callback(NativeLong m_panelID,
                  NativeLong m_deviceID,
                  int m_eventID,
                  int m_sentFrom,
                  long m_objectType,
                  long m_objectID,
                  WString m_timeStamp,
                  WString m_description);
}
