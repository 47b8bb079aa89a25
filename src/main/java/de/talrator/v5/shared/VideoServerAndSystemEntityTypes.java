/*
 * Declares entity-type codes as long constants in a numeric hierarchy. Three-digit codes range
 * from 201 to 215. Four-digit group codes include 2036 and 2100. Six-digit model codes are a group
 * code times 100 plus a two-digit offset: 2037 gives 203700 and 203701, and integer division by
 * 100 gives the group back, so 203701 / 100 = 2037. Any class that implements this interface or
 * imports it statically can use the constants by their bare names. Because they are compile-time
 * constants, Java copies their values into the classes that read them, so those classes must be
 * recompiled after any value changes.
 */
package de.talrator.v5.shared;

// Entity type constants for a range of camera vendors, their video servers, and generic device kinds.
public interface VideoServerAndSystemEntityTypes {
    /**
     * 211 is a three-digit code, like the ones declared near the end of the interface. Its value
     * differs from each of them, 201 through 215.
     */
    public static final long ENT_ENTITYTYPE_LPR_PROXY               = 211L;

    /**
     * Offsets in this run start at 01 rather than 00 and run to 08. By the times-100 rule, 203401
     * through 203408 fall inside the 203400 to 203499 block of group 2034.
     */
    public static final long ENT_ENTITYTYPE_UDP_JPG_IPE4100         = 203401L;
    public static final long ENT_ENTITYTYPE_UDP_JPG_IPE5500_5510    = 203402L;
    public static final long ENT_ENTITYTYPE_UDP_JPG_IPE100_200      = 203403L;
    public static final long ENT_ENTITYTYPE_UDP_JPG_IPE1100M_3500M_3100M = 203404L;
    public static final long ENT_ENTITYTYPE_UDP_JPG_IPE1202HD_IPN3502HD_IPX3602HD = 203405L;
    public static final long ENT_ENTITYTYPE_UDP_JPG_IPE2102HD_IPN2102HD_IPN3102HD_IPN3502HD_IPN6602HD = 203406L;
    public static final long ENT_ENTITYTYPE_UDP_JPG_NVC1000_4000    = 203407L;
    public static final long ENT_ENTITYTYPE_UDP_JPG_NVC4000L        = 203408L;

    /**
     * Group 2036 owns the values 203600 through 203699. Its single model code takes offset 00.
     */
    public static final long ENT_ENTITYTYPE_IQLE_VS                = 2036L;
    public static final long ENT_ENTITYTYPE_IQLE_IQ8010_IQ8041_IQ8066_IQ8095 = 203600L;

    /**
     * From here each block has the same shape: a four-digit group code N, then model codes N × 100
     * + offset, with offsets counting up from 00 in declaration order, so 2037 yields 203700 and
     * 203701.
     */
    public static final long ENT_ENTITYTYPE_ARH_VS                 = 2037L;
    public static final long ENT_ENTITYTYPE_ARH_PARK_IT            = 203700L;
    public static final long ENT_ENTITYTYPE_ARH_FREEWAY            = 203701L;

    public static final long ENT_ENTITYTYPE_RIVA_VS                = 2038L;
    /**
     * Offsets 00 to 07 are used without a gap, so the next offset after the ones declared here is
     * 08, which gives 203808.
     */
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RC1100_3100_35x0_6500_6700_7500 = 203800L;
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RC4x00            = 203801L;
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RC5500_5510       = 203802L;
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RC100_200         = 203803L;
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RC1100M_3500M_3100M = 203804L;
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RCxx02HD          = 203805L;
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RE1000_4000       = 203806L;
    public static final long ENT_ENTITYTYPE_RIVA_JPG_RE4000L           = 203807L;
    
    // LG
    public static final long ENT_ENTITYTYPE_LG_VS                  = 2039L;
    /**
     * Ten model codes, 203900 to 203909, take offsets 00 to 09 of group 2039.
     */
    public static final long ENT_ENTITYTYPE_LG_JPG_LW342_LW6424    = 203900L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LW332_LW6324    = 203901L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LW352           = 203902L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LW9422          = 203903L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LW130W          = 203904L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LSW90           = 203905L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LxW2010         = 203906L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LW922x          = 203907L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LVS311          = 203908L;
    public static final long ENT_ENTITYTYPE_LG_JPG_LVS201          = 203909L;



    /**
     * Group codes here go up by one per block. Each block spans exactly 100 values, so 2039's
     * highest possible model code, 203999, sits just below 204000. An offset of 100 or more would
     * therefore land in the next group.
     */
    public static final long ENT_ENTITYTYPE_IDS_VS                 = 2040L;
    public static final long ENT_ENTITYTYPE_IDS_JPG_VSE            = 204000L;
    public static final long ENT_ENTITYTYPE_IDS_JPG_VSS            = 204001L;

