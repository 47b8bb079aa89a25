/*
 * Starts the DeviceManager process and owns its shutdown. main prints a start message, parses the
 * command line and hands the options to the private constructor. The constructor refuses a second
 * instance in the same JVM, registers a shutdown hook, resets the SRPC statistics and initializes
 * a Core. The static core and shutdown fields are shared by the constructor, shutdown and the hook
 * thread. shutdown runs its sequence once, whether a failed start, a direct call or the hook at
 * JVM stop triggers it.
 */
package de.talrator.v5.re.cm;

import de.talrator.v5.re.shared.RuntimeEnvironmentConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.CommandLineProcessor;
import de.talrator.v5.shared.ServiceMessageProvider;
import de.talrator.v5.shared.ServiceMessageProviderImpl;
import de.talrator.v5.shared.networking.srpc.SrpcStatistics;
import de.talrator.v5.shared.util.ConfigurationException;
import de.talrator.v5.shared.util.TalraTorException;

import java.util.Map;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Entry point of the DeviceManager.
 */
@SuppressWarnings("javadoc")
class DM {

    /**
     * The single Core of this JVM. Non-null means a DeviceManager was already started; shutdown
     * clears it once the Core is done.
     */
    private static Core core = null;
    /**
     * Set by the first shutdown call, so later calls and the hook return at once.
     */
    private static boolean shutdown = false;

    /**
     * Main entry<br/>
     * Creates a Core<br/>
     * Registers a shutdown-hook with the runtime<br/>
     *
     * @param argv
     */
    public static void main(final String[] argv) {
        final ServiceMessageProvider serviceMessageProvider = new ServiceMessageProviderImpl();

        System.err.println(serviceMessageProvider.getStartMessage("DeviceManager"));
        new DM(CommandLineProcessor.parse(argv, RuntimeEnvironmentConstantsIntf.CM_OPTIONAL_CMD_LINE_ARGS));
    }

    /**
     * Startup<br/>
     * - adds a ShutdownHook to shutdown this daemon (this!)<br/>
     * - resets the srpc statistics<br/>
     * - starts the core<br/>
     * - ready
     *
     * @param htParameter
     */
    private DM(final Map<String, String> htParameter) {
        // A second construction in the same JVM is rejected without touching the running Core.
        if (core != null) {
            System.out.println("Another [DeviceManager] is already active in this JVM. Terminating.");
            return;
        }

        // Registered before init, so any later JVM stop passes through ThreadImpl, including the
        // System.exit at the end of a failed start.
        Runtime.getRuntime().addShutdownHook(new ThreadImpl(this.getClass().getName()));
        
        SrpcStatistics.reset(false);

        core = new Core();

        try {
            int errorCode;

            // Any non-zero code from init counts as failure. That and both caught exception types
            // lead to the same full shutdown, which also ends the JVM.
            if ((errorCode = core.init(htParameter)) != 0) {
                System.out.println("Initializing [Core] failed with ErrorCode [" + errorCode + "]. Parameter=[" + htParameter
                        + "]. Terminating");
                shutdown(new String[0]);
                return;
            }
        } catch (TalraTorException | ConfigurationException exception) {
            System.out.println("Initializing [Core] failed with ErrorCode [" + exception.getMessage() + "]. Parameter=["
                    + htParameter + "]. Terminating");
            shutdown(new String[0]);
            return;
        }

        System.out.println("\n[DeviceManager] is READY");
        System.out.println("*** DO NOT CLOSE THIS WINDOW UNTIL SHUTDOWN ***\n");
    }

    /**
     * Individual shutdown sequence.
     *
     * @param argv
     *            not used
     */
    public static void shutdown(final String[] argv) {
        int errorCode = 0;
        long tsStart = System.currentTimeMillis();
        Logger logger = LogManager.getLogger("DeviceManager");

        if (shutdown) {
            return;
        }
        shutdown = true;

        System.out.println("Shutdown of [DeviceManager] started");
        logger.info("Shutdown of [DeviceManager] started");

        try {
            // A non-zero result from Core.shutdown is only reported, and the sequence continues
            // either way.
            if ((core != null) && (errorCode = core.shutdown()) != 0) {
                System.out.println("Shutdown of [(Re)" + Core.class.getSimpleName() + "] failed with error [" + errorCode + "]");
            }
        } catch (Exception ex) {
            logger.warn("Shutting down " + core + " failed.", ex);
        }

        try {
            // Polls every 25 ms for up to 60 seconds. After that the wait gives up and the
            // remaining steps run even if the Core has not finished; exceptions here are logged as
            // warnings.
            long timeout = System.currentTimeMillis() + 60000L;
            while (!core.isShutdownFinished()) {
                if (timeout > System.currentTimeMillis()) {
                    try {
                        Thread.sleep(25);
                    } catch (InterruptedException e) {
                        //ignore ist ok
                    }
                } else {
                    break;
                }
            }
        } catch (Exception e) {
            logger.warn("Exception " + e.getMessage() + " occured.");
        }
        core = null;

        long duration = System.currentTimeMillis() - tsStart;
        // Pads the whole sequence to at least 20 seconds: if the work took 3,000 ms, it sleeps
        // 17,000 ms more. A negative value means it already took longer, which is reported below.
        // Exactly 20,000 ms is neither padded nor reported.
        long sleepTime = 20000L - duration;

        if (sleepTime > 0) {
            try {
                Thread.sleep(sleepTime);
            } catch (InterruptedException e) {
                //ignore, its ok
            }
        }
        duration = System.currentTimeMillis() - tsStart;
        if (sleepTime < 0) {
            System.out.println("[DeviceManager] shutdown needed more than [" + Basic.longToFormattedString(duration) + " ms]");
            logger.info("[DeviceManager] shutdown needed more than [" + Basic.longToFormattedString(duration) + " ms]");
        }

        System.out.println("Bye!");
        logger.info("Bye!");
        // System.exit is skipped inside the hook thread, because the JVM is already exiting there
        // and calling exit from a shutdown hook would block.
        if (!(Thread.currentThread() instanceof ThreadImpl)) {
            System.exit(0);
        }
    }

    /**
     * Shutdown hook that triggers the shutdown of the DeviceManager.
     */
    private static class ThreadImpl extends Thread {

        ThreadImpl(String name) {

            super(name);
        }

        @Override
        public void run() {
            final ServiceMessageProvider serviceMessageProvider = new ServiceMessageProviderImpl();

            // The stop message is printed before the check, so it also appears when the JVM exits
            // after shutdown has already run.
            System.err.println(serviceMessageProvider.getStopMessage("DeviceManager"));

            if (shutdown) {
                return;
            }

            System.out.println("+----------------------------------------+");
            System.out.println("+                                        +");
            System.out.println("+ Sending Shutdown to [DeviceManager] +");
            System.out.println("+                                        +");
            System.out.println("+ PLEASE STAND BY ...                    +");
            System.out.println("+                                        +");
            System.out.println("+----------------------------------------+");

            shutdown(new String[0]);
        }
    }
}
