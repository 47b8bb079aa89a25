/*
 * Builds a new LiveCameraSrv for a numeric device type by testing the type against an ordered
 * chain of inclusive ranges and single values, where the first branch that matches wins. Two
 * branches hand the test to GenericOnvifHelper and HikvisionHelper instead of fixed numbers. A
 * type that no branch matches is logged and raises TalraTorException -21658. Any other exception
 * during construction is logged with the type in plain and formatted form and rethrown as
 * TalraTorException with errorCode. Each call creates a fresh instance, and the class holds no
 * state.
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
import de.talrator.v5.re.cm.device.video.hikvision.HikvisionHelper;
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
import de.talrator.v5.re.cm.device.video.onvif.generic.GenericOnvifHelper;
import de.talrator.v5.re.cm.device.video.onvif.simple.SimpleGenericOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.onvif.sistore.SistoreOnvifCameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic.PanasonicCameraSrv;
import de.talrator.v5.re.cm.device.video.panasonic2.Panasonic2CameraSrv;
import de.talrator.v5.re.cm.device.video.pelco.PelcoCameraSrv;
import de.talrator.v5.re.cm.device.video.qognify.QognifyCameraSrv;
import de.talrator.v5.re.cm.device.video.samsung.SamsungCameraSrv;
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

/**
 * The class has only a static method, so callers use it without creating an instance.
 */
public class CameraSrvFactory {

