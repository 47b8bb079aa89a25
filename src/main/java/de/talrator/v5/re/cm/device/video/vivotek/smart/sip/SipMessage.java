/*
 * Models one SIP message, either parsed from received text or assembled field by field for
 * sending. SipReader passes each datagram's text to createSipMessage, which picks a subclass from
 * the first line. The text constructor then pulls the tags, branch, received host, Call-ID and
 * CSeq lines and the body out of the header. For outgoing messages, subclasses built with a
 * NetworkParameter override getData and join the get...Line builders below. Those builders read
 * shared fields such as tags, ports, call ID and sequence number, which must be set beforehand
 * through the setters.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import de.talrator.v5.shared.net.NetworkParameter;

import java.net.InetAddress;

public class SipMessage  {

    protected NetworkParameter networkParameter;

    /**
     * Branch parameter written into the Via line; the parser fills it from a received Via header.
     */
    protected String branchID;

    /**
     * Host used in the From and Call-ID lines and in the OK reply's To and Contact lines; unlike
     * localHost, parsing never replaces it.
     */
    protected String loopback = InetAddress.getLoopbackAddress().getHostAddress();

    protected int localPort;

    /**
     * Tag written into From on requests and into To on OK replies; the parser takes it from the
     * From header.
     */
    protected String localTag;

    /**
     * Peer's tag, which the parser takes from To; getToLine adds ';tag=' only when it is non-null.
     */
    protected String remoteTag;
    private String to;
    private String from;
    private String via;
    private String maxForwards;
    private String uriUserId;
    protected String myUserID;
    private String callID;
    /**
     * Sequence number for the CSeq line, starting at 1; nothing here increments it, so callers
     * change it through setcSeq.
     */
    private int cSeq = 1;

    private int remotePort;
    /**
     * Host for the Via and Contact lines; it starts as the loopback address and is replaced by a
     * 'received=' value found in a parsed Via header.
     */
    private String localHost = InetAddress.getLoopbackAddress().getHostAddress();
    private String body = "";
    private String authenticationLine = "";
    private String command; // request method or response reason, e.g. INVITE or OK

    private String cSeqCommand = ""; // if empty command is used

    /**
     * Set only by parsing or the setter; getContentLengthLine counts getBody() instead of reading
     * this.
     */
    private int contentLength;
    /**
     * Raw header text of a parsed message; it stays null for messages built to be sent.
     */
    private String header;
    private String callIDLine;
    private String cseqLine;

    SipMessage() {
    }

    SipMessage(NetworkParameter networkParameter) {
        this.networkParameter = networkParameter;
    }

    /**
     * Splits at the first blank line and walks the header lines, matching header names
     * case-insensitively by prefix. Command is left unset, so subclasses assign it after calling
     * this.
     */
    SipMessage(String response) {
        String[] headerAndBody = response.split("\r\n\r\n");
        header = headerAndBody[0];
        String[] headerLines = header.split("\r\n"); //Header
        for (String headerLine : headerLines) {
            if (headerLine.toLowerCase().startsWith("to:")) {
                // Only the second ';' part is checked: 'To: <sip:a@b>;tag=x1' yields remoteTag
                // 'x1'.
                String[] toLineStrings = headerLine.split(";");
                if (toLineStrings.length > 1) {
                    if (toLineStrings[1].contains("tag")) {
                        remoteTag = toLineStrings[1].replace("tag=", "");
                    }
                }
            } else if (headerLine.toLowerCase().startsWith("from:")) {
                if (headerLine.contains("tag")) {
                    // Everything after the first 'tag=' becomes localTag, the field getFromLine
                    // writes back into From.
                    String[] tagLines = headerLine.split("tag=");
                    if (tagLines.length > 1) {
                        localTag = tagLines[1];
                    }
                }
            } else if (headerLine.toLowerCase().startsWith("via:")) {
                String[] viaLines = headerLine.split(";");
                // Each ';' part is checked: 'received=h' sets localHost to h and 'branch=b1' sets
                // branchID to b1.
                for (String viaLine : viaLines) {
                    if (viaLine.contains("received")) {
                        localHost = viaLine.replace("received=", "");
                    } else if (viaLine.contains("branch")) {
                        branchID = viaLine.replace("branch=", "");
                    }
                }
            } else if (headerLine.toLowerCase().startsWith("call-id:")) {
                callIDLine = headerLine;
            } else if (headerLine.toLowerCase().startsWith("cseq:")) {
                cseqLine = headerLine;
            } else if (headerLine.toLowerCase().startsWith("content-length")) {
                // The value must follow a single space: 'Content-Length: 12' gives 12, while
                // 'Content-Length:12' yields one token and is skipped, and a non-numeric value is
                // ignored by the catch.
                String[] contentLengthString = headerLine.split(" ");
                try {
                    if (contentLengthString.length > 1) {
                        contentLength = Integer.parseInt(contentLengthString[1]);
                        if (contentLength > 0) {
                            int index = response.indexOf("\r\n\r\n");
                            int start = index + 4;
                            // Cuts exactly contentLength characters after the blank line, and only
                            // when that many exist, so a short or truncated packet leaves body
                            // empty instead of throwing.
                            if (index >= 0 && start <= response.length() && contentLength <= response.length() - start) {
                                body = response.substring(start, start + contentLength);
                            }
                        }
                    }
                } catch (NumberFormatException ignored) {

                }
            }
        }
    }

    /**
     * Parsed messages return their raw header text without the body; the builder subclasses
     * override this to assemble fresh text.
     */
    protected String getData() {
        String wholeMessage = "";
        if (header != null && !header.isEmpty()) {
            wholeMessage = header;
        } else {
            wholeMessage = getHeader();
        }
        return wholeMessage;
    }

    /**
     * Chooses the subclass from substrings of the lowercased first line, and the first match wins.
     * 'SIP/2.0 200 OK' gives SipMessageOK, 'SIP/2.0 486 Busy Here' fails the earlier tests and
     * gives SipMessageBusy, and an unmatched line gives a plain SipMessage.
     */
    protected static SipMessage createSipMessage(String response) {
        String[] headerAndBody = response.split("\r\n\r\n");

        String header = headerAndBody[0];
        String[] firstHeaderLine = header.split("\r\n"); //first row command NOTIFY ..OK etc.

        SipMessage sipMessage;

        if (firstHeaderLine[0].toLowerCase().contains("ringing")) {
            sipMessage = new SipMessageRinging(response);
        } else if (firstHeaderLine[0].toLowerCase().contains("ok")) {
            sipMessage = new SipMessageOK(response);
        } else if (firstHeaderLine[0].toLowerCase().contains("unauthorized")) {
            sipMessage = new SipMessageUnauthorized(response);
        } else if (firstHeaderLine[0].toLowerCase().contains("bye")) {
            sipMessage = new SipMessageBye(response);
        } else if (firstHeaderLine[0].toLowerCase().contains("info")) {
            sipMessage = new SipMessageInfo(response);
        } else if(firstHeaderLine[0].toLowerCase().contains("busy here")) {
            sipMessage = new SipMessageBusy(response);
        } else {
            sipMessage = new SipMessage(response);
        }
        // Header and body are assigned again after construction. The body becomes the text between
        // the first blank line and any second one, replacing the length-bounded body the
        // constructor cut.
        sipMessage.header = headerAndBody[0];
        if (headerAndBody.length > 1) {
            sipMessage.body = headerAndBody[1];
        }
        return sipMessage;
    }

    public String getTo() {
        return to;
    }

    public void setTo(String to) {
        this.to = to;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public String getVia() {
        return via;
    }

    public void setVia(String via) {
        this.via = via;
    }

    public String getMaxForwards() {
        return maxForwards;
    }

    public void setMaxForwards(String maxForwards) {
        this.maxForwards = maxForwards;
    }

    public String getUriUserId() {
        return uriUserId;
    }

    public void setUriUserId(String uriUserId) {
        this.uriUserId = uriUserId;
    }

    public String getMyUserID() {
        return myUserID;
    }

    public void setMyUserId(String myUserId) {
        this.myUserID = myUserId;
    }

    public String getCallID() {
        return callID;
    }

    public void setCallID(String callID) {
        this.callID = callID;
    }

    public int getcSeq() {
        return cSeq;
    }

    public void setcSeq(int cSeq) {
        this.cSeq = cSeq;
    }

    public int getRemotePort() {
        return remotePort;
    }

    public void setRemotePort(int remotePort) {
        this.remotePort = remotePort;
    }

    public int getLocalPort() {
        return localPort;
    }

    public void setLocalPort(int localPort) {
        this.localPort = localPort;
    }

    public String getBranchID() {
        return branchID;
    }

    public void setBranchID(String branchID) {
        this.branchID = branchID;
    }

    protected String getSipUri() {
        // Needs networkParameter, which only the NetworkParameter constructor sets; user u, host h
        // and port 5060 give 'u@h:5060'.
        return uriUserId + "@" + networkParameter.getHost() + ":" + remotePort;
    }

    protected String getToLine() {
        return "To: <sip:" + getSipUri() + ">" + (remoteTag != null ? ";tag=" + remoteTag : "") + "\r\n";
    }

    protected String getFromLine() {
        return "From: <sip:" + myUserID + "@" + loopback + ">;tag=" + localTag + "\r\n";
    }

    protected String getViaLine() {
        return "Via: SIP/2.0/UDP " + localHost + ":" + localPort + ";branch=" + branchID + ";rport" + "\r\n";
    }

    protected String getCallIdLine() {
        return "Call-ID: " + callID + "@" + loopback + "\r\n";
    }

    protected String getContactLine() {
        return "Contact: <sip:" + myUserID + "@" + localHost + ":" + localPort + ">" + "\r\n";
    }

    protected String getMaxForwardsLine() {
        return "Max-Forwards: 70\r\n";
    }

    protected String getContentTypeLine() {
        return "Content-Type: application/sdp\r\n";
    }

    /**
     * Counts the characters of getBody(), so a subclass that overrides getBody, such as the
     * INVITE, gets the length of its own body.
     */
    protected String getContentLengthLine() {
        return "Content-Length: " + getBody().length() + "\r\n";
    }

    public String getLocalTag() {
        return localTag;
    }

    public void setLocalTag(String localTag) {
        this.localTag = localTag;
    }

    public String getRemoteTag() {
        return remoteTag;
    }

    public void setRemoteTag(String remoteTag) {
        this.remoteTag = remoteTag;
    }

    public int getContentLength() {
        return contentLength;
    }

    public void setContentLength(int contentLength) {
        this.contentLength = contentLength;
    }

    public String getLocalHost() {
        return localHost;
    }

    public void setLocalHost(String localHost) {
        this.localHost = localHost;
    }

    public String getBody() {
        return body;
    }

    public void setBody(String body) {
        this.body = body;
    }

    public String getCommand() {
        return command;
    }

    public void setCommand(String command) {
        this.command = command;
    }

    /**
     * Falls back to command while no separate CSeq method is set: with command ACK and cSeq 1 the
     * line reads 'CSeq: 1 ACK'.
     */
    public String getcSeqCommand() {
        if (cSeqCommand.isEmpty()) {
            return command;
        } else {
            return cSeqCommand;
        }
    }

    public void setcSeqCommand(String cSeqCommand) {
        this.cSeqCommand = cSeqCommand;
    }

    public String getCallIDLine() {
        return callIDLine;
    }

    public String getCseqLine() {
        return cseqLine;
    }

    protected String getHeader() {
        return header;
    }

    protected void setAuthenticationLine(String authentication) {
        this.authenticationLine = authentication;
    }

    protected String getAuthenticationLine() {
        return authenticationLine;
    }

    /**
     * Request line such as 'INVITE sip:u@h:5060 SIP/2.0'; OK replies override it with a status
     * line.
     */
    protected String getFirstHeaderLine() {
        return command + " sip:" + getSipUri() + " SIP/2.0" + "\r\n";
    }

    protected String getCSeqLine() {
        return "CSeq: " + getcSeq() + " " + getcSeqCommand() + "\r\n";
    }

    protected String getUserAgentLine() {
        return "User-Agent:VIVOSIPUA v0.1\r\n";
    }

}