    /** Grundig */
    public static final long ENT_ENTITYTYPE_GRUNDIG_VS             = 2041L;
    /**
     * Offsets 00 to 08 and 11 to 12 are taken, then 50 and 51 at 204150 and 204151. Offsets need
     * not be contiguous, so any new code must be checked against every value already used in
     * 204100 to 204199.
     */
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K0322V_K0503B_K0523T = 204100L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K0512W = 204101L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_H0522V_H0602B = 204102L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_H0503B = 204103L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_C0735P_C0745P = 204104L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K0779P_K1779P = 204105L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_D2201AR = 204106L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1523V  = 204107L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1526V_K1585V_K1586V_K1526T_K0589T_K0589T = 204108L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1523V_K1526V = 204111L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1603B_K1607B = 204112L;
    /**
     * These names repeat those at 204104 and 204105 with an added suffix, but they carry the
     * distinct values 204150 and 204151, so an equality check tells each pair apart.
     */
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor = 204150L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K0779P_K1779P_DynaColor = 204151L;

    /** CANON */
    public static final long ENT_ENTITYTYPE_CANON_VS               = 2042L;
    /**
     * This block uses four model codes, 204200 to 204203. 204200 is also the first value after the
     * previous block's range, which ends at 204199.
     */
    public static final long ENT_ENTITYTYPE_CANON_JPG_VB_M40       = 204200L;
    public static final long ENT_ENTITYTYPE_CANON_JPG_VB_M600_M700 = 204201L;
    public static final long ENT_ENTITYTYPE_CANON_JPG_VB_S30D      = 204202L;
    public static final long ENT_ENTITYTYPE_CANON_JPG_GENERIC      = 204203L;

    /** Ltv **/
    public static final long ENT_ENTITYTYPE_LTV_VS                 = 2043L;
    /**
     * Two model codes at offsets 00 and 01 of group 2043.
     */
    public static final long ENT_ENTITYTYPE_LTV_JPG_LTV_ICDM1      = 204300L;
    public static final long ENT_ENTITYTYPE_LTV_JPG_LTV_ICDM2      = 204301L;

    /** UTC **/
    public static final long ENT_ENTITYTYPE_UTC_VS                 = 2044L;
    /**
     * Offsets in this block run 00 to 16, then continue at 19 up to 29, all within 204400 to
     * 204499.
     */
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_N220_1_P   = 204400L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_N240_1P    = 204401L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_M1220_1_P  = 204402L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_M2220_1_P  = 204403L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_M3220_1_P  = 204404L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_M5220_1_P  = 204405L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_N210V_2_P  = 204406L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD_N245V_2_P  = 204407L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD_M1210V_M1225V_2_P = 204408L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD_M2210V_M2225V_2_P = 204409L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD_M3210V_M3225V_2_P = 204410L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD_M5225V_4_P = 204411L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD_N210W_4_P  = 204412L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD_M2210W_4_P = 204413L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_UVP_N120P_36X_P = 204414L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_M1245E_2M_P = 204415L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVC_N225E_2M_P = 204416L;
    /**
     * After 204416 the values jump to 204419, so 204417 and 204418 are not assigned in this
     * interface.
     */
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVE_1600 = 204419L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVE_400 = 204420L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVE_800 = 204421L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_UVP_M1120P_18X_P = 204422L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVB1101_TVD1101_TVW1101 = 204423L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD1103 = 204424L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVP1101_1102_1103 = 204425L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVP1104_1105_1106 = 204426L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVB1102_TVD1102_TVW1102 = 204427L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_TVD1104 = 204428L;
    public static final long ENT_ENTITYTYPE_UTC_JPG_GENERIC = 204429L;

    /** AmericanDynamics **/
    public static final long ENT_ENTITYTYPE_AMERICANDYN_VS          = 2045L;
    /**
     * Five consecutive offsets, 00 to 04, in group 2045.
     */
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_210 = 204500L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_400 = 204501L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_600 = 204502L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610 = 204503L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610LT = 204504L;

    /** Etrovision **/
    public static final long ENT_ENTITYTYPE_ETROVISION_VS           = 2046L;
    /**
     * Six model codes fill offsets 00 to 05, ending at 204605.
     */
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180A  = 204600L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180U  = 204601L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180Q  = 204602L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180F  = 204603L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8280U  = 204604L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV3151   = 204605L;

    /** Convision (Etrovision) **/
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_VS           = 2047L;
    /**
     * Groups 2047 and 2048 reuse the same six name suffixes at offsets 00 to 05. The value alone
     * still gives the group: 204700 / 100 = 2047 and 204800 / 100 = 2048.
     */
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8111   = 204700L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8131   = 204701L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8151   = 204702L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8171   = 204703L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8644_5 = 204704L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8012   = 204705L;

