/*
 * Drives a network camera over HTTP CGI GET requests, implementing the CameraControl operations
 * for pan, tilt, zoom, iris, focus, black-and-white mode and presets. Camera commands go through
 * the two sendCameraCommand overloads, which notify the video service and then issue the request
 * through the HTTP handler of the device set by setPanasonic2Device. That setter must run before
 * init, because init reads the preset capacity and the current position through that device.
 * Continuous moves turn incoming speeds into rpan, rtilt and rzoom steps and remember each axis's
 * last step, so an axis passed as null keeps its previous motion. Presets are kept in the
 * inherited presetList and are also checked against the list the camera returns from get_preposi.
 */
package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.ArrayOfCameraPreset;
import de.talrator.v5.re.cm.configuration.device.shared.ArrayOfCameraPreset.CameraPreset;
import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.device.video.axis.utils.Query;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicHelper;
import de.talrator.v5.re.cm.shared.PtzInfo;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.UnsupportedEncodingException;
import java.util.List;
import java.util.Vector;

import org.apache.logging.log4j.Logger;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.JDOMException;
import org.jdom.input.SAXBuilder;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

public class Panasonic2CameraControl extends CameraControl {

    private static final String CLASS_NAME = Panasonic2CameraControl.class.getCanonicalName();
    
    /**
     * Device whose HTTP handler carries every request; it is null until the package-private setter
     * runs, and refreshAbsolutePosition returns early while it is null.
     */
    private Panasonic2Device panasonic2Device;
    /**
     * Preset slot count taken from the camera's capability list in init; it stays 0 if that read
     * fails or lacks the key, and addPresetPosition then finds no free slot.
     */
    private int numberOfPresets;

    /**
     * @return the logger
     */
    public Logger getLogger()
    {
        return logger;
    }
    /**
     * @return the videoSrv
     */
    public VideoSrv getVideoSrv()
    {
        return videoSrv;
    }
     /**
     * @return the previousPanSpeed
     */
    public int getPreviousPanSpeed()
    {
        // The previous speeds are inherited fields; getContinuousPTZURL writes each axis's last
        // computed step here and reads it back when that axis arrives as null.
        return previousPanSpeed;
    }
    /**
     * @param previousPanSpeed
     *            the previousPanSpeed to set
     */
    public void setPreviousPanSpeed(int previousPanSpeed)
    {
        this.previousPanSpeed = previousPanSpeed;
    }
    /**
     * @return the previousTiltSpeed
     */
    public int getPreviousTiltSpeed()
    {
        return previousTiltSpeed;
    }

    /**
     * @param previousTiltSpeed
     *            the previousTiltSpeed to set
     */
    public void setPreviousTiltSpeed(int previousTiltSpeed)
    {
        this.previousTiltSpeed = previousTiltSpeed;
    }

    /**
     * @return the previousZoomSpeed
     */
    public int getPreviousZoomSpeed()
    {
        return previousZoomSpeed;
    }

    /**
     * @param previousZoomSpeed
     *            the previousZoomSpeed to set
     */
    public void setPreviousZoomSpeed(int previousZoomSpeed)
    {
        this.previousZoomSpeed = previousZoomSpeed;
    }
    
