package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java-Klasse für anonymous complex type.
 *
 * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
 *
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="responseStatus" type="{}booleanCap"/>
 *         &lt;element name="responseStatusStrg" type="{}stringCap"/>
 *         &lt;element name="numOfMatches" type="{}integerCap"/>
 *         &lt;element name="matchList" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="matchElement" maxOccurs="unbounded" minOccurs="0">
 *                     &lt;complexType>
 *                       &lt;complexContent>
 *                         &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                           &lt;sequence>
 *                             &lt;element name="timeSpan" type="{}TimeSpan"/>
 *                             &lt;element name="value" type="{}integerCap"/>
 *                             &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
 *                           &lt;/sequence>
 *                         &lt;/restriction>
 *                       &lt;/complexContent>
 *                     &lt;/complexType>
 *                   &lt;/element>
 *                   &lt;element name="TimeRange" type="{}TimeRange"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 *
 *
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "responseStatus",
    "responseStatusStrg",
    "numOfMatches",
    "matchList",
    "extention"
})
@XmlRootElement(name = "HeatMapDataResult")
public class HeatMapDataResult {

    // Field access binds each annotated field directly, so JAXB never calls these setters.
    // required=true only marks the schema, and a missing element arrives as null.
    @XmlElement(required = true)
    protected BooleanCap responseStatus;
    // responseStatusStrg and responseStatus are separate elements, and neither is derived from the
    // other here.
    @XmlElement(required = true)
    protected StringCap responseStatusStrg;
    // Nothing in this class ties numOfMatches to the number of entries in matchList. A writer has
    // to set both, and a reader should not assume they agree.
    @XmlElement(required = true)
    protected IntegerCap numOfMatches;
    // The schema makes this optional, so it is null whenever the response has no matchList. Check
    // it before calling getMatchElement on it.
    protected MatchList matchList;
    // The Java field is extention, but the element is written as Extention, the name given here.
    // propOrder refers to the field name.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // This stays null if the attribute is missing, and JAXB then writes no version attribute.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Ruft den Wert der responseStatus-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getResponseStatus() {
        // Returns the BooleanCap wrapper, which is null when the responseStatus element is absent.
        return responseStatus;
    }

    /**
     * Legt den Wert der responseStatus-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setResponseStatus(BooleanCap value) {
        this.responseStatus = value;
    }

    /**
     * Ruft den Wert der responseStatusStrg-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link StringCap }
     *     
     */
    public StringCap getResponseStatusStrg() {
        return responseStatusStrg;
    }

    /**
     * Legt den Wert der responseStatusStrg-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link StringCap }
     *     
     */
    public void setResponseStatusStrg(StringCap value) {
        this.responseStatusStrg = value;
    }

    /**
     * Ruft den Wert der numOfMatches-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getNumOfMatches() {
        return numOfMatches;
    }

    /**
     * Legt den Wert der numOfMatches-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setNumOfMatches(IntegerCap value) {
        this.numOfMatches = value;
    }

    /**
     * Ruft den Wert der matchList-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link MatchList }
     *     
     */
    public MatchList getMatchList() {
        // Returns the stored MatchList itself, so changes made through it change this result.
        return matchList;
    }

    /**
     * Legt den Wert der matchList-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link MatchList }
     *     
     */
    public void setMatchList(MatchList value) {
        this.matchList = value;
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
     * Ruft den Wert der version-Eigenschaft ab.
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
     * Legt den Wert der version-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link String }
     *     
     */
    public void setVersion(String value) {
        // No check is made here, and an empty or null version is stored as given.
        this.version = value;
    }


    /**
     * <p>Java-Klasse für anonymous complex type.
     *
     * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
     *
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;sequence>
     *         &lt;element name="matchElement" maxOccurs="unbounded" minOccurs="0">
     *           &lt;complexType>
     *             &lt;complexContent>
     *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *                 &lt;sequence>
     *                   &lt;element name="timeSpan" type="{}TimeSpan"/>
     *                   &lt;element name="value" type="{}integerCap"/>
     *                   &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
     *                 &lt;/sequence>
     *               &lt;/restriction>
     *             &lt;/complexContent>
     *           &lt;/complexType>
     *         &lt;/element>
     *         &lt;element name="TimeRange" type="{}TimeRange"/>
     *       &lt;/sequence>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     *
     *
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "", propOrder = {
        "matchElement",
        "timeRange"
    })
    public static class MatchList {

        // This field is unannotated, so each entry is read and written as a matchElement element
        // named after the field. Zero or more may occur.
        protected List<MatchElement> matchElement;
        // The schema requires one TimeRange after all matchElement entries, and propOrder keeps
        // that order on output.
        @XmlElement(name = "TimeRange", required = true)
        protected TimeRange timeRange;

        /**
         * Gets the value of the matchElement property.
         *
         * <p>
         * This accessor method returns a reference to the live list,
         * not a snapshot. Therefore any modification you make to the
         * returned list will be present inside the JAXB object.
         * This is why there is not a <CODE>set</CODE> method for the matchElement property.
         *
         * <p>
         * For example, to add a new item, do as follows:
         * <pre>
         *    getMatchElement().add(newItem);
         * </pre>
         *
         *
         * <p>
         * Objects of the following type(s) are allowed in the list
         * {@link HeatMapDataResult.MatchList.MatchElement }
         *
         *
         */
        public List<MatchElement> getMatchElement() {
            // A response without matchElement entries leaves the field null. The first call
            // creates an empty list, so callers never get null.
            if (matchElement == null) {
                // ArrayList keeps insertion order, which is the order the entries are marshalled
                // in.
                matchElement = new ArrayList<MatchElement>();
            }
            return this.matchElement;
        }

        /**
         * Ruft den Wert der timeRange-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link TimeRange }
         *     
         */
        public TimeRange getTimeRange() {
            // This is null if the TimeRange element was missing, even though the schema requires
            // it.
            return timeRange;
        }

        /**
         * Legt den Wert der timeRange-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link TimeRange }
         *     
         */
        public void setTimeRange(TimeRange value) {
            this.timeRange = value;
        }


        /**
         * <p>Java-Klasse für anonymous complex type.
         *
         * <p>Das folgende Schemafragment gibt den erwarteten Content an, der in dieser Klasse enthalten ist.
         *
         * <pre>
         * &lt;complexType>
         *   &lt;complexContent>
         *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
         *       &lt;sequence>
         *         &lt;element name="timeSpan" type="{}TimeSpan"/>
         *         &lt;element name="value" type="{}integerCap"/>
         *         &lt;element name="Extention" type="{}Extention" minOccurs="0"/>
         *       &lt;/sequence>
         *     &lt;/restriction>
         *   &lt;/complexContent>
         * &lt;/complexType>
         * </pre>
         *
         *
         */
        @XmlAccessorType(XmlAccessType.FIELD)
        @XmlType(name = "", propOrder = {
            "timeSpan",
            "value",
            "extention"
        })
        public static class MatchElement {

            // Each match pairs one time span with one count. The schema requires both, but each
            // arrives as null if missing.
            @XmlElement(required = true)
            protected TimeSpan timeSpan;
            @XmlElement(required = true)
            protected IntegerCap value;
            // This is optional and stays null unless the device sends an Extention element inside
            // this match.
            @XmlElement(name = "Extention")
            protected Extention extention;

            /**
             * Ruft den Wert der timeSpan-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link TimeSpan }
             *     
             */
            public TimeSpan getTimeSpan() {
                return timeSpan;
            }

            /**
             * Legt den Wert der timeSpan-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link TimeSpan }
             *     
             */
            public void setTimeSpan(TimeSpan value) {
                // Stores the caller's TimeSpan object itself, so later changes to it show up in
                // this match.
                this.timeSpan = value;
            }

            /**
             * Ruft den Wert der value-Eigenschaft ab.
             * 
             * @return
             *     possible object is
             *     {@link IntegerCap }
             *     
             */
            public IntegerCap getValue() {
                // Returns the IntegerCap wrapper, not a number. A match without value yields null
                // here.
                return value;
            }

            /**
             * Legt den Wert der value-Eigenschaft fest.
             * 
             * @param value
             *     allowed object is
             *     {@link IntegerCap }
             *     
             */
            public void setValue(IntegerCap value) {
                // The parameter name value shadows the field, so this. is needed to assign it.
                this.value = value;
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

        }

    }

}
