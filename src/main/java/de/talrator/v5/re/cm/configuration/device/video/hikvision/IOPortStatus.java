/*
 * JAXB binding for an IOPortStatus XML element: a port id, a port type, an io state and an
 * optional Extention, with a required version attribute. Fields are bound directly, and children
 * are written in the order ioPortID, ioPortType, ioState, Extention.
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
				"ioPortID",
				"ioPortType",
				"ioState",
				"extention"
		}
)
@XmlRootElement(name = "IOPortStatus")
public class IOPortStatus {

	// The three required elements take their names from the fields ioPortID, ioPortType and
	// ioState, so renaming a field renames the XML element and must be matched in propOrder.
	@XmlElement(required = true)
	protected IntegerCap ioPortID;
	
	@XmlElement(required = true)
	protected IoPortType ioPortType;
	
	@XmlElement(required = true)
	protected IoState ioState;
	
	@XmlElement(name = "Extention")
	protected Extention extention;
	
	@XmlAttribute(name = "version", required = true)
	protected String version;

	public IntegerCap getIoPortID() {
		return ioPortID;
	}

	public void setIoPortID(IntegerCap ioPortID) {
		this.ioPortID = ioPortID;
	}

	public IoPortType getIoPortType() {
		return ioPortType;
	}

	public void setIoPortType(IoPortType ioPortType) {
		this.ioPortType = ioPortType;
	}

	public IoState getIoState() {
		return ioState;
	}

	public void setIoState(IoState ioState) {
		this.ioState = ioState;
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
	
	// IoPortType and IoState are empty StringCap subclasses that map the same content as StringCap
	// under separate types.
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class IoPortType extends StringCap {

	}
	
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class IoState extends StringCap {

	}
	
}
