package de.talrator.v5.re.cm.configuration.definition.camera;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for FeaturesType complex type.
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * <p>
 * <pre>
 * &lt;complexType name="FeaturesType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="CanContinuousPan" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanContinuousTilt" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanContinuousZoom" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanAbsolutePan" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanAbsoluteTilt" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanAbsoluteZoom" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanRelativePan" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanRelativeTilt" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanRelativeZoom" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanCenterPT" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanFocus" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanAutoFocus" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanIris" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanAutoIris" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanNullLux" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanAutoNullLux" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="CanPreset" type="{http://www.w3.org/2001/XMLSchema}boolean"/>
 *         &lt;element name="MinPan" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxPan" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MinTilt" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxTilt" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MinZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MinAbsoluteZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxAbsoluteZoom" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MinSpeed" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxSpeed" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="PTZMinContinuousLevel" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="PTZMaxContinuousLevel" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="PTZContinuousSpeedFactor" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "FeaturesType", propOrder = {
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
public class FeaturesType {

    // Access is by field, so the JAXB runtime reads and writes these fields directly. Logic added
    // to a setter does not run on unmarshal. Each field name must also appear in propOrder, or
    // building the JAXB context fails. propOrder, not declaration order, sets the order of
    // elements written.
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
    // The XML name comes only from the name attribute. Renaming the field therefore leaves the XML
    // unchanged, but the propOrder entry must be renamed with it.
    @XmlElement(name = "CanCenterPT")
    protected boolean canCenterPT;
    @XmlElement(name = "CanFocus")
    protected boolean canFocus;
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
    // The limits are primitive ints, so an absent element leaves 0, which cannot be told apart
    // from an explicit 0. Each Min and Max pair is held in two separate fields, and nothing orders
    // one against the other.
    @XmlElement(name = "MinPan")
    protected int minPan;
    @XmlElement(name = "MaxPan")
    protected int maxPan;
    @XmlElement(name = "MinTilt")
    protected int minTilt;
    @XmlElement(name = "MaxTilt")
    protected int maxTilt;
    @XmlElement(name = "MinZoom")
    protected int minZoom;
    @XmlElement(name = "MaxZoom")
    protected int maxZoom;
    // This is a second zoom range beside MinZoom and MaxZoom. Both pairs are kept, and neither is
    // derived from the other.
    @XmlElement(name = "MinAbsoluteZoom")
    protected int minAbsoluteZoom;
    @XmlElement(name = "MaxAbsoluteZoom")
    protected int maxAbsoluteZoom;
    @XmlElement(name = "MinSpeed")
    protected int minSpeed;
    @XmlElement(name = "MaxSpeed")
    protected int maxSpeed;
    // The XML names start with upper-case PTZ and the accessors use PTZ too, but propOrder refers
    // to the lower-case field name. Keep propOrder in step with the field, not with the accessor.
    @XmlElement(name = "PTZMinContinuousLevel")
    protected int ptzMinContinuousLevel;
    @XmlElement(name = "PTZMaxContinuousLevel")
    protected int ptzMaxContinuousLevel;
    @XmlElement(name = "PTZContinuousSpeedFactor")
    protected int ptzContinuousSpeedFactor;

    /**
     * Gets the value of the canContinuousPan property.
     * 
     */
    public boolean isCanContinuousPan() {
        // The boolean getters use the is prefix and never return null. Per xs:boolean, an element
        // written as 1 reads back as true and 0 as false.
        return canContinuousPan;
    }

    /**
     * Sets the value of the canContinuousPan property.
     * 
     */
    public void setCanContinuousPan(boolean value) {
        // Stores only this flag. No related flag is changed, so for example setting CanAutoFocus
        // leaves CanFocus as it was.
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
        // Returns 0 when MinPan was missing from the parsed document or was never set.
        return minPan;
    }

    /**
     * Sets the value of the minPan property.
     * 
     */
    public void setMinPan(int value) {
        // Any int is accepted with no range or sign check, and MaxPan is not adjusted. For
        // example, MinPan 100 with MaxPan 50 is stored as given.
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
        // The method name uses PTZ while the field is ptzMinContinuousLevel. With field access,
        // the element name comes from the annotation, not from this method.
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
        // Returned exactly as stored. Nothing in this class applies the factor to MinSpeed,
        // MaxSpeed or the continuous levels.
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
