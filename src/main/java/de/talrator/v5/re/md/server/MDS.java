/*
 * Starts the server from the command line. The start message goes to stderr, the arguments are
 * parsed by the keys in CMD_LINE_ARGS, and the Core is created and initialized. A failed init ends
 * the JVM with status 1; success prints a ready line.
 */
package de.talrator.v5.re.md.server;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.CommandLineProcessor;
import de.talrator.v5.shared.ServiceMessageProvider;
import de.talrator.v5.shared.ServiceMessageProviderImpl;

import java.util.Map;

/**
 * Starts the media database server: <code>home=DIR cnffile=FILE logprops=FILE</code>, each
 * optional. There is one Core per JVM; the shutdown hook shuts it down.
 */
public class MDS {

  private static final String[] CMD_LINE_ARGS = {
      MDConstantsIntf.MD_KEY_PARAM_HOME, MDConstantsIntf.MD_KEY_PARAM_CNFFILE, MDConstantsIntf.MD_KEY_PARAM_LOGPROPS };

  private static Core core = null;

  public static void main(String[] argv) {
    ServiceMessageProvider serviceMessageProvider = new ServiceMessageProviderImpl();
    System.err.println(serviceMessageProvider.getStartMessage(MDConstantsIntf.MD_APP_NAME));
    Map<String, String> parameter = CommandLineProcessor.parse(argv, CMD_LINE_ARGS);

    // The hook is registered before the Core exists. If init fails, System.exit(1) runs the hook,
    // and the partly initialized Core is shut down too.
    Runtime.getRuntime().addShutdownHook(new Thread(MDS::shutdown, MDS.class.getName()));
    core = new Core();
    int errorCode;
    if ((errorCode = core.init(parameter)) != 0) {
      System.out.println("Initializing [Core] failed with ErrorCode [" + errorCode + "]. Parameter=[" + parameter + "]. Terminating");
      System.exit(1);
    }
    System.out.println("\n[" + MDConstantsIntf.MD_APP_NAME + "] is READY");
  }

  /**
   * Being synchronized, and nulling core afterwards, make any later call do nothing.
   */
  private static synchronized void shutdown() {
    if (core != null) {
      System.out.println("Shutdown of [" + MDConstantsIntf.MD_APP_NAME + "] started");
      core.shutdown();
      core = null;
      System.out.println("Bye!");
    }
  }
}
