/*
 * Wraps an integer result code as a response. parseGObject reads it with tryGetAsInt, and
 * createGObject writes it back as a single int GObject. A null from tryGetAsInt makes intValue
 * throw NullPointerException.
 */
package de.talrator.v5.shared.net.srpc;

import de.talrator.v5.shared.networking.srpc.GObject;

public class RspResultCode extends ResponseWrapper {
    Integer nResultCode = null;

    private RspResultCode() {

    }

    public RspResultCode(int nResultCode) {
        this.nResultCode = nResultCode;
    }

    public static RspResultCode parseGObject(GObject goRequest) {
        Integer nResultCode = goRequest.tryGetAsInt();
        
        return new RspResultCode(nResultCode.intValue());
    }

    public GObject createGObject(String sRSP) {
        GObject goRSP = GObject.create(nResultCode.intValue());
        
        return goRSP;
    }

    public Integer getResultCode() {
        return nResultCode;
    }

}
