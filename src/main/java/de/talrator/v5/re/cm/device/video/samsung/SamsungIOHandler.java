/*
 * Drives a Samsung device's digital inputs and outputs through HTTP CGI requests. `init` runs the
 * base setup and, for three entity types, registers with the device's event reader so input
 * changes arrive through `receiveAlarm`. The `run` thread first activates each enabled input, then
 * polls `readDigitalInputs` about every 200 ms; on failure it publishes a network error to all
 * enabled inputs and waits 10 s, and after recovering it republishes their statuses.
 * `writeDigitalOutput` builds a request for the device's output type and may start a `HoldTimer`
 * for the opposite value. `shutdown` deregisters from the event reader before the base shutdown.
 */
package de.talrator.v5.re.cm.device.video.samsung;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.device.shared.Device;
import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.shared.net.HTTPResponse;
import de.talrator.v5.shared.net.HttpHandler;
import de.talrator.v5.shared.proxy.ent.Entity;
import de.talrator.v5.shared.util.TalraTorException;

import java.io.IOException;
import java.net.ConnectException;
import java.net.NoRouteToHostException;
import java.net.UnknownHostException;
import de.talrator.v5.re.cm.DMConstantsIntf;
import de.talrator.v5.shared.EntityType;

public class SamsungIOHandler extends IOHandler implements SamsungAlarmHandlerIntf {
    private static final String CLASS_NAME = "de.talrator.v5.re.cm.device.video.samsung.SamsungIOHandler";

    /**
     * Cached cast of `device`, filled on the first `getSamsungDevice` call; use that method rather
     * than this field.
     */
    private SamsungDevice samsungDevice = null;
    /**
     * Scratch value holding the input number parsed in the most recent legacy status check,
     * already shifted by `firstInput`.
     */
    private int inputNumber;
    /**
     * Set only by `createSamsungAlarm`; stays null when registration never ran or the device had
     * no reader, which makes `deregister` a no-op.
     */
    private SamsungEventReader samsungEventReader;
    /**
     * Filled at the start of `run`, and also by `readDigitalInputs` if it runs first.
     */
    private DigitalInputSrv[] iServices;
    /**
     * When 0, the device reports input numbers starting at 0, so the legacy parser adds 1 to match
     * the services' numbers.
     */
    private int firstInput;


    // Override methods
    @Override
    public int init(Core core, Device device, Entity[] srvEntities, boolean ignoreSomeParameter, boolean unconditionalStartOfThread) {
        // The base error code is returned unchanged; a failed event reader registration is only
        // logged by `createSamsungAlarm`.
        int error = super.init(core, device, srvEntities, ignoreSomeParameter, unconditionalStartOfThread);
       // These three entity types get input changes pushed from the event reader; under SunApi 2
       // `readDigitalInputs` skips polling them.
       if (device.getDeviceEntity().getEntityType().longValue() == EntityType.ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_GENERIC
                || device.getDeviceEntity().getEntityType().longValue() == 206400L
                || device.getDeviceEntity().getEntityType().longValue() == 206800L) {
            createSamsungAlarm();
        }
        return error;
    }

    private HttpHandler getHttpHandler() {
        // Goes through `getSamsungDevice`, so the first call here also triggers
        // `setModelInformation`.
        return getSamsungDevice().getHttpHandler();
    }

