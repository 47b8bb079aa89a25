package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * 
 * 			PTZ capabilities
 * 		
 * 
 * <p>Java class for PtzCapabilitiesType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>{@code
 * <complexType name="PtzCapabilitiesType">
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="CanContinuousPan" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanContinuousTilt" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanContinuousZoom" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanAbsolutePan" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanAbsoluteTilt" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanAbsoluteZoom" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanRelativePan" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanRelativeTilt" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanRelativeZoom" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanCenterPT" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanFocus" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanAutoFocus" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanIris" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanAutoIris" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanNullLux" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanAutoNullLux" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="CanPreset" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         <element name="MinPan" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MaxPan" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MinTilt" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MaxTilt" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MinZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MaxZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MinAbsoluteZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MaxAbsoluteZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MinSpeed" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="MaxSpeed" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="PTZMinContinuousLevel" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="PTZMaxContinuousLevel" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         <element name="PTZContinuousSpeedFactor" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       </sequence>
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }</pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "PtzCapabilitiesType", propOrder = {
    "canContinuousPan",
    "canContinuousTilt",
    "canContinuousZoom",
    "canAbsolutePan",
    "canAbsoluteTilt",
    "canAbsoluteZoom",
    "canRelativePan",
    "canRelativeTilt",
    "canRelativeZoom",
    "canCenterPT",
    "canFocus",
    "canAutoFocus",
    "canIris",
    "canAutoIris",
    "canNullLux",
    "canAutoNullLux",
    "canPreset",
    "minPan",
    "maxPan",
    "minTilt",
    "maxTilt",
    "minZoom",
    "maxZoom",
    "minAbsoluteZoom",
    "maxAbsoluteZoom",
    "minSpeed",
    "maxSpeed",
    "ptzMinContinuousLevel",
    "ptzMaxContinuousLevel",
    "ptzContinuousSpeedFactor"
})
public class PtzCapabilitiesType {

    // Access is by field, so JAXB fills these thirty fields directly in the order given by
    // propOrder. Setters are bypassed on unmarshal. All fields are primitives, so a missing flag
    // reads as false and a missing bound as 0. Renaming a field requires the same change in
    // propOrder.
    @XmlElement(name = "CanContinuousPan")
    protected boolean canContinuousPan;
    @XmlElement(name = "CanContinuousTilt")
    protected boolean canContinuousTilt;
    @XmlElement(name = "CanContinuousZoom")
    protected boolean canContinuousZoom;
    @XmlElement(name = "CanAbsolutePan")
    protected boolean canAbsolutePan;
    @XmlElement(name = "CanAbsoluteTilt")
    protected boolean canAbsoluteTilt;
    @XmlElement(name = "CanAbsoluteZoom")
    protected boolean canAbsoluteZoom;
    @XmlElement(name = "CanRelativePan")
    protected boolean canRelativePan;
    @XmlElement(name = "CanRelativeTilt")
    protected boolean canRelativeTilt;
    @XmlElement(name = "CanRelativeZoom")
    protected boolean canRelativeZoom;
    @XmlElement(name = "CanCenterPT")
    protected boolean canCenterPT;
    @XmlElement(name = "CanFocus")
    protected boolean canFocus;
    // The flags are independent of each other. For example, CanAutoFocus true with CanFocus false
    // is stored as given; the same holds for the Iris and NullLux pairs.
    @XmlElement(name = "CanAutoFocus")
    protected boolean canAutoFocus;
    @XmlElement(name = "CanIris")
    protected boolean canIris;
    @XmlElement(name = "CanAutoIris")
    protected boolean canAutoIris;
    @XmlElement(name = "CanNullLux")
    protected boolean canNullLux;
    @XmlElement(name = "CanAutoNullLux")
    protected boolean canAutoNullLux;
    @XmlElement(name = "CanPreset")
    protected boolean canPreset;
    // Each bound is stored on its own, and nothing here checks min <= max. MinPan 10 with MaxPan 5
    // is kept and written back unchanged, so code using a pair must check the order itself.
    @XmlElement(name = "MinPan")
    protected int minPan;
    // A span computed as maxPan - minPan in int arithmetic can overflow. For example, 2147483647 -
    // (-1) wraps to -2147483648, so widen to long before subtracting at extreme values.
    @XmlElement(name = "MaxPan")
    protected int maxPan;
    @XmlElement(name = "MinTilt")
    protected int minTilt;
    @XmlElement(name = "MaxTilt")
    protected int maxTilt;
    // MinZoom/MaxZoom and MinAbsoluteZoom/MaxAbsoluteZoom are separate elements with no link
    // between them in this class. Setting one pair leaves the other untouched.
    @XmlElement(name = "MinZoom")
    protected int minZoom;
    @XmlElement(name = "MaxZoom")
    protected int maxZoom;
    @XmlElement(name = "MinAbsoluteZoom")
    protected int minAbsoluteZoom;
    @XmlElement(name = "MaxAbsoluteZoom")
    protected int maxAbsoluteZoom;
    // The speed bounds are unchecked like the other ranges, and both read as 0 when absent.
    @XmlElement(name = "MinSpeed")
    protected int minSpeed;
    @XmlElement(name = "MaxSpeed")
    protected int maxSpeed;
    // The Java names start with lower-case "ptz" while the elements start with "PTZ". The
    // annotation fixes the XML name, and propOrder must use the Java name.
    @XmlElement(name = "PTZMinContinuousLevel")
    protected int ptzMinContinuousLevel;
    @XmlElement(name = "PTZMaxContinuousLevel")
    protected int ptzMaxContinuousLevel;
    // This is a plain int with no range check, and it reads as 0 when the element is missing.
    @XmlElement(name = "PTZContinuousSpeedFactor")
    protected int ptzContinuousSpeedFactor;

