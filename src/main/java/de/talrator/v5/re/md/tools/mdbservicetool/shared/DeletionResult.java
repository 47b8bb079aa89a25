/*
 * Carries a recording-deletion outcome: entity ID, name and error code, all held by MdbResult.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.shared;

import java.io.Serializable;

public class DeletionResult extends MdbResult implements Serializable
{

    public DeletionResult(long aEntityID, String aEntityName, int aErrorCode)
    {
        super(aEntityID, aEntityName, aErrorCode);
    }

}
