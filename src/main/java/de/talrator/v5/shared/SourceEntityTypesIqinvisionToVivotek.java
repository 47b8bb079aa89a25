/*
 * Declares long identifiers for source types such as cameras and encoders, written in decimal and
 * grouped by vendor. Each vendor has a four-digit value, and its models are that value times one
 * hundred plus a two-digit index. For example, IQINVISION 2113 has models 211300 to 211342, and
 * VIVOTEK 2124 has models 212400 to 212406. Dividing a model value by 100 with integer division
 * gives its vendor value. Interface fields are implicit compile-time constants inlined into their
 * users, so a changed number reaches other classes only once they are recompiled.
 */
package de.talrator.v5.shared;

/**
 * Entity type constants identifying the source devices.
 */
public interface SourceEntityTypesIqinvisionToVivotek {
	/**
	 * The four GrandEye values carry the 2112 prefix, one below IQINVISION, and start at index 05
	 * rather than 00. The parentheses around each literal have no effect on the value.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_VCAM_H264 = ( 211205L ); //!< GrandEye VCam H.264
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_PANORAMA_180_H264 = ( 211206L ); //!< GrandEye Panorama 180 H.264
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_PANORAMA_360_H264 = ( 211207L ); //!< GrandEye Panorama 360 H.264
	public static final long ENT_ENTITYTYPE_SOURCE_GRANDEYE_EVOLUTION = ( 211208L ); //!< GrandEye Evolution
	/**
	 * 2113 is the vendor value, and its models below run from 211300 to 211342 without gaps.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION = ( 2113L );
	/**
	 * Because this vendor's list has no gaps, each value here equals 211300 plus the entry's
	 * position in the list. The trailing comment gives the display name.
	 */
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
	/**
	 * Index order does not follow model number order: 710DI (211310) comes after 755 (211309), so
	 * a value cannot be derived from a model name.
	 */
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
	 * A single value, 211341, stands for four IQeye variants, so the value alone cannot tell which
	 * of them a device is.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED51_D61_M51_M61 = ( 211341L );	//!< IQinVision IQeye D51, D61, M51, or M61
	public static final long ENT_ENTITYTYPE_SOURCE_IQINVISION_IQEYED53_D63_M53_M63 = ( 211342L );	//!< IQinVision IQeye D53, D63, M53, or M63
	/**
	 * 2114 is Lumenera, and its ten models run from 211400 to 211409.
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
	 * 2115 is Dallmeier, with models 211500 to 211504.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER = ( 2115L );
	/**
	 * 211501 and 211502 each cover two models, as their trailing comments spell out with "or".
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DF3000IP = ( 211500L );	//!< Dallmeier DF3000IP
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DF4510HD_DDF4510HDV = ( 211501L );	//!< Dallmeier DF4510HD or DDF4510HDV
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DF4910HD_DDF4910HDV = ( 211502L );	//!< Dallmeier DF4910HD or DDF4910HDV
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DDF4010HDV = ( 211503L );	//!< Dallmeier DDF4010HDV
	public static final long ENT_ENTITYTYPE_SOURCE_DALLMEIER_DDZ4010YY_HS_HD = ( 211504L );	//!< Dallmeier DDZ4010YY (HS) with HD
	/**
	 * 2116 is Basler. Its values start at 211600 but are not densely assigned.
	 */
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
	 * 211611 is skipped between 1300C (211610) and this 1600C (211612), so from here on each
	 * Basler value is one higher than its position in the list.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1600C = ( 211612L );	//!< Basler Bip2 1600C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1920C = ( 211613L );	//!< Basler Bip2 1920C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_2500C = ( 211614L );	//!< Basler Bip2 2500C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_D1000C = ( 211615L );	//!< Basler Bip2 D1000C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_D1300C = ( 211616L );	//!< Basler Bip2 D1300C
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_D1920C = ( 211617L );	//!< Basler Bip2 D1920C
	/**
	 * 211618 is the highest Basler value. Because the list has gaps, a new Basler type has to be
	 * checked against every entry in 211600 to 211699 rather than found by counting.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BASLER_BIP2_1600C_25C = ( 211618L );	//!< Basler Bip2 1600C-25C
	/**
	 * 2117 is Bosch. Its models start at 211700, but 211719, 211727 and 211730 are not assigned
	 * here.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH = ( 2117L );
	/**
	 * The Bosch entries carry no trailing display comment, so the constant name is the only label
	 * for each value.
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
	 * 211720 follows 211718 directly, the first of three places in the Bosch list where a value is
	 * skipped.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_AUTODOME_700 = ( 211720L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_NDN_932 = ( 211721L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NDC_274 = ( 211722L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NDC_284 = ( 211723L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NEI_30 = ( 211724L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NER_L2 = ( 211725L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_NDN_733 = ( 211726L );
	/**
	 * 211728 follows 211726, and the next entry jumps from 211729 to 211731.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_Nxx50022V3_NCN90022F1 = ( 211728L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxN50051V3 = ( 211729L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxC20002F2 = ( 211731L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxC20012F2 = ( 211732L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_70xx = ( 211733L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_VG5_72xx = ( 211734L );
	/**
	 * The generic Bosch type, 211735, sits in the middle of the range rather than at a reserved
	 * index, and specific models continue after it at 211736 to 211740.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_GENERIC = ( 211735L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxN_80122 = ( 211736L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NxN_80052 = ( 211737L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_NBN_NII_NDI_NDN_NTI_40012 = ( 211738L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_MIC_7130_XXX = ( 211739L );
	public static final long ENT_ENTITYTYPE_SOURCE_BOSCH_MIC_7230_XXX = ( 211740L );
	/**
	 * 2118 is Samsung. The values 211801 to 211804, 211814 and 211816 are not assigned here, so
	 * the indices jump from 211800 to 211805.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG = ( 2118L );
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
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB2000 = ( 211815L );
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
	 * A constant name joining several models with underscores means they share one value, here
	 * 211838, which the value alone cannot tell apart.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB6003_6004_SND6083_6084 = ( 211838L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP5300H = ( 211839L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNF7010V = ( 211840L );
	/**
	 * 211841 stands for five Samsung models at once, following the same shared-value convention.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB5003_SNB5004_SND5083_SND5084_SNV5084 = ( 211841L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP6201H = ( 211842L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND6011R_SNO6011R = ( 211843L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB6010 = ( 211844L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SND6013_SNV6013 = ( 211845L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNP6320_SNP6320H = ( 211846L );
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_SNB7004_SND_7084_SNV7084_SNO7084R_SND7084R_SNV7084R = ( 211847L );
	/**
	 * The generic Samsung type, 211848, is the last Samsung value, whereas the generic Bosch type
	 * sits mid-range.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SAMSUNG_GENERIC = ( 211848L );
	/**
	 * 2119 is Sanyo, with models 211900 to 211921 and no gaps.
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
	/**
	 * Each N-suffixed model is its plain counterpart plus nine, for example HD2100 211902 and
	 * HD2100N 211911, through HD5600 211910 and HD5600N 211919.
	 */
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
	 * 2120, 2121 and 2122 are Schneider, Commend and Siemens, and each has models starting at
	 * index 00.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SCHNEIDER = ( 2120L );
	/**
	 * Schneider has two models, 212000 and 212001, and Commend likewise has 212100 and 212101.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_SCHNEIDER_SIP_2110 = ( 212000L );
	public static final long ENT_ENTITYTYPE_SOURCE_SCHNEIDER_SI_CAM_2106 = ( 212001L );
	public static final long ENT_ENTITYTYPE_SOURCE_COMMEND = ( 2121L );
	public static final long ENT_ENTITYTYPE_SOURCE_COMMEND_B_CP_CAM = ( 212100L );
	public static final long ENT_ENTITYTYPE_SOURCE_COMMEND_WS_200_CA = ( 212101L );
	public static final long ENT_ENTITYTYPE_SOURCE_SIEMENS = ( 2122L );
	/**
	 * Siemens models run from 212200 to 212208 without gaps, and some names contain x as written.
	 */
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
	 * 2123 uses the SOURCE2 prefix in its name. It is the only vendor value in this interface with
	 * no model constants after it.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE2_AXIS = ( 2123L );
	/**
	 * 2124 is Vivotek, with models 212400 to 212406. 212406 is the highest value in this interface
	 * and 2113 the lowest vendor value.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK = ( 2124L );
	/**
	 * Names such as IP7131_32 stand for a pair of models sharing one value, matching the
	 * underscore joining used in the Samsung entries.
	 */
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7131_32 = ( 212400L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7138_39 = ( 212401L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7151_52 = ( 212402L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FD7131_32 = ( 212403L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_FD7142 = ( 212404L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_IP7142 = ( 212405L );
	public static final long ENT_ENTITYTYPE_SOURCE_VIVOTEK_SD7151 = ( 212406L );
}
