/*
 * Assigns fixed long codes to camera source entity types, grouped by vendor. Four-digit family
 * constants 2102 to 2106 each mark one vendor block, and each model code in that block is the
 * family code times 100 plus a two-digit slot. Axis has no family constant and two blocks instead,
 * 210060 to 210099 and 212300 to 212351. The interface holds only constants and no behavior, so a
 * class either names the values qualified or implements the interface and uses them unqualified.
 * The number itself is the only thing that ties a code to its block, so uniqueness and block
 * limits hold only as long as new values are chosen with care.
 */
package de.talrator.v5.shared;

/**
 * Constants that identify source entity types for Axis, Mobotix, JVC, Hikvision, Sony and
 * Panasonic cameras.
 */
public interface SourceEntityTypesMobotixToPanasonic {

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

    /**
     * M1M and M1D take slots 1 and 2. Slot 0 went to BASIC above, so the Mobotix model codes run
     * from 210200 to 210235 without a single gap.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M1M = 210201;
    /**
     * Every value in this interface is far below Integer.MAX_VALUE (2147483647), so casting a code
     * to int keeps it unchanged, and comparing it with an int of the same number gives equality.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M1D = 210202;

    /**
     * Related models take neighboring codes, as M10M and M10D do at 210203 and 210204. A new model
     * can't be slotted in beside its sibling without renumbering the constants after it, and that
     * would change which model a number already in use refers to, so new codes go at the end of
     * the block.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M10M = 210203;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M10D = 210204;

    /**
     * Integer division and remainder split a code into its parts. Here 210205 / 100 = 2102, which
     * is ENT_ENTITYTYPE_SOURCE_MOBOTIX, and 210205 % 100 = 5, the slot. The same division gives
     * 2102 for every Mobotix code here, from 210200 to 210235.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M22_SEC = 210205;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M22_IT = 210206;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_SEC = 210207;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_IT = 210208;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M22_3MP = 210209;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M12_3MP = 210210;

    /**
     * Q22 and Q24 take 210211 and 210212. Their _BASIC forms follow at 210213 and 210214, and
     * their _PTZ forms at 210215 and 210216, so a variant does not sit next to its own base model.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q22 = 210211;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q24 = 210212;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q22_BASIC = 210213;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q24_BASIC = 210214;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q22_PTZ = 210215;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_Q24_PTZ = 210216;

    /**
     * The _PTZ forms of D24 and M24M come later, at 210221 to 210224. A base model and its _PTZ
     * form are therefore not neighbors, and no single code range picks out all _PTZ variants.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_SEC = 210217;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_IT = 210218;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_SEC = 210219;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_IT = 210220;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_SEC_PTZ = 210221;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D24_IT_PTZ = 210222;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_SEC_PTZ = 210223;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_M24M_IT_PTZ = 210224;

    /**
     * The T24 pairs alternate between a base code and its _PTZ code. D11 takes 210225 with its
     * _PTZ at 210226, then N11 takes 210227 with its _PTZ at 210228.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_D11 = 210225;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_D11_PTZ = 210226;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_N11 = 210227;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_T24_SEC_N11_PTZ = 210228;

    /**
     * D14 follows the D24 layout: the _SEC and _IT codes come first at 210229 and 210230, then
     * their _PTZ forms at 210231 and 210232.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_SEC = 210229;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_IT = 210230;

    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_SEC_PTZ = 210231;
    public static final long ENT_ENTITYTYPE_SOURCE_MOBOTIX_D14_IT_PTZ = 210232;

    /**
     * M15 and M25 take 210233 and 210234. With Q25 as the last entry, 64 Mobotix slots, 210236 to
     * 210299, are still free: 210299 − 210236 + 1 = 64.
     */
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

    /**
     * After C1U at 210300, the JVC list picks up at slot 5. From there the codes run without gaps
     * from 210305 to 210315, eleven constants in all.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V25U = 210305;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V26U = 210306;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V686U = 210307;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_C655UB = 210308;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_X35U = 210309;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_V225U = 210310;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_X235U = 210311;
    /**
     * Hx37U and Hx57U keep a lower-case x in their identifiers. Java identifiers are
     * case-sensitive, so a reference spelled with an upper-case X names a different constant and
     * fails to compile.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx37U = 210312;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_Hx57U = 210313;
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_Tx16U = 210314;
    /**
     * H657U at 210315 is the highest JVC code. The block still has 84 free codes, 210316 to
     * 210399, plus the four unassigned slots after C1U.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_JVC_VN_H657U = 210315;

    // HIKVISION cameras
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION = 2104;
    /**
     * Hikvision codes start at 2104 * 100 = 210400 and run without gaps up to 210435.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_HIKVISION_2CD7133_E = 210400;
    /**
     * Each Hikvision value follows declaration order one step at a time, so a constant's slot
     * equals its position in the block counting from zero. For example, 2CD7153_E is the second
     * entry and has slot 1, giving 210401.
     */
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
    /**
     * An identifier that joins several model numbers with underscores is still a single constant
     * with one code, 210415 here. Any distinction between the numbers in such a name can't be read
     * back from the code.
     */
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
    /**
     * DS_2DF5284A takes 210434, the last slot before GENERIC. A new Hikvision model can't take
     * 210435 because GENERIC holds it, so the next free code is 210436, which leaves 64 slots up
     * to 210499.
     */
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
    /**
     * The first Sony run covers 210500 to 210510 without gaps, eleven constants, and stops before
     * the unassigned 210511 and 210512.
     */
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
    /**
     * After the gap, Sony codes rise by one each step from 210513 through 210552, ahead of
     * GENERIC.
     */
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
    /**
     * Like the JVC names, several Sony identifiers begin or continue with a lower-case x, as xH120
     * and Ex520 do. References must match that exact case.
     */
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

