/*
 * Builds the parameter list for a request to the ptz.cgi path by chained calls: each method
 * appends one parameter through newParam and returns this same builder. Movement values arrive
 * scaled by a thousand and are divided back down here. Pan and tilt become decimal numbers, while
 * focus, iris, rotation and the continuous moves become truncated whole numbers. Several methods
 * send fixed values from the constants, such as the two query kinds, automatic IR cut filter and
 * the home move.
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

public class AxisPtzControlQuery extends AxisQuery {

    protected static final String PTZ_CONTROL = "/axis-cgi/com/ptz.cgi";


    protected static final String QUERY = "query";
    protected static final String QUERY_POSITION_VAL = "position";
    protected static final String QUERY_GET_ALL_PRESETS_VAL = "presetposall";

    protected static final String IR_CUT_FILTER = "ircutfilter";
    protected static final String IR_CUT_FILTER_AUTO_VAL = "auto";

    protected static final String SET_SERVER_PRESET_NAME = "setserverpresetname";

    protected static final String REMOVE_SERVER_PRESET_NAME = "removeserverpresetname";
    
    protected static final String GOTO_SERVER_PRESET_NAME = "gotoserverpresetname";
    

    protected static final String PTZ_ABSOLUTE_TILT = "tilt";
    protected static final String PTZ_ABSOLUTE_PAN = "pan";
    protected static final String PTZ_ABSOLUTE_ZOOM = "zoom";
    protected static final String PTZ_ABSOLUTE_SPEED = "speed";
    protected static final String PTZ_ABSOLUTE_FOCUS = "focus";
    protected static final String PTZ_RELATIVE_FOCUS = "rfocus";
    protected static final String PTZ_CONTINUOUS_FOCUS = "continuousfocusmove";
    protected static final String PTZ_AUTO_FOCUS = "autofocus";
    protected static final String PTZ_CONTINUOUS_PANTILT = "continuouspantiltmove";
    protected static final String PTZ_CONTINUOUS_ZOOM = "continuouszoommove";
    protected static final String PTZ_MOVE = "move";
    protected static final String PTZ_MOVE_HOME_VAL = "home";
    protected static final String PTZ_IMAGE_ROTATION = "imagerotation";
    protected static final String PTZ_CENTER = "center";
    protected static final String PTZ_IMAGE_WIDTH = "imagewidth";
    protected static final String PTZ_IMAGE_HEIGHT = "imageheight";
    protected static final String PTZ_AREA_ZOOM = "areazoom";
    protected static final String PTZ_IRIS = "iris";
    protected static final String PTZ_RELATIVE_IRIS = "riris";
    protected static final String PTZ_CONTINUOUS_IRIS = "continuousirismove";
    protected static final String PTZ_AUTO_IRIS = "autoiris";

    /**
     * Used only by relativeIris, which divides by 10 instead of 1000: for example 5000 is sent as
     * 500.
     */
    protected static final Integer DIVISOR_FOR_REDUCING_IRIS_VALUES_TO_500 = 10;





    AxisPtzControlQuery(){
        super(PTZ_CONTROL);
    }


    public AxisPtzControlQuery sid(){
        // Keeps the low 32 bits of the current time in milliseconds as hex, so the id has at most
        // eight digits.
        String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);
        return this.sid(talraTorID);
    }

    public AxisPtzControlQuery sid(String sid){
        return newParam(SID, sid);
    }


    public AxisPtzControlQuery camera(Integer cameraNumber){
        // A null camera leaves the query unchanged.
        if (cameraNumber == null){
            return doNothing();
        }
        return newParam(CAMERA, cameraNumber);
    }



    public AxisPtzControlQuery query(String queryValue){
        return newParam(QUERY, queryValue);
    }



    public AxisPtzControlQuery queryPosition(){
        return newParam(QUERY, QUERY_POSITION_VAL);
    }


    public AxisPtzControlQuery queryGetAllPresets(){
        return newParam(QUERY, QUERY_GET_ALL_PRESETS_VAL);
    }


    public AxisPtzControlQuery irCutFilter(String value){
        return newParam(IR_CUT_FILTER, value);
    }


    public AxisPtzControlQuery irCutFilterAuto(){
        return newParam(IR_CUT_FILTER, IR_CUT_FILTER_AUTO_VAL);
    }



    /**
     * @param tiltVal tilt value scaled by {@link #MILI_MULTIPLIER}, ignored if <code>null</code>
     */
    public AxisPtzControlQuery tilt(Integer tiltVal){
        if (tiltVal == null) {
            return this;
        }
        // The float cast makes this a floating division by the Double scale factor, so 12345 is
        // sent as 12.345 rather than 12.
        return newParam(PTZ_ABSOLUTE_TILT, (float)tiltVal / MILI_MULTIPLIER);
    }


    /**
     * @param panVal pan value scaled by {@link #MILI_MULTIPLIER}, ignored if <code>null</code>
     */
    public AxisPtzControlQuery pan(Integer panVal){
        if (panVal == null) {
            return this;
        }
        // Same scaling as tilt: -90500 is sent as -90.5.
        return newParam(PTZ_ABSOLUTE_PAN, (float)panVal / MILI_MULTIPLIER);
    }


    /**
     * @param zoomVal ignored if <code>null</code>
     */
    public AxisPtzControlQuery zoom(Integer zoomVal){
        if (zoomVal == null) {
            return this;
        }
        // Zoom is not scaled; the integer is sent as its decimal text.
        return newParam(PTZ_ABSOLUTE_ZOOM, zoomVal);
    }


    /**
     * @param speedVal ignored if <code>null</code>
     */
    public AxisPtzControlQuery speed(Integer speedVal){
        if (speedVal == null) {
            return this;
        }
        return newParam(PTZ_ABSOLUTE_SPEED, speedVal);
    }



    public AxisPtzControlQuery speedMax(){
        // Sends the fixed text 100 for speed rather than going through the Integer path of
        // speed().
        return newParam(PTZ_ABSOLUTE_SPEED, "100");
    }



    public AxisPtzControlQuery focus(Integer value){
        // Integer division truncates toward zero, so 2999 becomes 2 and -1500 becomes -1. A null
        // value fails on unboxing with a NullPointerException, unlike the continuous methods,
        // which map null to 0.
        return newParam(PTZ_ABSOLUTE_FOCUS, value / MILI_MULTIPLIER_INT);
    }
    
    

    public AxisPtzControlQuery relativeFocus(Integer value){
        // Same truncating division as focus, so relative steps smaller than 1000 in magnitude are
        // sent as 0.
        return newParam(PTZ_RELATIVE_FOCUS, value / MILI_MULTIPLIER_INT);
    }


    /**
     * @param value <code>null</code> is treated as 0
     */
    public AxisPtzControlQuery continuousFocus(Integer value){
        // Null becomes 0 before dividing, so 0 is sent instead of failing on unboxing.
        value = value != null ? value : 0;
        return newParam(PTZ_CONTINUOUS_FOCUS, value / MILI_MULTIPLIER_INT);
    }


    public AxisPtzControlQuery autoFocus(String value){
        return newParam(PTZ_AUTO_FOCUS, value);
    }



    /**
     * @param panSpeedValue <code>null</code> is treated as 0
     * @param tiltSpeedValue <code>null</code> is treated as 0
     */
    public AxisPtzControlQuery continuousPanTilt(Integer panSpeedValue, Integer tiltSpeedValue){
        panSpeedValue = panSpeedValue != null ? panSpeedValue : 0;
        tiltSpeedValue = tiltSpeedValue != null ? tiltSpeedValue : 0;

        // Each speed is divided before the comma is joined, because division binds tighter than
        // string concatenation: 50000 and -25000 give "50,-25".
        return newParam(PTZ_CONTINUOUS_PANTILT,
            panSpeedValue / MILI_MULTIPLIER_INT + "," + tiltSpeedValue / MILI_MULTIPLIER_INT);
    }


    /**
     * @param zoomSpeedValue <code>null</code> is treated as 0
     */
    public AxisPtzControlQuery continuousZoom(Integer zoomSpeedValue){
        zoomSpeedValue = zoomSpeedValue != null ? zoomSpeedValue : 0;
        // Truncating division as for focus: 7999 is sent as 7.
        return newParam(PTZ_CONTINUOUS_ZOOM, zoomSpeedValue / MILI_MULTIPLIER_INT);
    }


    public AxisPtzControlQuery move(String value){
        return newParam(PTZ_MOVE, value);
    }


    public AxisPtzControlQuery moveHome(){
        return newParam(PTZ_MOVE, PTZ_MOVE_HOME_VAL);
    }


    public AxisPtzControlQuery center(Integer absolutX, Integer absolutY){
        // The coordinates are joined unscaled; a null coordinate appears as the text null, since
        // concatenation does not fail on null.
        return newParam(PTZ_CENTER, absolutX + "," + absolutY);
    }



    public AxisPtzControlQuery imageRotation(Integer imageRotation){
        // Rotation is divided like focus, so 180000 is sent as 180, and a null value throws on
        // unboxing.
        return newParam(PTZ_IMAGE_ROTATION, imageRotation / MILI_MULTIPLIER_INT);
    }


    public AxisPtzControlQuery imageWidth(Integer imageWidth){
        return newParam(PTZ_IMAGE_WIDTH, imageWidth);
    }


    public AxisPtzControlQuery imageHeight(Integer imageHeight){
        return newParam(PTZ_IMAGE_HEIGHT, imageHeight);
    }


    public AxisPtzControlQuery areaZoom(Integer absolutX, Integer absolutY, Integer zoomFactor){
        // Joins x, y and zoom factor in that order with commas and no scaling, so 320, 240 and 200
        // give "320,240,200".
        return newParam(PTZ_AREA_ZOOM, absolutX + "," + absolutY + "," + zoomFactor);
    }


    public AxisPtzControlQuery iris(Integer value){
        // Absolute iris uses the 1000 divisor, while relativeIris below uses 10.
        return newParam(PTZ_IRIS, value / MILI_MULTIPLIER_INT);
    }


    public AxisPtzControlQuery relativeIris(Integer value){
        return newParam(PTZ_RELATIVE_IRIS, value / DIVISOR_FOR_REDUCING_IRIS_VALUES_TO_500);
    }


    /**
     * @param value <code>null</code> is treated as 0
     */
    public AxisPtzControlQuery continuousIris(Integer value){
        value = value != null ? value : 0;
        return newParam(PTZ_CONTINUOUS_IRIS, value / MILI_MULTIPLIER_INT);
    }


    public AxisPtzControlQuery autoIris(String value){
        return newParam(PTZ_AUTO_IRIS, value);
    }
    
    

    public AxisPtzControlQuery setServerPresetName(String encodedPresetName) {
        return newParam(SET_SERVER_PRESET_NAME, encodedPresetName);
    }

    public AxisPtzControlQuery removeServerPresetName(String presetName) {
        return newParam(REMOVE_SERVER_PRESET_NAME, presetName);
    }
    
    public AxisPtzControlQuery gotoServerPresetName(String presetName) {
        return newParam(GOTO_SERVER_PRESET_NAME, presetName);
    }




    /**
     * String.valueOf turns a null value into the text null, so setters without a null check, such
     * as sid or setServerPresetName, still add a parameter when given null.
     */
    private AxisPtzControlQuery newParam(String name, Object value){
        addParam(new Parameter(name,String.valueOf(value)));
        return this;
    }

    private AxisPtzControlQuery doNothing(){
        return this;
    }
}
