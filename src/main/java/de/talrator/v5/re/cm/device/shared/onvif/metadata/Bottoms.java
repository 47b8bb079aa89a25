/*
 * Describes lower-body clothing from an XML element. Category, grain and style texts come from the
 * XML-schema namespace, length from the human-body namespace, and color from either of two
 * namespaces. Each part is optional and stays null when its child is missing.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class Bottoms extends JsonObject {
    private String bottomsCategory;
    private ColorDescriptor color;
    private String grain;
    private String style;
    private String length;

    /**
     * Public no-arg constructor leaves every field null, for filling through the setters.
     */
    public Bottoms() {
    }

    Bottoms(Element xmlNode) {
        Element categoryElement = xmlNode.getChild("Category", getNamespaceXmlSchema());
        if (categoryElement != null) {
            bottomsCategory = categoryElement.getText();
        }

        // The color is first sought in the ONVIF version-1 namespace; the human-body namespace is
        // tried only when that lookup yields null. When both exist, the version-1 color wins.
        color = getColor(xmlNode, "Color", getNamespaceOnvifVersion1());
        if (color == null) {
            color = getColor(xmlNode, "Color", getNamespaceHumanBody());
        }

        Element grainElement = xmlNode.getChild("Grain", getNamespaceXmlSchema());
        if (grainElement != null) {
            grain = grainElement.getText();
        }

        Element styleElement = xmlNode.getChild("Style", getNamespaceXmlSchema());
        if (styleElement != null) {
            style = styleElement.getText();
        }

        Element lengthElement = xmlNode.getChild("Length", getNamespaceHumanBody());
        if (lengthElement != null) {
            length = lengthElement.getText();
        }
    }

    /**
     * The category is serialized as BottomsCategory although the XML child is named Category.
     */
    @JsonProperty("BottomsCategory")
    public String getBottomsCategory() {
        return bottomsCategory;
    }

    public void setBottomsCategory(String bottomsCategory) {
        this.bottomsCategory = bottomsCategory;
    }

    @JsonProperty("Color")
    public ColorDescriptor getColor() {
        return color;
    }

    public void setColor(ColorDescriptor color) {
        this.color = color;
    }

    @JsonProperty("Grain")
    public String getGrain() {
        return grain;
    }

    public void setGrain(String grain) {
        this.grain = grain;
    }

    @JsonProperty("Style")
    public String getStyle() {
        return style;
    }

    public void setStyle(String style) {
        this.style = style;
    }

    @JsonProperty("Length")
    public String getLength() {
        return length;
    }

    public void setLength(String length) {
        this.length = length;
    }
}