    /** PCS/Etrovision **/
    public static final long ENT_ENTITYTYPE_PCS_ETRO_VS             = 2048L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8111     = 204800L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8131     = 204801L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8151     = 204802L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8171     = 204803L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8644_5   = 204804L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8012     = 204805L;

    /** Norbain **/
    public static final long ENT_ENTITYTYPE_NORBAIN_VS              = 2049L;
    /**
     * These names drop the JPG part that most earlier blocks carry, but the numbering follows the
     * same rule, so 2049 gives 204900 to 204905.
     */
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_2MPBXCM     = 204900L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_540BX        = 204901L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_600PTZ       = 204902L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_ENCODER      = 204903L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_VGABX        = 204904L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_1080VRD      = 204905L;

    /** D-Link **/
    public static final long ENT_ENTITYTYPE_DLINK_VS                = 2050L;
    /**
     * Sixteen codes fill offsets 00 to 15 with no gap, ending at 205015.
     */
    public static final long ENT_ENTITYTYPE_DLINK_DCS2130           = 205000L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS2210_2230      = 205001L;
    public static final long ENT_ENTITYTYPE_DLINK_DC2310L_2332L     = 205002L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS3010           = 205003L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS3112_3710B1    = 205004L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS3716           = 205005L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6010L          = 205006L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6112_6113      = 205007L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6210_7413      = 205008L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6314_7513      = 205009L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6511           = 205010L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6513           = 205011L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6616_6815B1_6817B1_6818B1 = 205012L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS6915           = 205013L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS7010L          = 205014L;
    public static final long ENT_ENTITYTYPE_DLINK_DCS7110           = 205015L;

	/** Honeywell **/
    public static final long ENT_ENTITYTYPE_HONEYWELL_VS            = 2051L;
    /**
     * One model code at offset 00. The next group declared is 2053, so group codes, like offsets,
     * may skip values.
     */
    public static final long ENT_ENTITYTYPE_HONEYWELL_HDZ20HDX_HDEX = 205100L;

    /** Sentry360 **/
    public static final long ENT_ENTITYTYPE_SENTRY360_VS            = 2053L;
    public static final long ENT_ENTITYTYPE_SENTRY360_FS_IP3000_M   = 205300L;
	/**
	 * 205301 is offset 01 of group 2053.
	 */
	public static final long ENT_ENTITYTYPE_SENTRY360_FS_IP4180		= 205301L;

    /** Avigilon **/
    public static final long ENT_ENTITYTYPE_AVIGILON_VS             = 2054L;
    /**
     * The single model code of group 2054 takes offset 00.
     */
    public static final long ENT_ENTITYTYPE_AVIGILON_ENC_4P_H264    = 205400L;

    /** Flir **/
    public static final long ENT_ENTITYTYPE_FLIR_VS                 = 2055L;
    /**
     * Two model codes at offsets 00 and 01 of group 2055.
     */
    public static final long ENT_ENTITYTYPE_FLIR_TRAFIBOTHD         = 205500L;
    public static final long ENT_ENTITYTYPE_FLIR_PT_SERIES          = 205501L;

    /** Dahua **/
    public static final long ENT_ENTITYTYPE_DAHUA_VS                = 2056L;
    /**
     * Three model codes at offsets 00 to 02 of group 2056.
     */
    public static final long ENT_ENTITYTYPE_DAHUA_DH_IPC_HDBW5300_5302 = 205600L;
    public static final long ENT_ENTITYTYPE_DAHUA_DH_IPC_HF8301E    = 205601L;
    public static final long ENT_ENTITYTYPE_DAHUA_DH_SD6AW230_HNI   = 205602L;

    /**
     * From 2057 to 2061, each group has one or two model codes, starting at offset 00.
     */
    public static final long ENT_ENTITYTYPE_ABUS_VS                 = 2057L;
    public static final long ENT_ENTITYTYPE_ABUS_TVIP91x00          = 205700L;
    public static final long ENT_ENTITYTYPE_ABUS_TVIP92x00          = 205701L;

    public static final long ENT_ENTITYTYPE_STRETCH_VS              = 2058L;
    public static final long ENT_ENTITYTYPE_STRETCH_GENERIC         = 205800L;

    public static final long ENT_ENTITYTYPE_NORTHERN_VS             = 2059L;
    public static final long ENT_ENTITYTYPE_NORTHERN_GENERIC        = 205900L;

    public static final long ENT_ENTITYTYPE_WBOX_VS                 = 2060L;
    public static final long ENT_ENTITYTYPE_WBOX_GENERIC            = 206000L;
    
    public static final long ENT_ENTITYTYPE_ALLNET_VS               = 2061L;
    public static final long ENT_ENTITYTYPE_ALLNET_GENERIC_ALLCAM23xx = 206100L;

