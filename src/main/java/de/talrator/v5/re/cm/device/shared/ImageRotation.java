/*
 * Maps the angle strings "0", "90", "180" and "270" to constants; getByStringVal returns _0 for
 * any other value, including null.
 */
package de.talrator.v5.re.cm.device.shared;

public enum ImageRotation {
    _0("0"),
    _90("90"),
    _180("180"),
    _270("270");

    private final String stringVal;


    ImageRotation(String stringVal) {
        this.stringVal=stringVal;
    }

    public static ImageRotation getByStringVal(String val) {
        ImageRotation result = _0;
        for(ImageRotation item : ImageRotation.values()) {
            if(item.stringVal.equals(val)) {
                result = item;
                break;
            }
        }
        return result;
    }
}
