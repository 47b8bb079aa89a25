package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

/**
 * The types of the MIKEY payloads
 */
public enum Payload {
    /**
     * last payload in MIKEY packet
     */
    LAST(0),
    KEMAC(1),
    PKE(2),
    DH(3),
    SIGN(4),
    TIMESTAMP(5),
    ID(6),
    CERT(7),
    CHASH(8),
    V(9),
    /**
     * contains the security policy for the SRTP stream
     */
    SECURITY_POLICY(10),
    RAND(11),
    ERR(12),
    KEY_DATA_SUB_PAYLOAD(20),
    GENERAL_EXT(21);

    private final int type;

    Payload(int type) {
        this.type = type;
    }

    /**
     * Returns the number of the payload.
     *
     * @return number.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the Payload type to the given number.
     *
     * @param type
     * @return Payload
     */
    public static Payload getPayloadByNumber(int type) {
        Payload payload = null;
        for (Payload pld : Payload.values()) {
            if (type == pld.type) {
                payload = pld;
                break;
            }
        }

        return payload;
    }
}
