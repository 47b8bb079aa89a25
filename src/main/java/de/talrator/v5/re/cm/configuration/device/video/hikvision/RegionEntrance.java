package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 deep learning intrusion run rule
 * <p>
 * The following schema fragment specifies the expected content contained within this class.
 * <p>
 * <pre>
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
 * &lt;element name="isSupportMultiScene" type="{http://www.isapi.org/ver20/XMLSchema}BooleanCap" minOccurs="0"/>
 * &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 * &lt;/sequence>
 * &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" fixed="2.0" />
 * &lt;/restriction>
 * &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
        "id",
        "enabled",
        "normalizedScreenSize",
        "regionEntranceRegionList",
        "isSupportMultiScene",
        "extention"
})
@XmlRootElement(name = "RegionEntrance")
public class RegionEntrance {

    // id, enabled and normalizedScreenSize are marked required only for the schema. They stay null
    // until they are set or read from XML.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected BooleanCap enabled;
    @XmlElement(required = true)
    protected NormalizedScreenSize normalizedScreenSize;
    // This is typed as Object, so nothing here fixes the runtime class. Callers need an instanceof
    // check before casting. The explicit name keeps the capitalised element name
    // RegionEntranceRegionList.
    @XmlElement(name = "RegionEntranceRegionList")
    protected Object regionEntranceRegionList;
    // Without an annotation, field access still maps this to an optional element named
    // isSupportMultiScene.
    protected BooleanCap isSupportMultiScene;
    @XmlElement(name = "Extention")
    protected Extention extention;
    // The schema fixes this at 2.0, but no default is set here. It stays null until set or read,
    // and a null attribute is omitted on marshal.
    @XmlAttribute(name = "version", required = true)
    protected String version;

 /**
 Gets the value of the id property.
 *
 @return
 possible object is
 {@link IdCap }
 *
 */
public IdCap getId() {
        return id;
        }

/**
 Sets the value of the id property.
 *
 @param value
 allowed object is
 {@link IdCap }
 *
 */
public void setId(IdCap value) {
        this.id = value;
        }

/**
 Gets the value of the enabled property.
 *
 @return
 possible object is
 {@link BooleanCap }
 *
 */
public BooleanCap getEnabled() {
        return enabled;
        }

/**
 Sets the value of the enabled property.
 *
 @param value
 allowed object is
 {@link BooleanCap }
 *
 */
public void setEnabled(BooleanCap value) {
        this.enabled = value;
        }

/**
 Gets the value of the normalizedScreenSize property.
 *
 @return
 possible object is
 {@link NormalizedScreenSize }
 *
 */
public NormalizedScreenSize getNormalizedScreenSize() {
        return normalizedScreenSize;
        }

/**
 Sets the value of the normalizedScreenSize property.
 *
 @param value
 allowed object is
 {@link NormalizedScreenSize }
 *
 */
public void setNormalizedScreenSize(NormalizedScreenSize value) {
        this.normalizedScreenSize = value;
        }

/**
 Gets the value of the regionEntranceRegionList property.
 */
public Object getRegionEntranceRegionList() {
        // This returns whatever object was stored or unmarshalled; no cast or conversion is done
        // here.
        return regionEntranceRegionList;
        }

/**
 Sets the value of the regionEntranceRegionList property.
 */
public void setRegionEntranceRegionList(Object value) {
        // Any object is accepted. Marshalling fails if the runtime class of the value is not known
        // to the JAXB context.
        this.regionEntranceRegionList = value;
        }

/**
 Gets the value of the isSupportMultiScene property.
 *
 @return
 possible object is
 {@link BooleanCap }
 *
 */
public BooleanCap getIsSupportMultiScene() {
        // A null result means the optional element was absent.
        return isSupportMultiScene;
        }

/**
 Sets the value of the isSupportMultiScene property.
 *
 @param value
 allowed object is
 {@link BooleanCap }
 *
 */
public void setIsSupportMultiScene(BooleanCap value) {
        this.isSupportMultiScene = value;
        }

/**
 Gets the value of the extention property.
 *
 @return
 possible object is
 {@link Extention }
 *
 */
public Extention getExtention() {
        return extention;
        }

/**
 Sets the value of the extention property.
 *
 @param value
 allowed object is
 {@link Extention }
 *
 */
public void setExtention(Extention value) {
        this.extention = value;
        }

/**
 Gets the value of the version property.
 *
 @return
 possible object is
 {@link String }
 *
 */
public String getVersion() {
        return version;
        }

/**
 Sets the value of the version property.
 *
 @param value
 allowed object is
 {@link String }
 *
 */
public void setVersion(String value) {
        this.version = value;
        }

}
