/*
 * Mutable pair of absolute X and Y coordinates with value equality: equals and hashCode both use
 * just the two fields.
 */
package de.talrator.v5.re.cm.device.video.acti;

public class CameraPosition {
    private int absolut_X = 0;
    private int absolut_Y = 0;

    public CameraPosition(int x, int y) {
        this.absolut_X = x;
        this.absolut_Y = y;
    }

    /**
     * Example: (1,2) gives 89*5+1 = 446, then 89*446+2 = 39696. Changing a field through a setter
     * changes the hash of an object already stored in a hash set.
     */
    @Override
    public int hashCode() {
        int hash = 5;
        hash = 89 * hash + this.getAbsolut_X();
        hash = 89 * hash + this.getAbsolut_Y();
        return hash;
    }

    @Override
    public boolean equals(Object obj) {
        if (obj == null) {
            return false;
        }
        // Exact class match, so an instance of a subclass never equals a CameraPosition.
        if (getClass() != obj.getClass()) {
            return false;
        }
        final CameraPosition other = (CameraPosition) obj;
        return this.absolut_X == other.absolut_X && this.absolut_Y == other.absolut_Y;
    }

    public int getAbsolut_X() {
        return absolut_X;
    }

    public void setAbsolut_X(int absolut_X) {
        this.absolut_X = absolut_X;
    }

    public int getAbsolut_Y() {
        return absolut_Y;
    }

    public void setAbsolut_Y(int absolut_Y) {
        this.absolut_Y = absolut_Y;
    }
}
