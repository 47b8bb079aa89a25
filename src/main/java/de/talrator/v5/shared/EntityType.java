package de.talrator.v5.shared;

/**
 * Interface fields are implicitly public static final, and each value here is a compile-time
 * constant. Other classes therefore get the number copied in when they are compiled, so a changed
 * value only reaches them after they are recompiled as well. Only ENT_ENTITYTYPE_ENTITY is written
 * as a long literal. Every other value fits in an int and widens to long without change.
 */
public interface EntityType {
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
    long ENT_ENTITYTYPE_VA_RE                                       = 107;
    long ENT_ENTITYTYPE_CCR_RE                                      = 108;
    long ENT_ENTITYTYPE_STE_RE                                      = 109;
    long ENT_ENTITYTYPE_LPR_RE                                      = 110;
    long ENT_ENTITYTYPE_SAG_RE                                      = 111;
    long ENT_ENTITYTYPE_LOGISTIC_MODULE                             = 112;
    long ENT_ENTITYTYPE_RUNTIME_VCA_API                             = 113;
    long ENT_ENTITYTYPE_SMD_RE                                      = 114;
    long ENT_ENTITYTYPE_OPC_RE                                      = 115;
    long ENT_ENTITYTYPE_RUNTIME_DVR_SERVICE                         = 116;
    long ENT_ENTITYTYPE_AME_RE                                      = 117;
    long ENT_ENTITYTYPE_RUNTIME_ACCESS_CONTROL_SERVICE              = 118;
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

    long ENT_ENTITYTYPE_AXIS_VS                                     = 2000;

    /**
     * The AXIS models here use all hundred two-digit slots of the 2000xx range, from 200000 to
     * 200099. The next value, 200100, is already taken by the CBC group, so further AXIS models
     * cannot be added in this range.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_2100                            = 200000;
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
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P7214                           = 200099;
    /**
     * From here the AXIS numbering no longer follows value / 100 == 2000. For example, 202300 /
     * 100 = 2023, which matches no group constant in this file. These types can only be recognised
     * by their exact value, not by group arithmetic. 202301 is not used.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P7224                           = 202300;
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
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1353                           = 202333;
    /**
     * ENT_ENTITYTYPE_AXIS_GENERIC sits inside the run of model numbers, with the same kind of
     * value as its neighbours, rather than being numbered like ENT_ENTITYTYPE_AXIS_VS. Its value
     * on its own does not set it apart from a model type.
     */
    long ENT_ENTITYTYPE_AXIS_GENERIC                                = 202334;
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
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P3215VE                         = 202350;
    /**
     * 202351 to 202354 are not used by any constant here, and the numbering resumes at 202355. A
     * new constant placed in this gap must not collide with a value assigned further down.
     */
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P5415                           = 202355;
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
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1405E_LE                       = 202366;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1425E_LE                       = 202367;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1427E_LE                       = 202368;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_P1428E                          = 202369;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1625                           = 202370;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q1941E                          = 202371;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q8765E                          = 202372;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_M3037                           = 202373;
    long ENT_ENTITYTYPE_AXIS_JPG_VS_Q8731                           = 202374;


    /**
     * The CBC models use 200100, then continue from 200120. 200101 to 200119 are not assigned in
     * this file.
     */
    long ENT_ENTITYTYPE_CBC_VS                                      = 2001;

    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_VS801P                        = 200100;

    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_S1000VE                       = 200120;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_NH21VE                        = 200121;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_D100VE                        = 200122;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_NH11VPE                       = 200123;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_PTZW3xVP_XT                   = 200124;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_PTZ500VPE                     = 200125;
    long ENT_ENTITYTYPE_CBC_JPG_VS_ZN_S4000L                        = 200126;


    long ENT_ENTITYTYPE_MOBOTIX_VS                                  = 2002;
    /**
     * This constant takes index 00, so its value is exactly ENT_ENTITYTYPE_MOBOTIX_VS * 100 (2002
     * * 100 = 200200). The first AXIS, CBC and JVC models follow the same pattern.
     */
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_BASIC                        = 200200;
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
    long ENT_ENTITYTYPE_MOBOTIX_JPG_VS_Q25                          = 200225;

    long ENT_ENTITYTYPE_JVC_VS                                      = 2003;
    long ENT_ENTITYTYPE_JVC_JPG_VS_C1U                              = 200300;
    /**
     * 200301 to 200304 are not assigned in this file. The JVC models continue at 200305 after
     * ENT_ENTITYTYPE_JVC_JPG_VS_C1U at index 00.
     */
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V25U                          = 200305;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V26U                          = 200306;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V686U                         = 200307;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_C655UB                        = 200308;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_X35U                          = 200309;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_V225U                         = 200310;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_X235U                         = 200311;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_Hx37U                         = 200312;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_Hx57U                         = 200313;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_Tx16U                         = 200314;
    long ENT_ENTITYTYPE_JVC_JPG_VS_VN_H657U                         = 200315;

    /*
     * Every field here is implicitly public static final, and each is a compile-time constant. Callers
     * inline the value when they compile, so changing a number only reaches them after they are
     * recompiled. Two codes share one scheme in this file. A four-digit family code names a vendor. A
     * six-digit model code is that family code times 100 plus a two-digit index, for example 2004 *
     * 100 + 7 = 200407.
     */
    /**
     * These two JVC codes follow the model pattern for family 2003 (2003 * 100 + 16 = 200316), but
     * this interface declares no 2003 constant. The values are not contiguous with anything else
     * in the file.
     */
    public static final long ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_1 = 200316;

    public static final long ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_4 = 200317;

    /**
     * Family code for the Hikvision models below. Integer division of any of its model codes by
     * 100 gives it back, for example 200436 / 100 = 2004.
     */
    public static final long ENT_ENTITYTYPE_HIKVISION_VS = 2004;

    /**
     * The Hikvision model indices run without gaps from 00 to 36. A new model appended here would
     * take 200437, since 200436 is already taken by the generic entry.
     */
    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD7133_E = 200400;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD7153_E = 200401;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2DF1_57A = 200402;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD853F_E = 200403;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD8133 = 200404;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD8153 = 200405;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD8253 = 200406;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD8254 = 200407;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD733 = 200408;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD833 = 200409;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD752 = 200410;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD852 = 200411;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD753 = 200412;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD754 = 200413;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD854 = 200414;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD762_862 = 200415;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD763 = 200416;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD863 = 200417;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD876 = 200418;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD783 = 200419;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD883 = 200420;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD886 = 200421;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD793 = 200422;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD893 = 200423;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2DF1_5xx_2DM1_5xx = 200424;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2DF1_572 = 200425;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_6101 = 200426;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2DF1_401H = 200427;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2DF1_714_715_718 = 200428;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD7253 = 200429;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD7254 = 200430;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD7283 = 200431;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD8233 = 200432;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD8283 = 200433;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD8264 = 200434;

    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_DS_2DF5284A = 200435;

    /**
     * Catch-all Hikvision code, placed last in its block. Its value must stay distinct from every
     * specific model. Two equal values used as switch case labels will not compile, and in other
     * comparisons the two names could not be told apart.
     */
    public static final long ENT_ENTITYTYPE_HIKVISION_GENERIC = 200436;

    /**
     * Family code for the Panasonic models below (2005 * 100 + n).
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_VS = 2005;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP472 = 200500;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NM100 = 200501;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS320 = 200502;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW470 = 200503;

    /**
     * No name here has 200504, 200505 or 200506, so the Panasonic indices jump from 03 to 07. Code
     * that iterates or indexes by these values cannot assume a dense range.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW474 = 200507;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP240_NP244 = 200508;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP1000 = 200509;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC1_BLC20 = 200510;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC10_BLC30 = 200511;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM381_BBHCE481_TABLE = 200512;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM331_BBHCM311 = 200513;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM381_BBHCE481_CEILING = 200514;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS202 = 200515;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NF284 = 200516;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NT304 = 200517;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM581 = 200518;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM515 = 200519;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM511_BBHCM531 = 200520;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM403 = 200521;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC111_BLC131 = 200522;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS950 = 200523;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NF302 = 200524;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP304 = 200525;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NT314 = 200526;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM527 = 200527;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW502 = 200528;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP502 = 200529;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BBHCM70X = 200530;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_GXE500 = 200531;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP302_SF332 = 200532;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP30x_SF33x = 200533;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP102 = 200534;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP105 = 200535;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SC385 = 200536;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC121 = 200537;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC140_BLC160 = 200538;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC230 = 200539;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC101 = 200540;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC210 = 200541;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP508 = 200542;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP509 = 200543;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW152 = 200544;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW172 = 200545;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW175 = 200546;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SF438_SF448_SW458M = 200547;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW598_SC588 = 200548;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW158_SF138 = 200549;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SFN611L_SFR611L_SFV611L = 200550;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SFN631L_SFR631L_SFV631L = 200551;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BL_VT164 = 200552;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BL_VT104 = 200553;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BL_VT101 = 200554;

    /**
     * Catch-all Panasonic code, index 55, the highest Panasonic value in this file.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_GENERIC = 200555;

    /**
     * Family code for the Sony models below (2006 * 100 + n).
     */
    public static final long ENT_ENTITYTYPE_SONY_VS = 2006;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CS3 = 200600;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RZ30P = 200601;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_Z20P = 200602;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RZ25P = 200603;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DF40P = 200604;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DF70P = 200605;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_P1 = 200606;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_P5 = 200607;

    /**
     * No name here has 200608 or 200609, so the Sony indices jump from 07 to 10.
     */
    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RX550P = 200610;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RZ50P = 200611;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CS50P = 200612;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DF50P = 200613;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DF80P = 200614;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CS10 = 200615;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CS11 = 200616;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CM120 = 200617;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DM110 = 200618;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DM160 = 200619;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CS20 = 200620;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DS10 = 200621;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DS60 = 200622;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_V704 = 200623;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH120 = 200624;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH160 = 200625;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CH210 = 200626;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH240 = 200627;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RH124_164 = 200628;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RS4xP_8xP = 200629;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_EX101 = 200630;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_EX104 = 200631;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_EX154 = 200632;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_EP104_154 = 200633;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH140 = 200634;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH180 = 200635;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH280 = 200636;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH220 = 200637;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH110 = 200638;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH260 = 200639;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_Ex520 = 200640;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_Ex521 = 200641;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_Ex550 = 200642;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_Ex580 = 200643;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_EB520_EM520_EM521 = 200644;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_VB600_VM600_VM601 = 200645;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_VB630_VM630_VM631 = 200646;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_VB600B_VM600B_VM601B = 200647;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_EB600B_EM600_EM601_EM602R = 200648;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_EB630B_EM630_EM631_EM632R = 200649;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_HM662 = 200650;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_CX600W = 200651;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_WR630_632 = 200652;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_XM632_636_637 = 200653;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_WR600_602 = 200654;

    /**
     * Catch-all Sony code. Unlike the Hikvision and Panasonic blocks, it is not the highest Sony
     * value, because 200656 follows it. Finding the generic entry by taking the maximum per family
     * would give the wrong result here.
     */
    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_GENERIC = 200655;

    /**
     * Highest Sony value in this file (2006 * 100 + 56).
     */
    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_XM631 = 200656;

    /**
     * Family code for the Pelco models below (2008 * 100 + n). No family code 2007 is declared in
     * this interface.
     */
    public static final long ENT_ENTITYTYPE_PELCO_VS = 2008;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXE20x = 200800;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXS0x = 200801;

    /**
     * No name here has 200802, so the Pelco indices jump from 01 to 03.
     */
    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_ID_IX_IE30x = 200803;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IDE_IXE_IEE10x = 200804;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_ID_IX_IE10x = 200805;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_5118_SPECTRA_HD = 200806;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_SD427_435_4H35_SPECTRA_IV_IP = 200807;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IMS0x = 200808;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IM10x = 200809;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_SD423_SPECTRA_IV_IP = 200810;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IL10 = 200811;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXPS1_IMPS110_1X_IMPS110_1x = 200812;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXES1_IMES19_1x = 200813;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXP11_IMP1110_1X_IBP1110_ER = 200814;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXE11_IME119_1X = 200815;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXP21_IMP219_1X_IBP219_ER = 200816;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXE21_IME219_1X = 200817;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXP31_IMP319_1X_IBP319_ER = 200818;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXE31_IME319_1X_IME3122_1X = 200819;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXP51_IMP519_1X_IBP519_ER = 200820;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_ESPRIT_IP = 200821;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_SPECTRA_HD_1080p_D5220_D5230 = 200822;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_EXSITE_IP_FIXED = 200823;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_EXSITE_IP_PTZ = 200824;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_TI2 = 200825;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_TI3 = 200826;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_TI6 = 200827;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_ESTI3 = 200828;

    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_ESTI6 = 200829;

    /**
     * Family code for the Arecont models below (2009 * 100 + n). This block has no generic entry,
     * and its indices run without gaps from 00 to 36.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_VS = 2009;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1300 = 200900;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2100 = 200901;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3100 = 200902;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3130 = 200903;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5100 = 200904;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV8180 = 200905;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV8360 = 200906;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3105 = 200907;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1305 = 200908;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2105 = 200909;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5105 = 200910;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1355 = 200911;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2155 = 200912;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3155 = 200913;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5155 = 200914;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV8185 = 200915;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV8365 = 200916;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1310 = 200917;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2110 = 200918;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3110 = 200919;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5110 = 200920;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV10005 = 200921;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1315 = 200922;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1325 = 200923;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2805 = 200924;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2815 = 200925;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2825 = 200926;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3135 = 200927;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1115 = 200928;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2115 = 200929;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV10115 = 200930;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3115 = 200931;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5115 = 200932;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1125 = 200933;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2125 = 200934;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3125 = 200935;

    /**
     * Highest value in this file (2009 * 100 + 36). Each family holds at most 100 model indices
     * (00 to 99) before a code would reach into the next family's range. For example, 2009 * 100 +
     * 100 = 201000, which would read back as family 2010.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5125 = 200936;

    /*
     * Holds every device entity-type id as a long constant. Interface fields are implicitly public
     * static final, and because each value is a constant expression, javac copies it into every class
     * that reads it. Changing a value therefore takes effect only in callers that are recompiled.
     */
	/**
	 * These ids start at index 37 of the 2009 range (200937) rather than at 200900.
	 */
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV20185  	        = 200937;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV20365 	            = 200938;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1255AM             = 200939;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2255AM             = 200940;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3255AM             = 200941;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5255AM             = 200942;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3116_3146_3226_3246_3256_3456 = 200943;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2116_2146_2226_2246_2256_2456 = 200944;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV12186             = 200945;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV40185             = 200946;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1455_F            = 200947;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2145_2225_2255_2256_A_F = 200948;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3226_3255_3256_A_F = 200949;
	public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5225_5255_5455_A_F = 200950;