    /**
     * Gets the value of the canContinuousPan property.
     * 
     */
    public boolean isCanContinuousPan() {
        return canContinuousPan;
    }

    /**
     * Sets the value of the canContinuousPan property.
     * 
     */
    public void setCanContinuousPan(boolean value) {
        this.canContinuousPan = value;
    }

    /**
     * Gets the value of the canContinuousTilt property.
     * 
     */
    public boolean isCanContinuousTilt() {
        return canContinuousTilt;
    }

    /**
     * Sets the value of the canContinuousTilt property.
     * 
     */
    public void setCanContinuousTilt(boolean value) {
        this.canContinuousTilt = value;
    }

    /**
     * Gets the value of the canContinuousZoom property.
     * 
     */
    public boolean isCanContinuousZoom() {
        return canContinuousZoom;
    }

    /**
     * Sets the value of the canContinuousZoom property.
     * 
     */
    public void setCanContinuousZoom(boolean value) {
        this.canContinuousZoom = value;
    }

    /**
     * Gets the value of the canAbsolutePan property.
     * 
     */
    public boolean isCanAbsolutePan() {
        return canAbsolutePan;
    }

    /**
     * Sets the value of the canAbsolutePan property.
     * 
     */
    public void setCanAbsolutePan(boolean value) {
        this.canAbsolutePan = value;
    }

    /**
     * Gets the value of the canAbsoluteTilt property.
     * 
     */
    public boolean isCanAbsoluteTilt() {
        return canAbsoluteTilt;
    }

    /**
     * Sets the value of the canAbsoluteTilt property.
     * 
     */
    public void setCanAbsoluteTilt(boolean value) {
        this.canAbsoluteTilt = value;
    }

    /**
     * Gets the value of the canAbsoluteZoom property.
     * 
     */
    public boolean isCanAbsoluteZoom() {
        return canAbsoluteZoom;
    }