	/**
	 * The logger is written to only on the failure paths; on success the method just returns the
	 * new service.
	 */
	public static LiveCameraSrv getCameraSrv(Logger logger, long deviceType) throws TalraTorException {
		// This is the code given to the wrapping TalraTorException when construction fails with
		// any exception other than TalraTorException, so such failures carry code 0.
		final int errorCode = 0;
		// Every branch that does not throw assigns a newly constructed object, so the value
		// returned at the end is never null.
		LiveCameraSrv cameraSrv = null;
		try {
			// The branches are not in numeric order, and that is harmless wherever ranges are
			// disjoint; order only matters where a single value lies inside a range tested later,
			// or where a helper check comes before fixed numbers.
			if (deviceType >= 205400 && deviceType <= 205499) {
				cameraSrv = new AvigilonCameraSrv();
			} else if (deviceType >= 204900 && deviceType <= 204999) {
				cameraSrv = new NorbainCameraSrv();
			} else if (deviceType >= 204600 && deviceType <= 204699 ) {
				// Three adjacent blocks, 204600 to 204899, all map to the same class.
				cameraSrv = new EtrovisionCameraSrv();
			} else if (deviceType >= 204700 && deviceType <= 204799 ) {
				cameraSrv = new EtrovisionCameraSrv();
			} else if (deviceType >= 204800 && deviceType <= 204899 ) {
				cameraSrv = new EtrovisionCameraSrv();
			} else if (deviceType >= 204500 && deviceType <= 204599 ) {
				cameraSrv = new AmericanDynamicsCameraSrv();
			} else if (deviceType >= 204000 && deviceType <= 204099 ) {
				cameraSrv = new IdsCameraSrv();
			} else if (deviceType == 204200 || deviceType == 204201 ) {
				cameraSrv = new CanonCameraSrv();
			} else if (deviceType == 204202) {
				cameraSrv = new Canon2CameraSrv();
			} else if (deviceType >= 204150 && deviceType <= 204189 || deviceType == 204108) {
				cameraSrv = new DynacolorCameraSrv();
			} else if (deviceType >= 204100 && deviceType <= 204149 ) {
				cameraSrv = new GrundigCameraSrv();
			} else if (deviceType == 209600) {
				cameraSrv = new SimpleGenericOnvifCameraSrv();
			} else if (GenericOnvifHelper.isOnvifDevice(deviceType)) {
				cameraSrv = new GenericOnvifCameraSrv();
			} else if (deviceType == 202208) {
				cameraSrv = new SistoreOnvifCameraSrv();
			} else if (deviceType >= 203900 && deviceType <= 203999 ) {
				cameraSrv = new LGCameraSrv();
			} else if (deviceType >= 203700 && deviceType <= 203799 ) {
				cameraSrv = new ARHCameraSrv();
			} else if (deviceType >= 203600 && deviceType <= 203699 ) {
				cameraSrv = new IqleCameraSrv();
			} else if (deviceType >= 205600 && deviceType <= 205699 ) {
				cameraSrv = new DahuaCameraSrv();
			} else if (deviceType >= 203300 && deviceType <= 203399 || deviceType >= 204300 && deviceType <= 204399) {
				cameraSrv = new AperCameraSrv();
			} else if (deviceType == 209700 || deviceType == 209701) {
				cameraSrv = new GenericCameraSrv();
			} else if (deviceType == 209401) {
				cameraSrv = new DigigramAudioSrv();
			} else if (deviceType >= 200800 && deviceType <= 200899 ) {
				cameraSrv = new PelcoCameraSrv();
			} else if (deviceType >= 203200 && deviceType <= 203299 ) {
				cameraSrv = new SiquraCameraSrv();
			} else if (deviceType == 205500 ) {
				cameraSrv = new FlirCameraSrv();
			} else if (deviceType >= 202800 && deviceType <= 202899 ) {
				cameraSrv = new AcutvistaCameraSrv();
			} else if (deviceType == 200100 ) {
				cameraSrv = new CBCCameraSrv();
			} else if (HikvisionHelper.isHikvisionDevice(deviceType)) {
				cameraSrv = new HikvisionCameraSrv();
			} else if (deviceType >= 202500 && deviceType <= 202599 || deviceType >= 200120 && deviceType <= 200199 || deviceType >= 203400 && deviceType <= 203499 || deviceType >= 203800 && deviceType <= 203899) {
				//Santec
				cameraSrv = new SantecCameraSrv();
			} else if (deviceType >= 201800 && deviceType <= 201889 || deviceType == 206400 || deviceType == 206800) {
				//Samsung
				cameraSrv = new SamsungCameraSrv();
			} else if (deviceType == 206801) {
				//Qognify
				cameraSrv = new QognifyCameraSrv();
			} else if (deviceType >= 202400 && deviceType <= 202441 ) {
				//VIVOTEK
				cameraSrv = new VivotekCameraSrv();
			} else if (deviceType == 202442) {
				//VIVOTEK SMART
				cameraSrv = new VivotekSmartCameraSrv();
			} else if (deviceType >= 202200 && deviceType <= 202299 ) {
				//Siemens
				cameraSrv = new SiemensCameraSrv();
			} else if (deviceType >= 202000 && deviceType <= 202099 || deviceType == 202100 || deviceType >= 202600 && deviceType <= 202699) {
				//Schneider
				cameraSrv = new SchneiderCameraSrv();
			} else if (deviceType >= 201900 && deviceType <= 201999 ) {
				//Sanyo
				cameraSrv = new SanyoCameraSrv();
			} else if (deviceType == 200316 || deviceType == 200317) {
				//Santec
				cameraSrv = new SantecCameraSrv();
			} else if (deviceType >= 200300 && deviceType <= 200399 ) {
				//JVC
				cameraSrv = new JVCCameraSrv();
			} else if (deviceType >= 201700 && deviceType <= 201799 || deviceType == 200657) {
				//Bosch
				cameraSrv = new BoschCameraSrv();
			} else if (deviceType >= 201500 && deviceType <= 201599 ) {
				// 201500..201599 is a plain hundred-block with no overlap, so moving this branch
				// would not change any result.
				cameraSrv = new DallmeierCameraSrv();
			} else if (deviceType >= 201600 && deviceType <= 201699 ) {
				cameraSrv = new BaslerCameraSrv();
			} else if (deviceType >= 201400 && deviceType <= 201499 ) {
				cameraSrv = new LumeneraCameraSrv();
			} else if (deviceType >= 201200 && deviceType <= 201299 ) {
				cameraSrv = new GrandEyeCameraSrv();
			} else if (deviceType >= 200000 && deviceType <= 200099 || deviceType >= 202300 && deviceType <= 202399 || deviceType == 202101) {
				//Axis
				cameraSrv = new AxisCameraSrv();
			} else if (deviceType >= 201000 && deviceType <= 201099 ) {
				//ACTi
				cameraSrv = new ActiCameraSrv();
			} else if (deviceType >= 200200 && deviceType <= 200299 ) {
				//Mobotix
				cameraSrv = new MobotixCameraSrv();
			} else if (deviceType == 200550 || deviceType == 200555) {
				//Panasonic2
				cameraSrv = new Panasonic2CameraSrv();
			} else if (deviceType >= 200500 && deviceType <= 200599 ) {
				//Panasonic
				cameraSrv = new PanasonicCameraSrv();
			} else if (deviceType >= 200600 && deviceType <= 200656 ) {
				//Sony
				cameraSrv = new SonyCameraSrv();
			} else if (deviceType >= 200900 && deviceType <= 200999 ) {
				// 200900..200999 does not overlap the Pelco block 200800..200899 tested earlier.
				cameraSrv = new ArecontCameraSrv();
			} else if (deviceType >= 201100 && deviceType <= 201199 && deviceType != 201117 || deviceType >= 202700 && deviceType <= 202799) {
				//Convision
				cameraSrv = new ConvisionCameraSrv();
			} else if (deviceType >= 201300 && deviceType <= 201399 ) {
				// Example: 201117 is cut out of the Convision test above and matches no other
				// fixed range here, so unless a helper claimed it earlier it falls through to the
				// error branch.
				cameraSrv = new IQinVisionCameraSrv();
			} else if (deviceType >= 205000 && deviceType <= 205099 ) {
				// 205000..205099 is reached only after every earlier test has failed. It overlaps
				// no fixed range, so only the two helper checks can take these types first.
				cameraSrv = new DLinkCameraSrv();
			} else if (deviceType >= 205300 && deviceType <= 205399 ) {
				//Dynacolor
				cameraSrv = new DynacolorCameraSrv();
			} else if (deviceType >= 205700 && deviceType <= 205799 ) {
				//Abus
				cameraSrv = new AbusCameraSrv();
			} else if (deviceType == 209770) {
				//JPEG Emulator
				cameraSrv = new JPEGEmulatorCameraSrv();
			} else {
				// This is reached only when all the fixed tests and both helper checks fail, for
				// example for types below 200000.
				logger.error("Could not create Camera Srv for device [" + deviceType + "]");
				// The unknown-type error is thrown inside the try. The first catch passes it
				// straight on, so -21658 reaches the caller unchanged.
				throw new TalraTorException(-21658, "Could not create Camera Srv for entity [" + deviceType + "]");
			}
		} catch (TalraTorException ex) {
			// Rethrowing here keeps both -21658 and any TalraTorException thrown by a constructor
			// from being caught below and rewrapped with code 0.
			throw ex;
		} catch (Exception ex) {
			// The first call logs the exception itself, so its details survive even though the
			// thrown replacement carries only a message and errorCode.
			logger.error(ex, ex);
			// The type is shown both as a raw number and through Basic.longToFormattedString, so
			// the log line can be matched either way.
			logger.error("Creating device type [" + deviceType + "] of [" + Basic.longToFormattedString(deviceType) + "] failed");
			// The original exception is not attached to the new TalraTorException, so the error
			// log above is the only record of the cause.
			throw new TalraTorException(errorCode, "Creating device type [" + deviceType + "] of [" + Basic.longToFormattedString(deviceType) + "] failed");
		}
		// On success the caller receives a new, unshared instance for each call.
		return cameraSrv;
	}
}
