package de.talrator.v5.shared.net;

import de.talrator.v5.shared.Basic;

/**
 * Header of a dispatched network connection holding the service ID, the
 * protocol and the client ID.
 */
public class NetworkDispatcherHeader {

    // --- CLASS VARIABLES ---
    public static final String ClassName = "de.talrator.v5.shared.net.NetworkDispatcherHeader";
    /**
     * Wire values of the protocol byte.
     */
    public static final byte PROTOCOL_SRPC = 0;
    public static final byte PROTOCOL_CONTENTSTREAM = 1;
    public static final byte PROTOCOL_EXPORTSTREAM = 2;
    public static final byte PROTOCOL_TRACKINGDATASTREAM = 3;

    // --- MEMBER VARIABLES ---
    private Long nServiceID = null;
    /**
     * The one-argument constructor keeps this default and leaves the client ID null.
     */
    private byte protocol = PROTOCOL_SRPC;
    private Long nClientID = null;

    // === Methods ===
    // ================================================================================================================
    /**
     * Constructor
     * 
     * @param nServiceID Initial value for the ServiceID.
     */
    public NetworkDispatcherHeader(long nServiceID) {
        super();
        // IDs of 0 or less are stored as null, so getServiceID returns null for them. Example: 0
        // gives null, 42 gives 42.
        this.nServiceID = nServiceID > 0 ? Long.valueOf(nServiceID) : null;
    }// -->end of the Constructor -->(long nServiceID)
    // ================================================================================================================
    
    /**
     * Constructor
     * 
     * @param nServiceID Initial value for the ServiceID.
     * @param protocol Initial value for the protocol.
     * @param nClientID Initial value for the ClientID.
     */
    public NetworkDispatcherHeader(long nServiceID, byte protocol, long nClientID) {
        super();
        this.nServiceID = nServiceID > 0 ? Long.valueOf(nServiceID) : null;
        // Any byte is accepted, not only the PROTOCOL_ constants.
        this.protocol = protocol;
        // Same rule as the service ID: 0 or less becomes null.
        this.nClientID = nClientID > 0 ? Long.valueOf(nClientID) : null;
    }// -->end of the Constructor -->(long nServiceID, byte protocol, long nClientID)
    // ================================================================================================================
    /**
     * Returns the current ServiceID.
     * 
     * @return The existing ServiceID.
     */
    public Long getServiceID() {
        return nServiceID;
    }// -->end of the method getServiceID
    // ================================================================================================================
    /**
     * Returns the current protocol.
     * 
     * @return The existing protocol.
     */
    public byte getProtocol() {
        return protocol;
    }// -->end of the method getProtocol
    // ================================================================================================================
    /**
     * Returns the current ClientID.
     * 
     * @return The existing ClientID.
     */
    public Long getClientID() {
        return nClientID;
    }// -->end of the method getClientID
    // ================================================================================================================
    /**
     * {@inheritDoc}.
     */
    public String toString() {

        String sThis = ClassName + "@" + Integer.toHexString(hashCode());
        return "[" + (sThis.substring(sThis.lastIndexOf('.') + 1)) + ", ServiceID=[" + Basic.longToFormattedString(nServiceID) + "]"
            + ", Protocol=[" + protocol + "]" + ", ClientID=[" + Basic.longToFormattedString(nClientID) + "]" + "]";
    }// -->end of the method toString
    // ================================================================================================================
}// -->end of the class NetworkDispatcherHeader
