/*
 * Gathers numeric entity type codes into one interface. It extends nine other constant interfaces,
 * so a class that implements or names EntityType reaches their fields as well as the
 * runtime-engine and video-server codes declared here. There are no methods and no state beyond
 * these constants. Codes nest by decimal value: each level adds one digit to its parent, and a
 * video-server model is its group code times 100 plus a two-digit index. A name declared in two of
 * the parent interfaces would make a simple-name reference through EntityType ambiguous and fail
 * to compile, so each new name must be unique across all of them.
 */
package de.talrator.v5.shared;

/**
 * Interface fields are implicitly public static final, and each value here is a compile-time
 * constant. Other classes therefore get the number copied in when they are compiled, so a changed
 * value only reaches them after they are recompiled as well. Only ENT_ENTITYTYPE_ENTITY is written
 * as a long literal. Every other value fits in an int and widens to long without change.
 */
public interface EntityType extends VideoServerEntityTypesHikvisionToArecont,
    VideoServerEntityTypesActiToBosch,
    VideoServerEntityTypesSamsungToUdp,
    VideoServerAndSystemEntityTypes,
    SourceEntityTypesMobotixToPanasonic,
    SourceEntityTypesUltrakToGrandEye,
    SourceEntityTypesIqinvisionToVivotek,
    SourceEntityTypesSantecToWbox,
    DeviceTriggerAndActionEntityTypes {
    /**
     * Zero is also the default value of an unset long field or long array slot, so such a value
     * compares equal to this code. No other constant declared in this interface uses zero.
     */
    long ENT_ENTITYTYPE_ENTITY                                      = 0L;
    /**
     * The constants listed after this one (104 to 119) do not all start with the digits of 10. 104
     * to 109 do, but 110 to 119 start with 11, so a decimal-prefix test would not keep them
     * together.
     */
    long ENT_ENTITYTYPE_RE                                          = 10;


    /**
     * 100 to 103 and 106 are not used by any constant in this block.
     */
    long ENT_ENTITYTYPE_MD_RE                                       = 104;
    long ENT_ENTITYTYPE_CM_RE                                       = 105;
    /**
     * 107 has no arithmetic link to ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA (2703) in
     * DeviceTriggerAndActionEntityTypes: 2703 / 10 is 270 and 2703 / 100 is 27, so neither value
     * can be reached from the other. CCR at 108 and the CCR device at 2704 are unrelated in the
     * same way.
     */
    long ENT_ENTITYTYPE_VA_RE                                       = 107;
    long ENT_ENTITYTYPE_CCR_RE                                      = 108;
    long ENT_ENTITYTYPE_STE_RE                                      = 109;
    /**
     * LPR_RE is 110, the LPR device under ENT_ENTITYTYPE_CONNECTIVITY_DEVICE is 2700, and
     * ENT_ENTITYTYPE_LPR_GROUP is 29 (0x1D). These are three separate codes, and none can stand in
     * for another.
     */
    long ENT_ENTITYTYPE_LPR_RE                                      = 110;
    long ENT_ENTITYTYPE_SAG_RE                                      = 111;
    /**
     * Names without the _RE suffix, such as this one and the RUNTIME_ entries, sit in the same 104
     * to 119 run. The suffix therefore does not mark which codes belong to the run; only the value
     * does.
     */
    long ENT_ENTITYTYPE_LOGISTIC_MODULE                             = 112;
    long ENT_ENTITYTYPE_RUNTIME_VCA_API                             = 113;
    long ENT_ENTITYTYPE_SMD_RE                                      = 114;
    long ENT_ENTITYTYPE_OPC_RE                                      = 115;
    long ENT_ENTITYTYPE_RUNTIME_DVR_SERVICE                         = 116;
    /**
     * AME_RE is 117, unrelated by its digits to ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_AME at 2709
     * (0xA95).
     */
    long ENT_ENTITYTYPE_AME_RE                                      = 117;
    long ENT_ENTITYTYPE_RUNTIME_ACCESS_CONTROL_SERVICE              = 118;
    /**
     * 119 is the top of the run. The next value, 120, would begin with 12 and would break even the
     * two-prefix grouping of 10 and 11.
     */
    long ENT_ENTITYTYPE_RUNTIME_ANALYTICS_DIGITALBARRIERS           = 119;

    /**
     * Each level below appends one digit to the level above: 20, then 200 for ENT_ENTITYTYPE_VS,
     * then 2000 to 2003 for the groups.
     */
    long ENT_ENTITYTYPE_DEVICE                                      = 20;


    /**
     * The group constants ENT_ENTITYTYPE_AXIS_VS, CBC_VS, MOBOTIX_VS and JVC_VS are 2000 to 2003.
     * Their model constants are the group value times 100 plus a two-digit index, e.g. 2001 * 100
     * + 20 = 200120. Integer division reverses this, e.g. 200215 / 100 = 2002. The AXIS values
     * from 202300 upward do not fit this rule.
     */
    long ENT_ENTITYTYPE_VS                                          = 200;

    /**
     * 2000 is ENT_ENTITYTYPE_VS * 10 + 0, but it is also ENT_ENTITYTYPE_DEVICE * 100. From the
     * value alone, a times-10 child of VS and a times-100 child of DEVICE cannot be told apart.
     */
    long ENT_ENTITYTYPE_AXIS_VS                                     = 2000;

    /**
     * The AXIS models here use all hundred two-digit slots of the 2000xx range, from 200000 to
     * 200099. The next value, 200100, is already taken by the CBC group, so further AXIS models
     * cannot be added in this range.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2100                            = 200000;
    /**
     * Indexes rise by one without gaps from 00 here to 99 at P7214. An AXIS model's index in this
     * block is therefore its value minus 200000, e.g. 200001 - 200000 = 1.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2110                            = 200001;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2120                            = 200002;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2130                            = 200003;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2130R                           = 200004;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2400                            = 200005;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2401                            = 200006;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2411                            = 200007;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2420                            = 200008;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_205                             = 200009;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_241S                            = 200010;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_241Q                            = 200011;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_210                             = 200012;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_200_PLUS                        = 200013;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_206M                            = 200014;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_206W                            = 200015;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_211                             = 200016;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_206                             = 200017;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_213                             = 200018;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_231                             = 200019;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_232D                            = 200020;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_221                             = 200021;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_207                             = 200022;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_225                             = 200023;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_240Q                            = 200024;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_214                             = 200025;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_216                             = 200026;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_212PTZ                          = 200027;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_223M                            = 200028;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_243S                            = 200029;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_209                             = 200030;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_211M                            = 200031;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_216M                            = 200032;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_215                             = 200033;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_233                             = 200034;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_207M                            = 200035;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q7401                           = 200036;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_209M                            = 200037;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_207W                            = 200038;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_210A                            = 200039;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_211A                            = 200040;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_211W                            = 200041;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_241SA                           = 200042;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_241QA                           = 200043;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_247S                            = 200044;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3301                           = 200045;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q7406                           = 200046;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1755                           = 200047;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1011                           = 200048;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1031                           = 200049;
    /**
     * Index 50: 200050 - 200000 = 50, and 200050 / 100 = 2000, the value of
     * ENT_ENTITYTYPE_AXIS_VS.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_282                             = 200050;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_282A                            = 200051;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1311                           = 200052;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3011                           = 200053;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M7001                           = 200054;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_243Q                            = 200055;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6032                           = 200056;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3343                           = 200057;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3344                           = 200058;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3014                           = 200059;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q7404                           = 200060;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1343                           = 200061;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1344                           = 200062;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5534                           = 200063;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1346                           = 200064;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1910                           = 200065;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3203                           = 200066;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3204                           = 200067;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3113                           = 200068;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3114                           = 200069;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1103                           = 200070;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1104                           = 200071;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1113                           = 200072;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1114                           = 200073;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1054                           = 200074;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6034                           = 200075;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3304                           = 200076;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1347                           = 200077;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5532                           = 200078;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1921                           = 200079;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3346                           = 200080;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P8221                           = 200081;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5512                           = 200082;
    /**
     * Models whose names differ only by a trailing E still get their own index, next to the plain
     * model: 200082 and 200083 here, and 200084 and 200085 just below.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5512E                          = 200083;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5522                           = 200084;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5522E                          = 200085;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6035                           = 200086;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6035E                          = 200087;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5532E                          = 200088;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5534E                          = 200089;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6032E                          = 200090;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6034E                          = 200091;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M5013                           = 200092;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M5014                           = 200093;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M7010                           = 200094;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M7014                           = 200095;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3367                           = 200096;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5544                           = 200097;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P7210                           = 200098;
    /**
     * Index 99 is the last two-digit slot. The next AXIS model does not continue at 200100 but
     * jumps to 202300.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P7214                           = 200099;
    /**
     * From here the AXIS numbering no longer follows value / 100 == 2000. For example, 202300 /
     * 100 = 2023, which matches no group constant in this file. These types can only be recognised
     * by their exact value, not by group arithmetic. 202301 is not used.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P7224                           = 202300;
    /**
     * Values rise by one from here to 202350 with no gap, and ENT_ENTITYTYPE_AXIS_GENERIC at
     * 202334 falls inside that run.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1602                           = 202302;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q7414                           = 202303;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1143                           = 202304;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1144                           = 202305;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1357                           = 202306;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1044W                          = 202307;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3374                           = 202308;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1922E                          = 202309;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P8513                           = 202310;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P8514                           = 202311;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1604E                          = 202312;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q7424R                          = 202313;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3363                           = 202314;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3364                           = 202315;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3353                           = 202316;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3354                           = 202317;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1013                           = 202318;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1014                           = 202319;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3384                           = 202320;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3004                           = 202321;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3005                           = 202322;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1034W                          = 202323;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1033W                          = 202324;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3007                           = 202325;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3006                           = 202326;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1204                           = 202327;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6034C                          = 202328;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1354                           = 202329;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q7411                           = 202330;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6032C                          = 202331;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6035C                          = 202332;
    /**
     * 202333 is the model just before ENT_ENTITYTYPE_AXIS_GENERIC, and both divide by 100 to 2023.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1353                           = 202333;
    /**
     * ENT_ENTITYTYPE_AXIS_GENERIC sits inside the run of model numbers, with the same kind of
     * value as its neighbours, rather than being numbered like ENT_ENTITYTYPE_AXIS_VS. Its value
     * on its own does not set it apart from a model type.
     */
    long ENT_ENTITYTYPE_AXIS_GENERIC                                = 202334;
    /**
     * Follows ENT_ENTITYTYPE_AXIS_GENERIC without a gap. A range test over 202300 to 202374 would
     * match the generic type as well as the models, and would also match the unassigned values
     * 202301 and 202351 to 202354.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1004W                          = 202335;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3024                           = 202336;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3025                           = 202337;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3026VE                         = 202338;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M7016                           = 202339;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1355E                          = 202340;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1564LE                         = 202341;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3356                           = 202342;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5414E                          = 202343;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1614E                          = 202344;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1765LE                         = 202345;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6045E                          = 202346;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1931E                          = 202347;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q6045                           = 202348;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1615E                          = 202349;
    /**
     * 202350 ends the unbroken run that starts at 202302.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3215VE                         = 202350;
    /**
     * 202351 to 202354 are not used by any constant here, and the numbering resumes at 202355. A
     * new constant placed in this gap must not collide with a value assigned further down.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5415                           = 202355;
    /**
     * After 202355 the values rise by one up to 202374 with no further gap.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q7436                           = 202356;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3365                           = 202357;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1025                           = 202358;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3904                           = 202359;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3905                           = 202360;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3915                           = 202361;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1932E                          = 202362;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1756                           = 202363;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3027                           = 202364;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M1145                           = 202365;
    /**
     * Each of these three _E_LE names gets a single value of its own: 202366, 202367 and 202368.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1405E_LE                       = 202366;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1425E_LE                       = 202367;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1427E_LE                       = 202368;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1428E                          = 202369;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1625                           = 202370;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1941E                          = 202371;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q8765E                          = 202372;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3037                           = 202373;
    /**
     * 202374 is the highest AXIS value here. The 2023xx block has room up to 202399, while 202400
     * would divide to 2024 instead.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q8731                           = 202374;


    /**
     * The CBC models use 200100, then continue from 200120. 200101 to 200119 are not assigned in
     * this file.
     */
    long ENT_ENTITYTYPE_CBC_VS                                      = 2001;

    /**
     * Index 00 of the CBC group: 200100 / 100 = 2001, which matches ENT_ENTITYTYPE_CBC_VS. It is
     * one above 200099, the last AXIS value in the 2000xx block.
     */
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_VS801P                        = 200100;

    /**
     * Index 20. The skipped indexes do not change group membership, since 200120 / 100 is still
     * 2001.
     */
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_S1000VE                       = 200120;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_NH21VE                        = 200121;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_D100VE                        = 200122;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_NH11VPE                       = 200123;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_PTZW3xVP_XT                   = 200124;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_PTZ500VPE                     = 200125;
    /**
     * 200126 is the last CBC value. Indexes 27 to 99 stay free before 200200, the first MOBOTIX
     * value.
     */
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_S4000L                        = 200126;


    /**
     * Third group under ENT_ENTITYTYPE_VS: 200 * 10 + 2 = 2002.
     */
    long ENT_ENTITYTYPE_MOBOTIX_VS                                  = 2002;
    /**
     * This constant takes index 00, so its value is exactly ENT_ENTITYTYPE_MOBOTIX_VS * 100 (2002
     * * 100 = 200200). The first AXIS, CBC and JVC models follow the same pattern.
     */
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_BASIC                        = 200200;
    /**
     * MOBOTIX indexes run from 00 to 25 without gaps, so a model's index is its value minus
     * 200200, e.g. M15 at 200223 has index 23.
     */
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M1M                          = 200201;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M1D                          = 200202;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M10M                         = 200203;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M10D                         = 200204;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M22_SEC                      = 200205;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M22_IT                       = 200206;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M12_SEC                      = 200207;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M12_IT                       = 200208;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M22_3MP                      = 200209;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M12_3MP                      = 200210;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_Q22                          = 200211;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_Q24                          = 200212;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_Q22_BASIC                    = 200213;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_Q24_BASIC                    = 200214;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_D24_SEC                      = 200215;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_D24_IT                       = 200216;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M24M_SEC                     = 200217;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M24M_IT                      = 200218;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_T24_SEC_D11                  = 200219;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_T24_SEC_N11                  = 200220;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_D14_SEC                      = 200221;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_D14_IT                       = 200222;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M15                          = 200223;
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_M25                          = 200224;
    /**
     * 200225 ends the MOBOTIX models. Further ones can take 200226 to 200299 and still divide to
     * 2002.
     */
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_Q25                          = 200225;

    /**
     * Fourth and last group declared here, 200 * 10 + 3. A further group at 2004 would place its
     * models from 200400.
     */
    long ENT_ENTITYTYPE_JVC_VS                                      = 2003;
    /**
     * 200300 / 100 = 2003, which ties this model to ENT_ENTITYTYPE_JVC_VS.
     */
    long ENT_ENTITYTYPE_JVC_JPG_VS_C1U                              = 200300;
    /**
     * 200301 to 200304 are not assigned in this file. The JVC models continue at 200305 after
     * ENT_ENTITYTYPE_JVC_JPG_VS_C1U at index 00.
     */
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V25U                          = 200305;
    /**
     * Indexes rise by one from 05 to 15 with no further gap.
     */
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V26U                          = 200306;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V686U                         = 200307;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_C655UB                        = 200308;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_X35U                          = 200309;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V225U                         = 200310;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_X235U                         = 200311;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_Hx37U                         = 200312;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_Hx57U                         = 200313;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_Tx16U                         = 200314;
    /**
     * 200315 is the highest JVC value, and 200316 to 200399 remain free in this group.
     */
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_H657U                         = 200315;
}
