/*
 * Maps encoder operation modes to a numeric tag, a sorting rank and a resolution string, which is
 * empty for some modes such as COPY. Callers look a mode up by tag with valueOf(int), select modes
 * whose constant name contains a given text, or get all modes ordered by rank through the nested
 * comparator.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public enum EncoderOperationMode {
    /**
     * Tags are not consecutive: 2 is unused, so valueOf(2) returns null. Ranks repeat, e.g. every
     * 1280x720 mode has rank 15.
     */
    BOSCH_OPERATION_MODE_COPY(0, 8, ""),
    BOSCH_OPERATION_MODE_COMPATIBILITY_MODE_H264_BP(1, 8, ""),
    BOSCH_OPERATION_MODE_H264_MP_SD(3, 8, ""),
    BOSCH_OPERATION_MODE_H264_MP_FIXED_720P(4, 15, "1280x720"),
    BOSCH_OPERATION_MODE_H264_MP_FIXED_720P_FULL_FPS(5, 15, "1280x720"),
    BOSCH_OPERATION_MODE_H264_MP_FIXED_1080P(6, 22, "1920x1080"),
    BOSCH_OPERATION_MODE_H264_MP_FIXED_720P_SKIP3(7, 15, "1280x720"),
    BOSCH_OPERATION_MODE_H264_MP_FIXED_720P_SKIP4(8, 15, "1280x720"),
    BOSCH_OPERATION_MODE_H264_MP_FIXED_1080P_SKIP7(9, 22, "1920x1080"),
    BOSCH_OPERATION_MODE_H264_MP_SD_ROI_PTZ(10, 8, ""),
    BOSCH_OPERATION_MODE_H264_MP_HD_5MP(11, 23, "2592x1944"),
    BOSCH_OPERATION_MODE_H264_MP_SD_UPRIGHT(12, 8, ""),
    BOSCH_OPERATION_MODE_H264_MP_SD_4CIF_4_3(13, 8, "704x576"),
    BOSCH_OPERATION_MODE_H264_MP_SD_MAX288P(14, 8, "704x288"),
    BOSCH_OPERATION_MODE_H264_MP_HD_1280_960_4_3(15, 17, "1280x960"),
    BOSCH_OPERATION_MODE_H264_MP_HD_1440_1080(16, 19, "1440x1080"),
    BOSCH_OPERATION_MODE_H264_MP_HD_1280_1024(17, 18, "1280x1024"),
    BOSCH_OPERATION_MODE_H264_MP_576_1024_UPRIGHT(18, 8, "576x1024"),
    BOSCH_OPERATION_MODE_H264_MP_HD_720P_CROPPED(19, 15, "1280x720"),
    BOSCH_OPERATION_MODE_H264_MP_HD_2704_2032(20, 24, "2704x2032"),
    BOSCH_OPERATION_MODE_H264_MP_HD_2992_1680(21, 25, "2992x1680"),
    BOSCH_OPERATION_MODE_H264_MP_HD_3840_2160(22, 27, "3840x2160"),
    BOSCH_OPERATION_MODE_H264_MP_HD_4000_3000(23, 28, "4000x3000"),
    BOSCH_OPERATION_MODE_H264_MP_HD_3584_2016(24, 26, "3584x2016"),
    BOSCH_OPERATION_MODE_H264_MP_HD_800_600(25, 9, "800x600"),
    BOSCH_OPERATION_MODE_H264_MP_HD_1024_768(26, 10, "1024x768"),
    BOSCH_OPERATION_MODE_H264_MP_HD_1280_960(27, 17, "1280x960"),
    BOSCH_OPERATION_MODE_H264_MP_HD_1600_1200(28, 20, "1600x1200");
    
    private final int operationTag;
    private int sortingOrder = -1;
    private String resolution = null;
    
    private EncoderOperationMode(int operationTag, int sortingOrder, String resolution) {
        this.operationTag = operationTag;
        this.sortingOrder = sortingOrder;
        this.resolution = resolution;
    }
    
    public int getOperationTag() {
        return this.operationTag;
    }
    
    public int getSortingOrder() {
        return sortingOrder;
    }
    
    public String getResolution() {
        return resolution;
    }

    /**
     * Linear search over all constants; the first with an equal tag wins, and an unknown tag gives
     * null rather than an exception. It overloads, not replaces, the built-in valueOf(String).
     */
    public static EncoderOperationMode valueOf(int resolutionTag) {
        EncoderOperationMode mapping = null;
        for (EncoderOperationMode t : EncoderOperationMode.values()) {
            if (resolutionTag == t.getOperationTag()) {
                mapping = t;
                break;
            }
        }
        return mapping;
    }
    
    /**
     * Matching is a case-sensitive substring test on the constant name, e.g. "720P" yields the
     * four FIXED_720P modes and HD_720P_CROPPED; null gives an empty list.
     */
    public static List <EncoderOperationMode> getListOfMatchingModes(String matcher) {
        List <EncoderOperationMode> mapping = new ArrayList <EncoderOperationMode>();
        if (matcher != null) {
            for (EncoderOperationMode t : EncoderOperationMode.values()) {
                if (t.name().contains(matcher)) {
                    mapping.add(t);
                }
            }
        }
        return mapping;
    }
    
    public static List <EncoderOperationMode> getSortedList() {
        // Copies values() into a modifiable list before sorting; Collections.sort is stable, so
        // modes of equal rank keep declaration order, e.g. COPY, then COMPATIBILITY_MODE_H264_BP,
        // then H264_MP_SD at rank 8.
        List <EncoderOperationMode> sortedList = new ArrayList <EncoderOperationMode>(Arrays.asList(EncoderOperationMode.values()));
        Collections.sort(sortedList, new EncoderOperationModeComparator());
        return sortedList;
    }
    
    public static class EncoderOperationModeComparator implements Comparator <EncoderOperationMode>, Serializable {

        private static final long serialVersionUID = 1298685239937646952L;

        /**
         * Compares two modes by their {@link EncoderOperationMode#getSortingOrder()}.
         *
         * @param mode1 the first mode
         * @param mode2 the second mode
         * @return the difference of the sorting orders; sorts from lowest to highest
         */
        @Override
        public int compare(EncoderOperationMode mode1, EncoderOperationMode mode2) {
            int mode1Order = mode1.getSortingOrder();
            int mode2Order = mode2.getSortingOrder();
            // The subtraction cannot overflow because every rank lies between 8 and 28; e.g. 720P
            // (15) against 1080P (22) gives -7, placing 720P first.
            return mode1Order - mode2Order;
        }
    }
}
