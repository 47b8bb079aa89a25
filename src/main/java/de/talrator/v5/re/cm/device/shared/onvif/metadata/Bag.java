/*
 * Carries a bag's category text and color, read from a body-element child, for JSON output.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Bag extends JsonObject {
    private String category;
    private ColorDescriptor color;

    public Bag() {
    }

    /**
     * The category comes from the human-body namespace while the color comes from the ONVIF
     * version-1 namespace; a missing Category child leaves category null.
     */
    Bag(Element element) {
        Element categoryElement = element.getChild("Category", getNamespaceHumanBody());
        if (categoryElement != null) {
            category = categoryElement.getText();
        }

        color = getColor(element, "Color", getNamespaceOnvifVersion1());
    }

    @JsonProperty("Category")
    public String getCategory() {
        return category;
    }

    public void setCategory(String category) {
        this.category = category;
    }

    @JsonProperty("Color")
    public ColorDescriptor getColor() {
        return color;
    }

    public void setColor(ColorDescriptor color) {
        this.color = color;
    }
}
