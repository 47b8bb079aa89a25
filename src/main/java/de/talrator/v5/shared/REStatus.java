/*
 * Maps the three status codes -1, 0 and 1 to constants; getStatus reads the code, and no reverse
 * lookup is provided.
 */
package de.talrator.v5.shared;

public enum REStatus
{
    INVALID(-1),
    INITIALIZED(0),
    OPERATING(1)
    ;
    private final int status;
    private REStatus(int status)
    {
        this.status = status;
    }
    public int getStatus()
    {
        return status;
    }    
    
    
    
}
