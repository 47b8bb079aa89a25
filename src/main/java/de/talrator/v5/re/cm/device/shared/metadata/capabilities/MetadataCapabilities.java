/*
 * Builds the root capabilities description of a video analytics metadata device and serializes it
 * to JSON. Constructed with true, it creates every sub-capability group with that group's default
 * parameters and adds a single color parameter; with false, all groups stay null until a setter
 * fills them. The group getters are hidden from JSON, so the groups reach the output only through
 * getCapabilities, which flattens them into one parameter list. toString writes type, videoSource,
 * positioningUnits and that list in the order fixed by the class annotation.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;
import com.fasterxml.jackson.annotation.JsonPropertyOrder;
import com.fasterxml.jackson.core.JsonProcessingException;
import com.fasterxml.jackson.databind.ObjectMapper;

import de.talrator.v5.re.cm.device.shared.metadata.QmmData;
import de.talrator.v5.re.cm.device.shared.metadata.QmmDataType;

import java.util.ArrayList;
import java.util.List;

/**
 * Root class for metadata capabilities in VideoAnalytics Module
 *
 */
@JsonPropertyOrder({"type", "videoSource", "positioningUnits", "capabilities"})
public class MetadataCapabilities extends QmmData {

    // Each group contributes its parameters through listParameters; getCapabilities skips a group
    // that is null.
    private VehicleInfoCapabilities vehicleInfoCapabilities;
    private LicensePlateInfoCapabilities licensePlateInfoCapabilities;
    private HumanFaceCapabilities humanFaceCapabilities;
    private HumanBodyCapabilities humanBodyCapabilities;
    private ShapeCapabilities shapeCapabilities;
    private ClassCapabilities classCapabilities;
    // Unlike the other groups this is a single Parameter rather than a group, so getCapabilities
    // adds it directly instead of calling listParameters.
    private Parameter colorCapabilities;
    // The constructor does not set this in either mode, so it stays null and is left out of the
    // JSON until setPositioningUnits is called.
    private PositioningUnits positioningUnits;

    private BehaviourCapabilities behaviourCapabilities;

    // Holds 0 when never set.
    private long videoSource;

    // The flag is passed on to each group constructor, so with true every group also fills in its
    // own default parameters; with false no group object exists at all.
    public MetadataCapabilities(boolean initialize) {
        if (initialize) {
            vehicleInfoCapabilities = new VehicleInfoCapabilities(initialize);
            licensePlateInfoCapabilities = new LicensePlateInfoCapabilities(initialize);
            humanFaceCapabilities = new HumanFaceCapabilities(initialize);
            humanBodyCapabilities = new HumanBodyCapabilities(initialize);
            behaviourCapabilities = new BehaviourCapabilities(initialize);
            shapeCapabilities = new ShapeCapabilities(initialize);
            classCapabilities = new ClassCapabilities(initialize);
            colorCapabilities = new Parameter();
            // RGB is the color descriptor chosen for the object color, while the clothing colors
            // in the scarf and shoe groups use ColorString.
            colorCapabilities.setColorType(ColorDescriptorType.RGB);

            colorCapabilities.setName("Color");
            colorCapabilities.setPath("Object.Appearance.Color");
        }
    }

    // Hidden from JSON so the group is not written as a nested object; its parameters appear in
    // the flat capabilities list instead.
    @JsonIgnore
    public VehicleInfoCapabilities getVehicleInfoCapabilities() {
        return vehicleInfoCapabilities;
    }

    public void setVehicleInfoCapabilities(VehicleInfoCapabilities vehicleInfoCapabilities) {
        this.vehicleInfoCapabilities = vehicleInfoCapabilities;
    }

    @JsonIgnore
    public LicensePlateInfoCapabilities getLicensePlateInfoCapabilities() {
        return licensePlateInfoCapabilities;
    }

    public void setLicensePlateInfoCapabilities(LicensePlateInfoCapabilities licensePlateInfoCapabilities) {
        this.licensePlateInfoCapabilities = licensePlateInfoCapabilities;
    }

    @JsonIgnore
    public HumanFaceCapabilities getHumanFaceCapabilities() {
        return humanFaceCapabilities;
    }

    public void setHumanFaceCapabilities(HumanFaceCapabilities humanFaceCapabilities) {
        this.humanFaceCapabilities = humanFaceCapabilities;
    }

