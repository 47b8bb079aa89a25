/*
 * Runs a manual export whenever an action is triggered, through a database proxy built for the MDS
 * id fixed at construction; every trigger argument, the PTZ values included, is ignored, and the
 * result of execManualExport is returned as is.
 */
package de.talrator.v5.re.cm.device.shared;

import de.talrator.v5.re.cm.Core;
import de.talrator.v5.re.cm.shared.ActionHandlerIntf;
import de.talrator.v5.re.shared.DatabaseProxy;
import de.talrator.v5.shared.util.TalraTorException;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;
import de.talrator.v5.re.shared.REConstantsIntf;

public class ManualExportTriggerHandler implements ActionHandlerIntf {

  private static final Logger logger = LogManager.getLogger(ManualExportTriggerHandler.class.getName());

  private final Core core;
  private final long defaultMdsId;

  public ManualExportTriggerHandler(Core core, long defaultMdsId) {
    this.core = core;
    this.defaultMdsId = defaultMdsId;
  }

  @Override
  public int triggerAction(Long actionID, Long alarmScriptID, Long alarmInstanceID, Long alarmDuration, byte[] genericData, long ptzPriority, long ptzTimeout) {
    int result;
    DatabaseProxy databaseProxy = null;
    try {
      databaseProxy = core.createDatabaseProxy(null, defaultMdsId);
      result = databaseProxy.execManualExport();
    } catch (TalraTorException e) {
      logger.warn("Couldn't trigger manual export", e);
      // Only TalraTorException maps to -21000; other exceptions propagate after the proxy is shut
      // down.
      result = REConstantsIntf.ERR_RE_UNKNOWN;
    } finally {
      // The proxy is shut down on each path once it exists, also when execManualExport throws; if
      // createDatabaseProxy itself throws, the proxy is still null and nothing is shut down.
      if (databaseProxy != null) {
        databaseProxy.shutdown();
      }
    }
    return result;
  }
}
