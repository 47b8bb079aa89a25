/*
 * Polls the camera's digital inputs over HTTP about every 200 ms in its run loop, and sets digital
 * outputs with single GET requests. Each poll builds one query listing the inputs of matching
 * services and keeps the reply text in digitalInput. It then hands each service the digit that
 * follows its "inputN=" key. A failed cycle publishes a network error to all enabled input
 * services and waits up to 10 seconds. It also marks the next successful cycle to republish the
 * real input states. The loop ends when this handler, its base or the device shuts down, and
 * shutdown is then called.
 */
package de.talrator.v5.re.cm.device.video.acutvista;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class AcutvistaIOHandler extends IOHandler {
    
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.acutvista.AcutvistaIOHandler";
    
    /** Stores the complete answer of the last digital input request to the server */
    private String digitalInput = null;

    @Override
    public void run() {
        super.setRunFinished(CLASS_NAME, false);
        // Starts false, so the first successful poll does not republish. It becomes true after any
        // failed cycle.
        boolean previousLoopWithError = false;

        try {
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
                try {
                    final long ts = System.currentTimeMillis();
                    
                    final int readResult = readDigitalInputs();
                    if (readResult != 0) {
                        // Turning a non-zero read code into an IOException sends it down the same
                        // error path as a network failure.
                        throw new IOException("Reading digital inputs failed with code " + readResult);
                    }
                    
                    if (previousLoopWithError) {
                        /** Publish the current stati again after the previous loop ended with an error */
                        previousLoopWithError = false;
                        logger.info("Publishing input stati after error for " + this + " ...");
                        
                        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
                        for (DigitalInputSrv iService : iServices) {
                            // Only enabled services get a status, here and in the error path
                            // alike.
                            if (iService.getEntity().isEnabled())
                                iService.publishServiceStatus(iService.getInputStatus());
                        }
                    }
                    
                    final long duration = System.currentTimeMillis() - ts;
                    // Sleeps for the rest of a 200 ms cycle, so a 50 ms poll sleeps 150 ms. A poll
                    // of 190 ms or more, or a negative duration after a clock change, starts the
                    // next poll at once.
                    if ((duration >= 0) && (duration < 190)) {
                        /** Only wait a time to spare 200 ms */
                        try {Thread.sleep(200-duration);}catch(InterruptedException ex1){}
                    }
                } catch (Throwable ex) {
                    /** Remember the error so the stati are published again after recovery */
                    previousLoopWithError = true;
                    
                    // UnknownHostException, NoRouteToHostException and ConnectException are all
                    // IOException subclasses, so the first test alone decides this branch. Every
                    // exception type leads to the same status publication and wait.
                    if ((ex instanceof IOException) || (ex instanceof UnknownHostException) || (ex instanceof NoRouteToHostException) || (ex instanceof ConnectException)) {
                        logger.warn("Network trouble for " + this);
                    } else {
                        logger.warn(ex, ex);
                        if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
                            logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
                        } else {
                            logger.warn("Unknown trouble for " + this);
                        }
                    }
                    
                    /** Set status code for all services */
                    try {
                        // Failures while publishing are caught separately so the wait below still
                        // runs.
                        DigitalInputSrv[] iServices = super.getDigitalInputSrv();
                        for (DigitalInputSrv iService : iServices) {
                            if (iService.getEntity().isEnabled())
                                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                        }
                    } catch (Throwable t) {
                        logger.warn(t, t);
                    }
                    
                    /** Wait 10 seconds if any error occurs */
                    final long tsTimeout = System.currentTimeMillis() + 10000L;
                    // Checking in 250 ms steps lets a shutdown of this handler or of the device
                    // end the wait early. The base shutdown is seen only when the outer loop
                    // condition is checked next.
                    while ((tsTimeout > System.currentTimeMillis()) && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
                        try {Thread.sleep(250);}catch(InterruptedException ex1){}
                    }
                }
            }
        } catch (Throwable ex) {
            logger.error(ex, ex);
        }

        super.setRunFinished(CLASS_NAME, true);
        // Runs after the finished flag is set, whatever ended the loop.
        shutdown();
    }

    /**
     * Sends a request for the digital input stati and reports them to
     * all digital input services
     */
    private int readDigitalInputs() throws Exception {
        final DigitalInputSrv[] iServices = super.getDigitalInputSrv();
        final StringBuilder sbURL = new StringBuilder(512);
        // nInput puts a comma before every input number except the first, so inputs 1 and 3 give
        // "/io/input.cgi?check=1,3". With no matching service the query ends at "check=".
        int nInput = 0;
        sbURL.append("/io/input.cgi?check=");
        for (final DigitalInputSrv iService : iServices) {
            // Only services of this type go into the query, but the parsing loop below looks at
            // every service.
            if (iService.getServiceType() == 9801L) {
                if(++nInput > 1)
                    sbURL.append(',');
                sbURL.append(iService.getInputNumber());
            }
        }

        try {
            // The reply bytes are decoded with the platform default charset.
            digitalInput = new String(NetworkHelper.readGetRequest(networkParameter, sbURL.toString(), Integer.MAX_VALUE));
        } catch (TalraTorException se) {
            logger.error("Exception while reading digital input for " + this + ": " + se.getMessage());
            // run treats a non-zero return value as a loop error, so -21603 is published and the
            // 10 s wait starts.
            return se.getErrorCode();
        }

        /** Set the value in all digital input services */
        for (DigitalInputSrv iService : iServices) {
                final int inputNumber = iService.getInputNumber();

                final String key = "input"+inputNumber+"=";
                // A service whose key is missing from the reply keeps its earlier state, because
                // checkInput is not called for it. Only one character after the key is read, so
                // "input2=1" gives 1 for input 2.
                int index = digitalInput.indexOf(key);
                if (index >= 0) {
                    index += key.length();
                    final String sValue = digitalInput.substring(index,index+1);
                    // A non-digit character makes parseInt throw, and run then handles the cycle
                    // as failed.
                    final int value = Integer.parseInt(sValue);
                    
                    iService.checkInput(value);
                }
        }

        return 0;
    }
    
    /**
     * A positive value sends "action=N:/", with the hold time and a backslash appended when
     * holdTime is positive. Zero sends "action=N:\". So output 1, value 1 and holdTime 500 give
     * "/io/output.cgi?action=1:/500\", and value 0 gives "/io/output.cgi?action=1:\". Any positive
     * value is treated the same whatever its size.
     */
    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime) {

        final DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
        
        if (service == null) {
            logger.error(this + " has no digital output service configured for [" + outputNumber + "]");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        // Zero is the reset request, so only negative values are rejected.
        if (value < 0) {
            logger.error("Value ["+value+"] is not valid for "+this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }

        
        if (logger.isDebugEnabled()) {
            logger.info("Writing value ["+value+"] to output ["+outputNumber+"] with HoldTime ["+holdTime+"] for "+this+" ...");
        }
        
        try {
            final StringBuilder url = new StringBuilder("/io/output.cgi?action=" + outputNumber);
            if (value > 0) {
                url.append(":/");
                if (holdTime > 0) {
                    url.append(holdTime).append("\\");
                }
            } else {
                url.append(":\\");
            }
            NetworkHelper.readGetRequest(networkParameter, url.toString(), Integer.MAX_VALUE);
        } catch (Exception ex) {
            // Request failures are logged and reported with the device error status -21603.
            logger.error("Exception while setting output for " + this + " : " + ex.getMessage());
            return DMConstantsIntf.ERR_CM_NETWORK;
        }
        
        return 0;
    }
}
