/*
 * Bridges a device's digital inputs and outputs to the core. init reads connection settings from
 * the device configuration and builds one service per enabled entity of the input or output types.
 * It registers each of these services with the core's SRPC dispatcher and starts this handler's
 * thread when input numbers are in use. Incoming requests on protocol 0 are each handed to a new
 * IoClientRequestHandler. triggerAction routes an action id to the matching output service, which
 * calls back into writeDigitalOutput. HoldTimer is a one-shot thread that writes a value to an
 * output once a hold time has passed.
 */
package de.talrator.v5.re.cm.device.shared.io;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.shared.IoClientRequestHandler;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.NetworkParameter;
import de.talrator.v5.shared.net.SRPCDispatcherListener;
import de.talrator.v5.shared.networking.srpc.NetworkDispatcherHeader;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.ConfigurationException;

import java.net.Socket;
import java.util.ArrayList;
import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Subclasses supply run and writeDigitalOutput. discard is a hook that shutdown calls before it
 * waits for the thread.
 */
public abstract class IOHandler extends Basic implements SRPCDispatcherListener, Runnable {

	private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.shared.IOHandler";

	protected Logger logger = null;

	protected Device device = null;
	protected String host = null;
	protected int port = -1;
	protected boolean authorization = false;
	protected String usr = "";
	protected String pwd = "";
	protected NetworkParameter networkParameter = null;

	private Core core = null;
	private DigitalInputSrv[] iServices = null;
	private DigitalOutputSrv[] oServices = null;

	private Thread myThread = null;

	/**
	 * Largest input number among the built input services. It stays 0 when there are none, and
	 * that keeps the thread from being started.
	 */
	private int highestInputNumber = 0;
	private boolean activeInputs = false;

	public IOHandler() {
		super();

		logger = LogManager.getLogger(getClass().getName());
	}

	/**
	 * The null checks for device, core and entities each return -21601 before any configuration is
	 * read. A configuration read failure returns -21602. The first failing service init returns
	 * its own code at once, and the arrays are then not built.
	 */
	public int init(Core core, Device device, Entity[] srvEnities, boolean ignoreSomeParameter, boolean unconditionalStartOfThread) {
		this.device = device;

		if (this.device == null) {
			return -21601;
		}

		this.core = core;

		if (this.core == null) {
			return -21601;
		}

		if (srvEnities == null) {
			return -21601;
		}

		try {
			authorization = this.device.getDeviceCnf().getUseAuthorization();
			usr = this.device.getDeviceCnf().getUser();
			pwd = this.device.getDeviceCnf().getPassword();

			// With ignoreSomeParameter set, host stays null, port stays -1 and networkParameter
			// stays null.
			if (!ignoreSomeParameter) {
				host = this.device.getDeviceCnf().getHardwareHost();
				port = this.device.getDeviceCnf().getHardwarePort();

				networkParameter = this.device.getDeviceCnf().getNetworkParameter();
			}

		} catch (ConfigurationException cex) {
			logger.error(cex, cex);

			return -21602;
		}

		int retCode = -1;
		List<DigitalInputSrv> inputServices = new ArrayList<>();
		List<DigitalOutputSrv> outputServices = new ArrayList<>();

		for (Entity entity : srvEnities) {
			boolean enabled = entity.isEnabled();

			long srvType = entity.getEntityType();

			if (enabled) {
				// The input and output type sets are tested separately. An enabled entity in
				// neither set is skipped without a log entry.
				if ((srvType == 9801) || (srvType == 9802) || (srvType == 9804) || (srvType == 9805)) {
					DigitalInputSrv service = new DigitalInputSrv();

					if ((retCode = service.init(core, device, this, entity)) != 0) {
						logger.error("Initializing " + service + " " + "failed with error [" + retCode + "] for "
								+ this);

						return retCode;
					}

					// Registers this handler as dispatcher listener for the service's entity id.
					core.registerToSRPCDispatcher(this, entity.getEntityID());

					inputServices.add(service);
				}

				if ((srvType == 9911) || (srvType == 9912) || (srvType == 9921) || (srvType == 9922)) {
					DigitalOutputSrv service = new DigitalOutputSrv();

					if ((retCode = service.init(core, device, this, entity)) != 0) {
						logger.error("Initializing " + service + " " + "failed with error [" + retCode + "] for "
								+ this);

						return retCode;
					}

					core.registerToSRPCDispatcher(this, entity.getEntityID());

					outputServices.add(service);
				}
			}
		}

		iServices = new DigitalInputSrv[inputServices.size()];

		// Copies the services into the array while tracking the maximum input number; for inputs
		// 2, 5 and 3 the result is 5.
		for (int i = 0; i < inputServices.size(); i++) {
			iServices[i] = inputServices.get(i);

			if (iServices[i].getInputNumber() > highestInputNumber) {
				highestInputNumber = iServices[i].getInputNumber();
			}

			logger.info("New service: " + iServices[i] + " for " + this);
		}

		oServices = new DigitalOutputSrv[outputServices.size()];

		for (int i = 0; i < outputServices.size(); i++) {
			oServices[i] = outputServices.get(i);
		}

		// The thread starts only when some input number is above 0. unconditionalStartOfThread
		// starts it anyway, and the null check below keeps a second thread from being created.
		if (highestInputNumber > 0) {
			activeInputs = true;

			myThread = new Thread(this, this.toString());

			myThread.start();
		} else {
			activeInputs = false;
		}

		if (unconditionalStartOfThread) {
			if (myThread == null) {
				myThread = new Thread(this, this.toString());

				myThread.start();
			}
		}

		return 0;
	}

