package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 *
 * <p>The following schema fragment specifies the expected content contained within this class.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{}isSupportROI" minOccurs="0"/>
 *         &lt;element ref="{}isSupportFaceDetect" minOccurs="0"/>
 *         &lt;element ref="{}isSupportIntelliTrace" minOccurs="0"/>
 *         &lt;element ref="{}isSupportFieldDetection" minOccurs="0"/>
 *         &lt;element ref="{}isSupportDefocusDetection" minOccurs="0"/>
 *         &lt;element ref="{}isSupportAudioDetection" minOccurs="0"/>
 *         &lt;element ref="{}isSupportSceneChangeDetection" minOccurs="0"/>
 *         &lt;element ref="{}isSupportLineDetection" minOccurs="0"/>
 *         &lt;element ref="{}isSupportRegionEntrance" minOccurs="0"/>
 *         &lt;element ref="{}isSupportRegionExiting" minOccurs="0"/>
 *         &lt;element ref="{}isSupportLoitering" minOccurs="0"/>
 *         &lt;element ref="{}isSupportGroup" minOccurs="0"/>
 *         &lt;element ref="{}isSupportRapidMove" minOccurs="0"/>
 *         &lt;element ref="{}isSupportParking" minOccurs="0"/>
 *         &lt;element ref="{}isSupportUnattendedBaggage" minOccurs="0"/>
 *         &lt;element ref="{}isSupportAttendedBaggage" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "isSupportROI",
    "isSupportFaceDetect",
    "isSupportIntelliTrace",
    "isSupportFieldDetection",
    "isSupportDefocusDetection",
    "isSupportAudioDetection",
    "isSupportSceneChangeDetection",
    "isSupportLineDetection",
    "isSupportRegionEntrance",
    "isSupportRegionExiting",
    "isSupportLoitering",
    "isSupportGroup",
    "isSupportRapidMove",
    "isSupportParking",
    "isSupportUnattendedBaggage",
    "isSupportAttendedBaggage",
    "extention"
})
@XmlRootElement(name = "SmartCap")
public class SmartCap {

    // These fields have no annotation, but field access binds every non-static, non-transient
    // field. Each one maps to an element named exactly like the field, so renaming a field renames
    // its element and must also be changed in propOrder. All of them are optional. Null only means
    // the element was absent from the document; it carries no BooleanCap value of its own.
    protected BooleanCap isSupportROI;
    protected BooleanCap isSupportFaceDetect;
    protected BooleanCap isSupportIntelliTrace;
    protected BooleanCap isSupportFieldDetection;
    protected BooleanCap isSupportDefocusDetection;
    protected BooleanCap isSupportAudioDetection;
    protected BooleanCap isSupportSceneChangeDetection;
    protected BooleanCap isSupportLineDetection;
    protected BooleanCap isSupportRegionEntrance;
    protected BooleanCap isSupportRegionExiting;
    protected BooleanCap isSupportLoitering;
    protected BooleanCap isSupportGroup;
    protected BooleanCap isSupportRapidMove;
    protected BooleanCap isSupportParking;
    protected BooleanCap isSupportUnattendedBaggage;
    protected BooleanCap isSupportAttendedBaggage;
    // Marshalling follows propOrder, so Extention is written after all the isSupport elements,
    // matching the schema sequence. Keep it last if elements are added.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required for schema generation; without schema validation a missing version leaves this
    // null.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the isSupportROI property.
     *
     */
    public BooleanCap getIsSupportROI() {
        // Returns null when the document had no isSupportROI element, so check before reading from
        // the result.
        return isSupportROI;
    }

    /**
     * Sets the value of the isSupportROI property.
     *
     */
    public void setIsSupportROI(BooleanCap value) {
        // Setting null removes the element from the next marshalled output.
        this.isSupportROI = value;
    }

    /**
     * Gets the value of the isSupportFaceDetect property.
     *
     */
    public BooleanCap getIsSupportFaceDetect() {
        return isSupportFaceDetect;
    }

    /**
     * Sets the value of the isSupportFaceDetect property.
     *
     */
    public void setIsSupportFaceDetect(BooleanCap value) {
        this.isSupportFaceDetect = value;
    }

    /**
     * Gets the value of the isSupportIntelliTrace property.
     *
     */
    public BooleanCap getIsSupportIntelliTrace() {
        return isSupportIntelliTrace;
    }

    /**
     * Sets the value of the isSupportIntelliTrace property.
     *
     */
    public void setIsSupportIntelliTrace(BooleanCap value) {
        this.isSupportIntelliTrace = value;
    }

    /**
     * Gets the value of the isSupportFieldDetection property.
     *
     */
    public BooleanCap getIsSupportFieldDetection() {
        return isSupportFieldDetection;
    }

