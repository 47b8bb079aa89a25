package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * Serial port parameters configuration
 * 
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}id"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}enabled"/>
 *         &lt;element name="serialPortType">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="duplexMode">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}baudRate"/>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}dataBits"/>
 *         &lt;element name="parityType">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="stopBits">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="flowCtrl">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="workMode" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="direction" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 &lt;simpleContent>
 *                   &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
 *                   &lt;/extension>
 *                 &lt;/simpleContent>
 *               &lt;/restriction>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element ref="{http://www.hikvision.com/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       &lt;/sequence>
 *       &lt;attribute name="version" use="required" type="{http://www.hikvision.com/ver20/XMLSchema}referenceDataVersion" />
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
    "id",
    "enabled",
    "serialPortType",
    "duplexMode",
    "baudRate",
    "dataBits",
    "parityType",
    "stopBits",
    "flowCtrl",
    "workMode",
    "direction",
    "extention"
})
@XmlRootElement(name = "SerialPort")
public class SerialPort {

    // Field access means JAXB reads and writes these fields directly, so the setters below are not
    // called while binding and cannot enforce anything. Element order follows propOrder, from id
    // through Extention. A field renamed or added without updating that list makes JAXB reject the
    // class when the context is built.
    @XmlElement(required = true)
    protected IdCap id;
    // The nine elements from id to flowCtrl are required, but that only takes effect when a schema
    // validates the document. Otherwise any of them may be null after unmarshalling and should be
    // tested before use.
    @XmlElement(required = true)
    protected BooleanCap enabled;
    // serialPortType, duplexMode, parityType, stopBits, flowCtrl, workMode and direction each use
    // their own nested subclass of StringCap. The subclasses add no fields, so everything they
    // carry comes from StringCap. The separate classes only keep each element's anonymous type
    // distinct.
    @XmlElement(required = true)
    protected SerialPortType serialPortType;
    // The element name defaults to the field name, duplexMode, so renaming the field renames the
    // element.
    @XmlElement(required = true)
    protected DuplexMode duplexMode;
    // baudRate and dataBits are IntegerCap objects. No check in this class limits them to any set
    // of rates or bit counts.
    @XmlElement(required = true)
    protected IntegerCap baudRate;
    @XmlElement(required = true)
    protected IntegerCap dataBits;
    // The element name parityType comes from the field. Its nested type is a sibling of the other
    // StringCap subclasses, so a ParityType value cannot be assigned to stopBits or any other of
    // these fields.
    @XmlElement(required = true)
    protected ParityType parityType;
    // stopBits is bound through a StringCap subclass rather than IntegerCap, so unlike dataBits it
    // is handled as a string capability.
    @XmlElement(required = true)
    protected StopBits stopBits;
    // Required under schema validation only, like the elements above it.
    @XmlElement(required = true)
    protected FlowCtrl flowCtrl;
    // workMode and direction are optional and carry no annotation. They bind by field name and
    // stay null when the document omits them. In the written order they sit after flowCtrl and
    // before Extention.
    protected WorkMode workMode;
    protected Direction direction;
    // Optional. The element name is matched literally, so its spelling must follow the XML rather
    // than the field.
    @XmlElement(name = "Extention")
    protected Extention extention;
    // Required attribute, held as a plain string with no format check. Only schema validation
    // enforces its presence, and a null value is left out of the output.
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
        // Returns the stored IdCap itself, so edits through it change this port. It is null if the
        // element was missing and nothing validated it.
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
        // There is no null check, so passing null drops the id element from the written XML.
        this.id = value;
    }

    /**
     * Gets the value of the enabled property.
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
     * Sets the value of the enabled property.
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
     * Gets the value of the serialPortType property.
     * 
     * @return
     *     possible object is
     *     {@link SerialPortType }
     *     
     */
    public SerialPortType getSerialPortType() {
        return serialPortType;
    }

    /**
     * Sets the value of the serialPortType property.
     * 
     * @param value
     *     allowed object is
     *     {@link SerialPortType }
     *     
     */
    public void setSerialPortType(SerialPortType value) {
        this.serialPortType = value;
    }

    /**
     * Gets the value of the duplexMode property.
     * 
     * @return
     *     possible object is
     *     {@link DuplexMode }
     *     
     */
    public DuplexMode getDuplexMode() {
        return duplexMode;
    }

    /**
     * Sets the value of the duplexMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link DuplexMode }
     *     
     */
    public void setDuplexMode(DuplexMode value) {
        this.duplexMode = value;
    }

    /**
     * Gets the value of the baudRate property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getBaudRate() {
        // Returns the stored object itself, so changes made through it alter this port's
        // configuration.
        return baudRate;
    }

    /**
     * Sets the value of the baudRate property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setBaudRate(IntegerCap value) {
        this.baudRate = value;
    }

    /**
     * Gets the value of the dataBits property.
     * 
     * @return
     *     possible object is
     *     {@link IntegerCap }
     *     
     */
    public IntegerCap getDataBits() {
        return dataBits;
    }

    /**
     * Sets the value of the dataBits property.
     * 
     * @param value
     *     allowed object is
     *     {@link IntegerCap }
     *     
     */
    public void setDataBits(IntegerCap value) {
        this.dataBits = value;
    }

    /**
     * Gets the value of the parityType property.
     * 
     * @return
     *     possible object is
     *     {@link ParityType }
     *     
     */
    public ParityType getParityType() {
        return parityType;
    }

    /**
     * Sets the value of the parityType property.
     * 
     * @param value
     *     allowed object is
     *     {@link ParityType }
     *     
     */
    public void setParityType(ParityType value) {
        this.parityType = value;
    }

    /**
     * Gets the value of the stopBits property.
     * 
     * @return
     *     possible object is
     *     {@link StopBits }
     *     
     */
    public StopBits getStopBits() {
        return stopBits;
    }

    /**
     * Sets the value of the stopBits property.
     * 
     * @param value
     *     allowed object is
     *     {@link StopBits }
     *     
     */
    public void setStopBits(StopBits value) {
        this.stopBits = value;
    }

    /**
     * Gets the value of the flowCtrl property.
     * 
     * @return
     *     possible object is
     *     {@link FlowCtrl }
     *     
     */
    public FlowCtrl getFlowCtrl() {
        return flowCtrl;
    }

    /**
     * Sets the value of the flowCtrl property.
     * 
     * @param value
     *     allowed object is
     *     {@link FlowCtrl }
     *     
     */
    public void setFlowCtrl(FlowCtrl value) {
        this.flowCtrl = value;
    }

    /**
     * Gets the value of the workMode property.
     * 
     * @return
     *     possible object is
     *     {@link WorkMode }
     *     
     */
    public WorkMode getWorkMode() {
        return workMode;
    }

    /**
     * Sets the value of the workMode property.
     * 
     * @param value
     *     allowed object is
     *     {@link WorkMode }
     *     
     */
    public void setWorkMode(WorkMode value) {
        // Setting null removes workMode from the written XML, which its optional status permits.
        this.workMode = value;
    }

    /**
     * Gets the value of the direction property.
     * 
     * @return
     *     possible object is
     *     {@link Direction }
     *     
     */
    public Direction getDirection() {
        return direction;
    }

    /**
     * Sets the value of the direction property.
     * 
     * @param value
     *     allowed object is
     *     {@link Direction }
     *     
     */
    public void setDirection(Direction value) {
        this.direction = value;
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


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class Direction
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class DuplexMode
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FlowCtrl
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ParityType
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class SerialPortType
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class StopBits
        extends StringCap
    {


    }


    /**
     * <p>Java class for anonymous complex type.
     * 
     * <p>The following schema fragment specifies the expected content contained within this class.
     * 
     * <pre>
     * &lt;complexType>
     *   &lt;complexContent>
     *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
     *       &lt;simpleContent>
     *         &lt;extension base="&lt;http://www.hikvision.com/ver20/XMLSchema>StringCap">
     *         &lt;/extension>
     *       &lt;/simpleContent>
     *     &lt;/restriction>
     *   &lt;/complexContent>
     * &lt;/complexType>
     * </pre>
     * 
     * 
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class WorkMode
        extends StringCap
    {


    }

}
