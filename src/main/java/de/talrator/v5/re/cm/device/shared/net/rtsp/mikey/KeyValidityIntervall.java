package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

/**
 * The types of the {@link KeyDataSubPayload} Key validity intervall
 */
public enum KeyValidityIntervall {
    /**
     * No key validity data
     */
    NULL(0),
    /**
     * policy_param for SRTP SPI/MKI
     */
    SPI(1),
    Interval(2); //not supported yet

    private final int type;

    KeyValidityIntervall(int type) {
        this.type = type;
    }

    /**
     * Returns the number of the KeyValidityIntervall.
     *
     * @return number.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the Key validity intervall to the given number.
     *
     * @param type
     * @return KeyValidityIntervall
     */
    public static KeyValidityIntervall getKeyValidityIntervallByNumber(int type) {
        KeyValidityIntervall keyValidityIntervall = null;
        for (KeyValidityIntervall t : KeyValidityIntervall.values()) {
            if (type == t.type) {
                keyValidityIntervall = t;
                break;
            }
        }

        return keyValidityIntervall;
    }
}
