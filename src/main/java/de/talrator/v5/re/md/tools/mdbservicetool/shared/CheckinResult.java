/*
 * Carries a check-in outcome: entity ID, name and error code, all held by MdbResult.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.shared;

import java.io.Serializable;

public class CheckinResult extends MdbResult implements Serializable
{

    public CheckinResult(long aEntityID, String aEntityName, int aErrorCode)
    {
        super(aEntityID, aEntityName, aErrorCode);
    }

}
