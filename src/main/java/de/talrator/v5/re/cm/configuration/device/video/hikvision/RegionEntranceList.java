package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.math.BigDecimal;
import java.math.BigInteger;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAnyAttribute;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;
import javax.xml.namespace.QName;

/**
 * Configuration of Deep Learning intrusion region list.
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="RegionEntrance" maxOccurs="4">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="id" type="{http://www.isapi.org/ver20/XMLSchema}IDCap"/>
 * &lt;element name="enabled" type="{http://www.isapi.org/ver20/XMLSchema}BooleanCap"/>
 * &lt;element name="normalizedScreenSize" type="{http://www.isapi.org/ver20/XMLSchema}NormalizedScreenSize"/>
 * &lt;element name="RegionEntranceRegionList">
 * &lt;element name="RegionEntranceRegion">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="id" type="{http://www.isapi.org/ver20/XMLSchema}IDCap"/>
 * &lt;element name="sensitivityLevel" type="{http://www.w3.org/2001/XMLSchema}integer"/>
 * &lt;element name="RegionCoordinatesList">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="RegionCoordinates" maxOccurs="unbounded" minOccurs="3">
 * &lt;complexType>
 * &lt;complexContent>
 * &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 * &lt;sequence>
 * &lt;element name="positionX" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap"/>
 * &lt;element name="positionY" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap"/>
 * &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="2.0" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;element name="isSupportMultiScene" type="{http://www.isapi.org/ver20/XMLSchema}BooleanCap" minOccurs="0"/>
 * &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="2.0" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * &lt;/element>
 * &lt;/sequence>
 * &lt;attribute name="min" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="max" use="required" type="{http://www.w3.org/2001/XMLSchema}decimal" />
 * &lt;attribute name="range" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="opt" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="def" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="reqReboot" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="dynamic" type="{http://www.w3.org/2001/XMLSchema}boolean" />
 * &lt;attribute name="version" type="{http://www.w3.org/2001/XMLSchema}string" />
 * &lt;attribute name="size" type="{http://www.w3.org/2001/XMLSchema}positiveInteger" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "regionEntrance"
})
@XmlRootElement(name = "RegionEntranceList")
public class RegionEntranceList {

    // Entries are declared Object but are bound as RegionEntrance objects. The schema allows at
    // most four RegionEntrance elements, but this list has no limit of its own.
    @XmlElement(name = "RegionEntrance", type = RegionEntrance.class)
    protected List<Object> regionEntrance;
    // Attributes are wrapper types: an absent attribute reads as null, and a null one is omitted
    // on marshal.
    @XmlAttribute(name = "min")
    protected BigDecimal min;
    @XmlAttribute(name = "max")
    protected BigDecimal max;
    @XmlAttribute(name = "range")
    protected String range;
    @XmlAttribute(name = "opt")
    protected String opt;
    @XmlAttribute(name = "def")
    protected String def;
    @XmlAttribute(name = "reqReboot")
    protected Boolean reqReboot;
    @XmlAttribute(name = "dynamic")
    protected Boolean dynamic;
    @XmlAttribute(name = "size")
    protected BigInteger size;
    // Attributes without their own field are collected here and written back on marshal. This
    // includes version, which the schema declares but this class does not map. The map is never
    // null.
    @XmlAnyAttribute
    private Map<QName, String> otherAttributes = new HashMap<QName, String>();

    // Returns the live list, so adding to it changes what is marshalled.
    public List<Object> getRegionEntrance() {
        // The list is created on first access, so an element with no RegionEntrance children
        // yields an empty list.
        if (regionEntrance == null) {
            regionEntrance = new ArrayList<Object>();
        }
        return this.regionEntrance;
    }

    // This is null when the min attribute was absent, even though the schema marks it required.
    public BigDecimal getMin() {
        return min;
    }

    public void setMin(BigDecimal value) {
        this.min = value;
    }

    // This is null when the max attribute was absent. No check is made that max is not below min.
    public BigDecimal getMax() {
        return max;
    }

    public void setMax(BigDecimal value) {
        this.max = value;
    }

    public String getRange() {
        return range;
    }

    public void setRange(String value) {
        this.range = value;
    }

    public String getOpt() {
        return opt;
    }

    public void setOpt(String value) {
        this.opt = value;
    }

    public String getDef() {
        return def;
    }

    public void setDef(String value) {
        this.def = value;
    }

    // This returns the Boolean wrapper. Unboxing it into a boolean throws NullPointerException
    // when the attribute was absent.
    public Boolean isReqReboot() {
        return reqReboot;
    }

    public void setReqReboot(Boolean value) {
        this.reqReboot = value;
    }

    // This is null when the attribute was absent.
    public Boolean isDynamic() {
        return dynamic;
    }

    public void setDynamic(Boolean value) {
        this.dynamic = value;
    }

    // This is null when absent. The schema's positiveInteger rule is not checked here.
    public BigInteger getSize() {
        return size;
    }

    public void setSize(BigInteger value) {
        this.size = value;
    }

    // Returns the live map; entries added here are marshalled as extra attributes.
    public Map<QName, String> getOtherAttributes() {
        return otherAttributes;
    }

}
