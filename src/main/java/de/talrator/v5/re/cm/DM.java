package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.REConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.CommandLineProcessor;
import de.talrator.v5.shared.ServiceMessageProvider;
import de.talrator.v5.shared.ServiceMessageProviderImpl;
import de.talrator.v5.shared.networking.srpc.SrpcStatistics;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * There is one Core per JVM, held statically and shared with the static shutdown.
 */
class DM
{
	private static Core core = null;
	
	private static boolean shutdown = false;

	/**
	 * This method is used to start the application.
	 *
	 * @param argv The command line arguments.
	 */
	public static void main(final String[] argv)
	{
		// get the start message
		ServiceMessageProvider serviceMessageProvider = new ServiceMessageProviderImpl();
		System.err.println(serviceMessageProvider.getStartMessage("DeviceManager"));
		// start an instance of the application
		new DM(CommandLineProcessor.parse(argv, REConstantsIntf.CM_OPTIONAL_CMD_LINE_ARGS));

	}

	/**
	 * This method is used to init the application.
	 *
	 * @param htParameter The command line arguments as a hash table.
	 */
	private DM(final Map<String, String> htParameter)
	{
		int errorCode;

		// check if there is another instance of the application
		if (core != null)
		{
			System.out.println("Another [DeviceManager] is already active in this JVM. Terminating.");
			return;
		}

		// add shutdown hook
		Runtime.getRuntime().addShutdownHook(new ThreadImpl(getClass().getName()));

		// reset the srpc statistics
		SrpcStatistics.reset(false);

		// start an instance of the application
		core = new Core();

		// init the application
		if ((errorCode = core.init(htParameter)) != 0)
		{
			System.out.println("Initializing [Core] failed with ErrorCode [" + errorCode + "]. Parameter=[" + htParameter + "]. Terminating");
			// shutdown ends in System.exit(0), so a failed init also stops the JVM.
			shutdown(new String[0]);
			return;
		}

		System.out.println("\n[DeviceManager] is READY");
		System.out.println("*** DO NOT CLOSE THIS WINDOW UNTIL SHUTDOWN ***\n");
	}

	/**
	 * This method is used to shutdown the application.
	 *
	 * @param argv The command line arguments.
	 */
	public static void shutdown(final String[] argv)
	{
		// Steps, in order: shut down the core, then wait up to 60 s for it to finish, polling
		// every 25 ms. Then sleep until at least 20 s have passed since the start, then exit.
		int errorCode = 0;
		long timeout;
		long duration;
		long sleepTime;
		long nStart = System.currentTimeMillis();
		final Logger logger = LogManager.getLogger("DeviceManager");

		// This makes a second call a no-op, for example when System.exit below starts the shutdown
		// hook.
		if (shutdown)
		{
			return;
		}
		shutdown = true;
		System.out.println("Shutdown of [DeviceManager] started");
		logger.info("Shutdown of [DeviceManager] started");

		//shutdown core
		try
		{
			if ((core != null) && ((errorCode = core.shutdown()) != 0))
			{
				System.out.println("Shutdown of [(Re)Core] failed with error [" + errorCode + "]");
			}

		} catch (Exception ex)
		{
			logger.warn("Shutting down " + core + " failed.", ex);
		}

		//wait until associated service has left its main loop
		try
		{
			timeout = System.currentTimeMillis() + 60000L;
			// If core is null here, the NullPointerException is caught by the outer catch and only
			// logged.
			while (!core.isShutdownFinished())
			{
				if (timeout <= System.currentTimeMillis())
				{
					break;
				}
				try
				{
					Thread.sleep(25);

				} catch (InterruptedException e)
				{
				}
			}

		} catch (Exception ex)
		{
			logger.warn("Exception " + ex.getMessage() + " occured.");
		}
		core = null;
		// wait until the minimum shutdown period has passed
		duration = System.currentTimeMillis() - nStart;
		// Pads shutdown to a minimum of 20 s. If the core finished after 3000 ms, this sleeps
		// 17000 ms.
		sleepTime = 20000L - duration;
		if (sleepTime > 0)
		{
			try
			{
				Thread.sleep(sleepTime);

			} catch (InterruptedException e)
			{
			}
		}

		duration = System.currentTimeMillis() - nStart;
		// Reported only when the core itself took longer than the 20 s minimum.
		if (sleepTime < 0)
		{
			System.out.println("[DeviceManager] shutdown needed more than [" + Basic.longToFormattedString(duration) + " ms]");
			logger.info("[DeviceManager] shutdown needed more than [" + Basic.longToFormattedString(duration) + " ms]");
		}
		System.out.println("Bye!");
		logger.info("Bye!");
		// System.exit from within the shutdown hook would block for ever; the JVM is ending anyway.
		if (!(Thread.currentThread() instanceof ThreadImpl))
		{
			System.exit(0);
		}
	}

	/**
	 * This class extends thread and is used to run the shutdown hook
	 * code.
	 */
	private static class ThreadImpl extends Thread
	{
		/**
		 * Creates an instance of the thread.
		 *
		 * @param name The name of the thread.
		 */
		ThreadImpl(final String name)
		{
			super(name);
		}

		/**
		 * This method is invoked by the virtual machine
		 * as shutdown hook.
		 */
		@Override
		public void run()
		{
			// get the stop message
			ServiceMessageProvider serviceMessageProvider = new ServiceMessageProviderImpl();
			System.err.println(serviceMessageProvider.getStopMessage("DeviceManager"));

			// check, if the application is already shutdown
			if (DM.shutdown)
			{
				return;
			}

			System.out.println("+----------------------------------------+");
			System.out.println("+                                        +");
			System.out.println("+ Sending Shutdown to [DeviceManager] +");
			System.out.println("+                                        +");
			System.out.println("+ PLEASE STAND BY ...                    +");
			System.out.println("+                                        +");
			System.out.println("+----------------------------------------+");

			// shutdown the application
			DM.shutdown(new String[0]);
		}
	}
}