    /**
     * The generic entry takes the next number after the last specific model (200950). It is an
     * ordinary model id, not a group id.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_VS_GENERIC = 200951;

    // 2010 * MPEG-4 and MJPEG

    public static final long ENT_ENTITYTYPE_ACTI_VS                                     = 2010;
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM5301HP                      = 201000; // Model no. is TCM-5301HP
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM11XXP                       = 201001; // Model no. is ACM-1110/1111P and ACM-1120/1121P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM11XXN                       = 201002; // Model no. is ACM-1110/1111N and ACM-1120/1121N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM13XX_14XXP                  = 201003; // Model no. is ACM-1300/1310/1320P and ACM-1400/1410/1420P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM13XX_14XXN                  = 201004; // Model no. is ACM-1300/1310/1320N and ACM-1400/1410/1420N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM52XXP                       = 201005; // Model no. is TCM-5220P, TCM-5210P or TCM-5200P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM52XXN                       = 201006; // Model no. is TCM-5220N, TCM-5210N or TCM-5200N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM53XXP                       = 201007; // Model no. is TCM-5320P or TCM-5310P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM53XXN                       = 201008; // Model no. is TCM-5320N or TCM-5310N
    /**
     * The ids jump from 201008 to 201010 here. 201009 is not assigned in this block, so the
     * block's range cannot be used to count its models.
     */
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM65XX_66XXP                  = 201010; // Model no. is TCM-6500/6520/6510P, TCM-6600/6620/6610P and TCM-6630P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD_2100                       = 201011; // Model no. is ACD-2100
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD_2200                       = 201012; // Model no. is ACD-2200
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2120P                      = 201013; // Model no. is SED-2120P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2320QP                     = 201014; // Model no. is SED-2320QP
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2610P                      = 201015; // Model no. is SED-2610P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_31XXP                      = 201016; // Model no. is ACM-310XP
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_31XXN                      = 201017; // Model no. is ACM-310XN
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_32XXP                      = 201018; // Model no. is ACM-3200P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM_32XXN                      = 201019; // Model no. is ACM-3200N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM72XXP                       = 201020; // Model no. is TCM-7220P or TCM-7210P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM72XXN                       = 201021; // Model no. is TCM-7220N or TCM-7210N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM73XXP                       = 201022; // Model no. is TCM-7320P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM73XXN                       = 201023; // Model no. is TCM-7320N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM41XXP                       = 201024; // Model no. is ACM-41XXP
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM41XXN                       = 201025; // Model no. is ACM-41XXN
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM42XX                        = 201026; // Model no. is ACM-4200/4201/4210/4220
    /**
     * The N variant of this family got the later number 201027, not the one next to its P variant
     * at 201010. Consecutive numbers do not imply related models.
     */
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_CAM65XX_66XXN                  = 201027; // Model no. is TCM-6500/6520/6510N, TCM-6600/6620/6610N and TCM-6630N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2120N                      = 201028; // Model no. is SED-2120N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2320QN                     = 201029; // Model no. is SED-2320QN
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2610N                      = 201030; // Model no. is SED-2610N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM56XX                        = 201031; // Model no. is ACM-56XX/5610 and ACM-51X1/5111
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM57XXP                       = 201032; // Model no. is ACM-570XP, ACM-5700P, ACM-5701P, ACM-57XXP, ACM-5710P and ACM-5711P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM57XXN                       = 201033; // Model no. is ACM-570XN, ACM-5700N, ACM-5701N, ACM-57XXN , ACM-5710N and ACM-5711N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM12XX                        = 201034; // Model no. is ACM-12XX
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2140P                      = 201035; // Model no. is SED-2140P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_SED_2140N                      = 201036; // Model no. is SED-2140N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM34XX                        = 201037; // Model no. is ACM-34XX
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM74XX                        = 201038; // Model no. is ACM-74XX
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM35XX                        = 201039; // Model no. is ACM-35XX
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM4301                        = 201040; // Model no. is TCM-4301
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM5311                        = 201041; // Model no. is TCM-5311
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM1111                        = 201042; // Model no. is ACM-1111
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM30XX                        = 201043; // Model no. is ACM-3000/3011
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM36XX                        = 201044; // Model no. is ACM-3601
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM37XX                        = 201045; // Model no. is ACM-3710
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM5001                        = 201046; // Model no. is ACM-5001
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM58XX                        = 201047; // Model no. is ACM-5801
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM75XX                        = 201048; // Model no. is ACM-7551
    /**
     * This single id covers two model series, TCM-12xx and TCM-15xx.
     */
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM12XX_15xx                   = 201049; // Model no. is TCM-12xx & TCM15xx
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM30XX                        = 201050; // Model no. is TCM-30xx
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM34XX                        = 201051; // Model no. is TCM-34xx
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM35XX                        = 201052; // Model no. is TCM-35xx
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM56XX                        = 201053; // Model no. is TCM-56xx TCM-5601
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM74XX                        = 201054; // Model no. is TCM-7411  TCM-7412
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCD2100                        = 201055; // Model no. is TCD-2100
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCD2500                        = 201056; // Model no. is TCD-2500
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM82x1                        = 201057; // Model no. is ACM-8211,   ACM-8221
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM8511P                       = 201058; // Model no. is ACM-8511P   ACM-8512P   ACM-8513P
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACM8511N                       = 201059; // Model no. is ACM-8511N   ACM-8512N   ACM-8513N
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM3211                        = 201060; // Model no. is KCM-3211
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5111                        = 201061; // Model no. is KCM-5111
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5211                        = 201062; // Model no. is KCM-5211
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5311                        = 201063; // Model no. is KCM-5311
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM7111                        = 201064; // Model no. is KCM-7111
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM7211                        = 201065; // Model no. is KCM-7211
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM4201                        = 201066; // Model no. is TCM-4201
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM6610_6630                   = 201067; // Model no. is TCM-6610/6630
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCM7811                        = 201068; // Model no. is TCM-7811
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM3911                        = 201069; // Model no. is KCM-3911
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_TCMX111_4511                   = 201070; // Model no. is TCM-5111,  TCM-5611,  TCM-7431
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD2300                        = 201071; // Model no. is ACD-2300
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_ACD2400                        = 201072; // Model no. is ACD-24xx
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5611                        = 201073; // Model no. is KCM-5611
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM3311                        = 201074; // Model no. is KCM-3311
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM7311                        = 201075; // Model no. is KCM-7311
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5401                        = 201076; // Model no. is KCM-5401
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM5511                        = 201077; // Model no. is KCM-5511
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_D11_D51_E31_E51_E52            = 201078; // Model no. is D11, D51, E31, E51, E52
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E11                            = 201079; // Model no. is E11
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E12                            = 201080; // Model no. is E12
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E13                            = 201081; // Model no. is E13
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_D52_E32_E53                    = 201082; // Model no. is D52, E32, E53
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E33_E54                        = 201083; // Model no. is E33, E54
    /**
     * The ids jump from 201083 to 201085. 201084 is not assigned in this block.
     */
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_KCM8111                        = 201085; // Model no. is KCM-8111
    /**
     * Ids from here to the end of the block each cover several model numbers. Any device listed in
     * the trailing comment maps to the same id.
     */
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_D61_E25_E57_E66_E94            = 201086; // Model no. is D61, E25, E57, E66, E94
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_D62_E23_E44_E58_E67_E84_E95    = 201087; // Model no. is D62, E23, E44, E58, E67, E84, E95
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E27_E6A_E77_E89                = 201088; // Model no. is E27, E6A, E77, E89
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E37_E59_E97                    = 201089; // Model no. is E37, E59, E97
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E47_E68_E88                    = 201090; // Model no. is E47, E68, E88
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E69                            = 201091; // Model no. is E69
    public static final long ENT_ENTITYTYPE_ACTI_MPEG_VS_E96                            = 201092; // Model no. is E96

    /**
     * Group id 2011. Its models are 2011 * 100 + n, covering 201100 to 201103 and then 201108 to
     * 201116.
     */
    public static final long ENT_ENTITYTYPE_CONVISION_VS               = 2011;
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_VS_V400      = 201100; // tlas14=V400
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_VS_V410      = 201101; // tlas14=V410
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_VS_V600      = 201102; // tlas14=V600
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_VS_V610      = 201103; // tlas14=V610
    /**
     * The ids jump from 201103 to 201108. 201104 to 201107 are not assigned in this block.
     */
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_VS_V200      = 201108; // tlas14=V200
    /**
     * From here on the constant names drop the _VS_ part, but the values still follow 2011 * 100 +
     * n.
     */
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC6331_6337_6400 = 201109; // Model no. is CC6331 CC6337 CC6400
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC6000          = 201110; // Model no. is CC6000
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC6004          = 201111; // Model no. is CC6004
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC6306_6357_6362 = 201112; // Model no. is CC6306 CC6357 CC6362
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC6353_6358   = 201113; // Model no. is CC6353 CC6358
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC6355_6361   = 201114; // Model no. is CC6355 CC6361
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC7131        = 201115; // Model no. is CC7131
    public static final long ENT_ENTITYTYPE_CONVISION_JPG_CC7200        = 201116; // Model no. is CC7200


    // 2012 * JPEG
    public static final long ENT_ENTITYTYPE_GRANDEYE_VS                                    = 2012;
    public static final long ENT_ENTITYTYPE_GRANDEYE_JPG_VS_HALOCAM_IPC                    = 201200;
    public static final long ENT_ENTITYTYPE_GRANDEYE_JPG_VS_HALOCAM_IPW                    = 201201;
    public static final long ENT_ENTITYTYPE_GRANDEYE_JPG_VS_HALOCAM_IPC_H264               = 201202;
    /**
     * The ids jump from 201202 to 201204. 201203 is not assigned in this block.
     */
    public static final long ENT_ENTITYTYPE_GRANDEYE_JPG_VS_ONCAM_EVOLUTION                = 201204; // Model no. is One/Cam Evolution

    // 2013 * JPEG

    public static final long ENT_ENTITYTYPE_IQINVISION_VS                                  = 2013;
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE510                = 201300; // Model no. is IQEye510
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE511                = 201301; // Model no. is IQEye511
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE701                = 201302; // Model no. is IQEye701
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE702                = 201303; // Model no. is IQEye702
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE703                = 201304; // Model no. is IQEye703
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE705                = 201305; // Model no. is IQEye705
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE751                = 201306; // Model no. is IQEye751
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE752                = 201307; // Model no. is IQEye752
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE753                = 201308; // Model no. is IQEye753
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE755                = 201309; // Model no. is IQEye755
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE710DI              = 201310; // Model no. is IQEye710 DI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE711DI              = 201311; // Model no. is IQEye711 DI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE712DI              = 201312; // Model no. is IQEye712 DI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE040SI              = 201313; // Model no. is IQEye040 SI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE041SI              = 201314; // Model no. is IQEye041 SI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE042SI              = 201315; // Model no. is IQEye042 SI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA13S               = 201316; // Model no. is IQEyeA13 S
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA15S               = 201317; // Model no. is IQEyeA15 S
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE732                = 201318; // Model no. is IQEye732
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE540SI              = 201319; // Model no. is IQEye540SI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE541SI              = 201320; // Model no. is IQEye541SI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE542SI              = 201321; // Model no. is IQEye542SI
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE832                = 201322; // Model no. is IQEye832
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED32                = 201323; // Model no. is IQEyeD32
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED31                = 201324; // Model no. is IQEyeD31
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED30                = 201325; // Model no. is IQEyeD30
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE861                = 201326; // Model no. is IQEye861
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE862                = 201327; // Model no. is IQEye862
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE863                = 201328; // Model no. is IQEye863
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE865                = 201329; // Model no. is IQEye865
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA30                = 201330; // Model no. is IQEyeA30
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA31                = 201331; // Model no. is IQEyeA31
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA32                = 201332; // Model no. is IQEyeA32
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA33                = 201333; // Model no. is IQEyeA33
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEA35                = 201334; // Model no. is IQEyeA35
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE761                = 201335; // Model no. is IQEye761
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE762                = 201336; // Model no. is IQEye762
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE763                = 201337; // Model no. is IQEye763
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYE765                = 201338; // Model no. is IQEye765
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED52                = 201339; // Model no. is IQEyeD52
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYEM65                = 201340; // Model no. is IQEyeM65
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED51_D61_M51_M61    = 201341; // Model no. is IQEyeD51, IQEyeD61, IQEyeM51, IQEyeM61
    public static final long ENT_ENTITYTYPE_IQINVISION_JPG_VS_IQEYED53_D63_M53_M63    = 201342; // Model no. is IQEyeD53, IQEyeD63, IQEyeM53, IQEyeM63

    //      "2014" * jpg *
    public static final long ENT_ENTITYTYPE_LUMENERA_VS                    = 2014;
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LI045         = 201400; // Model no. is Lu045
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE045         = 201401; // Model no. is Lu045C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE075         = 201402; // Model no. is Lu075C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE165         = 201403; // Model no. is Lu165C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE175         = 201404; // Model no. is Lu175C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE259         = 201405; // Model no. is Lu259C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE275         = 201406; // Model no. is Lu275C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE375         = 201407; // Model no. is Lu375C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE575         = 201408; // Model no. is Lu575C
    public static final long ENT_ENTITYTYPE_LUMENERA_JPG_VS_LE11059       = 201409; // Model no. is Lu11059C

    // 2015 * JPEG
    public static final long ENT_ENTITYTYPE_DALLMEIER_VS                         = 2015;
    public static final long ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DF3000IP            = 201500; // Model no. is DF3000IP
    public static final long ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DF4510HD_DDF4510HDV = 201501; // Model no. is DF4510HD, DDF4510HDV
    public static final long ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DF4910HD_DDF4910HDV = 201502; // Model no. is DF4910HD, DDF4910HDV
    public static final long ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DDF4010HDV          = 201503; // Model no. is DDF4010HDV
    public static final long ENT_ENTITYTYPE_DALLMEIER_JPG_VS_DDZ4010YY_HS_HD     = 201504; // Model no. is DDZ4010XX-XXX-HS HD

    // 2016 * JPEG
    public static final long ENT_ENTITYTYPE_BASLER_VS                    = 2016;
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_1000C         = 201600; // Model no. is 1000c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_640C          = 201601; // Model no. is 640c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_750C          = 201602; // Model no. is 750c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_1300C         = 201603; // Model no. is 1300c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_1600C         = 201604; // Model no. is 1600c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_D1000C        = 201605; // Model no. is d1000c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_D1300C        = 201606; // Model no. is d1300c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_640C     = 201607; // Model no. is bip2-640-c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_1000C    = 201608; // Model no. is bip2-1000-c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_1280C    = 201609; // Model no. is bip2-1280-c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_1300C    = 201610; // Model no. is bip2-1300-c
    /**
     * The ids jump from 201610 to 201612. 201611 is not assigned in this block.
     */
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_1600C    = 201612; // Model no. is bip2-1600-c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_1920C    = 201613; // Model no. is bip2-1920-c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_2500C    = 201614; // Model no. is bip2-2500-c
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_D1000C   = 201615; // Model no. is bip2-1000-d2000
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_D1300C   = 201616; // Model no. is bip2-1300-d2000
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_D1920C   = 201617; // Model no. is bip2-1920-d2000
    /**
     * This is a separate id from BIP2_1600C (201612), although both comments name the bip2-1600-c
     * model. The two values must not be merged.
     */
    public static final long ENT_ENTITYTYPE_BASLER_JPG_VS_BIP2_1600C_25C = 201618; // Model no. is bip2-1600-c - Pal - 25 klatek
    
    // 2017 * MJEPG and JPEG
    public static final long ENT_ENTITYTYPE_BOSCH_VS                      = 2017;
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NWC0455         = 201700; // Model no. is NWC-0455
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_X10             = 201701; // Model no. is x10
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_X20             = 201702; // Model no. is x20
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_X40             = 201703; // Model no. is x40/x40m/x40iods
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIDEOJET_10     = 201704; // Model no. is VIDEOJET 10 or VIDEOJET 10HP
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIDEOJET_1000   = 201705; // Model no. is VIDEOJET 1000 or VIDEOJET 1010
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VG4_AUTODOME    = 201706; // Model no. is VG4 AutoDome
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_X1          = 201707; // Model no. is VIP-X1 or VIP-X1 HP
    public static final long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_X2          = 201708; // Model no. is VIP-X2 or VIP-X2 HP

