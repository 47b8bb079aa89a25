package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

/**
 * RCP+ data type of a command, sent as the "type" parameter of rcp.xml. The constants match the
 * binary type codes of the rcp packets (TYPE_FLAG 0x00, TYPE_T_OCTET 0x01, TYPE_T_DWORD 0x08,
 * TYPE_P_OCTET 0x0C, TYPE_P_STRING 0x10, TYPE_P_UNICODE 0x14).
 */
public enum Type {
    TYPE_FLAG("F_FLAG"),
    TYPE_T_OCTET("T_OCTET"),
    TYPE_T_DWORD("T_DWORD"),
    TYPE_P_OCTET("P_OCTET"),
    TYPE_P_STRING("P_STRING"),
    TYPE_P_UNICODE("P_UNICODE");

    private final String value;

    Type(String typeString) {
        value = typeString;
    }

    public String getType() {
        return value;
    }
}
