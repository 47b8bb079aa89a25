/*
 * Drives an IQinVision camera through HTTP GET requests to its /get.oid and /set.oid paths, each
 * sent with NetworkHelper.readGetRequest. Instance methods push settings such as the RTSP port and
 * image rotation, and decide whether rotation may run on the camera. A static check validates
 * host, credentials and camera type without a device instance. Resolution names and pixel sizes
 * are mapped both ways, sortArray orders size pairs by area, and the IO handler it creates polls
 * and sets the camera's digital contacts.
 */
package de.talrator.v5.re.cm.device.video.iqinvision;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.HTTPStatusCode;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class IQinVisionDevice extends VideoServer {

    // the RTSP port is sent to the camera only once, unless the camera reported an error
    private boolean isRTSPPortSet = false;

    /**
     * Sends sRTPPort once and returns 0 or an error code; while isRTSPPortSet is true, later calls
     * return 0 with no request and no argument check. The flag is set as soon as a response
     * arrives and cleared again if the response contains "error" in any letter case, so a rejected
     * port is retried on the next call. A null response gives FATAL_ERROR and a thrown
     * TalraTorException gives its own code, both leaving the flag false.
     */
    public int setRTSPPort(NetworkParameter networkParameter, int sRTPPort) {
        int error = 0;
        StringBuffer url = null;
        byte[] result = null;
        if (this.isRTSPPortSet == false) {

            if (networkParameter == null || sRTPPort <= 0) {
                logger.error("Invalid RTSP port: " + sRTPPort + ". Null or below zero.");
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            } // cameras accept port 554 or ports starting at 1024
            else if (sRTPPort != 554 && sRTPPort < 1024) {
                logger.error("Invalid customized RTSP port: " + sRTPPort + ". Valid values 554,1024..65535");
                return DMConstantsIntf.ERR_CM_ARG_INVALID;
            }

            // send the RTSP port
            url = new StringBuffer("/set.oid?");
            url.append("OidTR1.17.3.1=").append(sRTPPort);


            try {
                result = NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
                if (result == null) {
                    logger.error("Error while setting initial parameters for " + this);
                    return FATAL_ERROR;
                }
            } catch (TalraTorException e) {
                logger.error("Exception while setting initial parameters for " + this);
                return e.getErrorCode();
            }

            this.isRTSPPortSet = true;
            String resultString = new String(result);
            // check if result contains the word Error
            if (resultString.toLowerCase().indexOf("error") >= 0) {
                error = DMConstantsIntf.ERR_CM_UNKNOWN;
                logger.error("Could not set port on camera");
                this.isRTSPPortSet = false;
            }
        }

        return error;
    }

    protected IOHandler createIOHandler() {
        return new IQinVisionIOHandler();
    }

    protected boolean isSupportingIO() {
        return true;
    }

    /**
     * Rotation 0 sends "none" and any other value, such as 90, sends "180". The response body is
     * not inspected, so only a thrown TalraTorException gives a nonzero result, its error code.
     */
    public int setGlobalParameters(NetworkParameter networkParameter, int iRotation) {
        // Set rotation
        String setRotation = "/set.oid?OidTR1.2.4=" + (iRotation == 0
                ? "none"
                : "180");

        try {
            NetworkHelper.readGetRequest(networkParameter, setRotation, Integer.MAX_VALUE);
        } catch (TalraTorException ex) {
            logger.error("Exception while setting global parameters for " + this + ": "
                    + ex.getMessage());
            return ex.getErrorCode();
        }
        return 0;
    }

    /**
     * Bubble-sorts rows in place by descending product of their first two entries, repeating
     * passes until one makes no swap, and returns the same array. Equal products never swap, so
     * the loop ends, and every row needs at least two entries. Example: {{320,240},{640,480}} has
     * products 76800 and 307200, so the rows swap.
     */
    public int[][] sortArray(int[][] ret) {
        int i, tmp[], m = 0, n = 1;
        boolean orderCorrect = false;

        if (ret == null) {
            return (int[][]) null;
        }

        while (orderCorrect == false) {
            orderCorrect = true;
            for (i = 0; i < ret.length - 1; i++) {
                if (ret[i][m] * ret[i][n] < ret[i + 1][m] * ret[i + 1][n]) {
                    orderCorrect = false;
                    tmp = ret[i + 1];
                    ret[i + 1] = ret[i];
                    ret[i] = tmp;
                }
            }
        }

        return ret;
    }

    /**
     * Maps mostly by width alone; height matters only for width 1280, where 960 gives "1.2mp" and
     * 720 gives "720p". Any other size, such as 320x240 or 1280x1024, falls back to "qvga".
     */
    public String getResolutionString(int scaleWidth, int scaleHeight) {
        String scaleString = "qvga";
        if (scaleWidth == 2592) {
            scaleString = "5mp";
        } else if (scaleWidth == 2560) {
            scaleString = "3mpwide";
        } else if (scaleWidth == 2048) {
            scaleString = "3mp";
        } else if (scaleWidth == 1920) {
            scaleString = "1080p";
        } else if (scaleWidth == 1600) {
            scaleString = "2mp";
        } else if (scaleWidth == 1280 && scaleHeight == 960) {
            scaleString = "1.2mp";
        } else if (scaleWidth == 1280 && scaleHeight == 720) {
            scaleString = "720p";
        } else if (scaleWidth == 720) {
            scaleString = "480p";
        } else if (scaleWidth == 640) {
            scaleString = "vga";
        } else if (scaleWidth == 352) {
            scaleString = "sif";
        }
        return scaleString;
    }

    /**
     * Matches by substring, ignoring case, with 320x240 as fallback, so check order matters:
     * "3mpwide" precedes "3mp", "1.2mp" precedes "2mp" and "qvga" precedes "vga", otherwise
     * "1.2mp" would give 1600x1200 and "qvga" 640x480. A null stream throws NullPointerException.
     */
    public static int[] getResolutionValues(String stream) {
        stream = stream.toLowerCase();

        if (stream.contains("5mp")) {
            return new int[]{2592, 1944};
        }

        if (stream.contains("3mpwide")) {
            return new int[]{2560, 1440};
        }

        if (stream.contains("3mp")) {
            return new int[]{2048, 1536};
        }

        if (stream.contains("1080p")) {
            return new int[]{1920, 1080};
        }

        if (stream.contains("1.2mp")) {
            return new int[]{1280, 960};
        }

        if (stream.contains("2mp")) {
            return new int[]{1600, 1200};
        }

        if (stream.contains("720p")) {
            return new int[]{1280, 720};
        }

        if (stream.contains("480p")) {
            return new int[]{720, 480};
        }

        if (stream.contains("qvga")) {
            return new int[]{320, 240};
        }

        if (stream.contains("vga")) {
            return new int[]{640, 480};
        }

        if (stream.contains("sif")) {
            return new int[]{352, 240};
        }

        return new int[]{320, 240};
    }

    /**
     * Returns "true" if we can safely rotate images on the camera.
     *
     * @param networkParameter
     *              The network parameter
     * @return true, if we can rotate
     */
    public final boolean rotateImageOnCamera(NetworkParameter networkParameter) throws TalraTorException {
        // Only these three types are checked: the camera name is read from OID 2.8, and a name
        // containing IQ030S, IQ031S or IQ032S returns false. Other types return true with no
        // request; a failed request propagates as TalraTorException.
        if ((getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE040SI) || (getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE041SI)
                || (getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE042SI)) {
            String cameraName = new String(NetworkHelper.readGetRequest(networkParameter, "/get" + ".oid?2.8",
                    Integer.MAX_VALUE, false));

            if ((cameraName.indexOf("IQ030S") != -1) || (cameraName.indexOf("IQ031S") != -1) || (cameraName.indexOf(
                    "IQ032S") != -1)) {
                return false;
            }
        }

        return true;
    }

    protected DeviceDefinition getDeviceDefinitionFromDevice(String sSignature, String sParameter, String sName,
            String sDeviceServer) throws TalraTorException {
        return null;
    }

    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }

    /**
     * Checks, if the Infos for administering the device are valid: 0 => everything OK; -21697 => no valid response
     * from the camera; -21701 => wrong password.
     */
    public static final int checkDeviceInfos(long lEntityType, String sHost, int port, boolean authorization,
            String sUser, String sPwd, int timeout) {
        // Send request to check user and password
        NetworkParameter networkParameter = NetworkParameterFactory.createNetworkParameter(sHost, port, false,
                -1, timeout, authorization ? new String[]{sUser, sPwd} : null);

        // Three steps share one network parameter: read the name from OID 2.4, overwrite it with
        // cameraNameToTest through an authenticated request, then write the original back. A
        // failed first step gives the invalid-type code, later failures the invalid-authorization
        // code.
        String cameraResponse = null;
        String cameraNameToTest = "checkDevInfo";

        try {
            String url = "/get.oid?2.4";

            cameraResponse = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE,
                    false));
        } catch (TalraTorException e) {
            // A TalraTorException carrying HTTP 200 is ignored. cameraResponse then stays null, and
            // the method returns -21697 below.
            if (e.getNetworkStatus() != HTTPStatusCode.HTTP_OK) {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
            }
        }

        if (cameraResponse != null) {
            // A missing tag makes indexOf return -1 and nameStart 4, hence the check against 5.
            // Example: "<xmp>cam1</xmp>" gives nameStart 5 and nameEnd 9, so the name is "cam1".
            int nameStart = cameraResponse.indexOf("<xmp>") + 5;
            int nameEnd = cameraResponse.indexOf("</xmp>");
            if (nameStart < 5 || nameEnd < nameStart) {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
            }
            String cameraName = cameraResponse.substring(nameStart, nameEnd);

            // Try to replace hostname with test String
            try {
                String url = "/set.oid?OidTB2.4=" + cameraNameToTest;

                cameraResponse = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE,
                        true));
            } catch (TalraTorException e) {
                // Only HTTP 401 ends the check here; after any other failure cameraResponse still
                // holds the first response, and the text test below runs on that.
                if (e.getNetworkStatus() == HTTPStatusCode.HTTP_UNAUTHORIZED) {
                    return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
                }
            }

            // Check if Unauthorized is included in result => if true wrong password
            if (cameraResponse.contains("Error: Unauthorized")) {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
            }

            // Reset old hostname => only needed if above process succeeded
            try {
                // Runs only after the test write passed both checks above, and any failure writing
                // the name back counts as an authorization error.
                String url = "/set.oid?OidTB2.4=" + cameraName;

                NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true);
            } catch (TalraTorException e) {
                return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
            }
        } else {
            return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
        }

        return 0;
    }
}