    /*
     * Every field here is implicitly public, static and final, and each is a compile-time constant.
     * Java copies such values into the classes that use them, so changing a number takes effect
     * elsewhere only once those classes are recompiled. The values fall into two kinds: four-digit
     * vendor codes such as 2018, and six-digit model codes built as vendor code times 100 plus a
     * two-digit suffix. For example, 2018 * 100 + 7 = 201807. So integer division by 100 gives a
     * model's vendor code: 201853 / 100 = 2018. That holds for every model value in this interface.
     */
    /**
     * Bosch model codes use the 2017xx block. Their suffixes are not contiguous: 34, 40 and 43 are
     * skipped. Code should not assume that stepping from one value by 1 reaches the next type.
     */
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NWC495                               = 201709;  // BOSCH MPEG Video Server NWC495
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_EX30_IP                              = 201710;  // EX 3000-IP
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_EX80_IP                              = 201711;  // EX 8000-IP
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_EX36_IP                              = 201712;  // EX 36xx-IP
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_X1600                                = 201713;  // VIP-X1600
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_10                               = 201714;  // VIP-10
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_X1600XF                              = 201715;  // VIP-X1600xH, VIP-X2xf00
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NBC255P                              = 201716;  // NBC-255-P
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NBC455                               = 201717;  // NBC-455-P
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VG4_AUTODOME_XF                      = 201718;  // VG4 AutoDome xF (VG4_806-810)
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIP_X1XF                             = 201719;  // VIP XF Encoder, AutoDome Junior HD (MLI)
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NBC_265                              = 201720;  // NBC-265-P
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NBN_921                              = 201721;  // NBN-921
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VJR_811                              = 201722;  // MPEG Video Server AutoDome Junior HD VJR-811
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VG5_815                              = 201723;  // MPEG Video Server MultiDome HD VG5-815
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VEZ_211                              = 201724;  // MPEG Video Server Encoder HD VEZ-211-xx (xx = I or W, h27 codec)
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VOT_320VxxxL                         = 201725;  // MPEG Video Server VOT 320VxxxL
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VOT_320VxxxH                         = 201726;  // MPEG Video Server VOT 320VxxxH
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VJR_801                              = 201727;  // MPEG Video Server AutoDome Junior VJR-801
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NBN_832                              = 201728;  // MPEG Video Server MIC-IP starlight 8000i NBN-832
    /**
     * The identifier can be longer than the column width. The value, not the alignment, is what
     * matters.
     */
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VideoServer_BOSCH_NBN_NII_NDI_NDN_NTI_40012 = 201729;  // MPEG Video Server MIC-IP: Bosch PZ8111 NBN-832, NIII NII-040xx, NDI-400xx, NDN_40012AI, NTII NTI-400xx
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VG5_AUTODOME_700                     = 201730;  // MPEG Video Server AutoDome VG5-7xx
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_X20XF                                = 201731;  // MPEG Video Server VIP X18/VIP X20XF
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_X40XF                                = 201732;  // MPEG Video Server VIP X40XF
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NDC_274                              = 201733;  // NDC-274-P
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NDC_284                              = 201735;  // NDC-284-P
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NEI_30                               = 201736;  // NEI-30xx
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NER_L2                               = 201737;  // NER-Lxx
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NBN_NDN_733                          = 201738;  // NBN-733, NDN-733
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VIPX16XF_E                           = 201739;  // VIPX16XF-E
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_Nxx50022V3_NCN90022F1                = 201741;  // Bosch Autodome Starlight HD Nxx-50022-V3, NCN-9002-2F1
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NxN50051V3                           = 201742;  // Bosch Autodome HD Nxx-50051-V3, NCN-90051
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NxC20002F2                           = 201744;  // Bosch FLEXIDOME Starlight Nxx-20000-F2
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NxC20012F2                           = 201745;  // Bosch FLEXIDOME Nxx-20001-F2
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VG5_70xx                             = 201746;  // Bosch AutoDome IP starlight 7000i VG5-7xxx
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_VG5_72xx                             = 201747;  // Bosch AutoDome IP 5000 HD VG5-72xx
    /**
     * The generic Bosch type sits among the specific models at suffix 48, not at the end of the
     * block. Its position carries no special meaning in the numbering.
     */
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_GENERIC                              = 201748;  // Generic Bosch MPEG4 Video Server
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NxN_80122                            = 201749;  // Bosch DINION HD8000
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_NxN_80052                            = 201750;  // Bosch DINION HD4000
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_MIC_7130_XXX                         = 201751;  // Bosch Dinion IP starlight 7000HD NBN/NDN-7130
    long ENT_ENTITYTYPE_BOSCH_MPEG_VS_MIC_7230_XXX                         = 201752;  // Bosch Dinion IP starlight 7000HD NBN/NDN-7230

    /**
     * The vendor code shares its digits with its model block: 2018 is the prefix of 201800 through
     * 201899. A suffix can only run from 00 to 99. A 100th Samsung entry would need 201900, which
     * already belongs to Sanyo.
     */
    long ENT_ENTITYTYPE_SAMSUNG_VS                                          = 2018;  // SAMSUNG video server
    /**
     * Samsung camera and encoder suffixes start at 00, then jump to 07. Suffixes 16 and 18 are
     * skipped as well.
     */
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNC550                             = 201800;  // Samsung MPEG Video Server
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND3080                            = 201807;  // Samsung SND-3080 (Camera only)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND5080                            = 201808;  // Samsung SND-5080 (Camera only)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNV3080                            = 201809;  // Samsung SNV-3080 (Encoder only)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNV5080                            = 201810;  // Samsung SNV-5080 (Encoder only)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP3430H                           = 201811;  // Samsung SNP-3430H (Slimdome only)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB5000                            = 201812;  // Samsung SNB-5000 (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB3000                            = 201813;  // Samsung SNB-3000 (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP3120                            = 201814;  // Samsung SNP-3120 (Slimdome)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP5190                            = 201815;  // Samsung SNP-5190(H) (Slimdome)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB2000                            = 201817;  // Samsung SNB-2000/SNB-2004 (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNV3120                            = 201819;  // Samsung SNV-3120 (Encoder)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNV5010                            = 201820;  // Samsung SNV-5010 (Encoder)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SPE100                             = 201821;  // Samsung SPE-100 (Video Encoder)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SPE400                             = 201822;  // Samsung SPE-400 (Video Encoder)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SPE400B                            = 201823;  // Samsung SPE-400B (Video Encoder)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB7000                            = 201824;  // Samsung SNB-7000(H)/7000E(H)/7004(H) (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNO5080R                           = 201825;  // Samsung SNO-5080R (PT)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND7080                            = 201826;  // Samsung SND-7080 (PT)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNZ5200                            = 201827;  // Samsung SNZ-5200 (H) (PTZ)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNV7080                            = 201828;  // Samsung SNV-7080 Encoder
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP3371P                           = 201829;  // Samsung SNP-3371P, SNP-5300 (Slimdome)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB3002                            = 201830;  // Samsung SNB-3002, SNB-6004 (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB1001                            = 201831;  // Samsung SNB-1001 (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNO7080R                           = 201832;  // Samsung SNO-7080R (PT)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP6200                            = 201833;  // Samsung SNP-6200(H) (Slimdome)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND3082                            = 201834;  // Samsung SND-3082(S)/3082N (Camera only)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNx50x1                            = 201835;  // Samsung SNB-5001, 5004, SNO-5010R, 5084R, SNV-5010(RH), 5013, 5080(RH) (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND1011                            = 201836;  // Samsung SND-1011 IR Camera
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNV3082                            = 201837;  // Samsung SNV-3082P, SND-3082N (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNx70x1                            = 201838;  // Samsung SNB-7001, SNO-7010R, SNO-7084R, SNV-7010R, SNV-7084R (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP3371                            = 201839;  // Samsung SNP-3371(H), SNP-5300(H) (Slimdome)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB6003_6004_SND6083_6084          = 201840;  // Samsung SNB-6003, 6004, SND-6083, 6084 (Camera)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SPE101                             = 201841;  // Samsung SPE-101 (Video Encoder)
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB7002P                           = 201842;  // Samsung SNB-7002P
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND5010P                           = 201843;  // Samsung SND-5010P
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNV6012M                           = 201844;  // Samsung SNV-6012M
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP5300H                           = 201845;  // Samsung SNP-5300H
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNF7010V                           = 201846;  // Samsung SNF-7010V
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB5003_SNB5004_SND5083_SND5084_SNV5084 = 201847;  // Samsung SNB-5003, SNB-5004, SND-5083, SND-5084, SNV-5084
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP6201H                           = 201848;  // Samsung SNP-6201H
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND6011R_SNO6011R                  = 201849;  // Samsung SND-6011R, SNO-6011R
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB6010                            = 201850;  // Samsung SNB-6010
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SND6013_SNV6013                    = 201851;  // Samsung SND-6013, SNV-6013
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNP6320_SNP6320H                   = 201852;  // Samsung SNP-6320/SNP-6320H
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_SNB7004_SND_7084_SNV7084_SNO7084R_SND7084R_SNV7084R = 201853;  // Samsung SNB-7004(H), SND-7084(R), SNV-7084(R), SNO-7084R

    /**
     * The generic Samsung type takes suffix 54, right after the specific models. New Samsung
     * models can therefore use only suffixes 55 to 91, below the DVR entries.
     */
    long ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_GENERIC                            = 201854;  // Generic Samsung MPEG4 Video Server(with no audio)

    /**
     * Samsung DVR types fill suffixes 92 to 99, the top of the 2018 block. So 201899 is the
     * highest value that still divides to vendor 2018. No further DVR can be numbered above it
     * without crossing into 2019.
     */
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1653_D                             = 201892;  // Samsung SRD-1653-D
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1670_D                             = 201893;  // Samsung SRD-1670-D
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_470_D                              = 201894;  // Samsung SRD-470-D
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_476_D                              = 201895;  // Samsung SRD-476-D
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1673_D                             = 201896;  // Samsung SRD-1673-D
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1650_D                             = 201897;  // Samsung SRD-1650-D
    /**
     * Like its neighbour, this entry is a DVR in the 92–99 range even though it has no model
     * comment.
     */
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7162                               = 201898;
    long ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7160                               = 201899;

    /**
     * Sanyo models use suffixes 00 to 21 with no gaps. The N-series entries, from 201911, repeat
     * the earlier series names in the same order.
     */
    long ENT_ENTITYTYPE_SANYO_VS                                            = 2019;                // SANYO video server
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD4000                           = 201900;                // Sanyo HD4000/9000 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_X600P                            = 201901;                // Sanyo VCC-X600P
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD2100                           = 201902;                // Sanyo HD2100 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD2300                           = 201903;                // Sanyo HD2300 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD2500                           = 201904;                // Sanyo HD2500 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD3100                           = 201905;                // Sanyo HD3100 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD3300                           = 201906;                // Sanyo HD3300 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD3500                           = 201907;                // Sanyo HD3500 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD4600                           = 201908;                // Sanyo HD4600 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD5400                           = 201909;                // Sanyo HD5400 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD5600                           = 201910;                // Sanyo HD5600 series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD2100N                          = 201911;                // Sanyo HD2100N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD2300N                          = 201912;                // Sanyo HD2300N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD2500N                          = 201913;                // Sanyo HD2500N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD3100N                          = 201914;                // Sanyo HD3100N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD3300N                          = 201915;                // Sanyo HD3300N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD3500N                          = 201916;                // Sanyo HD3500N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD4600N                          = 201917;                // Sanyo HD4600N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD5400N                          = 201918;                // Sanyo HD5400N series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_HD5600N                          = 201919;                // Sanyo HD5600N series
    /**
     * With suffix 21 taken by the following entry, the next free Sanyo value is 201922.
     */
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_9x00P                            = 201920;                // Sanyo HD9100/9200P series
    long ENT_ENTITYTYPE_SANYO_MPEG_VS_VCC_N6695P                           = 201921;                // Sanyo VCC-N6695P series

    /**
     * Each vendor block keeps the same shape: the vendor code first, then its models from suffix
     * 00 upward.
     */
    long ENT_ENTITYTYPE_SCHNEIDER_VS                                        = 2020;                  // Schneider video server
    long ENT_ENTITYTYPE_SCHNEIDER_JPEG_VS_SIP_2110                         = 202000;                  // Schneider ClearSight SIP-2110
    long ENT_ENTITYTYPE_SCHNEIDER_JPEG_VS_SI_CAM_2106                      = 202001;                  // Schneider SI-CAM-2106

    long ENT_ENTITYTYPE_COMMEND_VS                                          = 2021;                  // Commend video server
    long ENT_ENTITYTYPE_COMMEND_JPEG_VS_B_CP_CAM                           = 202100;                  // Commend B-CP-CAM
    long ENT_ENTITYTYPE_COMMEND_JPEG_VS_WS_200_CA                          = 202101;                  // Commend WS-200-CA

    /**
     * The Siemens entries from 202208 onward drop the JPEG_VS part of the name. They still belong
     * to the 2022 block, since 202208 / 100 = 2022.
     */
    long ENT_ENTITYTYPE_SIEMENS_VS                                          = 2022;                  // Siemens video server
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CCIx1345                           = 202200;                  // Siemens CCI-Xx/CIx1345 (Siemens Inspira)
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CxIS1425                           = 202201;                  // Siemens Cx/IS1425 (Siemens Simadis 1500i)
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CxMW1025                           = 202202;                  // Siemens CCTV Indoor IP camera CxMW1025
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CCIMx1315                          = 202203;                  // Siemens CCI-M/CIMx1315 (Siemens Inspira fix cam z3)
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CxMS2025                           = 202204;                  // CCTV Y7/Y8/Y9 CxMS2025
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CVMS2025_IR                        = 202205;                  // CCTV Y10/Y11/Y12 CVMS2025 IR
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CCID_CCDA1445                      = 202206;                  // CCTV Siemens CCID, CCDA1445
    long ENT_ENTITYTYPE_SIEMENS_JPEG_VS_CNE1000                            = 202207;                  // CCTV Siemens CNE1000
    long ENT_ENTITYTYPE_SIEMENS_SISTORE_CX                                 = 202208;                  // Siemens SISTORE CX
    long ENT_ENTITYTYPE_SIEMENS_CxMW3025                                   = 202209;                  // Siemens CxMW3025

    /**
     * This vendor code has no 2023xx model values in this interface. Any model added for it would
     * start at 202300.
     */
    long ENT_ENTITYTYPE_AXIS_VS2                                            = 2023;                  // Axis video server

    /**
     * Vivotek suffixes run from 00 to 41 but skip 15. So the count of Vivotek models is 41, not
     * 42.
     */
    long ENT_ENTITYTYPE_VIVOTEK_VS                                          = 2024;                                         // VIVOTEK video server
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7131_32                          = 202400;    // IP7131(fixed lens), IP7132(remote-controlled lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7138_39                          = 202401;    // IP7138 (full frame/ interlaced mode), IP7139 (full frame mode)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7151_52                          = 202402;    // IP7151 (remote-controlled lens), IP7152 (fixed lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FD7131_32                          = 202403;    // FD7131 (fixed lens), FD7132 (remote-controlled lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FD7142                             = 202404;    // FD7142 (remote-controlled lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7142                             = 202405;    // IP7142 (remote-controlled lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_SD7151                             = 202406;    // SD7151 (remote-controlled lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_VS7100                             = 202407;    // VS7100
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_PZ7121                             = 202408;    // PZ7121 (remote-controlled lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7135                             = 202409;    // IP7135 (8mm fixed lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_PT7135                             = 202410;    // PT7135 (8mm fixed lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7161                             = 202411;    // IP7161 (remote-controlled lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7133                             = 202412;    // IP7133 (fixed lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7330                             = 202413;    // IP7330
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8161                             = 202414;    // IP8161
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8332                             = 202416;    // IP8332
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_MD7530                             = 202417;    // MD7530 (fixed lens)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_MD7560                             = 202418;    // MD7560
    /**
     * The identifier names IP8151P while the comment lists only IP8151. The value 202419 is what
     * identifies the type.
     */
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8151_IP8151P                     = 202419;    // IP8151
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FD8133_FD8134                      = 202420;    // FD8133(fixed lens), FD8134(remote zoom/focus) ff camera
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP_FD_8162_8362                    = 202421;    // IP8162, FD8162, IP8362, FD8362 fisheye camera
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FE8171                             = 202422;    // FE8171
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_MD8562                             = 202423;    // MD8562
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_SD8362E                            = 202424;    // SD8362E
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_SD8111_8121                        = 202425;    // SD8111/SD8121 PTZ camera
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_SD83xx                             = 202426;    // SD83xx PTZ camera (IR not supported)
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8330                             = 202427;    // IP8330-A1F-B
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8331                             = 202428;    // IP8331-A1F
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8352                             = 202429;    // IP8352
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_PZ8111_8121                        = 202430;    // PZ8111/PZ8121
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_VS8401                             = 202431;    // VS8401
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_VS8801                             = 202432;    // VS8801
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FD8136                             = 202433;    // FD8136
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8172P_IP8372_FD8372              = 202434;    // IP8172P(remote zoom/focus), IP8372, FD8372 fisheye camera
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8335H_FD8135H_FD8335H            = 202435;    // IP8335H dual lens camera
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_PD8136                             = 202436;    // PD8136 Fixed Dome
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FE8172                             = 202437;    // FE8172 Fisheye camera
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8152                             = 202438;    // IP8152C Lens cam
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP8173H                            = 202439;    // IP8173H Dual Lens cam
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_SD8326E                            = 202440;    // SD8326E Remote zoomf PTZ cam
    long ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_FD8164                             = 202441;    // FD8164 Profile Fisheye camera

    /**
     * Santec takes vendor code 2025, giving models 202500 to 202503.
     */
    long ENT_ENTITYTYPE_SANTEC_VS                                           = 2025;                  // Santec video server
    long ENT_ENTITYTYPE_SANTEC_JPEG_VS_SVE_ST1000SA                        = 202500;                  // Santec SveSt1000sa (S Evolution ST1000SA)
    long ENT_ENTITYTYPE_SANTEC_JPEG_VS_SVE_ST100SA                         = 202501;                  // Santec SveSt100sa (S Evolution ST100SA)
    long ENT_ENTITYTYPE_SANTEC_JPEG_VS_SVE_ST4003B                         = 202502;                  // Santec Sve4003b (S Evolution Eco ST4003B)
    long ENT_ENTITYTYPE_SANTEC_JPEG_VS_SVE_ST4010B                         = 202503;                  // Santec SveSt4010b (S Evolution Eco ST4010B)

