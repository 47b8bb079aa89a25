package de.talrator.v5.re.cm.device.video.norbain;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import java.net.SocketTimeoutException;
import java.net.URLEncoder;
import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * This class handles basic camera control commands which are
 * implemented by scripts in the camera. (pan, tilt, zoom, iris, focus,
 * preset)
 */
public final class NorbainCameraControl
        extends CameraControl {
    /**
     * Flag to know if the first http command is sent. Necessary to know if the
     * socket has to be initialized
     */
    private boolean firstHttpCommandSent = false;

    /**
     * The persistent socket connection to the camera.
     */
    private Socket socket = null;

    /**
     * Outputstream variable to the camera.
     */
    private OutputStream os = null;

    /**
     * The last url requested from the camera.
     */
    private String url = "";

    /**
     * Sends the given command url to the video device. The same url is not
     * sent twice in a row.
     * @param newUrl the camera command url
     * @return the errorcode
     */
    private int sendCameraCommand(final String newUrl) {
        try {
            // The video service is notified before the duplicate check, so it hears of every call,
            // even one that sends nothing.
            videoSrv.notifyForCameraControl();
            // A command identical to the last one sent is dropped. The url field changes only
            // after a send succeeds, so a failed command goes out again on the next identical
            // call.
            if (this.url.equals(newUrl)) {
                return 0;
            }
            logger.info(newUrl);
            readGetRequest(this.networkParameter, newUrl);
            this.url = newUrl;
        } catch (TalraTorException talraTorException) {
            logger.error(talraTorException, talraTorException);
            // Errors come back as codes, not exceptions. The PTZ, iris, focus and preset methods
            // here discard this code.
            return talraTorException.getErrorCode();
        }
        return 0;
    }

    /**
     * Not supported; always throws.
     * @param sender The sending ClientRequestHandler.
     * @param pan Pan value
     * @param tilt The tilt value
     * @param zoom the zoom value
     * @return never returns
     */
    @Override
    public final int setAbsolutePTZ(
            final VideoServiceClientRequestHandler sender,
            final Integer pan,
            final Integer tilt,
            final Integer zoom) {
        throw new RuntimeException("NOT YET IMPLEMENTED!");
    }

    /**
     * Sends continuous PTZ values to the camera. A zoom value takes
     * precedence over pan and tilt.
     * @param panSpeed The pan speed
     * @param tiltSpeed The tilt speed
     * @param zoomSpeed the zoom speed
     * @return SuccessCode
     */
    @Override
    public final int setContinuousPTZ(
            final Integer panSpeed,
            final Integer tiltSpeed,
            final Integer zoomSpeed) {
        logger.info(
                "pan: " + panSpeed
                + " tilt: " + tiltSpeed
                + " zoom: " + zoomSpeed);

        // Zoom takes precedence: a non-null zoomSpeed makes this call ignore pan and tilt. If all
        // three are null, nothing is sent.
        if (zoomSpeed != null) {
            executeZoomCommand(zoomSpeed);
        } else if (panSpeed != null || tiltSpeed != null) {
            executePanTiltCommand(panSpeed, tiltSpeed);
        }
        return 0;
    }

    /**
     * Executes the zoom command if the zoom direction changed.
     * @param zoomSpeed the zoom speed
     */
    private void executeZoomCommand(final Integer zoomSpeed) {
        // Only the sign of the zoom speed is kept (-1, 0 or 1), so a command goes out only when
        // the direction changes. For example, 500 and then 900 both give 1, and the second call
        // sends nothing.
        int zoom = 0;
        String zoomCommand = "";
        if (zoomSpeed == null) {
            zoom = this.previousZoomSpeed;
        } else if (zoomSpeed > 0) {
            zoom = 1;
        } else if (zoomSpeed < 0) {
            zoom = -1;
        } else {
            zoom = 0;
        }
        if (zoomSpeed > 0) {
            zoomCommand = "tele";
        } else if (zoomSpeed < 0) {
            zoomCommand = "wide";
        } else {
            zoomCommand = "stop";
        }
        if (zoom != this.previousZoomSpeed) {
            String command = "/ptz/control.php?ch=1&zoom=" + zoomCommand;
            if (sendCameraCommand(command) == 0) {
                this.previousZoomSpeed = zoom;
            }
        }
    }

    /**
     * Executes the pan/tilt command
     * @param panSpeed The given pan speed.
     * @param tiltSpeed The given tilt speed.
     */
    private void executePanTiltCommand(
            final Integer panSpeed,
            final Integer tiltSpeed) {
        // Each axis becomes a signed speed step from -8 to 8. A null axis keeps its previous
        // value, so a caller may update one axis alone.
        int pan = 0;
        int tilt = 0;
        if (panSpeed == null) {
            pan = this.previousPanSpeed;
        } else {
            pan = translateValue(panSpeed);
        }

        if (tiltSpeed == null) {
            tilt = this.previousTiltSpeed;
        } else {
            tilt = translateValue(tiltSpeed);
        }
        String moveCommand = "";
        // The direction word comes from the signs of both axes. The nine branches cover every sign
        // combination, so moveCommand is never left empty.
        if (pan == 0 && tilt > 0) {
            moveCommand = "up";
        } else if (pan == 0 && tilt < 0) {
            moveCommand = "down";
        } else if (pan < 0 && tilt == 0) {
            moveCommand = "left";
        } else if (pan > 0 && tilt == 0) {
            moveCommand = "right";
        } else if (pan < 0 && tilt > 0) {
            moveCommand = "upleft";
        } else if (pan > 0 && tilt > 0) {
            moveCommand = "upright";
        } else if (pan < 0 && tilt < 0) {
            moveCommand = "downleft";
        } else if (pan > 0 && tilt < 0) {
            moveCommand = "downright";
        } else if (pan == 0 && tilt == 0) {
            moveCommand = "stop";
        }

        // The signed values are kept for the stored state; the request carries only magnitudes.
        final int originalPan = pan;
        final int originalTilt = tilt;

        pan = Math.abs(pan);
        tilt = Math.abs(tilt);

        // The stop check ignores the stored speeds, so stop is always passed on. sendCameraCommand
        // still drops it if the last url was the same stop.
        if (moveCommand.equals("stop")) {
            String command = "/ptz/control.php?ch=1&move=" + moveCommand;
            sendCameraCommand(command);
            this.previousPanSpeed = originalPan;
            this.previousTiltSpeed = originalTilt;
        } else {
            // Magnitudes are compared with the stored signed values, so this test passes on every
            // call for a leftward or downward direction. Repeats are then dropped by the
            // identical-url check in sendCameraCommand.
            if (pan != this.previousPanSpeed
                    || tilt != this.previousTiltSpeed) {
                // An axis at 0 is sent with speed 1, because the direction word already says that
                // axis does not move. For example, "right" with pan 3 gives pspd=3&tspd=1.
                pan = pan == 0 ? 1 : pan;
                tilt = tilt == 0 ? 1 : tilt;

                String command = "/ptz/control.php?ch=1&move=" + moveCommand;
                command = command + "&pspd=" + pan + "&tspd=" + tilt;
                if (sendCameraCommand(command) == 0) {
                    this.previousPanSpeed = originalPan;
                    this.previousTiltSpeed = originalTilt;
                }
            }
        }
    }

    /**
     * Translates the given number into a camera speed step. The values
     * are used for the speed(pan, tilt).
     * @param givenValue The given value, should be between -100000 and +100000
     * @return The resulting value
     */
    private int translateValue(int givenValue) {
        // Magnitude bands: below 10000 gives 1, then 2, 3 and 4 per further 10000, 40000-59999
        // gives 5, 60000-79999 gives 6, 80000-99999 gives 7, and exactly 100000 gives 8. The sign
        // is restored afterwards, e.g. -45000 gives -5. A magnitude above 100000 matches no band
        // and yields 0.
        if (givenValue == 0) {
            return 0;
        }
        int translatedValue = 0;
        boolean isNegative = false;
        if (givenValue < 0) {
            isNegative = true;
            // Integer.MIN_VALUE stays negative when negated, falls into the lowest band and comes
            // out as -1.
            givenValue = givenValue * -1;
        }
        if (givenValue == 0) {
            translatedValue = 0;
        } else {
            if (givenValue < 10000) {
                translatedValue = 1;
            } else if (givenValue < 20000) {
                translatedValue = 2;
            } else if (givenValue < 30000) {
                translatedValue = 3;
            } else if (givenValue < 40000) {
                translatedValue = 4;
            } else if (givenValue < 60000) {
                translatedValue = 5;
            } else if (givenValue < 80000) {
                translatedValue = 6;
            } else if (givenValue < 100000) {
                translatedValue = 7;
            } else if (givenValue == 100000) {
                translatedValue = 8;
            }
        }
        if (isNegative) {
            translatedValue = translatedValue * -1;
        }
        return translatedValue;
    }

    /**
     * Not supported; always throws.
     * @param xPosition window top left x position
     * @param yPosition window top left y position
     * @param resolution The resolution
     * @return never returns
     */
    @Override
    public final int setCenterPT(
            final Integer xPosition,
            final Integer yPosition,
            final int[] resolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED!");
    }

    /**
     * Not supported; always throws.
     * @param xPosition window top left x position
     * @param yPosition window top left y position
     * @param width area width
     * @param height area height
     * @param resolution The resolution
     * @return never returns
     */
    @Override
    public final int setZoomArea(
            final Integer xPosition,
            final Integer yPosition,
            final Integer width,
            final Integer height,
            final int[] resolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED!");
    }

    /**
     * Not supported; always throws.
     * @param value The value to set.
     * @return never returns
     */
    @Override
    public final int setAbsoluteIris(final Integer value) {
        throw new RuntimeException("NOT YET IMPLEMENTED!");
    }

    /**
     * Sets continuous iris value and sends it to the video device.
     * @param value The value to set.
     * @return SuccessCode
     */
    @Override
    public final int setContinuousIris(final Integer value) {
        // A null value sends nothing. Only the sign counts: positive opens, negative closes and
        // zero stops.
        if (value != null) {
            StringBuilder url = new StringBuilder("/ptz/control.php?iris=");
            if (value > 0) {
                sendCameraCommand(new StringBuilder(url).append("open")
                        .toString());
            } else if (value < 0) {
                sendCameraCommand(new StringBuilder(url).append("close")
                        .toString());
            } else {
                sendCameraCommand(new StringBuilder(url).append("stop")
                        .toString());
            }
        }
        return 0;
    }

    /**
     * Not supported; does nothing.
     * @param active if true auto iris mode is enabled
     * @return SuccessCode
     */
    @Override
    public final int setAutoIris(final Boolean active) {
        return 0;
    }

    /**
     * Not supported; always throws.
     * @param value The value to set.
     * @return never returns
     */
    @Override
    public final int setAbsoluteFocus(final Integer value) {
        throw new RuntimeException("NOT YET IMPLEMENTED!");
    }

    /**
     * Sets continuous focus value and sends it to the video device.
     * @param value The value to set.
     * @return SuccessCode
     */
    @Override
    public final int setContinuousFocus(final Integer value) {
        // A null value sends nothing. Only the sign counts: positive focuses far, negative near
        // and zero stops.
        if (value != null) {
            StringBuilder url = new StringBuilder("/ptz/control.php?focus=");
            if (value > 0) {
                sendCameraCommand(new StringBuilder(url).append("far")
                        .toString());
            } else if (value < 0) {
                sendCameraCommand(new StringBuilder(url).append("near")
                        .toString());
            } else {
                sendCameraCommand(new StringBuilder(url).append("stop")
                        .toString());
            }
        }
        return 0;
    }

    /**
     * Not supported; does nothing.
     * @param active if true auto focus mode is enabled
     * @return SuccessCode
     */
    @Override
    public final int setAutoFocus(final Boolean active) {
        return 0;
    }

    /**
     * Not supported; does nothing.
     * @param active if true zero lux mode is enabled
     * @return SuccessCode
     */
    @Override
    public final int setZeroLux(final Boolean active) {
        return 0;
    }

    /**
     * Not supported; does nothing.
     * @param active If true autozero mode is active.
     * @return SuccessCode
     */
    @Override
    public final int setAutoZeroLux(final Boolean active) {
        return 0;
    }

    /**
     * Not supported; does nothing.
     * @return SuccessCode
     */
    @Override
    public final int setHomePosition() {
        return 0;
    }

    /**
     * Stores the current position under the given preset name on the device.
     * Creates a PresetCnf out of it.
     * @param result receives the serialized preset configuration
     * @param presetID id of the new preset
     * @param presetName name of the new preset
     * @return error code
     */
    @Override
    public final int addPresetPosition(
            final Vector<byte[]> result,
            final Long presetID,
            String presetName) {
        try {
            int presetPosition = -1;
            // Slots run from 1 to 7, and slot 0 is never handed out. A stored position that is not
            // a number, or lies outside 0 to 7, throws and ends in the catch with -21600.
            final byte[] vector = new byte[8];
            for (int i = 0; i < this.presetList.size(); i++) {
                final PresetCnf module = this.presetList.elementAt(i);
                vector[Integer.parseInt(module.getPresetPosition())] = 1;
            }

            // The first free slot is taken, counting up from 1. With seven presets stored, the
            // list is full.
            for (int i = 1; i < vector.length; i++) {
                if (vector[i] == 0) {
                    presetPosition = i;
                    break;
                }
            }
            if (presetPosition < 0) {
                logger.error(
                        "Cannot add preset ["
                        + presetName
                        + "], "
                        + "'cause no more free preset positions are available "
                        + "for "
                        + this
                        + " :-(");
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // The name is trimmed and URL-encoded before it is stored, and lookup and removal
            // encode the same way before comparing. For example, " Door 1 " is stored as "Door+1".
            presetName = URLEncoder.encode(presetName.trim(), "UTF-8");

            PresetCnf presetCnf = null;

            presetCnf = PresetCnf.createPresetCnf(
                    presetID,
                    "" + presetPosition,
                    presetName);
            // The camera stores its current position in the chosen slot. The preset is added
            // locally and to result only after the save request succeeded.
            if (sendCameraCommand(
                    new StringBuilder("/ptz/control.php?presetsave=").append(
                            presetPosition).toString()) != 0) {
                logger.error("Adding preset [" + presetName + "] failed :-(");
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }
            this.presetList.addElement(presetCnf);

            result.addElement(presetCnf.getPresetCnf());

            return 0;
        } catch (Throwable e) {
            logger.error(e, e);
            logger.error("Adding preset [" + presetName + "] failed :-(");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    /**
     * Moves the camera to the position stored under the given preset name.
     * @param presetName name of the preset to move to
     * @return The error code
     */
    @Override
    public final int setPresetPosition(String presetName) {
        try {
            presetName = URLEncoder.encode(presetName.trim(), "UTF-8");
            for (int i = 0; i < this.presetList.size(); i++) {
                final PresetCnf module = this.presetList.elementAt(i);
                // The first preset with a matching name wins. A null name fails in trim and
                // returns -21600.
                if (presetName.equals(module.getPresetName())) {
                    sendCameraCommand(
                            new StringBuilder("/ptz/control.php?preset=")
                                    .append(module.getPresetPosition())
                                    .toString());
                    return 0;
                }
            }
        } catch (Exception e) {
            logger.error("Setting preset [" + presetName + "] failed", e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        logger.error("Preset [" + presetName + "] not available :-(");
        logger.error("PresetList=" + this.presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    /**
     * Removes a preset position from the preset list.
     * @param presetName name of the preset to remove
     * @return The error code
     */
    @Override
    public final int removePresetPosition(final String presetName) {
        try {
            final String sPresetname = URLEncoder
                    .encode(presetName.trim(), "UTF-8");
            for (int i = 0; i < this.presetList.size(); i++) {
                final PresetCnf presetCnf = this.presetList.elementAt(i);
                if (sPresetname.equals(presetCnf.getPresetName())) {
                    // This only removes the preset from the local list and sends nothing to the
                    // camera. The slot becomes free for a later add, whose presetsave overwrites
                    // it.
                    this.presetList.removeElementAt(i);
                    return 0;
                }
            }
        } catch (Exception e) {
            logger.error("Removing preset [" + presetName + "] failed", e);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
        logger.error("Preset [" + presetName + "] not available :-(");
        logger.error("PresetList=" + this.presetList);
        return DMConstantsIntf.ERR_CM_UNKNOWN_PRESET;
    }

    /**
     * Sends an http get request to a url over the persistent connection.
     * On the first request the connection is opened and a keep-alive thread
     * is started.
     * @param networkParameter the network parameter to select the right
     *     authentication and server
     * @param newUrl the requested url
     * @return always null, the response is not read
     * @throws TalraTorException if an error occurs
     */
    public final synchronized byte[] readGetRequest(
            final NetworkParameter networkParameter,
            final String newUrl)
            throws TalraTorException {
        int errorCode = 0;
        byte[] result = null;
        String errorMessage = null;
        try {
            String host = networkParameter.getHost();
            String authorization = null;
            // Digest authorization is used only when both realm and nonce are known; otherwise
            // basic authorization is built from the user and password.
            if (networkParameter.getRealm() != null
                    && networkParameter.getNonce() != null) {

                authorization = NetworkHelper.createDigestAuthorization(
                        networkParameter,
                        networkParameter.getRealm(),
                        networkParameter.getNonce(),
                        "GET",
                        newUrl,
                        networkParameter.getQop());
            } else {
                authorization = NetworkHelper.createBasicAuthorization(
                        networkParameter.getUserPWD());
            }

            String additionalData = "";
            if (networkParameter.getAdditionalData() != null) {
                additionalData = networkParameter.getAdditionalData();
            }

            // additionalData and authorization are joined with no separator, so each has to carry
            // its own line ending. The response is discarded by a separate reader thread.
            String request = "GET " + newUrl + " HTTP/1.1\r\n"
                    + additionalData
                    + authorization
                    + "User-Agent: Java/1.4.2\r\n"
                    + "Host: " + host + "\r\n"
                    + "Accept: text/html, image/gif, "
                    + "image/jpeg, *; q=.2, */*; q=.2\r\n"
                    + "Connection: keep-alive\r\n\r\n";
            // The socket is opened once and reused. Any error clears the flag, so the next call
            // reconnects and starts a further keep-alive thread.
            if (firstHttpCommandSent == false) {
                this.socket = networkParameter.useHTTPS()
                        ? NetworkHelper.createNetworkConnection(
                                host,
                                networkParameter.getSSLport(),
                                true)
                        : NetworkHelper.createNetworkConnection(
                                host,
                                networkParameter.getHTTPport(),
                                false);
                this.socket.setSoTimeout(networkParameter.getSoTimeout());
                this.os = this.socket.getOutputStream();
                final InputStream is = this.socket.getInputStream();
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Responses are discarded so the connection's buffers never fill.
                                final byte[] buffer = new byte[4096];
                                while (true) {
                                    try {
                                        if (is.read(buffer) < 0) {
                                            break;
                                        }
                                    } catch (SocketTimeoutException e) {
                                    } catch (IOException e) {
                                        break;
                                    }
                                }
                            }
                        },
                        this.toString()).start();
                firstHttpCommandSent = true;
                final Socket keepAliveSocket = this.socket;
                // Every 15 seconds this thread sends a request through the shared socket. The
                // timestamp makes each url differ, and the call bypasses sendCameraCommand, so the
                // last-command url is untouched. The loop ends once an error clears the flag or
                // the socket is replaced, and its own exceptions are swallowed.
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                while (firstHttpCommandSent
                                        && keepAliveSocket == NorbainCameraControl.this.socket) {
                                    try {
                                        Thread.sleep(15000);
                                        readGetRequest(
                                                NorbainCameraControl.this.networkParameter,
                                                "/stream/event_stream.php?keepalive="
                                                + System.currentTimeMillis());
                                    } catch (Exception e) {
                                    }
                                }
                            }
                        },
                        this.toString()).start();
            }
            // getBytes uses the platform default charset.
            this.os.write(request.getBytes());
            this.os.flush();
        } catch (TalraTorException ex) {
            errorCode = ex.getErrorCode();
            errorMessage = ex.getMessage();
            // Clearing the flag both ends the keep-alive loop and forces a reconnect on the next
            // request.
            firstHttpCommandSent = false;
            try {

                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } catch (IOException e) {
                ;
            }
        } catch (Throwable ex) {
            // Any non-TalraTor failure is reported as -20001, with the network parameters added to
            // the message.
            errorCode = SSLConstantsIntf.ERR_SSL_UNKNOWN;
            errorMessage = ex.getMessage() + ", " + networkParameter;
            firstHttpCommandSent = false;
            try {
                if (this.socket != null) {
                    this.socket.close();
                    this.socket = null;
                }
            } catch (IOException e) {
                ;
            }
        }
        // The socket is closed before the exception is thrown, so a failed request never leaves a
        // half-used connection behind.
        if (errorCode != 0) {
            throw new TalraTorException(errorCode, errorMessage);
        }
        // Always null, because the response is not read.
        return result;

    }

}
