/*
 * Connects to a device's RCP port through TPKT stream reader and writer objects, registers as a
 * client, and then carries input-pin and relay-output traffic between the device and the shared IO
 * services. init opens the socket, sends a registration request and polls until onRCPDataPacket
 * marks the registration as answered, or until ten seconds pass. While the handler runs, run sends
 * a retrigger carrying the stored client and session IDs roughly every ten seconds. Incoming
 * packets are dispatched by type in onRCPDataPacket, and shutdown unregisters the client, stops
 * the reader and writer, and closes the socket.
 */
package de.talrator.v5.re.cm.device.video.bosch;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.cm.device.shared.net.RCPNetworkCallback;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationReq;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientRegistrationRsp;
import de.talrator.v5.re.cm.device.video.bosch.rcp.ClientUnregister;
import de.talrator.v5.re.cm.device.video.bosch.rcp.HardwareVersion;
import de.talrator.v5.re.cm.device.video.bosch.rcp.InputPinState;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Packet;
import de.talrator.v5.re.cm.device.video.bosch.rcp.RelayOutputState;
import de.talrator.v5.re.cm.device.video.bosch.rcp.Retrigger;
import de.talrator.v5.re.cm.device.video.bosch.rcp.TimeoutWarning;
import de.talrator.v5.shared.proxy.ent.Entity;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.Socket;
import de.talrator.v5.re.cm.DMConstantsIntf;

/**
 * IOHandler for Bosch devices.
 * 
 */
public class BoschIOHandler extends IOHandler implements RCPNetworkCallback {

	/*
	 * request rt every 10 seconds
	 */
	private static final int DELAY = 10 * 1000;

	private static final String CLASS_NAME = BoschIOHandler.class.getName();

	/**
	 * Built in init as "+" + usr + ":" + pwd + "+" and cleared again by shutdown.
	 */
	private String passphrase = null;

	private Socket socket = null;
	private TpktStreamReader rcpReader = null;
	private TpktStreamWriter rcpWriter = null;

	private static final int RCP_PORT = 1756;
	/**
	 * Both flags are volatile because onRCPDataPacket writes them while init polls them;
	 * registerAnswered is set by any registration response, registered only by a successful one,
	 * which lets init tell a missing reply from a refusal.
	 */
	private volatile boolean registered = false;
	private volatile boolean registerAnswered = false;

	/**
	 * Set to {0, 0} by init and replaced by the registration response; it is sent with retrigger,
	 * unregister, hardware-version and relay requests. sessionID stays null until registration
	 * succeeds.
	 */
	private byte[] clientID;
	private byte[] sessionID;

	@Override
	public int init(Core core, Device device, Entity[] srvEnities) {
		// Cleared so that onRCPDataPacket accepts a new registration response.
		registered = false;
		clientID = new byte[] { 0, 0 };

		int errorCode;
		if ((errorCode = super.init(core, device, srvEnities, false, true)) != 0)
			return errorCode;

		// With no active inputs or outputs, no socket is opened and init still returns 0.
		if (!hasActiveInputs() && !hasActiveOutputs()) {
			logger.info("Don't start IOHandlerThread cause no inputs active.");
		} else {

			InputStream inStream;
			OutputStream outStream;
			try {
				socket = new Socket(host, RCP_PORT);
				socket.setSoTimeout(15000);
				inStream = socket.getInputStream();
				outStream = socket.getOutputStream();
			} catch (Exception e) {
				logger.error("Cannot connect to " + host + ":" + RCP_PORT + " for " + device);
				return DMConstantsIntf.ERR_CM_NETWORK;
			}

			rcpReader = new TpktStreamReader();
			// Passing this as the callback routes parsed packets to onRCPDataPacket and errors to
			// onNetworkError.
			rcpReader.init(inStream, this, true);
			rcpWriter = new TpktStreamWriter(outStream, this);

			ClientRegistrationReq req = new ClientRegistrationReq();
			passphrase = "+"+usr+":"+pwd+"+";
			req.setPass(passphrase);
			sendRCPDataPacket(req);

			long time = System.currentTimeMillis();
			// Polls every 50 ms for at most DELAY (10000 ms); an interrupt is swallowed and the
			// wait continues.
			while (time + DELAY > System.currentTimeMillis() && !registerAnswered) {
				try {
					Thread.sleep(50);
				} catch (InterruptedException ie) {
				}
			}
			if (!registerAnswered) {
				logger.info("No reply to registration for " + DELAY + "[ms] on " + device);
				// Called before the error return so the socket, reader and writer are released.
				shutdown();
				return DMConstantsIntf.ERR_CM_NETWORK;
			}
			if (!registered) {
				logger.info("Register failed for " + device);
				shutdown();
				return -21657; 
			}
		}
		logger.info("init done for" + device);
		return 0;
	}

	@Override
	public void run() {

		long keepAliveInterval = DELAY;
		long time;
		Retrigger rtReq;
		time = System.currentTimeMillis();
		while (!isShutdown()) {
			try {
				// Because of the 500 ms sleep per pass, a retrigger leaves 10 to about 10.5 s
				// after the previous one.
				Thread.sleep(500);
			} catch (Exception e) {
				logger.fatal("Error while sleep. " + e.getMessage());
			}

			// With no active inputs or outputs, the loop keeps idling and sends nothing.
			if (!hasActiveInputs() && !hasActiveOutputs())
				continue;

			// request new RT
			if (System.currentTimeMillis() > time + keepAliveInterval) {
				rtReq = new Retrigger();
				rtReq.setActionRequest();
				rtReq.setClientID(clientID);
				rtReq.setSessionID(sessionID);
				sendRCPDataPacket(rtReq);
				time = System.currentTimeMillis();
			}

		}

	}

