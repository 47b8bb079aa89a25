/*
 * Picks a device-specific motion-detection implementation for a video service and starts it. It
 * then turns window hits into recording starts and application events. The static getInstance maps
 * the service's device type to a subclass and calls init on it. init copies each window
 * configuration into two maps keyed by window number and then creates the handler through
 * getMotionDetectionHandlerInstance. Callers pass evaluateWindow a zero-based window number:
 * recording starts are limited to one per 500 ms, and each window's events are limited by its
 * configured dead time. reinitializeMD rebuilds the handler behind a one-permit semaphore, and
 * shutdown releases the handler and clears both maps.
 */
package de.talrator.v5.re.cm.device.shared.motiondetection;

import de.talrator.v5.re.cm.device.shared.VideoSrv;
import de.talrator.v5.re.cm.device.video.abus.AbusHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.acti.ActiHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.acutvista.AcutvistaHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.americandynamics.AmericanDynamicsHardwareMotionDetection400;
import de.talrator.v5.re.cm.device.video.aper.AperHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.arecont.ArecontHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.arh.ARHHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.avigilon.AvigilonHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.axis.AxisHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.basler.BaslerHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.bosch.BoschHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.cbc.CBCHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.convision.ConvisionHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.dahua.DahuaHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.dlink.DLinkHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.dynacolor.DynacolorHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.etrovision.EtrovisionHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.flir.FlirHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.grandeye.GrandEyeHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.grundig.GrundigHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.iqinvision.IQinVisionHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.iqle.IqleHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.jvc.JVCHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.lg.LGHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.lumenera.LumeneraHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.norbain.NorbainHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2HardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.samsung.SamsungHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.santec.SantecHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.sanyo.SanyoHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.siqura.SiquraHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.siqura.SiquraOnvifHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.sony.SonyHardwareMotionDetection;
import de.talrator.v5.re.cm.device.video.vivotek.VivotekHardwareMotionDetection;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Semaphore;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.SSLConstantsIntf;
import de.talrator.v5.shared.EntityType;

/**
 * HardwareMotionDetection is the base class for all Motion Detection constructs. It defines methods used by
 * every HardwareMotionDetection.
 * Furthermore its factory-method
 * {@link #getInstance(VideoSrv, HardwareMotionDetectionCnf[])} returns a
 * device and implementation specific HardwareMotionDetection object.<br>
 * Each subclass must implement getMotionDetectionHandlerInstance to provide the implementation specific
 * instance.<br>
 * <br>
 * The 'general component' of the Motion Detection must be initialized within the init-method for every
 * subclass!<br>
 *
 * @param <T>
 *            , the specific implementation type
 */
public abstract class HardwareMotionDetection<T extends MotionDetectionHandler> extends Basic {

    /**
     * The name of the class
     */
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.HardwareMotionDetection";

    /**
     * Logger instance for the class
     */
    private static final Logger STATIC_LOGGER = LogManager.getLogger(CLASS_NAME);

    /**
     * Logger instance for the class
     */
    protected Logger logger = null;

    /**
     * The Motion Detection handlers
     */
    protected T generalHandler = null;

    /**
     * The video service
     */
    private VideoSrv videoSrv = null;

    /**
     * The hardware's Motion Detection configuration
     */
    private HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf = null;

    /**
     * Hash map containing the time of the latest detection for all windows
     */
    private Map<String, String> windowLatestDetection = new HashMap<>();

    /**
     * Hash map containing information about the window objects
     */
    private Map<String, HardwareMotionDetectionCnf> windowObjects = new HashMap<>();

    /**
     * Semaphore used for synchronized access to the MD reinitializing
     */
    private final Semaphore semaphore = new Semaphore(1);

    /**
     * Time until which no further motion recording start is triggered
     */
    private long recordOnMotionDeadtime = Long.MIN_VALUE;

    /**
     * The only constructor.
     */
    protected HardwareMotionDetection() {
        // Uses the base class name rather than the runtime subclass, so every subclass logs under
        // this one logger name unless it replaces the protected field.
        logger = LogManager.getLogger(CLASS_NAME);
    }