    @Override
    public int init(VideoSrv videoSrv, String api, String host, int port, String usr, String pwd, Vector<PresetCnf> presetList) {
        // The base initialisation runs first and any non-zero code from it is returned before the
        // camera is contacted.
        int errorCode = super.init(videoSrv, api, host, port, usr, pwd, presetList);
        if (errorCode != 0) {
            return errorCode;
        }
        
        try {
             // A failed request or a response without the preset key leaves numberOfPresets
             // unchanged and is only logged as a warning, so init still returns 0.
             String capabilities = this.getPanasonic2Device().getHttpHandler().readGetRequest("/cgi-bin/get_capability");

             if (capabilities.contains("video_server.cam_ctrl.preset.number")) {
                 this.numberOfPresets = Panasonic2Helper.getFirstValueAsInt(capabilities, "video_server.cam_ctrl.preset.number");
             }
        } catch (Exception ex) {
            logger.warn("Exception while reading number of Presets for " + this + " : " + ex.getMessage());
        }
        
        // ptzInfo is created only when a camera definition exists, and its zoom range comes from
        // that definition's absolute zoom limits.
        VideoCameraDefinition config = getVideoSrv().getDevice().getVideoCameraDefinitionFromConfiguration();
        if (config != null) {
            ptzInfo = new PtzInfo();
            ptzInfo.setMinZoom(config.getFeatures().getMinAbsoluteZoom());
            ptzInfo.setMaxZoom(config.getFeatures().getMaxAbsoluteZoom());
            // Passing true makes the first position read also send an absolute PTZ status to the
            // video service.
            refreshAbsolutePosition(true);
        }
        return 0;
    }
    
    private void refreshAbsolutePosition(boolean sendStatus) {
        if (this.panasonic2Device == null) {
            return;
        }
        
        VideoCameraDefinition config = panasonic2Device.getVideoCameraDefinitionFromConfiguration();
        // Positions are read only from cameras whose definition allows absolute zoom; otherwise
        // ptzInfo keeps its current values.
        if((config == null) || !config.getFeatures().isCanAbsoluteZoom()) {
            return;
        }
        
        try {
            String currentPosition = panasonic2Device.getHttpHandler().readGetRequest(Panasonic2Query.getControlPtz().getPosition());
            // The reply is split on any run of CR or LF characters, so blank lines between entries
            // are dropped.
            String[] currentPositionArray = currentPosition.split("[\\r\\n]+");
            
            for (String item : currentPositionArray) {
                // Lines are trimmed, upper-cased and stripped of "&NBSP" before matching, so a
                // reply line such as "pan=1200" sets pan to 1200; lines without a PAN=, TILT= or
                // ZOOM= prefix are ignored.
                item = item.trim().toUpperCase().replace("&NBSP", "");
                String key = "PAN=";
                if (item.startsWith(key)) {
                    int pan = Integer.parseInt(item.substring(key.length()));
                    ptzInfo.setPan(pan);
                }
                else {
                    key = "TILT=";
                    if (item.startsWith(key)) {
                        int tilt = Integer.parseInt(item.substring(key.length()));
                        ptzInfo.setTilt(tilt);
                    }
                    else {
                        key = "ZOOM=";
                        if (item.startsWith(key)) {
                            int zoom = Integer.parseInt(item.substring(key.length()));
                            ptzInfo.setZoom(zoom);
                        }
                    }
                }
            }
            
            if (sendStatus) {
                // The status is sent with a null sender, after all three values have been parsed.
                videoSrv.sendStatusAbsolutePTZ(null, ptzInfo.getPan(), ptzInfo.getTilt(), ptzInfo.getZoom());
            }
        }
        catch (Throwable ex) {
            // Any failure, including a value that Integer.parseInt rejects, is logged and leaves
            // the values that were already parsed in ptzInfo.
            logger.error(ex + " for " + this, ex);
        }
    }
    
    public int sendCameraCommand(String cmd, String url)
    {
        int errorCode = 0;
        try
        {
             // Callers pass parameters with a leading '&', which is removed here; for example cmd
             // "camctrl" and url "&iris=2" become "/cgi-bin/camctrl?iris=2".
             String completeURL = "/cgi-bin/" + cmd + "?" + url;
             completeURL = completeURL.replace("?&", "?");
            // The video service is notified before every camera request, including requests that
            // then fail.
            getVideoSrv().notifyForCameraControl();
            getPanasonic2Device().getHttpHandler().readGetRequest(completeURL);
        }
        catch (TalraTorException ex)
        {
            getLogger().error(ex, ex);
            // A TalraTorException keeps its own error code. Any other failure is reported as -21600.
            errorCode = ex.getErrorCode();
        }
        catch (Throwable ex)
        {
            getLogger().error(ex, ex);
            // Anything other than a TalraTorException maps to ERR_CM_UNKNOWN.
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
        }
           return errorCode;
    }
    
