/*
 * Builds and parses the SDP body of a SIP audio call. The String constructor fills each line slot
 * of an outgoing offer from a session id, the current time and the local loopback address, and
 * each of those lines ends in CRLF. The byte-array constructor splits a received body into the
 * same slots and derives origin, session id and port from them. getData joins the slots in a fixed
 * order, and getPort reads the port number from the media line.
 */
package de.talrator.v5.re.cm.device.video.vivotek.smart.sip;

import java.net.Inet6Address;
import java.net.InetAddress;

class SdpPacket {

    private String versionLine;
    private String origin;
    private String originLine;
    private String senderLine;
    private String connectionLine;
    private String timeLine;
    private String sessionAttribute;
    private String sessionAttributeLine;
    private String port;
    private String mediaLine;
    private String bandwidthLine;
    private String rtpAttributeLine;
    private String sendReceiveAttributeLine;
    private String loopbackAddress;
    private String ipVersion = "IP4";

    public SdpPacket(String session) {
        // The seconds and the millisecond remainder become the two origin numbers, so 12345 ms
        // gives the origin "12 345".
        long rand = System.currentTimeMillis();
        versionLine = "v=0" + "\r\n";
        origin = (rand / 1000L) + " " + (rand % 1000L);
        sessionAttribute = session;
        port = "5556";
        loopbackAddress = Inet6Address.getLoopbackAddress().getHostAddress();
        ipVersion = loopbackAddress.contains(".") ? "IP4" : "IP6";
        originLine = "o=SIP " + origin + " IN " + ipVersion + " " + loopbackAddress + "\r\n";
        senderLine = "s=SIPUA" + "\r\n";
        connectionLine = "c=IN " + ipVersion + " " + loopbackAddress + "\r\n";
        timeLine = "t=0 0" + "\r\n";
        sessionAttributeLine = "a=x-session-id:" + sessionAttribute + "\r\n";
        mediaLine = "m=audio " + port + " RTP/AVP 0" + "\r\n";
        bandwidthLine = "b=AS:64" + "\r\n";
        rtpAttributeLine = "a=rtpmap:0 pcmu/8000" + "\r\n";
        sendReceiveAttributeLine = "a=sendonly" + "\r\n";
    } // SdpPacket

    SdpPacket(byte[] data) {
        String dataString = new String(data);
        String[] dataLines = dataString.split("\r\n");
        // Lines are matched by prefix, and a later line of the same kind overwrites an earlier
        // one. a=x and a=rtp are tested before the plain a= so they keep their own slots; any
        // other a= line lands in the send/receive slot.
        for (String dataLine : dataLines) {
            if (dataLine.startsWith("v")) {
                versionLine = dataLine;
            } else if (dataLine.startsWith("o")) {
                originLine = dataLine;
            } else if (dataLine.startsWith("s")) {
                senderLine = dataLine;
            } else if (dataLine.startsWith("c")) {
                connectionLine = dataLine;
            } else if (dataLine.startsWith("t")) {
                timeLine = dataLine;
            } else if (dataLine.startsWith("a=x")) {
                sessionAttributeLine = dataLine;
            } else if (dataLine.startsWith("m")) {
                mediaLine = dataLine;
            } else if (dataLine.startsWith("b")) {
                bandwidthLine = dataLine;
            } else if (dataLine.startsWith("a=rtp")) {
                rtpAttributeLine = dataLine;
            } else if (dataLine.startsWith("a=")) {
                sendReceiveAttributeLine = dataLine;
            }
        }

        if (originLine != null) {
            String loopback = InetAddress.getLoopbackAddress().getHostAddress();
            // Strips the prefix, the type marker (ipVersion still holds its IP4 default here) and
            // the local loopback text, which leaves just the two origin numbers when the sender
            // used the same layout.
            origin = originLine.replace("o=SIP ", "").replace(" IN " + ipVersion + " ", "").replace(loopback, "");
        }
        if (sessionAttributeLine != null) {
            sessionAttribute = sessionAttributeLine.replace("a=x-session-id:", "");
        }
        if (versionLine == null) {
            versionLine = "v=0" + "\r\n";
        }
        if (mediaLine != null) {
            // For "m=audio 5556 RTP/AVP 0" this leaves "5556".
            port = mediaLine.replace("m=audio ", "").replace(" RTP/AVP 0", "");
        }

    } // SdpPacket(byte[])

    public String getData() {
        return versionLine + originLine + senderLine + connectionLine + timeLine +
        sessionAttributeLine + mediaLine + bandwidthLine + rtpAttributeLine + sendReceiveAttributeLine;
    } // getData

    public int getPort() {
        // Takes the second space-separated token, so "m=audio 5556 RTP/AVP 0" yields 5556. A
        // missing, empty, single-token or non-numeric media line yields -1.
        if (mediaLine != null && !mediaLine.isEmpty()) {
            String[] mediaLineLines = mediaLine.split(" ");
            if (mediaLineLines.length > 1) {
                try {
                    return Integer.parseInt(mediaLineLines[1]);
                } catch (NumberFormatException e) {
                    return -1;
                }
            }
        }

        return -1;
    } // getPort
} // class SdpPacket
