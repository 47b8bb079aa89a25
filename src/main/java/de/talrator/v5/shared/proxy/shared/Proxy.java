/*
 * Common base for the proxies, built on SRPCHandler. init passes a fixed value to the handler's
 * init. run idles in short delays until shutdown is marked, records when it starts and finishes,
 * and then calls shutdown. The SRPC error hooks do nothing here.
 */
package de.talrator.v5.shared.proxy.shared;

import de.talrator.v5.shared.net.srpc.SRPCHandler;

public abstract class Proxy extends SRPCHandler
{
    private final String ClassName = "de.talrator.v5.shared.proxy.shared.Proxy";

    public int init()
    {
        return super.init(99);
    }

    @Override
    public int shutdown()
    {
        if (startShutdown(ClassName))
        {
            return 0;
        }

        return super.shutdown();
    }

    @Override
    public void run()
    {
        // Marked not finished at the start and finished after the loop, around the idle phase.
        super.setRunFinished(ClassName, false);

        try
        {
            while (!isShutdown(ClassName))
            {
                // Idles in steps of 25 until shutdown is marked; an exception ends the loop, is
                // logged, and shutdown still runs.
                doDelayBreakedByShutdown(ClassName, 25);
            }
        }
        catch (Exception ex)
        {
            logger.error(ex, ex);
        }

        super.setRunFinished(ClassName, true);

        int nErrorCode;

        // Called once run ends, so shutdown runs even if no caller invoked it.
        if ((nErrorCode = shutdown()) != 0)
        {
            logger.error("[shutdown] failed with error [" + nErrorCode + "] :-(");
        }
    }

    public void resetSRPCErrorCode(){ }

    @Override
    public void onError(int nSRPCErrorCode) { }
}