    @Override
    public void run() {
        boolean previousLoopWithError;
        long duration;
        long ts,tsTimeout;
        String url;

        // setup thread

        super.setRunFinished(CLASS_NAME, false);

        // init all alarm inputs

        iServices = super.getDigitalInputSrv();

        // Must be read before polling starts, because the legacy branch of `readDigitalInputs`
        // uses it to align input numbers.
        firstInput = getSamsungDevice().getFirstInput();

        for (int i = 0; i < iServices.length; i++) {
            if (iServices[i].getEntity().isEnabled()) {
                // The array index plus one is the input number in the request, so index 0 gives
                // `msubmenu=input1`; `getInputNumber` is not consulted here.
                url = "/cgi-bin/event.cgi?msubmenu=input" + (i + 1) + "&action=apply&active=always&device=1";
                try {
                    // A null response counts as failure; it is logged and the loop moves on to the
                    // next input.
                    if (getHttpHandler().readGetRequest(url) == null) {
                        logger.error("Error while setting Alarm input " + (i + 1));
                    }
                } catch (TalraTorException see) {
                    // Only error code -21657 gets a second attempt. Any other TalraTorException
                    // leaves this input unconfigured and writes no log entry.
                    if (see.getErrorCode() == -21657) {
                        // retry once after an authentication failure
                        try {
                            // The second attempt sends the identical URL.
                            if (getHttpHandler().readGetRequest(url) == null) {
                                logger.error("Error while setting Alarm input " + (i + 1));
                            }
                        } catch (TalraTorException ex) {
                            logger.error("Exception while setting up authentication for " + this);
                        }
                    }
                }
            }
        }
        // start polling

        try {
            previousLoopWithError = false;
            // All three shutdown flags are checked before every poll, so setting any one of them
            // ends the loop after the current iteration.
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !device.isShutdown()) {
                try {
                    ts = System.currentTimeMillis();
                    // check all alarm inputs

                    readDigitalInputs();
                    // Only the first successful poll after a failed one republishes, replacing the
                    // network error that the catch block published for each enabled input.
                    if (previousLoopWithError) {
                        previousLoopWithError = false;
                        // publish the content again of the inputs
                        logger.info("Publishing input stati after error for " + this);
                        for (DigitalInputSrv iService : iServices) {
                            if (iService.getEntity().isEnabled()) {
                                iService.publishServiceStatus(iService.getInputStatus());
                            }
                        }
                    }
                    // Pads each cycle to about 200 ms: a poll taking 50 ms sleeps 150 ms. From 190
                    // ms up, or a negative value after a clock step, there is no sleep; interrupts
                    // are ignored.
                    duration = System.currentTimeMillis() - ts;
                    if (duration >= 0 && duration < 190) {
                        // sleep for 200 ms minimum
                        try {
                            Thread.sleep(200 - duration);
                        } catch (InterruptedException e) {
                        }
                    }
                } catch (Throwable ex) {
                    previousLoopWithError = true;
                    // Any `IOException`, including the listed subclasses, is logged as network
                    // trouble without a stack trace; everything else gets the full trace.
                    if (ex instanceof IOException || ex instanceof UnknownHostException || ex instanceof NoRouteToHostException || ex instanceof ConnectException) {
                        logger.warn("Network trouble for " + this);
                    } else {
                        logger.warn(ex, ex);
                        if (ex.getMessage() != null && ex.getMessage().contains("Address already in use")) {
                            logger.warn("TCP stack seems to be overloaded, so there are problems for " + this);
                        } else {
                            logger.warn("Unknown trouble for " + this);
                        }
                    }
                    // Has its own catch so that a failure while publishing the error status cannot
                    // escape and end the polling thread.
                    try {
                        for (DigitalInputSrv iService : iServices) {
                            if (iService.getEntity().isEnabled()) {
                                iService.publishServiceStatus(DMConstantsIntf.ERR_CM_NETWORK);
                            }
                        }
                    } catch (Throwable t) {
                        logger.warn(t, t);
                    }
                    // sleep
                    tsTimeout = System.currentTimeMillis() + 10000L;
                    // Waits 10 s in 100 ms steps so that shutdown is noticed within about 100 ms;
                    // this wait checks the class and device flags but not `super.isShutdown()`.
                    while (tsTimeout > System.currentTimeMillis() && !isShutdown(CLASS_NAME) && !device.isShutdown()) {
                        try {
                            Thread.sleep(100);
                        } catch (InterruptedException e) {
                        }
                    }
                }
            }
        } catch (Throwable ex) {
            // Reached only by a throwable escaping the loop's own handler; the thread then ends
            // normally below.
            logger.error(ex, ex);
        }

