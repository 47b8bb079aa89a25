package de.talrator.v5.shared.configuration.coreservice;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlEnum;
import javax.xml.bind.annotation.XmlEnumValue;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Summary output settings. They share Enabled, NumberOfFiles and FileExtension with FFLAlarm and
 * add Prefix, Postfix and the separator choice.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "enabled",
    "location",
    "prefix",
    "postfix",
    "numberOfFiles",
    "fileExtension",
    "separator",
    "separatorFlag"
})
@XmlRootElement(name = "FFLSummary")
public class FFLSummary {

    @XmlElement(name = "Enabled")
    protected boolean enabled;
    @XmlElement(name = "Location")
    protected String location;
    @XmlElement(name = "Prefix")
    protected String prefix;
    @XmlElement(name = "Postfix")
    protected String postfix;
    @XmlElement(name = "NumberOfFiles")
    protected int numberOfFiles;
    @XmlElement(name = "FileExtension")
    protected String fileExtension;
    // Written as the integer text of the enum, so COMMA becomes "2". A null separator leaves the
    // element out.
    @XmlElement(name = "Separator")
    protected FFLSummary.Separator separator;
    // Boolean wrapper rather than boolean, so it can be null even when the other fields are set.
    @XmlElement(name = "SeparatorFlag")
    protected Boolean separatorFlag;

    /**
     * Gets the value of the enabled property.
     * 
     */
    public boolean isEnabled() {
        return enabled;
    }

    /**
     * Sets the value of the enabled property.
     * 
     */
    public void setEnabled(boolean value) {
        this.enabled = value;
    }

    /**
     * Gets the value of the location property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getLocation() {
        return location;
    }

    /**
     * Sets the value of the location property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setLocation(String value) {
        this.location = value;
    }

    /**
     * Gets the value of the prefix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPrefix() {
        return prefix;
    }

    /**
     * Sets the value of the prefix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPrefix(String value) {
        this.prefix = value;
    }

    /**
     * Gets the value of the postfix property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getPostfix() {
        return postfix;
    }

    /**
     * Sets the value of the postfix property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setPostfix(String value) {
        this.postfix = value;
    }

    /**
     * Gets the value of the numberOfFiles property.
     * 
     */
    public int getNumberOfFiles() {
        return numberOfFiles;
    }

    /**
     * Sets the value of the numberOfFiles property.
     * 
     */
    public void setNumberOfFiles(int value) {
        this.numberOfFiles = value;
    }

    /**
     * Gets the value of the fileExtension property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getFileExtension() {
        return fileExtension;
    }

    /**
     * Sets the value of the fileExtension property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setFileExtension(String value) {
        this.fileExtension = value;
    }

    /**
     * Gets the value of the separator property.
     * 
     * @return
     *     possible object is
     *     {@link FFLSummary.Separator }
     *     
     */
    public FFLSummary.Separator getSeparator() {
        return separator;
    }

    /**
     * Sets the value of the separator property.
     * 
     * @param value
     *     allowed object is
     *     {@link FFLSummary.Separator }
     *     
     */
    public void setSeparator(FFLSummary.Separator value) {
        this.separator = value;
    }

    /**
     * Gets the value of the separatorFlag property.
     * 
     * @return
     *     possible object is
     *     {@link Boolean }
     *     
     */
    public Boolean isSeparatorFlag() {
        // May return null. Using the result directly in an if statement throws
        // NullPointerException when SeparatorFlag was absent.
        return separatorFlag;
    }

    /**
     * Sets the value of the separatorFlag property.
     * 
     * @param value
     *     allowed object is
     *     {@link Boolean }
     *     
     */
    public void setSeparatorFlag(Boolean value) {
        this.separatorFlag = value;
    }


    // Mapped to XML as integers through @XmlEnumValue, so "3" reads as TAB. A new constant needs
    // both an @XmlEnumValue and a matching constructor number.
    @XmlType(name = "")
    @XmlEnum(Integer.class)
    public enum Separator {

        @XmlEnumValue("0")
        DEFAULT(0),
        @XmlEnumValue("1")
        SEMICOLON(1),
        @XmlEnumValue("2")
        COMMA(2),
        @XmlEnumValue("3")
        TAB(3);
        private final int value;

        Separator(int v) {
            value = v;
        }

        public int value() {
            return value;
        }

        public static FFLSummary.Separator fromValue(int v) {
            // Linear scan over four constants. Order does not matter because the numbers are
            // unique.
            for (FFLSummary.Separator c: FFLSummary.Separator.values()) {
                if (c.value == v) {
                    return c;
                }
            }
            // For example, fromValue(2) returns COMMA, while fromValue(7) throws
            // IllegalArgumentException with the message "7".
            throw new IllegalArgumentException(String.valueOf(v));
        }

    }

}
