/*
 * Carries the data of one license as a JAXB-bound XML type. This includes identifying strings,
 * numeric fields, the nested Features and Modules, and a hash held as bytes but written as hex
 * text. JAXB binds the fields directly and writes them in propOrder sequence. LicenseKey wraps one
 * instance next to its signature.
 */
package de.talrator.v5.shared.configuration.key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

/**
 * required = true marks an element as mandatory in a schema generated from these classes, but
 * plain unmarshalling does not enforce it. A document lacking Manufacturer therefore still yields
 * an object, with that field null, unless schema validation is turned on.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "LicenseInfo", propOrder = { "manufacturer", "version", "installationNumber", "endUserName",
		"endUserCountry", "oem", "productPackage", "optionsPackage", "bviServer", "generationDate", "machineIDorHost",
		"expirationDate", "supportedVersion", "serviceContract", "features", "modules", "featureHash" })
public class LicenseInfo {

	@XmlElement(name = "Manufacturer", required = true)
	protected String manufacturer;
	@XmlElement(name = "Version", required = true)
	protected String version;
	// Bound to element INR. As a primitive long, it reads as 0 when that element is absent.
	@XmlElement(name = "INR")
	protected long installationNumber;
	@XmlElement(name = "EndUserName", required = true)
	protected String endUserName;
	@XmlElement(name = "EndUserCountry")
	protected String endUserCountry;
	@XmlElement(name = "OEM")
	protected String oem;
	@XmlElement(name = "ProductPackage", required = true)
	protected String productPackage;
	@XmlElement(name = "OptionsPackage", required = true)
	protected String optionsPackage;
	@XmlElement(name = "BVIServer")
	protected String bviServer;
	// Primitive long, so it reads as 0 when GenerationDate is missing. expirationDate below is a
	// Long instead and stays null, so callers can test for its absence.
	@XmlElement(name = "GenerationDate")
	protected long generationDate;
	// The element is named ProductId although the field is machineIDorHost, and propOrder refers
	// to the field name.
	@XmlElement(name = "ProductId", required = true)
	protected String machineIDorHost;
	@XmlElement(name = "ExpirationDate")
	protected Long expirationDate;
	@XmlElement(name = "SupportedVersion")
	protected String supportedVersion;
	@XmlElement(name = "ServiceContract")
	protected Long serviceContract;
	@XmlElement(name = "Features", required = true)
	protected Features features;
	@XmlElement(name = "Modules", required = true)
	protected Modules modules;
	// type = String.class together with HexBinaryAdapter makes the bytes appear in XML as a
	// hexadecimal string of two characters per byte. For example, bytes {0x0A, 0xFF} are written
	// as 0AFF, and reading parses the string back into bytes.
	@XmlElement(name = "FeatureHash", required = true, type = String.class)
	@XmlJavaTypeAdapter(HexBinaryAdapter.class)
	@XmlSchemaType(name = "hexBinary")
	protected byte[] featureHash;

	public String getManufacturer() {
		return manufacturer;
	}

	public void setManufacturer(String value) {
		this.manufacturer = value;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String value) {
		this.version = value;
	}

	public long getInstallationNumber() {
		return installationNumber;
	}

	public void setInstallationNumber(long value) {
		this.installationNumber = value;
	}

	public String getEndUserName() {
		return endUserName;
	}

	public void setEndUserName(String value) {
		this.endUserName = value;
	}

	public String getEndUserCountry() {
		return endUserCountry;
	}

	public void setEndUserCountry(String value) {
		this.endUserCountry = value;
	}

	public String getOEM() {
		return oem;
	}

	public void setOEM(String value) {
		this.oem = value;
	}

	public String getProductPackage() {
		return productPackage;
	}

	public void setProductPackage(String value) {
		this.productPackage = value;
	}

	public String getOptionsPackage() {
		return optionsPackage;
	}

	public void setOptionsPackage(String value) {
		this.optionsPackage = value;
	}

	public String getBVIServer() {
		return bviServer;
	}

	public void setBVIServer(String value) {
		this.bviServer = value;
	}

	public long getGenerationDate() {
		return generationDate;
	}

	public void setGenerationDate(long value) {
		this.generationDate = value;
	}

	public String getMachineIDorHost() {
		return machineIDorHost;
	}

	public void setMachineIDorHost(String value) {
		this.machineIDorHost = value;
	}

	public Long getExpirationDate() {
		return expirationDate;
	}

	public void setExpirationDate(Long value) {
		this.expirationDate = value;
	}
	
	public String getSupportedVersion() {
		return supportedVersion;
	}
	
	public void setSupportedVersion(String value) {
		this.supportedVersion = value;
	}

	public Long getServiceContract() {
		return serviceContract;
	}

	public void setServiceContract(Long value) {
		this.serviceContract = value;
	}

	// Returns the nested object itself. It is null if the Features element was missing, because
	// required is not checked on reading.
	public Features getFeatures() {
		return features;
	}

	public void setFeatures(Features value) {
		this.features = value;
	}

	public Modules getModules() {
		return modules;
	}

	public void setModules(Modules value) {
		this.modules = value;
	}

	// Returns the stored array itself, so changes a caller makes to it also change this object's
	// hash. setFeatureHash likewise keeps the caller's array without copying it.
	public byte[] getFeatureHash() {
		return featureHash;
	}

	public void setFeatureHash(byte[] value) {
		this.featureHash = value;
	}
}