    /**
     * Sets the value of the canAbsoluteZoom property.
     * 
     */
    public void setCanAbsoluteZoom(boolean value) {
        this.canAbsoluteZoom = value;
    }

    /**
     * Gets the value of the canRelativePan property.
     * 
     */
    public boolean isCanRelativePan() {
        return canRelativePan;
    }

    /**
     * Sets the value of the canRelativePan property.
     * 
     */
    public void setCanRelativePan(boolean value) {
        this.canRelativePan = value;
    }

    /**
     * Gets the value of the canRelativeTilt property.
     * 
     */
    public boolean isCanRelativeTilt() {
        return canRelativeTilt;
    }

    /**
     * Sets the value of the canRelativeTilt property.
     * 
     */
    public void setCanRelativeTilt(boolean value) {
        this.canRelativeTilt = value;
    }

    /**
     * Gets the value of the canRelativeZoom property.
     * 
     */
    public boolean isCanRelativeZoom() {
        return canRelativeZoom;
    }

    /**
     * Sets the value of the canRelativeZoom property.
     * 
     */
    public void setCanRelativeZoom(boolean value) {
        this.canRelativeZoom = value;
    }

    /**
     * Gets the value of the canCenterPT property.
     * 
     */
    public boolean isCanCenterPT() {
        return canCenterPT;
    }

    /**
     * Sets the value of the canCenterPT property.
     * 
     */
    public void setCanCenterPT(boolean value) {
        this.canCenterPT = value;
    }

    /**
     * Gets the value of the canFocus property.
     * 
     */
    public boolean isCanFocus() {
        return canFocus;
    }

    /**
     * Sets the value of the canFocus property.
     * 
     */
    public void setCanFocus(boolean value) {
        this.canFocus = value;
    }

    /**
     * Gets the value of the canAutoFocus property.
     * 
     */
    public boolean isCanAutoFocus() {
        return canAutoFocus;
    }

    /**
     * Sets the value of the canAutoFocus property.
     * 
     */
    public void setCanAutoFocus(boolean value) {
        this.canAutoFocus = value;
    }

    /**
     * Gets the value of the canIris property.
     * 
     */
    public boolean isCanIris() {
        return canIris;
    }

    /**
     * Sets the value of the canIris property.
     * 
     */
    public void setCanIris(boolean value) {
        this.canIris = value;
    }

    /**
     * Gets the value of the canAutoIris property.
     * 
     */
    public boolean isCanAutoIris() {
        return canAutoIris;
    }

    /**
     * Sets the value of the canAutoIris property.
     * 
     */
    public void setCanAutoIris(boolean value) {
        this.canAutoIris = value;
    }

    /**
     * Gets the value of the canNullLux property.
     * 
     */
    public boolean isCanNullLux() {
        return canNullLux;
    }

    /**
     * Sets the value of the canNullLux property.
     * 
     */
    public void setCanNullLux(boolean value) {
        this.canNullLux = value;
    }

    /**
     * Gets the value of the canAutoNullLux property.
     * 
     */
    public boolean isCanAutoNullLux() {
        return canAutoNullLux;
    }

    /**
     * Sets the value of the canAutoNullLux property.
     * 
     */
    public void setCanAutoNullLux(boolean value) {
        this.canAutoNullLux = value;
    }

    /**
     * Gets the value of the canPreset property.
     * 
     */
    public boolean isCanPreset() {
        return canPreset;
    }

    /**
     * Sets the value of the canPreset property.
     * 
     */
    public void setCanPreset(boolean value) {
        this.canPreset = value;
    }

    /**
     * Gets the value of the minPan property.
     * 
     */
    public int getMinPan() {
        return minPan;
    }

    /**
     * Sets the value of the minPan property.
     * 
     */
    public void setMinPan(int value) {
        // The value is stored without comparison to maxPan, so order between the bounds is never
        // enforced here.
        this.minPan = value;
    }

    /**
     * Gets the value of the maxPan property.
     * 
     */
    public int getMaxPan() {
        return maxPan;
    }