    /**
     * Returns the {@link HardwareMotionDetection} for the device type of the given service.
     *
     * @param videoSrv
     *            , the service
     * @param hardwareMotionDetectionCnf
     *            , the acutal used Motion Detection configuration
     *
     * @throws TalraTorException
     *             , if a fatal error occurs
     */
    public static HardwareMotionDetection<? extends MotionDetectionHandler> getInstance(VideoSrv videoSrv,
            HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf) throws TalraTorException {
        // Stays null only until a branch below assigns it; the final else throws, so init is never
        // reached with a null instance.
        HardwareMotionDetection<? extends MotionDetectionHandler> hardwareMotionDetection = null;
        // All four inputs are checked before any branch dereferences the device type, so a null
        // here ends in ERR_CM_ARG_INVALID instead of a NullPointerException.
        if (videoSrv == null || videoSrv.getDevice() == null || videoSrv.getDevice().getDeviceType() == null || hardwareMotionDetectionCnf == null) {
            STATIC_LOGGER.error("A given parameter is null.");
            // Uses the same error code that init returns for a null service or configuration.
            throw new TalraTorException(DMConstantsIntf.ERR_CM_ARG_INVALID, "Error while instantiating HardwareMotionDetection for " + videoSrv);
        } else {
            // Most branches compare the device type divided by 100 with a family constant. Integer
            // division makes all 100 types that share the leading digits match: 203456 and 203499
            // both give 2034. Branches are tested top to bottom and the first match wins. An exact
            // type listed in an earlier branch is therefore taken there, even if a later family or
            // range test would also match it.
            if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_ETROVISION_VS || videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_CONVISION_ETRO_VS) {
                hardwareMotionDetection = new EtrovisionHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_SONY_VS) {
                hardwareMotionDetection = new SonyHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_AXIS_VS || videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_AXIS_VS2 || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_COMMEND_JPEG_VS_WS_200_CA) {
                hardwareMotionDetection = new AxisHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_ARECONT_VS) {
                hardwareMotionDetection = new ArecontHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_ACTI_VS) {
                hardwareMotionDetection = new ActiHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_BASLER_VS) {
                hardwareMotionDetection = new BaslerHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_LUMENERA_VS) {
                hardwareMotionDetection = new LumeneraHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_IQINVISION_VS) {
                hardwareMotionDetection = new IQinVisionHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_BOSCH_VS) {
                hardwareMotionDetection = new BoschHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_SANYO_VS) {
                hardwareMotionDetection = new SanyoHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_VIVOTEK_VS) {
                hardwareMotionDetection = new VivotekHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_GRANDEYE_VS) {
                hardwareMotionDetection = new GrandEyeHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_SAMSUNG_VS) {
                hardwareMotionDetection = new SamsungHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_DLINK_VS) {
                hardwareMotionDetection = new DLinkHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_SANTEC_VS || (videoSrv.getDevice().getDeviceType() >= 200120L && videoSrv.getDevice().getDeviceType() <= 200199L)
                    || videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_UDP_VS || (videoSrv.getDevice().getDeviceType() >= 203800L && videoSrv.getDevice().getDeviceType() <= 203899L)
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_1 || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_JVC_JPG_VS_SUPERLOLUX_HD_4) {
                // Reached by the Santec and UDP families, the explicit ranges 200120 to 200199 and
                // 203800 to 203899, and two exact JVC types. Those JVC types are tested here,
                // before the JVC family branch that follows.
                hardwareMotionDetection = new SantecHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_JVC_VS) {
                hardwareMotionDetection = new JVCHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_SENTRY360_VS) {
                // The SENTRY360 family is served by the Dynacolor implementation; the same class
                // is chosen again further down for another range.
                hardwareMotionDetection = new DynacolorHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CBC_JPG_VS_ZN_VS801P) {
                hardwareMotionDetection = new CBCHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_CONVISION_VS || videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_PCS_VS) {
                hardwareMotionDetection = new ConvisionHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() / 100 == EntityType.ENT_ENTITYTYPE_ACUTVISTA_VS) {
                hardwareMotionDetection = new AcutvistaHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SFN611L_SFR611L_SFV611L) {
                hardwareMotionDetection = new Panasonic2HardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP102
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP105
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP30x_SF33x
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP302_SF332
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NP502
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW502
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SC385
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP508
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP509
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW152
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW598_SC588) {
                hardwareMotionDetection = new PanasonicHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_60E
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_64E
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_S_68E
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_xSD_620_622_626) {
                hardwareMotionDetection = new SiquraHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_BC62_FD62
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_BC64_FD64
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIQURA_JPG_FD67_FD68) {
                hardwareMotionDetection = new SiquraOnvifHardwareMotionDetection();
            } else if ((videoSrv.getDevice().getDeviceType() >= 203300L && videoSrv.getDevice().getDeviceType() <= 203399L)
                    || (videoSrv.getDevice().getDeviceType() >= 204300L && videoSrv.getDevice().getDeviceType() <= 204399L)) {
                hardwareMotionDetection = new AperHardwareMotionDetection();
            } else if ((videoSrv.getDevice().getDeviceType() >= 200400L && videoSrv.getDevice().getDeviceType() <= 200499L)
                    || (videoSrv.getDevice().getDeviceType() >= 204400L && videoSrv.getDevice().getDeviceType() <= 204499L)) {
                // Two separate hundreds, 200400 to 200499 and 204400 to 204499, share this
                // implementation.
                hardwareMotionDetection = new HikvisionHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType() >= 203600L && videoSrv.getDevice().getDeviceType() <= 203699L) {
                hardwareMotionDetection = new IqleHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType() >= 203700L && videoSrv.getDevice().getDeviceType() <= 203799L) {
                hardwareMotionDetection = new ARHHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType() >= 203900L && videoSrv.getDevice().getDeviceType() <= 203999L) {
                hardwareMotionDetection = new LGHardwareMotionDetection();
            } else if ((videoSrv.getDevice().getDeviceType() >= 204150L && videoSrv.getDevice().getDeviceType() <= 204199L)
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_GRUNDIG_JPG_GCI_K1526V_K1585V_K1586V_K1526T_K0589T_K0589T) {
                // The range 204150 to 204199 and one exact Grundig type go to Dynacolor, while the
                // lower half of that hundred, 204100 to 204149, reaches the Grundig branch below.
                // For example, 204160 yields Dynacolor and 204120 yields Grundig.
                hardwareMotionDetection = new DynacolorHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType() >= 205600L && videoSrv.getDevice().getDeviceType() <= 205699L) {
                hardwareMotionDetection = new DahuaHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType() >= 204100L && videoSrv.getDevice().getDeviceType() <= 204149L) {
                hardwareMotionDetection = new GrundigHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_210
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_600
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_610LT) {
                hardwareMotionDetection = new AmericanDynamicsHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_AMERICANDYN_JPG_ILLUSTRA_400) {
                hardwareMotionDetection = new AmericanDynamicsHardwareMotionDetection400();
            } else if (videoSrv.getDevice().getDeviceType() >= 204900L && videoSrv.getDevice().getDeviceType() <= 204999L) {
                hardwareMotionDetection = new NorbainHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_GENERIC_VS_GENERIC_ONVIF || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_FLIR_PT_SERIES
                    || videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_CANON_JPG_GENERIC || videoSrv.getDevice().getDeviceType().longValue() == 206500L
                    || videoSrv.getDevice().getDeviceType().longValue() == 206600L) {
                // Three named types and the two literal type values listed here are all driven
                // through the generic ONVIF implementation.
                hardwareMotionDetection = new GenericOnvifHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_SIEMENS_SISTORE_CX) {
                hardwareMotionDetection = new SistoreOnvifHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType() >= 205400L && videoSrv.getDevice().getDeviceType() <= 205499L) {
                hardwareMotionDetection = new AvigilonHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_FLIR_TRAFIBOTHD) {
                hardwareMotionDetection = new FlirHardwareMotionDetection();
            } else if (videoSrv.getDevice().getDeviceType() >= 205700L && videoSrv.getDevice().getDeviceType() <= 205799L) {
                hardwareMotionDetection = new AbusHardwareMotionDetection();
            } else {
                // Any type not matched above is rejected here, so supporting another device type
                // means adding a branch before this else.
                STATIC_LOGGER.error("Tried to instantiate motion detection with device not supporting it.");
                throw new TalraTorException(SSLConstantsIntf.ERR_SSL_MISSING_MANDATORY_ARG, "Error while instantiating HardwareMotionDetection.");
            }
            int errorCode;
            // init returns 0 on success and an error code otherwise, so callers never receive an
            // instance whose init failed.
            if ((errorCode = hardwareMotionDetection.init(videoSrv, hardwareMotionDetectionCnf)) == 0) {
                return hardwareMotionDetection;
            } else {
                String mdClass = hardwareMotionDetection.getClass().getName();
                if (mdClass == null) {
                    mdClass = "null";
                }
                // The code returned by init is both logged and carried unchanged by the exception,
                // so callers see exactly what init reported.
                STATIC_LOGGER.error("Error while instantiating " + mdClass + ". errorCode: " + errorCode);
                throw new TalraTorException(errorCode, "Error while instantiating " + mdClass + ".");
            }
        }
    }

    /**
     * Returns a fresh instance of {@link #generalHandler}.
     *
     * @return an instance of MotionDetectionHandler
     */
    public abstract T getMotionDetectionHandlerInstance();

    /**
     * Initializes instance's generic values and {@link #generalHandler} as specific instance.
     *
     * @param videoSrv
     *            , the service
     * @param hardwareMotionDetectionCnf
     *            , the acutal used Motion Detection configuration
     * @param initializeHandler
     *            , if true the {@link HardwareMotionDetection#generalHandler} should be initialized by
     *            this generic initialization method
     *
     * @return Error code
     */
    protected int init(VideoSrv videoSrv, HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf, boolean initializeHandler) {
        // The service is stored before its null test, so getVideoSrv reflects the argument even
        // when init returns an error.
        this.videoSrv = videoSrv;
        if (videoSrv == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        this.hardwareMotionDetectionCnf = hardwareMotionDetectionCnf;
        if (hardwareMotionDetectionCnf == null) {
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        try {
            // Each configuration adds one entry to both maps under the decimal text of its window
            // number. A duplicate window number overwrites the earlier entry, so the last
            // configuration wins. An empty array leaves both maps empty, and evaluateWindow then
            // ignores every window.
            for (HardwareMotionDetectionCnf hardwareMotionDetectionCnf1 : this.getHardwareMotionDetectionCnf()) {
                // Long.MIN_VALUE as the last detection time lets the first dead-time test in
                // evaluateWindow pass for any non-negative dead time: MIN_VALUE plus 5000 is still
                // far below the current time.
                windowLatestDetection.put(String.valueOf(hardwareMotionDetectionCnf1.getWindow()), String.valueOf(Long.MIN_VALUE));
                windowObjects.put(String.valueOf(hardwareMotionDetectionCnf1.getWindow()), hardwareMotionDetectionCnf1);
            }
        } catch (Exception e) {
            logger.error("Error while reading configuration of MD windows for " + this);
            // A ConfigurationException from getWindow, or a null array element, lands here and
            // maps to a configuration error code; entries added before the failure stay in the
            // maps.
            return SSLConstantsIntf.ERR_SSL_CNF_VALUE_INVALID;
        }
        // Subclasses that pass false must assign generalHandler themselves; otherwise it stays
        // null.
        if (initializeHandler) {
            // The handler is created only after the fields and maps are filled, because init(this)
            // hands it this instance, whose getters then return the values stored above.
            generalHandler = this.getMotionDetectionHandlerInstance();
            int errorCode;
            if ((errorCode = generalHandler.init(this)) != 0) {
                // On failure the new handler stays assigned to generalHandler, and its error code
                // is returned unchanged.
                logger.error("Error [" + errorCode + "] while initializing handler for " + this);
                return errorCode;
            }
        }
        // 0 signals success to getInstance, which treats every other value as failure.
        return 0;
    }

    /**
     * Initializes instance's generic values and {@link #generalHandler} as specific instance.
     *
     * @param videoSrv
     *            , the service
     * @param hardwareMotionDetectionCnf
     *            , the acutal used Motion Detection configuration
     *
     * @return Error code
     */
    public int init(VideoSrv videoSrv, HardwareMotionDetectionCnf[] hardwareMotionDetectionCnf) {
        // The public entry that getInstance uses; it always asks for the handler to be created.
        return init(videoSrv, hardwareMotionDetectionCnf, true);
    }

    /**
     * Shutting down the MD Handler.
     *
     * @see de.talrator.v5.shared.Basic#shutdown()
     */
    @Override
    public int shutdown() {
        // When startShutdown returns true, the method returns 0 at once and skips all cleanup
        // below.
        if (startShutdown(CLASS_NAME)) {
            return 0;
        }
        // -1 is only a starting value that the handler's result replaces. A handler failure is
        // logged but does not change the 0 returned.
        int errorCode = -1;
        if (generalHandler != null && (errorCode = generalHandler.shutdown()) != 0) {
            logger.error("Error while shutting down MotionDetectionHandler. errorCode: " + errorCode);
        }
        // Both maps are cleared and released; evaluateWindow dereferences them, so it relies on
        // being called before this point.
        windowObjects.clear();
        windowObjects = null;
        windowLatestDetection.clear();
        windowLatestDetection = null;
        return 0;
    }

    /**
     * Returns the video service
     *
     * @return The video service
     */
    public VideoSrv getVideoSrv() {
        return videoSrv;
    }

    /**
     * Returns {@link #hardwareMotionDetectionCnf}.
     *
     * @return {@link #hardwareMotionDetectionCnf}
     */
    public HardwareMotionDetectionCnf[] getHardwareMotionDetectionCnf() {
        // Returns the stored array itself, not a copy, but the maps built in init are not rebuilt
        // from later changes to it.
        return hardwareMotionDetectionCnf;
    }

    /**
     * Evaluates a given window and fires an application event for transaction recording.
     *
     * @param windowNumber
     */
    public void evaluateWindow(int windowNumber) {
        try {
            // Callers pass a zero-based number while configuration holds one-based InputNumber
            // values, so a reported window 0 becomes key 1.
            windowNumber++; // Window number starts with 0
            // Rejects negative input: -1 becomes 0 and is skipped.
            if (windowNumber >= 1) {
                // Windows absent from the configuration are ignored entirely; they neither start
                // recording nor send events.
                if (windowObjects.containsKey(String.valueOf(windowNumber))) {
                    try {
                        // recordOnMotionDeadtime is shared by all windows, so recording starts at
                        // most once per 500 ms however many windows report. Its start value,
                        // Long.MIN_VALUE, makes the first hit always trigger.
                        if (System.currentTimeMillis() > recordOnMotionDeadtime) {
                            videoSrv.checkAndStartMotionRecording(true);
                            // The deadline moves only after the call returns normally; if
                            // checkAndStartMotionRecording throws, the next hit tries again at
                            // once.
                            recordOnMotionDeadtime = System.currentTimeMillis() + 500;
                        }
                    } catch (ConfigurationException ex) {
                        // A recording failure is logged, and the event logic below still runs for
                        // this hit.
                        logger.error("Exception [" + ex.getMessage() + "] while starting motion recording for " + this);
                    }
                    // Timestamps are kept as decimal strings and parsed back here; a malformed
                    // value throws NumberFormatException, which is caught at the end of the
                    // method.
                    long timestamp = Long.parseLong(windowLatestDetection.get(String.valueOf(windowNumber)));
                    try {
                        // Dead time is in milliseconds, since it is compared with
                        // currentTimeMillis, and the test is strict. Example: with the last event
                        // at 10000 and a dead time of 3000, hits at 12500 and 13000 are
                        // suppressed. A hit at 13001 fires and becomes the new last time.
                        if (timestamp + windowObjects.get(String.valueOf(windowNumber)).getDeadTime() < System.currentTimeMillis()) {
                            // The timestamp is updated before sending, so the dead time counts
                            // from this hit even when sendEvent drops the event because of
                            // shutdown.
                            windowLatestDetection.put(String.valueOf(windowNumber), String.valueOf(System.currentTimeMillis()));
                            logger.info("Window " + windowNumber + " should be evaluated for " + getVideoSrv());
                            // The event source is the entity ID of the window's configuration, not
                            // of the video service.
                            sendEvent(windowObjects.get(String.valueOf(windowNumber)).getEntityID());
                        }
                    } catch (ConfigurationException e) {
                        // A dead time that cannot be read suppresses the event for this hit,
                        // although recording may already have started above.
                        logger.warn("Something's wrong while reading deadtime from config. " + e.getMessage() + " for " + getVideoSrv());
                    }
                }
            }
        } catch (NumberFormatException nfe) {
            logger.error("Error while converting number for " + getVideoSrv());
        }

    }

    /**
     * Sends an ApplicationEvent.
     *
     * @param sourceID
     * @return the result of sending the event, 0 if ignored because of shutdown
     */
    public int sendEvent(long sourceID) {
        // Events are dropped when either the service or its core reports shutdown; otherwise the
        // core's result is returned as is.
        if (!videoSrv.isShutdown() && !videoSrv.getCore().isShutdown()) {
            return videoSrv.getCore().sendApplicationEvent(sourceID);
        } else {
            logger.warn("Ignore event of source [" + sourceID + "] from " + this + " because of shutdown!");
        }
        return 0;
    }

    /**
     * Returns {@link #generalHandler}
     *
     * @return {@link #generalHandler}
     */
    public T getMotionDetectionHandler() {
        return generalHandler;
    }

    /**
     * Should be called if a connection problem for Motion Detecion occurred.
     */
    public abstract void notifyForNetworkProblems();

    /**
     * Overwritten method from super class (BASIC).
     *
     * @return true if this instance is shut down
     */
    protected abstract boolean isShutdown();

    /**
     * Re-initialize the MD: close the MD for this channel and initializes it again.
     */
    protected void reinitializeMD() {
        // tryAcquire does not block. A call made while another re-initialization holds the permit
        // returns at once without doing anything, so overlapping requests merge into the one
        // already running.
        if (semaphore.tryAcquire()) {
            try {
                logger.info("Re-initialize MD for " + this);
                final long nanoStart = System.nanoTime();
                unsynchronizedReinitializeMD();
                // Dividing the nanosecond difference by 1,000,000 gives milliseconds. Only runs
                // over 10000 ms are logged, and the fixed pause in unsynchronizedReinitializeMD
                // alone can last up to 10000 ms.
                final long duration = ((System.nanoTime() - nanoStart) / 1000000);
                if (duration > 10000) {
                    logger.info("Re-initialize MD lasts for [" + duration + " ms] / " + this);
                }
            } finally {
                // Released in finally, so an exception during re-initialization cannot leave the
                // permit taken and turn every later call into a no-op.
                semaphore.release();
            }
        }
    }

    /**
     * Re-initialize the MD: To be called when the semaphore for MD is acquired
     */
    private void unsynchronizedReinitializeMD() {
        // Does nothing once isShutdown reports true. The same test ends the wait loop and the
        // retry loop below; apart from a successful init, it is the only way out of the retry
        // loop.
        if (!isShutdown()) {
            // First shut down the MD Handler of this instance.
            if (generalHandler != null) {
                int errorCode = -1;
                if ((errorCode = generalHandler.shutdown()) != 0) {
                    logger.error("Error [" + errorCode + "] while shutting down MotionDetectionHandler for " + this);
                }
                // Cleared even when the old handler's shutdown fails, so getMotionDetectionHandler
                // returns null until a new handler initializes.
                generalHandler = null;
            }
            // Wait up to 10 seconds before restarting the handler
            final long waitTill = System.currentTimeMillis() + 10000;
            // Polls in 200 ms steps instead of one 10 s sleep, so a shutdown ends the pause within
            // about 200 ms; an interrupt does not end the wait.
            while (!isShutdown() && System.currentTimeMillis() < waitTill) {
                try {
                    Thread.sleep(200);
                } catch (InterruptedException e) {
                    // Ignore this
                }
            }
            // Retries without limit, pausing 5 s after each failure, until a handler initializes
            // or the instance shuts down.
            while (!isShutdown()) {
                try {
                    logger.info("Restart MD Handler for " + this);
                    // Each attempt takes a fresh handler from the subclass; a handler that failed
                    // is dropped, never reused.
                    generalHandler = this.getMotionDetectionHandlerInstance();
                    int errorCode = -1;
                    if ((errorCode = generalHandler.init(this)) != 0) {
                        logger.error("Error [" + errorCode + "] while re-initializing handler for " + this);
                        generalHandler = null;
                    } else {
                        return;
                    }
                } catch (Exception e) {
                    // An exception from the factory or from init is treated like an error code: it
                    // is logged, the handler is cleared, and another attempt follows after the
                    // pause.
                    logger.error("Exception [" + e.getMessage() + "] while re-initializing handler for " + this);
                    generalHandler = null;
                }
                try {
                    // If the sleep fails it is only logged, so the next attempt can start without
                    // the full 5 s pause.
                    Thread.sleep(5000);
                } catch (Exception e) {
                    logger.debug("Error while sleeping.");
                }
            }
        }
    }

    /**
     * @see java.lang.Object#toString()
     */
    @Override
    public String toString() {
        StringBuilder finalString = new StringBuilder();
        String firstPart = super.toString();
        // 46 is the char code of '.', so only the text after the last dot of super.toString() is
        // kept. For example, a.b.AxisHardwareMotionDetection@1f gives
        // [AxisHardwareMotionDetection@1f, followed by the service]. With no dot, lastIndexOf
        // returns -1 and the whole string is kept.
        finalString.append("[").append(firstPart.substring(firstPart.lastIndexOf(46) + 1)).append(", ").append(videoSrv).append("]");
        return finalString.toString();
    }
}