	/**
	 * Both short overloads default the missing flags to false.
	 */
	public int init(Core core, Device device, Entity[] srvEnities) {
		return init(core, device, srvEnities, false, false);
	}

	public int init(Core core, Device device, Entity[] srvEnities, boolean ignoreSomeParameter) {
		return init(core, device, srvEnities, ignoreSomeParameter, false);
	}

	public boolean isShutdown() {
		return isShutdown(CLASS_NAME);
	}

	/**
	 * When startShutdown returns true, shutdown returns 0 at once. Otherwise it calls discard,
	 * then polls every 10 ms for up to 30 s until the run is marked finished; a timeout is only
	 * logged. Finally it shuts down and drops the device.
	 */
	public int shutdown() {
		if (startShutdown(CLASS_NAME)) {
			return 0;
		}

		discard();

		if (myThread != null) {
			long timeout = System.currentTimeMillis() + 30 * 1000;

			while (!super.isRunFinished(CLASS_NAME)) {
				if (System.currentTimeMillis() > timeout) {
					logger.warn("Thread didn't finished in time " + "for " + this);

					break;
				}

				try {
					Thread.sleep(10);
				} catch (InterruptedException ex) {
					// IGNORE
				}
			}

			myThread = null;
		}

		if (device != null) {
			int retCode = -1;

			if ((retCode = device.shutdown()) != 0) {
				logger.warn("Shutting down the device failed with error [" + retCode + "] for " + this);
			}

			device = null;
		}

		return 0;
	}

	/**
	 * DigitalOutputSrv calls this with value 1 and its hold time, or with value 0 and hold time 0.
	 */
	public abstract int writeDigitalOutput(int outputNumber, int outputValue, long holdTime);

	protected int discard() {
		return 0;
	}

	/**
	 * Only protocol 0 is served. Any other protocol closes the socket and returns -21005.
	 */
	public int handleRequest(Socket socket, NetworkDispatcherHeader networkDispatcherHeader) {
		if (networkDispatcherHeader.getProtocol() != 0) {
			logger.error("Protocol [" + networkDispatcherHeader.getProtocol() + "] not supported");

			try {
				socket.close();
			} catch (Throwable ex) {
				// IGNORE
			}

			return -21005;
		} else {
			return handleRequest(socket);
		}
	}

	/**
	 * During shutdown the client is refused, its socket is closed and -21609 is returned.
	 * Otherwise the socket goes to a new IoClientRequestHandler; if that handler's init fails, the
	 * handler is shut down and the init code is returned.
	 */
	public int handleRequest(Socket socket) {
		if (isShutdown(CLASS_NAME)) {
			logger.warn("... Client refused. Core is already shutting down");

			try {
				socket.close();
			} catch (Throwable ex) {
				// IGNORE
			}

			return -21609;
		}

		logger.info("New client from " + socket + " ...");

		IoClientRequestHandler ioClientRequestHandler = new IoClientRequestHandler();

		int retCode = -1;

		if ((retCode = ioClientRequestHandler.init(this, socket)) != 0) {
			logger.error("Initializing " + ioClientRequestHandler + " " + "failed with error [" + retCode);

			int shutdownRetCode = -1;

			if ((shutdownRetCode = ioClientRequestHandler.shutdown()) != 0) {
				logger.warn("Shutting down " + ioClientRequestHandler + " failed with error [" + shutdownRetCode);
			}

			return retCode;
		}

		return 0;
	}

	protected Core getCore() {
		return core;
	}

	protected boolean hasActiveInputs() {
		return activeInputs;
	}

	/**
	 * True only after init has built at least one output service.
	 */
	protected boolean hasActiveOutputs() {
		return (oServices != null) && (oServices.length > 0);
	}

	protected DigitalInputSrv[] getDigitalInputSrv() {
		return iServices;
	}

	/**
	 * Returns the first service with that output number, or null if none matches.
	 */
	protected DigitalOutputSrv getDigitalOutputSrv(int outputNumber) {
		for (DigitalOutputSrv service : oServices) {
			if (service.getOutputNumber() == outputNumber) {
				return service;
			}
		}

		return null;
	}

	protected int getHighestInputNumber() {
		return highestInputNumber;
	}

