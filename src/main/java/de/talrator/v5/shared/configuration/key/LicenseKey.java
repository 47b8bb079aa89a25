/*
 * Represents the root License element of a license document, pairing one LicenseInfo with
 * signature bytes written in hexadecimal form. This is the class to hand to JAXB to read or write
 * a whole license.
 */
package de.talrator.v5.shared.configuration.key;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlSchemaType;
import javax.xml.bind.annotation.XmlType;
import javax.xml.bind.annotation.adapters.HexBinaryAdapter;
import javax.xml.bind.annotation.adapters.XmlJavaTypeAdapter;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "licenseInfo", "signature" })
@XmlRootElement(name = "License")
public class LicenseKey {

	@XmlElement(name = "LicenseInfo", required = true)
	protected LicenseInfo licenseInfo;
	// Uses the same hex handling as featureHash in LicenseInfo. The getter and setter share the
	// array with the caller rather than copying it.
	@XmlElement(name = "Signature", required = true, type = String.class)
	@XmlJavaTypeAdapter(HexBinaryAdapter.class)
	@XmlSchemaType(name = "hexBinary")
	protected byte[] signature;

	public LicenseInfo getLicenseInfo() {
		return licenseInfo;
	}

	public void setLicenseInfo(LicenseInfo value) {
		this.licenseInfo = value;
	}

	public byte[] getSignature() {
		return signature;
	}

	public void setSignature(byte[] value) {
		this.signature = value;
	}
}
