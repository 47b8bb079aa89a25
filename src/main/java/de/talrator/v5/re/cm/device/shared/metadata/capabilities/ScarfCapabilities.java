/*
 * Describes a scarf on a human body: its color as a COLOR parameter using a named color string,
 * and whether it is worn as a BOOLEAN. Both sit under Object.Appearance.HumanBody.Clothing.Scarf.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class ScarfCapabilities extends Capability {

    private Parameter color;
    private Parameter wear;

    public ScarfCapabilities(boolean initialize) {
        if (initialize) {
            this.color = new Parameter();
            this.wear = new Parameter();

            color.setDataType(DataType.COLOR);
            color.setName("Scarf color");
            color.setColorType(ColorDescriptorType.ColorString);
            color.setPath("Object.Appearance.HumanBody.Clothing.Scarf.Color");

            // A boolean parameter gets no value list or bounds, so those properties are left out
            // of its JSON.
            wear.setDataType(DataType.BOOLEAN);
            wear.setName("Scarf wear");
            wear.setPath("Object.Appearance.HumanBody.Clothing.Scarf.Wear");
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
     * Wear comes before color here, the reverse of the field order; fields that were not built are
     * added as null.
     */
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(wear);
        allParameters.add(color);
        allParameters.addAll(getExtensions());
        return allParameters;
    }
}
