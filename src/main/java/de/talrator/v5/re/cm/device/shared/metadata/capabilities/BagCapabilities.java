/*
 * Describes a person's bag with a color parameter and a category parameter limited to three string
 * values. Both are filled only when the constructor is passed true, and listParameters gathers
 * them followed by the extensions.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * BagCapabilities is a mapped entity to describe a human's bag capabilities.
 */
public class BagCapabilities extends Capability {

  private Parameter color;
  private Parameter knapsackCategory;

  /**
   * With initialize false both fields stay null until the setters supply them, and listParameters
   * still adds them as they are.
   */
  public BagCapabilities(boolean initialize){
    if(initialize){
      color = new Parameter();
      knapsackCategory = new Parameter();


      this.color.setDataType(DataType.COLOR);
      this.color.setName("Bag color");
      this.color.setColorType(ColorDescriptorType.ColorString);
      this.color.setPath("Object.Appearance.HumanBody.Belonging.Bag.Color");

      this.knapsackCategory.setDataType(DataType.STRING);
      this.knapsackCategory.setName("Bag category");
      // The category parameter offers only these three values, and its path ends in Bag.Category.
      String[] categoryTypes = {"SingleShoulderBag", "Backpack", "Other"};
      this.knapsackCategory.addAvailableStringValues(categoryTypes);
      this.knapsackCategory.setPath("Object.Appearance.HumanBody.Belonging.Bag.Category");

    }
  }

  public Parameter getColor() {
    return color;
  }

  public void setColor(Parameter color) {
    this.color = color;
  }

  public Parameter getKnapsackCategory() {
    return knapsackCategory;
  }

  public void setKnapsackCategory(Parameter knapsackCategory) {
    this.knapsackCategory = knapsackCategory;
  }

  /**
   * Color comes first, then the category, then the extensions.
   */
  @Override
  public List<Parameter> listParameters() {
    List<Parameter> allParameters = new ArrayList<>();
    allParameters.add(color);
    allParameters.add(knapsackCategory);
    allParameters.addAll(getExtensions());

    return allParameters;
  }

}
