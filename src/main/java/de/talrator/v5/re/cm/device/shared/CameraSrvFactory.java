/*
 * Picks and builds the live camera service for a numeric device type, so that each caller gets its
 * own LiveCameraSrv. One static method tests the type against a long chain of inclusive ranges and
 * exact constants, in a fixed order, and constructs the service of the first branch that matches.
 * Nothing is cached or shared between calls. A type that matches nothing, or any exception thrown
 * while a service is constructed, is logged and reaches the caller as a TalraTorException, so a
 * normal return never gives null.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.device.video.abus.AbusCameraSrv;
import de.talrator.v5.re.cm.device.video.acti.ActiCameraSrv;
import de.talrator.v5.re.cm.device.video.acutvista.AcutvistaCameraSrv;
import de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsCameraSrv;
import de.talrator.v5.re.cm.device.video.aper.AperCameraSrv;
import de.talrator.v5.re.cm.device.video.arecont.ArecontCameraSrv;
import de.talrator.v5.re.cm.device.video.arh.ARHCameraSrv;
import de.talrator.v5.re.cm.device.video.avigilon.AvigilonCameraSrv;
import de.talrator.v5.re.cm.device.video.axis.AxisCameraSrv;
import de.talrator.v5.re.cm.device.video.basler.BaslerCameraSrv;
import de.talrator.v5.re.cm.device.video.bosch.BoschCameraSrv;
import de.talrator.v5.re.cm.device.video.canon.CanonCameraSrv;
import de.talrator.v5.re.cm.device.video.canon2.Canon2CameraSrv;
import de.talrator.v5.re.cm.device.video.cbc.CBCCameraSrv;
import de.talrator.v5.re.cm.device.video.convision.ConvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.dahua.DahuaCameraSrv;
import de.talrator.v5.re.cm.device.video.dallmeier.DallmeierCameraSrv;
import de.talrator.v5.re.cm.device.video.digigram.DigigramAudioSrv;
import de.talrator.v5.re.cm.device.video.dlink.DLinkCameraSrv;
import de.talrator.v5.re.cm.device.video.dynacolor.DynacolorCameraSrv;
import de.talrator.v5.re.cm.device.video.etrovision.EtrovisionCameraSrv;
import de.talrator.v5.re.cm.device.video.flir.FlirCameraSrv;
import de.talrator.v5.re.cm.device.video.generic.video.GenericCameraSrv;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeCameraSrv;
import de.talrator.v5.re.cm.device.video.grundig.GrundigCameraSrv;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionCameraSrv;
import de.talrator.v5.re.cm.device.video.ids.IdsCameraSrv;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionCameraSrv;
import de.talrator.v5.re.cm.device.video.iqle.IqleCameraSrv;
import de.talrator.v5.re.cm.device.video.jpegemulator.JPEGEmulatorCameraSrv;
import de.talrator.v5.re.cm.device.video.jvc.JVCCameraSrv;
import de.talrator.v5.re.cm.device.video.lg.LGCameraSrv;
import de.talrator.v5.re.cm.device.video.lumenera.LumeneraCameraSrv;
import de.talrator.v5.re.cm.device.video.mobotix.MobotixCameraSrv;
import de.talrator.v5.re.cm.device.video.norbain.NorbainCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.simple.SimpleGenericOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicCameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2CameraSrv;
import de.talrator.v5.re.cm.device.video.pelco.PelcoCameraSrv;
import de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv;
import de.talrator.v5.re.cm.device.video.samsung.dvr.SamsungDvrSrv;
import de.talrator.v5.re.cm.device.video.santec.SantecCameraSrv;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoCameraSrv;
import de.talrator.v5.re.cm.device.video.schneider.SchneiderCameraSrv;
import de.talrator.v5.re.cm.device.video.siemens.SiemensCameraSrv;
import de.talrator.v5.re.cm.device.video.siqura.SiquraCameraSrv;
import de.talrator.v5.re.cm.device.video.sony.SonyCameraSrv;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekCameraSrv;
import de.talrator.v5.re.cm.device.video.vivotek.smart.VivotekSmartCameraSrv;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * Holds no fields and only one static method, so callers never need an instance and calls keep no
 * state between them.
 */
public class CameraSrvFactory {

