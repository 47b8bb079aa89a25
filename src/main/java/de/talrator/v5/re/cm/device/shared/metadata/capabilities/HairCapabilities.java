/*
 * Describes the hair attributes a device can report: length, style, color and bangs, each a
 * Parameter under Object.Appearance.HumanFace.Hair. With initialize true, the constructor creates
 * all four and fills in their data types, allowed values and paths. With false, they stay null
 * until set. listParameters gathers the four plus the inherited extensions, and the enclosing face
 * capability appends that list to its own.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class HairCapabilities extends Capability{

    private Parameter length;
    private Parameter style;
    private Parameter color;
    private Parameter bangs;

    /**
     * Only the initialize true branch does any work; with false every field is left null.
     */
    public HairCapabilities(boolean initialize){
        if(initialize == true){
            length = new Parameter();
            style = new Parameter();
            color = new Parameter();
            bangs = new Parameter();


            length.setName("Hair length");
            length.setDataType(DataType.STRING);
            // Length is a STRING limited to these three values. Any other value is outside what
            // this capability advertises.
            String[] hairLengthAvailableValues = {"Long", "Medium" , "Short"};
            length.addAvailableStringValues(hairLengthAvailableValues);
            length.setPath("Object.Appearance.HumanFace.Hair.Length");

            style.setName("Hair style");
            style.setDataType(DataType.STRING);
            // Style accepts eight values, with "Other" as the catch-all for anything not listed.
            String[] hairStyleAvailableValues = { "Straight", "Wave", "Curly", "CrewCut", "Bald", "Ponytail", "Pigtail", "Other"};
            style.addAvailableStringValues(hairStyleAvailableValues);
            style.setPath("Object.Appearance.HumanFace.Hair.Style");

            color.setName("Hair color");
            color.setDataType(DataType.COLOR);
            // Unlike the STRING attributes, color is a COLOR Parameter and needs a descriptor
            // type, set here to ColorString.
            color.setColorType(ColorDescriptorType.ColorString);
            color.setPath("Object.Appearance.HumanFace.Hair.Color");

            bangs.setName("Bangs");
            bangs.setDataType(DataType.BOOLEAN);
            bangs.setPath("Object.Appearance.HumanFace.Hair.Bangs");

        }
    }

    public Parameter getLength() {
        return length;
    }

    public void setLength(Parameter length) {
        this.length = length;
    }

    public Parameter getStyle() {
        return style;
    }

    public void setStyle(Parameter style) {
        this.style = style;
    }

    public Parameter getColor() {
        return color;
    }

    public void setColor(Parameter color) {
        this.color = color;
    }

    public Parameter getBangs() {
        return bangs;
    }

    public void setBangs(Parameter bangs) {
        this.bangs = bangs;
    }


    /**
     * Order is bangs, color, length, style, then extensions. When initialized and with no
     * extensions, the result has exactly four entries.
     */
    public List<Parameter> listParameters(){
        List<Parameter> allParameters = new ArrayList<Parameter>();
        allParameters.add(bangs);
        allParameters.add(color);
        allParameters.add(length);
        allParameters.add(style);
        allParameters.addAll(this.getExtensions());
        return allParameters;

    }



}
