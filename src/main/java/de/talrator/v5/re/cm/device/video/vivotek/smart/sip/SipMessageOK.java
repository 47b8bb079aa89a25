/*
 * Builds or parses a 200 OK reply. The overrides swap roles: To carries our user and localTag at
 * the loopback address, and From carries the peer's SIP URI and remoteTag. Via names the peer host
 * and port, with matching rport and received values. The reply adds Contact and User-Agent lines
 * but no Max-Forwards.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

public class SipMessageOK extends SipMessage {

    SipMessageOK(String response) {
        super(response);
        super.setCommand("OK");
    }

    SipMessageOK(NetworkParameter networkParameter) {
        super(networkParameter);
        super.setCommand("OK");
    }

    @Override
    protected String getFirstHeaderLine() {
        // The code is fixed at 200 and the reason is the command, so the line reads 'SIP/2.0 200
        // OK'.
        return "SIP/2.0 200 " + getCommand() + "\r\n";
    }

    @Override
    protected String getToLine() {
        return "To: <sip:" + myUserID + "@" + loopback + ">;tag=" + localTag + "\r\n";
    }

    @Override
    protected String getFromLine() {
        return "From: <sip:" + getSipUri() + ">;tag=" + remoteTag + "\r\n";
    }

    @Override
    protected String getViaLine() {
        // With host h and remote port 5060 this gives 'Via: SIP/2.0/UDP
        // h:5060;branch=b;rport=5060;received=h'.
        return "Via: SIP/2.0/UDP " + networkParameter.getHost() + ":" + getRemotePort() + ";branch=" + branchID + ";rport=" + getRemotePort() + ";received=" + networkParameter.getHost() + "\r\n";
    }

    @Override
    protected String getContactLine() {
        return  "Contact: <sip:" + myUserID + "@" + loopback + ":" + localPort + ">" + "\r\n";
    }

    @Override
    protected String getData() {
        String header = getFirstHeaderLine()
                + getToLine()
                + getFromLine()
                + getViaLine()
                + getCallIdLine()
                + getContactLine()
                + getCSeqLine()
                + getContentLengthLine()
                + getUserAgentLine()
                + "\r\n";
        return header;
    }
}