    /**
     * Maps a device type to its camera service by ranges and single values. Branches are tested in
     * order and the first match wins, so a single value that lies inside a later range must stay
     * above that range. Types that match nothing are logged and rejected.
     */
    public static LiveCameraSrv getCameraSrv(final Logger logger, final long deviceType) throws TalraTorException {
        // Used only as the code of the exception built in the catch block for failures that are
        // not already a TalraTorException.
        int errorCode = 0;
        // Declared outside the try so that whichever branch assigns it, the value is still in
        // scope at the return after the catch.
        LiveCameraSrv cameraSrv = null;

        // The whole chain runs inside the try, so a runtime exception from any service constructor
        // is logged with the device type before it leaves this method.
        try {
            // Both bounds of every range are inclusive. For example, 205499 matches here but
            // 205500 does not. With 204650, this test and the 204900-204999 test fail, and the
            // 204600-204899 test then matches.
            if (deviceType >= 205400L && deviceType <= 205499L) {
                // Every call builds a new instance, so two calls with the same type return two
                // separate service objects.
                cameraSrv = new AvigilonCameraSrv();
            } else if (deviceType >= 204900L && deviceType <= 204999L) {
                // Norbain owns 204900-204999, next to the Etrovision block below.
                cameraSrv = new NorbainCameraSrv();
            } else if (deviceType >= 204600L
                    && deviceType <= 204699L
                    || deviceType >= 204700L
                    && deviceType <= 204799L
                    || deviceType >= 204800L
                    && deviceType <= 204899L) {
                // The three adjacent ranges together cover 204600-204899.
                cameraSrv = new EtrovisionCameraSrv();
            } else if (deviceType >= 204500L
                    && deviceType <= 204599L) {
                // Takes 204500-204599, the block just below the 204600 start of the range tested
                // above, so the two branches never compete for a value.
                cameraSrv = new AmericanDynamicsCameraSrv();
            } else if (deviceType >= 204000L && deviceType <= 204099L) {
                // 204099 is the last value taken here, and 204100 falls through to the exact
                // constants and the 204100-204189 branches below.
                cameraSrv = new IdsCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_VB_M40 || deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_VB_M600_M700) {
                // Only 204200 and 204201; 204202 and 204203 go to other services below.
                cameraSrv = new CanonCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_VB_S30D) {
                // Its single constant is checked after the two constants of the branch above, so
                // it wins over any range further down that contains it.
                cameraSrv = new Canon2CameraSrv();
            } else if (deviceType >= 204150L
                    && deviceType <= 204189L || deviceType == EntityType.ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1526V_K1585V_K1586V_K1526T_K0589T_K0589T) {
                // 204108 lies inside the Grundig range 204100-204149, so this branch must stay
                // above it. Dynacolor also owns 205300-205399 further down.
                cameraSrv = new DynacolorCameraSrv();
            } else if (deviceType >= 204100L
                    && deviceType <= 204149L) {
                // Any value in 204100-204149 that equals the exact constant in the branch above is
                // taken there instead, so this service gets the rest of the range.
                cameraSrv = new GrundigCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF_OLD) {
                // 209600 gets the simple ONVIF service, and 209601 the generic one.
                cameraSrv = new SimpleGenericOnvifCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF || deviceType == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES
                    || deviceType == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC
                    || deviceType == 206500L
                    || deviceType == 206600L) {
                // 205501 sits next to Flir at 205500 and 204203 next to the Canon values, so only
                // these exact values are ONVIF.
                cameraSrv = new GenericOnvifCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_SIEMENS_SISTORE_CX) {
                // 202208 lies inside the Siemens range 202200-202299 and must be tested before it.
                cameraSrv = new SistoreOnvifCameraSrv();
            } else if (deviceType >= 203900L && deviceType <= 203999L) {
                // 203600-203999 is split here among three adjacent branches. 203800-203899 is left
                // to a later branch that also takes several other ranges.
                cameraSrv = new LGCameraSrv();
            } else if (deviceType >= 203700L && deviceType <= 203799L) {
                cameraSrv = new ARHCameraSrv();
            } else if (deviceType >= 203600L && deviceType <= 203699L) {
                cameraSrv = new IqleCameraSrv();
            } else if (deviceType >= 205600L && deviceType <= 205699L) {
                cameraSrv = new DahuaCameraSrv();
            } else if (deviceType >= 203300L && deviceType <= 203399L
                    || deviceType >= 204300L
                    && deviceType <= 204399L) {
                // In Java && binds tighter than ||, so this test reads as 203300-203399 or
                // 204300-204399. The same rule groups the three ranges of the branch above 204500.
                cameraSrv = new AperCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_GENERIC_RTSP_VS || deviceType == 209701L) {
                // The named RTSP constant and the literal 209701 build the same service. A value
                // equal to either stops here.
                cameraSrv = new GenericCameraSrv();
            } else if (deviceType == 209401L) {
                // Assigned to cameraSrv like every other branch, so this service is a
                // LiveCameraSrv even though it is built for a single literal type.
                cameraSrv = new DigigramAudioSrv();
            } else if (deviceType >= 200800L && deviceType <= 200899L) {
                cameraSrv = new PelcoCameraSrv();
            } else if (deviceType >= 203200L && deviceType <= 203299L) {
                cameraSrv = new SiquraCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_FLIR_TRAFIBOTHD) {
                // The PT series constant is taken earlier by the generic ONVIF branch. Only this
                // constant reaches this service.
                cameraSrv = new FlirCameraSrv();
            } else if (deviceType >= 202800L
                    && deviceType <= 202899L) {
                cameraSrv = new AcutvistaCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_CBC_JPG_VS_ZN_VS801P) {
                cameraSrv = new CBCCameraSrv();
            } else if ((deviceType >= 200400L
                    && deviceType <= 200499L)
                    || (deviceType >= 204400L
                    && deviceType <= 204499L)
                    || (deviceType == EntityType.ENT_ENTITYTYPE_NORTHERN_GENERIC)
                    || (deviceType == EntityType.ENT_ENTITYTYPE_WBOX_GENERIC)
                    || (deviceType == EntityType.ENT_ENTITYTYPE_ALLNET_GENERIC_ALLCAM23xx)
                    || (deviceType == 201117L)
                    || (deviceType == 204190L)
                    || (deviceType == 206300L)
                    || (deviceType == 206700L)) {
                // 201117 lies inside the Convision range 201100-201199. Convision also excludes it
                // explicitly, so the result does not depend on order. 204190 is just past the
                // Dynacolor range ending at 204189.
                cameraSrv = new HikvisionCameraSrv();
            } else if ((deviceType >= 202500L
                    && deviceType <= 202599L)
                    || (deviceType >= 200120L
                    && deviceType <= 200199L)
                    || (deviceType >= 203400L
                    && deviceType <= 203499L)
                    || (deviceType >= 203800L
                    && deviceType <= 203899L)) {
                // 200120-200199 starts after CBC at 200100, so 200101-200119 match nothing.
                cameraSrv = new SantecCameraSrv();
            } else if ((deviceType >= 201800L
                    && deviceType <= 201889L)
                    || (deviceType == 206400L)
                    || (deviceType == 206800L)) {
                // Ends at 201889, so the DVR values 201892-201899 are not taken here. 201890 and
                // 201891 match nothing.
                cameraSrv = new SamsungCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7160
                    || deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SHR_7162
                    || deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1650_D
                    || deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1673_D
                    || deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1653_D
                    || deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_1670_D
                    || deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_470_D
                    || deviceType == EntityType.ENT_ENTITYTYPE_SAMSUNG_DVR_SRD_476_D) {
                // Any of these eight constants that falls inside 201800-201889 would be taken by
                // the branch above and never reach here.
                cameraSrv = new SamsungDvrSrv();
            } else if (deviceType >= 202400L
                    && deviceType <= 202441L) {
                // Ends at 202441 so that 202442 can go to the smart service. 202443-202499 match
                // nothing.
                cameraSrv = new VivotekCameraSrv();
            } else if (deviceType == 202442L) {
                cameraSrv = new VivotekSmartCameraSrv();
            } else if (deviceType >= 202200L
                    && deviceType <= 202299L) {
                // Gets the values in 202200-202299 that no earlier exact constant has matched.
                cameraSrv = new SiemensCameraSrv();
            } else if ((deviceType >= 202000L
                    && deviceType <= 202099L)
                    || deviceType == EntityType.ENT_ENTITYTYPE_COMMEND_JPEG_VS_B_CP_CAM
                    || (deviceType >= 202600L
                    && deviceType <= 202699L)) {
                // 202100 is Schneider, while its neighbour 202101 goes to Axis below.
                cameraSrv = new SchneiderCameraSrv();
            } else if (deviceType >= 201900L
                    && deviceType <= 201999L) {
                cameraSrv = new SanyoCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_1
                    || deviceType == EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_4) {
                // These two values lie inside the JVC range 200300-200399 and must stay above it.
                cameraSrv = new SantecCameraSrv();
            } else if (deviceType >= 200300L
                    && deviceType <= 200399L) {
                // Receives 200300-200399 minus the two constants handled just above.
                cameraSrv = new JVCCameraSrv();
            } else if ((deviceType >= 201700L
                    && deviceType <= 201799L)
                    || (deviceType == 200657L)) {
                // 200657 is the value just past the Sony range, which ends at 200656.
                cameraSrv = new BoschCameraSrv();
            } else if (deviceType >= 201500L
                    && deviceType <= 201599L) {
                cameraSrv = new DallmeierCameraSrv();
            } else if (deviceType >= 201600L
                    && deviceType <= 201699L) {
                // Tested after 201500-201599 although its range is higher. The two ranges do not
                // overlap, so their order does not change any result.
                cameraSrv = new BaslerCameraSrv();
            } else if (deviceType >= 201400L
                    && deviceType <= 201499L) {
                cameraSrv = new LumeneraCameraSrv();
            } else if (deviceType >= 201200L
                    && deviceType <= 201299L) {
                cameraSrv = new GrandEyeCameraSrv();
            } else if ((deviceType >= 200000L
                    && deviceType <= 200099L)
                    || (deviceType >= 202300L
                    && deviceType <= 202399L)
                    || deviceType == EntityType.ENT_ENTITYTYPE_COMMEND_JPEG_VS_WS_200_CA) {
                // This constant and the similar constant in the 202000 branch above lead to
                // different services, because each is tested as its own exact value.
                cameraSrv = new AxisCameraSrv();
            } else if (deviceType >= 201000L
                    && deviceType <= 201099L) {
                cameraSrv = new ActiCameraSrv();
            } else if (deviceType >= 200200L
                    && deviceType <= 200299L) {
                cameraSrv = new MobotixCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SFN611L_SFR611L_SFV611L
                    || deviceType == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_GENERIC) {
                // Both values lie inside the Panasonic range 200500-200599 and must stay above it.
                cameraSrv = new Panasonic2CameraSrv();
            } else if (deviceType >= 200500L
                    && deviceType <= 200599L) {
                // Receives 200500-200599 minus the two constants handled just above.
                cameraSrv = new PanasonicCameraSrv();
            } else if (deviceType >= 200600L
                    && deviceType <= 200656L) {
                // Ends at 200656 because 200657 belongs to Bosch. 200658-200699 match nothing.
                cameraSrv = new SonyCameraSrv();
            } else if (deviceType >= 200900L
                    && deviceType <= 200999L) {
                cameraSrv = new ArecontCameraSrv();
            } else if ((deviceType >= 201100L
                    && deviceType <= 201199L
                    && deviceType != 201117L)
                    || (deviceType >= 202700L
                    && deviceType <= 202799L)) {
                // The != test removes 201117 from the first range only. The parentheses keep that
                // exclusion from touching 202700-202799.
                cameraSrv = new ConvisionCameraSrv();
            } else if (deviceType >= 201300L
                    && deviceType <= 201399L) {
                cameraSrv = new IQinVisionCameraSrv();
            } else if (deviceType >= 205000L
                    && deviceType <= 205099L) {
                cameraSrv = new DLinkCameraSrv();
            } else if (deviceType >= 205300L
                    && deviceType <= 205399L) {
                // A second branch that builds the same service type as the 204150-204189 branch.
                // Only values in 205300-205399 arrive here.
                cameraSrv = new DynacolorCameraSrv();
            } else if (deviceType >= 205700L
                    && deviceType <= 205799L) {
                cameraSrv = new AbusCameraSrv();
            } else if (deviceType == EntityType.ENT_ENTITYTYPE_GENERIC_JPEG_CAMERA_EMULATOR) {
                // This is the last test in the chain, so this constant is chosen only if no
                // earlier range or value contains it.
                cameraSrv = new JPEGEmulatorCameraSrv();
            } else {
                // The type is logged here and then twice more in the catch block below, once with
                // the exception and once with its formatted form.
                logger.error("Could not create Camera Srv for device [" + deviceType + "]");
                // This exception is also caught by the block below and rethrown there.
                throw new TalraTorException(DMConstantsIntf.ERR_CM_CANNOT_CREATE_DEVICE, "Could not create Camera Srv for entity [" + deviceType + "]");
            }
        } catch (Exception ex) {
            // Every failure, whether from a constructor or from an unknown type, ends here.
            logger.error(ex, ex);

            // Logs both the raw long and the text that Basic.longToFormattedString gives for it.
            logger.error("Creating device type [" + deviceType + "] of [" + Basic.longToFormattedString(deviceType) + "] failed");
            // A TalraTorException, such as the one thrown for an unknown type, is rethrown
            // unchanged, so ERR_CM_CANNOT_CREATE_DEVICE reaches the caller and is not replaced by
            // the fallback code.
            if (ex instanceof TalraTorException) {
                throw (TalraTorException) ex;
            }
            // errorCode is never reassigned, so the rethrown exception always carries 0.
            throw new TalraTorException(errorCode, "Creating device type [" + deviceType + "] of [" + Basic.longToFormattedString(deviceType) + "] failed");
        }

        // Reached only after some branch has assigned a new service, because every other path
        // throws.
        return cameraSrv;
    }
}
