/*
 * Drives a device's ONVIF PTZ endpoint with absolute, relative and continuous moves, stop, and
 * named presets. Continuous moves take caller speeds in units where 100000 equals 1.0, convert
 * them and send a command only when a speed changed and no throttle window is open. The last sent
 * speeds, a sent flag and a stop flag are instance state shared between calls. The sent flag is
 * also cleared by a short-lived waiter thread when the interval ends. The preset methods look
 * presets up by name and act on the token of the first match.
 */
package de.talrator.v5.re.cm.device.shared.onvif.services;

import de.talrator.v5.re.cm.device.shared.onvif.OnvifDevice;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifService;
import de.talrator.v5.re.cm.device.shared.onvif.enums.PTZMode;
import de.talrator.v5.re.cm.shared.Tools;

import java.util.List;

import javax.xml.datatype.DatatypeFactory;
import javax.xml.datatype.Duration;
import javax.xml.ws.Holder;

import org.apache.cxf.jaxws.JaxWsProxyFactoryBean;
import org.onvif.ver10.schema.PTZPreset;
import org.onvif.ver10.schema.PTZSpeed;
import org.onvif.ver10.schema.PTZVector;
import org.onvif.ver10.schema.Vector1D;
import org.onvif.ver10.schema.Vector2D;
import org.onvif.ver20.ptz.wsdl.PTZ;

public final class PtzService extends OnvifService {

    /**
     * Last sent continuous speeds in the caller's units, stored as whole numbers (speed times
     * 100000, truncated by an int cast); a null axis on the next call reuses this value, and a
     * stop resets all three to zero.
     */
    private float previousPanSpeed = 0.00f;
    private float previousTiltSpeed = 0.0f;
    private float previousZoomSpeed = 0.0f;

    private final PTZ onvifPtzService;
    private final String ptzServiceAddress;

    /**
     * Throttle flag: while it is true, continuous calls without a direction change send nothing;
     * it is volatile because the waiter thread clears it when intervalSpeed has elapsed.
     */
    private volatile boolean ptzCommandSent = false;
    /**
     * True after a stop was sent, so further all-zero calls skip the double stop; it is cleared
     * when a nonzero move is sent.
     */
    private boolean isStopCommand = false;


    /**
     * Constructor.
     * 
     * @param factory factory
     * @param onvifDevice onvif device
     * @param ptzServiceAddress address of service
     * @throws Exception exception
     */
    public PtzService(final JaxWsProxyFactoryBean factory, final OnvifDevice onvifDevice, final String ptzServiceAddress) throws Exception {
        super(factory, onvifDevice);
        this.ptzServiceAddress = ptzServiceAddress;
        // The proxy is built once from the factory and this address, so every later call reuses
        // one client for this device.
        this.onvifPtzService = createService(PTZ.class, this.ptzServiceAddress);
    }


    /**
     * @return the onvifPtzService
     */
    public PTZ getOnvifPtzService() {
        return onvifPtzService;
    }


    /**
     * @return the ptzServiceAddress
     */
    public String getPtzServiceAddress() {
        return ptzServiceAddress;
    }

    /**
     * Moves to the given position with speed 1.0 on every axis and no timeout; the values are
     * passed to the vectors unchanged.
     */
    public void sendAbsolutePtzCommand(String token, float pan, float tilt, float zoom) throws Exception {
        sendPtzCommand(token, PTZMode.ABSOLUTE, pan, tilt, zoom, 1.0f, 1.0f, 1.0f, false, null);
    }

    /**
     * Same as the overload below with a null duration, so the continuous move carries no timeout.
     */
    public void sendContinuousPtzCommand(String profileToken, Integer pan, Integer tilt, Integer zoom, int interpolationFactor, long intervalSpeed) throws Exception {
        sendContinuousPtzCommand(profileToken, pan, tilt, zoom, interpolationFactor, intervalSpeed, null);
    }

