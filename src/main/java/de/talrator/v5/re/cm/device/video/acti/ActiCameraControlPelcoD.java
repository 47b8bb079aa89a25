package de.talrator.v5.re.cm.device.video.acti;

import de.talrator.v5.re.cm.device.shared.cameracontrol.CameraControl;
import de.talrator.v5.re.cm.device.shared.cameracontrol.PresetCnf;
import de.talrator.v5.re.cm.shared.communication.VideoServiceClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.ConfigurationException;

import java.util.Vector;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Implementierung der CameraControl- Funktionen (PTZ, Iris, Focus, Presets)
 * über PELCO- D- Kommandos, die per HTTP (SERIAL_HEX) an die Kamera gesendet
 * werden.
 */
public class ActiCameraControlPelcoD extends CameraControl {
    // **********************************************************************************
    // P R I V A T E M E T H O D S
    // **********************************************************************************

    /**
     * Berechnet die PELCO- Checksumme über die Daten
     *
     */
    private byte[] calculateChecksum(byte[] field) {
        byte checksum = 0;

        // Only 7-byte Pelco-D frames are accepted. sendCameraCommand always passes 7 bytes.
        if (field.length != 7) {
            logger.warn("Given field has length != 7");
            return null;
        }

        // Byte addition wraps modulo 256, so field[6] ends up as the low byte of the sum of bytes
        // 1 to 5. The 0xFF sync byte at index 0 is left out. Example: address 0x01 with command
        // 0x00 0x02 and data 0x20 0x00 gives 0x01+0x00+0x02+0x20+0x00 = 0x23.
        for (int i = 1; i <= 5; i++) {
            checksum += field[i];
        }

        checksum = (byte) (checksum % 256);
        field[6] = checksum;
        return field;
    }

    /**
     * Sends the given command through HTTP to the IP-Camera. This Message is
     * expected to contain the PELCO- Commands for interpretation at the
     * IP-Device.
     */
    private int sendCameraCommand(byte[] command, byte[] data) {
        // command ist ein Bytearray der
        // FORMAT : <command[0]/><command[1]/><data[0]/><data[1]>
        byte[] hexCommand = new byte[7];
        byte videoSourceID; // PTZ- Adresse aus der VideoSource- Konfiguration
        // command ByteArray der ActiCam- API sieht wie folgt aus:
        // <HEADER/><SourceID/><command[0]/><command[1]/><data[0]/><data[1]/><ChkSum/>

        if (videoSrv != null && videoSrv.getVideoSourceCnf() != null) {
            try {
                // The PTZ address is sent as a single byte, so only its low 8 bits reach the
                // camera.
                videoSourceID = (byte) videoSrv.getVideoSourceCnf().getPtzAddress();
            } catch (ConfigurationException ce) {
                logger.warn("Error when reading 'VideoSourceID'. Set to 01.");
                // Address 1 is used whenever the configuration cannot supply one.
                videoSourceID = (byte) 1;
            }
        } else {
            logger.warn("'VideoSourceID' not specified. Set to 01.");
            videoSourceID = (byte) 1;
        }

        // add header, VideoSourceID and command
        hexCommand[0] = (byte) 0xFF;
        hexCommand[1] = videoSourceID;
        hexCommand[2] = command[0];
        hexCommand[3] = command[1];
        hexCommand[4] = data[0];
        hexCommand[5] = data[1];
        hexCommand = calculateChecksum(hexCommand); // calculate and add
        // the checksum

        try {
            // SERIAL_HEX als Parameter hinzufügen
            String url = ("/cgi-bin/mpeg4?USER=" + usr) + "&PWD=" + pwd + "&CHANNEL=1&SERIAL_HEX="
                    + Basic.byteArrayToHexString(hexCommand);
            videoSrv.notifyForCameraControl();

            byte[] result = null;

            if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SOURCE_ACTI_CAM65XX_66XXN) {
                result = NetworkHelper.readGetRequest(networkParameter, url, 1, false, null, true);
            } else {
                result = NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE);
            }