    /**
     * Sets the value of the isSupportFieldDetection property.
     *
     */
    public void setIsSupportFieldDetection(BooleanCap value) {
        this.isSupportFieldDetection = value;
    }

    /**
     * Gets the value of the isSupportDefocusDetection property.
     *
     */
    public BooleanCap getIsSupportDefocusDetection() {
        return isSupportDefocusDetection;
    }

    /**
     * Sets the value of the isSupportDefocusDetection property.
     *
     */
    public void setIsSupportDefocusDetection(BooleanCap value) {
        this.isSupportDefocusDetection = value;
    }

    /**
     * Gets the value of the isSupportAudioDetection property.
     *
     */
    public BooleanCap getIsSupportAudioDetection() {
        return isSupportAudioDetection;
    }

    /**
     * Sets the value of the isSupportAudioDetection property.
     *
     */
    public void setIsSupportAudioDetection(BooleanCap value) {
        this.isSupportAudioDetection = value;
    }

    /**
     * Gets the value of the isSupportSceneChangeDetection property.
     *
     */
    public BooleanCap getIsSupportSceneChangeDetection() {
        return isSupportSceneChangeDetection;
    }

    /**
     * Sets the value of the isSupportSceneChangeDetection property.
     *
     */
    public void setIsSupportSceneChangeDetection(BooleanCap value) {
        this.isSupportSceneChangeDetection = value;
    }

    /**
     * Gets the value of the isSupportLineDetection property.
     *
     */
    public BooleanCap getIsSupportLineDetection() {
        return isSupportLineDetection;
    }

    /**
     * Sets the value of the isSupportLineDetection property.
     *
     */
    public void setIsSupportLineDetection(BooleanCap value) {
        this.isSupportLineDetection = value;
    }

    /**
     * Gets the value of the isSupportRegionEntrance property.
     *
     */
    public BooleanCap getIsSupportRegionEntrance() {
        return isSupportRegionEntrance;
    }

    /**
     * Sets the value of the isSupportRegionEntrance property.
     *
     */
    public void setIsSupportRegionEntrance(BooleanCap value) {
        this.isSupportRegionEntrance = value;
    }

    /**
     * Gets the value of the isSupportRegionExiting property.
     *
     */
    public BooleanCap getIsSupportRegionExiting() {
        return isSupportRegionExiting;
    }

    /**
     * Sets the value of the isSupportRegionExiting property.
     *
     */
    public void setIsSupportRegionExiting(BooleanCap value) {
        this.isSupportRegionExiting = value;
    }

    /**
     * Gets the value of the isSupportLoitering property.
     *
     */
    public BooleanCap getIsSupportLoitering() {
        return isSupportLoitering;
    }

    /**
     * Sets the value of the isSupportLoitering property.
     *
     */
    public void setIsSupportLoitering(BooleanCap value) {
        this.isSupportLoitering = value;
    }

    /**
     * Gets the value of the isSupportGroup property.
     *
     */
    public BooleanCap getIsSupportGroup() {
        return isSupportGroup;
    }

    /**
     * Sets the value of the isSupportGroup property.
     *
     */
    public void setIsSupportGroup(BooleanCap value) {
        this.isSupportGroup = value;
    }

    /**
     * Gets the value of the isSupportRapidMove property.
     *
     */
    public BooleanCap getIsSupportRapidMove() {
        return isSupportRapidMove;
    }

    /**
     * Sets the value of the isSupportRapidMove property.
     *
     */
    public void setIsSupportRapidMove(BooleanCap value) {
        this.isSupportRapidMove = value;
    }

    /**
     * Gets the value of the isSupportParking property.
     *
     */
    public BooleanCap getIsSupportParking() {
        return isSupportParking;
    }

    /**
     * Sets the value of the isSupportParking property.
     *
     */
    public void setIsSupportParking(BooleanCap value) {
        this.isSupportParking = value;
    }

    /**
     * Gets the value of the isSupportUnattendedBaggage property.
     *
     */
    public BooleanCap getIsSupportUnattendedBaggage() {
        return isSupportUnattendedBaggage;
    }

    /**
     * Sets the value of the isSupportUnattendedBaggage property.
     *
     */
    public void setIsSupportUnattendedBaggage(BooleanCap value) {
        this.isSupportUnattendedBaggage = value;
    }

    /**
     * Gets the value of the isSupportAttendedBaggage property.
     *
     */
    public BooleanCap getIsSupportAttendedBaggage() {
        return isSupportAttendedBaggage;
    }

    /**
     * Sets the value of the isSupportAttendedBaggage property.
     *
     */
    public void setIsSupportAttendedBaggage(BooleanCap value) {
        this.isSupportAttendedBaggage = value;
    }

    /**
     * Gets the value of the extention property.
     *
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     */
    public void setVersion(String value) {
        this.version = value;
    }

}