    public void sendContinuousPtzCommand(String profileToken, Integer pan, Integer tilt, Integer zoom, int interpolationFactor, final long intervalSpeed, String duration)
            throws Exception {

        // calculate speeds
        float panSpeed = ((pan == null) ? previousPanSpeed / 100000.0f : pan / 100000.0f);
        // Example: pan 50000 gives 0.5. The value is multiplied by interpolationFactor, passed
        // through Tools.round and divided by the factor again, so the factor controls how finely
        // the speed is graded; tilt and zoom follow the same steps.
        panSpeed = panSpeed * interpolationFactor;
        panSpeed = Tools.round(panSpeed);

        panSpeed = panSpeed / interpolationFactor;

        float tiltSpeed = ((tilt == null) ? previousTiltSpeed / 100000.0f : tilt / 100000.0f);
        tiltSpeed = tiltSpeed * interpolationFactor;
        tiltSpeed = Tools.round(tiltSpeed);

        tiltSpeed = tiltSpeed / interpolationFactor;

        float zoomSpeed = ((zoom == null) ? previousZoomSpeed / 100000.0f : zoom / 100000.0f);
        zoomSpeed = zoomSpeed * interpolationFactor;
        zoomSpeed = Tools.round(zoomSpeed);

        zoomSpeed = zoomSpeed / interpolationFactor;

        // A sign change on any axis clears the throttle so a reversal is sent at once instead of
        // waiting for the interval. Example: pan going from 30000 to -20000 gives a product below
        // zero.
        if (isInverted(panSpeed * 100000.0f, previousPanSpeed) || isInverted(tiltSpeed * 100000.0f, previousTiltSpeed)
                || isInverted(zoomSpeed * 100000.0f, previousZoomSpeed)) {
            this.ptzCommandSent = false;
        }

        // All axes are zero and no stop has been sent yet, so both pan/tilt and zoom are stopped.
        if ((panSpeed == 0.0f) && (tiltSpeed == 0.0f) && (zoomSpeed == 0.0f) && !isStopCommand) {

            // send the stop command twice with a gap of 100 ms
            this.onvifPtzService.stop(profileToken, true, true);
            // The second stop follows 100 ms later, and the caller is blocked for that time.
            Thread.sleep(100);
            this.onvifPtzService.stop(profileToken, true, true);

            // Zeroing the stored speeds makes a later null axis mean zero, and it makes any
            // following nonzero move count as a change.
            previousPanSpeed = 0.0f;
            previousTiltSpeed = 0.0f;
            previousZoomSpeed = 0.0f;

            this.ptzCommandSent = false;
            isStopCommand = true;
        } else {
            // While the flag is set, the call is dropped, not queued; only an inversion, a stop or
            // the end of the interval clears it.
            if (!this.ptzCommandSent) {

                final long time1 = System.currentTimeMillis();

                if (getLogger().isDebugEnabled()) {
                    getLogger().info("X: " + (panSpeed * 100000.0f) + " == " + previousPanSpeed);
                    getLogger().info("Y: " + (tiltSpeed * 100000.0f) + " == " + previousTiltSpeed);
                    getLogger().info("Z: " + (zoomSpeed * 100000.0f) + " == " + previousZoomSpeed);
                }

                // Unchanged speeds send nothing, but they still run the interval timing below.
                if (((panSpeed * 100000.0f) != previousPanSpeed) || ((tiltSpeed * 100000.0f) != previousTiltSpeed) || ((zoomSpeed * 100000.0f) != previousZoomSpeed)) {

                    // The location stays zero because continuous moves use only the speed; a
                    // non-null duration turns the timeout on.
                    sendPtzCommand(profileToken, PTZMode.CONTINUOUS, 0f, 0f, 0f, panSpeed, tiltSpeed, zoomSpeed, duration != null, duration);

                    // The int cast truncates: a speed of 0.123456 times 100000 is about 12345.6
                    // and is stored as 12345.
                    previousPanSpeed = (int) (panSpeed * 100000.0f);
                    previousTiltSpeed = (int) (tiltSpeed * 100000.0f);
                    previousZoomSpeed = (int) (zoomSpeed * 100000.0f);

                    this.ptzCommandSent = true;
                    isStopCommand = false;
                }

                final long time2 = System.currentTimeMillis();

                final long timeStep = time2 - time1;

                // Example: with intervalSpeed 200 and a send that took 50 ms, a waiter sleeps 150
                // ms before clearing the flag, while the caller returns at once.
                if (timeStep < intervalSpeed) {
                    // start a thread and sleep the remaining interval time
                    final Thread waiter = new Thread(new Runnable() {

                        @Override
                        public void run() {
                            try {
                                Thread.sleep(intervalSpeed - timeStep);
                                ptzCommandSent = false;
                            } catch (final Exception e) {
                                getLogger().debug("Error while sleeping.");
                            }
                        }
                    }, "ONVIF PTZ Service Waiting Thread for " + getOnvifDevice());
                    waiter.start();
                } else {
                    // The send already took at least the whole interval, so the next call may send
                    // right away.
                    ptzCommandSent = false;
                }
            }
        }
    }

    /**
     * True only when both values are nonzero and have opposite signs; a zero on either side never
     * counts as an inversion.
     */
    private boolean isInverted(final float direction, final float previousDirection) {
        return (direction * previousDirection) < 0;
    }

