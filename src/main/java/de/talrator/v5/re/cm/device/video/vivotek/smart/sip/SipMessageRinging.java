/*
 * Marks a ringing reply; the text constructor parses nothing, so only the header and body assigned
 * by createSipMessage fill it.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

public class SipMessageRinging extends SipMessage {

    public SipMessageRinging(NetworkParameter networkParameter) {
        super(networkParameter);
    }

    SipMessageRinging(String response) {
    }
}