	/**
	 * The duration is logged as seconds with a millisecond fraction; for example, 12345 ms prints
	 * as "12,345 s". The first output service whose action id matches handles the trigger. If none
	 * matches, the known services are logged and -21670 is returned.
	 */
	public int triggerAction(Long actionID, Long alarmScriptID, Long scenarioInstanceID, Long scenarioDuration,
			byte[] genericData) {
		logger.info("Action [" + actionID + "] of scenario [" + alarmScriptID + "] with duration ["
				+ (scenarioDuration / 1000) + "," + String.format("%03d", scenarioDuration % 1000) + " s] is triggered ...");

		for (DigitalOutputSrv oService : oServices) {
			if (oService.getActionID() == actionID) {
				return oService.trigger();
			}
		}

		logger.error("Action [" + actionID + "] is unknown to " + device);

		if (oServices.length <= 0) {
			logger.error("There are no [DigitalOutputSrv] for " + this);
		} else {
			for (DigitalOutputSrv oService : oServices) {
				logger.info(oService);
			}
		}

		return -21670;
	}

	public boolean isRestartWanted() {
		return false;
	}

	public DigitalOutputSrv[] getDigitalOutputSrv() {
		return oServices;
	}

	public String getHost() {
		return host;
	}

	public int getPort() {
		return port;
	}

	/**
	 * Keeps only the text after the last dot of CLASS_NAME, e.g. "IOHandler@1b6d3586".
	 */
	public String toString() {
		String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
		return "[" + (sThis.substring(sThis.lastIndexOf('.') + 1)) + ", ActiveInputs=[" + activeInputs + "]" + ", "
				+ device + "]";
	}

	/**
	 * A one-shot timer thread that writes outputValue to outputNumber once holdTime has elapsed.
	 */
	protected class HoldTimer extends Basic implements Runnable {

		private static final String CLASS_NAME = "de.talrator.v5.re.cm.shared.HoldTimer";

		private long holdTime = -1;
		private long tsEndOfHoldTime = -1;
		private int outputNumber = -1;
		private int outputValue = -1;

		private Thread myThread = null;

		public HoldTimer() {
			super();
		}

		/**
		 * outputNumber must be above 0 and outputValue at least 0; otherwise init returns -21601
		 * and no thread starts. The end time is now plus holdTime, so holdTime 5000 at time 1000
		 * gives 6000.
		 */
		public int init(int outputNumber, int outputValue, long holdTime) {
			this.outputNumber = outputNumber;

			if (outputNumber <= 0) {
				return -21601;
			}

			this.outputValue = outputValue;

			if (outputValue < 0) {
				return -21601;
			}

			this.holdTime = holdTime;

			tsEndOfHoldTime = System.currentTimeMillis() + holdTime;

			myThread = new Thread(HoldTimer.this, this.toString());

			myThread.start();

			return 0;
		}

		public final boolean isShutdown() {
			return isShutdown(CLASS_NAME);
		}

		/**
		 * Uses the same 30 s wait as the outer shutdown. run also calls it at the end, where the
		 * finished mark is already set, so the wait ends at once.
		 */
		public int shutdown() {
			if (startShutdown(CLASS_NAME)) {
				return 0;
			}

			IOHandler.this.logger.info("Starting shutdown of " + this + " ...");

			if (myThread != null) {
				long timeout = System.currentTimeMillis() + 30 * 1000;

				while (!super.isRunFinished(CLASS_NAME)) {
					if (System.currentTimeMillis() > timeout) {
						IOHandler.this.logger.warn("Thread of " + this + " didn't " + "finished in time :-(");

						break;
					}

					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {
						// IGNORE
					}
				}

				myThread = null;

				return 0;
			} else {
				return 0;
			}
		}

		public void run() {
			super.setRunFinished(CLASS_NAME, false);

			IOHandler.this.logger.info("Starting Holdtime with [" + Basic.longToFormattedString(holdTime) + " ms]  ...");

			try {
				// Polls every 10 ms, so the write lands up to about 10 ms after the end time. A
				// shutdown before the end time skips the write.
				while (!isShutdown(CLASS_NAME)) {
					try {
						Thread.sleep(10);
					} catch (InterruptedException ex) {
						// IGNORE
					}

					if (tsEndOfHoldTime < System.currentTimeMillis()) {
						IOHandler.this.writeDigitalOutput(outputNumber, outputValue, 0);

						break;
					}
				}
			} catch (Throwable ex) {
				IOHandler.this.logger.error(ex, ex);
			}

			IOHandler.this.logger.info("Thread of this " + this + " finished");

			// The run is marked finished before shutdown is called, so shutdown's wait loop does
			// not block on this thread.
			super.setRunFinished(CLASS_NAME, true);

			shutdown();
		}

		public String toString() {
			String sThis = CLASS_NAME + "@" + Integer.toHexString(hashCode());
			return "[" + (sThis.substring(sThis.lastIndexOf('.') + 1)) + ", OutputNumber=[" + outputNumber + "]"
					+ ", HoldTime=[" + holdTime + "]" + "]";
		}
	}
}