    public int sendCameraCommand(Query query) {
        int errorCode = 0;
        try
        {
            getVideoSrv().notifyForCameraControl();
            // The query's string form is used directly as the request path, and every failure maps
            // to ERR_CM_UNKNOWN.
            getPanasonic2Device().getHttpHandler().readGetRequest(query.toString());
        }
        catch (Throwable ex)
        {
            getLogger().error(ex, ex);
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
        }
           return errorCode;
    }
    

    @Override
    public final int setAbsolutePTZ(final VideoServiceClientRequestHandler sender, final Integer pan, final Integer tilt, final Integer zoom)
    {
        return 0;
    }

    @Override
    public int setAbsoluteZ(VideoServiceClientRequestHandler sender, Integer zoom) {
        Query query = Panasonic2Query.getControlPtz().zoom(zoom);
        int errorCode = sendCameraCommand(query);
        // Refreshing reads the other axes from the camera without sending a status; the requested
        // zoom then overwrites whatever was read, even when the command returned an error.
        refreshAbsolutePosition(false);
        ptzInfo.setZoom(zoom);
        
        return errorCode;
    }

    @Override
    public final int setContinuousPTZ(final Integer panSpeed, final Integer tiltSpeed, final Integer zoomSpeed)
    {
        String url = getContinuousPTZURL(panSpeed, tiltSpeed, zoomSpeed);
        
        // An empty URL means all three speeds were null, so nothing is sent and 0 is returned.
        if (url.isEmpty()) {
            return 0;
        }
        
        return sendCameraCommand("directctrl", url);
    }
    
    public final String getContinuousPTZURL(final Integer panSpeed, final Integer tiltSpeed, final Integer zoomSpeed)
    {
      // STEP_SIZE divides raw speeds into device steps, MAX and MIN clamp pan and tilt to ±256,
      // and suggestedMIN is the magnitude that larger small steps are raised to.
      final int STEP_SIZE = 390;
      final int MAX = 256;
      final int MIN = -256;
      final int suggestedMIN = 80;
      int pan;
      int tilt;
      int zoom;

      if (panSpeed!=null) {
        // Adding one step in the speed's direction before dividing rounds away from zero; for
        // example 1000 gives (1000+390)/390 = 3, -1000 gives -3, and 100000 gives 257, which is
        // then clamped to 256.
        pan = (panSpeed != 0) ? ( panSpeed + (STEP_SIZE * (panSpeed/Math.abs(panSpeed))) ) / STEP_SIZE : 0;
        pan = pan > MAX ? MAX : pan;
        pan = pan < MIN ? MIN : pan;

        // Pan steps above 7 or below -15 are raised to at least ±80; for example 5000 gives 13 and
        // becomes 80, -6000 gives -16 and becomes -80, and 3 stays 3.
        if (pan != 0 && (pan > 7 || pan < -15)) {
            pan = Math.abs(pan) < suggestedMIN ? (pan < 0 ? -suggestedMIN : suggestedMIN) : pan;
        }

        setPreviousPanSpeed(pan);
      } else {
        // A null pan speed reuses the last computed pan step, so an ongoing pan continues while
        // another axis changes.
        pan = getPreviousPanSpeed();
      }

      if (tiltSpeed!=null) {
        // Dividing by the negated step size inverts the direction; 1000 gives -3 and -2000 gives
        // (-2390)/(-390) = 6.
        tilt = (tiltSpeed != 0) ? ( tiltSpeed + (STEP_SIZE * (tiltSpeed /Math.abs(tiltSpeed)))) / -STEP_SIZE : 0;
        tilt = (tilt > MAX) ? MAX : tilt;
        tilt = (tilt < MIN) ? MIN : tilt;

        // The tilt boost applies above 4 or below -15, so the 6 from -2000 becomes 80 while -3
        // stays unchanged.
        if (tilt != 0 && (tilt > 4 || tilt < -15)) {
            tilt = (Math.abs(tilt) < suggestedMIN ? (tilt < 0 ? -suggestedMIN : suggestedMIN) : tilt);
        }

        setPreviousTiltSpeed(tilt);
      } else {
        tilt = getPreviousTiltSpeed();
      }

      if (zoomSpeed!=null) {
        // Integer division by 25000 truncates toward zero; 60000 gives 2, 30000 gives 1, and 10000
        // gives 0 before the check below raises it to 1.
        zoom = (zoomSpeed / 25000);                                    // step size is 25000

            // Speeds from 5001 to 24999 in either direction are raised to a step of 1.
            if (zoomSpeed > 5000 && zoom == 0) {
                zoom = 1;
            } else if (zoomSpeed < -5000 && zoom == 0) {
                zoom = -1;
            }

         setPreviousZoomSpeed(zoom);
      } else {
       zoom = getPreviousZoomSpeed();
      }

      StringBuilder sb = new StringBuilder(256);

        try {
            // The three parameters are written only when at least one speed was given, and they
            // then always include all three axes, with stored values for the null ones.
            if(panSpeed != null || tiltSpeed != null || zoomSpeed != null) {
                sb.append("&rpan=");sb.append(pan);
                sb.append("&rtilt=");sb.append(tilt);
                sb.append("&rzoom=");sb.append(zoom);
            }

            return sb.toString();

        } catch (final Throwable ex) {
            getLogger().error(ex, ex);
            return "";
        }

    }

