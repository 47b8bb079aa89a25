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
 *         <element name="sensitivityLevel" type="{http://www.isapi.org/ver20/XMLSchema}IntegerCap"/>
 *         <element name="layout">
 *           <complexType>
 *             <complexContent>
 *               <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *                 <sequence>
 *                   <element name="gridMap" type="{http://www.isapi.org/ver20/XMLSchema}HexBinaryCap" minOccurs="0"/>
 *                   <element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
 *                 </sequence>
 *               </restriction>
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
@XmlType(name = "", propOrder = { "sensitivityLevel", "layout", "extention" })
@XmlRootElement(name = "MotionDetectionLayout")
public class MotionDetectionLayout {

	// Field access means JAXB reads and writes these fields directly, so any code added to the
	// getters or setters is skipped when XML is parsed or written. Field names must match the
	// propOrder list, which sets the element order on output. A renamed field that is not also
	// renamed there makes creating the JAXB context fail.
	@XmlElement(required = true)
	protected IntegerCap					sensitivityLevel;
	// required only shapes the schema; nothing in this class enforces it, and a null layout is
	// left out on output rather than rejected.
	@XmlElement(required = true)
	protected Layout						layout;
	// The element name keeps the schema's spelling Extention. With any other spelling the device's
	// element would no longer bind and would be dropped.
	@XmlElement(name = "Extention")
	protected Extention						extention;
	// The version attribute is required by the schema but not checked here; while it is null the
	// attribute is left out.
	@XmlAttribute(name = "version", required = true)
	protected String						version;

	/**
	 * Gets the value of the sensitivityLevel property.
	 * 
	 * @return possible object is {@link IntegerCap }
	 * 
	 */
	public IntegerCap getSensitivityLevel() {
		return sensitivityLevel;
	}

	/**
	 * Sets the value of the sensitivityLevel property.
	 * 
	 * @param value
	 *            allowed object is {@link IntegerCap }
	 * 
	 */
	public void setSensitivityLevel(IntegerCap value) {
		sensitivityLevel = value;
	}

	/**
	 * Gets the value of the layout property.
	 * 
	 * @return possible object is {@link Layout }
	 * 
	 */
	public Layout getLayout() {
		return layout;
	}

	/**
	 * Sets the value of the layout property.
	 * 
	 * @param value
	 *            allowed object is {@link Layout }
	 * 
	 */
	public void setLayout(Layout value) {
		layout = value;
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
	 *     <restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
	 *       <sequence>
	 *         <element name="gridMap" type="{http://www.isapi.org/ver20/XMLSchema}HexBinaryCap" minOccurs="0"/>
	 *         <element name="Extention" type="{http://www.isapi.org/ver20/XMLSchema}Extention" minOccurs="0"/>
	 *       </sequence>
	 *     </restriction>
	 *   </complexContent>
	 * </complexType>
	 * }
	 * </pre>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "", propOrder = { "gridMap", "extention" })
	public static class Layout {

		// Both children are optional, so an empty layout element is valid. gridMap has no
		// annotation and takes its element name from the field name. Layout has no root element
		// annotation, so it is only read or written inside MotionDetectionLayout.
		protected HexBinaryCap	gridMap;
		@XmlElement(name = "Extention")
		protected Extention		extention;

		/**
		 * Gets the value of the gridMap property.
		 * 
		 * @return possible object is {@link HexBinaryCap }
		 * 
		 */
		public HexBinaryCap getGridMap() {
			return gridMap;
		}

		/**
		 * Sets the value of the gridMap property.
		 * 
		 * @param value
		 *            allowed object is {@link HexBinaryCap }
		 * 
		 */
		public void setGridMap(HexBinaryCap value) {
			gridMap = value;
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

	}
}