        logger.info("Thread of this " + this + " finished :-)");
        super.setRunFinished(CLASS_NAME, true);
        // Marks the thread finished before calling `shutdown`, which also deregisters from the
        // event reader.
        shutdown();
    }

    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime) {
        DigitalOutputSrv service;
        StringBuilder url;
        int errorCode;
        String urlWithHoldingTime;
        errorCode = 0;
        service = super.getDigitalOutputSrv(outputNumber);
        if (service == null) {
            logger.error(this + " has no digital output service configured for [ " + outputNumber + " ] :-( ");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (value < 0) {
            logger.error("Value [ " + value + " ] is not valid for " + this + " :-( ");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        url = new StringBuilder();

        // Output types 1 to 3 select a CGI path and its high/low tokens; e.g. type 1, output 2,
        // value 1 gives `/cgi-bin/io?submenu=output&action=2:/`.
        int outputType = getSamsungDevice().getOutputType();
        if(outputType == 1) {
            url.append("/cgi-bin/io?submenu=output&action=");
            url.append(outputNumber);
            url.append(":");
            if (value > 0) {
                url.append("/");
            } else {
                url.append("\\");
            }
        } else if(outputType == 2) {
            // Type 2 differs from type 3 only in the tokens, `H`/`L` instead of `/` and `\`.
            url.append("/cgi-bin/control.cgi?msubmenu=output&action=");
            url.append(outputNumber);
            url.append(":");
            if (value > 0) {
                url.append("H");
            } else {
                url.append("L");
            }
        } else if(outputType == 3) {
            url.append("/cgi-bin/control.cgi?msubmenu=output&action=");
            url.append(outputNumber);
            url.append(":");
            if (value > 0) {
                url.append("/");
            } else {
                url.append("\\");
            }
        } else {
            try {
                // For any other type only SunApi 2 devices build a URL here; e.g. output 1, value
                // 0 gives `...AlarmOutput.1.State=Off`.
                if(getSamsungDevice().isSunApi_2()) {
                    url.append("/stw-cgi/io.cgi?msubmenu=alarmoutput&action=control&AlarmOutput.").append(outputNumber).append(".State=");
                    if (value > 0) {
                        url.append("On");
                    } else {
                        url.append("Off");
                    }
                    // The variant with `ManualDuration=Always` is sent first; its failure is only
                    // logged, and the plain URL is sent again below in either case.
                    urlWithHoldingTime = url.toString() + "&AlarmOutput." + outputNumber + ".ManualDuration=Always";
                    try {
                        getHttpHandler().readGetRequest(urlWithHoldingTime);
                    } catch (Exception e) {
                        logger.warn("Setting output using " + urlWithHoldingTime + " doesnt work. Trying command " + url.toString() + " for " + this);
                    }
                }
            } catch (TalraTorException ex) {
                logger.error(ex, ex);
                // A `TalraTorException` from the SunApi 2 check returns its code before anything
                // is sent.
                return ex.getErrorCode();
            }
        }
        // Error code -21657 gets exactly one retry; any other `TalraTorException` returns its code
        // at once.
        try {
            getHttpHandler().readGetRequest(url.toString());
        } catch (TalraTorException see) {
            if (see.getErrorCode() == -21657) {
                try {
                    getHttpHandler().readGetRequest(url.toString());
                } catch (Exception e) {
                    logger.error(e, e);
                    // If the retry fails, the retry's own code is returned when it is a
                    // `TalraTorException`, otherwise the first attempt's code.
                    errorCode = (e instanceof TalraTorException) ? ((TalraTorException) e).getErrorCode() : see.getErrorCode();
                    return errorCode;
                }
            } else {
                logger.error(see, see);
                errorCode = see.getErrorCode();
                return errorCode;
            }
        } catch (Exception e) {
            logger.error(e, e);
            return errorCode;
        }
        if (holdTime > 0) {
            HoldTimer holdTimer = new HoldTimer();
            // Schedules the opposite value after `holdTime`: value 1 schedules 0, value 0
            // schedules 1. A timer that fails to start is shut down and logged, and the method
            // still returns 0.
            errorCode = holdTimer.init(outputNumber, (value > 0) ? 0 : 1, holdTime);
            if (errorCode != 0) {
                holdTimer.shutdown();
                logger.warn("Creating " + holdTimer + " failed with error [ " + errorCode + " ]");
            }
        }
        return 0;
    }


    // Helper methods

    private int readDigitalInputs() throws Exception {
        // Reads the current state of each input service and feeds it to `checkInput` as 1 or 0.
        // Failures are thrown to `run`, which handles the error status; the returned value is
        // always 0.
        String url;
        String digitalInputResult;
        String[] digitalInputResults;
        String[] resultForOneDigitalInput;
        int nInputNumber;
        
        if (iServices == null) {
            // Covers calls made before `run` has loaded the services.
            iServices = super.getDigitalInputSrv();
        }
        // SunApi 2 devices are asked once per input; older devices return all inputs in a single
        // response.
        if(getSamsungDevice().isSunApi_2()) {
            if (device.getDeviceEntity().getEntityType().longValue() != EntityType.ENT_ENTITYTYPE_SAMSUNG_MPEG_VS_GENERIC
                    && device.getDeviceEntity().getEntityType().longValue() != 206400L
                    && device.getDeviceEntity().getEntityType().longValue() != 206800L) {
                // For input 3 the request ends `AlarmInput=3`. The body, with CR/LF removed, must
                // split on `=` into exactly two parts; a right side of `true` in any case sets 1,
                // anything else sets 0.
                url = "/stw-cgi/eventstatus.cgi?msubmenu=eventstatus&action=check&AlarmInput=";
                for(DigitalInputSrv iService : iServices) {
                    int in = iService.getInputNumber();
                    byte[] result = getHttpHandler().readGetRequestAsByteArray(url + in);
                    // A null response or a body with more or fewer than one `=` leaves that
                    // input's state unchanged.
                    if (result != null) {
                        HTTPResponse httpResponse = new HTTPResponse(result);
                        String inputResult = httpResponse.getHttpBody().getData().replace("\r", "").replace("\n", "").trim();
                        String[] resultLines = inputResult.split("=");
                        if (resultLines.length == 2) {
                            if ((resultLines[1].trim()).equalsIgnoreCase("true")) {
                                iService.checkInput(1);
                            } else {
                                iService.checkInput(0);
                            }
                        }
                    }
                }
            }
        } else {
            url = "/cgi-bin/control.cgi?msubmenu=input&action=check";
            digitalInputResult = getHttpHandler().readGetRequest(url);
            if (digitalInputResult != null) {
                // Part 0 is the text before the first `IO`, so index `nInputNumber` selects that
                // input's block; with `firstInput` 0, block `0:L` parses to 0, becomes 1, and
                // matches input 1.
                digitalInputResults = digitalInputResult.split("IO");
                for(DigitalInputSrv iService : iServices) {
                    nInputNumber = iService.getInputNumber();
                    resultForOneDigitalInput = digitalInputResults[nInputNumber].split(":");
                    inputNumber = Integer.parseInt(resultForOneDigitalInput[0].trim());
                    inputNumber = (firstInput == 0) ? inputNumber+1 :inputNumber;
                    // A block whose parsed number does not match the service is skipped without
                    // changing its state.
                    if(inputNumber == nInputNumber) {
                        if (resultForOneDigitalInput[1].contains("H")) {
                            iService.checkInput(1);
                        } else {
                            iService.checkInput(0);
                        }
                    }
                }
            }
        }
        return 0;
    }

    @Override
    public AlarmType getAlarmType() {
        return AlarmType.INPUT;
    }

    @Override
    public void receiveAlarm(SamsungEventMessage samsungEventMessage) {
        int value;
        DigitalInputSrv[] inputServices;

        // Triggered events set 1, others 0; every service whose input number equals the event's
        // alarm number is updated.
        value = samsungEventMessage.isTriggered() ? 1 : 0;
        // Fetched fresh from the base class instead of `iServices`, so events are handled even
        // before `run` has started.
        inputServices = super.getDigitalInputSrv();
        for (DigitalInputSrv iService : inputServices) {
            if (iService.getInputNumber() == samsungEventMessage.getAlarmNumber()) {
                iService.checkInput(value);
            }
        }
    }

    @Override
    public void deregister() {
        if (samsungEventReader != null) {
            samsungEventReader.deregister(this);
        }
    }

    private void createSamsungAlarm() {
        // Without a reader the handler stays unregistered and inputs are handled only by polling.
        samsungEventReader = getSamsungDevice().getEventReader();
        if (samsungEventReader == null) {
            logger.error("Could not initialize Alarm Handling for " + this);
        } else {
            samsungEventReader.register(this);
        }
    }

    @Override
    public void notifyForNetworkProblems() {
        logger.warn("Network Problems for " + this);
    }

    @Override
    public int getChannel() {
        // Always reports channel 0.
        return 0;
    }

    private SamsungDevice getSamsungDevice() {
        if (samsungDevice == null) {
            // Assumes `device` is a `SamsungDevice`; model information is loaded once, on the
            // first call.
            samsungDevice = (SamsungDevice) device;
            samsungDevice.setModelInformation();
        }
        return samsungDevice;
    }

    @Override
    public int shutdown() {
        // Deregisters first so the event reader stops calling `receiveAlarm` before the base
        // shutdown.
        deregister();
        return super.shutdown();
    }

}
