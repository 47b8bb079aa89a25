/*
 * Describes a cart associated with a person, with a color parameter and a category limited to four
 * string values. Both are built only when the constructor is passed true. listParameters returns
 * category first, then color, then the extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * CartCapabilities is a mapped entity to describe a human's cart capabilities.
 */
public class CartCapabilities extends Capability {

  private Parameter color;
  private Parameter category;

  public CartCapabilities(boolean initialize){
    if(initialize){
      color = new Parameter();
      category = new Parameter();

      this.color.setDataType(DataType.COLOR);
      this.color.setName("Cart color");
      this.color.setColorType(ColorDescriptorType.ColorString);
      this.color.setPath("Object.Appearance.HumanBody.Belonging.Cart.Color");

      this.category.setDataType(DataType.STRING);
      this.category.setName("Cart category");

      // There are four category values ending in Other, and matching against them elsewhere
      // depends on these exact spellings.
      String[] categoryTypes = {"BabyCarriage", "TwoWheelVehicle", "Tricyle", "Other"};

      this.category.addAvailableStringValues(categoryTypes);
      this.category.setPath("Object.Appearance.HumanBody.Belonging.Cart.Category");

    }

  }

  public Parameter getColor() {
    return color;
  }

  public void setColor(Parameter color) {
    this.color = color;
  }

  public Parameter getCategory() {
    return category;
  }

  public void setCategory(Parameter category) {
    this.category = category;
  }

  /**
   * Category comes before color here, the reverse of field order, and with initialize false both
   * entries are null.
   */
  @Override
  public List<Parameter> listParameters() {
    List<Parameter> allParameters = new ArrayList<>();
    allParameters.add(category);
    allParameters.add(color);

    allParameters.addAll(getExtensions());

    return allParameters;
  }

}
