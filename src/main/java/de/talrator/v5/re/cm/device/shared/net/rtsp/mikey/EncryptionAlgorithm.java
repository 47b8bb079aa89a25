package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

/**
 * The types of the MIKEY encryption algorithms.
 */
public enum EncryptionAlgorithm {

    NULL(0),
    AES_CM(1),
    AES_KW(2);

    private final int type;

    EncryptionAlgorithm(int type) {
        this.type = type;
    }

    /**
     * Returns the number of the encryption.
     *
     * @return number.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the EncryptionAlgorithm type to the given number.
     *
     * @param type
     * @return EncryptionAlgorithm
     */
    public static EncryptionAlgorithm getEncryptionAlgorithmByNumber(int type) {
        EncryptionAlgorithm encryptionAlgorithm = null;
        for (EncryptionAlgorithm t : EncryptionAlgorithm.values()) {
            if (type == t.type) {
                encryptionAlgorithm = t;
                break;
            }
        }

        return encryptionAlgorithm;
    }
}
