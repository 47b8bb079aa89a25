package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element name="deviceName">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}stringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="deviceID" type="{}uuidCap"/>
 *         &lt;element name="deviceDescription" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="deviceLocation" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="systemContact" type="{}stringCap"/>
 *         &lt;element name="model" type="{}stringCap"/>
 *         &lt;element name="serialNumber" type="{}stringCap"/>
 *         &lt;element name="macAddress" type="{}macCap"/>
 *         &lt;element name="firmwareVersion" type="{}stringCap"/>
 *         &lt;element name="firmwareReleasedDate" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="encoderVersion" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="encoderReleasedDate" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="bootVersion" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="bootReleasedDate" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="hardwareVersion" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="deviceType">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}stringCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="telecontrolID" minOccurs="0">
 *           &lt;complexType>
 *             &lt;complexContent>
 *               &lt;extension base="{}integerCap">
 *               &lt;/extension>
 *             &lt;/complexContent>
 *           &lt;/complexType>
 *         &lt;/element>
 *         &lt;element name="supportBeep" type="{}booleanCap" minOccurs="0"/>
 *         &lt;element name="supportVideoLoss" type="{}booleanCap" minOccurs="0"/>
 *         &lt;element name="decoderVersion" type="{}stringCap" minOccurs="0"/>
 *         &lt;element name="decoderReleasedDate" type="{}stringCap" minOccurs="0"/>
 *         &lt;element ref="{}Extention" minOccurs="0"/>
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
@XmlType(name = "", propOrder = { "deviceName", "deviceID",
		"deviceDescription", "deviceLocation", "systemContact", "model",
		"serialNumber", "macAddress", "firmwareVersion",
		"firmwareReleasedDate", "encoderVersion", "encoderReleasedDate",
		"bootVersion", "bootReleasedDate", "hardwareVersion", "deviceType",
		"telecontrolID", "supportBeep", "supportVideoLoss", "decoderVersion",
		"decoderReleasedDate", "extention" })
@XmlRootElement(name = "DeviceInfo")
public class DeviceInfo {

	// JAXB reads and writes these fields directly because of field access, so the getters and
	// setters are never called during marshalling or unmarshalling, and logic added to them is
	// skipped there. The XML element order comes from propOrder on the class, not from the order
	// of these fields. A new element field must be added to propOrder under its Java name, or
	// creating the JAXB context fails. deviceName uses the nested DeviceName type rather than
	// StringCap because the schema declares the element as an anonymous extension of stringCap.
	@XmlElement(required = true)
	protected DeviceInfo.DeviceName deviceName;
	// required = true marks the element as mandatory in the schema, but it is checked only if a
	// schema is set on the unmarshaller or marshaller. Without one, a missing deviceID unmarshals
	// as null and is accepted.
	@XmlElement(required = true)
	protected UUIDCap deviceID;
	// This field and the others without required have minOccurs 0. They are null when the element
	// is absent from the input, and a null field is left out of the output.
	protected StringCap deviceDescription;
	protected StringCap deviceLocation;
	@XmlElement(required = true)
	protected StringCap systemContact;
	@XmlElement(required = true)
	protected StringCap model;
	@XmlElement(required = true)
	protected StringCap serialNumber;
	@XmlElement(required = true)
	protected MACCap macAddress;
	@XmlElement(required = true)
	protected StringCap firmwareVersion;
	protected StringCap firmwareReleasedDate;
	protected StringCap encoderVersion;
	protected StringCap encoderReleasedDate;
	protected StringCap bootVersion;
	protected StringCap bootReleasedDate;
	protected StringCap hardwareVersion;
	// Like deviceName, deviceType has its own nested subtype because the schema gives it an
	// anonymous type. It is mandatory but unchecked in the same way as the other required
	// elements.
	@XmlElement(required = true)
	protected DeviceInfo.DeviceType deviceType;
	// Optional element whose nested type extends IntegerCap, not StringCap, so its value is read
	// and written as an integer capability.
	protected DeviceInfo.TelecontrolID telecontrolID;
	// Both support flags are optional BooleanCap elements. A null flag is omitted from the XML
	// rather than written as false.
	protected BooleanCap supportBeep;
	protected BooleanCap supportVideoLoss;
	protected StringCap decoderVersion;
	protected StringCap decoderReleasedDate;
	// The XML element is named "Extention" with a capital letter and refers to a global element in
	// the schema. propOrder lists it as "extention" because propOrder takes field names, not
	// element names. Renaming either the field or this name changes the binding.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// version is bound as an attribute of DeviceInfo, not as an element, so it does not appear in
	// propOrder and its position is not governed by that order. Left null, it is simply not
	// written unless a schema is set on the marshaller.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the deviceName property.
	 * 
	 * @return possible object is {@link DeviceInfo.DeviceName }
	 * 
	 */
	public DeviceInfo.DeviceName getDeviceName() {
		// Returns the stored object itself, not a copy. Changes made through it show in this
		// DeviceInfo and in anything marshalled from it.
		return deviceName;
	}

