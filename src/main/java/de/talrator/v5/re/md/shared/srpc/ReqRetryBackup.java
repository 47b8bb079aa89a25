package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Fordert den Media Daemon auf das Backup erneut zu starten.
 */
public class ReqRetryBackup
  extends RequestWrapper
{
  static final String MethodName = "RetryBackup";

  Long entityID = null;
  Long backupDay = null;

  public ReqRetryBackup(
    Long entityID,
    Long backupDay)
  {
    super(MethodName);
    this.entityID = entityID;
    this.backupDay = backupDay;
  }

  /**
   * Erzeugt eine ReqRetryBackup-Instanz aus dem GObject.
   * @param goRequest GObject, aus dem die ReqRetryBackup-Instanz erzeugt werden soll.
   * @return ReqRetryBackup-Instanz aus dem GObject.
   */
  public static ReqRetryBackup parseGObject(GObject goRequest)
  {
    // Position 0 is the entity ID and position 1 the backup day. Both children are required and
    // must stay in the order createGObject writes them.
    Long entityID = goRequest.getChildAt(0).getAsLong();
    Long backupDay = goRequest.getChildAt(1).getAsLong();

    return new ReqRetryBackup(entityID, backupDay);
  }

  /**
   * Erzeugt aus der Instanz ein GObject.
   * @return GObject, das aus dieser RequestWrapper-Instanz erzeugt wurde.
   */
  public GObject createGObject()
  {
    // Two-element list in the index order parseGObject expects.
    GObject goResponse = GObject.createList();
    goResponse.addChild(entityID);
    goResponse.addChild(backupDay);
    return goResponse;
  }

  public Long getEntityID()
  {
    return entityID;
  }

  public Long getBackupDay()
  {
    return backupDay;
  }

  public String toString()
  {
    // Both values are formatted with Basic.longToFormattedString.
    return "["
      + MethodName
      + ", EntityID=["
      + Basic.longToFormattedString(entityID)
      + "]"
      + ", BackupDay=["
      + Basic.longToFormattedString(backupDay)
      + "]"
      + "]";
  }

}
