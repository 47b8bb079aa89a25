package de.talrator.v5.re.md.tools.mdbservicetoolclient;

import java.awt.Window;

import org.apache.log4j.Logger;
import org.apache.log4j.PropertyConfigurator;
import org.jdesktop.application.Application;
import org.jdesktop.application.SingleFrameApplication;

/**
 * The main class of the application.
 */
public class MdbServiceToolClientApp extends SingleFrameApplication {

    private static final String VERSION = "6.7.1_26";
    Logger log = Logger.getLogger(MdbServiceToolClientApp.class);
    /**
     * At startup create and show the main frame of the application.
     */
    @Override
    protected void startup() {
        log.info(String.format("\n***********************************\n"+
                               "* TalraTor MDB Service Tool v%s *\n" +
                               "***********************************", VERSION));
        show(new MdbServiceToolClientView(this));
    }

    /**
     * No additional configuration of the window is done here.
     */
    @Override
    protected void configureWindow(Window root) {
    }

    /**
     * A convenient static getter for the application instance.
     * @return the instance of MdbServiceToolClientApp
     */
    public static MdbServiceToolClientApp getApplication() {
        // This returns the running singleton, so it is only meaningful after launch has started
        // the application.
        return Application.getInstance(MdbServiceToolClientApp.class);
    }

    /**
     * Main method launching the application.
     */
    public static void main(String[] args) {
        // Log4j is configured before launch so the startup banner already uses it. The file is
        // resolved against the working directory and re-read when it changes.
        PropertyConfigurator.configureAndWatch("log4j.properties");
        launch(MdbServiceToolClientApp.class, args);
    }
}
