package de.talrator.v5.shared.networking.srpc;

import de.talrator.v5.shared.Basic;

/**
 * This class provides the network dispatcher header structure. The ServiceID is used to identify the
 * requested service. The Protocol identifies the content of the remaining part of the message. The
 * ClientID identifies the instance issuing the request.
 */
public class NetworkDispatcherHeader {
    /**
     * The protocol byte selects how the rest of the message is interpreted. Values other than
     * these four are stored unchanged by the constructor.
     */
    public static final byte PROTOCOL_SRPC = (byte)0x00;
    public static final byte PROTOCOL_CONTENTSTREAM = (byte)0x01;
    public static final byte PROTOCOL_EXPORTSTREAM = (byte)0x02;
    public static final byte PROTOCOL_TRACKINGDATASTREAM = (byte)0x03;

    private final long serviceId;
    private final byte protocol;
    private final long clientId;

    public NetworkDispatcherHeader(long serviceId, byte protocol, long clientId) {
        // Zero and negative IDs are both normalized to -1, so -1 is the single "not set" value.
        // For example, 0 becomes -1, -5 becomes -1, and 7 stays 7.
        this.serviceId = (serviceId > 0) ? serviceId : -1;
        this.protocol = protocol;
        this.clientId = (clientId > 0) ? clientId : -1;
    }

    /**
     * The value is autoboxed from the primitive field, so it is never null.
     */
    public Long getServiceID() {
        return serviceId;
    }

    public byte getProtocol() {
        return protocol;
    }

    public Long getClientID() {
        return clientId;
    }

    @Override
    public String toString() {
        // hashCode() is not overridden here, so the hex value is the identity hash and differs
        // between otherwise equal headers.
        return "[" +
                this.getClass().getName() +
                "@" +
                Integer.toHexString(hashCode()) +
                ", ServiceID=[" +
                Basic.longToFormattedString(serviceId) +
                "], Protocol=[" +
                protocol +
                "], ClientID=[" +
                Basic.longToFormattedString(clientId) +
                "]]";
    }
}
