/*
 * Runs a manual export on one fixed MDS each time the action is triggered. It opens a database
 * proxy for the id given at construction and returns the export's result code. The proxy is always
 * shut down afterwards, even when the export fails.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.cm.shared.communication.DatabaseProxy;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

/**
 * Action handler that triggers a manual export.
 *
 */
public class ManualExportTriggerHandler implements ActionHandlerIntf {

    private static final Logger logger = LogManager.getLogger(ManualExportTriggerHandler.class.getName());

    private final Core core;
    private final long defaultMdsId;

    public ManualExportTriggerHandler(Core core, long defaultMdsId) {
        this.core = core;
        this.defaultMdsId = defaultMdsId;
    }

    /**
     * Ignores all parameters. Returns the result of the manual export on the default MDS, or
     * -21000 on a TalraTorException.
     */
    @Override
    public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData,
            long ptzPriority, long ptzTimeout) {
        // Stays null until creation succeeds, so the finally block skips shutdown when
        // createDatabaseProxy throws.
        DatabaseProxy databaseProxy = null;
        try {
            databaseProxy = core.createDatabaseProxy(null, defaultMdsId);
            return databaseProxy.execManualExport();
        } catch (TalraTorException e) {
            logger.warn("Couldn't trigger manual export", e);
            return -21000;
        } finally {
            // Runs after either return, releasing the proxy on success and on failure alike.
            if (databaseProxy != null) {
                databaseProxy.shutdown();
            }
        }
    }

}
