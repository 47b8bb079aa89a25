/*
 * Check-out outcome that adds the target path, given at construction, to the entity ID, name and
 * error code kept by MdbResult.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.shared;

import java.io.Serializable;

public class CheckoutResult extends MdbResult implements Serializable
{

    private String _Path;

    public CheckoutResult(long aEntityID, String aEntityName, int aErrorCode, String aTargetPath)
    {
        super(aEntityID, aEntityName, aErrorCode);
        _Path = aTargetPath;
    }

    public String getPath()
    {
        return _Path;
    }

}
