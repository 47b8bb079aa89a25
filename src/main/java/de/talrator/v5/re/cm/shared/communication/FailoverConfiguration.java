/*
 * Holds the failover settings read from a database configuration: the failover id and the
 * mirrored-recording flag. Mirrored recording counts as activated only when a positive id is set
 * and the flag is true. DatabaseWriterRepository compares instances by id to detect a changed
 * failover target.
 */
package de.talrator.v5.re.cm.shared.communication;

import de.talrator.v5.shared.configuration.database.DMConfigurationOnDatabase;
import de.talrator.v5.shared.util.TalraTorException;
import de.talrator.v5.shared.SSLConstantsIntf;

public class FailoverConfiguration {
  private final long failoverId;
  private final boolean isMirroredRecording;

  public FailoverConfiguration(DMConfigurationOnDatabase dmConfigurationOnDatabase) throws TalraTorException {
    if (dmConfigurationOnDatabase == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "DMConfigurationOnDatabase is null");
    }

    long failoverIdFromConfiguration = dmConfigurationOnDatabase.getFailoverID();
    // An id of 0 is stored as -1, so both 0 and negative ids count as not configured;
    // isFailoverConfigured requires a value above zero.
    this.failoverId = failoverIdFromConfiguration == 0 ? -1L : failoverIdFromConfiguration;
    this.isMirroredRecording = dmConfigurationOnDatabase.isMirroredRecording();
  }

  public boolean isMirroredRecordingActivated() {
    return isFailoverConfigured() && isMirroredRecording;
  }

  public boolean isFailoverConfigured() {
    return failoverId > 0;
  }

  public boolean isFailoverChanged(FailoverConfiguration previousFailoverConfiguration) throws TalraTorException {
    if (previousFailoverConfiguration == null) {
      throw new TalraTorException(SSLConstantsIntf.ERR_SSL_ARG_INVALID, "FailoverConfiguration is null");
    }

    // Only ids are compared and the mirrored flag plays no part; configured ids 0 and -1 both
    // become -1 and count as unchanged.
    return getFailoverMdbWriterId() != previousFailoverConfiguration.getFailoverMdbWriterId();
  }

  @Override
  public String toString() {
    if (isMirroredRecordingActivated()) {
      return "Mirrored recording configured on [" + getFailoverMdbWriterId() + "]";
    } else if (getFailoverMdbWriterId() < 0) {
      return "Failover not configured";
    } else {
      return "Failover configured on [" + getFailoverMdbWriterId() + "]";
    }
  }

  public long getFailoverMdbWriterId() {
    return failoverId;
  }
}
