/*
 * Describes a person's build through an integer height parameter bounded from 50 to 300 and a
 * body-shape parameter with three string choices. Both are created only when the constructor is
 * passed true. listParameters returns height, then shape, then the extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * BodyMetricCapabilities is a mapped entity to describe a human's body metrics capabilities.
 */
public class BodyMetricCapabilities extends Capability {

    /**
     *
     * Available Parameters
     */
    private Parameter height;
    private Parameter shape;

    /**
     * With false both fields remain null, and listParameters adds them unchanged.
     */
    public BodyMetricCapabilities(boolean initialize){
        if(initialize) {
            height = new Parameter();
            shape = new Parameter();

            this.height.setDataType(DataType.INTEGER);
            this.height.setName("Body height");
            // Min and max are set together, so once initialized the height parameter always
            // carries both bounds.
            this.height.setMinInt(50);
            this.height.setMaxInt(300);
            this.height.setPath("Object.Appearance.HumanBody.BodyMetric.Height");

            this.shape.setDataType(DataType.STRING);
            this.shape.setName("Body shape");

            // Only Fat, Thin and Other; this list has no middle value.
            String[] bodyShapeValues = {"Fat", "Thin", "Other"};

            this.shape.addAvailableStringValues(bodyShapeValues);
            this.shape.setPath("Object.Appearance.HumanBody.BodyMetric.Shape");
        }
    }

    public Parameter getHeight() {
        return height;
    }

    public void setHeight(Parameter height) {
        this.height = height;
    }

    public Parameter getShape() {
        return shape;
    }

    public void setShape(Parameter shape) {
        this.shape = shape;
    }

    @Override
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(height);
        allParameters.add(shape);
        allParameters.addAll(getExtensions());

        return allParameters;
    }
}
