package de.talrator.v5.re.cm.device.video.bosch;

/**
 * The Enum ResolutionMappingSD_JPG.
 */
public enum ResolutionMappingSD_JPG {
    
    /** The qcif. */
    QCIF("QCIF", 176, 144, 0), 
    
    /** The cif. */
    CIF("CIF", 352, 288, 1),
    
    /** The _2 cif. */
    _2CIF("2CIF", 704, 288, 2), 
    
    /** The _4 cif. */
    _4CIF("4CIF", 704, 576, 3),
    
    /** The qv ga. */
    QVGA("QVGA", 320, 240, 6), 
    
    /** The vga. */
    VGA("VGA", 640, 480, 7),
 
    /** The _256x144. */
    _256x144("256x144", 256, 144, 8),
    
    /** The _512x288. */
    _512x288("512x288", 512, 288, 9),
    
    /** The _768x432. */
    _768x432("768x432", 768, 432, 10),
    
    /** The _1280x1024. */
    _1280x1024("1280x1024", 1280, 1024, 11),
    
    /** The _720 p. */
    _720P("720P", 1280, 720, 12),
    
    /** The _1080 p. */
    _1080P("1080P", 1920, 1080, 14),
    
    /** The _5 mp. */
    _5MP("5MP", 2592, 1944,	15),
    
    /** The _1280x960. */
    _1280x960("1280x960", 1280, 960, 16),
    
    /** The _1440x1080. */
    _1440x1080 ("1440x1080", 1440, 1080, 17),
    
    /** The 960H. */
    _960H("960H", 960, 480, 18), 
    
    _2704x2032("2704x2032", 2704, 2032, 22), 
    _3840x2160("3840x2160", 3840, 2160, 23), 
    _4000x3000("4000x3000", 4000, 3000, 24),
    
    _2560x1440("2560x1440", 2560, 1440, 27),
    
    _1536x864("1536x864", 1536, 864, 29), 
    
    /**
     * This is a sentinel with size 0x0 and tag -1. valueOf(0, 0) and valueOf(-1) return it instead
     * of null.
     */
    _MAX("MAX", 0, 0, -1);
    
    /**
     * This label differs from the enum's own name(): _2CIF has the label "2CIF". getName returns
     * the label, not name().
     */
    private final String name;
    private final int width;
    private final int height;
    private final int resolutionTag;

    /**
     * Gets the width.
     *
     * @return the width
     */
    public int getWidth() {
        return width;
    }

    /**
     * Gets the height.
     *
     * @return the height
     */
    public int getHeight() {
        return height;
    }

    /**
     * Gets the resolution ID.
     *
     * @return the resolution ID
     */
    public int getResolutionTag() {
        return resolutionTag;
    }
    

    public String getName() {
      return name;
  }
    
    ResolutionMappingSD_JPG(String name, int width, int height, int resolutionTag) {
      this.name = name;
        this.width = width;
        this.height = height;
        this.resolutionTag = resolutionTag;
    }

    /**
     * Value of.
     *
     * @param width the width
     * @param height the height
     * @return the resolution mapping sd jpg
     */
    public static ResolutionMappingSD_JPG valueOf(int width, int height) {
        // Each size occurs only once in this table, so the first match is the only match. Tags
        // here are independent of ResolutionMappingMP: 704x576 is 3 here and 13 there.
        ResolutionMappingSD_JPG mapping = null;
        for (ResolutionMappingSD_JPG t : values()) {
          if(width == t.getWidth() && height == t.getHeight()) {
            mapping = t;
            break;
          }
        
        }
        return mapping;
    }
    
    /**
     * Value of.
     *
     * @param resolutionTag the resolution tag
     * @return the resolution mapping sd jpg
     */
    public static ResolutionMappingSD_JPG valueOf(int resolutionTag) {

        // Tags skip 4, 5, 13 and 19 to 21, and those values return null.
        ResolutionMappingSD_JPG mapping = null;

        for (ResolutionMappingSD_JPG t : values()) {
            if (resolutionTag == t.getResolutionTag()) {
                mapping = t;
                break;
            }
        }

        return mapping;
    }

}
