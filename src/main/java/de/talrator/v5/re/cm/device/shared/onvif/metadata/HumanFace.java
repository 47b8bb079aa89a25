/*
 * Parses the human-face part of object metadata from XML. It pulls scalars from several namespaces
 * and builds Hair, FacialHair and Accessory from fc-namespace children. The age range is collapsed
 * into one integer through IntRange.getAverage. Null fields are left out of the JSON, and
 * isValidMetadata reports whether any field was set.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonInclude;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

@JsonInclude(JsonInclude.Include.NON_NULL)
public class HumanFace extends JsonObject {

	private Integer age;
	private String ageType;
	private String gender;
	private Float temperature;
	private String complexion;
	private Hair hair;
	private FacialHair facialHair;
	private Accessory accessory;

	public HumanFace() {
	}

	public HumanFace(Element element) {
		// Age sits in the tt namespace while AgeType and Gender sit in fc, so moving a lookup to
		// another namespace would stop it matching.
		Element ageElement = element.getChild("Age", getNamespaceOnvifVersion1());
		if (ageElement != null) {
			IntRange ageRange = new IntRange(ageElement);
			// Only the averaged value is kept; for Min 20 and Max 30 the stored age is 25.
			this.age = ageRange.getAverage();
		}
		
		Element ageTypeElement = element.getChild("AgeType", getNamespaceHumanFace());
		if (ageTypeElement != null) {
			this.ageType = ageTypeElement.getText();
		}


		Element genderElement = element.getChild("Gender", getNamespaceHumanFace());
		if (genderElement != null) {
			this.gender = genderElement.getText();
		}

		// A Temperature that does not parse as a float is stored as null, because getFloat catches
		// the format error.
		this.temperature = getFloat(element, "Temperature", getNamespaceXmlSchema());

		// getTextTrim strips surrounding whitespace, unlike the getText calls used for the other
		// text fields.
		Element complexionElement = element.getChild("Complexion", getNamespaceXmlSchema());
		if (complexionElement != null) {
			this.complexion = complexionElement.getTextTrim();
		}

		Element hairElement = element.getChild("Hair", getNamespaceHumanFace());
		if (hairElement != null) {
			this.hair = new Hair(hairElement);
		}

		Element facialHairElement = element.getChild("FacialHair", getNamespaceHumanFace());
		if (facialHairElement != null) {
			this.facialHair = new FacialHair(facialHairElement);
		}

		Element accessoryElement = element.getChild("Accessory", getNamespaceHumanFace());
		if (accessoryElement != null) {
			this.accessory = new Accessory(accessoryElement);
		}
	}

	/**
	 * Any single non-null field makes the face valid; nested objects count as present without
	 * their contents being checked.
	 */
	@JsonIgnore
	public boolean isValidMetadata() {
		return (age != null || ageType != null || gender != null || temperature != null || complexion != null
				|| hair != null || facialHair != null
				|| accessory != null);
	}

	@JsonProperty("Age")
	public Integer getAge() {
		return this.age;
	}

	public void setAge(int age) {
		this.age = age;
	}

	@JsonProperty("Gender")
	public String getGender() {
		return this.gender;
	}
	
	/**
	 * AgeType has no setter, so it can only come from the XML constructor.
	 */
	@JsonProperty("AgeType")
	public String getAgeType() {
		return this.ageType;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	@JsonProperty("Temperature")
	public Float getTemperature() {
		return this.temperature;
	}

	public void setTemperature(float temperature) {
		this.temperature = temperature;
	}

	@JsonProperty("Complexion")
	public String getComplexion() {
		return this.complexion;
	}

	public void setComplexion(String complexion) {
		this.complexion = complexion;
	}

	@JsonProperty("Hair")
	public Hair getHair() {
		return this.hair;
	}

	public void setHair(Hair hair) {
		this.hair = hair;
	}

	@JsonProperty("FacialHair")
	public FacialHair getFacialHair() {
		return this.facialHair;
	}

	public void setFacialHair(FacialHair facialHair) {
		this.facialHair = facialHair;
	}

	@JsonProperty("Accessory")
	public Accessory getAccessory() {
		return this.accessory;
	}

	public void setAccessory(Accessory accessory) {
		this.accessory = accessory;
	}

}