    long ENT_ENTITYTYPE_BEHNKE_VS                                           = 2026;                  // Behnke video server
    long ENT_ENTITYTYPE_BEHNKE_JPEG_VS_BT_43X                              = 202600;                  // Behnke BT_43X

    /**
     * This block spells the media part of its names as JPG, while earlier blocks use JPEG. The
     * vendor/model numbering is the same either way: 2027 and 2027xx.
     */
    long ENT_ENTITYTYPE_PCS_VS                                              = 2027;                  // PCS video server
    long ENT_ENTITYTYPE_PCS_JPG_CC6331_6337_6400                           = 202700;                  // PCS CC6331/6337/6400
    long ENT_ENTITYTYPE_PCS_JPG_CC6000                                     = 202701;                  // PCS CC6000 Series
    long ENT_ENTITYTYPE_PCS_JPG_CC6004                                     = 202702;                  // PCS CC6004
    long ENT_ENTITYTYPE_PCS_JPG_CC6306_6357_6362                           = 202703;                  // PCS CC6306/6357/6362 Series
    long ENT_ENTITYTYPE_PCS_JPG_CC6353_6358                                = 202704;                  // PCS CC6353/6358 Series
    long ENT_ENTITYTYPE_PCS_JPG_CC6355_6361                                = 202705;                  // PCS CC6355/6361 Series
    long ENT_ENTITYTYPE_PCS_JPG_CC7131                                     = 202706;                  // PCS CC7131
    long ENT_ENTITYTYPE_PCS_JPG_CC7200                                     = 202707;                  // PCS CC7200 Series (SD PTZ Cameras)

    /**
     * The constant is named 6000A, but its comment lists AC-20A, AC-25A and AC-35. Its value,
     * 202800, follows the usual rule: suffix 00 under vendor 2028.
     */
    long ENT_ENTITYTYPE_ACUTVISTA_VS                                        = 2028;                  // Acutvista video server
    long ENT_ENTITYTYPE_ACUTVISTA_JPG_6000A                                = 202800;                  // ACUTVISTA AC-20A, AC-25A, AC-35 Series

    /**
     * Vendor codes are not contiguous either. Siqura jumps from 2028 to 2032, so code cannot count
     * vendors by stepping from 2018 upward.
     */
    long ENT_ENTITYTYPE_SIQURA_VS                                           = 2032;                  // Siqura video server
    long ENT_ENTITYTYPE_SIQURA_JPG_S_60E                                   = 203200;                  // Siqura S-60E
    /**
     * The identifier says S_64E but covers S-63E as well. One value can stand for several hardware
     * models, as many entries here do.
     */
    long ENT_ENTITYTYPE_SIQURA_JPG_S_64E                                   = 203201;                  // Siqura S-63E, S-64E (BC/FD62 series)
    long ENT_ENTITYTYPE_SIQURA_JPG_S_68E                                   = 203202;                  // Siqura S-68E, S-67E (FD67/68 series)
    /**
     * Suffixes 03 to 06 group models by series rather than by single product code. Each value must
     * remain unique, or two names would become indistinguishable.
     */
    long ENT_ENTITYTYPE_SIQURA_JPG_BC62_FD62                               = 203203;                  // Siqura BC62, BC62HD, FD62, FD62HD
    long ENT_ENTITYTYPE_SIQURA_JPG_FD67_FD68                               = 203204;                  // Siqura FD67, FD68
    long ENT_ENTITYTYPE_SIQURA_JPG_BC64_FD64                               = 203205;                  // Siqura BC64, BC64HD, FD64, FD64HD
    long ENT_ENTITYTYPE_SIQURA_JPG_xSD_620_622_626                         = 203206;                  // Siqura BSD-620/621/622/625/626 series

    long ENT_ENTITYTYPE_APER_VS                                             = 2033;                  // Aper video server
    long ENT_ENTITYTYPE_APER_JPG_Nxxx_4205                                 = 203300;                  // Aper Nxxx-4205 series
    long ENT_ENTITYTYPE_APER_JPG_Nxxx_4105                                 = 203301;                  // Aper Nxxx-4105 series

    /**
     * UDP uses vendor code 2034, the highest in this interface. Its one model takes 203400.
     */
    long ENT_ENTITYTYPE_UDP_VS                                              = 2034;                  // UDP video server
    long ENT_ENTITYTYPE_UDP_JPG_IPE1100_35x0_6500_6700_7500                = 203400;                  // UDP MPEG4-IP-Encoder series 1100, 3510, 3530, 6500, 6700, 7500 series

// Entity type constants for a range of camera vendors, their video servers, and generic device kinds.
    /**
     * Three kinds of codes share this one value space: three-digit top-level types (201 to 215),
     * four-digit group codes (2036 to 2100) and six-digit model codes equal to group code × 100 +
     * offset. For example, 2041 × 100 + 4 = 204104 for this Grundig group. These fields are
     * compile-time constants, so Java copies their values into every class that reads them, and
     * changing a value takes effect only after those classes are recompiled.
     */
    public static final long ENT_ENTITYTYPE_LPR_PROXY               = 211L;

    /**
     * These models sit in the 2034xx range: 2034 × 100 + 1 = 203401, up to 203408.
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
     * A group code and its models are linked only by the ×100 rule. 2036 × 100 = 203600, and
     * integer division 203600 / 100 gives 2036 back.
     */
    public static final long ENT_ENTITYTYPE_IQLE_VS                = 2036L;
    public static final long ENT_ENTITYTYPE_IQLE_IQ8010_IQ8041_IQ8066_IQ8095 = 203600L;

    public static final long ENT_ENTITYTYPE_ARH_VS                 = 2037L;
    public static final long ENT_ENTITYTYPE_ARH_PARK_IT            = 203700L;
    public static final long ENT_ENTITYTYPE_ARH_FREEWAY            = 203701L;

    public static final long ENT_ENTITYTYPE_RIVA_VS                = 2038L;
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



    public static final long ENT_ENTITYTYPE_IDS_VS                 = 2040L;
    public static final long ENT_ENTITYTYPE_IDS_JPG_VSE            = 204000L;
    public static final long ENT_ENTITYTYPE_IDS_JPG_VSS            = 204001L;

    /** Grundig */
    public static final long ENT_ENTITYTYPE_GRUNDIG_VS             = 2041L;
    /**
     * Offsets must stay in 0 to 99. An offset of 100 would give 2041 × 100 + 100 = 204200, which
     * is already CANON_JPG_VB_M40.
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
    /**
     * The offset here is 11, not 9. Models are not numbered without gaps, so the next free value
     * cannot be worked out from the last entry.
     */
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1523V_K1526V = 204111L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1603B_K1607B = 204112L;
    /**
     * Offsets 50 and 51 set these two apart from the same-named models at 204104 and 204105.
     * Dividing by 100 still gives group 2041.
     */
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor = 204150L;
    public static final long ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K0779P_K1779P_DynaColor = 204151L;

    /** CANON */
    public static final long ENT_ENTITYTYPE_CANON_VS               = 2042L;
    public static final long ENT_ENTITYTYPE_CANON_JPG_VB_M40       = 204200L;
    public static final long ENT_ENTITYTYPE_CANON_JPG_VB_M600_M700 = 204201L;
    public static final long ENT_ENTITYTYPE_CANON_JPG_VB_S30D      = 204202L;
    public static final long ENT_ENTITYTYPE_CANON_JPG_GENERIC      = 204203L;

    /** Ltv **/
    public static final long ENT_ENTITYTYPE_LTV_VS                 = 2043L;
    public static final long ENT_ENTITYTYPE_LTV_JPG_LTV_ICDM1      = 204300L;
    public static final long ENT_ENTITYTYPE_LTV_JPG_LTV_ICDM2      = 204301L;

    /** UTC **/
    public static final long ENT_ENTITYTYPE_UTC_VS                 = 2044L;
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
     * Offsets jump from 16 to 19 here. Each model code matches its constant by explicit value, not
     * by position in the list.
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
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_210 = 204500L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_400 = 204501L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_600 = 204502L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610 = 204503L;
    public static final long ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610LT = 204504L;

    /** Etrovision **/
    public static final long ENT_ENTITYTYPE_ETROVISION_VS           = 2046L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180A  = 204600L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180U  = 204601L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180Q  = 204602L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8180F  = 204603L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV8280U  = 204604L;
    public static final long ENT_ENTITYTYPE_ETROVISION_JPG_EV3151   = 204605L;

    /** Convision (Etrovision) **/
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_VS           = 2047L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8111   = 204700L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8131   = 204701L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8151   = 204702L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8171   = 204703L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8644_5 = 204704L;
    public static final long ENT_ENTITYTYPE_CONVISION_ETRO_JPG_CC8012   = 204705L;

    /** PCS/Etrovision **/
    public static final long ENT_ENTITYTYPE_PCS_ETRO_VS             = 2048L;
    /**
     * These have the same model suffixes as the 2047 group, but the group code differs (2048). The
     * two sets are told apart only by value: 204800 versus 204700.
     */
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8111     = 204800L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8131     = 204801L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8151     = 204802L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8171     = 204803L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8644_5   = 204804L;
    public static final long ENT_ENTITYTYPE_PCS_ETRO_JPG_CC8012     = 204805L;

    /** Norbain **/
    public static final long ENT_ENTITYTYPE_NORBAIN_VS              = 2049L;
    /**
     * Unlike the groups above, these names have no JPG part. The ×100 rule still holds: 2049 × 100
     * = 204900.
     */
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_2MPBXCM     = 204900L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_540BX        = 204901L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_600PTZ       = 204902L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_ENCODER      = 204903L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_VGABX        = 204904L;
    public static final long ENT_ENTITYTYPE_NORBAIN_VK2_1080VRD      = 204905L;

    /** D-Link **/
    public static final long ENT_ENTITYTYPE_DLINK_VS                = 2050L;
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
    public static final long ENT_ENTITYTYPE_HONEYWELL_HDZ20HDX_HDEX = 205100L;

    /** Sentry360 **/
    public static final long ENT_ENTITYTYPE_SENTRY360_VS            = 2053L;
    public static final long ENT_ENTITYTYPE_SENTRY360_FS_IP3000_M   = 205300L;
	/**
	 * The whole group shares the 2053xx range: 2053 × 100 + 1 = 205301.
	 */
	public static final long ENT_ENTITYTYPE_SENTRY360_FS_IP4180		= 205301L;

    /** Avigilon **/
    public static final long ENT_ENTITYTYPE_AVIGILON_VS             = 2054L;
    public static final long ENT_ENTITYTYPE_AVIGILON_ENC_4P_H264    = 205400L;

    /** Flir **/
    public static final long ENT_ENTITYTYPE_FLIR_VS                 = 2055L;
    public static final long ENT_ENTITYTYPE_FLIR_TRAFIBOTHD         = 205500L;
    public static final long ENT_ENTITYTYPE_FLIR_PT_SERIES          = 205501L;

    /** Dahua **/
    public static final long ENT_ENTITYTYPE_DAHUA_VS                = 2056L;
    public static final long ENT_ENTITYTYPE_DAHUA_DH_IPC_HDBW5300_5302 = 205600L;
    public static final long ENT_ENTITYTYPE_DAHUA_DH_IPC_HF8301E    = 205601L;
    public static final long ENT_ENTITYTYPE_DAHUA_DH_SD6AW230_HNI   = 205602L;

    /**
     * This group and those after it follow the same scheme, one group code with models at group ×
     * 100 and up, and have no header comment.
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
     * 2095 × 100 = 209500 gives the single model under this group.
     */
    public static final long ENT_ENTITYTYPE_MOBILE_CAM              = 2095L;
    public static final long ENT_ENTITYTYPE_MOBILE_VS_CAM           = 209500L;

    public static final long ENT_ENTITYTYPE_GENERIC_ONVIF           = 2096L;
    /**
     * Both ONVIF model codes are defined as separate values, 209600 and 209601, so a check against
     * one does not match the other.
     */
    public static final long ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF_OLD = 209600L;
    public static final long ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF= 209601L;
    
    /**
     * Offsets here are 0, 50 and 70. All three still fall within 209700 to 209799, so dividing by
     * 100 gives 2097 for each.
     */
    public static final long ENT_ENTITYTYPE_GENERIC                 = 2097L;
    public static final long ENT_ENTITYTYPE_GENERIC_RTSP_VS         = 209700L;
    public static final long ENT_ENTITYTYPE_GENERIC_DVR_DEVICE      = 209750L;
    public static final long ENT_ENTITYTYPE_GENERIC_JPEG_CAMERA_EMULATOR = 209770L;

    /**
     * The group 2098 and its single model 209800 follow the same ×100 rule.
     */
    public static final long ENT_ENTITYTYPE_GIS                     = 2098L;
    public static final long ENT_ENTITYTYPE_GIS_GIS_GIS             = 209800L;

    /**
     * The group 2099 and its single model 209900 follow the same ×100 rule.
     */
    public static final long ENT_ENTITYTYPE_ARCHIVE                 = 2099L;
    public static final long ENT_ENTITYTYPE_ARCHIVE_ARCHIVE_ARCHIVE = 209900L;

    /**
     * These top-level types are three-digit values and do not follow the ×100 rule among
     * themselves. 201 × 100 = 20100 is not a code used in this interface.
     */
    public static final long ENT_ENTITYTYPE_ENTMGR_CSM              = 201L;
    public static final long ENT_ENTITYTYPE_AUTMGR                  = 202L;
    public static final long ENT_ENTITYTYPE_EVTMGR                  = 203L;
    public static final long ENT_ENTITYTYPE_MD                      = 204L;
    public static final long ENT_ENTITYTYPE_ENTMGR_CSS              = 206L;
    public static final long ENT_ENTITYTYPE_CIT                     = 207L;
    public static final long ENT_ENTITYTYPE_ENTMGR_CSS_UNASSIGNED   = 208L;
    /**
     * The declaration order is not numeric: 215 comes before 210, and 211 is declared at the top.
     * Anything that relies on order must sort by value, not by field position.
     */
    public static final long ENT_ENTITYTYPE_OPC_DEVICE              = 215L;
    public static final long ENT_ENTITYTYPE_SOURCE                  = 210L;

    /**
     * 2100 is 210 × 10, and its models take 2100 × 100 + offset, starting at 210000. The range
     * 2100xx lies directly after the 2099xx archive range.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS             = 2100L;
    /**
     * The offsets in this group skip 5 to 7 and 10 to 11 (210008 follows 210004, and 210012
     * follows 210009). A new model therefore needs a value checked against every existing
     * constant, because Java does not reject two fields with the same value.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2100        = 210000L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2110        = 210001L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2120        = 210002L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2130        = 210003L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2130R       = 210004L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_2420        = 210008L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_205         = 210009L;
    /**
     * 2100 × 100 + 12 = 210012, which stays inside the 210000 to 210099 range that belongs to
     * group 2100.
     */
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
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1104       = 210059L;

