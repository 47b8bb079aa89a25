/*
 * Marks a parsed busy reply; all parsing is done by the parent.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

public class SipMessageBusy extends SipMessage {
    public SipMessageBusy(String  response) {
        super(response);
    }
}
