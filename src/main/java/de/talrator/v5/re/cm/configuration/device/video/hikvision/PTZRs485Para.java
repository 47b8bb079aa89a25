package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "baudRate", "dataBits", "parityType", "stopBits", "flowCtrl" })
@XmlRootElement(name = "PTZRs485Para")
public class PTZRs485Para {

    // propOrder fixes the output order as baudRate, dataBits, parityType, stopBits and then
    // flowCtrl. Any element field added to this class must be listed in propOrder, or creating the
    // JAXBContext fails.
    @XmlElement(required = true)
    protected IntegerCap baudRate;
    // baudRate and dataBits are IntegerCap. No value or range is checked in this class.
    @XmlElement(required = true)
    protected IntegerCap dataBits;
    // ParityType, StopBits and FlowCtrl are empty static subclasses of StringCap. They bind like
    // StringCap and only give each element its own Java type, so all three values travel as
    // StringCap text.
    @XmlElement(required = true)
    protected PTZRs485Para.ParityType parityType;
    @XmlElement(required = true)
    protected PTZRs485Para.StopBits stopBits;
    // All five elements are marked required, but that only marks the schema. Without schema
    // validation, a missing element leaves its field null, and a null field is omitted on marshal.
    @XmlElement(required = true)
    protected PTZRs485Para.FlowCtrl flowCtrl;
    // A null version is left out on marshal rather than rejected.
    @XmlAttribute(name = "version", required = true)
    protected String version;

    /**
     * Gets the value of the baudRate property.
     * 
     * @return
     *             possible object is
     *             {@link IntegerCap }
     * 
     */
    public IntegerCap getBaudRate() {
        return baudRate;
    }

    /**
     * Sets the value of the baudRate property.
     * 
     * @param value
     *            allowed object is
     *            {@link IntegerCap }
     * 
     */
    public void setBaudRate(IntegerCap value) {
        this.baudRate = value;
    }

    /**
     * Gets the value of the dataBits property.
     * 
     * @return
     *             possible object is
     *             {@link IntegerCap }
     * 
     */
    public IntegerCap getDataBits() {
        return dataBits;
    }

    /**
     * Sets the value of the dataBits property.
     * 
     * @param value
     *            allowed object is
     *            {@link IntegerCap }
     * 
     */
    public void setDataBits(IntegerCap value) {
        this.dataBits = value;
    }

    /**
     * Gets the value of the parityType property.
     * 
     * @return
     *             possible object is
     *             {@link PTZRs485Para.ParityType }
     * 
     */
    public PTZRs485Para.ParityType getParityType() {
        return parityType;
    }

    /**
     * Sets the value of the parityType property.
     * 
     * @param value
     *            allowed object is
     *            {@link PTZRs485Para.ParityType }
     * 
     */
    public void setParityType(PTZRs485Para.ParityType value) {
        this.parityType = value;
    }

    /**
     * Gets the value of the stopBits property.
     * 
     * @return
     *             possible object is
     *             {@link PTZRs485Para.StopBits }
     * 
     */
    public PTZRs485Para.StopBits getStopBits() {
        return stopBits;
    }

    /**
     * Sets the value of the stopBits property.
     * 
     * @param value
     *            allowed object is
     *            {@link PTZRs485Para.StopBits }
     * 
     */
    public void setStopBits(PTZRs485Para.StopBits value) {
        this.stopBits = value;
    }

    /**
     * Gets the value of the flowCtrl property.
     * 
     * @return
     *             possible object is
     *             {@link PTZRs485Para.FlowCtrl }
     * 
     */
    public PTZRs485Para.FlowCtrl getFlowCtrl() {
        return flowCtrl;
    }

    /**
     * Sets the value of the flowCtrl property.
     * 
     * @param value
     *            allowed object is
     *            {@link PTZRs485Para.FlowCtrl }
     * 
     */
    public void setFlowCtrl(PTZRs485Para.FlowCtrl value) {
        this.flowCtrl = value;
    }

    /**
     * Gets the value of the version property.
     * 
     * @return
     *             possible object is
     *             {@link String }
     * 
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
     * 
     */
    public void setVersion(String value) {
        this.version = value;
    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class FlowCtrl extends StringCap {

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class ParityType extends StringCap {

    }

    /**
     * <p>
     * Java class for anonymous complex type.
     */
    @XmlAccessorType(XmlAccessType.FIELD)
    @XmlType(name = "")
    public static class StopBits extends StringCap {

    }

}
