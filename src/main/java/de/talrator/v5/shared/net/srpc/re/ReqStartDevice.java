/*
 * Holds the entity ID, name, type and configuration bytes of a StartDevice request and writes them
 * as a four-element GObject list whose positions a receiver reads by index.
 */
package de.talrator.v5.shared.net.srpc.re;

import de.talrator.v5.shared.net.srpc.RequestWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

/**
 * Wrapper for the StartDevice call
 * 
 */
public class ReqStartDevice extends RequestWrapper
{

    /*
     * Local names
     */
    static final String MethodName = "StartDevice";

    /*
     * Internal members
     */
    private Long nEntityID = null;
    private String sEntityName = null;
    private Long nEntityType = null;
    private byte[] configuration = null;

    
    /**
     * Keeps the configuration array reference itself.
     */
    public ReqStartDevice(Long nEntityID, String sEntityName, Long nEntityType, byte[] configuration)
    {
        this.nEntityID = nEntityID;
        this.sEntityName = sEntityName;
        this.nEntityType = nEntityType;
        this.configuration = configuration;
    }
    
    /**
     * Positions: 0 entity ID, 1 name, 2 type, 3 configuration; fields are handed to addChild
     * unchanged, nulls included.
     */
    public GObject createGObject() 
    {
        GObject goResponse = GObject.createList();
        goResponse.addChild(nEntityID);
        goResponse.addChild(sEntityName);
        goResponse.addChild(nEntityType);
        goResponse.addChild(configuration);

        return goResponse;
    }
    
    public Long getEntityID() 
    {
        return nEntityID;
    }
    
    public String getEntityName() 
    {
        return sEntityName;
    }
    
    public Long getEntityType() 
    {
        return nEntityType;
    }
    
    public byte[] getConfiguration() 
    {
        return configuration;
    }
    
    /**
     * The configuration array is concatenated with Java's default array text, a type tag and hash
     * code, so its bytes do not appear.
     */
    public String toString() 
    {
        return "[" + MethodName + 
                ", EntityID=[" + nEntityID + "]" + 
                ", EntityName=[" + sEntityName + "]" + 
                ", EntityType=[" + nEntityType + "]" + 
                ", Configuration=[" + configuration + "]" + 
                "]";
    } 

}
