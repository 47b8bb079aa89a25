/*
 * Configures a networked camera over its HTTP parameter interface and then opens an RTSP stream
 * from it. init first runs the parent initialisation, reads the camera's full parameter list into
 * a map, and compares each relevant camera value with the configured one. Only differing values
 * are appended to a single update query, which is sent once at the end, and a second time in some
 * cases. The profile array set through setInformation decides single or multi streaming, which
 * stream path and index this client takes, and which stream slots stay enabled. The shutdown,
 * network-error and status methods hand off to the inherited shutdown logic and the listener.
 */
package de.talrator.v5.re.cm.device.video.dynacolor;

import de.talrator.v5.re.cm.device.shared.net.rtsp.RTSPStreamSettings;
import de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP;
import de.talrator.v5.re.cm.shared.Tools;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * For information about videoSourceClients see
 * {@link de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP
 * }
 *
 */
public class DynacolorVideoSourceClient extends StreamingVideoSourceClientRTSP {

    /**
     * Logging class name.
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.dynacolor.DynacolorVideoSourceClient";
    /**
     * Per video profile, index 1 holds the resolution and index 2 the codec name; the first index
     * is the dynamic profile ID, 0 or 1. Must be set through setInformation before init, which
     * reads its length without a null check.
     */
    private String[][] videoProfileInformation;
    /**
     * True when more than one profile entry was supplied; set in init and read again in the frame
     * rate limit step.
     */
    private boolean isMultiStreaming;