    /**
     * Send a ptz command to the ptz service
     * 
     * @param profileToken the profile token configured for the onvif service
     * @param ptzMode the PTZ mode
     * @param x X value for relative, absolute
     * @param y Y value for relative, absolute
     * @param z Zoom value for relative, absolute
     * @param speedx pan speed
     * @param speedy tilt speed
     * @param speedz zoom speed
     * @param triggerTimeout whether the timeout is used for continuous moves
     * @param timeout the time out of the continuous ptz command as duration string
     * @throws Exception if the timeout cannot be converted or the command fails
     */
    public void sendPtzCommand(final String profileToken, final PTZMode ptzMode, final float x, final float y, final float z, final float speedx, final float speedy,
            final float speedz, final boolean triggerTimeout, String timeout) throws Exception {

        // The position vectors are read only by absolute and relative moves.
        final Vector2D moveVector2D = new Vector2D();
        moveVector2D.setX(x);
        moveVector2D.setY(y);

        final Vector1D moveVector1D = new Vector1D();
        moveVector1D.setX(z);

        final PTZVector location = new PTZVector();

        location.setPanTilt(moveVector2D);
        location.setZoom(moveVector1D);

        final Vector2D speedVector2D = new Vector2D();
        speedVector2D.setX(speedx);
        speedVector2D.setY(speedy);

        final Vector1D speedVector1D = new Vector1D();
        speedVector1D.setX(speedz);

        final PTZSpeed speed = new PTZSpeed();
        speed.setPanTilt(speedVector2D);
        speed.setZoom(speedVector1D);

        switch (ptzMode) {
            case ABSOLUTE:
                this.onvifPtzService.absoluteMove(profileToken, location, speed);
                break;
            case RELATIVE:
                this.onvifPtzService.relativeMove(profileToken, location, speed);
                break;
            case CONTINUOUS:
                Duration timeoutDuration = null;
                // The timeout string is parsed as an XML Schema duration such as PT5S; a malformed
                // string makes newDuration throw.
                if (triggerTimeout) {
                    DatatypeFactory factory = DatatypeFactory.newInstance();
                    timeoutDuration = factory.newDuration(timeout);
                }

                // timeoutDuration stays null when triggerTimeout is false, so the move has no
                // timeout.
                this.onvifPtzService.continuousMove(profileToken, speed, timeoutDuration);
                break;
            // Modes other than the three handled above send nothing.
            default:
                break;
        }
    }

    /*
     * Add, go to or delete preset position
     */
    
    public String addPresetPosition (String presetName, String profileToken){

        // Only the presets of this profile are searched.
        List <PTZPreset> oneList = this.onvifPtzService.getPresets(profileToken);

        // Check: is a preset name already existing --> delete
        // registered value
        for (PTZPreset onePreset:oneList){
            
            try {
                // A preset without a name throws here, and the catch below handles it.
                if   (! onePreset.getName().equals(presetName)   ) {  continue; }
               
                // matched name found 
                String temp = onePreset.getToken() ;              
                // Only the first preset with the same name is removed, so setPreset below creates
                // a new preset under that name.
                this.onvifPtzService.removePreset(profileToken,temp);
                break;
                
            } catch (Exception e){
                //  PTZPreset with missing name found
                //  delete it 
                getLogger().warn(e.getMessage());

                getLogger().warn ("existing preset deleted, because it was not set by TalraTor");
                // Any exception in the try, such as one from a nameless preset, removes that
                // preset as well, and the loop goes on with the next one.
                this.onvifPtzService.removePreset(profileToken,onePreset.getToken());                
            } 
        }
        // set preset name to actual ptz-position      
        Holder <String> preSetToken = new Holder<String>();
        // The device returns the token of the new preset through the holder, and that token is the
        // result.
        this.onvifPtzService.setPreset(profileToken,presetName,preSetToken);
        return( preSetToken.value);   
    }
    
    
    public void setPresetPosition (String presetName, String profileToken){
        
        String preSetToken=null;
        List <PTZPreset> oneList = this.onvifPtzService.getPresets(profileToken);
        
        // find the token of the preset with the given name
        for (PTZPreset onePreset:oneList){
            try {
                // The first match wins; a nameless preset throws, and it is logged and skipped.
                if   ( onePreset.getName().equals(presetName)   ) { preSetToken = onePreset.getToken();  break; }                
                
            } catch (NullPointerException e){
                    //  preset name is not set 
                    getLogger().warn(e.getMessage());
                    getLogger().warn ("preset name is noet set yet");     
            }         
        }
        
        // When no name matched, the token passed here is null.
        this.onvifPtzService.gotoPreset(profileToken,preSetToken ,null); 
          
    }
    
    public void removePresetPosition (String presetName, String profileToken){
        
        String preSetToken=null;
        List <PTZPreset> oneList = this.onvifPtzService.getPresets(profileToken);
        
        // find the token of the preset with the given name
        
        for (PTZPreset onePreset:oneList){
            
            try {
                if   ( onePreset.getName().equals(presetName)   ) { preSetToken = onePreset.getToken();  break; }
                
              
            } catch (NullPointerException e){
                //  PTZPreset with missing name found
                getLogger().warn(e.getMessage());

                getLogger().warn ("preset name is not set yet");
                                
                continue;  
            }
              
        }
        // A name with no match ends here with a warning and no call to the device.
        if (preSetToken == null) {
            getLogger().warn("preset not found: " + presetName);
            return;
        }
        this.onvifPtzService.removePreset(profileToken,preSetToken);   
    }

}
