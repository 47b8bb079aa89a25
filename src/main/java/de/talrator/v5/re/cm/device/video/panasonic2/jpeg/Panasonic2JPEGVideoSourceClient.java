package de.talrator.v5.re.cm.device.video.panasonic2.jpeg;

import de.talrator.v5.re.cm.device.shared.videosource.JPEGVideoSourceClient;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2CameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Device;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 *
 *  This class handles the communication to the Panasonic video source identified by a view channel.
 *  The communication is performed by means of the proprietary Panasonic API.
 *
 */
public class Panasonic2JPEGVideoSourceClient extends JPEGVideoSourceClient implements EntityType, HttpHandlerIntf {

    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic2.jpeg.Panasonic2JPEGVideoSourceClient";
    private int UID = 0;
    private float framerate;
    private String fpsRate;
    private volatile HttpHandlerImpl httpHandlerImpl;
    private Panasonic2Device panasonic2Device;
    // The channel parameter (ch) is only added for video sources above 1.
    private String videoSourceNumber = "";

    @Override
    public int init() {

        String data = "";
        String capabilityUrl = "/cgi-bin/get_capability";
        String capabilities = "";
        fpsRate = "";
        int errorCode;

        if ((errorCode = super.init(false)) != 0) {
            logger.error("Error while initializing. Code: " + errorCode + " for " + this);
            return errorCode;
        }

        // Only sources above 1 get a "&ch=" suffix, which is appended to every camera request
        // built below. Source 1 keeps the empty default, so its URLs carry no channel.
        if (videoSourceNr > 1) {
            videoSourceNumber = "&ch=" + videoSourceNr;
        }

        // Communication with the camera takes place
        try {
            String dataUrl = "/cgi-bin/getdata";

            // Without a device, both data and capabilities stay empty strings, and they are still
            // passed on to setVideoSourceParameters.
            if (panasonic2Device != null) {
                data = panasonic2Device.getHttpHandler().readGetRequest(dataUrl);
                capabilities = panasonic2Device.getHttpHandler().readGetRequest(capabilityUrl);
            }
        } catch (TalraTorException ex) {
            // A failed read is only logged. Startup continues with whatever was read so far.
            logger.warn("Could not read configuration from " + this + " : " + ex.getMessage() + " trying to start stream anyway...");
        }

        try {
	    // The compression value, framerate and the resolution are set for the Panasonic camera.

            compression = (compression + 999) / 1000;

            Panasonic2CameraSrv panasonic2CameraSrv = (Panasonic2CameraSrv) getVideoSrv();
            panasonic2CameraSrv.setVideoSourceParameters(data, capabilities, useDateTime, useTitle, title, rotationAngle, videoSourceNr);

            // The configured rate is in thousandths of a frame per second, e.g. 7500 gives 7.5.
            framerate = (float) highestFramerate / 1000;

            //Supported framerates for Panasonic devices
            float[] allowedValues = new float[]{0.1f, 0.2f, 0.33f, 0.5f, 1.0f, 2.0f, 3.f, 5.0f, 7.5f, 10.0f, 15.0f, 30.0f};
            // The rate is snapped to one of the allowed camera values. Stripping ".0" then sends
            // 15.0 as "15" and 10.0 as "10", while 7.5 and 0.33 keep their fractions.
            fpsRate = "" + Tools.convertToCameraValues(allowedValues, framerate);
            //The value of the framerate needs to be exact an can therefore not contain a double value.
            fpsRate = fpsRate.replace(".0", "");

	    // On the Panasonic camera, the compression value is divided by ten.
            StringBuilder url = new StringBuilder("/cgi-bin/set_jpeg?jpeg_quality=");
            // Together with the rounding-up division by 1000 above, 45000 becomes 45 and then 4,
            // and 95001 becomes 96 and then 9. Anything from 100000 upward would give 10 or more
            // and is capped.
            compression /= 10;
            //Compression must not exceed 9
            compression = (compression > 9) ? 9 : compression;
            url.append(compression);

            url.append(videoSourceNumber);
            // If this request fails, init returns before the resolution is set or the thread is
            // started. The device's error code is returned when one is available, otherwise
            // -21601.
            try {
                getPanasonic2Device().getHttpHandler().readGetRequest(url.toString());
            } catch (TalraTorException see) {
                logger.error(see, see);
		return see.getErrorCode();
            } catch (Exception e) {
                logger.error(e, e);
		return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

	    // The resolution is set.
            try {

                //The resolution has to be set with a single parameter:
                url = new StringBuilder("/cgi-bin/setdata?LIVESIZE=" + resolution[0]);

                // The channel suffix must follow the single LIVESIZE parameter, just as it follows
                // jpeg_quality above.
                url.append(videoSourceNumber);
                getPanasonic2Device().getHttpHandler().readGetRequest(url.toString());
            } catch (TalraTorException see) {
                logger.error(see, see);
		return see.getErrorCode();
            } catch (Exception e) {
                logger.error(e, e);
		return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

	    //Start new thread: Method run is called.
            myThread = new Thread(this, toString());
            myThread.start();

            // This is always 0 here, because a non-zero result from super.init has already
            // returned.
            return errorCode;
        } catch (ConfigurationException | TalraTorException ex) {
            logger.error(ex, ex);
        }
       // Reached only after a configuration or device error outside the two request blocks; in
       // that case no thread is started.
       return DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
    }

    /**
     * The actual synchronization takes place in this method.
     * New frames are delivered from the Panasonic device(camera) and send to the source.
     */
    @Override
    public void run() {

        // This is cleared at the start and set again only after the push request has returned or
        // failed.
        super.setRunFinished(CLASS_NAME, false);

        try {
	    // The UID is used by the Panasonic cameras to identify each active connected client.

	    // Checking whether the returned value is lower than zero ensures that further actions are
	    // not performed with a UID whose assignment was not successful.

            if ((UID = ((Panasonic2Device) getVideoSrv().getDevice()).createUID()) < 0) {
                // The stream is still requested, using UID 0.
                logger.error("Error retrieving UID for " + this);
                // Reset the UID to 0 if the create UID request failed
                UID = 0;
            }
            // The frame rate string comes from init, and the channel suffix must stay last.
            String url = "/cgi-bin/jpeg?connect=start&UID=" + UID + "&framerate=" + fpsRate + "&resolution=" + width + videoSourceNumber;

            // Set a time-out for the connection to the camera.
            networkParameter.setSoTimeout(5000);

            // A fresh handler is created on every run, using the 5 second socket timeout just set
            // on the shared network parameters.
            httpHandlerImpl = new HttpHandlerImpl(networkParameter);

	    // Set up the server push request, the URL is used to do the request,
	    // this client is called with the response.
            httpHandlerImpl.readServerPushRequest(url, this);
        } catch (Throwable ex) {
            // Any failure, including errors, is reported to the core as status -21656. The run
            // still ends normally below.
            logger.error(ex, ex);

            //send status service to core
            listener.sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
        }

        super.setRunFinished(CLASS_NAME, true);
        // This releases the push handler once streaming has ended, whether it ended normally or
        // failed.
        shutdown();
    }

    /**
     * Forwards the given status code to the listener.
     */
    public void sendStatusService(int statusCode) {
        listener.sendStatusService(statusCode);
    }

    public void setDevice(Panasonic2Device device) {
        this.panasonic2Device = device;
    }

    @Override
    public int shutdown() {
        // Shutdown can be reached both from the end of run and from outside. Nulling the handler
        // makes a second call skip it.
        HttpHandlerImpl handler;
        synchronized (this) {
            handler = httpHandlerImpl;
            httpHandlerImpl = null;
        }
        if (handler != null) {
            handler.shutdown();
        }
        return super.shutdown();
    }

    @Override
    protected boolean isRunFinished() {
        return super.isRunFinished(CLASS_NAME);
    }

    private Panasonic2Device getPanasonic2Device() {
        return panasonic2Device;
    }
}
