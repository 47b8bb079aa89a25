package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.configuration.definition.camera.VideoCameraDefinition;
import de.talrator.v5.re.cm.configuration.definition.device.DeviceDefinition;
import de.talrator.v5.re.cm.device.shared.VideoServer;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2Helper;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.NetworkParameterFactory;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Arrays;
import java.util.List;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * Driver for the Panasonic cameras and video servers of the types 200500-200599 that are not
 * served by Panasonic2Device. Definitions come from the configuration; the device holds the state
 * that its video source clients share: the H.264 streams in use, the stream UID and the H.264
 * settings read from the camera.
 */
public class PanasonicDevice extends VideoServer {

    private static final int STREAM_NOT_SET = 0;
    private static final int STREAM_1_2_SET = 3;

    /**
     * Device types of the BL-C and BB-HCM models, whose inputs and outputs are read and set with
     * the "/Get?Func=" and "/Set?Func=" requests.
     */
    private static final List<Long> CXXX_HCM5XX_TYPES = Arrays.asList(200510L, 200511L, 200512L, 200513L, 200514L, 200518L, 200519L,
            200520L, 200521L, 200522L, 200527L, 200530L, 200537L, 200538L, 200539L, 200540L, 200541L);

    private static final String INFO_URL = "/cgi-bin/getinfo?FILE=1";
    private static final String H264_RESOLUTION_KEY = "h264_resolution";

    private int streamSet = STREAM_NOT_SET;

    /**
     * Width of the H.264 stream as set on the camera ("320", "640", "720", ...); null until read.
     */
    private String resolution = null;

    private boolean isHDResolution = false;

    /**
     * Reads the H.264 resolution set on the camera, once, when a video source client first asks
     * for it. A camera that does not answer is asked again at the next call.
     */
    private synchronized void readH264Settings() {
        if (resolution != null) {
            return;
        }
        try {
            final NetworkParameter networkParameter = getDeviceCnf().getNetworkParameter();
            final String info = new String(NetworkHelper.readGetRequest(networkParameter, INFO_URL, Integer.MAX_VALUE, true));
            final String h264Resolution = Panasonic2Helper.getFirstValueAsString(info, H264_RESOLUTION_KEY);
            try {
                isHDResolution = Integer.parseInt(h264Resolution) >= 1920;
            } catch (final NumberFormatException ex) {
                isHDResolution = false;
            }
            resolution = h264Resolution;
        } catch (final ConfigurationException | TalraTorException ex) {
            logger.warn("Could not read H.264 settings for " + this + ": " + ex.getMessage());
        }
    }

    public String getResolution() {
        readH264Settings();
        return resolution == null ? "" : resolution;
    }

    public boolean isIsHDResolution() {
        readH264Settings();
        return isHDResolution;
    }

    public int getH264Status() {
        return streamSet;
    }

    public void setH264Stream(final int streamNumber) {
        streamSet += streamNumber;
        streamSet = streamSet > STREAM_1_2_SET ? STREAM_1_2_SET : streamSet;
    }

    public void unsetH264Stream(final int streamNumber) {
        streamSet -= streamNumber;
        streamSet = streamSet < STREAM_NOT_SET ? STREAM_NOT_SET : streamSet;
    }

    /**
     * Fetches a stream UID from the camera.
     *
     * @return the UID, or -1 if it could not be read
     */
    public int createUID(final NetworkParameter networkParameter) {
        try {
            final String url = "/cgi-bin/getuid?FILE=2&vcodec=jpeg&page=" + System.currentTimeMillis();
            final String result = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true));
            return Integer.parseInt(Panasonic2Helper.getFirstValueAsString(result, "UID").trim());
        } catch (final TalraTorException | NumberFormatException ex) {
            logger.warn("Could not read UID for " + this + ": " + ex.getMessage());
        }
        return -1;
    }

    /**
     * Checks whether a Panasonic camera answers at the given address.
     *
     * @return 0 if found, -21701 if the camera refuses the credentials, -21697 otherwise
     */
    public static final int checkDeviceInfos(final long type, final String host, final int port, final boolean useAuthorization, final String user, final String pass,
            final int timeout) {
        final NetworkParameter networkParameter = NetworkParameterFactory
                .createNetworkParameter(host, port, false, -1, timeout, useAuthorization ? new String[]{user, pass} : null);
        try {
            final String url = "/cgi-bin/getuid?FILE=2&vcodec=jpeg&page=" + System.currentTimeMillis();
            final String response = new String(NetworkHelper.readGetRequest(networkParameter, url, Integer.MAX_VALUE, true));
            return response.contains("UID=") ? 0 : DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
        } catch (final TalraTorException e) {
            switch (e.getNetworkStatus()) {
                case HTTP_UNAUTHORIZED :
                    return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_AUTHORIZATION;
                default :
                    return DMConstantsIntf.ERR_CM_CHECKDEVICEINFOS_INVALID_TYPE;
            }
        }
    }

    @Override
    protected IOHandler createIOHandler() {
        if (CXXX_HCM5XX_TYPES.contains(getDeviceType())) {
            return new PanasonicIOHandler_Cxxx_HCM5xx();
        }
        return new PanasonicIOHandler_Default();
    }

    @Override
    protected boolean isSupportingIO() {
        return true;
    }

    @Override
    protected DeviceDefinition getDeviceDefinitionFromDevice(final String signature, final String manufacturer, final String name, final String comments)
            throws TalraTorException {
        return null;
    }

    @Override
    protected VideoCameraDefinition getVideoCameraDefinitionFromDevice() throws TalraTorException {
        return null;
    }
}
