/*
 * Describes which geometric shapes a device can report for an object: a bounding box as a
 * RECTANGLE, a center of gravity as a VECTOR and an outline as a POLYGON. Each sits under
 * Object.Appearance.Shape and is built only when the constructor flag is true.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

public class ShapeCapabilities extends Capability {

    private Parameter boundingBox;
    private Parameter centerOfGravity;
    private Parameter polygon;

    public ShapeCapabilities(boolean initialize) {
        if (initialize) {
            this.boundingBox = new Parameter();
            this.centerOfGravity = new Parameter();
            this.polygon = new Parameter();

            // Unlike the other groups, no names are set here, so getName returns null for these
            // three parameters.
            boundingBox.setDataType(DataType.RECTANGLE);
            boundingBox.setPath("Object.Appearance.Shape.BoundingBox");

            centerOfGravity.setDataType(DataType.VECTOR);
            centerOfGravity.setPath("Object.Appearance.Shape.CenterOfGravity");

            polygon.setDataType(DataType.POLYGON);
            polygon.setPath("Object.Appearance.Shape.Polygon");
        }
    }

    public Parameter getBoundingBox() {
        return boundingBox;
    }

    public void setBoundingBox(Parameter supportsBoundingBox) {
        this.boundingBox = supportsBoundingBox;
    }

    public Parameter getCenterOfGravity() {
        return centerOfGravity;
    }

    public void setCenterOfGravity(Parameter supportsCenterOfGravity) {
        this.centerOfGravity = supportsCenterOfGravity;
    }

    public Parameter getPolygon() {
        return polygon;
    }

    public void setPolygon(Parameter supportsPolygon) {
        this.polygon = supportsPolygon;
    }

    /**
     * The order matches the field order, box, center, polygon, then extensions; fields that were
     * not built are added as null.
     */
    public List<Parameter> listParameters() {
        List<Parameter> allParameters = new ArrayList<>();
        allParameters.add(boundingBox);
        allParameters.add(centerOfGravity);
        allParameters.add(polygon);
        allParameters.addAll(getExtensions());
        return allParameters;
    }
}