            // Return codes: 0 when the reply has no "ERROR", -20000 when it does, and -21600 for
            // any exception, including one from building or sending the request.
            if (new String(result).contains("ERROR")) {
                logger.warn("Sending hexCommand failed.");
                logger.warn("Returned result is: \r\n" + new String(result));
                return FATAL_ERROR;
            } else {
                return 0;
            }
        } catch (Throwable ex) {
            logger.error(ex, ex);
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }
    }

    // **********************************************************************************
    // I N T E R F A C E M E T H O D S
    // **********************************************************************************
    @Override
    public int setAbsolutePTZ(VideoServiceClientRequestHandler sender, Integer pan, Integer tilt, Integer zoom) {
        // Absolute PTZ is not supported
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    @Override
    public int setContinuousPTZ(Integer panSpeed, Integer tiltSpeed, Integer zoomSpeed) {
        // Pan and tilt fall back to the last stored speed when null, so a call that changes only
        // zoom keeps the current pan/tilt motion. Zoom is stored too, but it is used only when
        // passed in this call.
        byte[] command = new byte[]{(byte) 0, (byte) 0};
        byte[] data = new byte[]{(byte) 0, (byte) 0};
        int pan, tilt, zoom;
        if (panSpeed != null) {
            previousPanSpeed = panSpeed;
            pan = previousPanSpeed;
        } else {
            // Get previous pan speed (if normal call 'pan' is 'null' => use
            // previousPanSpeed)
            pan = previousPanSpeed;
        }
        if (tiltSpeed != null) {
            previousTiltSpeed = tiltSpeed;
            tilt = previousTiltSpeed;
        } else {
            // Get previous tilt speed (if normal call 'tilt' is 'null' => use
            // previousTiltSpeed)
            tilt = previousTiltSpeed;
        }
        if (zoomSpeed != null) {
            previousZoomSpeed = zoomSpeed;
            zoom = previousZoomSpeed;
        } else {
            // Get previous zoom speed (if normal call 'zoom' is 'null' => use
            // previousZoomSpeed)
            zoom = previousZoomSpeed;
        }

        final int step = 1587;

        // Pan and tilt bits are OR-ed into command[1], so a diagonal move goes out as one command.
        // Pelco-D bits used here: bit 1 right, bit 2 left, bit 3 up, bit 4 down, bit 5 tele, bit 6
        // wide.
        if (pan != 0) {
            if (pan > 0) {
                // Pan right
                command[1] = (byte) (command[1] | (1 << 1));
            } else {
                // Pan left
                command[1] = (byte) (command[1] | (1 << 2));
            }
            // Calculate speed
            pan = Math.abs(pan);
            // The speed is the absolute value divided by 1587, and only the low 8 bits are kept.
            // Example: 50000 / 1587 = 31 (0x1F). Any magnitude below 1587 gives speed 0.
            data[0] = (byte) (pan / step);
        }
        if (tilt != 0) {
            if (tilt > 0) {
                // Tilt up
                command[1] = (byte) (command[1] | (1 << 3));
            } else {
                // Tilt down
                command[1] = (byte) (command[1] | (1 << 4));
            }
            // Calculate speed
            tilt = Math.abs(tilt);
            data[1] = (byte) (tilt / step);
        }
        // Zoom only if a zoom speed was given in this call
        if (zoomSpeed != null) {
            if (zoom != 0) {
                if (zoom > 0) {
                    // Zoom tele
                    command[1] = (byte) (command[1] | (1 << 5));
                } else {
                    // Zoom wide
                    command[1] = (byte) (command[1] | (1 << 6));
                }
            }
        }

        // If no direction bit is set, both command bytes and both data bytes are zero, which
        // Pelco-D treats as a stop.
        return sendCameraCommand(command, data);
    }

    /*
     * Not supported.
     *
     */
    @Override
    public int setCenterPT(Integer xPosition, Integer yPosition, int[] resolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /*
     * Not supported.
     *
     */
    @Override
    public int setZoomArea(Integer xPosition, Integer yPosition, Integer width, Integer height,
                           int[] resolution) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /**
     * Absolute Iris is not supported
     *
     */
    @Override
    public int setAbsoluteIris(Integer value) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /**
     * Iris benutzen. Wenn der übergebene int- Wert größer null ist soll der Iris
     * sich öffnen
     *
     */
    @Override
    public int setContinuousIris(Integer value) {
        byte[] command = new byte[]{(byte) 0, (byte) 0};
        byte[] data = new byte[]{(byte) 0, (byte) 0};

        if (value != null) {
            if (value != 0) {
                if (value > 0) {
                    // Öffnen
                    command[0] = 0x02;
                } else {
                    command[0] = 0x04;
                }
            }
        }

        return sendCameraCommand(command, data);
    }

    /*
     * Set auto iris on or off.
     * active: enable auto iris if set to true otherwise disable it
     */
    @Override
    public int setAutoIris(Boolean active) {
        byte[] command = new byte[]{(byte) 0, (byte) 0x2d};
        byte[] data = new byte[]{(byte) 0, (byte) 0};

        // Null is rejected with -20002 before any frame is sent.
        if (active == null) {
            logger.warn("Argument active is null!");
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        // data[1] is 1 to switch auto iris on and 2 to switch it off. Extended command 0x2D
        // selects auto iris.
        data[1] = (byte) (active ? 1 : 2);

        return sendCameraCommand(command, data);
    }

    /**
     * Absolute Focus is not supported
     *
     */
    @Override
    public int setAbsoluteFocus(Integer value) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    @Override
    public int setContinuousFocus(Integer value) {
        byte[] command = new byte[]{(byte) 0, (byte) 0};
        byte[] data = new byte[]{(byte) 0, (byte) 0};

        if (value != null) {
            if (value != 0) {
                if (value > 0) {
                    // near focus?
                    command[0] = 0x01;
                } else {
                    // far foxus?
                    command[1] = (byte) 0x80;
                }
            }
        }

        return sendCameraCommand(command, data);
    }

    @Override
    public int setAutoFocus(Boolean active) {
        byte[] command = new byte[]{(byte) 0, (byte) 0x2b};
        byte[] data = new byte[]{(byte) 0, (byte) 0};

        if (active == null) {
            logger.warn("Argument active is null!");
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        // data[1] is 1 to switch auto focus on and 2 to switch it off. Extended command 0x2B
        // selects auto focus.
        data[1] = (byte) (active ? 1 : 2);

        return sendCameraCommand(command, data);
    }

    /**
     * Lichtstärke 0 Lux. Not supported.
     *
     */
    @Override
    public int setZeroLux(Boolean active) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /**
     * Autocontrol for Zero-Lux. Not supported.
     *
     */
    @Override
    public int setAutoZeroLux(Boolean active) {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /**
     * Not supported.
     *
     */
    @Override
    public int setHomePosition() {
        throw new RuntimeException("NOT YET IMPLEMENTED");
    }

    /**
     * Diese Methode benutzen, um ein neues Preset anhand der "presetID" und
     * des "presetName" auf der ersten freien Position (1 - 32) anzulegen.
     *
     */
    @Override
    public int addPresetPosition(Vector<byte[]> vResult, Long presetID, String presetName) {
        // In Pelco-D, command byte 0x03 sets a preset, 0x05 clears one and 0x07 goes to one. In
        // each case the preset number is in data[1].
        byte[] command = new byte[]{(byte) 0, (byte) 0x03};
        byte[] data = new byte[]{(byte) 0, (byte) 0};
        int presetPosition = -1;

        if (presetName == null) {
            logger.warn("Argument presetName is null!");
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        try {
            int bitVector = 0;

            // Get free SPEED Dome preset position

            // Chekc all SPEED Dome preset positions
            for (int i = 0; i < presetList.size(); i++) {
                // Bit n of bitVector marks position n as taken. A non-numeric position makes
                // parseInt throw, which ends in -21600.
                final PresetCnf presetCnf = presetList.elementAt(i);
                // Mask all positions that are in use
                bitVector |= (1 << Integer.parseInt(presetCnf.getPresetPosition()));
            }

            // Now iterate over complete int and return the first free position
            for (int i = 1; i <= 32; i++) {
                if ((bitVector & (1 << i)) == 0) {
                    presetPosition = i;
                    break;
                }
            }

            // All preset positions are in use => no more presets
            // available
            if (presetPosition < 0) {
                logger.error("Cannot add preset [" + presetName + "], 'cause no more free preset positions are available for "
                        + this);
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // check if valid id
            if ((presetPosition < 1) || (presetPosition > 32)) {
                logger.warn("presetID has invalid value. Must be 0x01 <= n <= 0x20. Given: " + presetPosition);
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            logger.info("Add preset '" + presetName + "'. ID = " + presetID + ". Position = " + presetPosition);

            // add preset position (range: 1 - 32)
            data[1] = (byte) presetPosition;
            // send to camera
            final int errorCode;
            // presetList and vResult are updated only after the camera accepts the set-preset
            // command. A failed send leaves both unchanged.
            if ((errorCode = sendCameraCommand(command, data)) != 0) {
                logger.warn("Error setting preset on camera. errorCode: " + errorCode);
                return DMConstantsIntf.ERR_CM_UNKNOWN;
            }

            // remember new preset
            final PresetCnf presetCnf = PresetCnf.createPresetCnf(presetID.longValue(), presetPosition + "", presetName);
            presetList.addElement(presetCnf);
            vResult.addElement(presetCnf.getPresetCnf());
        } catch (Throwable ex) {
            logger.error(ex, ex);
            logger.error("Adding preset [" + presetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return 0;
    }

    /**
     * Attempts to go to the preset with the given name. If no preset with this
     * name exists, 0 is returned without sending a command.
     *
     */
    @Override
    public int setPresetPosition(String presetName) {
        byte[] command = new byte[]{(byte) 0, (byte) 0x07};
        byte[] data = new byte[]{(byte) 0, (byte) 0};

        int errorCode = 0;

        if (presetName == null) {
            logger.warn("Argument presetName is null!");
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        try {
            // Look up preset by name
            for (int i = 0; i < presetList.size(); i++) {
                final PresetCnf presetCnf = presetList.elementAt(i);
                // Only the first preset whose name matches is used. If no name matches, 0 is
                // returned and nothing is sent.
                if (presetName.equals(presetCnf.getPresetName())) {
                    // Set PRESET-ID
                    data[1] = (byte) Integer.parseInt(presetCnf.getPresetPosition());
                    return sendCameraCommand(command, data);
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Setting preset [" + presetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return errorCode;

    }

    @Override
    public int removePresetPosition(String presetName) {
        byte[] command = new byte[]{(byte) 0, (byte) 0x05};
        byte[] data = new byte[]{(byte) 0, (byte) 0};

        int errorCode = 0;

        if (presetName == null) {
            logger.warn("Argument presetName is null!");
            return SSLConstantsIntf.ERR_SSL_ARG_INVALID;
        }

        try {
            // Search preset ID and delete it.
            for (int i = 0; i < presetList.size(); i++) {
                final PresetCnf presetCnf = presetList.elementAt(i);
                if (presetName.equals(presetCnf.getPresetName())) {
                    logger.info("Removing preset: " + new String(presetCnf.getPresetCnf()));
                    // The preset is dropped from presetList before the camera is told. If sending
                    // fails, it stays removed locally even though the camera may still hold it.
                    presetList.removeElementAt(i);
                    // Set id
                    data[1] = (byte) Integer.parseInt(presetCnf.getPresetPosition());
                    return sendCameraCommand(command, data);
                }
            }
        } catch (Exception ex) {
            logger.error(ex, ex);
            logger.error("Removing preset [" + presetName + "] failed");
            return DMConstantsIntf.ERR_CM_UNKNOWN;
        }

        return errorCode;
    }
}