    /**
     * Sets the value of the maxPan property.
     * 
     */
    public void setMaxPan(int value) {
        this.maxPan = value;
    }

    /**
     * Gets the value of the minTilt property.
     * 
     */
    public int getMinTilt() {
        return minTilt;
    }

    /**
     * Sets the value of the minTilt property.
     * 
     */
    public void setMinTilt(int value) {
        this.minTilt = value;
    }

    /**
     * Gets the value of the maxTilt property.
     * 
     */
    public int getMaxTilt() {
        return maxTilt;
    }

    /**
     * Sets the value of the maxTilt property.
     * 
     */
    public void setMaxTilt(int value) {
        this.maxTilt = value;
    }

    /**
     * Gets the value of the minZoom property.
     * 
     */
    public int getMinZoom() {
        return minZoom;
    }

    /**
     * Sets the value of the minZoom property.
     * 
     */
    public void setMinZoom(int value) {
        this.minZoom = value;
    }

    /**
     * Gets the value of the maxZoom property.
     * 
     */
    public int getMaxZoom() {
        return maxZoom;
    }

    /**
     * Sets the value of the maxZoom property.
     * 
     */
    public void setMaxZoom(int value) {
        this.maxZoom = value;
    }

    /**
     * Gets the value of the minAbsoluteZoom property.
     * 
     */
    public int getMinAbsoluteZoom() {
        return minAbsoluteZoom;
    }

    /**
     * Sets the value of the minAbsoluteZoom property.
     * 
     */
    public void setMinAbsoluteZoom(int value) {
        this.minAbsoluteZoom = value;
    }

    /**
     * Gets the value of the maxAbsoluteZoom property.
     * 
     */
    public int getMaxAbsoluteZoom() {
        return maxAbsoluteZoom;
    }

    /**
     * Sets the value of the maxAbsoluteZoom property.
     * 
     */
    public void setMaxAbsoluteZoom(int value) {
        this.maxAbsoluteZoom = value;
    }

    /**
     * Gets the value of the minSpeed property.
     * 
     */
    public int getMinSpeed() {
        return minSpeed;
    }

    /**
     * Sets the value of the minSpeed property.
     * 
     */
    public void setMinSpeed(int value) {
        this.minSpeed = value;
    }

    /**
     * Gets the value of the maxSpeed property.
     * 
     */
    public int getMaxSpeed() {
        return maxSpeed;
    }

    /**
     * Sets the value of the maxSpeed property.
     * 
     */
    public void setMaxSpeed(int value) {
        this.maxSpeed = value;
    }

    /**
     * Gets the value of the ptzMinContinuousLevel property.
     * 
     */
    public int getPTZMinContinuousLevel() {
        // The getters use upper-case "PTZ" while the fields use "ptz". With field access, getter
        // names do not affect the XML.
        return ptzMinContinuousLevel;
    }

    /**
     * Sets the value of the ptzMinContinuousLevel property.
     * 
     */
    public void setPTZMinContinuousLevel(int value) {
        this.ptzMinContinuousLevel = value;
    }

    /**
     * Gets the value of the ptzMaxContinuousLevel property.
     * 
     */
    public int getPTZMaxContinuousLevel() {
        return ptzMaxContinuousLevel;
    }

    /**
     * Sets the value of the ptzMaxContinuousLevel property.
     * 
     */
    public void setPTZMaxContinuousLevel(int value) {
        this.ptzMaxContinuousLevel = value;
    }

    /**
     * Gets the value of the ptzContinuousSpeedFactor property.
     * 
     */
    public int getPTZContinuousSpeedFactor() {
        return ptzContinuousSpeedFactor;
    }

    /**
     * Sets the value of the ptzContinuousSpeedFactor property.
     * 
     */
    public void setPTZContinuousSpeedFactor(int value) {
        this.ptzContinuousSpeedFactor = value;
    }

}
