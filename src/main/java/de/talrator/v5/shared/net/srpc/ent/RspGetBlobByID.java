/*
 * Builds one BlobDataObject from a get-blob response. The response holds a MID, a type and a list
 * of byte arrays.
 */
package de.talrator.v5.shared.net.srpc.ent;

import de.talrator.v5.shared.interaction.BlobDataObject;
import de.talrator.v5.shared.net.srpc.ResponseWrapper;
import de.talrator.v5.shared.networking.srpc.GObject;

import java.util.ArrayList;
import java.util.List;

public class RspGetBlobByID extends ResponseWrapper {

	private BlobDataObject blob;

	public static ResponseWrapper createResponseWrapper( GObject goResponse ) {
		RspGetBlobByID result = new RspGetBlobByID();
		// Child index 0 is the MID, 1 the type, and 2 a list whose children each give one byte
		// array. For example, three children at index 2 give a blob with three arrays, in the same
		// order.
		long aMid = goResponse.getChildAt( 0 ).getAsLong();
		long aType = goResponse.getChildAt( 1 ).getAsLong();
		List<GObject> blobList = goResponse.getChildAt( 2 ).getChildren();
		List<byte[]> aList = new ArrayList<byte[]>( blobList.size() );
		for ( GObject goBlob : blobList ) {
			aList.add( goBlob.getAsArrayOfByte() );
		}
		result.blob = new BlobDataObject( aMid, aType, aList );
		return result;
	}

	public BlobDataObject getBlob() {
		return blob;
	}

}
