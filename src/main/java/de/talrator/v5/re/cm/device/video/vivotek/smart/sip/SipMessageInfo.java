/*
 * Represents an INFO request, either built for sending or parsed from received text.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

class SipMessageInfo extends SipMessage {

    SipMessageInfo(NetworkParameter networkParameter) {
        super(networkParameter);
        super.setCommand("INFO");
    }

    /**
     * Parsing leaves command unset, so INFO is assigned after it; without this, the request and
     * CSeq lines would start with null.
     */
    SipMessageInfo(String response) {
        super(response);
        super.setCommand("INFO");
    }

    @Override
    protected String getData() {
        // Same layout as BYE, ending in the blank line; no body is appended.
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
