package de.talrator.v5.re.cm.configuration.definition.device;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Type for defining the camera resolution.
 * 
 * <p>Java class for CameraResolutionType complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType name="CameraResolutionType">
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="Width" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="Height" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MaxMilliFPS" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="MinMilliFPS" type="{http://www.w3.org/2001/XMLSchema}int"/>
 *         &lt;element name="SupportedFrameRates" type="SupportedFrameRatesType"/>
 *         &lt;element name="Resolution" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *         &lt;element name="DisplayResolution" type="{http://www.w3.org/2001/XMLSchema}string"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "CameraResolutionType", propOrder = {
    "width",
    "height",
    "maxMilliFPS",
    "minMilliFPS",
    "supportedFrameRates",
    "resolution",
    "displayResolution"
})
public class CameraResolutionType {

    // Width and Height are primitive ints, so a missing element unmarshals as 0 rather than null.
    // Callers cannot tell an absent value from an explicit 0.
    @XmlElement(name = "Width")
    protected int width;
    @XmlElement(name = "Height")
    protected int height;
    /**
     * Max frame rate in fps multiplied by 1000.
     * 
     */
    @XmlElement(name = "MaxMilliFPS")
    protected int maxMilliFPS;
    /**
     * Min frame rate in fps multiplied by 1000.
     * 
     */
    @XmlElement(name = "MinMilliFPS")
    protected int minMilliFPS;
    // Reference fields stay null when their element is missing from the input. The getters pass
    // that null through unchanged.
    @XmlElement(name = "SupportedFrameRates", required = true)
    protected SupportedFrameRatesType supportedFrameRates;
    @XmlElement(name = "Resolution", required = true)
    protected String resolution;
    // Resolution and DisplayResolution are separate free strings. Nothing in this class derives
    // them from width and height or keeps the three in step.
    @XmlElement(name = "DisplayResolution", required = true)
    protected String displayResolution;

    /**
     * Gets the value of the width property.
     * 
     */
    public int getWidth() {
        return width;
    }

    /**
     * Sets the value of the width property.
     * 
     */
    public void setWidth(int value) {
        this.width = value;
    }

    /**
     * Gets the value of the height property.
     * 
     */
    public int getHeight() {
        return height;
    }

    /**
     * Sets the value of the height property.
     * 
     */
    public void setHeight(int value) {
        this.height = value;
    }

    /**
     * Max frame rate in fps multiplied by 1000.
     * 
     */
    public int getMaxMilliFPS() {
        // Divide by 1000 to get frames per second. For example, 25000 means 25 fps and 7500 means
        // 7.5 fps. Integer milli-units keep such fractional rates exact in an int.
        return maxMilliFPS;
    }

    /**
     * Sets the value of the maxMilliFPS property.
     * 
     */
    public void setMaxMilliFPS(int value) {
        // Expects the value already scaled by 1000. Passing 25 here would mean 0.025 fps. Nothing
        // here checks that max is not below min.
        this.maxMilliFPS = value;
    }

    /**
     * Min frame rate in fps multiplied by 1000.
     * 
     */
    public int getMinMilliFPS() {
        return minMilliFPS;
    }

    /**
     * Sets the value of the minMilliFPS property.
     * 
     */
    public void setMinMilliFPS(int value) {
        this.minMilliFPS = value;
    }

    /**
     * Gets the value of the supportedFrameRates property.
     * 
     */
    public SupportedFrameRatesType getSupportedFrameRates() {
        return supportedFrameRates;
    }

    /**
     * Sets the value of the supportedFrameRates property.
     * 
     */
    public void setSupportedFrameRates(SupportedFrameRatesType value) {
        this.supportedFrameRates = value;
    }

    /**
     * Gets the value of the resolution property.
     * 
     */
    public String getResolution() {
        return resolution;
    }

    /**
     * Sets the value of the resolution property.
     * 
     */
    public void setResolution(String value) {
        this.resolution = value;
    }

    /**
     * Gets the value of the displayResolution property.
     * 
     */
    public String getDisplayResolution() {
        return displayResolution;
    }

    /**
     * Sets the value of the displayResolution property.
     * 
     */
    public void setDisplayResolution(String value) {
        this.displayResolution = value;
    }

}
