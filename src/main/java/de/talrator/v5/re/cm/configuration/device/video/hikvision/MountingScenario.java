package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlAttribute;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java class for anonymous complex type.
 * 
 * <p>
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * {@code
 * <complexType>
 *   <complexContent>
 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       <sequence>
 *         <element name="mode">
 *           <complexType>
 *             <complexContent>
 *               <extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
 *                 <sequence>
 *                 </sequence>
 *               </extension>
 *             </complexContent>
 *           </complexType>
 *         </element>
 *         <element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 *       </sequence>
 *       <attribute name="version" use="required" type="{http://www.w3.org/2001/XMLSchema}string" />
 *     </restriction>
 *   </complexContent>
 * </complexType>
 * }
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "mode", "extention" })
@XmlRootElement(name = "MountingScenario")
public class MountingScenario {

	// mode is required by the schema but not checked here. Mode adds nothing to StringCap, but a
	// plain StringCap is not a Mode and cannot be passed to setMode.
	@XmlElement(required = true)
	protected Mode		mode;
	// Keep the schema spelling Extention, or the device's element will not bind.
	@XmlElement(name = "Extention")
	protected Extention	extention;
	// Required by the schema, not checked here; a null version leaves the attribute out.
	@XmlAttribute(name = "version", required = true)
	protected String	version;

	/**
	 * Gets the value of the mode property.
	 * 
	 * @return possible object is {@link Mode }
	 * 
	 */
	public Mode getMode() {
		return mode;
	}

	/**
	 * Sets the value of the mode property.
	 * 
	 * @param value
	 *            allowed object is {@link Mode }
	 * 
	 */
	public void setMode(Mode value) {
		mode = value;
	}

	/**
	 * Gets the value of the extention property.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Sets the value of the extention property.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		extention = value;
	}

	/**
	 * Gets the value of the version property.
	 * 
	 * @return possible object is {@link String }
	 * 
	 */
	public String getVersion() {
		return version;
	}

	/**
	 * Sets the value of the version property.
	 * 
	 * @param value
	 *            allowed object is {@link String }
	 * 
	 */
	public void setVersion(String value) {
		version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * 
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * <pre>
	 * {@code
	 * <complexType>
	 *   <complexContent>
	 *     <extension base="{http://www.isapi.org/ver20/XMLSchema}StringCap">
	 *       <sequence>
	 *       </sequence>
	 *     </extension>
	 *   </complexContent>
	 * </complexType>
	 * }
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Mode
			extends StringCap {

	}

}
