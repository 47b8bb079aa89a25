package de.talrator.v5.re.cm;

import java.util.List;

import org.apache.logging.log4j.LogManager;
import org.apache.logging.log4j.Logger;

public final class NativeErrorExportCombiner {

  private static final Logger LOGGER = LogManager.getLogger(NativeErrorExportCombiner.class.getName());

  private NativeErrorExportCombiner() {
    // This is a tool class
  }

  /**
   * Calculates a combined error code based on the error codes from the local and failover export.
   * If a failure occurs for the local or failover export, a generic error code is returned.
   * If a failure occurs for both local and failover export, a generic error code is returned.
   * If no failover is configured and the current DM is not the failover DM,
   * the local error code is returned unchanged.
   *
   * @param errorCodeLocal The Error response from the local Database
   * @param errorCodeFailover The Error response from standby database
   * @param isFailOverConfigured True if a secondary multimedia database has been configured
   * @param isFailoverDM Define if the current DM is the failover dm
   * @return Returns the combined error code.
   */
  public static int combineErrorCode(int errorCodeLocal,
                                      int errorCodeFailover,
                                      boolean isFailOverConfigured,
                                      boolean isFailoverDM) {
    int error = 0;
    // On the failover DM the local and remote codes swap roles. That way both are judged as
    // production and failover. For example, on the failover DM, local -5 and failover 0 give
    // -21801.
    final int newErrorCodeFailover = isFailoverDM ? errorCodeLocal : errorCodeFailover;
    final int newErrorCodeProduction = isFailoverDM ? errorCodeFailover : errorCodeLocal;

    // Without failover on a production DM, the production code passes through unchanged, including
    // 0.
    if (!isFailOverConfigured && !isFailoverDM) {
      error = newErrorCodeProduction;
    } else if (newErrorCodeProduction != 0 && newErrorCodeFailover == 0) {
      // The local service delivered an error exception and the failover service did not.
      LOGGER.error("Local Multimedia database delivered error: " + newErrorCodeProduction);
      error = DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_PRODUCTIVE_FAILED_BUT_FAILOVER_SUCCEEDED;
    } else if (newErrorCodeFailover != 0) {
      if (newErrorCodeProduction == 0) {
        // The failover database delivered an error exception and the local service did not.
        LOGGER.error("Failover Multimedia database delivered error: " + newErrorCodeFailover);
        error = DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_FAILOVER_FAILED;
      } else {
        // Both databases delivered an error exception.
        LOGGER.error(
          "Both Multimedia database delivered errors. Productive: "
            + newErrorCodeProduction + ". Failover: "
            + newErrorCodeFailover);
        error = DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_PRODUCTIVE_AND_FAILOVER_FAILED;
      }
    }

    // If both codes are 0, no branch matches and 0 is returned.
    return error;
  }

  /**
   * Calculates a combined error code based on the error codes from the local and failover export.
   * If a failure occurs for the local or failover export, a generic error code is returned.
   * If a failure occurs for both local and failover export, a generic error code is returned.
   * If no failover is configured and the current DM is not the failover DM,
   * the local error code is returned unchanged.
   *
   * @param errorCodeLocal The Error response from the  local Database
   * @param failoverExportErrors The list of Errors from the failover export
   * @param isFailOverConfigured True if a secondary multimedia database has been configured
   * @param isFailoverDM Define if the current DM is the failover dm
   * @return Returns a combined error code from the failoverExportErrors and the local export.
   */
  public static int combineErrorCode(int errorCodeLocal,
                                     List<Integer> failoverExportErrors,
                                     boolean isFailOverConfigured,
                                     boolean isFailoverDM) {
    int combinedError = 0;
    // If failover is not configured but this is the failover DM, the combining rules below still
    // apply.
    if (!isFailOverConfigured && !isFailoverDM) {
      combinedError = errorCodeLocal;
    } else if (errorCodeLocal != 0 && failoverExportErrors.stream().allMatch(error -> error == 0)) {
      // The local service delivered an error exception and the failover service did not.
      LOGGER.error("Local Multimedia database delivered error: " + errorCodeLocal);
      // A local error on the failover DM is reported as -21802, not -21800.
      if (isFailoverDM) {
        combinedError = DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_PRODUCTIVE_AND_FAILOVER_FAILED;
      } else {
        combinedError = DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_PRODUCTIVE_FAILED_BUT_FAILOVER_SUCCEEDED;
      }
    } else if (errorCodeLocal == 0 && failoverExportErrors.stream().anyMatch(error -> error != 0)) {
      // The failover database delivered an error exception and the local service did not.
      LOGGER.error("Failover Multimedia database delivered error: " + failoverExportErrors);
      combinedError = DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_FAILOVER_FAILED;
    } else if (errorCodeLocal != 0 && failoverExportErrors.stream().anyMatch(error -> error != 0)) {
      // Both databases delivered an error exception.
      LOGGER.error(
        "Both Multimedia database delivered errors. Productive: "
          + errorCodeLocal + ". Failover: "
          + failoverExportErrors);
      combinedError = DeviceManagerConstantsIntf.ERR_EXPORT_COMMAND_ON_PRODUCTIVE_AND_FAILOVER_FAILED;
    }

    return combinedError;
  }
}
