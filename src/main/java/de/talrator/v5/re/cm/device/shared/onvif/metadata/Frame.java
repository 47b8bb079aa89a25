/*
 * Builds one metadata frame from XML. It reads the UtcTime attribute, parses an optional
 * Transformation, then turns each tt Object child into a MetadataObject. Every object in the frame
 * gets the same transformation, resolution and screen position type, so coordinate handling inside
 * MetadataObject depends on all three.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import de.talrator.v5.re.cm.device.shared.Resolution;

import java.util.ArrayList;
import java.util.List;

import org.jdom.Attribute;
import org.jdom.Element;

public class Frame extends JsonObject {

	private List<MetadataObject> objects = new ArrayList<MetadataObject>();
	private String utcTime;

	Frame(Element element, Resolution resolution, ScreenPositionType screenPositionType) {
		Attribute attribute = element.getAttribute("UtcTime");
		if (null != attribute) {
			this.utcTime = attribute.getValue();
		}

		// Starts from a default Transformation so that objects still receive one when the frame
		// has no Transformation child.
		Transformation transformation = new Transformation();
		Element transformationElement = element.getChild("Transformation", getNamespaceOnvifVersion1());
		if (transformationElement != null) {
			transformation = new Transformation(transformationElement, getNamespaceOnvifVersion1());
		}

		List<?> objectList = element.getChildren("Object", getNamespaceOnvifVersion1());
		for (Object objectObj : objectList) {
			MetadataObject object = new MetadataObject((Element) objectObj, resolution,
					transformation, screenPositionType);
			this.objects.add(object);
		}
	}

	@JsonProperty("Object")
	public List<MetadataObject> getObjects() {
		return this.objects;
	}

	public void addObject(MetadataObject object) {
		this.objects.add(object);
	}

	/**
	 * Serialised as timestamp, and holds the attribute's raw text without parsing it.
	 */
	@JsonProperty("timestamp")
	public String getUtcTime() {
		return utcTime;
	}

	public void setUtcTime(String utcTime) {
		this.utcTime = utcTime;
	}

}
