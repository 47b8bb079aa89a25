/*
 * Maps the integer codes 0 to 11 to client kinds. getType gives a constant's code, and
 * valueOf(int) maps a code back, falling back to UNKNOWN instead of returning null.
 */
package de.talrator.v5.shared;

public enum ClientType {

    /**
     * Unknown
     */
    UNKNOWN(0),

    /**
     * Client
     */
    CLIENT(1),

    /**
     * SDK
     */
    SDK(2),

    /**
     * SAG
     */
    SAG(3),

    /**
     * VA
     */
    VA(4),

   /**
     * ANALYTICS
     */
    ANALYTICS(5),

   /**
     * AdministrationTool
     */
    ADMINISTRATIONTOOL(6),

   /**
     * MINICLIENT
     */
    MINICLIENT(7),

    /**
     * LOGISTIC-Server
     */
    LOGISTICSERVER(8),

    /**
     * LOGISTIC-Client
     */
    LOGISTICCLIENT(9),

    /**
     * OCULARIS Server
     */
    OCULARISSERVER(10),
    /**
     * OCULARIS Client
     */
    OCULARISCLIENT(11);

    
    private int type;
    private ClientType(int type)
    {
        this.type = type;
    }
    public int getType()
    {
        return type;
    }
    
    /**
     * Scans the constants in declaration order. An unmatched code such as 42 yields UNKNOWN, so
     * the result cannot be told apart from a genuine code 0.
     */
    public static ClientType valueOf(int givenType)
    {
        ClientType type = null;
        for (ClientType t : ClientType.values())
        {
            if (givenType == t.type)
            {
                type = t;
                break;
            }
        }
        if (null == type)
        {
            type = UNKNOWN;
        }
        return type;
    }

}
