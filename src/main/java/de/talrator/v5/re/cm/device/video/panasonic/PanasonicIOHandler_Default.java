/*
 * Drives a Panasonic device's alarm terminals through its cgi-bin HTTP interface on its own
 * thread. run first derives terminalPart from the device type and, for a listed set of types,
 * enables the alarm input once. It then polls all inputs with a single request about every 50 ms
 * through checkDigitalInputs. writeDigitalOutput appends terminalPart to its request, so it only
 * targets a numbered alarm terminal after run has set that field.
 */
package de.talrator.v5.re.cm.device.video.panasonic;

import de.talrator.v5.re.cm.device.shared.io.DigitalInputSrv;
import de.talrator.v5.re.cm.device.shared.io.DigitalOutputSrv;
import de.talrator.v5.re.cm.device.shared.io.IOHandler;
import de.talrator.v5.re.shared.LteHostResolver;
import de.talrator.v5.shared.EntityType;
import de.talrator.v5.shared.net.NetworkHelper;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.re.cm.DMConstantsIntf;

public class PanasonicIOHandler_Default extends PanasonicIOHandler implements EntityType
{
    private final static String CLASS_NAME = "de.talrator.v5.re.cm.device.video.panasonic.PanasonicIOHandler_Default";
    /**
     * Empty unless run matched a type with a numbered terminal; it stays empty for every other
     * type.
     */
    private String terminalPart = "";

    @Override
    public void run()
    {
        super.setRunFinished(CLASS_NAME, false);
        // Device types are compared by their long value, and at most one branch can apply.
        if (device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW502)
        {
            terminalPart = "&almtrmno=2";
        }
        else if (device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_GXE500)
        {
            terminalPart = "&almtrmno=3";
        }
        else if (device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP102
          || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP105
          || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP302_SF332
          || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SP30x_SF33x
          || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SC385
          || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW172
          || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW598_SC588
          || device.getDeviceType().longValue() == EntityType.ENT_ENTITYTYPE_PANASONIC_JPG_VS_SW175
        )
        {
            // Enable the alarm input on these device types

            try
            {
                // A null reply and a TalraTorException are only logged. Polling starts either way.
                if (NetworkHelper.readGetRequest(networkParameter, "/cgi-bin/jpeg_alarm?trm_alarm=1",
                  Integer.MAX_VALUE) == null)
                    logger.error("Error enabling Alarm Input for " + this);
            }
            catch (TalraTorException ex)
            {
                logger.error("Exception occured while enabling Alarm Input for " + this + ": " + ex.getMessage());
            }
        }

        try
        {
            // Poll the inputs until shutdown
            while (!isShutdown(CLASS_NAME) && !super.isShutdown() && !super.device.isShutdown())
            {
                try
                {
                    // The 50 ms sleep is the only pacing, so the device is queried about 20 times
                    // a second plus request time.
                    Thread.sleep(50);
                }
                catch (InterruptedException ex)
                {}

                // An exception from checkDigitalInputs is not caught inside the loop, so it ends
                // polling and the thread through the outer handler.
                checkDigitalInputs();
            }
        }
        catch (Throwable ex)
        {
            logger.error(ex, ex);
        }
        logger.info("Thread of this " + this + " finished");

        super.setRunFinished(CLASS_NAME, true);
        shutdown();
    }

    private void checkDigitalInputs() throws TalraTorException
    {
        DigitalInputSrv[] iServices = super.getDigitalInputSrv();

        if (logger.isDebugEnabled())
            logger.info("Reading digital inputs of " + this);
        // One request returns all terminals; each input is then located in this text.
        String digitalInput = new String(NetworkHelper.readGetRequest(super.networkParameter,
          "/cgi-bin/get_io?command=all", 65536, false));
        if (logger.isDebugEnabled())
            logger.info("DigitalInput [" + digitalInput + "] for " + this);

        for (DigitalInputSrv iService : iServices)
        {
            int inputNumber = iService.getInputNumber();
            // For input 2 this looks for the text "terminal 2: " followed by a state letter.
            String key = "terminal " + inputNumber + ": ";
            int index = digitalInput.indexOf(key);
            // An input with no matching entry keeps its previous state.
            if (index >= 0)
            {
                index += key.length();
                String value = digitalInput.substring(index, index + 1);
                // H maps to 0, and any other letter maps to 1.
                iService.checkInput("H".equals(value) ? 0 : 1);
            }
        }
    }

    /**
     * Returns -21601 for a missing service, a negative value or an exception while switching.
     * Otherwise it returns 0, and a hold timer init error is only logged.
     */
    @Override
    public int writeDigitalOutput(int outputNumber, int value, long holdTime)
    {
        DigitalOutputSrv service = super.getDigitalOutputSrv(outputNumber);
        if (service == null)
        {
            logger.error(this + " has no digital output service configured for [" + outputNumber);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (value < 0)
        {
            logger.error("Value [" + value + "] is not valid for " + this);
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        if (logger.isDebugEnabled())
            logger.info("Writing value [" + value + "] to output [" + outputNumber + "] with HoldTime [" + holdTime
              + "] for " + this + " ...");
        try
        {
            String[] userPWD = null;
            if (authorization)
                userPWD = new String[]
                    { this.usr, this.pwd };

            String url;
            // Any non-zero value selects nc and 0 selects no; for
            // ENT_ENTITYTYPE_PANASONIC_JPG_VS_NW502 a value of 1 sends
            // /cgi-bin/pioctrl?almtrm=nc&almtrmno=2.
            if (value != 0)
                url = "/cgi-bin/pioctrl?almtrm=nc" + terminalPart;
            else
                url = "/cgi-bin/pioctrl?almtrm=no" + terminalPart;
            // Writes go to the LTE-resolved host with the configured credentials, while reads use
            // networkParameter.
            String resolvedHost = new LteHostResolver(getCore().getLTESupportConfiguration()).resolve(host);
            NetworkHelper.readGetRequest(resolvedHost, port, userPWD, url);

            // Start HoldTimer ?
            if (holdTime > 0)
            {
                IOHandler.HoldTimer holdTimer = new IOHandler.HoldTimer();
                int errorCode = 0;
                // The same inverse rule as in the Cxxx handler applies: the timer gets 0 for a
                // positive value and 1 for 0.
                if ((errorCode = holdTimer.init(outputNumber, value > 0 ? 0 : 1, holdTime)) != 0)
                {
                    holdTimer.shutdown();
                    logger.warn("Creating " + holdTimer + " failed with error [" + errorCode + "] :-(");
                }
            }
        }
        catch (Throwable ex)
        {
            logger.warn(ex, ex);
            logger.warn("Problems setting output [" + outputNumber + "] of " + this + " :-(");
            return DMConstantsIntf.ERR_CM_ARG_INVALID;
        }
        return 0;
    }

}