    @JsonIgnore
    public HumanBodyCapabilities getHumanBodyCapabilities() {
        return humanBodyCapabilities;
    }

    public void setHumanBodyCapabilities(HumanBodyCapabilities humanBodyCapabilities) {
        this.humanBodyCapabilities = humanBodyCapabilities;
    }

    @JsonIgnore
    public ShapeCapabilities getShapeCapabilities() {
        return shapeCapabilities;
    }

    public void setShapeCapabilities(ShapeCapabilities shapeCapabilities) {
        this.shapeCapabilities = shapeCapabilities;
    }

    @JsonIgnore
    public ClassCapabilities getClassCapabilities() {
        return classCapabilities;
    }

    public void setClassCapabilities(ClassCapabilities classCapabilities) {
        this.classCapabilities = classCapabilities;
    }

    @JsonIgnore
    public Parameter getColorCapabilities() {
        return colorCapabilities;
    }

    public void setColorCapabilities(Parameter colorCapabilities) {
        this.colorCapabilities = colorCapabilities;
    }

    @JsonIgnore
    public BehaviourCapabilities getBehaviourCapabilities() {
        return behaviourCapabilities;
    }

    public void setBehaviourCapabilities(BehaviourCapabilities behaviourCapabilities) {
        this.behaviourCapabilities = behaviourCapabilities;
    }

    /**
     * Get all capability parameters in a single list
     *
     * @return all parameters supported for metadata description
     */
    public List<Parameter> getCapabilities() {
        // The list is built group by group in a fixed order: vehicle, license plate, face, body,
        // shape, class, color, behaviour, so the JSON array follows that order too.
        List<Parameter> capabilities = new ArrayList<>();

        if (vehicleInfoCapabilities != null) {
            capabilities.addAll(vehicleInfoCapabilities.listParameters());
        }
        if (licensePlateInfoCapabilities != null) {
            capabilities.addAll(licensePlateInfoCapabilities.listParameters());
        }
        if (humanFaceCapabilities != null) {
            capabilities.addAll(humanFaceCapabilities.listParameters());
        }
        if (humanBodyCapabilities != null) {
            capabilities.addAll(humanBodyCapabilities.listParameters());
        }
        if (shapeCapabilities != null) {
            capabilities.addAll(shapeCapabilities.listParameters());
        }
        if (classCapabilities != null) {
            capabilities.addAll(classCapabilities.listParameters());
        }
        if (colorCapabilities != null) {

            capabilities.add(colorCapabilities);
        }
        if (behaviourCapabilities != null) {
            capabilities.addAll(behaviourCapabilities.listParameters());
        }

        // Remove null entries
        while (capabilities.remove(null)) {
        }

        // Nulls arise because each group's listParameters adds its fields without checking them.
        // For example, a ShapeCapabilities built with false adds three nulls. remove(null) deletes
        // one null per call and returns true while any remain, so the loop stops only when the
        // list holds real parameters alone.
        return capabilities;
    }

    public long getVideoSource() {
        return videoSource;
    }

    public void setVideoSource(long videoSource) {
        this.videoSource = videoSource;
    }

    public PositioningUnits getPositioningUnits() {
        return positioningUnits;
    }

    public void setPositioningUnits(PositioningUnits positioningUnits) {
        this.positioningUnits = positioningUnits;
    }

    @Override
    public String toString() {
        // A new mapper is built and configured on each call; the second inclusion setting replaces
        // the first, and NON_EMPTY drops nulls as well as empty values.
        ObjectMapper mapper = new ObjectMapper();
        // Avoid Null objects in Json
        mapper.setSerializationInclusion(JsonInclude.Include.NON_NULL);
        // Avoid empty objects/arrays in Json
        mapper.setSerializationInclusion(JsonInclude.Include.NON_EMPTY);
        // A serialization failure becomes a message string instead of an exception, so toString
        // always returns text.
        try {
            return mapper.writerWithDefaultPrettyPrinter().writeValueAsString(this);
        } catch (JsonProcessingException ex) {
            return "Unable to process JSON data: " + ex.getMessage();
        }
    }

    // Exposed as the "type" JSON property, first in the property order, and always the
    // capabilities constant for this class.
    @Override
    @JsonProperty(value = "type")
    public QmmDataType getQmmDataType() {
        return QmmDataType.capabilities;
    }
}