    /**
     * Group codes jump here from 2061 to 2095. The blocks 2095 through 2099 follow the same
     * times-100 rule, so 2095 gives 209500.
     */
    public static final long ENT_ENTITYTYPE_MOBILE_CAM              = 2095L;
    public static final long ENT_ENTITYTYPE_MOBILE_VS_CAM           = 209500L;

    /**
     * Group 2096 holds two separate values, 209600 at offset 00 and 209601 at offset 01. Their
     * names differ only by the OLD suffix.
     */
    public static final long ENT_ENTITYTYPE_GENERIC_ONVIF           = 2096L;
    public static final long ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF_OLD = 209600L;
    public static final long ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF= 209601L;
    
    public static final long ENT_ENTITYTYPE_GENERIC                 = 2097L;
    /**
     * Offsets in group 2097 are 00, 50 and 70, all within 209700 to 209799. The rest of that range
     * is free.
     */
    public static final long ENT_ENTITYTYPE_GENERIC_RTSP_VS         = 209700L;
    public static final long ENT_ENTITYTYPE_GENERIC_DVR_DEVICE      = 209750L;
    public static final long ENT_ENTITYTYPE_GENERIC_JPEG_CAMERA_EMULATOR = 209770L;

    /**
     * Groups 2098 and 2099 each hold one model code at offset 00.
     */
    public static final long ENT_ENTITYTYPE_GIS                     = 2098L;
    public static final long ENT_ENTITYTYPE_GIS_GIS_GIS             = 209800L;

    public static final long ENT_ENTITYTYPE_ARCHIVE                 = 2099L;
    public static final long ENT_ENTITYTYPE_ARCHIVE_ARCHIVE_ARCHIVE = 209900L;

    /**
     * The three-digit codes stay far below the smallest four-digit code in this interface, 2036,
     * so none can equal a group or model code. They are not in numeric order, since 215 comes
     * before 210. The values 205, 209 and 212 to 214 are not used here.
     */
    public static final long ENT_ENTITYTYPE_ENTMGR_CSM              = 201L;
    public static final long ENT_ENTITYTYPE_AUTMGR                  = 202L;
    public static final long ENT_ENTITYTYPE_EVTMGR                  = 203L;
    public static final long ENT_ENTITYTYPE_MD                      = 204L;
    public static final long ENT_ENTITYTYPE_ENTMGR_CSS              = 206L;
    public static final long ENT_ENTITYTYPE_CIT                     = 207L;
    public static final long ENT_ENTITYTYPE_ENTMGR_CSS_UNASSIGNED   = 208L;
    public static final long ENT_ENTITYTYPE_OPC_DEVICE              = 215L;
    /**
     * Adding a 0 digit to 210 gives the group code 2100 declared next. Its model codes, 2100xx,
     * add two more digits.
     */
    public static final long ENT_ENTITYTYPE_SOURCE                  = 210L;

    /**
     * Group 2100 owns 210000 to 210099. The block follows 209900 to 209999 of group 2099 without
     * overlap.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS             = 2100L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2100        = 210000L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2110        = 210001L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2120        = 210002L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2130        = 210003L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2130R       = 210004L;
    /**
     * Offsets jump from 04 to 08, and later from 09 to 12, so 210005 to 210007 and 210010 to
     * 210011 are not assigned in this interface.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2420        = 210008L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_205         = 210009L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_210        = 210012L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_200_PLUS    = 210013L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_206M        = 210014L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_206W        = 210015L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_211         = 210016L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_206         = 210017L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_213         = 210018L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_231         = 210019L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_232D        = 210020L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_221         = 210021L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_207         = 210022L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_225         = 210023L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_214         = 210024L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_216         = 210025L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_212PTZ      = 210026L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_223M        = 210027L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_209         = 210028L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_211M        = 210029L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_216M        = 210030L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_215         = 210031L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_233         = 210032L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_207M        = 210033L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_209M        = 210034L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_207W        = 210035L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_210A        = 210036L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_211A        = 210037L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_211W        = 210038L;
    /**
     * From here the model names carry a letter prefix, but the offsets keep counting upward, from
     * 39 to 59.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3301       = 210039L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1755       = 210040L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1011       = 210041L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1031       = 210042L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1311       = 210043L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3011       = 210044L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6032       = 210045L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3343       = 210046L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3344       = 210047L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3014       = 210048L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1343       = 210049L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1344       = 210050L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5534       = 210051L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1346       = 210052L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1910       = 210053L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3203       = 210054L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3204       = 210055L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3113       = 210056L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3114       = 210057L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1103       = 210058L;
    /**
     * The last offset used is 59. A new model in this group would take 210060 or later and must
     * stay at or below 210099 to remain inside the block.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1104       = 210059L;
}
