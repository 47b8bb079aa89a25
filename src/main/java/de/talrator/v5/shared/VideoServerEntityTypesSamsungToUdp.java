package de.talrator.v5.shared;

/**
 * Every field here is implicitly public, static and final, and each is a compile-time constant.
 * Java copies such values into the classes that use them, so changing a number takes effect
 * elsewhere only once those classes are recompiled. The values fall into two kinds: four-digit
 * vendor codes such as 2018, and six-digit model codes built as vendor code times 100 plus a
 * two-digit suffix. For example, 2018 * 100 + 7 = 201807. So integer division by 100 gives a
 * model's vendor code: 201853 / 100 = 2018. That holds for every model value in this interface.
 */
public interface VideoServerEntityTypesSamsungToUdp {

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
}
