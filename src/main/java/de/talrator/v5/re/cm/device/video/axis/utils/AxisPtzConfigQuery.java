/*
 * Builds the parameter list for a request to the ptzconfig.cgi path by chained calls: each method
 * appends one name and value through newParam and returns this same builder, so calls can be
 * strung together after AxisQuery.configurePtz().
 */
package de.talrator.v5.re.cm.device.video.axis.utils;

public class AxisPtzConfigQuery extends AxisQuery {

    protected static final String PTZ_CONFIGURE = "/axis-cgi/com/ptzconfig.cgi";


    protected static final String SET_SERVER_PRESET_NAME = "setserverpresetname";
    protected static final String REMOVE_SERVER_PRESET_NAME = "removeserverpresetname";



    AxisPtzConfigQuery(){
        super(PTZ_CONFIGURE);
    }


    public AxisPtzConfigQuery sid(){
        // Only the low 32 bits of the current time in milliseconds are kept, so the hex session id
        // has at most eight digits.
        String talraTorID = Long.toHexString(System.currentTimeMillis() & 0xFFFFFFFFL);
        return this.sid(talraTorID);
    }

    public AxisPtzConfigQuery sid(String sid){
        return newParam(SID, sid);
    }


    public AxisPtzConfigQuery camera(Integer cameraNumber){
        // A null camera adds no parameter, so the request carries no camera selection.
        if (cameraNumber == null){
            return doNothing();
        }
        return newParam(CAMERA, cameraNumber);
    }



    public AxisPtzConfigQuery setServerPresetName(String encodedPresetName) {
        return newParam(SET_SERVER_PRESET_NAME, encodedPresetName);
    }

    public AxisPtzConfigQuery removeServerPresetName(String presetName) {
        return newParam(REMOVE_SERVER_PRESET_NAME, presetName);
    }





    private AxisPtzConfigQuery newParam(String name, Object value){
        addParam(new Parameter(name,String.valueOf(value)));
        return this;
    }

    private AxisPtzConfigQuery doNothing(){
        return this;
    }
}
