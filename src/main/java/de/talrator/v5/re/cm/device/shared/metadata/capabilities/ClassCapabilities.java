/*
 * Holds a single Type parameter for classifying a detected object among seven string values, such
 * as Human or Vehicle, under the ClassDescriptor path. listParameters returns it followed by the
 * extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * ClassCapabilities is a mapped entity to describe recognized objects capabilities based on classification.
 */
public class ClassCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter type;

    public ClassCapabilities(boolean initialize){
        if(initialize) {
            type = new Parameter();
            type.setName("Type");
            // The type uses STRING_LIKELIHOOD instead of STRING, while its allowed values are
            // still supplied the same way as for plain string parameters.
            type.setDataType(DataType.STRING_LIKELIHOOD);
            String[] typeAvailableValues = {"Animal", "HumanFace", "Human", "Bicycle", "Vehicle", "LicensePlate", "Bike"};
            type.addAvailableStringValues(typeAvailableValues);
            type.setPath("Object.Appearance.ClassDescriptor.Type");
        }
    }

    public Parameter getType() {
        return type;
    }

    public void setType(Parameter type) {
        this.type = type;
    }

    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(type);
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
