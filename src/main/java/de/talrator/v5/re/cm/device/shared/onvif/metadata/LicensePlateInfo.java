/*
 * Parses licence plate details into four string-likelihood pairs, each looked up in the same
 * namespace as the given element, and leaves null ones out of the JSON. isValidMetadata reports
 * whether at least one pair was found.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class LicensePlateInfo extends JsonObject {

	private StringLikelihood plateNumber;
	private StringLikelihood plateType;
	private StringLikelihood countryCode;
	private StringLikelihood issuingEntity;

	public LicensePlateInfo() {
	}

	LicensePlateInfo(Element element) {
		this.plateNumber = getStringLikelihood(element, "PlateNumber");
		this.plateType = getStringLikelihood(element, "PlateType");
		this.countryCode = getStringLikelihood(element, "CountryCode");
		this.issuingEntity = getStringLikelihood(element, "IssuingEntity");
	}

	/**
	 * A pair counts once getStringLikelihood has built it, which needs a Value or a Likelihood
	 * child; a PlateNumber element with neither stays null.
	 */
	@JsonIgnore
	public boolean isValidMetadata() {
		return (this.plateNumber != null || this.plateType != null || this.countryCode != null
				|| this.issuingEntity != null);

	}

	@JsonProperty("PlateNumber")
	public StringLikelihood getPlateNumber() {
		return this.plateNumber;
	}

	public void setPlateNumber(StringLikelihood plateNumber) {
		this.plateNumber = plateNumber;
	}

	@JsonProperty("PlateType")
	public StringLikelihood getPlateType() {
		return this.plateType;
	}

	public void setPlateType(StringLikelihood plateType) {
		this.plateType = plateType;
	}

	/**
	 * The JsonProperty annotation fixes the key as CountryCode whatever the accessor is named, so
	 * renaming the method leaves the JSON unchanged.
	 */
	@JsonProperty("CountryCode")
	public StringLikelihood getContryCode() {
		return this.countryCode;
	}

	public void setContryCode(StringLikelihood contryCode) {
		this.countryCode = contryCode;
	}

	@JsonProperty("IssuingEntity")
	public StringLikelihood getIssuingEntity() {
		return this.issuingEntity;
	}

	public void setIssuingEntity(StringLikelihood issuingEntity) {
		this.issuingEntity = issuingEntity;
	}
}
