/*
 * Parses the human-body part of object metadata. Each of five optional bd-namespace children
 * becomes a nested object or, for Gender, plain text, and stays null when missing. isValidMetadata
 * lets callers tell whether anything useful was found, and it is kept out of the JSON.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonIgnore;
import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class HumanBody extends JsonObject {

	private BodyMetric bodyMetric;
	private Clothing clothing;
	private Belonging belonging;
	private Behaviour behaviour;
	private String gender;

	public HumanBody() {
	}

	/**
	 * Every child is looked up in the human-body namespace only, so same-named elements in other
	 * namespaces are ignored.
	 */
	HumanBody(Element element) {
		Element bodyMetricElement = element.getChild("BodyMetric", getNamespaceHumanBody());
		if (bodyMetricElement != null) {
			this.bodyMetric = new BodyMetric(bodyMetricElement);
		}

		Element clothingElement = element.getChild("Clothing", getNamespaceHumanBody());
		if (clothingElement != null) {
			this.clothing = new Clothing(clothingElement);
		}

		Element belongingElement = element.getChild("Belonging", getNamespaceHumanBody());
		if (belongingElement != null) {
			this.belonging = new Belonging(belongingElement);
		}

		Element behaviourElement = element.getChild("Behaviour", getNamespaceHumanBody());
		if (behaviourElement != null) {
			this.behaviour = new Behaviour(behaviourElement);
		}

		Element genderElement = element.getChild("Gender", getNamespaceHumanBody());
		if (genderElement != null) {
			this.gender = genderElement.getText();
		}

	}

	/**
	 * Returns true when at least one part is present, but Belonging counts only when it also
	 * passes its own isValidMetadata check. For example, a body holding only an empty Belonging
	 * returns false; adding Gender text makes it return true.
	 */
	@JsonIgnore
	public boolean isValidMetadata() {
		return (behaviour != null || (this.belonging != null && this.belonging.isValidMetadata())
				|| this.bodyMetric != null || this.clothing != null || this.gender != null);

	}

	@JsonProperty("BodyMetric")
	public BodyMetric getBodyMetric() {
		return this.bodyMetric;
	}

	public void setBodyMetric(BodyMetric bodyMetric) {
		this.bodyMetric = bodyMetric;
	}

	@JsonProperty("Clothing")
	public Clothing getClothing() {
		return this.clothing;
	}

	public void setClothing(Clothing clothing) {
		this.clothing = clothing;

	}

	@JsonProperty("Belonging")
	public Belonging getBelonging() {
		return this.belonging;
	}

	public void setBelonging(Belonging belonging) {
		this.belonging = belonging;

	}

	@JsonProperty("Behaviour")
	public Behaviour getBehaviour() {
		return this.behaviour;
	}

	public void setBehaviour(Behaviour behaviour) {
		this.behaviour = behaviour;

	}

	@JsonProperty("Gender")
	public String getGender() {
		return this.gender;
	}

	public void setGender(String gender) {
		this.gender = gender;

	}
}
