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
 * The following schema fragment specifies the expected content contained within
 * this class.
 * 
 * <pre>
 * &lt;complexType&gt;
 *   &lt;sequence&gt;
 *     &lt;element name="Zoomlable"&gt;
 *       &lt;complexType&gt;
 *         &lt;simpleContent&gt;
 *           &lt;extension base="&lt;urn:psialliance-org:misc&gt;String"&gt;
 *             &lt;attribute ref="{urn:psialliance-org:misc}min use="required""/&gt;
 *                         &lt;attribute ref="{urn:psialliance-org:misc}max use="required""/&gt;
 *                         &lt;attribute ref="{urn:psialliance-org:misc}range" use="required"/&gt;
 *                         &lt;attribute ref="{urn:psialliance-org:misc}opt use="required""/&gt;
 *                             &lt;attribute ref="{urn:psialliance-org:misc}def use="required""/&gt;
 *                         &lt;attribute ref="{urn:psialliance-org:misc}reqReboot use="required""/&gt;
 *                             &lt;attribute ref="{urn:psialliance-org:misc}size use="optional""/&gt;
 *                         &lt;anyAttribute processContents="lax"/&gt;
 *                       &lt;/extension&gt;
 *                     &lt;/simpleContent&gt;
 *                   &lt;/complexType&gt;
 *                 &lt;/element&gt;
 *                       &lt;/sequence&gt;
 *                          &lt;attribute ref="{urn:psialliance-org:yxd}version use="required""/&gt;
 *                   &lt;/complexType&gt;
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = { "zoomlable", "azimuth", "presetlable",
		"extention" })
@XmlRootElement(name = "PTZOSDDisplay")
public class PTZOSDDisplay {

	// No name is given, so these three elements are named after their fields in lower case:
	// zoomlable, azimuth and presetlable. Renaming a field changes the element it binds to.
	@XmlElement(required = true)
	protected Zoomlable zoomlable;
	// Azimuth, Presetlable and Zoomlable declare nothing of their own, so their text and
	// attributes all come from StringCap. They are static nested classes so JAXB can create them
	// without an outer instance.
	@XmlElement(required = true)
	protected Azimuth azimuth;
	// The required flag only matters with schema validation. An absent element simply leaves this
	// field null after unmarshalling.
	@XmlElement(required = true)
	protected Presetlable presetlable;
	// Extention is explicitly named, optional and last in propOrder, so it is written after the
	// three labels.
	@XmlElement(name = "Extention")
	protected Extention extention;
	// The version attribute is not checked on plain unmarshalling and may be null.
	@XmlAttribute(name = "version", required = true)
	protected String version;

	/**
	 * Gets the value of the zoomlable property.
	 * 
	 * @return possible object is {@link Zoomlable }
	 * 
	 */
	public Zoomlable getZoomlable() {
		return zoomlable;
	}

	/**
	 * Sets the value of the zoomlable property.
	 * 
	 * @param value
	 *            allowed object is {@link Zoomlable }
	 * 
	 */
	public void setZoomlable(Zoomlable value) {
		// The reference is stored as given, so later changes to the passed object show up in this
		// one. The same applies to every setter here.
		this.zoomlable = value;
	}

	/**
	 * Gets the value of the azimuth property.
	 * 
	 * @return possible object is {@link Azimuth }
	 * 
	 */
	public Azimuth getAzimuth() {
		return azimuth;
	}

	/**
	 * Sets the value of the azimuth property.
	 * 
	 * @param value
	 *            allowed object is {@link Azimuth }
	 * 
	 */
	public void setAzimuth(Azimuth value) {
		this.azimuth = value;
	}

	/**
	 * Gets the value of the presetlable property.
	 * 
	 * @return possible object is {@link Presetlable }
	 * 
	 */
	public Presetlable getPresetlable() {
		return presetlable;
	}

	/**
	 * Sets the value of the presetlable property.
	 * 
	 * @param value
	 *            allowed object is {@link Presetlable }
	 * 
	 */
	public void setPresetlable(Presetlable value) {
		this.presetlable = value;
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
		this.extention = value;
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
		this.version = value;
	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * 
	 *        <complexType>
	 *          <simpleContent>
	 *            <extension base="<urn:psialliance-org:misc>String">
	 *              <attribute ref="{urn:psialliance-org:misc}min use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}max use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}range" use="required"/>
	 *                          <attribute ref="{urn:psialliance-org:misc}opt use="required""/>
	 *                              <attribute ref="{urn:psialliance-org:misc}def use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}reqReboot use="required""/>
	 *                              <attribute ref="{urn:psialliance-org:misc}size use="optional""/>
	 *                          <anyAttribute processContents="lax"/>
	 *                        </extension>
	 *                      </simpleContent>
	 *                    </complexType>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Azimuth extends StringCap {

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * 
	 *        <complexType>
	 *          <simpleContent>
	 *            <extension base="<urn:psialliance-org:misc>String">
	 *              <attribute ref="{urn:psialliance-org:misc}min use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}max use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}range" use="required"/>
	 *                          <attribute ref="{urn:psialliance-org:misc}opt use="required""/>
	 *                              <attribute ref="{urn:psialliance-org:misc}def use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}reqReboot use="required""/>
	 *                              <attribute ref="{urn:psialliance-org:misc}size use="optional""/>
	 *                          <anyAttribute processContents="lax"/>
	 *                        </extension>
	 *                      </simpleContent>
	 *                    </complexType>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Presetlable extends StringCap {

	}

	/**
	 * <p>
	 * Java class for anonymous complex type.
	 * <p>
	 * The following schema fragment specifies the expected content contained
	 * within this class.
	 * 
	 * 
	 *        <complexType>
	 *          <simpleContent>
	 *            <extension base="<urn:psialliance-org:misc>String">
	 *              <attribute ref="{urn:psialliance-org:misc}min use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}max use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}range" use="required"/>
	 *                          <attribute ref="{urn:psialliance-org:misc}opt use="required""/>
	 *                              <attribute ref="{urn:psialliance-org:misc}def use="required""/>
	 *                          <attribute ref="{urn:psialliance-org:misc}reqReboot use="required""/>
	 *                              <attribute ref="{urn:psialliance-org:misc}size use="optional""/>
	 *                          <anyAttribute processContents="lax"/>
	 *                        </extension>
	 *                      </simpleContent>
	 *                    </complexType>
	 * 
	 * 
	 */
	@XmlAccessorType(XmlAccessType.FIELD)
	@XmlType(name = "")
	public static class Zoomlable extends StringCap {

	}

}
