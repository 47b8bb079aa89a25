/*
 * Declares the JNA callback for alarm state reports, handed to gateway_RegisterAlarmStateCallback.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces;

import com.sun.jna.Callback;
import com.sun.jna.NativeLong;
import com.sun.jna.WString;

public interface AlarmStateCallback extends Callback {
    /**
     * Unlike the access callback, both time values arrive as 64-bit integers rather than strings.
     */
    void callback(NativeLong eventId,
                  NativeLong objectId,
                  int objectType,
                  int type,
                  int subType,
                  int state,
                  int stateType,
                  long timeStamp,
                  long serverTime,
                  WString location,
                  WString description);
}
