package de.talrator.v5.re.cm.device.video.vivotek.smart;

/**
 * Enumeration to save Vivotek Resolutions as constants.
 */
public enum VivotekSmartResolutions {
  /** QCIF resolution, 176:144 PAL and 176:120 NTSC. */
  QCIF("QCIF", 176, 144, 120),
  /** CIF resolution, 352:288 PAL and 352:240 NTSC. */
  CIF("CIF", 352, 288, 240),
  /** 4CIF resolution, 704:576 PAL and 704:480 NTSC. */
  _4CIF("4CIF", 704, 576, 480),
  /** D1 resolution, 720:576 PAL and 720:480 NTSC. */
  D1("D1", 720, 576, 480);

  /**
   * This holds the camera's resolution name, which differs from the constant name for _4CIF
   * because an identifier cannot start with a digit.
   */
  private final String name;
  private final int width;
  private final int heightPAL;
  private final int heightNTSC;

  /**
   * Returns width for this resolution.
   *
   * @return width for this resolution
   */
  public int getWidth() {
    return width;
  }

  /**
   * Returns height for this resolution on PAL systems.
   *
   * @return height for this resolution on PAL systems
   */
  public int getHeightPAL() {
    return heightPAL;
  }

  /**
   * Returns height for this resolution on NTSC systems.
   *
   * @return height for this resolution on NTSC systems
   */
  public int getHeightNTSC() {
    return heightNTSC;
  }

  /**
   * Returns the name of the resolution.
   *
   * @return name of the resolution
   */
  public String getName() {
    return name;
  }

  VivotekSmartResolutions(String name, final int width, final int heightPAL, final int heightNTSC) {
    this.name       = name;
    this.width      = width;
    this.heightPAL  = heightPAL;
    this.heightNTSC = heightNTSC;
  }

  /**
   * Returns the VivotekSmartResolutions belonging to a given String.
   *
   * @param name the name
   * @return the resolution which corresponds to <CODE>name</CODE>.
   */
  public static VivotekSmartResolutions valueOfString(String name) {
    // The match is exact and case-sensitive against the camera name (for example "4CIF", not
    // "_4CIF"). Returns null when nothing matches, and a null name throws NullPointerException.
    VivotekSmartResolutions mapping = null ;

    for(VivotekSmartResolutions t : values()) {
      if (name.equals(t.getName())) {
        mapping = t;
        break;
      }
    }
    return mapping;
  }

}
