package de.talrator.v5.re.cm.device.shared.onvif.metadata;

/**
 * Describes the different forms an object can have.
 * 
 */
public enum Type {

  /**
   * For each detected animal a shape is created.
   */
  Animal,

  /**
   * For each detected face a shape is created.
   */
  HumanFace,

  /**
   * For each detected human a shape is created.
   */
  Human,

  /**
   * For each detected bicycle a shape is created.
   */
  Bicycle,

  /**
   * For each detected vehicle a shape is created.
   */
  Vehicle,

  /**
   * For each detected license plate a shape is created.
   */
  LicensePlate,

  /**
   * For each detected bike a shape is created.
   */
  Bike,

  /**
   * For each detected barcode a shape is created.
   */
  Barcode,
  
  /**
   * For each detected head a shape is created.
   */
  Head,
  
  /**
   * For each detected truck a shape is created.
   */
  Truck,
  
  /**
   * For each detected group a shape is created.
   */
  Group,
  
  /**
   * For each detected small object a shape is created.
   */
  SmallObject,
  
  /**
   * For each detected object which creates fire a shape is created.
   */
  Fire,
  
  /**
   * For each detected object which creates smoke a shape is created.
   */
  Smoke,
  
  /**
   * For each detected car a shape is created.
   */
  Car,
  
  /**
   * All other shapes have this type.
   */
  Other;

  /**
   * Returns the matching type to a string value.
   * 
   * This method interprets "Person" as {@link Human}, "Vehical" as
   * {@link Vehicle}, "Head" and "face" as {@link HumanFace} and all others
   * as described in {@link Type}.
   * 
   * @param typString
   *            the string which represents the requested type.
   * @return the corresponding type, or null if there is none.
   */
  static Type getByValue(String typString) {
    // Returns null when nothing matches; a null argument throws NullPointerException.
    Type returnValue = null;
    // Aliases are checked first, ignoring case: "Person" gives Human, "Vehical" gives Vehicle, and
    // both "Head" and "Face" give HumanFace, so this method never returns Head.
    if (typString.equalsIgnoreCase("Person"))
      returnValue = Human;
    else if (typString.equalsIgnoreCase("Vehical")) {
      returnValue = Vehicle;
    } else if (typString.equalsIgnoreCase("Head")) {
      returnValue = HumanFace;
    } else if (typString.equalsIgnoreCase("Face")) {
      returnValue = HumanFace;
    } else {

      // Otherwise the first constant whose name matches ignoring case is returned, e.g.
      // "smallobject" gives SmallObject.
      for (Type type : values()) {
        if (type.toString().equalsIgnoreCase(typString)) {
          returnValue = type;
          break;
        }
        if (type.toString().equalsIgnoreCase("Vehical")
            && typString.equalsIgnoreCase("Vehicle")) {
          returnValue = type;
          break;
        }
      }
    }
    return returnValue;

  }
}
