/*
 * Declares `long` constants that give each listed model, and each group of models, a fixed numeric
 * code. There are no methods and no mutable state. Each block except the first pair starts with a
 * four-digit family constant, and the six-digit model codes after it begin at that family code
 * times 100. Integer arithmetic splits any model code: code / 100 gives the family and code % 100
 * gives the index, so 200517 yields 2005 and 17. A class that implements the interface can use
 * every constant unqualified, while other code names them through the interface.
 */
package de.talrator.v5.shared;

/**
 * Every field here is implicitly public static final, and each is a compile-time constant. Callers
 * inline the value when they compile, so changing a number only reaches them after they are
 * recompiled. Two codes share one scheme in this file. A four-digit family code names a vendor. A
 * six-digit model code is that family code times 100 plus a two-digit index, for example 2004 *
 * 100 + 7 = 200407.
 */
public interface VideoServerEntityTypesHikvisionToArecont {
    /**
     * These two JVC codes follow the model pattern for family 2003 (2003 * 100 + 16 = 200316), but
     * this interface declares no 2003 constant. The values are not contiguous with anything else
     * in the file.
     */
    public static final long ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_1 = 200316;

    /**
     * HD_4 sits one above HD_1, so the pair holds indices 16 and 17 of family 2003: 200317 / 100 =
     * 2003 and 200317 % 100 = 17. No 2003 constant is declared, so looking that quotient up among
     * this interface's family constants finds no match for either code.
     */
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

    /**
     * Index 01 of family 2004: 200401 % 100 = 1 and 200401 / 100 = 2004. The index follows
     * declaration order, not digits in the name, so the value cannot be rebuilt from the name
     * alone.
     */
    public static final long ENT_ENTITYTYPE_HIKVISION_JPG_VS_2CD7153_E = 200401;

    /**
     * Index 02, worked the same way: 2004 * 100 + 2 = 200402.
     */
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

    /**
     * This single constant, and so the single value 200415, stands for the whole joined name.
     * Nothing in this file gives each part of that name its own code.
     */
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

    /**
     * This name has DS where every other name in the block has VS, yet its value 200435 still
     * divides to family 2004. Anything that groups constants by their name text instead of by
     * value / 100 would place it apart from its neighbours.
     */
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

    /**
     * Index 00 of family 2005. Each literal in the file is an `int` literal widened to `long`. The
     * largest, 200936, is far below the `int` limit of 2147483647, so no L suffix is needed.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP472 = 200500;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NM100 = 200501;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NS320 = 200502;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW470 = 200503;

    /**
     * No name here has 200504, 200505 or 200506, so the Panasonic indices jump from 03 to 07. Code
     * that iterates or indexes by these values cannot assume a dense range.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW474 = 200507;

    /**
     * Index 08 follows 07 without a gap, so from 200507 on the block is dense up to the generic
     * entry at 200555.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP240_NP244 = 200508;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP1000 = 200509;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC1_BLC20 = 200510;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BLC10_BLC30 = 200511;

    /**
     * This value, 200512, and the one at index 14 share the same name stem and differ only in the
     * final word. Index 13 sits between them, so the two are not adjacent codes.
     */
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

    /**
     * Index 47 of family 2005: 2005 * 100 + 47 = 200547.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SF438_SF448_SW458M = 200547;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW598_SC588 = 200548;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW158_SF138 = 200549;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SFN611L_SFR611L_SFV611L = 200550;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_SFN631L_SFR631L_SFV631L = 200551;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BL_VT164 = 200552;

    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BL_VT104 = 200553;

    /**
     * Index 54 is the last specific entry in the 2005 block, and the generic code follows at 55.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_BL_VT101 = 200554;

    /**
     * Catch-all Panasonic code, index 55, the highest Panasonic value in this file.
     */
    public static final long ENT_ENTITYTYPE_PANASONIC_JPG_VS_GENERIC = 200555;

    /**
     * Family code for the Sony models below (2006 * 100 + n).
     */
    public static final long ENT_ENTITYTYPE_SONY_VS = 2006;

    /**
     * Index 00 of family 2006: 200600 / 100 = 2006 and 200600 % 100 = 0.
     */
    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_CS3 = 200600;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RZ30P = 200601;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_Z20P = 200602;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_RZ25P = 200603;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DF40P = 200604;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_DF70P = 200605;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_SNC_P1 = 200606;

    /**
     * Index 07 is the last value before the missing 08 and 09; the next declared code is 200607 +
     * 3 = 200610.
     */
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

    /**
     * The lowercase x in this and the other xH names is part of the identifier as written. The
     * value is index 24, since 200624 % 100 = 24.
     */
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

    /**
     * Values follow declaration order, not the digits in the names. xH280 gets 200636 while xH220,
     * declared after it, gets 200637, so sorting these constants by name gives a different order
     * than sorting by value.
     */
    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH280 = 200636;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH220 = 200637;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH110 = 200638;

    public static final long ENT_ENTITYTYPE_SONY_JPG_VS_xH260 = 200639;

    /**
     * Ex520, Ex521, Ex550 and Ex580 take consecutive indices 40 to 43. A range check over exactly
     * these four must span 200640 to 200643 inclusive.
     */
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

    /**
     * Index 54 is the last specific entry before the generic code. From index 10 through 56 the
     * block has no gap.
     */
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

    /**
     * Index 00 of family 2008: 200800 / 100 = 2008 and 200800 % 100 = 0.
     */
    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXE20x = 200800;

    /**
     * Index 01 is the last value before the single missing code 200802.
     */
    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_IXS0x = 200801;

    /**
     * No name here has 200802, so the Pelco indices jump from 01 to 03.
     */
    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_ID_IX_IE30x = 200803;

    /**
     * From index 04 through 29 this block runs without further gaps.
     */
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

    /**
     * Index 29 is the last entry of family 2008, which has no generic code. A value such as 200830
     * divides to this family yet matches no constant here.
     */
    public static final long ENT_ENTITYTYPE_PELCO_JPG_VS_ESTI6 = 200829;

    /**
     * Family code for the Arecont models below (2009 * 100 + n). This block has no generic entry,
     * and its indices run without gaps from 00 to 36.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_VS = 2009;

    /**
     * Index 00 of family 2009: 2009 * 100 + 0 = 200900.
     */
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

    /**
     * The digits in a name do not set its value. AV10005 takes index 21 (200921 % 100 = 21) only
     * from its position in the block.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV10005 = 200921;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1315 = 200922;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1325 = 200923;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2805 = 200924;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2815 = 200925;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2825 = 200926;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3135 = 200927;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1115 = 200928;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2115 = 200929;

    /**
     * AV10115 likewise takes index 30 from its position. The numeric order of the names therefore
     * does not match the order of the codes.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV10115 = 200930;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3115 = 200931;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5115 = 200932;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV1125 = 200933;

    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV2125 = 200934;

    /**
     * Index 35, one below the last declared value of family 2009 at 200936.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV3125 = 200935;

    /**
     * Highest value in this file (2009 * 100 + 36). Each family holds at most 100 model indices
     * (00 to 99) before a code would reach into the next family's range. For example, 2009 * 100 +
     * 100 = 201000, which would read back as family 2010.
     */
    public static final long ENT_ENTITYTYPE_ARECONT_JPG_VS_AV5125 = 200936;
}
