/*
 * Describes shoes on a human body: a COLOR parameter using a named color string and a STRING
 * category with five allowed values. Both sit under Object.Appearance.HumanBody.Clothing.Shoes.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class ShoeCapabilities extends Capability {

    private Parameter color;
    private Parameter category;

    public ShoeCapabilities(boolean initialize) {
        if (initialize) {
            this.color = new Parameter();
            this.category = new Parameter();

            color.setDataType(DataType.COLOR);
            color.setName("Shoe color");
            color.setColorType(ColorDescriptorType.ColorString);
            color.setPath("Object.Appearance.HumanBody.Clothing.Shoes.Color");

            category.setDataType(DataType.STRING);
            category.setName("Shoe category");
            // Other serves as the catch-all category, as it does for the nose end values.
            String[] shoeCategories = {"LeatherShoes", "Sneakers", "Sandal", "Slipper", "Other"};
            category.addAvailableStringValues(shoeCategories);
            category.setPath("Object.Appearance.HumanBody.Clothing.Shoes.Category");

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

    /**
     * Category comes before color here; fields that were not built are added as null ahead of any
     * extensions.
     */
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(category);
        allParameters.add(color);
        allParameters.addAll(getExtensions());
        return allParameters;
    }
}
