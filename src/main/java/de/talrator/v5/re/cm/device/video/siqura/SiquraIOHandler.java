package de.talrator.v5.re.cm.device.video.siqura;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.onvif.OnvifCore;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import java.util.List;

import org.onvif.ver10.deviceio.wsdl.DeviceIOPort;
import org.onvif.ver10.schema.RelayLogicalState;
import org.onvif.ver10.schema.RelayOutput;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * {@link IOHandler} for I/O handling of the Siqura encoder devices.
 */
public class SiquraIOHandler extends IOHandler {

	/** Name of the class */
	private static final String CLASS_NAME = SiquraIOHandler.class.getName();
	private int errorCode;
	private DeviceIOPort deviceIOservice = null;
	private boolean alarm = false;

	/** {@inheritDoc}*/
	@Override
	public void run(){
		// Marks the thread as running; it is marked finished again only after the loop exits.
		super.setRunFinished(SiquraIOHandler.CLASS_NAME, false);
		//
		// this is used to get a trigger if there was an trouble and later
		// no other trouble, so the actual input stati can be published
		//
		boolean previousLoopWithError = false;

		try {
			// Polling stops as soon as any of the three shutdown flags is set.
			while (!isShutdown(SiquraIOHandler.CLASS_NAME) && !super.isShutdown() && !this.device.isShutdown()) {
				try {
					//
					// timestamp for later waiting period
					//
					final long ts = System.currentTimeMillis();

					//
					// read input stati from device
					//
					readDigitalInputs();

					//
					// if polling failed before: publish actual stati
					//
					if(previousLoopWithError){
						// After a failed poll, the first successful one republishes the status of
						// all enabled inputs once.
						previousLoopWithError = false;
						this.logger.info("Publishing input stati after error for " + this + " ...");
						final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
						for (int i = 0; i < iServices.length; i++) {
							if (iServices[i].getEntity().isEnabled()) {
								iServices[i].publishServiceStatus(iServices[i].getInputStatus());
							}
						}
					}

					//
					// waiting period
					//
					final long duration = System.currentTimeMillis() - ts;

					// Keeps a poll period of about 200 ms: 50 ms of work leads to a 150 ms sleep.
					// From 190 ms up, or if the clock went back, there is no sleep.
					if (duration >= 0 && duration < 190) {
						try {
							// wait 200 milli seconds
							Thread.sleep(200 - duration);
						}
						catch (final InterruptedException e) {
							// just ignore, the wait period runs only
							// incompletely
						}
					}
				}
				//
				// catch throwable for stated errors
				//
				catch (final Throwable ex) {
					// Makes the next successful poll republish the real input states.
					previousLoopWithError = true;
					if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException
							|| ex instanceof ConnectException) {
						this.logger.warn("Network trouble for " + this);
					}
					else {
						this.logger.warn(ex, ex);
						if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
							this.logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
						}
						else {
							this.logger.warn("Unknown trouble for " + this);
						}
					}
					//
					// Stati of all digital input services must inform operator and clients, that there is
					// no plausible stati anymore
					//
					try {
						final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
						for (int i = 0; i < iServices.length; i++) {
							if (iServices[i].getEntity().isEnabled()) {
								iServices[i].publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
							}
						}
					}
					catch (final Throwable t) {
						this.logger.warn(t, t);
					}
					//
					// a wile waiting because of trouble with network
					//
					final long tsTimeout = System.currentTimeMillis() + 10000;
					while (tsTimeout > System.currentTimeMillis() && !isShutdown(SiquraIOHandler.CLASS_NAME)
							&& !this.device.isShutdown()) {
						try {
							Thread.sleep(250);
						}
						catch (final InterruptedException e) {
							// just ignore, the wait period runs only
							// incompletely
						}
					}
				}
			}
		}
		//
		// here we handle all throwables to report and end the thread
		//
		catch (final Throwable ex) {
			// Any throwable escaping the loop ends the thread, which is still marked finished and
			// shut down below.
			this.logger.error(ex, ex);
		}
		this.logger.info("Thread of this " + this + " finished :-)");
		super.setRunFinished(SiquraIOHandler.CLASS_NAME, true);
		shutdown();
	}
	/**
	 *
	 * @param alarm
	 */
	public void setAlarm(boolean alarm) {
		// ONVIF devices take their input state from this flag instead of polling.
		this.alarm = alarm;
	}

	/**
	 *
	 * @return the digitalInputSrv array (nice word ;)
	 */
	@Override
	public DigitalInputSrv[] getDigitalInputSrv() {
		return super.getDigitalInputSrv();
	}

	/**
	 * Reads the stati of this devices digital inputs.
	 *
	 * @throws Exception
	 */
	private int readDigitalInputs() throws Exception {
		final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
		SiquraDevice siquraDevice = (SiquraDevice)this.device;

		// ONVIF devices drive input services 0 and 1 from the same flag, so at least two input
		// services are expected.
		if (siquraDevice.isOnvifDevice()) {
			if (this.alarm) {
				iServices[0].checkInput(1);
				iServices[1].checkInput(1);
			} else {
				iServices[0].checkInput(0);
				iServices[1].checkInput(0);
			}
		} else {
			StringBuilder sbURL = new StringBuilder(512);
			sbURL.append("/params/get.cgi?Cc-1.Input-*.CcDetectAlarm");
			// One request returns all inputs as CRLF-separated lines; each input takes its state
			// from the lines containing "input-N" in any case.
			final String digitalInput = new String(NetworkHelper.readGetRequest(this.networkParameter, sbURL.toString(), Integer.MAX_VALUE));
			for (int i = 0; i < iServices.length; i++) {
				final int inputNumber = iServices[i].getInputNumber();
				//
				// search for input in data string
				//
				final String[] alarmData = digitalInput.split("\r\n");

				for (int j = 0; j < alarmData.length; j++) {
					if (alarmData[j].toLowerCase().indexOf("input-" + inputNumber) != -1) {
						final String[] alarmLine = alarmData[j].split("CcDetectAlarm=");
						// A line without exactly one "CcDetectAlarm=" leaves that input unchanged;
						// any value containing "on" means active.
						if (alarmLine.length == 2) {
							if (alarmLine[1].toLowerCase().indexOf("on") != -1) {
								iServices[i].checkInput(1);
							}
							else {
								iServices[i].checkInput(0);
							}
						}
					}
				}
			}
		}
		return 0;
	}

	@Override
	/**
	 * @throws RuntimeException if output could not be set
	 */
	public int writeDigitalOutput(final int outputNumber, final int value, final long holdTime) {
		final DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
		// An unknown output or a negative value is refused with -21601 before the device is
		// contacted.
		if (service == null) {
			this.logger.error(this + " has no digital output service configured for [" + outputNumber + "] :-(");

			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		if (value < 0) {
			this.logger.error("Value [" + value + "] is not valid for " + this + " :-(");

			return DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		SiquraDevice siquraDevice = (SiquraDevice)this.device;
		//
		// set output
		//

		if (siquraDevice.isOnvifDevice()) {
			try {
				//
				// set output logical state
				//
				this.logger.info("holdTime: " + holdTime);
				this.logger.info("value: " + value);
				OnvifCore onvifCore = siquraDevice.getOnvifCore();
				this.deviceIOservice = onvifCore.getDeviceIoService().getOnvifDeviceIoService();
				List<RelayOutput> relayOutputs = this.deviceIOservice.getRelayOutputs();
				// The output number is used as a zero-based index into the device's relay list.
				RelayOutput relayOutput = relayOutputs.get(outputNumber);
				RelayLogicalState relayLogicalState;
				// Any positive value activates the relay; 0 deactivates it.
				if (value > 0) relayLogicalState = RelayLogicalState.ACTIVE;
				else relayLogicalState = RelayLogicalState.INACTIVE;
				this.deviceIOservice.setRelayOutputState(relayOutput.getToken(), relayLogicalState);

				//
				// If a hold time is given to hold the given output value
				// then start a timer to reset
				//
				if (holdTime > 0L) {
					final HoldTimer holdTimer = new HoldTimer();
					// After the hold time the timer writes the opposite value: 0 for a positive
					// value, 1 otherwise.
					if ((this.errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1/* invert output */, holdTime)) != 0) {
						holdTimer.shutdown();
						this.logger.warn("Creating " + holdTimer + " failed with error [" + this.errorCode + "] :-(");
					}
				}
			}
			catch (Throwable throwable) {
				// ONVIF errors are logged and reach the caller as a RuntimeException.
				this.logger.warn(throwable, throwable);
				this.logger.warn("Problems setting output [" + outputNumber + "] of " + this + " :-(");
				throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] :-(", throwable);
			}
		} else {
			try {
				//
				// If a hold time is given to hold the given output value
				// then start a timer to reset
				//
				if (holdTime > 0L) {
					// The hold timer is started before the request below is sent.
					final HoldTimer holdTimer = new HoldTimer();
					if ((this.errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1/* invert output */, holdTime)) != 0) {
						holdTimer.shutdown();
						this.logger.warn("Creating " + holdTimer + " failed with error [" + this.errorCode + "] :-(");
					}
				}

				final StringBuilder url = new StringBuilder(256);

				if (siquraDevice.hasAuxOutput()) {
					// special url for devices with an auxiliary output
					url.append("/api/ptz.cgi?SetAux");

					// Only exactly 1 switches on; e.g. a value of 2 sends SetAuxOff, while the
					// ONVIF path treats it as active.
					if(value == 1) {
						url.append("On");
					}
					else {
						url.append("Off");
					}
					url.append("=").append(outputNumber);
				}
				else {
					url.append("/params/set.cgi?Cc-1.Output-").append(outputNumber).append(".OperationalMode=");

					if(value == 1){
						url.append("Force%20active");
					}
					else{
						url.append("Force%20inactive");
					}
				}

				final byte[] result = NetworkHelper.readGetRequest(this.networkParameter, url.toString(), Integer.MAX_VALUE);
	            // A missing reply is only logged and still returns 0.
	            if (result == null) {
	                this.logger.error("Could not send Data to digital Output ");
	            }
			}
			catch (final TalraTorException ex) {
				// Errors on this path reach the caller as a RuntimeException.
				this.logger.error(ex);
				throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] :-(" + ex.getMessage());
			}
			catch (final Exception ex) {
				this.logger.error(ex);
				throw new RuntimeException("Cannot write value [" + value + "] to output [" + outputNumber + "] :-(");
			}
		}
		return 0;
	}
}