    /*
     * Constants that identify source entity types for Axis, Mobotix, JVC, Hikvision, Sony and
     * Panasonic cameras.
     */
    // MOBOTIX cameras
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX = 2102;
    /**
     * Each model code is its vendor's family code with two more decimal digits, so Mobotix starts
     * at 2102 * 100 + 0 = 210200. That gives each family 100 slots, 210200 to 210299 here, and the
     * next value, 210300, is already the first JVC code. Java does not check that constant values
     * are distinct, so every new value must be checked by hand against all blocks. These are
     * compile-time constants that get inlined into the classes that read them. Changing a value
     * therefore only takes effect in a class once that class is recompiled.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_BASIC = 210200;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M1M = 210201;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M1D = 210202;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M10M = 210203;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M10D = 210204;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M22_SEC = 210205;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M22_IT = 210206;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_SEC = 210207;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_IT = 210208;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M22_3MP = 210209;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_3MP = 210210;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q22 = 210211;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q24 = 210212;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q22_BASIC = 210213;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q24_BASIC = 210214;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q22_PTZ = 210215;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q24_PTZ = 210216;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_SEC = 210217;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_IT = 210218;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_SEC = 210219;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_IT = 210220;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_SEC_PTZ = 210221;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_IT_PTZ = 210222;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_SEC_PTZ = 210223;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_IT_PTZ = 210224;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_D11 = 210225;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_D11_PTZ = 210226;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_N11 = 210227;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_N11_PTZ = 210228;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_SEC = 210229;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_IT = 210230;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_SEC_PTZ = 210231;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_IT_PTZ = 210232;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M15 = 210233;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M25 = 210234;
    /**
     * Q25 takes 210235, the highest Mobotix code here. Further Mobotix models must stay at or
     * below 210299 to keep out of the JVC range.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q25 = 210235;

    // JVC cameras
    public static final long ENT_ENTITYTYPE_SOURCE_JVC = 2103;
    /**
     * JVC codes start at 2103 * 100 = 210300. The values 210301 to 210304 are not assigned in this
     * interface, and the list resumes at 210305.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_C1U = 210300;

    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V25U = 210305;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V26U = 210306;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V686U = 210307;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB = 210308;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_X35U = 210309;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V225U = 210310;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_X235U = 210311;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx37U = 210312;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx57U = 210313;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U = 210314;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U = 210315;

    // HIKVISION cameras
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION = 2104;
    /**
     * Hikvision codes start at 2104 * 100 = 210400 and run without gaps up to 210435.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD7133_E = 210400;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD7153_E = 210401;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2DF1_57A = 210402;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD853F_E = 210403;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD8133 = 210404;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD8153 = 210405;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD8253 = 210406;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD8254 = 210407;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD733 = 210408;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD833 = 210409;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD752 = 210410;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD852 = 210411;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD753 = 210412;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD754 = 210413;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD854 = 210414;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD762_862 = 210415;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD763 = 210416;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD863 = 210417;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD876 = 210418;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD783 = 210419;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD883 = 210420;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD886 = 210421;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD793 = 210422;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD893 = 210423;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2DF1_5xx_2DM1_5xx = 210424;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2DF1_572 = 210425;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2DF1_401H = 210426;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2DF1_714_715_718 = 210427;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD7253 = 210428;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD7254 = 210429;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD7283 = 210430;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD8233 = 210431;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD8283 = 210432;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD8264 = 210433;
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_DS_2DF5284A = 210434;
    /**
     * Here the generic entry is the highest code of its block. The Sony and Axis generic entries
     * are followed by further models, so being last carries no meaning.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_GENERIC = 210435;

    // SONY cameras
    public static final long ENT_ENTITYTYPE_SOURCE_SONY = 2105;
    /**
     * Sony codes start at 2105 * 100 = 210500.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_EVI_D31 = 210500;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_EVI_D100 = 210501;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_CS3 = 210502;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_RZ30P = 210503;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_Z20P = 210504;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_RZ25P = 210505;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DF40P = 210506;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DF70P = 210507;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_EVI_D70 = 210508;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_P1 = 210509;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_P5 = 210510;

    /**
     * 210511 and 210512 are not assigned in this interface, and the list resumes at 210513.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_RX550P = 210513;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_RZ50P = 210514;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_CS50P = 210515;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DF50P = 210516;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DF80P = 210517;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_CS10 = 210518;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_CS11 = 210519;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_CM120 = 210520;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DM110 = 210521;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DM160 = 210522;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_CS20 = 210523;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DS10 = 210524;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_DS60 = 210525;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH120 = 210526;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH160 = 210527;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_CH210 = 210528;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH240 = 210529;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_RH124_164 = 210530;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_RS4xP_8xP = 210531;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH140 = 210532;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH180 = 210533;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH280 = 210534;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH220 = 210535;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH110 = 210536;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_xH260 = 210537;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_Ex520 = 210538;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_Ex521 = 210539;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_Ex550 = 210540;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_Ex580 = 210541;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_EB520_EM520_EM521 = 210542;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_VB600_VM600_VM601 = 210543;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_VB630_VM630_VM631 = 210544;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_VB600B_VM600B_VM601B = 210545;

    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_EB600B_EM600_EM601_EM602R = 210546;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_EB630B_EM630_EM631_EM632R = 210547;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_HM662 = 210548;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_CX600W = 210549;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_WR630_632 = 210550;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_XM632_636_637 = 210551;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_WR600_602 = 210552;
    /**
     * GENERIC is followed by 210554, so new Sony models are appended after the generic entry
     * rather than before it.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_GENERIC = 210553;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_XM631 = 210554;

    // PANASONIC cameras
    public static final long ENT_ENTITYTYPE_SOURCE_PANASONIC = 2106;
    /**
     * Panasonic codes start at 2106 * 100 = 210600. Only the first two slots are used.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_PANASONIC_GEN = 210600;
    public static final long ENT_ENTITYTYPE_SOURCE_PANASONIC_NP472 = 210601;

    // AXIS-Cameras
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1113 = 210060L;
    /**
     * The Axis block has no family constant in this interface. Its codes start at 210060, which is
     * 2100 * 100 + 60 and lies below the Mobotix base of 210200. The L suffix used here does not
     * change anything: the other blocks use int literals, which widen to the same long value.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1114 = 210061L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1054 = 210062L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6034 = 210063L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3304 = 210064L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1347 = 210065L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5532 = 210066L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1921 = 210067L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3346 = 210068L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P8221 = 210069L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5512 = 210070L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5512E = 210071L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5522 = 210072L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5522E = 210073L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6035 = 210074L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6035E = 210075L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5532E = 210076L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5534E = 210077L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6032E = 210078L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6034E = 210079L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M5013 = 210080L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M5014 = 210081L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3367 = 210082L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5544 = 210083L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1602 = 210084L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1143 = 210085L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1144 = 210086L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1357 = 210087L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1044W = 210088L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3374 = 210089L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1922E = 210090L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P8513 = 210091L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P8514 = 210092L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1604E = 210093L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3363 = 210094L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3364 = 210095L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3353 = 210096L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3354 = 210097L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1013 = 210098L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1014 = 210099L;

    /**
     * 210099 is the last two-digit slot under 2100, because the next number, 210100, would be 2101
     * * 100 + 0. The Axis list therefore continues at 212300, which is 2123 * 100 + 0.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3384 = 212300L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3004 = 212301L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3005 = 212302L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1034W = 212303L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1033W = 212304L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3007 = 212305L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3006 = 212306L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1204 = 212307L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6034C = 212308L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1354 = 212309L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6032C = 212310L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6035C = 212311L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1353 = 212312L;
    /**
     * GENERIC sits in the middle of the Axis codes, and models added later continue directly after
     * it at 212314.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_GENERIC = 212313L;

    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1004W = 212314L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3024 = 212315L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3025 = 212316L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3026VE = 212317L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1355E = 212318L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1564LE = 212319L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3356 = 212320L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5414E = 212321L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1614E = 212322L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1765LE = 212323L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6045E = 212324L;

    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1931E = 212325L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6045 = 212326L;

    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1615E = 212327L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3215VE = 212328L;

    /**
     * 212329 to 212332 are not assigned in this interface, and the list resumes at 212333.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5415 = 212333L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3365 = 212334L;

    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1025 = 212335L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3904 = 212336L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3905 = 212337L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3915 = 212338L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1932E = 212339L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1756 = 212340L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3027 = 212341L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1145 = 212342L;

    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1405E_LE = 212343L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1425E_LE = 212344L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1427E_LE = 212345L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1428E = 212346L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1625 = 212347L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1941E = 212348L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q8765E = 212349L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3037 = 212350L;
    /**
     * 212351 is the highest Axis code here. The range that starts at 212300 runs up to 212399, so
     * it has room for 48 more codes.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q8731 = 212351L;

    /*
     * Every field here is implicitly public, static and final, so each is a compile-time constant that
     * Java copies into the classes that read it. Changing a value therefore only reaches callers once
     * they are recompiled; a stale class keeps the old number.
     */
    /**
     * Model values follow the rule vendor value * 100 + a two-digit index. Integer division by 100
     * therefore recovers the vendor part, e.g. 210602 / 100 = 2106.
     */
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NM100 = 210602;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NS320 = 210603;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NW470 = 210604;
    /**
     * The numbering jumps from 210604 to 210608. The values are not contiguous, so no code may
     * take the model count as last minus first plus one.
     */
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NW474 = 210608;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NP240_NP244 = 210609;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NP1000 = 210610;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC1_BLC20 = 210611;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC10_BLC30 = 210612;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM381_BBHCE481_TABLE = 210613;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM331_BBHCM311 = 210614;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM381_BBHCE481_CEILING = 210615;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NS202 = 210616;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NF284 = 210617;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM581 = 210618;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM515 = 210619;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM511_BBHCM531 = 210620;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM403 = 210621;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC111_BLC131 = 210622;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NS950 = 210623;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NF302 = 210624;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NP304 = 210625;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM527 = 210626;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NW502 = 210627;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_NP502 = 210628;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BBHCM70X = 210629;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SP302_SF332 = 210630;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SP30x_SF33x = 210631;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SP102 = 210632;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SP105 = 210633;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SC385 = 210634;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC121 = 210635;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC140_BLC160 = 210636;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC230 = 210637;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC101 = 210638;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BLC210 = 210639;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SP508 = 210640;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SP509 = 210641;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SW152 = 210642;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SW172 = 210643;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SW175 = 210644;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SF438_SF448_SW458M = 210645;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SW598_SC588 = 210646;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SW158_SF138 = 210647;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SFN611L_SFR611L_SFV611L = 210648;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_SFN631L_SFR631L_SFV631L = 210649;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BL_VT164 = 210650;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BL_VT104 = 210651;
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_BL_VT101 = 210652;
    /**
     * The generic entry sits at the end of this block's numbering, after the specific models.
     */
    long ENT_ENTITYTYPE_SOURCE_PANASONIC_GENERIC = 210653;

    /**
     * A vendor value has four digits. Each of its models adds two more digits, so 2107 owns the
     * range 210700 to 210799.
     */
    long ENT_ENTITYTYPE_SOURCE_ULTRAK = 2107;
    long ENT_ENTITYTYPE_SOURCE_ULTRAK_KD6_DOME = 210700;

    /**
     * The Pelco models take 210800 upwards from this vendor value. The index has two digits, so a
     * hundredth model (2108 * 100 + 100 = 210900) would fall into the range of vendor value 2109
     * and collide with it.
     */
    long ENT_ENTITYTYPE_SOURCE_PELCO = 2108;
    long ENT_ENTITYTYPE_SOURCE_PELCO_V6_DOME = 210800;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXE20x = 210801;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXS0x = 210802;
    /**
     * The index 210803 is skipped. A new model has to take a value that is still free and must not
     * rely on the block being dense.
     */
    long ENT_ENTITYTYPE_SOURCE_PELCO_ID_IX_IE30x = 210804;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IDE_IXE_IEE10x = 210805;
    long ENT_ENTITYTYPE_SOURCE_PELCO_ID_IX_IE10x = 210806;
    long ENT_ENTITYTYPE_SOURCE_PELCO_5118_SPECTRA_HD = 210807;
    long ENT_ENTITYTYPE_SOURCE_PELCO_SD427_435_4H35_SPECTRA_IV_IP = 210808;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IMS0x = 210809;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IM10x = 210810;
    long ENT_ENTITYTYPE_SOURCE_PELCO_SD423_SPECTRA_IV_IP = 210811;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IL10 = 210812;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXPS1_IMPS110_1X_IMPS110_1x = 210813;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXES1_IMES19_1x = 210814;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXP11_IMP1110_1X_IBP1110_ER = 210815;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXE11_IME119_1X = 210816;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXP21_IMP219_1X_IBP219_ER = 210817;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXE21_IME219_1X = 210818;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXP31_IMP319_1X_IBP319_ER = 210819;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXE31_IME319_1X_IME3122_1X = 210820;
    long ENT_ENTITYTYPE_SOURCE_PELCO_IXP51_IMP519_1X_IBP519_ER = 210821;
    long ENT_ENTITYTYPE_SOURCE_PELCO_ESPRIT_IP = 210822;
    long ENT_ENTITYTYPE_SOURCE_PELCO_SPECTRA_HD_1080p_D5220_D5230 = 210823;
    long ENT_ENTITYTYPE_SOURCE_PELCO_EXSITE_IP_FIXED = 210824;
    long ENT_ENTITYTYPE_SOURCE_PELCO_EXSITE_IP_PTZ = 210825;
    long ENT_ENTITYTYPE_SOURCE_PELCO_TI2 = 210826;
    long ENT_ENTITYTYPE_SOURCE_PELCO_TI3 = 210827;
    long ENT_ENTITYTYPE_SOURCE_PELCO_TI6 = 210828;
    long ENT_ENTITYTYPE_SOURCE_PELCO_ESTI3 = 210829;
    long ENT_ENTITYTYPE_SOURCE_PELCO_ESTI6 = 210830;

    /**
     * The Arecont models run from 211000 to 211051, which uses 52 of the 100 indices this vendor
     * value allows.
     */
    long ENT_ENTITYTYPE_SOURCE_ARECONT = 2110;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1300 = 211000;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2100 = 211001;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3100 = 211002;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3130 = 211003;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5100 = 211004;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV8180 = 211005;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV8360 = 211006;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3105 = 211007;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1305 = 211008;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2105 = 211009;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5105 = 211010;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1355 = 211011;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2155 = 211012;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3155 = 211013;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5155 = 211014;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV8185 = 211015;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV8365 = 211016;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1310 = 211017;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2110 = 211018;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3110 = 211019;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5110 = 211020;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV10005 = 211021;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1315 = 211022;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1325 = 211023;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2805 = 211024;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2815 = 211025;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2825 = 211026;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3135 = 211027;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1115 = 211028;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2115 = 211029;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV10115 = 211030;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3115 = 211031;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5115 = 211032;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1125 = 211033;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2125 = 211034;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3125 = 211035;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5125 = 211036;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV20185 = 211037;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV20365 = 211038;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1255AM = 211039;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2255AM = 211040;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3255AM = 211041;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5255AM = 211042;
    /**
     * A single value stands for a whole group of model numbers. Every model listed in the name
     * shares this one type.
     */
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3116_3146_3226_3246_3256_3456 = 211043;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2116_2146_2226_2246_2256_2456 = 211044;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV12186 = 211045;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV40185 = 211046;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV1455_F = 211047;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV2145_2225_2255_2256_A_F = 211048;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV3226_3255_3256_A_F = 211049;
    long ENT_ENTITYTYPE_SOURCE_ARECONT_AV5225_5255_5455_A_F = 211050;
    /**
     * The generic entry takes the last index of this block, 211051. Another model would go at
     * 211052, and the generic value should keep its number.
     */
    long ENT_ENTITYTYPE_SOURCE_ARECONT_GENERIC = 211051;

    /**
     * The ACTi block is the fullest one, reaching 211178. That leaves only indices 79 to 99 before
     * 2111 * 100 + 100 = 211200, which is the first value of the next vendor.
     */
    long ENT_ENTITYTYPE_SOURCE_ACTI = 2111;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM5301HP = 211100;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM11XXP = 211101;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM11XXN = 211102;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM13XX_14XXP = 211103;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM13XX_14XXN = 211104;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM52XXP = 211105;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM52XXN = 211106;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM53XXP = 211107;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM53XXN = 211108;
    /**
     * The index 211109 is skipped between 211108 and 211110. As a result, the P variant of this
     * pair sits at 211110, while the matching N variant comes much later at 211122.
     */
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM65XX_66XXP = 211110;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM31XXP = 211111;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM31XXN = 211112;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM32XXP = 211113;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM32XXN = 211114;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM72XXP = 211115;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM72XXN = 211116;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM73XXP = 211117;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM73XXN = 211118;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM41XXP = 211119;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM41XXN = 211120;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM42XX = 211121;
    long ENT_ENTITYTYPE_SOURCE_ACTI_CAM65XX_66XXN = 211122;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM56XX = 211123;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM57XXP = 211124;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM57XXN = 211125;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM12XX = 211126;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM34XX = 211127;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM74XX = 211128;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM35XX = 211129;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM4301 = 211130;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM5311 = 211131;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM1011 = 211132;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM30XX = 211133;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM36XX = 211134;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM37XX = 211135;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM5001 = 211136;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM58XX = 211137;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM75XX = 211138;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM12XX_15XX = 211139;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM30XX = 211140;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM34XX = 211141;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM35XX = 211142;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM56XX = 211143;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM74XX = 211144;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM82x1 = 211145;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM8511P = 211146;
    long ENT_ENTITYTYPE_SOURCE_ACTI_ACM8511N = 211147;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM3211 = 211148;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM5111 = 211149;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM5211 = 211150;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM5311 = 211151;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM7111 = 211152;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM7211 = 211153;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM4201 = 211154;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM6610_6630 = 211155;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCM7811 = 211156;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM3911 = 211157;
    long ENT_ENTITYTYPE_SOURCE_ACTI_TCMX111_4511 = 211158;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM5611 = 211159;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM3311 = 211160;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM7311 = 211161;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM5401 = 211162;
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM5511 = 211163;
    long ENT_ENTITYTYPE_SOURCE_ACTI_D11_D51_E31_E51_E52 = 211164;
    long ENT_ENTITYTYPE_SOURCE_ACTI_E11 = 211165;
    long ENT_ENTITYTYPE_SOURCE_ACTI_E12 = 211166;
    long ENT_ENTITYTYPE_SOURCE_ACTI_E13 = 211167;
    long ENT_ENTITYTYPE_SOURCE_ACTI_D52_E32_E53 = 211168;
    long ENT_ENTITYTYPE_SOURCE_ACTI_E33_E54 = 211169;
    /**
     * The index 211170 is skipped, and the numbering resumes at 211171.
     */
    long ENT_ENTITYTYPE_SOURCE_ACTI_KCM8111 = 211171;
    long ENT_ENTITYTYPE_SOURCE_ACTI_VS_D61_E25_E57_E66_E94 = 211172;
    long ENT_ENTITYTYPE_SOURCE_ACTI_VS_D62_E23_E44_E58_E67_E84_E95 = 211173;
    long ENT_ENTITYTYPE_SOURCE_ACTI_VS_E27_E6A_E77_E89 = 211174;
    long ENT_ENTITYTYPE_SOURCE_ACTI_VS_E37_E59_E97 = 211175;
    long ENT_ENTITYTYPE_SOURCE_ACTI_VS_E47_E68_E88 = 211176;
    long ENT_ENTITYTYPE_SOURCE_ACTI_VS_E69 = 211177;
    long ENT_ENTITYTYPE_SOURCE_ACTI_VS_E96 = 211178;

