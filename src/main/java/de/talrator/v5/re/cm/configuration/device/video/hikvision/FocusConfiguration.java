package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "focusStyle",
    "focusLimited",
    "focusPosition",
    "focusSpeed",
    "extention"
})
@XmlRootElement(name = "FocusConfiguration")
public class FocusConfiguration {

    // No explicit name, so this element is named focusStyle in lowercase, unlike FocusStyle in
    // Focus. Each element field here uses its own nested subclass of StringCap or IntegerCap.
    // Those subclasses add nothing, so content and attributes come entirely from the base types.
    @XmlElement(required = true)
    protected FocusStyle focusStyle;

    // focusLimited, focusPosition and focusSpeed carry no XmlElement annotation. With field access
    // they are still bound, as optional elements named after their fields.
    protected FocusLimited focusLimited;

    protected FocusPosition focusPosition;

    protected FocusSpeed focusSpeed;

    // Only Extention has an explicit, capitalized name here, and it must keep this spelling to
    // match.
    @XmlElement(name = "Extention")
    protected Extention extention;

    // version is required only in a generated schema, so it may be null after reading.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the focusStyle property.
     * 
     * @return possible object is {@link FocusStyle }
     * 
     */
    public FocusStyle getFocusStyle() {
        return focusStyle;
    }

    /**
     * Sets the value of the focusStyle property.
     * 
     * @param value allowed object is {@link FocusStyle }
     * 
     */
    public void setFocusStyle(FocusStyle value) {
        // Setters accept null, even for the required focusStyle, and a null value drops the
        // element on the next marshal.
        this.focusStyle = value;
    }

    /**
     * Gets the value of the focusLimited property.
     * 
     * @return possible object is {@link FocusLimited }
     * 
     */
    public FocusLimited getFocusLimited() {
        return focusLimited;
    }

    /**
     * Sets the value of the focusLimited property.
     * 
     * @param value allowed object is {@link FocusLimited }
     * 
     */
    public void setFocusLimited(FocusLimited value) {
        this.focusLimited = value;
    }

    /**
     * Gets the value of the focusPosition property.
     * 
     * @return possible object is {@link FocusPosition }
     * 
     */
    public FocusPosition getFocusPosition() {
        return focusPosition;
    }

    /**
     * Sets the value of the focusPosition property.
     * 
     * @param value allowed object is {@link FocusPosition }
     * 
     */
    public void setFocusPosition(FocusPosition value) {
        this.focusPosition = value;
    }

    /**
     * Gets the value of the focusSpeed property.
     * 
     * @return possible object is {@link FocusSpeed }
     * 
     */
    public FocusSpeed getFocusSpeed() {
        return focusSpeed;
    }

    /**
     * Sets the value of the focusSpeed property.
     * 
     * @param value allowed object is {@link FocusSpeed }
     * 
     */
    public void setFocusSpeed(FocusSpeed value) {
        this.focusSpeed = value;
    }

    /**
     * Gets the value of the extention property.
     * 
     * @return possible object is {@link Extention }
     * 
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     * 
     * @param value allowed object is {@link Extention }
     * 
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return possible object is {@link String }
     * 
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value allowed object is {@link String }
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FocusLimited extends IntegerCap {

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FocusPosition extends IntegerCap {

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FocusSpeed extends IntegerCap {

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FocusStyle extends StringCap {

    }

}
