/*
 * Lists the request commands, each with its identifier as hex text. Each packet class picks one in
 * its constructor, and getCommand returns the stored string unchanged.
 */
package de.talrator.v5.re.cm.device.video.bosch.rcpXml;

public enum Command {
    CMD_CLIENT_REGISTRATION("0xff00"),
    CMD_CLIENT_UNREGISTER("0xff01"),
    /**
     * Used by ConfConnectPrimitiveXML.
     */
    CMD_CONNECT("0xff0c"),
    /**
     * Used by CapabilityListXML.
     */
    CMD_CAPABILITY_LIST("0xff10"),
    CMD_CODER_LIST("0xff11"),
    CMD_DISCONNECT("0xff0d"),
    CMD_CONNECT_TO("0xffcc"),
    CMD_TRANSPARENT_DATA("0xffdd"),
    CMD_RETRIGGER("0xffc2"),
    CMD_HARDWARE_VERSION("0x002e"),

    CMD_INPUT_PIN_STATE("0x01c0"),
    CMD_RELAY_OUTPUT_STATE("0x01c1"),

    CMD_MPEG4_BANDWIDTH("0x0607"),
    CMD_MPEG4_BANDWIDTH_SOFT("0x0612"),
    CMD_MPEG4_BANDWIDTH_HARD("0x0613"),
    CMD_MPEG4_IFRAME_DISTANCE("0x0604"),
    CMD_MPEG4_FRAME_SKIP_RATIO("0x0606"),
    CMD_MPEG4_GOP_STRUCTURE("0x0a94"),
    /**
     * The digits of CMD_MPEG4_RESOLUTION (0608) and CMD_MPEG4_FRAME_SKIP_RATIO (0606) appear again
     * as the second header group of the resolution and skip blocks that ConfEncProfileParamsXML
     * writes.
     */
    CMD_MPEG4_RESOLUTION("0x0608"),

    CMD_STREAMING_VAL("0x01b9"),
    CMD_MULTICAST_GROUP_IP("0x01b4"),
    CMD_MULTICAST_GROUP_PORT("0x0286"),
    CMD_MULTICAST_GROUP_PORT_AUDIO("0x01b2"),

    CMD_MPEG4_CURRENT_PARAMS("0x0600"),
    CMD_VIPROC_ALARM("0x0807"),
    CMD_TIME_STAMP_VAL("0x0085"),
    CMD_CLIENT_TIMEOUT_WARNING("0xff03"),

    CMD_VIDEO_ALARM_STATE("0x01c2"),
    CMD_MOTION_ALARM_STATE("0x01c3"),

    CMD_VIDEO_QUALITY("0x0a82"),
    CMD_BASE_FRAMERATE("0x0ad6"),
    CMD_VIDEO_OPERATION_MODE("0x0a9c"),

    /**
     * Used by ConfAudioXML with a flag-type payload.
     */
    CMD_CONF_AUDIO_G711("0x000c"), // Audio left(source) channel U-Law activation 0

    CMD_H264_ENC_BASE_OPERATION_MODE("0x0ad3"),
    CMD_H264_ENC_BASE_OPERATION_MODE_CAPS("0x0af9"),
    CMD_CONF_JPEG_STREAM_SETUP("0x0ad5"),

    CMD_CONF_VIDEO_INPUT_FORMAT_EX("0x0b10"),
    CMD_CONF_VIDEO_INPUT_FORMAT_EX_VERBOSE("0x0bfb"),
    CMD_VARIANT_ID_OPTIONS("0x0bb6"),
    CMD_VARIANT_ID("0x0bb2"),
    CMD_DEVICE_CAPABILITIES("0x0b60"),

    CMD_SOFTWARE_VERSION("0x002f"),
    CMD_CONF_JPEG_STREAM_SETUP_OPTIONS_VERBOSE("0x0c00"),
    CMD_CONF_PTZ_CONTROLLER_AVAILABLE("0x0a51"),
    CMD_H264_ENCODER_CONFIG("0x0ad2"),
    CMD_MPEG4_NAME("0x0602"),
    CMD_PRODUCT_NAME("0x0aea"), // PRODUCT_NAME:EX
    /**
     * Used by CommercialTypeNumberXML.
     */
    CMD_COMMERCIAL_TYPE_NUMBER("0x0be7"),
    CMD_ALARM_OVERVIEW("0x0c38"),
    CMD_DPTZ_STATIC_CAPS("0x0bfd"),
    CMD_BICOM_COMMAND("0x09a5"),
    CMD_ENCODE_CURRENT_RESOLUTION("0x0b4b"),

    CMD_NAME_STAMP_VAL("0x0084"), // Device Name 0: CMD_CAMNAME, 1: Device Name
    CMD_CAMNAME("0x0019"),
    CMD_RTSP_PORT("0x0a63"),
    CMD_LIST_OF_VIPROC_SCENES("0x0a41"),
    /**
     * The digits 0c37 appear again in the header of the quality block that ConfEncProfileParamsXML
     * writes.
     */
    CMD_MPEG4_AVC_BITRATE_OPTIMIZATION("0x0c37"),
    CMD_MPEG4_AVC_BITRATE_OPTIMIZATION_OPTIONS("0x0c49"),

    /**
     * Used by ConfEncBaseOperationModeType with a DWORD payload.
     */
    CMD_CONF_ENC_BASE_OPERATION_MODE_TYPE("0x0c95"),

    CMD_RECORDING_INFOS("0x0901"),
    CMD_CONF_ADV_USER_SETTINGS("0x0bda"),

    CMD_CONF_UPLOAD_PROGRESS("0x00701"), // Status of Software/Config update


    /**
     * Used by CoderVideoOperationModeOptions.
     */
    CMD_CONF_CODER_VIDEO_OPERATION_MODE_OPTIONS("0x0ca3"),

    CONF_ENC_PROFILE_RESOLUTION_OPTIONS("0x0c99"),

    /**
     * Used by ConfEncProfileParamsXML.
     */
    CONF_ENC_PROFILE_PARAMS("0x0cb9"),

    CONF_JPEG_BANDWIDTH_KBPS("0x061d"),
    CONF_VIDEO_CURRENT_PARAMS_CODNBR("0x0982"),

    CONF_CAMNAME_LINES("0x0bb1"),

    CONF_ENC_STAMPING_PROPERTIES("0x0bb3"),
    CONF_MAC_ADDRESS("0x00bc"),
    CONF_SERIAL_NUMBER("0x0ae7");

    /**
     * The identifier is kept as literal text, including the 0x prefix. Nothing here parses it or
     * checks its length.
     */
    private final String value;

    Command(String commdString) {
        value = commdString;
    }

    /**
     * Returns the text exactly as written in the constant, for example "0xff10" for
     * CMD_CAPABILITY_LIST.
     */
    public String getCommand() {
        return value;
    }
}