    /**
     * The next vendor block starts here. Its first model, 211200, is exactly one past the end of
     * the range for 2111, so the two blocks meet without a gap.
     */
    long ENT_ENTITYTYPE_SOURCE_GRANDEYE = 2112;
    long ENT_ENTITYTYPE_SOURCE_GRANDEYE_FISHEYE = 211200;
    long ENT_ENTITYTYPE_SOURCE_GRANDEYE_VCAM = 211201;
    long ENT_ENTITYTYPE_SOURCE_GRANDEYE_PANORAMA_180 = 211202;
    long ENT_ENTITYTYPE_SOURCE_GRANDEYE_PANORAMA_360 = 211203;
    long ENT_ENTITYTYPE_SOURCE_GRANDEYE_FISHEYE_H264 = 211204;

    /*
     * Entity type constants identifying the source devices.
     */
	/**
	 * Every field of an interface is implicitly public, static and final, and each value here is a
	 * compile-time constant, so javac copies it into every class that reads it. Changing a number
	 * therefore takes effect only after all users are recompiled, not just this file.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_VCAM_H264 = ( 211205L ); //!< GrandEye VCam H.264
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_PANORAMA_180_H264 = ( 211206L ); //!< GrandEye Panorama 180 H.264
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_PANORAMA_360_H264 = ( 211207L ); //!< GrandEye Panorama 360 H.264
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_EVOLUTION = ( 211208L ); //!< GrandEye Evolution
	/**
	 * A family code has four digits, and each model code is that family code times 100 plus a
	 * two-digit index. For example, 2113 * 100 + 0 = 211300 for the first IQinVision model, and
	 * integer division by 100 gives the family back, since 211341 / 100 = 2113.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION = ( 2113L );
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE510 = ( 211300L );	//!< IQinVision IQeye 510
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE511 = ( 211301L );	//!< IQinVision IQeye 511
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE701 = ( 211302L );	//!< IQinVision IQeye 701
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE702 = ( 211303L );	//!< IQinVision IQeye 702
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE703 = ( 211304L );	//!< IQinVision IQeye 703
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE705 = ( 211305L );	//!< IQinVision IQeye 705
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE751 = ( 211306L );	//!< IQinVision IQeye 751
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE752 = ( 211307L );	//!< IQinVision IQeye 752
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE753 = ( 211308L );	//!< IQinVision IQeye 753
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE755 = ( 211309L );	//!< IQinVision IQeye 755
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE710DI = ( 211310L );	//!< IQinVision IQeye 710DI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE711DI = ( 211311L );	//!< IQinVision IQeye 711DI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE712DI = ( 211312L );	//!< IQinVision IQeye 712DI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE040SI = ( 211313L );	//!< IQinVision IQeye 040SI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE041SI = ( 211314L );	//!< IQinVision IQeye 041SI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE042SI = ( 211315L );	//!< IQinVision IQeye 042SI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEA13S = ( 211316L );	//!< IQinVision IQeyeA13S
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEA15S = ( 211317L );	//!< IQinVision IQeyeA15S
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE732 = ( 211318L );	//!< IQinVision IQeye 732
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE540SI = ( 211319L );	//!< IQinVision IQeye 540SI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE541SI = ( 211320L );	//!< IQinVision IQeye 541SI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE542SI = ( 211321L );	//!< IQinVision IQeye 542SI
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE832 = ( 211322L );	//!< IQinVision IQeye 832
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED32 = ( 211323L );	//!< IQinVision IQeye D32
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED31 = ( 211324L );	//!< IQinVision IQeye D31
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED30 = ( 211325L );	//!< IQinVision IQeye D30
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE861 = ( 211326L );	//!< IQinVision IQeye 861
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE862 = ( 211327L );	//!< IQinVision IQeye 862
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE863 = ( 211328L );	//!< IQinVision IQeye 863
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE865 = ( 211329L );	//!< IQinVision IQeye 865
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEA30 = ( 211330L );	//!< IQinVision IQeyeA30
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEA31 = ( 211331L );	//!< IQinVision IQeyeA31
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEA32 = ( 211332L );	//!< IQinVision IQeyeA32
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEA33 = ( 211333L );	//!< IQinVision IQeyeA33
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEA35 = ( 211334L );	//!< IQinVision IQeyeA35
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE761 = ( 211335L );	//!< IQinVision IQeye 761
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE762 = ( 211336L );	//!< IQinVision IQeye 762
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE763 = ( 211337L );	//!< IQinVision IQeye 763
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYE765 = ( 211338L );	//!< IQinVision IQeye 765
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED52 = ( 211339L );	//!< IQinVision IQeye D52
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYEM65 = ( 211340L );	//!< IQinVision IQeye M65
	/**
	 * One value covers four models, so the exact model cannot be recovered from the number alone.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED51_D61_M51_M61 = ( 211341L );	//!< IQinVision IQeye D51, D61, M51, or M61
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED53_D63_M53_M63 = ( 211342L );	//!< IQinVision IQeye D53, D63, M53, or M63
	/**
	 * Lumenera codes run from 211400 to 211409 with no gaps.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA = ( 2114L );
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LI045 = ( 211400L );	//!< Lumenera LI045
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE045 = ( 211401L );	//!< Lumenera LE045
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE075 = ( 211402L );	//!< Lumenera LE075
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE165 = ( 211403L );	//!< Lumenera LE165
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE175 = ( 211404L );	//!< Lumenera LE175
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE259 = ( 211405L );	//!< Lumenera LE259
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE275 = ( 211406L );	//!< Lumenera LE275
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE375 = ( 211407L );	//!< Lumenera LE375
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE575 = ( 211408L );	//!< Lumenera LE575
	public static final long ENT_ENTITYTYPE_SOURCE_LUMENERA_LE11059 = ( 211409L );	//!< Lumenera LE11059
	/**
	 * Dallmeier codes run from 211500 to 211504 with no gaps.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER = ( 2115L );
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DF3000IP = ( 211500L );	//!< Dallmeier DF3000IP
	/**
	 * One value covers two models, so the exact model cannot be recovered from the number alone.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DF4510HD_DDF4510HDV = ( 211501L );	//!< Dallmeier DF4510HD or DDF4510HDV
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DF4910HD_DDF4910HDV = ( 211502L );	//!< Dallmeier DF4910HD or DDF4910HDV
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DDF4010HDV = ( 211503L );	//!< Dallmeier DDF4010HDV
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DDZ4010YY_HS_HD = ( 211504L );	//!< Dallmeier DDZ4010YY (HS) with HD
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER = ( 2116L );
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_1000C = ( 211600L );	//!< Basler 1000C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_640C = ( 211601L );	//!< Basler 640C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_750C = ( 211602L );	//!< Basler 750C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_1300C = ( 211603L );	//!< Basler 1300C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_1600C = ( 211604L );	//!< Basler 1600C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_D1000C = ( 211605L );	//!< Basler D1000C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_D1300C = ( 211606L );	//!< Basler D1300C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_640C = ( 211607L );	//!< Basler Bip2 640C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1000C = ( 211608L );	//!< Basler Bip2 1000C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1280C = ( 211609L );	//!< Basler Bip2 1280C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1300C = ( 211610L );	//!< Basler Bip2 1300C
	/**
	 * The value 211611 is not assigned, because the index jumps from 10 to 12. Codes within a
	 * family are not a dense 0..n range, so subtracting the family base does not give a usable
	 * array index.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1600C = ( 211612L );	//!< Basler Bip2 1600C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1920C = ( 211613L );	//!< Basler Bip2 1920C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_2500C = ( 211614L );	//!< Basler Bip2 2500C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_D1000C = ( 211615L );	//!< Basler Bip2 D1000C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_D1300C = ( 211616L );	//!< Basler Bip2 D1300C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_D1920C = ( 211617L );	//!< Basler Bip2 D1920C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1600C_25C = ( 211618L );	//!< Basler Bip2 1600C-25C
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH = ( 2117L );
	/**
	 * From here on, constants carry no trailing description, so the field name is the only label
	 * for each code.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NWC0455 = ( 211700L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG4_AUTODOME = ( 211701L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NWC495 = ( 211702L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_EX30_IP = ( 211703L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_EX80_IP = ( 211704L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_EX36_IP = ( 211705L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBC255P = ( 211706L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBC455 = ( 211707L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG4_AUTODOME_XF = ( 211708L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_AUTODOME = ( 211709L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBC_265 = ( 211710L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_921 = ( 211711L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VJR_811 = ( 211712L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_815 = ( 211713L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VEZ_211 = ( 211714L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_MPEG_VS_VOT_320VxxxL = ( 211715L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_MPEG_VS_VOT_320VxxxH = ( 211716L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VJR_801 = ( 211717L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_832 = ( 211718L );
	/**
	 * The value 211719 is not assigned, because the index jumps from 18 to 20.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_AUTODOME_700 = ( 211720L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_NDN_932 = ( 211721L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NDC_274 = ( 211722L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NDC_284 = ( 211723L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NEI_30 = ( 211724L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NER_L2 = ( 211725L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_NDN_733 = ( 211726L );
	/**
	 * The value 211727 is not assigned. This single code stands for more than one model, as its
	 * name lists them.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_Nxx50022V3_NCN90022F1 = ( 211728L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxN50051V3 = ( 211729L );
	/**
	 * The value 211730 is not assigned, because the index jumps from 29 to 31.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxC20002F2 = ( 211731L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxC20012F2 = ( 211732L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_70xx = ( 211733L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_72xx = ( 211734L );
	/**
	 * The generic entry takes index 35 in the middle of the Bosch range. Later Bosch models
	 * continue from 211736 upward, so the generic code is not the highest Bosch value.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_GENERIC = ( 211735L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxN_80122 = ( 211736L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxN_80052 = ( 211737L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_NII_NDI_NDN_NTI_40012 = ( 211738L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_MIC_7130_XXX = ( 211739L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_MIC_7230_XXX = ( 211740L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG = ( 2118L );
	/**
	 * The next Samsung code is 211805, so indices 01 to 04 in this family are not assigned here.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNC550 = ( 211800L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND3080 = ( 211805L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND5080 = ( 211806L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNV3080 = ( 211807L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNV5080 = ( 211808L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP3430H = ( 211809L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB5000 = ( 211810L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB3000 = ( 211811L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP3120 = ( 211812L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP5190 = ( 211813L );
	/**
	 * The value 211814 is not assigned, because the index jumps from 13 to 15.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB2000 = ( 211815L );
	/**
	 * The value 211816 is not assigned, because the index jumps from 15 to 17.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNV3120 = ( 211817L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNV5010 = ( 211818L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB7000 = ( 211819L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNO5080R = ( 211820L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND7080 = ( 211821L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNZ5200 = ( 211822L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNV7080 = ( 211823L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP3371P = ( 211824L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB3002 = ( 211825L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB1001 = ( 211826L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNO7080R = ( 211827L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP6200 = ( 211828L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND3082 = ( 211829L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNx50x1 = ( 211830L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND1011 = ( 211831L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNV3082 = ( 211832L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNx70x1 = ( 211833L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP3371 = ( 211834L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB7002P = ( 211835L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND5010P = ( 211836L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNV6012M = ( 211837L );
	/**
	 * One value covers four models listed in the name, so the exact model cannot be recovered from
	 * the number alone.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB6003_6004_SND6083_6084 = ( 211838L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP5300H = ( 211839L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNF7010V = ( 211840L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB5003_SNB5004_SND5083_SND5084_SNV5084 = ( 211841L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP6201H = ( 211842L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND6011R_SNO6011R = ( 211843L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB6010 = ( 211844L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND6013_SNV6013 = ( 211845L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP6320_SNP6320H = ( 211846L );
	/**
	 * One value covers the six models listed in the name. Comparing against it cannot tell those
	 * models apart.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB7004_SND_7084_SNV7084_SNO7084R_SND7084R_SNV7084R = ( 211847L );
	/**
	 * The generic entry has index 48, the highest Samsung value declared here.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_GENERIC = ( 211848L );
	/**
	 * Sanyo codes run from 211900 to 211921 with no gaps. The plain and N-suffixed models get
	 * separate indices, for example 211902 and 211911.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO = ( 2119L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4000 = ( 211900L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_X600P = ( 211901L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100 = ( 211902L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300 = ( 211903L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500 = ( 211904L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100 = ( 211905L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300 = ( 211906L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500 = ( 211907L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600 = ( 211908L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400 = ( 211909L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600 = ( 211910L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2100N = ( 211911L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2300N = ( 211912L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD2500N = ( 211913L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3100N = ( 211914L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3300N = ( 211915L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD3500N = ( 211916L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD4600N = ( 211917L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5400N = ( 211918L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_HD5600N = ( 211919L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_9x00P = ( 211920L );
	public static final long ENT_ENTITYTYPE_SOURCE_SANYO_VCC_N6695P = ( 211921L );
	/**
	 * The family number moves from 2119 to 2120 while the leading 21 stays. Model codes follow the
	 * same rule, times 100 plus index, so the first Schneider code is 212000.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SCHNEIDER = ( 2120L );
	public static final long ENT_ENTITYTYPE_SOURCE_SCHNEIDER_SIP_2110 = ( 212000L );
	public static final long ENT_ENTITYTYPE_SOURCE_SCHNEIDER_SI_CAM_2106 = ( 212001L );
	public static final long ENT_ENTITYTYPE_SOURCE_COMMEND = ( 2121L );
	public static final long ENT_ENTITYTYPE_SOURCE_COMMEND_B_CP_CAM = ( 212100L );
	public static final long ENT_ENTITYTYPE_SOURCE_COMMEND_WS_200_CA = ( 212101L );
	/**
	 * Siemens codes run from 212200 to 212208 with no gaps.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS = ( 2122L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIx1345 = ( 212200L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CxIS1425 = ( 212201L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CxMW1025 = ( 212202L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CCIMx1315 = ( 212203L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CxMS2025 = ( 212204L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CVMS2025_IR = ( 212205L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CCID_CCDA1445 = ( 212206L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_SISTORE_CX = ( 212207L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS_CxMW3025 = ( 212208L );
	/**
	 * This family code has a SOURCE2 prefix, unlike its neighbours, and no model codes in its
	 * range (212300 to 212399) are declared in this interface. Code that derives the family by
	 * dividing by 100 will still map any such value to 2123.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE2_AXIS = ( 2123L );
	/**
	 * Vivotek codes run from 212400 to 212406 with no gaps. A name such as IP7131_32 is one code
	 * for both models.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK = ( 2124L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7131_32 = ( 212400L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7138_39 = ( 212401L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7151_52 = ( 212402L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FD7131_32 = ( 212403L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FD7142 = ( 212404L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7142 = ( 212405L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD7151 = ( 212406L );

    /*
     * Entity type constants for video sources from various camera and encoder vendors.
     */
    /**
     * Each model constant is its vendor code times 100 plus a two-digit index. For example, 212600
     * / 100 gives the Behnke code 2126, and 213405 / 100 gives 2134. The Vivotek block starts at
     * index 07, and no constant here uses 212414, so indexes within a family need not be
     * contiguous. These fields are compile-time constants, so classes compiled against them hold
     * the literal number. Changing a value here means every class that uses it must be rebuilt.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_PZ7121             = 212407L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7135             = 212408L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_PT7135             = 212409L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7161             = 212410L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7133             = 212411L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7330             = 212412L;
    public final static long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP8161             = 212413L;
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
     * Santec has a vendor code but no model constants here. The same holds for 2129, 2154, 2158
     * and 2160, so a vendor code can exist without any entry at 2125xx and the like.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_SANTEC                     = 2125L;
    public final static long ENT_ENTITYTYPE_SOURCE_BEHNKE                     = 2126L;
    /**
     * Index 00 is the first model of a family: 2126 * 100 + 0 = 212600. A family has room for 100
     * indexes, 00 to 99. A 101st model would be 2126 * 100 + 100 = 212700, which is already the
     * first Convision model.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_BEHNKE_BT_43X              = 212600L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION                  = 2127L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6331_6337_6400 = 212700L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6306_6357_6362 = 212701L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6353_6358      = 212702L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC6355_6361      = 212703L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC7131           = 212704L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_CC7200           = 212705L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS                        = 2128L;
    /**
     * The PCS models use the same suffixes at the same indexes as the Convision models, 212700 to
     * 212705 against 212800 to 212805. The two families only stay aligned if a model is added to
     * both with the same index.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6331_6337_6400       = 212800L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6306_6357_6362       = 212801L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6353_6358            = 212802L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC6355_6361            = 212803L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC7131                 = 212804L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_CC7200                 = 212805L;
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
    public final static long ENT_ENTITYTYPE_SOURCE_APER                       = 2133L;
    public final static long ENT_ENTITYTYPE_SOURCE_APER_Nxxx_4205             = 213300L;
    public final static long ENT_ENTITYTYPE_SOURCE_APER_Nxxx_4105             = 213301L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_VS                     = 2134L;
    /**
     * The vendor code is named UDP_VS, while its models drop the VS part. Family membership comes
     * from the value 2134xx, not from a shared name prefix.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE1100_35x0_6500_6700_7500 = 213400L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE4100                = 213401L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE5500_5510           = 213402L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE100_200             = 213403L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE1100M_3500M_3100M   = 213404L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_IPE1202HD_IPN3502HD_IPX3602HD = 213405L;
    public final static long ENT_ENTITYTYPE_SOURCE_UDP_JPG_IPE2102HD_IPN2102HD_IPN3102HD_IPN3502HD_IPN6602HD = 213406L;
    /**
     * No constant in this file uses vendor code 2135; IQLE follows UDP at 2136, and its first
     * model is 2136 * 100 + 0 = 213600.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_IQLE_VS                    = 2136L;
    public final static long ENT_ENTITYTYPE_SOURCE_IQLE_IQ8010_IQ8041_IQ8066_IQ8095 = 213600L;
    public final static long ENT_ENTITYTYPE_SOURCE_ARH_VS                     = 2137L;
    public final static long ENT_ENTITYTYPE_SOURCE_ARH_PARK_IT                = 213700L;
    public final static long ENT_ENTITYTYPE_SOURCE_ARH_FREEWAY                = 213701L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_VS                    = 2138L;
    /**
     * The Riva models at 213800 to 213805 follow the same order as the UDP models at 213400 to
     * 213405: the 1100 group, then 4x00/4100, 5500_5510, 100_200, the M models and the HD models.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC1100_3100_35x0_6500_6700_7500 = 213800L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC4x00            = 213801L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC5500_5510       = 213802L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC100_200         = 213803L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RC1100M_3500M_3100M = 213804L;
    public final static long ENT_ENTITYTYPE_SOURCE_RIVA_JPG_RCxx02HD          = 213805L;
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
     * A model name can appear in more than one constant; K1523V is also in 214106 and K1526V in
     * 214107. A model name alone therefore does not pick a single value.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K1523V_K1526V = 214110L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K1603B_K1607B = 214111L;
    /**
     * The DynaColor variants have the same model names as 214104 and 214105. They are told apart
     * only by value, using indexes 50 and 51 instead of 04 and 05. Within the Grundig family, no
     * constant here uses 214108, 214109 or 214112 to 214149.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_C0735P_C0745P_DynaColor = 214150L;
    public final static long ENT_ENTITYTYPE_SOURCE_GRUNDIG_JPG_GCI_K0779P_K1779P_DynaColor = 214151L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_VS                   = 2142L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_VB_M40           = 214200L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_VB_M600_M700     = 214201L;
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_VB_S30D          = 214202L;
    /**
     * A generic entry has no fixed index. Canon's sits at 03 after the named models, UTC's at 24
     * (214424), and Northern's at 00 (215900).
     */
    public final static long ENT_ENTITYTYPE_SOURCE_CANON_JPG_GENERIC          = 214203L;
    public final static long ENT_ENTITYTYPE_SOURCE_LTV_VS                     = 2143L;
    public final static long ENT_ENTITYTYPE_SOURCE_LTV_JPG_LTV_ICDM1          = 214300L;
    public final static long ENT_ENTITYTYPE_SOURCE_LTV_JPG_LTV_ICDM2          = 214301L;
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
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_VS          = 2147L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8111  = 214700L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8131  = 214701L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8151  = 214702L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8171  = 214703L;
    public final static long ENT_ENTITYTYPE_SOURCE_CONVISION_ETRO_JPG_CC8644_5 = 214704L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_VS                = 2148L;
    /**
     * The ETRO models pair up the same way: families 2147 and 2148 carry the same suffixes at
     * indexes 00 to 04.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8111        = 214800L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8131        = 214801L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8151        = 214802L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8171        = 214803L;
    public final static long ENT_ENTITYTYPE_SOURCE_PCS_ETRO_JPG_CC8644_5      = 214804L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VS                 = 2149L;
    /**
     * The Norbain models occupy indexes 00 to 04 of family 2149. The next vendor code, 2150,
     * starts its own models at 215000, so there is no overlap as long as each index stays below
     * 100.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_2MPBXCM        = 214900L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_540BX          = 214901L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_600PTZ         = 214902L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_VGABX          = 214903L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORBAIN_VK2_1080VRD        = 214904L;
    public final static long ENT_ENTITYTYPE_SOURCE_DLINK_VS                   = 2150L;
    /**
     * The D-Link models run from 215000 to 215015 without gaps in family 2150.
     */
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
    public final static long ENT_ENTITYTYPE_SOURCE_HONEYWELL_VS               = 2151L;
    public final static long ENT_ENTITYTYPE_SOURCE_HONEYWELL_HDZ20HDX_HDEX    = 215100L;
    /**
     * No constant in this file uses vendor code 2152; Sentry360 follows Honeywell at 2153.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_SENTRY360_VS               = 2153L;
    public final static long ENT_ENTITYTYPE_SOURCE_SENTRY360_FS_IP3000_M      = 215300L; // 360 Fisheye IP3000-M
    public final static long ENT_ENTITYTYPE_SOURCE_SENTRY360_FS_IP4180        = 215301L; // 360 Fisheye IP4180
    public final static long ENT_ENTITYTYPE_SOURCE_AVIGILON_VS                = 2154L;
    public final static long ENT_ENTITYTYPE_SOURCE_FLIR_VS                    = 2155L;
    /**
     * A trailing comment gives the product name where the constant name abbreviates it.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_FLIR_TRAFIBOTHD            = 215500L; // Flir TrafiBotHD
    public final static long ENT_ENTITYTYPE_SOURCE_FLIR_PT_SERIES             = 215501L; // Flir PT-serie
    public final static long ENT_ENTITYTYPE_SOURCE_DAHUA_VS                   = 2156L;
    public final static long ENT_ENTITYTYPE_SOURCE_DAHUA_DH_IPC_HDBW5300_5302 = 215600L;
    public final static long ENT_ENTITYTYPE_SOURCE_DAHUA_DH_IPC_HF8301E       = 215601L;
    /**
     * This name has no DAHUA prefix, but its value 215602 places it in the Dahua family 2156 as
     * index 02.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_DH_SD6AW230_HNI            = 215602L;
    public final static long ENT_ENTITYTYPE_SOURCE_ABUS_VS                    = 2157L;
    public final static long ENT_ENTITYTYPE_SOURCE_ABUS_TVIP91x00             = 215700L;
    public final static long ENT_ENTITYTYPE_SOURCE_ABUS_TVIP92x00             = 215701L;
    public final static long ENT_ENTITYTYPE_SOURCE_STRETCH_VS                 = 2158L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORTHERN_VS                = 2159L;
    public final static long ENT_ENTITYTYPE_SOURCE_NORTHERN_GENERIC           = 215900L;
    /**
     * This is the last vendor code in the file. A new vendor would take 2161, with its models
     * starting at 216100.
     */
    public final static long ENT_ENTITYTYPE_SOURCE_WBOX_VS                    = 2160L;

