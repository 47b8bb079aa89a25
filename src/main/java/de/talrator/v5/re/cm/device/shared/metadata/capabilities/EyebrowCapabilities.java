/*
 * Describes a person's eyebrows through a width choice, a color, and a space choice that says
 * whether the brows join, each under Object.Appearance.HumanFace.Eyebrow. The three are built only
 * when the constructor is passed true. listParameters returns color, space and width, then the
 * extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * EyebrowCapabilities is a mapped entity to describe a human's eyebrow capabilities.
 */
public class EyebrowCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter width;
    private Parameter color;
    private Parameter space;

    public EyebrowCapabilities(boolean initialize){
        if(initialize) {

            width = new Parameter();
            color = new Parameter();
            space = new Parameter();

            this.width.setName("Eyebrow width");
            this.width.setDataType(DataType.STRING);
            // Width has just Long and Short, with no Other value, unlike most lists here.
            String[] widthAvailableValues = {"Long", "Short"};
            this.width.addAvailableStringValues(widthAvailableValues);
            this.width.setPath("Object.Appearance.HumanFace.Eyebrow.Width");

            this.color.setName("Eyebrow color");
            this.color.setColorType(ColorDescriptorType.ColorString);
            this.color.setDataType(DataType.COLOR); //color string
            // The path ends at Eyebrow.Color with no ColorCluster segment, unlike the accessory
            // and bottoms colors.
            this.color.setPath("Object.Appearance.HumanFace.Eyebrow.Color");

            this.space.setName("Eyebrow space");
            this.space.setDataType(DataType.STRING);
            // There are only two values: Join when the brows meet, Separate otherwise.
            String[] spaceAvailableValues = {"Join", "Separate"};
            this.space.addAvailableStringValues(spaceAvailableValues);
            this.space.setPath("Object.Appearance.HumanFace.Eyebrow.Space");
        }



    }

    public Parameter getWidth() {
        return width;
    }

    public void setWidth(Parameter width) {
        this.width = width;
    }

    public Parameter getColor() {
        return color;
    }

    public void setColor(Parameter color) {
        this.color = color;
    }

    public Parameter getSpace() {
        return space;
    }

    public void setSpace(Parameter space) {
        this.space = space;
    }

    /**
     * The order is color, space, width, not declaration order, followed by the extensions; with
     * initialize false all three are null.
     */
    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(color);
        allParameters.add(space);
        allParameters.add(width);
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