	/**
	 * Sets the value of the deviceName property.
	 * 
	 * @param value
	 *            allowed object is {@link DeviceInfo.DeviceName }
	 * 
	 */
	public void setDeviceName(DeviceInfo.DeviceName value) {
		// Stores the given reference as is. null is accepted even for this required element; on
		// marshalling without a schema, the element is then left out.
		this.deviceName = value;
	}

	/**
	 * Gets the value of the deviceID property.
	 * 
	 * @return possible object is {@link UUIDCap }
	 * 
	 */
	public UUIDCap getDeviceID() {
		return deviceID;
	}

	/**
	 * Sets the value of the deviceID property.
	 * 
	 * @param value
	 *            allowed object is {@link UUIDCap }
	 * 
	 */
	public void setDeviceID(UUIDCap value) {
		// deviceID is required in the schema, but setting null here is not rejected. The output
		// then lacks the element.
		this.deviceID = value;
	}

	/**
	 * Gets the value of the deviceDescription property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getDeviceDescription() {
		return deviceDescription;
	}

	/**
	 * Sets the value of the deviceDescription property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setDeviceDescription(StringCap value) {
		this.deviceDescription = value;
	}

	/**
	 * Gets the value of the deviceLocation property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getDeviceLocation() {
		return deviceLocation;
	}

	/**
	 * Sets the value of the deviceLocation property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setDeviceLocation(StringCap value) {
		this.deviceLocation = value;
	}

	/**
	 * Gets the value of the systemContact property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getSystemContact() {
		return systemContact;
	}

	/**
	 * Sets the value of the systemContact property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setSystemContact(StringCap value) {
		this.systemContact = value;
	}

	/**
	 * Gets the value of the model property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getModel() {
		return model;
	}

	/**
	 * Sets the value of the model property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setModel(StringCap value) {
		this.model = value;
	}

	/**
	 * Gets the value of the serialNumber property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getSerialNumber() {
		return serialNumber;
	}

	/**
	 * Sets the value of the serialNumber property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setSerialNumber(StringCap value) {
		this.serialNumber = value;
	}

	/**
	 * Gets the value of the macAddress property.
	 * 
	 * @return possible object is {@link MACCap }
	 * 
	 */
	public MACCap getMacAddress() {
		return macAddress;
	}

	/**
	 * Sets the value of the macAddress property.
	 * 
	 * @param value
	 *            allowed object is {@link MACCap }
	 * 
	 */
	public void setMacAddress(MACCap value) {
		this.macAddress = value;
	}

