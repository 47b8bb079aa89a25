/*
 * Holds a carried box's color and its Lug flag, both read through inherited helpers: the color
 * from the ONVIF version-1 namespace and the flag from the XML-schema namespace.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Box extends JsonObject {
    private ColorDescriptor color;
    private Boolean lug;

    public Box() {
    }

    Box(Element element) {
        color = getColor(element, "Color", getNamespaceOnvifVersion1());
        lug = getBoolean(element, "Lug", getNamespaceXmlSchema());
    }

    @JsonProperty("Color")
    public ColorDescriptor getColor() {
        return color;
    }

    public void setColor(ColorDescriptor color) {
        this.color = color;
    }

    @JsonProperty("Lug")
    public Boolean isLug() {
        return lug;
    }

    /**
     * Primitive parameter, so the flag cannot be reset to null here.
     */
    public void setLug(boolean lug) {
        this.lug = lug;
    }
}
