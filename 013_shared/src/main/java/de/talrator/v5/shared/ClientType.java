/*
 * Maps each client kind to a fixed int code; valueOf(int) scans the constants in order and returns
 * the first with a matching code, so an unlisted code such as 7 yields UNKNOWN.
 */
package de.talrator.v5.shared;

public enum ClientType {
    UNKNOWN(0), CLIENT(1), SDK(2), SAG(3), VA(4), ANALYTICS(5), ADMINISTRATIONTOOL(6), LOGISTICSERVER(8), LOGISTICCLIENT(9), OCULARISSERVER(10), OCULARISCLIENT(11), SUB(12), SUB_IN_CENTRAL(13);

    private final int type;

    private ClientType(int type) {
        this.type = type;
    }

    public int getType() {
        return type;
    }

    public static ClientType valueOf(int givenType) {
        ClientType type = null;

        for (ClientType t : values()) {
            if (givenType == t.type) {
                type = t;
                break;
            }
        }

        // Reached only when no constant matched, so callers never get null back.
        if (type == null) {
            type = UNKNOWN;
        }

        return type;
    }
}
