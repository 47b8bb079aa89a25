package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>
 * Java-Klasse für anonymous complex type.
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "enabled", "qualityLevelOfROI", "extention" })
@XmlRootElement(name = "PlateTrace")
public class PlateTrace {
	// required only describes the schema. The field starts null and can be marshalled unset. The
	// element names enabled and qualityLevelOfROI are taken from the field names, so renaming a
	// field changes the XML.
	@XmlElement(required = true)
	protected BooleanCap enabled;
	@XmlElement(required = true)
	protected QualityLevelOfROI qualityLevelOfROI;
	// Optional element whose XML name Extention must stay spelled exactly this way. propOrder
	// lists it by the field name extention.
	@XmlElement(name = "Extention")
	protected Extention extention;

	/**
	 * Ruft den Wert der enabled-Eigenschaft ab.
	 * 
	 * @return possible object is {@link BooleanCap }
	 * 
	 */
	public BooleanCap getEnabled() {
		return enabled;
	}

	/**
	 * Legt den Wert der enabled-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link BooleanCap }
	 * 
	 */
	public void setEnabled(BooleanCap value) {
		this.enabled = value;
	}

	/**
	 * Ruft den Wert der qualityLevelOfROI-Eigenschaft ab.
	 * 
	 * @return possible object is {@link QualityLevelOfROI }
	 * 
	 */
	public QualityLevelOfROI getQualityLevelOfROI() {
		return qualityLevelOfROI;
	}

	/**
	 * Legt den Wert der qualityLevelOfROI-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link QualityLevelOfROI }
	 * 
	 */
	public void setQualityLevelOfROI(QualityLevelOfROI value) {
		this.qualityLevelOfROI = value;
	}

	/**
	 * Ruft den Wert der extention-Eigenschaft ab.
	 * 
	 * @return possible object is {@link Extention }
	 * 
	 */
	public Extention getExtention() {
		return extention;
	}

	/**
	 * Legt den Wert der extention-Eigenschaft fest.
	 * 
	 * @param value
	 *            allowed object is {@link Extention }
	 * 
	 */
	public void setExtention(Extention value) {
		this.extention = value;
	}
}
