/*
 * Configures a Panasonic NP1000-family camera over HTTP and then reads its MJPEG push stream. init
 * rounds the requested frame rate and compression to camera scales, picks the frame-rate text by
 * entity or device type, may fetch a UID, and sends the H.264, quality and overlay requests. init
 * then starts a thread whose run passes fpsRate, UID and width to the shared handleServerPush with
 * keep-alives on, then asks the camera to stop. fpsRate and UID are written in init and read in
 * run, so init must finish its configuration before run starts.
 */
package de.talrator.v5.re.cm.device.video.panasonic.jpeg;

import de.talrator.v5.re.cm.device.video.panasonic.PanasonicDevice;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Configures NP1000-family cameras (frame rate, JPEG quality, H.264 off, overlay) over HTTP in
 * init, then streams with keep-alives and the camera UID.
 */
public class PanasonicVideoSourceClient_NP1000 extends PanasonicVideoSourceClient implements EntityType {

        /**
         * Key under which this class's running state is stored by the base class's setRunFinished
         * and isRunFinished.
         */
        private final static String CLASS_NAME = PanasonicVideoSourceClient_NP1000.class.getName();
        /**
         * Set only in the branch that fetches a UID. It holds the exact rate in fps, not the
         * rounded-up whole number.
         */
        private float framerate;
        /**
         * Filled by init and read by run as the framerate URL value. Because Thread.start comes
         * after it is set, the new thread sees the final text.
         */
        private String fpsRate;

        /**
         * Reads the flag that run sets to false on entry and true on exit, using this class's own
         * key.
         */
        @Override
        protected boolean isRunFinished() {
                return super.isRunFinished(CLASS_NAME);
        }

