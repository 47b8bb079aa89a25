/*
 * JAXB binding for an IOPortData XML element with an outputState child, an optional Extention
 * child and a required version attribute, written in propOrder order.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "", 
		propOrder = {
				"outputState",
				"extention"
		}
)
@XmlRootElement(name = "IOPortData")
public class IOPortData {
	
	// The element name comes from the field name, outputState, and a missing element leaves this
	// null.
	@XmlElement(required = true)
	protected OutputState outputState;
	
	@XmlElement(name = "Extention")
	protected Extention extention;
		
	@XmlAttribute(name = "version", required = true)
	protected String version;

	public OutputState getOutputState() {
		return outputState;
	}

	public void setOutputState(OutputState outputState) {
		this.outputState = outputState;
	}

	public Extention getExtention() {
		return extention;
	}

	public void setExtention(Extention extention) {
		this.extention = extention;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}
	

	// Adds nothing to StringCap, so it maps the same content under a type owned by this class.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class OutputState extends StringCap {

	}
	
	
}
