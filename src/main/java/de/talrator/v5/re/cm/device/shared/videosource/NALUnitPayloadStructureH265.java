package de.talrator.v5.re.cm.device.shared.videosource;

/**
 * Groups H.265 NAL unit type values. RESERVED and UNDEFINED are separate groups, so callers can
 * tell reserved types from unspecified ones.
 */
public enum NALUnitPayloadStructureH265 {
    // NAL unit type values according to ITU-T Rec. H.265
    TRAIL(new byte[]{0, 1}), // Coded slice segment of a non-TSA, non-STSA trailing picture slice_segment_layer_rbsp(   )
    TSA(new byte[]{2, 3}), // Coded slice segment of a TSA picture slice_segment_layer_rbsp(   )
    STSA(new byte[]{4, 5}), // Coded slice segment of an STSA picture slice_segment_layer_rbsp(   )
    RADL(new byte[]{6, 7}), // Coded slice segment of a RADL picture slice_segment_layer_rbsp(   )
    RASL(new byte[]{8, 9}), // Coded slice segment of a RASL picture slice_segment_layer_rbsp(   )
    BLA(new byte[]{16, 17, 18}), // Coded slice segment of a BLA picture slice_segment_layer_rbsp(   )
    IDR(new byte[]{19, 20}), // Coded slice segment of an IDR picture slice_segment_layer_rbsp(   )
    CRA(new byte[]{21}), // Coded slice segment of a CRA picture slice_segment_layer_rbsp(   )
    VPS(new byte[]{32}), // Video parameter set video_parameter_set_rbsp(       )
    SPS(new byte[]{33}), // Sequence parameter set seq_parameter_set_rbsp(   )
    PPS(new byte[]{34}), // Picture parameter set pic_parameter_set_rbsp(   )
    AUD(new byte[]{35}), // Access unit delimiter access_unit_delimiter_rbsp(   )
    EOS(new byte[]{36}), // End of sequence end_of_seq_rbsp(   )
    EOB(new byte[]{37}), // End of bitstream end_of_bitstream_rbsp(   )
    FD(new byte[]{38}), // Filler data filler_data_rbsp(   )
    SEI(new byte[]{39, 40}), // Supplemental enhancement information sei_rbsp(   )
    AGGREGATED(new byte[]{48}), // Aggregation packet
    FU(new byte[]{49}), // Fragmentation unit
    PACI(new byte[]{50}), // PACI packet
    RESERVED(new byte[]{10, 11, 12, 13, 14, 15, 22, 23, 24, 25, 26, 27, 28, 29, 30, 31, 41, 42, 43, 44, 45, 46, 47}), // Reserved NAL unit types
    UNDEFINED(new byte[]{51, 52, 53, 54, 55, 56, 57, 58, 59, 60, 61, 62, 63}), // Unspecified
    ;

    private final byte[] NALUnitTypes;

    NALUnitPayloadStructureH265(final byte[] nalUnitTypes) {
        this.NALUnitTypes = nalUnitTypes;
    }

    /**
     * The type is bits 1 to 6 of the first header byte. The mask also removes the sign bits left
     * by shifting a negative byte. Example: 0x40 gives 32 (VPS), 0x26 gives 19 (IDR), 0x62 gives
     * 49 (FU). Type 5 is STSA.
     */
    public static NALUnitPayloadStructureH265 getNALUnitPayloadStructure(byte nalUnitTypeOctet) {
        nalUnitTypeOctet = (byte) ((nalUnitTypeOctet >> 1) & 0x3F);
        for (final NALUnitPayloadStructureH265 payloadStructure : NALUnitPayloadStructureH265.values()) {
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
