/*
 * Classifies an H.264 NAL unit header octet by its type field into an RTP payload structure:
 * single NAL unit, aggregation, fragmentation or undefined.
 */
package de.talrator.v5.re.cm.device.shared.videosource;

public enum NALUnitPayloadStructureH264 {
    // NAL unit type values, grouped by RTP payload structure
    SINGLE_NAL_UNIT(new byte[]{0x1, 0x2, 0x3, 0x4, 0x5, 0x6,
            0x7, 0x8, 0x9, 0xA, 0xB, 0xC,
            0xD, 0xE, 0xF, 0x10, 0x11, 0x12,
            0x13, 0x14, 0x15, 0x16, 0x17
    }),
    STAP_A(new byte[]{0x18}),
    STAP_B(new byte[]{0x19}),
    MTAP16(new byte[]{0x1A}),
    MTAP24(new byte[]{0x1B}),
    FU_A(new byte[]{0x1C}),
    FU_B(new byte[]{0x1D}),
    UNDEFINED(new byte[]{0x0, 0x1E, 0x1F}),
    ;

    private final byte[] NALUnitTypes;

    NALUnitPayloadStructureH264(final byte[] nalUnitTypes) {
        this.NALUnitTypes = nalUnitTypes;
    }

    public static NALUnitPayloadStructureH264 getNALUnitPayloadStructure(byte nalUnitTypeOctet) {
        // Keeps the five type bits and drops the forbidden and reference bits. Example: 0x65 gives
        // 5, a single NAL unit; 0x7C gives 0x1C, FU_A; 0x78 gives 0x18, STAP_A.
        nalUnitTypeOctet &= 0x1F;
        // Searched in declaration order; every masked value from 0 to 31 appears in exactly one
        // list, so the fallback below is not reached.
        for (final NALUnitPayloadStructureH264 payloadStructure : NALUnitPayloadStructureH264.values()) {
            if (payloadStructure.getNALUnitTypesOfPayloadStructure() != null) {
                for (final byte NALUnitType : payloadStructure.getNALUnitTypesOfPayloadStructure()) {
                    if (NALUnitType == nalUnitTypeOctet) {
                        return payloadStructure;
                    }
                }
            }
        }
        return UNDEFINED;
    }

    private byte[] getNALUnitTypesOfPayloadStructure() {
        return NALUnitTypes;
    }

}
