package de.talrator.v5.re.cm.device.video.panasonic2;

import java.util.ArrayList;
import java.util.List;

/**
 * Parsers for device responses, which come as CRLF-separated lines: "key=v1,v2" for API results
 * and key,"value" for setup data.
 */
public class Panasonic2Helper {

    /**
     * Extracts the value of a parameter from an API response and returns it as
     * string. As parameter key value, takes only the first returned element
     * after a request
     *
     * @param file Raw response body of a request
     * @param key Normally the parameter from a API function
     * @return Normally the first returned element after a request
     */
    public static String getFirstValueAsString(final String file, final String key) {
        // Returns "" when the key is absent or either argument is null or empty.
        String[] result = getValuesAsString(file, key);
        if (result.length == 0) {
            return "";
        }
        return result[0];
    }

    /**
     * Extracts the value of a parameter from an API response and returns its
     * first element as integer.
     *
     * @param file Raw response body of a request
     * @param key Normally the parameter from a API function
     */
    public static int getFirstValueAsInt(final String file, final String key) throws Exception {
        // Throws NumberFormatException when the key is absent, because "" does not parse.
        return Integer.parseInt(getFirstValueAsString(file, key));
    }

    /**
     * Extracts the value of a parameter from an API response and returns its
     * first element as double.
     *
     * @param file Raw response body of a request
     * @param key Normally the parameter from a API function
     */
    public static double getFirstValueAsDouble(final String file, final String key) throws Exception {
        return Double.parseDouble(getFirstValueAsString(file, key));
    }

    public static int[] getValuesAsInt(final String file, final String key) throws Exception {
        String[] linesFromDevice = getValuesAsString(file, key);
        List<Integer> resultList = new ArrayList<Integer>();
        for (String lineFromDevice : linesFromDevice) {
            try {
                // Non-numeric values are dropped, so the result can be shorter than the value
                // list, e.g. "1,x,3" gives [1, 3].
                resultList.add(Integer.parseInt(lineFromDevice));
            } catch (NumberFormatException ex) {
                //ignore
            }
        }
        int[] result = new int[resultList.size()];
        for (int i = 0; i < result.length; i++) {
            result[i] = resultList.get(i);
        }
        return result;
    }

    public static double[] getValuesAsDouble(final String file, final String key) throws Exception {
        String[] linesFromDevice = getValuesAsString(file, key);
        double[] result = new double[linesFromDevice.length];
        for (int i = 0; i < linesFromDevice.length; i++) {
            // One non-numeric value makes the whole call throw.
            result[i] = Double.parseDouble(linesFromDevice[i]);
        }
        return result;
    }

    public static String[] getValuesAsString(final String file, final String key) {
        if (file == null || file.isEmpty() || key == null || key.isEmpty()) {
            return new String[0];
        }
        // Lines are split only on CRLF. A line with more than one '=' is skipped, and only the
        // first line whose key matches (ignoring case) is used.
        String[] linesFromDevice = file.split("\r\n");
        for (String line : linesFromDevice) {
            String[] lineParts = line.split("=");
            if (lineParts.length == 2 && lineParts[0].equalsIgnoreCase(key)) {
                String values[] = lineParts[1].split(",");
                for (int j = 0; j < values.length; j++) {
                    values[j] = values[j].replace("\r", "").replace("\n", "").trim();
                }
                return values;
            }
        }
        return new String[0];
    }

    protected static String readConfiguredValue(final String setup, final String parameter) {
        if (setup == null || setup.isEmpty() || parameter == null || parameter.isEmpty()) {
            return "";
        }
        String[] setupLines = setup.split("\r\n");
        for (String setupLine : setupLines) {
            // Quotes are stripped before splitting, so name,"Cam 1" yields "Cam 1". A value
            // containing a comma splits into more than two parts, and that line is skipped.
            setupLine = setupLine.replace("\"", "");
            String[] setupLineParts = setupLine.split(",");
            if (setupLineParts.length == 2 && setupLineParts[0].equalsIgnoreCase(parameter)) {
                return setupLineParts[1].trim();
            }
        }
        return "";
    }

    /**
     * Returns the value closest to bandwidth, keeping the first one on ties. E.g. [512, 1024,
     * 2048] with 1500 gives 1024 (differences 988, 476, 548). An empty list gives 0.
     */
    public static Integer getNearestValue(List<Integer> bitrateValues, int bandwidth) {
        Integer result = 0;
        int difference = Integer.MAX_VALUE;
        for (int i = 0; i < bitrateValues.size(); i++) {
            int bitrate = (int) bitrateValues.get(i);

            if (Math.abs(bitrate - bandwidth) < difference) {
                result = bitrate;
                difference = Math.abs(bitrate - bandwidth);
            }
        }
        return result;
    }

    public static int getNumberOfVideoSourcesFromDevice(String capabilities) {
        // Falls back to one video source when the count is missing or cannot be parsed.
        if (capabilities == null || capabilities.isEmpty() || !capabilities.toLowerCase().contains("video_server.image.sensor.number")) {
            return 1;
        }
        try {
            return getFirstValueAsInt(capabilities, "video_server.image.sensor.number");
        } catch (Exception ex) {
            return 1;
        }
    }

    protected static boolean isAiVmdSupported(String deviceInfo) {
        if (deviceInfo == null || deviceInfo.isEmpty()) {
            return false;
        }

        // AI-VMD counts as supported when EXTAPP1 to EXTAPP3 equals "ai-vmd", or MSC_EXTAPP1 to
        // MSC_EXTAPP4 starts with it, ignoring case.
        for (int i = 1; i <= 3; i++) {
            if (getFirstValueAsString(deviceInfo, "EXTAPP" + i).equalsIgnoreCase("ai-vmd")) {
                return true;
            }
        }

        for (int i = 1; i <= 4; i++) {
            if (getFirstValueAsString(deviceInfo, "MSC_EXTAPP" + i).toLowerCase().startsWith("ai-vmd")) {
                return true;
            }
        }

        return false;
    }

}
