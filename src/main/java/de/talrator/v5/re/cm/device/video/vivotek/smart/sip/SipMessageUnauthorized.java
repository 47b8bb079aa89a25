/*
 * Marks a parsed unauthorized reply, setting command to UNAUTHORIZED after the parent's parsing.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

public class SipMessageUnauthorized extends SipMessage {

    public SipMessageUnauthorized() {
    }

    SipMessageUnauthorized(String response) {
        super(response);
        super.setCommand("UNAUTHORIZED");
    }
}
