/*
 * Parameterless JNA callback registered through gateway_RegisterDisconnectCallback.
 */
package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces;

import com.sun.jna.Callback;

public interface DisconnectCallback extends Callback {
    void callback();
}
