package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			Misc video server capabilities
 * 		
 * 
 * <p>Java class for MiscVideoServerCapabilitiesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="MiscVideoServerCapabilitiesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CanTimeDate" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanTitle" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanDetectTampering" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanDetectVideoloss" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="NoOfRS232s" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="CanTimeshift" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="PTZSpeedMultiplier" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="CanPTZ" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "MiscVideoServerCapabilitiesType", propOrder = {
    "canTimeDate",
    "canTitle",
    "canDetectTampering",
    "canDetectVideoloss",
    "noOfRS232S",
    "canTimeshift",
    "ptzSpeedMultiplier",
    "canPTZ"
})
public class MiscVideoServerCapabilitiesType {

    // Access is by field, so JAXB reads and writes these fields directly and never calls the
    // setters below. Logic added to a setter will not run when XML is unmarshalled. Every field
    // must also be listed in propOrder, which fixes the element order on output.
    @XmlElement(name = "CanTimeDate")
    protected boolean canTimeDate;
    // All fields are primitives, so a missing CanTitle or other flag unmarshals to false. That
    // cannot be told apart from an explicit false.
    @XmlElement(name = "CanTitle")
    protected boolean canTitle;
    @XmlElement(name = "CanDetectTampering")
    protected boolean canDetectTampering;
    @XmlElement(name = "CanDetectVideoloss")
    protected boolean canDetectVideoloss;
    // The Java name ends in "S" while the element is "NoOfRS232s". The XML name comes only from
    // the annotation, but propOrder lists the Java name, so a rename must update propOrder too or
    // the JAXB context will not build.
    @XmlElement(name = "NoOfRS232s")
    protected int noOfRS232S;
    @XmlElement(name = "CanTimeshift")
    protected boolean canTimeshift;
    // An absent PTZSpeedMultiplier element reads as 0, the same as an explicit 0.
    @XmlElement(name = "PTZSpeedMultiplier")
    protected int ptzSpeedMultiplier;
    @XmlElement(name = "CanPTZ")
    protected boolean canPTZ;

    /**
     * Gets the value of the canTimeDate property.
     * 
     */
    public boolean isCanTimeDate() {
        return canTimeDate;
    }

    /**
     * Sets the value of the canTimeDate property.
     * 
     */
    public void setCanTimeDate(boolean value) {
        this.canTimeDate = value;
    }

    /**
     * Gets the value of the canTitle property.
     * 
     */
    public boolean isCanTitle() {
        return canTitle;
    }

    /**
     * Sets the value of the canTitle property.
     * 
     */
    public void setCanTitle(boolean value) {
        this.canTitle = value;
    }

    /**
     * Gets the value of the canDetectTampering property.
     * 
     */
    public boolean isCanDetectTampering() {
        return canDetectTampering;
    }

    /**
     * Sets the value of the canDetectTampering property.
     * 
     */
    public void setCanDetectTampering(boolean value) {
        this.canDetectTampering = value;
    }

    /**
     * Gets the value of the canDetectVideoloss property.
     * 
     */
    public boolean isCanDetectVideoloss() {
        return canDetectVideoloss;
    }

    /**
     * Sets the value of the canDetectVideoloss property.
     * 
     */
    public void setCanDetectVideoloss(boolean value) {
        this.canDetectVideoloss = value;
    }

    /**
     * Gets the value of the noOfRS232S property.
     * 
     */
    public int getNoOfRS232S() {
        return noOfRS232S;
    }

    /**
     * Sets the value of the noOfRS232S property.
     * 
     */
    public void setNoOfRS232S(int value) {
        // No range check is made, so a negative count is stored and marshalled as given.
        this.noOfRS232S = value;
    }

    /**
     * Gets the value of the canTimeshift property.
     * 
     */
    public boolean isCanTimeshift() {
        return canTimeshift;
    }

    /**
     * Sets the value of the canTimeshift property.
     * 
     */
    public void setCanTimeshift(boolean value) {
        this.canTimeshift = value;
    }

    /**
     * Gets the value of the ptzSpeedMultiplier property.
     * 
     */
    public int getPTZSpeedMultiplier() {
        // The getter says "PTZ" while the field says "ptz". With field access, method names play
        // no part in binding.
        return ptzSpeedMultiplier;
    }

    /**
     * Sets the value of the ptzSpeedMultiplier property.
     * 
     */
    public void setPTZSpeedMultiplier(int value) {
        this.ptzSpeedMultiplier = value;
    }

    /**
     * Gets the value of the canPTZ property.
     * 
     */
    public boolean isCanPTZ() {
        return canPTZ;
    }

    /**
     * Sets the value of the canPTZ property.
     * 
     */
    public void setCanPTZ(boolean value) {
        this.canPTZ = value;
    }

}
