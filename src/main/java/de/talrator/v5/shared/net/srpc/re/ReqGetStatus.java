/*
 * Describes the GetStatus request, which has no parameters: createGObject returns null rather than
 * a list, and toString prints only the method name.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Wrapper for the GetStatus call
 * 
 */
public class ReqGetStatus extends RequestWrapper
{

    /*
     * Local names
     */
    static final String MethodName = "GetStatus";

    
    public GObject createGObject() 
    {
        return null;
    }
    
    public String toString() 
    {
        return "[" + MethodName + "]";
    } 

}