    @Override
    public final int setCenterPT(final Integer xPosition, final Integer yPosition, final int[] resolution)
    {
        try{
            // Width and height are passed as 0 because only the start point and resolution are
            // used for centring.
            PanasonicHelper.CameraPosition camPos = calculateZoomAreaPoints(xPosition, yPosition, 0, 0, resolution);

            // For x=50, y=25 and resolution {1920,1080}, this sends
            // center_x=960&center_y=270&resolution=1920.
            return sendCameraCommand("camctrl", "center_x=" + camPos.getAbsoluteStartX() + "&center_y=" + camPos.getAbsoluteStartY() + "&resolution=" + camPos.getResolution());

        }catch (Exception ex){
            getLogger().error("Exception while reading PTZ configuration for: " + this, ex);
            // A null position with a non-null resolution fails on unboxing inside
            // calculateZoomAreaPoints and ends up here.
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

    }

    public static PanasonicHelper.CameraPosition calculateZoomAreaPoints(Integer xPosition, Integer yPosition, Integer width, Integer heigth, int[] resolutionForZoomArea) {
        PanasonicHelper.CameraPosition camPos = new PanasonicHelper.CameraPosition(0, 0, 0, 0, 0);
        // Without a resolution array every coordinate and the resolution stay 0.
        if (resolutionForZoomArea != null) {
            int widthZoomArea = resolutionForZoomArea[0];
            int heigthZoomArea = resolutionForZoomArea[1];
            
            int x = xPosition, y = yPosition;
            
            // Positions of 0 or below are raised to 1 percent, so x=0 on a 1920-wide area gives
            // 1920*1/100 = 19.
            x = x <= 0 ? 1: x;
            y = y <= 0 ? 1: y;
            
            // Coordinates are percentages of the area, computed as size*percent/100 in integer
            // arithmetic; the end point is always 0 and the resolution is the area width.
            camPos.setAbsoluteStartX(widthZoomArea * x / 100);
            camPos.setAbsoluteStartY(heigthZoomArea * y / 100);
            camPos.setAbsoluteEndX(0);
            camPos.setAbsoluteEndY(0);
            camPos.setResolution(widthZoomArea);

        }
        return camPos;
    }

    public Panasonic2Device getPanasonic2Device() {
        return panasonic2Device;
    }

    /**
     * Package-private so only code in this package can attach the device, and it has to do so
     * before init.
     */
    void setPanasonic2Device(Panasonic2Device panasonic2Device) {
        this.panasonic2Device = panasonic2Device;
    }

    @Override
    public int setZoomArea(final Integer xPosition, final Integer yPosition, final Integer width, final Integer height, int[] resolutionForZoomArea) {
        try {
            // The zoom rectangle is computed by PanasonicHelper rather than by this class's own
            // calculateZoomAreaPoints.
            PanasonicHelper.CameraPosition camPos = PanasonicHelper.calculateZoomAreaPoints(xPosition, yPosition, width, height, resolutionForZoomArea);

            return sendCameraCommand("camctrl", "sposition_x=" + camPos.getAbsoluteStartX() + "&sposition_y=" + camPos.getAbsoluteStartY()
                    + "&eposition_x=" + camPos.getAbsoluteEndX() + "&eposition_y=" + camPos.getAbsoluteEndY() + "&resolution=" + camPos.getResolution());

        } catch (Exception ex) {
            getLogger().error("Exception while setting zoom area for: " + this, ex);
            // Failures here return the SSL unknown-error code instead of ERR_CM_UNKNOWN.
            return SSLConstantsIntf.ERR_SSL_UNKNOWN;
        }
    }

    @Override
    public final int setAbsoluteIris(final Integer value)
    {
        // absolute iris is not supported
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public final int setContinuousIris(final Integer irisSpeed)
    {
      try {
          if (irisSpeed == null){
              return 0;
          }
          // Iris moves by a fixed ±2 whatever the speed's size; a speed of 0 sends nothing and
          // returns 0.
          if (irisSpeed>0){
              return sendCameraCommand("camctrl", "&iris=2");
          }
          else if (irisSpeed<0){
              return sendCameraCommand("camctrl", "&iris=-2");
          }
          return 0;
      }
      catch (Throwable e){
          getLogger().error(e,e);
          return DMConstantsIntf.ERR_CM_UNKNOWN;
      }
    }

    @Override
    public final int setAutoIris(final Boolean active)
    {
        try {
            // Only true sends iris=0; false sends nothing, and null fails on unboxing and returns
            // ERR_CM_UNKNOWN.
            if (active){
                return sendCameraCommand("camctrl", "&iris=0");
            }
            return 0;
        }
        catch (Throwable e){
            getLogger().error(e,e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public final int setAbsoluteFocus(final Integer value)
    {
        // absolute focus is not supported
        return DMConstantsIntf.ERR_CM_NOT_SUPPORTED;
    }

    @Override
    public final int setContinuousFocus(final Integer focusSpeed)
    {
        try {
            if (focusSpeed == null){
                return 0;
            }
            if (focusSpeed > 0){
                // The focus direction is inverted: a positive speed sends -1, a negative speed
                // sends 1, and 0 sends focus=0.
                return sendCameraCommand("directctrl", "&focus=-1");
            }
             else if (focusSpeed < 0){
                return sendCameraCommand("directctrl", "&focus=1");
             }
             else {
                return sendCameraCommand("directctrl", "&focus=0");
            }
        }
        catch (Throwable e){
            getLogger().error(e,e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    @Override
    public final int setAutoFocus(final Boolean active)
    {
        if (active == null) {
            getLogger().error("Argument for setting Auto Focus is null for " + this);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        return sendCameraCommand("camctrl", "&af=" + (active ? "on" : "off"));
    }

    @Override
    public final int setZeroLux(final Boolean active)
    {
        if (active == null) {
            getLogger().error("Argument for setting Zero Lux is null for " + this);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        // Zero lux maps to the black_white image setting, switched on or off.
        return sendCameraCommand("image_adjust", "&black_white=" + (active ? "on" : "off"));
    }

    @Override
    public final int setAutoZeroLux(final Boolean active)
    {
        if (active == null) {
            getLogger().error("Argument for setting Auto Zero Lux is null for " + this);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        if (active) {
            // Only true sends black_white=auto1; false returns 0 without a request.
            return sendCameraCommand("image_adjust", "&black_white=auto1");
        }
        return 0;
    }

    @Override
    public final int setHomePosition()
    {
        return 0;
    }

    @Override
    public final int addPresetPosition(final Vector<byte[]> result, final Long presetID, final String presetName)
    {
        int presetPosition = -1;

        // get the number of the next free preset position of all available presets
        try {
            // The array has one extra entry so a slot number can be used as its index directly;
            // index 0 is never used.
            boolean[] bitVector = new boolean[this.numberOfPresets + 1];
            for (int i = 0; i < presetList.size(); i++)
            {
                final PresetCnf presetCnf = presetList.elementAt(i);
                try {
                    int presetPos = Integer.parseInt(presetCnf.getPresetPosition());
                    // Positions that are out of range or unparsable are skipped, so such presets
                    // never block a slot.
                    if (presetPos > 0 && presetPos <= this.numberOfPresets) {
                        bitVector[presetPos] = true;
                    }
                } catch (NumberFormatException ex) {
                    logger.warn("Could not parse " + presetCnf.getPresetPosition() + " to number");
                }
            }

            // The lowest unused slot is taken; with 4 slots and stored positions "1" and "3" the
            // new preset goes to 2.
            for (int i = 1; i <= this.numberOfPresets; i++) {
                if (bitVector[i] == false) {
                    presetPosition = i;
                    break;
                }
            }

            // This also covers numberOfPresets of 0, where the search loop does not run.
            if (presetPosition < 0) {
                getLogger().error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for " + this + " :-(");
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // The camera receives at most 16 upper-case letters and digits as the preset id.
            String encodedPresetName = encodeAndLimitPresetName(16, presetName);

            ArrayOfCameraPreset arrayOfCameraPreset = this.getPresetsFromCamera();
            
            List<CameraPreset> listOfCameraPresets = arrayOfCameraPreset.getCameraPreset();

            // we first read the complete list of configured preposi from the camera to check the presetName against this list
            for (CameraPreset cameraPreset : listOfCameraPresets) {
                // Names in the camera list are upper-cased by getPresetsFromCamera, so they can
                // match the encoded name; if that list cannot be read it is empty and no duplicate
                // is found.
                if (cameraPreset.getName().equals(encodedPresetName)) {
                    logger.warn("Could not set preset " + encodedPresetName + " on camera. Preset already exists for " + this);
                    return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
                }
            }
            
            // The local list changes only after the camera accepts the preset; any error code is
            // returned unchanged.
            int errorCode = sendCameraCommand("set_preposi", "&UID=0&preno=" + presetPosition + "&preposiid=" + encodedPresetName);
            if (errorCode != 0) {
                return errorCode;
            }

            // The stored entry keeps the caller's original name, while the camera holds the
            // encoded form.
            PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID, Integer.toString(presetPosition), presetName);
            presetList.addElement(presetCnf);
            result.addElement(presetCnf.getPresetCnf());

            return 0;
        } catch (ConfigurationException | UnsupportedEncodingException ex) {
            // Configuration and encoding failures are rethrown unchecked with only their message.
            throw new RuntimeException(ex.getMessage());
        }
    }

    @Override
    public final int setPresetPosition(final String presetName)
    {
        int errorCode = 0;
        try {
            String encodedPresetName = encodeAndLimitPresetName(16, presetName);

            for (int i = 0; i < presetList.size(); i++) {
                final PresetCnf presetCnf = presetList.elementAt(i);
                String presetCnfName = encodeAndLimitPresetName(16, presetCnf.getPresetName());

                // Names are compared after encoding and lower-casing, and the first matching
                // entry's stored position is recalled.
                if (encodedPresetName.toLowerCase().equals(presetCnfName.toLowerCase()) || presetName.toLowerCase().equals(presetCnf.getPresetName())) {
                    return sendCameraCommand("camctrl", "&UID=0&PRESET=" + presetCnf.getPresetPosition());
                }
            }
        } catch (UnsupportedEncodingException|ConfigurationException ex) {
            getLogger().error(ex, ex);
            getLogger().error("Setting preset [" + presetName + "] failed");
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        // Reaching this point means either an exception set ERR_CM_UNKNOWN, which is kept, or no
        // entry matched, which becomes ERR_CM_UNKNOWN_PRESET.
        if (errorCode == DMConstantsIntf.ERR_CM_UNKNOWN) {
            // do nothing
        }
        else {
            getLogger().error("Preset [" + presetName + "] not availabl");
            getLogger().error("PresetList=" + presetList);
            errorCode = DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
        }

        return errorCode;
    }

    @Override
    public final int removePresetPosition(final String presetName)
    {
        try
        {
            String encodedPresetName = encodeAndLimitPresetName(16, presetName);
            
            // The camera list is read once and supplies the slot number to delete, so a preset
            // must be present both locally and on the camera.
            ArrayOfCameraPreset arrayOfCameraPreset = this.getPresetsFromCamera();
            List<CameraPreset> cameraPresetList = arrayOfCameraPreset.getCameraPreset();

            for(int i=0; i < presetList.size(); i++)
            {
                final PresetCnf presetCnf = presetList.elementAt(i);
                String presetCnfName = encodeAndLimitPresetName(16, presetCnf.getPresetName());

                if(encodedPresetName.equals(presetCnfName) || presetName.equals(presetCnf.getPresetName()))
                {
                    for (CameraPreset cameraPreset : cameraPresetList) {
                        if (cameraPreset.getName().equals(presetName) || cameraPreset.getName().equals(encodedPresetName)) {
                            // The slot is parsed from the camera entry's PtzData XML rather than
                            // taken from the local entry.
                            String presetPosition = readPresetPositionFromCameraPreset(cameraPreset);
                            getLogger().info("Removing preset: " + new String(presetCnf.getPresetCnf()));
                            int errorCode = sendCameraCommand("camposiset", "&UID=0&presetdel=" + presetPosition);
                            if (errorCode == 0) {
                                // The local entry is removed only when the camera reports success,
                                // and the loop ends at the first match either way.
                                presetList.removeElementAt(i);
                            }
                            return errorCode;
                        }
                    }
                }
            }
        } catch (Exception ex)
        {
            getLogger().error(ex, ex);
            getLogger().error("Removing preset [" + presetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        getLogger().error("Preset [" + presetName + "] not available");
        getLogger().error("PresetList=" + presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    @Override
    public int addCameraPresets(ArrayOfCameraPreset presets) {
        if (presets == null) {
            logger.warn("Received null camera presets object in addCameraPresets!");
            // A null argument is rejected before any entry is added.
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }
        List<CameraPreset> cameraPresets = presets.getCameraPreset();
        for (CameraPreset cameraPreset : cameraPresets) {
            // cameraPreset.getPtzData() contains an XML document with a PresetPosition element
            try {
                byte [] cameraPresetPtzData = cameraPreset.getPtzData().getBytes();
                ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
                Document ptzDocument = createSaxBuilder().build(bais);
                // When the PtzData root has no PresetPosition child, the preset is stored at
                // position 1.
                String presetPosition = "1"; // use 1 as default if no PresetPosition element exists
                Element root = ptzDocument.getRootElement();
                if (root != null) {
                    Element ptzPosition = root.getChild("PresetPosition");
                    if (ptzPosition != null) {
                        presetPosition = ptzPosition.getText().trim();
                    }
                }
                PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(),
                        presetPosition, cameraPreset.getName());
                // Entries are appended without checking for an existing id or position.
                presetList.addElement(presetCnf);
                logger.info("Adding preset configuration: " + presetCnf);
            } catch (JDOMException | IOException ex) {
                // A preset whose PtzData cannot be parsed is skipped, and the remaining presets
                // are still added.
                logger.warn("Exception while parsing XML data: " + ex.getMessage());
            }
        }
        return 0;
    }

    @Override
    public ArrayOfCameraPreset getPresetsFromCamera() {
        try {
            String url = "/cgi-bin/get_preposi?command=list";
            String presetsAll = this.getPanasonic2Device().getHttpHandler().readGetRequest(url);
            // Lines are split on CRLF only, and each line is trimmed before the prefix check.
            String[] presetsAllLines = presetsAll.split("\r\n");
            
            ArrayOfCameraPreset arrayOfCameraPreset = new ArrayOfCameraPreset();
            for (String presetLine: presetsAllLines) {
                String trimmedPresetLine = presetLine.trim();
                // The prefix check ignores case, but the later removal of "POSI" and "_ID" is
                // case-sensitive.
                if (trimmedPresetLine.toLowerCase().startsWith("posi")) {
                    String[] presetLineParts = trimmedPresetLine.split("=");
                    // A line with an empty value such as "POSI3_ID=" yields one part and is
                    // skipped, as is any value that contains another '='.
                    if (presetLineParts.length == 2) {
                        String presetName = presetLineParts[1].toUpperCase();
                        // For "POSI3_ID=gate" the position becomes "3" and the name "GATE".
                        String presetPosition = presetLineParts[0].replace("POSI", "").replace("_ID", "");
                        
                        CameraPreset cameraPreset = new CameraPreset();
                        PresetCnf presetCnf = PresetCnf.createPresetCnf(cameraPreset.getId(), presetPosition, presetName);
                        cameraPreset.setName(presetName);
                        cameraPreset.setPtzData(new String(presetCnf.getPresetCnf(), "UTF-8"));
                        arrayOfCameraPreset.getCameraPreset().add(cameraPreset);
                    }
                }
            }
            
            return arrayOfCameraPreset;
        } catch (Exception ex) {
            logger.error(ex + " for " + this, ex);
            // Any failure yields an empty list, which callers treat as a camera with no presets.
            return new ArrayOfCameraPreset();
        }
    }
    
    public static String encodeAndLimitPresetName(final int numberOfDigits, final String presetName)
    throws UnsupportedEncodingException {

        String encodedPresetName = "";
        // A null or empty name, or one with no letters or digits, encodes to "".
        if (presetName != null && !presetName.isEmpty()) {
            // keep only upper-case letters and digits
            encodedPresetName = presetName.toUpperCase().replaceAll("[^A-Z0-9]", "");

            // For example, "Front Door-1" becomes "FRONTDOOR1", and anything beyond numberOfDigits
            // characters is cut off.
            if (encodedPresetName.length() > numberOfDigits) {
                encodedPresetName = encodedPresetName.substring(0, numberOfDigits);
            }
        }
        return encodedPresetName;
    }
    
    private static String readPresetPositionFromCameraPreset(CameraPreset cameraPreset) throws JDOMException, IOException {
        // PtzData is converted with the platform default charset and parsed as XML; parse errors
        // propagate to the caller.
        byte [] cameraPresetPtzData = cameraPreset.getPtzData().getBytes();
        ByteArrayInputStream bais = new ByteArrayInputStream(cameraPresetPtzData);
        Document ptzDocument = createSaxBuilder().build(bais);
        String presetPosition = "1"; // use 1 as default if no PresetPosition element exists
        Element root = ptzDocument.getRootElement();
        if (root != null) {
            Element ptzPosition = root.getChild("PresetPosition");
            if (ptzPosition != null) {
                presetPosition = ptzPosition.getText().trim();
            }
        }
        return presetPosition;
    }

    // SAX builder that does not resolve external entities
    private static SAXBuilder createSaxBuilder() {
        // Both XML parsing paths in this class use a new builder from here for each document.
        SAXBuilder builder = new SAXBuilder();
        builder.setFeature("http://xml.org/sax/features/external-general-entities", false);
        builder.setFeature("http://xml.org/sax/features/external-parameter-entities", false);
        return builder;
    }

}