    /**
     * The blank line above has no effect on numbering: SNC_EB600B_EM600_EM601_EM602R at 210546
     * directly follows VB600B_VM600B_VM601B at 210545.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_EB600B_EM600_EM601_EM602R = 210546;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_EB630B_EM630_EM631_EM632R = 210547;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_HM662 = 210548;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_CX600W = 210549;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_WR630_632 = 210550;
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_XM632_636_637 = 210551;
    /**
     * WR600_602 at 210552 is the last Sony code before GENERIC at 210553.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_WR600_602 = 210552;
    /**
     * GENERIC is followed by 210554, so new Sony models are appended after the generic entry
     * rather than before it.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_GENERIC = 210553;
    /**
     * SNC_XM631 at 210554 is the highest Sony code. The next free code is 210555, which leaves 45
     * slots up to 210599, plus the two unassigned slots 210511 and 210512.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_SONY_SNC_XM631 = 210554;

    // PANASONIC cameras
    public static final long ENT_ENTITYTYPE_SOURCE_PANASONIC = 2106;
    /**
     * Panasonic codes start at 2106 * 100 = 210600. Only the first two slots are used.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_PANASONIC_GEN = 210600;
    /**
     * NP472 at 210601 is the highest Panasonic code. That leaves 98 slots free, 210602 to 210699:
     * 210699 − 210602 + 1 = 98.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_PANASONIC_NP472 = 210601;

    // AXIS-Cameras
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1113 = 210060L;
    /**
     * The Axis block has no family constant in this interface. Its codes start at 210060, which is
     * 2100 * 100 + 60 and lies below the Mobotix base of 210200. The L suffix used here does not
     * change anything: the other blocks use int literals, which widen to the same long value.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1114 = 210061L;
    /**
     * Dividing by 100 gives no single vendor number for Axis. For example, 210062 / 100 = 2100 but
     * 212300 / 100 = 2123, and this interface declares neither 2100 nor 2123. Any mapping from
     * code to vendor built on that division has to treat both results as Axis.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1054 = 210062L;
    /**
     * Q6034 at 210063 and Q6034E at 210079 are separate codes. An identifier with an extra suffix
     * always has its own constant here and never shares the code of the shorter name.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6034 = 210063L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3304 = 210064L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1347 = 210065L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5532 = 210066L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1921 = 210067L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3346 = 210068L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P8221 = 210069L;
    /**
     * P5512 and P5512E take the neighboring codes 210070 and 210071, and P5522 and P5522E do the
     * same at 210072 and 210073.
     */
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
    /**
     * The first Axis block holds 40 codes, 210060 to 210099 (210099 − 210060 + 1 = 40), and all of
     * them are used. The lower slots 210000 to 210059 under 2100 are not assigned in this
     * interface.
     */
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
    /**
     * The second Axis block runs without gaps from 212300 to 212312, then GENERIC takes 212313.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3004 = 212301L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3005 = 212302L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1034W = 212303L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1033W = 212304L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3007 = 212305L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3006 = 212306L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1204 = 212307L;
    /**
     * Q6034C at 212308 is a third code for a Q6034 name, after 210063 and 210079 in the first
     * block. Codes for similar names can therefore lie in different blocks and are not ordered by
     * name.
     */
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
    /**
     * Q6045E at 212324 and Q6045 at 212326 are two codes apart, with Q1931E between them at
     * 212325. A name without a suffix does not always come before its suffixed form.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6045E = 212324L;

    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1931E = 212325L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q6045 = 212326L;

    /**
     * Q1615E and P3215VE take 212327 and 212328, the last codes before the unassigned run from
     * 212329 to 212332.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1615E = 212327L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3215VE = 212328L;

    /**
     * 212329 to 212332 are not assigned in this interface, and the list resumes at 212333.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P5415 = 212333L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3365 = 212334L;

    /**
     * From M1025 at 212335 the Axis codes run without gaps to the end of the interface.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1025 = 212335L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3904 = 212336L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3905 = 212337L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P3915 = 212338L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1932E = 212339L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1756 = 212340L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3027 = 212341L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M1145 = 212342L;

    /**
     * Identifiers ending in _LE, such as P1405E_LE, each carry a single code like every other
     * constant in this block.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1405E_LE = 212343L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1425E_LE = 212344L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1427E_LE = 212345L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_P1428E = 212346L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1625 = 212347L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q1941E = 212348L;
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q8765E = 212349L;
    /**
     * M3037 takes 212350, one code below Q8731, the highest Axis code here.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_M3037 = 212350L;
    /**
     * 212351 is the highest Axis code here. The range that starts at 212300 runs up to 212399, so
     * it has room for 48 more codes.
     */
    public static final long ENT_ENTITYTYPE_SOURCE_AXIS_Q8731 = 212351L;
}
