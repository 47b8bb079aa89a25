/*
 * Builds an OPTIONS request with a Contact line and an SDP Content-Type; the base body is empty
 * unless set, so Content-Length is 0 by default.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

public class SipMessageOptions extends SipMessage {

    public SipMessageOptions(NetworkParameter networkParameter) {
        super(networkParameter);
        super.setCommand("OPTIONS");
    }

    @Override
    protected String getData() {

        // Each line is computed into its own variable and then joined in the same order as in the
        // other requests; the trailing CRLF ends the header.
        String head = getFirstHeaderLine();
        String to = getToLine();
        String from = getFromLine();
        String via = getViaLine();
        String call = getCallIdLine();
        String contact = getContactLine();
        String cseq = getCSeqLine();
        String maxFw = getMaxForwardsLine();
        String contentType = getContentTypeLine();
        String contentLength = getContentLengthLine();
        String crlf = "\r\n";

        String header = head
                + to
                + from
                + via
                + call
                + contact
                + cseq
                + maxFw
                + contentType
                + contentLength
                + crlf;
        return header;
    }
}
