package de.talrator.v5.re.cm.device.video.panasonic2;

import de.talrator.v5.shared.net.HttpHandlerImpl;
import de.talrator.v5.shared.net.HttpHandlerIntf;
import de.talrator.v5.shared.net.NetworkParameter;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Panasonic2TriggerReader
 * This class is used to get the camera trigger data from the ServerPush features of the camera.
 */
class Panasonic2TriggerReader implements HttpHandlerIntf, Runnable {
    // ################# Variables ##############

    private HttpHandlerImpl httpHandlerImpl = null;
    /**
     * This is volatile because other threads read it through isServerPushRunning while the reader
     * thread changes it.
     */
    private volatile boolean isServerPushRunning = true;
    private final NetworkParameter networkParameter;
    private Thread myThread;
    /**
     * Collects pushed content. getData returns the text gathered so far.
     */
    StringBuilder data = new StringBuilder();
    private Logger logger = null;


    // ################# Methods ################
    public Panasonic2TriggerReader(NetworkParameter networkParameter) {
        this.logger = LogManager.getLogger(this.getClass().getName());
        this.networkParameter = networkParameter;
    }


    /**
     * Get the (server push) data received by the http connection.
     *
     * @return The (server push) data received.
     */
    public String getData() {
        return data.toString();
    }


    /**
     * Get (server push) content from http connection.
     *
     * @param httpServerPushContent Incoming data
     */
    @Override
    public void deliverContent(byte[] httpServerPushContent) {
        data.append(new String(httpServerPushContent));
        // The reader is one-shot. The first chunk received closes the connection and clears the
        // running flag.
        shutdown();
    }


    @Override
    public void sendStatusService(int statusCode) {
    }


    public boolean isServerPushRunning() {
        return isServerPushRunning;
    }


    /**
     * Starting the thread.
     */
    public void init() {
        // The thread is named after this reader's toString value.
        myThread = new Thread(this, this.toString());
        myThread.start();
    }


    /**
     * Thread to start the NetworkStuff.
     */
    @Override
    public void run() {
        isServerPushRunning = true;
        try {
            // Always requests format 3, regardless of the device capabilities.
            String url = "/cgi-bin/get_io2?mode=monitor&format=3&interval=1&vmdarea=on";

            // The connection times out after 10 seconds without data.
            networkParameter.setSoTimeout(10 * 1000);
            httpHandlerImpl = new HttpHandlerImpl(networkParameter);
            httpHandlerImpl.readServerPushRequest(url, this);
            // thread will end when shutdown is called, after receiving the first data.
        } catch (Throwable ex) {
            logger.error(ex, ex);

        }
    }


    /**
     * Closing.
     */
    private void shutdown() {
        httpHandlerImpl.shutdown();
        httpHandlerImpl = null;
        isServerPushRunning = false;
    }

}