    /*
     * Codes nest by their decimal value, not by hex bits. A child code is its parent's code times 10
     * or times 100, plus a small offset, written in hex. For example, SPS is 0xDC (220), its child
     * ADVANTECH is 0x899 (2201), and that one's child ADVANTECH_6050 is 0x35BC4 (220100). Indentation
     * follows this nesting only in part, so check the decimal value before placing a new constant.
     */
    /**
     * The source codes follow the same scheme. 0x34BC0 is 216000, and ALLCAM23xx (0x34C24) is
     * 216100, a times-100 child of ALLNET_VS at 2161 (0x871).
     */
    public static final long ENT_ENTITYTYPE_SOURCE_WBOX_GENERIC                            = 0x34BC0;
        public static final long ENT_ENTITYTYPE_SOURCE_ALLNET_VS                            = 0x871;
        public static final long ENT_ENTITYTYPE_SOURCE_ALLNET_GENERIC_ALLCAM23xx            = 0x34C24;
    /**
     * MOBILE is 2195 (0x893), so MOBILE_CAM is 219500 (0x3596C). ONVIF, GENERIC, ARCHIVE and OTHER
     * follow at 2196 to 2199, with children starting at 219600, 219700, 219800 and 219900.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBILE                                   = 0x893;
        public static final long ENT_ENTITYTYPE_SOURCE_MOBILE_CAM                           = 0x3596C;
    public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF                           = 0x894;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM_OLD                = 0x359D0;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM_OLD_PTZ            = 0x359D1;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_ONVIF_CAM                    = 0x359D2;
    public static final long ENT_ENTITYTYPE_SOURCE_GENERIC                                 = 0x895;
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_RTSP_CAM                     = 0x35A34;
        /**
         * The emulator takes offset 10 under GENERIC (219710), not the next free one, 219701.
         */
        public static final long ENT_ENTITYTYPE_SOURCE_GENERIC_JPEG_CAMERA_EMULATOR         = 0x35A3E;
    public static final long ENT_ENTITYTYPE_SOURCE_ARCHIVE                                  = 0x896;
        public static final long ENT_ENTITYTYPE_SOURCE_ARCHIVE_SERVER                       = 0x35A98;
	public static final long ENT_ENTITYTYPE_SOURCE_OTHER                                   = 0x897;
		public static final long ENT_ENTITYTYPE_SOURCE_OTHER_STAND_CCTV	                    = 0x35AFC;
		public static final long ENT_ENTITYTYPE_SOURCE_OTHER_PTZ_CCTV                       = 0x35AFD;
		public static final long ENT_ENTITYTYPE_SOURCE_OTHER_EXTERNAL_PTZ                   = 0x35AFE;

    /**
     * SPS (220) to ADVANTECH (2201) is times 10 plus 1. ADVANTECH to its models is times 100,
     * giving 220100 to 220102. The model numbers in the names are not part of the values.
     */
    public static final long ENT_ENTITYTYPE_SPS                         = 0xDC;
        public static final long ENT_ENTITYTYPE_SPS_ADVANTECH               = 0x899;
                public static final long ENT_ENTITYTYPE_SPS_ADVANTECH_6050      = 0x35BC4;
                public static final long ENT_ENTITYTYPE_SPS_ADVANTECH_6052      = 0x35BC5;
                public static final long ENT_ENTITYTYPE_SPS_ADVANTECH_6060      = 0x35BC6;
        public static final long ENT_ENTITYTYPE_SPS_WAGO            = 0x89A;
        public static final long ENT_ENTITYTYPE_SPS_WandT_WEBIO_2x  = 0x89B;

    public static final long ENT_ENTITYTYPE_GENERIC_NETWORK_DEVICE      = 0xE6;
    public static final long ENT_ENTITYTYPE_TDSI_DEVICE                 = 0xE7;
    public static final long ENT_ENTITYTYPE_SCHNEIDER_INTERCOM_DEVICE   = 0xE8;
	public static final long ENT_ENTITYTYPE_AV_SERVICE                  = 0xE9;
	public static final long ENT_ENTITYTYPE_SPC_DEVICE                  = 0xEA;
	public static final long ENT_ENTITYTYPE_ATS_DEVICE                  = 0xEB;
    public static final long ENT_ENTITYTYPE_SIPASS_DEVICE               = 0xEC;
    /**
     * DOORSET is 2361, a times-10 child of SIPASS_DEVICE at 236 (0xEC).
     */
    public static final long ENT_ENTITYTYPE_SIPASS_DOORSET              = 0x939;

	/**
	 * 0xED is 237, so its controller and access point children are 2371 and 2372 (0x943, 0x944).
	 */
	public static final long ENT_ENTITYTYPE_GENERIC_ACCESS_CONTROL_DEVICE						= 0xED;
		public static final long ENT_ENTITYTYPE_GENERIC_ACCESS_CONTROL_CONTROLLER				= 0x943;
		public static final long ENT_ENTITYTYPE_GENERIC_ACCESS_CONTROL_ACCESS_POINT				= 0x944;

    /**
     * AUDIO (240), AUDIO_SOURCE (250) and COUNTING_MACHINE (260) each have one child at offset 0:
     * 2400, 2500 and 2600.
     */
    public static final long ENT_ENTITYTYPE_AUDIO              = 0xF0;
    public static final long ENT_ENTITYTYPE_AUDIO_BREKEKE      = 0x960;

    public static final long ENT_ENTITYTYPE_AUDIO_SOURCE          = 0xFA;
    public static final long ENT_ENTITYTYPE_AUDIO_SOURCE_BREKEKE  = 0x9C4;

    public static final long ENT_ENTITYTYPE_COUNTING_MACHINE            = 0x104;
        public static final long ENT_ENTITYTYPE_COUNTING_MACHINE_REIS   = 0xA28;

	/**
	 * 0x10E is 270. Its direct children take 2700 to 2709 by the times-10 step: LPR 2700, CP 2701,
	 * VA 2703, CCR 2704, TCG 2705, VIDEO_ANALYSIS_API 2706, the motion detection device 2707 and
	 * AME 2709.
	 */
	public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE                                    = 0x10E;
		public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_LPR                            	= 0xA8C;

			/**
			 * Third-level codes take the times-100 step. LPR is 2700 (0xA8C), so its children
			 * start at 270000 (0x41EB0).
			 */
			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_LPR_ARH                     = 0x41EB0;					// ARH

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA          				    = 0xA8F;

            /**
             * VA is 2703 (0xA8F), so this group runs from 270300 (0x41FDC). No constant here takes
             * 270305, which puts the two DigitalBarriers codes at 270306 and 270307.
             */
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_ENTERPRISE = 0x41FDC;   // OV Enterprise
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_VIASYS_CHANNEL 		= 0x41FDD;   // ViaSys
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_PREMIUM 	= 0x41FDE;   // OV Premium
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_BASIC 		= 0x41FDF;   // OV Basic
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_OV_CHANNEL_COUNTING_ENTERPRISE	= 0x41FE0; // OV Counting Enterprise
			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_DIGITALBARRIERS_SERVER_2D = 0x41FE2;   // DigitalBarriers (2D Mode)
			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VA_DIGITALBARRIERS_SERVER_3D = 0x41FE3;   // DigitalBarriers (3D Mode)

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_CCR                            	= 0xA90;

            /**
             * CCR is 2704, so its first child is 270400 (0x42040). TCG, VIDEO_ANALYSIS_API, the
             * motion detection device and AME follow the same rule at 270500, 270600, 270700 and
             * 270900.
             */
            public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_CCR_ARH                     = 0x42040;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_TCG                         = 0xA91;

			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_TCG_TALRATOR                  = 0x420A4;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_API		        = 0xA92;

        	public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_API_CHANNEL	= 0x42108;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_TALRATOR_MOTION_DETECTION	= 0xA93;

	        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_VIDEO_ANALYSIS_SMD_CHANNEL	= 0x4216C;

        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_AME                         = 0xA95;

			public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_AME_SCENARIO                = 0x42234;


        /**
         * By value, CP sits second among the CONNECTIVITY_DEVICE children: 2701 (0xA8D), just
         * after LPR at 2700 and before VA at 2703.
         */
        public static final long ENT_ENTITYTYPE_CONNECTIVITY_DEVICE_CP  					    	= 0xA8D;


