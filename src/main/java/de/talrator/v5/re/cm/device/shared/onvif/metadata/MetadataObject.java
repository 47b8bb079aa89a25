/*
 * Parses one detected object from an XML Object element: its integer id and optional parent id
 * from attributes, and optional Appearance and Behaviour children from the tt namespace.
 * Resolution, transformation and screen position type are passed straight to Appearance, the only
 * part here that uses them.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.talrator.v5.re.cm.device.shared.Resolution;

import org.jdom.Attribute;
import org.jdom.Element;

public class MetadataObject extends JsonObject {

	private Integer objectId;
	private Integer parent;
	private Appearance appearance;
	private Behaviour behaviour;

	public MetadataObject() {
	}

	/**
	 * Integer.parseInt throws NumberFormatException when ObjectId is not an integer. That ends
	 * construction of this object and also of the Frame whose loop builds it.
	 */
	MetadataObject(Element objectElement, Resolution resolution, Transformation transformation,
			ScreenPositionType screenPositionType) {
		// set ObjectId
		this.objectId = Integer.parseInt(objectElement.getAttributeValue("ObjectId"));

		// set Parent
		Attribute parentAttribute = objectElement.getAttribute("Parent");
		if (null != parentAttribute) {
			// Parent stays null unless the attribute exists, so an object without a parent
			// serialises with a null Parent.
			this.parent = Integer.parseInt(objectElement.getAttributeValue("Parent"));
		}

		// set Appearance
		Element appearanceElement = objectElement.getChild("Appearance", getNamespaceOnvifVersion1());
		if (appearanceElement != null) {
			this.appearance = new Appearance(appearanceElement, resolution, transformation, screenPositionType);
		}

		// set Behavior
		Element behaviourElement = objectElement.getChild("Behaviour", getNamespaceOnvifVersion1());
		if (behaviourElement != null) {
			this.behaviour = new Behaviour(behaviourElement);
		}
	}

	@JsonProperty("ObjectId")
	public Integer getObjectId() {
		return this.objectId;
	}

	public void setObjectId(int ObjectId) {
		this.objectId = ObjectId;
	}

	@JsonProperty("Parent")
	public Integer getParent() {
		return this.parent;
	}

	public void setParent(Integer parent) {
		this.parent = parent;
	}

	@JsonProperty("Appearance")
	public Appearance getAppearance() {
		return this.appearance;
	}

	public void setAppearance(Appearance appearance) {
		this.appearance = appearance;
	}

	@JsonProperty("Behaviour")
	public Behaviour getBehaviour() {
		return this.behaviour;
	}

	public void setBehaviour(Behaviour behaviour) {
		this.behaviour = behaviour;
	}

}