	@Override
	public synchronized int shutdown() {
		// If startShutdown returns true, nothing else is done and 0 is returned.
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		// The unregister request is sent before the writer is shut down, because sendRCPDataPacket
		// needs rcpWriter.
		if (registered) {
			ClientUnregister unReq;
			unReq = new ClientUnregister();
			unReq.setActionRequest();
			unReq.setClientID(clientID);
			sendRCPDataPacket(unReq);
		}

		if (rcpReader != null)
			rcpReader.shutdown();
		rcpReader = null;
		if (rcpWriter != null)
			rcpWriter.shutdown();
		rcpWriter = null;

		if (socket != null) {
			try {
				socket.close();
			} catch (Exception e) {
				logger.warn("Exception while trying to close socket for " + this);
			}
		}
		socket = null;
		passphrase = null;

		super.shutdown();
		logger.info("shutdown done for " + device);
		return 0;
	}

	@Override
	public void onNetworkError(int error) {
		// Errors that arrive after shutdown are ignored, so shutdown is not entered again.
		if (isShutdown())
			return;

		logger.warn("Shutting down : " + error);
		shutdown();
	}

	public void sendRCPDataPacket(Packet packet) {
		// The local copy keeps a concurrent shutdown, which nulls rcpWriter, from changing the
		// reference between the null check and send.
		TpktStreamWriter writer = rcpWriter;
		if (writer != null) {
			writer.send(packet.serialize());
		} else {

			// A missing writer shuts the handler down only when inputs or outputs are active;
			// otherwise the packet is silently dropped.
			if (hasActiveInputs() || hasActiveOutputs()) {
				logger.warn("rcpWriter is null for " + device);
				shutdown();
			}
		}
	}

	/**
	 * Handles the rcp data package by calling deserialize and handling each special
	 * package type
	 */
	@Override
	public void onRCPDataPacket(byte[] data) {
		// deserialize yields null for data it does not map to a packet, and such data is ignored
		// below.
		Packet packet = Packet.deserialize(data);

		if (isShutdown()) {
			return;
		}

		if (packet == null)
			return;

		// Before registration only a ClientRegistrationRsp is handled; every other packet is
		// dropped.
		if (registered == false) {

			if (packet instanceof ClientRegistrationRsp) {
				ClientRegistrationRsp rsp = (ClientRegistrationRsp) packet;
				if (rsp.registerFailed() == false) {
					clientID = rsp.getClientID();
					sessionID = rsp.getSessionID();
					logger.info("Register success, clientID is [ " + Packet.hexString(clientID) + "] for " + device);
					registered = true;
				}
				// Set even on refusal, so init stops waiting and reports the failure.
				registerAnswered = true;
			}

		} else {
			if (packet instanceof ClientUnregister) {
				ClientUnregister rsp = (ClientUnregister) packet;
				// A status other than 1 is only logged; the handler shuts down in either case.
				if (rsp.getStatus() != 1) {
					logger.warn("ClientUnregister failed for " + device);
				}
				logger.warn("shutting down, unregistered from server [" + rsp + "]");

				shutdown();

			} else if (packet instanceof InputPinState) {
				InputPinState rsp = (InputPinState) packet;
				if (rsp.isActionError()) {
					logger.warn("Error when retrieving inputState: " + rsp.toString() + " for " + device);
					shutdown();
					return;
				}
				// The boolean pin state becomes 1 or 0 and goes to the services for that pin
				// number.
				int state = rsp.getState() ? 1 : 0;
				readDigitalInputs(rsp.getNumericDescriptorAsInt(), state);

			} else if (packet instanceof RelayOutputState) {

				RelayOutputState rsp = (RelayOutputState) packet;
				if (rsp.isActionError()) {
					logger.warn("Error when setting relay state: " + rsp.toString() + " for " + device);
					shutdown();
				}

			} else if (packet instanceof TimeoutWarning) {
				// request wid
				HardwareVersion req = new HardwareVersion();
				req.setClientID(clientID);
				sendRCPDataPacket(req);
			}

		}

	}

	/**
	 * Passes the state to every digital input service with the given input number.
	 */
	public final void readDigitalInputs(int input, int state) {
		// Every service whose input number matches gets the state; if none match, nothing happens.
		DigitalInputSrv[] iServices = super.getDigitalInputSrv();

		for (DigitalInputSrv iService : iServices) {
			int inputNumber = iService.getInputNumber();

			if (inputNumber == input) {
				iService.checkInput(state);
			}
		}
	}

	@Override
	public int writeDigitalOutput(int number, int value, long holdTime) {

		RelayOutputState req = new RelayOutputState();
		
		req.setClientID(clientID);
		req.setActionRequest();
		req.setWrite();
		req.setNumericDescriptorAsInt(number);
		// Any non-zero value, negative included, switches the relay on.
		boolean state = value != 0 ? true : false;
		req.setState(state);
		sendRCPDataPacket(req);
		
		if (holdTime > 0) {
			// The timer receives the pin number, the opposite value (0 when value is 1, 1 when
			// value is 0) and holdTime; an init failure only shuts the timer down and logs.
			HoldTimer holdTimer = new HoldTimer();
			int errorCode;
			if ((errorCode = holdTimer.init(number, (value > 0) ? 0 : 1,
												holdTime)) != 0) {
				holdTimer.shutdown();
				logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] on " + device.toString());
			}
		}
		
		// Returns 0 even if the packet was dropped or the hold timer failed.
		return 0;
	}
	
}
