package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für uploadPath complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "uploadPath", propOrder = {
    "pathDepth",
    "topDirNameRule",
    "topDirName",
    "subDirNameRule",
    "subDirName",
    "extention"
})
public class UploadPath {

    // This type has no @XmlRootElement, so it can be marshalled only nested in another element or
    // wrapped in a JAXBElement. Marshalling it on its own fails. propOrder fixes the child order
    // on output and must name every mapped element field, so renaming a field means renaming it in
    // propOrder too. PathDepth has no members beyond IntegerCap, but the field accepts only the
    // nested type, so build a PathDepth rather than a plain IntegerCap.
    @XmlElement(required = true)
    protected PathDepth pathDepth;
    // Without an explicit name, JAXB uses the field name as the element name, so renaming
    // topDirNameRule or the three fields below also renames their XML elements. TopDirNameRule and
    // SubDirNameRule add nothing to StringCap, but a plain StringCap cannot be assigned to these
    // fields.
    protected TopDirNameRule topDirNameRule;
    protected StringCap topDirName;
    protected SubDirNameRule subDirNameRule;
    protected StringCap subDirName;
    // The annotation sets the element name to "Extention", spelled exactly as the documents carry
    // it. The Java field name is free to change here, but the string is not.
    @XmlElement(name = "Extention")
    protected Extention extention;

    /**
     * Ruft den Wert der pathDepth-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link PathDepth }
     *     
     */
    public PathDepth getPathDepth() {
        return pathDepth;
    }

    /**
     * Legt den Wert der pathDepth-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link PathDepth }
     *     
     */
    public void setPathDepth(PathDepth value) {
        this.pathDepth = value;
    }

    /**
     * Ruft den Wert der topDirNameRule-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link TopDirNameRule }
     *     
     */
    public TopDirNameRule getTopDirNameRule() {
        return topDirNameRule;
    }

    /**
     * Legt den Wert der topDirNameRule-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link TopDirNameRule }
     *     
     */
    public void setTopDirNameRule(TopDirNameRule value) {
        this.topDirNameRule = value;
    }

    /**
     * Ruft den Wert der topDirName-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getTopDirName() {
        return topDirName;
    }

    /**
     * Legt den Wert der topDirName-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setTopDirName(StringCap value) {
        this.topDirName = value;
    }

    /**
     * Ruft den Wert der subDirNameRule-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link SubDirNameRule }
     *     
     */
    public SubDirNameRule getSubDirNameRule() {
        return subDirNameRule;
    }

    /**
     * Legt den Wert der subDirNameRule-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link SubDirNameRule }
     *     
     */
    public void setSubDirNameRule(SubDirNameRule value) {
        this.subDirNameRule = value;
    }

    /**
     * Ruft den Wert der subDirName-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getSubDirName() {
        return subDirName;
    }

    /**
     * Legt den Wert der subDirName-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setSubDirName(StringCap value) {
        this.subDirName = value;
    }

    /**
     * Ruft den Wert der extention-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Extention }
     *     
     */
    public Extention getExtention() {
        return extention;
    }

    /**
     * Legt den Wert der extention-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Extention }
     *     
     */
    public void setExtention(Extention value) {
        this.extention = value;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SubDirNameRule
        extends StringCap
    {


    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class PathDepth
        extends IntegerCap
    {


    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class TopDirNameRule
        extends StringCap
    {


    }

}
