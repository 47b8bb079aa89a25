package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "isSupportZeroChan",
        "inputProxyNums",
        "esataNums",
        "miniSASNums",
        "nasNums",
        "ipSanNums",
        "isSupportRaid",
        "isSupportExtHdCfg",
        "isSupportTransCode",
        "isSupportIpcImport",
        "recordSearchType",
        "extention"})
@XmlRootElement(name = "RacmCap")
public class RacmCap {

    // Fields are bound directly because of field access, so the accessors below play no part in
    // the XML mapping. Every field must also be listed in propOrder; adding or renaming one
    // without updating that list stops the JAXB context from building. An element without an
    // explicit name is named exactly like its field, so renaming a field changes the XML it
    // matches.
    protected BooleanCap isSupportZeroChan;
    protected IntegerCap inputProxyNums;
    // The element is spelled eSATANums. The name override keeps that spelling while the field
    // stays esataNums, so renaming the field alone does not change the XML.
    @XmlElement(name = "eSATANums")
    protected IntegerCap esataNums;
    protected IntegerCap miniSASNums;
    protected IntegerCap nasNums;
    protected IntegerCap ipSanNums;
    protected BooleanCap isSupportRaid;
    protected BooleanCap isSupportExtHdCfg;
    protected BooleanCap isSupportTransCode;
    protected BooleanCap isSupportIpcImport;
    // This is the only required element here, but plain unmarshalling does not check that; a
    // document without it still yields null. Its type is the nested RecordSearchType, a StringCap
    // subclass that adds nothing. That class is static so JAXB can create it through a no-arg
    // constructor without an enclosing RacmCap.
    @XmlElement(required = true)
    protected RecordSearchType recordSearchType;
    // The element name has a capital E. A tag cased any other way is not bound, and the field
    // stays null.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // This is read from an attribute of the root element, not from a child element. It is marked
    // required, so set it before marshalling.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the isSupportZeroChan property.
     *
     * @return
     *         possible object is
     *         {@link BooleanCap}
     */
    public BooleanCap getIsSupportZeroChan() {
        return isSupportZeroChan;
    }

    /**
     * Sets the value of the isSupportZeroChan property.
     *
     * @param value
     *            allowed object is
     *            {@link BooleanCap}
     */
    public void setIsSupportZeroChan(BooleanCap value) {
        this.isSupportZeroChan = value;
    }

    /**
     * Gets the value of the inputProxyNums property.
     *
     * @return
     *         possible object is
     *         {@link IntegerCap}
     */
    public IntegerCap getInputProxyNums() {
        return inputProxyNums;
    }

    /**
     * Sets the value of the inputProxyNums property.
     *
     * @param value
     *            allowed object is
     *            {@link IntegerCap}
     */
    public void setInputProxyNums(IntegerCap value) {
        this.inputProxyNums = value;
    }

    /**
     * Gets the value of the esataNums property.
     *
     * @return
     *         possible object is
     *         {@link IntegerCap}
     */
    public IntegerCap getESATANums() {
        // The accessor name differs from the field name. With field access this has no effect on
        // the mapping, but bean introspection sees a property called ESATANums.
        return esataNums;
    }

    /**
     * Sets the value of the esataNums property.
     *
     * @param value
     *            allowed object is
     *            {@link IntegerCap}
     */
    public void setESATANums(IntegerCap value) {
        this.esataNums = value;
    }

    /**
     * Gets the value of the miniSASNums property.
     *
     * @return
     *         possible object is
     *         {@link IntegerCap}
     */
    public IntegerCap getMiniSASNums() {
        return miniSASNums;
    }

    /**
     * Sets the value of the miniSASNums property.
     *
     * @param value
     *            allowed object is
     *            {@link IntegerCap}
     */
    public void setMiniSASNums(IntegerCap value) {
        this.miniSASNums = value;
    }

    /**
     * Gets the value of the nasNums property.
     *
     * @return
     *         possible object is
     *         {@link IntegerCap}
     */
    public IntegerCap getNasNums() {
        return nasNums;
    }

    /**
     * Sets the value of the nasNums property.
     *
     * @param value
     *            allowed object is
     *            {@link IntegerCap}
     */
    public void setNasNums(IntegerCap value) {
        this.nasNums = value;
    }

    /**
     * Gets the value of the ipSanNums property.
     *
     * @return
     *         possible object is
     *         {@link IntegerCap}
     */
    public IntegerCap getIpSanNums() {
        return ipSanNums;
    }

    /**
     * Sets the value of the ipSanNums property.
     *
     * @param value
     *            allowed object is
     *            {@link IntegerCap}
     */
    public void setIpSanNums(IntegerCap value) {
        this.ipSanNums = value;
    }

    /**
     * Gets the value of the isSupportRaid property.
     *
     * @return
     *         possible object is
     *         {@link BooleanCap}
     */
    public BooleanCap getIsSupportRaid() {
        return isSupportRaid;
    }

    /**
     * Sets the value of the isSupportRaid property.
     *
     * @param value
     *            allowed object is
     *            {@link BooleanCap}
     */
    public void setIsSupportRaid(BooleanCap value) {
        this.isSupportRaid = value;
    }

    /**
     * Gets the value of the isSupportExtHdCfg property.
     *
     * @return
     *         possible object is
     *         {@link BooleanCap}
     */
    public BooleanCap getIsSupportExtHdCfg() {
        return isSupportExtHdCfg;
    }

    /**
     * Sets the value of the isSupportExtHdCfg property.
     *
     * @param value
     *            allowed object is
     *            {@link BooleanCap}
     */
    public void setIsSupportExtHdCfg(BooleanCap value) {
        this.isSupportExtHdCfg = value;
    }

    /**
     * Gets the value of the isSupportTransCode property.
     *
     * @return
     *         possible object is
     *         {@link BooleanCap}
     */
    public BooleanCap getIsSupportTransCode() {
        return isSupportTransCode;
    }

    /**
     * Sets the value of the isSupportTransCode property.
     *
     * @param value
     *            allowed object is
     *            {@link BooleanCap}
     */
    public void setIsSupportTransCode(BooleanCap value) {
        this.isSupportTransCode = value;
    }

    /**
     * Gets the value of the isSupportIpcImport property.
     *
     * @return
     *         possible object is
     *         {@link BooleanCap}
     */
    public BooleanCap getIsSupportIpcImport() {
        return isSupportIpcImport;
    }

    /**
     * Sets the value of the isSupportIpcImport property.
     *
     * @param value
     *            allowed object is
     *            {@link BooleanCap}
     */
    public void setIsSupportIpcImport(BooleanCap value) {
        this.isSupportIpcImport = value;
    }

    /**
     * Gets the value of the recordSearchType property.
     *
     * @return
     *         possible object is
     *         {@link RecordSearchType}
     */
    public RecordSearchType getRecordSearchType() {
        return recordSearchType;
    }

    /**
     * Sets the value of the recordSearchType property.
     *
     * @param value
     *            allowed object is
     *            {@link RecordSearchType}
     */
    public void setRecordSearchType(RecordSearchType value) {
        this.recordSearchType = value;
    }

    /**
     * Gets the value of the extention property.
     *
     * @return
     *         possible object is
     *         {@link Extention }
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Sets the value of the extention property.
     *
     * @param value
     *            allowed object is
     *            {@link Extention }
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /**
     * Gets the value of the version property.
     *
     * @return
     *         possible object is
     *         {@link String }
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     *
     * @param value
     *            allowed object is
     *            {@link String }
     */
    public void setVersion(String value) {
        this.version = value;
    }


    /**
     * <p>Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class RecordSearchType
            extends StringCap
    {


    }

}
