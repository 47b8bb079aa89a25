package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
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
 *         &lt;element ref="{}enabled"/>
 *         &lt;element name="delay" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;sequence>
 *                   &lt;element name="armingdelay" type="{}integerCap" minOccurs="0"/>
 *                   &lt;element name="disarmingdelay" type="{}integerCap" minOccurs="0"/>
 *                 &lt;/sequence>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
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
    "enabled",
    "delay"
})
@XmlRootElement(name = "telecontrol")
public class Telecontrol {

    // Maps the lowercase telecontrol root element. XML names are case-sensitive, so the name must
    // match exactly. propOrder writes enabled before delay.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // Optional; null leaves out the whole delay element.
    protected Telecontrol.Delay delay;

    /**
     * Ruft den Wert der enabled-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link BooleanCap }
     *     
     */
    public BooleanCap getEnabled() {
        return enabled;
    }

    /**
     * Legt den Wert der enabled-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link BooleanCap }
     *     
     */
    public void setEnabled(BooleanCap value) {
        this.enabled = value;
    }

    /**
     * Ruft den Wert der delay-Eigenschaft ab.
     * 
     * @return
     *     possible object is
     *     {@link Telecontrol.Delay }
     *     
     */
    public Telecontrol.Delay getDelay() {
        // May return null when the input had no delay element; check before reading either delay.
        return delay;
    }

    /**
     * Legt den Wert der delay-Eigenschaft fest.
     * 
     * @param value
     *     allowed object is
     *     {@link Telecontrol.Delay }
     *     
     */
    public void setDelay(Telecontrol.Delay value) {
        this.delay = value;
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
     *         &lt;element name="armingdelay" type="{}integerCap" minOccurs="0"/>
     *         &lt;element name="disarmingdelay" type="{}integerCap" minOccurs="0"/>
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
        "armingdelay",
        "disarmingdelay"
    })
    public static class Delay {

        // Delay has no root annotation, so it is only read or written inside telecontrol. Both
        // delays are optional, and either may be null while the other is set; a null value leaves
        // that child out. Element names are taken from the field names, so renaming a field
        // changes the XML.
        protected IntegerCap armingdelay;
        protected IntegerCap disarmingdelay;

        /**
         * Ruft den Wert der armingdelay-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getArmingdelay() {
            // Null when the input had no armingdelay element.
            return armingdelay;
        }

        /**
         * Legt den Wert der armingdelay-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setArmingdelay(IntegerCap value) {
            this.armingdelay = value;
        }

        /**
         * Ruft den Wert der disarmingdelay-Eigenschaft ab.
         * 
         * @return
         *     possible object is
         *     {@link IntegerCap }
         *     
         */
        public IntegerCap getDisarmingdelay() {
            // Null when the input had no disarmingdelay element.
            return disarmingdelay;
        }

        /**
         * Legt den Wert der disarmingdelay-Eigenschaft fest.
         * 
         * @param value
         *     allowed object is
         *     {@link IntegerCap }
         *     
         */
        public void setDisarmingdelay(IntegerCap value) {
            this.disarmingdelay = value;
        }

    }

}
