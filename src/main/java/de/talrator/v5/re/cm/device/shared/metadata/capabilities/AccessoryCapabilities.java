/*
 * Builds two metadata parameters for one named face accessory, a boolean wear flag and a color,
 * and returns them with any extensions through listParameters. Unlike the other capability classes
 * here, it has no initialize flag, so both parameters are always created.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * AccessoryCapabilities is a mapped entity to describe a human's accessory capabilities.
 */
public class AccessoryCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter color;
    private Parameter wear;

    public AccessoryCapabilities(String accessoryName){
        String accessoryNameForPath = accessoryName;

        // glasses are addressed as "Opticals" in the metadata path
        if(accessoryName.equalsIgnoreCase("glasses")){
            accessoryNameForPath = "Opticals";
        }

        wear = new Parameter();
        wear.setName(accessoryName);
        wear.setDataType(DataType.BOOLEAN);
        // For "Glasses" this gives Object.Appearance.HumanFace.Accessory.Opticals.Wear, while the
        // parameter name stays "Glasses".
        wear.setPath("Object.Appearance.HumanFace.Accessory."+ accessoryNameForPath +".Wear");


        color = new Parameter();
        color.setName(accessoryName + " Color");
        color.setDataType(DataType.COLOR);
        color.setColorType(ColorDescriptorType.ColorString);
        color.setPath("Object.Appearance.HumanFace.Accessory."+ accessoryNameForPath +".Color.ColorCluster");
    }

    public Parameter getColor() {
        return color;
    }

    public void setColor(Parameter color) {
        this.color = color;
    }

    public Parameter getWear() {
        return wear;
    }

    public void setWear(Parameter wear) {
        this.wear = wear;
    }

    /**
     * The order is color, then wear, then whatever getExtensions() returns.
     */
    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(color);
        allParameters.add(wear);
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
