/*
 * Groups five clothing capability objects (scarf, gloves, tops, bottoms and shoes) and has no
 * parameters of its own apart from extensions. Passing true to the constructor builds all five
 * with the same flag; passing false leaves them null. listParameters concatenates the parameter
 * lists of the groups that are present, skipping null ones, and appends this object's extensions
 * at the end.
 */
package de.talrator.v5.re.cm.device.shared.metadata.capabilities;

import java.util.ArrayList;
import java.util.List;

/**
 * ClothingCapabilities is a mapped entity to describe a human's clothing capabilities.
 */
public class ClothingCapabilities extends Capability {

  /**
   *
   * Available Parameters
   */
  private ScarfCapabilities scarfCapabilities;
  private GlovesCapabilities glovesCapabilities;
  private TopsCapabilities topsCapabilities;
  private BottomsCapabilities bottomsCapabilities;
  /**
   * The field is shoeCapabilities, but the accessors are getShoesCapabilities and
   * setShoesCapabilities, so JavaBeans introspection sees the property as shoesCapabilities.
   */
  private ShoeCapabilities shoeCapabilities;

  public ClothingCapabilities(boolean initialize){
    if(initialize) {
      // initialize is always true here, so each nested group also builds its own parameters.
      scarfCapabilities = new ScarfCapabilities(initialize);
      glovesCapabilities = new GlovesCapabilities(initialize);
      topsCapabilities = new TopsCapabilities(initialize);
      bottomsCapabilities = new BottomsCapabilities(initialize);
      shoeCapabilities = new ShoeCapabilities(initialize);
    }

  }

  public ScarfCapabilities getScarfCapabilities() {
    return scarfCapabilities;
  }

  public void setScarfCapabilities(ScarfCapabilities scarfCapabilities) {
    this.scarfCapabilities = scarfCapabilities;
  }

  public GlovesCapabilities getGlovesCapabilities() {
    return glovesCapabilities;
  }

  public void setGlovesCapabilities(GlovesCapabilities glovesCapabilities) {
    this.glovesCapabilities = glovesCapabilities;
  }

  public TopsCapabilities getTopsCapabilities() {
    return topsCapabilities;
  }

  public void setTopsCapabilities(TopsCapabilities topsCapabilities) {
    this.topsCapabilities = topsCapabilities;
  }

  public BottomsCapabilities getBottomsCapabilities() {
    return bottomsCapabilities;
  }

  public void setBottomsCapabilities(BottomsCapabilities bottomsCapabilities) {
    this.bottomsCapabilities = bottomsCapabilities;
  }

  public ShoeCapabilities getShoesCapabilities() {
    return shoeCapabilities;
  }

  /**
   * Setting a group to null removes its parameters from listParameters.
   */
  public void setShoesCapabilities(ShoeCapabilities shoesCapabilities) {
    this.shoeCapabilities = shoesCapabilities;
  }

  /**
   * The order is bottoms, gloves, scarf, shoe, tops, which differs from construction order; with
   * false every group is skipped and only the extensions remain.
   */
  @Override
  public List<Parameter> listParameters() {
    List<Parameter> allParameters = new ArrayList<>();
    if(bottomsCapabilities != null) {
      allParameters.addAll(bottomsCapabilities.listParameters());
    }
    if(glovesCapabilities != null) {
      allParameters.addAll(glovesCapabilities.listParameters());
    }
    if(scarfCapabilities != null) {
      allParameters.addAll(scarfCapabilities.listParameters());
    }
    if(shoeCapabilities != null) {
      allParameters.addAll(shoeCapabilities.listParameters());
    }
    if(topsCapabilities != null) {
      allParameters.addAll(topsCapabilities.listParameters());
    }
    allParameters.addAll(getExtensions());

    return allParameters;
  }

}
