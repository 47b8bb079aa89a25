/*
 * Reads a body's height as an integer and its body shape as raw text, both from
 * XML-schema-namespace children.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class BodyMetric extends JsonObject {
    private Integer height;
    private String bodyShape;

    BodyMetric(Element xmlElement) {
        Element heightElement = xmlElement.getChild("Height", getNamespaceXmlSchema());
        if (heightElement != null) {
            try {
                // Integer.parseInt accepts only whole numbers without surrounding whitespace, so
                // text such as 175.5 or an empty element throws. The catch then leaves height null
                // instead of failing the whole parse.
                height = Integer.parseInt(heightElement.getText());
            } catch (NumberFormatException ignored) {
                // ignore.
            }
        }
        Element bodyShapeElement = xmlElement.getChild("BodyShape", getNamespaceXmlSchema());
        if (bodyShapeElement != null) {
            bodyShape = bodyShapeElement.getText();
        }
    }

    @JsonProperty("Height")
    public Integer getHeight() {
        return height;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    @JsonProperty("BodyShape")
    public String getBodyShape() {
        return bodyShape;
    }

    public void setBodyShape(String bodyShape) {
        this.bodyShape = bodyShape;
    }
}
