/*
 * Request that names a failed backup to discard, given as an entity ID and a backup day.
 * createGObject writes the two Longs as a list with the entity ID first, and parseGObject reads
 * them back by position. toString formats both values through Basic.longToFormattedString.
 */
package de.talrator.v5.re.md.shared.srpc;

import de.talrator.v5.re.md.shared.MDConstantsIntf;
import de.talrator.v5.shared.Basic;
import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

public class ReqDiscardFailedBackup extends RequestWrapper
{
    static final String MethodName = MDConstantsIntf.MD_REQ_DISCARDFAILEDBACKUP;

    Long entityID = null;
    Long backupDay = null;

    public ReqDiscardFailedBackup(Long aEntityID, Long aBackupDay)
    {
        super(MethodName);

        entityID = aEntityID;
        backupDay = aBackupDay;
    }

    public static ReqDiscardFailedBackup parseGObject(GObject goRequest)
    {
        // Index 0 must be the entity ID and index 1 the backup day, in the order createGObject
        // adds them; swapping them would silently exchange the two values.
        Long entityID = goRequest.getChildAt(0).getAsLong();
        Long backupDay = goRequest.getChildAt(1).getAsLong();

        return(new ReqDiscardFailedBackup(entityID, backupDay));
    }

    public GObject createGObject()
    {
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

    @Override
    public String toString()
    {
        return
                "[" + MethodName
                + ", EntityID=" + "[" + Basic.longToFormattedString(entityID) + "]"
                + ", BackupDay=" + "[" + Basic.longToFormattedString(backupDay) + "]"
                + "]";
    }
}