    /**
     * For information about the init() method see
     * {@link de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient}.
     *
     * @return 0 on success, otherwise an error code
     */
    @Override
    public int init() {

        // Only TalraTorException and ConfigurationException are caught below and turned into
        // return codes; any other exception, such as one from a missing map key, leaves init.
        try {

            // The parent initialisation must succeed first, because the network parameters, codec,
            // fps, quality and listener used below are read after it; any non-zero code is
            // returned unchanged.
            if ((errorCode = super.init()) != 0) {
                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                return errorCode;
            }

            /**
             * Configuration and test of the camera
             */
            networkParameter.setSoTimeout(5000);

            // One list request returns every camera parameter; all later comparisons are made
            // against this single snapshot.
            String list_parameters = "/cgi-bin/admin/param.cgi?action=list";
            // The response bytes are turned into a string and parsed into key/value pairs; keys
            // carry a "root." prefix that the update query leaves out.
            String getParameters = new String(NetworkHelper.readGetRequest(networkParameter, list_parameters, Integer.MAX_VALUE, true));
            // The update query starts as the bare action URL; later steps append "&key=value"
            // pairs, and it is only sent if it grew beyond this prefix.
            StringBuilder update_parameters = new StringBuilder();
            update_parameters.append("/cgi-bin/admin/param.cgi?action=update");
            Map<String, String> cameraParameters = new HashMap<String, String>();
            Tools.parseParameters(cameraParameters, getParameters);
            int myVideoProfileID;
            int sub_resolution_place;
            int mainstream_resolution_place;
            int otherVideoProfileID;

            // The detected video type reported by the camera is compared with the configured
            // display resolution in lower case.
            String camera_capture = cameraParameters.get("root.ImageSource.I0.Video.DetectedType");
            String cayuga_capture = getVideoSrv().getDevice().getDeviceCnf().getCaptureMode().getDisplayResolution().toLowerCase();
            // An empty configured value means no preference, so the TV system is left alone;
            // otherwise a mismatch triggers an immediate separate request, not part of the batched
            // update.
            if (!(cayuga_capture.equals("")) && !(camera_capture.equals(cayuga_capture))) {

                String value;

                // Only "pal" selects system 1; every other non-empty value, for example "ntsc",
                // selects 0.
                if (cayuga_capture.equals("pal")) {
                    value = "1";
                } else {
                    value = "0";
                }
                NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/tvsystem.cgi?tvsystem=" + value, Integer.MAX_VALUE, true);
            }

            // A single profile entry means single streaming; any other length, normally two, means
            // multi streaming and both indexes 0 and 1 are read below.
            isMultiStreaming = (videoProfileInformation.length != 1);
            // The other profile is simply the opposite of this one: ID 0 gives 1, and any other ID
            // gives 0.
            myVideoProfileID = getListener().getDynamicVideoProfileID();
            otherVideoProfileID = (myVideoProfileID == 0 ? 1 : 0);
            // The device's resolution order list is used only to compare positions of the two
            // requested resolutions.
            List<String> resolutionOrder = ((DynacolorDevice) getVideoSrv().getDevice()).getResolutionOrder();
            String stream;
            int myStreamIndex;
            int otherStreamIndex;

            /**
             * If the device supports multiple streams and both profiles use
             * H264, then use both H264 streams. Under different conditions use
             * the appropriate single stream.
             */
            if (isMultiStreaming) {

                /**
                 * MULTISTREAMING
                 */
                if ((videoProfileInformation[0][2].equals("H264")) && (videoProfileInformation[1][2].equals("H264"))) {
                    /**
                     * MULTI STREAMING: Case H264 (Main and Sub) Select main,
                     * sub and other stream.
                     */
                    // check, which profile requests which resolution. THe one with the lower resolution is sub and vice verea.
                    mainstream_resolution_place = resolutionOrder.indexOf(videoProfileInformation[myVideoProfileID][1]);
                    // indexOf yields -1 for a resolution missing from the order list, which then
                    // compares as the lowest position.
                    sub_resolution_place = resolutionOrder.indexOf(videoProfileInformation[otherVideoProfileID][1]);

                    // The stream with the smaller camera resolution is handled - if in doubt - as Sub-stream
                    if (mainstream_resolution_place >= sub_resolution_place) {
                        // If this profile's position is at or after the other's, including a tie,
                        // it takes the "/h264" path and camera slot 1 and the other profile gets
                        // slot 2. For example, positions 3 and 1 choose "H264", and positions 1
                        // and 3 choose "H264_2".
                        stream = "H264";
                        myStreamIndex = 1;
                        otherStreamIndex = 2;
                        rtspUrl = "rtsp://" + getHost() + "/h264";
                    } else {
                        // The mirror case: this profile uses the second H264 stream at "/h264_2"
                        // and slot 2, and the other profile is placed in slot 1.
                        stream = "H264_2";
                        myStreamIndex = 2;
                        otherStreamIndex = 1;
                        rtspUrl = "rtsp://" + getHost() + "/h264_2";
                    }
                } else if (videoCodec == Codec.H264) {
                    /**
                     * MULTI STREAMING: Case H264 (Main or Sub)
                     */
                    stream = "H264";
                    // With mixed codecs and this client on H264, slot 1 is this stream and slot 0
                    // is kept for the other profile.
                    myStreamIndex = 1;
                    otherStreamIndex = 0;
                    rtspUrl = "rtsp://" + getHost() + "/h264";
                } else {
                    /**
                     * MULTI STREAMING: Case Mjpeg (Main or Sub)
                     */
                    stream = "Mjpeg";
                    // Otherwise this client takes the MJPEG stream at "/jpeg" in slot 0, and slot
                    // 1 is kept for the other profile.
                    myStreamIndex = 0;
                    otherStreamIndex = 1;
                    rtspUrl = "rtsp://" + getHost() + "/jpeg";
                }
            } else if (videoCodec == Codec.H264) {
                /**
                 * SINGLESTREAMING: Case H264 (Main)
                 */
                stream = "H264";
                // With a single profile, otherStreamIndex is -1 so that no slot matches it and
                // every slot except slot 1 is disabled.
                myStreamIndex = 1;
                otherStreamIndex = -1;
                rtspUrl = "rtsp://" + getHost() + "/h264";
            } else {
                /**
                 * SINGLESTREAMING: Case MJPEG (Main)
                 */
                stream = "Mjpeg";
                // Single MJPEG: slot 0 carries the stream, and all other slots are disabled.
                myStreamIndex = 0;
                otherStreamIndex = -1;
                rtspUrl = "rtsp://" + getHost() + "/jpeg";
            }


            /**
             * Set Video Profile Information. All other streams then myStream
             * and otherStream will be disabled.
             */
            String[] camera_resolutions = cameraParameters.get("root.Image.I0.Appearance.Resolution").split(",");

            // Set when any slot's resolution is rewritten; the whole comma list is then sent, not
            // just the changed entry.
            boolean changes = false;
            // Each slot gets one of three values: this profile's resolution, the other profile's
            // resolution, or "disable". For example, with three slots, myStreamIndex 1 and
            // otherStreamIndex 2, slot 0 becomes "disable".
            for (int i = 0; i < camera_resolutions.length; i++) {
                if (i == myStreamIndex) {
                    if (!(camera_resolutions[i].equals(videoProfileInformation[myVideoProfileID][1]))) {
                        camera_resolutions[i] = videoProfileInformation[myVideoProfileID][1];
                        changes = true;
                    }
                } else if (i == otherStreamIndex) {
                    if (!(camera_resolutions[i].equals(videoProfileInformation[otherVideoProfileID][1]))) {
                        camera_resolutions[i] = videoProfileInformation[otherVideoProfileID][1];
                        changes = true;
                    }
                } else {
                    if (!(camera_resolutions[i].equals("disable"))) {
                        camera_resolutions[i] = "disable";
                        changes = true;
                    }
                }
            }

            // The rebuilt list is joined with commas; the trailing comma added by the loop is
            // removed by deleteCharAt.
            if (changes) {
                update_parameters.append("&Image.I0.Appearance.Resolution=");
                for (String parameter : camera_resolutions) {
                    update_parameters.append(parameter + (","));
                }
                update_parameters.deleteCharAt(update_parameters.length() - 1);
            }


            /**
             * Set rotation
             */
            if (cameraParameters.containsKey("root.Image.I0.Appearance.Rotation")) {
                // Rotation is only compared when the camera reports the key, so models without
                // rotation support receive no rotation parameter.
                String camera_rotation = cameraParameters.get("root.Image.I0.Appearance.Rotation");
                String cayuga_rotation;
                // 90, 180 and 270 map to named modes; any other angle, including 0, maps to "0".
                switch (rotationAngle) {
                    case 90:
                        cayuga_rotation = "clockwise";
                        break;
                    case 180:
                        cayuga_rotation = "rotate";
                        break;
                    case 270:
                        cayuga_rotation = "counterclockwise";
                        break;
                    default:
                        cayuga_rotation = "0";
                }

                if (!(camera_rotation.equals(cayuga_rotation))) {
                    update_parameters.append("&Image.I0.Appearance.Rotation=" + cayuga_rotation);
                }
            }

            /**
             * Set FPS settings for cameras that offer a framerate parameter per
             * stream. Others use the frameskip code in the else branch.
             */
            if (cameraParameters.containsKey("root.Framerate." + stream)) {
                // This branch covers cameras with a per-stream framerate key; the key name uses
                // the stream chosen above, such as "H264_2".
                String camera_fps = cameraParameters.get("root.Framerate." + stream);
                // fps is held in thousandths of a frame per second; integer division truncates, so
                // 12500 becomes "12" and 500 becomes "0".
                String cayuga_fps = String.valueOf(this.fps / 1000);

                // If the FPS is not set to the wished value or any resolution of any stream has changed....
                if (!(camera_fps.equals(cayuga_fps)) || (update_parameters.indexOf("Resolution") > 0)) {
                    // The framerate is resent when it differs or when a resolution change is
                    // queued; indexOf is positive in that case because the query prefix always
                    // comes first.
                    String fps_limit;
                    if (isMultiStreaming) {
                        // In multi streaming, two 1080p profiles limit the rate to 13 for "pal"
                        // and 15 otherwise, and either profile at "3m" limits it to 15.
                        if (videoProfileInformation[myVideoProfileID][1].equals("1080p") && videoProfileInformation[otherVideoProfileID][1].equals("1080p")) {
                            // Use the lower limit if both streams use full HD resolution.
                            if (cayuga_capture.equals("pal")) {
                                fps_limit = "13";
                            } else {
                                fps_limit = "15";
                            }
                        } else if (videoProfileInformation[myVideoProfileID][1].equals("3m") || videoProfileInformation[otherVideoProfileID][1].equals("3m")) {
                            // Limit is 15 fps for 3M
                            fps_limit = "15";
                        } else {
                            // Otherwise all resolution are possible fps_limit is set to default.
                            if (cayuga_capture.equals("pal")) {
                                fps_limit = "25";
                            } else {
                                fps_limit = "30";
                            }
                        }
                    } else {
                        if (cayuga_capture.equals("pal")) {
                            fps_limit = "25";
                        } else {
                            fps_limit = "30";
                        }
                    }

                    // The requested rate is clamped to between 1 and the limit. For example, 25000
                    // with two 1080p profiles on "pal" gives "25", which is then lowered to "13";
                    // 500 gives "0", which is raised to "1".
                    if (Float.parseFloat(cayuga_fps) < 1.0f) {
                        cayuga_fps = "1";
                    } else if (Float.parseFloat(cayuga_fps) > Float.parseFloat(fps_limit)) {
                        cayuga_fps = fps_limit;
                    }

                    // Because a framerate key in the query also triggers the repeat send at the
                    // end, any framerate change is sent twice.
                    update_parameters.append("&Framerate." + stream + "=" + cayuga_fps);
                }
            } else {
                /* Old and generic FPS code! */
                float cayuga_fps = this.fps / 1000f;
                // Older cameras express the rate as a frameskip code per stream instead of a frame
                // rate.
                String camera_frameskip = cameraParameters.get("root.Frameskip." + stream);
                // Maps each supported frame rate to its frameskip code; 25 gives "0" and 12.5
                // gives "4".
                HashMap<Float, String> allowed = new HashMap<Float, String>();
                allowed.put(25f, "0");
                allowed.put(12.5f, "4");
                allowed.put(5f, "1");
                allowed.put(2.5f, "2");
                allowed.put(1.5f, "3");
                float[] allowed_fps = {1.5f, 2.5f, 5f, 12.5f, 25};
                // The result is used as an exact HashMap key, so it must equal one of the five
                // allowed_fps values, or the lookup below yields null.
                float convertToCameraValues = Tools.convertToCameraValues(allowed_fps, cayuga_fps);
                String cayuga_frameskip = allowed.get(convertToCameraValues);

                // Only a differing frameskip code is queued.
                if (!(cayuga_frameskip.equals(camera_frameskip))) {
                    update_parameters.append("&Frameskip." + stream + "=" + cayuga_frameskip);
                }
            }

            /**
             * Set video quality, scaled from the Cayuga value to the camera's
             * Qfactor.
             */
            if (videoCodec == Codec.MJPEG) {
                // Quality is only handled for MJPEG; the camera value is read from the
                // MjpegQfactor key and written under the stream name plus "Qfactor".
                String camera_quality = cameraParameters.get("root.Image.I0.Appearance.MjpegQfactor");
                // The configured quality is scaled and offset by one; for example, 10000 times
                // 0.00069 is 6.9, truncated to 6, giving "7", and 0 gives "1".
                String cayuga_quality = String.valueOf((int) (this.quality * 0.00069) + 1);
                if (!(camera_quality.equals(cayuga_quality))) {
                    update_parameters.append("&Image.I0.Appearance." + stream + "Qfactor=" + cayuga_quality);
                }
            }

            /**
             * Set bitrate
             */
            if (videoCodec == Codec.H264) {
                // Rate control is "cbr" when a constant bitrate is configured and "vbr" otherwise;
                // it is written under the stream-specific mode key.
                String camera_ratecontrol = cameraParameters.get("root.Image.I0.RateControl.H264Mode");
                String cayuga_ratecontrol;
                if (this.isConstantBitrateUsed) {
                    cayuga_ratecontrol = "cbr";
                } else {
                    cayuga_ratecontrol = "vbr";
                }

                if (!(camera_ratecontrol.equals(cayuga_ratecontrol))) {
                    update_parameters.append("&Image.I0.RateControl." + stream + "Mode=" + cayuga_ratecontrol);
                }

                /**
                 * Set Bandwidth. Old models without a framerate parameter are
                 * limited lower than new models.
                 */
                if (this.isConstantBitrateUsed) {
                    // A bitrate is only sent in constant bitrate mode.
                    String camera_bandwith = cameraParameters.get("root.Image.I0.Appearance.H264Bitrate");
                    // The bandwidth is divided by 1024 with integer division, for example 2048000
                    // gives "2000".
                    String cayuga_bandwith = String.valueOf(this.bandwidth / 1024);
                    if (!(camera_bandwith.equals(cayuga_bandwith))) {
                        // Clamping applies only after a mismatch was found: values under 64 become
                        // 64, cameras without a per-stream framerate key are capped at 4096, and
                        // the rest at 8192. For example, 6000 becomes 4096 on an older model but
                        // stays 6000 on a newer one.
                        if (Float.parseFloat(cayuga_bandwith) < 64) { // Minimum bitrate.
                            cayuga_bandwith = "64";
                        } else if (!(cameraParameters.containsKey("root.Framerate." + stream)) && Float.parseFloat(cayuga_bandwith) > 4096) { // Limit for old models
                            cayuga_bandwith = "4096";
                        } else if (Float.parseFloat(cayuga_bandwith) > 8192) { // Limit for new models
                            cayuga_bandwith = "8192";
                        }
                        update_parameters.append("&Image.I0.Appearance." + stream + "Bitrate=" + cayuga_bandwith);
                    }
                }

                /**
                 * Set I Frame distance
                 */
                String camera_iframe = cameraParameters.get("root.Image.I0.Appearance.H264VideoKeyFrameInterval");
                // The key frame distance in milliseconds is converted to a frame count from the
                // configured fps, with 2 and 64 as further arguments.
                int convertIFrameDistMStoFrameCount = Tools.convertIFrameDistMStoFrameCount(this.fps, this.iFrameDistMS, 2, 64);
                // As with the framerate, the interval is also resent whenever a resolution change
                // is queued, even if it already matches.
                if (!(camera_iframe.equals(String.valueOf(convertIFrameDistMStoFrameCount))) || (update_parameters.indexOf("Resolution") > 0)) {
                    update_parameters.append("&Image.I0.Appearance." + stream + "VideoKeyFrameInterval=" + String.valueOf(convertIFrameDistMStoFrameCount));
                }
            }

            /**
             * Set RTSP port. This parameter is the same for single and
             * multistreaming
             */
            String camera_rtspPort = cameraParameters.get("root.Network.RTSP.Port");
            // The RTSP port is taken from the listener's video source parameters; the same port is
            // passed to the RTSP settings below.
            String cayuga_rtspPort = String.valueOf(this.listener.getVideoSourceParameter().getRtspPort());
            if (!(camera_rtspPort.equals(cayuga_rtspPort))) {
                update_parameters.append("&Network.RTSP.Port=" + cayuga_rtspPort);
            }

            /**
             * Set Title and Date
             */
            boolean camera_useTitle = cameraParameters.get("root.Image.I0.Text.TextEnabled").equals("yes");
            // Date and clock overlays are each checked against the one configured date/time flag.
            boolean camera_useDate = cameraParameters.get("root.Image.I0.Text.DateEnabled").equals("yes");
            boolean camera_useTime = cameraParameters.get("root.Image.I0.Text.ClockEnabled").equals("yes");
            String camera_title = cameraParameters.get("root.Image.I0.Text.String");

            boolean cayuga_useDateAndTime = this.useDateTime;
            boolean cayuga_useTitle = this.useTitle;
            String cayuga_title = this.title;

            // An update is queued when the flag is on but either overlay is off, or the flag is
            // off but either is on; both overlays are then always written together.
            if ((cayuga_useDateAndTime && (!camera_useDate || !camera_useTime)) || ((!cayuga_useDateAndTime && (camera_useDate || camera_useTime)))) {
                update_parameters.append("&Image.I0.Text.DateEnabled=" + (cayuga_useDateAndTime ? "yes" : "no") + "&Image.I0.Text.ClockEnabled=" + (cayuga_useDateAndTime ? "yes" : "no"));
            }

            // When the title flag changes, the flag is written, and the text is added only when
            // turning it on; when the flag is unchanged and on, only a differing text is written.
            if (cayuga_useTitle != camera_useTitle) {
                update_parameters.append("&Image.I0.Text.TextEnabled=" + (this.useTitle ? "yes" : "no"));
                if (cayuga_useTitle) {
                    update_parameters.append("&Image.I0.Text.String=" + cayuga_title);
                }
            } else if (cayuga_useTitle && !(camera_title.equals(cayuga_title))) {
                update_parameters.append("&Image.I0.Text.String=" + cayuga_title);
            }

            /**
             * Set audio
             */
            if (cameraParameters.containsKey("root.Properties.Audio.Audio") && cameraParameters.get("root.Properties.Audio.Audio").equals("yes")) {

                String camera_audio = cameraParameters.get("root.Audio.DuplexMode");
                String audio_bitRate = cameraParameters.get("root.AudioSource.A0.BitRate");

                if (isAudioEnabled) {
                    if (!camera_audio.equals("get")) {
                        update_parameters.append("&Audio.DuplexMode=get");
                    }
                    if (!audio_bitRate.equals("ulaw")) {
                        update_parameters.append("&AudioSource.A0.BitRate=ulaw");
                    }
                } else {
                    if (!camera_audio.equals("disable")) {
                        update_parameters.append("&Audio.DuplexMode=disable");
                    }
                }
            }

            /**
             * If there were any changes, then commit them.
             */
            if (!update_parameters.toString().equals("/cgi-bin/admin/param.cgi?action=update")) {
                // The batched query is sent in one request, and the response body is kept to check
                // it for a timeout message.
                String command = new String(NetworkHelper.readGetRequest(networkParameter, update_parameters.toString(), Integer.MAX_VALUE, true));

                /**
                 * Check if we get an time out error when we try to update the
                 * parameter values. If we get that error for second time,
                 * something must be wrong with the camera. In that case
                 * shutdown the VideoSourceClient and fail the init.
                 */
                if (command.contains("Error:command time out") || update_parameters.indexOf("Framerate") > 0) {
                    // The same query is sent again when the first reply reported a timeout or when
                    // it contains a framerate change.
                    command = new String(NetworkHelper.readGetRequest(networkParameter, update_parameters.toString(), Integer.MAX_VALUE, true));
                    // A second timeout message shuts this client down and fails init with
                    // FATAL_ERROR; a first timeout alone only causes the retry.
                    if (command.contains("Error:command time out")) {
                        logger.error("Two times in a row we get an time out error from the camera sending new parameters. Shutdown of VideoSourceClient");
                        shutdown();
                        return FATAL_ERROR;

                    }
                }
            }

            /**
             * RTSPSettings
             */
            rtspSettings = new RTSPStreamSettings();

            // RTSP setup uses the URL chosen by the stream selection above, the listener's RTSP
            // port and the socket timeout of 5000 set earlier; a non-zero result ends init with
            // that code.
            if ((errorCode = rtspSettings.init(this, audioSourceClient, networkParameter, listener.getVideoSourceParameter().getRtspPort(), rtspUrl, printDebug, transmissionID,
                    networkParameter.getSoTimeout(), isAudioEnabled, 4)) != 0) {
                logger.error("Error while initializing RTSP settings for " + getVideoSrv());
                return errorCode;
            }

            /**
             * RTSP Handler
             */
            rtspHandler = rtspSettings.getRTSPHandler();
            // The handler comes from the settings just created, so it can only be started after a
            // successful settings init.
            if ((errorCode = rtspHandler.start()) != 0) {
                logger.error("Error while starting RTSP Handler for " + getVideoSrv());
                return errorCode;
            }

            // Success is reported only after the camera update and the RTSP handler start have
            // both completed.
            logger.info("Init done for" + getVideoSrv());
            return 0;

        } catch (TalraTorException ex) {
            /**
             * VideoSourceClient specific Exceptions.
             */
            logger.error("Exception while initialization for " + this);
            // The exception's own error code becomes init's return value.
            logger.error(ex, ex);
            return ex.getErrorCode();
        } catch (ConfigurationException configurationException) {
            /**
             * Configuration Exceptions from Cayuga - might occour during the
             * transmission of a configuration value.
             */
            logger.error("Unexpected exception while initialization for " + this);
            // Configuration errors carry no code of their own, so they are reported as
            // FATAL_ERROR.
            logger.error(configurationException, configurationException);
            return FATAL_ERROR;
        }
    }

