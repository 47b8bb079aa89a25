/*
 * JAXB binding for an IOOutputPort XML element: the port id, its PowerOnState block, an optional
 * name and an optional Extention child, plus a required version attribute. JAXB reads and fills
 * the fields directly, and the nested PowerOnState type holds that block's three children.
 */
package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * FIELD access makes JAXB bind the fields, not the getters and setters, and propOrder sets the
 * child order on marshalling. Renaming a field means renaming it in propOrder too, or creating the
 * JAXBContext fails.
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(
		name = "", 
		propOrder = {
			"id",
			"powerOnState",
			"name",
			"extention"
		}
)
@XmlRootElement(name = "IOOutputPort")
public class IOOutputPort {
	// required only marks the element in a generated schema, so unmarshalling leaves this null
	// when the element is absent.
	@XmlElement(required = true)
	protected IdCap id;
	@XmlElement(name = "PowerOnState", required = true)
	protected PowerOnState powerOnState;
	
	// With no annotation, the optional element takes the field name, name.
	protected StringCap name;
	
	@XmlElement(name = "Extention")
	protected Extention extention;
	
	@XmlAttribute(name = "version", required = true)
	protected String version;
	
	public IdCap getId() {
		return id;
	}
	public void setId(IdCap id) {
		this.id = id;
	}
	public PowerOnState getPowerOnState() {
		return powerOnState;
	}
	public void setPowerOnState(PowerOnState powerOnState) {
		this.powerOnState = powerOnState;
	}
	public StringCap getName() {
		return name;
	}
	public void setName(StringCap name) {
		this.name = name;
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
	
	// Bound only as the content of the PowerOnState element, since it has no root element
	// annotation.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(
			name = "", 
			propOrder = {
			"defaultState",
			"outputState",
			"pulseDuration"
			}
	)
	public static class PowerOnState {
		@XmlElement(required = true)
		protected DefaultState defaultState;
		
		@XmlElement(required = true)
		protected OutputState outputState;
		
		protected IntegerCap pulseDuration;
		
		public DefaultState getDefaultState() {
			return defaultState;
		}
		public void setDefaultState(DefaultState defaultState) {
			this.defaultState = defaultState;
		}
		public OutputState getOutputState() {
			return outputState;
		}
		public void setOutputState(OutputState outputState) {
			this.outputState = outputState;
		}
		public IntegerCap getPulseDuration() {
			return pulseDuration;
		}
		public void setPulseDuration(IntegerCap pulseDuration) {
			this.pulseDuration = pulseDuration;
		}
		
		
		
		
		// Empty StringCap subclasses map exactly like StringCap and only give each child its own
		// Java type.
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class DefaultState extends StringCap {

		}
		
		@XmlAccessorType(XmlAccessType.FIELD)
		@XmlType(name = "")
		public static class OutputState extends StringCap {

		}
		
	}
}
