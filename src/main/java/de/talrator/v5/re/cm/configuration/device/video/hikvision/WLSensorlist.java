package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

/**
 * <p>Java class for anonymous complex type.
 * 
 * <p>The following schema fragment specifies the expected content contained within this class.
 * 
 * <pre>
 * &lt;complexType>
 *   &lt;complexContent>
 *     &lt;restriction base="{http://www.w3.org/2001/XMLSchema}anyType">
 *       &lt;sequence>
 *         &lt;element ref="{http://www.isapi.org/ver20/XMLSchema}WLSensor" maxOccurs="unbounded"/>
 *       &lt;/sequence>
 *     &lt;/restriction>
 *   &lt;/complexContent>
 * &lt;/complexType>
 * </pre>
 * 
 * 
 */
@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = {
	"wlSensor"
})
@XmlRootElement(name = "WLSensorlist")
public class WLSensorlist {

	// Each list entry is written as one WLSensor element, in list order. The explicit name is
	// needed because the field name differs in case, and XML names are case-sensitive.
	@XmlElement(name = "WLSensor")
	protected List<WLSensor> wlSensor;

	/**
	 * Gets the value of the wlSensor property.
	 * 
	 * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore any modification you make to the returned list will be present inside the JAXB object. This is why there is not a <CODE>set</CODE> method for the wlSensor property.
	 * 
	 * <p>For example, to add a new item, do as follows:
	 * 
	 * <pre>
	 *    getWLSensor().add(newItem);
	 * </pre>
	 * 
	 * 
	 * <p>Objects of the following type(s) are allowed in the list {@link WLSensor }
	 * 
	 * 
	 */
	public List<WLSensor> getWLSensor() {
		// The field stays null until first access or unmarshalling, so callers always get a live,
		// non-null list. An empty list writes no WLSensor elements at all.
		if (wlSensor == null) {
			wlSensor = new ArrayList<WLSensor>();
		}
		return wlSensor;
	}
}
