/*
 * Holds an object's speed, read by getFloat from Speed in the XML Schema namespace and exposed to
 * JSON as Speed.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import com.fasterxml.jackson.annotation.JsonProperty;

import org.jdom.Element;

public class ObjectBehaviour extends JsonObject{
	private Float speed;
	ObjectBehaviour(Element objectElement){
		speed = getFloat(objectElement, "Speed", getNamespaceXmlSchema());
	}
	
	@JsonProperty("Speed")
	public Float getSpeed() {
		return speed;
	}

	public void setSpeed(float speed) {
		this.speed = speed;
	}
	
}