    public static final long ENT_ENTITYTYPE_BUTTON              	= 0x1B;
    public static final long ENT_ENTITYTYPE_CLASSIFICATION      	= 0x1C;
    public static final long ENT_ENTITYTYPE_LPR_GROUP           	= 0x1D;
    public static final long ENT_ENTITYTYPE_PATH                	= 0x1E;
		/**
		 * PATH children use the times-100 step. 0x1E is 30, so these run from 3001 (0xBB9) to 3012
		 * (0xBC4).
		 */
		public static final long ENT_ENTITYTYPE_PATH_TIME_MANAGEMENT = 0xBB9;
		public static final long ENT_ENTITYTYPE_PATH_PATROLS         = 0xBBA;
		public static final long ENT_ENTITYTYPE_PATH_PROFILES        = 0xBBB;
		public static final long ENT_ENTITYTYPE_PATH_SEQUENCES       = 0xBBC;
		public static final long ENT_ENTITYTYPE_PATH_SYSTEMS         = 0xBBD;
		public static final long ENT_ENTITYTYPE_PATH_USERS           = 0xBBE;
		public static final long ENT_ENTITYTYPE_PATH_GROUPS          = 0xBBF;
		public static final long ENT_ENTITYTYPE_PATH_RE              = 0xBC0;
		public static final long ENT_ENTITYTYPE_PATH_EXTENSION       = 0xBC1;
		public static final long ENT_ENTITYTYPE_PATH_DEVICES         = 0xBC2;
		public static final long ENT_ENTITYTYPE_PATH_ALARMS          = 0xBC3;
		public static final long ENT_ENTITYTYPE_PATH_BRANCH          = 0xBC4;

    public static final long ENT_ENTITYTYPE_USER                = 0x29;
    public static final long ENT_ENTITYTYPE_USER_PROFILE        = 0x2A;
    public static final long ENT_ENTITYTYPE_GROUP               = 0x2B;
    public static final long ENT_ENTITYTYPE_GROUP_PROFILE       = 0x2C;

    public static final long ENT_ENTITYTYPE_IMAGE_REFERENCE_RELATION	= 0x2D;
    public static final long ENT_ENTITYTYPE_MOBILE_CAM_STATUS			= 0x2E;
    public static final long ENT_ENTITYTYPE_ENTITY_NUMBERS        		= 0x2F;
	public static final long ENT_ENTITYTYPE_BRANCH_GROUP_RELATION 		= 0x30;
	public static final long ENT_ENTITYTYPE_REPORT_TEMPLATES      		= 0x31;

    public static final long ENT_ENTITYTYPE_SERVICE         = 0x32;
	public static final long ENT_ENTITYTYPE_3RD_PARTY       = 0x33;

    public static final long ENT_ENTITYTYPE_LOCK            = 0x34;
    public static final long ENT_ENTITYTYPE_WORKCENTERCALENDAR	= 0x37;

    public static final long ENT_ENTITYTYPE_TIMEPATTERN     = 0x3C;
    public static final long ENT_ENTITYTYPE_CUSTOM_MEDIA    = 0x3D;
    public static final long ENT_ENTITYTYPE_GRIDLAYER       = 0x41;
        /**
         * BARCOLAYER is 651, a times-10 child of GRIDLAYER at 65 (0x41). LAYOUT (75) and
         * BARCOSCREENLAYOUT (751) follow the same rule.
         */
        public static final long ENT_ENTITYTYPE_BARCOLAYER       = 0x28B;
    public static final long ENT_ENTITYTYPE_ADD_CONFIG      = 0x42;
    /**
     * By value these two are children of ADD_CONFIG, though they are not indented: 0x42 is 66, and
     * 0x295 and 0x296 are 661 and 662.
     */
    public static final long ENT_ENTITYTYPE_VA_DEVICE_INFO      = 0x295;
	public static final long ENT_ENTITYTYPE_VA_DEVICE_COMMAND      = 0x296;
	public static final long ENT_ENTITYTYPE_ALARMSCENARIO   = 0x46;
    public static final long ENT_ENTITYTYPE_PATROL          = 0x48;
    public static final long ENT_ENTITYTYPE_TOUR        	= 0x49;
    public static final long ENT_ENTITYTYPE_WEBPAGES        = 0x4A;
    public static final long ENT_ENTITYTYPE_LAYOUT      	= 0x4B;
    public static final long ENT_ENTITYTYPE_BARCOSCREENLAYOUT		= 0x2EF;
    /**
     * EMAIL is 76, and its three children are 761 to 763. SNMP (77), EBUES (79) and ALARM_WATCHDOG
     * (81) each have a child at offset 1: 771, 791 and 811.
     */
    public static final long ENT_ENTITYTYPE_EMAIL           = 0x4C;
    public static final long ENT_ENTITYTYPE_EMAIL_SMTP           	= 0x2F9;
    public static final long ENT_ENTITYTYPE_EMAIL_LIST           	= 0x2FA;
    public static final long ENT_ENTITYTYPE_USER_EMAIL_LIST       	= 0x2FB;
    public static final long ENT_ENTITYTYPE_SNMP	           		= 0x4D;
    public static final long ENT_ENTITYTYPE_SNMP_CONFIG           	= 0x303;
    public static final long ENT_ENTITYTYPE_NAT_LIST           		= 0x4E;
    public static final long ENT_ENTITYTYPE_EBUES           		= 0x4F;
    public static final long ENT_ENTITYTYPE_EBUES_SERVER           	= 0x317;
    public static final long ENT_ENTITYTYPE_ALARM_WATCHDOG			= 0x51;
    public static final long ENT_ENTITYTYPE_ALARM_WATCHDOG_SERVER	= 0x32B;
    public static final long ENT_ENTITYTYPE_ARCHIVELAYER	= 0x55;
    public static final long ENT_ENTITYTYPE_BARCOSCREENSCRAPING	= 0x56;
    /**
     * VIDEOWALLSCREEN is 88 with children 881 to 883, and MODULE is 89 with children 891 to 893.
     * Both groups keep the same vendor order, so each screen's module code is its own code plus
     * 10.
     */
    public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN        	= 0x58;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_BARCO        = 0x371;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_EYEVIS       = 0x372;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_TALRATOR       = 0x373;
    public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE        	= 0x59;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE_BARCO 	= 0x37B;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE_EYEVIS = 0x37C;
		public static final long ENT_ENTITYTYPE_VIDEOWALLSCREEN_MODULE_TALRATOR = 0x37D;
    public static final long ENT_ENTITYTYPE_VIDEO_SOURCE_SERIAL_RECORDING 	= 0x5B;

    public static final long ENT_ENTITYTYPE_BACKUP          = 0x5F;


    /**
     * Children of TRIGGER use the times-100 step. 0x62 is 98, so trigger codes start at 9801
     * (0x2649) and must stay at or below 9899, because 9900 is ACTION times 100 and the start of
     * the action range.
     */
    public static final long ENT_ENTITYTYPE_TRIGGER                                     = 0x62;

                public static final long ENT_ENTITYTYPE_TRIGGER_DIGITAL_INPUT_HIGH      = 0x2649;
                public static final long ENT_ENTITYTYPE_TRIGGER_DIGITAL_INPUT_LOW       = 0x264A;

                public static final long ENT_ENTITYTYPE_TRIGGER_TCP                     = 0x264B;

                public static final long ENT_ENTITYTYPE_TRIGGER_SPS_INPUT_ON            = 0x264C;
                public static final long ENT_ENTITYTYPE_TRIGGER_SPS_INPUT_OFF           = 0x264D;

                public static final long ENT_ENTITYTYPE_TRIGGER_GND_INPUT               = 0x264E;

                public static final long ENT_ENTITYTYPE_TRIGGER_MOTION_DETECTION        = 0x264F;
                public static final long ENT_ENTITYTYPE_TRIGGER_HW_MOTION_DETECTION     = 0x2650;
                public static final long ENT_ENTITYTYPE_TRIGGER_TAMPERING               = 0x2651;
                public static final long ENT_ENTITYTYPE_TRIGGER_VIDEO_LOSS              = 0x2652;

                public static final long ENT_ENTITYTYPE_TRIGGER_AUDIO_CALL_REQUEST      = 0x2653;
                public static final long ENT_ENTITYTYPE_TRIGGER_AUDIO_CALL_STOP         = 0x2654;

                public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_EVENT_TRIGGER   = 0x2655;

                public static final long ENT_ENTITYTYPE_TRIGGER_MOTION_DETECTION_S      = 0x2656;   // Software
                public static final long ENT_ENTITYTYPE_TRIGGER_SPC_ACTIVE              = 0x2657;
                public static final long ENT_ENTITYTYPE_TRIGGER_SPC_INACTIVE            = 0x2658;
                public static final long ENT_ENTITYTYPE_TRIGGER_TAMPERING_S             = 0x2659;   // Software
                public static final long ENT_ENTITYTYPE_TRIGGER_REF_IMAGE_COMPARISON    = 0x265A;

                    /**
                     * Despite the deeper indent, this is just the next trigger code, 9819 after
                     * 9818. It is not a times-100 child of REF_IMAGE_COMPARISON.
                     */
                    public static final long ENT_ENTITYTYPE_TRIGGER_REF_IMAGE_COMPARISON_VALID    = 0x265B;

                public static final long ENT_ENTITYTYPE_TRIGGER_COUNTING_MACHINE_START  = 0x265D;
                public static final long ENT_ENTITYTYPE_TRIGGER_COUNTING_MACHINE_STOP   = 0x265E;

                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN   			= 0x2667;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_IN_LIST   			= 0x2668;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_2   		= 0x2669;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_3   		= 0x266A;
                /**
                 * Each LPR calibration code is its plain code plus 4: 9831 (0x2667) pairs with
                 * 9835 (0x266B), through 9834 with 9838 (0x266E).
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_CALIBRATION = 0x266B;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_IN_LIST_CALIBRATION = 0x266C;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_2_CALIBRATION = 0x266D;
                public static final long ENT_ENTITYTYPE_TRIGGER_LPR_UNKNOWN_3_CALIBRATION = 0x266E;

                public static final long ENT_ENTITYTYPE_TRIGGER_ATS                		= 0x267C;

                public static final long ENT_ENTITYTYPE_TRIGGER_VA_ALERT               	= 0x2685;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_BAD_SIGNAL             	= 0x2686;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_UNKNOWN_VIEW            	= 0x2687;
                /**
                 * Here the calibration offset is 3, not 4: VA_ALERT 9861 (0x2685) pairs with 9864
                 * (0x2688).
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_ALERT_CALIBRATION        = 0x2688;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_BAD_SIGNAL_CALIBRATION   = 0x2689;
                public static final long ENT_ENTITYTYPE_TRIGGER_VA_UNKNOWN_VIEW_CALIBRATION = 0x268A;

                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_UNKNOWN                    = 0x268F;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_INLIST                     = 0x2690;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_CODEFAILED                 = 0x2691;
                /**
                 * As with VA, each calibration code is the plain one plus 3: 9871 (0x268F) pairs
                 * with 9874 (0x2692).
                 */
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_UNKNOWN_CALIBRATION        = 0x2692;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_INLIST_CALIBRATION         = 0x2693;
                public static final long ENT_ENTITYTYPE_TRIGGER_CCR_CODEFAILED_CALIBRATION     = 0x2694;

                public static final long ENT_ENTITYTYPE_TRIGGER_ACCESS_CONTROL_TDSI            = 0x2699;

                public static final long ENT_ENTITYTYPE_TRIGGER_INTRUSION_DETECTION_SPC            = 0x269D;

                public static final long ENT_ENTITYTYPE_TRIGGER_SIPASS = 0x269E;

                public static final long ENT_ENTITYTYPE_TRIGGER_INTERCOM_SCHNEIDER      = 0x26A3;

				/**
				 * These six take 9892 to 9897 (0x26A4 to 0x26A9), leaving only 9898 and 9899
				 * before the trigger range meets the action range.
				 */
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_STATE_CHANGED			= 0x26A4;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_GRANTED			= 0x26A5;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_TAKEN				= 0x26A6;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_NOT_TAKEN		= 0x26A7;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_DENIED			= 0x26A8;
				public static final long ENT_ENTITYTYPE_TRIGGER_GENERIC_ACCESS_CONTROL_ACCESSPOINT_ACCESS_SABOTAGE			= 0x26A9;


    /**
     * ACTION is 0x63 (99). Its codes start at 9901 (0x26AD), and the highest here is 9991
     * (0x2707).
     */
    public static final long ENT_ENTITYTYPE_ACTION                                  = 0x63;

                public static final long ENT_ENTITYTYPE_ACTION_RECORD_START             = 0x26AD;
                public static final long ENT_ENTITYTYPE_ACTION_RECORD_STOP              = 0x26AE;
                public static final long ENT_ENTITYTYPE_ACTION_ALARM_RECORD_START       = 0x26AF;
                public static final long ENT_ENTITYTYPE_ACTION_ALARM_RECORD_STOP        = 0x26B0;
                public static final long ENT_ENTITYTYPE_ACTION_EXPORT_VIDEO_FTP         = 0x26B1;
                public static final long ENT_ENTITYTYPE_ACTION_DISABLE_STREAM           = 0x26B2;
                public static final long ENT_ENTITYTYPE_ACTION_ENABLE_STREAM            = 0x26B3;

                public static final long ENT_ENTITYTYPE_ACTION_DIGITAL_OUTPUT_HIGH     = 0x26B7;
                public static final long ENT_ENTITYTYPE_ACTION_DIGITAL_OUTPUT_LOW      = 0x26B8;
                public static final long ENT_ENTITYTYPE_ACTION_SERIAL_OUTPUT            = 0x26B9;

                public static final long ENT_ENTITYTYPE_ACTION_SPS_OUTPUT_ON            = 0x26C1;
                public static final long ENT_ENTITYTYPE_ACTION_SPS_OUTPUT_OFF           = 0x26C2;

                public static final long ENT_ENTITYTYPE_ACTION_PRESET_GOTO              = 0x26CB;
                public static final long ENT_ENTITYTYPE_ACTION_DIGITAL_PRESET_GOTO      = 0x26CC;
                public static final long ENT_ENTITYTYPE_ACTION_TOUR_START               = 0x26CF;
                public static final long ENT_ENTITYTYPE_ACTION_TOUR_STOP                = 0x26D0;

                public static final long ENT_ENTITYTYPE_ACTION_EMAIL_SEND               = 0x26D5;

                public static final long ENT_ENTITYTYPE_ACTION_GND_OUTPUT               = 0x26DF;

                public static final long ENT_ENTITYTYPE_ACTION_EDGESTORAGE_IMPORT 		= 0x26E8;
                public static final long ENT_ENTITYTYPE_ACTION_LPR_START               = 0x26E9;

                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_ACCESS_ACCESSPOINT                = 0x26EA;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_ACCESSPOINT               	= 0x26EB;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_UNLOCK_ACCESSPOINT             	= 0x26EC;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_BLOCK_ACCESSPOINT              	= 0x26ED;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_DOWN_ACCESSPOINT          	= 0x26EE;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_DOWN_RELEASE_ACCESSPOINT  	= 0x26EF;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_OPEN_ACCESSPOINT          	= 0x26F0;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_LOCK_OPEN_RELESE_ACCESSPOINT   	= 0x26F1;
                public static final long ENT_ENTITYTYPE_ACTION_GENERIC_ACCESS_CONTROL_RELEASE_ACCESSPOINT            	= 0x26F2;

                public static final long ENT_ENTITYTYPE_ACTION_EBUES_TRIGGER_TCP		= 0x26F3;
                public static final long ENT_ENTITYTYPE_ACTION_ALARM_WATCHDOG_TRIGGER_TCP		= 0x26F4;
                public static final long ENT_ENTITYTYPE_ACTION_SNMP_TRIGGER		= 0x26F5;

                public static final long ENT_ENTITYTYPE_ACTION_CCR_START               = 0x26FD;


                public static final long ENT_ENTITYTYPE_ACTION_SPC_RESET_ALL_ALARMS				= 0x26FE;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_AREA_ARM						= 0x26FF;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_AREA_FORCE_ARM				= 0x2700;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_AREA_DISARM					= 0x2701;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_INHIBIT					= 0x2702;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_DEINHIBIT				= 0x2703;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_ISOLATE					= 0x2704;
				public static final long ENT_ENTITYTYPE_ACTION_SPC_ZONE_DEISOLATE				= 0x2705;

				public static final long ENT_ENTITYTYPE_ACTION_TCG_START						= 0x2707;
}
