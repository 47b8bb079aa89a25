/*
 * Holds a camera zoom rectangle as absolute pixel corners plus a resolution width, and converts a
 * rectangle given in percent of the image into such corners. calculateZoomAreaPoints scales the
 * percent values by the width and height in the resolution array and writes the result straight
 * into the fields of a new CameraPosition. equals and hashCode both cover all five int fields, so
 * two positions match as map keys exactly when every field matches.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

public class PanasonicHelper {
    
    /**
     * Mutable value holder; every field starts at 0, and the no-argument constructor keeps that.
     */
    public static class CameraPosition
    {
        
        private int absoluteStartX = 0;
        private int absoluteStartY = 0;
        private int absoluteEndX = 0;
        private int absoluteEndY = 0;
        private int resolution = 0;
        
        public CameraPosition()
        {}
        
        public CameraPosition(int absoluteStartX, int absoluteStartY, int absoluteEndX, int absoluteEndY, int resolution)
        {
            this.absoluteStartX = absoluteStartX;
            this.absoluteStartY = absoluteStartY;
            this.absoluteEndX = absoluteEndX;
            this.absoluteEndY = absoluteEndY;
            this.resolution = resolution;
        }

        public int getAbsoluteStartX() {
            return absoluteStartX;
        }

        public void setAbsoluteStartX(int absoluteStartX) {
            this.absoluteStartX = absoluteStartX;
        }

        public int getAbsoluteStartY() {
            return absoluteStartY;
        }

        public void setAbsoluteStartY(int absoluteStartY) {
            this.absoluteStartY = absoluteStartY;
        }

        public int getAbsoluteEndX() {
            return absoluteEndX;
        }

        public void setAbsoluteEndX(int absoluteEndX) {
            this.absoluteEndX = absoluteEndX;
        }

        public int getAbsoluteEndY() {
            return absoluteEndY;
        }

        public void setAbsoluteEndY(int absoluteEndY) {
            this.absoluteEndY = absoluteEndY;
        }

        public int getResolution() {
            return resolution;
        }

        public void setResolution(int resolution) {
            this.resolution = resolution;
        }

        @Override
        public int hashCode() {
            int hash = 5;
            hash = 29 * hash + this.absoluteStartX;
            hash = 29 * hash + this.absoluteStartY;
            hash = 29 * hash + this.absoluteEndX;
            hash = 29 * hash + this.absoluteEndY;
            hash = 29 * hash + this.resolution;
            return hash;
        }

        /**
         * Uses getClass rather than instanceof, so an instance of a subclass never equals a plain
         * CameraPosition.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj == null) {
                return false;
            }
            if (getClass() != obj.getClass()) {
                return false;
            }
            final CameraPosition other = (CameraPosition) obj;
            if (this.absoluteStartX != other.absoluteStartX) {
                return false;
            }
            if (this.absoluteStartY != other.absoluteStartY) {
                return false;
            }
            if (this.absoluteEndX != other.absoluteEndX) {
                return false;
            }
            if (this.absoluteEndY != other.absoluteEndY) {
                return false;
            }
            if (this.resolution != other.resolution) {
                return false;
            }
            return true;
        }
    }
    
    /**
     * Position and size are percentages of the array's first (width) and second (height) entries.
     * A null array yields the all-zero position, while a shorter array or a null Integer argument
     * throws. Example with {1920, 1080}, x 10, y 20, width 50, height 30: the start is 192/216,
     * the end is 192+960=1152 and 216+324=540, and then the start becomes 191/215.
     */
    public static CameraPosition calculateZoomAreaPoints(Integer xPosition, Integer yPosition, Integer width, Integer heigth, int[] resolutionForZoomArea){
        
        CameraPosition camPos = new CameraPosition(0, 0, 0, 0, 0);
        if(resolutionForZoomArea != null) {
            int widthFromZoomArea = resolutionForZoomArea[0];
            int heigthFromZoomArea = resolutionForZoomArea[1];
            // Integer division truncates, so 33 percent of 1000 gives 330 and fractions are
            // dropped.
            camPos.absoluteStartX = ((widthFromZoomArea * xPosition) / 100 );
            camPos.absoluteStartY = ((heigthFromZoomArea * yPosition) / 100);
            camPos.absoluteEndX = (camPos.absoluteStartX + (widthFromZoomArea * width) / 100);
            camPos.absoluteEndY = (camPos.absoluteStartY + (heigthFromZoomArea * heigth) / 100);

            // The end corners were already computed from the undecremented start, so only the
            // start moves by one pixel; a start of 0 stays 0.
            if ((camPos.absoluteStartX) > 0) {
                camPos.absoluteStartX--;
            }

            if(camPos.absoluteStartY > 0) {
                camPos.absoluteStartY--;
            }
            // Only the width is kept as the resolution; the height is not stored.
            camPos.resolution = widthFromZoomArea;
        }

        
        return camPos;
    }
}
