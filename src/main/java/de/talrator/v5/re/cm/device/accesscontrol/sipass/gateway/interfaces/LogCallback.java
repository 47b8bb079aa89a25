package de.talrator.v5.re.cm.device.accesscontrol.sipass.gateway.interfaces;

import com.sun.jna.Callback;
import com.sun.jna.WString;

/**
 * The interface that can be implemented if the System wants to get notified about Logging inside the native Gateway.
 */
public interface LogCallback extends Callback {

    /**
     * Call back method that will be called by the native Gateway.
     *
     * @param level The level of the message.
     * @param message The message to be logged.
     */
    void callback(int level, WString message);
}
