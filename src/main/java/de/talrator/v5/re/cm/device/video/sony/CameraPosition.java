/*
 * Immutable-by-convention value holder for an absolute rectangle (x, y, width, height) and its
 * middle point. All six ints take part in equals and hashCode, so equal positions hash alike and
 * can serve as map keys or set members.
 */
package de.talrator.v5.re.cm.device.video.sony;

public class CameraPosition {

    int absolutX = 0;
    int absolutY = 0;
    int absolutWidth = 0;
    int absolutHeigth = 0;
    int absolutMiddleX = 0;
    int absolutMiddleY = 0;

    public CameraPosition(int x, int y, int w, int h, int mx, int my) {
        this.absolutX = x;
        this.absolutY = y;
        this.absolutWidth = w;
        this.absolutHeigth = h;
        this.absolutMiddleX = mx;
        this.absolutMiddleY = my;
    }

    @Override
    public int hashCode() {
        // Starts at 5 and multiplies by 41 before adding each field. Large values overflow int and
        // wrap silently, which still gives a consistent hash.
        int hash = 5;
        hash = 41 * hash + this.absolutX;
        hash = 41 * hash + this.absolutY;
        hash = 41 * hash + this.absolutWidth;
        hash = 41 * hash + this.absolutHeigth;
        hash = 41 * hash + this.absolutMiddleX;
        hash = 41 * hash + this.absolutMiddleY;
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Comparing classes exactly means a subclass instance never equals a plain CameraPosition,
        // even with identical fields.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CameraPosition other = (CameraPosition) obj;
        if (this.absolutX != other.absolutX) {
            return false;
        }
        if (this.absolutY != other.absolutY) {
            return false;
        }
        if (this.absolutWidth != other.absolutWidth) {
            return false;
        }
        if (this.absolutHeigth != other.absolutHeigth) {
            return false;
        }
        if (this.absolutMiddleX != other.absolutMiddleX) {
            return false;
        }
        if (this.absolutMiddleY != other.absolutMiddleY) {
            return false;
        }
        return true;
    }

}