	/**
	 * Gets the value of the firmwareVersion property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getFirmwareVersion() {
		return firmwareVersion;
	}

	/**
	 * Sets the value of the firmwareVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setFirmwareVersion(StringCap value) {
		this.firmwareVersion = value;
	}

	/**
	 * Gets the value of the firmwareReleasedDate property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getFirmwareReleasedDate() {
		return firmwareReleasedDate;
	}

	/**
	 * Sets the value of the firmwareReleasedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setFirmwareReleasedDate(StringCap value) {
		this.firmwareReleasedDate = value;
	}

	/**
	 * Gets the value of the encoderVersion property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getEncoderVersion() {
		return encoderVersion;
	}

	/**
	 * Sets the value of the encoderVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setEncoderVersion(StringCap value) {
		this.encoderVersion = value;
	}

	/**
	 * Gets the value of the encoderReleasedDate property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getEncoderReleasedDate() {
		return encoderReleasedDate;
	}

	/**
	 * Sets the value of the encoderReleasedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setEncoderReleasedDate(StringCap value) {
		this.encoderReleasedDate = value;
	}

	/**
	 * Gets the value of the bootVersion property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getBootVersion() {
		return bootVersion;
	}

	/**
	 * Sets the value of the bootVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setBootVersion(StringCap value) {
		this.bootVersion = value;
	}

	/**
	 * Gets the value of the bootReleasedDate property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getBootReleasedDate() {
		return bootReleasedDate;
	}

	/**
	 * Sets the value of the bootReleasedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setBootReleasedDate(StringCap value) {
		this.bootReleasedDate = value;
	}

	/**
	 * Gets the value of the hardwareVersion property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getHardwareVersion() {
		return hardwareVersion;
	}

	/**
	 * Sets the value of the hardwareVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setHardwareVersion(StringCap value) {
		this.hardwareVersion = value;
	}

	/**
	 * Gets the value of the deviceType property.
	 * 
	 * @return possible object is {@link DeviceInfo.DeviceType }
	 * 
	 */
	public DeviceInfo.DeviceType getDeviceType() {
		return deviceType;
	}

	/**
	 * Sets the value of the deviceType property.
	 * 
	 * @param value
	 *            allowed object is {@link DeviceInfo.DeviceType }
	 * 
	 */
	public void setDeviceType(DeviceInfo.DeviceType value) {
		this.deviceType = value;
	}

	/**
	 * Gets the value of the telecontrolID property.
	 * 
	 * @return possible object is {@link DeviceInfo.TelecontrolID }
	 * 
	 */
	public DeviceInfo.TelecontrolID getTelecontrolID() {
		return telecontrolID;
	}

	/**
	 * Sets the value of the telecontrolID property.
	 * 
	 * @param value
	 *            allowed object is {@link DeviceInfo.TelecontrolID }
	 * 
	 */
	public void setTelecontrolID(DeviceInfo.TelecontrolID value) {
		// null removes the optional telecontrolID element from the output. A TelecontrolID
		// instance is needed here, since a plain IntegerCap does not fit this property.
		this.telecontrolID = value;
	}

	/**
	 * Gets the value of the supportBeep property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getSupportBeep() {
		return supportBeep;
	}

	/**
	 * Sets the value of the supportBeep property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setSupportBeep(BooleanCap value) {
		this.supportBeep = value;
	}

	/**
	 * Gets the value of the supportVideoLoss property.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getSupportVideoLoss() {
		return supportVideoLoss;
	}

	/**
	 * Sets the value of the supportVideoLoss property.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setSupportVideoLoss(BooleanCap value) {
		this.supportVideoLoss = value;
	}

	/**
	 * Gets the value of the decoderVersion property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getDecoderVersion() {
		return decoderVersion;
	}

	/**
	 * Sets the value of the decoderVersion property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setDecoderVersion(StringCap value) {
		this.decoderVersion = value;
	}

	/**
	 * Gets the value of the decoderReleasedDate property.
	 * 
	 * @return possible object is {@link StringCap }
	 * 
	 */
	public StringCap getDecoderReleasedDate() {
		return decoderReleasedDate;
	}

	/**
	 * Sets the value of the decoderReleasedDate property.
	 * 
	 * @param value
	 *            allowed object is {@link StringCap }
	 * 
	 */
	public void setDecoderReleasedDate(StringCap value) {
		this.decoderReleasedDate = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		// The object set here is written under the element name "Extention", not "extention".
		this.extention = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		// Returns null when the attribute was missing from the input and no schema validation was
		// applied, even though the schema requires it.
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		// The value is written as the version attribute of the DeviceInfo start tag. null leaves
		// the attribute out.
		this.version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}stringCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class DeviceName extends StringCap {

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}stringCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class DeviceType extends StringCap {

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * &lt;complexType>
	 *   &lt;complexContent>
	 *     &lt;extension base="{}integerCap">
	 *     &lt;/extension>
	 *   &lt;/complexContent>
	 * &lt;/complexType>
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class TelecontrolID extends IntegerCap {

	}

}
