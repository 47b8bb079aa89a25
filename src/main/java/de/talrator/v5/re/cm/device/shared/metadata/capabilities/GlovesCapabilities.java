/*
 * Describes the glove attributes a device can report: a COLOR Parameter for glove color and a
 * BOOLEAN Parameter for whether gloves are worn. Both sit under
 * Object.Appearance.HumanBody.Clothing.Gloves and are only built when the constructor gets
 * initialize true. listParameters returns both plus the inherited extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class GlovesCapabilities extends Capability{

    private Parameter color;
    private Parameter wear;

    public GlovesCapabilities(boolean initialize){
        if(initialize == true){
            color = new Parameter();
            wear = new Parameter();


            color.setDataType(DataType.COLOR);
            color.setName("Gloves color");
            // A COLOR Parameter also needs a color descriptor type; here it is ColorString.
            color.setColorType(ColorDescriptorType.ColorString);
            color.setPath("Object.Appearance.HumanBody.Clothing.Gloves.Color");

            wear.setDataType(DataType.BOOLEAN);
            wear.setName("Gloves wear");
            wear.setPath("Object.Appearance.HumanBody.Clothing.Gloves.Wear");
        }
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
     * Order is wear, then color, then extensions. Unset fields go in as null.
     */
    public List<Parameter> listParameters(){
        List<Parameter> allParameters = new ArrayList<Parameter>();
        allParameters.add(wear);
        allParameters.add(color);

        allParameters.addAll(this.getExtensions());
        return allParameters;

    }
}
