/*
 * Fetches single camera images instead of a push stream. init prepares the base class and starts a
 * thread on this object. run then reads images through the inherited readSingleImages, unless the
 * core is already shutting down.
 */
package de.talrator.v5.re.cm.device.video.panasonic.jpeg;

public class PanasonicVideoSourceClient_Nx extends PanasonicVideoSourceClient {

        private final static String CLASS_NAME = PanasonicVideoSourceClient_Nx.class.getName();

        /**
         * Required by Mother class. Return true if (and only if) this method ends regularly.
         */
        @Override
        protected boolean isRunFinished() {
                return super.isRunFinished(CLASS_NAME);
        }

        @Override
        public int init() {
                try {
                        logger.info("init started for" + getVideoSrv());
                        int errorCode;
                        //-- Init Mother
                        if ((errorCode = super.init(false)) != 0) {
                                logger.error("Error while initializing. Code: " + errorCode + " for " + this);
                                return errorCode;

                        } else {
                                myThread = new Thread(this, this.toString());
                                myThread.start();
                        }
                        return errorCode;
                } catch (Throwable t) {
                        // Any throwable during init is logged and mapped to FATAL_ERROR.
                        logger.error("Unexpected exception while initialization for " + this, t);
                        return (FATAL_ERROR);
                }
        }

        @Override
        public void run() {
                super.setRunFinished(CLASS_NAME, false);
                try {
                        // A shutting-down core skips image reading, but run still marks itself
                        // finished and shuts down.
                        if (core != null && core.isShutdown()) {
                                logger.warn(core + " is shutting down, so leaving the thread now!");
                        } else {
                                // The camera request always carries UID 0.
                                super.readSingleImages("/cgi-bin/camera?UID=0");
                        }
                } catch (Throwable ex) {
                        logger.error(ex, ex);
                }
                super.setRunFinished(CLASS_NAME, true);
                shutdown();
        }

}
