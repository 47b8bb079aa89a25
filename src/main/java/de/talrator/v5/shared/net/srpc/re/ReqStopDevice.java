/*
 * Holds the entity ID of a StopDevice request and writes it as a one-element GObject list;
 * toString shows the method name and that ID.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Wrapper for the StopDevice call
 * 
 */
public class ReqStopDevice extends RequestWrapper
{

    /*
     * Local names
     */
    static final String MethodName = "StopDevice";

    /*
     * Internal members
     */
    private Long nEntityID = null;

    
    /**
     * Stores the ID as given, null included.
     */
    public ReqStopDevice(Long nEntityID)
    {
        this.nEntityID = nEntityID;
    }
    
    /**
     * The entity ID is the only child, at position 0.
     */
    public GObject createGObject() 
    {
        GObject goResponse = GObject.createList();
        goResponse.addChild(nEntityID);

        return goResponse;
    }
    
    public Long getEntityID() 
    {
        return nEntityID;
    }
    
    public String toString() 
    {
        return "[" + MethodName + 
                ", EntityID=[" + nEntityID + "]" + 
                "]";
    } 

}
