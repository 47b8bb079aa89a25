/*
 * Describes a person's lower-body clothing with four parameters: a color and three string-valued
 * choices for category, grain and style. Each path sits under
 * Object.Appearance.HumanBody.Clothing.Bottoms. The constructor fills them only when passed true,
 * and listParameters returns category, color, grain and style, then the extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * BottomsCapabilities is a mapped entity to describe a human's bottoms capabilities.
 */
public class BottomsCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter color;
    private Parameter category;
    private Parameter grain;
    private Parameter style;

    public BottomsCapabilities(boolean initialize){
        if(initialize) {
            color = new Parameter();
            category = new Parameter();
            grain = new Parameter();
            style = new Parameter();

            this.color.setDataType(DataType.COLOR);
            this.color.setName("Bottoms color");
            this.color.setColorType(ColorDescriptorType.ColorString);
            // The color path ends in Color.ColorCluster, one level deeper than the Color paths in
            // the belonging groups, so anything matching on paths must use this full string.
            this.color.setPath("Object.Appearance.HumanBody.Clothing.Bottoms.Color.ColorCluster");

            this.category.setDataType(DataType.STRING);
            this.category.setName("Bottoms category");
            String[] categoryTypes = {"Trousers" , "Shorts" , "Skirt" , "Other"};
            this.category.addAvailableStringValues(categoryTypes);
            // This category parameter is stored under the Bottoms.Length path, so the Trousers,
            // Shorts or Skirt choice is read and written there.
            this.category.setPath("Object.Appearance.HumanBody.Clothing.Bottoms.Length");

            this.grain.setDataType(DataType.STRING);
            this.grain.setName("Bottoms grain");
            String[] grainTypes = {"Stria" , "Plaid" , "PureColour" , "Decal" , "Other"};
            this.grain.addAvailableStringValues(grainTypes);
            this.grain.setPath("Object.Appearance.HumanBody.Clothing.Bottoms.Grain");

            this.style.setDataType(DataType.STRING);
            this.style.setName("Bottoms style");
            // The style strings are passed on exactly as written, so any comparison against them
            // depends on these spellings.
            String[] styleTypes = {"FornalPants" , "Jeans", "Other"};
            this.style.addAvailableStringValues(styleTypes);
            this.style.setPath("Object.Appearance.HumanBody.Clothing.Bottoms.Style");
        }
    }

    public Parameter getColor() {
        return color;
    }

    public void setColor(Parameter color) {
        this.color = color;
    }

    public Parameter getCategory() {
        return category;
    }

    public void setCategory(Parameter category) {
        this.category = category;
    }

    public Parameter getGrain() {
        return grain;
    }

    public void setGrain(Parameter grain) {
        this.grain = grain;
    }

    public Parameter getStyle() {
        return style;
    }

    public void setStyle(Parameter style) {
        this.style = style;
    }

    /**
     * The order is category, color, grain, style, then the extensions, not declaration order; with
     * initialize false all four slots are null.
     */
    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(category);
        allParameters.add(color);
        allParameters.add(grain);
        allParameters.add(style);
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
