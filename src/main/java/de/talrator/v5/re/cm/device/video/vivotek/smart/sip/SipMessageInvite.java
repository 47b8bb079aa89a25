/*
 * Builds an INVITE whose body is an attached SDP packet. Its header adds Contact, an optional
 * authentication line, an Allow list and Content-Type to the common lines, and the content length
 * follows the SDP text.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

public class SipMessageInvite extends SipMessage {

    /**
     * Optional; when it is absent, the INVITE carries no body.
     */
    private SdpPacket sdpPacket;

    public SipMessageInvite(NetworkParameter networkParameter) {
        super(networkParameter);
        super.setCommand("INVITE");
    }

    void setSdpPacket(SdpPacket sdpPacket) {
        this.sdpPacket = sdpPacket;
    }

    protected SdpPacket getSdpPacket() {
        return sdpPacket;
    }

    @Override
    protected String getData() {
        String wholeMessage = getFirstHeaderLine()
                + getToLine()
                + getFromLine()
                + getViaLine()
                + getCallIdLine()
                + getContactLine()
                + getAuthenticationLine()
                + getCSeqLine()
                +"Allow: INVITE, ACK, CANCEL, OPTIONS, BYE, REFER, NOTIFY, MESSAGE, SUBSCRIBE, INFO" + "\r\n"
                + getMaxForwardsLine()
                + getContentTypeLine()
                + getContentLengthLine()
                + "\r\n";
        return wholeMessage;
    }

    /**
     * Renders the SDP text on every call instead of storing it, and returns an empty string when
     * no packet is set.
     */
    @Override
    public String getBody() {
        String ret = "";
        if (sdpPacket != null) {
            ret = sdpPacket.getData();
        }
        return ret;
    }

    /**
     * Derived from the body, ignoring the stored contentLength field.
     */
    @Override
    public int getContentLength() {
        return getBody().length();
    }

}
