/*
 * Holds a cart's category text and color for JSON output, parsed only through the package-private
 * XML constructor.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Cart extends JsonObject {
    private String category;
    private ColorDescriptor color;

    Cart(Element cartEl) {
        // The category is read from a child named CartCategory in the XML-schema namespace but is
        // serialized as Category; when that child is absent, category stays null.
        Element categoryElm = cartEl.getChild("CartCategory", getNamespaceXmlSchema());
        if (categoryElm != null) {
            category = categoryElm.getText();
        }
        color = getColor(cartEl, "Color", getNamespaceOnvifVersion1());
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
