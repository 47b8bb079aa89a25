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
 * Element names id and filterName follow the field names; OIDSubtreeList and Extention are named
 * explicitly. propOrder fixes that order on output and must name every element field, or JAXB
 * context creation fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "filterName",
    "oidSubtreeList",
    "extention"
})
@XmlRootElement(name = "SNMPNotificationFilter")
public class SNMPNotificationFilter {

    // required only shapes a generated schema. After a plain unmarshal, id or filterName can be
    // null when its element is missing.
    @XmlElement(required = true)
    protected IdCap id;
    @XmlElement(required = true)
    protected StringCap filterName;
    // Refers to the nested SNMPNotificationFilter.OIDSubtreeList and is null when the document has
    // no OIDSubtreeList element.
    @XmlElement(name = "OIDSubtreeList")
    protected OIDSubtreeList oidSubtreeList;
    @XmlElement(name = "Extention")
    protected Extention extention;
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the id property.
     * 
     * @return
     *     possible object is
     *     {@link IdCap }
     *     
     */
    public IdCap getId() {
        return id;
    }

    /**
     * Sets the value of the id property.
     * 
     * @param value
     *     allowed object is
     *     {@link IdCap }
     *     
     */
    public void setId(IdCap value) {
        this.id = value;
    }

    /**
     * Gets the value of the filterName property.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getFilterName() {
        return filterName;
    }

    /**
     * Sets the value of the filterName property.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setFilterName(StringCap value) {
        this.filterName = value;
    }

    /**
     * Gets the value of the oidSubtreeList property.
     * 
     * @return
     *     possible object is
     *     {@link SNMPNotificationFilter.OIDSubtreeList }
     *     
     */
    public OIDSubtreeList getOIDSubtreeList() {
        return oidSubtreeList;
    }

    /**
     * Sets the value of the oidSubtreeList property.
     * 
     * @param value
     *     allowed object is
     *     {@link SNMPNotificationFilter.OIDSubtreeList }
     *     
     */
    public void setOIDSubtreeList(OIDSubtreeList value) {
        this.oidSubtreeList = value;
    }

    /**
     * Gets the value of the extention property.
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
     * Sets the value of the extention property.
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
     * Gets the value of the version property.
     * 
     * @return
     *     possible object is
     *     {@link String }
     *     
     */
    public String getVersion() {
        return version;
    }

    /**
     * Sets the value of the version property.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        this.version = value;
    }


    // Anonymous nested type holding OID children directly, with the same attributes as the other
    // capability types. Attribute values are kept as read and never checked against the number of
    // OID entries.
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "oid"
    })
    public static class OIDSubtreeList {

        // Each repeated OID element becomes one entry, in document order. Entries use the nested
        // OIDSubtreeList.OID class.
        @XmlElement(name = "OID")
        protected List<OID> oid;
        // Absent attributes leave these fields null; min and max are decimals, size an unbounded
        // whole number.
        @XmlAttribute(name = "min")
        protected BigDecimal min;
        @XmlAttribute(name = "max")
        protected BigDecimal max;
        // range, opt and def are stored as raw strings without parsing.
        @XmlAttribute(name = "range")
        protected String range;
        @XmlAttribute(name = "opt")
        protected String opt;
        @XmlAttribute(name = "def")
        protected String def;
        // Three-state Boolean, where null means the attribute was absent. Unboxing without a check
        // can throw.
        @XmlAttribute(name = "reqReboot")
        protected Boolean reqReboot;
        @XmlAttribute(name = "dynamic")
        protected Boolean dynamic;
        @XmlAttribute(name = "size")
        protected BigInteger size;
        // Holds attributes on OIDSubtreeList that no field binds, so they survive a read-write
        // round trip. It is never null because it is set here and has no setter.
        @XmlAnyAttribute
        private Map<QName, String> otherAttributes = new HashMap<QName, String>();

        /**
         * Gets the value of the oid property.
         * 
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the oid property.
         * 
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getOID().add(newItem);
         * </pre>
         * 
         * 
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link SNMPNotificationFilter.OIDSubtreeList.OID }
         * 
         * 
         */
        public List<OID> getOID() {
            // Created on first access, so an OIDSubtreeList read without OID children keeps a null
            // field until then. Both null and empty marshal to no OID elements.
            if (oid == null) {
                oid = new ArrayList<OID>();
            }
            return this.oid;
        }

        /**
         * Gets the value of the min property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getMin() {
            return min;
        }

        /**
         * Sets the value of the min property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setMin(BigDecimal value) {
            this.min = value;
        }

        /**
         * Gets the value of the max property.
         * 
         * @return
         *     possible object is
         *     {@link BigDecimal }
         *     
         */
        public BigDecimal getMax() {
            return max;
        }