        /**
         * Returns 0 and starts the thread only if every required request succeeds. A failed
         * quality or overlay request returns early without starting it.
         */
        @Override
        public int init() {
                // Stays 0 on the success path and is returned at the end. It is replaced only by
                // the base init code or by the catch-all code.
                int errorCode = 0;
                // Cleared first so a failed base init leaves no rate from an earlier call.
                fpsRate = "";
                // A nonzero base code is returned unchanged, and no camera request is sent.
                if ((errorCode = super.init(false)) != 0) {
                        logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                        return errorCode;

                } else {
                        try {
                                //-- framerate is passed in milli fps
                                long fps = (highestFramerate + 999L) / 1000L;
                                // This is a ceiling division by 1000, like fps above: 55000 gives
                                // 55 and 55001 gives 56. The field is overwritten in place, so
                                // after init it no longer holds the caller's value.
                                compression = (compression + 999) / 1000;  // Panasonic NP1000 uses 0-9 for compression values.

                                // Candidate rates for this device type are passed to
                                // Tools.convertToCameraValues.
                                if (super.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_GXE500) {
                                        // This branch is tested by device type and comes first, so
                                        // it wins over the later entity checks. fps is already
                                        // whole here, so 12500 milli fps is passed as 13.
                                        final float[] allowedValues = new float[]{0.08f, 0.17f, 0.28f, 0.42f, 2.1f, 3.1f, 4.2f, 8.3f, 12.5f, 25};
                                        fpsRate = "" + Tools.convertToCameraValues(allowedValues, fps);
                                } else if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NP1000) {
                                        // Rates above 15 are capped at 15 for this entity.
                                        if (fps > 15) {
                                                // For example, 25000 milli fps rounds to 25 and is
                                                // sent as 15.
                                                logger.info("Framerate of [" + fps + "] not valid for " + this + ", so using [15 fps]!");
                                                fps = 15;
                                        }
                                        fpsRate = "" + fps;
                                } else if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NW502
                                        || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NP502
                                        || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385
                                        || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SW598_SC588
                                        || super.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP102
                                        || super.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP105
                                        || super.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP302_SF332
                                        || super.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP30x_SF33x) {
                                        // First, retrieve UID!
                                        if ((UID = ((PanasonicDevice) getVideoSrv().getDevice()).createUID(this.networkParameter)) < 0) {
                                                // UID is the base field, so the value chosen here is
                                                // also used in run's start and stop URLs and in the
                                                // keep-alive URL.
                                                logger.error("Error retrieving UID for " + this);
                                                // A failed UID lookup falls back to 0 and init
                                                // continues.
                                                UID = 0;
                                        }
                                        // This path keeps fractional rates: 7500 gives 7.5.
                                        framerate = ((float) highestFramerate) / 1000F;
                                        // Unlike the GXE500 branch, the rate is not rounded up
                                        // first, so 500 milli fps is passed as 0.5 rather than 1.
                                        final float[] allowedValues = new float[]{0.10f, 0.20f, 0.33f, 0.50f, 1.0f,
                                                                                  2.0f, 3.0f, 5.0f, 7.5f, 10.0f, 15.0f, 30.0f};
                                        fpsRate = "" + Tools.convertToCameraValues(allowedValues, framerate);
                                        // Whole rates drop the ".0" suffix, so 15.0 is sent as
                                        // "15".
                                        fpsRate = fpsRate.endsWith(".0") ? fpsRate.substring(0, fpsRate.length() - ".0".length()) : fpsRate;
                                } else {

                                        // Other types send the rounded-up whole rate as is: 2500
                                        // milli fps is sent as "3".
                                        fpsRate = "" + fps;
                                }

                                // The cast expects a PanasonicDevice. Any other device throws and
                                // reaches the outer catch, which returns
                                // ERR_CM_SERVERPUSHSTREAM_CLOSED.
                                PanasonicDevice panasonicDevice = (PanasonicDevice) getVideoSrv().getDevice();
                                // Both H.264 channels are turned off only when the device reports
                                // status 0. Failure is logged and does not stop init.
                                if (panasonicDevice.getH264Status() == 0) {
                                        try {
                                                disableH264Streams();
                                        } catch (TalraTorException see) {
                                                logger.error(see, see);
                                                logger.error("Error while disabling h.264 Stream for" + this);
                                        }
                                }

                                StringBuffer url = new StringBuffer("/cgi-bin/set_jpeg?jpeg_quality=");
                                // Together with the rounding above: 55000 gives 55, then 5.
                                // Anything from 99001 up reaches 10 or more and is capped to 9.
                                compression = compression / 10;
                                compression = (compression > 9) ? 9 : compression;
                                url.append(compression);
                                try {
                                        // The reply body is not read. Only a thrown exception
                                        // counts as failure.
                                        NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
                                } catch (TalraTorException see) {
                                        logger.error(see, see);
                                        // The exception's own code is returned and the thread is
                                        // not started. UID lookup and H.264 requests already sent
                                        // are not undone.
                                        return see.getErrorCode();
                                } catch (Exception e) {
                                        logger.error(e, e);
                                        return DMConstantsIntf.ERR_CM_ARG_INVALID;
                                }

                                // This list differs from the UID list above. It includes GXE500,
                                // leaves out SW598_SC588, and tests SP102, SP105, SP302 and SP30x
                                // by entity type rather than device type.
                                if (super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NW502 || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_NP502
                                        || super.getVideoSrv().getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_GXE500
                                        || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332 || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP30x_SF33x || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP102 || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SP105 || super.getVideoSrv().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385) {
                                        // On-screen overlay is set only for the listed types. It
                                        // is placed upper left, and the time is shown in 24-hour
                                        // format or switched off.
                                        url = new StringBuffer("/cgi-bin/set_basic?display_place=ul&");
                                        if (useDateTime) {
                                                url.append("time_display=24");
                                        } else {
                                                url.append("time_display=off");
                                        }
                                        if (useTitle) {
                                                url.append("&camid_display=1").append("&camid");
                                                // Source 1 uses the parameter camid. Higher sources
                                                // use camid2, camid3 and so on.
                                                if (videoSourceNr > 1) {
                                                        url.append(videoSourceNr);
                                                }
                                                // The title is upper-cased and appended without
                                                // encoding. With videoSourceNr 3 and title "gate"
                                                // the text is "&camid3=GATE".
                                                url.append("=").append(title.toUpperCase());

                                        } else {
                                                url.append("&camid_display=0");
                                        }
                                        try {
                                                // Any failure here, TalraTorException included,
                                                // returns ERR_CM_ARG_INVALID. The quality request
                                                // above passes on the exception's code instead.
                                                NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
                                        } catch (Exception e) {
                                                logger.error(e, e);
                                                return DMConstantsIntf.ERR_CM_ARG_INVALID;
                                        }
                                }
                                // The thread starts only after all configuration requests have
                                // passed.
                                myThread = new Thread(this, this.toString());
                                // The new thread runs run on this instance, which uses the fpsRate
                                // and UID set above.
                                myThread.start();
                        } catch (Throwable ex) {
                                logger.error(ex, ex);
                                // Any other throwable in the configuration steps ends here. The
                                // thread may not have been started, and the code is returned at
                                // the end.
                                errorCode = DMConstantsIntf.ERR_CM_SERVERPUSHSTREAM_CLOSED;
                        }
                }
                return errorCode;
        }

        @Override
        public void run() {
                // Marked unfinished before the stream opens, so isRunFinished is false while
                // frames are read.
                super.setRunFinished(CLASS_NAME, false);
                try {
                        // Keep-alives are enabled because this stream carries the UID.
                        handleServerPush("/cgi-bin/jpeg?CH=" + videoSourceNr + "&UID=" + UID
                                + "&connect=start&framerate=" + fpsRate + "&resolution=" + width
                                + "&PAGE=" + System.currentTimeMillis(), true);
                        // Now, stop the stream!
                        NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/jpeg?UID=" + UID + "&connect=stop&PAGE=" + System.currentTimeMillis(), Integer.MIN_VALUE);
                } catch (TalraTorException ex) {
                        // handleServerPush catches everything itself, so this exception comes from
                        // the stop request. A 500 reply to it is ignored.
                        if (ex.getNetworkStatus() != HTTPStatusCode.HTTP_INTERNAL_SERVER_ERROR) {
                                // Any other status is logged and reported as not reachable. Stream
                                // errors were already reported inside handleServerPush.
                                logger.error(ex, ex);
                                listener.sendStatusService(DMConstantsIntf.ERR_CM_TCP_NOT_REACHABLE);
                        }
                }
                // Set before shutdown, so isRunFinished is already true while shutdown runs.
                super.setRunFinished(CLASS_NAME, true);
                shutdown();
        }

        /**
         * Turns off both H.264 channels. If the first request throws, the second is not sent.
         */
        private void disableH264Streams() throws TalraTorException {
                // Both requests use the same connection parameters. The exception goes back to
                // init, which only logs it.
                StringBuffer url = new StringBuffer("/cgi-bin/set_h264?h264_transmit=0");
                NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
                url = new StringBuffer("/cgi-bin/set_h264_2?h264_transmit=0");
                NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MIN_VALUE);
        }
}
