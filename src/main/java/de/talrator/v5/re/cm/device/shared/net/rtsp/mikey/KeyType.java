package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

/**
 * The types of the key in a key data sub payload
 */
public enum KeyType {
    TGK(0),
    TGK_SALT(1),
    TEK(2),
    TEK_SALT(3);

    private final int type;

    KeyType(int type) {
        this.type = type;
    }

    /**
     * Returns the number of the KeyType.
     *
     * @return number.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the Key type to the given number.
     *
     * @param type
     * @return KeyType
     */
    public static KeyType getKeyTypeByNumber(int type) {
        KeyType keyType = null;
        for (KeyType t : KeyType.values()) {
            if (type == t.type) {
                keyType = t;
                break;
            }
        }

        return keyType;
    }
}