        /**
         * Sets the value of the max property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigDecimal }
         *     
         */
        public void setMax(BigDecimal value) {
            this.max = value;
        }

        /**
         * Gets the value of the range property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getRange() {
            return range;
        }

        /**
         * Sets the value of the range property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setRange(String value) {
            this.range = value;
        }

        /**
         * Gets the value of the opt property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getOpt() {
            return opt;
        }

        /**
         * Sets the value of the opt property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setOpt(String value) {
            this.opt = value;
        }

        /**
         * Gets the value of the def property.
         * 
         * @return
         *     possible object is
         *     {@link String }
         *     
         */
        public String getDef() {
            return def;
        }

        /**
         * Sets the value of the def property.
         * 
         * @param value
         *     allowed object is
         *     {@link String }
         *     
         */
        public void setDef(String value) {
            this.def = value;
        }

        /**
         * Gets the value of the reqReboot property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isReqReboot() {
            return reqReboot;
        }

        /**
         * Sets the value of the reqReboot property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setReqReboot(Boolean value) {
            this.reqReboot = value;
        }

        /**
         * Gets the value of the dynamic property.
         * 
         * @return
         *     possible object is
         *     {@link Boolean }
         *     
         */
        public Boolean isDynamic() {
            return dynamic;
        }

        /**
         * Sets the value of the dynamic property.
         * 
         * @param value
         *     allowed object is
         *     {@link Boolean }
         *     
         */
        public void setDynamic(Boolean value) {
            this.dynamic = value;
        }

        /**
         * Gets the value of the size property.
         * 
         * @return
         *     possible object is
         *     {@link BigInteger }
         *     
         */
        public BigInteger getSize() {
            return size;
        }

        /**
         * Sets the value of the size property.
         * 
         * @param value
         *     allowed object is
         *     {@link BigInteger }
         *     
         */
        public void setSize(BigInteger value) {
            this.size = value;
        }

        /**
         * Gets a map that contains attributes that aren't bound to any typed property on this class.
         * 
         * <p>
         * the map is keyed by the name of the attribute and 
         * the value is the string value of the attribute.
         * 
         * the map returned by this method is live, and you can add new attribute
         * by updating the map directly. Because of this design, there's no setter.
         * 
         * 
         * @return
         *     always non-null
         */
        public Map<QName, String> getOtherAttributes() {
            return otherAttributes;
        }


        // Element names oidSubtree and filterAction come from the field names, so renaming either
        // field changes the XML.
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "oidSubtree",
            "filterAction",
            "extention"
        })
        public static class OID {

            // Stored as text; nothing here checks its format.
            @XmlElement(required = true)
            protected StringCap oidSubtree;
            // Typed as the nested FilterAction, a StringCap subtype, so its content is text like
            // any StringCap. It is required only in a generated schema and can be null after
            // unmarshalling.
            @XmlElement(required = true)
            protected SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction filterAction;
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Gets the value of the oidSubtree property.
             * 
             * @return
             *     possible object is
             *     {@link StringCap }
             *     
             */
            public StringCap getOidSubtree() {
                return oidSubtree;
            }

            /**
             * Sets the value of the oidSubtree property.
             * 
             * @param value
             *     allowed object is
             *     {@link StringCap }
             *     
             */
            public void setOidSubtree(StringCap value) {
                this.oidSubtree = value;
            }

            /**
             * Gets the value of the filterAction property.
             * 
             * @return
             *     possible object is
             *     {@link SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction }
             *     
             */
            public SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction getFilterAction() {
                return filterAction;
            }

            /**
             * Sets the value of the filterAction property.
             * 
             * @param value
             *     allowed object is
             *     {@link SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction }
             *     
             */
            public void setFilterAction(SNMPNotificationFilter.OIDSubtreeList.OID.FilterAction value) {
                this.filterAction = value;
            }

            /**
             * Gets the value of the extention property.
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
             * Sets the value of the extention property.
             * 
             * @param value
             *     allowed object is
             *     {@link Extention }
             *     
             */
            public void setExtention(Extention value) {
                this.extention = value;
            }


            // Empty anonymous subclass whose content and attributes all come from StringCap. A
            // FilterAction can be used wherever a StringCap is expected.
            @XmlAccessorType(XmlAccessType.FIELD)
            @XmlType(name = "")
            public static class FilterAction
                extends StringCap
            {


            }

        }

    }

}
