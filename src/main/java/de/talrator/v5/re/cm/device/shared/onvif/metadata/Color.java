/*
 * Reads the X, Y and Z attributes of a color element into three integers; an absent attribute
 * leaves its component at 0.
 */
package de.talrator.v5.re.cm.device.shared.onvif.metadata;

import org.jdom.Attribute;
import org.jdom.Element;

public class Color extends JsonObject {
    private int x;
    private int y;
    private int z;

    Color(Element colorElement) {
        Attribute ax = colorElement.getAttribute("X");
        if (ax != null) {
            x = parseColorValue(ax.getValue());
        }
        Attribute ay = colorElement.getAttribute("Y");
        if (ay != null) {
            y = parseColorValue(ay.getValue());
        }
        Attribute az = colorElement.getAttribute("Z");
        if (az != null) {
            z = parseColorValue(az.getValue());
        }
    }

    public int getX() {
        return x;
    }

    public void setX(int x) {
        this.x = x;
    }

    public int getY() {
        return y;
    }

    public void setY(int y) {
        this.y = y;
    }

    public int getZ() {
        return z;
    }

    public void setZ(int z) {
        this.z = z;
    }

    /**
     * Tries a whole-number parse first, then falls back to parsing a double and casting it. The
     * cast truncates toward zero, so "12.7" gives 12 and "-0.9" gives 0, and values beyond int
     * range clamp to the int limits. Non-numeric text makes Double.parseDouble throw
     * NumberFormatException, which propagates out of the constructor.
     */
    private int parseColorValue(String colorValue) {
        int ret;
        try {
            ret = Integer.parseInt(colorValue);
        } catch (NumberFormatException ex) {
            double colorValueAsDouble = Double.parseDouble(colorValue);
            ret = (int) colorValueAsDouble;
        }
        return ret;
    }


}
