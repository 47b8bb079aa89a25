package de.talrator.v5.re.cm.device.shared;

/**
 * A resolution offered by a device: the device's id for it, its size and the name shown to the
 * user.
 */
public class Resolution {
    private final int id;
    private final Integer width;
    private final Integer height;
    private final String resolutionName;

    public Resolution(int id, int width, int height, String resolutionName) {
        this.id = id;
        this.width = width;
        this.height = height;
        this.resolutionName = resolutionName;
    }

    public int getId() {
        return id;
    }

    public Integer getWidth() {
        return width;
    }

    public Integer getHeight() {
        return height;
    }

    public String getResolutionName() {
        return resolutionName;
    }

    @Override
    public String toString() {
        return resolutionName + " [id=" + id + ", " + width + "x" + height + "]";
    }
}