    /**
     * See {@link
     * de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP#shutdown()
     * }.
     *
     * Shutdown the camera.
     */
    @Override
    public synchronized int shutdown() {
        // When startShutdown returns true, this method returns 0 without calling the parent
        // shutdown.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }

        // Otherwise the parent's RTSP shutdown runs, inside this synchronized method.
        return super.shutdown();
    }

    /**
     * See
     * {@link de.talrator.v5.re.cm.device.shared.videosource.VideoSourceClient#onNetworkError(int)
     * }
     *
     * @param errorCode The network error code.
     */
    @Override
    public void onNetworkError(int errorCode) {
        // Errors that arrive after shutdown are ignored, so the listener gets no further status
        // reports.
        if (isShutdown()) {
            return;
        }
        logger.warn("Shutting down : " + errorCode);
        // The listener is told about the error code before the client shuts itself down.
        listener.sendStatusService(errorCode);
        shutdown();
    }

    /**
     * See {@link
     * de.talrator.v5.re.cm.device.shared.videosource.StreamingVideoSourceClientRTSP#processData(byte[])
     * }.
     *
     * @param data Buffer of the RTP packet data
     */
    @Override
    public synchronized void processData(byte[] data) {
        // Synchronized so that RTP packets are processed one at a time and not at the same time as
        // shutdown, which also locks this object.
        processRtpData(data);
    }

    /**
     * Returns if the videoSourceClient has shut down already or not.
     *
     * @return Is the videoSourceClient has shut down already or not.
     */
    @Override
    public final boolean isShutdown() {
        // Shutdown state is looked up under this class's name, the same key that shutdown passes
        // to startShutdown.
        return isShutdown(CLASS_NAME);
    }

    /**
     * Shuts down the client after a network problem was signaled.
     */
    public void notifyForNetworkProblems() {
        // Logs the problem and then uses the same shutdown path as onNetworkError, but without
        // sending a status code.
        logger.error("Network problem from HTTPStreamHandler signalied. Shutting down" + getVideoSrv());
        shutdown();
    }

    /**
     *
     * @param statusCode The status code of the error.
     */
    @Override
    public void sendStatusService(int statusCode) {
        // Passes the status code straight to the listener without checking the shutdown state.
        listener.sendStatusService(statusCode);
    }

    /**
     * Setter for video profile information.
     *
     * @param info per profile: index 1 is the resolution, index 2 the codec
     */
    public void setInformation(String[][] info) {
        // Stores the given array itself, not a copy; init reads it later, so it must be set before
        // init runs.
        videoProfileInformation = info;
    }
}
