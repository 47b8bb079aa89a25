/*
 * Describes a box carried by a person with a color parameter and a boolean lugging flag, created
 * only when the constructor is passed true. listParameters returns color, then lug, then the
 * extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * BoxCapabilities is a mapped entity to describe a human's box capabilities.
 */
public class BoxCapabilities extends Capability {

  private Parameter color;
  private Parameter lug;

  /**
   * With false both fields stay null until their setters are called.
   */
  public BoxCapabilities(boolean initialize){
    if(initialize){
      color = new Parameter();
      lug = new Parameter();

      this.color.setDataType(DataType.COLOR);
      this.color.setName("Box color");
      this.color.setColorType(ColorDescriptorType.ColorString);
      // Unlike the clothing colors, this path ends at Box.Color with no ColorCluster segment.
      this.color.setPath("Object.Appearance.HumanBody.Belonging.Box.Color");

      this.lug.setDataType(DataType.BOOLEAN);
      this.lug.setName("Box lugging");
      this.lug.setPath("Object.Appearance.HumanBody.Belonging.Box.Lug");

    }

  }

  public Parameter getColor() {
    return color;
  }

  public void setColor(Parameter color) {
    this.color = color;
  }

  public Parameter getLug() {
    return lug;
  }

  public void setLug(Parameter lug) {
    this.lug = lug;
  }

  @Override
  public List<Parameter> listParameters() {
    List<Parameter> allParameters = new ArrayList<>();
    allParameters.add(color);
    allParameters.add(lug);
    allParameters.addAll(getExtensions());

    return allParameters;
  }

}
