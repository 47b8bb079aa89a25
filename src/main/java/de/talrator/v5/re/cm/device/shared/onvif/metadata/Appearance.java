/*
 * Builds the appearance of a detected object from an XML element by handing each optional child to
 * its own descriptor class and keeping the results for JSON output. Shape parsing is the only step
 * that needs the caller's resolution, transformation and bounding-box position type; every other
 * child is parsed from the element alone. All children are looked up in the ONVIF version-1
 * namespace except Image, which comes from the XML-schema namespace.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.talrator.v5.re.cm.device.shared.Resolution;

import java.util.List;

import org.jdom.Element;

public class Appearance extends JsonObject {
    private ShapeDescriptor shape;
    private ColorDescriptor color;
    private ClassDescriptor classDescriptor;
    private VehicleInfo vehicleInfo;
    private LicensePlateInfo licensePlateInfo;
    private HumanFace humanFace;
    private HumanBody humanBody;

    private String image;

    /**
     * Leaves every field null; instances made this way are filled only through the setters.
     */
    public Appearance() {
    }

    Appearance(Element xmlElement,
               Resolution resolution,
               Transformation transformation,
               ScreenPositionType bboxPositionType) {
        Element shapeElement = xmlElement.getChild("Shape", getNamespaceOnvifVersion1());
        if (shapeElement != null) {
            shape = new ShapeDescriptor(shapeElement, resolution, transformation, bboxPositionType);
        }
        Element classElement = xmlElement.getChild("Class", getNamespaceOnvifVersion1());
        if (classElement != null) {
            classDescriptor = new ClassDescriptor(classElement);
        }
        // Every VehicleInfo child is parsed, but each one overwrites the field, so when there are
        // several children only the last one in document order is kept.
        List vehicleElementList = xmlElement.getChildren("VehicleInfo", getNamespaceOnvifVersion1());
        for (Object vehicleElement : vehicleElementList) {
            vehicleInfo = new VehicleInfo((Element) vehicleElement);
        }
        Element licPlateElement = xmlElement.getChild("LicensePlateInfo", getNamespaceOnvifVersion1());
        if (licPlateElement != null) {
            licensePlateInfo = new LicensePlateInfo(licPlateElement);
        }
        Element faceElement = xmlElement.getChild("HumanFace", getNamespaceOnvifVersion1());
        if (faceElement != null) {
            humanFace = new HumanFace(faceElement);
        }
        Element bodyElement = xmlElement.getChild("HumanBody", getNamespaceOnvifVersion1());
        if (bodyElement != null) {
            humanBody = new HumanBody(bodyElement);
        }
        // Color and image are read through inherited helpers, rather than by first checking for
        // the child as the other parts do.
        color = getColor(xmlElement, "Color", getNamespaceOnvifVersion1());
        image = getString(xmlElement, "Image", getNamespaceXmlSchema());
    }

    @JsonProperty("Shape")
    public ShapeDescriptor getShape() {
        return shape;
    }

    public void setShape(ShapeDescriptor shape) {
        this.shape = shape;
    }

    @JsonProperty("Color")
    public ColorDescriptor getColor() {
        return color;
    }

    public void setColor(ColorDescriptor color) {
        this.color = color;
    }

    @JsonProperty("ClassDescriptor")
    public ClassDescriptor getClassDescriptor() {
        return classDescriptor;
    }

    public void setClassDescriptor(ClassDescriptor classDescriptor) {
        this.classDescriptor = classDescriptor;
    }

    @JsonProperty("VehicleInfo")
    public VehicleInfo getVehicleInfo() {
        return vehicleInfo;
    }

    public void setVehicleInfo(VehicleInfo vehicleInfo) {
        this.vehicleInfo = vehicleInfo;
    }

    @JsonProperty("LicensePlateInfo")
    public LicensePlateInfo getLicensePlateInfo() {
        // Returns the stored plate info only when it reports itself as valid metadata; otherwise
        // both callers and the JSON output see null, even though the field still holds the object
        // set by the constructor or the setter.
        return (licensePlateInfo != null && licensePlateInfo.isValidMetadata() ? licensePlateInfo : null);
    }

    public void setLicensePlateInfo(LicensePlateInfo licensePlateInfo) {
        this.licensePlateInfo = licensePlateInfo;
    }

    @JsonProperty("HumanFace")
    public HumanFace getHumanFace() {
        return humanFace;
    }

    public void setHumanFace(HumanFace humanFace) {
        this.humanFace = humanFace;
    }

    @JsonProperty("HumanBody")
    public HumanBody getHumanBody() {
        return humanBody;
    }

    public void setHumanBody(HumanBody humanBody) {
        this.humanBody = humanBody;
    }

    @JsonProperty("Image")
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

}
