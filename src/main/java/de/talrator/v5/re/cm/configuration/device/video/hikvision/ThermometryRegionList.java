package de.talrator.v5.re.cm.configuration.device.video.hikvision;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlRootElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "", propOrder = "thermometryRegion")
@XmlRootElement(name = "ThermometryRegionList")
public class ThermometryRegionList {

  /**
   * Each item is written as its own repeated ThermometryRegion element directly under this list,
   * with no extra wrapper. When no such element is present the field stays null.
   */
  @XmlElement(name = "ThermometryRegion")
  protected List<ThermometryRegion> thermometryRegion;

  /**
   * Gets the value of the thermometryRegion property.
   *
   * <p>This accessor method returns a reference to the live list, not a snapshot. Therefore, any
   * modification you make to the returned list will be present inside the JAXB object. This is why
   * there is not a <CODE>set</CODE> method for the thermometryRegion property.
   *
   * <p>For example, to add a new item, do as follows:
   *
   * <pre>
   * getThermometryRegion().add(newItem);
   * </pre>
   *
   * <p>Objects of the following type(s) are allowed in the list {@link ThermometryRegion }
   */
  public List<ThermometryRegion> getThermometryRegion() {
    // The list is created on first access, so callers always receive a list they can add to. An
    // empty list writes no child elements.
    if (this.thermometryRegion == null) {
      this.thermometryRegion = new ArrayList<>();
    }
    return this.thermometryRegion;
  }
}
