/*
 * Shared base for the Axis request builders: it holds the parameter names and scale factors the
 * subclasses use. Its static factories each return a fresh builder for PTZ configuration, PTZ
 * control or storage listing.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

public abstract class AxisQuery extends Query {


    protected static final String SID = "sid";
    protected static final String CAMERA = "camera";

    protected static final Double MILI_MULTIPLIER = Double.valueOf(1000); // scale factor for float values (tilt, pan, ...)
    protected static final Integer MILI_MULTIPLIER_INT = 1000; // scale factor for integer values (focus, iris, ...)


    public AxisQuery(String target) {
        super(target);
    }




    public static AxisPtzConfigQuery configurePtz(){
        return new AxisPtzConfigQuery();
    }

    public static AxisPtzControlQuery controlPtz(){
        return new AxisPtzControlQuery();
    }

    public static AxisStorageQuery controlStorage(){
        return new AxisStorageQuery();
    }
}
