package de.talrator.v5.re.cm.device.video.vivotek.smart;

import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecDefinitionType;
import de.talrator.v5.re.cm.configuration.definition.device.AudioCodecsType;
import de.talrator.v5.re.cm.configuration.definition.device.CameraResolutionType;
import de.talrator.v5.re.cm.configuration.definition.device.CodecType;
import de.talrator.v5.re.cm.configuration.definition.device.MultiStreamingDefinitionsType;
import de.talrator.v5.re.cm.configuration.definition.device.StreamDefinitionType;
import de.talrator.v5.re.shared.Codec;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.List;
import de.talrator.v5.shared.SSLConstantsIntf;

/**
 * Class which provides common helper methods for Vivotek Smart
 */
public final class VivotekSmartHelper {

    private VivotekSmartHelper() {

    }

    /**
     * Parses a String which is delimited by CRLF and Equal Sign (0x0D0A and =) and returns all values due to the desired parameter delimited by comma
     * (,)
     *
     * @param data      data of the parameters delimited by CRLF and Equal Sign
     * @param parameter parameter to gather its values
     * @return split array of all corresponding values
     */
    public static String[] getMultipleParameterValues(final String data, final String parameter) {
        if(parameter == null || parameter.isEmpty() || data == null || data.isEmpty()) {
            return new String[0];
        }
        // Single quotes are stripped from the whole response first, so a line like x='1,2' yields
        // the values 1 and 2. Lines are split on CRLF only.
        final String[] dataLines = data.replace("\'", "").split("\r\n");

        for(final String dataLine  : dataLines) {
            // The first line that contains parameter= anywhere in it is used. Matching is by
            // substring, not by the whole key.
            if(dataLine.contains(parameter + "=")) {
                final String[] dataLineParts = dataLine.split("=");
                // A line with an empty value or a second equals sign does not split into exactly
                // two parts, so it is skipped and the search continues.
                if(dataLineParts.length == 2) {
                    return dataLineParts[1].split(",");
                }
            }
        }
        return new String[0];
    }

    /**
     * Parses a String which is delimited by CRLF and Equal Sign (0x0D0A and =)
     *
     * @param data      data of the parameters delimited by CRLF and Equal Sign
     * @param parameter parameter to gather its value
     * @return value of the parameter
     */
    public static String getParameterValue(final String data, final String parameter) {
        // Returns the first listed value, or an empty string when the parameter is absent or the
        // input is null or empty.
        final String[] result = getMultipleParameterValues(data, parameter);
        if(result.length > 0) {
            return result[0];
        }
        return "";
    }

    /**
     * Returns all values as ints. If any entry is not an integer, the result is an empty array
     * rather than a partial one.
     */
    public static int[] getMultipleParameterNumericalValues(final String data, final String parameter) {
        final String[] result = getMultipleParameterValues(data, parameter);
        if(result.length > 0) {
            final int[] numericalResult = new int[result.length];
            for(int i = 0; i < result.length; i++) {
                try {
                    numericalResult[i] = Integer.parseInt(result[i]);
                } catch(final NumberFormatException ex) {
                    return new int[0];
                }
            }
            return numericalResult;
        }
        return new int[0];
    }

    /**
     * Returns the numerical value of the parameter in data. If parameter's value is not an integer, an exception is thrown.
     *
     * @param data      data of the parameters delimited by CRLF and Equal Sign
     * @param parameter parameter to gather its numerical value
     * @return numerical value of the parameter
     * @throws TalraTorException if the parameter's value is not an integer.
     */
    public static int getParameterNumericalValue(final String data, final String parameter) throws TalraTorException {
        // A missing parameter gives an empty string, which fails parsing and raises the same
        // exception as a non-numeric value.
        final String numericalValue = getParameterValue(data, parameter);
        try {
            return Integer.parseInt(numericalValue);
        } catch(final NumberFormatException e) {
            throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "Could not get numerical value for parameter " + parameter);
        }
    }

    /**
     * Picks the resolution with the largest pixel area across all stream definitions. On equal
     * area the first one found is kept. Returns null when no resolutions are listed.
     */
    public static CameraResolutionType getBiggestResolution(final MultiStreamingDefinitionsType multiStreamingDefinitionsType) {
        if(multiStreamingDefinitionsType == null) {
            return null;
        }
        CameraResolutionType result = null;
        final List<StreamDefinitionType> streamDefinitionList = multiStreamingDefinitionsType.getStreamDefinition();
        for(final StreamDefinitionType streamDefinitionType : streamDefinitionList) {
            final List<CameraResolutionType> cameraResolutionTypeList = streamDefinitionType.getSupportedCameraResolutions().getCameraResolution();
            for(final CameraResolutionType cameraResolutionType : cameraResolutionTypeList) {
                if(result == null || result.getHeight() * result.getWidth() < cameraResolutionType.getHeight() * cameraResolutionType.getWidth()) {
                    result = cameraResolutionType;
                }
            }
        }
        return result;
    }

    /**
     * Only the g711 entry is mapped, to G711U at 8000. Other codecs are ignored, so the result may
     * be empty.
     */
    public static AudioCodecsType getAudioCodecs(final String capabilities) {
        final AudioCodecsType audioCodecsType = new AudioCodecsType();
        final String[] codecs = VivotekSmartHelper.getMultipleParameterValues(capabilities, "capability_audioin_codec");
        for(final String codec : codecs) {
            if(codec.equals("g711")) {
                final AudioCodecDefinitionType audioCodecDefinitionType = new AudioCodecDefinitionType();
                final CodecType codecType = new CodecType();
                codecType.setValue(Codec.G711U.getType());
                audioCodecDefinitionType.setAudioCodec(codecType);
                audioCodecDefinitionType.setBitrate(8000);
                audioCodecsType.getAudioCodecDefinition().add(audioCodecDefinitionType);
            }
        }
        return audioCodecsType;
    }

    /**
     * Assumes allowedValues is sorted ascending. Above the limit it steps down to the largest
     * allowed value below value; below the limit it steps up to the smallest allowed value above
     * value. Example: allowed {1,2,4,8}, value 5 gives 4 with limit 3 and 8 with limit 6. If the
     * value equals the limit or no step exists, value is returned unchanged.
     */
    public static int getNextValue(final int[] allowedValues, final int value, final int bandwidthLimit) {
        if(value > bandwidthLimit) {
            for(int i = allowedValues.length - 1; i >= 0; i--) {
                if(allowedValues[i] < value) {
                    return allowedValues[i];
                }
            }
        } else if(value < bandwidthLimit) {
            for(int i = 0; i < allowedValues.length; i++) {
                if(allowedValues[i] > value) {
                    return allowedValues[i];
                }
            }
        }
        return value;
    }

    /**
     * Returns the index of the first window name missing from the capabilities text, counting from
     * window 0.
     */
    public static int getNumberOfMotionWindows(final String capabilities) {
        if(capabilities != null) {
            for(int i = 0; i < 32; i++) {
                if(!capabilities.contains("motion_c0_win_i" + i)) {
                    return i;
                }
            }
        }
        return 0;
    }
}
