/*
 * Represents a BYE request, either built for sending or parsed from received text.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

public class SipMessageBye extends SipMessage {


    public SipMessageBye(NetworkParameter networkParameter) {
        super(networkParameter);
        super.setCommand("BYE");
    }

    /**
     * The parser never sets command, so it is set to BYE here.
     */
    SipMessageBye(String response) {
        super(response);
        super.setCommand("BYE");
    }

    @Override
    protected String getData() {
        // The authentication line is empty unless it is set, so by default it adds nothing between
        // Call-ID and CSeq.
        String header = getFirstHeaderLine()
                + getToLine()
                + getFromLine()
                + getViaLine()
                + getCallIdLine()
                + getAuthenticationLine()
                + getCSeqLine()
                + getMaxForwardsLine()
                + getContentLengthLine()
                + "\r\n";
        return header;
    }
}
