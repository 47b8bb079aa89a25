package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.SyncBlobDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Entity service responses
 * > ResponseWrapper
 * > getBlobSync
 */
public class RspSyncBlob extends ResponseWrapper
{
    
    private List<SyncBlobDataObject> sync = null;
    
    /**
     * Instantiates a new rsp sync blob.
     */
    public RspSyncBlob( List<SyncBlobDataObject> ab )
    {
        // Stores the caller's list by reference. getSyncBlob returns that same list, so changes
        // show on both sides.
        sync = ab;
    }
    
    /**
     * Creates the response wrapper.
     *
     * @param goResponse the go response
     * @return the response wrapper
     */
    public static ResponseWrapper createResponseWrapper( GObject goResponse )
    {
        List<SyncBlobDataObject> results = getSyncBlobList( goResponse.getChildren() );
        
        return new RspSyncBlob( results );
    }
    
    private static List<SyncBlobDataObject> getSyncBlobList( List<GObject> goBlobs ) {
        List<SyncBlobDataObject> blobList = new ArrayList<>();
        
        // A null child list gives an empty list, never null. Entries keep wire order.
        if ( goBlobs != null )
        {
            for ( GObject goBlob : goBlobs )
            {
                blobList.add( getBlob( goBlob ) );
            }
        }
        
        return blobList;
    }
    
    private static SyncBlobDataObject getBlob( GObject goBlob ) {
        // Entry layout: 0 long, 1 long, 2 int, 3 bytes (tryGet), 4 boolean, 5 long. Index 5 is
        // read with tryGetAsLong, Long.MIN_VALUE (never set) when null.
        Long syncID = goBlob.getChildAt( 5 ).tryGetAsLong();
        return new SyncBlobDataObject( goBlob.getChildAt( 0 ).getAsLong(),
                goBlob.getChildAt( 1 ).getAsLong(),
                goBlob.getChildAt( 2 ).getAsInt(),
                goBlob.getChildAt( 3 ).tryGetAsArrayOfByte(),
                goBlob.getChildAt( 4 ).getAsBoolean(),
                syncID != null ? syncID.longValue() : Long.MIN_VALUE
        );
    }
    
    /**
     * Return available blobs.
     *
     * @return the blobs
     */
    public List<SyncBlobDataObject> getSyncBlob() {
        return sync;
    }
}
