/*
 * Declares numeric entity-type codes as long constants: one four-digit code per group, from 2125
 * to 2160, and six-digit codes for single models or model families. Outside the Vivotek block at
 * the top, every six-digit code equals its group's four-digit code times 100 plus a two-digit
 * index, so 212703 reads as group 2127, index 03. Interface fields are implicitly public, static
 * and final, and these are constant expressions, so the compiler copies each value into every
 * class that reads it. A changed value therefore takes effect only after those classes are
 * recompiled. A class that implements the interface can use the names without qualifying them.
 */
package de.talrator.v5.shared;

/**
 * Entity type constants for video sources from various camera and encoder vendors.
 */
public interface SourceEntityTypesSantecToWbox {
    /**
     * The Vivotek codes share the prefix 2124 and run from index 07 (212407) up to index 38
     * (212438). Unlike every other block here, no four-digit constant in this interface equals
     * 2124. All values are typed long even though they fit in an int. Comparing one with an int
     * variable widens the int first, so equality tests give the same result.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_PZ7121             = 212407L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7135             = 212408L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_PT7135             = 212409L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7161             = 212410L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7133             = 212411L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7330             = 212412L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8161             = 212413L;
    /**
     * Index 14 is skipped: no constant here equals 212414, so the block steps from 212413 to
     * 212415. The compiler does not reject two constants that share a number, so a new code must
     * be checked for uniqueness by hand against the whole interface.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8332             = 212415L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_MD7530             = 212416L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_MD7560             = 212417L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8151_IP8151P     = 212418L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FD8133_FD8134      = 212419L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP_FD_8162_8362    = 212420L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FE8171             = 212421L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_MD8562             = 212422L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD8362E            = 212423L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD8111_8121        = 212424L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD83xx             = 212425L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8330             = 212426L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8331             = 212427L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8352             = 212428L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_PZ8111_8121        = 212429L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FD8136             = 212430L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8172P_IP8372_FD8372 = 212431L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8335H_FD8135H_FD8335H = 212432L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_PD8136             = 212433L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FE8172             = 212434L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8152             = 212435L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8173H            = 212436L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD8326E            = 212437L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FD8164             = 212438L;
    /**
     * No six-digit constant here begins with 2125, so this group has only its group-level value.
     * By contrast, the next group, 2126, owns one model at 212600.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_SANTEC                     = 2125L;
    public final static long ENT_ENTITYTYPE_SOURCE_BEHNKE                     = 2126L;
    /**
     * Worked numbering example: 212600 = 2126 * 100 + 0, and integer division 212600 / 100 gives
     * 2126, the group code on the line above. Every block after the Vivotek one starts at index
     * 00.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_BEHNKE_BT_43X              = 212600L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION                  = 2127L;
    /**
     * These Convision models use indices 00 to 05 with the same suffixes, in the same order, as
     * the PCS block below. For example, CONVISION_CC7131 is 212704 and PCS_CC7131 is 212804. They
     * differ only in the group prefix, 2127 versus 2128.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6331_6337_6400 = 212700L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6306_6357_6362 = 212701L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6353_6358      = 212702L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6355_6361      = 212703L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC7131           = 212704L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC7200           = 212705L;
    /**
     * Each PCS index matches the Convision index for the same suffix. For the entries shown,
     * subtracting 100 moves from one block to the other: 212805 - 100 = 212705, both CC7200.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_PCS                        = 2128L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6331_6337_6400       = 212800L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6306_6357_6362       = 212801L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6353_6358            = 212802L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6355_6361            = 212803L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC7131                 = 212804L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC7200                 = 212805L;
    /**
     * 2129 has no model constants here. The next group code, 2130, follows without a gap.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_ACUTVISTA                  = 2129L;
    public final static long ENT_ENTITYTYPE_SOURCE_CBC                        = 2130L;
    public final static long ENT_ENTITYTYPE_SOURCE_CBC_ZN_NH21VE              = 213000L;
    public final static long ENT_ENTITYTYPE_SOURCE_CBC_ZN_D100VE              = 213001L;
    public final static long ENT_ENTITYTYPE_SOURCE_CBC_ZN_NH11VPE             = 213002L;
    public final static long ENT_ENTITYTYPE_SOURCE_CBC_ZN_PTZW3xVP_XT         = 213003L;
    public final static long ENT_ENTITYTYPE_SOURCE_CBC_PTZ500VPE              = 213004L;
    public final static long ENT_ENTITYTYPE_SOURCE_ROBOSCAN                   = 2131L;
    public final static long ENT_ENTITYTYPE_SOURCE_ROBOSCAN_AS_RL96           = 213100L;
    public final static long ENT_ENTITYTYPE_SOURCE_SIQURA                     = 2132L;
    public final static long ENT_ENTITYTYPE_SOURCE_SIQURA_BC62_FD62           = 213200L;
    public final static long ENT_ENTITYTYPE_SOURCE_SIQURA_FD67_FD68           = 213201L;
    public final static long ENT_ENTITYTYPE_SOURCE_SIQURA_BC64_FD64           = 213202L;
    public final static long ENT_ENTITYTYPE_SOURCE_SIQURA_xSD_620_622_626     = 213203L;
    /**
     * The two Aper indices are ordered 4205 (00) then 4105 (01). An index therefore follows
     * declaration order, not the model number in the name.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_APER                       = 2133L;
    public final static long ENT_ENTITYTYPE_SOURCE_APER_Nxxx_4205             = 213300L;
    public final static long ENT_ENTITYTYPE_SOURCE_APER_Nxxx_4105             = 213301L;
    /**
     * UDP_VS takes 2134, and no constant in this interface uses 2135, so the next group, IQLE_VS,
     * is 2136. Its block runs from index 00 to 06, 213400 to 213406.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_VS                     = 2134L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE1100_35x0_6500_6700_7500 = 213400L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE4100                = 213401L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE5500_5510           = 213402L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE100_200             = 213403L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE1100M_3500M_3100M   = 213404L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE1202HD_IPN3502HD_IPX3602HD = 213405L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_JPG_IPE2102HD_IPN2102HD_IPN3102HD_IPN3502HD_IPN6602HD = 213406L;
    public final static long ENT_ENTITYTYPE_SOURCE_IQLE_VS                    = 2136L;
    public final static long ENT_ENTITYTYPE_SOURCE_IQLE_IQ8010_IQ8041_IQ8066_IQ8095 = 213600L;
    public final static long ENT_ENTITYTYPE_SOURCE_ARH_VS                     = 2137L;
    public final static long ENT_ENTITYTYPE_SOURCE_ARH_PARK_IT                = 213700L;
    public final static long ENT_ENTITYTYPE_SOURCE_ARH_FREEWAY                = 213701L;
    /**
     * The RIVA indices 00 to 05 name model numbers close to those of UDP indices 00 to 05; both
     * lists give 1100M_3500M_3100M at index 04. The lists still differ: RIVA index 00 adds 3100,
     * RIVA index 05 is the single RCxx02HD, and only UDP has an index 06.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_VS                    = 2138L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC1100_3100_35x0_6500_6700_7500 = 213800L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC4x00            = 213801L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC5500_5510       = 213802L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC100_200         = 213803L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC1100M_3500M_3100M = 213804L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RCxx02HD          = 213805L;
    /**
     * The LG indices run from 00 to 07 without a gap. The entries whose names lack JPG (05 to 07)
     * come after those that carry it.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_LG_VS                      = 2139L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_JPG_LW342_LW6424        = 213900L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_JPG_LW332_LW6324        = 213901L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_JPG_LW352               = 213902L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_JPG_LW9422              = 213903L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_JPG_LW130W              = 213904L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_LSW90                   = 213905L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_LxW2010                 = 213906L;
    public final static long ENT_ENTITYTYPE_SOURCE_LG_LW922x                  = 213907L;
    public final static long ENT_ENTITYTYPE_SOURCE_IDS_VS                     = 2140L;
    public final static long ENT_ENTITYTYPE_SOURCE_IDS_JPG_VSE                = 214000L;
    /**
     * The Grundig indices are not contiguous. They run 00 to 07, then 10 and 11, then 50 and 51,
     * so the highest Grundig value, 214151, is not the count of its models.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_VS                 = 2141L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K0322V_K0503B_K0523T = 214100L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K0512W     = 214101L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_H0522V_H0602B = 214102L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_H0503B     = 214103L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_C0735P_C0745P = 214104L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K0779P_K1779P = 214105L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K1523V     = 214106L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K1526V_K1585V_K1586V_K1526T_K0589T_K0589T = 214107L;
    /**
     * K1523V also has its own constant at index 06 (214106). This combined K1523V_K1526V entry is
     * a different value, 214110, so the two never compare equal.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K1523V_K1526V = 214110L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K1603B_K1607B = 214111L;
    /**
     * The DynaColor variants at indices 50 and 51 repeat the suffixes of indices 04 and 05:
     * C0735P_C0745P is 214104 and K0779P_K1779P is 214105. Each of those model pairs therefore has
     * two distinct codes in this group.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor = 214150L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K0779P_K1779P_DynaColor = 214151L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_VS                   = 2142L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_VB_M40           = 214200L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_VB_M600_M700     = 214201L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_VB_S30D          = 214202L;
    /**
     * This GENERIC entry takes the last Canon index, 03. Likewise, the UTC GENERIC entry is the
     * last UTC index (214424), and the Northern GENERIC entry is that group's only model (215900).
     */
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_GENERIC          = 214203L;
    public final static long ENT_ENTITYTYPE_SOURCE_LTV_VS                     = 2143L;
    public final static long ENT_ENTITYTYPE_SOURCE_LTV_JPG_LTV_ICDM1          = 214300L;
    public final static long ENT_ENTITYTYPE_SOURCE_LTV_JPG_LTV_ICDM2          = 214301L;
    /**
     * The UTC models run from index 00 to 24 with none skipped, 25 constants from 214400 to
     * 214424. This is the longest unbroken run of indices in the interface.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_VS                     = 2144L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_N220_1_P       = 214400L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_N240_1P        = 214401L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_M1220_1_P      = 214402L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_M2220_1_P      = 214403L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_M3220_1_P      = 214404L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_M5220_1_P      = 214405L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_N210V_2_P      = 214406L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD_N245V_2_P      = 214407L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD_M1210V_M1225V_2_P = 214408L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD_M2210V_M2225V_2_P = 214409L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD_M3210V_M3225V_2_P = 214410L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD_M5225V_4_P     = 214411L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD_N210W_4_P      = 214412L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD_M2210W_4_P     = 214413L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_UVP_N120P_36X_P    = 214414L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_M1245E_2M_P    = 214415L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVC_N225E_2M_P     = 214416L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_UVP_M1120P_18X_P   = 214417L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVB1101_TVD1101_TVW1101 = 214418L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD1103            = 214419L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVP1101_1102_1103  = 214420L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVP1104_1105_1106  = 214421L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVB1102_TVD1102_TVW1102 = 214422L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_TVD1104            = 214423L;
    public final static long ENT_ENTITYTYPE_SOURCE_UTC_JPG_GENERIC           = 214424L;
    /**
     * The AMERICANDYN models use indices 00 to 04 (214500 to 214504). The names differ only in the
     * trailing number or the LT suffix.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_AMERICANDYN_VS             = 2145L;
    public final static long ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_210   = 214500L;
    public final static long ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_400   = 214501L;
    public final static long ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_600   = 214502L;
    public final static long ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_610   = 214503L;
    public final static long ENT_ENTITYTYPE_SOURCE_AMERICANDYN_ILLUSTRA_610LT = 214504L;
    public final static long ENT_ENTITYTYPE_SOURCE_ETROVISION_VS              = 2146L;
    public final static long ENT_ENTITYTYPE_SOURCE_ETROVISION_JPG_EV8180A     = 214600L;
    public final static long ENT_ENTITYTYPE_SOURCE_ETROVISION_JPG_EV8180U     = 214601L;
    public final static long ENT_ENTITYTYPE_SOURCE_ETROVISION_JPG_EV8180Q     = 214602L;
    public final static long ENT_ENTITYTYPE_SOURCE_ETROVISION_JPG_EV8180F     = 214603L;
    public final static long ENT_ENTITYTYPE_SOURCE_ETROVISION_JPG_EV8280U     = 214604L;
    /**
     * This group, 2147, is separate from the Convision group 2127. Its suffixes match PCS_ETRO at
     * 2148 index for index, the same pairing that links 2127 with 2128. For example, CC8171 is
     * 214703 here and 214803 there.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_VS          = 2147L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8111  = 214700L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8131  = 214701L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8151  = 214702L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8171  = 214703L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8644_5 = 214704L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_VS                = 2148L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8111        = 214800L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8131        = 214801L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8151        = 214802L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8171        = 214803L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8644_5      = 214804L;
    /**
     * The Norbain models take indices 00 to 04, 214900 to 214904, with no gap.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VS                 = 2149L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_2MPBXCM        = 214900L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_540BX          = 214901L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_600PTZ         = 214902L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_VGABX          = 214903L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_1080VRD        = 214904L;
    /**
     * The DLINK models run from index 00 to 15 without a gap, 215000 to 215015, which makes this
     * the largest block after Vivotek and UTC.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_VS                   = 2150L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS2130              = 215000L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS2210_2230         = 215001L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DC2310L_2332L        = 215002L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS3010              = 215003L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS3112_3710B1      = 215004L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS3716              = 215005L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6010L             = 215006L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6112_6113         = 215007L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6210_7413         = 215008L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6314_7513         = 215009L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6511              = 215010L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6513              = 215011L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6616_6815B1_6817B1_6818B1 = 215012L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS6915              = 215013L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS7010L             = 215014L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_DCS7110              = 215015L;
    /**
     * HONEYWELL_VS takes 2151, and no constant here uses 2152, so SENTRY360_VS follows at 2153.
     * Honeywell holds a single model at 215100.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_HONEYWELL_VS               = 2151L;
    public final static long ENT_ENTITYTYPE_SOURCE_HONEYWELL_HDZ20HDX_HDEX    = 215100L;
    public final static long ENT_ENTITYTYPE_SOURCE_SENTRY360_VS               = 2153L;
    public final static long ENT_ENTITYTYPE_SOURCE_SENTRY360_FS_IP3000_M      = 215300L; // 360 Fisheye IP3000-M
    public final static long ENT_ENTITYTYPE_SOURCE_SENTRY360_FS_IP4180        = 215301L; // 360 Fisheye IP4180
    /**
     * 2154 has no six-digit constants under it in this interface, so the FLIR group code 2155
     * follows directly.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_AVIGILON_VS                = 2154L;
    public final static long ENT_ENTITYTYPE_SOURCE_FLIR_VS                    = 2155L;
    public final static long ENT_ENTITYTYPE_SOURCE_FLIR_TRAFIBOTHD            = 215500L; // Flir TrafiBotHD
    public final static long ENT_ENTITYTYPE_SOURCE_FLIR_PT_SERIES             = 215501L; // Flir PT-serie
    public final static long ENT_ENTITYTYPE_SOURCE_DAHUA_VS                   = 2156L;
    public final static long ENT_ENTITYTYPE_SOURCE_DAHUA_DH_IPC_HDBW5300_5302 = 215600L;
    public final static long ENT_ENTITYTYPE_SOURCE_DAHUA_DH_IPC_HF8301E       = 215601L;
    /**
     * The name lacks the DAHUA prefix, but the value 215602 carries the Dahua group prefix 2156
     * and continues its indices after 00 and 01.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_DH_SD6AW230_HNI            = 215602L;
    /**
     * The ABUS models take indices 00 and 01. The x in TVIP91x00 and TVIP92x00 is part of each
     * constant's name as written.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_ABUS_VS                    = 2157L;
    public final static long ENT_ENTITYTYPE_SOURCE_ABUS_TVIP91x00             = 215700L;
    public final static long ENT_ENTITYTYPE_SOURCE_ABUS_TVIP92x00             = 215701L;
    /**
     * 2158 has no model constants here. The next group, 2159, holds one model at 215900.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_STRETCH_VS                 = 2158L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORTHERN_VS                = 2159L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORTHERN_GENERIC           = 215900L;
    /**
     * 2160 is both the highest four-digit value and the last one declared, and no six-digit
     * constant here begins with 2160. Because the values are copied into callers at compile time,
     * classes that read it must be recompiled if it ever changes.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_WBOX_VS                    = 2160L;
}
