/*
 * Handles Vivotek digital I/O: processContent spreads input bits from one byte over every
 * registered digital input service, and writeDigitalOutput sets an output through a CGI request,
 * optionally arming a HoldTimer with the opposite state.
 */
package de.talrator.v5.re.cm.device.video.vivotek;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class VivotekIOHandler extends IOHandler {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.vivotek.VivotekIOHandler";

	public VivotekIOHandler(){
		super();
	}

	@Override
	public final void run() {
		super.setRunFinished(CLASS_NAME, false);
	}

	public void processContent(final byte dataOfJPEG){
		// One slot per input up to the highest input number; each slot holds the masked bit weight
		// rather than 0 or 1, so byte 5 with three inputs gives [1, 0, 4].
		final int[] nInputValues = new int[super.getHighestInputNumber()];

		//Get bit status
		for (int i = 0; i < nInputValues.length; i++) {
			final int mask = (int) Math.pow((double) 2, (double) i);
			nInputValues[i] = dataOfJPEG & mask;
		}

		final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
		for (final DigitalInputSrv iService : iServices){
			iService.checkInput(nInputValues);
		}
	}

	@Override
	public int writeDigitalOutput(final int nNumber, final int state, final long holdTime) {
		final StringBuilder url = new StringBuilder();
		try{
			url.append("/cgi-bin");
			// IP7131_32 switches a single output with L or H and ignores nNumber; other types
			// address output nNumber-1, e.g. output 1 with state 1 becomes
			// /cgi-bin/dido/setdo.cgi?do0=1.
			if(device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_VIVOTEK_JPEG_VS_IP7131_32){
				url.append("/setdo.cgi?do=");
				url.append(state == 0 ? "L" : "H");
			}else{
				url.append("/dido/setdo.cgi?do");
				url.append(nNumber - 1);
				url.append("=");
				url.append(state);
			}

			NetworkHelper.readGetRequest(networkParameter, url.toString());
			if (holdTime > 0L){
				final HoldTimer holdTimer = new HoldTimer();
				int nRetValue;
				// The timer gets the inverse state, 0 when state is positive and 1 otherwise; a
				// failed init only logs a warning, and the write still returns 0.
				if ((nRetValue = holdTimer.init(nNumber, state > 0 ? 0 : 1, holdTime)) != 0){
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + nRetValue + "] :-(");
				}
			}
			return 0;
		}
		catch (final TalraTorException sex) {
			logger.error(sex, sex);
			// Failures are returned as error codes, never thrown: a TalraTorException's own code,
			// otherwise ERR_CM_UNKNOWN.
			return sex.getErrorCode();
		} catch (final Throwable ex) {
			logger.error(ex, ex);
			return DMConstantsIntf.ERR_CM_UNKNOWN;
		}
	}

}
