package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for DN complex type.
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "DN", propOrder = { "countryName", "stateOrProvinceName", "localityName", "organizationName", "organizationUnitName", "commonName",
        "email", "extention" })
public class DN {

    // DN has no XmlRootElement, so it cannot be marshalled as a document root without wrapping it
    // in a JAXBElement. propOrder writes the name parts, then email and Extention. Only
    // countryName and commonName are required.
    @XmlElement(required = true)
    protected StringCap countryName;
    // stateOrProvinceName, localityName, organizationName and organizationUnitName are optional.
    // Each is null when its element is absent, and the element names equal the field names.
    protected StringCap stateOrProvinceName;
    protected StringCap localityName;
    protected StringCap organizationName;
    protected StringCap organizationUnitName;
    // Required only in the schema. Without validation, a DN lacking commonName unmarshals with
    // this null.
    @XmlElement(required = true)
    protected StringCap commonName;
    // email is optional and comes after commonName in the written order.
    protected StringCap email;
    // The Extention spelling is part of the element name and must stay as written.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Gets the value of the countryName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getCountryName() {
        return countryName;
    }

    /**
     * Sets the value of the countryName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setCountryName(StringCap value) {
        this.countryName = value;
    }

    /**
     * Gets the value of the stateOrProvinceName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getStateOrProvinceName() {
        return stateOrProvinceName;
    }

    /**
     * Sets the value of the stateOrProvinceName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setStateOrProvinceName(StringCap value) {
        this.stateOrProvinceName = value;
    }

    /**
     * Gets the value of the localityName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getLocalityName() {
        return localityName;
    }

    /**
     * Sets the value of the localityName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setLocalityName(StringCap value) {
        this.localityName = value;
    }

    /**
     * Gets the value of the organizationName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getOrganizationName() {
        return organizationName;
    }

    /**
     * Sets the value of the organizationName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setOrganizationName(StringCap value) {
        this.organizationName = value;
    }

    /**
     * Gets the value of the organizationUnitName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getOrganizationUnitName() {
        return organizationUnitName;
    }

    /**
     * Sets the value of the organizationUnitName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setOrganizationUnitName(StringCap value) {
        this.organizationUnitName = value;
    }

    /**
     * Gets the value of the commonName property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getCommonName() {
        return commonName;
    }

    /**
     * Sets the value of the commonName property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setCommonName(StringCap value) {
        this.commonName = value;
    }

    /**
     * Gets the value of the email property.
     *
     * @return possible object is {@link StringCap }
     *
     */
    public StringCap getEmail() {
        return email;
    }

    /**
     * Sets the value of the email property.
     *
     * @param value
     *            allowed object is {@link StringCap }
     *
     */
    public void setEmail(StringCap value) {
        this.email = value;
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
     * @param value
     *            allowed object is {@link Extention }
     *
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

}
