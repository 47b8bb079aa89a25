/*
 * Runs as a thread that drives the digital inputs and outputs of a Sanyo camera through its HTTP
 * CGI pages, sending every request through SanyoDevice.readGetRequest so the device's session
 * cookie is reused. run first waits until the device reports its global parameters as set, enables
 * the alarm inputs with requests chosen by entity type, then polls the inputs every 100 ms until
 * shutdown. readDigitalInputs reads one status byte and maps its bits onto pairs of input
 * services, using polarity taken from the cached alarm configuration in resultString.
 * writeDigitalOutput enables the outputs before the first write, sends the output command and may
 * start a hold timer.
 */
package de.talrator.v5.re.cm.device.video.sanyo;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class SanyoIOHandler extends IOHandler {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.sanyo.SanyoIOHandler";

	/**
	 * Taken from the inherited device at the start of run, or on the first write if run has not
	 * set it yet.
	 */
	private SanyoDevice sanyoDevice = null;
	private int errorCode = 0;
	private byte[] result = null;
	/**
	 * Cached alarm configuration text whose alarm_in_polarity entries decide how input bits are
	 * read; while it is null, readDigitalInputs requests it again on each poll.
	 */
	private String resultString;
	private boolean outputsEnabled = false;

	@Override
	/**
	 * The run method of this thread.
	 * Enables the alarm inputs and outputs of the camera, then reads the digital inputs until shut down.
	 */

	public void run() {
		super.setRunFinished(CLASS_NAME, false);

		sanyoDevice = (SanyoDevice) device;

		// No IO request is sent until the camera has been configured; interrupts are swallowed, so
		// the wait just continues.
		while (!sanyoDevice.isGlobalParametersSet()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ignore) {}
		}

		DigitalInputSrv[] inputs = super.getDigitalInputSrv();


		// The entity type code selects one of three ways of enabling the alarm inputs.
		int entityID = sanyoDevice.getDeviceEntity().getEntityType().intValue();

		if (entityID == 201909 || entityID == 201918) {
			// Sends one request per alarm number 0 to 3 and then one for both outputs; failures
			// are only logged, and run still goes on to polling.
			try {
				for (int i = 0; i < 4; i++) {
					StringBuilder enableIOUrl = new StringBuilder("/cgi-bin/alarm_set.cgi?");
					enableIOUrl.append("alarm_num=").append(i);
					enableIOUrl.append("&alarm_in1=1");
					enableIOUrl.append("&alarm_in_duration1=11");
					if ((result = sanyoDevice.readGetRequest(networkParameter, enableIOUrl.toString(), Integer.MIN_VALUE)) == null) {
						logger.error("Error enabling input Nr." + i + " on Camera for " +  this);
					}
				}
				StringBuilder enableIOUrl = new StringBuilder("/cgi-bin/alarm_set.cgi?");
				enableIOUrl.append("alarm_out_sw=2&alarm_out_polarity=0&alarm_out_time=10&alarm_out_sw2=2&alarm_out_polarity2=0&alarm_out_time2=10&status=1");
				if ((result = sanyoDevice.readGetRequest(networkParameter, enableIOUrl.toString(), Integer.MIN_VALUE)) == null) {
					logger.error("Error enabling outputs on Camera for " +  this);
				}
			} catch (TalraTorException ex) {
				logger.error("Exception occured enabling IO's on Camera : " + ex + " on " + this);
			}

		} else if (entityID == 201910 || entityID == 201919) {
			// Same as above but for alarm numbers 0 to 7, with status=1 on each input request and
			// without it on the output request.
			try {
				for (int i = 0; i < 8; i++) {
					StringBuilder enableIOUrl = new StringBuilder("/cgi-bin/alarm_set.cgi?");
					enableIOUrl.append("alarm_num=").append(i);
					enableIOUrl.append("&alarm_in1=1");
					enableIOUrl.append("&alarm_in_duration1=11");
					enableIOUrl.append("&status=1");
					if ((result = sanyoDevice.readGetRequest(networkParameter, enableIOUrl.toString(), Integer.MIN_VALUE)) == null) {
						logger.error("Error enabling input Nr." + i + " on Camera");
					}
				}
				StringBuilder enableIOUrl = new StringBuilder("/cgi-bin/alarm_set.cgi?");
				enableIOUrl.append("alarm_out_sw=2&alarm_out_polarity=0&alarm_out_time=10&alarm_out_sw2=2&alarm_out_polarity2=0&alarm_out_time2=10");
				if ((result = sanyoDevice.readGetRequest(networkParameter, enableIOUrl.toString(), Integer.MIN_VALUE)) == null) {
					logger.error("Error enabling outputs on Camera for " +  this);
				}
			} catch (TalraTorException ex) {
				logger.error("Exception occured enabling IO's on Camera: " + ex +  " for " + this);
			}
		} else {
			// With two inputs the URL is
			// "/cgi-bin/alarm_set.cgi?alarm_in1=1&alarm_in_duration1=11&status=1&alarm_in2=1&alarm_in_duration2=11&status=1";
			// with none it is the bare path.
			StringBuilder enableInputUrl = new StringBuilder("/cgi-bin/alarm_set.cgi?");
			for (int i = 0; i < inputs.length; i++) {
				if (i != 0 ){
					enableInputUrl.append("&");
				}
				enableInputUrl.append("alarm_in").append(i + 1).append("=1");
				enableInputUrl.append("&alarm_in_duration").append(i + 1).append("=11&status=1");

			}
			try {
				if ((result = sanyoDevice.readGetRequest(networkParameter, enableInputUrl.toString(), Integer.MAX_VALUE, false, "\r\nend\r\n\r\n")) == null) {
					logger.error("Could not enable digital input for " +  this);
				}
			} catch (TalraTorException ex) {
				logger.error("Exception occured while enabling digital inputs: " + ex.getMessage());
			}

			// In this branch the reply serves as the alarm configuration; the other two branches
			// leave resultString null, so it is fetched on the first poll instead.
			if (result != null) {
				resultString = new String(result);
			}
		}

		// The loop stops when the handler's own flag, the inherited flag or the device reports
		// shutdown.
		while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
			try {
				Thread.sleep(100);
			} catch (InterruptedException ex) {
				logger.error("Exception while waiting to read next digital input. " + ex);
			}

			if (readDigitalInputs() != 0) {
				logger.error("An Error occured reading digital inputs on " + this);
			}
		}
		logger.info("Thread of this " + this + " finished :-)");

		// Marked finished before shutdown() is called.
		super.setRunFinished(CLASS_NAME, true);

		shutdown();
	}

	/**
	 * Request the digital inputs from the camera, and set the values read on activated and not activated
	 * @return Always 0; errors while reading are only logged in debug mode.
	 */
	private int readDigitalInputs() {
		String readInputsUrl = "/liveimg.cgi?pol=1";
		byte[] result = null;

		if (resultString == null) {
			try {
				result = sanyoDevice.readGetRequest(networkParameter, "/cgi-bin/alarm_set.cgi?status=1", Integer.MAX_VALUE, false, "\r\nend\r\n\r\n");
				if (result != null) {
					resultString = new String(result);
				}
			} catch (TalraTorException ex) {
				logger.error("Error reading alarm configuration for " + this);
			}
		}

		// No poll is made while the device is starting a stream; inputs then keep their last
		// values.
		if (sanyoDevice != null && !sanyoDevice.getIsStartingStream()) {
			try {
				networkParameter.setSoTimeout(5000);
				if ((result = sanyoDevice.readGetRequest(networkParameter, readInputsUrl, Integer.MAX_VALUE, true)) != null) {

					// Shorter replies, or a missing configuration, leave the inputs unchanged.
					if (result.length > 15 && resultString != null) {
						// the alarm states are coded bitwise in this byte of the response
						byte alarmInformation;
						// Bit i of this byte, counted from the least significant bit, is alarm
						// input i + 1.
						alarmInformation = result[result.length - 15];

						DigitalInputSrv[] iServices = super.getDigitalInputSrv();
						// Each physical input feeds two consecutive services, so six services mean
						// three inputs are read.
						for (int i = 0; i < iServices.length / 2; i++) {
							// For example, with alarmInformation 2 and i = 1 the bit is set;
							// services 2 and 3 then get 0 if the configuration contains
							// "alarm_in_polarity2:(1)" and 1 otherwise, and a clear bit gives the
							// reverse.
							if ((((byte) (alarmInformation >>> i)) & 1) == 1) {
								if (resultString.contains("alarm_in_polarity" + (i+1) + ":(1)")) {
									iServices[2 * i].checkInput(0);
									iServices[2 * i + 1].checkInput(0);
								} else {
									iServices[2 * i].checkInput(1);
									iServices[2 * i + 1].checkInput(1);
								}
							} else {
								if (resultString.contains("alarm_in_polarity" + (i+1) + ":(1)")) {
									iServices[2 * i].checkInput(1);
									iServices[2 * i + 1].checkInput(1);
								} else {
									iServices[2 * i].checkInput(0);
									iServices[2 * i + 1].checkInput(0);
								}
							}
						}

					}
				}
			} catch (TalraTorException ex) {
				// Failed polls are silent unless debug logging is on.
				if (logger.isDebugEnabled()) logger.error("Could not read digital input: " + ex);
			}
		}
		return 0;
	}

	/**
	 *
	 * @param outputNumber Number of the output, starting at 1
	 * @param value Value to write, must not be negative
	 * @param holdTime Time after which the output is reset, if positive
	 * @return The error code
	 */
	@Override
	public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
		networkParameter.setSoTimeout(5000);
		if (sanyoDevice == null) {
			sanyoDevice = (SanyoDevice) device;
		}
		// The outputs are enabled before the first write, and again on later writes until that
		// succeeds. Any error from that step stays in
		// errorCode and is returned at the end unless the hold timer sets another.
		errorCode = 0;
		if (!outputsEnabled) {
			errorCode = enableOutputs();
		}

		// An unknown output number returns ERR_CM_ARG_INVALID, after the enabling step may already
		// have been sent.
		DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);

		if (service == null) {
			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			return errorCode;
		}

		if (value < 0) {
			// Value is not valid
			logger.error("Value [" + value + "] is not valid for " + this);
			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			return errorCode;
		}

		try {
			// outputNumber is 1-based and port is 0-based: output 2 with value 1 gives
			// "/cgi-bin/opecmd.cgi?ope=53&num=1&port=1".
			String sURL = "/cgi-bin/opecmd.cgi?ope=53&num=" + value + "&port=" + (outputNumber - 1);
			if ((result = sanyoDevice.readGetRequest(networkParameter, sURL, Integer.MIN_VALUE)) == null) {
				logger.error("Could not write digital output");
				// This return discards any error left by enableOutputs.
				return DMConstantsIntf.ERR_CM_CANNOT_READ_DIGITAL_INPUT;
			}

			// Handle hold time
			if (holdTime>0) {
				IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
				// The timer is given the opposite value, 0 after a positive write and 1 after a
				// write of 0; a non-zero init result becomes the returned error.
				if ((errorCode = holdTimer.init(outputNumber, (value > 0) ? 0: 1, holdTime)) != 0) {
					holdTimer.shutdown();
					logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "]");
				}
			}

		} catch (Throwable ex) {
			logger.warn("Problems setting output [" + outputNumber + "] of " + this, ex);
			errorCode = DMConstantsIntf.ERR_CM_CANNOT_READ_DIGITAL_INPUT;
		}
			  


		// errorCode is reset at the start of each call, so 0 is returned when nothing in
		// this call sets it.
		return errorCode;
	}


	private int enableOutputs() {
		// Only outputs 1 and 2 are enabled; a missing service just leaves out its parameters.
		DigitalOutputSrv output1 = super.getDigitalOutputSrv(1);
		DigitalOutputSrv output2 = super.getDigitalOutputSrv(2);

		StringBuilder enableOutputUrl = new StringBuilder("/cgi-bin/alarm_set.cgi?");

		if (output1 != null) {
			enableOutputUrl.append("&alarm_out_sw=2&alarm_out_time=11");
		}
		if (output2 != null) {
			enableOutputUrl.append("&alarm_out_sw2=2&alarm_out_time2=11");
		}

		String url = enableOutputUrl.toString();
		// Every part starts with "&", so the first one after "?" is dropped; with both outputs the
		// URL is
		// "/cgi-bin/alarm_set.cgi?alarm_out_sw=2&alarm_out_time=11&alarm_out_sw2=2&alarm_out_time2=11".
		url = url.replace("?&", "?");

		try {
			// errorCode is never reset here; the success check below relies on writeDigitalOutput
			// setting it to 0 before calling.
			if ((result = sanyoDevice.readGetRequest(networkParameter, url, Integer.MIN_VALUE, false, "\r\nend\r\n\r\n")) == null) {
				logger.error("Could not enable digital output for " +  this);
				errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
			}
		} catch (TalraTorException ex) {
			logger.error("Exception occured while enabling digital outputs: " + ex.getMessage());
			errorCode = DMConstantsIntf.ERR_CM_ARG_INVALID;
		}
		// The flag is only set after a success, so a failed enabling is retried on the next write.
		outputsEnabled = (errorCode == 0);
		return errorCode;
	}
}
