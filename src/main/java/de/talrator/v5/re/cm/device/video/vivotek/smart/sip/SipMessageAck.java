/*
 * Builds an ACK request from the shared fields: request line, To, From, Via, Call-ID, CSeq,
 * Max-Forwards and Content-Length, closed by the blank line.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

public class SipMessageAck extends SipMessage {

    public SipMessageAck(NetworkParameter networkParameter) {
        super(networkParameter);
        super.setCommand("ACK");
    }

    @Override
    protected String getData() {
        // No body follows, and the base body is empty unless it is set, so Content-Length is
        // normally 0.
        String header = getFirstHeaderLine()
                + getToLine()
                + getFromLine()
                + getViaLine()
                + getCallIdLine()
                + getCSeqLine()
                + getMaxForwardsLine()
                + getContentLengthLine()
                + "\r\n";
        return header;
    }
}
