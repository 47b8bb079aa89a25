package de.talrator.v5.re.cm.device.shared.net.rtsp.mikey;

/**
 * The types of the MIKEY authentication algorithms.
 */
public enum AuthenticationAlgorithm {
    NULL(0),
    HMAC_SHA_1(1);


    private final int type;

    AuthenticationAlgorithm(int type) {
        this.type = type;
    }

    /**
     * Returns the number of the Authentication.
     *
     * @return number.
     */
    public int getType() {
        return type;
    }

    /**
     * Returns the Authentication algorithm type to the given number.
     *
     * @param type
     * @return AuthenticationAlgorithm
     */
    public static AuthenticationAlgorithm getAuthenticationAlgorithmByNumber(int type) {
        AuthenticationAlgorithm authenticationAlgorithm = null;
        for (AuthenticationAlgorithm authAlg : AuthenticationAlgorithm.values()) {
            if (type == authAlg.type) {
                authenticationAlgorithm = authAlg;
                break;
            }
        }

        return authenticationAlgorithm;
    }
}
