package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Binds the root "Discovery" element with a required version attribute. UPnP is marked required
 * and Zeroconf is not, but both flags affect only a derived schema and are not checked when
 * reading without one.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
    name = "",
    propOrder = {"uPnP", "zeroconf", "extention"})
@XmlRootElement(name = "Discovery")
public class Discovery {

    // propOrder refers to the field name "uPnP", while the XML element is "UPnP". The getUPnP and
    // setUPnP names do not affect binding.
    @XmlElement(name = "UPnP",
        required = true)
    protected Discovery.UPnP uPnP;
    @XmlElement(name = "Zeroconf")
    protected Discovery.Zeroconf zeroconf;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version",
        required = true)
    protected String version;

    /** Ruft den Wert der uPnP-Eigenschaft ab. */
    public Discovery.UPnP getUPnP() {
        return this.uPnP;
    }

    /** Legt den Wert der uPnP-Eigenschaft fest. */
    public void setUPnP(Discovery.UPnP value) {
        this.uPnP = value;
    }

    /** Ruft den Wert der zeroconf-Eigenschaft ab. */
    public Discovery.Zeroconf getZeroconf() {
        return this.zeroconf;
    }

    /** Legt den Wert der zeroconf-Eigenschaft fest. */
    public void setZeroconf(Discovery.Zeroconf value) {
        this.zeroconf = value;
    }

    /** Ruft den Wert der extention-Eigenschaft ab. */
    public Extention getExtention() {
        return this.extention;
    }

    /** Legt den Wert der extention-Eigenschaft fest. */
    public void setExtention(Extention value) {
        this.extention = value;
    }

    /** Ruft den Wert der version-Eigenschaft ab. */
    public String getVersion() {
        return this.version;
    }

    /** Legt den Wert der version-Eigenschaft fest. */
    public void setVersion(String value) {
        this.version = value;
    }

    // UPnP and Zeroconf have the same shape but stay separate classes, so each element keeps its
    // own anonymous type.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"enabled", "extention"})
    public static class UPnP {

        // The element name "enabled" comes from the field, lowercase. It is null when the element
        // is absent.
        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /** Ruft den Wert der enabled-Eigenschaft ab. */
        public BooleanCap getEnabled() {
            return this.enabled;
        }

        /** Legt den Wert der enabled-Eigenschaft fest. */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /** Ruft den Wert der extention-Eigenschaft ab. */
        public Extention getExtention() {
            return this.extention;
        }

        /** Legt den Wert der extention-Eigenschaft fest. */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }

    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(
        name = "",
        propOrder = {"enabled", "extention"})
    public static class Zeroconf {

        @XmlElement(required = true)
        protected BooleanCap enabled;
        @XmlElement(name = "Extention")
        protected Extention extention;

        /** Ruft den Wert der enabled-Eigenschaft ab. */
        public BooleanCap getEnabled() {
            return this.enabled;
        }

        /** Legt den Wert der enabled-Eigenschaft fest. */
        public void setEnabled(BooleanCap value) {
            this.enabled = value;
        }

        /** Ruft den Wert der extention-Eigenschaft ab. */
        public Extention getExtention() {
            return this.extention;
        }

        /** Legt den Wert der extention-Eigenschaft fest. */
        public void setExtention(Extention value) {
            this.extention = value;
        }
    }
}
