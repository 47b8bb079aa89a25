package de.talrator.v5.shared;

/**
 * Holds every device entity-type id as a long constant. Interface fields are implicitly public
 * static final, and because each value is a constant expression, javac copies it into every class
 * that reads it. Changing a value therefore takes effect only in callers that are recompiled.
 */
public interface VideoServerEntityTypesActiToBosch {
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
}
