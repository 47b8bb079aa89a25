/*
 * Holds one accessory's wear flag and color as a JSON-serialized value object; it does no XML
 * parsing of its own.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

@SuppressWarnings("SpellCheckingInspection")
public class AccessoryDescription extends JsonObject {
    private Boolean wear;
    private ColorDescriptor color;

    @JsonProperty("Wear")
    public Boolean isWear() {
        return wear;
    }

    /**
     * Takes a primitive, so once a value is set here the flag can no longer return to null.
     */
    public void setWear(boolean wear) {
        this.wear = wear;
    }

    @JsonProperty("Color")
    public ColorDescriptor getColor() {
        return color;
    }

    public void setColor(ColorDescriptor color) {
        this.color = color;
    }
}
