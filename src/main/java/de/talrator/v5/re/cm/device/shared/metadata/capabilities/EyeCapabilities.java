/*
 * Describes a person's eyes with three string-valued parameters for shape, eyelid and eyeball.
 * Each is limited to a fixed list ending in Other and addressed under
 * Object.Appearance.HumanFace.Eye. They are created only when the constructor is passed true.
 * listParameters returns eyeball, eyelid, shape, then the extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * EyeCapabilities is a mapped entity to describe a human's eye capabilities.
 */
public class EyeCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter shape;
    private Parameter eyelid;
    private Parameter eyeball;


    public EyeCapabilities(boolean initialize){
        if(initialize) {
            shape = new Parameter();
            eyelid = new Parameter();
            eyeball = new Parameter();

            this.shape.setName("Eye shape");
            this.shape.setDataType(DataType.STRING);
            // Four shape values, added to the parameter in the order written here.
            String[] shapeAvailableValues = {"Almond", "Slitty", "Round", "Other"};
            this.shape.addAvailableStringValues(shapeAvailableValues);
            this.shape.setPath("Object.Appearance.HumanFace.Eye.Shape");

            this.eyelid.setName("Eyelid");
            this.eyelid.setDataType(DataType.STRING);
            // Single and Double are the only specific eyelid choices; Other covers the rest.
            String[] eyelidAvailableValues = {"Single", "Double", "Other"};
            this.eyelid.addAvailableStringValues(eyelidAvailableValues);
            this.eyelid.setPath("Object.Appearance.HumanFace.Eye.Eyelid");

            // Although named "Eye color", this parameter is a STRING with named colors rather than
            // a COLOR parameter with a ColorDescriptorType, so it is handled as a plain choice.
            this.eyeball.setName("Eye color");
            this.eyeball.setDataType(DataType.STRING);
            String[] eyeballAvailableValues = {"Black", "Blue", "Brown", "Gray", "Green", "Pink", "Other"};
            this.eyeball.addAvailableStringValues(eyeballAvailableValues);
            this.eyeball.setPath("Object.Appearance.HumanFace.Eye.Eyeball");
        }

    }

    public Parameter getShape() {
        return shape;
    }

    public void setShape(Parameter shape) {
        this.shape = shape;
    }

    public Parameter getEyelid() {
        return eyelid;
    }

    public void setEyelid(Parameter eyelid) {
        this.eyelid = eyelid;
    }

    public Parameter getEyeball() {
        return eyeball;
    }

    public void setEyeball(Parameter eyeball) {
        this.eyeball = eyeball;
    }

    /**
     * This is the reverse of construction order; with initialize false all three entries are null.
     */
    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(eyeball);
        allParameters.add(eyelid);
        allParameters.add(shape);
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
