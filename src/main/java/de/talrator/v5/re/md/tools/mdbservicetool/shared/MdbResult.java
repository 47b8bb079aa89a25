/*
 * Base for per-entity results: ID, name and error code are set once in the constructor and read
 * through final getters, so subclasses can add fields but not change these; being Serializable
 * lets results travel back over the JMX connection.
 */
package de.talrator.v5.re.md.tools.mdbservicetool.shared;

import java.io.Serializable;

public abstract class MdbResult implements Serializable
{

    private long _EntityID;
    private int _ErrorCode;
    private String _Name;

    public MdbResult(long aEntityID, String aEntityName, int aErrorCode)
    {
        _EntityID = aEntityID;
        _ErrorCode = aErrorCode;
        _Name = aEntityName;
    }

    public final long getEntityID()
    {
        return _EntityID;
    }

    public final int getErrorCode()
    {
        return _ErrorCode;
    }

    public final String getEntityName()
    {
        return _Name;
    }

}
